/*
 * Shows a titled web page that can ask the app for an image upload. After each page finishes
 * loading, a bridge script is injected so the page can detect the app. Two addresses are
 * intercepted: one saves the ID query parameter and opens the picture dialog, the other closes the
 * screen. The chosen picture is uploaded through UploadFileHttp, which reports back through
 * update; on success the page's UploadCallback function is called with the saved ID, the resource
 * GUID and the file URL.
 */
package com.tordemex.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.model.jsonbean.UploadAvaterBean;
import com.tordemex.driver.service.http.UploadFileHttp;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.utils.WebViewUtils;
import com.tordemex.driver.widget.DialogTakePic;

import java.util.Observable;
import java.util.Observer;

public class JoinVebViewAct extends BaseAct implements Observer {

	private WebView wvMore;
	private ProgressBar pbWeb;
	private TextView tvTitle;
	private LinearLayout lltBack;
	DialogTakePic dialogTakePic;
    private UploadFileHttp uploadFileHttp;
    /**
     * ID from the most recent upload request; update reads it later to address the page callback,
     * so it must be saved before the dialog opens.
     */
    String id;
    // 页面加载完成后注入的桥接脚本
    String bridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_vebview);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String titleString = intent.getStringExtra("title");

		wvMore = (WebView) findViewById(R.id.wvMore);
		pbWeb = (ProgressBar) findViewById(R.id.pbWeb);

        uploadFileHttp = new UploadFileHttp(this);
        uploadFileHttp.addObserver(this);

        WebViewUtils.initWebView(wvMore, pbWeb);
        // Stores false under tag_web_loaded before the first load starts.
        wvMore.setTag(R.id.tag_web_loaded,false);
        wvMore.loadUrl(url);
        wvMore.setWebViewClient(new MyWebViewClient());
        
		// The script adds a script element to the page head that defines rulaiJsBridge and
		// getRulaiJSBridge, whose result has isApp set to true.
		String js="var script = document.createElement('script');"
				+ "script.type = 'text/javascript';"
				+ "script.text = \" var rulaiJsBridge=1;function getRulaiJSBridge() { return { isApp:true,platform:'ios'}}\";"
				+ "document.getElementsByTagName('head')[0].appendChild(script);";
		// The javascript: prefix makes loadUrl run the code inside the current page instead of
		// navigating away.
		bridge = "javascript:"+js;

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(titleString);

		lltBack = (LinearLayout) findViewById(R.id.lltBack);
		lltBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back button walks back through the page history first and closes
				// the screen only when no history is left.
				if (wvMore.canGoBack()) {
					wvMore.goBack();
				} else {
					finish();
				}
			}
		});

	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule; returning true consumes the key so the
        // activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMore.canGoBack()) {
            wvMore.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



	// 监听webview加载走向
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.e("-----url------->" + url);
            // A contains match lets query strings follow the address. Returning true stops the
            // WebView from navigating, so the current page stays loaded while the user picks a
            // picture.
            if (url.contains("http://page.driverapp.example/Home/Index2")) {
                // 页面请求上传图片，取ID参数
                id = Uri.parse(url).getQueryParameter("ID");
                needUploadImage();
                return true;
            } else if (url.contains("http://page.driverapp.example/Home/Download")) {
                finish();
                return true;
            }


			return false;
				
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every finished page, so pages reached by links or by going back also
			// receive the bridge.
			view.loadUrl(bridge);
		}
	}

    public void needUploadImage(){
        dialogTakePic = new DialogTakePic(this);
        dialogTakePic.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Exceptions here are printed and the result is dropped; the upload starts only when
            // the dialog returns a non-null picture URI.
            Uri uri = dialogTakePic.activityResult(requestCode, resultCode, data);
            if (uri != null) {
                // The loading dialog stays up until update receives the upload response and
                // cancels it.
                dialogLoading.show();
                uploadFileHttp.uploadAvater(uri.getPath());
                dialogTakePic.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void update(Observable observable, Object data) {

        // The dialog is cancelled on every notification, before the type is checked.
        if(dialogLoading.isShowing()){
            dialogLoading.cancel();
        }
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("type");
        // Only upload_file responses are handled: a null response is shown as a network failure,
        // code 0 as success and any other code as an upload failure.
        if (!TextUtils.isEmpty(type) && type.equals("upload_file")) {
            UploadAvaterBean uploadAvaterBean = (UploadAvaterBean) bundle.getSerializable("response");
            if(uploadAvaterBean!=null){
                if(uploadAvaterBean.getCode()==0){
                    // UploadCallback("@ID","@ResourceGUID",“@FileUrl”）
                    if(!TextUtils.isEmpty(id)){
                        // 转义ID，避免拼接进JS字符串时被注入
                        String safeId = id.replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled before quotes are escaped, so an ID such as a'b
                        // becomes a\'b and stays inside the single-quoted JS argument.
                        String callback = "UploadCallback('"+safeId+"','"+uploadAvaterBean.getValue().getResourceGUID()+"','"+uploadAvaterBean.getValue().getFileUrl()+"')";
                        wvMore.loadUrl("javascript:"+callback);
                    }
                }else{
                    // 上传失败
                    ToastUtils.showStaticShortToast(this,"上传图片失败");
                }
            }else{
                // 网络不好
                ToastUtils.showStaticShortToast(this,"网络连接失败，请检查您的网络");
            }
        }
    }
}
