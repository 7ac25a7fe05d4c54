package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsModeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {
	@Test
	public void aSingleGameChosenFromTheModeListGetsItsSeatsFromTheEngine() {
		MainActivity a = AppHarness.start();
		MainActivity.mSwitchView.pgs.loginBySingleGame();
		assertTrue(Def.isSingleGame);
		SgsModeInfo mode = MainActivity.mSgsModeInfo.get(0);
		AppHarness.click(mode.sModelName);

		// The engine answers the create request with the seats; the client seats a player on each
		// seat but its own.
		AppHarness.until("the engine's seats", () -> GameTable.m_me != null
				&& !MainActivity.mSwitchView.ShopTip.isShowing(), 10000);
		assertEquals(mode, MainActivity.m_CurrentInModeInfo);
		int seated = 0;
		for (Player p : GameTable.Players)
			if (p != null)
				seated++;
		assertEquals(a.mGameTable.m_playerCount - 1, seated);
	}
}
