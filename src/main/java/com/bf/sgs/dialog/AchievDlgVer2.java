package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.bf.sgs.hdexp.MainActivity;

/**
 * The full-screen achievement (战功) dialog of the lobby: an AchievDlgViewVer2 with the
 * achievement grids by category. The view asks the server for the player's achievements when it
 * is shown, and its back button closes the dialog.
 */
public class AchievDlgVer2 extends Dialog {
	AchievDlgViewVer2 mView;

	public AchievDlgVer2(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	/**
	 * Builds a fresh view for every show, so the icons and grids are loaded again from the
	 * current achievement data.
	 */
	public void showDialog() {
		mView = new AchievDlgViewVer2(getContext(), MainActivity.nGameWidth,
				MainActivity.nGameHeight, this);
		SgsUtils.setContent(this, mView.getView(), MainActivity.nGameWidth, MainActivity.nGameHeight);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// If the dialog cannot be shown, closeDialog drops the view as after a normal close.
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	/** Marks the achievement now in use (after a set reply) in the shown grids. */
	public void updateContent() {
		if (mView != null) {
			mView.updateContent();
		}
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		// With the view dropped, a late updateContent from a set reply does nothing.
		mView = null;
		MainActivity.mSwitchView.GC();
	}
}
