// Stand-in (Baidu search): reverse geocoding via the platform Geocoder, off the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Geocoder geocoder = new Geocoder(SDKInitializer.getContext());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
		listener = l;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng p = option.location;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String line = null;
				try {
					List<Address> found = geocoder.getFromLocation(p.latitude, p.longitude, 1);
					if (found != null && !found.isEmpty()) {
						line = found.get(0).getAddressLine(0);
					}
				} catch (IOException | IllegalArgumentException e) {
					// not found
				}
				final ReverseGeoCodeResult r = new ReverseGeoCodeResult(
						line != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND, line);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(r);
						}
					}
				});
			}
		}).start();
	}
}
