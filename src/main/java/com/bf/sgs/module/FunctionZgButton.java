/*
 * A button whose background grows and lifts when pressed and settles back when released, animated
 * through tweens on the shared DealLogicFrame.tweenManager. Both paint methods draw the
 * background, a badge when stateShow is set and nState is 1, and a tip icon whose visibility comes
 * from two saved config entries. initPos places every texture, and setToNormalDirect reapplies it
 * after stopping any running animation.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.Login;
import com.bf.sgs.zym;

//功勋按钮
public abstract class FunctionZgButton extends ButtonModule {
	TextureModule buttonBg;
	TextureModule stateShowBg;
	TextureModule stateShowText_New;
	TextureModule showTip;// 提示
	boolean stateShow;

	public final static int NoNeedShowTip = 0;
	public final static int ShowTip_Static = 1;

	public int showTipType;// 是否要显示提示

	/**
	 * Creates the other textures through init and also creates showTip before calling initPos,
	 * because initPos positions all four textures.
	 */
	public FunctionZgButton(int buttonBgID, int bot_X, int bot_Y) {
		init(buttonBgID);
		showTip = new TextureModule(1048);
		initPos(bot_X, bot_Y);
		stateShow = false;
	}

	/**
	 * Builds the same textures as the other constructor but places nothing; initPos must run
	 * before the parts have a position.
	 */
	public FunctionZgButton(int resID) {
		init(resID);
		stateShow = false;

		showTip = new TextureModule(1048);

	}

	public boolean getStateShow() {
		return stateShow;
	}

	public void setStateShow(boolean is) {
		stateShow = is;
	}

	/**
	 * showTip sits 35 by 8 scaled units from the corner, stateShowBg starts at the horizontal
	 * middle of buttonBg, and the text is centred in stateShowBg; e.g. a 120-wide button at x=400
	 * puts stateShowBg at x=460.
	 */
	public void initPos(int setX, int setY) {
		
		setButtonPos(setX, setY);
		buttonBg.setPos(setX, setY);
		showTip.setPos(zym.xyToScaled(35.0F) + setX, zym.xyToScaled(8.0F)+ setY);
		stateShowBg.setPos(buttonBg.getWidth() / 2 + setX, setY);

		stateShowText_New.setCenterInModule(stateShowBg);
	}

	/**
	 * button的位图初始化
	 * 
	 * @param mResID
	 *            Bitmap的图片
	 */
	private void init(int mResID) {
		buttonBg = new TextureModule(mResID);
		setBounds(buttonBg.getWidth(), buttonBg.getHeight());// 设置module的范围大小

		stateShowBg = new TextureModule(750);

		stateShowText_New = new TextureModule(751);
	}

	@Override
	protected void paintNormalState() {
		buttonBg.drawIt();

		if (stateShow && nState == 1) {
			stateShowBg.drawIt();
			stateShowText_New.drawIt();
		}

		// Config is reread on every paint, and tourist logins never show the tip. With a saved
		// account the tip also needs it to equal MainActivity.m_tempStr_3; with none, the stored
		// value alone decides, and any value above 0 draws showTip. A non-numeric value makes
		// Integer.valueOf throw.
		if (!Login.bIsTouristLogin) {
			String showintString = ConfigAbout.Readconfig("zhangong_showtip");
			String accountString = ConfigAbout.Readconfig("zhangong_account");
			if (accountString != null) {// 判断是否有账号
				if (accountString.equals(MainActivity.m_tempStr_3) && showintString != null) {
					showTipType = Integer.valueOf(showintString);// 如果登录的账号和保存文件中的账号一致
					if (showTipType > NoNeedShowTip)
						showTip.drawIt();// 是否需要显示提示
				}
			} else {// 文件中没有保存账号
				if (showintString != null) {
					showTipType = Integer.valueOf(showintString);
					if (showTipType > NoNeedShowTip)
						showTip.drawIt();// 是否需要显示提示
				}
			}
		
		}
	}

	@Override
	protected void paintPressState() {

		buttonBg.drawIt();
		if (stateShow && nState == 1) {

			stateShowBg.drawIt();

			stateShowText_New.drawIt();
		}

		if (!Login.bIsTouristLogin) {
			String showintString = ConfigAbout.Readconfig("zhangong_showtip");
			String accountString = ConfigAbout.Readconfig("zhangong_account");
			
			if (accountString != null) {// 判断是否有账号
				if (accountString.equals(MainActivity.m_tempStr_3) && showintString != null) {
					showTipType = Integer.valueOf(showintString);// 如果登录的账号和保存文件中的账号一致
					if (showTipType > NoNeedShowTip)
						showTip.drawIt();// 是否需要显示提示
				}
			} else {// 文件中没有保存账号
				if (showintString != null) {
					showTipType = Integer.valueOf(showintString);
					if (showTipType > NoNeedShowTip)
						showTip.drawIt();// 是否需要显示提示
				}
			}
		
		}
	}

	@Override
	protected void paintForbidState() {

	}

	@Override
	protected void setToNormalState() {
		Timeline.createSequence().beginParallel()
		
				.push(Tween.to(buttonBg, 3, 300)
						.target(getX(), getY()))
				.push(Tween.to(buttonBg, 4, 300)
						.target(1f))

		

				.end().start(DealLogicFrame.tweenManager);
	}

	public void setToNormalDirect() {
		// Tweens on buttonBg are killed first so a running press or release animation cannot
		// overwrite the reset scale and position.
		MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(buttonBg);
		nState = 0;
		buttonBg.setScale(1f);
	
		initPos(getX(), getY());
	}

	@Override
	protected void setToPressState() {
		// Scales buttonBg to 1.22 over 300 ms while moving it by getMidPos of the old and grown
		// sizes and 10 scaled units up; a 100-wide texture is measured against 122.
		Timeline.createSequence().beginParallel()
				
		
				.push(Tween.to(buttonBg, 3, 300).target(
						getX() + DealLogicFrame.getMidPos(buttonBg.getWidth(), (int) (buttonBg.getWidth() * 1.22)),
						getY() - zym.xyToScaled(10.0F) + DealLogicFrame.getMidPos(buttonBg.getHeight(), (int) (buttonBg.getHeight() * 1.22))))

				.push(Tween.to(buttonBg, 4, 300).target(1.22f))
			
			

				.end().start(DealLogicFrame.tweenManager);
	}

	@Override
	protected void setToForbidState() {

	}

	@Override
	public void onAnimationRun() {

	}
}
