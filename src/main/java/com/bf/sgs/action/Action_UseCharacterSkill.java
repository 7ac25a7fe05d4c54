package com.bf.sgs.action;

import com.bf.sgs.Action;

import java.util.Vector;

/** A character skill used by a seat, with its targets and the cards it spent (type 3). */
public class Action_UseCharacterSkill extends Action {
	Vector<Integer> m_destSeats = new Vector<Integer>();
	Vector<Integer> m_cards = new Vector<Integer>();

	public Action_UseCharacterSkill(int srcSeatId, int spellId) {
		super(TYPE_USE_SKILL);
		m_srcSeatId = srcSeatId;
		m_spellId = spellId;
	}

	public void addDestSeat(int seatId) {
		// Duplicates are kept, and targets stay in the order they were added.
		m_destSeats.add(seatId);
	}

	public void addCard(int cardId) {
		// Only the first card becomes m_cardId. Later cards go only into the list.
		if (m_cards.isEmpty()) {
			m_cardId = cardId;
		}
		m_cards.add(cardId);
	}

	public int GetSpellId() {
		return m_spellId;
	}

	/**
	 * Returns the live vector, not a copy.
	 */
	public Vector<Integer> GetDestSeatIdList() {
		return m_destSeats;
	}
}
