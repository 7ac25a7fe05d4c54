package com.bf.sgs.spell;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.spellui.UI_GuHuo;
import com.bf.sgs.xml.SpellDatParser;

/**
 * 蛊惑: play one hand card face down as the basic or trick card chosen in UI_GuHuo; the targets
 * are those of the chosen card.
 */
public class Spell_GuHuo extends Spell {
	public Spell_GuHuo(int id) {
		super(id);
		m_type = TYPE_SKILL_ACTIVE;
		setRule("选择一张手牌当做所选的牌使用");
	}

	/** The cards the panel offers. */
	static final int[] CHOICES = { 1, 2, 3, 82, 12, 7, 4, 5, 6, 8, 9, 10, 13, 14, 83, 85 };

	/**
	 * Readies the panel as it opens: an earlier choice is dropped; in the own play phase every
	 * card but Shan and Wuxie (and Tao at full HP) can be chosen, else only the ones asked for.
	 */
	public static void setChoices(UI_GuHuo ui) {
		// Outside the own play phase only the cards asked for are offered.
		if (!IsMyFreePlay()) {
			ui.setAllUnAvailId();
			for (int id : CHOICES) {
				if (IsAskedFor(id)) {
					ui.setAvailableId(id);
				}
			}
			return;
		}
		ui.setAllAvailId();
		// 2 and 13 are never chosen in the own play phase.
		ui.setUnAvailId(2);
		ui.setUnAvailId(13);
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		// 3 is off at full HP.
		if (me != null && me.GetCurHp() >= me.GetMaxHp()) {
			ui.setUnAvailId(3);
		}
	}

	/**
	 * The spell of the card chosen in the panel while the skill is selected, or null: the choice
	 * the panel keeps from an earlier use doesn't decide whether the button can be pressed.
	 */
	static Spell GetChosenSpell() {
		// The panel's choice counts only while this skill's button, 81, is selected.
		if (GameTable.m_guHuo == null || !GameTable.isSpellBtnSelected(81)) {
			return null;
		}
		int id = GameTable.m_guHuo.getSelSpellId();
		// An id of 0 or less means no card was picked.
		return id > 0 ? SpellDatParser.getSpell(id) : null;
	}

	/**
	 * Usable with a hand card in the own play phase, or when asked for the chosen card; the
	 * chosen card decides which seats are offered.
	 */
	@Override
	public boolean CanUse() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (me == null || me.IsDead() || me.GetHandCardCount() <= 0) {
			return false;
		}
		Spell chosen = GetChosenSpell();
		if (chosen == null) {
			// Before a card is chosen: usable in the own play phase or while an effect waits on
			// this seat.
			return IsMyFreePlay() || GetMyPendingEffect() != null;
		}
		// Clears every seat, so only the seats the chosen card's CanUse turns on are offered.
		for (int i = 0; i < 8; i++) {
			Player p = GameTable.GetPlayer(i);
			if (p != null) {
				p.SetPlayerActive(false);
			}
		}
		return chosen.CanUse();
	}

	@Override
	public boolean CanUseCard(PlayCard pCard) {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		// Only a card in the own hand can be played face down.
		return pCard != null && me != null && me.HasHandCardByCardId(pCard.GetCardId());
	}

	@Override
	public int GetMinTargetCount() {
		Spell chosen = GetChosenSpell();
		return chosen == null ? 0 : chosen.GetMinTargetCount();
	}

	@Override
	public int GetMaxTargetCount() {
		Spell chosen = GetChosenSpell();
		return chosen == null ? 0 : chosen.GetMaxTargetCount();
	}

	@Override
	public int GetUseCardCount() {
		return 1;
	}

	@Override
	public boolean CanPlayAble() {
		if (GetChosenSpell() == null || GameTable.GetSelectHandCardCount() != 1) {
			return false;
		}
		int sel = GameTable.GetSelectPlayerCount();
		// The top is at least the minimum, so a chosen card whose maximum is below its minimum
		// still takes exactly the minimum.
		return sel >= GetMinTargetCount() && sel <= Math.max(GetMinTargetCount(), GetMaxTargetCount());
	}

	/**
	 * Sends spell 81 with the chosen card's spell and variant in the two parameters, the
	 * targets, then the face-down card.
	 */
	@Override
	public boolean CastSpell() {
		Spell chosen = GetChosenSpell();
		// Hand selections count from 1.
		PlayCard card = GameTable.GetSelectedHandCard(1);
		if (chosen == null || card == null) {
			return false;
		}
		int sel = GameTable.GetSelectPlayerCount();
		MsgUseSpell msg = new MsgUseSpell();
		msg.srcSeatId = GameTable.GetMySeatId();
		msg.spellId = (short) m_id;
		msg.destCount = (byte) sel;
		msg.useCardCount = 1;
		msg.initData();
		for (int i = 0; i < sel; i++) {
			msg.datas[i] = (short) GameTable.GetSelectPlayerSeatId(i + 1);
		}
		// The card follows the targets, at index sel.
		msg.datas[sel] = (short) card.GetCardId();
		msg.user_param[0] = chosen.GetSpellId();
		// The variant picked in the panel.
		msg.user_param[1] = GameTable.m_guHuo.getSelSpellATT();
		GameTable.SendUseCharacterSpell(msg);
		return true;
	}
}
