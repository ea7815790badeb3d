package com.tordemex.driver.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseSimpleAct;

/**
 * Last registration step. succok returns RESULT_OK, which closes the whole registration chain;
 * back returns to the form.
 */
public class RegisterzhuanCheSucActivity extends BaseSimpleAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinsucc_message);
		findViewById(R.id.succok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller treats RESULT_OK as "close the registration chain". Leaving with
				// system back gives RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
