/*
 * Final sign-up screen. Its button sends a request to the DriverCencalRegister endpoint for the
 * driver ID held on GlobalShare's join bean, where JoindriverActivity stores it after registering.
 * A progress dialog stays up until the loader returns. On success the screen sets result SUC and
 * closes; otherwise it shows the server's message or a network error, and the loader is destroyed
 * so the button can send again.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class JoindriverSuccessActivity extends Activity {
	private ImageButton add_success_back;
	private Button btn;
	private View.OnClickListener add_success_back_listener, btn_listener;
	/**
	 * Serves both as the loader id and as the result code returned on success.
	 */
	private int SUC = 1;
	private ProgressDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd_success);
		initlistener();
		initview();
	}

	private void initview() {
		btn = (Button) findViewById(R.id.btn);
		add_success_back = (ImageButton) findViewById(R.id.deiveradd_success_goback);
		add_success_back.setOnClickListener(add_success_back_listener);
		btn.setOnClickListener(btn_listener);
	}

	private void initlistener() {
		add_success_back_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		btn_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		};
	}

	private void show() {
		myDialog = ProgressDialog.show(this, "", "请等待。。。", true);
	}

	public void complete() {
		// The dialog is shown on every tap and is dismissed only in onLoadFinished.
		show();
		// 启动取消注册的请求
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(SUC);
		// Skips starting a second request while one with this id is still running.
		if (loader == null) {
			getLoaderManager().initLoader(SUC, null,
					msgAsyncTaskLoaderCallback);
		}

	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			// The id argument is not checked, since this activity only ever starts loader SUC.
			String url = "https://car.ridehail.example/api/Driver/DriverCencalRegister";
			Map<String, String> listParam = new HashMap<String, String>();
			// The driver ID is read when the loader is created, so GlobalShare.getjoinBean must
			// already hold it.
			listParam.put("DriverID", String.valueOf(GlobalShare.getjoinBean()
					.getDriverID()));
			return new BaseLoader(JoindriverSuccessActivity.this,
					1, url, listParam, JsonBeanBase.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
			// The dialog is dismissed before branching, so it closes on success, on a server error
			// and on a null result alike.
			if (myDialog != null)
				myDialog.dismiss();
			if (result != null) {
				if (result.isSucc()) {
					setResult(SUC);
					finish();
				} else {
					CommonTools.showInfoDlg(JoindriverSuccessActivity.this,
							"提示", result.getErrorMsg());
				}
			} else
				CommonTools.showInfoDlg(JoindriverSuccessActivity.this, "提示",
						"网络错误");

			// 释放掉loader
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
