/*
 * Keeps the pre-game table room in step with the server and draws it with OpenGL. Packet handlers
 * from DealLogicFrame write seat data into the fixed seats array under its own monitor, along with
 * the master, requested-ready and count-down fields. paint reads the same state on every frame to
 * draw seats, card sets and the button bar. Touch handlers map a point to a text button, an image
 * button, a card box or a seat, and send requests back through DealLogicFrame. Dialogs, the invite
 * list and count-down expiry run through a Handler on the main looper. init must have made the GL
 * modules before touches are handled; paint calls it when bInited is still false.
 */
package com.bf.sgs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.dialog.DianJiang;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.TableSetting;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.module.CharacterModule;
import com.bf.sgs.module.StandardButton;
import com.bf.sgs.module.TextureModule;
import com.bf.sgs.zym;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import library.opengles.ImageInfo;

/**
 * The room a player sits in before a game (GameTable status 2, SwitchView TABLEINSIDEVIEW),
 * drawn by GameTable's renderer: the table's title and card sets (the master switches one with a
 * tap, toggleCardBox), the seats (name, level, VIP, master, ready, IP, closed, pointing a
 * general), and the buttons: back, change table, auto
 * ready, point general (DianJiang), invite (the online friends, Android rows laid over the GL
 * view in the container of setInnerView), and ready / cancel or, for the master, start.
 * <p>
 * DealLogicFrame feeds it the table packets: seats 20508 (setTableInsideSeat), leaving 20509
 * (setLeaveTable), seat changes 20512 (dealTableSeatChange), seat states 20518
 * (doTableSeatState: byte count, then count x {byte seat, byte closed}), settings 20517
 * (doTableSetting), master 21202, ready 21204 / 21205, user infos 21405 (setTableState).
 * Touches come from GameTable on the UI thread, paint from the render thread; the seats are
 * guarded by their own lock, Android views and dialogs are handled on the main looper.
 */
public class TableInside {
	/**
	 * Fixes the length of seats and of both per-seat button arrays, and caps seatCount. Seats are
	 * laid out four per row, so eight seats make two rows.
	 */
	public static final int MAX_SEAT = 8;
	/** Seconds a player who is not master may stay without getting ready. */
	public static final int READY_TIME = 60;

	/** The player left the table for the shop: the leave reply must not enter the page again. */
	public static boolean isShopTable;
	/** The player is changing tables: after the leave and the page, a quick seat follows. */
	public static boolean changeTable;

	/**
	 * The running count-down timer, or null. doCountDown replaces it, and its task compares itself
	 * with this field, so a timer that has been replaced cancels itself on its next tick.
	 */
	public Timer mytime;
	public DianJiang dianjiang;
	/** Cards the point-general dialog can spend. */
	public int nDianjiangCardCount;
	/**
	 * Six slots; setShenjiangCardCount ignores any index outside 0..5.
	 */
	public int[] nShenjiangCardCount = new int[6];

	Context mContext;
	AbsoluteLayout innerView;
	boolean bIsMaster;
	/**
	 * The seat of the last occupied seat tapped for its details; clear resets it to -1.
	 */
	int nDesSeatId = -1;
	/**
	 * How many seats are drawn and hit-tested. It comes from the section's maximum user count,
	 * capped at MAX_SEAT, and falls back to MAX_SEAT when the section cannot be read.
	 */
	int seatCount = MAX_SEAT;
	/**
	 * Seconds left. The timer thread decrements it, and paint reads it to show the counter; 0
	 * hides the counter.
	 */
	int countDown;
	/**
	 * The ready state last asked of the server; setReady copies it to the player's own seat when
	 * the server confirms.
	 */
	boolean bReadyRequested;
	/**
	 * True from a change-table click until onChangeTableEntered runs. It blocks a second change,
	 * and while the static changeTable is false it makes paint post onChangeTableEntered on every
	 * frame.
	 */
	boolean bWaitChange;
	/**
	 * Persisted through ConfigAbout under the key AutoPrepare, so the choice outlasts the table.
	 */
	boolean bAutoPrepare;
	TableSetting mSetting;
	PromptDialog mPrompt;
	UserDetailInfo userdetail;

	/**
	 * The eight Seat objects are made once and never replaced, so the array itself doubles as the
	 * lock for their fields.
	 */
	final Seat[] seats = new Seat[MAX_SEAT];
	/**
	 * The invite rows. showFriendList rebuilds them on the main thread while paint iterates them
	 * on the render thread, so both sides lock this vector.
	 */
	final Vector<FriendListRow> friendRows = new Vector<FriendListRow>();
	ScrollView friendScroll;
	LinearLayout friendLayout;
	boolean bFriendListShown;

	// GL modules, made by init (on the GL thread or the main one); bInited is set once all are made
	volatile boolean bInited;
	/**
	 * These CharacterModules stay null until init; text() tolerates that.
	 */
	CharacterModule titleText, modeText, countText;
	StandardButton readyButton, cancelButton, startButton, dianjiangButton, inviteButton;
	RectButton backButton, changeButton, autoButton;
	TextureModule seatOn, seatOff, readyIcon, leaderIcon, forbidIcon, timeIcon, functionBg;
	/**
	 * Indexed by seat position. Only the master can see or touch them, and only on empty seats
	 * within seatCount: a closed seat shows its open button, an open seat its close button.
	 */
	StandardButton[] seatCloseButtons = new StandardButton[MAX_SEAT];
	StandardButton[] seatOpenButtons = new StandardButton[MAX_SEAT];

	/** One seat of the table. */
	class Seat {
		/**
		 * Server temp id. setTableInsideSeatIP matches IPs by it, and it moves with the player
		 * when he changes seats.
		 */
		int tempId;
		String name;
		int sex;
		/**
		 * closed does not depend on whether someone sits there. clearSeat leaves it alone;
		 * clearAll and a new occupant reset it.
		 */
		boolean master, ready, closed, dianjiang;
		String ip;
		UserBaseData ubd;
		CharacterModule nameText, infoText, ipText;

		/**
		 * Empty means no name at all. clearSeat sets the name to null, and a name of "" also
		 * counts as empty.
		 */
		boolean isEmpty() {
			return name == null || name.length() == 0;
		}

		/**
		 * Builds the second line under a name. Level and VIP come from ubd, the achievement name
		 * is added only for the player's own seat, and a marker follows while the player points a
		 * general. For example, level 12 with vip 0, not the player, not pointing gives "Lv12".
		 * With no ubd the line holds only the tags, possibly nothing.
		 */
		void setInfoText() {
			StringBuilder sb = new StringBuilder();
			if (ubd != null) {
				sb.append("Lv").append(ubd.level);
				if (ubd.vip > 0)
					sb.append("  VIP").append(ubd.vip);
			}
			if (isMe() && MainActivity.myUsingAchieve != null && MainActivity.myUsingAchieve.Name != null)
				sb.append("  ").append(MainActivity.myUsingAchieve.Name);
			if (dianjiang)
				sb.append("  点将中");
			text(infoText, sb.toString());
		}

		/**
		 * Identity is decided by nickname, not by tempId; the result is false while MySelfData is
		 * null.
		 */
		boolean isMe() {
			return name != null && MainActivity.MySelfData != null && name.equals(MainActivity.MySelfData.nickname);
		}
	}

	/** A text button drawn as a frame with its label. */
	abstract class RectButton {
		/**
		 * The rectangle is in game pixels. inside is inclusive at both edges, so a button w wide
		 * accepts w + 1 columns.
		 */
		int x, y, w, h;
		boolean down;
		CharacterModule label;

		RectButton(String text) {
			label = new CharacterModule(text);
		}

		void setRect(int x, int y, int w, int h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		boolean inside(int px, int py) {
			return px >= x && px <= x + w && py >= y && py <= y + h;
		}

		/**
		 * The fill colour depends on down. The label is re-centred on every draw because its text
		 * and width can change, as the auto-ready label does.
		 */
		void draw(GL10 gl) {
			zym.fillRect(gl, down ? 0xff6b5a2e : 0xff3d3522, x, y, w, h);
			label.setPos(x + (w - label.getWidth()) / 2, y + (h - label.getHeight()) / 2);
			label.drawIt();
		}

		/**
		 * doActionUp calls this only when the press started inside the rect and is released inside
		 * it.
		 */
		abstract void onClick();
	}

	/**
	 * Runs on the main looper so Android dialogs and views are touched only there. Message 1 shows
	 * the prompt (obj is the text, arg1 the frame flag, arg2 the type), 2 dismisses it, 3 toggles
	 * the invite list, 4 hides it, and 5 means the count-down expired.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// One PromptDialog is created lazily and reused for every later message 1.
				if (mPrompt == null)
					mPrompt = new PromptDialog(mContext);
				mPrompt.setValue((String) msg.obj, msg.arg1 == 1, msg.arg2);
				mPrompt.showDialog();
				break;
			case 2:
				if (mPrompt != null && mPrompt.isShowing())
					mPrompt.dismiss();
				break;
			case 3:
				if (bFriendListShown)
					hideFriendList();
				else
					showFriendList();
				break;
			case 4:
				hideFriendList();
				break;
			case 5:
				onCountDownOver();
				break;
			}
		}
	};

	/**
	 * Only the seats and the auto-ready choice are set up here; the GL modules are made later by
	 * init.
	 */
	public TableInside(Context context) {
		mContext = context;
		for (int i = 0; i < MAX_SEAT; i++)
			seats[i] = new Seat();
		// Only the exact string "true" turns auto ready on, so a missing key leaves it off.
		bAutoPrepare = "true".equals(ConfigAbout.Readconfig("AutoPrepare"));
	}

	/**
	 * The container the invite list is added to; showFriendList returns early while it is null.
	 */
	public void setInnerView(AbsoluteLayout container) {
		innerView = container;
	}

	/**
	 * Null-safe because packets can fill seats before init has made the text modules. init
	 * re-applies the stored values once the modules exist.
	 */
	static void text(CharacterModule m, String s) {
		if (m != null)
			m.setStrValue(s);
	}

	DealLogicFrame dlf() {
		return MainActivity.mSwitchView.mDealLogicFrame;
	}

	/**
	 * Returns -1 without own data, and seat(-1) gives null, so callers treat the player as not
	 * seated.
	 */
	int mySeat() {
		return MainActivity.MySelfData != null ? MainActivity.MySelfData.seatPos : -1;
	}

	/**
	 * Out-of-range positions give null. A byte seat id above 127 arrives negative and also gives
	 * null.
	 */
	Seat seat(int pos) {
		return pos >= 0 && pos < MAX_SEAT ? seats[pos] : null;
	}

	// ------------------------------------------------------------------ set-up

	/** Makes the GL modules (once) and reads the mode and section. */
	public synchronized void init() {
		if (!bInited) {
			int textSize = zym.xyToScaled(14);
			titleText = new CharacterModule("", textSize, 0xffd7d5a4, null);
			modeText = new CharacterModule("", zym.xyToScaled(12), 0xffafb265, null);
			countText = new CharacterModule("", textSize, 0xffffffff, null);
			seatOn = new TextureModule(ImageInfo.ID_table_inside_head_bg_on);
			seatOff = new TextureModule(ImageInfo.ID_table_inside_head_bg_off);
			readyIcon = new TextureModule(ImageInfo.ID_table_inside_ready);
			leaderIcon = new TextureModule(ImageInfo.ID_table_inside_leader);
			forbidIcon = new TextureModule(ImageInfo.ID_table_inside_forbidden);
			timeIcon = new TextureModule(ImageInfo.ID_table_inside_handout_time);
			functionBg = new TextureModule(ImageInfo.ID_table_inside_function_bg);
			for (int i = 0; i < MAX_SEAT; i++) {
				Seat s = seats[i];
				s.nameText = new CharacterModule("", zym.xyToScaled(12), 0xffffffff, null);
				s.infoText = new CharacterModule("", zym.xyToScaled(10), 0xffd7d5a4, null);
				s.ipText = new CharacterModule("", zym.xyToScaled(10), 0xff958f7f, null);
				// Applies seat values that arrived before the modules existed.
				text(s.nameText, s.name);
				s.setInfoText();
				text(s.ipText, s.ip);
				// Copied into a final local so each anonymous button sends its own seat index.
				final int pos = i;
				seatCloseButtons[i] = new StandardButton(ImageInfo.ID_table_inside_button_pos_close_1,
						ImageInfo.ID_table_inside_button_pos_close_2, -1) {
					@Override
					protected void onKeyUpEvent() {
						// Every image button here resets its pressed look with setState(0) before
						// acting.
						setState(0);
						dlf().send_Operate_TableSeat_Req(DealLogicFrame.type_close_seat, (byte) pos);
					}
				};
				seatOpenButtons[i] = new StandardButton(ImageInfo.ID_table_inside_button_pos_open_1,
						ImageInfo.ID_table_inside_button_pos_open_2, -1) {
					@Override
					protected void onKeyUpEvent() {
						setState(0);
						dlf().send_Operate_TableSeat_Req(DealLogicFrame.type_open_seat, (byte) pos);
					}
				};
			}
			readyButton = new StandardButton(ImageInfo.ID_table_inside_button_ready_1,
					ImageInfo.ID_table_inside_button_ready_2, -1) {
				@Override
				protected void onKeyUpEvent() {
					setState(0);
					requestReady(true);
				}
			};
			cancelButton = new StandardButton(ImageInfo.ID_table_inside_button_cancel_1,
					ImageInfo.ID_table_inside_button_cancel_2, -1) {
				@Override
				protected void onKeyUpEvent() {
					setState(0);
					requestReady(false);
				}
			};
			startButton = new StandardButton(ImageInfo.ID_table_inside_button_start_1,
					ImageInfo.ID_table_inside_button_start_2, ImageInfo.ID_table_inside_button_start_3) {
				@Override
				protected void onKeyUpEvent() {
					setState(0);
					// The start request is sent only when canStart passes locally; otherwise only
					// a tip is shown.
					if (canStart()) {
						DealLogicFrame.playOutsideGameSound("bigbutton");
						dlf().send_Start_Game_Req();
					} else {
						dlf().ShowTip("还有玩家没有准备", 0);
					}
				}
			};
			dianjiangButton = new StandardButton(ImageInfo.ID_table_inside_button_dianjiang_1,
					ImageInfo.ID_table_inside_button_dianjiang_2, ImageInfo.ID_table_inside_button_dianjiang_3) {
				@Override
				protected void onKeyUpEvent() {
					setState(0);
					// Posted to the main looper, as every dialog in this class is.
					handler.post(new Runnable() {
						public void run() {
							showDianJiang();
						}
					});
				}
			};
			inviteButton = new StandardButton(ImageInfo.ID_table_inside_button_invite_1,
					ImageInfo.ID_table_inside_button_invite_2, -1) {
				@Override
				protected void onKeyUpEvent() {
					setState(0);
					// Message 3 toggles the list, so a second tap on invite hides it.
					handler.sendEmptyMessage(3);
				}
			};
			backButton = new RectButton("离开房间") {
				void onClick() {
					handler.post(new Runnable() {
						public void run() {
							// Only a confirmation dialog is opened here; this method sends no
							// leave request.
							new VerifyPrompt(mContext, 3, MainActivity.mActivity).showDialog("确定要离开房间吗？");
						}
					});
				}
			};
			changeButton = new RectButton("换桌") {
				void onClick() {
					changeTable();
				}
			};
			// Made with an empty label; paint sets its text on every frame from bAutoPrepare.
			autoButton = new RectButton("") {
				void onClick() {
					// The new value is saved at once. Turning it on asks to be ready now, as far
					// as AutoPrepare allows; turning it off does not cancel a ready already given.
					bAutoPrepare = !bAutoPrepare;
					ConfigAbout.WriteConfig("AutoPrepare", String.valueOf(bAutoPrepare));
					if (bAutoPrepare)
						AutoPrepare();
				}
			};
			// layout needs the image buttons' widths, so it runs after they are made. It also runs
			// before bInited is set, so touches never see unplaced buttons.
			layout();
			bInited = true;
		}
		setSectionInfo(true, true);
		changeMyAchieve();
	}

	/** Positions of the buttons; the seats are placed as they are drawn. */
	void layout() {
		// The bottom bar is 64 scaled pixels high. Text buttons are placed left to right from the
		// gap, and image buttons right to left from the right edge. For example, at scale 1 with
		// width 800, a ready width of 100 and a start width of 120, x becomes 790 - 120 = 670.
		// Invite then goes at 670 - its width - 10.
		int w = MainActivity.nGameWidth, h = MainActivity.nGameHeight;
		int barY = h - zym.xyToScaled(64);
		int bh = zym.xyToScaled(40);
		int gap = zym.xyToScaled(10);
		backButton.setRect(gap, barY + (zym.xyToScaled(64) - bh) / 2, zym.xyToScaled(90), bh);
		changeButton.setRect(backButton.x + backButton.w + gap, backButton.y, zym.xyToScaled(70), bh);
		autoButton.setRect(changeButton.x + changeButton.w + gap, backButton.y, zym.xyToScaled(100), bh);
		int x = w - gap;
		// Ready, cancel and start share one spot, and it is as wide as the wider of ready and
		// start.
		x -= Math.max(readyButton.getWidth(), startButton.getWidth());
		readyButton.setButtonPos(x, barY);
		cancelButton.setButtonPos(x, barY);
		startButton.setButtonPos(x, barY);
		x -= inviteButton.getWidth() + gap;
		inviteButton.setButtonPos(x, barY);
		x -= dianjiangButton.getWidth() + gap;
		dianjiangButton.setButtonPos(x, barY);
	}

	int seatCellW() {
		// 68% of the width split into four columns; for a width of 800 that gives 544 / 4 = 136.
		return (int) (MainActivity.nGameWidth * 0.68f) / 4;
	}

	int seatCellH() {
		return zym.xyToScaled(160);
	}

	int seatX(int pos) {
		// pos % 4 is the column and pos / 4 the row. Seat 5 at scale 1 with width 800 lands at x =
		// 10 + 136 = 146 and y = 60 + 160 = 220.
		return zym.xyToScaled(10) + (pos % 4) * seatCellW();
	}

	int seatY(int pos) {
		return zym.xyToScaled(60) + (pos / 4) * seatCellH();
	}

	/** Rebuilds the title from the current mode and section, and the seat count of the section. */
	public void setSectionInfo(boolean modeChanged, boolean sectionChanged) {
		// Without mode info nothing is updated and seatCount keeps its value.
		if (MainActivity.m_CurrentInModeInfo == null)
			return;
		if (sectionChanged) {
			// The section lookup can throw when the index is out of range, which resets seatCount
			// to MAX_SEAT. A section maximum of 6 gives seatCount 6, so seats 6 and 7 are neither
			// drawn nor tappable.
			try {
				SgsSectionInfo si = MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(MainActivity.nSectionPos_InArray);
				if (si != null && si.nTableUserCntMax > 0)
					seatCount = Math.min(MAX_SEAT, si.nTableUserCntMax);
			} catch (Exception e) {
				seatCount = MAX_SEAT;
			}
		}
		// A non-empty ModeName wins over the mode info's model name.
		String mode = MainActivity.ModeName != null && MainActivity.ModeName.length() > 0 ? MainActivity.ModeName
				: MainActivity.m_CurrentInModeInfo.sModelName;
		String section = MainActivity.SectionName != null ? MainActivity.SectionName : "";
		text(modeText, (mode != null ? mode : "") + " " + section);
	}

	/** The table's settings (20517); they are the ones DealLogicFrame sends changes from. */
	public void doTableSetting(boolean isFirst, TableSetting ts) {
		// The same object is stored here and in DealLogicFrame, so both see later edits of it.
		mSetting = ts;
		dlf().mTableSetting = ts;
		String name = ts.tbl_new_name != null ? ts.tbl_new_name : "";
		// The title holds the table id and name, with a marker added only when the password is
		// non-empty.
		text(titleText, "房间 " + ts.tbl_id + "  " + name + (ts.tbl_new_pw != null && ts.tbl_new_pw.length() > 0 ? "  (密)" : ""));
		// The first settings of a table keep the ready states; any later settings reset them
		// through setSeat.
		if (!isFirst)
			setSeat();
	}

	/** After a change of the table's rules everyone gets ready again. */
	public void setSeat() {
		synchronized (seats) {
			for (Seat s : seats) {
				// The master keeps his ready flag; every other seat loses it.
				if (!s.master)
					s.ready = false;
			}
		}
		bReadyRequested = false;
		// After the reset, auto ready asks again, and the count-down restarts; doCountDown returns
		// at once for the master.
		AutoPrepare();
		doCountDown();
	}

	// ------------------------------------------------------------------ seats

	public void setTableInsideSeat(int tempid, String name, byte sexid, byte seatpos, boolean ismaster, boolean isprepare) {
		Seat s = seat(seatpos);
		if (s == null)
			return;
		boolean newUser;
		synchronized (seats) {
			// newUser is true when the name differs. The same name keeps ubd, ip and the pointing
			// flag, so a refresh of a known player keeps his infos. closed is cleared because
			// someone now sits there.
			newUser = s.name == null || !s.name.equals(name);
			s.tempId = tempid;
			s.name = name;
			s.sex = sexid;
			s.master = ismaster;
			s.ready = isprepare;
			s.closed = false;
			if (newUser) {
				s.ubd = null;
				s.ip = null;
				s.dianjiang = false;
			}
			text(s.nameText, name);
			text(s.ipText, s.ip);
			s.setInfoText();
		}
		// For the player's own seat the server values set seatPos, the master flag and the
		// requested ready. For a new other player with a non-empty name, his user infos are
		// requested.
		if (s.isMe()) {
			MainActivity.MySelfData.seatPos = seatpos;
			bIsMaster = ismaster;
			bReadyRequested = isprepare;
		} else if (newUser && name != null && name.length() > 0) {
			dlf().send_Userbaseinfo_Req(name);
		}
	}

	public void setTableInsideSeatIP(String ip, int tempid) {
		synchronized (seats) {
			for (Seat s : seats) {
				// Matched by tempId over every occupied seat; an id that matches no seat is
				// dropped.
				if (!s.isEmpty() && s.tempId == tempid) {
					s.ip = ip;
					text(s.ipText, ip);
				}
			}
		}
	}

	/** The user infos of a player at the table (21405). */
	public void setTableState(UserBaseData ubd) {
		if (ubd == null || ubd.nickname == null)
			return;
		synchronized (seats) {
			for (Seat s : seats) {
				// Matched by nickname. Infos for someone not seated here change nothing.
				if (ubd.nickname.equals(s.name)) {
					s.ubd = ubd;
					s.setInfoText();
				}
			}
		}
	}

	public void setUserVIP(String username) {
		synchronized (seats) {
			for (Seat s : seats) {
				// Sets the matching player's vip to 0 and rebuilds his line, which then drops the
				// VIP part because that part needs vip > 0.
				if (username != null && username.equals(s.name) && s.ubd != null) {
					s.ubd.vip = 0;
					s.setInfoText();
				}
			}
		}
	}

	public void changeMyAchieve() {
		synchronized (seats) {
			for (Seat s : seats) {
				// Rebuilds the player's own info line so a change of MainActivity.myUsingAchieve
				// shows up.
				if (s.isMe())
					s.setInfoText();
			}
		}
	}

	public void setDianJiangOrNot(String name, boolean b) {
		synchronized (seats) {
			for (Seat s : seats) {
				if (name != null && name.equals(s.name)) {
					s.dianjiang = b;
					s.setInfoText();
				}
			}
		}
	}

	/**
	 * At most one seat ends up master; a seatPos outside 0..7 clears the flag everywhere. A player
	 * who becomes master stops his count-down, since a master has no ready to give.
	 */
	public void setMaster(int seatPos) {
		synchronized (seats) {
			for (int i = 0; i < MAX_SEAT; i++)
				seats[i].master = i == seatPos;
		}
		bIsMaster = seatPos == mySeat();
		if (bIsMaster) {
			stopCountDown();
			dlf().ShowTip("您成为了房主", 0);
		}
	}

	/** The server accepted the ready or cancel asked for (21204). */
	public void setReady() {
		// The reply carries no value here, so the seat takes the last requested state. Ready stops
		// the count-down; a confirmed cancel starts it again.
		Seat s = seat(mySeat());
		if (s != null)
			s.ready = bReadyRequested;
		if (bReadyRequested)
			stopCountDown();
		else
			doCountDown();
	}

	public void setSeatState(byte seatid, boolean ready) {
		Seat s = seat(seatid);
		if (s == null)
			return;
		// For other seats only ready changes. For the player's own seat the requested state
		// follows the server, but a false here does not restart the count-down.
		s.ready = ready;
		if (s.isMe()) {
			bReadyRequested = ready;
			if (ready)
				stopCountDown();
		}
	}

	/** Seat states (20518): byte count, then per seat a byte seat id and a byte, 1 if closed. */
	public void doTableSeatState(byte[] pack) {
		// Reads a count, then (seat, closed) byte pairs; any non-zero closed byte means closed.
		// The loop stops when fewer than two bytes remain, so only complete pairs are read. For
		// example, {2, 3, 1, 5, 0} closes seat 3 and opens seat 5.
		int pos = 0;
		int count = pack[pos++] & 0xff;
		synchronized (seats) {
			for (int i = 0; i < count && pos + 1 < pack.length; i++) {
				int id = pack[pos++] & 0xff;
				boolean closed = pack[pos++] != 0;
				Seat s = seat(id);
				if (s != null)
					s.closed = closed;
			}
		}
	}

	/**
	 * A seat changed (20512): close or open seat des, a player (user) moved from src to des or sat
	 * down at des, or was kicked from des.
	 */
	public void dealTableSeatChange(int oper, String user, byte des_seatid, byte src_seatid) {
		// Either id can be out of range and give null; each case checks the seat it uses.
		Seat d = seat(des_seatid);
		Seat s = seat(src_seatid);
		switch (oper) {
		case DealLogicFrame.type_close_seat:
			if (d != null)
				d.closed = true;
			break;
		case DealLogicFrame.type_open_seat:
			if (d != null)
				d.closed = false;
			break;
		case DealLogicFrame.type_sitdown:
			if (d == null)
				break;
			synchronized (seats) {
				// A move is recognised when the source seat holds the same user. His identity and
				// infos are copied and the source is cleared. Otherwise he is new: his data is
				// reset and his infos are requested unless he is the player himself.
				if (s != null && user != null && user.equals(s.name)) {
					d.tempId = s.tempId;
					d.sex = s.sex;
					d.master = s.master;
					d.ip = s.ip;
					d.ubd = s.ubd;
					d.dianjiang = s.dianjiang;
					clearSeat(s);
				} else {
					d.ubd = null;
					d.ip = null;
					d.master = false;
					d.dianjiang = false;
					if (user != null && !user.equals(MainActivity.MySelfData.nickname))
						dlf().send_Userbaseinfo_Req(user);
				}
				d.name = user;
				// Sitting down or moving always leaves the seat not ready and open.
				d.ready = false;
				d.closed = false;
				text(d.nameText, user);
				text(d.ipText, d.ip);
				d.setInfoText();
			}
			// After the player's own move, seatPos follows him and auto ready asks again for the
			// new seat.
			if (d.isMe()) {
				MainActivity.MySelfData.seatPos = des_seatid;
				bReadyRequested = false;
				AutoPrepare();
			}
			break;
		case DealLogicFrame.type_kickedout_seat:
			if (d != null) {
				synchronized (seats) {
					// A kick empties the seat but keeps its closed flag.
					clearSeat(d);
				}
			}
			break;
		}
	}

	/**
	 * Leaves closed untouched. Callers that need an open seat, such as clearAll and a new
	 * occupant, reset it themselves.
	 */
	void clearSeat(Seat s) {
		s.tempId = 0;
		s.name = null;
		s.master = s.ready = s.dianjiang = false;
		s.ip = null;
		s.ubd = null;
		text(s.nameText, "");
		text(s.infoText, "");
		text(s.ipText, "");
	}

	/** A player left the table (20509); when this player was kicked, back to the lobby. */
	public void setLeaveTable(int leave_why, int tempid, byte seatpos, int reqkickuserid) {
		// The player is recognised either by the seat's name or by a non-zero tempid equal to his
		// own. The second test covers a seat that no longer holds his name.
		Seat s = seat(seatpos);
		boolean me = (s != null && s.isMe())
				|| (MainActivity.MySelfData != null && tempid == MainActivity.MySelfData.nickname_usertempid && tempid != 0);
		if (s != null) {
			synchronized (seats) {
				clearSeat(s);
			}
		}
		// a leave the player asked for goes on with its own reply (20506); a kick does not
		if (me && reqkickuserid != 0 && MainActivity.mSwitchView.currentView == SwitchView.TABLEINSIDEVIEW) {
			// Only acts while this view is on screen; in any other view the seat is just cleared.
			dlf().ShowTip("您被请出了房间", 0);
			backToLobby(true);
		}
	}

	public int getnDesSeatId() {
		return nDesSeatId;
	}

	public boolean isbIsMaster() {
		return bIsMaster;
	}

	public void setbIsMaster(boolean b) {
		bIsMaster = b;
	}

	boolean canStart() {
		// Any occupied seat that is neither master nor ready fails the check at once. Otherwise
		// the count of occupied seats must reach the section's minimum, which is 2 by default or
		// when the lookup throws. For example, a master and two ready players with a minimum of 4
		// cannot start.
		int count = 0;
		synchronized (seats) {
			for (int i = 0; i < MAX_SEAT; i++) {
				Seat s = seats[i];
				if (s.isEmpty())
					continue;
				count++;
				if (!s.master && !s.ready)
					return false;
			}
		}
		int min = 2;
		try {
			SgsSectionInfo si = MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(MainActivity.nSectionPos_InArray);
			if (si != null && si.nTableUserCntMin > 0)
				min = si.nTableUserCntMin;
		} catch (Exception e) {
		}
		return count >= min;
	}

	// ------------------------------------------------------------------ ready, count down

	void requestReady(boolean ready) {
		// The wish is recorded before sending; setReady applies it when the server confirms.
		bReadyRequested = ready;
		dlf().send_Ready_Req(ready ? 1 : 0);
	}

	/** Gets ready by itself when the player chose so and is not the master. */
	public void AutoPrepare() {
		// Skipped for the master, with auto ready off, or when the player's seat is already ready.
		if (bIsMaster || !bAutoPrepare)
			return;
		Seat s = seat(mySeat());
		if (s != null && s.ready)
			return;
		requestReady(true);
	}

	/** Counts READY_TIME seconds for a player who is not ready; then he leaves the table. */
	public void doCountDown() {
		// Any previous timer is stopped first, so at most one count-down runs; for the master this
		// leaves none.
		stopCountDown();
		if (bIsMaster)
			return;
		countDown = READY_TIME;
		// A daemon Timer does not keep the JVM alive. The first tick comes after 1 s and then one
		// each second, so 60 ticks post message 5 after about 60 s.
		final Timer t = new Timer(true);
		mytime = t;
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				// A timer replaced by doCountDown or cleared by stopCountDown stops here without
				// touching countDown.
				if (mytime != t) {
					t.cancel();
					return;
				}
				countDown--;
				if (countDown <= 0) {
					t.cancel();
					// Expiry is handed to the main looper as message 5.
					handler.sendEmptyMessage(5);
				}
			}
		}, 1000, 1000);
	}

	void stopCountDown() {
		if (mytime != null)
			mytime.cancel();
		mytime = null;
		// countDown 0 also hides the counter in paint.
		countDown = 0;
	}

	void onCountDownOver() {
		mytime = null;
		// The conditions are checked again because a ready or a change of view may have come
		// between the last tick and this message.
		if (MainActivity.mSwitchView.currentView != SwitchView.TABLEINSIDEVIEW || bIsMaster)
			return;
		Seat s = seat(mySeat());
		if (s != null && s.ready)
			return;
		dlf().ShowTip("您长时间没有准备，已离开房间", 0);
		dlf().send_LeaveTable_Req(0, 1, 0, false);
	}

	// ------------------------------------------------------------------ leaving

	/** Back to the lobby: by asking for the page (its reply shows the lobby) or at once. */
	public void backToLobby(boolean requestPage) {
		// Seats and dialogs are cleared first. With requestPage the lobby is shown when the page
		// reply arrives; otherwise it is shown at once.
		clearAll(true);
		closeAllDialog();
		if (requestPage && MainActivity.m_CurrentInModeInfo != null) {
			// enterNum and NewLobby.isShow are reset before the page request goes out.
			MainActivity.enterNum = 0;
			NewLobby.isShow = false;
			dlf().send_EnterPage_Req(2, MainActivity.m_CurrentInModeInfo.getSection(),
					MainActivity.m_CurrentInModeInfo.getModel(), NewLobby.show_type);
		} else {
			MainActivity.mSwitchView.showLobbyScreen();
		}
	}

	/** Leaves the table for the shop (the caller opens the shop). */
	public void leaveTableInsideToShop(boolean b) {
		// The static flag is set before the leave request, so the leave reply can see it.
		isShopTable = b;
		stopCountDown();
		dlf().send_LeaveTable_Req(0, 1, 0, false);
		clearAll(true);
	}

	void changeTable() {
		// A second click while a change is pending does nothing. The prompt stays up until
		// onChangeTableEntered closes it.
		if (bWaitChange)
			return;
		changeTable = true;
		bWaitChange = true;
		stopCountDown();
		showDialog("正在为您更换桌子，请稍候", true, 1);
		dlf().send_LeaveTable_Req(0, 1, 0, false);
	}

	/**
	 * The change of table has entered the page again: take a seat at another table, once the
	 * page request's guard (DealLogicFrame.checkDoubleClick) is down; until then each frame asks
	 * again.
	 */
	void onChangeTableEntered() {
		if (dlf().bClick)
			return;
		// bWaitChange is cleared first, so posts queued by earlier frames find it false and do
		// nothing.
		bWaitChange = false;
		closeDialog();
		dlf().send_SitDown_Req(2, 0, "", 255);
	}

	// ------------------------------------------------------------------ clearing

	/** Empties the seats (resetTableSeat), the ready state, the count down and the invite list. */
	public void clearAll(boolean resetTableSeat) {
		// With resetTableSeat false the seats stay, but the count-down, the requested ready and
		// the invite list are still dropped.
		stopCountDown();
		bReadyRequested = false;
		if (resetTableSeat) {
			synchronized (seats) {
				for (Seat s : seats) {
					clearSeat(s);
					s.closed = false;
				}
			}
		}
		handler.sendEmptyMessage(4);
	}

	/** Forgets the table: seats, settings and master. */
	public void clear() {
		// Beyond clearAll, it also drops the settings, the master flag, the tapped seat, the title
		// and the invite rows.
		clearAll(true);
		bIsMaster = false;
		mSetting = null;
		nDesSeatId = -1;
		text(titleText, "");
		synchronized (friendRows) {
			friendRows.clear();
		}
	}

	/** Takes the Android views laid over the table off the screen. */
	public void removeInput() {
		// Sent as message 4 so the views are removed on the main thread.
		handler.sendEmptyMessage(4);
	}

	/** Drops the text textures; they are made again when drawn. */
	public void removeTextures() {
		// Before init there are no modules to drop. Only the text textures are removed here; the
		// image buttons keep theirs.
		if (!bInited)
			return;
		titleText.removeTexture();
		modeText.removeTexture();
		countText.removeTexture();
		backButton.label.removeTexture();
		changeButton.label.removeTexture();
		autoButton.label.removeTexture();
		synchronized (seats) {
			for (Seat s : seats) {
				s.nameText.removeTexture();
				s.infoText.removeTexture();
				s.ipText.removeTexture();
			}
		}
	}

	// ------------------------------------------------------------------ dialogs

	public void showDialog(String message, boolean bHasFrame, int type) {
		// Packs the prompt into message 1 for the main looper.
		Message m = Message.obtain();
		m.what = 1;
		m.obj = message;
		m.arg1 = bHasFrame ? 1 : 0;
		m.arg2 = type;
		handler.sendMessage(m);
	}

	public void closeDialog() {
		// Pending show messages are removed first, so a show queued earlier cannot appear after
		// this close.
		handler.removeMessages(1);
		handler.sendEmptyMessage(2);
	}

	public void closeAllDialog() {
		// The point-general and user-detail dialogs are closed on the main thread as well.
		closeDialog();
		handler.post(new Runnable() {
			public void run() {
				if (dianjiang != null)
					dianjiang.closeDialog();
				if (userdetail != null && userdetail.isShowing())
					userdetail.dismiss();
			}
		});
	}

	public UserDetailInfo getUserDetailInfo() {
		// Made lazily and reused for every tap on a seat.
		if (userdetail == null)
			userdetail = new UserDetailInfo(mContext, true);
		return userdetail;
	}

	void showDianJiang() {
		// The dialog is refused once DealLogicFrame records that a general was already pointed.
		if (dlf().bHasDianJiang) {
			dlf().ShowTip("您已经点过武将了", 0);
			return;
		}
		if (dianjiang == null)
			dianjiang = new DianJiang(mContext);
		dianjiang.showDialog();
	}

	public void setDianjiangButtonState(int state) {
		if (dianjiangButton != null)
			dianjiangButton.setState(state);
	}

	public void setDianjiangCardCount(int count) {
		// The count is mirrored into DealLogicFrame.
		nDianjiangCardCount = count;
		dlf().nDianjiangCard = count;
	}

	public void setShenjiangCardCount(int k, int count) {
		if (k >= 0 && k < nShenjiangCardCount.length)
			nShenjiangCardCount[k] = count;
	}

	public void showInviteRefuseDialog(int stateid, String friend_name) {
		String text = "玩家【" + friend_name + "】拒绝了您的邀请";
		// State 13 selects a different message; every other state uses the refusal text.
		if (stateid == 13)
			text = "玩家【" + friend_name + "】已在其他房间中";
		final String t = text;
		// Posted so the dialog is built on the main thread whichever thread calls this.
		handler.post(new Runnable() {
			public void run() {
				new PromptDialog(mContext, t, false, 1).showDialog();
			}
		});
	}

	// ------------------------------------------------------------------ invite list

	public FriendListRow getFriendListRow(String name) {
		// Looked up by friend nickname; a null name or no match gives null.
		synchronized (friendRows) {
			for (FriendListRow r : friendRows) {
				FriendInfo fi = r.getFriendInfo();
				if (fi != null && name != null && name.equals(fi.friend_nickname))
					return r;
			}
		}
		return null;
	}

	/** The online friends, laid over the right of the table (main thread). */
	void showFriendList() {
		// Without a container nothing is shown. Any earlier list is removed first, so repeated
		// shows do not stack.
		if (innerView == null)
			return;
		hideFriendList();
		friendScroll = new ScrollView(mContext);
		friendScroll.setBackgroundColor(0xd01e1a12);
		friendLayout = new LinearLayout(mContext);
		friendLayout.setOrientation(LinearLayout.VERTICAL);
		friendScroll.addView(friendLayout);
		Vector<FriendInfo> friends = dlf().MyFriendList;
		synchronized (friendRows) {
			friendRows.clear();
			if (friends != null) {
				for (FriendInfo fi : friends) {
					// Only friends with group_id 1 and friendstate 1 get a row.
					if (fi == null || fi.group_id != 1 || fi.friendstate != 1)
						continue;
					FriendListRow r = new FriendListRow(mContext, fi);
					friendRows.add(r);
					friendLayout.addView(r, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		}
		// With no matching friend, a single text line takes the place of the rows.
		if (friendRows.isEmpty()) {
			android.widget.TextView tv = new android.widget.TextView(mContext);
			tv.setText("没有在线的好友");
			tv.setTextColor(0xffd7d5a4);
			friendLayout.addView(tv);
		}
		// The panel takes 28% of the width at the right edge, below the title and above the bar.
		// At scale 1 with width 800 it is 224 wide at x = 566.
		int w = (int) (MainActivity.nGameWidth * 0.28f);
		int x = MainActivity.nGameWidth - w - zym.xyToScaled(10);
		int y = zym.xyToScaled(60);
		int h = MainActivity.nGameHeight - y - zym.xyToScaled(80);
		innerView.addView(friendScroll, new AbsoluteLayout.LayoutParams(w, h, x, y));
		bFriendListShown = true;
	}

	void hideFriendList() {
		// Detaches the list from whatever parent holds it, and can be called when nothing is
		// shown.
		if (friendScroll != null && friendScroll.getParent() != null)
			((ViewGroup) friendScroll.getParent()).removeView(friendScroll);
		friendScroll = null;
		friendLayout = null;
		bFriendListShown = false;
	}

	// ------------------------------------------------------------------ drawing

	public void paint(GL10 gl) {
		// Lazy init from the render thread on the first frame.
		if (!bInited)
			init();
		// While a change of table waits and changeTable is false, each frame posts another
		// attempt; onChangeTableEntered keeps returning until DealLogicFrame.bClick is down.
		if (bWaitChange && !changeTable)
			handler.post(new Runnable() {
				public void run() {
					if (bWaitChange)
						onChangeTableEntered();
				}
			});
		int w = MainActivity.nGameWidth, h = MainActivity.nGameHeight;
		zym.fillRect(gl, 0xff2a2418, 0, 0, w, h);
		int barH = zym.xyToScaled(64);
		functionBg.setPos(0, h - barH);
		functionBg.drawItBySize(w, barH);

		titleText.setPos(zym.xyToScaled(10), zym.xyToScaled(10));
		titleText.drawIt();
		modeText.setPos(zym.xyToScaled(10), zym.xyToScaled(10) + titleText.getHeight());
		modeText.drawIt();
		drawCardBoxes();

		// Drawn under the seats lock so a packet cannot change a seat halfway through drawing;
		// only the first seatCount seats are drawn.
		synchronized (seats) {
			for (int i = 0; i < seatCount; i++)
				drawSeat(i);
		}

		backButton.draw(gl);
		changeButton.draw(gl);
		text(autoButton.label, bAutoPrepare ? "自动准备：开" : "自动准备：关");
		autoButton.draw(gl);
		// State 2 disables the button while a general is already pointed. It is put back to 0 only
		// from 2, so other states are left alone.
		if (dlf().bHasDianJiang)
			dianjiangButton.setState(2);
		else if (dianjiangButton.getState() == 2)
			dianjiangButton.setState(0);
		dianjiangButton.drawIt();
		inviteButton.drawIt();
		// The master sees start; anyone else sees cancel when his seat is ready, and ready
		// otherwise.
		if (bIsMaster) {
			// Start stays disabled until canStart passes; the check runs on every frame.
			if (!canStart())
				startButton.setState(2);
			else if (startButton.getState() == 2)
				startButton.setState(0);
			startButton.drawIt();
		} else {
			Seat me = seat(mySeat());
			if (me != null && me.ready)
				cancelButton.drawIt();
			else
				readyButton.drawIt();
		}

		// The counter sits left of the ready spot and shows only while a timer runs and seconds
		// remain.
		if (mytime != null && countDown > 0) {
			int x = readyButton.getX() - zym.xyToScaled(60);
			int y = readyButton.getY() - timeIcon.getHeight() - zym.xyToScaled(6);
			timeIcon.setPos(x, y);
			timeIcon.drawIt();
			text(countText, String.valueOf(countDown));
			countText.setPos(x + timeIcon.getWidth() + zym.xyToScaled(4), y);
			countText.drawIt();
		}

		// A friend row is repainted only when its state changed.
		synchronized (friendRows) {
			for (FriendListRow r : friendRows) {
				if (r.stateChanged())
					r.postInvalidate();
			}
		}
	}

	/**
	 * Each row holds a flag bit of m_new_ExType, the lit image and the unlit image. The row order
	 * fixes the left-to-right order in drawCardBoxes and the hit order in toggleCardBox.
	 */
	static final int[][] CARD_BOXES = {
		{ DealLogicFrame.TB_EX_EX, ImageInfo.ID_table_inside_cardbox_ex_1, ImageInfo.ID_table_inside_cardbox_ex_2 },
		{ DealLogicFrame.TB_EX_FENG, ImageInfo.ID_table_inside_cardbox_wind_1, ImageInfo.ID_table_inside_cardbox_wind_2 },
		{ DealLogicFrame.TB_EX_HUO, ImageInfo.ID_table_inside_cardbox_fire_1, ImageInfo.ID_table_inside_cardbox_fire_2 },
		{ DealLogicFrame.TB_EX_LIN, ImageInfo.ID_table_inside_cardbox_forest_1, ImageInfo.ID_table_inside_cardbox_forest_2 },
		{ DealLogicFrame.TB_EX_SHAN, ImageInfo.ID_table_inside_cardbox_hill_1, ImageInfo.ID_table_inside_cardbox_hill_2 },
		{ DealLogicFrame.TB_EX_SHEN, ImageInfo.ID_table_inside_cardbox_god_1, ImageInfo.ID_table_inside_cardbox_god_2 },
		{ DealLogicFrame.TB_EX_JUN, ImageInfo.ID_table_inside_cardbox_war_1, ImageInfo.ID_table_inside_cardbox_war_2 },
	};

	/** The card sets of the table: lit when the settings have them. */
	void drawCardBoxes() {
		// Without settings, ex is 0 and every set is drawn unlit. The normal box comes first, and
		// each next box starts 2 scaled pixels after the previous one.
		int ex = mSetting != null ? mSetting.m_new_ExType : 0;
		int x = (int) (MainActivity.nGameWidth * 0.70f);
		int y = zym.xyToScaled(10);
		zym.drawImage(ImageInfo.ID_table_inside_cardbox_normal_1, x, y);
		x += zym.getWidth(ImageInfo.ID_table_inside_cardbox_normal_1) + zym.xyToScaled(2);
		for (int[] box : CARD_BOXES) {
			// A set is lit when its bit is set in ex.
			int id = (ex & box[0]) != 0 ? box[1] : box[2];
			zym.drawImage(id, x, y);
			x += zym.getWidth(id) + zym.xyToScaled(2);
		}
	}

	/**
	 * The master takes a card set in or out with a tap on its box: the settings go to the server
	 * with that set switched (20515); the answer is 20516, the new settings come in 20517.
	 */
	boolean toggleCardBox(int x, int y) {
		// Works only for the master with settings, and only inside the band of box rows. It walks
		// the same x positions as drawCardBoxes, with widths from the image currently shown. If a
		// set's bit is on, the first XOR clears it for the request, and the second XOR puts it
		// back.
		int y0 = zym.xyToScaled(10);
		TableSetting ts = mSetting;
		if (!bIsMaster || ts == null || y < y0 || y >= y0 + zym.getHeight(ImageInfo.ID_table_inside_cardbox_normal_1))
			return false;
		int bx = (int) (MainActivity.nGameWidth * 0.70f) + zym.getWidth(ImageInfo.ID_table_inside_cardbox_normal_1) + zym.xyToScaled(2);
		for (int[] box : CARD_BOXES) {
			int w = zym.getWidth((ts.m_new_ExType & box[0]) != 0 ? box[1] : box[2]);
			if (x >= bx && x < bx + w) {
				ts.m_new_ExType ^= box[0];
				dlf().send_Master_Modify_Tablesetting_Req(ts, ts.tbl_new_name, ts.tbl_new_pw);
				ts.m_new_ExType ^= box[0]; // shown as it is until 20517 brings the change
				return true;
			}
			bx += w + zym.xyToScaled(2);
		}
		return false;
	}

	/**
	 * The head is at least 90 scaled pixels high. A closed icon is centred on it. Name, info and
	 * IP lines stack below for an occupied seat. The master icon sits top-left, while the ready
	 * icon sits bottom-right and only for a seat that is not master.
	 */
	void drawSeat(int i) {
		Seat s = seats[i];
		int cx = seatX(i), cy = seatY(i);
		int cw = seatCellW();
		TextureModule bg = s.isEmpty() ? seatOff : seatOn;
		int bx = cx + (cw - bg.getWidth()) / 2;
		bg.setPos(bx, cy);
		bg.drawIt();
		int headH = Math.max(bg.getHeight(), zym.xyToScaled(90));
		if (s.closed) {
			forbidIcon.setPos(cx + (cw - forbidIcon.getWidth()) / 2, cy + (headH - forbidIcon.getHeight()) / 2);
			forbidIcon.drawIt();
		}
		if (!s.isEmpty()) {
			int ty = cy + headH + zym.xyToScaled(2);
			s.nameText.setPos(cx + (cw - s.nameText.getWidth()) / 2, ty);
			s.nameText.drawIt();
			ty += s.nameText.getHeight();
			s.infoText.setPos(cx + (cw - s.infoText.getWidth()) / 2, ty);
			s.infoText.drawIt();
			ty += s.infoText.getHeight();
			if (s.ip != null) {
				s.ipText.setPos(cx + (cw - s.ipText.getWidth()) / 2, ty);
				s.ipText.drawIt();
			}
			if (s.master) {
				leaderIcon.setPos(bx, cy);
				leaderIcon.drawIt();
			} else if (s.ready) {
				readyIcon.setPos(bx + bg.getWidth() - readyIcon.getWidth(), cy + headH - readyIcon.getHeight());
				readyIcon.drawIt();
			}
		} else if (bIsMaster) {
			// An empty seat shows the master a button that reverses its state: open for a closed
			// seat, close for an open one.
			StandardButton b = s.closed ? seatOpenButtons[i] : seatCloseButtons[i];
			b.setButtonPos(cx + (cw - b.getWidth()) / 2, cy + headH + zym.xyToScaled(4));
			b.drawIt();
		}
	}

	// ------------------------------------------------------------------ touches

	int seatAt(int x, int y) {
		for (int i = 0; i < seatCount; i++) {
			// The hit area is the cell width by 100 scaled pixels, the upper part of the 160-pixel
			// cell; -1 means no seat.
			if (x >= seatX(i) && x < seatX(i) + seatCellW() && y >= seatY(i) && y < seatY(i) + zym.xyToScaled(100))
				return i;
		}
		return -1;
	}

	public void doActionDown(int x, int y) {
		// Touches are ignored until init has built and placed the buttons.
		if (!bInited)
			return;
		for (RectButton b : new RectButton[] { backButton, changeButton, autoButton })
			b.down = b.inside(x, y);
		for (StandardButton b : activeButtons())
			b.doActionDown(x, y);
	}

	public void doActionMove(int x, int y) {
		if (!bInited)
			return;
		for (RectButton b : new RectButton[] { backButton, changeButton, autoButton })
			if (b.down && !b.inside(x, y))
				b.down = false;
		for (StandardButton b : activeButtons())
			b.doActionMove(x, y);
	}

	public void doActionUp(int x, int y) {
		if (!bInited)
			return;
		// Checks go in order: text buttons, image buttons, card boxes, seats. The first one that
		// takes the touch ends the handling.
		for (RectButton b : new RectButton[] { backButton, changeButton, autoButton }) {
			if (b.down && b.inside(x, y)) {
				b.down = false;
				b.onClick();
				return;
			}
			b.down = false;
		}
		for (StandardButton b : activeButtons()) {
			if (b.doActionUp(x, y))
				return;
		}
		if (toggleCardBox(x, y))
			return;
		final int pos = seatAt(x, y);
		if (pos < 0)
			return;
		Seat s = seats[pos];
		if (s.isEmpty()) {
			// A tap on an empty, open seat that is not the player's own asks to sit there; closed
			// seats are ignored.
			if (!s.closed && pos != mySeat())
				dlf().send_Operate_TableSeat_Req(DealLogicFrame.type_sitdown, (byte) pos);
			return;
		}
		// A tap on an occupied seat remembers it, requests that player's details, and opens the
		// detail dialog on the main thread.
		nDesSeatId = pos;
		final String name = s.name;
		dlf().send_UserDetail_Req(name, pos);
		handler.post(new Runnable() {
			public void run() {
				UserDetailInfo ud = getUserDetailInfo();
				ud.setNickName(name);
				ud.setPos(pos);
				ud.showDialog();
			}
		});
	}

	/** The buttons that take touches now. */
	StandardButton[] activeButtons() {
		// Rebuilt on every touch so it matches what paint draws. The master gets start plus an
		// open or close button for each empty seat within seatCount; anyone else gets ready or
		// cancel.
		Vector<StandardButton> v = new Vector<StandardButton>();
		v.add(dianjiangButton);
		v.add(inviteButton);
		if (bIsMaster) {
			v.add(startButton);
			for (int i = 0; i < seatCount; i++) {
				if (seats[i].isEmpty())
					v.add(seats[i].closed ? seatOpenButtons[i] : seatCloseButtons[i]);
			}
		} else {
			Seat me = seat(mySeat());
			v.add(me != null && me.ready ? cancelButton : readyButton);
		}
		return v.toArray(new StandardButton[v.size()]);
	}
}
