package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

/**
 * Carries the ids returned after an order status change; both ids are int, so values above
 * Integer.MAX_VALUE cannot be held here.
 */
public class OrderStatusBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 4266191046683834111L;
	private int OrderID;
	/**
	 * Stays 0 when the response has no reservation id, so 0 means unset.
	 */
	private int ReservationOrderID;

	/**
	 * @return the orderID
	 */
	public int getOrderID() {
		return OrderID;
	}

	/**
	 * @param orderID
	 *            the orderID to set
	 */
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	/**
	 * @return the reservationOrderID
	 */
	public int getReservationOrderID() {
		return ReservationOrderID;
	}

	/**
	 * @param reservationOrderID
	 *            the reservationOrderID to set
	 */
	public void setReservationOrderID(int reservationOrderID) {
		ReservationOrderID = reservationOrderID;
	}

}
