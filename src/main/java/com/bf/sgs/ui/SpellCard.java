/*
 * Holds a set of cards. They are shown either as a centred dialog with a close button (disPlay,
 * when m_isVis) or as a row at a given spot (disPlayOnHandCard, when m_isVis2). Dialog layout,
 * drawing and touch hit-testing share the same position math. Cards sit 32 px inside the dialog
 * and step by getCardOff, overlapping once m_maxNum or more are held. Touching a card marks it
 * selected, and GetSelectedHandCard reads the selection back.
 */
package com.bf.sgs.ui;

import android.graphics.Point;
import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.zym;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class SpellCard
{
	public Vector<PlayCard> m_Card;
	public int SpellFont;
	public boolean m_isVis;

	public boolean m_isVis2;

	public Point m_cardPos;

	public Button m_button;

	int m_maxNum = 7;

	public SpellCard(int font)
	{
		this.SpellFont = font;
		this.m_Card = new Vector<PlayCard>();
		this.m_isVis = false;
		this.m_cardPos = new Point();
		this.m_button = new Button(286, 287);
	}

	public void AddCard(PlayCard c)
	{
		this.m_Card.add(c);
		initPos();
	}

	/**
	 * Replaces the list itself without re-centring, so call initPos afterwards if the count
	 * changed.
	 */
	public void AddCard(Vector<PlayCard> c)
	{
		this.m_Card = c;
	}

	public void initPos()
	{
		this.m_cardPos.x = ((GameTable.sWidth - getSpellWidth()) / 2);
		this.m_cardPos.y = ((GameTable.sHeight - getSpellHeight()) / 2);
		// The close button is centred horizontally and sits 26 px above the dialog's bottom edge.
		this.m_button.setPox(this.m_cardPos.x + (getSpellWidth() - this.m_button.width) / 2, this.m_cardPos.y + getSpellHeight() - this.m_button.height - 26);
	}

	public Vector<PlayCard> getCard()
	{
		return this.m_Card;
	}

	public void setCardAllLight()
	{
		for (int i = 0; i < this.m_Card.size(); i++)
		{
			getCard().get(i).m_isLight = true;
			getCard().get(i).m_isSel = false;
		}
	}

	public void delCard(PlayCard p)
	{
		this.m_Card.remove(p);
		initPos();
	}

	public int getCardNum()
	{
		return this.m_Card.size();
	}

	public int getCardPoX()
	{
		return this.m_cardPos.x;
	}

	public int getCardPoy()
	{
		return this.m_cardPos.y;
	}

	public boolean OnTouch(MotionEvent event)
	{
		int touchx = (int) event.getX();
		int touchy = (int) event.getY();
		int cardx;
		int cardy;
		if ((event.getAction() == 0))
		{

			// Hit test uses the same positions as disPlay and checks from the topmost card down,
			// since cards overlap once there are m_maxNum or more.
			for (int i = this.m_Card.size() - 1; i >= 0; i--)
			{
				cardx = getCardPoX() + 32 + getCardOff() * i;
				cardy = getCardPoy() + 32;
				// Touching only selects a card; nothing here clears a selection.
				if (GameTable.InsideRectangle(touchx, touchy, cardx, cardy, GameTable.cardW, GameTable.cardH))
				{
					(m_Card.get(i)).m_isSel = true;
					zym.pt("sssssss");
					return true;
				}
			}
			if (this.m_button.isTouch(touchx, touchy))
			{
				this.m_isVis = false;
				return true;
			}

		}

		return false;
	}

	public int getSpellWidth()
	{
		// A single card still reserves two card widths, and both sides add the width of image 280
		// as a margin.
		if (m_Card.size() < this.m_maxNum)
			return (m_Card.size() + (m_Card.size() == 1 ? 1 : 0)) * GameTable.cardW + zym.getWidth(280) * 2;
		return getMaxSpellWidth();
	}

	public int getSpellHeight()
	{
		return zym.ToScaled(200.0F);
	}

	public int getMaxSpellWidth()
	{
		return this.m_maxNum * GameTable.cardW + zym.getWidth(280) * 2;
	}

	public int getCardOff()
	{
		if (m_Card.size() < this.m_maxNum)
			return (int) GameTable.cardW;
		// From m_maxNum cards on, the width is fixed and the cards overlap. For example, with
		// cardW 80, image 280 20 px wide and 10 cards, (600 - 80) / 10 = 52 px per card.
		return (getSpellWidth() - GameTable.cardW) / m_Card.size();
	}

	/** Returns the idx-th selected card (counting from 1), or null. */
	public PlayCard GetSelectedHandCard(int idx)
	{
		PlayCard card;
		for (int i = 0; i < this.getCard().size(); i++)
		{
			// An idx of 0 or below never counts down to zero, so the result is null.
			if ((getCard().elementAt(i)).m_isSel && --idx == 0)
			{
				card = getCard().elementAt(i);
				return card;
			}
		}
		return null;
	}

	public void disPlay(GL10 gl)
	{
		if ((this.m_isVis) && (getCard().size() > 0))
		{
			CardUi.displayDialog(gl, this.m_cardPos.x, this.m_cardPos.y, getSpellWidth(), getSpellHeight(), this.SpellFont);
			for (int i = 0; i < getCard().size(); i++)
			{
				(this.m_Card.elementAt(i)).draw(this.m_cardPos.x + 32 + getCardOff() * i, this.m_cardPos.y + 32);
			}
			this.m_button.display();
		}
	}

	public void disPlayOnHandCard(GL10 gl, int cardx, int cardy)
	{
		if ((this.m_isVis2) && (getCard().size() > 0))
		{
			for (int i = 0; i < getCard().size(); i++)
			{
				// This row never overlaps: each card steps a full cardW however many there are.
				int posX = cardx + GameTable.cardW * i;
				int posY = cardy;
				// Selected cards are lifted 10 px and get image 818 drawn over them.
				if ((getCard().get(i)).m_isSel)
				{
					(this.m_Card.elementAt(i)).draw(posX, posY - 10);
					zym.drawImage(818, posX - 6, posY - 16);
				} else
				{
					(this.m_Card.elementAt(i)).draw(posX, posY);
				}
			}
		}
	}

}
