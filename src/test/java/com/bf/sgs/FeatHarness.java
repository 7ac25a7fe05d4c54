package com.bf.sgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.view.SwitchView;

/**
 * The lobby's jobs (shop, package, rank, quests, sign-in...): an account login as a setup step,
 * and small waits; taps and fields come from LobbyHarness.
 */
public final class FeatHarness {
	private FeatHarness() {
	}

	/**
	 * Starts the program against the stand-ins (LobbyHarness.start), first dropping what an
	 * earlier test in this JVM left in the static fields these jobs keep: dialogs built on an
	 * earlier activity, rank lists of an earlier server, the matches of an earlier account.
	 */
	public static MainActivity start() throws Exception {
		// These static fields outlive an activity and would carry an earlier test's dialogs, lists
		// and matches into this one, so they are dropped before the start.
		FunctionModule.signInSeven = null;
		MainActivity.Achievement = null;
		MainActivity.mMyMatches = null;
		MainActivity.mMatchTop10 = null;
		MainActivity.mMyScore = null;
		com.bf.sgs.match.cfg.MatchReward.mMatchRwds = null;
		MainActivity a = LobbyHarness.start();
		// (RankUtils keeps the context of the activity that loads it: touched after the start)
		com.bf.sgs.module.RankUtils.rankDataArrayZG = null;
		return a;
	}

	/**
	 * Logs in with an account as the account dialog's OK does (the server registers an account it
	 * does not know), creates the role as the role dialog's create button does, and waits for the
	 * lobby's mode list.
	 */
	public static void loginWithAccount(String account, String pwd, String nickname) {
		// Logging in before the area list is there fails, so this waits for it first.
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null && MainActivity.m_AreaInfo.length > 0, 10000);
		MainActivity.mSwitchView.mLoginModule.mLoginEntry.actionLogin(account, pwd);
		// The field is read twice: the null check must come before isShowing.
		AppHarness.until("role creation", () -> LobbyHarness.field(LobbyHarness.dlf(), "mCreatRole") != null
				&& LobbyHarness.<Dialog>field(LobbyHarness.dlf(), "mCreatRole").isShowing(), 20000);
		// The role dialog's create button, called directly.
		LobbyHarness.dlf().send_CreatRole_Req(1, nickname, "", "", 0, null);
		AppHarness.until("the lobby", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW
				&& nickname.equals(MainActivity.MySelfData.nickname), 20000);
		LobbyHarness.waitModeList();
		settle();
	}

	/** Waits until the lobby's bottom bar has come in and stands still. */
	public static void settle() {
		// last[0] holds the bar's previous y, last[1] how many readings in a row found it
		// unchanged.
		final int[] last = { -1, 0 };
		AppHarness.until("the lobby's bottom bar", () -> {
			int y = FunctionModule.questButton.getY();
			// A y at or beyond the screen's height means the bar has not come in yet, and the
			// count starts over.
			last[1] = y == last[0] && y < MainActivity.nGameHeight ? last[1] + 1 : 0;
			last[0] = y;
			// Five equal readings, 50 ms of looper time apart, count as standing still.
			return last[1] >= 5;
		}, 10000);
	}

	/** The lobby's bottom bar. */
	public static FunctionModule bar() {
		return MainActivity.mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule();
	}

	/** The shown view with the given text inside root, or null. */
	public static View find(View root, String text) {
		return AppHarness.find(root, text);
	}

	/** Clicks the shown view with the given text inside root. */
	public static void clickIn(View root, String text) {
		View v = AppHarness.find(root, text);
		assertTrue("no view shows " + text, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a canvas-drawn view draws (it is drawn once onto a canvas that keeps them). */
	public static java.util.List<String> texts(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		final java.util.List<String> out = new java.util.ArrayList<String>();
		android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				MainActivity.nGameWidth, MainActivity.nGameHeight, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				out.add(text);
				super.drawText(text, x, y, paint);
			}
		};
		view.draw(c);
		return out;
	}

	/** Runs the main looper for ms (wall clock), for what must not happen in that time. */
	public static void pass(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The extra 5000 ms keeps until from timing out before the time has passed.
		AppHarness.until("time to pass", () -> System.currentTimeMillis() > end, ms + 5000);
	}

	/** The dialog shown last, when it is of the given class and showing; else null. */
	public static <T extends Dialog> T shown(Class<T> c) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = LobbyHarness.lastDialog();
		// Null when the last dialog is of another class or has been dismissed.
		return c.isInstance(d) && d.isShowing() ? c.cast(d) : null;
	}

	/** Taps OK on the VerifyPrompt shown last. */
	public static void confirm() {
		com.bf.sgs.dialog.VerifyPrompt vp = shown(com.bf.sgs.dialog.VerifyPrompt.class);
		assertTrue("no prompt shown", vp != null);
		View pv = LobbyHarness.field(vp, "promptView");
		LobbyHarness.tap(pv, LobbyHarness.field(pv, "button_ok"));
	}
}
