/*
 * Collects the values for one outgoing location report: operating-state code, start time, city ID,
 * online time, coordinates, reverse-geocoded address, heading, building name, order ID and
 * cumulative distance. Several fields are public and also have accessors, so state can change
 * through either path. Unlike most beans here, it is not Serializable.
 */
package com.tordemex.driver.model.jsonbean;

public class HeartbeatUploadBean {
    /**
     * 营运状态
     **/
    private int driverType;
    /**
     * 开始时间
     **/
    private long startDate;
    /**
     * 城市ID
     **/
    private String cityID;
    /**
     * 总时间
     **/
    public long OnlineTime;
    /**
     * 当前经度
     **/
    public double longtitude;
    /**
     * 当前纬度
     **/
    public double latitude;
    /** 百度反地址信息 **/
    public String address;
    /** 方向 **/
    public float Direction;

    /**
     * Set independently of address, so the building name and the reverse-geocoded address are
     * never reconciled here.
     */
    public String Building;

    public float getDirection() {
        return Direction;
    }

    public void setDirection(float direction) {
        Direction = direction;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }
    /**
     * 订单ID
     **/
    public long orderID;
    /**
     * 总里程
     **/
    public float distanceTotal;

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    /**
     * Held as a long; nothing in this class fixes its unit, so writers and readers must agree on
     * one.
     */
    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    /**
     * The order ID is a long here, while DataOrderIdBean and OrderBeanList.getOrderID use int.
     * Moving a value between them therefore needs a narrowing cast.
     */
    public long getOrderID() {
        return orderID;
    }

    public void setOrderID(long orderID) {
        this.orderID = orderID;
    }

    /**
     * Cumulative distance as a float; it reads 0.0f until set.
     */
    public float getDistanceTotal() {
        return distanceTotal;
    }

    public void setDistanceTotal(float distanceTotal) {
        this.distanceTotal = distanceTotal;
    }

    public long getOnlineTime() {
        return OnlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        OnlineTime = onlineTime;
    }

    /**
     * Coordinates here are doubles, unlike the long coordinates in DriverStatusBean, so fractional
     * degrees are kept.
     */
    public double getLatitude() {
        return latitude;

    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
