package com.bf.sgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.Login_Entry;
import com.bf.sgs.view.Login_SelectArea;
import com.bf.sgs.view.SwitchView;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;

/**
 * The online screens outside the game: starts the program against the stand-ins (OnlineHarness)
 * after clearing what an earlier test in this JVM left in static fields (the area list of an
 * earlier server, the login dialogs of an earlier activity, its render thread), and taps the
 * program's canvas-drawn buttons.
 */
public final class LobbyHarness {
	private LobbyHarness() {
	}

	public static MainActivity start() throws Exception {
		// an earlier activity's render thread still drives the static GameTable.s_status
		MainActivity old = MainActivity.mActivity;
		if (old != null && old.game != null && old.game.getParent() != null)
			((ViewGroup) old.game.getParent()).removeView(old.game);
		MainActivity.m_AreaInfo = null;
		Login_SelectArea.area_str = null;
		DKUtils.LOGIN_FLAGE = 0;
		DKUtils.mBFBindDlg = null;
		DKUtils.mBFBindInputDlg = null;
		Login.bIsTouristLogin = false;
		Def.isSingleGame = false;
		Def.isAutoLogin = false;
		MainActivity.HasLoginFlag = false;
		if (Login_Entry.logintime != null)
			Login_Entry.logintime.cancel();
		Login_Entry.logintime = null;
		return OnlineHarness.start();
	}

	public static void stop() {
		MainActivity a = MainActivity.mActivity;
		if (a != null && MainActivity.mSwitchView != null)
			MainActivity.mSwitchView.msgframe.StopService();
		OnlineHarness.stop();
		if (a != null && a.game != null && a.game.getParent() != null)
			((ViewGroup) a.game.getParent()).removeView(a.game);
	}

	/** Logs in as a guest and waits until the lobby shows its mode list. */
	public static void guestInLobby() {
		OnlineHarness.loginAsGuest();
		waitModeList();
	}

	/** Waits until the lobby shows its mode list (its entry animation over). */
	public static void waitModeList() {
		AppHarness.until("the lobby's mode list", () -> GameTable.s_status == 13
				&& (Integer) field(MainActivity.mActivity.mGameTable.newLobbyInstance, "currentGameState") == 0, 20000);
	}

	/** Waits out the request guard (DealLogicFrame.checkDoubleClick) a tap before left, as a user's pause would. */
	public static void settle() {
		AppHarness.until("the request guard", () -> !dlf().bClick, 5000);
	}

	/** The text of the last tip (DealLogicFrame.ShowTip's toast). */
	public static String lastTip() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	public static DealLogicFrame dlf() {
		return MainActivity.mSwitchView.mDealLogicFrame;
	}

	public static SwitchView sv() {
		return MainActivity.mSwitchView;
	}

	/** Reads a field the screens keep to themselves (a dialog's view, a button). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + o.getClass());
	}

	/** Draws a canvas view once (its paint places its buttons). */
	public static void draw(View v) {
		int w = Math.max(1, v.getWidth() > 0 ? v.getWidth() : MainActivity.nGameWidth);
		int h = Math.max(1, v.getHeight() > 0 ? v.getHeight() : MainActivity.nGameHeight);
		v.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
	}

	/** A tap (down, up) at x, y on the view. */
	public static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		v.onTouchEvent(down);
		v.onTouchEvent(up);
		down.recycle();
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the middle of a button drawn on a canvas view (drawing the view first). */
	public static void tap(View v, ButtonFrame b) {
		draw(v);
		assertTrue("button not shown", b != null && b.getVisible() && b.getWidth() > 0);
		tap(v, b.getPos_x() + b.getWidth() / 2, b.getPos_y() + b.getHeight() / 2);
	}

	/** Taps the middle of a module of the GL screen (lobby, table), as a touch on the GL view. */
	public static void tapGL(BaseModule m) {
		tap(MainActivity.mActivity.game, m.getX() + m.getWidth() / 2, m.getY() + m.getHeight() / 2);
	}

	/** The dialog shown last (Robolectric keeps it). */
	public static Dialog lastDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
