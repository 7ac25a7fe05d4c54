package com.bf.sgs.spellui;

import com.bf.sgs.GameTable;

/**
 * 醇醪 (432): the 醇 cards on the owner.
 */
public class UI_ChunLao extends UI_CommonSkillUi
{
	public UI_ChunLao(GameTable game, int seatId)
	{
		// Uses the common pile dialog and badge with spell 432.
		super(game, 432, seatId);
	}
}
