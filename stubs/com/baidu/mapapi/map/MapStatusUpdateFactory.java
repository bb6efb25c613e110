// Stand-in (Baidu map): makes centre updates.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng centre) {
		return new MapStatusUpdate(centre);
	}
}
