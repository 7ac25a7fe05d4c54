/*
 * Lays out the card ids given to setCards in one row and lets the player toggle any number of
 * them. OK sends the picked ids and Cancel sends null, each for the spell id from setCards, and
 * then the dialog closes.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 落英: the club cards of others that went to the discard pile; the player takes any of them.
 * OK sends the picked ids, Cancel sends none.
 */
public class UI_LuoYing extends UI_Spell
{
	int mSpellId;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnOk;
	cImgButton mBtnCancel;

	public UI_LuoYing()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
		layoutRows(5, 1, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
	}

	public void setCards(int spellId, short[] cardIds)
	{
		mSpellId = spellId;
		mCards = makeCards(cardIds);
		// The row is five to seven slots wide: 3 cards give 5, 6 give 6, 9 give 7.
		layoutRows(Math.min(Math.max(5, mCards.size()), 7), 1, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
		arrangeCards(mCards, y + topPadding);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 367);
		drawCards(gl, mCards);
		if (isControling)
		{
			mBtnOk.draw(gl);
			mBtnCancel.draw(gl);
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing || !isControling || isCountdownOver())
			return;
		// Each card handles the event itself and toggles on a tap, with no cap on how many are
		// picked.
		for (UI_Card uc : mCards)
			uc.onTouch(event);
		if (mBtnOk.onTouch(event))
		{
			sendSpellOpt(mSpellId, selectedIds(mCards));
			dismiss();
		}
		else if (mBtnCancel.onTouch(event))
		{
			sendSpellOpt(mSpellId, null);
			dismiss();
		}
	}
}
