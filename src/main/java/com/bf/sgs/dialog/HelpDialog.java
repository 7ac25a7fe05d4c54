package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * The help dialog: a HelpView whose arrows page through the help images and whose close button
 * dismisses the dialog.
 */
public class HelpDialog extends Dialog {
	static final int WIDTH = 720;
	static final int HEIGHT = 440;

	HelpView mView;

	public HelpDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	/** Shows the help from its first page. */
	public void showDialog() {
		// Never larger than the game area, so on a screen smaller than the scaled 720 x 440 the
		// help shrinks to fit.
		int w = Math.min(zym.xyToScaled(WIDTH), MainActivity.nGameWidth);
		int h = Math.min(zym.xyToScaled(HEIGHT), MainActivity.nGameHeight);
		mView = new HelpView(getContext(), this, w, h, false);
		SgsUtils.setContent(this, mView.getInnerView(), w, h);
		// A failed show still goes through closeDialog, so mView is dropped.
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		mView = null;
	}
}
