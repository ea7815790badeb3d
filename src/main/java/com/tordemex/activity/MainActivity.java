/*
 * Runs the driver's home screen. A three-page pager (me, main, more) swaps the matching title
 * bars. Going online or offline is sent to the server, and while the driver is online a timer
 * posts the location every few seconds and watches the server's driver state. Pushed orders arrive
 * as broadcasts and open a dialog with two countdowns, whose buttons start accept or refuse
 * requests. Most server calls are one-shot loaders: each is started only when no loader with its
 * id exists, and it destroys itself when finished. Results are shared through GlobalShare and the
 * attached fragments.
 */
package com.tordemex.activity;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.LoaderManager.LoaderCallbacks;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.tordemex.GlobalShare;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.R;
import com.tordemex.fragment.MainFragment;
import com.tordemex.fragment.MeFragment;
import com.tordemex.fragment.MoreFragment;
import com.tordemex.models.bean.LoginBean;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.StartBean;
import com.tordemex.models.bean.TodayBillCountBean;
import com.tordemex.models.bean.UserBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanOrderStateValue;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.BaiduNavi;
import com.tordemex.service.ServiceCity;
import com.tordemex.service.ServiceCity.CityJudgeObserver;
import com.tordemex.service.TTS;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.util.CommonTools.Callback;
import com.tordemex.util.DESUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragments and timer threads call back into this activity. Fields such as orderDialog, waitDialog
 * and timerUploadLocation act as "already open or running" flags, so the methods that set them
 * stay idempotent.
 */
public class MainActivity extends FragmentActivity{	
	BaiduNavi baiduNavi;
	/**
	 * These page indices must match the order of fragmentArray, because the pager adapter returns
	 * fragments by position.
	 */
	public static final int PAGE_INDEX_ME = 0;
	public static final int PAGE_INDEX_MAIN = 1;
	public static final int PAGE_INDEX_MORE = 2;
	
	/**
	 * Loader ids share one LoaderManager, so they must differ from the other loader ids used here:
	 * MON (10), LOADER_DRIVER_INFO (11), LOADER_LOAD_ORDER_BY_PAGE (20) and AppVersion (110).
	 */
	private final static int LOADER_TEST = 200;
	private static final int LOADER_ACCEPT_ORDER = 1;
	private static final int LOADER_REFUSE_ORDER = 2;
	
	private final static int LOADER_LOAD_ORDER_BY_PAGE = 20;
	private static final int LOADER_ONLINE = 3;
	private static final int LOADER_OFFLINE = 4;
	private static final int LOADER_LOAD_ORDER = 5;
	private static final int LOADER_INITLOAD_ORDER = 7;
	private static final int LOADER_GET_TODAY_BILL_COUNT = 8;
	private static final int LOADER_GET_DRIVER_STATUS = 9;
	private static final int MON = 10;
	private static final int LOADER_DRIVER_INFO = 11;
	/**
	 * These are view-state codes for driverStatusViewUpdate only. They are not the server's driver
	 * state values (1, 2, 4), so their overlap with loader id numbers does no harm.
	 */
	private static final int DRIVER_STATUS_ONLINE = 11;
	private static final int DRIVER_STATUS_OFFLINE = 12;
	private static final int DRIVER_STATUS_REFUSED = 13;
	
	private static final int REQUEST_CODE_SERVICE = 800;
	
	private int currentIndex;	
	
	ArrayList<Fragment> fragmentEntityArray;
	private Button driver_status_online;
	private DESUtil desUtil;
	View.OnClickListener clickListener;

	/**
	 * Fragment classes in pager order: index 0 is MeFragment, 1 is MainFragment, 2 is
	 * MoreFragment.
	 */
	private Class[] fragmentArray = new Class[] { MeFragment.class, MainFragment.class, MoreFragment.class };

	private RelativeLayout me_title_layout;
	private RelativeLayout main_title_layout;
	private RelativeLayout more_title_layout;
	private LinearLayout me_goback;
	private LinearLayout to_me;
	private LinearLayout to_more;
	private LinearLayout more_goback;
	private Button driver_ready;
	private Button dirver_off;
	/**
	 * The fifteen-second window for taking a shown order, started once the three-second lock of mc
	 * runs out.
	 */
	private TimeCount timeCount;
	TextToSpeech textToSpeech = null;
	boolean setLanguageSuccess = false;
	private ViewPager viewPager;
	private MessageReceiver mMessageReceiver;
	private ProgressDialog waitDialog = null;
	/**
	 * Seconds between location uploads. It is also the amount added to onlineSecond on each upload
	 * tick.
	 */
	private int uploadLocationInterval = 2;
	Timer timerUploadLocation;
	Animation ringAnimation;
	private ImageView driver_ready_anim;
	/**
	 * The order currently shown in the dialog. The accept and refuse loaders read its order id,
	 * and acceptOrderSucc hands it to ServiceActivity, so it must be set before either request
	 * starts.
	 */
	PushOrderBean orderInfoSave;
	/**
	 * The last order parsed from a push. A later start message is matched against its order id.
	 */
	private PushOrderBean jsonBean;

	DialogPlus orderDialog;
	private DialogPlus dp;
	int orderId;
	private TextView time_show;
	MeFragment meFragment;
	MainFragment mainFragment;

	/**
	 * The three-second countdown that keeps the grab button disabled after an order dialog opens.
	 */
	private MyCount mc;

	private Button Get_ready_start;
	/**
	 * Set when ServiceActivity is opened after a won order. The next onResume clears it and
	 * reloads the order list.
	 */
	boolean isServicing = false;
	/**
	 * Counts server reports of driver state 4 during location uploads. The driver is forced
	 * offline only on the fourth such report.
	 */
	int checkOfflineCount = 0;
	int acceptOrderErrCount = 0;
	public double todayTotalBill = 0.00;
	/**
	 * Online time in seconds. It starts from the stored value and is saved back to GlobalShare
	 * whenever it reaches a multiple of 60.
	 */
	private int onlineSecond;
	AlertDialog dialog;
	/**
	 * Guards loadInitNetworkData so its requests go out once per activity instance.
	 */
	private boolean bInitLoad = true;

	int AppVersion = 110;

	/**
	 * ++++++++++++++++++++++ ServiceCity ++++++++++++++++++++++++
	 */
	Timer judgeCityTimer;
	ServiceCity judgeCity;
	String currentCity;
	
	protected Location loc;
	private LocationManager manager;
	protected float bearing;
	protected UserBean user;
	
	private static final String TAG = "JPush_alias";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rulai_activity_main_old);
		try {
			// If getting the DES helper fails, only the stack trace is printed and desUtil stays
			// null.
			desUtil = DESUtil.Instance();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		getDriverInfo();
		initFragmentArray();
		initView();
		setJPushAlias();
		registerMessageReceiver();
		
		initBaiduNavi();

		loadDriverStatus();	
		// This second call does nothing while the first driver-info loader still exists, because
		// of the null check in getDriverInfo.
		getDriverInfo();	
		getLocationService();

		onlineSecond = GlobalShare.getOnlimeTime();

		wakeLockInit();	
		
		getAppVersion();
	}

	
	/**
	 * Fetches the driver profile once. The score from the response is written into the stored
	 * user, and the returned bean is then saved as the shared user.
	 */
	public void getDriverInfo(){
		if (getLoaderManager().getLoader(LOADER_DRIVER_INFO) == null) {
			LoaderCallbacks<JsonBeanBase> lc = new LoaderCallbacks<JsonBeanBase>() {

				@Override
				public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
					String url = "https://car.service.example/api/Driver/GetSSDriverInfo";
					return new BaseLoader(MainActivity.this, 2, url, null, new TypeToken<JsonBeanBaseType<UserBean>>() {
					}.getType());
				}

				@Override
				public void onLoadFinished(Loader<JsonBeanBase> loader, final JsonBeanBase result) {
					// A null result means the call failed or the reply could not be parsed, so
					// only a network error dialog is shown.
					if (result != null) {//服务器问题返回数据格式不正确
						if (result.isSucc()) {
							UserBean b = ((JsonBeanBaseType<UserBean>) result).getValue();
							float score=b.getScore();
								user=GlobalShare.getUser();
								user.setScore(score);
								GlobalShare.updateUser(b);
						} else {
							CommonTools.showInfoDlg(MainActivity.this, "提示", result.getErrorMsg(), new Callback() {

								@Override
								public void onCallback() {
									// Only the exact "no access permission" message sends the
									// driver back to login after the dialog is closed.
									if (result.getErrorMsg().equals("没有访问权限")) {
										go2Login();
									}
								}

							});
						}
					} else {
						CommonTools.showInfoDlg(MainActivity.this, "提示", "网络错误");
					}
					// Destroying the loader lets the next getDriverInfo call create a fresh one,
					// since initLoader would otherwise hand back the cached result.
					getLoaderManager().destroyLoader(loader.getId());
				}

				@Override
				public void onLoaderReset(Loader<JsonBeanBase> loader) {
				}
			};
			getLoaderManager().initLoader(LOADER_DRIVER_INFO, null, lc);
		}	
	}

	public void wakeLockInit() {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
	}

	/**
	 * Polls the application's current location every 1.5 s, after a 100 ms delay, until it yields
	 * a numeric city code. That code goes to ServiceCity, which is set up with one supported code.
	 * The observer shows a "city not yet served" dialog on the UI thread when the check fails.
	 */
	public void judgeIfCurrrentCityOnService() {
		judgeCity = new ServiceCity();

		judgeCity.setSupportCityCode(78);
		judgeCityTimer = new Timer();
		TimerTask judgeCityTask = new TimerTask() {
			public void run() {
				BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
				if (loc != null) {
					String code = loc.getCityCode();
					if (!TextUtils.isEmpty(code)) {
						try {
							// A code that does not parse as an int is caught, so the timer keeps
							// polling. Only a successful parse cancels it.
							int currentCityCode = Integer.parseInt(code);
							judgeCity.setCurrentCityCode(currentCityCode);
							judgeCityTimer.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		judgeCityTimer.schedule(judgeCityTask, 100, 1500);
		judgeCity.setObserver(new CityJudgeObserver() {
			@Override
			public void isCurrentCityOnService(boolean isOnService) {
				if (isOnService == false) {
					MainActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
							String city = "";
							if (loc != null) {
								city = loc.getCity();
							}
							String mes = "很抱歉,你所在城市未开通";
							CommonTools.showInfoDlg(MainActivity.this, "提示", mes);
						}
					});
				}
			}
		});
		
		
	}
	
	
	public void loadInitNetworkData() {
		// The flag is cleared before the requests start, so a second driver-status result cannot
		// send them again.
		if (this.bInitLoad) {
			this.bInitLoad = false;		
			uploadPushToken();	
			initLoadOrder();			
			loadTodayBillCount();			
			getDriverBalance();
			judgeIfCurrrentCityOnService();
		}
	}

	/**
	 * When GPS is off, the dialog's callback opens the location settings and reads the last
	 * network-provider fix and its bearing. Any exception there, such as a missing last fix, just
	 * ends the callback.
	 */
	private void getLocationService() {
		this.manager = (LocationManager) getSystemService(LOCATION_SERVICE);		
		if (!this.manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			CommonTools.showInfoDlg(MainActivity.this, "提示", "请打开GPS，否则你的业务将无法实现精准定位", new Callback() {
				public void onCallback() {
					try {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 0);
						MainActivity.this.loc = MainActivity.this.manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						MainActivity.this.bearing = MainActivity.this.loc.getBearing();
					} catch (Exception e) {
						return;
					}
				}
			});
	
		}
		
	}

	// 创建一个MapView，目的是为了初始化百度的地图接口。
	public void InitDummyMapView() {
		new MapView(this);	
	}

		
	/**
	 * The wait dialog stays up until msgAsyncTaskLoaderCallback finishes this loader, which also
	 * starts the one-time initial loads.
	 */
	public void loadDriverStatus() {
		startLoader(LOADER_GET_DRIVER_STATUS);	
		showWaitDialog();
	}

	public void test() {
		Intent intent = new Intent(this, TestActivity.class);
		this.startActivity(intent);
	}

	public int getOnlineSecond() {
		return onlineSecond;
	}

	public void setOnlineSecond(int onlineSecond) {
		this.onlineSecond = onlineSecond;
	}

	// 百度导航初始化接口
	public void initBaiduNavi() {	
		// A dummy MapView is created before navigation is initialised, as the comment above
		// InitDummyMapView states.
		InitDummyMapView();	
		baiduNavi = new BaiduNavi();
		baiduNavi.init(this);
	}

	// 百度导航反初始化
	public void unInitBaiduNavi() {
		if (baiduNavi != null) {
			baiduNavi.unInit();
		}
	}

	public void initFragmentArray() {
		// Each fragment is created once, here. The adapter then returns these same instances by
		// position instead of building new ones.
		this.fragmentEntityArray = new ArrayList<Fragment>();
		for (int i = 0; i < this.fragmentArray.length; ++i) {
			Fragment fragment = Fragment.instantiate(this, this.fragmentArray[i].getName());
			this.fragmentEntityArray.add(fragment);
		}
	}

	/**
	 * Serves the prebuilt fragments. The count comes from fragmentArray, so both lists must stay
	 * the same length.
	 */
	private class ImagePagerAdapter extends FragmentPagerAdapter {
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			return fragmentEntityArray.get(position);
		}

		public int getCount() {
			return fragmentArray.length;
		}
	}

	public void setMeFragment(MeFragment f) {
		this.meFragment = f;
	}

	public void setMainFragment(MainFragment f) {
		this.mainFragment = f;
	}

	/**
	 * Each update is skipped when its fragment has not registered itself through the setters
	 * above.
	 */
	public void updateMeFragmentOrderList() {
		if (this.meFragment != null) {
			this.meFragment.updateOrderListView();
		}
	}

	public void updateMainFragmentHeader() {
		if (this.mainFragment != null) {
			this.mainFragment.updateHeaderView();
		}
	}

	public void updateOrderRelativeInfo() {
		updateMeFragmentOrderList();
		updateMainFragmentHeader();
	}

	public void initView() {
		this.me_title_layout = (RelativeLayout) findViewById(R.id.me_title_layout);
		this.main_title_layout = (RelativeLayout) findViewById(R.id.main_title_layout);
		this.more_title_layout = (RelativeLayout) findViewById(R.id.more_title_layout);

		this.me_goback = (LinearLayout) findViewById(R.id.me_goback);		
		this.to_me = (LinearLayout) findViewById(R.id.to_me);

		this.to_more = (LinearLayout) findViewById(R.id.to_more);
		this.more_goback = (LinearLayout) findViewById(R.id.more_goback);
		this.driver_ready = (Button) findViewById(R.id.driver_ready);
		this.driver_status_online = (Button) findViewById(R.id.driver_status_online);
		this.dirver_off = (Button) findViewById(R.id.dirver_off);
		this.driver_ready_anim = (ImageView) findViewById(R.id.driver_ready_anim);

		ringAnimation = AnimationUtils.loadAnimation(this, R.anim.main_control_panel_listening_btn_rotation);

		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter has to be set before setCurrentItem. The pager opens on the main page.
		this.viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		this.viewPager.setOnPageChangeListener(this.pageListener);
		this.viewPager.setCurrentItem(PAGE_INDEX_MAIN);

		initClickListener();
		
		initDriverStatus();
	}

	public void initDriverStatus() {
		// Server driver states are mapped to the view: 1 or 2 shows online and starts location
		// upload, 4 shows offline and stops it. Any other value leaves the buttons as they are.
		int state = GlobalShare.getUser().getState();
		switch (state) {
		case 1:
		case 2:
			changeStatusToOnline(state);
			break;
		case 4:
			changeStatusToOffline();
			break;
		default:
			break;
		}		
	}

	private ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

		// Opening the "me" page refreshes both balance and driver info. Each page change also
		// switches the title bar.
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			System.out.println("position:" + String.valueOf(position));
			if (position == PAGE_INDEX_ME) {
				getDriverBalance();
				getDriverInfo();
			}
			showTitleLayout(position);
		}

		public void onPageScrollStateChanged(int scrollState) {}

	};

	/**
	 * Exactly one of the three title bars is visible for a known page. Any other position changes
	 * nothing.
	 */
	public void showTitleLayout(int position) {
		switch (position) {
		case PAGE_INDEX_ME:
			this.me_title_layout.setVisibility(View.VISIBLE);
			this.main_title_layout.setVisibility(View.GONE);
			this.more_title_layout.setVisibility(View.GONE);
			break;
		case PAGE_INDEX_MAIN:
			this.me_title_layout.setVisibility(View.GONE);
			this.main_title_layout.setVisibility(View.VISIBLE);
			this.more_title_layout.setVisibility(View.GONE);
			break;
		case PAGE_INDEX_MORE:
			this.me_title_layout.setVisibility(View.GONE);
			this.main_title_layout.setVisibility(View.GONE);
			this.more_title_layout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void initClickListener() {
		this.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both back buttons return to the main page, and the page arrows open the side
				// pages with a smooth scroll.
				switch (v.getId()) {
				case R.id.me_goback:
					viewPager.setCurrentItem(PAGE_INDEX_MAIN, true);
					break;
				case R.id.to_me:
					viewPager.setCurrentItem(PAGE_INDEX_ME, true);
					break;
				case R.id.to_more:
					viewPager.setCurrentItem(PAGE_INDEX_MORE, true);
					break;
				case R.id.more_goback:
					viewPager.setCurrentItem(PAGE_INDEX_MAIN, true);
					break;
				case R.id.driver_ready:
					driverReady();
					break;
				case R.id.dirver_off:
					driverOffline();
					break;
				}
			}
		};
		this.me_goback.setOnClickListener(this.clickListener);
		this.to_me.setOnClickListener(this.clickListener);
		this.to_more.setOnClickListener(this.clickListener);
		this.more_goback.setOnClickListener(this.clickListener);
		this.driver_ready.setOnClickListener(this.clickListener);
		this.dirver_off.setOnClickListener(this.clickListener);
	}	

	// TTS
	public void speekText(String text) {
		TTS.speek(text);
	}

	public void stopSpeech() {
		TTS.stop();
	}
	

	public void uploadPushToken() {
		// The request runs on a new thread, so the blocking call to JavaHttpAPI.doRequest stays
		// off the UI thread. The JPush alias is sent as the push token.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://car.service.example/api/User/SendPushToken";
				Map<String, String> param = new HashMap<String, String>();
				String pushToken = GlobalShare.getJPushAlias();
				param.put("PushToken", pushToken);
				param.put("IosAndAndroid", "Android");
				param.put("Type", "2");
				JsonBeanBase result = JavaHttpAPI.doRequest(1, url, param, JsonBeanBase.class);
				if (result.isSucc()) {
					System.out.println("upload push token ok!");
				} else {
					System.out.println("upload push token fail !");
				}
			}
		}).start();
	}

	/**
	 * Any exception from the connectivity lookup counts as no network, so the method returns false
	 * instead of throwing.
	 */
	public boolean isNetworkAvailable(Context context) {
		try {
			NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isConnected()))
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	public void driverReady() {
		speekText("开始接单");
		// Re-tapping while the request is pending reuses the existing loader, so only one online
		// request goes out. The view switches to online only when the request succeeds.
		if (getLoaderManager().getLoader(LOADER_ONLINE) == null) {
			getLoaderManager().initLoader(LOADER_ONLINE, null, msgAsyncTaskLoaderCallback);
		}

		showWaitDialog();
	}

	public void startLoader(int id) {
		if (getLoaderManager().getLoader(id) == null) {
			getLoaderManager().initLoader(id, null, msgAsyncTaskLoaderCallback);
		}
	}

	public void orderInfoShow(final PushOrderBean orderInfo) {
		// The current coordinates are multiplied by 1E6 and truncated to long, the integer form
		// GlobalShare.getDistance takes. For example, latitude 31.2345678 becomes 31234567.
		long srcLat_long = (long) (RuLaiApplication.Instance().getCurrentLatitude() * 1E6);
		long srcLon_long = (long) (RuLaiApplication.Instance().getCurrentLongtitude() * 1E6);
		double dis = GlobalShare.getDistance(srcLat_long, srcLon_long, orderInfo.getStartLat(), orderInfo.getStartLon());
		String disStr = "距离您" + dis + "公里";
		DialogPlusBuilder dialogBuild = DialogPlus.newDialog(this);
		dialogBuild.setGravity(Gravity.CENTER);
		dialogBuild.setContentHolder(new ViewHolder(R.layout.rulai_dialog_order_info));
		dialogBuild.setCancelable(false);
		dialogBuild.setInAnimation(R.anim.fade_in_center);
		dialogBuild.setOutAnimation(R.anim.fade_out_center);
		dialogBuild.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogBuild.setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {

			@Override
			public void onClick(DialogPlus dialog, View view) {
				System.out.println("view id : " + view.getId());
				switch (view.getId()) {
				case R.id.ll_start_price_layout:
					// 接单
					acceptOrder();
					break;
				}
			}
		});
		dp = dialogBuild.create();
		View view = dp.getHolderView();
		TextView src_aadr = (TextView) view.findViewById(R.id.src_addr);
		TextView dest_addr = (TextView) view.findViewById(R.id.dest_addr);
		TextView distanceText = (TextView) view.findViewById(R.id.distance);
		TextView order_realtime = (TextView) view.findViewById(R.id.order_realtime);
		TextView order_subscribe = (TextView) view.findViewById(R.id.order_subscribe);
		ImageView close = (ImageView) view.findViewById(R.id.close);

		Get_ready_start = (Button) view.findViewById(R.id.ll_start_price_layout);
		// The grab button starts grey and disabled, and MyCount re-enables it after three seconds.
		// Any earlier three-second timer is cancelled first so that two of them never drive the
		// same button.
		Get_ready_start.setEnabled(false);
		Get_ready_start.setBackgroundColor(Color.GRAY);
		cancelDownCountTimerMc();
		mc = new MyCount(3000, 1000);
		mc.start();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseOrder();
			}
		});

		String orderType = null;
		if (orderInfo.isOrderType()) {
			order_realtime.setVisibility(View.VISIBLE);
			order_subscribe.setVisibility(View.GONE);
			orderType = "您有新的实时订单";
		} else {
			order_realtime.setVisibility(View.GONE);
			order_subscribe.setVisibility(View.VISIBLE);
			orderType = "您有新的预约订单";
			String time = orderInfo.getStartDate();
			if (!TextUtils.isEmpty(time)) {
				String strTime = time.replace("T", " ");
				order_subscribe.setText("预约时间:" + strTime);
			}

		}
		src_aadr.setText(orderInfo.getStartAddress());
		dest_addr.setText(orderInfo.getEndAddress());
		distanceText.setText(disStr);

		time_show = (TextView) view.findViewById(R.id.time_show);

		dp.show();
		// Keeping the dialog in orderDialog blocks new pushed orders, because MessageReceiver only
		// shows an order when this field is null.
		this.orderDialog = dp;

		// Saved for the accept and refuse loaders and for ServiceActivity. The spoken text repeats
		// the order type, distance and both addresses.
		this.orderInfoSave = orderInfo;
		String speekStr = "如来专车" + orderType + disStr + "从" + orderInfo.getStartAddress() + "到" + orderInfo.getEndAddress();
		speekText(speekStr);
	}

	/**
	 * Closes the order dialog and both countdowns together, so that a running TimeCount cannot
	 * later refuse an order that was already handled.
	 */
	public void hideWholeOrderDialog() {
		dissMissOrderDialog();
		cancelDownCountTimer();
		cancelDownCountTimerMc();
	}

	public void cancelDownCountTimer() {
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
	}

	public void cancelDownCountTimerMc() {
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
	}

	public void refuseOrder() {
		stopSpeech();
		if (getLoaderManager().getLoader(LOADER_REFUSE_ORDER) == null) {
			getLoaderManager().initLoader(LOADER_REFUSE_ORDER, null, msgAsyncTaskLoaderCallback);
		}

		showWaitDialog();
	}

	public void acceptOrder() {
		stopSpeech();
		if (getLoaderManager().getLoader(LOADER_ACCEPT_ORDER) == null) {
			getLoaderManager().initLoader(LOADER_ACCEPT_ORDER, null, msgAsyncTaskLoaderCallback);
		}
		showWaitDialog();
	}

	/**
	 * Only one progress dialog exists at a time, and a second call while one is showing keeps the
	 * first one's text. These methods are synchronized because the location timer thread also
	 * calls hideWaitDialog.
	 */
	public synchronized void showWaitDialog() {
		if (this.waitDialog == null)
			this.waitDialog = ProgressDialog.show(this, "", "正在发送请求...", true, false);
	}

	public synchronized void showWaitDialog(String s) {
		if (this.waitDialog == null)
			this.waitDialog = ProgressDialog.show(this, "", s, true, false);
	}

	public synchronized void hideWaitDialog() {
		if (this.waitDialog != null) {
			this.waitDialog.dismiss();
			this.waitDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getOrderbyPage();
		getDriverBalance();
		if (this.isServicing) {
			this.isServicing = false;
			loadOrder();
		}
	}

	/**
	 * isServicing is set before leaving, so that returning to this screen reloads the orders.
	 */
	public void acceptOrderSucc() {
		speekText("抢丹成功，现在您可以前往预约地点接驾乘客");
		this.isServicing = true;
		Intent intent = new Intent(this, ServiceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("push_order_info", this.orderInfoSave);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void driverOffline() {
		speekText("停止接单");
		if (getLoaderManager().getLoader(LOADER_OFFLINE) == null) {
			getLoaderManager().initLoader(LOADER_OFFLINE, null, msgAsyncTaskLoaderCallback);
		}
		showWaitDialog();
	}

	/**
	 * Stores the state, shows the online view and starts location upload. The no-argument form
	 * uses state 1.
	 */
	public void changeStatusToOnline(int state) {
		GlobalShare.updateDriverStatus(state);
		driverStatusViewUpdate(DRIVER_STATUS_ONLINE);
		startUploadDriverLocation();		
	}

	public void changeStatusToOnline() {
		changeStatusToOnline(1);
	}

	// 下线
	public void changeStatusToOffline() {
		GlobalShare.updateDriverStatus(4);
		driverStatusViewUpdate(DRIVER_STATUS_OFFLINE);
		stopUploadDriverLocation();		
	}

	/**
	 * Stores state 4 just as going offline does, but shows the refusal notice about the one-minute
	 * penalty.
	 */
	public void changeStatusToRefused() {
		GlobalShare.updateDriverStatus(4);
		driverStatusViewUpdate(DRIVER_STATUS_REFUSED);
		stopUploadDriverLocation();		
	}

	public void driverStatusViewUpdate(int status) {
		switch (status) {
		case DRIVER_STATUS_ONLINE:
			this.driver_ready.setVisibility(View.INVISIBLE);
			this.driver_ready_anim.setVisibility(View.VISIBLE);
			this.driver_ready_anim.startAnimation(ringAnimation);
			this.dirver_off.setVisibility(View.VISIBLE);
			this.driver_status_online.setVisibility(View.VISIBLE);
			break;
		case DRIVER_STATUS_OFFLINE:
			this.driver_ready.setVisibility(View.VISIBLE);
			this.driver_ready_anim.clearAnimation();
			this.driver_ready_anim.setVisibility(View.INVISIBLE);
			this.dirver_off.setVisibility(View.INVISIBLE);
			this.driver_status_online.setVisibility(View.INVISIBLE);
			break;
		case DRIVER_STATUS_REFUSED:
			this.driver_ready.setVisibility(View.VISIBLE);
			this.driver_ready_anim.clearAnimation();
			this.driver_ready_anim.setVisibility(View.INVISIBLE);
			this.dirver_off.setVisibility(View.INVISIBLE);
			this.driver_status_online.setVisibility(View.INVISIBLE);
			Toast.makeText(this, "根据平台规定，拒接一单，惩罚一分钟无法接单，请司机师傅耐心等待！", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Starts a single repeating upload task. A second call while the timer exists does nothing.
	 * The task runs on the Timer thread, so view changes are posted with runOnUiThread.
	 */
	public synchronized void startUploadDriverLocation() {
		if (this.timerUploadLocation == null) {
			this.timerUploadLocation = new Timer();
			TimerTask uploadLocationTask = new TimerTask() {
				public void run() {
					BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
					if (loc != null) {
						double lat = loc.getLatitude();
						double lon = loc.getLongitude();
                        float direction = RuLaiApplication.Instance().getCurrentDirection();
						
						// For example, longitude 121.4737 becomes 121473700, and it is sent as a
						// string.
						long longLat = (long) (lat * 1E6);
						long longLon = (long) (lon * 1E6);

						Map<String, String> param = new HashMap<String, String>();
						param.put("DriverLat", String.valueOf(longLat));
						param.put("DriverLon", String.valueOf(longLon));
						param.put("Direction", String.valueOf(direction));
						
						Log.i("longLat,longLon,Direction","longLat = " + longLat + ",longLon = " + longLon + ",direction = " + direction);

						// With the 2 s interval, a start value of 0 reaches 60 after thirty ticks,
						// about a minute. At that point the time is saved and the main header
						// redraws.
						MainActivity.this.onlineSecond += MainActivity.this.uploadLocationInterval;
						if (MainActivity.this.onlineSecond % 60 == 0) {
							GlobalShare.setOnlimeTime(MainActivity.this.onlineSecond);
							MainActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									if (MainActivity.this.mainFragment != null) {
										MainActivity.this.mainFragment.updateHeaderView();
									}
								}
							});
						}

						String url = "https://car.service.example/api/Order/UpdateNearsDriver";
						JsonBeanBase jsonBean = JavaHttpAPI.doRequest(1, url, param, JsonBeanOrderStateValue.class);
						if (jsonBean.isSucc()) {
							Integer driverState = ((JsonBeanOrderStateValue) jsonBean).getValue().getDriverState();
							Integer orderState = ((JsonBeanOrderStateValue) jsonBean).getValue().getOrderState();
							Integer OrderID = ((JsonBeanOrderStateValue) jsonBean).getValue().getOrderID();

							// Order state 3 from the server shows an "order cancelled" toast. Both
							// the order state and the order id must be present for this.
							if (orderState != null && OrderID != null) {
								if (orderState == 3) {
									hideWaitDialog();
									MainActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(MainActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
							// Each report of state 4 adds one to the count, and on the fourth the
							// dialogs close, the driver is told they were taken offline and the
							// view switches to offline. Reports of 1 or 2 reset the count, and
							// other states leave it as it is.
							if ((driverState == 4)) {// 司机状态为离线时
								checkOfflineCount++;
								if (checkOfflineCount > 3) {
									checkOfflineCount = 0;
									MainActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideWholeOrderDialog();
											TTS.speek("你已经被系统收车");
											changeStatusToOffline();
											CommonTools.showInfoDlg(MainActivity.this, "提示", "你已经被系统收车");
										}
									});
								}
							} else if (driverState == 1 || driverState == 2) {
								checkOfflineCount = 0;
							}
						}
					}
				}
			};
			// The period is uploadLocationInterval in milliseconds, 2000 by default, after a 100
			// ms first delay.
			this.timerUploadLocation.schedule(uploadLocationTask, 100, this.uploadLocationInterval * 1000);
		}
	}

	/**
	 * Cancelling and clearing the timer lets a later startUploadDriverLocation build a new one.
	 */
	public synchronized void stopUploadDriverLocation() {
		if (this.timerUploadLocation != null) {
			this.timerUploadLocation.cancel();
			this.timerUploadLocation = null;
		}
	}

	/**
	 * Reloads the driver's order list through the shared callback. Unlike the other shared
	 * loaders, its result does not close the wait dialog.
	 */
	public void loadOrder() {
		if (getLoaderManager().getLoader(LOADER_LOAD_ORDER) == null) {
			getLoaderManager().initLoader(LOADER_LOAD_ORDER, null, msgAsyncTaskLoaderCallback);
		}
	}
	
	public void loadTodayBillCount() {
		if (getLoaderManager().getLoader(LOADER_GET_TODAY_BILL_COUNT) == null) {
			getLoaderManager().initLoader(LOADER_GET_TODAY_BILL_COUNT, null, msgAsyncTaskLoaderCallback);
		}
	}

	public void initLoadOrder() {
		if (getLoaderManager().getLoader(LOADER_INITLOAD_ORDER) == null) {
			getLoaderManager().initLoader(LOADER_INITLOAD_ORDER, null, msgAsyncTaskLoaderCallback);
		}
	}	

	public void registerMessageReceiver() {
		this.mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// A high priority with action filtering. RECEIVER_NOT_EXPORTED keeps broadcasts from other
		// apps from reaching this receiver.
		filter.setPriority(1000);
		filter.addAction("com.tordemex.passager.MAIN_ACTIVITY_MSG");
		registerReceiver(this.mMessageReceiver, filter, RECEIVER_NOT_EXPORTED);
	}

	public void setJPushAlias() {
		String alias = GlobalShare.getJPushAlias();
		// The alias is set through mHandler, so the timeout retry in mAliasCallback can reuse the
		// same message path.
		this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		System.out.println("jpush alias : " + alias);
	}

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (CommonTools.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

			CommonTools.showToast(getApplicationContext(), logs, Toast.LENGTH_SHORT);
		}

	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (CommonTools.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

			CommonTools.showToast(getApplicationContext(), logs, Toast.LENGTH_SHORT);
		}

	};

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * One callback serves most loader ids. onCreateLoader maps each id to its endpoint, parameters
	 * and result type, and onLoadFinished dispatches on the same id.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			BaseLoader loader = null;
			String url="";
			switch (id) {
			case LOADER_ACCEPT_ORDER: {
				Map<String, String> listParam = new HashMap<String, String>();
				// This reads orderInfoSave, so accept and refuse may only start after
				// orderInfoShow has stored an order.
				listParam.put("OrderID", String.valueOf(orderInfoSave.getOrderId()));

				url = "https://car.service.example/api/Order/ScrambleOrder";
				loader = new BaseLoader(MainActivity.this, 1, url, listParam, JsonBeanBase.class);
			}
				;
				break;

			case LOADER_REFUSE_ORDER: {
				Map<String, String> listParam = new HashMap<String, String>();
				listParam.put("OrderID", String.valueOf(orderInfoSave.getOrderId()));
				loader = new BaseLoader(MainActivity.this, 1, "https://car.service.example/api/Order/NOIsConfirmOrderNew", listParam,
						JsonBeanBase.class);
			}
				;
				break;

			case LOADER_ONLINE: {
				// Online and offline hit the same endpoint and differ only in the state value, "1"
				// or "4", matching the server states that initDriverStatus reads.
				Map<String, String> listParam = new HashMap<String, String>();
				listParam.put("state", "1");
				url = "https://car.service.example/api/Driver/UpdateDriverState";
				loader = new BaseLoader(MainActivity.this, 1, url, listParam, JsonBeanBase.class);
			}
				;
				break;

			case LOADER_OFFLINE: {
				Map<String, String> listParam = new HashMap<String, String>();
				listParam.put("state", "4");
				url = "https://car.service.example/api/Driver/UpdateDriverState";
				loader = new BaseLoader(MainActivity.this, 1, url, listParam, JsonBeanBase.class);
			}
				;
				break;

			case LOADER_GET_TODAY_BILL_COUNT:// *********************GET_TODAY_BILL_COUNT*********************
			{
				url = "https://car.service.example/api/Driver/GetDriverLs";
				loader = new BaseLoader(MainActivity.this, 2, url, null, new TypeToken<JsonBeanBaseType<TodayBillCountBean>>() {}.getType());
			}
				;
				break;

			case LOADER_GET_DRIVER_STATUS:// *********************GET_DRIVER_STATUS*********************
			{
				url = "https://car.service.example/api/Driver/GetDriverInfor";
				loader = new BaseLoader(MainActivity.this, 2, url, null, new TypeToken<JsonBeanBaseType<Integer>>() {
				}.getType());
			}
				;
				break;
			// The plain reload and the initial load share a request. Only the initial load may
			// then prompt about unfinished orders.
			case LOADER_LOAD_ORDER:
			case LOADER_INITLOAD_ORDER:
				loader = new BaseLoader(MainActivity.this, 2, "https://car.service.example/api/Order/OrderByDriver", null,
				new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>() {}.getType());
				
				break;
				
			case LOADER_TEST: 
				
				loader = new BaseLoader(MainActivity.this, 1,"http://10.0.0.164:4567/test_http_content", null, JsonBeanBase.class);
				
				break;

			default:
				;
				break;
			}
			// An id not listed above gets a null loader.
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, final JsonBeanBase result) {
			
			int loaderId = loader.getId();
			// Order list loads run without a wait dialog, so only the other ids close it.
			if (loaderId != LOADER_LOAD_ORDER && loaderId != LOADER_INITLOAD_ORDER) {
				hideWaitDialog();
			} 
				
			// The initial data load starts whether the status request succeeded or not.
			if(loaderId == LOADER_GET_DRIVER_STATUS){
				loadInitNetworkData();
			}
			
			if (result != null) {// 服务器问题返回数据格式不正确
				
				
				if(loader.getId() == LOADER_TEST){
					CommonTools.showInfoDlg(MainActivity.this, "提示", result.getErrorMsg());
				}
				
				if (result.isSucc()) {

					switch (loader.getId()) {
					case LOADER_ACCEPT_ORDER:

						// Winning the request does not mean the order is won. A "grabbing" wait
						// dialog replaces the order dialog, and MessageReceiver closes it when the
						// next broadcast arrives, for example the start message that leads to
						// acceptOrderSucc.
						hideWholeOrderDialog();
						showWaitDialog("正在抢单中...");
						break;

					case LOADER_REFUSE_ORDER:
						hideWholeOrderDialog();

						break;
					case LOADER_LOAD_ORDER:
					case LOADER_INITLOAD_ORDER:

						ArrayList<OrderBean> orderList = ((JsonBeanBaseType<ArrayList<OrderBean>>) result).getValue();
						if (orderList != null) {	
							
							// The list is sorted before it is stored and shown, so GlobalShare
							// always holds the grouped order that SortArrayList produces.
							orderList=MainActivity.this.SortArrayList(orderList);
							GlobalShare.setOrderList(orderList);
							updateOrderRelativeInfo();
							if(loader.getId() == LOADER_INITLOAD_ORDER){
								// Any order in state 2 or 4 calls showDiaLogTip, but that dialog
								// is built only once, so the first such order is the one offered.
								if (orderList.size() > 0) {
									for(int i=0;i<orderList.size();i++){
										OrderBean ob=orderList.get(i);
										int state=ob.getOrderState();
										if (state==2 || state==4) {
											showDiaLogTip(ob);
										}
									}		
								}
							}					
						}
					

						break;

					case LOADER_ONLINE:
						changeStatusToOnline();
						break;

					case LOADER_OFFLINE:
						changeStatusToOffline();
						break;

					case LOADER_GET_TODAY_BILL_COUNT: {
						TodayBillCountBean b = ((JsonBeanBaseType<TodayBillCountBean>) result).getValue();
						MainActivity.this.todayTotalBill = b.getMoney();
						updateMainFragmentHeader();
						System.out.println("todayTotalBill:" + MainActivity.this.todayTotalBill);
					}
					break;

					case LOADER_GET_DRIVER_STATUS: {
						Integer driverState = ((JsonBeanBaseType<Integer>) result).getValue();
						// The returned Integer becomes the stored driver state, and
						// initDriverStatus then applies it to the view and the location upload.
						GlobalShare.updateDriverStatus(driverState);
						initDriverStatus();
					}
					break;

					}

				} else {
					String errMsg = result.getErrorMsg();
					// An empty error message is replaced with an "unknown error" text, so the
					// comparisons and dialogs below always get a string.
					if (TextUtils.isEmpty(errMsg)) {
						errMsg = "未知错误";
					}

					switch (loader.getId()) {

					case LOADER_ACCEPT_ORDER: 
					case LOADER_REFUSE_ORDER:
						// Accept and refuse failures share one counter. On the first failure the
						// dialog closes only for "taken by someone else" or "already cancelled".
						// On the second failure it closes anyway and the counter resets to 0.
						acceptOrderErrCount++;
						if (acceptOrderErrCount >= 2) {
							acceptOrderErrCount = 0;
							hideWholeOrderDialog();
						}else{
							if (errMsg.equals("订单已经被别人抢了") || errMsg.equals("订单已经取消啦")) {
								hideWholeOrderDialog();
							}	
						}
						break;

					case LOADER_ONLINE:
						speekText("出车失败");
						break;

					case LOADER_OFFLINE:
						speekText("收车失败");
						break;
					}

					// Order list loads fail silently. Other loads show a toast for a cancelled
					// order, or a dialog that sends the driver to login on the "no access
					// permission" message.
					if(loaderId != LOADER_LOAD_ORDER && loaderId != LOADER_INITLOAD_ORDER){
						if (errMsg.equals("订单已经取消啦")) {
							CommonTools.showToast(MainActivity.this, "订单已经取消", Toast.LENGTH_LONG);
						}else {
							CommonTools.showInfoDlg(MainActivity.this, "提示", errMsg, new Callback() {
								@Override
								public void onCallback() {
									if ("没有访问权限".equals(result.getErrorMsg())) {
										go2Login();
									}
								}
							});
						}
					}					
					
				}

			} else {

				// With no result, only the online and offline requests speak a failure. Every id
				// then gets the network error dialog.
				switch (loader.getId()) {
				case LOADER_ONLINE:
					speekText("出车失败");
					break;

				case LOADER_OFFLINE:

					speekText("收车失败");
					break;
				}
				CommonTools.showInfoDlg(MainActivity.this, "提示", "网络错误");
			}
			// Each finished loader is destroyed, so the null check in startLoader and its siblings
			// lets the same request run again.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}
	};

	 
	public void test2(){
		if (getLoaderManager().getLoader(LOADER_TEST) == null) {
			 
			getLoaderManager().initLoader(LOADER_TEST, null, msgAsyncTaskLoaderCallback);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases everything this activity started: the receiver, the location and city timers,
		// both countdowns, speech and navigation.
		super.onDestroy();
		unregisterReceiver(this.mMessageReceiver);

		stopUploadDriverLocation();
		if (judgeCityTimer != null) {
			judgeCityTimer.cancel();
		}
		cancelDownCountTimerMc();
		cancelDownCountTimer();

		if (textToSpeech != null) {
			textToSpeech.shutdown();
			textToSpeech = null;
		}

		unInitBaiduNavi();
	}

	public void dissMissOrderDialog() {
		if (orderDialog != null) {
			orderDialog.dismiss();
			orderDialog = null;
		}
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast first closes the wait dialog, then dispatches on the
			// message_type extra.
			if ("com.tordemex.passager.MAIN_ACTIVITY_MSG".equals(intent.getAction())) {
				MainActivity.this.hideWaitDialog();
				String messageType = intent.getStringExtra("message_type");

				if (messageType.equals("msg_order_new")) {
					String extras = intent.getStringExtra("extras");
					CommonTools.showGlobalToastShortTime("收到推送订单");
					try {
						Gson gson = new Gson();
						// A parse failure shows an "order format error" toast. The order dialog
						// opens only when none is showing and the stored driver state is 1.
						MainActivity.this.jsonBean = gson.fromJson(extras, PushOrderBean.class);
						int state = GlobalShare.getUser().getState();
						if ((MainActivity.this.orderDialog == null) && (state == 1)) {
							MainActivity.this.orderInfoShow(MainActivity.this.jsonBean);
						}
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, "订单信息格式错误", Toast.LENGTH_LONG).show();
					}

				} else  if (messageType.equals("MSG_ORDER_OFFLOGIN")) {
					String extras = intent.getStringExtra("extras");
					Gson gson = new Gson();
					LoginBean jsonBean = gson.fromJson(extras, LoginBean.class);
					if (jsonBean != null) {
						String phoneNumber = jsonBean.getPhone();
						UserBean driver = GlobalShare.getUser();
						// A forced logout applies only when the pushed phone number matches the
						// signed-in driver. The verify code is then cleared, and login opens with
						// the pushed message as its hint.
						if (phoneNumber.equals(driver.getPhoneNumber())) {
							GlobalShare.setVerifyCode("");
							Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
							intentLogin.putExtra(LoginActivity.ACTIVITY_PARAM_HINT, jsonBean.getMessage());
							MainActivity.this.startActivity(intentLogin);
							MainActivity.this.finish();
						}
					}
				} else if (messageType.equals("app_logout")) {
					MainActivity.this.finish();
				}else if(messageType.equals("BROADCAST_CAST_ONLINE")){
					//在线播报
				}else if(messageType.equals("BROADCAST_CAST_OFFLINE")){
					//离线播报
					MainActivity.this.driverOffline();
				}else if(messageType.equals("DRIVER_ORDER_PAY")){
					//服务完毕
					MainActivity.this.loadOrder();
					MainActivity.this.loadTodayBillCount();
				}else if (messageType.equals("msg_order_failed")) {
					String extras = intent.getStringExtra("extras");
					try {
						Gson gson = new Gson();
						StartBean json = gson.fromJson(extras, StartBean.class);
						if (json != null) {
							Toast.makeText(MainActivity.this, "抢单失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}else if (messageType.equals("msg_order_start")) {
					String extras = intent.getStringExtra("extras");
					try {
						Gson gson = new Gson();
						StartBean json = gson.fromJson(extras, StartBean.class);
						if (json != null) {
                         int orderid=json.getOrderID();
                         // Only a start message for the last pushed order counts as won. Any
                         // exception in parsing or in the comparison is swallowed.
                         if (orderid==jsonBean.getOrderId()) {
                        	 Toast.makeText(MainActivity.this, "抢单成功", Toast.LENGTH_SHORT).show();
     						acceptOrderSucc();
                		 }
						}
					} catch (Exception e) {
					}
				}

			}
		}
	}
	
	protected void showDiaLogTip(final OrderBean pob) {
		// The dialog field is only assigned here, so the prompt is built and shown only on the
		// first call. Confirming opens ServiceActivity with the given order.
		if (dialog==null) {
			dialog=new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("亲，您还有未完成的订单，请尽快处理")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(MainActivity.this, ServiceActivity.class);
							i.putExtra("order_info", pob);
							MainActivity.this.startActivity(i);
							dialog.dismiss();
						}
					}).setNegativeButton("返回",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}
	
	
	private void go2Login(){
		// Clearing the verify code before opening login keeps the stored sign-in from being
		// reused, and finish removes this screen from the back stack.
		GlobalShare.setVerifyCode("");
		Intent inLogin = new Intent(this, LoginActivity.class);
		startActivity(inLogin);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Counts down the accept window and shows the remaining whole seconds. When it runs out, the
	 * order is closed and refused automatically.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			dissMissOrderDialog();
			refuseOrder();

			// 倒计时结束要拒绝一单
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			time_show.setText(String.valueOf(millisUntilFinished / 1000) + "s");
		}
	}

	/**
	 * The three-second lock on the grab button, showing the seconds left in red, for example 2600
	 * ms shows "2". When it ends, the button turns into an enabled "grab" button and the
	 * fifteen-second TimeCount starts.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			MainActivity.this.Get_ready_start.setText("抢单");
			MainActivity.this.Get_ready_start.setTextColor(Color.WHITE);
			MainActivity.this.Get_ready_start.setBackgroundResource(R.drawable.btn_xiaoguo);
			MainActivity.this.Get_ready_start.setEnabled(true);

			cancelDownCountTimer();
			MainActivity.this.timeCount = new TimeCount(15000, 1000);
			MainActivity.this.timeCount.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			MainActivity.this.Get_ready_start.setTextColor(Color.RED);
			MainActivity.this.Get_ready_start.setText(millisUntilFinished / 1000 + "");
		}
	}

	/***
	 * 得到司机余额
	 */
	public void getDriverBalance() {
		// Fetches the balance as a string and stores it on the shared user. An exception while
		// setting it is printed, and the user is saved either way.
		if (getLoaderManager().getLoader(MON) == null) {
			LoaderCallbacks<JsonBeanBase> lc = new LoaderCallbacks<JsonBeanBase>() {

				@Override
				public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
					String url = "https://car.service.example/api/Driver/GetDriverMoney";
					return new BaseLoader(MainActivity.this, 2, url, null, JsonBeanStringValue.class);
				}

				@Override
				public void onLoadFinished(Loader<JsonBeanBase> loader, final JsonBeanBase result) {
					if (result != null) {//服务器问题返回数据格式不正确
						if (result.isSucc()) {
							JsonBeanStringValue js=(JsonBeanStringValue)result;
							user=GlobalShare.getUser();
							try {
								user.setBalance(js.getValue());
							} catch (Exception e) {
								e.printStackTrace();
							}
							GlobalShare.updateUser(user);
						} else {
							CommonTools.showInfoDlg(MainActivity.this, "提示", result.getErrorMsg(), new Callback() {

								@Override
								public void onCallback() {
									if (result.getErrorMsg().equals("没有访问权限")) {
										go2Login();
									}
								}

							});
						}
					} else {
						CommonTools.showInfoDlg(MainActivity.this, "提示", "网络错误");
					}
					getLoaderManager().destroyLoader(loader.getId());
				}

				@Override
				public void onLoaderReset(Loader<JsonBeanBase> loader) {
				}
			};
			getLoaderManager().initLoader(MON, null, lc);
		}
	}
	
	
	/***
	 * 得到更新的版本号
	 */
	private void getAppVersion(){
		// The AppVersion field serves as this loader's id. The returned string is passed to
		// UpdateManager, which decides whether to offer an update.
		if (getLoaderManager().getLoader(AppVersion) == null) {
			LoaderCallbacks<JsonBeanBase> lc = new LoaderCallbacks<JsonBeanBase>() {
				@Override
				public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
					String url = "https://car.service.example/api/Driver/GetDriverAppVersion";
					return new BaseLoader(MainActivity.this, 2, url, null, JsonBeanStringValue.class);
				}
				
				@Override
				public void onLoadFinished(Loader<JsonBeanBase> loader, final JsonBeanBase result) {
					if (result != null) {//服务器问题返回数据格式不正确
						if (result.isSucc()) {
							JsonBeanStringValue js=(JsonBeanStringValue)result;
							String codes=js.getValue();
							UpdateManager manager = new UpdateManager(MainActivity.this,codes);
							// 检查软件更新
							manager.checkUpdate(0);
						} else {
							CommonTools.showInfoDlg(MainActivity.this, "提示", result.getErrorMsg(), new Callback() {
								
								@Override
								public void onCallback() {
									if (result.getErrorMsg().equals("没有访问权限")) {
										go2Login();
									}
								}
								
							});
						}
					} else {
						CommonTools.showInfoDlg(MainActivity.this, "提示", "网络错误");
					}
					getLoaderManager().destroyLoader(loader.getId());
				}
				
				@Override
				public void onLoaderReset(Loader<JsonBeanBase> loader) {
				}
			};
			getLoaderManager().initLoader(AppVersion, null, lc);
		}
	}
	
	
	/**
	 * 排列一下订单先后顺序
	 */
	private ArrayList<OrderBean> SortArrayList(ArrayList<OrderBean> list) {
		// Builds a new list in groups: states 1, 2 and 4 first, then 5, then 6, then 3, each group
		// keeping its input order. States outside these are dropped. For example, states [3, 5, 1,
		// 7] become [1, 5, 3].
		ArrayList<OrderBean> sortList = new ArrayList<OrderBean>();
		
		for (int i = 0; i < list.size(); i++) {
			int state = list.get(i).getOrderState();
			if(state==1||state==2||state==4){
				sortList.add(list.get(i));			
			}
		}
		
		for (int i = 0; i < list.size(); i++) {
			int state = list.get(i).getOrderState();
			if(state==5){
				sortList.add(list.get(i));			
			}
		}
		
		for (int i = 0; i < list.size(); i++) {
			int state = list.get(i).getOrderState();
			if(state==6){
				sortList.add(list.get(i));			
			}
		}
		
		for (int i = 0; i < list.size(); i++) {
			int state = list.get(i).getOrderState();
			if(state==3){
				sortList.add(list.get(i));			
			}
		}
		

		return sortList;
	}
	
	/**
	 * 分页获取司机订单
	 */
	public void getOrderbyPage() {
		// Only the first returned order is read. Its rank text and its rate are saved to shared
		// preferences, and the rate is shown as a percentage, so 0.5 becomes "50.0%". An empty
		// list or a failed reply saves nothing.
		if (getLoaderManager().getLoader(LOADER_LOAD_ORDER_BY_PAGE) == null) {
			LoaderCallbacks<JsonBeanBase> lc = new LoaderCallbacks<JsonBeanBase>() {

				@Override
				public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
					String url = "https://car.service.example/api/Order/OrderByDriverByPage";
					Map<String, String> listParam = new HashMap<String, String>();
					listParam.put("page", "1");
					listParam.put("row", "10");
					return new BaseLoader(MainActivity.this, 1, url, null, new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>() {}.getType());
				}

				@Override
				public void onLoadFinished(Loader<JsonBeanBase> loader, final JsonBeanBase result) {
					
					if (result != null) {//服务器问题返回数据格式不正确
						if (result.isSucc()) {
							ArrayList<OrderBean> orderList = ((JsonBeanBaseType<ArrayList<OrderBean>>) result).getValue();
							if (orderList != null && !orderList.isEmpty()) {	
								String phb=orderList.get(0).getPhb();
								GlobalShare.putSPString(MainActivity.this, "driver-phb", phb);
								double chengdl=orderList.get(0).getChengdl();
								String cdl=(100*chengdl)+"%";
								GlobalShare.putSPString(MainActivity.this, "driver-cdl", cdl);
							}
						
						}
					} else {
						CommonTools.showInfoDlg(MainActivity.this, "提示", "网络错误");
					}
					getLoaderManager().destroyLoader(loader.getId());
				}

				@Override
				public void onLoaderReset(Loader<JsonBeanBase> loader) {
				}
			};
			getLoaderManager().initLoader(LOADER_LOAD_ORDER_BY_PAGE, null, lc);
		}
	}
}
