/*
 * Shows a dialog of one seated player's cards in up to three rows (hand cards, equipment, delayed
 * tricks) and reports which card the user picks for a spell. setType fills the three lists from
 * GameTable.GetPlayer(seat) according to a bit mask, sizes the dialog from the rows that ended up
 * non-empty, and centres it through setPos. setPos places each row below the non-empty rows above
 * it, and draw and onTouch both rely on that same row order. setType must run before the dialog is
 * shown, because draw and onTouch read the lists it fills. A touch release on a card sends its id
 * with GameTable.SendSelHandCard and dismisses the dialog.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.ui.CardUi;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class UI_PickCard extends UI_Spell
{
	/**
	 * Bit flags tested with & in setType. EQUIP 0x0E is WEAPON|AMOR|HORSE, HAND_EQUIP 0x0F adds
	 * HAND, and ALL 0x1F adds JUDGE.
	 */
	public static final byte SHOW_TYPE_ALL = 0x1F;
	public static final byte SHOW_TYPE_HAND = 0x01;
	public static final byte SHOW_TYPE_EQUIP = 0x0E; // 所有装备
	public static final byte SHOW_TYPE_WEAPON = 0x02;
	public static final byte SHOW_TYPE_AMOR = 0x04;
	public static final byte SHOW_TYPE_HORSE = 0x08; // 马(防御+进攻)
	public static final byte SHOW_TYPE_HAND_EQUIP = 0x0F;
	public static final byte SHOW_TYPE_JUDGE = 0x10;

	short spellId;
	byte showType;
	boolean showHandCardsFront;
	/**
	 * Number of face-down placeholders to build; when it is zero or negative, setType uses the
	 * seated player's own hand count instead.
	 */
	int handCardCnt;
	int imgTitle;

	ArrayList<UI_Card> handCards;
	ArrayList<UI_Card> equipCards;
	ArrayList<UI_Card> judgeCards;

	/**
	 * Paddings are multiples of K_CARD_SPAN; the top padding gets one extra font height so draw
	 * has room for its drag hint above the first row.
	 */
	public UI_PickCard()
	{
		// 为了显示标题
		int l = K_CARD_SPAN * 4, r = K_CARD_SPAN * 2, t = K_CARD_SPAN * 4, b = K_CARD_SPAN * 2, m = K_CARD_SPAN * 2;
		t += GameTable.getFontHeight(); // 按住标题栏可拖动窗口
		setPaddings(l, r, t, b, m);
	}

	// handCards不空时正面显示给出的手牌
	public void setType(int spellId, int showType, short[] handCards, int seat)
	{
		// If handCards is given, those cards are shown face up and the count is their length;
		// otherwise they are shown face down, counted from the player's hand, or 0 when no player
		// sits at that seat.
		Player other = GameTable.GetPlayer(seat);
		boolean f = (handCards != null);
		int cnt;
		if (handCards == null)
			cnt = (other != null) ? other.GetHandCardCount() : 0;
		else
			cnt = handCards.length;
		setType(spellId, showType, f, cnt, handCards, seat);
	}

	/**
	 * The lists are created once and cleared on every call, so a dialog instance can be reused
	 * without keeping cards from an earlier spell.
	 */
	public void setType(int spellId, int showType, boolean showHandCardsFront, int handCardCnt, short[] handCards, int seat)
	{
		this.spellId = (short) spellId;
		this.showType = (byte) showType;
		this.showHandCardsFront = showHandCardsFront;
		this.handCardCnt = handCardCnt;
		setTitleImg();

		if (this.handCards == null)
			this.handCards = new ArrayList<UI_Card>();
		this.handCards.clear();

		if (equipCards == null)
			equipCards = new ArrayList<UI_Card>();
		equipCards.clear();

		if (judgeCards == null)
			judgeCards = new ArrayList<UI_Card>();
		judgeCards.clear();

		Player other = GameTable.GetPlayer(seat);

		// 计算手牌
		if ((showType & SHOW_TYPE_HAND) != 0)
		{
			// Face up: explicit card ids take priority over the player's own hand list. Ids that
			// GetPlayCard cannot resolve are skipped, so the row can hold fewer cards than ids
			// passed.
			if (showHandCardsFront)
			{
				if (handCards != null)
				{
					for (int cardId : handCards)
					{
						PlayCard card = GameTable.GetPlayCard(cardId);
						if (card != null)
						{
							UI_Card uiCard = new UI_Card(card);
							this.handCards.add(uiCard);
						}
					}
				}
				else if (other != null && other.GetHandCardList() != null)
				{
					for (PlayCard card : other.GetHandCardList())
					{
						if (card != null)
						{
							UI_Card uiCard = new UI_Card(card);
							this.handCards.add(uiCard);
						}
					}
				}
			}
			else
			{
				// Face down: each entry is a UI_Card with no card behind it, and only the count
				// matters.
				if (handCardCnt > 0)
				{
					for (int i = 0; i < handCardCnt; ++i)
					{
						UI_Card uiCard = new UI_Card(null);
						this.handCards.add(uiCard);
					}
				}
				else if (other != null)
				{
					for (int i = 0; i < other.GetHandCardCount(); ++i)
					{
						UI_Card uiCard = new UI_Card(null);
						this.handCards.add(uiCard);
					}
				}
			}
		}

		// 计算武器
		if ((showType & SHOW_TYPE_WEAPON) != 0 && other != null && other.GetEquipCardList() != null)
		{
			for (PlayCard card : other.GetEquipCardList())
			{
				// The break keeps at most one weapon (type 3), the first one in the equip list;
				// armor (type 4) below works the same way.
				if (card.GetType() == 3)
				{
					UI_Card uiCard = new UI_Card(card);
					this.equipCards.add(uiCard);
					break;
				}
			}
		}

		// 计算护甲
		if ((showType & SHOW_TYPE_AMOR) != 0 && other != null && other.GetEquipCardList() != null)
		{
			for (PlayCard card : other.GetEquipCardList())
			{
				if (card.GetType() == 4)
				{
					UI_Card uiCard = new UI_Card(card);
					this.equipCards.add(uiCard);
					break;
				}
			}
		}

		// 计算座驾
		if ((showType & SHOW_TYPE_HORSE) != 0 && other != null && other.GetEquipCardList() != null)
		{
			for (PlayCard card : other.GetEquipCardList())
			{
				// No break here, so both horse types, 5 and 6, can be added to the equipment row.
				if (card.GetType() == 5)
				{
					UI_Card uiCard = new UI_Card(card);
					this.equipCards.add(uiCard);
				}
				else if (card.GetType() == 6)
				{
					UI_Card uiCard = new UI_Card(card);
					this.equipCards.add(uiCard);
				}
			}
		}

		// 延时锦囊
		if ((showType & SHOW_TYPE_JUDGE) != 0 && other != null && other.GetNeedJudgeCardList() != null)
		{
			for (Player.JudgeCard jCard : other.GetNeedJudgeCardList())
			{
				if (jCard != null)
				{
					// Delayed tricks use UI_xCard, which carries the spell id alongside the card
					// and is stored in the UI_Card list like the other rows.
					UI_xCard uiCard = new UI_xCard(jCard.getCard(),jCard.GetSpellId());
					this.judgeCards.add(uiCard);
				}
			}
		}

		// Width is always sized for five cards and four gaps, whatever the actual card counts.
		this.width = 5 * UI_Card.CARD_W + 4 * K_CARD_SPAN + leftPadding + rightPadding;
		this.height = topPadding;

		// Height grows by one CARD_H per non-empty row, with a middlePadding between rows. For
		// example, hand and equip rows give topPadding + 2*CARD_H + middlePadding + bottomPadding.
		int rowCnt = 0;
		if (this.handCards.size() > 0)
		{
			this.height += UI_Card.CARD_H;
			++rowCnt;
		}

		if (this.equipCards.size() > 0)
		{
			this.height += UI_Card.CARD_H;
			++rowCnt;
		}

		// 计算延时类锦囊
		if (this.judgeCards.size() > 0)
		{
			this.height += UI_Card.CARD_H;
			++rowCnt;
		}

		this.height += this.bottomPadding;

		if (rowCnt > 1)
			this.height += (rowCnt - 1) * middlePadding;

		// Centres the dialog on screen; >> 1 halves the leftover space, which goes negative if the
		// dialog is larger than the screen.
		int tmpX = (GameTable.sWidth - this.width) >> 1;
		int tmpY = (GameTable.sHeight - this.height) >> 1;
		setPos(tmpX, tmpY);
	}

	/**
	 * Each row's top is y + topPadding + k*(CARD_H + middlePadding), where k is the number of
	 * non-empty rows above it. For example, the judge row sits at k=1 when only one of the hand
	 * and equip rows is present.
	 */
	private void setPos(int x, int y)
	{
		this.x = x;
		this.y = y;

		boolean hasHandCards = (this.handCards != null && this.handCards.size() > 0);
		boolean hasEquipCards = (this.equipCards != null && this.equipCards.size() > 0);
		boolean hasJudgeCards = (this.judgeCards != null && this.judgeCards.size() > 0);

		if (hasHandCards)
		{
			int realY = this.y + this.topPadding;
			arrangeCards(this.handCards, realY);
		}

		if (hasEquipCards)
		{
			if (hasHandCards)
			{
				int realY = this.y + this.topPadding + UI_Card.CARD_H + this.middlePadding;
				arrangeCards(this.equipCards, realY);
			}
			else
			{
				int realY = this.y + this.topPadding;
				arrangeCards(this.equipCards, realY);
			}
		}

		if (hasJudgeCards)
		{
			if (hasHandCards)
			{
				if (hasEquipCards)
				{
					arrangeCards(this.judgeCards, y + this.topPadding + (UI_Card.CARD_H + this.middlePadding) * 2);
				}
				else
				{
					arrangeCards(this.judgeCards, y + this.topPadding + UI_Card.CARD_H + this.middlePadding);
				}
			}
			else
			{
				if (hasEquipCards)
				{
					arrangeCards(this.judgeCards, y + this.topPadding + UI_Card.CARD_H + this.middlePadding);
				}
				else
				{
					arrangeCards(this.judgeCards, y + this.topPadding);
				}
			}
		}
	}

	/**
	 * Maps the spell id to a title image id, with 295 used for any id not listed.
	 */
	private void setTitleImg()
	{
		this.imgTitle = 295;
		switch (spellId)
		{
		case 4:
			imgTitle = 294;
			break;
		case 30:
			imgTitle = 297;
			break;
		case 44:
			imgTitle = 301;
			break;
		case 47:
			imgTitle = 298;
			break;
		case 100:
			imgTitle = 312;
			break;
		case 114:
			imgTitle = 313;
			break;
		case 125:
			imgTitle = 327;
			break;
		case 201:
			imgTitle = 300;
			break;
		case 208:
			imgTitle = 324;
			break;
		case 214:
			imgTitle = 376;
			break;
		case 310:
			imgTitle = 314;
			break;
		case 408:
			imgTitle = 308;
			break;
		case 409:
			imgTitle = 330;
			break;
		case 429:
			imgTitle = 332;
			break;
		case 433:
			imgTitle = 361;
			break;
		case 449:
			imgTitle = 335;
			break;
		case 603:
			imgTitle = 369;
			break;
		case 4064:
			imgTitle = 329;
			break;
		default:
			break;
		}
	}

	@Override
	public void draw(GL10 gl)
	{
		// Nothing is drawn once the dialog is hidden or its countdown has run out.
		if (!isShowing || this.isCountdownOver())
			return;

		try
		{
			// 绘制对话框背景
			CardUi.drawDialog(gl, x, y, width, height, true, imgTitle);

			int fontH = GameTable.getFontHeight();
			String strTip = "按住标题栏可拖动窗口";
			// The hint is centred horizontally and sits fontH + K_CARD_SPAN above the first row,
			// inside the extra top padding set by the constructor.
			GameTable.drawString(strTip, x + (width - GameTable.getTextWidth(strTip)) / 2,
					y + this.topPadding - fontH - K_CARD_SPAN, 0xFFFFFF00);

			String str;
			// Row labels are drawn vertically, one character per line, in a column centred within
			// the left padding past the border.
			int strx = x + getBorderW() + (leftPadding - getBorderW() - fontH) / 2, stry;
			int clr = 0xFFFFFF00;
			// 绘制手牌
			if (this.handCards != null && this.handCards.size() > 0)
			{
				str = "手牌";
				// Centres the label vertically on its row. For example, a two-character label
				// spans 2*fontH and starts (CARD_H - 2*fontH)/2 below the row top.
				stry = y + topPadding + (UI_Card.CARD_H - str.length() * fontH) / 2;
				for (int i = 0; i < str.length(); ++i)
				{
					String tmp = str.substring(i, i + 1);
					GameTable.drawString(tmp, strx, stry + i * fontH, clr);
				}

				for (UI_Card uiCard : this.handCards)
				{
					if (uiCard != null)
						uiCard.draw(gl);
				}
			}

			// 绘制装备
			if (this.equipCards != null && this.equipCards.size() > 0)
			{
				str = "装备牌";
				stry = y + topPadding + (UI_Card.CARD_H - str.length() * fontH) / 2;
				// Shifts the label down one row when the hand row is present, matching the layout
				// in setPos.
				if (this.handCards != null && this.handCards.size() > 0)
					stry += UI_Card.CARD_H + this.middlePadding;
				for (int i = 0; i < str.length(); ++i)
				{
					String tmp = str.substring(i, i + 1);
					GameTable.drawString(tmp, strx, stry + i * fontH, clr);
				}

				for (UI_Card uiCard : this.equipCards)
				{
					if (uiCard != null)
						uiCard.draw(gl);
				}
			}

			if (this.judgeCards != null && this.judgeCards.size() > 0)
			{
				str = "延时锦囊";
				// The judge label moves down one row for each of the hand and equip rows that are
				// present.
				stry = y + topPadding + (UI_Card.CARD_H - str.length() * fontH) / 2;
				if (this.handCards != null && this.handCards.size() > 0)
					stry += UI_Card.CARD_H + this.middlePadding;
				if (this.equipCards != null && this.equipCards.size() > 0)
					stry += UI_Card.CARD_H + this.middlePadding;
				for (int i = 0; i < str.length(); ++i)
				{
					String tmp = str.substring(i, i + 1);
					GameTable.drawString(tmp, strx, stry + i * fontH, clr);
				}

				for (UI_Card uiCard : this.judgeCards)
				{
					if (uiCard != null)
						uiCard.draw(gl);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		// The parent handles dragging first; when it reports a move, setPos relays the cards out
		// at the new x and y so they follow the window.
		super.onTouch(event);
		if (isEventMove)
			setPos(this.x, this.y);
		if (!isShowing || this.isCountdownOver())
			return;

		try
		{
			int eventX = (int) event.getX();
			int eventY = (int) event.getY();

			// 监听手牌点击
			if (this.handCards != null)
			{
				for (UI_Card uiCard : this.handCards)
				{
					if (uiCard != null)
					{
						// Every card receives the event, but a pick happens only on ACTION_UP
						// inside the card's current rectangle.
						uiCard.onTouch(event);
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							if (insideRect(eventX, eventY, uiCard.crtX, uiCard.crtY, uiCard.width, uiCard.height))
							{
								// A face-down placeholder has no card, so 0 is sent as its id.
								short cardId = (uiCard.mCard != null) ? (short) uiCard.mCard.GetCardId() : 0;
								GameTable.SendSelHandCard(spellId, cardId);
								// Returning right after dismiss means only the first card hit
								// sends a selection, checked in the order hand, then equip, then
								// judge.
								dismiss();
								return;
							}
						}
					}
				}// end for
			}// end if

			// 监听装备牌点击
			if (this.equipCards != null)
			{
				for (UI_Card uiCard : this.equipCards)
				{
					if (uiCard != null)
					{
						uiCard.onTouch(event);
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							if (insideRect(eventX, eventY, uiCard.crtX, uiCard.crtY, uiCard.width, uiCard.height))
							{
								short cardId = (uiCard.mCard != null) ? (short) uiCard.mCard.GetCardId() : 0;
								// Equipment picks use the same SendSelHandCard message as hand
								// cards.
								GameTable.SendSelHandCard(spellId, cardId);
								dismiss();
								return;
							}
						}
					}
				}// end for
			}// end if

			// 监听延时类锦囊牌点击
			if (this.judgeCards != null)
			{
				for (UI_Card uiCard : this.judgeCards)
				{
					if (uiCard != null)
					{
						uiCard.onTouch(event);
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							if (insideRect(eventX, eventY, uiCard.crtX, uiCard.crtY, uiCard.width, uiCard.height))
							{
								short cardId = (uiCard.mCard != null) ? (short) uiCard.mCard.GetCardId() : 0;
								// Delayed-trick picks also go through SendSelHandCard with the
								// spell id set by setType.
								GameTable.SendSelHandCard(spellId, cardId);
								dismiss();
								return;
							}
						}
					}
				}// end for
			}// end if
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
