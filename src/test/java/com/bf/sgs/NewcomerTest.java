package com.bf.sgs;

import static org.junit.Assert.assertEquals;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.NewcomerScene;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.SwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewcomerTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	@Test
	public void theFirstTaskStartsItsTrainingGameAndIsDoneWhenItEnds() throws Exception {
		FeatHarness.start();
		OnlineHarness.server.gameSeed = 10L;
		FeatHarness.loginWithAccount("new1", "pw", "新人甲");
		NewLobby lobby = MainActivity.mActivity.mGameTable.newLobbyInstance;
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(lobby, "newcomerButton"));
		NewcomerScene scene = lobby.getNewcomerScene();
		AppHarness.until("the first task chosen", () -> scene != null && LobbyHarness.<Integer>field(scene, "step") == 1, 5000);
		// The newcomer-button tap left the request guard set; without waiting it out, the enter
		// tap could be dropped.
		LobbyHarness.settle();
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(scene, "enterButton"));

		AppHarness.until("the training game", () -> MainActivity.mSwitchView.currentView == SwitchView.GAMETABLE
				&& GameTable.s_status == GameTable.GAME_STATUS_SELECT, 10000);
		assertEquals(NewcomerScene.TRAINING_MODEL, MainActivity.m_CurrentInModeInfo.getModel());
		assertEquals(2, LobbyHarness.dlf().getTaskById(111).state); // accepted
		GameHarness.pickFirstOffered();
		GameHarness.declineUntilOver();

		// the task is done with the game, and the scene moves on to the next one
		AppHarness.until("the task done", () -> LobbyHarness.dlf().getTaskById(111).state == 97, 20000);
		GameTable gt = GameHarness.gt();
		// The continue button exists before the result panel's slide ends, so the wait also needs
		// m_resPox at 48 or less.
		AppHarness.until("the continue button", () -> gt.mBtnResultGoOn != null && gt.m_resPox <= 48, 10000);
		GameHarness.tapButton(gt.mBtnResultGoOn);
		AppHarness.until("the newcomer scene", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW, 10000);
		assertEquals(2, (int) LobbyHarness.<Integer>field(scene, "step"));
	}
}
