package com.bf.sgs.msg;

/**
 * Playing several cards at once (command 21211): seat, card count, target count, then the card
 * ids and the target seats as shorts in data.
 */
public class MsgUseMultiCard {
	public byte srcSeatId;
	public byte cardCnt;
	public byte destCnt;
	/** Card ids first, then target seats. */
	public short[] data;

	public void initData() {
		// Sized from cardCnt and destCnt, so set both first.
		data = new short[cardCnt + destCnt];
	}
}
