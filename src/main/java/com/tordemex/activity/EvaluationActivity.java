package com.tordemex.activity;

import android.os.Bundle;

/** The driver's evaluations page. */
public class EvaluationActivity extends SimpleWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(TITILE_CONTENT, "我的评价").putExtra(WEB_RUL, "http://service.example/Driver/Comment");
		super.onCreate(savedInstanceState);
	}
}
