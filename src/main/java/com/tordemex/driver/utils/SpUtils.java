/*
 * Static helpers that store and read login, driver profile, location and setting values in one
 * private SharedPreferences file named by SP_NAME. Each setter opens an editor and writes its
 * keys. Most setters try commit and, if it reports failure, fall back to apply; the two
 * setUserNameAndPWD overloads only commit. Getters return fixed defaults when a key is absent:
 * empty strings, 0, false, or 3 for the radius. getUserInfo combines values written by two
 * setters, reading the user name saved by setUserNameAndPWD alongside the profile saved by
 * saveDriverInfo.
 */
package com.tordemex.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.tordemex.driver.model.jsonbean.UserBean;
import com.tordemex.driver.model.jsonbean.UserPwd;

public class SpUtils {
	/**
	 * These values are the stored key names. Changing one makes values saved under the old name
	 * unreadable.
	 */
	private static final String BASIC_BASIC = "basic_basic";
	private static final String SP_NAME = "rulaizhuanche_sp";
	private static final String COURRENT_LA = "courrent_la";
	private static final String COURRENT_LO = "courrent_lo";
	private static final String USER_NAME = "user_name";
	private static final String USER_ALIAS = "user_alias";
	private static final String USER_TOKEN = "user_token";
	private static final String USER_AVATAR = "user_avatar";
	private static final String USER_CAR_NO = "user_car_no";
	private static final String USER_CAR_MODEL_NAME = "user_car_model_name";
	private static final String USER_CAR_BRAND_NAME = "user_car_brand_name";
	private static final String USER_CITY_NAME = "user_city_name";
	private static final String USER_SEX = "user_sex";
	private static final String USER_TEL = "user_tel";
	private static final String USER_PWD = "user_pwd";
	private static final String USER_DRIVER_TYPE = "user_driver_type";
	private static final String ACCECPT_ORDER_TYPE = "accecpt_order_type";
	private static final String RADIUS = "radius";
	
	/**
	 * 保存token
	 * 
	 * @param context
	 * @param basic
	 */
	public static void setAuthorization(Context context, String basic) {
		// commit writes synchronously and returns false on failure. In that case apply queues an
		// asynchronous write of the same edits.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString(BASIC_BASIC, basic);
		if (!edit.commit()) {
			edit.apply();
		}
	}

	/**
	 * 保存当前经纬度
	 * 
	 * @param context
	 * @param la
	 * @param lo
	 */
	public static void setLatLng(Context context, float la, float lo) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		// Coordinates are stored as floats, so only about seven significant digits survive. For
		// example, 116.404269 reads back near 116.40427.
		edit.putFloat(COURRENT_LA, la);
		edit.putFloat(COURRENT_LO, lo);
		if (!edit.commit()) {
			edit.apply();
		}
	}

	/**
	 * 获取当前经纬度
	 * 
	 * @param context
	 * @return
	 */
	public static LatLng getLatLng(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// With nothing saved, this returns LatLng(0, 0) rather than null.
		return new LatLng(sharedPreferences.getFloat(COURRENT_LA, 0), sharedPreferences.getFloat(COURRENT_LO, 0));
	}

	/**
	 * 用于接收抢单生成的类型
	 * 
	 * @param context
	 * @param type
	 */
	public static void setAccecptOrderType(Context context, int type) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putInt(ACCECPT_ORDER_TYPE, type);
		if (!edit.commit()) {
			edit.apply();
		}
	}

	/**
	 * 获取抢单之后生成的类型
	 * 
	 * @param context
	 * @return 订单类型
	 */
	public static int getAccecptOrderType(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no order type has been saved.
		return sharedPreferences.getInt(ACCECPT_ORDER_TYPE, 0);
	}

	/**
	 * 设置附近m
	 * 
	 * @param context
	 * @param radius
	 */
	public static void setRadius(Context context, int radius) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putInt(RADIUS, radius);
		if (!edit.commit()) {
			edit.apply();
		}
	}

	/**
	 * 获得附近
	 * 
	 * @param context
	 * @return
	 */
	public static int getRadius(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Returns 3 when no radius has been saved.
		return sharedPreferences.getInt(RADIUS, 3);
	}

	/**
	 * 获取token
	 * 
	 * @param context
	 * @return
	 */
	public static String getAuthorization(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Returns "" when no token has been saved.
		return sharedPreferences.getString(BASIC_BASIC, "");
	}

	/**
	 * 判断是不是第一次进入程序引导界面
	 */
	private static final String IS_FIRST_GUIDE = "is_first_guide";

	public static void setIsFirstGuide(Context context, boolean isFirstGouide) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean(IS_FIRST_GUIDE, isFirstGouide);
		if (!edit.commit()) {
			edit.apply();
		}
	}

	/**
	 * 判断是不是第一次进入 程序引导界面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsFirstGuide(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Returns false until setIsFirstGuide stores a value.
		return sharedPreferences.getBoolean(IS_FIRST_GUIDE, false);
	}

	/**
	 * 保存用户名和密码
	 * 
	 * @param context
	 * @param userPwd
	 */
	public static void setUserNameAndPWD(Context context, UserPwd userPwd) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString(USER_NAME, userPwd.getUserName());
		edit.putString(USER_PWD, userPwd.getUserPwd());
		edit.putInt(USER_DRIVER_TYPE, userPwd.getDriverType());
		// Unlike most setters here, the commit result is not checked and there is no apply
		// fallback.
		edit.commit();
	}

	/**
	 * Overload that replaces only the password. The stored name and driver type are left as they
	 * are.
	 */
	public static void setUserNameAndPWD(Context context, String pwd) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString(USER_PWD, pwd);
		edit.commit();
	}

	public static UserPwd getUserNameAndPWD(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Always returns a new UserPwd, with fields "" or 0 for anything missing.
		UserPwd userPwd = new UserPwd();
		userPwd.setUserName(sharedPreferences.getString(USER_NAME, ""));
		userPwd.setUserPwd(sharedPreferences.getString(USER_PWD, ""));
		userPwd.setDriverType(sharedPreferences.getInt(USER_DRIVER_TYPE, 0));
		return userPwd;
	}

	/**
	 * 获取司机类型  普通  还是出租
	 * @param context
	 * @return
	 */
	public static int getUserDriverType(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Reads the key written by setUserNameAndPWD(Context, UserPwd), defaulting to 0.
		return sharedPreferences.getInt(USER_DRIVER_TYPE, 0);
	}
	
	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param userBean
	 */
	public static void saveDriverInfo(Context context, UserBean userBean) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		// For SharedPreferences, putString with a null value removes the key, so any null profile
		// field is later read back by getUserInfo as "". The user name is not written here.
		edit.putString(USER_ALIAS, userBean.getAlias());
		edit.putString(USER_TOKEN, userBean.getToken());
		edit.putString(USER_AVATAR, userBean.getAvatar());
		edit.putString(USER_CAR_NO, userBean.getCarNo());
		edit.putString(USER_CAR_MODEL_NAME, userBean.getCarModelName());
		edit.putString(USER_CAR_BRAND_NAME, userBean.getCarBrandName());
		edit.putString(USER_CITY_NAME, userBean.getCityName());
		edit.putString(USER_SEX, userBean.getSex());
		edit.putString(USER_TEL, userBean.getTel());
		if (!edit.commit()) {
			edit.apply();
		}

	}
	
	/**
	 * 保存头像
	 * @param context
	 * @param avatar 头像路径
	 */
	public static void saveAvatar(Context context, String avatar) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		// A null or empty avatar keeps the stored one. The commit still runs with no pending
		// change.
		if (!TextUtils.isEmpty(avatar)) {
			edit.putString(USER_AVATAR, avatar);
		}
		if (!edit.commit()) {
			edit.apply();
		}

	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserBean getUserInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String alias = sharedPreferences.getString(USER_ALIAS, "");
		// Comes from setUserNameAndPWD, not saveDriverInfo, so it may be "" even after a profile
		// was saved.
		String userName = sharedPreferences.getString(USER_NAME, "");
		String avatar = sharedPreferences.getString(USER_AVATAR, "");
		String carNo = sharedPreferences.getString(USER_CAR_NO, "");
		String token = sharedPreferences.getString(USER_TOKEN, "");
		String modelName = sharedPreferences.getString(USER_CAR_MODEL_NAME, "");
		String brandName = sharedPreferences.getString(USER_CAR_BRAND_NAME, "");
		String cityName = sharedPreferences.getString(USER_CITY_NAME, "");
		String sex = sharedPreferences.getString(USER_SEX, "");
		String tel = sharedPreferences.getString(USER_TEL, "");
		
		// Arguments go in the order alias, userName, token, avatar, not the order they are read
		// above. They must follow the UserBean constructor's parameter order.
		return new UserBean(alias, userName, token, avatar, carNo, modelName, brandName, cityName, sex, tel);
	}
}
