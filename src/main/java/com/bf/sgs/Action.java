package com.bf.sgs;

/**
 * One step of the resolution chain in GameTable.m_actions: the card or skill that started it and
 * each question the server asks while it resolves. DealMsg adds them as the server reports
 * them; the table reads the last one to know what the local seat may answer.
 */
public class Action {
	/**
	 * Values of m_type. DealMsg compares GetType() of the last step with TYPE_ASK_TAO to tell
	 * whether a rescue question repeats one already on the chain or starts a new one.
	 */
	public static final int TYPE_PLAY_CARD = 1;
	public static final int TYPE_USE_SKILL = 3;
	public static final int TYPE_DISCARD = 7;
	public static final int TYPE_ASK_TAO = 10;
	public static final int TYPE_ASK_CARD = 13;
	public static final int TYPE_SPELL_TOUCH = 14;
	public static final int TYPE_SPELL_EFFECT = 15;
	public static final int TYPE_SHOW_CARD = 16;

	public int m_type;
	/** The spell the step is about. */
	public int m_spellId;
	/**
	 * Stays -1 until a subclass sets it, so an unset step matches no real seat.
	 */
	protected int m_srcSeatId = -1;
	protected int m_cardId;

	public Action(int type) {
		m_type = type;
	}

	public int GetType() {
		return m_type;
	}

	public int GetSrcSeatId() {
		return m_srcSeatId;
	}

	public int GetCardId() {
		return m_cardId;
	}

	/** The seat asked to act; -1 for steps that ask nobody in particular. */
	public int GetAskDestSeatId() {
		return -1;
	}
}
