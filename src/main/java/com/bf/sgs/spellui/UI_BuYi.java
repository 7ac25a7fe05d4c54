package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.ui.CardUi;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 补益: the hand of the dying player, face down; the player shows one of them. A tap sends the
 * place of the card in that hand, counted from 1.
 */
public class UI_BuYi extends UI_Spell
{
	int mSpellId;
	int mSeatId;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	String mTitle = "补益";

	public UI_BuYi()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2 + GameTable.getFontHeight(), K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		layoutRows(5, 1, 0);
	}

	/** handCnt face-down cards; 0 or less takes the count of the player's hand. */
	public void setCards(int spellId, int seatId, int handCnt)
	{
		mSpellId = spellId;
		mSeatId = seatId;
		Player p = GameTable.GetPlayer(seatId);
		// 0 or less takes the size of the player's hand.
		if (handCnt <= 0 && p != null)
			handCnt = p.GetHandCardCount();
		mCards.clear();
		for (int i = 0; i < handCnt; i++)
			mCards.add(new UI_Card(null));
		if (p != null)
			mTitle = "补益：" + p.GetCharacterName();
		// 5 to 7 cards wide; 2 cards still give 5.
		layoutRows(Math.min(Math.max(5, mCards.size()), 7), 1, 0);
		arrangeCards(mCards, y + topPadding);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, false, 0);
		drawTitleText(mTitle);
		drawCards(gl, mCards);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		// The base class handles dragging; the cards follow a move.
		super.onTouch(event);
		if (isEventMove)
			arrangeCards(mCards, y + topPadding);
		if (!isShowing || !isControling || isCountdownOver())
			return;
		for (int i = 0; i < mCards.size(); i++)
		{
			UI_Card uc = mCards.get(i);
			uc.onTouch(event);
			if (uc.isSelected)
			{
				// Sends the seat and the card's place from 1: the third card sends 3.
				sendSpellOpt(mSpellId, new short[] { (short) mSeatId, (short) (i + 1) });
				dismiss();
				// Only the first picked card is sent.
				return;
			}
		}
	}
}
