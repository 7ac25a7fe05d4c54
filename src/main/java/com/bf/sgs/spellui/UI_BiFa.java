package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 笔伐, seen by the player it was put on: the 笔伐 card on top, his hand below, where only
 * cards of the same type as the 笔伐 card can be picked. OK gives the picked card (its id is
 * sent), Cancel refuses (0 is sent) and he loses a life.
 */
public class UI_BiFa extends UI_Spell
{
	int mSpellId;
	UI_Card mBiFaCard;
	ArrayList<UI_Card> mBiFaRow = new ArrayList<UI_Card>();
	ArrayList<UI_Card> mHand = new ArrayList<UI_Card>();
	cImgButton mBtnOk;
	cImgButton mBtnCancel;

	public UI_BiFa()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
		layoutRows(5, 2, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
	}

	public void setCards(int spellId, int biFaCardId)
	{
		mSpellId = spellId;
		PlayCard biFa = GameTable.GetPlayCard(biFaCardId);
		mBiFaRow.clear();
		// A card is built even when the id is unknown.
		mBiFaCard = new UI_Card(biFa);
		mBiFaCard.isSelectable = false;
		mBiFaRow.add(mBiFaCard);
		mHand.clear();
		if (GameTable.m_me != null)
		{
			for (PlayCard c : GameTable.m_me.m_handCardList)
			{
				UI_Card uc = new UI_Card(c);
				// With no 笔伐 card found, no hand card can be picked.
				uc.isSelectable = biFa != null && c.GetType() == biFa.GetType();
				mHand.add(uc);
			}
		}
		// 5 to 7 cards wide: 3 hand cards give 5 and 9 give 7. The 笔伐 card takes the first row.
		layoutRows(Math.min(Math.max(5, mHand.size()), 7), 2, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
		// Centred on the first row.
		mBiFaCard.setPos(x + (width - UI_Card.CARD_W) / 2, y + topPadding);
		// The hand starts one card row lower.
		arrangeCards(mHand, y + topPadding + UI_Card.CARD_H + middlePadding);
		mBtnOk.setInvalid(true);
		show();
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 358);
		drawCards(gl, mBiFaRow);
		drawCards(gl, mHand);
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
		// Only hand cards can be picked; the 笔伐 card never can.
		answerOne(mSpellId, touchOne(mHand, event), mBtnOk, mBtnCancel, event);
	}
}
