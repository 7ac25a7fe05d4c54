package com.bf.sgs.ui;

import android.view.MotionEvent;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

/**
 * 国战卡牌: in the country-war mode (model 28) the local seat's hidden generals, in a SpellCard
 * dialog. A tap on the own head opens it while one of them is hidden; a tap on a general asks
 * the server to show it (GameTable.sendFaceUpChr, which 21269 answers); the button closes it.
 */
public class GuoZhanSpellCard extends SpellCard
{
	/** The character slots (0 main, 1 deputy) of the generals listed. */
	int[] mSlots = new int[0];

	public GuoZhanSpellCard()
	{
		super(0);
	}

	/**
	 * Slots of the local seat whose general is set (id above 0) but not shown; empty when there is
	 * no local player.
	 */
	static int[] hiddenSlots()
	{
		Player me = GameTable.m_me;
		int[] r = new int[0];
		for (int i = 0; me != null && i < me.getCharacterCnt(); i++)
		{
			CharacterCard c = me.getCharacter(i);
			if (c != null && c.GetCardId() > 0 && !c.isShown())
			{
				r = java.util.Arrays.copyOf(r, r.length + 1);
				r[r.length - 1] = i;
			}
		}
		return r;
	}

	@Override
	public int getSpellWidth()
	{
		// A single general gets two card widths, the same as two, so 1 or 2 slots both give 2 *
		// cardW, plus twice the width of image 280.
		return (mSlots.length + (mSlots.length == 1 ? 1 : 0)) * GameTable.cardW + zym.getWidth(280) * 2;
	}

	int headX(int i)
	{
		return getCardPoX() + 32 + GameTable.cardW * i;
	}

	int headY()
	{
		return getCardPoy() + 32;
	}

	@Override
	public void disPlay(GL10 gl)
	{
		if (!m_isVis)
			return;
		CardUi.drawDialog(gl, getCardPoX(), getCardPoy(), getSpellWidth(), getSpellHeight(), false, 0);
		for (int i = 0; i < mSlots.length; i++)
		{
			CharacterCard c = GameTable.m_me.getCharacter(mSlots[i]);
			// A new Player each frame, used only to carry the card to drawSmallHead.
			Player p = new Player();
			p.SetCharacterCard(c);
			GameTable.drawSmallHead(p, headX(i), headY());
			GameTable.drawString(c.getName(), headX(i), headY() + zym.ToScaled(zym.m_smallHeadH) + 4, 0xFFFFFF00);
		}
		m_button.display();
	}

	/** Handles a touch on the own head or, while shown, on the dialog; says whether it was taken. */
	@Override
	public boolean OnTouch(MotionEvent event)
	{
		// Events other than up are swallowed only while the dialog shows, so the table still gets
		// them otherwise.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return m_isVis;
		int x = (int) event.getX(), y = (int) event.getY();
		if (!m_isVis)
		{
			// Read again at each tap, so the dialog lists the generals that are hidden at that
			// moment.
			mSlots = hiddenSlots();
			if (mSlots.length == 0
					|| !GameTable.InsideRectangle(x, y, GameTable.m_headBgX, GameTable.m_headBgY, zym.getWidth(651), zym.getHeight(651)))
				return false;
			initPos();
			m_isVis = true;
			return true;
		}
		for (int i = 0; i < mSlots.length; i++)
		{
			if (GameTable.InsideRectangle(x, y, headX(i), headY(), zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH)))
			{
				GameTable.sendFaceUpChr(GameTable.GetMySeatId(), mSlots[i]);
				// Closes at once; it opens again only while some general is still hidden.
				m_isVis = false;
				return true;
			}
		}
		// Taps elsewhere on the shown dialog are still taken; only the button closes it.
		if (m_button.isTouch(x, y))
			m_isVis = false;
		return true;
	}
}
