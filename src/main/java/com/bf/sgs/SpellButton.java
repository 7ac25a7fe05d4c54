package com.bf.sgs;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.spell.Spell_GuHuo;
import com.bf.sgs.spellui.UI_YeYan;

/**
 * The button of one of the local player's character skills, stacked beside the own head. A
 * usable skill is selected by a tap (state 1) and used with the confirm button; a second tap
 * drops it. In the country-war mode the skill of a hidden character that can't be used now is
 * marked for showing instead (pre-show), which the server confirms.
 */
public class SpellButton {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_SELECTED = 1;
	public static final int STATE_PRESSED = 2;

	static final int IMG_INVALID = 1318;
	static final int IMG_SELECTED = 1320;
	static final int IMG_PRESHOWABLE = 1321;
	static final int IMG_PRESHOWN_BG = 1322;
	static final int IMG_PRESHOWN = 1323;
	/** A press this soon after a selection re-applies it (OnClickUpSpellButton presses again). */
	static final long REPRESS_MS = 50;

	public Spell mSpell;
	GameTable mGame;
	int x, y;
	int height;
	int mState = STATE_NORMAL;
	boolean mVisible = true;
	boolean mValid;
	boolean mPressed;
	boolean mWasSelected;
	long mSelectTime;
	boolean mPreShown;
	boolean mPreShowPending;

	public SpellButton(Spell spell, GameTable game) {
		mSpell = spell;
		mGame = game;
		// The height is taken from the background image once; setHeight may change it later.
		height = zym.getHeight(bgImg());
	}

	int bgImg() {
		// Without a spell or with a non-positive image id, this falls back to the same default as
		// Spell.m_ImgId.
		return mSpell != null && mSpell.m_ImgId > 0 ? mSpell.m_ImgId : 1319;
	}

	public int getWidth() {
		return zym.getWidth(bgImg());
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int h) {
		height = h;
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mState = state;
	}

	public boolean isSelected() {
		return mState == STATE_SELECTED;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
		// Hiding the button drops any selection or press.
		if (!visible && mState != STATE_NORMAL) {
			mState = STATE_NORMAL;
		}
	}

	/** Re-reads whether the skill can be used now; a selected button stays selected. */
	public void setLight() {
		// The state is not touched, so a selected button stays selected even if the skill turns
		// unusable.
		mValid = mVisible && mSpell != null && mSpell.CanUse();
	}

	/** The local character holding this skill, or null. */
	CharacterCard getOwner() {
		Player me = GameTable.m_me;
		if (me == null || mSpell == null) {
			return null;
		}
		for (int i = 0; i < me.getCharacterCnt(); i++) {
			CharacterCard c = me.getCharacter(i);
			if (c != null && c.mSpellIds != null) {
				for (int id : c.mSpellIds) {
					if (id == mSpell.GetSpellId()) {
						return c;
					}
				}
			}
		}
		return null;
	}

	boolean isOwnerHidden() {
		CharacterCard c = getOwner();
		// A character counts as hidden only in mode model 28.
		return c != null && !c.isShown() && MainActivity.m_CurrentInModeInfo != null
				&& MainActivity.m_CurrentInModeInfo.getModel() == 28;
	}

	boolean isHit(int fx, int fy) {
		return mVisible && GameTable.InsideRectangle(fx, fy, x, y, getWidth(), height);
	}

	public void doActionDown(int fx, int fy) {
		if (!isHit(fx, fy)) {
			mPressed = false;
			return;
		}
		mPressed = true;
		// A press within REPRESS_MS of select() is not taken as a second tap. For example, if
		// select() ran at t and the press comes at t + 30, mWasSelected is false, and the release
		// selects again instead of dropping.
		boolean repress = mState == STATE_SELECTED && System.currentTimeMillis() - mSelectTime < REPRESS_MS;
		mWasSelected = mState == STATE_SELECTED && !repress;
		// A press on an unusable, unselected skill leaves the state as is. The release then takes
		// the pre-show branch.
		if (mValid || mState == STATE_SELECTED) {
			mState = STATE_PRESSED;
		}
	}

	/**
	 * Ends a press on the button: selects or drops the skill and returns true; a press on an
	 * unusable skill of a hidden character toggles its pre-show and returns false.
	 */
	public boolean doActionUp(int fx, int fy) {
		if (!mPressed) {
			return false;
		}
		mPressed = false;
		if (!isHit(fx, fy)) {
			if (mState == STATE_PRESSED) {
				// A release off the button restores the state from before the press.
				mState = mWasSelected ? STATE_SELECTED : STATE_NORMAL;
			}
			return false;
		}
		if (mState != STATE_PRESSED) {
			if (isOwnerHidden()) {
				CharacterCard owner = getOwner();
				// getOwner is non-null here, since isOwnerHidden found it. The wanted state is
				// kept in mPreShowPending; mPreShown changes only on the server's answer.
				mPreShowPending = !mPreShown;
				GameTable.sendPreShowCharSpell(owner.GetCardId(), mSpell.GetSpellId(), mPreShown);
			}
			return false;
		}
		if (mWasSelected) {
			unselect();
		} else {
			select();
		}
		return true;
	}

	void select() {
		mState = STATE_SELECTED;
		mSelectTime = System.currentTimeMillis();
		String rule = mSpell.getRule();
		mGame.szmsg = rule == null ? "" : rule;
		mGame.m_flagText = rule != null;
		mGame.setCardLight();
		// All seats are dimmed first, and then CanUse lights the seats this spell may target.
		// Swapping the two would undo the marking.
		mGame.SetAllPlayerActive(false);
		mSpell.CanUse();
		mGame.disCardCount = mSpell.GetUseCardCount();
		if (mSpell.GetSpellId() == 81 && GameTable.m_guHuo != null) {
			Spell_GuHuo.setChoices(GameTable.m_guHuo);
			GameTable.m_guHuo.showView(true);
		}
		// 业炎: its flames are handed out from the panel when the hand holds all four suits
		if (mSpell.GetSpellId() == 306) {
			// A new panel is made on every selection, even when it is not shown.
			mGame.mUiYeYan = new UI_YeYan();
			if (UI_YeYan.has4ColorsForHandCards()) {
				mGame.mUiYeYan.show();
			}
		}
		mGame.checkShowDis();
		mGame.IsConfirmPlayActive();
	}

	void unselect() {
		mState = STATE_NORMAL;
		mGame.m_flagText = false;
		if (mSpell.GetSpellId() == 81 && GameTable.m_guHuo != null) {
			GameTable.m_guHuo.showView(false);
		}
		if (mSpell.GetSpellId() == 306 && mGame.mUiYeYan != null) {
			mGame.mUiYeYan.dismiss();
		}
		mGame.SetAllPlayerActive(true);
		mGame.setCardLight();
		mGame.checkShowDis();
		mGame.IsConfirmPlayActive();
	}

	/** The server's answer to a pre-show request: 0 done, 1 failed, 2 cancelled. */
	public void dealPreShowRep(int result, int spellId) {
		if (mSpell == null || mSpell.GetSpellId() != spellId) {
			return;
		}
		// Pre-show becomes on only for a successful request to show. A failure, a cancel, or a
		// successful request to hide leaves it off.
		mPreShown = result == 0 && mPreShowPending;
	}

	public void draw() {
		if (!mVisible || mSpell == null) {
			return;
		}
		int img = bgImg();
		// A pressed button is drawn like a selected one.
		if (mState == STATE_SELECTED || mState == STATE_PRESSED) {
			img = IMG_SELECTED;
		} else if (!mValid) {
			img = IMG_INVALID;
		}
		int w = getWidth();
		zym.drawSpcImage(img, x, y, w, height);
		if (isOwnerHidden()) {
			if (mPreShown) {
				zym.drawSpcImage(IMG_PRESHOWN_BG, x, y, w, height);
				zym.drawSpcImage(IMG_PRESHOWN, x, y, w, height);
			} else {
				zym.drawSpcImage(IMG_PRESHOWABLE, x, y, w, height);
			}
		}
		String name = mSpell.GetName();
		// The name is white when usable or pressed, grey when unusable and idle, and yellow when
		// selected.
		int clr = mValid || mState != STATE_NORMAL ? 0xFFFFFFFF : 0xFF808080;
		if (mState == STATE_SELECTED) {
			clr = 0xFFFFFF00;
		}
		int tw = GameTable.getTextWidthScrRatio(GameTable.sSkillFont, name);
		int th = GameTable.getFontHeightScrRatio(GameTable.sSkillFont);
		GameTable.drawScaledString(GameTable.sSkillFont, name, x + (w - tw) / 2, y + (height - th) / 2,
				MainActivity.scaled, clr);
	}
}
