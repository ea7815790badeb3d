/*
 * Shows one line in the testText view of activity_about: the app_name string, a space, then the
 * version from AppUtils.getVerName.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.utils.AppUtils;

/** About: the app and its version. */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.testText)).setText(getString(R.string.app_name) + " " + AppUtils.getVerName(this));
	}
}
