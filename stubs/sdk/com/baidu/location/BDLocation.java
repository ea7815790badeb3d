// Stand-in for the Baidu location SDK's location fix (a plain value holder).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	double latitude, longitude;
	float radius, direction, speed;
	int locType;
	String time, city, cityCode, addrStr, buildingName;
	Address address;

	/**
	 * Holds only the street, unlike the Baidu SDK's Address, which also carries province, city,
	 * district and street number.
	 */
	public static class Address {
		public final String street;

		Address(String street) {
			this.street = street;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public boolean hasRadius() {
		return radius > 0;
	}

	public float getDirection() {
		return direction;
	}

	public float getSpeed() {
		return speed;
	}

	public boolean hasSpeed() {
		return speed > 0;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public Address getAddress() {
		return address;
	}

	public String getBuildingName() {
		return buildingName;
	}
}
