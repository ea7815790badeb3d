/*
 * Envelope whose Value is a single RegisterBean, next to the inherited Status and ErrorMsg.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.RegisterBean;

public class JsonBeanRegister extends JsonBeanBase{
	RegisterBean Value;

	public RegisterBean getValue() {
		return Value;
	}

	public void setValue(RegisterBean value) {
		Value = value;
	}

}
