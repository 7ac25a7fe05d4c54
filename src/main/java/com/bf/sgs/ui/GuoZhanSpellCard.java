package com.bf.sgs.ui;

import android.view.MotionEvent;

import com.bf.sgs.PlayCard;
import com.bf.sgs.spellui.UI_Spell;

/**
 * 国战卡牌: the cards a national-war skill offers, in a SpellCard dialog. A tap on a card picks
 * it (its id is sent for the skill); the button closes the dialog without a pick (0 is sent).
 */
public class GuoZhanSpellCard extends SpellCard
{
	int mSpellId;

	public GuoZhanSpellCard(int spellId, int titleImg)
	{
		super(titleImg);
		mSpellId = spellId;
	}

	public void show()
	{
		initPos();
		m_isVis = true;
	}

	/** Handles the touch while shown and says whether it was taken. */
	@Override
	public boolean OnTouch(MotionEvent event)
	{
		if (!m_isVis)
			return false;
		if (!super.OnTouch(event))
			return false;
		if (!m_isVis)
		{
			// the button closed it
			UI_Spell.sendSpellOpt(mSpellId, new short[] { 0 });
			return true;
		}
		PlayCard c = GetSelectedHandCard(1);
		if (c != null)
		{
			c.m_isSel = false;
			m_isVis = false;
			UI_Spell.sendSpellOpt(mSpellId, new short[] { (short) c.GetCardId() });
		}
		return true;
	}
}
