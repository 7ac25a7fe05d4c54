package com.bf.sgs;

import com.bf.sgs.action.Action_AskForCard;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.spellui.UI_YeYan;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A spell: the effect of a card (ids of the card data, e.g. 1 Sha, 2 Shan, 3 Tao) or a
 * character skill. The data (name, texts, category, target and card counts) comes from the
 * skill data file; this base class plays a spell by those numbers alone, and the Spell_*
 * classes override it where a spell has its own rules.
 */
public class Spell {
	public static final int TYPE_BASIC = 0;
	public static final int TYPE_TRICK = 1;
	public static final int TYPE_DELAY = 2;
	/** 3..6 are the equipment categories, as for cards. */
	public static final int TYPE_EQUIP_LAST = 6;
	/** A skill the player starts from the spell buttons. */
	public static final int TYPE_SKILL_ACTIVE = 7;
	/** A skill that only answers the server's questions or acts by itself. */
	public static final int TYPE_SKILL_PASSIVE = 8;

	public int m_id;
	public String m_name = "";
	/** Background image of the spell's button. */
	public int m_ImgId = 1319;
	/** Hint shown when a card of this spell is picked. */
	public String mOperation = "";
	/** Whether CanPlayAble checks the selected targets against the target counts. */
	public boolean m_check = true;
	protected String m_desc = "";
	protected String m_rule;
	protected int m_type = TYPE_SKILL_PASSIVE;
	protected int m_minTarget;
	protected int m_maxTarget;
	protected int m_useCardCount;
	protected boolean m_limited;

	public Spell(int id) {
		m_id = id;
	}

	public int GetSpellId() {
		return m_id;
	}

	public String GetName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name == null ? "" : name;
	}

	public String getDesc() {
		return m_desc;
	}

	public void setDesc(String desc) {
		m_desc = desc == null ? "" : desc;
	}

	/** The short usage rule shown while the spell is being used, or null. */
	public String getRule() {
		return m_rule;
	}

	public void setRule(String rule) {
		m_rule = rule;
	}

	public int GetType() {
		return m_type;
	}

	public void setType(int type) {
		m_type = type;
	}

	public void setTargetCount(int min, int max) {
		m_minTarget = min;
		m_maxTarget = max;
	}

	public void setUseCardCount(int cnt) {
		m_useCardCount = cnt;
	}

	/** A limited skill can be used once a game; the head shows whether it is spent. */
	public boolean isLimited() {
		return m_limited;
	}

	public void setLimited(boolean limited) {
		m_limited = limited;
	}

	/** Whether this is the effect of a card rather than a character skill. */
	public boolean isCardSpell() {
		// Categories 0..6 are card spells; 7 and 8 are character skills.
		return m_type >= TYPE_BASIC && m_type <= TYPE_EQUIP_LAST;
	}

	public int GetUseCardCount() {
		return m_useCardCount;
	}

	/** Cards taken from the shown spell card pile (m_hand) for one use. */
	public int GetUseSpellCnt() {
		// This is the same number as GetUseCardCount.
		return m_useCardCount;
	}

	public int GetMaxTargetCount() {
		return m_maxTarget;
	}

	public int GetMinTargetCount() {
		return m_minTarget;
	}

	/** The last queued action when it is a spell effect that asks the local seat, else null. */
	protected static Action_SpellEffect GetMyPendingEffect() {
		Vector<Action> act = GameTable.GetAction();
		if (act == null || act.isEmpty()) {
			return null;
		}
		// Only the last queued action is looked at. An effect further back in the queue never
		// counts as pending.
		if (!GameTable.HasAction(act.size() - 1, 15, -1) || !GameTable.AmITarget(act.size() - 1)) {
			return null;
		}
		return (Action_SpellEffect) act.lastElement();
	}

	/** Whether the local seat is asked for a card of the spell spellId. */
	public static boolean IsAskedFor(int spellId) {
		// This builds a bare Spell with only the id, so the base rules apply here and no Spell_*
		// override does.
		return new Spell(spellId).IsAskedFor();
	}

	/** Whether the pending effect asks the local seat for this spell. */
	protected boolean IsAskedFor() {
		Action_SpellEffect ac = GetMyPendingEffect();
		if (ac != null) {
			// a Shan answers any Sha-like effect
			if (m_id == 2 && GameTable.HasShaEffectAction(GameTable.GetAction().size() - 1)) {
				return true;
			}
			// A pending effect settles the answer. The dying and ask-for-card checks below are not
			// reached.
			for (int id : ac.getTriggerSpellIds()) {
				if (id == m_id) {
					return true;
				}
			}
			return false;
		}
		Vector<Action> act = GameTable.GetAction();
		if (act == null || act.isEmpty()) {
			return false;
		}
		Action last = act.lastElement();
		// a dying seat asks everyone for Tao
		if (last.GetType() == 10) {
			return m_id == 3;
		}
		// An ask-for-card counts only when the asked seat is the local one.
		if (last.GetType() == 13 && last.GetAskDestSeatId() == GameTable.GetMySeatId()) {
			return ((Action_AskForCard) last).GetAskSpellId() == m_id;
		}
		return false;
	}

	/** Whether it is the local seat's own play phase with nothing pending. */
	protected static boolean IsMyFreePlay() {
		Vector<Action> act = GameTable.GetAction();
		return GameTable.GetGameState() == GameTable.STATE_PLAY
				&& GameTable.IsCurrentPlayer(GameTable.GetMySeatId())
				&& (act == null || act.isEmpty());
	}

	/**
	 * Whether the local player may use this spell now; also marks the seats it may target.
	 * An asked-for spell is always usable; otherwise cards other than Shan and Wuxie, and
	 * active skills not yet used this turn, are usable in the own play phase (Tao only when
	 * hurt).
	 */
	public boolean CanUse() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (me == null || me.IsDead()) {
			return false;
		}
		boolean usable;
		// Being asked skips the free-play rules, so an asked Tao is usable even at full health.
		if (IsAskedFor()) {
			usable = true;
		} else if (!IsMyFreePlay()) {
			usable = false;
		} else if (isCardSpell()) {
			switch (m_id) {
			case 2:
			case 13:
				usable = false;
				break;
			case 3:
				usable = me.GetCurHp() < me.GetMaxHp();
				break;
			default:
				usable = true;
				break;
			}
		} else {
			// An active skill is usable only when it has not been used this turn (count 0). A
			// passive skill is never started from here.
			usable = m_type == TYPE_SKILL_ACTIVE && me.GetCharacterSkillUseCount(m_id) == 0;
		}
		// This marks targets as a side effect of CanUse. Seats 0..7 are walked, skipping the local
		// seat and seats that are not real players. The walk stops at the first refusal and leaves
		// the later seats as they were.
		if (usable && GetMaxTargetCount() > 0) {
			for (int i = 0; i < 8; i++) {
				Player p = GameTable.GetPlayer(i);
				if (p == null || !p.IsRealPlayer() || i == GameTable.GetMySeatId()) {
					continue;
				}
				if (!CheckSelAndSetUiPlayerActive(i)) {
					break;
				}
			}
		}
		return usable;
	}

	/**
	 * Whether a card may be given to this spell: a card spell takes the cards that carry it, a
	 * skill takes any card of the local hand or equipment.
	 */
	public boolean CanUseCard(PlayCard pCard) {
		if (pCard == null) {
			return false;
		}
		if (isCardSpell()) {
			return pCard.GetSpellId() == m_id;
		}
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		return me != null && (me.HasHandCardByCardId(pCard.GetCardId()) || me.IsEquipOn(pCard.GetCardId()));
	}

	/**
	 * Lights one seat as a target. Once the selection already holds the most targets, only the
	 * selected seats stay lit and false is returned: the choice is complete.
	 */
	protected boolean CheckSelAndSetUiPlayerActive(int seatId) {
		Player p = GameTable.GetPlayer(seatId);
		int max = GetMaxTargetCount();
		// A max of 0 sets no limit, and the seat is always lit.
		if (max > 0 && GameTable.GetSelectPlayerCount() >= max) {
			if (p != null) {
				// Once the selection is full, only already selected seats stay lit.
				p.SetPlayerActive(p.m_isSel);
			}
			return false;
		}
		if (p != null) {
			p.SetPlayerActive(true);
		}
		return true;
	}

	/** Whether the current selection is enough to play the spell. */
	public boolean CanPlayAble() {
		if (m_check) {
			int sel = GameTable.GetSelectPlayerCount();
			// When max is below min, min is the upper bound too. For example, min 1 with max 0
			// needs exactly one target.
			if (sel < GetMinTargetCount() || sel > Math.max(GetMaxTargetCount(), GetMinTargetCount())) {
				return false;
			}
		}
		if (isCardSpell()) {
			// A card spell needs exactly one selected hand card; selected equipment is not
			// counted.
			return GameTable.GetSelectHandCardCount() == 1;
		}
		int cards = GameTable.GetSelectHandCardCount() + GameTable.GetSelectEquipCardCount();
		// A skill needs exactly its card count of hand plus equipment cards. With a count of 0,
		// nothing may be selected.
		return cards == GetUseCardCount();
	}

	/**
	 * Sends the spell: a card spell plays the selected hand card at the selected seats; a skill
	 * goes out as a use-spell message with the selected seats and cards, naming the asking spell
	 * when it answers one.
	 */
	public boolean CastSpell() {
		Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (me == null || me.IsDead()) {
			return false;
		}
		// 业炎's flames handed out from its panel are its targets, one a flame; else the seats selected
		UI_YeYan yeYan = m_id == Def.SKILL_CHARACTER_YE_YAN ? MainActivity.mActivity.mGameTable.mUiYeYan : null;
		List<Integer> flames = yeYan != null ? yeYan.flameSeats() : new ArrayList<Integer>();
		// Flames from the panel replace the seat selection as the targets and their count.
		int selCount = flames.isEmpty() ? GameTable.GetSelectPlayerCount() : flames.size();
		// With m_check off, no minimum is enforced; the maximum is never checked here.
		if (m_check && selCount < GetMinTargetCount()) {
			return false;
		}
		if (isCardSpell()) {
			// Selections are numbered from 1.
			PlayCard card = GameTable.GetSelectedHandCard(1);
			if (card == null) {
				return false;
			}
			MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
			msg.srcSeatId = GameTable.GetMySeatId();
			msg.cardId = (short) card.GetCardId();
			msg.destCount = (byte) selCount;
			msg.initDestSeat(selCount);
			for (int i = 0; i < selCount; i++) {
				msg.destSeatId[i] = (byte) GameTable.GetSelectPlayerSeatId(i + 1);
			}
			GameTable.SendPlayCard(msg);
			return true;
		}
		// the cards picked from a pile lent as the hand for this spell (UI_SpellHandCard) go with it
		UI_SpellHandCard pile = MainActivity.mActivity.mGameTable.m_spellHandCard;
		// The pile counts only while it is shown and belongs to this very spell. Otherwise the
		// selected hand cards are sent.
		boolean fromPile = pile != null && pile.isShow() && pile.m_spell != null && pile.m_spell.m_id == m_id;
		int handCnt = fromPile ? GameTable.GetSelectSpellCardCount() : GameTable.GetSelectHandCardCount();
		int equipCnt = GameTable.GetSelectEquipCardCount();
		MsgUseSpell msg = new MsgUseSpell();
		msg.srcSeatId = GameTable.GetMySeatId();
		msg.spellId = (short) m_id;
		msg.destCount = (byte) selCount;
		msg.useCardCount = (byte) (handCnt + equipCnt);
		msg.initData();
		// The datas layout is the target seats, then the hand or pile cards, then the equipment
		// cards. destCount and useCardCount mark where each part ends.
		int k = 0;
		for (int i = 1; i <= selCount; i++) {
			msg.datas[k++] = (short) (flames.isEmpty() ? GameTable.GetSelectPlayerSeatId(i) : flames.get(i - 1));
		}
		for (int i = 1; i <= handCnt; i++) {
			msg.datas[k++] = (short) (fromPile ? GameTable.GetSelectedSpellCard(i) : GameTable.GetSelectedHandCard(i)).GetCardId();
		}
		for (int i = 1; i <= equipCnt; i++) {
			msg.datas[k++] = (short) GameTable.GetSelectEquipCard(i).GetCardId();
		}
		Action_SpellEffect ac = GetMyPendingEffect();
		// The asking spell is named only when this use answers a pending effect on the local seat.
		if (ac != null) {
			msg.user_param[0] = ac.getTriggerSpellId();
		}
		GameTable.SendUseCharacterSpell(msg);
		return true;
	}
}
