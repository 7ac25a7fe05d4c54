package com.bf.sgs;

import android.view.MotionEvent;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.xml.XmlWarriorHandler;
import javax.microedition.khronos.opengles.GL10;
import library.opengles.JavaFont;

public class GameTable implements GLSurfaceView.Renderer {

	boolean m_flagState;
	byte m_statecol;
	public boolean m_flagText;
	int m_taoAph;

	public static JavaFont m_gameText, sWarrNmFont;

	GL10 gl;
	public static Player m_me;
	static byte m_mySeat;

	static Player[] Players = new Player[7];
	public static int[] PlayersPosX = {3, 3, 3, 131, 315, 315, 315};
	public static int[] PlayersPosY = {138, 70, 2, 2, 2, 70, 138};
	public static int sWidth, sHeight;
	public static int sCardLibW, sCardLibH;

	public static int s_status;
	static int m_curSeatId;

	int headLeftMargin;
	private byte headSelAnimFrm;

	boolean isSelectingCountry;
	cButton[] mBtnCountries;

	public void drawWarrior(Player player, int x, int y) {
		if (player == null) {
			return;
		}
		// Any exception while drawing one player is printed and ends drawing for that player only,
		// so the other seats still render this frame.
		try {
			int headBgX = x + headLeftMargin;
			int headBgY = y;
			int headBgW = zym.getWidth(651);
			int headBgH = zym.getHeight(651);

			int headW = zym.getWidth(505);
			int headH = zym.getHeight(505);

			int headX = headBgX + (headBgW - headW) / 2;
			int headY = headBgY + (headBgH - headH) / 2;

			int cardBrdClr = 0xFFFFFFFF;

			int nmBgImg = 1446;
			if (player.GetCharacterCountry() == 1) {
				cardBrdClr = -10381825;
				nmBgImg = 1449;
			} else if (player.GetCharacterCountry() == 2) {
				cardBrdClr = -25503;
				nmBgImg = 1448;
			} else if (player.GetCharacterCountry() == 3) {
				cardBrdClr = -6423202;
				nmBgImg = 1450;
			} else if (player.GetCharacterCountry() == 4) {
				cardBrdClr = -7566196;
				nmBgImg = 1447;
			}

			// bg with color
			zym.drawImgWithClr(651, headBgX, headBgY, 0.0F,
					1.0F, 0, cardBrdClr);
			if (s_status == 4 && m_curSeatId == player.GetSeatID()) {
				int crtSeatImg = 248;
				int crtSeatW = zym.getWidth(crtSeatImg);
				zym.getHeight(crtSeatImg);
				// The current-turn marker is drawn only for other seats, never above the local
				// player's own head.
				if (player.GetSeatID() != GetMySeatId()) {
					zym.drawImage(crtSeatImg,
							(headBgW - crtSeatW) / 2 + headBgX, 0.0F);
				}
			}

			if (player.m_isSel) {
				zym.drawImage(652,
						(headBgW - zym.getWidth(652)) / 2
								+ headBgX, headBgY);
			}

			if (player.getCharacterCnt() > 0) {
				if (player.getCharacterCnt() == 1) {
					int warrImg = player.GetCharacterCard().getWarrHeadImg();
					zym.drawImage(warrImg, headX, headY);

					// The touch overlay needs a fake warrior id above zero. Dead players never
					// show it, and their counter is not advanced.
					if (!player.IsDead() && player.beingTouchedFrm < 60
							&& player.mFakeWarriorId > 0) {
						int alph = 255;
						int halfCnt = 30;
						if (player.beingTouchedFrm > halfCnt) {
							// The fake head overlays at full alpha for frames 0..30, then fades
							// out linearly over frames 31..59. For example, frame 45 gives
							// (60-45)*255/30 = 127.
							alph = (60 - player.beingTouchedFrm) * 255 / halfCnt;
						}

						zym.drawImage(
								CharacterCard.getWarrHeadImg(player.mFakeWarriorId), alph,
								headX, headY);

						// The counter advances once per drawn frame and stops at 60, when this
						// block is skipped. The name block below uses the same bound, so the name
						// and the head switch back together.
						++player.beingTouchedFrm;
					}
				} else {
					// 2 head bg

					CharacterCard c0 = player.getCharacter(0);
					CharacterCard c1 = player.getCharacter(1);

					if (c0 != null && c0.isShown()) {
						zym.drawGZHead(c0.getWarrHeadImg(), headX, headY);
					} else if (player.GetSeatID() == m_mySeat) {
						zym.drawGZHead(c0.getWarrHeadImg(), headX, headY);

						// hidden mask
						zym.drawImage(663, headX, headY);
						zym.drawImage(664,
								headX + (headW / 2 - zym.getWidth(664))
										/ 2, headY + 10);
					} else {
						zym.drawImage(480, headX, headY);

						int nmFontH = getFontHeightScrRatio(sWarrNmFont);
						String nm = "\u4e3b\u5c06";
						if (c0.GetCardId() > 0) {
							nm = c0.getName();
						}
						// Characters are stacked one per line and centred vertically. For example,
						// 2 chars with fontH 20 and headH 100 start at headY+30.
						for (int i = 0; i < nm.length(); ++i) {
							drawStringScrRatio(sWarrNmFont, nm.substring(i, i + 1), headX,
									(headH - nm.length() * nmFontH) / 2 + headY
											+ i * nmFontH, 0xFFFFFFFF);
						}
					}

					if (c1 != null && c1.isShown()) {
						// The second head is drawn in the right half of the head area, offset by
						// headW/2.
						zym.drawGZHead(c1.getWarrHeadImg(), headW / 2
								+ headX, headY);
					} else if (player.GetSeatID() == m_mySeat) {
						zym.drawGZHead(c1.getWarrHeadImg(), headW / 2
								+ headX, headY);

						zym.drawImage(663, headW / 2
								+ headX, headY);
						zym.drawImage(
								664,
								headW / 2
										+ headX
										+ (headW / 2 - zym
												.getWidth(664)) / 2,
								headY + 10);
					} else {
						zym.drawImage(480, headW / 2
								+ headX, headY);

						int nmFontH = getFontHeightScrRatio(sWarrNmFont);
						String nm = "\u526f\u5c06";
						if (c1.GetCardId() > 0) {
							nm = c1.getName();
						}
						for (int i = 0; i < nm.length(); ++i) {
							drawStringScrRatio(sWarrNmFont, nm.substring(i, i + 1), headW
									/ 2 + headX,
									(headH - nm.length() * nmFontH) / 2 + headY + i
											* nmFontH, 0xFFFFFFFF);
						}
					}
				}
			}

			if (!player.IsDead()) {
				if (player.m_ViewId == 4) {
					zym.drawImage(708, headX, headY);
				}
				if (player.m_ViewId == 5) {
					zym.drawImage(707, headX, headY);
				}
			}

			// turn over
			if (player.m_isTurnOver) {
				zym.drawImage(1422, headX, headY);
			}

			int maskClrBlack = -1426063360;
			if (!player.IsDead()) {
				// inactive shade
				if (!player.m_isActive) {
					zym.drawImgWithClr(656, headBgX,
							headBgY, 0.0F, 1.0F, 0, maskClrBlack);
				}

				if (player.IsPlayerStateOpen(6)) {
					zym.drawImgWithClr(656, headBgX,
							headBgY, 0.0F, 1.0F, 0, -1426128896);
				}
			}

			// draw name nationality
			if (player.getCharacterCnt() > 0) {
				if (player.getCharacterCnt() == 1) {
					CharacterCard c = player.GetCharacterCard();

					// While the fake head is fading, the name and country also come from the fake
					// warrior, so text and face stay consistent.
					if (player.beingTouchedFrm < 60
							&& player.mFakeWarriorId > 0) {
						c = XmlWarriorHandler.getCharacter(player.mFakeWarriorId);
					}
					int nx = headX;
					int ny = headY + zym.getHeight(402);
					int fontH = getFontHeightScrRatio(sWarrNmFont);

					zym.drawImage(nmBgImg, nx, ny);
					nx += 2;
					drawStringScrRatio(sWarrNmFont, c.getCountryName(), nx, ny, 0xFFFFFFFF);
					ny += fontH;
					zym.fillRect(gl, -2894092, (fontH - 2) / 2 + nx, ny,
							2.0F, 2.0F);

					ny += 2;
					String name = c.getName();
					for (int i = 0; i < name.length(); ++i) {
						String ch = name.substring(i, i + 1);
						// Characters below 128 are skipped, so only wide (non-ASCII) characters
						// are stacked down the name strip.
						if (ch.charAt(0) < 128) {
							continue;
						}
						if (ch.charAt(0) == '&') {
							continue;
						}

						drawStringScrRatio(sWarrNmFont, ch, nx, ny, 0xFFFFFFFF);
						ny += fontH;
					}
				} else {
					int fontH = getFontHeightScrRatio(sWarrNmFont);
					int nameBgY = headY + headBgH
							- zym.getHeight(1451) * 3
							- fontH * 4 - 4;
					for (int slot = 0; slot < player.getCharacterCnt()
							&& slot < 2; ++slot) {
						CharacterCard c = player.getCharacter(slot);

						if (c == null) {
							continue;
						}
						String nick = c.getName();

						if (nick == null || "".equals(nick)) {
							continue;
						}

						// Hidden characters of other seats get no name strip. Empty or null names
						// are skipped too.
						if (!c.isShown() && player.GetSeatID() != m_mySeat) {
							continue;
						}

						// Slot 0 starts at headX and slot 1 at headX + headW/2, matching the split
						// head drawing above.
						int nmBgx = headX + slot * headW / 2;
						zym.drawImage(nmBgImg, slot * headW / 2 + headX,
								nameBgY);

						for (int j = 0; j < nick.length(); ++j) {
							drawStringScrRatio(sWarrNmFont, nick.substring(j, j + 1),
									(zym.getWidth(nmBgImg) - fontH) / 2 + nmBgx,
									nameBgY + 4 + j * fontH, 0xFFFFFFFF);
						}
					}
				}
			}

			// selection highlight animation
			if (player.m_isSel) {
				int frmAlph = 80;
				int step = 21;
				// The selection frame pulses over 17 frames. Alpha rises from 80 at frame 0 to 248
				// at frame 8, then falls to 87 at frame 16, and the counter wraps to 0.
				// headSelAnimFrm is shared by every selected player.
				if (headSelAnimFrm >= 0 && headSelAnimFrm <= 8) {
					frmAlph = headSelAnimFrm * step + 80;
				} else if (headSelAnimFrm <= 16) {
					frmAlph = 255 - (headSelAnimFrm - 8) * step;
				}
				++headSelAnimFrm;
				if (headSelAnimFrm > 16) {
					headSelAnimFrm = 0;
				}
				zym.drawImage(653, frmAlph,
						(headBgW - zym.getWidth(653)) / 2
								+ headBgX, headBgY);
			}

			// draw figure
			drawFigure(player, x, y - zym.ToScaled(3.0F));

			// HP board
			int bldx = x;
			int bldy = zym.getHeight(402) + y
					- zym.ToScaled(7.0F);
			zym.drawImgWithClr(68, bldx, bldy, 0.0F, 1.0F, 0,
					cardBrdClr);
			drawHp(player, bldx, zym.ToScaled(15.0F) + bldy);

			// cardlib
			if (!player.IsDead()) {
				player.drawCardLibs(headX + headW - sCardLibW, headBgY + headBgH
						- zym.getHeight(44) * 3
						- sCardLibH);
			}

			drawSpellIcons(player, x, y);

			drawEquipsAndRestCardCnt(player, x, y, cardBrdClr);

			// show seat order
			if (player.m_disPlaySeat > 0 && player.m_disPlaySeat <= 8) {
				// Seat numbers 1..8 map to images 1007..1014. Other values draw nothing.
				int imgSeat = player.m_disPlaySeat + 1007 - 1;
				// Other seats show the order label under their head. The local player's label is
				// centred above the bottom panel instead.
				if (player.GetSeatID() != GetMySeatId()) {
					zym.drawImage(imgSeat, 200, (headBgW
							- zym.getWidth(1007) - zym
								.getWidth(1015))
							/ 2
							+ x, y + headBgH + zym.ToScaled(2.0F));
					zym.drawImage(1015, 153, (headBgW
							- zym.getWidth(1007) - zym
								.getWidth(1015))
							/ 2
							+ x
							+ zym.getWidth(1007), y
							+ headBgH + zym.ToScaled(2.0F));
				} else {
					zym.drawImage(imgSeat, 200, (sWidth
							- zym.getWidth(1015) - zym
								.getWidth(1007)) / 2, sHeight
							- zym.getHeight(444)
							- zym.getHeight(imgSeat));
					zym.drawImage(1015, 153,
							(sWidth - zym
									.getWidth(1015) - zym
									.getWidth(1007))
									/ 2
									+ zym
											.getWidth(1007), sHeight
									- zym
											.getHeight(444)
									- zym.getHeight(imgSeat));
				}
			}

			// time bar
			displayTimeBarOthers(player, x, y + headBgH);

			// yeyan number
			if (player.mYeYan > 0) {
				int yyx = headX;
				int yyy = headY;
				int yyw = headW;
				int yyh = headBgH
						- zym.getHeight(380) * 3;

				zym.drawSpcImage(1566, yyx, yyy, yyw,
						yyh);

				// The displayed count is clamped to 3, so images 1567..1569 are used. Larger
				// counts show as 3.
				int yyNum = player.mYeYan > 3 ? 3 : player.mYeYan;
				yyNum += 1566;

				zym.drawImage(yyNum, yyx + yyw
						- zym.getWidth(yyNum), yyy + yyh
						- zym.getHeight(yyNum));
			}

			player.drawTSNew(headX, y + headBgH
					- zym.getHeight(66) * 5, headW);

			// duanchang mark
			if (player.isDuanChang) {
				String text = "\u88ab\u65ad\u80a0";
				int dcClr = -34816;
				// With one character the text is centred on one line. With two it is drawn
				// vertically over the half given by mDuanChangIdx: 0 means left, anything above 0
				// means right.
				if (player.getCharacterCnt() <= 1) {
					drawStringScrRatio(text, (headBgW - getTextWidthScrRatio(text)) / 2
							+ headBgX,
							(headBgH - getFontHeightScrRatio()) / 2 + headBgY, dcClr);
				} else {
					int fontH = getFontHeightScrRatio();
					for (int k = 0; k < text.length(); ++k) {
						String ch = text.substring(k, k + 1);

						int baseX = headBgX + (headBgW / 2 - fontH)
								/ 2;

						drawStringScrRatio(ch,
								(player.mDuanChangIdx > 0 ? headBgW / 2 : 0)
										+ baseX,
								(headBgH - text.length() * fontH) / 2 + headBgY + k * fontH,
								dcClr);
					}
				}
			}

			if (player.mFakeSpellId > 0) {
				Spell sp = SpellDatParser.getSpell(player.mFakeSpellId);
				String text = sp.GetName();
				drawStringScrRatio(text, (headW - getTextWidthScrRatio(text)) / 2 + headX,
						(zym.getHeight(505) - getFontHeightScrRatio())
								/ 2 + headY, 0xFFFFFF00);
			}

			// animation
			player.skillAnimateNew();

			// dying
			if (!player.m_isDead && player.m_curHp <= 0 && player.askTao) {
				// lock panel
				zym.drawImgWithClr(656, headBgX, headBgY,
						0.0F, 1.0F, 0, maskClrBlack);
				// Alpha steps down by 5 per frame from 255 to 0, then jumps back to 255, giving a
				// blinking icon. m_taoAph is one field shared by every dying player drawn in a
				// frame.
				m_taoAph = m_taoAph > 0 ? m_taoAph - 5 : 255;
				// dying -> tao
				zym.drawImage(65, m_taoAph,
						(headBgW - zym.getWidth(65)) / 2
								+ headBgX, (headBgH - zym
								.getHeight(65))
								/ 2
								+ headBgY);
			}

			// death
			if (player.m_isDead) {
				zym.drawImgWithClr(656, headBgX, headBgY,
						0.0F, 1.0F, 0, maskClrBlack);

				// A positive rest count shows a countdown image, 1035 + m_restCnt, in place of the
				// death tag.
				if (player.m_restCnt > 0) {
					int czw = zym.getWidth(223);
					int czh = zym.getHeight(223);
					int czx = headBgX + (headBgW - czw) / 2;
					int czy = headBgY + (headBgH - czh) / 2;

					zym.drawImage(223, czx, czy);

					zym.drawImage(player.m_restCnt
							+ 1035, czw / 2 + czx
							+ (czw / 2 - zym
									.getWidth(1035) / 2),
							(czh - zym.getHeight(1035)) / 2
									+ czy);
				} else {
					// death head mask
					int tagW = zym.getWidth(260);
					int tagH = zym.getHeight(260);

					int deadMaskId;

					if (MainActivity.m_CurrentInModeInfo != null
							&& MainActivity.m_CurrentInModeInfo.is3v3()) {
						if (player.m_figure == 1 || player.m_figure == 4) {
							deadMaskId = 1602;
						} else {
							deadMaskId = 976;
						}
					} else if (MainActivity.m_CurrentInModeInfo != null
							&& MainActivity.m_CurrentInModeInfo.getModel() == 28) {
						deadMaskId = 6;
						if (player.m_figure == 4) {
							deadMaskId = 268;
						} else {
							switch (player.GetCharacterCountry()) {
								case 1:
									deadMaskId = 266;
									break;
								case 2:
									deadMaskId = 265;
									break;
								case 3:
									deadMaskId = 267;
									break;
								case 4:
									deadMaskId = 264;
									break;
								default:
									break;
							}
						}
					} else {
						// The default death tag image is m_figure + 259, so figure 1 gives 260.
						// This is the same image whose size is read as tagW/tagH.
						deadMaskId = player.m_figure + 260 - 1;
					}

					if (player.isInAnimDeadShowFig) {
						// During the death reveal animation, the tag size is scaled so that the
						// centring below follows the current scale.
						tagW *= player.ptlDeadShowFig.getScale();
						tagH *= player.ptlDeadShowFig.getScale();

						zym.drawImage(deadMaskId, headBgW / 2 - tagW / 3
								+ headBgX, (headBgH - tagH) / 2 + y,
								player.ptlDeadShowFig.getScale(), 255);
					} else {
						zym.drawImage(deadMaskId, headBgW / 2 - tagW / 3
								+ headBgX, (headBgH - tagH) / 2 + y);
					}
				}

			}
			// States 2..5 map to images 1050..1053. State 6 reuses image 1051.
			if (player.m_isState > 1 && player.m_isState <= 5) {
				zym
						.drawImage(player.m_isState + 1050 - 2,
								headBgX
										+ headBgW
										- zym.getWidth(1050),
								headBgY
										+ headBgH
										- zym.getHeight(1050));
			} else if (player.m_isState == 6) {
				zym.drawImage(1051,
						headBgX + headBgW
								- zym.getWidth(1050),
						headBgY + headBgH
								- zym.getHeight(1050));
			}

			// lie gong
			if (!player.m_isDead && player.m_isLieGong) {
				zym.drawImage(1436, (headBgW
						- zym.getWidth(1436))
						/ 2
						+ headBgX, (headBgH
						- zym.getHeight(1436))
						/ 2 + headBgY);
			}

			if (player
					.IsPlayerStateOpen(3)
					&& !player.IsDead()
					&& (MainActivity.m_CurrentInModeInfo.getModel() == 17 || (MainActivity.m_CurrentInModeInfo
							.is3v3() && player.m_gameState >= 6))) {
				zym.drawImage(26,
						(headBgW - zym.getWidth(26))
								/ 2 + headBgX,
						(headBgH - zym.getHeight(26))
								/ 2 + headBgY);
			}

			int achvw = zym.getWidth(25);
			int achvx = x + (headBgW - achvw) / 2;
			// The achievement popup is clamped so it stays fully inside the screen width at the
			// edge seats.
			if (achvx < 0) {
				achvx = 0;
			} else if (achvx + achvw > sWidth) {
				achvx = sWidth - achvw;
			}
			player.showAchv(m_gameText, achvx, (headBgH - zym
					.getHeight(25)) / 2 + y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean timeFlag;

	/**
	 * select country.
	 * 
	 * @param gl
	 */
	void drawSelectCountry(GL10 gl) {
		if (!isSelectingCountry || mBtnCountries == null) {
			return;
		}

		for (cButton btn : mBtnCountries) {
			if (btn != null) {
				btn.draw(gl);
			}
		}

	}

	void touchSelectCountry(MotionEvent event) {
		if (!isSelectingCountry || mBtnCountries == null) {
			return;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			zym.pt("sel country press down");
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			zym.pt("sel country press up");
		}

		for (int i = 0; i < mBtnCountries.length; ++i) {
			cButton btn = mBtnCountries[i];
			if (btn == null) {
				continue;
			}
			if (btn.onTouch(event)) {
				// Packet layout: byte 0 is the seat, bytes 1-2 hold the character id as a short,
				// and byte 3 holds the country as a 1-based button index.
				byte[] pack = new byte[4];
				pack[0] = m_mySeat;
				zym.insertShortToPack(
						(short) m_me.GetCharacterCard().m_id,
						pack, 1);
				pack[3] = (byte) (i + 1);
				SendPacket(pack, 21256);

				// Selection ends after the first button that accepts the touch. The flags are
				// cleared so the dialog and its text stop drawing and no second packet is sent.
				isSelectingCountry = false;
				m_flagText = false;
				timeFlag = false;
				break;
			}
		}
	}

	/**
	 * display state.
	 */
	void displayState() {
		// The local state banner is shown only during the local player's own turn, and only for
		// game states 2..6.
		if (m_flagState && m_curSeatId == m_mySeat
				&& m_me.m_gameState > 1
				&& m_me.m_gameState < 7) {

			if (m_statecol > 0) {
				m_statecol--;
				// Alpha fades from 39*255/40 = 248 down to 0 over 40 frames. Meanwhile x drifts
				// right by half a pixel per frame.
				int col = (m_statecol * 255 / 40);

				int state = m_me.m_gameState - 2;

				zym.drawImage(state + 1328, col, (40 - m_statecol) / 2,
						sHeight - zym.getHeight(444)
								- zym.getHeight(1328));
			} else {
				// Resetting to 40 re-arms the counter for the next banner. Clearing the flag stops
				// drawing until it is set again.
				m_statecol = 40;
				m_flagState = false;
			}
		}

		for (int i = 0; i < Players.length; ++i) {
			if (Players[i] == null) {
				continue;
			}
			if (!Players[i].m_flagState) {
				continue;
			}

			if (Players[i].m_gameState <= 1
					|| Players[i].m_gameState >= 7) {
				continue;
			}

			if (Players[i].m_statecol > 0) {
				Players[i].m_statecol--;
				// Other seats use a 50-frame fade. The image is drawn at that seat's fixed table
				// position from PlayersPosX/PlayersPosY.
				int col = (Players[i].m_statecol * 255 / 50);
				zym.drawImage(Players[i].m_gameState + 1328
						- 2, col, PlayersPosX[i]
						+ (50 - Players[i].m_statecol) / 2, PlayersPosY[i]
						+ zym.getHeight(651)
						- zym.getHeight(1328));
			} else {
				// This re-arms the per-player counter for the next state change, as for the local
				// banner above.
				Players[i].m_statecol = 50;
				Players[i].m_flagState = false;
			}
		}
	}
}
