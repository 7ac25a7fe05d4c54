/*
 * Draws the exit confirmation: a message line centred near the top, with YES and NO buttons side
 * by side below it. The message depends on the mode: a single game, match mode (model class 5),
 * where the run-away punishment time of the match's rule is shown, or a default text. A release on
 * YES closes the dialog and leaves the current game by a path chosen from the same mode checks. A
 * release on NO only closes it. init creates and positions the buttons that paint and the touch
 * handlers use.
 */
package com.bf.sgs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.dialog.DialogBg;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.match.cfg.Match;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.match.cfg.MatchRule;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.view.MatchUtil;

class ExitView extends DialogBg
{
	/**
	 * A fixed dialog size, computed once and also used by ExitDlg for the window layout.
	 */
	static int WIDTH = GameUtil.ToScaled(580f);
	static int HEIGHT = GameUtil.ToScaled(240f);

	final static String mExitMsg = "是否退回大厅？（你的角色已死亡则退出不会额外扣分）";
	int	fontH;
	int	subH;
	GameTable mGame;
	Paint mPaint;
	ExitDlg mDialog;
	
	ButtonFrame mBtnYES;
	ButtonFrame mBtnNO;
	
	public ExitView(Context context, GameTable game, ExitDlg dialog, int w, int h, boolean portrait)
	{
		super(context, WIDTH, HEIGHT, portrait, dialog.getWindow());
		mGame = game;
		mDialog = dialog;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setTextSize(GameUtil.ToScaled(20f));
		// ascent is negative, so descent minus ascent is the full line height.
		fontH = (int)(mPaint.descent()-mPaint.ascent());
	}
	
	@Override
	public void init()
	{
		try
		{
			super.init();
			
			mBtnYES=new ButtonFrame(
					createImage(
							"/common_button/common_button_certain_1.png",
							MainActivity.isScaled
					),
					createImage(
							"/common_button/common_button_certain_2.png",
							MainActivity.isScaled
					),
					null
			);
			
			mBtnNO=new ButtonFrame(
					createImage(
							"/common_button/common_button_cancel_1.png",
							MainActivity.isScaled
					),
					createImage(
							"/common_button/common_button_cancel_2.png",
							MainActivity.isScaled
					),
					null
			);
			
			// The width left after two buttons and both borders is split into three equal gaps:
			// left, middle and right. With width 580, buttons 160 wide and a border of 20, each
			// gap is 73.
			int subW=(WIDTH-mBtnYES.getWidth() * 2 - getBorderW() * 2)/3;
			
			int btnX=subW+getBorderW();
			// The height left over is likewise split into three gaps: above the text, between the
			// text and the buttons, and below the buttons.
			subH=(HEIGHT-getBorderH() * 2-fontH-mBtnYES.getHeight())/3;
			int btnY=getBorderH()+fontH+subH * 2;
			mBtnYES.setButtonPos(btnX, btnY);
			
			btnX=btnX+subW+mBtnYES.getWidth();
			mBtnNO.setButtonPos(btnX, btnY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void clean()
	{
		try
		{
			super.clean();
			mBtnYES.clean();
			mBtnNO.clean();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void paint(Canvas canvas)
	{
		try
		{
			super.paint(canvas);
			
			String txt = mExitMsg;
			if (Def.isSingleGame)
			{
				txt = "是否退出游戏？";
			}
			else if (null != MainActivity.m_CurrentInModeInfo && MainActivity.m_CurrentInModeInfo.getModelClass() == 5)
			{
				// 退出比赛前的提示。
				for (Match match : MatchCfgParser_sax.getMatchList())
				{
					if (null != match && match.mId == MainActivity.m_CurrentInModeInfo.matchId && null != Match.sRuleList)
					{
						for (MatchRule rule : Match.sRuleList)
						{
							if (null != rule && rule.ruleId == match.ruleId)
							{
								txt = "如果角色未死亡，退出后您将在" + rule.getRunAwayPunishTime() + "内，无法进入比赛。";
								break;
							}
						}
						// The outer loop stops at the first match with this id whether or not a
						// rule matched, so the earlier text stays when the rule is absent.
						break;
					}
				}
			}

			// Adding -ascent to the baseline puts the top of the text at borderH + subH.
			canvas.drawText(txt, WIDTH >> 1, getBorderH()+subH - mPaint.ascent(), mPaint);
			
			mBtnYES.onPaint(canvas);
			mBtnNO.onPaint(canvas);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void doActionDown(int x, int y)
	{
		super.doActionDown(x, y);
		
		// The null checks cover presses that arrive before init created the buttons.
		if (null != mBtnYES)
		{
			mBtnYES.doActionDown(x, y);
		}
		if (null != mBtnNO)
		{
			mBtnNO.doActionDown(x, y);
		}
	}
	
	@Override
	protected void doActionUp(int x, int y)
	{
		super.doActionUp(x, y);
		
		if (null != mBtnYES&&mBtnYES.isInside(x, y))
		{
			mBtnYES.doActionUp(x, y);
			mBtnYES.setState(0);
			
			// Every mode closes the dialog and clears statusFlag before leaving.
			mDialog.closeExit();
			
			mGame.statusFlag=false;
			
			 if (Def.isSingleGame)
			 {
			 	// The single game is stopped, then stepped ten more times before the login screen
			 	// is shown.
			 	SingleGame.Stop();
			
			 	for (int i=0; i<10; i++)
			 	{
			 		SingleGame.RunOnce();
			 	}
			
			 	MainActivity.mSwitchView.mDealLogicFrame.currentView=-2;
			 	MainActivity.mSwitchView.showLoginScreen(2);
			 }
			else 
			{
				// 比赛模式需先发送离开比赛的请求
				if (null != MainActivity.m_CurrentInModeInfo && MainActivity.m_CurrentInModeInfo.getModelClass() == 5)
				{
					// Match mode sends the match-leave request before leaving the table and passes
					// false as the last argument; the other modes pass true.
					MatchUtil.send_CLIENT_CMPT_LEAVE_REQ(MainActivity.m_CurrentInModeInfo.matchId);
					
					MainActivity.mSwitchView.mDealLogicFrame.send_LeaveTable_Req(1,1,0,false);
				}else 
					if (null != MainActivity.m_CurrentInModeInfo && MainActivity.m_CurrentInModeInfo.getModel() == 29)
					{
						// Model 29 also returns to the newcomer scene after leaving the table.
						MainActivity.mSwitchView.mDealLogicFrame.send_LeaveTable_Req(1, 1, 0, true);
						MainActivity.mSwitchView.mDealLogicFrame.backToNewcomerScene(false);
					}
					else
					{
						MainActivity.mSwitchView.mDealLogicFrame.send_LeaveTable_Req(1, 1, 0, true);
					}
			}			
		}
		// NO only closes the dialog and changes no game state.
		if (null != mBtnNO&&mBtnNO.isInside(x, y))
		{
			mBtnNO.doActionUp(x, y);
			mBtnNO.setState(0);
			
			mDialog.closeExit();
		}
	}

}
