/*
 * Shows a dialog with a row of cards from which the local player moves one card onto one of two
 * slots below, then sends that choice as a move-card message. setCards wraps the cards in UI_Card
 * objects, either from real card ids or as faceless placeholders, marks which ones are selectable
 * and lays them out. draw renders the dialog, the cards, the slot labels and the buttons, and
 * records whether any card is still animating. onTouch ignores input while a card animates or
 * outside the control window, handles both dragging a card and tapping a card then a slot, and
 * sends the result on OK or Cancel. mSelCard is the single card sitting in a slot; placing another
 * card there returns the old one to the row.
 */
package com.bf.sgs.spellui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.msg.MsgMoveCard;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class UI_GongXin extends UI_Spell
{
	cButton mBtnOk, mBtnCancel;

	/**
	 * Cards in the top row, laid out by arrangeCards at y + topPadding.
	 */
	ArrayList<UI_Card> mHandCards;
	/**
	 * Card currently placed on a slot, or null when both slots are empty.
	 */
	UI_Card mSelCard;
	/**
	 * Seat whose player is checked in setCards to decide whether colour-2 cards are selectable.
	 */
	int mFromId;
	String TAG_discard = "弃牌堆";
	String TAG_cardpile = "牌堆顶";

	boolean isMoving;
	int discard_x;
	int cardpile_x;
	int discard_y;
	int cardpile_y;
	UI_Card moveUc;
	/**
	 * Last card id array passed to setCards, kept so setTargetSeat can rebuild the row for a new
	 * seat.
	 */
	short[] mCardsId;

	public UI_GongXin()
	{
		setPaddings(
			K_CARD_SPAN * 2,
			K_CARD_SPAN * 2,
			K_CARD_SPAN * 2,
			K_CARD_SPAN * 2,
			K_CARD_SPAN * 2);
		mBtnOk = new cImgButton(284, 285, 292);
		mBtnCancel = new cImgButton(286, 287, 286);
		// The width fits five cards with four gaps between them. The height fits the card row, the
		// slot row and the button row.
		width = UI_Card.CARD_W * 5 + K_CARD_SPAN * 4 + leftPadding + rightPadding;
		height = UI_Card.CARD_H * 2 + middlePadding + topPadding + bottomPadding + mBtnOk.height();

		// 居中
		x = (GameTable.sWidth - width) >> 1;
		y = (GameTable.sHeight - height) >> 1;

		// The discard slot is centred in the left half: its left edge is (width/2 - CARD_W)/2 past
		// x. The pile slot uses the same offset in the right half, and both sit one card height
		// plus middlePadding below the top row.
		discard_x = x + (width / 2 - UI_Card.CARD_W) / 2;
		discard_y = y + topPadding + middlePadding + UI_Card.CARD_H;
		cardpile_x = discard_x + width / 2;
		cardpile_y = y + topPadding + middlePadding + UI_Card.CARD_H;

		// OK is centred at one third of the width and Cancel at two thirds. Both use OK's width,
		// and both sit half a bottom padding above the bottom edge.
		mBtnOk.setPos(x + width / 3 - (mBtnOk.width() / 2), y + height - mBtnOk.height() - bottomPadding / 2);
		mBtnCancel.setPos(x + width * 2 / 3 - (mBtnOk.width() / 2), y + height - mBtnOk.height() - bottomPadding / 2);
		mBtnOk.setInvalid(false);
	}

	/**
	 * Rebuilds the row from card ids and empties the slot. Colour 0 keeps the card's default
	 * selectability and any other colour makes it unselectable. Colour 2 is the exception: it
	 * becomes selectable only when the player at mFromId has character spell 76.
	 */
	public void setCards(short[] cards)
	{
		isShowing = true;

		if (mHandCards == null)
			mHandCards = new ArrayList<UI_Card>();
		mHandCards.clear();
		mSelCard = null;
    // Cleared first, so a null array also leaves nothing for a later setTargetSeat to rebuild.
    mCardsId=null;
		PlayCard c;
		UI_Card uc;
    Player p = GameTable.GetPlayer(mFromId);
		if (cards != null)
		{
      mCardsId = cards;
			for (int i = 0; i < cards.length; i++)
			{
				c = GameTable.GetPlayCard(cards[i]);
				// Ids that GetPlayCard cannot resolve are skipped, so the row can be shorter than
				// the array.
				if (c != null)
				{
					uc = new UI_Card(c);
          if(c.GetColor()!=0){
            uc.isSelectable = false;
					}		
         if(c.GetColor()==2){
          if(p!=null&& p.GetCharacterSpell(76) !=null) {
            uc.isSelectable=true;
          }else{
            uc.isSelectable = false;
          }

         }  
          mHandCards.add(uc);
				}
			}

			arrangeCards(mHandCards, y + topPadding);
		}

	}
/**
 * Stores the seat, then reruns setCards on the stored ids so selectability is worked out again for
 * that player's spells.
 */
public void setTargetSeat(int seatId){
  this.mFromId = seatId ;
  setCards(mCardsId);
}

	/**
	 * Fills the row with cardCnt cards that have no PlayCard behind them; zero or less leaves the
	 * row empty, and mCardsId is left untouched.
	 */
	public void setCards(int cardCnt)
	{
		isShowing = true;

		if (mHandCards == null)
			mHandCards = new ArrayList<UI_Card>();
		mHandCards.clear();
		mSelCard = null;

		UI_Card uc;

		if (cardCnt > 0)
		{
			for (int i = 0; i < cardCnt; i++)
			{
				uc = new UI_Card(null);
				mHandCards.add(uc);
			}

			arrangeCards(mHandCards, y + topPadding);
		}

	}

	@Override
	public void draw(GL10 gl)
	{

		// Nothing is drawn once the countdown has run out.
		if (isShowing && !isCountdownOver())
		{
			boolean moving = false;

			CardUi.drawDialog(gl, x, y, width, height, true, 362);
			if (mHandCards != null)
			{
				for (UI_Card c : mHandCards)
				{
					c.draw(gl);
					if (c.isMoving())
						moving = true;
				}
			}
			// Each label is drawn one font height above its slot, centred across the card width.
			GameTable.drawString(TAG_discard, discard_x + (UI_Card.CARD_W - GameTable.getTextWidth(TAG_discard)) / 2, discard_y - GameTable.getFontHeight(), 0xFFFFFF00);
			GameTable.drawString(TAG_cardpile, cardpile_x + (UI_Card.CARD_W - GameTable.getTextWidth(TAG_discard)) / 2, cardpile_y - GameTable.getFontHeight(), 0xFFFFFF00);
			zym.fillRect(gl, 0x88000000, discard_x, discard_y, UI_Card.CARD_W, UI_Card.CARD_H);
			zym.fillRect(gl, 0x88000000, cardpile_x, cardpile_y, UI_Card.CARD_W, UI_Card.CARD_H);
			// The slot card is drawn after the row so that it lies on top.
			if (mSelCard != null)
			{
				mSelCard.draw(gl);
				if (mSelCard.isMoving())
					moving = true;
			}

			// onTouch reads this and drops all input until every animation ends.
			isMoving = moving;
			
			// 在有效的控制时间内显示控制按钮
			if (isControling)
			{
				mBtnOk.draw(gl);
				mBtnCancel.draw(gl);
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing)
			return;

		if (isMoving)
			return;
			
			if(!isControling||  isCountdownOver()) return;

		int touchX = (int) event.getX();
		int touchY = (int) event.getY();

		// Every card handles the event; the last one reporting isMoveEvent becomes the dragged
		// card, and the next loop clears the flag on all others so only one drag is active.
		for (UI_Card uc : mHandCards)
		{
			if (uc != null)
			{
				uc.onTouch(event);
				if (uc.isMoveEvent)
					moveUc = uc;
			}
		}

		if (moveUc != null)
		{
			for (UI_Card uc : mHandCards)
			{
				if (uc != null && uc != moveUc)
					uc.isMoveEvent = false;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (moveUc == null)
			{
				// Tapping the slot card sends it back: the row cards slide to evenly spaced x
				// positions, and the slot card flies to the top-right position and is appended.
				if (mSelCard != null && mSelCard.isInside(touchX, touchY))
				{
					UI_Card c;
					for (int i = 0; i < mHandCards.size(); i++)
					{
						c = mHandCards.get(i);

						if (c != null)
						{
							int srcX, srcY;
							int destX, destY;
							int velX, velY;
							// The spacing is the free width divided by the card count; for
							// example, 500 pixels across 4 cards gives 125.
							int cardSpan = (width - leftPadding - rightPadding - UI_Card.CARD_W) / (mHandCards.size());
							if (mSelCard == null)
								cardSpan = (width - leftPadding - rightPadding - UI_Card.CARD_W) / (mHandCards.size() - 1);

							srcX = c.crtX;
							srcY = c.crtY;
							destX = x + leftPadding + (cardSpan * i);
							destY = srcY;
							// Each velocity is a sixth of the distance: moving from x=100 to x=400
							// gives 50.
							velX = (destX - srcX) / 6;
							velY = (destY - srcY) / 6;
							c.setAnimFactors(srcX, srcY, destX, destY, velX, velY);

						}
					}
					int srcX, srcY;
					int destX, destY;
					int velX, velY;
					srcX = mSelCard.crtX;
					srcY = mSelCard.crtY;
					destX = x + width - UI_Card.CARD_W - rightPadding;
					destY = y + topPadding;
					velX = (destX - srcX) / 6;
					velY = (destY - srcY) / 6;
					mSelCard.setAnimFactors(srcX, srcY, destX, destY, velX, velY);
					mHandCards.add(mSelCard);
					mSelCard = null;
				}
				else
				{
					// Otherwise the first selected row card moves to whichever slot was tapped.
					UI_Card selUpperUc = null;

					for (UI_Card c : mHandCards)
					{
						if (c != null && c.isSelected)
						{
							selUpperUc = c;
							break;
						}
					}

					if (selUpperUc != null)
					{
						if (insideRect(touchX, touchY, discard_x, discard_y, UI_Card.CARD_W, UI_Card.CARD_H))
						{
							mHandCards.remove(selUpperUc);
							// Any card already in a slot goes back to the row before the row is
							// laid out again.
							if (mSelCard != null)
							{
								mHandCards.add(mSelCard);
								mSelCard.isSelected = false;
							}
							arrangeCards(mHandCards, y + topPadding);

							int srcX, srcY;
							int destX, destY;
							int velX, velY;
							srcX = selUpperUc.crtX;
							srcY = selUpperUc.crtY;
							destX = discard_x;
							destY = discard_y;
							velX = (destX - srcX) / 6;
							velY = (destY - srcY) / 6;
							selUpperUc.setAnimFactors(srcX, srcY, destX, destY, velX, velY);
							mSelCard = selUpperUc;
							mSelCard.isSelected = false;

						}
						else if (insideRect(touchX, touchY, cardpile_x, cardpile_y, UI_Card.CARD_W, UI_Card.CARD_H))
						{
							mHandCards.remove(selUpperUc);
							if (mSelCard != null)
							{
								mHandCards.add(mSelCard);
								mSelCard.isSelected = false;
							}
							arrangeCards(mHandCards, y + topPadding);

							int srcX, srcY;
							int destX, destY;
							int velX, velY;
							srcX = selUpperUc.crtX;
							srcY = selUpperUc.crtY;
							destX = cardpile_x;
							destY = cardpile_y;
							velX = (destX - srcX) / 6;
							velY = (destY - srcY) / 6;
							selUpperUc.setAnimFactors(srcX, srcY, destX, destY, velX, velY);
							mSelCard = selUpperUc;
							mSelCard.isSelected = false;

						}
					}
				}
			}
			else
			{
				// When a drag ends, the card's rectangle at its drag position is intersected with
				// each slot. Any overlap counts, and the discard slot wins when both overlap.
				Rect discard_rc = UI_Spell.intersectRect(new Rect(moveUc.moveEventX, moveUc.moveEventY, moveUc.moveEventX + UI_Card.CARD_W, moveUc.moveEventY + UI_Card.CARD_H),
														 new Rect(discard_x, discard_y, discard_x + UI_Card.CARD_W, discard_y + UI_Card.CARD_H));
				Rect cardpile_rc = UI_Spell.intersectRect(new Rect(moveUc.moveEventX, moveUc.moveEventY, moveUc.moveEventX + UI_Card.CARD_W, moveUc.moveEventY + UI_Card.CARD_H),
														 new Rect(cardpile_x, cardpile_y, cardpile_x + UI_Card.CARD_W, cardpile_y + UI_Card.CARD_H));

				if (discard_rc != null ||cardpile_rc != null  )
				{
					mHandCards.remove(moveUc);
					arrangeCards(mHandCards, y + topPadding);

					if (mSelCard != null)
					{
						int srcX, srcY;
						int destX, destY;
						int velX, velY;
						srcX = mSelCard.crtX;
						srcY = mSelCard.crtY;
						destX = x + width - UI_Card.CARD_W - rightPadding;
						destY = y + topPadding;
						velX = (destX - srcX) / 6;
						velY = (destY - srcY) / 6;
						mSelCard.setAnimFactors(srcX, srcY, destX, destY, velX, velY);
						mHandCards.add(mSelCard);
						mSelCard = null;
					}

					int srcX, srcY;
					int destX, destY;
					int velX, velY;
					srcX = moveUc.crtX;
					srcY = moveUc.crtY;
					if(discard_rc != null){					
            destX = discard_x;
            destY = discard_y;
          }else{
            destX = cardpile_x;
            destY = cardpile_y;
          }
					velX = (destX - srcX) / 6;
					velY = (destY - srcY) / 6;
					moveUc.setAnimFactors(srcX, srcY, destX, destY, velX, velY);
					mSelCard = moveUc;
				}

				// Cleared so the next gesture starts with no dragged card.
				moveUc = null;
			}
		}

		if (mBtnOk.onTouch(event))
		{		
			MsgMoveCard msg = new MsgMoveCard();

			msg.srcSeatId = GameTable.GetMySeatId();
			msg.spellId = 304;
      
        // With an empty slot only cardCnt 1 is sent. Otherwise the data holds the card id and a
        // slot index taken from the card's current position: 0 when it lies left of centre and
        // below the top row, 1 when it lies right of centre.
        if(mSelCard==null){
          msg.cardCnt = 1;  

        }else{  
          msg.cardCnt = 2;
          msg.dataCnt = 2;
          msg.data = new short[msg.dataCnt];
          msg.data[0] = (short)mSelCard.mCard.GetCardId();
          if(mSelCard.crtX<x+width/2&&mSelCard.crtY>y+topPadding+UI_Card.CARD_H)
            msg.data[1] = 0;//左侧：弃牌堆位置
          else if(mSelCard.crtX>x+width/2&&mSelCard.crtY>y+topPadding+UI_Card.CARD_H)
            msg.data[1] = 1;//右侧：牌堆顶位置
				}
			
			GameTable.SendMoveCard(msg);
			isShowing = false;
		}
		// Cancel sends cardCnt 1 with a one-element data array, and hides the dialog just as OK
		// does.
		if (mBtnCancel.onTouch(event))
		{
			MsgMoveCard msg = new MsgMoveCard();

			msg.srcSeatId = GameTable.GetMySeatId();
			msg.spellId = 304;
			msg.cardCnt = 1;
			msg.data = new short[1];	
			GameTable.SendMoveCard(msg);
			isShowing = false;
		}


	}

}
