/*
 * Moves an order through its service stages (arriving at the passenger, starting, finishing,
 * cancelling) by sending PUT requests to the order status endpoint, with the stage named in the
 * command query parameter. Separate POST requests answer a passenger's cancellation and change the
 * destination. Calls that carry a position read it from RuLaiApplication.Instance() at call time,
 * and start and finish fall back to supplied or order-end coordinates when that position is zero.
 * Each callback publishes a Bundle tagged with an http_type constant. Most successes add the
 * parsed body under "response", and most failures run checkPermission and add only the tag.
 */
package com.tordemex.driver.service.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.model.jsonbean.CancelOrderBean;
import com.tordemex.driver.model.jsonbean.OrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.OrderStatusBean;
import com.tordemex.driver.utils.LogUtils;

import org.apache.http.Header;

public class ServiceHttp extends BaseHttpUtil {
	
	public final static String TYPE_ORDER_SERVICE_ARRIVE = "order_service_arrive";
	public final static String TYPE_ORDER_SERVICE_START = "order_service_start";
	public final static String TYPE_ORDER_SERVICE_FINISH = "order_service_finish";
	public final static String TYPE_ORDER_SERVICE_CANCEL = "order_service_finish";
	public final static String TYPE_ORDER_BACK = "type_order_back";
	public final static String TYPE_RESET_END_ADDRESS = "type_reset_end_address";
	/***司机是否同意乘客取消订单***/
	public final static String TYPE_ORDER_AGREE_CANCEL_ORDER = "type_order_agree_cancel_order";
	
	public ServiceHttp(Context context) {
		super(context);
	}
	/**
	 * 司机到达乘客处
	 */
	public void arriveOrderServicing(int orderCode, final String command, long oderItemId, final String activityName) {
		// Reads the current location several times, so getCurrentLocation() must be non-null here.
		// Unlike startOrderServicing, a zero position is sent as it is.
		RequestParams params = new RequestParams();
		params.put("OrderItemID", oderItemId);
		params.put("Lat", RuLaiApplication.Instance().getCurrentLocation().getLatitude());
		params.put("Long", RuLaiApplication.Instance().getCurrentLocation().getLongitude());
		params.put("Address", RuLaiApplication.Instance().getCurrentAddr());
		params.put("Building", RuLaiApplication.Instance().getCurrentLocation().getBuildingName());
		// command is concatenated straight into the query string, so the caller must pass a plain
		// query value.
		String url = "https://api2.driverservice.example/api/v2/order/" + orderCode + "/status?command=" + command;
		client.put(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				LogUtils.e("--到达乘客--" + jsonString);
				OrderStatusBean response = parseObject(jsonString, OrderStatusBean.class);
				Bundle bundle = new Bundle();
				// The back_per command is reported as TYPE_ORDER_BACK and never carries the parsed
				// response. Any other command is reported as an arrival with the response
				// attached. command must be non-null, since equals is called on it inside the
				// callback.
				if (command.equals("back_per")) {
					bundle.putString("http_type", TYPE_ORDER_BACK);
					bundle.putString("activityName", activityName);
				}else{
					bundle.putString("activityName", activityName);
					bundle.putString("http_type", TYPE_ORDER_SERVICE_ARRIVE);
					bundle.putSerializable("response", response);
				}
				setChanged();
				notifyObservers(bundle);
			}

			// 服务器失败调用的响应
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				checkPermission(statusCode, responseBody);
				Bundle bundle = new Bundle();
				// Uses the same branch as on success, so observers see one tag per command
				// whatever the outcome.
				if (command.equals("back_per")) {
					bundle.putString("http_type", TYPE_ORDER_BACK);
					bundle.putString("activityName", activityName);
				}else{
					bundle.putString("http_type", TYPE_ORDER_SERVICE_ARRIVE);
					bundle.putString("activityName", activityName);
				}
				setChanged();
				notifyObservers(bundle);
			}
		});
	}
	
	/**
	 * 开始服务
	 */
	public void startOrderServicing(int orderCode, String command, long oderItemId, double latidude, double longitude, String address, String building) {
		RequestParams params = new RequestParams();
		params.put("OrderItemID", oderItemId);

		// Uses the live position only when both coordinates are non-zero, and otherwise the
		// caller's latidude and longitude. For example, a live fix of (0, 116.3) counts as missing
		// and the passed pair is sent. Address and Building always come from the arguments.
		if (RuLaiApplication.Instance().getCurrentLocation().getLatitude() != 0 && RuLaiApplication.Instance().getCurrentLocation().getLongitude() != 0) {
			params.put("Lat", RuLaiApplication.Instance().getCurrentLocation().getLatitude());
			params.put("Long", RuLaiApplication.Instance().getCurrentLocation().getLongitude());
		}else{
			params.put("Lat", latidude);
			params.put("Long", longitude);
		}
		
		params.put("Address",address);
		params.put("Building",building);
		String url = "https://api2.driverservice.example/api/v2/order/" + orderCode + "/status?command=" + command;
		client.put(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				LogUtils.e("startOrder = " + jsonString);
				OrderStatusBean response = parseObject(jsonString, OrderStatusBean.class);
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_SERVICE_START);
				bundle.putSerializable("response", response);
				setChanged();
				notifyObservers(bundle);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				checkPermission(statusCode, responseBody);
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_SERVICE_START);
				setChanged();
				notifyObservers(bundle);
			}
		});
	}

	/**
	 * 完成服务
	 */
	public void finishOrderServicing(int orderCode, String command, long oderItemId, int highRoadPrice,	int roadBridgePrice, int parkingPrice, int extPrice, OrderItemsMoudel orderItemBean) {
		RequestParams params = new RequestParams();
		params.put("OrderItemID", oderItemId);

		// 定位或地址无效时使用订单终点，否则使用当前定位
		if (RuLaiApplication.Instance().getCurrentLocation().getLatitude() == 0 || RuLaiApplication.Instance().getCurrentLocation().getLongitude() == 0 || TextUtils.isEmpty(RuLaiApplication.Instance().getCurrentAddr())) {
			if (orderItemBean != null) {
				params.put("Lat", orderItemBean.getEndLatitude());
				params.put("Long", orderItemBean.getEndLongitude());
				params.put("Address", orderItemBean.getEndAddress());
				params.put("Building", orderItemBean.getEndBuilding());
			}
		}else{
			// Address comes from getAddrStr() and Building from the street of getAddress(), so
			// getAddress() must be non-null whenever the live position is used.
			params.put("Lat", RuLaiApplication.Instance().getCurrentLocation().getLatitude());
			params.put("Long", RuLaiApplication.Instance().getCurrentLocation().getLongitude());
			params.put("Address", RuLaiApplication.Instance().getCurrentLocation().getAddrStr());
			params.put("Building", RuLaiApplication.Instance().getCurrentLocation().getAddress().street);
		}
		
		// The four charges are whole-number amounts and are sent on every call, zero included.
		params.put("HighRoadPrice", highRoadPrice);
		params.put("RoadBridgePrice", roadBridgePrice);
		params.put("ParkingPrice", parkingPrice);
		params.put("ExtPrice", extPrice);
		String url = "https://api2.driverservice.example/api/v2/order/" + orderCode + "/status?command=" + command;
		client.put(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				Log.e("push", "push = " + jsonString);
				OrderStatusBean response = parseObject(jsonString, OrderStatusBean.class);
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_SERVICE_FINISH);
				bundle.putSerializable("response", response);
				setChanged();
				notifyObservers(bundle);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				checkPermission(statusCode, responseBody);
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_SERVICE_FINISH);
				setChanged();
				notifyObservers(bundle);
			}
		});
	}

	/**
	 * 取消订单
	 */
	public void cancelOrderServicing(int orderCode, String command,
			long oderItemId, String txt) {
		RequestParams params = new RequestParams();
		// txt is sent as CancelRemark, and no location goes with a cancellation.
		params.put("OrderItemID", oderItemId);
		params.put("CancelRemark", txt);
		String url = "https://api2.driverservice.example/api/v2/order/" + orderCode
				+ "/status?command=" + command;
		client.put(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				Log.e("push", "push = " + jsonString);
				CancelOrderBean response = parseObject(jsonString,
						CancelOrderBean.class);
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_SERVICE_FINISH);
				bundle.putSerializable("response", response);
				setChanged();
				notifyObservers(bundle);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				checkPermission(statusCode, responseBody);
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_SERVICE_CANCEL);
				setChanged();
				notifyObservers(bundle);
			}
		});
	}
	
	
	/**
	 * 是否允许乘客取消订单
	 * @param isAgree				true=同意  false=不同意
	 * @param driverNoAcceptReason	不同意理由
	 */
	public void isAgreePassengerCancelOrder(boolean isAgree, int orderCode, String driverNoAcceptReason) {
		RequestParams params = new RequestParams();
		// isAgree is sent as a boolean form value, and driverNoAcceptReason is sent even when
		// isAgree is true.
		params.put("isAgree", isAgree);
		params.put("driverNoAcceptReason", driverNoAcceptReason);
		String url = "https://api2.driverservice.example/api/v2/order/" + orderCode + "/cancel";
		client.post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				LogUtils.e("---取消行程--onSuccess>" + jsonString);
				
				// The body is logged but not parsed. The bundle holds only http_type, both here
				// and on failure.
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_AGREE_CANCEL_ORDER);
				setChanged();
				notifyObservers(bundle);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				checkPermission(statusCode, responseBody);
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_ORDER_AGREE_CANCEL_ORDER);
				setChanged();
				notifyObservers(bundle);
			}
		});
	}
	
	/**
	 * 修改订单终点地址
	 */
	public void  resetEndAddress(int orderCode,double latidude, double longitude,
			String building,String address) {
		RequestParams params = new RequestParams();
		// Coordinates are sent under the keys Latidude and Longitude, which differ from the Lat
		// and Long keys used by the status calls.
		params.put("Latidude",latidude);
		params.put("Longitude",longitude);
		params.put("Address",address);
		params.put("Building",building);
		LogUtils.e("-修改终点地址--address->" + address + "   Building--->" + building);
		String url = "https://api2.driverservice.example/api/v2/order/" + orderCode + "/endAddress";
		client.post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				if (jsonString != null) {
					LogUtils.e("-修改终点地址--->" + jsonString);
				}
				BaseBean response = parseObject(jsonString, BaseBean.class);
				Bundle bundle = new Bundle();
				// Observers read the outcome from "code". On success it is the code field of the
				// parsed body; on failure it is the HTTP status, for example 500. No "response" is
				// attached on either path.
				bundle.putInt("code",response.getCode());
				bundle.putString("http_type", TYPE_RESET_END_ADDRESS);
				setChanged();
				notifyObservers(bundle);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// This failure path does not call checkPermission. The body is only logged, and
				// only when one is present.
				if (responseBody != null) {
					String jsonString = new String(responseBody);
					LogUtils.e("code--->" + statusCode +"  --->" + jsonString);
				}
				Bundle bundle = new Bundle();
				bundle.putString("http_type", TYPE_RESET_END_ADDRESS);
				bundle.putInt("code", statusCode );
				setChanged();
				notifyObservers(bundle);
			}
		});
	}
}
