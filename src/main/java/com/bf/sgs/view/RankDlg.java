/*
 * Shows a non-cancelable, full-width ranking dialog. Its inner view draws a framed background, the
 * title, a header row and one row per entry of the RankUtils list for the chosen category, five
 * category buttons and the player's own position. showDialog builds a fresh RankView and shows it.
 * The view's init loads its bitmaps and buttons, and paint draws from them and records the touch
 * bounds used to close the dialog. A press in the recorded side margins, the back key, or a touch
 * the views leave unhandled all lead to closeDialog, which dismisses the dialog and then calls GC
 * on the shared switch view.
 */
package com.bf.sgs.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.RankUtils;
import com.bf.sgs.zym;

import java.io.UnsupportedEncodingException;

public class RankDlg extends Dialog {

	RankView mRankView;

	MainActivity mActivity;

	/**
	 * Window height in pixels, taken from 280 design units by zym.xyToScaled; showDialog and
	 * RankView both use it.
	 */
	int DLG_HEIGHT;

	public RankDlg(MainActivity context) {
		super(context);
		this.mActivity = context;
		DLG_HEIGHT = zym.xyToScaled(280);
		// 去掉title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back key and outside touches reach onKeyDown and onTouchEvent,
		// which call closeDialog themselves.
		this.setCancelable(false);
	}

	/**
	 * Does nothing if the dialog is already showing. Otherwise it sizes the window to the game
	 * width by DLG_HEIGHT and makes a new RankView each time, so each showing loads its resources
	 * again in init.
	 */
	public void showDialog() {
		if (!this.isShowing()) {
			Window win = this.getWindow();
			win.setLayout(MainActivity.nGameWidth, DLG_HEIGHT);		
			// Type 0 is k_RANK_BY_ZHANGONG. The window is passed so the view can clear the
			// background again in init.
			mRankView = new RankView(mActivity, 0, DLG_HEIGHT, win);
			setContentView(mRankView.getView());
			// 弹出框背景透明
			win.setBackgroundDrawable(new ColorDrawable(0));
			// If show throws, closeDialog still runs, so GC happens as on a normal close.
			try {
				if (!this.isShowing()) {
					this.show();
				}
			} catch (Exception e) {
				closeDialog();
			}
		}
	}

	/**
	 * Returning false reports every key, back included, as unhandled; back only closes the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeDialog();
		}

		return false;
	}

	/**
	 * Dialog calls this only for touches that no view inside the dialog handled, so such a touch
	 * closes the ranking.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closeDialog();
		return super.onTouchEvent(event);
	}

	/**
	 * Calling this twice is harmless: dismiss only runs while showing, and an exception is just
	 * logged.
	 */
	public void closeDialog() {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
		} catch (Exception e) {
			zym.pt("RankDlg没有显示");
		}
		// Runs whether or not dismiss ran or failed.
		MainActivity.mSwitchView.GC();
	}

	/**
	 * Draws the ranking and handles taps. Every bitmap and button comes from init, and paint and
	 * the touch handlers use them without null checks. So they need init to have run and clean not
	 * yet.
	 */
	public class RankView extends BaseView {
		Bitmap RankBg, RankInnerBg;
		/**
		 * Font size passed to drawString, scaled from 8 at a 320-wide screen: 480 gives 12 and 800
		 * gives 20.
		 */
		int size;
		MainActivity mActivity;
		int pos_x = zym.xyToScaled(67);
		int pos_y;
		int left_x, top_y, bottom_y, right_x;
		/**
		 * One title bitmap per K_RANK_TYPE value. Only K_RANK_TYPE_ALL is ever selected here, so
		 * the all-time title is shown.
		 */
		Bitmap[] mBmTitles;
		int mRankTypeIndex;
		final static byte K_RANK_TYPE_ALL = 0;
		final static byte K_RANK_TYPE_DAY = 1;
		final static byte K_RANK_TYPE_WEEK = 2;
		final static byte K_RANK_TYPE_NUM = 3;

		final static byte k_RANK_BY_ZHANGONG = 0;
		final static byte k_RANK_BY_DENGJI = 1;
		final static byte k_RANK_BY_WENGONG = 2;
		final static byte k_RANK_BY_WUXUN = 3;
		final static byte k_RANK_BY_YONGWU = 4;
		final static byte k_RANK_BY_NUM = 5;
		/**
		 * Chooses both the RankUtils list drawn and the highlighted button. It must stay in 0..4,
		 * matching mStrRankBy and mBtnsRankBy.
		 */
		int mRankByIndex;
		String[] mStrRankBy = { "战功", "等级", "文功", "武勋", "勇武" };
		ButtonFrame[] mBtnsRankBy;
		int HEIGHT;
		Bitmap mBmTitleBanner;
		Bitmap mBmButtonBanner;

		Window parentWin;

		public RankView(MainActivity Activity, int type, int height, Window win) {
			super(Activity);
			addToLayout(this);
			this.HEIGHT = height;
			this.mActivity = Activity;
			setLayout(MainActivity.nGameWidth, height);
			parentWin = win;
			// Integer cast truncates: a width of 500 gives 12.5, which becomes 12.
			size = (int) (MainActivity.nGameWidth / 320.0f * 8);
			
			// init later sets this back to k_RANK_BY_ZHANGONG, so the value passed here only holds
			// until init runs.
			mRankByIndex = type;
		}

		/**
		 * Any failed image load is caught and printed, which leaves the later fields null.
		 */
		@Override
		public void init() {
			if (parentWin != null) {
				parentWin.setBackgroundDrawable(new ColorDrawable(0));
			}
			try {
				RankBg = drawBg(MainActivity.nGameWidth, HEIGHT);
				// 排行的内容背景
				RankInnerBg = createImage("/rank/rankbg.png",
						MainActivity.isScaled);
				// Replaces the scaled 67 from the field initializer, so the frame starts at the
				// view's top-left corner.
				pos_x = 0;
				pos_y = 0;
				mRankTypeIndex = K_RANK_TYPE_ALL;

				mRankByIndex = k_RANK_BY_ZHANGONG;

				// 标题
				mBmTitles = new Bitmap[K_RANK_TYPE_NUM];
				mBmTitles[0] = createImage("/rank/allrank.png",
						MainActivity.isScaled);
				mBmTitles[1] = createImage("/rank/dayrank.png",
						MainActivity.isScaled);
				mBmTitles[2] = createImage("/rank/weekrank.png",
						MainActivity.isScaled);
				// 按钮
				mBtnsRankBy = new ButtonFrame[k_RANK_BY_NUM];
				mBtnsRankBy[0] = new ButtonFrame(createImage("/rank/zhangong1.png",MainActivity.isScaled),createImage("/rank/zhangong0.png",MainActivity.isScaled),null);
				mBtnsRankBy[1] = new ButtonFrame(createImage("/rank/dengji1.png",MainActivity.isScaled),createImage("/rank/dengji0.png",MainActivity.isScaled),null);
				mBtnsRankBy[2] = new ButtonFrame(createImage("/rank/wengong1.png",MainActivity.isScaled),createImage("/rank/wengong0.png",MainActivity.isScaled),null);
				mBtnsRankBy[3] = new ButtonFrame(createImage("/rank/wuxun1.png",MainActivity.isScaled),createImage("/rank/wuxun0.png",MainActivity.isScaled),null);
				mBtnsRankBy[4] = new ButtonFrame(createImage("/rank/yongwu1.png",MainActivity.isScaled),createImage("/rank/yongwu0.png",MainActivity.isScaled),null);
				// Buttons start 60 scaled units left of the frame's centre. Their bottom edge sits
				// 12 scaled units above the frame's bottom.
				int btnStartX = pos_x + RankBg.getWidth() / 2
						- zym.xyToScaled(60);
				int btnY = pos_y + RankBg.getHeight()
						- zym.xyToScaled(12) - mBtnsRankBy[0].getHeight();
				int btnPadding = 1;
				// With btnPadding 1 the buttons touch: a width of 40 and a start of 100 give x
				// values of 100, 140, 180, 220 and 260.
				for (int i = 0; i < k_RANK_BY_NUM; i++) {
					mBtnsRankBy[i].setButtonPos(
							i * btnPadding * mBtnsRankBy[0].getWidth()
									+ btnStartX, btnY);
				}
				// Marks the button at mRankByIndex as pressed (state 0) and all others as not
				// pressed (state 1). doActionUp uses the same rule.
				for (int i = 0; i < mBtnsRankBy.length; i++) {
					if (mBtnsRankBy[i] == null)
						continue;
					if (i == mRankByIndex) {
						// 按下
						mBtnsRankBy[i].setState(0);
						for (int j = 0; j < mBtnsRankBy.length; j++) {
							if (j != i && mBtnsRankBy[j] != null) {
								// 未按下
								mBtnsRankBy[j]
										.setState(1);
							}
						}
						break;
					}
				}
				mBmTitleBanner = createImage("/rank/rank_top_bg_1.png",
						MainActivity.isScaled);
				mBmButtonBanner = createImage("/rank/rank_bottom_bg_1.png",
						MainActivity.isScaled);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Recycles every bitmap and cleans every button, setting each field to null so a second
		 * call does nothing.
		 */
		@Override
		public void clean() {

			if (RankBg != null) {
				RankBg.recycle();
				RankBg = null;
			}
			if (RankInnerBg != null) {
				RankInnerBg.recycle();
				RankInnerBg = null;
			}
			if (mBmTitles != null) {
				for (Bitmap bitmap : mBmTitles) {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				mBmTitles = null;
			}
			if (mBtnsRankBy != null) {
				for (ButtonFrame bf : mBtnsRankBy) {
					if (bf != null) {
						bf.clean();
					}
				}
				mBtnsRankBy = null;
			}
			if (mBmTitleBanner != null) {
				mBmTitleBanner.recycle();
				mBmTitleBanner = null;
			}
			if (mBmButtonBanner != null) {
				mBmButtonBanner.recycle();
				mBmButtonBanner = null;
			}
		}

		/**
		 * Draws from top to bottom, advancing y past each block. The left edge of the content
		 * column (pos_x_Str) and its vertical centre line (pos_y_Str) come from the title banner,
		 * and every row below is placed from them.
		 */
		@Override
		public void paint(Canvas canvas) {
			// 画排行榜框
			zym.drawImage(canvas, RankBg, pos_x, pos_y);
			int bgWid = RankBg.getWidth();
			int y = pos_y;

			// 画排行榜标题
			y += zym.xyToScaled(11);
			canvas.drawBitmap(mBmTitles[mRankTypeIndex], pos_x
					+ (bgWid - mBmTitles[mRankTypeIndex].getWidth()) / 2, y,
					null);
			// After the title, y moves down by the title's height plus 11 scaled units, which puts
			// the banner below it.
			y += mBmTitles[mRankTypeIndex].getHeight()
					+ zym.xyToScaled(11);
			// 画 内容界面的标题背景
			canvas.drawBitmap(
					mBmTitleBanner,
					pos_x + (bgWid - mBmTitleBanner.getWidth()) / 2,
					y,
					null);
			y += mBmTitleBanner.getHeight();
			// The content column starts 140 scaled units right of the banner's left edge.
			int pos_x_Str = pos_x
					+ (bgWid - mBmTitleBanner.getWidth()) / 2
					+ zym.xyToScaled(35 + 35 + 35 + 35);
			// Half a banner back up from y, which is the banner's vertical middle, so the header
			// text is centred on it.
			int pos_y_Str = y - mBmTitleBanner.getHeight() / 2;

			// Column offsets from pos_x_Str: name at 100 and value at 240 scaled units. right_x
			// uses the 240 offset, so the close zone starts where the value column begins.
			int pox_x_Str_Scacled_2 = zym.xyToScaled(100);
			int pox_x_Str_Scacled_3 = zym.xyToScaled(240);

			// 画排行内容区域 画背景
			canvas.drawBitmap(RankInnerBg, pos_x_Str, pos_y_Str
					- zym.xyToScaled(18), null);
			//判断退出的左边位置
			left_x = pos_x_Str;
			//判断退出的上边位置
			top_y = pos_y_Str;
			//判断退出的右边位置
			right_x = pos_x_Str + pox_x_Str_Scacled_3;
			
			drawString(canvas, "排名", 0xFFD19F22,
					pos_x_Str, pos_y_Str, size);
			drawString(canvas, "玩家昵称", 0xFFD19F22,
					pos_x_Str + pox_x_Str_Scacled_2, pos_y_Str, size);
			if (mRankByIndex == k_RANK_BY_ZHANGONG) {
				drawString(canvas, mStrRankBy[0], 0xFFD19F22,
						pos_x_Str + pox_x_Str_Scacled_3,
						pos_y_Str, size);
			} else if (mRankByIndex == k_RANK_BY_DENGJI) {
				drawString(canvas, mStrRankBy[1], 0xFFD19F22,
						pos_x_Str + pox_x_Str_Scacled_3,
						pos_y_Str, size);
			} else if (mRankByIndex == k_RANK_BY_WENGONG) {
				drawString(canvas, mStrRankBy[2], 0xFFD19F22,
						pos_x_Str + pox_x_Str_Scacled_3,
						pos_y_Str, size);
			} else if (mRankByIndex == k_RANK_BY_WUXUN) {
				drawString(canvas, mStrRankBy[3], 0xFFD19F22,
						pos_x_Str + pox_x_Str_Scacled_3,
						pos_y_Str, size);
			} else if (mRankByIndex == k_RANK_BY_YONGWU) {
				drawString(canvas, mStrRankBy[4], 0xFFD19F22,
						pos_x_Str + pox_x_Str_Scacled_3,
						pos_y_Str, size);
			}
			//文字与文字的间隙18象素
			//战功排行
			String nickname;
			String nvalue;
			
			int rankData_pox_y;
			// Each branch walks the whole RankUtils array for its category. Row i is drawn
			// 18*(i+1) scaled units below the header, with its 1-based rank, a shortened name and
			// the value followed by the same suffix character.
			if (mRankByIndex == k_RANK_BY_ZHANGONG) {
				for (int i = 0; i < RankUtils.rankDataArrayZG.length; i++) {
					// Rows are 18 scaled units apart, and the first data row sits one step below
					// the header. Each list has at most ten rows (R.0.2 count 10).
					rankData_pox_y = pos_y_Str
					+ zym.xyToScaled(18 * (i + 1));
					nickname = getShortName(RankUtils.rankDataArrayZG[i].nickname);
					nvalue = String.valueOf(RankUtils.rankDataArrayZG[i].nvalue);
					
					drawString(canvas, String.valueOf(i + 1),
							0xFFB9A487, pos_x_Str,
							rankData_pox_y, size);
					drawString(canvas, nickname, 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_2,
							rankData_pox_y, size);
					
					drawString(canvas, nvalue + "分", 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_3,
							rankData_pox_y, size);
					
				}
			}

			// 等级排行
			else if (mRankByIndex == k_RANK_BY_DENGJI) {
				// Same row layout as the first branch. Only the source array differs.
				for (int i = 0; i < RankUtils.rankDataArrayDJ.length; i++) {
					nickname = getShortName(RankUtils.rankDataArrayDJ[i].nickname);
					nvalue = String.valueOf(RankUtils.rankDataArrayDJ[i].nvalue);
					rankData_pox_y = pos_y_Str
					+ zym.xyToScaled(18 * (i + 1));
					drawString(canvas, String.valueOf(i + 1),
							0xFFB9A487, pos_x_Str,
							rankData_pox_y, size);
					drawString(canvas, nickname, 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_2,
							rankData_pox_y, size);
					drawString(canvas, nvalue + "分", 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_3,
							rankData_pox_y, size);

				}
			}
			// 文功排行
			else if (mRankByIndex == k_RANK_BY_WENGONG) {
				for (int i = 0; i < RankUtils.rankDataArrayWG.length; i++) {
					rankData_pox_y = pos_y_Str
					+ zym.xyToScaled(18 * (i + 1));
					nickname = getShortName(RankUtils.rankDataArrayWG[i].nickname);
					nvalue = String.valueOf(RankUtils.rankDataArrayWG[i].nvalue);
					drawString(canvas, String.valueOf(i + 1),
							0xFFB9A487, pos_x_Str,
							rankData_pox_y, size);
					drawString(canvas, nickname, 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_2,
							rankData_pox_y, size);
					drawString(canvas, nvalue + "分", 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_3,
							rankData_pox_y, size);

				}
			}
			// 武勋排行
			else if (mRankByIndex == k_RANK_BY_WUXUN) {
				for (int i = 0; i < RankUtils.rankDataArrayWX.length; i++) {
					rankData_pox_y = pos_y_Str
					+ zym.xyToScaled(18 * (i + 1));
					nickname = getShortName(RankUtils.rankDataArrayWX[i].nickname);
					nvalue = String.valueOf(RankUtils.rankDataArrayWX[i].nvalue);
					drawString(canvas, String.valueOf(i + 1),
							0xFFB9A487, pos_x_Str,
							rankData_pox_y, size);
					drawString(canvas, nickname, 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_2,
							rankData_pox_y, size);
					drawString(canvas, nvalue + "分", 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_3,
							rankData_pox_y, size);

				}
			}
			// 勇武排行
			else if (mRankByIndex == k_RANK_BY_YONGWU) {
				for (int i = 0; i < RankUtils.rankDataArrayYW.length; i++) {
					rankData_pox_y = pos_y_Str
					+ zym.xyToScaled(18 * (i + 1));
					nickname = getShortName(RankUtils.rankDataArrayYW[i].nickname);
					nvalue = String.valueOf(RankUtils.rankDataArrayYW[i].nvalue);
					drawString(canvas, String.valueOf(i + 1),
							0xFFB9A487, pos_x_Str,
							rankData_pox_y, size);
					drawString(canvas, nickname, 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_2,
							rankData_pox_y, size);
					drawString(canvas, nvalue + "分", 0xFFB9A487, pos_x_Str
							+ pox_x_Str_Scacled_3,
							rankData_pox_y, size);

				}
			}
			// 画按钮区域的背景
			canvas.drawBitmap(
					mBmButtonBanner,
					pos_x + bgWid / 2 - zym.xyToScaled(60),
					mBtnsRankBy[0].getPos_y() + mBtnsRankBy[0].getHeight()
							- mBmButtonBanner.getHeight(), null);

			// 画按钮
			for (ButtonFrame bf : mBtnsRankBy) {
				// Every slot was filled in init, so no null check is made here.
				bf.onPaint(canvas);
			}
			// 画 我的排名
			int myPos_x = pos_x + bgWid / 2 - zym.xyToScaled(180);
			// The own-rank line is centred on the button banner's vertical middle, 180 scaled
			// units left of the frame's centre.
			int myPos_y = mBtnsRankBy[0].getPos_y()
					+ mBtnsRankBy[0].getHeight() - mBmButtonBanner.getHeight()
					/ 2;
			 // The close zone ends 20 scaled units above the own-rank line. Until the first paint,
			 // top_y and bottom_y are both 0, so no press closes the dialog.
			 bottom_y = myPos_y - zym.xyToScaled(20);
			drawString(canvas, "我的排名: ", 0xFFB9A487, myPos_x, myPos_y, size);
			// A stored position of zero or less shows the unranked label. Any positive position is
			// drawn as a number in the header colour.
			if (mRankByIndex == k_RANK_BY_ZHANGONG) {
				if (RankUtils.my_Pos_ZG <= 0) {
					drawString(canvas, "未入流", 0xFFB9A487, myPos_x
							+ zym.xyToScaled(60), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_ZG),
							0xFFD19F22, myPos_x
									+ zym.xyToScaled(60), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_DENGJI) {
				if (RankUtils.my_Pos_DJ <= 0) {
					drawString(canvas, "未入流", 0xFFB9A487, myPos_x
							+ zym.xyToScaled(60), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_DJ),
							0xFFD19F22, myPos_x
									+ zym.xyToScaled(60), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_WENGONG) {
				if (RankUtils.my_Pos_WG <= 0) {
					drawString(canvas, "未入流", 0xFFB9A487, myPos_x
							+ zym.xyToScaled(60), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_WG),
							0xFFD19F22, myPos_x
									+ zym.xyToScaled(60), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_WUXUN) {
				if (RankUtils.my_Pos_WX <= 0) {
					drawString(canvas, "未入流", 0xFFB9A487, myPos_x
							+ zym.xyToScaled(60), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_WX),
							0xFFD19F22, myPos_x
									+ zym.xyToScaled(60), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_YONGWU) {
				if (RankUtils.my_Pos_YW <= 0) {
					drawString(canvas, "未入流", 0xFFB9A487, myPos_x
							+ zym.xyToScaled(60), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_YW),
							0xFFD19F22, myPos_x
									+ zym.xyToScaled(60), myPos_y, size);
				}
			}

		}
		
		/**
		 * Names longer than 12 bytes in gb2312 are cut by truncateString to 12 and get ".." added.
		 * For example, eight two-byte characters (16 bytes) are cut.
		 */
		public String getShortName(String nickname){
			String sUserShortName = nickname;
			try {
				if (nickname.getBytes("gb2312").length > 12) {
					sUserShortName = truncateString(nickname, 12);
					sUserShortName += "..";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return sUserShortName;
		}

		/**
		 * Every button sees the press first. Then a press left of left_x or right of right_x,
		 * strictly between top_y and bottom_y, closes the dialog.
		 */
		@Override
		protected void doActionDown(int x, int y) {
			for (ButtonFrame bf : mBtnsRankBy) {
				bf.doActionDown(x, y);
			}
			if(x < left_x&&y > top_y&&y < bottom_y){
				RankDlg.this.closeDialog();
			}
			if(x > right_x&&y > top_y&&y < bottom_y){
				RankDlg.this.closeDialog();
			}
			
		}

		@Override
		protected void doActionMove(int x, int y) {
		}

		/**
		 * On release, the first button containing the point becomes the category and is pressed,
		 * and the rest are released. A release outside every button changes nothing.
		 */
		@Override
		protected void doActionUp(int x, int y) {

			for (int i = 0; i < mBtnsRankBy.length; i++) {
				if (mBtnsRankBy[i] == null)
					continue;
				if (mBtnsRankBy[i].isInside(x, y)) {
					mRankByIndex = i;
					// 按下
					mBtnsRankBy[i].setState(0);
					for (int j = 0; j < mBtnsRankBy.length; j++) {
						if (j != i && mBtnsRankBy[j] != null) {
							// 未按下
							mBtnsRankBy[j]
									.setState(1);
						}
					}
					break;
				}
			}
		}

		/***
		 * 背景线和属性背景
		 */
		@Override
		public Bitmap drawBg(int width, int height) {
			// Returns null for a zero or negative size. The caller needs a real size, since paint
			// reads RankBg's width.
			if (width <= 0 || height <= 0)
				return null;
			Bitmap bmLineHalo = null;
			try {
				bmLineHalo = createImage("common_dialog/line_halo.png",
						MainActivity.isScaled);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each bitmap drawn below is painted onto this new ARGB canvas, which is returned as
			// the whole background.
			Bitmap bg = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bg);
			int colors[];
			int haloH = 0;
			if (bmLineHalo != null) {
				haloH = bmLineHalo.getHeight();
			}

			int bannerH = 3;
			colors = new int[]{ 0x198F0D05, 0xFF8F0D05, 0x198F0D05 };
			GradientDrawable gdBanner = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
			gdBanner.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			colors = new int[] { 0x7F000000, 0xC0000000, 0x7F000000};
			GradientDrawable gdBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
			gdBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// If the height cannot hold a halo and a 3-pixel banner at both top and bottom, the
			// whole area is just filled with the banner gradient. With a halo 10 high, that is any
			// height of 26 or less.
			if (height <= (bannerH + haloH) * 2) {
				gdBanner.setBounds(0, 0, width, height);
				gdBanner.draw(canvas);
			} else {
				// The halo is turned 180 degrees for the top edge and drawn as loaded at the
				// bottom. Without the halo image, haloH stays 0 and the bands start at the edges.
				if (bmLineHalo != null) {
					Matrix m = new Matrix();
					m.setRotate(180);
					Bitmap upHalo = Bitmap.createBitmap(bmLineHalo, 0, 0,
							bmLineHalo.getWidth(), bmLineHalo.getHeight(), m,
							false);
					// 上光晕
					canvas.drawBitmap(upHalo, 0, 0, null);
					// 下光晕
					canvas.drawBitmap(bmLineHalo, 0, height - haloH, null);
				}
				// The bands are a thin red gradient just inside each halo, with a darker fade
				// filling the middle.
				gdBanner.setBounds(0, haloH, width, haloH + bannerH);
				gdBanner.draw(canvas);
				gdBg.setBounds(0, haloH + bannerH, width, height - bannerH
						- haloH);
				gdBg.draw(canvas);
				gdBanner.setBounds(0, height - bannerH - haloH, width, height
						- haloH);
				gdBanner.draw(canvas);
				
				// Gap in pixels between the inner bands and the decorative banners.
				int bannerSpan = 2;//上边和底部两个标题的间距
				// The decorative banners are loaded on each call. If one fails to load, the frame
				// is kept without them.
				try {
					Bitmap bannerRedHalo = createImage("rank/rank_bottom_bg_0.png",MainActivity.isScaled);
					Bitmap bannerAmory = createImage("rank/rank_top_bg_0.png",MainActivity.isScaled);
					
					canvas.drawBitmap(bannerRedHalo, ((width - (bannerRedHalo.getWidth())) >> 1), (haloH + bannerH + bannerSpan), null);
					canvas.drawBitmap(bannerRedHalo, ((width - (bannerRedHalo.getWidth())) >> 1), (haloH + bannerH + bannerSpan), null);
					
					canvas.drawBitmap(bannerAmory, ((width - (bannerAmory.getWidth())) >> 1), (haloH + bannerH + bannerSpan), null);
					Matrix m = new Matrix();
					m.setRotate(180);
					Bitmap upAmory = Bitmap.createBitmap(bannerRedHalo, 0, 0, bannerRedHalo.getWidth(), bannerRedHalo.getHeight(), m, false);
					
					canvas.drawBitmap(upAmory, ((width - (bannerRedHalo.getWidth())) >> 1), (height - haloH - bannerH - bannerSpan - bannerRedHalo.getHeight()), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bg;
		}

		/***
		 * 返回整个主页画面的宽度
		 */
		public int getMainWidth() {
			// Returns 0 before init or after clean, when there is no background.
			return RankBg != null ? RankBg.getWidth() : 0;
		}

		/***
		 * 返回整个主页画面的高度
		 */
		public int getMainHeight() {
			return RankBg != null ? RankBg.getHeight() : 0;
		}

		/**
		 * Keeps at most num entries of test.split(""), one fewer for each multi-byte entry among
		 * those checked. If num < 1 the result is the empty string. Input whose default-charset
		 * byte count is not above num is returned unchanged.
		 */
		@Override
		public String truncateString( String test, int num ) {
			if (num < 1) {
				test = ""; 
			} else {
				if ( num < ( test.getBytes().length ) ) { 
					String[] s1 = test.split( "" ); 

					// num shrinks while i grows, so the loop stops where they meet. With num 12
					// and every entry multi-byte, it runs six times and leaves num at 6.
					for ( int i = 0; i < num; i++ ) { 
						if ( s1[ i ].getBytes().length > 1 ) { 
							num--; 
						} 
					} 

					StringBuilder result = new StringBuilder( "" ); 

					// Copies the first num entries. Six two-byte characters come to 12 bytes in a
					// two-byte charset.
					for ( int i = 0; i < num; i++ ) { 
						result.append( s1[ i ] ); 
					} 

					test = result.toString(); 
				}
			}

			return test; 
		}

	}

}
