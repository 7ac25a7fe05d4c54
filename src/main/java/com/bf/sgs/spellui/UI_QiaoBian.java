package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 巧变 (122), moving a card: after the two heads are picked on the table (the first the one
 * the card is taken from, the second the one it goes to), this shows the equipment and the
 * delayed tricks of the first. Cards the second cannot take (he has an equipment of that kind,
 * or that trick already) are greyed. A tap on a card uses the spell with both seats and the
 * card; Cancel closes the dialog and the heads can be picked again.
 */
public class UI_QiaoBian extends UI_Spell
{
	static final int SPELL_ID = 122;

	/**
	 * -1 until setSeatIds runs. show reads both seats, so it must come after.
	 */
	int mSrcSeat = -1;
	int mDstSeat = -1;
	ArrayList<UI_Card> mEquips = new ArrayList<UI_Card>();
	ArrayList<UI_Card> mJudges = new ArrayList<UI_Card>();
	cImgButton mBtnCancel;

	public UI_QiaoBian()
	{
		int fh = GameTable.getFontHeight();
		setPaddings(K_CARD_SPAN * 3 + fh, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnCancel = new cImgButton(286, 287, 286);
		layoutRows(5, 1, mBtnCancel.height());
		placeButtons(mBtnCancel, null);
	}

	/** Takes the two heads picked on the table: from, then to. */
	public void setSeatIds()
	{
		mSrcSeat = GameTable.GetSelectPlayerSeatId(1);
		mDstSeat = GameTable.GetSelectPlayerSeatId(2);
	}

	@Override
	public void show()
	{
		mEquips.clear();
		mJudges.clear();
		Player src = GameTable.GetPlayer(mSrcSeat);
		Player dst = GameTable.GetPlayer(mDstSeat);
		if (src != null)
		{
			for (PlayCard c : src.GetEquipCardList())
			{
				if (c == null)
					continue;
				UI_Card uc = new UI_Card(c);
				// Greyed when the seat has no target player, or the target already has an
				// equipment of that type.
				uc.isSelectable = dst != null && !hasEquipType(dst, c.GetType());
				mEquips.add(uc);
			}
			for (Player.JudgeCard j : src.GetNeedJudgeCardList())
			{
				if (j == null)
					continue;
				UI_xCard uc = new UI_xCard(j.getCard(), j.GetSpellId());
				// Delayed tricks are matched by spell id, not by card.
				uc.isSelectable = dst != null && !hasJudge(dst, j.GetSpellId());
				mJudges.add(uc);
			}
		}
		// One row per non-empty group, and at least one so an empty dialog still lays out.
		int rows = (mEquips.isEmpty() ? 0 : 1) + (mJudges.isEmpty() ? 0 : 1);
		layoutRows(5, Math.max(rows, 1), mBtnCancel.height());
		placeButtons(mBtnCancel, null);
		int rowY = y + topPadding;
		// The equipment row comes first. The tricks move up when there is no equipment.
		if (!mEquips.isEmpty())
		{
			arrangeCards(mEquips, rowY);
			rowY += UI_Card.CARD_H + middlePadding;
		}
		arrangeCards(mJudges, rowY);
		// The rows are placed before the dialog opens.
		super.show();
	}

	static boolean hasEquipType(Player p, int type)
	{
		for (PlayCard c : p.GetEquipCardList())
			if (c != null && c.GetType() == type)
				return true;
		return false;
	}

	static boolean hasJudge(Player p, int spellId)
	{
		for (Player.JudgeCard j : p.GetNeedJudgeCardList())
			if (j != null && j.GetSpellId() == spellId)
				return true;
		return false;
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing || isCountdownOver())
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 370);
		int fh = GameTable.getFontHeight();
		int strX = x + getBorderW() + K_CARD_SPAN;
		int rowY = y + topPadding;
		if (!mEquips.isEmpty())
		{
			drawLabel("装备牌", strX, rowY, fh);
			rowY += UI_Card.CARD_H + middlePadding;
		}
		if (!mJudges.isEmpty())
			drawLabel("延时锦囊", strX, rowY, fh);
		drawCards(gl, mEquips);
		drawCards(gl, mJudges);
		mBtnCancel.draw(gl);
	}

	/** A row name written downward, centred on the row. */
	static void drawLabel(String str, int strX, int rowY, int fh)
	{
		// Example: 4 characters at font height 20 on a 103 high row start (103-80)/2 = 11 below
		// the row top.
		int sy = rowY + (UI_Card.CARD_H - str.length() * fh) / 2;
		for (int i = 0; i < str.length(); i++)
			GameTable.drawString(str.substring(i, i + 1), strX, sy + i * fh, 0xFFFFFF00);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		// Handled whether or not isControling is set.
		if (!isShowing || isCountdownOver())
			return;
		// Equipment is tried first. The tricks get the event only if no equipment was picked.
		UI_Card picked = pick(mEquips, event);
		if (picked == null)
			picked = pick(mJudges, event);
		if (picked != null)
		{
			MsgUseSpell msg = new MsgUseSpell();
			msg.srcSeatId = GameTable.GetMySeatId();
			msg.spellId = SPELL_ID;
			msg.user_param[0] = SPELL_ID;
			msg.destCount = 2;
			msg.useCardCount = 1;
			msg.initData();
			// datas: source seat, target seat, then the card id.
			msg.datas[0] = (short) mSrcSeat;
			msg.datas[1] = (short) mDstSeat;
			msg.datas[2] = (short) picked.mCard.GetCardId();
			GameTable.SendUseCharacterSpell(msg);
			dismiss();
			return;
		}
		// Cancel only closes the dialog, and nothing is sent.
		if (mBtnCancel.onTouch(event))
			dismiss();
	}

	private static UI_Card pick(ArrayList<UI_Card> cards, MotionEvent event)
	{
		for (UI_Card uc : cards)
		{
			uc.onTouch(event);
			// The first card turned on is taken and cleared at once. Cards after it in the list
			// miss this event.
			if (uc.isSelected)
			{
				uc.isSelected = false;
				return uc;
			}
		}
		return null;
	}
}
