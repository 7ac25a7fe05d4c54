/*
 * A slide switch in the bottom-right screen corner turns auto-play on and off for the game table.
 * In the OFF state (ST_0), a press followed by a horizontal drag of at least half the width from
 * m_headBgX to the screen edge turns it ON. During that drag, a leftward move slides a marker
 * image in from the right edge. In the ON state (ST_1), the knob is dragged right past the
 * midpoint of its track and released to turn it OFF. Each switch updates mGameTbl.mIGMenu, plays a
 * sound and returns a TG_RESULT code to the caller.
 */
package com.bf.sgs.anim;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

public class TGpin {
	public static final byte ST_0 = 00;//按钮OFF状态
	public static final byte ST_1 = 01;//按钮ON状态
	
	public static final byte TG_RESULT_ON = 00;
	public static final byte TG_RESULT_OFF = 01;
	public static final byte TG_RESULT_MOVING = 02;
	
	public static final byte TG_RESULT_NONE = -1;
	
	static final int TG_PIN_LEN = 32;
	static int TG_OFF_W = 90;
	static int TG_OFF_H = 34;
	
	int TG_BG_W;
	int TG_BG_H;
	
	int TG_ON_W;
	int TG_ON_H;
	
	boolean isEffect = false;
	Context mCtx;
	int SCR_W;
	int SCR_H;
	
	GameTable mGameTbl;
	boolean isPause;
	
	int x,y;
	int xOffLeft, xOffRight;
	int mBmOff0,mBmOff1,mBmOnBg,mBmOn, mBmOnMark;
	
	
	
	int rightOff;
	boolean isShowingMove;
	
	int xOnLeft, xOnRight;//当前状态托管滑动范围
	//可操作状态
	boolean isPressed;
	byte mState;
	
	/**
	 * 初始状态为OFF状态。
	 */
	public TGpin(Context context, GameTable game, int scrW, int scrH, boolean isPause) {
		mCtx = context;
		this.SCR_W = scrW;
		this.SCR_H = scrH;
		mGameTbl = game;
		this.isPause = isPause;
		setState(ST_0);
		mBmOff0 = 1420;
		mBmOff1 = 1420;
		mBmOnBg = 1420;
		if (isPause) {
			mBmOff0 = 897;
			mBmOff1 = 897;
			mBmOnBg = 897;
		}
		
		mBmOn = 1419;
		mBmOnMark = 1421;
		
		TG_OFF_W = zym.getWidth(mBmOff0);
		TG_OFF_H = zym.getHeight(mBmOff0);
		TG_BG_W = zym.getWidth(mBmOnBg);
		TG_BG_H = zym.getHeight(mBmOnBg);
		TG_ON_W = zym.getWidth(mBmOn);
		TG_ON_H = zym.getHeight(mBmOn);
	}	
	
	/**
	 * In ST_0, x and y mark the resting pin point. In ST_1, the knob sits 8 px inside the
	 * background's left edge and is centred vertically, e.g. background height 60 and knob height
	 * 40 give y = SCR_H - 50.
	 */
	public void setState(byte state) {
		mState = state;
		if (mState==ST_0) {
			//选中为左滑
			x = SCR_W-TG_PIN_LEN;
			y = SCR_H-TG_OFF_H;
			
			xOffLeft = SCR_W-TG_OFF_W;
			xOffRight = x;
		}
		else if (mState==ST_1) {
			//选中为右滑
			x = SCR_W-TG_BG_W+8;
			y = SCR_H-TG_BG_H+(TG_BG_H-TG_ON_H)/2;
			
			xOnLeft = x;
			xOnRight = SCR_W-TG_ON_W;
		}
		
	}	
	
	public byte getState() {
		return mState;
	}
	
	/**
	 * In ST_0 nothing is drawn unless a leftward drag is in progress; then the marker's left edge
	 * sits rightOff pixels in from the screen edge.
	 */
	public void paint(GL10 gl) {
		try {
			switch (mState) {
			case ST_0:
				//是否拖动游标
				if (isShowingMove) {
					zym.drawImage(mBmOnMark, SCR_W-rightOff, SCR_H-zym.getHeight(mBmOnMark));
				}
				
				break;
			case ST_1:
				zym.drawImage(mBmOnMark, SCR_W-zym.getWidth(mBmOnMark), SCR_H-zym.getHeight(mBmOnMark));
				//绘制背景
				zym.drawImage(mBmOnBg, SCR_W-TG_BG_W, SCR_H-TG_BG_H);
				//绘制游标
				zym.drawImage(mBmOn, x, y);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * When the current mode's model class is 5, touches are ignored and TG_RESULT_NONE is
	 * returned.
	 */
	public int onTouch(MotionEvent event) {
	if (MainActivity.m_CurrentInModeInfo==null || MainActivity.m_CurrentInModeInfo.getModelClass()!=5) {
	
		int result = TG_RESULT_NONE;
		int mx, my;
		
		mx = (int)event.getX();
		my = (int)event.getY();
		
		switch (mState) {
			case ST_0:
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					
					//按下状态
					if (isInside(mx,my,GameTable.sWidth-zym.getWidth(68),GameTable.m_headBgY,SCR_W,GameTable.sWidth)) {
						isPressed = true;
						// In ST_0, x and y are reused to hold the press point that later drags are
						// measured from.
						x = mx;
						y = my;
					}
					Log.d("xxx", "tgpin press DOWN time="+System.currentTimeMillis());
					
				}
				else if (event.getAction()==MotionEvent.ACTION_MOVE) {
					Log.d("xxx", "tgpin press MOVE time="+System.currentTimeMillis());
					
					if (isPressed) {
						if (mx<x) {
							
							//显示外移
							isShowingMove = true;
							// rightOff is capped at the marker width so the marker never slides in
							// further than its full size.
							rightOff = x-mx;
							if (rightOff>zym.getWidth(mBmOnMark)) {
								rightOff = zym.getWidth(mBmOnMark);
							}
							
							result = TG_RESULT_MOVING;
						}
					}
					
						
				}
				else if (event.getAction()==MotionEvent.ACTION_UP) {
					Log.d("xxx", "tgpin press UP time="+System.currentTimeMillis());
					if (isPressed) {
						isPressed = false;
						isShowingMove = false;
						rightOff = 0;
						Log.d("xxx", "tgpin press up time="+System.currentTimeMillis());
					
					//显示指引提示
						if (mx>x && !isHinted) {
							MainActivity.mSwitchView.mDealLogicFrame.ShowTip("激活托管改为向左滑动了 ", 1);
							isHinted = true;
						}
						// The test uses the absolute distance, so a long drag in either direction
						// turns the switch on, e.g. SCR_W 800 and m_headBgX 600 need 100 px.
						if (Math.abs(mx-x) >= (SCR_W-GameTable.m_headBgX)/2) {
							mGameTbl.mIGMenu.setTuoguanInvalid(true);
							
							setState(ST_1);
							//点击托管
							SoundManager.playSound("snd/ui/lock.ogg", false, false);
							
							return TG_RESULT_ON;
						}
					}
					
					
				}
				break;
			case ST_1:
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if (isInside(mx, my, x, y, x+TG_ON_W, y+TG_ON_H)) {
						isPressed = true;
					}
				}
				else if (event.getAction()==MotionEvent.ACTION_MOVE) {
					if (isPressed) {
						// The knob follows the finger only inside its track; outside it, it keeps
						// its last position.
						if (mx>=xOnLeft && mx<=xOnRight) {
							//正常托管滑动范围
							x = mx;
						}
						
						// isEffect is never cleared during the drag, so once the knob passes the
						// track midpoint, dragging back does not cancel the turn-off on release.
						if (mx>xOnLeft+(xOnRight-xOnLeft)/2) {
							//松开后关闭托管
							isEffect = true;
						}
					}
				}
				else if (event.getAction()==MotionEvent.ACTION_UP) {
					if (isPressed) {
						isPressed = false;
						
						if (isEffect) {
							setState(ST_0);
							isEffect = false;
							
							mGameTbl.mIGMenu.setTuoguanInvalid(false);							
							
							//关闭托管！
							SoundManager.playSound("snd/ui/unlock.ogg", false, false);
							
							return TG_RESULT_OFF;
						}
					}
				}
				
				break;
				
			}
		
			return result;
		}
		else
		{
		
		return TG_RESULT_NONE;
		}
	}
	
	public boolean isPressed() {
		return isPressed;
	}
	
	boolean isHinted;
	/**
	 * Bounds are inclusive on all four sides.
	 */
	boolean isInside(int x,int y,int x0,int y0,int x1,int y1)
	{
		return (x >= x0)&&(x <= x1)&&(y >= y0)&&(y <= y1);
	}
}
