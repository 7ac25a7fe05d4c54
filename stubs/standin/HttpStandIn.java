// Stand-in for the platform's HTTP servers (start-up config, area list, shop, charging, ranks,
// version check, the DK account register page): a small HTTP server on 127.0.0.1 that the client
// reaches as its HTTP proxy (setProxy), so every request arrives in absolute form and is answered
// by its "req" parameter (the register page by its path).
// Answers are computed from the request and from the GameServer's state; billing never pays.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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

public class HttpStandIn {
	/** The game version the area list names (the layouts of the game server's answers). */
	public static final int AREA_VERSION = 10087;
	public static final int AREA_ID = 1;

	/** The rank lists: id and name; the value each ranks by is rankValue. */
	static final Object[][] RANKS = { { 1, "战功" }, { 2, "等级" }, { 3, "铜钱" }, { 4, "场次" }, { 5, "胜场" } };

	/**
	 * The quick-buy list (T.K.1): goods type (the config id, baseid / 100, that the client's
	 * quick-buy prompts name), price in yuanbao, name.
	 */
	static final Object[][] QUICK_BUY = { { 2002, 2, "诏令天下" }, { 1002, 10, "点将卡" }, { 1003, 5, "手气卡" } };

	final GameServer game;
	/** The game servers of the areas, one an area; the first is game. */
	final GameServer[] areas;
	HttpServer server;
	/** The accounts registered through the DK register page. */
	final java.util.Set<String> dkAccounts = new java.util.HashSet<String>();

	/** areas: the servers the area list points at, one an area; the ranks list the first one's players. */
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
			} else if (req == null) {
				status = 404;
				out = "no such page".getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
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
			for (int i = 0; i < QUICK_BUY.length; i++)
				goods.put(new JSONObject().put("id", i + 1).put("baseid", QUICK_BUY[i][0]).put("prices", QUICK_BUY[i][1])
						.put("name", QUICK_BUY[i][2]));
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
			JSONArray charge = new JSONArray();
			int[] money = { 6, 30, 98 };
			for (int i = 0; i < money.length; i++) {
				JSONObject g = new JSONObject();
				g.put("id", i + 1);
				g.put("name", (money[i] * 10) + "元宝");
				g.put("money", money[i]);
				g.put("des", "充值" + money[i] + "元");
				g.put("pay_source", 2);
				g.put("target", "");
				charge.put(g);
			}
			r.put("url", "").put("charge", charge);
			return r;
		}
		if (req.equals("R.0.1")) {
			JSONArray types = new JSONArray();
			for (Object[] k : RANKS)
				types.put(new JSONObject().put("r", k[0]).put("name", k[1]));
			return ok(r).put("ranktype", types);
		}
		if (req.equals("R.0.2"))
			return rank(r, num(q.get("r"), 1), Math.max(1, num(q.get("page"), 1)), Math.max(1, num(q.get("count"), 10)),
					q.get("nickname"));
		if (req.startsWith("T.K.2") || req.startsWith("T.O.") || q.containsKey("goods_id") || q.containsKey("source"))
			// a payment: nothing is paid here
			return r.put("code", 0).put("msg", "支付未完成").put("tips", "支付未完成，未扣费");
		return r.put("code", 0).put("msg", "未知请求 " + req);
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

	/** One page of rank list r over the game server's players, with the asker's place. */
	JSONObject rank(JSONObject r, final int type, int page, int count, String nickname) throws JSONException {
		List<GameServer.User> list;
		final Map<GameServer.User, Integer> value = new HashMap<GameServer.User, Integer>();
		synchronized (game) {
			list = new ArrayList<GameServer.User>(game.users.values());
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
