/*
 * Helpers the Robolectric tests share. startServer launches a separate Java process that serves
 * the app's API on the port of the app's host string and waits until it accepts connections.
 * waitFor pumps the main looper until a condition holds, signIn drives the real login screen, and
 * locate plants a GPS location. Tests call startServer or signIn in their setup, so the server and
 * the stored login exist before any screen is built.
 */
package com.fenvonix.muzu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenvonix.muzu.activity.UserLoginActivity;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the server stand-in, waiting on the app's replies, signing in, a location fix. */
public final class TestSupport {
	/**
	 * Credentials the test server accepts. Tests also expect this phone to reappear on screens
	 * after sign-in.
	 */
	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "123456";
	/** The city centre that the server stand-in's workers stand around. */
	public static final double LAT = 23.1291, LON = 113.2644;

	/** Starts the server stand-in at the app's own address once for the test JVM (kept in the system properties, which every sandbox shares). */
	public static void startServer() throws Exception {
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.app_host_short)).getPort();
		if (System.getProperties().get("footbath.server") == null) {
			final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/server/FootbathServer.java", "" + port).redirectErrorStream(true)
					.redirectOutput(new File("target/server.log")).start();
			System.getProperties().put("footbath.server", server);
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		}
		// Polls a TCP connect up to 150 times, 200 ms apart, which is about 30 seconds. This
		// happens whether this call or an earlier one started the process.
		for (int i = 0; i < 150; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(200);
			}
		}
		throw new IllegalStateException("the server stand-in did not start");
	}

	/** Stops the server stand-in; the next startServer starts a fresh one. */
	public static void stopServer() throws Exception {
		// Must follow startServer: with nothing stored, remove returns null and the destroy call
		// throws.
		Process server = (Process) System.getProperties().remove("footbath.server");
		server.destroy();
		server.waitFor();
	}

	/**
	 * Runs the main looper until the condition holds: the app's HTTP replies come back on it. It polls
	 * every millisecond because android-async-http 1.4.4 holds a reply's handler only weakly once the
	 * reply is queued, so a garbage collection before the looper runs it drops the reply.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// 30000 passes of at least 1 ms each bound the wait to 30 seconds or more before the
		// AssertionError.
		for (int i = 0; i < 30000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(1);
		}
		throw new AssertionError("timed out");
	}

	/** Signs in through the app's own login screen. */
	public static void signIn() throws Exception {
		startServer();
		final Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phonenumber)).setText(PHONE);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		// Finishing is the login screen's success signal, reached only after the login preferences
		// are committed.
		waitFor(login::isFinishing);
	}

	/** Gives the device a last known fix that the location stand-in hands on. */
	public static void locate(double lat, double lon) {
		Application app = RuntimeEnvironment.getApplication();
		// Granted first, so that code checking the location permission finds it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}
}
