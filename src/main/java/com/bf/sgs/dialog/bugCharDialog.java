package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Window;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.WarrInfoDlg;
import com.bf.sgs.common.CommonUtils;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * The warrior-info dialog's prompt for a sold general the player does not own (the buy mark on
 * its grey head): the general's head in colour, its name and kingdom, how many of its fragments
 * the player holds, and the caller's message with OK / cancel. OK carries out the prompt type the
 * caller set, as VerifyPrompt's types do: type 21 is a friend operation from the tools name
 * "type;group;nickname" (nothing is sent unless all three are given).
 */
public class bugCharDialog extends Dialog {
	static final int WIDTH = 340;
	static final int HEIGHT = 200;

	int type;
	String ToolsName;
	Bitmap mHead;
	CharacterCard mChar;
	String sMsg;
	CharView mView;

	/** parent is the warrior-info dialog this prompt opens over; mainActivity may be null. */
	public bugCharDialog(WarrInfoDlg parent, Context context, int type, MainActivity mainActivity) {
		super(context);
		this.type = type;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setToolsName(String name) {
		ToolsName = name;
	}

	/** The general's head as drawn in colour (the caller keeps it; it is not recycled here). */
	public void setBitmap(Bitmap head) {
		mHead = head;
	}

	public void setCharacter(CharacterCard card) {
		mChar = card;
	}

	public void showDialog(String msg) {
		sMsg = msg;
		// The view is rebuilt on every showing, so a dialog shown again after closeDialog draws
		// with fresh state.
		mView = new CharView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, mView.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		// If the window cannot be shown, the view is dropped again so the next showDialog starts
		// afresh.
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		mView = null;
	}

	void doOk() {
		// Any other type, or an empty tools name, makes OK send nothing.
		if (type == 21 && ToolsName != null && ToolsName.length() > 0) {
			String[] str = ToolsName.split(";");
			// "1;2;nick" sends sendFriendOperator(1, 2, "nick"). Two or four parts send nothing,
			// and so does "1;2;" because split drops trailing empty parts.
			if (str.length == 3) {
				try {
					MainActivity.mSwitchView.mDealLogicFrame.sendFriendOperator(
							Integer.parseInt(str[0]), Integer.parseInt(str[1]), str[2]);
				} catch (NumberFormatException e) {
					zym.pt("bugCharDialog tools name: " + ToolsName);
				}
			}
		}
	}

	class CharView extends SgsUtils.OkCancelView {
		public CharView(Context context, int w, int h) {
			super(context, w, h, bugCharDialog.this.getWindow(), true);
		}

		@Override
		boolean onOk() {
			doOk();
			return true;
		}

		@Override
		void close() {
			closeDialog();
		}

		@Override
		void paintContent(Canvas canvas) {
			int x = zym.xyToScaled(16);
			int y = zym.xyToScaled(14);
			if (mHead != null && !mHead.isRecycled()) {
				drawImage(canvas, mHead, x, y);
				// The text starts 12 units right of the head. Without a drawable head it starts at
				// the left margin.
				x += mHead.getWidth() + zym.xyToScaled(12);
			}
			// One line is the height of a CJK glyph plus a 4-unit gap.
			int lineH = getStringHeight("将", size) + zym.xyToScaled(4);
			if (mChar != null) {
				String name = mChar.getName() == null ? "" : mChar.getName();
				String country = mChar.getCountryName();
				drawString(canvas, name + (country == null ? "" : "（" + country + "）"), 0xffffd200, x, y, size);
				y += lineH;
				drawString(canvas, "您尚未拥有该武将", 0xffffffff, x, y, size);
				y += lineH;
				// The helper is made on first use, so painting does not depend on anything else
				// having created it.
				if (MainActivity.mActivity.comUtils == null) {
					MainActivity.mActivity.comUtils = new CommonUtils(MainActivity.mActivity);
				}
				int[] frag = MainActivity.mActivity.comUtils.getMaxCurCount(mChar.GetCardId());
				// Drawn as frag[1]/frag[0]. A null result leaves the fragment line out.
				if (frag != null) {
					drawString(canvas, "武将碎片：" + frag[1] + "/" + frag[0], 0xff00ff00, x, y, size);
					y += lineH;
				}
			}
			// The message goes under the last line drawn, or at the top when there is no card.
			if (sMsg != null) {
				drawString(canvas, sMsg, 0xffffffff, x, y, size);
			}
		}
	}
}
