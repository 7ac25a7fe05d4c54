package com.bf.sgs.action;

import com.bf.sgs.Action;
import com.bf.sgs.msg.MsgTriggerSpellEnq;
import com.bf.sgs.msg.MsgTriggerSpellNew;

/**
 * A spell takes effect and the server asks its targets (type 15): m_spellId is the spell in
 * effect, the trigger spells are what the targets may answer with, m_spellType the kind of
 * question, param a value the question carries (the client writes the chosen trigger index
 * into it), data any further values.
 */
public class Action_SpellEffect extends Action {
	public int m_spellType;
	public int param;
	public short[] data;
	public MsgTriggerSpellNew.TriggerParam[] triggerParams;
	int[] m_dests;
	int[] m_triggerIds;
	public int m_time;

	public Action_SpellEffect(MsgTriggerSpellEnq msg) {
		super(TYPE_SPELL_EFFECT);
		m_srcSeatId = msg.srcSeatId;
		m_spellId = msg.spellId;
		m_spellType = msg.spellType;
		param = msg.param;
		// This shares msg.data and does not copy it.
		data = msg.data;
		m_time = msg.time;
		m_dests = new int[msg.destSeatIds.length];
		for (int i = 0; i < m_dests.length; i++) {
			m_dests[i] = msg.destSeatIds[i];
		}
		m_triggerIds = new int[msg.triggerSpellIds.length];
		triggerParams = new MsgTriggerSpellNew.TriggerParam[m_triggerIds.length];
		for (int i = 0; i < m_triggerIds.length; i++) {
			m_triggerIds[i] = msg.triggerSpellIds[i];
			// Each trigger gets a parameter with the source seat of the spell and a value of 0.
			triggerParams[i] = new MsgTriggerSpellNew.TriggerParam(msg.triggerSpellIds[i], (short) 0, msg.srcSeatId);
		}
	}

	public Action_SpellEffect(MsgTriggerSpellNew msg) {
		super(TYPE_SPELL_EFFECT);
		m_srcSeatId = msg.srcSeatId;
		m_spellId = msg.spellId;
		m_spellType = msg.spellType;
		// This message carries no extra data. param keeps the field default of 0.
		data = new short[0];
		m_time = msg.time;
		m_dests = new int[msg.destSeatIds.length];
		for (int i = 0; i < m_dests.length; i++) {
			m_dests[i] = msg.destSeatIds[i];
		}
		// This shares the array of the message, so writes to a parameter are seen through both
		// objects.
		triggerParams = msg.params;
		// The ids follow triggerParams in the same order, so index i names the same trigger in
		// both arrays.
		m_triggerIds = new int[triggerParams.length];
		for (int i = 0; i < m_triggerIds.length; i++) {
			m_triggerIds[i] = triggerParams[i].uSpellId;
		}
	}

	public int GetSpellId() {
		return m_spellId;
	}

	/** The spell in effect; HasAction matches type 15 steps on it. */
	public int GetEffectSpellId() {
		return m_spellId;
	}

	/** The first spell the targets may answer with, 0 when the question names none. */
	public int getTriggerSpellId() {
		return m_triggerIds.length > 0 ? m_triggerIds[0] : 0;
	}

	public int[] getTriggerSpellIds() {
		return m_triggerIds;
	}

	public int GetDestSeatId(int idx) {
		// Returns -1 for an index out of range, and for every index when there are no targets.
		return idx >= 0 && idx < m_dests.length ? m_dests[idx] : -1;
	}

	public boolean isTarget(int seatId) {
		for (int d : m_dests) {
			if (d == seatId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int GetAskDestSeatId() {
		// The first target, or -1 when the spell has no targets.
		return GetDestSeatId(0);
	}
}
