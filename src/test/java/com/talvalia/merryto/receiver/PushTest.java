/*
 * Drives the push path end to end against the test backend. A JPush message broadcast reaches the
 * app's receiver, which posts a notification, tries to speak the message and reloads the waiting
 * list. The notification opens MainActivity in the logged-in case, where MainActivity is the top
 * task, and LoginActivity when no login is saved. The first test also checks that MainActivity
 * registers the push alias, recorded as the setAlias flag in the logininfo preferences, before any
 * push is sent.
 */
package com.talvalia.merryto.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.ui.activity.LoginActivity;
import com.talvalia.merryto.ui.activity.MainActivity;
import com.talvalia.merryto.util.ConfigFlags;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends BackendTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void mainActivitySetsAliasAndPushedMessageIsShownSpokenAndReloadsList() throws Exception {
		saveLogin();
		SharedPreferences login = app.getSharedPreferences("logininfo", 0);
		// The flag is set before the activity is built, because the list read below is the task
		// tab's waiting list in TaskFragment.grabFragment.
		ConfigFlags.taskTabSelected = true;
		// The notification extra of 1 matches what LoginActivity passes when it opens
		// MainActivity, as assertOpened in LoginActivityTest checks.
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("notification", 1)).setup();
		// The alias is recorded only after the activity has started, so the test waits for the
		// flag rather than reading it once.
		waitFor(() -> login.getBoolean("setAlias", false));
		ListView waiting = TaskFragment.grabFragment.getListView();
		// Four orders wait before the grab; shown counts only data rows, leaving out header and
		// footer rows.
		waitFor(() -> shown(waiting) == 4);

		// Another driver grabs an order; the push brings the waiting list up to date.
		try (InputStream answer = new URL(ServerConfig.baseUrl + "/mobile/atOnceGrabOrder.do?user.userName=13800000002"
				+ "&user.password=c3a5d5e3db1f84500ea96e43e1d80fe1&orderId=50001").openStream()) {
			assertTrue(new String(answer.readAllBytes(), "UTF-8").contains("\"success\":true"));
		}
		// Reports MainActivity as the top running task, and the notification built after the push
		// is then expected to open MainActivity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		push();
		waitFor(() -> shown(waiting) == 3);
		assertEquals(MainActivity.class.getName(), openedBy(lastNotification()));
		// Speaking is proved by a SpeechSynthesizer log line that starts with
		// ERROR_LICENSE_REFUSED and a colon, which shows synthesis was attempted even though it
		// was refused.
		assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").stream().anyMatch(l -> l.msg.startsWith(SpeechSynthesizer.ERROR_LICENSE_REFUSED + ":")));
	}

	@Test
	public void notificationOpensLoginWhenLoggedOut() {
		push();
		// With no saved login, only the main looper has to be drained for the broadcast to be
		// handled; no backend answer is awaited.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), openedBy(lastNotification()));
	}

	private void push() {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "您有新的订单"));
	}

	private Notification lastNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the first notification posted; each test starts with none, so index 0 is the one
		// the push produced.
		return shadowOf(manager).getAllNotifications().get(0);
	}

	private static String openedBy(Notification notification) {
		// Reads the component of the intent saved inside the notification's PendingIntent, which
		// is the activity a tap would open.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	private static int shown(ListView list) {
		// Returns -1 while the list has no adapter yet, so a wait on a count keeps polling instead
		// of failing on null.
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
