package com.bf.sgs.spell;

import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;

/**
 * 甘露: once in the play phase, swap the equipment of two seats whose equipment counts differ by
 * no more than the HP the user has lost.
 */
public class Spell_GanLu extends Spell {
	public Spell_GanLu(int id) {
		super(id);
		m_type = TYPE_SKILL_ACTIVE;
		setRule("选择两名装备数差不大于你已损失体力值的角色");
	}

	/**
	 * With nothing chosen every living seat is offered; after one pick, the seats whose
	 * equipment count is within the lost HP of it (and not both bare); after two, only those.
	 */
	public static void updateHeads() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (me == null) {
			return;
		}
		// For example, max 4 and current 2 leave 2 lost.
		int lost = me.GetMaxHp() - me.GetCurHp();
		int sel = GameTable.GetSelectPlayerCount();
		// Selections count from 1.
		Player first = sel >= 1 ? GameTable.GetPlayer(GameTable.GetSelectPlayerSeatId(1)) : null;
		for (int i = 0; i < 8; i++) {
			Player p = GameTable.GetPlayer(i);
			if (p == null || p.IsDead()) {
				continue;
			}
			// At two chosen, only those stay offered. With nothing chosen, or a first seat not
			// found, every living seat is offered.
			if (sel >= 2 || first == null) {
				p.SetPlayerActive(sel < 2 || p.m_isSel);
			} else if (p == first) {
				p.SetPlayerActive(true);
			} else {
				// With 3 and 1 equipment the difference is 2. That passes with 2 HP lost, not with
				// 1.
				int diff = Math.abs(first.GetEquipCardCount() - p.GetEquipCardCount());
				// Two seats without equipment would swap nothing.
				boolean bothBare = first.GetEquipCardCount() == 0 && p.GetEquipCardCount() == 0;
				p.SetPlayerActive(diff <= lost && !bothBare);
			}
		}
	}

	@Override
	public boolean CanUse() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		// Usable only while this skill's use count is 0.
		if (me == null || me.IsDead() || !IsMyFreePlay() || me.GetCharacterSkillUseCount(m_id) > 0) {
			return false;
		}
		// Every check refreshes the offered seats.
		updateHeads();
		return true;
	}

	@Override
	public int GetMinTargetCount() {
		return 2;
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
