/*
 * Runs a driver's ride order on a Baidu map through three screen states: driving to the passenger,
 * waiting for the passenger, and servicing with a running fare. onCreate builds orderInfoBean from
 * the pushed order extra, or from an OrderBean extra when that is missing. It then finds the
 * views, registers the broadcast receiver, restores billing if the order is already on-car, and
 * starts a 3-second order-state poll. Button taps start Loaders keyed by integer IDs, and one
 * shared callback sends each success to its own handler. While servicing, background timers add up
 * mileage and slow-speed seconds and post them to the server every second. A cancel notice can
 * arrive by broadcast or by poll; Orderflag, cleared when the dialog first shows, keeps it from
 * showing twice.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordemex.Constants;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.custom.AnimationMarker;
import com.tordemex.custom.WriteTestFile;
import com.tordemex.driver.R;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.OrderState;
import com.tordemex.models.bean.PriceDetailsBean;
import com.tordemex.models.bean.PushCancelOrderBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanOrderStateValue;
import com.tordemex.service.TTS;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.driver.utils.TimeUtils;
import com.tordemex.driver.widget.RLConfirmDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceActivity extends Activity {
	/**
	 * MapView 是地图主控件
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * The three values of status. showByStatus maps each one to the buttons and panels that are
	 * visible; any other value leaves the views as they are.
	 */
	private static final int STATUS_TYPE_WAY_TO_PASSAGER = 1; // 去接乘客
	private static final int STATUS_TYPE_WAITING_FOR_PASSAGER = 2;// 等候乘客
	private static final int STATUS_TYPE_SERVICING = 3; // 正在服务
	/**
	 * Intent extra keys. onCreate reads PUSH_ORDER_INFO first and falls back to
	 * ACTIVITY_START_PARAM.
	 */
	public static final String PUSH_ORDER_INFO = "push_order_info";
	public static final String ACTIVITY_START_PARAM = "order_info";
	public static final String SRC_ADDR = "src_add";
	public static final String DEST_ADDR = "dest_add";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String ORDER_ID = "order_id";
	public static final String SRC_LAT = "src_lat";
	public static final String SRC_LON = "src_lon";
	public static final String DEST_LAT = "dest_lat";
	public static final String DEST_LON = "dest_lon";

	/**
	 * The current screen state, one of the STATUS_TYPE_ constants. It is written only together
	 * with a showByStatus call.
	 */
	int status;
	String phoneNumber;
	String srcAddr;
	String destAddr;

	/**
	 * Non-null once onCreate has run. Every other method reads addresses, coordinates (degrees
	 * times 1e6), phone and order ID from it.
	 */
	PushOrderBean orderInfoBean; // 推送过来的订单信息

	protected OrderBean mOrder;
	protected OrderBean paramOrder;
	/**
	 * Loader IDs. Each ID also acts as a busy guard: a request starts only when no loader with
	 * that ID is registered, and msgAsyncTaskLoaderCallback destroys the loader on finish so the
	 * same action can run again.
	 */
	public static final int LOADER_BEGAIN_COUNT = 1;
	public static final int LOADER_CONFIRM_ARRIVE = 2;
	public static final int CANCALORDER = 3;
	private static final int LOADER_UPLOAD_NOT_AGREEMENT = 5; // 上传不一致原因
	private static final int LOADER_GET_ORDER_BY_ID = 6;
	private EditText edit;
	public PushCancelOrderBean pushCancelBean;
	public int choose_msg_type;

	TextView title;
	ImageButton goback;
	Button right;
	AlertDialog dialog;
	View wait_for_passager;
	View servicing;
	Button arrive;
	Button begin_count;
	TextView src_addr;
	TextView dest_addr;
	View phone;
	View my_location;
	/**
	 * Compared against BDLocation.getSpeed in km/h by calcDistance. A fix reporting 8.0 counts as
	 * slow; one reporting 12.0 does not.
	 */
	public final double SLOW_SPEED_THREADHOLD = 12.0; // 低速的阀值
	/**
	 * Distance in meters: orderStatusRestore multiplies cached kilometers by 1000, and periodTask
	 * divides by 1000 before upload and display.
	 */
	double totalMile;
	/**
	 * The fare as last reported by the server in periodTask. It is not computed on the device.
	 */
	double totalBill;
	/**
	 * Slow-speed time in seconds. The restore path stores cached minutes times 60, and periodTask
	 * uploads it as whole minutes.
	 */
	int slowSpeedTime;
	Button stop_billing;
	TextView total_bill;
	TextView total_mile;
	TextView total_minute;
	View textEntryView;
	EditText et_high;
	EditText et_road;
	EditText et_stop;
	EditText et_other;
	/**
	 * Seconds between distance samples. It is also the number of seconds added to slowSpeedTime
	 * per slow sample, so the two stay consistent if it changes.
	 */
	int period = 1;// 接收GPS时间间隔，秒
	View.OnClickListener clickListener;
	private ProgressDialog waitDialog = null;
	private LinearLayout ll_time_layout;
	/**
	 * Holds the last successful price response. It starts as an empty bean so the upload log and
	 * UI have an object before the first reply.
	 */
	private PriceDetailsBean priceDetails = new PriceDetailsBean();
	private TextView tv_departureTime;

	Overlay overlayPassger;
	Overlay overlayDestAddr;

	OverlayOptions passagerMarkerOptions;
	OverlayOptions destMarkerOptions;

	/**
	 * distanceTimer, billingTimer and timerUpdateMyLocation (plus mTimer below) each run their
	 * tasks on their own background thread. onDestroy cancels all of them.
	 */
	Timer distanceTimer;
	Timer billingTimer;
	StringBuffer testBuffer;
	StringBuffer testBufferUnNormal;
	Timer timerUpdateMyLocation;
	/**
	 * Anchor for the next distance delta, and the source of the uploaded Lat/Lon and of the
	 * animated driver marker. calcDistance writes it from a timer thread while other timers read
	 * it.
	 */
	BDLocation lastLocation;

	AnimationMarker animationMark;

	private String departureTime;// 出发时间
	private RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private Marker mMarkerA;
	private Marker mMarkerB;
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_search_type_start);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_search_type_end);
	/**
	 * Reason text typed in either the reassign dialog or the disagreement dialog. It is read when
	 * a cancel loader builds its request, so it must be set before that loader starts.
	 */
	private String massage = "";
	private MessageReceiver mMessageReceiver;
	private String phoneNum;
	private final int PERIOD_updateMyLocaton = 1;
	Timer mTimer;
	/**
	 * True until showDialogCancelOrderInfo first runs. Both the broadcast path and the poll path
	 * check it.
	 */
	private boolean Orderflag = true;
	/**
	 * Loader ID for the periodic order-state poll in getOrderState.
	 */
	private static int LOADER_ORDER_STATE = 10;// 订单状态查询使用的 Loader ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rulai_activity_service);

		// Either extra may be absent. When no pushed bean arrives, a placeholder with unknown
		// addresses and an empty phone is built and then filled from paramOrder if that was
		// passed.
		orderInfoBean = (PushOrderBean) getIntent().getSerializableExtra(
				PUSH_ORDER_INFO);
		paramOrder = (OrderBean) getIntent().getSerializableExtra(
				ACTIVITY_START_PARAM);
		if (orderInfoBean == null) {
			orderInfoBean = new PushOrderBean();

			orderInfoBean.setStartAddress("未知");
			orderInfoBean.setEndAddress("未知");
			orderInfoBean.setUserPhone("");

			if (paramOrder != null) {
				orderInfoBean.setEndAddress(paramOrder.getEndAddress());
				orderInfoBean.setEndLat(paramOrder.getEndLat());
				orderInfoBean.setEndLon(paramOrder.getEndLon());
				orderInfoBean.setOrderId(paramOrder.getOrderID());
				orderInfoBean.setOrderState(paramOrder.getOrderState());
				orderInfoBean.setOrderType(paramOrder.isOrderType());
				orderInfoBean.setStartAddress(paramOrder.getStartAddress());
				orderInfoBean.setStartDate(paramOrder.getStartDate());
				orderInfoBean.setStartLat(paramOrder.getStartLat());
				orderInfoBean.setStartLon(paramOrder.getStartLon());
				orderInfoBean.setUserPhone(paramOrder.getUserPhoneNumber());
				orderInfoBean.setCacheMint(paramOrder.getCacheMint());
				orderInfoBean.setCacheLat(paramOrder.getCacheLat());
				orderInfoBean.setCacheLot(paramOrder.getCacheLot());
				orderInfoBean.setCacheMileage(paramOrder.getCacheMileage());
				orderInfoBean.setCacheMoney(paramOrder.getCacheMoney());
				orderInfoBean.setValuationID(paramOrder.getValuationID());
			}

		}

		srcAddr = orderInfoBean.getStartAddress();
		destAddr = orderInfoBean.getEndAddress();
		phoneNumber = orderInfoBean.getUserPhone();
		// Turns a timestamp of the form yyyy-MM-ddTHH:mm into yyyy-MM-dd HH:mm for display.
		// replace is called directly on getStartDate, so the start date must be non-null here.
		departureTime = orderInfoBean.getStartDate().replace("T", " ");

		// initView must run before orderStatusRestore, because showByStatus writes to the views
		// that initView looks up.
		positionValidCheck();
		initView();

		// 注册订单消息广播
		registerMessageReceiver();

		// Decides whether to resume the servicing state with cached counters or to start in the
		// driving-to-passenger state.
		orderStatusRestore();

		wakeLockInit();

		// 定时查询订单的状态
		timer();

	}

	// ------------------------start 函数---------------------

	public void wakeLockInit() {
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Called from onDestroy. It writes only the buffers that initTestLog has created, using the
	 * file suffixes _01 and _02.
	 */
	public void finishTestLog() {
		if (testBuffer != null) {
			WriteTestFile.writeLogtoFile("_01", testBuffer.toString());
		}

		if (testBufferUnNormal != null) {
			WriteTestFile.writeLogtoFile("_02", testBufferUnNormal.toString());
		}
	}

	public void initTestLog() {
		if (testBuffer == null) {
			testBuffer = new StringBuffer();
		}

		if (testBufferUnNormal == null) {
			testBufferUnNormal = new StringBuffer();
		}
	}

	/**
	 * Appends one space-separated line per fix: lat/lon to six decimals; direction, speed and
	 * radius as 000.0; the fix time; distance as 0.0; a source tag; then CRLF. For example, speed
	 * 5.3 is written as 005.3. A null location appends nothing.
	 */
	public void writeTestLog(StringBuffer buffer, BDLocation loc, double dis) {
		String space = "  ";
		if (loc != null) {
			double lat = loc.getLatitude();
			double lon = loc.getLongitude();
			buffer.append(new DecimalFormat("0.000000").format(lat)).append(
					space);
			buffer.append(new DecimalFormat("0.000000").format(lon)).append(
					space);
			buffer.append(new DecimalFormat("000.0")
					.format(loc.getDirection())).append(space);
			buffer.append(new DecimalFormat("000.0").format(loc.getSpeed()))
					.append(space);
			buffer.append(new DecimalFormat("000.0").format(loc.getRadius()))
					.append(space);
			buffer.append(loc.getTime()).append(space);
			buffer.append(new DecimalFormat("0.0").format(dis)).append(space);
			if (loc.getLocType() == BDLocation.TypeGpsLocation) {
				buffer.append("GPS").append(space);
			} else if (loc.getLocType() == BDLocation.TypeNetWorkLocation) {
				buffer.append("3G/4G/WIFI").append(space);
			} else {
				buffer.append("UNKown").append(space);
			}

			buffer.append("\r\n");
		}
	}

	private void stopAnimateMarke() {
		if (animationMark != null) {
			animationMark.stopAnimation();
		}
	}

	// 恢复进行中订单的计费状态
	private void orderStatusRestore() {
		// An on-car order resumes billing from the server's cache. CacheMileage 2.5 becomes
		// totalMile 2500 m, and CacheMint 3 becomes slowSpeedTime 180 s.
		if (orderInfoBean.getOrderState() == Constants.ORDER_STATUS_on_car) { // onDoing
			totalMile = orderInfoBean.getCacheMileage() * 1000.0;
			totalBill = orderInfoBean.getCacheMoney();
			slowSpeedTime = orderInfoBean.getCacheMint() * 60;

			// Cached coordinates are degrees times 1e6, so 31500000 becomes 31.5. Any value under
			// 0.01, including an unset zero or a negative coordinate, falls back to the
			// application's current fix, or to its stored lat/lon if there is no fix.
			double lat = orderInfoBean.getCacheLat() / 1e6;
			double lon = orderInfoBean.getCacheLot() / 1e6;
			if (lat < 0.01 || lon < 0.01) {
				BDLocation location = RuLaiApplication.Instance()
						.getCurrentLocation();
				if (location == null) {
					lat = RuLaiApplication.Instance().getCurrentLatitude();
					lon = RuLaiApplication.Instance().getCurrentLongtitude();

				} else {
					lat = location.getLatitude();
					lon = location.getLongitude();
				}
			}

			// Seeding lastLocation makes the first calcDistance tick add the distance from the
			// cached point to the current fix, instead of only recording an anchor.
			lastLocation = new BDLocation();
			lastLocation.setLatitude(lat);
			lastLocation.setLongitude(lon);
			lastLocation.setLocType(BDLocation.TypeGpsLocation);
			// Sets status to servicing and starts both billing timers.
			servicingProcess();
		} else {
			status = STATUS_TYPE_WAY_TO_PASSAGER;
			showByStatus(status);
		}
	}

	/**
	 * Listens for the app's own order-message action. RECEIVER_NOT_EXPORTED means broadcasts from
	 * other apps are not delivered. The receiver is unregistered in onDestroy.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.tordemex.passager.MAIN_ACTIVITY_MSG");
		registerReceiver(mMessageReceiver, filter, RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Warns with a toast only and does not stop the screen. It uses the same 1e6 scale and 0.01
	 * threshold as orderStatusRestore, so a zero or negative coordinate triggers the warning.
	 */
	public void positionValidCheck() {
		double srcLat = orderInfoBean.getStartLat() / 1e6;
		double srcLon = orderInfoBean.getStartLon() / 1e6;
		double destLat = orderInfoBean.getEndLat() / 1e6;
		double destLon = orderInfoBean.getEndLon() / 1e6;

		if (srcLat < 0.01 || srcLon < 0.01) {
			String msg = "源地址坐标非法:(" + srcLat + "," + srcLon + ")";
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
					.show();
		}

		if (destLat < 0.01 || destLon < 0.01) {
			String msg = "目的坐标非法:(" + destLat + "," + destLon + ")";
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
					.show();
		}
	}

	// 弹出取消订单引导页
	public void showDialogCancelOrderInfo() {

		// Cleared before the dialog appears, so a later broadcast or poll result cannot stack a
		// second copy.
		Orderflag = false;// 只调一次

		CommonTools.showDialog(
				this,
				"你是否与乘客达成了取消订单的共识",
				"达成一致",
				"未达成一致",
				new RLConfirmDialog.OnOkOrCancelClickListener() {

					@Override
					public void onOkClick(int which) {
						// Agreement opens the bill-details screen with the cancel bean and message
						// type, then finishes. Disagreement asks for a reason, which is uploaded
						// through CancelOrderInfo.
						if (which == RLConfirmDialog.OK) {
							Intent in = new Intent(ServiceActivity.this,
									ViewListBillDetailsActivity.class);
							in.putExtra("choose_order_type", choose_msg_type);
							in.putExtra("pushCancelBean", pushCancelBean);
							startActivity(in);
							finish();
						}
						if (which == RLConfirmDialog.CANCEL) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ServiceActivity.this);
							builder.setIcon(R.drawable.ic_launcher);
							builder.setTitle("请输入原因");
							builder.setCancelable(false);

							View view = LayoutInflater.from(
									ServiceActivity.this).inflate(
									R.layout.activity_alert2, null);
							builder.setView(view);

							edit = (EditText) view.findViewById(R.id.edit);
							// The positive button gets a null listener and is rewired after
							// show(). AlertDialog's own button handler always dismisses, and
							// getButton returns the button only once the dialog is showing.
							builder.setPositiveButton("确定", null);

							final AlertDialog alertDialog = builder.create();
							alertDialog.show();

							// 自行处理确定按钮，原因为空时不关闭对话框
							Button pos = alertDialog
									.getButton(DialogInterface.BUTTON_POSITIVE);
							pos.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// An empty or whitespace-only reason keeps the dialog open
									// with a toast. Only a non-empty reason is sent.
									massage = edit.getText().toString().trim();
									if (massage.length() == 0) {
										Toast.makeText(ServiceActivity.this,
												"原因不可为空", Toast.LENGTH_LONG)
												.show();
									} else {
										// 提交不一致原因
										pressNotAgreementInfo();
										alertDialog.dismiss();
									}

								}
							});
						}
					}
				});

	}

	/**
	 * Starts the upload only when no loader with this ID is registered. The request body is built
	 * from massage in CancelOrderInfo.onCreateLoader.
	 */
	private void pressNotAgreementInfo() {
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				LOADER_UPLOAD_NOT_AGREEMENT);
		if (loader == null) {
			getLoaderManager().initLoader(LOADER_UPLOAD_NOT_AGREEMENT, null,
					new CancelOrderInfo());
		}
	}

	private class CancelOrderInfo implements
			LoaderManager.LoaderCallbacks<JsonBeanBase> {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {

			HashMap<String, String> params = new HashMap<String, String>();
			// CencalType 2 tells this disagreement request apart from the reassign request in
			// msgAsyncTaskLoaderCallback, which sends 1 to the same endpoint.
			params.put("OrderID", String.valueOf(orderInfoBean.getOrderId()));
			params.put("ErrorMsg",massage);
			params.put("CencalType", "2");
			return new BaseLoader(ServiceActivity.this,
					1,
					"https://ride-host.example/api/Order/DriverCencalOrder",
					params, new TypeToken<JsonBeanBaseType<String>>() {
					}.getType());
		}



		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase data) {
			// On success it follows the same path as agreeing in the dialog. A null or failed
			// result leaves the screen as it is, with no message.
			boolean succ = data != null && data.isSucc();
			if (succ) {
				Intent in = new Intent(ServiceActivity.this,
						ViewListBillDetailsActivity.class);
				in.putExtra("choose_order_type", choose_msg_type);
				in.putExtra("pushCancelBean", pushCancelBean);
				startActivity(in);
				finish();

			}

		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	}

	/**
	 * Only the reassign button (right) is shown while driving to the passenger. Both the arrive
	 * and begin-count buttons sit in wait_for_passager, and the servicing panel replaces that
	 * panel once billing starts.
	 */
	public void showByStatus(int status) {
		switch (status) {
		case STATUS_TYPE_WAY_TO_PASSAGER:
			title.setText("去接乘客");
			right.setVisibility(View.VISIBLE);
			arrive.setVisibility(View.VISIBLE);
			begin_count.setVisibility(View.GONE);
			wait_for_passager.setVisibility(View.VISIBLE);
			servicing.setVisibility(View.GONE);
			break;
		case STATUS_TYPE_WAITING_FOR_PASSAGER:
			title.setText("等候乘客");
			right.setVisibility(View.GONE);
			arrive.setVisibility(View.GONE);
			begin_count.setVisibility(View.VISIBLE);
			wait_for_passager.setVisibility(View.VISIBLE);
			servicing.setVisibility(View.GONE);
			break;
		case STATUS_TYPE_SERVICING:
			title.setText("正在服务");
			right.setVisibility(View.GONE);
			arrive.setVisibility(View.GONE);
			begin_count.setVisibility(View.GONE);
			wait_for_passager.setVisibility(View.GONE);
			servicing.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the action this activity itself listens to, with type BROADCAST_CAST_OFFLINE.
	 * MessageReceiver ignores it because it acts only on msg_order_cancel.
	 */
	public void actionOffline() {
		Intent msgIntent = new Intent("com.tordemex.passager.MAIN_ACTIVITY_MSG");
		msgIntent.putExtra("message_type", "BROADCAST_CAST_OFFLINE");
		sendBroadcast(msgIntent);
	}

	public void initView() {
		mMapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mMapView.getMap();
		title = (TextView) findViewById(R.id.title);
		goback = (ImageButton) findViewById(R.id.goback);
		right = (Button) findViewById(R.id.nty);
		// The reassign flow first asks for confirmation, then for a reason. Unlike the
		// disagreement dialog, this reason dialog closes on OK even when the text is empty,
		// showing only a toast.
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new AlertDialog.Builder(ServiceActivity.this).setTitle("提示")
						.setMessage("亲，您确定要改派订单?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 输入改派原因
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ServiceActivity.this);
								builder.setIcon(R.drawable.ic_launcher);
								builder.setTitle("请输入原因");
								View view = LayoutInflater.from(ServiceActivity.this)
										.inflate(R.layout.activity_alert, null);
								builder.setView(view);

								final EditText edit = (EditText) view
										.findViewById(R.id.edit);
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// A non-empty reason starts the CANCALORDER loader,
												// whose onCreateLoader reads massage.
												massage = edit.getText().toString().trim();
												if (!TextUtils.isEmpty(massage)) {
													DriverCencalOrder();
												} else {
													Toast.makeText(
															ServiceActivity.this,
															"您需要输入改派原因才能提交",
															Toast.LENGTH_SHORT).show();
												}
											}
										}).show();

							}
						}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();

			}
		});

		wait_for_passager = findViewById(R.id.wait_for_passager);
		servicing = findViewById(R.id.servicing);
		arrive = (Button) findViewById(R.id.arrive);
		begin_count = (Button) findViewById(R.id.begin_count);
		src_addr = (TextView) findViewById(R.id.src_addr);
		dest_addr = (TextView) findViewById(R.id.dest_addr);
		phone = findViewById(R.id.phone);
		my_location = findViewById(R.id.my_location);
		src_addr.setText(srcAddr);
		dest_addr.setText(destAddr);
		total_bill = (TextView) findViewById(R.id.total_bill);
		total_mile = (TextView) findViewById(R.id.total_mile);
		total_minute = (TextView) findViewById(R.id.slow_speed_time);
		stop_billing = (Button) findViewById(R.id.stop_billing);
		ll_time_layout = (LinearLayout) findViewById(R.id.ll_time_layout);
		tv_departureTime = (TextView) findViewById(R.id.tv_departuretime);

		// The same isOrderType flag hides both the departure-time row and the back button when
		// true, and shows them when false.
		if (orderInfoBean.isOrderType()) {
			ll_time_layout.setVisibility(View.GONE);
		} else {
			ll_time_layout.setVisibility(View.VISIBLE);
			tv_departureTime.setText(departureTime);

		}

		if (orderInfoBean.isOrderType()) {
			goback.setVisibility(View.GONE);
		} else {
			goback.setVisibility(View.VISIBLE);
		}

		// The phone tail is cached here for the spoken prompts; arriveDestAddr recomputes it.
		phoneNum = getUserPhoneSubstr(orderInfoBean.getUserPhone());

		// 设置事件
		initClickListener();
		// Needs mMapView and mBaiduMap, which are assigned at the top of this method.
		configMapView();
	}

	public void configMapView() {
		mBaiduMap.getUiSettings().setCompassEnabled(false); // 指南针
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false); // 不能3D
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false); // 不能旋转地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置地图为普通地图（1）
		mMapView.showZoomControls(false); // 不显示缩放控件

		// 区域设定
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				initMyLocation(); // 初始化

				showMainArea();
				drivingRoute(orderInfoBean.getStartLat(),
						orderInfoBean.getStartLon(), orderInfoBean.getEndLat(),
						orderInfoBean.getEndLon());

			}
		});

		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// Only driving results are handled. The walking and transit callbacks are left empty
		// because only drivingSearch is issued.
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {

			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				Toast.makeText(ServiceActivity.this, "结束路径规划", Toast.LENGTH_SHORT)
						.show();
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(ServiceActivity.this, "抱歉，未找到路径规划结果",
							Toast.LENGTH_SHORT).show();

				} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// On success, the first route line in the result is drawn with
					// MyDrivingRouteOverlay.
					DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
							mBaiduMap);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
				}

			}

		});

	}

	/**
	 * Arguments are degrees times 1e6. It issues the async driving search and right away adds the
	 * start marker (zIndex 9, draggable) and the end marker (zIndex 5), without waiting for the
	 * route.
	 */
	private void drivingRoute(long startLat, long startLon, long entLat,
			long endLon) {
		// 开始启动进行路径规划
		Toast.makeText(this, "开始路径规划", Toast.LENGTH_SHORT).show();
		LatLng start = new LatLng(startLat / 1e6, startLon / 1e6); // 方法录入经纬度
		LatLng end = new LatLng(entLat / 1e6, endLon / 1e6);

		PlanNode stNode = PlanNode.withLocation(start);
		PlanNode enNode = PlanNode.withLocation(end);

		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
				enNode));

		// 添加起点、终点覆盖物
		OverlayOptions ooA = new MarkerOptions().position(start).icon(bdA)
				.zIndex(9).draggable(true);
		mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
		OverlayOptions ooB = new MarkerOptions().position(end).icon(bdB)
				.zIndex(5);
		mMarkerB = (Marker) mBaiduMap.addOverlay(ooB);

	}

	// 截取手机号第七位之后的尾号
	private String getUserPhoneSubstr(String str) {
		String phone = "";
		if (TextUtils.isEmpty(str)) {
			phone = "";
		} else if (str.length() > 7) {
			phone = str.substring(7, str.length());
		}
		return phone;
	}

	public void speekText(String text) {
		TTS.speek(text);
	}

	public void initMyLocation() {
		addCurrentLocationMarker();

		timerUpdateMyLocation();
	}

	/**
	 * Falls back to the application's stored latitude and longitude when there is no fix. The
	 * marker is wrapped in AnimationMarker, which updateMyLocation moves and onDestroy stops.
	 */
	public void addCurrentLocationMarker() {
		BDLocation origionLocation = RuLaiApplication.Instance().getCurrentLocation() ;
		if (origionLocation == null) {
			origionLocation=RuLaiApplication.Instance().getCurrentLocation();
		}

		LatLng loc = null;
		if (origionLocation == null) {
			loc = new LatLng(RuLaiApplication.Instance().getCurrentLatitude(),
					RuLaiApplication.Instance().getCurrentLongtitude());
		} else {
			loc = new LatLng(origionLocation.getLatitude(),
					origionLocation.getLongitude());
		}

		OverlayOptions driverMarkerOptions = new MarkerOptions().position(loc)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.rulai_icon)).zIndex(11);
		Marker t = (Marker) mBaiduMap.addOverlay(driverMarkerOptions);
		animationMark = new AnimationMarker(t);
	}

	/**
	 * Pads the box by half the span on each side, so both points sit well inside the view. For
	 * latitudes 30.0 and 30.2 the span is 0.2, giving north 30.3 and south 29.9. Identical points
	 * produce zero-size bounds.
	 */
	public void configMapArea(LatLng first, LatLng second) {
		double delLat = first.latitude > second.latitude ? first.latitude
				- second.latitude : second.latitude - first.latitude;
		double north = first.latitude > second.latitude ? first.latitude
				: second.latitude;
		double south = first.latitude > second.latitude ? second.latitude
				: first.latitude;
		north += delLat / 2.0;
		south -= delLat / 2.0;

		double delLon = first.longitude > second.longitude ? first.longitude
				- second.longitude : second.longitude - first.longitude;
		double east = first.longitude > second.longitude ? first.longitude
				: second.longitude;
		double west = first.longitude > second.longitude ? second.longitude
				: first.longitude;
		east += delLon / 2.0;
		west -= delLon / 2.0;

		LatLng northeast = new LatLng(north, east);
		LatLng southwest = new LatLng(south, west);

		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
				.include(northeast).build();
		MapStatusUpdate mapStatus = MapStatusUpdateFactory
				.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(mapStatus);
	}

	/**
	 * Fits the driver, pickup and destination into view. It does nothing while the application has
	 * no current fix.
	 */
	public void showMainArea() { // 所有相关的

		BDLocation origionLocation = RuLaiApplication.Instance().getCurrentLocation() ;
		if (origionLocation != null) {
			double srcAddrLat = orderInfoBean.getStartLat() / 1e6;
			double srcAddrLon = orderInfoBean.getStartLon() / 1e6;

			double destAddrLat = orderInfoBean.getEndLat() / 1e6;
			double destAddrLon = orderInfoBean.getEndLon() / 1e6;

			double myAddrLat = origionLocation.getLatitude();
			double myAddrLon = origionLocation.getLongitude();

			LatLng myAddr = new LatLng(myAddrLat, myAddrLon);
			LatLng srcAddr = new LatLng(srcAddrLat, srcAddrLon);
			LatLng destAddr = new LatLng(destAddrLat, destAddrLon);

			LatLngBounds bounds = new LatLngBounds.Builder().include(myAddr)
					.include(srcAddr).include(destAddr).build();
			MapStatusUpdate mapStatus = MapStatusUpdateFactory
					.newLatLngBounds(bounds);
			mBaiduMap.animateMapStatus(mapStatus);
		}
	}

	/**
	 * Frames the driver and the pickup point. It does nothing without a current fix.
	 */
	public void configPassagerArea() {
		BDLocation origionLocation = RuLaiApplication.Instance().getCurrentLocation() ;
		if (origionLocation != null) {
			double srcAddrLat = orderInfoBean.getStartLat() / 1e6;
			double srcAddrLon = orderInfoBean.getStartLon() / 1e6;

			double myAddrLat = origionLocation.getLatitude();
			double myAddrLon = origionLocation.getLongitude();

			LatLng myAddr = new LatLng(myAddrLat, myAddrLon);
			LatLng srcAddr = new LatLng(srcAddrLat, srcAddrLon);

			configMapArea(myAddr, srcAddr);
		}
	}

	/**
	 * Frames the driver and the destination. It is used once the driver reports arrival at the
	 * pickup point.
	 */
	public void configDestArea() {
		BDLocation origionLocation = RuLaiApplication.Instance().getCurrentLocation() ;
		if (origionLocation != null) {

			double destAddrLat = orderInfoBean.getEndLat() / 1e6; // 修改为目的地
			double destAddrLon = orderInfoBean.getEndLon() / 1e6;

			double myAddrLat = origionLocation.getLatitude();
			double myAddrLon = origionLocation.getLongitude();

			LatLng myAddr = new LatLng(myAddrLat, myAddrLon);
			LatLng destAddr = new LatLng(destAddrLat, destAddrLon);

			configMapArea(myAddr, destAddr);
		}
	}

	/**
	 * Starts after 100 ms and repeats every 1000 ms on a timer thread. Each tick recenters the
	 * map, animates the marker and rebuilds the debug strings.
	 */
	public void timerUpdateMyLocation() {
		timerUpdateMyLocation = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				updateMyLocation();
				testShowLocationInfo();
			}
		};

		timerUpdateMyLocation.schedule(task, 100, 1000);
	}

	public void stopUpdateMyLocation() {
		if (timerUpdateMyLocation != null) {
			timerUpdateMyLocation.cancel();
		}
	}

	/**
	 * Follows lastLocation, the billing anchor, not the live fix. So before servicing starts, the
	 * marker moves only if lastLocation was set. The 950 ms animation ends just before the next
	 * one-second tick.
	 */
	public void updateMyLocation() {
		BDLocation origionLocation = lastLocation;
		if ((origionLocation != null) && (animationMark != null)) {
			followMyLocation();
			animationMark.animationLocation(new LatLng(
					origionLocation.getLatitude(),
					origionLocation.getLongitude()), 950); // 每秒更新一次
		}
	}

	public void showPassagerLocation() {
		if (orderInfoBean != null) {
			// The check is in raw 1e6 units, so only an unset or near-zero latitude skips the
			// marker.
			if (orderInfoBean.getStartLat() >= 1) {
				LatLng passagerLocation = new LatLng(
						orderInfoBean.getStartLat() / 1e6,
						orderInfoBean.getStartLon() / 1e6);
				passagerMarkerOptions = new MarkerOptions()
						.position(passagerLocation)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.common_pasnger_ic))
						.zIndex(11);
				if (passagerMarkerOptions != null) {
					overlayPassger = mBaiduMap.addOverlay(passagerMarkerOptions);
				}
			}

		}

	}

	public void hidePassagerLocation() {
		if (overlayPassger != null) {
			overlayPassger.setVisible(false);
		}
	}

	public void showDestLocation() {
		if (orderInfoBean != null) {
			// Same raw-unit check for the destination marker.
			if (orderInfoBean.getEndLat() >= 1) {
				destMarkerOptions = new MarkerOptions().position(
						new LatLng(orderInfoBean.getEndLat() / 1e6,
								orderInfoBean.getEndLon() / 1e6)).icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.ic_search_type_end))
						.zIndex(11);
				if (destMarkerOptions != null) {
					overlayDestAddr = mBaiduMap.addOverlay(destMarkerOptions);
				}
			}
		}

	}

	/**
	 * 点击事件接口，完成相关交互效果
	 */
	public void initClickListener() {
		clickListener = new View.OnClickListener() {

			// Any other view ID that reaches this listener shows its numeric ID in a dialog
			// through testHint.
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();// 点击返回，结束当前页面
					break;
				case R.id.phone:
					callPhone();
					break;
				case R.id.my_location:
					centerMyLocation();
					break;
				case R.id.begin_count:
					beginCount();
					break;
				case R.id.arrive:
					arriveDestAddr();
					break;
				case R.id.stop_billing:
					stopBillingDialog();
					break;

				default:
					testHint(v.getId());
					break;
				}
			}
		};

		// 监听事件
		arrive.setOnClickListener(clickListener);
		begin_count.setOnClickListener(clickListener);
		phone.setOnClickListener(clickListener);
		my_location.setOnClickListener(clickListener);
		stop_billing.setOnClickListener(clickListener);
		goback.setOnClickListener(clickListener);
	}

	/**
	 * Asks for confirmation before the same arrival request that stopBillingDialog sends.
	 */
	protected void stopBilling() {
		CommonTools.showInfoDlgChoice(this, "提示", "您要停止计费吗？",
				new CommonTools.Callback() {

					@Override
					public void onCallback() {
						stopBillingConfirm();
					}
				});
	}

	/**
	 * Billing timers stop before the arrival request, so no price upload follows it. The modal
	 * progress dialog is dismissed in onLoadFinished. onCreateLoader reads the et_ fields, so
	 * stopBillingDialog must have inflated them first.
	 */
	protected void stopBillingConfirm() {
		stopBillCountTimer();

		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				LOADER_CONFIRM_ARRIVE);
		if (loader == null) {
			getLoaderManager().initLoader(LOADER_CONFIRM_ARRIVE, null,
					msgAsyncTaskLoaderCallback);
		}

		waitDialog = ProgressDialog.show(this, "", "正在发送请求...", true, false);
	}

	/**
	 * The next screen gets orderInfoBean. Speech is started after finish() through the static TTS,
	 * so it still plays.
	 */
	protected void stopBillingSucc() {
		Intent intent = new Intent(this, FinishBillDetailsActivity.class);
		intent.putExtra("INTENT_ID_ORDER_INFO", orderInfoBean);
		startActivity(intent);
		finish();

		stopSpeech();
		speekText("到达乘客尾号" + phoneNum + "的目的地，请核对账单并发送给乘客");
	}

	public void centerMyLocation() {
		centerMyLocation(RuLaiApplication.Instance().getCurrentLocation());
	}

	/**
	 * A null argument falls back to the application's current fix. With no fix at all, the camera
	 * does not move. Zoom 17 is a street-level view.
	 */
	public void centerMyLocation(BDLocation locDes) {// 视觉中心移到当前位置
		BDLocation loc = locDes;
		if (loc == null) {
			loc = RuLaiApplication.Instance().getCurrentLocation() ;
		}
		if (loc != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
					loc.getLatitude(), loc.getLongitude()), 17.0f);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Reports arrival at the pickup point. It switches to the waiting state, frames the driver and
	 * the destination, and announces the passenger's phone tail.
	 */
	public void arriveDestAddr() {
		status = STATUS_TYPE_WAITING_FOR_PASSAGER;
		showByStatus(status);
		configDestArea();

		phoneNum = getUserPhoneSubstr(orderInfoBean.getUserPhone());
		stopSpeech();
		speekText("到达乘客尾号" + phoneNum + "的约定地点，请与乘客联系，确认上车地点。");
	}

	public void beginCount() {
		CommonTools.showInfoDlgChoice(this, "提示", "确认开始计费?",
				new CommonTools.Callback() {

					@Override
					public void onCallback() {
						beginCountConfirm();
					}
				});
	}

	public void stopSpeech() {
		TTS.stop();
	}

	/**
	 * If a loader with this ID is still registered, no new request starts, but the progress dialog
	 * is shown anyway and waits on that loader's result.
	 */
	public void beginCountConfirm() {// 点击发送请求，向后台发送请求
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				LOADER_BEGAIN_COUNT);
		if (loader == null) {
			getLoaderManager().initLoader(LOADER_BEGAIN_COUNT, null,
					msgAsyncTaskLoaderCallback);
		}

		waitDialog = ProgressDialog.show(this, "", "正在发送请求...", true, false);
	}

	/**
	 * Counters reset to zero only on a fresh start. A restored order keeps its cached values
	 * through orderStatusRestore instead.
	 */
	public void beginCountConfirmSucc() {
		totalMile = 0;
		totalBill = 0;
		slowSpeedTime = 0;

		servicingProcess();

		stopSpeech();
		speekText("接到乘客尾号" + phoneNum + ",现在送," + phoneNum + ",去"
				+ orderInfoBean.getEndAddress() + "的约定地点");
	}

	private void servicingProcess() {
		status = STATUS_TYPE_SERVICING;
		showByStatus(status);

		// 开始计费
		startTimer(); // 定时上传计费信息
		// 开始计算里程
		startCalculateDisTimer();
	}

	/**
	 * The first sample runs after one second, then every period seconds.
	 */
	private void startCalculateDisTimer() {
		distanceTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				calcDistance();
			}
		};
		distanceTimer.schedule(task, 1000, period * 1000);
	}

	public void testShowLocationInfo() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 调试用的定位信息，结果未显示
				BDLocation debugLocation = lastLocation;
				if ((debugLocation != null) && (lastLocation != null)) {
					String strSrc = "源:";
					String strRadius = "精度:";
					String strDirection = "方向:";

					double lat;
					double lon;
					if (debugLocation.getLocType() == BDLocation.TypeGpsLocation) {
						strSrc += "GPS";
					} else if (debugLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
						strSrc += "3G/4G/WIFI";
					} else if (debugLocation.getLocType() == 62) {
						strSrc += "无法获取";
					} else if (debugLocation.getLocType() == 63) {
						strSrc += "网络不通";
					} else {
						strSrc += "未知";
					}

					if (debugLocation.hasRadius() == true) {
						strRadius += (new DecimalFormat("0.0")
								.format(debugLocation.getRadius()) + "米");
					} else {
						strRadius += "未知";
					}

					lat = debugLocation.getLatitude();
					lon = debugLocation.getLongitude();

					strDirection += (new DecimalFormat("0.0")
							.format(debugLocation.getDirection()));
				}
			}
		});

	}

	/**
	 * Reads the application's current fix and ignores fixes under 0.01 degrees. A fix with speed
	 * below SLOW_SPEED_THREADHOLD adds period seconds of slow time; a fix without speed adds none.
	 * The DistanceUtil result in meters between this fix and lastLocation goes into totalMile: two
	 * fixes 50 m apart add 50. The fix then becomes the new anchor.
	 */
	private void calcDistance() {
		BDLocation origionLocation = RuLaiApplication.Instance().getCurrentLocation() ;
		if ((origionLocation != null)) {
			double currentLat = origionLocation.getLatitude();
			double currentLon = origionLocation.getLongitude();

			if ((currentLat < 0.01) || (currentLon < 0.01)) { // 容错非法输入
				return;
			}

			if (origionLocation.hasSpeed()) { // 低速判断
				if (origionLocation.getSpeed() < SLOW_SPEED_THREADHOLD) { // km/h
					slowSpeedTime += period;
				}
			}

			if (lastLocation != null) {
				double diffDis = DistanceUtil.getDistance(new LatLng(
						currentLat, currentLon),
						new LatLng(lastLocation.getLatitude(), lastLocation
								.getLongitude()));
				totalMile += diffDis;
				lastLocation = origionLocation;
			} else {
				lastLocation = origionLocation;
			}
		}
	}

	/**
	 * periodTask makes its HTTP call on this timer thread and sends only view updates to the UI
	 * thread.
	 */
	public void startTimer() {
		billingTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				periodTask();
			}
		};
		billingTimer.schedule(task, 1000, 1000);
	}

	public void stopTimer() {
		if (billingTimer != null) {
			billingTimer.cancel();
		}
	}

	public void stopCalculateDisTimer() {
		if (distanceTimer != null) {
			distanceTimer.cancel();
		}
	}

	/**
	 * Stops the upload and distance timers together, so mileage and price stop changing at the
	 * same moment.
	 */
	public void stopBillCountTimer() {
		stopTimer();
		stopCalculateDisTimer();
	}

	/**
	 * Recenters on every location tick, so a manual pan is undone within about a second.
	 */
	public void followMyLocation() {
		if (lastLocation != null) {
			LatLng point = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/// 停止计费对话框
	private void stopBillingDialog() {
		// The four fee fields are kept in fields because the LOADER_CONFIRM_ARRIVE request reads
		// them later. Cancel leaves billing running.
		textEntryView = LayoutInflater.from(this).inflate(
				R.layout.dialog_with_edittext, null);
		et_high = (EditText) textEntryView.findViewById(R.id.et_high);
		et_road = (EditText) textEntryView.findViewById(R.id.et_road);
		et_stop = (EditText) textEntryView.findViewById(R.id.et_stop);
		et_other = (EditText) textEntryView.findViewById(R.id.et_other);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("已到达目的地，请与乘客确认有无其他费用产生");
		builder.setIcon(R.drawable.dialog_info_show);
		builder.setView(textEntryView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				stopBillingConfirm();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	// 周期任务循环
	public void periodTask() {

		if (lastLocation != null) {

			double lat = lastLocation.getLatitude();
			double lon = lastLocation.getLongitude();

			String strDate = TimeUtils.format(System.currentTimeMillis(),
					"yyyyMMddHHmm");

			Map<String, String> param = new HashMap<String, String>();
			param.put(
					"Mileage",
					new DecimalFormat("0.0").format((totalMile / 1000.0))); // 单位公里
			param.put("Now", strDate);
			param.put("Minute", String.valueOf(slowSpeedTime / 60)); // 分钟
			param.put("OrderID", String.valueOf(orderInfoBean.getOrderId()));

			param.put("Lat", String.valueOf((int) (lat * 1e6)));
			param.put("Lon", String.valueOf((int) (lon * 1e6)));
			param.put("ValuationID",
					String.valueOf(orderInfoBean.getValuationID()));

			@SuppressWarnings("serial")
			JsonBeanBase result = JavaHttpAPI.doRequest(
					1,
					"https://ride-host.example/api/Order/AddPriceDetails", param,
					new TypeToken<JsonBeanBaseType<PriceDetailsBean>>() {
					}.getType());

			// Only a successful reply with a non-null value changes totalBill. The displayed
			// duration is the server's getTime, not slowSpeedTime.
			if ((result != null) && (result.isSucc() == true)) {
				priceDetails = ((JsonBeanBaseType<PriceDetailsBean>) result)
						.getValue();

				if (priceDetails == null) { // 空指针处理
					return;
				}

				totalBill = priceDetails.getNowPrice();
				// 更新信息到UI
				runOnUiThread(new Runnable() { // 页面数据更新接口

							@Override
							public void run() {

								total_bill.setText(new DecimalFormat("0.00")
										.format(totalBill)); // 总费用
								String strMile = "里程"
										+ new DecimalFormat("0.0")
												.format(totalMile / 1000.0)
										+ "公里";
								total_mile.setText(strMile); // 总里程
								String strTotalMinute = "时长"
										+ priceDetails.getTime() + "分钟";

								String s = "低速" + (slowSpeedTime / 60) + "分钟";
								total_minute.setText(strTotalMinute);

							}

						});
			}

			// Prints the total from the latest successful reply, or from the empty initial bean.
			if (priceDetails != null) {
				System.out.print("总费用：" + priceDetails.getTotalPrice());
			}

		}

	}

	// 打电话
	public void callPhone() {
		// ACTION_CALL dials without the dialer's confirmation and needs the CALL_PHONE permission.
		// The number is confirmed in the dialog first.
		CommonTools.showInfoDlgChoice(this, "打电话", orderInfoBean.getUserPhone(),
				new CommonTools.Callback() {

					@Override
					public void onCallback() {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ orderInfoBean.getUserPhone()));
						// 拨打电话
						startActivity(intent);
					}
				});
	}

	/**
	 * Like the other actions, it is skipped while a loader with this ID is still registered.
	 */
	public void DriverCencalOrder() {
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(CANCALORDER);
		if (loader == null) {
			getLoaderManager().initLoader(CANCALORDER, null, msgAsyncTaskLoaderCallback);
		}
	}

	/**
	 * Broadcasts the offline message, then closes the service screen after a successful
	 * reassignment.
	 */
	public void DriverCencalOrdersuc() {
		actionOffline();
		Toast.makeText(this, "改派成功", Toast.LENGTH_SHORT).show();
		finish();

	}

	public void testHint(int id) {
		CommonTools.showInfoDlg(this, "提示", String.valueOf(id));
	}

	/**
	 * Replaces the route overlay's own start and terminal icons with R.drawable.touming.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {

			return BitmapDescriptorFactory.fromResource(R.drawable.touming);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {

			return BitmapDescriptorFactory.fromResource(R.drawable.touming);
		}
	}

	// ------------------------消息处理---------------------
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		// Builds one BaseLoader per ID and returns null for any ID it does not know. For
		// LOADER_CONFIRM_ARRIVE, the four fee fields are sent as typed, so an empty field is sent
		// as an empty string.
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Loader<JsonBeanBase> loader = null;
			switch (id) {
			case LOADER_BEGAIN_COUNT:// 确认上车请求
				Map<String, String> listParam = new HashMap<String, String>();
				listParam.put("OrderID",
						String.valueOf(orderInfoBean.getOrderId()));

				String url = "https://ride-host.example/api/Order/ConfirmPassengerCar";

				loader = new BaseLoader(ServiceActivity.this,
						1, url, listParam,
						JsonBeanBase.class);
				break;

			case LOADER_CONFIRM_ARRIVE: // 到达目的地
				Map<String, String> listParam2 = new HashMap<String, String>();

				listParam2.put("OrderID",
						String.valueOf(orderInfoBean.getOrderId()));

				String high = et_high.getText().toString();
				String road = et_road.getText().toString();
				String stop = et_stop.getText().toString();
				String other = et_other.getText().toString();

				if (high == null) {
					high = "0";
				}
				listParam2.put("HighPrice", high);
				if (road == null) {
					road = "0";
				}
				listParam2.put("RoadPrice", road);
				if (stop == null) {
					stop = "0";
				}
				listParam2.put("StopPrice", stop);
				if (other == null) {
					other = "0";
				}
				listParam2.put("OtherPrice", other);

				String url2 = "https://ride-host.example/api/Order/ConfirmArrival";
				loader = new BaseLoader(ServiceActivity.this,
						1, url2, listParam2,
						JsonBeanBase.class);
				break;
			case CANCALORDER: // 改派订单
				Map<String, String> param3 = new HashMap<String, String>();
				param3.put("OrderID",
						String.valueOf(orderInfoBean.getOrderId()));
				param3.put("ErrorMsg", massage);
				// CencalType 1 is the reassign request, versus 2 in CancelOrderInfo.
				param3.put("CencalType", "1");

				String url3 = "https://ride-host.example/api/Order/DriverCencalOrder";
				loader = new BaseLoader(ServiceActivity.this,
						1, url3, param3,
						JsonBeanBase.class);
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				final JsonBeanBase result) {
			// Runs for every ID before branching, so the progress dialog from begin-count or
			// arrival never stays up.
			if (waitDialog != null) {
				waitDialog.dismiss();
			}

			// A null result is treated as a network error. A failed reassign also gets its own
			// toast.
			if (result == null) {
				switch (loader.getId()) {
				case CANCALORDER:
					Toast.makeText(ServiceActivity.this, "改派失败", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
				CommonTools.showInfoDlg(ServiceActivity.this, "提示", "网络错误");
			} else if (result.isSucc()) {
				switch (loader.getId()) {
				case LOADER_BEGAIN_COUNT:
					beginCountConfirmSucc();
					break;
				case LOADER_CONFIRM_ARRIVE:
					stopBillingSucc();
					break;
				case CANCALORDER:
					DriverCencalOrdersuc();
					break;
				default:
					break;
				}

			}
			// For a server-side failure, shows the server's message or a fallback. If the message
			// matches the exact order-already-cancelled text, closing the dialog returns to
			// MainActivity, so any change in that wording disables the redirect.
			if (result != null && !result.isSucc()) {
				switch (loader.getId()) {
				case CANCALORDER:
					Toast.makeText(ServiceActivity.this, "改派失败", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}

				String errMsg = result.getErrorMsg();
				errMsg = TextUtils.isEmpty(errMsg) ? "未知错误" : errMsg;
				CommonTools.showInfoDlg(ServiceActivity.this, "提示", errMsg, new CommonTools.Callback() {

					@Override
					public void onCallback() {
						if("订单已经被取消。".equals(result.getErrorMsg())){
							Intent in = new Intent(ServiceActivity.this,
									MainActivity.class);
							startActivity(in);
							finish();
						}
					}
				});

			}
			// Destroying the loader lets the getLoader null check in each action start a fresh
			// request next time.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	// --------------------- 订单消息接收 -------------------

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on msg_order_cancel. The extras JSON becomes pushCancelBean, and a missing
			// msgType becomes -1.
			if ("com.tordemex.passager.MAIN_ACTIVITY_MSG".equals(intent.getAction())) {
				String type = intent
						.getStringExtra("message_type");
				if (type.equals("msg_order_cancel")) {
					String extras = intent.getStringExtra("extras");
					choose_msg_type = intent.getIntExtra("msgType", -1);
					try {
						Gson gson = new Gson();
						pushCancelBean = gson.fromJson(extras,
								PushCancelOrderBean.class);
						if (Orderflag) {
							showDialogCancelOrderInfo(); // 显示不一致原因
						}

					} catch (Exception e) {
						Toast.makeText(ServiceActivity.this, "订单信息格式错误",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	}

	/*
	 * 返回键改为回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing, so this activity and its
		// timers keep running.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);

		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view follows the activity's lifecycle calls, as the map SDK requires.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();

	}

	@Override
	protected void onDestroy() {
		// Cancels every timer, stops the marker animation, unregisters the receiver, then destroys
		// the map view.
		super.onDestroy();
		stopAnimateMarke();
		unregisterReceiver(mMessageReceiver);
		stopBillCountTimer();
		stopUpdateMyLocation();
		if (mTimer != null) {
			mTimer.cancel();
		}
		mMapView.onDestroy();
		finishTestLog();

	}

	/**
	 * 乘客订单状态定时更新
	 */
	public synchronized void timer() {

		// A daemon Timer whose first poll runs after 1 s and then every 3 s. The getLoader check
		// in getOrderState skips a tick while the previous poll is still in flight.
		mTimer = new Timer(true);
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				getOrderState();
			}
		};

		mTimer.schedule(task, 1000, 3000);
	}

	private void getOrderState() {
		// The loader is destroyed in onLoadFinished, so each poll builds a new one with a fresh
		// callback.
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(LOADER_ORDER_STATE);
		if (loader == null) {
			getLoaderManager().initLoader(LOADER_ORDER_STATE, null,
					new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

						@Override
						public Loader<JsonBeanBase> onCreateLoader(int id,
								Bundle args) {
							String url = "https://ride-host.example/api/Order/UpdateNearsDriver";
							BDLocation location = new BDLocation();
							double lat = location.getLatitude();
							double lon = location.getLongitude();
							long longLat = (long) (lat * 1e6);
							long longLon = (long) (lon * 1e6);

							Map<String, String> param = new HashMap<String, String>();
							param.put("DriverLat", String.valueOf(longLat));
							param.put("DriverLon", String.valueOf(longLon));
							return new BaseLoader(
									ServiceActivity.this,
									1, url, null,
									JsonBeanOrderStateValue.class);
						}

						@Override
						public void onLoaderReset(Loader<JsonBeanBase> loader) {

						}

						@Override
						public void onLoadFinished(Loader<JsonBeanBase> loader,
								JsonBeanBase result) {
							if (result == null) {
								CommonTools.showInfoDlg(ServiceActivity.this,
										"提示", "网络错误");
							} else if (result.isSucc()) {
								// The result is cast to JsonBeanOrderStateValue, the type passed
								// to BaseLoader in onCreateLoader. A null order state is ignored.
								JsonBeanOrderStateValue jbos = (JsonBeanOrderStateValue) result;
								OrderState orderstate = jbos.getValue();
								Integer order_state = orderstate
										.getOrderState();
								if (order_state != null) {
									// A cancelled state shows the agreement dialog only while
									// Orderflag is still true, so repeated polls do not reopen it.
									if (order_state == Constants.ORDER_STATUS_cancel && Orderflag) {
										showDialogCancelOrderInfo(); // 显示不一致原因
									}

								}
							}
							getLoaderManager().destroyLoader(loader.getId());

						}
					});

		}

	}
}
