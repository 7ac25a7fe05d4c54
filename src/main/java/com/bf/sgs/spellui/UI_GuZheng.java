/*
 * Shows a dialog of cards and lets the local player pick one, then report it with a take or
 * don't-take flag. setCards resolves card ids into mCards, sizes and centres the dialog, and makes
 * it visible. draw renders the frame, the instruction text, the cards and the two buttons. onTouch
 * passes each event to every card, keeps at most one card selected, records it in mSelCard, and on
 * an OK or Cancel press sends a reply packet with that card's id.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.msg.MsgRoleSpellOptRep;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class UI_GuZheng extends UI_Spell
{	
	/**
	 * Holds the cards built by setCards, in the order of the given ids. Ids that
	 * GameTable.GetPlayCard does not resolve are skipped.
	 */
	ArrayList<UI_Card> mCards;
	
	/**
	 * The last card found selected in onTouch. Only setCards resets it to null, so it can outlive
	 * the card's own selection.
	 */
	UI_Card mSelCard;
	cImgButton mBtnOk;
	cImgButton mBtnCancel;
	
	public UI_GuZheng()
	{
		setPaddings(K_CARD_SPAN*2, K_CARD_SPAN*2, K_CARD_SPAN*2, K_CARD_SPAN*2, K_CARD_SPAN*2);
		
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
		
		// Sized for five card widths, four gaps and the side paddings. The height fits one card
		// row, the vertical paddings and the button row.
		width = UI_Card.CARD_W*5+ K_CARD_SPAN*4 + leftPadding + rightPadding;
		height = UI_Card.CARD_H + topPadding + bottomPadding + mBtnOk.height();
		x = (GameTable.sWidth-width)>>1;
		y = (GameTable.sHeight-height)>>1;
		
		mCards = new ArrayList<UI_Card>();
		
		// The buttons are centred at one third and two thirds of the dialog width, half a bottom
		// padding above its lower edge. Both positions use mBtnOk's width.
		mBtnOk.setPos(x + width/3 - mBtnOk.width()/2, y + height - mBtnOk.height() -bottomPadding/2);
		mBtnCancel.setPos(x + width*2/3 - mBtnOk.width()/2, y + height - mBtnOk.height() -bottomPadding/2);
	}
	
	public void setCards(short[] cardIds)
	{
		// A null or empty array returns at once, keeping the previous cards, selection and
		// visibility.
		if(null != cardIds && cardIds.length != 0) //check.
		{
			mCards.clear();
			mSelCard = null;
			
			PlayCard tmpCard;
			int cnt = 0;
			for(int i=0; i<cardIds.length; ++i)
			{
				tmpCard = GameTable.GetPlayCard(cardIds[i]);
				if(null != tmpCard)
				{
					mCards.add(new UI_Card(tmpCard));
					++cnt;
				}
			}
			
			// If no id resolved, the list is now empty but isShowing is not changed.
			if(cnt > 0)
			{
				isShowing = true;
				// The width always reserves five slots, so three cards still get a five-card-wide
				// dialog. Only x is re-centred; y keeps its constructor value.
				int cardsToShow = 5;
				width = UI_Card.CARD_W*cardsToShow + K_CARD_SPAN*4 + leftPadding + rightPadding;
				x = (GameTable.sWidth-width)>>1;
				
				arrangeCards(mCards, y + topPadding); 
			}
		}
	}
	
	@Override
	public void draw(GL10 gl)
	{
		if(!isShowing || isCountdownOver())
			return;
		
		try
		{
			CardUi.drawDialog(gl, x, y, width, height, true , 363);
		
			String txt = "确定：自己获取剩余牌；取消：自己不获取剩余牌。";
			GameTable.drawString(txt, x+(width-GameTable.getTextWidth(txt))/2, y+ topPadding + UI_Card.CARD_H, 0xFFFFFF00);
		
			//drawing cards.
			for(UI_Card tmpCard : mCards)
			{
				if(null != tmpCard)
					tmpCard.draw(gl);
			}
			
			mBtnOk.draw(gl);
			mBtnCancel.draw(gl);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTouch(MotionEvent event)
	{
		// Touches are ignored while hidden, while this side does not have control, or after the
		// countdown ends.
		if(!isShowing || !isControling || isCountdownOver())
			return;
		
		int touchX = (int)event.getX();
		int touchY = (int)event.getY();
		
		UI_Card selCard = null;
		for(UI_Card uc : mCards)
		{
			if(null != uc)
			{
				uc.onTouch(event);
				
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// The card under the release point that the card's own onTouch left selected
					// becomes the only one kept.
					if( insideRect(touchX, touchY, uc.crtX, uc.crtY, uc.width, uc.height) && uc.isSelected )
					{
						selCard = uc;
					}
				}
			}
		}
		
		// On any action other than ACTION_UP, selCard stays null, so every card is deselected
		// here.
		for(UI_Card uc : mCards)
		{
			if(uc != selCard)
				uc.isSelected = false;
		}
		
		//get the selected card
		for(UI_Card uc : mCards)
		{
			if(null != uc)
			{
				if(uc.isSelected)
				{
					mSelCard = uc;
				}
			}
		}
		
		//click the btnok & btncancel		
		if(mBtnOk.onTouch(event))
		{
			if(null != mSelCard)
			{
				// The reply is built only when a card has been chosen. The button press still
				// returns without falling through to Cancel.
				MsgRoleSpellOptRep msg = new MsgRoleSpellOptRep();
				msg.seatId = GameTable.GetMySeatId();
				msg.SpellId = 134;
				msg.optType = 0;
				msg.dataCnt = 2;
				msg.data = new short[msg.dataCnt];
				msg.data[0] = (short)mSelCard.mCard.GetCardId();
				// The second entry is 1 for OK; the Cancel branch sends 0.
				msg.data[1] = (short)1;
				
				// The packet holds 9 bytes for the two entries: seat id, a zero byte, the two-byte
				// spell id, the entry count, then two bytes per entry, as the size formula
				// assumes.
				byte[] p = new byte[5 + msg.data.length*2];
				int index = 0;
				p[index++] = msg.seatId;
				p[index++] = 0;
				index = zym.insertShortToPack(msg.SpellId, p, index);
				p[index++] = (byte)msg.data.length;
				zym.insertShortArray(msg.data, p, index);
				
				GameTable.SendPacket(p, 21220);
			}
			
			return;
		}
		
		if(mBtnCancel.onTouch(event))
		{
			if(null != mSelCard)
			{
				MsgRoleSpellOptRep msg = new MsgRoleSpellOptRep();
				msg.seatId = GameTable.GetMySeatId();
				msg.SpellId = 134;
				msg.optType = 0;
				msg.dataCnt = 2;
				msg.data = new short[msg.dataCnt];
				msg.data[0] = (short)mSelCard.mCard.GetCardId();
				msg.data[1] = (short)0;
				
				byte[] p = new byte[5 + msg.data.length*2];
				int index = 0;
				p[index++] = msg.seatId;
				p[index++] = 0;
				index = zym.insertShortToPack(msg.SpellId, p, index);
				p[index++] = (byte)msg.data.length;
				zym.insertShortArray(msg.data, p, index);
				
				GameTable.SendPacket(p, 21220);
			}
			
			return;
		}
	}

}
