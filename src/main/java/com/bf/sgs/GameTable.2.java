package com.bf.sgs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import aurelienribon.tweenengine.Tween;
import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.ModuleAccessor;
import com.bf.sgs.spellui.CardLibPanel;
import com.bf.sgs.spellui.UI_AoCai;
import com.bf.sgs.spellui.UI_BiFa;
import com.bf.sgs.spellui.UI_BuYi;
import com.bf.sgs.spellui.UI_ChengXiang;
import com.bf.sgs.spellui.UI_GongXin;
import com.bf.sgs.spellui.UI_GuZheng;
import com.bf.sgs.spellui.UI_HuaShenGl;
import com.bf.sgs.spellui.UI_KuangFeng_DaWu;
import com.bf.sgs.spellui.UI_LuoYing;
import com.bf.sgs.spellui.UI_PickCard;
import com.bf.sgs.spellui.UI_QiXing;
import com.bf.sgs.spellui.UI_QiaoBian;
import com.bf.sgs.spellui.UI_SheLie;
import com.bf.sgs.spellui.UI_YeYan;
import com.bf.sgs.spellui.UI_showCards;
import com.bf.sgs.spellui.UI_wgfd;
import com.bf.sgs.ui.ChatInput;
import com.bf.sgs.ui.cQxButton;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.TableInside;
import com.bf.sgs.xml.SaxReadxml;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.xml.XmlWarriorHandler;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;

public class GameTable  implements GLSurfaceView.Renderer{
	public static int s_status;
	MainActivity m_activity;
	public TableInside m_table;
	public WarrInfoDlg mWarrInfoDlg;
	ExitDlg mExitDlg;
	IGMDialog mIGMdlg;
	
	Vibrator vibrator;
	/**
	 * Head positions for the seven other-player slots, indexed by the value switchSeat returns; X
	 * and Y must keep the same length.
	 */
	public static int[] PlayersPosX = { 3,  3,   3,   131, 315, 315, 315 };
	public static int[] PlayersPosY = { 138, 70,  2,   2,   2,   70,  138 };

	public static List<PlayCard> PlayCardList;
	gameResult [] m_Result = new gameResult[8];

	static int m_gameState; // 当前游戏状态
	// 消息接收机制
	public static Vector<Action> m_actions;
	Context context;
	GLGameSurfaceView Glview;
	static byte m_mySeat; //my seat id
	public static boolean bUsedGuessFig = false;
	static int m_curSeatId; // current action player seat id.

	static PlayCard[] m_otherCardList;
	public static short headPoX = 366, headPoY = 245; 
	
	private byte mHuaShenNum;
	private byte mHuaShenSeat;
	cQxButton mBtnHuaShen;
	UI_HuaShenGl mUiHuaShenGL;
	UI_SheLie mUiSheLie;
	UI_YeYan mUiYeYan;
	UI_QiXing mUiQiXing;
	UI_KuangFeng_DaWu mUiKuangFeng_DaWu;
	UI_GongXin mUiGongXin;
	UI_LuoYing mUiLuoYing;
	UI_BuYi mUiBuYi;
	UI_QiaoBian mUiQiaoBian;
	UI_GuZheng mUiGuZheng;
	UI_BiFa mUiBiFa;
	UI_AoCai mUiAoCai;
	UI_showCards mUiZhouFu;
	UI_PickCard mUiPickCard;
	UI_wgfd mUiWgfd;
	UI_ChengXiang mUiChengXiang;
	CardLibPanel mUiCardLibPanel;
	ChatInput mChatDlg;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 runs the long-click action on the handler's thread; 1 goes back to the
			// lobby and asks for page 2 of the current section and mode.
			case 0:
				onLongClick();
				break;
			case 1:
				MainActivity.mSwitchView.showLobbyScreen();
				MainActivity.mSwitchView.mDealLogicFrame
					.send_EnterPage_Req(2, MainActivity.m_CurrentInModeInfo.getSection(),
							MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
				break;
			case 2:
				// The login view is removed only when both the module and its entry exist, so this
				// is a no-op before login setup.
				if (MainActivity.mSwitchView.mLoginModule!=null) {
					MainActivity.mSwitchView.mLoginModule.closeDialog();
				}
				if (MainActivity.mSwitchView.mLoginModule!=null
						&& MainActivity.mSwitchView.mLoginModule.mLoginEntry!=null) {
					m_activity.baseContainer.removeView(MainActivity.mSwitchView.mLoginModule.mLoginEntry.getView());
				}
				break;
			case 3:
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("当前没有卡牌或技能可以使用!",1);
				break;
			case 4:
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("当前元宝不足!",1);
				break;
			}
		};
	};
	// 长按
	long LONG_CLICK_TIME = 300;
	short selPosX = 35;
	short selPosY = 70;
	short selOff = 100;
	short[] selOffX = {
			7,
			7,
			25,
			62,
			99,
			122,
			122,
		};
	short[] selOffY = {
			48,
			27,
			6,
			6,
			6,
			27,
			48,
		};
	byte selId = 0;
	byte selChange = 0;
	byte selCount = 0;
	int selzlbhFame = 0;

	
	public int quickNum = 0;
	// button
	short buttonPox = 295;
	short buttonPoy = 238;
	byte buttonIndex = 0;
	byte buttonIndex2 = 0;
	byte buttonIndex3 = 2;
	int buttonState = 131;
	boolean buttonWxkj = false;
	boolean buttonVis = false;
	boolean buttonAble = true;
	boolean buttonCz = false;
	boolean buttonJc = false;
	boolean buttonDirect = false;
	boolean buttonGuoShowWxkj = false;
	private final int HEAD_SEL_ANIM_ALPH_MIN = 0x50;
	private final int HEAD_SEL_ANIM_ALPH_MAX = 0xff;
	private final byte HEAD_SEL_ANIM_FRM = 8;

	public static int sWidth;
	public static int sHeight;

	int mCN;
	int startId = 0;
	boolean isSpreading = false;
	boolean isTapHandCards = false;

	public short cardPoX = 3;
	public short cardPoY = 245;
	public short cardOff = 48;
	int cardWDelta = 5;

	ArrayList<PlayCard> mDealCards = new ArrayList<PlayCard>();

	private boolean isShowingResultAnim;
	AnimParticle resultPtlUp;

	boolean m_flagState = false;
	byte m_stateId = 0;
	byte m_statecol = 50;
	boolean m_flagDG = false;
	byte A_index2 = 0;
	byte A_indexSD = 0;
	byte A_indexHS = 0;
	byte A_indexTS = 0;
	byte m_daoSeatId = 0;
	int m_aphBloodNum = 255;
	boolean m_flagSD = false;
	boolean m_flagHS = false;
	boolean m_flagLS = false;
	boolean m_flagPS = false;
	boolean m_flagTS = false;
	boolean m_aphDecBloodFlag = false;
	boolean m_flagAB = false;
	byte m_TaoSeatId = 0;
	boolean m_aphAddBloodFlag = false;
	public boolean m_flagText = false;
	public String szmsg = "";
	int m_taoAph = 255;
	boolean m_bGameStart = false;
	Vector<PlayCard> BuQuCardList = new Vector<PlayCard>();
	short m_resPox = 480;
	short m_resPoy = 0;
	boolean m_soundFlag = false;
	boolean m_flagZlbh = false;
	float m_scalezlbh = 6.0f;
	short[] selectOff = new short[8];
	short[] selectFrame = new short[8];
	short timePox = 138;
	short timePoy = 193;
	short timeCount = 0;
	public boolean timeFlag = false;
	boolean timeFlag2 = true;
	float timeframe = 0.0f;
	int timeSpd = 0;
	int timeSpd2 = 0;
	float timeSpd3 = 0.0f;
	float timeframeOther = 0.0f;
	int timeSpd4 = 0;
	boolean selectFlag = false;
	boolean emperorFlag = false;
	boolean m_isShowInstruct = false;
	boolean m_isCue = true;
	public boolean m_autoSel = false;
	int[][] zlbh = {
			{2000, 2011}, {2000, 2004}, {2013, 2006}, {2002, 2007}, {2015, 2016}, {2015, 2017},
			{2015, 2029}, {2018, 2021}, {2025, 2021}, {2025, 2024}, {2019, 2026}, {2022, 2023}, {2027, 2028},
			{2030, 2041}, {2034, 2033}, {2034, 2029}, {2035, 2039}, {2046, 2047}, {2048, 2049}
		};
	String toolName = "";
	boolean m_shouqiFlag = false;
	/**
	 * Row n lists which of the 7 slots are used when n+1 other players are shown, spread evenly; 7
	 * others fill every slot.
	 */
	byte[][] PlayerPos = {
			{3},
			{1, 5},
			{1, 3, 5},
			{0, 2, 4, 6},
			{0, 1, 3, 5, 6},
			{0, 1, 2, 4, 5, 6},
			{0, 1, 2, 3, 4, 5, 6}
		};
	/**
	 * Slot choices for 3v3 and 1v3 tables, one row per layout; each row uses 5 or 3 of the 7
	 * slots.
	 */
	byte[][] PlayerPos3v3 = {
			{0, 1, 3, 4, 5},
			{1, 2, 3, 5, 6},
			{0, 2, 3, 4, 6}
		};
	byte[][] PlayerPos1v3 = {
			{2, 3, 4},
			{2, 5, 6},
			{0, 3, 6},
			{0, 1, 4}
		};
	boolean bAlreadySetChars = false;
	boolean m_flagAutoSel = false;
	int m_state;

	/**
	 * Sets the static action queue, seat array and status, so building a second GameTable resets
	 * state shared by every static caller.
	 */
	public GameTable(Context context, MainActivity activity , GLGameSurfaceView view) {
		
		mCN = 1;
		s_status = 0;
		m_state = 0;
		this.context = context;
		Glview = view;
		m_activity = activity;
		m_actions = new Vector<Action>();
		m_otherCardList = new PlayCard[8];
		
		m_table = new TableInside(context);
		MainActivity.mSwitchView.mTableInside = m_table;
		mWarrInfoDlg = new WarrInfoDlg(context, this);
		mExitDlg = new ExitDlg(context, this);
		mIGMdlg = new IGMDialog(activity, this);
		// getSystemService may return null on devices without a vibrator, so vibrator must be
		// checked before use.
		vibrator = (Vibrator)activity.getSystemService(activity.VIBRATOR_SERVICE);
		String cfgGuessFig = ConfigAbout.Readconfig("cfgGuessFig");
		//cfgGuessFig为null或无法解析时,设为默认值(即:false)
		try{
			bUsedGuessFig = Boolean.parseBoolean(cfgGuessFig.trim());
		}catch (Exception ex){
			bUsedGuessFig = false;
			zym.pt("bUsedGuessFig = " + bUsedGuessFig);
		}
		
		SpellDatParser.setContext(context);
		XmlWarriorHandler.setContext(context);

		SpellDatParser.getSpellList();
		XmlWarriorHandler.getWarriors();
		
		// If Cards.xml cannot be opened or parsed, the stack trace is printed and PlayCardList
		// keeps its earlier value, which is null on a first construction.
		try {
			InputStream input = context.getAssets().open("Cards.xml");
			PlayCardList = SaxReadxml.readXml(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mChatDlg = new ChatInput(context);
		zym.pt("gouzhaochenggong");
		// The accessor is registered so tweens on BaseModule objects can be started after
		// construction.
		Tween.registerAccessor(BaseModule.class, new ModuleAccessor());
	}

	void SetMySeatId(int seatId) {
		m_mySeat = (byte) seatId;
	}
	public static byte GetMySeatId(){
		return m_mySeat;
	}
	
	public static Vector<Action> GetAction() {
		return m_actions;
	}
	
	public static boolean IsCurrentPlayer(int seatId) {
		if (seatId == m_curSeatId) {
			return true;
		}

		return false;
	}
	
	public static int GetGameState() {
		return m_gameState;
	}
	
	/**
	 * Dead or missing players are skipped, so their YeYan marks are left untouched.
	 */
	public static void addToYeYanList(int seatId, int count) {

		Player p = GetPlayer(seatId);
		if (p != null && !p.IsDead()){
			p.mYeYan += count;
		}
	}
	
	/**
	 * Clamps at zero so removing more marks than a player holds never goes negative.
	 */
	public static void removeYeYanFromSeat(int seatId, int count) {

		Player p = GetPlayer(seatId);
		if (p != null && !p.IsDead()){
			p.mYeYan -= count;
			if (p.mYeYan < 0){
				p.mYeYan = 0;
			}
		}
	}
	
	/**
	 * Scans seats 0 to 7, counting only live players that hold at least one mark.
	 */
	public static int getPlayerCntWithYeYan() {
		int ret = 0;
		for (byte i=0; i < 8; i++ ){
			Player p = GetPlayer(i);
			if (p != null && !p.IsDead() && p.mYeYan > 0){
				ret++;
			}
		}
		return ret;
	}
	// drawLoading
	static byte m_phyLoadingState;
	static short m_loadingProgress;

	public void reset_Loadingbar() {
		m_loadingProgress = 0;
	}
	void switchStatus(int SX) {
		s_status = SX;
	}

	public void reset_Loading() {
		m_phyLoadingState = 0;
	}

	public int getHuaShenNum() {
		return mHuaShenNum;
	}

	public void setHuaShenNum(int num) {
		mHuaShenNum = (byte) num;
	}

	/**
	 * Finds the first seat up to 7 whose player has spell 135; if none does, the button is dropped
	 * and mHuaShenSeat stays -1, which drawHuaShenBtn checks for.
	 */
	public void refreshHuaShenBtn() {
		Player pZuoCi = null;
		mHuaShenSeat = -1;
		for (byte i = 0; i < 8; ++i) {
			Player p = GetPlayer(i);
			if (p == null) {
				continue;
			}
			if (p.GetCharacterSpell(135) != null) {
				pZuoCi = p;
				mHuaShenSeat = i;
				break;
			}
		}
		if (pZuoCi == null) {
			mBtnHuaShen = null;
			return;
		}

		if (mBtnHuaShen == null) {
			mBtnHuaShen = new cQxButton(980, 674, 824);
		}

		mBtnHuaShen.setQxNum(mHuaShenNum);

		// On the local seat the button sits at the right edge of the own head area and takes
		// input; on other seats it is placed by the mapped head position and set invalid.
		if (pZuoCi.m_seatId == m_mySeat) {
			int qxX = headPoX
					 	+ zym.getWidth(651)
						- mBtnHuaShen.width();
			int qxY = headPoY;
			mBtnHuaShen.setPos(qxX, qxY);
			mBtnHuaShen.setInvalid(false);
		} else {
			int id = switchSeat(pZuoCi.m_seatId);
			// The guard uses PlayerPos.length (7), which matches the 7 entries of PlayersPosX and
			// PlayersPosY, so id 0 to 6 are safe indexes; out-of-range ids leave the button where
			// it was.
			if (id >= 0 && id < PlayerPos.length) {
				int qxX = PlayersPosX[id]
						 	+ zym.getWidth(651)
						 	- mBtnHuaShen.width();
				int qxY = PlayersPosY[id];
				mBtnHuaShen.setPos(qxX, qxY);
				mBtnHuaShen.setInvalid(true);
			}
		}
	}

	void removeHuaShenBtn() {
		mBtnHuaShen = null;
		mHuaShenNum = 0;
	}

	void drawHuaShenBtn(GL10 gl) {
		if (mBtnHuaShen == null || mHuaShenSeat == -1) {
			return;
		}
		Player p = GetPlayer(mHuaShenSeat);
		if (p == null || p.IsDead()) {
			return;
		}
		mBtnHuaShen.draw(gl);
	}

	/**
	 * Touches are ignored while the count is zero, so the panel never opens with nothing to show.
	 */
	void onTouchHuaShenBtn(MotionEvent e) {

		if (mBtnHuaShen != null && mHuaShenNum > 0) {

			if (mBtnHuaShen.onTouch(e)) {
				// A fresh panel is built in show-only mode; an existing one is shown again only
				// when hidden or already show-only, so a panel open for choosing is not switched
				// to show-only.
				if (mUiHuaShenGL == null
						|| !mUiHuaShenGL.isShowing()) {
					if (mUiHuaShenGL == null) {
						mUiHuaShenGL = new UI_HuaShenGl();
						mUiHuaShenGL.setOnlyShowing(true);
						mUiHuaShenGL.show();
					} else if (!mUiHuaShenGL.isShowing() || mUiHuaShenGL.isOnlyShowing()){
						mUiHuaShenGL.setOnlyShowing(true);
						mUiHuaShenGL.show();
					}
				}

			}
		}
	}

	void closeAllSpellUIs() {
		if(mUiSheLie != null)
			mUiSheLie.dismiss();
		if(mUiGongXin != null)
			mUiGongXin.dismiss();
		if(mUiYeYan != null)
			mUiYeYan.dismiss();
		if(mUiQiXing != null)
			mUiQiXing.dismiss();
		
		if(mUiKuangFeng_DaWu != null)
			 mUiKuangFeng_DaWu.dismiss();
		
		if(mUiLuoYing != null)
			 mUiLuoYing.dismiss();
		
		if(mUiBuYi != null)
			 mUiBuYi.dismiss();
		if(mUiQiaoBian != null)
			mUiQiaoBian.dismiss();
		if (mUiGuZheng != null)
			mUiGuZheng.dismiss();
		if (mUiHuaShenGL != null){
			mUiHuaShenGL.dismiss();
		}
		if (mUiBiFa != null){
			mUiBiFa.dismiss();
		}
		if (mUiAoCai != null){
			mUiAoCai.dismiss();
		}
		if (mUiZhouFu != null){
			mUiZhouFu.dismiss();
		}
		if (mUiPickCard != null){
			mUiPickCard.dismiss();
		}
		if (mUiWgfd != null){
			mUiWgfd.dismiss();
		}
		if (mUiChengXiang != null){
			mUiChengXiang.dismiss();
		}
		if (mUiCardLibPanel != null){
			mUiCardLibPanel.dismiss();
		}
	}

	/**
	 * Same as closeAllSpellUIs except mUiCardLibPanel stays open, so the card library can close
	 * the others without closing itself.
	 */
	void closeAllSpellUIForCardLib() {
		if(mUiSheLie != null)
			mUiSheLie.dismiss();
		if(mUiGongXin != null)
			mUiGongXin.dismiss();
		if(mUiYeYan != null)
			mUiYeYan.dismiss();
		if(mUiQiXing != null)
			mUiQiXing.dismiss();
		
		if(mUiKuangFeng_DaWu != null)
			 mUiKuangFeng_DaWu.dismiss();
		
		if(mUiLuoYing != null)
			 mUiLuoYing.dismiss();
		
		if(mUiBuYi != null)
			 mUiBuYi.dismiss();
		if(mUiQiaoBian != null)
			mUiQiaoBian.dismiss();
		if (mUiGuZheng != null)
			mUiGuZheng.dismiss();
		if (mUiHuaShenGL != null){
			mUiHuaShenGL.dismiss();
		}
		if (mUiBiFa != null){
			mUiBiFa.dismiss();
		}
		if (mUiAoCai != null){
			mUiAoCai.dismiss();
		}
		if (mUiZhouFu != null){
			mUiZhouFu.dismiss();
		}
		if (mUiPickCard != null){
			mUiPickCard.dismiss();
		}
		if (mUiWgfd != null){
			mUiWgfd.dismiss();
		}
		if (mUiChengXiang != null){
			mUiChengXiang.dismiss();
		}

	}
	/**
	 * The centred image is drawn each frame; the particle copy is drawn over it only while
	 * resultPtlUp is set, scaled about its own centre.
	 */
	private void drawResultAnim(){
		if(isShowingResultAnim)
		{
			int resultResId = 994;
			if (m_Result != null) {
				// Only the first entry for the local seat with a non-zero mResult counts; null
				// slots in the 8-entry array are skipped.
				for (gameResult gr : m_Result) {
					if (gr != null && gr.seatId == m_mySeat && gr.mResult != 0) {
						// 自己的结果不为0时换用另一张图
						resultResId = 993;
						break;
					}
				}
			}
			zym.drawImage(
				resultResId, 
				(sWidth - zym.getWidth(resultResId)) / 2, 
				(sHeight - zym.getHeight(resultResId)) / 2);
			if (resultPtlUp != null)
				zym.drawImage(
						resultResId,
						resultPtlUp.getX() - zym.getWidth(resultResId)
								* resultPtlUp.getScale() / 2,
						resultPtlUp.getY() - zym.getHeight(resultResId)
								* resultPtlUp.getScale() / 2, resultPtlUp.getRotate(),
						resultPtlUp.getScale(), resultPtlUp.getScale(), 0,
						resultPtlUp.getAlpha(), zym.wScale, zym.hScale);
		}
	}
}
