/*
 * Runs an arrange-cards dialog with up to ten card slots in two rows. Tapping an occupied slot
 * selects it, and a second tap swaps the selected slot with the one tapped. The OK button sends
 * the final order as a move-card packet. m_guanXinType sets the layout: type 0 uses five slots per
 * row, and type 1 uses three per row. display, OnClickDownGuanXin and OnClickUpGuanXin all compute
 * slot rows and columns the same way. OnTouch sends ACTION_DOWN to selection and swapping, and
 * ACTION_UP to the OK check.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.Constant;
import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.msg.MsgMoveCard;
import com.bf.sgs.ui.Button;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.zym;

public class UI_GuanXin 
{
	/**
	 * Marked true for each slot picked as the first tap of a swap.
	 */
	public boolean[] m_guanSelt = new boolean[10];
	public byte m_guanXinCnt; // counts of cards in guanXin
	public short m_guanXinW;
	public short m_guanXinPoX = 66;
	short m_guanXinPoY = 44;
	short m_guanXinOff = 85;	//offset between guanXin cards;
	public byte m_guanXinType = 0;	//1: 3front 3back 0:5Front 5back

	/**
	 * Slots 0 to 4 form the top row and 5 to 9 the bottom row for type 0. For type 1, slots 0 to 2
	 * are the top row and 3 to 5 the bottom. Null slots are empty places.
	 */
	public PlayCard[] m_guanXin = new PlayCard[10];
	/**
	 * -1 means no slot is waiting for a second tap.
	 */
	public byte m_guanSel = -1;

	Button b_guanXin;
	
	public boolean m_guanXinFlag = false;	

	public UI_GuanXin()
	{
		    b_guanXin = new Button(128, 129);
			b_guanXin.setPox((GameTable.sWidth - zym.getWidth(128)) / 2, GameTable.sHeight - zym.ToScaled(80));
			
			// Centres a scaled 636 by 386 area on the screen. The card offset is scaled to match.
			m_guanXinPoX = (short) ((GameTable.sWidth - zym.ToScaled(636))/2);
			m_guanXinPoY = (short) ((GameTable.sHeight - zym.ToScaled(386))/2);
			m_guanXinOff = (short) zym.ToScaled(85);
	}
	
	public void display()
	{
		  if(m_guanXinFlag)
		  {
			  if(m_guanXinType == 0)
			  {
			 CardUi.displayDialog(null, (int)m_guanXinPoX, (int)m_guanXinPoY,  (int)m_guanXinW, zym.ToScaled(386), 303);
			 //画文字背景 
			 zym.drawImage(304, m_guanXinPoX+(m_guanXinW - zym.ToScaled(124))/2 , m_guanXinPoY+ 32);
			 zym.drawImage(305, m_guanXinPoX+(m_guanXinW-zym.ToScaled(124))/2, m_guanXinPoY + zym.ToScaled(190));
			  }
			  else
			  {
			 CardUi.displayDialog(null, (int)m_guanXinPoX, (int)m_guanXinPoY,  (int)m_guanXinW, zym.ToScaled(386), 309);
			 //画文字背景 
			 zym.drawImage(304, m_guanXinPoX+(m_guanXinW - zym.ToScaled(124))/2 , m_guanXinPoY+ 32);
			 zym.drawImage(310, m_guanXinPoX+(m_guanXinW-zym.ToScaled(124))/2, m_guanXinPoY + zym.ToScaled(190));
			  }
		   // t is the last top-row index, so slot i goes to the bottom row when i > t.
		   for(byte i = 0; i < (m_guanXinType == 0?10:6); i ++)//画观星卡牌
		   {
			   int t;
			   if(m_guanXinType == 0)
				   t = 4;
			   else
				   t = 2;
		   	// Bottom-row slots restart at column 0. For example, type 0 slot 7 gives column 7-4-1
		   	// = 2, drawn at the scaled 236 row instead of 72.
		   	int x = m_guanXinPoX + zym.ToScaled(34) + (i > t? i - t -1 : i) * m_guanXinOff;
	        int y = m_guanXinPoY;
	        
	        zym.drawImage(283, x - 3 , y + (i > t? zym.ToScaled(236):zym.ToScaled(72)) - 6);
            
	        if(m_guanXin[i] != null)//画卡牌
	        {
		        m_guanXin[i].draw(x, y +(i > t? zym.ToScaled(236):zym.ToScaled(72)));
		        
		        if(m_guanSel == i)
		        {
		        	zym.drawImage(818, x -5 , y + (i > t? zym.ToScaled(236):zym.ToScaled(72)) - 6);
		        }
	        }
		 }
	   b_guanXin.display();
      }
	}
	

	public boolean OnTouch(MotionEvent event)
	{
		// Returns false in every case.
		if(false == m_guanXinFlag)
			return false;
		
		int x = (int)event.getX();
        int y = (int)event.getY();

		if (m_guanXinFlag)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				OnClickDownGuanXin(x, y);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				OnClickUpGuanXin(x, y);
			}
		}
		return false; //not used
	}


	boolean OnClickUpGuanXin(int x, int y)
	{
		if(!m_guanXinFlag)
			return false;
		
		//if OK button is toched up.
		if (b_guanXin.isTouch(x, y))
		{
			b_guanXin.frameId = 0;
			MsgMoveCard msg = new MsgMoveCard();
			msg.fromZone = 8;
			msg.toZone = 1;
			msg.fromId = 35;
			msg.toId = 0;
			msg.srcSeatId = GameTable.GetMySeatId();
			
			if(m_guanXinType == 0)
				msg.spellId = 35;
			else
				msg.spellId = 410;
			// One extra entry holds the 0 that separates the top row from the bottom row. The
			// count assumes m_guanXinCnt equals the number of non-null slots.
			msg.cardCnt = (short) (m_guanXinCnt + 1);
			msg.dataCnt = (short) (m_guanXinCnt + 1);
			msg.data = new short[m_guanXinCnt + 1];// e.g. 4card:0 1 2 3 add one:4
	
			int j = 0;
			// Card ids are written in slot order, and a 0 goes in after the last top-row slot. For
			// example, type 1 with cards in slots 0, 3 and 4 gives [c0, 0, c3, c4].
			for (int i = 0; i < 10; i++)
			{
				if (m_guanXin[i] != null)
				{
					msg.data[j] = (short) m_guanXin[i].GetCardId();
					j++;
				}
				
				//0-4 for former 5, 0-2 for former 3
				if(m_guanXinType == 0)
				{
					if (i == 4)// add last one 0
					{
						msg.data[j] = 0;
						j++;
					}
				}
				else 
				{
					if(i == 2)
					{
						msg.data[j] = 0;
						j++;
					}
					
				}
			}
	
			// 15 fixed bytes: four one-byte zone and id fields, two zero shorts for bind id and
			// count, the seat byte, and three shorts for spell id, card count and data count.
			// After these come two bytes per data entry.
			byte[] p = new byte[15 + msg.dataCnt * 2];
			int index = 0;
	
			p[index++] = msg.fromZone;
			p[index++] = msg.toZone;
	
			// fromId, toId;
			p[index++] = msg.fromId;
			p[index++] = msg.toId;
	
			// bindId: 默认填0
			index = zym.insertShortToPack((short) 0, p,
					index);
	
			// bindCnt
			index = zym.insertShortToPack((short) 0, p, index);
	
			p[index++] = msg.srcSeatId;
	
			// limitcnt不填
	
			// spellId
			index = zym.insertShortToPack(msg.spellId, p, index);
	
			// cardCnt
			index = zym.insertShortToPack(msg.cardCnt, p, index);
			// dataCnt
			index = zym.insertShortToPack(msg.dataCnt, p, index);
	
			// data
			zym.insertShortArray(msg.data, p, index);
	
			
			GameTable.SendPacket(p, 21209);
			 // Logs every packet byte with its index.
			 for(byte i = 0; i < p.length; i ++ )
			     zym.pt(i + ":" + p[i]);
			
			return true;
		}

		return false;
	}

	boolean OnClickDownGuanXin(int x, int y)
	{
		if(!m_guanXinFlag)
			return false;
		
		for (byte i = 0; i < (m_guanXinType == 0?10:6); i++)
		{	//观星卡牌按下
		    	int t;
				if(m_guanXinType == 0)
					t = 4;
				else
					t = 2;
			   	// Uses the same row and column split as display. The hit test uses an unscaled 17
			   	// offset and Constant row heights.
			   	int x1 = m_guanXinPoX + 17 + (i > t? i - t -1 : i) * m_guanXinOff;
		        int y1 = m_guanXinPoY;
			
			if (GameTable.InsideRectangle(x, y, x1, y1 + (i > t? Constant.m_guanXinH2 : Constant.m_guanXinH), GameTable.cardW, GameTable.cardH))
			{
				if(m_guanXinType == 1)
				{
					// In type 1, bottom-row slots refuse the tap while the selected card's
					// GetColor() is non-zero.
					if(i > 2 && m_guanSel != -1 && m_guanXin[m_guanSel] != null && m_guanXin[m_guanSel].GetColor() != 0)
					{
						return false;
					}
				}
				
				// A first tap must land on a card. A second tap on any slot swaps the two slots,
				// which can move a card into an empty one. Tapping the selected slot again swaps
				// it with itself, which just deselects it.
				if (m_guanXin[i] != null && m_guanSel == -1)
				{
					m_guanSelt[i] = true;
					m_guanSel = i;
					  zym.pt("m_guanSel" + m_guanSel);
				}
				else if (m_guanSel != -1)
				{
					PlayCard tmp = m_guanXin[m_guanSel];
					m_guanXin[m_guanSel] = m_guanXin[i];
					m_guanXin[i] = tmp;
					m_guanSel = -1;
				}
				
			}

		}
		
		
		return false;
	}
	
	

}
