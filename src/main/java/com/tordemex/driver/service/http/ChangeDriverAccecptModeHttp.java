/*
 * Sends the driver's order-acceptance settings (driver type from SpUtils, distance, order type) as
 * a POST. It reports the outcome to observers in a Bundle tagged under "http_type" with
 * CHANGE_DRIVER_ACCECPT_MODE. On success the bundle also holds the parsed BaseBean under
 * "response". On failure it holds only the tag, so observers can tell the two apart by whether
 * "response" is there.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.SpUtils;

import org.apache.http.Header;

/**
 * 修改司机接单模式接口
 *
 */
public class ChangeDriverAccecptModeHttp extends BaseHttpUtil {

	/**
	 * Holds the same context passed to the superclass, which keeps its own copy.
	 */
	private Context context;

	public static final String CHANGE_DRIVER_ACCECPT_MODE = "change_driver_accecpt_mode";

	public ChangeDriverAccecptModeHttp(Context context) {
		super(context);
		this.context = context;

	}

	public void changeDriverAccecptMode(int accecptDistance, int accecptOrderType) {
		RequestParams params = new RequestParams();
		params.put("DriverType", SpUtils.getUserDriverType(context));
		params.put("AccecptDistance", accecptDistance);
		params.put("AccecptOrderType", accecptOrderType);

		LogUtils.e("--听单类型-->" + accecptOrderType);

		// Posted to GET_DRIVER_STATUS and tied to this.context, so cancelRequest on this instance
		// can cancel it.
		client.post(this.context, HttpUrl.GET_DRIVER_STATUS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String data = new String(responseBody);
						LogUtils.e(" 修改司机听单模式--->" + data);
						// parseObject returns null on bad JSON, in which case "response" holds
						// null and observers must check it.
						BaseBean changeModelBean = parseObject(data, BaseBean.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("response", changeModelBean);
						bundle.putString("http_type", CHANGE_DRIVER_ACCECPT_MODE);
						// Observable skips notifyObservers unless setChanged is called first, so
						// the two calls must stay in this order.
						setChanged();
						notifyObservers(bundle);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody != null) {
							String data = new String(responseBody);
							LogUtils.e(statusCode + "   修改司机听单模式--->" + data);
						}
						// A 401 fires the logout listener before observers get the failure bundle.
						checkPermission(statusCode, responseBody);
						Bundle bundle = new Bundle();
						bundle.putString("http_type", CHANGE_DRIVER_ACCECPT_MODE);
						setChanged();
						notifyObservers(bundle);
					}
				});
	}



}
