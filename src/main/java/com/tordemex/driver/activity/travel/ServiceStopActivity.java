/*
 * Shows the end-of-trip summary for one order. onCreate asks the application's shared MainHttp for
 * the order named by the orderId extra. The Observer callback then fills in the addresses, avatar,
 * total and price breakdown list. Because MainHttp is shared, update filters notifications by
 * http_type and by this class's simple name, and onDestroy removes the observer and cancels the
 * request. One button takes the driver offline and, on success, returns to MainActivity with flag
 * 0; the other button and the back key return with flag 1.
 */
package com.tordemex.driver.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.adapter.PriceDetailAdapter;
import com.tordemex.driver.model.jsonbean.IntegerBean;
import com.tordemex.driver.model.jsonbean.OrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.model.jsonbean.PriceDetail;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ServiceStopActivity extends BaseAct implements Observer {

	private CircleImageView head;
	private TextView startaddress, endaddress, money, Detailed, Complaint,
			paystate;
	private ListView lvPriceDetailed;
	private ImageView phone;
	private Button btn1, btn2;
	private View.OnClickListener listener;
	private MainHttp mainHttp;
	/**
	 * This is one list instance shared by the adapter built in onCreate and by reSetView, which
	 * appends to it and then notifies the adapter.
	 */
	List<PriceDetail> priceDetails;
	private PriceDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_stop);
		int orderId = getIntent().getIntExtra("orderId", 0);
		mainHttp = RuLaiApplication.Instance().getMainHttp();
		mainHttp.addObserver(this);
		// An orderId of 0, the default when the extra is missing, skips the request and leaves the
		// summary empty.
		if (orderId != 0) {
			dialogLoading.show();
			mainHttp.getDriverOrderForOrderId(orderId,
					ServiceStopActivity.class.getSimpleName());
		}
		priceDetails = new ArrayList<PriceDetail>();
		initView();
		initListener();
		adapter = new PriceDetailAdapter(this, priceDetails);
		lvPriceDetailed.setAdapter(adapter);
	}

	private void initView() {
		Complaint = (TextView) findViewById(R.id.Complaint);
		head = (CircleImageView) findViewById(R.id.head);
		startaddress = (TextView) findViewById(R.id.startaddress);
		endaddress = (TextView) findViewById(R.id.endaddress);
		phone = (ImageView) findViewById(R.id.phone);
		paystate = (TextView) findViewById(R.id.paystate);
		money = (TextView) findViewById(R.id.money);
		Detailed = (TextView) findViewById(R.id.Detailed);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		lvPriceDetailed = (ListView) findViewById(R.id.lvPriceDetailed);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn1:
					dialogLoading.show();
					// The offline request is tagged with this class's name so update can pick out
					// its own reply, and the loading dialog is closed there.
					mainHttp.offine(0,ServiceStopActivity.class.getSimpleName());
					break;
				case R.id.btn2:
					jumpMainActivity(1);
					break;
				default:
					break;
				}
			}
		};
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
	}
	/**
	 * If MainActivity is already in the task, CLEAR_TOP with SINGLE_TOP removes the activities
	 * above it and delivers the intent to it. isContinue travels as the "flag" extra: 0 after
	 * going offline, 1 to continue.
	 */
	private void jumpMainActivity(int isContinue) {
		Intent intent = new Intent(this, MainActivity.class);
		// 下面的Intent属性是为了 清空启动的activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("flag", isContinue);
		startActivity(intent);
		finish();
		
	}
	@Override
	public void update(Observable observable, Object data) {
		// Two replies are handled: an "offline" reply whose actName matches this class, and an
		// "order_now" reply whose activityName matches. The order_now branch is reached only when
		// actName is empty or names another class.
		final Bundle bundle = (Bundle) data;
		final String mType = bundle.getString("http_type");
		String actName = bundle.getString("actName");
		if (!TextUtils.isEmpty(mType)) {
			if (!TextUtils.isEmpty(actName)
					&& actName.equals(ServiceStopActivity.class.getSimpleName())) {
				if (mType.equals("offline")) {
					if (dialogLoading.isShowing()){
						dialogLoading.cancel();
					}
					IntegerBean intBean = (IntegerBean) bundle
							.getSerializable("response");
					if (intBean != null) {
						onlineOrOfflineShowTip(mType, intBean);
					} else {
						if (mType.equals("online"))
							ToastUtils.showShortToast(this, "出车失败");
						else if (mType.equals("offline"))
							ToastUtils.showShortToast(this, "收车失败");
					}
				}
			} else if (mType.equals("order_now")
					&& bundle.getString("activityName").equals(
							ServiceStopActivity.class.getSimpleName())) {
				if (dialogLoading.isShowing())
					dialogLoading.cancel();
				OrderSingalBeanBase orderSingalBeanBase = (OrderSingalBeanBase) bundle
						.getSerializable("response");
				if (orderSingalBeanBase != null) {
					reSetView(orderSingalBeanBase);
				}
			}
		}
	}

	/**
	 * Only the first order item is read, so the value must hold at least one item. Each address
	 * falls back from the building name to the street address and hides its view if both are
	 * empty. The server's price lines are appended first, then one row for each surcharge above
	 * zero: highway, bridge, parking, tip, other. For example, highway 10 and tip 5 add two rows
	 * after the listed details. The list is not cleared here, so a second call appends again.
	 */
	private void reSetView(OrderSingalBeanBase orderSingalBeanBase) {
		OrderItemsMoudel itemsMoudel = orderSingalBeanBase.getValue()
				.getOrderItems().get(0);
		money.setText(AppUtils.convertFloatForTwo(itemsMoudel.getToalPrice()));
		if (!TextUtils.isEmpty(orderSingalBeanBase.getValue().getOrderItems()
				.get(0).getStartBuilding())) {
			startaddress.setText(orderSingalBeanBase.getValue().getOrderItems()
					.get(0).getStartBuilding());
		} else if (!TextUtils.isEmpty(orderSingalBeanBase.getValue()
				.getOrderItems().get(0).getStartAddress())) {
			startaddress.setText(orderSingalBeanBase.getValue().getOrderItems()
					.get(0).getStartAddress());
		} else {
			startaddress.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(orderSingalBeanBase.getValue().getOrderItems()
				.get(0).getEndBuilding())) {
			endaddress.setText(orderSingalBeanBase.getValue().getOrderItems()
					.get(0).getEndBuilding());
		} else if (!TextUtils.isEmpty(orderSingalBeanBase.getValue()
				.getOrderItems().get(0).getEndAddress())) {
			endaddress.setText(orderSingalBeanBase.getValue().getOrderItems()
					.get(0).getEndAddress());
		} else {
			endaddress.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(itemsMoudel.getAvatar())) {
			ImageLoader.getInstance().displayImage(
					itemsMoudel.getAvatar(),
					head,
					RuLaiApplication.Instance().getOptions());
		}
		if (itemsMoudel != null) {
			priceDetails.addAll(itemsMoudel.getPriceDetail());
		}
		if (itemsMoudel.getHighRoadPrice() > 0) {
			PriceDetail highRoadPrice = new PriceDetail();
			highRoadPrice.setDescription("高速路费");
			highRoadPrice.setPrice(itemsMoudel.getHighRoadPrice());
			priceDetails.add(highRoadPrice);
		}

		if (itemsMoudel.getRoadBridgePrice() > 0) {
			PriceDetail roadBridgePrice = new PriceDetail();
			roadBridgePrice.setDescription("过桥费");
			roadBridgePrice.setPrice(itemsMoudel.getRoadBridgePrice());
			priceDetails.add(roadBridgePrice);
		}

		if (itemsMoudel.getParkingPrice() > 0) {
			PriceDetail parkingPrice = new PriceDetail();
			parkingPrice.setDescription("停车费");
			parkingPrice.setPrice(itemsMoudel.getParkingPrice());
			priceDetails.add(parkingPrice);
		}

		if (itemsMoudel.getTipPrice() > 0) {
			PriceDetail tipPrice = new PriceDetail();
			tipPrice.setDescription("小费");
			tipPrice.setPrice(itemsMoudel.getTipPrice());
			priceDetails.add(tipPrice);
		}

		if (itemsMoudel.getExtPrice() > 0) {
			PriceDetail extPrice = new PriceDetail();
			extPrice.setDescription("其他费用");
			extPrice.setPrice(itemsMoudel.getExtPrice());
			priceDetails.add(extPrice);
		}
		adapter.notifyDataSetChanged();
	}

	private void onlineOrOfflineShowTip(final String mType, IntegerBean intBean) {
		// The stored order message is cleared for every reply before the code is checked, failures
		// included.
		RuLaiApplication.Instance().cleanOrderMsg();
		if (intBean != null) {
			int code = intBean.getCode();
			// Code 0 means success, and only an offline reply navigates away, passing flag 0.
			if (code == 0) {
				if (mType.equals("offline")) {
					jumpMainActivity(0);
				}
			} else {
				if (intBean.getMsg() != null) {
					ToastUtils.showShortToast(this, intBean.getMsg());
				} else {
					ToastUtils.showShortToast(this, "数据解析错误");
				}
			}
		} else {
			ToastUtils.showShortToast(this, "网络连接失败,请检测您的网络");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this observer from the shared MainHttp so later notifications do not reach a
		// destroyed activity, and cancels any pending request.
		mainHttp.deleteObserver(this);
		mainHttp.cancelRequest();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jumpMainActivity(1);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
