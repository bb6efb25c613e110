/*
 * Checks the plain screens reached from the side menu and the More screen: titles, the update
 * download and install flow, the digital card's tabs and share, and the worker busy/free toggle.
 * Each test builds its activities fresh with Robolectric. Small helpers read a screen's title or
 * the class name of the next started intent. The update tests start the local server first and
 * compare the saved file with the APK it serves.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.muzu.R;
import com.fenvonix.muzu.tools.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Builds the screen with the given intent, which may be null for screens that need no extras,
	 * and returns the text of its title view.
	 */
	private static String title(Class<? extends Activity> screen, Intent intent) {
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Consumes and returns the class name of the next started screen, and throws
	 * NullPointerException if nothing was started.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void fixedScreensShowTheirTitles() {
		assertEquals("价格表", title(PriceActivity.class, null));
		assertEquals("服务协议", title(ServiceNoticeActivity.class, null));
		// TmpActivity picks its title from the "item" extra, so 9 and 7 give different screens.
		assertEquals("我的消息", title(TmpActivity.class, new Intent().putExtra("item", 9)));
		assertEquals("常见问题", title(TmpActivity.class, new Intent().putExtra("item", 7)));
	}

	@Test
	public void moreOpensAgreementAndCard() {
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.item_1).performClick();
		assertEquals(ServiceNoticeActivity.class.getName(), started(more));
		more.findViewById(R.id.item_2).performClick();
		assertEquals(DigitalCardActivity.class.getName(), started(more));
	}

	@Test
	public void updateDownloadsNewerApkThenOpensInstaller() throws Exception {
		// The version check and download go over the network, so the server is started here.
		startServer();
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.item_3).performClick();
		// peek leaves the intent queued, so the install intent can still be taken below after the
		// file checks.
		waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "emuzu/eMuZu.apk");
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/eMuZu.apk"));
		// The downloaded file under external storage must match the served file byte for byte.
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		// The progress label counts downloaded bytes, so its final value equals the served length.
		assertEquals("已下载" + served.length + "字节", ((TextView) more.findViewById(R.id.progress)).getText().toString());
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void brokenDownloadIsNotHandedToTheInstaller() {
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Ten zero bytes read fine, then the next read throws, like a connection lost
		// mid-download.
		InputStream broken = new SequenceInputStream(new ByteArrayInputStream(new byte[10]), new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		// writeToSDFromInput returns null when the copy fails part-way.
		assertNull(new FileUtils().writeToSDFromInput(more, "emuzu/", "eMuZu.apk", broken));
		// Idling runs the progress update posted to the main looper, which still reports the ten
		// bytes read before the failure.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已下载10字节", ((TextView) more.findViewById(R.id.progress)).getText().toString());
		// A failed copy must not start the installer.
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void updateWhenNotNewerSaysLatestInADialogThatCloses() throws Exception {
		startServer();
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Raising the installed versionCode to 99 makes the served version not newer, so the check
		// must offer no download.
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 99;
		more.findViewById(R.id.item_3).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The up-to-date message shows in a custom dialog whose button closes it.
		assertEquals("已是最新版本", ((TextView) dialog.findViewById(R.id.toast_content)).getText().toString());
		dialog.findViewById(R.id.toast_btn).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void cardTabsSwapImagesAndShareOpensTextChooser() {
		Activity card = Robolectric.buildActivity(DigitalCardActivity.class).setup().get();
		ImageView left = card.findViewById(R.id.d_left);
		// Selecting the right tab swaps the left tab's image to a2 and shows the second card
		// image; tapping the left tab restores a1 and the first image.
		card.findViewById(R.id.d_right).performClick();
		assertEquals(R.drawable.a2, shadowOf(left.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, card.findViewById(R.id.image_view1).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.image_view2).getVisibility());
		left.performClick();
		assertEquals(R.drawable.a1, shadowOf(left.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, card.findViewById(R.id.image_view1).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.image_view2).getVisibility());
		// The share button wraps a plain-text ACTION_SEND in a chooser, and the text must contain
		// the download page.
		card.findViewById(R.id.rightbutton).performClick();
		Intent chooser = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("www.footbath-app.example/download.html"));
	}

	@Test
	public void workerStatusSwapsColoursAndToasts() {
		Activity driver = Robolectric.buildActivity(DriverDetailActivity.class).setup().get();
		View busy = driver.findViewById(R.id.textview_busy), free = driver.findViewById(R.id.textview_free);
		int theme = driver.getResources().getColor(R.color.theme_color);
		// Each status tap shows its toast, paints the chosen view in the theme colour and the
		// other in gray; theme is read from resources, so the check follows the colour resource.
		free.performClick();
		assertEquals("空闲", ShadowToast.getTextOfLatestToast());
		assertEquals(theme, ((ColorDrawable) free.getBackground()).getColor());
		assertEquals(Color.GRAY, ((ColorDrawable) busy.getBackground()).getColor());
		busy.performClick();
		assertEquals("忙碌", ShadowToast.getTextOfLatestToast());
		assertEquals(theme, ((ColorDrawable) busy.getBackground()).getColor());
		assertEquals(Color.GRAY, ((ColorDrawable) free.getBackground()).getColor());
	}
}
