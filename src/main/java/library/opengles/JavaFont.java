package library.opengles;

import java.util.LinkedHashMap;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.bf.sgs.hdexp.MainActivity;

/**
 * Text on the GL table: each string is drawn with Android's Paint onto a Bitmap, made into a
 * CTexture and drawn through NativeInit. Textures of recent strings are kept for reuse.
 * Sizes without "Scaled" are the font's own; drawText and getTextWidth follow the screen scale
 * (MainActivity.scaled).
 */
public class JavaFont {
	static final String TAG = "JavaFont";
	static final float TEXT_SIZE = 20; // game text
	static final float SKILL_TEXT_SIZE = 18; // names and skills on the cards
	static final int CACHE_SIZE = 64;

	Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float m_size = TEXT_SIZE;
	int m_color = 0xFFFFFFFF;

	// "argb size text" -> texture
	LinkedHashMap<String, CTexture> m_cache = new LinkedHashMap<String, CTexture>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, CTexture> eldest) {
			if (size() > CACHE_SIZE) {
				// The dropped entry's GL texture is released here, since the map no longer holds
				// it once this returns true.
				eldest.getValue().removeTexture();
				return true;
			}
			return false;
		}
	};

	public JavaFont() {
		m_paint.setTextSize(m_size);
	}

	/** Loads the game text font file. */
	public void Load(String path) {
		load(path, TEXT_SIZE);
	}

	/** Loads the smaller font of warrior names and skills. */
	public void LoadSkillFont(String path) {
		load(path, SKILL_TEXT_SIZE);
	}

	// A font file Android can read is used; otherwise (logged) the default face.
	void load(String path, float size) {
		Typeface face = null;
		// readFile serves only to find out, with a log line, whether the asset is there; Typeface
		// reads the file itself.
		byte[] data = FileManager.readFile(path);
		if (data != null) {
			try {
				face = Typeface.createFromAsset(FileManager.getContext().getAssets(), FileManager.assetPath(path));
			} catch (RuntimeException e) {
				Log.w(TAG, path + " is no font Android reads, default face used");
			}
		}
		// Keys name no typeface, so textures drawn with the old face must go, or they would be
		// reused for the new one.
		clearCache();
		m_paint.setTypeface(face != null ? face : Typeface.DEFAULT);
		m_size = size;
		m_paint.setTextSize(size);
	}

	public int getColor() {
		return m_color;
	}

	public void setColor(int argb) {
		m_color = argb;
	}

	public int getFontHeight() {
		return lineHeight(m_paint);
	}

	// descent - ascent; the text size where the paint reports no metrics
	static int lineHeight(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		float h = fm.descent - fm.ascent;
		// Rounds up, so the bitmap is never shorter than the glyphs: ascent -18.5 and descent 4.9
		// give 23.4, so 24.
		return (int) Math.ceil(h > 0 ? h : p.getTextSize());
	}

	public int getNoScaledTextWidth(String s) {
		return getScaledTextWidth(s, 1);
	}

	public int getScaledTextWidth(String s, float scale) {
		if (s == null)
			return 0;
		return (int) Math.ceil(m_paint.measureText(s) * scale);
	}

	/** Width at the screen scale. */
	public int getTextWidth(String s) {
		return getScaledTextWidth(s, (float) MainActivity.scaled);
	}

	/** Draws s in the font's color at the screen scale, top left at (x, y). */
	public void drawText(String s, int x, int y) {
		drawScaleText(s, x, y, (float) MainActivity.scaled);
	}

	/** Draws s in the font's color, scale times the font's size, top left at (x, y). */
	public void drawScaleText(String s, int x, int y, float scale) {
		if (s == null || s.length() == 0 || scale <= 0)
			return;
		// The texture is drawn at the scaled size rather than stretched: font size 20 at scale 1.5
		// draws at 30.
		CTexture t = texture(s, m_color, m_size * scale);
		if (t != null)
			t.draw(x, y);
	}

	/**
	 * Draws s at the screen scale from (x, y), wrapped into lines of at most width pixels; from
	 * char starts[k] on the text is in colors[k].
	 */
	public void drawMultiText(String s, int x, int y, int width, int[] starts, int[] colors) {
		if (s == null || s.length() == 0)
			return;
		float scale = (float) MainActivity.scaled;
		int lineH = (int) (getFontHeight() * scale);
		int clr = m_color;
		int lineStart = 0;
		int posy = y;
		while (lineStart < s.length()) {
			// as many chars as fit the width, at least one
			int end = lineStart + 1;
			// Each longer prefix is measured again, so a line costs one measure per char it holds.
			while (end < s.length() && getScaledTextWidth(s.substring(lineStart, end + 1), scale) <= width)
				end++;
			// the line in runs of one color each
			int posx = x;
			int runStart = lineStart;
			while (runStart < end) {
				int k = colorIndex(starts, runStart);
				int runEnd = end;
				// A run stops at the next color start inside this line, else at the line's end.
				if (starts != null && k + 1 < starts.length && starts[k + 1] > runStart && starts[k + 1] < end)
					runEnd = starts[k + 1];
				String run = s.substring(runStart, runEnd);
				// drawScaleText reads m_color, so it is set per run and put back after the last
				// line; runs with no color entry get the font's color.
				m_color = colors != null && k >= 0 && k < colors.length ? colors[k] : clr;
				drawScaleText(run, posx, posy, scale);
				posx += getScaledTextWidth(run, scale);
				runStart = runEnd;
			}
			lineStart = end;
			posy += lineH;
		}
		m_color = clr;
	}

	// the last k with starts[k] <= pos, -1 for none
	static int colorIndex(int[] starts, int pos) {
		// The scan stops at the first start beyond pos, so starts must be ascending.
		int k = -1;
		if (starts != null)
			for (int i = 0; i < starts.length && starts[i] <= pos; i++)
				k = i;
		return k;
	}

	CTexture texture(String s, int argb, float size) {
		// Color, size and text all change the bitmap, so all are in the key: "ffffffff 30.0 Hi".
		String key = Integer.toHexString(argb) + " " + size + " " + s;
		CTexture t = m_cache.get(key);
		if (t != null)
			return t;
		// A copy, so the size and color of one string never change the paint that later calls
		// measure with.
		Paint p = new Paint(m_paint);
		p.setTextSize(size);
		p.setColor(argb);
		Paint.FontMetrics fm = p.getFontMetrics();
		int w = (int) Math.ceil(p.measureText(s));
		int h = lineHeight(p);
		// A string measuring 0 wide yields no texture, and drawScaleText then draws nothing.
		if (w <= 0 || h <= 0)
			return null;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The baseline sits at -ascent, so glyph tops start at the bitmap's row 0 and (x, y) is
		// the text's top left.
		new Canvas(b).drawText(s, 0, fm.ascent < 0 ? -fm.ascent : size, p);
		t = new CTexture();
		boolean ok = t.initTextureWithData(b, null);
		// The bitmap is recycled whether or not the texture was made.
		b.recycle();
		if (!ok)
			return null;
		// Only textures that were made are cached, so a failed string is tried again on its next
		// draw.
		m_cache.put(key, t);
		return t;
	}

	void clearCache() {
		for (CTexture t : m_cache.values())
			t.removeTexture();
		m_cache.clear();
	}
}
