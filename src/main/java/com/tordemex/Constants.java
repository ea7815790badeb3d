/*
 * Holds the app's fixed values. Each endpoint and web-page URL is built by appending a path to
 * SERVER_ADDR, so changing that one base value moves all of them. The other strings and integers
 * are message keys, broadcast actions, status codes and type codes that other classes share. Apart
 * from the constants, the class holds one mutable static flag, is_comfirm_dialog_show, which any
 * caller can read or change.
 */
package com.tordemex;

public class Constants {

	/**
	 * Base for every SERVER_ADDR-derived URL below. It ends with the slash that separates it from
	 * the appended paths.
	 */
	public static final String SERVER_ADDR = "https://car.server.example/";

	/**
	 * Logout identifiers. Code that compares against them matches only the string literals, so
	 * editing a literal changes what is recognised.
	 */
	public static final String APP_LOGOUT = "app_logout";
	public static final String exclusive_LOGOUT = "MSG_ORDER_OFFLOGIN";

	/**
	 * Action strings for online and offline broadcasts. The sender and the receiver must use the
	 * same constant, because Android matches intents by their exact action string.
	 */
	public static final String BROADCAST_CAST_OFFLINE = "BROADCAST_CAST_OFFLINE";
	public static final String BROADCAST_CAST_ONLINE = "BROADCAST_CAST_ONLINE";
	
	/**
	 * Endpoints for driver registration and photo uploads. UpdateUserAndCartPhoto uses the path
	 * ending in New, while UpdateUserAndCartPhotoR keeps the path without that suffix.
	 */
	public static final String GetTaxiCompany = SERVER_ADDR + "api/Driver/GetTaxiCompany";
	public static final String UpdateUserAndCartPhoto = SERVER_ADDR + "api/Driver/UpdateUserAndCartPhotoNew";
	public static final String UpdateUserAndCartPhotoR = SERVER_ADDR + "api/Driver/UpdateUserAndCartPhoto";
	public static final String UpdateBusinessRisksPhoto = SERVER_ADDR
			+ "api/Driver/UpdateBusinessRisksPhotoNew";
	public static final String DriverRegister = SERVER_ADDR + "api/Driver/DriverRegister";
	
	/**
	 * Endpoint for cancelling a driver registration. The next constant is a separate endpoint
	 * under api/Order for cancelling an order.
	 */
	public static final String DriverCencalRegister = SERVER_ADDR + "api/Driver/DriverCencalRegister";
	
	public static final String DriverCencalOrder = SERVER_ADDR + "api/Order/DriverCencalOrder";
	
	/**
	 * Car type codes from 1 to 6. They are plain ints with no range check, so comparisons must use
	 * these exact values.
	 */
	public static final int CAR_TYPE_special_comfortable = 1;
	public static final int CAR_TYPE_special_business = 2;
	public static final int CAR_TYPE_special_luxury = 3;
	public static final int CAR_TYPE_taxi = 4;
	public static final int CAR_TYPE_instead_city = 5;			//市代驾
	public static final int CAR_TYPE_instead_business = 6;		//商务预约
	
	
	
	//司机状态:1:空闲,2:忙碌中,3:待审核,4:离线
	public static final int DRIVER_STATUS_idle = 1;
	public static final int DRIVER_STATUS_onBusy = 2;
	public static final int DRIVER_STATUS_check = 3;
	public static final int DRIVER_STATUS_offline = 4;
	
	/**
	 * Order lifecycle codes from 1 to 6. Cancel (3) sits between accepted (2) and on car (4), so a
	 * numeric test such as status > ORDER_STATUS_driver_accept would also match a cancelled order.
	 */
	public static final int ORDER_STATUS_un_process = 1;
	/** 已接没上车 */
	public static final int ORDER_STATUS_driver_accept = 2;
	public static final int ORDER_STATUS_cancel = 3;
	/** 已接上车 */
	public static final int ORDER_STATUS_on_car = 4;
	public static final int ORDER_STATUS_arrive = 5;
	public static final int ORDER_STATUS_finish = 6;
	
	
	//提现说明
	public static final String TixianSM = SERVER_ADDR + "Driver/TixianSM";
	
	/**
	 * Web page path, built without the api/ prefix that the data endpoints use.
	 */
	public static final String Zhunze = SERVER_ADDR + "Driver/Zhunze";
	
	//司机修改信息
	public static final String AddTaxiHeadPhoto = SERVER_ADDR + "api/Driver/AddTaxiHeadPhoto";
	
	/**
	 * Endpoint for submitting additional registration details for a driver.
	 */
	public static final String AddDriverRegisterInfo = SERVER_ADDR + "api/Driver/AddDriverRegisterInfo";
	
	//获取app版本信息
	public static final String GetDriverAppVersion = SERVER_ADDR + "api/Driver/GetDriverAppVersion";
	
	/**
	 * Another page URL outside api/, like the Driver/ pages.
	 */
	public static final String yinsi = SERVER_ADDR+ "mobile/yinsi";

	//define for msg_type
	public static final String MAIN_ACTIVITY_MSG = "com.tordemex.passager.MAIN_ACTIVITY_MSG";
	/**
	 * Keys for push message handling. KEY_EXTRAS and MES_TYPE name fields, and the strings that
	 * follow are literal values compared against incoming messages.
	 */
	public static final String KEY_EXTRAS = "extras";
	public static final String MES_TYPE = "message_type";
	public static final String JPUSH_CUSTOM_MES = "msg_order_new";
	public static final String MSG_ORDER_CANCEL = "msg_order_cancel";

	public static final String msg_order_start = "msg_order_start";
	public static final String msg_order_failed = "msg_order_failed";
	public static final String JPUSH_MSG_DRIVER_ORDER_PAY = "DRIVER_ORDER_PAY";

	/**
	 * Message category codes: 1 for trip messages and 2 for push messages.
	 */
	public static final int MSG_TYPE_TRIP = 1;
	public static final int MSG_TYPE_PUSH = 2;

	/**
	 * Defaults for a multipart image upload: the file name, the form field name and the MIME type
	 * sent with the part.
	 */
	public static final String DEAULT_UPLOAD_FILE_NAME = "avatar.jpg";
	public static final String DEAULT_UPLOAD_FILE_FIELD = "file";
	public static final String DEAULT_UPLOAD_FILE_TYPE = "image/jpg";

	/**
	 * Login endpoint. Like the other api/ URLs, it is resolved against SERVER_ADDR.
	 */
	public static final String LOGIN_URL = SERVER_ADDR + "api/Driver/DriverLogin";
	
	/**
	 * Order endpoints for grabbing an order, fetching one order by ID and listing a driver's
	 * orders.
	 */
	public static final String ScrambleOrder = SERVER_ADDR + "api/Order/ScrambleOrder";
	
	public static final String GET_ORDER_INFO = SERVER_ADDR + "api/Order/OrderInfoByID";
	
	public static final String GET_ORDER_URL = SERVER_ADDR + "api/Order/OrderByDriver";

	/**
	 * OrderByDriverByPage and GET_ORDER_URL_BY_PAGE resolve to the same path, so both constants
	 * reach the same endpoint.
	 */
	public static final String OrderByDriverByPage = SERVER_ADDR + "api/Order/OrderByDriverByPage";
	// 获取司机历史订单
	public static final String GET_ORDER_URL_BY_PAGE = SERVER_ADDR + "api/Order/OrderByDriverByPage";
	// 获取司机基本信息
	public static final String GET_DRIVER_INFO_URL = SERVER_ADDR + "api/Driver/GetSSDriverInfo";
	// 获取司机状态
	public static final String GET_DRIVER_STATUS_URL = SERVER_ADDR + "api/Driver/GetDriverInfor";
	// 更改司机状态
	public static final String UPDATE_DRIVER_STATUS_URL = SERVER_ADDR + "api/Driver/UpdateDriverState";
	/**
	 * Endpoint that sends a verification code, under api/User rather than api/Driver.
	 */
	public static final String GET_VERIFY_CODE_URL = SERVER_ADDR + "api/User/SendValidateCode";
	// 获取今日成单
	public static final String GET_TODAY_BILL_COUNT_URL = SERVER_ADDR + "api/Driver/GetDriverLs";
	// 确认接客
	public static final String MEET_PASSAGER_URL = SERVER_ADDR + "api/Order/ConfirmPassengerCar";
	// 确认到达
	public static final String CONFIRM_ARRIVE_URL = SERVER_ADDR + "api/Order/ConfirmArrival";
	// 拒绝接客
	public static final String REFUSE_ORDER_URL = SERVER_ADDR + "api/Order/NOIsConfirmOrder";
	// 上传司机的位置
	public static final String UPLOAD_LOCATION_URL = SERVER_ADDR + "api/Order/UpdateNearsDriver";

	/**
	 * Endpoint for uploading the device push token, also under api/User.
	 */
	public static final String UPLOAD_PUSH_TOKEN_URL = SERVER_ADDR + "api/User/SendPushToken";

	/**
	 * Price endpoints: one reads an order's stored price details and the other adds price details.
	 */
	public static final String GET_LAST_ORDER_PRICE = SERVER_ADDR + "api/Order/GetOrderPriceDetailesByDataBase";

	public static final String UPDATE_ORDER_PRICE_URL = SERVER_ADDR + "api/Order/AddPriceDetails";

	/**
	 * Test addresses on a private network. They do not depend on SERVER_ADDR, so they stay fixed
	 * when the base changes.
	 */
	public static final String TEST_URL = "http://10.0.0.164:4567/test_http_content";
	public static final String TEST_UPLOADFILE_URL = "http://10.0.0.164:4567/save_image";
	
	/**
	 * Endpoint for confirming an order. The refusal and disagreement counterparts are
	 * REFUSE_ORDER_URL and NOT_AGREEMENT_URL.
	 */
	public static final String COMFIRM_ORDER_URL = SERVER_ADDR + "api/Order/IsConfirmOrder";
	// 不同意时，调用改接口
	public static final String NOT_AGREEMENT_URL = SERVER_ADDR + "/api/Order/DriverCencalOrder";
	
	/**
	 * Same path as PAGE_chengjiaolv, so the two constants yield identical URLs.
	 */
	public static final String Chengjiaolv = SERVER_ADDR + "Driver/Chengjiaolv";
	
	//获取所有品牌
	public static final String getAllCarBrand = SERVER_ADDR+"api/DriverCarInfo/getAllCarBrand";
		
	
	/**
	 * Endpoint for uploading the hand-held ID card photo.
	 */
	public static final String UpdateHandIDCard = SERVER_ADDR+"api/Driver/UpdateHandIDCardNew";
	
	//手机上传保险图片
	public static final String UpdateStrongRiskPhoto = SERVER_ADDR + "api/Driver/UpdateStrongRiskPhotoNew";
	
	//查找司机信息
	public static final String GetDriverInfoByIDCard = SERVER_ADDR + "api/Driver/GetDriverInfoByIDCard";
	
	//添加司机其他信息
	public static final String AddDriverLlicenseMain = SERVER_ADDR+"api/Driver/AddDriverLlicenseMain";
	
	
	//相关页面链接
	public static final String PAGE_fencheng = SERVER_ADDR + "Driver/Fencheng";
	/**
	 * Web pages opened by the app, all under Driver/ except PAGE_Guide, which uses the Mobile/
	 * prefix.
	 */
	public static final String PAGE_balance = SERVER_ADDR + "Driver/Bal";
	public static final String PAGE_chengjiaolv = SERVER_ADDR + "Driver/Chengjiaolv";
	public static final String PAGE_query = SERVER_ADDR + "Driver/Query";
	public static final String PAGE_Huodong = SERVER_ADDR + "Driver/Huodong";
	public static final String PAGE_Law = SERVER_ADDR + "driver/Rending";
	public static final String PAGE_Guide = SERVER_ADDR +"Mobile/Guide";
	public static final String PAGE_Rongyu = SERVER_ADDR + "Driver/Rongyu";
	/**
	 * 接单奖励页面
	 */
	public static final String ZN_Jiangli = SERVER_ADDR + "Driver/ZN_Jiangli";
	/**
	 * 改派周期页面
	 */
	public static final String ZN_Gaipai = SERVER_ADDR + "Driver/ZN_Gaipai";
	/**
	 * 计费规则页面
	 */
	public static final String ZN_Jifei = SERVER_ADDR + "Driver/ZN_Jifei";
	/**
	 * 代驾页面
	 */
	public static final String GuideDaijia = SERVER_ADDR + "Driver/ZN_Daijia";
	/**
	 * 专车页面
	 */
	public static final String GuideZhuanche = SERVER_ADDR + "Driver/ZN_Zhuanche";
	/**
	 * 出租车页面
	 */
	public static final String GuideChuzuche = SERVER_ADDR + "Driver/ZN_Chuzuche";
	/**
	 * 接单页面
	 */
	public static final String ZN_Jiedan = SERVER_ADDR + "Driver/ZN_Jiedan";
	/**
	 * 惩罚派单页面
	 */
	public static final String ZN_Chufa = SERVER_ADDR + "Driver/ZN_Chufa";
	/**
	 * 服务监督
	 */
	public static final String ZN_ServerJiandu = SERVER_ADDR + "Driver/ZN_ServerJiandu";
	
	//修改密码，根据手机验证码修改
	public static final String UpdatePwdNow = SERVER_ADDR+"api/Driver/UpdatePwdNow";
		
	//修改密码
	public static final String UpdatePassword = SERVER_ADDR+"api/Driver/UpdatePassword";	
	
	/**
	 * Endpoint named AddJdCard, resolved against SERVER_ADDR like the others.
	 */
	public static final String AddJdCard = SERVER_ADDR + "api/Driver/AddJdCard";
	
	//修改司机个人信息
	public static final String AddDrivingLlicenseMain = SERVER_ADDR + "api/Driver/AddDrivingLlicenseMain";
	
	//修改车辆信息
	public static final String UpdateDrivingLlicenseDeputy = SERVER_ADDR + "api/Driver/UpdateDrivingLlicenseDeputyNew";
	/**
	 * Car detail endpoints under api/DriverCarInfo rather than api/Driver.
	 */
	public static final String AddCartColor = SERVER_ADDR+"api/DriverCarInfo/AddCartColor";
	//车辆其它信息获取
	public static final String GetCarMessage = SERVER_ADDR+"api/DriverCarInfo/GetCarMessage";
	
	
	//修改个人信息
	public static final String UpdateDriverLlicenseMain = SERVER_ADDR+"api/Driver/UpdateDriverLlicenseMainNew";
	/**
	 * Endpoints for updating licence records; each uses the variant path ending in New.
	 */
	public static final String UpdateDriverLlicenseDeputy = SERVER_ADDR+"api/Driver/UpdateDriverLlicenseDeputyNew";
	public static final String UpdateDrivingLlicenseMain = SERVER_ADDR+"api/Driver/UpdateDrivingLlicenseMainNew";
	
	/**
	 * Endpoints for updating the driving licence date and the creation time.
	 */
	public static final String UpdateDriverDrivingLicenceDateNew = SERVER_ADDR + "api/Driver/UpdateDriverDrivingLicenceDateNew";
	public static final String UpdateCreateTime = SERVER_ADDR +"api/Driver/UpdateCreateTime";
	
	//修改品牌时间
	public static final String UpdateCartBrandNew = SERVER_ADDR+"api/Driver/UpdateCartBrandNew";
	//修改颜色时间
	public static final String UpdateCartColorNew = SERVER_ADDR+"api/Driver/UpdateCartColorNew";
	//修改公司时间
	public static final String UpdateCompany = SERVER_ADDR+"api/Driver/UpdateCompany";
	
	/**
	 * Endpoint for reading the driver's money balance.
	 */
	public static final String GetDriverMoney = SERVER_ADDR+"api/Driver/GetDriverMoney";
	
	/**
	 * User-facing error texts, shown for a network error and for missing access rights.
	 */
	public static final String ERR_MSG_LOADER_ERR = "网络错误";
	public static final String NOT_AUTH_ERR_MSG = "没有访问权限";
	
	/** 是否显示了确认框 */
	public static boolean is_comfirm_dialog_show = false;
	
	/**
	 * Pattern with one fractional digit. Given to java.text.DecimalFormat, it turns 12.345 into
	 * 12.3.
	 */
	public static final String PRICE_precision = "0.0";
	
	/**
	 * Order price endpoints, plus page URLs for comments and cancellation guidance.
	 */
	public static final String NOIsConfirmOrderNew = SERVER_ADDR + "api/Order/NOIsConfirmOrderNew";
	public static final String Comment = SERVER_ADDR + "Driver/Comment";
	public static final String GetOrderPriceDetailes = SERVER_ADDR +"api/Order/GetOrderPriceDetailes";
	public static final String ZN_CancelDeal = SERVER_ADDR + "Driver/ZN_CancelDeal";
	public static final String ZN_CancelOrder = SERVER_ADDR + "Driver/ZN_CancelOrder";
	
	/*分享图标*/
	public static final String SHAREICO = SERVER_ADDR + "Upload/User/ic_launcher.png";
	
	//意见反馈
	public static final String AddFeedback = SERVER_ADDR + "api/Driver/AddFeedback";
	/**
	 * The last endpoint constant. The string after it is plain text, not a URL.
	 */
	public static final String AddDlysCyzgz = SERVER_ADDR + "api/Driver/AddDlysCyzgz";
	/**
	 * Fixed header text. Unlike the URLs, it does not depend on SERVER_ADDR.
	 */
	public static final String RULAI_SPEAK_HEADER = "如来专车";
}
