/*
 * Holds a spell-use message. init parses it from a packet, while senders set the counts, call
 * initData to size datas and then fill it. datas holds the target entries followed by the card
 * entries.
 */
package com.bf.sgs.msg;

import com.bf.sgs.Def;
import com.bf.sgs.zym;

public class MsgUseSpell {
	public byte		srcSeatId;//触发技能的玩家seatid
	public byte 	destCount;//目标数
	public byte 	useCardCount;//使用卡牌数
	public int 	user_param[];//参数
	public short 	spellId;//技能ID
	public short []	datas;//目标 卡牌局部ID
	public short spellSeatId;
	public short spellIdx;
	public short spellCharId;
	
	public MsgUseSpell(){
		useCardCount = 0;
		user_param = new int[2];
	}
	/**
	 * Reallocates datas from the current counts, so call it after setting destCount and
	 * useCardCount; any entries written earlier are lost.
	 */
	public void initData(){
		datas = new short[destCount+ useCardCount];
	}

	public void init(byte[] pack){
		srcSeatId = pack[0];
		destCount = pack[1];
		useCardCount = pack[2];
		
		user_param[0] = zym.getIntFromPack(pack, 3);
		user_param[1] = zym.getIntFromPack(pack, 7);

		spellId = zym.getShortFromPack(pack, 11);
		// Under version 20000 the header holds the spell's seat and its warrior id, then 2 unused
		// bytes, as GameTable.SendUseCharacterSpell writes them.
		if (Def.GAMEVRESION == 20000 && pack.length >= 19) {
			spellSeatId = zym.getShortFromPack(pack, 13);
			spellCharId = zym.getShortFromPack(pack, 15);
		}
		int base = (Def.GAMEVRESION == 20000) ? 19 : 13;
		int available = Math.max(0, (pack.length - base) / 2);
		// If either count is negative or the two need more shorts than follow the header, both are
		// zeroed. For example, a 25-byte pack under version 20000 fits (25-19)/2 = 3 entries, so 2
		// targets plus 2 cards become 0 and 0.
		if (destCount < 0 || useCardCount < 0 || destCount + useCardCount > available) {
			destCount = 0;
			useCardCount = 0;
		}
		datas = new short[destCount + useCardCount];
		for (int i = 0; i < destCount+ useCardCount; i++) {
			if(Def.GAMEVRESION == 20000){
				datas[i] = zym.getShortFromPack(pack, i*2+19);
			}
			else
				datas[i] = zym.getShortFromPack(pack, i*2+13);
			
		}
	}
}
