// Stand-in for a Baidu map icon; the stand-in map draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
