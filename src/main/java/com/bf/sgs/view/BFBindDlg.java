/*
 * Shows a non-cancelable dialog where the player picks one of two login entries. showDialog sizes
 * the window to the full game width and a scaled height of 200, then builds a RegisterView as its
 * content. The view loads its bitmaps and buttons in init, lays them out again on every paint, and
 * sends each touch to its buttons. On release, the close area returns to login screen 0; either
 * entry button sets DKUtils.LOGIN_FLAGE, opens login screen 1 and closes the dialog.
 */
package com.bf.sgs.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.bf.sgs.GameUtil;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.dk.DKUtils;

/**
 * 登录入口选择对话框
 */
public class BFBindDlg extends Dialog {
	MainActivity mActivity;

	/**
	 * Set once in the constructor and used as both the window height and the view height, so the
	 * two always match.
	 */
	int DLG_HEIGHT = 0;
	RegisterView mRegisterView;
	/**
	 * requestWindowFeature has to run before any content is set, which showDialog does later; with
	 * setCancelable(false), the back key and outside touches do not dismiss the dialog.
	 */
	public BFBindDlg(MainActivity context) {
		super(context);
		mActivity = context;
		DLG_HEIGHT = GameUtil.xyToScaled(200);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	/**
	 * The outer isShowing check skips a second call, which would otherwise rebuild RegisterView
	 * and replace the content; a fresh view is built on each call that gets past it.
	 */
	public void showDialog() {
		if (!isShowing()) {
			Window win = getWindow();
			win.setLayout(MainActivity.nGameWidth, DLG_HEIGHT);
			mRegisterView = new RegisterView(mActivity, 1, DLG_HEIGHT, win);
			setContentView(mRegisterView.getView());
			win.setBackgroundDrawable(new ColorDrawable(0));

			// Any exception from show is handled by closeDialog, which also runs the switch view's
			// GC.
			try {
				if (!isShowing()) {
					show();
				}
			} catch (Exception ex) {
				closeDialog();
			}
		}
	}

	public class RegisterView extends BaseView {
		// 初始显示位置
		int pos_x = GameUtil.xyToScaled(67), pos_y;
		static final byte K_RANK_TYPE_ALL = 0, K_RANK_TYPE_DAY = 1,
				K_RANK_TYPE_WEEK = 2, K_RANK_TYPE_NUM = 3;
		/**
		 * Index into mBmTitles; init sets it to 0, so paint measures with the register title's
		 * height.
		 */
		int mRankTypeIndex;
		Window parentWin;

		/**
		 * The constructor stores the passed type, but init resets it to 0; paint draws the prompt
		 * and the two entry buttons only while it is 0.
		 */
		int mRankByIndex;

		Bitmap RankBg;

		Bitmap mBmTitleBanner, mBmButtonBanner, mBmTitles[];
		MainActivity mActivity;

		// 登录窗口
		ButtonFrame button_autobind, button_hadacctout, mRegisterButton,button_duoku,button_sgs,validateCode;
		
		/**
		 * left_x, top_y, right_x and bottom_y are written on each paint from the current layout.
		 */
		int login__bg_pos_x,bottom_y,left_x,top_y,right_x;
	//用户密码框,用户名和密码确认框
	EditTextFrame userName,passWord,sure_passWord;
		
	Bitmap login_userpsd_bg;

	PromptDialog pd = null;
	int retryCount = 0;
	String requestId;
		 
	int HEIGHT;
		public RegisterView(MainActivity Activity, int type, int height,
				Window win) {
			super(Activity);
			addToLayout(this);
			// Assigns the outer class's static vp, so each new view replaces the prompt held
			// there.
			vp = new VerifyPrompt(Activity, 103, Activity);
			HEIGHT = height;
			mActivity = Activity;
			setLayout(MainActivity.nGameWidth, height);
			parentWin = win;

			// Font size scales with game width at 8 per 320 pixels: a width of 800 gives 800 / 320
			// * 8 = 20, and size2 is 20 * 3 / 2 = 30.
			size = (int) (MainActivity.nGameWidth / 320f * 8);
			size2 = size * 3 / 2;
			mRankByIndex = type;
		}

		@Override
		public void init() {
			if (parentWin != null) {
				parentWin.setBackgroundDrawable(new ColorDrawable(0));
			}
			// A failed load is only printed, so fields after the failing step stay null; paint
			// catches the resulting exceptions on its own.
			try {
				RankBg = drawBg(MainActivity.nGameWidth, HEIGHT);
				pos_x = 0;
				pos_y = 0;
				mRankTypeIndex = 0;
				mRankByIndex = 0;

				mBmTitles = new Bitmap[3];
				mBmTitles[0] = createImage("/login/register_title.png",MainActivity.isScaled); //注册
				mBmTitles[1] = createImage("/rank/dayrank.png",MainActivity.isScaled);
				mBmTitles[2] = createImage("/rank/weekrank.png",MainActivity.isScaled);
				login_userpsd_bg = createImage("/login/login_userpsd_bg.png",MainActivity.isScaled);
				mBmTitleBanner = createImage("/rank/rank_top_bg_1.png",MainActivity.isScaled);
				mBmButtonBanner = createImage("/rank/rank_bottom_bg_1.png",MainActivity.isScaled);
				// Stretches the bottom banner to full width while keeping its height; filtering is
				// off.
				mBmButtonBanner = Bitmap.createScaledBitmap(mBmButtonBanner,
						MainActivity.nGameWidth, mBmButtonBanner.getHeight(), false);
				
				mRegisterButton = new ButtonFrame(createImage("/login/login_register.png",MainActivity.isScaled),createImage("/login/login_register.png",MainActivity.isScaled),null);
				login_top_bg = new ButtonFrame(createImage("/login/login_top_bg.png",MainActivity.isScaled),createImage("/login/login_top_bg.png",MainActivity.isScaled),null);
				button_Close = new ButtonFrame(createImage("/login/login_top_close.png",MainActivity.isScaled),createImage("/login/login_top_close.png",MainActivity.isScaled),null);
				button_autobind = new ButtonFrame(createImage("/login/button_autobind_0.png",MainActivity.isScaled),
												  createImage("/login/button_autobind_1.png",MainActivity.isScaled),null);
				button_hadacctout = new ButtonFrame(createImage("/login/button_hadacctout_0.png",MainActivity.isScaled),
													createImage("/login/button_hadacctout_1.png",MainActivity.isScaled),null);
				button_duoku = new ButtonFrame(createImage("/thirdlogin/dk_login.png",MainActivity.isScaled),createImage("/thirdlogin/dk_login1.png",MainActivity.isScaled),null);
				button_sgs = new ButtonFrame(createImage("/thirdlogin/sgs_login.png",MainActivity.isScaled),createImage("/thirdlogin/sgs_login1.png",MainActivity.isScaled),null);
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	

		/**
		 * Each resource is null-checked before release, so clean also copes with an init that
		 * stopped partway.
		 */
		@Override
		public void clean() {
			userName = null;
			passWord = null;
			sure_passWord = null;
			if(button_duoku != null){
				button_duoku.clean();
				button_duoku = null;
			}
			if(button_sgs != null){
				button_sgs.clean();
				button_sgs = null;
			}
			if (button_autobind != null) {
				button_autobind.clean();
				button_autobind = null;
			}
			if (button_hadacctout != null) {
				button_hadacctout.clean();
				button_hadacctout = null;
			}
			if(login_userpsd_bg != null){
				login_userpsd_bg.recycle();
				login_userpsd_bg = null;
			}
			if (RankBg != null) {
				RankBg.recycle();
				RankBg = null;
			}
			if (login_top_bg != null) {
				login_top_bg.clean();
				login_top_bg = null;
			}
			if (button_Close != null) {
				button_Close.clean();
				button_Close = null;
			}
			if (mBmTitles != null) {
				// Skips null slots left by failed title loads.
				for (Bitmap m : mBmTitles) {
					if (m != null) m.recycle();
				}
				mBmTitles = null;
			}
			if (mBmTitleBanner != null) {
				mBmTitleBanner.recycle();
				mBmTitleBanner = null;
			}
			if (mBmButtonBanner != null) {
				mBmButtonBanner.recycle();
				mBmButtonBanner = null;
			}
			if (mRegisterButton != null) {
				mRegisterButton.clean();
			}
			StartTimerTask(false, 0, 0);
		}

		@Override
		public void paint(Canvas canvas) {

			try {
				// y walks down the background: 11 scaled units, the current title's height, 11
				// more, then the title banner centered inside the background width.
				GameUtil.drawImage(canvas, RankBg, pos_x, pos_y);
				int bgWid = RankBg.getWidth();
				int y = pos_y + GameUtil.xyToScaled(11);
				y += mBmTitles[mRankTypeIndex].getHeight() + GameUtil.xyToScaled(11);
				canvas.drawBitmap(mBmTitleBanner, pos_x
						+ (bgWid - mBmTitleBanner.getWidth()) / 2, y, null);
				y += mBmTitleBanner.getHeight();
				
				

				int pos_x_Str = pos_x+ (bgWid - mBmTitleBanner.getWidth()) / 2 + GameUtil.xyToScaled(140);
				// Vertical middle of the title banner, used as the baseline for the prompt text
				// and the anchor for the entry buttons.
				int pos_y_Str = y - mBmTitleBanner.getHeight() / 2;
				
				int pox_x_Str_Scacled_1 = GameUtil.xyToScaled(100);
				int pox_x_Str_Scacled_3 = GameUtil.xyToScaled(240);
				
				left_x = pos_x_Str;
				top_y = pos_y_Str;
				right_x = pos_x_Str+pox_x_Str_Scacled_3;
				
				
				String str_1 = "请选择登陆入口";		
				
				int str_pos = GameUtil.xyToScaled(80);
				
				
				if(mRankByIndex == 0){
					int str_1_width = GameUtil.getStringWidth(str_1, size);
					
					// Centers the prompt, then shifts it left by 80 scaled units: with width 800,
					// a text width of 140 and a scale of 1, that is (800 - 140) / 2 - 80 = 250.
					int str_1_pos_x = (MainActivity.nGameWidth - str_1_width)/2-str_pos;
					drawString(canvas, str_1, 0xFFD19F22, str_1_pos_x, pos_y_Str, size);
					
					int enter_pos = GameUtil.xyToScaled(100);
					// The two entry buttons sit symmetrically 100 scaled units either side of the
					// center, 15 scaled units below the banner middle.
					int dk_pos_x = (MainActivity.nGameWidth-button_duoku.getWidth())/2 - enter_pos;
					int sgs_pos_x = (MainActivity.nGameWidth-button_sgs.getWidth())/2 + enter_pos;
					int sd_pos_y = pos_y_Str+ GameUtil.xyToScaled(15);
					
					button_duoku.setButtonPos(dk_pos_x, sd_pos_y);
					paintButtonFrame(button_duoku, canvas);
					
					button_sgs.setButtonPos(sgs_pos_x, sd_pos_y);
					paintButtonFrame(button_sgs, canvas);
				}
				
				//自动绑定	
				int btnStartX = (MainActivity.nGameWidth-button_autobind.getWidth())/2;
				// Places both bottom buttons 12 scaled units above the background's bottom edge,
				// 60 scaled units either side of center.
				int btnY = (pos_y + RankBg.getHeight()-GameUtil.xyToScaled(12)-button_autobind.getHeight());
				button_autobind.setButtonPos(btnStartX-GameUtil.xyToScaled(60), btnY);
				button_hadacctout.setButtonPos(btnStartX+GameUtil.xyToScaled(60), btnY);
				
				int i = pos_x+bgWid/2-GameUtil.xyToScaled(180);
				
				int myPos_y = mRegisterButton.getPos_y()+mRegisterButton.getHeight() - mBmButtonBanner.getHeight() / 2;
				bottom_y = myPos_y - GameUtil.xyToScaled(20);
				
				
				// Right-aligns the top bar 10 scaled units from the top; the close button sits 30
				// right and 3 down inside it.
				int top_bg_pos_x = MainActivity.nGameWidth-login_top_bg.getWidth();
				int top_bg_pos_y = GameUtil.xyToScaled(10);
				login_top_bg.setButtonPos(top_bg_pos_x, top_bg_pos_y);
				paintButtonFrame(login_top_bg, canvas);
				button_Close.setButtonPos(top_bg_pos_x+GameUtil.xyToScaled(30), top_bg_pos_y+GameUtil.xyToScaled(3));
				paintButtonFrame(button_Close, canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int size;
		int size2;

		/**
		 * Passes the press to every button so each can update its own state.
		 */
		@Override
		protected void doActionDown(int x, int y) {

			doActionDown(button_duoku, x, y);
			doActionDown(button_sgs, x, y);
			doActionDown(button_autobind, x, y);
			doActionDown(button_hadacctout, x, y);
			doActionDown(button_Close, x, y);
			
			doActionDown(validateCode,x,y);
			doActionDown(mRegisterButton, x, y);
			login_top_bg.doActionDown(x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			doActionMove(button_duoku, x, y);
			doActionMove(button_sgs, x, y);
			doActionMove(button_autobind, x, y);
			doActionMove(button_hadacctout, x, y);
			doActionMove(button_Close, x, y);
			
			doActionMove(validateCode,x,y);
			doActionMove(mRegisterButton, x, y);
			login_top_bg.doActionMove(x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			// The close area is checked first, so a release there never reaches the entry buttons;
			// both states are reset to 0 before the dialog is closed.
			if (isInside(login_top_bg, x, y) || isInside(button_Close, x, y)) {
				button_Close.setState(0);
				login_top_bg.setState(0);
				BFBindDlg.this.closeDialog();
				// currentView is cleared to -1 before showLoginScreen(0) runs.
				MainActivity.mSwitchView.mDealLogicFrame.currentView=-1;
				MainActivity.mSwitchView.showLoginScreen(0);
			}else {
				isInside(button_autobind, x, y);
				isInside(button_hadacctout, x, y);
				// The login type is stored before showLoginScreen(1) runs, and the dialog closes
				// only afterwards.
				if(isInside(button_duoku, x, y)) { //百度多酷登陆入口
					DKUtils.LOGIN_FLAGE = DKUtils.DK_LOGINTYPE;
					MainActivity.mSwitchView.showLoginScreen(1);
					BFBindDlg.this.closeDialog();
					
				}
				
				if (isInside(button_sgs, x, y)) { //三国杀登陆入口
					DKUtils.LOGIN_FLAGE = DKUtils.SGS_LOGINTYPE;
					MainActivity.mSwitchView.showLoginScreen(1);
					BFBindDlg.this.closeDialog();
					
				} 
			}
				
		}

		/**
		 * Returns 0 before init has built the background and after clean has released it.
		 */
		public int getMainWidth() {
			return RankBg != null ? RankBg.getWidth() : 0;
		}

		public int getMainHeight() {
			return RankBg != null ? RankBg.getHeight() : 0;
		}
	}

	/**
	 * Returns false for every key without calling super, so key presses do not reach Dialog's
	 * default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Errors from dismiss are ignored, and the switch view's GC runs whether or not the dialog was
	 * showing.
	 */
	public void closeDialog() {
		try {
			if (isShowing()) {
				this.dismiss();
			}
		} catch (Exception ex) {
		}
		MainActivity.mSwitchView.GC();
	}

	/**
	 * A single static prompt shared by all instances, replaced each time a RegisterView is
	 * constructed.
	 */
	public static VerifyPrompt vp ;
}
