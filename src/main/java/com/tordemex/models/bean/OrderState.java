/*
 * Carries an order's ID with its order state and driver state as Integer objects, so each reads
 * null until set, and unboxing an unset one to int throws NullPointerException.
 */
package com.tordemex.models.bean;

public class OrderState {
	private Integer OrderID;
	private Integer OrderState;
	private Integer DriverState;
	public Integer getDriverState() {
		return DriverState;
	}
	public void setDriverState(Integer driverState) {
		DriverState = driverState;
	}
	public Integer getOrderID() {
		return OrderID;
	}
	public void setOrderID(Integer orderID) {
		OrderID = orderID;
	}
	public Integer getOrderState() {
		return OrderState;
	}
	public void setOrderState(Integer orderState) {
		OrderState = orderState;
	}
	
	
}
