/*
 * Builds a one-row dialog from the equipment of the seat given to setCards, with two choice boxes
 * under the cards and a Cancel button. Each touch goes first to the cards through touchOne. A
 * release inside a choice box while touchOne returns a card sends that card's id with 1 for the
 * first box or 0 for the second. Cancel sends no data.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 狂斧: the equipment of the player hit by the Sha. The player picks one and either puts it in
 * his own equipment area (sent as the id and 1) or discards it (the id and 0); Cancel sends
 * none.
 */
public class UI_KuangFu extends UI_Spell
{
	static final String[] K_CHOICES = { "置入装备区", "弃置" };

	int mSpellId;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnCancel;
	int mChoiceW, mChoiceH;

	public UI_KuangFu()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2 + GameTable.getFontHeight(), K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnCancel = new cImgButton(286, 287, 286);
	}

	public void setCards(int spellId, int targetSeat)
	{
		mSpellId = spellId;
		mCards.clear();
		Player p = GameTable.GetPlayer(targetSeat);
		if (p != null)
			for (PlayCard c : p.GetEquipCardList())
				if (c != null)
					mCards.add(new UI_Card(c));
		// Both boxes use the first label's width plus one span on each side.
		mChoiceW = GameTable.getTextWidth(K_CHOICES[0]) + K_CARD_SPAN * 2;
		mChoiceH = GameTable.getFontHeight() + K_CARD_SPAN;
		// The extra height below the row holds the choice boxes, the middle gap and Cancel. At
		// least five card slots are laid out, even when there are fewer equipment cards.
		layoutRows(Math.max(5, mCards.size()), 1, mChoiceH + middlePadding + mBtnCancel.height());
		placeButtons(mBtnCancel, null);
		arrangeCards(mCards, y + topPadding);
		show();
	}

	int choiceX(int i)
	{
		// The boxes centre on one third and two thirds of the width: for width 300, box 0 centres
		// at x+100 and box 1 at x+200.
		return x + width * (i + 1) / 3 - mChoiceW / 2;
	}

	int choiceY()
	{
		return y + topPadding + UI_Card.CARD_H + middlePadding;
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, false, 0);
		drawTitleText("狂斧");
		drawCards(gl, mCards);
		if (!isControling)
			return;
		// The boxes are drawn greyed until a card is picked, which matches onTouch ignoring them
		// while no card is picked.
		boolean enabled = firstSelected(mCards) != null;
		for (int i = 0; i < K_CHOICES.length; i++)
		{
			int cx = choiceX(i), cy = choiceY();
			zym.fillRect(gl, enabled ? 0xFF6B4A1E : 0xFF3A3A3A, cx, cy, mChoiceW, mChoiceH);
			GameTable.drawString(K_CHOICES[i], cx + (mChoiceW - GameTable.getTextWidth(K_CHOICES[i])) / 2,
					cy + K_CARD_SPAN / 2, enabled ? 0xFFFFFF00 : 0xFF888888);
		}
		mBtnCancel.draw(gl);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing || !isControling || isCountdownOver())
			return;
		UI_Card sel = touchOne(mCards, event);
		if (sel != null && event.getAction() == MotionEvent.ACTION_UP)
		{
			int tx = (int) event.getX(), ty = (int) event.getY();
			for (int i = 0; i < K_CHOICES.length; i++)
			{
				if (insideRect(tx, ty, choiceX(i), choiceY(), mChoiceW, mChoiceH))
				{
					// 1: into my equipment, 0: discarded
					sendSpellOpt(mSpellId, new short[] { (short) sel.mCard.GetCardId(), (short) (i == 0 ? 1 : 0) });
					dismiss();
					return;
				}
			}
		}
		if (mBtnCancel.onTouch(event))
		{
			sendSpellOpt(mSpellId, null);
			dismiss();
		}
	}
}
