// Stand-in for the Baidu location client. The device position comes from the system properties
// stub.location.lat / lng / city / cityCode / addr / street / building and is reported on the main
// looper at start() and then every scan span (>= 1000 ms).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			BDLocation location = read(option.needAddress);
			for (BDLocationListener l : new ArrayList<>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	/**
	 * Fixes come from the stub.location system properties with fixed defaults, radius 30 and GPS
	 * type, not from the device as in the Baidu client.
	 */
	private static BDLocation read(boolean needAddress) {
		BDLocation l = new BDLocation();
		l.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "30.6586"));
		l.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "104.0647"));
		l.radius = 30;
		l.locType = BDLocation.TypeGpsLocation;
		l.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		if (needAddress) {
			l.city = System.getProperty("stub.location.city", "成都市");
			l.cityCode = System.getProperty("stub.location.cityCode", "75");
			l.addrStr = System.getProperty("stub.location.addr", "四川省成都市青羊区人民南路一段12号");
			l.address = new BDLocation.Address(System.getProperty("stub.location.street", "人民南路一段"));
			l.buildingName = System.getProperty("stub.location.building");
		}
		return l;
	}
}
