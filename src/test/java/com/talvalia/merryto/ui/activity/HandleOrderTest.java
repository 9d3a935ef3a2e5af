/*
 * Drives order handling in WaitHandleActivity and the task lists against the test backend, which
 * seeds three orders in the handling list. One order moves through confirm (确认订单), pay (支付) and
 * sign (签收), either from the detail screen or from the list's row button. Payment goes through
 * WXPayEntryActivity, whose result dialog leads back to the order. server.markPaid marks an order
 * as paid on the backend, so the next load sees it paid. Further tests check server refusals, a
 * prepay answer without msg, and the dial intents of the phone popup.
 */
package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming, paying and signing an order, and calling its sender and receiver. */
public class HandleOrderTest extends BackendTestBase {

	private MainActivity host;

	@Before
	public void openTaskLists() throws Exception {
		host = MainActivityTest.start();
		// Three orders wait for handling once the list has loaded.
		waitFor(() -> handling().getCount() == 3);
	}

	@Test
	public void handleFromTheDetailScreen() throws Exception {
		handling().performItemClick(null, 0, 0);
		WaitHandleActivity detail = open(shadowOf(host).getNextStartedActivity());
		assertEquals("确认订单", text(detail.handleButton));
		detail.handleButton.performClick();
		// Confirming turns the same button into 支付 once the server's answer arrives.
		decide(R.id.bt_confirmOrder_decided);
		waitFor(() -> text(detail.handleButton).equals("支付"));

		detail.handleButton.performClick();
		// Tapping pay finishes the detail screen and starts WXPayEntryActivity, which is built
		// next from the captured intent.
		waitFor(detail::isFinishing);
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// The result dialog reports a cancelled payment (您取消了支付！).
		assertEquals("您取消了支付！", shadowOf(result).getMessage().toString());
		tapPayResultButton(result);
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's button reopens the handling screen for the same order id, 50005.
		Intent reopened = shadowOf(pay).getNextStartedActivity();
		assertEquals(WaitHandleActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals("50005", reopened.getStringExtra("id"));

		// Marks 50005 as paid on the backend, so the reopened screen offers signing.
		server.markPaid("50005");
		WaitHandleActivity paid = open(reopened);
		assertEquals("签收", text(paid.handleButton));
		paid.handleButton.performClick();
		decide(R.id.bt_wait_handle_decided);
		// Signing takes the order off the handling list, from three rows down to two.
		waitFor(() -> handling().getCount() == 2);
		assertTrue(paid.isFinishing());
		assertTrue(ShadowToast.showedToast("签收成功"));
	}

	@Test
	public void handleFromTheListButton() throws Exception {
		rowButton(0).performClick();
		decide(R.id.bt_confirmOrder_decided);
		// The row's map gains allowPay "1" once the list reloads after the confirmation.
		waitFor(() -> "1".equals(order(handling(), 0).get("allowPay")));
		assertTrue(ShadowToast.showedToast("订单已确认"));

		// Arms the pay API for the next request before the row's pay button is tapped.
		WXAPIFactory.payNextRequest();
		rowButton(0).performClick();
		// On the list path, the pay activity is started from the host rather than from a detail
		// screen.
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		server.markPaid("50005");
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		tapPayResultButton(ShadowAlertDialog.getLatestAlertDialog());
		// paid becomes "1" in the reloaded row after the pay result is acknowledged.
		waitFor(() -> "1".equals(order(handling(), 0).get("paid")));

		rowButton(0).performClick();
		decide(R.id.bt_wait_handle_decided);
		waitFor(() -> handling().getCount() == 2);
		assertTrue(ShadowToast.showedToast("签收成功"));
		// Switches to the completed tab, whose list appears after loading; it must hold three
		// orders, with the signed one first.
		host.findViewById(R.id.ceshi_wait_completed).performClick();
		waitFor(() -> TaskFragment.completedFragment.getListView() != null
				&& TaskFragment.completedFragment.getListView().getCount() == 3);
		assertEquals("50005", order(TaskFragment.completedFragment.getListView(), 0).get("id"));
	}

	/** The pay result's only button: a driver sees 确定 and taps it. */
	private static void tapPayResultButton(AlertDialog result) {
		// The dialog's only button sits in the negative slot, so BUTTON_NEGATIVE is read, and it
		// must be visible.
		Button ok = result.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ok.isShown());
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
	}

	/** Paying a paid order and signing one already signed elsewhere show the server's refusal. */
	@Test
	public void refusalsShowTheServersMessage() throws Exception {
		// Two screens hold order 50007. The first signs it, so the stale screen's sign is refused
		// with 订单不存在或已处理 and that screen closes.
		WaitHandleActivity first = open(new Intent().putExtra("id", "50007"));
		WaitHandleActivity stale = open(new Intent().putExtra("id", "50007"));
		first.handleButton.performClick();
		decide(R.id.bt_wait_handle_decided);
		waitFor(first::isFinishing);
		stale.handleButton.performClick();
		decide(R.id.bt_wait_handle_decided);
		waitFor(stale::isFinishing);
		assertTrue(ShadowToast.showedToast("订单不存在或已处理"));

		WaitHandleActivity unpaid = open(new Intent().putExtra("id", "50006"));
		// 50006 is marked paid after its screen loaded as unpaid, so the pay tap reaches the
		// server and is refused with 订单已支付, and no pay activity is started.
		server.markPaid("50006");
		unpaid.handleButton.performClick();
		waitFor(unpaid::isFinishing);
		assertTrue(ShadowToast.showedToast("订单已支付"));
		assertEquals(null, shadowOf(unpaid).getNextStartedActivity());
	}

	/** A prepay answer that carries no msg still hands the pay request on. */
	@Test
	public void prepayAnswerWithoutMsgStillPays() throws Exception {
		WaitHandleActivity detail = open(new Intent().putExtra("id", "50006"));
		// The callback is called directly with a hand-built answer that has no msg; the screen
		// finishing shows the pay request was handed on.
		new PrepayCallback(detail).onSuccess(new ResponseInfo<String>("{\"success\":true,\"payReq\":{\"appid\":\"wxa\","
				+ "\"partnerid\":\"1\",\"prepayid\":\"wx1\",\"packageValue\":\"Sign=WXPay\",\"noncestr\":\"n\","
				+ "\"timestamp\":\"1\",\"sign\":\"S\"}}"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void phonePopupDialsSenderAndReceiver() throws Exception {
		WaitHandleActivity detail = open(new Intent().putExtra("id", "50006"));
		assertEquals("tel:13911110006", dial(detail, R.id.tv_popupwindow_sendPhone));
		assertEquals("tel:13922220006", dial(detail, R.id.tv_popupwindow_getPhone));
	}

	private String dial(WaitHandleActivity detail, int entry) {
		detail.findViewById(R.id.iv_common_wait_handle).performClick();
		// Each popup entry closes the popup and starts ACTION_DIAL with the tel: number of the
		// sender or the receiver.
		detail.popupWindow.getContentView().findViewById(entry).performClick();
		assertFalse(detail.popupWindow.isShowing());
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getDataString();
	}

	private static ListView handling() {
		return TaskFragment.handleFragment.getListView();
	}

	private static Map<?, ?> order(ListView list, int position) {
		return (Map<?, ?>) list.getAdapter().getItem(position);
	}

	private static View rowButton(int position) {
		// Row views are built from the adapter to reach each row's handle button.
		return handling().getAdapter().getView(position, null, handling()).findViewById(R.id.bt_item_listView_waitHandle);
	}

	private static WaitHandleActivity open(Intent intent) throws Exception {
		WaitHandleActivity detail = Robolectric.buildActivity(WaitHandleActivity.class, intent).setup().get();
		waitFor(() -> detail.loadingImage.getVisibility() == View.GONE);
		return detail;
	}

	private static void decide(int button) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}
}
