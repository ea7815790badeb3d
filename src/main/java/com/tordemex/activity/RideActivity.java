/*
 * Lets a rider toggle between two modes, and enter an outbound time, a return time and two
 * addresses. A single click listener handles every tappable view by id. Three of the views flip
 * the boolean state, and state() redraws the screen from it, showing the time and address sections
 * and enabling the submit button only when it is true.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordemex.driver.R;

public class RideActivity extends Activity {

	private ImageButton back;
	private Button btn;
	private View.OnClickListener listener;
	private RelativeLayout layout1, change;
	/**
	 * False on entry, so the inputs are hidden and the submit button is disabled.
	 */
	private boolean state = false;
	private LinearLayout carstate, carstate2, time, address;
	private EditText outtime, intime, homeaddress, comaddress;

	/**
	 * The two time strings start empty and are overwritten from the EditTexts by the change tap
	 * and by Submit.
	 */
	private String outtimemassage = "", intimemassage = "", homemassage, commassage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ride);
		initlistener();
		// The shared listener must be built before initview attaches it.
		initview();
	}

	private void initview() {
		back = (ImageButton) findViewById(R.id.goback);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		carstate = (LinearLayout) findViewById(R.id.carstate);
		carstate2 = (LinearLayout) findViewById(R.id.carstate2);
		time = (LinearLayout) findViewById(R.id.time);
		change = (RelativeLayout) findViewById(R.id.change);
		outtime = (EditText) findViewById(R.id.outtime);
		intime = (EditText) findViewById(R.id.intime);
		address = (LinearLayout) findViewById(R.id.address);
		homeaddress = (EditText) findViewById(R.id.homeaddress);
		comaddress = (EditText) findViewById(R.id.comaddress);
		btn = (Button) findViewById(R.id.btn);

		back.setOnClickListener(listener);
		layout1.setOnClickListener(listener);
		carstate.setOnClickListener(listener);
		carstate2.setOnClickListener(listener);
		change.setOnClickListener(listener);
		btn.setOnClickListener(listener);
		// INVISIBLE keeps the hidden sections' space in the layout, and the button starts
		// unclickable.
		time.setVisibility(View.INVISIBLE);
		address.setVisibility(View.INVISIBLE);
		btn.setBackgroundResource(R.drawable.btn_shape2);
		btn.setClickable(false);
	}

	private void initlistener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.layout1:
					// Any of these three views simply flips state and redraws the screen.
					state=!state?true:false;
					state(state);
					break;
				case R.id.btn:
					Submit();
					break;
				case R.id.carstate:
					state=!state?true:false;
					state(state);
					break;
				case R.id.carstate2:
					state=!state?true:false;
					state(state);
					break;
				// Reads both time fields and passes them to change(), which writes them back in
				// swapped order.
				case R.id.change:
					outtimemassage=outtime.getText().toString();
					intimemassage=intime.getText().toString();
					change(outtimemassage,intimemassage);
				}
			}
		};
	}

	private void state(boolean state) {
		if (state) {
			carstate.setVisibility(View.VISIBLE);
			carstate2.setVisibility(View.GONE);
			time.setVisibility(View.VISIBLE);
			address.setVisibility(View.VISIBLE);
			btn.setBackgroundResource(R.drawable.btn_xiaoguo);
			btn.setClickable(true);
		} else {
			carstate.setVisibility(View.GONE);
			carstate2.setVisibility(View.VISIBLE);
			time.setVisibility(View.INVISIBLE);
			address.setVisibility(View.INVISIBLE);
			btn.setBackgroundResource(R.drawable.btn_shape2);
			btn.setClickable(false);
		}
	}

	/**
	 * e.g. outbound "A" and return "B" become outbound "B" and return "A".
	 */
	private void change(String outTime, String inTime) {
		outtime.setText(inTime);
		intime.setText(outTime);
	}
	
	/**
	 * Copies the current text of the two time fields and the two address fields into the string
	 * fields.
	 */
	private void Submit(){
		outtimemassage=outtime.getText().toString();
		intimemassage=intime.getText().toString();
		homemassage=homeaddress.getText().toString();
		commassage=comaddress.getText().toString();
	}
}
