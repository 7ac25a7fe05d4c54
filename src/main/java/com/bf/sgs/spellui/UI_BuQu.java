/*
 * Keeps the 不屈 cards shown on the player: addCard and delCard change the list and lay it out
 * again, and askDiscard clears any earlier picks and opens the dialog for mDisCnt of them. onTouch
 * lets the player toggle cards, keeps the picks at no more than mDisCnt, and on OK sends the
 * picked ids and closes.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 不屈: the 不屈 cards on the player. When some must go (askDiscard) the dialog opens; the
 * player picks that many of them and OK sends their ids.
 */
public class UI_BuQu extends UI_Spell
{
	static final int K_PER_ROW = 7;

	int mSpellId;
	int mDisCnt;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnOk;

	public UI_BuQu(int spellId)
	{
		mSpellId = spellId;
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2 + GameTable.getFontHeight(), K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
	}

	public void addCard(int cardId)
	{
		PlayCard c = GameTable.GetPlayCard(cardId);
		if (c == null)
			return;
		// A card already listed (the same PlayCard) is not added a second time.
		for (UI_Card uc : mCards)
			if (uc.mCard == c)
				return;
		mCards.add(new UI_Card(c));
		layout();
	}

	public void delCard(int cardId)
	{
		// Walks from the end so that removing a card does not skip the next one; every card with
		// that id goes.
		for (int i = mCards.size() - 1; i >= 0; i--)
			if (mCards.get(i).mCard.GetCardId() == cardId)
				mCards.remove(i);
		layout();
	}

	/** Opens the dialog for discarding cnt of the cards. */
	public void askDiscard(int cnt)
	{
		mDisCnt = cnt;
		for (UI_Card uc : mCards)
			uc.isSelected = false;
		layout();
		mBtnOk.setInvalid(true);
		show();
	}

	void layout()
	{
		layoutGrid(mCards, K_PER_ROW, mBtnOk.height());
		placeButtons(mBtnOk, null);
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawDialog(gl, x, y, width, height, false, 0);
		drawTitleText("不屈：请弃置" + mDisCnt + "张点数相同的牌");
		drawCards(gl, mCards);
		mBtnOk.draw(gl);
	}

	public void display()
	{
		draw(null);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing)
			return;
		boolean[] was = selection(mCards);
		for (UI_Card uc : mCards)
			uc.onTouch(event);
		UI_Card picked = toggledOn(mCards, was);
		// A tap that takes the picks over the count is undone: with mDisCnt 2 and two picked, a
		// third tap leaves two.
		if (picked != null && selectedIds(mCards).length > mDisCnt)
			picked.isSelected = false;
		// OK works only at exactly mDisCnt picks, so with mDisCnt 0 it works with nothing picked.
		mBtnOk.setInvalid(selectedIds(mCards).length != mDisCnt);
		if (mBtnOk.onTouch(event))
		{
			sendSpellOpt(mSpellId, selectedIds(mCards));
			dismiss();
		}
	}
}
