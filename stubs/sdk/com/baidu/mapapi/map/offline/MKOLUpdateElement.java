// Stand-in for the Baidu offline-map download state of one city.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	/** Package size in bytes. */
	public int size;
	/** Downloaded percentage, 0..100. */
	public int ratio;
}
