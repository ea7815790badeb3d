/*
 * Sends the driver app's REST calls asynchronously through the inherited client: going on and off
 * duty, heartbeat location upload, order status changes and order lists, driver status and info,
 * voice resource lookup, unread messages and complaints. Every request method builds its
 * parameters, fires the request and returns at once. When the response arrives, the handler parses
 * the body into a bean and publishes a Bundle to observers through setChanged then
 * notifyObservers. The Bundle's "http_type" string, one of the constants below, tells observers
 * which call finished. The parsed bean sits under "response" on success and is absent on failure.
 * Only the latest heartbeat handle is kept, so that request can be cancelled.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.model.jsonbean.DriverInfo;
import com.tordemex.driver.model.jsonbean.DriverStatusBean;
import com.tordemex.driver.model.jsonbean.HeartBeatBean;
import com.tordemex.driver.model.jsonbean.HeartbeatUploadBean;
import com.tordemex.driver.model.jsonbean.IntegerBean;
import com.tordemex.driver.model.jsonbean.MessageBean;
import com.tordemex.driver.model.jsonbean.MyOrderBeanBase;
import com.tordemex.driver.model.jsonbean.OrderBeanBase;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.model.jsonbean.OrderStatusBean;
import com.tordemex.driver.model.jsonbean.VoiceAddressBean;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.utils.ToastUtils;

import org.apache.http.Header;

/**
 * Each request method is independent and shares no state with the others, except the heartbeat
 * methods, which share heartRequest.
 */
public class MainHttp extends BaseHttpUtil {

    /**
     * Values put under the "http_type" key of every published Bundle, so an observer can switch on
     * this string to know which request the Bundle answers. Changing a value means changing every
     * observer that compares against it.
     */
    public static final String TYPE_DRIVER_STATUS_OFFLINE = "offline";
    public static final String TYPE_DRIVER_STATUS_ONLINE = "online";
    public static final String TYPE_DRIVER_HEART_BEAT = "heart_beat";
    public static final String TYPE_DRIVER_UPDATE_ORDER = "update_order";
    public static final String TYPE_DRIVER_GET_ORDER_NOW = "order_now";
    public static final String TYPE_DRIVER_GET_ORDER_LIST_UNFINISHED = "type_driver_get_order_list_unfinished";
    public static final String TYPE_DRIVER_GET_ORDER_LIST_ALL_UNFINISHED = "type_driver_get_order_list_all_unfinished";

    public static final String TYPE_DRIVER_GET_ORDER_LIST_QUERY = "type_driver_get_order_list_query";
    public static final String TYPE_DRIVER_STATUS = "driver_status";
    public static final String TYPE_GET_VOICE_ADDRESS= "get_voice_address";
    public static final String TYPE_GET_DRIVER_INFO ="get_driver_info";
    public static final String TYPE_GET_UN_READ_MSG = "type_get_un_read_msg";
    public static final String TYPE_SET_MSG_READED = "type_set_msg_readed";
    public static final String TYPE_DRIVE_COMPLAINT = "type_drive_complaint";
    private RequestHandle requestHandle;
    /**
     * 心跳上去的handle
     */
    RequestHandle heartRequest;

    public MainHttp(Context context) {
        super(context);
    }

    /**
     * 司机上班
     */
    public void online(int status, final String actName) {
        // Publishes with http_type "online" and echoes actName back, so the observer can tell
        // which screen started the call.
        RequestParams rp = new RequestParams();
        // The caller's status value is sent as-is. The same endpoint serves offine, so this value,
        // not the method name, decides the state the server records.
        rp.put("Status", status);

        // The driver type stored for the user is read through SpUtils on each call, so a change to
        // it affects the next request without rebuilding this object.
        rp.put("DriverType", SpUtils.getUserDriverType(context));
        client.post(context, "https://api2.ride.example/api/v2/driver/status", rp, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before parsing.
                String response = new String(responseBody);
                Log.e("online", "online = " + response);

                IntegerBean integer = parseObject(response, IntegerBean.class);

                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_STATUS_ONLINE);
                bundle.putSerializable("response", integer);
                bundle.putString("actName", actName);
                // setChanged must come before notifyObservers, because in the Observable pattern
                // notifyObservers only notifies when the changed flag is set. Without it,
                // observers would never hear about this result.
                setChanged();
                notifyObservers(bundle);
            }

            // Failure still notifies with the same http_type and actName but no "response" key.
            // Observers detect failure by that missing key rather than by a status code.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_STATUS_ONLINE);
                bundle.putString("actName", actName);
                setChanged();
                notifyObservers(bundle);
            }
        });
    }

    /**
     * 司机下班
     */
    public void offine(int status, final String actName) {

        // Identical to online apart from publishing http_type "offline", so the result is routed
        // to whichever observer handles going off duty.
        RequestParams rp = new RequestParams();
        rp.put("Status", status);
        rp.put("DriverType", SpUtils.getUserDriverType(context));
        client.post(context, "https://api2.ride.example/api/v2/driver/status", rp, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.e("offline", "offline = " + response);

                IntegerBean integer = parseObject(response, IntegerBean.class);

                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_STATUS_OFFLINE);
                bundle.putSerializable("response", integer);
                bundle.putString("actName", actName);
                setChanged();
                notifyObservers(bundle);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("actName", actName);
                bundle.putString("http_type", TYPE_DRIVER_STATUS_OFFLINE);
                setChanged();
                notifyObservers(bundle);

            }
        });

    }

    /**
     * 心跳数据上传
     *
     * @param heartbeatUploadBean 心跳上传数据
     */
    public void updateDriverLocation(final int driverHBType, final HeartbeatUploadBean heartbeatUploadBean, boolean isNeedSave, int no) {

        // Fields come from the caller's heartbeat bean; Lat and Long are read through the bean's
        // own getters.
        RequestParams rp = new RequestParams();
        rp.put("Oid", heartbeatUploadBean.getOrderID());
        rp.put("Distance", heartbeatUploadBean.getDistanceTotal());
        rp.put("OnlineTime", heartbeatUploadBean.getOnlineTime());
        rp.put("Lat", heartbeatUploadBean.getLatitude());
        rp.put("Long", heartbeatUploadBean.getLongtitude());
        // Save forwards the caller's isNeedSave flag to the server unchanged.
        rp.put("Save", isNeedSave);
        // Direction and city come from the application singleton at send time, not from the
        // heartbeat bean.
        rp.put("Direction", RuLaiApplication.Instance().getCurrentDirection());
        // Cid is always sent as 0 by this method.
        rp.put("Cid", 0);
        // CN is added only when a city is known. With an empty city the heartbeat still goes out,
        // but without CN.
        if(!TextUtils.isEmpty(RuLaiApplication.Instance().getCurrentCity())){
            rp.put("CN", RuLaiApplication.Instance().getCurrentCity());
        }
        // An empty city also shows a short toast and restarts location. This does not block or
        // delay the upload above, so the server may receive heartbeats with no city until location
        // recovers.
        if (TextUtils.isEmpty(RuLaiApplication.Instance().getCurrentCity())) {
            ToastUtils.showStaticShortToast(context, "定位失败");
            RuLaiApplication.Instance().reStartLocation();
        }
        // The caller's no value is passed through unchanged as "No".
        rp.put("No", no);
        LogUtils.e("  上传数据--OnlineTime---->" + heartbeatUploadBean.getOnlineTime() + "  -getCurrentCity->" + RuLaiApplication.Instance().getCurrentCity());
        // Keeps the handle so cancelUpdateDriverLocation can stop it. Each call overwrites the
        // field, so only the most recent heartbeat can be cancelled.
        heartRequest = client.post(context, "https://heart.ride.example/api/v4/heartbeat", rp, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                Log.e("heartBeat", "heartBeat = " + response);
                // The bundle is created outside the try so observers are notified even when
                // parsing throws. In that case the bundle has neither http_type nor response.
                Bundle bundle = new Bundle();

                try {

                    HeartBeatBean heartBean = parseObject(response, HeartBeatBean.class);

                    bundle.putString("http_type", TYPE_DRIVER_HEART_BEAT);
                    bundle.putSerializable("response", heartBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setChanged();
                notifyObservers(bundle);

            }

            // Failure publishes only http_type, with no response bean.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_HEART_BEAT);
                setChanged();
                notifyObservers(bundle);
            }

        });

    }

    /**
     * 取消更新司机位置-心跳包
     */
    public void cancelUpdateDriverLocation() {
        // heartRequest is null until the first heartbeat is sent, and the isCancelled check skips
        // a handle already cancelled. cancel(true) allows the in-flight request to be interrupted.
        // Calling this with nothing pending does nothing.
        if (heartRequest != null && !heartRequest.isCancelled()) {
            heartRequest.cancel(true);
        }
    }

    /**
     * 推送订单状态
     */
    public void updateOrderState(int orderId, String command) {
        // The order id goes into the path and the command into the query string. For example,
        // orderId 57 gives order/57/status with the command appended after command=.
        String url = "https://api2.ride.example/api/v2/order/" + orderId + "/status?command=" + command;
        // Sent as a PUT with null params because all input is already in the URL.
        client.put(context, url, null, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                Log.e("push", "push = " + response);
                OrderStatusBean orderStatus = parseObject(response, OrderStatusBean.class);

                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_UPDATE_ORDER);
                bundle.putSerializable("response", orderStatus);
                setChanged();
                notifyObservers(bundle);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_UPDATE_ORDER);
                setChanged();
                notifyObservers(bundle);
            }

        });

    }

    /**
     * 获取司机订单列表
     *
     * @param orderStatus 0.最新未完成的订单；4.所有未完成的订单
     * @param page        页号
     * @param itemsPerPage    每页个数
     */
    public void getDriverOrderListForStatus(final int orderStatus, int page, int itemsPerPage) {

        RequestParams rp = new RequestParams();
        // The javadoc defines type 0 as the newest unfinished order and 4 as all unfinished
        // orders. The same value picks the http_type below.
        rp.put("type", orderStatus);
        rp.put("page", page);
        rp.put("itemsPerPage", itemsPerPage);

        client.get(context, "https://api2.ride.example/api/v2/order/list", rp, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);

                if (orderStatus == 0) {
                    Log.e("order", "最新未完成的订单---->" + response);
                } else if (orderStatus == 4) {
                    Log.e("order", "所有未完成的订单---->" + response);
                }


                // Parsed with parseObjectForGson into OrderBeanBase, unlike most calls here, which
                // use parseObject.
                OrderBeanBase orderBeanBase = parseObjectForGson(response, OrderBeanBase.class);

                Bundle bundle = new Bundle();
                // Routing example: orderStatus 0 publishes the unfinished type and 4 the
                // all-unfinished type. Any other value, such as 1, leaves http_type unset, so the
                // bundle carries only orderStatus and response.
                if (orderStatus == 0) {
                    bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_LIST_UNFINISHED);
                } else if (orderStatus == 4) {
                    bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_LIST_ALL_UNFINISHED);
                }

                // orderStatus is added on success and failure alike, so an observer can tell the
                // two list kinds apart even when http_type is missing.
                bundle.putInt("orderStatus", orderStatus);
                bundle.putSerializable("response", orderBeanBase);
                setChanged();
                notifyObservers(bundle);

            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                if (orderStatus == 0) {
                    bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_LIST_UNFINISHED);
                } else if (orderStatus == 4) {
                    bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_LIST_ALL_UNFINISHED);
                }
                bundle.putInt("orderStatus", orderStatus);
                setChanged();
                notifyObservers(bundle);

            }
        });

    }

    /**
     * 所有订单
     */
    public void  getAllOrder(final int orderStatus, int page, int itemsPerPage) {

        RequestParams rp = new RequestParams();
        // Hits the same list endpoint as getDriverOrderListForStatus with type fixed at 2. The
        // result is parsed into MyOrderBeanBase and published as the query list type.
        rp.put("type", 2);
        rp.put("page", page);
        rp.put("itemsPerPage", itemsPerPage);

        client.get(context, "https://api2.ride.example/api/v2/order/list", rp, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                Log.e("order", "查询所有订单-->" + response);
                MyOrderBeanBase orderBeanBase = parseObjectForGson(response, MyOrderBeanBase.class);

                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_LIST_QUERY);
                bundle.putSerializable("response", orderBeanBase);
                setChanged();
                notifyObservers(bundle);
            }

            // Failure publishes only the query http_type, so observers see no response bean.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_LIST_QUERY);
                setChanged();
                notifyObservers(bundle);
            }
        });

    }

    /**
     * 获取当前订单的信息
     */
    public void getDriverOrderForOrderId(int orderId, final String activityName) {
        LogUtils.e("当前订单收到订单信息---orderId-> " + orderId);
        // GET with no params; the order id is the last path segment.
        client.get(context, "https://api2.ride.example/api/v2/order/" + orderId, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                LogUtils.e("order 当前订单收到订单信息----> " + response);
                OrderSingalBeanBase orderBeanBase = parseObjectForGson(response, OrderSingalBeanBase.class);

                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_NOW);
                // activityName is echoed on success and failure alike so the observer can tell
                // which screen asked for the order.
                bundle.putString("activityName", activityName);
                bundle.putSerializable("response", orderBeanBase);
                setChanged();
                notifyObservers(bundle);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                LogUtils.e("order 当前订单收到订单信息----> " + statusCode);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_GET_ORDER_NOW);
                bundle.putString("activityName", activityName);
                setChanged();
                notifyObservers(bundle);
            }
        });

    }

    /**
     * 获取司机的状态
     */
    public void getDriverStatus() {
        // Fetches the driver's real-time status with no parameters.
        client.get(context, "https://api2.ride.example/api/v2/driver/realtime", new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                LogUtils.e("DriverStatus =-获取司机状态-->" + response);
                DriverStatusBean driverStatusBean = parseObject(response, DriverStatusBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_STATUS);
                // The bean goes under "status", not "response" as in the other calls, so observers
                // of this type must read that key.
                bundle.putSerializable("status", driverStatusBean);
                setChanged();
                notifyObservers(bundle);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVER_STATUS);
                setChanged();
                notifyObservers(bundle);
            }
        });
    }

    public void getVoiceAddress(String voiceID) {
        // The voice id is appended straight to the resource path.
        client.get(context, "https://api2.ride.example/api/v2/resource/" + voiceID, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                // Parses before logging, so the raw body is logged even though the bean is already
                // built.
                VoiceAddressBean voiceAddressBean = parseObject(res, VoiceAddressBean.class);
                LogUtils.e("jsonString--->" + res);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_GET_VOICE_ADDRESS);
                bundle.putSerializable("response", voiceAddressBean);
                setChanged();
                notifyObservers(bundle);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkPermission(statusCode, responseBody);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_GET_VOICE_ADDRESS);
                setChanged();
                notifyObservers(bundle);
            }
        });

    }

    public void getDriverInfo() {
        // Fetches the driver's info with no parameters.
        client.get(context, "https://api2.ride.example/api/v2/driver/info", new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                LogUtils.e(" 获取司机信息--->" + res);
                DriverInfo driverInfo = parseObject(res, DriverInfo.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_GET_DRIVER_INFO);
                bundle.putSerializable("response", driverInfo);
                setChanged();
                notifyObservers(bundle);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Unlike the earlier calls, this failure path does not call checkPermission; it
                // only logs. The body can be null on failure, hence the guard before building a
                // String.
                if(responseBody!=null){
                    String res = new String(responseBody);
                    LogUtils.e(" 获取司机信息---onFailure>" + statusCode+"   --->"+res);
                }else{
                    LogUtils.e(" 获取司机信息---onFailure>" + statusCode);
                }
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_GET_DRIVER_INFO);
                setChanged();
                notifyObservers(bundle);
            }
        });
    }
    public void getUnReadMagList(){
        // Fetches the message list with no parameters and publishes it as the unread-message type.
        client.get(context, "https://api2.ride.example/api/v2/message/list", new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);

                LogUtils.e(" 获取未阅读消息列表--->" + res);
                MessageBean messageBean = parseObject(res, MessageBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_GET_UN_READ_MSG);
                bundle.putSerializable("response", messageBean);
                setChanged();
                notifyObservers(bundle);
            }

            // Same failure handling as getDriverInfo: logs the status and any body, skips
            // checkPermission and publishes no response.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(responseBody!=null){
                    String res = new String(responseBody);
                    LogUtils.e("获取未阅读消息列表---onFailure>" + statusCode+"   --->"+res);
                }else{
                    LogUtils.e("获取未阅读消息列表---onFailure>" + statusCode);
                }
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_GET_UN_READ_MSG);
                setChanged();
                notifyObservers(bundle);
            }
        });
    }
    public void setMsgIsReaded(int messageId){
        RequestParams rp = new RequestParams();
        // The message id travels in the query string, so the POST carries an empty RequestParams.
        client.post(context, "https://api2.ride.example/api/v2/message/review?messageID="+messageId, rp, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);

                LogUtils.e("设置图片已读--->" + res);
                // The reply is parsed only into the BaseBean that observers receive.
                BaseBean baseBean = parseObject(res, BaseBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_SET_MSG_READED);
                bundle.putSerializable("response", baseBean);
                setChanged();
                notifyObservers(bundle);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(responseBody!=null){
                    String res = new String(responseBody);
                    LogUtils.e("设置图片已读--->---onFailure>" + statusCode+"   --->"+res);
                }else{
                    LogUtils.e("设置图片已读--->---onFailure>" + statusCode);
                }
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_SET_MSG_READED);
                setChanged();
                notifyObservers(bundle);
            }
        });
    }
    public void  driveComplaint(String text,String code,long orderID,long orderItemID){
        RequestParams rp = new RequestParams();
        // Body holds the complaint text and ExtData the caller's code. The order ids are sent as
        // longs so both order and item can be identified.
        rp.put("Body",text);
        rp.put("ExtData",code);
        rp.put("OrderID",orderID);
        rp.put("OrderItemID",orderItemID);
        client.post(context, "https://api2.ride.example/api/v2/driver/complaint", rp, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);

                LogUtils.e("司机投诉--->" + res);
                BaseBean baseBean = parseObject(res, BaseBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVE_COMPLAINT);
                bundle.putSerializable("response", baseBean);
                setChanged();
                notifyObservers(bundle);
            }

            // Failure logs the status and any body, then publishes the complaint type with no
            // response bean. checkPermission is not called here.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(responseBody!=null){
                    String res = new String(responseBody);
                    LogUtils.e("司机投诉--->---onFailure>" + statusCode+"   --->"+res);
                }else{
                    LogUtils.e("司机投诉--->---onFailure>" + statusCode);
                }
                Bundle bundle = new Bundle();
                bundle.putString("http_type", TYPE_DRIVE_COMPLAINT);
                setChanged();
                notifyObservers(bundle);
            }
        });
    }

}
