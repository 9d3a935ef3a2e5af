/*
 * Checks LoginActivity against the test backend. With no saved login it shows the form; with
 * userName and passwordToMD5 in the logininfo preferences it opens MainActivity at once and
 * finishes. Input is checked on the device in order (empty phone, empty password, password length
 * 6-20, phone format) before any request is sent. The server's refusal comes next, then a good
 * login, which saves name, hash, full name and org id. The last test covers having no network and
 * an unreachable server.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.ClearEditText;
import com.talvalia.merryto.customwidget.ServerConfig;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTestBase {

	/**
	 * The same logininfo preferences that LoginActivity reads on start and writes after a good
	 * login.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("logininfo", Context.MODE_PRIVATE);

	@Test
	public void startShowsLoginScreenOrOpensMainWithSavedLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(login.findViewById(R.id.customEt_login_username));
		assertTrue(login.loginButton.hasOnClickListeners());
		// With nothing saved, no activity is started and the login screen stays open.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		prefs.edit().putString("userName", "13800000001")
				.putString("passwordToMD5", "e14fcd72fc01736928c70c08a0328de5").commit();
		LoginActivity saved = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertOpened(saved, MainActivity.class);
		// On the saved-login path, the login button is not in the view tree.
		assertNull(saved.findViewById(R.id.bt_login));
	}

	@Test
	public void loginRefusesBadInputShowsServerRefusalAndSavesGoodLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.loginButton.performClick();
		assertRefused(login.usernameInput, "手机号不能为空");
		login.usernameInput.setText("13800000001");
		login.loginButton.performClick();
		assertRefused(login.passwordInput, "密码不能为空");
		login.passwordInput.setText("12345");
		login.loginButton.performClick();
		// Five characters fails the 6-20 length rule.
		assertRefused(login.passwordInput, "密码长度不合法，必须为6-20位");
		// A ten-digit number fails the phone format check, which only toasts, with no field shake,
		// and sends no request, so the loading image stays hidden.
		login.usernameInput.setText("1380000000");
		login.passwordInput.setText("654321");
		login.loginButton.performClick();
		assertEquals("手机号类型错误，请正确输入", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.loadingImage.getVisibility());

		login.usernameInput.setText("13800000001");
		login.loginButton.performClick();
		// The button is not clickable while the request is in flight and becomes clickable again
		// when the answer comes.
		assertFalse(login.loginButton.isClickable());
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(login.loginButton.isClickable());
		// A refused login saves nothing to the preferences.
		assertFalse(prefs.contains("userName"));

		login.passwordInput.setText("123456");
		login.loginButton.performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertOpened(login, MainActivity.class);
		assertEquals("13800000001", prefs.getString("userName", null));
		// The password is saved as this hash, not as it was typed.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs.getString("passwordToMD5", null));
		assertEquals("王建国", prefs.getString("fullName", null));
		assertEquals("1001", prefs.getString("orgId", null));
	}

	@Test
	public void loginWithoutNetworkOrServerShowsFailure() throws Exception {
		// Binding port 0 takes a free port, which is closed right after, so the base URL points at
		// a port with nothing listening.
		try (ServerSocket closed = new ServerSocket(0)) {
			ServerConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept, to be restored for the second half of the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no network the screen warns as soon as it starts (您尚未开启网络，请打开网络), and the tap
		// repeats the warning without sending a request.
		assertEquals("您尚未开启网络，请打开网络", ShadowToast.getTextOfLatestToast());
		login.usernameInput.setText("13800000001");
		login.passwordInput.setText("123456");
		ShadowToast.reset();
		login.loginButton.performClick();
		assertEquals("您尚未开启网络，请打开网络", ShadowToast.getTextOfLatestToast());
		assertTrue(login.loginButton.isClickable());

		shadowOf(cm).setActiveNetworkInfo(network);
		login.loginButton.performClick();
		assertFalse(login.loginButton.isClickable());
		// With the network back but nothing listening, the request fails with 请求超时!, and the
		// button, the input and the loading image are restored.
		waitFor(() -> "请求超时!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(login.loginButton.isClickable());
		assertTrue(login.usernameInput.isFocusable());
		assertEquals(View.GONE, login.loadingImage.getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private static void assertRefused(ClearEditText field, String message) {
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// The shake animation is asserted and then cleared, so the next check sees only its own
		// animation.
		assertNotNull("field shakes", field.getAnimation());
		field.clearAnimation();
	}

	static void assertOpened(android.app.Activity from, Class<?> target) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(target.getName(), next.getComponent().getClassName());
		// Every path into MainActivity passes notification 1 and finishes the login screen.
		assertEquals(1, next.getIntExtra("notification", 0));
		assertTrue(from.isFinishing());
	}
}
