/*
 * A Serializable holder of a cancelled order's two addresses and phone number, read through
 * getters only.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

/** Order the passenger cancelled (msg_order_cancel push). */
public class PushCancelOrderBean implements Serializable {
	/**
	 * A fixed version id keeps earlier serialized copies readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String StartAddress;
	private String EndAddress;
	private String PhoneNumber;

	public String getStartAddress() {
		return StartAddress;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}
}
