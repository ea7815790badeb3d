/*
 * Shows a screen whose button sends the stored driver ID to a driver endpoint and closes the
 * screen on success. A tap shows a progress dialog and starts the one loader, under id SUC. The
 * loader reads the driver ID from the shared bean in GlobalShare. On a successful result the
 * activity returns SUC as its result code; a failure or a network error shows a dialog and leaves
 * it open.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class DaijianSucActivity extends Activity {
	private ImageView back;
	private Button btn;
	/**
	 * Used both as the loader id and as the result code returned on success.
	 */
	private int SUC=1;
	private ProgressDialog myDialog = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daijian_suc);
		back=(ImageView) findViewById(R.id.goback);
		btn=(Button) findViewById(R.id.btn);
		back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();				
			}
		});	
		btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				complete();
			}
		});
	}
	 private void show() {

	        myDialog = ProgressDialog.show(DaijianSucActivity.this, "", "请等待。。。", true);

	    }
	public void complete(){
		show();
		  // A loader is started only when none exists under SUC; onLoadFinished destroys it, so
		  // the next tap sends a new request.
		  Loader<JsonBeanBase> loader = getLoaderManager().getLoader(SUC);
		  if(loader == null){
		  	getLoaderManager().initLoader(SUC, null, msgAsyncTaskLoaderCallback);
		  }
	}
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
        	String url = "https://api.cardriver.example/api/Driver/DriverCencalRegister";
        	Map<String, String> listParam = new HashMap<String, String>();	
            // The driver ID is read when the loader is built, so it must already be set in the
            // shared bean.
            listParam.put("DriverID", GlobalShare.getDaijianbean().getDriverID());
        	
    		return new BaseLoader(DaijianSucActivity.this, 1, 
    				url, listParam, JsonBeanBase.class);
        }

        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
        	// The dialog is dismissed before the result is checked, so it closes on success, on
        	// failure and on a null result.
        	if (myDialog!= null) {
		    	  		myDialog.dismiss();
		    	  	}
        	if(result != null){
        		if (result.isSucc()) {
        			setResult(SUC);
        			finish();
				}else{
					CommonTools.showInfoDlg(DaijianSucActivity.this, "提示",
							result.getErrorMsg());
				}
        	}
        	else{
        		CommonTools.showInfoDlg(DaijianSucActivity.this, "提示", "网络错误");
        	}
            // Destroying the loader lets a later tap repeat the request after an error.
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
