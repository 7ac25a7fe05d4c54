package com.bf.sgs.action;

import com.bf.sgs.Action;

/** A seat shows cards to the table for a spell (type 16). */
public class Action_ShowPlayCard extends Action {
	short[] m_cards;

	public Action_ShowPlayCard(int srcSeatId, int spellId, short[] cards) {
		super(TYPE_SHOW_CARD);
		m_srcSeatId = srcSeatId;
		m_spellId = spellId;
		// Null cards count as an empty array. With no cards, m_cardId keeps the value Action gave
		// it.
		m_cards = cards == null ? new short[0] : cards;
		if (m_cards.length > 0) {
			m_cardId = m_cards[0];
		}
	}

	public int GetSpellId() {
		return m_spellId;
	}
}
