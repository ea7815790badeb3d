/*
 * Envelope whose Value is a String, which stays null until set.
 */
package com.tordemex.models.bean.json;

public class JsonBeanStringValue extends JsonBeanBase{
    String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
