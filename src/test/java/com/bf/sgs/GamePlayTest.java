package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.SwitchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game at a table, played through the client's touches against the game-server stand-in. The
 * deals are fixed by seeds (GameServer.gameSeed); the client sits at seat 2 of five. Seed 1: the
 * client is loyal, the lord at seat 4. Seed 10: the client is the lord (first turn) with 攻击 7,
 * 雷云 32, 闪避 20, 药草 24 and draws 长枪 35 (range 3), 攻击 3; the rebel at seat 1 (next to it)
 * holds no 闪避.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/**
	 * The list keeps the hand's order, so comparisons with Arrays.asList check order too.
	 */
	static List<Integer> handIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			ids.add(c.GetCardId());
		return ids;
	}

	/** Selects a hand card, then the seats, then confirms, as the player's taps do. */
	static void play(int cardId, int... seats) {
		// a card the client's hint chose already stays selected
		if (!GameHarness.handCard(cardId).m_isSel)
			GameHarness.tapHandCard(GameHarness.handCard(cardId));
		for (int s : seats)
			GameHarness.tapSeat(s);
		// Button 0 confirms. The wait only ends once the card has left the hand, an equipped card
		// included.
		GameHarness.tapButton(0);
		AppHarness.until("the card played", () -> GameHarness.handCard(cardId) == null, 10000);
	}

	@Test
	public void theGameStartsWithTheFiguresAndTheClientsCharacterChoice() throws Exception {
		GameHarness.enterGame(1L);
		assertEquals(GameTable.GAME_STATUS_SELECT, GameTable.s_status);
		AppHarness.until("the characters offered", () -> GameHarness.gt().selCharFlag, 10000);
		GameTable gt = GameHarness.gt();
		// the client's own figure (loyal) and the lord's are shown
		assertEquals(2, GameTable.m_meFigure);
		assertEquals(1, GameTable.GetPlayer(4).m_figure);
		// the lord's pick (10) comes first and can't be taken; the client's two follow
		assertEquals(10, gt.selChar[0].GetCharacterCard().m_id);
		assertFalse(gt.selChar[0].m_isActive);
		assertEquals(7, gt.selChar[1].GetCharacterCard().m_id);
		assertEquals(4, gt.selChar[2].GetCharacterCard().m_id);

		assertEquals(7, GameHarness.pickFirstOffered());
		AppHarness.until("the game", () -> GameTable.s_status == GameTable.GAME_STATUS_GAME, 10000);
		assertEquals(7, GameTable.m_me.GetCharacterCard().m_id);
		assertEquals(4, GameTable.m_me.GetMaxHp());
		// five players: the lord (10, 3 HP) has one more
		assertEquals(10, GameTable.GetPlayer(4).GetCharacterCard().m_id);
		assertEquals(4, GameTable.GetPlayer(4).GetMaxHp());
	}

	@Test
	public void eachSeatIsDealtFourCardsAndTheLordDrawsTwoMore() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		// The four dealt cards come first, then the lord's two drawn cards, 35 and 3.
		assertEquals(Arrays.asList(7, 32, 20, 24, 35, 3), handIds());
		for (int seat : new int[] { 0, 1, 3, 4 })
			assertEquals("seat " + seat, 4, GameTable.GetPlayer(seat).GetHandCardCount());
		// 40 cards minus 5 × 4 dealt minus the lord's 2 drawn leaves 18 in the pile.
		assertEquals(40 - 5 * 4 - 2, GameHarness.gt().mCardPileCnt);
	}

	@Test
	public void theClientEquipsAWeaponAndHitsARebelWithASha() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		assertEquals(GameTable.STATE_PLAY, GameTable.GetGameState());

		play(35);
		assertEquals(35, GameTable.m_me.GetWeaponCard().GetCardId());
		GameHarness.untilMyPlay();
		play(7, 1);
		AppHarness.until("the rebel's damage", () -> GameTable.GetPlayer(1).GetCurHp() == 3, 10000);

		// giving up ends the turn: four cards for 5 HP, nothing to discard
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);
		AppHarness.until("the turn passed on", () -> GameTable.m_curSeatId != 2, 10000);
		// Six cards minus 35 and 7 played leaves four. Four is not above 5 HP, so nothing is
		// discarded.
		assertEquals(4, GameTable.m_me.GetHandCardCount());

		// seat 0 puts on 白马 40 and 黑马 39 one after the other: once their animation is over
		// both horse slots are drawn again
		Player p = GameTable.GetPlayer(0);
		AppHarness.until("seat 0's horses", () -> p.GetEquipCard(5) != null && p.GetEquipCard(6) != null, 10000);
		AppHarness.until("both horses drawn", () -> !p.isInChangeAnimAtt && !p.isInChangeAnimDef, 5000);
	}

	@Test
	public void theClientAnswersARebelsShaWithAShan() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		play(35);
		GameHarness.untilMyPlay();
		play(7, 1);
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);

		// the rebel at seat 1 plays a Sha at the lord
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		assertEquals(1, GameTable.m_curSeatId);
		assertTrue(GameHarness.handCard(20).m_isLight);
		// The Sha is answered with the 闪避, which must be lit, so the client's HP stays at 5.
		play(20);
		AppHarness.until("the question settled", () -> GameTable.m_actions.isEmpty(), 10000);
		assertEquals(5, GameTable.m_me.GetCurHp());
	}

	@Test
	public void theClientDiscardsDownToItsHpAtTheDiscardPhase() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		// six cards and 5 HP: one is to go
		GameHarness.tapButton(1);
		GameHarness.untilAsked(Action.TYPE_DISCARD);
		assertEquals(GameTable.STATE_DISCARD, GameTable.GetGameState());
		play(32);
		AppHarness.until("the turn passed on", () -> GameTable.m_curSeatId != 2, 10000);
		// Only 32 has gone, and the rest keep their order.
		assertEquals(Arrays.asList(7, 20, 24, 35, 3), handIds());
	}

	@Test
	public void theClientHealsWithATaoInItsNextTurn() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);
		GameHarness.untilAsked(Action.TYPE_DISCARD);
		play(32);
		// the rebel's Sha is taken: 4 of 5 HP
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		// Button 1 declines the Sha, taking one damage: 5 to 4.
		GameHarness.tapButton(1);
		AppHarness.until("the damage", () -> GameTable.m_me.GetCurHp() == 4, 10000);

		GameHarness.untilMyPlay();
		assertTrue(GameHarness.handCard(24).m_isLight);
		play(24);
		AppHarness.until("the heal", () -> GameTable.m_me.GetCurHp() == 5, 10000);
		// at full HP a Tao can't be played
		GameHarness.untilMyPlay();
		// If no card of spell id 3 is in hand, this loop asserts nothing.
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (c.GetSpellId() == 3)
				assertFalse(c.m_isLight);
	}

	@Test
	public void aTaoQuestionLeftToItsTimeEndsThenAndTheClientsDeathShowsTheRebelsWon() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameTable gt = GameHarness.gt();
		// dying, the client is asked for a Tao and leaves the question to its time (10 s); then
		// the loyal at seat 3 is asked and saves it
		GameHarness.declineUntil(() -> GameTable.m_me.GetCurHp() <= 0 && !GameTable.m_actions.isEmpty()
				&& GameTable.m_actions.lastElement().GetType() == Action.TYPE_ASK_TAO, c -> false);
		long asked = System.currentTimeMillis();
		AppHarness.until("the save", () -> {
			// The idle count is held at zero on every poll, so the wait itself adds no idle time.
			gt.mNoTouchTimes = 0;
			return GameTable.m_me.GetCurHp() > 0;
		}, 20000);
		// More than 5 s passing shows the question ran to its 10 s time rather than being answered
		// early.
		assertTrue(System.currentTimeMillis() - asked > 5000);
		GameHarness.declineUntilOver();
		assertTrue(GameTable.m_me.IsDead());
		AppHarness.until("the result screen", () -> GameTable.s_status == GameTable.GAME_STATUS_RESULT, 20000);
		// the lord lost, the two rebels won
		assertTrue(gt.m_flagRes2);
		int winners = 0;
		for (GameTable.gameResult r : gt.m_Result) {
			if (r == null)
				continue;
			// Rows of figure 3 won and all others lost. With five seats that is two winners.
			assertEquals("seat " + r.seatId, r.mFigure == 3 ? 0 : 1, r.mResult);
			if (r.mResult == 0)
				winners++;
		}
		assertEquals(2, winners);
	}

	@Test
	public void autoPlayMakesTheServerPlayTheClientsSeatUntilItIsTurnedOff() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		GameTable gt = GameHarness.gt();
		standin.GameRoom room = GameHarness.room();
		Object out = LobbyHarness.field(room, "mOut");
		Thread roomThread = LobbyHarness.field(room, "mThread");
		java.util.Collection<?> queued = LobbyHarness.field(room, "mIn");
		// the room is held at its next packet, so that on and off both reach it in one turn
		synchronized (out) {
			GameHarness.tapMenu(m -> m.mBtnTuoguan);
			// m_isState is 2 with auto-play on and 1 with it off.
			assertEquals(2, GameTable.m_me.m_isState);
			AppHarness.until("the room taking over", () -> roomThread.getState() == Thread.State.BLOCKED, 10000);
			// the auto-play pin shows; the menu's button turns it off again
			assertEquals(1, gt.mTGpin.getState());
			GameHarness.tapMenu(m -> m.mBtnTuoguan);
			assertEquals(1, GameTable.m_me.m_isState);
			assertEquals(0, gt.mTGpin.getState());
			AppHarness.until("the client's off queued", () -> !queued.isEmpty(), 10000);
		}
		// the room played one move for the client (it equipped the weapon), then waits again
		AppHarness.until("the room's move", () -> GameTable.m_me.GetWeaponCard() != null, 10000);
		GameHarness.untilMyPlay();
		assertEquals(1, GameTable.m_me.m_isState);
		assertEquals(5, GameTable.m_me.GetHandCardCount());
	}

	@Test
	public void theMenusHistoryListsTheCardsPlayed() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		play(7, 1);
		GameHarness.untilMyPlay();
		GameHarness.tapMenu(m -> m.mBtnHist);
		android.app.Dialog d = LobbyHarness.lastDialog();
		assertTrue(d instanceof IGMDialog && d.isShowing());
		// the client's character (赤松) hit the rebel's (苍木) with 攻击 7, a diamond 10
		List<String> lines = GameHarness.texts(d);
		assertTrue(lines.toString(), lines.contains("赤松对苍木使用方块10【杀】"));
		assertTrue(lines.toString(), lines.contains("赤松对苍木造成了1点伤害"));
	}

	@Test
	public void aLineSentFromTheMenusChatShowsAtTheTable() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		GameHarness.tapMenu(m -> m.mBtnChat);
		AppHarness.until("the chat dialog", () -> LobbyHarness.lastDialog() != null && LobbyHarness.lastDialog().isShowing(), 5000);
		android.app.Dialog d = LobbyHarness.lastDialog();
		// The dialog's first text field, depth first.
		android.widget.EditText input = (android.widget.EditText) findInput(d.getWindow().getDecorView());
		input.setText("稳住");
		AppHarness.find(d.getWindow().getDecorView(), "发送").performClick();
		// A chat line reads back as the nickname, ": " and the text.
		AppHarness.until("the line back from the table", () -> LobbyHarness.<java.util.List<String>>field(GameHarness.gt().mChatDlg, "chatLog").contains("赤松: 稳住"), 10000);
		assertFalse(d.isShowing());
	}

	/**
	 * Depth-first in child order. Returns null if the tree has no EditText.
	 */
	static android.view.View findInput(android.view.View v) {
		if (v instanceof android.widget.EditText)
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View f = findInput(((android.view.ViewGroup) v).getChildAt(i));
				if (f != null)
					return f;
			}
		return null;
	}

	@Test
	public void afterTheResultTheClientGoesBackToTheTableAndPlaysAgain() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		GameHarness.tapMenu(m -> m.mBtnTuoguan);
		AppHarness.until("the result screen", () -> GameTable.s_status == GameTable.GAME_STATUS_RESULT, 30000);
		GameTable gt = GameHarness.gt();
		AppHarness.until("the continue button", () -> gt.mBtnResultGoOn != null && gt.m_resPox <= 48, 10000);
		GameHarness.tapButton(gt.mBtnResultGoOn);
		AppHarness.until("the table", () -> MainActivity.mSwitchView.currentView == SwitchView.TABLEINSIDEVIEW, 10000);
		// the table waits again, the client told it is not ready: one tap on ready starts a new
		// game, with a new offer of characters
		LobbyHarness.settle();
		LobbyHarness.tapGL(LobbyHarness.field(MainActivity.mSwitchView.mTableInside, "readyButton"));
		AppHarness.until("the next game", () -> GameTable.s_status == GameTable.GAME_STATUS_SELECT && gt.selCharFlag, 15000);
		assertNotNull(gt.selChar[0]);
	}

	@Test
	public void aGameWhoseConnectionIsCutIsBackOnTheTableAfterLoggingInAgain() throws Exception {
		GameHarness.enterGame(10L);
		int mine = GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		play(35);
		GameHarness.untilMyPlay();
		// the connection is cut: the login screen comes back; the game plays on
		Object conn = LobbyHarness.field(MainActivity.mSwitchView.msgframe, "mConn");
		LobbyHarness.<java.net.Socket>field(conn, "socket").close();
		AppHarness.until("the login screen", () -> MainActivity.mSwitchView.currentView == SwitchView.LOGINVIEW, 10000);

		// logging in again brings back the game; at the client's next turn or question its table
		// is the server's game: hands, characters and HP
		MainActivity.mSwitchView.mLoginModule.mLoginEntry.loginByTourist();
		AppHarness.until("the game again", () -> MainActivity.mSwitchView.currentView == SwitchView.GAMETABLE
				&& GameTable.s_status == GameTable.GAME_STATUS_GAME, 20000);
		GameTable gt = GameHarness.gt();
		AppHarness.until("the client's turn or question", () -> {
			gt.mNoTouchTimes = 0;
			// The client's table is compared only once it is prompted and no pick animation is
			// running.
			return GameHarness.prompted() && !gt.isInPickAnim;
		}, 20000);
		assertEquals(mine, GameTable.m_me.GetCharacterCard().m_id);
		assertEquals(35, GameTable.m_me.GetWeaponCard().GetCardId());
		assertEquals(1, GameTable.m_meFigure);
		for (Object s : LobbyHarness.<List<?>>field(GameHarness.room(), "mSeats")) {
			Player p = GameTable.GetPlayer(LobbyHarness.<Integer>field(s, "seat"));
			// The copy keeps the sort from reordering the room's own list. The client's hand is
			// compared as a sorted multiset, because its order after logging in again may differ.
			List<Integer> hand = new ArrayList<Integer>(LobbyHarness.<List<Integer>>field(s, "hand"));
			assertEquals(LobbyHarness.<Integer>field(s, "charId").intValue(), p.GetCharacterCard().m_id);
			assertEquals(LobbyHarness.<Integer>field(s, "hp").intValue(), p.GetCurHp());
			if (p == GameTable.m_me) {
				List<Integer> back = handIds();
				java.util.Collections.sort(hand);
				java.util.Collections.sort(back);
				assertEquals(hand, back);
			} else {
				// Other seats' hands are checked by count only.
				assertEquals(hand.size(), p.GetHandCardCount());
			}
		}
		// and plays on to the result
		GameHarness.declineUntilOver();
		AppHarness.until("the result screen", () -> GameTable.s_status == GameTable.GAME_STATUS_RESULT, 20000);
	}
}
