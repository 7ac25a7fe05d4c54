package com.bf.sgs.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * Local settings kept on the device (SharedPreferences "config"), read and written by key.
 */
public class ConfigAbout {
	public static final String PREFS_NAME = "config";

	static SharedPreferences getPrefs() {
		Context c = MainActivity.context;
		if (c == null)
			c = MainActivity.mActivity;
		if (c == null) {
			zym.pt("ConfigAbout: no context");
			return null;
		}
		return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The stored value of key, or null when it was never written.
	 */
	public static String Readconfig(String key) {
		SharedPreferences sp = getPrefs();
		// A null key reads as never written.
		if (sp == null || key == null)
			return null;
		return sp.getString(key, null);
	}

	/**
	 * Stores value under key at once; a null value removes the key.
	 */
	public static void WriteConfig(String key, String value) {
		SharedPreferences sp = getPrefs();
		if (sp == null || key == null)
			return;
		SharedPreferences.Editor ed = sp.edit();
		if (value == null)
			ed.remove(key);
		else
			ed.putString(key, value);
		// commit writes synchronously, so the value is stored before this method returns.
		ed.commit();
	}
}
