/*
 * Exercises how the client handles a lost connection in three cases: an unreachable server, a
 * server stopped while the client is in the lobby, and a second login with the same account. Each
 * case waits for a PromptDialog with the expected text, then checks that the login view is back
 * and that msgframe's m_bServiceStop stayed false.
 */
package com.bf.sgs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bf.sgs.AppHarness;
import com.bf.sgs.GameTable;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.OnlineHarness;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.LoginScreenTest;
import com.bf.sgs.view.SwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	/**
	 * Second session, used only by the same-account test; it is null in the others, which tearDown
	 * checks before closing.
	 */
	LobbyHarness.OtherPlayer other;

	@After
	public void tearDown() {
		if (other != null)
			other.close();
		LobbyHarness.stop();
	}

	/** Waits until a prompt with this text shows. */
	static void awaitPrompt(String text) {
		AppHarness.until("the prompt " + text, () -> {
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d instanceof PromptDialog && d.isShowing() && text.equals(LobbyHarness.field(d, "sContent")))
					return true;
			return false;
		}, 10000);
	}

	@Test
	public void aServerThatCannotBeReachedIsToldAndTheLoginEntryComesBack() throws Exception {
		LobbyHarness.saveDeadArea();
		LobbyHarness.start();
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null, 10000);
		MainActivity.mSwitchView.mLoginModule.mLoginEntry.loginByTourist();
		awaitPrompt("连接服务器失败，请稍后再试");
		assertFalse(MainActivity.mSwitchView.msgframe.m_bServiceStop);
		assertEquals(android.view.View.VISIBLE, MainActivity.mSwitchView.mLoginModule.mLoginEntry.getView().getVisibility());
	}

	@Test
	public void aServerThatGoesAwayBringsBackTheLoginScreenAndALaterLoginConnectsAnew() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		// The port is kept so that the new server listens where the client will connect on its
		// next login.
		int port = OnlineHarness.server.getPort();
		OnlineHarness.server.stop();
		awaitPrompt("网络连接断开，请重新登录");
		assertEquals(SwitchView.LOGINVIEW, MainActivity.mSwitchView.currentView);
		assertEquals(8, GameTable.s_status);
		assertFalse(MainActivity.mSwitchView.msgframe.m_bServiceStop);

		// the server is back: the next login connects anew
		OnlineHarness.server = new standin.GameServer(port);
		OnlineHarness.server.start();
		MainActivity.mSwitchView.mLoginModule.mLoginEntry.loginByTourist();
		AppHarness.until("the lobby again", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW, 20000);
	}

	@Test
	public void aLoginElsewhereWithTheSameAccountEndsThisOne() throws Exception {
		LobbyHarness.start();
		LoginScreenTest.openLoginEntry();
		LoginScreenTest.accountLogin("hank", "pw");
		LoginScreenTest.createRole("汉克");
		// A second session opened with the same account and nickname is what brings up the prompt
		// on this client.
		other = new LobbyHarness.OtherPlayer("hank", "汉克");
		awaitPrompt("您的帐号在另一个地方登录！");
		assertEquals(SwitchView.LOGINVIEW, MainActivity.mSwitchView.currentView);
		assertFalse(MainActivity.mSwitchView.msgframe.m_bServiceStop);
	}
}
