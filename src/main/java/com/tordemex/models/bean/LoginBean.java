package com.tordemex.models.bean;

/** Kick-off push (MSG_ORDER_OFFLOGIN): the phone logged in elsewhere and the message to show. */
public class LoginBean {
	/**
	 * Both fields are read-only here, and unset values stay null.
	 */
	private String Phone;
	private String Message;

	public String getPhone() {
		return Phone;
	}

	public String getMessage() {
		return Message;
	}
}
