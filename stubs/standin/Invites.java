// Stand-in for the game server's invitations between players (part of GameServer, on its lock):
// a player at a table invites another by name (20415), who is asked (20417) and answers (20418);
// the one who invited learns the answer (20416), and an accepted invitation seats the friend at
// the table in the place of a stand-in player.
package standin;

import java.util.HashMap;
import java.util.Map;

class Invites {
	/** 20416 results the client reads: accepted, offline, at another table; any other is a refusal. */
	static final int ACCEPTED = 1, REFUSED = 2, OFFLINE = 7, AT_TABLE = 13;
	/** 20427 results: the table is gone, full, playing. */
	static final int GONE = 1, FULL = 2, PLAYING = 3;

	final GameServer gs;
	/** The invitations waiting for an answer: the one asked, then table id to the one who asked. */
	final Map<GameServer.Conn, Map<Integer, GameServer.Conn>> waiting = new HashMap<GameServer.Conn, Map<Integer, GameServer.Conn>>();

	Invites(GameServer gs) {
		this.gs = gs;
	}

	void take(GameServer.Conn c, int cmd, byte[] p) {
		if (cmd == 20415)
			invite(c, GameServer.in(p, 0), GameServer.str(p, 40, 4));
		else
			answer(c, p[0] != 0, GameServer.in(p, 1));
	}

	/** 20415: int table id, the friend's nickname (40). */
	void invite(GameServer.Conn c, int tableId, String name) {
		GameServer.Table t = c.table;
		GameServer.User f = gs.users.get(name);
		if (t == null || t.id != tableId || f == c.user)
			return;
		int result = f == null || f.conn == null ? OFFLINE : f.conn.table != null ? AT_TABLE : 0;
		if (result != 0) {
			result(c, result, name);
			return;
		}
		Map<Integer, GameServer.Conn> mine = waiting.get(f.conn);
		if (mine == null)
			waiting.put(f.conn, mine = new HashMap<Integer, GameServer.Conn>());
		mine.put(t.id, c);
		f.conn.send(20417, new GameServer.Out().i(t.id).str(c.user.nickname, 40).i(t.section).i(t.model));
	}

	/** 20418: byte agree, int table id, the nickname of the one who asked (40), int. */
	void answer(GameServer.Conn c, boolean agree, int tableId) {
		Map<Integer, GameServer.Conn> mine = waiting.get(c);
		GameServer.Conn from = mine == null ? null : mine.remove(tableId);
		if (from == null)
			return;
		c.send(20421, new GameServer.Out().b(1));
		if (!agree) {
			result(from, REFUSED, c.user.nickname);
			return;
		}
		GameServer.Table t = gs.tableById(tableId);
		int seat = t == null ? -1 : place(t);
		int failed = t == null ? GONE : t.playing() ? PLAYING : seat < 0 ? FULL : 0;
		if (c.table != null) {
			result(from, AT_TABLE, c.user.nickname);
			return;
		}
		if (failed != 0) {
			c.send(20427, new GameServer.Out().i(failed));
			return;
		}
		t.seats[seat] = c.user;
		t.ready[seat] = false;
		c.table = t;
		gs.sendSeated(c, t, seat);
		result(from, ACCEPTED, c.user.nickname);
		for (GameServer.User u : t.seats)
			if (u != null && u.conn != null && u.conn != c) {
				u.conn.send(20512, new GameServer.Out().i(3).str(c.user.nickname, 40).b(seat).b(seat));
				gs.sendReadyStates(u.conn, t);
			}
	}

	/** A free seat of the table, else one a stand-in player gives up; -1 for none. */
	static int place(GameServer.Table t) {
		int s = t.freeSeat();
		for (int i = 0; i < t.seats.length && s < 0; i++)
			if (t.seats[i] != null && t.seats[i].standIn && i != t.master)
				s = i;
		return s;
	}

	void result(GameServer.Conn c, int result, String name) {
		c.send(20416, new GameServer.Out().i(result).str(name, 40));
	}
}
