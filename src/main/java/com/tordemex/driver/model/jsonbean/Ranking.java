/*
 * Holds one ranking row as a serializable bean of plain accessors: name, avatar, integer star
 * rating, plate number, order count and a float amount.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Changing the
 * fields changes that value, and older serialized copies then stop loading.
 */
public class Ranking implements Serializable{
	private String RealName;//名称
	private String Avatar; //头像
	private int Rating;//星级
	private String CarNo; //车牌
	private int OrderTotal; //总单数
	private float TurnoverRate;//营业额
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public int getRating() {
		return Rating;
	}
	public void setRating(int rating) {
		Rating = rating;
	}
	public String getCarNo() {
		return CarNo;
	}
	public void setCarNo(String carNo) {
		CarNo = carNo;
	}
	public int getOrderTotal() {
		return OrderTotal;
	}
	public void setOrderTotal(int orderTotal) {
		OrderTotal = orderTotal;
	}
	public float getTurnoverRate() {
		return TurnoverRate;
	}
	public void setTurnoverRate(float turnoverRate) {
		TurnoverRate = turnoverRate;
	}

}
