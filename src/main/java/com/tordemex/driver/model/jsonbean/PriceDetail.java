/*
 * Holds one fare line: a description, the price charged, and a measured value whose meaning
 * depends on Unit.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

/**
 * One fare row. Unit: 1 distance in metres, 2 kilometres, 11 minutes, else no value shown.
 */
public class PriceDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Description;
    private float Price;
    /**
     * Selects how Value is read. For example, Unit 2 with Value 3.5 means three and a half
     * kilometres, while an unknown unit shows no value.
     */
    private int Unit;
    private float Value;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public int getUnit() {
        return Unit;
    }

    public void setUnit(int unit) {
        Unit = unit;
    }

    public float getValue() {
        return Value;
    }

    public void setValue(float value) {
        Value = value;
    }
}
