/*
 * Registers a phone number as a driver in two server steps and then hands off to DaiJianActivity.
 * The first tap validates the number, starts a 60-second countdown that locks the code button and
 * phone field, and requests an SMS code through a loader. The second tap validates number and code
 * and starts a register loader. Both loaders go through one callback object that dispatches on
 * loader id. After each result the loader is destroyed so the next tap can start it again. A
 * successful registration stores the returned driver ID in the shared bean from GlobalShare before
 * opening the next screen.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.Daijianbean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanDaiJian;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DaijianPhoneActivity extends Activity{

	
	private Button btn_code ,btn_join;
	private EditText add_driver_phone,add_driver_code;
	private ImageButton add_driver_back;
	private View.OnClickListener add_driver_back_listener,btn_code_listener,btn_join_listener;
	private static final int LOADER_TYPE_GETCODE = 1;
    private static final int LOADER_TYPE_REGISTER = 2;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daijian);
		// initlistener must run before initview, because initview attaches the listener fields; in
		// the other order they would still be null.
		initlistener();
		initview();
	}
	private   void  initview(){
		add_driver_back = (ImageButton) this.findViewById(R.id.goback);
		add_driver_phone = (EditText) this.findViewById(R.id.adddriver_edittext);
		add_driver_code = (EditText) this.findViewById(R.id.addcode_edittext);
		btn_code = (Button) this.findViewById(R.id.adddriver_code);
		btn_join = (Button) this.findViewById(R.id.adddriver_join);
		add_driver_back.setOnClickListener(add_driver_back_listener);
		btn_code.setOnClickListener(btn_code_listener);
		btn_join.setOnClickListener(btn_join_listener);	
	
	}
	
	private void initlistener(){
	   add_driver_back_listener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			DaijianPhoneActivity.this.finish();									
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
		
	
}
	
private Timer timer;
private int counter = 0;
/**
 * Stores the number in the phone field, which createVerifyCodeLoader reads when the loader is
 * built.
 */
public void getVerifyCode(){
	phone = add_driver_phone.getText().toString();
	if (!CommonTools.isPhoneNumberOK(phone)) {
		CommonTools.showInfoDlg(this, "提示", "手机号码不正确!");
		return;
	}
	
	// The countdown disables the code button, so a repeat tap cannot queue a second request while
	// one is pending.
	startTimer();
	
	// A loader is started only when none is registered under this id; onLoadFinished destroys it,
	// so a later tap issues a fresh request.
	Loader<JsonBeanBase> loader = getLoaderManager().getLoader(LOADER_TYPE_GETCODE);
  	if(loader == null){
  		getLoaderManager().initLoader(LOADER_TYPE_GETCODE, null, msgAsyncTaskLoaderCallback);
  	}	
}
	
public void startTimer(){
	// Each tick drops the counter by one, so it reaches 0 after 60 ticks and the next tick calls
	// stopTimer, roughly 61 seconds in all.
	counter = 60;
	
	btn_code.setEnabled(false);
	btn_code.setText(String.valueOf(counter));
	btn_code.setBackgroundColor(Color.rgb(192, 192, 192)); 			
	add_driver_phone.setEnabled(false);
	
    timer = new Timer();     
    TimerTask countdownTask = new TimerTask(){
		@Override
		public void run() {
			// The Timer thread cannot touch views, so each tick is posted to the UI thread.
			runOnUiThread(new Runnable() {
			    public void run() {
					if (counter > 0) {
						counter--;
						btn_code.setText(String.valueOf(counter));
					}
					else {
						stopTimer();						
					}
				}
			});				
			
		}    	
    };
    // The first tick comes after 100 ms and the rest every 1000 ms.
    timer.schedule(countdownTask, 100, 1000);				
}

/**
 * Called when the countdown ends and on both failure paths of the code request; the phone field is
 * unlocked so the number can be corrected.
 */
public void stopTimer(){
	if (timer != null) {
		timer.cancel();
	}
	
	btn_code.setEnabled(true);
	btn_code.setText("验证");
	add_driver_phone.setEnabled(true);
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Stops the timer so no ticks are posted to this activity's views after it is destroyed.
	if (timer != null) {
		timer.cancel();
	}
}
private String code,phone;
public void  start(){
	// Both fields are reread here, because createDriverRdgister sends the phone and code fields
	// rather than method arguments.
	code=add_driver_code.getText().toString();
	phone = add_driver_phone.getText().toString();
	if (!CommonTools.isPhoneNumberOK(phone)) {
    	CommonTools.showInfoDlg(this, "提示", "手机号码不正确!");
	return;
	}
	if (!CommonTools.isVerifyCodeOK(code)) {
		CommonTools.showInfoDlg(this, "提示", "验证码不正确!");
		return;
	}

    Loader<JsonBeanBase> loader = getLoaderManager().getLoader(LOADER_TYPE_REGISTER);
  	if(loader == null){
  		btn_join.setClickable(true);
  		getLoaderManager().initLoader(LOADER_TYPE_REGISTER, null, msgAsyncTaskLoaderCallback);
  	}
}


protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
    @Override
    public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
    	Loader<JsonBeanBase> loader = null;
    	// Any id other than the two constants falls through and returns null.
    	switch (id) {
		case LOADER_TYPE_GETCODE:
			loader = createVerifyCodeLoader();
			break;
		case LOADER_TYPE_REGISTER:
			loader = createDriverRdgister();
			break;
		default:
            break;
		}
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
    	// A null result is handled as a network error. For the code request, wrongCallBack also
    	// ends the countdown so the user can retry at once.
    	if(result != null){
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
    	}
    	else{
    		wrongCallBack(loader.getId());
    		CommonTools.showInfoDlg(DaijianPhoneActivity.this, "提示", "网络错误");
    	}
        // Destroying the loader after each result is what lets getLoader return null again on the
        // next tap.
        getLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onLoaderReset(Loader<JsonBeanBase> loader) {
    }
};


public Loader<JsonBeanBase> createVerifyCodeLoader(){
	Map<String, String> listParam = new HashMap<String, String>();
	// Reads the phone field set in getVerifyCode at the moment the loader is built.
	listParam.put("phoneNo", phone);
	listParam.put("type", "2");
	
	String url = "https://api.cardriver.example/api/User/SendValidateCode";		
	return new BaseLoader(DaijianPhoneActivity.this, 1, 
			url, listParam, JsonBeanStringValue.class);
}
public Loader<JsonBeanBase> createDriverRdgister(){
	Map<String, String> listParam = new HashMap<String, String>();
	listParam.put("phoneNumber", phone);
	listParam.put("vCode", code);
	listParam.put("Valuation", "5");
	
	String url = "https://api.cardriver.example/api/Driver/DriverRegister";		
	// 1 is BaseLoader's request method (POST), not a loader id; the LoaderManager reports this
	// loader under LOADER_TYPE_REGISTER, the id it was started with.
	return new BaseLoader(DaijianPhoneActivity.this, 1, 
			url, listParam, JsonBeanDaiJian.class);
}


public void verifyCodeFinishCallback(JsonBeanBase result){
	// The cast matches the JsonBeanStringValue class passed to the loader in
	// createVerifyCodeLoader.
	JsonBeanStringValue jsonBean = (JsonBeanStringValue) result;
	if (jsonBean.isSucc()) {
		CommonTools.showGlobalToastLongTime("验证码发送成功");
	}
	else {
		CommonTools.showInfoDlg(DaijianPhoneActivity.this, "提示", "发送验证码失败");
		// On a failed send the countdown is stopped so the user does not wait the full minute.
		stopTimer();
	}
}

/**
 * Only the code request has UI state to undo; a failed register request just shows the error
 * dialog.
 */
public void wrongCallBack(int loaderId){
	switch (loaderId) {
	case LOADER_TYPE_GETCODE:
		stopTimer();
		break;

	default:
		break;
	}
}
private Daijianbean daijianbean = new Daijianbean();
//注册代驾
public void DriverRegisterCallback(JsonBeanBase result){
	JsonBeanDaiJian daijianResult = (JsonBeanDaiJian) result;
	if (daijianResult.isSucc()) {
		// Replaces this field with the shared bean, so the driver ID written next can be read by
		// later screens through GlobalShare.
		daijianbean = GlobalShare.getDaijianbean();
		daijianbean.setDriverID(daijianResult.getValue().getDriverID());
		// Request code 1 is what onActivityResult checks before closing this screen.
		startActivityForResult(new Intent(DaijianPhoneActivity.this, DaiJianActivity.class), 1);
	}
	else {
		CommonTools.showInfoDlg(DaijianPhoneActivity.this, "提示", result.getErrorMsg());
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data){
	super.onActivityResult(requestCode, resultCode, data);
	
	// A cancelled child leaves this screen open so the user can retry.
	switch (resultCode) {
	case RESULT_CANCELED:
		return;
	default:
		break;
	}
	
	switch (requestCode) {
	case 1:
		// Any other result from request 1 is passed on to this activity's caller as result code 3,
		// and this screen closes.
		setResult(3);
		finish();
		break;

	default:
		break;
	}
}
}
