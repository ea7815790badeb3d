/*
 * Holds one order's data as a mutable, serializable bean: account, status, phone and avatar, start
 * and end addresses with coordinates and building text, distance, scheduled start time, order
 * number, separate fee amounts, car type, voice file reference, review and receipt flags, coupon
 * data, a nested review and a list of price detail items. Every accessor reads or writes one field
 * with no checks or conversion, so fields never set stay at null, 0 or false. The only method that
 * combines fields is toString.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance writes every non-static field. The ReviewModel, the PriceDetail list and
 * each of its elements must therefore be serializable too, or writeObject fails with
 * NotSerializableException.
 */
public class OrderItemsMoudel implements Serializable {
	/**
	 * 序列化号
	 */
	private static final long serialVersionUID = -2966380498897119623L;
	/**
	 * id
	 * 
	 * */
	private long ID;
	/**
	 * 账户id
	 */
	private long AccountID;
	/**
	 * 状态
	 */
	private int Status;
	/**
	 * 手机号码
	 */
	private String Tel;
	/**
	 * 头像地址
	 */
	private String Avatar;
	/**
	 * 起始地址
	 */
	private String StartAddress;
	/**
	 * 结束地址
	 */
	private String EndAddress;
	/**
	 * 起始经度
	 */
	private double StartLongitude;
	/**
	 * 起始纬度
	 */
	private double StartLatitude;
	/**
	 * 结束经度
	 */
	private double EndLongitude;
	/**
	 * 结束纬度
	 */
	private double EndLatitude;

	/**
	 * 起始楼层
	 */
	private String StartBuilding;
	/**
	 * 结束楼层
	 */
	private String EndBuilding;

	/***
	 * 行驶里程公里
	 */
	private float Distance;
	/**
	 * 预约出发时间
	 */
	private String PerStartTime;
	/**
	 * 订单编号
	 */
	private int OrderNumber;
	/**
	 * 订单金额
	 */
	private float Price;
	/**
	 * 高速费
	 */
	private float HighRoadPrice;
	/**
	 * 过桥过路费
	 */
	private float RoadBridgePrice;
	/**
	 * 停车费
	 */
	private float ParkingPrice;
	/**
	 * 额外费用
	 * */
	private float ExtPrice;
	/**
	 * 小费
	 * */
	private float TipPrice;
	/**
	 * 车型
	 */
	private String CarType;
	/** 语音文件GUID **/
	private String VoiceGUID;

	/** 是否评论[true:已评论;false:未评论] */
	private boolean Reviewed;

	/** 是否需要发票 */
	private boolean Receipted;

	// 优惠券信息
	private String CouponName;
	/**
	 * CouponName, CouponID and Discount are stored independently. Nothing here links a discount to
	 * a coupon id, and an unset CouponID reads as 0.
	 */
	private int CouponID;
	private float Discount;
	// 评论信息
	private MReviewModel ReviewModel;

	// 明细
	private List<PriceDetail> PriceDetail;

	/**
	 * ToalPrice is kept apart from Price and the fee fields. The class never sums them, so
	 * whatever total a caller sets is returned unchanged.
	 */
	private float ToalPrice;

	public boolean isReviewed() {
		return Reviewed;
	}

	public void setReviewed(boolean reviewed) {
		Reviewed = reviewed;
	}

	public boolean isReceipted() {
		return Receipted;
	}

	public void setReceipted(boolean receipted) {
		Receipted = receipted;
	}

	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String couponName) {
		CouponName = couponName;
	}

	public int getCouponID() {
		return CouponID;
	}

	public void setCouponID(int couponID) {
		CouponID = couponID;
	}

	public float getDiscount() {
		return Discount;
	}

	public void setDiscount(float discount) {
		Discount = discount;
	}

	public MReviewModel getReviewModel() {
		return ReviewModel;
	}

	public void setReviewModel(MReviewModel reviewModel) {
		ReviewModel = reviewModel;
	}

	/**
	 * Inside this class, PriceDetail names the list field in expressions and the element type
	 * inside the generic brackets, and Java tells them apart by context. This returns the stored
	 * list reference itself, or null if none was set, so changes made through it show up in this
	 * order and in toString.
	 */
	public List<PriceDetail> getPriceDetail() {
		return PriceDetail;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list are seen here.
	 */
	public void setPriceDetail(List<PriceDetail> priceDetail) {
		PriceDetail = priceDetail;
	}

	public float getToalPrice() {
		return ToalPrice;
	}

	public void setToalPrice(float toalPrice) {
		ToalPrice = toalPrice;
	}

	public String getStartBuilding() {
		return StartBuilding;
	}

	public void setStartBuilding(String startBuilding) {
		StartBuilding = startBuilding;
	}

	public String getEndBuilding() {
		return EndBuilding;
	}

	public void setEndBuilding(String endBuilding) {
		EndBuilding = endBuilding;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public long getAccountID() {
		return AccountID;
	}

	public void setAccountID(long accountID) {
		AccountID = accountID;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getVoiceGUID() {
		return VoiceGUID;
	}

	public void setVoiceGUID(String voiceGUID) {
		VoiceGUID = voiceGUID;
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

	public double getStartLongitude() {
		return StartLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		StartLongitude = startLongitude;
	}

	public double getStartLatitude() {
		return StartLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		StartLatitude = startLatitude;
	}

	public double getEndLongitude() {
		return EndLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		EndLongitude = endLongitude;
	}

	public double getEndLatitude() {
		return EndLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		EndLatitude = endLatitude;
	}

	/**
	 * Static, so it is reached through the class. It returns the constant the serialization
	 * runtime compares when reading a stored instance; changing that constant makes earlier
	 * serialized orders fail to load with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public float getDistance() {
		return Distance;
	}

	public void setDistance(float distance) {
		Distance = distance;
	}

	/**
	 * @return the iD
	 */
	public long getID() {
		return ID;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(long iD) {
		ID = iD;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation in the order shown. Null strings print as null,
		// and PriceDetail prints through the list's own toString. Reviewed, Receipted, CouponName,
		// CouponID, Discount and ReviewModel are left out of the text.
		return "OrderItemsMoudel [ID=" + ID + ", AccountID=" + AccountID + ", Status=" + Status + ", Tel=" + Tel
				+ ", Avatar=" + Avatar + ", StartAddress=" + StartAddress + ", EndAddress=" + EndAddress
				+ ", StartBuilding=" + StartBuilding + ", EndBuilding=" + EndBuilding + ", StartLongitude="
				+ StartLongitude + ", StartLatitude=" + StartLatitude + ", EndLongitude=" + EndLongitude
				+ ", EndLatitude=" + EndLatitude + ", Distance=" + Distance + ", PerStartTime=" + PerStartTime
				+ ", OrderNumber=" + OrderNumber + ", Price=" + Price + ", HighRoadPrice=" + HighRoadPrice
				+ ", RoadBridgePrice=" + RoadBridgePrice + ", ParkingPrice=" + ParkingPrice + ", ExtPrice=" + ExtPrice
				+ ", TipPrice=" + TipPrice + ", CarType=" + CarType + ", VoiceGUID=" + VoiceGUID + ", ToalPrice="
				+ ToalPrice + ", PriceDetail=" + PriceDetail + "]";
	}

	public String getPerStartTime() {
		return PerStartTime;
	}

	public void setPerStartTime(String perStartTime) {
		PerStartTime = perStartTime;
	}

	public int getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		OrderNumber = orderNumber;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public float getHighRoadPrice() {
		return HighRoadPrice;
	}

	public void setHighRoadPrice(float highRoadPrice) {
		HighRoadPrice = highRoadPrice;
	}

	public float getRoadBridgePrice() {
		return RoadBridgePrice;
	}

	public void setRoadBridgePrice(float roadBridgePrice) {
		RoadBridgePrice = roadBridgePrice;
	}

	public float getParkingPrice() {
		return ParkingPrice;
	}

	public void setParkingPrice(float parkingPrice) {
		ParkingPrice = parkingPrice;
	}

	public float getExtPrice() {
		return ExtPrice;
	}

	public void setExtPrice(float extPrice) {
		ExtPrice = extPrice;
	}

	public float getTipPrice() {
		return TipPrice;
	}

	public void setTipPrice(float tipPrice) {
		TipPrice = tipPrice;
	}

	/**
	 * 评论内容
	 * */
	public static class MReviewModel implements Serializable {
		/**
		 * MReviewModel declares no serialVersionUID, so the runtime derives one from its members.
		 * Adding or removing a member changes that value and stops older serialized copies from
		 * loading. Rating reads 0 until set.
		 */
		private int Rating;// 评分星级
		private String Comment;// 评论
		private String CustomComment;// 自定义评论

		public int getRating() {
			return Rating;
		}

		public void setRating(int rating) {
			Rating = rating;
		}

		public String getComment() {
			return Comment;
		}

		public void setComment(String comment) {
			Comment = comment;
		}

		public String getCustomComment() {
			return CustomComment;
		}

		public void setCustomComment(String customComment) {
			CustomComment = customComment;
		}
	}

}
