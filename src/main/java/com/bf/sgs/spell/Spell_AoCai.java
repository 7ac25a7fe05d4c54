/*
 * A response skill used off my own turn while player state 107 is open. It reacts to a
 * spell-effect action at the end of the action list whose triggering spell has type 0. If that
 * effect's spell id is 118, it needs one target within attack range; otherwise it needs none.
 * CastSpell echoes the trigger spell id in user_param[0].
 */
package com.bf.sgs.spell;

import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.xml.SpellDatParser;

public class Spell_AoCai extends Spell {

	public Spell_AoCai() {
		super(221);
		m_ImgId = 1319;
		setRule("选择一张对应的基本牌打出");
		m_check = false;
	}

	@Override
	public int GetUseCardCount() {
		return 0;
	}

	@Override
	public int GetMinTargetCount() {
		// One target is needed only when the last action is a kind-15 effect with spell id 118;
		// every other case needs none.
		if (GameTable.HasAction(GameTable.GetAction().size() - 1, 15, -1)) {
			Action_SpellEffect action = (Action_SpellEffect)GameTable.GetAction().lastElement();
			SpellDatParser.getSpell(action.getTriggerSpellId());
			if (action.GetSpellId() == 118) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public int GetMaxTargetCount() {
		return GetMinTargetCount();
	}

	@Override
	public boolean CanUse() {
		Player player = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (player == null || player.IsDead() || !player.IsPlayerStateOpen(107)) return false;
		if (GameTable.IsCurrentPlayer(player.GetSeatID())) return false;
		if (GameTable.GetAction() == null) return false;
		
		if (GameTable.HasAction(GameTable.GetAction().size() - 1, 15, -1)) {
			Action_SpellEffect action = (Action_SpellEffect)GameTable.GetAction().lastElement();
			Spell spell = SpellDatParser.getSpell(action.getTriggerSpellId());
			if (spell == null || spell.GetType() != 0) return false;
			if (action.GetSpellId() == 118) {
				m_check = true;
				// Every living other player is marked active only if they are in my attack range
				// as Spell_Sha.IsInAttRange reports it; my own seat and seats out of range go
				// inactive.
				for (int i = 0; i < 8; i++) {
					Player playerSha = GameTable.GetPlayer(i);
					if (playerSha != null && !playerSha.IsDead()) {
						playerSha.SetPlayerActive(i != GameTable.GetMySeatId() && Spell_Sha.IsInAttRange(GameTable.GetMySeatId(), i));
					}
				}
			} else {
				m_check = false;
			}
			return true;
		}
		
		return false;
	}

	@Override
	public boolean CastSpell() {
		if (GameTable.HasAction(GameTable.GetAction().size() - 1, 15, -1)) {
			Action_SpellEffect action = (Action_SpellEffect)GameTable.GetAction().lastElement();
			Spell spell = SpellDatParser.getSpell(action.getTriggerSpellId());
			if (spell == null || spell.GetType() != 0) return false;
			MsgUseSpell msg = new MsgUseSpell();
			msg.spellId = (short)m_id;
			msg.srcSeatId = GameTable.GetMySeatId();
			msg.useCardCount = 0;
			msg.destCount = 0;
			msg.initData();
			msg.user_param[0] = action.getTriggerSpellId();
			// initData runs again after destCount becomes 1 so that datas has a slot for the
			// target. The user_param value set above is kept, because only datas is reallocated.
			if (action.GetSpellId() == 118) {
				msg.destCount = 1;
				msg.initData();
				
				//目标
				msg.datas[0] = (short) GameTable.GetSelectPlayerSeatId(1);
			}
			GameTable.SendUseCharacterSpell(msg);
			return true;
		}
		return false;
	}

}
