/*
 * Drives the main map screen under Robolectric against a local test server and checks what the
 * user sees and which screens it starts. Each test starts signed in at a fixed position.
 * openLocated builds the activity and blocks until both the worker markers and the
 * reverse-geocoded address are in place, so tests can then read list, mMapView and the labels
 * directly. Signed-out tests clear the "login" preferences, and refused requests come from an
 * "expired" authn stored there. Tests that stop the server restart it in a finally block, and
 * started screens are read and consumed through the shadow activity's queue of started intents.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenvonix.muzu.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
	/**
	 * Runs before every test, so each screen below starts signed in and located at LAT, LON unless
	 * the test changes the stored login.
	 */
	@Before
	public void setUp() throws Exception {
		signIn();
		locate(LAT, LON);
	}

	/** Starts the main screen the way the app starts, and waits until the workers around the user and their address show. */
	static LocationActivity openLocated() throws Exception {
		// setup() takes the activity through create, start, resume and visible, so its location
		// and network requests are already under way when waiting begins.
		final LocationActivity main = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// The first reverse lookup finds no address because the Geocoder has no result yet, so the
		// no-result toast plus five markers marks the end of the first round.
		waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()) && main.mMapView.getChildCount() == 5);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "广州市越秀区北京路1号");
		// The Geocoder sits in a private field of mSearch, so it is read by reflection and its
		// shadow is given the one address the next lookup will return.
		shadowOf((Geocoder) ReflectionHelpers.getField(main.mSearch, "geocoder")).setFromLocation(Arrays.asList(address));
		// Advancing the main looper by 25 seconds runs whatever the activity has queued on it
		// within that time, and the wait below depends on this to get a lookup that finds the
		// address.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		// Requiring the "dis" key on the first row, as well as five rows, makes sure the distances
		// have been filled in and not just the list loaded.
		waitFor(() -> main.list.size() == 5 && main.list.get(0).containsKey("dis")
				&& "广州市越秀区北京路1号".equals(((TextView) main.findViewById(R.id.get_address)).getText().toString()));
		return main;
	}

	@Test
	public void mainScreenShowsAddressPhoneAndTheFiveNearestWorkers() throws Exception {
		LocationActivity main = openLocated();
		// The phone label shows the signed-in user's PHONE from TestSupport.
		assertEquals(PHONE, ((TextView) main.findViewById(R.id.get_nameandphone)).getText().toString());
		// Concatenating every row's driverid in list order checks both which workers came back and
		// their order in one comparison.
		String ids = "";
		for (int i = 0; i < main.list.size(); i++) {
			ids += main.list.get(i).get("driverid");
		}
		assertEquals("36152", ids);
		assertEquals(5, main.mMapView.getChildCount());
		// Position 1 of the adapter is the first worker because the list carries one header row at
		// position 0, so this is list.get(0)'s distance.
		View row = ((ListView) main.findViewById(R.id.xListView)).getAdapter().getView(1, null, null);
		assertEquals("0.32公里", ((TextView) row.findViewById(R.id.driveryear)).getText().toString());
	}

	@Test
	public void switchesMapAndListRelocatesRefreshesAndOpensWorkers() throws Exception {
		final LocationActivity main = openLocated();
		// The list and map buttons only toggle visibility: the list becomes VISIBLE while the map
		// goes GONE, and the locate button reverses it.
		main.findViewById(R.id.listbutton).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.xListView).getVisibility());
		assertEquals(View.GONE, main.mMapView.getVisibility());
		main.findViewById(R.id.locbutton).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.xListView).getVisibility());
		assertEquals(View.VISIBLE, main.mMapView.getVisibility());

		// markers are added farthest first: the first one is the fifth worker
		main.mMapView.getChildAt(0).performClick();
		// assertWorker is given the consumed intent, so the next getNextStartedActivity sees only
		// the one the row click starts.
		assertWorker(shadowOf(main).getNextStartedActivity(), main.list.get(4));
		View row = ((ListView) main.findViewById(R.id.xListView)).getAdapter().getView(1, null, null);
		// Clicking the row at adapter position 1 opens list.get(0), which again reflects the
		// one-row header offset.
		row.findViewById(R.id.list_item_textview).performClick();
		assertWorker(shadowOf(main).getNextStartedActivity(), main.list.get(0));

		// Relocating clears every marker at once, before the new reply arrives, which the zero
		// count proves; the wait then needs the reload to draw all five again.
		main.findViewById(R.id.btn_locate).performClick();
		assertEquals(0, main.mMapView.getChildCount());
		waitFor(() -> main.mMapView.getChildCount() == 5);

		main.findViewById(R.id.listbutton).performClick();
		final View list = main.findViewById(R.id.xListView);
		// A press at y=10 dragged to y=400 and released pulls the list down by 390 pixels, which
		// starts a reload of the rows.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		// Tagging the current first row means the wait below only succeeds once the list holds
		// newly loaded maps rather than the old ones.
		main.list.get(0).put("before", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> main.list.size() == 5 && !main.list.get(0).containsKey("before"));
	}

	@Test
	public void listIsToldWhenItsRowsAreClearedForAReload() throws Exception {
		final LocationActivity main = openLocated();
		main.findViewById(R.id.listbutton).performClick();
		// Idling after showing the list lets it lay out its rows before they are cleared.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.xListView);
		// Relocating clears the list rows straight away while the reply is still pending.
		main.findViewById(R.id.btn_locate).performClick();
		// a layout pass before the reply: ListView throws if its adapter shrank unannounced
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
		// Getting back to five rows without an exception from the layout pass shows that the
		// adapter was notified of both the clearing and the reload.
		waitFor(() -> main.list.size() == 5);
	}

	/**
	 * Checks that a started intent opens WorkerDetailActivity with the id, meid, times and dis of
	 * the given row map; dis is compared by its string form because the map value need not be a
	 * String.
	 */
	private static void assertWorker(Intent started, Map<String, Object> worker) {
		assertEquals(WorkerDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(worker.get("driverid"), started.getStringExtra("id"));
		assertEquals(worker.get("meid"), started.getStringExtra("meid"));
		assertEquals(worker.get("times"), started.getStringExtra("times"));
		assertEquals(worker.get("dis").toString(), started.getStringExtra("dis"));
	}

	@Test
	public void ordersForMyselfOnConfirmOrWhenTheCountdownEnds() throws Exception {
		LocationActivity main = openLocated();
		// Tapping "me" opens the gettime panel and starts a countdown.
		main.findViewById(R.id.me).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.gettime).getVisibility());
		// After 1.1 seconds of looper time one tick has passed and the label reads 4, which is
		// consistent with the five-second runs below that order by themselves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("确认订单(4)", ((TextView) main.me_tick_text).getText().toString());
		// Confirming early hides the panel and places the order at once, and the toast carries the
		// same order number that the waiting screen receives.
		main.findViewById(R.id.me_tick).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.gettime).getVisibility());
		Intent waiting = waitForStart(main, WaitingActivity.class);
		assertEquals("下单成功,订单号:" + waiting.getStringExtra("orderid"), ShadowToast.getTextOfLatestToast());

		// a later countdown still orders when its time is up
		main.findViewById(R.id.me).performClick();
		// Five seconds without confirming lets the countdown run out, which hides the panel and
		// orders just as confirming does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, main.findViewById(R.id.gettime).getVisibility());
		waitForStart(main, WaitingActivity.class);

		// cancelled: nothing is ordered when the time is up
		main.findViewById(R.id.me).performClick();
		// Cancelling must stop the countdown, and six seconds is past its end.
		main.findViewById(R.id.cancle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// The real sleep gives any background order request time to post its result, and the idle
		// that follows runs it, so the null below is not just a check made too early.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void countdownOrdersByItselfWhenTimeIsUp() throws Exception {
		LocationActivity main = openLocated();
		main.findViewById(R.id.me).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Letting the countdown run out also shows car_detail before the waiting screen is started
		// with an orderid.
		assertEquals(View.VISIBLE, main.findViewById(R.id.car_detail).getVisibility());
		assertNotNull(waitForStart(main, WaitingActivity.class).getStringExtra("orderid"));
	}

	/**
	 * Polls until the activity has started something, consuming that intent, then checks that it
	 * opens the given screen; the one-element array carries the intent out of the lambda, which
	 * may only capture effectively final locals.
	 */
	private static Intent waitForStart(final Activity from, Class<?> screen) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	@Test
	public void failedOrderIsToldToTheUser() throws Exception {
		LocationActivity main = openLocated();
		// An "expired" authn in the login preferences makes the server refuse the order, which the
		// app reports with the connection-failed toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("authn", "expired").commit();
		main.findViewById(R.id.me).performClick();
		main.findViewById(R.id.me_tick).performClick();
		waitFor(() -> ShadowToast.showedToast("连接失败"));
		// With the server stopped, the same order cannot connect at all and a different toast is
		// shown; the finally restarts the server for later tests whatever happens.
		stopServer();
		try {
			main.findViewById(R.id.me).performClick();
			main.findViewById(R.id.me_tick).performClick();
			waitFor(() -> ShadowToast.showedToast("网络似乎不通"));
		} finally {
			startServer();
		}
		// Neither failure may open the waiting screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void noFixOrNoAddressResultIsSkipped() {
		LocationActivity main = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// A null location fix and a null reverse-geocode result must both be skipped without
		// throwing, and the null result still gives the no-result toast.
		main.myListener.onReceiveLocation(null);
		main.onGetReverseGeoCodeResult(null);
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderForSomeoneElseHandsOnTheAddressAndWorkers() throws Exception {
		LocationActivity main = openLocated();
		// Ordering for someone else hands the looked-up address and meids to HelpToCallActivity,
		// and meids includes the meid of a listed worker.
		main.findViewById(R.id.other).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpToCallActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("广州市越秀区北京路1号", help.getStringExtra("startAddress"));
		assertEquals(main.meids, help.getStringExtra("meids"));
		assertTrue(main.meids.contains("0a7c31e5d3"));
	}

	@Test
	public void signedOutOrdersOpenSignIn() throws Exception {
		// Clearing the login preferences signs the user out before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().clear().commit();
		LocationActivity main = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// Both order buttons send a signed-out user to UserLoginActivity, and the countdown panel
		// never opens.
		main.findViewById(R.id.me).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.other).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.gettime).getVisibility());
	}

	@Test
	public void pushMessageShowsInADialogThatEitherButtonCloses() {
		// The JPush title and alert extras on the launching intent make the screen show them in a
		// dialog when it starts.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "优惠").putExtra(JPushInterface.EXTRA_ALERT, "今日八折");
		// A fresh activity is built for each button because either click closes the dialog.
		for (int button : new int[] { R.id.positiveButton, R.id.negativeButton }) {
			Robolectric.buildActivity(LocationActivity.class, push).setup();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("优惠", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
			assertEquals("今日八折", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void unreachableServerIsToldToTheUser() throws Exception {
		// The freshly built main screen's requests fail while the server is down, and this must
		// show the unreachable toast; the finally restarts the server.
		stopServer();
		try {
			Robolectric.buildActivity(LocationActivity.class).setup();
			waitFor(() -> ShadowToast.showedToast("网络似乎不通"));
		} finally {
			startServer();
		}
	}

	@Test
	public void sideMenuTogglesShowsTheUserAndOpensEachScreen() throws Exception {
		final LocationActivity main = Robolectric.buildActivity(LocationActivity.class).setup().get();
		ImageView arrow = (ImageView) main.findViewById(R.id.leftbutton);
		// The arrow toggles the side menu and swaps its drawable, turn_right while open and
		// turn_left once closed.
		arrow.performClick();
		assertTrue(main.findViewById(R.id.menu_frame).isShown());
		assertEquals(R.drawable.turn_right, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		// The balance label is filled from a network reply, so it is polled rather than read at
		// once.
		waitFor(() -> ((TextView) main.findViewById(R.id.left_menu_money)).getText().toString().equals("余   额  :88.50"));
		assertTrue(((TextView) main.findViewById(R.id.left_menu_name)).getText().toString().matches("用户名：\\S+"));
		assertEquals(UserMyOrderGroupActivity.class.getName(), opens(main, R.id.item_1).getComponent().getClassName());
		assertEquals(MyWalletActivity.class.getName(), opens(main, R.id.item_2).getComponent().getClassName());
		// item_3's intent carries a "con" extra made of digits and dots, the form ReceiptActivity
		// takes as its invoice limit in ReceiptFeedbackTest.
		assertTrue(opens(main, R.id.item_3).getStringExtra("con").matches("[0-9.]+"));
		assertEquals(PriceActivity.class.getName(), opens(main, R.id.item_4).getComponent().getClassName());
		assertEquals(FeedBackActivity.class.getName(), opens(main, R.id.item_5).getComponent().getClassName());
		assertEquals(MoreActivity.class.getName(), opens(main, R.id.item_6).getComponent().getClassName());
		// item_7 and layout_mymsg pass an "item" of 7 and 9, the values TmpActivity turns into its
		// FAQ and message titles in MoreTest.
		assertEquals(7, opens(main, R.id.item_7).getIntExtra("item", 0));
		assertEquals(MoreActivity.class.getName(), opens(main, R.id.item_8).getComponent().getClassName());
		assertEquals(9, opens(main, R.id.layout_mymsg).getIntExtra("item", 0));
		assertEquals(UserDetailActivity.class.getName(), opens(main, R.id.left_menu_perinfo).getComponent().getClassName());
		// The service entry starts a dial intent rather than a screen.
		Intent dial = opens(main, R.id.left_menu_get_source);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		arrow.performClick();
		assertFalse(main.findViewById(R.id.menu_frame).isShown());
		assertEquals(R.drawable.turn_left, shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void signedOutSideMenuSaysSoAndSendsGatedEntriesToSignIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().clear().commit();
		LocationActivity main = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// With no stored login, the name label shows the signed-out text.
		assertEquals("未登录", ((TextView) main.findViewById(R.id.left_menu_name)).getText().toString());
		// Every entry from personal info through item_6 is gated on sign-in.
		for (int id : new int[] { R.id.left_menu_perinfo, R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6 }) {
			assertEquals(UserLoginActivity.class.getName(), opens(main, id).getComponent().getClassName());
		}
		// item_7 opens TmpActivity even when signed out.
		assertEquals(TmpActivity.class.getName(), opens(main, R.id.item_7).getComponent().getClassName());
	}

	/**
	 * Clicks one entry and returns the intent it started, consuming it so the next call sees only
	 * its own; the result is null if nothing was started.
	 */
	private static Intent opens(Activity from, int entry) {
		from.findViewById(entry).performClick();
		return shadowOf(from).getNextStartedActivity();
	}
}
