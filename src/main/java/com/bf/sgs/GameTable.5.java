package com.bf.sgs;

import android.graphics.Point;
import android.view.MotionEvent;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.ui.MoveCard;
import com.bf.sgs.ui.SpellButtonFromOut;
import com.bf.sgs.xml.SpellDatParser;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;


public class GameTable implements GLSurfaceView.Renderer {

	static public int sWidth; // screen width
	static public int sHeight; // screen height

	public static short cardW = 73;
	public static short cardH = 103;

	// player's seat position
	public static int[] PlayersPosX = { 3, 3, 3, 131, 315, 315, 315 };
	public static int[] PlayersPosY = { 138, 70, 2, 2, 2, 70, 138 };

	// Special player
	public static Player m_me;

	int m_scCardW = 75;

	short buttonPoy = 238;
	
	static ArrayList<SpellButtonFromOut> mOutSpellBtns = null;
	
	/**
	 * A negative spellId asks whether any button is selected. Otherwise the answer comes from the
	 * first button with that spell id, and it is false when there is no such button.
	 */
	public static boolean isSpellBtnSelected(int spellId) {
		boolean ret = false;
		
		if (null != mSpellBtns) {
			if (spellId < 0) {
				for (SpellButton btn : mSpellBtns) {
					if (null != btn && btn.isSelected()) {
						ret = true;
						break;
					}
				}
			} else {
				for (SpellButton btn : mSpellBtns) {
					if (null != btn && null != btn.mSpell && btn.mSpell.GetSpellId() == spellId) {
						ret = btn.isSelected();
						break;
					}
				}
			}
		}
		
		return ret;		
	}
	
	static void setSpellBtnsInvisible() {
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn) {
					btn.setVisible(false);
				}
			}
		}
	}
	
	static void setSpellVisBySpellId(int spellId, boolean visible) {
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn && null != btn.mSpell && btn.mSpell.m_id == spellId) {
					btn.setVisible(visible);
					break;
				}
			}
		}
	}
	
	/**
	 * Adds a button for the given spell unless one already exists.
	 * @param spellId
	 */
	public void appendNewSpellButton(int spellId) {
		// The list is never null after construction. Duplicates are matched by spell id, and the
		// heights are recalculated after every addition.
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn && null != btn.mSpell && btn.mSpell.GetSpellId() == spellId) {
					return;
				}
			}
			
			Spell spell = SpellDatParser.getSpell(spellId);
			mSpellBtns.add(new SpellButton(spell, this));
			resizeSpellButtonsHeight();
		}
	}

	/**
	 * Forces the state of the spell buttons with the given spell id.
	 * @param spellId
	 * @param state
	 */
	static void setSpellStateById(int spellId, int state) {
		// States outside 0..2 are ignored. Unlike the other loops, this one reads btn.mSpell
		// without a null check.
		if (null != mSpellBtns && state >= 0 &&
			state <= 2) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn && btn.mSpell.m_id == spellId) {
					btn.setState(state);
				}
			}
		}
	}
	
	public static short weaponPoX = 6;
	public static short weaponPoY = 209;


	public short cardPoY = 245;

	public short cardPoX = 3;
	
	private void resizeSpellButtonsHeight() {
		if (null != mSpellBtns && mSpellBtns.size() > 0) {
			// get the height limits.
			int hHead = zym.getHeight(651);
			int heightMax = zym.getHeight(1319);
			int heightMin = GameTable.getFontHeight() + 10;
			int heightDivided = hHead / mSpellBtns.size();
			int height = heightDivided;
			
			if (height > heightMax) {
				height = heightMax;
			} else if (height < heightMin) {
				height = heightMin;
			}

			for (int i = 0; i < mSpellBtns.size(); ++i) {
				mSpellBtns.get(i).setHeight(height);
			}
		}
	}
	
	public static int s_status;

	float[] xOff2;
	float xOff;
	int headLeftMargin; 
	int headRightMargin;
	GL10 gl;

	Vector<MoveCard> showCard;

	static ArrayList<SpellButton> mSpellBtns = new ArrayList<SpellButton>();
	
	public boolean timeFlag = false;
	
	synchronized void displayShowCard() {

		if (showCard.size() > 0) {				
			for (byte i = 0; i < showCard.size(); i++) {
				PlayCard p = ((showCard.elementAt(i))).m_card;
				
				if (!showCard.elementAt(i).m_isVis) {
					{		
						if (!p.m_back && !showCard.elementAt(i).m_isAph)
						{
							final float wCardBg = zym.getWidth(149);
							float scale = 1.0f;
							if (wCardBg > 0) {
								final float wUseRegion = wCardBg / 5;
								final float wText = GameTable.getTextWidth("aa");
								scale = wUseRegion / wText;
							}
							
							final float scale2 = 1.0f * wCardBg / (GameTable.getTextWidth("aa") * 4);
							
							int x = p.x1;
							// The card slides right by spd each frame until x1 reaches x2; after
							// that it is drawn at x2. The x1 < x2 test only covers rightward
							// moves, so a card whose target lies to its left is drawn at x2 at
							// once.
							if (p.x1 < p.x2) {
								x = p.x1
										+ p.spd;
								p.x1 = x;
							} else {
								x = p.x2;
							}
							int y = (sHeight - GameTable.cardH) / 2;
							p.draw(p.m_aph, x, y);

														
							zym.drawImage(205, p.m_aph, x
									+ zym.getMidPosX(149,
											205), y + cardH
									- zym.getHeight(205));

							if (p.charId != "") {
								String name = p.charId;
								int x_ = (int) (x + (cardW - GameTable.getTextWidth(name) * scale2) / 2.0f);
								int y_ = (int) (y + cardH - 2.0f * scale2 * GameTable.getFontHeight() - 10);
								int textColor0 = 0xede9cc;
								int argb0 = p.m_aph << 24;
								textColor0 |= argb0;
								int strokeColor0 = p.m_aph << 24;	
								GameTable.drawBorderString(name, x_, y_, textColor0, strokeColor0, scale2);
							}
							
						    if (p.action == 1) {      //弃牌状态
								String name = "弃牌";
								int x_ = (int) (x + (cardW - GameTable.getTextWidth(name) * scale2) / 2.0f);
								int y_ = (int) (y + (cardH - GameTable.getFontHeight() * scale2 - 5));
								int textColor0 = 0xffff00;
								int argb0 = p.m_aph << 24;
								textColor0 |= argb0;
								int strokeColor0 = p.m_aph << 24;
								strokeColor0 |= 0x003125;
								GameTable.drawBorderString(name, x_, y_, textColor0, strokeColor0, scale2);
							} else if (p.action == 2) {    // 传递状态
								if (p.toCharId != "") {
									String name = p.toCharId;
									int x_ = (int) (x + (cardW - GameTable.getTextWidth(name + "对") * scale2) / 2.0f);
									int y_ = (int) (y + (cardH - GameTable.getFontHeight() * scale2 - 5));
									
									String tempStr = "对";
									int width_Tmp = GameTable.getTextWidth(tempStr);
									int textColor_Tmp = 0xffff00;
									
									int strokeColor_Tmp = p.m_aph << 24;
									strokeColor_Tmp |= 0x003125;
									GameTable.drawBorderString(tempStr
											, x_ , y_, (p.m_aph << 24)|textColor_Tmp, strokeColor_Tmp , scale2);									
									GameTable.drawBorderString(name, (int)(x_ + width_Tmp* scale2), y_, (p.m_aph << 24) |0xede9cc, (p.m_aph << 24), scale2);									
								}									
							} else if (p.action == 3) {// show the spell name
								Spell sp =  SpellDatParser.getSpell(p.spellId);
								String name = sp.GetName();
								int x_ = (int) (x + (cardW - GameTable.getTextWidth(name) * scale2) / 2.0f);
								int y_ = (int) (y + (cardH - GameTable.getFontHeight() * scale2 - 5));
								int textColor0 = 0xffff00;									
								int argb0 = p.m_aph << 24;
								textColor0 |= argb0;

								int strokeColor0 = p.m_aph << 24;
								strokeColor0 |= 0x003125;
								GameTable.drawBorderString(name, x_, y_, textColor0, strokeColor0, scale2);									
							}
						
							
							if (p.m_isDark && p.m_time > 10) {
								GL10 gl = this.gl;
								int argb = 0x61000000;
								if (p.x1 < p.x2) {
									x = p.x1
											+ zym.ToScaled(2);
									p.x1 = x;
								} else {
									x = p.x2;
								}
								zym.fillRect(gl, argb, x, y, cardW, cardH);
							}
							if (p.spellId == 81 && p.m_ghId != 0)
							{
								int a = p.m_aph;
								if (p.x1 < p.x2) {
									x = p.x1
											+ zym.ToScaled(2);
									p.x1 = x;
								} else {
									x = p.x2;
								}
								zym.drawImage(
									447, a, x,
										y + zym.getMidPosY(149, 447));
								
								final double iconScale = 0.7;
								
								// draw the spell card icon.
								int xx  = (zym.getWidth(149) - (int)(iconScale * zym.getWidth(p.m_ghId))) / 2;
								int yy  = (zym.getHeight(149) - (int)(iconScale * zym.getHeight(p.m_ghId))) / 2;
								int drawableId = p.m_ghId;
								if (p.x1 < p.x2) {
									xx = p.x1
											+ zym.ToScaled(2);
									p.x1 = xx;
								} else {
									xx = p.x2 + xx;
								}							
								yy += y;
									
								zym.drawImage(drawableId, xx, yy,
									(float) iconScale, a);									
							}
						}					

						// Once the timer runs, alpha drops by 25 on each of the last 10 frames,
						// from 255 down to 5. At zero the label state is cleared, and the card is
						// removed by the loop below.
						if (p.m_timeFlag) {
							if (p.m_time > 0) {
								if (p.m_time <= 10) {
									p.m_aph -= 25;
								    }
								p.m_time--;
							} else {
								p.action = 0;
								p.charId = "";
								p.m_isDark = false;
							}
						}
					}
				}
			}
			
			for (byte i = 0; i < showCard.size(); i++) {
				if (((showCard.elementAt(i))).m_card.m_time <= 0) {
					// Removing at i shifts later entries left, and i still advances, so an expired
					// card right after a removed one is skipped until the next frame. After each
					// removal every remaining card's target x2 is laid out again and its speed
					// reset to cover the gap in 10 steps.
					showCard.remove(i);
					byte c = 0;
					// k counts down from the last entry while c counts up, so the newest card gets
					// slot 0 on the left. With 3 cards, sWidth 480, cardW 73 and m_scCardW 75, the
					// left edge is (480 - 2*75 - 73)/2 = 128 and the slots fall at 128, 203 and
					// 278.
					for (byte k = (byte) (showCard.size() - 1); k >= 0; k--, c++) {
						(showCard.elementAt(k)).m_card.x2 = (sWidth
								- (showCard.size() - 1) * m_scCardW - cardW) / 2
								+ m_scCardW * c;
						showCard.elementAt(k).m_card.spd = (showCard
								.elementAt(k).m_card.x2 - showCard.elementAt(k).m_card.x1) / 10;
					}
				}
			}
		} else
			return;
		
	}

	void setShowCardOff() {
		// The step width is only adjusted in status 4. In any other status m_scCardW keeps its
		// last value.
		if(s_status==4)
		{
			if(showCard.size()*cardW>(sWidth-10-(zym.getWidth(651)+headLeftMargin+headRightMargin)*2))
			{
				// When the cards don't fit between the two head columns, the step between them is
				// shrunk so they overlap. The -1 is applied after the division, as part of
				// m_scCardW.
				m_scCardW=(short) ((sWidth-10-(zym.getWidth(651)+headLeftMargin+headRightMargin)*2-cardW)/showCard.size()-1);
			}else
			{
				m_scCardW=cardW;
			}

		}
		
	}

	synchronized void AddShowCard(PlayCard card) {
		
		try{
			// The size is checked again inside the loop, and any exception is only logged, so a
			// failed scan still adds the card. When the same card object is already on show, the
			// method returns and nothing is added.
			for(byte i = 0; i < showCard.size();i++)
			{
				if (i < showCard.size())
				{
				    if(showCard.get(i).m_card==card)
				    {
				    	return;
				    }
				}
			}
		}catch(Exception e)
		{
			zym.pt("out array");
		}
		
		{	
			// The display time grows by 40 frames and is not reset, so a card shown again keeps
			// any time it still had. The timer stays stopped until m_timeFlag is set elsewhere.
			card.m_time += 40;
			card.m_aph = 255;
			card.m_timeFlag = false;
			card.m_isDark = false;
			card.m_vis = true;
			MoveCard m = new MoveCard();
			m.add(card);
			m.m_isVis = false;
			showCard.add(m);
			byte c = 0;
			for (byte k = (byte) (showCard.size() - 1); k >= 0; k--, c++) {

				
				setShowCardOff();
				PlayCard p = ((showCard.elementAt(k))).m_card;
				if (p == card) 
				{
					// Only a newly added card gets a start x1. Cards already shown keep their x1
					// and slide to their new x2.
					p.x1 = (sWidth - showCard.size() * m_scCardW) / 2 + m_scCardW*c;
					zym.pt(" showCard.size()"+showCard.size()+":"+p.x1+(int)c);
				}
				
				(showCard.elementAt(k)).m_card.x2 = (sWidth - showCard.size()
						* m_scCardW)
						/ 2 + m_scCardW * c;
				p.spd = (p.x2 - p.x1) / 10;
			}
			
		}
	}

	
	
	void displayMoveCard2() {
		for (byte i = 0; i < showCard.size(); i++) {
			((MoveCard) showCard.get(i)).disPlayCard2();
		}
	}



	synchronized void replaceShowCard(int id, PlayCard card2) {
		for (byte i = 0; i < showCard.size(); i++) {
			if (i < showCard.size()) 
			{
				if (((MoveCard) showCard.get(i)).m_card.GetCardId() == id) 
				{
				    
					card2.m_time += 40;
					card2.m_aph = 255;
					card2.m_timeFlag = false;
					card2.m_isDark = false;
					card2.m_vis = true;
					// The replacement card takes over the old card's position and slot. Its m_ghId
					// is overwritten only when the old card had a non-zero one. Every entry with a
					// matching id is replaced.
					card2.x1=((MoveCard) showCard.get(i)).m_card.x1;
					card2.x2=((MoveCard) showCard.get(i)).m_card.x2;
					if(((MoveCard) showCard.get(i)).m_card.m_ghId != 0){
						card2.m_ghId = ((MoveCard) showCard.get(i)).m_card.m_ghId;
					}
					((MoveCard) showCard.get(i)).m_card =card2;
					
				}
			}
		}
	}
	
	synchronized void AddShowCard(PlayCard[] card, int seat) {
		try {
			for (byte i = 0; i < card.length; i++) {
				for (byte j = 0; j < showCard.size(); j++) {
					if (j < showCard.size()) {
						if (((MoveCard) showCard.get(j)).m_card == card[i]) {
							// When any one of the cards is already shown, the whole batch is
							// dropped.
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			zym.pt("out array");
		}
		for (byte i = 0; i < card.length; i++) {
			card[i].m_time += 40;
			card[i].m_aph = 255;
			card[i].m_timeFlag = false;
			card[i].m_isDark = false;
			// Cards with no source seat (-1) are visible at once. Cards from a seat start hidden
			// and fly in from that seat: from the hand position when the seat is mine, otherwise
			// from the seat's corner offset by 16.
			card[i].m_vis = seat == -1;
			MoveCard m = new MoveCard();
			m.add(card[i]);
			if (seat != -1) {
				if (seat == m_me.m_seatId) {// if me
					m.setSrcX(getMeHandCardPos(card[i])[0]);
					m.setSrcY(cardPoY);
					if (card[i].m_back)
						m.m_backPt = new Point(weaponPoX, weaponPoY);
				} else {
					int s = switchSeat(seat);
					m.setSrcX(PlayersPosX[s] + 16);
					m.setSrcY(PlayersPosY[s] + 16);
					if (card[i].m_back)
						m.m_backPt = new Point(PlayersPosX[s] + 16,
								PlayersPosY[s] + 16);
				}
			}
			showCard.add(m);
		}

		byte c = 0;
		for (byte k = (byte) (showCard.size() - 1); k >= 0; k--, c++) {
			setShowCardOff();
			MoveCard m_mc = showCard.get(k);
			if (m_mc == null) {
				break;
			}
			zym.pt("m_mc.m_card.x1" + m_mc.m_card.x1);
			// Only the newly added cards get a start x1 and a destination; the rest only get a new
			// x2.
			for (byte i = 0; i < card.length; i++) {
				if (m_mc.m_card == card[i]) {
					m_mc.m_card.x1 = (sWidth - showCard.size() * m_scCardW) / 2
							+ m_scCardW * c;
					m_mc.decX = m_mc.m_card.x1;
					m_mc.decY = (sHeight - cardH) / 2;
					if (seat != -1) {
						m_mc.setMeSpd();
					}
				}
			}
			(showCard.elementAt(k)).m_card.x2 = (sWidth - showCard.size()
					* m_scCardW)
					/ 2 + m_scCardW * c;
			showCard.elementAt(k).m_card.spd = (showCard.elementAt(k).m_card.x2 - showCard
					.elementAt(k).m_card.x1) / 10;
		}
	}

	synchronized int[] getMeHandCardPos(PlayCard c) {
		int p2[] = new int[2];

		int l = 0;
		int k = -1;

		for (byte i0 = 0; i0 < m_me.m_handCardList.size(); i0++) {
			// When the card appears more than once, the last match wins. When it is not found, k
			// stays at -1 and the weapon position is returned.
			if ((Object) (m_me.m_handCardList.elementAt(i0)) == c) {
				k = i0;
			}
		}
		for (byte i1 = 0; i1 < k; i1++) {
			// Per-card offsets are used where xOff2 covers the index, and the uniform xOff for the
			// rest.
			if (xOff2 != null && i1 < xOff2.length) {
				l += this.xOff2[i1];
			} else {
				l += this.xOff;
			}
		}
		if (k == -1) {
			p2[0] = weaponPoX;
			p2[1] = weaponPoY;
		} else {
			p2[0] = cardPoX + l;
			p2[1] = cardPoY;
		}
		return p2;
	}

	PlayCard getMeHandCard(PlayCard c) {

		if (c == null)
			return null;
		if (m_me == null || m_me.m_handCardList == null)
			return null;
		Iterator<PlayCard> it =  m_me.m_handCardList.iterator(); 
		PlayCard pc;
		while(it.hasNext()){
			pc = it.next();
			if (pc == c) {
				return pc;
			}
		}
		return null;
	}
	
	public void addUsedTimesForSpellBtnsFromOut(int spellId) {
		if (null != mOutSpellBtns) {
			for (SpellButtonFromOut btn : mOutSpellBtns) {
				if (null != btn) {
					if (btn.getSpellId() == spellId) {
						btn.setUsedTimesPerRound(btn.getUsedTimesPerRound() + 1);
					}
				}
			}
		}
	}
	
	public void clearUsedTimesForSpellBtnsFromOut() {
		if (null != mOutSpellBtns) {
			for (SpellButtonFromOut btn : mOutSpellBtns) {
				if (null != btn) {
					btn.setUsedTimesPerRound(0);
				}
			}
		}
	}
	
	public void appendNewOutSpellButton(int objSeat, int spellId) {
		if (null == mOutSpellBtns) {
			mOutSpellBtns = new ArrayList<SpellButtonFromOut>();
		}
		
		for (SpellButtonFromOut btn : mOutSpellBtns) {
			if (null != btn) {
				if (btn.getObjSeat() == objSeat && 
					btn.getSpellId() == spellId) {
					// exists, return.
					return;
				}
			}
		}
		
		// not exist, then create.
		SpellButtonFromOut btn = new SpellButtonFromOut(objSeat, spellId);
		
		// Out-spell buttons stack upward from buttonPoy, each 10 pixels above the last, just left
		// of the right head column.
		int x = sWidth - (headLeftMargin + headRightMargin + zym.getWidth(651)) * 2 - btn.width();
		int y = this.buttonPoy - (mOutSpellBtns.size() + 1) * (btn.height() + 10);
		// Only spell 449 gets a reference back to this table.
		if (spellId == 449) {
			btn.setGameTable(this);
		}
		btn.setPos(x, y);
		
		mOutSpellBtns.add(btn);
	}
	
	public void clearOutSpellBtns() {
		if (null != mOutSpellBtns) {
			mOutSpellBtns.clear();
		}
	}


	public void drawSpellBtnsFromOut() {
		try {
			// Out-spell buttons are drawn only while timeFlag is set.
			if ((null != mOutSpellBtns) && timeFlag == true) {
				for (SpellButtonFromOut btn : mOutSpellBtns) {
					if (null != btn) {
						btn.draw(gl);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchSpellBtnsFromOut(MotionEvent event) {
		try {
			if (null != mOutSpellBtns) {
				for (SpellButtonFromOut btn : mOutSpellBtns) {
					if (null != btn) {
						btn.onTouch(event);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setOutSpellLight() {
		if (null != mOutSpellBtns) {
			for (SpellButtonFromOut btn : mOutSpellBtns) {
				if (null != btn) {
					btn.setLight();
				}
			}			
		}
	}
	
	static void setSpellLight() {
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn) {
					btn.setLight();
				}
			}			
		}
	}
	
	public void constructSpellButtons(Player player) {
		// The list is cleared even when player is null or has no characters, which leaves no
		// buttons.
		mSpellBtns.clear();
		if (null != player && player.getCharacterCnt() > 0) {
			for (int i = 0; i < player.getCharacterCnt(); ++i) {
				CharacterCard card = player.getCharacter(i);
				if (null != card && null != card.m_spell) {
					for (Spell sp : card.m_spell){
						if (null != sp) {
							 mSpellBtns.add(new SpellButton(sp, this));
						}
					}
				}
			}
			
			// resize height.
			resizeSpellButtonsHeight();
		}
	}
	
	void drawSpellBtns() {
		
		try {			
			if ((null != m_me && null != m_me.GetCharacterCard())
					&& mSpellBtns != null) {
				final int cnt = mSpellBtns.size();
				
				// An empty list makes get(0) throw here; the catch below swallows it, so nothing
				// is drawn.
				int spW = mSpellBtns.get(0).getWidth();
				int spH = mSpellBtns.get(0).getHeight();
				int spX = GameTable.sWidth - zym.getWidth(651)
									   - spW  - headRightMargin + zym.ToScaled(7);
				// The buttons stack from the bottom edge of the screen upward, in list order.
				int spY = GameTable.sHeight - cnt * spH;
				for (int i = 0; i < cnt; ++i) {
					SpellButton btn = mSpellBtns.get(i);
					btn.setPos(spX, spY + i * spH);
					btn.draw();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void dealSpellBtnsPreShowRep(int result, int chrId, int spellId) {
		
		try {			
			if ((null != m_me 
					&& null != m_me.GetCharacterCard())
					&& mSpellBtns != null) {
				for (int i = 0; i < mSpellBtns.size(); ++i) {
					SpellButton btn = mSpellBtns.get(i);
					if (null != btn) {
						btn.dealPreShowRep(result, spellId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
