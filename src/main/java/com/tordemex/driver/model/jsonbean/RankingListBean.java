/*
 * Wraps a RankingList as its Value on top of BaseBean, adding no logic.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class RankingListBean extends BaseBean implements Serializable{
	private RankingList Value;
	public RankingList getValue() {
		return Value;
	}
	public void setValue(RankingList value) {
		Value = value;
	}
}
