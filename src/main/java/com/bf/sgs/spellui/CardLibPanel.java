package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.CardLibNode;
import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.ui.CardUi;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 武将卡牌库: the cards skills keep on a player (七星, 不屈, 田...), opened by a tap on the
 * player's library box. A row per library, built from its CardLibNode: the label and count,
 * then the cards where this seat may see them (K_CHECK_TYPE_ALL, or K_CHECK_TYPE_ONLY_ME on the
 * own seat). Look only: a tap outside closes it, and dragging the title moves it.
 */
public class CardLibPanel extends UI_Spell
{
	static final int K_PER_ROW = 7;

	String mTitle;
	ArrayList<CardLibNode> mLibs = new ArrayList<CardLibNode>();
	ArrayList<ArrayList<UI_Card>> mRows = new ArrayList<ArrayList<UI_Card>>();

	public CardLibPanel()
	{
		// The top padding adds a font height for the title.
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN * 2 + GameTable.getFontHeight(), K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		// The layout before show: 5 cards wide, one row.
		layoutRows(5, 1, 0);
	}

	/** Opens the libraries libs that the player p keeps. */
	public void show(Player p, ArrayList<CardLibNode> libs)
	{
		// The title is empty without a player or a character name.
		mTitle = p != null && p.GetCharacterName() != null ? p.GetCharacterName() : "";
		mLibs.clear();
		mRows.clear();
		int labelW = 0, perRow = 5, lines = 0;
		for (CardLibNode lib : libs)
		{
			ArrayList<UI_Card> row = new ArrayList<UI_Card>();
			byte type = lib.getCheckType();
			int[] ids = lib.getCardArr();
			// Other check types leave the row empty; its label still draws.
			if (ids != null && (type == CardLibNode.K_CHECK_TYPE_ALL
					|| (type == CardLibNode.K_CHECK_TYPE_ONLY_ME && p == GameTable.m_me)))
				for (int id : ids)
				{
					PlayCard c = GameTable.GetPlayCard(id);
					// Unknown card ids are skipped.
					if (c != null)
					{
						UI_Card uc = new UI_Card(c);
						uc.isSelectable = false;
						row.add(uc);
					}
				}
			mLibs.add(lib);
			mRows.add(row);
			labelW = Math.max(labelW, lib.getWidth());
			// At least 5 cards wide, at most K_PER_ROW. Rows of 3 and 9 cards give 7.
			perRow = Math.max(perRow, Math.min(row.size(), K_PER_ROW));
			// 9 cards take 2 rows; an empty library still takes 1.
			lines += rowsOf(row);
		}
		// the labels take a column left of the cards
		setPaddings(K_CARD_SPAN * 3 + labelW, K_CARD_SPAN * 2, K_CARD_SPAN * 2 + GameTable.getFontHeight(), K_CARD_SPAN * 2, K_CARD_SPAN * 2);
		// At least one row, even with no libraries.
		layoutRows(perRow, Math.max(1, lines), 0);
		// Runs after the layout, since arrange reads y and topPadding.
		arrange();
		show();
	}

	static int rowsOf(ArrayList<UI_Card> row)
	{
		// Rounds up: 7 cards give 1 row, 8 give 2, and 0 still give 1.
		return Math.max(1, (row.size() + K_PER_ROW - 1) / K_PER_ROW);
	}

	/** The libraries one under the other, each on as many rows as its cards need. */
	void arrange()
	{
		int rowY = y + topPadding;
		for (ArrayList<UI_Card> row : mRows)
		{
			arrangeGrid(row, K_PER_ROW, rowY);
			// Must step the same way as draw, or labels and cards drift apart.
			rowY += rowsOf(row) * (UI_Card.CARD_H + middlePadding);
		}
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawDialog(gl, x, y, width, height, false, 0);
		drawTitleText(mTitle);
		int rowY = y + topPadding;
		for (int i = 0; i < mLibs.size(); i++)
		{
			mLibs.get(i).draw(x + K_CARD_SPAN * 2, rowY);
			drawCards(gl, mRows.get(i));
			rowY += rowsOf(mRows.get(i)) * (UI_Card.CARD_H + middlePadding);
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		super.onTouch(event);
		// Dragging moves the dialog; the cards follow it.
		if (isEventMove)
			arrange();
		// Only the lifting of a touch outside the dialog closes it.
		if (isShowing && event.getAction() == MotionEvent.ACTION_UP
				&& !insideRect((int) event.getX(), (int) event.getY(), x, y, width, height))
			dismiss();
	}
}
