package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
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
		Window win = getWindow();
		mView = new UpdateView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		setContentView(mView.getInnerView());
		win.setLayout(zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		win.setBackgroundDrawable(new ColorDrawable(0));
		try {
			if (!isShowing()) {
				show();
			}
		} catch (Exception e) {
			closeDialog();
		}
	}

	public void closeDialog() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception e) {
		}
		mView = null;
	}

	/** Opens the first download address; false when the reply gave none. */
	boolean doDownload() {
		if (uri == null) {
			return false;
		}
		for (Uri u : uri) {
			if (u != null) {
				zym.pt("update download: " + u);
				Intent intent = new Intent(Intent.ACTION_VIEW, u);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Context ctx = mainActivity != null ? mainActivity : getContext();
				ctx.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	class UpdateView extends DialogBg {
		ButtonFrame button_ok;
		ButtonFrame button_cancel;
		ScrollView scroll;
		TextView text;
		int size;
		int lineH;

		public UpdateView(Context context, int w, int h) {
			super(context, w, h, false, UpdateDown.this.getWindow());
			size = (int) zym.getDefaultFontSizeNormal();
			lineH = getStringHeight("新", size) + zym.xyToScaled(4);
			scroll = new ScrollView(context);
			text = new TextView(context);
			text.setTextColor(0xffffffff);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.85f);
			StringBuilder sb = new StringBuilder();
			if (sVersion != null && sVersion.length() > 0) {
				sb.append("新版本：").append(sVersion).append('\n');
			}
			if (sText2 != null) {
				sb.append(sText2);
			}
			text.setText(sb.toString());
			scroll.addView(text);
			addToLayout(scroll);
			int side = zym.xyToScaled(18);
			int top = zym.xyToScaled(12) + lineH;
			modifyView(scroll, side, top, w - side * 2, h - top - zym.xyToScaled(60));
		}

		@Override
		public void init() {
			super.init();
			try {
				button_ok = new ButtonFrame(createImage("/common_button/common_button_certain_1.png", MainActivity.isScaled),
						createImage("/common_button/common_button_certain_2.png", MainActivity.isScaled), null);
				int y = height - button_ok.getHeight() - zym.xyToScaled(10);
				if (nForce == 0) {
					button_cancel = new ButtonFrame(createImage("/common_button/common_button_cancel_1.png", MainActivity.isScaled),
							createImage("/common_button/common_button_cancel_2.png", MainActivity.isScaled), null);
					int half = width / 2;
					button_ok.setButtonPos((half - button_ok.getWidth()) / 2, y);
					button_cancel.setButtonPos(half + (half - button_cancel.getWidth()) / 2, y);
				} else {
					button_ok.setButtonPos((width - button_ok.getWidth()) / 2, y);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void clean() {
			super.clean();
			if (button_ok != null) {
				button_ok.clean();
				button_ok = null;
			}
			if (button_cancel != null) {
				button_cancel.clean();
				button_cancel = null;
			}
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			if (sTitle != null) {
				drawString(canvas, sTitle, 0xffffd200, (width - getStringWidth(sTitle, size)) / 2,
						zym.xyToScaled(10), size);
			}
			paintButtonFrame(button_ok, canvas);
			paintButtonFrame(button_cancel, canvas);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(button_ok, x, y);
			doActionDown(button_cancel, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(button_ok, x, y);
			doActionMove(button_cancel, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			if (button_ok != null && button_ok.isInside(x, y)) {
				button_ok.setState(0);
				if (!doDownload()) {
					MainActivity.mSwitchView.mDealLogicFrame.ShowTip("下载地址无效", 0);
				}
				closeDialog();
				return;
			}
			doActionUp(button_ok, x, y);
			if (button_cancel != null && button_cancel.isInside(x, y)) {
				button_cancel.setState(0);
				closeDialog();
				return;
			}
			doActionUp(button_cancel, x, y);
		}
	}
}
