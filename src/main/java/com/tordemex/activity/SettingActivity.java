/*
 * Shows the driver settings menu and routes each row tap to another screen, to an app-version
 * check or to a logout confirmation. One shared click listener switches on the view id, and rows
 * that open screens go through showpage. The version check starts loader CODE behind a waiting
 * dialog, and the callback hands the returned string to UpdateManager on success. Logout asks for
 * confirmation first. It then clears the stored verify code, opens the login screen, broadcasts a
 * logout message and finishes.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.driver.widget.RLConfirmDialog;

public class SettingActivity extends Activity {
	private RelativeLayout personalRow, passwordRow;
	private RelativeLayout updateRow;
	private RelativeLayout feedbackRow, evaluationRow, aboutRow,RelativeLayout9;
	/**
	 * Toggle flags flipped by the switch ids in the click listener; both start true.
	 */
	private boolean state1 = true, state2 = true;

	private ImageButton back;
	View logout;// 退出

	private View.OnClickListener listener;
	private int CODE = 1;
	private ProgressDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_old);
	
		// Create the listener first, so the views in initview register a real listener instead of
		// null.
		initlistener();
		initview();
	}

	private void initview() {
		back = (ImageButton) findViewById(R.id.goback);
		personalRow = (RelativeLayout) findViewById(R.id.layout1);
		passwordRow = (RelativeLayout) findViewById(R.id.layout2);
		updateRow = (RelativeLayout) findViewById(R.id.layout4);
		feedbackRow = (RelativeLayout) findViewById(R.id.layout6);
		evaluationRow = (RelativeLayout) findViewById(R.id.layout7);
		aboutRow = (RelativeLayout) findViewById(R.id.layout8);
		
		logout = (RelativeLayout) findViewById(R.id.logout);
		personalRow.setOnClickListener(listener);
		passwordRow.setOnClickListener(listener);
		updateRow.setOnClickListener(listener);
		feedbackRow.setOnClickListener(listener);
		evaluationRow.setOnClickListener(listener);
		aboutRow.setOnClickListener(listener);
		
		logout.setOnClickListener(listener);
		back.setOnClickListener(listener);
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
					showpage(PersonalActivity.class);
					break;
				case R.id.layout2:
					showpage(ModifyPasswordActivity.class);
					break;
				case R.id.layout3:
					showpage(RideActivity.class);
					break;
				case R.id.layout4:
					share();
					break;
				case R.id.layout6:
					showpage(FeedbackActivity.class);
					break;
				case R.id.layout7:
					showpage(EvaluationActivity.class);
					break;
				case R.id.layout8:
					showpage(AboutActivity.class);
					break;
				case R.id.state1:
				case R.id.switch1:
				case R.id.switch1_2:
					// Flips the flag, e.g. true becomes false on the first tap and true again on
					// the second.
					state1 = state1 ? false : true;
					
					break;
				case R.id.state2:
				case R.id.switch2:
				case R.id.switch2_2:
					state2 = state2 ? false : true;
					
					break;
				case R.id.logout:
					showDialogCancelOrderInfo();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Starts the given activity on top of this one without finishing it, so going back returns to
	 * the settings screen.
	 */
	private void showpage(Class activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	public void logOut() {
		GlobalShare.setVerifyCode("");

		// Open the login screen before broadcasting and finishing.
		showpage(LoginActivity.class);

		// Receivers registered for this action get message_type "app_logout" in the extras.
		Intent msgIntent = new Intent(
				"com.tordemex.passager.MAIN_ACTIVITY_MSG");
		msgIntent.putExtra("message_type", "app_logout");
		this.sendBroadcast(msgIntent);
		finish();
	}

	private void show() {
		myDialog = ProgressDialog.show(this, "", "请等待...", true);
	}

	public void share() {
		// The waiting dialog opened here is dismissed in onLoadFinished.
		show();	
		Loader<JsonBeanBase> loaderSts = getLoaderManager()
				.getLoader(CODE);
		if (loaderSts == null)
			getLoaderManager().initLoader(CODE, null, msgAsyncTaskLoaderCallback);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "https://service.example/api/Driver/GetDriverAppVersion";
			// Passing JsonBeanStringValue.class here is what lets onLoadFinished cast a successful
			// result to that type.
			return new BaseLoader(SettingActivity.this,
					2, url, null, JsonBeanStringValue.class);
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase info) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (info != null) {
				if (info.isSucc()) {
					// The cast depends on the loader created above; the string value is handed to
					// UpdateManager, which runs its update check.
					JsonBeanStringValue js=(JsonBeanStringValue)info;
					String str=js.getValue();
					new UpdateManager(SettingActivity.this,str).checkUpdate(1);
				} else {
					CommonTools.showInfoDlg(SettingActivity.this, "提示",
							info.getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(SettingActivity.this, "提示", "网络错误");
			}
			// 取消，不再显示
			getLoaderManager().destroyLoader(loader.getId());
		}

		

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}
	};

	public void showDialogCancelOrderInfo() {
		
		CommonTools.showDialog(SettingActivity.this,
				"您确定要退出登录吗？", "确定", "取消",
				new RLConfirmDialog.OnOkOrCancelClickListener() {

					@Override
					public void onOkClick(int which) {
						// Only the OK button logs out; any other button does nothing here.
						if (which == RLConfirmDialog.OK) {
							logOut();
						}
					}
				});
	}
}
