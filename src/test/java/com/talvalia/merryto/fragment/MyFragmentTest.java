/*
 * Tests of the My page against BackendServer. Most start MainActivity through MainActivityTest,
 * turn down the update dialog the main screen shows at start, switch to the My page and click one
 * item. The update tests then use MainActivityTest helpers for the dialog and the installer; the
 * logout tests click the confirm button and check the stored login, the toast and which activity
 * starts next.
 */
package com.talvalia.merryto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;
import com.talvalia.merryto.ui.activity.LoginActivity;
import com.talvalia.merryto.ui.activity.MainActivity;
import com.talvalia.merryto.ui.activity.MainActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The My page: checking for an update, and logging out. */
public class MyFragmentTest extends BackendTestBase {

	private MainActivity main;

	/** Opens the My page once the main screen's own update offer is turned down, and clicks the item. */
	private AlertDialog openMyPageAndClick(int item) throws Exception {
		main = MainActivityTest.start();
		// Later updateDialog calls receive this dialog as their argument.
		AlertDialog startOffer = MainActivityTest.updateDialog(null);
		MainActivityTest.click(startOffer, DialogInterface.BUTTON_NEGATIVE);
		// The first click opens the My page; the second clicks the requested item on it.
		main.findViewById(R.id.ll_main_my).performClick();
		main.findViewById(item).performClick();
		return startOffer;
	}

	@Test
	public void offeredUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		AlertDialog startOffer = openMyPageAndClick(R.id.ll_my_update);
		MainActivityTest.click(MainActivityTest.updateDialog(startOffer), DialogInterface.BUTTON_POSITIVE);
		MainActivityTest.assertInstallerGotThePackage(main.getApplication());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		AlertDialog startOffer = openMyPageAndClick(R.id.ll_my_update);
		MainActivityTest.acceptAndCancel(MainActivityTest.updateDialog(startOffer), server.getPort());
		// No activity is started after a cancelled download, so nothing reaches the installer.
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
	}

	/** When the app already has the newest version, neither the main screen nor the My page offers one. */
	@Test
	public void noUpdateOfferedShowsNoDialog() throws Exception {
		// Robolectric's package info is mutable, so the installed versionName is set to 1.1 before
		// the activity reads it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
		main = MainActivityTest.start();
		main.findViewById(R.id.ll_main_my).performClick();
		main.findViewById(R.id.ll_my_update).performClick();
		// The toast shows the My page check has answered.
		waitFor(() -> "此版本已经是最新版本了!".equals(ShadowToast.getTextOfLatestToast()));
		// The sleep and one more idle give a late dialog from either check time to be posted
		// before asserting that none exists.
		Thread.sleep(500);
		waitFor(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void logoutClearsTheLoginAndOpensLoginActivity() throws Exception {
		openMyPageAndClick(R.id.ll_my_exit);
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Logout completes asynchronously; the looper runs until the activity finishes before the
		// preferences are read.
		waitFor(main::isFinishing);
		// Every key in logininfo must be gone, not only the password.
		assertTrue(main.getSharedPreferences("logininfo", 0).getAll().isEmpty());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedLogoutShowsTheServersMessageAndKeepsTheLogin() throws Exception {
		openMyPageAndClick(R.id.ll_my_exit);
		SharedPreferences login = main.getSharedPreferences("logininfo", 0);
		// The stored orgId is changed just before confirming, so the logout request carries 1002
		// instead of 1001.
		login.edit().putString("orgId", "1002").commit();
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "司机不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The user name is still stored and the activity stays open, so a refusal leaves the login
		// in place.
		assertEquals("13800000001", login.getString("userName", ""));
		assertTrue(!main.isFinishing());
	}
}
