package com.bf.sgs.spellui;

import com.bf.sgs.GameTable;

/**
 * 权计 (438): the 权 cards on the owner; each raises his hand limit by one (GameTable counts
 * m_cl).
 */
public class UI_QuanJi extends UI_CommonSkillUi
{
	public UI_QuanJi(GameTable game, int seatId)
	{
		// Uses the common pile dialog and badge with spell 438.
		super(game, 438, seatId);
	}
}
