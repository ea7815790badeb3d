/*
 * Lists four join or lookup flows in a plain ListView. Tapping a row starts the matching activity
 * from FLOWS for a result, with the row index as the request code. The chooser closes once a flow
 * returns any result other than RESULT_CANCELED.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** "新增加入车主": the way to join (private car, taxi, designated driver) or the appointment lookup; closes when a flow ends. */
public class AddChooseActivity extends Activity {
	private static final Class<?>[] FLOWS = { JoindriverActivity.class, VeriphoneActivity.class,
			DaijianPhoneActivity.class, DaiJiaYyActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { "专车司机加入", "出租车司机加入", "代驾司机加入", "代驾预约查询" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions map one to one onto FLOWS, so the label array and FLOWS must keep
				// the same order and length.
				startActivityForResult(new Intent(AddChooseActivity.this, FLOWS[position]), position);
			}
		});
		setContentView(list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) finish();
	}
}
