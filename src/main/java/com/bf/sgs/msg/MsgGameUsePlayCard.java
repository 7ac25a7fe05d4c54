package com.bf.sgs.msg;

import com.bf.sgs.zym;

/**
 * Playing a card (command 21210), both ways: seat (1), card id (short), target count (1),
 * parameter count (1), then one byte per target followed by one byte per parameter.
 */
public class MsgGameUsePlayCard {
	public byte srcSeatId;
	public short cardId;
	public byte destCount;
	public int paramCnt;
	/** Targets, then parameters; sent whole, so its length is destCount + paramCnt. */
	public byte[] destSeatId = new byte[1];
	/** Spell of the card, filled by the client for sounds and history. */
	public int spellId;

	public void initDestSeat(int cnt) {
		// A negative count gives an empty array.
		destSeatId = new byte[Math.max(cnt, 0)];
	}

	public void init(byte[] pack) {
		srcSeatId = pack[0];
		cardId = zym.getShortFromPack(pack, 1);
		destCount = pack[3];
		paramCnt = pack[4];
		// The bytes after the 5-byte header.
		int available = Math.max(0, pack.length - 5);
		// If the counts are bad, as many targets are kept as fit and the parameters are dropped.
		// For example, with 3 bytes left, 2 targets and 3 parameters, destCount stays 2 and
		// paramCnt becomes 0.
		if (destCount < 0 || paramCnt < 0 || destCount + paramCnt > available) {
			destCount = (byte) Math.min(Math.max(destCount, 0), available);
			paramCnt = 0;
		}
		initDestSeat(destCount + paramCnt);
		System.arraycopy(pack, 5, destSeatId, 0, destCount + paramCnt);
	}
}
