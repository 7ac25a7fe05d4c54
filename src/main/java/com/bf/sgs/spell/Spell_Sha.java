package com.bf.sgs.spell;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;
import com.bf.sgs.msg.MsgGameUsePlayCard;

/**
 * 杀: in the own play phase, once a turn (no limit with the crossbow, 23), at one seat in attack
 * range (up to three with the halberd, 29, when it is the last hand card); or played when an
 * effect asks for it.
 */
public class Spell_Sha extends Spell {
	public Spell_Sha(int id) {
		super(id);
		m_name = "杀";
		m_type = TYPE_BASIC;
		setRule("选择攻击范围内的一名角色");
	}

	/** Whether seat to is a living other seat within seat from's attack range. */
	public static boolean IsInAttRange(int from, int to) {
		if (from == to) {
			return false;
		}
		Player src = GameTable.GetPlayer(from);
		Player dst = GameTable.GetPlayer(to);
		// Only the target must be a real player.
		if (src == null || dst == null || !dst.IsRealPlayer()) {
			return false;
		}
		// For example, distance 2 with weapon range 1 is out of range.
		return GameTable.GetDistance(from, to) <= src.GetWeaponAttRange();
	}

	static boolean IsShaLeft(Player me) {
		// The crossbow (23) lifts the limit of one Sha a turn.
		return me.IsEquipOnBySpellId(23) || me.mShaUsed < 1;
	}

	@Override
	public boolean CanUse() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (me == null || me.IsDead()) {
			return false;
		}
		// When asked for, no range or turn limit applies.
		if (IsAskedFor()) {
			return true;
		}
		if (!IsMyFreePlay() || !IsShaLeft(me)) {
			return false;
		}
		boolean found = false;
		for (int i = 0; i < 8; i++) {
			Player p = GameTable.GetPlayer(i);
			if (p == null || i == GameTable.GetMySeatId() || !p.IsRealPlayer()) {
				continue;
			}
			boolean inRange = IsInAttRange(GameTable.GetMySeatId(), i);
			p.SetPlayerActive(inRange);
			// Usable only if some seat is in range.
			found |= inRange;
		}
		return found;
	}

	@Override
	public boolean CanUseCard(PlayCard pCard) {
		// Goes through CanUse, which also refreshes the offered seats.
		return pCard != null && CanUse();
	}

	@Override
	public int GetMinTargetCount() {
		// Answering an effect takes no target.
		return IsMyFreePlay() ? 1 : 0;
	}

	@Override
	public int GetMaxTargetCount() {
		if (!IsMyFreePlay()) {
			return 0;
		}
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		// The halberd (29) allows three targets when this is the last hand card.
		if (me != null && me.IsEquipOnBySpellId(29) && me.GetHandCardCount() == 1) {
			return 3;
		}
		return 1;
	}

	@Override
	public boolean CanPlayAble() {
		int sel = GameTable.GetSelectPlayerCount();
		return GameTable.GetSelectHandCardCount() == 1 && sel >= GetMinTargetCount() && sel <= GetMaxTargetCount();
	}

	@Override
	public boolean CastSpell() {
		PlayCard card = GameTable.GetSelectedHandCard(1);
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (card == null || me == null || me.IsDead()) {
			return false;
		}
		int sel = GameTable.GetSelectPlayerCount();
		// Only the minimum is checked here; CanPlayAble also checks the maximum.
		if (sel < GetMinTargetCount()) {
			return false;
		}
		MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
		msg.srcSeatId = GameTable.GetMySeatId();
		msg.cardId = (short) card.GetCardId();
		msg.destCount = (byte) sel;
		msg.initDestSeat(sel);
		for (int i = 0; i < sel; i++) {
			// Selections count from 1.
			msg.destSeatId[i] = (byte) GameTable.GetSelectPlayerSeatId(i + 1);
		}
		GameTable.SendPlayCard(msg);
		return true;
	}
}
