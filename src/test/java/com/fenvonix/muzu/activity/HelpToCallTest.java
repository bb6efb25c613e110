/*
 * Robolectric tests of the order confirmation screen, opened with the extras LocationActivity
 * sends. Confirming places an order and moves to the waiting screen, or asks the user to sign in
 * when the login has been cleared. The people count stays between one and six. setUp signs in so
 * the screen finds a stored login and phone.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpToCallTest {
	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/** The screen as LocationActivity's `other` click opens it. */
	static HelpToCallActivity open(String address) {
		// Latitude and longitude go in as string extras.
		Intent i = new Intent().putExtra("startAddress", address).putExtra("longitude", LON + "")
				.putExtra("latitude", LAT + "").putExtra("meids", "0a7c31e5d3,0a7c31e5d6");
		return Robolectric.buildActivity(HelpToCallActivity.class, i).setup().get();
	}

	/** Confirms an order and returns the intent it started. */
	static Intent order(String address) throws Exception {
		HelpToCallActivity h = open(address);
		h.findViewById(R.id.me_tick).performClick();
		waitFor(h::isFinishing);
		return shadowOf(h).getNextStartedActivity();
	}

	@Test
	public void confirmOrdersAndWaitsOrAsksToSignIn() throws Exception {
		Intent next = order("广州市越秀区北京路1号");
		assertEquals(WaitingActivity.class.getName(), next.getComponent().getClassName());
		String id = next.getStringExtra("orderid");
		// Order ids from the test server are E followed by digits, and the toast ends with the
		// same id.
		assertTrue(id, id.matches("E\\d+"));
		assertEquals("下单成功" + id, ShadowToast.getTextOfLatestToast());
		WaitingActivity w = Robolectric.buildActivity(WaitingActivity.class, next).setup().get();
		assertTrue(((TextView) w.findViewById(R.id.orderid)).getText().toString().contains(id));

		// Clearing the login preferences makes the same click refuse with a sign-in toast and
		// start the login screen instead of ordering.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().clear().commit();
		HelpToCallActivity h = open("广州市越秀区北京路1号");
		h.findViewById(R.id.me_tick).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addressAndPhoneAreLockedAndPeopleStayOneToSix() {
		HelpToCallActivity h = open("北京路1号");
		assertEquals("北京路1号", h.address.getText().toString());
		assertEquals(PHONE, h.phone.getText().toString());
		assertFalse(h.address.isEnabled() || h.phone.isEnabled());
		TextView n = h.findViewById(R.id.number);
		assertEquals("1", n.getText().toString());
		h.findViewById(R.id.min).performClick();
		assertEquals("至少一个人", ShadowToast.getTextOfLatestToast());
		assertEquals("1", n.getText().toString());
		// Five plus clicks step from 1 to 6 without any toast, so the count is still the single
		// toast from the min click.
		for (int i = 0; i < 5; i++) {
			h.findViewById(R.id.plus).performClick();
		}
		assertEquals("6", n.getText().toString());
		assertEquals(1, ShadowToast.shownToastCount());
		// A sixth click shows the upper-limit toast and leaves the count at 6.
		h.findViewById(R.id.plus).performClick();
		assertEquals("最多六个人", ShadowToast.getTextOfLatestToast());
		assertEquals("6", n.getText().toString());
	}
}
