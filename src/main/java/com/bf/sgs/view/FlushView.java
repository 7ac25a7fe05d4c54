package com.bf.sgs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * The pause / end screen SwitchView.showEndScreen puts in the flipper (the exit path of the
 * channels that may not close the game at once). Two choices drawn on a dark screen: go on, which
 * uncovers the screen the player left, or quit, which leaves the page or table as the exit
 * prompt does and finishes the activity.
 */
public class FlushView extends View {
	MainActivity mActivity;
	int btnW, btnH, btnX, resumeY, quitY;
	/**
	 * -1 means nothing is pressed; the pressed button is drawn in the lighter colour.
	 */
	int pressed = -1;	// 0 go on, 1 quit

	public FlushView(Context context, MainActivity activity) {
		super(context);
		mActivity = activity;
		setFocusable(true);
	}

	void layoutButtons() {
		btnW = zym.xyToScaled(200);
		btnH = zym.xyToScaled(44);
		btnX = (MainActivity.nGameWidth - btnW) / 2;
		// The buttons stand 20 scaled px apart around the vertical centre: go on ends 10 above it
		// and quit begins 10 below it.
		resumeY = MainActivity.nGameHeight / 2 - btnH - zym.xyToScaled(10);
		quitY = MainActivity.nGameHeight / 2 + zym.xyToScaled(10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Positions are worked out again on every draw, so hit() tests the layout of the last
		// draw.
		layoutButtons();
		float size = zym.getDefaultFontSizeNormal();
		zym.fillRect(canvas, 0xff101010, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight, true);
		String title = "游戏已暂停";
		zym.drawString(canvas, title, 0xffafb265, (MainActivity.nGameWidth - zym.getStringWidth(title, size)) / 2,
				resumeY - zym.xyToScaled(60), size);
		drawButton(canvas, "继续游戏", resumeY, pressed == 0, size);
		drawButton(canvas, "退出游戏", quitY, pressed == 1, size);
	}

	void drawButton(Canvas canvas, String text, int y, boolean down, float size) {
		zym.fillRect(canvas, down ? 0xff6b5a2e : 0xff3d3522, btnX, y, btnW, btnH, true);
		zym.fillRect(canvas, 0xffafb265, btnX, y, btnW, btnH, false);
		zym.drawString(canvas, text, 0xffffffff, btnX + (btnW - zym.getStringWidth(text, size)) / 2,
				y + (btnH - zym.getStringHight(text, size)) / 2, size);
	}

	int hit(int x, int y) {
		// Both edges count as inside.
		if (x < btnX || x > btnX + btnW)
			return -1;
		if (y >= resumeY && y <= resumeY + btnH)
			return 0;
		if (y >= quitY && y <= quitY + btnH)
			return 1;
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = hit(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The choice is the button under the finger at release. A press that slides off and is
			// let go elsewhere does nothing.
			int h = hit(x, y);
			pressed = -1;
			invalidate();
			if (h == 0)
				resume();
			else if (h == 1)
				quit();
			break;
		}
		// Every touch is consumed, so nothing reaches the views beneath.
		return true;
	}

	/** Uncovers the screen the player was on. */
	public void resume() {
		SwitchView sv = MainActivity.mSwitchView;
		// The flipper is emptied first, so only the screen being uncovered is put back. MOREGAME
		// falls back to the cdkey page.
		MainActivity.mViewFlipper.removeAllViews();
		View back = null;
		switch (sv.currentView) {
		case SwitchView.SHOPVIEW:
			back = sv.shopview != null ? sv.shopview.getView() : null;
			break;
		case SwitchView.MOREGAME:
			back = sv.moregame != null ? sv.moregame.getView() : (sv.cdkey != null ? sv.cdkey.getView() : null);
			break;
		case SwitchView.NEWRANK:
			back = sv.mRankView != null ? sv.mRankView.getView() : null;
			break;
		case SwitchView.MATCH_RANK:
			back = sv.mMatchRankView != null ? sv.mMatchRankView.getView() : null;
			break;
		}
		if (back != null) {
			MainActivity.mViewFlipper.addView(back);
			MainActivity.mViewFlipper.showNext();
		} else {
			// the GL screens: login, lobby, table, game
			MainActivity.mViewFlipper.setVisibility(View.GONE);
			mActivity.game.setVisibility(View.VISIBLE);
		}
	}

	/** Leaves the page or the table the way the exit prompt does, then closes the game. */
	public void quit() {
		SwitchView sv = MainActivity.mSwitchView;
		// Only the lobby, the room and the game table send a leave message; every screen then
		// sends 20205.
		if (sv.currentView == SwitchView.LOBBYVIEW) {
			sv.mDealLogicFrame.send_Leave_Page();
		} else if (sv.currentView == SwitchView.TABLEINSIDEVIEW) {
			sv.mDealLogicFrame.send_LeaveTable_Req(0, 1, 0, false);
		} else if (sv.currentView == SwitchView.GAMETABLE) {
			sv.mDealLogicFrame.send_LeaveTable_Req(1, 1, 1, false);
		}
		// The empty 20205 packet must go out before StopService, and the activity finishes last.
		MsgFrame.SendPacket(null, 20205);
		sv.msgframe.StopService();
		mActivity.finish();
	}
}
