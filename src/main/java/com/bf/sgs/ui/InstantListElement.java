package com.bf.sgs.ui;

/**
 * One quick-chat line of the in-game chat. Sent, it is prefixed with "{type:id:param}" so that
 * the table plays its voice: type 1 a talk line (id), 2 a general's skill line (id the general,
 * param the line), 3 a general's last words (id the general).
 */
public class InstantListElement {
	public int type;
	public int id;
	public int param;
	public String text;

	public InstantListElement(int type, int id, int param, String text) {
		this.type = type;
		this.id = id;
		this.param = param;
		this.text = text;
	}

	/** The line as sent: the voice prefix and the text. */
	public String toMessage() {
		return "{" + type + ":" + id + ":" + param + "}" + text;
	}
}
