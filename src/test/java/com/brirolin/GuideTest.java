/*
 * Robolectric tests for the spot detail screen, the automatic guide map and the point explanation
 * player, all fed by packages the app downloads from the server AppHost starts and then unpacks.
 * The helpers chain the way the app does: login signs a test user in over HTTP and stores the uId,
 * detail downloads a spot and opens its screen, guide opens AutomaticGuide from that screen, and
 * pick opens one point's explanation. Media playback runs on ShadowMediaPlayer, and sound
 * registers a duration for a file before a player uses it. Packages end up under the paid or the
 * unpaid folder, depending on whether the user bought the spot.
 */
package com.brirolin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.*;

import com.application.LocationApplication;
import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bean.DownloadInfo;
import com.bean.PointBean;
import com.dorvotia.*;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.utils.*;
import com.view.*;

import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Spot detail, automatic guide, point explanation, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	/**
	 * Folders relative to Contants.getSDPath() where packages of bought and of unbought spots are
	 * unpacked.
	 */
	static final String UNPAID = "/Android/data/com.brirolin/.lvbl/.unpaid/", PAID = "/Android/data/com.brirolin/.lvbl/.paid/";
	Context ctx;
	String uid;

	@Before
	public void device() {
		// The first GPS fix is far from every spot used here, so no point opens until a test moves
		// the device.
		ctx = AppHost.device(35.0, 110.0);
		// players answer calls in a wrong state as a phone does (error state), not silently
		ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
	}

	/** Signs user 13900001030 in on the server, buys the spots, stores the uId as Login does. */
	void login(String... buy) throws Exception {
		// Signs in over plain HTTP instead of through the Login screen; user.u_id from the JSON
		// reply becomes the uId.
		uid = new JSONObject(get("/client/userlogin?phone=13900001030&pwd=t3pass")).getJSONObject("user").getString("u_id");
		// Each argument is a spot id bought for this user; with no arguments nothing is bought.
		for (String s : buy)
			get("/client/buyscenicspot?uid=" + uid + "&scenicspotid=" + s);
		// Stored under the key Login uses, so the screens treat the user as signed in.
		SPUtil.putString(ctx, "uId", uid);
	}

	static String get(String path) throws IOException {
		// Plain HTTP GET to the server; try-with-resources closes the stream, and the body is
		// decoded as UTF-8.
		try (InputStream in = new URL(Constant.SERVER_URL + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The spot's zip fetched through the app's download manager, as MainActivity starts it. */
	void download(String sid) {
		DownloadManager dm = DownloadService.getDownloadManager(ctx);
		// The callbacks do nothing; completion is read from the DownloadInfo state instead.
		dm.addNewDownload(sid, sid, "", Constant.SERVER_URL + "/client/download?sid=" + sid, "", "", 20467899L,
				Contants.getDownLoadSavePath() + sid + ".zip", true, false, new RequestCallBack<File>() {
					public void onSuccess(ResponseInfo<File> r) {}
					public void onFailure(HttpException e, String m) {}
				});
		// The new download is the last entry in the manager's list.
		DownloadInfo info = dm.getDownloadInfo(dm.getDownloadInfoListCount() - 1);
		// Any state other than SUCCESS, failure included, keeps the loop waiting until
		// AppHost.until times out.
		AppHost.until(() -> "SUCCESS".equals(info.getState()));
	}

	static void sound(String file, int ms) {
		// ShadowMediaPlayer plays only sources it has info for; this gives the file a duration in
		// ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Contants.getSDPath() + file), new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	/** The detail screen as the map's info window opens it; waits for the unpacked package. */
	ScenicDetailActivity detail(String sid, boolean fetch) {
		if (fetch)
			download(sid);
		// The unpaid folder is passed even for bought spots; detailOfBoughtSpotShowsPaidPackage
		// shows such a package still lands under PAID.
		Intent i = new Intent().putExtra("FileName", sid).putExtra("WpaidPath", UNPAID);
		ScenicDetailActivity a = Robolectric.buildActivity(ScenicDetailActivity.class, i).setup().get();
		// With a download the screen fills scenic_name once unpacked; without one it ends with the
		// 文件出错 toast.
		AppHost.until(() -> fetch ? text(a, R.id.scenic_name).length() > 0 : "文件出错".equals(ShadowToast.getTextOfLatestToast()));
		return a;
	}

	/** The guide as the detail screen's 导游 button opens it, its map image laid. */
	AutomaticGuide guide(String sid) {
		ScenicDetailActivity d = detail(sid, true);
		// foot_dy starts AutomaticGuide, and the started intent is then built into a real
		// activity.
		d.findViewById(R.id.foot_dy).performClick();
		AutomaticGuide g = Robolectric.buildActivity(AutomaticGuide.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// The overlay is added after the map loads, not during setup, hence the wait.
		AppHost.until(() -> ground(g) != null);
		return g;
	}

	/** Chooses the n-th point from the guide's point list; the explanation it starts. */
	static Intent pick(AutomaticGuide g, int n) {
		// tv_right shows the point list, which is then the latest popup window.
		g.findViewById(R.id.tv_right).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		((ListView) pop.getContentView()).performItemClick(null, n, n);
		// Row n was clicked with position and id both n; the intent it started is the point's
		// explanation.
		return shadowOf(g).getNextStartedActivity();
	}

	static BaiduMap map(AutomaticGuide g) {
		return ((MapView) g.findViewById(R.id.mapView_client_raise)).getMap();
	}

	static GroundOverlay ground(AutomaticGuide g) {
		// The first GroundOverlay on the map, or null before one is added.
		for (Overlay o : map(g).getOverlays())
			if (o instanceof GroundOverlay)
				return (GroundOverlay) o;
		return null;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static LatLng bd(double lat, double lng) {
		// Converts a GPS position to the coordinates the map uses, so expected values match what
		// the app places on the map.
		return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
	}

	static String point(Intent i) {
		// The explanation intent carries the chosen point as a serialized PointBean under
		// pointbean.
		return ((PointBean) i.getSerializableExtra("pointbean")).getName();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's graphics: image files are decoded for real
	public void detailOfBoughtSpotShowsPaidPackage() throws Exception {
		// Spot 101 is bought, so its package must be unpacked under PAID.
		login("101");
		// The detail screen plays this file when it opens; 5000 ms keeps it playing past the 1 s
		// idle below.
		sound(PAID + "101/soundChinese.mp3", 5000);
		ScenicDetailActivity a = detail("101", true);
		assertEquals("故宫", text(a, R.id.scenic_name));
		// Bought, so the Chinese points file is under PAID and nothing was unpacked under UNPAID.
		assertTrue(new File(Contants.getSDPath() + PAID + "101/" + Constant.CHINESE_POINT).exists());
		assertFalse(new File(Contants.getSDPath() + UNPAID + "101").exists());
		assertTrue(text(a, R.id.context).startsWith("明清两代的皇家宫殿"));
		assertNotNull(((ImageView) a.findViewById(R.id.scenic_frontpage_img)).getDrawable());
		// The private mediaPlayer field is read by reflection to check the player's state.
		ShadowMediaPlayer player = shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(a, "mediaPlayer"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The speech button stops the running sound.
		a.findViewById(R.id.speech_explanation_btn).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
		ShadowTelephonyManager phone = shadowOf(a.getSystemService(TelephonyManager.class));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING); // a call ending leaves a stopped sound stopped
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());

		// scenic_spot_btn opens a dialog listing the spot's videos; clicking the first one starts
		// a view intent for its URL.
		a.findViewById(R.id.scenic_spot_btn).performClick();
		ListView videos = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mylistview);
		assertEquals("故宫导览", ((com.bean.VideosBean) videos.getAdapter().getItem(0)).getName());
		videos.performItemClick(null, 0, 0);
		assertEquals("https://video.example.com/gugong.mp4", shadowOf(a).getNextStartedActivity().getDataString());

		// Already bought, so the buy button only shows a toast.
		a.findViewById(R.id.foot_buy).performClick();
		assertEquals("您已经购买", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.foot_dy).performClick();
		// The guide intent carries the paid folder, the map's top-left corner as
		// longitude,latitude, a price and a beishu value from the package.
		Intent dy = shadowOf(a).getNextStartedActivity();
		assertEquals(AutomaticGuide.class.getName(), dy.getComponent().getClassName());
		assertEquals(PAID, dy.getStringExtra("WpaidPath"));
		assertEquals("116.3905,39.9235", dy.getStringExtra("leftup"));
		assertEquals(40.0, dy.getDoubleExtra("price", 0), 0);
		assertEquals(19, dy.getIntExtra("beishu", 0));
		a.findViewById(R.id.foot_set).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A second detail screen, opened only so it can be destroyed while loaded.
		ActivityController<ScenicDetailActivity> c = Robolectric.buildActivity(ScenicDetailActivity.class, a.getIntent()).setup();
		AppHost.until(() -> text(c.get(), R.id.scenic_name).length() > 0);
		c.destroy(); // a call after the screen closed leaves its released player alone
		shadowOf(c.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
	}

	@Test
	public void detailNeedsLoginAndSortsByPurchase() throws Exception {
		// No uId stored yet, so the screen finishes at once and starts Login.
		ScenicDetailActivity a = Robolectric.buildActivity(ScenicDetailActivity.class,
				new Intent().putExtra("FileName", "104").putExtra("WpaidPath", UNPAID)).setup().get();
		assertTrue(a.isFinishing());
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		login();
		// With LANGUAGE set to 英文 the screen reads the English files, hence the English name.
		SPUtil.putString(ctx, "LANGUAGE", "英文");
		// Spot 104 is not bought, so it is unpacked under UNPAID.
		a = detail("104", true);
		assertEquals("Lu Xun's Hometown", text(a, R.id.scenic_name));
		assertTrue(new File(Contants.getSDPath() + UNPAID + "104/" + Constant.ENGLISH).exists());
		assertFalse(new File(Contants.getSDPath() + PAID + "104").exists());
		// Not bought, so the buy button opens ScenicSpotPurchase for this spot id.
		a.findViewById(R.id.foot_buy).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(ScenicSpotPurchase.class.getName(), buy.getComponent().getClassName());
		assertEquals("104", buy.getStringExtra("FileName"));

		// Spot 103 is free, so buying is refused with a toast.
		a = detail("103", true);
		a.findViewById(R.id.foot_buy).performClick();
		assertEquals("该景区是免费的，无需购买", ShadowToast.getTextOfLatestToast());

		a = detail("102", false); // no zip downloaded: the unpacking fails
		// The unpacking failed, so no name was filled in.
		assertEquals("", text(a, R.id.scenic_name));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // compressImage encodes for real
	public void guideLaysMapPointsAndReportsPosition() throws Exception {
		login("101");
		detail("101", true); // both points' ranges widened to 500 m: they overlap at 太和殿
		Path points = Paths.get(Contants.getSDPath() + PAID + "101/" + Constant.CHINESE_POINT);
		// Every radius element in the points file becomes 500, e.g. <radius>80</radius> becomes
		// <radius>500</radius>.
		Files.writeString(points, Files.readString(points).replaceAll("<radius>\\d+</radius>", "<radius>500</radius>"));
		AutomaticGuide g = guide("101");
		assertEquals("故宫", text(g, R.id.scenic_name));
		GroundOverlay ground = ground(g);
		assertNotNull(ground.getImage());
		// The overlay bounds are the package's corners converted like bd(): south-west latitude
		// 39.9125, north-east longitude 116.4035.
		assertEquals(bd(39.9125, 116.3905).latitude, ground.getBounds().southwest.latitude, 1e-9);
		assertEquals(bd(39.9235, 116.4035).longitude, ground.getBounds().northeast.longitude, 1e-9);
		Marker gate = null;
		int n = 0;
		// Only markers carrying extra info are counted as points; the first one found is kept.
		for (Overlay o : map(g).getOverlays())
			if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) {
				n++;
				if (gate == null)
					gate = (Marker) o;
			}
		assertEquals(2, n);
		assertEquals("午门", gate.getExtraInfo().getString("name"));
		assertEquals(bd(39.913, 116.39712).latitude, gate.getPosition().latitude, 1e-9);

		// A marker click shows the info window, and clicking that window starts the explanation
		// for that marker's point.
		map(g).performMarkerClick(gate);
		map(g).getInfoWindow().getListener().onInfoWindowClick();
		Intent open = shadowOf(g).getNextStartedActivity();
		assertEquals("午门", point(open));
		assertEquals(PAID, open.getStringExtra("WpaidPath"));
		// Row 1 of the point list is 太和殿.
		assertEquals("太和殿", point(pick(g, 1)));
		AppHost.moveTo(39.9166, 116.39703); // two fixes inside both ranges open one page once
		AppHost.moveTo(39.9166, 116.39703);
		// The page started is 午门's, and nothing else is queued after it.
		assertEquals("午门", point(shadowOf(g).getNextStartedActivity()));
		assertNull(shadowOf(g).getNextStartedActivity());

		StringBuffer log = new StringBuffer();
		PrintStream out = System.out;
		// System.out is teed so the server's request log can be searched.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				log.append((char) b);
			}
		}, true));
		try {
			AppHost.moveTo(39.95, 116.35);
			LatLng at = bd(39.95, 116.35);
			// The app reports the converted position of the new fix for spot 101 in an
			// updateopenscenicspot POST; the wait ends once the server has logged it.
			AppHost.until(() -> log.indexOf("POST /lybl/client/updateopenscenicspot -> 200 user " + uid + " at 101@" + at.latitude + "," + at.longitude) >= 0);
		} finally {
			System.setOut(out);
		}
		// A second guide, opened so its behaviour after destroy can be checked.
		ActivityController<AutomaticGuide> c = Robolectric.buildActivity(AutomaticGuide.class, g.getIntent()).setup();
		AppHost.until(() -> ground(c.get()) != null);
		c.destroy(); // a closed guide no longer follows the app's location client
		// Restarts the shared location client the destroyed guide used.
		LocationApplication.getInstance().getLocationClient().start();
		AppHost.moveTo(39.96, 116.35);
		// The destroyed guide keeps the latitude of the earlier fix, not that of the 39.96 fix.
		assertEquals(bd(39.95, 116.35).latitude, (double) ReflectionHelpers.getField(c.get(), "latitude"), 1e-9);
		Bitmap photo = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888); // its PNG form is over 1000 KB
		// Seeded random pixels barely compress, so the PNG stays large; compressImage must still
		// return a bitmap 800 wide.
		photo.setPixels(new java.util.Random(1).ints(800 * 800).toArray(), 0, 800, 0, 0, 800, 800);
		assertEquals(800, AutomaticGuide.compressImage(photo).getWidth());
	}

	@Test
	public void guideOpensPointWithinItsRadiusOnce() throws Exception {
		login("101");
		detail("101", true);
		// point 1012 without a radius: it opens only at its very spot
		Path points = Paths.get(Contants.getSDPath() + PAID + "101/" + Constant.CHINESE_POINT);
		Files.writeString(points, Files.readString(points).replace("<radius>80</radius>", ""));
		AutomaticGuide g = guide("101");
		// One metre is about 9.0e-6 degrees here, since 6371000 * pi / 180 is about 111195 m per
		// degree; so 55 * m is about 0.000495 degrees.
		double m = 1 / (6371000 * Math.PI / 180); // degrees of latitude per metre
		// One expected page per fix, null for none: 66 m north of 午门 is out of range and 55 m is
		// in it, so its range lies between those two. At 45 m nothing opens because 午门 is already
		// open. 5 m off 太和殿 is outside its zero range, its exact spot opens it, and 55 m south
		// opens 午门 again after the other point.
		String[] expect = { null, "午门", null, null, "太和殿", "午门" };
		double[][] at = { { 39.913 + 66 * m, 116.39712 }, { 39.913 + 55 * m, 116.39712 }, { 39.913 + 45 * m, 116.39712 },
				{ 39.9166 + 5 * m, 116.39703 }, { 39.9166, 116.39703 }, { 39.913 - 55 * m, 116.39712 } };
		for (int i = 0; i < at.length; i++) {
			AppHost.moveTo(at[i][0], at[i][1]);
			// Extra idle, so work posted by the location callback runs before the check.
			AppHost.idle();
			// null when the fix started no screen.
			Intent open = shadowOf(g).getNextStartedActivity();
			assertEquals("fix " + i, expect[i], open == null ? null : point(open));
		}
	}

	@Test
	public void explanationPlaysPagesInTurn() throws Exception {
		login("101");
		// Point 0 is 午门; its explanation has two pages, each with its own sound file registered
		// below.
		Intent i = pick(guide("101"), 0);
		sound(PAID + "101/g1011_1.mp3", 3000);
		sound(PAID + "101/g1011_2.mp3", 3000);
		ScenicSpotExplanation1 e = Robolectric.buildActivity(ScenicSpotExplanation1.class, i).setup().get();
		assertEquals("午门·历史", text(e, R.id.scenic_name));
		assertTrue(text(e, R.id.pointContent).startsWith("始建于明永乐十八年"));
		ViewGroup dots = e.findViewById(R.id.lay_linear_indicate);
		ViewPager pager = e.findViewById(R.id.vp);
		assertEquals(2, dots.getChildCount());
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(((CheckBox) e.findViewById(R.id.startBtn)).isChecked());
		// The duration shows as /mm:ss, so 3000 ms gives /00:03.
		assertEquals("/00:03", text(e, R.id.txt_time1));
		// After 1.5 s of main-looper time the elapsed time reads 00:01, and the seek bar spans the
		// full 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("00:01", text(e, R.id.txt_time));
		assertEquals(3000, ((SeekBar) e.findViewById(R.id.video_screen)).getMax());

		// At 3.5 s the first 3 s sound has ended, and the pager has moved to page 1 with its own
		// title and text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // first sound ends
		assertEquals(1, pager.getCurrentItem());
		assertEquals("午门·建筑", text(e, R.id.scenic_name));
		assertTrue(text(e, R.id.pointContent).startsWith("平面呈凹字形"));
		// The dot of the current page uses focus_on and the other dot uses focus.
		assertEquals(R.drawable.focus_on, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.focus, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		ShadowMediaPlayer player = shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(e, "player"));
		// The player is started again for the second page's sound.
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertFalse(e.isFinishing());
		// When the last page's sound ends, the screen closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // last sound ends
		assertTrue(e.isFinishing());
	}

	@Test
	public void explanationPlaysOnlyPaidOrFreeSpots() throws Exception {
		// Nothing is bought: 104 is unbought and 103 is free.
		login();
		sound(UNPAID + "104/g1041_1.mp3", 3000);
		ScenicSpotExplanation1 e = Robolectric.buildActivity(ScenicSpotExplanation1.class, pick(guide("104"), 0)).setup().get();
		// For an unbought spot nothing plays, and a dialog offers the purchase.
		assertFalse(((CheckBox) e.findViewById(R.id.startBtn)).isChecked());
		assertEquals("00:00", text(e, R.id.txt_time1));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("购买后可自动讲解", shadowOf(ask).getMessage().toString());
		// The positive button starts ScenicSpotPurchase for spot 104.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		Intent buy = shadowOf(e).getNextStartedActivity();
		assertEquals(ScenicSpotPurchase.class.getName(), buy.getComponent().getClassName());
		assertEquals("104", buy.getStringExtra("FileName"));

		sound(UNPAID + "103/g1031_1.mp3", 3000);
		e = Robolectric.buildActivity(ScenicSpotExplanation1.class, pick(guide("103"), 0)).setup().get();
		// A free spot plays at once, as a bought one does.
		assertTrue(((CheckBox) e.findViewById(R.id.startBtn)).isChecked());
		assertEquals("/00:03", text(e, R.id.txt_time1));

		ActivityController<ScenicSpotExplanation1> c = Robolectric.buildActivity(ScenicSpotExplanation1.class, e.getIntent()).setup();
		c.destroy(); // closed while playing: a later call leaves its released player alone
		ShadowTelephonyManager phone = shadowOf(c.get().getSystemService(TelephonyManager.class));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		SPUtil.putBoolean(ctx, "switchs_jiangjie", false); // auto explanation off: nothing starts
		e = Robolectric.buildActivity(ScenicSpotExplanation1.class, e.getIntent()).setup().get();
		assertFalse(((CheckBox) e.findViewById(R.id.startBtn)).isChecked());
	}
}
