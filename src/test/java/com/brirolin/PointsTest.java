/*
 * Tests buying a spot with points, buying points through the Alipay and WeChat paths, and the
 * my-points screen, against the server at Constant.SERVER_URL. login() signs in over HTTP and
 * stores the returned uId in preferences, which is how the screens see a signed-in user. server()
 * reads balances directly to check what a purchase charged. unpaidPackage() puts a spot's files
 * under the unpaid directory; a successful purchase is expected to copy them under PAID and open
 * the detail screen with that path. click() idles the host after each tap, and started(), toast()
 * and option() poll through AppHost.until for asynchronous results. PayTask.resultStatus is
 * static, so the tests that change it restore "6001" in a finally block.
 */
package com.brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bean.DownloadInfo;
import com.dorvotia.Contants;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.utils.Constant;
import com.utils.SPUtil;
import com.view.IntegralPurchase;
import com.view.IntegralPurchase1;
import com.view.MainActivity;
import com.view.MyIntegralActivity;
import com.view.MyPoints1;
import com.view.PaymentSuccess;
import com.view.ScenicDetailActivity;
import com.view.ScenicSpotPurchase;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Buying a spot with points, buying points (Alipay / WeChat stand-ins), my points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	/**
	 * Paths relative to Contants.getSDPath(); PAID is also the WpaidPath and PointPath value
	 * expected after a paid purchase.
	 */
	static final String LVBL = "/Android/data/com.brirolin/.lvbl/", PAID = LVBL + ".paid/";

	@Test
	public void buySpotWithEnoughPointsThenAlreadyBought() throws Exception {
		Context c = AppHost.device(39.99, 116.27);
		String uid = login(c, "13900001040");
		unpaidPackage("102");
		// A DownloadInfo row for spot 102 must exist beforehand; the purchase marks its
		// Empteystate "yes".
		DownloadInfo info = new DownloadInfo();
		info.setS_id("102");
		DbUtils.create(c).saveBindingId(info);
		ScenicSpotPurchase a = purchaseScreen("102");
		assertEquals("颐和园", text(a, R.id.scen_j_s));
		click(a, R.id.purchase_immediately);
		Intent next = started(a);
		assertEquals(ScenicDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("FileName"));
		assertEquals(PAID, next.getStringExtra("WpaidPath"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Contants.getSDPath() + PAID + "102/scenicChinese.xml").exists());
		assertEquals(PAID, SPUtil.getString(c, "PointPath", ""));
		DownloadInfo row = DbUtils.create(c).findFirst(Selector.from(DownloadInfo.class).where("s_id", "=", "102"));
		assertEquals("yes", row.getEmpteystate());
		// The server balance after the purchase must be 70.
		assertEquals("70", server("/inout/customerinout-t?uid=" + uid).getString("point"));

		// A second purchase is refused with "您已经购买过了", finishes the screen, and leaves the balance
		// at 70.
		click(a, R.id.purchase_immediately);
		toast("您已经购买过了");
		assertTrue(a.isFinishing());
		assertEquals("70", server("/inout/customerinout-t?uid=" + uid).getString("point"));
	}

	@Test
	public void purchaseRefusedWhenSignedOutOrFreeAndTooFewPointsLeadsToBuyingPoints() throws Exception {
		Context c = AppHost.device(34.38, 109.27);
		// This screen is opened before login, so its first purchase asks the user to log in.
		ScenicSpotPurchase a = purchaseScreen("105");
		click(a, R.id.purchase_immediately);
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		String uid = login(c, "13900001041");
		// Spot 103 is free, so the purchase is refused and nothing is started.
		ScenicSpotPurchase free = purchaseScreen("103");
		click(free, R.id.purchase_immediately);
		assertEquals("该景区免费，无需购买!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(free).getNextStartedActivity());

		// Now logged in with too few points (server balance 10), the purchase opens a dialog whose
		// Buy button closes it and opens IntegralPurchase1 for spot 105 with point "40".
		click(a, R.id.purchase_immediately);
		AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.getWindow().findViewById(R.id.Buy).performClick();
		AppHost.idle();
		assertFalse(dlg.isShowing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IntegralPurchase1.class.getName(), next.getComponent().getClassName());
		assertEquals("105", next.getStringExtra("filename"));
		assertEquals("40", next.getStringExtra("point"));
		assertEquals("10", server("/inout/customerinout-t?uid=" + uid).getString("point"));
	}

	@Test
	public void buyPointsForSpotChosenInMyPointsUnpaidByAlipayAndWeChat() throws Exception {
		login(AppHost.device(34.38, 109.27), "13900001041");
		IntegralPurchase1 p = open(IntegralPurchase1.class,
				new Intent().putExtra("filename", "105").putExtra("point", "40"));
		assertEquals("40", text(p, R.id.amount));
		assertEquals("￥40", text(p, R.id.price));
		click(p, R.id.lay_rela_my_point);
		// The my-points row opens MyPoints1 for a result with request code 1; the same intent also
		// appears as the next plain started activity.
		IntentForResult choose = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(1, choose.requestCode);
		assertEquals(choose.intent, shadowOf(p).getNextStartedActivity());
		MyPoints1 m = open(MyPoints1.class, choose.intent);
		// Option 1 offers 60 points; tapping it finishes MyPoints1, and feeding its result back
		// sets amount 60 at ￥50.
		View option = option(m, 1);
		assertEquals("60 积分", text(option, R.id.txt_point));
		option.findViewById(R.id.lay_linear_item).performClick();
		assertTrue(m.isFinishing());
		shadowOf(p).receiveResult(choose.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("60", text(p, R.id.amount));
		assertEquals("￥50", text(p, R.id.price));

		// With the default result status both payment ways fail. The WeChat log carries the price
		// 50, nothing is started, and no paid copy of 105 appears.
		payBothWays(p, "支付失败");
		assertEquals("购买积分赠送20%", text(p, R.id.txt_fan_point));
		assertTrue(ShadowLog.getLogsForTag("IWXAPI").get(0).msg.contains(" 50 sign="));
		assertNull(shadowOf(p).getNextStartedActivity());
		assertFalse(new File(Contants.getSDPath() + PAID + "105").exists());
	}

	@Test
	public void paidAlipayCopiesSpotToPaidAndOpensItsDetail() throws Exception {
		login(AppHost.device(29.99, 120.58), "13900001041");
		unpaidPackage("104");
		IntegralPurchase1 p = open(IntegralPurchase1.class,
				new Intent().putExtra("filename", "104").putExtra("point", "10"));
		// Changed only around the confirm; the finally block restores "6001" even when an
		// assertion fails.
		PayTask.resultStatus = "9000";
		Intent next;
		try {
			click(p, R.id.ConfirmPayment);
			next = started(p);
		} finally {
			PayTask.resultStatus = "6001";
		}
		assertEquals(ScenicDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("104", next.getStringExtra("FileName"));
		assertEquals(PAID, next.getStringExtra("WpaidPath"));
		assertTrue(new File(Contants.getSDPath() + PAID + "104/scenicChinese.xml").exists());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myPointsShowsBalanceRecordsAndRechargesUnpaid() throws Exception {
		String uid = login(AppHost.device(29.99, 120.58), "13900001042");
		// Buying spot 104 on the server first gives the account one record: −20, leaving 80.
		server("/client/buyscenicspot?uid=" + uid + "&scenicspotid=104");
		MyIntegralActivity m = open(MyIntegralActivity.class, new Intent());
		AdapterView<?> records = (AdapterView<?>) m.findViewById(R.id.xfjl);
		AppHost.until(() -> records.getAdapter() != null);
		assertEquals("80", text(m, R.id.mypoints));
		assertEquals(1, records.getAdapter().getCount());
		ViewGroup row = (ViewGroup) records.getAdapter().getView(0, null, records);
		assertEquals("购买景区：鲁迅故里", ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals("-20", ((TextView) row.getChildAt(2)).getText().toString());
		assertEquals("80", ((TextView) row.getChildAt(3)).getText().toString());
		// The records row toggles the list: the first tap shows it, the second hides it.
		click(m, R.id.lay_rela_point_jilu);
		assertEquals(View.VISIBLE, records.getVisibility());
		click(m, R.id.lay_rela_point_jilu);
		assertEquals(View.GONE, records.getVisibility());

		// Option 1 costs 50 yuan; it opens IntegralPurchase for a result, where the my-points row
		// is hidden.
		View option = option(m, 1);
		assertEquals("50 元", text(option, R.id.txt_money));
		option.findViewById(R.id.lay_linear_item).performClick();
		IntentForResult buy = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(IntegralPurchase.class.getName(), buy.intent.getComponent().getClassName());
		IntegralPurchase p = open(IntegralPurchase.class, buy.intent);
		assertEquals("60", text(p, R.id.amount));
		assertEquals("￥50", text(p, R.id.price));
		assertEquals(View.GONE, p.findViewById(R.id.lay_rela_my_point).getVisibility());
		payBothWays(p, "支付失败");
		assertFalse(p.isFinishing());

		PayTask.resultStatus = "9000";
		try {
			click(p, R.id.zfb);
			click(p, R.id.ConfirmPayment);
			// Payment finishes the screen asynchronously, so the test polls; the result code it
			// then sets is 1.
			AppHost.until(p::isFinishing);
		} finally {
			PayTask.resultStatus = "6001";
		}
		assertEquals(1, shadowOf(p).getResultCode());
	}

	@Test
	public void signedOutMyPointsAndRechargeShowTheServersRefusal() throws Exception {
		// No login here, so the server answers "用户不存在" and both payment ways toast "请先登录".
		AppHost.device(39.9, 116.4);
		open(MyIntegralActivity.class, new Intent());
		toast("用户不存在");
		IntegralPurchase p = open(IntegralPurchase.class, new Intent().putExtra("money", 10).putExtra("integral", 10));
		payBothWays(p, "请先登录");
	}

	@Test
	public void paymentSuccessButtons() {
		AppHost.device(39.9, 116.4);
		// Buttons and targets pair by index; each round opens a fresh PaymentSuccess, since every
		// button finishes it.
		int[] buttons = { R.id.returnhomepages, R.id.Viewpoints, R.id.back_btn };
		Class<?>[] targets = { MainActivity.class, MyIntegralActivity.class, MainActivity.class };
		for (int i = 0; i < 3; i++) {
			PaymentSuccess s = open(PaymentSuccess.class, new Intent());
			click(s, buttons[i]);
			assertEquals(targets[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
			assertTrue(s.isFinishing());
		}
		// After the loop, PointPath in preferences equals PAID.
		assertEquals(PAID, SPUtil.getString(RuntimeEnvironment.getApplication(), "PointPath", ""));
	}

	/** Confirms by Alipay (the default), then by WeChat; each ends with the given toast. */
	private static void payBothWays(Activity p, String outcome) {
		// Toasts are reset each round so that toast() waits for this round's message, not the
		// previous one.
		for (int way : new int[] { R.id.zfb, R.id.wx }) {
			ShadowToast.reset();
			click(p, way);
			click(p, R.id.ConfirmPayment);
			toast(outcome);
		}
	}

	private static View option(Activity a, int i) {
		// Waits for the grid's adapter, then builds item i without a recycled view.
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.list_chongzhijilu);
		AppHost.until(() -> grid.getAdapter() != null);
		return grid.getAdapter().getView(i, null, grid);
	}

	private static ScenicSpotPurchase purchaseScreen(String spot) {
		ScenicSpotPurchase a = open(ScenicSpotPurchase.class, new Intent().putExtra("FileName", spot));
		// The price text ends in "积分" only once the server's answer has been shown.
		AppHost.until(() -> text(a, R.id.prices).endsWith("积分"));
		return a;
	}

	private static void unpaidPackage(String spot) throws Exception {
		File dir = new File(Contants.getSDPath() + LVBL + ".unpaid/" + spot);
		dir.mkdirs();
		// A one-element scenicChinese.xml gives the copy into PAID a file that the test can check
		// for.
		new FileWriter(new File(dir, "scenicChinese.xml")).append("<scenic/>").close();
	}

	private static String login(Context c, String phone) throws Exception {
		String uid = server("/client/userlogin?phone=" + phone + "&pwd=t4pass").getJSONObject("user").getString("u_id");
		SPUtil.putString(c, "uId", uid);
		return uid;
	}

	private static JSONObject server(String path) throws Exception {
		// The "\A" delimiter makes the whole response a single token; try-with-resources closes
		// the stream.
		try (Scanner s = new Scanner(new URL(Constant.SERVER_URL + path).openStream(), "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent started(Activity a) {
		Intent[] got = new Intent[1];
		// getNextStartedActivity consumes the intent, so the one found is kept in the array that
		// the lambda can write to.
		AppHost.until(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
		return got[0];
	}

	private static void toast(String text) {
		AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs work the click posted before the caller checks the result.
		AppHost.idle();
	}

	private static String text(Activity a, int id) {
		// Reads from the window's decor view, which holds the screen's views.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
