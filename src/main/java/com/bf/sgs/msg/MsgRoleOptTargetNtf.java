package com.bf.sgs.msg;

import com.bf.sgs.zym;

/**
 * Tells the table whom a seat's operation is aimed at, and asks that seat to choose where a
 * choice is needed (command 21215): seat (1), spell id (short), option type (1), target count
 * (1) and target seats (1 each), card count (1) and card ids (short each; 0 for a card not
 * shown), then the seconds to choose (1).
 */
public class MsgRoleOptTargetNtf {
	/** Only marks source and targets. */
	public static final int OPT_NOTIFY = 0;
	/** The seat picks a card of the first target (hand shown face down unless cards are given). */
	public static final int OPT_PICK_CARD = 1;
	/** The seat chooses among the cards given. */
	public static final int OPT_CHOOSE_CARD = 2;
	/** The seat arranges the cards given on the pile top and bottom. */
	public static final int OPT_ARRANGE = 3;
	/** The seat guesses a suit. */
	public static final int OPT_GUESS_SUIT = 4;

	public byte srcSeatId;
	public short spellId;
	public byte optType;
	public byte destCount;
	public byte[] destSeatIds = new byte[0];
	public short[] cards = new short[0];
	public byte time;

	public void init(byte[] pack) {
		int pos = 0;
		srcSeatId = pack[pos++];
		spellId = zym.getShortFromPack(pack, pos);
		pos += 2;
		optType = pack[pos++];
		destSeatIds = zym.getCountedBytesFromPack(pack, pos);
		// destCount is taken from the seats actually returned, not from the count byte.
		destCount = (byte) destSeatIds.length;
		// Skips the count byte and one byte per target.
		pos += 1 + destSeatIds.length;
		cards = zym.getCountedShortsFromPack(pack, pos);
		// Skips the count byte and two bytes per card.
		pos += 1 + cards.length * 2;
		// The time is 0 when the packet ends before it.
		time = pos < pack.length ? pack[pos] : 0;
	}
}
