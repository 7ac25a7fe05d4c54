package com.bf.sgs.ui;

import com.bf.sgs.zym;

/**
 * The chat bubble shown over a seat on the game table; the table centres it on the seat's head
 * and keeps it on the screen by its width.
 */
public class ChatBubbleDlg {
	/** Width of the bubble in design pixels (800 x 480 screen). */
	static final int DLG_WIDTH = 160;

	/** The bubble's width on the screen. */
	public static int getDlgWidth() {
		// Computed on each call through zym.ToScaled, so the width follows the current screen
		// scale.
		return zym.ToScaled(DLG_WIDTH);
	}
}
