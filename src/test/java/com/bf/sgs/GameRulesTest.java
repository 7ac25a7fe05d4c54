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
}
