/*
 * Holds one played card: its seat, card, spell and target seats.
 */
package com.bf.sgs.action;

import com.bf.sgs.Action;

import java.util.Vector;

/** A card played by a seat at its targets (type 1). */
public class Action_PlayCard extends Action {
	Vector<Integer> m_destSeats = new Vector<Integer>();

	public Action_PlayCard(int srcSeatId, int cardId, int spellId, byte[] dests, int destCount) {
		super(TYPE_PLAY_CARD);
		m_srcSeatId = srcSeatId;
		m_cardId = cardId;
		m_spellId = spellId;
		// Takes at most destCount seats, stopping at the array's end: dests {2,5,7} with destCount
		// 2 gives [2, 5]; null gives none.
		for (int i = 0; dests != null && i < destCount && i < dests.length; i++) {
			m_destSeats.add((int) dests[i]);
		}
	}

	public int GetSpellId() {
		return m_spellId;
	}

	public Vector<Integer> GetDestSeatIdList() {
		return m_destSeats;
	}
}
