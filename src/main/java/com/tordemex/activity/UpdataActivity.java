package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/** Taxi join step after the basic information: on to TaxiSucActivity, closing the steps before. */
public class UpdataActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button next = new Button(this);
		next.setText("提交审核");
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(UpdataActivity.this, TaxiSucActivity.class));
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(next);
	}
}
