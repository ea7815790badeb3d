// Stand-in for the Baidu driving route search result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> lines;

	/**
	 * Always NO_ERROR with one line; Baidu's result can carry errors or several routes.
	 */
	DrivingRouteResult(DrivingRouteLine line) {
		super(ERRORNO.NO_ERROR);
		lines = Collections.singletonList(line);
	}

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
