package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.spellui.UI_Card;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The skills that keep cards on their owner (zone 8), 巧变 and 狂风/大雾, in games against the
 * stand-in room through the player's touches: the client's seat is offered a general carrying
 * the skill, the room asks at the skill's moment and moves what the answer names. Seed 10 (as
 * in GameSkillTest): the client is the lord at seat 2 of five and plays first.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSkillPilesTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** The cards of a seat the room may take: hand and equipment. */
	static int cardsOf(int seat) {
		Player p = GameTable.GetPlayer(seat);
		return p.GetHandCardCount() + p.GetEquipCardCount();
	}

	/** Selects the skill, then the first card of the hand it lights, and confirms. */
	static int confirmWithAHandCard(int spell) {
		GameHarness.tapSkill(spell);
		PlayCard card = null;
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (card == null && c.m_isLight)
				card = c;
		GameHarness.tapHandCard(card);
		GameHarness.tapButton(0);
		return card.GetCardId();
	}

	@Test
	public void tunTianPutsThePileTopOnTheCharacterAndItsLibraryShowsIt() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 40);
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		assertTrue(GameSkillTest.askedFor(77));
		GameHarness.tapButton(0);
		AppHarness.until("the card on the character", () -> GameTable.mTunTian != null && GameTable.mTunTian.m_cl.getCardNum() == 1, 10000);
		int card = GameTable.mTunTian.m_cl.getCard().get(0).GetCardId();
		// the library box beside the client's head opens the panel of its piles
		Player me = GameTable.m_me;
		AppHarness.until("the library box", () -> me.mLibX >= 0, 5000);
		GameHarness.tap(me.mLibX + GameTable.sCardLibW / 2, me.mLibY + GameTable.sCardLibH / 2);
		assertTrue(gt.mUiCardLibPanel.isShowing());
		List<List<UI_Card>> rows = LobbyHarness.field(gt.mUiCardLibPanel, "mRows");
		assertEquals(card, rows.get(0).get(0).mCard.GetCardId());
	}

	@Test
	public void xianSiTakesACardOfEachSeatChosenOntoTheCharacter() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 7);
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		assertTrue(GameSkillTest.askedFor(449));
		int one = cardsOf(1), three = cardsOf(3);
		GameHarness.tapSkill(449);
		GameHarness.tapSeat(1);
		GameHarness.tapSeat(3);
		GameHarness.tapButton(0);
		AppHarness.until("two cards on the character", () -> gt.mXianSi != null && gt.mXianSi.m_cl.getCardNum() == 2, 10000);
		assertEquals(one - 1, cardsOf(1));
		assertEquals(three - 1, cardsOf(3));
	}

	@Test
	public void chunLaoPutsAHandCardOnTheCharacterAtTheEndPhase() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 41);
		GameHarness.declineUntil(() -> GameSkillTest.askedFor(432), c -> false);
		int n = GameTable.m_me.GetHandCardCount();
		int card = confirmWithAHandCard(432);
		AppHarness.until("the card on the character", () -> gt.mChunLao != null && gt.mChunLao.m_cl.getCardNum() == 1, 10000);
		assertEquals(card, gt.mChunLao.m_cl.getCard().get(0).GetCardId());
		assertEquals(n - 1, GameTable.m_me.GetHandCardCount());
	}

	@Test
	public void quanJiPutsAHandCardOnTheCharacterAfterDamage() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 42);
		GameHarness.declineUntil(() -> GameSkillTest.askedFor(438), c -> false);
		int card = confirmWithAHandCard(438);
		AppHarness.until("the card on the character", () -> gt.mQuanJi != null && gt.mQuanJi.m_cl.getCardNum() == 1, 10000);
		assertEquals(card, gt.mQuanJi.m_cl.getCard().get(0).GetCardId());
		assertTrue(GameHarness.handCard(card) == null);
	}

	@Test
	public void kuangFengAndDaWuSpendQiXingCardsToMarkSeats() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 43);
		AppHarness.until("the 七星 cards", () -> GameTable.m_me.getQiXingCards().size() == 7, 10000);
		GameHarness.declineUntil(() -> GameSkillTest.askedFor(308), c -> false);
		GameHarness.tapSkill(308);
		GameHarness.tapButton(0);
		AppHarness.until("the 七星 panel", () -> gt.mUiKuangFeng_DaWu != null && gt.mUiKuangFeng_DaWu.isShowing(), 10000);
		List<UI_Card> cards = LobbyHarness.field(gt.mUiKuangFeng_DaWu, "mCards");
		GameHarness.tapCard(cards.get(0));
		GameHarness.tapSeat(1);
		GameHarness.tapButton(LobbyHarness.<com.bf.sgs.ui.cButton>field(gt.mUiKuangFeng_DaWu, "mBtnOk"));
		AppHarness.until("the seat marked", () -> GameTable.GetPlayer(1).mbKuangfeng, 10000);
		assertEquals(6, GameTable.m_me.getQiXingCards().size());
		assertFalse(gt.mUiKuangFeng_DaWu.isShowing());
		// then 大雾: two cards for two seats
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		assertTrue(GameSkillTest.askedFor(309));
		GameHarness.tapSkill(309);
		GameHarness.tapButton(0);
		AppHarness.until("the 七星 panel", () -> gt.mUiKuangFeng_DaWu.isShowing(), 10000);
		cards = LobbyHarness.field(gt.mUiKuangFeng_DaWu, "mCards");
		GameHarness.tapCard(cards.get(0));
		GameHarness.tapCard(cards.get(1));
		GameHarness.tapSeat(3);
		GameHarness.tapSeat(4);
		GameHarness.tapButton(LobbyHarness.<com.bf.sgs.ui.cButton>field(gt.mUiKuangFeng_DaWu, "mBtnOk"));
		AppHarness.until("the seats marked", () -> GameTable.GetPlayer(3).mbDaWu && GameTable.GetPlayer(4).mbDaWu, 10000);
		assertEquals(4, GameTable.m_me.getQiXingCards().size());
	}
}
