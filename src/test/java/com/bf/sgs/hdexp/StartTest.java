package com.bf.sgs.hdexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.GameTable;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.OnlineHarness;
import com.bf.sgs.common.DealLogicFrame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the stand-ins up, the program started against them, on to the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void tearDown() {
		// This test starts through OnlineHarness, so that is what is stopped.
		OnlineHarness.stop();
	}

	@Test
	public void startsThroughLoadingToTheStartScreenWithTwoAreas() throws Exception {
		// the loading bar's minimum display time held (the tween clock paused) so the tap falls in it
		DealLogicFrame.tweenManager.pause();
		MainActivity a = OnlineHarness.start();
		assertEquals(GameTable.GAME_STATUS_LOGIN, GameTable.s_status);
		assertNotNull(MainActivity.mSwitchView.pgs);
		assertNotNull(a.mGameTable.m_start);
		// the user taps the screen while the loading bar still shows: no crash, the start goes on
		LobbyHarness.tap(a.game, MainActivity.nGameWidth / 2, MainActivity.nGameHeight / 2);
		// Resumed so the loading ends and the start screen follows.
		DealLogicFrame.tweenManager.resume();
		// the area chooser (the first area chosen) opens the list of the two areas
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null, 10000);
		// Choosing the first area opens the list, which must also offer the second area.
		AppHarness.click("本地服务器");
		View decor = a.getWindow().getDecorView();
		assertNotNull(FeatHarness.find(decor, "本地服务器2"));
	}
}
