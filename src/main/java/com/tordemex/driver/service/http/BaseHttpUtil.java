/*
 * Base class for the HTTP request classes. Each instance builds its own AsyncHttpClient with no
 * retries, a 10 second timeout and a Basic Authorization header taken from SpUtils. It extends
 * Observable so subclasses can hand results to observers. Subclass failure callbacks pass through
 * checkPermission, which logs the body and calls the logout listener on status 401. Two static
 * helpers turn JSON text into a bean and return null when parsing fails.
 */
package com.tordemex.driver.service.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.tordemex.driver.tools.OnLoginOutListener;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.SpUtils;

import java.util.Observable;

public class BaseHttpUtil extends Observable {

    Context context;

    public AsyncHttpClient client;

    OnLoginOutListener listener ;

    public BaseHttpUtil(Context context) {

        this.context = context;

        client = new AsyncHttpClient();

        // Zero retries and a timeout of 10000 ms, so a slow or failed request reaches onFailure
        // once, without being repeated.
        client.setMaxRetriesAndTimeout(0, 10000);

        // The credential is read once, when the instance is built, and is sent with every request
        // this client makes.
        client.addHeader("Authorization",
                "Basic " + SpUtils.getAuthorization(context));
        // 页面自己的请求返回401时由页面处理掉线
        if (context instanceof OnLoginOutListener) {
            // The listener is taken from the context only when it implements OnLoginOutListener;
            // setOnLoginOutListener can replace it later.
            listener = (OnLoginOutListener) context;
        }
    }

    public void cancelRequest() {

        // Cancels every request tied to this context, and the true flag also interrupts requests
        // already running.
        client.cancelRequests(context, true);
    }

    /**
     * Any exception from fastjson is swallowed and null returned, and the stack trace is printed
     * only when the exception has a cause, so callers must handle a null bean.
     */
    public static <T> T parseObject(String data, Class<T> clazz) {
        T parseObject = null;
        try {
            parseObject = JSON.parseObject(data, clazz);
        } catch (Exception e) {
            if (e.getCause() != null)
                e.printStackTrace();
        }
        return parseObject;
    }
    /**
     * Only JsonSyntaxException is caught and turned into a null result; any other exception from
     * Gson reaches the caller.
     */
    public static <T> T parseObjectForGson(String data, Class<T> clazz) {
        T convertObj = null;
        try {
            Gson gson = new Gson();
            convertObj = gson.fromJson(data, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return convertObj;
    }

    public void setOnLoginOutListener(
            OnLoginOutListener onloginOutListener) {
        this.listener = onloginOutListener ;
    }

    /**
     * A null body skips the log, and the 401 check still runs.
     */
    public void checkPermission(int statusCode, byte[] responseBody) {
        if (responseBody != null) {
            String data = new String(responseBody);
            LogUtils.e("--onFailure--->" + statusCode + "     --->" + data);
        }
        if(statusCode == 401) {
            if(listener!=null) {
                listener.onLoginOut();
            }
        }
    }

}
