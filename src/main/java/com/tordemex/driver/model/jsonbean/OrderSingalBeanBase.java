/*
 * Wraps an OrderBeanList as its Value on top of BaseBean. The setter stores the given reference
 * unchanged.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

/**
 * 加载订单接口
 */
public class OrderSingalBeanBase extends BaseBean implements Serializable {
	private static final long serialVersionUID = -4009443538314961226L;
	private OrderBeanList Value;

	public OrderBeanList getValue() {
		return Value;
	}

	public void setValue(OrderBeanList orderBeanList) {
		this.Value = orderBeanList;
	}

}
