package com.brirolin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import backend.BackendServer;

import com.utils.Constant;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device the app runs on in tests and in the launcher: the replacement server on 127.0.0.1 (the port of
 * the server.url setting; the shipped seed with the tests' accounts added), external storage mounted, network
 * up (Robolectric's default), a GPS fix.
 */
public final class AppHost {
	private static BackendServer server;

	private AppHost() {
	}

	/** Prepares the device; the GPS fix is at the given WGS-84 position. */
	public static Context device(double lat, double lng) {
		startServer();
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
		moveTo(lat, lng);
		return context;
	}

	/** Gives the device a new GPS fix. */
	public static void moveTo(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		idle();
	}

	private static synchronized void startServer() {
		if (server != null)
			return;
		try {
			Path seed = Files.createTempFile("backend", ".txt");
			Files.write(seed, Files.readAllBytes(Paths.get("stubs/data/backend.txt")));
			Files.write(seed, Files.readAllBytes(Paths.get("src/test/data/users.txt")), StandardOpenOption.APPEND);
			System.setProperty("backend.data", seed.toString());
			server = BackendServer.start(URI.create(Constant.SERVER_URL).getPort());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (RuntimeException alreadyRunning) {
			// Another Robolectric sandbox of this JVM started it already: the same server serves both.
		}
	}

	/** Runs what is posted to the main thread now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds (HTTP and other work answer from other threads). */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting for the app");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
