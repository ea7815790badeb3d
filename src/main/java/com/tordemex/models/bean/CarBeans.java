package com.tordemex.models.bean;

import java.util.List;

/** A car brand and its series (GetCarMessage). */
public class CarBeans {
	/**
	 * getSeries returns the stored list itself, or null when none was set.
	 */
	private String CarBrandName;
	private List<Series> Series;

	public String getCarBrandName() {
		return CarBrandName;
	}

	public List<Series> getSeries() {
		return Series;
	}
}
