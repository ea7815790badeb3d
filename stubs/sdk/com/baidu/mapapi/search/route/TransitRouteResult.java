// Stand-in for the Baidu transit route search result (never produced: only driving search exists).
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
	private TransitRouteResult() {
	}
}
