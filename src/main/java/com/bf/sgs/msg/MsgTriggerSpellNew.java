package com.bf.sgs.msg;

import com.bf.sgs.zym;

/**
 * The server asks seats to pick one of several triggered spells (command 21265): seat (1),
 * spell id (short), spell type (1), target count (1) and target seats (1 each), choice count (1)
 * and per choice its spell (short), the character it belongs to (short) and its owner seat (1),
 * then the seconds to answer (1).
 */
public class MsgTriggerSpellNew {
	/** One spell offered in the choice. */
	public static class TriggerParam {
		public short uSpellId;
		public short uCharId;
		public byte uSeat;

		public TriggerParam(short spellId, short charId, byte seat) {
			uSpellId = spellId;
			uCharId = charId;
			uSeat = seat;
		}
	}

	public byte srcSeatId;
	public short spellId;
	public byte spellType;
	public byte destCount;
	public byte[] destSeatIds = new byte[0];
	public TriggerParam[] params = new TriggerParam[0];
	public byte time;

	/**
	 * Reads the layout in the class comment. Reads past the end of the seats are guarded, but the
	 * seat, spell id and type are read unguarded.
	 */
	public void init(byte[] pack) {
		int pos = 0;
		srcSeatId = pack[pos++];
		spellId = zym.getShortFromPack(pack, pos);
		pos += 2;
		spellType = pack[pos++];
		destSeatIds = zym.getCountedBytesFromPack(pack, pos);
		destCount = (byte) destSeatIds.length;
		// Skips the count byte and the seats just read.
		pos += 1 + destSeatIds.length;
		// A pack that ends after the seats has no choices.
		int cnt = pos < pack.length ? pack[pos++] : 0;
		// Keeps only the choices the rest of the pack holds at 5 bytes each, and turns a negative
		// count byte into 0. For example, 12 bytes left allow at most 2.
		cnt = Math.max(0, Math.min(cnt, (pack.length - pos) / 5));
		params = new TriggerParam[cnt];
		for (int i = 0; i < cnt; i++, pos += 5) {
			params[i] = new TriggerParam(zym.getShortFromPack(pack, pos), zym.getShortFromPack(pack, pos + 2), pack[pos + 4]);
		}
		// The time is 0 when the pack ends before it.
		time = pos < pack.length ? pack[pos] : 0;
	}
}
