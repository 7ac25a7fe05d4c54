package com.bf.sgs;

import android.os.Vibrator;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.snd.Speaker;
import java.util.Vector;
import library.opengles.NativeInit;

public class GameTable implements GLSurfaceView.Renderer {
	public static boolean isHuaShenMoving = false;// 是否正在播放化身动画
	public static int mHuaShenAnimId = 0;// 武将coreid
	public static int mHuaShenAnimSeat = 0;// 武将 座次
	public static byte mHuaShenAnimCnt = 0;// 动画 次数
	public static byte m_meFigure;
	public static int[] PlayersPosX = new int[] { 3, 3, 3, 131, 315, 315, 315 };
	public static int[] PlayersPosY = new int[] { 138, 70, 2, 2, 2, 70, 138 };
	static Player[] Players = new Player[7];

	static Vector<Player> selPlayers = new Vector<Player>();// 储存已经选中的队员
	
	public static int s_status;
	public static int m_headBgX;
	public static int m_headBgY;
	public static int sWidth;
	public static int sHeight;
	byte m_playerCount;
	String[] PlayersNick = new String[] { "", "", "", "", "", "", "" };
	byte[] PlayersFigure = new byte[] { -1, -1, -1, -1, -1, -1, -1 };

	static int m_gameState;
	static byte m_mySeat;

	static int m_curSeatId;
	int m_isMan;
	public static Player m_me = null;
	byte m_figureId;
	// 身份数量：主公、忠臣、反贼、内奸
	byte m_figure[] = new byte[4];
	byte m_figure2[] = new byte[4];
	/**
	 * Each row gives the lord, loyalist, rebel and traitor counts for one table size; the row
	 * index is m_figureId from setGameInfo.
	 */
	byte[][] m_figureSel = { { 1, 1, 1, 1 }, { 1, 1, 2, 1 }, { 1, 1, 3, 1 },
			{ 1, 1, 2, 2 }, { 1, 2, 3, 1 }, { 1, 2, 4, 1 }, { 1, 2, 3, 2 } };
	boolean m_flagPD = false;
	boolean m_pdIsOver = false;

	public Vector<PlayCard> useCard = new Vector<PlayCard>();
	int selzlbhFame = 0;
	MsgGameUsePlayCard msgUsePlayCard;
	byte buttonIndex = 0;
	byte buttonIndex2 = 0;
	int buttonGuoIndex;
	boolean buttonVis = false;
	public boolean m_flagText;
	int headLeftMargin;// 头像离锚点的边距
	boolean m_flagZlbh;
	float m_scalezlbh;
	public boolean timeFlag;
	boolean timeFlag2;
	float timed; // 我的计时条每帧增长量
	float timeframe;// 倒计时当前时间轴
	int timeSpd;
	int timeSpd2;
	float timeframeOther;// 倒计时当前时间轴
	float timeSpd3;// 其他玩家计时条每帧增长量
	int timeSpd4;
	int m_InstructTimeCount;
	boolean m_isShowInstruct;// 是否显示做攻击距离
	byte mNoTouchTimes;

	Vibrator vibrator;

	void playGameSound(int emGameAction) {
		boolean isMan = true;
		switch (emGameAction) {
		case 1:
			PlayCard playCard = ((PlayCard) GameTable
					.GetPlayCard(msgUsePlayCard.cardId));
			String specialStr = "";
			// Image ids 42 and 43 pick the fire and thunder variants of the card sound file.
			if (playCard.m_imgId == 42)
				specialStr = "_huosha";
			if (playCard.m_imgId == 43)
				specialStr = "_leisha";
			SoundManager.playSound(
					String.format("snd/card/card_%03d_%s%s.ogg",
							emGameAction, m_isMan == 1 ? "m" : "w",
							specialStr), false, false);
			break;
		case 85: {
			// Case 85 plays only when the card has at least one target.
			if (msgUsePlayCard == null || msgUsePlayCard.destCount <= 0)
				return;
			isMan = m_isMan == 2 ? false : true;
			Speaker.playCardSnd(emGameAction, isMan);
		}
			break;
		default:
			Speaker.playCardSnd(emGameAction, (m_isMan == 2) ? false : true);
			break;
		}

	}

	public void playVibrator() {
		if (MainActivity.GameSetting.getHandOutShock()) {
			if (!MainActivity.onBackGround)
				vibrator.vibrate(500);
		}
	}

	void ActiveConfirmPlayButton(boolean setting) {
		if (setting) {
			buttonIndex = 0;
			buttonVis = true;
		} else {
			buttonIndex = 2;
			delSelWxkj();
		}
	}

	void ActiveCancelPlayButton(boolean setting) {
		if (setting) {
			buttonVis = true;
			buttonIndex2 = 0;
		} else {
			buttonIndex2 = 2;
			buttonGuoIndex = 0;
		}
	}

	void setGameInfo() {
		if (MainActivity.m_CurrentInModeInfo != null
				&& MainActivity.m_CurrentInModeInfo.is1v1()) {

		} else if (MainActivity.m_CurrentInModeInfo != null
				&& MainActivity.m_CurrentInModeInfo.is3v3()) {

		} else {
			if (MainActivity.mSwitchView.mDealLogicFrame.mTableSetting != null
					&& MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.is_two_treacherous) {
				// With two traitors, 8 players picks row 6 of m_figureSel, whose four counts add
				// up to 8. The else-if chain below leaves it unchanged for 8.
				if (m_playerCount == 8)
					m_figureId = 6;
				if (m_playerCount == 6) {
					m_figureId = 3;
				} else if (m_playerCount == 7) {
					m_figureId = 4;
				} else if (m_playerCount == 5) {
					m_figureId = 1;
				} else if (m_playerCount == 4) {
					m_figureId = 0;
				}
			} else {
				if (m_playerCount == 4) {
					m_figureId = 0;
				} else if (m_playerCount == 5) {
					m_figureId = 1;
				} else if (m_playerCount == 6) {
					m_figureId = 2;
				} else if (m_playerCount == 7) {
					m_figureId = 4;
				} else if (m_playerCount == 8) {
					m_figureId = 5;
				}
			}
		}

		for (byte i = 0; i < 4; i++)
			m_figure[i] = m_figure2[i] = 0;
		// Fewer than 4 players bypasses m_figureSel: always one lord, plus one rebel at 2, or one
		// rebel and one traitor at 3.
		if (m_playerCount < 4) {
			m_figure[0] = m_figure2[0] = 1;
			if (m_playerCount == 2)
				m_figure[2] = m_figure2[2] = 1;
			if (m_playerCount == 3)
				m_figure[2] = m_figure2[2] = m_figure[3] = m_figure2[3] = 1;
		} else {
			for (byte i = 0; i < 4; i++) {
				// m_figureId must lie within 0..6 here. The 1v1 and 3v3 modes leave it at its
				// previous value.
				m_figure2[i] = m_figureSel[m_figureId][i];
				m_figure[i] = m_figureSel[m_figureId][i];
			}
		}
		zym.pt("figure deploy 人数：" + m_playerCount);
		zym.pt("figure deploy 主公=" + m_figure[0] + "/"
				+ m_figure2[0]);
		zym.pt("figure deploy 忠臣=" + m_figure[1] + "/"
				+ m_figure2[1]);
		zym.pt("figure deploy 反贼=" + m_figure[2] + "/"
				+ m_figure2[2]);
		zym.pt("figure deploy 内奸=" + m_figure[3] + "/"
				+ m_figure2[3]);
	}

	void disPlayZlbh() {
		if (m_flagZlbh) {
			int centerX = (sWidth - zym.getWidth(1609) * 2) / 2;
			int centerY = (sHeight - zym.getHeight(1609)) / 2;
			zym.drawImage(1609, centerX
					- ((selzlbhFame > 0) ? selzlbhFame : 0), centerY);
			zym.drawImage(1609,
					(float) (centerX + zym.getWidth(1609))
							+ ((selzlbhFame > 0) ? selzlbhFame : 0), centerY,
					64);

			float zlbhImgCenterX = (sWidth - m_scalezlbh
					* zym.getWidth(1612)) / 2.0f;
			float zlbhImgCenterY = (sHeight - m_scalezlbh
					* zym.getHeight(1612)) / 2.0f;
			zym.drawImage(1612, zlbhImgCenterX,
					zlbhImgCenterY, m_scalezlbh, 255);

			if (selzlbhFame > 0) {
				selzlbhFame -= zym.ToScaled(10.0f);
			}
			// The centre image shrinks by 0.5 per frame down to scale 1 before the closing
			// countdown starts.
			if (m_scalezlbh > 1.0f)
				m_scalezlbh -= 0.5;
			else {
				if (selzlbhFame > -30)
					selzlbhFame--;
				else
					m_flagZlbh = false;
			}
		}
	}

	void displayTimeBar(int timeBarPosX, int timeBarPosY) {
		// 显示进度条
		// 单机暂停时不显示计时
		 if(Def.isSingleGame && SingleGame.isSinglePause)
		 return;
		 
		if(m_me == null) return;
		if (m_me.bYGBHShow && m_me.YGBHRestTime > 0) {
			int totalLenOther = zym.getWidth(1570);
			int timeImgHeight_v1 = zym.getHeight(1570);
			float oneFrameGoLenOther = (float) totalLenOther / m_me.YGBHMaxTime
					/ 33;
			float timeframeOther1 = m_me.YGBHRestTime * oneFrameGoLenOther
					/ 30;

			zym.drawImage(1574, timeBarPosX, timeBarPosY
					+ zym.getHeight(1401));

			zym.drawRectImage(1570, timeBarPosX, timeBarPosY
					+ zym.getHeight(1401),
					(int) (totalLenOther - timeframeOther1));
			// 粒子
			if (!timeFlag || !timeFlag2) {
				m_me.YGBHRestTime -= 30;
				NativeInit.drawParticles(
						(int) (timeBarPosX + timeframeOther1),
						timeBarPosY + zym.getHeight(1401)
								+ timeImgHeight_v1 / 2, 0xff8fbeff);
			}
		}

		if (timeFlag && timeFlag2)// 我的计时
		{
			if (timeframe < zym.getWidth(1402)) {
				if (timeSpd != 0)
					timed = (float) (zym.getWidth(1402) * 30)
							/ (timeSpd * 1000);
				timeframe += timed;
			} else {
				// On reaching full width the timer stops. The play buttons are only switched off
				// when no YGBH countdown is still running for me.
				timeframe = 0;
				timeFlag = false;
				if (!m_me.bYGBHShow || m_me.YGBHRestTime <= 0) {
					ActiveCancelPlayButton(false);
					ActiveConfirmPlayButton(false);
				}
				m_flagText = false;
			}

			zym.drawImage(1401, timeBarPosX, timeBarPosY);

			int time = zym.getWidth(1401);
			zym.drawRectImage(1402, timeBarPosX, timeBarPosY,
					(int) timeframe);
			zym.drawImage(1405, timeBarPosX + time
					- zym.getWidth(1405) / 2 - timeframe,
					timeBarPosY);
		}
	}

	void displayTimeBarOthers(Player p, int timeBarPosX, int timeBarPosY) {
		// 显示进度条
		// 单机暂停时不显示计时
		 if(Def.isSingleGame && SingleGame.isSinglePause)
		 return;
		if (p != null && p != m_me
				&& (p.m_timeFlag || (p.bYGBHShow && p.YGBHRestTime > 0))) {

			if (p.m_timeFlag)// 其他玩家计时
			{
				if (p.timeframeOther < zym.getWidth(1397)) {
					if (timeSpd2 != 0)
						timeSpd3 = (float) (zym.getWidth(1397) * 30)
								/ (timeSpd2 * 1000);
					p.timeframeOther += timeSpd3;
				} else {
					p.timeframeOther = 0;
					p.timeSpd4 = 0;
					p.m_timeFlag = false;
				}

				zym.drawImage(1399, timeBarPosX, timeBarPosY);

				zym.drawRectImage(1397, timeBarPosX,
						timeBarPosY, (int) p.timeframeOther);

				// The head marker is only drawn while the remaining part is wider than the marker
				// less 3 scaled pixels, so it never slides past the left end.
				if (zym.getWidth(1399) - p.timeframeOther > zym
						.getWidth(1398)
						- zym.ToScaled(3.0f)) {
					zym
							.drawImage(1398, timeBarPosX
									+ zym.getWidth(1399)
									- p.timeframeOther
									- zym
											.getWidth(1398)
									+ zym.ToScaled(3.0f),
									timeBarPosY);
				}
			}
			if (p.bYGBHShow && p.YGBHRestTime > 0) {
				int totalLenOther = zym.getWidth(1572);
				int timeImgHeight_v2 = zym.getHeight(1572);
				float oneFrameGoLenOther = (float) totalLenOther / p.YGBHMaxTime
						/ 33;
				float timeframeOther1 = p.YGBHRestTime * oneFrameGoLenOther
						/ 30;

				zym.drawImage(1573, timeBarPosX, timeBarPosY
						+ zym.getHeight(1399));

				zym.drawSpcImage(1572, timeBarPosX,
						timeBarPosY + zym.getHeight(1399),
						(int) timeframeOther1, timeImgHeight_v2);

				// 粒子
				if (!p.m_timeFlag) {
					p.YGBHRestTime -= 30;
					NativeInit.drawParticles(
							(int) (timeBarPosX + timeframeOther1),
							timeBarPosY + zym.getHeight(1399)
									+ timeImgHeight_v2 / 2, 0xff8fbeff);
				}
			}

		}
	}

	public void drawTimeBar(Player p, int timeBarPosX, int timeBarPosY,
			int totalLen, int timeImgHeight) {
		try {
			if (p != null && totalLen > 0 && timeImgHeight > 0
					&& (p.m_timeFlag || (p.bYGBHShow && p.YGBHRestTime > 0))) {
				if (p.m_timeFlag) {
					long len = (System.currentTimeMillis() - p.timeStartCountingDown);
					// The flag is cleared once elapsed wall time passes p.time seconds, but this
					// frame still draws; the bar disappears on the next call.
					if (len > 1000 * p.time) {
						p.m_timeFlag = false;
					}
					// Remaining length scales linearly with elapsed time; e.g. totalLen 200, time
					// 10 s, 2500 ms elapsed gives 200 - 50 = 150. Past the limit it goes negative,
					// so the red bar is skipped.
					int timeLen = totalLen - (int) ((float) (totalLen * len) / (1000 * p.time));
					
					zym.fillRect(null, 0xaaffffff, timeBarPosX, timeBarPosY,
							totalLen, timeImgHeight);
					if (timeLen >= 0)
						zym.fillRect(null, 0xffff0000, timeBarPosX,
								timeBarPosY, timeLen, timeImgHeight);
				}
				if (p.bYGBHShow && p.YGBHRestTime > 0) {
					float oneFrameGoLenOther = (float) totalLen
							/ p.YGBHMaxTime / 33;
					float timeframeOther1 = p.YGBHRestTime
							* oneFrameGoLenOther / 30;

					zym.fillRect(null, 0xaaffffff, timeBarPosX,
							timeBarPosY + timeImgHeight + 1, totalLen,
							timeImgHeight);
					if (timeframeOther1 > 0)
						zym.fillRect(null, 0xffffff00, timeBarPosX,
								timeBarPosY + timeImgHeight + 1,
								timeframeOther1, timeImgHeight);

					if (!p.m_timeFlag) {
						p.YGBHRestTime -= 30;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void displaySelectTimeBar(float lTimeframeOther, int x, int y) {
		// 显示其他玩家计时
		zym.drawImage(1399, x, y);

		zym.drawRectImage(1397, x, y, (int) lTimeframeOther);
	}

	void displaySelectTime() {
		if (timeframeOther < zym.getWidth(1404))
		{
			if (timeSpd2 != 0)
				timeSpd3 = (float) (zym.getWidth(1404) * 30)
						/ (timeSpd2 * 1000);
			timeframeOther += timeSpd3;
		} else {
			timeframeOther = 0;
			timeSpd4 = 0;
		}
		for (int i = 0; i < Players.length; i++) {
			// Every seated player that has a nick and whose figure is not 1 shares one common bar
			// position.
			if (Players[i] != null && ((!"".equals(PlayersNick[i]))&&(PlayersFigure[i]!=1))) {
				displaySelectTimeBar(timeframeOther, PlayersPosX[i],
						PlayersPosY[i] + zym.getHeight(651));
			}
		}
	}

	public void setTimeBar(byte seatId, int time) {
		// Unless the PD phase is over, every running timer is reset first, so only the seats set
		// below keep counting.
		if (!m_pdIsOver) {
			timeFlag = false;
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null) {
					Players[i].m_timeFlag = false;
				}
			}
		}
		// Seat -6 or -1 starts the timer for every player including me, and clears any pending
		// card and target selection.
		if (seatId == -6 || seatId == -1) {
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null) {
					timeSpd2 = time;
					Players[i].m_timeFlag = true;
					Players[i].timeframeOther = 0f;
					Players[i].timeSpd4 = 0;
				}
			}
			timeSpd = time;
			timeframe = 0f;
			timeFlag = true;
			useCard.clear();
			selPlayers.clear();
			for (int i = 0; i < 8; i++) {
				Player p = GetPlayer(i);
				if (p != null) {
					p.setTime(time);
				}
			}
		} else {
			for (int i = 0; i < 8; i++) {
				Player p = GetPlayer(i);
				if (p != null) {
					if (i == seatId) {
						p.setTime(time);
					} else {
						p.clearTime();
					}
				}
			}

			if (seatId == m_mySeat) {
				// My own bar is given one second less than the server time.
				timeSpd = time - 1;
				timeframe = 0f;
				timeFlag = true;
				useCard.clear();
				selPlayers.clear();
				
			} else {
				for (int i = 0; i < Players.length; i++) {
					// 设置别人的时间
					if (Players[i] != null && seatId == Players[i].m_seatId) {
						timeSpd2 = time;
						Players[i].m_timeFlag = true;
						Players[i].timeframeOther = 0f;
						Players[i].timeSpd4 = 0;
						break;
					}
				}
				// When it becomes another player's turn outside PD, my buttons, text, card
				// highlighting and active flag are all reset.
				if (!m_flagPD) {
					ActiveCancelPlayButton(false);
					ActiveConfirmPlayButton(false);
					m_flagText = false;
					SetAllPlayerActive(true);
					setCardDark();
					delSelButton();
					if (m_me != null)
						m_me.m_isActive = false;
				}
			}
		}
		// mNoTouchTimes counts timers started for me in state 4; a value of 4 is also pushed on by
		// a timer that starts for someone else. Above 5, in online non-class-5 modes, my seat is
		// reported with status 2 and the count restarts.
		if (s_status == 4) {
			if (m_me != null && m_me.m_isState != 2) {
				if (timeFlag)
					mNoTouchTimes++;
				else {
					if (mNoTouchTimes == 4)
						mNoTouchTimes++;
				}

				// 多次计时未操作后向服务器发送本座位状态
				if (!Def.isSingleGame
						&& MainActivity.m_CurrentInModeInfo != null
						&& MainActivity.m_CurrentInModeInfo.getModelClass() != 5
						&& mNoTouchTimes > 5) {
					byte[] content = new byte[] { (byte) m_mySeat, 2 };
					SendPacket(content, 21229);
					mNoTouchTimes=0;
				}
			}
		}
		// Any living player other than the seat now timed loses the YGBH display.
		for (int i = 0; i < 8; i++) {
			Player p = GetPlayer(i);
			if (p != null && !p.IsDead() && i != seatId) {
				p.bYGBHShow = false;
			}
		}

	}

	void displaySelectEmperor()// 选主公计时
	{
		if (timeframeOther < zym.getWidth(1397)) {
			if (timeSpd2 != 0)
				timeSpd3 = (float) (zym.getWidth(1397) * 30)
						/ (timeSpd2 * 1000);
			timeframeOther += timeSpd3;

		} else {
			timeframeOther = 0;
			timeSpd4 = 0;
		}

		for (int i = 0; i < 7; i++) {
			// Only the lord seats (figure 1) show the shared timer while the lord is choosing.
			if (!PlayersNick[i].equals("") && PlayersFigure[i] == 1) {
				displaySelectTimeBar(timeframeOther, PlayersPosX[i],
						PlayersPosY[i] + zym.getHeight(651));
			}
		}
		if (m_meFigure != 1) {
			zym
					.drawImage(1023, zym.getMidPosX(1023),
									sHeight - 40);
		}
	}

	public void checkShowDis() {
		try {
			Spell info = GetSelectedCharacterSpell();
			if (info == null) {
				info = GetSelectWeapSpell();
			}
			if (info == null && GetSelectHandCardCount() == 1) {
				info = GetSelectedHandCard(1).GetSpell();
			}
			if (info != null
					&& (info.GetMinTargetCount() > 0 || info
							.GetMaxTargetCount() > 0)) {
				bShowDis = true;
				m_isShowInstruct = true;
				if (m_curSeatId == m_mySeat
						&& info.GetType() != 2
						&& (m_gameState == 5 || m_gameState == 6)) {
					// On my own turn in game state 5 or 6, only spells of type 2 show distances.
					// The instruction arrows are still enabled.
					bShowDis = false;
				}
				mShowDisStartFrm = 0;
			} else {
				bShowDis = false;
				m_isShowInstruct = false;
				mShowDisStartFrm = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean bShowDis;
	private int mShowDisStartFrm;

	private void drawShowDis() {
		if (!bShowDis || Players == null || m_me == null || m_me.IsDead()) {
			return;
		}
		if (mShowDisStartFrm < 0) {
			return;
		}
		// Distances show fully for 80 frames, then fade out over the next 80 as alpha falls from
		// 255 to 0, and are then hidden.
		if (mShowDisStartFrm < 80) {
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null && !Players[i].IsDead()) {
					int dis = GetDistance(m_mySeat, Players[i].m_seatId);
					// Distance is clamped to at least 1, so the digit image is never 340 + 0 or
					// negative.
					if (dis <= 0)
						dis = 1;

					int wid_pref = zym.getWidth(339);
					int wid_digit = zym.getWidth(340);
					int hig_pref = zym.getHeight(339);
					int hig_digit = zym.getHeight(340);

					int x_pref = PlayersPosX[i]
							+ headLeftMargin
							+ (zym.getWidth(651) - wid_pref - wid_digit)
							/ 2;
					int y_pref = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_pref)
							/ 2;
					int x_digit = x_pref + wid_pref;
					int y_digit = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_digit)
							/ 2;

					zym.drawImage(339, 255, x_pref, y_pref);
					// Digit images follow image 340 in order, so the id is 340 + distance.
					zym.drawImage(340 + dis, 255, x_digit,
							y_digit);
				}
			}
		} else if (mShowDisStartFrm < 160) {
			int aph = (160 - mShowDisStartFrm) * 255 / 80;
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null && !Players[i].IsDead()) {
					int dis = GetDistance(m_mySeat, Players[i].m_seatId);
					if (dis <= 0)
						dis = 1;

					int wid_pref = zym.getWidth(339);
					int wid_digit = zym.getWidth(340);
					int hig_pref = zym.getHeight(339);
					int hig_digit = zym.getHeight(340);

					int x_pref = PlayersPosX[i]
							+ headLeftMargin
							+ (zym.getWidth(651) - wid_pref - wid_digit)
							/ 2;
					int y_pref = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_pref)
							/ 2;
					int x_digit = x_pref + wid_pref;
					int y_digit = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_digit)
							/ 2;
					zym.drawImage(339, aph, x_pref, y_pref);
					zym.drawImage(340 + dis, aph, x_digit,
							y_digit);
				}
			}
		} else {
			bShowDis = false;
			mShowDisStartFrm = 0;
		}
		mShowDisStartFrm++;
	}

	void drawInstructBtn() {
		if (!m_isShowInstruct || Players == null || m_me == null
				|| m_me.IsDead()) {
			return;
		}
		for (int i = 0; i < Players.length; i++) {
			int headBgX = PlayersPosX[i] + headLeftMargin;
			int headBgY = PlayersPosY[i];

			if (Players[i] != null
					&& Players[i].m_isActive) {
				Players[i].m_instructElemt.display(headBgX, headBgY
						+ zym.ToScaled(10.0f));
				Players[i].m_instructElemt.nextFrame();
			}
		}

		if (m_me != null
				&& m_me.m_isActive) {
			m_me.m_instructElemt.display(m_headBgX, m_headBgY
					+ zym.ToScaled(10.0f));
			m_me.m_instructElemt.nextFrame();
		}
	}

	void drawTeamInstruct() {
		// The model is checked twice for 33 or 32; the instruction stays hidden while
		// m_InstructTimeCount is 0.
		if ((MainActivity.m_CurrentInModeInfo.getModel() == 33 || MainActivity.m_CurrentInModeInfo
				.getModel() == 32)
				&& m_InstructTimeCount != 0
				&& ((MainActivity.m_CurrentInModeInfo.getModel() == 33 || MainActivity.m_CurrentInModeInfo
						.getModel() == 32))) {
			for (int i = 0; i < Players.length; i++) {
				int headBgX = PlayersPosX[i] + headLeftMargin;
				int headBgY = PlayersPosY[i];

				if (m_me != null && Players[i] != null
						&& (Players[i].m_figure == m_me.m_figure)) {
					Players[i].m_instructTeam.display(headBgX, headBgY);
					Players[i].m_instructTeam.nextFrame();
				}
			}
		}
	}

	/**
	 * The animation restarts from count 0 each time it is triggered.
	 */
	public static void setHuaShenAnim(int warrId, int zuociSeat) {
		isHuaShenMoving = true;
		mHuaShenAnimId = warrId;
		mHuaShenAnimSeat = zuociSeat;
		mHuaShenAnimCnt = 0;
	}

}
