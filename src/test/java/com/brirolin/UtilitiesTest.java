/*
 * Tests broadcast receivers and helper classes one at a time. It covers the download and network
 * receivers as the manifest registers them, the XML parsers for scenic and point files, and
 * language-dependent names in two adapters. It also covers hex escaping, AMR duration counting,
 * the choice of save path, the NLog switch and the stopping of unfinished downloads. Guide
 * packages come from the server's download endpoint through fetch and are unpacked by unpack into
 * the paid folder.
 */
package com.brirolin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Pelmenia.FileManager;
import com.adapter.CityScenicSpotAdapter;
import com.adapter.LaunchUIFragmentAdapter;
import com.bean.DownloadInfo;
import com.bean.GroupBean;
import com.bean.PointBean;
import com.bean.ScenicBean;
import com.bean.ScenicSpotBean;
import com.dorvotia.DownloadReceiver;
import com.dorvotia.NLog;
import com.dorvotia.NetstateReceiver;
import com.lidroid.xutils.DbUtils;
import com.pelvevia.PointsUtil;
import com.pelvevia.ScenicUtil;
import com.utils.Constant;
import com.utils.SPUtil;
import com.utils.String2Byte;
import com.utils.VoiceUtils;
import com.view.ScenicSelection;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Receivers and utilities, with the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	private Application app;

	@Before
	public void setUp() {
		// The application is kept as an Application because the shadow's receiver lookups are made
		// on it.
		app = (Application) AppHost.device(39.9, 116.4);
	}

	@Test
	public void manifestReceiversGetTheirBroadcasts() throws Exception {
		// Broadcasts with this action reach DownloadReceiver, which logs the info extra under its
		// tag; a different action passed straight to onReceive adds no log, so exactly two lines
		// remain.
		Intent dl = new Intent("ebook.download.receiver").putExtra("info", "[{\"sid\":\"101\"}]");
		assertTrue(shadowOf(app).getReceiversForIntent(dl).get(0) instanceof DownloadReceiver);
		app.sendBroadcast(dl);
		app.sendBroadcast(new Intent(dl).putExtra("info", "[]"));
		new DownloadReceiver().onReceive(app, new Intent("other.action").putExtra("info", "x"));
		// Broadcasts are delivered through the main looper, so it is idled before the logs are
		// read.
		AppHost.idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DownloadReceiver");
		assertEquals(2, logs.size());
		assertEquals("[{\"sid\":\"101\"}]", logs.get(0).msg);
		assertEquals("[]", logs.get(1).msg);

		Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(shadowOf(app).getReceiversForIntent(net).get(0) instanceof NetstateReceiver);
		// For the third receiver, the test checks only that it is declared in the manifest.
		assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, com.garnevel.Receiver.class), 0));
	}

	@Test
	public void guidePackageFromServerParses() throws Exception {
		File dir = unpack("101");
		// Constant.CHINESE names the scenic file inside the package; the file holds one spot with
		// its corners, numbers and first video.
		List<ScenicBean> scenic = ScenicUtil.dom(new FileInputStream(new File(dir, Constant.CHINESE)));
		ScenicBean s = scenic.get(0);
		assertEquals(1, scenic.size());
		assertEquals("故宫", s.getName());
		assertEquals("116.3905,39.9235", s.getLeftup());
		assertEquals("116.4035,39.9125", s.getRightdown());
		// beishu, maptype and showpoi are read as integers.
		assertEquals(Arrays.asList(19, 1, 0), Arrays.asList(s.getBeishu(), s.getMaptype(), s.getIsShowPoi()));
		assertEquals("故宫导览", s.getVideos().get(0).getName());
		// The logo and map paths are relative to the unpacked folder.
		assertTrue(new File(dir, s.getLogo()).isFile() && new File(dir, s.getMap()).isFile());

		List<PointBean> points = PointsUtil.dom(new FileInputStream(new File(dir, Constant.CHINESE_POINT)));
		assertEquals(2, points.size());
		PointBean p = points.get(0);
		// Point fields stay strings, and the latitude keeps its six decimals.
		assertEquals(Arrays.asList("1011", "午门", "60", "39.913000"), Arrays.asList(p.getId(), p.getName(), p.getRadius(), p.getLat()));
		assertEquals(2, p.getGrouplist().size());
		GroupBean g = p.getGrouplist().get(1);
		assertEquals("午门·建筑", g.getName());
		assertTrue(new File(dir, g.getImg()).isFile() && new File(dir, g.getSounds()).isFile());
		// a point without pages gets one made of its own name
		assertEquals("太和殿", points.get(1).getGrouplist().get(0).getName());
	}

	@Test
	public void parsersNumbersGroupsAndBadInput() throws Exception {
		// An empty beishu becomes 0, while a value that is not a number throws
		// NumberFormatException.
		ScenicBean s = ScenicUtil.dom(xml("<scenic><beishu><![CDATA[]]></beishu><maptype>2</maptype><showpoi>1</showpoi></scenic>")).get(0);
		assertEquals(Arrays.asList(0, 2, 1), Arrays.asList(s.getBeishu(), s.getMaptype(), s.getIsShowPoi()));
		try {
			ScenicUtil.dom(xml("<scenic><beishu>x</beishu></scenic>"));
			fail();
		} catch (NumberFormatException expected) {
		}
		// Only the last groups element of a point is kept, and a child other than group adds
		// nothing, which leaves one group, g2.
		List<PointBean> pts = PointsUtil.dom(xml("<points><area><point id='7'><name>A</name>"
				+ "<groups><group><name>g1</name></group></groups><groups><group><name>g2</name></group><x/></groups></point></area></points>"));
		assertEquals("7", pts.get(0).getId());
		assertEquals(1, pts.get(0).getGrouplist().size());
		assertEquals("g2", pts.get(0).getGrouplist().get(0).getName());
		assertTrue(PointsUtil.dom(xml("<points>")).isEmpty()); // not the points of the call before
	}

	@Test
	public void languagePicksNameSlotAndFile() throws Exception {
		unpack("101");
		// unpack has just put 101's package in the paid folder, and the detail JSON gives the spot
		// that the selection adapter shows.
		JSONObject detail = new JSONObject(new String(fetch("/client/detail?id=101"), "UTF-8"));
		CityScenicSpotAdapter spots = new CityScenicSpotAdapter(app);
		spots.setData(Arrays.asList(new ScenicSpotBean(detail.getJSONObject("scenic"))));
		LaunchUIFragmentAdapter paid = new LaunchUIFragmentAdapter(app);
		// names and langs pair up by index; the stored LANGUAGE picks the name both adapters show,
		// and 法文 shows the Chinese name.
		String[] names = { "故宫", "The Forbidden City", "故宮", "자금성", "Ciudad Prohibida", "故宫" };
		String[] langs = { "中文", "英文", "日文", "韩文", "西班牙文", "法文" };
		for (int i = 0; i < langs.length; i++) {
			SPUtil.putString(app, "LANGUAGE", langs[i]);
			// The language is the assertion message, so a failure names the language that broke.
			assertEquals(langs[i], names[i], name(spots.getView(0, null, new FrameLayout(app))));
			assertEquals(langs[i], names[i], name(paid.getView(0, null, new FrameLayout(app))));
		}
	}

	@Test
	public void string2ByteEscapesBothWays() throws Exception {
		String raw = "017D5B5D2C2AFF";
		// Each of 7D, 5B, 5D, 2C and 2A becomes 7D followed by 01 to 05 in that order, 01 and FF
		// pass through unchanged, and both replace2 and replace3 undo it.
		String escaped = String2Byte.replace(raw);
		assertEquals("017D017D027D037D047D05FF", escaped);
		assertEquals(raw, String2Byte.replace2(escaped));
		assertEquals(raw, String2Byte.replace3(escaped));
		// Escape pairs are matched only at even offsets, as the two cases below show.
		assertEquals("5B31", String2Byte.replace3("7D0231"));
		assertEquals("7D02", String2Byte.replace3("7D0102")); // unescaped once
		assertEquals("17D021", String2Byte.replace3("17D021")); // bytes 17 D0 21: no escape
		// replace2 drops a 7D09 pair entirely.
		assertEquals("AA", String2Byte.replace2("7D09AA"));
		// An odd final hex digit is ignored, and FF becomes -1 as a signed byte.
		assertArrayEquals(new byte[] { 0x7D, -1 }, String2Byte.hexStringToBytes("7DFF0"));
		File f = File.createTempFile("amr", ".bin");
		write(f, new byte[] { 10, (byte) 0xFF });
		// AmrToHex gives the file's bytes as lowercase hex, and an empty string for a missing
		// file.
		assertEquals("0aff", String2Byte.AmrToHex(f.getPath()));
		assertEquals("", String2Byte.AmrToHex(f.getPath() + ".missing"));
	}

	@Test
	public void amrDurationCountsFramesByRate() throws Exception {
		// 21 frames at 12.2 kbps (32 bytes) and one at 4.75 kbps (13 bytes): 22 x 20 ms, plus (length - 6) / 650
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write("#!AMR\n".getBytes("US-ASCII"));
		for (int i = 0; i < 21; i++)
			b.write(frame(0x3C, 32));
		b.write(frame(0x04, 13));
		File f = File.createTempFile("voice", ".amr");
		write(f, b.toByteArray());
		// The file is 6 + 21 × 32 + 13 = 691 bytes, so 22 × 20 = 440 plus 685 / 650 = 1 gives 441.
		assertEquals(441, VoiceUtils.getAmrDuration(f));
		// a cut last frame still counts, but the end of the file is not read: -1 + 2 x 20
		write(f, Arrays.copyOf(b.toByteArray(), 6 + 32 + 11));
		// This file is 6 + 32 + 11 = 49 bytes, whose remainder term (49 − 6) / 650 is 0.
		assertEquals(39, VoiceUtils.getAmrDuration(f));
		write(f, "#!AMR\n".getBytes("US-ASCII"));
		// A header with no frames gives 0.
		assertEquals(0, VoiceUtils.getAmrDuration(f));
	}

	@Test
	public void saveFilePathFollowsSdCard() {
		String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
		// With the SD card mounted, the path is under external storage and ends in a slash; once
		// the card is removed, it moves to the data directory and has no trailing slash.
		assertEquals(sd + "/com.sampleapp/files/", FileManager.getSaveFilePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		String internal = FileManager.getSaveFilePath();
		assertFalse(internal.startsWith(sd));
		assertEquals(Environment.getDataDirectory().getAbsolutePath() + "/data/com.sampleapp/files", internal);
	}

	@Test
	public void nlogMasterSwitch() {
		Exception e = new Exception("boom");
		try {
			// UI_DEBUG is a static switch shared by every test, so finally sets it back to true.
			NLog.UI_DEBUG = false;
			NLog.e("T7", "hidden", e);
			// When switched off, NLog writes nothing, reports nothing loggable and returns null
			// for a stack trace; when on, it logs and the trace holds the message.
			assertNull(NLog.getStackTraceString(e));
			assertFalse(NLog.isLoggable("T7", Log.ERROR));
			assertTrue(ShadowLog.getLogsForTag("T7").isEmpty());
			NLog.UI_DEBUG = true;
			NLog.w("T7", "shown");
			assertEquals("shown", ShadowLog.getLogsForTag("T7").get(0).msg);
			assertTrue(NLog.getStackTraceString(e).contains("boom"));
		} finally {
			NLog.UI_DEBUG = true;
		}
	}

	@Test
	public void scenicSelectionStopsUnfinishedDownloads() throws Exception {
		DbUtils db = DbUtils.create(app);
		String[] states = { "LOADING", "SUCCESS", "LOADING" };
		for (String st : states) {
			DownloadInfo d = new DownloadInfo();
			d.setState(st);
			db.saveBindingId(d);
		}
		// Setup alone is enough: each LOADING record becomes STOPPED and the SUCCESS record is
		// kept.
		Robolectric.buildActivity(ScenicSelection.class).setup();
		StringBuilder after = new StringBuilder();
		for (DownloadInfo d : db.findAll(DownloadInfo.class))
			after.append(d.getState()).append(' ');
		assertEquals("STOPPED SUCCESS STOPPED ", after.toString());
	}

	private static String name(android.view.View row) {
		return ((TextView) row.findViewById(R.id.scenic_spot_name)).getText().toString();
	}

	private static byte[] frame(int head, int size) {
		// Only the first byte is set, and the rest stays zero.
		byte[] f = new byte[size];
		f[0] = (byte) head;
		return f;
	}

	private static InputStream xml(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("UTF-8"));
	}

	private static void write(File f, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	private static byte[] fetch(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.SERVER_URL + path).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads in 8 KB chunks until read returns no more bytes.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** The spot's package from the server, unpacked where the app keeps bought packages. */
	private static File unpack(String sid) throws IOException {
		// The folder matches the paid path the app reads, under the emulated external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.brirolin/.lvbl/.paid/" + sid);
		dir.mkdirs();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(fetch("/client/download?sid=" + sid)));
		byte[] buf = new byte[8192];
		// Each entry is written to a file of its own name directly under dir.
		for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
			FileOutputStream out = new FileOutputStream(new File(dir, e.getName()));
			for (int n; (n = zip.read(buf)) > 0;)
				out.write(buf, 0, n);
			out.close();
		}
		zip.close();
		return dir;
	}
}
