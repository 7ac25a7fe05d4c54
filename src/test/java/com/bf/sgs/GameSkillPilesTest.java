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
	/**
	 * standInWarriors is static; cleared so it does not carry into the next test.
	 */
	@After
	public void tearDown() {
		GameHarness.standInWarriors = null;
		LobbyHarness.stop();
	}

	/** The cards of a seat the room may take: hand and equipment. */
	static int cardsOf(int seat) {
		Player p = GameTable.GetPlayer(seat);
		// Hand plus equipment only; judge-area cards and cards on the character are not counted.
		return p.GetHandCardCount() + p.GetEquipCardCount();
	}

	/** Selects the skill, then the first card of the hand it lights, and confirms. */
	static int confirmWithAHandCard(int spell) {
		GameHarness.tapSkill(spell);
		PlayCard card = null;
		// The card == null test makes the first lit card the one kept.
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (card == null && c.m_isLight)
				card = c;
		GameHarness.tapHandCard(card);
		GameHarness.tapButton(0);
		// Returned so the caller can look for the same card on the character.
		return card.GetCardId();
	}

	@Test
	public void tunTianPutsThePileTopOnTheCharacterAndItsLibraryShowsIt() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 40);
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		assertTrue(GameSkillTest.askedFor(123));
		GameHarness.tapButton(0);
		AppHarness.until("the card on the character", () -> GameTable.mTunTian != null && GameTable.mTunTian.m_cl.getCardNum() == 1, 10000);
		int card = GameTable.mTunTian.m_cl.getCard().get(0).GetCardId();
		// the library box beside the client's head opens the panel of its piles
		Player me = GameTable.m_me;
		// Negative until the box has a place on the table.
		AppHarness.until("the library box", () -> me.mLibX >= 0, 5000);
		// The centre of the library box.
		GameHarness.tap(me.mLibX + GameTable.sCardLibW / 2, me.mLibY + GameTable.sCardLibH / 2);
		assertTrue(gt.mUiCardLibPanel.isShowing());
		List<List<UI_Card>> rows = LobbyHarness.field(gt.mUiCardLibPanel, "mRows");
		assertEquals(card, rows.get(0).get(0).mCard.GetCardId());
	}

	@Test
	public void xianSiTakesACardOfEachSeatChosenOntoTheCharacter() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 44);
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		assertTrue(GameSkillTest.askedFor(449));
		// Counts before the skill, so each chosen seat can be checked to have one card fewer.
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
		// Seven cards before, one spent on 狂风.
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
		// Six before, two spent on 大雾.
		assertEquals(4, GameTable.m_me.getQiXingCards().size());
	}

	/**
	 * 陷嗣 of a stand-in (seat 3, the seat after the client's) takes a card each of seats 4 and 0
	 * at its start phase; in the client's next play phase the button for it lends the pile as the
	 * hand: two cards of it and the seat make a Sha at it.
	 */
	@Test
	public void xianSisButtonSpendsTwoCardsOfTheOwnersPileAsAShaAtIt() throws Exception {
		GameHarness.standInWarriors = new int[] { 44 };
		GameHarness.enterGame(10L, 5);
		GameHarness.pickFirstOffered();
		GameTable gt = GameHarness.gt();
		// Waits for the client's play phase with both cards already on seat 3's character.
		GameHarness.declineUntil(() -> GameTable.m_curSeatId == 2 && GameTable.GetGameState() == GameTable.STATE_PLAY
				&& gt.mXianSi != null && gt.mXianSi.m_cl.getCardNum() == 2, c -> false);
		com.bf.sgs.ui.SpellButtonFromOut btn = GameTable.mOutSpellBtns.get(0);
		assertEquals(3, btn.getObjSeat());
		// Tapped only once the button is visible and laid out (x above 0).
		AppHarness.until("the button for 陷嗣", () -> LobbyHarness.<Boolean>field(btn, "bVisible") && LobbyHarness.<Integer>field(btn, "x") > 0, 5000);
		GameHarness.tapButton(btn);
		assertTrue(gt.m_spellHandCard.isShow());
		// A copy of the pile as it stands, so the indices below refer to it even if the pile's own
		// list changes.
		List<PlayCard> pile = new java.util.ArrayList<PlayCard>(gt.mXianSi.m_cl.getCard());
		GameHarness.tapHandCard(pile.get(0));
		GameHarness.tapHandCard(pile.get(1));
		tapHead(3);
		Player owner = GameTable.GetPlayer(3);
		int hp = owner.GetCurHp();
		GameHarness.tapButton(0);
		AppHarness.until("the pile spent", () -> gt.mXianSi.m_cl.getCardNum() == 0, 10000);
		assertTrue(GameRulesTest.inHistory("黄叶发动了『守誓』，目标是孤峰"));
		// the Sha at seat 3: answered or a hit
		AppHarness.until("the Sha resolved", () -> owner.GetCurHp() == hp - 1 || GameRulesTest.inHistory("孤峰响应了『杀』"), 10000);
		assertFalse(gt.m_spellHandCard.isShow());
	}

	/** Taps the head of the seat below its card library box (which opens the library panel). */
	static void tapHead(int seat) {
		for (int i = 0; i < GameTable.Players.length; i++)
			if (GameTable.Players[i] != null && GameTable.Players[i].GetSeatID() == seat)
				GameHarness.tap(GameTable.PlayersPosX[i] + zym.getWidth(651) / 2, GameTable.PlayersPosY[i] + zym.getHeight(651) * 7 / 8);
	}

	/** Whether the client is asked for 巧变 in the question of the type. */
	static boolean askedForQiaoBian(int type) {
		// The cast reads the skill question's type; askedFor(122) is checked first, so the cast
		// runs only on a 巧变 question.
		return GameSkillTest.askedFor(122) && ((com.bf.sgs.action.Action_SpellEffect) GameTable.m_actions.lastElement()).m_spellType == type;
	}

	@Test
	public void qiaoBianSkipsTheDrawTakingAHandCardOfEachSeatChosen() throws Exception {
		GameSkillTest.start(10L, 45);
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		assertTrue(askedForQiaoBian(0));
		int mine = GameTable.m_me.GetHandCardCount(), one = cardsOf(1), three = cardsOf(3);
		GameHarness.tapSkill(122);
		GameHarness.tapSeat(1);
		GameHarness.tapSeat(3);
		GameHarness.tapButton(0);
		// the next question (the play phase's) comes with no draw between
		AppHarness.until("the next question", () -> askedForQiaoBian(24), 10000);
		// Two cards taken and no draw in between: mine + 2.
		assertEquals(mine + 2, GameTable.m_me.GetHandCardCount());
		assertEquals(one - 1, cardsOf(1));
		assertEquals(three - 1, cardsOf(3));
	}

	@Test
	public void qiaoBiansPanelMovesAnEquipmentToAnotherSeat() throws Exception {
		GameTable gt = GameSkillTest.start(10L, 45);
		// a later turn, once a seat holds equipment
		GameHarness.declineUntil(() -> askedForQiaoBian(24) && equipped() >= 0, c -> false);
		Player from = GameTable.GetPlayer(equipped()), to = null;
		PlayCard card = from.GetEquipCardList().get(0);
		for (int seat : new int[] { 0, 1, 3, 4 }) {
			Player p = GameTable.GetPlayer(seat);
			// The destination is a living other seat with hand cards and no equipment at all, so
			// nothing already equipped there stands in the way of the card.
			if (to == null && p != from && !p.IsDead() && p.GetHandCardCount() > 0 && p.GetEquipCardList().isEmpty())
				to = p;
		}
		GameHarness.tapSkill(122);
		GameHarness.tapSeat(from.GetSeatID());
		GameHarness.tapSeat(to.GetSeatID());
		GameHarness.tapButton(0);
		AppHarness.until("the cards of the first seat", () -> gt.mUiQiaoBian != null && gt.mUiQiaoBian.isShowing(), 10000);
		List<UI_Card> equips = LobbyHarness.field(gt.mUiQiaoBian, "mEquips");
		// The same card object the seat held, not just the same id.
		assertEquals(card, equips.get(0).mCard);
		GameHarness.tapCard(equips.get(0));
		Player dest = to;
		AppHarness.until("the card moved", () -> dest.GetEquipCardList().contains(card), 10000);
		assertFalse(from.GetEquipCardList().contains(card));
		assertFalse(gt.mUiQiaoBian.isShowing());
	}

	/** A living other seat that holds equipment and hand cards, -1 when none. */
	static int equipped() {
		for (int seat : new int[] { 0, 1, 3, 4 }) {
			Player p = GameTable.GetPlayer(seat);
			// Only the four other seats are searched; the client's seat 2 is never returned.
			if (!p.IsDead() && p.GetHandCardCount() > 0 && !p.GetEquipCardList().isEmpty())
				return seat;
		}
		return -1;
	}
}
