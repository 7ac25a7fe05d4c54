package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.xml.SpellDatParser;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * 武将卡牌库: the cards a skill keeps on a player (七星, 不屈, 田...), opened by a tap on the
 * player's library box. Look only: a tap outside closes it, and dragging the title moves it.
 */
public class CardLibPanel extends UI_Spell
{
	static final int K_PER_ROW = 7;

	int mSpellId;
	String mTitle;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();

	public CardLibPanel()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2 + GameTable.getFontHeight(), K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		layoutRows(5, 1, 0);
	}

	/** Opens the library of the skill spellId that the player p keeps. */
	public void show(Player p, int spellId, Vector<PlayCard> cards)
	{
		mSpellId = spellId;
		Spell sp = SpellDatParser.getSpell(spellId);
		mTitle = sp != null ? sp.GetName() : "";
		if (p != null && p.GetCharacterName() != null)
			mTitle = p.GetCharacterName() + (mTitle.length() > 0 ? "：" + mTitle : "");
		mCards.clear();
		if (cards != null)
			for (PlayCard c : cards)
			{
				UI_Card uc = new UI_Card(c);
				uc.isSelectable = false;
				mCards.add(uc);
			}
		int rows = Math.max(1, (mCards.size() + K_PER_ROW - 1) / K_PER_ROW);
		layoutRows(Math.min(Math.max(5, mCards.size()), K_PER_ROW), rows, 0);
		arrangeGrid(mCards, K_PER_ROW, y + topPadding);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawDialog(gl, x, y, width, height, false, 0);
		drawTitleText(mTitle);
		drawCards(gl, mCards);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		super.onTouch(event);
		if (isEventMove)
			arrangeGrid(mCards, K_PER_ROW, y + topPadding);
		if (isShowing && event.getAction() == MotionEvent.ACTION_UP
				&& !insideRect((int) event.getX(), (int) event.getY(), x, y, width, height))
			dismiss();
	}
}
