// Stand-in for the game server's table/game logic: plays one game at a table with the client and
// stand-in players, computing every packet from a small game state (deck, hands, equipment, judge
// cards, HP, turn, phase). GameServer creates it when a table starts, hands it the client's game
// packets (onPacket) and sends what it sends (Sender). The identity modes, 1v1 (models 9 and 30),
// 3v3 (8) and kingdoms (28) each have their own opening, sides and result; past the opening every
// mode is played the way the identity game is.
package standin;

import android.util.Log;
import android.util.Xml;

import com.bf.sgs.hdexp.MainActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One game at one table. Bodies are little-endian like every packet (layouts as the client
 * reads them: DealMsg's header and the Msg* classes).
 *
 * Sent to the client:
 * <ul>
 * <li>21208 game start: 1, then 8 records of temp id (int) and seat (1); empty records are 0.</li>
 * <li>21223 figures: count, then seat and figure (1 lord, 2 loyal, 3 rebel, 4 spy): the lord's
 * and the client's own.</li>
 * <li>21209 card moves (MsgMoveCard): the pile count at the start (zone 0 to the pile, no ids),
 * draws, plays to the table (zone 3), the discard pile, equipment, judge cards, reshuffles. Ids
 * of cards going into a stand-in's hand from the pile are not shown.</li>
 * <li>21224 characters offered (the list only to the client's seat, a count of 0 for others);
 * 21227 the character each seat took; 21218 kind 6 and 21216 for the lord's extra HP.</li>
 * <li>21272 the first seat (the lord); 21213 phases (seat, GameTable.STATE_*).</li>
 * <li>21214 operations: 1 play (each time the seat may play), 2 discard (count), 5 asked for
 * Tao (count missing, dying seat), 8 the question is settled.</li>
 * <li>21210 a card played (seat, card, targets); 21217 a seat is asked for a card (Shan for a
 * Sha or a volley, Sha in a duel); 21220 the asked seat answered with a card.</li>
 * <li>21216 HP changes (seat, HP, change, kind, source); 21241 death (seat, figure, killer).</li>
 * <li>21229 the client's auto-play flag echoed; 21228 the result at the end.</li>
 * </ul>
 * Taken from the client: 21225 the character picked (id short), 21210 a card played, 21219
 * giving up (ends the play phase, declines a question), 21209 cards discarded, 21229 auto-play
 * on (2) or off (1). A question left past the time sent with it counts as given up (the discard
 * phase's: the last cards go). While auto-play is on, the room plays the client's seat like a
 * stand-in.
 * The other modes' openings, sides and results: see the section "the other modes".
 */
public class GameRoom {
	private static final String TAG = "GameRoom";

	static final int GAME_START = 21208;
	static final int MOVE_CARD = 21209;
	static final int USE_CARD = 21210;
	static final int USE_MULTI_CARD = 21211;
	static final int USE_SPELL = 21212;
	static final int GAME_PHASE = 21213;
	static final int ROLE_OPT = 21214;
	static final int UPDATE_HP = 21216;
	static final int TRIGGER_SPELL = 21217;
	static final int ROLE_DATA = 21218;
	static final int GIVE_UP = 21219;
	static final int SPELL_REP = 21220;
	static final int SHOW_FIGURE = 21223;
	static final int DEAL_CHARACTER = 21224;
	static final int SELECT_CHARACTER = 21225;
	static final int SET_CHARACTER = 21227;
	static final int GAME_RESULT = 21228;
	static final int PLAYER_FLAG = 21229;
	static final int PLAYER_DEAD = 21241;
	static final int FIRST_ROLE = 21272;
	static final int ASK_GOODS = 20810;
	static final int USE_GOODS = 20811;
	static final int CANCEL_GOODS = 20813;
	/** Kinds of a goods use (20811): the lucky card, the change-general card. */
	static final int GOODS_LUCKY = 2, GOODS_CHANGE = 3;
	/** The lucky card's item type in the offer (20810; DealMsg.GOODS_SHOUQI). */
	static final int GOODS_LUCKY_ITEM = 1003;

	// zones of a card move (DealMsg.ZONE_*)
	static final int ZONE_NONE = 0;
	static final int ZONE_CARDPILE = 1;
	static final int ZONE_DISCARD = 2;
	static final int ZONE_STACK = 3;
	static final int ZONE_HAND = 5;
	static final int ZONE_EQUIP = 6;
	static final int ZONE_JUDGE = 7;

	// phases (GameTable.STATE_*)
	static final int STATE_START = 1;
	static final int STATE_JUDGE = 2;
	static final int STATE_DEAL = 3;
	static final int STATE_PLAY = 4;
	static final int STATE_DISCARD = 5;
	static final int STATE_OVER = 6;

	// operations of 21214 (DealMsg.OPT_*)
	static final int OPT_PLAY = 1;
	static final int OPT_DISCARD = 2;
	static final int OPT_ASK_TAO = 5;
	static final int OPT_END = 8;

	// damage kinds of 21216
	static final int DMG_NORMAL = 0;
	static final int DMG_LIGHTNING = 3;

	// 21218 kind: max HP
	static final int DATA_MAXHP = 6;

	static final int LORD = 1;
	static final int LOYAL = 2;
	static final int REBEL = 3;
	static final int SPY = 4;

	// spells of Skills.xml the room plays (the client's ids: GameTable.ProcessGameCardView)
	static final int SP_SHA = 1;
	static final int SP_SHAN = 2;
	static final int SP_TAO = 3;
	static final int SP_BORROW = 4;
	static final int SP_DISARM = 5;
	/** 丰收: draw two. */
	static final int SP_HARVEST = 7;
	static final int SP_DUEL = 8;
	static final int SP_VOLLEY = 10;
	static final int SP_LIGHTNING = 11;
	static final int SP_TRAP = 15;
	static final int SP_SUPPLY = 84;
	// weapons the client gives their own rules (Spell_Sha, Player.GetWeaponAttRange)
	static final int SP_CROSSBOW = 23;
	static final int SP_HALBERD = 29;

	// suits of Cards.xml
	static final int HEART = 0;
	static final int SPADE = 2;
	static final int CLUB = 3;

	static final int TIME_PLAY = 15;
	static final int TIME_ASK = 10;
	static final int TIME_SELECT = 20;

	/** Lord, loyal, rebel and spy counts by player count 4..8 (GameTable.m_figureSel). */
	static final int[][] FIGURES = { { 1, 1, 1, 1 }, { 1, 1, 2, 1 }, { 1, 1, 3, 1 }, { 1, 2, 3, 1 }, { 1, 2, 4, 1 } };

	/** A card of Cards.xml. */
	static class CardDef {
		int id, type, color, num, spell;
		/** Of ex 1 in Cards.xml: left out of the pile. */
		boolean ex;
	}

	static class Seat {
		final int seat;
		final int tempId;
		final String nick;
		final boolean client;
		int figure;
		int charId;
		int hp, maxHp;
		boolean dead;
		int shaUsed;
		boolean skipPlay, skipDraw;
		int[] offered = new int[0];
		final ArrayList<Integer> hand = new ArrayList<Integer>();
		/** Equipped card by card type 3..6, 0 when empty. */
		final int[] equip = new int[7];
		final ArrayList<Integer> judge = new ArrayList<Integer>();
		/** Cards (or warriors) kept on the character by a skill (zone 8), by spell. */
		final HashMap<Integer, ArrayList<Integer>> piles = new HashMap<Integer, ArrayList<Integer>>();
		/**
		 * Other modes: the side (3v3 0 or 1, 1v1 the seat's index, kingdoms the country), the
		 * generals (1v1 three in order, kingdoms two), the one on the table (1v1) and which are
		 * shown (kingdoms).
		 */
		int side;
		int[] generals = new int[0];
		int onTable;
		final boolean[] shown = new boolean[2];

		Seat(int seat, int tempId, String nick, boolean client) {
			this.seat = seat;
			this.tempId = tempId;
			this.nick = nick;
			this.client = client;
		}
	}

	static class Msg {
		final int cmd;
		final byte[] body;

		Msg(int cmd, byte[] body) {
			this.cmd = cmd;
			this.body = body;
		}
	}

	/** Ends the game thread when the game is won. */
	static class GameOver extends RuntimeException {
		final int winner;

		GameOver(int winner) {
			this.winner = winner;
		}
	}

	/** Ends the game thread when the room is stopped. */
	static class Stopped extends RuntimeException {
	}

	/** Little-endian body writer. */
	static class Pack {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Pack b(int v) {
			out.write(v);
			return this;
		}

		Pack s(int v) {
			out.write(v);
			out.write(v >> 8);
			return this;
		}

		Pack i(int v) {
			return s(v).s(v >> 16);
		}

		byte[] get() {
			return out.toByteArray();
		}
	}

	static HashMap<Integer, CardDef> sCards;
	/** Warrior id to HP, in Warriors.xml order. */
	static LinkedHashMap<Integer, Integer> sWarriors;

	private final Sender mOut;
	private final int mTableModel;
	private final ArrayList<Seat> mSeats = new ArrayList<Seat>();
	private Seat mClient;
	private Seat mLord;
	private Seat mCur;
	private Random mRand = new Random();

	private final ArrayList<Integer> mPile = new ArrayList<Integer>();
	private final ArrayList<Integer> mDiscard = new ArrayList<Integer>();
	/** Cards on the table while they resolve. */
	private final ArrayList<Integer> mStack = new ArrayList<Integer>();

	private final LinkedBlockingQueue<Msg> mIn = new LinkedBlockingQueue<Msg>();
	private volatile boolean mClientAuto;
	private volatile boolean mOver;
	private volatile boolean mStopped;
	/** The side that won (LORD, REBEL, SPY) once the game has its result; 0 before. */
	private volatile int mWinner;
	private Thread mThread;
	/** The client's goods for this game (setGoods): a general pointed at, a figure, lucky cards. */
	private int mPointGeneral, mFigure, mLuckyCards;
	private volatile boolean mLuckyAsked;

	/**
	 * @param mySeat the client's seat
	 * @param seats the occupied seats, the client's among them
	 * @param nicknames the nickname of each seat in seats
	 * @param tableModel the table's mode (Modes.xml model)
	 */
	public GameRoom(Sender out, int mySeat, int[] seats, String[] nicknames, int tableModel) {
		this(out, mySeat, seats, null, nicknames, tableModel);
	}

	/**
	 * @param tempIds the temp id of each seat in seats (the ids the lobby gave the players); null
	 *            for seat + 1
	 */
	public GameRoom(Sender out, int mySeat, int[] seats, int[] tempIds, String[] nicknames, int tableModel) {
		mOut = out;
		mTableModel = tableModel;
		int[] sorted = seats.clone();
		java.util.Arrays.sort(sorted);
		for (int seat : sorted) {
			int k = indexOf(seats, seat);
			int tempId = tempIds != null && k < tempIds.length ? tempIds[k] : seat + 1;
			String nick = nicknames != null && k < nicknames.length ? nicknames[k] : "";
			Seat s = new Seat(seat, tempId, nick, seat == mySeat);
			mSeats.add(s);
			if (s.client) {
				mClient = s;
			}
		}
	}

	/** Fixes the shuffles (figures, characters, deck) and the stand-ins' picks; before start. */
	public void setSeed(long seed) {
		mRand = new Random(seed);
	}

	/**
	 * Sends the game start (21208), the figures (21223) and the pile (21209), then plays the game
	 * on its own thread.
	 */
	public synchronized void start() {
		if (mThread != null) {
			return;
		}
		loadData();
		Log.d(TAG, "start: model " + mTableModel + ", " + mSeats.size() + " seats");
		dealFigures();
		for (CardDef c : sCards.values()) {
			if (!c.ex) {
				mPile.add(c.id);
			}
		}
		Collections.sort(mPile);
		Collections.shuffle(mPile, mRand);

		send(GAME_START, seatsPacket());
		Pack f = new Pack();
		if (!isIdentity()) {
			sideFigures(f);
		} else if (mClient != null && mClient != mLord) {
			f.b(2).b(mLord.seat).b(LORD).b(mClient.seat).b(mClient.figure);
		} else {
			f.b(1).b(mLord.seat).b(LORD);
		}
		send(SHOW_FIGURE, f.get());
		send(MOVE_CARD, move(ZONE_NONE, ZONE_CARDPILE, -1, -1, -1, 0, mPile.size(), null));

		mThread = new Thread(new Runnable() {
			public void run() {
				runGame();
			}
		}, "GameRoom");
		mThread.setDaemon(true);
		mThread.start();
	}

	/** Takes a packet of the client's while the game runs; true when it is a game packet. */
	public boolean onPacket(int cmd, byte[] body) {
		if (mOver) {
			return false;
		}
		switch (cmd) {
		case MOVE_CARD:
		case USE_CARD:
		case USE_MULTI_CARD:
		case USE_SPELL:
		case GIVE_UP:
		case SPELL_REP:
		case SELECT_CHARACTER:
		case PLAYER_FLAG:
		case ASK_OPERATION_RSP:
		case ASSIGN_CHARACTER:
		case SELECT_FIGURE:
		case SELECT_MULTI_CHARACTER:
		case FACE_UP_REQ:
		case PRE_SHOW_REQ:
		case CHOOSE_COUNTRY:
			mIn.add(new Msg(cmd, body == null ? new byte[0] : body));
			return true;
		default:
			return false;
		}
	}

	public boolean isOver() {
		return mOver;
	}

	/** Whether the client's seat is among the winners of the game's result. */
	public boolean clientWon() {
		return mWinner != 0 && mClient != null && won(mClient, mWinner);
	}

	/** Ends the game without a result (the client left). */
	public void stop() {
		mStopped = true;
		mOver = true;
	}

	// ------------------------------------------------------------------ data

	static synchronized void loadData() {
		if (sCards != null) {
			return;
		}
		HashMap<Integer, CardDef> cards = new HashMap<Integer, CardDef>();
		for (HashMap<String, String> a : readXml("Cards.xml", "Card")) {
			CardDef c = new CardDef();
			c.id = num(a.get("id"));
			c.type = num(a.get("type"));
			c.color = num(a.get("color"));
			c.num = num(a.get("num"));
			c.spell = num(a.get("spell"));
			c.ex = num(a.get("ex")) == 1;
			cards.put(c.id, c);
		}
		LinkedHashMap<Integer, Integer> warriors = new LinkedHashMap<Integer, Integer>();
		HashMap<Integer, int[]> skills = new HashMap<Integer, int[]>();
		ArrayList<Integer> dealt = new ArrayList<Integer>();
		HashMap<Integer, Integer> countries = new HashMap<Integer, Integer>();
		for (HashMap<String, String> a : readXml("data/Warriors.xml", "Warrior")) {
			warriors.put(num(a.get("id")), num(a.get("hp")));
			countries.put(num(a.get("id")), num(a.get("country")));
			skills.put(num(a.get("id")), nums(a.get("skills")));
			if (num(a.get("ex")) == 0) {
				dealt.add(num(a.get("id")));
			}
		}
		sWarriors = warriors;
		sSkills = skills;
		sDealt = dealt;
		sCountries = countries;
		sCards = cards;
	}

	/** The attributes of every element named tag of an asset XML file. */
	static ArrayList<HashMap<String, String>> readXml(String path, String tag) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			InputStream in = MainActivity.context.getAssets().open(path);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(in, "utf-8");
				for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
					if (ev == XmlPullParser.START_TAG && tag.equals(p.getName())) {
						HashMap<String, String> a = new HashMap<String, String>();
						for (int i = 0; i < p.getAttributeCount(); i++) {
							a.put(p.getAttributeName(i), p.getAttributeValue(i));
						}
						list.add(a);
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("GameRoom: can't read " + path, e);
		}
		return list;
	}

	static int num(String s) {
		return s == null || s.length() == 0 ? 0 : Integer.parseInt(s.trim());
	}

	static CardDef def(int cardId) {
		return sCards.get(cardId);
	}

	static int indexOf(int[] a, int v) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == v) {
				return i;
			}
		}
		return -1;
	}

	// ------------------------------------------------------------------ sending

	private void send(int cmd, byte[] body) {
		if (mStopped) {
			throw new Stopped();
		}
		synchronized (mOut) {
			mOut.send(cmd, body);
		}
	}

	/** A MsgMoveCard body; ids null sends the count alone (cards not shown). */
	static byte[] move(int fromZone, int toZone, int fromId, int toId, int srcSeat, int spell, int count, List<Integer> ids) {
		Pack p = new Pack().b(fromZone).b(toZone).b(fromId).b(toId).s(0).s(0).b(srcSeat).s(spell).s(count);
		p.s(ids == null ? 0 : ids.size());
		if (ids != null) {
			for (int id : ids) {
				p.s(id);
			}
		}
		return p.get();
	}

	static List<Integer> one(int id) {
		ArrayList<Integer> l = new ArrayList<Integer>();
		l.add(id);
		return l;
	}

	private void phase(Seat s, int phase) {
		send(GAME_PHASE, new Pack().b(s.seat).b(phase).get());
	}

	private void roleOpt(Seat s, int opt, int time, int count, int second) {
		send(ROLE_OPT, new Pack().b(s.seat).b(opt).b(time).s(0).b(count).b(0).b(second).s(0).get());
	}

	// ------------------------------------------------------------------ the client's answers

	/** Whether the seat waits for the client's answers (the client's seat, auto-play off). */
	private boolean manual(Seat s) {
		if (!s.client) {
			return false;
		}
		for (Iterator<Msg> it = mIn.iterator(); it.hasNext();) {
			Msg m = it.next();
			if (m.cmd == PLAYER_FLAG) {
				it.remove();
				setAuto(m.body);
			}
		}
		return !mClientAuto;
	}

	private void setAuto(byte[] body) {
		if (body.length < 2 || mClient == null) {
			return;
		}
		mClientAuto = body[1] == 2;
		send(PLAYER_FLAG, new Pack().b(mClient.seat).b(mClientAuto ? 2 : 1).get());
	}

	/**
	 * The card of the spell want that the client plays from seat s's hand: 0 when he gives up or
	 * lets the question's time run out, -1 once auto-play is on (the room chooses). Another
	 * answer is asked again with again.
	 */
	private int clientCard(Seat s, int want, Runnable again) {
		while (true) {
			Msg m = waitFor(deadline(TIME_ASK));
			if (m == null) {
				return mClientAuto ? -1 : 0;
			}
			if (m.cmd == GIVE_UP) {
				return 0;
			}
			int card = m.cmd == USE_SPELL ? skillCard(s, want, m.body) : -1;
			if (card >= 0) {
				return card;
			}
			int[] use = readUse(m, s);
			if (use != null && s.hand.contains(use[0]) && def(use[0]).spell == want) {
				return use[0];
			}
			again.run();
		}
	}

	/** A 21210 body: card id, then the targets; null when it is not the seat's. */
	private int[] readUse(Msg m, Seat s) {
		if (m.cmd != USE_CARD || m.body.length < 5 || m.body[0] != s.seat) {
			return null;
		}
		int cnt = Math.max(0, Math.min(m.body[3], m.body.length - 5));
		int[] r = new int[1 + cnt];
		r[0] = s16(m.body, 1);
		for (int i = 0; i < cnt; i++) {
			r[1 + i] = m.body[5 + i];
		}
		return r;
	}

	static int s16(byte[] p, int pos) {
		return (short) ((p[pos] & 0xFF) | (p[pos + 1] << 8));
	}

	// ------------------------------------------------------------------ the game

	private void runGame() {
		try {
			chooseCharacters();
			atGameStart();
			for (Seat s : fromSeat(mLord)) {
				draw(s, 4);
			}
			afterDeal();
			send(FIRST_ROLE, new Pack().b(mLord.seat).get());
			offerLucky();
			Seat cur = firstTurn();
			while (true) {
				turn(cur);
				cur = nextTurn(cur);
			}
		} catch (GameOver e) {
			mWinner = e.winner;
			revealAll();
			sendResult(e.winner);
		} catch (Stopped e) {
			Log.d(TAG, "stopped");
		} catch (RuntimeException e) {
			Log.e(TAG, "game failed", e);
		} finally {
			mOver = true;
		}
	}

	/** Figures at random: one lord, loyals, rebels and a spy by the player count. */
	private void dealFigures() {
		if (!isIdentity()) {
			seatSides();
			return;
		}
		int n = mSeats.size();
		ArrayList<Integer> figs = new ArrayList<Integer>();
		if (n >= 4) {
			int[] c = FIGURES[Math.min(n, 8) - 4];
			for (int f = 0; f < 4; f++) {
				for (int k = 0; k < c[f]; k++) {
					figs.add(f + 1);
				}
			}
		} else {
			figs.add(LORD);
			figs.add(REBEL);
			if (n == 3) {
				figs.add(SPY);
			}
		}
		Collections.shuffle(figs, mRand);
		askedFigure(figs);
		for (int i = 0; i < n; i++) {
			Seat s = mSeats.get(i);
			s.figure = i < figs.size() ? figs.get(i) : REBEL;
			if (s.figure == LORD) {
				mLord = s;
			}
		}
	}

	/** The lord picks first and is shown to all; then the others pick at once. */
	private void chooseCharacters() {
		if (!isIdentity()) {
			openMode();
			return;
		}
		ArrayList<Integer> pool = new ArrayList<Integer>(sDealt);
		Collections.shuffle(pool, mRand);
		pool.remove(Integer.valueOf(mPointGeneral));
		int others = mSeats.size() - 1;
		mLord.offered = take(pool, Math.max(1, Math.min(3, pool.size() - others)));
		clientOffer(mLord);
		offer(mLord, 0);
		mLord.charId = pick(mLord);
		for (int id : mLord.offered) {
			if (id != mLord.charId) {
				pool.add(id);
			}
		}
		Collections.shuffle(pool, mRand);
		setCharacter(mLord);
		if (others == 0) {
			return;
		}
		int k = Math.max(1, Math.min(3, pool.size() / others));
		for (Seat s : fromSeat(mLord)) {
			if (s != mLord) {
				s.offered = take(pool, k);
				clientOffer(s);
				offer(s, mLord.charId);
			}
		}
		for (Seat s : fromSeat(mLord)) {
			if (s != mLord) {
				s.charId = pick(s);
			}
		}
		for (Seat s : fromSeat(mLord)) {
			if (s != mLord) {
				setCharacter(s);
			}
		}
	}

	private int[] take(ArrayList<Integer> pool, int n) {
		if (pool.size() < n) {
			pool.addAll(sDealt);
		}
		int[] r = new int[n];
		for (int i = 0; i < n; i++) {
			r[i] = pool.remove(pool.size() - 1);
		}
		return r;
	}

	/** 21224: the list goes only to the client's seat; others show a time bar. */
	private void offer(Seat s, int lordChar) {
		Pack p = new Pack().b(s.seat).b(TIME_SELECT).s(lordChar);
		if (s.client) {
			p.b(s.offered.length);
			for (int id : s.offered) {
				p.s(id);
			}
		} else {
			p.b(0);
		}
		send(DEAL_CHARACTER, p.get());
	}

	private int pick(Seat s) {
		while (manual(s)) {
			Msg m = waitFor(deadline(TIME_SELECT));
			if (m == null) {
				break;
			}
			if (m.cmd == SELECT_CHARACTER && m.body.length >= 2) {
				int id = s16(m.body, 0);
				if (indexOf(s.offered, id) >= 0) {
					return id;
				}
			}
			swapOffered(s, m);
			offer(s, s == mLord ? 0 : mLord.charId);
		}
		return s.offered[0];
	}

	/** 21227, and the HP: the lord has one more with five players or more. */
	private void setCharacter(Seat s) {
		send(SET_CHARACTER, new Pack().b(s.seat).b(1).s(s.charId).get());
		Integer hp = sWarriors.get(s.charId);
		s.maxHp = hp == null ? 4 : hp;
		if (s == mLord && mSeats.size() >= 5) {
			s.maxHp++;
			s.hp = s.maxHp;
			sendMaxHp(s);
		}
		s.hp = s.maxHp;
	}

	// ------------------------------------------------------------------ the other modes

	/*
	 * The openings, sides and results of 1v1 (models 9 and 30), 3v3 (8) and kingdoms (28), in the
	 * layouts GameTable.recPack2 and DealMsg read:
	 * 1v1: a pool of ten (21233: count, then id and taker, -1 while free); the seats take three
	 * each in turns of 1, 2, 2, 1 (21237 count, seat, time; the client's 21225 names a slot of the
	 * pool; 21238 0, seat, slot, id); the lists (21243 seat, count, 0, then id short and dead); the
	 * client may order its three (21239, three ids) until it draws a figure (21242 time; its 21242)
	 * and 21240 (0) ends the order; the first mover gets figure 1, the other 3 (21223); the first
	 * general of each seat goes on the table (21227) and the next one when it dies, until the
	 * third dies.
	 * 3v3: seats 0-2 and 3-5 are the sides, their middle seats the marshals (figures 1 and 2 the
	 * warm side, 4 and 3 the cool one, 21223 for all); the seats take one general each from a pool
	 * of ten, sides in turn and marshals first (21237; 21224 the free ones; the client's 21225 an
	 * id); the lists of both sides go to the client (21243), then 21240 and 21227. Before the
	 * first turn the cool marshal says which side starts (21234 seat, 1, time; the client's 21235
	 * 1 and 1 or 4; 21236 seat); the sides then take turns, marshals first. A side wins when the
	 * other's marshal dies.
	 * Kingdoms: each seat's reserve time (21264 seat, time short); five generals offered to each
	 * (21224); each takes two of one country (the client's 21266: 2, then two ids; when its time is
	 * out its reserve time runs, 21263 seat, time, 0, and ends with 21264 0); the generals go face
	 * down to the table (21227 seat, 2, 0, 0 for every seat; 21267 seat, 2, then index and id for
	 * the client's own), the HP half of their sum (21218 kind 6, 21216). A stand-in shows its
	 * generals at its first turn, the client through its own control (21268 seat, count, 1 face
	 * up or 0 down, the indexes), the room answers 21269 (seat, index, id, 1 shown or 0) and the
	 * first seat to show draws two cards; a skill marked for showing (21270) is answered with 21271
	 * (0 marked or 2 taken back, seat, 1, general, skill). A dead seat's generals are shown, and
	 * at the end all of them. The country whose seats are the last alive wins. A seat whose main
	 * general is of none of the countries 1-4 (god) is asked for one once the generals are set
	 * (21255 seat, time; the client's 21256 seat, general, country, through its country buttons);
	 * the country taken, or one drawn when its time is out, is its side and is told (21257 1, then
	 * seat, general, country).
	 */

	// models of Modes.xml with their own opening
	static final int MODEL_3V3 = 8;
	static final int MODEL_1V1 = 9;
	static final int MODEL_KINGDOMS = 28;
	static final int MODEL_NEW_1V1 = 30;

	static final int CAN_SEL_CHARACTER = 21233;
	static final int ASK_OPERATION = 21234;
	static final int ASK_OPERATION_RSP = 21235;
	static final int ASK_OPERATION_RESULT = 21236;
	static final int ASK_SELECT_CHARACTER = 21237;
	static final int SELECT_CHARACTER_RESULT = 21238;
	static final int ASSIGN_CHARACTER = 21239;
	static final int ASSIGN_CHARACTER_RESULT = 21240;
	static final int SELECT_FIGURE = 21242;
	static final int CHARACTER_LIST = 21243;
	static final int USE_RESERVE_TIME = 21263;
	static final int UPDATE_RESERVE_TIME = 21264;
	static final int SELECT_MULTI_CHARACTER = 21266;
	static final int GZ_SET_CHARACTER = 21267;
	static final int FACE_UP_REQ = 21268;
	static final int FACE_UP = 21269;
	static final int PRE_SHOW_REQ = 21270;
	static final int PRE_SHOW_REP = 21271;
	static final int ASK_COUNTRY = 21255;
	static final int CHOOSE_COUNTRY = 21256;
	static final int SET_COUNTRY = 21257;

	// 3v3 figures (GameTable.displayMeFigure)
	static final int MARSHAL_WARM = 1;
	static final int VANGUARD_WARM = 2;
	static final int VANGUARD_COOL = 3;
	static final int MARSHAL_COOL = 4;

	static final int TIME_RESERVE = 10;
	static final int POOL = 10;

	/** Warrior id to country, from Warriors.xml. */
	static HashMap<Integer, Integer> sCountries;

	/** 3v3: the turns, the sides alternating and marshals first. */
	private ArrayList<Seat> mCycle;

	/** The mode the room plays: the table's, or identity where its seats don't fit the mode. */
	private int mode() {
		switch (mTableModel) {
		case MODEL_3V3:
			return mSeats.size() == 6 ? MODEL_3V3 : 0;
		case MODEL_1V1:
		case MODEL_NEW_1V1:
			return mSeats.size() == 2 ? mTableModel : 0;
		case MODEL_KINGDOMS:
			return MODEL_KINGDOMS;
		default:
			return 0;
		}
	}

	private boolean isIdentity() {
		return mode() == 0;
	}

	private boolean is1v1() {
		return mode() == MODEL_1V1 || mode() == MODEL_NEW_1V1;
	}

	private static boolean isMarshal(Seat s) {
		return s.figure == MARSHAL_WARM || s.figure == MARSHAL_COOL;
	}

	static synchronized int country(int warrior) {
		loadData();
		Integer c = sCountries.get(warrior);
		return c == null ? 0 : c;
	}

	static long deadline(int seconds) {
		return System.currentTimeMillis() + seconds * 1000L;
	}

	/** The sides; the 3v3 figures (which side is warm is drawn). */
	private void seatSides() {
		int warm = mRand.nextInt(2);
		for (int i = 0; i < mSeats.size(); i++) {
			Seat s = mSeats.get(i);
			s.side = mode() == MODEL_3V3 ? i / 3 : i;
			boolean marshal = i % 3 == 1;
			if (mode() == MODEL_3V3) {
				s.figure = s.side == warm ? (marshal ? MARSHAL_WARM : VANGUARD_WARM) : (marshal ? MARSHAL_COOL : VANGUARD_COOL);
			}
		}
	}

	/** 21223 at the start: every 3v3 figure; none in the other modes. */
	private void sideFigures(Pack f) {
		if (mode() != MODEL_3V3) {
			f.b(0);
			return;
		}
		f.b(mSeats.size());
		for (Seat s : mSeats) {
			f.b(s.seat).b(s.figure);
		}
	}

	private void openMode() {
		if (mode() == MODEL_3V3) {
			open3v3();
		} else if (mode() == MODEL_KINGDOMS) {
			openKingdoms();
		} else {
			open1v1();
		}
	}

	/** n warriors of Warriors.xml in a drawn order. */
	private int[] drawWarriors(int n) {
		ArrayList<Integer> all = new ArrayList<Integer>(sDealt);
		Collections.shuffle(all, mRand);
		int[] r = new int[Math.min(n, all.size())];
		for (int i = 0; i < r.length; i++) {
			r[i] = all.get(i);
		}
		return r;
	}

	private void open1v1() {
		int[] pool = drawWarriors(POOL);
		int[] taker = new int[pool.length];
		Pack p = new Pack().b(pool.length);
		for (int i = 0; i < pool.length; i++) {
			taker[i] = -1;
			p.b(pool[i]).b(-1);
		}
		send(CAN_SEL_CHARACTER, p.get());
		Seat a = mSeats.get(mRand.nextInt(2));
		Seat b = mSeats.get(1 - mSeats.indexOf(a));
		Seat[] turns = { a, b, a, b };
		int[] counts = { 1, 2, 2, 1 };
		for (int k = 0; k < turns.length; k++) {
			takeFromPool(turns[k], counts[k], pool, taker);
		}
		sendLists();
		send(SELECT_FIGURE, new Pack().b(TIME_SELECT).get());
		long end = deadline(TIME_SELECT);
		while (mClient != null && manual(mClient)) {
			Msg m = waitFor(end, ASSIGN_CHARACTER, SELECT_FIGURE);
			if (m == null || m.cmd == SELECT_FIGURE) {
				break;
			}
			order(mClient, m.body);
		}
		send(ASSIGN_CHARACTER_RESULT, new Pack().b(0).get());
		mLord = mSeats.get(mRand.nextInt(2));
		Seat second = mSeats.get(1 - mSeats.indexOf(mLord));
		mLord.figure = LORD;
		second.figure = REBEL;
		send(SHOW_FIGURE, new Pack().b(2).b(mLord.seat).b(LORD).b(second.seat).b(REBEL).get());
		for (Seat s : fromSeat(mLord)) {
			s.charId = s.generals[0];
			setCharacter(s);
		}
	}

	/** 21237 asks seat s for n generals of the pool; each taken goes out in 21238. */
	private void takeFromPool(Seat s, int n, int[] pool, int[] taker) {
		send(ASK_SELECT_CHARACTER, new Pack().b(n).b(s.seat).b(TIME_SELECT).get());
		long end = deadline(TIME_SELECT);
		while (n > 0) {
			Msg m = manual(s) ? waitFor(end, SELECT_CHARACTER) : null;
			int slot = m == null ? freeSlot(taker) : m.body.length >= 2 ? s16(m.body, 0) : -1;
			if (m == null && slot < 0) {
				return;
			}
			if (slot < 0 || slot >= pool.length || taker[slot] >= 0) {
				continue;
			}
			taker[slot] = s.seat;
			int[] g = java.util.Arrays.copyOf(s.generals, s.generals.length + 1);
			g[s.generals.length] = pool[slot];
			s.generals = g;
			send(SELECT_CHARACTER_RESULT, new Pack().b(0).b(s.seat).b(slot).b(pool[slot]).get());
			n--;
		}
	}

	private int freeSlot(int[] taker) {
		ArrayList<Integer> free = new ArrayList<Integer>();
		for (int i = 0; i < taker.length; i++) {
			if (taker[i] < 0) {
				free.add(i);
			}
		}
		return free.isEmpty() ? -1 : free.get(mRand.nextInt(free.size()));
	}

	/** 21239: the client's order of its generals, when it names each of them once. */
	private void order(Seat s, byte[] b) {
		if (b.length < s.generals.length) {
			return;
		}
		int[] ids = new int[s.generals.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = b[i] & 0xFF;
			if (indexOf(s.generals, ids[i]) < 0 || indexOf(ids, ids[i]) < i) {
				return;
			}
		}
		s.generals = ids;
	}

	/** 21243: 1v1 each seat's generals; 3v3 the client's side under its seat, the other under its marshal's. */
	private void sendLists() {
		for (Seat s : mSeats) {
			Pack p = new Pack().b(s.seat);
			if (is1v1()) {
				p.b(s.generals.length).b(0);
				for (int i = 0; i < s.generals.length; i++) {
					p.s(s.generals[i]).b(i < s.onTable || s.dead ? 1 : 0);
				}
			} else if (mClient != null && (s == mClient || (s.side != mClient.side && isMarshal(s)))) {
				p.b(3).b(0);
				for (Seat t : mSeats) {
					if (t.side == s.side) {
						p.s(t.charId).b(t.dead ? 1 : 0);
					}
				}
			} else {
				continue;
			}
			send(CHARACTER_LIST, p.get());
		}
	}

	private void open3v3() {
		int[] pool = drawWarriors(POOL);
		boolean[] taken = new boolean[pool.length];
		for (int k : new int[] { 1, 4, 0, 3, 2, 5 }) {
			Seat s = mSeats.get(k);
			send(ASK_SELECT_CHARACTER, new Pack().b(1).b(s.seat).b(TIME_SELECT).get());
			ArrayList<Integer> free = new ArrayList<Integer>();
			for (int i = 0; i < pool.length; i++) {
				if (!taken[i]) {
					free.add(pool[i]);
				}
			}
			s.offered = new int[free.size()];
			for (int i = 0; i < s.offered.length; i++) {
				s.offered[i] = free.get(i);
			}
			offer(s, 0);
			s.charId = pickOffered(s);
			int slot = indexOf(pool, s.charId);
			taken[slot] = true;
			send(SELECT_CHARACTER_RESULT, new Pack().b(0).b(s.seat).b(slot).b(s.charId).get());
		}
		sendLists();
		send(ASSIGN_CHARACTER_RESULT, new Pack().b(0).get());
		for (Seat s : mSeats) {
			setCharacter(s);
			if (s.figure == MARSHAL_COOL) {
				mLord = s;
			}
		}
	}

	/** The client's pick (21225, an id) of seat s's offer before its time is out; else the first. */
	private int pickOffered(Seat s) {
		long end = deadline(TIME_SELECT);
		while (manual(s)) {
			Msg m = waitFor(end, SELECT_CHARACTER);
			if (m == null) {
				break;
			}
			int id = m.body.length >= 2 ? s16(m.body, 0) : 0;
			if (indexOf(s.offered, id) >= 0) {
				return id;
			}
		}
		return s.offered[0];
	}

	private void openKingdoms() {
		for (Seat s : mSeats) {
			send(UPDATE_RESERVE_TIME, new Pack().b(s.seat).s(TIME_RESERVE).get());
			s.offered = drawWarriors(5);
			clientOffer(s);
			offer(s, 0);
		}
		for (Seat s : mSeats) {
			s.generals = pickPair(s);
			s.side = country(s.generals[0]);
			s.charId = s.generals[0];
			s.maxHp = (sWarriors.get(s.generals[0]) + sWarriors.get(s.generals[1])) / 2;
			s.hp = s.maxHp;
		}
		for (Seat s : mSeats) {
			send(SET_CHARACTER, new Pack().b(s.seat).b(2).s(0).s(0).get());
			if (s.client) {
				send(GZ_SET_CHARACTER, new Pack().b(s.seat).b(2).b(0).s(s.generals[0]).b(1).s(s.generals[1]).get());
			}
			sendMaxHp(s);
		}
		for (Seat s : mSeats) {
			askCountry(s);
		}
		mLord = mSeats.get(mRand.nextInt(mSeats.size()));
	}

	/** Kingdoms: the country of a seat whose main general has none of 1-4, taken or drawn, and told. */
	private void askCountry(Seat s) {
		if (s.side >= 1 && s.side <= 4) {
			return;
		}
		send(ASK_COUNTRY, new Pack().b(s.seat).b(TIME_SELECT).get());
		Msg m = manual(s) ? waitFor(deadline(TIME_SELECT), CHOOSE_COUNTRY) : null;
		s.side = m != null && m.body.length >= 4 ? m.body[3] : 1 + mRand.nextInt(4);
		send(SET_COUNTRY, new Pack().b(1).b(s.seat).s(s.generals[0]).b(s.side).get());
	}

	/**
	 * Kingdoms: the client's two generals (21266) of its offer before its time and then its
	 * reserve time are out; else the first two of one country.
	 */
	private int[] pickPair(Seat s) {
		if (manual(s)) {
			long end = deadline(TIME_SELECT);
			boolean reserve = false;
			while (true) {
				Msg m = waitFor(end, SELECT_MULTI_CHARACTER);
				byte[] b = m == null ? null : m.body;
				if (b != null && b.length >= 5 && b[0] == 2 && s16(b, 1) != s16(b, 3) && indexOf(s.offered, s16(b, 1)) >= 0
						&& indexOf(s.offered, s16(b, 3)) >= 0) {
					return new int[] { s16(b, 1), s16(b, 3) };
				}
				if (b == null && (reserve || !manual(s))) {
					break;
				}
				if (b == null) {
					reserve = true;
					send(USE_RESERVE_TIME, new Pack().b(s.seat).s(TIME_RESERVE).s(0).get());
					end = deadline(TIME_RESERVE);
				}
			}
			if (reserve) {
				send(UPDATE_RESERVE_TIME, new Pack().b(s.seat).s(0).get());
			}
		}
		int[] o = s.offered;
		for (int i = 0; i < o.length; i++) {
			for (int j = i + 1; j < o.length; j++) {
				if (country(o[i]) == country(o[j])) {
					return new int[] { o[i], o[j] };
				}
			}
		}
		return new int[] { o[0], o[1] };
	}

	/** 21218 kind 6 and 21216: the seat's max HP and HP. */
	private void sendMaxHp(Seat s) {
		send(ROLE_DATA, new Pack().b(DATA_MAXHP).b(s.seat).s(s.maxHp).get());
		send(UPDATE_HP, new Pack().b(s.seat).s(s.hp).s(0).b(DMG_NORMAL).b(-1).get());
	}

	/** The first turn's seat: in 3v3 the side the cool marshal names starts. */
	private Seat firstTurn() {
		Seat first = mLord;
		if (mode() == MODEL_3V3) {
			send(ASK_OPERATION, new Pack().b(mLord.seat).b(1).b(TIME_SELECT).get());
			Msg m = manual(mLord) ? waitFor(deadline(TIME_SELECT), ASK_OPERATION_RSP) : null;
			int fig = m != null && m.body.length >= 2 && (m.body[1] == MARSHAL_WARM || m.body[1] == MARSHAL_COOL) ? m.body[1]
					: mRand.nextBoolean() ? MARSHAL_WARM : MARSHAL_COOL;
			send(ASK_OPERATION_RESULT, new Pack().b(mLord.seat).get());
			mCycle = new ArrayList<Seat>();
			for (Seat s : mSeats) {
				if (s.figure == fig) {
					first = s;
				}
			}
			for (int k : new int[] { 1, 0, 2 }) {
				mCycle.add(mSeats.get(first.side * 3 + k));
				mCycle.add(mSeats.get((1 - first.side) * 3 + k));
			}
		}
		return showAtTurn(first);
	}

	/** The next turn's seat: the next living one, in 3v3 of the other side. */
	private Seat nextTurn(Seat cur) {
		Seat next = nextAlive(cur);
		if (mCycle != null) {
			int k = mCycle.indexOf(cur);
			for (int i = 1; i < mCycle.size(); i++) {
				Seat s = mCycle.get((k + i) % mCycle.size());
				if (!s.dead) {
					next = s;
					break;
				}
			}
		}
		return showAtTurn(next);
	}

	/** Kingdoms: a stand-in shows its generals at its turn. */
	private Seat showAtTurn(Seat s) {
		if (!s.client) {
			show(s, true);
		}
		return s;
	}

	/** 21269: a general shown or put face down; the first seat to show one draws two cards. */
	private void faceUp(Seat s, int idx, boolean up, boolean reward) {
		if (idx < 0 || idx >= s.generals.length || s.shown[idx] == up) {
			return;
		}
		boolean first = true;
		for (Seat t : mSeats) {
			first &= !t.shown[0] && !t.shown[1];
		}
		s.shown[idx] = up;
		send(FACE_UP, new Pack().b(s.seat).b(idx).s(s.generals[idx]).b(up ? 1 : 0).get());
		if (first && up && reward) {
			draw(s, 2);
		}
	}

	/** Kingdoms: the seat's generals shown (reward: the first to show draws). */
	private void show(Seat s, boolean reward) {
		if (mode() == MODEL_KINGDOMS) {
			faceUp(s, 0, true, reward);
			faceUp(s, 1, true, reward);
		}
	}

	private void revealAll() {
		for (Seat s : mSeats) {
			show(s, false);
		}
	}

	/**
	 * The client's packets taken whenever it is waited for: its kingdoms requests (21268, 21270)
	 * and, dropped, an opening's answers that come late (a touch's down and up both send 21235).
	 */
	private boolean takenAnyTime(Msg m) {
		byte[] b = m.body;
		if (m.cmd == FACE_UP_REQ) {
			if (mClient != null && b.length >= 3 && b[0] == mClient.seat) {
				for (int i = 0; i < b[1] && 3 + i < b.length; i++) {
					faceUp(mClient, b[3 + i], b[2] == 1, true);
				}
			}
			return true;
		}
		if (m.cmd == PRE_SHOW_REQ) {
			if (mClient != null && b.length >= 5) {
				send(PRE_SHOW_REP, new Pack().b(b[0] == 1 ? 0 : 2).b(mClient.seat).b(1).s(s16(b, 1)).s(s16(b, 3)).get());
			}
			return true;
		}
		return m.cmd == ASK_OPERATION_RSP || m.cmd == ASSIGN_CHARACTER || m.cmd == SELECT_FIGURE || m.cmd == SELECT_MULTI_CHARACTER;
	}

	/**
	 * Before a death: a 1v1 seat with a general left puts it on the table (true: the seat lives
	 * on); a kingdoms seat shows its generals.
	 */
	private boolean modeDeath(Seat t) {
		if (is1v1() && t.onTable + 1 < t.generals.length) {
			t.onTable++;
			sendLists();
			t.charId = t.generals[t.onTable];
			setCharacter(t);
			sendMaxHp(t);
			return true;
		}
		show(t, false);
		return false;
	}

	/** The winning side + 1, 0 while the game goes on: 3v3 the side whose marshal lives; else the side left alone. */
	private int modeWinner() {
		for (Seat s : mSeats) {
			if (mode() == MODEL_3V3 && s.dead && isMarshal(s)) {
				return 2 - s.side;
			}
		}
		int side = -1;
		for (Seat s : mSeats) {
			if (!s.dead && side >= 0 && s.side != side) {
				return 0;
			}
			if (!s.dead) {
				side = s.side;
			}
		}
		return side + 1;
	}

	/** A stand-in's target outside the identity modes: a seat of another side in range. */
	private Seat enemyInRange(Seat s) {
		for (Seat t : aliveFrom(s)) {
			if (t.side != s.side && inRange(s, t)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The client's next packet of one of the commands (of any not taken at any time, when none is
	 * given) before the time end; null after it or once auto-play is on. Its other packets are
	 * dropped.
	 */
	private Msg waitFor(long end, int... cmds) {
		while (!mClientAuto) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			Msg m;
			try {
				m = mIn.poll(Math.min(left, 500), TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				throw new Stopped();
			}
			if (mStopped) {
				throw new Stopped();
			}
			if (m != null && m.cmd == PLAYER_FLAG) {
				setAuto(m.body);
			} else if (m != null && indexOf(cmds, m.cmd) >= 0) {
				return m;
			} else if (m != null && !takenAnyTime(m) && cmds.length == 0) {
				return m;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ the client's goods

	/**
	 * The goods the client uses in this game; before start. pointGeneral: the warrior his
	 * point-general card chose, offered to him first (0 for none); figure: the figure his identity
	 * card asks for (0 for none); luckyCards: the lucky cards he holds, offered after the deal.
	 */
	public void setGoods(int pointGeneral, int figure, int luckyCards) {
		loadData();
		mPointGeneral = sWarriors.containsKey(pointGeneral) ? pointGeneral : 0;
		mFigure = figure;
		mLuckyCards = luckyCards;
	}

	/**
	 * A goods use of the client's (20811, or 20813 declining the lucky card): taken, true, while
	 * the room asks for it: the change-general card (kind 3) while he picks his character, the
	 * lucky card (kind 2) and its refusal while it is offered.
	 */
	public boolean onGoods(int cmd, byte[] body) {
		int kind = cmd == USE_GOODS && body.length >= 10 ? s16(body, 8) : 0;
		boolean picking = mClient != null && mClient.charId == 0 && mClient.offered.length > 0;
		boolean change = kind == GOODS_CHANGE && picking;
		boolean lucky = (cmd == CANCEL_GOODS || kind == GOODS_LUCKY) && mLuckyAsked;
		if (mOver || !change && !lucky) {
			return false;
		}
		mIn.add(new Msg(cmd, body));
		return true;
	}

	/** The figure asked for goes to the client's place among the shuffled figures. */
	private void askedFigure(ArrayList<Integer> figs) {
		int me = mSeats.indexOf(mClient), other = figs.indexOf(mFigure);
		if (me >= 0 && me < figs.size() && other >= 0) {
			Collections.swap(figs, me, other);
		}
	}

	/** The warrior pointed at is the first the client is offered (once). */
	private void pointedFirst(Seat s) {
		if (s.client && mPointGeneral > 0 && s.offered.length > 0) {
			s.offered[0] = mPointGeneral;
			mPointGeneral = 0;
		}
	}

	/** A change-general card: the warrior at its place in the offer gives way to another. */
	private void swapOffered(Seat s, Msg m) {
		// the place (int) after goods id, baseid and kind
		int pos = m.cmd == USE_GOODS && m.body.length >= 14 ? (s16(m.body, 10) & 0xFFFF) | (s16(m.body, 12) << 16) : -1;
		if (pos < 0 || pos >= s.offered.length) {
			return;
		}
		ArrayList<Integer> free = new ArrayList<Integer>(sDealt);
		for (Seat t : mSeats) {
			free.remove(Integer.valueOf(t.charId));
			for (int id : t.offered) {
				free.remove(Integer.valueOf(id));
			}
		}
		if (!free.isEmpty()) {
			s.offered[pos] = free.get(mRand.nextInt(free.size()));
		}
	}

	/**
	 * 20810: the client, holding lucky cards, may change his first hand for as many new cards
	 * (20811 kind 2), or decline (20813); the question lapses after its time.
	 */
	private void offerLucky() {
		if (mLuckyCards <= 0 || mClient == null || !manual(mClient)) {
			return;
		}
		mLuckyAsked = true;
		send(ASK_GOODS, new Pack().b(mClient.seat).i(GOODS_LUCKY_ITEM).b(Math.min(99, mLuckyCards)).b(TIME_ASK).get());
		long end = System.currentTimeMillis() + TIME_ASK * 1000L;
		Msg m = null;
		try {
			while (m == null && System.currentTimeMillis() < end && !mStopped) {
				m = mIn.poll(100, TimeUnit.MILLISECONDS);
				if (m != null && m.cmd != USE_GOODS && m.cmd != CANCEL_GOODS) {
					if (m.cmd == PLAYER_FLAG) {
						setAuto(m.body);
					}
					m = null;
				}
			}
		} catch (InterruptedException e) {
			throw new Stopped();
		} finally {
			mLuckyAsked = false;
		}
		if (m != null && m.cmd == USE_GOODS) {
			ArrayList<Integer> old = new ArrayList<Integer>(mClient.hand);
			mClient.hand.clear();
			mPile.addAll(0, old);
			send(MOVE_CARD, move(ZONE_HAND, ZONE_CARDPILE, mClient.seat, -1, mClient.seat, 0, old.size(), old));
			draw(mClient, old.size());
		}
	}

	/** The seats in turn order starting from s (dead ones too). */
	private List<Seat> fromSeat(Seat s) {
		ArrayList<Seat> r = new ArrayList<Seat>();
		int k = mSeats.indexOf(s);
		for (int i = 0; i < mSeats.size(); i++) {
			r.add(mSeats.get((k + i) % mSeats.size()));
		}
		return r;
	}

	private List<Seat> aliveFrom(Seat s) {
		ArrayList<Seat> r = new ArrayList<Seat>();
		for (Seat t : fromSeat(s)) {
			if (!t.dead) {
				r.add(t);
			}
		}
		return r;
	}

	private Seat nextAlive(Seat s) {
		List<Seat> l = fromSeat(s);
		for (int i = 1; i < l.size(); i++) {
			if (!l.get(i).dead) {
				return l.get(i);
			}
		}
		return s;
	}

	private void turn(Seat s) {
		mCur = s;
		s.shaUsed = 0;
		s.skipPlay = false;
		s.skipDraw = false;
		phase(s, STATE_START);
		atStart(s);
		pilesAtStart(s);
		phase(s, STATE_JUDGE);
		judgePhase(s);
		if (s.dead) {
			return;
		}
		beforeDraw(s);
		if (!s.skipDraw) {
			phase(s, STATE_DEAL);
			drawPhase(s);
		}
		beforePlay(s);
		if (!s.skipPlay) {
			phase(s, STATE_PLAY);
			playPhase(s);
			if (s.dead) {
				return;
			}
		}
		phase(s, STATE_DISCARD);
		int discarded = mDiscard.size();
		discardPhase(s);
		afterDiscard(s, new ArrayList<Integer>(mDiscard.subList(discarded, mDiscard.size())));
		atEnd(s, new ArrayList<Integer>(mDiscard.subList(discarded, mDiscard.size())));
		phase(s, STATE_OVER);
		atEnd(s);
	}

	// ------------------------------------------------------------------ cards

	private int drawOne() {
		if (mPile.isEmpty()) {
			if (mDiscard.isEmpty()) {
				return 0;
			}
			mPile.addAll(mDiscard);
			mDiscard.clear();
			Collections.shuffle(mPile, mRand);
			send(MOVE_CARD, move(ZONE_DISCARD, ZONE_CARDPILE, -1, -1, -1, 0, mPile.size(), null));
		}
		return mPile.remove(mPile.size() - 1);
	}

	private void draw(Seat s, int n) {
		ArrayList<Integer> ids = drawn(n);
		if (ids.isEmpty()) {
			return;
		}
		s.hand.addAll(ids);
		send(MOVE_CARD, move(ZONE_CARDPILE, ZONE_HAND, -1, s.seat, s.seat, 0, ids.size(), s.client ? ids : null));
	}

	/** 21210: the seat plays a card at the targets. */
	private void announce(Seat s, int card, Seat... targets) {
		Pack p = new Pack().b(s.seat).s(card).b(targets.length).b(0);
		for (Seat t : targets) {
			p.b(t.seat);
		}
		send(USE_CARD, p.get());
	}

	private void toStack(Seat s, int card) {
		s.hand.remove((Integer) card);
		mStack.add(card);
		send(MOVE_CARD, move(ZONE_HAND, ZONE_STACK, s.seat, -1, s.seat, 0, 1, one(card)));
	}

	private void flushStack() {
		if (mStack.isEmpty()) {
			return;
		}
		ArrayList<Integer> ids = new ArrayList<Integer>(mStack);
		mStack.clear();
		mDiscard.addAll(ids);
		send(MOVE_CARD, move(ZONE_STACK, ZONE_DISCARD, -1, -1, -1, 0, ids.size(), ids));
	}

	private void discardHand(Seat s, List<Integer> ids) {
		if (ids.isEmpty()) {
			return;
		}
		s.hand.removeAll(ids);
		mDiscard.addAll(ids);
		send(MOVE_CARD, move(ZONE_HAND, ZONE_DISCARD, s.seat, -1, s.seat, 0, ids.size(), ids));
	}

	/** Removes one card from wherever the seat holds it; returns its zone. */
	private int takeFrom(Seat s, int card) {
		if (s.hand.remove((Integer) card)) {
			return ZONE_HAND;
		}
		for (int t = 3; t <= 6; t++) {
			if (s.equip[t] == card) {
				s.equip[t] = 0;
				return ZONE_EQUIP;
			}
		}
		s.judge.remove((Integer) card);
		return ZONE_JUDGE;
	}

	private void equip(Seat s, int card) {
		int type = def(card).type;
		if (s.equip[type] != 0) {
			int old = s.equip[type];
			s.equip[type] = 0;
			mDiscard.add(old);
			send(MOVE_CARD, move(ZONE_EQUIP, ZONE_DISCARD, s.seat, -1, s.seat, 0, 1, one(old)));
		}
		s.hand.remove((Integer) card);
		s.equip[type] = card;
		send(MOVE_CARD, move(ZONE_HAND, ZONE_EQUIP, s.seat, s.seat, s.seat, 0, 1, one(card)));
	}

	private int handCard(Seat s, int spell) {
		for (int id : s.hand) {
			if (def(id).spell == spell) {
				return id;
			}
		}
		return 0;
	}

	private boolean hasJudge(Seat s, int spell) {
		for (int id : s.judge) {
			if (def(id).spell == spell) {
				return true;
			}
		}
		return false;
	}

	private ArrayList<Integer> allCards(Seat s) {
		ArrayList<Integer> r = new ArrayList<Integer>(s.hand);
		r.addAll(equipment(s));
		r.addAll(s.judge);
		return r;
	}

	private static ArrayList<Integer> equipment(Seat s) {
		ArrayList<Integer> r = new ArrayList<Integer>();
		for (int t = 3; t <= 6; t++) {
			if (s.equip[t] != 0) {
				r.add(s.equip[t]);
			}
		}
		return r;
	}

	// ------------------------------------------------------------------ range (as the client counts it)

	private int distance(Seat a, Seat b) {
		List<Seat> alive = aliveFrom(a);
		int right = alive.indexOf(b);
		int d = Math.min(right, alive.size() - right);
		if (a.equip[5] != 0) {
			d--;
		}
		if (b.equip[6] != 0) {
			d++;
		}
		return d;
	}

	static int weaponRange(int weaponSpell) {
		switch (weaponSpell) {
		case 0:
			return 1;
		case 23:
			return 1;
		case 24:
		case 25:
		case 87:
		case 88:
			return 2;
		case 26:
		case 27:
		case 28:
			return 3;
		case 29:
		case 86:
			return 4;
		case 30:
			return 5;
		default:
			return 2;
		}
	}

	private boolean inRange(Seat a, Seat b) {
		if (a == b || b.dead) {
			return false;
		}
		return distance(a, b) <= weaponRange(a.equip[3] == 0 ? 0 : def(a.equip[3]).spell);
	}

	private boolean shaLeft(Seat s) {
		return s.shaUsed < 1 || (s.equip[3] != 0 && def(s.equip[3]).spell == SP_CROSSBOW);
	}

	private Seat seatOf(int seat) {
		for (Seat s : mSeats) {
			if (s.seat == seat) {
				return s;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ phases

	private void judgePhase(Seat s) {
		ArrayList<Integer> cards = new ArrayList<Integer>(s.judge);
		Collections.reverse(cards);
		for (int card : cards) {
			if (s.dead) {
				return;
			}
			int spell = def(card).spell;
			int j = judgeCard(s, spell);
			CardDef jd = j == 0 ? null : def(j);
			if (spell == SP_LIGHTNING) {
				if (jd != null && jd.color == SPADE && jd.num >= 2 && jd.num <= 9) {
					removeJudge(s, card);
					damage(s, 3, null, DMG_LIGHTNING);
				} else {
					passLightning(s, card);
				}
			} else {
				removeJudge(s, card);
				if (spell == SP_TRAP && (jd == null || jd.color != HEART)) {
					s.skipPlay = true;
				} else if (spell == SP_SUPPLY && (jd == null || jd.color != CLUB)) {
					s.skipDraw = true;
				}
			}
		}
	}

	/** Turns the pile's top card for a judgement; it goes on to the discard pile. */
	private int judgeCard(Seat s, int spell) {
		int id = drawOne();
		if (id == 0) {
			return 0;
		}
		send(MOVE_CARD, move(ZONE_CARDPILE, ZONE_STACK, -1, -1, s.seat, spell, 1, one(id)));
		mDiscard.add(id);
		send(MOVE_CARD, move(ZONE_STACK, ZONE_DISCARD, -1, -1, s.seat, spell, 1, one(id)));
		return id;
	}

	private void removeJudge(Seat s, int card) {
		s.judge.remove((Integer) card);
		mDiscard.add(card);
		send(MOVE_CARD, move(ZONE_JUDGE, ZONE_DISCARD, s.seat, -1, s.seat, def(card).spell, 1, one(card)));
	}

	/** Lightning not struck moves on to the next living seat that has none. */
	private void passLightning(Seat s, int card) {
		for (Seat t : aliveFrom(s)) {
			if (t != s && !hasJudge(t, SP_LIGHTNING)) {
				s.judge.remove((Integer) card);
				t.judge.add(card);
				send(MOVE_CARD, move(ZONE_JUDGE, ZONE_JUDGE, s.seat, t.seat, s.seat, SP_LIGHTNING, 1, one(card)));
				return;
			}
		}
	}

	private void playPhase(Seat s) {
		while (true) {
			roleOpt(s, OPT_PLAY, TIME_PLAY, 0, -1);
			if (manual(s)) {
				Msg m = waitFor(deadline(TIME_PLAY));
				if (m == null) {
					// the time run out ends the phase as giving up does; under auto-play the room plays
					if (!mClientAuto || !aiPlay(s)) {
						return;
					}
				} else if (m.cmd == GIVE_UP) {
					return;
				} else if (m.cmd == USE_SPELL) {
					useSkill(s, m.body);
				} else {
					int[] use = readUse(m, s);
					if (use != null) {
						Seat[] targets = new Seat[use.length - 1];
						for (int i = 1; i < use.length; i++) {
							targets[i - 1] = seatOf(use[i]);
						}
						playCard(s, use[0], targets);
					}
				}
			} else if (!aiPlay(s)) {
				return;
			}
			if (s.dead) {
				return;
			}
		}
	}

	private void discardPhase(Seat s) {
		int excess = s.hand.size() - Math.max(s.hp, 0);
		while (excess > 0) {
			roleOpt(s, OPT_DISCARD, TIME_PLAY, excess, -1);
			List<Integer> ids = null;
			if (manual(s)) {
				Msg m = waitFor(deadline(TIME_PLAY));
				if (m != null) {
					ids = readDiscard(m, s, excess);
				} else {
					ids = s.hand.subList(s.hand.size() - excess, s.hand.size());
				}
			} else {
				ids = s.hand.subList(s.hand.size() - excess, s.hand.size());
			}
			if (ids == null) {
				continue;
			}
			ids = new ArrayList<Integer>(ids);
			discardHand(s, ids);
			excess -= ids.size();
		}
	}

	/** The cards of a 21209 discard from the seat's hand, 1..max of them; null when not one. */
	private List<Integer> readDiscard(Msg m, Seat s, int max) {
		byte[] b = m.body;
		if (m.cmd != MOVE_CARD || b.length < 15 || b[0] != ZONE_HAND || b[1] != ZONE_DISCARD) {
			return null;
		}
		int cnt = s16(b, 13);
		if (cnt < 1 || cnt > max || b.length < 15 + cnt * 2) {
			return null;
		}
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < cnt; i++) {
			int id = s16(b, 15 + i * 2);
			if (!s.hand.contains(id) || ids.contains(id)) {
				return null;
			}
			ids.add(id);
		}
		return ids;
	}

	// ------------------------------------------------------------------ playing a card

	/**
	 * Plays a card of the seat's hand in its play phase; false (nothing sent) when the rules
	 * don't allow it.
	 */
	private boolean playCard(Seat s, int card, Seat[] targets) {
		return playCard(s, card, targets, def(card) == null ? 0 : def(card).spell);
	}

	/** As above, the card played as a card of the spell (the one a skill's use names). */
	private boolean playCard(Seat s, int card, Seat[] targets, int spell) {
		CardDef d = def(card);
		if (d == null || !s.hand.contains(card)) {
			return false;
		}
		for (Seat t : targets) {
			if (t == null || t.dead) {
				return false;
			}
		}
		if (spell == d.spell && d.type >= 3 && d.type <= 6) {
			announce(s, card);
			equip(s, card);
			return true;
		}
		switch (spell) {
		case SP_SHA: {
			int max = s.equip[3] != 0 && def(s.equip[3]).spell == SP_HALBERD && s.hand.size() == 1 ? 3 : 1;
			if (!shaLeft(s) || targets.length < 1 || targets.length > max) {
				return false;
			}
			for (int i = 0; i < targets.length; i++) {
				if (!inRange(s, targets[i]) || (i > 0 && java.util.Arrays.asList(targets).subList(0, i).contains(targets[i]))) {
					return false;
				}
			}
			announce(s, card, targets);
			toStack(s, card);
			s.shaUsed++;
			for (Seat t : targets) {
				if (!t.dead && askCard(s, SP_SHA, t, SP_SHAN) == 0) {
					damage(t, 1, s, DMG_NORMAL);
				}
			}
			flushStack();
			return true;
		}
		case SP_TAO:
			if (s.hp >= s.maxHp) {
				return false;
			}
			announce(s, card);
			toStack(s, card);
			heal(s, 1);
			flushStack();
			return true;
		case SP_HARVEST:
			announce(s, card);
			toStack(s, card);
			draw(s, 2);
			flushStack();
			return true;
		case SP_VOLLEY:
			announce(s, card);
			toStack(s, card);
			for (Seat t : aliveFrom(s)) {
				if (t != s && !t.dead && askCard(s, SP_VOLLEY, t, SP_SHAN) == 0) {
					damage(t, 1, s, DMG_NORMAL);
				}
			}
			flushStack();
			return true;
		case SP_DUEL:
			if (targets.length != 1 || targets[0] == s) {
				return false;
			}
			announce(s, card, targets);
			toStack(s, card);
			duel(s, targets[0]);
			flushStack();
			return true;
		case SP_DISARM:
		case SP_BORROW: {
			if (targets.length != 1 || targets[0] == s || allCards(targets[0]).isEmpty()) {
				return false;
			}
			Seat t = targets[0];
			announce(s, card, t);
			toStack(s, card);
			ArrayList<Integer> cards = allCards(t);
			int taken = pickCard(s, t, spell, cards);
			int zone = takeFrom(t, taken);
			if (spell == SP_DISARM) {
				mDiscard.add(taken);
				send(MOVE_CARD, move(zone, ZONE_DISCARD, t.seat, -1, s.seat, spell, 1, one(taken)));
			} else {
				s.hand.add(taken);
				// a stand-in's hand card taken by another stand-in stays hidden
				boolean shown = zone != ZONE_HAND || s.client || t.client;
				send(MOVE_CARD, move(zone, ZONE_HAND, t.seat, s.seat, s.seat, spell, 1, shown ? one(taken) : null));
			}
			flushStack();
			return true;
		}
		case SP_LIGHTNING:
			if (targets.length != 0 || hasJudge(s, SP_LIGHTNING)) {
				return false;
			}
			announce(s, card);
			toJudge(s, s, card);
			return true;
		case SP_TRAP:
		case SP_SUPPLY:
			if (targets.length != 1 || targets[0] == s || hasJudge(targets[0], d.spell)) {
				return false;
			}
			announce(s, card, targets);
			toJudge(s, targets[0], card);
			return true;
		case SP_REAP:
			announce(s, card);
			toStack(s, card);
			reap(s);
			flushStack();
			return true;
		default:
			return false;
		}
	}

	private void toJudge(Seat s, Seat t, int card) {
		s.hand.remove((Integer) card);
		t.judge.add(card);
		send(MOVE_CARD, move(ZONE_HAND, ZONE_JUDGE, s.seat, t.seat, s.seat, def(card).spell, 1, one(card)));
	}

	/** The target and the user play Sha in turn; the first who doesn't takes 1 damage. */
	private void duel(Seat user, Seat target) {
		Seat a = target;
		Seat b = user;
		while (true) {
			if (askCard(user, SP_DUEL, a, SP_SHA, b) == 0) {
				damage(a, 1, b, DMG_NORMAL);
				return;
			}
			Seat t = a;
			a = b;
			b = t;
		}
	}

	/**
	 * 21217: asks seat t for a card of spell want against asker's spell; a card played goes to
	 * the table. Returns the card, 0 when none was played.
	 */
	private int askCard(Seat asker, int spell, Seat t, int want) {
		return askCard(asker, spell, t, want, null);
	}

	/** As above; a card played is aimed at seat at (the duel's Sha at the other side). */
	private int askCard(Seat asker, int spell, Seat t, int want, Seat at) {
		byte[] ask = new Pack().b(asker.seat).s(spell).b(0).i(0).b(1).b(t.seat).b(1).s(want).b(0).b(TIME_ASK).get();
		send(TRIGGER_SPELL, ask);
		int card = -1;
		if (manual(t)) {
			card = clientCard(t, want, new Runnable() {
				public void run() {
					send(TRIGGER_SPELL, ask);
				}
			});
		}
		if (card < 0) {
			card = handCard(t, want);
		}
		if (card != 0) {
			if (at != null) {
				announce(t, card, at);
			} else {
				announce(t, card);
			}
			toStack(t, card);
			send(SPELL_REP, new Pack().b(t.seat).b(0).s(spell).b(0).get());
		}
		roleOpt(t, OPT_END, 0, 0, -1);
		return card;
	}

	// ------------------------------------------------------------------ skills: questions and answers

	/*
	 * The room asks the client's seat about its character's skills at their moments and applies
	 * what the answers name, plainly: it checks no skill's rules, and stand-ins use no skills (but
	 * 陷嗣, below, whose pile the client spends, and 檄文, further below). The
	 * moments are atGameStart, atStart (the seat's start phase), afterDiscard (another seat's
	 * discard phase), useSkill (an active skill in the play phase) and skillCard (a skill that
	 * answers a question for a card); a skill joins by a case there. The questions are
	 * askTrigger (21265), askTarget (21215) and 21214 option 6; waitAnswer takes the answers.
	 */

	static final int ROLE_TARGET = 21215;
	static final int ROLE_DATA_EX = 21252;
	static final int TRIGGER_SPELL_NEW = 21265;
	static final int ZONE_SPELL = 8;
	static final int OPT_SPELL_TOUCH = 6;
	// questions of 21215 (MsgRoleOptTargetNtf.OPT_*)
	static final int TARGET_PICK = 1;
	static final int TARGET_CHOOSE = 2;
	static final int TARGET_ARRANGE = 3;
	// 21218 kind: a state of the seat (Player.setPlayerState); keys of 21252 (DealMsg.MARK_*)
	static final int DATA_STATE = 1;
	static final int MARK_FAKE_WARRIOR = 10;
	static final int MARK_FAKE_SPELL = 11;
	/** The state that lets 博览 be used (Spell_AoCai). */
	static final int STATE_AOCAI = 107;

	// skills of Skills.xml the room asks about
	static final int SK_GUANXIN = 35;
	static final int SK_GUHUO = 81;
	static final int SK_GUZHENG = 134;
	static final int SK_HUASHEN = 135;
	static final int SK_AOCAI = 221;
	static final int SK_GONGXIN = 304;
	static final int SK_GUANXIN3 = 410;
	static final int SK_ANXU = 429;

	/** The skills of each warrior (Warriors.xml). */
	static HashMap<Integer, int[]> sSkills;
	/** The warriors dealt: those of ex 0 in Warriors.xml; the others come by setClientWarriors. */
	static ArrayList<Integer> sDealt;

	private int[] mClientWarriors;

	/** Offers the client's seat these warriors (a setting of the run); before start. */
	public void setClientWarriors(int[] ids) {
		mClientWarriors = ids;
	}

	private void clientOffer(Seat s) {
		if (s.client && mClientWarriors != null) {
			s.offered = mClientWarriors.clone();
		}
		standInOffer(s);
		pointedFirst(s);
	}

	static int[] nums(String list) {
		if (list == null || list.trim().length() == 0) {
			return new int[0];
		}
		String[] parts = list.split(",");
		int[] r = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			r[i] = num(parts[i]);
		}
		return r;
	}

	static boolean hasSkill(Seat s, int spell) {
		int[] sk = sSkills.get(s.charId);
		return sk != null && indexOf(sk, spell) >= 0;
	}

	static ArrayList<Integer> pile(Seat s, int spell) {
		ArrayList<Integer> p = s.piles.get(spell);
		if (p == null) {
			p = new ArrayList<Integer>();
			s.piles.put(spell, p);
		}
		return p;
	}

	/**
	 * The client's answer to a question: its next packet cmd (21209, 21212 or 21220) that names
	 * the spell; null when it declines (21219), the question's time runs out or auto-play takes
	 * over. Other packets are passed.
	 */
	private byte[] waitAnswer(int cmd, int spell) {
		int at = cmd == MOVE_CARD ? 9 : cmd == USE_SPELL ? 11 : 2;
		long end = deadline(TIME_ASK);
		while (true) {
			Msg m = waitFor(end);
			if (m == null || m.cmd == GIVE_UP) {
				return null;
			}
			if (m.cmd == cmd && m.body.length >= at + 2 && s16(m.body, at) == spell) {
				return m.body;
			}
		}
	}

	/** The shorts an answer carries: cards of 21209, data of 21220, targets then cards of 21212. */
	static List<Integer> answerData(int cmd, byte[] b) {
		int at = cmd == MOVE_CARD ? 15 : cmd == USE_SPELL ? 13 : 5;
		int cnt = b.length < at ? 0 : cmd == MOVE_CARD ? s16(b, 13) : cmd == USE_SPELL ? b[1] + b[2] : b[4];
		ArrayList<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < cnt && at + i * 2 + 1 < b.length; i++) {
			r.add(s16(b, at + i * 2));
		}
		return r;
	}

	/**
	 * 21265: asks seat s whether it uses the skill now (src: the seat whose moment it is). A use
	 * (21212) is shown to the table and returned; null when s declines.
	 */
	private byte[] askTrigger(Seat s, Seat src, int spell) {
		send(TRIGGER_SPELL_NEW, new Pack().b(src.seat).s(spell).b(0).b(1).b(s.seat).b(1).s(spell).s(s.charId).b(s.seat)
				.b(TIME_ASK).get());
		return usedAnswer(s, spell);
	}

	/**
	 * The use (21212) that answers seat s's question of the spell, shown to the table; null when
	 * s declines.
	 */
	private byte[] usedAnswer(Seat s, int spell) {
		byte[] use = waitAnswer(USE_SPELL, spell);
		if (use != null) {
			send(USE_SPELL, use);
		}
		roleOpt(s, OPT_END, 0, 0, -1);
		return use;
	}

	/** 21215: seat s's question of the spell: pick a card of dest, or choose or arrange the cards. */
	private void askTarget(Seat s, int spell, int opt, Seat dest, List<Integer> cards) {
		Pack p = new Pack().b(s.seat).s(spell).b(opt);
		if (dest == null) {
			p.b(0);
		} else {
			p.b(1).b(dest.seat);
		}
		p.b(cards.size());
		for (int id : cards) {
			p.s(id);
		}
		send(ROLE_TARGET, p.b(TIME_ASK).get());
	}

	/** 21220: seat s's answer is taken (its prompt and panel close). */
	private void answered(Seat s, int spell) {
		send(SPELL_REP, new Pack().b(s.seat).b(0).s(spell).b(0).get());
	}

	/** After the characters: 化身 gets two warriors not in play (zone 8); 博览's state opens. */
	private void atGameStart() {
		for (Seat s : mSeats) {
			if (hasSkill(s, SK_HUASHEN)) {
				ArrayList<Integer> lib = pile(s, SK_HUASHEN);
				for (int id : sWarriors.keySet()) {
					if (lib.size() < 2 && !inPlay(id)) {
						lib.add(id);
					}
				}
				send(MOVE_CARD, move(ZONE_NONE, ZONE_SPELL, -1, s.seat, s.seat, SK_HUASHEN, lib.size(), lib));
			}
			if (hasSkill(s, SK_AOCAI)) {
				send(ROLE_DATA, new Pack().b(DATA_STATE).b(s.seat).s(STATE_AOCAI).b(1).i(0).b(0).get());
			}
			if ((hasSkill(s, SK_KUANGFENG) || hasSkill(s, SK_DAWU)) && pile(s, SK_QIXING).isEmpty()) {
				qiXing(s);
			}
		}
	}

	private boolean inPlay(int charId) {
		for (Seat s : mSeats) {
			if (s.charId == charId) {
				return true;
			}
		}
		return false;
	}

	/** The client's start phase: 观星 arranges the pile top; 化身 takes one of its warriors. */
	private void atStart(Seat s) {
		if (!manual(s)) {
			return;
		}
		for (int spell : new int[] { SK_GUANXIN, SK_GUANXIN3 }) {
			if (hasSkill(s, spell) && askTrigger(s, s, spell) != null) {
				guanXin(s, spell);
			}
		}
		if (hasSkill(s, SK_HUASHEN) && !pile(s, SK_HUASHEN).isEmpty()) {
			huaShen(s);
		}
	}

	/**
	 * 观星: the pile top (five cards for 35, three for 410, as its panel lays them out) goes to the
	 * seat's zone 8; the client's arrangement (21209 from zone 8: the top cards in order, 0, the
	 * bottom ones) puts them back on the pile so.
	 */
	private void guanXin(Seat s, int spell) {
		ArrayList<Integer> cards = drawn(spell == SK_GUANXIN ? 5 : 3);
		if (cards.isEmpty()) {
			return;
		}
		send(MOVE_CARD, move(ZONE_CARDPILE, ZONE_SPELL, -1, s.seat, s.seat, spell, cards.size(), cards));
		askTarget(s, spell, TARGET_ARRANGE, null, cards);
		byte[] a = waitAnswer(MOVE_CARD, spell);
		List<Integer> order = a == null ? cards : answerData(MOVE_CARD, a);
		int mark = order.indexOf(0) < 0 ? order.size() : order.indexOf(0);
		ArrayList<Integer> back = new ArrayList<Integer>(order);
		back.remove((Integer) 0);
		if (back.size() != cards.size() || !back.containsAll(cards)) {
			back = cards;
			mark = cards.size();
		}
		for (int i = back.size() - 1; i >= 0; i--) {
			if (i < mark) {
				mPile.add(back.get(i));
			} else {
				mPile.add(0, back.get(i));
			}
		}
		send(MOVE_CARD, move(ZONE_SPELL, ZONE_CARDPILE, s.seat, -1, s.seat, spell, back.size(), back));
		answered(s, spell);
	}

	/**
	 * 化身: 21214 option 6 opens the client's panel of its warriors; the one picked (21220) is
	 * shown as the seat's (21252: the warrior and its first skill).
	 */
	private void huaShen(Seat s) {
		send(ROLE_OPT, new Pack().b(s.seat).b(OPT_SPELL_TOUCH).b(TIME_ASK).s(SK_HUASHEN).b(0).b(0).b(-1).s(0).get());
		byte[] a = waitAnswer(SPELL_REP, SK_HUASHEN);
		List<Integer> d = a == null ? new ArrayList<Integer>() : answerData(SPELL_REP, a);
		if (!d.isEmpty() && pile(s, SK_HUASHEN).contains(d.get(0))) {
			int[] sk = sSkills.get(d.get(0));
			send(ROLE_DATA_EX, new Pack().b(s.seat).b(2).b(MARK_FAKE_WARRIOR).i(d.get(0)).b(MARK_FAKE_SPELL)
					.i(sk.length > 0 ? sk[0] : 0).get());
			answered(s, SK_HUASHEN);
		}
		roleOpt(s, OPT_END, 0, 0, -1);
	}

	/** After seat s's discard phase the client's 古筝 may take up the cards s discarded. */
	private void afterDiscard(Seat s, List<Integer> cards) {
		for (Seat t : aliveFrom(s)) {
			if (t != s && !cards.isEmpty() && manual(t) && hasSkill(t, SK_GUZHENG) && askTrigger(t, s, SK_GUZHENG) != null) {
				guZheng(t, s, cards);
			}
		}
	}

	/**
	 * 古筝: t chooses one of the cards (21220: the card, then 1 to take the others); it goes back
	 * to s's hand, and the others to t's when t takes them.
	 */
	private void guZheng(Seat t, Seat s, List<Integer> cards) {
		askTarget(t, SK_GUZHENG, TARGET_CHOOSE, s, cards);
		byte[] a = waitAnswer(SPELL_REP, SK_GUZHENG);
		List<Integer> d = a == null ? new ArrayList<Integer>() : answerData(SPELL_REP, a);
		if (!d.isEmpty() && cards.contains(d.get(0))) {
			discardToHand(s, t, one(d.get(0)));
			if (d.size() > 1 && d.get(1) == 1) {
				discardToHand(t, t, cards);
			}
		}
		answered(t, SK_GUZHENG);
	}

	/** The cards still on the discard pile go to seat s's hand (src's skill). */
	private void discardToHand(Seat s, Seat src, List<Integer> cards) {
		ArrayList<Integer> ids = new ArrayList<Integer>(cards);
		ids.retainAll(mDiscard);
		if (ids.isEmpty()) {
			return;
		}
		mDiscard.removeAll(ids);
		s.hand.addAll(ids);
		send(MOVE_CARD, move(ZONE_DISCARD, ZONE_HAND, -1, s.seat, src.seat, SK_GUZHENG, ids.size(), ids));
	}

	/**
	 * An active skill the client's seat uses in its play phase (21212): what it names is done; a
	 * skill with no case of its own is only shown and spends the hand cards it names.
	 */
	private void useSkill(Seat s, byte[] b) {
		List<Integer> d = answerData(USE_SPELL, b);
		if (b.length < 13 || b[0] != s.seat || b[1] < 0 || b[1] > d.size()) {
			return;
		}
		Seat[] targets = new Seat[b[1]];
		for (int i = 0; i < targets.length; i++) {
			targets[i] = seatOf(d.get(i));
			if (targets[i] == null || targets[i].dead) {
				return;
			}
		}
		switch (s16(b, 11)) {
		case SK_GUHUO:
			// the card is played as the one chosen in the panel (the first parameter)
			if (d.size() > targets.length) {
				playCard(s, d.get(targets.length), targets, s16(b, 3));
			}
			break;
		case SK_GONGXIN:
			if (targets.length == 1) {
				send(USE_SPELL, b);
				gongXin(s, targets[0]);
			}
			break;
		case SK_ANXU:
			if (targets.length == 2) {
				send(USE_SPELL, b);
				anXu(s, targets[0], targets[1]);
			}
			break;
		case SK_XIANSI:
			if (targets.length == 1) {
				send(USE_SPELL, b);
				niSha(s, targets[0], cardsOf(b));
			}
			break;
		case SK_YEYAN:
		case SK_ZHOUFU:
			send(USE_SPELL, b);
			useSkill2(s, s16(b, 11), targets, d.subList(targets.length, d.size()));
			break;
		default:
			// a skill of no case here: shown, and the hand cards it names go to the discard pile
			send(USE_SPELL, b);
			ArrayList<Integer> ids = new ArrayList<Integer>(cardsOf(b));
			ids.retainAll(s.hand);
			transfer(ids, ZONE_HAND, s, ZONE_DISCARD, null, s, s16(b, 11));
			break;
		}
	}

	/**
	 * 攻心: the client sees t's hand (21215) and puts one of the cards (21209: the card, then 0 for
	 * the discard pile or 1 for the pile top) there.
	 */
	private void gongXin(Seat s, Seat t) {
		askTarget(s, SK_GONGXIN, TARGET_CHOOSE, t, t.hand);
		byte[] a = waitAnswer(MOVE_CARD, SK_GONGXIN);
		List<Integer> d = a == null ? new ArrayList<Integer>() : answerData(MOVE_CARD, a);
		if (d.size() < 2 || !t.hand.remove(d.get(0))) {
			return;
		}
		int card = d.get(0);
		if (d.get(1) == 1) {
			mPile.add(card);
			send(MOVE_CARD, move(ZONE_HAND, ZONE_CARDPILE, t.seat, -1, s.seat, SK_GONGXIN, 1, one(card)));
		} else {
			mDiscard.add(card);
			send(MOVE_CARD, move(ZONE_HAND, ZONE_DISCARD, t.seat, -1, s.seat, SK_GONGXIN, 1, one(card)));
		}
	}

	/** 安恤: of the two seats, the one with fewer hand cards takes one of the other's. */
	private void anXu(Seat s, Seat a, Seat b) {
		Seat from = a.hand.size() > b.hand.size() ? a : b;
		Seat to = from == a ? b : a;
		if (from.hand.isEmpty()) {
			return;
		}
		int card = from.hand.remove(mRand.nextInt(from.hand.size()));
		to.hand.add(card);
		boolean shown = from.client || to.client;
		send(MOVE_CARD, move(ZONE_HAND, ZONE_HAND, from.seat, to.seat, s.seat, SK_ANXU, 1, shown ? one(card) : null));
	}

	/**
	 * A skill the client uses to answer a question for a card of the spell want (21212): 幻言
	 * plays a hand card as it, 博览 takes the first one from the pile top into the hand. Returns
	 * the card, which is then played from the hand (0: none found), -1 when the use is no answer.
	 */
	private int skillCard(Seat s, int want, byte[] b) {
		List<Integer> d = answerData(USE_SPELL, b);
		if (b.length < 13 || b[0] != s.seat) {
			return -1;
		}
		switch (s16(b, 11)) {
		case SK_GUHUO:
			int n = b[1];
			return s16(b, 3) == want && n >= 0 && d.size() > n && s.hand.contains(d.get(n)) ? d.get(n) : -1;
		case SK_AOCAI:
			send(USE_SPELL, b);
			return aoCai(s);
		default:
			return -1;
		}
	}

	/**
	 * The card seat s takes from t by 借力 or 缴械: the client picks it in its panel (21215; a hand
	 * card picked face down, 0, is one of the hand at random), a stand-in takes one at random.
	 */
	private int pickCard(Seat s, Seat t, int spell, ArrayList<Integer> cards) {
		if (manual(s)) {
			askTarget(s, spell, TARGET_PICK, t, new ArrayList<Integer>());
			byte[] a = waitAnswer(MOVE_CARD, spell);
			List<Integer> d = a == null ? new ArrayList<Integer>() : answerData(MOVE_CARD, a);
			if (!d.isEmpty() && d.get(0) == 0 && !t.hand.isEmpty()) {
				return t.hand.get(mRand.nextInt(t.hand.size()));
			}
			if (!d.isEmpty() && cards.contains(d.get(0))) {
				return d.get(0);
			}
		}
		return cards.get(mRand.nextInt(cards.size()));
	}

	// ------------------------------------------------------------------ skills: piles on the characters (zone 8), 巧变, 狂风/大雾

	/*
	 * The skills that keep cards on their owner (zone 8: 屯田 123, 陷嗣 449, 醇醪 432, 权计 438,
	 * the 七星 of 狂风 308 and 大雾 309) and 巧变 122. Their moments: atGameStart (七星),
	 * pilesAtStart (the start phase), beforeDraw, beforePlay, atEnd (the end phase), afterDamage
	 * and useSkill (陷嗣 of another seat, through the client's button for it). askEffect (21217
	 * with the skill as the answer) asks the client's seat; what its use names is moved plainly.
	 */

	static final int DATA_MARK = 3;
	static final int MARK_KUANGFENG = 3;
	static final int MARK_DAWU = 4;
	/** The question of 巧变 that moves a card on the table (GameTable.ConfirmPlay: UI_QiaoBian). */
	static final int TYPE_MOVE_CARD = 24;

	static final int SK_TUNTIAN = 123;
	static final int SK_QIAOBIAN = 122;
	static final int SK_QIXING = 307;
	static final int SK_KUANGFENG = 308;
	static final int SK_DAWU = 309;
	static final int SK_CHUNLAO = 432;
	static final int SK_QUANJI = 438;
	static final int SK_XIANSI = 449;

	private int[] mStandInWarriors;

	/**
	 * Offers the stand-ins these warriors, one each to the seats after the client's in turn order
	 * (a setting of the run); before start.
	 */
	public void setStandInWarriors(int[] ids) {
		mStandInWarriors = ids;
	}

	private void standInOffer(Seat s) {
		int k = (mSeats.indexOf(s) - mSeats.indexOf(mClient) + mSeats.size()) % mSeats.size() - 1;
		if (!s.client && mClient != null && mStandInWarriors != null && k >= 0 && k < mStandInWarriors.length) {
			s.offered = new int[] { mStandInWarriors[k] };
		}
	}

	/**
	 * 21217: asks seat s whether it uses the skill (a question of the type); the use (21212) is
	 * shown to the table and returned, null when s declines.
	 */
	private byte[] askEffect(Seat s, int spell, int type) {
		send(TRIGGER_SPELL, new Pack().b(s.seat).s(spell).b(type).i(0).b(1).b(s.seat).b(1).s(spell).b(0).b(TIME_ASK).get());
		return usedAnswer(s, spell);
	}

	/** The seats a use (21212) names. */
	private List<Seat> targetsOf(byte[] use) {
		ArrayList<Seat> r = new ArrayList<Seat>();
		List<Integer> d = answerData(USE_SPELL, use);
		for (int i = 0; i < use[1] && i < d.size(); i++) {
			Seat t = seatOf(d.get(i));
			if (t != null && !t.dead) {
				r.add(t);
			}
		}
		return r;
	}

	/** The cards a use (21212) names, after its targets. */
	static List<Integer> cardsOf(byte[] use) {
		List<Integer> d = answerData(USE_SPELL, use);
		return d.subList(Math.min(Math.max(use[1], 0), d.size()), d.size());
	}

	/** The cards of seat s's hand among ids go to its pile of the spell (zone 8). */
	private void handToPile(Seat s, int spell, List<Integer> ids) {
		ArrayList<Integer> cards = new ArrayList<Integer>(ids);
		cards.retainAll(s.hand);
		if (!cards.isEmpty()) {
			s.hand.removeAll(cards);
			pile(s, spell).addAll(cards);
			send(MOVE_CARD, move(ZONE_HAND, ZONE_SPELL, s.seat, s.seat, s.seat, spell, cards.size(), cards));
		}
	}

	/** 七星: the pile top's seven cards go to seat s's 七星 (shown to s only). */
	private void qiXing(Seat s) {
		ArrayList<Integer> cards = drawn(7);
		pile(s, SK_QIXING).addAll(cards);
		send(MOVE_CARD, move(ZONE_CARDPILE, ZONE_SPELL, -1, s.seat, s.seat, SK_QIXING, cards.size(), s.client ? cards : null));
	}

	/**
	 * The start phase: the client's 屯田 puts the pile top card on its character, its 陷嗣 takes a
	 * card of each seat it names; a stand-in with 陷嗣 takes one of each of the next two seats that
	 * hold cards while it keeps fewer than two.
	 */
	private void pilesAtStart(Seat s) {
		if (manual(s)) {
			if (hasSkill(s, SK_TUNTIAN) && askEffect(s, SK_TUNTIAN, 0) != null) {
				int id = drawOne();
				if (id != 0) {
					pile(s, SK_TUNTIAN).add(id);
					send(MOVE_CARD, move(ZONE_CARDPILE, ZONE_SPELL, -1, s.seat, s.seat, SK_TUNTIAN, 1, one(id)));
				}
			}
			byte[] use = hasSkill(s, SK_XIANSI) ? askEffect(s, SK_XIANSI, 0) : null;
			if (use != null) {
				xianSi(s, targetsOf(use));
			}
		} else if (hasSkill(s, SK_XIANSI) && pile(s, SK_XIANSI).size() < 2) {
			ArrayList<Seat> targets = new ArrayList<Seat>();
			for (Seat t : aliveFrom(s)) {
				if (t != s && targets.size() < 2 && !allCards(t).isEmpty()) {
					targets.add(t);
				}
			}
			if (!targets.isEmpty()) {
				Pack p = new Pack().b(s.seat).b(targets.size()).b(0).i(0).i(0).s(SK_XIANSI);
				for (Seat t : targets) {
					p.s(t.seat);
				}
				send(USE_SPELL, p.get());
				xianSi(s, targets);
			}
		}
	}

	/** 陷嗣: a card of each target (one at random) goes to s's pile, face up. */
	private void xianSi(Seat s, List<Seat> targets) {
		for (Seat t : targets) {
			ArrayList<Integer> cards = allCards(t);
			if (t != s && !cards.isEmpty()) {
				int card = cards.get(mRand.nextInt(cards.size()));
				int zone = takeFrom(t, card);
				pile(s, SK_XIANSI).add(card);
				send(MOVE_CARD, move(zone, ZONE_SPELL, t.seat, s.seat, s.seat, SK_XIANSI, 1, one(card)));
			}
		}
	}

	/**
	 * 陷嗣 used by seat s at its owner t (the client's button for it): the cards named leave t's
	 * pile for the discard pile, and s attacks t as with a Sha.
	 */
	private void niSha(Seat s, Seat t, List<Integer> cards) {
		ArrayList<Integer> ids = new ArrayList<Integer>(cards);
		ids.retainAll(pile(t, SK_XIANSI));
		pile(t, SK_XIANSI).removeAll(ids);
		mDiscard.addAll(ids);
		send(MOVE_CARD, move(ZONE_SPELL, ZONE_DISCARD, t.seat, -1, s.seat, SK_XIANSI, ids.size(), ids));
		s.shaUsed++;
		if (askCard(s, SP_SHA, t, SP_SHAN) == 0) {
			damage(t, 1, s, DMG_NORMAL);
		}
		flushStack();
	}

	/** Before the client's draw phase: 巧变 skips it, taking a hand card of each seat named. */
	private void beforeDraw(Seat s) {
		byte[] use = manual(s) && !s.skipDraw && hasSkill(s, SK_QIAOBIAN) ? askEffect(s, SK_QIAOBIAN, 0) : null;
		if (use == null) {
			return;
		}
		s.skipDraw = true;
		for (Seat t : targetsOf(use)) {
			if (t != s && !t.hand.isEmpty()) {
				int card = t.hand.remove(mRand.nextInt(t.hand.size()));
				s.hand.add(card);
				send(MOVE_CARD, move(ZONE_HAND, ZONE_HAND, t.seat, s.seat, s.seat, SK_QIAOBIAN, 1, one(card)));
			}
		}
	}

	/**
	 * Before the client's play phase: 巧变 skips it, moving the card named (UI_QiaoBian) from the
	 * equipment or judge zone of the first seat named to the same zone of the second.
	 */
	private void beforePlay(Seat s) {
		byte[] use = manual(s) && !s.skipPlay && hasSkill(s, SK_QIAOBIAN) ? askEffect(s, SK_QIAOBIAN, TYPE_MOVE_CARD) : null;
		if (use == null) {
			return;
		}
		s.skipPlay = true;
		List<Seat> seats = targetsOf(use);
		List<Integer> cards = cardsOf(use);
		if (seats.size() != 2 || cards.size() != 1) {
			return;
		}
		Seat from = seats.get(0), to = seats.get(1);
		int card = cards.get(0), type = def(card).type;
		if (type >= 3 && type <= 6 && from.equip[type] == card && to.equip[type] == 0) {
			from.equip[type] = 0;
			to.equip[type] = card;
			send(MOVE_CARD, move(ZONE_EQUIP, ZONE_EQUIP, from.seat, to.seat, s.seat, SK_QIAOBIAN, 1, one(card)));
		} else if (from.judge.remove((Integer) card)) {
			to.judge.add(card);
			send(MOVE_CARD, move(ZONE_JUDGE, ZONE_JUDGE, from.seat, to.seat, s.seat, def(card).spell, 1, one(card)));
		}
	}

	/**
	 * The client's end phase: 醇醪 puts the hand cards named on its character; 狂风 and 大雾
	 * spend the 七星 named, marking the seats named.
	 */
	private void atEnd(Seat s) {
		if (!manual(s) || s.dead) {
			return;
		}
		byte[] use = hasSkill(s, SK_CHUNLAO) ? askEffect(s, SK_CHUNLAO, 0) : null;
		if (use != null) {
			handToPile(s, SK_CHUNLAO, cardsOf(use));
		}
		for (int spell : new int[] { SK_KUANGFENG, SK_DAWU }) {
			use = hasSkill(s, spell) && !pile(s, SK_QIXING).isEmpty() ? askEffect(s, spell, 0) : null;
			if (use != null) {
				ArrayList<Integer> ids = new ArrayList<Integer>(cardsOf(use));
				ids.retainAll(pile(s, SK_QIXING));
				pile(s, SK_QIXING).removeAll(ids);
				mDiscard.addAll(ids);
				send(MOVE_CARD, move(ZONE_SPELL, ZONE_DISCARD, s.seat, -1, s.seat, SK_QIXING, ids.size(), ids));
				for (Seat t : targetsOf(use)) {
					send(ROLE_DATA, new Pack().b(DATA_MARK).b(t.seat).b(spell == SK_KUANGFENG ? MARK_KUANGFENG : MARK_DAWU).s(1).get());
				}
			}
		}
	}

	/** After the client's seat takes damage: 权计 puts the hand card named on its character. */
	private void afterDamage(Seat t) {
		byte[] use = manual(t) && !t.dead && hasSkill(t, SK_QUANJI) ? askEffect(t, SK_QUANJI, 0) : null;
		if (use != null) {
			handToPile(t, SK_QUANJI, cardsOf(use));
		}
	}

	// ------------------------------------------------------------------ skills (2): the panels GameTable holds

	/*
	 * The skills whose panels GameTable holds, asked as above: at the skill's moment (afterDeal,
	 * drawPhase, atEnd, afterDamage, atDying, healed, useSkill2, aoCai) the client's seat gets its
	 * question, mostly 21215 (ask), and what its answer (21220) names is done, plainly. 檄文 is
	 * the stand-ins' (setStandInWarriors): the seat its card is put on is asked. 秋收 is the
	 * harvest card, given by setClientCards.
	 */

	static final int SP_REAP = 6;
	static final int SK_BUQU = 77;
	static final int SK_BIFA = 212;
	static final int SK_ZHOUFU = 223;
	static final int SK_SHELIE = 303;
	static final int SK_YEYAN = 306;
	static final int SK_LUOYING = 401;
	static final int SK_BUYI = 413;
	static final int SK_CHENGXIANG = 441;
	static final int SK_ZONGXUAN = 452;
	static final int SK_KUANGFU = 2111;
	// 21218 kind: the 不屈 cards to discard (GameTable.ProcessBuQuDisCardRep); damage kinds of 21216
	static final int DATA_BUQU = 11;
	static final int DMG_FIRE = 1;
	static final int DMG_LOSE = 4;

	private int[] mClientCards;
	/** The seat whose 檄文 or 符印 card lies on a seat, by that seat. */
	private final HashMap<Seat, Seat> mBiFaFrom = new HashMap<Seat, Seat>();
	private final HashMap<Seat, Seat> mZhouFuFrom = new HashMap<Seat, Seat>();

	/** Gives the client's seat these cards (of ex 1 in Cards.xml) after the first hands; before start. */
	public void setClientCards(int[] ids) {
		mClientCards = ids;
	}

	/** After the first hands: the client's given cards; 星阵 takes seven pile cards. */
	private void afterDeal() {
		if (mClientCards != null && mClient != null) {
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (int id : mClientCards) {
				ids.add(id);
			}
			transfer(ids, ZONE_NONE, null, ZONE_HAND, mClient, mClient, 0);
		}
		for (Seat s : mSeats) {
			if (hasSkill(s, SK_QIXING)) {
				toPile(s, SK_QIXING, 7);
			}
		}
	}

	/** Cards from the pile top onto seat s's pile of the spell (zone 8); returns them. */
	private List<Integer> toPile(Seat s, int spell, int n) {
		List<Integer> ids = drawn(n);
		pile(s, spell).addAll(ids);
		send(MOVE_CARD, move(ZONE_CARDPILE, ZONE_SPELL, -1, s.seat, s.seat, spell, ids.size(), ids));
		return ids;
	}

	/** Up to n cards taken from the pile top. */
	private ArrayList<Integer> drawn(int n) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			int id = drawOne();
			if (id == 0) {
				break;
			}
			ids.add(id);
		}
		return ids;
	}

	/**
	 * The list a zone holds: a seat's hand or pile of the spell, the pile, else the discard pile
	 * (for no zone and equipment, which their callers clear, nothing is taken from it).
	 */
	private List<Integer> zone(int zone, Seat s, int spell) {
		switch (zone) {
		case ZONE_HAND:
			return s.hand;
		case ZONE_SPELL:
			return pile(s, spell);
		case ZONE_CARDPILE:
			return mPile;
		default:
			return mDiscard;
		}
	}

	/** Moves cards between zones and shows it; onto the pile the first of them ends on top. */
	private void transfer(List<Integer> cards, int fromZone, Seat from, int toZone, Seat to, Seat src, int spell) {
		ArrayList<Integer> ids = new ArrayList<Integer>(cards);
		if (ids.isEmpty()) {
			return;
		}
		zone(fromZone, from, spell).removeAll(ids);
		ArrayList<Integer> in = new ArrayList<Integer>(ids);
		if (toZone == ZONE_CARDPILE) {
			Collections.reverse(in);
		}
		zone(toZone, to, spell).addAll(in);
		send(MOVE_CARD, move(fromZone, toZone, from == null ? -1 : from.seat, to == null ? -1 : to.seat, src.seat, spell, ids.size(), ids));
	}

	/** 21215 to seat s, then its answer (21220): the shorts it names, none when it declines. */
	private List<Integer> ask(Seat s, int spell, int opt, Seat dest, List<Integer> cards) {
		askTarget(s, spell, opt, dest, cards);
		byte[] a = waitAnswer(SPELL_REP, spell);
		answered(s, spell);
		return a == null ? new ArrayList<Integer>() : answerData(SPELL_REP, a);
	}

	/** n cards of the pile top are shown on seat s; s takes those it picks, the others are discarded. */
	private void showAndTake(Seat s, int spell, int n) {
		List<Integer> shown = toPile(s, spell, n);
		List<Integer> got = ask(s, spell, TARGET_CHOOSE, null, shown);
		got.retainAll(shown);
		transfer(got, ZONE_SPELL, s, ZONE_HAND, s, s, spell);
		transfer(pile(s, spell), ZONE_SPELL, s, ZONE_DISCARD, null, s, spell);
	}

	/** The draw phase: 檄文's card on s is answered; 博采 shows five instead of two drawn; 星阵 exchanges. */
	private void drawPhase(Seat s) {
		biFa(s);
		if (manual(s) && hasSkill(s, SK_SHELIE)) {
			showAndTake(s, SK_SHELIE, 5);
		} else {
			draw(s, 2);
		}
		if (manual(s) && hasSkill(s, SK_QIXING)) {
			// the pile as the panel leaves it: the hand cards put in, the ones taken out
			List<Integer> stars = new ArrayList<Integer>(pile(s, SK_QIXING));
			List<Integer> now = ask(s, SK_QIXING, TARGET_CHOOSE, null, stars);
			List<Integer> in = new ArrayList<Integer>(now);
			in.removeAll(stars);
			stars.removeAll(now);
			if (s.hand.containsAll(in) && in.size() == stars.size()) {
				transfer(in, ZONE_HAND, s, ZONE_SPELL, s, s, SK_QIXING);
				transfer(stars, ZONE_SPELL, s, ZONE_HAND, s, s, SK_QIXING);
			}
		}
	}

	/**
	 * 檄文: seat s gives the card's owner a card (21220: the card; a stand-in one of the same
	 * type) and takes it, or it is discarded and s loses 1 HP.
	 */
	private void biFa(Seat s) {
		Seat owner = mBiFaFrom.remove(s);
		List<Integer> card = new ArrayList<Integer>(pile(s, SK_BIFA));
		if (owner == null || card.isEmpty()) {
			return;
		}
		int give = 0;
		if (manual(s)) {
			List<Integer> d = ask(s, SK_BIFA, TARGET_CHOOSE, owner, card);
			give = d.isEmpty() || !s.hand.contains(d.get(0)) ? 0 : d.get(0);
		} else {
			for (int id : s.hand) {
				give = def(id).type == def(card.get(0)).type ? id : give;
			}
		}
		if (give != 0) {
			transfer(one(give), ZONE_HAND, s, ZONE_HAND, owner, s, SK_BIFA);
			transfer(card, ZONE_SPELL, s, ZONE_HAND, s, owner, SK_BIFA);
		} else {
			transfer(card, ZONE_SPELL, s, ZONE_DISCARD, null, owner, SK_BIFA);
			damage(s, 1, null, DMG_LOSE);
		}
	}

	/**
	 * The end of seat s's turn: 拾花 offers others its club discards, 归序 puts its own back on
	 * the pile in the order picked, a 符印 card on it goes to its hand (shown to its owner, 21215
	 * without time), and a stand-in's 檄文 puts its first hand card on the next seat.
	 */
	private void atEnd(Seat s, List<Integer> gone) {
		ArrayList<Integer> clubs = new ArrayList<Integer>();
		for (int id : gone) {
			if (def(id).color == CLUB) {
				clubs.add(id);
			}
		}
		for (Seat t : aliveFrom(s)) {
			if (t != s && !clubs.isEmpty() && manual(t) && hasSkill(t, SK_LUOYING)) {
				List<Integer> got = ask(t, SK_LUOYING, TARGET_CHOOSE, s, clubs);
				got.retainAll(clubs);
				transfer(got, ZONE_DISCARD, null, ZONE_HAND, t, t, SK_LUOYING);
			}
		}
		if (!gone.isEmpty() && manual(s) && hasSkill(s, SK_ZONGXUAN)) {
			List<Integer> order = ask(s, SK_ZONGXUAN, TARGET_CHOOSE, null, gone);
			order.retainAll(gone);
			transfer(order, ZONE_DISCARD, null, ZONE_CARDPILE, null, s, SK_ZONGXUAN);
		}
		Seat owner = mZhouFuFrom.remove(s);
		if (owner != null && !pile(s, SK_ZHOUFU).isEmpty()) {
			Pack p = new Pack().b(owner.seat).s(SK_ZHOUFU).b(TARGET_CHOOSE).b(1).b(s.seat).b(pile(s, SK_ZHOUFU).size());
			for (int id : pile(s, SK_ZHOUFU)) {
				p.s(id);
			}
			send(ROLE_TARGET, p.b(0).get());
			transfer(pile(s, SK_ZHOUFU), ZONE_SPELL, s, ZONE_HAND, s, s, SK_ZHOUFU);
		}
		Seat next = nextAlive(s);
		if (!s.client && hasSkill(s, SK_BIFA) && !s.hand.isEmpty() && next != s && !mBiFaFrom.containsKey(next)) {
			mBiFaFrom.put(next, s);
			transfer(one(s.hand.get(0)), ZONE_HAND, s, ZONE_SPELL, next, s, SK_BIFA);
		}
	}

	/** The active skills of this block (21212, shown): 焚原 burns each target, 符印 puts the card on one. */
	private void useSkill2(Seat s, int spell, Seat[] targets, List<Integer> cards) {
		if (spell == SK_YEYAN) {
			for (Seat t : targets) {
				if (!t.dead) {
					damage(t, 1, s, DMG_FIRE);
				}
			}
		} else if (targets.length == 1 && cards.size() == 1 && s.hand.containsAll(cards)) {
			mZhouFuFrom.put(targets[0], s);
			transfer(cards, ZONE_HAND, s, ZONE_SPELL, targets[0], s, SK_ZHOUFU);
		}
	}

	/** 博览: the client sees the pile's top two and takes the one it picks (21220); 0 for none. */
	private int aoCai(Seat s) {
		List<Integer> top = new ArrayList<Integer>(mPile.subList(Math.max(0, mPile.size() - 2), mPile.size()));
		Collections.reverse(top);
		List<Integer> d = ask(s, SK_AOCAI, TARGET_CHOOSE, null, top);
		if (d.isEmpty() || !top.contains(d.get(0))) {
			return 0;
		}
		transfer(d.subList(0, 1), ZONE_CARDPILE, null, ZONE_HAND, s, s, SK_AOCAI);
		return d.get(0);
	}

	/**
	 * After t takes damage from src: 衡量 shows t four cards to take; 夺械 has src pick one of t's
	 * equipment (21215 pick; 21220: the card, then 1 into src's equipment or 0 discarded).
	 */
	private void afterDamage(Seat t, Seat src) {
		if (t.dead) {
			return;
		}
		if (t.hp > 0 && manual(t) && hasSkill(t, SK_CHENGXIANG)) {
			showAndTake(t, SK_CHENGXIANG, 4);
		}
		if (src == null || src == t || !manual(src) || !hasSkill(src, SK_KUANGFU) || equipment(t).isEmpty()) {
			return;
		}
		List<Integer> d = ask(src, SK_KUANGFU, TARGET_PICK, t, new ArrayList<Integer>());
		int slot = d.isEmpty() || d.get(0) <= 0 ? -1 : indexOf(t.equip, d.get(0));
		if (slot < 0) {
			return;
		}
		t.equip[slot] = 0;
		if (d.size() > 1 && d.get(1) == 1) {
			if (src.equip[slot] != 0) {
				transfer(one(src.equip[slot]), ZONE_EQUIP, src, ZONE_DISCARD, null, src, 0);
			}
			src.equip[slot] = d.get(0);
			send(MOVE_CARD, move(ZONE_EQUIP, ZONE_EQUIP, t.seat, src.seat, src.seat, SK_KUANGFU, 1, d.subList(0, 1)));
		} else {
			transfer(d.subList(0, 1), ZONE_EQUIP, t, ZONE_DISCARD, null, src, SK_KUANGFU);
		}
	}

	/**
	 * Before the Tao asks: the client's 济困 picks a card of t's hand face down (21215; 21220:
	 * t's seat, the place from 1), which is discarded, and t heals 1; with 坚忍, t's pile gets
	 * the pile's top card and t lives on while their numbers differ. True when t lives on.
	 */
	private boolean atDying(Seat t) {
		for (Seat a : aliveFrom(t)) {
			if (t.hp <= 0 && !t.hand.isEmpty() && manual(a) && hasSkill(a, SK_BUYI)) {
				List<Integer> d = ask(a, SK_BUYI, TARGET_PICK, t, Collections.nCopies(t.hand.size(), 0));
				int k = d.size() > 1 && d.get(0) == t.seat ? d.get(1) : 0;
				if (k >= 1 && k <= t.hand.size()) {
					transfer(t.hand.subList(k - 1, k), ZONE_HAND, t, ZONE_DISCARD, null, a, SK_BUYI);
					heal(t, 1);
				}
			}
		}
		if (t.hp > 0 || !hasSkill(t, SK_BUQU) || toPile(t, SK_BUQU, 1).isEmpty()) {
			return t.hp > 0;
		}
		HashSet<Integer> nums = new HashSet<Integer>();
		for (int id : pile(t, SK_BUQU)) {
			if (!nums.add(def(id).num)) {
				return false;
			}
		}
		return true;
	}

	/** After t heals n: with 坚忍 cards, n of them are discarded (21218 kind 11; 21220: the cards). */
	private void healed(Seat t, int n) {
		List<Integer> cards = pile(t, SK_BUQU);
		if (cards.isEmpty()) {
			return;
		}
		List<Integer> d = new ArrayList<Integer>(cards.subList(0, Math.min(n, cards.size())));
		if (manual(t)) {
			send(ROLE_DATA, new Pack().b(DATA_BUQU).b(t.seat).s(SK_BUQU).s(0).b(n).get());
			byte[] a = waitAnswer(SPELL_REP, SK_BUQU);
			d = a == null ? d : answerData(SPELL_REP, a);
			answered(t, SK_BUQU);
		}
		d.retainAll(cards);
		transfer(d, ZONE_SPELL, t, ZONE_DISCARD, null, t, SK_BUQU);
	}

	/** 秋收: a card for each living seat is turned up; from s, each takes one (21215; 21209 of the client). */
	private void reap(Seat s) {
		List<Seat> seats = aliveFrom(s);
		List<Integer> shown = drawn(seats.size());
		send(MOVE_CARD, move(ZONE_CARDPILE, ZONE_STACK, -1, -1, s.seat, SP_REAP, shown.size(), shown));
		for (Seat t : seats) {
			if (shown.isEmpty()) {
				return;
			}
			askTarget(t, SP_REAP, TARGET_CHOOSE, null, shown);
			byte[] a = manual(t) ? waitAnswer(MOVE_CARD, SP_REAP) : null;
			List<Integer> d = a == null ? shown : answerData(MOVE_CARD, a);
			int id = !d.isEmpty() && shown.contains(d.get(0)) ? d.get(0) : shown.get(0);
			shown.remove((Integer) id);
			t.hand.add(id);
			send(MOVE_CARD, move(ZONE_STACK, ZONE_HAND, -1, t.seat, s.seat, SP_REAP, 1, one(id)));
		}
	}

	// ------------------------------------------------------------------ HP, dying, death

	private void damage(Seat t, int n, Seat src, int kind) {
		t.hp -= n;
		send(UPDATE_HP, new Pack().b(t.seat).s(t.hp).s(-n).b(kind).b(src == null ? -1 : src.seat).get());
		if (t.hp <= 0) {
			dying(t, src);
		}
		afterDamage(t);
		afterDamage(t, src);
	}

	private void heal(Seat t, int n) {
		int add = Math.min(n, t.maxHp - t.hp);
		if (add <= 0) {
			return;
		}
		t.hp += add;
		send(UPDATE_HP, new Pack().b(t.seat).s(t.hp).s(add).b(DMG_NORMAL).b(-1).get());
		healed(t, add);
	}

	/** Every living seat from the current one is asked for Tao until the dying seat is saved. */
	private void dying(Seat t, Seat src) {
		if (atDying(t)) {
			return;
		}
		Seat last = t;
		for (Seat a : aliveFrom(mCur == null || mCur.dead ? t : mCur)) {
			while (t.hp <= 0) {
				last = a;
				roleOpt(a, OPT_ASK_TAO, TIME_ASK, 1 - t.hp, t.seat);
				int card = -1;
				if (manual(a)) {
					card = clientCard(a, SP_TAO, new Runnable() {
						public void run() {
							roleOpt(a, OPT_ASK_TAO, TIME_ASK, 1 - t.hp, t.seat);
						}
					});
				}
				if (card < 0) {
					card = aiTao(a, t);
				}
				if (card == 0) {
					break;
				}
				announce(a, card, t);
				toStack(a, card);
				heal(t, 1);
				flushStack();
			}
			if (t.hp > 0) {
				break;
			}
		}
		roleOpt(last, OPT_END, 0, 0, t.seat);
		if (t.hp <= 0) {
			death(t, src);
		}
	}

	private void death(Seat t, Seat killer) {
		if (modeDeath(t)) {
			return;
		}
		t.dead = true;
		send(PLAYER_DEAD, new Pack().b(t.seat).b(t.figure).b(killer == null ? -1 : killer.seat).get());
		discardHand(t, new ArrayList<Integer>(t.hand));
		ArrayList<Integer> eq = new ArrayList<Integer>();
		for (int k = 3; k <= 6; k++) {
			if (t.equip[k] != 0) {
				eq.add(t.equip[k]);
				t.equip[k] = 0;
			}
		}
		if (!eq.isEmpty()) {
			mDiscard.addAll(eq);
			send(MOVE_CARD, move(ZONE_EQUIP, ZONE_DISCARD, t.seat, -1, t.seat, 0, eq.size(), eq));
		}
		if (!t.judge.isEmpty()) {
			ArrayList<Integer> jd = new ArrayList<Integer>(t.judge);
			t.judge.clear();
			mDiscard.addAll(jd);
			send(MOVE_CARD, move(ZONE_JUDGE, ZONE_DISCARD, t.seat, -1, t.seat, 0, jd.size(), jd));
		}
		int w = winner();
		if (w != 0) {
			throw new GameOver(w);
		}
		if (isIdentity() && killer != null && !killer.dead) {
			if (t.figure == REBEL) {
				draw(killer, 3);
			} else if (t.figure == LOYAL && killer == mLord) {
				discardHand(killer, new ArrayList<Integer>(killer.hand));
				for (int k = 3; k <= 6; k++) {
					if (killer.equip[k] != 0) {
						int id = killer.equip[k];
						killer.equip[k] = 0;
						mDiscard.add(id);
						send(MOVE_CARD, move(ZONE_EQUIP, ZONE_DISCARD, killer.seat, -1, killer.seat, 0, 1, one(id)));
					}
				}
			}
		}
	}

	/**
	 * The side that won, 0 while the game goes on: the lord's side when no rebel and no spy
	 * lives; with the lord dead, the spy when it is the last one alive, else the rebels.
	 */
	private int winner() {
		if (!isIdentity()) {
			return modeWinner();
		}
		if (mLord.dead) {
			List<Seat> alive = aliveFrom(mLord);
			return alive.size() == 1 && alive.get(0).figure == SPY ? SPY : REBEL;
		}
		for (Seat s : mSeats) {
			if (!s.dead && (s.figure == REBEL || s.figure == SPY)) {
				return 0;
			}
		}
		return LORD;
	}

	private boolean won(Seat s, int winner) {
		if (!isIdentity()) {
			return s.side + 1 == winner;
		}
		switch (winner) {
		case LORD:
			return s.figure == LORD || s.figure == LOYAL;
		case SPY:
			return s.figure == SPY && !s.dead;
		default:
			return s.figure == winner;
		}
	}

	/** 21228: three unused bytes, background, count, then per seat (no scores kept). */
	private void sendResult(int winner) {
		Pack p = new Pack().b(0).b(0).b(0).b(0).b(mSeats.size());
		for (Seat s : mSeats) {
			p.b(s.seat).b(s.figure).b(s.dead ? 0 : 1).b(won(s, winner) ? 0 : 1).b(0).b(0);
			p.s(0).s(0).s(0).b(0).s(0);
		}
		send(GAME_RESULT, p.get());
	}

	// ------------------------------------------------------------------ stand-in players

	/** One plain move of a stand-in's play phase; false when it ends the phase. */
	private boolean aiPlay(Seat s) {
		for (int id : s.hand) {
			int type = def(id).type;
			if (type >= 3 && type <= 6) {
				return playCard(s, id, new Seat[0]);
			}
		}
		int tao = handCard(s, SP_TAO);
		if (tao != 0 && s.hp < s.maxHp) {
			return playCard(s, tao, new Seat[0]);
		}
		int harvest = handCard(s, SP_HARVEST);
		if (harvest != 0) {
			return playCard(s, harvest, new Seat[0]);
		}
		int sha = handCard(s, SP_SHA);
		if (sha != 0 && shaLeft(s)) {
			Seat t = aiTarget(s);
			if (t != null) {
				return playCard(s, sha, new Seat[] { t });
			}
		}
		return false;
	}

	/**
	 * A rebel goes for the lord; the others for a seat in range that is not the lord (in the other
	 * modes, a seat of another side).
	 */
	private Seat aiTarget(Seat s) {
		if (!isIdentity()) {
			return enemyInRange(s);
		}
		Seat any = null;
		for (Seat t : aliveFrom(s)) {
			if (!inRange(s, t)) {
				continue;
			}
			if (s.figure == REBEL && t == mLord) {
				return t;
			}
			if (s.figure != REBEL && t != mLord) {
				return t;
			}
			if (any == null) {
				any = t;
			}
		}
		return s.figure == LOYAL ? null : any;
	}

	/** A stand-in saves itself, and a loyal saves the lord (in the other modes, its side's seats). */
	private int aiTao(Seat a, Seat dying) {
		if (a == dying || (isIdentity() ? a.figure == LOYAL && dying == mLord : a.side == dying.side)) {
			return handCard(a, SP_TAO);
		}
		return 0;
	}

	// ------------------------------------------------------------------ a player back in the game

	static final int RECONNECT_GAME = 21244;
	static final int RECONNECT_HAND = 21245;
	static final int RECONNECT_ASS = 21246;

	/** 21208: the seats' temp ids and seat numbers, eight of them. */
	private byte[] seatsPacket() {
		Pack p = new Pack().b(1);
		for (int i = 0; i < 8; i++) {
			Seat s = i < mSeats.size() ? mSeats.get(i) : null;
			p.i(s == null ? 0 : s.tempId).b(s == null ? 0 : s.seat);
		}
		return p.get();
	}

	/**
	 * Sends the client's seat, coming back, the game as the room has it (called from the room's
	 * Sender, on the room's thread, so that it is the state the packets so far have told): 21208
	 * the seats; 21244 (MsgReconnGame) the pile, the seat in turn and the phase given, and per
	 * seat its figure (the client's, the lord's and the dead's; else 0), death, HP, hand size,
	 * character, equipment and judge cards; 21245 the client's hand; 21246 no card libraries.
	 */
	public void sendState(Sender to, int phase) {
		to.send(GAME_START, seatsPacket());
		Pack g = new Pack().s(mPile.size()).b(mCur == null ? -1 : mCur.seat).b(phase).b(mSeats.size());
		for (Seat s : mSeats) {
			boolean shown = s == mClient || s == mLord || s.dead;
			g.b(s.seat).b(shown ? s.figure : 0).b(s.dead ? 1 : 0).s(s.hp).s(s.maxHp).b(s.hand.size());
			g.b(s.charId == 0 ? 0 : 1);
			if (s.charId != 0) {
				g.s(s.charId);
			}
			ArrayList<Integer> eq = equipment(s);
			g.b(eq.size());
			for (int id : eq) {
				g.s(id);
			}
			g.b(s.judge.size());
			for (int id : s.judge) {
				g.s(id).s(def(id).spell);
			}
		}
		to.send(RECONNECT_GAME, g.get());
		Pack h = new Pack().s(mClient.hand.size());
		for (int id : mClient.hand) {
			h.s(id);
		}
		to.send(RECONNECT_HAND, h.get());
		to.send(RECONNECT_ASS, new Pack().b(0).get());
	}
}
