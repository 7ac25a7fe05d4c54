package com.bf.sgs;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import java.util.Vector;

public class GameTable implements GLSurfaceView.Renderer
{
	
	public static Player m_me;
	static byte m_mySeat;
	boolean m_flagZY = false;
	boolean m_setAutoCancel = false;
	public static Vector<Action> m_actions;
	static int m_gameState;
    boolean buttonDirect = false; // 是否有按钮点击发出放牌指令
    int m_isMan;
	public boolean m_flagText;
    public boolean timeFlag;

	short timeCount;
	float timeframe;
	int timeSpd;
	String toolName;

    boolean m_shouqiFlag;
	/**
	 * 取消出牌
	 */
	void CancelPlay()
	{
		Player srcPlayer = GetPlayer(m_mySeat);
		if ( srcPlayer == null)
			return;
    	
		// The shouqi cancel takes priority over the ZhiYi and normal cancel paths and skips them
		// entirely.
		if(m_shouqiFlag){
			this.m_shouqiFlag = false;
			this.toolName = "手气卡";
			send(20813);

			m_flagText = false;
			timeFlag = false;
			delSelButton();
			ActiveConfirmPlayButton(false);
			ActiveCancelPlayButton(false);
		}else if ( m_flagZY )
		{
			ConfirmZhiYi(false);
		}
		else
		{
			if ( m_setAutoCancel )
				m_setAutoCancel = false;
			
			if ( buttonDirect )
			{
				// With buttonDirect set, the first selected hand card is played at once as a
				// 6-byte packet: seat, short card id, then bytes 0, 1, 0. The method returns here,
				// so the UI reset at the end is not reached.
				Card pCard = GetSelectedHandCard(1);
				if ( pCard != null )
				{
					byte[] sendBuffer = new byte[6];
					int nOffset = 0;
					sendBuffer[nOffset++] = GetMySeatId();
					nOffset = zym.insertShortToPack((short)pCard.GetCardId(), sendBuffer, nOffset);
					sendBuffer[nOffset++] = (byte)0;
					sendBuffer[nOffset++] = (byte)1;
					sendBuffer[nOffset++] = (byte)0;
					SendPacket(sendBuffer, 21210);
					// 同时将button设置无效
					buttonDirect = false;
					ActiveConfirmPlayButton(false);
					ActiveCancelPlayButton(false);
					// A local play message is built so the card's spell sound can be played
					// without waiting for the server.
					msgUsePlayCard = new MsgGameUsePlayCard();
					msgUsePlayCard.srcSeatId = (byte)m_me.m_seatId;
					msgUsePlayCard.cardId = (short)pCard.GetCardId();
					msgUsePlayCard.spellId = GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
					m_isMan = m_me.GetCharacterGender();
					playGameSound(msgUsePlayCard.spellId);
					return;
				}
			}
			boolean result = false;
			// The skill replies below run only when the newest action is not type 7 or the game
			// state is not 5; otherwise just the give-up packet and the UI reset follow.
			if((!HasAction(m_actions.size()-1, 7,-1)
					|| m_gameState != 5)){
			 if(HasAction(m_actions.size()-1, 15,-1))
		            {
		              // HasAction(size-1, 15, -1) is taken as proof that the last action is an
		              // Action_SpellEffect; the cast throws if another action type ever passes
		              // that check.
		              Action_SpellEffect pTouchAc = (Action_SpellEffect)m_actions.lastElement();
					  if (pTouchAc.getTriggerSpellId() == 0)
		            	{
						  // The reply layout is seat, type byte, short spell id, a 1 byte, then a
						  // short choice: 1+1+2+1+2 = 7 bytes, which fills the buffer exactly.
						  byte[] sendBuffer = new byte[7];
							int nOffset = 0;
							sendBuffer[nOffset++] = m_mySeat;
							sendBuffer[nOffset++] = 16;
							nOffset = zym.insertShortToPack((short)0, sendBuffer, nOffset);
							sendBuffer[nOffset++] = (byte)1;

                          int tempOffSet1 = zym.insertShortToPack((short) 0, sendBuffer, nOffset);
                          SendPacket(sendBuffer, 21220);
                          result = true;
						}
                        // Several of these checks can match the same action, and each match sends
                        // its own 21220 packet, so one cancel may send more than one reply.
                        if(pTouchAc.m_spellId == 96 || pTouchAc.m_spellId == 4063
						|| (pTouchAc.m_spellId == 41 && MainActivity.m_CurrentInModeInfo.nModel == 30)){
                            int nOffsset = 0;
                            byte[] sendBuffer = new byte[7];
                            sendBuffer[nOffsset++] = m_mySeat;
							sendBuffer[nOffsset++] = 16;
							int temp = zym.insertShortToPack((short)pTouchAc.m_spellId, sendBuffer, nOffsset);
                            sendBuffer[temp++] = (byte)1;
                            int tempOffSet1 = zym.insertShortToPack((short) 0, sendBuffer, temp);
                            SendPacket(sendBuffer, 21220);
                            result = true;
						  zym.pt("moukuai");
						}
						if((pTouchAc.m_spellId == 108 ||
								pTouchAc.m_spellId == 111 || pTouchAc.m_spellId == 126 ||
								pTouchAc.m_spellId == 405 || pTouchAc.m_spellId == 439) &&
								pTouchAc.m_spellType == 24){
							int nOffset = 0;
							byte[] sendBuffer = new byte[7];
							sendBuffer[nOffset++] = this.m_mySeat;
							sendBuffer[nOffset++] = 16;
							int n3 = zym.insertShortToPack((short)pTouchAc.m_spellId,
									sendBuffer,nOffset);
							sendBuffer[n3++] = (byte)1;

							// The trailing short differs by spell: 2 for 126 and 439, 1 for 405, 0
							// for the rest of this group.
							if(pTouchAc.m_spellId == 126 || pTouchAc.m_spellId == 439){

								zym.insertShortToPack((short)2, sendBuffer, n3);
							}else if(pTouchAc.m_spellId == 405){
								zym.insertShortToPack((short)1, sendBuffer, n3);
							}else {
								zym.insertShortToPack((short)0, sendBuffer, n3);
							}

                            SendPacket(sendBuffer, 21220);
                            result = true;
							zym.pt("zili");
						}
						if (pTouchAc.getTriggerSpellId() == 43
						&& m_me.GetCharacterSpell(43) == null) {
	   					    byte[] sendBuffer = new byte[7];
						    int nOffset = 0;
						    sendBuffer[nOffset++] = m_mySeat;
						    sendBuffer[nOffset++] = (byte)1;
							nOffset = zym.insertShortToPack((short)43, sendBuffer, nOffset);
							sendBuffer[nOffset++] = (byte)1;
							nOffset = zym.insertShortToPack((short)0, sendBuffer, nOffset);

                            SendPacket(sendBuffer, 21220);
                            result = true;
	    		        }
						if((pTouchAc.getTriggerSpellId() == 305 && pTouchAc.m_spellId == 305)
                        || pTouchAc.m_spellId == 313
						|| (pTouchAc.getTriggerSpellId() == 313
						&& pTouchAc.m_spellType == 24)
                        || (pTouchAc.getTriggerSpellId() == 2113
						&& pTouchAc.m_spellType == 28)
                        || pTouchAc.getTriggerSpellId() == 138
						|| (pTouchAc.getTriggerSpellId() == 4001 && pTouchAc.m_spellId == 4001)
						|| pTouchAc.getTriggerSpellId() == 5
						|| (pTouchAc.getTriggerSpellId() == 603 && pTouchAc.m_spellId == 603)){
							zym.pt("qinyin, cancel=reduce blood");
							int nOffset = 0;
							byte[] sendBuffer = new byte[7];
							sendBuffer[nOffset++] = this.m_mySeat;
							sendBuffer[nOffset++] = (byte)pTouchAc.m_spellType;
							int n3 = zym.insertShortToPack((short)pTouchAc.m_spellId,
									sendBuffer,nOffset);
							sendBuffer[n3++] = (byte)1;
							// Same rule here, keyed on the trigger spell: 2 for triggers 5 and
							// 603, 1 for trigger 2113 with type 28 or trigger 138, else 0.
							if(pTouchAc.getTriggerSpellId() == 5 || pTouchAc.getTriggerSpellId() == 603){

								zym.insertShortToPack((short)2, sendBuffer, n3);
							}else if((pTouchAc.getTriggerSpellId() == 2113
									&& pTouchAc.m_spellType == 28)
									||pTouchAc.getTriggerSpellId() == 138){
								zym.insertShortToPack((short)1, sendBuffer, n3);
							}else {
								zym.insertShortToPack((short)0, sendBuffer, n3);
							}
                            SendPacket(sendBuffer, 21220);
                            result = true;
						}
	    		        	    		        
	    		    }

                // Any skill reply above sets result, so the 3-byte give-up packet on 21219 goes
                // out only when none matched, never alongside a skill reply.
                if (!result)
                {
                    // 未按技能处理时发送放弃操作
                    byte[] sendBuffer = new byte[3];
                    short state = 0;
                    int nOffset = 0;
                    sendBuffer[nOffset++] = m_mySeat;
                    // State 1 is sent only when the player's own state is 4 and no action is
                    // queued; every other case sends state 2.
                    if (m_me.m_gameState == 4
                            && m_actions.size() <= 0)
                    {

                        state = 1;
						zym.pt("ass");
					}
                    else
                    {
                        state = 2;
						zym.pt("ass22");
					}

                    zym.insertShortToPack(state, sendBuffer, nOffset);
                    SendPacket(sendBuffer, 21219);
                }
                // Every hand card is deselected and unlit, so no selection carries over into the
                // next prompt.
                int i  = 0;
                while(i < m_me.m_handCardList.size()){
                    m_me.m_handCardList.elementAt(i).m_isSel = false;
                    m_me.m_handCardList.elementAt(i).m_isLight = false;
                    i++;
                }
                m_flagText = false;
                timeFlag = false;
                delSelButton();
                ActiveConfirmPlayButton(false);
                ActiveCancelPlayButton(false);
			}
			
			
		}
	}
	public boolean isSetAutoCancel()
	{
		// Auto-cancel is armed only for a real player with character spells, no hand cards, and
		// equip slot 4 not holding spell 16.
		if(m_me == null || !m_me.IsRealPlayer() || m_me.GetCharacterCard() == null || m_me.GetCharacterCard().m_spell == null || m_me.GetHandCardCount() != 0 || m_me.GetEquipCardSpell(4) == 16)
			return false;
		boolean available = false;
		for (int i = 0; i < m_me.GetCharacterCard().m_spell.length; i++) {
			if ( m_me.GetCharacterCard().m_spell[i] != null
					&& m_me.GetCharacterCard().m_spell[i].CanUse() )
				available = true;
		}
		// If no character spell can be used, a 3-tick countdown is started and AutoCancel sends
		// the give-up once it reaches 0. This method always returns false.
		if (!available)
		{
			timeCount = 3;
			m_setAutoCancel = true;
		}
		
		return false;
	}
	public void AutoCancel()
	{
		// The flag is cleared after sending, so the give-up goes out once per arming.
		if (m_setAutoCancel && timeCount == 0)
		{
	        byte[] sendBuffer = new byte[3];
			short state = 0;
			int nOffset = 0;
			sendBuffer[nOffset++] = m_mySeat;
			state = 2;
			zym.insertShortToPack(state, sendBuffer, nOffset);
	        SendPacket(sendBuffer, 21219);
			zym.pt("eeeeeeeeee");
	        m_setAutoCancel = false;
	        mHandler.sendEmptyMessage(3);
		}
	}
	public void SetAllPlayerActive(boolean bActive)
	{
		{
			// Seats 0 to 7 are scanned, and empty seats are skipped.
			for(int i=0;i<8;i++)
			{
				Player pPlayer = GetPlayer(i);
				if ( pPlayer != null )
					pPlayer.SetPlayerActive(bActive);					
			}
		}

		delSelChar();
	}
	/**
	 * 发确认智异消息包
	 * @param bZhiyi 是否确认
	 */
	void ConfirmZhiYi( boolean bZhiyi ){
        int nOffset = 0;
        // The ZhiYi reply uses type 2 and spell 81, and its final short is 1 to confirm or 0 to
        // decline.
        byte[] sendBuffer = new byte[7];
        sendBuffer[nOffset++] = m_mySeat;
        sendBuffer[nOffset++] = 2;
        int temp12 = zym.insertShortToPack((short) 81, sendBuffer, nOffset);
        sendBuffer[temp12++] = (byte)1;
        int temp = zym.insertShortToPack((short) (bZhiyi?1:0), sendBuffer, temp12);
        SendPacket(sendBuffer, 21220);
        // The timer and the ZhiYi flag are cleared, so a later cancel falls through to the normal
        // path.
        timeframe = 0;
        timeSpd = 0;
        timeFlag = false;
        m_flagZY = false;
	}
	MsgGameUsePlayCard msgUsePlayCard;


}
