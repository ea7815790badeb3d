/*
 * Runs the first step of driver sign-up: the user enters a phone number, asks for an SMS
 * verification code, then submits the phone and code to register. Both requests go through one
 * LoaderCallbacks object and are told apart by loader id. Each loader reads the phone and code
 * fields when it is created, and it is destroyed once its result arrives. A 60-second countdown
 * locks the code button and phone field after a code request. On successful registration the
 * returned driver ID is written onto GlobalShare's join bean, and the next sign-up screen is
 * opened for a result.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanRegister;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class JoindriverActivity extends Activity {
	private ImageButton add_driver_back;
	private EditText add_driver_phone, add_driver_code;
	private Button btn_code, btn_join;
	private Timer timer;
	/**
	 * Seconds left in the countdown, shown as the code button's label; it is changed only inside
	 * runOnUiThread.
	 */
	private int counter = 0;
	/**
	 * Captured from the inputs just before a request starts, because the loader factories read
	 * these fields rather than the views.
	 */
	private String phone, code;
	private View.OnClickListener add_driver_back_listener, btn_code_listener,
			btn_join_listener;
	private View.OnClickListener listener;
	private TextView yinshi;

	/**
	 * Loader ids; onCreateLoader and onLoadFinished switch on them to choose which request to
	 * build and which handler gets the result.
	 */
	private static final int LOADER_TYPE_GETCODE = 1;
	private static final int LOADER_TYPE_REGISTER = 2;
	private JoindriverBean joinbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd);
		// Listeners must exist before initview attaches them; in the reverse order every
		// setOnClickListener call would receive null.
		initlistener();
		initview();
	}

	private void initview() {
		add_driver_back = (ImageButton) findViewById(R.id.goback);
		add_driver_phone = (EditText) findViewById(R.id.adddriver_edittext);
		add_driver_code = (EditText) findViewById(R.id.addcode_edittext);
		btn_code = (Button) findViewById(R.id.adddriver_code);
		btn_join = (Button) findViewById(R.id.adddriver_join);
		yinshi = (TextView) findViewById(R.id.yinshi);
		SpannableStringBuilder style = new SpannableStringBuilder(
				"点击我要加盟即代表本人已点击阅读并同意\n《法律声明和隐私政策》");
		// Indices 21 to 30 cover the nine characters between the book-title brackets after the
		// newline, so only the policy title turns orange and the brackets keep the default colour.
		style.setSpan(new ForegroundColorSpan(Color.rgb(255, 137, 3)), 21, 30,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		yinshi.setText(style);
		yinshi.setOnClickListener(listener);
		add_driver_back.setOnClickListener(add_driver_back_listener);
		btn_code.setOnClickListener(btn_code_listener);
		btn_join.setOnClickListener(btn_join_listener);

	}

	private void initlistener() {
		add_driver_back_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		btn_code_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		};
		btn_join_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		};
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonTools.showWebPage(JoindriverActivity.this,
						SimpleWebActivity.class, "法律条款",
						 "https://car.ridehail.example/mobile/yinsi");
			}
		};
	}

	public void getVerifyCode() {
		phone = add_driver_phone.getText().toString();
		// The countdown starts only for a valid number, and before the request, so the button is
		// already locked while the code is in flight.
		if (!CommonTools.isPhoneNumberOK(phone)) {
			CommonTools.showInfoDlg(this, "提示", "手机号码不正确!");
			return;
		} else
			startTimer();

		// 启动手机验证码的Loader
		Loader<JsonBeanStringValue> loaderCode = getLoaderManager().getLoader(
				LOADER_TYPE_GETCODE);
		// A non-null loader means a code request is still running, so no second one is started
		// under the same id.
		if (loaderCode == null) {
			getLoaderManager().initLoader(LOADER_TYPE_GETCODE, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	public void startTimer() {
		// Ticks start after 100 ms and repeat every second. The label goes 59, 58 … 0 over about
		// 60 s, and the tick after 0 calls stopTimer, so the button unlocks roughly 61 s after the
		// tap.
		counter = 60;
		btn_code.setEnabled(false);
		btn_code.setText(String.valueOf(counter));
		btn_code.setBackgroundColor(Color.rgb(192, 192, 192));

		add_driver_phone.setEnabled(false);

		// 开一个计时器玩
		this.timer = new Timer();
		TimerTask countdownTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so the counter and view changes
				// are posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (counter > 0) {
							counter--;
							btn_code.setText(String.valueOf(counter));
						} else {
							stopTimer();
						}
					}
				});

			}
		};
		// 初始时间100ms，每1秒执行一次动画
		timer.schedule(countdownTask, 100, 1000);
	}

	public void stopTimer() {
		// The null check covers stopTimer being called before any countdown has started. After
		// cancel the Timer takes no more tasks, so startTimer makes a new one each time.
		if (timer != null)
			timer.cancel();

		btn_code.setEnabled(true);
		btn_code.setText("验证");
		add_driver_phone.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops pending ticks from posting view updates after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	public void start() {
		code = add_driver_code.getText().toString();
		phone = add_driver_phone.getText().toString();
		// Both checks run before any request, so an invalid entry is caught locally and never
		// sent. The phone is read again because the field is unlocked once the countdown ends.
		if (!CommonTools.isPhoneNumberOK(phone)) {
			CommonTools.showInfoDlg(this, "提示", "手机号码非法!");
			return;
		}
		if (!CommonTools.isVerifyCodeOK(code)) {
			CommonTools.showInfoDlg(this, "提示", "验证码不正确!");
			return;
		}

		// 启动执行司机提交
		Loader<JsonBeanRegister> registerloader = getLoaderManager()
				.getLoader(LOADER_TYPE_REGISTER);
		if (registerloader == null) {
			btn_join.setClickable(true);
			getLoaderManager().initLoader(LOADER_TYPE_REGISTER, null,
					msgAsyncTaskLoaderCallback);
		}

	}

	/**
	 * Shared by both requests; the loader id selects both the request to build and the handler for
	 * its result.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Loader<JsonBeanBase> myloader = null;
			switch (id) {
			case LOADER_TYPE_GETCODE:
				myloader = createVerifyCodeLoader();
				break;
			case LOADER_TYPE_REGISTER:
				myloader = createDriverRdgister();
				break;
			default:
				break;
			}
			return myloader;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
			// A null result is treated as a network failure; wrongCallBack unlocks the code button
			// when the failed request was the code request.
			if (result != null) {
				switch (loader.getId()) {
				case LOADER_TYPE_GETCODE:
					verifyCodeFinishCallback(result);
					break;
				case LOADER_TYPE_REGISTER:
					DriverRegisterCallback(result);
					break;
				default:
					break;
				}
			} else {

				wrongCallBack(loader.getId());
				CommonTools.showInfoDlg(JoindriverActivity.this, "提示", "网络错误");
			}

			// Destroying the loader after every result, whether success or failure, lets the
			// getLoader null checks pass. A later tap then builds a new request instead of getting
			// this finished loader again.
			getLoaderManager().destroyLoader(loader.getId());

		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	public Loader<JsonBeanBase> createVerifyCodeLoader() {
		Map<String, String> listParam = new HashMap<String, String>();
		listParam.put("phoneNo", phone);
		listParam.put("type", "2");// 注册类型
		String url = "https://car.ridehail.example/api/User/SendValidateCode";
		return new BaseLoader(this,
				1, url, listParam,
				JsonBeanStringValue.class);
	}

	public Loader<JsonBeanBase> createDriverRdgister() {

		Map<String, String> listParam = new HashMap<String, String>();

		listParam.put("phoneNumber", phone);// 注册司机的手机号

		listParam.put("vCode", code);// 验证码

		listParam.put("Valuation", "1");// 默认为1

		String url = "https://car.ridehail.example/api/Driver/DriverRegister";
		// 1 is BaseLoader's request method (POST), not a loader id; this loader runs under
		// LOADER_TYPE_REGISTER.
		return new BaseLoader(this, 1,
				url, listParam, JsonBeanRegister.class);
	}

	public void verifyCodeFinishCallback(JsonBeanBase jbase) {
		JsonBeanStringValue jbean = (JsonBeanStringValue) jbase;
		// On failure the countdown is stopped early so the user can ask for a new code at once.
		if (jbean.isSucc()) {
			CommonTools.showGlobalToastLongTime("验证码发送成功");
		} else {
			CommonTools.showInfoDlg(this, "提示", "发送验证码失败");
			stopTimer();
		}
	}

	// 请求出错时的处理
	public void wrongCallBack(int id) {
		switch (id) {
		case LOADER_TYPE_GETCODE:
			stopTimer();
			break;
		default:
			break;
		}
	}

	public void DriverRegisterCallback(JsonBeanBase beanbase) {
		JsonBeanRegister jbean = (JsonBeanRegister) beanbase;
		if (jbean.isSucc()) {
			// The driver ID from the response is stored on the shared join bean;
			// JoindriverSuccessActivity reads it from GlobalShare.getjoinBean for its request.
			joinbean = GlobalShare.getjoinBean();
			joinbean.setDriverID(jbean.getValue().getDriverID());
			// Request code 1 is the case handled in onActivityResult.
			startActivityForResult(new Intent(JoindriverActivity.this,
					JoinCarMassgerActivity.class), 1);
		} else {
			CommonTools.showInfoDlg(this, "提示",
					beanbase.getErrorMsg());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a cancel for request 1 also closes this screen and reports result
		// code 2 to its caller. A cancel leaves the user on this screen.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 1:
			setResult(2);
			finish();
			break;
		}
	}

}
