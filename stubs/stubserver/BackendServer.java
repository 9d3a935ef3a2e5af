/*
 * Stand-in for the app's backend server: the /mobile/*.do endpoints at ServerConfig.baseUrl,
 * on the JDK's HTTP server at 127.0.0.1. Drivers and orders are held in memory, loaded at start
 * from backend-data.txt beside this file. Start: java -cp target/classes stubserver.BackendServer <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer implements HttpHandler {

	static final String WAITING = "DELIVER_ORDER_WAITING_PROCESS";
	static final String FETCHING = "DELIVER_ORDER_FETCHING_GOODS";
	static final String DONE = "SIGN_CANCEL";
	static final String SIGN = "SIGN";
	static final String CANCEL = "CANCEL";
	static final Map<String, String> SHOW_STATUS = Map.of(WAITING, "待抢单", FETCHING, "取货中",
			SIGN, "已签收", CANCEL, "已取消");
	/** Columns of an "order" line in the data file, after the word "order". */
	static final String[] ORDER_FIELDS = { "id", "deliverNo", "orgId", "status", "driver", "serviceType",
			"cargoWeight", "mileage", "otherFee", "paid", "allowPay", "fetchTime", "senderName",
			"senderMobile", "senderArea", "senderAddress", "senderLngLat", "receiverName", "receiverMobile",
			"receiverArea", "receiverAddress", "rekmark" };

	private final HttpServer http;
	/** phone -> {MD5 of the password, full name, orgId} */
	final Map<String, String[]> drivers = new LinkedHashMap<>();
	final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
	/** service type -> {label, start fee} */
	final Map<String, String[]> services = new LinkedHashMap<>();
	BigDecimal feePerKm, feePerKg;
	/** appid, partnerid, signing key */
	String[] pay;
	String latestVersion;
	final Map<String, String> checkCodes = new HashMap<>();
	final Set<String> validatedPhones = new HashSet<>();
	/** phone -> "longitude,latitude" of the last upload */
	final Map<String, String> positions = new HashMap<>();
	private final Random random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort());
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	private BackendServer(int port) throws IOException {
		load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/mobile/", this);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The code the SMS gateway would have delivered to this phone, or null. */
	public synchronized String sentCheckCode(String phone) {
		return checkCodes.get(phone);
	}

	/** What the payment provider's notice would do: marks the order paid. */
	public synchronized void markPaid(String orderId) {
		orders.get(orderId).put("paid", "1");
	}

	private void load() throws IOException {
		InputStream in = new FileInputStream("stubs/stubserver/backend-data.txt");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "driver":
					drivers.put(f[1], new String[] { f[2], f[3], f[4] });
					break;
				case "service":
					services.put(f[1], new String[] { f[2], f[3] });
					break;
				case "rate":
					feePerKm = new BigDecimal(f[1]);
					feePerKg = new BigDecimal(f[2]);
					break;
				case "pay":
					pay = new String[] { f[1], f[2], f[3] };
					break;
				case "version":
					latestVersion = f[1];
					break;
				case "order":
					Map<String, String> order = new HashMap<>();
					for (int i = 0; i < ORDER_FIELDS.length; i++) {
						order.put(ORDER_FIELDS[i], f[i + 1]);
					}
					orders.put(order.get("id"), order);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
			Map<String, String> params = params(exchange);
			System.out.println(exchange.getRequestMethod() + " " + path + " " + params.keySet());
			byte[] body;
			if (name.equals("download")) {
				body = updatePackage();
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			} else {
				Map<String, Object> answer = answer(name, params);
				if (answer == null) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				body = json(new StringBuilder(), answer).toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} finally {
			exchange.close();
		}
	}

	/** Query string and form-encoded body together. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	synchronized Map<String, Object> answer(String name, Map<String, String> p) {
		String user = p.get("user.userName");
		String[] driver = drivers.get(user);
		// The endpoints that send user.userName and user.password need both to match.
		boolean signedIn = driver != null && driver[0].equals(p.get("user.password"));
		Map<String, String> order = orders.get(p.containsKey("orderId") ? p.get("orderId") : p.get("order.id"));
		boolean mine = signedIn && order != null && user.equals(order.get("driver"))
				&& FETCHING.equals(order.get("status"));
		switch (name) {
		case "login":
			if (!signedIn) {
				return fail("用户名或密码错误");
			}
			return with(ok("登录成功"), "driver", map("orgId", driver[2], "mobile", user), "user",
					map("userName", user, "per", map("fullName", driver[1])));
		case "queryDeliverOrders": {
			if (!signedIn) {
				return fail("用户名或密码错误");
			}
			String status = p.getOrDefault("status", "");
			int pageNo = number(p.get("pager.pageNo"), 1), pageSize = number(p.get("pager.pageSize"), 10);
			List<Object> page = new ArrayList<>();
			int count = 0;
			for (Map<String, String> o : orders.values()) {
				String s = o.get("status");
				boolean inStatus = s.equals(status) || DONE.equals(status) && (s.equals(SIGN) || s.equals(CANCEL));
				if (inStatus && visible(o, user, driver) && count++ >= (pageNo - 1) * pageSize
						&& page.size() < pageSize) {
					page.add(orderJson(o));
				}
			}
			return with(ok(""), "deliverOrderList", page, "pager",
					map("pageNo", pageNo, "pageSize", pageSize, "totalCount", count));
		}
		case "queryOrderDetail":
			if (!signedIn) {
				return fail("用户名或密码错误");
			}
			if (order == null || !visible(order, user, driver)) {
				return fail("订单不存在");
			}
			return with(ok(""), "order", orderJson(order));
		case "atOnceGrabOrder":
			if (!signedIn) {
				return fail("用户名或密码错误");
			}
			if (order == null || !order.get("orgId").equals(driver[2])) {
				return fail("订单不存在");
			}
			if (!WAITING.equals(order.get("status"))) {
				return fail("该订单已被抢");
			}
			order.put("status", FETCHING);
			order.put("driver", user);
			order.put("paid", "0");
			order.put("allowPay", "0");
			return ok("抢单成功");
		case "confirmOrder":
			if (!signedIn) {
				return fail("用户名或密码错误");
			}
			if (!mine) {
				return fail("订单不存在或已处理");
			}
			if ("1".equals(order.get("allowPay"))) {
				return fail("订单已确认");
			}
			order.put("allowPay", "1");
			return ok("订单已确认");
		case "updateOrder":
			return updateOrder(p, signedIn, mine, order, user, driver);
		case "toWechatPay":
			if (order == null || !FETCHING.equals(order.get("status"))) {
				return fail("订单不存在或已处理");
			}
			if ("1".equals(order.get("paid"))) {
				return fail("订单已支付");
			}
			if (!"1".equals(order.get("allowPay"))) {
				return fail("订单未确认，不能支付");
			}
			return with(ok(""), "payReq", prepay());
		case "signIn":
			if (!signedIn) {
				return fail("用户名或密码错误");
			}
			if (!mine) {
				return fail("订单不存在或已处理");
			}
			if (!"1".equals(order.get("paid"))) {
				return fail("订单未支付，不能签收");
			}
			order.put("status", SIGN);
			return ok("签收成功");
		case "position":
		case "logout": {
			String[] d = drivers.get(p.get("mobile"));
			if (d == null || !d[2].equals(p.get("orgId"))) {
				return fail("司机不存在");
			}
			if (name.equals("logout")) {
				return ok("退出成功");
			}
			positions.put(p.get("mobile"), p.get("longitude") + "," + p.get("latitude"));
			return ok("");
		}
		case "checkDeliverAppUpdate":
			if (newer(latestVersion, p.getOrDefault("version", ""))) {
				return with(ok("发现新版本" + latestVersion), "version", latestVersion);
			}
			return fail("已是最新版本");
		case "achieveCheckCode": {
			String phone = p.get("mobile");
			if (!drivers.containsKey(phone)) {
				return fail("该手机号未注册");
			}
			// The code is only stored and printed to the console below, and no SMS goes out. Tests
			// read it through sentCheckCode.
			String code = String.format("%06d", random.nextInt(1000000));
			checkCodes.put(phone, code);
			validatedPhones.remove(phone);
			System.out.println("SMS to " + phone + ": check code " + code);
			return ok("验证码已发送");
		}
		case "validateCheckCode": {
			String phone = p.get("mobile");
			if (checkCodes.get(phone) == null || !checkCodes.get(phone).equals(p.get("checkCode"))) {
				return fail("验证码错误");
			}
			validatedPhones.add(phone);
			return ok("验证成功");
		}
		case "setNewPassword": {
			String password = p.getOrDefault("user.password", "");
			if (driver == null || !validatedPhones.contains(user) || !checkCodes.get(user).equals(p.get("checkCode"))) {
				return fail("验证码无效，请重新获取");
			}
			if (password.isEmpty()) {
				return fail("密码不能为空");
			}
			driver[0] = password;
			checkCodes.remove(user);
			validatedPhones.remove(user);
			return ok("密码设置成功");
		}
		default:
			return null;
		}
	}

	private Map<String, Object> updateOrder(Map<String, String> p, boolean signedIn, boolean mine,
			Map<String, String> order, String user, String[] driver) {
		if (!signedIn) {
			return fail("用户名或密码错误");
		}
		if (order == null || !visible(order, user, driver)) {
			return fail("订单不存在");
		}
		Map<String, Object> refusal = null;
		String type = p.get("order.serviceType");
		String weight = p.get("order.cargoWeight");
		String otherFee = p.get("order.otherFee");
		if (!mine) {
			refusal = fail("订单不存在或已处理");
		} else if ("1".equals(order.get("allowPay"))) {
			refusal = fail("订单已确认，不能修改");
		} else if (type != null && !services.containsKey(type)) {
			refusal = fail("服务类型不正确");
		} else if (weight != null && amount(weight) == null) {
			refusal = fail("重量格式不正确");
		} else if (otherFee != null && amount(otherFee) == null) {
			refusal = fail("附加费格式不正确");
		}
		if (refusal != null) {
			return with(refusal, "order", orderJson(order));
		}
		if (p.containsKey("order.rekmark")) {
			order.put("rekmark", p.get("order.rekmark"));
		}
		if (type != null) {
			order.put("serviceType", type);
		}
		if (weight != null) {
			order.put("cargoWeight", amount(weight).toPlainString());
		}
		if (otherFee != null) {
			order.put("otherFee", amount(otherFee).toPlainString());
		}
		return with(ok("修改成功"), "order", orderJson(order));
	}

	/** Waiting orders of the driver's org, and the driver's own. */
	static boolean visible(Map<String, String> order, String user, String[] driver) {
		return order.get("orgId").equals(driver[2])
				&& (WAITING.equals(order.get("status")) || user.equals(order.get("driver")));
	}

	Map<String, Object> orderJson(Map<String, String> order) {
		Map<String, Object> json = new LinkedHashMap<>();
		for (String field : ORDER_FIELDS) {
			if (!field.equals("driver")) {
				json.put(field, order.get(field));
			}
		}
		String[] service = services.get(order.get("serviceType"));
		json.put("showServiceType", service[0]);
		json.put("showStatus", SHOW_STATUS.get(order.get("status")));
		BigDecimal total = new BigDecimal(service[1])
				.add(feePerKm.multiply(new BigDecimal(order.get("mileage"))))
				.add(feePerKg.multiply(new BigDecimal(order.get("cargoWeight"))))
				.add(new BigDecimal(order.get("otherFee")));
		json.put("totalFee", total.stripTrailingZeros().toPlainString());
		return json;
	}

	/** The fields an app pays with, signed as the payment provider asks: MD5 of the sorted pairs and the key. */
	Map<String, Object> prepay() {
		byte[] nonce = new byte[16];
		random.nextBytes(nonce);
		Map<String, String> fields = new TreeMap<>();
		fields.put("appid", pay[0]);
		fields.put("partnerid", pay[1]);
		// The prepay id is made up locally from the clock and a random number, and no order is
		// placed with the payment provider. An order becomes paid only through markPaid.
		fields.put("prepayid", "wx" + System.currentTimeMillis() + random.nextInt(1000000));
		fields.put("package", "Sign=WXPay");
		fields.put("noncestr", HexFormat.of().formatHex(nonce));
		fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		signed.append("key=").append(pay[2]);
		Map<String, Object> answer = new LinkedHashMap<>(fields);
		answer.put("packageValue", answer.remove("package"));
		answer.put("sign", md5(signed.toString()).toUpperCase());
		return answer;
	}

	/** The newest version's package: a small zip holding its version. */
	byte[] updatePackage() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// The download is a tiny zip holding only version.txt, not an installable Android
			// package, even though it is served with the package content type.
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(latestVersion.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	static boolean newer(String version, String than) {
		String[] a = version.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = number(i < a.length ? a[i] : null, 0), y = number(i < b.length ? b[i] : null, 0);
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A non-negative amount, or null. */
	static BigDecimal amount(String s) {
		try {
			BigDecimal value = new BigDecimal(s.trim());
			return value.signum() < 0 ? null : value;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> ok(String msg) {
		return map("success", true, "msg", msg);
	}

	static Map<String, Object> fail(String msg) {
		return map("success", false, "msg", msg);
	}

	static Map<String, Object> with(Map<String, Object> answer, Object... keysAndValues) {
		answer.putAll(map(keysAndValues));
		return answer;
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static StringBuilder json(StringBuilder sb, Object value) {
		if (value instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				json(sb.append(sep), e.getKey()).append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append(sep.equals("{") ? "{}" : "}");
		} else if (value instanceof List) {
			String sep = "[";
			for (Object item : (List<?>) value) {
				json(sb.append(sep), item);
				sep = ",";
			}
			sb.append(sep.equals("[") ? "[]" : "]");
		} else if (value == null || value instanceof Number || value instanceof Boolean) {
			sb.append(value);
		} else {
			sb.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
		return sb;
	}
}
