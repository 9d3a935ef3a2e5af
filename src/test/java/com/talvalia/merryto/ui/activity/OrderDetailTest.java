/*
 * Checks that each detail screen, opened with only an order id in "id" after a login is saved,
 * loads that order from the backend and shows its fields. Each test waits until the loading image
 * is gone, the sign that the answer has been applied, then reads the text views by id.
 */
package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The handling and completed detail screens show the order whose id the list put in "id". */
public class OrderDetailTest extends BackendTestBase {

	/**
	 * Runs before every test, so each screen is built with a login already saved.
	 */
	@Before
	public void logIn() {
		saveLogin();
	}

	@Test
	public void handlingScreenShowsItsOrder() throws Exception {
		WaitHandleActivity detail = open(WaitHandleActivity.class, "50006");
		// Reading before the loading image hides would see the layout's defaults.
		waitFor(() -> detail.loadingImage.getVisibility() == View.GONE);
		assertEquals("DN2025053100006", text(detail, R.id.tv_waitHandle_number));
		assertEquals("高远", text(detail, R.id.tv_waitHandle_name));
		assertEquals("13911110006", text(detail, R.id.tv_common_wait_getlayout_waitHandle_sendMobile));
		assertEquals("古墩路702号", text(detail, R.id.tv_common_wait_getlayout_waitHandle_receiverAddress));
		assertEquals("放门卫处", text(detail, R.id.tv_common_wait_getlayout_waitHandle_remark));
		assertEquals("当日达", text(detail, R.id.tv_common_wait_getlayout_waitHandle_serverType));
		// The handling screen shows weight bare, as 8, while the completed screen adds a unit, as
		// 6kg; mileage carries km on both.
		assertEquals("8", text(detail, R.id.tv_common_wait_getlayout_waitHandle_weight));
		assertEquals("3", text(detail, R.id.tv_common_wait_getlayout_waitHandle_additionMoney));
		assertEquals("10.5km", text(detail, R.id.tv_common_wait_getlayout_waitHandle_mileage));
		assertEquals("40", text(detail, R.id.tv_common_wait_getlayout_waitHandle_money));
		assertEquals("(未支付)", text(detail, R.id.tv_common_wait_getlayout_waitHandle_wxPayStatus));
		assertEquals("支付", text(detail, R.id.bt_wait_handle));
	}

	@Test
	public void completedScreenShowsItsOrder() throws Exception {
		WaitCompletedActivity detail = open(WaitCompletedActivity.class, "50010");
		waitFor(() -> detail.loadingImage.getVisibility() == View.GONE);
		assertEquals("DN2025053000010", text(detail, R.id.tv_item_listView_num));
		assertEquals("邓超", text(detail, R.id.tv_item_listView_sendName));
		assertEquals("彭莉", text(detail, R.id.tv_item_listView_receiverName));
		assertEquals("13922220010", text(detail, R.id.tv_item_listView_receiverMobile));
		assertEquals("寄件人取消", text(detail, R.id.tv_item_listView_rekmark));
		assertEquals("当日达", text(detail, R.id.tv_common_wait_getlayout_waitGrab_serverType));
		assertEquals("6kg", text(detail, R.id.tv_item_listView_cargoWeight));
		assertEquals("12km", text(detail, R.id.tv_item_listView_mileage));
		assertEquals("39", text(detail, R.id.tv_item_listView_totalFee));
	}

	private static <T extends Activity> T open(Class<T> screen, String id) {
		// setup() creates and resumes the screen before it is returned, so its load has already
		// started.
		return Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
	}

	private static String text(Activity activity, int id) {
		// Throws if the id is missing from the layout or is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
