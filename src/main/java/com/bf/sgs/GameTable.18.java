package com.bf.sgs;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.ui.Button;
import com.bf.sgs.ui.HistroyUi;
import com.bf.sgs.xml.SpellDatParser;
import java.util.List;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
//* 描述：游戏牌桌类，包含游戏的流程和绘制                                        	
////////////////////////////////////////////////////////////////////////////////

public class GameTable  implements GLSurfaceView.Renderer{

	public static Vector<Action> m_actions;//动作
	History his	=	new	History();
	public static List<PlayCard> PlayCardList;//所有游戏牌
	public static Player m_me;
	public static byte m_meFigure;
	static Player[] Players = new Player[7];
	Button b_buquEnter;
	HistroyUi m_midText;
	MsgGameUsePlayCard msgUsePlayCard;
	boolean m_flagZY = false;
	
	int m_isMan;
	
	void ProcessGameCardView(byte srcSeatId, byte[] destId, int destCount , int cardId)
	{
		// The target name comes only from the first destination. It stays empty when destCount is
		// 0.
		String szDestName = "";
		if(destCount > 0)
		{
			Player pPlayer = GetPlayer(destId[0]);
			if(pPlayer != null)
				szDestName = pPlayer.GetCharacterName();
		}
		Player pPlayer = GetPlayer(srcSeatId);//源
		if(pPlayer != null)
		{
			String szSrcName = pPlayer.GetCharacterName();
			// Every history line from this method passes -1 as its color.
			int color	=	-1;
			// The gender is recorded before the card lookup, so it is updated even when the card
			// ID is unknown.
			m_isMan = pPlayer.GetCharacterGender();
			PlayCard pPlayCard = GetPlayCard(cardId);
			if(pPlayCard != null)
			{
				int spellId = pPlayCard.GetSpellId();
				switch(spellId)
				{
				case 1:
					{
						String szCardname = pPlayCard.getColor() + pPlayCard.getNum()+"【杀】";
						if(pPlayCard.m_imgId == 42)//火杀
						{
							szCardname = pPlayCard.getColor() + pPlayCard.getNum()+"【火杀】";
						}
						else if(pPlayCard.m_imgId == 43)//雷杀
						{
							szCardname = pPlayCard.getColor() + pPlayCard.getNum()+"【雷杀】";
						}
						
						
						
						zym.pt("sha xiaoguo0");
						
						// Order matters here. The current Sha action is tested first. Next comes
						// the action before the last one, to see if this card was played on Liu
						// Bei's behalf, then a duel context, then Nanman. The first match decides
						// the history text.
						if(HasShaAction(0))
						{
							setView();
							zym.pt("sha xiaoguo1");
							if(destCount == 1)
							{
								// A Sha history line is written only when there is exactly one
								// target.
								his.add(srcSeatId, szSrcName+"对"+szDestName+"使用"+ szCardname,color);
							}
						}
						else if(HasAction(m_actions.size() - 2, 13, 32))
						{
							his.add(srcSeatId,szSrcName+"帮刘备对"+szDestName+"出了"+szCardname,color);
						}
						else if(HasAction(0, 1, 8) || HasAction(0, 3, 68))
						{	
							his.add(srcSeatId,szSrcName+"【决斗】中对"+szDestName+"使用了"+szCardname,color);							
						}
						else if(HasAction(0, 1, 9))
						{
							his.add(srcSeatId,szSrcName+"使用了卡牌"+szCardname,color);//卡牌名字
						}
						else
			     		{
							HasAction(0, 1, 14);
						}
					}	
					break;
				case 2:
					// The action before the last one shows whether this Shan was played for Cao
					// Cao.
					if(HasAction(m_actions.size() - 2, 13, 43))
					{
						his.add(srcSeatId, szSrcName+"帮曹操使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【闪】",color);							
					}
					else
					{
						his.add(srcSeatId, szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【闪】",color);//卡牌名字
					}
					break;
				case 3:
					{
					// With no destination, the peach is recorded as used on oneself.
					if(destCount == 0)
					{
						his.add(srcSeatId, szSrcName+"对自己使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【桃】",color);//卡牌名字
					}
					else
					{
						his.add(srcSeatId, szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【桃】",color);//卡牌名字
					}
					}	
					break;
				case 4://顺手牵羊
					setView();
					his.add(srcSeatId, szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【顺手牵羊】",color);							
					break;
				case 5://过河拆桥
					setView();
					his.add(srcSeatId, szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【过河拆桥】",color);
					break;
				case 6://五谷丰登
					his.add(srcSeatId, szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【五谷丰登】",color);//卡牌名字
					break;
				case 7://无中生有
					his.add(srcSeatId, szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【无中生有】",color);//卡牌名字
					break;
				case 8://决斗
					setView();
					his.add(srcSeatId, szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【决斗】",color);//卡牌名字
					break;
				case 9://南蛮入侵
					{
						// Area cards mark the user with view 5 and every other seated player with
						// view 4. The seat ID is read from msgUsePlayCard, not from srcSeatId.
						for(int i=0;i<7;i++){
							if(Players[i]!=null){
							if(msgUsePlayCard.srcSeatId==Players[i].m_seatId){
								Players[i].m_ViewId=5;
							}else{
								Players[i].m_ViewId=4;
							
							}
							}
						}
						
						// m_me is set apart from the Players array, so it gets the same view rule.
						if(msgUsePlayCard.srcSeatId==m_me.m_seatId){
							m_me.m_ViewId=5;
						}else{
							m_me.m_ViewId=4;
						}
						
						his.add(srcSeatId,szSrcName+"使用了卡牌" + pPlayCard.getColor()+pPlayCard.getNum()+"【南蛮入侵】",color);//卡牌名字
					}	
					break;
				case 10://万箭齐发
					{
						for(int i=0;i<7;i++){
							if(Players[i]!=null){
							if(msgUsePlayCard.srcSeatId==Players[i].m_seatId){
								Players[i].m_ViewId=5;
							}else{
								Players[i].m_ViewId=4;
							
							}
							}
						}
						
						if(msgUsePlayCard.srcSeatId==m_me.m_seatId){
							m_me.m_ViewId=5;
						}else{
							m_me.m_ViewId=4;
						}
						
						
						his.add(srcSeatId,szSrcName+"使用了卡牌" + pPlayCard.getColor()+pPlayCard.getNum()+"【万箭齐发】",color);//卡牌名字
					}	
					break;
				case 11://闪电
					his.add(srcSeatId,szSrcName+"使用了卡牌" + pPlayCard.getColor()+pPlayCard.getNum()+"【闪电】",color);//卡牌名字
					break;
				case 12://桃园结义
					his.add(srcSeatId,szSrcName+"使用了卡牌" + pPlayCard.getColor()+pPlayCard.getNum()+"【桃园结义】",color);//卡牌名字
					break;
				case 13:
					his.add(srcSeatId,szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【无懈可击】",color);
					// Only Wuxie is also pushed to the middle text.
					m_midText.AddText(szSrcName, "使用了卡牌","【无懈可击", pPlayCard);
					break;
				case 14://借刀杀人
					// destId[1] is read here, so this case needs at least two destination IDs: the
					// wielder and the Sha target. Nothing is recorded if that second player is not
					// found.
					Player player=GetPlayer(destId[1]);
					if(player !=null ){
						setView();
						his.add(srcSeatId,szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【借刀杀人】",color);//卡牌名字
						his.add(srcSeatId,"指使其对"+player.GetCharacterName()+"使用"+pPlayCard.getColor()+pPlayCard.getNum()+"【杀】",color);//卡牌名字
					}
					break;
				case 15://乐不思蜀
					setView();
					his.add(srcSeatId,szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【乐不思蜀】",color);//卡牌名字
					break;
				case 16:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【八卦阵】",color);//卡牌名字
					break;// 防具
				case 17:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【赤兔】",color);//卡牌名字
					break;
				case 18:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【紫騂】",color);//卡牌名字
					break;
				case 19:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【大宛】",color);//卡牌名字
					break;
				case 20:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【绝影】",color);//卡牌名字
					break;
				case 21:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【的卢】",color);//卡牌名字
					break;
				case 22:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【爪黄飞电】",color);//卡牌名字
					break;
				case 23:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【诸葛连弩】",color);//卡牌名字
					break;// 武器
				case 24:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【雌雄双股剑】",color);//卡牌名字
					break;
				case 25:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【青釭剑】",color);//卡牌名字
					break;
				case 26:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【青龙偃月刀】",color);//卡牌名字
					break;
				case 27:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【丈八蛇矛】",color);//卡牌名字
					break;
				case 28:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【贯石斧】",color);//卡牌名字
					break;
				case 29:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【方天画戟】",color);//卡牌名字
					break;
				case 30:
					his.add(srcSeatId,szSrcName+"使用了卡牌"+pPlayCard.getColor()+pPlayCard.getNum()+"【麒麟弓】",color);//卡牌名字
					break;
				//铁索连环
				case 85:
					//有目标时连环，无目标时重铸
					Player pDstPlayer = null;
					// With no destination the card is recast rather than used to chain.
					if(destCount > 0){
						String szTarget = szDestName;
						setView();
						// Starting at index 1 skips the first target, which is already in
						// szDestName. Other targets are joined with "和", and players without a
						// character card are left out.
						for(int i = 1; i < destId.length; i++){
							pDstPlayer = GetPlayer(destId[i]);
							if(pDstPlayer!=null&&pDstPlayer.GetCharacterCard() != null)
								szTarget += "和"+pDstPlayer.GetCharacterName();
						}
						his.add(srcSeatId,szSrcName+"对"+szTarget+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【铁索连环】",color);
					} else//无目标
						his.add(srcSeatId, szSrcName+"打出了"+pPlayCard.getColor()+pPlayCard.getNum()+"【铁索连环】进行重铸",color);
					break;
				case 83:
					setView();
					his.add(srcSeatId,szSrcName+"对"+szDestName+"使用了"+pPlayCard.getColor()+pPlayCard.getNum()+"【火攻】",color);
					break;
				}
			}
			
			
		}
	}

	
	/**
	 * 处理游戏内玩家信息
	 * @param pack
	 */
	 void ProcessPlayerInfoInGame(byte[] pack){
		 // Pack layout: [1] is my figure, [2] is the card count, and card IDs start at [3]. The
		 // count must not exceed pack.length - 3.
		 m_meFigure	=	pack[1];
		 int count = pack[2];
		 // Cards are appended to the hand and the hand is not cleared first. Each listed ID adds
		 // its card once per occurrence in the pack, so a repeated ID adds the card twice. IDs
		 // with no matching card are skipped.
		 for (PlayCard pPlayCard : PlayCardList) {
			 for (int j = 0; j < count; j++) {
				if (pPlayCard.GetCardId() == pack[3+j]) {
					m_me.m_handCardList.add(pPlayCard);
					
				}
			}
		}
	 }
	 
	/**
	 * 处理玩家游戏内状态改变
	 */
	 void ProcessPlayerFlagChange(byte[] pack){
		// pack[0] is the seat. When pack[1] is 1, the state is taken from pack[2]. Any other value
		// resets the state to 0.
		Player pPlayer = GetPlayer(pack[0]);
		if(pPlayer != null){
			if(pack[1] == 1)
				pPlayer.m_isState = pack[2];
			else
				pPlayer.m_isState = 0;
		}
	 }
	 
	 /**
	  * 处理猜测的花色
	  * @param pack
	  */
	 void ProcessSelColor(byte[] pack){
		 for(byte i = 0; i < pack.length;i++){
			 zym.pt("p:"+(int)pack[i]);
		 }
		 // The seat ID is a short at offset 0 and the guessed suit is a short at offset 2. Suit
		 // values outside 0..3 add no history line.
		 int seatid=zym.getShortFromPack(pack, 0);
		 Player m_player =	GetPlayer(seatid);
		 if(m_player != null){
			 switch(zym.getShortFromPack(pack, 2)){
			 case 0: 
				 his.add(seatid ,(new StringBuilder(String.valueOf(m_player.GetCharacterName()))).append("猜测的花色是红桃").toString(),-1);
				 break;
			 case 1:
				 his.add(seatid, (new StringBuilder(String.valueOf(m_player.GetCharacterName()))).append("猜测的花色是方块").toString(),-1);
				 break;
			 case 2:
				 his.add(seatid, (new StringBuilder(String.valueOf(m_player.GetCharacterName()))).append("猜测的花色是黑桃").toString(),-1);
				 break;
			 case 3:
				 his.add(seatid, (new StringBuilder(String.valueOf(m_player.GetCharacterName()))).append("猜测的花色是梅花").toString(),-1);
				 break;
			 }
		 }
	 }
	 
	 /**
	  * 处理有关于技能的询问回复
	  * @param pack
	  */
	 void ProcessGuHuoQuestionRsp(byte[] pack)
	 {
		 
		 // pack[0] is the seat and the spell ID is a short at offset 1. pack[3] equal to 1 means
		 // the player questioned; any other value means they did not.
		 Player pPlayer = GetPlayer(pack[0]);
		 if(pPlayer != null)
		 {
			 String strPlayerName = pPlayer.GetCharacterName();
			 Spell pSpell = SpellDatParser.getSpell(zym.getShortFromPack(pack, 1));
			 if(pSpell != null)
			 {
				 String strSpellName = pSpell.GetName();
				 if(pack[3] == 1)
				 {
					 his.add(pack[0], (new StringBuilder(String.valueOf(strPlayerName))).append("对于吉的『蛊惑』").append(strSpellName).toString(),-1);
					 his.add(pack[0], "表示质疑",-1);
					 
				 }
				 else
				 {
					 his.add(pack[0], (new StringBuilder(String.valueOf(strPlayerName))).append("对于吉的『蛊惑』").append(strSpellName).toString(),-1);
					 his.add(pack[0], "表示不质疑",-1);
					 
				 }
				 // This flag is cleared only when both the player and the spell were found.
				 m_flagZY = false;
			 }
		 }
	 }
	 
	 public boolean m_flagText;				
	 public String szmsg;
	 byte buQudisCardCount;
	 
	 void ProcessBuQuDisCardRep(byte[] pack) {
			// pack[5] holds the number of cards to discard. Resetting frameId to 0 shows the
			// confirm button in its first frame before the prompt is raised.
			buQudisCardCount = pack[5];
			b_buquEnter.frameId = 0;
			szmsg = "请弃掉" + (int)pack[5] + "张『不屈』状态卡牌";
			m_flagText =true;
		}
	 
	 /**
	  * 按牌ID二分查找卡牌（PlayCardList按ID升序）
	  * @param cardId
	  * @return 找不到时为null
	  */
	 
	public static PlayCard GetPlayCard(int cardId){
		int headNum,tailNum;
		headNum=0;
		if(PlayCardList!=null&&PlayCardList.size()>0){
		tailNum=PlayCardList.size()-1;
		int centerNum=0;
		centerNum=(headNum+tailNum)/2;
		// This range check lets out-of-range IDs return before the loop. For example, with IDs
		// 1..108, cardId 0 or 200 returns null at once.
		if(cardId<PlayCardList.get(headNum).GetCardId()||cardId>PlayCardList.get(tailNum).GetCardId())
			return null;
		while(headNum<=tailNum){
			if(cardId==PlayCardList.get(centerNum).GetCardId())
			{
				return	PlayCardList.get(centerNum);
			}
			else if(cardId>PlayCardList.get(centerNum).GetCardId())
			{
				headNum=centerNum+1;
			}
			else if(cardId<PlayCardList.get(centerNum).GetCardId())
			{
				tailNum=centerNum-1;
			}
			// The midpoint is recomputed after each narrowing. With head 0 and tail 9 the first
			// probe is 4. If cardId is larger, head becomes 5 and the next probe is 7. The loop
			// ends when head passes tail.
			centerNum=(headNum+tailNum)/2;
		}
		}
		return	null;
	}
	
	
}
