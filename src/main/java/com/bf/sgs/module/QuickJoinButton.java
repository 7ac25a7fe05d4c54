/*
 * Abstract quick-join button for the new lobby, built from six stacked textures all placed at one
 * centre point: outer and middle rings, an inner ring and inner figure, a dragon decoration and a
 * front label. The inner figure, middle and outer rings spin forever from construction. Press and
 * release run timelines on tween types 6 and 4, which the inline comments label transparency and
 * scale, to fade and enlarge the label and inner layers and bring them back. The class defines no
 * key-up handling of its own.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.DealLogicFrame;

/**新大厅快速加入按钮**/
public abstract class QuickJoinButton extends ButtonModule {

	public QuickJoinButton(int btnName) {
		text_quickjion = new TextureModule(btnName);//前景
		text_quickjion.setDrawType(1);
		dragon_design = new TextureModule(46);//小龙背景
		dragon_design.setDrawType(1);
		innerring_circle = new TextureModule(47);//内环
		innerring_circle.setDrawType(1);
		innerring_figure = new TextureModule(48);//内环图形
		innerring_figure.setDrawType(1);
		middle_circle = new TextureModule(49);//中圈
		middle_circle.setDrawType(1);
		outside_circle = new TextureModule(50);//外圈
		outside_circle.setDrawType(1);
		runPeacetime();
		// Bounds are the outer ring's size, so initPos centres every layer within it.
		setBounds(outside_circle.getWidth(),outside_circle.getHeight());
	}

	public void setBtnName(int btnName){
		// Swaps the label texture and reapplies the draw type the constructor set.
		text_quickjion.setTextureID(btnName);
		text_quickjion.setDrawType(1);
	}

	public void initPos(int x,int y){
		// Position is set first because the centre below is computed from it and the bounds.
		setPos(x,y);
		outside_circle.setPos(getWidth()/2 + x,getHeight()/2 + y);
		middle_circle.setPos(getWidth()/2 + x,getHeight()/2 + y);
		innerring_figure.setPos(getWidth()/2 + x,getHeight()/2 + y);
		innerring_circle.setPos(getWidth()/2 + x,getHeight()/2 + y);
		dragon_design.setPos(getWidth()/2 + x,getHeight()/2 + y);
		text_quickjion.setPos(getWidth()/2 + x,getHeight()/2 + y);
	}

	/**
	 * 内环转动timeline
	 * 中环转动timeline
	 * 外环转动timeline
	 */
	private void runPeacetime(){
		// Each spin drives type 5 to 360 then sets it back to 0 and repeats: 30 s for the inner
		// figure, 50 s for the middle ring, 90 s for the outer ring.
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(innerring_figure, 5, 30000).target(360))
		.end()
		.push(Tween.set(innerring_figure, 5).target(0))
		.repeat(-1, 0).start(DealLogicFrame.tweenManager);

		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(middle_circle, 5, 50000).target(360))
		.end()
		.push(Tween.set(middle_circle, 5).target(0))
		.repeat(-1, 0).start(DealLogicFrame.tweenManager);

		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(outside_circle, 5, 90000).target(360))
		.end()
		.push(Tween.set(outside_circle, 5).target(0))
		.repeat(-1, 0).start(DealLogicFrame.tweenManager);
	}

	private void drawState(){
		// Back to front, so the label is drawn last and stays on top.
		outside_circle.drawIt();
		middle_circle.drawIt();
		innerring_figure.drawIt();
		innerring_circle.drawIt();
		dragon_design.drawIt();
		text_quickjion.drawIt();
	}

	@Override
	protected void paintNormalState() {
		drawState();
	}

	@Override
	protected void paintPressState() {
		drawState();
	}

	@Override
	protected void paintForbidState() {}

	public void setToNormalDirect(){
		// Jumps straight to normal without a timeline, restoring opacity 255 and scale 1, then
		// re-centres the layers.
		nState = 0;
		text_quickjion.setOpacity(255);
		text_quickjion.setScale(1);
		innerring_circle.setOpacity(255);
		innerring_circle.setScale(1);
		innerring_figure.setOpacity(255);
		innerring_figure.setScale(1);
		middle_circle.setOpacity(255);
		middle_circle.setScale(1);
		initPos(getX(),getY());
	}

	/**
	 * Holds the most recent state timeline; each state change assigns a new one.
	 */
	Timeline timeline;//公共的timeline
	@Override
	protected void setToNormalState() {

		// Release restores the label and inner layers to 255 and 1 over 500 ms, then fades the
		// middle ring back to 255 in 250 ms.
		timeline = Timeline.createSequence()
		.beginParallel().push(Tween.to(text_quickjion,6,500).target(255))
		.push(Tween.to(text_quickjion, 4, 500).target(1))	//前景缩放恢复
		.push(Tween.to(innerring_circle,6,500).target(255))
		.push(Tween.to(innerring_circle, 4, 500).target(1))//内环缩放恢复
		.push(Tween.to(innerring_figure,6,500).target(255))	//内环图形透明度恢复
		.push(Tween.to(innerring_figure, 4, 500).target(1))	//内环图形缩放恢复
		.push(Tween.to(middle_circle,4 , 500).target(1))
		.end().delay(250)
		.push(Tween.to(middle_circle,6 , 250).target(255)).start(DealLogicFrame.tweenManager);
	}

	@Override
	protected void setToPressState() {
		// Press runs 300 ms in parallel: the label fades to 26 and grows to 2.5, inner ring and
		// figure go to 128 and 1.2, and the middle ring grows to 2.5; its fade to 128 follows over
		// 150 ms. The outer ring and dragon are left untouched.
		timeline = Timeline.createSequence()
		.beginParallel().push(Tween.to(text_quickjion,6,300).target(26))
		.push(Tween.to(text_quickjion, 4, 300).target(2.5f))//前景缩放

		.push(Tween.to(innerring_circle,6,300).target(128))
		.push(Tween.to(innerring_circle, 4, 300).target(1.2f))//内环缩放
		.push(Tween.to(innerring_figure,6,300).target(128))	//内环图形透明度
		.push(Tween.to(innerring_figure, 4, 300).target(1.2f))//内环图形缩放

		.push(Tween.to(middle_circle,4 , 300).target(2.5f))	//中环缩放
		.end().delay(150)
		.push(Tween.to(middle_circle,6 , 150).target(128)).start(DealLogicFrame.tweenManager);
	}
	@Override
	protected void setToForbidState() {	}
	@Override
	protected void onKeyDownEvent() {}
	@Override
	public void onAnimationRun() {}

	TextureModule text_quickjion;//前景文字
	TextureModule dragon_design;//龙的装饰
	TextureModule innerring_circle;//内环
	TextureModule innerring_figure;//内环图形
	TextureModule middle_circle;	//中圈
	TextureModule outside_circle;	//外圈
}
