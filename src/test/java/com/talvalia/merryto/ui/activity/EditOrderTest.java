package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Editing an unconfirmed order from its handling screen. */
public class EditOrderTest extends BackendTestBase {

	private WaitHandleActivity detail;

	@Before
	public void openOrder() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", 0).edit()
				.putString("userName", "13800000001").putString("passwordToMD5", "e10adc3949ba59abbe56e057f20f883e")
				.putString("orgId", "1001").commit();
		detail = open();
	}

	@Test
	public void remarkEditChangesTheOrder() throws Exception {
		IntentForResult started = edit(R.id.ll_commom_remark);
		assertEquals("50005", started.intent.getStringExtra("orderId"));
		AlterRemarkActivity editor = Robolectric.buildActivity(AlterRemarkActivity.class, started.intent).setup().get();
		((EditText) editor.findViewById(R.id.et_alterRemark_remark)).setText("放前台");
		editor.findViewById(R.id.tv_alterRemark_comple).performClick();
		waitFor(editor::isFinishing);
		shadowOf(detail).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("放前台", text(detail, R.id.tv_common_wait_getlayout_waitHandle_remark));
		assertEquals("放前台", text(open(), R.id.tv_common_wait_getlayout_waitHandle_remark));
	}

	/** Each editor's result lands on the screen only under its own request and result codes. */
	@Test
	public void editResultsUpdateTheScreen() throws Exception {
		int[] rows = { R.id.ll_commom_remark, R.id.ll_commom_serverType, R.id.alter_weight, R.id.alter_additionMoney };
		int[] results = { 9, 9999, 99, 999 };
		String[] types = { "次日达", "半日达", "即时达", "当日达" };
		int[] badges = { R.drawable.custom_ciridatype, R.drawable.custom_banridatype, R.drawable.custom_jishidatype,
				R.drawable.custom_dangridatype };
		IntentForResult started = edit(rows[0]);
		shadowOf(detail).receiveResult(started.intent, 99, result(0, types[0], "5"));
		shadowOf(detail).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("即时达", text(detail, R.id.tv_common_wait_getlayout_waitHandle_serverType));
		for (int i = 0; i < rows.length; i++) {
			started = edit(rows[i]);
			shadowOf(detail).receiveResult(started.intent, results[i], result(i, types[i], i == 3 ? "null" : "5" + i));
			assertEquals(types[i], text(detail, R.id.tv_waitHandle_type));
			assertEquals(types[i], text(detail, R.id.tv_common_wait_getlayout_waitHandle_serverType));
			assertEquals(badges[i], shadowOf(detail.findViewById(R.id.tv_waitHandle_type).getBackground()).getCreatedFromResId());
			assertEquals("备注" + i, text(detail, R.id.tv_common_wait_getlayout_waitHandle_remark));
			assertEquals("1" + i + "km", text(detail, R.id.tv_common_wait_getlayout_waitHandle_mileage));
			assertEquals("2" + i, text(detail, R.id.tv_common_wait_getlayout_waitHandle_weight));
			assertEquals(i == 3 ? "0" : "5" + i, text(detail, R.id.tv_common_wait_getlayout_waitHandle_additionMoney));
			assertEquals("4" + i, text(detail, R.id.tv_common_wait_getlayout_waitHandle_money));
		}
	}

	private WaitHandleActivity open() throws Exception {
		WaitHandleActivity screen = Robolectric.buildActivity(WaitHandleActivity.class,
				new Intent().putExtra("id", "50005")).setup().get();
		waitFor(() -> screen.loadingImage.getVisibility() == View.GONE);
		return screen;
	}

	private IntentForResult edit(int row) {
		detail.findViewById(row).performClick();
		IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertTrue(started != null);
		return started;
	}

	private static Intent result(int i, String type, String otherFee) {
		return new Intent().putExtra("alterRekmark", "备注" + i).putExtra("alterShowServiceType", type)
				.putExtra("alterMileage", "1" + i).putExtra("alterCargoWeight", "2" + i)
				.putExtra("alterOtherFee", otherFee).putExtra("alterTotalFee", "4" + i);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
