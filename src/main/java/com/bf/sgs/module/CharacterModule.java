package com.bf.sgs.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bf.sgs.GameUtil;

import javax.microedition.khronos.opengles.GL10;

import library.opengles.CTexture;
import library.opengles.NativeInit;

/**
 * A line of text on the GL screens: the string is drawn with Android's Paint into a bitmap that
 * becomes a texture. Its size is known at once (measured); the texture is made when first drawn
 * and again after the text, size or colour changes.
 */
public class CharacterModule extends BaseModule {
	/** Text size of CharacterModule(String): 12 design points. */
	static final float DEFAULT_SIZE = 12;
	/** Margin around the glyphs in the bitmap, so none is cut at the edge. */
	static final int MARGIN = 1;

	String strValue;
	int textSize;
	CTexture texture;
	boolean dirty = true;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CharacterModule(String str) {
		this(str, GameUtil.xyToScaled(DEFAULT_SIZE), 0xffffffff, null);
	}

	public CharacterModule(String str, int size, int color, GL10 gl) {
		strValue = str != null ? str : "";
		textSize = size;
		this.color = color;
		// Only measured here; no texture exists until the first drawIt.
		measure();
	}

	void measure() {
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Width is the text advance rounded up plus one margin pixel each side: 40.3 gives 43.
		setBounds((int) Math.ceil(paint.measureText(strValue)) + MARGIN * 2,
				(int) Math.ceil(fm.descent - fm.ascent) + MARGIN * 2);
	}

	public String getStrValue() {
		return strValue;
	}

	/** Changes the text; the texture is made again when next drawn. */
	public void setStrValue(String str) {
		str = str != null ? str : "";
		// Equal text keeps the current texture, so calling this every frame does not rebuild it.
		if (!str.equals(strValue)) {
			strValue = str;
			measure();
			dirty = true;
		}
	}

	@Override
	public void setColor(int color) {
		// Only a real change marks the texture for rebuilding.
		if (color != this.color) {
			super.setColor(color);
			dirty = true;
		}
	}

	/** Makes the texture again for str at size in color. */
	public void reGengenTextureByBitmap(String str, int size, int color, GL10 gl) {
		strValue = str != null ? str : "";
		textSize = size;
		this.color = color;
		measure();
		buildTexture(gl);
	}

	void buildTexture(GL10 gl) {
		// The old texture goes first, so an empty text ends with no texture rather than the old
		// one.
		removeTexture();
		// Cleared before the empty check, so an empty text is not rebuilt every frame.
		dirty = false;
		if (strValue.length() == 0 || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		paint.setTextSize(textSize);
		paint.setColor(color);
		// Paint's ascent is negative, so the baseline sits below the margin by the ascent and the
		// glyph tops start at the margin.
		c.drawText(strValue, MARGIN, MARGIN - paint.ascent(), paint);
		texture = new CTexture();
		if (!texture.initTextureWithData(b, gl)) {
			// After a failed upload texture is null, and drawIt tries again on the next frame.
			texture = null;
		}
		// Recycled whether or not the upload worked.
		b.recycle();
	}

	public void removeTexture() {
		if (texture != null) {
			texture.removeTexture();
			texture = null;
		}
	}

	@Override
	public void drawIt() {
		if (!visible) {
			return;
		}
		if (dirty || texture == null) {
			buildTexture(null);
		}
		if (texture == null) {
			return;
		}
		int w = texture.getWidth(), h = texture.getHeight();
		// GL's y runs up from the bottom, so the top-based y becomes the bottom edge: screen
		// height - y - h.
		texture.drawInRect(getX(), NativeInit.getHeight() - getY() - h, w, h, getRotation(), 0, 0, w, h, 1,
				0, getOpacity());
	}

	@Override
	public void onAnimationRun() {
	}
}
