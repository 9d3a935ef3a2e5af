/*
 * Tests the forgotten-password flow against the backend: FindPasswordActivity asks for a check
 * code, counts down before it may be asked again, checks the typed code and passes phone and code
 * on to SetPasswordActivity, which sends the new password and goes back to login. The tests set
 * fields of the screens directly, reading countdown state and cutting the countdown short, and
 * read the code the backend sent through server.sentCheckCode. The post helpers talk to the
 * backend without any screen, to prepare a validated code and to prove which password login then
 * accepts.
 */
package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.util.Md5Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PasswordRecoveryTest extends BackendTestBase {

	private static final String PHONE = "13800000001";

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Read by the set-password test, which fills userName and then expects it gone.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("logininfo", Context.MODE_PRIVATE);

	private FindPasswordActivity find(String phone) {
		Intent intent = new Intent(app, FindPasswordActivity.class).putExtra("userName", phone).putExtra("flag", 0);
		return Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
	}

	private SetPasswordActivity setPassword(String code) {
		Intent intent = new Intent(app, SetPasswordActivity.class).putExtra("userPhone", PHONE)
				.putExtra("verificationCode", code);
		return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
	}

	@Test
	public void findPasswordRequestsCodeCountsDownAndChecksIt() throws Exception {
		FindPasswordActivity find = find(PHONE);
		find.checkTextView.performClick();
		// 90s is the first tick, shown once the backend has accepted the request.
		waitFor(() -> "90s".equals(find.checkTextView.getText().toString()));
		String code = server.sentCheckCode(PHONE);
		assertNotNull(code);
		assertFalse(find.checkTextView.isClickable());
		waitFor(() -> "89s".equals(find.checkTextView.getText().toString()));
		// Zeroing the counter lets the next tick end the countdown instead of waiting ninety
		// seconds.
		find.countdown = 0;
		waitFor(() -> "获取验证码".equals(find.checkTextView.getText().toString()));
		assertTrue(find.checkTextView.isClickable());

		// Appending a digit makes a code that can never equal the sent one.
		find.checkCodeEdit.setText(code + "9");
		find.checkButton.performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(find).getNextStartedActivity());

		find.checkCodeEdit.setText(code);
		find.checkButton.performClick();
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, next.getStringExtra("userPhone"));
		assertEquals(code, next.getStringExtra("verificationCode"));
	}

	@Test
	public void findPasswordRefusesBadPhoneUnknownPhoneAndEmptyCode() throws Exception {
		// Ten digits fail the phone rule on the device, so no request starts and the loading view
		// stays hidden.
		FindPasswordActivity find = find("1380000000");
		find.checkTextView.performClick();
		assertEquals("手机号类型错误，请正确输入", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, find.loadingView.getVisibility());

		// Well formed but unknown to the backend: refused without starting a countdown.
		find.usernameEdit.setText("13811112222");
		find.checkTextView.performClick();
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(find.checkTextView.isClickable());
		assertNull(find.countdownTask);

		find.checkButton.performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		assertNotNull(find.checkCodeEdit.getAnimation());
	}

	@Test
	public void setPasswordRefusesMismatchAndStoresGoodOne() throws Exception {
		String code = validatedCode();
		// Saved so the test can check that a successful reset clears it.
		prefs.edit().putString("userName", PHONE).commit();
		SetPasswordActivity set = setPassword(code);
		set.newPasswordInput.setText("abcdef");
		set.confirmPasswordInput.setText("abcdeg");
		set.checkButton.performClick();
		assertEquals("两次填写的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, set.loadingImage.getVisibility());

		set.confirmPasswordInput.setText("abcdef");
		set.checkButton.performClick();
		waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		Intent next = shadowOf(set).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(prefs.contains("userName"));
		// The backend now accepts the new password's md5 and refuses 123456, the password it still
		// accepts after the refused reset in the test below.
		assertTrue(login(Md5Utils.md5("abcdef")).contains("\"success\":true"));
		assertTrue(login(Md5Utils.md5("123456")).contains("\"success\":false"));
	}

	@Test
	public void setPasswordRefusesEmptyShortAndUnverifiedCode() throws Exception {
		// 000000 was never validated by the backend, so the final request must be refused.
		SetPasswordActivity set = setPassword("000000");
		set.checkButton.performClick();
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNotNull(set.newPasswordInput.getAnimation());

		set.newPasswordInput.setText("abcde");
		set.confirmPasswordInput.setText("abcde");
		set.checkButton.performClick();
		// abcde has five characters, one below the minimum.
		assertEquals("密码长度不合法，必须为6-20位", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, set.loadingImage.getVisibility());

		set.newPasswordInput.setText("abcdef");
		set.confirmPasswordInput.setText("abcdef");
		set.checkButton.performClick();
		waitFor(() -> "验证码无效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(set.checkButton.isClickable());
		assertNull(shadowOf(set).getNextStartedActivity());
		// The refused request left the old password in place.
		assertTrue(login(Md5Utils.md5("123456")).contains("\"success\":true"));
	}

	/** Asks the server for a code and validates it, as the find password screen does. */
	private String validatedCode() throws Exception {
		// Both calls go to the backend directly, in the order the find password screen makes them.
		post("achieveCheckCode.do", "mobile=" + PHONE);
		String code = server.sentCheckCode(PHONE);
		post("validateCheckCode.do", "mobile=" + PHONE + "&checkCode=" + code);
		return code;
	}

	private static String login(String md5) throws Exception {
		return post("login.do", "user.userName=" + PHONE + "&user.password=" + md5);
	}

	private static String post(String path, String form) throws Exception {
		// setDoOutput(true) makes HttpURLConnection send a POST; the form is not URL-encoded,
		// which holds while its values are plain digits and hex.
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerConfig.baseUrl + "/mobile/" + path).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an error status, so a failing backend fails the test instead of
		// returning a body.
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
