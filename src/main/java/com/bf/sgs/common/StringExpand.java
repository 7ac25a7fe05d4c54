package com.bf.sgs.common;

/**
 * A line of text with its own colour and font size (notices, goods descriptions, match state).
 */
public class StringExpand {
	public String string;
	public int color;
	public int nFontSize;

	public StringExpand() {
		init();
	}

	/**
	 * Empty text, opaque white, 16 px.
	 */
	public void init() {
		string = "";
		// ARGB: alpha 255 with full red, green and blue.
		color = 0xffffffff;
		nFontSize = 16;
	}
}
