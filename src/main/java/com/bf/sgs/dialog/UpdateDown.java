package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.Window;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * The client-update dialog: the question (title), the new version and what it brings, with a
 * download and a cancel button. Download hands the package's address to the system (a browser
 * or download app fetches it), as the prompt's own download type does. The type is the update
 * kind of the version reply (5 a new version, 6 a version that is too old, 7 an incremental
 * update); the title the caller passes already says which.
 */
public class UpdateDown extends Dialog {
	static final int WIDTH = 380;
	static final int HEIGHT = 240;

	MainActivity mainActivity;
	/** Non-zero: the update may not be put off (no back key, no cancel button). */
	int nForce;
	String sTitle;
	String sText2;
	String sVersion;
	Uri[] uri;
	UpdateView mView;

	public UpdateDown(Context context, int type, int force, MainActivity mainActivity) {
		super(context);
		this.nForce = force;
		this.mainActivity = mainActivity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A forced update cannot be dismissed with the back key.
		setCancelable(force == 0);
	}

	/** What the new version brings. */
	public void setText2(String text) {
		sText2 = text;
	}

	public void setVersion(String version) {
		sVersion = version;
	}

	/** The package's download addresses, by source; the first one given is used. */
	public void setUri(Uri[] uri) {
		this.uri = uri;
	}

	public void showDialog(String title) {
		sTitle = title;
		DealLogicFrame.playOutsideGameSound("confirmation");
		mView = new UpdateView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, mView.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		mView = null;
	}

	/** Opens the first download address; false when the reply gave none. */
	boolean doDownload() {
		if (uri == null) {
			return false;
		}
		// Null entries are skipped; only the first non-null address is opened.
		for (Uri u : uri) {
			if (u != null) {
				zym.pt("update download: " + u);
				Intent intent = new Intent(Intent.ACTION_VIEW, u);
				// Needed so the start also works when ctx is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Context ctx = mainActivity != null ? mainActivity : getContext();
				ctx.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	class UpdateView extends SgsUtils.OkCancelView {
		public UpdateView(Context context, int w, int h) {
			// The cancel button is offered only when the update is not forced.
			super(context, w, h, UpdateDown.this.getWindow(), nForce == 0);
			// The text starts below the title line, with 4 scaled of spacing.
			int lineH = getStringHeight("新", size) + zym.xyToScaled(4);
			StringBuilder sb = new StringBuilder();
			if (sVersion != null && sVersion.length() > 0) {
				// The version line is added only when a version was given.
				sb.append("新版本：").append(sVersion).append('\n');
			}
			if (sText2 != null) {
				sb.append(sText2);
			}
			addScrollText(sb.toString(), zym.xyToScaled(12) + lineH);
		}

		@Override
		boolean onOk() {
			if (!doDownload()) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("下载地址无效", 0);
			}
			// OK always closes the dialog, even a forced one, and even when no address could be
			// opened.
			return true;
		}

		@Override
		void close() {
			closeDialog();
		}

		@Override
		void paintContent(Canvas canvas) {
			if (sTitle != null) {
				drawString(canvas, sTitle, 0xffffd200, (width - getStringWidth(sTitle, size)) / 2,
						zym.xyToScaled(10), size);
			}
		}
	}
}
