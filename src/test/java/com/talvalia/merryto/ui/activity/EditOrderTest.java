/*
 * Drives the edit flow of WaitHandleActivity for unconfirmed order 50005 against the test backend.
 * Each edit taps a row, captures the editor intent started for a result, builds that editor and
 * saves. It then hands the editor's result code and intent back to the detail screen with
 * receiveResult, because the two activities are built separately. The screen summary from shown is
 * then compared. Further tests cover result codes the screen ignores, the mapping from label to
 * badge, and refusals once the saved password is wrong.
 */
package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Editing an unconfirmed order from its handling screen. */
public class EditOrderTest extends BackendTestBase {

	/**
	 * The detail screen opened before each test; every edit reports its result back to this
	 * screen.
	 */
	private WaitHandleActivity detail;

	@Before
	public void openOrder() throws Exception {
		saveLogin();
		detail = open();
	}

	/** Each editor, opened from its row, saves to the server, which recomputes the total, and the screen shows it. */
	@Test
	public void eachEditChangesTheOrder() throws Exception {
		// The five arrays are parallel: index i gives the row to tap, the editor's input, the text
		// to type, the save control and the expected summary.
		int[] rows = { R.id.ll_commom_remark, R.id.ll_commom_serverType, R.id.alter_weight, R.id.alter_additionMoney };
		// 0 marks the service-type editor, which has no text input; its null value skips typing,
		// and tapping 当日达 saves directly.
		int[] inputs = { R.id.et_alterRemark_remark, 0, R.id.et_alterWeight_weight, R.id.et_alterAdditionMoney_additionMoney };
		String[] values = { "放前台", null, "5", "4" };
		int[] saves = { R.id.tv_alterRemark_comple, R.id.ll_alterServerType_dangrida, R.id.tv_alterWeight_comple,
				R.id.tv_alterAdditionMoney_comple };
		// Totals come from the server. Switching 即时达 to 当日达 drops 35.1 to 27.1, raising the weight
		// from 3 to 5 adds 1.0 (28.1), and addition money 4 adds 4 (32.1).
		String[] shown = { "放前台 即时达 custom_jishidatype 即时达 6.8km 3 0 35.1", "放前台 当日达 custom_dangridatype 当日达 6.8km 3 0 27.1",
				"放前台 当日达 custom_dangridatype 当日达 6.8km 5 0 28.1", "放前台 当日达 custom_dangridatype 当日达 6.8km 5 4 32.1" };
		for (int i = 0; i < rows.length; i++) {
			IntentForResult started = edit(rows[i]);
			assertEquals("50005", started.intent.getStringExtra("orderId"));
			Activity editor = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class), started.intent).setup().get();
			View save = editor.findViewById(saves[i]);
			if (values[i] != null) {
				// The save control stays disabled until text is entered.
				assertFalse(save.isEnabled());
				((EditText) editor.findViewById(inputs[i])).setText(values[i]);
				assertTrue(save.isEnabled());
			}
			save.performClick();
			waitFor(editor::isFinishing);
			// The editor's result is handed to the detail screen by hand, since the two activities
			// were built on their own.
			shadowOf(detail).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
			assertEquals(shown[i], shown(detail));
		}
		// Reopening the order reloads it from the server, which proves the last edit was saved and
		// not only shown.
		assertEquals(shown[3], shown(open()));
	}

	/** Another editor's result code or a cancel changes nothing; each label gets its badge; a "null" fee shows 0. */
	@Test
	public void editResultRules() throws Exception {
		String before = shown(detail);
		IntentForResult started = edit(R.id.ll_commom_remark);
		// Code 99 and a cancel are both ignored, so the summary stays as it was.
		shadowOf(detail).receiveResult(started.intent, 99, result("次日达"));
		shadowOf(detail).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(before, shown(detail));
		// Code 9 is accepted, as is 9999 below. The result's alterOtherFee of "null" shows as 0,
		// and alterMileage 1 shows as 1km.
		shadowOf(detail).receiveResult(started.intent, 9, result("次日达"));
		assertEquals("备注 次日达 custom_ciridatype 次日达 1km 2 0 4", shown(detail));
		shadowOf(detail).receiveResult(edit(R.id.ll_commom_serverType).intent, 9999, result("半日达"));
		// Each label selects its own badge drawable: 次日达 gives custom_ciridatype and 半日达 gives
		// custom_banridatype.
		assertEquals("备注 半日达 custom_banridatype 半日达 1km 2 0 4", shown(detail));
	}

	/** A refusal that carries no order, as when the saved login no longer holds, shows the server's message. */
	@Test
	public void refusalWithoutOrderShowsTheServersMessage() throws Exception {
		// Replacing the stored password hash makes the server refuse every edit with its login
		// error.
		detail.getSharedPreferences("logininfo", 0).edit().putString("passwordToMD5", "0").commit();
		int[] rows = { R.id.ll_commom_remark, R.id.ll_commom_serverType };
		int[] saves = { R.id.tv_alterRemark_comple, R.id.ll_alterServerType_dangrida };
		for (int i = 0; i < rows.length; i++) {
			Intent started = edit(rows[i]).intent;
			Activity editor = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
			// Only the remark editor needs text before its save control is enabled.
			if (i == 0) {
				((EditText) editor.findViewById(R.id.et_alterRemark_remark)).setText("放前台");
			}
			ShadowToast.reset();
			editor.findViewById(saves[i]).performClick();
			// The toast carries the server's msg (wrong user name or password), and the editor
			// stays open rather than finishing.
			waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(editor.isFinishing());
		}
	}

	private WaitHandleActivity open() throws Exception {
		WaitHandleActivity screen = Robolectric.buildActivity(WaitHandleActivity.class,
				new Intent().putExtra("id", "50005")).setup().get();
		// The loading image is hidden once the order's details have arrived, after which the
		// summary can be read.
		waitFor(() -> screen.loadingImage.getVisibility() == View.GONE);
		return screen;
	}

	private IntentForResult edit(int row) {
		detail.findViewById(row).performClick();
		// The tap must have started an editor for a result; null means the row did nothing.
		IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertTrue(started != null);
		return started;
	}

	private static Intent result(String type) {
		// Every field is fixed except the service type, so results built here differ only in label
		// and badge.
		return new Intent().putExtra("alterRekmark", "备注").putExtra("alterShowServiceType", type).putExtra("alterMileage", "1")
				.putExtra("alterCargoWeight", "2").putExtra("alterOtherFee", "null").putExtra("alterTotalFee", "4");
	}

	/** Remark, type badge (text and drawable), service type row, mileage, weight, addition money and total. */
	private static String shown(Activity screen) {
		// Resolves the drawable resource the badge was created from, so its entry name, such as
		// custom_jishidatype, can go into the summary.
		int badge = shadowOf(screen.findViewById(R.id.tv_waitHandle_type).getBackground()).getCreatedFromResId();
		return String.join(" ", text(screen, R.id.tv_common_wait_getlayout_waitHandle_remark),
				text(screen, R.id.tv_waitHandle_type), screen.getResources().getResourceEntryName(badge),
				text(screen, R.id.tv_common_wait_getlayout_waitHandle_serverType),
				text(screen, R.id.tv_common_wait_getlayout_waitHandle_mileage), text(screen, R.id.tv_common_wait_getlayout_waitHandle_weight),
				text(screen, R.id.tv_common_wait_getlayout_waitHandle_additionMoney),
				text(screen, R.id.tv_common_wait_getlayout_waitHandle_money));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
