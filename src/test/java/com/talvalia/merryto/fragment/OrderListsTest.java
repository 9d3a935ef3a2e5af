/*
 * Robolectric tests of TaskFragment's three order lists against BackendServer, reached through its
 * static grabFragment, handleFragment and completedFragment. Helpers read the order ids from a
 * list's items, drag a list's parent with synthetic touches and then let two seconds of
 * main-looper time pass, and repeat upward drags until a toast appears, which is how the lists
 * report reaching their end. The tests cover paging, pull to refresh, keeping the login out of
 * query URLs, a repeated end-of-list load, a list opened offline, a rebuilt task page and row
 * recycling in WaitCompletedAdapter.
 */
package com.talvalia.merryto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.R;
import com.talvalia.merryto.adapter.WaitCompletedAdapter;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.ui.activity.MainActivity;
import com.talvalia.merryto.ui.activity.MainActivityTest;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The waiting, handling and completed order lists of the task page. */
public class OrderListsTest extends BackendTestBase {

	/**
	 * Joins the id of every item in list order, separated by single spaces: items 50011 and 50014
	 * give "50011 50014".
	 */
	private static String ids(ListView list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// getItemAtPosition goes through the adapter, so this reads the data rather than the
			// rows on screen; each item must be a Map or the cast throws.
			ids.append(((Map<?, ?>) list.getItemAtPosition(i)).get("id")).append(' ');
		}
		return ids.toString().trim();
	}

	/** A finger moving from y0 to y1 over the view, then lifting; the list settles. */
	private static void drag(View view, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 50 ms apart: from y 990 to 10 each step covers 98 px.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 100, y1, 0));
		// idleFor advances the looper clock two seconds, so scrolling and delayed posts finish
		// before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Drags the list up, stroke by stroke, until a toast tells that its end was reached; returns the toast. */
	private static String scrollToEnd(ListView list) {
		// Clearing earlier toasts means the loop stops only on a toast raised by these drags.
		ShadowToast.reset();
		// At most ten strokes; if no toast appears, null is returned and the caller's assertion
		// fails.
		for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) {
			// The drag goes to the list's parent so that its touch handling sees the gesture;
			// moving from near the bottom to y 10 scrolls the list up.
			drag((View) list.getParent(), list.getHeight() - 10, 10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the main screen logged in as driver 15900000003 of org 1002, which has 12 waiting orders. */
	private static MainActivity startAsPagedDriver() {
		// commit is synchronous, so MainActivity reads this login when it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", 0).edit()
				.putString("userName", "15900000003").putString("passwordToMD5", "2121d81000784cbd8761223a18abdfeb")
				.putString("fullName", "赵海峰").putString("orgId", "1002").commit();
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("notification", 1)).setup().get();
	}

	/** The paged driver's second page follows the first. */
	@Test
	public void listsShowTheServersOrdersAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		MainActivity main = startAsPagedDriver();
		// The first page holds 10 of the 12 waiting orders.
		waitFor(() -> TaskFragment.grabFragment.getListView().getCount() == 10);
		ListView waiting = TaskFragment.grabFragment.getListView();
		// Order 50012 is missing here and shows up in the handling list, and 50013 later in the
		// completed list.
		assertEquals("50011 50014 50015 50016 50017 50018 50019 50020 50021 50022", ids(waiting));
		waitFor(() -> ids(TaskFragment.handleFragment.getListView()).equals("50012"));

		// This toast shows the next page was requested; the count reaches 12 once it arrives.
		assertEquals("正在加载数据...", scrollToEnd(waiting));
		waitFor(() -> waiting.getCount() == 12);
		String all = "50011 50014 50015 50016 50017 50018 50019 50020 50021 50022 50023 50024";
		assertEquals(all, ids(waiting));
		scrollToEnd(waiting);
		// After a further end-of-list load has emptied cachedOrders, reaching the end again brings
		// a different toast and leaves the list unchanged.
		waitFor(() -> TaskFragment.grabFragment.cachedOrders.isEmpty());
		assertEquals("已经是最新数据", scrollToEnd(waiting));
		assertEquals(all, ids(waiting));

		// The completed list has no view until this click, hence the null check in the wait.
		main.findViewById(R.id.ceshi_wait_completed).performClick();
		waitFor(() -> TaskFragment.completedFragment.getListView() != null
				&& ids(TaskFragment.completedFragment.getListView()).equals("50013"));
	}

	/** Another driver takes every waiting order; pulling the waiting list down shows it emptied. */
	@Test
	public void pullingRefreshesAndAnEmptiedListShowsItsEmptyView() throws Exception {
		MainActivityTest.start();
		// The driver from MainActivityTest.start has four waiting orders, 50001 to 50004, which
		// the loop below takes.
		waitFor(() -> TaskFragment.grabFragment.getListView().getCount() == 4);
		ListView waiting = TaskFragment.grabFragment.getListView();
		// The empty view is looked up from the ListView's grandparent.
		View empty = ((View) waiting.getParent().getParent()).findViewById(R.id.iv_empty_task);
		assertEquals(View.GONE, empty.getVisibility());
		// Each request grabs one order for a second driver straight from the server, so the app's
		// list stays stale until it is refreshed.
		for (int id = 50001; id <= 50004; id++) {
			new URL(ServerConfig.baseUrl + "/mobile/atOnceGrabOrder.do?user.userName=13800000002"
					+ "&user.password=c3a5d5e3db1f84500ea96e43e1d80fe1&orderId=" + id).openStream().close();
		}
		// Dragging 400 px down gives a pull of 200 px, well past the header height, so the release
		// triggers a refresh.
		drag((View) waiting.getParent(), 100, 500);
		waitFor(() -> waiting.getCount() == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	/** The list queries post the login as a form body; no URL that a log or proxy keeps holds the password. */
	@Test
	public void listQueriesKeepThePasswordOutOfTheUrl() throws Exception {
		List<String> queries = new ArrayList<>();
		// A recording server on a free local port logs each request URI and then hands the
		// exchange to BackendServer, so the app still gets real answers.
		HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/mobile/", exchange -> {
			// Handlers run on the recorder's threads while the test reads on its own, so both
			// sides lock the list.
			synchronized (queries) {
				queries.add(exchange.getRequestURI().toString());
			}
			server.handle(exchange);
		});
		recorder.start();
		try {
			// Only this test sees this baseUrl; the next test's startServer sets it back.
			ServerConfig.baseUrl = "http://127.0.0.1:" + recorder.getAddress().getPort();
			MainActivityTest.start();
			waitFor(() -> TaskFragment.grabFragment.getListView().getCount() == 4);
			synchronized (queries) {
				// The URI includes any query string, so this exact match shows the list query
				// carried no parameters in its URL.
				assertTrue(queries.toString(), queries.contains("/mobile/queryDeliverOrders.do"));
				assertFalse(queries.toString(), queries.toString().contains("password"));
			}
		} finally {
			// stop(0) closes at once without waiting for exchanges in progress.
			recorder.stop(0);
		}
	}

	/** Reaching the end again while the next page is still on its way loads that page once, not the one after. */
	@Test
	public void endReachedTwiceWhileAPageLoadsLoadsItOnce() throws Exception {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.ceshi_wait_completed).performClick();
		waitFor(() -> TaskFragment.completedFragment.getListView() != null
				&& ids(TaskFragment.completedFragment.getListView()).equals("50009 50010"));
		ListView completed = TaskFragment.completedFragment.getListView();
		// The pause and idle let the first page's load end, so loading is false before the stalled
		// request starts.
		Thread.sleep(500);
		waitFor(() -> !TaskFragment.completedFragment.loading);
		// Only a request line is written and never the blank line that ends the headers, so this
		// request stays unfinished until the socket closes at the end of the block.
		try (Socket stall = new Socket("127.0.0.1", server.getPort())) {
			stall.getOutputStream().write("GET /mobile/login.do HTTP/1.1\r\n".getBytes());
			assertEquals("正在加载数据...", scrollToEnd(completed));
			// A second stroke reaches the end again while the page from the first may still be
			// loading.
			drag((View) completed.getParent(), completed.getHeight() - 10, 10);
		}
		Thread.sleep(500);
		waitFor(() -> !TaskFragment.completedFragment.loading);
		// The page counter moved by one, not two, and the list still holds just its two orders.
		assertEquals(2, TaskFragment.completedFragment.pageNo);
		assertEquals("50009 50010", ids(completed));
	}

	/** A list first shown while the network is off loads its orders once the network is back and the list is refreshed. */
	@Test
	public void listOpenedOfflineLoadsWhenRefreshedOnline() throws Exception {
		MainActivity main = MainActivityTest.start();
		waitFor(() -> TaskFragment.grabFragment.getListView().getCount() == 4);
		// The current network info is kept so it can be restored after the offline step.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the app sees no connection while the completed list is first
		// opened.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.ceshi_wait_completed).performClick();
		waitFor(() -> TaskFragment.completedFragment.getListView() != null);
		shadowOf(cm).setActiveNetworkInfo(network);
		// The refresh is called directly instead of through a pull gesture.
		MainActivity.taskFragment.refreshCompletedList();
		waitFor(() -> ids(TaskFragment.completedFragment.getListView()).equals("50009 50010"));
	}

	/** The task page rebuilt, as when its view is detached and attached again, still has its three lists. */
	@Test
	public void rebuiltTaskPageKeepsThreeLists() throws Exception {
		MainActivity main = MainActivityTest.start();
		TaskFragment task = MainActivity.taskFragment;
		// Detach destroys the fragment's view and attach rebuilds it; executePendingTransactions
		// applies each commit at once, so attach acts on the detached state.
		main.getSupportFragmentManager().beginTransaction().detach(task).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(task).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, task.viewPager.getAdapter().getCount());
	}

	/** A recycled completed row shows nothing of its former order where the new one has no value. */
	@Test
	public void recycledCompletedRowKeepsNoOldText() {
		Map<String, Object> full = new HashMap<>(), bare = new HashMap<>();
		// full gives every field a non-empty text, bare gives the same keys empty values.
		for (String key : new String[] { "showServiceType", "fetchTime", "showStatus", "senderArea", "receiverArea" }) {
			full.put(key, key);
			bare.put(key, "");
		}
		List<Map<String, Object>> orders = new ArrayList<>();
		orders.add(full);
		orders.add(bare);
		WaitCompletedAdapter adapter = new WaitCompletedAdapter(orders, RuntimeEnvironment.getApplication());
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// The row built for position 0 is passed as convertView for position 1, as a ListView does
		// when it recycles a row.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		for (int id : new int[] { R.id.tv_item_listView_waitCompleted_type, R.id.tv_item_listView_waitCompleted_date,
				R.id.tv_item_listView_waitCompleted_orderType, R.id.tv_item_listView_waitCompleted_start,
				R.id.tv_item_listView_waitCompleted_end }) {
			// Each field must be cleared, not left with the earlier order's text.
			assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
		}
	}
}
