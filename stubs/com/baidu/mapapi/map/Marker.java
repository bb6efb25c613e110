// Stand-in (Baidu map): a point shown as an ImageView, with extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

public class Marker extends Overlay {
	final ImageView view;
	private Bundle extraInfo;

	Marker(ImageView view) {
		this.view = view;
	}

	public void setExtraInfo(Bundle info) {
		extraInfo = info;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
