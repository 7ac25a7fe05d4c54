/*
 * Shows a paged help screen inside a dialog. init() loads three page images and the close and
 * arrow buttons, and paint() draws the background, the current page centered, then the buttons.
 * Touch presses and moves are passed to each button, while a release picks the action. The page
 * index mHelpId is the state shared between the touch handlers and paint(). clean() recycles the
 * bitmaps and drops the buttons, so init() has to run again before the view is painted.
 */
package com.bf.sgs.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bf.sgs.common.ButtonFrame;

class HelpView extends DialogBg {
	
	/**
	 * Number of help pages; it sizes mBmHelp and bounds the wrap-around in doActionUp, so adding a
	 * page also needs a matching help image.
	 */
	static final byte HELP_NUM = 3;
	
	HelpDialog mDlg = null;

	public HelpView(Context context, HelpDialog dlg,int w, int h, boolean flag) {
		super(context, w, h, flag, dlg.getWindow());
		mCtx = context;
		mDlg = dlg;
	}

	@Override
	public void init() {

		// Any failure while loading images is printed and swallowed, so fields assigned later in
		// this block may stay null.
		try {
			super.init();

			mBmTitle = createImage("common_dialog/dialog_title_help.png");

			mBmHelp = new Bitmap[HELP_NUM];

			for (int i = 0; i < mBmHelp.length; i++)
				mBmHelp[i] = createImage("/help/help" + i + ".png");

			mBtnClose = new ButtonFrame(createImage("/igm/close0.png"),
					createImage("/igm/close1.png"),
					createImage("/igm/close1.png"));
			// The close button sits flush with the right edge, one pixel below the top.
			mBtnClose.setButtonPos(width - mBtnClose.getWidth(), 1);

			Bitmap LeftBt0 = createImage("/help/arrow0.png");
			Bitmap LeftBt1 = createImage("/help/arrow1.png");
			Bitmap LeftBt2 = createImage("/help/arrow2.png");

			Bitmap RightBt0 = createImage("/help/arrow00.png");
			Bitmap RightBt1 = createImage("/help/arrow11.png");
			Bitmap RightBt2 = createImage("/help/arrow22.png");

			mBtnLeft = new ButtonFrame(LeftBt0, LeftBt1, LeftBt2);
			mBtnRight = new ButtonFrame(RightBt0, RightBt1, RightBt2);
			// The arrows are centered vertically as (height - arrow height) >> 1; for example, a
			// 400-pixel view and a 60-pixel arrow give y = 170.
			mBtnLeft.setButtonPos(0, ((getLayoutParams().height
					- LeftBt0.getHeight()) >> 1));
			mBtnRight.setButtonPos(getLayoutParams().width
					- LeftBt0.getWidth(), ((getLayoutParams().height
					- LeftBt0.getHeight()) >> 1));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clean() {
		super.clean();

		if (mBmHelp != null) {
			for (Bitmap b : mBmHelp)
				if (b != null)
					b.recycle();
			mBmHelp = null;
		}

		if (mBmTitle != null) {
			mBmTitle.recycle();
			mBmTitle = null;
		}

		if (mBtnClose != null) {
			mBtnClose.clean();
			mBtnClose = null;
		}

		if (mBtnLeft != null) {
			mBtnLeft.clean();
			mBtnLeft = null;
		}

		if (mBtnRight != null) {
			mBtnRight.clean();
			mBtnRight = null;
		}
	}

	@Override
	public void paint(Canvas canvas) {
		int bgx = pos_x;
		int bgy = pos_y;
		drawImage(canvas, gameBg, bgx, bgy);

		// The bounds check keeps an out-of-range index or a cleaned view from indexing the array,
		// and each page is centered on both axes the same way as the arrows.
		if (mBmHelp != null && mHelpId >= 0 && mHelpId < mBmHelp.length)
			drawImage(canvas, mBmHelp[mHelpId], (getLayoutParams().width - mBmHelp[mHelpId]
					.getWidth()) >> 1, (getLayoutParams().height - mBmHelp[mHelpId]
					.getHeight()) >> 1);

		mBtnClose.onPaint(canvas);
		mBtnLeft.onPaint(canvas);
		mBtnRight.onPaint(canvas);
	}

	@Override
	protected void doActionDown(int x, int y) {
		super.doActionDown(x, y);
		// The null checks let touch events that arrive after clean() pass without effect.
		if (mBtnClose != null)
			mBtnClose.doActionDown(x, y);
		if (mBtnLeft != null)
			mBtnLeft.doActionDown(x, y);
		if (mBtnRight != null)
			mBtnRight.doActionDown(x, y);
	}

	@Override
	protected void doActionMove(int x, int y) {
		super.doActionMove(x, y);
		if (mBtnClose != null)
			mBtnClose.doActionMove(x, y);
		if (mBtnLeft != null)
			mBtnLeft.doActionMove(x, y);
		if (mBtnRight != null)
			mBtnRight.doActionMove(x, y);

	}

	@Override
	protected void doActionUp(int x, int y) {

		super.doActionUp(x, y);

		// An action runs only when the release lands inside the button, and the button state is
		// reset to 0 before the action.
		if (mBtnClose != null && mBtnClose.isInside(x, y)) {
			mBtnClose.setState(0);

			mDlg.dismiss();

		}
		if (mBtnLeft != null && mBtnLeft.isInside(x, y)) {
			mBtnLeft.setState(0);
			// Left steps back and wraps: from page 0 the index goes to -1 and becomes HELP_NUM -
			// 1, which is 2.
			mHelpId--;
			mHelpId = mHelpId < 0 ? HELP_NUM - 1 : mHelpId;
		}
		if (mBtnRight != null && mBtnRight.isInside(x, y)) {
			mBtnRight.setState(0);
			// Right steps forward and wraps: from page 2 the index reaches 3 and becomes 0.
			mHelpId++;
			mHelpId = mHelpId >= HELP_NUM ? 0 : mHelpId;
		}
	}

	Context mCtx;

	Bitmap mBmTitle;

	ButtonFrame mBtnClose;
	ButtonFrame mBtnLeft;
	ButtonFrame mBtnRight;

	// 帮助
	Bitmap mBmHelp[];
	/**
	 * Index of the page shown; as an int field it starts at 0, the first page.
	 */
	int mHelpId;

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

}
