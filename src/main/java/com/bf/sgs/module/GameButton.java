/*
 * A round button drawn as stacked ring textures centred on the module, three of which rotate
 * endlessly from construction on DealLogicFrame.tweenManager. Press and release start timelines
 * that change the opacity and scale of the text and rings, and setToNormalDirect sets those values
 * back without animation. drawState, shared by the normal and pressed paint, draws a text string,
 * tinted rings or the plain textures, while the forbid state draws only the forbid pair.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bf.sgs.GameTable;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

abstract public class GameButton extends ButtonModule{

	boolean isSetCol = false;
	boolean isSetName = false;
	Timeline timeline;

	TextureModule text_quickjion;
	TextureModule dragon_design;
	TextureModule innerring_circle; 
	TextureModule innerring_figure;
	TextureModule middle_circle;
	TextureModule outside_circle;
	TextureModule forbid_circle;
	TextureModule forbidFont_circle;
	
	int col;
	String btnName;

	/**
	 * Stacks five textures with draw type 1 and starts their rotation before setBounds takes the
	 * outside circle's size; no forbid textures are created here.
	 */
	public GameButton(int btnText){
		text_quickjion = new TextureModule(btnText);
		text_quickjion.setDrawType(1);

		dragon_design = new TextureModule(46);
		dragon_design.setDrawType(1);
		
		innerring_circle = new TextureModule(47);
		innerring_circle.setDrawType(1);
		
		innerring_figure = new TextureModule(48);
		innerring_figure.setDrawType(1);
		
		middle_circle = new TextureModule(49);
		middle_circle.setDrawType(1);
		
		outside_circle = new TextureModule(50);
		outside_circle.setDrawType(1);
		
		runPeacetime();
		
		setBounds(outside_circle.getWidth(),outside_circle.getHeight());
	}
	
	/**
	 * Same as the single-argument constructor, plus the forbid ring and the forbid label given by
	 * btnForbid.
	 */
	public GameButton(int btnText,int btnForbid){
		text_quickjion = new TextureModule(btnText);
		text_quickjion.setDrawType(1);

		dragon_design = new TextureModule(46);
		dragon_design.setDrawType(1);
		
		innerring_circle = new TextureModule(47);
		innerring_circle.setDrawType(1);
		
		innerring_figure = new TextureModule(48);
		innerring_figure.setDrawType(1);
		
		middle_circle = new TextureModule(49);
		middle_circle.setDrawType(1);
		
		outside_circle = new TextureModule(50);
		outside_circle.setDrawType(1);
		
		forbid_circle = new TextureModule(146);
		forbid_circle.setDrawType(1);
		
		forbidFont_circle = new TextureModule(btnForbid);
		forbidFont_circle.setDrawType(1);
		

		runPeacetime();
		
		setBounds(outside_circle.getWidth(),outside_circle.getHeight());
	}

	
	public void setBtnName(int setRstID){
		text_quickjion.setTextureID(setRstID);
		text_quickjion.setDrawType(1);
	}
	
	public void setBtnCol(int setCol){
		isSetCol = true;
		col =  setCol;
	}
	
	/**
	 * Clears or sets colour mode without touching col, so turning it back on reuses the last
	 * colour.
	 */
	public void isSetBtnCol(boolean is){
		isSetCol = is;
	}
	
	/**
	 * Maps six fixed resource IDs to name IDs; any other value returns 0.
	 */
	public int getBtnName(int resid){
		int nameID = 0;
		switch(resid){
		case 42:
			nameID = 489;
			break;
		case 47:
			nameID = 486;
			break;
		case 49:
			nameID = 487;
			break;
		case 52:
			nameID = 504;
			break;
		case 93:
			nameID = 490;
			break;
		case 106:
			nameID = 485;
			break;
		}
		return nameID;
	}
	
	public void setBtmName(String s){
		btnName = s;
		isSetName = true;
	}
	
	/**
	 * Every texture is centred on the module rather than placed at its corner, so the bounds must
	 * already be set; e.g. a 160x160 module at (100,50) centres all rings at (180,130). The forbid
	 * pair is positioned only when it exists.
	 */
	public void initPos(int secondx,int secondy){
					
	
		setPos(secondx, secondy);
	
		outside_circle.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
				
		middle_circle.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
		
		innerring_figure.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
		
		innerring_circle.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
		
		dragon_design.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
		
		text_quickjion.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
		
		if(forbid_circle != null){
			forbid_circle.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
			forbidFont_circle.setPos(getWidth()/2+secondx,getHeight()/2+secondy);
		}
		
	}
	
	// 三个圆环持续旋转
	private void runPeacetime(){
		// Each ring gets its own timeline with repeat -1 on the shared tween manager: value 5 runs
		// to 360 over 30, 50 and 90 seconds and is then set back to 0, so the rings turn at
		// different speeds.
		Timeline.createSequence()
				.beginParallel()
				.push(Tween.to(innerring_figure, 5,30000).target(360f))
				.end()
				.push(Tween.set(innerring_figure, 5).target(0f))
				.repeat(-1, 0f)
				.start(DealLogicFrame.tweenManager);
		
		Timeline.createSequence()
				.beginParallel()
				.push(Tween.to(middle_circle, 5,50000).target(360f))
				.end()
				.push(Tween.set(middle_circle, 5).target(0f))
				.repeat(-1, 0f)
				.start(DealLogicFrame.tweenManager);
		
		Timeline.createSequence()
				.beginParallel()
				.push(Tween.to(outside_circle, 5,90000).target(360f))
				.end()
				.push(Tween.set(outside_circle, 5).target(0f))
				.repeat(-1, 0f)
				.start(DealLogicFrame.tweenManager);
	}
	
	/**
	 * isSetName takes priority over isSetCol; colour mode tints each ring but draws the text
	 * texture untinted. Nothing is drawn while visible is false.
	 */
	private void drawState(){
		if (!visible)
		{
		}else
		{
			if(isSetName){
				outside_circle.drawIt();
				middle_circle.drawIt();
				innerring_figure.drawIt();
				innerring_circle.drawIt();
				dragon_design.drawIt();
				// The string is drawn at 1.5 times the screen scale, so its measured size is
				// multiplied by 1.5 before centring: a 200-wide button with 60-wide text leaves
				// 200 - 90 = 110, and the text starts 55 in from getX().
				GameTable.drawScaledString(GameTable.sSkillFont, btnName,(int)(getX()+(getWidth()-GameTable.getTextWidthScrRatio(GameTable.sSkillFont, btnName)*1.5)/2.0),(int)(getY()+(getHeight()-GameTable.getFontHeightScrRatio(GameTable.sSkillFont)*1.5)/2.0), (float)(MainActivity.scaled*1.5), -1);
			}else if(isSetCol){
				outside_circle.drawIt(col);
				middle_circle.drawIt(col);
				innerring_figure.drawIt(col);
				innerring_circle.drawIt(col);
				dragon_design.drawIt(col);
				text_quickjion.drawIt();
			}else{
				outside_circle.drawIt();
				middle_circle.drawIt();
				innerring_figure.drawIt();
				innerring_circle.drawIt();
				dragon_design.drawIt();
				text_quickjion.drawIt();
			}
		}	
	}
	
	@Override
	protected void paintNormalState() {
		drawState();
	}

	@Override
	protected void paintPressState() {
		drawState();
	}

	/**
	 * Relies on forbid_circle and forbidFont_circle, which only the two-argument constructor
	 * creates.
	 */
	@Override
	public void paintForbidState() {
		forbid_circle.drawIt();
		forbidFont_circle.drawIt();
	}

	
	/**
	 * Sets opacity 255 and scale 1 at once instead of tweening, then recentres every texture at
	 * the current position.
	 */
	public void setToNormalDirect(){
		nState = 0;
		text_quickjion.setOpacity(255);
		text_quickjion.setScale(1f);
		innerring_circle.setOpacity(255);
		innerring_circle.setScale(1f);
		innerring_figure.setOpacity(255);
		innerring_figure.setScale(1f);
		middle_circle.setOpacity(255);
		middle_circle.setScale(1f);
		initPos(getX(),getY());
	}
	
	/**
	 * Plays the same restore animation as setToNormalState, and a callback event of type 8 then
	 * sets visible to false so drawState stops drawing.
	 */
	public void setToInVisState(){
		zym.pt("vvvvvvvvvvvvvvvvv");
		timeline = Timeline
     			.createSequence()
     			.beginParallel()
     			.push(Tween.to(text_quickjion, 6, 500).target(255))
     			.push(Tween.to(text_quickjion, 4, 500).target(1f))
				.push(Tween.to(innerring_circle, 6, 500).target(255))
     			.push(Tween.to(innerring_circle, 4, 500).target(1f))
				.push(Tween.to(innerring_figure, 6, 500).target(255))
     			.push(Tween.to(innerring_figure, 4, 500).target(1f))
				.push(Tween.to(middle_circle, 4, 500).target(1f))
				.end()
				.delay(250)
				.push(Tween.to(middle_circle, 6, 250).target(255))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) 
					{
						if(type == 8)
						{
							visible = false;
							zym.pt("vv"+visible);
						}
					}
				})
     			.start(DealLogicFrame.tweenManager);
     			
	}
	
	@Override
	protected void setToNormalState() {
		// Text and inner rings return to opacity 255 and scale 1, and the middle ring to scale 1,
		// in parallel over 500 ms; the middle ring's opacity tween is pushed after that block, so
		// it runs once the block ends, and the timeline carries a 250 ms delay.
		timeline = Timeline
     			.createSequence()
     			.beginParallel()
     			.push(Tween.to(text_quickjion, 6, 500).target(255))
     			.push(Tween.to(text_quickjion, 4, 500).target(1f))
				.push(Tween.to(innerring_circle, 6, 500).target(255))
     			.push(Tween.to(innerring_circle, 4, 500).target(1f))
				.push(Tween.to(innerring_figure, 6, 500).target(255))
     			.push(Tween.to(innerring_figure, 4, 500).target(1f))
				.push(Tween.to(middle_circle, 4, 500).target(1f))
				.end()
				.delay(250)
				.push(Tween.to(middle_circle, 6, 250).target(255))
     			.start(DealLogicFrame.tweenManager);
     			
	}

	@Override
	protected void setToPressState() {
		// Same structure as setToNormalState with pressed values over 300 ms: the text fades to 26
		// at 2.5x, the inner ring and figure go to 128 at 1.2x, and the middle ring grows to 2.5x
		// before fading to 128.
		timeline = Timeline
     			.createSequence()
     			.beginParallel()
     			.push(Tween.to(text_quickjion, 6, 300).target(26))
     			.push(Tween.to(text_quickjion, 4, 300).target(2.5f))
				.push(Tween.to(innerring_circle, 6, 300).target(128))
     			.push(Tween.to(innerring_circle, 4, 300).target(1.2f))
				.push(Tween.to(innerring_figure, 6, 300).target(128))
     			.push(Tween.to(innerring_figure, 4, 300).target(1.2f))
				.push(Tween.to(middle_circle, 4, 300).target(2.5f))
				.end()
				.delay(150)
				.push(Tween.to(middle_circle, 6, 150).target(128))
     			.start(DealLogicFrame.tweenManager);
	}

	@Override
	protected void setToForbidState() {
	
		
	
	}
	
	@Override
	protected void onKeyDownEvent() {
		
	}

	@Override
	 public void onAnimationRun() {
		
	}

	

	

	

}
