package library.opengles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * One texture of the renderer (NativeInit): made from a Bitmap (text, result panels) or from a
 * .bbm atlas, whose images are then found by ImageInfo id through ResManager.
 * <p>
 * A .bbm asset is a UTF-8 table, one entry a line, blank lines and lines from "#" skipped:
 * <pre>
 * atlas &lt;image asset, relative to the .bbm's folder&gt; &lt;width&gt; &lt;height&gt;
 * &lt;image&gt; &lt;x&gt; &lt;y&gt; &lt;w&gt; &lt;h&gt; [&lt;left&gt; &lt;top&gt; &lt;right&gt; &lt;bottom&gt;]
 * </pre>
 * where &lt;image&gt; is an ImageInfo name without "ID_" (or an id) and the four optional values
 * are the insets of its border (for stretched frames). The atlas image is decoded with
 * BitmapFactory; when it is missing an empty texture of the table's size stands in for it.
 */
public class CTexture {
	static final String TAG = "CTexture";

	int m_texId; // NativeInit texture id, 0 = none
	int m_width, m_height;
	boolean m_atlas; // holds images entered in ResManager

	public CTexture() {
	}

	/** Textures made from now on are drawn smoothed (linear filter). */
	public static void setAntiAliasParameters() {
		NativeInit.setTextureFilter(true);
	}

	/** Textures made from now on are drawn with sharp pixels (nearest filter). */
	public static void setAliasParameters() {
		NativeInit.setTextureFilter(false);
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	/** Makes the texture from a bitmap, which the caller may recycle afterwards. */
	public boolean initTextureWithData(Bitmap b, GL10 gl) {
		// Freeing first keeps a reload from leaking the old texture or leaving stale ResManager
		// entries.
		removeTexture();
		if (b == null || b.isRecycled()) {
			Log.w(TAG, "initTextureWithData: no bitmap");
			return false;
		}
		return make(pixelsOf(b), b.getWidth(), b.getHeight());
	}

	/** Loads a .bbm atlas (see above) and enters its images in ResManager. */
	public boolean initWithBBM(GL10 gl, String path) {
		removeTexture();
		byte[] data = FileManager.readFile(path);
		if (data == null) {
			Log.w(TAG, "no .bbm " + path + ", its images stay unloaded");
			return false;
		}
		String[] lines = new String(data, StandardCharsets.UTF_8).split("\r?\n");
		String atlas = null;
		int tableW = 0, tableH = 0;
		int n = 0;
		// Stops at the first entry that is not blank or a comment, matching or not; n then points
		// at that header line.
		for (; n < lines.length; n++) {
			String[] f = lines[n].trim().split("\\s+");
			if (f[0].length() == 0 || f[0].startsWith("#"))
				continue;
			if (f.length == 4 && f[0].equals("atlas")) {
				atlas = f[1];
				tableW = parse(f[2]);
				tableH = parse(f[3]);
			}
			break;
		}
		// parse gives -1 for a non-number, so a bad size also fails here.
		if (atlas == null || tableW <= 0 || tableH <= 0) {
			Log.w(TAG, path + ": first entry is not \"atlas <image> <width> <height>\"");
			return false;
		}

		String imagePath = FileManager.folderOf(path) + atlas;
		Bitmap b = decode(imagePath);
		boolean ok;
		if (b == null) {
			Log.w(TAG, "missing atlas image " + imagePath + ", empty " + tableW + "x" + tableH + " texture instead");
			// An empty texture of the table's size, so the entries still enter ResManager and are
			// checked against that size.
			ok = make(null, tableW, tableH);
		} else {
			if (b.getWidth() != tableW || b.getHeight() != tableH)
				Log.w(TAG, imagePath + " is " + b.getWidth() + "x" + b.getHeight() + ", " + path + " says "
						+ tableW + "x" + tableH);
			// The decoded size is what counts; the entries below are checked against it, not
			// against the table.
			ok = make(pixelsOf(b), b.getWidth(), b.getHeight());
			b.recycle();
		}
		if (!ok)
			return false;

		ResManager res = ResManager.Instance();
		// n++ skips the header line.
		for (n++; n < lines.length; n++) {
			String[] f = lines[n].trim().split("\\s+");
			if (f[0].length() == 0 || f[0].startsWith("#"))
				continue;
			// Only 5 fields, or 9 with insets, are accepted; any other count is reported as a bad
			// entry.
			int id = f.length == 5 || f.length == 9 ? res.getImageId(f[0]) : ImageInfo.ID_INVALID_ID;
			if (id == ImageInfo.ID_INVALID_ID) {
				Log.w(TAG, path + ":" + (n + 1) + ": bad entry \"" + lines[n].trim() + "\"");
				continue;
			}
			// r holds x, y, w, h, then the atlas width and height, then the four insets (0 when
			// absent), e.g. 9 fields put f[5..8] into r[6..9].
			int[] r = new int[10];
			r[0] = parse(f[1]);
			r[1] = parse(f[2]);
			r[2] = parse(f[3]);
			r[3] = parse(f[4]);
			r[4] = m_width;
			r[5] = m_height;
			for (int k = 5; k < f.length; k++)
				r[k + 1] = parse(f[k]);
			// Only logged; the entry is still entered.
			if (r[0] < 0 || r[1] < 0 || r[2] <= 0 || r[3] <= 0 || r[0] + r[2] > m_width
					|| r[1] + r[3] > m_height)
				Log.w(TAG, path + ":" + (n + 1) + ": " + f[0] + " lies outside the atlas");
			res.put(id, this, r);
			m_atlas = true;
		}
		return true;
	}

	/** Frees the texture; a .bbm atlas's images leave ResManager with it. */
	public void removeTexture() {
		if (m_texId != 0) {
			if (m_atlas)
				ResManager.Instance().remove(this);
			m_atlas = false;
			NativeInit.deleteTexture(m_texId);
			m_texId = 0;
		}
	}

	/** Draws the whole texture with its top left at screen (x, y), y from the top. */
	public void draw(int x, int y) {
		if (m_texId == 0)
			return;
		// Screen y counts from the top, NativeInit's from the bottom, e.g. screen height 480, y
		// 10, height 100 gives 370.
		NativeInit.drawTexture(m_texId, x, NativeInit.getHeight() - y - m_height, m_width, m_height, 0, 0, 0,
				m_width, m_height, 0, 255);
	}

	/**
	 * Draws the part (sx, sy, sw, sh) of the texture into the screen rect at (x, y), y from the
	 * bottom, of w x h times scale, turned by rotation degrees, tinted by argb (0 for none), with
	 * alpha 0..255.
	 */
	public void drawInRect(float x, float y, float w, float h, float rotation, float sx, float sy, float sw,
			float sh, float scale, int argb, float alpha) {
		if (m_texId == 0)
			return;
		NativeInit.drawTexture(m_texId, x, y, w * scale, h * scale, rotation, sx, sy, sw, sh, argb, alpha);
	}

	/** Fills the screen rect (x, y, w, h), y from the top of a screen screenHeight high. */
	public static void fillRect(int argb, int x, int y, int w, int h, int screenHeight) {
		// The same flip as draw: the bottom edge from the bottom is screenHeight - y - h.
		NativeInit.fillRect(argb, x, screenHeight - y - h, w, h);
	}

	boolean make(int[] pixels, int w, int h) {
		m_texId = NativeInit.createTexture(pixels, w, h);
		// Size 0 after a failure, so getWidth and getHeight show that nothing was made.
		if (m_texId == 0) {
			m_width = m_height = 0;
			return false;
		}
		m_width = w;
		m_height = h;
		return true;
	}

	static int[] pixelsOf(Bitmap b) {
		int w = b.getWidth(), h = b.getHeight();
		int[] pixels = new int[w * h];
		b.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}

	static Bitmap decode(String path) {
		InputStream in = FileManager.open(path);
		if (in == null)
			return null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// No density scaling, so pixel sizes match the .bbm coordinates.
			opt.inScaled = false;
			return BitmapFactory.decodeStream(in, null, opt);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// -1 for a non-number makes the header check fail and the bounds check log the entry.
			return -1;
		}
	}
}
