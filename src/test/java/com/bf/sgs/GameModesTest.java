package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.view.SwitchView;
import com.bf.sgs.view.TableInside;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game of each mode with its own opening (1v1, the new 1v1, 3v3, kingdoms), entered from the
 * lobby, picked through the pick screen's touches and, with the client's seat handed to auto-play
 * through the in-game menu, played to the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {
	/**
	 * Runs after every test, passed or failed, so each test starts from a stopped lobby harness.
	 */
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** Hands the client's seat to the server at its first prompt of the game and waits for the result screen. */
	static void autoPlayToTheResult() {
		// The three waits run in order, each labelled by its stage, so a stall names the step it
		// stopped at. The longest run is 20 + 30 + 60 s.
		AppHarness.until("the game", () -> GameTable.s_status == GameTable.GAME_STATUS_GAME, 20000);
		AppHarness.until("the client's first prompt", () -> GameHarness.prompted(), 30000);
		GameHarness.tapMenu(m -> m.mBtnTuoguan);
		AppHarness.until("the result screen", () -> GameTable.s_status == GameTable.GAME_STATUS_RESULT, 60000);
	}

	/** The result rows: seat to won. */
	static java.util.Map<Integer, Boolean> results() {
		// Null rows are skipped. A seat listed twice keeps its last row. For example, rows (seat
		// 0, mResult 0) and (seat 1, mResult 1) give {0=true, 1=false}.
		java.util.Map<Integer, Boolean> r = new java.util.HashMap<Integer, Boolean>();
		for (GameTable.gameResult x : GameHarness.gt().m_Result)
			if (x != null)
				r.put((int) x.seatId, x.mResult == 0);
		return r;
	}

	@Test
	public void aOneOnOneGameTakesThreeGeneralsFromThePoolEachAndEndsWithTheThirdDeath() throws Exception {
		GameHarness.enterGame(9, 3L);
		GameTable gt = GameHarness.gt();
		assertEquals(GameTable.GAME_STATUS_1VS1_SELECT, GameTable.s_status);
		AppHarness.until("the pool", () -> gt.m_flagShow1v1Selchar, 10000);
		// A pool slot is free while it holds a general and its property is -1. All ten must be
		// free before the first pick.
		int pool = 0;
		for (int i = 0; i < 10; i++)
			if (gt.sel1vs1Char[i] != null && gt.sel1vs1Property[i] == -1)
				pool++;
		assertEquals(10, pool);
		// the client's turns (请选择N名武将) come between the other seat's picks
		List<Integer> mine = new ArrayList<Integer>();
		// othersSelIndex must change between two of the client's turns. Otherwise a prompt still
		// standing from the turn just played would be taken as a new one. The starting -1 only
		// differs from the first value seen.
		int others = -1;
		while (mine.size() < 3) {
			final int o = others;
			AppHarness.until("the client's turn to pick", () -> gt.m_meSelTime && gt.szmsg.startsWith("请选择") && gt.othersSelIndex != o, 30000);
			others = gt.othersSelIndex;
			// "请选择" is three characters, so index 3 is the digit. For example, "请选择2名武将" gives two
			// picks in this turn.
			for (int k = gt.szmsg.charAt(3) - '0'; k > 0; k--) {
				int slot = 0;
				// Picks always take the lowest free slot. The scan runs past the array if none is
				// free.
				while (gt.sel1vs1Char[slot] == null || gt.sel1vs1Property[slot] != -1)
					slot++;
				mine.add(gt.sel1vs1Char[slot].GetCharacterCard().m_id);
				// OnClickUp1vs1SelectView's rectangle of the slot, off the other row's (they overlap)
				int x = gt.vs1SelCharX + zym.ToScaled(16) + gt.vs1SelOff * (slot % 5) + gt.vs1CharW / 2;
				GameHarness.tap(x, slot < 5 ? gt.vs1SelCharY + 16 + 2 : gt.vs1SelCharY + zym.ToScaled(94) + gt.vs1CharH - 2);
				final int s = slot;
				// The next scan must see this slot as taken, so the test waits for the server's
				// answer before tapping again.
				AppHarness.until("the pick taken", () -> gt.sel1vs1Property[s] == gt.m_mySeat, 10000);
			}
		}
		// the list of the three replaces the pool; then the figure draw
		AppHarness.until("the client's list", () -> gt.m_setList, 10000);
		// The list keeps the order of the picks, and the first pick is the general the client
		// plays first.
		for (int i = 0; i < 3; i++)
			assertEquals(mine.get(i).intValue(), gt.orderChar[i].GetCharacterCard().m_id);
		AppHarness.until("the figure draw", () -> gt.m_setFigure, 10000);
		GameHarness.tap(gt.vs1SelFigX + zym.getWidth(3) / 2, gt.vs1SelFigY + zym.getHeight(3) / 2);
		AppHarness.until("the game", () -> GameTable.s_status == GameTable.GAME_STATUS_GAME, 10000);
		assertEquals(mine.get(0).intValue(), GameTable.m_me.GetCharacterCard().m_id);
		assertTrue(GameTable.m_meFigure == 1 || GameTable.m_meFigure == 3);

		autoPlayToTheResult();
		java.util.Map<Integer, Boolean> won = results();
		assertEquals(2, won.size());
		assertTrue(won.containsValue(true) && won.containsValue(false));
		// the loser's first two generals died before the third took the table
		Player[] loser = won.get((int) gt.m_mySeat) ? gt.othersChar : gt.orderChar;
		assertTrue(loser[0].m_isDead && loser[1].m_isDead);
		// the client's details count the game in the 1v1 row
		UserBaseData.V1Item v1 = myDetails().m1V1Item;
		assertEquals(won.get((int) gt.m_mySeat) ? "1/0" : "0/1", v1.win_count + "/" + v1.lost_count);
		assertEquals(0, UserDetailInfo.ubd.mShenFenItem.win_count + UserDetailInfo.ubd.mShenFenItem.lost_count);
	}

	/** From the result screen back at the table, a tap on the client's own seat: his details (21403). */
	static UserBaseData myDetails() throws Exception {
		GameHarness.goOn();
		AppHarness.until("the table", () -> MainActivity.mSwitchView.currentView == SwitchView.TABLEINSIDEVIEW, 10000);
		TableInside t = MainActivity.mSwitchView.mTableInside;
		int s = (Integer) call(t, "mySeat");
		// The cell is tapped at its middle, 10 px below its top.
		LobbyHarness.settle();
		LobbyHarness.tap(MainActivity.mActivity.game, (Integer) call(t, "seatX", s) + (Integer) call(t, "seatCellW") / 2,
				(Integer) call(t, "seatY", s) + 10);
		String me = MainActivity.MySelfData.nickname;
		// ubd is static and may hold an earlier dialog's data, so the wait also requires the
		// client's own nickname.
		AppHarness.until("the details", () -> t.getUserDetailInfo().isShowing() && UserDetailInfo.ubd != null
				&& me.equals(UserDetailInfo.ubd.nickname), 5000);
		return UserDetailInfo.ubd;
	}

	/**
	 * Only methods declared on the runtime class itself are searched, private ones included, not
	 * inherited ones. The first match by name and argument count is invoked without checking
	 * types. Exceptions from the call propagate.
	 */
	static Object call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new AssertionError("no " + name);
	}

	@Test
	public void theNewOneOnOneIsPickedInItsOwnScreenAndPlayedToTheResult() throws Exception {
		GameHarness.enterGame(30, 3L);
		GameTable gt = GameHarness.gt();
		AppHarness.until("the new 1v1 pool", () -> GameTable.s_status == GameTable.GAME_STATUS_1VS1_NEW_SELECT, 10000);
		New1v1SelChr ui = gt.new1v1SelChrUI;
		// These references are read live by the waits below. They see the picks only while the UI
		// keeps updating these same array and list objects.
		int[] pool = LobbyHarness.field(ui, "mPoolIds");
		byte[] taker = LobbyHarness.field(ui, "mPoolOwner");
		assertEquals(10, pool.length);
		List<Integer> mine = LobbyHarness.field(ui, "mMeChrs");
		while (mine.size() < 3) {
			AppHarness.until("the client's turn to pick", () -> ui.isSelecting(), 30000);
			int slot = 0;
			// Owner -1 means free. As in the old 1v1, the lowest free slot is taken.
			while (taker[slot] != -1)
				slot++;
			int x = (Integer) call(ui, "cellX", slot), y = (Integer) call(ui, "cellY", slot);
			GameHarness.tap(x + zym.ToScaled(zym.m_smallHeadW) / 2, y + zym.ToScaled(zym.m_smallHeadH) / 2);
			final int s = slot;
			AppHarness.until("the pick taken", () -> taker[s] == gt.m_mySeat, 10000);
			assertTrue(mine.contains(pool[slot]));
		}
		AppHarness.until("the figure draw", () -> ui.getState() == New1v1SelChr.STATE_FIGURE, 10000);
		GameHarness.tap((Integer) call(ui, "figureX", 0) + 5, (Integer) call(ui, "figureY") + 5);
		AppHarness.until("the game", () -> GameTable.s_status == GameTable.GAME_STATUS_GAME, 10000);
		assertEquals(mine.get(0).intValue(), GameTable.m_me.GetCharacterCard().m_id);

		autoPlayToTheResult();
		java.util.Map<Integer, Boolean> won = results();
		assertEquals(2, won.size());
		assertTrue(won.containsValue(true) && won.containsValue(false));
	}

	@Test
	public void aThreeOnThreeGameIsWonBySideWhenTheOtherMarshalDies() throws Exception {
		// at the listed table of one stand-in (seat 0) the client takes seat 1
		GameHarness.enterGame(8, 2L, 1);
		GameTable gt = GameHarness.gt();
		// the sides: seats 0-2 and 3-5, the marshals in the middle; the client at seat 1 is the cool marshal
		AppHarness.until("the figures", () -> GameTable.m_meFigure != 0, 10000);
		assertEquals(1, gt.m_mySeat);
		assertEquals(4, GameTable.m_meFigure);
		assertEquals(3, GameTable.GetPlayer(0).m_figure);
		assertEquals(1, GameTable.GetPlayer(4).m_figure);
		// the client's pick among the free generals of the pool
		AppHarness.until("the client's turn to pick", () -> gt.selCharFlag && gt.m_meSelTime, 20000);
		int slot = 0;
		// Only active slots can be picked. Slots 5-9 form a second row, one head height lower and
		// starting again at column 0.
		while (gt.selChar[slot] == null || !gt.selChar[slot].m_isActive)
			slot++;
		int id = gt.selChar[slot].GetCharacterCard().m_id;
		GameHarness.tap(gt.vs3SelPosX + (slot < 5 ? slot : slot - 5) * gt.vs1SelOff + 5, gt.vs3SelPosY + (slot < 5 ? 0 : zym.getHeight(4)) + 5);
		// both sides' lists, then the game: the cool marshal says the warm side starts
		AppHarness.until("the lists", () -> gt.m_setList && gt.othersChar[2] != null, 20000);
		assertEquals(id, GameTable.m_me.GetCharacterCard().m_id);
		// Seat 1 is the middle of seats 0-2, so the client's general is index 1 of its side's
		// list.
		assertEquals(id, gt.orderChar[1].GetCharacterCard().m_id);
		AppHarness.until("the question who starts", () -> gt.m_setAction, 20000);
		GameHarness.tap(gt.vs1SelFigX + 5, gt.vs1SelFigY + 5);
		// by the client's first prompt the warm marshal has started, the vanguards not yet
		AppHarness.until("the client's first prompt", () -> GameHarness.prompted(), 30000);
		// The warm marshal may still be on its turn or may have finished it.
		assertTrue(GameTable.m_curSeatId == 4 || GameTable.GetPlayer(4).m_gameState == GameTable.STATE_OVER);
		for (int s : new int[] { 0, 2, 3, 5 })
			assertEquals("seat " + s, 0, GameTable.GetPlayer(s).m_gameState);

		autoPlayToTheResult();
		java.util.Map<Integer, Boolean> won = results();
		assertEquals(6, won.size());
		// Every seat's result must match its marshal's: seats 0-2 follow seat 1 and seats 3-5
		// follow seat 4.
		for (GameTable.gameResult r : gt.m_Result)
			if (r != null)
				assertEquals("seat " + r.seatId, won.get((int) r.seatId), won.get(r.seatId < 3 ? 1 : 4));
		Player losingMarshal = GameTable.GetPlayer(won.get(1) ? 4 : 1);
		assertTrue(losingMarshal.IsDead());
		// the client's details count the game in the 3v3 row
		UserBaseData.V3Item v3 = myDetails().m3V3Item;
		assertEquals(won.get(1) ? "1/0" : "0/1", v3.win_count + "/" + v3.lost_count);
		assertEquals(0, UserDetailInfo.ubd.mShenFenItem.win_count + UserDetailInfo.ubd.mShenFenItem.lost_count);
	}

	@Test
	public void kingdomsPicksTwoGeneralsOfOneCountryAndTheClientShowsAHiddenOneThroughItsHead() throws Exception {
		GameHarness.enterGame(28, 1L);
		GameTable gt = GameHarness.gt();
		assertEquals(GameTable.GAME_STATUS_SELECT, GameTable.s_status);
		GameHarness.untilOffered();
		// two of one country: a tap moves each into the pair below
		int first = -1, second = -1;
		// The outer loop stops once a pair is found and the inner loop stops at its first match,
		// so only the earliest pair is kept. Because j starts at i + 1, a found pair has second >=
		// 1, hence the check second > 0.
		for (int i = 0; i < gt.selCount && second < 0; i++)
			for (int j = i + 1; j < gt.selCount && first < 0; j++)
				if (gt.selChar[i].m_isActive && gt.selChar[i].GetCharacterCountry() == gt.selChar[j].GetCharacterCountry()) {
					first = i;
					second = j;
				}
		assertTrue(second > 0);
		int a = gt.selChar[first].GetCharacterCard().m_id, b = gt.selChar[second].GetCharacterCard().m_id;
		GameHarness.tapOffered(first);
		GameHarness.tapOffered(second);
		assertNotNull(gt.selGuoChar[1]);
		// the confirm button the pick screen draws at the bottom
		com.bf.sgs.module.BaseModule ok = gt.b_button[0];
		// The button is tapped only after it has reached the screen's bottom edge, so the tap
		// lands on it.
		AppHarness.until("the confirm button", () -> ok.getY() == GameTable.sHeight - ok.getHeight(), 5000);
		GameHarness.tap(ok.getX() + ok.getWidth() / 2, ok.getY() + ok.getHeight() / 2);
		// A card id of 0 on the second general means it is not set yet.
		AppHarness.until("the generals set", () -> GameTable.m_me.getCharacterCnt() == 2 && GameTable.m_me.getCharacter(1).GetCardId() > 0, 20000);
		assertEquals(a, GameTable.m_me.getCharacter(0).GetCardId());
		assertEquals(b, GameTable.m_me.getCharacter(1).GetCardId());
		assertFalse(GameTable.m_me.getChrShowState(0) || GameTable.m_me.getChrShowState(1));

		// by the client's play phase the stand-ins that had a turn (or died) have shown theirs, the others not
		GameHarness.untilMyPlay();
		// A seat's country is known exactly when it has had a turn or died.
		for (int s = 0; s < 8; s++) {
			Player p = GameTable.GetPlayer(s);
			if (s != gt.m_mySeat)
				assertEquals("seat " + s, p.m_gameState > 0 || p.IsDead(), p.GetCharacterCountry() > 0);
		}
		// the client shows its deputy through the dialog its head opens
		GameHarness.tap(GameTable.m_headBgX + 10, GameTable.m_headBgY + 10);
		com.bf.sgs.ui.GuoZhanSpellCard dialog = gt.m_gzSpellCard;
		assertTrue(dialog.m_isVis);
		// Head 1 is the deputy. Showing it alone must give the player the deputy's country.
		GameHarness.tap((Integer) call(dialog, "headX", 1) + 5, (Integer) call(dialog, "headY") + 5);
		AppHarness.until("the deputy shown", () -> GameTable.m_me.getChrShowState(1), 10000);
		assertFalse(GameTable.m_me.getChrShowState(0));
		assertEquals(GameTable.m_me.getCharacter(1).getCountry(), GameTable.m_me.GetCharacterCountry());

		autoPlayToTheResult();
		// the last country alive won; every general is shown at the end
		Set<Integer> winners = new HashSet<Integer>();
		// Every general is shown at the end. All winners share one country, and every loser is
		// dead.
		for (GameTable.gameResult r : gt.m_Result)
			if (r != null) {
				Player p = GameTable.GetPlayer(r.seatId);
				assertTrue(p.getChrShowState(0) && p.getChrShowState(1));
				if (r.mResult == 0)
					winners.add(p.GetCharacterCountry());
				else
					assertTrue("seat " + r.seatId, p.IsDead());
			}
		assertEquals(1, winners.size());
	}

	@Test
	public void kingdomsAsksAGodGeneralsSeatForItsCountryAndPlaysItAsTheSeatsSide() throws Exception {
		// the two god generals (country 5, ex 1) offered to the client: its only pair of one country
		GameHarness.enterGame(28, 1L, 0, 17, 18);
		GameTable gt = GameHarness.gt();
		GameHarness.untilOffered();
		GameHarness.tapOffered(0);
		GameHarness.tapOffered(1);
		com.bf.sgs.module.BaseModule ok = gt.b_button[0];
		AppHarness.until("the confirm button", () -> ok.getY() == GameTable.sHeight - ok.getHeight(), 5000);
		GameHarness.tap(ok.getX() + ok.getWidth() / 2, ok.getY() + ok.getHeight() / 2);
		// asked for a country, the client takes 蜀 (the second) through its buttons
		AppHarness.until("the country buttons", () -> gt.isSelectingCountry && gt.mBtnCountries != null, 20000);
		assertEquals(17, GameTable.m_me.GetCharacterCard().m_id);
		com.bf.sgs.ui.cButton shu = gt.mBtnCountries[1];
		GameHarness.tap((Integer) LobbyHarness.field(shu, "x") + 5, (Integer) LobbyHarness.field(shu, "y") + 5);
		// The second button must set country 2. The country buttons are cleared afterwards.
		AppHarness.until("the country set", () -> GameTable.m_me.GetCharacterCard().getCountry() == 2, 10000);
		assertNull(gt.mBtnCountries);

		autoPlayToTheResult();
		// one country won, and every seat of it, the client's by the country it chose among them
		Set<Integer> winners = new HashSet<Integer>();
		for (GameTable.gameResult r : gt.m_Result)
			if (r != null && r.mResult == 0)
				winners.add(GameTable.GetPlayer(r.seatId).GetCharacterCountry());
		assertEquals(1, winners.size());
		// The check runs both ways: a seat won exactly when its country is the winning one.
		for (GameTable.gameResult r : gt.m_Result)
			if (r != null)
				assertEquals("seat " + r.seatId, winners.contains(GameTable.GetPlayer(r.seatId).GetCharacterCountry()), r.mResult == 0);
	}
}
