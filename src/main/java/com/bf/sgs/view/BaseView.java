package com.bf.sgs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.HttpFrame;
import com.bf.sgs.zym;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the Canvas-drawn screens and dialog panels. The view sits in its own AbsoluteLayout
 * (getView()), beside any Android widgets the screen adds with addToLayout. init() runs when the
 * view is attached to a window and clean() when it is detached; onDraw hands on to paint() and
 * touches go to doActionDown / doActionMove / doActionUp in view coordinates.
 */
@SuppressWarnings("deprecation")
public abstract class BaseView extends View {
	/** The container that holds this view and its widgets. */
	protected AbsoluteLayout layout;
	/** Shared text paint of the drawing helpers; subclasses measure text with it too. */
	protected Paint paint;
	/** Top bar background and close button of the panels that have them. */
	protected ButtonFrame login_top_bg;
	protected ButtonFrame button_Close;

	/**
	 * Guarded by synchronized(this) in StartTimerTask.
	 */
	private Timer timer;

	public BaseView(Context context) {
		super(context);
		// Each view owns its container; getView hands it out.
		layout = new AbsoluteLayout(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setFocusable(true);
	}

	public abstract void init();

	public abstract void clean();

	public abstract void paint(Canvas canvas);

	/** The container to add to a flipper or set as a dialog's content. */
	public View getView() {
		return layout;
	}

	/**
	 * Adds v to the container. This view itself fills the container unless setLayout sized it; a
	 * widget keeps the size of its own layout params. A view that has a parent is moved here.
	 */
	public void addToLayout(View v) {
		if (v == null) {
			return;
		}
		// Taken from any old parent first, since addView throws for a view that already has one.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		// Only this view, while unsized, is stretched to fill; once setLayout has sized it, its
		// own params are kept.
		if (v == this && getLayoutParams() == null) {
			layout.addView(v, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		} else {
			layout.addView(v);
		}
	}

	public void removeFromLayout(View v) {
		if (v != null) {
			layout.removeView(v);
		}
	}

	/** Sets this view's size inside its container, keeping its position. */
	public void setLayout(int w, int h) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Existing absolute params keep their x and y; only the size changes.
		if (lp instanceof AbsoluteLayout.LayoutParams) {
			lp.width = w;
			lp.height = h;
			setLayoutParams(lp);
		} else {
			// Without absolute params the view is placed at 0, 0.
			setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, 0, 0));
		}
	}

	/** Places a widget of the container at x, y with the size w, h. */
	public void modifyView(View v, int x, int y, int w, int h) {
		if (v != null) {
			v.setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
		}
	}

	/** Moves a widget of the container to x, y, keeping its size. */
	public void modifyViewPos(View v, int x, int y) {
		if (v == null) {
			return;
		}
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Keeps the existing size when there are params; with none, the widget wraps its content.
		if (lp instanceof AbsoluteLayout.LayoutParams) {
			((AbsoluteLayout.LayoutParams) lp).x = x;
			((AbsoluteLayout.LayoutParams) lp).y = y;
			v.setLayoutParams(lp);
		} else if (lp != null) {
			v.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width, lp.height, x, y));
		} else {
			v.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init runs on every attach and clean on every detach, so a view added to a window again
		// initialises again.
		init();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer is stopped before clean, so no further timer step is scheduled after it.
		StartTimerTask(false, 0, 0);
		clean();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Masked, so other pointers' down and up fall to default; only the primary down, move and
		// up are passed on.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			doActionDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			doActionMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			doActionUp(x, y);
			break;
		default:
			break;
		}
		// Every touch is consumed, so the views below never get it.
		return true;
	}

	/** Each touch step redraws the view, so pressed states show at once. */
	protected void doActionDown(int x, int y) {
		postInvalidate();
	}

	protected void doActionMove(int x, int y) {
		postInvalidate();
	}

	protected void doActionUp(int x, int y) {
		postInvalidate();
	}

	public void doActionDown(ButtonFrame b, int x, int y) {
		if (b != null) {
			b.doActionDown(x, y);
		}
	}

	public void doActionMove(ButtonFrame b, int x, int y) {
		if (b != null) {
			b.doActionMove(x, y);
		}
	}

	public void doActionUp(ButtonFrame b, int x, int y) {
		if (b != null) {
			b.doActionUp(x, y);
		}
	}

	public boolean isInside(ButtonFrame b, int x, int y) {
		return b != null && b.isInside(x, y);
	}

	public void paintButtonFrame(ButtonFrame b, Canvas canvas) {
		if (b != null) {
			b.onPaint(canvas);
		}
	}

	/**
	 * Starts (start true) or stops the animation timer: every period ms, after delay ms, it calls
	 * doTimerTask and redraws the view. Starting again replaces a running timer.
	 */
	protected void StartTimerTask(boolean start, int period, int delay) {
		synchronized (this) {
			// Any running timer is cancelled first, so at most one timer runs per view.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// A period of 0 or less only stops the timer; a negative delay is treated as 0.
			if (start && period > 0) {
				// A daemon thread, so the timer never keeps the process alive.
				timer = new Timer(true);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the timer thread; postInvalidate may be called from any thread.
						doTimerTask();
						postInvalidate();
					}
				}, Math.max(0, delay), period);
			}
		}
	}

	private int timerCount;

	/** One timer step; returns the frame counter. Subclasses keep their own animation frame. */
	protected int doTimerTask() {
		// Incremented on the timer thread.
		return ++timerCount;
	}

	/**
	 * Fetches url on a background thread; the reply text comes back to dealHttpGet(reply, nType)
	 * on the main thread. nRequestType 1 is a plain GET, the only kind callers make.
	 */
	public void startHttpFrame(Context context, String url, final int nType, int nRequestType) {
		// Bound to the main looper, so dealHttpGet runs on the UI thread.
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A failure or a null reply is only logged; dealHttpGet is not called.
				if (msg.what == HttpFrame.HTTP_OK && msg.obj != null) {
					dealHttpGet(msg.obj, nType);
				} else {
					zym.pt("http request " + nType + " failed");
				}
			}
		};
		new HttpFrame(url, handler).startService();
	}

	/** The reply of a startHttpFrame request; subclasses parse it by nType. */
	protected void dealHttpGet(Object retStr, int nType) {
		zym.pt("http reply " + nType + ": " + retStr);
	}

	/* ---------------- images ---------------- */

	/** Reads an image from assets; a leading '/' in the path is dropped. */
	public Bitmap createImage(String path) throws IOException {
		// The stream is closed even when decoding fails.
		InputStream in = getContext().getAssets().open(assetPath(path));
		try {
			return createImage(in);
		} finally {
			in.close();
		}
	}

	/** As createImage(path), scaled to the screen when scaled is true. */
	public Bitmap createImage(String path, boolean scaled) throws IOException {
		Bitmap b = createImage(path);
		return scaled ? zym.ToScaledBitmap(b) : b;
	}

	public Bitmap createImage(InputStream in) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(in);
		if (b == null) {
			// decodeStream returns null for data it cannot decode; that is turned into an
			// IOException.
			throw new IOException("not an image");
		}
		return b;
	}

	/** Reads an image from assets and stretches it to w x h; null if it can't be read. */
	public Bitmap creatImageBySize(String path, int w, int h) {
		try {
			Bitmap b = createImage(path);
			// A non-positive size or an exact fit returns the image as read.
			if (w <= 0 || h <= 0 || (b.getWidth() == w && b.getHeight() == h)) {
				return b;
			}
			Bitmap s = Bitmap.createScaledBitmap(b, w, h, true);
			// createScaledBitmap may return the same bitmap, so the original is recycled only when
			// a new one was made.
			if (s != b) {
				b.recycle();
			}
			return s;
		} catch (IOException e) {
			zym.pt("creatImageBySize " + path + ": " + e);
			return null;
		}
	}

	static String assetPath(String path) {
		// Asset paths are relative, so every leading slash is stripped.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}

	public void cleanBitmap(Bitmap b) {
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
	}

	/* ---------------- drawing ---------------- */

	public void drawImage(Canvas canvas, Bitmap b, int x, int y) {
		if (canvas != null && b != null && !b.isRecycled()) {
			canvas.drawBitmap(b, x, y, null);
		}
	}

	/** Draws text in color with its top at y; size is the text size in pixels. */
	public void drawString(Canvas canvas, String s, int color, int x, int y, float size) {
		if (canvas == null || s == null) {
			return;
		}
		// paint is shared, so colour and size are set and used under its lock.
		synchronized (paint) {
			paint.setColor(color);
			paint.setTextSize(size);
			// y is the top of the text: ascent is negative, so y - ascent is the baseline.
			canvas.drawText(s, x, y - paint.ascent(), paint);
		}
	}

	public void drawString(Canvas canvas, String s, int color, int x, int y, int size) {
		drawString(canvas, s, color, x, y, (float) size);
	}

	/** Draws the decimal digits of n from the digit images num[0..9], left to right from x. */
	public void drawNum(int n, Canvas canvas, Bitmap[] num, int x, int y) {
		if (num == null) {
			return;
		}
		String s = String.valueOf(n);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A minus sign and missing digit images are skipped; e.g. -12 draws 1 and 2.
			if (c < '0' || c > '9' || num[c - '0'] == null) {
				continue;
			}
			Bitmap d = num[c - '0'];
			drawImage(canvas, d, x, y);
			// Each digit advances by its own image width.
			x += d.getWidth();
		}
	}

	public int getStringWidth(String s, int size) {
		if (s == null) {
			return 0;
		}
		synchronized (paint) {
			paint.setTextSize(size);
			return (int) Math.ceil(paint.measureText(s));
		}
	}

	/** Height of one line of text at size (ascent plus descent). */
	public int getStringHeight(String s, int size) {
		synchronized (paint) {
			paint.setTextSize(size);
			Paint.FontMetrics fm = paint.getFontMetrics();
			return (int) Math.ceil(fm.descent - fm.ascent);
		}
	}

	/**
	 * Cuts s to at most num width units, a multi-byte (e.g. Chinese) character counting two and
	 * any other one; s is returned whole when it fits.
	 */
	public String truncateString(String s, int num) {
		if (s == null) {
			return null;
		}
		if (num < 1) {
			// A limit below 1 gives an empty string.
			return "";
		}
		int units = 0;
		for (int i = 0; i < s.length(); i++) {
			// Any char above 0x7F counts two; e.g. with num 5, "ab" plus two Chinese characters
			// keeps "ab" and one of them (4 units), since the second would make 6.
			int u = s.charAt(i) > 0x7f ? 2 : 1;
			if (units + u > num) {
				return s.substring(0, i);
			}
			units += u;
		}
		return s;
	}

	/**
	 * The panel background: thin red strips at top and bottom around a dark body, each shaded
	 * from the sides to the middle. null for an empty size.
	 */
	public Bitmap drawBg(int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bg);
		final int strip = 3;
		GradientDrawable banner = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0x198f0d05, 0xff8f0d05, 0x198f0d05 });
		GradientDrawable body = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0x7f000000, 0xc0000000, 0x7f000000 });
		// Too short for two strips and a body (6 pixels or less), so the whole bitmap is one
		// banner.
		if (height <= strip * 2) {
			banner.setBounds(0, 0, width, height);
			banner.draw(c);
		} else {
			banner.setBounds(0, 0, width, strip);
			banner.draw(c);
			body.setBounds(0, strip, width, height - strip);
			body.draw(c);
			banner.setBounds(0, height - strip, width, height);
			banner.draw(c);
		}
		return bg;
	}

	/**
	 * Draws the two title ornaments centred at the top of the canvas, the halo under the armory;
	 * with paintBottom the halo is drawn again upside down at the bottom when the canvas is more
	 * than twice as tall as both.
	 */
	public void drawBg(Canvas canvas, Bitmap halo, Bitmap armory, boolean paintBottom) {
		if (canvas == null) {
			return;
		}
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		if (halo != null && !halo.isRecycled()) {
			// >> 1 halves the spare width to centre each ornament; both are drawn at y 5.
			canvas.drawBitmap(halo, (w - halo.getWidth()) >> 1, 5, null);
		}
		if (armory != null && !armory.isRecycled()) {
			canvas.drawBitmap(armory, (w - armory.getWidth()) >> 1, 5, null);
		}
		if (paintBottom && halo != null && !halo.isRecycled()) {
			int ah = armory != null && !armory.isRecycled() ? armory.getHeight() : 0;
			// Only when the canvas fits both ornaments twice; e.g. halo 40 and armory 60 need a
			// height above 200.
			if (h > (halo.getHeight() + ah) * 2) {
				Matrix m = new Matrix();
				// A 180-degree rotation turns the halo upside down and also mirrors it left to
				// right.
				m.setRotate(180);
				Bitmap flipped = Bitmap.createBitmap(halo, 0, 0, halo.getWidth(), halo.getHeight(), m, false);
				// The flipped halo's bottom edge sits 5 pixels above the canvas bottom.
				canvas.drawBitmap(flipped, (w - flipped.getWidth()) >> 1, h - 3 - 2 - flipped.getHeight(), null);
				// createBitmap may return the source itself, which must not be recycled here.
				if (flipped != halo) {
					flipped.recycle();
				}
			}
		}
	}

	/** An inner panel: a 2-pixel light frame, filled dark and three-quarters opaque when bFill. */
	public Bitmap drawInnerBg(int width, int height, boolean bFill) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bg);
		Paint p = new Paint();
		if (bFill) {
			p.setStyle(Paint.Style.FILL);
			// Alpha 191 of 255, about three quarters opaque.
			p.setColor(Color.argb(191, 0x15, 0x19, 0x12));
			c.drawRect(0, 0, width, height, p);
		}
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		p.setColor(0xffa5957b);
		// A 2-pixel stroke centred on a 1-pixel inset, so the frame covers exactly the outer 2
		// pixels.
		c.drawRect(1, 1, width - 1, height - 1, p);
		return bg;
	}

	public Bitmap drawInnerBg(int width, int height) {
		return drawInnerBg(width, height, true);
	}
}
