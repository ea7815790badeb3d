// Stand-in for the Baidu demo's driving route overlay: keeps the route, draws nothing.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay {
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap map) {
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public void addToMap() {
	}

	/** Start icon; null for the default. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** End icon; null for the default. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
