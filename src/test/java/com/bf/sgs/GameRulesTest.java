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
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** The other seats the client may pick now. */
	static List<Integer> activeSeats() {
		List<Integer> out = new ArrayList<Integer>();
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
		assertFalse(GameHarness.handCard(3).m_isLight);
		GameHarness.tapButton(1);
		// the next turn allows one again
		GameHarness.declineUntil(() -> GameTable.m_curSeatId == 2 && GameTable.GetGameState() == GameTable.STATE_PLAY
				&& GameTable.m_actions.isEmpty(), c -> true);
		assertTrue(GameHarness.handCard(3).m_isLight);
	}

	@Test
	public void theDyingClientSavesItselfWithATao() throws Exception {
		start();
		GameHarness.declineUntil(() -> !GameTable.m_actions.isEmpty()
				&& GameTable.m_actions.lastElement().GetType() == Action.TYPE_ASK_TAO, c -> c.GetSpellId() == 3);
		assertTrue(GameTable.m_me.GetCurHp() <= 0);
		PlayCard tao = null;
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (c.GetSpellId() == 3)
				tao = c;
		assertTrue(tao.m_isLight);
		GamePlayTest.play(tao.GetCardId());
		AppHarness.until("the save", () -> GameTable.m_me.GetCurHp() == 1 && GameTable.m_actions.isEmpty(), 10000);
		assertFalse(GameTable.m_me.IsDead());
		assertFalse(GameHarness.over());
	}

	static boolean inHistory(String line) {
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
		GameHarness.untilAsked();
		GamePlayTest.play(GameHarness.selectedOrFirst());
		AppHarness.until("the rebel's damage", () -> GameTable.GetPlayer(3).GetCurHp() == 2, 10000);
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
		GameHarness.untilMyPlay();
		int before = GameTable.m_me.GetHandCardCount();
		GamePlayTest.play(27, 3);
		AppHarness.until("the card taken", () -> GameTable.GetPlayer(3).GetHandCardCount() == 3, 10000);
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
		GameHarness.untilAsked();
		GamePlayTest.play(GameHarness.selectedOrFirst());
		GameHarness.untilMyPlay();
		GamePlayTest.play(28);
		GameHarness.untilMyPlay();
		GamePlayTest.play(11, 3);
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);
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
		GameHarness.tapHandCard(GameHarness.handCard(9));
		assertEquals(List.of(4), activeSeats());
	}
}
