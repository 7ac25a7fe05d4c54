/*
 * Draws an in-game overlay: role counts, a clock, the card pile (with a counting-up shuffle
 * effect) and a menu bar that slides in from the top. The bar's position lives in barPtl and is
 * animated by tweens started from onTouch. isShowBar and isAnimating are shared by draw, onTouch
 * and the tween callbacks. The bar's buttons are drawn and accept touches only after the slide-in
 * tween completes. The constructor must run init before draw, because init builds the buttons and
 * registers the AnimParticle tween accessor.
 */
package com.bf.sgs;

import android.view.MotionEvent;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;

import com.bf.sgs.anim.AnimAccessor;
import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.ui.cImgButton;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

public class IGMenu {
	//背景
	int mIdBarBg;
	//主公图标
	int mIdFig1Zhu;
	//忠臣图标
	int mIdFig2Zhong;
	//反贼图标
	int mIdFig3Fan;
	//内奸图标
	int mIdFig4Nei;
	//牌堆背景
	int mIdCardPileBg; 
	//牌堆
	int mIdCardPile;
	int mBarBgWid =480;
	int mBarBgHig =49;
	cButton mBtnChat;
	cButton mBtnExit;
	cButton mBtnHist;
	cButton mBtnSet;
	cButtonWith2States mBtnTuoguan;
	//暂停
	cButton mBtnPause;
	//控制条
	cButton mBtnTrig;
	//是否显示条菜单
	boolean isShowBar;
	//余牌时，是否产生洗牌效果
	boolean bShuffle;
	//洗牌数量
	int shuffleCnt;
	/**
	 * Holds the bar's animated position; draw reads its x and y for the bar background.
	 */
	AnimParticle barPtl;
	/**
	 * True while a slide tween runs; the buttons stay hidden and ignore touches until the COMPLETE
	 * callback clears it.
	 */
	boolean isAnimating;
	int SCR_W,SCR_H;
	GameTable mGameTable;

	public IGMenu(GameTable gameTbl,int scrw, int scrh)
	{
		SCR_W = scrw;
		SCR_H = scrh;
		mGameTable = gameTbl;
		init();
	}

	private void init()
	{
		try {
			mIdBarBg = 869;
			mIdFig1Zhu = 847;
			mIdFig2Zhong = 430;
			mIdFig3Fan = 431;
			mIdFig4Nei = 432;
			mIdCardPileBg = 202;
			mIdCardPile = 201;
			mBarBgWid = zym.getWidth(mIdBarBg);
			mBarBgHig = zym.getHeight(mIdBarBg);
			mBtnChat = new cImgButton(841,842,843);
			mBtnExit = new cImgButton(844,845,846);
			mBtnHist = new cImgButton(851,852,853);
			mBtnSet = new cImgButton(857,858,859);
			mBtnTuoguan = new cButtonWith2States(866,867,868);
			mBtnTuoguan.addState1(860,861,862);
			mBtnPause = new cImgButton(854,855,856);
			mBtnChat.hOff = 16;
			mBtnExit.hOff = 16;
			mBtnHist.hOff = 16;
			mBtnSet.hOff = 16;
			mBtnTuoguan.hOff = 16;
			//显示条触发按钮
			mBtnTrig = new cImgButton(688,688,688,689);
			// BtnBound is the inner margin at each bar edge; BtnUp is removed from the bar height
			// before vertical centering.
			int BtnBound = 18;
			int BtnUp = 26;
			//显示条中的按扭之间间隔
			int BtnDis = (mBarBgWid - 2*BtnBound) / 5;
			//第一个按扭的位置
			int BtnPos_X = (SCR_W - mBarBgWid)/2 + BtnBound;
			//在间隔内居中
			BtnPos_X += (BtnDis - mBtnChat.width())/2;
			// With a height of 49 and a button 15 high, y = (49-26-15)/2 = 4.
			int BtnPos_Y = (mBarBgHig - BtnUp - mBtnChat.height()) / 2;
			mBtnSet.setPos(BtnPos_X, BtnPos_Y);
			mBtnHist.setPos(BtnPos_X + 1*BtnDis, BtnPos_Y);
			mBtnChat.setPos(BtnPos_X + 2*BtnDis, BtnPos_Y);
			// Tuoguan and Pause share slot 3; draw and onTouch use Pause only in single games and
			// Tuoguan otherwise.
			mBtnTuoguan.setPos(BtnPos_X + 3*BtnDis, BtnPos_Y);
			mBtnPause.setPos(BtnPos_X + 3*BtnDis, BtnPos_Y);
			mBtnExit.setPos(BtnPos_X + 4*BtnDis, BtnPos_Y); 
			mBtnTrig.setPos(SCR_W - mBtnTrig.width(), 0);
			barPtl = new AnimParticle();
			// Starts the bar fully above the screen, so it is hidden until a tween moves it.
			barPtl.setY(-mBarBgHig);
			Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Applies b to every bar button except Exit, which is set to enabled whatever b is.
	 */
	public void setInvalid(boolean b)
	{
		if (mBtnChat!=null)
		{
			mBtnChat.setInvalid(b);
		}
		if (mBtnExit!=null)
		{
			mBtnExit.setInvalid(false);
		}
		if (mBtnHist!=null)
		{
			mBtnHist.setInvalid(b);
		}
		if (mBtnSet!=null)
		{
			mBtnSet.setInvalid(b);
		}
		if (mBtnTuoguan!=null)
		{
			mBtnTuoguan.setInvalid(b);
		}
		if (mBtnPause!=null)
		{
			mBtnPause.setInvalid(b);
		}
	}
	public void draw(GL10 gl)
	{
		try {
			//身份数量，部分模式不显示
			if (!MainActivity.m_CurrentInModeInfo.is1v1() && 
					MainActivity.m_CurrentInModeInfo.getModel()!=17 && 
					MainActivity.m_CurrentInModeInfo.getModel()!=30 && 
					MainActivity.m_CurrentInModeInfo.getModel()!=32 && 
					MainActivity.m_CurrentInModeInfo.getModel()!=33 && 
					MainActivity.m_CurrentInModeInfo.getModel()!=28 &&
					!MainActivity.m_CurrentInModeInfo.is3v3()) {			
				// Each count is drawn as a space plus digits, followed by its icon. The icon is
				// bottom-aligned with the digits through spr_y + hig_num - hig_fig. The counts
				// come in the order m_figure2[2], [1], [3].
				int wid_fig = zym.getWidth(mIdFig2Zhong);
				int hig_fig = zym.getHeight(mIdFig2Zhong);
				int wid_num = zym.getWidth(420);
				int hig_num = zym.getHeight(420);
				int spr_y = 4;
				int spr_x = 2;
				String mStr = " "+mGameTable.m_figure2[2];
				drawNum(mStr, spr_x, spr_y, 420);
				// The leading space takes one digit width as well, so " 3" advances 2*wid_num.
				spr_x += mStr.length()*wid_num;
				zym.drawImage(mIdFig3Fan, spr_x, spr_y + hig_num - hig_fig);
				spr_x += wid_fig;
				mStr = " "+mGameTable.m_figure2[1];
				drawNum(mStr, spr_x, spr_y, 420);
				spr_x += mStr.length()*wid_num;
				zym.drawImage(mIdFig2Zhong, spr_x, spr_y + hig_num - hig_fig);
				spr_x += wid_fig;
				mStr = " "+mGameTable.m_figure2[3];
				drawNum(mStr, spr_x, spr_y, 420);
				spr_x += mStr.length()*wid_num;
				zym.drawImage(mIdFig4Nei, spr_x, spr_y + hig_num - hig_fig);
				spr_x += wid_fig;			
			}
			{
				//大厅条是否在屏幕外
				if (!isShowBar)
				{
					//绘制条控制
					mBtnTrig.draw(gl);
				}
				//绘制时间,依据当前系统时间
				Calendar m_calendar = Calendar.getInstance(); 
				int hour = m_calendar.get(Calendar.HOUR_OF_DAY); 
				int minute = m_calendar.get(Calendar.MINUTE); 
				String str_ = hour<10?("0"+hour):(""+hour);
				str_ += ":";
				str_ += minute<10?("0"+minute):(""+minute);
				int bar_x = zym.getWidth(1387);
				int bar_y = 2;
				drawNum(str_, SCR_W - bar_x*5 - mBtnTrig.width(), bar_y, 1387);
			}
			//绘制牌堆
			drawCardPile();
			//绘制条菜单
				//内容
				if (isShowBar) {
					//填充黑，加透明度
					zym.fillRect(gl, 0x88000000, 0, 0, SCR_W,SCR_H);	
					//背景
					{
						zym.drawImage(mIdBarBg, barPtl.getX(), barPtl.getY());
					}
					//等待动画停止,才显示按扭
					if (!isAnimating) {
						mBtnSet.draw(gl);
						mBtnHist.draw(gl);
						mBtnChat.draw(gl);	
						// A dead player's Tuoguan button is forced to state 0 and disabled on
						// every frame while the bar is shown.
						if (mGameTable!=null && GameTable.m_me!=null && 
								GameTable.m_me.IsDead()) {
							mBtnTuoguan.setState(0);
							mBtnTuoguan.setInvalid(true);
						}
						if (Def.isSingleGame) {
							mBtnPause.draw(gl);
						}else {
							mBtnTuoguan.draw(gl);
						}
						mBtnExit.draw(gl);
					}
				}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void shuffle() 
	{
		bShuffle = true;	
		shuffleCnt = 0;
	}
	//绘制牌堆
	void drawCardPile()
	{
		try {		
			// The pile sits flush with the right screen edge, just below the trigger button.
			int cardx = SCR_W-zym.getWidth(mIdCardPileBg);
			int cardy = mBtnTrig.height();
			zym.drawImage(mIdCardPileBg, cardx, cardy);
			//洗牌
			if (bShuffle) {
				//画一张牌
				zym.drawImage(200, cardx, cardy);
				//画数量，居中
				String sCardCnt = ""+shuffleCnt;
				int width_num = zym.getWidth(1035);
				int hig_num = zym.getHeight(1035);
				// Centres the number horizontally using the full digit width: (bgWidth -
				// len*digitWidth)/2 + cardx.
				drawNum(sCardCnt,(zym.getWidth(mIdCardPileBg)-sCardCnt.length()*width_num)/2+cardx,
						(zym.getHeight(mIdCardPileBg)-hig_num)/2+cardy,1035);
				// The shuffle shows one count per frame, from 0 up to mCardPileCnt-1, then falls
				// back to the static pile. If mCardPileCnt is 0, it shows 0 for a single frame.
				shuffleCnt++;
				if (shuffleCnt>=mGameTable.mCardPileCnt) {
					bShuffle = false;
					shuffleCnt=0;
				}
			}else {
				zym.drawImage(201, cardx, cardy);
				//画数量，居中
				String sCardCnt = ""+mGameTable.mCardPileCnt;
				int width_num = zym.getWidth(1035);
				int hig_num = zym.getHeight(1035);
				drawNum(sCardCnt,(zym.getWidth(mIdCardPileBg)-sCardCnt.length()*width_num)/2+cardx,
						(zym.getHeight(mIdCardPileBg)-hig_num)/2+cardy,1035);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Draws each digit character as the image digit0ImgId plus its value. Every character advances
	 * by ww, including ones that draw nothing, such as '/' and spaces. For example, with ww=10 at
	 * x=0, "12:05" puts images at 0, 10, 20 (colon image), 30 and 40.
	 */
	void drawNum(String num, int x, int y, int digit0ImgId)
	{
		if(num==null || num.length()<=0)
			return;
		int ww = zym.getWidth(digit0ImgId);
		// Digit set 1035 is packed tighter by a scaled 3 pixels per character.
		if(digit0ImgId==1035)
			ww -= zym.ToScaled(3.0f);
		int imgId;
		char ch;
		for(int i=0; i<num.length(); ++i)
		{
			ch = num.charAt(i);
			if(ch<='9' && ch>='0')
			{
				imgId = digit0ImgId + (ch-'0');
				zym.drawImage(imgId, x+i*ww, y);
			}else if(ch=='/')
			{// 空着
			}
			else if(ch==':')
			{
				zym.drawImage(1400, x+i*ww, y);
			}
		}
	}
	public boolean onTouch(MotionEvent event) 
	{
		boolean bPressed = false;
		try {
			//是否在动画
			if (isShowBar && !isAnimating) {
				zym.pt(",,,,,,,,,IGM");
				if (mBtnSet.onTouch(event)) 
				{
					MainActivity.GameSetting.showDialog();
					bPressed = true;
				}
				else if (mBtnHist.onTouch(event)) {
					mGameTable.mIGMdlg.showIGM();
					bPressed = true;
				}
				else if (mBtnChat.onTouch(event)) {
					mGameTable.mChatDlg.showDialog();
					bPressed = true;
				}
				//单机时无托管按扭
				else if (!Def.isSingleGame && mBtnTuoguan.onTouch(event)) {
					// State 0 switches to state 1: it sets m_isState to 2, sends 21229, and sets
					// mTGpin and the button to 1. The else branch reverses each of these.
					if (mBtnTuoguan.getState()==0) {
						GameTable.m_me.m_isState = 2;
						mGameTable.send(21229);
						mGameTable.mTGpin.setState((byte)1);
						mBtnTuoguan.setState(1);
						bPressed = true;
					}
					else {
						GameTable.m_me.m_isState = 1;
						mGameTable.send(21229);
						mGameTable.mTGpin.setState((byte)0);
						mBtnTuoguan.setState(0);
						bPressed = true;
					}
				}else if (Def.isSingleGame && mBtnPause.onTouch(event)) {
					// Toggles the single-game pause and then disables the Pause button.
					SingleGame.pauseGame(!SingleGame.isSinglePause);
					setPauseInvalid(true);
					bPressed = true;
					//在暂停时，屏幕锁屏、程序后台、崩溃之，不可
					MainActivity.mSwitchView.mDealLogicFrame.ShowTip("暂停时锁屏或后台，崩溃之，不可。", 1);
				}
				else if (mBtnExit.onTouch(event)) {
					zym.pt(",,,,,,,,,IGM 退出");
					if (mGameTable!=null && mGameTable.mExitDlg!=null) {
						mGameTable.mExitDlg.showExit();
					}					
					bPressed = true;
				}
				// This runs after the button checks, so any release while the bar is shown closes
				// it, whether or not it hit a button. isShowBar stays true until the slide-up
				// finishes.
				if (event.getAction()==MotionEvent.ACTION_UP) {
					//移动动画
					isAnimating = true;
					Timeline tl = Timeline.createSequence()
						.push(Tween.set(barPtl, 0).target((SCR_W-zym.getWidth(mIdBarBg))>>1, 0))
						.push(Tween.to(barPtl, 0, 300)
								.target((SCR_W-zym.getWidth(mIdBarBg))>>1, -zym.getHeight(mIdBarBg))
								.ease(Quad.INOUT));
					tl.start(DealLogicFrame.tweenManager).setCallback(new TweenCallback() {						
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							if (arg0==TweenCallback.COMPLETE) {
								isAnimating = false;
								isShowBar = false;								
							}							
						}
					});
				}
			}else {
				// While the bar is hidden or animating, only the trigger is checked. A press
				// during the slide-up restarts the slide-in.
				if (mBtnTrig.onTouch(event)) {
					isShowBar = true;
					isAnimating = true;
					Timeline tl = Timeline.createSequence()
							.push(Tween.set(barPtl, 0).target(GameTable.sWidth, 0))
							.push(Tween.to(barPtl, 0, 300)
									.target((SCR_W-zym.getWidth(mIdBarBg))>>1, 0)
									.ease(Quad.INOUT));
					tl.start(DealLogicFrame.tweenManager).setCallback(new TweenCallback() {						
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							if (arg0==TweenCallback.COMPLETE) {
								isAnimating = false;						
							}							
						}
					});
					//声音
					SoundManager.playSound("snd/ui/tick.ogg", false, false);
					//打牌期间，否则无效
					if (mGameTable!=null) {
						// Buttons are enabled only when s_status is 4; otherwise setInvalid(true)
						// disables all but Exit.
						if (GameTable.s_status == 4) {
							//单机
							if (Def.isSingleGame) {
								//设置控件
								mBtnChat.setInvalid(true);
								mBtnExit.setInvalid(false);
								mBtnHist.setInvalid(false);
								mBtnSet.setInvalid(false);
								mBtnTuoguan.setInvalid(true);							
								setPauseInvalid(SingleGame.isSinglePause);
							}else {
								//都有效
								setInvalid(false);
								
								if (mGameTable.mTGpin!=null) {
									setTuoguanInvalid(mGameTable.mTGpin.getState()==1);
								}	
								if (MainActivity.mSwitchView.mDealLogicFrame.mTableSetting!=null) {
									setChatInvalid(MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.is_chat);
								}	
								if (GameTable.m_me!=null &&
										GameTable.m_me.IsDead()) {
									mBtnTuoguan.setState(0);							
									mBtnTuoguan.setInvalid(true);
								}
								if (MainActivity.m_CurrentInModeInfo!=null &&
										MainActivity.m_CurrentInModeInfo.getModelClass()==5) {
									setChatInvalid(true);
									if (mBtnTuoguan!=null) {
										mBtnTuoguan.setInvalid(true);
									}									
								}
							}							
						}else {
							//不能操作
							setInvalid(true);
						}
					}
					bPressed = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return bPressed;
	}
	/**
	 * Sets the Tuoguan button's shown state rather than its enabled flag: 1 when b is true, 0
	 * otherwise.
	 */
	public void setTuoguanInvalid(boolean b) {
		if (mBtnTuoguan!=null) {
			mBtnTuoguan.setState(b?1:0);
		}	
	}
	public void setPauseInvalid(boolean b)
	{
		if (mBtnPause!=null)
		{
			mBtnPause.setInvalid(b);
		}	
	}
	public void setChatInvalid(boolean b) {
		if (mBtnChat!=null)
		{
			mBtnChat.setInvalid(b);
		}		
	}
	/**
	 * Bounds are inclusive on all four sides.
	 */
	boolean isInside(float x, float y, float x0, float y0, float x1, float y1 )
	{
		return x>=x0 && x<=x1 && y>=y0 && y<=y1;
	}
}
