package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.PlayerUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 纵玄: the player's discarded cards; those tapped go back on top of the pile, numbered in the
 * order tapped (1 ends on top). A second tap takes a card out of the order. OK sends the ids in
 * that order, Cancel sends none.
 */
public class UI_ZongXuan extends UI_Spell
{
	static final int K_PER_ROW = 7;

	int mSpellId;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	ArrayList<UI_Card> mOrder = new ArrayList<UI_Card>();
	cImgButton mBtnOk;
	cImgButton mBtnCancel;

	public UI_ZongXuan()
	{
		// The top padding also holds one line of title text.
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2 + GameTable.getFontHeight(), K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
	}

	public void setCards(int spellId, short[] cardIds)
	{
		mSpellId = spellId;
		mCards = makeCards(cardIds);
		mOrder.clear();
		// The extra height is the button row.
		layoutGrid(mCards, K_PER_ROW, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		// Once the countdown is over the dialog stops drawing, although it is still showing.
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, false, 0);
		drawTitleText("纵玄：依次点选置于牌堆顶的牌");
		drawCards(gl, mCards);
		for (int i = 0; i < mOrder.size(); i++)
		{
			UI_Card uc = mOrder.get(i);
			// Numbers start at 1 and are drawn at the card's centre.
			PlayerUi.drawSkillNum(i + 1, uc.crtX + uc.width / 2, uc.crtY + uc.height / 2);
		}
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
		for (UI_Card uc : mCards)
		{
			// mOrder keeps tap order. Untapping a card removes it, and the cards after it move up
			// one number.
			boolean was = uc.isSelected;
			uc.onTouch(event);
			if (uc.isSelected && !was)
				mOrder.add(uc);
			else if (!uc.isSelected && was)
				mOrder.remove(uc);
		}
		if (mBtnOk.onTouch(event))
		{
			short[] ids = new short[mOrder.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = (short) mOrder.get(i).mCard.GetCardId();
			sendSpellOpt(mSpellId, ids);
			dismiss();
		}
		else if (mBtnCancel.onTouch(event))
		{
			// null sends a count of 0 with no ids.
			sendSpellOpt(mSpellId, null);
			dismiss();
		}
	}
}
