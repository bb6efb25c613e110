/*
 * Checks the worker detail screen reached from a map marker or a list row: what it loads about one
 * worker and how its order button behaves. open builds the screen with the extras the main screen
 * passes for worker 3. The portrait, name, rating and comments arrive from the server, so the
 * tests wait for them. setUp signs in, and the tests change the login preferences to get a refusal
 * or a signed-out user.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RatingBar;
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
public class WorkerDetailTest {
	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/** The screen with the extras the main screen hands on for worker 3. */
	static WorkerDetailActivity open() {
		Intent i = new Intent().putExtra("id", "3").putExtra("meid", "0a7c31e5d3").putExtra("dis", "320.5").putExtra("times", "412");
		return Robolectric.buildActivity(WorkerDetailActivity.class, i).setup().get();
	}

	@Test
	public void showsTheWorkerHisPortraitAndComments() throws Exception {
		WorkerDetailActivity d = open();
		TextView mark = d.findViewById(R.id.mark);
		ImageView img = d.findViewById(R.id.img);
		// The comment count in the label and the portrait are both filled by replies, so the test
		// polls until both are there.
		waitFor(() -> "评价详情(10)".equals(mark.getText().toString()) && img.getDrawable() != null);
		assertEquals(64, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
		// A dis of 320.5 shows as 0.32 km, the same text the main screen's first row shows.
		assertEquals("0.32公里", ((TextView) d.findViewById(R.id.distance)).getText().toString());
		assertEquals("服务412次", ((TextView) d.findViewById(R.id.service_times)).getText().toString());
		assertEquals("李师傅", ((TextView) d.findViewById(R.id.name)).getText().toString());
		assertEquals(5f, ((RatingBar) d.findViewById(R.id.star_level)).getRating(), 0);
		// Ten comments are listed, matching the count in the label.
		assertEquals(10, d.listview.getAdapter().getCount());
		assertEquals("非常满意", ((TextView) d.listview.getAdapter().getView(0, null, null).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void getNowOrdersThisWorkerOrAsksToSignIn() throws Exception {
		WorkerDetailActivity d = open();
		// A successful order closes this screen and opens WaitingActivity with an order number of
		// E followed by digits, also quoted in the toast.
		d.findViewById(R.id.get_now).performClick();
		waitFor(d::isFinishing);
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(WaitingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("下单成功,订单号：" + next.getStringExtra("orderid"), ShadowToast.getTextOfLatestToast());
		assertTrue(next.getStringExtra("orderid").matches("E\\d+"));

		// With an expired authn the server refuses, and the screen shows the connection-failed
		// toast and stays open.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("authn", "expired").commit();
		WorkerDetailActivity refused = open();
		refused.findViewById(R.id.get_now).performClick();
		waitFor(() -> ShadowToast.showedToast("连接失败"));
		assertFalse(refused.isFinishing());

		// Signed out, the button toasts a sign-in prompt and opens UserLoginActivity while the
		// screen stays open.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().clear().commit();
		d = open();
		d.findViewById(R.id.get_now).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertFalse(d.isFinishing());
	}
}
