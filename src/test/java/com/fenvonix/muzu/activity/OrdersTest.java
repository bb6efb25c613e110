/*
 * Tests the order group screen, whose tabs host a current-orders page "a" and a history page "b"
 * as child activities in its LocalActivityManager. row waits for a page's server reply and finds
 * the row for an order number by scanning the wrapped adapter. Each check builds a new group, so
 * its pages load afresh from the server's current state, and the rating test relies on this to see
 * the saved rating.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** SDK 33: on 35 Robolectric cannot start the group's child activities. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class OrdersTest {
	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/**
	 * Builds and resumes the group, whose child pages start their own requests.
	 */
	static UserMyOrderGroupActivity group() {
		return Robolectric.buildActivity(UserMyOrderGroupActivity.class).setup().get();
	}

	/** The row of a group page that shows the order number, once the server has answered. */
	static View row(Activity page, String orderNo) throws Exception {
		ListView list = page.findViewById(R.id.xListView);
		waitFor(() -> list.getAdapter() != null);
		// The list carries header views, so its adapter is a HeaderViewListAdapter; the order rows
		// come from the wrapped adapter, whose positions have no header offset.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (orderNo.equals(((TextView) row.findViewById(R.id.text3)).getText().toString())) {
				return row;
			}
		}
		// Fails the test when no row shows that number.
		throw new AssertionError(orderNo + " not listed");
	}

	@Test
	public void currentOrdersListTheWaitingOrderOrShowNoText() throws Exception {
		// With the server stopped, the current page gets no orders and shows no_text in place of
		// the list.
		stopServer();
		signIn();
		Activity a = group().getLocalActivityManager().getActivity("a");
		waitFor(() -> a.findViewById(R.id.no_text).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.xListView).getVisibility());

		// A refused request with an expired authn also leaves the page on no_text.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("authn", "expired").commit();
		Activity refused = group().getLocalActivityManager().getActivity("a");
		waitFor(() -> refused.findViewById(R.id.no_text).getVisibility() == View.VISIBLE);
		signIn();

		// Placing an order for someone else through HelpToCallTest yields an order number, which
		// must then be listed with its address.
		String no = HelpToCallTest.order("广州市天河路99号").getStringExtra("orderid");
		View row = row(group().getLocalActivityManager().getActivity("a"), no);
		assertEquals("广州市天河路99号", ((TextView) row.findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void historyShowsRatesTabsSwitchAndAnUnratedOrderGetsRated() throws Exception {
		UserMyOrderGroupActivity g = group();
		Activity b = g.getLocalActivityManager().getActivity("b");
		View rated = row(b, "E100002"), unrated = row(b, "E100003");
		// A rated row shows its star bar with the saved rating and hides the rate button mark1,
		// and an unrated row does the reverse.
		assertEquals(View.VISIBLE, rated.findViewById(R.id.star_level).getVisibility());
		assertEquals(4f, ((RatingBar) rated.findViewById(R.id.star_level)).getRating(), 0);
		assertEquals(View.GONE, rated.findViewById(R.id.mark1).getVisibility());
		assertEquals(View.GONE, unrated.findViewById(R.id.star_level).getVisibility());
		assertEquals(View.VISIBLE, unrated.findViewById(R.id.mark1).getVisibility());

		ViewPager pager = g.findViewById(R.id.viewpager);
		// Each tab button moves the pager to its page and shows only its own indicator, the other
		// going INVISIBLE rather than GONE.
		g.findViewById(R.id.rank_b).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, g.findViewById(R.id.rank_img_b).getVisibility());
		assertEquals(View.INVISIBLE, g.findViewById(R.id.rank_img_a).getVisibility());
		g.findViewById(R.id.rank_a).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, g.findViewById(R.id.rank_img_a).getVisibility());
		assertEquals(View.INVISIBLE, g.findViewById(R.id.rank_img_b).getVisibility());

		unrated.findViewById(R.id.mark1).performClick();
		Intent go = shadowOf(b).getNextStartedActivity();
		assertEquals(UserGoCommentActivity.class.getName(), go.getComponent().getClassName());
		// The rating screen gets the order id "3" for the row listed as E100003, together with the
		// worker's name.
		assertEquals("3", go.getStringExtra("orderid"));
		assertEquals("陈志强", go.getStringExtra("name"));
		UserGoCommentActivity c = Robolectric.buildActivity(UserGoCommentActivity.class, go).setup().get();
		((RatingBar) c.findViewById(R.id.star_level)).setRating(3);
		((EditText) c.findViewById(R.id.content)).setText("准时");
		// Submitting sends the rating and content, then toasts and finishes on success.
		c.findViewById(R.id.go_btn).performClick();
		waitFor(c::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// A new group reloads the history, where the order now shows the rating of 3 and no rate
		// button.
		View now = row(group().getLocalActivityManager().getActivity("b"), "E100003");
		assertEquals(View.GONE, now.findViewById(R.id.mark1).getVisibility());
		assertEquals(3f, ((RatingBar) now.findViewById(R.id.star_level)).getRating(), 0);
	}
}
