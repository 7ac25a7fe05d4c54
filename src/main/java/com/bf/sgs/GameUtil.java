package com.bf.sgs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.bf.sgs.hdexp.MainActivity;

import java.nio.charset.StandardCharsets;

import library.opengles.CTexture;
import library.opengles.NativeInit;
import library.opengles.ResManager;

/**
 * Shared helpers: the log line, packet fields, screen scaling, the GL image drawing by ImageInfo
 * id (through ResManager and CTexture onto NativeInit) and the Canvas drawing of the Android
 * views.
 * <p>
 * Packet fields are little-endian (int 4 bytes, short 2, bool 1); strings are fixed-width
 * fields, UTF-8, zero-padded.
 * <p>
 * The art and the layouts are made for an 800 x 480 screen: a length of the design is turned
 * into screen pixels by MainActivity.scaled (ToScaled, xyToScaled), and the images of the
 * atlases are drawn at their size times scaled. Screen coordinates run from the top left.
 * Flip flags of the image calls: 64 mirrors left-right, 128 top-bottom.
 */
public class GameUtil {
	public static final String TAG = "sgs";

	/** design screen the art and layouts are made for */
	public static final int BASE_WIDTH = 800;
	public static final int BASE_HEIGHT = 480;

	public static final int FLIP_H = 64;
	public static final int FLIP_V = 128;

	/** size of the GL surface, set by setLayout */
	public static int m_width;
	public static int m_height;
	/** screen width and height over the design size */
	public static float wScale = 1f;
	public static float hScale = 1f;

	/** design size of the small head crop (drawSmallHead) */
	public static final int m_smallHeadW = 70;
	public static final int m_smallHeadH = 66;

	// ---------------------------------------------------------------- log

	public static void pt(String s) {
		Log.i(TAG, String.valueOf(s));
	}

	// ---------------------------------------------------------------- packet fields

	public static int getIntFromPack(byte[] pack, int pos) {
		// Each byte is masked so its sign does not spread into the higher bytes; bytes 01 02 00 00
		// give 0x0201 = 513.
		return (pack[pos] & 0xff) | ((pack[pos + 1] & 0xff) << 8) | ((pack[pos + 2] & 0xff) << 16)
				| ((pack[pos + 3] & 0xff) << 24);
	}

	public static short getShortFromPack(byte[] pack, int pos) {
		// The cast back to short keeps the sign, so bytes ff ff give -1.
		return (short) ((pack[pos] & 0xff) | ((pack[pos + 1] & 0xff) << 8));
	}

	public static boolean getBoolFromPack(byte[] pack, int pos) {
		return pack[pos] != 0;
	}

	/**
	 * The counted list of bytes at pos: a count byte, then the bytes. A packet cut short gives
	 * the bytes it holds (none past its end).
	 */
	public static byte[] getCountedBytesFromPack(byte[] pack, int pos) {
		int cnt = pos < pack.length ? pack[pos++] : 0;
		// The count is cut to the bytes left; a count of 5 with 3 bytes left gives 3 bytes.
		cnt = Math.max(0, Math.min(cnt, pack.length - pos));
		byte[] values = new byte[cnt];
		if (cnt > 0) {
			System.arraycopy(pack, pos, values, 0, cnt);
		}
		return values;
	}

	/**
	 * The counted list of shorts at pos: a count byte, then the shorts. A packet cut short gives
	 * the shorts it holds in full.
	 */
	public static short[] getCountedShortsFromPack(byte[] pack, int pos) {
		int cnt = pos < pack.length ? pack[pos++] : 0;
		// Only whole shorts count; a count of 4 with 5 bytes left gives 2 shorts.
		cnt = Math.max(0, Math.min(cnt, (pack.length - pos) / 2));
		short[] values = new short[cnt];
		for (int i = 0; i < cnt; i++, pos += 2) {
			values[i] = getShortFromPack(pack, pos);
		}
		return values;
	}

	/**
	 * The string in the len-byte field at pos, up to its first zero byte (the field is cut at the
	 * end of the packet).
	 */
	public static String getStringFromPack(byte[] pack, int len, int pos) {
		int end = Math.min(pos + len, pack.length);
		int n = pos;
		while (n < end && pack[n] != 0)
			n++;
		// This covers both a zero first byte and a pos at or past the end of the packet.
		if (n <= pos)
			return "";
		return new String(pack, pos, n - pos, StandardCharsets.UTF_8);
	}

	/**
	 * The low byte is written first, matching getIntFromPack.
	 */
	public static int insertIntToPack(int value, byte[] pack, int pos) {
		pack[pos] = (byte) value;
		pack[pos + 1] = (byte) (value >> 8);
		pack[pos + 2] = (byte) (value >> 16);
		pack[pos + 3] = (byte) (value >> 24);
		return pos + 4;
	}

	public static int insertShortToPack(short value, byte[] pack, int pos) {
		pack[pos] = (byte) value;
		pack[pos + 1] = (byte) (value >> 8);
		return pos + 2;
	}

	public static int insertShortArray(short[] values, byte[] pack, int pos) {
		if (values != null)
			for (short v : values)
				pos = insertShortToPack(v, pack, pos);
		return pos;
	}

	public static int insertByteArray(byte[] values, byte[] pack, int pos) {
		if (values != null) {
			// No count byte is written here; a list meant for getCountedBytesFromPack needs its
			// count written before it.
			System.arraycopy(values, 0, pack, pos, values.length);
			pos += values.length;
		}
		return pos;
	}

	/**
	 * Writes s as UTF-8 into the len-byte field at pos, cut to len bytes (on a character
	 * boundary), and zero-pads the rest; returns pos + len.
	 */
	public static int insertStringToPack(String s, int len, byte[] pack, int pos) {
		byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		int n = Math.min(b.length, len);
		// do not cut a multi-byte character
		while (n > 0 && n < b.length && (b[n] & 0xc0) == 0x80)
			n--;
		System.arraycopy(b, 0, pack, pos, n);
		// The padding is what ends the string on reading; a string of exactly len bytes has no
		// zero, and the reader stops at the field end.
		for (int i = pos + n; i < pos + len; i++)
			pack[i] = 0;
		// The field width is kept even for a short or null string, so the following fields stay in
		// place.
		return pos + len;
	}

	// ---------------------------------------------------------------- scaling

	/** Called with the size of the GL surface. */
	public static void setLayout(int width, int height) {
		m_width = width;
		m_height = height;
		// A 1600 x 960 surface gives wScale = hScale = 2.
		wScale = width / (float) BASE_WIDTH;
		hScale = height / (float) BASE_HEIGHT;
	}

	static float scale() {
		// Before MainActivity.scaled is set, design sizes pass through unchanged instead of
		// turning into 0.
		return MainActivity.scaled > 0 ? MainActivity.scaled : 1f;
	}

	/** A design length in screen pixels. */
	public static int ToScaled(float v) {
		return Math.round(v * scale());
	}

	/** A design coordinate or length of the views in screen pixels. */
	public static int xyToScaled(float v) {
		return Math.round(v * scale());
	}

	/** The bitmap resized by MainActivity.scaled (the same bitmap when nothing changes). */
	public static Bitmap ToScaledBitmap(Bitmap b) {
		if (b == null)
			return null;
		float s = scale();
		// This returns the same object, so recycling the result also recycles the input.
		if (s == 1f)
			return b;
		// Bitmap.createScaledBitmap throws on a zero width or height, so a tiny bitmap keeps at
		// least 1 x 1.
		int w = Math.max(1, Math.round(b.getWidth() * s));
		int h = Math.max(1, Math.round(b.getHeight() * s));
		return Bitmap.createScaledBitmap(b, w, h, true);
	}

	static int screenHeight() {
		// Before setLayout has run, the size of MainActivity stands in.
		if (m_height > 0)
			return m_height;
		return MainActivity.nGameHeight;
	}

	static int screenWidth() {
		if (m_width > 0)
			return m_width;
		return MainActivity.nGameWidth;
	}

	// ---------------------------------------------------------------- image sizes

	/** Width of image id in the atlas, 0 when it is not loaded. */
	public static int getRawWidth(int id) {
		int[] r = ResManager.Instance().getRect(id);
		return r != null ? r[2] : 0;
	}

	public static int getRawHeight(int id) {
		int[] r = ResManager.Instance().getRect(id);
		return r != null ? r[3] : 0;
	}

	/** Width of image id on the screen. */
	public static int getWidth(int id) {
		return ToScaled(getRawWidth(id));
	}

	public static int getHeight(int id) {
		return ToScaled(getRawHeight(id));
	}

	/** x that centres image id on the screen. */
	public static int getMidPosX(int id) {
		return (screenWidth() - getWidth(id)) / 2;
	}

	/** x offset that centres image id2 on image id1. */
	public static int getMidPosX(int id1, int id2) {
		return (getWidth(id1) - getWidth(id2)) / 2;
	}

	public static int getMidPosY(int id) {
		return (screenHeight() - getHeight(id)) / 2;
	}

	public static int getMidPosY(int id1, int id2) {
		return (getHeight(id1) - getHeight(id2)) / 2;
	}

	// ---------------------------------------------------------------- GL drawing

	/**
	 * Draws the part (sx, sy, sw, sh) of image id (relative to the image) into the screen rect
	 * (x, y, w, h), turned by rot degrees about its centre, flipped by flags, tinted by argb (0
	 * for none), with alpha 0..255.
	 */
	static void drawPart(int id, float x, float y, float w, float h, float rot, int sx, int sy, int sw, int sh,
			int flags, int argb, float alpha) {
		CTexture t = ResManager.Instance().getTexture(id);
		int[] r = ResManager.Instance().getRectInfo(id);
		// A fully transparent draw is skipped, as is an image that is not loaded.
		if (t == null || r == null || alpha <= 0)
			return;
		if ((flags & FLIP_H) != 0) {
			// A left-right flip moves the origin to the right edge and gives drawInRect a negative
			// width.
			x += w;
			w = -w;
		}
		// GL y runs up from the bottom; with a height of 480, y = 10 and h = 50 give gy = 420. A
		// top-bottom flip then starts from this bottom edge.
		float gy = screenHeight() - y - h;
		if ((flags & FLIP_V) != 0) {
			gy += h;
			h = -h;
		}
		if (alpha > 255)
			alpha = 255;
		// The part offset is relative to the image, so it is added to the image's origin in the
		// atlas.
		t.drawInRect(x, gy, w, h, rot, r[0] + sx, r[1] + sy, sw, sh, 1f, argb, alpha);
	}

	/** Draws the whole image id into the screen rect (x, y, w, h). */
	static void drawWhole(int id, float x, float y, float w, float h, float rot, int flags, int argb, float alpha) {
		int[] r = ResManager.Instance().getRect(id);
		if (r == null)
			return;
		drawPart(id, x, y, w, h, rot, 0, 0, r[2], r[3], flags, argb, alpha);
	}

	public static void drawImage(int id, float x, float y) {
		drawWhole(id, x, y, getWidth(id), getHeight(id), 0, 0, 0, 255);
	}

	/** With flip flags (64 left-right, 128 top-bottom). */
	public static void drawImage(int id, float x, float y, int flags) {
		drawWhole(id, x, y, getWidth(id), getHeight(id), 0, flags, 0, 255);
	}

	/** With alpha 0..255. */
	public static void drawImage(int id, int alpha, int x, int y) {
		drawWhole(id, x, y, getWidth(id), getHeight(id), 0, 0, 0, alpha);
	}

	public static void drawImage(int id, int alpha, float x, float y) {
		drawWhole(id, x, y, getWidth(id), getHeight(id), 0, 0, 0, alpha);
	}

	/** The image at its screen size times scale, top left at (x, y), with alpha 0..255. */
	public static void drawImage(int id, float x, float y, float scale, int alpha) {
		drawWhole(id, x, y, getWidth(id) * scale, getHeight(id) * scale, 0, 0, 0, alpha);
	}

	/**
	 * The image at its atlas size times scaleX * factorX by scaleY * factorY, top left at (x, y),
	 * turned by rot degrees, flipped by flags, with alpha 0..255.
	 */
	public static void drawImage(int id, float x, float y, float rot, float scaleX, float scaleY, int flags,
			float alpha, float factorX, float factorY) {
		// This size starts from the atlas size, not the screen size, so factorX and factorY must
		// carry any screen scaling.
		drawWhole(id, x, y, getRawWidth(id) * scaleX * factorX, getRawHeight(id) * scaleY * factorY, rot, flags, 0,
				alpha);
	}

	/**
	 * The image at its screen size times scaleX by scaleY, top left at (x, y), turned by rot
	 * degrees, flipped by flags, with alpha 0..255.
	 */
	public static void drawImage(int id, float x, float y, float rot, float scaleX, float scaleY, int flags,
			float alpha) {
		drawWhole(id, x, y, getWidth(id) * scaleX, getHeight(id) * scaleY, rot, flags, 0, alpha);
	}

	/** The image stretched to w x h. */
	public static void drawSpcImage(int id, float x, float y, float w, float h) {
		drawWhole(id, x, y, w, h, 0, 0, 0, 255);
	}

	/** The image with its centre at (x, y), scaled by scale. */
	public static void drawImageAtCenter(int id, float x, float y, float scale, float alpha, float rot, int flags) {
		drawImageAtCenter(id, x, y, scale, scale, alpha, rot, flags);
	}

	/** Centred at (x, y), scaled by scale, mirrored left-right when mirror is set. */
	public static void drawImageAtCenter(int id, float x, float y, float scale, float alpha, boolean mirror) {
		drawImageAtCenter(id, x, y, scale, scale, alpha, 0, mirror ? FLIP_H : 0);
	}

	public static void drawImageAtCenter(int id, float x, float y, float scaleX, float scaleY, float alpha, float rot,
			int flags) {
		float w = getWidth(id) * scaleX, h = getHeight(id) * scaleY;
		drawWhole(id, x - w / 2, y - h / 2, w, h, rot, flags, 0, alpha);
	}

	/** Centred at (x, y) and tinted by col. */
	public static void drawImageAtCenterWithCol(int id, float x, float y, float scale, int col, float rot, int flags) {
		float w = getWidth(id) * scale, h = getHeight(id) * scale;
		drawWhole(id, x - w / 2, y - h / 2, w, h, rot, flags, col, 255);
	}

	/** Tinted by argb. */
	public static void drawImgWithClr(int id, float x, float y, int argb) {
		drawWhole(id, x, y, getWidth(id), getHeight(id), 0, 0, argb, 255);
	}

	public static void drawImgWithClr(int id, float x, float y, float rot, float scale, int flags, int argb) {
		drawWhole(id, x, y, getWidth(id) * scale, getHeight(id) * scale, rot, flags, argb, 255);
	}

	public static void drawImgWithClr(int id, float x, float y, float rot, float scaleX, float scaleY, int flags,
			int argb) {
		drawWhole(id, x, y, getWidth(id) * scaleX, getHeight(id) * scaleY, rot, flags, argb, 255);
	}

	/** Scaled in width only (the height stays the screen height of the image). */
	public static void drawImageNotscaleHeight(int id, float x, float y, float rot, float scale, float alpha) {
		drawWhole(id, x, y, getWidth(id) * scale, getHeight(id), rot, 0, 0, alpha);
	}

	/** The left part of the image, width w on the screen (a bar that shrinks). */
	public static void drawRectImage(int id, float x, float y, int w) {
		int fullW = getWidth(id);
		if (w <= 0 || fullW <= 0)
			return;
		if (w > fullW)
			w = fullW;
		// The source width follows the visible share; a raw width of 100 at scale 1.5 gives fullW
		// 150, and w 75 takes sw 50 atlas columns. At least one column is kept.
		int sw = Math.max(1, Math.round(getRawWidth(id) * (w / (float) fullW)));
		drawPart(id, x, y, w, getHeight(id), 0, 0, 0, sw, getRawHeight(id), 0, 0, 255);
	}

	/** The middle half of a head image at half its width (a two-general head). */
	public static void drawGZHead(int id, float x, float y) {
		int rw = getRawWidth(id), rh = getRawHeight(id);
		if (rw <= 0)
			return;
		// A raw width of 120 takes atlas columns 30 to 90, drawn at half the screen width so it is
		// not stretched.
		drawPart(id, x, y, getWidth(id) / 2, getHeight(id), 0, rw / 4, 0, rw / 2, rh, 0, 0, 255);
	}

	/** The part (sx, sy, sw, sh) of the image, in atlas pixels, drawn into (x, y, w, h). */
	public static void drawInRect(float x, float y, float w, float h, int id, int sx, int sy, int sw, int sh,
			int flags, int argb) {
		// An argb of -1 is passed on as 0, the value for no tint.
		drawPart(id, x, y, w, h, 0, sx, sy, sw, sh, flags, argb == -1 ? 0 : argb, 255);
	}

	/**
	 * Fills a rect with argb: on the GL screen when g is a GL10 (or null), on g when it is a
	 * Canvas.
	 */
	public static void fillRect(Object g, int argb, float x, float y, float w, float h) {
		// A Canvas takes top-left coordinates as they are; the GL path turns y the same way as
		// drawPart.
		if (g instanceof Canvas) {
			Paint p = new Paint();
			p.setColor(argb);
			((Canvas) g).drawRect(x, y, x + w, y + h, p);
			return;
		}
		NativeInit.fillRect(argb, x, screenHeight() - y - h, w, h);
	}

	/** Fills the rect on the canvas, or only outlines it when fill is false. */
	public static void fillRect(Canvas c, int argb, float x, float y, float w, float h, boolean fill) {
		if (c == null)
			return;
		Paint p = new Paint();
		p.setColor(argb);
		p.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		c.drawRect(x, y, x + w, y + h, p);
	}

	/** Fills the rect on the canvas with argb's colour at alpha 0..255. */
	public static void fillRect(Canvas c, int argb, float x, float y, float w, float h, int alpha) {
		// The alpha of argb is replaced by alpha.
		fillRect(c, (argb & 0xffffff) | ((alpha & 0xff) << 24), x, y, w, h, true);
	}

	/** A one-pixel frame on the GL screen. */
	public static void drawRect(Object g, int argb, float x, float y, float w, float h) {
		// The four one-pixel lines lie inside the rect, and the corners are drawn twice.
		fillRect(g, argb, x, y, w, 1);
		fillRect(g, argb, x, y + h - 1, w, 1);
		fillRect(g, argb, x, y, 1, h);
		fillRect(g, argb, x + w - 1, y, 1, h);
	}

	/**
	 * A number given as text, one digit image each: the image of digit d is firstDigitImg + d,
	 * and the digits stand getWidth(firstDigitImg) apart.
	 */
	public static void drawNum(String digits, int x, int y, int firstDigitImg) {
		if (digits == null)
			return;
		int w = getWidth(firstDigitImg);
		for (int i = 0; i < digits.length(); i++) {
			// A character that is not a digit draws nothing but still takes its slot, since x
			// comes from i.
			int d = digits.charAt(i) - '0';
			if (d >= 0 && d <= 9)
				drawImage(firstDigitImg + d, x + i * w, y);
		}
	}

	static final int GRADIENT_STEPS = 16;

	static int mix(int c1, int c2, float t) {
		// t runs 0..1 and each channel is truncated; t = 0.5 between 0 and 255 gives 127.
		int a = (int) (((c1 >>> 24) & 0xff) * (1 - t) + ((c2 >>> 24) & 0xff) * t);
		int r = (int) (((c1 >> 16) & 0xff) * (1 - t) + ((c2 >> 16) & 0xff) * t);
		int g = (int) (((c1 >> 8) & 0xff) * (1 - t) + ((c2 >> 8) & 0xff) * t);
		int b = (int) ((c1 & 0xff) * (1 - t) + (c2 & 0xff) * t);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * A rect shading from c1 to c2, left to right, or top to bottom when vertical, in
	 * GRADIENT_STEPS bands.
	 */
	public static void drawGradientRect(float x, float y, float w, float h, int c1, int c2, boolean vertical) {
		for (int i = 0; i < GRADIENT_STEPS; i++) {
			// t = i / 15 runs from 0 to 1 inclusive, so the first band is exactly c1 and the last
			// exactly c2.
			int c = mix(c1, c2, i / (float) (GRADIENT_STEPS - 1));
			if (vertical)
				fillRect(null, c, x, y + h * i / GRADIENT_STEPS, w, h / GRADIENT_STEPS);
			else
				fillRect(null, c, x + w * i / GRADIENT_STEPS, y, w / GRADIENT_STEPS, h);
		}
	}

	/** Shades c1 to c2 over the first half and c2 to c3 over the second. */
	public static void drawGradientRectEx(float x, float y, float w, float h, int c1, int c2, int c3,
			boolean vertical) {
		if (vertical) {
			// Each half gets its own 16 bands, and both meet at c2.
			drawGradientRect(x, y, w, h / 2, c1, c2, true);
			drawGradientRect(x, y + h / 2, w, h / 2, c2, c3, true);
		} else {
			drawGradientRect(x, y, w / 2, h, c1, c2, false);
			drawGradientRect(x + w / 2, y, w / 2, h, c2, c3, false);
		}
	}

	// ---------------------------------------------------------------- Canvas drawing

	/** Default text size of the views: 8 design points on a 320 wide screen. */
	public static float getDefaultFontSizeNormal() {
		// A width of 800 gives 20.
		return MainActivity.nGameWidth / 320f * 8;
	}

	static Paint textPaint(float size) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(size);
		return p;
	}

	public static int getStringWidth(String s, float size) {
		if (s == null)
			return 0;
		return (int) Math.ceil(textPaint(size).measureText(s));
	}

	/** Height of a line of text at size. */
	public static int getStringHight(String s, float size) {
		Paint.FontMetrics fm = textPaint(size).getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/** Text with its top left at (x, y). */
	public static void drawString(Canvas c, String s, int argb, float x, float y, float size) {
		if (c == null || s == null)
			return;
		Paint p = textPaint(size);
		p.setColor(argb);
		// drawText places the baseline; ascent is negative, so y - ascent moves the baseline down
		// until the text top sits at y.
		c.drawText(s, x, y - p.ascent(), p);
	}

	public static void drawImage(Canvas c, Bitmap b, float x, float y) {
		if (c == null || b == null || b.isRecycled())
			return;
		c.drawBitmap(b, x, y, null);
	}

	/**
	 * Frame frameId of a vertical strip of frameCount frames at (x, y); mirrored left-right when
	 * mirror is set.
	 */
	public static void drawImage(Canvas c, Bitmap strip, int frameId, int frameCount, int x, int y, boolean mirror) {
		if (c == null || strip == null || strip.isRecycled() || frameCount <= 0)
			return;
		// The frame height is rounded down; a strip 100 high with 3 frames gives 33, and the last
		// row is never drawn.
		int fh = strip.getHeight() / frameCount;
		Rect src = new Rect(0, fh * frameId, strip.getWidth(), fh * (frameId + 1));
		RectF dst = new RectF(x, y, x + strip.getWidth(), y + fh);
		c.save();
		if (mirror)
			c.scale(-1, 1, x + strip.getWidth() / 2f, y + fh / 2f);
		c.drawBitmap(strip, src, dst, null);
		c.restore();
	}

	/** A grey copy of the bitmap. */
	public static Bitmap toGrayscale(Bitmap b) {
		if (b == null)
			return null;
		// ARGB_8888 keeps the alpha of the input, and the input itself is left unchanged.
		Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		Paint p = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		c.drawBitmap(b, 0, 0, p);
		return out;
	}
}
