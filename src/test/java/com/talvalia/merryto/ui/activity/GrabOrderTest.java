/*
 * Drives grabbing orders from MainActivity's waiting list against the test backend, which starts
 * with four waiting orders. An order is grabbed either with a row's grab button or from the
 * WaitGrabActivity detail screen, and each grab is confirmed in a dialog. Success toasts 抢单成功 and
 * reloads the list without the order. When a second driver takes an order first, the server
 * refuses the grab; the test checks that the refusal message is shown and the list still reloads.
 */
package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;
import com.talvalia.merryto.fragment.TaskFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Grabbing an order from the waiting list and from its detail screen. */
public class GrabOrderTest extends BackendTestBase {

	/**
	 * The activity hosting the task lists, used to catch the intent a clicked row starts.
	 */
	private MainActivity host;

	@Before
	public void openWaitingList() throws Exception {
		host = MainActivityTest.start();
		// The waiting list loads from the backend, so four rows means the data has arrived.
		waitFor(() -> list().getCount() == 4);
	}

	@Test
	public void grabFromTheListButton() throws Exception {
		// The row view is built from the adapter to reach its grab button, rather than taken from
		// the ListView's children.
		View row = list().getAdapter().getView(0, null, list());
		row.findViewById(R.id.bt_item_listView_waitGrab_grb).performClick();
		confirm();
		waitFor(() -> list().getCount() == 3);
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		// Once 50001 leaves the list, 50002 moves up to the top.
		assertEquals("50002", id(0));
	}

	@Test
	public void detailScreenShowsTheOrderAndGrabsIt() throws Exception {
		WaitGrabActivity detail = openDetail(2);
		// Position 2 is order DN2025060100003; its fields appear as text on the detail screen,
		// with kg and km appended to weight and mileage.
		assertEquals("DN2025060100003", text(detail.tvNum));
		assertEquals("杭州鲜果行", text(detail.tvSendName));
		assertEquals("13922220003", text(detail.tvReceiverMobile));
		assertEquals("送货前电话联系", text(detail.tvRemark));
		assertEquals("当日达", text(detail.tvServerType));
		assertEquals("12kg", text(detail.tvCargoWeight));
		assertEquals("15.4km", text(detail.tvMileage));
		assertEquals("53.8", text(detail.tvTotalFee));
		assertEquals("(未支付)", text(detail.tvWxpayStatus));

		detail.findViewById(R.id.bt_wait_grab).performClick();
		confirm();
		waitFor(() -> list().getCount() == 3);
		assertTrue(detail.isFinishing());
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		// The order at index 2 is now the one that followed the grabbed order.
		assertEquals("50004", id(2));
	}

	/** A grab the server refuses shows its message, and the list is reloaded without the order. */
	@Test
	public void grabOfATakenOrderShowsTheServersMessage() throws Exception {
		WaitGrabActivity detail = openDetail(0);
		// The order is taken after the detail screen has loaded, so the screen still offers it and
		// only the server can refuse.
		takeByAnotherDriver("50001");
		detail.findViewById(R.id.bt_wait_grab).performClick();
		confirm();
		waitFor(() -> list().getCount() == 3);
		assertTrue(detail.isFinishing());
		// The server's message (the order is already grabbed) is shown, and the detail screen
		// closes anyway.
		assertEquals("该订单已被抢", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		takeByAnotherDriver("50002");
		list().getAdapter().getView(0, null, list()).findViewById(R.id.bt_item_listView_waitGrab_grb).performClick();
		confirm();
		// Two orders remain, since 50001 and 50002 were both taken by the other driver.
		waitFor(() -> list().getCount() == 2);
		assertEquals("该订单已被抢", ShadowToast.getTextOfLatestToast());
	}

	private static ListView list() {
		return TaskFragment.grabFragment.getListView();
	}

	private static String id(int position) {
		return ((Map<?, ?>) list().getAdapter().getItem(position)).get("id").toString();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private WaitGrabActivity openDetail(int position) throws Exception {
		// Clicking a row starts the detail activity; the test builds that activity from the
		// captured intent.
		list().performItemClick(null, position, position);
		Intent intent = shadowOf(host).getNextStartedActivity();
		WaitGrabActivity detail = Robolectric.buildActivity(WaitGrabActivity.class, intent).setup().get();
		waitFor(() -> detail.loadingView.getVisibility() == View.GONE);
		return detail;
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm control is inside the dialog's own view, not one of the standard dialog
		// buttons.
		dialog.findViewById(R.id.bt_iswait_grb_decided).performClick();
	}

	/** Another driver of the same org grabs the order through the server. */
	private void takeByAnotherDriver(String orderId) throws Exception {
		// Posts the grab as a form body, as another driver's client would, with that driver's
		// stored password hash.
		HttpURLConnection conn = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + server.getPort() + "/mobile/atOnceGrabOrder.do").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("user.userName=13800000002&user.password=c3a5d5e3db1f84500ea96e43e1d80fe1&orderId=" + orderId)
					.getBytes("UTF-8"));
		}
		// Only the status is checked; the body of the answer is not read.
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
	}
}
