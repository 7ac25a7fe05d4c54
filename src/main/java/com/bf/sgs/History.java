package com.bf.sgs;

import java.util.ArrayList;
import java.util.List;

/**
 * The play record of the current game (出牌记录): one line per card played, skill used or event,
 * with the seat it concerns and its colour (-1 for the default), oldest first. The in-game
 * history dialog lists it.
 */
public class History {
	/** Lines kept; older ones drop off. */
	public static final int MAX_LINES = 200;

	public static class Record {
		public final int seatId;
		public final String text;
		public final int color;

		Record(int seatId, String text, int color) {
			this.seatId = seatId;
			this.text = text;
			this.color = color;
		}
	}

	private final ArrayList<Record> mRecords = new ArrayList<Record>();

	/**
	 * Empty or null text is never recorded, so every kept line has something to show.
	 */
	public synchronized void add(int seatId, String text, int color) {
		if (text == null || text.length() == 0) {
			return;
		}
		mRecords.add(new Record(seatId, text, color));
		// Drops from the front so at most MAX_LINES stay and the newest line is never the one
		// lost.
		while (mRecords.size() > MAX_LINES) {
			mRecords.remove(0);
		}
	}

	/** A copy of the lines, oldest first. */
	public synchronized List<Record> getRecords() {
		// A fresh list each call, so the dialog can walk it without holding this lock while lines
		// are added.
		return new ArrayList<Record>(mRecords);
	}

	public synchronized int size() {
		return mRecords.size();
	}

	public synchronized void clean() {
		mRecords.clear();
	}
}
