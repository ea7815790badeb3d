// Stand-in for the Baidu map status change factory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status.target, status.zoom);
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, Float.NaN);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate(target, zoom);
	}

	/** Centres on the bounds at the zoom level (3..21) where their larger span fills a 256 px tile. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		double span = Math.max(bounds.northeast.longitude - bounds.southwest.longitude,
				bounds.northeast.latitude - bounds.southwest.latitude);
		double zoom = Math.log(360 / span) / Math.log(2);
		return new MapStatusUpdate(bounds.getCenter(), (float) Math.max(3, Math.min(21, zoom)));
	}
}
