/*
 * Shows a finished trip's bill for a driver. The order passed in the launching intent supplies the
 * start and end addresses and the id used to fetch the latest total price in the background. A
 * registered broadcast receiver turns the status label to paid when a payment message arrives.
 * onCreate must read the order before initView runs, because initView starts the price loader and
 * fills the addresses from that order. One shared click listener routes the buttons to calling the
 * passenger, opening the price breakdown, going offline, or just closing the screen.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.driver.R;
import com.tordemex.models.bean.PriceDetailsBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class FinishBillDetailsActivity extends Activity {

	/**
	 * 对应加载器类型，获取乘客订单最新的价格
	 */
	private static final int LOADER_GET_ORDER_PRICE_BY_ID = 1;
	/**
	 * 订单详细页面订单信息的传递intent id
	 */
	public final static String INTENT_ID_ORDER_INFO = "INTENT_ID_ORDER_INFO";
	/**
	 * 订单详细页面订单信息传递时的索引id
	 */
	public final static String INTENT_ID_PIRCE ="INTENT_ID_PIRCE";
	/**
	 * 标题栏文字
	 */
	TextView title;
	/**
	 * 标题栏右侧按钮，用于显示通知消息
	 */
	Button right_title;
	/**
	 * 乘客订单信息数据对象
	 */
	PushOrderBean orderInfoBean = null;
	/**
	 * 乘客订单费用信息数据对象
	 */
	PriceDetailsBean priceDetailBean = null;
	/**
	 * 起点地址显示控件
	 */
	TextView src_addr;
	/**
	 * 终点地址显示控件
	 */
	TextView dest_addr;
	/**
	 * 注册View整型点击监听器
	 */
	View.OnClickListener clickListener;
	/**
	 * 下机按钮控件
	 */
	Button offline;
	/**
	 * 完成订单设置接单状态按钮控件
	 */
	Button finish_to_online;
	/**
	 * 查看订单费用按钮
	 */
	View view_price_detail;
	/**
	 * 订单费用金额显示控件
	 */
	TextView order_price;
	/**
	 * 订单状态
	 */
	TextView order_status;
	/**
	 * 联系乘客控件
	 */
	View phone;
	/**
	 * 广播接收器
	 */
	private MessageReceiver mMessageReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rulai_activity_finish_order_detail);
		// A missing extra leaves an empty PushOrderBean instead of null, so the later calls on
		// orderInfoBean in initView, the loader and callPhone are made on an object.
		orderInfoBean = (PushOrderBean) getIntent().getSerializableExtra(INTENT_ID_ORDER_INFO);
		if( orderInfoBean == null ){
			orderInfoBean = new PushOrderBean();
		}
		/**
		 * 初始化各个控件
		 */
		initView();
		registerMessageReceiver();  // used for receiver msg
	}
	
	/**
	 * 初始化各个控件
	 */
	public void initView() {
		// 标题栏初始化
		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		offline = (Button) findViewById(R.id.offline);
		finish_to_online = (Button) findViewById(R.id.finish_to_online);
		view_price_detail = findViewById(R.id.view_price_detail);
		order_price = (TextView) findViewById(R.id.order_price);
		order_status = (TextView)findViewById(R.id.order_status);
		phone = findViewById(R.id.phone);
		src_addr = (TextView)findViewById(R.id.src_addr);
		dest_addr = (TextView)findViewById(R.id.dest_addr);
		right_title = (Button) findViewById(R.id.nty);
		// The notification button in the title bar is hidden on this screen.
		right_title.setVisibility(View.GONE);
		/**
		 * 获取订单最新价格
		 */
		getlastOrderPrice();
		// Address labels are overwritten only when the order has text; otherwise they keep what
		// the layout provides.
		if (!TextUtils.isEmpty(orderInfoBean.getStartAddress()))
			src_addr.setText(orderInfoBean.getStartAddress());
		if (!TextUtils.isEmpty(orderInfoBean.getEndAddress()))
			dest_addr.setText(orderInfoBean.getEndAddress());
		/**
		 * 初始化及注册View整型点击监听器
		 */
		initClickListener();
		
	}
	
	/**
	 * 获得最新的订单费用信息，使用后台加载器
	 */
	private void getlastOrderPrice() {
		// initLoader with this id reuses a loader that is still registered instead of starting a
		// second request; the callbacks build the request from the order id and show the total
		// price when the reply arrives.
		getLoaderManager().initLoader(LOADER_GET_ORDER_PRICE_BY_ID, null,
				new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

					@Override
					public Loader<JsonBeanBase> onCreateLoader(int id,
							Bundle args) {
						// The order id is sent as a string parameter named OrderID, taken from
						// orderInfoBean when the loader is created.
						Map<String, String> params = new HashMap<String, String>();
						params.put(
								"OrderID",
								String.valueOf(orderInfoBean
										.getOrderId()));
						return new BaseLoader(FinishBillDetailsActivity.this,
								2,
								"https://api.service.example/api/Order/GetOrderPriceDetailesByDataBase",
								params,
								new TypeToken<JsonBeanBaseType<PriceDetailsBean>>() {
								}.getType());
					}

					@Override
					public void onLoadFinished(Loader<JsonBeanBase> loader,
							JsonBeanBase data) {
						// A null or unsuccessful reply leaves the price label unchanged; the
						// double is shown through StringBuilder, so a total of 30 appears as 30.0
						// and 25.5 as 25.5.
						if (data != null && data.isSucc()) {
							JsonBeanBaseType result = (JsonBeanBaseType) data;
							PriceDetailsBean resultPriceInfo = (PriceDetailsBean) result
									.getValue();
							double resultPrice = resultPriceInfo
									.getTotalPrice();
							order_price.setText(new StringBuilder()
									.append(resultPrice).toString());
						}
						// Destroying the loader whether or not the request succeeded means a later
						// initLoader with this id starts a fresh request instead of handing back
						// the cached result.
						getLoaderManager()
								.destroyLoader(loader.getId());
					}

					@Override
					public void onLoaderReset(Loader<JsonBeanBase> loader) {

					}

				});
	}
	
	/**
	 * 初始化及注册View整型点击监听器
	 */
	public void initClickListener() {
		// One listener serves all four clickable views and dispatches on the view id; any other id
		// falls to the default branch and does nothing.
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.phone:
					callPhone();
					break;
				case R.id.view_price_detail:
					viewPriceDetail();
					break;
				case R.id.offline:
					actionOffline();
					break;
				case R.id.finish_to_online:
					actionFinishToOnLine();
					break;
				default:
					break;
				}
			}
		};
		offline.setOnClickListener(clickListener);
		finish_to_online.setOnClickListener(clickListener);
		view_price_detail.setOnClickListener(clickListener);
		phone.setOnClickListener(clickListener);
	}
	
	/**
	 * 拨打乘客的电话
	 */
	public void callPhone() {
		// Nothing happens when the order has no phone; otherwise a confirmation dialog is shown
		// and the ACTION_CALL intent is started only from its callback.
		if( !TextUtils.isEmpty(orderInfoBean.getUserPhone()) ){
			CommonTools.showInfoDlgChoice(FinishBillDetailsActivity.this, "打电话",
					orderInfoBean.getUserPhone(), new CommonTools.Callback() {

						@Override
						public void onCallback() {
							FinishBillDetailsActivity.this.startActivity(new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:"+orderInfoBean.getUserPhone())));
	
						}
					});
		}
	}
	
	/**
	 * 下机
	 */
	public void actionOffline() {
		/**
		 * 下机，发送广播通知主Activity
		 */
		Intent intent = new Intent("com.tordemex.passager.MAIN_ACTIVITY_MSG");
		// The main screen is told to go offline by a broadcast on the same action this screen's
		// own receiver listens to; its message_type is not DRIVER_ORDER_PAY, so MessageReceiver
		// here ignores it.
		intent.putExtra("message_type", "BROADCAST_CAST_OFFLINE");
		sendBroadcast(intent);
		/**
		 * 关闭下机账单Activity
		 */
		finish();
	}
	
	/**
	 * 完成订单，切换接单状态
	 */
	public void actionFinishToOnLine(){
		// Only closes the screen; no request or broadcast changes the order state here.
		finish();
	}
	
	/**
	 * 查看订单费用详情
	 */
	public void viewPriceDetail() {
		Intent intent = new Intent(FinishBillDetailsActivity.this,
				DetailedActivity.class);
		// The whole order object is passed on under the same extra key this screen reads its own
		// order from.
		intent.putExtra(FinishBillDetailsActivity.INTENT_ID_ORDER_INFO, orderInfoBean);
		startActivity(intent);
	}
	
	/**
	 * 覆写底部系统返回按钮，回到桌面而不关闭当前Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the home screen in a new task and consumes the key, so this activity stays
		// alive with its receiver still registered; other keys get the default handling.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			Intent backHome = new Intent(Intent.ACTION_MAIN);
			backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			backHome.addCategory(Intent.CATEGORY_HOME);
			startActivity(backHome);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示乘客已经支付费用
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both the action and the message_type extra must match before the status turns green
			// and the paid dialog is shown.
			if ("com.tordemex.passager.MAIN_ACTIVITY_MSG".equals(intent.getAction())
					&& intent.getStringExtra("message_type").equals(
							"DRIVER_ORDER_PAY")) {
				order_status.setText("已支付");
				order_status.setTextColor(Color.rgb(0, 255, 0));
				CommonTools.showInfoDlg(FinishBillDetailsActivity.this, "提示", "乘客已付款");
			}
		}
	}
	
	
	/**
	 * 注册msg处理广播接收器
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter matches only the main-activity message action, and RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps from reaching the receiver.
		filter.setPriority(1000);
		filter.addAction("com.tordemex.passager.MAIN_ACTIVITY_MSG");
		registerReceiver(mMessageReceiver, filter, RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration at the end of onCreate, so the receiver lives
		// for the whole life of the activity, including while it sits behind the home screen.
		unregisterReceiver(mMessageReceiver);
	}

}
