/*
 * Stand-in for the native renderer (the C/GL library behind library.opengles), which can't be
 * had here. Plain Java, no GL: it keeps what the renderer keeps (screen size, clip rectangle,
 * the textures made with their sizes and filters, the particles) and counts the draw calls of
 * each frame, so that every frame of GameTable runs through it. Draw coordinates are GL ones
 * (origin at the bottom left of the screen); the clip is given as the callers give it, from the
 * top left.
 */
package library.opengles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import android.util.Log;

public class NativeInit {
	static final String TAG = "NativeInit";

	static boolean s_inited;
	static int s_width, s_height;
	static int s_clipX, s_clipY, s_clipW, s_clipH;

	// texture id -> {width, height, linear filter 1/0}
	static HashMap<Integer, int[]> s_textures = new HashMap<Integer, int[]>();
	static int s_nextTexId = 1;
	static boolean s_linearFilter = true;

	static long s_frames;
	static int s_frameDraws, s_lastFrameDraws;

	// particles: {x, y, vx, vy, age, argb} each
	static ArrayList<float[]> s_particles = new ArrayList<float[]>();
	static int s_particlesPerEmit, s_particleLife;
	static Random s_random = new Random();

	public static synchronized void nativeInit() {
		s_textures.clear();
		s_nextTexId = 1;
		s_particles.clear();
		s_frames = 0;
		s_frameDraws = 0;
		s_lastFrameDraws = 0;
		s_inited = true;
	}

	public static synchronized void nativeResize(int width, int height) {
		s_width = width;
		s_height = height;
	}

	/** Starts a frame: the screen is cleared, so the draw count starts again. */
	public static synchronized void nativeBeginRender() {
		s_frameDraws = 0;
	}

	/** Ends the frame: its draw count is kept and the frame counted. */
	public static synchronized void nativeEndRender() {
		s_lastFrameDraws = s_frameDraws;
		s_frameDraws = 0;
		s_frames++;
	}

	public static synchronized void setClip(int x, int y, int w, int h) {
		s_clipX = x;
		s_clipY = y;
		s_clipW = w;
		s_clipH = h;
	}

	public static synchronized void setTextureFilter(boolean linear) {
		s_linearFilter = linear;
	}

	/**
	 * Makes a texture of width x height from ARGB pixels (null for an empty one) and returns
	 * its id, or 0 when the size is not usable.
	 */
	public static synchronized int createTexture(int[] pixels, int width, int height) {
		if (width <= 0 || height <= 0) {
			Log.w(TAG, "createTexture: bad size " + width + "x" + height);
			return 0;
		}
		if (pixels != null && pixels.length < width * height) {
			Log.w(TAG, "createTexture: " + pixels.length + " pixels for " + width + "x" + height);
			return 0;
		}
		int id = s_nextTexId++;
		s_textures.put(id, new int[] { width, height, s_linearFilter ? 1 : 0 });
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
		if (t == null) {
			Log.w(TAG, "drawTexture: no texture " + id);
			return;
		}
		if (sx < 0 || sy < 0 || sx + sw > t[0] || sy + sh > t[1])
			Log.w(TAG, "drawTexture: source " + sx + "," + sy + " " + sw + "x" + sh
					+ " outside texture " + id + " " + t[0] + "x" + t[1]);
		if (alpha > 0 && visible(x, y, w, h, rotation))
			s_frameDraws++;
	}

	public static synchronized void fillRect(int argb, float x, float y, float w, float h) {
		if ((argb >>> 24) != 0 && visible(x, y, w, h, 0))
			s_frameDraws++;
	}

	/** Sets up the particle system: each drawParticles call emits perEmit sparks that live life frames. */
	public static synchronized void initParticles(int perEmit, int life) {
		s_particlesPerEmit = perEmit;
		s_particleLife = life;
		s_particles.clear();
	}

	/** Emits sparks at (x, y) (from the top left) in argb, moves the live ones a frame on and draws them. */
	public static synchronized void drawParticles(int x, int y, int argb) {
		for (int i = 0; i < s_particlesPerEmit; i++) {
			float vx = (s_random.nextFloat() - 0.5f) * 4;
			float vy = (s_random.nextFloat() - 0.5f) * 4;
			s_particles.add(new float[] { x, y, vx, vy, 0, argb });
		}
		for (int i = s_particles.size() - 1; i >= 0; i--) {
			float[] p = s_particles.get(i);
			p[0] += p[2];
			p[1] += p[3];
			p[4]++;
			if (p[4] >= s_particleLife)
				s_particles.remove(i);
			else if (visible(p[0], s_height - p[1], 1, 1, 0))
				s_frameDraws++;
		}
	}

	public static synchronized long getFrameCount() {
		return s_frames;
	}

	/** Draw calls that reached the screen in the last ended frame. */
	public static synchronized int getLastFrameDrawCount() {
		return s_lastFrameDraws;
	}

	public static synchronized int getHeight() {
		return s_height;
	}

	// Whether a GL rect (turned rects are taken whole) meets the clip, which is from the top left.
	static boolean visible(float x, float y, float w, float h, float rotation) {
		if (!s_inited)
			return false;
		if (w < 0) {
			x += w;
			w = -w;
		}
		if (h < 0) {
			y += h;
			h = -h;
		}
		if (rotation != 0) {
			// a turned rect stays inside the circle about its centre
			float r = (float) Math.sqrt(w * w + h * h);
			x -= (r - w) / 2;
			y -= (r - h) / 2;
			w = h = r;
		}
		float top = s_height - (y + h);
		return x < s_clipX + s_clipW && x + w > s_clipX && top < s_clipY + s_clipH && top + h > s_clipY;
	}
}
