package com.bf.sgs.spellui;

import com.bf.sgs.PlayCard;
import com.bf.sgs.Spell;
import com.bf.sgs.xml.SpellDatParser;

import java.util.Vector;

/**
 * A stand-in hand: while shown, GameTable lays these cards out (and lets them be picked) in
 * place of the real hand cards, and m_spell is the spell they are used for.
 */
public class UI_SpellHandCard
{
	public Spell m_spell;

	private Vector<PlayCard> mCards = new Vector<PlayCard>();
	private boolean mShow;

	public void setSpell(int spellId)
	{
		m_spell = SpellDatParser.getSpell(spellId);
	}

	/** Adds the cards not held yet, unselected. */
	public void addCard(Vector<PlayCard> cards)
	{
		if (cards == null)
			return;
		for (PlayCard c : cards)
		{
			// Null cards and cards already held are skipped.
			if (c != null && !mCards.contains(c))
			{
				// Cards arrive unpicked.
				c.m_isSel = false;
				mCards.add(c);
			}
		}
	}

	public Vector<PlayCard> getCard()
	{
		return mCards;
	}

	public void show()
	{
		mShow = true;
	}

	/** Hides the stand-in hand and lets its cards go. */
	public void misShow()
	{
		mShow = false;
		// These are the same PlayCard objects the caller passed in, so their selection is cleared
		// before the list lets them go.
		for (PlayCard c : mCards)
			c.m_isSel = false;
		mCards.clear();
	}

	public boolean isShow()
	{
		return mShow;
	}
}
