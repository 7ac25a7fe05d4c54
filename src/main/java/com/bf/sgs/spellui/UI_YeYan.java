package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 业炎 (306) with four suits discarded: three flames to hand out. A tap picks a flame in the
 * dialog; a tap on a head (DealTouch) then moves it onto that player (moveYeYanToHead), or,
 * with no flame picked, takes one of his flames back (putBackOneYeYan). Each player's count is
 * Player.mYeYan, which GameTable draws on the heads.
 */
public class UI_YeYan extends UI_Spell
{
	static final int K_FLAME_CNT = 3;
	static final int K_FLY_FRAMES = 8;

	/** Seat holding each flame; -1 while it lies in the dialog. */
	int[] mOwner = new int[K_FLAME_CNT];
	/**
	 * Index of the flame picked in the dialog; -1 when none is picked.
	 */
	int mSel = -1;
	int mFlameW, mFlameH;
	/** The flames' size against their image's. */
	float mScale;

	/** Flames on their way: from x, from y, to x, to y, frame. */
	ArrayList<int[]> mFlights = new ArrayList<int[]>();

	public UI_YeYan()
	{
		setPaddings(K_CARD_SPAN * 2, K_CARD_SPAN * 2, K_CARD_SPAN, K_CARD_SPAN, K_CARD_SPAN);
		// between the top seats' heads and the table's buttons, covering neither (a tap on a head
		// gives it the flame, one on confirm burns): the flames fit the room there
		y = zym.getHeight(651);
		// Each side is at least ToScaled(40).
		mFlameW = Math.max(zym.getWidth(1564), zym.ToScaled(40));
		mFlameH = Math.max(zym.getHeight(1564), zym.ToScaled(40));
		// The scale only shrinks, never enlarges. Example: 60 pixels of room and a flame 80 high
		// give a scale of 0.75, so the flame is 60 high.
		mScale = Math.min(1f, (MainActivity.mActivity.mGameTable.buttonPoy - y - topPadding - bottomPadding) / (float) mFlameH);
		mFlameW = (int) (mFlameW * mScale);
		mFlameH = (int) (mFlameH * mScale);
		// Three flames with two gaps between them.
		width = leftPadding + rightPadding + mFlameW * K_FLAME_CNT + middlePadding * (K_FLAME_CNT - 1);
		height = topPadding + mFlameH + bottomPadding;
		// Centred across only; y was fixed above.
		x = (GameTable.sWidth - width) >> 1;
		for (int i = 0; i < K_FLAME_CNT; i++)
			mOwner[i] = -1;
	}

	/** Whether my hand holds cards of all four suits. */
	public static boolean has4ColorsForHandCards()
	{
		if (GameTable.m_me == null)
			return false;
		boolean[] suits = new boolean[4];
		for (PlayCard c : GameTable.m_me.m_handCardList)
		{
			// Colours outside 0..3 are ignored.
			if (c != null && c.GetColor() >= 0 && c.GetColor() < 4)
				suits[c.GetColor()] = true;
		}
		return suits[0] && suits[1] && suits[2] && suits[3];
	}

	/** Puts every flame back into the dialog and clears the counts on the players. */
	@Override
	public void show()
	{
		for (int i = 0; i < K_FLAME_CNT; i++)
		{
			// The counts a previous showing left on the players are taken off before the flames
			// are reset.
			if (mOwner[i] != -1)
				GameTable.removeYeYanFromSeat(mOwner[i], 1);
			mOwner[i] = -1;
		}
		mSel = -1;
		mFlights.clear();
		super.show();
	}

	int flameX(int i)
	{
		return x + leftPadding + i * (mFlameW + middlePadding);
	}

	int flameY()
	{
		return y + topPadding;
	}

	/** The seat of each flame handed out: 业炎's targets, one a flame. */
	public ArrayList<Integer> flameSeats()
	{
		ArrayList<Integer> seats = new ArrayList<Integer>();
		for (int seat : mOwner)
		{
			if (seat != -1)
				seats.add(seat);
		}
		return seats;
	}

	public boolean isYeYanSelected()
	{
		return isShowing && mSel != -1;
	}

	/** Sends the picked flame to the player whose head is at (hx, hy). */
	public void moveYeYanToHead(int hx, int hy, Player p)
	{
		// Does nothing when no flame is picked, or when the player is missing or dead.
		if (!isYeYanSelected() || p == null || p.IsDead())
			return;
		int seat = p.GetSeatID();
		// Nothing stops one seat from getting more than one flame.
		mOwner[mSel] = seat;
		GameTable.addToYeYanList(seat, 1);
		mFlights.add(new int[] { flameX(mSel), flameY(), hx, hy, 0 });
		mSel = -1;
	}

	/** Takes one flame of the player whose head is at (hx, hy) back into the dialog. */
	public void putBackOneYeYan(int hx, int hy, Player p)
	{
		if (!isShowing || p == null)
			return;
		int seat = p.GetSeatID();
		// One flame goes back per tap, the highest-numbered one that seat holds.
		for (int i = K_FLAME_CNT - 1; i >= 0; i--)
		{
			if (mOwner[i] == seat)
			{
				mOwner[i] = -1;
				GameTable.removeYeYanFromSeat(seat, 1);
				mFlights.add(new int[] { hx, hy, flameX(i), flameY(), 0 });
				return;
			}
		}
	}

	public boolean isTouchInside(MotionEvent event)
	{
		return isShowing && insideRect((int) event.getX(), (int) event.getY(), x, y, width, height);
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawDialog(gl, x, y, width, height, true, 375);
		for (int i = 0; i < K_FLAME_CNT; i++)
		{
			int fx = flameX(i), fy = flameY();
			if (mOwner[i] != -1)
			{
				// handed out: an empty place
				zym.fillRect(gl, 0x88000000, fx, fy, mFlameW, mFlameH);
				continue;
			}
			zym.drawImage(i == mSel ? 1565 : 1564, fx, fy, mScale, 255);
		}
		// Walking backwards lets remove(i) drop a finished flight without skipping the next one.
		for (int i = mFlights.size() - 1; i >= 0; i--)
		{
			int[] f = mFlights.get(i);
			// Linear motion. Example: from 100 to 300, at frame 4 of 8, the flame is drawn at 200.
			int fx = f[0] + (f[2] - f[0]) * f[4] / K_FLY_FRAMES;
			int fy = f[1] + (f[3] - f[1]) * f[4] / K_FLY_FRAMES;
			zym.drawImage(1564, fx, fy, mScale, 255);
			// Each flight is drawn for frames 0 through 8, nine times in all, and is removed after
			// its last draw.
			if (++f[4] > K_FLY_FRAMES)
				mFlights.remove(i);
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		// super.onTouch is never called, so this dialog cannot be dragged. Only the lifting of a
		// finger counts as a tap.
		if (!isShowing || event.getAction() != MotionEvent.ACTION_UP)
			return;
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		for (int i = 0; i < K_FLAME_CNT; i++)
		{
			if (mOwner[i] == -1 && insideRect(tx, ty, flameX(i), flameY(), mFlameW, mFlameH))
			{
				// A tap on the flame already picked unpicks it. Places already handed out take no
				// taps.
				mSel = (mSel == i) ? -1 : i;
				return;
			}
		}
	}
}
