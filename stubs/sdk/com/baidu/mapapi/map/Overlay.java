// Stand-in for a Baidu map overlay.
package com.baidu.mapapi.map;

public class Overlay {
	private boolean visible = true;

	Overlay() {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
