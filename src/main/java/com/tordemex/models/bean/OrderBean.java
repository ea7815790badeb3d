/*
 * Holds one order as a single flat record: order and driver IDs, start and end addresses with
 * integer coordinates, timing and payment values, the driver's profile and score, passenger
 * contact details and a list of CommentBean entries. Every field is private behind a plain getter
 * and setter, none of which checks or derives a value. Keeping related fields consistent, such as
 * the several price amounts, is left to whoever fills the object. It is Serializable with a fixed
 * serialVersionUID, and serializing an instance also serializes the Comment list, which works
 * because CommentBean is Serializable too.
 */
package com.tordemex.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {

	/**
	 * Fixed at 1, so adding a field does not by itself change the serialization version; older
	 * serialized copies still load, with the new field left at its default.
	 */
	private static final long serialVersionUID = 1L;
	private int OrderID;// 订单ID
	private int DriverID;// 司机ID
	private String EndAddress;// 目的地定位
	private String StartAddress;// 起始定位
	private String StartDate;// 出发时间
	/**
	 * A plain int with no constants or checks in this class, so any number that is set is stored
	 * and read back unchanged.
	 */
	private int OrderState;// 订单状态
	/**
	 * A Boolean object rather than a boolean, so it can be null, true or false; it starts as null,
	 * and unboxing it into a boolean before it is set throws NullPointerException.
	 */
	private Boolean PayState;// 付款状况
	private double UserPayMoney;// 预计金额
	private String PayDate;// 付款时间
	private String UserRemarks;// 用户订单备注
	private double CacheMoney;
	private String DriverName;// 司机姓名
	private String CartX;// 车辆品牌
	private String CartNumber;// 车牌号
	private double CacheMileage;
	private float DriverScore;// 司机评分
	private int DriverOrderCount;// 司机完成订单
	private int CacheMint;
	/**
	 * A long, while the start and end coordinates below are ints; moving a value between them
	 * needs a cast, and casting a long to an int drops the high bits of values beyond the int
	 * range.
	 */
	private long CacheLat;
	private long CacheLot;
	/**
	 * Coordinates are ints, so they cannot hold fractional parts, and whatever fills them must
	 * supply whole numbers.
	 */
	private int EndLon;// 终点坐标
	private int EndLat;
	private int StartLon;
	private int StartLat;// 起始定位

	private String DriverPhone;// 司机电话
	private String DriverIdCard;// 司机身份证
	private String DriverHeadPortrait;// 司机头像URL
	/**
	 * A primitive boolean, so it reads false until set, unlike PayState, which can be null.
	 */
	private boolean SoureState;// 评论状态
	/**
	 * Declared as ArrayList rather than List, so a caller must pass that class or a subclass. It
	 * stays null until set, and the getter hands back the same list object, so changes made
	 * through it affect this order.
	 */
	private ArrayList<CommentBean> Comment;// 评论内容
	private int DriverMinuteCount;

	/**
	 * 乘客ID 电话
	 */
	private String UserPhoneNumber;// 乘客电话
	private int UserInfoID;

	private String Phb;

	private String Pts;
	private double Journey;// 里程
	private double DriverGetMoney;// 司机实际获得费用
	/**
	 * A primitive boolean, so only two kinds can be represented and an unset value reads false.
	 */
	private boolean OrderType;// 订单类型
	private int ValuationID;// 区间时间段收费ID
	private double TotlePrice;// 总价
	/**
	 * The setter accepts any int; values other than those listed in the comment are stored as
	 * given.
	 */
	private int CencalType;// 方:0乘客方,1:司机方

	public double getChengdl() {
		return chengdl;
	}

	public void setChengdl(double chengdl) {
		this.chengdl = chengdl;
	}

	/**
	 * Declared after its accessors; Java allows fields anywhere in the class body, so the
	 * placement has no effect.
	 */
	private double chengdl;

	public int getCencalType() {
		return CencalType;
	}

	public void setCencalType(int cencalType) {
		CencalType = cencalType;
	}

	public double getTotlePrice() {
		return TotlePrice;
	}

	public void setTotlePrice(double totlePrice) {
		TotlePrice = totlePrice;
	}

	public int getValuationID() {
		return ValuationID;
	}

	public void setValuationID(int valuationID) {
		ValuationID = valuationID;
	}

	public boolean isOrderType() {
		return OrderType;
	}

	public void setOrderType(boolean orderType) {
		OrderType = orderType;
	}

	public double getDriverGetMoney() {
		return DriverGetMoney;
	}

	public void setDriverGetMoney(double driverGetMoney) {
		DriverGetMoney = driverGetMoney;
	}

	public int getUserInfoID() {
		return UserInfoID;
	}

	public void setUserInfoID(int userInfoID) {
		UserInfoID = userInfoID;
	}

	public String getUserPhoneNumber() {
		return UserPhoneNumber;
	}

	public void setUserPhoneNumber(String userPhoneNumber) {
		UserPhoneNumber = userPhoneNumber;
	}

	public String getDriverPhone() {
		return DriverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		DriverPhone = driverPhone;
	}

	public String getDriverIdCard() {
		return DriverIdCard;
	}

	public void setDriverIdCard(String driverIdCard) {
		DriverIdCard = driverIdCard;
	}

	public ArrayList<CommentBean> getComment() {
		return Comment;
	}

	public void setComment(ArrayList<CommentBean> comment) {
		Comment = comment;
	}

	public int getDriverMinuteCount() {
		return DriverMinuteCount;
	}

	public void setDriverMinuteCount(int driverMinuteCount) {
		DriverMinuteCount = driverMinuteCount;
	}

	public String getDriverHeadPortrait() {
		return DriverHeadPortrait;
	}

	public void setDriverHeadPortrait(String driverHeadPortrait) {
		DriverHeadPortrait = driverHeadPortrait;
	}

	public boolean isSoureState() {
		return SoureState;
	}

	public void setSoureState(boolean soureState) {
		SoureState = soureState;
	}

	public int getStartLat() {
		return StartLat;
	}

	public void setStartLat(int startLat) {
		StartLat = startLat;
	}

	public int getStartLon() {
		return StartLon;
	}

	public void setStartLon(int startLon) {
		StartLon = startLon;
	}

	public int getEndLat() {
		return EndLat;
	}

	public void setEndLat(int endLat) {
		EndLat = endLat;
	}

	public int getEndLon() {
		return EndLon;
	}

	public void setEndLon(int endLon) {
		EndLon = endLon;
	}

	public String getPts() {
		return Pts;
	}

	public void setPts(String pts) {
		Pts = pts;
	}

	public double getJourney() {
		return Journey;
	}

	public void setJourney(double journey) {
		Journey = journey;
	}

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public int getDriverID() {
		return DriverID;
	}

	public void setDriverID(int driverID) {
		DriverID = driverID;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	public Boolean getPayState() {
		return PayState;
	}

	public void setPayState(Boolean payState) {
		PayState = payState;
	}

	public double getUserPayMoney() {
		return UserPayMoney;
	}

	public void setUserPayMoney(double userPayMoney) {
		UserPayMoney = userPayMoney;
	}

	public String getPayDate() {
		return PayDate;
	}

	public void setPayDate(String payDate) {
		PayDate = payDate;
	}

	public String getUserRemarks() {
		return UserRemarks;
	}

	public void setUserRemarks(String userRemarks) {
		UserRemarks = userRemarks;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getCartX() {
		return CartX;
	}

	public void setCartX(String cartX) {
		CartX = cartX;
	}

	public String getCartNumber() {
		return CartNumber;
	}

	public void setCartNumber(String cartNumber) {
		CartNumber = cartNumber;
	}

	public float getDriverScore() {
		return DriverScore;
	}

	public void setDriverScore(float driverScore) {
		DriverScore = driverScore;
	}

	public int getDriverOrderCount() {
		return DriverOrderCount;
	}

	public void setDriverOrderCount(int driverOrderCount) {
		DriverOrderCount = driverOrderCount;
	}

	public int getCacheMint() {
		return CacheMint;
	}

	public void setCacheMint(int cacheMint) {
		CacheMint = cacheMint;
	}

	public long getCacheLat() {
		return CacheLat;
	}

	public void setCacheLat(long cacheLat) {
		CacheLat = cacheLat;
	}

	public long getCacheLot() {
		return CacheLot;
	}

	public void setCacheLot(long cacheLot) {
		CacheLot = cacheLot;
	}

	public double getCacheMoney() {
		return CacheMoney;
	}

	public void setCacheMoney(double cacheMoney) {
		CacheMoney = cacheMoney;
	}

	public double getCacheMileage() {
		return CacheMileage;
	}

	public void setCacheMileage(double cacheMileage) {
		CacheMileage = cacheMileage;
	}

	public String getPhb() {
		return Phb;
	}

	public void setPhb(String phb) {
		Phb = phb;
	}

}
