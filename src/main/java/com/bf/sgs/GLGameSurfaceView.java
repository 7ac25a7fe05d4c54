package com.bf.sgs;

import android.content.Context;
import android.view.MotionEvent;

import com.bf.sgs.common.GLSurfaceView;

/**
 * The view the game table is drawn in: a GLSurfaceView whose renderer is the GameTable, which
 * also gets the view's touch events.
 */
public class GLGameSurfaceView extends GLSurfaceView {
	GameTable mGameTable;

	public GLGameSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		// Only a GameTable renderer is kept for touches; any other renderer leaves mGameTable as
		// it was.
		if (renderer instanceof GameTable)
			mGameTable = (GameTable) renderer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until a GameTable renderer is set, touches go to the base view.
		if (mGameTable != null)
			return mGameTable.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
