/*
 * Envelope whose Value is a float, which reads 0 when never set.
 */
package com.tordemex.models.bean.json;

public class JsonBeanBaseYe extends JsonBeanBase{
    float Value;

    public float getValue() {
        return Value;
    }

    public void setValue(float value) {
        Value = value;
    }
}
