package com.bf.sgs.anim;

/**
 * The animated values of one element of an effect (a position, a scale, a rotation in degrees
 * and an alpha 0..255), tweened through AnimAccessor and read when the effect is drawn.
 */
public class AnimParticle {
	float x, y;
	/**
	 * With these defaults a new particle draws at full size and fully opaque.
	 */
	float scale = 1f;
	float rotate;
	float alpha = 255f;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	/** Alpha rounded to 0..255. */
	public int getAlpha() {
		int a = Math.round(alpha);
		// Examples: 262.6 rounds to 263 and gives 255, and -3 gives 0.
		return a < 0 ? 0 : (a > 255 ? 255 : a);
	}
}
