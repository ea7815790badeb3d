/*
 * Car registration step that collects a city, a plate number and a car type before moving on to
 * the personal-details step. City and car type come from picker screens and are written into their
 * TextViews from the "text" extra in onActivityResult; the plate number is typed. The next button
 * accepts only when all three trimmed values are non-empty, and then it opens
 * RegisterzhuanChePerActivity with request 1. When that screen returns with any non-cancelled
 * result, this one finishes too.
 */
package com.tordemex.driver.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.activity.ChooseCar;
import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseSimpleAct;

public class RegisterzhuanCheCarActivity extends BaseSimpleAct{

	private TextView back, add_car_city, cartype;
	private View.OnClickListener listener;
	private LinearLayout layout_choose_car, layout_choose_city;
	private Button btn_next;
	private String strCity, strCarNo, strCartype;
	private EditText edit_car_no;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joincar_message);
		// initView must come first, because initListener attaches the listener to the views that
		// initView looks up.
		initView();
		initListener();
	}

	private void initView(){
		back = (TextView) findViewById(R.id.back);
		layout_choose_car = (LinearLayout) findViewById(R.id.choosecartype);
		layout_choose_city = (LinearLayout) findViewById(R.id.choose_city);
		btn_next = (Button) findViewById(R.id.add_car_next);
		edit_car_no = (EditText) findViewById(R.id.add_car_no);
		add_car_city = (TextView) findViewById(R.id.add_car_city);
		cartype = (TextView) findViewById(R.id.cartype);
	}

	private void initListener(){
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.choose_city:
					Intent in = new Intent(RegisterzhuanCheCarActivity.this, ChooseCity.class);
					// Request 2 returns the chosen city in the "text" extra.
					startActivityForResult(in, 2);
					break;
				// Request 6 returns the chosen car type in the "text" extra.
				case R.id.choosecartype:
					startActivityForResult(new Intent(RegisterzhuanCheCarActivity.this, ChooseCar.class), 6);
					break;
				case R.id.add_car_next:
					// An incomplete form shows a toast and stays on this screen.
					if (!stateok()) {
						Toast.makeText(RegisterzhuanCheCarActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent i = new Intent(RegisterzhuanCheCarActivity.this, RegisterzhuanChePerActivity.class);
					startActivityForResult(i, 1);
					break;
				default:
					break;
				}
			}
		};
		back.setOnClickListener(listener);
		layout_choose_car.setOnClickListener(listener);
		layout_choose_city.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);
	}

	private boolean stateok(){
		// Besides checking, this caches the trimmed values in the string fields each time next is
		// pressed.
		strCity = add_car_city.getText().toString().trim();
		strCarNo = edit_car_no.getText().toString().trim();
		strCartype = cartype.getText().toString().trim();
		if (TextUtils.isEmpty(strCity) || TextUtils.isEmpty(strCarNo)
				|| TextUtils.isEmpty(strCartype)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code except RESULT_CANCELED is taken as success.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 2:
				add_car_city.setText(data.getStringExtra("text"));
				break;
			case 6:
				cartype.setText(data.getStringExtra("text"));
				break;
			// Request 1 is the personal-details step, and closing here returns the flow past this
			// screen.
			case 1:
				finish();
				break;
			}
		}
	}
}
