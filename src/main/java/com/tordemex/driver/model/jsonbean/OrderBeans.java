/*
 * Pairs one MyOrderBeanList order with a timegGroup string and a show flag, which is false until
 * set. It is not Serializable, unlike the order it holds.
 */
package com.tordemex.driver.model.jsonbean;

public class OrderBeans {

    private MyOrderBeanList OrderBeanList;
    private String timegGroup;
    private boolean show;

    public String getTimegGroup() {
        return timegGroup;
    }

    public void setTimegGroup(String timegGroup) {
        this.timegGroup = timegGroup;
    }

    public MyOrderBeanList getOrderBeanList() {
        return OrderBeanList;
    }

    public void setOrderBeanList(MyOrderBeanList orderBeanList) {
        OrderBeanList = orderBeanList;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
