/*
 * Checks under Robolectric that holding a finger on a seated player's head, in a running game,
 * opens the general-info dialog and that it lists that player's first skill. The game is entered
 * with seed 1 and the first offered general is picked before the touch.
 */
package com.bf.sgs;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bf.sgs.hdexp.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarrInfoTest {
	/**
	 * Runs after each test and stops what the harness started.
	 */
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** The texts of the views inside v. */
	static void texts(View v, java.util.List<String> out) {
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				texts(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void aLongPressOnAPlayerShowsItsGeneralsSkills() throws Exception {
		GameHarness.enterGame(1L);
		GameHarness.pickFirstOffered();
		// Status 4 alone is not enough: seat 0 and its character card must exist, because the
		// touch position and the skill names are read from them.
		AppHarness.until("the play", () -> GameTable.s_status == 4 && GameTable.Players[0] != null
				&& GameTable.Players[0].GetCharacterCard() != null, 20000);
		Player p = GameTable.Players[0];
		// a finger held on the player's head (the table counts a long press on its frames)
		long t = SystemClock.uptimeMillis();
		// Only a DOWN is sent, with no UP, so the press stays held while the following wait runs;
		// the 10-pixel offset puts the touch inside seat 0's frame.
		MainActivity.mActivity.game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				GameTable.PlayersPosX[0] + 10, GameTable.PlayersPosY[0] + 10, 0));
		GameTable gt = MainActivity.mActivity.mGameTable;
		AppHarness.until("the general's info", () -> gt.mWarrInfoDlg.isShowing(), 10000);
		// The dialog's private mView and its mLoMan layout are reached by reflection; their texts
		// must include the name of the general's first spell, and the failure message prints all
		// of them.
		LinearLayout skills = LobbyHarness.field(LobbyHarness.field(gt.mWarrInfoDlg, "mView"), "mLoMan");
		java.util.List<String> shown = new java.util.ArrayList<String>();
		texts(skills, shown);
		Spell first = p.GetCharacterCard().m_spell[0];
		assertTrue(shown.toString(), shown.contains(first.GetName()));
	}
}
