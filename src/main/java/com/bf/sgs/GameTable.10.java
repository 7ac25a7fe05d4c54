package com.bf.sgs;
import android.os.Handler;
import android.os.Message;
import com.bf.sgs.action.Action_AskForTao;
import com.bf.sgs.action.Action_DisCard;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.spellui.UI_KuangFeng_DaWu;
import com.bf.sgs.spellui.UI_QiaoBian;
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.spellui.UI_YeYan;
import com.bf.sgs.xml.SpellDatParser;
import java.util.ArrayList;
import java.util.Vector;

public class GameTable implements GLSurfaceView.Renderer
	{
	Player selGuoChar[] = new Player[2];
	Player orderChar[] = new Player[3];
	static byte m_mySeat;
	public static Vector<Action> m_actions;
	public static Player m_me;
	public static int s_status;
	public static boolean m_isHuanTian = false;
	MsgGameUsePlayCard msgUsePlayCard;
	UI_YeYan mUiYeYan;
	UI_KuangFeng_DaWu mUiKuangFeng_DaWu;
	UI_QiaoBian mUiQiaoBian;
	public UI_SpellHandCard m_spellHandCard;
	boolean m_flagZY = false;
	public static ArrayList<PlayCard> mYeYanCards;
	int disCardCount;
	byte selCount = 0;
	byte buttonIndex = 0;
	boolean buttonDirect = false;
	public boolean m_flagText;
	public boolean timeFlag;
	float timeframe;
	String toolName;
	boolean m_shouqiFlag;
	int m_isMan;

	/**
	 * Handles the confirm button: works out which action the player is answering
	 * (general order, character pick, lucky card, skill, spell, discard or card play)
	 * and sends the matching packet.
	 */
	void ConfirmPlay()
	{
		zym.pt("anniu touch");
		Player gm_me = GetPlayer(m_mySeat);
		if (gm_me == null)
		{
			return;
		}
		// Status 6 needs all three order slots filled; the confirm is ignored until then.
		if (s_status == 6) {
			for (byte i = 0; i < 3; i++) {
				if (orderChar[i] == null) {
					return;
				}
			}
			// In this game version each character id is sent as a 2-byte short (6 bytes in all);
			// other versions send one byte per id, so ids above 127 wrap.
			if(Def.GAMEVRESION == 20000){
				byte[] p = new byte[6];
				int i = 0;
				i = zym.insertShortToPack((short)orderChar[0].GetCharacterCard().m_id, p, i);
				i = zym.insertShortToPack((short)orderChar[1].GetCharacterCard().m_id, p, i);
				i = zym.insertShortToPack((short)orderChar[2].GetCharacterCard().m_id, p, i);
				buttonIndex = 0;
				GameTable.SendPacket(p, 21239);
			}
			else{
				byte[] p = new byte[3];
				p[0] = (byte)orderChar[0].GetCharacterCard().m_id;
				p[1] = (byte)orderChar[1].GetCharacterCard().m_id;
				p[2] = (byte)orderChar[2].GetCharacterCard().m_id;
				buttonIndex = 0;
				GameTable.SendPacket(p, 21239);
			}
		} else if (s_status == 3 && MainActivity.m_CurrentInModeInfo.nModel == 28){
			// Mode 28 needs two characters picked before anything is sent.
			if(selGuoChar[0] != null && selGuoChar[1] != null){
				int[] warriors = new int[2];
				warriors[0] = selGuoChar[0].GetCharacterCard().m_id;
				warriors[1] = selGuoChar[1].GetCharacterCard().m_id;
				GameTable.sendSelectMultiCharacters(warriors);
			}
		}else if (m_shouqiFlag){
			toolName = "手气卡";
			ToolsInfo gi = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(toolName);
			if(gi != null){
				zym.pt("gi.count" + gi.count);  
			}
			// The lucky card is treated as missing when it has no record or its count is 0, and a
			// quick buy is then offered.
			if(gi == null && toolName.equals("手气卡") || (gi != null && gi.count == 0 && toolName.equals("手气卡"))){
				boolean flag = MainActivity.mSwitchView.mDealLogicFrame.needQuickBuy(1003);
				zym.pt("flag" + flag);
				if(flag){
					MainActivity.mSwitchView.mDealLogicFrame.doQuickBuy(1003, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// A result of 0 sends the request after the purchase; 1 shows the
							// shortage tip.
							if (msg.what == 0) {
								zym.pt("sss");
								send(20811);
							} else if (msg.what == 1) {
								MainActivity.mSwitchView.mDealLogicFrame.ShowTip("道具『手气卡』不足", 1);
							}
						}
					});
				}else{
					// With no quick buy, the prompt is closed and the buttons and cards are reset
					// so the turn can continue.
					MainActivity.mSwitchView.mDealLogicFrame.ShowTip("道具『手气卡』不足", 1);
					GameTable.this.m_flagText = false;
					timeframe = 0;
					timeFlag = false;
					ActiveConfirmPlayButton(false);
					ActiveCancelPlayButton(false);
					setCardDark();
				}
			}else{
				send(20811);
			}
		}
		else if (m_flagZY){
			ConfirmZhiYi(true);
		}else{
			boolean bAcFlag = false;
			// A direct play sends the first selected hand card, then returns before any action
			// handling below.
			if (buttonDirect) {
				Card pCard = GameTable.GetSelectedHandCard(1);
				if (pCard != null) {
					byte[] p = new byte[6];
					int i = 0;
					p[i++] = GameTable.GetMySeatId();
					i = zym.insertShortToPack((short) pCard.GetCardId(), p, i);
					p[i++] = 0;
					p[i++] = 1;
					p[i++] = 1;
					GameTable.SendPacket(p, 21210);
					buttonDirect = false;
					ActiveConfirmPlayButton(false);
					ActiveCancelPlayButton(false);
					msgUsePlayCard = new MsgGameUsePlayCard();
					msgUsePlayCard.srcSeatId = (byte) GameTable.m_me.m_seatId;
					msgUsePlayCard.cardId = (short) pCard.GetCardId();
					msgUsePlayCard.spellId = GameTable.GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
					m_isMan = GameTable.m_me.GetCharacterGender();
					playGameSound(msgUsePlayCard.spellId);
					return;
				}

			}
			// This local selCount hides the byte field of the same name; everything below in this
			// branch reads the local value.
			int selCount = GameTable.GetSelectHandCardCount();
			zym.pt("anniu selCount" + selCount);
			short disCardCount = 0;
			boolean m_isDisEqu = false;
			// The last action is a spell effect aimed at this player, so the confirm answers that
			// effect and not a normal card play.
			if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, -1) && GameTable.AmITarget(m_actions.size() - 1)) {
				Action_SpellEffect pTouchAc = (Action_SpellEffect)  GameTable.m_actions.lastElement();
				zym.pt("anniu selCount" + pTouchAc.m_spellType);
				Spell pSpell = SpellDatParser.getSpell(pTouchAc.getTriggerSpellId());
				// A trigger spell id of 0 answers with type 16, spell 0 and a single value of 1.
				if(pTouchAc.getTriggerSpellId() == 0){
					byte[] p = new byte[7];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 16;
					i = zym.insertShortToPack((short) 0, p, i);
					p[i++] = 1;
					i = zym.insertShortToPack((short) 1, p, i);
					GameTable.SendPacket(p, 21220);
					return;
				}
				else if(pTouchAc.getTriggerSpellId() == 305 && pTouchAc.m_spellId == 305 || 
						pTouchAc.getTriggerSpellId() == 313 || 
						(pTouchAc.getTriggerSpellId() == 313 && pTouchAc.m_spellType == 24) || 
						(pTouchAc.getTriggerSpellId() == 2113 && pTouchAc.m_spellType == 28) || 
						pTouchAc.getTriggerSpellId() == 138 || pTouchAc.getTriggerSpellId() == 4001 || pTouchAc.getTriggerSpellId() == 5|| 
						pTouchAc.getTriggerSpellId() == 603 && pTouchAc.m_spellId == 603){
					zym.pt("qinyin, confirm=add blood");
					byte[] p = new byte[7];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 0;
					i = zym.insertShortToPack((short) pTouchAc.m_spellId, p, i);
					p[i++] = 1;
					// These two triggers answer with a value of 0; all other triggers in this
					// group answer with 1.
					if((pTouchAc.getTriggerSpellId() == 2113 && pTouchAc.m_spellType == 28) || 
							pTouchAc.getTriggerSpellId() == 138){
						i = zym.insertShortToPack((short) 0, p, i);
					}else{
						i = zym.insertShortToPack((short) 1, p, i);
					}
					GameTable.SendPacket(p, 21220);
					return;
				}
				else if(pTouchAc.getTriggerSpellId() == 308)
				{
					if(mUiKuangFeng_DaWu == null)
						mUiKuangFeng_DaWu = new UI_KuangFeng_DaWu(GameTable.this);
					mUiKuangFeng_DaWu.setOnlyShowing(false);
					// A second press while the dialog is open does nothing, so cards are not set
					// twice.
					if(mUiKuangFeng_DaWu.isShowing()){
						return;
					}
					mUiKuangFeng_DaWu.setCards(m_me.getQiXingCards(), true);
					mUiKuangFeng_DaWu.show();
					
					return;
				}
				else if(pTouchAc.getTriggerSpellId() == 309)
				{
					if(mUiKuangFeng_DaWu == null)
						mUiKuangFeng_DaWu = new UI_KuangFeng_DaWu(GameTable.this);
					mUiKuangFeng_DaWu.setOnlyShowing(false);
					if(mUiKuangFeng_DaWu.isShowing()){
						return;
					}
					mUiKuangFeng_DaWu.setCards(m_me.getQiXingCards(), false);
					mUiKuangFeng_DaWu.show();
					
					return;
				}
				//qiaobian
				else if(pTouchAc.getTriggerSpellId() == 122 && pTouchAc.m_spellType == 24){
					if(mUiQiaoBian == null)
						mUiQiaoBian = new UI_QiaoBian();
					mUiQiaoBian.setSeatIds();
					mUiQiaoBian.show();
					return;
				}
				else if (pTouchAc.m_spellId == 405 && pTouchAc.m_spellType == 24) {
					byte[] p = new byte[7];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 0;
					i = zym.insertShortToPack((short) 405, p, i);
					p[i++] = 1;
					i = zym.insertShortToPack((short) 0, p, i);
					GameTable.SendPacket(p, 21220);
					bAcFlag = true;
				}
				else if (pTouchAc.m_spellId == 434) {
					byte[] p = new byte[9];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 16;
					i = zym.insertShortToPack((short) pTouchAc.m_spellId, p, i);
					p[i++] = 2;
					i = zym.insertShortToPack((short) 1, p, i);
					// The 434 answer carries one card id: the equip card when no hand card is
					// selected, otherwise the first selected hand card. One of the two must be
					// selected, or the lookup result is null.
					if(GameTable.GetSelectHandCardCount() == 0)// no hand card selected: send the equip card
					{
						i = zym.insertShortToPack((short) GameTable.GetSelectEquipCard(1).GetCardId(), p, i);
					}
					else
					{
						i = zym.insertShortToPack((short) GameTable.GetSelectedHandCard(1).GetCardId(), p, i);
					}
					GameTable.SendPacket(p, 21220);
					bAcFlag = true;
				} else if(pTouchAc.m_spellId == 2100 && pTouchAc.m_spellType == 24) {
					pSpell.CastSpell();
					return;
				}

				// A trigger with no parsed spell stops here, after the 405 and 434 packets above
				// may already have been sent.
				if (pSpell == null) {
					return;
				}
				Spell pSpell2 = GetSelectedCharacterSpell();
				if (pSpell2 != null) {
					if (pSpell2.CastSpell()) {
						GameTable.this.m_flagText = false;
						bAcFlag = true;
					}
				} else if (GameTable.IsMyWeaponSelected()) {
					zym.pt("sel wujiangjiw ");
					PlayCard pWeapCard = GameTable.m_me.GetWeaponCard();
					if (pWeapCard != null && pWeapCard.CastSpell()) {
						GameTable.this.m_flagText = false;
						bAcFlag = true;
					}
				} else if (pSpell.CanUse() && pSpell.CastSpell()) {
					// Sound is played only for a single selected hand card and only when the spell
					// being answered is not in this list.
					if(GameTable.GetSelectHandCardCount() == 1
							&& pTouchAc.m_spellId != 24
							&& pTouchAc.m_spellId != 83
							&& pTouchAc.m_spellId != 49
							&& pTouchAc.m_spellId != 114
							&& pTouchAc.m_spellId != 99
							&& pTouchAc.m_spellId != 4055
							&& pTouchAc.m_spellId != 455
							&& pTouchAc.m_spellId != 407
							&& pTouchAc.m_spellId != 92
							&& pTouchAc.m_spellId != 605
							&& pTouchAc.m_spellId != 132
							&& pTouchAc.m_spellId != 130
							&& pTouchAc.m_spellId != 403
							&& pTouchAc.m_spellId != 447
							&& pTouchAc.m_spellId != 2108
							&& pTouchAc.m_spellId != 456
							&& pTouchAc.m_spellId != 4063
							&& pTouchAc.m_spellId != 455
							) {
						zym.pt("beidong chupai ");	  
						GameTable.this.m_flagText = false;
						PlayCard pCard = GameTable.GetSelectedHandCard(1);
						msgUsePlayCard = new MsgGameUsePlayCard();
						msgUsePlayCard.srcSeatId = (byte) GameTable.m_me.m_seatId;
						msgUsePlayCard.cardId = (short) pCard.GetCardId();
						msgUsePlayCard.spellId = GameTable.GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
						m_isMan = GameTable.m_me.GetCharacterGender();	  
						// With spell 301 a card of color 0, or with spell 404 a card of spell 82,
						// plays the sound of spell 1 instead of its own.
						if (GameTable.m_me.GetCharacterSpell(301) != null && pCard.GetColor() == 0) {
							msgUsePlayCard.spellId = 1;
						}
						if (GameTable.m_me.GetCharacterSpell(404) != null && pCard.GetSpellId() == 82) {
							msgUsePlayCard.spellId = 1;
						}
						playGameSound(msgUsePlayCard.spellId);
					}
					bAcFlag = true;
				}
			}
			if (GameTable.HasAction(GameTable.m_actions.size() - 1, 7, -1))
			{
				zym.pt("anniu touch3");  
				Action_DisCard pAc = (Action_DisCard) GameTable.m_actions.lastElement();
				if (pAc != null) {
					disCardCount = (short) pAc.GetDisCardCount();
					m_isDisEqu = pAc.isDisEq; 
				}
				// For discard spell 315 the player must select exactly the required number of hand
				// cards.
				if (pAc.GetSpellId() == 315 && disCardCount != GameTable.GetSelectHandCardCount()) {
					return;
				}
				if (pAc.GetSpellId() == 604) {
					int selHandCardCnt = GameTable.GetSelectHandCardCount();
					int selEquipCardCnt = GameTable.GetSelectEquipCardCount();
					// Size: 5 header bytes plus 2 bytes for each selected hand and equip card; 2
					// hand and 1 equip card give 11 bytes.
					byte[] p = new byte[(selHandCardCnt + selEquipCardCnt) * 2 + 5];
					int i = 0;
					p[i++] = m_mySeat;					
					p[i++] = 0;
					i = zym.insertShortToPack((short) 604, p, i);
					p[i++] = (byte)(selHandCardCnt + selEquipCardCnt);
					//sel cards
					if (selHandCardCnt > 0) {
						for (int ii = 0; ii < selHandCardCnt; ii++) {
							// Selected-card lookups are 1-based, so index ii+1 is used.
							i = zym.insertShortToPack((short) GameTable.GetSelectedHandCard(ii+1).GetCardId(), p, i);
						}
					}
					//sel equip cards
					if (selEquipCardCnt > 0) {
						for (int ii = 0; ii < selEquipCardCnt; ii++) {
							i = zym.insertShortToPack((short) GameTable.GetSelectEquipCard(ii+1).GetCardId(), p, i);
						}
					}
					GameTable.SendPacket(p, 21220);
					return;
				}
				// A discard request that belongs to another seat is not answered from this button.
				if (pAc.GetSrcSeatId() != m_mySeat) {
					return;
				}
				zym.pt("qipai num" + disCardCount);
			} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, 24)) {
				disCardCount = 1;
			} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, 49)) {
				disCardCount = 2;
			} else if (!bAcFlag) {
				zym.pt("anniu touch4");  
				Spell pSpell = GetSelectedCharacterSpell();

				// Hand cards selected for spell 306 are added to mYeYanCards once each; cards
				// already in the list are skipped.
				if(pSpell != null && pSpell.GetSpellId() == 306 && mUiYeYan != null){
					mUiYeYan.dismiss();
					for(PlayCard c: GameTable.m_me.m_handCardList){
						if(c.m_isSel && !mYeYanCards.contains(c)){
							mYeYanCards.add(c);
						}
					}
				}
				if (pSpell == null) {
					if (m_spellHandCard != null && m_spellHandCard.isShow()) {
						pSpell = m_spellHandCard.m_spell;
					}
				}

				if (pSpell != null) {
					zym.pt("sel wujiangji ");
					if (pSpell.CastSpell()) {
						bAcFlag = true;
					}
				} else if (GameTable.IsMyWeaponSelected()) {
					zym.pt("sel wujiangjiw ");
					PlayCard pWeapCard = GameTable.m_me.GetWeaponCard();
					if (pWeapCard != null && pWeapCard.CastSpell()) {
						bAcFlag = true;
					}
				} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 10, -1)) {
					zym.pt("anniu touch5");  
					Action_AskForTao taoAc = (Action_AskForTao) GameTable.m_actions.lastElement();
					// A peach is played only while the rescue is still open and no more cards are
					// selected than the health still needed.
					if (taoAc != null && taoAc.IsOver()==false && selCount <= taoAc.GetHpForHelp()) {
						PlayCard pCard = GameTable.GetSelectedHandCard(1);
						if (pCard == null) {
							return;
						}
						if (pCard.CastSpell()) {
							bAcFlag = true;
						}
					}
				} else if (selCount == 1) {
					PlayCard pCard = null;
					pCard = GameTable.GetSelectedHandCard(1);
					if (pCard == null) {
						return;
					}
					if (pCard.CastSpell()) {
						bAcFlag = true;
						zym.pt("card send succ" + m_isHuanTian);
						// m_isHuanTian is cleared after one successful play, and the sound for
						// that play is skipped.
						if(m_isHuanTian){
							m_isHuanTian = false;
						}else{
							msgUsePlayCard = new MsgGameUsePlayCard();
							msgUsePlayCard.srcSeatId = (byte) GameTable.m_me.m_seatId;
							msgUsePlayCard.cardId = (short) pCard.GetCardId();
							msgUsePlayCard.spellId = GameTable.GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
							m_isMan = GameTable.m_me.GetCharacterGender();
							msgUsePlayCard.destCount = (byte) GameTable.GetSelectPlayerCount();
							if (GameTable.m_me.GetCharacterSpell(301) != null && pCard.GetColor() == 0) {
								msgUsePlayCard.spellId = 1;
							}
							if (GameTable.m_me.GetCharacterSpell(404) != null && pCard.GetSpellId() == 82) {
								msgUsePlayCard.spellId = 1;
							}
							playGameSound(msgUsePlayCard.spellId);
						}
						
						timeFlag = false;
						ActiveConfirmPlayButton(false);
						ActiveCancelPlayButton(false);
						GameTable.this.m_flagText = false;
						SetAllPlayerActive(true);
						setHandCardsAnim(true);
					}
					else
					{
						zym.pt("card send err");
					}
				}   
			}
			zym.pt("anniu touch6");  
			if (disCardCount > 0 ) {
				if(m_isDisEqu)
				{
					short d = 0;
					for(int i=0; i<m_me.m_equipCardList.size(); i++){
						if (m_me.m_equipCardList.elementAt(i).m_isSel) {
							d++;
						}
					}
					selCount += d;
					// The discard check counts selected hand cards and selected equipment
					// together, so the limit applies to the total of both lists.
					zym.pt("disCardCount" + selCount);
					if (disCardCount < selCount || selCount <= 0) {
						return;
					}
				}
				else
				{ 
					// The discard is rejected when more cards are selected than allowed or when
					// none are selected, so fewer than the limit is accepted here.
					if (disCardCount < selCount || selCount <= 0) {
						return;
					} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, 49)) {
						if (selCount != 2) {
							return;
						}
					} 
				}				
				zym.pt("selCount" + selCount);
				// Size: 15 header bytes plus 2 bytes per card; with 3 cards selected that is 21
				// bytes. The header fields written below take exactly 15 bytes.
				byte[] p = new byte[selCount * 2 + 15];
				int i = 0;
				p[i++] = 5;
				p[i++] = 2;
				p[i++] = m_mySeat;
				p[i++] = 0;
				i = zym.insertShortToPack((short) 0, p, i);
				i = zym.insertShortToPack((short) 0, p, i);
				p[i++] = m_mySeat;

				i = zym.insertShortToPack((short) 0, p, i);
				// The selected count is written twice; the hand and equip loops below must
				// together write exactly selCount card ids, or the buffer is over- or
				// under-filled.
				i = zym.insertShortToPack((short) selCount, p, i);
				i = zym.insertShortToPack((short) selCount, p, i);
				// selected hand cards
				for (int ii = 0; ii < m_me.m_handCardList.size(); ii++) {
					if (m_me.m_handCardList.elementAt(ii).m_isSel) {
						i = zym.insertShortToPack((short) m_me.m_handCardList.elementAt(ii).GetCardId(), p, i);
					}
				}
				// selected equip cards
				if(m_isDisEqu){
					for (int ii = 0; ii < m_me.m_equipCardList.size(); ii++) {
						if (m_me.m_equipCardList.elementAt(ii).m_isSel) {
							i = zym.insertShortToPack((short) m_me.m_equipCardList.elementAt(ii).GetCardId(), p, i);
						}
					}
				}

				GameTable.SendPacket(p, 21209);
				timeFlag = false;
				bAcFlag = true;
			}
			// Selected characters are always cleared. Cards and buttons are reset only when
			// something was actually sent or cast.
			delSelChar();
			if (bAcFlag) {
				GameTable.this.m_flagText = false;
				setCardDark();
				delSelButton();
			}
		}
	}
}
