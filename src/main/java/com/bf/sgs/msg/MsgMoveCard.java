/*
 * Decodes a card-move packet into public fields. Fixed header bytes give the zones, player ids,
 * positions, seat, spell and counts, and a list of shorts follows from offset 15. init fills every
 * field and logs a summary, and getZone only turns a zone code into that log label.
 */
package com.bf.sgs.msg;

import com.bf.sgs.zym;

public class MsgMoveCard {
	public short spellId;//触发spellId
	public byte srcSeatId;// 触发技能的玩家seatid
	public byte fromZone;
	public byte toZone;
	public byte fromId;
	public byte toId;
	public short fromPosition;
	public short toPosition;
	public short cardCnt;
	public short dataCnt;
	public short data[];//card/con
	
	public void init(byte[] pack) {
		fromZone = pack[0];
		toZone = pack[1];
		fromId = pack[2];
		toId = pack[3];
		fromPosition = zym.getShortFromPack(pack, 4);
		toPosition = zym.getShortFromPack(pack, 6);
		srcSeatId = pack[8];
		spellId = zym.getShortFromPack(pack, 9);
		cardCnt = zym.getShortFromPack(pack, 11);
		
		dataCnt = zym.getShortFromPack(pack, 13);
		// Caps the entry count at what the packet really holds. For example, a 21-byte pack has
		// room for (21-15)/2 = 3 shorts, so a declared 5 becomes 3 and a negative count becomes 0.
		int available = Math.max(0, (pack.length - 15) / 2);
		dataCnt = (short) Math.min(Math.max(dataCnt, 0), available);
		data = new short[dataCnt];
		for (int i = 0; i < dataCnt; ++i) {
			data[i] = zym.getShortFromPack(pack, 15 + 2 * i);
		}
		zym.pt("FromZone=" + getZone( (int)fromZone) + ", ToZone=" + getZone( (int) toZone) + ", cardCnt=" + cardCnt + 
				", srcSeat=" + srcSeatId + ", fromId=" + fromId + ", toId=" + toId + ", frompos=" + fromPosition + ", topos=" + toPosition);
	}
	/**
	 * Codes 0x09 and anything past 0x0a fall to OTHER_ZONE. A byte of 0x80 or more arrives here
	 * negative, so it does too.
	 */
	public String getZone(int zid) {
		String str;
		switch(zid){
		case 0: str = "ZONE_INVALID"; break;

	 case 0x01: str = "ZONE_CARDPILE摸牌堆";break;
	 case 0x02: str = "ZONE_DISACARPILE弃牌堆";break;
	 case 0x03: str = "ZONE_STACK堆叠区域"; break;
	 case 0x04: str = "ZONE_REMOVED场外"; break;
	 case 0x05: str = "ZONE_HAND手牌区";break;
	 case 0x06: str = "ZONE_EQUIP装备区";break;
	 case 0x07: str = "ZONE_JUDGE判定区";break;
    
    case 0x08: str = "ZONE_SPELL"; break;
    case 0x0a: str = "ZONE_END结束";break;
    
    default: str = "OTHER_ZONE";
		}
		
		return str;
	}
}
