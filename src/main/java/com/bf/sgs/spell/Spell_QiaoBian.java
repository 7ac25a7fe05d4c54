package com.bf.sgs.spell;

import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;

/**
 * 巧变: when asked on skipping the draw phase, take one hand card from each of one or two other
 * seats. (Skipping the play phase moves a card through UI_QiaoBian instead.)
 */
public class Spell_QiaoBian extends Spell {
	public Spell_QiaoBian(int id) {
		super(id);
		setRule("选择一至两名有手牌的其他角色");
	}

	/** Offers the other seats with hand cards until two are chosen, then only the chosen. */
	public static void checkSeat() {
		// At two chosen, only those stay offered.
		int sel = GameTable.GetSelectPlayerCount();
		for (int i = 0; i < 8; i++) {
			Player p = GameTable.GetPlayer(i);
			if (p == null || p.IsDead()) {
				continue;
			}
			// The own seat is never offered.
			if (i == GameTable.GetMySeatId()) {
				p.SetPlayerActive(false);
			} else {
				// Other seats without hand cards are not offered.
				p.SetPlayerActive(sel >= 2 ? p.m_isSel : p.GetHandCardCount() > 0);
			}
		}
	}

	@Override
	public boolean CanUse() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		// Only when asked for.
		if (me == null || me.IsDead() || !IsAskedFor()) {
			return false;
		}
		checkSeat();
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
