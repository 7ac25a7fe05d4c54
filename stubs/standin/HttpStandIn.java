// Stand-in for the platform's HTTP servers (start-up config, area list, shop, charging, ranks,
// version check, the DK account register and recharge pages): a small HTTP server on 127.0.0.1 that
// the client reaches as its HTTP proxy (setProxy), so every request arrives in absolute form and is
// answered by its "req" parameter (the DK pages by their path).
// Answers are computed from the request and from the GameServer's state. A charge's order is
// credited only when its billing stand-in reports it paid (BillingNotice), which only a test's
// own call lets it do.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.bf.sgs.common.NewStartHttp;
import com.bf.sgs.info.ChargeNewEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpStandIn {
	/** The game version the area list names (the layouts of the game server's answers). */
	public static final int AREA_VERSION = 10087;
	public static final int AREA_ID = 1;

	/** The rank lists: id and name; the value each ranks by is rankValue. */
	static final Object[][] RANKS = { { 1, "战功" }, { 2, "等级" }, { 3, "铜钱" }, { 4, "场次" }, { 5, "胜场" } };

	/**
	 * The quick-buy list (T.K.1): goods of the shop (GameServer.SHOP, its price and name) by their
	 * baseid, whose type (the config id, baseid / 100) the client's quick-buy prompts name.
	 */
	static final int[] QUICK_BUY = { 200201, 100201, 100301, 120101, 120201, 120301, 120401, 120501, 120601 };

	/**
	 * The charge items (S.L.1): the pay source (ChargeNewEntry: the payment SDKs that
	 * ShopPay.paySdk hands an order on to) and the money in yuan, which buys ten yuanbao a yuan.
	 */
	static final int[][] CHARGE = { { ChargeNewEntry.MM, 6 }, { ChargeNewEntry.WO, 10 }, { ChargeNewEntry.AiYouXi, 30 },
			{ ChargeNewEntry.DUOKU, 98 } };
	static final String[] CHARGE_NAMES = { "移动MM", "联通沃", "电信爱游戏", "多酷支付宝" };
	/** The shop's activity page (the url of the S.L.1 answer). */
	static final String ACTIVITY_REQ = "A.C.1";

	final GameServer game;
	/** The game servers of the areas, one an area; the first is game. */
	final GameServer[] areas;
	/** The charge orders made (T.O.1) and not yet paid: order id -> { account, charge item index, area's server }. */
	final Map<String, Object[]> orders = new HashMap<String, Object[]>();
	int nextOrder;
	HttpServer server;
	/** The accounts registered through the DK register page. */
	final java.util.Set<String> dkAccounts = new java.util.HashSet<String>();

	/** areas: the servers the area list points at, one an area. */
	public HttpStandIn(GameServer... areas) {
		this.game = areas[0];
		this.areas = areas;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		server.start();
		BillingNotice.listen(new BillingNotice.Listener() {
			public void paid(String orderId) {
				credit(orderId);
			}
		});
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Sends this JVM's plain-HTTP requests through the stand-in at port (http.proxyHost/Port). */
	public static void setProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public static void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void answer(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String req = q.get("req");
		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			if (ex.getRequestURI().getPath().endsWith("/openapi/client/register")) {
				out = dkRegister(q).toString().getBytes(StandardCharsets.UTF_8);
			} else if (ex.getRequestURI().getPath().endsWith("/openapi/alipay/recharge")) {
				out = dkRecharge(q).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			} else if (req == null) {
				status = 404;
				out = "no such page".getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			} else if (req.equals(ACTIVITY_REQ)) {
				out = activityPage().getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (req.equals("T.K.2")) {
				out = quickBuy(ex.getRequestBody()).toString().getBytes(StandardCharsets.UTF_8);
			} else if (req.equals("C.K.1")) {
				out = "<html><body>兑换码兑换暂未开放</body></html>".getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				out = reply(req, q).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				q.put(k, v);
			}
		}
		return q;
	}

	JSONObject reply(String req, Map<String, String> q) throws JSONException {
		JSONObject r = new JSONObject();
		if (req.equals("A.L.1")) { // the areas: the game servers here, one an area
			JSONArray list = new JSONArray();
			for (int i = 0; i < areas.length; i++) {
				JSONObject a = new JSONObject();
				a.put("name", i == 0 ? "本地服务器" : "本地服务器" + (i + 1));
				a.put("icon", 1);
				a.put("ip", "127.0.0.1");
				a.put("ports", new JSONArray().put(areas[i].getPort()));
				a.put("version", AREA_VERSION);
				a.put("id", AREA_ID + i);
				a.put("act", 0);
				list.put(a);
			}
			return ok(r).put("areas", list);
		}
		if (req.equals("L.U.1") || req.equals("FB.A.1")) // reports: taken
			return ok(r);
		if (req.equals("C.V.1")) // no newer version here
			return ok(r).put("is_update", 0);
		if (req.equals("T.K.1")) { // the quick-buy list
			JSONArray goods = new JSONArray();
			for (int i = 0; i < QUICK_BUY.length; i++) {
				Object[] s = GameServer.shopItem(QUICK_BUY[i]);
				goods.put(new JSONObject().put("id", i + 1).put("baseid", QUICK_BUY[i] / 100).put("prices", s[1]).put("name", s[2]));
			}
			return ok(r).put("goods", goods);
		}
		if (req.equals("S.L.1")) { // the goods sold
			JSONArray goods = new JSONArray();
			for (Object[] s : GameServer.SHOP) {
				JSONObject g = new JSONObject();
				g.put("id", s[0]);
				g.put("baseid", s[0]);
				g.put("name", s[2]);
				g.put("price", s[1]);
				goods.put(g);
			}
			ok(r).put("goods", goods);
			r.put("url", "http://127.0.0.1:" + getPort() + "/?req=" + ACTIVITY_REQ).put("charge", charges());
			return r;
		}
		if (req.equals("R.0.1")) {
			JSONArray types = new JSONArray();
			for (Object[] k : RANKS)
				types.put(new JSONObject().put("r", k[0]).put("name", k[1]));
			return ok(r).put("ranktype", types);
		}
		if (req.equals("R.0.2"))
			return rank(r, area(q.get("area_id")), num(q.get("r"), 1), Math.max(1, num(q.get("page"), 1)),
					Math.max(1, num(q.get("count"), 10)), q.get("nickname"));
		if (req.equals("T.O.1"))
			return order(r, q);
		if (q.containsKey("goods_id") || q.containsKey("source"))
			// a payment: nothing is paid here
			return r.put("code", 0).put("msg", "支付未完成").put("tips", "支付未完成，未扣费");
		return r.put("code", 0).put("msg", "未知请求 " + req);
	}

	/** The charge items of the shop's answer, one a pay source (CHARGE). */
	static JSONArray charges() throws JSONException {
		JSONArray charge = new JSONArray();
		for (int i = 0; i < CHARGE.length; i++) {
			int money = CHARGE[i][1];
			charge.put(new JSONObject().put("id", i + 1).put("name", (money * 10) + "元宝").put("money", money)
					.put("des", CHARGE_NAMES[i] + "充值" + money + "元").put("pay_source", CHARGE[i][0]).put("target", ""));
		}
		return charge;
	}

	/** The activity page: the charge items as the shop offers them. */
	static String activityPage() {
		StringBuilder sb = new StringBuilder("<html><body><h3>充值活动</h3>");
		for (int i = 0; i < CHARGE.length; i++)
			sb.append("<p>").append(CHARGE_NAMES[i]).append("充值").append(CHARGE[i][1]).append("元，得")
					.append(CHARGE[i][1] * 10).append("元宝</p>");
		return sb.append("</body></html>").toString();
	}

	/**
	 * A charge (T.O.1, goods_id the charge item's id): the order is made for the account
	 * (user_name), unpaid; the answer gives its id and the item's pay code to the payment SDK.
	 */
	JSONObject order(JSONObject r, Map<String, String> q) throws JSONException {
		int item = num(q.get("goods_id"), 0) - 1;
		String account = q.get("user_name");
		if (item < 0 || item >= CHARGE.length || account == null)
			return r.put("code", 0).put("msg", "充值项目不存在");
		String id;
		synchronized (orders) {
			id = System.currentTimeMillis() + String.format("%04d", ++nextOrder);
			orders.put(id, new Object[] { account, item, area(q.get("area_id")) });
		}
		return ok(r).put("orderid", id).put("paycode", String.format("%02d%06d", CHARGE[item][0], item + 1));
	}

	/**
	 * The DK recharge request (DKUtils.payDK, orderid): the order's text for the secure payment
	 * service (MobileSecurePayer); empty for an order not made here.
	 */
	String dkRecharge(Map<String, String> q) {
		String id = q.get("orderid");
		Object[] o;
		synchronized (orders) {
			o = id == null ? null : orders.get(id);
		}
		if (o == null)
			return "";
		int money = CHARGE[(Integer) o[1]][1];
		return "out_trade_no=\"" + id + "\"&subject=\"" + (money * 10) + "元宝\"&total_fee=\"" + money + "\"";
	}

	/** A billing platform's notice that an order is paid: its account gets the item's yuanbao, once. */
	void credit(String orderId) {
		Object[] o;
		synchronized (orders) {
			o = orders.remove(orderId);
		}
		if (o != null)
			((GameServer) o[2]).credit((String) o[0], CHARGE[(Integer) o[1]][1] * 10);
	}

	/**
	 * A quick buy (T.K.2): the post is NewStartHttp's AES of the parameters (area_id, user_name, id
	 * of the quick-buy list); the goods are bought with the account's yuanbao at the shop's price.
	 */
	JSONObject quickBuy(java.io.InputStream post) throws JSONException {
		JSONObject r = new JSONObject();
		JSONObject p;
		try {
			byte[] key = NewStartHttp.AES_KEY.getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance(NewStartHttp.AES_MODE);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
			p = new JSONObject(new String(cipher.doFinal(post.readAllBytes()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return r.put("code", 0).put("msg", "请求无效").put("tips", "请求无效");
		}
		int item = num(p.optString("id"), 0) - 1;
		if (item < 0 || item >= QUICK_BUY.length)
			return r.put("code", 0).put("msg", "商品不存在").put("tips", "商品不存在");
		int baseid = QUICK_BUY[item];
		String account = URLDecoder.decode(p.optString("user_name"), StandardCharsets.UTF_8);
		if (!area(p.optString("area_id")).buyWithYuanbao(account, baseid, (Integer) GameServer.shopItem(baseid)[1]))
			return r.put("code", 0).put("msg", "元宝不足").put("tips", "元宝不足，请先充值");
		return ok(r).put("tips", "购买成功").put("goods", String.valueOf(baseid));
	}

	/**
	 * The DK account service's register page (the DK login dialog's automatic register,
	 * user_name and user_pwd): a new name gets a uid and a token; a taken one an error. The game
	 * server learns the account at its first login.
	 */
	JSONObject dkRegister(Map<String, String> q) throws JSONException {
		String name = q.get("user_name");
		JSONObject r = new JSONObject();
		synchronized (dkAccounts) {
			if (name == null || name.isEmpty() || dkAccounts.contains(name))
				return r.put("error_code", 1).put("error_msg", "用户名已存在");
			dkAccounts.add(name);
			return r.put("uid", String.valueOf(dkAccounts.size())).put("access_token", Long.toHexString(name.hashCode() * 31L + dkAccounts.size()))
					.put("client_secret", q.containsKey("client_secret") ? q.get("client_secret") : "");
		}
	}

	static JSONObject ok(JSONObject r) throws JSONException {
		return r.put("code", 1).put("msg", "");
	}

	/** The game server of the area of this id (the area list's), the first area's for none. */
	GameServer area(String id) {
		int i = num(id, AREA_ID) - AREA_ID;
		return i >= 0 && i < areas.length ? areas[i] : game;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	static int rankValue(int r, GameServer.User u) {
		switch (r) {
		case 1:
			return u.achs.size();
		case 2:
			return u.level();
		case 3:
			return u.tongqian;
		case 4:
			return u.games;
		default:
			return u.wins;
		}
	}

	/** One page of rank list r over the players of an area's game server, with the asker's place. */
	JSONObject rank(JSONObject r, GameServer area, final int type, int page, int count, String nickname) throws JSONException {
		List<GameServer.User> list;
		final Map<GameServer.User, Integer> value = new HashMap<GameServer.User, Integer>();
		synchronized (area) {
			list = new ArrayList<GameServer.User>(area.users.values());
			for (GameServer.User u : list)
				value.put(u, rankValue(type, u));
		}
		Collections.sort(list, new Comparator<GameServer.User>() {
			public int compare(GameServer.User a, GameServer.User b) {
				return value.get(b) - value.get(a);
			}
		});
		int pos = 0;
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).nickname.equals(nickname))
				pos = i + 1;
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * count; i < Math.min(list.size(), page * count); i++)
			rows.put(new JSONObject().put("pos", i + 1).put("nickname", list.get(i).nickname).put("nvalue",
					value.get(list.get(i))));
		return ok(r).put("total_count", list.size()).put("total_page", (list.size() + count - 1) / count)
				.put("pos", pos).put("rank", rows);
	}
}
