package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.spellui.UI_Card;
import com.bf.sgs.spellui.UI_Spell;
import com.bf.sgs.ui.cButton;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The skill panels GameTable holds, each opened on the room's question in a game against the
 * stand-in room and answered through its own touches. Seed 10: the client is the lord at seat 2
 * and plays first. Seed 36: the lord at seat 1 plays first and hits the client (a rebel at seat
 * 2, who declines) at once, discards a club at the end of that turn, and hits it again in each
 * of the next two turns of seats 0 and 1, the second leaving a general of 3 HP dying. Seed 66:
 * the lord at seat 1 wields 铁弓 37 and has no 闪避 when the client, holding 攻击 9, first plays.
 * Seed 3: the client is the lord, with cards of all four suits.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSkillPanelsTest {
	/**
	 * These fields are static and set by single tests; cleared here so they do not carry into the
	 * next test.
	 */
	@After
	public void tearDown() {
		GameHarness.standInWarriors = null;
		GameHarness.clientCards = null;
		LobbyHarness.stop();
	}

	/** Declines the client's turns and questions until the panel asks. */
	static void untilShown(java.util.function.Supplier<UI_Spell> panel) {
		// The panel is read through the supplier on every check, because the field may still be
		// null when the wait begins. Only the third condition, the panel showing, ends the wait.
		GameHarness.declineUntil(() -> false, c -> false, () -> panel.get() != null && panel.get().isShowing());
	}

	static List<UI_Card> cards(UI_Spell ui) {
		return LobbyHarness.field(ui, "mCards");
	}

	static void tap(UI_Spell ui, String button) {
		GameHarness.tapButton(LobbyHarness.<cButton>field(ui, button));
	}

	/** Takes the first card the panel shows: a tap on it, then OK. */
	static void takeFirst(UI_Spell ui) {
		// Read before the tap, to find the same card in the hand afterwards.
		int id = cards(ui).get(0).mCard.GetCardId();
		GameHarness.tapCard(cards(ui).get(0));
		tap(ui, "mBtnOk");
		AppHarness.until("the card taken", () -> GameHarness.handCard(id) != null, 10000);
		assertFalse(ui.isShowing());
	}

	@Test
	public void chengXiangsPanelTakesShownCardsAfterDamage() throws Exception {
		GameTable gt = GameSkillTest.start(36L, 23);
		untilShown(() -> gt.mUiChengXiang);
		assertEquals(2, GameTable.m_me.GetCurHp());
		assertEquals(4, cards(gt.mUiChengXiang).size());
		takeFirst(gt.mUiChengXiang);
	}

	@Test
	public void luoYingsPanelTakesAClubAnotherSeatDiscarded() throws Exception {
		GameTable gt = GameSkillTest.start(36L, 25);
		untilShown(() -> gt.mUiLuoYing);
		List<UI_Card> clubs = cards(gt.mUiLuoYing);
		// Only the club the lord discarded at the end of its turn is offered.
		assertEquals(1, clubs.size());
		assertEquals(25, clubs.get(0).mCard.GetCardId());
		takeFirst(gt.mUiLuoYing);
	}

	@Test
	public void buYisPanelShowsACardOfTheDyingHandAndSavesIt() throws Exception {
		GameTable gt = GameSkillTest.start(36L, 22);
		untilShown(() -> gt.mUiBuYi);
		assertEquals(0, GameTable.m_me.GetCurHp());
		int hand = GameTable.m_me.GetHandCardCount();
		List<UI_Card> faceDown = cards(gt.mUiBuYi);
		// The panel shows the whole hand face down, one card per hand card.
		assertEquals(hand, faceDown.size());
		GameHarness.tapCard(faceDown.get(0));
		// the card shown is discarded and the client heals
		AppHarness.until("the client saved", () -> GameTable.m_me.GetCurHp() == 1, 10000);
		assertFalse(GameTable.m_me.IsDead() || gt.mUiBuYi.isShowing());
	}

	@Test
	public void buQusPanelDiscardsACardOnItWhenTheClientHeals() throws Exception {
		GameTable gt = GameSkillTest.start(36L, 21);
		// dying, the client lives on with a card on its general; its Tao (kept) then heals it
		GameHarness.declineUntil(() -> GameTable.m_me.GetCurHp() <= 0 && GameTable.m_curSeatId == gt.m_mySeat
				&& GameTable.GetGameState() == GameTable.STATE_PLAY, c -> c.GetCardId() == 24);
		// One card on the general (pile 77) once the client has lived through dying.
		assertEquals(1, GameTable.m_me.getCardLibNode(77).getCardCnt());
		GamePlayTest.play(24);
		AppHarness.until("the panel", () -> gt.mBuQu != null && gt.mBuQu.isShowing(), 10000);
		GameHarness.tapCard(cards(gt.mBuQu).get(0));
		tap(gt.mBuQu, "mBtnOk");
		// The pile may be removed or only emptied; either passes.
		AppHarness.until("the card discarded", () -> GameTable.m_me.getCardLibNode(77) == null
				|| GameTable.m_me.getCardLibNode(77).getCardCnt() == 0, 10000);
		assertEquals(1, GameTable.m_me.GetCurHp());
	}

	@Test
	public void kuangFusPanelTakesTheWeaponOfTheSeatHit() throws Exception {
		GameTable gt = GameSkillTest.start(66L, 24);
		GameHarness.declineUntil(() -> GameTable.m_curSeatId == gt.m_mySeat && GameTable.GetGameState() == GameTable.STATE_PLAY, c -> false);
		Player lord = GameTable.GetPlayer(1);
		int weapon = lord.GetWeaponCard().GetCardId();
		GamePlayTest.play(9, 1);
		AppHarness.until("the panel", () -> gt.m_KuangFu != null && gt.m_KuangFu.isShowing(), 10000);
		List<UI_Card> equip = cards(gt.m_KuangFu);
		assertEquals(weapon, equip.get(0).mCard.GetCardId());
		GameHarness.tapCard(equip.get(0));
		// the first choice: into the client's equipment
		UI_Spell ui = gt.m_KuangFu;
		// w is read only to check below that the choices were laid out. The choice row lies under
		// the card row: top padding, one card height, then the middle padding. A third of the
		// panel's width lands on the first choice.
		int w = LobbyHarness.field(ui, "mChoiceW"), h = LobbyHarness.field(ui, "mChoiceH");
		int y = ui.y + LobbyHarness.<Integer>field(ui, "topPadding") + UI_Card.CARD_H + LobbyHarness.<Integer>field(ui, "middlePadding");
		GameHarness.tap(ui.x + ui.width / 3, y + h / 2);
		AppHarness.until("the weapon taken", () -> GameTable.m_me.GetWeaponCard() != null, 10000);
		assertEquals(weapon, GameTable.m_me.GetWeaponCard().GetCardId());
		assertTrue(lord.GetWeaponCard() == null && w > 0);
	}

	@Test
	public void yeYansPanelHandsItsFlamesToSeatsThatBurn() throws Exception {
		GameTable gt = GameSkillTest.start(3L, 28);
		GameHarness.untilMyPlay();
		GameHarness.tapSkill(306);
		// the hand holds the four suits
		AppHarness.until("the flames", () -> gt.mUiYeYan != null && gt.mUiYeYan.isShowing(), 5000);
		UI_Spell ui = gt.mUiYeYan;
		int w = LobbyHarness.field(ui, "mFlameW"), h = LobbyHarness.field(ui, "mFlameH"), gap = LobbyHarness.field(ui, "middlePadding");
		// seats 0 and 4 at the top of the table, seat 3 at its right side
		int[] seats = { 0, 4, 3 }, hp = new int[3];
		for (int i = 0; i < 3; i++) {
			// Flames sit in a row from the left padding, each w wide with gap between. Flame i is
			// centred at leftPadding + i*(w+gap) + w/2; for example, with w 40 and gap 10 the
			// centres are 20, 70 and 120 past the padding. Each flame is tapped first, then its
			// seat.
			GameHarness.tap(ui.x + LobbyHarness.<Integer>field(ui, "leftPadding") + i * (w + gap) + w / 2, ui.y + LobbyHarness.<Integer>field(ui, "topPadding") + h / 2);
			GameHarness.tapSeat(seats[i]);
			assertEquals(1, GameTable.GetPlayer(seats[i]).mYeYan);
			hp[i] = GameTable.GetPlayer(seats[i]).GetCurHp();
		}
		GameHarness.tapButton(0);
		// Every seat given a flame loses exactly one point.
		AppHarness.until("the fire", () -> java.util.stream.IntStream.range(0, 3).allMatch(i -> GameTable.GetPlayer(seats[i]).GetCurHp() == hp[i] - 1), 10000);
		assertFalse(ui.isShowing());
	}

	@Test
	public void qiXingsPanelExchangesAHandCardWithOneOfTheSeven() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 26);
		// the client's first draw phase
		untilShown(() -> gt.mUiQiXing);
		List<UI_Card> stars = LobbyHarness.field(gt.mUiQiXing, "mStars"), hand = LobbyHarness.field(gt.mUiQiXing, "mHand");
		assertEquals(7, stars.size());
		int star = stars.get(0).mCard.GetCardId(), mine = hand.get(0).mCard.GetCardId();
		GameHarness.tapCard(stars.get(0));
		GameHarness.tapCard(hand.get(0));
		// The swap shows in the panel at once, before OK is sent.
		assertEquals(mine, stars.get(0).mCard.GetCardId());
		tap(gt.mUiQiXing, "mBtnOk");
		AppHarness.until("the cards exchanged", () -> GameHarness.handCard(star) != null && GameHarness.handCard(mine) == null, 10000);
		// Still seven cards on the general after the exchange.
		assertEquals(7, GameTable.m_me.getCardLibNode(307).getCardCnt());
	}

	@Test
	public void sheLiesPanelTakesAShownCardInsteadOfTheDraw() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 27);
		untilShown(() -> gt.mUiSheLie);
		assertEquals(5, cards(gt.mUiSheLie).size());
		takeFirst(gt.mUiSheLie);
		// the other four are discarded
		assertEquals(5, GameTable.m_me.GetHandCardCount());
	}

	@Test
	public void zongXuansPanelPutsADiscardedCardBackOnThePile() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 29);
		untilShown(() -> gt.mZongXuan);
		List<UI_Card> gone = cards(gt.mZongXuan);
		assertEquals(2, gone.size());
		GameHarness.tapCard(gone.get(0));
		// The pile count before OK, so the card put back shows as pile + 1.
		int pile = gt.mCardPileCnt;
		tap(gt.mZongXuan, "mBtnOk");
		// packet by packet: the card goes on the pile before the next seat draws
		org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (gt.mCardPileCnt != pile + 1) {
			assertTrue("the card put back", System.currentTimeMillis() < end);
			if (looper.isIdle())
				Thread.sleep(5);
			else
				looper.runOneTask();
		}
		assertFalse(gt.mZongXuan.isShowing());
	}

	@Test
	public void zhouFusPanelShowsTheCardUnderItWhenItsSeatTakesIt() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 30);
		GameHarness.untilMyPlay();
		int card = GameTable.m_me.GetHandCardList().get(0).GetCardId();
		GameHarness.tapSkill(223);
		GameHarness.tapHandCard(GameHarness.handCard(card));
		GameHarness.tapSeat(3);
		GameHarness.tapButton(0);
		Player t = GameTable.GetPlayer(3);
		AppHarness.until("the card on seat 3", () -> t.getCardLibNode(223) != null && t.getCardLibNode(223).getCardCnt() == 1, 10000);
		// seat 3's turn ends
		untilShown(() -> gt.mUiZhouFu);
		assertEquals(card, cards(gt.mUiZhouFu).get(0).mCard.GetCardId());
		tap(gt.mUiZhouFu, "mBtnOk");
		assertFalse(gt.mUiZhouFu.isShowing());
		assertTrue(t.getCardLibNode(223) == null || t.getCardLibNode(223).getCardCnt() == 0);
	}

	@Test
	public void biFasPanelGivesACardForTheOnePutOnTheClient() throws Exception {
		GameHarness.standInWarriors = new int[] { 20, 20, 20, 20 };
		GameTable gt = GameSkillTest.start(36L, 5);
		// the lord at seat 1 puts a card on the client (闪避 16) at the end of its turn; the client
		// gives it its 药草 24, the only basic card of its hand
		untilShown(() -> gt.mUiBiFa);
		assertEquals(16, LobbyHarness.<UI_Card>field(gt.mUiBiFa, "mBiFaCard").mCard.GetCardId());
		// The last selectable card is kept; the check below expects it to be 药草 24, the only basic
		// card.
		UI_Card give = null;
		for (UI_Card c : LobbyHarness.<List<UI_Card>>field(gt.mUiBiFa, "mHand"))
			if (c.isSelectable)
				give = c;
		assertEquals(24, give.mCard.GetCardId());
		GameHarness.tapCard(give);
		tap(gt.mUiBiFa, "mBtnOk");
		AppHarness.until("the cards changed hands", () -> GameHarness.handCard(16) != null && GameHarness.handCard(24) == null, 10000);
		assertFalse(gt.mUiBiFa.isShowing());
	}

	@Test
	public void wgfdShowsTheHarvestAndTakesTheClientsPick() throws Exception {
		GameHarness.clientCards = new int[] { 41 };
		GameTable gt = GameSkillTest.start(10L, 5);
		GameHarness.untilMyPlay();
		GamePlayTest.play(41);
		// isControling: the client is the one picking from the harvest now.
		AppHarness.until("the harvest", () -> gt.mUiWgfd.isShowing() && LobbyHarness.<Boolean>field(gt.mUiWgfd, "isControling"), 10000);
		List<UI_Card> offered = cards(gt.mUiWgfd);
		assertEquals(5, offered.size());
		int id = offered.get(0).mCard.GetCardId();
		GameHarness.tapCard(offered.get(0));
		AppHarness.until("the card taken", () -> GameHarness.handCard(id) != null, 10000);
		// the others take the rest; the panel closes with the next prompt
		AppHarness.until("the harvest over", () -> !gt.mUiWgfd.isShowing(), 10000);
	}
}
