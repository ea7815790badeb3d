/*
 * Holds driver details for a taxi: the fields of RegisterBean plus TaxiCompany and CyzgNumber, all
 * package-private and set or read through plain accessors with no checks. Unlike in RegisterBean
 * and JoindriverBean, CartPPID is a String here.
 */
package com.tordemex.models.bean;

public class TaxiBean {
	/**
	 * 个人信息
	 */
	int DriverID;
	String City;
	String CartNumber;
	String CartPP;
	/**
	 * A String, unlike the int CartPPID in RegisterBean and JoindriverBean, so it can hold
	 * non-numeric or empty text and is null until set.
	 */
	String CartPPID;
	String DriverName;
	String IDNumber;
	String DriverLlicenseMain;
	String DrivingLlicenseMain;
	/**
	 * "TaxiCompany" : "11","CyzgNumber":"22",
	 */
	String TaxiCompany;
	/**
	 * Kept as a String, like the quoted values in the sample above, so leading zeros or non-digit
	 * characters survive unchanged.
	 */
	String CyzgNumber;
	public int getDriverID() {
		return DriverID;
	}
	public void setDriverID(int driverID) {
		DriverID = driverID;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getCartNumber() {
		return CartNumber;
	}
	public void setCartNumber(String cartNumber) {
		CartNumber = cartNumber;
	}
	public String getCartPP() {
		return CartPP;
	}
	public void setCartPP(String cartPP) {
		CartPP = cartPP;
	}
	public String getCartPPID() {
		return CartPPID;
	}
	public void setCartPPID(String cartPPID) {
		CartPPID = cartPPID;
	}
	public String getDriverName() {
		return DriverName;
	}
	public void setDriverName(String driverName) {
		DriverName = driverName;
	}
	public String getIDNumber() {
		return IDNumber;
	}
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}
	public String getDriverLlicenseMain() {
		return DriverLlicenseMain;
	}
	public void setDriverLlicenseMain(String driverLlicenseMain) {
		DriverLlicenseMain = driverLlicenseMain;
	}
	public String getDrivingLlicenseMain() {
		return DrivingLlicenseMain;
	}
	public void setDrivingLlicenseMain(String drivingLlicenseMain) {
		DrivingLlicenseMain = drivingLlicenseMain;
	}
	public String getTaxiCompany() {
		return TaxiCompany;
	}
	public void setTaxiCompany(String taxiCompany) {
		TaxiCompany = taxiCompany;
	}
	public String getCyzgNumber() {
		return CyzgNumber;
	}
	public void setCyzgNumber(String cyzgNumber) {
		CyzgNumber = cyzgNumber;
	}
	
}
