package com.bf.sgs.module;

/**
 * The base of the GL-drawn lobby parts (textures, buttons, scenes): a position and size in
 * screen pixels (y from the top), visibility, opacity (0..255), scale, rotation (degrees) and a
 * tint colour. ModuleAccessor tweens these values and then calls onAnimationRun, so a module made
 * of several parts lays them out again as it moves.
 */
public abstract class BaseModule {
	/**
	 * Screen pixels with y growing downward; CharacterModule turns y over to GL's bottom-up axis
	 * when drawing.
	 */
	int x, y;
	int width, height;
	protected boolean visible = true;
	int opacity = 255;
	protected float scale = 1f;
	protected float rotation;
	int color = 0xffffffff;

	public abstract void drawIt();

	/** Called after each tween step of this module. */
	public abstract void onAnimationRun();

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setBounds(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Puts this module in the middle of m. */
	public void setCenterInModule(BaseModule m) {
		if (m != null) {
			// Integer halves drop the fraction: a 100-wide parent and a 31-wide child give an
			// offset of 34.
			setPos(m.getX() + (m.getWidth() - getWidth()) / 2, m.getY() + (m.getHeight() - getHeight()) / 2);
		}
	}

	/** Centres this module horizontally in a width starting at 0, with its top at y. */
	public void setCenterX(int areaWidth, int y) {
		setPos((areaWidth - getWidth()) / 2, y);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		// Clamped, so a tween that overshoots, e.g. to 270 or -10, stays in 0..255.
		this.opacity = opacity < 0 ? 0 : (opacity > 255 ? 255 : opacity);
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** Whether (px, py) lies in the module's bounds, edges included. */
	public boolean isInside(int px, int py) {
		// Edges are inclusive, so a module 100 wide at x 0 covers px 0..100, which is 101 pixels.
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}
}
