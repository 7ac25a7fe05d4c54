package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.zym;

/**
 * A player's details: level, VIP, money, the achievement in use and the records of every mode.
 * showDialog asks the server for the player set with setNickName (21402); the reply (21403)
 * comes back through setUser. Another player can be befriended from here, and at a table the
 * table's master can put a seated player out of his seat.
 */
public class UserDetailInfo extends Dialog {
	static final int WIDTH = 460;
	static final int HEIGHT = 330;

	/** The data the dialog shows (last reply taken), also seen by the VIP notices. */
	public static UserBaseData ubd;

	/** Opened from a table screen, where the master may put the player out of his seat. */
	boolean bInTable;
	boolean bMaster;
	String mNickName;
	/** The player's seat at the table, -1 for none. */
	int nPos = -1;
	DetailView mView;

	public UserDetailInfo(Context context, boolean inTable) {
		super(context);
		bInTable = inTable;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		// A touch outside the dialog also closes it.
		setCanceledOnTouchOutside(true);
	}

	/** The player whose details the next showDialog asks for. */
	public void setNickName(String nickname) {
		mNickName = nickname;
	}

	public void setPos(int pos) {
		nPos = pos;
	}

	/** Asks for the player's details and shows what is known until the reply fills it. */
	public void showDialog() {
		if (mNickName != null && mNickName.length() > 0) {
			// A seat below 0 is sent as 0. With no name set, nothing is asked for and the dialog
			// shows the waiting text until any reply comes.
			MainActivity.mSwitchView.mDealLogicFrame.send_UserDetail_Req(mNickName, nPos < 0 ? 0 : nPos);
		}
		mView = new DetailView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, mView.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	/**
	 * A detail reply. Only the player asked for is taken (any player when none was set), and
	 * master says whether this player is the table's master.
	 */
	public void setUser(UserBaseData data, boolean master) {
		// A reply for another player is dropped, so a late reply to an earlier request does not
		// overwrite the dialog.
		if (data == null || !isAskedFor(data)) {
			return;
		}
		// ubd is static and outlives the dialog, which is why shown() checks it again before use.
		ubd = data;
		bMaster = master;
		if (mView != null) {
			mView.refresh();
		}
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		mView = null;
	}

	/** Whether the data is the asked-for player's (any player's when none was set). */
	boolean isAskedFor(UserBaseData data) {
		// A reply without a nickname is taken as the asked-for player's.
		return mNickName == null || mNickName.length() == 0 || data.nickname == null
				|| mNickName.contentEquals(data.nickname);
	}

	/** The shown data when it is the asked-for player's. */
	UserBaseData shown() {
		return ubd != null && isAskedFor(ubd) ? ubd : null;
	}

	static String record(String mode, int win, int lost, int run) {
		int all = win + lost + run;
		// The rate is a whole percent, rounded down: 2 wins of 3 games gives 66; no games gives 0,
		// avoiding a division by zero.
		int rate = all > 0 ? win * 100 / all : 0;
		return mode + "：胜" + win + " 负" + lost + " 逃跑" + run + "  胜率" + rate + "%";
	}

	static final String ACH_LABEL = "战功：";

	/** The achievement the player has hung on, null for none. */
	static Achievement usedAch(UserBaseData d) {
		// A cur_achid of 0 or less means no achievement.
		if (d != null && d.cur_achid > 0 && MainActivity.mSgsAhievement != null) {
			for (Achievement a : MainActivity.mSgsAhievement) {
				if (a != null && a.ID == d.cur_achid) {
					return a;
				}
			}
		}
		return null;
	}

	/** The text of the details. */
	static String describe(UserBaseData d) {
		StringBuilder sb = new StringBuilder();
		sb.append("等级：").append(d.level);
		// Sex 1 reads as male; any other value as female.
		sb.append("    性别：").append(d.sex == 1 ? "男" : "女");
		if (d.vip > 0) {
			sb.append("    VIP").append(d.vip);
		}
		sb.append('\n');
		sb.append("经验：").append(d.exp).append("    铜钱：").append(d.tongqian).append('\n');
		Achievement used = usedAch(d);
		sb.append(ACH_LABEL).append(used != null ? used.Name : "无").append('\n');
		UserBaseData.ShenFenItem sf = d.mShenFenItem;
		// describe reads mShenFenItem, m3V3Item, m1V1Item and happy without null checks; they must
		// be set.
		sb.append(record("身份局", sf.win_count, sf.lost_count, sf.runaway_count)).append('\n');
		sb.append("    主公").append(sf.master_count).append("局 胜").append(sf.master_win_count)
				.append("  忠臣").append(sf.loyalminister_count).append("局 胜").append(sf.loyalminister_count_win)
				.append("  反贼").append(sf.panzei_count).append("局 胜").append(sf.panzei_count_win)
				.append("  内奸").append(sf.treacherous_count).append("局 胜").append(sf.treacherous_count_win)
				.append('\n');
		UserBaseData.V3Item v3 = d.m3V3Item;
		sb.append(record("3v3", v3.win_count, v3.lost_count, v3.runaway_count)).append('\n');
		UserBaseData.V1Item v1 = d.m1V1Item;
		sb.append(record("1v1", v1.win_count, v1.lost_count, v1.runaway_count)).append('\n');
		DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
		// Kinds 1, 2 and 3 fill record's win, lost and run in that order.
		sb.append(record("国战", dlf.getTotalGuoCount(1, d), dlf.getTotalGuoCount(2, d), dlf.getTotalGuoCount(3, d)));
		String[] guo = { "野", "魏", "蜀", "吴", "群" };
		sb.append("\n   ");
		for (int i = 0; i < guo.length; i++) {
			// The kingdoms are asked for as 1 to 5, in the order of guo.
			sb.append(' ').append(guo[i]).append(dlf.getTotoalGuoPowerDividend(i + 1, d)).append("局");
		}
		sb.append('\n');
		sb.append(record("欢乐局", d.happy.win, d.happy.lost, d.happy.runway));
		return sb.toString();
	}

	class DetailView extends DialogBg {
		TextView text;
		ButtonFrame btnFriend;
		ButtonFrame btnKick;
		ButtonFrame btnClose;
		int size;

		public DetailView(Context context, int w, int h) {
			super(context, w, h, false, UserDetailInfo.this.getWindow());
			size = (int) zym.getDefaultFontSizeNormal();
			ScrollView scroll = new ScrollView(context);
			text = new TextView(context);
			text.setTextColor(0xffffffff);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f);
			// The listener returns false except for a press on the achievement line, so the scroll
			// view still gets other touches.
			text.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent e) {
					return showAchTip(e);
				}
			});
			scroll.addView(text);
			addToLayout(scroll);
			int side = zym.xyToScaled(18);
			int top = zym.xyToScaled(16) + getStringHeight("信", size);
			// The bottom 56 scaled are kept free for the button row.
			modifyView(scroll, side, top, w - side * 2, h - top - zym.xyToScaled(56));
			// Fills the text and the buttons before the first paint.
			refresh();
		}

		MyShowTip achTip;

		/** A press on the achievement line shows its description (MyShowTip) until released. */
		boolean showAchTip(MotionEvent e) {
			Achievement a = usedAch(shown());
			Layout l = text.getLayout();
			if (e.getAction() == MotionEvent.ACTION_DOWN && a != null && l != null) {
				int line = l.getLineForVertical((int) e.getY());
				String s = text.getText().toString();
				int start = s.indexOf(ACH_LABEL);
				// describe always ends the achievement line with a newline, so the press counts
				// from the label's line through the line of that newline.
				if (start >= 0 && line >= l.getLineForOffset(start) && line <= l.getLineForOffset(s.indexOf('\n', start))) {
					if (achTip == null) {
						achTip = new MyShowTip(getContext());
					}
					// The tip is placed at the touch's screen position (raw coordinates).
					achTip.setDialogValue(a.Name, a.Desc != null ? a.Desc : "", (int) e.getRawX(), (int) e.getRawY());
					achTip.showDialog();
					return true;
				}
			}
			// Release or cancel closes the tip; the event is still passed on (false).
			if (achTip != null && (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)) {
				achTip.closeDialog();
			}
			return false;
		}

		/** Takes the shown data: the text and which buttons apply. */
		void refresh() {
			UserBaseData d = shown();
			text.setText(d == null ? "正在获取玩家信息，请稍候..." : describe(d));
			String me = MainActivity.MySelfData != null ? MainActivity.MySelfData.nickname : null;
			// Only another, named player gets the friend and seat buttons; no name or one's own
			// name shows just Close.
			boolean other = mNickName != null && mNickName.length() > 0
					&& (me == null || !me.contentEquals(mNickName));
			DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
			int bw = zym.xyToScaled(100);
			int bh = zym.xyToScaled(34);
			int by = height - bh - zym.xyToScaled(12);
			// The buttons are rebuilt on every refresh, so one that no longer applies after a new
			// reply disappears.
			btnFriend = null;
			btnKick = null;
			// The friend button shows only while the player is not yet in group 1.
			if (other && !dlf.isExistInGroup(1, mNickName)) {
				btnFriend = SgsUtils.labelButton("加为好友", bw, bh, size);
			}
			// Putting out of the seat needs a table screen, this player as master, and a seat of 0
			// or more.
			if (other && bInTable && bMaster && nPos >= 0) {
				btnKick = SgsUtils.labelButton("请离座位", bw, bh, size);
			}
			btnClose = SgsUtils.labelButton("关闭", bw, bh, size);
			// The buttons in a row, centred.
			ButtonFrame[] row = { btnFriend, btnKick, btnClose };
			int n = 0;
			for (ButtonFrame b : row) {
				if (b != null) {
					n++;
				}
			}
			int gap = zym.xyToScaled(12);
			// Close always exists, so n is at least 1. Unscaled, three 100-wide buttons 12 apart
			// take 324 of 460, so the row starts at x 68.
			int x = (width - n * bw - (n - 1) * gap) / 2;
			for (ButtonFrame b : row) {
				if (b != null) {
					b.setButtonPos(x, by);
					x += bw + gap;
				}
			}
			postInvalidate();
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			String title = mNickName != null && mNickName.length() > 0 ? mNickName : "玩家信息";
			drawString(canvas, title, 0xffffd200, (width - getStringWidth(title, size)) / 2,
					zym.xyToScaled(10), size);
			SgsUtils.paintLabelButton(canvas, btnFriend);
			SgsUtils.paintLabelButton(canvas, btnKick);
			SgsUtils.paintLabelButton(canvas, btnClose);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(btnFriend, x, y);
			doActionDown(btnKick, x, y);
			doActionDown(btnClose, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(btnFriend, x, y);
			doActionMove(btnKick, x, y);
			doActionMove(btnClose, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
			// Each button acts on the release inside it and closes the dialog; the release goes no
			// further.
			if (btnFriend != null && btnFriend.isInside(x, y)) {
				btnFriend.setState(0);
				dlf.sendFriendOperator(1, 1, mNickName);
				closeDialog();
				return;
			}
			if (btnKick != null && btnKick.isInside(x, y)) {
				btnKick.setState(0);
				dlf.send_Operate_TableSeat_Req(DealLogicFrame.type_kickedout_seat, (byte) nPos);
				closeDialog();
				return;
			}
			if (btnClose != null && btnClose.isInside(x, y)) {
				btnClose.setState(0);
				closeDialog();
				return;
			}
			doActionUp(btnFriend, x, y);
			doActionUp(btnKick, x, y);
			doActionUp(btnClose, x, y);
		}
	}
}
