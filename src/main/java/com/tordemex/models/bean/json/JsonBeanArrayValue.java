/*
 * Envelope whose Value carries a list of CarBeans, alongside the Status and ErrorMsg inherited
 * from JsonBeanBase.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.CarBeans;

import java.util.List;

public class JsonBeanArrayValue extends JsonBeanBase{
    List<CarBeans> Value;

    public List<CarBeans> getValue() {
        return Value;
    }

    public void setValue(List<CarBeans> value) {
        Value = value;
    }
}
