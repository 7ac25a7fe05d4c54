/*
 * Draws and animates a top-bar button that can be laid out in a normal or a horizontally mirrored
 * arrangement, with an optional tip marker that can stay still or blink. initPos or initMirrorPos
 * places each child texture relative to the button's own position. setToPressState and
 * setToNormalState start parallel 500 ms tweens on DealLogicFrame.tweenManager that move the arrow
 * and fade the layers. onAnimationRun lays the children out again from the button's position and
 * copies its opacity onto them, so moving or fading the button carries every child with it.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.GameUtil;

public abstract class TopButtonModule extends ButtonModule {
	public static final int NoNeedShowTip = 0;
	public static final int ShowTip_Static = 1;
	public static final int ShowTip_Flick = 2;
	
	public static final int drawNormal = 1;
	public static final int drawHorMirror = 2;
	
	int showTipType;
	int type;
	TextureModule normalBg;
	TextureModule pressBg;
	TextureModule showText;
	TextureModule showTip;
	TextureModule showTip_flick;
	TextureModule arrow;
	
	public int getShowTipType() {
		return showTipType;
	}
	public void setShowTipType(int showTipType) {
		// A blinking tip is never downgraded to a static one. Any other change kills the old blink
		// tweens before a new one can start.
		if(this.showTipType==ShowTip_Flick && showTipType==ShowTip_Static){
			//判断之前是闪烁，要切换为静态 就不变更
		}else{
			this.showTipType = showTipType;
			MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(showTip_flick);
			if(showTipType==ShowTip_Flick){
				showTip_flick.setOpacity(0);
				// Runs forever: 400 ms to 255, a 400 ms hold, 600 ms back to 0, a 600 ms hold,
				// then a 1000 ms gap before each repeat.
				Timeline.createSequence()
				.push(Tween.to(showTip_flick, 6, 400).target(255))
				.delay(400)
				.push(Tween.to(showTip_flick, 6, 600).target(0))
	    		.delay(600)
				.repeat(-1, 1000)//常运转
				.start(DealLogicFrame.tweenManager);
			}
		}
	}
	public TopButtonModule(int textID) {
		normalBg = new TextureModule(1409);
		pressBg = new TextureModule(1408);
		// The pressed background starts fully transparent, so only the normal background shows
		// until setToPressState fades it in.
		pressBg.setOpacity(0);
		showText = new TextureModule(textID);
		showTip = new TextureModule(1048);
		showTip_flick = new TextureModule(1049);
		arrow = new TextureModule(1407);
		arrow.rotation = 270;
		
		setBounds(pressBg.getWidth(), normalBg.getHeight());
		type = drawNormal;
	}
	/*****************
	 * 初始化
	 *******************/
	public void initPos(int x,int y){
		type = drawNormal;
		{
			setPos(x, y);
			
			// Right-aligns normalBg with pressBg's right edge and centres it vertically within
			// pressBg's height.
			normalBg.setPos(pressBg.getWidth()+x-normalBg.getWidth(), 
					DealLogicFrame.getMidPos(pressBg.getHeight(), normalBg.getHeight())+y);
			
			pressBg.setPos(x, y);
			
			showText.setPos(pressBg.getWidth()+x-showText.getWidth()/2-GameUtil.xyToScaled(10),
					(y+GameUtil.xyToScaled(14)));
			showText.setDrawType(1);
			
			// Both tip textures share one spot, 28 scaled units in from the right edge and 5 above
			// the top, so the blinking layer sits over the static one.
			showTip.setPos(pressBg.getWidth()+x-GameUtil.xyToScaled(28)-showTip.getWidth(), (y-GameUtil.xyToScaled(5)));
			showTip_flick.setPos(pressBg.getWidth()+x-GameUtil.xyToScaled(28)-showTip_flick.getWidth(), (y-GameUtil.xyToScaled(5)));
			
			// Offset 87 must match the offset setToNormalState returns the arrow to in normal
			// layout.
			arrow.setPos(x+GameUtil.xyToScaled(87), (y+GameUtil.xyToScaled(22)));
		}
	}
	public void setType(int type) {
		this.type = type;
		// Only the mirrored case changes the textures. Setting drawNormal afterwards does not
		// restore the arrow rotation or the background orientation.
		if(type==drawHorMirror){
			arrow.rotation = 90;
			normalBg.setHorizontal();
			pressBg.setHorizontal();
		}
	}
	public void initMirrorPos(int x ,int y){
		initMirrorPos(x, y, 1);
	}
	public void initMirrorPos(int x ,int y,float scale){
		//设置镜像位置
		{
			// Stores the scale in the inherited field so onAnimationRun can repeat this layout
			// with the same scale.
			this.scale = scale;
			setPos(x, y);
			normalBg.setScale(scale);
			pressBg.setScale(scale);
			normalBg.setPos(x,
					DealLogicFrame.getMidPos((int)(pressBg.getHeight()*scale), (int)(normalBg.getHeight()*scale))+y);
			
			pressBg.setPos(x, y);
			showText.setPos(showText.getWidth()/2+x+GameUtil.xyToScaled(10), (int)(y+GameUtil.xyToScaled(14)*scale));
			showText.setDrawType(1);
			
			showTip.setPos(GameUtil.xyToScaled(28)+x, (y-GameUtil.xyToScaled(5)));
			showTip_flick.setPos(GameUtil.xyToScaled(28)+x, (y-GameUtil.xyToScaled(5)));
			
			// Offset 97 matches the mirrored rest position used by setToNormalState.
			arrow.setPos(x+GameUtil.xyToScaled(97), (y+GameUtil.xyToScaled(6)));
			
			
			setBounds((int)(pressBg.getWidth()), (int)(normalBg.getHeight()*scale));
		}
	}
	
	public void setNoArrow(){
		if(arrow!=null){
			arrow.setTextureID(-1);
		}
	}
	
	/*******************Draw Related**********************/
	@Override
	protected void paintNormalState() {
		normalBg.drawIt();
		pressBg.drawIt();
		showText.drawIt();
		arrow.drawIt();
		// The blinking layer is drawn after the static tip so it lies on top of it.
		if(showTipType>NoNeedShowTip){
			showTip.drawIt();
			if(showTipType==ShowTip_Flick){
				showTip_flick.drawIt();
			}
		}
	}
	@Override
	protected void paintPressState() {
		normalBg.drawIt();
		pressBg.drawIt();
		showText.drawIt();
		arrow.drawIt();
		if(showTipType>NoNeedShowTip){
			showTip.drawIt();
			if(showTipType==ShowTip_Flick){
				showTip_flick.drawIt();
			}
		}
	}
	@Override
	protected void paintForbidState() {
	}
	@Override
	protected void setToNormalState() {
		int des;
		// Picks the arrow's rest offset for the current layout. For example, a button at x=100
		// whose scaled offset is 87 sends the arrow back to 187.
		if(type==drawNormal){
			des = GameUtil.xyToScaled(87);
		}else{
			des = GameUtil.xyToScaled(97);
		}
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(pressBg, 6, 500).target(0))
		.push(Tween.to(arrow, 1, 500).target(getX()+des))
		.push(Tween.to(arrow, 6, 500).target(255))
		.push(Tween.to(showText,6,500).target(255))
		.push(Tween.to(showText,4,500).target(1.0f))
		.end().start(DealLogicFrame.tweenManager);
	}
	@Override
	protected void setToPressState() {
		int des = 0;
		float scale;
		// Normal layout slides the arrow to pressBg's left edge and tweens the text to 2.0.
		// Mirrored layout uses offset 194 and 1.5.
		if(type==drawNormal){
			des = 0;
			scale = 2.0f;
		}else{
			des = GameUtil.xyToScaled(194);
			scale = 1.5f;
		}
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(pressBg, 6, 500).target(255))
		.push(Tween.to(arrow, 1, 500).target(pressBg.getX()+des))
		.push(Tween.to(arrow, 6, 500).target(128))
		.push(Tween.to(showText,6,500).target(128))
		.push(Tween.to(showText,4,500).target(scale))
		.end().start(DealLogicFrame.tweenManager);
	}
	@Override
	protected void setToForbidState() {
	}
	@Override
	protected void onKeyDownEvent() {
	}
	@Override
	public void onAnimationRun(){
		// Type 1 is drawNormal. Any other type is laid out mirrored with the stored scale.
		if(type==1){
			initPos(getX(),getY());
		}else{
			initMirrorPos(getX(), getY(),scale);
		}
		if(normalBg!=null){
			normalBg.setOpacity(getOpacity());
			// pressBg takes the button's opacity only while nState is 1. Otherwise it keeps the
			// value its own tween set.
			if(nState==1){
				pressBg.setOpacity(getOpacity());
			}
			showText.setOpacity(getOpacity());
			arrow.setOpacity(getOpacity());
		}
	}

	public void buttonMoveXAnimation(int desX) {
		// Tweens the button's own position, and onAnimationRun then drags the children along on
		// each step.
		Timeline.createSequence()
		.push(Tween.to(this, 1, 300).target(desX))
		.start(DealLogicFrame.tweenManager);
	}
}
