package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/** End of the profile chain: the documents are sent; OK closes the chain. */
public class MessgeSucActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button ok = new Button(this);
		ok.setText("资料已提交，请等待审核");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// RESULT_OK tells the caller that the chain has ended, so the caller can close as
				// well.
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(ok);
	}
}
