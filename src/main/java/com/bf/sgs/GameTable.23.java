package com.bf.sgs;

import android.content.Context;
import com.bf.sgs.anim.TGpin;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.spellui.CardLibPanel;
import com.bf.sgs.spellui.UI_BuQu;
import com.bf.sgs.spellui.UI_ChunLao;
import com.bf.sgs.spellui.UI_CommonSkillUi;
import com.bf.sgs.spellui.UI_GuHuo;
import com.bf.sgs.spellui.UI_GuanXin;
import com.bf.sgs.spellui.UI_HuaShenGl;
import com.bf.sgs.spellui.UI_KuangFu;
import com.bf.sgs.spellui.UI_PickCard;
import com.bf.sgs.spellui.UI_QuanJi;
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.spellui.UI_wgfd;
import com.bf.sgs.ui.ChatInput;
import com.bf.sgs.ui.HistroyUi;
import com.bf.sgs.ui.MoveCard;
import com.bf.sgs.ui.MoveHead;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.ui.cImgButton;
import java.util.ArrayList;
import java.util.Vector;
import library.opengles.NativeInit;

public class GameTable  implements GLSurfaceView.Renderer
{

	public static int sWidth = 0, sHeight = 0 ;
	static byte m_mySeat;

	public static Player m_me = null ; // 我自己
	public static byte m_meFigure;
	byte m_playerCount = 0;

	public static ArrayList<PlayCard> mYeYanCards = null;

	public static int s_status = 0;
	
	MoveCard m_BackCard;
	Vector<MoveCard> showCard;
	short selCardId ;	// 当前选中的卡牌ID;


	boolean statusFlag = false;

	String m_myNick = "";
	
	public PromptDialog mPrompt;

	Player selChar[] = new Player[14];
	Player selGuoChar[] = new Player[2];

	Player sendChar = new Player();

	boolean selCharFlag = false;
	boolean selHeadFlag = false;

	History his = new History();
	public static int PlayersPosX[] = { 3, 3, 3, 131, 315, 315, 315 } ;
	public static int PlayersPosY[] = { 138, 70, 2, 2, 2, 70, 138 } ;
	static int PlayersPosX2[] = { 3, 3, 3, 131, 315, 315, 315 } ;
	static int PlayersPosY2[] = { 138, 70, 2, 2, 2, 70, 138 } ;
	static byte PlayersSeat[] = new byte[7];

	static Player Players[] = new Player[7] ;
	String PlayersNick[] = { "" , "", "", "", "", "", ""} ;
	byte PlayersFigure[] = { -1 , -1 , -1, -1, -1, -1, -1} ;
	public static UI_CommonSkillUi mTunTian = null;
	static Vector<PlayCard> TunTianCardList = new Vector<PlayCard>();
	boolean m_guanXinFlag = false;
	short m_fanJianClor;
	PlayCard m_otherCardList2[];
	public boolean m_flagText;
	boolean selectFlag;

	public boolean m_autoSel;
	
	CardLibPanel mUiCardLibPanel;
	UI_PickCard mUiPickCard;
	UI_wgfd mUiWgfd;
	HistroyUi m_midText;
	
	public UI_SpellHandCard m_spellHandCard;


	Player meSelChar[] = new Player[8];
	Player othersSelChar[] = new Player[8];
	Player orderChar[] = new Player[3];
	Player othersChar[] = new Player[3];

	byte selIndex = 0;
	boolean meSelVis[] = new boolean[8];
	byte othersSelIndex = 0;
	byte othersListIndex = 0;
	boolean m_setOrder = false;
	boolean m_setList = false;
	boolean m_setFigure = false;
	boolean m_meSelTime = false;
	boolean m_flagSelOper = false;
	boolean m_flagShow1v1Selchar = false;
	public static UI_GuHuo m_guHuo = null;
	public static  int m_guHuoSpId = 0;

	boolean m_isSetOrder = false;
	MoveHead mHead[];
	cImgButton mBtnResultBack;
	cImgButton mBtnResultGoOn;

	UI_QuanJi mQuanJi = null;
	UI_ChunLao mChunLao = null;
	public UI_CommonSkillUi mXianSi = null;
	
	UI_GuanXin mGuanXin = null;
	UI_BuQu mBuQu = null;
	UI_KuangFu m_KuangFu = null;
	boolean m_flagZY = false;
	boolean m_flagBQ2 = false;
	boolean m_flagSC = false;
	short m_resPox;
	boolean m_flagPD = false;
	boolean m_pdIsOver = false;
	boolean m_fanJianFlag = false;
	boolean m_flagWgfd = false;
	boolean m_flagSpell = false;
	boolean m_flagDG;
	MoveCard m_moveGiveCard[] = new MoveCard[4];
	Vector<MoveCard> m_renDe = new Vector<MoveCard>();
	boolean m_flagSsqy = false;
	MoveCard m_ssqyCard = new MoveCard();
	boolean m_GscqFlag = false;
	int buttonGuoIndex = 0;
	byte m_hlgFigure = 2;
	byte buttonIndex3 = 2;
	boolean buttonAble = true;
	boolean buttonCz = false;
	boolean buttonJc = false;
	boolean buttonDirect = false;
	New1v1SelChr new1v1SelChrUI = null;

	int m_taoAph;
	boolean bAlreadySetChars;
	Context context;
	ChatInput mChatDlg;

	TGpin mTGpin;
	TGpin mPausePin;

	int vs1SelFigX;
	int vs1SelFigY;

	// 当前使用的道具名称及位置
	String toolName;
	int toolPos;

	byte[][] PlayerPos;
	byte[][] PlayerPos3v3;
	byte[][] PlayerPos1v3;


	public void send(int cmd) {
		int offset = 0;
		switch (cmd) {
		case 20811: {
			ToolsInfo toolInfo = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(toolName);
			if (toolInfo == null)
				zym.pt("ya,is null");
			// Only the 换将卡 path shows a tip when the item is missing; other missing items send
			// nothing.
			if (toolInfo == null && toolName.equals("换将卡")) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("道具『换将卡』不足", 1);
				break;
			}
			if (toolInfo != null) {
				// Packet layout: item ID (4 bytes), base id (4 bytes), a short mode code, and for
				// 换将卡 the 4-byte toolPos; 26 bytes leave the tail zero-filled.
				byte[] bData = new byte[26];
				offset = zym.insertIntToPack(toolInfo.ID, bData, offset);
				offset = zym.insertIntToPack(toolInfo.baseid, bData, offset);
				if (toolName.equals("手气卡")) {
					zym.insertShortToPack((short) 2, bData, offset);
				} else if (toolName.equals("换将卡")) {
					offset = zym.insertShortToPack((short) 3, bData, offset);
					zym.insertIntToPack(toolPos, bData, offset);
				}
				zym.pt("toopos" + toolPos);
				SendPacket(bData, cmd);
			}
			break;
		}
		case 20813: {
			byte[] bData;
			// Game version 20000 expects two zero ints; other versions send an empty body.
			if (Def.GAMEVRESION == 20000) {
				bData = new byte[8];
				offset = zym.insertIntToPack(0, bData, offset);
				zym.insertIntToPack(0, bData, offset);
			} else {
				bData = new byte[0];
			}
			SendPacket(bData, cmd);
			break;
		}
		case 21220: {
			// Seven bytes: my seat, 1, short 56, 1, then the chosen color as a short.
			byte[] bData = new byte[7];
			bData[offset] = m_mySeat;
			offset++;
			bData[offset] = 1;
			offset++;
			offset = zym.insertShortToPack((short) 56, bData, offset);
			bData[offset] = 1;
			offset++;
			zym.insertShortToPack(m_fanJianClor, bData, offset);
			SendPacket(bData, cmd);
			break;
		}
		case 21223: {
			byte[] bData = { m_meFigure, m_mySeat };
			SendPacket(bData, cmd);
			break;
		}
		case 21225: {
			byte[] bData = new byte[3];
			zym.insertShortToPack(selCardId, bData, offset);
			bData[2] = 1;
			SendPacket(bData, cmd);
			break;
		}
		case 21229: {
			byte[] bData = new byte[2];
			bData[0] = m_mySeat;
			// Sends 2 when my state is 2, otherwise 1.
			bData[1] = (byte) (m_me.m_isState != 2 ? 1 : 2);
			SendPacket(bData, cmd);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 直接向服务器发送封包
	 *
	 * @param content
	 * @param OPCode
	 */
	public static void SendPacket(byte[] content, int OPCode) {
		MsgFrame.SendPacket(content, OPCode);
	}

	/**
	 * @param id
	 *            卡牌ID
	 * @param type
	 *            打出卡牌的方式
	 */
	public static void testSend(short id, int type) {

		// Layout: play type, record count 2, my seat as a short, card id as a short.
		byte[] bData = new byte[6];
		int offset = 0;

		bData[offset] = (byte) type;
		offset++;

		bData[offset] = (byte) 2;
		offset++;

		offset = zym.insertShortToPack(m_mySeat, bData, offset);

		offset = zym.insertShortToPack(id, bData, offset);

		SendPacket(bData, 21101);

	}

	/**
	 * @param id1
	 *            卡牌ID
	 * @param id2
	 *            卡牌ID
	 * @param type
	 *            打出卡牌的方式
	 */
	public static void testSend(short id1, short id2, int type) {

		// Same layout as the one-card form with count 3 and two card ids.
		byte[] bData = new byte[8];
		int offset = 0;

		bData[offset] = (byte) type;
		offset++;

		bData[offset] = (byte) 3;
		offset++;

		offset = zym.insertShortToPack(m_mySeat, bData, offset);

		offset = zym.insertShortToPack(id1, bData, offset);

		offset = zym.insertShortToPack(id2, bData, offset);

		SendPacket(bData, 21101);

	}
	
	void initGameData() {
		int idx;

		// 粒子初始化
		NativeInit.initParticles(5, 40);

		// 清除上一把的如下数据

		PlayersSeat = new byte[7];
		for (idx = 0; idx < Players.length; idx++) {
			PlayersNick[idx] = "";
			PlayersFigure[idx] = -1;
			if (Players[idx] != null)
				Players[idx] = null;
		}

		for (idx = 0; idx < selChar.length; idx++) {
			selChar[idx] = null;
		}

		if (m_me != null)
			m_me = null;

		showCard = new Vector<MoveCard>();
		m_otherCardList2 = new PlayCard[8];
		m_BackCard = new MoveCard();
		m_spellHandCard = null;
		
		if( his != null)
			his.clean();

		m_flagBQ2 = false;
		TunTianCardList.clear();

		m_renDe.clear();

		m_resPox = (short) sWidth;

		selectFlag = false;
		selHeadFlag = false;

		m_GscqFlag = false;
		m_flagSsqy = false;
		m_flagDG = false;
		m_guanXinFlag = false;
		m_fanJianFlag = false;
		selCharFlag = false;
		m_flagSC	= false;
		m_taoAph = 0 ;
		m_flagSelOper = false;

		m_autoSel  = false;
		buttonCz = false;
		buttonJc = false;
		buttonDirect = false;

		m_pdIsOver = false;
		//是否是比赛房间
		boolean flag = Def.bCompetition;

		othersSelIndex = 0;
		othersListIndex = 0;
		selIndex = 0;
		m_setList = false;
		m_setOrder = false;
		m_setFigure = false;
		m_meSelTime = false;
		m_flagText = false;
		m_flagWgfd = false;
		m_flagSpell = false;
		m_flagPD = false;
		m_flagZY = false;

		m_playerCount = 0;
		buttonIndex3 = 2;
	    m_flagShow1v1Selchar = false;
		m_ssqyCard.m_isVis = false;

		// The first 8 entries of selChar are cleared again here along with the 1v1 selection
		// arrays.
		for (idx = 0; idx < 8; idx++) {
			meSelChar[idx] = null;
			othersSelChar[idx] = null;
			meSelVis[idx] = true;
			selChar[idx] = null;
		}

		for (idx = 0; idx < 4; idx++) {
			m_moveGiveCard[idx] = new MoveCard();
		}

		for (idx = 0; idx < 3; idx++) {
			orderChar[idx] = null;
			othersChar[idx] = null;
		}

		for (idx = 0; idx < 2; idx++) {
			selGuoChar[idx] = null;
		}


		mHead = new MoveHead[16] ;
		for (idx = 0; idx < 16; idx++) {
			mHead[idx] = new MoveHead() ;
		}
		m_hlgFigure = 2;
		buttonAble  = true;
		bAlreadySetChars = false ;

		// Centres the 1v1 selection panel horizontally, reserving 50 pixels plus two image-3
		// widths.
		vs1SelFigX = (sWidth - 50 - zym.getWidth(3) * 2) / 2;
		vs1SelFigY = (sHeight - zym.getHeight(659 - 8) - zym
				.getHeight(3)) / 2;
		mYeYanCards = new ArrayList<PlayCard>();
		m_midText = new HistroyUi();

		m_guHuo = null;
		m_guHuoSpId = 0;
		closeAllSpellUIs();
		removeHuaShenBtn();
		clearOutSpellBtns();
		
		if(mUiHuaShenGL != null ){
			mUiHuaShenGL.clearWarriors();
		}
		mBtnResultBack = null ;
		mBtnResultGoOn = null ;
		m_isSetOrder = false;

		mQuanJi = null;
		mChunLao = null;
		mXianSi = null;
		mTunTian = null;
		mGuanXin = null;
		mBuQu = null;
		m_KuangFu = null;
		// sendChar is left null here, so anything reading it after a restart must set it first.
		sendChar = null;
		buttonGuoIndex = 0;


		if (MainActivity.m_CurrentInModeInfo != null) {
		if(MainActivity.m_CurrentInModeInfo.getModel() == 30)
		{
			new1v1SelChrUI = new New1v1SelChr(this);	
		}
		}
		
		mUiPickCard= new UI_PickCard();
		mUiWgfd = new UI_wgfd(this);
		
		//卡牌库
		mUiCardLibPanel = new CardLibPanel();
		
		
		bTouchedGuessFig = false;
 
		bPlayedStartAnim = false;
	}
	UI_HuaShenGl	mUiHuaShenGL = null;
	public void releaseRes() {

		// Drops the active flag and sets status 2, which getTmpId treats as no lookup.
		statusFlag = false;
		s_status = 2;

	}

	public PlayCard GetEquipCard(int type) {// 装备区中指定类型的卡牌
		int idx;
		// Returns the first equipped card of the given type, or null when none is equipped.
		for (idx = 0; idx < m_me.m_equipCardList.size(); idx++) {
			if (m_me.m_equipCardList.elementAt(idx).type == type) {
				return m_me.m_equipCardList.elementAt(idx);
			}
		}
		return null;

	}


	void setCardColorLight(int color) {
		int indx;
		for (indx = 0; indx < m_me.m_handCardList.size(); indx++) {
			if (m_me.m_handCardList.elementAt(indx).m_color == color) {
				m_me.m_handCardList.elementAt(indx).m_isLight = true;

				// With character spell 76 my color-2 cards stay unlit when color 2 is asked, and
				// are lit when color 0 is asked.
				if (m_me.GetCharacterSpell(76) != null
						&& color == 2)

					m_me.m_handCardList.elementAt(indx).m_isLight = false;
			} else {
				m_me.m_handCardList.elementAt(indx).m_isLight = false;
				if (m_me.GetCharacterSpell(76) != null
						&& color == 0
						&& m_me.m_handCardList.elementAt(indx).m_color == 2)
					m_me.m_handCardList.elementAt(indx).m_isLight = true;
			}
		}

	}

	boolean IsHasSpell(int cardSpLId) {
		int sp = 0;
		if (m_me == null || m_me.m_handCardList == null)
			return false;
		for (PlayCard pCard : m_me.m_handCardList) {
			sp = pCard.GetSpellId();
			// Spell 301 treats every color-0 card as spell 1, and spell 404 treats spell 82 as
			// spell 1, before comparing with the requested id.
			if (m_me.GetCharacterSpell(301) != null
					&& pCard.GetColor() == 0)
				sp = 1;
			if (m_me.GetCharacterSpell(404) != null && sp == 82)
				sp = 1;
			if (sp == cardSpLId)
				return true;
		}

		return false;
	}

	public void addPlayersHandCount(byte seat, int count) {
		byte i;
		// Only the first slot whose seat matches is updated; an unknown seat changes nothing.
		for (i = 0; i < 7; i++) {
			if (Players[i] == null)
				continue;
			if (seat == Players[i].m_seatId) {
				zym.pt("add card succ" + Players[i].m_handCardCount + ":"
						+ count);
				Players[i].m_handCardCount += count;
				break;
			}

		}
	}

	public String getNcik(int Tempid) {
		
			// My own seat returns my nickname; other seats are looked up in PlayersSeat, and an
			// unmatched seat returns an empty string.
			if(Tempid != m_mySeat){
				for(byte i=0;i<7;i++) {
					if(PlayersSeat[i] == Tempid){
						return PlayersNick[i];
					}
				}
			}else {
				return m_myNick;
			}
		return "";
	}

	public int getTmpId(int Seat) {
		if( gameStartPack == null )  return -1;
		int tmpId = -1;

		if(s_status == 5 || s_status == 2){
			return tmpId;
		}else{
			for (byte i = 0; i < 8; i++) {
				// Reads the same 8 five-byte records as ProccesGameStart; returns -1 when no
				// packet has been stored yet, while s_status is 5 or 2, or when no record carries
				// the seat.
				tmpId = zym.getIntFromPack(gameStartPack, i * 5 + 1);
				byte seat = gameStartPack[i * 5 + 5];
				if (seat == Seat) {
					return tmpId;
				}
			}
		}

		return -1;
	}

	public void proccessSingleGameStart(byte[] Package) {
		
		byte i;
		statusFlag = true;
		s_status = 2;
		initGameData();

		zym.pt("----单机开始游戏----");
		
		m_mySeat = Package[0];

		m_playerCount = Package[1];
		m_me = new Player();
		setGameInfo();
		
		int m = 1;
		// Same seat ring as the network start: slot 6 holds my seat + 1 and slot 0 my seat + 7,
		// all modulo 8.
		for (i = 6; i >= 0; i--, m++) {
			PlayersSeat[i] = (byte) ((m_mySeat + m) % 8);
		}

		for (byte c = 0; c < m_playerCount; c++) {
			for (byte n = 0; n < PlayersSeat.length; n++) {
				// Package[2 .. m_playerCount+1] lists the occupied seats; only slots whose seat
				// appears there get a Player, all named "robot" plus their list index.
				if (PlayersSeat[n] == Package[c+2]) {
					Players[n] = new Player();
					Players[n].m_seatId = PlayersSeat[n];
					PlayersNick[n] = "robot" + c;
				}
			}
		}
		
		//单机设置AI的速度
		SingleGame.SetAiSpeed(2.0f);
		
		setGamePlayerPos();
		IsReConnect();

		if (mTGpin != null)
			mTGpin.setState((byte) 0);

		if (mPausePin != null ) {
			mPausePin.setState((byte) 0);
		}
	}

	public static boolean bTouchedGuessFig = false;
	
	public static boolean bPlayedStartAnim = false;
	
	byte gameStartPack [];
	public void ProccesGameStart(byte[] Package) {
		final String tag = "GameStart" ;
		statusFlag = true;
		initGameData();

		if (MainActivity.m_CurrentInModeInfo != null) {
			// For mode class 5 an 8-byte packet is sent first: int 3 when reconnecting, otherwise
			// 1, followed by int 0.
			if (MainActivity.m_CurrentInModeInfo.getModelClass() == 5) {
				byte[] content =  new byte[8] ; 
				int offset = 0;
				offset = zym.insertIntToPack(
						MainActivity.getReConnect()?3:1, content, offset);
				offset = zym.insertIntToPack(0, content, offset);
				MsgFrame.SendPacket(content, 20507);

			}
			if (MainActivity.m_CurrentInModeInfo.getModel() == 28) {
				
				if(mChatDlg != null)
					mChatDlg.updateInstantList(0) ;
				
			}
		}

		int tmpid = 0;
		int me_tmpId = MainActivity.getMySelfTempID();

		m_myNick = MainActivity.MySelfData.nickname;
		
		
		gameStartPack = Package ;
		
		// The start packet holds 8 records of 5 bytes starting at offset 1: a 4-byte temp id then
		// a seat byte, so record i's id is at i*5+1 and its seat at i*5+5 (record 2: id at 11,
		// seat at 15). A zero temp id marks an empty record and is not counted.
		for (byte i = 0; i < 8; i++) {
			tmpid = zym.getIntFromPack(Package, i * 5 + 1);
			byte seat = Package[i * 5 + 5];
			if (tmpid != 0) {
				m_playerCount++;
				zym.pt("tmpId"+ tmpid + ":"+ seat);
			}
			if (tmpid == me_tmpId) {
				m_mySeat = seat;
				m_me = new Player();
				m_me.m_seatId = m_mySeat;
				
				zym.pt(tag + " myseat"+ tmpid + ":"+ seat);
			} 
		}
		setGameInfo();
		int m = 1 ;
		// Fills the seven other-player slots from the last index down with the seats that follow
		// mine modulo 8, so with my seat 5 the slots 6..0 get 6, 7, 0, 1, 2, 3, 4. Slot order
		// therefore runs from the seat right after mine, and the seat mine is never stored.
		for (byte i = 6; i >= 0; i--,m++) {
			PlayersSeat[i] = (byte) ((m_mySeat + m) % 8);
		}

		for (byte n = 0; n < 8; n++) {
			int tempId = zym.getIntFromPack(Package, n * 5 + 1);
			byte seat = Package[n * 5 + 5];


			for (byte c = 0; c < PlayersSeat.length; c++) {
				if (PlayersSeat[c] == seat && tempId != 0) {
					
					Players[c] = new Player();
					Players[c].m_seatId = seat;
					PlayersNick[c] = MainActivity.getNickName(tempId);
					zym.pt(String.format("%s PlayersNick[%d]: %s", tag,c, PlayersSeat[c]));
					continue;
				}
			}

		}

		setGamePlayerPos();
		// When textures must be reloaded, s_status drops to 0 and a loading prompt is shown
		// instead of calling IsReConnect here.
		if(Def.bNeedReloadTextures){
			s_status  = 0;
			mPrompt =  new PromptDialog(context);
			mPrompt.setValue("游戏资源加载中", true, 2);
			mPrompt.showDialog();
		}else{
		IsReConnect();
		}
	}

	public void setGamePlayerPos()
	{
		zym.pt(">>setGamePlayerPos m_playerCount="+m_playerCount);
		byte i, j = 0 ;
		// j counts only occupied slots, so the j-th present opponent takes the j-th entry of the
		// layout row; empty slots consume no layout position.
		for ( i = 0 ; i< Players.length; i ++  )
		{
			if( null == Players[i] )
				continue;
			
			//根据seatID,人数，和本玩家的seatID设置玩家的位置
			int k = 0;
			if(MainActivity.m_CurrentInModeInfo.is3v3())
			{
				k=0;
				
				// In 3v3 the layout row depends only on my seat: seats 1 and 4 use row 2, seats 0
				// and 3 use row 1, any other seat row 0.
				if(GetMySeatId() == 1  || GetMySeatId() == 4){
					k = 2;
				}else if(GetMySeatId() == 0  || GetMySeatId() == 3){
					k = 1;
				}
				if(j>=PlayerPos3v3[k].length)
					return;
				
				PlayersPosX[i] = PlayersPosX2[PlayerPos3v3[k][j]];
				PlayersPosY[i] = PlayersPosY2[PlayerPos3v3[k][j]];
			}
			else if(MainActivity.m_CurrentInModeInfo.getModel() == 17)
			{
				// The 1v3 row is picked directly by my seat id with no bounds check on the row or
				// on j.
				k = GetMySeatId();
				
				PlayersPosX[i] = PlayersPosX2[PlayerPos1v3[k][j]];
				PlayersPosY[i] = PlayersPosY2[PlayerPos1v3[k][j]];
			}
			else	//混战
			{
				//第几个，从0开始
				k = m_playerCount - 2;
				if( k < 0 || k >= PlayerPos.length ) 
					return;
				
				if(j >= PlayerPos[k].length)
					return;
				
				PlayersPosX[i] = PlayersPosX2[PlayerPos[k][j]];
				PlayersPosY[i] = PlayersPosY2[PlayerPos[k][j]];
			}
			j ++ ;
		}
	}
		
}
