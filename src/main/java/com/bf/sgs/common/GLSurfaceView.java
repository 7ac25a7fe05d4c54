package com.bf.sgs.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's own GL view. Its render thread drives the renderer the way a GL view does: once
 * onSurfaceCreated, then onSurfaceChanged with the view's size (again whenever it changes), then
 * onDrawFrame over and over. The drawing itself goes to the native renderer (NativeInit) and
 * nothing calls GL10 itself, so no GL context is made here: the GL10 handed on (GL) is a handle
 * whose calls do nothing. Frames are paced to at least FRAME_MS apart.
 */
public class GLSurfaceView extends SurfaceView {

	/** The renderer interface, as android.opengl.GLSurfaceView.Renderer. */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	/** shortest time between two frames */
	public static final long FRAME_MS = 30;

	/** the GL10 the renderer gets: its calls do nothing and answer 0 / false / null */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					// equals, hashCode and toString are answered directly so the handle can be
					// compared, put in collections and logged.
					if (m.getName().equals("equals"))
						return proxy == args[0];
					if (m.getName().equals("hashCode"))
						return System.identityHashCode(proxy);
					if (m.getName().equals("toString"))
						return "GL10 (no context)";
					Class<?> r = m.getReturnType();
					// A one-element array of a primitive type holds that type's zero value, so
					// each call returns 0, 0.0 or false.
					if (r.isPrimitive() && r != void.class)
						return Array.get(Array.newInstance(r, 1), 0);
					return null;
				}
			});

	Renderer mRenderer;
	RenderThread mThread;
	final Object mLock = new Object();
	boolean mPaused;
	boolean mAttached;
	boolean mSizeChanged = true;

	public GLSurfaceView(Context context) {
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the renderer; the render thread starts when the view is attached (or already is). */
	public void setRenderer(Renderer renderer) {
		if (mRenderer != null)
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		mRenderer = renderer;
		if (mAttached)
			startThread();
	}

	/** Stops drawing frames until onResume (to be called from the activity's onPause). */
	public void onPause() {
		synchronized (mLock) {
			mPaused = true;
			mLock.notifyAll();
		}
	}

	/** Draws frames again after onPause. */
	public void onResume() {
		synchronized (mLock) {
			mPaused = false;
			mLock.notifyAll();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		// as a surface is made after the window's views are attached, the thread starts once
		// the attaching is done
		post(new Runnable() {
			public void run() {
				if (mAttached && mRenderer != null)
					startThread();
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		// This is cleared first so that a start still posted from attaching does nothing.
		mAttached = false;
		stopThread();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (mLock) {
			mSizeChanged = true;
			mLock.notifyAll();
		}
	}

	void startThread() {
		synchronized (mLock) {
			if (mThread != null)
				return;
			mThread = new RenderThread();
			mThread.start();
		}
	}

	void stopThread() {
		RenderThread t;
		synchronized (mLock) {
			t = mThread;
			mThread = null;
			// The thread is cleared under the lock so that a later startThread can make a new one.
			// notifyAll wakes a paused thread so it can see mExit.
			if (t != null)
				t.mExit = true;
			mLock.notifyAll();
		}
		// A join from the render thread itself would wait on itself, so it is skipped. Other
		// callers wait at most 1 s.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The size handed to onSurfaceChanged: the view's, or the game screen's before layout. */
	int surfaceWidth() {
		return getWidth() > 0 ? getWidth() : MainActivity.nGameWidth;
	}

	int surfaceHeight() {
		return getHeight() > 0 ? getHeight() : MainActivity.nGameHeight;
	}

	class RenderThread extends Thread {
		volatile boolean mExit;

		RenderThread() {
			super("GLThread");
			// As a daemon, the thread never keeps the process alive.
			setDaemon(true);
		}

		@Override
		public void run() {
			// This flag is local to the thread, so each new thread after a stop calls
			// onSurfaceCreated again.
			boolean created = false;
			while (true) {
				boolean changed;
				synchronized (mLock) {
					while (!mExit && mPaused) {
						try {
							mLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					if (mExit)
						return;
					changed = mSizeChanged;
					mSizeChanged = false;
				}
				long start = System.currentTimeMillis();
				try {
					if (!created) {
						mRenderer.onSurfaceCreated(GL, null);
						created = true;
						// The first frame always gets onSurfaceChanged, even if the size flag was
						// already consumed.
						changed = true;
					}
					if (changed)
						mRenderer.onSurfaceChanged(GL, surfaceWidth(), surfaceHeight());
					mRenderer.onDrawFrame(GL);
				} catch (Throwable e) {
					zym.pt("GLThread: " + e);
					e.printStackTrace();
				}
				long rest = FRAME_MS - (System.currentTimeMillis() - start);
				try {
					// For example, a frame that took 12 ms sleeps 18 ms. A frame that took longer
					// still sleeps 1 ms.
					Thread.sleep(rest > 0 ? rest : 1);
				} catch (InterruptedException e) {
					// An interrupt ends the thread, the same as mExit.
					return;
				}
			}
		}
	}
}
