package com.bf.sgs.action;

import com.bf.sgs.Action;

/** A dying seat asks everyone for Tao (type 10) until hpForHelp is made up or it dies. */
public class Action_AskForTao extends Action {
	int m_hpForHelp;
	boolean m_over;

	public Action_AskForTao(int dyingSeatId, int hpForHelp) {
		super(TYPE_ASK_TAO);
		m_srcSeatId = dyingSeatId;
		m_spellId = 3;
		m_hpForHelp = hpForHelp;
	}

	/** HP still missing before the seat is saved. */
	public int GetHpForHelp() {
		return m_hpForHelp;
	}

	/** Counts a heal; the asking ends when nothing is missing. */
	public void addHelp(int hp) {
		// The count may go below zero. For example, with 1 missing and a heal of 2 it becomes -1,
		// and the asking is over.
		m_hpForHelp -= hp;
		if (m_hpForHelp <= 0) {
			m_over = true;
		}
	}

	/**
	 * Ends the asking without any help, and it stays over.
	 */
	public void setOver() {
		m_over = true;
	}

	public boolean IsOver() {
		return m_over;
	}
}
