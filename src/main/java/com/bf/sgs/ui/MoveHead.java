/*
 * Moves a player's small head portrait in a straight line from the source to the destination over
 * about 20 frames. setMeSpd fills the control points and starts the motion. Each disPlayCard call
 * draws one frame, and at the end it marks m_player active if one is set.
 */
package com.bf.sgs.ui;

import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.zym;

public class MoveHead extends Move
{
	/**
	 * These hide Move's aph and m_isVis.
	 */
	public int aph;
	public Player m_player;
	public boolean m_isVis = false;
	public Player HeadId;
	public void setHeadId(Player n)
	{
		HeadId = n;
	}
	public void setSrcPos(int x,int y)
	{
		srcY = y;
		srcX = x;
		curX = srcX;
		curY = srcY;
	}
	public void setDecPos(int x,int y)
	{
		decX = x;
		decY = y;
	}
	
	public void setMeSpd(Player id)
	{
		HeadId = id;
		aph = 255;
		pt[0].x = srcX;
		pt[0].y = srcY;
		pt[1].x = srcX;
		pt[1].y = srcY;
		pt[2].x = decX;
		pt[2].y = decY;
		pt[3].x = decX;
		pt[3].y = decY;
		t = 0;
		m_isVis = true;
	}
	public void disPlayCard()
	{
		if(m_isVis&&HeadId!=null)
		{
			curX = PointOnCubicBezier(pt, t).x;
			curY = PointOnCubicBezier(pt, t).y;
			// Characters whose head image id is 505 are drawn with image 5 instead.
			if(HeadId.GetCharacterCard().getWarrHeadImg()==  505)
			{
				zym.drawImage(5, curX, curY);
			}
			else 
				GameTable.drawSmallHead(HeadId,(int)curX,(int)curY);
			if(t<1)
			{
				t+=0.05;
			}
			else
			{
				m_isVis = false;
				if(m_player!=null)
					m_player.m_isActive = true;
			}
		}
	}

}
