/*
 * Lists the players of one friend group per tab and sends the friend operations from each row's
 * buttons. Tab index t shows TAB_NAMES[t] and lists the entries of MyFriendList whose group_id is
 * TAB_GROUPS[t], copied by members under the DealLogicFrame's lock. Every reload throws the rows
 * away and builds them again from that copy. The chosen tab lives in the dialog, and each
 * showDialog builds a new view that opens on it. reloadAllList does nothing while no view exists.
 * The search tab records the searched name in requesFindList before asking for the player's base
 * info.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.zym;

import java.util.Vector;

/**
 * The lobby's friend dialog over DealLogicFrame.MyFriendList, by group: friends (1), players who
 * asked to be friends (200), the black list (100) and the results of a player search (7323). The
 * rows' buttons send the friend operations (20605: 1 add to a group, 2 delete, 3 move to a group);
 * the replies change the list and reload the dialog. A search asks for the player's base info
 * (21404) with his name in DealLogicFrame.requesFindList, and the reply adds him as a result.
 */
public class FriendModuleDialog extends Dialog {
	/**
	 * Values matched against FriendInfo.group_id; search results are kept in the same list under
	 * GROUP_FIND.
	 */
	static final int GROUP_FRIEND = 1;
	static final int GROUP_APPLY = 200;
	static final int GROUP_BLACK = 100;
	static final int GROUP_FIND = 7323;

	/**
	 * Parallel to TAB_NAMES: tab 2 is named the black list and lists group 100.
	 */
	static final int[] TAB_GROUPS = { GROUP_FRIEND, GROUP_APPLY, GROUP_BLACK, GROUP_FIND };
	static final String[] TAB_NAMES = { "好友", "申请", "黑名单", "查找" };

	static final int WIDTH = 600;
	static final int HEIGHT = 400;

	/** The details of a listed player. */
	public UserDetailInfo userdetail;
	FriendView mView;
	/**
	 * Kept in the dialog, so reopening shows the last tab chosen.
	 */
	int nTab;

	public FriendModuleDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		// One detail dialog is reused for every player; showDetail sets its nickname before each
		// show.
		userdetail = new UserDetailInfo(context, false);
	}

	public void showDialog() {
		mView = new FriendView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, mView.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		// The view's constructor already loads the rows through setTab, so this loads them a
		// second time.
		reloadAllList();
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		// Closing the list also closes any detail dialog opened from it.
		if (userdetail != null) {
			userdetail.closeDialog();
		}
		mView = null;
	}

	/** Lists the players of the current tab again from the friend list. */
	public void reloadAllList() {
		if (mView != null) {
			mView.reload();
		}
	}

	/** A listed player's state changed (online, level...): his row is shown anew. */
	public void updateFriendInfo(FriendInfo fi) {
		// Any change reloads the whole tab rather than one row; null is ignored.
		if (fi != null) {
			reloadAllList();
		}
	}

	/** The players of a group, in list order. */
	static Vector<FriendInfo> members(int group) {
		Vector<FriendInfo> out = new Vector<FriendInfo>();
		Vector<FriendInfo> list = MainActivity.mSwitchView.mDealLogicFrame.MyFriendList;
		if (list != null) {
			// The copy is made while holding the DealLogicFrame's monitor, so callers can walk the
			// returned vector without the lock.
			synchronized (MainActivity.mSwitchView.mDealLogicFrame) {
				for (int i = 0; i < list.size(); i++) {
					FriendInfo fi = list.elementAt(i);
					if (fi != null && fi.group_id == group) {
						out.add(fi);
					}
				}
			}
		}
		return out;
	}

	void doSearch(String name) {
		DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
		// Leading and trailing spaces are dropped; an empty name only shows a tip and sends
		// nothing.
		name = name.trim();
		if (name.length() == 0) {
			dlf.ShowTip("请输入要查找的玩家昵称", 0);
			return;
		}
		if (dlf.requesFindList == null) {
			dlf.requesFindList = new Vector<String>();
		}
		// A name is recorded once; searching it again resends the request without adding a
		// duplicate.
		if (!dlf.requesFindList.contains(name)) {
			dlf.requesFindList.add(name);
		}
		dlf.send_Userbaseinfo_Req(name);
		dlf.ShowTip("正在查找玩家【" + name + "】", 0);
	}

	void showDetail(String name) {
		userdetail.setNickName(name);
		userdetail.setPos(-1);
		userdetail.showDialog();
	}

	class FriendView extends SgsUtils.TabListView {
		ButtonFrame btnFind;
		EditTextFrame editFind;
		int listTop;

		public FriendView(Context context, int w, int h) {
			super(context, w, h, FriendModuleDialog.this.getWindow(), TAB_NAMES);
			// The search row sits 10 scaled units below the tabs.
			int rowTop = tabY + tabH + zym.xyToScaled(10);
			editFind = new EditTextFrame(context);
			editFind.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			editFind.setHint("玩家昵称");
			editFind.setWatchListen(40);
			addToLayout(editFind);
			int fw = zym.xyToScaled(90);
			// The box takes the width left after the button and three side margins.
			modifyView(editFind, side, rowTop, w - side * 3 - fw, zym.xyToScaled(42));
			btnFind = SgsUtils.labelButton("查找", fw, tabH, size);
			btnFind.setButtonPos(w - side - fw, rowTop + zym.xyToScaled(3));
			listTop = rowTop + zym.xyToScaled(50);
			setTab(nTab);
		}

		@Override
		int shownTab() {
			return nTab;
		}

		/** Selects a tab; only the search tab has the search box. */
		@Override
		void setTab(int t) {
			nTab = t;
			selectTab(t);
			boolean find = TAB_GROUPS[t] == GROUP_FIND;
			editFind.setVisibility(find ? View.VISIBLE : View.GONE);
			btnFind.setVisible(find);
			// Other tabs move the list up by the search row's 50 units, so it fills the space.
			int top = find ? listTop : listTop - zym.xyToScaled(50);
			modifyView(scroll, side, top, width - side * 2, height - top - side);
			reload();
		}

		@Override
		void close() {
			closeDialog();
		}

		void reload() {
			rows.removeAllViews();
			int group = TAB_GROUPS[nTab];
			Vector<FriendInfo> list = members(group);
			// An empty group shows one grey line; on the search tab it asks for a name.
			if (list.isEmpty()) {
				TextView t = text(group == GROUP_FIND ? "输入昵称查找玩家" : "暂无玩家", 0xff9a9a9a);
				rows.addView(t);
			}
			for (FriendInfo fi : list) {
				rows.addView(row(fi, group));
			}
			postInvalidate();
		}

		/** One player: name, level and state, then the group's actions. */
		View row(final FriendInfo fi, int group) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			final String name = fi.friend_nickname;
			// Search results show no online state; other rows say online or offline.
			String state = group == GROUP_FIND ? "" : (fi.friendstate == 1 ? "  在线" : "  离线");
			// VIP is added only when above 0, for example "name  Lv.12  在线  VIP3".
			String info = name + "  Lv." + fi.level + state + (fi.vip > 0 ? "  VIP" + fi.vip : "");
			TextView t = text(info, fi.friendstate == 1 ? 0xffffffff : 0xff9a9a9a);
			row.addView(t, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			final DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
			// Per group: friends can be moved to the black list (3) or deleted (2); requests are
			// accepted by adding as a friend (1) or rejected by deleting from the requests (2);
			// black-listed players are deleted from that group (2); search results can be added as
			// friends (1).
			switch (group) {
			case GROUP_FRIEND:
				row.addView(action("详情", new Runnable() {
					public void run() {
						showDetail(name);
					}
				}));
				row.addView(action("拉黑", new Runnable() {
					public void run() {
						dlf.sendFriendOperator(3, GROUP_BLACK, name);
					}
				}));
				row.addView(action("删除", new Runnable() {
					public void run() {
						dlf.sendFriendOperator(2, GROUP_FRIEND, name);
					}
				}));
				break;
			case GROUP_APPLY:
				row.addView(action("同意", new Runnable() {
					public void run() {
						dlf.sendFriendOperator(1, GROUP_FRIEND, name);
					}
				}));
				row.addView(action("拒绝", new Runnable() {
					public void run() {
						dlf.sendFriendOperator(2, GROUP_APPLY, name);
					}
				}));
				break;
			case GROUP_BLACK:
				row.addView(action("移出", new Runnable() {
					public void run() {
						dlf.sendFriendOperator(2, GROUP_BLACK, name);
					}
				}));
				break;
			case GROUP_FIND:
				row.addView(action("详情", new Runnable() {
					public void run() {
						showDetail(name);
					}
				}));
				row.addView(action("加为好友", new Runnable() {
					public void run() {
						dlf.sendFriendOperator(1, GROUP_FRIEND, name);
					}
				}));
				break;
			default:
				break;
			}
			return row;
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			SgsUtils.paintLabelButton(canvas, btnFind);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(btnFind, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(btnFind, x, y);
		}

		@Override
		void onRelease(int x, int y) {
			// The search takes the box's text at the moment of release.
			if (btnFind.isInside(x, y)) {
				doSearch(editFind.getText().toString());
			}
			doActionUp(btnFind, x, y);
		}
	}
}
