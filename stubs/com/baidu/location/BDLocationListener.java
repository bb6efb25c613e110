// Stand-in (Baidu location): receives fixes from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation location);
}
