/*
 * Checks that the help dialog's pages wrap around in both directions and that its close button
 * dismisses it; the current page is read from the view's private mHelpId.
 */
package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bf.sgs.AppHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.dialog.HelpDialog;
import com.bf.sgs.hdexp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	static int page(View v) {
		return LobbyHarness.<Integer>field(v, "mHelpId");
	}

	@Test
	public void theHelpPagesTurnRoundAndTheDialogCloses() {
		MainActivity a = AppHarness.start();
		HelpDialog help = new HelpDialog(a);
		help.showDialog();
		// Idling the main looper lets the show take effect before the view's fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		View v = LobbyHarness.field(help, "mView");
		assertEquals(0, page(v));
		LobbyHarness.tap(v, LobbyHarness.field(v, "mBtnRight"));
		LobbyHarness.tap(v, LobbyHarness.field(v, "mBtnRight"));
		assertEquals(2, page(v));
		// Two right taps reach page 2, a third wraps to 0, and a left tap from 0 wraps back to 2,
		// so the dialog has three pages here.
		LobbyHarness.tap(v, LobbyHarness.field(v, "mBtnRight"));
		assertEquals(0, page(v));
		LobbyHarness.tap(v, LobbyHarness.field(v, "mBtnLeft"));
		assertEquals(2, page(v));
		assertTrue(help.isShowing());
		LobbyHarness.tap(v, LobbyHarness.field(v, "mBtnClose"));
		assertFalse(help.isShowing());
	}
}
