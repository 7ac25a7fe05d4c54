/*
 * Shows a menu with six buttons: create table, settings, package, task, shop and rank.
 * showDialog() builds a MenuView sized to a scaled 150 by 300 window and shows it. MenuView.init()
 * reads the current section info and fills mSgsSectionInfo, nExType, nMinLv and verifyPrompt on
 * the enclosing dialog. Presses and moves go to every button, while a release runs the action of
 * the button it lands in. closeDialog() dismisses the window, drops the view and closes
 * verifyPrompt, so the next showDialog() builds everything again.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.Window;

import com.bf.sgs.Def;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.module.RankUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.view.Login;
import com.bf.sgs.zym;

public class MenuDialog extends Dialog {
	/**
	 * Vertical gap between the top of the background and the title; showDialog() sets it to 4
	 * scaled units.
	 */
	int moffset;

	public MenuDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * A touch that reaches the dialog itself closes the menu before the default handling runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.closeDialog();
		return super.onTouchEvent(event);
	}

	/**
	 * These three values are filled in MenuView.init() and sent with the create-table request.
	 */
	SgsSectionInfo mSgsSectionInfo;
	int nExType;
	int nMinLv;

	public void showDialog() {

		Window win = this.getWindow();
		// The view and the window get the same scaled 150 by 300 size, so the view fills the
		// window.
		menuView = new MenuView(this.getContext(), zym.xyToScaled(150.0F),
				zym.xyToScaled(300.0F));
		win.setLayout(zym.xyToScaled(150.0F), zym.xyToScaled(300.0F));
		moffset = zym.xyToScaled(4.0F);
		this.setContentView(menuView.getInnerView());
		// 设置透明
		win.setBackgroundDrawable(new ColorDrawable(0));

		// If show() throws, the half-built menu is torn down through closeDialog().
		try {
			if (!this.isShowing()) {
				this.show();
			}
		} catch (Exception e) {
			this.closeDialog();
		}
	}

	/**
	 * Can be called while hidden, because dismiss() runs only while the dialog is showing and its
	 * exceptions are ignored.
	 */
	public void closeDialog() {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
		} catch (Exception e) {

		}
		// Dropping menuView makes the next showDialog() build a fresh view.
		menuView = null;
		if (verifyPrompt != null) {
			verifyPrompt.closeDialog();
		}
		MainActivity.mSwitchView.GC();
	}

	MenuView menuView;

	/**
	 * Content view of the menu; its fields hold the title and button images that init() loads and
	 * clean() releases.
	 */
	class MenuView extends DialogBg {
		public MenuView(Context context, int w, int h) {
			super(context, w, h, true, MenuDialog.this.getWindow());
		}

		Bitmap titleImg;

		ButtonFrame button_Setting;

		ButtonFrame button_Package;

		ButtonFrame button_Rank;

		ButtonFrame button_Task;

		ButtonFrame button_Shop;
		ButtonFrame button_creatTable;

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);

			// Create table cancels mDealLogicFrame.time if it is set and raises bBreak_flag. It
			// then shows a waiting dialog and sends a request named from the player's nickname,
			// with the section's maximum and minimum user counts.
			if (button_creatTable.isInside(x, y)) {
				button_creatTable.setState(0);
				if (MainActivity.mSwitchView.mDealLogicFrame.time != null) {
					MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
					zym.pt("取消 in here");
					MainActivity.mSwitchView.mDealLogicFrame.bBreak_flag = true;
				}
				if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
					MainActivity.mActivity.mGameTable.newLobbyInstance
							.showDialog("请求创建房间，请稍等...", true, 1);
				}
				MainActivity.mSwitchView.mDealLogicFrame.send_CreatTable_Req(
						MainActivity.MySelfData.nickname + "的房间", null,
						nExType, nMinLv,
						mSgsSectionInfo.nTableUserCntMax,
						mSgsSectionInfo.nTableUserCntMin);
				MenuDialog.this.closeDialog();
				MainActivity.mActivity.talkingGameEvent("大厅－菜单－创建",
						"CreatTable", "大厅－菜单－创建");
				MainActivity.mActivity.umengEvent("16", "CreatTable",
						"大厅－菜单－创建");

			}
			// Settings opens before the menu closes.
			if (button_Setting.isInside(x, y)) {
				button_Setting.setState(0);
				MainActivity.GameSetting.showDialog();
				MenuDialog.this.closeDialog();
				// 统计
				MainActivity.mActivity.talkingGameEvent("大厅－菜单－设置",
						"Setting", "大厅－菜单－设置");
				MainActivity.mActivity.umengEvent("17", "Setting",
						"大厅－菜单－设置");

			}

			if (button_Package.isInside(x, y)) {
				button_Package.setState(0);
				// A tourist login gets a tip and returns, which leaves the menu open and skips the
				// checks for the buttons below.
				if (Login.bIsTouristLogin == true) {
					MainActivity.mSwitchView.mDealLogicFrame.ShowTip(
							"由于您是游客身份登录，「包裹」功能未开放", 0);
					return;
				} else {
					MainActivity.pd = new PackageDialog(this.getContext(), 0);
					MainActivity.pd.showDialog();
					MenuDialog.this.closeDialog();
					MainActivity.mActivity.talkingGameEvent("大厅－菜单－包裹",
							"Package", "大厅－菜单－包裹");
					MainActivity.mActivity.umengEvent("18", "Package",
							"大厅－菜单－包裹");
					// 统计
					StatisticsData.getInstance().onEventClickPackage();
				}
			}

			// The task click is counted even for tourists, since the statistics call runs before
			// the login check.
			if (button_Task.isInside(x, y)) {
				// 统计
				StatisticsData.getInstance().onEventClickTask();
				button_Task.setState(0);
				if (Login.bIsTouristLogin == true) {
					MainActivity.mSwitchView.mDealLogicFrame.ShowTip(
							"由于您是游客身份登录，「任务」功能未开放", 0);
					return;
				} else {
					MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog
							.showDialog();
					MenuDialog.this.closeDialog();
					// 统计
					MainActivity.mActivity.talkingGameEvent("大厅－菜单－领奖",
							"Task", "大厅－菜单－领奖");
					MainActivity.mActivity.umengEvent("19", "Task",
							"大厅－菜单－领奖");
				}
			}

			if (button_Shop.isInside(x, y)) {

				// In single-game mode the shop button does nothing, and its state is not reset.
				if (Def.isSingleGame == false) {
					button_Shop.setState(0);

					MenuDialog.this.closeDialog();

					MainActivity.mSwitchView.doLoginShop(0, 1);
					// 统计
					StatisticsData.getInstance().onEventClickShop();
					MainActivity.mActivity.talkingGameEvent("大厅－菜单－商城",
							"Shop", "大厅－菜单－商城");
					MainActivity.mActivity.umengEvent("20", "Shop",
							"大厅－菜单－商城");
				}
			}
			if (button_Rank.isInside(x, y)) {
				button_Rank.setState(0);
				// The menu closes first. The rank view opens only when all five rank arrays are
				// present, an error prompt appears otherwise, and the click is counted either way.
				MenuDialog.this.closeDialog();
				if (RankUtils.rankDataArrayZG != null
						&& RankUtils.rankDataArrayDJ != null
						&& RankUtils.rankDataArrayWG != null
						&& RankUtils.rankDataArrayWX != null
						&& RankUtils.rankDataArrayYW != null) {
					zym.pt("排行榜数据长度：" + RankUtils.rankDataArrayZG.length);
					MainActivity.mSwitchView.showNormalRank();
				} else {
					new PromptDialog(getContext(), "获取排行榜数据失败,请稍后重试!", false,
							1).showDialog();
					zym.pt("获取排行榜数据失败，请稍后再试");
				}

				// 统计
				StatisticsData.getInstance().onEventClickRank();
			}
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			button_creatTable.doActionDown(x, y);
			button_Setting.doActionDown(x, y);
			button_Package.doActionDown(x, y);
			button_Task.doActionDown(x, y);
			button_Shop.doActionDown(x, y);
			button_Rank.doActionDown(x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {

			super.doActionMove(x, y);
			button_creatTable.doActionMove(x, y);
			button_Setting.doActionMove(x, y);
			button_Package.doActionMove(x, y);
			button_Task.doActionMove(x, y);
			button_Shop.doActionMove(x, y);
			button_Rank.doActionMove(x, y);
		}

		@Override
		public void init() {
			super.init();
			// The section picked here supplies the user count limits for create table, and nExType
			// copies its nGameExMax.
			mSgsSectionInfo = MainActivity.m_CurrentInModeInfo.SectionVec
					.elementAt(MainActivity.nSectionPos_InArray);
			verifyPrompt = new VerifyPrompt(this.getContext(), 2, null);
			nExType = mSgsSectionInfo.nGameExMax;
			nMinLv = 0;
			// A load failure is printed and swallowed, which can leave the buttons assigned later
			// unset.
			try {

				titleImg = createImage("/common_dialog/dialog_title_open_menu.png",
						MainActivity.isScaled);

				button_creatTable = new ButtonFrame(
						createImage("/common_button/common_button_creat_table_1.png",
								MainActivity.isScaled),
						createImage("/common_button/common_button_creat_table_2.png",
								MainActivity.isScaled), null);

				button_Setting = new ButtonFrame(
						createImage("/common_button/common_button_setting_1.png",
								MainActivity.isScaled),
						createImage("/common_button/common_button_setting_2.png",
								MainActivity.isScaled), null);

				button_Package = new ButtonFrame(
						createImage("/common_button/common_button_package_1.png",
								MainActivity.isScaled),
						createImage("/common_button/common_button_package_2.png",
								MainActivity.isScaled), null);

				button_Task = new ButtonFrame(
						createImage("/common_button/common_button_task_1.png",
								MainActivity.isScaled),
						createImage("/common_button/common_button_task_2.png",
								MainActivity.isScaled), null);

				button_Shop = new ButtonFrame(
						createImage("/common_button/common_button_shop_1.png",
								MainActivity.isScaled),
						createImage("/common_button/common_button_shop_2.png",
								MainActivity.isScaled),
						createImage("/common_button/common_button_shop_3.png",
								MainActivity.isScaled));

				button_Rank = new ButtonFrame(
						createImage("/common_button/common_button_rank_1.png",
								MainActivity.isScaled),
						createImage("/common_button/common_button_rank_2.png",
								MainActivity.isScaled), null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The buttons stack in one column 27 scaled units from the left, 40 scaled units
			// apart, from y offset 40 down to 240.
			button_creatTable.setButtonPos(pos_x + zym.xyToScaled(27.0F),
					pos_y + zym.xyToScaled(40.0F));

			button_Setting.setButtonPos(pos_x + zym.xyToScaled(27.0F),
					pos_y + zym.xyToScaled(80.0F));

			button_Package.setButtonPos(pos_x + zym.xyToScaled(27.0F), pos_y
					+ zym.xyToScaled(120.0F));

			button_Task.setButtonPos(pos_x + zym.xyToScaled(27.0F), pos_y
					+ zym.xyToScaled(160.0F));

			button_Shop.setButtonPos(pos_x + zym.xyToScaled(27.0F), pos_y
					+ zym.xyToScaled(200.0F));

			button_Rank.setButtonPos(pos_x + zym.xyToScaled(27.0F), pos_y
					+ zym.xyToScaled(240.0F));
		}

		@Override
		public void clean() {
			super.clean();

			if (titleImg != null) {
				titleImg.recycle();
				titleImg = null;
			}

			// The buttons are cleaned, but their fields are not cleared.
			if (button_creatTable != null) {
				button_creatTable.clean();
			}

			if (button_Setting != null) {
				button_Setting.clean();
			}

			if (button_Package != null) {
				button_Package.clean();
			}

			if (button_Task != null) {
				button_Task.clean();
			}
			if (button_Shop != null) {
				button_Shop.clean();
			}
			if (button_Rank != null) {
				button_Rank.clean();
			}
			MainActivity.mSwitchView.GC();
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);

			// The title is centered over the background at x = pos_x + (background width - title
			// width) / 2; for example, widths of 150 and 100 give pos_x + 25.
			zym.drawImage(canvas, titleImg, pos_x
					+ ((gameBg.getWidth() - titleImg.getWidth()) / 2), pos_y
					+ moffset);

			button_creatTable.onPaint(canvas);

			button_Setting.onPaint(canvas);
			button_Package.onPaint(canvas);
			button_Task.onPaint(canvas);
			button_Shop.onPaint(canvas);
			button_Rank.onPaint(canvas);
		}

	}

	/**
	 * Created in MenuView.init() and closed by closeDialog(); it stays null until the first
	 * init().
	 */
	VerifyPrompt verifyPrompt;

}
