/*
 * Response wrapper that adds one String payload, Value, to whatever BaseBean carries.
 */
package com.tordemex.driver.model.jsonbean;

public class CancelOrderBean extends BaseBean {
    private String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

}
