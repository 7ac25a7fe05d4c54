package com.bf.sgs.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A button of the Canvas-drawn views: one image per state (0 normal, 1 pressed, 2 the third
 * image: disabled or, for a default state of 2, "selectable"), a position, a size and a hit test.
 * The type decides what is drawn:
 * - TYPE_IMAGE (0): the state's image.
 * - TYPE_TOGGLE (2): a second set of images, set with setType(2, ...), shown while selected;
 *   each press inside flips the selection.
 * - TYPE_LABEL (4): a text label in the state's colour and size, drawn with its baseline at the
 *   label offset from the position.
 * - TYPE_LINK (5): a label drawn underlined, like a link.
 * A state with no image shows the normal image.
 */
public class ButtonFrame {
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_TOGGLE = 2;
	public static final int TYPE_LABEL = 4;
	public static final int TYPE_LINK = 5;

	/** setDrawType: images drawn from the top-left corner, or centred in the button's bound. */
	public static final int DRAW_TOP_LEFT = 0;
	public static final int DRAW_CENTER = 1;

	Bitmap[] imgs = new Bitmap[3];
	Bitmap[] selectImgs;
	int type = TYPE_IMAGE;
	int drawType = DRAW_TOP_LEFT;
	int state;
	int defaultState;
	boolean select;
	boolean visible = true;
	int pos_x, pos_y;
	/**
	 * A value of -1 means there is no bound, so the size follows the normal image of the current
	 * set.
	 */
	int boundW = -1, boundH = -1;

	String label;
	int[] labelColor = { 0xffffffff, 0xffffffff, 0xffffffff };
	float[] stateSize = new float[3];
	float labelSize;
	int offset_x, offset_y;
	Paint labelPaint;

	public ButtonFrame(Bitmap normal, Bitmap press, Bitmap third) {
		imgs[0] = normal;
		imgs[1] = press;
		imgs[2] = third;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** Sets the images of a type; for TYPE_TOGGLE they are the selected look. */
	public void setType(int type, Bitmap normal, Bitmap press, Bitmap third) {
		this.type = type;
		Bitmap[] set = new Bitmap[] { normal, press, third };
		if (type == TYPE_TOGGLE) {
			// Only TYPE_TOGGLE keeps its normal images. Any other type replaces them.
			selectImgs = set;
		} else {
			imgs = set;
		}
	}

	public int getType() {
		return type;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public void setButtonPos(int x, int y) {
		pos_x = x;
		pos_y = y;
	}

	public int getPos_x() {
		return pos_x;
	}

	public int getPos_y() {
		return pos_y;
	}

	/** Sets the button's size (hit area) apart from its images. */
	public void setBound(int w, int h) {
		boundW = w;
		boundH = h;
	}

	public int getWidth() {
		if (boundW >= 0) {
			return boundW;
		}
		// A selected toggle takes the size of its selected normal image. With no image, the size
		// is 0.
		Bitmap b = currentImages()[0];
		return b != null ? b.getWidth() : 0;
	}

	public int getHeight() {
		if (boundH >= 0) {
			return boundH;
		}
		Bitmap b = currentImages()[0];
		return b != null ? b.getHeight() : 0;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setState(int state) {
		// States outside 0..2 are ignored, which keeps the index into imgs, labelColor and
		// stateSize in range for onPaint.
		if (state >= 0 && state < 3) {
			this.state = state;
		}
	}

	public int getState() {
		return state;
	}

	/** The state a released button returns to; the button takes it at once. */
	public void setDefaultState(int state) {
		if (state >= 0 && state < 3) {
			defaultState = state;
			this.state = state;
		}
	}

	public int getDefaultState() {
		return defaultState;
	}

	public boolean getSelect() {
		return select;
	}

	/* ---------------- label ---------------- */

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A label with its colours for states 0, 1 and 2 and its text size; its baseline is one text
	 * size below the top until setOffsetPos moves it.
	 */
	public void setLabel(String label, int color0, int color1, int color2, float size) {
		this.label = label;
		labelColor[0] = color0;
		labelColor[1] = color1;
		labelColor[2] = color2;
		labelSize = size;
		offset_x = 0;
		// For example, a size of 24 draws the baseline 24 px below the top.
		offset_y = (int) size;
	}

	public String getLabel() {
		return label;
	}

	/** The text size the label takes in the given state (e.g. larger when selected). */
	public void setStateSize(int state, float size) {
		if (state >= 0 && state < 3) {
			stateSize[state] = size;
		}
	}

	/** Where the label's baseline starts, relative to the button's position. */
	public void setOffsetPos(int x, int y) {
		offset_x = x;
		offset_y = y;
	}

	/* ---------------- touch ---------------- */

	public boolean isInside(int x, int y) {
		// The edges are inclusive: a button at x 10 that is 100 wide is hit from 10 to 110. A
		// hidden button is never hit.
		return visible && x >= pos_x && x <= pos_x + getWidth() && y >= pos_y && y <= pos_y + getHeight();
	}

	/** A press inside shows the pressed state; a toggle button flips its selection. */
	public void doActionDown(int x, int y) {
		if (isInside(x, y)) {
			state = 1;
			if (type == TYPE_TOGGLE && selectImgs != null) {
				// The selection flips on the press, so a press that is dragged off still keeps the
				// new selection.
				select = !select;
			}
		}
	}

	/** A pressed button dragged off returns to its default state. */
	public void doActionMove(int x, int y) {
		if (state == 1 && !isInside(x, y)) {
			state = defaultState;
		}
	}

	public void doActionUp(int x, int y) {
		if (state == 1) {
			// The release restores the default state even when it happens off the button. No click
			// is reported from here.
			state = defaultState;
		}
	}

	/* ---------------- drawing ---------------- */

	Bitmap[] currentImages() {
		if (type == TYPE_TOGGLE && select && selectImgs != null) {
			return selectImgs;
		}
		return imgs;
	}

	public void onPaint(Canvas canvas) {
		if (!visible || canvas == null) {
			return;
		}
		Bitmap[] set = currentImages();
		Bitmap b = set[state];
		if (b == null || b.isRecycled()) {
			// A missing or recycled state image falls back to the normal image. If that is also
			// gone, no image is drawn.
			b = set[0];
		}
		if (b != null && !b.isRecycled()) {
			if (drawType == DRAW_CENTER) {
				// For example, a bound 100 wide with an image 60 wide draws the image 20 px in.
				canvas.drawBitmap(b, pos_x + (getWidth() - b.getWidth()) / 2,
						pos_y + (getHeight() - b.getHeight()) / 2, null);
			} else {
				canvas.drawBitmap(b, pos_x, pos_y, null);
			}
		}
		if (label != null && (type == TYPE_LABEL || type == TYPE_LINK)) {
			if (labelPaint == null) {
				labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			// A state size of 0 falls back to labelSize. When both are 0, the paint keeps the text
			// size it had before.
			float size = stateSize[state] > 0 ? stateSize[state] : labelSize;
			if (size > 0) {
				labelPaint.setTextSize(size);
			}
			labelPaint.setColor(labelColor[state]);
			labelPaint.setUnderlineText(type == TYPE_LINK);
			canvas.drawText(label, pos_x + offset_x, pos_y + offset_y, labelPaint);
		}
	}

	/** Frees the images; the button draws nothing afterwards. */
	public void clean() {
		recycle(imgs);
		recycle(selectImgs);
	}

	private static void recycle(Bitmap[] set) {
		if (set == null) {
			return;
		}
		for (int i = 0; i < set.length; i++) {
			if (set[i] != null) {
				set[i].recycle();
				// Entries are set to null so that onPaint and getWidth see no image instead of a
				// recycled bitmap.
				set[i] = null;
			}
		}
	}
}
