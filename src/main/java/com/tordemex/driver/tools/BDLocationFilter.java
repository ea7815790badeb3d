package com.tordemex.driver.tools;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Sorts a new fix, relative to the previous accepted one, into INCLUDE_POINT, REMOVE_POINT or
 * UPDATE_TIME.
 */
public class BDLocationFilter {
	public static double MAX_NORMAL_SPEED = 30;
	public static final double MIN_DISTANCE_FOR_UPDATE = 10;
	public static final int INCLUDE_POINT = 0; // as driven point, and include in
												// trajectory list
	public static final int REMOVE_POINT = 1; // as gps drift noise, and remove
												// from trajectory list
	public static final int UPDATE_TIME = 2; // update driven time, and drop
												// from trajectory list
	public static double pointLon = 104.780651;
	public static double pointLat = 29.361749;
	public static final int RADIUS = 20000;

	// 坐标过滤
	public static int isNeedFilter(LatLng currentLocation, LatLng lastLocation,
			long time) {

		// 1、无效坐标过滤
		if (currentLocation == null || lastLocation == null) {
			return REMOVE_POINT;
		}
		// time is epoch millis. It is clamped to 1 ms so the speed division never divides by zero.
		// With time 0 the elapsed span is the whole epoch, so the speed check always passes.
		double elapsedTime = (System.currentTimeMillis() - time) / 1000.0;
		if (elapsedTime < 0.001) {
			elapsedTime = 0.001;
		}
		// 2、速度过滤
		// 2.1 平均速度
		double averageSpeed;
		// 2.2 两点距离(米)
		double pointsDistance = DistanceUtil.getDistance(currentLocation, lastLocation);

		// 以(pointLat, pointLon)为圆心，大于RADIUS米距离,MAX_NORMAL_SPEED取35，否则取25
		double distance = DistanceUtil.getDistance(currentLocation,
				new LatLng(pointLat, pointLon));

		// Overwrites the shared static cap on every call. The initial 30 holds only until the
		// first call.
		if (distance > RADIUS) {
			MAX_NORMAL_SPEED = 35;
		} else if (distance <= RADIUS) {
			MAX_NORMAL_SPEED = 25;
		}

		// Moves of 3 m or less count as standing still. Moves of 3 to 10 m are dropped as jitter.
		if (pointsDistance <= 3) {
			return UPDATE_TIME;
		} else if (pointsDistance < MIN_DISTANCE_FOR_UPDATE) {
			return REMOVE_POINT;
		}

		// For example, 100 m in 4 s gives 25 m/s, which is kept, since only speeds above the cap
		// are removed.
		averageSpeed = pointsDistance / elapsedTime;

		// 2.3 平均速度(米/秒)是否超过MAX_NORMAL_SPEED
		if (averageSpeed > MAX_NORMAL_SPEED) {
			return REMOVE_POINT;
		}
		return INCLUDE_POINT;
	}
}
