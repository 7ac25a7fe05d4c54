/*
 * Adds a looping glow to the newcomer-quest function button: a light bar, a horizontally flipped
 * copy and an outer halo, all at zero opacity until startAni starts five repeating timelines on
 * the shared tween manager, and stopAni kills them again. A tap opens the quest scene unless the
 * player logged in as a tourist.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.Login;
import com.bf.sgs.GameUtil;

/**
 * 新手按钮
 * 
 */
public class NewcomerButton extends FunctionButton {
	TextureModule light;	//条
	TextureModule light_mirror;
	TextureModule light_outside;	//外边的光圈

	public NewcomerButton(int outBgID) {
		super(outBgID);
		light = new TextureModule(736);
		light_mirror = new TextureModule(736);
		light_mirror.setHorizontal();
		light_outside = new TextureModule(737);
		light.setDrawType(1);
		light_mirror.setDrawType(1);
		light_outside.setDrawType(1);
		light_outside.setOpacity(0);
		light.setOpacity(0);
		light_mirror.setOpacity(0);
	}

	@Override
	public void initPos(int x,int y){
		super.initPos(x,y);
		// The bars anchor at the background's horizontal centre and top edge; the halo sits at its
		// centre.
		light.setPos(buttonBg.getWidth() / 2 + x,y);
		light_mirror.setPos(buttonBg.getWidth() / 2 + x,y);
		light_outside.setPos(buttonBg.getWidth() / 2 + x,buttonBg.getHeight() / 2 + y);
	}

	/**
	 * Each call adds five new repeating timelines; stopAni removes them by target.
	 */
	public synchronized void startAni(){
		light.setOpacity(0);
		light_mirror.setOpacity(0);
		// The bar's cycle lasts 3800 ms (400 fade-in, 1250 hold, 350 fade-out, 1800 pause),
		// matching its 2000 ms move plus 1800 ms pause. The mirror's timelines also total 3800 ms
		// (1500 pause, 2000 of fades, 300 pause; 1800 pause then 2000 move), so it moves while the
		// main bar rests.
		Timeline.createSequence()
		.push(Tween.set(light, 6).target(0))
		.push(Tween.to(light, 6, 400).target(255))
		.push(Tween.to(light, 6, 1250).target(255))
		.push(Tween.to(light, 6, 350).target(0))
		.pushPause(1800)
		.repeat(-1, 0)
		.start(DealLogicFrame.tweenManager);

		//光条移动
		Timeline.createSequence()
		.push(Tween.set(light, 2).target(MainActivity.nGameHeight - GameUtil.xyToScaled(74.5f)))
		.push(Tween.to(light, 2, 2000).target(MainActivity.nGameHeight - GameUtil.xyToScaled(71) - light.getHeight()))
		.pushPause(1800)
		.repeat(-1, 0).start(DealLogicFrame.tweenManager);

		//镜像光条闪烁
		Timeline.createSequence()
		.push(Tween.set(light_mirror, 6).target(0))
		.pushPause(1500)
		.push(Tween.to(light_mirror, 6, 150).target(255))
		.push(Tween.to(light_mirror, 6, 1650).target(255))
		.push(Tween.to(light_mirror, 6, 200).target(0))
		.pushPause(300)
		.repeat(-1, 0)
		.start(DealLogicFrame.tweenManager);

		//镜像光条移动
		Timeline.createSequence()
		.push(Tween.set(light_mirror, 2).target(MainActivity.nGameHeight - GameUtil.xyToScaled(74.5f)))
		.pushPause(1800)
		.push(Tween.to(light_mirror, 2, 2000).target(MainActivity.nGameHeight - GameUtil.xyToScaled(68) - light.getHeight()))
		.repeat(-1, 0)
		.start(DealLogicFrame.tweenManager);

		//外部光圈动画
		light_outside.setOpacity(0);
		// The halo repeats every 2000 ms: 800 fade-in, 1000 hold, 200 fade-out.
		Timeline.createSequence()
		.push(Tween.to(light_outside,6, 800).target(255))
		.push(Tween.to(light_outside,6, 1000).target(255))
		.push(Tween.to(light_outside,6, 200).target(0))
		.repeat(-1, 0)
		.start(DealLogicFrame.tweenManager);
	}

	public synchronized void stopAni(){
		light_outside.setOpacity(0);
		light.setOpacity(0);
		light_mirror.setOpacity(0);
		// Any exception while killing tweens is printed and ignored; the layers are already at
		// zero opacity.
		try{
			MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(light_outside);
			MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(light);
			MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(light_mirror);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void paintNormalState() {
		// Halo behind the button, both bars on top of it.
		light_outside.drawIt();
		super.paintNormalState();
		light_mirror.drawIt();
		light.drawIt();
	}

	@Override
	protected void onKeyDownEvent() {}


	@Override
	protected void onKeyUpEvent() {
		DealLogicFrame.playOutsideGameSound("quest");
		// Returns the button to normal state before acting on the tap.
		setState(0);
		if(Login.bIsTouristLogin)
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip("由于您是游客身份登录，「新手任务」功能未开放", 0);
		else{
			// Nothing happens when the lobby instance does not exist.
			if(MainActivity.mActivity.mGameTable.newLobbyInstance != null){
				MainActivity.mActivity.mGameTable.newLobbyInstance.showNewcomerScene(1);
				MainActivity.mActivity.mGameTable.newLobbyInstance.sendMessageToNewLobby(2);
			}
		}
	}

	@Override
	public void onAnimationRun() {
		// Keeps the glow layers aligned while the button moves.
		initPos(getX(),getY());
	}
}
