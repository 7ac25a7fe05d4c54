package com.bf.sgs.module;

import android.os.Handler;

import com.bf.sgs.GameUtil;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.dialog.AchievDlgVer2;
import com.bf.sgs.dialog.PackageDialog;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.NewLobby;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player's own page of the GL lobby, slid in over the lobby (NewLobby tweens its x): the
 * figure, nickname, title, level with its experience bar, yuanbao, win rate and the three merit
 * scores, with buttons to the details, achievements, package and rank, and one back to the lobby
 * (message PersonalCenterBacktoLobby to the lobby's handler). Every part is placed relative to
 * the scene's position (setAllModulePos), again at each tween step.
 */
public class PersonalCenter extends SceneModule {
	static final int VALUE_COLOR = 0xffd7d5a4;
	static final int TEXT_SIZE = 12;
	static final int EXP_BAR_WIDTH = 200;

	GL10 gl;
	Handler handler;

	TextureModule bg;
	TextureModule title;
	TextureModule figureBg;
	TextureModule figure;
	/** captions and their values, in rows */
	TextureModule[] captions;
	CharacterModule[] values;
	ExpModule expBar;
	/** the experience of the level reached, in percent, on the bar */
	CharacterModule expValue;
	ChangePicButton btnGeneral, btnAchievement, btnPackage, btnRank;
	/** The details shown last by the details button; the details reply (21403) fills it. */
	public static UserDetailInfo detail;
	TopButtonModule btnBack;

	static final int ROW_NAME = 0, ROW_DESIGNATION = 1, ROW_LEVEL = 2, ROW_YUANBAO = 3, ROW_WINPERCENT = 4,
			ROW_WENGONG = 5, ROW_WUXUN = 6, ROW_YONGWU = 7;
	static final int[] CAPTION_IDS = { 933, 930, 931, 941, 938, 936, 939, 940 };

	public PersonalCenter(GL10 gl, Handler handler) {
		this.gl = gl;
		this.handler = handler;
	}

	public void loadRes() {
		// Empties the page first, so that loading again frees the old text textures and does not
		// add every part twice.
		removeAll();
		bg = new TextureModule(906);
		title = new TextureModule(942);
		figureBg = new TextureModule(917);
		// With no player data, isMan is true and the male figure (918) is shown.
		figure = new TextureModule(isMan() ? 918 : 919);
		// bg is not a child. drawIt draws it itself, stretched over the screen, before
		// super.drawIt.
		addChild(title);
		addChild(figureBg);
		addChild(figure);

		// captions and values are indexed by the ROW_ constants, so CAPTION_IDS must keep the ROW_
		// order.
		captions = new TextureModule[CAPTION_IDS.length];
		values = new CharacterModule[CAPTION_IDS.length];
		for (int i = 0; i < CAPTION_IDS.length; i++) {
			captions[i] = new TextureModule(CAPTION_IDS[i]);
			// The values are read once, here. Only the name and the title can be refreshed later
			// (reloadName, reloadDesignation); the other rows change only when loadRes runs again.
			values[i] = new CharacterModule(valueOf(i), GameUtil.xyToScaled(TEXT_SIZE), VALUE_COLOR, gl);
			addChild(captions[i]);
			addChild(values[i]);
		}
		expBar = new ExpModule(GameUtil.xyToScaled(EXP_BAR_WIDTH));
		expValue = new CharacterModule(expText(), GameUtil.xyToScaled(TEXT_SIZE), VALUE_COLOR, gl);
		addChild(expBar);
		addChild(expValue);

		btnGeneral = new ChangePicButton(900) {
			@Override
			protected void onKeyUpEvent() {
				DealLogicFrame.playOutsideGameSound("character");
				setState(0);
				// A new dialog on every press replaces the static detail, so the details reply
				// fills the one opened last.
				detail = new UserDetailInfo(MainActivity.mActivity, false);
				detail.setNickName(MainActivity.MySelfData.nickname);
				// -1: the player's own details
				detail.setPos(-1);
				detail.showDialog();
			}
		};
		btnAchievement = new ChangePicButton(898) {
			@Override
			protected void onKeyUpEvent() {
				DealLogicFrame.playOutsideGameSound("quest");
				setState(0);
				// The achievement dialog is made once and kept on MainActivity for later presses.
				if (MainActivity.Achievement == null) {
					MainActivity.Achievement = new AchievDlgVer2(MainActivity.mActivity);
				}
				MainActivity.Achievement.showDialog();
			}
		};
		btnPackage = new ChangePicButton(902) {
			@Override
			protected void onKeyUpEvent() {
				DealLogicFrame.playOutsideGameSound("quest");
				setState(0);
				if (Login.bIsTouristLogin) {
					MainActivity.mSwitchView.mDealLogicFrame.ShowTip("由于您是游客身份登录，「包裹」功能未开放", 0);
				} else {
					MainActivity.pd = new PackageDialog(MainActivity.mActivity, 0);
					MainActivity.pd.showDialog();
				}
			}
		};
		btnRank = new ChangePicButton(904) {
			@Override
			protected void onKeyUpEvent() {
				DealLogicFrame.playOutsideGameSound("announcement");
				setState(0);
				// Any code other than 1 shows rank_msg in a prompt instead of the rank view.
				if (RankUtils.getInstance().code != 1) {
					new PromptDialog(MainActivity.mActivity, RankUtils.getInstance().rank_msg, false, 1).showDialog();
				} else {
					// Posted to the main looper, so showRankView runs on the UI thread whichever
					// thread delivers the key up.
					new Handler(MainActivity.mActivity.getMainLooper()).post(new Runnable() {
						public void run() {
							MainActivity.mSwitchView.showRankView();
						}
					});
				}
			}
		};
		btnBack = new TopButtonModule(732) {
			@Override
			protected void onKeyUpEvent() {
				setState(0);
				// Without a handler the back button does nothing.
				if (handler != null) {
					handler.sendEmptyMessage(NewLobby.PersonalCenterBacktoLobby);
				}
			}
		};
		btnBack.setNoArrow();
		addChild(btnGeneral);
		addChild(btnAchievement);
		addChild(btnPackage);
		addChild(btnRank);
		addChild(btnBack);
		setBounds(MainActivity.nGameWidth, MainActivity.nGameHeight);
		// Laid out at the scene's current position, so loading while the page is slid away keeps
		// it where it is.
		setAllModulePos(getX(), getY());
	}

	static boolean isMan() {
		// Sex 1 counts as a man, and so does missing data.
		return MainActivity.MySelfData == null || MainActivity.MySelfData.sex == 1;
	}

	/** The value shown in a row, from the player's data. */
	String valueOf(int row) {
		UserBaseData d = MainActivity.MySelfData;
		if (d == null) {
			// Without player data every row is empty.
			return "";
		}
		switch (row) {
		case ROW_NAME:
			return d.nickname != null ? d.nickname : "";
		case ROW_DESIGNATION:
			return MainActivity.myUsingAchieve != null && MainActivity.myUsingAchieve.Name != null
					? MainActivity.myUsingAchieve.Name
					: "未启用";
		case ROW_LEVEL:
			return String.valueOf(d.level);
		case ROW_YUANBAO:
			return String.valueOf(d.yuanBao);
		case ROW_WINPERCENT:
			return d.WPCT + "%";
		case ROW_WENGONG:
			return String.valueOf(d.civilian);
		case ROW_WUXUN:
			return String.valueOf(d.mili);
		case ROW_YONGWU:
			return String.valueOf(d.pk);
		default:
			return "";
		}
	}

	String expText() {
		return MainActivity.MySelfData != null ? MainActivity.MySelfData.level_percent + "%" : "";
	}

	/** Shows the title the player uses now. */
	public void reloadDesignation() {
		if (values != null) {
			values[ROW_DESIGNATION].setStrValue(valueOf(ROW_DESIGNATION));
		}
	}

	/** Shows the player's nickname again (after a rename). */
	public void reloadName() {
		if (values != null) {
			values[ROW_NAME].setStrValue(valueOf(ROW_NAME));
		}
	}

	/**
	 * Places the page with its top left at (x, y): the figure on the left, the rows of captions
	 * and values beside it, the experience bar under the level, the buttons along the bottom and
	 * the back button at the top right.
	 */
	public void setAllModulePos(int x, int y) {
		setPos(x, y);
		// setPos comes first, so the position is kept even before loadRes has made the parts.
		// Until then there is nothing else to place.
		if (bg == null) {
			return;
		}
		int w = MainActivity.nGameWidth, h = MainActivity.nGameHeight;
		bg.setPos(x, y);
		title.setPos(x + (w - title.getWidth()) / 2, y + GameUtil.xyToScaled(8));
		figureBg.setPos(x + GameUtil.xyToScaled(30), y + GameUtil.xyToScaled(60));
		figure.setCenterInModule(figureBg);

		int colX = figureBg.getX() + figureBg.getWidth() + GameUtil.xyToScaled(30);
		int rowY = y + GameUtil.xyToScaled(62);
		int rowH = GameUtil.xyToScaled(26);
		int valueGap = GameUtil.xyToScaled(8);
		for (int i = 0; i < captions.length; i++) {
			// Unscaled, with rows 26 apart from 62: the level sits at 114, the bar at 62 + 78 + 4
			// = 144 and the yuan bao at 62 + 104 = 166.
			int ry = rowY + rowH * i;
			// the experience bar takes a row under the level
			if (i > ROW_LEVEL) {
				ry += rowH;
			}
			captions[i].setPos(colX, ry);
			// The value is centred vertically on its caption's height.
			values[i].setPos(colX + captions[i].getWidth() + valueGap,
					ry + (captions[i].getHeight() - values[i].getHeight()) / 2);
		}
		// Placed in the row left free under the level, 4 lower.
		expBar.setPos(colX, rowY + rowH * (ROW_LEVEL + 1) + GameUtil.xyToScaled(4));
		expValue.setCenterInModule(expBar);

		ChangePicButton[] buttons = { btnGeneral, btnAchievement, btnPackage, btnRank };
		// Each button is centred in an equal share of the width. For example, with w 800 the span
		// is 200, so a button 120 wide at i = 2 lands at x + 400 + 40.
		int span = w / buttons.length;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].initPos(x + span * i + (span - buttons[i].getWidth()) / 2,
					y + h - buttons[i].getHeight() - GameUtil.xyToScaled(12));
		}
		btnBack.initPos(x + w - btnBack.getWidth() - GameUtil.xyToScaled(6), y + GameUtil.xyToScaled(50));
	}

	/** Lays the page out again where the tween has moved it. */
	@Override
	public void onAnimationRun() {
		setAllModulePos(getX(), getY());
	}

	/** The background stretched over the screen, then the parts. */
	@Override
	public void drawIt() {
		if (bg != null) {
			bg.drawItBySize(MainActivity.nGameWidth, MainActivity.nGameHeight);
		}
		super.drawIt();
	}

	/** Frees the text textures and empties the page. */
	@Override
	public void removeAll() {
		if (values != null) {
			for (CharacterModule v : values) {
				if (v != null) {
					v.removeTexture();
				}
			}
		}
		if (expValue != null) {
			expValue.removeTexture();
		}
		super.removeAll();
	}
}
