/*
 * Resets a driver's password in two network steps. First a verification code is requested for the
 * entered phone number; then the phone, code, an 18-character ID card number and the new password
 * are sent together. Both requests go through one shared loader callback that picks the request by
 * loader id and routes the reply to a matching handler. Requesting a code starts a 60-second
 * countdown on the code button, locks the phone field and enables the reset button, while a failed
 * or unanswered code request ends the countdown early. onCreate calls initlistener first so the
 * listener exists when initview attaches it.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Forget_passwordActivity extends Activity {
	private ImageButton back;
	private Button btn1;
	private Button btn2;
	private EditText edittext4;
	private EditText edittext1;
	private EditText edittext2;
	private EditText edittext3;
	private View.OnClickListener listener;
	/**
	 * Set in the instance initializer, so it already exists before onCreate and can be handed to
	 * initLoader from any click.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback;
	private static final int LOADER_TYPE_GETCODE = 0x01;
	private static final int LOADER_TYPE_RESET_PASSWORD = 0x02;
	private String verifyCode;
	private String idCard;
	private String newPassword;
	private String phone;
	private Timer timer;
	/**
	 * Seconds left on the countdown, decremented on the UI thread by the timer task.
	 */
	private int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_old);
		initlistener();
		initview();
	}

	/**
	 * 初始化view
	 */
	private void initview() {
		back = (ImageButton) findViewById(R.id.goback);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		edittext4=(EditText) findViewById(R.id.edittext4);
		edittext1=(EditText) findViewById(R.id.edittext1);
		edittext2=(EditText) findViewById(R.id.edittext2);
		edittext3=(EditText) findViewById(R.id.edittext3);
		// The reset button stays disabled until a code has been requested, since startTimer is
		// what enables it.
		btn2.setEnabled(false);
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
	}

	/**
	 * 初始化监听器
	 */
	private void initlistener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.btn1:
					getVerifyCode();
					break;
				case R.id.btn2:
					reset();
					break;
				}
			}
		};
	}

	/**
	 * 发送验证码
	 */
	public void getVerifyCode() {
		phone = edittext4.getText().toString();
		if (!CommonTools.isPhoneNumberOK(phone)) {
			CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示",
					"手机号码非法!");
		} else {
			//手机号码正确 发送验证码，按钮时计判断
			startTimer();
			// A loader still registered under this id means a code request is in flight, so a
			// second tap sends no second request.
			Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
					LOADER_TYPE_GETCODE);
			if (null == loader) {
				getLoaderManager().initLoader(LOADER_TYPE_GETCODE, null,
						msgAsyncTaskLoaderCallback);
			}
		}
	}

	/**
	 * 获取验证码时计
	 */
	public void startTimer() {
		// The button shows 60 at once; the first tick after 100 ms shows 59 and then one tick
		// follows each second, so 0 appears about a minute later and the tick after that calls
		// stopTimer.
		counter = 60;// 设置时间60秒
		btn1.setEnabled(false);
		btn1.setText(String.valueOf(counter));
		btn1.setBackgroundResource(R.drawable.btn_shape2);
		edittext4.setEnabled(false);
		btn2.setEnabled(true);
		btn2.setBackgroundResource(R.drawable.btn_xiaoguo);
		timer = new Timer();
		TimerTask countdownTask = new TimerTask() {

			@Override
			public void run() {
				// Timer runs its task on a background thread, so the counter and button updates
				// are posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (counter > 0) {
							counter--;
							btn1.setText(String.valueOf(counter));
						} else {
							stopTimer();
						}
					}
				});
			}
		};

		timer.schedule(countdownTask, 100, 1000);
	}

	/**
	 * 停止计时
	 */
	public void stopTimer() {
		// timer is null only if no countdown has started; a cancelled Timer cannot schedule again,
		// which is why startTimer creates a new one each time.
		if (timer != null) {
			timer.cancel();
		}
		btn1.setEnabled(true);
		btn1.setText("验证");
		btn1.setBackgroundResource(R.drawable.btn_xiaoguo);
		edittext4.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from posting updates to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * 判断密码重置
	 */
	public void reset() {
		// Inputs are re-read at click time and stored in fields, because passwordreset builds its
		// request from these fields when the loader is created.
		phone = edittext4.getText().toString();
		verifyCode = edittext1.getText().toString();
		idCard = edittext2.getText().toString();
		newPassword = edittext3.getText().toString();
		if (!CommonTools.isPhoneNumberOK(phone)) {
			CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示",
					"手机号码非法!");
		} else if (!CommonTools.isVerifyCodeOK(verifyCode)) {
			CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示", "验证码不正确!");
		} else if (idCard.length()!=18) {
			CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示",
					"身份证不正确！");
		} else if (newPassword.length() == 0) {
			CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示",
					"请输入新密码！");
		} else {
			// As with the code request, an existing loader of this id means a reset is already
			// pending and the tap sends nothing.
			Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
					LOADER_TYPE_RESET_PASSWORD);
			if (null == loader) {
				btn2.setClickable(true);
				getLoaderManager().initLoader(LOADER_TYPE_RESET_PASSWORD, null,
						msgAsyncTaskLoaderCallback);
			}
		}
	}

	{
		// This instance initializer runs during construction, before onCreate, so the callback
		// exists before any button can start a loader; an unknown id makes onCreateLoader return
		// null.
		msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

			@Override
			public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
				Loader<JsonBeanBase> loader = null;
				switch (id) {
				case LOADER_TYPE_GETCODE:
					loader = createVerifyCodeLoader();
					break;
				case LOADER_TYPE_RESET_PASSWORD:
					loader = passwordreset();// 修改密码网络请求
					break;
				}
				return loader;
			}

			@Override
			public void onLoadFinished(Loader<JsonBeanBase> loader,
					JsonBeanBase data) {
				// A null result counts as a network failure, and for the code request
				// wrongCallBack also ends the countdown.
				if (data != null) {
					switch (loader.getId()) {
					case LOADER_TYPE_GETCODE:
						verifyCodeFinishCallback(data);
						break;
					case LOADER_TYPE_RESET_PASSWORD:
						passwordResetCallback(data);
						break;
					}
				} else {
					wrongCallBack(loader.getId());
					CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示",
							"网络错误");
				}
				// The loader is destroyed after each result so that the null checks in
				// getVerifyCode and reset let the next tap send a new request.
				getLoaderManager().destroyLoader(loader.getId());
			}

			@Override
			public void onLoaderReset(Loader<JsonBeanBase> loader) {

			}

		};
	};

	/**
	 * 获得验证码
	 */
	public Loader<JsonBeanBase> createVerifyCodeLoader() {
		Map<String, String> listParam = new HashMap<String, String>();
		// Uses the phone stored in the field by getVerifyCode, read when the loader is created.
		listParam.put("phoneNo", phone);
		listParam.put("type", "2");
		String url = "https://api.service.example/api/User/SendValidateCode";
		return new BaseLoader(Forget_passwordActivity.this,
				1, url, listParam,
				JsonBeanStringValue.class);
	}
	
	/**
	 * 密码重置网络请求
	 */
	public Loader<JsonBeanBase> passwordreset() {
		Map<String, String> listParam = new HashMap<String, String>();
		listParam.put("newPassword", newPassword);
		listParam.put("phoneNumber", phone);
		listParam.put("idCard", idCard);
		listParam.put("vCode", verifyCode);
		String url = "https://api.service.example/api/Driver/UpdatePassword";
		return new BaseLoader(Forget_passwordActivity.this,
				1, url, listParam, JsonBeanBase.class);
	}

	/**
	 * 获取验证码对话
	 */
	public void verifyCodeFinishCallback(JsonBeanBase result) {
		// The cast matches the JsonBeanStringValue class this loader was created with.
		JsonBeanStringValue jsonBean = (JsonBeanStringValue) result;
		if (jsonBean.isSucc()) {
			CommonTools.showGlobalToastLongTime("验证码发送成功");
		} else {
			CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示", "发送验证码失败");
			// On failure the countdown is cut short, so the user can request a new code at once.
			stopTimer();
		}
	}

	/**
	 * 网络错误
	 * 
	 * @param id
	 */
	public void wrongCallBack(int id) {
		switch (id) {
		case LOADER_TYPE_GETCODE:
			stopTimer();
			break;
		case LOADER_TYPE_RESET_PASSWORD:
			break;
		}
	}

	/**
	 * 密码重置完成提示是否成功
	 * 
	 * @param result
	 */
	public void passwordResetCallback(JsonBeanBase result) {
		// On success the screen closes; a failure reply shows the same network error text as a
		// missing reply.
		if (result.isSucc()) {
			Toast.makeText(Forget_passwordActivity.this, "成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			CommonTools.showInfoDlg(Forget_passwordActivity.this, "提示", "网络错误");
		}
	}
}
