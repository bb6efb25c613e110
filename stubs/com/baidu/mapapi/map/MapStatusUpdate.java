// Stand-in (Baidu map): a new map centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng centre;

	MapStatusUpdate(LatLng centre) {
		this.centre = centre;
	}
}
