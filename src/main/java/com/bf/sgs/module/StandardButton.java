package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;

/**
 * A button of three textures: normal, pressed and forbidden (-1 for none, which shows the
 * normal one). It can fly in from below the screen to its place (buttonIntoAnimation) and out
 * again (buttonOutAnimaiton).
 */
public abstract class StandardButton extends ButtonModule {
	static final int FLY_IN_MS = 500;
	static final int FLY_OUT_MS = 300;

	int[] pics = new int[3];
	TextureModule tex;

	/**
	 * The touch bounds come from the normal picture only.
	 */
	public StandardButton(int normalPic, int pressPic, int forbidPic) {
		pics[0] = normalPic;
		pics[1] = pressPic;
		pics[2] = forbidPic;
		tex = new TextureModule(normalPic);
		setBounds(tex.getWidth(), tex.getHeight());
	}

	void paintPic(int state) {
		// A negative picture id falls back to the normal picture.
		drawPicture(tex, pics[state] >= 0 ? pics[state] : pics[0]);
	}

	@Override
	protected void paintNormalState() {
		paintPic(STATE_NORMAL);
	}

	@Override
	protected void paintPressState() {
		paintPic(STATE_PRESS);
	}

	@Override
	protected void paintForbidState() {
		paintPic(STATE_FORBID);
	}

	// The picture of the state is chosen when drawn, so a state change needs no animation.
	@Override
	protected void setToNormalState() {
	}

	@Override
	protected void setToPressState() {
	}

	@Override
	protected void setToForbidState() {
	}

	/** Stops the fly animations and shows the button normal and opaque where it is. */
	public void setToNormalDirect() {
		// Killing the tweens keeps a flight already under way from moving or fading the button
		// after this call.
		DealLogicFrame.tweenManager.killTarget(this);
		nState = STATE_NORMAL;
		setOpacity(255);
		setVisible(true);
	}

	/** Flies in from below the screen to (x, y), fading in. */
	public void buttonIntoAnimation(int x, int y) {
		// Earlier flights are killed, so two tweens never fight over the position or opacity.
		DealLogicFrame.tweenManager.killTarget(this);
		nState = STATE_NORMAL;
		setVisible(true);
		// The flight starts at the bottom edge, fully transparent.
		setPos(x, MainActivity.nGameHeight);
		setOpacity(0);
		Timeline.createParallel()
				.push(Tween.to(this, ModuleAccessor.POS_XY, FLY_IN_MS).target(x, y))
				.push(Tween.to(this, ModuleAccessor.OPACITY, FLY_IN_MS).target(255))
				.start(DealLogicFrame.tweenManager);
	}

	/** Flies down off the screen, fading out; it takes no touches on the way. */
	public void buttonOutAnimaiton() {
		DealLogicFrame.tweenManager.killTarget(this);
		nState = STATE_NORMAL;
		Timeline.createParallel()
				.push(Tween.to(this, ModuleAccessor.POS_Y, FLY_OUT_MS).target(MainActivity.nGameHeight))
				.push(Tween.to(this, ModuleAccessor.OPACITY, FLY_OUT_MS).target(0))
				.start(DealLogicFrame.tweenManager);
		// The button turns invisible at once, so it takes no touches. drawIt keeps painting it
		// while the tween runs.
		setVisible(false);
	}

	@Override
	public void drawIt() {
		// still drawn while flying out
		if (!visible && getOpacity() > 0 && getY() < MainActivity.nGameHeight) {
			paintPic(STATE_NORMAL);
			return;
		}
		super.drawIt();
	}

	/**
	 * Nothing to lay out: the tweens set this button's own position and opacity.
	 */
	@Override
	public void onAnimationRun() {
	}
}
