/*
 * Lets a driver register by phone: the user enters a number, asks for an SMS verification code,
 * then submits number and code to the driver registration endpoint. On success the user moves on
 * to a basic-info screen. Both server calls share one LoaderCallbacks object keyed by loader id.
 * The click handlers fill the phone and code fields just before the loader is created, because the
 * loader factories read those fields. A one-minute countdown locks the code button and phone field
 * after a code request and releases them on expiry, on a failed send or on a network error; when
 * the basic-info screen returns a non-cancelled result, this screen sets result 1 and closes.
 */
package com.tordemex.activity;

import static com.tordemex.util.CommonTools.showGlobalToastLongTime;
import static com.tordemex.util.CommonTools.showInfoDlg;
import static com.tordemex.util.CommonTools.showWebPage;

import android.app.Activity;
import android.app.LoaderManager.LoaderCallbacks;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.TaxiBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.models.bean.json.JsonBeanTaxi;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VeriphoneActivity extends Activity {
	private ImageButton add_driver_back;
	private android.view.View.OnClickListener add_driver_back_listener;
	private EditText add_driver_phone, add_driver_code;
	private android.view.View.OnClickListener btn_code_listener;
	private android.view.View.OnClickListener btn_join_listener;
	private Button btn_code, btn_join;
	private OnClickListener listener;// 隐私协议的
	private String phone, code;
	private TaxiBean taxibean;
	private Timer timer;
	private TextView yinshi;
	/**
	 * Seconds left on the code button; the countdown task changes it only inside runOnUiThread, so
	 * all reads and writes happen on the UI thread.
	 */
	private int counter = 0;
	/**
	 * These ids also serve as request types: onCreateLoader and onLoadFinished both switch on
	 * them, so the two values must stay distinct.
	 */
	private final static int LOADER_TYPE_GETCODE = 1;
	private final static int LOADER_TYPE_REGISTER = 2;

	/**
	 * A null result is treated as a network failure for either request type.
	 */
	protected LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int type, Bundle args) {
			Loader<JsonBeanBase> loader = null;

			switch (type) {
			case LOADER_TYPE_GETCODE:
				loader = createVerifyCodeLoader();
				break;
			case LOADER_TYPE_REGISTER:
				loader = createDriverRdgister();
				break;
			}
			return loader;
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase loadResult) {
			if (loadResult != null) {
				switch (loader.getId()) {
				case LOADER_TYPE_GETCODE:
					verifyCodeFinishCallback(loadResult);
					break;
				case LOADER_TYPE_REGISTER:
					DriverRegisterCallback(loadResult);
					break;
				}

			} else {
				// For a code request this stops the countdown so the user can retry at once; a
				// failed registration needs no cleanup here.
				wrongCallBack(loader.getId());
				showInfoDlg(VeriphoneActivity.this, "提示", "网络错误");

			}
			// Destroying the loader after each result makes getLoader return null again, so the
			// next tap starts a fresh request instead of being ignored.
			getLoaderManager().destroyLoader(loader.getId());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_veriphone);
		// Listeners must exist before initview, which attaches them; reversing the calls would
		// register null listeners.
		initlistener();
		initview();
	}

	private void initview() {
		add_driver_back = (ImageButton) findViewById(R.id.goback);
		add_driver_phone = (EditText) findViewById(R.id.adddriver_edittext);
		add_driver_code = (EditText) findViewById(R.id.addcode_edittext);
		btn_code = (Button) findViewById(R.id.adddriver_code);
		btn_join = (Button) findViewById(R.id.adddriver_join);
		// 将《法律声明和隐私政策》标为橙色
		yinshi = (TextView) findViewById(R.id.yinshi);
		SpannableStringBuilder style = new SpannableStringBuilder("点击我要加盟即代表本人已点击阅读并同意\n" + "《法律声明和隐私政策》");
		// Index 19 is the line break and index 20 the opening bracket, so the span from 21 to 30
		// (end exclusive) colours the nine characters inside the brackets.
		style.setSpan(new ForegroundColorSpan(Color.rgb(255, 0x89, 03)), 21, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		yinshi.setText(style);
		yinshi.setOnClickListener(listener);

		add_driver_back.setOnClickListener(add_driver_back_listener);
		btn_code.setOnClickListener(btn_code_listener);
		btn_join.setOnClickListener(btn_join_listener);

	}

	private void initlistener() {
		// 监听器的
		add_driver_back_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		};
		btn_code_listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		};

		btn_join_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				start();
			}
		};

		listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWebPage(VeriphoneActivity.this, SimpleWebActivity.class, "法律条款", "http://car.service.example/mobile/yinsi");

			}
		};

	}

	public void getVerifyCode() {
		phone = add_driver_phone.getText().toString();
		if (!CommonTools.isPhoneNumberOK(phone)) {
			showInfoDlg(this, "提示", "手机号码不正确!");
		} else {
			startTimer();
			// An existing loader with this id means a code request is still in flight, so no
			// second request is sent.
			Loader<JsonBeanBase> loader = getLoaderManager().getLoader(LOADER_TYPE_GETCODE);
			if (loader == null)
				getLoaderManager().initLoader(LOADER_TYPE_GETCODE, null, msgAsyncTaskLoaderCallback);
		}
	}

	public void startTimer() {
		counter = 60;
		btn_code.setEnabled(false);
		btn_code.setText(String.valueOf(counter));
		btn_code.setBackgroundColor(Color.rgb(0xc0, 0xc0, 0xc0));
		add_driver_phone.setEnabled(false);
		// A new Timer is made on each start, and its task runs on a background thread, so every
		// view update is posted back with runOnUiThread.
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Worked timeline: the label shows 60, the first tick at 0.1 s shows 59,
						// the tick at about 59.1 s shows 0, and the next tick at about 60.1 s
						// finds 0 and stops the timer.
						if (counter > 0) {
							VeriphoneActivity.this.counter--;
							btn_code.setText(String.valueOf(counter));
						} else {
							stopTimer();
						}
					}
				});
			}
		};
		timer.schedule(task, 100, 1000);
	}

	/**
	 * Cancels the countdown and unlocks the code button and phone field so another code can be
	 * requested.
	 */
	public void stopTimer() {
		if (timer != null)
			timer.cancel();
		btn_code.setEnabled(true);
		btn_code.setText("验证");
		add_driver_phone.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from posting updates to the views of a destroyed
		// activity.
		if (timer != null) {
			timer.cancel();
		}
	}

	public void start() {
		code = add_driver_code.getText().toString();
		phone = add_driver_phone.getText().toString();
		if (!CommonTools.isPhoneNumberOK(phone)) {
			showInfoDlg(this, "提示", "手机号码非法!");
		} else if (!CommonTools.isVerifyCodeOK(code)) {
			showInfoDlg(this, "提示", "验证码不正确!");
		} else {
			// As with the code request, an existing loader means registration is already in
			// progress, and the tap does nothing.
			Loader<JsonBeanBase> loader = getLoaderManager().getLoader(LOADER_TYPE_REGISTER);
			if (loader == null) {
				btn_join.setClickable(true);
				getLoaderManager().initLoader(LOADER_TYPE_REGISTER, null, msgAsyncTaskLoaderCallback);
			}
		}
	}

	public Loader<JsonBeanBase> createVerifyCodeLoader() {
		// Reads the phone field that getVerifyCode stored; the result class passed to BaseLoader
		// decides the type that verifyCodeFinishCallback casts to.
		Map<String, String> listParam = new HashMap<String, String>();
		listParam.put("phoneNo", phone);
		listParam.put("type", "2");
		String url = "https://car.service.example/api/User/SendValidateCode";

		return new BaseLoader(this, 1, url, listParam, JsonBeanStringValue.class);
	}

	public Loader<JsonBeanBase> createDriverRdgister() {
		Map<String, String> listParam = new HashMap<String, String>();

		// Sends the phone and code copied in start, not the live text, because the loader reads
		// the fields when it is created.
		listParam.put("phoneNumber", phone);
		listParam.put("vCode", code);
		listParam.put("Valuation", "4");
		String url = "https://car.service.example/api/Driver/DriverRegister";
		return new BaseLoader(this, 1, url, listParam, JsonBeanTaxi.class);
	}

	public void verifyCodeFinishCallback(JsonBeanBase result) {
		// The cast holds because the code loader is built with JsonBeanStringValue.
		JsonBeanStringValue jsonBean = (JsonBeanStringValue) result;

		if (jsonBean.isSucc()) {
			showGlobalToastLongTime("验证码发送成功");
		} else {
			showInfoDlg(this, "提示", "发送验证码失败");
			stopTimer();
		}
	}

	public void wrongCallBack(int type) {
		switch (type) {
		case LOADER_TYPE_GETCODE:
			stopTimer();
			break;
		default:
			break;
		}
	}

	public void DriverRegisterCallback(JsonBeanBase result) {
		JsonBeanTaxi jsontaxibean = (JsonBeanTaxi) result;
		if (jsontaxibean.isSucc()) {
			taxibean = GlobalShare.getTaxibean();
			// The driver id from the reply is stored on the shared TaxiBean, and then the
			// basic-info screen opens with request code 1, which onActivityResult handles.
			taxibean.setDriverID(jsontaxibean.getValue().getDriverID());
			final Intent i = new Intent(this, BasicInfoActivity.class);
			startActivityForResult(i, 1);

		} else {
			showInfoDlg(this, "提示", result.getErrorMsg());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled basic-info screen leaves this one open, so the driver stays on the
		// registration step.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case 1:
			setResult(1);
			finish();
			break;
		}
	}

}
