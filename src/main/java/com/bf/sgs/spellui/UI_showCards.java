package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cards shown to look at only (such as the card under 咒缚), up to seven to a row, under a
 * title image; OK closes the dialog. It is sized for the screen when made, so GameTable drops
 * it whenever the layout changes.
 */
public class UI_showCards extends UI_Spell
{
	static final int K_PER_ROW = 7;

	int mTitleImg = 378;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnOk;

	public UI_showCards()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 3, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		// Sized for one row of 5 at construction, so OK has a place before any cards are set.
		layoutRows(5, 1, mBtnOk.height());
		placeButtons(mBtnOk, null);
	}

	public void setCards(int titleImg, short[] cardIds)
	{
		// A titleImg of 0 or less keeps the title image used before.
		if (titleImg > 0)
			mTitleImg = titleImg;
		mCards = makeCards(cardIds);
		for (UI_Card uc : mCards)
			uc.isSelectable = false;
		layoutGrid(mCards, K_PER_ROW, mBtnOk.height());
		placeButtons(mBtnOk, null);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, mTitleImg);
		drawCards(gl, mCards);
		mBtnOk.draw(gl);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing)
			return;
		// Only OK reacts. super.onTouch is not called, so the dialog does not drag.
		if (mBtnOk.onTouch(event))
			dismiss();
	}
}
