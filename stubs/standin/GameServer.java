// Stand-in for the game server (login, lobby, tables, chat, friends, tasks...): a plain TCP
// server on 127.0.0.1 that answers each request the client makes (frames as MsgFrame defines)
// from a small in-memory state: accounts, roles, goods, tasks, friends, pages and tables.
//
// Game start: a table is handed to GameRoom when every occupied seat is ready; the server fills
// the free seats of the client's table with stand-in players, who are always ready. The check
// runs on C_GS_READY_REQ (21203) from a player who is not the master, and on
// C_GS_START_GAME_REQ (21206) from the master; the server then sends GS_C_START_GAME_REP (21207,
// int 1) and calls GameRoom.start(). While the game runs every packet but the heartbeat goes to
// GameRoom.onPacket first; when isOver() holds the table waits again (the client's seat not
// ready).
package standin;

import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.zym;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer {
	/** Goods sold for yuanbao in the shop: baseid, price, name (HttpStandIn lists them). */
	public static final Object[][] SHOP = { { 100201, 10, "点将卡" }, { 100301, 5, "手气卡" }, { 180001, 8, "身份卡" },
			{ 100701, 30, "改名卡" }, { 103001, 20, "逃跑清零" }, { 200201, 2, "诏令天下" },
			{ 100401, 5, "换将卡" }, { 120101, 20, "神将卡*关羽" }, { 120201, 20, "神将卡*吕蒙" }, { 120301, 20, "神将卡*周瑜" },
			{ 120401, 20, "神将卡*诸葛亮" }, { 120501, 20, "神将卡*曹操" }, { 120601, 20, "神将卡*吕布" } };

	// tasks: id, condition id, count, tongqian, xp, kind (what counts: GAME a finished game,
	// LOBBY being in the lobby, WIN a won game, which the server does not learn)
	static final int GAME = 0, LOBBY = 1, WIN = 2;
	static final int[][] TASKS = { { 1, 1, 1, 100, 20, GAME }, { 2, 2, 3, 300, 50, WIN }, { 3, 3, 2, 200, 40, WIN },
			{ 4, 4, 1, 50, 10, LOBBY }, { 111, 111, 1, 50, 10, LOBBY }, { 112, 112, 1, 50, 10, GAME },
			{ 113, 113, 1, 50, 10, GAME }, { 114, 114, 1, 50, 10, GAME }, { 115, 115, 1, 50, 10, GAME } };
	static final int TASK_DOING = 2, TASK_DONE = 97;

	static final String[] STANDIN_NAMES = { "青衫客", "白马郎", "夜行人", "渔樵翁", "牧童", "书生", "剑客", "行脚僧", "酒徒", "琴师" };

	static final int GROUP_FRIEND = 1, GROUP_BLACK = 100, GROUP_APPLY = 200;

	final int wantedPort;
	ServerSocket serverSocket;
	volatile boolean running;

	final Map<String, Account> accounts = new HashMap<String, Account>();
	final Map<String, String> guestByDevice = new HashMap<String, String>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<Integer, Page> pages = new HashMap<Integer, Page>();
	final List<Conn> conns = new ArrayList<Conn>();
	int nextTempId = 1001, nextTableId = 10001, nextGoodsId = 1, nextGuest = 1, nextStandIn = 0;
	/** Seed of the games' deals (GameRoom.setSeed); null for random deals. */
	public volatile Long gameSeed;
	/** The matches of the match config. */
	public final Matches matches = new Matches(this);
	/** Warriors the client's seat is offered in its games (GameRoom.setClientWarriors); null for the deal's. */
	public volatile int[] clientWarriors;
	final Invites invites = new Invites(this);
	final GoodsUse goodsUse = new GoodsUse(this);
	/** Warriors the stand-ins are offered, from the seat after the client's (GameRoom.setStandInWarriors); null for the deal's. */
	public volatile int[] standInWarriors;
	/** Cards of ex 1 in Cards.xml given to the client's seat after the first hands (GameRoom.setClientCards). */
	public volatile int[] clientCards;

	public GameServer(int port) {
		wantedPort = port;
	}

	public synchronized void start() throws IOException {
		serverSocket = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
		running = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "GameServer-accept");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		List<Conn> all;
		synchronized (this) {
			all = new ArrayList<Conn>(conns);
		}
		for (Conn c : all)
			c.close();
	}

	void acceptLoop() {
		while (running) {
			try {
				Socket s = serverSocket.accept();
				s.setTcpNoDelay(true);
				final Conn c = new Conn(s);
				synchronized (this) {
					conns.add(c);
				}
				Thread t = new Thread(new Runnable() {
					public void run() {
						c.run();
					}
				}, "GameServer-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (running)
					System.out.println("GameServer accept: " + e);
			}
		}
	}

	// ------------------------------------------------------------------ state

	static class Account {
		String name, password, nickname = "";
		boolean guest;
	}

	static class Goods {
		int id, baseid, count, packageType;
	}

	static class User {
		String nickname;
		int tempId, sex = 1, exp, tongqian = 1000, yuanbao, dianjuan, vip, curAch, games, wins;
		int regDay;
		boolean standIn;
		Account account;
		Conn conn;
		final List<Goods> goods = new ArrayList<Goods>();
		final Map<String, Integer> friends = new LinkedHashMap<String, Integer>();
		final Map<Integer, int[]> tasks = new LinkedHashMap<Integer, int[]>(); // id -> {status, progress}
		final Set<Integer> achs = new HashSet<Integer>();
		final List<Integer> signDays = new ArrayList<Integer>();
		final List<Integer> turnDays = new ArrayList<Integer>();
		final List<Integer> shield = new ArrayList<Integer>();
		/** Of games and wins, the 3v3 games (won, lost) and the 1v1 games (won, lost); the rest are identity games. */
		final int[][] duels = new int[2][2];

		int level() {
			return Math.min(255, 1 + exp / 100);
		}

		int winPct() {
			return games > 0 ? wins * 100 / games : 0;
		}

		boolean online() {
			return standIn || conn != null;
		}
	}

	static class Page {
		int id, model, section;
		final List<Table> tables = new ArrayList<Table>();
		final Set<Conn> viewers = new HashSet<Conn>();
	}

	static class Table {
		int id, model, section, ex = 3, stepInterval = 15;
		String name, password = "";
		boolean twoTraitors, lookOn = true, chat = true;
		int minLevel = 0, maxLevel = 255;
		User[] seats;
		boolean[] ready, closed;
		int master = -1;
		Page page;
		GameRoom room;
		SeatSender sender;

		Table(int size) {
			seats = new User[size];
			ready = new boolean[size];
			closed = new boolean[size];
		}

		int count() {
			int n = 0;
			for (User u : seats)
				if (u != null)
					n++;
			return n;
		}

		int seatOf(User u) {
			for (int i = 0; i < seats.length; i++)
				if (seats[i] == u)
					return i;
			return -1;
		}

		int freeSeat() {
			for (int i = 0; i < seats.length; i++)
				if (seats[i] == null && !closed[i])
					return i;
			return -1;
		}

		boolean hasRealPlayer() {
			for (User u : seats)
				if (u != null && !u.standIn)
					return true;
			return false;
		}

		boolean playing() {
			return room != null;
		}
	}

	/** Seats of a table of this mode (model). */
	static int seatsFor(int model) {
		switch (model) {
		case 1:
		case 28:
			return 8;
		case 8:
			return 6;
		case 9:
		case 30:
			return 2;
		default:
			return 5;
		}
	}

	static int today() {
		return (int) LocalDate.now().toEpochDay();
	}

	User newUser(String nickname, Account acc) {
		User u = new User();
		u.nickname = nickname;
		u.tempId = nextTempId++;
		u.account = acc;
		u.regDay = today();
		if (acc != null) { // the starting gift: three point-general cards, a rename card, the welcome achievement
			addGoods(u, 100201, 3, 1);
			addGoods(u, 100701, 1, 1);
			u.achs.add(8);
		}
		users.put(nickname, u);
		return u;
	}

	User newStandIn() {
		int n = nextStandIn++;
		String name = STANDIN_NAMES[n % STANDIN_NAMES.length];
		if (n >= STANDIN_NAMES.length)
			name += n / STANDIN_NAMES.length;
		while (users.containsKey(name))
			name += "'";
		User u = newUser(name, null);
		u.standIn = true;
		u.sex = n % 3 == 2 ? 2 : 1;
		u.exp = (n * 37) % 1500;
		u.games = 10 + n % 20;
		u.wins = u.games / 2;
		return u;
	}

	/** Used-up goods are gone: more come as new goods. */
	Goods addGoods(User u, int baseid, int count, int packageType) {
		for (Goods g : u.goods) {
			if (g.baseid == baseid && g.count > 0) {
				g.count += count;
				return g;
			}
		}
		Goods g = new Goods();
		g.id = nextGoodsId++;
		g.baseid = baseid;
		g.count = count;
		g.packageType = packageType;
		u.goods.add(g);
		return g;
	}

	/** Gives a player goods (a test's setting up), telling his client. */
	public synchronized void give(String nickname, int baseid, int count) {
		User u = users.get(nickname);
		Goods g = addGoods(u, baseid, count, 1);
		if (u.conn != null)
			sendGoods(u.conn, 0, Arrays.asList(g));
	}

	Page page(int model, int section) {
		int id = model * 100 + section;
		Page p = pages.get(id);
		if (p == null) {
			p = new Page();
			p.id = id;
			p.model = model;
			p.section = section;
			pages.put(id, p);
		}
		// a page always shows a few tables waiting for players
		int waiting = 0;
		for (Table t : p.tables)
			if (waiting(t))
				waiting++;
		for (; waiting < 2; waiting++) {
			Table t = newTable(p, seatsFor(model));
			int n = 1 + (p.tables.size() % 2);
			for (int i = 0; i < n; i++)
				seatStandIn(t, i);
			t.master = 0;
			t.name = t.seats[0].nickname + "的房间";
		}
		return p;
	}

	Table newTable(Page p, int size) {
		Table t = new Table(size);
		t.id = nextTableId++;
		t.model = p.model;
		t.section = p.section;
		t.page = p;
		p.tables.add(t);
		return t;
	}

	void seatStandIn(Table t, int seat) {
		User u = newStandIn();
		t.seats[seat] = u;
		t.ready[seat] = true;
	}

	/**
	 * A table of the player's own in page p (a match's, the training's), its other seats
	 * stand-in players, whose game starts at once.
	 */
	void startAlone(Conn c, Page p, int size, String name) {
		Table t = newTable(p, size);
		t.name = name;
		t.seats[0] = c.user;
		t.master = 0;
		c.table = t;
		fill(t);
		startGame(c, t);
	}

	/** Fills every free open seat with a stand-in player. */
	void fill(Table t) {
		int s;
		while ((s = t.freeSeat()) >= 0)
			seatStandIn(t, s);
	}

	Table tableById(int id) {
		for (Page p : pages.values())
			for (Table t : p.tables)
				if (t.id == id)
					return t;
		return null;
	}

	// ------------------------------------------------------------------ packets

	/** A growing little-endian packet body written with zym's pack helpers. */
	static class Out {
		byte[] buf = new byte[64];
		int n;

		void need(int k) {
			if (n + k > buf.length)
				buf = Arrays.copyOf(buf, Math.max(buf.length * 2, n + k));
		}

		Out i(int v) {
			need(4);
			n = zym.insertIntToPack(v, buf, n);
			return this;
		}

		Out s(int v) {
			need(2);
			n = zym.insertShortToPack((short) v, buf, n);
			return this;
		}

		Out b(int v) {
			need(1);
			buf[n++] = (byte) v;
			return this;
		}

		Out b(boolean v) {
			return b(v ? 1 : 0);
		}

		Out str(String s, int len) {
			need(len);
			n = zym.insertStringToPack(s, len, buf, n);
			return this;
		}

		Out raw(byte[] r) {
			need(r.length);
			System.arraycopy(r, 0, buf, n, r.length);
			n += r.length;
			return this;
		}

		Out zeros(int k) {
			need(k);
			n += k;
			return this;
		}

		byte[] done() {
			return Arrays.copyOf(buf, n);
		}
	}

	static int in(byte[] p, int pos) {
		return zym.getIntFromPack(p, pos);
	}

	static int sh(byte[] p, int pos) {
		return zym.getShortFromPack(p, pos);
	}

	static String str(byte[] p, int len, int pos) {
		return zym.getStringFromPack(p, len, pos).trim();
	}

	/** One client connection: reads frames and answers them. */
	class Conn {
		final Socket socket;
		OutputStream out;
		Account account;
		User user;
		int version = 10087;
		Page page;
		Table table;

		Conn(Socket s) {
			socket = s;
		}

		void run() {
			try {
				InputStream input = socket.getInputStream();
				out = socket.getOutputStream();
				int[] cmd = new int[1];
				byte[] body;
				while ((body = MsgFrame.readFrame(input, cmd)) != null) {
					try {
						synchronized (GameServer.this) {
							dispatch(this, cmd[0], body);
						}
					} catch (RuntimeException e) {
						System.out.println("GameServer: request " + cmd[0] + " failed: " + e);
						e.printStackTrace(System.out);
					}
				}
			} catch (IOException e) {
				// the client went away
			}
			synchronized (GameServer.this) {
				gone(this);
			}
			close();
		}

		void send(int cmd, byte[] body) {
			byte[] frame = MsgFrame.encodeFrame(body, cmd);
			synchronized (this) {
				if (out == null)
					return;
				try {
					out.write(frame);
					out.flush();
				} catch (IOException e) {
					close();
				}
			}
		}

		void send(int cmd, Out o) {
			send(cmd, o.done());
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** A connection closed: its player leaves his table and goes offline. */
	void gone(Conn c) {
		conns.remove(c);
		if (c.page != null)
			c.page.viewers.remove(c);
		keepSeat(c);
		leaveTable(c);
		if (c.user != null && c.user.conn == c)
			c.user.conn = null;
	}


	void dispatch(Conn c, int cmd, byte[] p) {
		if (cmd == 21102) {
			c.send(21103, new byte[0]);
			endIfOver(c);
			return;
		}
		endIfOver(c);
		Table t = c.table;
		if (t != null && t.room != null && t.room.onPacket(cmd, p)) {
			endIfOver(c);
			return;
		}
		switch (cmd) {
		case 20304:
			guestAccount(c, p);
			return;
		case 20201:
			login(c, p);
			return;
		}
		if (c.account == null)
			return; // every other request needs a login
		if (cmd == 20325) {
			String name = str(p, 40, 0);
			c.send(20326, new Out().i(nameFree(name) ? 1 : 0).str(name, 40));
			return;
		}
		if (cmd == 20301) {
			createRole(c, p);
			return;
		}
		User u = c.user;
		if (u == null)
			return; // and a role
		switch (cmd) {
		case 20205: // logout
			if (c.page != null)
				c.page.viewers.remove(c);
			leaveTable(c);
			u.conn = null;
			c.user = null;
			c.account = null;
			break;
		case 21404: {
			User who = users.get(str(p, 48, 0));
			if (who != null) { // no answer for a name nobody has
				Out o = new Out();
				writeBaseInfo(o, who, c.version, true);
				c.send(21405, o);
			}
			break;
		}
		case 21402:
			detail(c, users.get(str(p, 40, 0)));
			break;
		case 21420: // generals bought: none
			c.send(21421, new Out().str(str(p, 40, 4), 40).s(0));
			break;
		case 20804:
			goodsList(c, 0, in(p, 0));
			break;
		case 22002:
			taskList(c);
			break;
		case 22004:
			userTasks(c, p[0]);
			break;
		case 22006:
			acceptTask(c, sh(p, 0) & 0xffff);
			break;
		case 22009:
			rewardTask(c, sh(p, 0) & 0xffff);
			break;
		case 20319: { // check in today
			int d = dayIndex(u);
			boolean first = !u.signDays.contains(d);
			if (first)
				u.signDays.add(d);
			c.send(20320, new Out().i(first ? 1 : 2));
			break;
		}
		case 20321:
			signInfo(c);
			break;
		case 20323:
			signPrize(c, p);
			break;
		case 21802: // the matches (Matches)
		case 21804:
		case 21806:
		case 21808:
		case 21810:
		case 21812:
		case 21814:
		case 21816:
		case 21818:
		case 21823:
		case 21825:
		case 21827:
		case 21829:
		case 21831:
			matches.request(c, cmd, p);
			break;
		case 20901: {
			User who = users.get(str(p, 40, 0));
			if (who != null) {
				Out o = new Out().str(who.nickname, 40).s(who.achs.size());
				for (int id : who.achs)
					o.s(id).b(0).b(1);
				c.send(20902, o);
			}
			break;
		}
		case 20903: {
			int id = in(p, 0);
			boolean ok = id == 0 || u.achs.contains(id);
			if (ok)
				u.curAch = id;
			c.send(20904, new Out().b(ok ? 0 : 1).s(id));
			break;
		}
		case 21428:
			shieldGeneral(c, p[0] & 0xff, sh(p, 1));
			break;
		case 20802:
			buy(c, p);
			break;
		case 20811:
			if (!goodsUse.use(c, p))
				useGoods(c, p);
			break;
		case 21464:
			goodsUse.point(c, p);
			break;
		case 20813:
			goodsUse.decline(c, p);
			break;
		case 20611:
			chat(c, p);
			break;
		case 20605:
			friendOp(c, p);
			break;
		case 20415:
		case 20418:
			invites.take(c, cmd, p);
			break;
		case 20401:
			enterPage(c, in(p, 4), in(p, 8));
			break;
		case 20403:
			if (c.page != null)
				c.page.viewers.remove(c);
			break;
		case 20420:
			Training.start(this, c, p);
			break;
		case 20407: {
			Table found = tableById(in(p, 0));
			c.send(20408, new Out().i(found != null ? 1 : 0));
			if (found != null)
				sendTableList(c, found.page, Arrays.asList(found));
			break;
		}
		case 20503:
		case 20539:
			sitDown(c, in(p, 0), in(p, 4), str(p, 16, 8), p[24] & 0xff);
			break;
		case 20501:
			createTable(c, p);
			break;
		case 20507:
			tableInfo(c, in(p, 0));
			backInGame(c, in(p, 0));
			break;
		case 20505:
			if (c.table == null) {
				c.send(20506, new Out().s(5).s(0).i(0));
			} else {
				leaveTable(c);
				c.send(20506, new Out().s(1).s(4).i(0)); // 4: the player left
			}
			break;
		case 20510:
			operateSeat(c, in(p, 0), p[4] & 0xff);
			break;
		case 20515:
			modifySetting(c, p);
			break;
		case 21203:
			ready(c, p[0] != 0);
			break;
		case 21206: {
			Table tb = c.table;
			if (tb != null && !tb.playing() && tb.seatOf(u) == tb.master && allReady(tb))
				startGame(c, tb);
			else
				c.send(21207, new Out().i(0));
			break;
		}
		default:
			System.out.println("GameServer: no answer to " + cmd);
		}
	}

	// ------------------------------------------------------------------ accounts and roles

	void guestAccount(Conn c, byte[] p) {
		String device = str(p, 64, 0);
		String name = device.length() > 0 ? guestByDevice.get(device) : null;
		Account a = name != null ? accounts.get(name) : null;
		if (a == null) {
			int n = nextGuest++;
			a = new Account();
			a.guest = true;
			a.name = "guest" + n;
			a.password = Long.toHexString(Double.doubleToLongBits(Math.random()));
			a.nickname = "游客" + n;
			while (users.containsKey(a.nickname))
				a.nickname += "_";
			accounts.put(a.name, a);
			if (device.length() > 0)
				guestByDevice.put(device, a.name);
			newUser(a.nickname, a);
		}
		c.send(20305, new Out().i(1).str(a.name, 48).str(a.password, 48));
	}

	/**
	 * Login: a guest account must exist; an unknown account is registered with its password; a
	 * wrong password is 6. A player logged in elsewhere is told (21108, 8) and cut off.
	 */
	void login(Conn c, byte[] p) {
		String name = str(p, 48, 0), pwd = str(p, 48, 48);
		int version = sh(p, 96);
		boolean guest = p[106] == 1;
		Account a = accounts.get(name);
		int result = 1;
		if (name.length() == 0 || pwd.length() == 0 || (a == null && guest)) {
			result = 53;
		} else if (a == null) {
			a = new Account();
			a.name = name;
			a.password = pwd;
			accounts.put(name, a);
		} else if (!a.password.equals(pwd) || a.guest != guest) {
			result = 6;
		}
		if (result != 1) {
			c.send(20202, new Out().s(result).s(0).str(name, 48).str("", 40));
			return;
		}
		User u = a.nickname.length() > 0 ? users.get(a.nickname) : null;
		for (Conn o : new ArrayList<Conn>(conns)) {
			if (o != c && o.account == a) {
				o.send(21108, new Out().i(8));
				gone(o);
				o.account = null;
				o.user = null;
				o.close();
			}
		}
		c.account = a;
		c.version = version;
		c.user = u;
		if (u != null)
			u.conn = c;
		Table game = awayGame(u);
		c.send(20202, new Out().s(game != null ? 2 : 1).s(0).str(a.name, 48).str(a.nickname, 40));
		if (u != null)
			sendFriendList(c);
		if (game != null)
			rejoin(c, game);
	}

	boolean nameFree(String n) {
		return n.length() > 0 && n.getBytes(StandardCharsets.UTF_8).length <= 16 && !users.containsKey(n);
	}

	void createRole(Conn c, byte[] p) {
		int sex = p[0] & 0xff;
		String name = str(p, 40, 3);
		int result;
		if (c.account.nickname.length() > 0)
			result = 3; // the account has a role already
		else if (!nameFree(name))
			result = 1;
		else
			result = 2;
		if (result == 2) {
			c.account.nickname = name;
			User u = newUser(name, c.account);
			u.sex = sex == 2 ? 2 : 1;
			u.conn = c;
			c.user = u;
		}
		c.send(20208, new Out().i(result).str(name, 16));
		if (result == 2) { // what the login could not list before the role existed
			sendFriendList(c);
			goodsList(c, 0, 1);
		}
	}

	/** The user base info record (21405, the head of 21403) in the layout of the client's version. */
	void writeBaseInfo(Out o, User u, int ver, boolean extra) {
		o.i(u.tempId).str(u.nickname, 40).i(0).i(0).i(0).i(0).b(u.sex).b(u.level());
		if (ver >= 10088)
			o.s(u.winPct());
		else
			o.b(u.winPct());
		o.i(u.curAch).i(u.games).i(0).i(u.exp).i(0).i(0).i(0).i(u.vip).i(u.tongqian);
		for (int k = 0; k < 3; k++) {
			if (ver >= 10088)
				o.s(u.winPct());
			else
				o.b(u.winPct());
		}
		o.b(u.exp % 100).b(0).i(0).str("", 64);
		if (ver >= 10088)
			o.s(0).s(0).s(0);
		if (ver == 20000)
			o.i(0).i(0).i(0).b(0).i(0).i(0).i(u.regDay * 86400).i(0).s(0).s(0).b(0).i(0).i(u.standIn ? 0 : 1);
		if (extra)
			o.s(0).s(0).i(0).i(0).i(u.games).i(0).i(0);
	}

	void detail(Conn c, User u) {
		if (u == null)
			return;
		Out o = new Out();
		writeBaseInfo(o, u, c.version, false);
		// identity games: win, lost, run away, exp, civil, then the roles' counts
		int[] v3 = u.duels[0], v1 = u.duels[1];
		o.i(u.wins - v3[0] - v1[0]).i(u.games - u.wins - v3[1] - v1[1]).i(0).i(u.exp).i(0).zeros(8 * 4);
		for (int[] d : u.duels) // 3v3, 1v1: win, lost, then run away, exp, points and the figures' counts
			o.i(d[0]).i(d[1]).zeros(7 * 4);
		if (c.version == 20000)
			o.zeros((16 + 15 + 6 + 4) * 4 + 16);
		c.send(21403, o);
	}

	void sendMoney(Conn c, int why, int changeTongqian, int changeYuanbao) {
		User u = c.user;
		c.send(20801, new Out().i(u.tongqian).i(u.dianjuan).i(why).i(changeTongqian).i(changeYuanbao).i(u.yuanbao));
	}

	/** The player of an account (the name HttpStandIn's charges and quick buys give), or null. */
	User userOfAccount(String account) {
		Account a = account == null ? null : accounts.get(account);
		return a == null ? null : users.get(a.nickname);
	}

	/** A paid charge (HttpStandIn): the account's player gets the yuanbao, told by 20801 when online. */
	public synchronized void credit(String account, int yuanbao) {
		User u = userOfAccount(account);
		if (u == null)
			return;
		u.yuanbao += yuanbao;
		if (u.conn != null)
			sendMoney(u.conn, 3, 0, yuanbao);
	}

	/**
	 * A purchase with yuanbao outside the game server's own shop (HttpStandIn's quick buy): one of
	 * goods baseid for price; false when the account's player lacks the yuanbao.
	 */
	public synchronized boolean buyWithYuanbao(String account, int baseid, int price) {
		User u = userOfAccount(account);
		if (u == null || u.yuanbao < price)
			return false;
		u.yuanbao -= price;
		Goods g = addGoods(u, baseid, 1, 1);
		if (u.conn != null) {
			sendMoney(u.conn, 2, 0, -price);
			sendGoods(u.conn, 1, Arrays.asList(g));
		}
		return true;
	}

	void sendSelf(Conn c) {
		Out o = new Out();
		writeBaseInfo(o, c.user, c.version, true);
		c.send(21405, o);
	}

	// ------------------------------------------------------------------ goods, tasks, sign-in

	/** The goods of one package; reason 0 is a listing, other reasons tell the player he got them. */
	void goodsList(Conn c, int reason, int packageType) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : c.user.goods)
			if (g.packageType == packageType && g.count > 0)
				list.add(g);
		sendGoods(c, reason, list);
	}

	/** The given goods with their counts now (20805). */
	void sendGoods(Conn c, int reason, List<Goods> list) {
		Out o = new Out().i(reason).b(list.size());
		for (Goods g : list)
			o.i(g.id).i(0).i(0).i(0).i(g.count).i(0).i(g.baseid).b(g.packageType);
		c.send(20805, o);
	}

	void shieldGeneral(Conn c, int type, int id) {
		List<Integer> shield = c.user.shield;
		if (type == 3)
			shield.remove(Integer.valueOf(id));
		else if (type == 4 && !shield.contains(id))
			shield.add(id);
		List<Integer> list = type == 1 ? shield : Arrays.asList(id);
		Out o = new Out().b(type).b(1).b(list.size());
		for (int g : list)
			o.s(g);
		c.send(21429, o);
	}

	/** The shop's item of goods baseid (SHOP: baseid, price, name), null when none. */
	static Object[] shopItem(int baseid) {
		for (Object[] s : SHOP)
			if ((Integer) s[0] == baseid)
				return s;
		return null;
	}

	void buy(Conn c, byte[] p) {
		User u = c.user;
		int random = in(p, 0), baseid = in(p, 87), count = Math.max(1, in(p, 91));
		Object[] item = shopItem(baseid);
		int cost = item == null ? 0 : (Integer) item[1] * count;
		int result = item == null ? 3 : u.yuanbao < cost ? 2 : 1;
		Goods g = null;
		if (result == 1) {
			u.yuanbao -= cost;
			g = addGoods(u, baseid, count, 1);
		}
		c.send(20803, new Out().i(result).i(random));
		if (result == 1) {
			sendMoney(c, 2, 0, -cost);
			sendGoods(c, 1, Arrays.asList(g));
		}
	}

	/**
	 * Using goods (20811: int goods id, int baseid, short kind, then the goods' own fields; reply
	 * 20812: int kind, int result, byte why, int user, int goods id, int baseid). The rename card
	 * (100701) takes the new nickname (40 bytes after the kind): 1 done (then 20814: int user,
	 * old and new nickname), 7 the name is taken; 逃跑清零 (103001) finds no run-aways to clear
	 * (10: the stand-in counts none); goods not held are 3, others 2 (not used outside a table).
	 */
	void useGoods(Conn c, byte[] p) {
		User u = c.user;
		int id = in(p, 0), baseid = in(p, 4), kind = sh(p, 8);
		Goods g = null;
		for (Goods x : u.goods)
			if (x.id == id && x.baseid == baseid && x.count > 0)
				g = x;
		String oldName = u.nickname, newName = p.length >= 50 ? str(p, 40, 10) : "";
		int result = g == null ? 3 : baseid == 100701 ? (nameFree(newName) ? 1 : 7) : baseid == 103001 ? 10 : 2;
		if (result == 1) {
			g.count--;
			users.remove(oldName);
			u.nickname = newName;
			users.put(newName, u);
			if (u.account != null)
				u.account.nickname = newName;
			for (User o : users.values()) {
				Integer group = o.friends.remove(oldName);
				if (group != null)
					o.friends.put(newName, group);
			}
		}
		c.send(20812, new Out().i(kind).i(result).b(0).i(u.tempId).i(id).i(baseid));
		if (result == 1) {
			c.send(20814, new Out().i(u.tempId).str(oldName, 40).str(newName, 40));
			sendGoods(c, 0, Arrays.asList(g));
		}
	}

	static int[] taskDef(int id) {
		for (int[] t : TASKS)
			if (t[0] == id)
				return t;
		return null;
	}

	void taskList(Conn c) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int[] t : TASKS)
			if (!c.user.tasks.containsKey(t[0]))
				ids.add(t[0]);
		Out o = new Out().b(1).b(ids.size());
		for (int id : ids)
			o.s(id);
		c.send(22003, o);
	}

	/** index 0: the tasks being done with their progress (22005); 1: the tasks done (22016). */
	void userTasks(Conn c, int index) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Map.Entry<Integer, int[]> e : c.user.tasks.entrySet())
			if ((e.getValue()[0] == TASK_DONE) == (index == 1))
				ids.add(e.getKey());
		if (index == 1) {
			Out o = new Out().b(ids.size());
			for (int id : ids)
				o.s(id);
			c.send(22016, o);
			return;
		}
		Out o = new Out().s(ids.size());
		for (int id : ids)
			o.b(TASK_DOING).s(id).b(1).b(taskDef(id)[1]).s(c.user.tasks.get(id)[1]);
		c.send(22005, o);
	}

	void acceptTask(Conn c, int id) {
		int[] def = taskDef(id), st = c.user.tasks.get(id);
		int code = def == null ? 6 : st == null ? 0 : st[0] == TASK_DONE ? 2 : 3;
		if (code != 0) {
			c.send(22007, new Out().s(id).b(code));
			return;
		}
		// a lobby task is met by the player who takes it in the lobby
		st = new int[] { TASK_DOING, def[5] == LOBBY ? def[2] : 0 };
		c.user.tasks.put(id, st);
		c.send(22008, new Out().s(id));
		if (st[1] > 0)
			c.send(22011, new Out().s(id).b(def[1]).s(st[1]));
	}

	void rewardTask(Conn c, int id) {
		int[] def = taskDef(id), st = c.user.tasks.get(id);
		if (def == null || st == null || st[0] != TASK_DOING || st[1] < def[2]) {
			c.send(22007, new Out().s(id).b(st == null ? 6 : st[0] == TASK_DONE ? 2 : 5));
			return;
		}
		st[0] = TASK_DONE;
		c.user.tongqian += def[3];
		c.user.exp += def[4];
		c.send(22010, new Out().s(id).s(def[4]));
		sendMoney(c, 1, def[3], 0);
		sendSelf(c);
	}

	/** Day number of the sign-in, counted from the role's first day (1). */
	int dayIndex(User u) {
		return Math.max(1, Math.min(255, today() - u.regDay + 1));
	}

	void signInfo(Conn c) {
		User u = c.user;
		Out o = new Out().b(u.signDays.size()).b(0).b(u.turnDays.size()).b(0);
		for (int d : u.signDays)
			o.b(d);
		for (int d : u.turnDays)
			o.b(d);
		c.send(20322, o);
	}

	/** Where the client's sign-in days come from (its asset, as GameRoom reads the card data). */
	static final String SIGN_IN_CONFIG = "data/dbs_clientserverpub.xml";

	/** The normal goods of each sign-in day (its Day entries in order): {baseid, count} pairs. */
	static List<int[][]> signInDays() {
		List<int[][]> days = new ArrayList<int[][]>();
		try {
			org.w3c.dom.NodeList list = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(com.bf.sgs.hdexp.MainActivity.context.getAssets().open(SIGN_IN_CONFIG)).getElementsByTagName("Day");
			for (int i = 0; i < list.getLength(); i++) {
				String normal = ((org.w3c.dom.Element) list.item(i)).getAttribute("normal");
				String[] items = normal.isEmpty() ? new String[0] : normal.split(";");
				int[][] goods = new int[items.length][];
				for (int k = 0; k < items.length; k++) {
					String[] idCount = items[k].split(",");
					goods[k] = new int[] { Integer.parseInt(idCount[0].trim()), Integer.parseInt(idCount[1].trim()) };
				}
				days.add(goods);
			}
		} catch (Exception e) {
			System.out.println("GameServer: cannot read " + SIGN_IN_CONFIG + ": " + e);
		}
		return days;
	}

	/**
	 * The prize of day big of the current week of consecutive sign-ins (type 3): given once, when
	 * the week has reached that day; it is that day's normal goods in the sign-in config.
	 */
	void signPrize(Conn c, byte[] p) {
		User u = c.user;
		int type = p[0], big = p[1] & 0xff;
		List<Integer> d = u.signDays;
		int len = d.isEmpty() ? 0 : 1;
		for (int k = d.size() - 1; k > 0 && d.get(k - 1) == d.get(k) - 1; k--)
			len++;
		int weekStart = d.isEmpty() ? 0 : d.get(d.size() - len) + 7 * ((len - 1) / 7);
		int weekLen = len - 7 * ((len - 1) / 7);
		int day = weekStart + big - 1;
		List<int[][]> days = signInDays();
		boolean ok = type == 3 && len > 0 && big >= 1 && big <= weekLen && big <= days.size() && !u.turnDays.contains(day);
		List<Goods> got = new ArrayList<Goods>();
		if (ok) {
			u.turnDays.add(day);
			for (int[] g : days.get(big - 1))
				got.add(addGoods(u, g[0], g[1], 1));
		}
		c.send(20324, new Out().i(ok ? 1 : 0).b(type).b(big));
		if (ok)
			sendGoods(c, 3, got);
	}

	// ------------------------------------------------------------------ chat and friends

	/** A chat line: private (1) to the listener, table (2) to the table, little speaker (7) to all. */
	void chat(Conn c, byte[] p) {
		User u = c.user;
		int channel = in(p, 0), len = sh(p, 4) & 0xffff, baseid = in(p, 6), key = in(p, 10);
		String listener = str(p, 40, 14);
		byte[] text = Arrays.copyOfRange(p, 54, Math.min(p.length, 54 + len));
		List<Conn> to = new ArrayList<Conn>();
		boolean ok = true;
		if (channel == 1) {
			User l = users.get(listener);
			ok = l != null && l.online();
			to.add(c);
			if (ok && l.conn != null && l.conn != c)
				to.add(l.conn);
		} else if (channel == 7) {
			Goods g = null;
			for (Goods x : u.goods)
				if (x.baseid == baseid && x.count > 0)
					g = x;
			ok = g != null;
			if (ok) {
				g.count--;
				sendGoods(c, 0, Arrays.asList(g));
				for (Conn x : conns)
					if (x.user != null)
						to.add(x);
			}
		} else if (channel == 2 && c.table != null) {
			for (User x : c.table.seats)
				if (x != null && x.conn != null)
					to.add(x.conn);
		} else {
			to.add(c);
		}
		if (!ok) {
			c.send(20612, new Out().b(key));
			return;
		}
		for (Conn x : to) {
			Out o = new Out().i(channel).s(text.length).i(baseid);
			if (x.version >= 20000)
				o.i(key);
			x.send(20613, o.str(u.nickname, 40).str(listener, 40).raw(text));
		}
	}

	void friendRecord(Out o, int group, int index, User f) {
		o.b(group).b(index).b(f.online() ? 1 : 2).b(f.level()).b(0).b(f.sex).b(f.winPct()).b(0).b(0).b(f.winPct())
				.i(f.vip).i(f.tongqian).str(f.nickname, 40);
	}

	void sendFriendList(Conn c) {
		User u = c.user;
		Out o = new Out().b(3).b(u.friends.size());
		o.b(GROUP_FRIEND).str("我的好友", 16).b(GROUP_BLACK).str("黑名单", 16).b(GROUP_APPLY).str("好友申请", 16);
		int k = 0;
		for (Map.Entry<String, Integer> e : u.friends.entrySet())
			friendRecord(o, e.getValue(), k++, users.get(e.getKey()));
		c.send(20601, o);
	}

	/** 1 puts a player in a group (friends, black list), 2 takes him off, 3 moves him. */
	void friendOp(Conn c, byte[] p) {
		User u = c.user;
		int type = in(p, 0), group = p[4] & 0xff;
		String name = str(p, 40, 5);
		User f = users.get(name);
		Integer cur = u.friends.get(name);
		int result;
		if (f == null)
			result = 7;
		else if (f == u)
			result = 6;
		else if (type == 1 || type == 3)
			result = cur != null && cur == group ? 8 : type == 3 && cur == null ? 3 : 1;
		else if (type == 2)
			result = cur == null ? 3 : 1;
		else
			result = 2;
		Out o = new Out().i(type).i(result).b(group).str(name, 40);
		if (result == 1) {
			if (type == 2)
				u.friends.remove(name);
			else
				u.friends.put(name, group);
			if (type == 1)
				friendRecord(o, group, u.friends.size() - 1, f);
		}
		c.send(20606, o);
		// the player added as a friend finds the request among his applications
		if (result == 1 && type == 1 && group == GROUP_FRIEND && !f.friends.containsKey(u.nickname)) {
			f.friends.put(u.nickname, GROUP_APPLY);
			if (f.conn != null) {
				Out n = new Out().i(1).str(u.nickname, 40);
				friendRecord(n, GROUP_APPLY, f.friends.size() - 1, u);
				f.conn.send(20607, n);
			}
		}
	}

	// ------------------------------------------------------------------ pages and tables

	void enterPage(Conn c, int section, int model) {
		Page pg = page(model, section);
		if (c.page != null && c.page != pg)
			c.page.viewers.remove(c);
		c.page = pg;
		pg.viewers.add(c);
		c.send(20402, new Out().s(1));
		sendTableList(c, pg, pg.tables);
	}

	void sendTableList(Conn c, Page pg, List<Table> list) {
		Out o = new Out().i(pg.id).s(list.size());
		for (Table t : list) {
			int ver = c.version;
			byte[] name = (t.name + (t.twoTraitors && ver != 20000 ? "(双内)" : "")).getBytes(StandardCharsets.UTF_8);
			o.b((ver == 20000 ? 26 : 17) + name.length).i(t.id);
			if (ver == 20000)
				o.i(t.ex);
			else
				o.s(t.ex);
			o.b(t.password.length() > 0).b(t.count()).b(t.seats.length).b(t.lookOn).b(t.playing() ? 2 : 1);
			if (ver == 20000)
				o.b(0).b(t.stepInterval).b(!t.chat).b(t.twoTraitors).b(0).b(t.minLevel).b(t.maxLevel).b(0).i(0);
			else
				o.b(0).b(t.stepInterval).b(t.minLevel).b(t.maxLevel).b(!t.chat);
			o.raw(name);
		}
		c.send(20404, o);
	}

	/** kind 2: quick seat at a waiting table of the page; else the table asked for. */
	void sitDown(Conn c, int kind, int id, String password, int wantSeat) {
		int result = 1;
		Table t = null;
		if (c.table != null) {
			result = 9;
		} else if (c.page == null) {
			result = 14;
		} else if (kind == 2) {
			page(c.page.model, c.page.section); // keeps waiting tables on the page
			for (Table x : c.page.tables)
				if (t == null && waiting(x))
					t = x;
			if (t == null)
				result = 11;
		} else {
			t = tableById(id);
			if (t == null)
				result = 12;
			else if (t.playing())
				result = 20;
			else if (!t.password.equals(password))
				result = 8;
			else if (t.hasRealPlayer() || t.freeSeat() < 0)
				result = 11;
		}
		if (result != 1) {
			c.send(20504, new Out().i(result));
			return;
		}
		int seat = wantSeat < t.seats.length && t.seats[wantSeat] == null && !t.closed[wantSeat] ? wantSeat : t.freeSeat();
		t.seats[seat] = c.user;
		t.ready[seat] = false;
		c.table = t;
		if (t.master < 0 || t.seats[t.master] == null)
			t.master = seat;
		fill(t);
		sendSeated(c, t, seat);
	}

	/** The sit-down reply (20504) of a player seated at the seat, then the table's settings and seats. */
	void sendSeated(Conn c, Table t, int seat) {
		Out o = new Out().i(1).i(t.count()).i(seat);
		int k = 0;
		for (int i = 0; i < t.seats.length && k < 4; i++)
			if (t.seats[i] != null) {
				o.b(i);
				k++;
			}
		for (; k < 4; k++)
			o.b(-1);
		o.str(t.name, 50).b(0);
		if (c.version == 20000)
			o.b(t.section).b(t.model);
		c.send(20504, o);
		sendSetting(c, t, true);
		sendSeatStates(c, t);
	}

	boolean waiting(Table t) {
		return !t.playing() && !t.hasRealPlayer() && t.password.length() == 0 && t.freeSeat() >= 0;
	}

	void createTable(Conn c, byte[] p) {
		if (c.table != null || c.page == null) {
			c.send(20502, new Out().s(c.table != null ? 8 : 6));
			return;
		}
		String name = str(p, 50, 0), password = str(p, 16, 50);
		int pos = 66, ex;
		if (c.version == 20000) {
			ex = in(p, pos);
			pos += 4;
		} else {
			ex = sh(p, pos) & 0xffff;
			pos += 2;
		}
		int max = p[pos] & 0xff;
		Table t = newTable(c.page, max >= 2 && max <= 8 ? max : seatsFor(c.page.model));
		t.name = name.length() > 0 ? name : c.user.nickname + "的房间";
		t.password = password;
		t.ex = ex;
		t.seats[0] = c.user;
		t.master = 0;
		c.table = t;
		fill(t);
		c.send(20502, new Out().s(1).i(t.id).i(0).i(0).str(t.name, 50));
		sendSetting(c, t, true);
		sendSeatStates(c, t);
	}

	void tableInfo(Conn c, int type) {
		Table t = c.table;
		if (t == null) {
			c.send(20508, new Out().i(type).s(0));
			return;
		}
		Out o = new Out().i(type).s(1).s(t.count());
		for (int i = 0; i < t.seats.length; i++) {
			User u = t.seats[i];
			if (u != null)
				o.i(u.tempId).str(u.nickname, 40).b(u.sex).b(i).b(i == t.master).b(t.ready[i]);
		}
		c.send(20508, o);
	}

	void sendSetting(Conn c, Table t, boolean first) {
		Out o = new Out().b(first).i(t.id).str(t.name, 50).str(t.password, 16);
		if (c.version == 20000)
			o.i(t.ex);
		else
			o.s(t.ex);
		o.b(0).b(t.stepInterval).b(t.twoTraitors).b(t.lookOn).b(!t.chat); // TableSetting.is_chat: chat forbidden
		if (c.version == 20000)
			o.b(0).b(t.minLevel).b(t.maxLevel);
		c.send(20517, o);
	}

	void sendSeatStates(Conn c, Table t) {
		Out o = new Out().b(t.seats.length);
		for (int i = 0; i < t.seats.length; i++)
			o.b(i).b(t.closed[i]);
		c.send(20518, o);
	}

	void sendReadyStates(Conn c, Table t) {
		Out o = new Out().s(t.count());
		for (int i = 0; i < t.seats.length; i++)
			if (t.seats[i] != null)
				o.b(i).b(t.ready[i]);
		c.send(21205, o);
	}

	/** The master changes the table's settings; the other players get ready again. */
	void modifySetting(Conn c, byte[] p) {
		Table t = c.table;
		int result = t == null ? 2 : t.playing() ? 4 : t.seatOf(c.user) != t.master ? 3 : 1;
		if (result == 1) {
			int pos = 4;
			String name = str(p, 50, pos);
			if (name.length() > 0)
				t.name = name;
			t.password = str(p, 16, pos += 50);
			pos += 16;
			if (c.version == 20000) {
				t.ex = in(p, pos);
				pos += 4;
			} else {
				t.ex = sh(p, pos) & 0xffff;
				pos += 2;
			}
			pos++; // game mode
			t.stepInterval = p[pos++] & 0xff;
			t.twoTraitors = p[pos++] != 0;
			t.lookOn = p[pos++] != 0;
			t.chat = p[pos++] == 0; // is_chat: chat forbidden
			if (c.version == 20000) {
				pos++;
				t.minLevel = p[pos++] & 0xff;
				t.maxLevel = p[pos] & 0xff;
			}
			for (int i = 0; i < t.seats.length; i++)
				if (t.seats[i] != null && !t.seats[i].standIn && i != t.master)
					t.ready[i] = false;
		}
		c.send(20516, new Out().i(result));
		if (result == 1) {
			sendSetting(c, t, false);
			sendReadyStates(c, t); // the stand-ins are ready again at once
		}
	}

	/** oper 1 closes an empty seat, 2 opens it (a stand-in sits down), 3 moves there, 4 kicks. */
	void operateSeat(Conn c, int oper, int seat) {
		Table t = c.table;
		int me = t == null ? -1 : t.seatOf(c.user);
		boolean master = t != null && me == t.master;
		int result;
		String who = "";
		if (t == null || seat >= t.seats.length || t.playing())
			result = 2;
		else if (oper == 1)
			result = !master ? 100 : t.seats[seat] != null || t.closed[seat] ? 3 : 1;
		else if (oper == 2)
			result = !master ? 100 : !t.closed[seat] ? 3 : 1;
		else if (oper == 3)
			result = t.seats[seat] != null || t.closed[seat] ? 3 : 1;
		else if (oper == 4)
			result = !master ? 100 : seat == me ? 103 : t.seats[seat] == null ? 102 : 1;
		else
			result = 2;
		if (result == 1) {
			if (oper == 1) {
				t.closed[seat] = true;
			} else if (oper == 2) {
				t.closed[seat] = false;
			} else if (oper == 3) {
				who = c.user.nickname;
				t.seats[seat] = c.user;
				t.ready[seat] = false;
				t.seats[me] = null;
				t.ready[me] = false;
				if (t.master == me)
					t.master = seat;
			} else {
				who = t.seats[seat].nickname;
				t.seats[seat] = null;
				t.ready[seat] = false;
			}
		}
		c.send(20511, new Out().i(oper).i(result).s(0));
		if (result != 1)
			return;
		c.send(20512, new Out().i(oper).str(who, 40).b(seat).b(oper == 3 ? me : seat));
		if (oper == 2) {
			seatStandIn(t, seat);
			c.send(20512, new Out().i(3).str(t.seats[seat].nickname, 40).b(seat).b(seat));
			sendReadyStates(c, t);
		}
	}

	/** The player leaves his table; a table left without players is given up. */
	void leaveTable(Conn c) {
		Table t = c.table;
		if (t == null)
			return;
		goodsUse.leaving(c);
		c.table = null;
		int s = t.seatOf(c.user);
		if (s >= 0) {
			t.seats[s] = null;
			t.ready[s] = false;
		}
		if (t.room != null)
			t.room.stop(); // a game left is over for the table
		t.room = null;
		if (!t.hasRealPlayer())
			t.page.tables.remove(t);
		else if (s == t.master)
			for (int i = t.seats.length - 1; i >= 0; i--)
				if (t.seats[i] != null)
					t.master = i;
	}

	void ready(Conn c, boolean ready) {
		Table t = c.table;
		int s = t == null ? -1 : t.seatOf(c.user);
		if (s < 0 || t.playing()) {
			c.send(21204, new Out().i(0));
			return;
		}
		t.ready[s] = ready;
		c.send(21204, new Out().i(1));
		sendReadyStates(c, t);
		if (s != t.master && allReady(t))
			startGame(c, t); // the (stand-in) master starts at once
	}

	boolean allReady(Table t) {
		int n = 0;
		for (int i = 0; i < t.seats.length; i++) {
			if (t.seats[i] == null)
				continue;
			n++;
			if (i != t.master && !t.ready[i])
				return false;
		}
		return n >= 2;
	}

	/** Hands the table to a GameRoom, which sends the game-start sequence. */
	void startGame(final Conn c, Table t) {
		int n = t.count(), k = 0;
		int[] seats = new int[n], tempIds = new int[n];
		String[] names = new String[n];
		for (int i = 0; i < t.seats.length; i++) {
			if (t.seats[i] != null) {
				seats[k] = i;
				tempIds[k] = t.seats[i].tempId;
				names[k++] = t.seats[i].nickname;
			}
		}
		SeatSender out = new SeatSender(c, t);
		t.sender = out;
		t.room = new GameRoom(out, t.seatOf(c.user), seats, tempIds, names, t.model);
		out.room = t.room;
		if (gameSeed != null)
			t.room.setSeed(gameSeed);
		if (clientWarriors != null)
			t.room.setClientWarriors(clientWarriors);
		goodsUse.starting(c, t.room);
		if (standInWarriors != null)
			t.room.setStandInWarriors(standInWarriors);
		t.room.setClientCards(clientCards);
		c.send(21207, new Out().i(1));
		t.room.start();
	}

	/**
	 * A game that is over: the table waits again; the player's games (and wins, in the row of
	 * its mode: 3v3, 1v1 or identity), tasks (22011) and first achievement count it.
	 */
	void endIfOver(Conn c) {
		Table t = c.table;
		if (t == null || t.room == null || !t.room.isOver())
			return;
		int lost = t.room.clientWon() ? 0 : 1, duel = t.model == 8 ? 0 : t.model == 9 || t.model == 30 ? 1 : -1;
		matches.gameOver(c, t);
		t.room = null;
		User u = c.user;
		int s = t.seatOf(u);
		if (s >= 0 && s != t.master)
			t.ready[s] = false;
		u.games++;
		u.wins += 1 - lost;
		if (duel >= 0)
			u.duels[duel][lost]++;
		u.exp += 10;
		u.achs.add(1);
		for (Map.Entry<Integer, int[]> e : u.tasks.entrySet()) {
			int[] def = taskDef(e.getKey()), st = e.getValue();
			if (st[0] == TASK_DOING && def[5] == GAME && st[1] < def[2]) {
				st[1]++;
				c.send(22011, new Out().s(def[0]).b(def[1]).s(st[1]));
			}
		}
		Training.over(this, c, t);
	}

	// ------------------------------------------------------------------ a player away from his game

	/** The pace of a game while its player is away: a packet a second. */
	static final int AWAY_PACE_MS = 1000;

	/**
	 * Where a table's game sends: the connection of the player who started it, as it is now. While
	 * his connection is gone the game plays on, his seat on auto-play, at AWAY_PACE_MS a packet
	 * (its stand-ins would play it out at once), and its packets go nowhere; when he is back
	 * (20507 after the login's 21114) the game's next packet first brings him the game as it
	 * stands (GameRoom.sendState) and is then sent, but a card move, which that state holds
	 * already. After the result he is told his seat is not ready (21205).
	 */
	class SeatSender implements Sender {
		final User user;
		final Table table;
		final Object lock = new Object();
		GameRoom room;
		Conn conn, back;
		/** The phase of the seat in turn (the last 21213). */
		int phase;

		SeatSender(Conn c, Table t) {
			user = c.user;
			table = t;
			conn = c;
		}

		public void send(int cmd, byte[] body) {
			Conn to, rejoined;
			synchronized (lock) {
				if (cmd == 21213)
					phase = body[1];
				try {
					if (conn == null)
						lock.wait(AWAY_PACE_MS);
				} catch (InterruptedException e) {
					return;
				}
				to = conn;
				rejoined = back;
				back = null;
			}
			if (rejoined != null) {
				room.sendState(rejoined::send, phase);
				if (cmd == 21209)
					return;
			}
			if (to == null)
				return;
			to.send(cmd, body);
			if (cmd == 21228)
				resultSent(table, user, to);
		}

		boolean away() {
			synchronized (lock) {
				return conn == null;
			}
		}

		void setConn(Conn c) {
			synchronized (lock) {
				conn = c;
				back = c;
				lock.notifyAll();
			}
		}
	}

	/**
	 * A player whose connection goes in a game keeps his seat there, on auto-play. (A server that
	 * stops ends its games.)
	 */
	void keepSeat(Conn c) {
		Table t = c.table;
		if (!running || t == null || t.room == null || t.room.isOver() || t.sender == null || t.sender.user != c.user)
			return;
		c.table = null;
		t.sender.setConn(null);
		t.room.onPacket(21229, new byte[] { (byte) t.seatOf(c.user), 2 });
	}

	/** The table whose game goes on without this player, away; null when none. */
	Table awayGame(User u) {
		for (Page p : pages.values())
			for (Table t : p.tables)
				if (u != null && t.room != null && t.sender != null && t.sender.user == u && !t.room.isOver() && t.sender.away())
					return t;
		return null;
	}

	/** 21114: the game's mode, section and table; the client asks for the table (20507, 3). */
	void rejoin(Conn c, Table t) {
		c.table = t;
		c.page = t.page;
		c.send(21114, new Out().i(t.model).i(t.section).i(t.id).i(0).i(0));
	}

	/**
	 * The client that rejoined has the table's players (20508, type 3): the game goes on to him,
	 * and his seat is his own again (auto-play off).
	 */
	void backInGame(Conn c, int type) {
		Table t = c.table;
		if (type == 3 && t != null && t.room != null && t.sender.user == c.user && t.sender.away()) {
			t.room.onPacket(21229, new byte[] { (byte) t.seatOf(c.user), 1 });
			t.sender.setConn(c);
		}
	}

	/** After the result the player's seat is not ready; he is told (21205). */
	synchronized void resultSent(Table t, User u, Conn c) {
		int seat = t.seatOf(u);
		if (seat >= 0 && seat != t.master)
			t.ready[seat] = false;
		sendReadyStates(c, t);
	}
}
