/*
 * Holds driver details: a driver ID, a city, a car number, CartPP with a numeric CartPPID, a name
 * and an ID number. The fields are package-private, so code in com.tordemex.models.bean can read
 * and write them directly without the accessors. RegisterBean repeats the same seven fields and
 * adds two more.
 */
package com.tordemex.models.bean;

public class JoindriverBean {

	int DriverID;
	String City;
	String CartNumber;
	String CartPP;
	int CartPPID;
	String DriverName;
	String IDNumber;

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
}
