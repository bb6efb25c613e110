// Stand-in (Baidu location): hands out the platform's last known fix, on start and every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			Location fix = lastFix();
			if (fix != null) {
				BDLocation l = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onReceiveLocation(l);
				}
			}
			if (started && option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
		if (!started) {
			started = true;
			main.post(tick);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(tick);
	}

	private Location lastFix() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> names = new ArrayList<String>();
		names.add(LocationManager.GPS_PROVIDER);
		names.add(LocationManager.NETWORK_PROVIDER);
		names.addAll(lm.getProviders(true));
		for (String name : names) {
			try {
				Location fix = lm.getLastKnownLocation(name);
				if (fix != null) {
					return fix;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission for it, or no such provider: try the next
			}
		}
		return null;
	}
}
