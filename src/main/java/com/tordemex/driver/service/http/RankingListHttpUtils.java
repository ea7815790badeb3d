/*
 * Fetches one page of the driver ranking list with a GET request and publishes the parsed
 * RankingListBean to observers, tagged GET_RANKING_LIST. A failure publishes the same tag without
 * a response, after checkPermission has seen the status and body.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.model.jsonbean.RankingListBean;
import com.tordemex.driver.utils.LogUtils;

import org.apache.http.Header;

public class RankingListHttpUtils extends BaseHttpUtil {
    /** 获取排行榜 **/
    public final static String GET_RANKING_LIST = "get_ranking_list";

    public RankingListHttpUtils(Context context) {
        super(context);
    }

    /**
     * 获取排行榜
     */
    public void getRankingList(int index) {
        // page is the caller's index unchanged and pagepercount is fixed at 10. Reading more of
        // the list means calling again with the next index, and each call notifies observers
        // separately.
        RequestParams params = new RequestParams();
        params.put("page", index);
        params.put("pagepercount", 10);
        LogUtils.e("获取排行榜--->");
        client.get(context, "https://api2.driverservice.example/api/v2/driver/ranking", params, new AsyncHttpResponseHandler() {
            // 服务器成功响应请求时的调用
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = new String(responseBody);
                LogUtils.e("获取排行榜--->" + jsonString);
                RankingListBean response = parseObject(jsonString, RankingListBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", GET_RANKING_LIST);
                bundle.putSerializable("response", response);
                setChanged();
                notifyObservers(bundle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", GET_RANKING_LIST);
                setChanged();
                notifyObservers(bundle);
            }

        });
    }
}
