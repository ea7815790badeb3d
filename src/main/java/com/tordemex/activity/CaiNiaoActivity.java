/*
 * Puts the title and web address extras on the launching intent, then hands over to
 * SimpleWebActivity's onCreate.
 */
package com.tordemex.activity;

import android.os.Bundle;

/** The beginner's guide page. */
public class CaiNiaoActivity extends SimpleWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(TITILE_CONTENT, "新手上路").putExtra(WEB_RUL, "http://car.driverguide.example/Driver/ZN_Jiedan");
		super.onCreate(savedInstanceState);
	}
}
