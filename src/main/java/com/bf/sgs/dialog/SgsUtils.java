package com.bf.sgs.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bf.sgs.common.ButtonFrame;

/**
 * Values the dialogs share about the player, and the text buttons of the Canvas-drawn dialogs.
 */
public class SgsUtils {
	/** The VIP level of the last base-info reply (DealLogicFrame sets it). */
	public static int vip;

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
		b.setOffsetPos((int) ((w - p.measureText(label)) / 2),
				(int) ((h - fm.ascent - fm.descent) / 2));
		return b;
	}

	/** Draws a text button's box (lighter while pressed, red when selected) and its label. */
	static void paintLabelButton(Canvas canvas, ButtonFrame b) {
		if (b == null || !b.getVisible()) {
			return;
		}
		DialogBg.drawNonImgBox(canvas, b.getPos_x(), b.getPos_y(), b.getWidth(), b.getHeight(),
				b.getState() == 1 ? 0xff7a2a14 : (b.getState() == 2 ? 0xff8f0d05 : 0xff3c140c),
				0xffd19f22, null);
		b.onPaint(canvas);
	}
}
