package com.bf.sgs;

import android.graphics.Point;
import android.view.MotionEvent;

import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.ui.InstructButton;
import com.bf.sgs.ui.InstructTeam;
import com.bf.sgs.xml.SpellDatParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import library.opengles.ImageInfo;
import library.opengles.JavaFont;

/**
 * One seat at the table: its characters, hand, equipment, judge zone, card libraries, HP,
 * figure, states and the per-seat drawing state GameTable reads every frame.
 */
public class Player {

	/** Outcome of a point fight (pin dian) a skill started. */
	public enum FightPoints_Result {
		FIGHT_NONE, FIGHT_SUCCESS, FIGHT_FAIL
	}

	/** A delayed card waiting in the judge zone, with the spell it takes effect as. */
	public static class JudgeCard {
		public PlayCard pJudgeCard;
		public int spellId;

		public JudgeCard(PlayCard card, int spellId) {
			this.pJudgeCard = card;
			this.spellId = spellId;
		}

		public PlayCard getCard() {
			return pJudgeCard;
		}

		public int GetSpellId() {
			return spellId;
		}
	}

	/**
	 * A server-kept state on the player (chained, acted, colour limits...). result is the
	 * state's value, often a seat; sha marks states that change whom a Sha may target.
	 */
	public static class State {
		public int type;
		public boolean open;
		public int result;
		public boolean sha;

		public State(int type) {
			this.type = type;
		}
	}

	/** State 109: the distance to the seat in result counts as 1. */
	public static class State_FenXun extends State {
		public State_FenXun() {
			super(STATE_FENXUN);
		}

		public int getFenXunSeat() {
			return result;
		}
	}

	public static final int STATE_ACTED = 3;
	public static final int STATE_CHAINED = 4;
	public static final int STATE_FENXUN = 109;

	/** Spell of the seven-stars library that the wind and fog skills pick from. */
	public static final int SPELL_QIXING = 307;

	public int m_seatId = -1;

	// characters: one, or two in the country-war mode
	CharacterCard[] m_chars = new CharacterCard[2];

	public Vector<PlayCard> m_handCardList = new Vector<PlayCard>();
	/** Hand size of other seats, whose cards are not known. */
	public int m_handCardCount;
	public Vector<PlayCard> m_equipCardList = new Vector<PlayCard>();
	public Vector<JudgeCard> m_needJudgeCardList = new Vector<JudgeCard>();
	/** Cards kept on the character by a skill, by spell id. */
	LinkedHashMap<Integer, CardLibNode> mCardLibs = new LinkedHashMap<Integer, CardLibNode>();

	public int m_curHp;
	int m_maxHp;
	public int m_figure;
	public boolean m_isDead;
	public boolean m_isActive = true;
	public boolean m_isSel;
	public boolean m_isCanUse = true;
	public boolean m_isChange;
	public boolean m_isLieGong;
	public boolean m_isTurnOver;
	public boolean askTao;
	/** Phase of this seat's own turn, STATE_* of GameTable. */
	public int m_gameState;
	/** Seat flag shown on the head: 2 trusteeship, 3 offline... */
	public int m_isState;
	/** 4 marks the target of the current action, 5 its source. */
	public int m_ViewId;
	public int m_disPlaySeat;
	public int m_restCnt;
	public boolean m_flagState;
	public int m_statecol = 50;

	ArrayList<State> mStates = new ArrayList<State>();
	HashMap<Integer, Integer> mSkillUseCount = new HashMap<Integer, Integer>();

	// turn timer
	public boolean m_timeFlag;
	public int time;
	public long timeStartCountingDown;
	public float timeframeOther;
	public int timeSpd4;
	public int YGBHMaxTime = 1;
	public int YGBHRestTime;
	public boolean bYGBHShow;
	public boolean bYGBHFirstSet;

	// country war
	public boolean bFaceUped;
	public boolean bBlocked;
	boolean[] mGzCntyExcl = new boolean[4];

	// marks and counters drawn on the head
	public int nightmare;
	public int mRage;
	public boolean mbKuangfeng;
	public boolean mbDaWu;
	public boolean mUsedWakeSkill;
	public int mYeYan;
	/** Sha played in the current turn. */
	public int mShaUsed;
	public boolean isDuanChang;
	public int mDuanChangIdx;
	public int mFakeSpellId;
	public int mFakeWarriorId;
	public int beingTouchedFrm = 60;
	public int quickFrame;

	// point fights
	public int mXZ_FP_object = -1;
	public FightPoints_Result mXZ_FP_result = FightPoints_Result.FIGHT_NONE;
	public FightPoints_Result mQS_FP_result = FightPoints_Result.FIGHT_NONE;

	// animations
	public boolean isInAnimDeadShowFig;
	public AnimParticle ptlDeadShowFig = new AnimParticle();
	public boolean isInChangeAnimWeap;
	public boolean isInChangeAnimAmor;
	public boolean isInChangeAnimDef;
	public boolean isInChangeAnimAtt;
	PlayCard mChangeEquip;
	int mChangeEquipFrm;
	int mSkillAnimSpell;
	int mSkillAnimFrm;
	boolean bTSBlink;
	int mTSBlinkFrm;
	int mHeadX, mHeadY, mHeadW;

	public InstructButton m_instructElemt = new InstructButton();
	public InstructTeam m_instructTeam = new InstructTeam();

	/** Figure this player guessed for the seat (0 none), changed by dragging its equip area. */
	int mGuessFig;
	float mTouchDownY = -1;

	ArrayList<String> mAchvs = new ArrayList<String>();
	long mAchvStart;
	String mChatText;
	int mChatX, mChatY;
	long mChatStart;

	static final int CHANGE_EQUIP_FRMS = 12;
	static final int SKILL_ANIM_FRMS = 30;
	static final long ACHV_SHOW_MS = 3000;
	static final long CHAT_SHOW_MS = 4000;

	public Player() {
	}

	// ------------------------------------------------------------------ seat and characters

	public int GetSeatID() {
		return m_seatId;
	}

	public boolean IsDead() {
		return m_isDead;
	}

	/** A seat in play: it has a character and is alive. */
	public boolean IsRealPlayer() {
		return !m_isDead && getCharacterCnt() > 0;
	}

	public CharacterCard GetCharacterCard() {
		// Falls back to the second slot when the first is empty.
		return m_chars[0] != null ? m_chars[0] : m_chars[1];
	}

	public void SetCharacterCard(CharacterCard card) {
		m_chars[0] = card;
		// HP is filled only while no max HP is set, so later character changes keep the current
		// HP.
		if (card != null && m_maxHp <= 0) {
			m_maxHp = card.getMaxHp();
			m_curHp = m_maxHp;
		}
	}

	public void SetCharacterCard(int idx, CharacterCard card) {
		if (idx < 0 || idx >= m_chars.length) {
			return;
		}
		m_chars[idx] = card;
	}

	public CharacterCard getCharacter(int idx) {
		if (idx < 0 || idx >= m_chars.length) {
			return null;
		}
		return m_chars[idx];
	}

	/** Number of character slots in use: 0, 1, or 2 once the second slot is filled. */
	public int getCharacterCnt() {
		// Returns 2 whenever slot 1 is filled, even if slot 0 is empty, so loops up to this count
		// must still null-check each slot.
		if (m_chars[1] != null) {
			return 2;
		}
		return m_chars[0] != null ? 1 : 0;
	}

	public boolean getChrShowState(int idx) {
		CharacterCard c = getCharacter(idx);
		return c != null && c.GetCardId() > 0 && c.isShown();
	}

	/** Whether any of the characters is shown face up. */
	public boolean isShow() {
		for (int i = 0; i < getCharacterCnt(); i++) {
			if (getChrShowState(i)) {
				return true;
			}
		}
		return false;
	}

	/** Names of the characters others can see (all of them for the local seat), joined by "/". */
	public String GetCharacterName() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getCharacterCnt(); i++) {
			CharacterCard c = m_chars[i];
			if (c == null || c.GetCardId() <= 0) {
				continue;
			}
			// Hidden characters are named only to their own seat.
			if (!c.isShown() && m_seatId != GameTable.GetMySeatId()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('/');
			}
			sb.append(c.getName());
		}
		return sb.toString();
	}

	public int GetCharacterGender() {
		CharacterCard c = GetCharacterCard();
		return c == null ? 0 : c.getGender();
	}

	/** Country of the first shown character; 0 while none is shown. */
	public int GetCharacterCountry() {
		for (int i = 0; i < getCharacterCnt(); i++) {
			CharacterCard c = m_chars[i];
			if (c != null && c.GetCardId() > 0 && c.isShown()) {
				return c.getCountry();
			}
		}
		return 0;
	}

	/** The spell with this id on any of the characters, or null. */
	public Spell GetCharacterSpell(int spellId) {
		// Scans both slots whatever getCharacterCnt says.
		for (int i = 0; i < m_chars.length; i++) {
			CharacterCard c = m_chars[i];
			if (c == null || c.m_spell == null) {
				continue;
			}
			for (Spell sp : c.m_spell) {
				if (sp != null && sp.GetSpellId() == spellId) {
					return sp;
				}
			}
		}
		return null;
	}

	/** Characters holding a limited skill; each gets one used/unused mark. */
	public int getLimitedSkillsCnt() {
		int cnt = 0;
		for (int i = 0; i < getCharacterCnt(); i++) {
			CharacterCard c = m_chars[i];
			if (c == null || c.m_spell == null) {
				continue;
			}
			for (Spell sp : c.m_spell) {
				if (sp != null && sp.isLimited()) {
					cnt++;
					// One mark per character, even when it holds several limited skills.
					break;
				}
			}
		}
		return cnt;
	}

	public int GetCharacterSkillUseCount(int spellId) {
		Integer n = mSkillUseCount.get(spellId);
		return n == null ? 0 : n;
	}

	public void addCharacterSkillUseCount(int spellId) {
		mSkillUseCount.put(spellId, GetCharacterSkillUseCount(spellId) + 1);
	}

	/** Skill use counts last one turn. */
	public void clearCharacterSkillUseCount() {
		mSkillUseCount.clear();
	}

	// ------------------------------------------------------------------ hp

	public int GetCurHp() {
		return m_curHp;
	}

	public int GetMaxHp() {
		// An explicitly set max HP wins over the character's own value.
		if (m_maxHp > 0) {
			return m_maxHp;
		}
		CharacterCard c = GetCharacterCard();
		return c == null ? 0 : c.getMaxHp();
	}

	public void SetMaxHp(int hp) {
		m_maxHp = hp;
	}

	// ------------------------------------------------------------------ hand

	public int GetHandCardCount() {
		// The local seat knows its hand exactly. For others, take the larger of the reported count
		// and the cards known here.
		if (m_seatId == GameTable.GetMySeatId() && this == GameTable.m_me) {
			return m_handCardList.size();
		}
		return Math.max(m_handCardCount, m_handCardList.size());
	}

	public Vector<PlayCard> GetHandCardList() {
		return m_handCardList;
	}

	public boolean HasHandCardByCardId(int cardId) {
		for (PlayCard c : m_handCardList) {
			if (c != null && c.GetCardId() == cardId) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ equipment

	public Vector<PlayCard> GetEquipCardList() {
		return m_equipCardList;
	}

	public int GetEquipCardCount() {
		return m_equipCardList.size();
	}

	/** The equipped card of a type (3 weapon, 4 armour, 5 -1 horse, 6 +1 horse), or null. */
	public PlayCard GetEquipCard(int type) {
		for (PlayCard c : m_equipCardList) {
			if (c != null && c.GetType() == type) {
				return c;
			}
		}
		return null;
	}

	/** Spell id of the equipped card of a type, 0 when the slot is empty. */
	public int GetEquipCardSpell(int type) {
		PlayCard c = GetEquipCard(type);
		return c == null ? 0 : c.GetSpellId();
	}

	public PlayCard GetWeaponCard() {
		return GetEquipCard(3);
	}

	/** Attack range of the weapon: 1 with no weapon. */
	public int GetWeaponAttRange() {
		PlayCard w = GetWeaponCard();
		if (w == null) {
			return 1;
		}
		switch (w.GetSpellId()) {
		case 23: // 诸葛连弩
			return 1;
		case 24: // 雌雄双股剑
		case 25: // 青釭剑
		case 87: // 古锭刀
		case 88: // 寒冰剑
			return 2;
		case 26: // 青龙偃月刀
		case 27: // 丈八蛇矛
		case 28: // 贯石斧
			return 3;
		case 29: // 方天画戟
		case 86: // 朱雀羽扇
			return 4;
		case 30: // 麒麟弓
			return 5;
		// Any weapon spell not listed counts as range 2.
		default:
			return 2;
		}
	}

	/** -1 with a -1 horse (type 5) equipped: it shortens this player's distances to others. */
	public int GetAttHorseRange() {
		return GetEquipCard(5) != null ? -1 : 0;
	}

	/** +1 with a +1 horse (type 6) equipped: it lengthens others' distance to this player. */
	public int GetDefHorseRange() {
		return GetEquipCard(6) != null ? 1 : 0;
	}

	public boolean IsEquipOn(int cardId) {
		for (PlayCard c : m_equipCardList) {
			if (c != null && c.GetCardId() == cardId) {
				return true;
			}
		}
		return false;
	}

	public boolean IsEquipOnBySpellId(int spellId) {
		for (PlayCard c : m_equipCardList) {
			if (c != null && c.GetSpellId() == spellId) {
				return true;
			}
		}
		return false;
	}

	/** Puts a card in the equipment zone, replacing the card of the same type. */
	public void addEquip(PlayCard card) {
		// Only one card per type is kept. card must not be null, because its type is read first.
		PlayCard old = GetEquipCard(card.GetType());
		if (old != null) {
			m_equipCardList.remove(old);
		}
		m_equipCardList.add(card);
		startChangeEquipAnim(card);
	}

	public boolean removeEquip(int cardId) {
		for (int i = 0; i < m_equipCardList.size(); i++) {
			if (m_equipCardList.elementAt(i).GetCardId() == cardId) {
				m_equipCardList.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ judge zone

	public Vector<JudgeCard> GetNeedJudgeCardList() {
		return m_needJudgeCardList;
	}

	public JudgeCard GetNeedJudgeCardBySpellId(int spellId) {
		for (JudgeCard j : m_needJudgeCardList) {
			if (j != null && j.spellId == spellId) {
				return j;
			}
		}
		return null;
	}

	/** Whether a delayed card of this spell hangs in the judge zone. */
	public boolean IsHangOn(int spellId) {
		return GetNeedJudgeCardBySpellId(spellId) != null;
	}

	public boolean removeJudgeCard(int cardId) {
		for (int i = 0; i < m_needJudgeCardList.size(); i++) {
			if (m_needJudgeCardList.elementAt(i).pJudgeCard.GetCardId() == cardId) {
				m_needJudgeCardList.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ card libraries

	/**
	 * Adds a card to a spell's library (for 化身 135 a warrior id); an id of 0 counts a card
	 * this seat may not see. The library's count (getCardNumOnlyShow) takes every card.
	 */
	public void addCardLibCard(int spellId, int cardId) {
		CardLibNode lib = mCardLibs.get(spellId);
		if (lib == null) {
			lib = new CardLibNode(spellId, null);
			mCardLibs.put(spellId, lib);
		}
		// Id 0 still adds to the count but not to the known ids. For example, adding 12, 0 and 0
		// leaves one known id and a count of 3.
		if (cardId > 0) {
			lib.addCardId(cardId);
		}
		lib.setCardNumOnlyShow(lib.getCardNumOnlyShow() + 1);
	}

	/** Removes one card (0: one not seen) from a library. */
	public boolean removeCardLibCard(int spellId, int cardId) {
		CardLibNode lib = mCardLibs.get(spellId);
		// Refuses when the count is already 0, so the count never goes below zero.
		if (lib == null || lib.getCardNumOnlyShow() <= 0) {
			return false;
		}
		lib.removeCardId(cardId);
		lib.setCardNumOnlyShow(lib.getCardNumOnlyShow() - 1);
		return true;
	}

	/** The library of a spell, or null while it has never held a card. */
	public CardLibNode getCardLibNode(int spellId) {
		return mCardLibs.get(spellId);
	}

	/** The known cards of the seven-stars library. */
	public Vector<PlayCard> getQiXingCards() {
		Vector<PlayCard> ret = new Vector<PlayCard>();
		CardLibNode lib = mCardLibs.get(SPELL_QIXING);
		int[] ids = lib == null ? null : lib.getCardArr();
		for (int i = 0; ids != null && i < ids.length; i++) {
			PlayCard c = GameTable.GetPlayCard(ids[i]);
			if (c != null) {
				ret.add(c);
			}
		}
		return ret;
	}

	/** Label and count of each non-empty library, two per row, from the top left of the box. */
	public void drawCardLibs(int x, int y) {
		// Remembered for onTouchCardLib; mLibX stays -1 until the first draw.
		mLibX = x;
		mLibY = y;
		int i = 0;
		for (CardLibNode lib : mCardLibs.values()) {
			if (lib.getCardNumOnlyShow() <= 0) {
				continue;
			}
			// Two columns half the box wide and rows a third of the box high. For example, the
			// fourth library (i = 3) goes to column 1, row 1.
			lib.draw(x + (i % 2) * (GameTable.sCardLibW / 2), y + (i / 2) * (GameTable.sCardLibH / 3));
			// At most six labels (three rows) fit in the box; further libraries are not drawn.
			if (++i >= 6) {
				break;
			}
		}
	}

	/**
	 * A tap on the library box of this seat opens the library panel with its non-empty
	 * libraries. The box is where drawCardLibs last drew it.
	 */
	public boolean onTouchCardLib(MotionEvent event, GameTable gt) {
		// Acts only on the release. A box that was never drawn (mLibX -1) takes no taps.
		if (event == null || event.getAction() != MotionEvent.ACTION_UP || mCardLibs.isEmpty()
				|| mLibX < 0 || gt.mUiCardLibPanel == null) {
			return false;
		}
		if (!GameTable.InsideRectangle(event.getX(), event.getY(), mLibX, mLibY, GameTable.sCardLibW,
				GameTable.sCardLibH)) {
			return false;
		}
		ArrayList<CardLibNode> libs = new ArrayList<CardLibNode>();
		for (CardLibNode lib : mCardLibs.values()) {
			if (lib.getCardNumOnlyShow() > 0) {
				libs.add(lib);
			}
		}
		if (libs.isEmpty()) {
			return false;
		}
		// Other spell panels are closed first so the library panel is the only one open.
		gt.closeAllSpellUIForCardLib();
		gt.mUiCardLibPanel.show(this, libs);
		return true;
	}

	int mLibX = -1, mLibY;

	// ------------------------------------------------------------------ states

	public State GetStateByType(int type, boolean onlyOpen) {
		for (State s : mStates) {
			if (s.type == type && (!onlyOpen || s.open)) {
				return s;
			}
		}
		return null;
	}

	/** Sets a state from the server; a new State_FenXun is made for type 109. */
	public State setPlayerState(int type, boolean open, int result, boolean sha) {
		// An existing state is updated in place, so each type has at most one State.
		State s = GetStateByType(type, false);
		if (s == null) {
			// Type 109 gets the subclass so callers can cast it and read getFenXunSeat.
			s = type == STATE_FENXUN ? new State_FenXun() : new State(type);
			mStates.add(s);
		}
		s.open = open;
		s.result = result;
		s.sha = sha;
		return s;
	}

	public boolean IsPlayerStateOpen(int type) {
		return GetStateByType(type, true) != null;
	}

	/** Whether the open state has a non-zero result. */
	public boolean IsPlayerStateReslut(int type) {
		State s = GetStateByType(type, true);
		return s != null && s.result != 0;
	}

	/** Result of the open state, -1 when it is not open. */
	public int getPlayStateResult(int type) {
		State s = GetStateByType(type, true);
		// A state that is open with result -1 looks the same as one that is not open.
		return s == null ? -1 : s.result;
	}

	/** Whether an open Sha-changing state names this seat (any seat for -1). */
	public boolean HasShaState(int seatId) {
		for (State s : mStates) {
			if (s.open && s.sha && (seatId == -1 || s.result == seatId)) {
				return true;
			}
		}
		return false;
	}

	public void SetPlayerActive(boolean active) {
		m_isActive = active;
	}

	// ------------------------------------------------------------------ timer

	/** Starts this seat's countdown of the given seconds. */
	public void setTime(int seconds) {
		time = seconds;
		// The countdown runs from the wall-clock start time, not from frames.
		timeStartCountingDown = System.currentTimeMillis();
		m_timeFlag = true;
	}

	public void clearTime() {
		m_timeFlag = false;
	}

	// ------------------------------------------------------------------ country war

	/** Whether this player marked country ci (0..3) as impossible for the seat. */
	public boolean getGzCountryExclusiveFlag(int ci) {
		return ci >= 0 && ci < mGzCntyExcl.length && mGzCntyExcl[ci];
	}

	// ------------------------------------------------------------------ figure guess

	/**
	 * Dragging down over the equipment area of another seat's head steps the guessed figure
	 * (none, loyal, rebel, traitor); in the country-war mode a tap on a quadrant of the figure
	 * mask toggles that country.
	 */
	public boolean onTouchFigure(MotionEvent event, GameTable gt, int x, int y) {
		// No guessing on the local seat or on a dead one.
		if (event == null || this == GameTable.m_me || m_isDead) {
			return false;
		}
		int headBgW = zym.getWidth(651);
		int headBgH = zym.getHeight(651);
		int areaH = zym.getHeight(1451) * 3;
		int ax = x + gt.headLeftMargin;
		// The drag area is the bottom areaH pixels of the head background.
		int ay = y + headBgH - areaH;
		float ex = event.getX(), ey = event.getY();
		boolean gz = MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 28;
		if (gz) {
			// Once a character is shown the country is known, so toggles are ignored.
			if (event.getAction() != MotionEvent.ACTION_UP || GetCharacterCountry() > 0) {
				return false;
			}
			int figW = zym.getWidth(470), figH = zym.getHeight(470);
			int fx = x, fy = y - zym.ToScaled(3.0F) + figH / 2;
			if (!GameTable.InsideRectangle(ex, ey, fx, fy, figW, figH)) {
				return false;
			}
			// Quadrant index: top left 0, top right 1, bottom left 2, bottom right 3.
			int ci = (ex < fx + figW / 2 ? 0 : 1) + (ey < fy + figH / 2 ? 0 : 2);
			mGzCntyExcl[ci] = !mGzCntyExcl[ci];
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (GameTable.InsideRectangle(ex, ey, ax, ay, headBgW, areaH)) {
				mTouchDownY = ey;
			} else {
				mTouchDownY = -1;
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (mTouchDownY < 0) {
				return false;
			}
			// Counts only if the finger moved down more than a third of the area and ended within
			// its width.
			boolean swiped = ey - mTouchDownY > areaH / 3 && ex >= ax && ex <= ax + headBgW;
			mTouchDownY = -1;
			if (!swiped) {
				return false;
			}
			// Steps 0 → 2 → 3 → 4 → 0; 1 is skipped.
			mGuessFig = mGuessFig >= 4 ? 0 : (mGuessFig == 0 ? 2 : mGuessFig + 1);
			// The config is written only on the first guess.
			if (!GameTable.bUsedGuessFig) {
				GameTable.bUsedGuessFig = true;
				ConfigAbout.WriteConfig("cfgGuessFig", "true");
			}
			return true;
		default:
			return false;
		}
	}

	/** The guessed figure over the equipment area, until the real one is known. */
	public void drawGuessFig(int x, int y) {
		// Drawn only for guesses 2 to 4, and only while m_figure is still 0.
		if (mGuessFig < 2 || mGuessFig > 4 || m_figure != 0) {
			return;
		}
		int img = 430 + mGuessFig - 2; // ID_figure2..4
		int headBgW = zym.getWidth(651);
		int headBgH = zym.getHeight(651);
		int areaH = zym.getHeight(1451) * 3;
		int hx = x + (headBgW - zym.getWidth(img)) / 2;
		int hy = y + headBgH - areaH + (areaH - zym.getHeight(img)) / 2;
		zym.drawImage(img, 200, hx, hy);
	}

	// ------------------------------------------------------------------ chain mark

	public void setTSBlink(boolean blink) {
		bTSBlink = blink;
	}

	/**
	 * The chain mark of a chained seat, blinking while a selected card would pass damage along
	 * the chain. Also records where the head is for the per-seat animations drawn after it.
	 */
	public void drawTSNew(int x, int y, int w) {
		// The head position is recorded before the early return, so the animations have it even
		// for unchained seats.
		mHeadX = x;
		mHeadY = y;
		mHeadW = w;
		if (!IsPlayerStateOpen(STATE_CHAINED) || m_isDead) {
			return;
		}
		int img = 1385; // ID_tiesuo
		if (bTSBlink) {
			// A 20-frame cycle: 10 frames plain, then 10 lit.
			mTSBlinkFrm = (mTSBlinkFrm + 1) % 20;
			if (mTSBlinkFrm >= 10) {
				img = 1386; // ID_tiesuo_light
			}
		}
		zym.drawImage(img, x + (w - zym.getWidth(img)) / 2, y);
	}

	// ------------------------------------------------------------------ equipment change

	void startChangeEquipAnim(PlayCard card) {
		// A new equip cancels the slot flag of an animation still running.
		if (mChangeEquip != null) {
			setChangeAnimFlag(mChangeEquip.GetType(), false);
		}
		mChangeEquip = card;
		mChangeEquipFrm = 0;
		setChangeAnimFlag(card.GetType(), true);
	}

	void setChangeAnimFlag(int type, boolean on) {
		switch (type) {
		case 3:
			isInChangeAnimWeap = on;
			break;
		case 4:
			isInChangeAnimAmor = on;
			break;
		case 5:
			isInChangeAnimAtt = on;
			break;
		case 6:
			isInChangeAnimDef = on;
			break;
		}
	}

	/** A newly equipped card fades into its slot; the slot is drawn normally again after. */
	public void drawChangeEquipAnim() {
		if (mChangeEquip == null) {
			return;
		}
		Point pos = GameTable.getEquipPos(m_seatId, mChangeEquip.GetType());
		int x = pos.x;
		int y = pos.y;
		// Alpha rises linearly with the frame. With 12 frames, frame 0 gives 21 and frame 11 gives
		// 255.
		int aph = 255 * (mChangeEquipFrm + 1) / CHANGE_EQUIP_FRMS;
		int img = GameTable.getEquipImg(mChangeEquip);
		if (img > 0) {
			zym.drawImage(img, aph, x, y);
		}
		if (++mChangeEquipFrm >= CHANGE_EQUIP_FRMS) {
			setChangeAnimFlag(mChangeEquip.GetType(), false);
			mChangeEquip = null;
		}
	}

	// ------------------------------------------------------------------ skill animation

	/** Starts the name animation of a skill this seat used. */
	public void startSkillAnim(int spellId) {
		mSkillAnimSpell = spellId;
		mSkillAnimFrm = 0;
	}

	static int skillImg(int spellId) {
		try {
			// The image id is read by reflection from the field name; for example, spell 135 looks
			// up ID_skills_0135. A missing field gives -1, which selects the frame fallback.
			Field f = ImageInfo.class.getField(String.format("ID_skills_%04d", spellId));
			return f.getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The used skill's name over the head: its own image when there is one, else its name on
	 * the skill frame; it rises and fades out over SKILL_ANIM_FRMS frames.
	 */
	public void skillAnimateNew() {
		if (mSkillAnimSpell <= 0) {
			return;
		}
		// Full alpha for the first half. After that it falls from 255; with 30 frames, frame 20
		// gives 170 and frame 29 gives 17.
		int aph = mSkillAnimFrm < SKILL_ANIM_FRMS / 2 ? 255
				: 255 * (SKILL_ANIM_FRMS - mSkillAnimFrm) / (SKILL_ANIM_FRMS / 2);
		// The name rises one scaled pixel per frame.
		int rise = zym.ToScaled(mSkillAnimFrm);
		int img = skillImg(mSkillAnimSpell);
		// drawTSNew got a y five +1-horse heights above the bottom of the head background
		int headTop = mHeadY + zym.getHeight(66) * 5 - zym.getHeight(651);
		int cy = headTop + zym.getHeight(651) / 2 - rise;
		if (img >= 0) {
			zym.drawImage(img, aph, mHeadX + (mHeadW - zym.getWidth(img)) / 2, cy - zym.getHeight(img) / 2);
		} else {
			Spell sp = SpellDatParser.getSpell(mSkillAnimSpell);
			int frm = 1315; // ID_skills_frm
			int fx = mHeadX + (mHeadW - zym.getWidth(frm)) / 2;
			int fy = cy - zym.getHeight(frm) / 2;
			zym.drawImage(frm, aph, fx, fy);
			if (sp != null && sp.GetName() != null) {
				String nm = sp.GetName();
				GameTable.drawStringScrRatio(nm, fx + (zym.getWidth(frm) - GameTable.getTextWidthScrRatio(nm)) / 2,
						fy + (zym.getHeight(frm) - GameTable.getFontHeightScrRatio()) / 2,
						(aph << 24) | 0xFFFF00);
			}
		}
		if (++mSkillAnimFrm >= SKILL_ANIM_FRMS) {
			mSkillAnimSpell = 0;
		}
	}

	// ------------------------------------------------------------------ achievements and chat

	public void addAchv(String name) {
		if (name == null) {
			return;
		}
		// The timer starts only when the queue was empty; later names wait their turn.
		if (mAchvs.isEmpty()) {
			mAchvStart = System.currentTimeMillis();
		}
		mAchvs.add(name);
	}

	public void showChat(int x, int y, String text) {
		mChatText = text;
		mChatX = x;
		mChatY = y;
		mChatStart = System.currentTimeMillis();
	}

	/**
	 * The per-frame overlay of the seat: the oldest pending achievement on its banner for a few
	 * seconds, then the next; and the last chat line in a box near the head.
	 */
	public void showAchv(JavaFont font, int x, int y) {
		long now = System.currentTimeMillis();
		if (!mAchvs.isEmpty()) {
			// Each achievement stays for ACHV_SHOW_MS, then the next one's timer starts from now.
			if (now - mAchvStart > ACHV_SHOW_MS) {
				mAchvs.remove(0);
				mAchvStart = now;
			}
			if (!mAchvs.isEmpty()) {
				String name = mAchvs.get(0);
				int bgW = zym.getWidth(25), bgH = zym.getHeight(25);
				zym.drawImage(25, x, y);
				GameTable.drawScaledString(font, name, x + (bgW - GameTable.getTextWidthScrRatio(font, name)) / 2,
						y + (bgH - GameTable.getFontHeightScrRatio(font)) / 2, MainActivity.scaled, 0xFFFFFF00);
			}
		}
		if (mChatText != null) {
			// The chat line is dropped CHAT_SHOW_MS after showChat.
			if (now - mChatStart > CHAT_SHOW_MS) {
				mChatText = null;
			} else {
				int pad = zym.ToScaled(4.0F);
				int w = GameTable.getTextWidthScrRatio(font, mChatText) + pad * 2;
				int h = GameTable.getFontHeightScrRatio(font) + pad * 2;
				zym.fillRect(null, 0xC0000000, mChatX, mChatY, w, h);
				GameTable.drawScaledString(font, mChatText, mChatX + pad, mChatY + pad, MainActivity.scaled, 0xFFFFFFFF);
			}
		}
	}

	/** Empties every zone, for a reconnect that resends them. */
	public void clearZones() {
		// States, HP and figure are left as they are; only the card zones are emptied.
		m_handCardList.clear();
		m_handCardCount = 0;
		m_equipCardList.clear();
		m_needJudgeCardList.clear();
		mCardLibs.clear();
	}
}
