/*
 * Sends the driver's ID to the server's DriverCencalRegister endpoint when the button is tapped.
 * complete() opens a waiting dialog and starts loader SUC. The callback builds the request from
 * the driver bean in GlobalShare. On success it sets result code 1 and finishes; otherwise it
 * shows the server error or a network error. The loader is destroyed after each result, so the
 * button can send again.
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

public class TaxiSucActivity extends Activity {
	private View.OnClickListener listener;
	private ImageButton back;
	private Button btn;
	private int SUC = 1;
	private ProgressDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxi_suc);
		back = (ImageButton) findViewById(R.id.goback);
		btn = (Button) findViewById(R.id.btn);
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.btn:
					complete();
					break;
				default:
					break;
				}
			}
		};
		back.setOnClickListener(listener);
		btn.setOnClickListener(listener);

	}

	private void show() {
		myDialog = ProgressDialog.show(this, "", "请等待。。。", true);

	}

	public void complete() {
		show();

		// A loader already under this id means a request is in progress, so repeat taps do not
		// send again.
		Loader<JsonBeanBase> loaderSts = getLoaderManager()
				.getLoader(SUC);

		if (loaderSts == null)
			getLoaderManager().initLoader(SUC, null,
					msgAsyncTaskLoaderCallback);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "https://service.example/api/Driver/DriverCencalRegister";
			Map<String, String> listParam = new HashMap<String, String>();
			// DriverID is read when the loader is created, so GlobalShare must hold a taxi bean by
			// then; the number is sent in its string form.
			listParam.put("DriverID",
					GlobalShare.getTaxibean().getDriverID() + "");
			return new BaseLoader(TaxiSucActivity.this,
					1, url, listParam, JsonBeanBase.class);
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase info) {
			// 无论结果如何都关闭等待框，否则失败时界面被挡住
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (info != null) {
				if (info.isSucc()) {
					// The caller sees result code 1 only on success; leaving through the back
					// button finishes without setting it.
					setResult(1);
					finish();
				} else {
					CommonTools.showInfoDlg(TaxiSucActivity.this, "提示",
							info.getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(TaxiSucActivity.this, "提示", "网络错误");
			}
			// 取消，不再显示
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}
	};

}
