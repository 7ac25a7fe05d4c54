/*
 * Models one playable card: its colour, rank, image and attached Spell, with text and drawing
 * helpers. getFullName builds display text from colour and rank, and drawing goes through CardUi.
 * CanUse and CastSpell both take the local player and the action queue from GameTable. CanUse
 * decides from the last queued action, player states and game state whether the card may be
 * chosen. CastSpell then either casts a fresh Spell_Sha in the card's place, sends a play message
 * for an unequipped equipment card, or hands off to the card's own Spell. getGrade and getSpecials
 * need setGrade and setSpecials to have run first.
 */
package com.bf.sgs;

import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.spell.Spell_Sha;
import com.bf.sgs.ui.CardUi;

import java.util.Random;
import java.util.Vector;

public class PlayCard extends Card{

    public boolean m_isSel = false;
    public boolean m_isLight = true;
    public int action = 0; //当前卡牌动作类型
    public String charId = ""; //当前卡牌源头角色ID
    public String toCharId = ""; //当前卡牌目标角色ID
    public int spellId;//当前技能的ID
    public boolean m_vis;
    public boolean m_back=false;
    public boolean m_isDark=false;
    public int m_aph;
    public boolean m_hasRotate=false;
    
    /**
     * Colour code: 0 and 1 count as red in IsRed, 0 to 3 each map to a name in getColor, and any
     * other value takes the default name.
     */
    int m_color;
    /**
     * Rank from 0 to 13. getNum shows 1 as A and 11 to 13 as J, Q and K, and gives an empty string
     * for 0 or out-of-range values.
     */
    int m_number;
    Spell m_spell;
    public int m_imgId;
    public int m_ghId;
    public int m_time;
    public boolean m_timeFlag; 
    public String[]grade;
    public String specials;
    public int index;
	public PlayCard(int id) {
		super(id);
	}
	
	/**
	 * A null player leaves the matching id at its previous value, which starts as the empty
	 * string, instead of clearing it.
	 */
	public void setCardInfo(int action, Player charInfo, Player toCharInfo, int spellId){
		this.action = action;
		if(charInfo != null){
			this.charId = charInfo.GetCharacterName();//源头角色ID
		}
		if(toCharInfo != null){
			this.toCharId = toCharInfo.GetCharacterName();//目标角色ID
		}
		this.spellId = spellId;//技能ID
	}
	
	public int GetNum(){
		return m_number;
	}
	
	public int GetColor(){
		return m_color;
	}
	
	public boolean IsRed(){
		return (m_color == 0 || m_color == 1);
	}
	
	
	public int GetType()
	{
		return type;
	}
	public String getFullName()
	{
		// Joins colour name, rank text and image name. For example, colour 1, rank 12 and name "x"
		// give the colour-1 name, then "Q", then "【x】".
		return "" + getColor() + getNum() + "【" + getName() + "】";
	}
	public String getName()
	{
		return m_imageName;
	}
	public String getColor()
	{
		String c  = "";
		switch (m_color) {
		case 0:
			c = "\u7ea2\u6843";
			break;
		case 1:
			c = "\u65b9\u5757";
			break;
		case 2:
			c = "\u9ed1\u6843";
			break;
		case 3:
			c = "\u6885\u82b1";
			break;
		default:
			c = "\u65e0\u8272";
			break;
		}
		return c;
		
	}

	public String getNum(){  	
		String n = "";
	    switch (m_number)
	    {
	        case 0:
	            n = "";
	            break;
	        case 1:
	        	 n = "A";
	            break;
	        case 2:
	        	 n = "2";
	            break;
	        case 3:
	        	 n = "3";
	            break;
	        case 4:
	        	 n = "4";
	            break;
	        case 5:
	        	 n = "5";
	            break;
	        case 6:
	        	 n = "6";
	            break;
	        case 7:
	        	 n = "7";
	            break;
	        case 8:
	        	 n = "8";
	            break;
	        case 9:
	        	 n = "9";
	            break;
	        case 10:
	        	 n = "10";
	            break;
	        case 11:
	        	 n = "J";
	            break;
	        case 12:
	        	n = "Q";
	            break;
	        case 13:
	        	 n = "K";
	            break;
	    }
	    return n;
	}
	@Override
	public void setGrade(int index,String s1, String s2, String s3, String s4) {
		this.index=index;
		grade=new String[4];
		grade[0]=s1;
		grade[1]=s2;
		grade[2]=s3;
		grade[3]=s4;
	}
	public void setSpecials(String special){
		specials=special;
	}
	
	/**
	 * specials holds entries separated by "_", each written as "id,value". For "3,5_7,2", id 7
	 * returns 2. An id that is not listed returns 0, and the first matching entry wins.
	 */
	public int getSpecials(int id){
		int num=0;
		// specials must be set first. An entry without a comma, or with a non-numeric part, makes
		// parseInt or the [1] index throw.
		String[]special = specials.split("_");
		String[][] strings=new String[special.length][2];
		for(byte i=0;i<special.length;i++){
			strings[i]=special[i].split(",");
		}
		for(byte i = 0;i<special.length;i++){
			if(id == Integer.parseInt(strings[i][0])){
				num= Integer.parseInt(strings[i][1]);
				break;
			}
			
		}
		return num;
	}
	
	/**
	 * level indexes the grades stored by setGrade, so it must be 0 to 3. Above 3, or with an empty
	 * slot, the result is 0.
	 */
	public int getGrade(int level){
		int number=0;
		Random rand = new Random();
		if(level <= 3){
			if(grade[level]!=null){
				String[]s = grade[level].split(",");
				if(s.length!=0){
					// nextInt(2) picks one of the first two values at random. For "4,9" the result
					// is 4 or 9, so each stored grade needs at least two numbers.
					number=Integer.parseInt(s[rand.nextInt(2)]);
				}
			}
		}
		return number;
	}
	public int getIndex(){
		return index;
	}

	public void setType(int ty) {
		type=ty;
	}

	public void setNum(int num) {
		m_number=num;
	}

	public void setSpell(Spell spell) {
		m_spell=spell;
	}
	
	/**
	 * Swaps in a fresh Spell_Sha(1) when the local player holds this card and either has character
	 * spell 301 while the card's colour is 0, or has spell 404, the card's spell id is 82, and a
	 * Spell_Sha can be used right now. In every other case the card's own spell is returned.
	 */
	Spell GetSpell(){
		Player mainPlayer = GameTable.GetPlayer(GameTable.GetMySeatId());
		if( mainPlayer != null && mainPlayer.HasHandCardByCardId(m_id))
		{
			if( (mainPlayer.GetCharacterSpell(301) != null && GetColor() == 0)
			    ||(mainPlayer.GetCharacterSpell(404) != null && GetSpellId() == 82 && new Spell_Sha(1).CanUse()))
			{
				return new Spell_Sha(1);
			}
		}
		return m_spell;
	}

	public void setColor(int color) {
		m_color=color;
		
	}
	
	public void setImgId(int id){
		m_imgId=id;
	}
	
	public int GetSpellId(){
		// 0 stands for "no spell", so the id checks in CanUse and CastSpell never match a card
		// that has no spell.
		return m_spell!=null?m_spell.m_id:0;
	}
	
	
	public String pt(){
		return m_id+",color "+m_color+" Num  "+m_number+"m_imgId"+m_imgId+"\n";
	}
	
	public void draw(float x,float y){
		// id 0: drawn from the image id with an overlay instead of a real card face
		if(m_id==0){
			zym.drawImage(m_imgId + 149,x,y);
			// The overlay sits two scaled units right of and below the base image.
			zym.drawImage(1317,zym.ToScaled(2.0F)+x,zym.ToScaled(2.0F)+y);
			return;
		}
			
		CardUi.drawCard(m_color,m_number,m_imgId,x,y);
	}
	public void draw(int x,int y){
		CardUi.drawCard(m_color,m_number,m_imgId,x,y);
	}
	
	public void draw(int aph,int x,int y){
		CardUi.drawCard(aph,m_color,m_number,m_imgId,x,y);
	}
	
	public int x1;
	public int x2;
	public int spd;

	
	
	

	/**
	 * Result depends on the newest entry in GameTable's action queue, checked with index size()-1.
	 * The checks run in a set order: the Spell_Sha substitution, then the colour limit from state
	 * 105, then special actions, then the game-state switch, and finally the card's own spell.
	 */
	boolean CanUse(){
		Vector<Action> action = GameTable.GetAction();
		boolean bCanUse = false;
		Player mainPlayer = GameTable.GetPlayer(GameTable.GetMySeatId());
		if(mainPlayer== null||mainPlayer.IsDead() )
			return false;
		// otherwise the hand card is played as a Sha through a character spell
		 if( !mainPlayer.HasHandCardByCardId(m_id) || !((m_color == 0 && mainPlayer.GetCharacterSpell(301) != null &&
			 	!GameTable.HasAction(action.size() - 1, 15, 407) &&
			 	!GameTable.HasAction(action.size() - 1, 7, 315) &&
			 	!GameTable.HasAction(action.size() - 1, 7, 127) &&
			 	!GameTable.HasAction(action.size() - 1, 7, 137) &&
			 	!GameTable.HasActionSpell(action.size()-1, 15, 28)) ||
			 (mainPlayer.GetCharacterSpell(404) != null && GetSpellId() == 82 &&
			 !GameTable.isSpellBtnSelected(403) &&
			 !GameTable.HasAction(action.size() - 1, 7, 127) &&
			 !GameTable.HasAction(action.size() - 1, 7, 137) &&
			 !GameTable.HasActionSpell(action.size()-1, 15, 28))))
		 {
			// player state 105 limits the usable hand cards by colour
			if(mainPlayer.IsPlayerStateOpen(105)){
				// Colour limits are skipped while the newest action matches 15/61, 7/24 or 15/75.
				boolean isSpecial = false;
				if(GameTable.HasActionSpell(action.size() - 1, 15, 61) ||
						GameTable.HasAction(action.size() - 1, 7, 24))
				{
					isSpecial = true;
				}
				if(GameTable.HasActionSpell(action.size() - 1, 15, 75))
					isSpecial = true;
				if(isSpecial == false)
				{
					// In one result of state 105, only red hand cards pass, though a colour-2 card
					// still passes when spell 76 is held. In the other result, red hand cards and,
					// with spell 76, colour-2 cards are rejected.
					if(mainPlayer.IsPlayerStateReslut(105))
					{
						boolean isJiath = false;
						if(mainPlayer.GetCharacterSpell(76) != null && GetColor() == 2)
							isJiath = true;
						if(isJiath == false && mainPlayer.HasHandCardByCardId(m_id) && IsRed() == false)
							return false;
					}
					else
					{
						boolean isJiath = false;
						if(mainPlayer.GetCharacterSpell(76) != null && GetColor() == 2)
						isJiath = true;
						if(isJiath || (mainPlayer.HasHandCardByCardId(m_id) && IsRed() ) )
							return false;
					}
				}
			}
			// From here on, the first matching action decides whether the card is allowed: some
			// allow any table card, some only hand cards, and some only certain types.
			if(GameTable.HasAction(action.size() - 1, 15, 52))
				bCanUse= GameTable.HasCard(m_id);
			else if(GameTable.HasAction(action.size() - 1, 7, 24)||
					GameTable.HasAction(action.size() - 1, 7, 49) ||
					GameTable.HasAction(action.size() - 1, 7, 315)||
					GameTable.HasAction(action.size() - 1, 15, 120) || 
					GameTable.HasAction(action.size() - 1, 7, 424))
			{
				bCanUse = mainPlayer.HasHandCardByCardId(m_id);
			}
			else if(GameTable.HasAction(action.size() - 1, 15, 408)){
				bCanUse= GameTable.HasCard(m_id);
			}
			else if(GameTable.HasAction(action.size() - 1, 7, 127))
			{
				bCanUse = (m_color == 0 && mainPlayer.GetCharacterSpell(301) != null) ||
						(mainPlayer.HasHandCardByCardId(m_id) && GetType() == 0);
			}
			else if(GameTable.HasAction(action.size() - 1, 15, 456)){
				bCanUse= mainPlayer.HasHandCardByCardId(m_id);
			}
			else if(GameTable.HasAction(action.size() - 1, 15, 4063)){
				// The cast assumes the newest action is an Action_SpellEffect whenever it matches
				// 15/4063. The same holds for the other casts below.
				Action_SpellEffect ac = (Action_SpellEffect)action.lastElement();
				bCanUse =(ac.m_spellType == 4 && mainPlayer.HasHandCardByCardId(m_id));
			}
			else if(GameTable.HasAction(action.size() - 1, 15, 434)){
				bCanUse = (GetType() == 3);
			}
			else
			{
				if(GameTable.HasAction(action.size() - 1, 15, 2100))
				{
					Action_SpellEffect ac = (Action_SpellEffect)action.lastElement();
					if(ac.m_spellType == 24)
						return (GetType() >= 3);
				}
				else
				{
					if(GameTable.HasAction(action.size() - 1, 7, 108)  || 
							GameTable.HasAction(action.size() - 1, 7, 137) ||
							GameTable.HasAction(action.size() - 1, 7, 604) ||
							GameTable.HasAction(action.size() - 1, 7, 213) ||
							GameTable.HasAction(action.size() - 1, 7, 210) ||
							GameTable.HasAction(action.size() - 1, 7, 2020)||
							GameTable.HasAction(action.size() - 1, 7, 459)){
						return true;
					}
					if(GameTable.HasActionSpell(action.size()-1, 15, 28)){
						return (GetType()!=3||!mainPlayer.IsEquipOn(GetCardId()));
					}
					if(GameTable.HasActionSpell(action.size()-1, 15, 2050)){
						return (GetSpellId()!=2050||!mainPlayer.IsEquipOn(GetCardId()));
					}
					if(GameTable.HasActionSpell(action.size()-1, 15, 432)){
						Action_SpellEffect action_SpellEffect=(Action_SpellEffect)action.lastElement();
						if (action_SpellEffect.param==1)
							return false;
							
						Spell spell = GameTable.GetSelectedCharacterSpell();
						return spell != null && spell.CanUseCard(this);
					}
					if (GameTable.HasActionSpell(action.size()-1, 15, 444)) {
						Action_SpellEffect action_SpellEffect=(Action_SpellEffect)action.lastElement();
						if(!mainPlayer.HasHandCardByCardId(m_id)) //必须是手牌
							return false;
						bCanUse = true;
						// param is read as bit flags: 1 excludes type 0, 4 excludes types 3 to 6,
						// and 2 excludes type 1. For example, param 5 rejects types 0 and 3 to 6
						// but lets a type-1 hand card through.
						if((action_SpellEffect.param & 1) != 0){
							if(GetType()==0){
								bCanUse = false;
							}
						}
						if((action_SpellEffect.param & 4) != 0){
							if(GetType()==4 ||
									GetType()==3 ||
									GetType()==5 ||
									GetType()==6){
								bCanUse = false;
							}
						}
						if((action_SpellEffect.param & 2) != 0){
							if(GetType()==1){
								bCanUse = false;
							}
						}
						return bCanUse;
					}
					if (GameTable.HasActionSpell(action.size() - 1, 15, 445)) {
						Action_SpellEffect action_SpellEffect = (Action_SpellEffect)action.lastElement();
						if (!mainPlayer.HasHandCardByCardId(m_id)){ //必须是手牌
							return false;
						}
						// Spell type 0 allows any hand card. Otherwise a card is refused when it
						// falls in the same group as param: type 0 with param 0, type 1 with param
						// 1, or any of types 3 to 6 with param 3 to 6.
						if (action_SpellEffect.m_spellType == 0) {
							return true;
						}
						else
						{
							if (GetType() == 0 && action_SpellEffect.param == GetType()) {
								return false;
							}
							else if ((action_SpellEffect.param == 4 || action_SpellEffect.param == 3 ||
						         action_SpellEffect.param == 5 || action_SpellEffect.param == 6) &&
						         (GetType() == 4 || GetType() == 3 || GetType() == 5||
						         GetType() == 6)){
						         return false;
						    }
						    else if (GetType() == 1 && action_SpellEffect.param == GetType()) {
						         return false;
						    }
						    return true;
						}
					}
				}
				Spell spell = null;
				spell = GameTable.GetSelectedCharacterSpell();
				// With a character spell selected, that spell judges the card in states 1 to 7.
				// When no spell is selected, case 2 runs on into case 3's identical check and then
				// leaves the switch.
				switch(GameTable.GetGameState())
				{
				case 1:
					if(spell != null)
					{
						return spell.CanUseCard(this);
					}
					break;
				case 2:
					if(spell != null)
					{
						return spell.CanUseCard(this);
					}
				case 3:
					if(spell != null)
					{
						return spell.CanUseCard(this);
					}
					break;
				case 4:
					if(spell != null)
					{
						if(spell.GetSpellId() == 423)
							return m_spell != null && m_spell.CanUse();
						else
							return spell.CanUseCard(this);
					}
					else
					{
						Spell weapSpell = GameTable.GetSelectWeapSpell();
						if(weapSpell != null && GetSpellId() != weapSpell.GetSpellId())
						{
							return weapSpell.CanUseCard(this);
						}
						int type = GetType();
						// An equipment card (types 3 to 6) that is not yet equipped can be played
						// only on the local player's own turn with an empty queue. An equipped one
						// stays usable only when its spell id is 27.
						if((type == 3 || type == 4 || type == 5 || type == 6))
						{
							if(!mainPlayer.IsEquipOn(GetCardId()))
							{
								return GameTable.IsCurrentPlayer(GameTable.GetMySeatId()) && action.isEmpty();
							}
							if(GetSpellId() != 27)
								return false;
						}
						if(GetType() == 1 && (mainPlayer.mQS_FP_result == Player.FightPoints_Result.FIGHT_FAIL))
							return false;
						if(GetSpellId() == 2 || GetSpellId() == 11)
						{
							// Spell 119 on a non-red card with spell 11 lets the spell check this
							// specific card. Otherwise the spell's general CanUse applies.
							return ((mainPlayer.GetCharacterSpell(119) != null && GetSpellId() == 11 && !IsRed()))?m_spell.CanUseCard(this):m_spell.CanUse();
						}
						else if(GetSpellId() == 9)
						{
							return m_spell.CanUseCard(this);
						}
						else
						{
							if((GetSpellId() == 11 || GetSpellId() == 15) && !mainPlayer.IsHangOn(GetSpellId()))
								return GameTable.IsCurrentPlayer(GameTable.GetMySeatId()) && action.isEmpty() ? m_spell.CanUse() : false;
						}
					}
					break;
				case 5:
					if(spell != null)
					{
						return spell.CanUseCard(this);
					}
					// A response is allowed when the newest 7/-1 action targets the local player.
					// Otherwise the flow goes on only if the newest action is spell 3, falling
					// through to the shared spell check in states 6 and 7.
					if(GameTable.HasAction(action.size() - 1, 7, -1) && GameTable.AmITarget(action.size() - 1))
						return true;
					if(!GameTable.HasActionSpell(action.size() - 1, 15, 3))
						return false;
				case 6:
				case 7:
					if(spell != null)
					{
						return spell.CanUseCard(this);
					}
					break;
				default:
					break;
				}
				// Fallback when nothing above returned: the card's own spell decides, and a card
				// with no spell is never usable.
				if(m_spell==null)
				{
					zym.pt("null");
					bCanUse = false;
				}
				else
					bCanUse = m_spell.CanUse();
			}
			
			
		}
		else
		{
				// Reached when the local player holds the card and the Spell_Sha substitution
				// applies. On an empty queue with spell 301, each living player in seats 0 to 7
				// other than the local one is marked active, presumably as a possible target.
				if(new Spell_Sha(1).CanUse())
				{
					if(action.isEmpty())
					{
						for(int i=0; i<8; i++)
						{
							Player p = GameTable.GetPlayer(i);
							if(p!= null && p.IsDead()==false && p.GetSeatID() != GameTable.GetMySeatId() && mainPlayer.GetCharacterSpell(301) != null)
							{
								p.SetPlayerActive(true);
							}
						}
					}
					bCanUse = true;
				}
				else
					bCanUse = false;
			
		}
		return bCanUse;
	}
	
	
	
	
	public boolean CastSpell(){
	
		boolean bRet = false;
		Vector<Action> action = GameTable.GetAction();
		Player srcSeat = GameTable.GetPlayer(GameTable.GetMySeatId());
		if(srcSeat != null)
		{
			// Uses the same substitution test as GetSpell, so casting and GetSpell agree on when
			// the card acts as a Spell_Sha.
			if(srcSeat.HasHandCardByCardId(m_id) && ((srcSeat.GetCharacterSpell(301) != null && m_color == 0) ||
					(srcSeat.GetCharacterSpell(404) != null && GetSpellId() == 82 && new Spell_Sha(1).CanUse())))
			{
				Spell shaSpell = new Spell_Sha(1);
				shaSpell.CastSpell();
			}
			else
			{
				int type = GetType();
				// Mirrors the equipment case in CanUse. An unequipped equipment card played on the
				// local player's own turn with an empty queue is sent to the server as a play
				// message with no targets, instead of going through its spell.
				if((type == 3 || type == 4 || type == 5 || type == 6) &&
						srcSeat.IsEquipOn(m_id) == false && GameTable.IsCurrentPlayer(GameTable.GetMySeatId()) && action.isEmpty())
				{
					MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
					msg.srcSeatId = GameTable.GetMySeatId();
					msg.cardId = (short)GetCardId();
					msg.destCount = 0;
					GameTable.SendPlayCard(msg);
					bRet = true;
				}
				else if(m_spell != null)
				{
					bRet = m_spell.CastSpell();
				}
			}
		}
		return bRet;
		
	}

}
