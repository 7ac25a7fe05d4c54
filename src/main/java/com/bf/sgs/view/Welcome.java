package com.bf.sgs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bf.sgs.GameTable;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * The first screen, shown in the view flipper when SwitchView is attached: the logo over a plain
 * background. It makes the start screen (PreGameStart) that GameTable draws from its first frame;
 * after SHOW_TIME ms, or on a touch, it leaves the flipper and uncovers the GL view, where
 * GameTable loads its resources (status 0, 1) and then shows the start screen and the login
 * module (status 8, SwitchView.showLoginScreen(0)).
 */
public class Welcome extends BaseView {
	static final int SHOW_TIME = 2000;
	static final int BG_COLOR = 0xff000000;

	MainActivity mActivity;
	Bitmap logo;
	boolean bLeft;
	Handler mHandler = new Handler(Looper.getMainLooper());
	Runnable leaveTask = new Runnable() {
		public void run() {
			leaveWelcome();
		}
	};

	public Welcome(Context context, MainActivity activity) {
		super(context);
		addToLayout(this);
		mActivity = activity;
		// The start screen GameTable draws while loading and at status 8.
		PreGameStart pgs = new PreGameStart(context, activity);
		if (MainActivity.mSwitchView != null)
			MainActivity.mSwitchView.pgs = pgs;
		// A start screen GameTable already holds is kept.
		if (activity.mGameTable != null && activity.mGameTable.m_start == null)
			activity.mGameTable.m_start = pgs;
		// Leaves on its own after SHOW_TIME ms; a touch can leave sooner through doActionUp.
		mHandler.postDelayed(leaveTask, SHOW_TIME);
		zym.pt("Welcome shown");
	}

	/**
	 * Takes the welcome screen out of the flipper and shows the GL view, unless another screen has
	 * already replaced it.
	 */
	public void leaveWelcome() {
		// The timer and a touch can both call this, so bLeft makes the work run once.
		if (bLeft)
			return;
		bLeft = true;
		// Drops the pending timer when a touch left first, so the handler no longer holds this
		// view.
		mHandler.removeCallbacks(leaveTask);
		// Only when this view is still in the flipper; if another screen has replaced it, the
		// flipper and the GL view are left alone.
		if (MainActivity.mViewFlipper != null && MainActivity.mViewFlipper.indexOfChild(getView()) >= 0) {
			MainActivity.mViewFlipper.removeAllViews();
			MainActivity.mViewFlipper.setVisibility(View.GONE);
			mActivity.game.setVisibility(View.VISIBLE);
		}
		zym.pt("Welcome left, status=" + GameTable.s_status);
		clean();
	}

	@Override
	public void init() {
		try {
			logo = createImage("/welcome/logo.png", MainActivity.isScaled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clean() {
		if (logo != null) {
			logo.recycle();
			logo = null;
		}
	}

	@Override
	public void paint(Canvas canvas) {
		zym.fillRect(canvas, BG_COLOR, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight, true);
		if (logo != null) {
			// Centred, e.g. width 800 with a 200 wide logo gives x = 300.
			drawImage(canvas, logo, (MainActivity.nGameWidth - logo.getWidth()) / 2,
					(MainActivity.nGameHeight - logo.getHeight()) / 2);
		}
		float size = zym.getDefaultFontSizeNormal();
		String version = mActivity.getAppVersionName();
		if (version != null) {
			// Right-aligned, 10 scaled pixels from the right and top edges.
			zym.drawString(canvas, version, 0xffafb265,
					MainActivity.nGameWidth - zym.getStringWidth(version, size) - zym.xyToScaled(10),
					zym.xyToScaled(10), size);
		}
	}

	@Override
	protected void doActionUp(int x, int y) {
		super.doActionUp(x, y);
		leaveWelcome();
	}
}
