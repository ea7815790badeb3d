/*
 * Holds a priced breakdown for one order, and its first thirteen fields match the keys of the
 * sample payload in its comment letter for letter, including case. It is Serializable with a fixed
 * serialVersionUID. It carries the same pricing, mileage, time and payment names as DetailedBean,
 * but lacks that class's own ID and the extra amounts it adds.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

public class PriceDetailsBean implements Serializable {

	/**
	 * OrderID":2806,"TotalPrice":435.63,"StartPrice":30.00,"MileagePrice":
	 * 131.23,"Mileage":65.61,"DsPrice":14.23,"NightPrice":0,"ExceMileagePrice"
	 * :84.50,"ExceMileage":69.40,"DsTime":39,"PayType":"现金支付"
	 * ,"PayMoney":435.63,"DiscountMoney":0.00
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, like the fields down to DiscountMoney, so classes in this package can read
	 * and write them without the accessors. TimePrice, NowPrice and Time below are private and
	 * reachable only through their accessors.
	 */
	int OrderID;
	double TotalPrice;
	double StartPrice;
	double MileagePrice;
	double Mileage;
	double DsPrice;
	double NightPrice;
	double ExceMileagePrice;
	double ExceMileage;
	/**
	 * An int, which fits the sample's 39; a decimal value here would need converting first, while
	 * mileage values such as 69.40 sit in double fields.
	 */
	int DsTime;
	String PayType;
	double PayMoney;
	double DiscountMoney;
	private double TimePrice;
	private double NowPrice;
	private int Time;

	public double getTimePrice() {
		return TimePrice;
	}

	public void setTimePrice(double timePrice) {
		TimePrice = timePrice;
	}

	public double getNowPrice() {
		return NowPrice;
	}

	public void setNowPrice(double nowPrice) {
		NowPrice = nowPrice;
	}

	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	public double getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}

	public double getStartPrice() {
		return StartPrice;
	}

	public void setStartPrice(double startPrice) {
		StartPrice = startPrice;
	}

	public double getMileagePrice() {
		return MileagePrice;
	}

	public void setMileagePrice(double mileagePrice) {
		MileagePrice = mileagePrice;
	}

	public double getMileage() {
		return Mileage;
	}

	public void setMileage(double mileage) {
		Mileage = mileage;
	}

	public double getDsPrice() {
		return DsPrice;
	}

	public void setDsPrice(double dsPrice) {
		DsPrice = dsPrice;
	}

	public double getNightPrice() {
		return NightPrice;
	}

	public void setNightPrice(double nightPrice) {
		NightPrice = nightPrice;
	}

	public double getExceMileagePrice() {
		return ExceMileagePrice;
	}

	public void setExceMileagePrice(double exceMileagePrice) {
		ExceMileagePrice = exceMileagePrice;
	}

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public double getExceMileage() {
		return ExceMileage;
	}

	public void setExceMileage(double exceMileage) {
		ExceMileage = exceMileage;
	}

	public int getDsTime() {
		return DsTime;
	}

	public void setDsTime(int dsTime) {
		DsTime = dsTime;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public double getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(double payMoney) {
		PayMoney = payMoney;
	}

	public double getDiscountMoney() {
		return DiscountMoney;
	}

	public void setDiscountMoney(double discountMoney) {
		DiscountMoney = discountMoney;
	}

	/**
	 * Static, so it returns the constant 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
