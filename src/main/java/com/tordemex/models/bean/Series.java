/*
 * Holds one car series as three strings: its ID, a name and a CarBeandID. Because the IDs are
 * strings, compare them with equals rather than ==.
 */
package com.tordemex.models.bean;

/**
 * 系列类
 */
public class Series {

	private String CarSeriesID;// 序列号
	private String CarSeriesName;
	private String CarBeandID;// 品牌号

	public String getCarSeriesID() {
		return CarSeriesID;
	}

	public void setCarSeriesID(String carSeriesID) {
		CarSeriesID = carSeriesID;
	}

	public String getCarSeriesName() {
		return CarSeriesName;
	}

	public void setCarSeriesName(String carSeriesName) {
		CarSeriesName = carSeriesName;
	}

	public String getCarBeandID() {
		return CarBeandID;
	}

	public void setCarBeandID(String carBeandID) {
		CarBeandID = carBeandID;
	}

}
