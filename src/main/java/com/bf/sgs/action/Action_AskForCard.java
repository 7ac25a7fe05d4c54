package com.bf.sgs.action;

import com.bf.sgs.Action;

/** A seat asks another to play a card of a spell on its behalf (type 13), e.g. Shan or Sha. */
public class Action_AskForCard extends Action {
	/**
	 * The seat that is asked for the card. GetAskDestSeatId returns it.
	 */
	int m_destSeatId;
	int m_askSpellId;

	/**
	 * @param spellId the skill that asks
	 * @param askSpellId the spell of the card wanted
	 */
	public Action_AskForCard(int srcSeatId, int destSeatId, int spellId, int askSpellId) {
		super(TYPE_ASK_CARD);
		m_srcSeatId = srcSeatId;
		m_destSeatId = destSeatId;
		m_spellId = spellId;
		m_askSpellId = askSpellId;
	}

	public int GetSpellId() {
		return m_spellId;
	}

	public int GetAskSpellId() {
		return m_askSpellId;
	}

	/**
	 * Overridden so that generic action code finds the asked seat here instead of the source seat.
	 */
	@Override
	public int GetAskDestSeatId() {
		return m_destSeatId;
	}
}
