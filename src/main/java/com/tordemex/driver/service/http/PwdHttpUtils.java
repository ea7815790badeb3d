/*
 * Sends the password-change, forgotten-password and SMS-verification-code requests through the
 * asynchronous client held by BaseHttpUtil, and reports each outcome to observers as a Bundle.
 * Every callback tags the bundle with one of this class's http_type constants, so one observer can
 * tell the three calls apart. Successful calls also attach the parsed body under "response".
 * Failures pass the status and body to checkPermission and attach only the tag. Each method
 * returns at once and its result arrives later in a callback, so observers should be registered
 * before calling.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.model.jsonbean.CancelOrderBean;
import com.tordemex.driver.utils.LogUtils;

import org.apache.http.Header;

public class PwdHttpUtils extends BaseHttpUtil {
    /** 修改密码 **/
    public static final String CHANGE_PWD = "change_pwd";
    /** 忘记密码 **/
    public static final String FORGET_PWD = "forget_pwd";

    /** 获取验证码 **/
    public static final String GET_SMS_CODE = "get_sms_code";

    public PwdHttpUtils(Context context) {
        super(context);
    }

    /**
     * Posts the old and new password as form parameters. The reply is parsed as CancelOrderBean
     * rather than BaseBean, so observers of CHANGE_PWD must cast "response" to that type.
     */
    public void changePwd(String OldPassword, String NewPassword) {
        RequestParams params = new RequestParams();

        params.put("OldPassword", OldPassword);
        params.put("NewPassword", NewPassword);

        client.post(context, "https://api2.driverservice.example/api/v2/account/setting/password/reset", params, new AsyncHttpResponseHandler() {
            // 服务器成功响应请求时的调用
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before logging and parsing
                // it.
                String jsonString = new String(responseBody);
                LogUtils.e("修改密码--->" + jsonString);
                CancelOrderBean response = parseObject(jsonString, CancelOrderBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", CHANGE_PWD);
                bundle.putSerializable("response", response);
                setChanged();
                notifyObservers(bundle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure bundle has no "response" key, which is how observers tell a failed
                // call from a successful one.
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", CHANGE_PWD);
                setChanged();
                notifyObservers(bundle);
            }

        });
    }

    /**
     * All five values are sent as given. Nothing here checks that NewPassword equals CheckPassword
     * or that any field is non-empty, so callers must validate before calling.
     */
    public void forgetPwd(String Mobile, String ValidateCode, String IDCard, String NewPassword, String CheckPassword) {
        RequestParams params = new RequestParams();

        params.put("Mobile", Mobile);
        params.put("ValidateCode", ValidateCode);
        params.put("IDCard", IDCard);
        params.put("NewPassword", NewPassword);
        params.put("CheckPassword", CheckPassword);

        client.post(context, "https://api2.driverservice.example/api/v2/driver/forget", params, new AsyncHttpResponseHandler() {
            // 服务器成功响应请求时的调用
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = new String(responseBody);
                LogUtils.e("忘记密码--->" + jsonString);
                BaseBean response = parseObject(jsonString, BaseBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", FORGET_PWD);
                bundle.putSerializable("response", response);
                setChanged();
                notifyObservers(bundle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", FORGET_PWD);
                setChanged();
                notifyObservers(bundle);
            }

        });
    }
    
    public void getSmsCode(String sender) {
        RequestParams params = new RequestParams();
        params.put("sender", sender);
        // sender is passed through unchanged, and codeType is fixed at 3 for every request this
        // method makes.
        params.put("codeType", 3);
        // Unlike the two password calls this is a GET, so the parameters travel in the query
        // string.
        client.get(context, "https://api2.driverservice.example/api/v2/verificationcode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = new String(responseBody);
                LogUtils.e("获取短信验证码--->" + jsonString);
                BaseBean response = parseObject(jsonString, BaseBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", GET_SMS_CODE);
                bundle.putSerializable("response", response);
                setChanged();
                notifyObservers(bundle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", GET_SMS_CODE);
                setChanged();
                notifyObservers(bundle);
            }
        });
    }
}
