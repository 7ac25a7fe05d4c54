package com.bf.sgs.msg;

import com.bf.sgs.zym;

/**
 * A seat's answer to a spell question (command 21220), both ways: seat (1), option type (1),
 * spell id (short), data count (1), then the data shorts (cards, choices...).
 */
public class MsgRoleSpellOptRep {
	public byte seatId;
	public byte optType;
	public short SpellId;
	public byte dataCnt;
	public short[] data = new short[0];

	public void init(byte[] pack) {
		seatId = pack[0];
		optType = pack[1];
		SpellId = zym.getShortFromPack(pack, 2);
		// A missing count reads as 0.
		dataCnt = pack.length > 4 ? pack[4] : 0;
		int available = Math.max(0, (pack.length - 5) / 2);
		// The count is clamped to the whole shorts present. For example, a 10-byte packet holds
		// (10 - 5) / 2 = 2, so a count of 5 becomes 2; an odd last byte is ignored and a negative
		// count becomes 0.
		dataCnt = (byte) Math.min(Math.max(dataCnt, 0), available);
		data = new short[dataCnt];
		for (int i = 0; i < dataCnt; i++) {
			data[i] = zym.getShortFromPack(pack, 5 + i * 2);
		}
	}
}
