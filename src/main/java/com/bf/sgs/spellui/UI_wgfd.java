package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.ui.CardUi;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 五谷丰登 (6): the cards turned up for everyone, four to a row. In turn each player takes one;
 * a taken card is dimmed with the taker's name on it. When it is this player's turn
 * (setControling) a tap on a free card picks it, sent as GameTable.SendSelHandCard(6, id).
 */
public class UI_wgfd extends UI_Spell
{
	static final int SPELL_ID = 6;
	static final int K_PER_ROW = 4;

	GameTable mGame;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	ArrayList<String> mTakers = new ArrayList<String>();

	public UI_wgfd(GameTable game)
	{
		mGame = game;
		setPaddings(K_CARD_SPAN * 3, K_CARD_SPAN * 3, K_CARD_SPAN * 3, K_CARD_SPAN * 3, K_CARD_SPAN * 2);
		// Nobody may pick until setControling says it is this player's turn.
		isControling = false;
		layoutRows(K_PER_ROW, 2, 0);
	}

	/** Turns up the cards, none taken yet. */
	public void setCards(short[] cardIds)
	{
		mCards = makeCards(cardIds);
		mTakers.clear();
		// mTakers runs in step with mCards; null means the card is still free.
		for (int i = 0; i < mCards.size(); i++)
			mTakers.add(null);
		int rows = Math.max(1, (mCards.size() + K_PER_ROW - 1) / K_PER_ROW);
		// Always 4 cards wide, even when fewer cards are turned up.
		layoutRows(K_PER_ROW, rows, 0);
		arrangeGrid(mCards, K_PER_ROW, y + topPadding);
		// A new round starts with nobody allowed to pick.
		isControling = false;
		show();
	}

	/** Marks a card as taken by the player of the seat. */
	public void setCardTaken(int cardId, int seatId)
	{
		for (int i = 0; i < mCards.size(); i++)
		{
			UI_Card uc = mCards.get(i);
			if (uc.mCard != null && uc.mCard.GetCardId() == cardId)
			{
				Player p = GameTable.GetPlayer(seatId);
				// An unknown seat still marks the card as taken, with an empty name rather than
				// null.
				mTakers.set(i, p != null ? p.GetCharacterName() : "");
				// A taken card can no longer be picked.
				uc.isSelectable = false;
				uc.isSelected = false;
			}
		}
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 296);
		drawCards(gl, mCards);
		for (int i = 0; i < mCards.size(); i++)
		{
			String name = mTakers.get(i);
			if (name == null)
				continue;
			UI_Card uc = mCards.get(i);
			// The name is drawn two font heights above the card's bottom edge.
			GameTable.drawBorderString(name, uc.crtX + (uc.width - GameTable.getTextWidth(name)) / 2,
					uc.crtY + uc.height - GameTable.getFontHeight() * 2, 0xffede9cc, 0xff000000, 1.0f);
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		// Dragging works even for a player who is not picking. Cards laid out while isEventMove is
		// set jump straight to their new places.
		super.onTouch(event);
		if (isEventMove)
			arrangeGrid(mCards, K_PER_ROW, y + topPadding);
		if (!isShowing || !isControling || isCountdownOver())
			return;
		for (int i = 0; i < mCards.size(); i++)
		{
			UI_Card uc = mCards.get(i);
			uc.onTouch(event);
			if (uc.isSelected)
			{
				// The pick is cleared at once; the card shows as taken only when setCardTaken is
				// called.
				uc.isSelected = false;
				GameTable.SendSelHandCard((short) SPELL_ID, (short) uc.mCard.GetCardId());
				// one pick a turn
				isControling = false;
				return;
			}
		}
	}
}
