/*
 * Central table of endpoint addresses. Most API constants join HOST_ONE, the "/api/v2/" version
 * path and a resource path. The heartbeat joins HOST_TWO with "/api/v4/". The page constants are
 * either full addresses or paths beginning with "/" that carry no host. Several names resolve to
 * the same string: GET_SMS_CODE and LOGIN_MSG_CODE, and MAIN_DRIVER_UPDATE_ORDER,
 * GET_DRIVER_ORDER_INFO and RESET_END_ADDRESS. Because of this, the address alone does not pick
 * the operation.
 */
package com.tordemex.driver.service.http;

/**
 * Values are joined at class load, e.g. LOGIN_UIL = HOST_ONE + "/api/v2/" +
 * "authentication/driver", and GET_DRIVER_STATUS ends in "/api/v2/driver/realtime".
 */
public class HttpUrl {

	/**
	 * Ends in "/file/", so a file name can be appended directly.
	 */
	public static final String HEAD_URL = "http://api2.carhailing.example/file/";

	// app 登录 更改密码 验证code等 接口
	private static final String HOST_ONE = "https://api2.carhailing.example";

	/**
	 * 根据版本号 带上/ 模块名称不需要带/
	 */
	private static final String VERSIONCODE = "/api/v2/";

	/**
	 * 第二个 host
	 */
	private static final String HOST_TWO = "https://heart.carhailing.example";

	/**
	 * 司机登录
	 */
	public static final String LOGIN_UIL = HOST_ONE + VERSIONCODE
			+ "authentication/driver";

	/**
	 * 获取验证码
	 */
	public static final String GET_SMS_CODE = HOST_ONE + VERSIONCODE
			+ "verificationcode";

	/**
	 * 登录验证码
	 */
	public static final String LOGIN_MSG_CODE = HOST_ONE + VERSIONCODE
			+ "verificationcode";

	/**
	 * 忘记密码
	 */
	public static final String POST_FORGET_PWD = HOST_ONE + VERSIONCODE
			+ "driver/forget";

	/**
	 * 版本
	 */
	private static final String VERSIONCODE_v3 = "/api/v3/";

	/**
	 * 获取司机信息
	 */
	public static final String GET_DRIVER_INFO = HOST_ONE + VERSIONCODE
			+ "driver/info";
	/**
	 * 获取司机当前状态
	 */
	public static final String GET_DRIVER_STATUS = HOST_ONE + VERSIONCODE
			+ "driver/realtime";
	/**
	 * 更改司机当前状态
	 */
	public static final String MAIN_DRIVER_CHANGE_STATUS = HOST_ONE
			+ VERSIONCODE + "driver/status";
	/**
	 * 更改订单
	 */
	public static final String MAIN_DRIVER_UPDATE_ORDER = HOST_ONE
			+ VERSIONCODE + "order";


	/**
	 * 第二个域名 版本
	 */
	private static final String VERSIONCODE_v4 = "/api/v4/";

	/**
	 * 司机长连接 第二个域名 使用 api v4
	 */
	public static final String MAIN_DRIVER_HEART_BEAT = HOST_TWO
			+ VERSIONCODE_v4 + "heartbeat";

	/**
	 * 通用代金券分享地址
	 */
	public static final String GET_COMMON_SHARE = HOST_ONE + VERSIONCODE
			+ "coupon/CommonShare";

	/**
	 * 分享地址
	 */
	public static final String SHARE_HTTP = "http://page.carhailing.example/Driver/ShareReturnUrl";
	/**
	 * 语音地址
	 */
	public static final String GET_VOICE_ADDRESS = HOST_ONE + VERSIONCODE
			+ "resource";
	/**
	 * 获取未读消息列表
	 */
	public static final String GET_UNREAD_MSG_LIST = HOST_ONE + VERSIONCODE
			+ "message/list";

	/**
	 * 设置消息已读
	 */
	public static final String POST_SET_IS_READED = HOST_ONE + VERSIONCODE
			+ "message/review";

	/**
	 * 获取订单列表
	 */
	public static final String GET_DRIVER_ORDER_FOR_STATUS = HOST_ONE
			+ VERSIONCODE + "order/list";

	/**
	 * 获取司机订单详情
	 */
	public static final String GET_DRIVER_ORDER_INFO = HOST_ONE + VERSIONCODE
			+ "order";


	/**
	 * 司机投诉
	 */
	public static final String POST_DRIVER_COMPLAINT = HOST_ONE + VERSIONCODE
			+ "driver/complaint";

	/**
	 * Built like the others: HOST_ONE, then "/api/v2/", then "driver/ranking".
	 */
	public static final String GET_RANKING_LIST = HOST_ONE + VERSIONCODE
			+ "driver/ranking";

	//更新app
	public static final String UPDATE_APP = HOST_ONE + VERSIONCODE
			+ "versions";

	/**
	 * 修改密码
	 */
	public static final String POST_CHANGE_PWD = HOST_ONE + VERSIONCODE
			+ "account/setting/password/reset";


	/**
	 * Holds only the host and "/api/v2/", ending in a slash with no resource path.
	 */
	public static final String AGREE_PASSENGER_CANCEL_ORDER = HOST_ONE
			+ VERSIONCODE;

	/**
	 * 上传头像
	 */
	public static final String POST_UPLOAD_AVATER = HOST_ONE + VERSIONCODE
			+ "file/upload";

	/**
	 * 保存用户头像
	 */
	public static final String POST_UPLOAD_AVATER_SETTING = HOST_ONE + VERSIONCODE
			+ "account/setting/field?fieldName=avatar";

	/**
	 * 重设终点
	 */
	public static final String RESET_END_ADDRESS = HOST_ONE + VERSIONCODE
			+ "order";


	//更多界面请求地址
	public static final String DRIVER_TO_JOIN = "http://page.carhailing.example/Driver/Joins?isApp=1";

	/**
	 * Full page address, unlike the MORE_ constants below, which are paths only.
	 */
	public static final String DRIVER_HONOUR = "http://page.carhailing.example/Driver/Honour";

	/**
	 * Path-only constants: each starts with "/" and carries no host.
	 */
	public static final String MORE_RECOMMEND = "/Driver/Recommend";

	public static final String MORE_QUERY = "/Driver/Query";

	public static final String MORE_MESSAGE = "/Driver/Message";

	public static final String MORE_BALANCE = "/Driver/Balance";

	public static final String MORE_GUIDE = "/Driver/Guide";

	public static final String MORE_TRAFFIC = "/Driver/Traffic";

	//分享地址
	public static final String SHARE_0 = "http://page.carhailing.example/Driver/Share?type=0";

	/**
	 * Differs from SHARE_0 only in its type query value, 1 instead of 0.
	 */
	public static final String SHARE_1 = "http://page.carhailing.example/Driver/Share?type=1";

	//个人中心外部登陆
	public static final String MORE_HEADER = "http://page.carhailing.example/auth/externalLogin";

	//应急联系人
	public static final String CONTACTS = "/Passenger/Contacts";

	/**
	 * Like CONTACTS, a host-less path under "/Passenger/" rather than "/Driver/".
	 */
	public static final String VERSION = "/Passenger/Version";

	public static final String SPECIAL_USER_TREATY="/Passenger/SpecialUserTreaty";

	public static final String HELPS = "/Passenger/Helps";
}
