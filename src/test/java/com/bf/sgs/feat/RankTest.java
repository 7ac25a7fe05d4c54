package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.RankUtils;
import com.bf.sgs.view.RankDlg;
import com.bf.sgs.view.RankView;
import com.bf.sgs.view.SwitchView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/**
	 * Logs in as a guest (a player the server knows before the login), waits for the five rank
	 * lists the login fetches (R.0.1, then R.0.2 for each) and taps the rank button.
	 */
	static RankView openRanks() throws Exception {
		FeatHarness.start();
		LobbyHarness.guestInLobby();
		// A non-null YW list is the sign the rank lists have arrived; settle lets the lobby finish
		// before the tap.
		AppHarness.until("the rank lists", () -> RankUtils.rankDataArrayYW != null, 10000);
		FeatHarness.settle();
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(FeatHarness.bar(), "rankButton"));
		AppHarness.until("the rank view", () -> MainActivity.mSwitchView.currentView == SwitchView.NEWRANK, 5000);
		return MainActivity.mSwitchView.mRankView;
	}

	@Test
	public void theRankButtonShowsTheServersRanks() throws Exception {
		RankView view = openRanks();
		String me = MainActivity.MySelfData.nickname;
		// Five rank types, with the level list at index 1.
		assertEquals(5, RankUtils.rankTypeArray.length);
		assertEquals("等级", RankUtils.rankTypeArray[1].rankname);
		// the server's only player is first in every list
		assertEquals(1, RankUtils.my_Pos_ZG);
		assertEquals(1, RankUtils.my_Pos_YW);
		assertEquals(me, RankUtils.rankDataArrayDJ[0].nickname);
		assertEquals(1, RankUtils.rankDataArrayDJ[0].nvalue); // level 1
		List<String> shown = FeatHarness.texts(view);
		assertTrue(shown.toString(), shown.contains(me));
		assertTrue(shown.contains("战功"));

		// the menu's rank entry (all five lists loaded) shows them in the rank dialog
		MainActivity.mSwitchView.showNormalRank();
		RankDlg dlg = FeatHarness.shown(RankDlg.class);
		View inDlg = LobbyHarness.field(dlg, "mRankView");
		assertTrue(FeatHarness.texts(inDlg).contains(me));
	}

	@Test
	public void aLongNameIsShortenedFromItsStart() throws Exception {
		RankView view = openRanks();
		// Fourteen Latin letters keep 12, seven Chinese characters keep 6 and six stay whole, so
		// Chinese is cut at half the Latin count.
		assertEquals("abcdefghijkl..", view.getShortName("abcdefghijklmn"));
		assertEquals("甲乙丙丁戊己..", view.getShortName("甲乙丙丁戊己庚"));
		assertEquals("甲乙丙丁戊己", view.getShortName("甲乙丙丁戊己"));
		MainActivity.mSwitchView.showNormalRank();
		RankDlg.RankView inDlg = LobbyHarness.field(FeatHarness.shown(RankDlg.class), "mRankView");
		// The dialog's own RankView shortens names the same way.
		assertEquals("abcdefghijkl..", inDlg.getShortName("abcdefghijklmn"));
	}
}
