/*
 * Fetches share content with a parameterless GET and publishes the parsed ShareBean to observers,
 * tagged WEIXIN_SHARE. A failure publishes only the tag, after checkPermission has seen the status
 * and body.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.model.jsonbean.ShareBean;
import com.tordemex.driver.utils.LogUtils;

import org.apache.http.Header;

public class ShareHttpUtils extends BaseHttpUtil {
	/** 微信分享 **/
	public static final String WEIXIN_SHARE = "weixin_share";

	public ShareHttpUtils(Context context) {
		super(context);
	}

	/**
	 * shareType is never sent to the server. The callback captures it and echoes it back as
	 * share_type, so the observer knows which share the caller asked for.
	 */
	public void getShareMsg(final int shareType) {
		RequestParams params = new RequestParams();
		client.get(context, "https://page.driverservice.example/Driver/ShareReturnUrl", params,
				new AsyncHttpResponseHandler() {
					// 服务器成功响应请求时的调用
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonString = new String(responseBody);
						LogUtils.e("jsonString------>"+jsonString);
						ShareBean model = parseObject(jsonString,
								ShareBean.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("response", model);
						bundle.putInt("share_type", shareType);
						bundle.putString("http_type", WEIXIN_SHARE);
						setChanged();
						notifyObservers(bundle);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						checkPermission(statusCode, responseBody);
						Bundle b = new Bundle();
						b.putString("http_type", WEIXIN_SHARE);
						setChanged();
						notifyObservers(b);
					}
				});
	}
}
