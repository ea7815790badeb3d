/*
 * Pairs a list of Ranking rows with the current rank number, which stays 0 if never set. The
 * getter returns the stored list reference itself.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

public class RankingList implements Serializable {
	private List<Ranking> RankingList;//排名列表
	private int CurrentRunking;//当前排名
	public List<Ranking> getRankingList() {
		return RankingList;
	}
	public void setRankingList(List<Ranking> rankingList) {
		RankingList = rankingList;
	}
	public int getCurrentRunking() {
		return CurrentRunking;
	}
	public void setCurrentRunking(int currentRunking) {
		CurrentRunking = currentRunking;
	}

}
