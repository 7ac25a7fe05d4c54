package com.bf.sgs;

import android.util.Log;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.spellui.UI_QuanJi;
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.ui.MoveHead;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;

public class GameTable implements GLSurfaceView.Renderer {
   
    static ArrayList<SpellButton>			mSpellBtns = new ArrayList<SpellButton>();
	

	GL10 gl;
	int mCrtFrm;
	float[] xOff0, xOff1;


	Player[] meSelChar = new Player[8];// 配置武将
	Player[] orderChar = new Player[3];// 介入次序
	boolean[] meSelVis = new boolean[8]; // 配置武将的可点击性，false表示不可点击
	MoveHead[] mHead;

	boolean m_setOrder = false;
	boolean m_setFigure = false;
	int vs1ListX;// 介入次序区域
	int vs1ListY;
	int vs1CharW; // 武将之类的图片的宽，高
	int vs1CharH;

	int vs1SelFigX; // 选将形象区域
	int vs1SelFigY;


	int vs1SelMeX; // 配置武将区域
	int vs1SelMeY;
	int vs1SelOff = 78; // 配置武将区域x方向偏移;y方向偏移为0.

	boolean m_setAction = false;
	byte m_selCharNum = 5;

	boolean m_fanJianFlag = false;
	short m_fanJianX = 30;
	short m_fanJianY = 40;



	boolean m_flagWgfd = false;


	short wgfdPosX = 67, wgfdPosY = 22;
	short wgfdX[] = { 50, 122, 194, 266, 50, 122, 194, 266 },
			wgfdY[] = { 45, 45, 45, 45, 150, 150, 150, 150 };

	short spellPosX = 67, spellPosY = 22, spellOff = 150;

	byte d_spellHandSel = -1, d_spellEquipSel = -1, d_spellJudgeSel = -1;
	int d_spellId = 0;
	PlayCard[] d_spellequipHand;
	Player d_spellPlayer;

	byte d_spellhandCount = 0, d_spellequipCount = 0;

	int m_spellFont = 0;

	boolean m_flagSpell = false;

	boolean m_flagShowHand = false;

	static PlayCard[] m_otherCardList;

	
	boolean OnClickDownSpellButton(int fx, int fy){
		if (m_me != null && m_me.GetCharacterCard() != null && mSpellBtns != null) {
			
			for(SpellButton btn : mSpellBtns) {
				if (btn == null) {
					continue;
				}
				btn.doActionDown(fx, fy);
			}
			return false;
		} else {
			return false;
		}
	}
	boolean OnClickUpSpellButton(int fx, int fy){
		if (m_me != null && m_me.GetCharacterCard() != null && mSpellBtns != null) {
			SpellButton selBtn = null;
			for(SpellButton btn : mSpellBtns) {
				if (btn == null) {
					continue;
				}
				// When several buttons report a hit, the last one in the list wins.
				if (btn.doActionUp(fx, fy)) {
					selBtn = btn;
				}
			}
			if (selBtn == null) {
				return false;
			}
			// Any other button left in a non-zero state is reset, and the chosen button is pressed
			// again so its own state is applied after the reset.
			boolean existOtherBtn = false;
			for(SpellButton btn : mSpellBtns) {
				if (selBtn == btn) {
					continue;
				}
				if (btn != null && btn.getState() != 0) {
					btn.setState(0);
					existOtherBtn = true;
				}
			}
			if (existOtherBtn) {
				selBtn.doActionDown(fx, fy);
				selBtn.doActionUp(fx, fy);
			}
			return false;
		} else {
			return false;
		}
	}

	boolean OnClickDownSpellDialog(int fx, int fy) {
		if (m_flagSpell) {
			
			byte i = 0;
			int off;
			// With more than 6 hand cards the cards overlap so the row fits a scaled width of 480;
			// e.g. 8 cards of width 73 give (480-73)/7 = 58 per step. Six or fewer sit edge to
			// edge. The hit test here must use the same spacing as the up handler.
			if (d_spellhandCount > 6)
				off = (zym.ToScaled(480) - cardW) / (d_spellhandCount - 1);
			else
				off = cardW;
			for (i = 0; i < d_spellhandCount; i++) {
				if (InsideRectangle(fx, fy, spellPosX + 30 + i * (off), spellPosY + 40, cardW,
						cardH)) {
					zym.pt("touch sel" + i);
					d_spellHandSel = i;
				}
			}
			for (i = 0; i < d_spellequipCount; i++) {
				if (InsideRectangle(fx, fy, spellPosX + 30 + cardW * i, spellPosY + spellOff,
						cardW, cardH)) {
					d_spellEquipSel = i;
					zym.pt("zhuangbei select succ1");
				}
			}
			for (i = 0; i < d_spellPlayer.m_needJudgeCardList.size(); i++) {
				if (InsideRectangle(fx, fy, spellPosX + zym.ToScaled(350) + cardW * i,
						spellPosY + spellOff, cardW, cardH)) {
					d_spellJudgeSel = i;
					zym.pt("wugufengdeng send succ");

				}
			}
		}

		return false;
	}

	boolean OnClickUpSpellDialog(int fx, int fy) {
		if (m_flagSpell) {
			byte i = 0;
			short m_isSelSpell = 4;
			// Font 301 sends selection kind 44 instead of 4 for the hand row; equipment and judge
			// picks always send 4.
			if(m_spellFont == 301) {
				m_isSelSpell = 44;
			}
			int off;
			// Kind 5 skips the hand row entirely; kind 1 (below) skips equipment and judge cards,
			// and kind 2 skips only the judge cards.
			if (d_spellId != 5) {
				if (d_spellhandCount > 6)
					off = (zym.ToScaled(480) - cardW) / (d_spellhandCount - 1);
				else
					off = cardW;
				for (i = 0; i < d_spellhandCount; i++) {
					if (InsideRectangle(fx, fy, spellPosX + 30 + i * (off), spellPosY + 40,
							cardW, cardH)) {
						zym.pt("touch sel" + i);
						// Without visible hand cards only a placeholder id of 0 is sent, since the
						// real card ids are not shown to this player.
						if (m_flagShowHand) {
							PlayCard c = m_hand.get(i);
							SendSelHandCard(m_isSelSpell, (short) c.GetCardId());
						} else {
							SendSelHandCard(m_isSelSpell, (short) (0));
						}
						m_flagSpell = false;

					}
				}
			}
			if (d_spellId != 1) {
				for (i = 0; i < d_spellequipCount; i++) {
					if (InsideRectangle(fx, fy, spellPosX + 30 + i * cardW,
							spellPosY + spellOff, cardW, cardH)) {
						SendSelHandCard((short) 4,
										(short) (d_spellequipHand[i].GetCardId()));

						// For kind 5 the dialog stays open after picking equipment unless the card
						// type is 5 or 6, so several equipment cards can be taken in turn.
						if (d_spellId != 5) {
							m_flagSpell = false;
						} else {
							if (d_spellequipHand[i].GetType() == 5
									|| d_spellequipHand[i].GetType() == 6) {
								m_flagSpell = false;
							}
						}
						d_spellEquipSel = -1;
					}
				}
				if (d_spellId != 2)
					for (i = 0; i < d_spellPlayer.m_needJudgeCardList.size(); i++) {
						if (InsideRectangle(fx, fy, spellPosX + zym.ToScaled(350) + cardW
								* i, spellPosY + spellOff, cardW, cardH)) {
							SendSelHandCard(
											(short) 4,
											(short) (d_spellPlayer.m_needJudgeCardList
													.elementAt(i).pJudgeCard.GetCardId()));
							// The judge card is removed locally right after sending, so the list
							// shrinks while the loop is still running; the index after it is then
							// skipped.
							d_spellPlayer.m_needJudgeCardList.removeElementAt(i);
							m_flagSpell = false;
							d_spellJudgeSel = -1;
						}
					}
			}
		}
		return false;
	}

	boolean OnClickUpFanJian(int fx, int fy) {
		if (m_fanJianFlag) {
			byte i;
			// There are four choices in one row spaced by a scaled 120; the stored value is 1 to
			// 4, never 0.
			for (i = 0; i < 4; i++) {
				if (InsideRectangle(fx, fy, m_fanJianX + 45 + zym.ToScaled(120) * i,
						m_fanJianY + 40, zym.ToScaled(80), zym.ToScaled(48))) {
					m_fanJianClor = (short) (i + 1);
					send(21220);
					m_flagText = false;
				}
			}
		}
		return false;
	}

	boolean OnClickUpWgfd(int fx, int fy) {
		if (m_flagWgfd) {
			int i;
			for (i = 0; i < m_otherCardList.length; i++) {
				// Positions come from the fixed 8-entry wgfdX/wgfdY tables, so m_otherCardList
				// must never hold more than 8 cards. Only lit cards can be sent.
				if (InsideRectangle(fx, fy, wgfdPosX + zym.ToScaled(wgfdX[i]),
						wgfdPosY + zym.ToScaled(wgfdY[i]), 
						cardW, cardH)) {
					if (m_otherCardList[i] != null && m_otherCardList[i].m_isLight) {
						SendSelHandCard((short) 6, (short) (m_otherCardList[i].GetCardId()));
						
					}
				}
			}
		}
		return false;
	}

	boolean OnClickDowenTestSel(int x, int y) {

		return false;
	}

	int vs1SelCharX; // 武将选择给出的可选武将,xy初始坐标，vs1CharW，vs1CharH武将背景面板的宽，高。
	int vs1SelCharY;

	boolean OnClickUp1vs1SelectView(int fx, int fy) {
		byte i;
		if (m_setFigure) {
			if (InsideRectangle(fx, fy, vs1SelFigX, vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				byte p[] = {0};
				SendPacket(p, 21242);
				return true;
			}
			if (InsideRectangle(fx, fy, vs1SelFigX+50+zym.getWidth(3), vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				byte p[] = {0};
				SendPacket(p, 21242);
				return true;
			}
		}
		if (!m_setOrder && !m_setAction) {
			// The top row gives indices 0 to m_selCharNum-1 and the bottom row gives m_selCharNum
			// up to 2*m_selCharNum-1. selCardId is set only for the send and then goes back to -1.
			for (i = 0; i < m_selCharNum; i++) {
				if (InsideRectangle(fx, fy, vs1SelCharX + zym.ToScaled(16) + vs1SelOff * i,
						vs1SelCharY + 16, vs1CharW, vs1CharH)) {
					selCardId = i;
					send(21225);
					selCardId = -1;
				}
			}
			for (i = 0; i < m_selCharNum; i++) {
				if (InsideRectangle(fx, fy, vs1SelCharX + zym.ToScaled(16) + vs1SelOff * i,
						vs1SelCharY + zym.ToScaled(94), vs1CharW, vs1CharH)) {
					selCardId = (short) (m_selCharNum + i);
					send(21225);
					selCardId = -1;
				}
			}
		}

		if (m_setOrder) {
			for (i = 0; i < m_selCharNum; i++) {
				if (InsideRectangle(fx, fy, vs1SelMeX + vs1SelOff * i, vs1SelMeY, vs1CharW,
						vs1CharH)) {
					// An empty or hidden slot takes the selected order entry back; its head
					// animates from the order list to this slot.
					if (meSelChar[i] == null || meSelVis[i] == false) {
						int u = -1;
						byte m = 0;
						for (m = 0; m < 3; m++) {
							if (orderChar[m] != null && orderChar[m].m_isSel) {
								u = m;
							}
						}
						if (u != -1) {
							meSelChar[i] = orderChar[u];
							orderChar[u].m_isSel = false;
							orderChar[u] = null;
							meSelChar[i].m_isSel = false;
							meSelVis[i] = true;
							mHead[i].setSrcPos(vs1ListX + zym.ToScaled(98) * u + zym.ToScaled(23), vs1ListY + zym.ToScaled(21));
							mHead[i].setDecPos(vs1SelMeX + vs1SelOff*i, vs1SelMeY);
							mHead[i].setMeSpd(meSelChar[i]);
						}
						continue;
					}
					byte j = 0;
					for (j = 0; j < m_selCharNum; j++) {
						if (meSelChar[j] != null && meSelVis[j]) {
							meSelChar[j].m_isSel = false;
						}
					}
					int u = -1;
					byte m = 0;
					for (m = 0; m < 3; m++) {
						if (orderChar[m] != null && orderChar[m].m_isSel) {
							u = m;
						}
					}
					// When an order entry is selected, it swaps places with this slot's character.
					if (u != -1) {
						Player tmp = meSelChar[i];
						meSelChar[i] = orderChar[u];
						orderChar[u] = tmp;
						orderChar[u].m_isSel = false;
						meSelChar[i].m_isSel = false;
						continue;
					}
					// Otherwise the character goes into the first free order slot out of 3. With
					// all three full, nothing happens.
					for (j = 0; j < 3; j++) {
						if (orderChar[j] == null) {
							orderChar[j] = meSelChar[i];
							meSelChar[i].m_isSel = false;
							meSelVis[i] = false;

							orderChar[j].m_isSel = false;
							orderChar[j].m_isActive = false;

							mHead[i].m_player = orderChar[j];// 排序武将
							mHead[i].setSrcPos(vs1SelMeX + vs1SelOff * i, vs1SelMeY);
							mHead[i].setDecPos(vs1ListX+zym.ToScaled(98)*j+zym.ToScaled(23), vs1ListY+zym.ToScaled(21));
							mHead[i].setMeSpd(orderChar[j]);// 配置武将

							zym.pt("kkkkkkk");
							return true;
						}
					}
				}
			}

			// Tapping an order slot swaps it with any selected order or side character. A tap with
			// no swap toggles the selection on.
			for (i = 0; i < 3; i++) {
				if (InsideRectangle(fx, fy, vs1ListX + zym.ToScaled(98) * i + zym.ToScaled(23), vs1ListY + zym.ToScaled(21), vs1CharW, vs1CharH)) {
					if (orderChar[i] == null) {
						byte j;
						byte m;
						for (j = 0; j < m_selCharNum; j++) {
							if (meSelChar[j] != null && meSelChar[j].m_isSel && meSelVis[j]) {
								Log.v("debug", "xiaoshi" + j);
							}
						}
						for (m = 0; m < 3; m++) {
							if (orderChar[m] != null && orderChar[m].m_isSel) {
								Player tmp = orderChar[i];
								orderChar[i] = orderChar[m];
								orderChar[m] = tmp;
								orderChar[i].m_isSel = false;
								Log.v("debug", "aa" + m);
							}
						}

					} else {
						boolean flag = false;
						byte j;
						byte m;
						for (j = 0; j < 3; j++) {
							if (orderChar[j] != null && orderChar[j].m_isSel) {
								Player tmp = orderChar[i];
								orderChar[i] = orderChar[j];
								orderChar[j] = tmp;
								orderChar[j].m_isSel = false;
								orderChar[i].m_isSel = false;
								flag = true;
								Log.v("debug", "aa" + j);
							}
						}

						for (m = 0; m < m_selCharNum; m++) {
							if (meSelChar[m] != null && meSelChar[m].m_isSel && meSelVis[m]) {
								Player tmp = orderChar[i];
								orderChar[i] = meSelChar[m];
								meSelChar[m] = tmp;
								meSelChar[m].m_isSel = false;
								orderChar[i].m_isSel = false;
								flag = true;
								Log.v("debug", "ab" + m);
							}
						}
						if (flag == true) {
							continue;
						}

						if (orderChar[i].m_isSel == false) {
							orderChar[i].m_isSel = true;
							Log.v("debug", "ac");
						}
					}

				}

			}
		}
		return false;
	}

	int mCN = 1;
	int startId = 0;
	boolean isSpreading = false;
	boolean isTapHandCards = false;
	float cardAreaWid;

	public static Vector<PlayCard> mExtraCards = new Vector<PlayCard>();
	public static Vector<PlayCard> m_hand = new Vector<PlayCard>();
	public short cardPoX = 3;
	public short cardPoY = 245;
	public static short cardW = 73;
	public static short cardH = 103;

	public static int m_guHuoSpId = 0;

	public static int s_CARD_SEL_OFF = 10;
	float xOffB, xOffS;

	int mDealCrtFrm;
	int mDealNum;
	int mHnum0; // 发牌前手牌数
	boolean isDealing; // 是否在发牌
	ArrayList<PlayCard> mDealCards = new ArrayList<PlayCard>();
	public UI_SpellHandCard m_spellHandCard;
	UI_QuanJi mQuanJi;

	public synchronized void displayHandCards() {
		try {
			// The displayed hand is rebuilt each frame. It comes either from the custom spell hand
			// or from the real hand plus the extra cards, never from both.
			m_hand.clear();
			if (m_spellHandCard != null && m_spellHandCard.isShow()) {// 当游戏显示自定义手牌时
				for (int i = 0; i < m_spellHandCard.getCard().size(); i++) {
					m_hand.add((PlayCard) m_spellHandCard.getCard().elementAt(i));
				}
			} else {// 当游戏显示现实手牌时，如果有回合手牌就加
				for (int i = 0; i < m_me.m_handCardList.size(); i++) {
					m_hand.add(m_me.m_handCardList.elementAt(i));
				}
				if(mExtraCards != null && mExtraCards.size() > 0) {
					for (int i = 0; i < mExtraCards.size(); i++) {
						m_hand.add(mExtraCards.get(i));
					}
				}
			}
			
			float cardx = cardPoX;
			float cardy = (float) cardPoY;
			int wOff = zym.getWidth(818) - cardW, hOff = zym.getHeight(818) - cardH;
			
			// The pick animation lasts 8 frames. Each frame moves the picked card by 1/8 of the
			// full raise of s_CARD_SEL_OFF plus half the highlight border.
			if (isInPickAnim) {
				mPickAnimFrm++;
				if (mPickAnimFrm >= 8) {
					mPickAnimFrm = 0;
					isInPickAnim = false;
				}
			}

			for (int i = 0; i < m_hand.size(); i++) {
				// While dealing, only the cards held before the deal are drawn here; the new ones
				// are drawn by the deal animation below.
				if (isDealing && i >= mHnum0) {
					break;
				}
				PlayCard c = m_hand.get(i);
				if (c.m_vis) {
					if (c.m_isSel) {
						cardy = cardPoY - s_CARD_SEL_OFF - hOff / 2;
					} else {
						cardy = cardPoY;
					}
					if (isInPickAnim && c == mCardPicked) {
						float deltaH = s_CARD_SEL_OFF + hOff / 2;
						float deltaHPerFrm = (float)deltaH / 8;
						if (c.m_isSel) {
							cardy = cardPoY - mPickAnimFrm * deltaHPerFrm;
						} else {
							cardy = cardPoY - (8 - mPickAnimFrm) * deltaHPerFrm;
						}
					}
					
					c.draw(cardx, cardy);
					
					if (m_me.IsEquipOn(c.GetCardId())) {
						zym.drawImage(401, cardx, cardy);
					}
					if (c.m_isSel) {
						zym.drawImage(818, (int) (cardx - wOff / 2), (int) (cardy - hOff / 2));
						if (m_guHuoSpId != 0 && m_me.GetCharacterSpell(81) != null
								&& GameTable.GetSelectedCharacterSpell() != null) {
							zym.drawImage(447, cardx, 
									cardy + zym.getMidPosY(149, 447)
								);
							int x = (zym.getWidth(149) - (int)(0.7 * zym.getWidth(m_guHuoSpId))) / 2;
							int y = (zym.getHeight(149) - (int)(0.7 * zym.getHeight(m_guHuoSpId))) / 2;

							zym.drawImage(m_guHuoSpId, x + cardx, y + cardy, 0.7f, 255);
						}

					}
					if(timeFlag){
						if(!c.m_isLight){
							zym.fillRect(gl, 0xa1000000, cardx,  cardy, cardW, cardH);
						}
					}
				}
				
				if (isSpreading) {
					float newOff = 0.0f, oldOff = 0.0f;
					if ((xOff1 != null) && (i < xOff1.length)) {
						newOff = xOff1[i];
					}
					if ((xOff0 != null) && (i < xOff0.length)) {
						oldOff = xOff0[i];
					}
					// Spreading blends from the old offsets to the new ones over 5 frames. A
					// missing entry counts as 0.
					float x = mCrtFrm * ((newOff - oldOff) / 5);
					cardx += oldOff + x;
				} else {					
					// The cards from startId to startId+2*mCN get the wide step and the rest get
					// the narrow one.
					if ((i >= startId) && (i <= startId + mCN * 2)) {
						cardx += xOffB;
					} else {						
						cardx += xOffS;
					}
				}
				
			}

			int maskH = cardH / 4;
			int maskW = (int) cardAreaWid;
			int maskX = cardPoX;
			int maskY = sHeight - maskH;
			zym.drawGradientRect(maskX, maskY, maskW, maskH, 0, 0xcc000000, false);

			if (isSpreading) {
				mCrtFrm++;
				if (mCrtFrm >= 5) {
					mCrtFrm = 0;
					isSpreading = false;
					isTapHandCards = false;
					// The two offset arrays are swapped so that the finished layout becomes the
					// old layout for the next spread.
					float[] temp;
					temp = xOff0;
					xOff0 = xOff1;
					xOff1 = temp;
				}
			}
			
			if (isDealing) {
				float x0, x1;
				
				// 发牌动画：从手牌区右端移动到各自的位置
				x0 = cardPoX + cardAreaWid - cardW;
				
				for (int i = 0; i < mDealCards.size(); i++) {
					x1 = cardPoX;
					// A dealt card's target x is the sum of the offsets of all cards before it;
					// without offsets each card takes a full cardW.
					for (int j = 0; j < mHnum0 + i; j++) {
						if (xOff0 != null) {
							if (j < xOff0.length) {
								x1 += xOff0[j];
							}
						}else
							x1 += cardW;
					}
					
					float v = (x1 - x0) / 5;
					float x = x0 + v * mDealCrtFrm;
					if (mDealCards.get(i) != null) {	
						mDealCards.get(i).draw(x, cardPoY);
					}
				}
				
				// Post-increment runs the deal for frames 0 to 5 and ends it on the sixth check.
				if (mDealCrtFrm++ >= 5) {
					mDealCrtFrm = 0;
					isDealing = false;
				}
			}
			
			// The limit starts at current HP. Spell 103 adds 2 for each other living player of
			// country 4, spell 437 adds 1 per distinct country among living players, and spell 438
			// adds the card count from mQuanJi.
			int maxCards = m_me.m_curHp;
			int crtCards = ((m_me.m_handCardList == null) ? 0 : m_me.m_handCardList.size());
			
			if (m_me.GetCharacterSpell(103) != null) {
				int qunCnt = 0;
				for (int i = 0; i < 8; i++) {
					Player p = GetPlayer(i);
					if ((p == null) || (p == m_me) || p.IsDead()) {
						continue;
					}
					if (p.GetCharacterCountry() == 4) {
						qunCnt++;
					}
				}
				maxCards += qunCnt * 2;
			}
			
			if (m_me.GetCharacterSpell(437) != null) {
				ArrayList<Integer> countries = new ArrayList<Integer>();
				for (int i = 0; i < 8; i++) {
					Player p = GetPlayer(i);
					if (p == null || p.IsDead()) {
						continue;
					}
					if (!countries.contains(p.GetCharacterCountry())) {
						countries.add(p.GetCharacterCountry());
					}
				}
				maxCards += countries.size();
			}
			
			if (m_me.GetCharacterSpell(438) != null && mQuanJi != null) {
				maxCards += mQuanJi.m_cl.getCardNum();
			}
			
			// Negative values are clamped so the counter never shows a value below 0.
			if (maxCards < 0) {
				maxCards = 0;
			}
			if (crtCards < 0) {
				crtCards = 0;
			}
			
			String str = crtCards + "/" + maxCards;
			int fontH = getFontHeightScrRatio();
			int numx = (int) (cardPoX + cardAreaWid - getTextWidthScrRatio(str));
			int numy = sHeight - fontH - 4;
			drawBorderString(str, numx, numy, 0xffe1ded7, 0xff000000, MainActivity.scaled);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PlayCard mCardPicked;
	public boolean isInPickAnim;
	byte mPickAnimFrm;
	
	public void addDealCardsToCardArea(List<PlayCard> cards) {
		if (cards == null || cards.size() <= 0) {
			return;
		}
		try {
			if (mDealCards == null) {
				mDealCards = new ArrayList<PlayCard>();
			}
			// The previous deal is replaced, not appended to. Null cards are dropped, and each
			// card starts visible and unselected.
			mDealCards.clear();
			
			for (int i = 0; i < cards.size(); i++) {
				PlayCard c = cards.get(i);
				if (c != null) {					
					c.m_isSel = false;
					c.m_vis = true;
					mDealCards.add(c);
				}
			}
			
			isDealing = true;
			mDealCrtFrm = 0;
			mDealNum = mDealCards.size();
			// The hand size is recorded before the new cards join the hand; drawing uses it to
			// split existing cards from dealt ones.
			mHnum0 = (m_hand == null) ? 0 : m_hand.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	short selCardId;
	public boolean m_flagText;
	short m_fanJianClor;

	
	public static Player m_me;

	public boolean timeFlag;

	public static int sHeight;

}
