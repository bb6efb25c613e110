// Stand-in (Baidu location): only the scan span has an effect.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	// Last known fixes are read from every provider anyway.
	public void setOpenGps(boolean open) {
	}

	// Fixes are passed on in the platform's coordinates (WGS84); no conversion is done.
	public void setCoorType(String type) {
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}
}
