/*
 * Holds an order ID and a pushType string, and the comment below lists four pushType values. Since
 * String.equals is case-sensitive, setOff must be matched with its lowercase first letter.
 */
package com.tordemex.models.bean;

public class StartBean {

	/**
	 * "orderID":486,"pushType":"Start"
	 * "orderID":486,"pushType":"Close"
	 * "orderID":486,"pushType":"KickOff"
	 * "orderID":486,"pushType":"setOff"
	 */
	int orderID;
	String pushType;
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	public int getOrderID() {
		return orderID;
	}
	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}
}
