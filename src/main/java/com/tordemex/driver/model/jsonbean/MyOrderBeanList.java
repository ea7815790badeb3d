/*
 * Describes one order: an int ID, car type, scheduled start and creation times as strings, a
 * building name, type and status codes, and a list of MyOrderItemsMoudel sub-orders. The only
 * constructor takes the type and item list, so the class has no no-argument constructor. Every
 * other field starts at its default.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBeanList implements Serializable {
    /**
     * An int ID, whereas OrderBeanList uses a long for its ID.
     */
    private int ID;
    private int CarType;
    /**
     * 预约时间
     */
    private String StartTime;
    /**
     * 建筑物名称
     */
    private String Building;
    /**
     * 创建时间
     */
    private String CreatedTime;
    /**
     * 订单类型
     */
    private int OrderType;
    /**
     * 状态
     */
    private int OrderStatus;
    /**
     * 子订单
     */
    private List<MyOrderItemsMoudel> OrderItems;

    /**
     * Stores the list reference as given, with no copy and no null check, so later changes to the
     * caller's list show up here.
     */
    public MyOrderBeanList(int orderType, List<MyOrderItemsMoudel> items) {
        this.OrderType = orderType;
        this.OrderItems = items;
    }

    public int getCarType() {
        return CarType;
    }

    public void setCarType(int carType) {
        CarType = carType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    /**
     * Returns the live list, so callers that edit it change this order's items.
     */
    public List<MyOrderItemsMoudel> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<MyOrderItemsMoudel> OrderItems) {
        this.OrderItems = OrderItems;
    }
}
