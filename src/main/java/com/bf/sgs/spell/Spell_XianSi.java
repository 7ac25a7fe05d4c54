package com.bf.sgs.spell;

import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;

/**
 * 陷嗣: when asked at the start of the turn, take one card from each of up to two seats and keep
 * them on the character.
 */
public class Spell_XianSi extends Spell {
	public Spell_XianSi(int id) {
		super(id);
		setRule("选择至多两名有牌的角色");
	}

	/** Seats holding any hand or equipment card are offered until two are chosen. */
	public static void updateHeads() {
		int sel = GameTable.GetSelectPlayerCount();
		for (int i = 0; i < 8; i++) {
			Player p = GameTable.GetPlayer(i);
			if (p == null || p.IsDead()) {
				continue;
			}
			// The own seat counts as well.
			boolean hasCard = p.GetHandCardCount() + p.GetEquipCardCount() > 0;
			// At two chosen, only those stay offered.
			p.SetPlayerActive(sel >= 2 ? p.m_isSel : hasCard);
		}
	}

	@Override
	public boolean CanUse() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		// Only when asked for.
		if (me == null || me.IsDead() || !IsAskedFor()) {
			return false;
		}
		updateHeads();
		return true;
	}

	@Override
	public int GetMinTargetCount() {
		return 1;
	}

	@Override
	public int GetMaxTargetCount() {
		return 2;
	}

	@Override
	public int GetUseCardCount() {
		return 0;
	}
}
