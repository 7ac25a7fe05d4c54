package com.bf.sgs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.MoveCard;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;
import library.opengles.JavaFont;

public class GameTable implements GLSurfaceView.Renderer {
	public static  JavaFont m_gameText;
	int m_ScFont;
	int m_pingDianFont;
	//玩家UI的位置坐标
	public static int[] PlayersPosX = { 3,3,3, 131,315,315,315};//
	public static int[] PlayersPosY = {138,70,2,   2,  2, 70,138};//
	static Player[] Players = new Player[7];

	static PlayCard m_otherCardList[];
	PlayCard m_otherCardList2[];
	public static int sWidth;
	Context context;
	GL10 gl;

	public static Player m_me;

	public static short cardW = 73;
	public static short cardH = 103;

	int xiuLuoX, xiuLuoY;// 修罗界坐标
	boolean m_flagXL = false;// 修罗界标志 
	boolean m_flagSC = false;// 囤牌标志 
	int m_ScX, m_ScY;// 囤牌坐标 
	int m_ScNum;// 张数 
	boolean m_flagPD = false;// 拼点标志 
	byte m_flagPdState[] = new byte[2];// 拼点状态
	short m_pingDianX, m_pingDianY;
	boolean m_pdAnFlag = false;
	boolean m_pdAnisWin = false;
	PlayCard m_pdCard[] = new PlayCard[2];
	byte m_pdSeat[] = new byte[2];
	int m_pdAph = 0;
	boolean m_flagMoveCard = false;// 移动标记
	PlayCard m_moveCard;
	short m_moveCardX, m_moveCardY;
	boolean m_fanJianFlag = false;// 反间标志 
	short m_fanJianX = 30, m_fanJianY = 40;
	boolean m_flagWgfd = false;
	short wgfdPosX = 67, wgfdPosY = 22;
	short wgfdX[] = { 50, 122, 194, 266, 50, 122, 194, 266 };
	short wgfdY[] = { 45, 45, 45, 45, 150, 150, 150, 150 };
	short spellPosX = 67, spellPosY = 22;
	short spellOff = 150;
	byte d_spellHandSel = -1;
	byte d_spellEquipSel = -1;
	byte d_spellJudgeSel = -1;
	int d_spellId = 0;
	byte d_spellhandCount = 0;
	byte d_spellequipCount = 0;
	PlayCard d_spellequipHand[];
	Player d_spellPlayer;
	int m_spellFont = 0;
	boolean m_flagSpell = false;
	boolean m_flagShowHand = false;
	boolean m_flagCard = false;
	short m_moveCardCount = 0;
	MoveCard m_moveGiveCard[] = new MoveCard[4];
	Vector<MoveCard> m_renDe = new Vector<MoveCard>();
	MoveCard m_ssqyCard = new MoveCard();
	public static Vector<PlayCard> m_hand = new Vector<PlayCard>();
	boolean m_wgfdFlag = false;
	MoveCard m_wgfd[] = new MoveCard[8];
	byte m_hlgFigure = 2;

	Player selChar[] = new Player[14];



	void disPlayXiuLuo() {
		if (m_flagXL) {
			CardUi.displayDialog(gl, xiuLuoX, xiuLuoY, zym.ToScaled(480),
					zym.ToScaled(252), 311);
			// Judge cards are laid side by side, cardW apart, starting 32 and 46 px inside the
			// dialog.
			for (byte i = 0; i < m_me.GetNeedJudgeCardList().size(); i++) {
				((Player.JudgeCard) m_me.GetNeedJudgeCardList().elementAt(i)).pJudgeCard.draw(
						xiuLuoX + 32 + cardW * i, xiuLuoY + 46);
			}
		}
	}

	void disPlayStackCard() {
		if (m_flagSC) {
			byte i;
			CardUi.displayDialog(gl, m_ScX, m_ScY, zym.ToScaled(240),
					zym.ToScaled(150), m_ScFont);
			for (i = 0; i < m_ScNum; i++) {
				zym.drawImage(149, 255, m_ScX + 32 + cardW * i, m_ScY + 46);
			}
		}
	}

	synchronized void displayPingDian() {
		if (m_flagPD) {
			CardUi.displayDialog(gl, m_pingDianX, m_pingDianY, zym.ToScaled(200),
					zym.ToScaled(180), m_pingDianFont);
			float aph;
			aph = 1;
			float num = 0.0f;
			num = (float) zym.getWidth(149);
			if (num > 0) {
				// The name is scaled so that five widths of "aa" match the width of image 149, the
				// card back. If that image has no width, aph stays 1.
				aph = (float) num / (getTextWidth("aa") * 5);
			}
			String name;
			int x,y,m_pdX,m_pdY,textClr,borderClr;
			m_pdX=m_pingDianX+32;
			m_pdY=m_pingDianY+46;
			if (m_flagPdState[0]==1) {
				zym.drawImage(149, m_pdX, m_pdY);
				name = GetPlayer(m_pdSeat[0]).GetCharacterName();
				// The name is centred under the card by subtracting its scaled width from cardW
				// and halving. For example, a 40 px name at aph 1 on a 73 px card starts 16 px in
				// from the card's left edge.
				x = (int) (m_pdX + (cardW - getTextWidth(name) * aph) / 2);
				// The name sits two scaled font heights plus 10 px above the bottom edge of the
				// card.
				y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
				textClr = 0xffede9cc;//
				borderClr = 0xff000000;//
				drawBorderString(name, x, y, textClr, borderClr, aph);
			}
			if (m_flagPdState[0]==2 && m_pdCard[0]!=null) {
				m_pdCard[0].draw(m_pdX, m_pdY);
				name = GetPlayer(m_pdSeat[0]).GetCharacterName();
				x = (int) (m_pdX + (cardW - getTextWidth(name) * aph) / 2);
				y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
				textClr = 0xffede9cc;//
				borderClr = 0xff000000;//
				drawBorderString(name, x, y, textClr, borderClr, aph);
			}
			if (m_flagPdState[1]==1) {
				zym.drawImage(149, cardW+m_pdX, m_pdY);
				name = GetPlayer(m_pdSeat[1]).GetCharacterName();
				x = (int) (m_pdX+cardW + (cardW - getTextWidth(name) * aph) / 2);
				y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
				textClr = 0xffede9cc;//
				borderClr = 0xff000000;//
				drawBorderString(name, x, y, textClr, borderClr, aph);
			}else{
				if (m_flagPdState[1]==2 && m_pdCard[1]!=null) {
					m_pdCard[1].draw(cardW+m_pdX, m_pdY);
					name = GetPlayer(m_pdSeat[1]).GetCharacterName();
					x = (int) (m_pdX+cardW + (cardW - getTextWidth(name) * aph) / 2);
					y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
					textClr = 0xffede9cc;//
					// While m_pdAnFlag is set, m_pdAph climbs by 5 per frame from 0 to 255, about
					// 51 frames. On the frame it reaches 255 the whole pin dian state is cleared,
					// so the dialog closes by itself.
					borderClr = 0xff000000;//
					drawBorderString(name, x, y, textClr, borderClr, aph);
				}
			}
			
			if (m_pdAnFlag) {
				int pic;
				// For a win the image switches from 1508 to 1507 once the alpha passes 125,
				// halfway through the fade. A loss always shows 817.
				if (m_pdAnisWin) {
					if(m_pdAph > 125){
						pic=1508;
					} else{
						pic=1507;
					}
					
					zym.drawImage(pic, m_pdAph,
							m_pingDianX, m_pingDianY + 46);
				} else
					zym.drawImage(817, m_pdAph,
							m_pingDianX, m_pingDianY + 46);
				if (m_pdAph < 255)
					m_pdAph += 5;
				else {
					m_pdAnFlag = false;
					m_pdAph = 0;
					m_flagPD = false;
					m_pdCard[1] = null;
					m_pdCard[0] = null;
					m_flagPdState[0]=0;
					m_flagPdState[1]=0;
				}
			}
		}
	}



	void displaySelExplain() {
		Player p = null;
		for (byte i = 0; i < selChar.length; i++) {
			if (selChar[i] != null) {
				if (selChar[i].m_isSel) {
					p = selChar[i];
				}
			}
		}
		if (p != null) {
			if (p.GetCharacterCard() != null
					&& p.GetCharacterCard().m_spell != null) {
				ArrayList<String> tips = new ArrayList<String>();
				for (Spell sp : p.GetCharacterCard().m_spell) {
					if (sp != null) {
						tips.add(sp.GetName() + ": " + sp.getDesc());
					}
				}
				int aphPos = 4;
				JavaFont gameText;
				if (m_gameText != null) {
					gameText = m_gameText;
				} else
					return;
				int line_num = 0;
				for (String str : tips) {
					if (str != null) {
						int textWidth = gameText.getTextWidth(str);
						// Each tip takes ceil(textWidth / (sWidth - 8)) lines. For example, a 500
						// px tip on a 320 px screen wraps at 312 px and takes 2 lines.
						line_num += textWidth / (sWidth - aphPos * 2);
						if (textWidth % (sWidth - aphPos * 2) != 0) {
							line_num++;
						}
					}
				}
				// With no tips, one line is reserved for the fallback text drawn below.
				if (tips.size() <= 0) {
					line_num++;
				}
				int border_height = line_num
						* (int) (gameText.getFontHeight() * MainActivity.scaled);
				zym.fillRect(gl, 0x40000000, 0, 0, sWidth, border_height
						+ aphPos * 2);
				zym.drawRect(gl, 0xFFFFFFFF, aphPos / 2, aphPos / 2,
						sWidth - aphPos, border_height + aphPos + 2);
				if (tips.size() > 0) {
					int posx = aphPos, posy = aphPos;
					Iterator<String> it = tips.iterator();
					while (it.hasNext()) {
						String str = it.next();
						if (str != null) {
							gameText.drawMultiText(str, posx, posy, sWidth
									- aphPos * 2, new int[] { 0, 1 },
									new int[] { 0xff00ff00, 0xff00ff00 });
							int textWidth = gameText.getTextWidth(str);
							int line = textWidth / (sWidth - aphPos * 2)
									+ (textWidth % (sWidth - aphPos * 2) != 0 ? 1
											: 0);
							posy += line
									* (int) (gameText.getFontHeight() * MainActivity.scaled);
						}
					}
				} else {
					gameText.drawText("暂不支持该武将或该武将无技能", aphPos, aphPos);
				}
			}
		}

	}

	void displayMovingCard() {
		if (m_flagMoveCard) {
			if (m_moveCard != null) {
				m_moveCard.draw(m_moveCardX, m_moveCardY);
			}
		}
	}

	void displayFanJian() {
		if (m_fanJianFlag) {
			CardUi.displayDialog(gl, m_fanJianX, m_fanJianY,
					zym.ToScaled(530), zym.ToScaled(146), 302);
			// 绘制4个的牌背
			for (byte i = 0; i < 4; i++) {
				// Image ids 415 to 418 are the four card backs, spaced zym.ToScaled(120) apart.
				zym.drawImage(i + 415,
						m_fanJianX + 45 + zym.ToScaled(120) * i, m_fanJianY + 40);
			}
		}
	}

	void drawMenu() {
	}

	void displayWgfd() {
		if (m_flagWgfd) {
			byte i;
			CardUi.displayDialog(gl, wgfdPosX, wgfdPosY, zym.ToScaled(386),
					zym.ToScaled(290), 296);
			// m_otherCardList2 must be at least as long as m_otherCardList. Its entries keep their
			// last values where the source list is shorter.
			for (i = 0; i < m_otherCardList.length; i++) {
				m_otherCardList2[i] = m_otherCardList[i];
			}
			for (int j = 0; j < m_otherCardList2.length; j++) {
				if (m_otherCardList2[j] != null) {
					m_otherCardList2[j].draw(wgfdPosX
							+ zym.ToScaled(wgfdX[j]), wgfdPosY
							+ zym.ToScaled(wgfdY[j]));

					// 绘制玩家名字
					if (m_otherCardList2[j].charId != "") {
						float aph;
						aph = 1;
						float num = 0.0f;

						num = (float) zym.getWidth(149);
						if (num > 0) {

							aph = (float) num / (getTextWidth("aa") * 5);
						}

						String name = m_otherCardList2[j].charId;
						int x = (int) (wgfdPosX + zym.ToScaled(wgfdX[j]) + (cardW - getTextWidth(name) * aph) / 2);
						int y = (int) (wgfdPosY + zym.ToScaled(wgfdY[j]) + (cardH - 2 * aph * getFontHeight() - 10));
						int textClr = 0xffede9cc;//
						int borderClr = 0xff000000;//
						drawBorderString(name, x, y, textClr, borderClr, aph);
					}
					// 绘制阴影
					if (!m_otherCardList2[j].m_isLight) {
						zym.fillRect(gl, 0x71000000,
								wgfdPosX + zym.ToScaled(wgfdX[j]),
								wgfdPosY + zym.ToScaled(wgfdY[j]), cardW,
								cardH);
					} else {
						if (m_otherCardList2[j].charId != "") {
							zym.fillRect(gl, 0x71000000,
									wgfdPosX + zym.ToScaled(wgfdX[j]),
									wgfdPosY + zym.ToScaled(wgfdY[j]),
									cardW, cardH);
						}
					}
				}
			}
		}
	}



	// 绘制选将界面

	void displaySelect() {
		displayGameBg();
		// Players and PlayersPosX/Y share indices, so all three arrays must stay seven long.
		for(int i = 0; i < Players.length; i++){
			if(Players[i] != null){
				drawWarrior(Players[i],PlayersPosX[i],PlayersPosY[i]  );
			}
		}
	}

	// 绘制技能手牌、技能装备、技能判定

	void displaySpell() {
		if (m_flagSpell) {
			int offeq = zym.ToScaled(73);
			if (d_spellId == 5) {
				CardUi.displayDialog(gl, spellPosX, spellPosY,
						zym.ToScaled(530), zym.ToScaled(290), 297);
				byte i;
				// 绘制牌
				for (i = 0; i < d_spellequipCount; i++) {

					// In this mode only cards of type 5 or 6 are drawn. Each one keeps its slot
					// position by index, so gaps are left for the skipped cards.
					if (d_spellequipHand[i].GetType() == 5
							|| d_spellequipHand[i].GetType() == 6) {

						// The selected card is drawn 4 px higher so it stands out.
						if (d_spellEquipSel == i) {
							d_spellequipHand[i].draw(spellPosX + 30 + i * offeq,
									spellPosY + spellOff - 4);
						} else {
							d_spellequipHand[i].draw(spellPosX + 30 + i * offeq,
									spellPosY + spellOff);
						}
					}
				}
			} else {
				CardUi.displayDialog(gl, spellPosX, spellPosY,
						zym.ToScaled(530), zym.ToScaled(290), m_spellFont);
				int off;// 间距
				// 绘制手牌
				if (d_spellhandCount > 6) {
					off = (zym.ToScaled(480) - offeq) / (d_spellhandCount - 1);
				} else
					off = offeq;
				byte i;
				for (i = 0; i < d_spellhandCount; i++) {
					if (m_flagShowHand) {
						// Cards are read from m_hand by index, so m_hand must hold at least
						// d_spellhandCount cards while m_flagShowHand is set.
						PlayCard c = m_hand.get(i);
						if (d_spellHandSel == i)// 如果选择了的卡要突出显示
						{
							c.draw(spellPosX + 30 + i * off, spellPosY + 32);
						} else {
							c.draw(spellPosX + 30 + i * off, spellPosY + 40);
						}
					} else {
						if (d_spellHandSel == i)// 如果选择了的卡要突出显示
						{
							zym.drawImage(149, spellPosX + 30 + i * off, spellPosY
									+ 32);
						} else {
							zym.drawImage(149, spellPosX + 30 + i * off, spellPosY
									+ 40);
						}
					}
				}
				if (d_spellId != 1) {// 为1时只显示手牌
					// 绘制装备
					for (i = 0; i < d_spellequipCount; i++) {
						if (d_spellEquipSel == i) {
							d_spellequipHand[i].draw(
									spellPosX + 30 + i * offeq, spellPosY
											+ spellOff - 4);
						} else {
							d_spellequipHand[i].draw(
									spellPosX + 30 + i * offeq, spellPosY
											+ spellOff);
						}
					}
					// d_spellId 2 shows hand and equipment only. Any other id except 1 and 5 also
					// shows the judge cards of d_spellPlayer.
					if (d_spellId != 2) {
						// 绘制判定
						for (i = 0; i < d_spellPlayer.m_needJudgeCardList.size(); i++) {
							if (d_spellJudgeSel == i) {
								d_spellPlayer.m_needJudgeCardList.elementAt(i).pJudgeCard
										.draw(spellPosX + zym.ToScaled(350) + i
												* offeq, spellPosY + spellOff - 4);
							} else {
								d_spellPlayer.m_needJudgeCardList.elementAt(i).pJudgeCard
										.draw(spellPosX + zym.ToScaled(350) + i
												* offeq, spellPosY + spellOff);
							}
						}
					}
				}
			}

		}
	}

	// 显示交换牌
	public void displayGiveCard() {
		if (m_flagCard) {
			for (byte i = 0; i < m_moveCardCount; i++) {
				// Only the first four moves can be shown, because m_moveGiveCard holds four slots,
				// even when m_moveCardCount is higher.
				if (i < 4) {
					if (m_moveGiveCard[i] != null) {
						m_moveGiveCard[i].disAphCard();
					}
				}
			}
		}
	}

	// 绘制仁德的牌，并移除已不可见的
	public void displayRenDe() {
		// Every entry is drawn first, before any is dropped, so a card that turns invisible this
		// frame is still drawn once.
		for (byte i = 0; i < m_renDe.size(); i++) {
			if (m_renDe.get(i) != null) {
				m_renDe.get(i).disPlayCard();
			}
		}
		// Removing at i shifts the next entry down into i, and the loop then moves past it. That
		// entry is only checked on the next frame.
		for (byte i = 0; i < m_renDe.size(); i++) {
			if (m_renDe.get(i) != null) {
				if (!m_renDe.get(i).m_isVis) {
					m_renDe.remove(i);
				}
			}
		}
	}

	public void displaySsqy() {
		m_ssqyCard.disPlayCard();
	}

	// 显示五谷丰登移动的牌
	void displayWgfdMove() {
		if (m_wgfdFlag) {
			for (byte i = 0; i < 8; i++) {
				if (m_wgfd[i] != null) {
					m_wgfd[i].disPlayCard();
				}
			}
		}
	}



	/**
	 * Any decoding exception is swallowed, so the caller gets null instead of an error.
	 */
	public Bitmap createImage(int sImg) {
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeResource(context.getResources(), sImg);
		} catch (Exception e) {
		}
		return bm;
	}

	public Bitmap createImage(String pPath) throws IOException {
		// Asset paths are relative, so a leading slash is removed before opening.
		if (pPath.startsWith("/")) {
			pPath = pPath.substring(1, pPath.length());
		}
		// The stream is not closed here.
		InputStream is = context.getAssets().open(pPath);
		return createImage(is);
	}

	// 从输入流构建图片
	public Bitmap createImage(InputStream in) throws IOException {
		Bitmap bm = BitmapFactory.decodeStream(in);
		return bm;
	}



	// 返回身份为m_hlgFigure的玩家的座位号，没有则为0
	byte getShowHLGPlayerSeat() {
		byte seat = 0;
		for (byte i = 0; i < 7; i++) {
			if(Players[i] != null){
				if (Players[i].m_figure == m_hlgFigure) {
					seat = (byte) Players[i].m_seatId;
					break;
				}
			}
		}
		return seat;
	}

	/**
	 * Same search as above, but for figure 1.
	 */
	byte getShow3v3PlayerSeat() {
		byte seat = 0;
		for (byte i = 0; i < 7; i++) {
			if(Players[i] != null){
				if (Players[i].m_figure == 1) {
					seat = (byte) Players[i].m_seatId;
					break;
				}
			}


		}
		return seat;
	}
	
}
