// Stand-in for the game server's matches (competitions), a part of GameServer: it runs the
// matches of the client's match config (assets data/MatchCfg.xml, read with the client's own
// parser) by their periods: sign-up and withdrawal, the queue for a match game, the game at a
// table of stand-in players (GameRoom's identity game), the scores, the ranks and the rewards.
// GameServer hands it the match requests (21802-21831) and the end of each game at a match table.
package standin;

import com.bf.sgs.match.cfg.Match;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.match.cfg.MatchRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import standin.GameServer.Conn;
import standin.GameServer.Out;
import standin.GameServer.Page;
import standin.GameServer.Table;
import standin.GameServer.User;

/**
 * A player signs up (21808) in a match's sign-up period, and queues (21810, or 21814 after a
 * game) in its game period. After queueMillis in the queue he gets a table of his own, filled
 * with stand-in players, and its game starts. A won game gives WIN_POINTS, a lost one
 * LOSS_POINTS; players who have played are ranked by their points. In the prize period each
 * player ranked within a reward of REWARDS may fetch that one reward (21816), paid in tongqian.
 * Leaving a match game while it runs (21812) counts as running away: the match's rule keeps the
 * player out of its games for its runAwayPunish minutes.
 */
public class Matches {
	static final int WIN_POINTS = 3, LOSS_POINTS = 1;
	/** Rank rewards: reward id, the lowest rank it goes to, tongqian. */
	static final int[][] REWARDS = { { 1, 1, 1000 }, { 2, 3, 500 }, { 3, 10, 200 } };
	/** The mode of a match table (the mode the client's reconnect takes for a match). */
	static final int MATCH_MODEL = 50;

	/** The player's states in a match (MyMatchState.s_MATCH_STATE). */
	static final int NOT_OPEN = 0, SIGN_UP_OVER = 1, CAN_SIGN_UP = 2, SIGNED_UP = 3, RUNNING = 4, OVER = 5,
			REWARD_WAITS = 6, REWARD_FETCHED = 7;

	/** A signed-up player's record in one match. */
	static class Entry {
		int score, exScore, win, lose, runaway, day, today;
		long ranAwayAt;
		/** The reward fetched: id, rank, tongqian; null before. */
		int[] fetched;
	}

	/** A player in the queue of a match. */
	static class Queued {
		final int matchId;
		final User user;

		Queued(int matchId, User user) {
			this.matchId = matchId;
			this.user = user;
		}
	}

	final GameServer server;
	/** Match id to its players in sign-up order. */
	final Map<Integer, Map<User, Entry>> entries = new HashMap<Integer, Map<User, Entry>>();
	final Map<Conn, Queued> queue = new LinkedHashMap<Conn, Queued>();
	/** Match id to the page that holds its tables (not one of the lobby's pages). */
	final Map<Integer, Page> pages = new HashMap<Integer, Page>();
	Timer timer;
	/** The time a player waits in the queue for his table (the average queue time, 21830). */
	public volatile long queueMillis = 3000;

	Matches(GameServer server) {
		this.server = server;
	}

	static Match match(int id) {
		for (Match m : MatchCfgParser_sax.getMatchList())
			if (m != null && m.mId == id)
				return m;
		return null;
	}

	Map<User, Entry> entries(int matchId) {
		Map<User, Entry> e = entries.get(matchId);
		if (e == null) {
			e = new LinkedHashMap<User, Entry>();
			entries.put(matchId, e);
		}
		return e;
	}

	/** The requests about matches (Def.CLIENT_*CMPT*): the match id first, then their fields. */
	void request(Conn c, int cmd, byte[] p) {
		if (cmd == 21802) {
			myMatches(c);
			return;
		}
		if (cmd == 21804) {
			Out o = new Out().i(MatchCfgParser_sax.getMatchList().size());
			for (Match m : MatchCfgParser_sax.getMatchList())
				counts(o, m.mId);
			c.send(21805, o);
			return;
		}
		int id = GameServer.in(p, 0);
		Match m = match(id);
		switch (cmd) {
		case 21806:
			c.send(21807, counts(new Out(), id));
			break;
		case 21808:
			signUp(c, m, id, p[4], GameServer.in(p, 9));
			break;
		case 21810:
		case 21814:
			enter(c, m, id, cmd == 21814);
			break;
		case 21812:
			leave(c, id);
			break;
		case 21816:
			fetch(c, m, id, GameServer.in(p, 4));
			break;
		case 21818:
			myScore(c, id);
			break;
		case 21823: // the all-area match's rewards: this server runs no all-area match (2, invalid)
			c.send(21824, new Out().i(id).b(2).i(0));
			break;
		case 21825:
			c.send(21826, new Out().i(id).b(2).i(0));
			break;
		case 21827:
			rewards(c, m, id);
			break;
		case 21829: // seconds
			c.send(21830, new Out().i(id).i((int) (queueMillis / 1000)));
			break;
		case 21831:
			topTen(c, id);
			break;
		}
	}

	/** The player's state in the match; e is his entry, null when he has not signed up. */
	int state(Match m, Entry e) {
		long now = System.currentTimeMillis();
		if (e == null)
			return m.isInSignUpDate() ? CAN_SIGN_UP : now < m.signUpBegin ? NOT_OPEN : SIGN_UP_OVER;
		if (m.isInGameDate())
			return RUNNING;
		if (now < m.gameBegin)
			return SIGNED_UP;
		if (!m.isInPrizeDate())
			return OVER;
		return e.fetched != null ? REWARD_FETCHED : reward(m.mId, e) != null ? REWARD_WAITS : OVER;
	}

	/** 21803: the matches the player has signed up to, with his state in each. */
	void myMatches(Conn c) {
		List<Match> mine = new ArrayList<Match>();
		for (Match m : MatchCfgParser_sax.getMatchList())
			if (entries(m.mId).containsKey(c.user))
				mine.add(m);
		Out o = new Out().i(mine.size());
		for (Match m : mine)
			o.i(m.mId).b(state(m, entries(m.mId).get(c.user)));
		c.send(21803, o);
	}

	int queued(int id) {
		int n = 0;
		for (Queued q : queue.values())
			if (q.matchId == id)
				n++;
		return n;
	}

	/** A match's id, its sign-ups and the players in its queue or at its tables. */
	Out counts(Out o, int id) {
		int now = queued(id);
		Page pg = pages.get(id);
		if (pg != null)
			for (Table t : pg.tables)
				if (t.hasRealPlayer())
					now++;
		return o.i(id).i(entries(id).size()).i(now);
	}

	/** True while the player is in a match's queue or at a match table. */
	boolean busy(Conn c) {
		return queue.containsKey(c) || matchOf(c.table) != null;
	}

	/** The match of a match table, null for other tables. */
	Integer matchOf(Table t) {
		return t != null && pages.get(t.page.id) == t.page ? t.page.id : null;
	}

	/** type 1 signs up in the sign-up period, 2 withdraws while not in the match's queue or game. */
	void signUp(Conn c, Match m, int id, int type, int team) {
		Map<User, Entry> players = entries(id);
		boolean signed = players.containsKey(c.user);
		int result;
		if (m == null)
			result = 2;
		else if (type == 1)
			result = !m.isInSignUpDate() ? 3 : signed ? 4 : 0;
		else if (type == 2)
			result = !signed ? 5 : busy(c) ? 10 : 0;
		else
			result = 1;
		if (result == 0 && type == 1)
			players.put(c.user, new Entry());
		else if (result == 0)
			players.remove(c.user);
		int state = m == null ? NOT_OPEN : state(m, players.get(c.user));
		c.send(21809, new Out().i(id).b(type).b(result).b(state).i(team));
		if (result == 0)
			c.send(21822, new Out().i(id).b(state));
	}

	/** True while the match's rule keeps a player who ran away out of its games. */
	static boolean punished(Match m, Entry e) {
		if (e.ranAwayAt == 0 || Match.sRuleList == null)
			return false;
		for (MatchRule r : Match.sRuleList)
			if (r != null && r.ruleId == m.ruleId)
				return System.currentTimeMillis() - e.ranAwayAt < r.nRunAwayPunish * 60000L;
		return false;
	}

	/** Queues the player for a game of the match: 21811 (enter), or 21815 (the next game). */
	void enter(final Conn c, Match m, final int id, boolean next) {
		Entry e = entries(id).get(c.user);
		int result;
		if (m == null)
			result = next ? 2 : 4;
		else if (e == null)
			result = next ? 15 : 2;
		else if (!m.isInGameDate())
			result = next ? 8 : 5;
		else if (punished(m, e))
			result = next ? 6 : 9;
		else if (busy(c))
			result = next ? 12 : 3;
		else if (c.table != null)
			result = next ? 9 : 12;
		else
			result = 0;
		c.send(next ? 21815 : 21811, new Out().i(id).b(result));
		if (result != 0)
			return;
		final Queued q = new Queued(id, c.user);
		queue.put(c, q);
		c.send(21820, new Out().i(id).i(queued(id)).i(seats(m)));
		if (timer == null)
			timer = new Timer("GameServer-match", true);
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (server) {
					if (queue.get(c) != q)
						return; // left the queue
					queue.remove(c);
					if (server.conns.contains(c) && c.user == q.user && c.table == null)
						startGame(c, id);
				}
			}
		}, queueMillis);
	}

	/** The seats of a match's table: its type when the identity game plays that many, else five. */
	static int seats(Match m) {
		return m.nType >= 4 && m.nType <= 8 ? m.nType : 5;
	}

	/** A table of the match for the player, its other seats stand-ins; its game starts. */
	void startGame(Conn c, int id) {
		Page pg = pages.get(id);
		if (pg == null) {
			pg = new Page();
			pg.id = id;
			pg.model = MATCH_MODEL;
			pages.put(id, pg);
		}
		Match m = match(id);
		server.startAlone(c, pg, seats(m), m.mName);
	}

	/**
	 * 21812: leaves the queue; in a match game that runs it counts the player's running away (he
	 * then leaves the table, 20505). 21813 gives 0 when he was in either.
	 */
	void leave(Conn c, int id) {
		boolean was = queue.remove(c) != null;
		Table t = c.table;
		Integer tm = matchOf(t);
		if (tm != null) {
			was = true;
			Entry e = entries(tm).get(c.user);
			if (e != null && t.room != null && !t.room.isOver()) {
				e.runaway++;
				e.ranAwayAt = System.currentTimeMillis();
			}
		}
		c.send(21813, new Out().i(id).b(was ? 0 : 1));
	}

	/** A game at a match table is over (GameServer.endIfOver): the score, and the player leaves. */
	void gameOver(Conn c, Table t) {
		Integer id = matchOf(t);
		if (id == null)
			return;
		Entry e = entries(id).get(c.user);
		if (e != null) {
			if (t.room.clientWon()) {
				e.win++;
				e.score += WIN_POINTS;
			} else {
				e.lose++;
				e.score += LOSS_POINTS;
			}
			int d = GameServer.today();
			if (e.day != d)
				e.today = 0;
			e.day = d;
			e.today++;
		}
		server.leaveTable(c);
	}

	/** The players who have played the match, best first (points, extra points, sign-up order). */
	List<Map.Entry<User, Entry>> ranked(int id) {
		List<Map.Entry<User, Entry>> list = new ArrayList<Map.Entry<User, Entry>>();
		for (Map.Entry<User, Entry> x : entries(id).entrySet())
			if (x.getValue().win + x.getValue().lose > 0)
				list.add(x);
		Collections.sort(list, new Comparator<Map.Entry<User, Entry>>() {
			public int compare(Map.Entry<User, Entry> a, Map.Entry<User, Entry> b) {
				int d = b.getValue().score - a.getValue().score;
				return d != 0 ? d : b.getValue().exScore - a.getValue().exScore;
			}
		});
		return list;
	}

	int rank(int id, Entry e) {
		List<Map.Entry<User, Entry>> list = ranked(id);
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getValue() == e)
				return i + 1;
		return 0;
	}

	/** 21832: the ten best (name, rank, points, extra points); rows past the ranked are empty. */
	void topTen(Conn c, int id) {
		List<Map.Entry<User, Entry>> list = ranked(id);
		Out o = new Out().i(id);
		for (int k = 0; k < 10; k++) {
			if (k < list.size()) {
				Entry e = list.get(k).getValue();
				o.str(list.get(k).getKey().nickname, 40).i(k + 1).i(e.score).i(e.exScore);
			} else {
				o.zeros(52);
			}
		}
		c.send(21832, o);
	}

	/** 21819: the player's points, extra points, won, lost, run away, rank and games today. */
	void myScore(Conn c, int id) {
		Entry e = entries(id).get(c.user);
		Out o = new Out().i(id);
		if (e == null)
			o.zeros(7 * 4);
		else
			o.i(e.score).i(e.exScore).i(e.win).i(e.lose).i(e.runaway).i(rank(id, e))
					.i(e.day == GameServer.today() ? e.today : 0);
		c.send(21819, o);
	}

	/** The reward the player's rank wins (id, lowest rank, tongqian), null when none. */
	int[] reward(int id, Entry e) {
		int rank = rank(id, e);
		for (int[] r : REWARDS)
			if (rank > 0 && rank <= r[1])
				return r;
		return null;
	}

	/** 0, or why the player has no rewards to see or fetch now. */
	static int rewardCheck(Match m, Entry e) {
		return m == null ? 2 : !m.isInPrizeDate() ? 3 : e == null ? 4 : 0;
	}

	/** 21828: the player's reward (id, state 0 to fetch / 1 fetched, rank, tongqian). */
	void rewards(Conn c, Match m, int id) {
		Entry e = entries(id).get(c.user);
		int result = rewardCheck(m, e);
		int[] r = result == 0 ? reward(id, e) : null;
		Out o = new Out().i(id).b(result);
		if (result == 0 && e.fetched != null)
			o.i(1).i(e.fetched[0]).b(1).i(e.fetched[1]).i(e.fetched[2]);
		else if (r != null)
			o.i(1).i(r[0]).b(0).i(rank(id, e)).i(r[2]);
		else
			o.i(0);
		c.send(21828, o);
	}

	/**
	 * 21817: the match, the reward asked for, the team (0), the result, then the rewards given
	 * (id, 0 given, rank, tongqian). The tongqian goes to the player (20801, 21405).
	 */
	void fetch(Conn c, Match m, int id, int rewardId) {
		Entry e = entries(id).get(c.user);
		int result = rewardCheck(m, e);
		int[] r = result == 0 ? reward(id, e) : null;
		if (result == 0)
			result = e.fetched != null ? 8 : r == null || r[0] != rewardId ? 13 : 0;
		Out o = new Out().i(id).i(rewardId).i(0).b(result);
		if (result != 0) {
			c.send(21817, o.i(0));
			return;
		}
		e.fetched = new int[] { r[0], rank(id, e), r[2] };
		c.user.tongqian += r[2];
		c.send(21817, o.i(1).i(r[0]).b(0).i(e.fetched[1]).i(r[2]));
		server.sendMoney(c, 1, r[2], 0);
		server.sendSelf(c);
	}
}
