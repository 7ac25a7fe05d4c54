package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.WarrInfoDlg;
import com.bf.sgs.common.ButtonFrame;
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
		Window win = getWindow();
		mView = new CharView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		setContentView(mView.getInnerView());
		win.setLayout(zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		win.setBackgroundDrawable(new ColorDrawable(0));
		try {
			if (!isShowing()) {
				show();
			}
		} catch (Exception e) {
			closeDialog();
		}
	}

	public void closeDialog() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception e) {
		}
		mView = null;
	}

	void doOk() {
		if (type == 21 && ToolsName != null && ToolsName.length() > 0) {
			String[] str = ToolsName.split(";");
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

	class CharView extends DialogBg {
		ButtonFrame button_ok;
		ButtonFrame button_cancel;
		int size;

		public CharView(Context context, int w, int h) {
			super(context, w, h, false, bugCharDialog.this.getWindow());
			size = (int) zym.getDefaultFontSizeNormal();
		}

		@Override
		public void init() {
			super.init();
			try {
				button_ok = new ButtonFrame(createImage("/common_button/common_button_certain_1.png", MainActivity.isScaled),
						createImage("/common_button/common_button_certain_2.png", MainActivity.isScaled), null);
				button_cancel = new ButtonFrame(createImage("/common_button/common_button_cancel_1.png", MainActivity.isScaled),
						createImage("/common_button/common_button_cancel_2.png", MainActivity.isScaled), null);
				int half = width / 2;
				int y = height - button_ok.getHeight() - zym.xyToScaled(10);
				button_ok.setButtonPos((half - button_ok.getWidth()) / 2, y);
				button_cancel.setButtonPos(half + (half - button_cancel.getWidth()) / 2, y);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void clean() {
			super.clean();
			if (button_ok != null) {
				button_ok.clean();
				button_ok = null;
			}
			if (button_cancel != null) {
				button_cancel.clean();
				button_cancel = null;
			}
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			int x = zym.xyToScaled(16);
			int y = zym.xyToScaled(14);
			if (mHead != null && !mHead.isRecycled()) {
				drawImage(canvas, mHead, x, y);
				x += mHead.getWidth() + zym.xyToScaled(12);
			}
			int lineH = getStringHeight("将", size) + zym.xyToScaled(4);
			if (mChar != null) {
				String name = mChar.getName() == null ? "" : mChar.getName();
				String country = mChar.getCountryName();
				drawString(canvas, name + (country == null ? "" : "（" + country + "）"), 0xffffd200, x, y, size);
				y += lineH;
				drawString(canvas, "您尚未拥有该武将", 0xffffffff, x, y, size);
				y += lineH;
				if (MainActivity.mActivity.comUtils == null) {
					MainActivity.mActivity.comUtils = new CommonUtils(MainActivity.mActivity);
				}
				int[] frag = MainActivity.mActivity.comUtils.getMaxCurCount(mChar.GetCardId());
				if (frag != null) {
					drawString(canvas, "武将碎片：" + frag[1] + "/" + frag[0], 0xff00ff00, x, y, size);
					y += lineH;
				}
			}
			if (sMsg != null) {
				drawString(canvas, sMsg, 0xffffffff, x, y, size);
			}
			paintButtonFrame(button_ok, canvas);
			paintButtonFrame(button_cancel, canvas);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(button_ok, x, y);
			doActionDown(button_cancel, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(button_ok, x, y);
			doActionMove(button_cancel, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			if (button_ok != null && button_ok.isInside(x, y)) {
				button_ok.setState(0);
				doOk();
				closeDialog();
				return;
			}
			doActionUp(button_ok, x, y);
			if (button_cancel != null && button_cancel.isInside(x, y)) {
				button_cancel.setState(0);
				closeDialog();
				return;
			}
			doActionUp(button_cancel, x, y);
		}
	}
}
