/*
 * Drives the app from launch to its map screen under Robolectric with native graphics. The intro
 * activity runs for four simulated seconds, and the intent it fires opens MainActivity. Once the
 * map holds data markers, the screen's texts and marker count are printed. The decor view is then
 * laid out at 480 by 800, drawn into a bitmap and saved as a PNG in the directory named by the
 * app.outDir property, or in target when that property is unset.
 */
package com.brirolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.view.IntroActivity;
import com.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -B test -Dtest=RunApp): the app started as Android starts it, on the device that
 * AppHost prepares; prints what the map screen shows and writes target/main-screen.png. Not a test: surefire's
 * default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void start() throws Exception {
		AppHost.device(30.25, 120.16);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// Advancing the main looper four seconds lets the splash's delayed work run;
		// getNextStartedActivity returns null if nothing was started, so the print below would
		// then throw.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		Intent next = shadowOf(intro).getNextStartedActivity();
		System.out.println("splash finished: " + intro.isFinishing() + ", next screen: " + next.getComponent().getClassName());

		// Building MainActivity from the splash's own intent keeps any extras the splash put on
		// it.
		final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final BaiduMap map = ((MapView) main.findViewById(R.id.mapView_client_raise)).getMap();
		// The texts and counts below are read only once at least one data marker is on the map.
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return markers(map) > 0;
			}
		});
		System.out.println("title: " + text(main, R.id.title));
		System.out.println("buttons: " + text(main, R.id.selection_btn) + " | " + text(main, R.id.set_btn) + " | "
				+ text(main, R.id.button_add) + " | " + text(main, R.id.button_sub) + " | " + text(main, R.id.My_position));
		System.out.println("province markers: " + markers(map) + " at zoom " + map.getMapStatus().zoom);

		// EXACTLY specs plus a layout of the same size give a fixed 480x800 frame whatever the
		// host display is, so draw has bounds to paint into.
		View root = main.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File(System.getProperty("app.outDir", "target"), "main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png);
	}

	/** Markers that carry the app's data (the location marker carries none). */
	private static int markers(BaiduMap map) {
		// Only markers with extra info set are counted; an empty overlay list gives 0.
		int n = 0;
		for (Overlay o : map.getOverlays())
			if (o instanceof Marker && ((Marker) o).getExtraInfo() != null)
				n++;
		return n;
	}

	private static String text(Activity a, int id) {
		// String.valueOf turns a null text into the string "null" instead of throwing.
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}
}
