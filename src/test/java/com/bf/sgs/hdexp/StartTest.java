package com.bf.sgs.hdexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bf.sgs.AppHarness;
import com.bf.sgs.GameTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsThroughLoadingToTheStartScreen() {
		MainActivity a = AppHarness.start();
		assertEquals(GameTable.GAME_STATUS_LOGIN, GameTable.s_status);
		assertNotNull(MainActivity.mSwitchView.pgs);
		assertNotNull(a.mGameTable.m_start);
	}
}
