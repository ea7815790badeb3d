/*
 * Serializable pair of an int order ID and a token string. The fixed serialVersionUID keeps
 * earlier serialized copies readable as long as field changes stay compatible.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class DataOrderIdBean implements Serializable {

    private static final long serialVersionUID = 2944272889105299183L;
    private int OrderID;
    private String Token;

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

}
