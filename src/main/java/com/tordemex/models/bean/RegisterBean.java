/*
 * Holds driver registration details: the same seven package-private fields as JoindriverBean,
 * including an int CartPPID, plus two strings described by their own comments. Nothing is
 * converted or checked, so any string, including null or empty text, is stored as set.
 */
package com.tordemex.models.bean;

public class RegisterBean {

	int DriverID;
	String City;
	String CartNumber;
	String CartPP;
	/**
	 * An int here, while TaxiBean keeps CartPPID as a String, so copying between the two needs a
	 * parse such as Integer.parseInt, which throws NumberFormatException on non-numeric text.
	 */
	int CartPPID;
	String DriverName;
	String IDNumber;

	/**
	 * 驾驶证正页
	 */
	String DriverLlicenseMain;
	/**
	 * 行驶证正页
	 */
	String DrivingLlicenseMain;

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

	public int getCartPPID() {
		return CartPPID;
	}

	public void setCartPPID(int cartPPID) {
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

}
