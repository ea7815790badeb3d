/*
 * Generic envelope carrying a Value of type T alongside the inherited Status and ErrorMsg.
 */
package com.tordemex.models.bean.json;

public class JsonBeanBaseType<T> extends JsonBeanBase{

    public T Value;

    public T getValue() {
        return Value;
    }

    public void setValue(T value) {
        Value = value;
    }
}
