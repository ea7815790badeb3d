/*
 * Holds process-wide driver state, reached through the static Instance(). onCreate registers the
 * singleton and starts the map SDK, JPush and the image loader. It then keeps currentLocation
 * updated from location fixes requested at a 5000 ms scan span, and mXDirection updated from the
 * orientation listener. Order state is the pair orderId and isListenOrder, which reSetOrderData
 * resets together. The user is cached in userBean and reloaded lazily from SpUtils while an
 * authorization is stored.
 */
package com.tordemex.driver;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordemex.driver.model.jsonbean.UserBean;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.tools.HeartTools;
import com.tordemex.driver.tools.MyOrientationListener;
import com.tordemex.driver.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：定位、方向、心跳、用户及当前订单等全局数据
 */
public class RuLaiApplication extends Application {

	/**
	 * Assigned in onCreate; every caller of Instance() relies on that having run.
	 */
	private static RuLaiApplication instance;

	/*** 当前订单ID，心跳上传 Oid，0 表示没有订单 */
	public long orderId;
	/*** 听单中（不在行程中）时为 true，行程中计算里程 */
	public boolean isListenOrder = true;
	public OnUserAvaterChangeredListener onUserAvaterChangeredListener;

	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Starts as an empty BDLocation rather than null, so the getters below can be called before
	 * the first fix.
	 */
	private BDLocation currentLocation = new BDLocation();
	private LocationClient locationClient;
	private float mXDirection;
	private MainHttp mainHttp;
	private UserBean userBean;
	private DisplayImageOptions options;

	public interface OnUserAvaterChangeredListener {
		void onChanged(String avatar);
	}

	public static RuLaiApplication Instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.rulai_icon)
				.cacheInMemory(true).cacheOnDisk(true).build();

		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null callbacks are ignored, so currentLocation keeps the last real fix.
				if (location != null) {
					currentLocation = location;
				}
			}
		});
		locationClient.start();

		MyOrientationListener orientationListener = new MyOrientationListener(this);
		orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				mXDirection = x;
			}
		});
		orientationListener.start();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public HeartTools getHeartTools() {
		return HeartTools.getInstance(this);
	}

	public MainHttp getMainHttp() {
		if (mainHttp == null) {
			mainHttp = new MainHttp(this);
		}
		return mainHttp;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	/*** 最近一次定位，定位前为空位置，不为 null */
	public BDLocation getCurrentLocation() {
		return currentLocation;
	}

	public String getCurrentAddr() {
		return currentLocation.getAddrStr() == null ? "" : currentLocation.getAddrStr();
	}

	public String getCurrentCity() {
		return currentLocation.getCity() == null ? "" : currentLocation.getCity();
	}

	public int getCurrentCityCode() {
		String code = currentLocation.getCityCode();
		// An empty or missing city code maps to 0. MainActivity.showOffLineMapNotice skips its
		// prompt for that value through its cityCode > 0 check.
		return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code);
	}

	public double getCurrentLatitude() {
		return currentLocation.getLatitude();
	}

	public double getCurrentLongtitude() {
		return currentLocation.getLongitude();
	}

	public float getCurrentDirection() {
		return mXDirection;
	}

	public void reStartLocation() {
		locationClient.stop();
		locationClient.start();
	}

	public void setDriverStatus(int status) {
		// Only status 4 counts as being on a trip. Any other value, such as the 0 and 1
		// MainActivity sends for offline and online, means listening for orders.
		isListenOrder = status != 4;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public UserBean getUserBean() {
		// Loads the saved user only when none is cached and an authorization is stored. After
		// cleanAllDate clears both, this returns null.
		if (userBean == null && !TextUtils.isEmpty(SpUtils.getAuthorization(this))) {
			userBean = SpUtils.getUserInfo(this);
		}
		return userBean;
	}

	public void resetAvatar(String url) {
		// The URL is saved first, so it is kept even when no user is cached yet.
		SpUtils.saveAvatar(this, url);
		if (userBean != null) {
			userBean.setAvatar(url);
		}
	}

	/*** 订单结束后重置订单数据 */
	public void reSetOrderData() {
		orderId = 0;
		isListenOrder = true;
	}

	/*** 改派后忘掉当前订单 */
	public void cleanOrderMsg() {
		reSetOrderData();
	}

	/*** 退出登录：清理会话数据 */
	public void cleanAllDate() {
		// Clearing the authorization keeps getUserBean from reloading the saved user afterwards.
		SpUtils.setAuthorization(this, "");
		userBean = null;
		reSetOrderData();
	}
}
