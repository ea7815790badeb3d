/*
 * Uploads a driver avatar and then records its path on the account, reporting each outcome to
 * observers. uploadAvater sends the picture file as a PUT request. uploadAvaterSetting sends a
 * path string as a POST request. Every outcome ends in setChanged plus notifyObservers with a
 * Bundle whose "type" key names the request. A parsed bean is stored under "response" only on
 * success, so observers can tell failure by its absence. Nothing in this class chains the two
 * calls.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.model.jsonbean.UploadAvaterBean;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 文件上传
 */
public class UploadFileHttp extends BaseHttpUtil {

	/**
	 * 上传头像的类型. ==>upload_file
	 */
	public static final String UPLOAD_FILE = "upload_file";
	/**
	 * 设置头像的类型. ==>upload_file_setting
	 */
	public static final String UPLOAD_FILE_SETTING = "upload_file_setting";

	public UploadFileHttp(Context context) {
		super(context);
	}

	/**
	 * 上传头像. ==>uploadAvater
	 * 
	 * @param filePaht
	 *            头像绝对路径
	 */
	public void uploadAvater(String filePaht) {

		File file = new File(filePaht);

		// A missing file sends no request. The user gets a toast, and observers receive an
		// UPLOAD_FILE bundle without "response", the same shape as a network failure.
		if (!file.exists()) {

			ToastUtils.showStaticShortToast(context, "上传头像失败");

			Bundle bundle = new Bundle();
			bundle.putString("type", UPLOAD_FILE);
			setChanged();
			notifyObservers(bundle);

		} else {
			RequestParams params = new RequestParams();
			try {
				// The multipart form field carrying the image is named "driverAvater".
				params.put("driverAvater", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The request runs asynchronously, and one of the two callbacks below later notifies
			// observers.
			client.put(context,
					"https://api2.rideservice.example/api/v2/file/upload",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The body is decoded with the platform default charset before
							// parsing.
							String response = new String(responseBody);
							LogUtils.e("--上传头像-->" + response);

							// parseObject comes from BaseHttpUtil. The resulting bean is the only
							// payload observers get for a successful upload.
							UploadAvaterBean bean = parseObject(response,
									UploadAvaterBean.class);

							Bundle bundle = new Bundle();
							bundle.putString("type", UPLOAD_FILE);
							bundle.putSerializable("response", bean);
							setChanged();
							notifyObservers(bundle);

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// checkPermission sees the status code and body before observers are
							// told. The bundle carries only the type, which marks the upload as
							// failed.
							checkPermission(statusCode, responseBody);
							Bundle bundle = new Bundle();
							bundle.putString("type", UPLOAD_FILE);
							setChanged();
							notifyObservers(bundle);
						}
					});

		}

	}

	/**
	 * 设置头像(上传完毕后)==>uploadAvaterSetting
	 * 
	 * @param path
	 *            头像路径
	 */
	public void uploadAvaterSetting(String path) {

		RequestParams params = new RequestParams();
		LogUtils.e("---上传头像路径----url-------->" + path);
		// The path is sent as the single form field "Value".
		params.put("Value", path);
		// This is a POST rather than a PUT. Success and failure bundles have the same shape as in
		// uploadAvater but are keyed UPLOAD_FILE_SETTING.
		client.post(context,
				"https://api2.rideservice.example/api/v2/account/setting/field?fieldName=avatar",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String response = new String(responseBody);
						LogUtils.e("-- 设置头像-->" + response);

						// Only the common BaseBean fields are parsed from this reply.
						BaseBean bean = parseObject(response, BaseBean.class);

						Bundle bundle = new Bundle();
						bundle.putString("type",
								UPLOAD_FILE_SETTING);
						bundle.putSerializable("response", bean);
						setChanged();
						notifyObservers(bundle);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						checkPermission(statusCode, responseBody);
						Bundle bundle = new Bundle();
						bundle.putString("type",
								UPLOAD_FILE_SETTING);
						setChanged();
						notifyObservers(bundle);
					}
				});

	}

}
