// Stand-in for the game-analytics SDK's TCAgent (com.renvanex.tenddata): accepts the calls the
// project makes and reports nowhere; it only logs them and keeps the first-launch flag on the device.
package com.renvanex.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class TCAgent {
	private static final String TAG = "TCAgent";
	private static boolean sFirstLaunch = true;
	private static boolean sReportUncaughtExceptions;

	/** Reads and then sets the launched mark, so only the very first start counts as first launch. */
	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tcagent", Context.MODE_PRIVATE);
		sFirstLaunch = !sp.getBoolean("launched", false);
		if (sFirstLaunch) {
			sp.edit().putBoolean("launched", true).apply();
		}
		Log.d(TAG, "init, first launch " + sFirstLaunch);
	}

	public static boolean isFirstLaunch() {
		return sFirstLaunch;
	}

	/** Kept as a setting only: the stand-in sends no crash reports. */
	public static void setReportUncaughtExceptions(boolean report) {
		sReportUncaughtExceptions = report;
		Log.d(TAG, "report uncaught exceptions " + sReportUncaughtExceptions);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void gameLaunch(String gameServer, String levelId, String mapId, String roomId, String channelName) {
		Log.d(TAG, "gameLaunch server=" + gameServer + " level=" + levelId + " map=" + mapId + " room=" + roomId
				+ " channel=" + channelName);
	}

	public static void gameLogin(int loginType, String playerName, long userId, String userType, String areaId,
			String areaName, String serverId, String serverName, String loginReason, String channelName, String roomName) {
		Log.d(TAG, "gameLogin type=" + loginType + " player=" + playerName + " user=" + userId + "/" + userType
				+ " area=" + areaId + "/" + areaName + " server=" + serverId + "/" + serverName + " reason=" + loginReason
				+ " channel=" + channelName + " room=" + roomName);
	}

	public static void gameLogout() {
		Log.d(TAG, "gameLogout");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, Object> data) {
		Log.d(TAG, "event " + eventId + " " + label + " " + data);
	}
}
