// Stand-in for the Baidu walking route search result (never produced: only driving search exists).
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
	private WalkingRouteResult() {
	}
}
