// Stand-in for a Baidu driving route: the straight line between its ends, driven at 30 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class DrivingRouteLine {
	private static final double SPEED = 30 / 3.6;
	private final int distance;

	DrivingRouteLine(LatLng from, LatLng to) {
		distance = (int) Math.round(DistanceUtil.getDistance(from, to));
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return (int) Math.round(distance / SPEED);
	}
}
