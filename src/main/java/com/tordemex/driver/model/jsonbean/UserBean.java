/*
 * Holds ten profile strings as a serializable bean: alias, token, avatar, name, plate number, car
 * model and brand, city, sex and phone. It can be filled in one constructor call or field by field
 * through setters, and nothing is checked or converted on the way in.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class UserBean implements Serializable {
	private static final long serialVersionUID = -1007636175524243771L;
	private String Alias;
	private String Token;
	private String Avatar;
	private String DriverName;
	private String CarNo;
	private String CarModelName;
	private String CarBrandName;
	private String CityName;
	private String Sex;
	private String tel;

	/**
	 * Parameter order differs from field order: the second argument is driverName and the third is
	 * token. Callers passing values positionally must follow this parameter list, not the field
	 * list, or the name and token land in each other's fields.
	 */
	public UserBean(String alias, String driverName, String token, String avatar, String carNo, String carModelName,
			String carBrandName, String cityName, String sex, String tel) {
		Alias = alias;
		Token = token;
		Avatar = avatar;
		DriverName = driverName;
		CarNo = carNo;
		CarModelName = carModelName;
		CarBrandName = carBrandName;
		CityName = cityName;
		Sex = sex;
		this.tel = tel;
	}

	/**
	 * Leaves every field null until setters fill them.
	 */
	public UserBean() {
	}

	public String getTel() {
		return tel;
	}

	/**
	 * tel is the one field named in lower case, matching its parameter. The setter therefore
	 * writes this.tel; without the qualifier, the assignment would set the parameter to itself and
	 * leave the field unchanged.
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getCarNo() {
		return CarNo;
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getCarModelName() {
		return CarModelName;
	}

	public void setCarModelName(String carModelName) {
		CarModelName = carModelName;
	}

	public String getCarBrandName() {
		return CarBrandName;
	}

	public void setCarBrandName(String carBrandName) {
		CarBrandName = carBrandName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return Avatar;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return Token;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		Token = token;
	}

}
