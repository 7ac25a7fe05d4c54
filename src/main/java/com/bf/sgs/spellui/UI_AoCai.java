package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 傲才 (221): the top cards of the pile; the player uses one of them that is the basic card
 * asked for. OK sends the picked id, Cancel sends 0.
 */
public class UI_AoCai extends UI_Spell
{
	static final int SPELL_ID = 221;

	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnOk;
	cImgButton mBtnCancel;

	public UI_AoCai()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
		// Three cards wide before any cards are set.
		layoutRows(3, 1, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
	}

	/**
	 * Shows the cards; only those whose spell is needSpellId can be picked (any card when
	 * needSpellId is 0 or less).
	 */
	public void setCards(short[] cardIds, int needSpellId)
	{
		mCards = makeCards(cardIds);
		for (UI_Card uc : mCards)
			uc.isSelectable = needSpellId <= 0 || uc.mCard.GetSpellId() == needSpellId;
		// One row holding every card, at least 3 wide.
		layoutRows(Math.max(3, mCards.size()), 1, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
		arrangeCards(mCards, y + topPadding);
		// OK stays off until a card is picked.
		mBtnOk.setInvalid(true);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		// Nothing is drawn once the countdown is over.
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 357);
		drawCards(gl, mCards);
		// Only the controlling player gets the buttons.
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
		answerOne(SPELL_ID, touchOne(mCards, event), mBtnOk, mBtnCancel, event);
	}
}
