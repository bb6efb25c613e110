/*
 * Runs the app signed in at LAT, LON, waits for the main screen the way LocationActivityTest does,
 * and prints its address, phone and one line per nearby worker. It asserts nothing and serves to
 * show the screen's contents from a test run.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the app in its host, Robolectric, against the server stand-in; prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		signIn();
		locate(LAT, LON);
		LocationActivity main = LocationActivityTest.openLocated();
		System.out.println("地址: " + ((TextView) main.findViewById(R.id.get_address)).getText());
		System.out.println("电话: " + ((TextView) main.findViewById(R.id.get_nameandphone)).getText());
		ListAdapter rows = ((ListView) main.findViewById(R.id.xListView)).getAdapter();
		for (int i = 0; i < main.list.size(); i++) {
			// Adapter position i + 1 skips the list's header row, so this row shows list entry i.
			View row = rows.getView(i + 1, null, null);
			System.out.println(((TextView) row.findViewById(R.id.name)).getText() + "  工号 "
					+ ((TextView) row.findViewById(R.id.driver_num)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.driveryear)).getText() + "  服务 "
					+ ((TextView) row.findViewById(R.id.severtimes)).getText() + " 次");
		}
	}
}
