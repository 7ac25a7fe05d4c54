/*
 * Presents eighteen choice buttons, each pairing a spell id and an optional attribute with an
 * image id. Tapping an enabled button hides the view, stores that pair's image id in
 * GameTable.m_guHuoSpId and runs CanUse on a new Spell_GuHuo. Each button's state lives in
 * GButton.frameId: 0 accepts taps, 1 marks the chosen button and 2 is drawn with a dark overlay
 * and rejects taps. showView toggles visibility and clears the stored id. display lays the buttons
 * out in three rows of six, and the setAvail methods enable or disable buttons by spell id.
 */
package com.bf.sgs.spellui;

import com.bf.sgs.GameTable;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.spell.Spell_GuHuo;
import com.bf.sgs.ui.Button;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

public class UI_GuHuo {
	/**
	 * Indexes 0-5, 6-11 and 12-17 are the first, second and third rows in display.
	 */
	GButton[] m_button=new GButton[18];
	boolean isVis;
	public UI_GuHuo() {
		for (byte i = 0; i < 18; i++) {
			m_button[i]=new GButton();
			m_button[i].m_button=new Button(446,446);
		}
		
		m_button[0].m_spellId=1;m_button[0].m_imageId=456;	//1
		m_button[1].m_spellId=2;m_button[1].m_imageId=457;	//2
		m_button[2].m_spellId=3;m_button[2].m_imageId=459;
		// Three buttons share spell id 1 and differ only by m_spellAtt (0, 6, 7), so
		// setAvailableId(1) and setUnAvailId(1) affect all three.
		m_button[3].m_spellId=1;m_button[3].m_imageId=450;m_button[3].m_spellAtt=6;	//6
		m_button[4].m_spellId=1;m_button[4].m_imageId=454;m_button[4].m_spellAtt=7;	// 7
		m_button[5].m_spellId=82;m_button[5].m_imageId=453;	//82
		m_button[6].m_spellId=12;m_button[6].m_imageId=461;	//12
		m_button[7].m_spellId=7;m_button[7].m_imageId=465;	//7
		m_button[8].m_spellId=4;m_button[8].m_imageId=458;	//4
		m_button[9].m_spellId=5;m_button[9].m_imageId=448;		//5
		m_button[10].m_spellId=6;m_button[10].m_imageId=462;		//6
		m_button[11].m_spellId=8;m_button[11].m_imageId=451;	//8
		m_button[12].m_spellId=9;m_button[12].m_imageId=455;//9
		m_button[13].m_spellId=10;m_button[13].m_imageId=463;	//10
		m_button[14].m_spellId=13;m_button[14].m_imageId=464;	//13
		m_button[15].m_spellId=14;m_button[15].m_imageId=452;		//14
		m_button[16].m_spellId=83;m_button[16].m_imageId=449;//83
		m_button[17].m_spellId=85;m_button[17].m_imageId=460;//85
		
		isVis=false;
	}

public void showView(boolean f){
		isVis=f;
		if(isVis)
			GameTable.m_guHuoSpId=0;
}
	
/**
 * Maps a pair back to the image id the constructor gave it; for example, (1, 6) gives 450. Unknown
 * pairs, including spell 1 with any other attribute, give 0.
 */
public static int getGuHuoText(int m_spellId,int m_spellAtt){
	int res=0;
	if(m_spellId==1&&m_spellAtt==0) res=456;
	if(m_spellId==2) res=457;
	if(m_spellId==3) res=459;
	if(m_spellId==1&&m_spellAtt==6) res=450;
	if(m_spellId==1&&m_spellAtt==7) res=454;
	if(m_spellId==82) res=453;
	if(m_spellId==12) res=461;
	if(m_spellId==7) res=465;
	if(m_spellId==4) res=458;
	if(m_spellId==5) res=448;
	if(m_spellId==6) res=462;
	if(m_spellId==8) res=451;
	if(m_spellId==9) res=455;
	if(m_spellId==10) res=463;
	if(m_spellId==13) res=464;
	if(m_spellId==14) res=452;
	if(m_spellId==83) res=449;
	if(m_spellId==85) res=460;
	return res;
	
}	
	
/**
 * GButton.isTouch rejects disabled or already chosen buttons, so the scan goes on to the next hit.
 * The first enabled hit is the one that wins.
 */
public boolean isTouch(int x,int y){
	if(isVis){
		for (byte i = 0; i < m_button.length; i++) {
			if(m_button[i].isTouch(x, y)){
				isVis=false;
				zym.pt("sdfsd");
				GameTable.m_guHuoSpId=getGuHuoText(m_button[i].m_spellId,m_button[i].m_spellAtt);
				Spell_GuHuo  sp= new Spell_GuHuo(81);
				sp.CanUse();
				return true;
			}
		}
		return false;
	}else
		return false;
} 	
/**
 * Returns the spell id of the first button in state 1, or 0 when none is chosen.
 */
public  int getSelSpellId(){
	for (byte i = 0; i < m_button.length; i++) {
		if(m_button[i].frameId==1)
			return m_button[i].m_spellId;
	}
	return 0;
} 
public  int getSelSpellATT(){
	for (byte i = 0; i < m_button.length; i++) {
		if(m_button[i].frameId==1)
			return m_button[i].m_spellAtt;
	}
	return 0;
} 	
/**
 * The dialog is centred horizontally. Vertically it is centred in the height left after
 * subtracting two other images' heights. Columns step by the button width plus offZ. The second
 * row sits one button height plus 3*offZ down, and the third two heights plus 5*offZ down.
 */
public void display(GL10 gl,int w,int h,int offX,int offY,int offZ){
	if(isVis){					
		int x=(GameTable.sWidth-w)/2;
		int y=(GameTable.sHeight-zym.getHeight(651)-h-zym.getHeight(282))/2;
		CardUi.displayDialog(gl,x, y, w, h,338);
		int bx=x+offX;
		byte i;
		for (i = 0; i < 6; i++) {
			int by=y+offY;
			m_button[i].m_button.setPox((zym.getWidth(446)+offZ)*i+bx, by);
			m_button[i].m_button.display();
			zym.drawImage(m_button[i].m_imageId, 
					(zym.getWidth(446)+offZ)*i+bx+zym.getMidPosX(446, m_button[i].m_imageId), 
					zym.getMidPosY(446, m_button[i].m_imageId)+by);
			if(m_button[i].frameId==2)
				zym.fillRect(gl,0xa0000000,(zym.getWidth(446)+offZ)*i+bx, by, zym.getWidth(446), zym.getHeight(446));
			
		}	
		for (i = 0; i < 6; i++) {
			int by=y+offY+zym.getHeight(446)+offZ*3;
			m_button[i+6].m_button.setPox((zym.getWidth(446)+offZ)*i+bx, by);
			m_button[i+6].m_button.display();
			zym.drawImage(m_button[i+6].m_imageId, 
					(zym.getWidth(446)+offZ)*i+bx+zym.getMidPosX(446, m_button[i+6].m_imageId), 
					zym.getMidPosY(446, m_button[i+6].m_imageId)+by);
			if(m_button[i+6].frameId==2)
				zym.fillRect(gl,0xa0000000,(zym.getWidth(446)+offZ)*i+bx, by, zym.getWidth(446), zym.getHeight(446));
		}
		for (i = 0; i < 6; i++) {
			int by=y+offY+zym.getHeight(446)*2+offZ*5;
			m_button[i+12].m_button.setPox((zym.getWidth(446)+offZ)*i+bx, by);
			m_button[i+12].m_button.display();
			zym.drawImage(m_button[i+12].m_imageId, 
					(zym.getWidth(446)+offZ)*i+bx+zym.getMidPosX(446, m_button[i+12].m_imageId), 
					zym.getMidPosY(446, m_button[i+12].m_imageId)+by);
			if(m_button[i+12].frameId==2)
				zym.fillRect(gl,0xa0000000,(zym.getWidth(446)+offZ)*i+bx, by, zym.getWidth(446), zym.getHeight(446));
		}
	}		
    
}
	
/**
 * Scans every button, so the last chosen one wins; {0, 0} is returned when none is chosen.
 */
public int[] isSelButton(){
	int[] res=new int[2];
	
	for (int i = 0; i < m_button.length; i++) {
		if(m_button[i].frameId==1){
			res[0]=m_button[i].m_spellId;
			res[1]=m_button[i].m_spellAtt;
		}
			
	}
	return res;
	
}


/**
 * Enables every button. Unless flag 8 of the table setting m_new_ExType is set, buttons 3-5 are
 * then disabled again.
 */
public void setAllAvailId(){
	zym.pt("all light");

	for (byte i = 0; i < m_button.length; i++) {

		m_button[i].frameId=0;
	}

	if(!DealLogicFrame.IsBitFlagSet(MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.m_new_ExType, 8)){
	m_button[3].frameId=2;
	m_button[4].frameId=2;
	m_button[5].frameId=2;
	}	

}
public void setAllUnAvailId(){
	zym.pt("all unlight");
	
	for (byte i = 0; i < m_button.length; i++) {
		m_button[i].frameId=2;
	}
}
/**
 * Resets every button with this spell id to 0, which also clears a chosen button back to enabled.
 */
public void setAvailableId(int id){
	for (byte i = 0; i < m_button.length; i++) {
		if(m_button[i].m_spellId==id)
			m_button[i].frameId=0;
	}
}
public void setUnAvailId(int id){
	zym.pt("unavail Id"+id);
	for (byte i = 0; i < m_button.length; i++) {

		if(m_button[i].m_spellId==id){
			zym.pt("dsas"+id);
			m_button[i].frameId=2;
		}
	}	
}
/**
 * Only redraws the button frames at their last positions, without images or overlays.
 */
public void draw(){
	byte i;
	for (i = 0; i < m_button.length; i++) {	
		m_button[i].m_button.display();
	}
	
	
}
	class GButton{
		Button m_button;
		public int m_imageId;
		public int m_spellId;
		public int m_spellAtt;
		public int frameId=0;
		GButton(){
		}
		public void setPos(int x,int y){
			m_button.setPox(x, y);
		}
		
		public void setSpell(int s){
			m_spellId=s;
		}		
		/**
		 * A hit counts only while the button is in state 0, which turns it into the chosen state
		 * 1.
		 */
		public boolean isTouch(int x,int y){
			if(!m_button.isTouch(x, y)) return false;
				if(frameId==0){
					frameId=1;
					return true;
				}else
				return false;
			}
	}
}
