/*
 * Exercises three JSON helpers. OrderDetailParser fills a fixed set of order keys, defaulting
 * absent ones to empty text, and returns an empty map for non-JSON or for an answer without an
 * order. UpdateOrderParser always reports success and msg, and adds the order's fields only when
 * the answer carries an order. JsonFlattener lifts a nested object's fields to the top of the map,
 * beside the outer ones.
 */
package com.talvalia.merryto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void orderDetailGivesEmptyTextForMissingKeys() {
		Map<String, Object> order = OrderDetailParser
				.parseOrderDetail("{\"order\":{\"paid\":\"1\",\"rekmark\":\"fragile\",\"totalFee\":\"\"}}");
		assertEquals("1", order.get("paid"));
		assertEquals("fragile", order.get("rekmark"));
		assertEquals("", order.get("totalFee"));
		assertEquals("", order.get("allowPay"));
		// 18 is the whole key set the parser fills: the three keys given here plus fifteen
		// defaulted ones, so adding or dropping a key changes this count.
		assertEquals(18, order.size());
		assertTrue(OrderDetailParser.parseOrderDetail("not json").isEmpty());
		assertTrue(OrderDetailParser.parseOrderDetail("{\"success\":false,\"msg\":\"订单不存在\"}").isEmpty());
	}

	@Test
	public void updateOrderKeepsEachFieldUnderItsOwnKey() {
		Map<String, Object> answer = UpdateOrderParser.parseUpdateOrder(
				"{\"success\":true,\"order\":{\"showServiceType\":\"即时达\",\"otherFee\":\"5\",\"cargoWeight\":\"3\"}}");
		assertEquals(true, answer.get("success"));
		assertEquals("", answer.get("msg"));
		assertEquals("即时达", answer.get("showServiceType"));
		assertEquals("5", answer.get("otherFee"));
		assertEquals("3", answer.get("cargoWeight"));
		assertEquals("", answer.get("totalFee"));

		// With no success key the answer reads as a refusal (false) and msg is kept; no order
		// fields are added, not even as empty text.
		Map<String, Object> refused = UpdateOrderParser.parseUpdateOrder("{\"msg\":\"订单不存在\"}");
		assertEquals(false, refused.get("success"));
		assertEquals("订单不存在", refused.get("msg"));
		assertFalse(refused.containsKey("otherFee"));
	}

	/** The prepay answer nests the pay fields; the pay flow reads them beside success and msg. */
	@Test
	public void flattenBringsNestedPayFieldsUp() throws Exception {
		// The third argument is null here; the nested payReq's appid and sign still land at the
		// top level next to success.
		Map<String, Object> map = JsonFlattener.flatten(new HashMap<String, Object>(), new JSONObject(
				"{\"success\":true,\"msg\":\"\",\"payReq\":{\"appid\":\"A\",\"sign\":\"S\"}}"), null);
		assertEquals(Boolean.TRUE, map.get("success"));
		assertEquals("A", map.get("appid"));
		assertEquals("S", map.get("sign"));
	}
}
