/*
 * Envelope whose Value is a single Daijianbean, next to the inherited Status and ErrorMsg.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.Daijianbean;

public class JsonBeanDaiJian extends JsonBeanBase{

	Daijianbean Value;

	public Daijianbean getValue() {
		return Value;
	}

	public void setValue(Daijianbean value) {
		Value = value;
	}

}
