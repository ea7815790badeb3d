// Stand-in for the Baidu search SDK's result base.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public final ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
