/*
 * A plain holder of one driver's registration details, all kept as strings, including the dates
 * and the ID card and file numbers.
 */
package com.tordemex.models.bean;

/** Designated driver's registration. */
public class Daijianbean {
	private String DriverID;
	private String Name;
	private String PhoneNumber;
	private String IDCard;
	private String DriverFileNumber;
	private String DrivingLicenceDate;
	private String City;
	private String MessageSource;
	private String EmergencyContact;
	private String YuyueDate;

	public String getDriverID() {
		return DriverID;
	}

	/**
	 * DriverID is the only field with a setter, so through this class the rest can only be read.
	 */
	public void setDriverID(String driverID) {
		DriverID = driverID;
	}

	public String getName() {
		return Name;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public String getIDCard() {
		return IDCard;
	}

	public String getDriverFileNumber() {
		return DriverFileNumber;
	}

	public String getDrivingLicenceDate() {
		return DrivingLicenceDate;
	}

	public String getCity() {
		return City;
	}

	public String getMessageSource() {
		return MessageSource;
	}

	public String getEmergencyContact() {
		return EmergencyContact;
	}

	public String getYuyueDate() {
		return YuyueDate;
	}
}
