package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 涉猎 (303): the five cards shown from the pile; the player takes at most one card of each
 * suit. Picking a second card of a suit drops the first; OK sends the picked ids.
 */
public class UI_SheLie extends UI_Spell
{
	static final int SPELL_ID = 303;

	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnOk;

	public UI_SheLie()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		layoutRows(5, 1, mBtnOk.height());
		placeButtons(mBtnOk, null);
	}

	public void setCards(short[] cardIds)
	{
		mCards = makeCards(cardIds);
		// At least five card widths.
		layoutRows(Math.max(5, mCards.size()), 1, mBtnOk.height());
		placeButtons(mBtnOk, null);
		arrangeCards(mCards, y + topPadding);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 372);
		drawCards(gl, mCards);
		if (isControling)
			mBtnOk.draw(gl);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing || !isControling || isCountdownOver())
			return;
		// The selection before the event, used to find the card just turned on.
		boolean[] was = selection(mCards);
		for (UI_Card uc : mCards)
			uc.onTouch(event);
		UI_Card picked = toggledOn(mCards, was);
		// The newest pick wins: earlier picks with the same GetColor are dropped.
		if (picked != null)
		{
			// one card a suit
			for (UI_Card uc : mCards)
				if (uc != picked && uc.isSelected && uc.mCard.GetColor() == picked.mCard.GetColor())
					uc.isSelected = false;
		}
		if (mBtnOk.onTouch(event))
		{
			// OK is the only way to close this dialog; there is no Cancel.
			sendSpellOpt(SPELL_ID, selectedIds(mCards));
			dismiss();
		}
	}
}
