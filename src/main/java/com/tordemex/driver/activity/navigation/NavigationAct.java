/*
 * Runs the trip screen for one order. It reads the order from the intent, marks the application as
 * serving that order, and draws the pickup point, the destination and the driver on the map. The
 * main button moves the status from going-to-pickup to arrived (30) and then to servicing (40).
 * Two observables feed update(): the shared MainHttp sends heartbeat replies, which refresh the
 * driver marker, the fare meter and passenger cancel requests, and the screen's own ServiceHttp
 * sends replies to arrive, start, destination-change and cancel-consent requests. Each of those
 * requests shows dialogLoading first, and any ServiceHttp reply cancels it.
 */
package com.tordemex.driver.activity.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.travel.DeterminetheBillActivity;
import com.tordemex.driver.activity.travel.GaiPaiActivity;
import com.tordemex.driver.adapter.SearchAddressDialogAdapter;
import com.tordemex.driver.listener.OnPassengerCanceledOrderListener;
import com.tordemex.driver.listener.OnTaxiMeterChangedListener;
import com.tordemex.driver.model.jsonbean.HeartBeatBean;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.model.jsonbean.OrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.OrderStatusBean;
import com.tordemex.driver.model.jsonbean.PushLogBean;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.service.http.ServiceHttp;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.GloabUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.DialogPassengerCanceledOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 行程页面：去接乘客、到达、开始计费（心跳计价器）、修改终点、乘客取消、改派、结束计费
 */
public class NavigationAct extends BaseAct implements Observer, View.OnClickListener,
		OnTaxiMeterChangedListener, OnPassengerCanceledOrderListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this activity, so an
	 * older screen being destroyed cannot wipe a newer screen's reference.
	 */
	public static NavigationAct instance;

	private RuLaiApplication app;
	private MainHttp mainHttp;
	private ServiceHttp serviceHttp;
	private OrderBeanList order;
	/**
	 * Only the first order item is used for addresses, phone number and ids, so onCreate expects
	 * the order to carry at least one item.
	 */
	private OrderItemsMoudel item;
	/*** 订单状态：20/60 去接乘客，30 已到达，40 服务中 */
	private int status;
	private MapView mapView;
	private BaiduMap baiduMap;
	private Marker endMarker;
	private TextView tvTitle, tvEndAddr, tvTotalPrice, tvKm, tvTime;
	private Button startBtn;
	private Dialog searchDialog;
	private DialogPassengerCanceledOrder cancelDialog;
	/**
	 * Holds the driver's choice until the consent reply arrives, because update() finishes the
	 * screen only when the choice was to agree.
	 */
	private boolean isAgreeCancel;
	/**
	 * Backs the search dialog's adapter. Each search result replaces its contents, and a tapped
	 * row is read back from it by position.
	 */
	private final List<PoiInfo> pois = new ArrayList<PoiInfo>();
	/**
	 * The destination picked in the dialog, kept so that the success reply can copy it into item,
	 * the label and the marker.
	 */
	private PoiInfo newEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.act_navigation);
		// The order must arrive as a serializable extra under "input_param_orderinfo". Every later
		// step dereferences it.
		order = (OrderBeanList) getIntent().getSerializableExtra("input_param_orderinfo");
		item = order.getOrderItems().get(0);
		app = RuLaiApplication.Instance();
		// 心跳上传 Oid，服务端按此订单累计里程和时长
		app.orderId = order.getID();
		app.setDriverStatus(4);
		// 第一次心跳用上次保存的位置补算中断期间的里程
		app.getHeartTools().isNotFirstIn = false;

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvEndAddr = (TextView) findViewById(R.id.tvEndAddr);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tvKm = (TextView) findViewById(R.id.KM);
		tvTime = (TextView) findViewById(R.id.startedtime);
		startBtn = (Button) findViewById(R.id.start_btn);
		// One listener serves all five controls, and onClick dispatches on the view id.
		for (int id : new int[]{R.id.gaipai, R.id.tvEndAddr, R.id.driver_phone2, R.id.start_btn, R.id.stop_btn}) {
			findViewById(id).setOnClickListener(this);
		}
		((TextView) findViewById(R.id.tvStartAddr)).setText(place(item.getStartBuilding(), item.getStartAddress()));
		tvEndAddr.setText(place(item.getEndBuilding(), item.getEndAddress()));
		((TextView) findViewById(R.id.driver_name2)).setText(item.getTel());

		mapView = (MapView) findViewById(R.id.mapview_layout);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		LatLng start = new LatLng(item.getStartLatitude(), item.getStartLongitude());
		baiduMap.addOverlay(new MarkerOptions().position(start));
		// The destination marker is kept so that a changed destination moves it rather than adding
		// a second marker.
		endMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(new LatLng(item.getEndLatitude(), item.getEndLongitude())));
		BDLocation location = showDriver();
		// The first camera move fits the pickup point and the driver's current location. The
		// destination is not part of these bounds.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
				.include(start).include(new LatLng(location.getLatitude(), location.getLongitude())).build()));

		mainHttp = app.getMainHttp();
		mainHttp.addObserver(this);
		serviceHttp = new ServiceHttp(this);
		serviceHttp.addObserver(this);
		// The initial status comes from the order. Any value other than 30 or 40 is shown as going
		// to pickup.
		showStatus(order.getOrderStatus());
	}

	/**
	 * Returns the building name, or the address when the building is null or empty. For example,
	 * building "" with address "X Road" gives "X Road".
	 */
	private static String place(String building, String address) {
		return TextUtils.isEmpty(building) ? address : building;
	}

	/*** 地图上显示司机当前位置 */
	private BDLocation showDriver() {
		// Pushes the application's last known location, accuracy and heading into the map's
		// my-location layer. It returns that location so that callers can reuse it for camera
		// bounds or for saving.
		BDLocation location = app.getCurrentLocation();
		baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude())
				.accuracy(location.getRadius()).direction(app.getCurrentDirection()).build());
		return location;
	}

	/**
	 * Stores the status and switches the controls. Status 30 labels the button as start billing.
	 * Status 40 hides the button and the reassign control and shows the meter and the stop button.
	 * Any other value labels the button as arrive.
	 */
	private void showStatus(int status) {
		this.status = status;
		boolean servicing = status == 40;
		tvTitle.setText(servicing ? "正在服务" : status == 30 ? "等候乘客" : "去接乘客");
		startBtn.setText(status == 30 ? "开始计费" : "到达乘客");
		startBtn.setVisibility(servicing ? View.GONE : View.VISIBLE);
		findViewById(R.id.gaipai).setVisibility(servicing ? View.GONE : View.VISIBLE);
		findViewById(R.id.ll_total_price).setVisibility(servicing ? View.VISIBLE : View.GONE);
		findViewById(R.id.stop_btn).setVisibility(servicing ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The order id is narrowed to int here, and that int is what goes into the requests and
		// the extras below.
		int orderId = (int) order.getID();
		switch (v.getId()) {
			case R.id.start_btn:
				dialogLoading.show();
				// In status 30 the button starts billing from the pickup point. Otherwise it
				// reports arrival. Only the reply moves the status forward, not the tap.
				if (status == 30) {
					serviceHttp.startOrderServicing(orderId, "start", item.getID(), item.getStartLatitude(),
							item.getStartLongitude(), item.getStartAddress(), item.getStartBuilding());
				} else {
					serviceHttp.arriveOrderServicing(orderId, "arrive", item.getID(), getClass().getSimpleName());
				}
				break;
			case R.id.stop_btn:
				// 暂停心跳，计价停止；确认账单页返回行程时恢复
				app.getHeartTools().isStop = true;
				Intent bill = new Intent(this, DeterminetheBillActivity.class);
				bill.putExtra("orderId", orderId);
				bill.putExtra("id", item.getID());
				startActivity(bill);
				break;
			case R.id.gaipai:
				Intent gaiPai = new Intent(this, GaiPaiActivity.class);
				// Reassignment receives both ids as strings, while the bill screen above receives
				// ints.
				gaiPai.putExtra("orderId", String.valueOf(orderId));
				gaiPai.putExtra("itemId", String.valueOf(item.getID()));
				startActivity(gaiPai);
				break;
			case R.id.driver_phone2:
				GloabUtils.getInstance().call(this, item.getTel());
				break;
			case R.id.tvEndAddr:
				showSearchDialog();
				break;
		}
	}

	/*** 修改终点：搜索地点，选中后提交 */
	private void showSearchDialog() {
		// The dialog, its adapter, its POI search and its listeners are built once and reused, so
		// the last query and result rows are still there on the next opening.
		if (searchDialog == null) {
			searchDialog = new Dialog(this, R.style.BottomDialog);
			searchDialog.setContentView(R.layout.dialog_search_address);
			final EditText etEnds = (EditText) searchDialog.findViewById(R.id.etEnds);
			ListView lvSearchAddress = (ListView) searchDialog.findViewById(R.id.lvSearchAddress);
			final SearchAddressDialogAdapter adapter = new SearchAddressDialogAdapter(this, pois);
			lvSearchAddress.setAdapter(adapter);
			final PoiSearch poiSearch = PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(result -> {
				// A result with no POIs clears the list, so rows from an earlier query do not stay
				// on screen.
				pois.clear();
				if (result.getAllPoi() != null) {
					pois.addAll(result.getAllPoi());
				}
				adapter.notifyDataSetChanged();
			});
			etEnds.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every edit fires a new search in the current city. Results arrive
					// asynchronously in the listener above.
					poiSearch.searchInCity(new PoiCitySearchOption().city(app.getCurrentCity()).keyword(s.toString().trim()));
				}
			});
			searchDialog.findViewById(R.id.btnClean).setOnClickListener(v -> etEnds.setText(""));
			lvSearchAddress.setOnItemClickListener((parent, view, position, id) -> {
				// newEnd is set before the request so that the reply handler knows what to apply.
				// The dialog stays open until the change succeeds.
				newEnd = pois.get(position);
				dialogLoading.show();
				serviceHttp.resetEndAddress((int) order.getID(), newEnd.location.latitude, newEnd.location.longitude,
						newEnd.name, newEnd.address);
			});
		}
		searchDialog.show();
	}

	@Override
	public void onPassengerCanceledOrder() {
		// Repeat requests are ignored while a cancel dialog is showing, since every heartbeat that
		// still carries the push calls this again.
		if (cancelDialog != null && cancelDialog.isShowing()) {
			return;
		}
		cancelDialog = new DialogPassengerCanceledOrder(this);
		cancelDialog.setOnDirverConfirmListener((isAgree, reason) -> {
			isAgreeCancel = isAgree;
			dialogLoading.show();
			serviceHttp.isAgreePassengerCancelOrder(isAgree, (int) order.getID(), reason);
		});
		cancelDialog.show();
	}

	@Override
	public void onChanged(float totalPrice, float totalDistance, float totalTime) {
		// Time is multiplied by 60 before convertTime, which takes seconds, so totalTime is read
		// as minutes. For example, 12.5 becomes 750 seconds, shown as "12分钟".
		tvTotalPrice.setText(AppUtils.convertFloatForTwo(totalPrice) + "元");
		tvKm.setText(AppUtils.calculateDistanceForStr(totalDistance));
		tvTime.setText(AppUtils.convertTime((long) (totalTime * 60)));
	}

	@Override
	public void update(Observable observable, Object data) {
		// Both observables post a Bundle keyed by "http_type", with the payload under "response"
		// or "code".
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("http_type");
		// Heartbeat replies return early, so they never cancel the loading dialog of a pending
		// request.
		if (observable == mainHttp) {
			if (MainHttp.TYPE_DRIVER_HEART_BEAT.equals(type)) {
				HeartBeatBean heartBeat = (HeartBeatBean) bundle.getSerializable("response");
				if (heartBeat != null && heartBeat.getValue() != null) {
					onHeartBeat(heartBeat.getValue());
				}
			}
			return;
		}
		// Any ServiceHttp reply ends the loading state, including types not handled below.
		if (dialogLoading.isShowing()) dialogLoading.cancel();
		if (ServiceHttp.TYPE_ORDER_SERVICE_ARRIVE.equals(type) || ServiceHttp.TYPE_ORDER_SERVICE_START.equals(type)) {
			OrderStatusBean response = (OrderStatusBean) bundle.getSerializable("response");
			if (response != null && response.getCode() == 0) {
				// Success moves the status to 40 after start and to 30 after arrive. A null
				// response is reported as a network failure.
				showStatus(ServiceHttp.TYPE_ORDER_SERVICE_START.equals(type) ? 40 : 30);
			} else {
				ToastUtils.showShortToast(this, response != null ? response.getMsg() : "网络连接失败,请检测您的网络");
			}
		} else if (ServiceHttp.TYPE_RESET_END_ADDRESS.equals(type)) {
			// The destination change is judged by the bundle's int "code" rather than a response
			// bean.
			if (bundle.getInt("code") == 0) {
				item.setEndLatitude(newEnd.location.latitude);
				item.setEndLongitude(newEnd.location.longitude);
				item.setEndAddress(newEnd.address);
				item.setEndBuilding(newEnd.name);
				tvEndAddr.setText(newEnd.name);
				endMarker.setPosition(newEnd.location);
				searchDialog.dismiss();
			} else {
				ToastUtils.showShortToast(this, "修改终点失败");
			}
		} else if (ServiceHttp.TYPE_ORDER_AGREE_CANCEL_ORDER.equals(type)) {
			// The dialog closes whatever the choice was. When the driver declined, the screen
			// stays and the trip continues.
			cancelDialog.dismiss();
			if (isAgreeCancel) {
				// 同意取消：订单结束，继续听单
				app.cleanOrderMsg();
				// The broadcast carries the order id, so the receiver knows which order ended.
				Intent changed = new Intent(MainActivity.RECEIVER_ORDER_STATUS_CHANGED);
				changed.putExtra("orderId", (int) order.getID());
				sendBroadcast(changed);
				finish();
			}
		} else if (type == null) {
			// A reply without a type is treated as a failed request.
			ToastUtils.showShortToast(this, "网络连接失败,请检测您的网络");
		}
	}

	/*** 心跳返回：司机位置、服务中的计价器、乘客申请取消 */
	private void onHeartBeat(HeartBeatBean.PushMoudelBean value) {
		// Setting this after the first reply ends the catch-up mode that onCreate switched on.
		app.getHeartTools().isNotFirstIn = true;
		BDLocation location = showDriver();
		// Only while servicing is the location saved and the meter refreshed. Before that,
		// heartbeats only move the driver marker.
		if (status == 40) {
			// The coordinates are stored as floats, which narrows the doubles from the location.
			SpUtils.setLatLng(this, (float) location.getLatitude(), (float) location.getLongitude());
			onChanged(value.getPrice(), value.getTotalDistance(), value.getTotalTime());
		}
		if (value.getPush() != null) {
			for (PushLogBean push : value.getPush()) {
				// A cancel push counts only when its data equals this order's id as text. For
				// example, order 1024 matches data "1024".
				if (MainActivity.PUSH_ORDER_CANCEL_REQUEST.equals(push.getCommand())
						&& String.valueOf(order.getID()).equals(push.getData())) {
					onPassengerCanceledOrder();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// 改派成功后订单已被忘掉
		if (app.orderId != order.getID()) {
			// Checking on resume catches an order that was dropped while another screen, such as
			// reassignment, was on top.
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// mainHttp is application-wide, so without this call the destroyed screen would keep
		// receiving heartbeats.
		mainHttp.deleteObserver(this);
		if (instance == this) {
			instance = null;
		}
	}
}
