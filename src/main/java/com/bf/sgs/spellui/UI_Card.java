package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

/**
 * One card inside a spell dialog. A null card is drawn face down. A tap toggles the selection
 * of a selectable card; a press that moves drags the card (drawn at moveEventX, moveEventY until
 * released, isMoveEvent stays set until the next press). setAnimFactors slides it to a place.
 */
public class UI_Card
{
	/** Card size, the size of the card face image 149. */
	public static int CARD_W = 73;
	public static int CARD_H = 103;

	/** Moves under this many pixels still count as a tap. */
	static final int K_MOVE_SLOP = 8;

	public PlayCard mCard;

	public int crtX;
	public int crtY;
	public int width;
	public int height;

	public boolean isSelected;
	public boolean isSelectable = true;

	public boolean isMoveEvent;
	public int moveEventX;
	public int moveEventY;

	/**
	 * Set once setPos or setAnimFactors has given the card a place.
	 */
	boolean isPlaced;

	private boolean isPressed;
	private int mDownX, mDownY;

	private int destX, destY, velX, velY;
	private boolean isAnimating;

	public UI_Card(PlayCard card)
	{
		// Runs before width and height are read, so a card built after the card image loaded gets
		// that size. Both stay fixed afterwards, even if CARD_W changes later.
		updateSize();
		mCard = card;
		width = CARD_W;
		height = CARD_H;
	}

	/** Takes the card size from the loaded card image once it is known. */
	static void updateSize()
	{
		// Both sizes must be known. A zero or negative size keeps the current values, which are 73
		// by 103 at start.
		if (GameTable.cardW > 0 && GameTable.cardH > 0)
		{
			CARD_W = GameTable.cardW;
			CARD_H = GameTable.cardH;
		}
	}

	public void setPos(int x, int y)
	{
		// A jump with no slide: the target is the current place, so step() has nothing to do.
		crtX = destX = x;
		crtY = destY = y;
		isAnimating = false;
		isPlaced = true;
	}

	/**
	 * Starts a slide from (srcX, srcY) to (dstX, dstY) by (vX, vY) a frame; a zero step on an
	 * axis that still has a distance becomes one pixel toward the target.
	 */
	public void setAnimFactors(int srcX, int srcY, int dstX, int dstY, int vX, int vY)
	{
		crtX = srcX;
		crtY = srcY;
		destX = dstX;
		destY = dstY;
		// Example: from x 10 to x 4 with vX 0 gives a step of -1. With equal x the step is 0, and
		// stepAxis snaps that axis to the target.
		velX = vX != 0 ? vX : Integer.signum(dstX - srcX);
		velY = vY != 0 ? vY : Integer.signum(dstY - srcY);
		// When source and target are the same there is nothing to slide.
		isAnimating = crtX != destX || crtY != destY;
		isPlaced = true;
	}

	public boolean isMoving()
	{
		return isAnimating;
	}

	public boolean isInside(int px, int py)
	{
		return UI_Spell.insideRect(px, py, crtX, crtY, width, height);
	}

	private void step()
	{
		if (!isAnimating)
			return;
		crtX = stepAxis(crtX, destX, velX);
		crtY = stepAxis(crtY, destY, velY);
		if (crtX == destX && crtY == destY)
			isAnimating = false;
	}

	private static int stepAxis(int cur, int dest, int vel)
	{
		// A zero step, or one that reaches or passes dest, lands exactly on dest, so the equality
		// test in step() can end the slide. Example: cur 95, dest 100, vel 10 gives 100, not 105.
		// A step pointing away from dest also snaps to it at once.
		int next = cur + vel;
		// stop on the target instead of passing it
		if (vel == 0 || (vel > 0 && next >= dest) || (vel < 0 && next <= dest))
			return dest;
		return next;
	}

	public void draw(GL10 gl)
	{
		// The slide advances one step per drawn frame, so its speed follows the frame rate.
		step();
		int dx = crtX, dy = crtY;
		// While the card is dragged it follows the finger, and the lift of a selected card is not
		// applied.
		if (isPressed && isMoveEvent)
		{
			dx = moveEventX;
			dy = moveEventY;
		}
		else if (isSelected)
		{
			dy -= CARD_H / 10; // a selected card stands out of its row
		}
		drawFace(dx, dy);
		// An unselectable card is drawn dimmed.
		if (!isSelectable)
			zym.fillRect(gl, 0x88000000, dx, dy, width, height);
		if (isSelected)
			zym.drawImage(818, dx - 5, dy - 6);
	}

	/** The face of the card, or its back when no card stands behind it. */
	void drawFace(int dx, int dy)
	{
		if (mCard != null)
			mCard.draw(dx, dy);
		else
			zym.drawImage(149, dx, dy);
	}

	public void onTouch(MotionEvent event)
	{
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			isMoveEvent = false;
			// A press counts only on a selectable card that is not sliding and lies under the
			// finger. Otherwise the following move and up are ignored.
			isPressed = isSelectable && !isAnimating && isInside(tx, ty);
			mDownX = tx;
			mDownY = ty;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isPressed)
			{
				// Once the finger passes the slop, the drag stays on even if the finger comes
				// back.
				if (isMoveEvent || Math.abs(tx - mDownX) > K_MOVE_SLOP || Math.abs(ty - mDownY) > K_MOVE_SLOP)
				{
					isMoveEvent = true;
					// The card keeps its offset from the finger: its place plus the finger's
					// travel since the press.
					moveEventX = crtX + tx - mDownX;
					moveEventY = crtY + ty - mDownY;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPressed)
			{
				if (isMoveEvent)
				{
					moveEventX = crtX + tx - mDownX;
					moveEventY = crtY + ty - mDownY;
				}
				else if (isInside(tx, ty))
				{
					isSelected = !isSelected;
				}
			}
			// With isPressed cleared, draw goes back to crtX and crtY even though isMoveEvent
			// stays set.
			isPressed = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends a drag without toggling the selection.
			isPressed = false;
			isMoveEvent = false;
			break;
		}
	}
}
