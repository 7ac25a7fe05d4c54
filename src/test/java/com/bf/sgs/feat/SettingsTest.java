/*
 * Turns off sound and card-play vibration in the settings dialog reached from the lobby menu. It
 * then checks the effects: SoundManager's flag, the saved config value and a vibrator that stays
 * still. A fresh GameSettingDialog must read the saved choices back, with music left on.
 */
package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;

import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.dialog.GameSettingDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.view.NewLobby;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	@Test
	public void switchedOffSettingsAreKeptAndReadBack() throws Exception {
		MainActivity a = FeatHarness.start();
		LobbyHarness.guestInLobby();
		FeatHarness.settle();
		// the lobby menu's settings row
		NewLobby lobby = a.mGameTable.newLobbyInstance;
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(lobby, "menuButton"));
		// The menu dialog's rows sit in vLoginSelectAreaRow, and only the row named "游戏设置" is
		// tapped at (5, 5); with no match nothing is tapped and the next assertion fails.
		Object menu = LobbyHarness.field(LobbyHarness.field(lobby, "mMenuDlg"), "mRankView");
		for (View r : LobbyHarness.<java.util.Vector<View>>field(menu, "vLoginSelectAreaRow"))
			if (LobbyHarness.field(r, "Name").equals("游戏设置"))
				LobbyHarness.tap(r, 5, 5);
		assertTrue(MainActivity.GameSetting.isShowing());
		View settings = MainActivity.GameSetting.getWindow().getDecorView();
		// Sound starts on, so the click below switches it off rather than on.
		assertTrue(SoundManager.bSoundOn);

		// Each click toggles the box whose label matches.
		FeatHarness.clickIn(settings, "游戏音效");
		FeatHarness.clickIn(settings, "出牌震动");
		assertFalse(SoundManager.bSoundOn);
		// The choice is saved as the string "false" under the key setting_sound.
		assertEquals("false", ConfigAbout.Readconfig("setting_sound"));
		// a card played does not shake the phone
		a.mGameTable.playVibrator();
		// Robolectric's vibrator shadow reports whether vibration was started.
		assertFalse(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// the next start reads them back
		SoundManager.bSoundOn = true;
		GameSettingDialog next = new GameSettingDialog(a);
		assertFalse(SoundManager.bSoundOn);
		assertFalse(next.getHandOutShock());
		// Music was never touched, so both its flag and its checkbox stay on.
		assertTrue(SoundManager.bMusicOn);
		assertTrue(LobbyHarness.<CheckBox>field(next, "cbMusic").isChecked());
	}
}
