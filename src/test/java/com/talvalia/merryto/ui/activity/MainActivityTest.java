/*
 * Drives the main screen under Robolectric against the backend that BackendTestBase runs. start()
 * saves a login, marks external storage mounted and builds the activity with a "notification"
 * extra. The public static helpers click dialog buttons and then run the main looper, wait for a
 * fresh update offer, hold up the backend while a download is cancelled, and check the intent
 * handed to the package installer, so an update test only chains them. The tests cover the two
 * tabs, the exit dialog that stops location and push, and the offered update both installed and
 * cancelled.
 */
package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;
import com.talvalia.merryto.service.MyLocationServer;

import java.net.Socket;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen: its tabs, leaving it, and the update it offers on start. */
public class MainActivityTest extends BackendTestBase {

	/** Opens the main screen as LoginActivity does after a good login of driver 13800000001. */
	public static MainActivity start() {
		saveLogin();
		// Set before the activity is built, because setup() runs onCreate through onResume in one
		// go.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("notification", 1)).setup().get();
	}

	/** Clicks a button of a dialog and lets the click run. */
	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click's handlers post work to the main looper; idling it runs that work before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for an update dialog other than the given one. */
	public static AlertDialog updateDialog(AlertDialog other) throws InterruptedException {
		// With null any dialog ends the wait; with an earlier dialog only a newer one does, so a
		// second offer is not taken for the first.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != other);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有最新的软件版本，亲可以去下载", shadowOf(dialog).getMessage());
		return dialog;
	}

	/**
	 * Accepts the update dialog and clicks "取消下载" while the backend is stalled by an unfinished
	 * request, then lets the backend answer.
	 */
	public static void acceptAndCancel(AlertDialog update, int port) throws Exception {
		try (Socket stall = new Socket("127.0.0.1", port)) {
			// The request line goes out without the closing blank line, so this request stays
			// unfinished while the socket is open and the backend is held up until the try block
			// closes it.
			stall.getOutputStream().write("GET /mobile/login.do HTTP/1.1\r\n".getBytes());
			click(update, DialogInterface.BUTTON_POSITIVE);
			// Accepting the offer opens the download progress dialog; its positive button is the
			// cancel.
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			click(progress, DialogInterface.BUTTON_POSITIVE);
			assertFalse(progress.isShowing());
		}
		// Gives the freed backend time to answer, so a download that the cancel failed to stop
		// would have reached the installer before the caller checks.
		Thread.sleep(1000);
		waitFor(() -> true);
	}

	/**
	 * The installer was handed the downloaded package, kept in the app's own folder where no other app can swap
	 * it, which the download dialog showed coming in.
	 */
	public static void assertInstallerGotThePackage(Application app) throws Exception {
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath(), install.getData().getPath().startsWith(app.getCacheDir().getPath()));
		try (ZipFile apk = new ZipFile(install.getData().getPath())) {
			// A readable archive holding this entry shows the whole package was written, not just
			// a file created.
			assertTrue(apk.getEntry("version.txt") != null);
		}
		assertFalse(progress.isShowing());
		// A progress above zero shows the dialog was fed as bytes came in.
		assertTrue(progress.getProgress() > 0);
	}

	@Test
	public void tabsSwitchPagesAndLooks() {
		MainActivity main = start();
		ViewPager pager = main.findViewById(R.id.custom_viewpager);
		TextView task = main.findViewById(R.id.tv_main_task), my = main.findViewById(R.id.tv_main_my);
		main.findViewById(R.id.ll_main_my).performClick();
		assertEquals(1, pager.getCurrentItem());
		// The chosen tab's text turns 0xFF6699FF and the other falls back to 0xFF767676; the icon
		// is checked by the drawable resource it was made from.
		assertEquals(0xFF6699FF, my.getCurrentTextColor());
		assertEquals(0xFF767676, task.getCurrentTextColor());
		assertEquals(R.drawable.taskcenter_06, shadowOf(main.findViewById(R.id.iv_main_my).getBackground()).getCreatedFromResId());
		main.findViewById(R.id.ll_main_task).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0xFF6699FF, task.getCurrentTextColor());
		assertEquals(0xFF767676, my.getCurrentTextColor());
		assertEquals(R.drawable.taskcenter_05, shadowOf(main.findViewById(R.id.iv_main_task).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backAsksAndExitStopsLocationAndPush() throws Exception {
		MainActivity main = start();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出满意通达吗？", shadowOf(exit).getTitle());
		click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertEquals(MyLocationServer.class.getName(),
				shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
		// Push state cannot be read directly, so an alias request probes it: the push stub answers
		// 6000 only while push is stopped, and the -1 start lets the wait tell an answer from
		// none.
		int[] alias = { -1 };
		JPushInterface.setAliasAndTags(main, "MerrytoDeliverDriver13800000001", null, (code, a, tags) -> alias[0] = code);
		waitFor(() -> alias[0] != -1);
		assertEquals("push stopped", 6000, alias[0]);
	}

	@Test
	public void offeredUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		MainActivity main = start();
		click(updateDialog(null), DialogInterface.BUTTON_POSITIVE);
		assertInstallerGotThePackage(main.getApplication());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		MainActivity main = start();
		acceptAndCancel(updateDialog(null), server.getPort());
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
	}
}
