/*
 * Draws a leaderboard screen over the game area: a background, a title picked by rank type, column
 * headers, rows from the static RankUtils array chosen by the current category, a row of five
 * category buttons along the bottom with labels, and the player's own position. init must run
 * before paint or any touch handler, because it loads every bitmap and button and fixes the layout
 * anchors btnStartX and btnY. paint also records the bounds left_x, top_y and right_x. clean
 * recycles the bitmaps and nulls their fields. A touch released on a category button changes
 * mRankByIndex, which the next paint reads; releasing on the close button returns to the lobby.
 */
package com.bf.sgs.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.bf.sgs.GameUtil;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.RankUtils;

import java.io.UnsupportedEncodingException;

/**
 * 排行榜显示界面
 */
public class RankView extends BaseView {
	// 排行榜资源
	Bitmap RankBg;
	/**
	 * Drawn behind the header and rows, 18 scaled units above the header line.
	 */
	Bitmap RankInnerBg;
	/**
	 * If this is set before init runs, init makes its background transparent.
	 */
	Window parentWin;
	/**
	 * Rank-type values index mBmTitles to pick the title bitmap; the count of 3 matches the array
	 * built in init.
	 */
	static final byte K_RANK_TYPE_ALL = 0;// 全部排名
	static final byte K_RANK_TYPE_DAY = 1;// 当天排名
	static final byte K_RANK_TYPE_WEEK = 2;// 本周排名
	static final byte K_RANK_TYPE_NUM = 3;// 排名类型总数

	/**
	 * Category values index mBtnsRankBy, the RankUtils data arrays read in paint, and the labels
	 * in RankUtils.rankTypeArray; there are 5 categories, one per button.
	 */
	static final byte k_RANK_BY_ZHANGONG = 0;
	static final byte k_RANK_BY_DENGJI = 1;
	static final byte k_RANK_BY_WENGONG = 2;
	static final byte k_RANK_BY_WUXUN = 3;
	static final byte k_RANK_BY_YONGWU = 4;
	static final byte k_RANK_BY_NUM = 5;

	// 排行榜图标
	Bitmap[] mBmTitles;
	/**
	 * Banner under the title; its bottom edge sets where the column headers and rows start.
	 */
	Bitmap mBmTitleBanner;
	Bitmap mBmButtonBanner;

	Bitmap login_top_bg;
	ButtonFrame button_Close;
	/**
	 * The selected button is put in state 0 and every other button in state 1.
	 */
	ButtonFrame[] mBtnsRankBy;// 战功,等级,文功,武勋,勇武
	String[] mBtnsRankByStr;
	String[] mStrRankBy = { "战功", "等级", "文功", "武勋", "勇武" };
	/**
	 * init sets this to 0, so the scaled start value only holds until init runs.
	 */
	int pos_x = GameUtil.xyToScaled(67.0F);
	int pos_y;
	/**
	 * Height given to the constructor; used both for the layout and for the background bitmap.
	 */
	int HEIGHT;
	MainActivity mActivity;
	int mRankTypeIndex;// 排名类型
	/**
	 * init sets this to k_RANK_BY_ZHANGONG, so the value passed to the constructor only holds
	 * until init runs.
	 */
	int mRankByIndex;// 按排名标准
	/**
	 * Set once in init and reused by paint, so each category label lines up with its button.
	 */
	int btnStartX;
	int btnY;

	/**
	 * Text size scaled from a 320-wide base, e.g. a width of 640 gives 640 / 320 * 8 = 16.
	 */
	int size;
	/**
	 * Bounds of the rank table, taken in paint and read by doActionDown.
	 */
	int left_x;
	int top_y;
	int right_x;
	int bottom_y;

	public RankView(MainActivity Activity, int RankByIndex, int height) {
		super(Activity);
		this.addToLayout(this);
		this.HEIGHT = height;
		this.mActivity = Activity;
		this.setLayout(MainActivity.nGameWidth, height);
		// Integer cast drops the fraction, e.g. a width of 480 gives 12.
		this.size = (int) (MainActivity.nGameWidth / 320f * 8.0F);
		this.mRankByIndex = RankByIndex;
	}

	public void init() {
		if (parentWin != null) {
			parentWin.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}
		try {
			// RankBg is the size of the whole view, and its width and height anchor every later
			// position.
			RankBg = drawBg(MainActivity.nGameWidth, HEIGHT);
			RankInnerBg = createImage("/rank/rankbg.png", MainActivity.isScaled);
			this.pos_x = 0;
			this.pos_y = 0;
			this.mRankTypeIndex = K_RANK_TYPE_ALL;
			this.mRankByIndex = k_RANK_BY_ZHANGONG;

			// Size 3 matches K_RANK_TYPE_NUM, so each rank-type constant is a valid index.
			mBmTitles = new Bitmap[3];
			mBmTitles[K_RANK_TYPE_ALL] = createImage("/rank/allrank.png", MainActivity.isScaled);
			mBmTitles[K_RANK_TYPE_DAY] = createImage("/rank/dayrank.png", MainActivity.isScaled);
			mBmTitles[K_RANK_TYPE_WEEK] = createImage("/rank/weekrank.png", MainActivity.isScaled);

			login_top_bg = createImage("/login/login_top_bg.png", MainActivity.isScaled);

			// Both states use the same image, so pressing the close button does not change how it
			// looks.
			button_Close = new ButtonFrame(createImage("/login/login_top_close.png", MainActivity.isScaled),
					createImage("/login/login_top_close.png", MainActivity.isScaled), null);

			mBtnsRankBy = new ButtonFrame[k_RANK_BY_NUM];
			mBtnsRankBy[k_RANK_BY_ZHANGONG] = new ButtonFrame(createImage("/rank/zhangong1.png", MainActivity.isScaled),
					createImage("/rank/zhangong0.png", MainActivity.isScaled), null);
			mBtnsRankBy[k_RANK_BY_DENGJI] = new ButtonFrame(createImage("/rank/dengji1.png", MainActivity.isScaled),
					createImage("/rank/dengji0.png", MainActivity.isScaled), null);
			mBtnsRankBy[k_RANK_BY_WENGONG] = new ButtonFrame(createImage("/rank/wengong1.png", MainActivity.isScaled),
					createImage("/rank/wengong0.png", MainActivity.isScaled), null);
			mBtnsRankBy[k_RANK_BY_WUXUN] = new ButtonFrame(createImage("/rank/wuxun1.png", MainActivity.isScaled),
					createImage("/rank/wuxun0.png", MainActivity.isScaled), null);
			mBtnsRankBy[k_RANK_BY_YONGWU] = new ButtonFrame(createImage("/rank/yongwu1.png", MainActivity.isScaled),
					createImage("/rank/yongwu0.png", MainActivity.isScaled), null);

			// Buttons start 60 scaled units left of the background's horizontal centre.
			btnStartX = pos_x + RankBg.getWidth() / 2 - GameUtil.xyToScaled(60.0F);
			// Puts the bottom of the buttons 12 scaled units above the background's bottom edge.
			btnY = pos_y + RankBg.getHeight() - GameUtil.xyToScaled(12.0F) - mBtnsRankBy[k_RANK_BY_ZHANGONG].getHeight();

			for (int i = 0; i < k_RANK_BY_NUM; i++) {
				// Each button is placed one width of the first button to the right of the one
				// before, so all buttons are assumed to be that width; e.g. with a width of 80,
				// button 2 sits at btnStartX + 160.
				mBtnsRankBy[i].setButtonPos(btnStartX + i * 1 * mBtnsRankBy[k_RANK_BY_ZHANGONG].getWidth(), btnY);
			}

			// Marks the button at mRankByIndex as selected and all others as unselected, using the
			// same steps as doActionUp.
			for (int i = 0; i < mBtnsRankBy.length; i++) {
				if (mBtnsRankBy[i] != null) {
					if (i == mRankByIndex) {
						mBtnsRankBy[i].setState(0);

						for (int j = 0; j < mBtnsRankBy.length; j++) {
							if (j != i && mBtnsRankBy[j] != null) {
								mBtnsRankBy[j].setState(1);
							}
						}
						break;
					}
				}
			}

			mBmTitleBanner = createImage("/rank/rank_top_bg_1.png", MainActivity.isScaled);
			mBmButtonBanner = createImage("/rank/rank_bottom_bg_1.png", MainActivity.isScaled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recycles bitmaps and nulls their fields, so a second call does nothing; init must run again
	 * before the view is painted or touched.
	 */
	public void clean() {

		// 清理顶部框背景
		if (login_top_bg != null) {
			login_top_bg.recycle();
			login_top_bg = null;
		}

		// 清理其它图片
		if (RankBg != null) {
			RankBg.recycle();
			RankBg = null;
		}
		if (RankInnerBg != null) {
			RankInnerBg.recycle();
			RankInnerBg = null;
		}

		if (mBmTitles != null) {
			for (Bitmap m : mBmTitles) {
				if (m != null) {
					m.recycle();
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
	 * 游戏绘制
	 */
	public void paint(Canvas canvas) {
		try {
			// Any null bitmap or bad index ends drawing for this frame inside the catch below;
			// nothing is rethrown.
			GameUtil.drawImage(canvas, RankBg, pos_x, pos_y);
			int bgWid = RankBg.getWidth();

			// The title and banner stack downward: y moves past the title's height plus 11 scaled
			// units, then past the banner's height.
			int y = pos_y + GameUtil.xyToScaled(11.0F);
			canvas.drawBitmap(mBmTitles[mRankTypeIndex], pos_x
					+ (bgWid - mBmTitles[mRankTypeIndex].getWidth()) / 2, y, null);

			y += mBmTitles[mRankTypeIndex].getHeight() + GameUtil.xyToScaled(11.0F);
			canvas.drawBitmap(mBmTitleBanner, pos_x + (bgWid - mBmTitleBanner.getWidth()) / 2, y,
					null);

			y += mBmTitleBanner.getHeight();

			// The column origin is 140 scaled units right of the banner's left edge.
			int pos_x_Str = pos_x + (bgWid - mBmTitleBanner.getWidth()) / 2 + GameUtil.xyToScaled(140.0F);
			// y is at the banner's bottom, so the headers sit on the banner's vertical middle.
			int pos_y_Str = y - mBmTitleBanner.getHeight() / 2;
			// Nickname and score columns start 100 and 240 scaled units right of the rank column.
			int pox_x_Str_Scacled_2 = GameUtil.xyToScaled(100.0F);
			int pox_x_Str_Scacled_3 = GameUtil.xyToScaled(240.0F);

			canvas.drawBitmap(RankInnerBg, pos_x_Str, pos_y_Str - GameUtil.xyToScaled(18.0F), null);

			// 绘制顶部框
			int top_bg_pos_x = MainActivity.nGameWidth - login_top_bg.getWidth();
			int top_bg_pos_y = GameUtil.xyToScaled(10.0F);
			drawImage(canvas, login_top_bg, top_bg_pos_x, top_bg_pos_y);

			// The close button is placed again on every frame, relative to the top frame.
			button_Close.setButtonPos(GameUtil.xyToScaled(30.0F) + top_bg_pos_x, GameUtil.xyToScaled(3.0F) + top_bg_pos_y);
			paintButtonFrame(button_Close, canvas);

			left_x = pos_x_Str;
			top_y = pos_y_Str;
			right_x = pos_x_Str + pox_x_Str_Scacled_3;

			drawString(canvas, "排名", -3039454, pos_x_Str, pos_y_Str, size);

			drawString(canvas, "玩家昵称", -3039454, pos_x_Str + pox_x_Str_Scacled_2, pos_y_Str, size);

			drawString(canvas, "分数", -3039454, pos_x_Str + pox_x_Str_Scacled_3, pos_y_Str, size);

			// Aligns the bottom banner's lower edge with the bottom of the category buttons.
			canvas.drawBitmap(mBmButtonBanner, pos_x + bgWid / 2 - GameUtil.xyToScaled(60.0F), mBtnsRankBy[k_RANK_BY_ZHANGONG]
					.getPos_y()
					+ mBtnsRankBy[k_RANK_BY_ZHANGONG].getHeight() - mBmButtonBanner.getHeight(), null);

			// Each branch draws the same layout from a different data array. Row i sits (i + 1) *
			// 18 units (scaled) below the header, e.g. 18 for row 0 and 54 for row 2. A null array
			// draws no rows; a null entry throws and ends the frame.
			if (mRankByIndex == k_RANK_BY_ZHANGONG) {
				if (RankUtils.rankDataArrayZG != null) {
					for (int i = 0; i < RankUtils.rankDataArrayZG.length; i++) {
						int rankData_pox_y = pos_y_Str + GameUtil.xyToScaled((i + 1) * 18);
						String nickname = getShortName(RankUtils.rankDataArrayZG[i].nickname);
						String nvalue = String.valueOf(RankUtils.rankDataArrayZG[i].nvalue);
						int pos = RankUtils.rankDataArrayZG[i].pos;
						drawString(canvas, String.valueOf(pos), -4610937, pos_x_Str, rankData_pox_y, size);
						drawString(canvas, nickname, -4610937, pos_x_Str + pox_x_Str_Scacled_2, rankData_pox_y, size);
						drawString(canvas, nvalue, -4610937, pos_x_Str + pox_x_Str_Scacled_3, rankData_pox_y, size);
					}
				}
			} else if (mRankByIndex == k_RANK_BY_DENGJI) {
				if (RankUtils.rankDataArrayDJ != null) {
					for (int i = 0; i < RankUtils.rankDataArrayDJ.length; i++) {
						String nickname = getShortName(RankUtils.rankDataArrayDJ[i].nickname);
						String nvalue = String.valueOf(RankUtils.rankDataArrayDJ[i].nvalue);
						int rankData_pox_y = pos_y_Str + GameUtil.xyToScaled((i + 1) * 18);
						int pos = RankUtils.rankDataArrayDJ[i].pos;
						drawString(canvas, String.valueOf(pos), -4610937, pos_x_Str, rankData_pox_y, size);
						drawString(canvas, nickname, -4610937, pos_x_Str + pox_x_Str_Scacled_2, rankData_pox_y, size);
						drawString(canvas, nvalue, -4610937, pos_x_Str + pox_x_Str_Scacled_3, rankData_pox_y, size);
					}
				}
			} else if (mRankByIndex == k_RANK_BY_WENGONG) {
				if (RankUtils.rankDataArrayWG != null) {
					for (int i = 0; i < RankUtils.rankDataArrayWG.length; i++) {
						int rankData_pox_y = pos_y_Str + GameUtil.xyToScaled((i + 1) * 18);
						String nickname = getShortName(RankUtils.rankDataArrayWG[i].nickname);
						String nvalue = String.valueOf(RankUtils.rankDataArrayWG[i].nvalue);
						int pos = RankUtils.rankDataArrayWG[i].pos;
						drawString(canvas, String.valueOf(pos), -4610937, pos_x_Str, rankData_pox_y, size);
						drawString(canvas, nickname, -4610937, pos_x_Str + pox_x_Str_Scacled_2, rankData_pox_y, size);
						drawString(canvas, nvalue, -4610937, pos_x_Str + pox_x_Str_Scacled_3, rankData_pox_y, size);
					}
				}
			} else if (mRankByIndex == k_RANK_BY_WUXUN) {
				if (RankUtils.rankDataArrayWX != null) {
					for (int i = 0; i < RankUtils.rankDataArrayWX.length; i++) {
						int rankData_pox_y = pos_y_Str + GameUtil.xyToScaled((i + 1) * 18);
						String nickname = getShortName(RankUtils.rankDataArrayWX[i].nickname);
						String nvalue = String.valueOf(RankUtils.rankDataArrayWX[i].nvalue);
						int pos = RankUtils.rankDataArrayWX[i].pos;
						drawString(canvas, String.valueOf(pos), -4610937, pos_x_Str, rankData_pox_y, size);
						drawString(canvas, nickname, -4610937, pos_x_Str + pox_x_Str_Scacled_2, rankData_pox_y, size);
						drawString(canvas, nvalue, -4610937, pos_x_Str + pox_x_Str_Scacled_3, rankData_pox_y, size);
					}
				}
			} else if (mRankByIndex == k_RANK_BY_YONGWU) {
				if (RankUtils.rankDataArrayYW != null) {
					for (int i = 0; i < RankUtils.rankDataArrayYW.length; i++) {
						int rankData_pox_y = pos_y_Str + GameUtil.xyToScaled((i + 1) * 18);
						String nickname = getShortName(RankUtils.rankDataArrayYW[i].nickname);
						String nvalue = String.valueOf(RankUtils.rankDataArrayYW[i].nvalue);
						int pos = RankUtils.rankDataArrayYW[i].pos;
						drawString(canvas, String.valueOf(pos), -4610937, pos_x_Str, rankData_pox_y, size);
						drawString(canvas, nickname, -4610937, pos_x_Str + pox_x_Str_Scacled_2, rankData_pox_y, size);
						drawString(canvas, nvalue, -4610937, pos_x_Str + pox_x_Str_Scacled_3, rankData_pox_y, size);
					}
				}
			}

			// Labels go at each button's x and one string height plus 3 scaled units below btnY;
			// the selected label uses size * 3 / 2, e.g. 16 becomes 24.
			if (RankUtils.rankTypeArray != null && RankUtils.rankTypeArray.length > 0) {
				for (int i = 0; i < RankUtils.rankTypeArray.length; i++) {
					String rankStr = RankUtils.rankTypeArray[i].rankname;
					int rankStr_Hight = GameUtil.getStringHight(rankStr, size) + GameUtil.xyToScaled(3.0F);
					if (i == mRankByIndex) {
						drawString(canvas, rankStr, -3039454, btnStartX + i * 1
								* mBtnsRankBy[k_RANK_BY_ZHANGONG].getWidth(), btnY + rankStr_Hight, size * 3 / 2);
					} else {
						drawString(canvas, rankStr, -3039454, btnStartX + i * 1
								* mBtnsRankBy[k_RANK_BY_ZHANGONG].getWidth(), btnY + rankStr_Hight, size);
					}

				}
			}

			// The player's line starts 180 scaled units left of the background's centre, on the
			// vertical middle of the bottom banner.
			int myPos_x = pos_x + bgWid / 2 - GameUtil.xyToScaled(180.0F);
			int myPos_y = mBtnsRankBy[k_RANK_BY_ZHANGONG].getPos_y() + mBtnsRankBy[k_RANK_BY_ZHANGONG].getHeight()
					- mBmButtonBanner.getHeight() / 2;
			bottom_y = myPos_y - GameUtil.xyToScaled(20.0F);
			drawString(canvas, "我的排名: ", -4610937, myPos_x, myPos_y, size);
			if (mRankByIndex == k_RANK_BY_ZHANGONG) {
				// A position of zero or less shows the unranked label instead of a number.
				if (RankUtils.my_Pos_ZG <= 0) {
					drawString(canvas, "未入流", -3039454, myPos_x + GameUtil.xyToScaled(60.0F), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_ZG), -3039454, myPos_x
							+ GameUtil.xyToScaled(60.0F), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_DENGJI) {
				if (RankUtils.my_Pos_DJ <= 0) {
					drawString(canvas, "未入流", -3039454, myPos_x + GameUtil.xyToScaled(60.0F), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_DJ), -3039454, myPos_x
							+ GameUtil.xyToScaled(60.0F), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_WENGONG) {
				if (RankUtils.my_Pos_WG <= 0) {
					drawString(canvas, "未入流", -3039454, myPos_x + GameUtil.xyToScaled(60.0F), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_WG), -3039454, myPos_x
							+ GameUtil.xyToScaled(60.0F), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_WUXUN) {
				if (RankUtils.my_Pos_WX <= 0) {
					drawString(canvas, "未入流", -3039454, myPos_x + GameUtil.xyToScaled(60.0F), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_WX), -3039454, myPos_x
							+ GameUtil.xyToScaled(60.0F), myPos_y, size);
				}
			} else if (mRankByIndex == k_RANK_BY_YONGWU) {
				if (RankUtils.my_Pos_YW <= 0) {
					drawString(canvas, "未入流", -3039454, myPos_x + GameUtil.xyToScaled(60.0F), myPos_y, size);
				} else {
					drawString(canvas, String.valueOf(RankUtils.my_Pos_YW), -3039454, myPos_x
							+ GameUtil.xyToScaled(60.0F), myPos_y, size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Length is measured in GB2312 bytes, and truncateString gets a limit of 12. For example, 8
	 * Chinese characters are 16 bytes, so the name is cut to 6 characters plus "..". An
	 * unsupported encoding leaves the name as it is.
	 */
	public String getShortName(String nickname) {
		String sUserShortName = nickname;// 缩略显示名
		try {
			if (nickname.getBytes("gb2312").length > 12) {
				sUserShortName = truncateString(nickname, 12);
				sUserShortName = sUserShortName + "..";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sUserShortName;
	}

	/**
	 * The press goes to every category button and to the close button; mBtnsRankBy must not be
	 * null, so init must have run.
	 */
	protected void doActionDown(int x, int y) {
		for (ButtonFrame bf : mBtnsRankBy) {
			bf.doActionDown(x, y);
		}
		if (x < left_x && y > top_y) {

		}
		if (x > right_x && y > top_y) {

		}
		button_Close.doActionDown(x, y);
	}

	/**
	 * Only the close button gets move events.
	 */
	protected void doActionMove(int x, int y) {
		button_Close.doActionMove(x, y);
	}

	/**
	 * The loop runs over rankTypeArray and uses the same index into mBtnsRankBy; a null label
	 * entry makes its button ignore taps. The first button hit wins, and the next paint draws the
	 * new category.
	 */
	protected void doActionUp(int x, int y) {
		if (RankUtils.rankTypeArray != null && RankUtils.rankTypeArray.length > 0) {
			for (int i = 0; i < RankUtils.rankTypeArray.length; i++) {
				if (RankUtils.rankTypeArray[i] != null) {
					if (mBtnsRankBy[i].isInside(x, y)) {
						mRankByIndex = i;
						mBtnsRankBy[i].setState(0);
						for (int j = 0; j < mBtnsRankBy.length; j++) {
							if (j != i && mBtnsRankBy[j] != null) {
								mBtnsRankBy[j].setState(1);
							}
						}
						break;
					}
				}
			}
		}
		if (button_Close.isInside(x, y)) {
			button_Close.setState(0);
			backNewLobbyScreen();
		}
	}

	/**
	 * Shows the game view, hides and empties the flipper (which also removes this view), cancels
	 * the timer if one exists, then opens the lobby.
	 */
	public void backNewLobbyScreen() {
		mActivity.game.setVisibility(View.VISIBLE);
		MainActivity.mViewFlipper.setVisibility(View.INVISIBLE);
		MainActivity.mViewFlipper.removeAllViews();
		if (MainActivity.mSwitchView.mDealLogicFrame.time != null) {
			MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
		}
		MainActivity.mSwitchView.showLobbyScreen();
	}

	/**
	 * 获取游戏区域宽度
	 */
	public int getMainWidth() {
		// Returns 0 before init or after clean.
		return RankBg != null ? RankBg.getWidth() : 0;
	}

	/**
	 * 获取游戏区域高度
	 */
	public int getMainHeight() {
		// Returns 0 before init or after clean.
		return RankBg != null ? RankBg.getHeight() : 0;
	}

	/**
	 * 当字符串中存在中文,截取中文的方法, 中文是英文长度的2倍
	 */
	public String truncateString(String test, final int num) {

		// num counts display width, and any character that needs more than one byte counts as two.
		// For each wide character among the first num1, num1 drops by one, and then num1
		// characters are kept. With 8 Chinese characters and num 12, num1 falls to 6 and the loop
		// stops when i reaches 6. A num below 1 returns an empty string; if num is not less than
		// the byte length in the default charset, the string comes back unchanged.
		if (num < 1) {
			test = "";
		} else if (num < test.getBytes().length) {
			// one character per entry (split("") gives no leading empty element)
			String[] s1 = test.split("");
			StringBuilder result = null;
			int num1 = num;
			for (int i = 0; i < num1; i++) {
				if (s1[i].getBytes().length > 1) {
					num1 -= 1;
				}
			}
			result = new StringBuilder("");
			for (int i = 0; i < num1; i++) {
				result.append(s1[i]);
			}
			test = result.toString();
		}
		return test;
	}

}
