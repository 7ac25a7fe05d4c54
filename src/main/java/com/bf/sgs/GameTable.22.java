package com.bf.sgs;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.msg.MsgMoveCard;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.spell.Spell_Sha;
import com.bf.sgs.spellui.UI_GuHuo;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.xml.XmlWarriorHandler;
import java.util.ArrayList;
import java.util.Vector;

public class GameTable implements GLSurfaceView.Renderer {
	static byte m_mySeat;
	public static Player m_me;
	static Player[] Players = new Player[7];
	static ArrayList<SpellButton> mSpellBtns = new ArrayList<SpellButton>();
	static Vector<Player> selPlayers = new Vector<Player>();
	public static Vector<Action> m_actions; // 操作列表
	public static Vector<PlayCard> mExtraCards = new Vector<PlayCard>();
	public static UI_GuHuo m_guHuo;
	public static int m_guHuoSpId;
	int buttonGuoIndex;
	
	int m_InstructTimeCount;

	boolean m_isFirstSelFlag = true;
	public Vector<PlayCard> useCard = new Vector<PlayCard>();

	public static void SendUseCharacterSpell(MsgUseSpell msg){
		// Packet layout: seat, destCount, useCardCount (1 byte each), two ints, spellId short,
		// then one short per dest or card. Example: 2 dests and 1 card gives 13 + 4 + 2 = 19
		// bytes.
		byte[] p = new byte[13 + msg.destCount * 2 + msg.useCardCount * 2];
		// Under game version 20000 the header grows by 6 bytes: a seat short, the owning warrior
		// id short and 2 unused bytes.
		if (Def.GAMEVRESION == 20000) {
			p = new byte[19 + msg.destCount * 2 + msg.useCardCount * 2];
		}
		int p_i = 0;
		p[p_i++] = (byte) msg.srcSeatId;
		p[p_i++] = (byte) msg.destCount;
		p[p_i++] = (byte) msg.useCardCount;
		p_i = zym.insertIntToPack(msg.user_param[0], p, p_i);
		p_i = zym.insertIntToPack(msg.user_param[1], p, p_i);
		p_i = zym.insertShortToPack((short) msg.spellId, p, p_i);
		if (Def.GAMEVRESION == 20000) {
			p_i = zym.insertShortToPack((short) msg.srcSeatId, p, p_i);
			//权能实际所属武将编号
			Player player = GameTable.GetPlayer(msg.srcSeatId);
			int chrId = 0;
			if (player != null) {
				for (int i = 0; i < player.getCharacterCnt(); i++) {
					CharacterCard card = player.getCharacter(i);
					if (card.mSpellIds != null) {
						for (int j = 0; j < card.mSpellIds.length; j++) {
							if (card.mSpellIds[j] == msg.spellId) {
								chrId = card.GetCardId();
								break;
							}
						}
					}
					// Stops at the first owning character so a later character with the same spell
					// cannot overwrite chrId.
					if (chrId > 0) {
						break;
					}
				}
				p_i = zym.insertShortToPack((short) chrId, p, p_i);
			} else {
				p_i += 2;
			}
			// These 2 bytes are left as zero. They account for the last 2 of the 6 extra header
			// bytes.
			p_i += 2;
		}
		// With no targets and no cards the packet ends at the header, and msg.datas is not read.
		if (msg.useCardCount + msg.destCount != 0) {
			zym.insertShortArray(msg.datas, p, p_i);
		}
		SendPacket(p, 21212);
		zym.pt("use char spell succ");
		// The counter is a byte, so it wraps negative once the packet is over 127 bytes long.
		for (byte i = 0; i < p.length; i++) {
			zym.pt(i + "i" + p[i]);
		}
	}
	
	/**
	 * Layout: flag byte (0 when cancelling, 1 otherwise), warrior id short at offset 1, spell id
	 * short at offset 3.
	 */
	public static void sendPreShowCharSpell(int warriorId, int spellId, boolean bCancel) {
		byte[] p = new byte[5];
		p[0] = (byte) (bCancel ? 0 : 1);
		zym.insertShortToPack((short) warriorId, p, 1);
		zym.insertShortToPack((short) spellId, p, 3);
		SendPacket(p, 21270);
	}

	public static void sendSelectMultiCharacters(int masterWarriorId, int slaveWarriorId) {
		int[] warriors = new int[2];
		warriors[0] = masterWarriorId;
		warriors[1] = slaveWarriorId;
		sendSelectMultiCharacters(warriors);
	}
	
	/**
	 * Layout: count byte, then one short per warrior. Null or empty input sends nothing.
	 */
	public static void sendSelectMultiCharacters(int []warriors) {
		if (warriors == null || warriors.length <= 0) {
			return;
		}
		byte[] p = new byte[1 + warriors.length * 2];
		p[0] = (byte) warriors.length;
		for (int i = 0; i < warriors.length; i++) {
			zym.insertShortToPack((short) warriors[i], p, 1 + i * 2);
		}
		SendPacket(p, 21266);
	}
	
	/**
	 * Slot 0 or 1 sends one index and any other slot sends two. The indices written are always 0
	 * to cnt-1, not idx itself.
	 */
	public static void sendFaceUpChr(int seat, int idx, boolean bFaceUp) {
		int cnt = 2;
		if (idx == 0 || idx == 1) {
			cnt = 1;
		}
		byte[] p = new byte[3 + cnt];
		int p_i = 0;
		p[p_i++] = (byte) seat;
		p[p_i++] = (byte) cnt;
		p[p_i++] = (byte) (bFaceUp ? 1 : 0);
		for (byte i = 0; i < cnt; i++) {
			p[p_i++] = (byte) i;
		}
		SendPacket(p, 21268);
	}
	
	public static void sendFaceUpChr(int seat, int idx) {
		sendFaceUpChr(seat, idx, true);
	}

	public static void SendUseOtherCharSpell(MsgUseSpell msg) {
		// Uses the same 19-byte header as the version-20000 path of SendUseCharacterSpell, but the
		// caller supplies the spell's seat and character.
		byte[] p = new byte[19 + msg.destCount * 2 + msg.useCardCount * 2];
		int p_i = 0;
		p[p_i++] = (byte) msg.srcSeatId;
		p[p_i++] = (byte) msg.destCount;
		p[p_i++] = (byte) msg.useCardCount;
		p_i = zym.insertIntToPack(msg.user_param[0], p, p_i);
		p_i = zym.insertIntToPack(msg.user_param[1], p, p_i);
		p_i = zym.insertShortToPack((short) msg.spellId, p, p_i);
		p_i = zym.insertShortToPack((short) msg.spellSeatId, p, p_i);
		// This result is discarded.
		GameTable.GetPlayer(msg.srcSeatId);
		p_i = zym.insertShortToPack((short) msg.spellCharId, p, p_i);
		p_i += 2;
		if (msg.useCardCount + msg.destCount != 0) {
			zym.insertShortArray(msg.datas, p, p_i);
		}
		SendPacket(p, 21212);
		Spell sp = SpellDatParser.getSpell(msg.spellId);
		Player pOther = GetPlayer(msg.spellSeatId);
		CharacterCard chOther = XmlWarriorHandler.getCharacter(msg.spellCharId);
		zym.pt(String.format("sendOtherChrSpell sp=%s pOther=%s chOther=%s", sp == null ? "spNull" : sp.GetName(),
				pOther == null ? "pNull" : pOther.GetCharacterName(), chOther == null ? "chNull"
						: chOther.getName()));
	}
	
	public static void SendMoveCard(MsgMoveCard msg) {
		// Header is 15 bytes: four zone and id bytes, two zero shorts, a seat byte, then spellId,
		// cardCnt and dataCnt as shorts.
		byte[] p = new byte[15 + msg.dataCnt * 2];
		int p_i = 0;
		p[p_i++] = msg.fromZone;
		p[p_i++] = msg.toZone;
		p[p_i++] = msg.fromId;
		p[p_i++] = msg.toId;
		
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		
		p[p_i++] = msg.srcSeatId;
		p_i = zym.insertShortToPack((short) msg.spellId, p, p_i);
		p_i = zym.insertShortToPack((short) msg.cardCnt, p, p_i);
		p_i = zym.insertShortToPack((short) msg.dataCnt, p, p_i);
		if (msg.dataCnt != 0) {
			zym.insertShortArray(msg.data, p, p_i);
		}
		SendPacket(p, 21209);
		zym.pt("use move card succ");
		for (byte i = 0; i < p.length; i++) {
			zym.pt(i + "i" + p[i]);
		}
	}
	
	/**
	 * Builds a 17-byte move-card packet for a single card, in the same layout SendMoveCard uses.
	 * The zone and id bytes are fixed, and seat comes from m_mySeat.
	 */
	public static void SendSelHandCard(short spellId, short cardId) {
		zym.pt("sdfsdfsfsdfdsfsd");
		byte[] p = new byte[17];
		int p_i = 0;
		p[p_i++] = 0;
		p[p_i++] = 0;
		p[p_i++] = (byte) m_mySeat;
		
		p[p_i++] = (byte) m_mySeat;
		
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		p[p_i++] = (byte) m_mySeat;
		
		p_i = zym.insertShortToPack((short) spellId, p, p_i);
		// cardCnt and dataCnt are both 1, followed by the single card id.
		p_i = zym.insertShortToPack((short) 1, p, p_i);
		p_i = zym.insertShortToPack((short) 1, p, p_i);
		p_i = zym.insertShortToPack((short) cardId, p, p_i);
		SendPacket(p, 21209);
	}
	
	public void coutTime() {
		// Ticks at most once per call, so a call that comes late loses any extra elapsed seconds
		// rather than catching up. Neither counter goes below zero.
		if (System.currentTimeMillis() - m_timeStart >= 1000) {
			m_timeStart = System.currentTimeMillis();
			if (timeCount > 0) {
				timeCount--;
			}
			if (m_InstructTimeCount > 0) {
				m_InstructTimeCount--;
			}
		}
	}
	
	public void setCardLight() {
		zym.pt("set light");
		setSpellLight();
		buttonDirect = false;
		for (PlayCard card : m_me.m_equipCardList) {
			if (card != null) {
				card.m_isLight = card.CanUse();
				if (card.m_isLight) {
					boolean bSendToHandZone = true;
					// Spell 27 stays out of the card area when no action is pending, or when the
					// last action is effect type 15 triggered by spell 1. A selected character
					// spell overrides both cases.
					if (card.GetSpellId() == 27) {
						if (m_actions != null && !m_actions.isEmpty()) {
							Action ac = m_actions.lastElement();
							if (ac.GetType() == 15) {
								Action_SpellEffect acSe = (Action_SpellEffect) ac;
								if (acSe.getTriggerSpellId() == 1) {
									bSendToHandZone = false;
								}
							}
						} else {
							bSendToHandZone = false;
						}
						if (GetSelectedCharacterSpell() != null) {
							bSendToHandZone = true;
						}
					}
					if (bSendToHandZone) {
						ArrayList<PlayCard> cards = new ArrayList<PlayCard>();
						cards.add(card);
						addDealCardsToCardArea(cards);
						addCardsToCardArea(card);
					}
				} else {
					removeCardsFromCardArea(card);
					// Selection is kept while the last action is effect 28 or 2050. m_actions must
					// be non-null and non-empty here.
					if (!HasActionSpell(m_actions.size() - 1, 15, 28) && !HasActionSpell(m_actions.size() - 1, 15, 2050)) {
						card.m_isSel = false;
					}
				}
			}
		}
		for (PlayCard card : m_me.m_handCardList) {
			if (card != null) {
				card.m_isSel = false;
				card.m_isLight = card.CanUse();

			}
		}

		useCard.clear();
		setCardsAnimForHandsAndExtras(true);
		setOutSpellLight();
	}
	
	/**
	 * Same pass as setCardLight, but without the spell lighting calls. Spell 27 is also removed
	 * from the card area when no character spell is selected.
	 */
	public void setHandCardLight() {
		zym.pt("sethandlight");
		buttonDirect = false;
		for (PlayCard card : m_me.m_equipCardList) {
			if (card != null) {
				card.m_isLight = card.CanUse();
				if (card.m_isLight) {
					boolean bSendToHandZone = true;
					if (card.GetSpellId() == 27) {
						if (m_actions != null && !m_actions.isEmpty()) {
							Action ac = m_actions.lastElement();
							if (ac.GetType() == 15) {
								Action_SpellEffect acSe = (Action_SpellEffect) ac;
								if (acSe.getTriggerSpellId() == 1) {
									bSendToHandZone = false;
								}
							}
						} else {
							bSendToHandZone = false;
						}
						if (GetSelectedCharacterSpell() != null) {
							bSendToHandZone = true;
						} else {
							removeCardsFromCardArea(card);
						}
					}
					if (bSendToHandZone) {
						ArrayList<PlayCard> cards = new ArrayList<PlayCard>();
						cards.add(card);
						addDealCardsToCardArea(cards);
						addCardsToCardArea(card);
					}
				} else {
					removeCardsFromCardArea(card);
					if (!HasActionSpell(m_actions.size() - 1, 15, 28) && !HasActionSpell(m_actions.size() - 1, 15, 2050)) {
						card.m_isSel = false;
					}
				}
			}
		}
		for (PlayCard card : m_me.m_handCardList) {
			if (card != null) {
				card.m_isSel = false;
				card.m_isLight = card.CanUse();
			}
		}

		useCard.clear();
		setCardsAnimForHandsAndExtras(true);
	}
	
	int[][] zlbh;
	public boolean m_autoSel;

	boolean m_isCue;
	short timeCount;
	
	long m_timeStart;
	
	boolean setCardCue() {
		if (m_isCue) {
			zym.pt("自动提示");
			// During effect 3, card 82 is preferred. Otherwise the first lit hand card is chosen.
			if (HasActionSpell(m_actions.size() - 1, 15, 3)) {
				int flag = -1;
				for (int i = 0; i < m_me.m_handCardList.size(); i++) {
					if (m_me.m_handCardList.elementAt(i).m_isLight) {
						if (m_me.m_handCardList.elementAt(i).GetSpellId() == 82) {
							m_me.m_handCardList.elementAt(i).m_isSel = true;
							useCard.add(m_me.m_handCardList.elementAt(i));
							return true;
						} else {
							if (flag == -1) {
								flag = i;
							}
						}
					}
				}
				if (flag != -1) {
					m_me.m_handCardList.elementAt(flag).m_isSel = true;
					useCard.add(m_me.m_handCardList.elementAt(flag));
					return true;
				}
			} else {
				for (int i = 0; i < m_me.m_handCardList.size(); i++) {

					if (m_me.m_handCardList.elementAt(i).m_isLight) {
						m_me.m_handCardList.elementAt(i).m_isSel = true;
						// Picking this card also switches the button to index 3 and enables
						// cancel.
						if (m_me.m_handCardList.elementAt(i).GetImageFileName().equals("无懈可击·国")) {
							buttonGuoIndex = 3;
							setCancel(true);
						} else {
							buttonGuoIndex = 0;
						}
						useCard.add(m_me.m_handCardList.elementAt(i));
						return true;
					}
				}
			}
		}
		return false;
	}

	boolean setPlayersCue() {
		// Modes 32 and 33 never auto-select targets.
		if (MainActivity.m_CurrentInModeInfo.getModel() == 33 || MainActivity.m_CurrentInModeInfo.getModel() == 32) {
			return false;
		}
		if (MainActivity.GameSetting.getAutoTarget()) {
			int index = 0;
			int seat = 0;
			for (int i = 0; i < 8; i++) {
				Player p = GetPlayer(i);
				if (p != null && !p.IsDead() && p.m_isActive) {
					index++;
					seat = p.GetSeatID();
				}
			}
			zym.pt("index" + index);
			// Auto-selection only happens when exactly one active living player can be targeted.
			// When the auto-target setting is on, the method returns true even if nothing was
			// chosen.
			if (index == 1) {
				Spell pSpell = GetSelectedCharacterSpell();
				if (pSpell == null) {
					pSpell = GetSelectWeapSpell();
				}
				if (pSpell == null) {
					if (GetSelectedHandCard(1) != null && GetSelectedHandCard(1).GetSpellId() == 11 && GetSelectedHandCard(1).GetSpell().GetMinTargetCount() == 0) {
						return false;
					}
				}

				if (pSpell == null) {
					if (GetSelectedHandCard(1) != null && (GetSelectedHandCard(1).GetSpellId() == 85 || GetSelectedHandCard(1).GetSpellId() == 83 || GetSelectedHandCard(1).GetSpellId() == 2022))
						return false;
				}
				if (pSpell != null && pSpell.GetSpellId() == 68) {
					return false;
				}
				Player p = GetPlayer(seat);
				p.m_isSel = true;
				selPlayers.add(p);
				m_autoSel = true;
				Vector<Action> actions = GetAction();
				// These spells and cards need a second target. It is picked only when exactly one
				// other player is within attack range of the first, and otherwise the whole
				// selection is undone.
				if (pSpell != null && pSpell.GetSpellId() == 405 || pSpell == null && GetSelectedHandCard(1) != null && GetSelectedHandCard(1).GetSpellId() == 14 || pSpell != null
						&& pSpell.GetSpellId() == 458
						&& HasAction(actions.size() - 1, 15, 14)) {
					int k = 0;
					for (int i = 0; i < 8; i++) {
						Player p2 = GetPlayer(i);
						if (p2 == null || p2.IsDead() || selPlayers.get(0).GetSeatID() == i) {
							continue;
						}
						// A player with spell 36 and no hand cards is made inactive and skipped as
						// a second target.
						if (p2.GetCharacterSpell(36) != null) {
							if (p2.GetHandCardCount() == 0) {
								p2.SetPlayerActive(false);
								continue;
							}
						}

						if (Spell_Sha.IsInAttRange(selPlayers.get(0).m_seatId, i)) {
							k++;
							seat = i;
						}
					}
					if (k == 1) {
						Player p3 = GetPlayer(seat);
						p3.SetPlayerActive(true);
						p3.m_isSel = true;
						selPlayers.add(p3);
					} else {
						m_autoSel = false;
						p.m_isSel = false;
						selPlayers.clear();
					}
					return true;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Marks the players that meet the spell 71 condition. Mode 30 checks only the hand count
	 * against hp. The return value is always false.
	 */
	boolean IsCanUseLieGong() {
		if (m_me.GetCharacterSpell(71) != null) {
			if (!IsCurrentPlayer(m_mySeat)) {
				return false;
			}
			for (int i = 0; i < 8; i++) {
				if (i == GetMySeatId())
					continue;
				Player p = GetPlayer(i);
				if (p == null || p.IsDead() || !p.m_isActive)
					continue;
				if (MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 30) {
					p.m_isLieGong = (p.GetHandCardCount() >= m_me.GetCurHp());
				} else if (p.GetHandCardCount() >= m_me.GetCurHp() || p.GetHandCardCount() <= m_me.GetWeaponAttRange()) {
					p.m_isLieGong = true;
				}
			}
		}
		return false;
	}

	/**
	 * Every non-null player is made inactive first. For each zlbh group with two or more matching
	 * players, those players' character cards are flagged.
	 */
	public void iszlbhChar(Player[] c) {
		Vector<String> res = new Vector<String>();
		int k = 0;
		for (byte m = 0; m < this.zlbh.length; m++) {
			for (byte i = 0; i < c.length; i++) {
				if (c[i] == null) {
					continue;
				}
				c[i].m_isActive = false;
				for (byte j = 0; j < this.zlbh[m].length; j++) {
					if (c[i].GetCharacterCard() != null && c[i].GetCharacterCard().GetCardId() == this.zlbh[m][j]) {
						res.add(String.valueOf(i));
						k++;
					}
				}
			}

			if (k > 1) {
				for (byte i = 0; i < res.size(); i++) {
					c[Integer.parseInt(res.get(i))].GetCharacterCard().isZLBH = true;
				}
				res.clear();
				k = 0;
			} else {
				k = 0;
				res.clear();
			}

		}
	}

	public void isCanUseChar(Player[] c) {
		for (byte i = 0; i < c.length; i++) {
			if (c[i] == null) {
				continue;
			}
			for (byte j = 0; j < c.length; j++) {
				if (i == j || c[j] == null)
					continue;
				if (c[i].GetCharacterCountry() == c[j].GetCharacterCountry()) {
					c[i].m_isActive = true;
				}
			}
		}
	}

	/**
	 * True when both cards fall in one zlbh group. If c1 and c2 have the same id, k counts twice
	 * per match.
	 */
	public boolean iszlbhChar(CharacterCard c1, CharacterCard c2) {
		boolean flag = false;
		int k = 0;
		for (byte i = 0; i < this.zlbh.length; i++) {
			for (byte j = 0; j < this.zlbh[i].length; j++) {
				if (c1.GetCardId() == this.zlbh[i][j]) {
					k++;
				}
				if (c2.GetCardId() == this.zlbh[i][j]) {
					k++;
				}
			}
			// k is left unreset once a group reaches 2, so later groups can push it past 2. flag
			// stays true once set.
			if (k == 2) {
				flag = true;
			} else {
				k = 0;
			}
		}
		return flag;
	}

	void setCardDark() {
		zym.pt("set dark");
		if (m_me != null) {
			for (int i = 0; i < m_me.m_handCardList.size(); i++) {
				if (m_me.m_handCardList.elementAt(i).m_isSel) {
					m_me.m_handCardList.elementAt(i).m_isSel = false;
				}
				m_me.m_handCardList.elementAt(i).m_isLight = false;
			}
			setSpellLight();
			removeCardsFromCardArea(mExtraCards);
		}
	}
	
	byte buttonIndex3 = 2;
	boolean buttonDirect = false;
	boolean m_isShowInstruct;
	
	void delSelButton() {
		if (mSpellBtns != null) {
			for (SpellButton btn : mSpellBtns) {
				if (btn != null) {
					btn.setState(0);
					if (m_guHuo != null) {
						m_guHuoSpId = 0;
						m_guHuo.showView(false);
					}
				}
			}
		}
	}
	
	void delSelWxkj() {
		if (buttonIndex3 != 2) {
			buttonIndex3 = 2;
		}
		m_isShowInstruct = false;
	}

	public void delSelChar() {
		m_me.m_isSel = false;
		for (int i = 0; i < 7; i++) {
			if (Players[i] == null)
				continue;
			Players[i].m_isSel = false;
			if (Players[i].m_isLieGong) {
				Players[i].m_isLieGong = false;
			}
		}
		selPlayers.clear();
		m_autoSel = false;
		m_isFirstSelFlag = true;
	}
	
	void delSelWeapon() {
		for (int i = 0; i < m_me.m_equipCardList.size(); i++) {
			m_me.m_equipCardList.elementAt(i).m_isLight = false;
			if (m_me.m_equipCardList.elementAt(i).m_isSel) {
				m_me.m_equipCardList.elementAt(i).m_isSel = false;
			}
		}
	}
}
