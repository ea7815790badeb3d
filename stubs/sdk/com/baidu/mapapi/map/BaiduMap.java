// Stand-in for the Baidu map controller: draws nothing, keeps the state set on it and reports
// status changes and loading to its listeners on the main looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled, trafficEnabled;
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private OnMapStatusChangeListener statusListener;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	BaiduMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return locationConfiguration;
	}

	/**
	 * Only stored; the SDK would draw the location layer.
	 */
	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** Moves the map at once; the listener hears start, change and finish on the main looper. */
	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus from = status;
		final MapStatus to = update.apply(from);
		status = to;
		handler.post(() -> {
			if (statusListener != null) {
				statusListener.onMapStatusChangeStart(from);
				statusListener.onMapStatusChange(to);
				statusListener.onMapStatusChangeFinish(to);
			}
		});
	}

	/**
	 * Fires once on the next main-looper turn, as nothing loads here; the SDK calls it when the
	 * map has finished loading.
	 */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(callback::onMapLoaded);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}
}
