package com.bf.sgs;

import com.bf.sgs.ui.cImgButton;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL toggle button (in-game auto-play): state 0 shows the images given to the constructor,
 * state 1 those given to addState1. The owner switches the state when it is clicked.
 */
public class cButtonWith2States extends cImgButton {
	int state;
	int[] state1Imgs;

	public cButtonWith2States(int normal, int pressed, int invalid) {
		super(normal, pressed, invalid);
	}

	/** The normal, pressed and invalid images of state 1. */
	public void addState1(int normal, int pressed, int invalid) {
		state1Imgs = new int[] { normal, pressed, invalid };
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	int img(int which, int base) {
		// Any state other than 1 uses the base images. State 1 also uses them until addState1 is
		// called. Index 0 is normal, 1 pressed and 2 invalid.
		return state == 1 && state1Imgs != null ? state1Imgs[which] : base;
	}

	@Override
	protected void drawNormal(GL10 gl) {
		drawImg(img(0, imgNormal));
	}

	@Override
	protected void drawPressed(GL10 gl) {
		drawImg(img(1, imgPressed));
	}

	@Override
	protected void drawInvalid(GL10 gl) {
		drawImg(img(2, imgInvalid));
	}
}
