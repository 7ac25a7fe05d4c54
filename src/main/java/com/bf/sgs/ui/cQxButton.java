package com.bf.sgs.ui;

import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL button of a counted skill pile (e.g. the generals kept for HuaShen): a background, a
 * caption image on it and the count drawn in digit images at its bottom right. Pressed it is
 * drawn shifted one pixel; invalid it is drawn dimmed.
 */
public class cQxButton extends cButton {
	int imgBg, imgText, imgDigit0;
	/**
	 * A signed byte, read as 0..255 when drawn.
	 */
	byte qxNum;

	/** digit0 is the image of "0"; the images of 1..9 follow it. */
	public cQxButton(int bg, int text, int digit0) {
		imgBg = bg;
		imgText = text;
		imgDigit0 = digit0;
		width = zym.getWidth(bg);
		height = zym.getHeight(bg);
	}

	public void setQxNum(byte num) {
		qxNum = num;
	}

	void drawAt(int dx, int dy, int alpha) {
		int bx = x + dx, by = y + dy;
		zym.drawImage(imgBg, alpha, bx, by);
		zym.drawImage(imgText, alpha, bx + (width - zym.getWidth(imgText)) / 2, by + (height - zym.getHeight(imgText)) / 2);
		// & 0xff shows -1 as 255, so no minus sign reaches the digit lookup.
		String s = String.valueOf(qxNum & 0xff);
		int dw = zym.getWidth(imgDigit0);
		// Right-aligned; e.g. count 12 with digits 10 wide starts 20 pixels left of the right
		// edge.
		int nx = bx + width - dw * s.length();
		int ny = by + height - zym.getHeight(imgDigit0);
		for (int i = 0; i < s.length(); i++) {
			// The digit images need consecutive ids, 0 through 9 from imgDigit0.
			zym.drawImage(imgDigit0 + (s.charAt(i) - '0'), alpha, nx + dw * i, ny);
		}
	}

	@Override
	protected void drawNormal(GL10 gl) {
		drawAt(0, 0, 255);
	}

	@Override
	protected void drawPressed(GL10 gl) {
		// Pressed is the normal look shifted one pixel right and down.
		drawAt(1, 1, 255);
	}

	@Override
	protected void drawInvalid(GL10 gl) {
		drawAt(0, 0, 128);
	}
}
