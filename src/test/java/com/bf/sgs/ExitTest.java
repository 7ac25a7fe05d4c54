/*
 * Tests leaving the game two ways: the back key in the lobby opens a VerifyPrompt whose OK
 * finishes the activity, and the exit dialog at a game table returns the client to the room list.
 * Each test gets there through the harnesses, and tearDown calls LobbyHarness.stop after every
 * test.
 */
package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.SwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/**
	 * Depth-first search of the view tree for the first ExitView, or null when there is none; the
	 * exit dialog's yes button is reached through it.
	 */
	static ExitView exitView(View v) {
		if (v instanceof ExitView)
			return (ExitView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ExitView e = exitView(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	@Test
	public void theBackKeyAsksAndLeavesTheGame() throws Exception {
		MainActivity a = FeatHarness.start();
		LobbyHarness.guestInLobby();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		VerifyPrompt ask = FeatHarness.shown(VerifyPrompt.class);
		assertNotNull(ask);
		assertEquals(4, (int) LobbyHarness.<Integer>field(ask, "type"));
		FeatHarness.confirm();
		assertTrue(a.isFinishing());
	}

	@Test
	public void leavingAGameAtTheTableGoesBackToTheRoomList() throws Exception {
		GameHarness.enterGame(1L);
		GameTable gt = MainActivity.mActivity.mGameTable;
		// the in-game menu's exit button
		gt.mExitDlg.showExit();
		FeatHarness.shown(ExitDlg.class);
		ExitView v = exitView(gt.mExitDlg.getWindow().getDecorView());
		LobbyHarness.tap(v, v.mBtnYES);
		// Waits up to 10 s until the lobby view is current and the table status is 13.
		AppHarness.until("the room list", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW
				&& GameTable.s_status == 13, 10000);
		assertTrue(!gt.mExitDlg.isShowing());
	}
}
