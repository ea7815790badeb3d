/*
 * Describes one order with the same shape as MyOrderBeanList, but with a long ID, an explicit
 * serialVersionUID, a separate int OrderID and a toString. Its items are OrderItemsMoudel entries.
 * The only constructor takes the order type and that item list.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

public class OrderBeanList implements Serializable {

    private static final long serialVersionUID = -7433280667852884978L;
    /**
     * A long, so values beyond int range fit here, unlike OrderID or MyOrderBeanList's ID.
     */
    private long ID;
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
    private List<OrderItemsMoudel> OrderItems;

    /**
     * 抢单 详情id
     */
    private int OrderID;

    /**
     * OrderID is separate from ID; each is set independently, and neither is derived from the
     * other.
     */
    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    /**
     * Keeps the caller's list reference without copying it or checking for null.
     */
    public OrderBeanList(int orderType, List<OrderItemsMoudel> items) {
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

    public long getID() {
        return ID;
    }

    public void setID(long iD) {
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

    public List<OrderItemsMoudel> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<OrderItemsMoudel> OrderItems) {
        this.OrderItems = OrderItems;
    }

    /**
     * Prints only ID, CreatedTime, type, status and items. The list prints through its own
     * toString, which calls each item's toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "OrderBeanList [ID=" + ID + ", CreatedTime=" + CreatedTime + ", OrderType=" + OrderType + ", OrderStatus=" + OrderStatus + ", OrderItems="
                + OrderItems + "]";
    }
}
