package com.bf.sgs;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.ui.MoveHead;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.xml.XmlWarriorHandler;

public class GameTable implements GLSurfaceView.Renderer {
	
	static byte m_mySeat;
	
	static Player[] Players = new Player[7];
	
	
	MoveHead[] mHead;
	
	New1v1SelChr new1v1SelChrUI;
	int vs1SelCharX;
	int vs1SelCharY;
	int vs1SelMeX;
	int vs1SelMeY;
	Player[] sel1vs1Char = new Player[16];//select characters
	byte[]sel1vs1Property = new byte[16];//seat that picked each character
	
	Player[] meSelChar = new Player[8];
	Player[] othersSelChar = new Player[8];
	
	Player[] orderChar = new Player[3];
	
	Player[] othersChar = new Player[3];
	
	byte selIndex = 0;
	byte othersSelIndex = 0;
	byte othersListIndex = 0;
	
	boolean m_setOrder = false;
	
	boolean m_setList = false;
	
	int vs1SelOff = 78;
	
	byte m_selCharNum = 5;//一排choose five characters 
	
	
	public boolean m_flagText;
	
	int timeSpd2;
	
	/**
	 * 处理可选武将列表
	 */
	public void ProccesCharacterList(byte[] Package) {
		
		if(MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 30 && new1v1SelChrUI != null) {
			m_setList = true;
			new1v1SelChrUI.deal_SMSG_PLAYER_CHARACTER_LIST(Package);
			return;
		}
		int baseOffSet = 3;
		if(Def.GAMEVRESION == 20000) {
			baseOffSet = 4;
		}
		zym.pt("GAMEVRESION" + (int) Def.GAMEVRESION);
		if (Package[0] == GameTable.m_mySeat) {//这个是自己的
			for (byte i = 0; i < Package[1] && i < orderChar.length
					&& baseOffSet + 2 + i * 3 < Package.length; i++) {//一共几个武将
				orderChar[i] = new Player();
				orderChar[i].SetCharacterCard(XmlWarriorHandler
						.getCharacter(zym.getShortFromPack(Package, baseOffSet + i * 3)));
				if (Package[baseOffSet+2 + i * 3] == 0) {
					orderChar[i].m_isDead = false;
				} else {
					orderChar[i].m_isDead = true;
				}
			}
			if (Package[1] == 3) {
				othersSelIndex = 0;
				selIndex = 0;
				m_setList = true;
				zym.pt("m_setList" + m_setList);
				for(byte i = 0; i < 7; i++){
					if(GameTable.Players[i] != null){
						GameTable.Players[i].m_timeFlag = true;
						GameTable.Players[i].timeframeOther = 0F;
						GameTable.Players[i].timeSpd4 = 0;
					}
				}
				timeSpd2 = 20;
				m_flagText = false;
				m_setOrder = false; 
			}
		}else {//这个人是来处理别人的
			 othersListIndex = 0;
			for (byte i = 0; i < Package[1] && i < othersChar.length
					&& baseOffSet + 2 + i * 3 < Package.length; i++) {	
				int val = zym.getShortFromPack(Package, baseOffSet + i*3);
				if(val == 0 || XmlWarriorHandler.getCharacter(val) == null) {
					continue;
				}
				othersChar[i] = new Player();
				othersChar[i].SetCharacterCard(XmlWarriorHandler
						.getCharacter(val));
				othersListIndex++;
				if (Package[baseOffSet+2 + i * 3] == 0) {
					othersChar[i].m_isDead = false;
				} else {
					othersChar[i].m_isDead = true;
				}
			}
		}
	}
	/**
	 * 选中武将
	 */
	public synchronized void ProccesSelCharacterResult(byte[] Package) {
		if(MainActivity.m_CurrentInModeInfo.getModel() == 30) {
			if(new1v1SelChrUI == null) {
				new1v1SelChrUI = new New1v1SelChr(this);
			}
			new1v1SelChrUI.deal_SMSG_GAME_SELECT_CHARACTER_RESULT(Package);
		}
		
		if (Package[0] != 1) {
			short offx = (short) zym.ToScaled(16f);
			short offy = (short) zym.ToScaled(16f);
			int warrId = Package[3] & 0xFF;
			if(Def.GAMEVRESION == 20000) {
				warrId = zym.getShortFromPack(Package, 3);
			}
			boolean flag = true;
			if(MainActivity.m_CurrentInModeInfo.is1v1()) {
				if(Package[1] == m_mySeat) {//1vs1模式
					flag = true;
				}else {
					flag = false;
				}
			}
			if(MainActivity.m_CurrentInModeInfo.is3v3()) {
				if((Package[1] == m_mySeat + 1) || (m_mySeat - 1 == Package[1]) || (Package[1] == m_mySeat) ) {
					flag = true;
				}else {
					flag = false;
				}
			}
			if(sel1vs1Char != null && Package[2] < sel1vs1Char.length){
				if (flag) {//选中的是自己
					sel1vs1Char[Package[2]] = null;
					sel1vs1Property[Package[2]] = Package[1];
					meSelChar[selIndex] = new Player();
					meSelChar[selIndex]
							.SetCharacterCard(XmlWarriorHandler
									.getCharacter(warrId));
					if (Package[2] >= (m_selCharNum)) {
						mHead[selIndex]
								.setSrcPos(vs1SelCharX+ offx
										+ ((Package[2]) - (m_selCharNum))
										* vs1SelOff,
										vs1SelCharY+ offy
												+ zym.ToScaled(13f)
												+ zym.ToScaled(64f +1));
					} else {
						mHead[selIndex].setSrcPos(vs1SelCharX
								+ offx + (Package[2])
								* vs1SelOff,
								vs1SelCharY+ offy);
					}
					mHead[selIndex].setDecPos(vs1SelMeX
							+ ((selIndex)) * vs1SelOff, vs1SelMeY);
					mHead[selIndex].setMeSpd(meSelChar[selIndex]);
					selIndex++;
				}else {//选中的是敌方
					sel1vs1Char[Package[2]] = null;
					sel1vs1Property[Package[2]] = Package[1];
					if(XmlWarriorHandler.getCharacter(warrId) != null && othersSelIndex < othersSelChar.length) {
						othersSelChar[othersSelIndex] = new Player();
						othersSelChar[othersSelIndex].SetCharacterCard(XmlWarriorHandler.getCharacter(warrId));
					}else{
						othersSelChar[othersSelIndex] = null;
					}
					if (Package[2] >= (m_selCharNum)) {
						mHead[m_selCharNum+ othersSelIndex]
								.setSrcPos(vs1SelCharX+ offx
										+ ((Package[2]) - (m_selCharNum))
										* vs1SelOff,
										vs1SelCharY+ offy
												+ zym.ToScaled(13f)
												+ zym.ToScaled(64f +1));
					} else {
						mHead[m_selCharNum+ othersSelIndex].setSrcPos(vs1SelCharX
								+ offx + (Package[2])
								* vs1SelOff,
								vs1SelCharY+ offy);
					}
					mHead[m_selCharNum+ othersSelIndex].setDecPos(vs1SelMeX
							+ (othersSelIndex) * vs1SelOff, 4);
					mHead[m_selCharNum+ othersSelIndex].setMeSpd(othersSelChar[othersSelIndex]);
					othersSelIndex++;
				}
			}
		}
	}
}
