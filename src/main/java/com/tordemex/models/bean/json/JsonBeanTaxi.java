/*
 * Envelope whose Value is a TaxiBean, next to the inherited Status and ErrorMsg.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.TaxiBean;

public class JsonBeanTaxi extends JsonBeanBase {

	TaxiBean Value;

	public TaxiBean getValue() {
		return Value;
	}

	public void setValue(TaxiBean value) {
		Value = value;
	}

}
