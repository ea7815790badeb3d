/*
 * Lets the driver enter a company name and submit it to the server's company-update endpoint.
 * Tapping the title-bar text copies the text field into message, starts loader SETCOM and opens a
 * progress dialog. The loader callback builds the request from message. On success it returns the
 * name to the caller as result code 1 with extra "text" and finishes. Failures show a dialog
 * instead. The loader is destroyed after every result, so a later tap can submit again.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class SetComActivity extends Activity {
	private TextView suc;
	private View.OnClickListener listener;
	private ImageButton back ;

	private EditText edittext;
	private String message;
	private int SETCOM = 1;
	private ProgressDialog myDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_com);
		
		// The listener must exist before initview registers it on the views, otherwise they would
		// receive a null listener.
		initlistener();
		initview();
	}
	private void initview() {
		back = (ImageButton)findViewById(R.id.goback);
		suc = (TextView)findViewById(R.id.right_title);
		edittext=(EditText)findViewById(R.id.edittext);
		back.setOnClickListener(listener);
		suc.setOnClickListener(listener);
		
	}
	private void initlistener() {
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.right_title:
					// Capture the text before share(), because onCreateLoader reads message when
					// it builds the request.
					message = edittext.getText().toString();
					share();
					show();
					break;
				default:
					break;
				}
			}
		};
		
	}
    private void show() {
		myDialog = ProgressDialog.show(this, "", "信息提交中...", true);	
		myDialog.setCancelable(true);
	
	}
	public void share()
    {
	// A loader that already exists under this id means a submission is still running, so a repeat
	// tap does not start a second request.
	Loader<JsonBeanBase> loaderSts = getLoaderManager().getLoader(SETCOM);
	if (loaderSts == null)
		getLoaderManager().initLoader(SETCOM, null, msgAsyncTaskLoaderCallback);
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();

	}
    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "https://service.example/api/Driver/UpdateCompany";
			Map<String, String> listParam = new HashMap<String, String>();
			listParam.put("companyName", message);
			return new BaseLoader(SetComActivity.this, 1,
					url, listParam, JsonBeanBase.class);
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase info) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (info != null) {
				if (info.isSucc()) {					
				    Intent intent = new Intent(SetComActivity.this, PersonalActivity.class);  //创建Intent
				    // The caller receives result code 1 and the new company name under "text"; the
				    // intent only carries that data back.
				    setResult(1, intent.putExtra("text", message));   //返回一个返回码
				    Toast.makeText(SetComActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				    finish();  //结束当前的activity的生命周期
				} else {
					CommonTools.showInfoDlg(SetComActivity.this, "提示",
							info.getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(SetComActivity.this, "提示", "网络错误");
			}
			// 取消，不再显示
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}
	};

}
