/*
 * Turns screen touches on the game table into selection changes and server packets. Each handler
 * takes a touch point, tests it against layout rectangles read from the shared GameTable and its
 * static fields, and then toggles m_isSel flags, updates gameTable.useCard or
 * GameTable.selPlayers, changes which players are active, or sends a packet. The selection screens
 * have separate down, move and up handlers: down and move only set or clear m_isSel as a
 * highlight, and up clears it and sends the choice. Card taps on hand, spell-hand and equipment
 * cards fill useCard and then call the chosen spell's CanUse; OnClickSeatPlayer then fills
 * selPlayers up to that spell's target limit.
 */
package com.bf.sgs;

import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.spell.Spell_AnXu;
import com.bf.sgs.spell.Spell_GanLu;
import com.bf.sgs.spell.Spell_QiaoBian;
import com.bf.sgs.spell.Spell_Sha;
import com.bf.sgs.spell.Spell_XianSi;
import com.bf.sgs.spellui.UI_YeYan;

import java.util.Vector;

/**
 * Keeps no state except the table. Each hit area is recomputed from the current layout values on
 * every call.
 */
public class DealTouch {

	/**
	 * The one table passed in by the constructor; its instance fields are read and written here,
	 * while static GameTable fields are used directly.
	 */
	GameTable gameTable;

	public DealTouch(GameTable g) {
		this.gameTable = g;
	}

	boolean OnClickDownButton(int x, int y) {
		if (gameTable.buttonIndex3 == 0 && !gameTable.buttonCz) {
			boolean buttonJc = gameTable.buttonJc;
		}
		return false;
	}

	/**
	 * Returns true only when the release falls on the first button while buttonIndex is 1;
	 * OnClickDown1vs1SelectView sets that value on press. That early return skips the buttonIndex3
	 * checks.
	 */
	boolean OnClickUpButton(int x, int y) {
		if (InsideRectangle(x, y, gameTable.buttonPox, gameTable.buttonPoy, zym.getWidth(128), zym.getHeight(128)) && gameTable.buttonIndex == 1) {
			gameTable.buttonIndex = 0;
			return true;
		}
		InsideRectangle(x, y, gameTable.buttonPox + gameTable.buttonOff, gameTable.buttonPoy, zym.getWidth(128), zym.getHeight(128));
		// Two checks run in order, so if a release hits both the offset button and b_chongZou,
		// buttonIndex3 ends at 2.
		if (gameTable.buttonIndex3 == 1) {
			if (InsideRectangle(x, y, gameTable.buttonPox + Constant.m_buttonOff, gameTable.buttonPoy, zym.getWidth(128), zym.getHeight(128))) {
				gameTable.buttonIndex3 = 0;
			}
			if (gameTable.b_chongZou.isTouch(x, y)) {
				gameTable.b_chongZou.frameId = 0;
				gameTable.buttonIndex3 = 2;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns false on every path; the only effect is to toggle the equipped weapon's selection.
	 */
	boolean OnClickUpWeapon(int x, int y) {
		int i;
		PlayCard p = null;
		int width = zym.getWidth(1451);
		int height = zym.getHeight(1451);
		int w1 = width;
		int h1 = height;
		int m_offY1 = GameTable.weaponPoY + h1;
		int m_offY2 = m_offY1 + h1;
		if (GameTable.m_me.GetEquipCardList() != null) {
			// If several type-3 equipment cards are present, p keeps the last one, because each
			// match overwrites it.
			for (i = 0; i < GameTable.m_me.GetEquipCardList().size(); i++) {
				PlayCard pc = (PlayCard) GameTable.m_me.GetEquipCardList().get(i);
				if (pc == null) {
					continue;
				} else {
					switch (pc.GetType()) {
					case 3:
						p = pc;
						break;
					default:
						break;
					}
				}
			}
		}
		// The weapon area spans three equipment slots in height
		if (p != null && InsideRectangle(x, y, GameTable.weaponPoX, GameTable.weaponPoY, w1, h1 * 3)) {
			zym.pt("p" + p.m_isLight);
			// Only a lit weapon responds; m_isLight is set outside this class.
			if (p.type == 3 && p.m_isLight) {
				Spell pSpell = GameTable.GetSelectedCharacterSpell();
				// Deselecting with a character spell active removes the card and reactivates all
				// players. Without one, card lights are recomputed, the prompt is hidden if no
				// action is pending, and the card leaves useCard only when its own spell reports
				// it cannot be used.
				if (p.m_isSel) {
					p.m_isSel = false;
					if (pSpell != null) {
						gameTable.useCard.remove(p);
						gameTable.SetAllPlayerActive(true);
					} else {
						gameTable.setCardLight();
						Vector<Action> actions = GameTable.GetAction();
						if (pSpell == null && actions.isEmpty()) {
							gameTable.m_flagText = false;
						}
						if (!p.GetSpell().CanUse()) {
							gameTable.useCard.remove(p);
						}
					}
				} else {
					p.m_isSel = true;
					// The weapon becomes material for something else when a character spell is
					// selected, or when the weapon's own spell cannot be used. Otherwise the
					// weapon's own spell is taken as the active choice.
					if (pSpell != null || !p.GetSpell().CanUse()) {
						if (pSpell != null) {
							// Spell ids 121 and 222, and auto-select mode, keep current player
							// activity. Every other case deactivates all players before CanUse and
							// setPlayersCue run.
							if (!(pSpell.GetSpellId() == 121 || pSpell.GetSpellId() == 222 || gameTable.m_autoSel)) {
								gameTable.SetAllPlayerActive(false);
							}
							gameTable.useCard.add(p);
							// disCardCount mirrors the spell's requirement; for example, a spell
							// whose GetUseCardCount is 2 sets it to 2.
							gameTable.disCardCount = pSpell.GetUseCardCount();
							gameTable.CancelSelCard();
							pSpell.CanUse();
							gameTable.setPlayersCue();
						} else {
							gameTable.useCard.add(p);
							gameTable.CancelSelCard();
						}
					} else if (p.m_isSel) {
						// Here the weapon's own spell is in use. Its rule text, if any, is shown,
						// earlier card choices in useCard are dropped, and for spell id 27 with no
						// pending actions IsCanUseLieGong is checked.
						if (p.GetSpell().getRule() != null) {
							gameTable.szmsg = p.GetSpell().getRule();
							gameTable.m_flagText = true;
						}
						gameTable.useCard.clear();
						gameTable.setCardLight();
						if (GameTable.m_actions.size() == 0 && p.GetSpellId() == 27) {
							gameTable.IsCanUseLieGong();
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Toggles at most one card: the first lit equipment card whose type equals id. The loop breaks
	 * after it and advances only on a mismatch. With no match, or an empty list, nothing changes.
	 */
	void touchEquip(int id) {
		int i = 0;
		while (i < GameTable.m_me.m_equipCardList.size()) {
			PlayCard p = GameTable.m_me.m_equipCardList.elementAt(i);
			zym.pt("p" + p.m_isLight);
			if (p.m_isLight && p.type == id) {
				p.m_isSel = !p.m_isSel;
				Vector<Action> actions = GameTable.GetAction();
				// When the newest pending action has type 7, the card is only added to or removed
				// from useCard. In every other case the selected character spell, or else the
				// selected weapon spell, recomputes the targets.
				if (actions.isEmpty() || actions.lastElement().m_type != 7) {
					if (p.m_isSel) {
						Spell pSpell = GameTable.GetSelectedCharacterSpell();
						if (pSpell == null) {
							pSpell = GameTable.GetSelectWeapSpell();
						}
						if (pSpell != null) {
							if (!(pSpell.GetSpellId() == 121 || pSpell.GetSpellId() == 222 || gameTable.m_autoSel)) {
								gameTable.SetAllPlayerActive(false);
							}
							gameTable.useCard.add(p);
							gameTable.disCardCount = pSpell.GetUseCardCount();
							gameTable.CancelSelCard();
							pSpell.CanUse();
							gameTable.setPlayersCue();
						}
					} else {
						gameTable.useCard.remove(p);
						gameTable.SetAllPlayerActive(true);
					}
				} else if (p.m_isSel) {
					gameTable.useCard.add(p);
					gameTable.CancelSelCard();
				} else {
					gameTable.useCard.remove(p);
				}
				// Both branches end here, so the card's CanUse and the confirm-button check always
				// see the updated selection.
				p.CanUse();
				gameTable.IsConfirmPlayActive();
				break;
			} else {
				i++;
			}
		}
	}

	boolean OnClickDown3v3SelChar(int x, int y) {
		// Tile i sits at column i for i below 5, or column i-5 in the lower row. For example, i =
		// 7 gives x = 2 * vs1SelOff + vs3SelPosX and y = zym.getHeight(4) + vs3SelPosY. Only
		// non-null, active candidates respond. The method always returns false.
		for (int i = 0; i < gameTable.selChar.length; i++) {
			if (gameTable.selChar[i] != null && gameTable.selChar[i].m_isActive) {
				// Heads are laid out in two rows of five
				float headX = (i < 5 ? i : i - 5) * gameTable.vs1SelOff + gameTable.vs3SelPosX;
				float headY = (i < 5 ? 0 : zym.getHeight(4)) + gameTable.vs3SelPosY;
				if (InsideRectangle(x, y, headX, headY, zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH))) {
					gameTable.selChar[i].m_isSel = true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same tile layout as the press handler. On release it clears the highlight and sends
	 * 21225 with selCardId set to the character card id; that id is cast to short, so it must fit
	 * in 16 bits.
	 */
	boolean OnClickUp3v3SelChar(int x, int y) {
		for (int i = 0; i < gameTable.selChar.length; i++) {
			if (gameTable.selChar[i] != null && gameTable.selChar[i].m_isActive) {
				float headX = (i < 5 ? i : i - 5) * gameTable.vs1SelOff + gameTable.vs3SelPosX;
				float headY = (i < 5 ? 0 : zym.getHeight(4)) + gameTable.vs3SelPosY;
				if (InsideRectangle(x, y, headX, headY, zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH))) {
					gameTable.selChar[i].m_isSel = false;
					gameTable.selCardId = (short) gameTable.selChar[i].GetCharacterCard().m_id;
					gameTable.send(21225);
				}
			}
		}
		return false;
	}

	/**
	 * Acts only while m_setFigure is set. The left button is at vs1SelFigX and the right one is
	 * one button width plus 50 further right. Both send the same one-byte packet (value 0) with
	 * type 21242. Returns true when a packet goes out.
	 */
	boolean OnClickFigureSel(int x, int y) {
		if (gameTable.m_setFigure) {
			byte[] data;
			if (InsideRectangle(x, y, gameTable.vs1SelFigX, gameTable.vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				data = new byte[1];
				data[0] = 0;
				GameTable.SendPacket(data, 21242);
				return true;
			} else if (InsideRectangle(x, y, gameTable.vs1SelFigX + 50 + zym.getWidth(3), gameTable.vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				data = new byte[1];
				data[0] = 0;
				GameTable.SendPacket(data, 21242);
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the press handler, this tests every non-null candidate whether or not it is active.
	 * Returns true on the first tile hit.
	 */
	boolean OnClickMove3v3SelChar(int x, int y) {
		int i = 0;
		while (i < gameTable.selChar.length) {
			if (gameTable.selChar[i] != null) {
				float headX = (i < 5 ? i : i - 5) * gameTable.vs1SelOff + gameTable.vs3SelPosX;
				float headY = (i < 5 ? 0 : zym.getHeight(4)) + gameTable.vs3SelPosY;
				if (InsideRectangle(x, y, headX, headY, zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH))) {
					gameTable.selChar[i].m_isSel = true;
					return true;
				}
				// Each non-null tile that misses clears all highlights before the next tile is
				// tried. If the finger is over tile 3 and tile 0 exists, all highlights are
				// cleared and then tile 3 is set. A point over no tile clears everything.
				for (int j = 0; j < gameTable.selChar.length; j++) {
					if (gameTable.selChar[j] != null) {
						gameTable.selChar[j].m_isSel = false;
					}
				}
			}
			i++;
		}
		return false;
	}

	/**
	 * Three team slots lie side by side, with slot i at vs3ListX + vs3ListOff * i. A slot can be
	 * highlighted only if it holds a character that is not dead and whose player state 3 is not
	 * open. The null test comes before the other calls, so an empty slot is never dereferenced.
	 */
	boolean OnClickDown3v3SelCharOperation(int x, int y) {
		if (gameTable.m_flagSelOper) {
			for (int i = 0; i < 3; i++) {
				if (InsideRectangle(x, y, gameTable.vs3ListX + (gameTable.vs3ListOff * i), gameTable.vs3ListY, gameTable.vs1CharW, gameTable.vs1CharH) && gameTable.orderChar[i] != null && !gameTable.orderChar[i].IsPlayerStateOpen(3) && !gameTable.orderChar[i].IsDead()) {
					gameTable.orderChar[i].m_isSel = true;
				}
			}
		}
		return false;
	}

	boolean OnClickDownGuoZhanButton(int x, int y) {
		return false;
	}

	/**
	 * Uses the same two buttons as OnClickFigureSel. It sends two bytes with type 21235:
	 * m_setActType, then 1 for the left button or 4 for the right. Returns true once a packet is
	 * sent.
	 */
	boolean OnclickDown3v3SelAction(int x, int y) {
		if (gameTable.m_setAction) {
			byte[] data;
			if (InsideRectangle(x, y, gameTable.vs1SelFigX, gameTable.vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				data = new byte[2];
				data[0] = gameTable.m_setActType;
				data[1] = 1;
				GameTable.SendPacket(data, 21235);
				return true;
			} else if (InsideRectangle(x, y, gameTable.vs1SelFigX + 50 + zym.getWidth(3), gameTable.vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				data = new byte[2];
				data[0] = gameTable.m_setActType;
				data[1] = 4;
				GameTable.SendPacket(data, 21235);
				return true;
			}
		}
		return false;
	}

	/**
	 * A slot that misses clears every highlight. A hit on a selectable slot highlights it and
	 * returns true. A hit on an unselectable slot changes nothing. For example, over slot 1, the
	 * miss on slot 0 clears all highlights and then slot 1 is set.
	 */
	boolean OnClickMove3v3SelCharOperation(int x, int y) {
		if (gameTable.m_flagSelOper) {
			for (int i = 0; i < 3; i++) {
				if (InsideRectangle(x, y, gameTable.vs3ListX + (gameTable.vs3ListOff * i), gameTable.vs3ListY, gameTable.vs1CharW, gameTable.vs1CharH)) {
					if (gameTable.orderChar[i] != null && !gameTable.orderChar[i].IsPlayerStateOpen(3) && !gameTable.orderChar[i].IsDead()) {
						gameTable.orderChar[i].m_isSel = true;
						return true;
					}
				} else {
					for (int j = 0; j < gameTable.orderChar.length; j++) {
						if (gameTable.orderChar[j] != null) {
							gameTable.orderChar[j].m_isSel = false;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * On release over a selectable slot, clears its highlight and sends [4, seat] with type 21235,
	 * the packet type OnclickDown3v3SelAction also uses. The seat id is cast to byte.
	 */
	boolean OnClickUp3v3SelCharOperation(int x, int y) {
		if (gameTable.m_flagSelOper) {
			for (int i = 0; i < 3; i++) {
				if (InsideRectangle(x, y, gameTable.vs3ListX + (gameTable.vs3ListOff * i), gameTable.vs3ListY, gameTable.vs1CharW, gameTable.vs1CharH) && gameTable.orderChar[i] != null && !gameTable.orderChar[i].IsPlayerStateOpen(3) && !gameTable.orderChar[i].IsDead() && gameTable.orderChar[i] != null) {
					gameTable.orderChar[i].m_isSel = false;
					// Action type 4 followed by the seat of the chosen character
					byte[] data = new byte[2];
					data[0] = 4;
					data[1] = (byte) gameTable.orderChar[i].GetSeatID();
					GameTable.SendPacket(data, 21235);
				}
			}
		}
		return false;
	}

	/**
	 * Two rows of m_selCharNum tiles. Top tile i sets selCardId to i; the bottom row sits 54 lower
	 * and sets m_selCharNum + i. With 4 per row, the second bottom tile gives 5. The counter is a
	 * byte, so this relies on m_selCharNum staying under 128.
	 */
	boolean OnClickDown1vs1SelectView(int x, int y) {
		byte i = (byte) 0;
		while (i < gameTable.m_selCharNum) {
			if (InsideRectangle(x, y, gameTable.vs1SelCharX + 14 + (gameTable.vs1SelOff * i), gameTable.vs1SelCharY + 12, gameTable.vs1CharW, gameTable.vs1CharH)) {
				gameTable.selCardId = (short) i;
			}
			i = (byte) (i + 1);
		}
		i = (byte) 0;
		while (i < gameTable.m_selCharNum) {
			if (InsideRectangle(x, y, gameTable.vs1SelCharX + 14 + (gameTable.vs1SelOff * i), gameTable.vs1SelCharY + 12 + (9 + 45), gameTable.vs1CharW, gameTable.vs1CharH)) {
				gameTable.selCardId = (short) (gameTable.m_selCharNum + i);
			}
			i = (byte) (i + 1);
		}
		// A press on the button records buttonIndex 1; OnClickUpButton then consumes it on
		// release.
		if (InsideRectangle(x, y, gameTable.buttonPox, gameTable.buttonPoy, zym.getWidth(128), zym.getHeight(128))) {
			gameTable.buttonIndex = 1;
		}
		return false;
	}

	/**
	 * OnClickDowenTestSel always runs first. The rest runs only while selCharFlag is set and no
	 * exit dialog is showing. Returns false in every case.
	 */
	boolean OnClickDownSelChar(int x, int y) {
		int xp;
		gameTable.OnClickDowenTestSel(x, y);
		if ((gameTable.mExitDlg == null || !gameTable.mExitDlg.isShowing()) && gameTable.selCharFlag) {
			int pos = 0;
			// Scanning starts at index 1 when m_meFigure is not 1, except in models 10, 17, 28, 32
			// and 33, which always start at 0.
			if (GameTable.m_meFigure != (byte) 1) {
				pos = 1;
			}
			switch (MainActivity.m_CurrentInModeInfo.getModel()) {
			case 10:
				pos = 0;
				break;
			case 17:
				pos = 0;
				break;
			case 28:
				pos = 0;
				break;
			case 32:
				pos = 0;
				break;
			case 33:
				pos = 0;
				break;
			default:
				break;
			}
			for (int i = pos; i < gameTable.selChar.length; i++) {
				// Characters beyond the eighth go into a centered second row
				if (i > 7) {
					// The lower row is centred. With nGameWidth 1280, selCount 10 and selOff 100,
					// the row is 200 wide and starts at 540, so i = 9 lands at x = 640.
					xp = ((MainActivity.nGameWidth - ((gameTable.selCount - 8) * gameTable.selOff)) / 2) + ((i - 8) * gameTable.selOff);
				} else {
					xp = gameTable.selPosX + (gameTable.selOff * i);
				}
				int yp = gameTable.selPosY + (i > 7 ? (zym.getHeight(651) + zym.ToScaled(10.0f)) : 0);
				if (InsideRectangle(x, y, xp, yp, zym.getWidth(651), zym.getHeight(651))) {
					// Any other highlighted candidate is unhighlighted. A second tap on the
					// already highlighted candidate confirms it. Unless the tap is in the bottom
					// band of a changeable tile, 21225 is sent when its card has a first spell. An
					// unusable candidate is stored in sendChar, and handler message 4 is sent when
					// yuanBao is under 100.
					for (int i2 = 0; i2 < gameTable.selChar.length; i2++) {
						if (gameTable.selChar[i2] != null && gameTable.selChar[i2].m_isSel) {
							if (i2 != i) {
								gameTable.selChar[i2].m_isSel = false;
							} else {
								gameTable.selCardId = (short) gameTable.selChar[i].GetCharacterCard().m_id;
								if (!(y > (yp + zym.getHeight(505)) - zym.getHeight(220) && gameTable.selChar[i].m_isChange)) {
									if (gameTable.selChar[i].GetCharacterCard().GetSpell(0) != null) {
										gameTable.send(21225);
									}
									if (!gameTable.selChar[i].m_isCanUse) {
										gameTable.sendChar = new Player();
										gameTable.sendChar = gameTable.selChar[i];
										if (MainActivity.MySelfData != null && MainActivity.MySelfData.yuanBao < 100) {
											gameTable.mHandler.sendEmptyMessage(4);
										}
									}
								}
							}
						}
					}
					// An active candidate is picked here, including on its first tap. In model 28
					// it moves into the first free selGuoChar slot whose partner slot is empty or
					// holds the same country; its old index goes into selGuoCharPos and selChar[i]
					// becomes null, so the u loop fills at most one slot. Other models just
					// highlight it.
					if (gameTable.selChar[i] != null && gameTable.selChar[i].m_isActive) {
						gameTable.selCardId = (short) gameTable.selChar[i].GetCharacterCard().m_id;
						if (MainActivity.m_CurrentInModeInfo.nModel == 28) {
							for (int u = 0; u < gameTable.selGuoChar.length; u++) {
								if (gameTable.selGuoChar[u] == null && gameTable.selChar[i] != null && ((u != 1 || gameTable.selGuoChar[0] == null || gameTable.selChar[i].GetCharacterCountry() == gameTable.selGuoChar[0].GetCharacterCountry()) && (u != 0 || gameTable.selGuoChar[1] == null || gameTable.selChar[i].GetCharacterCountry() == gameTable.selGuoChar[1].GetCharacterCountry()))) {
									gameTable.selChar[i].m_isSel = false;
									gameTable.selGuoChar[u] = gameTable.selChar[i];
									gameTable.selGuoCharPos[u] = (byte) i;
									gameTable.selChar[i] = null;
								}
							}
						} else {
							gameTable.selChar[i].m_isSel = true;
						}
						// A tap in the bottom band of a changeable, usable candidate sends 20811
						// with selChange set to 1 only during that call. toolPos counts from the
						// first shown candidate, so it is i - 1 when pos is 1. m_isChange is then
						// cleared, so each candidate allows this only once.
						if (y > (zym.getHeight(651) + yp) - zym.getHeight(220) && gameTable.selChar[i] != null && gameTable.selChar[i].m_isChange && gameTable.selChar[i].m_isChange && gameTable.selChar[i].m_isCanUse) {
							gameTable.toolName = "换将卡";
							gameTable.toolPos = pos == 0 ? i : i - 1;
							gameTable.selChange = 1;
							gameTable.send(20811);
							gameTable.selChange = 0;
							gameTable.selChar[i].m_isChange = false;
						}
					}
				}
			}
			// The two selGuoChar tiles sit centred below the first row; with nGameWidth 1280 and
			// selOff 100 they start at 540 and 640. Tapping a filled one moves its character back
			// to its original selChar index and frees the slot.
			for (int i = 0; i < gameTable.selGuoChar.length; i++) {
				int x2 = (MainActivity.nGameWidth - gameTable.selOff * 2) / 2 + gameTable.selOff * i;
				int y2 = gameTable.selPosY + zym.getHeight(651) + zym.ToScaled(10.0f);
				if (InsideRectangle(x, y, x2, y2, zym.getWidth(651), zym.getHeight(651)) && gameTable.selGuoChar[i] != null) {
					gameTable.selChar[gameTable.selGuoCharPos[i]] = gameTable.selGuoChar[i];
					gameTable.selGuoChar[i] = null;
				}
			}
		}
		return false;
	}

	/**
	 * Lays the hand out from cardPoX. Cards startId through startId + 2 * mCN are wide (xOffB).
	 * Other cards are narrow (xOffS), except the last card, which gets the full cardW. With
	 * startId 2 and mCN 1, indices 2, 3 and 4 are wide.
	 */
	void OnClickSpellPlayCard(int x, int y) {
		float cardx = gameTable.cardPoX;
		float cardy = gameTable.cardPoY;
		boolean bStartIdMoved = false;
		for (int i = 0; i < GameTable.m_hand.size(); i++) {
			float w;
			float h = GameTable.cardH;
			if (i < gameTable.startId || i >= (gameTable.startId + (gameTable.mCN * 2)) + 1) {
				w = i == GameTable.m_hand.size() - 1 ? GameTable.cardW : gameTable.xOffS;
			} else {
				w = gameTable.xOffB;
			}
			if (InsideRectangle(x, y, cardx, cardy, w, h) && GameTable.m_hand.elementAt(i).m_isLight) {
				gameTable.isTapHandCards = true;
				gameTable.selHCardId = i;
				gameTable.buttonAble = false;
				gameTable.buttonDirect = false;
				// A tapped card outside the wide range moves the range, clamped to the hand. With
				// 10 cards and mCN 2, tapping 1 gives startId 0, tapping 8 gives 5, and tapping 5
				// gives 3.
				if (gameTable.selHCardId < gameTable.startId || gameTable.selHCardId > (gameTable.startId + (gameTable.mCN * 2))) {
					bStartIdMoved = true;
					if (gameTable.selHCardId <= gameTable.mCN) {
						gameTable.startId = 0;
					} else if (gameTable.selHCardId >= ((GameTable.m_hand.size() - 1) - gameTable.mCN)) {
						gameTable.startId = (GameTable.m_hand.size() - 1) - (gameTable.mCN * 2);
					} else {
						gameTable.startId = gameTable.selHCardId - gameTable.mCN;
					}
				}
				if (GameTable.m_hand.elementAt(i).m_isSel) {
					GameTable.m_hand.elementAt(i).m_isSel = false;
					gameTable.useCard.remove(GameTable.m_hand.elementAt(i));
				} else {
					gameTable.useCard.add(GameTable.m_hand.elementAt(i));
					gameTable.disCardCount = gameTable.m_spellHandCard.m_spell.GetUseSpellCnt();
					gameTable.CancelSelCard();
					GameTable.m_hand.elementAt(i).m_isSel = true;
					// Runs only when both spell 423 and a selected character spell are present;
					// then the tapped card's CanUse decides targets, and a card with spell id 83
					// also makes the local player inactive.
					if (!(GameTable.m_me.GetCharacterSpell(423) == null || GameTable.GetSelectedCharacterSpell() == null)) {
						gameTable.SetAllPlayerActive(false);
						GameTable.m_hand.elementAt(i).CanUse();
						if (GameTable.m_hand.elementAt(i).GetSpellId() == 83) {
							GameTable.m_me.SetPlayerActive(false);
						}
					}
					// With spell 139, all players are deactivated and the spell-hand spell's
					// CanUse picks targets again.
					if (GameTable.m_me.GetCharacterSpell(139) != null) {
						gameTable.SetAllPlayerActive(false);
						gameTable.m_spellHandCard.m_spell.CanUse();
					}
				}
			}
			cardx += w;
		}
		// The card animation is restarted once, after the loop, and only if the wide range moved.
		if (bStartIdMoved) {
			gameTable.setCardsAnim(false);
		}
	}

	/**
	 * Synchronized, and ignored while a pick animation is running; isInPickAnim is set here and
	 * cleared outside this class. Hand cards come first and mExtraCards follow, so indices past
	 * the hand size refer to extra cards, and startId spans the combined list.
	 */
	synchronized void OnClickHandPlayCard(int x, int y) {
		if (!gameTable.isInPickAnim) {
			float cardx = gameTable.cardPoX;
			float cardy = gameTable.cardPoY;
			Vector<PlayCard> cards = new Vector<>();
			if (!(GameTable.m_me == null || GameTable.m_me.GetHandCardList() == null)) {
				cards.addAll(GameTable.m_me.GetHandCardList());
			}
			if (!(GameTable.mExtraCards == null)) {
				cards.addAll(GameTable.mExtraCards);
			}
			boolean bStartIdMoved = false;
			try {
				for (int i = 0; i < cards.size(); i++) {
					float w;
					float h = GameTable.cardH;
					// A card inside the wide range is always wide, even when it is the last card;
					// outside the range only the last card gets full width.
					if (i >= gameTable.startId && i < (gameTable.startId + (gameTable.mCN * 2)) + 1) {
						w = gameTable.xOffB;
					} else if (i == cards.size() - 1) {
						w = GameTable.cardW;
					} else {
						w = gameTable.xOffS;
					}
					if (InsideRectangle(x, y, cardx, cardy, w, h)) {
						// The touch point is recorded for any card under the finger, lit or not.
						gameTable.m_moveCardTouchY = (short) y;
						gameTable.m_moveCardTouchX = (short) x;
						// This light check reads the combined list, so it refers to the same card
						// as cards.get(i).
						if (cards.get(i).m_isLight) {
							gameTable.isInPickAnim = true;
							gameTable.mCardPicked = cards.get(i);
							gameTable.mPickAnimFrm = 0;
							gameTable.isTapHandCards = true;
							gameTable.selHCardId = i;
							gameTable.buttonAble = false;
							gameTable.buttonDirect = false;
							// Shift the enlarged range so that the tapped card is inside it
							if (gameTable.selHCardId < gameTable.startId || gameTable.selHCardId > (gameTable.startId + (gameTable.mCN * 2))) {
								bStartIdMoved = true;
								if (gameTable.selHCardId <= gameTable.mCN) {
									gameTable.startId = 0;
								} else if (gameTable.selHCardId >= (cards.size() - 1) - gameTable.mCN) {
									gameTable.startId = (cards.size() - 1) - (gameTable.mCN * 2);
								} else {
									gameTable.startId = gameTable.selHCardId - gameTable.mCN;
								}
							}
							// Unselecting undoes the side effects of selecting. Players are
							// reactivated unless character spell 121 or 222 is active, the
							// model-17 button state is reset for type-3 cards, buttonGuoIndex is
							// cleared for the card with that image name, spell 102's CanUse is
							// rerun, the m_guHuo view is hidden, and the prompt is cleared if
							// nothing is pending.
							if (cards.elementAt(i).m_isSel) {
								cards.elementAt(i).m_isSel = false;
								gameTable.useCard.remove(cards.elementAt(i));
								Spell sp = GameTable.GetSelectedCharacterSpell();
								if (sp == null || !(sp.GetSpellId() == 121 || sp.GetSpellId() == 222)) {
									gameTable.SetAllPlayerActive(true);
								}
								if (MainActivity.m_CurrentInModeInfo.getModel() == 17 && cards.elementAt(i).GetType() == 3) {
									gameTable.buttonIndex3 = 2;
									gameTable.buttonCz = false;
								}
								if ("无懈可击·国".equals(cards.elementAt(i).GetImageFileName())) {
									gameTable.buttonGuoIndex = 0;
								}
								if (GameTable.m_me.GetCharacterSpell(102) != null && GameTable.GetSelectedCharacterSpell() != null) {
									GameTable.m_me.GetCharacterSpell(102).CanUse();
								}
								if (GameTable.m_me.GetCharacterSpell(81) != null && GameTable.GetSelectedCharacterSpell() != null && GameTable.m_guHuo != null) {
									GameTable.m_guHuo.showView(false);
								}
								Vector<Action> actions = GameTable.GetAction();
								if (actions.isEmpty() && !GameTable.IsMyWeaponSelected() && GameTable.GetSelectedCharacterSpell() == null) {
									gameTable.szmsg = "";
									gameTable.m_flagText = false;
								}
							} else {
								int j;
								Vector<Action> actions = GameTable.GetAction();
								// With no pending action and no spell chosen, only one card may be
								// selected freely, so every other selected card is unselected and
								// the tapped card's operation text is shown.
								if (actions.isEmpty() && !GameTable.IsMyWeaponSelected() && GameTable.GetSelectedCharacterSpell() == null) {
									for (j = 0; j < cards.size(); j++) {
										if (!(j == i || !cards.elementAt(j).m_isSel)) {
											cards.elementAt(j).m_isSel = false;
										}
									}
									gameTable.szmsg = cards.elementAt(i).GetSpell().mOperation;
									gameTable.m_flagText = true;
								}
								cards.elementAt(i).m_isSel = true;
								zym.pt("m_hand.elementAt(i).m_isSel " + cards.elementAt(i).m_isSel);
								// A newest pending action of type 7 takes the plain add at the
								// end, as in touchEquip.
								if (actions.isEmpty() || GameTable.m_actions.lastElement().m_type != 7) {
									Spell pSpell = GameTable.GetSelectedCharacterSpell();
									if (pSpell == null) {
										pSpell = GameTable.GetSelectWeapSpell();
									}
									// Adds the same handling as touchEquip. Spell 27 also checks
									// IsCanUseLieGong, and spell 81 shows the m_guHuo view and
									// runs CanUse a second time.
									if (pSpell != null) {
										if (!(pSpell.GetSpellId() == 121 || pSpell.GetSpellId() == 222)) {
											gameTable.SetAllPlayerActive(false);
										}
										gameTable.useCard.add(cards.elementAt(i));
										gameTable.disCardCount = pSpell.GetUseCardCount();
										gameTable.CancelSelCard();
										pSpell.CanUse();
										gameTable.setPlayersCue();
										if (pSpell.GetSpellId() == 27) {
											gameTable.IsCanUseLieGong();
										}
										if (pSpell.GetSpellId() == 81) {
											if (GameTable.m_guHuo != null) {
												GameTable.m_guHuo.showView(true);
											}
											pSpell.CanUse();
										}
									} else {
										// Plays the card by itself. It is the only card in useCard
										// (disCardCount 1), every player starts inactive until the
										// card's CanUse runs, and m_moveCard starts at the card's
										// x, 10 above cardPoY.
										gameTable.delSelChar();
										gameTable.useCard.add(cards.elementAt(i));
										gameTable.disCardCount = 1;
										gameTable.CancelSelCard();
										gameTable.SetAllPlayerActive(false);
										cards.elementAt(i).CanUse();
										gameTable.m_moveCard = cards.elementAt(i);
										gameTable.m_moveCardX = (short) ((int) cardx);
										gameTable.m_moveCardY = (short) (gameTable.cardPoY - 10);
										gameTable.setPlayersCue();
										if (GameTable.m_actions.size() == 0 && cards.elementAt(i).GetSpellId() == 1) {
											gameTable.IsCanUseLieGong();
										}
										// In model 17 with no pending actions, a type-3 card sets
										// buttonIndex3 to 0 and buttonCz to true, and any other
										// card sets 2 and false; the unselect branch applies the
										// same reset for type 3.
										if (GameTable.m_actions.size() == 0 && MainActivity.m_CurrentInModeInfo.getModel() == 17 && cards.elementAt(i).GetType() == 3) {
											gameTable.buttonIndex3 = 0;
											gameTable.buttonCz = true;
										}
										if (GameTable.m_actions.size() == 0 && MainActivity.m_CurrentInModeInfo.getModel() == 17 && cards.elementAt(i).GetType() != 3) {
											gameTable.buttonIndex3 = 2;
											gameTable.buttonCz = false;
										}
										// buttonGuoIndex becomes 3, with cancel enabled, only for
										// the card with that image name when the newest action has
										// spell 15/13; otherwise it is 0.
										if (!GameTable.HasActionSpell(actions.size() - 1, (byte) 15, (byte) 13) || !cards.elementAt(i).GetImageFileName().equals("无懈可击·国")) {
											gameTable.buttonGuoIndex = 0;
										} else {
											gameTable.buttonGuoIndex = 3;
											gameTable.setCancel(true);
										}
										// buttonDirect was cleared on every tap above and is
										// turned back on only in 3v3 with no pending actions for
										// spell ids 9, 10, 6 and 12.
										if (GameTable.m_actions.size() == 0 && MainActivity.m_CurrentInModeInfo.is3v3() && (cards.elementAt(i).GetSpellId() == 9 || cards.elementAt(i).GetSpellId() == 10 || cards.elementAt(i).GetSpellId() == 6 || cards.elementAt(i).GetSpellId() == 12)) {
											gameTable.buttonDirect = true;
										}
									}
								} else {
									gameTable.useCard.add(cards.elementAt(i));
									gameTable.CancelSelCard();
								}
							}
							Spell spell = GameTable.GetSelectedCharacterSpell();
							// While character spell 306 is selected, any tap on a lit card
							// recomputes every card's light through CanUseCard.
							if (spell != null && spell.GetSpellId() == 306) {
								for (PlayCard pc : cards) {
									if (pc != null) {
										pc.m_isLight = spell.CanUseCard(pc);
									}
								}
							}
						}
					}
					cardx += w;
				}
				if (bStartIdMoved) {
					gameTable.setCardsAnimForHandsAndExtras(false);
				}
				// Runs after every scan, even when no card was hit.
				gameTable.setOutSpellLight();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void OnClickSeatPlayer(int x, int y) {
		int i;
		// Nothing happens in auto-select mode. Only the first live, active player whose seat
		// contains the point is handled while buttonIndex is 0, and then the loop stops.
		if (GameTable.m_me != null && !gameTable.m_autoSel) {
			for (i = 0; i < GameTable.Players.length; i++) {
				if (InsideRectangle(x, y, GameTable.PlayersPosX[i], GameTable.PlayersPosY[i], zym.getWidth(651), zym.getHeight(651)) && GameTable.Players[i] != null && !GameTable.Players[i].m_isDead && GameTable.Players[i].m_isActive && gameTable.buttonIndex == 0) {
					Spell pSpell = GameTable.GetSelectedCharacterSpell();
					// With character spell 306, a tap places or takes back a marker through
					// mUiYeYan when has4ColorsForHandCards holds. Otherwise it toggles mYeYan,
					// setting 1 only while fewer than 3 players are marked; with 3 marked, a tap
					// on an unmarked player does nothing.
					if (!(pSpell == null || pSpell.GetSpellId() != 306 || gameTable.mUiYeYan == null)) {
						if (UI_YeYan.has4ColorsForHandCards()) {
							if (gameTable.mUiYeYan.isYeYanSelected()) {
								gameTable.mUiYeYan.moveYeYanToHead(GameTable.PlayersPosX[i], GameTable.PlayersPosY[i], GameTable.Players[i]);
							} else {
								gameTable.mUiYeYan.putBackOneYeYan(GameTable.PlayersPosX[i], GameTable.PlayersPosY[i], GameTable.Players[i]);
							}
							gameTable.setCardLight();
						} else if (GameTable.Players[i].mYeYan > 0) {
							GameTable.Players[i].mYeYan = 0;
						} else if (GameTable.getPlayerCntWithYeYan() < 3) {
							GameTable.Players[i].mYeYan = 1;
						}
					}
					// The spell that decides targeting is looked up in order: character spell,
					// weapon spell, first selected hand card's spell, then the spell of the shown
					// spell hand card.
					if (pSpell == null) {
						pSpell = GameTable.GetSelectWeapSpell();
					}
					if (pSpell == null && GameTable.GetSelectedHandCard(1) != null) {
						pSpell = GameTable.GetSelectedHandCard(1).GetSpell();
					}
					if (pSpell == null && gameTable.m_spellHandCard != null && gameTable.m_spellHandCard.isShow()) {
						pSpell = gameTable.m_spellHandCard.m_spell;
					}
					int j;
					if (pSpell != null) {
						if (GameTable.Players[i].m_isSel) {
							GameTable.Players[i].m_isSel = false;
							// In the paired-target cases, unselecting the first target also drops
							// the last target, because the second target's validity depends on the
							// first.
							if (((pSpell.GetSpellId() != 68 && GameTable.GetSelectedHandCard(1) != null && GameTable.GetSelectedHandCard(1).GetSpellId() == 14) || pSpell.GetSpellId() == 405) && GameTable.selPlayers.size() > 1 && GameTable.selPlayers.get(0) == GameTable.Players[i]) {
								GameTable.selPlayers.lastElement().m_isSel = false;
								GameTable.selPlayers.remove(GameTable.selPlayers.lastElement());
							}
							if (GameTable.m_me.IsEquipOnBySpellId((byte) 29) && GameTable.m_me.GetHandCardCount() == 1 && GameTable.GetSelectHandCardCount() == 1) {
								if (GameTable.GetSelectedHandCard(1).GetSpellId() == 1) {
									Vector<Action> actions = GameTable.GetAction();
									if (GameTable.HasAction(actions.size() - 1, (byte) 15, (byte) 118) && GameTable.selPlayers.get(0) == GameTable.Players[i]) {
										gameTable.SetAllPlayerActive(false);
										pSpell.CanUse();
									}
								}
							}
							GameTable.selPlayers.remove(GameTable.Players[i]);
							// With no targets left, every player is deactivated and CanUse runs
							// again, which restarts target choice.
							if (GameTable.selPlayers.size() == 0) {
								gameTable.SetAllPlayerActive(false);
								pSpell.CanUse();
							}
							if (pSpell.GetSpellId() == 68 && GameTable.selPlayers.size() == 0) {
								for (j = 0; j < 8; j++) {
									Player p = GameTable.GetPlayer(j);
									if (!(p == null || p.GetCharacterSpell(36) == null || p.GetHandCardCount() != 0)) {
										p.SetPlayerActive(false);
									}
								}
							} else if (pSpell.GetSpellId() == 412) {
								Spell_GanLu.updateHeads();
							} else if (pSpell.GetSpellId() == 429) {
								Spell_AnXu.updateHeads();
							} else if (pSpell.GetSpellId() == 449) {
								Spell_XianSi.updateHeads();
							}
						} else if (pSpell.GetMaxTargetCount() == 1) {
							if (GameTable.selPlayers.size() >= pSpell.GetMaxTargetCount()) {
								for (j = 0; j < GameTable.Players.length; j++) {
									if (!(j == i || GameTable.Players[j] == null || !GameTable.Players[j].m_isSel)) {
										GameTable.Players[j].m_isSel = false;
									}
								}
								GameTable.m_me.m_isSel = false;
								GameTable.selPlayers.clear();
								GameTable.Players[i].m_isSel = true;
								GameTable.selPlayers.add(GameTable.Players[i]);
							} else {
								GameTable.Players[i].m_isSel = true;
								GameTable.selPlayers.add(GameTable.Players[i]);
							}
						} else {
							zym.pt("selPlayer" + GameTable.selPlayers.size());
							// Multi-target spells add only while under the limit; with a limit of
							// 2 and two players already chosen, a third tap is ignored.
							if (GameTable.selPlayers.size() < pSpell.GetMaxTargetCount()) {
								GameTable.Players[i].m_isSel = true;
								GameTable.selPlayers.add(GameTable.Players[i]);
							}
							if (pSpell.GetSpellId() == 68) {
								if (GameTable.selPlayers.size() > 0) {
									for (j = 0; j < 8; j++) {
										Player p = GameTable.GetPlayer(j);
										if (!(p == null || p.GetCharacterSpell(36) == null || p.GetHandCardCount() != 0)) {
											p.SetPlayerActive(true);
										}
									}
								}
							}
							Vector<Action> actions;
							// With equipment 29, a single spell-1 card and a newest action 15/118,
							// each player becomes active exactly when in my attack range, except
							// players with spell 36 and an empty hand.
							if (GameTable.m_me.IsEquipOnBySpellId((byte) 29) && GameTable.m_me.GetHandCardCount() == 1 && GameTable.GetSelectHandCardCount() == 1) {
								if (GameTable.GetSelectedHandCard(1).GetSpellId() == 1) {
									actions = GameTable.GetAction();
									if (GameTable.HasAction(actions.size() - 1, (byte) 15, (byte) 118) && GameTable.Players[i].m_isSel) {
										for (j = 0; j < 8; j++) {
											Player p = GameTable.GetPlayer(j);
											if (!(p == null || (p.GetCharacterSpell(36) != null && p.GetHandCardCount() == 0))) {
												p.SetPlayerActive(Spell_Sha.IsInAttRange(GameTable.GetMySeatId(), j));
											}
										}
									}
								}
							}
							actions = GameTable.GetAction();
							Action_SpellEffect ac = null;
							// ac is set only when the newest action has type 15, so the cast below
							// matches that type.
							if (!(GameTable.GetAction() == null || GameTable.GetAction().size() <= 0 || GameTable.GetAction().lastElement().GetType() != 15)) {
								ac = (Action_SpellEffect) GameTable.GetAction().lastElement();
							}
							// Targets that need a second player in the first target's attack range
							if ((pSpell.GetSpellId() != 68 && GameTable.GetSelectedHandCard(1) != null && GameTable.GetSelectedHandCard(1).GetSpellId() == 14)
									|| pSpell.GetSpellId() == 405
									|| (pSpell.GetSpellId() == 423 && GameTable.GetSelectedSpellCard(1) != null && GameTable.GetSelectedSpellCard(1).GetSpellId() == 14)
									|| (pSpell.GetSpellId() == 81 && GameTable.m_guHuo.getSelSpellId() == 14)
									|| (pSpell.GetSpellId() == 447 && ac != null && ac.m_spellType == 19 && ac.data != null && ac.data[0] == 14)
									|| (pSpell.GetSpellId() == 81 && GameTable.m_guHuo.getSelSpellId() == 14)
									|| (pSpell.GetSpellId() == 458 && GameTable.HasAction(actions.size() - 1, (byte) 15, (byte) 14))) {
								// In these cases the first selected target fixes who else may be
								// chosen. A live player becomes active only if within the first
								// target's attack range, a player with spell 36 and no cards only
								// if they are that first target, and with no target chosen
								// everyone is inactive.
								for (j = 0; j < 8; j++) {
									Player p = GameTable.GetPlayer(j);
									if (!(p == null || p.IsDead() || (p.GetSeatID() == GameTable.m_mySeat && p.GetHandCardCount() == 1 && p.GetCharacterSpell(36) != null))) {
										if (p.GetCharacterSpell(36) != null && p.GetHandCardCount() == 0) {
											if (GameTable.selPlayers.size() <= 0 || GameTable.selPlayers.get(0) != p) {
												p.SetPlayerActive(false);
											} else {
												p.SetPlayerActive(true);
											}
										} else if (GameTable.selPlayers.size() <= 0 || !Spell_Sha.IsInAttRange(GameTable.selPlayers.get(0).m_seatId, j)) {
											p.SetPlayerActive(false);
										} else {
											p.SetPlayerActive(true);
										}
									}
								}
							} else if (pSpell.GetSpellId() == 412) {
								Spell_GanLu.updateHeads();
							} else if (pSpell.GetSpellId() == 429) {
								Spell_AnXu.updateHeads();
							}
						}
						// For spell 121, hand lights are refreshed. Once two targets are chosen
						// the prompt embeds GetUseCardCount(); before that it shows the selection
						// instruction.
						if (pSpell.GetSpellId() == 121) {
							gameTable.setHandCardLight();
							if (GameTable.selPlayers.size() == 2) {
								gameTable.szmsg = "你需要弃" + pSpell.GetUseCardCount() + "张牌";
							} else {
								gameTable.szmsg = "选择其他两名角色，弃掉他们手牌数差的牌，然后交换他们的手牌";
							}
						}
					} else {
						zym.pt("touch sel2");
					}
					// When the tapped player's seat is m_me.mXZ_FP_object and the other
					// equipment-29 conditions hold, every other live player except me becomes
					// active only while the tapped player is selected and within my attack range.
					if (!GameTable.m_me.HasShaState(-1) && GameTable.m_me.IsEquipOnBySpellId((byte) 29) && GameTable.m_me.GetHandCardCount() == 1 && GameTable.GetSelectHandCardCount() == 1 && GameTable.GetSelectedHandCard(1).GetSpell().GetSpellId() == 1 && GameTable.Players[i].GetSeatID() == GameTable.m_me.mXZ_FP_object) {
						for (j = 0; j < 8; j++) {
							if (j != GameTable.GetMySeatId()) {
								Player p = GameTable.GetPlayer(j);
								if (!(p == null || p.IsDead() || p.GetSeatID() == GameTable.m_me.mXZ_FP_object)) {
									if (p.GetCharacterSpell(36) != null && p.GetHandCardCount() <= 0) {
										p.SetPlayerActive(false);
									} else if (GameTable.Players[i].m_isSel) {
										p.SetPlayerActive(Spell_Sha.IsInAttRange(GameTable.GetMySeatId(), j));
									} else {
										p.SetPlayerActive(false);
									}
								}
							}
						}
					}
					// The panel's OK state is rechecked after every handled seat tap while it is
					// showing.
					if (!(gameTable.mUiKuangFeng_DaWu == null || !gameTable.mUiKuangFeng_DaWu.isShowing())) {
						gameTable.mUiKuangFeng_DaWu.checkOkValid();
					}
					break;
				}
			}
			// The local player's own head uses the same marker handling and selection rules as
			// other seats. Its spell lookup has no spell-hand-card fallback, and single-target
			// replacement clears only Players 0 to 6.
			if (InsideRectangle(x, y, GameTable.headPoX, GameTable.headPoY, zym.getWidth(651), zym.getHeight(651))) {
				if (GameTable.m_me.m_isActive) {
					Spell pSpell = GameTable.GetSelectedCharacterSpell();
					if (!(pSpell == null || pSpell.GetSpellId() != 306 || gameTable.mUiYeYan == null)) {
						if (UI_YeYan.has4ColorsForHandCards()) {
							if (gameTable.mUiYeYan.isYeYanSelected()) {
								gameTable.mUiYeYan.moveYeYanToHead(GameTable.headPoX, GameTable.headPoY, GameTable.m_me);
							} else {
								gameTable.mUiYeYan.putBackOneYeYan(GameTable.headPoX, GameTable.headPoY, GameTable.m_me);
							}
							gameTable.setCardLight();
						} else if (GameTable.m_me.mYeYan > 0) {
							GameTable.m_me.mYeYan = 0;
						} else if (GameTable.getPlayerCntWithYeYan() < 3) {
							GameTable.m_me.mYeYan = 1;
						}
					}
					if (pSpell == null) {
						pSpell = GameTable.GetSelectWeapSpell();
					}
					if (pSpell == null && GameTable.GetSelectedHandCard(1) != null) {
						pSpell = GameTable.GetSelectedHandCard(1).GetSpell();
					}
					if (pSpell != null) {
						zym.pt("touch sel1");
						if (GameTable.m_me.m_isSel) {
							GameTable.m_me.m_isSel = false;
							GameTable.selPlayers.remove(GameTable.m_me);
						} else if (pSpell.GetMaxTargetCount() == 1) {
							if (GameTable.selPlayers.size() >= pSpell.GetMaxTargetCount()) {
								for (int k = 0; k < 7; k++) {
									if (!(GameTable.Players[k] == null || !GameTable.Players[k].m_isSel)) {
										GameTable.Players[k].m_isSel = false;
									}
								}
								GameTable.selPlayers.clear();
								GameTable.m_me.m_isSel = true;
								GameTable.selPlayers.add(GameTable.m_me);
							} else {
								GameTable.m_me.m_isSel = true;
								GameTable.selPlayers.add(GameTable.m_me);
							}
						} else if (GameTable.selPlayers.size() < pSpell.GetMaxTargetCount()) {
							GameTable.m_me.m_isSel = true;
							GameTable.selPlayers.add(GameTable.m_me);
						}
						if (pSpell.GetSpellId() == 412) {
							Spell_GanLu.updateHeads();
						}
					}
				}
				if (!(gameTable.mUiKuangFeng_DaWu == null || !gameTable.mUiKuangFeng_DaWu.isShowing())) {
					gameTable.mUiKuangFeng_DaWu.checkOkValid();
				}
			}
			Spell pSpell = GameTable.GetSelectedCharacterSpell();
			// Spell 122 rechecks seats after every tap, whether or not a seat was hit.
			if (pSpell != null && pSpell.GetSpellId() == 122) {
				Spell_QiaoBian.checkSeat();
			}
		}
	}

	/**
	 * Judge cards are laid in one row from xiuLuoX + 32, each cardW apart, at xiuLuoY + 46. The
	 * first hit sends 351 with that card's id and returns true. The counter is a byte, so the list
	 * is expected to stay under 128 cards.
	 */
	public boolean OnClickDownXiuLuo(int x, int y) {
		byte i = 0;
		while (i < GameTable.m_me.m_needJudgeCardList.size()) {
			if (InsideRectangle(x, y, gameTable.xiuLuoX + 32 + (GameTable.cardW * i), gameTable.xiuLuoY + 46, GameTable.cardW, GameTable.cardH)) {
				GameTable.SendSelHandCard((short) 351, (short) GameTable.m_me.m_needJudgeCardList.get(i).pJudgeCard.GetCardId());
				return true;
			} else {
				i++;
			}
		}
		return false;
	}

	/**
	 * Inclusive on every edge. With cardx 100 and w 50, x from 100 to 150 counts as inside, so
	 * adjacent rectangles share their common edge.
	 */
	public boolean InsideRectangle(float x, float y, float cardx, float cardy, float w, float h) {
		return x >= cardx && x <= cardx + w && y >= cardy && y <= cardy + h;
	}
}
