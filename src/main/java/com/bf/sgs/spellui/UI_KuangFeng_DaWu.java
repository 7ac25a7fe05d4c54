package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 狂风 (308) and 大雾 (309): the 七星 cards to spend. The targets are picked on the table (the
 * heads), not here, so this dialog never takes a touch from the table; DealTouch calls
 * checkOkValid after each target change. 狂风 needs one card and one target, 大雾 as many
 * targets as cards. OK uses the spell with the targets and cards, Cancel declines it. Shown
 * only (setOnlyShowing) it just lets the cards be looked at.
 */
public class UI_KuangFeng_DaWu extends UI_Spell
{
	static final int SPELL_KUANGFENG = 308;
	static final int SPELL_DAWU = 309;

	GameTable mGame;
	boolean isKuangFeng;
	boolean isOnlyShowing;
	ArrayList<UI_Card> mCards = new ArrayList<UI_Card>();
	cImgButton mBtnOk;
	cImgButton mBtnCancel;

	public UI_KuangFeng_DaWu(GameTable game)
	{
		mGame = game;
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
		// Five card widths at first; setCards widens the dialog to at most seven.
		layoutRows(5, 1, mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
	}

	public void setOnlyShowing(boolean onlyShowing)
	{
		isOnlyShowing = onlyShowing;
	}

	/** The 七星 cards, for 狂风 when isKuangFeng, else for 大雾. */
	public void setCards(List<PlayCard> cards, boolean isKuangFeng)
	{
		this.isKuangFeng = isKuangFeng;
		mCards.clear();
		if (cards != null)
			for (PlayCard c : cards)
				if (c != null)
				{
					// The card's own selection flag is reset before it is shown here.
					c.m_isSel = false;
					UI_Card uc = new UI_Card(c);
					// When only shown, the cards cannot be picked.
					uc.isSelectable = !isOnlyShowing;
					mCards.add(uc);
				}
		// Between 5 and 7 card widths; 9 cards still get 7. When only shown, no room is kept for
		// buttons.
		layoutRows(Math.min(Math.max(5, mCards.size()), 7), 1, isOnlyShowing ? 0 : mBtnOk.height());
		placeButtons(mBtnOk, mBtnCancel);
		arrangeCards(mCards, y + topPadding);
	}

	int spellId()
	{
		return isKuangFeng ? SPELL_KUANGFENG : SPELL_DAWU;
	}

	@Override
	public void show()
	{
		super.show();
		if (!isOnlyShowing)
		{
			// the targets are picked afresh on the heads
			mGame.SetAllPlayerActive(true);
			checkOkValid();
		}
	}

	/** The seats picked on the table, in seat order. */
	static ArrayList<Integer> selectedSeats()
	{
		ArrayList<Integer> seats = new ArrayList<Integer>();
		// Seats 0 to 7. A dead player never counts, even if marked.
		for (int i = 0; i < 8; i++)
		{
			Player p = GameTable.GetPlayer(i);
			if (p != null && !p.IsDead() && p.m_isSel)
				seats.add(i);
		}
		return seats;
	}

	/** OK is usable only when the cards and the targets go together. */
	public void checkOkValid()
	{
		int cards = selectedIds(mCards).length;
		int targets = selectedSeats().size();
		// Example: 大雾 with 2 cards and 2 targets is valid, and 0 with 0 is not. 狂风 needs exactly
		// one of each.
		boolean ok = isKuangFeng ? (cards == 1 && targets == 1) : (cards >= 1 && cards == targets);
		mBtnOk.setInvalid(!ok);
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, isKuangFeng ? 366 : 360);
		drawCards(gl, mCards);
		if (!isOnlyShowing)
		{
			String tip = isKuangFeng ? "选择一张七星牌和一名角色" : "选择任意张七星牌和等量的角色";
			GameTable.drawString(tip, x + (width - GameTable.getTextWidth(tip)) / 2,
					y + topPadding + UI_Card.CARD_H, 0xFFFFFF00);
			mBtnOk.draw(gl);
			mBtnCancel.draw(gl);
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing)
			return;
		int tx = (int) event.getX(), ty = (int) event.getY();
		if (isOnlyShowing)
		{
			// When only shown, a release outside the dialog closes it, and nothing else is
			// handled.
			if (event.getAction() == MotionEvent.ACTION_UP && !insideRect(tx, ty, x, y, width, height))
				dismiss();
			return;
		}
		// The selection before this event lets toggledOn find the card just turned on.
		boolean[] was = selection(mCards);
		for (UI_Card uc : mCards)
			uc.onTouch(event);
		UI_Card picked = toggledOn(mCards, was);
		// 狂风 takes one card, so a new pick drops the others.
		if (picked != null && isKuangFeng)
			selectOnly(mCards, picked);
		// Checked after every event, so OK follows both the cards and the heads.
		checkOkValid();
		if (mBtnOk.onTouch(event))
		{
			short[] cards = selectedIds(mCards);
			ArrayList<Integer> seats = selectedSeats();
			MsgUseSpell msg = new MsgUseSpell();
			msg.srcSeatId = GameTable.GetMySeatId();
			msg.spellId = (short) spellId();
			msg.user_param[0] = spellId();
			msg.destCount = (byte) seats.size();
			msg.useCardCount = (byte) cards.length;
			msg.initData();
			// datas holds the seats first, then the card ids, matching destCount and useCardCount
			// above.
			int i = 0;
			for (int seat : seats)
				msg.datas[i++] = (short) seat;
			for (short id : cards)
				msg.datas[i++] = id;
			GameTable.SendUseCharacterSpell(msg);
			dismiss();
		}
		else if (mBtnCancel.onTouch(event))
		{
			// Declining sends a single 0.
			sendSpellOpt(spellId(), new short[] { 0 });
			dismiss();
		}
	}
}
