/*
 * Envelope whose Value is a single OrderState, next to the inherited Status and ErrorMsg.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.OrderState;

public class JsonBeanOrderStateValue extends JsonBeanBase{

	OrderState Value;

	public OrderState getValue() {
		return Value;
	}

	public void setValue(OrderState value) {
		Value = value;
	}

}
