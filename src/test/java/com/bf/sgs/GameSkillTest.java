package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.spellui.UI_Card;
import com.bf.sgs.spellui.UI_GuanXin;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The skills' panels and spells in games against the stand-in room, through the player's touches:
 * the client's seat is offered a general that carries the skill (GameServer.clientWarriors), the
 * room asks at the skill's moment and applies the answer. Seed 10 as in GamePlayTest: the client
 * is the lord at seat 2 of five and plays first; the rebel at seat 1 holds 攻击 4 (the only heart),
 * 6 and 9 and 药草 23, no 闪避. Seed 16: the client is the lord
 * with 断粮 34. Seed 2: the lord at seat 1 attacks the client first, with 闪避 21 on the pile.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSkillTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/**
	 * Every test relies on the client's seat carrying the skill, so this fails at once if the
	 * first general offered is not the warrior asked for.
	 */
	static GameTable start(long seed, int warrior) throws Exception {
		GameHarness.enterGame(seed, warrior);
		assertEquals(warrior, GameHarness.pickFirstOffered());
		return GameHarness.gt();
	}

	/** Whether the client is asked whether it uses the skill (or answers with the card spell). */
	static boolean askedFor(int spell) {
		// Only the last queued action counts. The emptiness check comes first so lastElement is
		// never called on an empty queue.
		return !GameTable.m_actions.isEmpty() && GameTable.m_actions.lastElement() instanceof Action_SpellEffect
				&& ((Action_SpellEffect) GameTable.m_actions.lastElement()).getTriggerSpellId() == spell
				&& GameTable.AmITarget(GameTable.m_actions.size() - 1);
	}

	/** Taps a place of 观星's panel (0..4 the top row, 5..9 the bottom row) where its touch looks. */
	static void tapGuanXin(UI_GuanXin ui, int i) {
		// The offsets are private shorts, read by reflection. Places 5..9 reuse columns 0..4 of
		// the bottom row: for i = 7, x = m_guanXinPoX + 17 + 2 * off and y = m_guanXinPoY +
		// m_guanXinH2.
		int off = LobbyHarness.<Short>field(ui, "m_guanXinOff"), y = LobbyHarness.<Short>field(ui, "m_guanXinPoY");
		int x = ui.m_guanXinPoX + 17 + (i > 4 ? i - 5 : i) * off;
		y += i > 4 ? Constant.m_guanXinH2 : Constant.m_guanXinH;
		// Tapping the card's middle keeps the touch inside the card whatever its edge rounding.
		GameHarness.tap(x + GameTable.cardW / 2, y + GameTable.cardH / 2);
	}

	@Test
	public void guanXinsPanelPutsTheFirstCardOfThePileTopAtTheBottom() throws Exception {
		GameTable gt = start(10L, 4);
		// the start phase asks whether 观天 is used
		GameHarness.untilAsked(Action.TYPE_SPELL_EFFECT);
		// The button must answer this question and no other, so the test checks that it is for
		// spell 35.
		assertTrue(askedFor(35));
		GameHarness.tapButton(0);
		AppHarness.until("the pile top to arrange", () -> gt.mGuanXin != null && gt.mGuanXin.m_guanXinFlag, 10000);
		UI_GuanXin ui = gt.mGuanXin;
		// The panel holds the five cards of the pile top.
		assertEquals(5, ui.m_guanXinCnt);
		// The ids are read before any tap, because the taps move cards between the panel's places.
		int first = ui.m_guanXin[0].GetCardId(), second = ui.m_guanXin[1].GetCardId(), third = ui.m_guanXin[2].GetCardId();
		// The first tap picks up the top card and the second drops it on the first place of the
		// bottom row.
		tapGuanXin(ui, 0);
		tapGuanXin(ui, 5);
		assertEquals(first, ui.m_guanXin[5].GetCardId());
		com.bf.sgs.ui.Button ok = LobbyHarness.field(ui, "b_guanXin");
		int okX = LobbyHarness.field(ok, "posX"), okY = LobbyHarness.field(ok, "posY");
		// The button is tapped 5 pixels inside its top-left corner.
		GameHarness.tap(okX + 5, okY + 5);
		AppHarness.until("the panel closed", () -> !ui.m_guanXinFlag, 10000);
		// the draw phase deals the new top two
		GameHarness.untilMyPlay();
		List<Integer> hand = GamePlayTest.handIds();
		assertTrue(hand.toString(), hand.contains(second) && hand.contains(third) && !hand.contains(first));
	}

	@Test
	public void gongXinsPanelDiscardsAHeartOfTheTargetsHand() throws Exception {
		GameTable gt = start(10L, 13);
		GameHarness.untilMyPlay();
		GameHarness.tapSkill(304);
		// Seat 1 is the rebel whose only heart is 攻击 4, so exactly one card of the panel can be
		// selected.
		GameHarness.tapSeat(1);
		GameHarness.tapButton(0);
		AppHarness.until("the rebel's hand", () -> gt.mUiGongXin != null && gt.mUiGongXin.isShowing(), 10000);
		List<UI_Card> cards = LobbyHarness.field(gt.mUiGongXin, "mHandCards");
		assertEquals(4, cards.size());
		UI_Card heart = null;
		// The loop keeps the last selectable card. The assertion then shows it is the heart.
		for (UI_Card c : cards)
			if (c.isSelectable)
				heart = c;
		assertEquals(4, heart.mCard.GetCardId());
		GameHarness.tapCard(heart);
		int x = LobbyHarness.field(gt.mUiGongXin, "discard_x"), y = LobbyHarness.field(gt.mUiGongXin, "discard_y");
		GameHarness.tap(x + UI_Card.CARD_W / 2, y + UI_Card.CARD_H / 2);
		UI_Card placed = heart;
		// The confirm waits until both the card and the panel have stopped moving, so it is
		// pressed with the card already in the discard place.
		AppHarness.until("the card in the discard place", () -> !placed.isMoving() && !LobbyHarness.<Boolean>field(gt.mUiGongXin, "isMoving"), 5000);
		GameHarness.tapButton(LobbyHarness.<com.bf.sgs.ui.cButton>field(gt.mUiGongXin, "mBtnOk"));
		// The rebel's four cards drop to three.
		AppHarness.until("the card discarded", () -> GameTable.GetPlayer(1).GetHandCardCount() == 3, 10000);
		assertFalse(gt.mUiGongXin.isShowing());
	}

	@Test
	public void guZhengsPanelGivesACardBackAndTakesTheOthers() throws Exception {
		GameTable gt = start(10L, 14);
		// the client's turn and questions are declined until a seat's discarded cards are offered
		GameHarness.declineUntil(() -> askedFor(134), c -> false);
		// The seat is read before answering, because it is the seat whose discarded cards are
		// offered.
		int seat = GameTable.m_curSeatId;
		GameHarness.tapButton(0);
		AppHarness.until("the discarded cards", () -> gt.mUiGuZheng != null && gt.mUiGuZheng.isShowing(), 10000);
		List<UI_Card> cards = LobbyHarness.field(gt.mUiGuZheng, "mCards");
		// Both hand counts are taken before the choice. Card 0 goes back to that seat and the
		// client takes the rest: for 3 cards offered, theirs + 1 and mine + 2.
		int theirs = GameTable.GetPlayer(seat).GetHandCardCount(), mine = GameTable.m_me.GetHandCardCount();
		GameHarness.tapCard(cards.get(0));
		GameHarness.tapButton(LobbyHarness.<com.bf.sgs.ui.cButton>field(gt.mUiGuZheng, "mBtnOk"));
		AppHarness.until("the panel closed", () -> !gt.mUiGuZheng.isShowing(), 10000);
		assertEquals(theirs + 1, GameTable.GetPlayer(seat).GetHandCardCount());
		assertEquals(mine + cards.size() - 1, GameTable.m_me.GetHandCardCount());
	}

	@Test
	public void huaShensPanelTurnsTheClientIntoAWarriorOfItsPile() throws Exception {
		GameTable gt = start(10L, 16);
		// A panel that is only showing cannot be chosen from, so the test waits for one that takes
		// a tap.
		AppHarness.until("the warriors to take", () -> gt.mUiHuaShenGL != null && gt.mUiHuaShenGL.isShowing()
				&& !gt.mUiHuaShenGL.isOnlyShowing(), 20000);
		assertEquals(2, gt.getHuaShenNum());
		Object all = LobbyHarness.field(gt.mUiHuaShenGL, "mUiPanelAll");
		List<Integer> warriors = LobbyHarness.field(all, "mWarriors");
		int x = LobbyHarness.field(all, "x"), y = LobbyHarness.field(all, "y");
		// The tap lands on the middle of the first icon, 8 pixels inside the panel.
		GameHarness.tap(x + 8 + LobbyHarness.<Integer>field(all, "mIconW") / 2, y + 8 + LobbyHarness.<Integer>field(all, "mIconH") / 2);
		AppHarness.until("the warrior taken", () -> GameTable.m_me.mFakeWarriorId == warriors.get(0), 10000);
		assertFalse(gt.mUiHuaShenGL.isShowing());
	}

	/**
	 * Taps 幻言's button, then a choice of its panel (0 攻击, 1 闪避), the hand card, the seat (none
	 * for -1) and confirm.
	 */
	static void useGuHuo(int choice, int card, int seat) {
		GameHarness.tapSkill(81);
		// the choice, once a frame has placed it
		Object c = LobbyHarness.<Object[]>field(GameTable.m_guHuo, "m_button")[choice];
		com.bf.sgs.ui.Button b = LobbyHarness.field(c, "m_button");
		AppHarness.until("the choices", () -> LobbyHarness.<Integer>field(b, "posX") > 0, 5000);
		GameHarness.tap(LobbyHarness.<Integer>field(b, "posX") + 5, LobbyHarness.<Integer>field(b, "posY") + 5);
		// The card must be in the hand, or handCard gives no card to tap.
		GameHarness.tapHandCard(GameHarness.handCard(card));
		if (seat >= 0)
			GameHarness.tapSeat(seat);
		// Button 0 confirms.
		GameHarness.tapButton(0);
	}

	@Test
	public void guHuosPanelPlaysAHandCardAsAShaAndInALaterTurnAsAShan() throws Exception {
		start(10L, 9);
		GameHarness.untilMyPlay();
		// 雷云 played as a Sha at the rebel, who has no 闪避
		useGuHuo(0, 32, 1);
		Player rebel = GameTable.GetPlayer(1);
		AppHarness.until("the rebel hit", () -> rebel.GetCurHp() == rebel.GetMaxHp() - 1, 10000);
		assertNull(GameHarness.handCard(32));
		// a Sha at the client in another seat's turn: the button is pressed again (the panel's
		// choice of the first use, 攻击, doesn't keep it grey) and a hand card answers as a 闪避
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);
		GameHarness.declineUntil(() -> askedFor(2), c -> true);
		// The hp and the first hand card are read before the answer. Any hand card answers as a 闪避
		// through the skill.
		int hp = GameTable.m_me.GetCurHp(), card = GameTable.m_me.GetHandCardList().get(0).GetCardId();
		useGuHuo(1, card, -1);
		AppHarness.until("the Sha answered", () -> GameHarness.handCard(card) == null, 10000);
		// The hp is unchanged, so the Sha was answered.
		assertEquals(hp, GameTable.m_me.GetCurHp());
	}

	@Test
	public void aoCaiAnswersAShaWithAShanFromThePile() throws Exception {
		// Seed 2 has the lord attack the client first, with 闪避 21 on the pile top.
		GameTable gt = start(2L, 10);
		GameHarness.declineUntil(() -> askedFor(2), c -> false);
		int hp = GameTable.m_me.GetCurHp();
		GameHarness.tapSkill(221);
		GameHarness.tapButton(0);
		// the pile's top two, of which only the 闪避 can be picked
		AppHarness.until("the pile top", () -> gt.mUiAoCai != null && gt.mUiAoCai.isShowing(), 10000);
		List<UI_Card> top = LobbyHarness.field(gt.mUiAoCai, "mCards");
		assertEquals(21, top.get(0).mCard.GetCardId());
		// Of the top two cards, only 21 is selectable.
		assertFalse(top.get(1).isSelectable);
		GameHarness.tapCard(top.get(0));
		GameHarness.tapButton(LobbyHarness.<com.bf.sgs.ui.cButton>field(gt.mUiAoCai, "mBtnOk"));
		// the skill's use, the card from the pile, and the Sha answered with it: no damage
		AppHarness.until("the answer", () -> GameRulesTest.inHistory("墨竹响应了『杀』"), 10000);
		assertTrue(GameRulesTest.inHistory("墨竹发动了『博览』"));
		assertTrue(GameRulesTest.inHistory("墨竹摸了1张牌"));
		assertEquals(hp, GameTable.m_me.GetCurHp());
	}

	@Test
	public void anXuGivesTheSeatWithFewerCardsOneOfTheOthers() throws Exception {
		start(1L, 11);
		// The wait lasts until the client at seat 2 plays with nothing queued, so the skill's
		// button is live.
		GameHarness.declineUntil(() -> GameTable.m_curSeatId == 2 && GameTable.GetGameState() == GameTable.STATE_PLAY
				&& GameTable.m_actions.isEmpty(), c -> false);
		// the seat that has not played yet and one whose hand differs
		Player full = GameTable.GetPlayer(3), other = null;
		// Seat 3 has not played yet. Among the other seats, the last living one whose count
		// differs from seat 3's is taken.
		for (int seat : new int[] { 0, 1, 4 })
			if (GameTable.GetPlayer(seat).GetHandCardCount() != full.GetHandCardCount() && !GameTable.GetPlayer(seat).IsDead())
				other = GameTable.GetPlayer(seat);
		// With seat 3 holding 4 and the other 6, the other seat gives one card: 6 becomes 5 and 4
		// becomes 5.
		Player more = other.GetHandCardCount() > full.GetHandCardCount() ? other : full, fewer = more == full ? other : full;
		int m = more.GetHandCardCount(), f = fewer.GetHandCardCount();
		GameHarness.tapSkill(429);
		GameHarness.tapSeat(full.GetSeatID());
		GameHarness.tapSeat(other.GetSeatID());
		GameHarness.tapButton(0);
		AppHarness.until("the card taken", () -> fewer.GetHandCardCount() == f + 1, 10000);
		assertEquals(m - 1, more.GetHandCardCount());
	}

	@Test
	public void aSkillOfNoCaseOfItsOwnIsShownAndSpendsItsCard() throws Exception {
		// seed 45: the client is 白鹿, whose 夜袭 (57) plays a black card as 缴械
		start(45L, 3);
		GameHarness.untilMyPlay();
		GameHarness.tapSkill(57);
		// The loop keeps the last card with m_isLight set, which is played as the black card.
		PlayCard black = null;
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			if (c.m_isLight)
				black = c;
		int id = black.GetCardId();
		GameHarness.tapHandCard(black);
		// the rebel 紫云 at seat 0
		GameHarness.tapSeat(GameRulesTest.activeSeats().get(0));
		GameHarness.tapButton(0);
		// The card leaves the hand, and the history line names the skill and its target.
		AppHarness.until("the card spent", () -> GameHarness.handCard(id) == null, 10000);
		assertTrue(GameRulesTest.inHistory("白鹿发动了『夜袭』，目标是紫云"));
	}

	@Test
	public void supplyCutLiesInTheTargetsJudgeZoneUntilItsTurn() throws Exception {
		GameHarness.enterGame(16L, 1);
		// The general offered is not checked here: only card 34, which seed 16 deals to the
		// client, is needed.
		GameHarness.pickFirstOffered();
		GameHarness.untilMyPlay();
		GamePlayTest.play(34, 3);
		Player t = GameTable.GetPlayer(3);
		// The card lies in seat 3's judge zone, not in the discard pile.
		AppHarness.until("the judge card", () -> t.GetNeedJudgeCardList().size() == 1, 10000);
		assertEquals(34, t.GetNeedJudgeCardList().get(0).getCard().GetCardId());
		GameHarness.untilMyPlay();
		GameHarness.tapButton(1);
		// The longer wait covers the seats that play before seat 3. The judgement empties the zone
		// in seat 3's own turn.
		AppHarness.until("the judgement", () -> GameTable.m_curSeatId == 3 && t.GetNeedJudgeCardList().isEmpty(), 20000);
	}
}
