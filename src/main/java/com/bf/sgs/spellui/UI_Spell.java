package com.bf.sgs.spellui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the spell dialogs drawn on the GL table: a rectangle (x, y, width, height) with
 * paddings, shown or dismissed, optionally limited by a countdown. The strip above the first
 * row (the top padding) works as a title bar: holding it drags the dialog.
 */
public abstract class UI_Spell
{
	/** Gap between two cards of a row. */
	public static final int K_CARD_SPAN = 8;

	/** Reply command of the skill option answers (C_GS_ROLE_SPELL_OPT_REP). */
	static final int CMD_SPELL_OPT = 21220;

	public int x;
	public int y;
	public int width;
	public int height;

	int leftPadding;
	int rightPadding;
	int topPadding;
	int bottomPadding;
	int middlePadding;

	boolean isShowing;
	/** True while this player may act on the dialog (it is his turn to choose). */
	boolean isControling = true;
	/** Set by onTouch when the last event dragged the dialog. */
	boolean isEventMove;

	private long mCountdownEnd; // 0: no time limit
	private boolean isDragging;
	private int mDragX, mDragY;

	/**
	 * This runs before any subclass constructor body, and those size their dialogs from
	 * UI_Card.CARD_W and CARD_H.
	 */
	public UI_Spell()
	{
		UI_Card.updateSize();
	}

	public void setPaddings(int left, int right, int top, int bottom, int middle)
	{
		leftPadding = left;
		rightPadding = right;
		topPadding = top;
		bottomPadding = bottom;
		middlePadding = middle;
	}

	public abstract void draw(GL10 gl);

	/** Drags the dialog while the title strip is held. */
	public void onTouch(MotionEvent event)
	{
		// Reset on every event, so isEventMove only tells whether this one event moved the dialog.
		isEventMove = false;
		if (!isShowing)
			return;
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A drag starts only when the press lands in the title strip, which is the full width
			// and topPadding high.
			isDragging = insideRect(tx, ty, x, y, width, topPadding);
			mDragX = tx;
			mDragY = ty;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event that did not change the position leaves isEventMove false, so callers
			// do not re-lay their cards for nothing.
			if (isDragging && (tx != mDragX || ty != mDragY))
			{
				x += tx - mDragX;
				y += ty - mDragY;
				// keep the title strip on the screen
				x = Math.max(-width / 2, Math.min(x, GameTable.sWidth - width / 2));
				// The strip never goes above the top, and its full height stays above the bottom
				// edge.
				y = Math.max(0, Math.min(y, GameTable.sHeight - topPadding));
				// The anchor follows every move, so each delta is counted once, even when the
				// clamp held the dialog back.
				mDragX = tx;
				mDragY = ty;
				isEventMove = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			break;
		}
	}

	public void show()
	{
		isShowing = true;
	}

	public void dismiss()
	{
		isShowing = false;
		isDragging = false;
		// Clearing the limit here means a dialog shown again has no time limit until setCountdown
		// is called.
		mCountdownEnd = 0;
	}

	public boolean isShowing()
	{
		return isShowing;
	}

	/** Takes the touch while the dialog is open. */
	public boolean OnTouch(MotionEvent event)
	{
		if (!isShowing)
			return false;
		onTouch(event);
		// The event is taken even when it falls outside the rectangle, so nothing under an open
		// dialog gets it.
		return true;
	}

	public void disPlay(GL10 gl)
	{
		draw(gl);
	}

	/** Whether a touch belongs to the dialog: inside it, or dragging it. */
	public boolean isTouchInSide(MotionEvent event)
	{
		if (!isShowing)
			return false;
		// While dragging, the touch stays with the dialog even after the finger has left the
		// rectangle.
		return isDragging || insideRect((int) event.getX(), (int) event.getY(), x, y, width, height);
	}

	public void setControling(boolean controling)
	{
		isControling = controling;
	}

	/** Limits the dialog to the given seconds from now; 0 or less removes the limit. */
	public void setCountdown(int seconds)
	{
		// 1000L makes the product a long. Example: 30 seconds ends 30000 ms from now.
		mCountdownEnd = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
	}

	public boolean isCountdownOver()
	{
		// An end of 0 means no limit, so such a dialog is never over.
		return mCountdownEnd != 0 && System.currentTimeMillis() >= mCountdownEnd;
	}

	/** Width of the dialog frame drawn by CardUi.drawDialog. */
	int getBorderW()
	{
		return zym.getWidth(278);
	}

	/**
	 * Lays the cards out in one row from the left padding at the given y; when they do not fit
	 * with K_CARD_SPAN between them they overlap evenly. Cards already placed slide to their new
	 * place; new ones, and all while the dialog is dragged, are put there at once.
	 */
	void arrangeCards(ArrayList<? extends UI_Card> cards, int rowY)
	{
		if (cards == null || cards.isEmpty())
			return;
		int n = cards.size();
		int avail = width - leftPadding - rightPadding;
		int span = UI_Card.CARD_W + K_CARD_SPAN;
		// When the cards overlap, the last card ends exactly at the right padding. Example: avail
		// 400, CARD_W 100, 5 cards: the default span of 108 needs 532, so span becomes 300 / 4 =
		// 75.
		if (n > 1 && UI_Card.CARD_W + span * (n - 1) > avail)
			span = (avail - UI_Card.CARD_W) / (n - 1);
		for (int i = 0; i < n; i++)
		{
			UI_Card c = cards.get(i);
			if (c == null)
				continue;
			int destX = x + leftPadding + span * i;
			// cards follow a dragged dialog at once, elsewhere they slide
			if (c.isPlaced && !isEventMove)
				c.setAnimFactors(c.crtX, c.crtY, destX, rowY, (destX - c.crtX) / 6, (rowY - c.crtY) / 6);
			else
				c.setPos(destX, rowY);
		}
	}

	/** Lays the cards out perRow to a row, the rows middlePadding apart from rowY down. */
	void arrangeGrid(ArrayList<? extends UI_Card> cards, int perRow, int rowY)
	{
		if (cards == null)
			return;
		// Each row is laid out by itself, CARD_H + middlePadding below the one before.
		for (int i = 0, r = 0; i < cards.size(); i += perRow, r++)
		{
			ArrayList<UI_Card> row = new ArrayList<UI_Card>(cards.subList(i, Math.min(cards.size(), i + perRow)));
			arrangeCards(row, rowY + r * (UI_Card.CARD_H + middlePadding));
		}
	}

	/** Inclusive hit test, the same as GameTable.InsideRectangle. */
	static boolean insideRect(int px, int py, int rx, int ry, int w, int h)
	{
		// Both edges count, so a rectangle w wide hits w + 1 pixels.
		return px >= rx && px <= rx + w && py >= ry && py <= ry + h;
	}

	/** The overlap of two rectangles, or null when they do not overlap. */
	static Rect intersectRect(Rect a, Rect b)
	{
		Rect r = new Rect();
		// setIntersect fills r only when the two rectangles overlap.
		if (r.setIntersect(a, b))
			return r;
		return null;
	}

	/**
	 * Answers a skill option (21220): seat, a zero byte, spell id, entry count, then the
	 * entries as shorts, the layout UI_GuZheng sends.
	 */
	public static void sendSpellOpt(int spellId, short[] data)
	{
		int n = data == null ? 0 : data.length;
		// 5 = seat byte + zero byte + short spell id + count byte, plus 2 bytes for each entry.
		// Example: 3 entries make 11 bytes.
		byte[] p = new byte[5 + n * 2];
		int index = 0;
		p[index++] = GameTable.GetMySeatId();
		p[index++] = 0;
		index = zym.insertShortToPack((short) spellId, p, index);
		// The entry count takes one byte.
		p[index++] = (byte) n;
		// With null or empty data only the header goes out, with a count of 0.
		if (n > 0)
			zym.insertShortArray(data, p, index);
		GameTable.SendPacket(p, CMD_SPELL_OPT);
	}

	/**
	 * Sizes the dialog for rows of cnt cards each plus extraH below them (the buttons), centred
	 * on the screen.
	 */
	void layoutRows(int cnt, int rows, int extraH)
	{
		// At least one card wide, so the gap term (cnt - 1) is never negative.
		cnt = Math.max(cnt, 1);
		width = UI_Card.CARD_W * cnt + K_CARD_SPAN * (cnt - 1) + leftPadding + rightPadding;
		height = topPadding + rows * UI_Card.CARD_H + (rows - 1) * middlePadding + bottomPadding + extraH;
		x = (GameTable.sWidth - width) >> 1;
		y = (GameTable.sHeight - height) >> 1;
	}

	/**
	 * Sizes the dialog for the cards perRow to a row (5 wide at least) plus extraH below them,
	 * centred, and lays the cards out in their rows.
	 */
	void layoutGrid(ArrayList<? extends UI_Card> cards, int perRow, int extraH)
	{
		// This is ceiling division. Example: 8 cards at 7 to a row make 2 rows. No cards still
		// give 1 row.
		int rows = Math.max(1, (cards.size() + perRow - 1) / perRow);
		// Example: with 7 to a row, 3 cards make a dialog 5 cards wide, and 9 cards make one 7
		// wide.
		layoutRows(Math.min(Math.max(5, cards.size()), perRow), rows, extraH);
		// The first row starts right under the title strip.
		arrangeGrid(cards, perRow, y + topPadding);
	}

	/** OK at a third and Cancel at two thirds of the width, on the bottom edge (cancel may be null). */
	void placeButtons(cButton ok, cButton cancel)
	{
		// The buttons' bottom edge sits half the bottom padding above the dialog's bottom edge.
		int by = y + height - ok.height() - bottomPadding / 2;
		if (cancel == null)
		{
			ok.setPos(x + (width - ok.width()) / 2, by);
			return;
		}
		ok.setPos(x + width / 3 - ok.width() / 2, by);
		cancel.setPos(x + width * 2 / 3 - ok.width() / 2, by);
	}

	static void drawCards(GL10 gl, ArrayList<? extends UI_Card> cards)
	{
		if (cards == null)
			return;
		for (UI_Card c : cards)
			if (c != null)
				c.draw(gl);
	}

	/** Cards of the known ids, skipping unknown ones. */
	static ArrayList<UI_Card> makeCards(short[] cardIds)
	{
		ArrayList<UI_Card> list = new ArrayList<UI_Card>();
		if (cardIds != null)
			for (short id : cardIds)
			{
				PlayCard c = GameTable.GetPlayCard(id);
				if (c != null)
					list.add(new UI_Card(c));
			}
		return list;
	}

	/** The title of a dialog that has no title image: its text centred in the top padding. */
	void drawTitleText(String title)
	{
		if (title == null)
			return;
		GameTable.drawString(title, x + (width - GameTable.getTextWidth(title)) / 2,
				y + (topPadding - GameTable.getFontHeight()) / 2, 0xFFFFFF00);
	}

	/** The selection state of each card of a row. */
	static boolean[] selection(ArrayList<? extends UI_Card> cards)
	{
		boolean[] sel = new boolean[cards.size()];
		for (int i = 0; i < sel.length; i++)
			sel[i] = cards.get(i) != null && cards.get(i).isSelected;
		return sel;
	}

	/** The card that became selected since the given state was taken, or null. */
	static UI_Card toggledOn(ArrayList<? extends UI_Card> cards, boolean[] before)
	{
		for (int i = 0; i < cards.size() && i < before.length; i++)
		{
			UI_Card c = cards.get(i);
			if (c != null && c.isSelected && !before[i])
				return c;
		}
		return null;
	}

	/** Leaves keep as the only selected card of the row. */
	static void selectOnly(ArrayList<? extends UI_Card> cards, UI_Card keep)
	{
		for (UI_Card c : cards)
			if (c != null && c != keep)
				c.isSelected = false;
	}

	/** The first selected card of a row, or null. */
	static UI_Card firstSelected(ArrayList<? extends UI_Card> cards)
	{
		for (UI_Card c : cards)
			if (c != null && c.isSelected)
				return c;
		return null;
	}

	/**
	 * Passes a touch to a row of which one card at most is selected: a card picked drops the one
	 * picked before. Returns the selected card, or null.
	 */
	static UI_Card touchOne(ArrayList<? extends UI_Card> cards, MotionEvent event)
	{
		// The snapshot is taken before the cards see the touch, so the card that was just picked
		// can be told apart.
		boolean[] was = selection(cards);
		for (UI_Card uc : cards)
			uc.onTouch(event);
		UI_Card picked = toggledOn(cards, was);
		if (picked != null)
			selectOnly(cards, picked);
		// When nothing new was picked, the earlier pick is kept and returned.
		return firstSelected(cards);
	}

	/**
	 * Answers a dialog that takes one card: OK, usable while a card is selected, sends its id;
	 * Cancel sends 0. Either closes the dialog.
	 */
	void answerOne(int spellId, UI_Card sel, cButton ok, cButton cancel, MotionEvent event)
	{
		ok.setInvalid(sel == null);
		// With no card selected, OK is not even asked about the touch. Cancel is checked only when
		// OK did not fire.
		if (sel != null && ok.onTouch(event))
		{
			sendSpellOpt(spellId, new short[] { (short) sel.mCard.GetCardId() });
			dismiss();
		}
		else if (cancel.onTouch(event))
		{
			sendSpellOpt(spellId, new short[] { 0 });
			dismiss();
		}
	}

	/** Ids of the selected cards of a row, in row order. */
	static short[] selectedIds(ArrayList<? extends UI_Card> cards)
	{
		// Counting first and filling second, with the same test both times, gives an array with no
		// empty slots.
		int n = 0;
		for (UI_Card c : cards)
			if (c != null && c.isSelected && c.mCard != null)
				n++;
		short[] ids = new short[n];
		int i = 0;
		for (UI_Card c : cards)
			if (c != null && c.isSelected && c.mCard != null)
				ids[i++] = (short) c.mCard.GetCardId();
		return ids;
	}
}
