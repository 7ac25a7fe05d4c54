package com.bf.sgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bf.sgs.hdexp.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the program as its launcher does and lets its threads and the main looper run. */
public final class AppHarness {
	private AppHarness() {
	}

	/** Starts MainActivity and waits until the GL table shows the start screen. */
	public static MainActivity start() {
		// setup takes the activity through create, start, resume and making it visible, as a
		// launch does.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		until("start screen", () -> GameTable.s_status == GameTable.GAME_STATUS_LOGIN, 30000);
		return c.get();
	}

	/** Clicks the shown view whose text is the given one, as a tap on it would. */
	public static void click(String text) {
		View v = find(MainActivity.mActivity.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, v != null);
		v.performClick();
		// Runs the tasks the click posted before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View v, String text) {
		// A hidden view is skipped along with everything inside it; the search is depth first and
		// the first match wins.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// contentEquals also matches styled text, which is not a String.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	/** Runs the main looper (in steps of 50 ms of its clock) until the condition holds. */
	public static void until(String what, BooleanSupplier cond, long timeoutMs) {
		// The timeout is on the wall clock, while each step moves the looper's clock 50 ms; the 20
		// ms sleep gives the program's own threads time to run.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs what the change of state posted before returning to the caller.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
