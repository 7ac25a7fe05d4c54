/*
 * Animates one card along a Bezier path in about 20 frames, fading it afterwards. Callers set the
 * source and destination, then call setMeSpd for a straight path or setOtherSpd for a curved one.
 * After that they call one disPlay or disAphCard variant each frame. Each of these draws at the
 * current t, advances t by 0.05 and, once t reaches 1, lowers aph until the card hides.
 * disPlayCard2 also draws labels and can send the card back along a second path.
 */
package com.bf.sgs.ui;

import android.graphics.Point;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.zym;

public class MoveCard extends Move
{
	public float add;
	/**
	 * aph and m_isVis hide Move's fields of the same name, so code typed as Move reads the other
	 * copies.
	 */
	public int aph;
	public boolean m_isVis;
	public PlayCard m_card;
	public PlayCard m_hand;
	public Point m_backPt;
	public float spd;
	public int time;
	public boolean m_isMe;
	public boolean m_isCard = false;
	public boolean m_isBack = false;
	public boolean m_isAph = false;
	int fontAph = 0;
	public void add(PlayCard p)
	{
		m_card = p;
	}
	
	/**
	 * The source is used for both of the first control points and the destination for both of the
	 * last, which gives a straight path. srcX, srcY, decX and decY must be set first, because they
	 * are copied here.
	 */
	public void setMeSpd()
	{
		time = 20;
		aph = 255;
		m_isMe = true;
		pt[0].x = srcX;
		pt[0].y = srcY;
		pt[1].x = srcX;
		pt[1].y = srcY;
		pt[2].x = decX;
		pt[2].y = decY;
		pt[3].x = decX;
		pt[3].y = decY;
		t = 0;
		m_isAph = false;
		m_isVis = true;
	}
	/**
	 * The middle control points sit 100 scaled units below the source, so the card dips down
	 * before heading to the destination.
	 */
	public void setOtherSpd()
	{
		aph = 255;
		pt[0].x = srcX;
		pt[0].y = srcY;
		pt[1].x = srcX;
		pt[1].y = srcY+zym.ToScaled(100);
		pt[2].x = srcX;
		pt[2].y = srcY + zym.ToScaled(100);
		pt[3].x = decX;
		pt[3].y = decY;
		t = 0;
		m_isAph = false;
		m_isVis = true;
	}
	public void disPlayCard()
	{
		if(m_isVis)
		{
			if(m_isCard)
				m_card.draw(aph, PointOnCubicBezier(pt, t).x, PointOnCubicBezier(pt, t).y);
			else
				zym.drawImage(149, aph, PointOnCubicBezier(pt, t).x,PointOnCubicBezier(pt, t).y);
			if(t<1)
			{
				// Steps of 0.05 take about 20 frames to go from 0 to 1.
				t+=0.05;
			}
			else
			{
				m_isAph = true;
				// When a hand card is waiting, it is revealed and this moving copy hides at once.
				if(m_hand!=null)
				{
					m_hand.m_vis = true;
					m_isVis = false;
					m_isAph = true;
				}
			}
			if(m_isAph)
			{
				// Fades 20 per frame. 255 reaches 15 after 12 frames, then the next frame hides
				// the card and restores aph to 255.
				if(aph>20)
				{
					aph-=20;
				}
				else 
				{
					aph=255;
					m_isAph = false;
					m_isVis = false;
				}
			}
			
		}
	}
	
	public void disPlayCard2()
	{
		if(m_isVis)
		{
			float scale = 1;
			float cardw = zym.getWidth(149);
			// Label scale fits the width of eight 'a' characters to the card width. For example, a
			// 100 px card with "aa" 25 px wide gives 1.
			if(cardw>0)
				scale = cardw/(GameTable.getTextWidth("aa")*4);
			curX = PointOnCubicBezier(pt, t).x;
			curY = PointOnCubicBezier(pt, t).y;
			
			m_card.draw(aph, (int)curX, (int)curY);
			if(m_card.charId!="")
			{
				String name = m_card.charId;
				int x = (int)(curX + (zym.getWidth(149) - GameTable.getTextWidth(name)*scale)/2);
				int y = (int)(curY + (zym.getHeight(149) - 2*scale*GameTable.getFontHeight() -10));
				// fontAph supplies the alpha, so the labels fade in by 10 per frame.
				int col_1 = (fontAph<<24)|(0xede9cc);
				int col_2 = fontAph<<24;
				GameTable.drawBorderString(name, x, y,col_1, col_2, scale);
			}
			
			// action selects the lower label: 1 a fixed discard word, 2 "对" plus the target name,
			// and 3 the spell name looked up by spellId.
			if(m_card.action == 1)
			{
				String name = "弃牌";
				int x = (int)(curX + (zym.getWidth(149) - GameTable.getTextWidth(name)*scale)/2);
				int y = (int)(curY + (zym.getHeight(149) - GameTable.getFontHeight()*scale -5));
				int col_1 = (fontAph<<24)|(0xffff00);
				int col_2 = (fontAph<<24)|(0x3125);
				GameTable.drawBorderString(name, x, y, col_1, col_2, scale);
			}
			else if(m_card.action == 2)
			{
				if(m_card.toCharId!="")
				{
					String name = m_card.toCharId;
					int x = (int) (curX + (zym.getWidth(149) - GameTable.getTextWidth(name+"对") * scale) / 2);
					int y = (int) (curY + (zym.getHeight(149) - GameTable.getFontHeight() * scale - 5));
					int col_1 = (fontAph << 24) | (0xede9cc);
					int col_2 = (fontAph << 24);
					GameTable.drawBorderString("对", x, y, (fontAph << 24) | (0xffff00), (fontAph << 24) | (0x3125), scale);
					GameTable.drawBorderString(name, (int)(x + GameTable.getTextWidth("对") * scale), y, col_1, col_2, scale);
				}
			}
			else if(m_card.action == 3)
			{
				String name = SpellDatParser.getSpell(m_card.spellId).GetName();
				int x = (int)(curX + (zym.getWidth(149) - GameTable.getTextWidth(name)*scale)/2);
				int y = (int)(curY + (zym.getHeight(149) - GameTable.getFontHeight()*scale -5));
				int col_1 = (fontAph<<24)|(0xffff00);
				int col_2 = (fontAph<<24)|(0x3125);
				GameTable.drawBorderString(name, x, y, col_1, col_2, scale);
			}
			
			if(m_card.m_ghId != 0)
			{
				zym.drawImage(447, curX, curY+zym.getMidPosY(149, 447));
				// Draws the m_ghId image at 0.7 scale, centred on the card.
				int x = (zym.getWidth(149) - (int)(0.7 * zym.getWidth(m_card.m_ghId))) / 2;
			    int y = (zym.getHeight(149) - (int)(0.7 * zym.getHeight(m_card.m_ghId))) / 2;
			    zym.drawImage(m_card.m_ghId, curX + x, curY + y, 0.7f, 255);
			}
			
			if(t<1)
			{
				t+=0.05;		
			}
			else 
			{
				m_isVis = false;
				m_card.m_vis = true;
				if(m_card.m_back)
				{
					m_card.m_timeFlag = true;
					// The return trip starts from the current position and heads to m_backPt. The
					// source is set before setMeSpd because setMeSpd copies it into the control
					// points.
					setSrcX((int) curX);
					setSrcY((int) curY);
					m_card.m_back = false;
					decX = m_backPt.x;
					decY = m_backPt.y;
					setMeSpd();
					// Set after setMeSpd, which clears it, so the return trip fades out.
					m_isAph = true;
				}
			}
			if(fontAph<255)
			{
				fontAph+=10;
			}
			if(m_isAph)
			{
				if(aph>10)
				{
					aph-=10;
				}
				else 
				{
					aph=255;
					m_isAph = false;
					m_isVis = false;
				}
			}
			
		}
	}
	
	public void disAphCard()
	{
		if(m_isVis)
		{
			curX = PointOnCubicBezier(pt, t).x;
			curY = PointOnCubicBezier(pt, t).y;
			if(m_isCard)
				m_card.draw(aph, (int)curX, (int)curY);
			else
				zym.drawImage(149, aph, curX,curY);
			if(t<1)
			{
				t+=0.05;
			}
			else 
				m_isAph = true;
			if(m_isAph)
			{
				if(aph>20)
				{
					aph-=20;
				}
				else 
				{
					aph=255;
					m_isAph = false;
					m_isVis = false;
				}
			}
			
		}
	}
	
	void setOtherBack()
	{
		if (m_card.m_back)
		{
			m_card.m_timeFlag = true;
			// The destination becomes the old source before setSrcX overwrites it, so the card
			// returns to where it came from.
			decX = srcX;
			decY = srcY;
			setSrcX((int) curX);
			setSrcY((int) curY);
			m_isAph = true;
			m_card.m_back = false;
			
			setOtherSpd();
		}
	}
}
