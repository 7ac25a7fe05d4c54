package com.bf.sgs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.SwitchView;

/**
 * Takes the client to a game at a table the way the lobby does (a mode page, a quick seat, ready)
 * against the game-server stand-in, and drives the table by touches on the GL view.
 */
public final class GameHarness {
	/** The five-seat identity mode of Modes.xml. */
	static final int MODEL = 5;

	private GameHarness() {
	}

	static GameTable gt() {
		return MainActivity.mActivity.mGameTable;
	}

	static DealLogicFrame dlf() {
		return MainActivity.mSwitchView.mDealLogicFrame;
	}

	/**
	 * Warriors the stand-ins are offered, from the seat after the client's (GameServer.standInWarriors),
	 * and cards the client's seat is given (GameServer.clientCards) in the games entered.
	 */
	static int[] standInWarriors, clientCards;

	/**
	 * Logs in, enters the mode's first section, sits at a waiting table and gets ready; the
	 * client's seat is offered the warriors given (GameServer.clientWarriors), if any.
	 */
	static void enterGame(long seed, int... warriors) throws Exception {
		// Players 0 means the quick seat.
		enterGame(MODEL, seed, 0, warriors);
	}

	/** As enterGame(seed), in the mode of this Modes.xml model; it ends at the mode's pick screen. */
	static void enterGame(int model, long seed) throws Exception {
		enterGame(model, seed, 0);
	}

	/**
	 * As enterGame(model, seed); with players above 0 the client sits at a table of the room list
	 * that has that many, as a tap on its row does, instead of the quick seat.
	 */
	static void enterGame(int model, long seed, int players, int... warriors) throws Exception {
		LobbyHarness.start();
		// Set before the login, so the game entered is dealt from them; no warriors given means
		// null, and the server chooses.
		OnlineHarness.server.gameSeed = seed;
		OnlineHarness.server.clientWarriors = warriors.length > 0 ? warriors : null;
		OnlineHarness.server.standInWarriors = standInWarriors;
		OnlineHarness.server.clientCards = clientCards;
		OnlineHarness.loginAsGuest();
		// When the seat was asked for, so guardDown can wait out the guard that request raised.
		long sat = toTable(model, players);
		// TableInside's ready button
		dlf().send_Ready_Req(1);
		// Depending on the mode, the table opens at one of these statuses.
		AppHarness.until("the game table", () -> GameTable.s_status == GameTable.GAME_STATUS_SELECT
				|| GameTable.s_status == GameTable.GAME_STATUS_GAME || GameTable.s_status == GameTable.GAME_STATUS_1VS1_SELECT
				|| GameTable.s_status == GameTable.GAME_STATUS_1VS1_NEW_SELECT, 10000);
		// a later request of the lobby's (the page again after leaving) is not held back
		guardDown(sat);
	}

	/** Enters the five-seat identity mode's first section and sits at a waiting table (toTable(model, players)). */
	static long toTable() {
		return toTable(MODEL, 0);
	}

	/**
	 * Enters the mode's first section and sits at a waiting table, or with players above 0 at a
	 * listed table of that many; returns when it asked for the seat.
	 */
	static long toTable(int model, int players) {
		SgsModeInfo mode = null;
		// When more than one mode has the model, the last one wins.
		for (SgsModeInfo m : MainActivity.mSgsModeInfo)
			if (m.getModel() == model)
				mode = m;
		assertNotNull(mode);
		// as GameModeModule's tap: the mode, its section, then the page
		MainActivity.m_CurrentInModeInfo = mode;
		mode.setSection(2);
		// Waits more than 1100 ms from now, even when no request is pending.
		guardDown(System.currentTimeMillis());
		long sent = System.currentTimeMillis();
		// A request the lobby refuses to send fails the test at once.
		assertTrue(dlf().send_EnterPage_Req(2, 2, model, NewLobby.show_type));
		// NewLobby's quick seat, once the room list is there and the request guard is down
		AppHarness.until("the room list", () -> LobbyHarness.<Integer>field(gt().newLobbyInstance, "currentSection") == 1, 10000);
		guardDown(sent);
		long sat = System.currentTimeMillis();
		// 1 with a table id sits at that listed table; 2 with table 0 is the quick seat.
		dlf().send_SitDown_Req(players > 0 ? 1 : 2, players > 0 ? shownTable(players) : 0, "", 255);
		AppHarness.until("the table", () -> MainActivity.mSwitchView.currentView == SwitchView.TABLEINSIDEVIEW, 10000);
		return sat;
	}

	/** The id of a table the room list shows with this many players. */
	static int shownTable(int players) {
		for (Object row : LobbyHarness.<java.util.List<?>>field(gt().newLobbyInstance, "mLobbyTableListRow")) {
			com.bf.sgs.info.TableListRowInfo t = LobbyHarness.field(row, "mTableListRowInfo");
			if (t != null && t.curusercount == players)
				return t.tableid;
		}
		throw new AssertionError("no table of " + players + " players");
	}

	/**
	 * Waits out DealLogicFrame.checkDoubleClick's guard of a request sent at the given time: its
	 * timer raises the guard at once (on its own thread) and drops it a second later.
	 */
	static void guardDown(long since) {
		// Both checks are needed: the guard's timer raises bClick on its own thread, so right
		// after a send it may still be false. 1100 ms is the guard's second plus a margin.
		AppHarness.until("the request guard", () -> System.currentTimeMillis() - since > 1100 && !dlf().bClick, 5000);
	}

	/** A tap at a point of the GL view, which hands it to the table. */
	static void tap(float x, float y) {
		// Down at time 0 and up 10 ms later at the same point, with no modifier keys.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
		MainActivity.mActivity.game.onTouchEvent(down);
		MainActivity.mActivity.game.onTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/**
	 * Taps a card of the hand the table shows (the client's, or a pile lent as the hand) where
	 * DealTouch.OnClickHandPlayCard (OnClickSpellPlayCard) looks for it.
	 */
	static void tapHandCard(PlayCard card) {
		GameTable gt = gt();
		// the frames have drawn the hand the tap is aimed at
		AppHarness.until("the hand on the table", () -> !gt.isInPickAnim && GameTable.m_hand.contains(card), 5000);
		java.util.Vector<PlayCard> cards;
		// The hand is copied under gt's lock, and the walk below uses the copy.
		synchronized (gt) {
			cards = new java.util.Vector<PlayCard>(GameTable.m_hand);
		}
		float x = gt.cardPoX;
		for (int i = 0; i < cards.size(); i++) {
			float w;
			// Cards from startId to startId + 2 * mCN are drawn wide apart (xOffB), the last card
			// at full width, the rest overlapped (xOffS). With startId 2 and mCN 1, cards 2 to 4
			// are wide.
			if (i >= gt.startId && i < gt.startId + gt.mCN * 2 + 1)
				w = gt.xOffB;
			else if (i == cards.size() - 1)
				w = GameTable.cardW;
			else
				w = gt.xOffS;
			if (cards.get(i) == card) {
				// The tap hits the middle of the card's visible strip, so an overlapped card is
				// hit and not the one drawn over it.
				tap(x + Math.min(w, GameTable.cardW) / 2, gt.cardPoY + GameTable.cardH / 2);
				return;
			}
			x += w;
		}
		throw new AssertionError("card " + card.GetCardId() + " is not in the hand");
	}

	/** Taps the head of the player at a seat (DealTouch.OnClickSeatPlayer). */
	static void tapSeat(int seat) {
		for (int i = 0; i < GameTable.Players.length; i++)
			if (GameTable.Players[i] != null && GameTable.Players[i].GetSeatID() == seat) {
				tap(GameTable.PlayersPosX[i] + zym.getWidth(651) / 2, GameTable.PlayersPosY[i] + zym.getHeight(651) / 2);
				return;
			}
		throw new AssertionError("no player at seat " + seat);
	}

	/** Taps the button of one of the client's skills once a frame has placed it and it may be used. */
	static void tapSkill(int spellId) {
		SpellButton btn = null;
		for (SpellButton b : GameTable.mSpellBtns)
			if (b.mSpell != null && b.mSpell.GetSpellId() == spellId)
				btn = b;
		assertNotNull("no button of skill " + spellId, btn);
		SpellButton b = btn;
		// An x above 0 shows a frame has placed the button.
		AppHarness.until("the skill's button", () -> b.mValid && b.x > 0, 5000);
		tap(b.x + b.getWidth() / 2, b.y + b.getHeight() / 2);
	}

	/** Taps a card of a skill panel. */
	static void tapCard(com.bf.sgs.spellui.UI_Card c) {
		tap(c.crtX + c.width / 2, c.crtY + c.height / 2);
	}

	/** Taps the confirm (0) or cancel (1) button of the table. */
	static void tapButton(int i) {
		GameTable gt = gt();
		AppHarness.until("the buttons drawn for the prompt", () -> buttonsLaidOut(gt), 5000);
		com.bf.sgs.module.BaseModule b = gt.b_button[i];
		tap(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
	}

	/**
	 * Whether a frame has placed confirm and cancel for the open prompt as GameTable.displayButton
	 * does: side by side when both are active, one on the other in the middle when one is.
	 */
	static boolean buttonsLaidOut(GameTable gt) {
		int pox, off;
		// The three layouts displayButton uses: with sWidth 1280 and ToScaled(380) at 380, confirm
		// sits at 450 and cancel at 670.
		if (gt.buttonIndex == 2 || gt.buttonIndex2 == 2) {
			pox = (GameTable.sWidth - zym.getWidth(50)) / 2;
			off = 0;
		} else if (gt.buttonCz || gt.buttonJc) {
			pox = (GameTable.sWidth - zym.ToScaled(490)) / 2;
			off = zym.ToScaled(170);
		} else {
			pox = (GameTable.sWidth - zym.ToScaled(380)) / 2;
			off = zym.ToScaled(220);
		}
		return gt.b_button[0].getX() == pox && gt.b_button[1].getX() == pox + off;
	}

	static PlayCard handCard(int cardId) {
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (c.GetCardId() == cardId)
				return c;
		return null;
	}

	/** Waits until the characters are offered and a frame has laid them out (displaySelChar centres the heads). */
	static void untilOffered() {
		GameTable gt = gt();
		AppHarness.until("the characters offered", () -> gt.selCharFlag
				&& gt.selPosX == (MainActivity.nGameWidth - Math.min(gt.selCount, 8) * gt.selOff) / 2, 10000);
	}

	/** Taps the i-th character offered (of the first row). */
	static void tapOffered(int i) {
		// 10 pixels inside the head's top left corner.
		tap(gt().selPosX + gt().selOff * i + 10, gt().selPosY + 10);
	}

	/** Picks the first character offered: a tap selects it, a second tap on it sends the pick. */
	static int pickFirstOffered() {
		int id = tapFirstOffered();
		AppHarness.until("the pick", () -> !gt().selCharFlag, 10000);
		return id;
	}

	/** The taps of pickFirstOffered, without waiting for the pick to be taken. */
	static int tapFirstOffered() {
		GameTable gt = gt();
		untilOffered();
		for (int i = 0; i < gt.selChar.length; i++) {
			Player p = gt.selChar[i];
			if (p != null && p.m_isActive) {
				int id = p.GetCharacterCard().m_id;
				tapOffered(i);
				// The first tap selects the head, the second sends the pick.
				tapOffered(i);
				return id;
			}
		}
		throw new AssertionError("no character offered");
	}

	/** Waits until the client's seat may play in its play phase, keeping auto-play off. */
	static void untilMyPlay() {
		GameTable gt = gt();
		AppHarness.until("the client's play", () -> {
			// Reset on every poll, so the table's auto-play never takes over while the test waits.
			gt.mNoTouchTimes = 0;
			return GameTable.m_curSeatId == gt.m_mySeat && GameTable.GetGameState() == GameTable.STATE_PLAY
					&& GameTable.m_actions.isEmpty() && prompted() && gt.buttonIndex2 == 0;
		}, 20000);
	}

	/**
	 * Waits until a question (an action of the type: Action.TYPE_*) is put to the client, auto-play
	 * kept off.
	 */
	static void untilAsked(int type) {
		GameTable gt = gt();
		AppHarness.until("a question to the client", () -> {
			gt.mNoTouchTimes = 0;
			// The question is the last action, and the client must be its target.
			return !GameTable.m_actions.isEmpty() && GameTable.m_actions.lastElement().GetType() == type
					&& GameTable.AmITarget(GameTable.m_actions.size() - 1) && prompted();
		}, 20000);
	}

	/** Taps a button drawn by a GL screen piece (its x, y and size). */
	static void tapButton(com.bf.sgs.ui.cButton b) {
		int x = LobbyHarness.<Integer>field(b, "x"), y = LobbyHarness.<Integer>field(b, "y");
		tap(x + b.width() / 2, y + b.height() / 2);
	}

	/** Opens the in-game menu bar (its trigger at the top right) and taps one of its buttons. */
	static void tapMenu(java.util.function.Function<IGMenu, com.bf.sgs.ui.cButton> button) {
		IGMenu m = gt().mIGMenu;
		tapButton(m.mBtnTrig);
		AppHarness.until("the menu bar", () -> m.isShowBar && !m.isAnimating, 5000);
		tapButton(button.apply(m));
		AppHarness.until("the menu bar closed", () -> !m.isShowBar, 5000);
	}

	/**
	 * Picks a character and declines every turn and question until the result screen shows, then
	 * taps its continue button; returns whether the client's side won.
	 */
	public static boolean declineToResultAndGoOn() {
		pickFirstOffered();
		declineUntilOver();
		goOn();
		return !gt().m_flagRes2;
	}

	/** Taps the result screen's continue button once it has come in. */
	static void goOn() {
		GameTable gt = gt();
		AppHarness.until("the continue button", () -> GameTable.s_status == GameTable.GAME_STATUS_RESULT
				&& gt.mBtnResultGoOn != null && gt.m_resPox <= 48, 20000);
		tapButton(gt.mBtnResultGoOn);
	}

	/** Whether the game is over (its result arrived: the result animation or screen). */
	static boolean over() {
		return GameTable.s_status == GameTable.GAME_STATUS_RESULT || LobbyHarness.<Boolean>field(gt(), "isShowingResultAnim");
	}

	/** What changes when a tap of the client's is taken: turn, phase, question, hand, HP. */
	static String tableState() {
		// The identity of the last action tells a new question from an old one when their counts
		// are equal.
		return GameTable.m_curSeatId + "/" + GameTable.GetGameState() + "/" + GameTable.m_actions.size() + "/"
				+ (GameTable.m_actions.isEmpty() ? 0 : System.identityHashCode(GameTable.m_actions.lastElement())) + "/"
				+ GameTable.m_me.GetHandCardCount() + "/" + GameTable.m_me.GetCurHp();
	}

	/**
	 * Plays the client's seat passively until the game is over: every turn and question is
	 * declined (cancel), and at the discard phase the first cards of the hand go. Returns the
	 * questions put to the client (the types of the actions asking it).
	 */
	static java.util.List<Integer> declineUntilOver() {
		return declineUntil(() -> false, c -> false);
	}

	/**
	 * Declines the client's turns and questions until stop holds at one of them or the game is
	 * over; at the discard phase the cards keep accepts go last.
	 */
	static java.util.List<Integer> declineUntil(java.util.function.BooleanSupplier stop, java.util.function.Predicate<PlayCard> keep) {
		return declineUntil(stop, keep, () -> false);
	}

	/** As above; also stops once shown holds (a panel that asks without a prompt). */
	static java.util.List<Integer> declineUntil(java.util.function.BooleanSupplier stop, java.util.function.Predicate<PlayCard> keep,
			java.util.function.BooleanSupplier shown) {
		GameTable gt = gt();
		java.util.List<Integer> asked = new java.util.ArrayList<Integer>();
		while (true) {
			AppHarness.until("the client's turn or question", () -> {
				gt.mNoTouchTimes = 0;
				return over() || shown.getAsBoolean() || (prompted() && !gt.isInPickAnim);
			}, 30000);
			// stop is checked only when the client is asked, never between questions.
			if (over() || shown.getAsBoolean() || stop.getAsBoolean())
				return asked;
			String before = tableState();
			if (!GameTable.m_actions.isEmpty())
				asked.add(GameTable.m_actions.lastElement().GetType());
			if (GameTable.GetGameState() == GameTable.STATE_DISCARD && GameTable.m_curSeatId == gt.m_mySeat
					&& !GameTable.m_actions.isEmpty()) {
				java.util.List<PlayCard> hand = new java.util.ArrayList<PlayCard>(GameTable.m_me.GetHandCardList());
				// Boolean order puts false first and the sort is stable, so cards keep accepts are
				// the last to go.
				hand.sort(java.util.Comparator.comparing(c -> keep.test(c)));
				for (int k = 0; k < gt.disCardCount; k++)
					tapHandCard(hand.get(k));
				// Confirms the chosen discards.
				tapButton(0);
			} else {
				tapButton(1);
			}
			// Waits until the tap has changed the table, so the next round never taps the same
			// prompt twice.
			AppHarness.until("the tap taken", () -> over() || !before.equals(tableState()), 10000);
		}
	}

	/** The text views of a dialog's window, in order. */
	static java.util.List<String> texts(android.app.Dialog d) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		collect(d.getWindow().getDecorView(), out);
		return out;
	}

	static void collect(android.view.View v, java.util.List<String> out) {
		if (v instanceof android.widget.TextView)
			out.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	/** The game room of the client's table at the server stand-in. */
	static standin.GameRoom room() {
		java.util.List<?> conns = LobbyHarness.field(OnlineHarness.server, "conns");
		// The server's connections are walked while holding the server's lock.
		synchronized (OnlineHarness.server) {
			for (Object c : conns) {
				Object table = LobbyHarness.field(c, "table");
				if (table != null && LobbyHarness.field(table, "room") != null)
					return LobbyHarness.field(table, "room");
			}
		}
		throw new AssertionError("no game room");
	}

	/** The card the client's hint chose for a question (else the first lit card). */
	static int selectedOrFirst() {
		// A card the hint selected goes before any lit card.
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (c.m_isSel)
				return c.GetCardId();
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (c.m_isLight)
				return c.GetCardId();
		throw new AssertionError("no card to play");
	}

	/** Whether the client has a prompt open: its time bar runs and confirm is active. */
	static boolean prompted() {
		// A running time bar alone is not enough: confirm must also be active.
		return gt().timeFlag && gt().buttonIndex == 0;
	}
}
