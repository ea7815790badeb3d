package com.tordemex.models.bean;

/** A taxi company (GetTaxiCompany). */
public class TCBean {
	private String Name;

	public String getName() {
		return Name;
	}
}
