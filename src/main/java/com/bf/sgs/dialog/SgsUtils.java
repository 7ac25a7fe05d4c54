package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * Values the dialogs share about the player, the text buttons of the Canvas-drawn dialogs, and
 * the views of the list dialogs (package, friends) and of the OK / cancel dialogs.
 */
public class SgsUtils {
	/** The VIP level of the last base-info reply (DealLogicFrame sets it). */
	public static int vip;

	/** Makes the view the dialog's whole content, w x h on a clear window. */
	static void setContent(Dialog d, View content, int w, int h) {
		d.setContentView(content);
		d.getWindow().setLayout(w, h);
		// ColorDrawable(0) is fully transparent, so only what the view draws is seen.
		d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	/** Shows the dialog unless it shows already; false when it can't be shown. */
	static boolean showQuietly(Dialog d) {
		// Any exception from show is caught and reported as false; the callers then run
		// closeDialog.
		try {
			// The isShowing check keeps a repeated showDialog from showing the same dialog twice.
			if (!d.isShowing()) {
				d.show();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Takes the dialog down if it shows; a failure to do so is passed over. */
	static void dismissQuietly(Dialog d) {
		try {
			if (d.isShowing()) {
				d.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A text button: the label centred in a w x h box that paintLabelButton draws. State 2 (set
	 * as the default state) marks a selected choice.
	 */
	static ButtonFrame labelButton(String label, int w, int h, float size) {
		ButtonFrame b = new ButtonFrame(null, null, null);
		b.setType(ButtonFrame.TYPE_LABEL);
		b.setLabel(label, 0xffffe4a0, 0xffffffff, 0xffffffff, size);
		b.setBound(w, h);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size);
		Paint.FontMetrics fm = p.getFontMetrics();
		// x centres the text width; y is the baseline that centres the text, ascent being
		// negative. E.g. h 36, ascent -14, descent 4 gives (36 + 14 - 4) / 2 = 23.
		b.setOffsetPos((int) ((w - p.measureText(label)) / 2),
				(int) ((h - fm.ascent - fm.descent) / 2));
		return b;
	}

	/** Draws a text button's box (lighter while pressed, red when selected) and its label. */
	static void paintLabelButton(Canvas canvas, ButtonFrame b) {
		if (b == null || !b.getVisible()) {
			return;
		}
		// State 1 (pressed) and state 2 (selected) get their own fills; any other state the normal
		// one. The border is always gold.
		DialogBg.drawNonImgBox(canvas, b.getPos_x(), b.getPos_y(), b.getWidth(), b.getHeight(),
				b.getState() == 1 ? 0xff7a2a14 : (b.getState() == 2 ? 0xff8f0d05 : 0xff3c140c),
				0xffd19f22, null);
		b.onPaint(canvas);
	}

	/**
	 * The view of a list dialog (package, friends): a row of tabs under the top edge with the
	 * close button at its right end, and the rows of the shown tab in a scrolling list (placed by
	 * the subclass). A tab other than the shown one is shown on release (setTab).
	 */
	abstract static class TabListView extends DialogBg {
		ButtonFrame[] tabs;
		ButtonFrame btnClose;
		ScrollView scroll;
		LinearLayout rows;
		int size;
		int side;
		int tabY;
		int tabH;

		TabListView(Context context, int w, int h, Window window, String[] names) {
			super(context, w, h, false, window);
			size = (int) zym.getDefaultFontSizeNormal();
			side = zym.xyToScaled(16);
			tabY = zym.xyToScaled(12);
			tabH = zym.xyToScaled(36);
			int tw = zym.xyToScaled(100);
			tabs = new ButtonFrame[names.length];
			for (int i = 0; i < tabs.length; i++) {
				tabs[i] = labelButton(names[i], tw, tabH, size);
				// Tabs run left to right from the side margin, 6 scaled apart; unscaled, tab i
				// starts at 16 + i * 106, i.e. 16, 122, 228, 334.
				tabs[i].setButtonPos(side + i * (tw + zym.xyToScaled(6)), tabY);
			}
			btnClose = labelButton("关闭", zym.xyToScaled(80), tabH, size);
			// Right-aligned with the same side margin as the first tab on the left.
			btnClose.setButtonPos(w - side - zym.xyToScaled(80), tabY);
			scroll = new ScrollView(context);
			rows = new LinearLayout(context);
			rows.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(rows);
			// The scroll view is only added here; the subclass places it with modifyView.
			addToLayout(scroll);
		}

		/** The tab shown now. */
		abstract int shownTab();

		/** Shows tab t (selectTab marks it). */
		abstract void setTab(int t);

		/** Closes the dialog (its closeDialog). */
		abstract void close();

		/** A release not on the close button, before the tabs take it. */
		void onRelease(int x, int y) {
		}

		/** Marks tab t as the selected one. */
		void selectTab(int t) {
			for (int i = 0; i < tabs.length; i++) {
				// Only tab t gets state 2, so exactly one tab looks selected when t is in range.
				tabs[i].setDefaultState(i == t ? 2 : 0);
			}
		}

		/** A line of text in the rows. */
		TextView text(String s, int color) {
			TextView t = new TextView(getContext());
			t.setText(s);
			t.setTextColor(color);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.85f);
			return t;
		}

		/** A button in a row that runs r when clicked. */
		Button action(String label, final Runnable r) {
			Button b = new Button(getContext());
			b.setText(label);
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					r.run();
				}
			});
			return b;
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			for (ButtonFrame b : tabs) {
				paintLabelButton(canvas, b);
			}
			paintLabelButton(canvas, btnClose);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			for (ButtonFrame b : tabs) {
				doActionDown(b, x, y);
			}
			doActionDown(btnClose, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			for (ButtonFrame b : tabs) {
				doActionMove(b, x, y);
			}
			doActionMove(btnClose, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			// Close is tested first and returns, so a release on it never reaches onRelease or the
			// tabs.
			if (btnClose.isInside(x, y)) {
				btnClose.setState(0);
				close();
				return;
			}
			onRelease(x, y);
			for (int i = 0; i < tabs.length; i++) {
				// A release on the tab already shown falls through to the plain release below and
				// does not list the page again.
				if (tabs[i].isInside(x, y) && i != shownTab()) {
					// The tab's press state is released before setTab lists the page again.
					doActionUp(tabs[i], x, y);
					setTab(i);
					return;
				}
			}
			// Any other release resets the pressed look of every button.
			for (ButtonFrame b : tabs) {
				doActionUp(b, x, y);
			}
			doActionUp(btnClose, x, y);
		}
	}

	/**
	 * The view of a dialog with the common OK button on its bottom edge, centred, or with the
	 * cancel button beside it, each centred in its half. OK calls onOk, which says whether the
	 * dialog closes; cancel closes it.
	 */
	abstract static class OkCancelView extends DialogBg {
		ButtonFrame button_ok;
		ButtonFrame button_cancel;
		boolean bCancel;
		int size;

		OkCancelView(Context context, int w, int h, Window window, boolean cancel) {
			super(context, w, h, false, window);
			bCancel = cancel;
			size = (int) zym.getDefaultFontSizeNormal();
		}

		/** OK was pressed; true closes the dialog. */
		abstract boolean onOk();

		/** Closes the dialog (its closeDialog). */
		abstract void close();

		/** What the view shows above its buttons. */
		abstract void paintContent(Canvas canvas);

		/** A scrolling white text from top down to above the buttons, 18 in from the sides. */
		void addScrollText(String s, int top) {
			ScrollView scroll = new ScrollView(getContext());
			TextView text = new TextView(getContext());
			text.setTextColor(0xffffffff);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.85f);
			text.setText(s);
			scroll.addView(text);
			addToLayout(scroll);
			int side = zym.xyToScaled(18);
			// The bottom 60 scaled are kept free for the buttons.
			modifyView(scroll, side, top, width - side * 2, height - top - zym.xyToScaled(60));
		}

		@Override
		public void init() {
			super.init();
			// A failure to load the images is only printed; doActionUp checks both buttons for
			// null.
			try {
				button_ok = new ButtonFrame(createImage("/common_button/common_button_certain_1.png", MainActivity.isScaled),
						createImage("/common_button/common_button_certain_2.png", MainActivity.isScaled), null);
				// Both buttons sit 10 scaled above the bottom edge.
				int y = height - button_ok.getHeight() - zym.xyToScaled(10);
				if (bCancel) {
					button_cancel = new ButtonFrame(createImage("/common_button/common_button_cancel_1.png", MainActivity.isScaled),
							createImage("/common_button/common_button_cancel_2.png", MainActivity.isScaled), null);
					// With cancel, each button is centred in its own half of the width.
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
			// The buttons are nulled after clean, so doActionUp's null checks skip them.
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
			paintContent(canvas);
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
			// OK is handled first; onOk's result decides whether the dialog closes, and the
			// release goes no further.
			if (button_ok != null && button_ok.isInside(x, y)) {
				button_ok.setState(0);
				if (onOk()) {
					close();
				}
				return;
			}
			doActionUp(button_ok, x, y);
			if (button_cancel != null && button_cancel.isInside(x, y)) {
				button_cancel.setState(0);
				close();
				return;
			}
			doActionUp(button_cancel, x, y);
		}
	}
}
