// Stand-in for the game server's goods that take effect in a game (part of GameServer, on its
// lock). The point-general card (点将卡: 21464 from the table's point-general dialog, or 20811 with
// the general), or a god-general card (神将卡*name, baseid 120101 to 120601) used the same way,
// holds for the player's next game at that table, and the identity card (身份卡,
// 20811) for his next game; both are spent as it starts (21465 type 3 tells the first). The lucky
// card (手气卡) and the change-general card (换将卡) are used in a game while its GameRoom asks
// for them (20811; 20813 declines the lucky card).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GoodsUse {
	/** Baseids: the point-general, lucky, identity and change-general cards. */
	static final int POINT = 100201, LUCKY = 100301, IDENTITY = 180001, CHANGE = 100401;
	/** 20812 results: used, refused, not held. */
	static final int USED = 1, REFUSED = 2, NOT_HELD = 3;
	/** 21465 (type, result): pointed, the pointing lost with the table, spent at the game's start. */
	static final int POINTED = 0, LEFT = 3, SPENT = 3;

	final GameServer gs;
	/** What a player's goods wait to do in his next game: {general pointed at, figure asked for, card pointing}. */
	final Map<GameServer.User, int[]> waiting = new HashMap<GameServer.User, int[]>();

	GoodsUse(GameServer gs) {
		this.gs = gs;
	}

	/**
	 * 20811 (int goods id, int baseid, short kind, then the kind's own fields): true when the goods
	 * are one of these and the use is answered here (20812, as GameServer.useGoods answers).
	 */
	boolean use(GameServer.Conn c, byte[] p) {
		int id = GameServer.in(p, 0), baseid = GameServer.in(p, 4), kind = GameServer.sh(p, 8);
		if (!pointing(baseid) && baseid != IDENTITY && baseid != LUCKY && baseid != CHANGE)
			return false;
		GameServer.Goods g = held(c.user, baseid);
		GameServer.Table t = c.table;
		int result;
		if (g == null || g.id != id)
			result = NOT_HELD;
		else if (pointing(baseid)) // the general after the kind (send_Using_Goods_Req)
			result = point(c, GameServer.in(p, 10), baseid) ? USED : REFUSED;
		else if (baseid == IDENTITY) { // the figure last (VerifyPrompt.doUseShenfenCards), else the lord
			int figure = p.length >= 18 ? GameServer.in(p, 14) : 0;
			ask(c.user)[1] = figure >= 1 && figure <= 4 ? figure : 1;
			result = USED;
		} else
			result = t != null && t.room != null && t.room.onGoods(20811, p) ? USED : REFUSED;
		c.send(20812, new GameServer.Out().i(kind).i(result).b(0).i(c.user.tempId).i(id).i(baseid));
		if (result == USED && (baseid == LUCKY || baseid == CHANGE)) {
			g.count--;
			gs.sendGoods(c, 0, Arrays.asList(g));
		}
		if (result == USED && pointing(baseid))
			c.send(21465, new GameServer.Out().b(POINTED).b(0));
		return true;
	}

	/** 21464: 0, a count, then per entry int general, byte place, byte 0, int baseid, int goods id. */
	void point(GameServer.Conn c, byte[] p) {
		int baseid = p.length >= 16 ? GameServer.in(p, 8) : 0;
		GameServer.Goods g = held(c.user, baseid);
		boolean ok = g != null && pointing(baseid) && GameServer.in(p, 12) == g.id && point(c, GameServer.in(p, 2), baseid);
		c.send(21465, new GameServer.Out().b(POINTED).b(ok ? 0 : REFUSED));
	}

	/** The general pointed at with the card for the next game at the player's table, when he waits at one. */
	boolean point(GameServer.Conn c, int general, int card) {
		GameRoom.loadData();
		if (c.table == null || c.table.playing() || !GameRoom.sWarriors.containsKey(general))
			return false;
		ask(c.user)[0] = general;
		ask(c.user)[2] = card;
		return true;
	}

	/** The point-general card and the god-general cards. */
	static boolean pointing(int baseid) {
		return baseid == POINT || baseid / 100 >= 1201 && baseid / 100 <= 1206;
	}

	int[] ask(GameServer.User u) {
		int[] w = waiting.get(u);
		if (w == null)
			waiting.put(u, w = new int[3]);
		return w;
	}

	/** 20813: the lucky card declined. */
	void decline(GameServer.Conn c, byte[] p) {
		if (c.table != null && c.table.room != null)
			c.table.room.onGoods(20813, p);
	}

	/** A game starts at the player's table: his goods go to its room, and those spent leave him. */
	void starting(GameServer.Conn c, GameRoom room) {
		int[] w = waiting.remove(c.user);
		GameServer.Goods point = w != null ? held(c.user, w[2]) : null, identity = held(c.user, IDENTITY);
		GameServer.Goods lucky = held(c.user, LUCKY);
		int general = w != null && point != null ? w[0] : 0, figure = w != null && identity != null ? w[1] : 0;
		List<GameServer.Goods> spent = new ArrayList<GameServer.Goods>();
		if (general > 0) {
			point.count--;
			spent.add(point);
			c.send(21465, new GameServer.Out().b(SPENT).b(0));
		}
		if (figure > 0) {
			identity.count--;
			spent.add(identity);
		}
		if (!spent.isEmpty())
			gs.sendGoods(c, 0, spent);
		room.setGoods(general, figure, lucky == null ? 0 : lucky.count);
	}

	/** The player leaves his table: the general he pointed at there is lost. */
	void leaving(GameServer.Conn c) {
		int[] w = waiting.get(c.user);
		if (w != null && w[0] > 0) {
			w[0] = 0;
			c.send(21465, new GameServer.Out().b(POINTED).b(LEFT));
		}
	}

	static GameServer.Goods held(GameServer.User u, int baseid) {
		for (GameServer.Goods g : u.goods)
			if (g.baseid == baseid && g.count > 0)
				return g;
		return null;
	}
}
