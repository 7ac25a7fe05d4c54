package com.bf.sgs;

import android.graphics.Point;
import com.bf.sgs.action.Action_AskForCard;
import com.bf.sgs.action.Action_DisCard;
import com.bf.sgs.action.Action_PlayCard;
import com.bf.sgs.action.Action_ShowPlayCard;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.action.Action_SpellTouch;
import com.bf.sgs.action.Action_UseCharacterSkill;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.msg.MsgUseMultiCard;
import com.bf.sgs.spellui.UI_CommonSkillUi;
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.xml.SpellDatParser;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class GameTable implements GLSurfaceView.Renderer {

	public static Vector<Action> m_actions;

	boolean m_flagZY = false;

	static int m_emperorID; 	//主公ID


	static byte m_mySeat;

	static Player[] Players = new Player[7]; 

	static PlayCard[] m_otherCardList;

	public static int sWidth;
	
	public static int sHeight;


	public static byte mHuaShenAnimCnt;
	public static int mHuaShenAnimId;
	public static int mHuaShenAnimSeat;
	public static boolean isHuaShenMoving;


	/**
	 * Runs one frame of a 30-frame animation per call: frames 0-20 slide the head image from
	 * screen centre to the seat, frames 21-29 fade it there, then the counter resets to 0 and the
	 * flag clears.
	 */
	public static void drawHuaShenAnim() {
		if (isHuaShenMoving) {
			try {
				int h = 5;
				if (mHuaShenAnimId > 0) {
					h = CharacterCard.getWarrHeadImg(mHuaShenAnimId);
				}
				int w = zym.getWidth(h);
				// Subtraction binds tighter than the shift, so this is (sWidth - w) / 2, the left
				// edge that centres the image.
				int xx = GameTable.sWidth - w >> 1;
				int yy = GameTable.sHeight - zym.getHeight(h) >> 1;

				Point p = switchPos(mHuaShenAnimSeat);

				// Linear step toward the seat: at count 10 the image is halfway, at 20 it sits on
				// the seat point.
				int d = (p.x - xx) * mHuaShenAnimCnt / 20;
				int x = xx + d;
				d = (p.y - yy) * mHuaShenAnimCnt / 20;
				int y = yy + d;


				int x1, y1;
				if (mHuaShenAnimCnt <= 20) {
					zym.drawImage(h, x, y);
				} else {
					x1 = p.x;
					y1 = p.y;
					// fade out over the last 10 frames
					d = (30 - mHuaShenAnimCnt) * 255 / 10;
					zym.drawImage(h, d, x1, y1);
				}

				mHuaShenAnimCnt++;
				if (mHuaShenAnimCnt >= 30) {
					mHuaShenAnimCnt = 0;
					isHuaShenMoving = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static Vector<Player> selPlayers = new Vector<Player>();

	static ArrayList<SpellButton> mSpellBtns = new ArrayList<SpellButton>();

	public static int GetEmperorID() {
		return m_emperorID;
	}

	/**
	 * Returns the spell of the first type-3 equipment card, and only while my weapon is marked
	 * selected.
	 */
	static Spell GetSelectWeapSpell() {
		Player player = GetPlayer(m_mySeat);
		Spell re = null;
		if (player == null) return re;
		if (!IsMyWeaponSelected()) return re;
  		for (int i = 0; i < player.m_equipCardList.size(); i++) {
  			PlayCard pCard = (PlayCard) player.m_equipCardList.elementAt(i);
  			if (pCard == null) continue;
  			if (pCard.GetType() == 3)
  				return pCard.GetSpell();
  		}
  		return re;
	}

	static Spell GetSelectedCharacterSpell() {

		if (m_me == null) return null;
		if (mSpellBtns == null) return null;

		Iterator<SpellButton> iterator = mSpellBtns.iterator();
		while (iterator.hasNext()) {
			SpellButton btn = iterator.next();
			if (btn != null && btn.getState() == 1) {
				return btn.mSpell;
			}
		}
		return null;

	}

	public static int GetSelectHandCardCount() {
		int re = 0;

		if (m_me.m_handCardList.size() == 0)
			return 0;
		for (int i = 0; i < m_me.m_handCardList.size(); i++) {
			if (m_me.m_handCardList.elementAt(i).m_isSel)
				re++;
		}
		return re;

	}

	public static int GetSelectSpellCardCount() {
		int re = 0;

		if (m_hand.size() == 0)
			return 0;
		for (int i = 0; i < m_hand.size(); i++)
			if (m_hand.elementAt(i).m_isSel)
				re++;
		return re;

	}

	/**
	 * Selected spell cards only count while a character skill button is pressed.
	 */
	public static int GetSelectTianCardCount() {
		if (GetSelectedCharacterSpell() != null) {
			return GetSelectSpellCardCount();
		}

		return 0;
	}

	public static PlayCard GetSelectTianCard() {
		return GetSelectedSpellCard(1);
	}

	public static int GetTunTianCount() {
		int b = 0;
		if (mTunTian != null) {
			b = mTunTian.m_cl.getCardNum();
		}
		return b;
	}

	/**
	 * idx is 1-based: 1 returns the first selected card; 0 or less never matches and gives null.
	 */
	public static PlayCard GetSelectedHandCard(int idx) {
		for (int i = 0; i < m_me.m_handCardList.size(); i++) {
			if (m_me.m_handCardList.elementAt(i).m_isSel) {
				idx--;
				if (idx == 0)
					return m_me.m_handCardList.elementAt(i);
			}
		}
		return null;

	}

	public static PlayCard GetSelectedSpellCard(int idx) {
		for (int i = 0; i < m_hand.size(); i++) {
			if (m_hand.elementAt(i).m_isSel) {
				idx--;
				if (idx == 0)
					return m_hand.elementAt(i);
			}
		}
		return null;
	}
	
	public static int GetSelectEquipCardCount() {
		int re = 0;
		
		for(int i=0;i<m_me.m_equipCardList.size();i++){
			if(m_me.m_equipCardList.elementAt(i) != null && m_me.m_equipCardList.elementAt(i).m_isSel)
				re++;
		}
		
		return re;
	}
	
	public static PlayCard GetSelectEquipCard(int idx) {
		for(int i=0;i<m_me.m_equipCardList.size();i++){
			if(m_me.m_equipCardList.elementAt(i) != null && m_me.m_equipCardList.elementAt(i).m_isSel){
				idx--;
				if(idx ==0)
					return m_me.m_equipCardList.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Same as GetSelectEquipCard but skips type-3 equipment when counting idx.
	 */
	public static Card GetSelectEquipCard2(int idx) {
		for(int i=0;i<m_me.m_equipCardList.size();i++){
			if(m_me.m_equipCardList.elementAt(i) != null && m_me.m_equipCardList.elementAt(i).m_isSel && m_me.m_equipCardList.elementAt(i).type != 3){
				idx--;
				if(idx ==0)
					return m_me.m_equipCardList.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Returns 100 when either seat is empty or not a real player, and 0 for the same seat.
	 */
	public static int GetDistance(int seatId1, int seatId2) {
		int dis = 100;
		Player p1 = GetPlayer(seatId1);
		Player p2 = GetPlayer(seatId2);
		if(p1 == null || p2 == null) return dis;
		if(!p1.IsRealPlayer() || !p2.IsRealPlayer()) return dis;
		
		if (seatId1 == seatId2) {
			dis = 0;
			return dis;
		}
		Player.State_FenXun stFx = (Player.State_FenXun) p1.GetStateByType(109, true);
		// A matching state 109 fixes the distance at 1 before seats or horses are counted.
		if (stFx != null && stFx.getFenXunSeat() == seatId2) return 1;
		int right_dis = 0;
		int left_dis = 0;
		// Counts live seats in each direction and keeps the shorter: from seat 1 to seat 6 with
		// seats 0-7 all alive, one way is 5 and the other 3, so the base is 3. Both walks end
		// because the target seat is a real player and is always reached.
		int iter = seatId1;
		while(iter != seatId2){
			iter = GetNextUnDeadSeatId(iter);
			right_dis ++;
		}
		iter = seatId2;
		while(iter != seatId1){
			iter = GetNextUnDeadSeatId(iter);
			left_dis++;
		}
		if(left_dis > right_dis)
			dis = right_dis;
		else 
			dis = left_dis;
		
		if (p1 != null && p2 != null) {
			// Horse ranges are added to the seat distance; a state 108 naming p2 then overrides
			// the whole result with 1.
			dis = dis + p1.GetAttHorseRange();
			dis = dis + p2.GetDefHorseRange();
		}
		
		if (p1.IsPlayerStateOpen(108)) {
			if (p2.GetSeatID() == p1.getPlayStateResult(108)) {
				dis = 1;
			}
		}

		return dis;
	}

	/**
	 * Counts m_me as well as the other players, so the result can reach 8.
	 */
	public static int GetSelectPlayerCount() {
		int re = 0;

		if (m_me.m_isSel)
			re++;
		for (int i = 0; i < Players.length; i++) {
			if (Players[i] != null && Players[i].m_isSel)
				re++;
		}
		return re;

	}

	/**
	 * idx is 1-based; -1 when nothing is selected or idx is past the end.
	 */
	public static int GetSelectPlayerSeatId(int idx) {

		if (selPlayers.size() <= 0 || idx > selPlayers.size()) {
			return -1;
		}
		return selPlayers.elementAt(idx - 1).m_seatId;

	}

	/**
	 * Seats run 0-7 and wrap from 7 to 0. Returns -1 if no real player is found; if only the
	 * starting seat is real, the full loop ends on it and returns it.
	 */
	public static int GetNextUnDeadSeatId(int seatId) {
		 int seat_id = seatId;
		 int seat_id_dest = -1;
		do{
			if(seat_id == 7){
				seat_id = 0;
			}
			else{
				seat_id = seat_id + 1;
			}

			Player p = GetPlayer(seat_id);
			if(p != null && p.IsRealPlayer()){
				seat_id_dest = seat_id;
				break;
			}
			
			
		}while(seat_id != seatId);
		return seat_id_dest;
	}

	public static int GetUnDeadPlayerCount() {
		int playerCount = 0;
		for(int i=0;i<7;i++){
			if(Players[i] != null)
				if(Players[i].m_isDead == false){
					playerCount++;
				}
		}
		if(m_me != null)
			if(m_me.m_isDead == false){
				playerCount++;
			}
		return playerCount;
	}

	/**
	 * My own seat maps to m_me; other seats are looked up in Players by m_seatId, not by array
	 * index.
	 */
	public static Player GetPlayer(int seatId) {
		if (seatId < 0)
			return null;
		if (seatId == m_mySeat)
			return m_me;
		for (int i = 0; i < 7; i++) {
			if (Players[i] != null) {
				if (Players[i].m_seatId == seatId)
					return Players[i];
			}
		}

		return null;
	}

	/**
	 * Returns the index into Players, or 7, one past the last index, for a negative seat, my seat
	 * or an unknown seat.
	 */
	public int GetPlayerId(int seatId) {
		if (seatId < 0)
			return 7;

		if (seatId == m_mySeat)
			return 7;

		for (int i = 0; i < 7; i++) {
			if (Players[i] != null) {
				if (Players[i].m_seatId == seatId)
					return i;
			}
		}

		return 7;
	}

	public static boolean AmITarget(int acIdx) {
		return IsTarget(acIdx, m_mySeat);
	}

	public static boolean HasCard(int cardId) {
		for (int i = 0; i < m_otherCardList.length; i++) {
			if (m_otherCardList[i] != null
					&& m_otherCardList[i].GetCardId() == cardId) {
				return true;
			}
		}
		return false;
	}

	public static boolean HasShaEffectAction(int idx) {
		if (idx < 0) {
			return false;
		}
		if (idx > m_actions.size() - 1) {
			return false;
		}
		Action pAction = m_actions.elementAt(idx);
		zym.pt("isshancanuse4"+pAction.GetType());
		if (pAction.GetType() == 15) {
			Action_SpellEffect effectAc = (Action_SpellEffect) m_actions
					.elementAt(idx);
			zym.pt("isshancanuse7"+effectAc.GetEffectSpellId());
			switch (effectAc.GetEffectSpellId()){
			case 1:
			case 32:
			case 33:
			case 27:
			case 73:
				zym.pt("isshancanuse5");
				return true;
			}
		}
		return false;
	}

	/**
	 * With one trigger id only getTriggerSpellId is compared; otherwise every id in the list is
	 * tried.
	 */
	public static boolean HasActionSpell(int idx, int type, int spellId) {
		if (idx < 0) {
			return false;
		}
		if (idx >= m_actions.size()) {
			return false;
		}
		if (m_actions.elementAt(idx).GetType() != type) {
			return false;
		}
		if (type == 15) {
			Action_SpellEffect pAc = (Action_SpellEffect) m_actions.elementAt(
					idx);
			if (pAc == null) {
				return false;
			}
			if (pAc.getTriggerSpellIds().length == 1) {
				if (pAc.getTriggerSpellId() == spellId) {
					return true;
				} else {
					return false;
				}
			} else {
				for (int i = 0; i < pAc.getTriggerSpellIds().length; i++) {
					if (pAc.getTriggerSpellIds()[i] == spellId) {
						return true;
					}
				}
			}

		}
		return false;

	}

	public static boolean HasAction(int idx, int type, int spellId) {
		if (idx < 0) {
			return false;
		}
		if (idx >= m_actions.size()) {
			return false;
		}
		if (m_actions.elementAt(idx).GetType() != type) {
			return false;
		}
		// A spellId of -1 matches on action type alone.
		if (spellId == -1) {
			return true;
		}
		switch (type) {
		case 15: {
			Action_SpellEffect pAc = (Action_SpellEffect) m_actions
					.elementAt(idx);
			if (pAc == null)
				break;
			if (pAc.GetEffectSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 1: {
			Action_PlayCard pAc = (Action_PlayCard) m_actions
					.elementAt(idx);
			if (pAc == null)
				break;
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 13: {
			Action_AskForCard pAc = (Action_AskForCard) m_actions
					.elementAt(idx);
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 3: {
			Action_UseCharacterSkill pAc = (Action_UseCharacterSkill) m_actions
					.elementAt(idx);
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 14: {
			Action_SpellTouch pAc = (Action_SpellTouch) m_actions.elementAt(
					idx);
			zym.pt("spellId"+spellId+pAc.GetTouchSpellId());
			if (pAc == null)
				break;
			if (pAc.GetTouchSpellId() == spellId) {
				return true;
			}
			break;

		}
		case 16: {
			Action_ShowPlayCard pAc = (Action_ShowPlayCard) m_actions
					.elementAt(idx);
			if (pAc == null)
				break;
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		// Type 10 matches any spellId.
		case 10: {
			return true;
		}
		case 7: {
			Action_DisCard pAc = (Action_DisCard) m_actions.elementAt(
					idx);
			if (pAc == null)
				break;
			if (pAc.m_spellId == spellId) {
				return true;
			}
			break;
		}
		default:
			break;
		}

		return false;
	}

	public static boolean IsMyWeaponSelected() {
		Player player = GetPlayer(m_mySeat);
		if (player == null) return false;
		for (int i = 0; i < m_me.m_equipCardList.size(); i++) {
			if (m_me.m_equipCardList.elementAt(i).type == 3 && m_me.m_equipCardList.elementAt(i).m_isSel == true) {
				return true;
			}
		}
		return false;
	}

	public static boolean IsTarget(int acIdx, int seatId) {
		if (acIdx < 0) {
			return false;
		}
		if (acIdx >= m_actions.size()) {
			return false;
		}

		Player player = GetPlayer(seatId);
		if (player == null)
			return false;

		Action ac = m_actions.elementAt(acIdx);
		if (ac == null)
			return false;

		if (ac.GetType() == 1) {
			Action_PlayCard acPlayCard = (Action_PlayCard) ac;
			PlayCard card_ = new PlayCard(ac.GetCardId());
			Vector<Integer> destIds = acPlayCard.GetDestSeatIdList();
			if (!destIds.isEmpty()) {
				if (destIds.elementAt(0).intValue() == seatId) {
					return true;
				}
			}
		} else if (ac.GetType() == 3) {
			Action_UseCharacterSkill pCSAc = (Action_UseCharacterSkill) ac;
			Vector<Integer> destIds = pCSAc.GetDestSeatIdList();
			if (!destIds.isEmpty()) {
				if (destIds.elementAt(0).intValue() == seatId) {
					return true;
				}
			}
		} else if (ac.GetType() == 14) {
			Action_SpellTouch pAc = (Action_SpellTouch) ac;
			if (pAc.GetSrcSeatId() == seatId) {
				return true;
			}
		} else if (ac.GetType() == 15) {
			zym.pt("isshancanuse9");
			Action_SpellEffect pAc = (Action_SpellEffect) ac;
			return pAc.isTarget(seatId);
		} else if (ac.GetType() == 10) {
			return true;
		} else if (ac.GetType() == 11) {
			return true;
		} else if (ac.GetType() == 13) {
			if (ac.GetAskDestSeatId() == seatId) {
				return true;
			}
		} else if (ac.GetType() == 7) {
			if (seatId == ac.GetSrcSeatId()) {
				return true;
			}
		}

		return false;

	}

	public static void SendPacket(PacketBase msg) {
		return;
	}

	public static void SendUseMultiCard(MsgUseMultiCard msg) {
		// Layout: source seat, card count, dest count, then two bytes per short in msg.data; 2
		// cards and 3 dests give 3 + 5 * 2 = 13 bytes.
		byte[] p = new byte[(msg.cardCnt + msg.destCnt) * 2 + 3];
		int index = 0;
		p[index++] = (byte) msg.srcSeatId;
		p[index++] = (byte) msg.cardCnt;
		p[index++] = (byte) msg.destCnt;
		zym.insertShortArray(msg.data, p, index);
		zym.pt("tao send succ");
		SendPacket(p, ((21211)));
	}

	public static void SendPlayCard(MsgGameUsePlayCard msg) {
		// Layout: source seat (1), card id as a short (2), dest count (1), param count (1), then
		// one byte per dest seat; 2 dests give 7 bytes.
		byte[] p = new byte[msg.destCount + 5];
		int index = 0;
		p[index++] = (byte) msg.srcSeatId;
		index = zym.insertShortToPack(msg.cardId, p, index);
		p[index++] = (byte) msg.destCount;
		p[index++] = (byte) msg.paramCnt;
		if (msg.destCount != 0) {
			zym.insertByteArray(msg.destSeatId, p, index);
		}
		SendPacket(p, (21210));
		for (byte i = 0; i < p.length; i++) {
			zym.pt(i +"i" + p[i]);
		}

	}

	public static Vector<PlayCard> m_hand = new Vector<PlayCard>();

	public static Player m_me;


	public UI_SpellHandCard m_spellHandCard;

	int disCardCount;

	boolean buttonAble = true;
	
	public boolean timeFlag;
	
	boolean m_shouqiFlag;
	
	public static UI_CommonSkillUi mTunTian;


	/**
	 * Only updates buttonAble; on any early return it keeps its previous value.
	 */
	synchronized void IsConfirmPlayActive() {

		if (m_me == null)
			return;
		if (m_shouqiFlag) return;
		if (m_flagZY) {
			return;
		}
		// Goes on only while my timer runs or the bYGBHShow window has time left.
		if (timeFlag || (m_me.bYGBHShow&&m_me.YGBHRestTime>0)) {
		} else {

			return;
		}

		Vector<Action> actions = GetAction();

		// With no pending action, the spell is chosen in order: pressed character skill, selected
		// weapon, shown spell hand card, then the selected hand cards.
		if (actions.isEmpty()) {
			Spell pSpell = GetSelectedCharacterSpell();
			if(pSpell == null)
			pSpell = GetSelectWeapSpell();
			if (pSpell == null)
				if(m_spellHandCard!= null)
				{if((m_spellHandCard != null) && m_spellHandCard.isShow())  {
					pSpell = m_spellHandCard.m_spell;
				}}
			if (pSpell == null) {
				for (PlayCard card : m_me.m_handCardList) {
					if (card != null) {
						if (card.m_isSel) {
							if (card.GetType() == 3) {
								if (card.GetColor() != 0 || m_me.GetCharacterSpell(301) == null) {
									buttonAble = true;
									return;
								}
							}

							pSpell = card.GetSpell();

							// The first selected card whose spell can be played enables the button
							// and stops the scan; otherwise the value left is from the last card
							// checked.
							if (pSpell != null && pSpell.CanPlayAble()) {
								buttonAble = true;
								return;
							}
							buttonAble = false;
						} else {
							buttonAble = false;
						}
					}
				}
			} else {
				if (pSpell.CanPlayAble()) {
				buttonAble = true;
				} else {
					buttonAble = false;
				}
			}

		} else {
			zym.pt("sss");
			if (m_actions.lastElement().m_type == 7) {
				Action_DisCard pAc = (Action_DisCard) m_actions
						.lastElement();

				boolean m_isDisEqu = false;
				if (pAc != null) {
					m_isDisEqu = pAc.isDisEq;
				}
				byte m = 0;
				// When the discard allows equipment, selected equipment counts toward the total
				// along with hand cards.
				if (m_isDisEqu == true) {
					for (int i = 0; i < m_me.m_equipCardList.size(); i++) {
						if (m_me
								.m_equipCardList.elementAt(i).m_isSel)
							m++;
					}
					for (byte i = 0; i < m_me.m_handCardList
							.size(); i++) {
						if (m_me.m_handCardList
								.get(i).m_isSel) {
							m++;
						}
					}
				} else {
					for (byte i = 0; i < m_me.m_handCardList
							.size(); i++) {
						if (m_me.m_handCardList
								.get(i).m_isSel) {
							m++;
						}
					}

				}
				// A discard with spell id 0 needs at least one card; any other needs exactly
				// disCardCount.
				if (m_actions.lastElement().m_spellId == 0) {
					if (m > 0) {
						buttonAble = true;
					} else {
						buttonAble = false;
					}
				} else {
					if (m == disCardCount) {
						buttonAble = true;
					} else {
						buttonAble = false;
					}
				}

			} else {
			
			if (m_actions.lastElement().m_type == 15) {
				Action_SpellEffect pTouchAc =  (Action_SpellEffect) m_actions.lastElement();
				if(pTouchAc.m_spellId == 434){
					Spell spell = SpellDatParser.getSpell(pTouchAc.m_spellId);
					buttonAble = spell.CanPlayAble();
				}else if(pTouchAc.m_spellId == 2100 && pTouchAc.m_spellType == 24){
					Spell spell = SpellDatParser.getSpell(pTouchAc.m_spellId);
					buttonAble = spell.CanPlayAble();
				}else {
						Spell pSpell = GetSelectedCharacterSpell();
						if(pSpell == null)
						pSpell = GetSelectWeapSpell();
						// Here a shown spell hand card overrides a character or weapon spell,
						// unlike the empty-action branch, where it is used only when neither is
						// found.
						if((m_spellHandCard != null) && m_spellHandCard.isShow())  {
							pSpell = m_spellHandCard.m_spell;
						}
						if(pSpell != null){
								if (pSpell.CanPlayAble()) {
									buttonAble = true;
								} 
								else{
									 buttonAble = false;	
								}
						}
						else if(pTouchAc.m_spellType == 22  || pTouchAc.m_spellType == 32  || pTouchAc.m_spellType == 33){
							buttonAble = true;	
						}
						else if(pTouchAc.m_spellId == 405 || pTouchAc.m_spellId == 138){
							buttonAble = true;	
						}
						else{
							// Falls back to the action's trigger spell; if it is not found,
							// buttonAble keeps its old value.
							Spell spell = SpellDatParser.getSpell(pTouchAc.getTriggerSpellId());
							if (spell != null) {
								if (spell.CanPlayAble()) {
									buttonAble = true;
								} else {
									buttonAble = false;
								}
							}
						}
					}
			}

			}
		}

	}

}
