package com.bf.sgs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The column of tabs beside the warrior info panel: general, equipment and timed (judge) cards.
 * A tap on a tab that is not invalid makes it current (mCtrId) and shows its panel in the owner.
 * Tabs are drawn on the Canvas: the current one lit, an invalid one dimmed.
 */
public class SideBar {
	static final String[] LABELS = { "武将", "装备", "判定" };
	static final int COLOR_BG = 0xff3b362e;
	static final int COLOR_CURRENT = 0xff8f0d05;
	static final int COLOR_BORDER = 0xffd0c3b0;
	static final int COLOR_TEXT = 0xffd19f22;
	static final int COLOR_TEXT_CURRENT = 0xffffd5af;
	static final int COLOR_TEXT_INVALID = 0xff6b6256;

	public byte mCtrId = WarrInfoView.ID_MAN;
	boolean[] invalid = new boolean[LABELS.length];
	int x, y;
	int tabW, tabH, gap;
	int pressedId = -1;
	WarrInfoView owner;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, WarrInfoView owner) {
		this.owner = owner;
		paint.setTextSize(zym.getDefaultFontSizeNormal());
		Paint.FontMetrics fm = paint.getFontMetrics();
		int pad = zym.xyToScaled(6);
		// The width comes from the first label only. The other labels have as many characters and
		// are taken to fit the same width.
		tabW = (int) Math.ceil(paint.measureText(LABELS[0])) + pad * 2;
		// The text height runs from ascent to descent, with the padding added above and below.
		tabH = (int) Math.ceil(fm.descent - fm.ascent) + pad * 2;
		gap = zym.xyToScaled(4);
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return tabW;
	}

	public int getHeight() {
		// The tabs are stacked with a gap between neighbours. For the three labels this is 3 *
		// tabH + 2 * gap.
		return tabH * LABELS.length + gap * (LABELS.length - 1);
	}

	/** An invalid tab (nothing to show) takes no taps. */
	public void setInvalid(byte id, boolean b) {
		// An id outside the tabs is ignored.
		if (id >= 0 && id < invalid.length) {
			invalid[id] = b;
		}
	}

	/** The tab at (px, py), or -1. */
	int tabAt(int px, int py) {
		// The edges count as inside, so a tap exactly on the right border still hits.
		if (px < x || px > x + tabW) {
			return -1;
		}
		for (int i = 0; i < LABELS.length; i++) {
			int top = y + i * (tabH + gap);
			// A tap in the gap between two tabs matches no tab and falls through to -1.
			if (py >= top && py <= top + tabH) {
				return i;
			}
		}
		return -1;
	}

	public void onTouchDown(int px, int py) {
		int id = tabAt(px, py);
		// A press on an invalid tab is not recorded, so its release can never select it.
		pressedId = id >= 0 && !invalid[id] ? id : -1;
	}

	/** A release on the tab pressed makes it current. */
	public void onTouchUp(int px, int py) {
		int id = tabAt(px, py);
		// The invalid flag is checked again on release, since it may have been set while the
		// finger was down.
		if (id >= 0 && id == pressedId && !invalid[id]) {
			mCtrId = (byte) id;
			if (owner != null) {
				owner.setPanelId(id);
			}
		}
		// The press is cleared on every release, hit or not, so the pressed highlight ends.
		pressedId = -1;
	}

	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LABELS.length; i++) {
			int top = y + i * (tabH + gap);
			RectF r = new RectF(x, top, x + tabW, top + tabH);
			paint.setStyle(Paint.Style.FILL);
			// A pressed tab is lit like the current one while the finger is down.
			paint.setColor(i == mCtrId || i == pressedId ? COLOR_CURRENT : COLOR_BG);
			canvas.drawRect(r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(COLOR_BORDER);
			canvas.drawRect(r, paint);
			paint.setStyle(Paint.Style.FILL);
			// The dimmed text wins over the current colour, even on the current tab.
			paint.setColor(invalid[i] ? COLOR_TEXT_INVALID : (i == mCtrId ? COLOR_TEXT_CURRENT : COLOR_TEXT));
			float tw = paint.measureText(LABELS[i]);
			// This centres the text box vertically; ascent is negative. With tabH 40, a text
			// height of 28 and ascent -22, the baseline is top + 6 + 22 = top + 28.
			float baseline = top + (tabH - (fm.descent - fm.ascent)) / 2 - fm.ascent;
			canvas.drawText(LABELS[i], x + (tabW - tw) / 2, baseline, paint);
		}
	}
}
