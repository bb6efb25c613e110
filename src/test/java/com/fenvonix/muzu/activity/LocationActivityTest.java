package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
	@Before
	public void setUp() throws Exception {
		signIn();
		locate(LAT, LON);
	}

	/** Starts the main screen the way the app starts, and waits until the sixth fix has reloaded the workers around the user. */
	static LocationActivity openLocated() throws Exception {
		final LocationActivity main = Robolectric.buildActivity(LocationActivity.class).setup().get();
		waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()) && main.mMapView.getChildCount() == 5);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "广州市越秀区北京路1号");
		shadowOf((Geocoder) ReflectionHelpers.getField(main.mSearch, "geocoder")).setFromLocation(Arrays.asList(address));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		waitFor(() -> main.list.size() == 5 && main.list.get(0).containsKey("dis")
				&& "广州市越秀区北京路1号".equals(((TextView) main.findViewById(R.id.get_address)).getText().toString()));
		return main;
	}

	@Test
	public void mainScreenShowsAddressPhoneAndTheFiveNearestWorkers() throws Exception {
		LocationActivity main = openLocated();
		assertEquals(PHONE, ((TextView) main.findViewById(R.id.get_nameandphone)).getText().toString());
		String ids = "";
		for (int i = 0; i < main.list.size(); i++) {
			ids += main.list.get(i).get("driverid");
		}
		assertEquals("36152", ids);
		assertEquals(5, main.mMapView.getChildCount());
		View row = ((ListView) main.findViewById(R.id.xListView)).getAdapter().getView(1, null, null);
		assertEquals("0.32公里", ((TextView) row.findViewById(R.id.driveryear)).getText().toString());
	}
}
