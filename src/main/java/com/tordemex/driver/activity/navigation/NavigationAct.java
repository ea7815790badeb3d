package com.tordemex.driver.activity.navigation;

import com.tordemex.driver.activity.BaseAct;

/**
 * 行程页面
 */
public class NavigationAct extends BaseAct {

	public static NavigationAct instance;
}
