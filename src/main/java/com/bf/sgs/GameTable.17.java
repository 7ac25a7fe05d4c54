package com.bf.sgs;
import android.graphics.Point;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.ui.CardUi;
import java.util.Vector;
import library.opengles.JavaFont;

public class GameTable implements GLSurfaceView.Renderer {
	public static JavaFont m_gameText;
	public static int sWidth;
	public static int sHeight;
	public static int[] PlayersPosX = {3, 3, 3, 131, 315, 315, 315};
	public static int[] PlayersPosY = {138, 70, 2, 2, 2, 70, 138};
	static Player[] Players = new Player[7];
	public static short headPoX = 366;
	public static short headPoY = 245;
	int headLeftMargin;
	MsgGameUsePlayCard msgUsePlayCard;

	/**
	 * 刀光、加血动作相关变量与标志位、血数值记录变量
	 */
	boolean m_flagDG;
	byte A_index2;
	byte A_indexSD;
	byte A_indexHS;
	byte A_indexTS;
	byte m_daoSeatId;
	int m_bloodnum;
	int m_aphBloodNum;
	boolean m_flagSD;
	boolean m_flagHS;
	boolean m_flagLS;
	boolean m_flagTS;
	boolean m_flagPS;
	boolean m_aphDecBloodFlag;
	boolean m_flagAB;// 加血标志
	byte m_TaoSeatId;
	boolean m_aphAddBloodFlag;
	/**
	 * Called once per frame. Each active effect draws one frame (base image id plus its counter),
	 * then advances its counter or, after the last frame, clears its flags so it stops.
	 */
	void displayDaoGuang() {
		if (m_flagDG) {
			// Seat id 7 stands for the local player, whose effects are drawn at the head position
			// rather than at a PlayersPosX/PlayersPosY slot.
			if (m_daoSeatId == 7) {
				// The SD effect runs frames 1030 to 1033. Its counter is not reset here, so it
				// must be set back before the effect is started again.
				if (m_flagSD) {
					GameUtil.drawImage(1030 + A_indexSD, headPoX, headPoY - 100);
					if (A_indexSD < 3) {
						A_indexSD++;
					} else {
						m_flagSD = false;
						m_flagDG = false;
					}
				}
				// HS, LS, TS and PS are an else-if chain, so only the first set flag animates in a
				// frame. SD runs beside them.
				if (m_flagHS) {
					GameUtil.drawImage(676 + A_indexHS, headPoX - 11, headPoY
							- 53);
					if (A_indexHS < 7) {
						A_indexHS++;
					} else {
						A_indexHS = 0;
						m_flagHS = false;
						m_flagDG = false;
					}
				}else if (m_flagLS) {
				GameUtil.drawImage(698 + A_indexHS, headPoX - 11, headPoY
						- 53);
				if (A_indexHS < 2) {
					A_indexHS++;
				} else {
					A_indexHS = 0;
					m_flagLS = false;
					m_flagDG = false;
				}
			}else if (m_flagTS) {
					GameUtil.drawInRect(headPoX, headPoY, GameUtil
							.getWidth(505),
							GameUtil.getHeight(505),
							250 + A_index2, 0, 0, GameUtil
									.getRawWidth(250),
							GameUtil
									.getRawHeight(250),
							0, -1);
					if (A_indexTS < 3) {
						A_indexTS++;
					} else {
						A_indexTS = 0;
						m_flagLS = false;
						m_flagDG = false;
						m_flagTS = false;
					}
				}else if (m_flagPS) {
					GameUtil.drawImage(250 + A_index2, headPoX - 11,
							headPoY - 30);
					if (A_index2 < 9) {
						A_index2++;
					} else {
						A_index2 = 0;
						m_flagPS = false;
						m_flagDG = false;
					}
				}
			} else {
				// Other seats index the 7-entry position tables, so m_daoSeatId must be 0 to 6
				// here.
				if (m_flagSD) {
					GameUtil.drawImage(1030 + A_indexSD,
							PlayersPosX[m_daoSeatId] + 10,
							PlayersPosY[m_daoSeatId] - 70);
					if (A_indexSD < 3) {
						A_indexSD++;
					} else {
						m_flagSD = false;
						m_flagDG = false;
					}
				}

				if (m_flagHS) {
					GameUtil.drawImage(676 + A_indexHS,
							PlayersPosX[m_daoSeatId] - 11,
							PlayersPosY[m_daoSeatId] - 50);
					if (A_indexHS < 7) {
						A_indexHS++;
					} else {
						A_indexHS = 0;
						m_flagHS = false;
						m_flagDG = false;
					}
				}else if (m_flagLS) {
					GameUtil.drawImage(698 + A_indexHS,
							PlayersPosX[m_daoSeatId] - 11,
							PlayersPosY[m_daoSeatId] - 50);
					if (A_indexHS < 7) {
						A_indexHS++;
					} else {
						A_indexHS = 0;
						m_flagLS = false;
						m_flagDG = false;
					}
				}else if (m_flagTS) {
					GameUtil.drawInRect(
							PlayersPosX[m_daoSeatId] + headLeftMargin,
							PlayersPosY[m_daoSeatId], GameUtil
									.getWidth(505),
							GameUtil.getHeight(505),
							1606 + A_indexTS, 0, 0, GameUtil
									.getRawWidth(1606),
							GameUtil
									.getRawHeight(1606),
							0, -1);
					if (A_indexTS < 2) {
						A_indexTS++;
					} else {
						A_indexTS = 0;
						m_flagLS = false;
						m_flagDG = false;
						m_flagTS = false;
					}

				}else if (m_flagPS) {
					GameUtil.drawImage(250 + A_index2,
							PlayersPosX[m_daoSeatId] + 10,
							PlayersPosY[m_daoSeatId]);
					if (A_index2 < 9) {
						A_index2++;
					} else {
						A_index2 = 0;
						m_flagPS = false;
						m_flagDG = false;
					}
				}
			}
		}
		// The floating damage number rises as it fades: y is offset by alpha*10/255, so alpha 255
		// gives +10 px and alpha 0 gives +0.
		if (m_aphDecBloodFlag) {
			if (m_daoSeatId == 7) {
				CardUi.displayBloodNum(headPoX + 20,
						headPoY + 20 + m_aphBloodNum * 10
								/ 255, m_bloodnum, false,
						m_aphBloodNum);
			} else {
				CardUi.displayBloodNum(
						PlayersPosX[m_daoSeatId] + 20,
						PlayersPosY[m_daoSeatId] + 20
								+ m_aphBloodNum
								* 10
								/ 255, m_bloodnum, false,
						m_aphBloodNum);
			}
			// Alpha drops 15 per frame, so from 255 it reaches 0 after 17 frames; the flag clears
			// on the next frame, once it is no longer above zero.
			if (m_aphBloodNum > 0) {
				m_aphBloodNum -= 15;
			} else {
				m_aphDecBloodFlag = false;
			}
		}
	}
	/**
	 * Same per-frame pattern as displayDaoGuang: the heal image runs 10 frames (27 to 36), then
	 * the rising number fades like the damage one. It shares A_index2 with the PS effect.
	 */
	void displayAddBlood() {
		if (m_flagAB) {
			// Seat id 7 is the local player, as in displayDaoGuang; other ids must be 0 to 6.
			if (m_TaoSeatId == 7) {
				GameUtil.drawSpcImage(27 + A_index2, headPoX, headPoY - 20,
						140, 140);
			} else {
				GameUtil.drawSpcImage(27 + A_index2, PlayersPosX[m_TaoSeatId],
						PlayersPosY[m_TaoSeatId] - 20, 140, 140);
			}
			if (A_index2 < 9) {
				A_index2++;
			} else {
				A_index2 = 0;
				m_flagAB = false;
			}
		}
		// 加血血量
		if (m_aphAddBloodFlag) {
			if (m_TaoSeatId == 7) {
				CardUi.displayBloodNum(headPoX + 10,
						headPoY + 10 + m_aphBloodNum * 10
								/ 255, m_bloodnum, true,
						m_aphBloodNum);
			} else {
				CardUi.displayBloodNum(
						PlayersPosX[m_TaoSeatId] + 10,
						PlayersPosY[m_TaoSeatId] + 10
								+ m_aphBloodNum
								* 10
								/ 255, m_bloodnum, true,
						m_aphBloodNum);
			}
			if (m_aphBloodNum > 0) {
				m_aphBloodNum -= 15;
			} else {
				m_aphAddBloodFlag = false;
			}
		}
	}
	 public boolean m_flagText; //显示文字标志位
	 public String szmsg;
	void displayGameText() {
		if (m_flagText) {
			// A black copy offset 2 px right and 2 px down is drawn first as a shadow, then the
			// white text on top.
			GameTable.drawScaledString(szmsg, (sWidth - m_gameText
					.getTextWidth(szmsg))
					/ 2 + 2, sHeight - GameUtil.ToScaled(128.0F),
					MainActivity.scaled, 0xFF000000);
			GameTable.drawScaledString(szmsg, (sWidth - m_gameText
					.getTextWidth(szmsg))
					/ 2, sHeight - GameUtil.ToScaled(130.0F),
					MainActivity.scaled, 0xFFFFFFFF);
		}
	}
	


	public static void drawString(String s, int x, int y, int argb) {
		GameTable.drawScaledString(s, x, y, 1.0F, argb);
	}

	public static void drawScaledString(String s, int x, int y, float scale,
			int argb) {
		GameTable.drawScaledString(m_gameText, s, x, y, scale, argb);
	}

	public static void drawScaledString(JavaFont m_Font, String s, int x, int y,
			float scale, int argb) {
		// Blank or whitespace-only text and a missing font draw nothing.
		if (s == null || "".equals(s.trim()) || m_Font == null)
			return;
		// The font's own color is put back after drawing, so one call's color does not carry over
		// to later text.
		int clr = m_Font.getColor();
		m_Font.setColor(argb);
		m_Font.drawScaleText(s, x, y, scale);
		m_Font.setColor(clr);
	}

	public static int getFontHeight() {
		return GameTable.getFontHeight(m_gameText);
	}

	public static int getFontHeight(JavaFont m_Font) {
		return m_Font == null ? 0 : m_Font.getFontHeight();
	}

	public static int getTextWidth(String s) {
		return GameTable.getTextWidth(m_gameText, s);
	}

	public static int getTextWidth(JavaFont m_Font, String s) {
		return m_Font != null && s != null ? m_Font.getNoScaledTextWidth(s)
				: 0;
	}

	/**
	 * 得到文字缩放后的宽度
	 */
	public static int getScaledTextWidth(JavaFont m_Font, String s, float scale) {
		return m_Font == null || s == null ? 0 : m_Font.getScaledTextWidth(s,
				scale);
	}

	public static int getTextWidthScrRatio(String s) {
		return GameTable.getTextWidthScrRatio(m_gameText, s);
	}

	public static int getTextWidthScrRatio(JavaFont m_Font, String s) {
		return m_Font != null && s != null ? m_Font.getTextWidth(s) : 0;
	}

	public static int getFontHeightScrRatio() {
		return GameTable.getFontHeightScrRatio(m_gameText);
	}

	public static int getFontHeightScrRatio(JavaFont m_Font) {
		// Unscaled font height times the screen scale factor, cut to int. A null font gives 0.
		return (int) (m_Font == null ? 0.0F : m_Font.getFontHeight()
				* MainActivity.scaled);
	}

	public static int getScaledFontHeight(float scale) {
		return getScaledFontHeight(m_gameText, scale);
	}

	public static int getScaledFontHeight(JavaFont m_Font, float scale) {
		return (int) (m_Font == null ? 0.0F : m_Font.getFontHeight() * scale);
	}

	public static void drawStringScrRatio(String s, int x, int y, int argb) {
		GameTable.drawStringScrRatio(m_gameText, s, x, y, argb);
	}

	public static void drawStringScrRatio(JavaFont m_Font, String s, int x,
			int y, int argb) {
		drawScaledString(m_Font, s, x, y, MainActivity.scaled, argb);
	}

	/**
	 * The text is drawn five times: four copies offset one pixel diagonally in the border color,
	 * then the center copy in the fill color.
	 */
	public static void drawBorderString(String str, int x, int y, int fillARGB,
			int borderARGB, float scale) {
		if (str == null || "".equals(str.trim()))
			return;
		Point[] pnts = { new Point(0, 0), new Point(-1, -1), new Point(1, -1),
				new Point(-1, 1), new Point(1, 1) };
		int clr = 0;
		// 先画四周的描边，最后画中间的文字
		for (int i = pnts.length - 1; i >= 0; --i) {
			if (i == 0) {
				clr = fillARGB;
			} else {
				clr = borderARGB;
			}
			drawScaledString(str, pnts[i].x + x, pnts[i].y + y, scale, clr);
		}
	}
	
	

	public static Player m_me;
	public static Vector<Action> m_actions;
	
	
	/**
	 * 处理转移目标消息
	 */
	void ProcessChangePlayCardTargetMsg(byte[] p) {
		Player targetPlayer = GetPlayer(p[0]);
		// Nothing changes when the seat is unknown or no action is queued.
		if (targetPlayer != null && !m_actions.isEmpty()) {
			Action action = m_actions.elementAt(0);
			Player srcPlayer = GetPlayer(action.GetSrcSeatId());
			switch (p[0]) {
			default:
				
				// View id 5 marks the source of an action and 4 marks a target; any earlier target
				// mark is cleared so only the new target shows as 4.
				if (srcPlayer != null)
					srcPlayer.m_ViewId = 5;
				for (int i = 0; i < 7; i++) {
					if (Players[i] != null && Players[i].m_ViewId == 4)
						Players[i].m_ViewId = 0;
				}
				targetPlayer.m_ViewId = 4;
				
				break;
			}
		}
	}
	/**
	 * 动作来源和动作目标的Player状态设置
	 */
	void setView() {
		//其他玩家的来源者与目标者标志
		for (int i = 0; i < 7; i++) {
			if (Players[i] != null && msgUsePlayCard.srcSeatId == Players[i].m_seatId) {
				Players[i].m_ViewId = 5;
			}
			if (msgUsePlayCard.destCount >= 1 && Players[i] != null && msgUsePlayCard.destSeatId[0] == Players[i].m_seatId) {
				Players[i].m_isSel = false;
				Players[i].m_ViewId = 4;
			}
			if (msgUsePlayCard.destCount == 2 && Players[i] != null && msgUsePlayCard.destSeatId[1] == Players[i].m_seatId) {
				Players[i].m_isSel = false;
				Players[i].m_ViewId = 4;
			}
			if (msgUsePlayCard.destCount == 3 && Players[i] != null && (msgUsePlayCard.destSeatId[2] == Players[i].m_seatId ||
					msgUsePlayCard.destSeatId[1] == Players[i].m_seatId)) {
				Players[i].m_isSel = false;
				Players[i].m_ViewId = 4;
			}
		}
		//自己的状态设置
		if (msgUsePlayCard.srcSeatId == m_me.m_seatId) {
			m_me.m_ViewId = 5;
		}else if(msgUsePlayCard.destCount >= 1 && msgUsePlayCard.destSeatId[0] == m_me.m_seatId){
			m_me.m_isSel = false;
			m_me.m_ViewId = 4;
		}else if(msgUsePlayCard.destCount == 2 && msgUsePlayCard.destSeatId[1] == m_me.m_seatId){
			m_me.m_isSel = false;
			m_me.m_ViewId = 4;
		}else if (msgUsePlayCard.destCount == 3 && (msgUsePlayCard.destSeatId[2] == m_me.m_seatId ||msgUsePlayCard.destSeatId[1] == m_me.m_seatId)) {
			m_me.m_isSel = false;
			m_me.m_ViewId = 4;
		}
	}
}
