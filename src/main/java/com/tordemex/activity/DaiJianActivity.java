/*
 * Registers a driver through a form. The city is prefilled from the current location, the licence
 * date comes from a date picker, the message source from an action sheet and the city from
 * ChooseCity. A phone verification code is requested through loader 1, which also starts a
 * 60-second countdown on btn_code. Submitting checks the fields and sends them through loader 2.
 * Both loaders share one callback that dispatches by loader id and destroys the loader when done.
 * On success the returned driver ID is stored in GlobalShare's bean and DaijianSucActivity opens;
 * a non-cancelled return from it sends result 3 back and closes this form.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.tordemex.GlobalShare;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.R;
import com.tordemex.driver.activity.personal.ChooseCity;
import com.tordemex.driver.dialog.ActionSheetDialog;
import com.tordemex.models.bean.Daijianbean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanDaiJian;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DaiJianActivity extends Activity {

	private View.OnClickListener listener;
	private ProgressDialog myDialog = null;
	private ImageButton back;
	private Button btn,btn_code;
	private EditText name,phones,codes,idcard,driverNO;
	private TextView drivertime,wrokadd,message,spcphone;
	/**
	 * Starts as a new bean but is replaced by the GlobalShare instance when registration succeeds.
	 */
	private Daijianbean daijianbean = new Daijianbean();
	/**
	 * Form values copied on submit and read later by createDriverRdgister when the loader is
	 * built; time is set only by updateDisplay.
	 */
	private String Dname,phone,code,idCardNo,driverFileNo,time,address,mssg,spphone;
	/**
	 * Loader ids choose the request in onCreateLoader and the handler in onLoadFinished.
	 */
	private final static int LOADER_TYPE_GETCODE = 1;
	private final static int LOADER_TYPE_REGISTER = 2;

	private Timer timer;
	/**
	 * Seconds left on the countdown, changed only inside runOnUiThread tasks and on click
	 * handling, so all access is on the UI thread.
	 */
	private int counter = 0;
	/**
	 * Options for the action sheet; the chosen text goes into the message view and is sent as
	 * MessageSource.
	 */
	private String[] msg = { "微信推广", "微信朋友圈", "微博",
	"其它推广"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_jian);
		// The listener must exist before initview attaches it, or the views would get a null
		// listener.
		initlistener();
		initview();
	}
	
	private void initview(){
		String citys = "";
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null) {
			citys = loc.getCity();
			// Drops one trailing 市 character from the located city name. The isEmpty check guards
			// substring against a null or empty name, which stays as it is.
			if(!TextUtils.isEmpty(citys) && citys.substring(citys.length()-1, citys.length()).equals("市")){
				citys = citys.substring(0, citys.length()-1);
			}		
			
		}
		back = (ImageButton)findViewById(R.id.goback);
		name = (EditText)findViewById(R.id.name);
		phones = (EditText)findViewById(R.id.phone);
		codes = (EditText)findViewById(R.id.code);
		idcard = (EditText)findViewById(R.id.idcard);
		driverNO = (EditText)findViewById(R.id.driverNO);
		drivertime = (TextView)findViewById(R.id.drivertime);
		wrokadd = (TextView)findViewById(R.id.wrokadd);
		message = (TextView)findViewById(R.id.message);
		spcphone = (TextView)findViewById(R.id.spcphone);
		btn_code = (Button) this.findViewById(R.id.btn_code);
		btn = (Button)findViewById(R.id.btn);
		back.setOnClickListener(listener);
		wrokadd.setOnClickListener(listener);
		drivertime.setOnClickListener(listener);
		message.setOnClickListener(listener);
		btn_code.setOnClickListener(listener);
		btn.setOnClickListener(listener);
		wrokadd.setText(citys);
	}
	
	private void initlistener(){
		listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.goback:
					DaiJianActivity.this.finish();
					break;
				case R.id.drivertime:
					pickDate();
					break;
				case R.id.message:
					showDialog();
					break;
				case R.id.btn_code:
					getVerifyCode();
					break;
				case R.id.wrokadd:
					// Request code 2 routes the chosen city to onActivityResult.
					startActivityForResult(new Intent(DaiJianActivity.this,ChooseCity.class), 2);
					break;
				case R.id.btn:
					Dname = name.getText().toString();
					idCardNo = idcard.getText().toString();
					driverFileNo = driverNO.getText().toString();
					address = wrokadd.getText().toString();
					mssg = message.getText().toString();
					spphone = spcphone.getText().toString();
					// time is non-empty only after a date has been picked. The phone number and
					// code are checked separately in start.
					if (!TextUtils.isEmpty(Dname) && !TextUtils.isEmpty(idCardNo)&&idCardNo.length()==18 && !TextUtils.isEmpty(driverFileNo) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(mssg) && !TextUtils.isEmpty(spphone)) {
						start();
					}else {
						Toast.makeText(DaiJianActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
	}
	
	private void show() {
		myDialog = ProgressDialog.show(DaiJianActivity.this, "", "请等待...", true);
	}

	/**
	 * m is zero-based as DatePicker gives it, so one is added. Example: m=2, d=5 gives months "03"
	 * and days "05", so the view shows Y-03-05 and time becomes Y0305.
	 */
	private void updateDisplay(int y,int m,int d) {
		String days,months;
		if(d < 10){
		    days = "0" + d;
		}else {
			days =  "" + d;
		}
		if(m+1 < 10){
		    months = "0" + (m+1);
		}else {
			months =  "" + (m+1);
		}
		drivertime.setText(new StringBuilder().append(y).append("-")
				.append(months).append("-").append(days));
		// The date is sent without separators as DrivingLicenceDate, while the view shows dashes.
		time = y+months+days;
	}

	public void pickDate() {
		final Calendar cal = Calendar.getInstance();
		// No date-set listener is passed; the positive button reads the picker directly instead.
		// The picker opens on today's date.
		final DatePickerDialog mDialog = new DatePickerDialog(this, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						final DatePicker datePicker = mDialog.getDatePicker();
						DaiJianActivity.this.updateDisplay(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());

					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		mDialog.show();
	}
	
	private void showDialog() {
		ActionSheetDialog asd = new ActionSheetDialog(this);
		asd.builder()
				.setCancelable(true).setCanceledOnTouchOutside(true);
		for (int i = 0; i < msg.length; i++) {
			// Each item is added in a separate call so its listener captures its own final index.
			addSheetItemage(i, asd);
		}
		asd.show();
	}

	private void addSheetItemage(final int index,
			final ActionSheetDialog asd) {
		asd.addSheetItem(msg[index],
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						message.setText(msg[index]);
					}
				});
	}
	
	public void getVerifyCode() {
		phone = phones.getText().toString();
		if (CommonTools.isPhoneNumberOK(phone)) {
			// The countdown starts before the request. A failed reply or a null result stops it
			// and re-enables the button.
			startTimer();
			Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
					LOADER_TYPE_GETCODE);
			// A request is sent only when no code loader is active.
			if (loader == null) {
				getLoaderManager().initLoader(LOADER_TYPE_GETCODE, null,
						msgAsyncTaskLoaderCallback);
			}
		} else {
			CommonTools.showInfoDlg(this, "提示", "手机号码不正确!");
		}
	}

	public void startTimer() {
		// The first tick runs after 100 ms and then every 1000 ms. The button shows 60, then 59
		// down to 0; the tick after 0 calls stopTimer, about 60.1 s after the start.
		counter = 60;
		btn_code.setEnabled(false);
		btn_code.setText(String.valueOf(counter));
		btn_code.setBackgroundColor(Color.rgb(192, 192, 192));
		timer = new Timer();
		final TimerTask countdownTask = new TimerTask() {

			@Override
			public void run() {

				// TimerTask runs on the Timer's own thread, so view updates are posted to the UI
				// thread.
				DaiJianActivity.this.runOnUiThread(new Runnable() {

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

		timer.schedule(countdownTask, 100, 1000);
	}

	public void stopTimer() {
		// Cancelling stops further ticks; the button text and background are then restored.
		if (timer != null) {
			timer.cancel();
		}
		btn_code.setEnabled(true);
		btn_code.setText("验证");
		btn_code.setBackgroundResource(R.drawable.btn_xiaoguo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so no queued tick touches views after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	public void start() {
		code = codes.getText().toString();
		phone = phones.getText().toString();
		if (!CommonTools.isPhoneNumberOK(phone)) {
			CommonTools.showInfoDlg(this, "提示", "手机号码不正确!");
		} else if (!CommonTools.isVerifyCodeOK(code)) {
			CommonTools.showInfoDlg(this, "提示", "验证码不正确!");
		} else {

			Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
					LOADER_TYPE_REGISTER);
			// Registration is sent only when no registration loader is active.
			if (loader == null) {
				getLoaderManager().initLoader(LOADER_TYPE_REGISTER, null,
						msgAsyncTaskLoaderCallback);
			}
		}
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Loader<JsonBeanBase> loader = null;
			// Any other id returns null.
			switch (id) {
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
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// Only the registration loader shows the dialog. Clearing the field keeps a later
			// result from dismissing it again.
			if (DaiJianActivity.this.myDialog != null) {
				DaiJianActivity.this.myDialog.dismiss();
				DaiJianActivity.this.myDialog = null;
			}
			if (result != null) {
				switch (loader.getId()) {
				case LOADER_TYPE_GETCODE:
					DaiJianActivity.this.verifyCodeFinishCallback(result);
					break;
				case LOADER_TYPE_REGISTER:
					DaiJianActivity.this.DriverRegisterCallback(result);
					break;
				}
			} else {
				// A null result counts as a network error; for the code request this also ends the
				// countdown.
				DaiJianActivity.this.wrongCallBack(loader.getId());
				CommonTools.showInfoDlg(DaiJianActivity.this, "提示", "网络错误");
			}
			// Destroying the loader lets the next request rebuild it from the current field
			// values.
			getLoaderManager().destroyLoader(loader.getId());
			

		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}

	};

	public Loader<JsonBeanBase> createVerifyCodeLoader() {
		Map<String, String> listParam = new HashMap<String, String>();
		listParam.put("phoneNo", phone);
		listParam.put("type", "2");
		String url = "https://car.taxi-service.example/api/User/SendValidateCode";
		return new BaseLoader(this, 1, url,
				listParam, JsonBeanStringValue.class);
	}

	public Loader<JsonBeanBase> createDriverRdgister() {
		// The progress dialog opens when the loader is created and closes in onLoadFinished.
		show();
		Map<String, String> listParam = new HashMap<String, String>();
		listParam.put("phoneNumber", phone);
		listParam.put("vCode", code);
		listParam.put("Name", Dname);
		listParam.put("IDCard", idCardNo);
		listParam.put("phoneNumber", phone);
		listParam.put("DriverFileNumber", driverFileNo);
		listParam.put("DrivingLicenceDate", time);
		listParam.put("City", address);
		listParam.put("MessageSource", mssg);
		listParam.put("EmergencyContact", spphone);
		listParam.put("Valuation", "5");
		String url = "https://car.taxi-service.example/api/Driver/DriverRegister";
		return new BaseLoader(this, 1, url,
				listParam, JsonBeanDaiJian.class);
	}

	public void verifyCodeFinishCallback(JsonBeanBase result) {

		// The cast matches the JsonBeanStringValue class given in createVerifyCodeLoader.
		JsonBeanStringValue jsonBean = (JsonBeanStringValue) result;
		if (jsonBean.isSucc()) {
			CommonTools.showGlobalToastLongTime("验证码发送成功");
		} else {
			CommonTools.showInfoDlg(this, "提示", "发送验证码失败");
			// A failed send ends the countdown so the user can ask again at once.
			stopTimer();
		}
	}

	/**
	 * Only the code request has button state to undo; a failed registration needs nothing reset
	 * here.
	 */
	public void wrongCallBack(int id) {
		switch (id) {
		case LOADER_TYPE_GETCODE:
			stopTimer();
			break;
		}
	}

	public void DriverRegisterCallback(JsonBeanBase result) {
		JsonBeanDaiJian daijianResult = (JsonBeanDaiJian) result;
		if (daijianResult.isSucc()) {
			// The driver ID is set on the GlobalShare bean, so code reading it from GlobalShare
			// sees the new ID.
			daijianbean = GlobalShare.getDaijianbean();
			daijianbean.setDriverID(daijianResult.getValue().getDriverID());
			// Request code 1 makes onActivityResult close this form when the success screen
			// returns.
			startActivityForResult(new Intent(DaiJianActivity.this,DaijianSucActivity.class), 1);	
		} else {
			CommonTools.showInfoDlg(this, "提示", result.getErrorMsg());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {// 当用户选中一个结果之后（相对的，还有没选中和返回键被按下）
			switch (requestCode) {
			case 1:
				// Passes result 3 back, the same code DaiJiaYyActivity returns from its btn.
				DaiJianActivity.this.setResult(3);
				DaiJianActivity.this.finish();
				break;
			case 2:
				// Only the one city literal compared here is accepted; any other choice shows a
				// toast and keeps the previous city.
				if(data.getStringExtra("text").equals("自贡")){
					wrokadd.setText(data.getStringExtra("text"));
				}else {
					Toast.makeText(DaiJianActivity.this, "当前城市尚未开通代驾", Toast.LENGTH_SHORT).show();
				}
				break;
		}
		}
	}
}
