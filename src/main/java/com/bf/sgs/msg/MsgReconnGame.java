package com.bf.sgs.msg;

import com.bf.sgs.zym;

/**
 * The table as it stands, sent to a seat that reconnects (command 21244): cards left in the
 * pile (short), current seat (1), its phase (1), seat count (1), then per seat: seat (1),
 * figure (1), dead (1), hp (short), max hp (short), hand size (1), character count (1) and ids
 * (short each), equipment count (1) and card ids (short each), judge count (1) and per judge
 * card its id and spell (short each). The local hand follows in command 21245.
 */
public class MsgReconnGame {
	public static class SeatInfo {
		public byte seatId;
		public byte figure;
		public boolean dead;
		public short hp;
		public short maxHp;
		public byte handCount;
		public short[] charIds = new short[0];
		public short[] equipIds = new short[0];
		public short[] judgeIds = new short[0];
		public short[] judgeSpellIds = new short[0];
	}

	public int uCardDeal;
	public byte curSeatId;
	public byte gameState;
	public SeatInfo[] seats = new SeatInfo[0];

	public void init(byte[] pack) {
		int pos = 0;
		uCardDeal = zym.getShortFromPack(pack, pos);
		pos += 2;
		// The header bytes are read unchecked: a packet under 4 bytes throws here, and only the
		// seat count may be missing.
		curSeatId = pack[pos++];
		gameState = pack[pos++];
		int cnt = pos < pack.length ? pack[pos++] : 0;
		// At most 8 seats are read.
		cnt = Math.max(0, Math.min(cnt, 8));
		java.util.ArrayList<SeatInfo> list = new java.util.ArrayList<SeatInfo>();
		try {
			for (int i = 0; i < cnt; i++) {
				SeatInfo s = new SeatInfo();
				s.seatId = pack[pos++];
				s.figure = pack[pos++];
				s.dead = pack[pos++] != 0;
				s.hp = zym.getShortFromPack(pack, pos);
				pos += 2;
				s.maxHp = zym.getShortFromPack(pack, pos);
				pos += 2;
				s.handCount = pack[pos++];
				// The counts are signed bytes, so a negative one, including any byte over 127,
				// reads as zero entries.
				s.charIds = new short[Math.max(0, pack[pos++])];
				for (int k = 0; k < s.charIds.length; k++, pos += 2) {
					s.charIds[k] = zym.getShortFromPack(pack, pos);
				}
				s.equipIds = new short[Math.max(0, pack[pos++])];
				for (int k = 0; k < s.equipIds.length; k++, pos += 2) {
					s.equipIds[k] = zym.getShortFromPack(pack, pos);
				}
				int jc = Math.max(0, pack[pos++]);
				s.judgeIds = new short[jc];
				s.judgeSpellIds = new short[jc];
				// Each judge card takes 4 bytes: its id, then its spell.
				for (int k = 0; k < jc; k++, pos += 4) {
					s.judgeIds[k] = zym.getShortFromPack(pack, pos);
					s.judgeSpellIds[k] = zym.getShortFromPack(pack, pos + 2);
				}
				// A seat is kept only once all its fields are read, so a cut packet never leaves a
				// half-filled seat.
				list.add(s);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// a packet cut short keeps the seats read in full
		}
		// seats may hold fewer entries than the count in the packet.
		seats = list.toArray(new SeatInfo[0]);
	}
}
