/*
 * Shows the splash layout for 1.5 seconds and then routes on the saved authorization. An empty
 * value opens the login screen. Any other value first starts the heartbeat service and then opens
 * the main screen.
 */
package com.tordemex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.service.http.HeartService;
import com.tordemex.driver.utils.SpUtils;

/**
 * 启动页：已登录进入主页，否则进入登录页
 */
public class SplashAct extends BaseSimpleAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(SpUtils.getAuthorization(SplashAct.this))) {
					startActivity(new Intent(SplashAct.this, LoginActivity.class));
				} else {
					startService(new Intent(SplashAct.this, HeartService.class));
					startActivity(new Intent(SplashAct.this, MainActivity.class));
				}
				// Finishing after either branch keeps the splash off the back stack, so Back from
				// the next screen does not return here.
				finish();
			}
		}, 1500);
	}
}
