/*
 * Keeps shared driver-app state in static fields. The auth token, phone number, verification code
 * and user are cached in memory and persisted through SecurePreferences; the getters fall back to
 * storage when the cache is empty. getUser loads the user bean lazily from stored JSON, and
 * updateUser writes it back as JSON; updateDriverStatus also goes through updateUser after
 * changing the state. Three other beans are created on first access. Distance helpers measure with
 * DistanceUtil or Android's Location, and the SharedPreferences helpers read and write a fixed
 * preference file.
 */
package com.tordemex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.tordemex.models.bean.Daijianbean;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.TaxiBean;
import com.tordemex.models.bean.UserBean;
import com.tordemex.tools.SecurePreferences;

import java.util.ArrayList;
import java.util.UUID;

public class GlobalShare {

	/**
	 * Keys under which values are stored in SecurePreferences.
	 */
	public static final String PRE_KEY_AUTH = "pre_key_auth";
	public static final String PRE_KEY_USER = "pre_key_user";
	public static final String PRE_KEY_PHONE = "pre_key_phone";
	public static final String PRE_KEY_ONLINE_TIME = "pre_key_online_time";
	public static final String PRE_KEY_VERIFY_CODE = "pre_key_verify_code";

	public static final String PRE_KEY_INDUSTRY = "pre_key_industry";
	public static final String PRE_KEY_TEST = "pre_key_test";

	public static final String JPUSH_ALIAS_KEY = "jpush_alias_key";

	public static final String SP_RULAI = "sp_rulai";

	/**
	 * Shared order list. volatile makes a reassignment visible to other threads, but the
	 * synchronized accessors guard only the reference, not the list contents.
	 */
	public static volatile ArrayList<OrderBean> orderList;
	/**
	 * The caches start empty, so the first getter call falls through to SecurePreferences.
	 */
	private static String basic_authentication = "";
	private static String phone = "";
	private static String verify_code = "";
	public static volatile UserBean user;
	public static boolean isAvatarUpdate = false;
	public static Daijianbean daijianbean;
	public static TaxiBean taxibean;
	public static JoindriverBean joinBean;
	/**
	 * Defaults to "1". Its getter and setter are not synchronized, unlike the credential
	 * accessors.
	 */
	public static String Valuation = "1";
	public GlobalShare() {
		
	}
	
	public static String getValuation() {
		return Valuation;
	}

	public static void setValuation(String valuation) {
		Valuation = valuation;
	}

	/**
	 * Creates an empty bean on first use, so callers always get an object. Calling
	 * setDaijianbean(null) makes the next call create a new one.
	 */
	public static Daijianbean getDaijianbean() {
		if(daijianbean == null) {
			daijianbean = new Daijianbean();
		}
		return daijianbean;
	}

	public static void setDaijianbean(Daijianbean daijianbean) {
		GlobalShare.daijianbean = daijianbean;
	}

	/**
	 * Same lazy creation as getDaijianbean, applied to the taxi bean.
	 */
	public static TaxiBean getTaxibean() {
		if(taxibean == null) {
			taxibean = new TaxiBean();
		}
		return taxibean;
	}
	
	public static void setTaxibean(TaxiBean taxibean) {
		GlobalShare.taxibean = taxibean;
	}
	
	public static JoindriverBean getjoinBean() {
		if(joinBean == null) {
			joinBean = new JoindriverBean();
		}
		return joinBean;
	}

	/**
	 * Generates the alias once as a 32-character UUID with the hyphens removed, stores it, and
	 * returns the stored value on later calls. The alias therefore survives restarts.
	 */
	public static String getJPushAlias() {
		String ret = SecurePreferences.getInstance().getString(JPUSH_ALIAS_KEY);
		if(TextUtils.isEmpty(ret)) {
			ret = UUID.randomUUID().toString().replace("-", "");
			SecurePreferences.getInstance().put(JPUSH_ALIAS_KEY, ret);
		}
		return ret;
	}
	
	/**
	 * Reads storage only while the cache is empty, and turns a missing stored value into "". The
	 * returned value is therefore never null.
	 */
	public synchronized static String getBasicAuth() {
		if(TextUtils.isEmpty(basic_authentication)) {
			basic_authentication = SecurePreferences.getInstance().getString(
					PRE_KEY_AUTH);
			if (TextUtils.isEmpty(basic_authentication)) {
				basic_authentication = "";
			}
		}
		return basic_authentication;
	}

	/**
	 * Stores the value before caching it, so later getBasicAuth calls return it without reading
	 * storage, unless it is empty.
	 */
	public synchronized static void setBasicAuth(String val) {
		SecurePreferences.getInstance().put(PRE_KEY_AUTH, val);
		basic_authentication = val;
	}

	/**
	 * Unlike getBasicAuth, a phone read from storage is not cached here, so each call reads
	 * storage until setPhone fills the cache.
	 */
	public synchronized static String getPhone() {
		if(TextUtils.isEmpty(phone)) {
			return SecurePreferences.getInstance().getString(PRE_KEY_PHONE);
		}
		return phone;
	}

	public synchronized static void setPhone(String val) {
		SecurePreferences.getInstance().put(PRE_KEY_PHONE, val);
		phone = val;
	}
	/**
	 * Online time is stored as text. A missing value gives 0, and text that is not an integer
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	public synchronized static int getOnlimeTime() {
		String time = SecurePreferences.getInstance().getString(PRE_KEY_ONLINE_TIME);
		int ret = 0;
		if(TextUtils.isEmpty(time)) {
			ret = 0;
		}else {
			ret = Integer.valueOf(time);
		}
		return ret;
	}

	public synchronized static void setOnlimeTime(int time) {
		SecurePreferences.getInstance().put(PRE_KEY_ONLINE_TIME, String.valueOf(time));
	}
	
	
	/**
	 * Same fallback as getPhone: a stored code is returned without being cached.
	 */
	public synchronized static String getVerifyCode() {
		if(TextUtils.isEmpty(verify_code)) {
			return SecurePreferences.getInstance().getString(
					PRE_KEY_VERIFY_CODE);
		}
		return verify_code;
	}

	public synchronized static void setVerifyCode(String val) {
		SecurePreferences.getInstance().put(PRE_KEY_VERIFY_CODE, val);
		verify_code = val;
	}

	/**
	 * Makes sure a user exists and, if u is non-null, merges u into it through copy. It then
	 * serialises the whole user with Gson under PRE_KEY_USER, so a null argument just persists the
	 * current state.
	 */
	public synchronized static void updateUser(UserBean u) {
		if (user == null) {
			user = new UserBean();
		}
		// copy the given bean into the current user, then persist it.
		if (u != null && user != null) {
			user.copy(u);
		}
		if (user != null) {
			Gson gson = new Gson();
			String strUser = gson.toJson(user);
			SecurePreferences.getInstance().put(PRE_KEY_USER, strUser);
		}
	}

	/**
	 * Changes only the state field, then persists the whole user through updateUser(null).
	 */
	public synchronized static void updateDriverStatus(int state) {
		if (user == null) {
			user = new UserBean();
		}
		user.setState(state);
		updateUser(null);
	}

	public synchronized static void updateUser() {
		updateUser(null);
	}
	

	/**
	 * Loads lazily: empty storage or JSON that fails to parse both produce a fresh UserBean.
	 */
	public synchronized static UserBean getUser() {
		if (user == null) {
			// 如果是null,就实例化一下
			String userJsonStr = SecurePreferences.getInstance().getString(
					PRE_KEY_USER);
			if (TextUtils.isEmpty(userJsonStr)) {
				user = new UserBean();
			} else {
				try {
					Gson gson = new Gson();
					user = gson.fromJson(userJsonStr, UserBean.class);
				} catch (Exception e) {
					user = new UserBean();
				}
			}
		}
		return user;
	}

	/**
	 * Counts as logged in only when both the phone and the verification code are non-empty, from
	 * cache or storage. The auth token is not checked.
	 */
	public static boolean isLogin() {
		return !TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getVerifyCode());
	}
	

	/**
	 * Does nothing without a token. Otherwise it enables cookies, sets the token cookie for the
	 * server's domain so WebView requests carry it, and calls sync to flush it.
	 */
	public static void setCookie(Context context) {
		String auth = getBasicAuth();
		if (!TextUtils.isEmpty(auth)) {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie("http://car.server.example", "tordemex_token=" + auth
							+ " ; Domain=.server.example");
			cookieSyncManager.sync();
		}
	}

	/**
	 * Coordinates arrive as integers scaled by 1,000,000. The result is in kilometres rounded to
	 * one decimal: 12,345 m → round(123.45) = 123 → 12.3. A -1 from DistanceUtil becomes 0.
	 */
	public static double getDistance(long srcLatLong, long srcLonLong, long destLatLong, long destLonLong) {
		double srcLat = (double)srcLatLong / 1000000.0d;
		double srcLon = (double)srcLonLong / 1000000.0d;

		double destLat = (double)destLatLong / 1000000.0d;
		double destLon = (double)destLonLong / 1000000.0d;

		double dis = DistanceUtil.getDistance(new LatLng(srcLat, srcLon), new LatLng( destLat, destLon));
		if(dis!=-1) {
			dis = Math.round(dis/100)/10.0;
		}else {
			dis = 0;
		}
		return dis;
	}

	/**
	 * Uses the same scaling, but returns the raw metre value, including any -1 from DistanceUtil.
	 */
	public static double getDistanceByMeter(long srcLatLong, long srcLonLong, long destLatLong, long destLonLong) {
		double srcLat = (double)srcLatLong / 1000000.0d;
		double srcLon = (double)srcLonLong / 1000000.0d;

		double destLat = (double)destLatLong / 1000000.0d;
		double destLon = (double)destLonLong / 1000000.0d;

		return DistanceUtil.getDistance(new LatLng(srcLat, srcLon), new LatLng( destLat, destLon));
	}
	/**
	 * 取得两个点的直线距离
	 */
	public static double getDistance(double srcLat, double srcLon, double destLat, double destLon) {

		// Takes plain degrees and applies the same kilometre rounding and -1 handling as the long
		// overload.
		double dis = DistanceUtil.getDistance(new LatLng(srcLat, srcLon), new LatLng( destLat, destLon));
		if(dis!=-1) {
			dis = Math.round(dis/100)/10.0;
		}else {
			dis = 0;
		}
		return dis;
	}

	/**
	 * Returns the shared reference, which stays null until setOrderList is called.
	 */
	public synchronized static ArrayList<OrderBean> getOrderList() {
		return orderList;
	}

	public synchronized static void setOrderList(ArrayList<OrderBean> orderList) {
		GlobalShare.orderList = orderList;
	}
	
	/**
	 * Uses Android's own calculation. results[0] receives the distance in metres, and the other
	 * two slots receive bearings.
	 */
	public static float calcAndroidDistance(double startLat, double startLon, double endLat, double endLon){
		float[] results = new float[3];
		Location.distanceBetween(startLat, startLon, endLat, endLon, results);
		return results[0];
	}

	/**
	 * Opens any named private preference file. putSPString and getSPString always use SP_RULAI
	 * instead.
	 */
	public static SharedPreferences getSharedPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Activity.MODE_PRIVATE);
	}
	
	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public static boolean putSPString(Context context, String name, String value) {
		SharedPreferences sp = context.getSharedPreferences(SP_RULAI, Activity.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putString(name, value);
		return ed.commit();
	}
	
	/**
	 * Returns null for a name that was never stored.
	 */
	public static String getSPString(Context context, String name) {
		return context.getSharedPreferences(SP_RULAI, Activity.MODE_PRIVATE)
				.getString(name,null);
	}
}
