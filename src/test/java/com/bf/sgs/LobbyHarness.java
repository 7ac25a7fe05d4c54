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
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.Login_Entry;
import com.bf.sgs.view.Login_SelectArea;
import com.bf.sgs.view.SwitchView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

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
		// and the tweens it left on the static manager, which the next render thread would run on:
		// an earlier game's result animation ends by setting GameTable.s_status to the result screen
		DealLogicFrame.tweenManager.killAll();
		// The statics are reset to how a fresh process leaves them, so each test starts from the
		// login screen.
		MainActivity.m_AreaInfo = null;
		Login_SelectArea.area_str = null;
		DKUtils.LOGIN_FLAGE = 0;
		DKUtils.mBFBindDlg = null;
		DKUtils.mBFBindInputDlg = null;
		Login.bIsTouristLogin = false;
		Def.isSingleGame = false;
		Def.isAutoLogin = true; // as a process start has it
		MainActivity.HasLoginFlag = false;
		MainActivity.enterNum = 0; // a change of table leaves its page request counted
		// The earlier login timer is cancelled so it cannot fire into this test.
		if (Login_Entry.logintime != null)
			Login_Entry.logintime.cancel();
		Login_Entry.logintime = null;
		return OnlineHarness.start();
	}

	/** Keeps in the settings, before the start, an area whose server is gone; returns its port. */
	public static int saveDeadArea() throws IOException {
		// Port 0 gives a free port. Once the socket is closed nothing listens there, and a
		// connection to the saved area is refused.
		java.net.ServerSocket gone = new java.net.ServerSocket(0);
		int port = gone.getLocalPort();
		gone.close();
		// commit writes the settings at once, before the start reads them.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("area_str", "旧区").putString("AreaName", "旧区").putString("IP", "127.0.0.1")
				.putString("PORT", String.valueOf(port)).putString("GAMEVRESION", "10087")
				.putString("selectAreaID", "7").putString("bhaveAct", "false").commit();
		return port;
	}

	public static void stop() {
		MainActivity a = MainActivity.mActivity;
		// The message service is stopped only if a switch view was made.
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
		// The search walks up from the object's own class, so a field redeclared in a subclass is
		// the one read. The test fails if no class declares the name.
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
		// Before layout the game's size is used. The floor of 1 keeps createBitmap from getting a
		// zero width or height.
		int w = Math.max(1, v.getWidth() > 0 ? v.getWidth() : MainActivity.nGameWidth);
		int h = Math.max(1, v.getHeight() > 0 ? v.getHeight() : MainActivity.nGameHeight);
		v.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
	}

	/** A tap (down, up) at x, y on the view. */
	public static void tap(View v, int x, int y) {
		// Both events share one down time, with the up coming 50 ms later. Idling the main looper
		// runs what the touch posted before the tap returns.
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
		// A button is drawn only after its view's paint has placed it, so an invisible or
		// zero-width button fails here rather than missing the tap.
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

	/**
	 * Another player on the game-server stand-in: a plain socket speaking the client's frames,
	 * logged in with an account and a role; it keeps every packet it gets.
	 */
	public static final class OtherPlayer {
		final Socket socket;
		/**
		 * The reader thread adds to this list, so every access holds its lock.
		 */
		public final List<Object[]> got = new ArrayList<Object[]>(); // {Integer cmd, byte[] body}

		public OtherPlayer(String account, String nickname) throws IOException {
			socket = new Socket("127.0.0.1", OnlineHarness.server.getPort());
			// The thread is a daemon so it never keeps the JVM alive. A null frame or a closed
			// socket ends it. cmd[0] receives each frame's command.
			Thread t = new Thread(() -> {
				try {
					int[] cmd = new int[1];
					byte[] body;
					while ((body = MsgFrame.readFrame(socket.getInputStream(), cmd)) != null)
						synchronized (got) {
							got.add(new Object[] { cmd[0], body });
						}
				} catch (IOException e) {
					// closed
				}
			}, "OtherPlayer");
			t.setDaemon(true);
			t.start();
			// The account and the password take 48-byte fields, followed by the version.
			byte[] login = new byte[171];
			int pos = zym.insertStringToPack(account, 48, login, 0);
			pos = zym.insertStringToPack("pw", 48, login, pos);
			zym.insertShortToPack(Def.GAMEVRESION, login, pos);
			send(20201, login);
			// Login has to be answered before the role is sent, and the role before the
			// constructor returns.
			waitFor(20202);
			byte[] role = new byte[76];
			role[0] = 1;
			// The nickname takes a 40-byte field at offset 3.
			zym.insertStringToPack(nickname, 40, role, 3);
			send(20301, role);
			waitFor(20208);
		}

		public void send(int cmd, byte[] body) throws IOException {
			socket.getOutputStream().write(MsgFrame.encodeFrame(body, cmd));
			socket.getOutputStream().flush();
		}

		/** The bodies of the packets of this command got so far. */
		public List<byte[]> bodies(int cmd) {
			// The copy is made under the lock, so callers iterate without holding it.
			List<byte[]> out = new ArrayList<byte[]>();
			synchronized (got) {
				for (Object[] g : got)
					if ((Integer) g[0] == cmd)
						out.add((byte[]) g[1]);
			}
			return out;
		}

		public byte[] waitFor(int cmd) {
			// This returns the last body of that command, which may be one that came before the
			// call.
			AppHarness.until("packet " + cmd, () -> !bodies(cmd).isEmpty(), 5000);
			List<byte[]> b = bodies(cmd);
			return b.get(b.size() - 1);
		}

		/** A private chat line to a player (the layout of ui.Chat). */
		public void say(String to, String text) throws IOException {
			// The layout is 4 + 2 + 4 + 4 + 40 = 54 bytes of header, then the UTF-8 text. The
			// length is in bytes, not chars.
			byte[] t = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			byte[] p = new byte[54 + t.length];
			int pos = zym.insertIntToPack(1, p, 0);
			pos = zym.insertShortToPack((short) t.length, p, pos);
			pos = zym.insertIntToPack(0, p, pos);
			pos = zym.insertIntToPack(0, p, pos);
			pos = zym.insertStringToPack(to, 40, p, pos);
			System.arraycopy(t, 0, p, pos, t.length);
			send(20611, p);
		}

		public void close() {
			// Closing the socket also ends the reader thread through its IOException.
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
