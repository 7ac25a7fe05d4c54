package com.bf.sgs;

import android.graphics.Point;
import com.bf.sgs.common.GLSurfaceView;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GameTable implements GLSurfaceView.Renderer {

	public static int m_headBgX;
	public static int m_headBgY;
	

	public static int PlayersPosX[]=new int[]{3,3,3,131,315,315,315};
	public static int PlayersPosY[]=new int[]{138,70,2,2,2,70,138};	
	static byte PlayersSeat[]=new byte[7];

	public static Vector<PlayCard> mExtraCards=new Vector<PlayCard>();


	
	int headLeftMargin;
	int headRightMargin;

	
    /**
     * Ids with no matching card are dropped, and a null or empty array does nothing.
     */
    public void addDealCardsToCardArea(short[] cards){
    	if(cards!=null&&cards.length>0){
    		ArrayList<PlayCard> cdsOfMe=new ArrayList<PlayCard>();
    		for(int i=0,len=cards.length;i<len;i++){
    			int id=cards[i];
    			PlayCard c=GetPlayCard(id);
    			if(c!=null){
    				cdsOfMe.add(c);
    			}
    		}
    		addDealCardsToCardArea(cdsOfMe);
    	}
    }
    
	public void addCardsToCardArea(List<PlayCard> cards) {
		if (cards == null || cards.size() <= 0) {
			return;
		}

		try {
			if (mExtraCards == null)
				mExtraCards = new Vector<PlayCard>();
			// The list replaces the whole card area; null entries are skipped and each card is
			// deselected.
			mExtraCards.clear();
			for (int i = 0; i < cards.size(); i++) {
				PlayCard c = cards.get(i);
				if (c != null) {
					c.m_isSel = false;
					mExtraCards.add(c);
				}
			}

			setCardsAnimForHandsAndExtras(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addCardsToCardArea(PlayCard cards) {
		if (cards == null) {
			return;
		}
		try {
			if (mExtraCards == null)
				mExtraCards = new Vector<PlayCard>();

			cards.m_isSel = false;
			// Skips cards already shown, so one card is never listed twice.
			if (!mExtraCards.contains(cards)) {
				mExtraCards.add(cards);
			}
			GameUtil.pt("sdsss");
			setCardsAnimForHandsAndExtras(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeCardsFromCardArea(List<PlayCard> cards) {
		if (cards == null || cards.size() <= 0 || mExtraCards==null || mExtraCards.size()<=0) {
			return;
		}

		try {

			// Matches are collected first, then removed, so mExtraCards is not changed while the
			// input is read.
			ArrayList<PlayCard>cdsOfMe=new ArrayList<PlayCard>();
			for (int i = 0; i < cards.size(); i++) {
				PlayCard c = cards.get(i);
				if (c != null && mExtraCards.contains(c)) {
					cdsOfMe.add(c);
				}
			}
			
			for(PlayCard c:cdsOfMe){
				if(mExtraCards.contains(c))
					mExtraCards.remove(c);
			}
			
			setCardsAnimForHandsAndExtras(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeCardsFromCardArea(PlayCard cards) {
		if (cards == null) {
			return;
		}

		try {
			// mExtraCards is not null-checked here, unlike the list version; a null list goes to
			// the catch.
			if (mExtraCards.contains(cards)) {
				mExtraCards.remove(cards);
			}

			GameUtil.pt("aaaa");
			setCardsAnimForHandsAndExtras(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void drawHp(Player p,int x,int y){
		if(p!=null&&p.getCharacterCnt()>0){
			int crt=p.GetCurHp();
			int max=p.GetMaxHp();
			
			// More than one character switches to the multi-character drop images.
			drawHp( crt, max, x, y,true,(p.getCharacterCnt()>1)?true:false);
		}
	}
	void drawHp(int crt,int max,int x,int y,boolean useNumWhenOver5,boolean multiChars){
		drawHp( crt, max, x, y, useNumWhenOver5, multiChars,false);
		
	}
	
	void drawHp(int crt,int max,int x,int y,boolean useNumWhenOver5,boolean multiChars,boolean maxNeedDivBy2){
		try {
			int i = 0;
			int bldH=0;
			int numH=0;
			if(!multiChars){
				if(max>5&&useNumWhenOver5){
					// one blood drop followed by "current / max" as digit images
					bldH=GameUtil.getHeight(85);
					numH=GameUtil.getHeight(98);
					// Color band uses integer thirds of max: with max 9, crt 0..3 is the low band,
					// 4..6 the middle, 7..9 the high.
					if(crt<=max/3){
						GameUtil.drawImage(85,x,y);
						// Clamp only here, since a negative crt would index an image before the
						// digit run; the other bands already have crt above max/3.
						if(crt<0)crt=0;
						// Digit images are chosen as base plus value, so crt and max must stay
						// within the run each band starts at.
						GameUtil.drawImage(crt+86, x+3, y+bldH);
						GameUtil.drawImage(98, x+3, y+bldH+numH);
						GameUtil.drawImage(max+86, x+3, y+bldH+numH*2);
					}else if(crt<=(max*2/3)){
						GameUtil.drawImage(99,x,y);
						GameUtil.drawImage(crt+100, x+3, y+bldH);
						GameUtil.drawImage(112, x+3, y+bldH+numH);
						GameUtil.drawImage(max+100, x+3, y+bldH+numH*2);
					}else{
						GameUtil.drawImage(71,x,y);
						GameUtil.drawImage(crt+72, x+3, y+bldH);
						GameUtil.drawImage(84, x+3, y+bldH+numH);
						GameUtil.drawImage(max+72, x+3, y+bldH+numH*2);
					}
				}else{
					bldH=GameUtil.getHeight(69);
					// Empty slots are drawn first so the filled drops drawn after cover them.
					for(i=0;i<max;i++)
						GameUtil.drawImage(69,x,i*bldH+y);
					
					for(i=0;i<crt;i++){
						// The band is picked from the total crt, not from i, so every drop shares
						// one color.
						if(crt<=max/3){
							GameUtil.drawImage(85,x,i*bldH+y);
						}else if(crt<=(max*2/3)){
							GameUtil.drawImage(99,x,i*bldH+y);
						}else{
							GameUtil.drawImage(71,x,i*bldH+y);
						}
					}
				}
			}else{
				int crtOrigin=crt;
				int maxOrigin=max;
				if(maxNeedDivBy2){
					// Integer division truncates, so crt 5 and max 7 become 2 and 3; the lost half
					// is added back by the odd checks below.
					crt/=2;
					max/=2;
				}
				if(max>5&&useNumWhenOver5){
					bldH=GameUtil.getHeight(69);
					numH=GameUtil.getHeight(98);
					if(crt<=max/3){
						GameUtil.drawImage(85,x,y);
						if(crt<0)crt=0;
						GameUtil.drawImage(crt+86, x+3, y+bldH);
						GameUtil.drawImage(98, x+3, y+bldH+numH);
						GameUtil.drawImage(max+86, x+3, y+bldH+numH*2);
					}else if(crt<=(max*2/3)){
						GameUtil.drawImage(99,x,y);
						GameUtil.drawImage(crt+100, x+3, y+bldH);
						GameUtil.drawImage(112, x+3, y+bldH+numH);
						GameUtil.drawImage(max+100, x+3, y+bldH+numH*2);
					}else{
						GameUtil.drawImage(71,x,y);
						GameUtil.drawImage(crt+72, x+3, y+bldH);
						GameUtil.drawImage(84, x+3, y+bldH+numH);
						GameUtil.drawImage(max+72, x+3, y+bldH+numH*2);
					}
				}else{
					bldH=GameUtil.getHeight(70);
					// Odd hp under halving: 7 becomes 3 full drops, so 4 empty slots are drawn,
					// the extra one holding the half drop.
					for(i=0;i<max+((maxNeedDivBy2&&(maxOrigin%2!=0))?1:0);i++)
						GameUtil.drawImage(70,x,i*bldH+y);
					
					for(i=0;i<crt;i++){
						if(crt<=max/3){
							GameUtil.drawImage(96,x,i*bldH+y);
						}else if(crt<=(max*2/3)){
							GameUtil.drawImage(110,x,i*bldH+y);
						}else{
							GameUtil.drawImage(82,x,i*bldH+y);
						}
					}
					
					// odd original hp: draw the remaining half drop
					if(maxNeedDivBy2&&(crtOrigin%2!=0)){
						if(crt<=max/3){
							GameUtil.drawImage(97,x,crt*bldH+y);
						}else if(crt<=(max*2/3)){
							GameUtil.drawImage(111,x,crt*bldH+y);
						}else{
							GameUtil.drawImage(83,x,crt*bldH+y);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void drawSpellIcons(Player p,int headBgX,int headBgY){
		if(p!=null&&p.getCharacterCnt()>0){
			try{
				// With debug false the fixed sample lists below are never used.
				boolean debug=false;
				int img=1324;
				int ix = headLeftMargin + headBgX + headRightMargin + GameUtil.getWidth(651)-GameUtil.getWidth(img);
				
				int oy=headBgY;
				int iy=oy;
				
				
				// Icons overlap by 5 scaled pixels, and each judge kind has a fixed row, so a
				// repeated kind is drawn over itself in the same place.
				int iconH=GameUtil.getHeight(img)-GameUtil.ToScaled(5.0F);
				
				int cnt=0;
				if (debug) {
					int ss[] = new int[] { 11, 15, 84 };
					cnt = ss.length;
					for (int i = 0; i < cnt; i++) {
						int spellId = ss[i];
						switch (spellId) {
						case 11:
							img = 1325;
							iy = oy;
							break;
						case 15:
							img = 1324;
							iy = oy + iconH;
							break;
						case 84:
							img = 1326;
							iy = oy + iconH * 2;
							break;
						}

						GameUtil.drawImage(img, ix, iy);
					}
				} else {
					// pending judge cards, each kind in its own row
					if (p.GetNeedJudgeCardList() != null) {
						for (int i = 0; i < p.GetNeedJudgeCardList().size(); i++) {
							Player.JudgeCard j = p.GetNeedJudgeCardList().get(i);
							if (j != null) {
								// Unknown spell ids keep the image and row of the previous card,
								// starting from 1324 at oy.
								switch (j.spellId) {
								case 11:
									img = 1325;
									iy = oy;
									break;
								case 15:
									img = 1324;
									iy = oy + iconH;
									break;
								case 84:
									img = 1326;
									iy = oy + iconH * 2;
									break;
								}

								GameUtil.drawImage(img, ix, iy);
							}
						}
					}
				}
				
				// x is the mark image, y a counter or the limited skill slot (-1 for none)
				ArrayList<Point> markLst=new ArrayList<Point>();
				if (debug) {
					markLst.add(new Point(823, 2));
					markLst.add(new Point(836, 2));
					markLst.add(new Point(838, -1));
					markLst.add(new Point(822, -1));
				}
				
				if (p.nightmare > 0)
					markLst.add(new Point(823, p.nightmare));
				
				if(p.mRage>0)
					markLst.add(new Point(836, p.mRage));
				
				if(p.mbKuangfeng)
					markLst.add(new Point(838, -1));
				
				if(p.mbDaWu)
					markLst.add(new Point(820, -1));
				
				int cntLimitedSkills=p.getLimitedSkillsCnt();
	
				if(cntLimitedSkills>0){
					for(int i=0;i<cntLimitedSkills;i++){
						CharacterCard chr=p.getCharacter(i);
						if(chr!=null){
							Point mark=new Point(-1,-1);
							mark.x=chr.mUsedLimitedSkill?822:821;
							// The 0/1 badge is added only when there are two or more limited
							// skills, to tell them apart.
							if(cntLimitedSkills>1){
								if(i==0)mark.y=0;
								else   mark.y=1;
							}
							markLst.add(mark);
						}
					}
				}
				
				if(p.mUsedWakeSkill){
					Point mark=new Point(-1,-1);
					mark.x=837;
					markLst.add(mark);
				}
				
				for(int t=0;t<markLst.size();t++){
					Point pnt=markLst.get(t);
					
					int markW=GameUtil.getWidth(823)-GameUtil.ToScaled(2.0F);
					int markH=GameUtil.getHeight(823)-GameUtil.ToScaled(2.0F);
					
					int markx=headLeftMargin + headBgX + headRightMargin + GameUtil.getWidth(651)-markW;
					// Marks start below the three judge icon rows and stack downward in list
					// order.
					int marky=iconH*3+headBgY+t*markH;
					
					GameUtil.drawImage(pnt.x, markx, marky);
					if(pnt.x==821||pnt.x==822){
						int decImg=-1;
						if(pnt.y==0)
							decImg=834;
						else if(pnt.y==1)
							decImg=835;
						
						if(decImg>-1)
							GameUtil.drawImage(decImg, markx + GameUtil.getWidth(pnt.x) - GameUtil.getWidth(decImg), marky+GameUtil.getHeight(pnt.x) - GameUtil.getHeight(decImg));
					}else  if(pnt.y>0){
						// Counters 1..9 use one digit image; 10..99 use two digits right-aligned;
						// 100 and over draw no number.
						if(pnt.y<10){
							int numImg=825+pnt.y-1;
							GameUtil.drawImage(numImg, markx + GameUtil.getWidth(pnt.x) - GameUtil.getWidth(numImg), marky+GameUtil.getHeight(pnt.x) - GameUtil.getHeight(numImg));
						}else if(pnt.y<100){
							// Two-digit case: 12 draws images 825 and 826, the tens digit placed
							// one digit width left of the ones.
							int a=824+(pnt.y/10);
							int b=824+(pnt.y%10);
							
							GameUtil.drawImage(a,markx + GameUtil.getWidth(pnt.x) - GameUtil.getWidth(a)*2, marky+GameUtil.getHeight(pnt.x) - GameUtil.getHeight(a));
							GameUtil.drawImage(b, markx + GameUtil.getWidth(pnt.x) - GameUtil.getWidth(b), marky+GameUtil.getHeight(pnt.x) - GameUtil.getHeight(b));
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}   
	

	/**
	 * Returns 0 for null or types other than 3..6; unknown spell ids of those types fall back to
	 * 380.
	 */
	public static int getEquipImg(PlayCard equip){
		int img=0;
		if(equip!=null&&(equip.GetType()==3||equip.GetType()==4
				||equip.GetType()==5||equip.GetType()==6)){
			img=380;
			switch(equip.GetSpellId()){
			case 16:
				img=382;
				if(equip.GetColor()==3	&& equip.GetNum()==2
				){
					img=383;
				}
				break;
			case 23:
				img=391;
				if(equip.GetColor()==1 && equip.GetNum()==1){
					img=392;
				}
				break;
			case 24:
				img=394;
				break;
			case 25:
				img=395;
				break;
			case 26:
				img=396;
				break;
			case 27:
				img=380;
				break;
			case 28:
				img=393;
				break;
			case 29:
				img=386;
				break;
			case 30:
				img=397;
				break;
			case 86:
				img=384;
				break;
			case 87:
				img=387;
				break;
			case 88:
				img=389;
				if(equip.GetColor()==2 && equip.GetNum()==2){
					img=390;
				}
				break;
			case 89:
				img=388;
				break;
			case 200:
				img=381;
				break;
			case 201:
				img=385;
				if(equip.GetColor()==2
				&& equip.GetNum()==9)
				img=398;
				break;
			case 2050:
				img=399;
				break;
			case 2051:
				img=400;
				break;
			}
			
			// horses use their slot background instead
			if(equip.GetType()==5){
				img=276;
			}else if(equip.GetType()==6){
				img=66;
			}
		}
		
		return img;
	}
	private void drawWeaponAndAmor(PlayCard equip,int x,int y){
		drawWeaponAndAmor( equip, x, y, -1);
	}
	private void drawWeaponAndAmor(PlayCard equip,int x,int y,int clr){
		if(equip!=null&&(equip.GetType()==3||equip.GetType()==4)){
			try{
				int opt=0;
				int img=getEquipImg(equip);
				
				GameUtil.drawImgWithClr(img, x, y, 0.0F, 1.0F, opt, clr);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static Point getEquipPos(int seat,int type){
		Point p=new Point();
		// If the seat is not found, the base stays at 0,0.
		for(int i=0;i<PlayersSeat.length;i++){
			if(PlayersSeat[i]==seat){
				p.x=PlayersPosX[i];
				p.y=PlayersPosY[i];
				break;
			}
		}
		
		// Our own seat overrides the table position with the head background, even when it also
		// appears in PlayersSeat.
		if(seat==GetMySeatId()){
			p.x=m_headBgX;
			p.y=m_headBgY;
		}
		
		int bgH=GameUtil.getHeight(1451);
		int headBgH=GameUtil.getHeight(651);
		// Weapon, armor and horse rows stack upward from the bottom of the head background, one
		// bgH each; other types get no offset.
		switch(type){
			case 3:
				p.y+=(headBgH-bgH*3);
				break;
			case 4:
				p.y+=(headBgH-bgH*2);
				break;
			case 5:
				p.x+=(GameUtil.getWidth(276)-GameUtil.ToScaled(8.0F));
				p.y+=(headBgH-bgH);
				break;
			case 6:
				p.y+=(headBgH-bgH);
				break;
		}
		return p;
	}
	
	void drawEquipsAndRestCardCnt(Player p,int headBgX, int headBgY,int cardCntClr){
		if(p!=null&&p.getCharacterCnt()>0){
			try{
				int bgH=GameUtil.getHeight(1451);
				int weaponY = headBgY+GameUtil.getHeight(651)-(bgH*3);
				int amrY=weaponY+bgH;
				int attHorseY=amrY+bgH;
				// Both horses share the bottom row; attHorseY and defHorseY are the same value.
				int defHorseY=amrY+bgH;
				
				PlayCard wp=null;
				PlayCard amr=null;
				PlayCard att=null;
				PlayCard def=null;
								
				if(p.GetEquipCardList()!=null){
					for(int i=0;i<p.GetEquipCardList().size();i++){
						PlayCard c=p.GetEquipCardList().get(i);
						if(c!=null){
							switch(c.GetType()){
							case 3:
								wp=c;
								break;
							case 4:
								amr=c;
								break;
							case 5:
								att=c;
								break;
							case 6:
								def=c;
								break;
							}
						}
					}
				}
				int clrW = GameUtil.getWidth(235);
				int clrH = GameUtil.getHeight(235);
				int horsW = GameUtil.getWidth(671);
				int horsH = GameUtil.getHeight(671);
				
				int clrNormal=0xffffffff;
				int clrSelected=0xbbe18659;
				
				if(p.GetEquipCardCount()>0){
					GameUtil.drawImage(1452,headBgX,weaponY);
					GameUtil.drawImage(45,headBgX,amrY);
					GameUtil.drawImage(67,headBgX,defHorseY);
					GameUtil.drawImage(277,headBgX+GameUtil.getWidth(67)-GameUtil.ToScaled(8.0F),defHorseY);
				}
				
				// Equipment in the middle of a change animation is skipped here so it is not drawn
				// twice while drawChangeEquipAnim runs.
				if(!p.isInChangeAnimWeap&&wp!=null){
					drawWeaponAndAmor(wp,headBgX,weaponY,wp.m_isSel?clrSelected:clrNormal);
				}
				if(!p.isInChangeAnimAmor&&amr!=null){
					drawWeaponAndAmor(amr,headBgX,amrY,amr.m_isSel?clrSelected:clrNormal);
				}
				if(!p.isInChangeAnimDef&&def!=null){
					
					GameUtil.drawImgWithClr(66, headBgX, attHorseY, 0.0F, 1.0F, 0,def.m_isSel?clrSelected:clrNormal);

					
					int horsx = headBgX + GameUtil.ToScaled(3.0F);
					int clrX = horsx + horsW;
					GameUtil.drawImage(671, horsx,attHorseY+ (bgH - horsH) / 2);
					GameUtil.drawImage(235 + def.GetColor(), clrX, attHorseY+(bgH - clrH) / 2);
					GameUtil.drawImage(
							(def.IsRed() ? 956
									: 943)
									+ def.GetNum() - 1, clrX + clrW - GameUtil.ToScaled(6.0F), attHorseY+(bgH - clrH + GameUtil.ToScaled(5.0F)) / 2);
				}
				if(!p.isInChangeAnimAtt&&att!=null){
					int horsBgX=headBgX;
					int horsx = horsBgX + GameUtil.ToScaled(3.0F);
					if(def!=null)
					{
						horsBgX = headBgX + GameUtil.getWidth(276) -GameUtil.ToScaled(8.0F);
						horsx = horsBgX + GameUtil.ToScaled(10.0F);
					}
					// These assignments repeat the def branch unconditionally, so the attack horse
					// is always drawn in the right-hand slot whether or not a defense horse
					// exists.
					horsBgX = headBgX + GameUtil.getWidth(276) -GameUtil.ToScaled(8.0F);
					horsx = horsBgX + GameUtil.ToScaled(10.0F);
					
					
					GameUtil.drawImgWithClr(276, horsBgX, defHorseY, 0.0F, 1.0F, 0,att.m_isSel?clrSelected:clrNormal);
				
					int clrX = horsx + horsW;
					GameUtil.drawImage(670, horsx,defHorseY+ (bgH - horsH) / 2);
					GameUtil.drawImage(235 + att.GetColor(), clrX, defHorseY+(bgH - clrH) / 2);
					GameUtil
							.drawImage(
									(att.IsRed() ? 956
											: 943)
											+ att.GetNum() - 1, clrX + clrW - GameUtil.ToScaled(6.0F), defHorseY+(bgH - clrH + GameUtil.ToScaled(5.0F)) / 2);
				}
				
				int cardx=headLeftMargin + headBgX + headRightMargin + GameUtil.getWidth(651)-GameUtil.getWidth(992)-0;
				int cardy=amrY+2;
				String sCardNum = "" + p.GetHandCardCount();
				// The counter shows at most two digits; counts are clamped to 0..99 before
				// centering the text.
				if (p.GetHandCardCount() < 0) {
					sCardNum = "0";
				} else if (p.GetHandCardCount() > 99) {
					sCardNum = "99";
				}
				GameUtil.drawImgWithClr(992,cardx,cardy,0.0F,1.0F,0,cardCntClr);
				// Centering assumes every digit image has the width of image 982.
				GameUtil.drawNum(sCardNum, cardx
						+ (GameUtil.getWidth(992) - sCardNum
								.length()
								* GameUtil.getWidth(982))
						/ 2, cardy-GameUtil.ToScaled(4.0F),982);
				
				p.drawChangeEquipAnim();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
