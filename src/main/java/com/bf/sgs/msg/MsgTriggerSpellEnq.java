package com.bf.sgs.msg;

import com.bf.sgs.zym;

/**
 * The server asks seats about a spell (command 21217): seat (1), spell id (short), spell type
 * (1), parameter (int), target count (1) and target seats (1 each), trigger count (1) and the
 * spells the targets may answer with (short each), data count (1) and data (short each), then
 * the seconds to answer (1). A packet cut short keeps what it holds.
 */
public class MsgTriggerSpellEnq {
	public byte srcSeatId;
	public short spellId;
	public byte spellType;
	public int param;
	public byte destCount;
	public byte[] destSeatIds = new byte[0];
	public short[] triggerSpellIds = new short[0];
	public short[] data = new short[0];
	public byte time;

	public void init(byte[] pack) {
		int pos = 0;
		srcSeatId = pack[pos++];
		spellId = zym.getShortFromPack(pack, pos);
		pos += 2;
		spellType = pack[pos++];
		param = zym.getIntFromPack(pack, pos);
		// param fills bytes 4 to 7.
		pos += 4;
		destSeatIds = zym.getCountedBytesFromPack(pack, pos);
		// destCount is taken from the seats actually returned, not from the count byte.
		destCount = (byte) destSeatIds.length;
		pos += 1 + destSeatIds.length;
		triggerSpellIds = zym.getCountedShortsFromPack(pack, pos);
		// Each counted list takes one count byte plus its entries: 1 byte each for seats, 2 for
		// shorts.
		pos += 1 + triggerSpellIds.length * 2;
		data = zym.getCountedShortsFromPack(pack, pos);
		pos += 1 + data.length * 2;
		// The time is 0 when the packet ends before it.
		time = pos < pack.length ? pack[pos] : 0;
	}
}
