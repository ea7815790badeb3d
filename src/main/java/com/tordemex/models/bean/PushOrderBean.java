/*
 * A mutable holder with a getter and setter for every field and no checks or conversions. Being
 * Serializable, it can be stored or passed as a single object.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

/** Order offered or taken, as the msg_order_new push carries it; coordinates are degrees x 1e6. */
public class PushOrderBean implements Serializable {
	/**
	 * A fixed version id; changing a field's type would stop earlier serialized copies from being
	 * read.
	 */
	private static final long serialVersionUID = 1L;
	private int OrderId;
	/**
	 * Coordinates are whole numbers, so a latitude of 31.5 degrees is held as 31500000; divide by
	 * 1e6 to get degrees back.
	 */
	private long StartLat;
	private long StartLon;
	private long EndLat;
	private long EndLon;
	/**
	 * OrderType is a flag rather than a code, so it can tell only two kinds apart.
	 */
	private boolean OrderType;
	private String StartDate;
	private String StartAddress;
	private String EndAddress;
	private String UserPhone;
	/**
	 * OrderState is a raw integer as received, and nothing here limits its range.
	 */
	private int OrderState;
	private int CacheMint;
	private long CacheLat;
	private long CacheLot;
	/**
	 * Mileage and money are doubles, so sums of them can carry binary rounding.
	 */
	private double CacheMileage;
	private double CacheMoney;
	private int ValuationID;

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		OrderId = orderId;
	}

	public long getStartLat() {
		return StartLat;
	}

	public void setStartLat(long startLat) {
		StartLat = startLat;
	}

	public long getStartLon() {
		return StartLon;
	}

	public void setStartLon(long startLon) {
		StartLon = startLon;
	}

	public long getEndLat() {
		return EndLat;
	}

	public void setEndLat(long endLat) {
		EndLat = endLat;
	}

	public long getEndLon() {
		return EndLon;
	}

	public void setEndLon(long endLon) {
		EndLon = endLon;
	}

	public boolean isOrderType() {
		return OrderType;
	}

	public void setOrderType(boolean orderType) {
		OrderType = orderType;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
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

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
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

	public double getCacheMileage() {
		return CacheMileage;
	}

	public void setCacheMileage(double cacheMileage) {
		CacheMileage = cacheMileage;
	}

	public double getCacheMoney() {
		return CacheMoney;
	}

	public void setCacheMoney(double cacheMoney) {
		CacheMoney = cacheMoney;
	}

	public int getValuationID() {
		return ValuationID;
	}

	public void setValuationID(int valuationID) {
		ValuationID = valuationID;
	}
}
