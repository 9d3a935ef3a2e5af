package com.talvalia.merryto.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.ui.activity.MainActivity;
import com.talvalia.merryto.ui.activity.MainActivityTest;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The waiting, handling and completed order lists of the task page. */
public class OrderListsTest extends BackendTestBase {

	private static String ids(ListView list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			ids.append(((Map<?, ?>) list.getItemAtPosition(i)).get("id")).append(' ');
		}
		return ids.toString().trim();
	}

	/** A finger moving from y0 to y1 over the view, then lifting; the list settles. */
	private static void drag(View view, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 100, y1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void listsShowTheServersOrdersAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		MainActivity main = MainActivityTest.start();
		waitFor(() -> TaskFragment.grabFragment.getListView().getCount() == 4);
		ListView waiting = TaskFragment.grabFragment.getListView();
		assertEquals("50001 50002 50003 50004", ids(waiting));
		waitFor(() -> ids(TaskFragment.handleFragment.getListView()).equals("50005 50006 50007"));

		int bottom = waiting.getHeight() - 10;
		drag((View) waiting.getParent(), bottom, bottom - 200);
		assertEquals("正在加载数据...", ShadowToast.getTextOfLatestToast());
		waitFor(() -> TaskFragment.grabFragment.cachedOrders.isEmpty());
		assertEquals("50001 50002 50003 50004", ids(waiting));
		drag((View) waiting.getParent(), bottom, bottom - 200);
		assertEquals("已经是最新数据", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.ceshi_wait_completed).performClick();
		waitFor(() -> TaskFragment.completedFragment.getListView() != null
				&& ids(TaskFragment.completedFragment.getListView()).equals("50009 50010"));
	}

	/** Another driver takes every waiting order; pulling the waiting list down shows it emptied. */
	@Test
	public void pullingRefreshesAndAnEmptiedListShowsItsEmptyView() throws Exception {
		MainActivityTest.start();
		waitFor(() -> TaskFragment.grabFragment.getListView().getCount() == 4);
		ListView waiting = TaskFragment.grabFragment.getListView();
		View empty = ((View) waiting.getParent().getParent()).findViewById(R.id.iv_empty_task);
		assertEquals(View.GONE, empty.getVisibility());
		for (int id = 50001; id <= 50004; id++) {
			new URL(ServerConfig.baseUrl + "/mobile/atOnceGrabOrder.do?user.userName=13800000002"
					+ "&user.password=c33367701511b4f6020ec61ded352059&orderId=" + id).openStream().close();
		}
		drag((View) waiting.getParent(), 100, 500);
		waitFor(() -> waiting.getCount() == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
