/*
 * Single no-argument callback carrying no data; implementers must fetch any context themselves.
 */
package com.tordemex.driver.listener;

/**
 * @ClassName: OnPassengerCanceledOrderListener
 * @Description:乘客取消订单监听
 *
 */
public interface OnPassengerCanceledOrderListener {
    public void onPassengerCanceledOrder();
}
