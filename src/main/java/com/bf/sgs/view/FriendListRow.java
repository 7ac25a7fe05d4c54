/*
 * Draws one friend row at a fixed height: the name, a level line with VIP when vip is above 0, the
 * invite button while the button rule allows it, and a state label for states 1 to 5. A tap that
 * both starts and ends on the button calls invite. drawnState records the state at the last draw,
 * so stateChanged can tell the list holding the row that it needs a redraw.
 */
package com.bf.sgs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.zym;

/**
 * One online friend in the table's invite list: name, level and an invite button, or the state of
 * the invitation (FriendInfo.inviteState: 0 none, 1 sent, 2 accepted, 3 refused, 4 busy, 5
 * offline; DealLogicFrame sets it from reply 20416). The invitation goes to the server through
 * DealLogicFrame.inviteOthers.
 */
public class FriendListRow extends View {
	/**
	 * Indexed by inviteState; index 0 is never drawn, because onDraw only draws states 1 to length
	 * minus 1.
	 */
	static final String[] STATE_TEXT = { "", "邀请中...", "已接受", "已拒绝", "对方忙", "不在线" };

	FriendInfo mFriendInfo;
	int rowW, rowH, btnW, btnH;
	boolean pressed;
	/**
	 * Starts at -1, so stateChanged is true for any state until the first draw.
	 */
	int drawnState = -1;

	public FriendListRow(Context context, FriendInfo fi) {
		super(context);
		mFriendInfo = fi;
		rowH = zym.xyToScaled(40);
		btnW = zym.xyToScaled(56);
		btnH = zym.xyToScaled(28);
		setMinimumHeight(rowH);
		setFocusableInTouchMode(true);
	}

	public FriendInfo getFriendInfo() {
		return mFriendInfo;
	}

	/** The invite button shows unless an invitation is waiting or accepted. */
	public boolean isInviteButtonvisible() {
		// States 0, 3, 4 and 5 show the button, so a refused, busy or offline friend can be
		// invited again.
		return mFriendInfo == null || (mFriendInfo.inviteState != 1 && mFriendInfo.inviteState != 2);
	}

	/** True when the state drawn last is no longer the friend's. */
	boolean stateChanged() {
		return mFriendInfo != null && drawnState != mFriendInfo.inviteState;
	}

	int btnX() {
		// This uses getWidth, so the value is only right after layout.
		return getWidth() - btnW - zym.xyToScaled(6);
	}

	int btnY() {
		return (getHeight() - btnH) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent's spec; the height is always rowH.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rowH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFriendInfo == null)
			return;
		drawnState = mFriendInfo.inviteState;
		float size = zym.getDefaultFontSizeNormal();
		// The bottom 2 scaled pixels stay unfilled, which leaves a gap between rows.
		zym.fillRect(canvas, 0xff2a2418, 0, 0, getWidth(), getHeight() - zym.ToScaled(2), true);
		String name = mFriendInfo.friend_nickname != null ? mFriendInfo.friend_nickname : "";
		zym.drawString(canvas, name, 0xffd7d5a4, zym.xyToScaled(6), zym.xyToScaled(2), size);
		zym.drawString(canvas, "等级 " + mFriendInfo.level + (mFriendInfo.vip > 0 ? "  VIP" + mFriendInfo.vip : ""),
				0xff958f7f, zym.xyToScaled(6), zym.xyToScaled(2) + zym.getStringHight(name, size), size * 0.8f);
		if (isInviteButtonvisible()) {
			zym.fillRect(canvas, pressed ? 0xff6b5a2e : 0xff3d3522, btnX(), btnY(), btnW, btnH, true);
			String t = "邀请";
			zym.drawString(canvas, t, 0xffffffff, btnX() + (btnW - zym.getStringWidth(t, size)) / 2,
					btnY() + (btnH - zym.getStringHight(t, size)) / 2, size);
		}
		int st = mFriendInfo.inviteState;
		if (st > 0 && st < STATE_TEXT.length) {
			String t = STATE_TEXT[st];
			// With the button showing, the label sits 4 units left of it (state 3, for example);
			// with the button hidden (state 1), the label is right-aligned 6 units from the edge.
			int x = isInviteButtonvisible() ? btnX() - zym.getStringWidth(t, size) - zym.xyToScaled(4)
					: getWidth() - zym.getStringWidth(t, size) - zym.xyToScaled(6);
			zym.drawString(canvas, t, 0xffafb265, x, (getHeight() - zym.getStringHight(t, size)) / 2, size);
		}
	}

	boolean onButton(float x, float y) {
		return x >= btnX() && x <= btnX() + btnW && y >= btnY() && y <= btnY() + btnH;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false passes the touch on to the parent, such as a scrolling list.
		if (mFriendInfo == null || !isInviteButtonvisible())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = onButton(event.getX(), event.getY());
			invalidate();
			// A press outside the button returns false, so the row gets no more events from that
			// gesture.
			return pressed;
		case MotionEvent.ACTION_MOVE:
			// Sliding off the button cancels the press, and sliding back does not restore it.
			if (pressed && !onButton(event.getX(), event.getY())) {
				pressed = false;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pressed && onButton(event.getX(), event.getY()))
				invite();
			pressed = false;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			invalidate();
			return true;
		}
		return false;
	}

	void invite() {
		MainActivity.mSwitchView.mDealLogicFrame.inviteOthers(mFriendInfo.friend_nickname);
		// The state is set locally, so the button disappears on the invalidate that follows,
		// before the server answers.
		mFriendInfo.inviteState = 1;
	}
}
