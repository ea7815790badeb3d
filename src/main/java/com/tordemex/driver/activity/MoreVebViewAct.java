/*
 * Opens a target page inside a WebView by first passing it through the site's external login
 * address. The stored authorization token is sent when present. Two addresses are intercepted: a
 * share-return address whose query selects the share platform, title, text and link, and an honour
 * address that opens RankingListAct. Share outcomes are reported as toasts by one shared listener.
 */
package com.tordemex.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.driver.R;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.utils.WebViewUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MoreVebViewAct extends BaseSimpleAct{

	
	private WebView wvMore;
	private ProgressBar pbWeb;
	private TextView tvTitle;
	private LinearLayout lltBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_vebview);
		
		Intent intent=getIntent();
		String url = intent.getStringExtra("url");
		String titleString = intent.getStringExtra("title");
		
		wvMore = (WebView)findViewById(R.id.wvMore);
		pbWeb = (ProgressBar)findViewById(R.id.pbWeb);
		
		WebViewUtils.initWebView(wvMore, pbWeb);
		wvMore.setWebViewClient(new MyWebViewClient());
		// Marks the page as not loaded. With a stored token, the https login address gets the
		// encoded token and returnUrl; without one, the http address gets only returnUrl.
		// Uri.encode keeps the target as a single parameter, so a?b=1 becomes a%3Fb%3D1.
		wvMore.setTag(R.id.tag_web_loaded,false);
        
        // 如果用户已经登录
        if(SpUtils.getAuthorization(this)!=null){
        	// 末尾需要连接上returnUrl
            wvMore.loadUrl("https://page.driverapp.example/auth/externalLogin?token="+Uri.encode(SpUtils.getAuthorization(this))+"&returnUrl="+Uri.encode(url));
        }else{
        	// 末尾需要连接上returnUrl
        	wvMore.loadUrl("http://page.driverapp.example/auth/externalLogin?returnUrl="+Uri.encode(url));
        }
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(titleString);
		
		lltBack = (LinearLayout)findViewById(R.id.lltBack);
		lltBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wvMore.canGoBack()) {
					wvMore.goBack();
				}else{
					finish();
				}
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMore.canGoBack()) {  
        	wvMore.goBack();  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
	
	//监听webview加载走向
	class MyWebViewClient extends WebViewClient {  
        /**
         * Returning false lets the WebView load every address not matched below.
         */
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
        	LogUtils.e("---------url--->"+url);
        	if (url.contains("http://page.driverapp.example/Driver/ShareReturnUrl")) {
    			ToastUtils.showStaticShortToast(MoreVebViewAct.this, "微信分享");
    			// 调用分享
    			String type = Uri.parse(url).getQueryParameter("type");
    			// All four share fields come from the intercepted address's query string; the
    			// shared link is returnUrl, not the page being shown.
    			String returnUrl = Uri.parse(url).getQueryParameter("returnUrl");
    			String title = Uri.parse(url).getQueryParameter("title");
    			String content = Uri.parse(url).getQueryParameter("content");
    			// Type 0 shares to a WEIXIN chat and type 1 to WEIXIN_CIRCLE; any other value
    			// shares nothing, but the address is still consumed.
    			if (type.equals("0")) {
    				//微信
    				new ShareAction(MoreVebViewAct.this)
    			    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withTitle(title)
                    .setCallback(umShareListener)
    			    .withTargetUrl(returnUrl)
    			    .withText(content)
                    .withMedia(new UMImage(MoreVebViewAct.this, R.drawable.rulai_icon))
    			    .share();
				} else if(type.equals("1")){
					// 朋友圈
					new ShareAction(MoreVebViewAct.this)
				    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withTitle(title)
                    .setCallback(umShareListener)
				    .withTargetUrl(returnUrl)
				    .withText(content)
                    .withMedia(new UMImage(MoreVebViewAct.this, R.drawable.rulai_icon))
				    .share();
				}
				// Returning true keeps the WebView on the current page instead of loading the
				// share-return address.
				return true;
			} else if (url.equals("http://page.driverapp.example/Driver/Honour")) {
				// 打开排行榜页面
				Intent intent = new Intent(MoreVebViewAct.this
						,RankingListAct.class);
				// This address is matched exactly, unlike the share address, so a query string on
				// it is not intercepted. The ranking screen opens on top and this page stays
				// behind it.
				startActivity(intent);
				return true;
			}
        	
        	return false;  
        }
	}
	
	/**
	 * Shared by both share actions; each toast starts with the platform name to show which share
	 * finished.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(MoreVebViewAct.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(MoreVebViewAct.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MoreVebViewAct.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	
}
