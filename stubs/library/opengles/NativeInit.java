/*
 * Stand-in for the native renderer (the C/GL library behind library.opengles), which can't be
 * had here. Plain Java, no GL: it accepts every call of the drawing library so that each frame of
 * GameTable runs through, keeps the screen size and the textures made (with their sizes), and
 * logs a draw of a texture it doesn't have or from outside one.
 */
package library.opengles;

import java.util.HashMap;

import android.util.Log;

public class NativeInit {
	static final String TAG = "NativeInit";

	static int s_height;

	// texture id -> {width, height}
	static HashMap<Integer, int[]> s_textures = new HashMap<Integer, int[]>();
	static int s_nextTexId = 1;

	public static synchronized void nativeInit() {
		s_textures.clear();
		s_nextTexId = 1;
	}

	public static synchronized void nativeResize(int width, int height) {
		s_height = height;
	}

	public static void nativeBeginRender() {
	}

	public static void nativeEndRender() {
	}

	public static void setClip(int x, int y, int w, int h) {
	}

	public static void setTextureFilter(boolean linear) {
	}

	/**
	 * Makes a texture of width x height from ARGB pixels (null for an empty one) and returns
	 * its id, or 0 when the size is not usable.
	 */
	public static synchronized int createTexture(int[] pixels, int width, int height) {
		if (width <= 0 || height <= 0 || (pixels != null && pixels.length < width * height)) {
			Log.w(TAG, "createTexture: bad size " + width + "x" + height);
			return 0;
		}
		int id = s_nextTexId++;
		s_textures.put(id, new int[] { width, height });
		return id;
	}

	public static synchronized void deleteTexture(int id) {
		if (s_textures.remove(id) == null)
			Log.w(TAG, "deleteTexture: no texture " + id);
	}

	/**
	 * Draws the source rect (sx, sy, sw, sh) of a texture into the screen rect (x, y, w, h),
	 * turned by rotation degrees about its centre, tinted by argb (0 for none), with alpha 0..255.
	 */
	public static synchronized void drawTexture(int id, float x, float y, float w, float h,
			float rotation, float sx, float sy, float sw, float sh, int argb, float alpha) {
		int[] t = s_textures.get(id);
		if (t == null)
			Log.w(TAG, "drawTexture: no texture " + id);
		else if (sx < 0 || sy < 0 || sx + sw > t[0] || sy + sh > t[1])
			Log.w(TAG, "drawTexture: source " + sx + "," + sy + " " + sw + "x" + sh
					+ " outside texture " + id + " " + t[0] + "x" + t[1]);
	}

	public static void fillRect(int argb, float x, float y, float w, float h) {
	}

	public static void initParticles(int perEmit, int life) {
	}

	public static void drawParticles(int x, int y, int argb) {
	}

	public static synchronized int getHeight() {
		return s_height;
	}
}
