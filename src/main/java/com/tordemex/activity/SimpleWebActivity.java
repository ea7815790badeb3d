/*
 * Shows a web page in a WebView under a title bar, with both taken from the launching intent's
 * extras. onCreate reads the extras, sets the cookie and builds the click listener. It then sets
 * up the views and starts the page load, and finally shows a non-cancellable waiting dialog that
 * the WebView client dismisses when a page finishes. The client opens three specific URLs in a new
 * web screen instead of loading them in place. The hardware back key walks the WebView's history
 * before leaving, and onDestroy detaches and destroys the WebView.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.util.CommonTools;

public class SimpleWebActivity extends Activity {	
	public static final String TITILE_CONTENT="titleContent";
	public static final String WEB_RUL="WEB_RUL";
	TextView title;
	WebView webView;
	String titleContent;
	String url;
	String defaultUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);    	
    	super.setContentView(R.layout.rulai_activity_webview);          
        titleContent = getIntent().getStringExtra(TITILE_CONTENT);        
    	url= getIntent().getStringExtra(WEB_RUL);
    	// The cookie is set before setupView calls loadUrl, so it is in place before the first
    	// page is requested.
    	GlobalShare.setCookie(this);
    	// clickListener must exist before setupView attaches it to the back button.
    	initClickListener();     	
    	setupView();   	
    	showWaitDialog();    	
    }
    public void setupView()
    {
    	title = (TextView)findViewById(R.id.title); 
    	if(!TextUtils.isEmpty(titleContent))
    	{
    		title.setText(titleContent);
    	}
    	
    	
    	View goback = findViewById(R.id.goback);    	
		goback.setOnClickListener(clickListener);
        		
        webView = (WebView) findViewById(R.id.webView);          
        // 启用支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);        
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());            
         
        // 加载需要显示的网页
        if(!TextUtils.isEmpty(url))
        {
        	webView.loadUrl(url);
        }     
        else
        {
        	// Without a url extra, a fixed fallback page is loaded.
        	webView.loadUrl("http://www.baidu.com");
        }     
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back navigates within the page history only while there is history;
                    // returning false otherwise lets the activity handle back and close.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();       // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        }); 
    	
    }      
    
    public void initClickListener() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
				case R.id.goback:
					goBack();
					break;
				default:					
					testDialog(v.getId());
					break;
				}				
			}
		};		
	}
    public void goBack()
    {
		finish();
    }
    View.OnClickListener clickListener;
    
    private class MyWebViewClient extends WebViewClient {
    	
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		boolean isHook = false;
    		System.out.println("url : " + url);
    		// These are exact string comparisons, so a query string or trailing slash on these
    		// URLs falls through to in-place loading.
    		if (url.equals("http://service.example/Driver/Chengjiaolv")) {
    			isHook = true;
    			CommonTools.showWebPage(SimpleWebActivity.this, "成交率", url);
    		} 
    		else if (url.equals("http://service.example/Driver/Fencheng")) {
    			isHook = true;
    			CommonTools.showWebPage(SimpleWebActivity.this, "分成", url);
    		}
    		else if (url.equals("http://service.example/Driver/Huodong")) {
    			isHook = true;
    			CommonTools.showWebPage(SimpleWebActivity.this, "活动", url);
    		}
    		else {
    			isHook = false;
    		}
    		
    		// Returning true stops this WebView from loading the URL itself; false lets it load in
    		// place.
    		return isHook;
    	}
    	
    	@Override
		public void onPageFinished(WebView view, String url) {
			hideWaitDialog();
		}
    }
  
    private ProgressDialog waitDialog = null;
    
	public void showWaitDialog() { 
		waitDialog = ProgressDialog.show(this, "", "请等待...", true, false); 		
	}

	public void hideWaitDialog() {
		if (waitDialog != null) {    	 
		    waitDialog.dismiss();
		    // Clearing the field makes later onPageFinished calls, one per loaded page, skip the
		    // dismiss.
		    waitDialog = null;
		}
	}
    public void testDialog(int value)
    {
		CommonTools.showInfoDlg(SimpleWebActivity.this, "测试", value + "");
    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁webView
		if (webView != null) {
			// Removing the WebView from its parent before destroy() keeps the view tree from
			// holding a destroyed view.
			ViewGroup parent = (ViewGroup)webView.getParent();
			if (parent != null) {
				parent.removeView(webView); 
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
}
