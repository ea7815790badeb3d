/*
 * Envelope whose Value is an int, which reads 0 when never set.
 */
package com.tordemex.models.bean.json;

public class JsonBeanIntValue extends JsonBeanBase{
    int Value;

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }
}
