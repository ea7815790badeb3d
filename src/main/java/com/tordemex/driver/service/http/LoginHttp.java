/*
 * Holds two driver-app requests: a login POST and a version-check GET. Each reports to observers
 * through a Bundle whose "type" key is LOGIN or UPDATE_APP. The parsed bean is added under
 * "response" only on success. Failures first go through checkPermission, so a 401 can trigger
 * logout. login installs a persistent cookie store on the inherited client before posting, so
 * cookies set by the server are kept for later requests made through that client.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.model.jsonbean.LoginBean;
import com.tordemex.driver.model.jsonbean.UpdateBean;
import com.tordemex.driver.utils.LogUtils;

import org.apache.http.Header;

/**
 * 用户登录
 * 
 * 
 */
public class LoginHttp extends BaseHttpUtil {

	public static final String LOGIN = "login";	//司机app登录
	
	public static final int LOGIN_TYPE = 1 ;
	
	public static final int LOGIN_GET_CODE = 2;

	public static final String UPDATE_APP="update_app";//检查更新

	public LoginHttp(Context context) {
		super(context);
	}

	/**
	 * Sends Tel, Password and DriverType as form fields to LOGIN_UIL.
	 */
	public void login(String tel, String password, int driverType) {
		//设置自动保存
		RequestParams params = new RequestParams();
		// loopj's PersistentCookieStore keeps cookies in app storage, so they outlive this call.
		// It replaces whatever cookie store the client had before.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		params.put("Password", password);
		params.put("DriverType", driverType);
		params.put("Tel", tel);
		client.post(context, HttpUrl.LOGIN_UIL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				Log.e("------>", "---login->" + data);
				// Null when the body is not valid JSON for LoginBean, so observers must check
				// "response".
				LoginBean login = parseObject(data, LoginBean.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", LOGIN);
				bundle.putSerializable("response", login);
				// setChanged must come before notifyObservers or observers get nothing.
				setChanged();
				notifyObservers(bundle);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure bundle has only the type, so observers detect failure by the absent
				// "response".
				checkPermission(statusCode, responseBody);
				Bundle bundle = new Bundle();
				bundle.putString("type", LOGIN);
				setChanged();
				notifyObservers(bundle);
			}
		});
	}

	/**
	 * Asks UPDATE_APP whether a newer build exists for the given version code.
	 */
	public void updateApp(int versionsCode) {
		RequestParams rp = new RequestParams();

		// The version code is sent as a string, and the platform field is sent under the key
		// "plamform" with the fixed value 4.
		rp.put("VersionsCode",versionsCode+"");
		rp.put("plamform",4);

		// A GET, so the params travel in the query string, e.g. VersionsCode=12 and plamform=4 for
		// version 12.
		client.get(context, HttpUrl.UPDATE_APP, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				LogUtils.e("---UpdateBean->"+data);
				// Null when parsing fails, and it is still placed in the bundle.
				UpdateBean updateBean = parseObject(data,UpdateBean.class);

				Bundle bundle = new Bundle();
				bundle.putString("type", UPDATE_APP);
				bundle.putSerializable("response", updateBean);
				setChanged();
				notifyObservers(bundle);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A 401 here also fires the logout listener before observers are told.
				checkPermission(statusCode, responseBody);
				Bundle bundle = new Bundle();
				bundle.putString("type", UPDATE_APP);
				setChanged();
				notifyObservers(bundle);
			}
		});

	}

}
