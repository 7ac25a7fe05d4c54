package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.snd.SoundManager;

/**
 * The settings dialog (MainActivity.GameSetting): music, sound effects, vibration when a card is
 * played, automatic target choice. Each switch is kept in the local settings (ConfigAbout).
 */
public class GameSettingDialog extends Dialog {
	static final String KEY_MUSIC = "setting_music";
	static final String KEY_SOUND = "setting_sound";
	static final String KEY_SHOCK = "setting_handoutshock";
	static final String KEY_AUTOTARGET = "setting_autotarget";

	CheckBox cbMusic, cbSound, cbShock, cbAutoTarget;

	public GameSettingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The sound flags are loaded here, so the saved choice applies from the time the dialog is
		// built.
		SoundManager.bMusicOn = read(KEY_MUSIC, true);
		SoundManager.bSoundOn = read(KEY_SOUND, true);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		cbMusic = add(ll, "背景音乐", KEY_MUSIC, true);
		cbSound = add(ll, "游戏音效", KEY_SOUND, true);
		cbShock = add(ll, "出牌震动", KEY_SHOCK, true);
		// Auto target defaults to off; the other switches default to on.
		cbAutoTarget = add(ll, "自动选择目标", KEY_AUTOTARGET, false);
		setContentView(ll);
	}

	static boolean read(String key, boolean def) {
		String v = ConfigAbout.Readconfig(key);
		// A missing key gives the default. Any stored text other than "true" (in any case) reads
		// as false.
		return v == null ? def : Boolean.parseBoolean(v);
	}

	CheckBox add(LinearLayout ll, String text, final String key, boolean def) {
		CheckBox cb = new CheckBox(getContext());
		cb.setText(text);
		cb.setChecked(read(key, def));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				// Each change is saved at once as "true" or "false".
				ConfigAbout.WriteConfig(key, String.valueOf(checked));
				if (key.equals(KEY_SOUND)) {
					SoundManager.bSoundOn = checked;
				} else if (key.equals(KEY_MUSIC)) {
					SoundManager.bMusicOn = checked;
					// Turning music off releases the players; turning it on only sets the flag.
					if (!checked)
						SoundManager.releasePlayerList();
				}
			}
		});
		ll.addView(cb);
		return cb;
	}

	public void showDialog() {
		if (!isShowing())
			show();
	}

	public void closeDialog() {
		if (isShowing())
			dismiss();
	}

	/** Whether the phone vibrates when the player plays a card. */
	public boolean getHandOutShock() {
		// Read from the check box rather than the saved setting, so it matches what the dialog
		// shows.
		return cbShock.isChecked();
	}

	/** Whether a card's target is chosen automatically when only one fits. */
	public boolean getAutoTarget() {
		return cbAutoTarget.isChecked();
	}
}
