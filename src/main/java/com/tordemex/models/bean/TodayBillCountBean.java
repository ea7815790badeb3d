/*
 * Holds a single double money amount, which defaults to 0.0; the sample's info text has no field
 * here.
 */
package com.tordemex.models.bean;

public class TodayBillCountBean {
	/**
	 * info":"查询成功","money":"0"
	 */
	double money;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
