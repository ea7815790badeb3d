/*
 * Reports each resume and pause of the activity to MobclickAgent for usage statistics, after the
 * platform callbacks have run.
 */
package com.tordemex.driver.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 简单页面的基类（没有加载框）
 */
public class BaseSimpleAct extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
