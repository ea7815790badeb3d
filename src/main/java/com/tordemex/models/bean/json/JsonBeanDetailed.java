/*
 * Envelope whose Value is a single DetailedBean, next to the inherited Status and ErrorMsg.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.DetailedBean;

public class JsonBeanDetailed extends JsonBeanBase{
	DetailedBean Value;

	public DetailedBean getValue() {
		return Value;
	}

	public void setValue(DetailedBean value) {
		Value = value;
	}

}
