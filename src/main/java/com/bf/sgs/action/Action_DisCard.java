package com.bf.sgs.action;

import com.bf.sgs.Action;

/**
 * A seat must discard (type 7): count cards, for a spell (0 for the discard phase); isDisEq lets
 * equipment count as well as hand cards.
 */
public class Action_DisCard extends Action {
	int m_count;
	public boolean isDisEq;

	/**
	 * Count, spell and isDisEq are stored exactly as given. Nothing checks them against the seat's
	 * cards.
	 */
	public Action_DisCard(int srcSeatId, int count, int spellId, boolean disEquip) {
		super(TYPE_DISCARD);
		m_srcSeatId = srcSeatId;
		m_count = count;
		m_spellId = spellId;
		isDisEq = disEquip;
	}

	public int GetDisCardCount() {
		return m_count;
	}

	public int GetSpellId() {
		return m_spellId;
	}
}
