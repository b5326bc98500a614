/*
 * Drives the map screens under Robolectric: the intro splash, the China map's drill-down from
 * province to city to spot markers, the zoom and position buttons, and the spot info window that
 * downloads a package and then opens the detail screen only for a logged-in user. Each test starts
 * from the device that the @Before method creates at a fixed location; its context, ctx, is what
 * the preferences and the download database are read and written through. The helpers name, names
 * and marker find markers by reading each overlay's extra-info bundle for a given kind. open and
 * showSpots tap markers and then wait through AppHost.until for the screen to react.
 */
package com.brirolin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.LocationApplication;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.bean.DownloadInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.utils.SPUtil;
import com.view.BDMapData;
import com.view.IntroActivity;
import com.view.MainActivity;
import com.view.ScenicAreaBaiduMapActivity;
import com.view.ScenicDetailActivity;
import com.view.ScenicSelection;
import com.view.SettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Context returned by AppHost.device. SPUtil preferences and the DbUtils download table use
	 * it, so a test sees what the screens stored.
	 */
	private Context ctx;

	@Before
	public void device() {
		ctx = AppHost.device(40.00, 116.60); // north-east Beijing, away from the spots
	}

	@Test
	public void splashFadesInOnFirstRunThenGoesStraightOn() {
		// The intro is only created, not started, so its first content child still carries the
		// 3000 ms fade that has not yet run.
		ActivityController<IntroActivity> first = Robolectric.buildActivity(IntroActivity.class).create();
		View splash = ((ViewGroup) first.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3000, ((AlphaAnimation) splash.getAnimation()).getDuration());
		assertFalse(first.get().isFinishing());
		first.start().postCreate(null).resume().visible(); // the host runs the fade to its end
		// Letting the host idle runs the fade to its end, after which the intro finishes and
		// starts MainActivity.
		AppHost.idle();
		assertTrue(first.get().isFinishing());
		assertEquals(MainActivity.class.getName(), next(first.get()));

		// The same device has already been through the first run, so onCreate alone finishes this
		// intro and goes on to MainActivity without a splash.
		IntroActivity later = Robolectric.buildActivity(IntroActivity.class).create().get();
		assertTrue(later.isFinishing());
		assertEquals(MainActivity.class.getName(), next(later));
	}

	@Test
	public void chinaMapGoesProvinceCitySpotsAndZoomsBackToTheCountry() {
		MainActivity main = main();
		BaiduMap map = map(main);
		// Province markers are those whose "city" extra equals "全国"; names lists them in overlay
		// order.
		assertEquals("[北京, 浙江, 陕西]", names(map, "全国").toString());
		assertEquals(5f, map.getMapStatus().zoom, 0);
		assertEquals("中国地图", text(main, R.id.title));
		assertEquals(1, ShadowDialog.getShownDialogs().size()); // one load: its own move to zoom 5 loads no more

		showSpots(main, "北京", "东城区");
		assertEquals("北京", text(main, R.id.title));
		assertEquals(11f, map.getMapStatus().zoom, 0);

		// My_position centres the map on the device location from @Before, 40.00 / 116.60, within
		// 0.02.
		main.findViewById(R.id.My_position).performClick();
		assertEquals(40.00, map.getMapStatus().target.latitude, 0.02);
		assertEquals(116.60, map.getMapStatus().target.longitude, 0.02);
		for (Overlay o : map.getOverlays())
			if (o.getExtraInfo() == null) // the own marker stands where the button centres
				assertEquals(map.getMapStatus().target.latitude, ((Marker) o).getPosition().latitude, 1e-9);

		main.findViewById(R.id.button_add).performClick();
		// Each zoom button moves by 1.5: 11 becomes 12.5, then four presses of button_sub give
		// 12.5 − 4 × 1.5 = 6.5, and one more press gives 5, the country level.
		assertEquals(12.5f, map.getMapStatus().zoom, 0);
		for (int i = 0; i < 4; i++)
			main.findViewById(R.id.button_sub).performClick();
		AppHost.idle();
		assertEquals(6.5f, map.getMapStatus().zoom, 0); // rounds to the province level: no reload
		assertEquals("北京", text(main, R.id.title));
		main.findViewById(R.id.button_sub).performClick();
		assertEquals("中国地图", text(main, R.id.title));
		// After the return to country level, the map must again hold the three provinces and no
		// spot ("info") markers.
		AppHost.until(() -> names(map, "全国").size() == 3 && names(map, "info").isEmpty());

		// A first back press only shows the toast; the activity keeps running.
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.findViewById(R.id.selection_btn).performClick();
		// next() takes the started intents in the order they were started, so each click is
		// checked against its own target.
		assertEquals(ScenicSelection.class.getName(), next(main));
		main.findViewById(R.id.set_btn).performClick();
		assertEquals(SettingActivity.class.getName(), next(main));
	}

	@Test
	public void spotMarkerDownloadsThePackageThenEntersTheDetail() throws Exception {
		// The scenic screen reads these preferences when it is set up: province 浙江 and an empty
		// SINAME.
		SPUtil.putString(ctx, "SENAME", "浙江");
		SPUtil.putString(ctx, "SINAME", "");
		ActivityController<ScenicAreaBaiduMapActivity> controller = Robolectric.buildActivity(ScenicAreaBaiduMapActivity.class).setup();
		Activity screen = controller.get();
		BaiduMap map = map(screen);
		// This screen labels its spot markers with a "name" string rather than a BDMapData.
		AppHost.until(() -> names(map, "name").size() == 2);
		assertEquals("浙江", text(screen, R.id.title));
		assertEquals(7f, map.getMapStatus().zoom, 0);

		View window = open(map, "name", "西湖");
		assertEquals("西湖", text(window, R.id.txt_title_scenic));
		assertEquals("下载", text(window, R.id.btn_play_scenic));
		assertNotNull(((ImageView) window.findViewById(R.id.img_scenic)).getDrawable());

		// While the button reads "下载", a click on the window starts the download and shows a
		// toast.
		map.getInfoWindow().getListener().onInfoWindowClick();
		assertEquals("下载中......", ShadowToast.getTextOfLatestToast());
		// The wait ends only once an info window is showing again and its button has turned to
		// "进入".
		AppHost.until(() -> map.getInfoWindow() != null && "进入".equals(text(window, R.id.btn_play_scenic)));
		// A finished download leaves a DownloadInfo row keyed by fileName in state SUCCESS, and a
		// non-empty zip under downdemo/ named by spot id.
		DownloadInfo row = DbUtils.create(ctx).findFirst(Selector.from(DownloadInfo.class).where("fileName", "=", "西湖"));
		assertEquals("SUCCESS", row.getState());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "downdemo/103.zip").length() > 0);

		entersDetailOnlyWhenLoggedIn(screen, map, "103");

		controller.pause().stop().destroy(); // closed: location stops, and its listener goes
		assertTrue(shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
		// Location is restarted and the device moved to Hangzhou, yet My_position still centres
		// near 40.0, because the destroyed screen no longer receives location updates.
		LocationApplication.getInstance().getLocationClient().start();
		AppHost.moveTo(30.25, 120.15);
		screen.findViewById(R.id.My_position).performClick();
		assertEquals(40.0, map.getMapStatus().target.latitude, 0.1);
	}

	@Test
	public void spotButtonFollowsTheDownloadRecord() throws Exception {
		MainActivity main = main();
		BaiduMap map = map(main);
		// The marker without extra info is the user's own; if there are several, me ends up as the
		// last one.
		Marker me = null;
		for (Overlay o : map.getOverlays())
			if (o.getExtraInfo() == null)
				me = (Marker) o;
		int before = map.getOverlays().size();
		// The click is consumed: it returns true and adds no overlay.
		assertTrue(map.performMarkerClick(me)); // the user's own position: ignored
		assertEquals(before, map.getOverlays().size());
		for (Overlay o : map.getOverlays())
			if (o.getExtraInfo() == null)
				assertTrue(map.performMarkerClick((Marker) o)); // every copy of it

		showSpots(main, "北京", "东城区");
		DbUtils db = DbUtils.create(ctx);
		// A directory at the zip's path makes the write fail, so the download ends with "下载失败",
		// stores no row, and the button stays at "下载".
		new File(Environment.getExternalStorageDirectory(), "downdemo/101.zip").mkdirs(); // the zip can't be written
		open(map, "info", "故宫");
		map.getInfoWindow().getListener().onInfoWindowClick();
		AppHost.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(db.findAll(Selector.from(DownloadInfo.class)).isEmpty());
		assertEquals("下载", text(open(map, "info", "故宫"), R.id.btn_play_scenic));

		// A saved STOPPED row for the same fileName makes the window read "下载中". A click then
		// starts nothing: the toast count is unchanged and there is still just one row.
		DownloadInfo row = new DownloadInfo();
		row.setFileName("故宫");
		row.setState("STOPPED");
		db.saveBindingId(row);
		View window = open(map, "info", "故宫");
		assertEquals("下载中", text(window, R.id.btn_play_scenic));
		int toasts = ShadowToast.shownToastCount();
		map.getInfoWindow().getListener().onInfoWindowClick();
		AppHost.idle();
		assertEquals(toasts, ShadowToast.shownToastCount()); // no new download
		assertEquals(1, db.findAll(Selector.from(DownloadInfo.class)).size());

		// The same row set to INSTALLED turns the button into "进入".
		row.setState("INSTALLED");
		db.update(row);
		window = open(map, "info", "故宫");
		assertEquals("进入", text(window, R.id.btn_play_scenic));
		entersDetailOnlyWhenLoggedIn(main, map, "101");
	}

	/**
	 * Needs an info window already showing with "进入". Without uId the click only toasts and starts
	 * nothing; once uId is set, the same click opens ScenicDetailActivity with the spot id and the
	 * unpaid package path.
	 */
	private void entersDetailOnlyWhenLoggedIn(Activity screen, BaiduMap map, String spotId) {
		map.getInfoWindow().getListener().onInfoWindowClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		SPUtil.putString(ctx, "uId", "13900001010");
		map.getInfoWindow().getListener().onInfoWindowClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(spotId, detail.getStringExtra("FileName"));
		assertEquals("/Android/data/com.brirolin/.lvbl/.unpaid/", detail.getStringExtra("WpaidPath"));
	}

	/**
	 * Needs an activity to have been started; each call consumes the next started intent.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private MainActivity main() {
		// setup() runs the full lifecycle; the helper then waits for the three province markers
		// before returning.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
		AppHost.until(() -> names(map(main), "全国").size() == 3);
		return main;
	}

	/** Taps the province, then its city; waits for the city's spots. */
	private static void showSpots(MainActivity main, String province, String city) {
		BaiduMap map = map(main);
		map.performMarkerClick(marker(map, "全国", province));
		AppHost.until(() -> names(map, "省份").contains(city) && province.equals(text(main, R.id.title)));
		// Tapping a province zooms to level 7.
		assertEquals(7f, map.getMapStatus().zoom, 0);
		map.performMarkerClick(marker(map, "省份", city));
		AppHost.until(() -> !names(map, "info").isEmpty());
	}

	/** Taps the marker; returns the info window's view once it shows. */
	private static View open(BaiduMap map, String kind, String name) {
		// Hiding the window first makes the wait below see the window for this marker, not one
		// left over from an earlier tap.
		map.hideInfoWindow();
		map.performMarkerClick(marker(map, kind, name));
		AppHost.until(() -> map.getInfoWindow() != null);
		// The info window is built from a view, so its fields are read from that view.
		return map.getInfoWindow().getBitmapDescriptor().getView();
	}

	/** Names on the markers of a kind: "全国" provinces, "省份" cities, "info" / "name" spots. */
	private static List<String> names(BaiduMap map, String kind) {
		// Overlays without extra info (the user's own marker) are skipped.
		List<String> names = new ArrayList<String>();
		for (Overlay o : map.getOverlays())
			if (o.getExtraInfo() != null && name(o, kind) != null)
				names.add(name(o, kind));
		return names;
	}

	private static String name(Overlay o, String kind) {
		// For "info" the name comes from the BDMapData under key "info"; for "name" it is a plain
		// string. Any other kind is matched against the "city" extra and returns "cityname": for
		// example, kind "全国" yields province names and "省份" yields city names.
		if (kind.equals("info"))
			return o.getExtraInfo().get("info") == null ? null : ((BDMapData) o.getExtraInfo().get("info")).getName();
		if (kind.equals("name"))
			return o.getExtraInfo().getString("name");
		return kind.equals(o.getExtraInfo().getString("city")) ? o.getExtraInfo().getString("cityname") : null;
	}

	private static Marker marker(BaiduMap map, String kind, String name) {
		for (Overlay o : map.getOverlays())
			if (o.getExtraInfo() != null && name.equals(name(o, kind)))
				return (Marker) o;
		// Fails the test with the marker name that was looked for.
		throw new AssertionError("no marker " + name);
	}

	private static BaiduMap map(Activity a) {
		// Both the main map and the scenic map use this view id.
		return ((MapView) a.findViewById(R.id.mapView_client_raise)).getMap();
	}

	private static String text(Object in, int id) {
		// Takes an Activity or a View, so info window views can be read as well as screens.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return String.valueOf(((TextView) v).getText());
	}
}
