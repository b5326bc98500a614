/*
 * Drives the settings screen and the screens it opens against the app's server. login fetches a
 * user from the login endpoint and stores its phone and id. SettingActivity then shows the
 * account, starts its sub-screens and sets the language through a popup list. Feedback is sent
 * with real down and up touch events, and the posted text is checked in what the run prints to
 * standard output. Info pages are checked for the URL their WebView loads and, by fetching that
 * URL, for the page the server returns.
 */
package com.brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.utils.Constant;
import com.utils.SPUtil;
import com.view.AboutUs;
import com.view.CompanyProfile;
import com.view.FeedbackActivity;
import com.view.Login;
import com.view.MainActivity;
import com.view.MyIntegralActivity;
import com.view.QQProtocol;
import com.view.ScenicSelection;
import com.view.SettingActivity;
import com.view.UserProtocol;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Settings, share, feedback, info pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context ctx;

	@Before
	public void device() {
		// ctx is the context returned by the device setup, used here for preferences and strings.
		ctx = AppHost.device(30.25, 120.16);
	}

	/** Logged in, the screen shows the account, its buttons open their screens, English is set
	 * through the server and kept for the app, sign out forgets the user. */
	@Test
	public void settingsShowAccountOpenScreensSetLanguageAndSignOut() throws Exception {
		login("13900001060", "t6pass");
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("当前登录账号：13900001060", text(s, R.id.login_btn));
		assertEquals(View.VISIBLE, s.findViewById(R.id.sign_out).getVisibility());
		// buttons and screens pair up by index, so both arrays must keep the same length and
		// order.
		int[] buttons = { R.id.My_points, R.id.scenic_area_selection, R.id.using_feedback, R.id.about_us,
				R.id.company_profile, R.id.user_protocol, R.id.qq_protocol };
		Class<?>[] screens = { MyIntegralActivity.class, ScenicSelection.class, FeedbackActivity.class, AboutUs.class,
				CompanyProfile.class, UserProtocol.class, QQProtocol.class };
		for (int i = 0; i < buttons.length; i++) {
			s.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		}

		// Choosing index 1 closes the screen and restarts MainActivity with CLEAR_TOP; it also
		// stores 英文 and switches the resources' locale to en.
		chooseLanguage(s, 1);
		AppHost.until(s::isFinishing);
		assertEquals("语言设置成功", ShadowToast.getTextOfLatestToast());
		Intent main = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("英文", SPUtil.getString(ctx, "LANGUAGE", ""));
		assertEquals("en", s.getResources().getConfiguration().locale.getLanguage());
		// A fresh login shows that the server kept the language for the user.
		assertEquals("英文", login("13900001060", "t6pass").optString("u_language"));

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Signing out stores an empty uId rather than removing it, and closes the screen.
		again.findViewById(R.id.sign_out).performClick();
		assertEquals("", SPUtil.getString(ctx, "uId", null));
		assertTrue(again.isFinishing());
	}

	/** Without a login, points and language ask for it; the switches are kept; a user the
	 * server doesn't know gets its refusal and nothing is stored. */
	@Test
	public void settingsWithoutKnownLoginRefuseAndKeepSwitches() {
		// No uId is stored here, so the login button shows the login label and sign out stays
		// gone.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(ctx.getString(R.string.login), text(s, R.id.login_btn));
		assertEquals(View.GONE, s.findViewById(R.id.sign_out).getVisibility());
		s.findViewById(R.id.My_points).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Choosing a language without a login only toasts and starts nothing.
		chooseLanguage(s, 2);
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		s.findViewById(R.id.login_btn).performClick();
		assertEquals(Login.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		// The explanation switch starts on and stays off in a new screen after one tap, while
		// message push stays on.
		ToggleButton explain = s.findViewById(R.id.choose_explain);
		assertTrue(explain.isChecked());
		explain.performClick();
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.choose_explain)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.message_push)).isChecked());

		// An unknown uId reaches the server, whose refusal is toasted; the screen stays open and
		// no language is stored.
		SPUtil.putString(ctx, "uId", "999999");
		chooseLanguage(again, 3);
		AppHost.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		assertEquals("", SPUtil.getString(ctx, "LANGUAGE", ""));
	}

	/** A platform of the share dialog gets the app's title, text and URL, and the share completes. */
	@Test
	public void shareSendsAppTitleTextAndUrlToThePlatform() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The weixin button opens the share dialog, and its lay_rela_qq row shares and closes the
		// dialog.
		s.findViewById(R.id.weixin).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.lay_rela_qq).performClick();
		AppHost.idle();
		assertFalse(d.isShowing());
		// The share is seen as a single ShareSDK log line that joins platform, title, text, URL
		// and a last field that is null here.
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
		assertEquals(1, shared.size());
		assertEquals("share on QQ: 旅游伴侣 | 旅游伴侣伴您旅行,给您一个舒心放松的旅途 | "
				+ "http://www.tour-app.example/ | null", shared.get(0).msg);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** One tap sends the checked reasons (a box checked twice is dropped) and the text to the server
	 * once, which thanks; an empty feedback gets the server's refusal. */
	@Test
	public void feedbackPostsCheckedReasonsAndText() throws Exception {
		// The stored uId t6 is what the posted line starts with.
		SPUtil.putString(ctx, "uId", "t6");
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// download_failure is tapped twice so it ends unchecked, which leaves only download_slow
		// and flash_back checked.
		for (int id : new int[] { R.id.download_slow, R.id.download_failure, R.id.download_failure, R.id.flash_back })
			f.findViewById(id).performClick();
		((EditText) f.findViewById(R.id.other_reasons)).setText("讲解太短");
		((EditText) f.findViewById(R.id.contact_information)).setText("13900001061");
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Standard output is captured because the post is checked in it; finally restores it even
		// when the wait fails.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			submit(f);
			AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
			Thread.sleep(500); // a second post, were there one, reaches the server by then
		} finally {
			System.setOut(out);
		}
		assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
		// The expected message joins the labels of the checked boxes and the other-reasons text
		// with no separator.
		String msg = text(f, R.id.download_slow_text) + text(f, R.id.flash_back_text) + "讲解太短";
		String sent = log.toString("UTF-8");
		// Splitting on the quoted line with limit -1 gives one more piece than there are matches,
		// so subtracting one counts the posts, and exactly one must appear.
		assertEquals(sent, 1, sent.split(java.util.regex.Pattern.quote(": t6 | " + msg + " | 讲解太短 | 13900001061"), -1).length - 1);

		// A fresh screen with nothing checked or typed gets the server's refusal for empty
		// content.
		FeedbackActivity empty = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		submit(empty);
		AppHost.until(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Each info page loads its aboutus type, which the server answers with its page; without a
	 * network AboutUs and UserProtocol say so and load nothing. */
	@Test
	public void infoPagesLoadTheirServerPage() throws Exception {
		// pages, names and heads pair up by index, and page i must load aboutus type i + 1; for
		// example, UserProtocol, the third, loads type 3.
		List<Class<? extends Activity>> pages = List.of(AboutUs.class, CompanyProfile.class, UserProtocol.class,
				QQProtocol.class);
		int[] names = { R.string.g_y_w_m, R.string.g_s_g_k, R.string.y_h_x_y, R.string.j_l_q };
		String[] heads = { "关于我们", "公司简介", "用户协议", "QQ群" };
		for (int i = 0; i < 4; i++) {
			Activity a = Robolectric.buildActivity(pages.get(i)).setup().get();
			assertEquals(ctx.getString(names[i]), text(a, R.id.title));
			String url = shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadedUrl();
			assertEquals(Constant.SERVER_URL + "/client/aboutus?type=" + (i + 1), url);
			assertTrue(fetch(url).contains("<h3>" + heads[i] + "</h3>"));
		}
		// With no active network, only AboutUs and UserProtocol are checked: each loads no URL and
		// shows a toast.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Class<? extends Activity> page : List.of(AboutUs.class, UserProtocol.class)) {
			Activity a = Robolectric.buildActivity(page).setup().get();
			assertNull(shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadedUrl());
			assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Signs in at the server and stores the user as Login does. */
	private JSONObject login(String phone, String pwd) throws Exception {
		// Phone and password go into the query unencoded, and the user's u_id becomes the stored
		// uId.
		JSONObject user = new JSONObject(fetch(Constant.SERVER_URL + "/client/userlogin?phone=" + phone + "&pwd=" + pwd))
				.getJSONObject("user");
		SPUtil.putString(ctx, "PHONE", phone);
		SPUtil.putString(ctx, "uId", user.getString("u_id"));
		return user;
	}

	private static void chooseLanguage(SettingActivity s, int index) {
		s.findViewById(R.id.language_selection).performClick();
		// The popup's content view is the list, and performItemClick passes the index as both
		// position and id.
		ListView list = (ListView) shadowOf(s.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, index, index);
	}

	/** Taps as a user does: down, then up. */
	private static void submit(Activity a) {
		// A down and up pair is sent instead of performClick, so the button's touch handling runs
		// as it would for a finger.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			a.findViewById(R.id.tv_right).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		try (java.io.InputStream in = c.getInputStream()) {
			// The body is decoded as UTF-8, and try-with-resources closes the stream even when
			// reading fails.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
