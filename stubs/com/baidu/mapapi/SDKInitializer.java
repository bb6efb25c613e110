// Stand-in (Baidu map): keeps the app context for the other Baidu stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context c) {
		Context app = c.getApplicationContext();
		context = app != null ? app : c;
	}

	public static Context getContext() {
		return context;
	}
}
