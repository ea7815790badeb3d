// Stand-in for the Baidu map gesture/compass settings; the stand-in map has neither.
package com.baidu.mapapi.map;

public class UiSettings {
	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
