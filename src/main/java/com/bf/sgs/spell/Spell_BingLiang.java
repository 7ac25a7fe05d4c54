/*
 * The delayed trick card 84, placed into another player's judge zone. CanUse marks which seats may
 * be targeted, and GetMaxTargetCount and CanPlayAble limit the choice to exactly one. CastSpell
 * sends the selected hand card with that seat through GameTable.SendPlayCard.
 */
package com.bf.sgs.spell;

import com.bf.sgs.Action;
import com.bf.sgs.Card;
import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;
import com.bf.sgs.msg.MsgGameUsePlayCard;

import java.util.Vector;

public class Spell_BingLiang extends Spell {
	public Spell_BingLiang(int id) {
		super(id);
		// m_id is fixed at 84 whatever id is passed in.
		m_id = 84;
		m_name = "兵粮寸断";
		setDesc("出牌阶段，对除你以外，与你距离为1以内的角色使用，将【兵粮寸断】横置于该角色的判定区里，若其判定的结果不为梅花，则跳过该角色的摸牌阶段。");
	}

	@Override
	public boolean CanUse() {
		int gamestate = GameTable.GetGameState();
		if (gamestate != 4)
			return false;		
	
		int playerCount = GameTable.GetUnDeadPlayerCount();
		if(playerCount < 2) 
			return false;
	
		Vector<Action> act = GameTable.GetAction();
		Player pr = GameTable.GetPlayer(GameTable.GetMySeatId());
	    
		if (pr == null || pr.IsDead()) 
			return false;
	    
		if (!act.isEmpty()) 
			return false;
	    
		if (!GameTable.IsCurrentPlayer(GameTable.GetMySeatId())) 
			return false;
	    
		boolean activeFound = false;
		for (int i = 0; i < 8; i++) {
			if (GameTable.GetMySeatId() == i) 
				continue;
			
			Player pl = GameTable.GetPlayer(i);
			if (pl == null || !pl.IsRealPlayer()) 
				continue;
			
			// A seat that already has a pending judge card for this spell is skipped.
			if(pl.GetNeedJudgeCardBySpellId(m_id) != null) 
				continue;
			
			int distance = GameTable.GetDistance(GameTable.GetMySeatId(), i);
			if (distance <= 1 
					|| pr.GetCharacterSpell(40) != null
					|| pr.GetCharacterSpell(104) != null && distance == 2 
					|| pr.mXZ_FP_object == pl.GetSeatID() && pr.mXZ_FP_result == Player.FightPoints_Result.FIGHT_SUCCESS) {
				
				// A false check ends the scan and returns true at once, as in the other skills'
				// CanUse.
				boolean b = CheckSelAndSetUiPlayerActive(i);
				if(!b)
					return true;
				activeFound = true;
			} 
			else
				pl.SetPlayerActive(false);
		}
		
		return activeFound;
	}

	@Override
	public boolean CanPlayAble() {
		int selCnt = GameTable.GetSelectPlayerCount();
		if (selCnt != 1) 
			return false;
		return true;
	}

	@Override
	public int GetMaxTargetCount() {
		Vector<Action> act = GameTable.GetAction();
		if (!act.isEmpty()) 
			return 0;

		if (!GameTable.IsCurrentPlayer(GameTable.GetMySeatId())) 
			return 0;

		return 1;
	}

	@Override
	public boolean CastSpell() {
		Vector<Action> act = GameTable.GetAction();
		if (!act.isEmpty()) 
			return false;
	
		if (!GameTable.IsCurrentPlayer(GameTable.GetMySeatId())) 
			return false;

		Player srcPlayer = GameTable.GetPlayer(GameTable.GetMySeatId());
		if (srcPlayer == null || srcPlayer.IsDead()) 
			return false;
		
		int selectedCount = GameTable.GetSelectPlayerCount();
		if (selectedCount != 1) 
			return false;

		Card selectedCard = GameTable.GetSelectedHandCard(1);
		if (selectedCard == null) 
			return false;
		
		Player desPlayer = GameTable.GetPlayer(GameTable.GetSelectPlayerSeatId(1));
		// The target must be alive and must not already hold this judge card; range was applied
		// when CanUse set the active heads.
		if (desPlayer == null || desPlayer.IsDead() || desPlayer.GetNeedJudgeCardBySpellId(m_id) != null) 
			return false;

		MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
		msg.srcSeatId = GameTable.GetMySeatId();
		msg.cardId = (short)selectedCard.GetCardId();
		msg.destCount = (byte) selectedCount;
		msg.destSeatId[0] = (byte)GameTable.GetSelectPlayerSeatId(1);
		
		GameTable.SendPlayCard(msg);
		return true;
	}
}
