// Stand-in for the Baidu offline-map manager. Cities come from a small list; a download advances
// its ratio by 10 every 300 ms on the main looper and reports each step to the instance that
// started it. Download states are kept for the whole process.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final int[] IDS = {75, 131, 289, 257, 340, 132, 179, 218, 233, 315};
	private static final String[] NAMES = {"成都市", "北京市", "上海市", "广州市", "深圳市", "重庆市", "杭州市",
			"武汉市", "西安市", "南京市"};
	private static final int[] SIZES = {61453312, 98566144, 87031808, 70254592, 55574528, 80740352, 52428800,
			49283072, 44040192, 47185920};
	private static final int STEP_MS = 300;

	private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<>();
	/** The step task currently driving each city's download. */
	private static final Map<Integer, Runnable> running = new HashMap<>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	/** Cities whose name starts with the text, or null when none. */
	public ArrayList<MKOLSearchRecord> searchCity(String city) {
		ArrayList<MKOLSearchRecord> records = new ArrayList<>();
		for (int i = 0; i < IDS.length; i++) {
			if (!city.isEmpty() && NAMES[i].startsWith(city)) {
				MKOLSearchRecord r = new MKOLSearchRecord();
				r.cityID = IDS[i];
				r.cityName = NAMES[i];
				r.size = SIZES[i];
				records.add(r);
			}
		}
		return records.isEmpty() ? null : records;
	}

	public boolean start(final int cityID) {
		MKOLUpdateElement e = downloads.get(cityID);
		if (e == null) {
			int i = 0;
			while (i < IDS.length && IDS[i] != cityID) {
				i++;
			}
			if (i == IDS.length) {
				return false;
			}
			e = new MKOLUpdateElement();
			e.cityID = cityID;
			e.cityName = NAMES[i];
			e.size = SIZES[i];
			downloads.put(cityID, e);
		}
		if (e.ratio < 100) {
			Runnable step = new Runnable() {
				@Override
				public void run() {
					MKOLUpdateElement d = downloads.get(cityID);
					if (running.get(cityID) != this || d == null) {
						return;
					}
					d.ratio = Math.min(100, d.ratio + 10);
					if (d.ratio == 100) {
						running.remove(cityID);
					} else {
						handler.postDelayed(this, STEP_MS);
					}
					if (listener != null) {
						listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
					}
				}
			};
			running.put(cityID, step);
			handler.postDelayed(step, STEP_MS);
		}
		return true;
	}

	public boolean pause(int cityID) {
		return running.remove(cityID) != null;
	}

	public boolean remove(int cityID) {
		running.remove(cityID);
		return downloads.remove(cityID) != null;
	}

	/** Stops this instance's downloads and events. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	/** Copies of all started cities' states, or null when none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		ArrayList<MKOLUpdateElement> list = new ArrayList<>();
		for (MKOLUpdateElement e : downloads.values()) {
			list.add(copy(e));
		}
		return list.isEmpty() ? null : list;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		MKOLUpdateElement e = downloads.get(cityID);
		return e == null ? null : copy(e);
	}

	private static MKOLUpdateElement copy(MKOLUpdateElement e) {
		MKOLUpdateElement c = new MKOLUpdateElement();
		c.cityID = e.cityID;
		c.cityName = e.cityName;
		c.size = e.size;
		c.ratio = e.ratio;
		return c;
	}
}
