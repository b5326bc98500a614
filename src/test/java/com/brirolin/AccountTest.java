/*
 * Robolectric tests that drive the Login, Register, SetPassword and ForgetPassword screens against
 * the server AppHost starts. They check toasts, field errors, the intents the screens start, and
 * the values SPUtil stores. Clicks that reach the server go through clickAndWait, because the
 * replies arrive on other threads and only take effect once the main looper runs. Register screens
 * that request codes are collected so the teardown can cancel their countdown timers, and SMS
 * codes are read from what the server prints to System.out.
 */
package com.brirolin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.utils.SPUtil;
import com.view.ForgetPassword;
import com.view.Login;
import com.view.Register;
import com.view.SetPassword;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgotten password, and the input rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Expected message for a password that is not 6-20 letters, digits or underscores, shown by
	 * the Login toast and by the SetPassword field errors.
	 */
	private static final String BAD_PWD = "密码只能是6-20位字母、数字或下划线";
	/**
	 * Each Register screen whose code request may have started a countdown; smsCode fills the list
	 * and stopCountdowns cancels their timers.
	 */
	private final List<Register> registers = new ArrayList<>();

	@Before
	public void device() {
		// Runs before each test, so every test starts with the server up and a GPS fix at this
		// position.
		AppHost.device(30.25, 120.16);
	}

	@After
	public void stopCountdowns() throws Exception {
		// The countdown timer is a private field read by reflection; a Timer left running would
		// keep ticking after its test ends.
		Field f = Register.class.getDeclaredField("timer");
		f.setAccessible(true);
		for (Register r : registers)
			if (f.get(r) != null)
				((Timer) f.get(r)).cancel();
	}

	@Test
	public void loginStoresUserAndRemembersPassword() {
		// 13800138000 is an account the server knows; serverRefusals gets 密码错误 for it with a wrong
		// password.
		Login l = login(open(Login.class, null), "13800138000", "abc123");
		assertTrue(l.isFinishing());
		assertFalse(sp("uId").isEmpty());
		assertEquals("13800138000", sp("PHONE"));
		assertEquals("abc123", sp("PASSWORD"));
		// No log line may contain the password.
		for (ShadowLog.LogItem i : ShadowLog.getLogs())
			assertFalse(i.msg, i.msg.contains("abc123"));
		// A fresh Login screen fills both fields from the stored phone and password.
		Login again = open(Login.class, null);
		assertEquals("13800138000", text(again, R.id.login_edt));
		assertEquals("abc123", text(again, R.id.password_edt));
		// Remember is on after the first login, so one click turns it off and the successful
		// sign-in stores an empty password.
		again.findViewById(R.id.lay_linear_btn_remember).performClick();
		clickAndWait(again, R.id.login_btn);
		assertTrue(again.isFinishing());
		assertEquals("", sp("PASSWORD"));
		// With no password stored, the next Login screen leaves its password field empty.
		assertEquals("", text(open(Login.class, null), R.id.password_edt));
	}

	@Test
	public void qqAndWechatSignIn() {
		// The first sign-in through txt_btn_qq creates a user and stores its uId.
		clickAndWait(open(Login.class, null), R.id.txt_btn_qq);
		String qq = sp("uId");
		assertFalse(qq.isEmpty());
		Login l = open(Login.class, null);
		// The same button again gives the same user, so uId is unchanged.
		clickAndWait(l, R.id.txt_btn_qq);
		assertTrue(l.isFinishing());
		assertEquals(qq, sp("uId"));
		// txt_btn_wx gives a user id different from the txt_btn_qq one.
		clickAndWait(open(Login.class, null), R.id.txt_btn_wx);
		assertFalse(sp("uId").isEmpty());
		assertNotEquals(qq, sp("uId"));
	}

	@Test
	public void registerWithSmsCode() {
		Login l = open(Login.class, null);
		l.findViewById(R.id.register).performClick();
		Register r = next(l, Register.class);
		// Each test uses its own phone number, because the server and the accounts it creates live
		// for the whole JVM.
		String code = smsCode(r, "13900001051");
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// During the countdown the code button is not clickable and shows the seconds left.
		assertFalse(r.findViewById(R.id.registered_edt).isClickable());
		// Waits until the button reads like 等待:57s, so the countdown has started ticking on the
		// main looper.
		AppHost.until(() -> text(r, R.id.registered_edt).matches("等待:5[0-8]s"));
		type(r, R.id.registered_ma, code);
		clickAndWait(r, R.id.next_btn);
		assertTrue(r.isFinishing());
		SetPassword s = next(r, SetPassword.class);
		type(s, R.id.enter_password, "pw_1051");
		type(s, R.id.repeat_input_password, "pw_1051");
		// The server logs every request; a POST to useregister with status 200 shows the
		// registration reached it.
		assertTrue(printed(() -> clickAndWait(s, R.id.complete)).contains("POST /lybl/client/useregister -> 200"));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// SetPassword returns to Login, where the new account signs in with the password just set.
		assertTrue(login(next(s, Login.class), "13900001051", "pw_1051").isFinishing());
		assertFalse(sp("uId").isEmpty());
	}

	@Test
	public void forgottenPasswordIsReset() {
		Login l = open(Login.class, null);
		l.findViewById(R.id.forget_password).performClick();
		Register r = next(l, Register.class);
		// The forgotten-password flow reuses the Register screen with its own title.
		assertEquals("忘记密码", text(r, R.id.title));
		type(r, R.id.registered_ma, smsCode(r, "13900001059"));
		clickAndWait(r, R.id.next_btn);
		assertTrue(r.isFinishing());
		SetPassword s = next(r, SetPassword.class);
		type(s, R.id.enter_password, "new_pw59");
		type(s, R.id.repeat_input_password, "new_pw59");
		// The reset goes to userfindpwd instead of useregister.
		assertTrue(printed(() -> clickAndWait(s, R.id.complete)).contains("POST /lybl/client/userfindpwd -> 200"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login(next(s, Login.class), "13900001059", "new_pw59").isFinishing());
		// ForgetPassword's next button leads straight to SetPassword; next asserts the started
		// class.
		ForgetPassword f = open(ForgetPassword.class, null);
		f.findViewById(R.id.next_btn).performClick();
		next(f, SetPassword.class);
	}

	@Test
	public void inputChecks() {
		Login l = open(Login.class, null);
		// Each click stops at the first failing check, in the order empty phone, phone format,
		// empty password, password format.
		toast(l, R.id.login_btn, "手机号不能为空");
		// Fails the phone rule because the second digit is 2.
		type(l, R.id.login_edt, "12345678901");
		toast(l, R.id.login_btn, "手机号格式不正确");
		type(l, R.id.login_edt, "13900001058");
		toast(l, R.id.login_btn, "密码不能为空");
		// The hyphen is outside letters, digits and underscore, so the password rule fails.
		type(l, R.id.password_edt, "abc-123");
		toast(l, R.id.login_btn, BAD_PWD);
		assertFalse(l.isFinishing());

		Register r = open(Register.class, null);
		// The code button with an empty phone sets an error on the phone field, while next_btn
		// shows a toast.
		r.findViewById(R.id.registered_edt).performClick();
		assertEquals("手机号不能为空", error(r, R.id.account_number));
		toast(r, R.id.next_btn, "手机号不能为空");
		// Ten digits starting with 2 fail the phone rule.
		type(r, R.id.account_number, "2390000105");
		toast(r, R.id.next_btn, "手机号格式不正确");
		type(r, R.id.account_number, "13900001058");
		toast(r, R.id.next_btn, "验证码不能为空");

		// SetPassword is opened directly, with the phone extra it is given after a code check.
		SetPassword s = open(SetPassword.class, new Intent().putExtra("phone", "13900001058"));
		// SetPassword reports through setError, fully checking the first field before the second.
		s.findViewById(R.id.complete).performClick();
		assertEquals("密码不能为空", error(s, R.id.enter_password));
		// Five characters, one below the minimum length.
		type(s, R.id.enter_password, "12345");
		s.findViewById(R.id.complete).performClick();
		assertEquals(BAD_PWD, error(s, R.id.enter_password));
		type(s, R.id.enter_password, "pw_1058");
		s.findViewById(R.id.complete).performClick();
		assertEquals("密码不能为空", error(s, R.id.repeat_input_password));
		type(s, R.id.repeat_input_password, "pw-1058");
		s.findViewById(R.id.complete).performClick();
		assertEquals(BAD_PWD, error(s, R.id.repeat_input_password));
		// Both passwords are valid but differ, so only the match check can fail.
		type(s, R.id.repeat_input_password, "pw_1059");
		s.findViewById(R.id.complete).performClick();
		assertEquals("两次密码不一致", error(s, R.id.repeat_input_password));
		// Runs pending main-thread work, so a request or screen started by mistake would show up
		// before the final asserts.
		AppHost.idle();
		assertFalse(s.isFinishing());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void serverRefusals() {
		// Known phone with a wrong password.
		login(open(Login.class, null), "13800138000", "wrong_pw");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A valid phone the server does not know; the refused sign-in leaves uId empty.
		Login l = login(open(Login.class, null), "13900001058", "abc123");
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(l.isFinishing());
		assertEquals("", sp("uId"));

		Register r = open(Register.class, null);
		String code = smsCode(r, "13800138000");
		// Picks a six-digit code that differs from the real one.
		type(r, R.id.registered_ma, code.equals("000000") ? "111111" : "000000");
		clickAndWait(r, R.id.next_btn);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The right code for a phone that is already registered gets a different refusal.
		type(r, R.id.registered_ma, code);
		clickAndWait(r, R.id.next_btn);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
		// A refused step starts no further screen.
		assertNull(shadowOf(r).getNextStartedActivity());
	}

	// ---- helpers ----

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup drives the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The screen the app started from a, as Android would open it. */
	private static <T extends Activity> T next(Activity a, Class<T> c) {
		// Consumes the next started intent from the queue of a, so two calls see two different
		// intents.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	/**
	 * Fills both fields and waits for the outcome, either the screen finishing or a toast.
	 */
	private static Login login(Login l, String phone, String pwd) {
		type(l, R.id.login_edt, phone);
		type(l, R.id.password_edt, pwd);
		clickAndWait(l, R.id.login_btn);
		return l;
	}

	/** Asks for a code on the Register screen; the server, the SMS gateway's stand-in, prints it to System.out. */
	private String smsCode(Register r, String phone) {
		// Recorded before the click, so the teardown cancels the countdown even if the test fails
		// later on.
		registers.add(r);
		type(r, R.id.account_number, phone);
		String log = printed(() -> clickAndWait(r, R.id.registered_edt));
		// The code is the six digits after the phrase, e.g. a line ending in verification code
		// 123456 gives 123456.
		Matcher m = Pattern.compile("SMS to " + phone + ": verification code (\\d{6})").matcher(log);
		// Fails the test if no code was printed during the click.
		assertTrue(m.find());
		return m.group(1);
	}

	/** Runs r; what the app and the server print meanwhile (the server logs each request). */
	private static String printed(Runnable r) {
		// The current stream is kept both to restore it and to keep echoing output to it.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Tee stream: every byte goes to the console and into the buffer, and autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				log.write(b);
			}
		}, true));
		try {
			r.run();
		} finally {
			// Restored in finally so that a failing step does not leave System.out redirected for
			// later tests.
			System.setOut(out);
		}
		// Decoded with the platform default charset.
		return log.toString();
	}

	/** Clicks and runs the app until the screen closes or shows a toast (server answers come from other threads). */
	private static void clickAndWait(Activity a, int id) {
		// The count is taken before the click, so only a toast caused by this click ends the wait.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		// Either outcome ends the wait; AppHost.until fails the test after its timeout.
		AppHost.until(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	private static void toast(Activity a, int id, String expected) {
		// No waiting here, so the toast must be shown during the click itself, as the local input
		// checks do.
		a.findViewById(id).performClick();
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String error(Activity a, int id) {
		// String.valueOf turns a missing error into "null", so an unset error fails the comparison
		// instead of throwing.
		return String.valueOf(((TextView) a.findViewById(id)).getError());
	}

	private static String sp(String key) {
		// Missing keys read as "", so an unset uId compares equal to the empty string.
		return SPUtil.getString(RuntimeEnvironment.getApplication(), key, "");
	}
}
