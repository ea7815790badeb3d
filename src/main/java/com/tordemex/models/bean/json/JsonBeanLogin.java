/*
 * Envelope whose Value is a UserBean, next to the inherited Status and ErrorMsg.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.UserBean;

public class JsonBeanLogin extends JsonBeanBase{
	UserBean Value;

	public UserBean getValue() {
		return Value;
	}

	public void setValue(UserBean value) {
		Value = value;
	}

}
