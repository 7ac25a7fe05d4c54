package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.bf.sgs.anim.TGpin;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.single.SingleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {
	@Test
	public void aSingleGameChosenFromTheModeListIsPlayedAgainstTheEngineToItsResult() {
		// Set before the app starts, so the engine's game is seeded the same on every run.
		standin.EngineGame.seed = 10L;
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
		// Every seat but the client's own holds a Player; with m_playerCount 8, seven entries are
		// non-null.
		assertEquals(a.mGameTable.m_playerCount - 1, seated);

		// generals are offered; paused by the pin, the engine holds the game while the pick waits
		GameTable gt = a.mGameTable;
		AppHarness.until("the characters offered", () -> gt.selCharFlag, 10000);
		TGpin pin = gt.mPausePin;
		// The swipe starts two pixels in from the right edge and moves half the screen width left;
		// on a 1280-wide screen that is from 1278 to 638.
		int y = GameTable.m_headBgY + 5;
		swipe(GameTable.sWidth - 2, y, GameTable.sWidth - 2 - GameTable.sWidth / 2, y);
		AppHarness.until("the pause", () -> SingleGame.isSinglePause, 5000);
		// While paused this time stamp must not move; it is compared again after a second.
		long paused = SingleGame.mTimeRecMsg;
		int picked = GameHarness.tapFirstOffered();
		long since = System.currentTimeMillis();
		AppHarness.until("a second", () -> System.currentTimeMillis() - since > 1000, 5000);
		// A second has passed, yet the pick is still pending and the time stamp is unchanged.
		assertEquals(paused, SingleGame.mTimeRecMsg);
		assertTrue(gt.selCharFlag);
		// the pin slid back resumes it: the pick is taken
		int x = LobbyHarness.<Integer>field(pin, "x");
		// Two pixels below the pin's top, so the swipe back starts on it and runs to the right
		// edge.
		int py = LobbyHarness.<Integer>field(pin, "y") + 2;
		swipe(x + 2, py, GameTable.sWidth - 2, py);
		AppHarness.until("the pick", () -> !gt.selCharFlag && !SingleGame.isSinglePause, 10000);
		assertEquals(picked, GameTable.m_me.GetCharacterCard().m_id);

		// cards dealt, turns played at the AI speed asked for, to the result
		SingleGame.SetAiSpeed(0.05f);
		AppHarness.until("the deal", () -> GameTable.m_me.GetHandCardCount() >= 4, 10000);
		// The actions asked of the player on the way to the end must include a discard.
		assertTrue(GameHarness.declineUntilOver().contains(Action.TYPE_DISCARD));
		AppHarness.until("the result screen", () -> GameTable.s_status == GameTable.GAME_STATUS_RESULT, 20000);
	}

	/** A finger slid across the GL view (down, a move, up). */
	static void swipe(float x0, float y, float x1, float y1) {
		// Times 0, 5 and 10 ms keep the down, move and up in order; obtain draws from a pool, so
		// each event is recycled once it has been dispatched.
		MotionEvent[] ev = { MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0),
				MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x1, y1, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x1, y1, 0) };
		for (MotionEvent e : ev) {
			MainActivity.mActivity.game.onTouchEvent(e);
			e.recycle();
		}
	}
}
