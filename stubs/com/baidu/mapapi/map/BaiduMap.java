// Stand-in (Baidu map): no tiles; keeps the centre; markers are clickable ImageViews.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		public boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng centre;
	private OnMarkerClickListener clickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	// There is no location layer to show or feed.
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		centre = update.centre;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		clickListener = l;
	}

	public Overlay addOverlay(OverlayOptions options) {
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker(new ImageView(view.getContext()));
		if (o.icon != null) {
			marker.view.setImageBitmap(o.icon.bitmap);
		}
		marker.view.setZ(o.zIndex);
		marker.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onMarkerClick(marker);
				}
			}
		});
		view.addView(marker.view, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		markers.add(marker);
		return marker;
	}

	public void clear() {
		for (Marker m : markers) {
			view.removeView(m.view);
		}
		markers.clear();
	}
}
