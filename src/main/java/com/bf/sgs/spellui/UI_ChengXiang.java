/*
 * Shows the cards given to setCards in one row and lets the player pick cards whose numbers add up
 * to at most 13. After every touch the sum is worked out again and cards that would pass the limit
 * are greyed. OK sends the picked ids for the spell id passed to setCards, then the dialog closes.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 称象: the cards shown from the pile; the player takes any of them whose numbers add up to
 * 13 at most. A card that would pass 13 cannot be picked.
 */
public class UI_ChengXiang extends UI_Spell
{
	static final int K_MAX_SUM = 13;

	int mSpellId;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnOk;

	public UI_ChengXiang()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		layoutRows(4, 1, mBtnOk.height() + GameTable.getFontHeight());
		placeButtons(mBtnOk, null);
	}

	public void setCards(int spellId, short[] cardIds)
	{
		mSpellId = spellId;
		mCards = makeCards(cardIds);
		layoutRows(Math.max(4, mCards.size()), 1, mBtnOk.height() + GameTable.getFontHeight());
		placeButtons(mBtnOk, null);
		arrangeCards(mCards, y + topPadding);
		// Runs after the new cards are built so the first frame already greys cards that cannot
		// fit; with nothing picked, a card is greyed only if its own number passes 13.
		updateSelectable();
		show();
	}

	int selectedSum()
	{
		int sum = 0;
		for (UI_Card uc : mCards)
			if (uc.isSelected)
				sum += uc.mCard.GetNum();
		return sum;
	}

	/** Greys out the cards that no longer fit under the limit. */
	void updateSelectable()
	{
		int sum = selectedSum();
		for (UI_Card uc : mCards)
			uc.isSelectable = uc.isSelected || sum + uc.mCard.GetNum() <= K_MAX_SUM;
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 359);
		drawCards(gl, mCards);
		String txt = "点数之和：" + selectedSum() + " / " + K_MAX_SUM;
		GameTable.drawString(txt, x + (width - GameTable.getTextWidth(txt)) / 2,
				y + topPadding + UI_Card.CARD_H, 0xFFFFFF00);
		if (isControling)
			mBtnOk.draw(gl);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing || !isControling || isCountdownOver())
			return;
		for (UI_Card uc : mCards)
			uc.onTouch(event);
		updateSelectable();
		if (mBtnOk.onTouch(event))
		{
			sendSpellOpt(mSpellId, selectedIds(mCards));
			dismiss();
		}
	}
}
