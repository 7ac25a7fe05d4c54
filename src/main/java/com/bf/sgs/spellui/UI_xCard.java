package com.bf.sgs.spellui;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Spell;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.zym;

/**
 * A card lying in a judge zone: the card together with the delayed trick it stands for, whose
 * name is written across the lower part of the card.
 */
public class UI_xCard extends UI_Card
{
	String mSpellName;

	public UI_xCard(PlayCard card, int spellId)
	{
		super(card);
		Spell spell = SpellDatParser.getSpell(spellId);
		// When the spell id is unknown, no name is drawn.
		mSpellName = spell != null ? spell.GetName() : null;
	}

	@Override
	void drawFace(int dx, int dy)
	{
		super.drawFace(dx, dy);
		if (mSpellName != null && mSpellName.length() > 0)
		{
			int fh = GameTable.getFontHeight();
			int tw = GameTable.getTextWidth(mSpellName);
			// The strip is one font height tall, with one font height of card showing below it.
			int ty = dy + height - fh * 2;
			zym.fillRect(null, 0xAA000000, dx, ty, width, fh);
			GameTable.drawString(mSpellName, dx + (width - tw) / 2, ty, 0xFFFFFF00);
		}
	}
}
