/*
 * Shows a titled text for reading in a dialog scaled from 480 x 320. showDialog stores the title
 * and text before it builds InfoView, whose constructor reads the text, so both must be set first.
 * If the dialog can't be shown, closeDialog drops the view.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Window;

import com.bf.sgs.zym;

/**
 * A text the account dialogs show for reading (a notice or terms): scrolling text under a title,
 * with a button that closes it.
 */
public class ShowInfo extends Dialog {
	static final int WIDTH = 480;
	static final int HEIGHT = 320;

	InfoView mView;
	String sTitle;
	String sText;

	public ShowInfo(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	public void showDialog(String title, String text) {
		sTitle = title;
		sText = text;
		mView = new InfoView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, mView.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		mView = null;
	}

	class InfoView extends SgsUtils.OkCancelView {
		public InfoView(Context context, int w, int h) {
			super(context, w, h, ShowInfo.this.getWindow(), false);
			// The text starts under the title: 16 scaled units plus the height of one line at this
			// font size.
			addScrollText(sText == null ? "" : sText, zym.xyToScaled(16) + getStringHeight("信", size));
		}

		@Override
		boolean onOk() {
			// True makes the base view close the dialog on OK.
			return true;
		}

		@Override
		void close() {
			closeDialog();
		}

		@Override
		void paintContent(Canvas canvas) {
			if (sTitle != null) {
				// Centres the title: half of what the width leaves after the title's measured
				// width.
				drawString(canvas, sTitle, 0xffffd200, (width - getStringWidth(sTitle, size)) / 2,
						zym.xyToScaled(10), size);
			}
		}
	}
}
