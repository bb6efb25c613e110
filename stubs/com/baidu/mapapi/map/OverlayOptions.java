// Stand-in (Baidu map): base type of overlay descriptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	OverlayOptions() {
	}
}
