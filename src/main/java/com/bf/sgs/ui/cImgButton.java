package com.bf.sgs.ui;

import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL button of images by ImageInfo id: one for normal, pressed and invalid, and optionally a
 * background drawn under it (e.g. the in-game menu trigger). Its size is that of the normal image
 * on the screen.
 */
public class cImgButton extends cButton {
	protected int imgNormal, imgPressed, imgInvalid;
	/**
	 * -1 means no background is drawn.
	 */
	protected int imgBg = -1;

	public cImgButton(int normal, int pressed, int invalid) {
		setImgs(normal, pressed, invalid);
	}

	public cImgButton(int normal, int pressed, int invalid, int bg) {
		this(normal, pressed, invalid);
		imgBg = bg;
	}

	/** Changes the images; the size follows the normal one. */
	public void setImgs(int normal, int pressed, int invalid) {
		imgNormal = normal;
		imgPressed = pressed;
		imgInvalid = invalid;
		// The size always follows the normal image, even while another state is drawn.
		width = zym.getWidth(normal);
		height = zym.getHeight(normal);
	}

	protected void drawImg(int id) {
		// The background is drawn first at the same origin, so the state image lies on top of it.
		if (imgBg >= 0) {
			zym.drawImage(imgBg, x, y);
		}
		zym.drawImage(id, x, y);
	}

	@Override
	protected void drawNormal(GL10 gl) {
		drawImg(imgNormal);
	}

	@Override
	protected void drawPressed(GL10 gl) {
		drawImg(imgPressed);
	}

	@Override
	protected void drawInvalid(GL10 gl) {
		drawImg(imgInvalid);
	}
}
