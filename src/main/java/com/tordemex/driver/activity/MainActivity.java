/*
 * Hosts the three-page ViewPager (me, main, more) and runs the driver's online state and order
 * grabbing. It observes the shared MainHttp, and update dispatches each reply by its http_type.
 * Online and offline replies set isOnline, and heartbeat replies may correct the status and carry
 * pushed commands. A new-order command leads through an order fetch, and sometimes a voice-address
 * fetch, to the order dialog. Grabbing sets isGrabbing until the update-order reply arrives, which
 * then opens navigation or falls back to listening. Two receivers add pushed notices to the main
 * list and remove changed orders from the me page.
 */
package com.tordemex.driver.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.navigation.NavigationAct;
import com.tordemex.driver.adapter.MainViewPagerAdapter;
import com.tordemex.driver.db.dao.JPushNoticeDao;
import com.tordemex.driver.fragment.MainFragment;
import com.tordemex.driver.fragment.MeFragment;
import com.tordemex.driver.fragment.MoreFragment;
import com.tordemex.driver.model.jsonbean.DriverInfo;
import com.tordemex.driver.model.jsonbean.HeartBeatBean;
import com.tordemex.driver.model.jsonbean.IntegerBean;
import com.tordemex.driver.model.jsonbean.JPushNotice;
import com.tordemex.driver.model.jsonbean.MessageBean;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.model.jsonbean.OrderStatusBean;
import com.tordemex.driver.model.jsonbean.PushLogBean;
import com.tordemex.driver.model.jsonbean.VoiceAddressBean;
import com.tordemex.driver.service.http.ChangeDriverAccecptModeHttp;
import com.tordemex.driver.service.http.HeartService;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.utils.OffLineUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.DialogOffLineMapNotice;
import com.tordemex.driver.widget.DialogOrder;
import com.tordemex.driver.widget.OnlineAnimButton;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import cn.jpush.android.api.JPushInterface;

/**
 * 主页：我的 / 首页 / 更多 三个页面，出车收车，听单和抢单
 */
public class MainActivity extends BaseFragAct implements Observer, View.OnClickListener {

	/*** 心跳下发的命令，Data 为订单ID */
	public static final String PUSH_ORDER_NEW = "order_new";
	/*** 乘客请求取消订单，Data 为订单ID（行程页处理） */
	public static final String PUSH_ORDER_CANCEL_REQUEST = "order_cancel_request";
	/*** JPush 自定义消息：通知，附加数据为消息 */
	public static final String PUSH_NOTICE = "driver_notice";
	/*** 强制收车，Data 为提示 */
	public static final String PUSH_DRIVER_OFFLINE = "driver_offline";
	public static final String RECEIVER_ORDER_STATUS_CHANGED = "com.tordemex.driver.receiver_order_status_changed";
	/**
	 * Compared with the first order item's voice GUID; when they are equal, no voice address is
	 * fetched.
	 */
	private static final String NO_VOICE = "00000000-0000-0000-0000-000000000000";
	/**
	 * These indexes must follow the order in which onCreate adds the fragments: MeFragment,
	 * MainFragment, MoreFragment.
	 */
	private static final int PAGE_INDEX_ME = 0;
	private static final int PAGE_INDEX_MAIN = 1;
	private static final int PAGE_INDEX_MORE = 2;
	/**
	 * Radius choices in the same order as the four distance radio buttons in showModeDialog. The
	 * stored radius selects the button, and the chosen button selects the radius.
	 */
	private static final int[] RADIUS = {3, 5, 10, 20};

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
	 * destroying an older MainActivity does not wipe out a newer one.
	 */
	public static MainActivity instance;

	private ViewPager viewPager;
	private View me_title_layout, main_title_layout, more_title_layout;
	private OnlineAnimButton butTop;
	private MainFragment mainFragment;
	private MeFragment meFragment;
	private RefreshNoticeListener refreshNoticeListener;
	private MainHttp mainHttp;
	private DialogOrder dialogOrder;
	private Dialog modeDialog;
	private DialogOffLineMapNotice offLineMapNotice;
	/*** 正在抢的订单 */
	private OrderSingalBeanBase offeredOrder;
	/**
	 * True from a grab tap until the update-order reply arrives. Meanwhile it stops heartbeats
	 * from resetting the button or fetching new orders.
	 */
	private boolean isGrabbing;
	private boolean isOnline;

	public interface RefreshNoticeListener {
		void refreshNotice(MessageBean.UnreadMessage unreadMessage);
	}

	/*** 推送的通知：保存后放到首页列表顶部 */
	private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only JPush custom messages whose message text equals PUSH_NOTICE are handled; the
			// notice itself arrives as JSON in the extras.
			if (!PUSH_NOTICE.equals(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE))) {
				return;
			}
			MessageBean.UnreadMessage message = JSON.parseObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA),
					MessageBean.UnreadMessage.class);
			JPushNotice notice = new JPushNotice();
			notice.setExtraNotificationId(message.getID());
			notice.setExtraTitle(message.getTitle());
			notice.setExtraMessage(message.getBody());
			notice.setTitle(message.getTitle());
			notice.setContent(message.getBody());
			notice.setTime(message.getCreatedTime());
			// The list is refreshed only when the insert into the notice table reports success.
			if (JPushNoticeDao.getInstance(context).insertJPushNotice(notice) && refreshNoticeListener != null) {
				refreshNoticeListener.refreshNotice(message);
			}
		}
	};

	private final BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (meFragment != null) {
				meFragment.removeOrder(intent.getIntExtra("orderId", 0));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.rulai_activity_main);

		me_title_layout = findViewById(R.id.me_title_layout);
		main_title_layout = findViewById(R.id.main_title_layout);
		more_title_layout = findViewById(R.id.more_title_layout);
		findViewById(R.id.me_goback).setOnClickListener(this);
		findViewById(R.id.imgMainDriverIcon).setOnClickListener(this);
		findViewById(R.id.to_more).setOnClickListener(this);
		findViewById(R.id.more_goback).setOnClickListener(this);
		findViewById(R.id.butLeft).setOnClickListener(this);
		butTop = (OnlineAnimButton) findViewById(R.id.butTop);
		butTop.setOnClickListener(this);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MeFragment());
		fragments.add(new MainFragment());
		fragments.add(new MoreFragment());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitleLayout(position);
			}
		});
		viewPager.setCurrentItem(PAGE_INDEX_MAIN);
		showTitleLayout(PAGE_INDEX_MAIN);
		// The driver starts offline each time the activity is created. The button reads 出车 until
		// an online reply or a heartbeat says otherwise.
		setOnline(false);

		mainHttp = RuLaiApplication.Instance().getMainHttp();
		// Observing starts before the first request, and onDestroy deletes the observer again.
		mainHttp.addObserver(this);
		mainHttp.setOnLoginOutListener(this);
		mainHttp.getDriverInfo();

		RuLaiApplication.Instance().onUserAvaterChangeredListener = new RuLaiApplication.OnUserAvaterChangeredListener() {
			@Override
			public void onChanged(String avatar) {
				if (meFragment != null) {
					meFragment.resetAvater(avatar);
				}
			}
		};
		// Both receivers are registered as not exported, so only broadcasts from this app reach
		// them; onDestroy unregisters both.
		registerReceiver(orderStatusReceiver, new IntentFilter(RECEIVER_ORDER_STATUS_CHANGED), RECEIVER_NOT_EXPORTED);
		registerReceiver(noticeReceiver, new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED), RECEIVER_NOT_EXPORTED);
		showOffLineMapNotice();
	}

	/*** 当前城市离线地图未下载时提示下载 */
	private void showOffLineMapNotice() {
		int cityCode = RuLaiApplication.Instance().getCurrentCityCode();
		OffLineUtils offLineUtils = new OffLineUtils(this);
		// The prompt shows only for a known city (code above 0) for which isDownLoaded returns
		// null.
		if (cityCode > 0 && offLineUtils.isDownLoaded(cityCode) == null) {
			offLineMapNotice = new DialogOffLineMapNotice(this, offLineUtils);
			offLineMapNotice.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// ServiceStopActivity：0 已收车，1 继续听单
		int flag = intent.getIntExtra("flag", -1);
		if (flag == 0) {
			setOnline(false);
		} else if (flag == 1) {
			setOnline(true);
		}
		mainHttp.getDriverInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 改派会停止心跳，回到主页时继续
		startService(new Intent(this, HeartService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainHttp.deleteObserver(this);
		unregisterReceiver(orderStatusReceiver);
		unregisterReceiver(noticeReceiver);
		if (instance == this) {
			instance = null;
		}
	}

	private void showTitleLayout(int position) {
		me_title_layout.setVisibility(position == PAGE_INDEX_ME ? View.VISIBLE : View.GONE);
		main_title_layout.setVisibility(position == PAGE_INDEX_MAIN ? View.VISIBLE : View.GONE);
		more_title_layout.setVisibility(position == PAGE_INDEX_MORE ? View.VISIBLE : View.GONE);
	}

	private void setOnline(boolean online) {
		isOnline = online;
		// Statuses 1 and 0 both keep the application listening for orders; only 4, set after a
		// successful grab, marks a trip.
		RuLaiApplication.Instance().setDriverStatus(online ? 1 : 0);
		butTop.setCurrentStatusText(online ? "听单" : "出车");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.me_goback:
			case R.id.more_goback:
				viewPager.setCurrentItem(PAGE_INDEX_MAIN, true);
				break;
			case R.id.imgMainDriverIcon:
				viewPager.setCurrentItem(PAGE_INDEX_ME, true);
				break;
			case R.id.to_more:
				viewPager.setCurrentItem(PAGE_INDEX_MORE, true);
				break;
			case R.id.butTop:
				// The loading dialog stays up until the matching reply reaches update. The request
				// is tagged with the class simple name so that only replies for this screen are
				// handled.
				dialogLoading.show();
				if (isOnline) {
					mainHttp.offine(0, getClass().getSimpleName());
				} else {
					mainHttp.online(1, getClass().getSimpleName());
				}
				break;
			case R.id.butLeft:
				showModeDialog();
				break;
		}
	}

	/*** 听单模式：订单类型和接单距离 */
	private void showModeDialog() {
		modeDialog = new Dialog(this, R.style.modeDialogStyle);
		modeDialog.setContentView(R.layout.activity_pattern_layout);
		final RadioGroup rgType = (RadioGroup) modeDialog.findViewById(R.id.rgOrderType);
		final RadioGroup rgDistance = (RadioGroup) modeDialog.findViewById(R.id.rgDistance);
		int[] typeIds = {R.id.tv_all_txt, R.id.tv_on_time_txt, R.id.tv_subscrible_txt};
		final int[] distanceIds = {R.id.rbDistanceOne, R.id.rbDistanceTwo, R.id.rbDistanceThree, R.id.rbDistanceFour};
		// The stored order type indexes typeIds directly, so it must be 0 to 2.
		rgType.check(typeIds[SpUtils.getAccecptOrderType(this)]);
		for (int i = 0; i < RADIUS.length; i++) {
			if (RADIUS[i] == SpUtils.getRadius(this)) {
				rgDistance.check(distanceIds[i]);
			}
		}
		modeDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modeDialog.dismiss();
			}
		});
		modeDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions within the groups become the saved values. The type is the checked
				// button's child index, and the radius is RADIUS at the distance button's index;
				// for example, the third distance button gives 10.
				int type = rgType.indexOfChild(modeDialog.findViewById(rgType.getCheckedRadioButtonId()));
				int radius = RADIUS[rgDistance.indexOfChild(modeDialog.findViewById(rgDistance.getCheckedRadioButtonId()))];
				SpUtils.setAccecptOrderType(MainActivity.this, type);
				SpUtils.setRadius(MainActivity.this, radius);
				new ChangeDriverAccecptModeHttp(MainActivity.this).changeDriverAccecptMode(radius, type);
				modeDialog.dismiss();
			}
		});
		modeDialog.show();
	}

	public void cleanDialog() {
		// Dismisses whichever of the four dialogs are showing, skipping null fields because the
		// dialogs are created only on demand.
		for (Dialog dialog : new Dialog[]{dialogOrder, modeDialog, offLineMapNotice, dialogLoading}) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public void setMainFragment(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	public void setMeFragment(MeFragment meFragment) {
		this.meFragment = meFragment;
	}

	public void setRefreshNoticeListener(RefreshNoticeListener refreshNoticeListener) {
		this.refreshNoticeListener = refreshNoticeListener;
	}


	@Override
	public void update(Observable observable, Object data) {
		// Every MainHttp notification is cast to a Bundle; one without an http_type key is
		// ignored.
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("http_type");
		if (type == null) {
			return;
		}
		switch (type) {
			case MainHttp.TYPE_GET_DRIVER_INFO:
				DriverInfo driverInfo = (DriverInfo) bundle.getSerializable("response");
				if (driverInfo != null && driverInfo.getValue() != null) {
					if (mainFragment != null) mainFragment.setDriverInfo(driverInfo);
					if (meFragment != null) meFragment.setDriverInfo(driverInfo);
				}
				break;
			case MainHttp.TYPE_DRIVER_STATUS_ONLINE:
			case MainHttp.TYPE_DRIVER_STATUS_OFFLINE:
				// Replies to requests tagged by another screen are skipped. Another activity using
				// the shared MainHttp can therefore change the status without touching this button
				// or loading dialog.
				if (!getClass().getSimpleName().equals(bundle.getString("actName"))) {
					break;
				}
				if (dialogLoading.isShowing()) dialogLoading.cancel();
				IntegerBean status = (IntegerBean) bundle.getSerializable("response");
				// Code 0 means success, and the new state follows the reply type, not the earlier
				// button state.
				if (status != null && status.getCode() == 0) {
					setOnline(type.equals(MainHttp.TYPE_DRIVER_STATUS_ONLINE));
				} else {
					ToastUtils.showShortToast(this, status != null ? status.getMsg() : "网络连接失败,请检测您的网络");
				}
				break;
			case MainHttp.TYPE_DRIVER_HEART_BEAT:
				HeartBeatBean heartBeat = (HeartBeatBean) bundle.getSerializable("response");
				if (heartBeat != null && heartBeat.getValue() != null) {
					onHeartBeat(heartBeat.getValue());
				}
				break;
			case MainHttp.TYPE_DRIVER_GET_ORDER_NOW:
				OrderSingalBeanBase order = (OrderSingalBeanBase) bundle.getSerializable("response");
				// An order is offered only when the request was tagged with this class name, the
				// code is 0 and there is at least one order item.
				if (getClass().getSimpleName().equals(bundle.getString("activityName")) && order != null
						&& order.getCode() == 0 && order.getValue() != null
						&& order.getValue().getOrderItems() != null && !order.getValue().getOrderItems().isEmpty()) {
					offeredOrder = order;
					String voice = order.getValue().getOrderItems().get(0).getVoiceGUID();
					// For order type 0 with a voice GUID other than NO_VOICE, the voice address is
					// fetched first and the dialog opens when that reply arrives. Otherwise the
					// dialog opens right away without one.
					if (order.getValue().getOrderType() == 0 && !NO_VOICE.equals(voice)) {
						mainHttp.getVoiceAddress(voice);
					} else {
						showOrderDialog(null);
					}
				}
				break;
			case MainHttp.TYPE_GET_VOICE_ADDRESS:
				// The voice reply opens the dialog only while an order is pending and no order
				// dialog is showing, so a second reply does not stack a second dialog.
				if (offeredOrder != null && (dialogOrder == null || !dialogOrder.isShowing())) {
					showOrderDialog((VoiceAddressBean) bundle.getSerializable("response"));
				}
				break;
			case MainHttp.TYPE_DRIVER_UPDATE_ORDER:
				// Update-order replies count only while a grab is pending, and the flag is cleared
				// first so a reply is acted on once.
				if (isGrabbing) {
					isGrabbing = false;
					onGrabbed((OrderStatusBean) bundle.getSerializable("response"));
				}
				break;
		}
	}

	/*** 心跳返回：司机状态和下发的命令 */
	private void onHeartBeat(HeartBeatBean.PushMoudelBean value) {
		RuLaiApplication app = RuLaiApplication.Instance();
		// 听单恢复（改派、同意取消之后）时按钮也回到“听单”，抢单等回复时除外
		if (app.isListenOrder && (isOnline != (value.getDriverStatus() != 0)
				|| isOnline && !isGrabbing && !"听单".contentEquals(butTop.getText()))) {
			// Runs only while listening, in two cases: when isOnline disagrees with a nonzero
			// DriverStatus, or when online, not grabbing and the button no longer reads 听单. For
			// example, DriverStatus 2 arriving while offline sets the driver online.
			setOnline(value.getDriverStatus() != 0);
		}
		if (value.getPush() == null) {
			return;
		}
		for (PushLogBean push : value.getPush()) {
			if (PUSH_ORDER_NEW.equals(push.getCommand())) {
				// A new-order push is acted on only while online, listening, not grabbing and with
				// no order dialog showing; otherwise it is dropped, not queued.
				if (isOnline && app.isListenOrder && !isGrabbing && (dialogOrder == null || !dialogOrder.isShowing())) {
					// The push data must be the numeric order ID. The request is tagged with this
					// class name so that its reply passes the check in update.
					mainHttp.getDriverOrderForOrderId(Integer.parseInt(push.getData()), getClass().getSimpleName());
				}
			} else if (PUSH_DRIVER_OFFLINE.equals(push.getCommand())) {
				// A forced offline closes any open dialog before going offline, and shows the
				// pushed text when there is any.
				cleanDialog();
				setOnline(false);
				if (!TextUtils.isEmpty(push.getData())) {
					ToastUtils.showShortToast(this, push.getData());
				}
			}
		}
	}

	private void showOrderDialog(VoiceAddressBean voiceAddressBean) {
		dialogOrder = new DialogOrder(this, offeredOrder, voiceAddressBean);
		dialogOrder.setOnGetOrderListener(new DialogOrder.OnGetOrderListener() {
			@Override
			public OnlineAnimButton onGetOrder() {
				// isGrabbing is set before the request goes out so update recognises the reply;
				// butTop is then handed to the dialog.
				isGrabbing = true;
				mainHttp.updateOrderState((int) offeredOrder.getValue().getID(), "grab");
				return butTop;
			}
		});
		dialogOrder.setOnCancelDialogListener(new DialogOrder.OnCancelDialogListener() {
			@Override
			public OnlineAnimButton onCancelDialog() {
				return butTop;
			}
		});
		dialogOrder.show();
		if (voiceAddressBean != null && voiceAddressBean.getValue() != null) {
			dialogOrder.setVoiceAddressBean(voiceAddressBean);
		}
	}

	/*** 抢单结果：成功进入导航，失败继续听单 */
	private void onGrabbed(OrderStatusBean orderStatus) {
		if (orderStatus != null && orderStatus.getCode() == 0) {
			Intent in = new Intent(this, NavigationAct.class);
			in.putExtra("input_param_orderinfo", offeredOrder.getValue());
			startActivity(in);
			// Status 4 stops the application listening for orders. Heartbeats then neither restore
			// the button nor fetch new orders until the status changes again.
			RuLaiApplication.Instance().setDriverStatus(4);
		} else {
			// On failure the button returns to 听单, and the reply's message, or a generic failure
			// text when there is no reply, is shown.
			butTop.setCurrentStatusText("听单");
			ToastUtils.showShortToast(this, orderStatus != null ? orderStatus.getMsg() : "抢单失败");
		}
	}
}
