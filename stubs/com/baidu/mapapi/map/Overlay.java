// Stand-in (Baidu map): base type of things on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
	Overlay() {
	}
}
