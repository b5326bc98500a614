/*
 * Exercises the scenic-selection tabs through their real views. open builds ScenicSelection, takes
 * its current tab activity and waits until the list shows the three recommended spots. Helpers
 * pick spinner items, drag views with synthetic touch sequences, read list rows and query the
 * download records stored through DbUtils. Downloads go through the app's DownloadManager and end
 * as zip files under the download save path, and bought packages are unpacked under the paid
 * folder. The sel, tab, lv and mgmt fields are set only by open and manage, so each test calls
 * open, directly or through boughtPackage, before any helper that reads them.
 */
package com.brirolin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adapter.CommonUIFragmentAdapter;
import com.bean.DownloadInfo;
import com.dorvotia.Contants;
import com.dorvotia.DownloadManager;
import com.dorvotia.DownloadRequestCallBack;
import com.dorvotia.DownloadService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.utils.Constant;
import com.utils.DragView;
import com.utils.SPUtil;
import com.view.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Scenic selection, downloading a spot package, download management. */
@RunWith(RobolectricTestRunner.class)
public class SelectionDownloadTest {
	/**
	 * Folder, relative to the SD path, where bought packages are unpacked; the detail intent is
	 * expected to carry this same string.
	 */
	private static final String PAID = "/Android/data/com.brirolin/.lvbl/.paid/";
	private ScenicSelection sel;
	private SelectProvinces1 tab;
	private ListView lv;
	private DownloadManagementScenicSpots mgmt;

	@Before
	public void device() {
		// Runs before each test, so every test starts on a freshly prepared device.
		AppHost.device(39.9, 116.4);
	}

	private void open() {
		sel = Robolectric.buildActivity(ScenicSelection.class).setup().get();
		// ScenicSelection hosts its tabs as child activities; the one shown first is the province
		// tab that holds the list.
		tab = (SelectProvinces1) sel.getCurrentActivity();
		lv = (ListView) tab.findViewById(R.id.country_lvcountry_scenic);
		expect("故宫", "西湖", "秦始皇兵马俑"); // the recommended spots
	}

	private void expect(String... want) {
		// Visible rows are compared in order, so extra, missing or reordered spots keep the wait
		// going.
		AppHost.until(() -> names(lv).equals(Arrays.asList(want)));
	}

	private static List<String> names(ListView l) {
		List<String> n = new ArrayList<>();
		// Only attached child views are read, that is the rows laid out on screen, not the
		// adapter's full data.
		for (int i = 0; i < l.getChildCount(); i++)
			n.add(text(l.getChildAt(i), R.id.scenic_spot_name));
		return n;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String started() {
		// Reads the application's queue of started activities; when nothing was started the result
		// is null and getComponent throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private void pick(int spinner, String item) {
		Spinner s = (Spinner) tab.findViewById(spinner);
		// getPosition finds the item's index in the adapter, and false turns off the selection
		// animation.
		s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(item), false); // as a tap does (one selection event)
		// Lets the tab react to the selection before the caller checks the list.
		AppHost.idle();
	}

	private TextView btn(int row) {
		return (TextView) lv.getChildAt(row).findViewById(R.id.download);
	}

	private static DownloadInfo record(String sid) throws Exception {
		// A new DbUtils is created on each call; the first record with that s_id is returned, or
		// null when there is none, which the deletion checks rely on.
		return DbUtils.create(RuntimeEnvironment.getApplication())
				.findFirst(Selector.from(DownloadInfo.class).where("s_id", "=", sid));
	}

	private static File sd(String path) {
		return new File(Contants.getSDPath() + path);
	}

	private static File zip(String sid) {
		return new File(Contants.getDownLoadSavePath() + sid + ".zip");
	}

	/** Opens the download-management tab; list 0 = purchased packages, 1 = all downloads. */
	private void manage() {
		// RadioButton1 switches the host to the management tab; the current activity is read after
		// idling so that it is the newly shown one.
		sel.findViewById(R.id.RadioButton1).performClick();
		AppHost.idle();
		mgmt = (DownloadManagementScenicSpots) sel.getCurrentActivity();
	}

	private ListView list(int i) {
		// Child i of the main container holds list i, and both lists share the same id, so the id
		// alone cannot tell them apart.
		return (ListView) ((ViewGroup) mgmt.findViewById(R.id.main)).getChildAt(i).findViewById(R.id.wff_listview);
	}

	@Test
	public void selectionFiltersSearchesRefreshesAndOpensTheMap() {
		open();
		TextView map = (TextView) sel.findViewById(R.id.tv_right);
		assertEquals("地图模式", map.getText().toString());
		map.performClick();
		// Map mode before any province is chosen only toasts.
		assertEquals("请先选择省市", toast());
		// A province narrows the list to its spots and a city narrows it further; once a city is
		// chosen, map mode starts the Baidu map screen.
		pick(R.id.select_provinces, "浙江");
		expect("西湖", "鲁迅故里");
		pick(R.id.select_city, "杭州市");
		expect("西湖");
		map.performClick();
		assertEquals(ScenicAreaBaiduMapActivity.class.getName(), started());

		EditText key = (EditText) tab.findViewById(R.id.editext);
		// An empty keyword is refused with a toast.
		tab.findViewById(R.id.search).performClick();
		assertEquals("搜索字段不能为空", toast());
		key.setText("兵马俑");
		tab.findViewById(R.id.search).performClick();
		expect("秦始皇兵马俑");

		// With the keyword cleared, pulling the list down restores the three recommended spots.
		key.setText("");
		drag(lv, 0, 300); // pull down to refresh
		expect("故宫", "西湖", "秦始皇兵马俑");
	}

	@Test
	public void mapModeNeedsSpotsAndNoKeyword() {
		open();
		pick(R.id.select_provinces, "河北");
		// 河北 yields an empty list, so the empty view shows and map mode answers with a toast
		// instead of opening.
		AppHost.until(() -> tab.findViewById(R.id.txt_empty).isShown());
		TextView map = (TextView) sel.findViewById(R.id.tv_right);
		map.performClick();
		assertEquals("未发现景区的踪迹", toast());
		EditText key = (EditText) tab.findViewById(R.id.editext);
		// Any keyword in the search box disables map mode, and clearing the box enables it again.
		key.setText("西");
		assertFalse(map.isEnabled());
		key.setText("");
		assertTrue(map.isEnabled());
	}

	@Test
	public void downloadFromTheListSavesTheZipAndMarksTheRow() throws Exception {
		open();
		// Row 1 is 西湖 (sid 103) in the recommended order 故宫, 西湖, 秦始皇兵马俑.
		assertEquals("下载", btn(1).getText().toString());
		btn(1).performClick();
		assertEquals("下载中......", toast());
		// The record turns SUCCESS when the download ends; its file length and progress must then
		// both equal the zip's size on disk.
		AppHost.until(() -> "SUCCESS".equals(record("103").getState()));
		DownloadInfo d = record("103");
		assertEquals("西湖", d.getFileName());
		assertTrue(zip("103").length() > 0);
		assertEquals(zip("103").length(), d.getFileLength());
		assertEquals(zip("103").length(), d.getProgress());
		// The row shows 已下载 only after the list rebinds, so the test waits for it, and row 0 keeps
		// its download label.
		AppHost.until(() -> "已下载".equals(btn(1).getText().toString()) && btn(1).isShown());
		assertEquals("下载", btn(0).getText().toString());
		// A second tap on a finished row only toasts and adds no record, so the table keeps
		// exactly one entry.
		btn(1).performClick();
		assertEquals("已经下载过了！", toast());
		assertEquals(1, DbUtils.create(sel).findAll(DownloadInfo.class).size());
	}

	@Test
	public void noNetworkOrAFailedDownloadLeavesNoRecord() throws Exception {
		open();
		// With no active network, a tap on a row is refused with a toast and the download button
		// stays shown.
		shadowOf((ConnectivityManager) sel.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		btn(1).performClick();
		assertEquals("请开启网络", toast());
		assertTrue(btn(1).isShown());
		// The download for 999 is expected to fail, after which neither the manager's list nor the
		// database keeps an entry.
		DownloadManager dm = download("999");
		AppHost.until(() -> "下载失败".equals(toast()));
		assertEquals(0, dm.getDownloadInfoListCount());
		assertTrue(DbUtils.create(sel).findAll(DownloadInfo.class).isEmpty());
	}

	/** Starts a spot's download through the app's download manager and callback. */
	private static DownloadManager download(String sid) {
		// The manager comes from DownloadService for the application context.
		DownloadManager dm = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
		// The URL asks the server's download endpoint for this sid, and the target is the zip path
		// the tests check; the callback hooks stay empty because the tests watch the database
		// record instead.
		dm.addNewDownload(sid, sid, "/upload/logo" + sid + ".png", Constant.SERVER_URL + "/client/download?sid=" + sid,
				"西湖", "", 1, zip(sid).getPath(), true, false, new DownloadRequestCallBack(
						RuntimeEnvironment.getApplication(), dm, sid, new DownloadRequestCallBack.SuccessCallback() {
							public void startCallback() { }
							public void downloadingCallback() { }
							public void successCallback() { }
							public void failureCallback() { }
						}));
		return dm;
	}

	/** 西湖's package downloaded and unpacked as bought (as the detail screen does), then management opened. */
	private void boughtPackage() throws Exception {
		// The download finishes before open, so the selection screen starts with the SUCCESS
		// record already stored.
		download("103");
		AppHost.until(() -> "SUCCESS".equals(record("103").getState()));
		open();
		// A one-slot array lets the anonymous callback set a flag the wait can read, since inner
		// classes and lambdas can only capture effectively final locals.
		boolean[] done = new boolean[1];
		// Unpacks the zip into the paid folder for sid 103, with a loading dialog, the same way a
		// purchase does.
		new ZipExtractorTask(zip("103").getPath(), sd(PAID + "103").getPath(), sel, true,
				CustomDialog.createLoadingDialog(sel, ""), new ZipExtractorTask.ResultCallback() {
					public void resultSuccess() { done[0] = true; }
					public void resultFail() { }
				}).execute();
		AppHost.until(() -> done[0]);
		manage();
	}

	@Test
	public void managementListsPurchasesAndDownloadsAndDeletesAPackage() throws Exception {
		boughtPackage();
		ListView bought = list(0);
		// The purchases list shows the bought package; entering it starts the detail screen with
		// the sid and the paid folder as extras.
		assertEquals("[西湖]", names(bought).toString());
		bought.getChildAt(0).findViewById(R.id.come_into).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("103", detail.getStringExtra("FileName"));
		assertEquals(PAID, detail.getStringExtra("WpaidPath"));

		// layout2 switches the tab to the all-downloads list.
		mgmt.findViewById(R.id.layout2).performClick();
		AppHost.idle();
		ListView all = list(1);
		View row = all.getChildAt(0);
		assertEquals("[西湖]", names(all).toString());
		assertEquals("进入", text(row, R.id.come_into));
		assertTrue(row.findViewById(R.id.come_into).isShown());
		assertFalse(row.findViewById(R.id.pb_progressbar).isShown());
		// Without a stored uId the row opens Login; once one is stored, the same tap starts a
		// screen carrying the sid.
		row.findViewById(R.id.lay_rela_into).performClick();
		assertEquals(Login.class.getName(), started());
		SPUtil.putString(sel, "uId", "1");
		row.findViewById(R.id.lay_rela_into).performClick();
		assertEquals("103", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("FileName"));

		// Deleting the row removes the record, the zip and the unpacked folder, and empties both
		// lists.
		delete(row);
		assertNull(record("103"));
		assertFalse(zip("103").exists());
		assertFalse(sd(PAID + "103").exists());
		assertEquals(0, all.getChildCount());
		assertEquals(0, bought.getAdapter().getCount());
	}

	@Test
	public void deletingAPurchaseRemovesItsRecordZipAndFolders() throws Exception {
		boughtPackage();
		// An unpaid folder for the same sid is made as well, so the check shows that deleting
		// removes it too.
		sd("/Android/data/com.brirolin/.lvbl/.unpaid/103").mkdirs();
		delete(list(0).getChildAt(0));
		assertNull(record("103"));
		assertFalse(zip("103").exists());
		assertFalse(sd(PAID + "103").exists());
		assertFalse(sd("/Android/data/com.brirolin/.lvbl/.unpaid/103").exists());
		assertEquals(0, list(0).getChildCount());
	}

	@Test
	public void anInterruptedDownloadIsStoppedAndShowsItsProgress() throws Exception {
		// A record left LOADING at 512000 of 2048000 bytes stands for a download that was cut off;
		// opening the selection screen marks it STOPPED.
		DownloadInfo d = new DownloadInfo();
		d.setS_id("103");
		d.setFileName("西湖");
		d.setState("LOADING");
		d.setFileLength(2048000);
		d.setProgress(512000);
		DbUtils.create(RuntimeEnvironment.getApplication()).saveBindingId(d);
		open();
		assertEquals("STOPPED", record("103").getState());
		assertFalse(btn(1).isShown());
		// While stopped, row 1 hides its download button and row 0 still shows its own.
		assertTrue(btn(0).isShown());
		manage();
		mgmt.findViewById(R.id.layout2).performClick();
		AppHost.idle();
		View row = list(1).getChildAt(0);
		// Progress is 512000 / 2048000 = 25%; the bar is shown and the enter button is hidden.
		assertEquals("25%", text(row, R.id.jd));
		assertTrue(row.findViewById(R.id.pb_progressbar).isShown());
		assertFalse(row.findViewById(R.id.come_into).isShown());
	}

	@Test
	public void allDownloadsRowsBindWithoutRedrawAndARecycledRowDeletesItsOwnEntry() throws Exception {
		// Two finished records, 101 then 103, are saved straight into the database.
		for (String sid : new String[] { "101", "103" }) {
			DownloadInfo d = new DownloadInfo();
			d.setS_id(sid);
			d.setState("SUCCESS");
			DbUtils.create(RuntimeEnvironment.getApplication()).saveBindingId(d);
		}
		// The adapter is built directly on the application, so its rows can be created without a
		// list view.
		CommonUIFragmentAdapter a = new CommonUIFragmentAdapter(RuntimeEnvironment.getApplication());
		int[] changes = new int[1];
		a.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() { changes[0]++; }
		});
		View row = a.getView(1, a.getView(0, null, null), null); // row 0's view recycled for row 1
		// Binding row 1 into row 0's view must not notify observers, so the change count stays 0.
		assertEquals(0, changes[0]);
		((DragView) row.findViewById(R.id.dragView)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertNull(record("103"));
		assertNotNull(record("101"));
	}

	/** Swipes the row open, taps the revealed delete and confirms. */
	private static void delete(View row) {
		DragView dv = (DragView) row.findViewById(R.id.dragView);
		drag(dv, -200, 0);
		// After the swipe, the second child is shifted left by exactly the first child's width,
		// within one pixel, which uncovers the delete button.
		assertEquals(-dv.getChildAt(0).getWidth(), dv.getChildAt(1).getTranslationX(), 1);
		dv.getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	private static void drag(View v, float dx, float dy) {
		// Presses at (300, 20), then moves four times a quarter of the way each and releases at
		// the end point at 50 ms; for example, dx -200 moves x through 250, 200, 150 and 100.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 300 + dx * i / 4, 20 + dy * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300 + dx, 20 + dy, 0));
		// Half a second of main-looper time lets work posted by the gesture run before the caller
		// checks anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
