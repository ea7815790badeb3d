// Stand-in for the Baidu place search: finds places of a small built-in list of Chengdu places
// whose name contains the keyword, and answers on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final String CITY = "成都市";
	private static final String[][] PLACES = {
			{"天府广场", "青羊区人民南路一段86号", "30.6636", "104.0723"},
			{"春熙路", "锦江区春熙路", "30.6597", "104.0869"},
			{"成都东站", "成华区邛崃山路333号", "30.6355", "104.1476"},
			{"成都站", "金牛区二环路北二段", "30.7025", "104.0800"},
			{"成都双流国际机场", "双流区机场东三路", "30.5785", "103.9538"},
			{"宽窄巷子", "青羊区长顺上街127号", "30.6702", "104.0620"},
			{"武侯祠", "武侯区武侯祠大街231号", "30.6511", "104.0546"},
			{"锦里古街", "武侯区武侯祠大街231号附1号", "30.6506", "104.0564"},
			{"四川大学望江校区", "武侯区一环路南一段24号", "30.6363", "104.0901"},
			{"环球中心", "武侯区天府大道北段1700号", "30.5760", "104.0660"},
			{"成都大熊猫繁育研究基地", "成华区熊猫大道1375号", "30.7390", "104.1520"},
			{"杜甫草堂", "青羊区青华路37号", "30.6660", "104.0350"}};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Matches only the fixed list above, by name containing the keyword, when the city option is
	 * contained in 成都市. Baidu's PoiSearch sends the query to its online place service instead.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		final List<PoiInfo> found = new ArrayList<>();
		if (CITY.contains(option.city) && !option.keyword.isEmpty()) {
			for (String[] p : PLACES) {
				if (p[0].contains(option.keyword)) {
					PoiInfo info = new PoiInfo();
					info.name = p[0];
					info.address = p[1];
					info.location = new LatLng(Double.parseDouble(p[2]), Double.parseDouble(p[3]));
					found.add(info);
				}
			}
		}
		handler.post(() -> {
			if (listener != null) {
				listener.onGetPoiResult(new PoiResult(found));
			}
		});
		return true;
	}
}
