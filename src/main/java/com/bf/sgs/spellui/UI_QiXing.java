package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 七星 (307): the 七星 pile above, the hand below. A card picked in one row and a card picked
 * in the other change places. OK sends the ids now in the 七星 pile; Cancel sends the pile as
 * it came.
 */
public class UI_QiXing extends UI_Spell
{
	static final int SPELL_ID = 307;
	static final int K_PER_ROW = 7;

	ArrayList<UI_Card> mStars = new ArrayList<UI_Card>();
	ArrayList<UI_Card> mHand = new ArrayList<UI_Card>();
	short[] mOrgIds;
	cImgButton mBtnOk;
	cImgButton mBtnCancel;
	int mTagW;

	public UI_QiXing()
	{
		// The left padding makes room for the wider of the two row tags.
		mTagW = Math.max(zym.getWidth(355), zym.getWidth(354));
		setPaddings(K_CARD_SPAN * 3 + mTagW, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
		layoutRows(K_PER_ROW, 2, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
	}

	/** The 七星 pile; the hand row is the player's hand. */
	public void setCards(short[] qiXingIds)
	{
		// Kept as given, so Cancel can send the pile back unchanged.
		mOrgIds = qiXingIds;
		mStars = makeCards(qiXingIds);
		mHand.clear();
		// The hand row is built from m_me when the dialog opens. Later hand changes are not shown.
		if (GameTable.m_me != null)
			for (PlayCard c : GameTable.m_me.m_handCardList)
				mHand.add(new UI_Card(c));
		layout();
		show();
	}

	void layout()
	{
		arrangeCards(mStars, y + topPadding);
		arrangeCards(mHand, y + topPadding + UI_Card.CARD_H + middlePadding);
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 371);
		int tagX = x + getBorderW() + K_CARD_SPAN;
		zym.drawImage(355, tagX, y + topPadding);
		zym.drawImage(354, tagX, y + topPadding + UI_Card.CARD_H + middlePadding);
		drawCards(gl, mStars);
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
		// Both rows see the same event, and a swap needs one pick in each.
		UI_Card s = touchOne(mStars, event), h = touchOne(mHand, event);
		if (s != null && h != null)
		{
			// change places
			int si = mStars.indexOf(s), hi = mHand.indexOf(h);
			// Both picks are cleared before the swap, so the next swap needs two new picks.
			s.isSelected = false;
			h.isSelected = false;
			mStars.set(si, h);
			mHand.set(hi, s);
			// Laid out again so each card moves to its new row and slot.
			layout();
		}
		if (mBtnOk.onTouch(event))
		{
			// Same count as the pile: swaps change its members, never its size.
			short[] ids = new short[mStars.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = (short) mStars.get(i).mCard.GetCardId();
			sendSpellOpt(SPELL_ID, ids);
			dismiss();
		}
		else if (mBtnCancel.onTouch(event))
		{
			sendSpellOpt(SPELL_ID, mOrgIds);
			dismiss();
		}
	}
}
