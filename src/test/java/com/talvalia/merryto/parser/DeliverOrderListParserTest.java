/*
 * Checks how DeliverOrderListParser turns a JSON answer into a list of order maps. Keys absent
 * from an order come back as empty strings, and every order gets the driver's current latitude and
 * longitude from the application object. An answer without a list, or plain non-JSON text, gives
 * an empty list. A list with a non-object entry gives only the orders read before that entry.
 */
package com.talvalia.merryto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvalia.merryto.MyApplication.ExampleApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliverOrderListParserTest {

	/**
	 * The Robolectric activity supplies the Context the parser takes, and through getApplication
	 * the ExampleApplication whose position the parser copies into each order.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	private List<Map<String, Object>> parse(String json) {
		return DeliverOrderListParser.parseDeliverOrders(json, activity);
	}

	@Test
	public void missingKeysReadAsEmpty() {
		List<Map<String, Object>> orders = parse("{\"deliverOrderList\":[{\"id\":\"50001\",\"totalFee\":\"24.6\"}]}");
		assertEquals(1, orders.size());
		assertEquals("50001", orders.get(0).get("id"));
		assertEquals("24.6", orders.get(0).get("totalFee"));
		for (String key : new String[] { "senderArea", "receiverArea", "mileage", "fetchTime", "paid", "allowPay",
				"showServiceType", "showStatus", "senderLngLat" }) {
			// The key is passed as the assertion message, so a failure names the field that was
			// not defaulted to empty text.
			assertEquals(key, "", orders.get(0).get(key));
		}
	}

	/** Each order carries the driver's own position, as the location listener keeps it. */
	@Test
	public void ordersCarryTheDriversPosition() {
		ExampleApplication app = (ExampleApplication) activity.getApplication();
		app.setLatitude(30.25);
		app.setLongitude(120.16);
		Map<String, Object> order = parse("{\"deliverOrderList\":[{\"id\":\"50001\"}]}").get(0);
		assertEquals(30.25, order.get("latitude"));
		assertEquals(120.16, order.get("longitude"));
	}

	@Test
	public void missingOrBrokenListGivesWhatWasRead() {
		assertTrue(parse("{\"success\":false,\"msg\":\"用户名或密码错误\"}").isEmpty());
		assertTrue(parse("请求超时").isEmpty());
		// The number 5 in second place stops reading, so order 3 is dropped and only order 1 comes
		// back, not two orders.
		List<Map<String, Object>> orders = parse("{\"deliverOrderList\":[{\"id\":\"1\"},5,{\"id\":\"3\"}]}");
		assertEquals(1, orders.size());
		assertEquals("1", orders.get(0).get("id"));
	}
}
