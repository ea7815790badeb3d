/*
 * Holds one sub-order: an int ID, a float ToalPrice, Reviewed and Receipted flags, the passenger
 * AccountID, start and end addresses and buildings, and an int Status. It is Serializable without
 * an explicit serialVersionUID, so the runtime derives one from the class's fields.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class MyOrderItemsMoudel implements Serializable {
    /**
     * 子订单ID
     */
    private int ID;
    /**
     * 订单成交价格
     */
    private float ToalPrice;
    /**
     * 是否已评论
     */
    private boolean Reviewed;
    /**
     * 是否已入账
     */
    private boolean Receipted;
    /**
     * 乘客ID
     */
    private int AccountID;
    /**
     * 起点
     */
    private String StartAddress;
    /**
     * 终点
     */
    private String EndAddress;
    /**
     * 终点建筑物
     */
    private String EndBuilding;
    /**
     * 起点建筑物
     */
    private String StartBuilding;
    /**
     * Int status code; it reads 0 until set, which callers cannot tell apart from a real 0 code.
     */
    private int Status;

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public int getAccountID() {
        return AccountID;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the parameter would
     * be assigned to itself and the field would stay unchanged.
     */
    public void setAccountID(int AccountID) {
        this.AccountID = AccountID;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String StartAddress) {
        this.StartAddress = StartAddress;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String EndAddress) {
        this.EndAddress = EndAddress;
    }

    public String getEndBuilding() {
        return EndBuilding;
    }

    public void setEndBuilding(String EndBuilding) {
        this.EndBuilding = EndBuilding;
    }

    public String getStartBuilding() {
        return StartBuilding;
    }

    public void setStartBuilding(String StartBuilding) {
        this.StartBuilding = StartBuilding;
    }

    /**
     * A float price that reads 0.0f until set. Values such as 0.1 cannot be represented exactly in
     * a float.
     */
    public float getToalPrice() {
        return ToalPrice;
    }

    public void setToalPrice(float ToalPrice) {
        this.ToalPrice = ToalPrice;
    }

    /**
     * Boolean getters use the is prefix; both flags are false until set.
     */
    public boolean isReviewed() {
        return Reviewed;
    }

    public void setReviewed(boolean Reviewed) {
        this.Reviewed = Reviewed;
    }

    public boolean isReceipted() {
        return Receipted;
    }

    public void setReceipted(boolean Receipted) {
        this.Receipted = Receipted;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

}
