// Stand-in (Baidu map): the user's position for the location layer.
package com.baidu.mapapi.map;

public class MyLocationData {
	float accuracy, direction;
	double latitude, longitude;

	private MyLocationData() {
	}

	public static class Builder {
		private final MyLocationData d = new MyLocationData();

		public Builder accuracy(float a) {
			d.accuracy = a;
			return this;
		}

		public Builder direction(float dir) {
			d.direction = dir;
			return this;
		}

		public Builder latitude(double lat) {
			d.latitude = lat;
			return this;
		}

		public Builder longitude(double lon) {
			d.longitude = lon;
			return this;
		}

		public MyLocationData build() {
			return d;
		}
	}
}
