package com.tordemex.driver.activity;

/**
 * 普通页面的基类：与 BaseFragAct 相同的加载框、统计、推送生命周期和掉线处理
 */
public class BaseAct extends BaseFragAct {
}
