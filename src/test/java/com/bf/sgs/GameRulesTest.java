package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the client applies at the table (what it lets the player do) in games against the
 * stand-in. Seed 10 as in GamePlayTest: the client is the lord at seat 2 of five.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Runs even when a test fails, so every test starts its own game with the harness stopped.
	 */
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** The other seats the client may pick now. */
	static List<Integer> activeSeats() {
		List<Integer> out = new ArrayList<Integer>();
		// Scans eight seat numbers; seats without a player are skipped by the null check. The
		// client is left out, and the list comes out in ascending seat order, which the List.of
		// comparisons rely on.
		for (int i = 0; i < 8; i++) {
			Player p = GameTable.GetPlayer(i);
			if (p != null && p != GameTable.m_me && p.m_isActive)
				out.add(i);
		}
		return out;
	}

	static void start() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
	}

	@Test
	public void aShaReachesTheSeatsWithinTheWeaponsRange() throws Exception {
		start();
		// no weapon: range 1, the two neighbours
		GameHarness.tapHandCard(GameHarness.handCard(7));
		assertEquals(List.of(1, 3), activeSeats());
		// A second tap on the same card puts it down again, so the play of 35 starts with nothing
		// selected.
		GameHarness.tapHandCard(GameHarness.handCard(7));
		GamePlayTest.play(35);
		GameHarness.untilMyPlay();
		// 长枪: range 3 reaches every seat of five
		GameHarness.tapHandCard(GameHarness.handCard(7));
		assertEquals(List.of(0, 1, 3, 4), activeSeats());
	}

	@Test
	public void aShaIsPlayedOnceATurn() throws Exception {
		start();
		GamePlayTest.play(7, 1);
		GameHarness.untilMyPlay();
		// After one Sha this turn, card 3 stays unlit for the rest of the turn.
		assertFalse(GameHarness.handCard(3).m_isLight);
		// Button 1 declines, ending the play phase.
		GameHarness.tapButton(1);
		// the next turn allows one again
		GameHarness.declineUntil(() -> GameTable.m_curSeatId == 2 && GameTable.GetGameState() == GameTable.STATE_PLAY
				&& GameTable.m_actions.isEmpty(), c -> true);
		assertTrue(GameHarness.handCard(3).m_isLight);
	}

	@Test
	public void theDyingClientSavesItselfWithATao() throws Exception {
		start();
		// The second predicate keeps cards of spell 3 out of what the declines give up, so a Tao
		// is still in hand when the client is asked while dying.
		GameHarness.declineUntil(() -> !GameTable.m_actions.isEmpty()
				&& GameTable.m_actions.lastElement().GetType() == Action.TYPE_ASK_TAO, c -> c.GetSpellId() == 3);
		assertTrue(GameTable.m_me.GetCurHp() <= 0);
		PlayCard tao = null;
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (c.GetSpellId() == 3)
				tao = c;
		assertTrue(tao.m_isLight);
		GamePlayTest.play(tao.GetCardId());
		// HP 1 and no action pending: the save has resolved and nothing else is being asked.
		AppHarness.until("the save", () -> GameTable.m_me.GetCurHp() == 1 && GameTable.m_actions.isEmpty(), 10000);
		assertFalse(GameTable.m_me.IsDead());
		assertFalse(GameHarness.over());
	}

	static boolean inHistory(String line) {
		// Compares whole lines exactly, so names, suit, rank and brackets must match the text the
		// table writes.
		for (History.Record r : GameHarness.gt().his.getRecords())
			if (r.text.equals(line))
				return true;
		return false;
	}

	@Test
	public void aDuelTakesOneTargetAndEndsWhenASideHasNoSha() throws Exception {
		// seed 45: the client (白鹿, lord) holds 对决 31 and four Sha; the rebel 紫云 at seat 3 one
		GameHarness.enterGame(45L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		GamePlayTest.play(31, 3);
		// the rebel answered with its Sha; the client is asked for one
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		GamePlayTest.play(GameHarness.selectedOrFirst());
		AppHarness.until("the rebel's damage", () -> GameTable.GetPlayer(3).GetCurHp() == 2, 10000);
		// The client is still at 4 HP, so the duel ended on the rebel's side.
		assertEquals(4, GameTable.m_me.GetCurHp());
		assertTrue(inHistory("白鹿对紫云使用了方块K【决斗】"));
		assertTrue(inHistory("紫云【决斗】中对白鹿使用了红桃8【杀】"));
		assertTrue(inHistory("白鹿【决斗】中对紫云使用了红桃2【杀】"));
	}

	@Test
	public void aStealTakesACardOfItsTargetIntoTheHand() throws Exception {
		// seed 16: the client (lord) draws 借力 27; the rebel at seat 3 holds four cards
		GameHarness.enterGame(16L);
		GameHarness.pickFirstOffered();
		// the start phase asks for 观天 (the client's 玄石), which the client declines
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		GameHarness.tapButton(1);
		GameHarness.untilMyPlay();
		// One card leaves the hand (27) and one comes in from the rebel, so the count after should
		// equal this one.
		int before = GameTable.m_me.GetHandCardCount();
		GamePlayTest.play(27, 3);
		// the pick panel shows the rebel's hand face down; a card of it is taken
		GameTable gt = GameHarness.gt();
		AppHarness.until("the pick panel", () -> gt.mUiPickCard.isShowing(), 10000);
		List<com.bf.sgs.spellui.UI_Card> hand = LobbyHarness.field(gt.mUiPickCard, "handCards");
		assertEquals(4, hand.size());
		GameHarness.tapCard(hand.get(0));
		// The rebel's hand goes from 4 cards to 3.
		AppHarness.until("the card taken", () -> GameTable.GetPlayer(3).GetHandCardCount() == 3, 10000);
		assertFalse(gt.mUiPickCard.isShowing());
		assertEquals(before, GameTable.m_me.GetHandCardCount());
		assertTrue(inHistory("玄石对赤松使用了方块6【顺手牵羊】"));
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			assertTrue(c.GetCardId() != 27);
	}

	@Test
	public void aDeadSeatLeavesTheCircleAndAHorseKeepsItsOwnerFarther() throws Exception {
		// seed 45: the duel, the volley and a Sha bring the rebel 紫云 (seat 3) to 1 HP; the
		// loyal 青岚 (seat 1) kills it in its turn
		GameHarness.enterGame(45L);
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		GamePlayTest.play(31, 3);
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		GamePlayTest.play(GameHarness.selectedOrFirst());
		GameHarness.untilMyPlay();
		GamePlayTest.play(28);
		GameHarness.untilMyPlay();
		GamePlayTest.play(11, 3);
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);
		// declineUntil returns the types of the questions it declined on the way; only one, the
		// rescue, is expected.
		List<Integer> asked = GameHarness.declineUntil(() -> GameTable.m_curSeatId == 2
				&& GameTable.GetGameState() == GameTable.STATE_PLAY && GameTable.m_actions.isEmpty(), c -> true);
		// the client was asked to save the dying rebel, and declined
		assertEquals(List.of(Action.TYPE_ASK_TAO), asked);
		assertTrue(GameTable.GetPlayer(3).IsDead());
		assertTrue(inHistory("青岚杀死了紫云"));
		assertTrue(inHistory("青岚摸了3张牌"));
		// seat 4 is now next to the client; seat 1 has a +1 horse (绝影): 1 + 1
		assertEquals(1, GameTable.GetDistance(2, 4));
		assertEquals(2, GameTable.GetDistance(2, 1));
		// With card 9 selected, only seat 4 at distance 1 lights; seat 1 at distance 2 stays out.
		GameHarness.tapHandCard(GameHarness.handCard(9));
		assertEquals(List.of(4), activeSeats());
	}

	@Test
	public void theSpyLeftAloneWinsAndTheResultListsItFirst() throws Exception {
		// seed 52: the client is the spy; played by the server from its first prompt on, it
		// outlives the rebels, the loyal and last the lord
		GameHarness.enterGame(52L);
		GameHarness.pickFirstOffered();
		GameTable gt = GameHarness.gt();
		AppHarness.until("the client's first prompt", () -> GameHarness.prompted(), 20000);
		// From here the server plays the client's seat, so the test only waits for the end; hence
		// the long timeout below.
		GameHarness.tapMenu(m -> m.mBtnTuoguan);
		AppHarness.until("the result screen", () -> GameTable.s_status == GameTable.GAME_STATUS_RESULT, 30000);
		assertFalse(gt.m_flagRes2);
		GameTable.gameResult first = gt.m_Result[0];
		assertEquals(2, first.seatId);
		assertEquals("内奸", first.getFigure());
		// The trailing space in the state text is part of what is compared, as in the strings
		// below.
		assertEquals("存活 ", first.getState());
		assertEquals("胜利", first.getResult());
		// then the losers by side: lord and loyal, then the rebels, all dead
		List<String> rest = new ArrayList<String>();
		// Rows 1 to 4 of the five hold the losers.
		for (int i = 1; i < 5; i++)
			rest.add(gt.m_Result[i].getFigure() + gt.m_Result[i].getState() + gt.m_Result[i].getResult());
		assertEquals(List.of("主公死亡 败北", "忠臣死亡 败北", "反贼死亡 败北", "反贼死亡 败北"), rest);
	}

	@Test
	public void untouchedForFiveTimeBarsTheClientHandsItsSeatToAutoPlay() throws Exception {
		GameHarness.enterGame(10L);
		GameHarness.pickFirstOffered();
		GameTable gt = GameHarness.gt();
		// four of the client's time bars answered by calls, not touches: the play phase, the
		// discard, the rebel's Sha, the next play phase
		for (int bar = 1; bar <= 4; bar++) {
			AppHarness.until("the client's time bar", () -> GameHarness.prompted(), 20000);
			// m_isState 2 is the auto-play state that the wait after the loop looks for; it must
			// not start before the fifth bar.
			assertTrue("bar " + bar, GameTable.m_me.m_isState != 2);
			// A snapshot of the table, so the wait below sees the answer taken before the next bar
			// is awaited.
			String before = GameHarness.tableState();
			// The client's own discard phase is answered with one selected card, every other bar
			// with a cancel; neither is a touch.
			if (GameTable.GetGameState() == GameTable.STATE_DISCARD && GameTable.m_curSeatId == 2) {
				GameTable.m_me.GetHandCardList().get(0).m_isSel = true;
				gt.ConfirmPlay();
			} else {
				gt.CancelPlay();
			}
			AppHarness.until("the answer taken", () -> !before.equals(GameHarness.tableState()), 10000);
		}
		// the fifth: the client asks the server to play for it
		AppHarness.until("auto-play", () -> GameTable.m_me.m_isState == 2, 20000);
		assertEquals(1, gt.mTGpin.getState());
	}

	/** A packet from the game server, handed over as the connection's reader does. */
	static void receive(int cmd, int... bytes) {
		// Each int is cast to a byte: -1 becomes 0xFF and 255 becomes -1.
		byte[] body = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			body[i] = (byte) bytes[i];
		com.bf.sgs.common.MsgFrame f = com.bf.sgs.hdexp.MainActivity.mSwitchView.msgframe;
		// Posted through the handler as the reader does; running the main looper until idle
		// handles the packet before receive returns.
		f.mHandler.sendMessage(f.mHandler.obtainMessage(cmd, body));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void gamePacketsWithFieldsLeftOutAreReadWithTheirDefaults() throws Exception {
		start();
		GameTable gt = GameHarness.gt();
		// damage with no kind and no source
		receive(21216, 0, 2, 0, -1, -1);
		assertEquals(2, GameTable.GetPlayer(0).GetCurHp());
		assertTrue(inHistory("墨竹受到了1点伤害"));
		// three cards drawn unseen, then two discarded of which one is shown
		receive(21209, 1, 5, -1, 4, 0, 0, 0, 0, 4, 0, 0, 3, 0, 0, 0);
		assertEquals(7, GameTable.GetPlayer(4).GetHandCardCount());
		assertEquals(15, gt.mCardPileCnt);
		receive(21209, 5, 2, 4, -1, 0, 0, 0, 0, 4, 0, 0, 2, 0, 1, 0, 9, 0);
		assertEquals(5, GameTable.GetPlayer(4).GetHandCardCount());
		assertTrue(inHistory("青岚弃置了" + GameTable.GetPlayCard(9).getFullName()));
		// a death with no figure and no killer
		receive(21241, 0);
		assertTrue(GameTable.GetPlayer(0).IsDead());
		assertTrue(inHistory("墨竹阵亡了"));
		// too short to read: nothing changes
		receive(21213, 3);
		receive(21216, 1, 1);
		// Still seat 2's turn and seat 1 still at 4 HP after the two short packets.
		assertEquals(2, GameTable.m_curSeatId);
		assertEquals(4, GameTable.GetPlayer(1).GetCurHp());
	}

	@Test
	public void lightningWaitsInTheJudgeAreaAndMovesOnWhenItsJudgementMisses() throws Exception {
		start();
		// 32 goes into the client's own judge area, with no target seat.
		GamePlayTest.play(32);
		assertEquals(32, GameTable.m_me.m_needJudgeCardList.get(0).pJudgeCard.GetCardId());
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);
		// the next turn's judgement (not a spade 2..9) passes it to the next seat
		GameHarness.declineUntil(() -> GameTable.m_curSeatId == 2 && GameTable.GetGameState() == GameTable.STATE_PLAY
				&& GameTable.m_actions.isEmpty(), c -> true);
		assertTrue(GameTable.m_me.m_needJudgeCardList.isEmpty());
		assertEquals(32, GameTable.GetPlayer(3).m_needJudgeCardList.get(0).pJudgeCard.GetCardId());
		// The client's HP is unchanged: the lightning did not strike.
		assertEquals(4, GameTable.m_me.GetCurHp());
	}
}
