/*
 * A character skill that picks two other players whose hand counts differ. CanUse allows it only
 * in game state 4, on my own turn, with no pending actions and no earlier use counted for this
 * skill. updateHeads narrows which heads can be chosen as the selection grows. CastSpell sends
 * both chosen seats as targets with no cards.
 */
package com.bf.sgs.spell;

import com.bf.sgs.Action;
import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.zym;

import java.util.Vector;

public class Spell_AnXu extends Spell {
	public Spell_AnXu(int id) {
		super(id);
		m_ImgId = 1319;

		setRule("选择2名手牌数不相等的其他角色");
	}
	
	@Override
	public boolean CanUseCard(PlayCard pCard) {
		// Cards can never be used through this skill; it returns false in every state.
		int state = GameTable.GetGameState();
		if(state != 4)
			return false;
		return false;
	}
	
	@Override
	public boolean CanUse() {
	    int state = GameTable.GetGameState();
	    if(state != 4)
		return false;

	    zym.pt("qixican use");
	    Vector <Action>act = GameTable.GetAction();
	    Player pr = GameTable.GetPlayer(GameTable.GetMySeatId());
	    if(pr == null || pr.IsDead())
		return false;
		
	    byte seatid = GameTable.GetMySeatId();
	    int count = pr.GetCharacterSkillUseCount(m_id);
	    if(count > 0)
		return false;
	    
	    if(!act.isEmpty())
		return false;
		
	    if(!GameTable.IsCurrentPlayer(seatid))
		return false;
	    
	    // Each other real player goes through CheckSelAndSetUiPlayerActive. If that returns false
	    // for any seat, the method returns true at once and later seats are not visited.
	    boolean activeFound = false;
	    for(int i = 0; i < 8; i++) {
	    	if(i == GameTable.GetMySeatId())
	    		continue;
	    	
			Player player = GameTable.GetPlayer(i);
	    	if(player == null || !player.IsRealPlayer())
	    		continue;
			
			if(!CheckSelAndSetUiPlayerActive(i))
	    		return true;
			
			activeFound = true;
	    }
	    
	    return activeFound;
	}

	public static void updateHeads() {
	    int selCnt = GameTable.GetSelectPlayerCount();
		
	    // With nothing chosen, every living other player is active. With one chosen, only players
	    // whose hand count differs from that player's stay active: if the first pick holds 3
	    // cards, a player with 3 goes inactive and one with 2 stays active. Two or more chosen
	    // changes nothing.
	    switch(selCnt) {
	    case 0:
		for(int i = 0; i < 8; i++) {
		    Player pl = GameTable.GetPlayer(i);
		    if(i == GameTable.GetMySeatId()) 
			continue;			
		    if(pl == null || pl.IsDead())
			continue;
		    pl.SetPlayerActive(true);
		}
		break;
	    case 1:
		// Selections are read 1-based, so index 1 is the first chosen seat.
		int seatid = GameTable.GetSelectPlayerSeatId(1);
		Player pr = GameTable.GetPlayer(seatid);
		for(int i = 0; i < 8; i++) {
		    Player pl = GameTable.GetPlayer(i);
		    if(i == GameTable.GetMySeatId()) 
			continue;	
		    if(pl == null)
		    	continue;
		    if(pl.IsDead())
		    	continue;
		    if(pl == pr)
		    	continue;
		    
		    pl.SetPlayerActive(pr.GetHandCardCount() != pl.GetHandCardCount());
		}
		break;
	    }
	}
    
	@Override
	public boolean CanPlayAble() {
		int selCnt = GameTable.GetSelectPlayerCount();
		return selCnt == 2;
	}

	@Override
	public int GetUseCardCount() {
		return 0;
	}
	
	@Override
	public int GetMaxTargetCount() {
		Vector <Action>act = GameTable.GetAction();
		if(!act.isEmpty())  
			return 0;

		// Returning 0 blocks targeting while actions are pending or when it is not my turn.
		if (!GameTable.IsCurrentPlayer(GameTable.GetMySeatId())) 
			return 0;

		return 2;
	}	

	@Override
	public int GetMinTargetCount() {
		return 2;
	}
	
	@Override
	public boolean CastSpell() {
		Player srcPlayer = GameTable.GetPlayer(GameTable.GetMySeatId());
		if(srcPlayer == null || srcPlayer.IsDead())
			return false;
		
		Vector <Action>act = GameTable.GetAction();
		if(!act.isEmpty()) 
			return false;	
	
		int selectCount = GameTable.GetSelectPlayerCount();
		Player desPlayer = GameTable.GetPlayer(GameTable.GetSelectPlayerSeatId(1));

		// Only the first chosen seat is checked for being alive; the second is sent as selected.
		if(selectCount != 2 || desPlayer == null || desPlayer.IsDead()) 
			return false;
		
		MsgUseSpell msg = new MsgUseSpell();
		msg.srcSeatId = GameTable.GetMySeatId();
	    	msg.spellId = (short)GetSpellId();
	    	msg.destCount = 2;
	    	msg.useCardCount = 0;
	    	msg.initData();
	    	
	 	int desSeatId = GameTable.GetSelectPlayerSeatId(1);
		msg.datas[0] = (short)desSeatId;
		desSeatId = GameTable.GetSelectPlayerSeatId(2);
		msg.datas[1] = (short)desSeatId;
	 	
	 	GameTable.SendUseCharacterSpell(msg);
	 	
	 	return true;
	}
}
