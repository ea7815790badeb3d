// Stand-in for the Baidu offline-map city search record.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	/** Package size in bytes. */
	public int size;
}
