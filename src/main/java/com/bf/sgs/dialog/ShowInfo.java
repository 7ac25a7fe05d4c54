package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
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
		Window win = getWindow();
		mView = new InfoView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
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

	class InfoView extends DialogBg {
		ButtonFrame button_ok;
		int size;

		public InfoView(Context context, int w, int h) {
			super(context, w, h, false, ShowInfo.this.getWindow());
			size = (int) zym.getDefaultFontSizeNormal();
			ScrollView scroll = new ScrollView(context);
			TextView text = new TextView(context);
			text.setTextColor(0xffffffff);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.85f);
			text.setText(sText == null ? "" : sText);
			scroll.addView(text);
			addToLayout(scroll);
			int side = zym.xyToScaled(18);
			int top = zym.xyToScaled(16) + getStringHeight("信", size);
			modifyView(scroll, side, top, w - side * 2, h - top - zym.xyToScaled(60));
		}

		@Override
		public void init() {
			super.init();
			try {
				button_ok = new ButtonFrame(createImage("/common_button/common_button_certain_1.png", MainActivity.isScaled),
						createImage("/common_button/common_button_certain_2.png", MainActivity.isScaled), null);
				button_ok.setButtonPos((width - button_ok.getWidth()) / 2,
						height - button_ok.getHeight() - zym.xyToScaled(10));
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
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			if (sTitle != null) {
				drawString(canvas, sTitle, 0xffffd200, (width - getStringWidth(sTitle, size)) / 2,
						zym.xyToScaled(10), size);
			}
			paintButtonFrame(button_ok, canvas);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(button_ok, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			if (button_ok != null && button_ok.isInside(x, y)) {
				button_ok.setState(0);
				closeDialog();
				return;
			}
			doActionUp(button_ok, x, y);
		}
	}
}
