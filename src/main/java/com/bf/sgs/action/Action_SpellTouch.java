package com.bf.sgs.action;

import com.bf.sgs.Action;

/** A seat's skill reaches out to the table (type 14); the seat itself is the one to answer. */
public class Action_SpellTouch extends Action {
	int m_touchSpellId;

	public Action_SpellTouch(int srcSeatId, int touchSpellId) {
		super(TYPE_SPELL_TOUCH);
		m_srcSeatId = srcSeatId;
		m_touchSpellId = touchSpellId;
		// m_spellId is set as well, so generic Action code that reads it sees the touch spell.
		m_spellId = touchSpellId;
	}

	public int GetTouchSpellId() {
		return m_touchSpellId;
	}
}
