package com.bf.sgs;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;
import com.baidu.android.pushservice.PushManager;
import com.bf.sgs.action.Action_AskForCard;
import com.bf.sgs.action.Action_AskForTao;
import com.bf.sgs.action.Action_DisCard;
import com.bf.sgs.action.Action_PlayCard;
import com.bf.sgs.action.Action_ShowPlayCard;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.action.Action_SpellTouch;
import com.bf.sgs.action.Action_UseCharacterSkill;
import com.bf.sgs.anim.AnimAccessor;
import com.bf.sgs.anim.AnimGmStart;
import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.anim.AnimShaShanJiuTao;
import com.bf.sgs.anim.TGpin;
import com.bf.sgs.common.CommonUtils;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.common.XmlReader;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.match.cfg.Match;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.CharacterModule;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.module.GameButton;
import com.bf.sgs.module.ModuleAccessor;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.msg.MsgMoveCard;
import com.bf.sgs.msg.MsgReconnGame;
import com.bf.sgs.msg.MsgRoleOptTargetNtf;
import com.bf.sgs.msg.MsgRoleSpellOptRep;
import com.bf.sgs.msg.MsgTriggerSpellEnq;
import com.bf.sgs.msg.MsgTriggerSpellNew;
import com.bf.sgs.msg.MsgUseMultiCard;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.snd.Speaker;
import com.bf.sgs.spell.Spell_Sha;
import com.bf.sgs.spellui.CardLibPanel;
import com.bf.sgs.spellui.UI_AoCai;
import com.bf.sgs.spellui.UI_BiFa;
import com.bf.sgs.spellui.UI_BuQu;
import com.bf.sgs.spellui.UI_BuYi;
import com.bf.sgs.spellui.UI_ChengXiang;
import com.bf.sgs.spellui.UI_ChunLao;
import com.bf.sgs.spellui.UI_CommonSkillUi;
import com.bf.sgs.spellui.UI_GongXin;
import com.bf.sgs.spellui.UI_GuHuo;
import com.bf.sgs.spellui.UI_GuZheng;
import com.bf.sgs.spellui.UI_GuanXin;
import com.bf.sgs.spellui.UI_HuaShenGl;
import com.bf.sgs.spellui.UI_KuangFeng_DaWu;
import com.bf.sgs.spellui.UI_KuangFu;
import com.bf.sgs.spellui.UI_LuoYing;
import com.bf.sgs.spellui.UI_PickCard;
import com.bf.sgs.spellui.UI_QiXing;
import com.bf.sgs.spellui.UI_QiaoBian;
import com.bf.sgs.spellui.UI_QuanJi;
import com.bf.sgs.spellui.UI_SheLie;
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.spellui.UI_YeYan;
import com.bf.sgs.spellui.UI_ZongXuan;
import com.bf.sgs.spellui.UI_showCards;
import com.bf.sgs.spellui.UI_wgfd;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.ui.Button;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.ChatBubbleDlg;
import com.bf.sgs.ui.ChatInput;
import com.bf.sgs.ui.Cheat;
import com.bf.sgs.ui.GuoZhanSpellCard;
import com.bf.sgs.ui.HistroyUi;
import com.bf.sgs.ui.InstantListElement;
import com.bf.sgs.ui.Move;
import com.bf.sgs.ui.MoveCard;
import com.bf.sgs.ui.MoveHead;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.ui.PointAnimFactory;
import com.bf.sgs.ui.SpellButtonFromOut;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.ui.cQxButton;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.PreGameStart;
import com.bf.sgs.view.TableInside;
import com.bf.sgs.xml.SaxReadxml;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.xml.XmlWarriorHandler;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import library.opengles.CFont;
import library.opengles.CTexture;
import library.opengles.FileManager;
import library.opengles.JavaFont;
import library.opengles.NativeInit;
import per.songj.lib.ToolAndroidJava;

public class GameTable implements GLSurfaceView.Renderer {
	public static final String TAG = GameTable.class.getSimpleName();

	static int FPS = 0;
	/**
	 * Frame counts, not milliseconds: the distance hint stays fully shown for 80 frames, then
	 * fades over another 80, so its real duration depends on the frame rate.
	 */
	private static final int mShowDisCntOn = 80, mShowDisCntFade = 80;// 时间的帧数

	/**
	 * Frame budget used with s_timeForLimitFps to cap the render rate; at 30 per frame this is
	 * about 33 frames per second if the value is in milliseconds.
	 */
	public final static short FRAME_TIME_LIMIT = 30;

	/**
	 * Values of s_status. They are plain ints compared by value, so each must stay unique; 12 and
	 * 13 were added after 11 and are not in screen order.
	 */
	public final static int GAME_STATUS_ABOUT_EXIT = 12;public final static int  GAME_STATUS_INIT=0;
	public final static int GAME_STATUS_LOADING = 1;
	public static final int GAME_STATUS_TABLE = 2;
	public static final int GAME_STATUS_SELECT = 3;
	public static final int GAME_STATUS_GAME = 4;
	public static final int GAME_STATUS_RESULT = 5;
	public static final int GAME_STATUS_1VS1_SELECT = 6;
	public static final int GAME_STATUS_1VS1_NEW_SELECT = 7;
	public static final int GAME_STATUS_LOGIN = 8;
	public static final int GAME_STATUS_RUN_2 = 9;
	public static final int GAME_STATUS_RUN_3 = 10;
	public static final int GAME_STATUS_GAME_RESTART = 11;
	public static final int GAME_STATUS_NEWLOBBY = 13;// 新手战场

	byte[] gameStartPack;
	static long s_timeForLimitFps;

	static int m_emperorID; 	//主公ID
	// 当前状态
	public static int s_status = 0;

	static int m_gameState; // 当前游戏状态
	/**
	 * Turn phases held in m_gameState, numbered 1 to 7 in the order a turn runs; 0 means no phase
	 * set.
	 */
	public static final int STATE_START = 1;
	public static final int STATE_JUDGE = 2;
	public static final int STATE_DEAL = 3;
	public static final int STATE_PLAY = 4;
	public static final int STATE_DISCARD = 5;
	public static final int STATE_OVER = 6;
	public static final int STATE_CLEARUP = 7;
	/**
	 * Animation lengths in frames. A dealt card takes 5 frames to arrive and a picked card 8.
	 */
	static final byte DEAL_FRM_CNT = 5;
	static final byte PICK_ANIM_FRMS = 8;
	/**
	 * Each transform animation moves for 20 frames and then fades for 10, so one full pass takes
	 * 30 frames.
	 */
	static final byte HUA_SHEN_ANIM_MOVE_FRMS = 20;
	static final byte HUA_SHEN_ANIM_FADE_FRMS = 10;
	private byte mHuaShenSeat; // 现在的位置

	private byte mHuaShenNum; // 一共的动画次数
    //武将选择时用来判断主公
    public static byte m_meFigure = 0;// 本人的身份或是玩家A类型 0 玩家B类型 1
    static short m_loadingProgress = 0;
    // screen width
    public static int sWidth = 0;
	static public int sHeight; // screen height

	public static int sCardLibW = 0;
	public static int sCardLibH = 0;
	public static  JavaFont m_gameText;
	public static JavaFont sWarrNmFont;// 名字字体
    
    public static JavaFont sSkillFont;// 技能字体
	// Special player
	public static Player m_me = null ; // 我自己
	// 我的座位號
	static byte m_mySeat; //my seat id
	byte m_playerCount = 0;
	//卡牌规格
	// for middle card
	/**
	 * Base card size in pixels for the unscaled layout; hand and selection positions are derived
	 * from these.
	 */
	public static short cardW = 73;
	public static short cardH = 103;
	/**
	 * Head positions for the seven other-player slots, indexed by the value switchSeat returns; X
	 * and Y must keep the same length.
	 */
	/**
	 * Seven fixed head slots; index i pairs with PlayersPosY[i], and Players has the same length
	 * so one index serves all three.
	 */
	// player's seat position
	//玩家UI的位置坐标
	//
	/**
	 * Seven seats laid out around the screen: three on the left going up, one at the top, three on
	 * the right going down. Index i of X and Y together gives one seat's corner, so both arrays
	 * must keep the same length and order as Players and PlayersSeat.
	 */
	public static int[] PlayersPosX = { 3, 3, 3, 131, 315, 315, 315 };
	//
	public static int[] PlayersPosY = { 138, 70,  2,   2,   2,   70,  138 };
	/**
	 * A second copy of the seat layout with the same starting values, so one set can be moved
	 * while the other keeps the original positions.
	 */
	static int[] PlayersPosX2 = { 3, 3, 3, 131, 315, 315, 315 };
	static int[] PlayersPosY2 = { 138, 70, 2, 2, 2, 70, 138 };
	/**
	 * Both arrays are sized 7 to match the seat tables above. A seat index of 7 or more would go
	 * out of bounds.
	 */
	static byte PlayersSeat[] = new byte[7];

    static Player[] Players = new Player[7];// 自己 以外的七个座位 玩家
   
    static ArrayList<SpellButton>			mSpellBtns = new ArrayList<SpellButton>();
	//出牌面板（在拖动卡牌时，跟随卡牌移动）
	static ArrayList<SpellButtonFromOut> mOutSpellBtns = null;

	public static boolean m_isHuanTian = false;
	public static List<PlayCard> PlayCardList;//所有游戏牌
	
	public static boolean bPlayedStartAnim = false;
	public static ArrayList<Integer> mSongCiSeats;

	public static ArrayList<PlayCard> mYeYanCards = null;

	static PlayCard[] m_otherCardList;
	static Vector<Player> m_playerIdMap;

	static Vector<Player> selPlayers = new Vector<Player>();// 储存已经选中的队员

	public static short m_JiangChiId = 1;

	public static Vector<PlayCard> mExtraCards = new Vector<PlayCard>();
	public static Vector<PlayCard> m_hand = new Vector<PlayCard>();
	/**
	 * Distance in pixels a selected hand card is raised above the unselected ones.
	 */
	public static int s_CARD_SEL_OFF = 10;

	public static short headPoX = 366;
	public static short headPoY = 245;

	public static short weaponPoX = 6;
	public static short  weaponPoY = 209;

    static Vector<PlayCard> TunTianCardList = new Vector<>();
	// 消息接收机制
	//动作
	// 操作列表
	public static Vector<Action> m_actions = null;
	/**
	 * Fixed distances D0 = 30 and D1 = 2, plus 5 frames for spreading the cards out.
	 */
	static final int D0 = 30;
	static final int D1 = 2;
	static final int SPREAD_FRM_CNT = 5;
	/**
	 * Limit on how many times the no-touch counter mNoTouchTimes may count up.
	 */
	static final byte NO_TOUCH_MAX = 4;
	byte m_disCardCount;
	//当前出牌玩家
	static int m_curSeatId; // current action player seat id.

	CFont mFontNorm;

	CTexture[] ctResults;

	public static PlayCard m_judge;
	public static PlayCard m_judgeSX;// 水淹七军
	float xOff = 0;
	float xOffS = 0;
	float xOffB = 0;
	float[] xOff0;
	float[] xOff1;
	float[] xOff2;
	byte[] sessionID;
	cImgButton mBtnResultGoOn;// 继续游戏
	cImgButton mBtnResultBack;
	long m_sessionID;
	private boolean isShowingResultAnim;// 是否正在播放结算动画
	AnimParticle resultPtlUp;
    byte buQudisCardCount;
    int disCardCount;
	// 选择的用户的id
	short selCardId ;	// 当前选中的卡牌ID;
	public PlayCard mCardPicked;
	byte timeSeat;
	byte timeLong;
	public boolean isInPickAnim;
	boolean isDealing; // 是否在发牌
	boolean isSelectingCountry;
	boolean isPressDown = false;
	long mLongClkStart;
	int touchx;
	int touchy;
	float timed; // 我的计时条每帧增长量
	String m_Account;
	int mCrtFrm;

	int mDealCrtFrm;
	int mDealNum;
	byte mPickAnimFrm;
	Thread main_thread;
	boolean flagEnter;
	byte mNoTouchTimes;
	boolean flagReady;
	public boolean s_bRunning = true;
	GL10 gl;
	MoveCard m_BackCard;

	SurfaceHolder holder;
	int fpsCnt;
	int toolPos;
	String m_myNick = "";
	/**
	 * Room for up to 14 offered characters in the normal pick, and one character per side in the
	 * two-character mode.
	 */
	Player[] selChar = new Player[14];
	Player[] selGuoChar = new Player[2];
	byte[] selGuoCharPos = new byte[2];
	Player sendChar = new Player();
	PlayCard[] sc = new PlayCard[6];
	boolean selCharFlag = false;
	boolean selHeadFlag = false;
	boolean statusFlag = false;
	boolean m_getBack = false;

    History his = new History();// 出牌记录
	short m_figureLen = 10;
	boolean m_isFirstSelFlag = true;
	String[] PlayersNick = { "", "", "", "", "", "", "" };
    /**
     * A seat's figure is 0xff until it is assigned. When read as int in drawFigure this becomes
     * -1, which matches no drawn case in model 17.
     */
    byte[] PlayersFigure = new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
	PlayCard[] m_guanXin = new PlayCard[10];
	byte m_guanSel = -1;
	boolean m_guanXinFlag = false;
	boolean m_judgeFlag = false;
	int fontColor = -1;
	short m_240Move = 0;
	// 身份数量：主公、忠臣、反贼、内奸
	byte m_figure[] = new byte[4];
	byte[] m_figure2 = new byte[4];
	/**
	 * Seven preset rows of four values each; m_figure and m_figure2 are also four long, so a row
	 * fits them one to one.
	 */
	/**
	 * Each row gives the lord, loyalist, rebel and traitor counts for one table size; the row
	 * index is m_figureId from setGameInfo.
	 */
	byte[][] m_figureSel = { { 1, 1, 1, 1 }, { 1, 1, 2, 1 }, { 1, 1, 3, 1 },
			{ 1, 1, 2, 2 }, { 1, 2, 3, 1 }, { 1, 2, 4, 1 }, { 1, 2, 3, 2 } };
	//select characters
	/**
	 * The 1v1 pick offers 16 characters, each with its own property byte, so both arrays must stay
	 * the same length. Each side keeps 8 picks, and 3 of them go into the play order.
	 */
	Player[] sel1vs1Char = new Player[16];
    byte[] sel1vs1Property = new byte[16];// 显示那些将不能选择的属性


	Player[] meSelChar = new Player[8];// 配置武将
	Player[] othersSelChar = new Player[8];
    // 介入次序
    Player[] orderChar = new Player[3];// 我方三将
    Player[] othersChar = new Player[3];// 敌方三将
	byte selIndex = 0;
	// 自己选的将领图标是否可视化
	boolean[] meSelVis = new boolean[8]; // 配置武将的可点击性，false表示不可点击
    byte othersSelIndex = 0;// 选择敌方盟将的位置
	byte othersListIndex = 0;

    boolean m_setOrder = false;// 设置出战列表
	boolean m_setList = false;
    boolean m_setFigure = false;// 选择阵营
    boolean m_meSelTime = false;// 本人选将开始以后开启
	Random random = new Random();
	DealMsg DM = new DealMsg();
	DealTouch DT = new DealTouch(this);
	Move[] gz_Move = new Move[2];
	boolean m_statusFlag = false;
	boolean m_flagSelOper = false;
	boolean m_backFlag = false;
	int m_scCardW = 75;
	boolean m_meSpellTouch = false;
	boolean m_meSpellTouch2 = false;
    
    public IGMenu mIGMenu;//菜单项
    
    short m_loadAph = 255;// loading 的屏幕淡入效果
	Vector<MoveCard> showCard;
	/**
	 * Runs on the thread that owns this Handler. Message 111 opens the login screen and then marks
	 * resource loading as done, so PreGameStart only sees the flag once the screen has switched.
	 * This is why that work is posted here and not done on the render thread.
	 */
	Handler hr = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 111) {
				MainActivity.mSwitchView.showLoginScreen(0);
				m_start.gameResLoadOver = true;
			}
			int what = msg.what;
			int what1 = msg.what;
			int what2 = msg.what;
		}
	};

	byte m_setActType;
	/**************静态装载*******************/
	final static byte k_phyLoadingLogo = 0;
	final static byte k_phyLoadingBg = 1;
	final static byte k_phyLoadingRes_0 = 2;
	final static byte k_phyLoadingRes_1 = 3;
	final static byte k_phyLoadingRes_2 = 4;
	final static byte k_phyLoadingRes_3 = 5;
	final static byte k_phyLoadingRes_4 = 6;

	final static byte k_phyLoadingGlobalEnd = 7;
    // drawLoading
    static byte m_phyLoadingState = 0;
	// 建安桌子图片 =1
	// 官渡桌子图片 =2
	// 赤壁桌子图片 =3
	// 选将图片 =4
	/**
	 * File names are looked up by index. Reordering them changes which texture each index loads,
	 * and the resource list must stay in step with the texture arrays it fills.
	 */
	String ct_tableName[] = { "wtable1.bbm", "wtable2.bbm", "wtable3.bbm","wlobby.bbm" };

	String ct_SrcName[] = { "animation.bbm", "character.bbm", "gamebg.bbm",
			"gamecard.bbm", "gameelement.bbm",
			"gameelement2.bbm", "gameelement4.bbm", "head0.bbm", "head1.bbm",
								"head2.bbm",
			"headdec.bbm", "igm.bbm", "sha.bbm","skill.bbm","newlobby1.bbm","newlobby2.bbm" };
    // 玩家头像背景
    public static int m_headBgX;// 名将头像背景坐标
    // 玩家头像背景
    public static int m_headBgY;
    CTexture[] ct_table;//游戏大背景(桌面背景)
    
    CTexture[] ct_logo;//加载图片资源
    CTexture[] ct_game;//游戏资源

	/**
	 * Seat index 8, one past the seven table seats. PlayersEx and PlayersEy hold 8 entries, so
	 * their last entry serves a position beyond the normal seats.
	 */
	byte PlayerExSeat = 8;
	// 陷嗣
	public UI_CommonSkillUi mXianSi = null;
	public static UI_CommonSkillUi mTunTian = null;
	public static UI_GuHuo m_guHuo = null;
	public static  int m_guHuoSpId = 0;

	int m_bloodnum;
	private AnimParticle ptlGuessFigTipRect;
	private AnimParticle ptlGuessFigTipArrow;
	private int guessFigArrX;
	private int guessFigArrY;

	public static boolean bUsedGuessFig = false;
	public static boolean bTouchedGuessFig = false;
	// 头像左右距离
	int headLeftMargin;// 头像离锚点的边距
	int headRightMargin;
	
	private boolean bShowDis;
	private int mShowDisStartFrm;
	private CharacterModule strGuessFigTip;
	//（当前）播放猜命动画的主将位置（用于设置玩家头像/武魂正中位置的坐标）
	public static int mHuaShenAnimSeat = 0;// 武将 座次
	//（当前）播放猜命动画的主将卡牌id
	public static int mHuaShenAnimId = 0;// 武将coreid
	//（当前）播放猜命动画的主将数量
	public static byte mHuaShenAnimCnt = 0;// 动画 次数
	public static boolean isHuaShenMoving = false;// 是否正在播放化身动画

	boolean bShowCardInfo;
	boolean bShowMenuBar;
	Button b_buquCancel;
	Button b_buquEnter;
	Button b_buquIcon;

    GameButton[] b_button = null;
	Button b_chongZou;
	Button b_guanXin;
	GameButton[] b_guoShowCard;
	GameButton[] b_guoShowChar;
	GameButton[] b_gzSpellButton;
	GameButton[] b_gzwxkj;
	GameButton[] b_gzzlbh;
	GameButton b_jiangChi1;
	GameButton b_jiangChi2;
	Button b_showAllChar;
	Button b_showFuChar;
	Button b_showNoChar;
	Button b_wxkj;
    Button b_zhiyiCancel = null;
    Button b_zhiyiEnter = null;
	GameButton btnQiaoShuoTSAdd;
	GameButton btnQiaoShuoTSCancel;
	GameButton btnQiaoShuoTSReduce;
	// gz change countries
	int buttonGuoIndex = 0;
	short buttonOff;
	float cardAreaWid;
	Player d_spellPlayer;
	PlayCard[] d_spellequipHand;
	byte d_srcSeat;
	private byte headSelAnimFrm;
	cButton[] mBtnCountries;
	cQxButton mBtnHuaShen;
	UI_BuQu mBuQu = null;
	int mCardInfoX;
	int mCardInfoY;
	short mCardPileCnt;
	PlayCard mCardShowInfo;
	Cheat mCheat;
	UI_ChunLao mChunLao = null;
	// 观星
	UI_GuanXin mGuanXin = null;
    
    MoveHead[] mHead = null;// 结盟头像
	int mHnum0; // 发牌前手牌数
	public int mJunXingCardTypeBits;
    TGpin mPausePin;// 掉线界面托管按钮
	public PromptDialog mPrompt;

	UI_QuanJi mQuanJi = null;
	String mStrCardInfo;
    TGpin mTGpin;// 托管按钮
	UI_AoCai mUiAoCai;
	UI_BiFa mUiBiFa;
	UI_BuYi mUiBuYi;
	CardLibPanel mUiCardLibPanel;
	UI_ChengXiang mUiChengXiang;
	// 攻心
	UI_GongXin mUiGongXin;
	UI_GuZheng mUiGuZheng;
	UI_HuaShenGl	mUiHuaShenGL = null;
	
	// 狂风 （大雾）
	UI_KuangFeng_DaWu mUiKuangFeng_DaWu;
	// 落英
	UI_LuoYing mUiLuoYing;
	UI_PickCard mUiPickCard;
	UI_QiXing mUiQiXing;
	// 巧变
	UI_QiaoBian mUiQiaoBian;
	UI_SheLie mUiSheLie;
	UI_wgfd mUiWgfd;
	UI_YeYan mUiYeYan;
	UI_showCards mUiZhouFu;
	public UserBaseData mUserBaseData;
	public int mYuCeCardType;
	UI_ZongXuan mZongXuan;
	byte m_GscqCount;
	byte m_GscqSeat;
	int m_InstructTimeCount;
	UI_KuangFu m_KuangFu = null;
	int m_ScFont;
	int m_ScNum;// 张数 
	// 囤牌坐标 
	int m_ScX;
	// 囤牌坐标 
	int m_ScY;
	int m_TTIconX;
	int m_TTIconY;
	int m_cardBgX;
	int m_cardBgY;
	byte m_cardBigSeat;
	short[] m_cardRec;
	CFont m_charExplain;
	CFont m_charExplain2;
	short m_charSpellSeat;
	short m_fanJianClor;
	byte m_figureId;
	PlayCard m_getBackCard;
	boolean[] m_guanSelt;
	byte m_guanXinCnt;
	
	/** 国战卡牌 */
	GuoZhanSpellCard m_gzSpellCard;
	int m_hostSeat;
	int m_isMan;
	byte m_loadIndex;
	int m_mctx;
	int m_mcty;
	int m_meSpellX;
	int m_meSpellX2;

	HistroyUi m_midText; // 对话框
	PlayCard m_moveCard;
	short m_moveCardTouchX;
	short m_moveCardTouchY;
	short m_moveCardX;
	short m_moveCardY;
	int m_numShouQiCard;
	PlayCard[] m_otherCardList2;
	int m_pingDianFont;
	short m_pingDianX;
	short m_pingDianY;
	short m_renDeCount;
	int m_showCardY;
	public UI_SpellHandCard m_spellHandCard;
	short m_ssqyDstX;
	short m_ssqyDstY;
	public PreGameStart m_start;
	long m_timeStart;
	short m_wgfdDestX;
	short m_wgfdDestY;
	MsgGameUsePlayCard msgUsePlayCard;
	New1v1SelChr new1v1SelChrUI = null;
    public NewLobby newLobbyInstance;// 大厅(选武将界面)
	int selHCardId;
	int tuntianPosX;
	int tuntianPosY;
	short vipCardCnt;
	int vs1CharH;
	int vs1CharW; // 武将之类的图片的宽，高
    // 介入次序区域
    int vs1ListX = 0;// 1vs1 选择的出战顺序的框左边
    int vs1ListY = 0;
	// 武将选择给出的可选武将,xy初始坐标，vs1CharW，vs1CharH武将背景面板的宽，高。
	int vs1SelCharX = 0;
	int vs1SelCharY = 0;

	int vs1SelFigX; // 选将形象区域
	int vs1SelFigY;
	// 配置武将区域
	int vs1SelMeX = 0;
	int vs1SelMeY = 0;
	int vs3ListOff;
	int vs3ListX;
	int vs3ListY;
	int vs3SelPosX;
	int vs3SelPosY;
	byte wgfdCount;
	boolean[] wgfdFlag;
	// 修罗界坐标
	int xiuLuoX;
	// 修罗界坐标
	int xiuLuoY;
	int vs1SelOff = 78; // 配置武将区域x方向偏移;y方向偏移为0.
	int vs1SelAph = 255;
	float vs1SelSale = 1.0F;
	boolean m_setAction = false;
    boolean m_flagShow1v1Selchar = false;// 显示掷骰子或是选人的效果
	
	byte m_selCharNum = 5;//一排choose five characters 
	boolean m_isSetOrder = false;
	short m_resFontAph = 0;
	boolean m_flagRes2 = true;
	boolean m_flagZY = false;
	boolean m_flagBQ2 = false;
	public boolean m_flagTT = false;
	int m_flagTTIcon = -1;
	boolean m_flagXL = false;// 修罗界标志 
	boolean m_flagSC = false;// 囤牌标志 
	boolean m_flagPD = false;// 拼点标志 
	// 拼点状态
	/**
	 * Two-entry arrays hold the two sides of a point comparison: index 0 is one side and index 1
	 * the other, for cards, seats and states alike.
	 */
	byte[] m_flagPdState = new byte[2];
	boolean m_pdAnFlag = false;
	boolean m_pdAnisWin = false;
	boolean m_pdIsOver = false;
	PlayCard[] m_pdCard = new PlayCard[2];
	byte[] m_pdSeat = new byte[2];
	int m_pdAph = 0;
	/**
	 * Offsets for the seven seats plus one extra entry at index 7.
	 */
	int[] PlayersEx = { 34, 34, 34, 162, 146, 146, 146, 150 };
	int[] PlayersEy = { 163, 95, 27, 27, 27, 65, 163, 150 };
	boolean m_flagMoveCard = false;// 移动标记
	boolean m_fanJianFlag = false;// 反间标志 
	short m_fanJianX = 30;
	short m_fanJianY = 40;
	boolean m_flagWgfd = false;
	short wgfdPosX = 67;
	short wgfdPosY = 22;
	/**
	 * Card slots for up to 8 cards, shown as two rows of four spaced 72 pixels apart, with rows at
	 * y 45 and 150; this matches m_wgfd and its 8 entries.
	 */
	short[] wgfdX = { 50, 122, 194, 266, 50, 122, 194, 266 };
	short[] wgfdY = { 45, 45, 45, 45, 150, 150, 150, 150 };
	boolean m_charSpell = false;
	short m_charSpellId = 0;
	short m_charSpellFrame = 0;
	short spellPosX = 67;
	short spellPosY = 22;
	short spellOff = 150;
	byte d_spellHandSel = -1;
	byte d_spellEquipSel = -1;
	byte d_spellJudgeSel = -1;
	int d_spellId = 0;
	byte d_spellhandCount = 0;
	byte d_spellequipCount = 0;
	byte d_spelljudgeCount = 0;
	byte tuxiCount = 0;
	int m_spellFont = 0;
	boolean m_flagSpell = false;
	boolean m_flagShowHand = false;
	boolean m_flagCard = false;
	short m_moveCardCount = 0;
	boolean m_moveCardFlag = false;
	/**
	 * Up to 4 cards can move at once when handing cards over; more than that would go past the end
	 * of the array.
	 */
	MoveCard[] m_moveGiveCard = new MoveCard[4];
	boolean m_renDeFlag = false;
	boolean m_renDeIsMe = false;
	/**
	 * Target x positions for up to 6 cards, spaced m_rendDeOff (20) pixels apart.
	 */
	short[] m_renDeDstX = new short[6];
	short m_rendDeOff = 20;
	Vector<MoveCard> m_renDe = new Vector<MoveCard>();
	boolean m_flagSsqy = false;
	short m_ssqyX = 0;
	short m_ssqyY = 0;
	short m_ssqyAph = 0;
	byte m_ssqySwitch = 0;
	boolean m_ssqyIsMe = false;
	MoveCard m_ssqyCard = new MoveCard();
	boolean m_GscqFlag = false;
	/**
	 * The effect starts fully opaque at 255 and moves 10 pixels per step from its start position
	 * at 160, 95.
	 */
	short m_GscqAph = 255;
	short m_GscqPox = 0;
	short m_GscqPoy = 0;
	short m_GscqPosX = 160;
	short m_GscqPosY = 95;
	short m_GscqSped = 10;
	short m_wgfdPox = 160;
	short m_wgfdPoy = 95;
	boolean m_wgfdFlag = false;
	MoveCard[] m_wgfd = new MoveCard[8];
	short m_roteFlag = 0;
	boolean m_flagAnimation = true;
	byte m_hlgFigure = 2;
	boolean m_setAutoCancel = false;
	public Vector<PlayCard> useCard = new Vector<PlayCard>();//点中的牌
	boolean m_flagSeatMove = true;
	MainActivity m_activity;
	public TableInside m_table;
	public WarrInfoDlg mWarrInfoDlg;
	ExitDlg mExitDlg;
	IGMDialog mIGMdlg;
	
	Vibrator vibrator;
	gameResult [] m_Result = new gameResult[8];
	Context context;
	GLGameSurfaceView Glview;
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

	// 选将按钮的位置，偏移1/2后的间距，当前已选择武将的变化动画，选择第几武将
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
	public short buttonPoy = 238;
	byte buttonIndex = 0;
	byte buttonIndex2 = 0;
	// 0可以使用无懈可击
	byte buttonIndex3 = 2; // 2 for empty
	int buttonState = 131;
	boolean buttonWxkj = false;
	boolean buttonVis = false;
	boolean buttonAble = true; // 当前会否能出牌的点击
	boolean buttonCz = false;
	boolean buttonJc = false;
    boolean buttonDirect = false; // 是否有按钮点击发出放牌指令
	boolean buttonGuoShowWxkj = false;
	private final int HEAD_SEL_ANIM_ALPH_MIN = 0x50;
	private final int HEAD_SEL_ANIM_ALPH_MAX = 0xff;
	private final byte HEAD_SEL_ANIM_FRM = 8;
	int mCN = 1;
	int startId = 0;
	boolean isSpreading = false;
	boolean isTapHandCards = false;//用于标记是点中了手牌进行操作动画的。

	public short cardPoX = 3;
	public short cardPoY = 245;
    public short cardOff = 48;//卡牌的水平方向的间隔宽度
	int cardWDelta = 5;

	ArrayList<PlayCard> mDealCards = new ArrayList<PlayCard>();

	boolean m_flagState = false;
	byte m_stateId = 0;
	byte m_statecol = 50;
	/**
	 * 刀光、加血动作相关变量与标志位、血数值记录变量
	 */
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
	// 加血标志
	boolean m_flagAB = false;
	byte m_TaoSeatId = 0;
	boolean m_aphAddBloodFlag = false;
	//显示文字标志位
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
	// 将领标识框的显示偏移
	short[] selectOff = new short[8];
	// 将领标识框的帧数计数器
	short[] selectFrame = new short[8];
	short timePox = 138;
	short timePoy = 193;
	short timeCount = 0;
	public boolean timeFlag = false;
	boolean timeFlag2 = true;
	// 倒计时当前时间轴
	float timeframe = 0.0f;
	int timeSpd = 0;
	int timeSpd2 = 0;
	// 其他玩家计时条每帧增长量
	float timeSpd3 = 0.0f;
	// 倒计时当前时间轴
	float timeframeOther = 0.0f;
	int timeSpd4 = 0;
	boolean selectFlag = false;
	boolean emperorFlag = false;
	// 是否显示做攻击距离
	boolean m_isShowInstruct = false;
	boolean m_isCue = true;
	public boolean m_autoSel = false;
	int[][] zlbh = {
			{2000, 2011}, {2000, 2004}, {2013, 2006}, {2002, 2007}, {2015, 2016}, {2015, 2017},
			{2015, 2029}, {2018, 2021}, {2025, 2021}, {2025, 2024}, {2019, 2026}, {2022, 2023}, {2027, 2028},
			{2030, 2041}, {2034, 2033}, {2034, 2029}, {2035, 2039}, {2046, 2047}, {2048, 2049}
		};
	// 当前使用的道具名称及位置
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

	private void drawGuessFigIntro() {
		try{
			if (!m_shouqiFlag
					&& !bUsedGuessFig
					&& !bTouchedGuessFig
					&& (MainActivity.m_CurrentInModeInfo == null ||
					!(MainActivity.m_CurrentInModeInfo.is1v1() || MainActivity.m_CurrentInModeInfo.is3v3() 
							|| MainActivity.m_CurrentInModeInfo.getModel() == 29
							|| MainActivity.m_CurrentInModeInfo.getModel() == 17 
							|| MainActivity.m_CurrentInModeInfo.getModel() == 33 
							|| MainActivity.m_CurrentInModeInfo.getModel() == 33
					))
					) {
				boolean isGZ = MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 28;
				// find the first other living player the hint should point at
				int pos = -1;
				// Players must be at least as long as PlayersPosX, since the loop indexes Players
				// with every slot index.
				if (Players != null && PlayersPosX != null && Players.length>=PlayersPosX.length) {
					for (int i = 0; i < PlayersPosX.length; ++i) {
						if (Players[i] != null && !Players[i].IsDead()
								&& Players[i] != m_me) {
							// In mode 28 the target is the first other living player whose country
							// is still unset (<= 0); in other modes it is the first whose m_figure
							// is not 1.
							if (isGZ) {
								if (Players[i].GetCharacterCountry() <= 0) {
									pos = i;
									break;
								}
							}
							else if (Players[i].m_figure != 1) {
								pos = i;
								break;
							}
						}
					}
				}
				
				// pos stays -1 when no player matches, so nothing is drawn that frame.
				if (pos != -1 && pos >=0 && pos < PlayersPosX.length) {
					// Anchor at the horizontal centre of the target head, raised by one and a half
					// heights of image 1451 from the head's bottom edge.
					int x = PlayersPosX[pos] + headLeftMargin + zym.getWidth(651)/2;
					int y = PlayersPosY[pos] + zym.getHeight(651) -
							zym.getHeight(1451)*3/2;
					guessFigArrX = x;
					guessFigArrY = y;
					
					// The tweens are created once and repeat forever (-1), so later frames only
					// read the animated values. They run only while DealLogicFrame.tweenManager is
					// updated.
					if(ptlGuessFigTipArrow == null){
						ptlGuessFigTipArrow = new AnimParticle();
						Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
						// Arrow bobs 10 units up and back, 300 ms each way, with a 30 ms pause
						// between cycles.
						Timeline.createSequence()
									.push(Tween.to(ptlGuessFigTipArrow, 0, 300).target(0.0f, -10))
									.push(Tween.to(ptlGuessFigTipArrow, 0, 300).target(0.0f, 0))
									.repeat(-1, 30).start(DealLogicFrame.tweenManager);
					}
					
					// Starts at scale 0 and pulses up to 0.2 and back. The pulse is added on top
					// of the base scale below.
					if(ptlGuessFigTipRect == null){
						ptlGuessFigTipRect = new AnimParticle();
						ptlGuessFigTipRect.setScale(0.0f);
						Timeline.createSequence()
									.push(Tween.to(ptlGuessFigTipRect, 1, 300).target(.2f).ease(Quad.INOUT))
									.push(Tween.to(ptlGuessFigTipRect, 1, 300).target(0f).ease(Quad.INOUT))
									.repeat(-1, 30).start(DealLogicFrame.tweenManager);
					}
					
					int imgS = 1046;
					int guessFIgImgW = zym.getWidth(imgS);
					int guessFIgImgH = zym.getHeight(imgS);
					int imgW = zym.getWidth(1045);
					int imgH = zym.getHeight(1045);
					int imgDragMoveH = zym.getHeight(1451) * 3;
					int imgFullH = zym.getHeight(1603);
					int imgFullW = zym.getWidth(1603);
					// Base scale stretches image 1603 to the head width and to three heights of
					// image 1451; the pulse makes it 0 to 0.2 larger. Subtracting half the scaled
					// size keeps it centred on (x, y).
					float scX = (float)zym.getWidth(651)/imgFullW + ptlGuessFigTipRect.getScale();
					float scY = (float)imgDragMoveH/imgFullH + ptlGuessFigTipRect.getScale();
					zym.drawImgWithClr(1603, x - scX*imgFullW/2,
							y-scY*imgFullH/2, 0, scX, scY, 0, 0xffffffff);
					zym.drawImage(imgS, x + imgW, y);
					
					if(strGuessFigTip == null)
						strGuessFigTip = new CharacterModule("按住装备区向下滑动");
					strGuessFigTip.setPos(x + imgW + (guessFIgImgW-strGuessFigTip.getWidth())/2,
							y + (guessFIgImgH - strGuessFigTip.getHeight())/2);
					strGuessFigTip.drawIt();
					zym.drawImage(1047, x, y + zym.getHeight(imgS));
					zym.drawImage(1045, x + ptlGuessFigTipArrow.getX(),
								y + ptlGuessFigTipArrow.getY());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The hit box follows the bobbing arrow's offset. A hit sets bTouchedGuessFig, which keeps the
	 * hint from being drawn again.
	 */
	private void onTouchGuessFigIntro(MotionEvent ev){
		// Nothing to hit until drawGuessFigIntro has created the arrow tween.
		if(ev == null || ptlGuessFigTipArrow == null)
			return;
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		int imgW = zym.getWidth(1047);
		int imgH = zym.getHeight(1047);
		if(InsideRectangle(x, y, guessFigArrX + ptlGuessFigTipArrow.getX(),
				guessFigArrY + ptlGuessFigTipArrow.getY(), imgW, imgH)){
			bTouchedGuessFig = true;
		}
	}
	
	public void updateGame() {
		// In single-player the local game logic advances once per rendered frame, before drawing.
		if( Def.isSingleGame )
			SingleGame.RunOnce();

		switch (s_status) {

		/** 新游戏启动 **/
		case 0:

			reset_Loadingbar();
			reset_Loading();

			/** 判断是否已经加载完毕 **/
			if (m_start.gameResLoadOver) {
				// Once resources are loaded, go straight to the start screen (8) and skip loading.
				s_status = 8;
				m_start.resetValue();
				
				m_start.paint(gl);
				break;
			}
			// The font is loaded only once and kept across later returns to state 0.
			if (m_gameText == null) {
				m_gameText = new JavaFont();
				m_gameText
						.Load("game/hanziku.uft");
			}

			/** 资源没有加载完毕，初始化加载状态，进行资源加载 **/
			m_start.loadPreRes(gl);
			// Loading continues in state 1 on later frames.
			s_status = 1;
			break;

		case 1:
			m_start.setFromLoadState = true;
			m_start.paint(gl);
			loadTextureRes();
			break;

		case 2:
			// In single-player the table screen is skipped and the game view (4) starts directly.
			if (!Def.isSingleGame) {
				m_table.paint(gl);
				break;
			} else {
				s_status = 4;
			}
			break;
		case 3:
			
			if( Def.isSingleGame )
			{
				long tt = System.currentTimeMillis();
				// At most one warning per 50 seconds; the stamp is reset when the warning is
				// shown.
				if( tt - SingleGame.mTimeRecMsg > 50000 )
				{
					Toast.makeText(context, "单机试玩有些支持不住，请尝试重启程序", Toast.LENGTH_SHORT).show();
					SingleGame.mTimeRecMsg = tt;
				}
			}
			
			NativeInit.nativeBeginRender();
			displaySelect();

			// 显示皇帝信息
			if (emperorFlag)
				displaySelectEmperor();
			if (selectFlag)
				displaySelectTime();
			mIGMenu.setInvalid(true);
			mIGMenu.draw(gl);
			
			if(selCharFlag)
			{
				zym.fillRect(gl, 0x79000000, 0, 0, sWidth, sHeight);
				// Assumes m_CurrentInModeInfo is set while in this state.
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					this.displaySelChar3V3();
				} else
					this.displaySelChar();
				if (!mIGMenu.isShowBar)
				    displaySelExplain();
				displayTimeBar(zym.getMidPosX(1401),
						sHeight - zym.ToScaled(100));
				
				// Only mode 28 shows a centred button at the bottom during character selection.
				if (MainActivity.m_CurrentInModeInfo.nModel == 28) {
					b_button[0].initPos((sWidth - b_button[0].getWidth()) / 2, sHeight - b_button[0].getHeight());
					b_button[0].drawIt();
				}
			}
			if(selHeadFlag)
			{
				drawSpellBtns();
				drawWarrior(m_me, m_headBgX, m_headBgY);
				zym.drawImage(1018, zym.getMidPosX(1018),sHeight-zym.ToScaled(40));
			}
			if(!selCharFlag && isSelectingCountry)
			{
				displayTimeBar(timePox, timePoy);
			}
			displayGameText(); 
			drawSelectCountry(gl);
			
			displayMiddleText();
			
			if (MainActivity.m_CurrentInModeInfo.is3v3()){
				displayFigrueSel();
			}

			if( mTGpin != null )
				mTGpin.paint(null);
			
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			
			break;
		case 4:
			if( Def.isSingleGame )
			{
				long tt = System.currentTimeMillis();
				if( tt - SingleGame.mTimeRecMsg > 50000 )
				{
					Toast.makeText(context, "单机试玩有些支持不住，请尝试重启程序", Toast.LENGTH_SHORT).show();
					SingleGame.mTimeRecMsg = tt;
				}
			}
			// Outside single-player and mode class 5, once mNoTouchTimes exceeds 4 while m_me is
			// not in state 2, send packet 21229 with the seat and value 2, then clear the counter
			// so it is sent only once per run.
			if( !Def.isSingleGame && 
					MainActivity.m_CurrentInModeInfo != null && 
					MainActivity.m_CurrentInModeInfo.getModelClass() != 5 )
				if( m_me != null && m_me.m_isState != 2 && mNoTouchTimes > 4 )
				{
					byte m_tempPacket[] = { m_mySeat, 2 };
					SendPacket(m_tempPacket, 21229);
					mNoTouchTimes = 0;
				}
			
			coutTime();
			displayGameBg();
			drawSpellBtns();
			drawWarrior(m_me, m_headBgX, m_headBgY);
			// Draw order sets layering: background, heads, cards, effects, then skill panels and
			// menus last, so later draws appear on top.
			for (int i = 0; i < Players.length; i++) {
				drawWarrior(Players[i], PlayersPosX[i], PlayersPosY[i]);
			}
			drawShowDis();

			drawInstructBtn();
			drawTeamInstruct();

			drawHuaShenBtn(gl);
			displayCharList();

			displayTimeBar(timePox, timePoy);
			displayHandCards();
			displayShowCard();
			CardUi.showJudgeResult(this);

			displayMoveCard2(); // 显示移动的牌

			displayDaoGuang();
			displayAddBlood();

			displayState();
			displaySpell();
			displayWgfd();
			displayWgfdMove();
			if( mUiWgfd != null)
				mUiWgfd.draw(gl);
			displayFanJian();
			displayTunTian();
			disPlayXiuLuo();
			disPlayStackCard();

			displayPingDian();

			displayGiveCard();
			displayGetBackCard();

			displaySsqy();
			displayRenDe();

			displayButton();
			displayGameText();
			displaySelCharOperation();
			drawSelectCountry(gl);
			
			displayFigrueSel();
			checkTSblink();
			AnimShaShanJiuTao.playShaShan();
			AnimShaShanJiuTao.playJiuTao();
			drawSpellBtnsFromOut();

			drawHuaShenAnim();
			drawCardInfo();
			displayShouQiCard();

			displayActionSel();

			// Seats 0..7 are mapped through switchSeat to screen slots. Results outside the slot
			// arrays are skipped, as are the local player and dead players.
			for (int pp = 0; pp < 8; ++pp) {
				Player player = GetPlayer(pp);
				if (player == null || player.IsDead() || player == m_me)
					continue;

				int p = switchSeat(pp);
				if( p >= 0 && p < PlayersPosX.length &&
						PlayersPosX.length == PlayersPosY.length)
					player.drawGuessFig(PlayersPosX[p], PlayersPosY[p]);
			}

			drawGuessFigIntro();
			
			if (MainActivity.m_CurrentInModeInfo.getModel() == 30 && new1v1SelChrUI != null) {
				new1v1SelChrUI.drawOppChrs(gl, 0, 80);
				new1v1SelChrUI.drawMeChrs(gl,
						sWidth - new1v1SelChrUI.getMeBgW(), 
						sHeight - zym.getHeight(651)
								- 5 - new1v1SelChrUI.getMeBgH());
			}
			mIGMenu.draw(gl);
			drawMenu();		
			// Unlike the other states, mTGpin is not null-checked here, so it must exist before
			// state 4.
			mTGpin.paint(null);
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			AutoCancel();
			// A press held for LONG_CLICK_TIME (300 ms) posts one long-click message. isPressDown
			// is then cleared so it fires once. While not pressed, the start time keeps tracking
			// now.
			if( isPressDown)
			{
				if( System.currentTimeMillis()-mLongClkStart >= LONG_CLICK_TIME )
				{
					mHandler.sendEmptyMessage(0);
					isPressDown = false;
				}
			}
			else
			{
				mLongClkStart = System.currentTimeMillis();
			}
			PointAnimFactory.draw(gl);
			PointAnimFactory.update();
			// Each skill panel is drawn only while its field is non-null, so clearing the field is
			// what hides it.
			if(mUiSheLie != null)
			{
				mUiSheLie.draw(gl);
			}
			if(mUiGongXin != null)
			{
				mUiGongXin.draw(gl);
			}

			if(mUiYeYan != null)
				mUiYeYan.draw(gl);
			if(mUiQiXing != null)
				mUiQiXing.draw(gl);
			if(mUiKuangFeng_DaWu != null)
				mUiKuangFeng_DaWu.draw(gl);
			if(mUiLuoYing != null)
				mUiLuoYing.draw(gl);
			if(mUiBuYi != null)
				mUiBuYi.draw(gl);
			if(mUiQiaoBian != null)
				mUiQiaoBian.draw(gl);
			if(mUiGuZheng != null)
				mUiGuZheng.draw(gl);
			if(mUiHuaShenGL != null)
				mUiHuaShenGL.draw(gl);
			if(m_guHuo != null){
				m_guHuo.display(gl, 
						zym.ToScaled(700),
						zym.ToScaled(220),
						zym.ToScaled(20),
						zym.ToScaled(40),
						zym.ToScaled(8));
			}
			if (mUiBiFa != null)
				mUiBiFa.draw(gl);
			if (mUiAoCai != null)
				mUiAoCai.draw(gl);
			if(mChunLao != null)
				mChunLao.display(gl);
			if(mQuanJi!= null)
				mQuanJi.display(gl);
			if(mXianSi != null )
				mXianSi.display(gl);
			if(mTunTian != null )
				mTunTian.display(gl);
			if(mZongXuan != null )
				mZongXuan.disPlay(gl);	
			if(m_gzSpellCard != null )
				m_gzSpellCard.disPlay(gl);
			if(mUiZhouFu != null )
				mUiZhouFu.draw(gl);
			if(mUiChengXiang != null )
				mUiChengXiang.draw(gl);
			if(new1v1SelChrUI != null )
				new1v1SelChrUI.draw(gl);
			if(mUiPickCard != null)
				mUiPickCard.draw(gl);
			if(m_KuangFu != null)
				m_KuangFu.disPlay(gl);
			if(mGuanXin != null)
				mGuanXin.display();
			if(mBuQu != null)
				mBuQu.display();
			if( mUiCardLibPanel != null)
				mUiCardLibPanel.draw(gl);
			displayMiddleText();
			disPlayZlbh();
			drawResultAnim(); //  显示胜负动画
			// The start animation is drawn after everything else so it covers the whole table.
			AnimGmStart.drawStartAnim(MainActivity.m_CurrentInModeInfo, m_meFigure);
			break;
		case 5:
			displayGameBg();
			drawWarrior(m_me, m_headBgX, m_headBgY);

			for (int i = 0; i < Players.length; i++) {
				drawWarrior(Players[i], PlayersPosX[i], PlayersPosY[i]);
			}

			// The character list is shown on the result screen only when ChannelMode is 2.
			if (MainActivity.ChannelMode == 2) {
				displayCharList();

			}
			drawResult();
			break;

		case 6:
			if (MainActivity.m_CurrentInModeInfo.is3v3()) {
				displaySelect();
			} else {
				displayGameBg();
				zym.drawImage(2, 12, 22);
				zym.drawImage(1,
						sWidth - 12 - zym.getWidth(2),
						m_headBgY - zym.getHeight(2) - 22);
			}
			
			displayMeFigure();
			display1vs1Select();
			displayActionSel();
			displayGameText();
			displayMoveHead();
			mIGMenu.setInvalid(true);
			mIGMenu.draw(gl);
			if( mTGpin != null )
				mTGpin.paint(null);
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			drawSelectCountry(gl);
			break;
		case 7:
			displayGameBg();
			mIGMenu.setInvalid(true);
			mIGMenu.draw(gl);
			if( mTGpin != null )
				mTGpin.paint(null);
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			drawSelectCountry(gl);

			// Empty slots are skipped here, whereas states 4 and 5 pass every entry to
			// drawWarrior.
			for (byte i = 0; i < Players.length; i++) {
				if (Players[i] == null)
					continue;
				drawWarrior(Players[i], PlayersPosX[i], PlayersPosY[i]);
			}
			drawWarrior(m_me, m_headBgX, m_headBgY);
			if(new1v1SelChrUI != null ) {
				new1v1SelChrUI.draw(gl);
				boolean isSele = new1v1SelChrUI.isSelecting() && new1v1SelChrUI.getState() == 0;
				
				if(isSele) {
					// The time bar is shown only while the 1v1 picker is selecting and in state 0.
					displayTimeBar(timePox, (sHeight + zym.getHeight(3)) / 2 + 2);
				}
			}
			
			break;
		case 8:
			
			m_start.setFromLoadState = false;
			m_start.paint(gl);
			break;
		case 13:
			newLobbyInstance.paint(gl);

			break;

		}
	}

    public boolean loadTextureRes() {
        boolean bFlag;
        // Loading is skipped once gameResLoadOver is set. The one-time setup below is also guarded
        // by this flag, so it runs only on the first successful load.
        if (m_start.gameResLoadOver) {
            bFlag = true;
        } else {
            bFlag = loadRes();
            if (bFlag) {
                if (mPrompt != null) {
                    mPrompt.closeDialog();
                }
                // When textures must be reloaded, the one-time setup is skipped and the reconnect
                // state is restored instead.
                if (!Def.bNeedReloadTextures) {
                    if (m_start.gameResLoadOver) {
                        bFlag = true;
                    } else {
                        zym.pt("9999999999999999999_1");
                        PushManager.startWork(MainActivity.mActivity, 0, "YOUR_BAIDU_PUSH_API_KEY");
                        ToolAndroidJava.SetActivity(MainActivity.mActivity);
                        SingleGame.Init();
                        SingleGame.RunOnce();
                        MainActivity.mActivity.clearLog();
                        MainActivity.WenGuanVec = new Vector<>();
                        MainActivity.WuGuanVec = new Vector<>();
                        MainActivity.YongGuanVec = new Vector<>();
                        MainActivity.mSgsModeInfo = new Vector<>();
                        MainActivity.mSgsQuest = new Vector<>();
                        new XmlReader(MainActivity.mActivity, "data/LevelExperience.xml");
                        new XmlReader(MainActivity.mActivity, "data/Skills.xml");
                        MainActivity.mActivity.setChannelTags();
                        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                        filter.addDataScheme("package");
                        MainActivity.mActivity.registerReceiver(MainActivity.mActivity.mPackageInstallationListener, filter);
                        zym.pt("9999999999999999999_2");
                        // The flag is set only after all the setup steps above have run. Only then
                        // is message 111 posted to hr.
                        m_start.gameResLoadOver = true;
                        hr.sendEmptyMessage(111);
                        zym.pt("资源加载完毕");
                    }
                } else {
                    IsReConnect();
                }
            }
        }
        return bFlag;
    }


    public void disPlaySmallButton() {
        if (mChunLao != null) {
            mChunLao.displaySmallButton();
        }
        if (mQuanJi != null) {
            mQuanJi.displaySmallButton();
        }
        if (mXianSi != null) {
            mXianSi.displaySmallButton();
        }
        if (mTunTian != null) {
            mTunTian.displaySmallButton();
        }

    }

    public void IsReConnect() {
        if (statusFlag) {
            boolean is1v1 = false;
            boolean is1v1New = false;
            // Model 30 selects the new 1v1 flow and model 9 the old one. For model class 5, the
            // 1v1 flag comes from the match whose id equals the current matchId. If no match is
            // found, the flag stays false.
            if (MainActivity.m_CurrentInModeInfo.getModel() == 30) {
                is1v1New = true;
            } else if (MainActivity.m_CurrentInModeInfo.getModel() == 9) {
                is1v1 = true;
            } else if (MainActivity.m_CurrentInModeInfo.getModelClass() == 5) {
                for (Match m : MatchCfgParser_sax.getMatchList()) {
                    if (null != m && m.mId == MainActivity.m_CurrentInModeInfo.matchId) {
                        is1v1 = m.is1v1();
                    }
                }
            }
            // On a reconnect the flag is cleared right after message 2 is posted, so this branch
            // runs once per reconnect. A game that had already started resumes in status 4 with
            // the menu re-enabled.
            if (MainActivity.getReConnect()) {
                mHandler.sendEmptyMessage(2);
                MainActivity.setReConnect(false);
                if (is1v1) {
                    // In old 1v1, a reconnect before the list is set goes back to status 6. Note
                    // that statusFlag stays set in that case, so this method will act again on a
                    // later call.
                    if (!m_setList) {
                        s_status = 6;
                    } else {
                        if (m_bGameStart) {
                            s_status = 4;
                            m_bGameStart = false;
                            statusFlag = false;
                            mIGMenu.setInvalid(false);
                        }
                    }
                } else if (is1v1New) {
                    if (m_bGameStart) {
                        s_status = 4;
                        m_bGameStart = false;
                        statusFlag = false;
                        mIGMenu.setInvalid(false);
                        if (MainActivity.mSwitchView.mDealLogicFrame.mTableSetting != null) {
                            mIGMenu.setChatInvalid(MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.is_chat);
                        }
                    } else {
                        new1v1SelChrUI.setState((byte) 2);
                        s_status = 7;
                        statusFlag = false;
                    }
                } else {
                    if (m_bGameStart) {
                        s_status = 4;
                        m_bGameStart = false;
                        statusFlag = false;
                        mIGMenu.setInvalid(false);
                        if (MainActivity.mSwitchView.mDealLogicFrame.mTableSetting != null) {
                            mIGMenu.setChatInvalid(MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.is_chat);
                        }
                    } else {
                        s_status = 3;
                        statusFlag = false;
                    }
                }
            } else {
                if (is1v1) {
                    s_status = 6;
                    statusFlag = false;
                    // Centres a row of 5 selectable heads spaced vs1SelOff apart. For example,
                    // with sWidth 800 and vs1SelOff 78, the row starts at (800 - 390) / 2 = 205.
                    vs1SelCharX = (sWidth - vs1SelOff * 5) / 2;
                    vs1SelMeX = (sWidth - zym.getWidth(5) * 5) / 2;
                } else {
                    if (MainActivity.m_CurrentInModeInfo.getModel() == 23) {
                        s_status = 6;
                        // Model 23 widens the selection to 8 heads. Both x origins are recomputed
                        // for 8 columns to keep the row centred.
                        m_selCharNum = 8;
                        vs1SelCharX = (sWidth - vs1SelOff * 8) / 2;
                        vs1SelMeX = (sWidth - zym.getWidth(5) * 8) / 2;
                    } else {
                        s_status = 3;
                    }
                    statusFlag = false;
                }
            }
        }
    }

    void displayShouQiCard() {
        if (m_shouqiFlag) {
            int mx = zym.getMidPosX(1034),
                    cy = sHeight - zym.getHeight(1034) - zym.getHeight(444) - zym.ToScaled(100.0F),
                    my = cy + zym.getHeight(1034) - zym.getHeight(433) - 10,
                    mx2 = mx + zym.getWidth(1034) - zym.getWidth(433) * 2;
            zym.drawImage(1034, mx, cy);
            // Tens and units digits of the lucky-card count are drawn as two glyphs taken from
            // consecutive images starting at 433, so the count must stay in 0..99. For example, 47
            // gives g = 4 and s = 7, which draws images 437 and 441.
            int g = m_numShouQiCard / 10, s = m_numShouQiCard % 10;
            // A count of 60 or below gets a red gradient behind the digits, and anything above 60
            // gets a pale yellow one.
            if (m_numShouQiCard <= 60) {
                zym.drawGradientRectEx(mx2, my, zym.getWidth(433) * 2, zym.getHeight(433),
                        0x2FFF0000, 0xFFFF0000, 0x2FFF0000, false);
            } else {
                zym.drawGradientRectEx(mx2, my, zym.getWidth(433) * 2, zym.getHeight(433),
                        0x2FFFFFE0, 0xFFFFFFE0, 0x2FFFFFE0, false);
            }
            zym.drawImage(433 + g, mx2, my);
            zym.drawImage(433 + s, mx2 + zym.getWidth(433), my);
            QuickBuyGoods goods = MainActivity.mSwitchView.mDealLogicFrame
                    .getQuickBuyGoodsByType(1003);
            ToolsInfo gi = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName("手气卡");
            // The purchase prompt is only considered when a quick-buy entry of type 1003 exists
            // and the player holds none of the item. Otherwise the message just offers to use the
            // held card, with the count shown when it is known.
            if (goods != null && (gi == null || gi.count == 0)) {
                StatisticsData.getInstance().daoJuTJEvent(gi, 1);
                if (MainActivity.mSwitchView.mDealLogicFrame.needQuickBuy(1003)) {
                    szmsg = "你是否消费" + goods.goodsPrices + "元宝，替换当前手牌?(当前为" + MainActivity.MySelfData.yuanBao
                            + "元宝)";
                } else {
                    if (gi != null) {
                        szmsg = "你是否要使用道具『手气卡』，替换当前手牌?(当前为" + gi.count + "张)";
                    } else {
                        szmsg = "你是否要使用道具『手气卡』，替换当前手牌?";
                    }
                }
            } else {
                if (gi != null) {
                    szmsg = "你是否要使用道具『手气卡』，替换当前手牌?(当前为" + gi.count + "张)";
                } else {
                    szmsg = "你是否要使用道具『手气卡』，替换当前手牌?";
                }
            }

        }
    }

    void displaySelChar3V3() {
        for (int i = 0; i < selChar.length; i++) {
            if (selChar[i] == null) {
                continue;
            }
            // Slots 0 to 4 form the first row and slots 5 and up wrap to a second row one image-4
            // height lower. For example, slot 7 sits at column 2 of row 2. The -6 offsets let the
            // frame surround the head.
            zym.drawImage(4, (float) (vs3SelPosX - 6 + (i < 5 ? i : (i - 5)) * vs1SelOff),
                    vs3SelPosY - 6 + (i < 5 ? 0 : zym.getHeight(4)));
            drawSmallHead(selChar[i], vs3SelPosX + (i < 5 ? i : (i - 5)) * vs1SelOff,
                    vs3SelPosY + (i < 5 ? 0 : zym.getHeight(4)));
            if (!selChar[i].m_isActive) {
                zym.fillRect(gl, 0xA0000000, vs3SelPosX + (i < 5 ? i : (i - 5)) * vs1SelOff,
                        vs3SelPosY + (i < 5 ? 0 : zym.getHeight(4)),
                        zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH));
            }
            if (selChar[i].m_isSel) {
                // The selection frame advances one step every 6 frames and cycles through the six
                // images 657..662, because the offset wraps from 5 back to 0. Slot 0 of the
                // counters is shared by every selected head in this grid.
                if (selectFrame[0]++ % 6 == 0) {
                    selectOff[0] = (short) (selectOff[0] < 5 ? selectOff[0] + 1 : 0);
                    selectFrame[0] = 0;
                }
                zym.drawSpcImage(selectOff[0] + 657,
                        vs3SelPosX + (i < 5 ? i : (i - 5)) * vs1SelOff - 6,
                        vs3SelPosY + (i < 5 ? 0 : zym.getHeight(4)) - 6, zym.ToScaled(80.0F),
                        zym.ToScaled(80.0F));
            }
        }
    }

    void displaySelCharOperation() {
        if (m_flagSelOper) {
            drawSelCharOperation();
        }
    }

    void drawSelCharOperation() {
        zym.drawImage(0, vs1ListX, vs1ListY);
        for (byte i = 0; i < 3; i++) {
            if (null != orderChar[i] && orderChar[i].m_isActive) {
                drawSmallHead(orderChar[i], vs1ListX + zym.ToScaled(98.0F) * i + zym.ToScaled(23.0F),
                        vs1ListY + zym.ToScaled(21.0F));
                // A head is dimmed instead of highlighted when it is dead, or when state 3 is open
                // with m_gameState at 6 or more. Selection highlighting is skipped for such heads.
                if (orderChar[i].IsPlayerStateOpen(3) && orderChar[i].m_gameState >= 6
                        || orderChar[i].IsDead()) {
                    zym.fillRect(gl, 0xA0000000, vs1ListX + zym.ToScaled(98.0F) * i + zym.ToScaled(23.0F),
                            vs1ListY + zym.ToScaled(21.0F), zym.ToScaled(zym.m_smallHeadW),
                            zym.ToScaled(zym.m_smallHeadH));
                } else {
                    if (orderChar[i].m_isSel) {
                        // The same six-image cycle as the 3v3 grid, but slower (every 10 frames),
                        // with a separate counter per order slot i. Because of this, selectOff and
                        // selectFrame need at least three entries.
                        if (selectFrame[i]++ % 10 == 0) {
                            selectOff[i] = (short) (selectOff[i] < 5 ? selectOff[i] + 1 : 0);
                            selectFrame[i] = 0;
                        }
                        zym.drawSpcImage(selectOff[i] + 657,
                                vs1ListX + zym.ToScaled(22.0F) + zym.ToScaled(98.0F) * i - 6,
                                vs1ListY + zym.ToScaled(21.0F) - 6, zym.ToScaled(80.0F), zym.ToScaled(80.0F));
                    }
                }
            }
        }
    }

    void displayMiddleText() {
        m_midText.display();
    }

    void displayMoveHead() {
        // Exactly 16 slots are walked, so mHead must hold at least 16 entries. Null or invisible
        // entries are skipped.
        for (byte i = 0; i < 16; i++) {
            if (mHead[i] != null && mHead[i].m_isVis) {
                mHead[i].disPlayCard();
            }
        }
    }

    void displayOtherFigure(int i) {
        int figX = PlayersPosX[i];
        int figY = PlayersPosY[i] + zym.ToScaled(2.0F);
        drawFigure(Players[i], figX, figY);
    }

    void drawFigure(Player p, int figX, int figY) {
        int figure = 0;
        if (null != p) {
            figure = p.m_figure;
        }
        if (MainActivity.m_CurrentInModeInfo.getModel() == 17) {
            // In model 17 the figure comes from the per-seat PlayersFigure table rather than the
            // player object. The local player's own seat is then overridden by m_meFigure. Figures
            // outside 1..4 draw nothing.
            if (null != p) {
                for (int i = 0; i < Players.length; i++) {
                    if (null != Players[i] && p.GetSeatID() == Players[i].GetSeatID()) {
                        figure = PlayersFigure[i];
                        break;
                    }
                }
                if (p.GetSeatID() == GameTable.m_mySeat) {
                    figure = GameTable.m_meFigure;
                }
            }
            switch (figure) {
                case 1:
                    zym.drawImage(409, figX, figY);
                    break;
                case 2:
                    zym.drawImage(413, figX, figY);
                    break;
                case 3:
                    zym.drawImage(414, figX, figY);
                    break;
                case 4:
                    zym.drawImage(407, figX, figY);
                    break;
                default:
                    break;
            }
        } else if (MainActivity.m_CurrentInModeInfo.is3v3()) {
            switch (figure) {
                case 1:
                    zym.drawImage(412, figX, figY);
                    break;
                case 2:
                    zym.drawImage(411, figX, figY);
                    break;
                case 3:
                    zym.drawImage(408, figX, figY);
                    break;
                case 4:
                    zym.drawImage(410, figX, figY);
                    break;
                default:
                    break;
            }
        } else if (MainActivity.m_CurrentInModeInfo.getModel() == 28) {
        	 int[] cntyClrs = new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
             int figMaskImg = 470, figW = zym.getWidth(figMaskImg), figH = zym
                     .getHeight(figMaskImg), ctx, cty, figBaseY = figY + figH / 2;

             // When a player other than the local one has no country yet, the mask is drawn and
             // the four quadrants are marked in index order: 0 top-left, 1 top-right, 2
             // bottom-left, 3 bottom-right. A quadrant gets image 471 when
             // getGzCountryExclusiveFlag holds for that index.
             if (p.GetCharacterCountry() <= 0 && p.GetSeatID() != GameTable.m_mySeat) {
                 zym.drawImage(figMaskImg, figX, figBaseY);

                 for (int ci = 0; ci < cntyClrs.length; ci++) {
                     ctx = figX + ci % 2 * figW / 2;
                     cty = figBaseY + ci / 2 * figH / 2;

                     if (p.getGzCountryExclusiveFlag(ci)) {
                         zym.drawImage(471, ctx, cty);
                     }
                 }
             } else if (p.m_figure == 4) {
                 zym.drawImage(974, figX, figBaseY);
             } else {
                 int gzCnty = p.GetCharacterCountry();
                 // The local player's country is read from their first character, not from
                 // GetCharacterCountry.
                 if (p.GetSeatID() == GameTable.m_mySeat) {
                     gzCnty = p.getCharacter(0).getCountry();
                 }
                 switch (gzCnty) {
                     case 1:
                         zym.drawImage(972, figX, figBaseY);
                         break;
                     case 2:
                         zym.drawImage(971, figX, figBaseY);
                         break;
                     case 3:
                         zym.drawImage(973, figX, figBaseY);
                         break;
                     case 4:
                         zym.drawImage(970, figX, figBaseY);
                         break;
                     default:
                         zym.drawImage(974, figX, figBaseY);
                         break;
                 }
             }
        } else if (figure == 0) {
            zym.drawImage(402, figX, figY);
        } else {
            // For the general case, figures 1 and up map to images starting at 403, so figure 1 is
            // 403 and figure 3 is 405. Figure 0 uses 402.
            zym.drawImage(figure + 403 - 1, figX, figY);
        }
    }

    void displayMeFigure() {
        // 显示己方的身份
        int figX = m_headBgX + zym.ToScaled(16.0F), figY = m_headBgY + zym.ToScaled(24.0F);
        if (MainActivity.m_CurrentInModeInfo.getModel() == 17) {
            switch (m_meFigure) {
                case 1:
                    zym.drawImage(409, figX, figY);
                    break;
                case 2:
                    zym.drawImage(413, figX, figY);
                    break;
                case 3:
                    zym.drawImage(414, figX, figY);
                    break;
                default:
                    // Unlike drawFigure, any figure other than 1..3 in model 17 still draws image
                    // 407 for the local player.
                    zym.drawImage(407, figX, figY);
                    break;
            }
        } else if (MainActivity.m_CurrentInModeInfo.is3v3()) {
            switch (m_meFigure) {
                case 1:
                    zym.drawImage(412, figX, figY);
                    break;
                case 2:
                    zym.drawImage(411, figX, figY);
                    break;
                case 3:
                    zym.drawImage(408, figX, figY);
                    break;
                case 4:
                    zym.drawImage(410, figX, figY);
                    break;
                default:
                    break;
            }
        } else {
            // Unlike drawFigure, there is no check for figure 0 here. A zero m_meFigure would
            // resolve to image 402 through the same formula.
            zym.drawImage(m_meFigure + 403 - 1, figX, figY);
        }
    }

    void checkTSblink() {
        boolean isTSsel = false;
        // The blink is armed when exactly one hand card and one target are selected and the target
        // has state 4 open. This applies to spell 83, or spell 1 with either a non-1 image or
        // weapon spell 87.
        if (GameTable.GetSelectHandCardCount() == 1 && GameTable.GetSelectPlayerCount() == 1) {
            PlayCard card = GameTable.GetSelectedHandCard(1);
            Player p = GameTable.GetPlayer(GameTable.GetSelectPlayerSeatId(1));
            Spell wSpell = GetSelectWeapSpell();
            if (null != p && p.IsPlayerStateOpen(4)) {
                if (card.GetSpellId() == 83) {
                    isTSsel = true;
                } else if (card.GetSpellId() == 1) {
                    if (card.m_imgId != 1) {
                        isTSsel = true;
                    } else if (null != wSpell && wSpell.GetSpellId() == 87) {
                        isTSsel = true;
                    }
                }
            }
        }
        // It also applies when the latest action carries spell 15 or 78 aimed at the local seat
        // and one target with state 4 open is chosen.
        if (GameTable.GetSelectPlayerCount() == 1
                && GameTable.HasActionSpell(GameTable.m_actions.size() - 1, 15, 78)
                && GameTable.IsTarget(GameTable.m_actions.size() - 1, GameTable.m_mySeat)) {
            Player p = GameTable.GetPlayer(GameTable.GetSelectPlayerSeatId(1));
            if (null != p && p.IsPlayerStateOpen(4)) {
                isTSsel = true;
            }
        }
        Spell char_spell = GetSelectedCharacterSpell();
        Spell weap_spell = GetSelectWeapSpell();
        // Any selected character or weapon spell cancels the blink, regardless of the checks
        // above.
        if (null != char_spell || null != weap_spell) {
            isTSsel = false;
        }
        // Seats 0..7 are scanned, and only players with state 4 open get their blink updated.
        // Others keep their previous blink value.
        for (int i = 0; i < 8; i++) {
            Player p = GameTable.GetPlayer(i);
            if (null != p) {
                if (p.IsPlayerStateOpen(4)) {
                    p.setTSBlink(isTSsel);
                }
            }
        }
    }

    public void setAchiv(String nick, String achvName) {
        // The local nick is matched first, and only m_me receives the achievement in that case.
        // Otherwise every seat whose nick equals the given one receives it, and a null nick
        // matches none.
        if (m_myNick.equals(nick)) {
            if (m_me != null) {
                m_me.addAchv(achvName);
            }
        } else {
            for (int i = 0; i < PlayersNick.length; i++) {
                if (nick != null && nick.equals(PlayersNick[i])) {
                    if (Players[i] != null) {
                        Players[i].addAchv(achvName);
                    }
                }
            }
        }
    }

    /**
     * 显示摸牌动画
     */
    void displayGetBackCard() {
        if (m_BackCard != null) {
            m_BackCard.disPlayCard();
        }
    }
	
	/**
	 * A negative spellId asks whether any button is selected. Otherwise the answer comes from the
	 * first button with that spell id, and it is false when there is no such button.
	 */
	public static boolean isSpellBtnSelected(int spellId) {
		boolean ret = false;
		
		if (null != mSpellBtns) {
			if (spellId < 0) {
				for (SpellButton btn : mSpellBtns) {
					if (null != btn && btn.isSelected()) {
						ret = true;
						break;
					}
				}
			} else {
				for (SpellButton btn : mSpellBtns) {
					if (null != btn && null != btn.mSpell && btn.mSpell.GetSpellId() == spellId) {
						ret = btn.isSelected();
						break;
					}
				}
			}
		}
		
		return ret;		
	}
	
	static void setSpellBtnsInvisible() {
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn) {
					btn.setVisible(false);
				}
			}
		}
	}
	
	static void setSpellVisBySpellId(int spellId, boolean visible) {
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn && null != btn.mSpell && btn.mSpell.m_id == spellId) {
					btn.setVisible(visible);
					break;
				}
			}
		}
	}
	
	/**
	 * Adds a button for the given spell unless one already exists.
	 * @param spellId
	 */
	public void appendNewSpellButton(int spellId) {
		// The list is never null after construction. Duplicates are matched by spell id, and the
		// heights are recalculated after every addition.
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn && null != btn.mSpell && btn.mSpell.GetSpellId() == spellId) {
					return;
				}
			}
			
			Spell spell = SpellDatParser.getSpell(spellId);
			mSpellBtns.add(new SpellButton(spell, this));
			resizeSpellButtonsHeight();
		}
	}

	/**
	 * Forces the state of the spell buttons with the given spell id.
	 * @param spellId
	 * @param state
	 */
	static void setSpellStateById(int spellId, int state) {
		// States outside 0..2 are ignored. Unlike the other loops, this one reads btn.mSpell
		// without a null check.
		if (null != mSpellBtns && state >= 0 &&
			state <= 2) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn && btn.mSpell.m_id == spellId) {
					btn.setState(state);
				}
			}
		}
	}
	
	private void resizeSpellButtonsHeight() {
		if (null != mSpellBtns && mSpellBtns.size() > 0) {
			// get the height limits.
			int hHead = zym.getHeight(651);
			int heightMax = zym.getHeight(1319);
			int heightMin = GameTable.getFontHeight() + 10;
			int heightDivided = hHead / mSpellBtns.size();
			int height = heightDivided;
			
			if (height > heightMax) {
				height = heightMax;
			} else if (height < heightMin) {
				height = heightMin;
			}

			for (int i = 0; i < mSpellBtns.size(); ++i) {
				mSpellBtns.get(i).setHeight(height);
			}
		}
	}
	
	synchronized void displayShowCard() {

		if (showCard.size() > 0) {				
			for (byte i = 0; i < showCard.size(); i++) {
				PlayCard p = ((showCard.elementAt(i))).m_card;
				
				if (!showCard.elementAt(i).m_isVis) {
					{		
						if (!p.m_back && !showCard.elementAt(i).m_isAph)
						{
							final float wCardBg = zym.getWidth(149);
							float scale = 1.0f;
							if (wCardBg > 0) {
								final float wUseRegion = wCardBg / 5;
								final float wText = GameTable.getTextWidth("aa");
								scale = wUseRegion / wText;
							}
							
							final float scale2 = 1.0f * wCardBg / (GameTable.getTextWidth("aa") * 4);
							
							int x = p.x1;
							// The card slides right by spd each frame until x1 reaches x2; after
							// that it is drawn at x2. The x1 < x2 test only covers rightward
							// moves, so a card whose target lies to its left is drawn at x2 at
							// once.
							if (p.x1 < p.x2) {
								x = p.x1
										+ p.spd;
								p.x1 = x;
							} else {
								x = p.x2;
							}
							int y = (sHeight - GameTable.cardH) / 2;
							p.draw(p.m_aph, x, y);

														
							zym.drawImage(205, p.m_aph, x
									+ zym.getMidPosX(149,
											205), y + cardH
									- zym.getHeight(205));

							if (p.charId != "") {
								String name = p.charId;
								int x_ = (int) (x + (cardW - GameTable.getTextWidth(name) * scale2) / 2.0f);
								int y_ = (int) (y + cardH - 2.0f * scale2 * GameTable.getFontHeight() - 10);
								int textColor0 = 0xede9cc;
								int argb0 = p.m_aph << 24;
								textColor0 |= argb0;
								int strokeColor0 = p.m_aph << 24;	
								GameTable.drawBorderString(name, x_, y_, textColor0, strokeColor0, scale2);
							}
							
						    if (p.action == 1) {      //弃牌状态
								String name = "弃牌";
								int x_ = (int) (x + (cardW - GameTable.getTextWidth(name) * scale2) / 2.0f);
								int y_ = (int) (y + (cardH - GameTable.getFontHeight() * scale2 - 5));
								int textColor0 = 0xffff00;
								int argb0 = p.m_aph << 24;
								textColor0 |= argb0;
								int strokeColor0 = p.m_aph << 24;
								strokeColor0 |= 0x003125;
								GameTable.drawBorderString(name, x_, y_, textColor0, strokeColor0, scale2);
							} else if (p.action == 2) {    // 传递状态
								if (p.toCharId != "") {
									String name = p.toCharId;
									int x_ = (int) (x + (cardW - GameTable.getTextWidth(name + "对") * scale2) / 2.0f);
									int y_ = (int) (y + (cardH - GameTable.getFontHeight() * scale2 - 5));
									
									String tempStr = "对";
									int width_Tmp = GameTable.getTextWidth(tempStr);
									int textColor_Tmp = 0xffff00;
									
									int strokeColor_Tmp = p.m_aph << 24;
									strokeColor_Tmp |= 0x003125;
									GameTable.drawBorderString(tempStr
											, x_ , y_, (p.m_aph << 24)|textColor_Tmp, strokeColor_Tmp , scale2);									
									GameTable.drawBorderString(name, (int)(x_ + width_Tmp* scale2), y_, (p.m_aph << 24) |0xede9cc, (p.m_aph << 24), scale2);									
								}									
							} else if (p.action == 3) {// show the spell name
								Spell sp =  SpellDatParser.getSpell(p.spellId);
								String name = sp.GetName();
								int x_ = (int) (x + (cardW - GameTable.getTextWidth(name) * scale2) / 2.0f);
								int y_ = (int) (y + (cardH - GameTable.getFontHeight() * scale2 - 5));
								int textColor0 = 0xffff00;									
								int argb0 = p.m_aph << 24;
								textColor0 |= argb0;

								int strokeColor0 = p.m_aph << 24;
								strokeColor0 |= 0x003125;
								GameTable.drawBorderString(name, x_, y_, textColor0, strokeColor0, scale2);									
							}
						
							
							if (p.m_isDark && p.m_time > 10) {
								GL10 gl = this.gl;
								int argb = 0x61000000;
								if (p.x1 < p.x2) {
									x = p.x1
											+ zym.ToScaled(2);
									p.x1 = x;
								} else {
									x = p.x2;
								}
								zym.fillRect(gl, argb, x, y, cardW, cardH);
							}
							if (p.spellId == 81 && p.m_ghId != 0)
							{
								int a = p.m_aph;
								if (p.x1 < p.x2) {
									x = p.x1
											+ zym.ToScaled(2);
									p.x1 = x;
								} else {
									x = p.x2;
								}
								zym.drawImage(
									447, a, x,
										y + zym.getMidPosY(149, 447));
								
								final double iconScale = 0.7;
								
								// draw the spell card icon.
								int xx  = (zym.getWidth(149) - (int)(iconScale * zym.getWidth(p.m_ghId))) / 2;
								int yy  = (zym.getHeight(149) - (int)(iconScale * zym.getHeight(p.m_ghId))) / 2;
								int drawableId = p.m_ghId;
								if (p.x1 < p.x2) {
									xx = p.x1
											+ zym.ToScaled(2);
									p.x1 = xx;
								} else {
									xx = p.x2 + xx;
								}							
								yy += y;
									
								zym.drawImage(drawableId, xx, yy,
									(float) iconScale, a);									
							}
						}					

						// Once the timer runs, alpha drops by 25 on each of the last 10 frames,
						// from 255 down to 5. At zero the label state is cleared, and the card is
						// removed by the loop below.
						if (p.m_timeFlag) {
							if (p.m_time > 0) {
								if (p.m_time <= 10) {
									p.m_aph -= 25;
								    }
								p.m_time--;
							} else {
								p.action = 0;
								p.charId = "";
								p.m_isDark = false;
							}
						}
					}
				}
			}
			
			for (byte i = 0; i < showCard.size(); i++) {
				if (((showCard.elementAt(i))).m_card.m_time <= 0) {
					// Removing at i shifts later entries left, and i still advances, so an expired
					// card right after a removed one is skipped until the next frame. After each
					// removal every remaining card's target x2 is laid out again and its speed
					// reset to cover the gap in 10 steps.
					showCard.remove(i);
					byte c = 0;
					// k counts down from the last entry while c counts up, so the newest card gets
					// slot 0 on the left. With 3 cards, sWidth 480, cardW 73 and m_scCardW 75, the
					// left edge is (480 - 2*75 - 73)/2 = 128 and the slots fall at 128, 203 and
					// 278.
					for (byte k = (byte) (showCard.size() - 1); k >= 0; k--, c++) {
						(showCard.elementAt(k)).m_card.x2 = (sWidth
								- (showCard.size() - 1) * m_scCardW - cardW) / 2
								+ m_scCardW * c;
						showCard.elementAt(k).m_card.spd = (showCard
								.elementAt(k).m_card.x2 - showCard.elementAt(k).m_card.x1) / 10;
					}
				}
			}
		} else
			return;
		
	}

	void setShowCardOff() {
		// The step width is only adjusted in status 4. In any other status m_scCardW keeps its
		// last value.
		if(s_status==4)
		{
			if(showCard.size()*cardW>(sWidth-10-(zym.getWidth(651)+headLeftMargin+headRightMargin)*2))
			{
				// When the cards don't fit between the two head columns, the step between them is
				// shrunk so they overlap. The -1 is applied after the division, as part of
				// m_scCardW.
				m_scCardW=(short) ((sWidth-10-(zym.getWidth(651)+headLeftMargin+headRightMargin)*2-cardW)/showCard.size()-1);
			}else
			{
				m_scCardW=cardW;
			}

		}
		
	}

	synchronized void AddShowCard(PlayCard card) {
		
		try{
			// The size is checked again inside the loop, and any exception is only logged, so a
			// failed scan still adds the card. When the same card object is already on show, the
			// method returns and nothing is added.
			for(byte i = 0; i < showCard.size();i++)
			{
				if (i < showCard.size())
				{
				    if(showCard.get(i).m_card==card)
				    {
				    	return;
				    }
				}
			}
		}catch(Exception e)
		{
			zym.pt("out array");
		}
		
		{	
			// The display time grows by 40 frames and is not reset, so a card shown again keeps
			// any time it still had. The timer stays stopped until m_timeFlag is set elsewhere.
			card.m_time += 40;
			card.m_aph = 255;
			card.m_timeFlag = false;
			card.m_isDark = false;
			card.m_vis = true;
			MoveCard m = new MoveCard();
			m.add(card);
			m.m_isVis = false;
			showCard.add(m);
			byte c = 0;
			for (byte k = (byte) (showCard.size() - 1); k >= 0; k--, c++) {

				
				setShowCardOff();
				PlayCard p = ((showCard.elementAt(k))).m_card;
				if (p == card) 
				{
					// Only a newly added card gets a start x1. Cards already shown keep their x1
					// and slide to their new x2.
					p.x1 = (sWidth - showCard.size() * m_scCardW) / 2 + m_scCardW*c;
					zym.pt(" showCard.size()"+showCard.size()+":"+p.x1+(int)c);
				}
				
				(showCard.elementAt(k)).m_card.x2 = (sWidth - showCard.size()
						* m_scCardW)
						/ 2 + m_scCardW * c;
				p.spd = (p.x2 - p.x1) / 10;
			}
			
		}
	}

	
	
	void displayMoveCard2() {
		for (byte i = 0; i < showCard.size(); i++) {
			((MoveCard) showCard.get(i)).disPlayCard2();
		}
	}



	synchronized void replaceShowCard(int id, PlayCard card2) {
		for (byte i = 0; i < showCard.size(); i++) {
			if (i < showCard.size()) 
			{
				if (((MoveCard) showCard.get(i)).m_card.GetCardId() == id) 
				{
				    
					card2.m_time += 40;
					card2.m_aph = 255;
					card2.m_timeFlag = false;
					card2.m_isDark = false;
					card2.m_vis = true;
					// The replacement card takes over the old card's position and slot. Its m_ghId
					// is overwritten only when the old card had a non-zero one. Every entry with a
					// matching id is replaced.
					card2.x1=((MoveCard) showCard.get(i)).m_card.x1;
					card2.x2=((MoveCard) showCard.get(i)).m_card.x2;
					if(((MoveCard) showCard.get(i)).m_card.m_ghId != 0){
						card2.m_ghId = ((MoveCard) showCard.get(i)).m_card.m_ghId;
					}
					((MoveCard) showCard.get(i)).m_card =card2;
					
				}
			}
		}
	}
	
	synchronized void AddShowCard(PlayCard[] card, int seat) {
		try {
			for (byte i = 0; i < card.length; i++) {
				for (byte j = 0; j < showCard.size(); j++) {
					if (j < showCard.size()) {
						if (((MoveCard) showCard.get(j)).m_card == card[i]) {
							// When any one of the cards is already shown, the whole batch is
							// dropped.
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			zym.pt("out array");
		}
		for (byte i = 0; i < card.length; i++) {
			card[i].m_time += 40;
			card[i].m_aph = 255;
			card[i].m_timeFlag = false;
			card[i].m_isDark = false;
			// Cards with no source seat (-1) are visible at once. Cards from a seat start hidden
			// and fly in from that seat: from the hand position when the seat is mine, otherwise
			// from the seat's corner offset by 16.
			card[i].m_vis = seat == -1;
			MoveCard m = new MoveCard();
			m.add(card[i]);
			if (seat != -1) {
				if (seat == m_me.m_seatId) {// if me
					m.setSrcX(getMeHandCardPos(card[i])[0]);
					m.setSrcY(cardPoY);
					if (card[i].m_back)
						m.m_backPt = new Point(weaponPoX, weaponPoY);
				} else {
					int s = switchSeat(seat);
					m.setSrcX(PlayersPosX[s] + 16);
					m.setSrcY(PlayersPosY[s] + 16);
					if (card[i].m_back)
						m.m_backPt = new Point(PlayersPosX[s] + 16,
								PlayersPosY[s] + 16);
				}
			}
			showCard.add(m);
		}

		byte c = 0;
		for (byte k = (byte) (showCard.size() - 1); k >= 0; k--, c++) {
			setShowCardOff();
			MoveCard m_mc = showCard.get(k);
			if (m_mc == null) {
				break;
			}
			zym.pt("m_mc.m_card.x1" + m_mc.m_card.x1);
			// Only the newly added cards get a start x1 and a destination; the rest only get a new
			// x2.
			for (byte i = 0; i < card.length; i++) {
				if (m_mc.m_card == card[i]) {
					m_mc.m_card.x1 = (sWidth - showCard.size() * m_scCardW) / 2
							+ m_scCardW * c;
					m_mc.decX = m_mc.m_card.x1;
					m_mc.decY = (sHeight - cardH) / 2;
					if (seat != -1) {
						m_mc.setMeSpd();
					}
				}
			}
			(showCard.elementAt(k)).m_card.x2 = (sWidth - showCard.size()
					* m_scCardW)
					/ 2 + m_scCardW * c;
			showCard.elementAt(k).m_card.spd = (showCard.elementAt(k).m_card.x2 - showCard
					.elementAt(k).m_card.x1) / 10;
		}
	}

	synchronized int[] getMeHandCardPos(PlayCard c) {
		int p2[] = new int[2];

		int l = 0;
		int k = -1;

		for (byte i0 = 0; i0 < m_me.m_handCardList.size(); i0++) {
			// When the card appears more than once, the last match wins. When it is not found, k
			// stays at -1 and the weapon position is returned.
			if ((Object) (m_me.m_handCardList.elementAt(i0)) == c) {
				k = i0;
			}
		}
		for (byte i1 = 0; i1 < k; i1++) {
			// Per-card offsets are used where xOff2 covers the index, and the uniform xOff for the
			// rest.
			if (xOff2 != null && i1 < xOff2.length) {
				l += this.xOff2[i1];
			} else {
				l += this.xOff;
			}
		}
		if (k == -1) {
			p2[0] = weaponPoX;
			p2[1] = weaponPoY;
		} else {
			p2[0] = cardPoX + l;
			p2[1] = cardPoY;
		}
		return p2;
	}

	PlayCard getMeHandCard(PlayCard c) {

		if (c == null)
			return null;
		if (m_me == null || m_me.m_handCardList == null)
			return null;
		Iterator<PlayCard> it =  m_me.m_handCardList.iterator(); 
		PlayCard pc;
		while(it.hasNext()){
			pc = it.next();
			if (pc == c) {
				return pc;
			}
		}
		return null;
	}
	
	public void addUsedTimesForSpellBtnsFromOut(int spellId) {
		if (null != mOutSpellBtns) {
			for (SpellButtonFromOut btn : mOutSpellBtns) {
				if (null != btn) {
					if (btn.getSpellId() == spellId) {
						btn.setUsedTimesPerRound(btn.getUsedTimesPerRound() + 1);
					}
				}
			}
		}
	}
	
	public void clearUsedTimesForSpellBtnsFromOut() {
		if (null != mOutSpellBtns) {
			for (SpellButtonFromOut btn : mOutSpellBtns) {
				if (null != btn) {
					btn.setUsedTimesPerRound(0);
				}
			}
		}
	}
	
	public void appendNewOutSpellButton(int objSeat, int spellId) {
		if (null == mOutSpellBtns) {
			mOutSpellBtns = new ArrayList<SpellButtonFromOut>();
		}
		
		for (SpellButtonFromOut btn : mOutSpellBtns) {
			if (null != btn) {
				if (btn.getObjSeat() == objSeat && 
					btn.getSpellId() == spellId) {
					// exists, return.
					return;
				}
			}
		}
		
		// not exist, then create.
		SpellButtonFromOut btn = new SpellButtonFromOut(objSeat, spellId);
		
		// Out-spell buttons stack upward from buttonPoy, each 10 pixels above the last, just left
		// of the right head column.
		int x = sWidth - (headLeftMargin + headRightMargin + zym.getWidth(651)) * 2 - btn.width();
		int y = this.buttonPoy - (mOutSpellBtns.size() + 1) * (btn.height() + 10);
		// Only spell 449 gets a reference back to this table.
		if (spellId == 449) {
			btn.setGameTable(this);
		}
		btn.setPos(x, y);
		
		mOutSpellBtns.add(btn);
	}
	
	public void clearOutSpellBtns() {
		if (null != mOutSpellBtns) {
			mOutSpellBtns.clear();
		}
	}


	public void drawSpellBtnsFromOut() {
		try {
			// Out-spell buttons are drawn only while timeFlag is set.
			if ((null != mOutSpellBtns) && timeFlag == true) {
				for (SpellButtonFromOut btn : mOutSpellBtns) {
					if (null != btn) {
						btn.draw(gl);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchSpellBtnsFromOut(MotionEvent event) {
		try {
			if (null != mOutSpellBtns) {
				for (SpellButtonFromOut btn : mOutSpellBtns) {
					if (null != btn) {
						btn.onTouch(event);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setOutSpellLight() {
		if (null != mOutSpellBtns) {
			for (SpellButtonFromOut btn : mOutSpellBtns) {
				if (null != btn) {
					btn.setLight();
				}
			}			
		}
	}
	
	static void setSpellLight() {
		if (null != mSpellBtns) {
			for (SpellButton btn : mSpellBtns) {
				if (null != btn) {
					btn.setLight();
				}
			}			
		}
	}
	
	public void constructSpellButtons(Player player) {
		// The list is cleared even when player is null or has no characters, which leaves no
		// buttons.
		mSpellBtns.clear();
		if (null != player && player.getCharacterCnt() > 0) {
			for (int i = 0; i < player.getCharacterCnt(); ++i) {
				CharacterCard card = player.getCharacter(i);
				if (null != card && null != card.m_spell) {
					for (Spell sp : card.m_spell){
						if (null != sp) {
							 mSpellBtns.add(new SpellButton(sp, this));
						}
					}
				}
			}
			
			// resize height.
			resizeSpellButtonsHeight();
		}
	}
	
	void drawSpellBtns() {
		
		try {			
			if ((null != m_me && null != m_me.GetCharacterCard())
					&& mSpellBtns != null) {
				final int cnt = mSpellBtns.size();
				
				// An empty list makes get(0) throw here; the catch below swallows it, so nothing
				// is drawn.
				int spW = mSpellBtns.get(0).getWidth();
				int spH = mSpellBtns.get(0).getHeight();
				int spX = GameTable.sWidth - zym.getWidth(651)
									   - spW  - headRightMargin + zym.ToScaled(7);
				// The buttons stack from the bottom edge of the screen upward, in list order.
				int spY = GameTable.sHeight - cnt * spH;
				for (int i = 0; i < cnt; ++i) {
					SpellButton btn = mSpellBtns.get(i);
					btn.setPos(spX, spY + i * spH);
					btn.draw();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void dealSpellBtnsPreShowRep(int result, int chrId, int spellId) {
		
		try {			
			if ((null != m_me 
					&& null != m_me.GetCharacterCard())
					&& mSpellBtns != null) {
				for (int i = 0; i < mSpellBtns.size(); ++i) {
					SpellButton btn = mSpellBtns.get(i);
					if (null != btn) {
						btn.dealPreShowRep(result, spellId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recomputes every screen position from sWidth and sHeight and rebuilds all buttons, so it
	 * must run after both are set. The statics and arrays it writes are shared by all instances.
	 */
	void initPostion() {
		// The card library size is computed only once. A positive value is kept across later
		// calls, even if the screen size changes.
		if (sCardLibW <= 0) {
			sCardLibW = zym.getWidth(1424)
					+ zym.getWidth(824);
			sCardLibW *= 2;
		}
		if (sCardLibH <= 0) {
			sCardLibH = zym.getHeight(1424) * 3;
		}

		cardW = (short) zym
				.getWidth(149);
		cardH = (short) zym
				.getHeight(149);

		// The selection lift is a fifth of the card height, so a 103 px card rises 20 px when
		// selected. The hand is drawn that far below the edge to leave room for the lift.
		s_CARD_SEL_OFF = cardH / 5;
		selOff = (short) (zym
				.getWidth(651) + 10);

		// The card background is pushed down by the same lift, so it stays aligned with cardPoY.
		m_cardBgY = sHeight
				- zym.getHeight(444)
				+ s_CARD_SEL_OFF;
		m_cardBgX = 0;

		cardPoX = (short) (m_cardBgX + zym.ToScaled(1));
		cardPoY = (short) (sHeight - cardH + s_CARD_SEL_OFF);
		selPosY = (short) ((sHeight
				- zym.getHeight(444) - zym
				.getHeight(651)) / 2);
		buttonPox = (short) ((sWidth - 380) / 2);
		buttonPoy = (short) (sHeight - zym.ToScaled(250));
		tuntianPosX = (sWidth - zym.ToScaled(500)) / 2;
		tuntianPosY = sHeight
				- zym.getHeight(444)
				- zym.ToScaled(240);
		headLeftMargin = zym.ToScaled(4);
		headRightMargin = zym.ToScaled(6);
		int headBgW, headBgH, headScrW, headHead;
		headBgW = zym.getWidth(651);
		headBgH = zym.getHeight(651);

		// fall back to default sizes when the image is not available
		if (headBgW <= 0) {
			headBgW = zym.ToScaled(88);
		}
		if (headBgH <= 0) {
			headBgH = zym.ToScaled(182);
		}
		// The margins are added before the width is used, so column centring and m_headBgX both
		// include them.
		headBgW += (headLeftMargin + headRightMargin);
		headScrW = sWidth / 7;
		headHead = zym.getHeight(379);

		// Splits the screen into seven equal columns and centres a head box in each. With sWidth
		// 800 and headBgW 100, headScrW is 114 and x = 114*i + 7.
		for (int i = 0; i < PlayersPosX2.length; i++) {
			PlayersPosX2[i] = headScrW * i + (headScrW - headBgW) / 2;
		}

		// The rows are mirrored. Seats 0 and 6 sit lowest, 1 and 5 sit at half a head height, and
		// 2 to 4 sit on the top edge.
		PlayersPosY2[0] = PlayersPosY2[6] = zym
				.getHeight(689)
				+ zym.getHeight(202);
		PlayersPosY2[1] = PlayersPosY2[5] = headHead / 2;
		PlayersPosY2[4] = PlayersPosY2[3] = PlayersPosY2[2] = 0;

		// The own head panel is anchored to the bottom-right corner. The weapon slot and the card
		// area are measured from it, so this must come before them.
		m_headBgX = sWidth - headBgW;
		m_headBgY = sHeight - headBgH;
		headPoX = (short) (m_headBgX
				+ headLeftMargin);
		headPoY = (short) m_headBgY;
		weaponPoX = (short) m_headBgX;
		weaponPoY = (short) (m_headBgY + headBgH - zym
				.getHeight(1451) * 3);

		// The hand may use only the width between the first card and the head panel, less the
		// width of one more image.
		cardAreaWid = (float) (m_headBgX - cardPoX - zym
				.getWidth(1319));

		spellPosX = (short) ((sWidth - zym.ToScaled(530)) / 2);
		spellPosY = (short) ((sHeight - zym.ToScaled(250 + 40) - zym
				.getHeight(444)) / 2);

		m_fanJianX = (short) ((sWidth - zym.ToScaled(530)) / 2);
		m_fanJianY = (short) ((sHeight - zym.ToScaled(188) - zym
				.getHeight(444)) / 2);

		wgfdPosX = (short) ((sWidth - zym.ToScaled(386)) / 2);
		wgfdPosY = (short) ((sHeight - zym.ToScaled(250 + 40) - zym
				.getHeight(444)) / 2
		);

		m_wgfdPox = (short) ((sWidth - 50) / 2);
		m_wgfdPoy = (short) ((sHeight - zym
				.getHeight(444)) / 2
		);

		xiuLuoX = (sWidth - zym.ToScaled(480)) / 2;
		xiuLuoY = (short) ((sHeight - zym
				.getHeight(444) - zym
				.ToScaled(252)) / 2);

		m_ScX = (sWidth - zym.ToScaled(240)) / 2;
		m_ScY = (short) ((sHeight
				- zym.getHeight(444) - zym
				.ToScaled(150)) / 2);

		m_pingDianX = (short) ((sWidth - zym.ToScaled(200)) / 2);
		m_pingDianY = (short) ((sHeight - zym
				.getHeight(444) - zym
				.ToScaled(180)) / 2);

		// Copies the wgfd position, so it has to stay after m_wgfdPox and m_wgfdPoy are set.
		m_GscqPosX = m_wgfdPox;
		m_GscqPosY = m_wgfdPoy;

		timePoy = (short) (sHeight - zym.ToScaled(140 - 2));
		timePox = (short) zym.getMidPosX(1401);
		m_showCardY = sHeight - cardH - 60;
		m_scCardW = zym.ToScaled(75);

		// Only seats 4 to 6 are moved with the screen width. The other entries keep their fixed
		// values.
		PlayersEx[4] = sWidth - 330;
		PlayersEx[5] = sWidth - 330;
		PlayersEx[6] = sWidth - 330;

		vs1SelMeX = (sWidth - zym.getWidth(5) * 5 - 16) / 2;
		vs1SelMeY = sHeight - zym.ToScaled(100);
		vs1ListX = (sWidth - zym.getWidth(0)) / 2;
		vs1ListY = (sHeight
				- zym.getHeight(651) - zym
				.getHeight(0)) / 2;
		vs3ListX = vs1ListX + zym.ToScaled(23);
		vs3ListY = vs1ListY + zym.ToScaled(21);
		vs3ListOff = zym.ToScaled(98);
		vs1CharW = zym.getWidth(5);
		vs1CharH = zym.getHeight(5);
		b_guanXin = new Button(128, 129);
		b_guanXin.setPox((sWidth - zym.getWidth(128))/2, (sHeight - zym.ToScaled(80)));

		// Both choice buttons store the chosen id in the static m_JiangChiId before casting. The
		// selected character spell must not be null at that point.
		b_jiangChi1 = new GameButton(691) {
			@Override
			protected void onKeyUpEvent() {
				b_jiangChi1.setState(0);
				m_JiangChiId = 1;
				Spell pSpell = GetSelectedCharacterSpell();
				pSpell.CastSpell();
				buttonIndex3 = 2;
			}
		};

		b_jiangChi2 = new GameButton(692) {
			@Override
			protected void onKeyUpEvent() {
				b_jiangChi2.setState(0);
				m_JiangChiId = 2;
				Spell pSpell = GetSelectedCharacterSpell();
				pSpell.CastSpell();
				buttonIndex3 = 2;
			}
		};
		// choice buttons for spell 447: each sends its option (2, 1 or 0)
		btnQiaoShuoTSAdd = new GameButton(113) {
			@Override
			protected void onKeyUpEvent() {
				btnQiaoShuoTSAdd.setState(0);
				byte[] p = new byte[7];
				int bPos = 0;
				p[bPos++] = GetMySeatId();
				p[bPos++] = 0;
				bPos = zym.insertShortToPack((short) 447, p, bPos);
				p[bPos++] = 1; // 参数个数
				bPos = zym
						.insertShortToPack((short) 2, p, bPos);
				SendPacket(p, 21220);
			}
		};

		btnQiaoShuoTSReduce = new GameButton(114) {
			@Override
			protected void onKeyUpEvent() {
				btnQiaoShuoTSReduce.setState(0);
				byte[] p = new byte[7];
				int bPos = 0;
				p[bPos++] = GetMySeatId();
				p[bPos++] = 0;
				bPos = zym.insertShortToPack((short) 447, p, bPos);
				p[bPos++] = 1; // 参数个数

				bPos = zym
						.insertShortToPack((short) 1, p, bPos);
				SendPacket(p, 21220);

			}
		};
		btnQiaoShuoTSCancel = new GameButton(129) {
			@Override
			protected void onKeyUpEvent() {
				btnQiaoShuoTSCancel.setState(0);
				byte[] p = new byte[7];
				int bPos = 0;
				p[bPos++] = GetMySeatId();
				p[bPos++] = 0;
				bPos = zym.insertShortToPack((short) 447, p, bPos);
				p[bPos++] = 1; // 参数个数

				bPos = zym
						.insertShortToPack((short) 0, p, bPos);
				SendPacket(p, 21220);

			}
		};
		{
			b_gzwxkj = new GameButton[2];
			// The last action must be an Action_SpellEffect. An empty list or another action type
			// throws here. Nothing is sent when there is no player or no selected card.
			b_gzwxkj[0] = new GameButton(503) {
				@Override
				protected void onKeyUpEvent() {
					b_gzwxkj[0].setState(0);
					Vector<Action> actions = GetAction();
					Player srcPlayer = GetPlayer(GetMySeatId());
					if (srcPlayer != null) {

						Card pCard = GetSelectedHandCard(1);
						if (pCard != null) {
							Action_SpellEffect ac = ((Action_SpellEffect) actions
									.lastElement());
							MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
							msg.srcSeatId = (byte) srcPlayer.GetSeatID();
							msg.destCount = 1;
							// For spell 13 the card targets the effect's source. Otherwise it
							// targets the effect's first destination.
							if (ac.GetSpellId() == 13) {
								msg.destSeatId[0] = (byte) ac.GetSrcSeatId();
							} else {
								msg.destSeatId[0] = (byte) ac.GetDestSeatId(0);
							}
							msg.cardId = (short) pCard.GetCardId();
							SendPlayCard(msg);
							playGameSound(13);
						}
					}
				}
			};
			b_gzwxkj[1] = new GameButton(502) {
				@Override
				protected void onKeyUpEvent() {
					b_gzwxkj[1].setState(0);
					Vector<Action> actions = GetAction();

					Player srcPlayer = GetPlayer(GetMySeatId());
					if (srcPlayer != null) {

						Card pCard = GetSelectedHandCard(1);
						if (pCard != null) {

							Action_SpellEffect ac = ((Action_SpellEffect) actions.lastElement());
							MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
							msg.srcSeatId = (byte) srcPlayer.GetSeatID();
							msg.destCount = 1;
							msg.paramCnt = 1;
							// The second destination slot carries the single parameter 8 after the
							// real target. destCount stays 1, so the receiver separates the target
							// from the parameter by count.
							msg.destSeatId = new byte[2];
							msg.destSeatId[1] = 8;
							msg.cardId = (short) pCard.GetCardId();

							if (ac.GetSpellId() == 13) {
								msg.destSeatId[0] = (byte) ac.GetSrcSeatId();
							} else {
								msg.destSeatId[0] = (byte) ac.GetDestSeatId(0);
							}

							// seat, card id, target count, param count, targets
							byte[] p = new byte[7];
							int bPos = 0;
							p[bPos++] = msg.srcSeatId;
							bPos = zym.insertShortToPack(
									msg.cardId, p, bPos);
							p[bPos++] = msg.destCount;
							p[bPos++] = (byte) msg.paramCnt;
							if (msg.destCount != 0)
								bPos = zym.insertByteArray(
										msg.destSeatId, p, bPos);
							SendPacket(p, 21210);
							playGameSound(13);
						}
					}
				}
			};
		}
		{
			b_gzzlbh = new GameButton[3];
			b_gzzlbh[0] = new GameButton(481,
					482) {
				@Override
				protected void onKeyUpEvent() {
					b_gzzlbh[0].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					// The second byte selects the request, and each button in this group differs
					// only in the final short value.
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 1, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_gzzlbh[1] = new GameButton(488) {
				@Override
				protected void onKeyUpEvent() {
					b_gzzlbh[1].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 2, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_gzzlbh[2] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_gzzlbh[1].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					SendPacket(p, 21220);
				}
			};

		}
		{
			b_guoShowChar = new GameButton[4];
			b_guoShowChar[0] = new GameButton(498,
					500) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[0].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 1, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_guoShowChar[1] = new GameButton(499,
					501) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[1].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 2, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_guoShowChar[2] = new GameButton(497) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[2].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 3, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_guoShowChar[3] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[3].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					SendPacket(p, 21220);
				}
			};
			// Only the colours of the third and fourth buttons change. The others keep their
			// default look.
			b_guoShowChar[2].setBtnCol(0xFFF75A5A);
			b_guoShowChar[3].setBtnCol(0xFF83F75A);
		}
		{	//b_gzSpellButton
			b_gzSpellButton = new GameButton[2];

			b_gzSpellButton[0] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_gzSpellButton[0].setState(0);
					// param records which of the two triggers was picked and is read from the last
					// action. That action must be an Action_SpellEffect.
					Action_SpellEffect pTouchAc = (Action_SpellEffect) m_actions
							.lastElement();
					pTouchAc.param = 0;
					Spell pSpell = SpellDatParser
							.getSpell(pTouchAc.triggerParams[0].uSpellId);
					// A spell that needs targets first asks for confirmation and lights the
					// playable cards. A spell without targets is cast at once.
					if (pSpell.GetMinTargetCount() > 0) {
						buttonGuoIndex = 0;
						szmsg = "是否发动『" + pSpell.m_name + "』 +?";
						m_flagText = true;
						ActiveConfirmPlayButton(true);
						setCancel(true);
						ActiveCancelPlayButton(true);
						setSpellStateById(pSpell.GetSpellId(), 1);
						setCardLight();
					} else {
						pSpell.CastSpell();
					}

				}

			};
			b_gzSpellButton[1] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_gzSpellButton[1].setState(0);
					Action_SpellEffect pTouchAc = (Action_SpellEffect) m_actions
							.lastElement();
					pTouchAc.param = 1;
					Spell pSpell = SpellDatParser
							.getSpell(pTouchAc.triggerParams[1].uSpellId);

					// Unlike the first button, this one also asks for confirmation when the spell
					// needs cards, not only targets.
					if (pSpell.GetMinTargetCount() <= 0
							&& pSpell.GetUseCardCount() <= 0) {
						pSpell.CastSpell();
					} else {
						buttonGuoIndex = 0;
						szmsg = "是否发动『" + pSpell.m_name + "』?";
						m_flagText = true;
						ActiveConfirmPlayButton(true);
						setCancel(true);
						ActiveCancelPlayButton(true);
						setSpellStateById(pSpell.GetSpellId(), 1);
						setCardLight();
					}
				}
			};

		}
		{
			b_guoShowCard = new GameButton[3];
			b_guoShowCard[0] = new GameButton(494,
					496) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowCard[0].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = (byte) GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 1, p, bPos);
					SendPacket(p, 21220);
				}
			};

			b_guoShowCard[1] = new GameButton(491,
					493) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowCard[1].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = (byte) GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 2, p, bPos);
					SendPacket(p, 21220);

				}
			};

			b_guoShowCard[2] = new GameButton(492,
					495) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowCard[2].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = (byte) GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 3, p, bPos);
					SendPacket(p, 21220);
				}
			};
		}
		// Centres a row eight button widths wide. Each button is placed two widths after the last,
		// leaving a one-width gap. With sWidth 800 and width 60, x = 160, 280, 400, 520.
		int szc = (sWidth - zym.getWidth(691)
				* 8) / 2;
		int off = zym.getWidth(691) * 2;
		b_guoShowChar[0].initPos(szc, buttonPoy);
		b_guoShowChar[1].initPos(szc + off, buttonPoy);
		b_guoShowChar[2].initPos(off * 2 + szc, buttonPoy);
		b_guoShowChar[3].initPos(off * 3 + szc, buttonPoy);
		// The card row is centred over six widths, but it reuses the same two-width step.
		szc = (sWidth - zym.getWidth(691) * 6) / 2;
		b_guoShowCard[0].initPos(szc, buttonPoy);
		b_guoShowCard[1].initPos(szc + off, buttonPoy);
		b_guoShowCard[2].initPos(off * 2 + szc, buttonPoy);
		vs1SelOff = zym.getHeight(4);
		// Centres five selection columns, each vs1SelOff wide.
		vs1SelCharX = (sWidth - vs1SelOff * 5) / 2;
		vs1SelCharY = (sHeight
				- zym.getHeight(651)
				- zym.getHeight(4) * 2 - zym
					.ToScaled(16) * 2) / 2;

		spellOff = (short) zym.ToScaled(150);

		b_button = new GameButton[4];
		b_button[0] = new GameButton(128, 131) {
			@Override
			protected void onKeyUpEvent() {
				// A disabled or locked confirm tap returns early and does not reset the button
				// state.
				if (!buttonAble || buttonJc) {
					return;
				}

				b_button[0].setState(0);
				{
					ConfirmPlay();
					delSelWxkj();
					if (m_me != null) {
						m_me.bYGBHShow = false;
					}
				}
			}
		};
		b_button[1] = new GameButton(129,
				132) {
			@Override
			protected void onKeyUpEvent() {
				b_button[1].setState(0);
				{
					// Cancel has an effect only while buttonIndex2 is 0.
					if (buttonIndex2 == 0) {
						// 取消
						CancelPlay();
						delSelWxkj();
						if (m_me != null) {
							m_me.bYGBHShow = false;
						}
					}
				}
			}
		};
		b_button[0].setBtnCol(0xFFF75A5A);

		b_button[2] = new GameButton(224) {
			@Override
			protected void onKeyUpEvent() {
				if (buttonCz) {
					Card pCard = GetSelectedHandCard(1);
					if (pCard != null) {
						MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
						msg.srcSeatId = GetMySeatId();
						msg.cardId = (short) pCard.GetCardId();
						msg.destCount = 0;
						msg.paramCnt = 1;
						msg.initDestSeat(1);
						msg.destSeatId[0] = (byte) 1;

						// The packet has 6 bytes: seat, card short, count, parameter count, one
						// parameter. 1+2+1+1+1 = 6.
						byte[] p = new byte[6];
						int bPos = 0;
						p[bPos++] = msg.srcSeatId;
						bPos = zym.insertShortToPack(msg.cardId, p,
								bPos);
						p[bPos++] = msg.destCount;
						p[bPos++] = (byte) msg.paramCnt;

						// the parameter byte is always written, even with no targets
						bPos = zym.insertByteArray(msg.destSeatId,
								p, bPos);
						SendPacket(p, 21210);
						// After sending, the mode flag is cleared and both play buttons are
						// hidden, so a second tap sends nothing.
						buttonIndex3 = 2;
						buttonCz = false;
						ActiveConfirmPlayButton(false);
						ActiveCancelPlayButton(false);
						if (m_me != null) {
							m_me.bYGBHShow = false;
						}
					}
				}
			}
		};

		b_button[0].initPos((sWidth - 380) / 2, buttonPoy);
		b_button[1].initPos((sWidth - 380) / 2 + zym.ToScaled(220),
				buttonPoy);
		b_wxkj = new Button(134, 134);
		// Placed just above the card background, so this depends on m_cardBgY computed earlier.
		b_wxkj.setPox(zym.ToScaled(15), m_cardBgY - b_wxkj.getHeight() - zym.ToScaled(10));

		// Each layout pass drops the previous panel, which must then be rebuilt against the new
		// sizes.
		this.mUiZhouFu = null;
		AnimGmStart.setLayout(sWidth, sHeight);
	}
	
    /**
     * 显示背景显示
     */
    void displayGameBg() {
    	zym.drawSpcImage(756, 0, 0, sWidth, sHeight);
    	zym.drawImage(379, 0, 0);//左上角背景
    	zym.drawImage(379, (float) (sWidth - zym.getWidth(379)), 0, 64);
    	zym.drawSpcImage(444, 0, m_cardBgY, sWidth, sHeight);
    	zym.drawImage(445, zym.getMidPosX(445), m_cardBgY + 4);
    }

    void drawLoadingBar() {
   	 if(ct_logo == null)
        {
   		 	ct_logo = new CTexture[2];
   		 	ct_logo[0] = new CTexture();
            ct_logo[0].initWithBBM(gl, "game/zstart.bbm");
            ct_logo[1] = new CTexture();
            ct_logo[1].initWithBBM(gl, "game/zstart1.bbm");   		 	
        }
   	 
        int loading_sc_x = zym.ToScaled(150);
        int loading_sc_y = zym.ToScaled(427);
        int wordWidth = zym.ToScaled(155);
        Calendar c = Calendar.getInstance();
        int mm = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero based, so 8 means September; a different splash image is shown
        // from day 14 to day 19 of that month.
        if (mm == 8 && (day >= 14 && day <= 19)) {
       	 zym.drawSpcImage(711, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight);
        } else {
            zym.drawSpcImage(710, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight);
        }
        // The fade value drops by 30 each frame and wraps back to 255 once it is 0 or below. For
        // example 255, 225, ..., 15, then -15, and then back to 255.
        m_loadAph = (short) (m_loadAph > 0 ? (m_loadAph - 30) : 255);
    }

    boolean loadRes() {
    	 boolean retVal = false;
         String fileName[] = ct_SrcName;
         // loadRes is a state machine driven by m_phyLoadingState and advances at most one step
         // per call, so the caller must keep calling it each frame until it returns true. Only
         // state 4 can return true; every earlier state returns false.
         switch (m_phyLoadingState) {
             case 0:
            	 zym.pt("ceshi2222222222222222222222222222");
            	 System.gc();
            	  Runtime.getRuntime().gc();
            	 sWidth = MainActivity.nGameWidth;
            	 sHeight = MainActivity.nGameHeight;
            	 zym.pt("width"+sWidth);
                 // When textures must be reloaded, the old GL textures are removed before the
                 // arrays are dropped, so the GPU memory they hold is freed and not only the Java
                 // references.
                 if(Def.bNeedReloadTextures)
                 {
                     if(ct_game != null)
                     {
                         for(CTexture t:ct_game)
                         {
                             if(t != null)
                             {
                                 t.removeTexture();
                             }
                         }
                         ct_game = null;
                     }
                     if(ct_table != null)
                     {
                         for(CTexture t:ct_table)
                         {
                             if(t != null)
                             {
                                 t.removeTexture();
                             }
                         }
                         ct_table = null;
                     }
                 }
                 // A fresh array is allocated on every pass through state 0 even if the textures
                 // were not removed. m_loadingProgress is not reset here, so it must already be 0
                 // for state 1 to load from the first file.
                 ct_game = new CTexture[fileName.length];
                 m_phyLoadingState = 1;
                 break;
             case 1:
                 // Without a GL context no texture can be created; the state stays at 1 and the
                 // call is simply retried later.
                 if(gl == null)
                 {
                	 zym.pt("gl is null");
                     return retVal;
                 }
                 // One texture from ct_SrcName is loaded per call, so loading progress is spread
                 // across frames. For example, with 10 names, state 1 runs 10 times before moving
                 // to state 2.
                 if (m_loadingProgress < fileName.length) {
                     CTexture.setAntiAliasParameters();
                     ct_game[m_loadingProgress] = new CTexture();
                     ct_game[m_loadingProgress].initWithBBM(gl, "game/" + fileName[m_loadingProgress]);
                     zym.pt("Load res: id=" + m_loadingProgress + ", " + fileName[m_loadingProgress]);
                     m_loadingProgress++;
                     // The state moves to 2 on the same call that loads the last texture, so no
                     // extra empty call is needed.
                     if (m_loadingProgress >= fileName.length) {
                         m_phyLoadingState = 2;
                     }
                 } else {
                     m_phyLoadingState = 2;
                 }
                 break;
             case 2:// 第二步, 资源加载完了
            	 zym.pt("gl资源不为空了");
            	 sWarrNmFont = new JavaFont();
         		sWarrNmFont.LoadSkillFont("game/namefont.dat");
         	
         		 sSkillFont = new JavaFont();
         		sSkillFont.LoadSkillFont("game/skillfont.dat");
         		mFontNorm = new CFont(gl, 256, 64);
         		initPostion();
         		// setGamePlayerPos only runs on the reload path; a first load leaves seat
         		// positions as set elsewhere.
         		if(Def.bNeedReloadTextures)
         		setGamePlayerPos();
         		if(his == null) {
         			his = new History();
         		}
         		mIGMenu = new IGMenu(this, MainActivity.nGameWidth, MainActivity.nGameHeight);
         		mTGpin = new TGpin(context,this, MainActivity.nGameWidth, MainActivity.nGameHeight,
         				false);
         		mPausePin = new TGpin(context,this, MainActivity.nGameWidth, MainActivity.nGameHeight,
                 				true);
         		// If the player is already in state 2 when resources are rebuilt, the new
         		// auto-play button is shown as active and the menu's auto-play entry is disabled,
         		// so the freshly created UI matches the ongoing state.
         		if (m_me != null && m_me.m_isState == 2) {
         			mTGpin.setState((byte) 1);
         			mIGMenu.setTuoguanInvalid(true);
         		}
         		b_zhiyiEnter = new Button(288, 289);
         		b_zhiyiCancel = new Button(290, 291);
             	// Both buttons are placed relative to a 644-wide panel centred on screen, at 30
             	// and 420 from its left edge.
             	b_zhiyiEnter.setPox((sWidth - 644) / 2 + 30,
         				sHeight - 245);
             	b_zhiyiCancel.setPox((sWidth - 644) / 2 + 420,
             	sHeight - 245);
         		m_phyLoadingState = 3;
                 break;
            case 3:
            	newLobbyInstance.loadRes(gl);
         		selzlbhFame = cardW * 2;		
         		m_phyLoadingState = 4;
         		 break;
             case 4:
            	 // On the reload path the table textures from state 4 are skipped entirely and
            	 // loading ends at once. Note that in this case ct_table was set to null in state
            	 // 0.
            	 if(Def.bNeedReloadTextures)
            		 retVal = true;
            	 else
            	 {
	                 if (ct_tableName != null && ct_tableName.length > 0) {
	                     // m_loadingProgress is reused from state 1, so it is reset to 0 only when
	                     // the table array is first created here.
	                     if (ct_table == null) {
	                         m_loadingProgress = 0;
	                         ct_table = new CTexture[ct_tableName.length];
	                     }
	                     if (m_loadingProgress < ct_tableName.length) {
	                         ct_table[m_loadingProgress] = new CTexture();
	                         ct_table[m_loadingProgress].initWithBBM(gl, "game/" + ct_tableName[m_loadingProgress]);
	                         m_loadingProgress++;
	                         if (m_loadingProgress >= ct_tableName.length) {
	                        	 zym.pt("22:"+m_loadingProgress);
	                             retVal = true;
	                         }
	                     } else {
	                         retVal = true;
	                         break;
	                     }
	                 } else {
	                     retVal = true;
	                 }
            	 }
                 // Anti-aliasing is switched on before the resource textures in state 1 and
                 // switched back only when loading finishes, so every texture in between is
                 // created with the anti-alias parameters.
                 if (retVal) {
                     CTexture.setAliasParameters();
                 }
                 break;
             // States 5 and 6 are only stepped through and are never reached from states 0 to 4.
             case 5:
            	 	m_phyLoadingState = 6;
            	break;
             case 6:
            	 	m_phyLoadingState = 7;
            	 	break;
             default:
                 break;
         	}
         return retVal;
        
    }

    void displayCharList() {

        // Mode 30 never shows the roster.
        if ((MainActivity.m_CurrentInModeInfo == null || MainActivity.m_CurrentInModeInfo.getModel() != 30) && m_setList) {
                zym.drawImage(2, 12, 22);
                zym.drawImage(1, sWidth - 12 - zym.getWidth(2), m_headBgY
                        - zym.getHeight(2) - 22);
                for (byte i = 0; i < 3; i++) {
                    if (orderChar[i].GetCharacterCard().getWarrHeadImg() == 505) {
                        zym.drawImage(5, sWidth - 12 - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    } else {
                        drawSmallHead(orderChar[i], sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    }
                    // Dead generals are covered with a half-transparent black rectangle and a
                    // marker.
                    if (orderChar[i].m_isDead) {
                        zym.fillRect(gl, (128 << 24), sWidth - zym.ToScaled(12)
                                - zym.getWidth(2) + zym.ToScaled(34), m_headBgY - zym.getHeight(2)
                                - 22 + 5 + zym.ToScaled(69) * i,
                                zym.ToScaled(zym.m_smallHeadW), zym
                                        .ToScaled(zym.m_smallHeadH));
                        zym.drawImage(6, sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 12 + zym.ToScaled(69) * i);
                    }
                }
                for (byte i = 0; i < 3; i++) {
                    if (othersChar[i] != null) {
                        drawSmallHead(othersChar[i], 18, 27
                                + zym.ToScaled(69) * i);
                        if (othersChar[i].m_isDead) {
                            zym.fillRect(gl, (128 << 24), 18, 27
                                    + zym.ToScaled(69) * i, zym.ToScaled(zym.m_smallHeadW), zym
                                    .ToScaled(zym.m_smallHeadH));
                            zym.drawImage(6, 19, 32
                                    + zym.ToScaled(69) * i);
                        }
                    } else {
                        zym.drawImage(5, 18, 27
                                + zym.ToScaled(69) * i);
                    }
                }
            }
        
    }
    void displayTunTianIcon() {
    }

    void displayTunTian() {
        if(m_flagTT && TunTianCardList.size() > 0)
        {
            CardUi.displayDialog(gl, tuntianPosX, tuntianPosY, zym.ToScaled(500), zym.ToScaled(150), 326);
            int cardOff;
            // Fewer than 7 cards are laid out at full card width. With more, the cards overlap to
            // fit a 460-wide strip; for example, 11 cards of width 73 give (460-73)/10 = 38 each.
            if (TunTianCardList.size() < 7) {
                cardOff = cardW;
            } else {
                cardOff = (zym.ToScaled(460) - cardW) / (TunTianCardList.size() - 1);
            }
            for (byte i = 0; i < TunTianCardList.size(); i++) {
                if (TunTianCardList.elementAt(i).m_isSel == false) {
                    TunTianCardList.elementAt(i).draw(tuntianPosX + 32 + i * cardOff, tuntianPosY + 38);
                } else {
                    // A selected card is drawn 6 pixels higher, with a frame image around it.
                    TunTianCardList.elementAt(i).draw(tuntianPosX + 32 + i * cardOff, tuntianPosY + 32);
                    zym.drawImage(818, tuntianPosX + 32 + i * cardOff - 5, tuntianPosY + 32 - 6);
                }
            }
            
            
        }
        
    }
    /**
     * Each frame the icon slides 20 right and 20 down, fades by 15 and shrinks by 0.04. Once alpha
     * reaches 20 or below, the position is reset to centre and alpha is set to 0, which stops the
     * animation until vs1SelAph is raised again.
     */
    void displaySelMove() {
        if (vs1SelAph > 10) {
            zym.drawImage(m_meFigure == 1 ? 7 : 8, vs1SelFigX, vs1SelFigY, vs1SelSale, vs1SelAph);
            if (vs1SelFigX < m_headBgX) {
                vs1SelFigX += 20;
            }
            if (vs1SelAph > 20) {
                vs1SelAph -= 15;
                if (vs1SelSale > 0)
                    vs1SelSale -= 0.04f;
            } else {
                vs1SelFigX = (sWidth-50-zym.getWidth(3)*2)/2;
                vs1SelFigY = (sHeight-zym.getHeight(651)-zym.getHeight(3))/2; 
                vs1SelAph = 0;
            }
            if (vs1SelFigY < sHeight) {
                vs1SelFigY += 20;
            }
        }
    }
    
    void displayFigrueSel() {
        if (m_setFigure) {
            zym.drawImage(3,vs1SelFigX, vs1SelFigY);
            zym.drawImage(3, vs1SelFigX+50+zym.getWidth(3), vs1SelFigY);
          
            displayTimeBar(timePox,timePoy);
        }
    }
    void displayActionSel() {
        if (m_setAction) {
            zym.drawImage(7,vs1SelFigX, vs1SelFigY);
            zym.drawImage(8, vs1SelFigX+50+zym.getWidth(3), vs1SelFigY);
            
        }
        
    }
    /**
     * This is synchronized so the selection arrays are not changed by another thread in the middle
     * of a frame.
     */
    synchronized void display1vs1Select() {
    	 displayFigrueSel();
    	if(m_flagShow1v1Selchar) {
    		if(MainActivity.m_CurrentInModeInfo.is1v1())
    			displaySelMove();
    		if (m_setList) {
                for (byte i = 0; i < 3; i++) {
                    // 505 is the head image that marks a general not yet revealed; a placeholder
                    // image 5 is drawn in its place.
                    if (orderChar[i].GetCharacterCard().getWarrHeadImg() == 505) {
                        zym.drawImage(5, sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    } else {
                        drawSmallHead(orderChar[i], sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    }
                }
                for (byte i = 0; i < 3; i++) {
                	zym.drawImage(5,18,27+zym.ToScaled(69)*i);
                }
                for(byte i=0;i< Players.length;i++){
        			drawWarrior(Players[i],PlayersPosX[i], PlayersPosY[i]);
        		}
    		}else if(!m_setOrder){
    			// 画人物已选名将
                
                short offx = (short) zym.ToScaled(16);
                short offy = (short) zym.ToScaled(16);
                for (byte i = 0; i < m_selCharNum; i++) {
                   
                    zym.drawImage(4, vs1SelCharX + offx + vs1SelOff * i -  zym
                            .ToScaled(6),
                    		vs1SelCharY + offy -zym .ToScaled(6));
                    // A property of -1 means the slot is shown; any other value hides the head and
                    // the placeholder.
                    if (sel1vs1Char[i] != null && sel1vs1Property[i] == -1) {
                        drawSmallHead(sel1vs1Char[i], vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy);
                        							
                    } else if (sel1vs1Char[i] == null && sel1vs1Property[i] == -1) {
                        zym.drawImage(5, vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy);
                    }
                    // The highlight is drawn only when the selected id falls in the top row, ids 0
                    // to m_selCharNum-1; the bottom row uses ids from m_selCharNum upward.
                    if (selCardId != -1 && selCardId < m_selCharNum) {
                        // The selection frame image cycles through 657 to 662, advancing one step
                        // every 10 frames, with a counter kept separately for each slot.
                        if ((selectFrame[i]++) % 10 == 0) {
                            selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
                            selectFrame[i] = 0;
                        }
                        zym.drawSpcImage(657 + selectOff[i], vs1SelCharX + offx + selCardId * vs1SelOff -  zym
                                .ToScaled(6)
                        , vs1SelCharY + offy - zym .ToScaled(6),
                        		  zym.ToScaled(80), zym.ToScaled(80));
                    }
                    // Until the player's own selection time starts, every slot is dimmed with a
                    // half-transparent black overlay.
                    if (m_meSelTime == false && m_setOrder == false) {
                        zym.fillRect(gl, (128 << 24), vs1SelCharX + offx + vs1SelOff * i, 
                		vs1SelCharY + (short)offy, zym.ToScaled(zym.m_smallHeadW),
                                        zym.ToScaled(zym.m_smallHeadH));
                    }
                }
                for (byte i = 0; i < m_selCharNum; i++) {
                    
                    zym.drawImage(4, vs1SelCharX + offx + vs1SelOff * i -  zym.ToScaled(6),
                    		vs1SelCharY + offy + zym.ToScaled(78) - zym .ToScaled(6));
                    // The bottom row reads the second half of sel1vs1Char, indices m_selCharNum to
                    // 2*m_selCharNum-1. With the default of 5 this uses 10 of the 16 slots.
                    if (sel1vs1Char[m_selCharNum + i] != null && sel1vs1Property[m_selCharNum + i] == -1) {
                        drawSmallHead(sel1vs1Char[m_selCharNum + i], vs1SelCharX + offx + vs1SelOff * i,
                        		vs1SelCharY + offy + zym.ToScaled(13) + zym.ToScaled(65));
                    } else if (sel1vs1Char[m_selCharNum + i] == null && sel1vs1Property[m_selCharNum + i] == -1) {
                        zym.drawImage(5, vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy
                                + zym.ToScaled(13) + zym.ToScaled(65));
                    }
                    if (selCardId >= m_selCharNum) {
                        if ((selectFrame[i]++) % 10 == 0) {
                            selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
                            selectFrame[i] = 0;
                        }
                        zym.drawSpcImage(657 + selectOff[i], vs1SelCharX + offx + (selCardId - m_selCharNum)
                                * vs1SelOff - 6, vs1SelCharY + offy + zym.ToScaled(13) + zym.ToScaled(65)
                                - zym.ToScaled(6), zym.ToScaled(80), zym.ToScaled(80));
                    }
                    if (m_meSelTime == false && m_setOrder == false) {
                        zym.fillRect(gl, (128 << 24), vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy
                                + zym.ToScaled(13) + zym.ToScaled(65), zym.ToScaled(zym.m_smallHeadW),
                                zym.ToScaled(zym.m_smallHeadH));
                    }
                }
                 displaySelCharList();
    		}else if(m_isSetOrder){
    			zym.drawImage(0, vs1ListX, vs1ListY);// 选择出战顺序
                if (MainActivity.m_CurrentInModeInfo.is3v3()) {
                    zym.drawImage(408, vs1ListX + zym.ToScaled(23), vs1ListY + zym.ToScaled(21));
                    zym.drawImage(410, vs1ListX + zym.ToScaled(98) + zym.ToScaled(23), vs1ListY
                            + zym.ToScaled(21));
                    zym.drawImage(408, vs1ListX + zym.ToScaled(98) * 2 + zym.ToScaled(23), vs1ListY
                            + zym.ToScaled(21));
                    
                }
                for (byte i = 0; i < 3; i++) {
                    if (orderChar[i]!=null&&orderChar[i].m_isActive) {
                    	drawSmallHead(orderChar[i], vs1ListX + zym.ToScaled(98) * i + zym.ToScaled(23),
                                vs1ListY + zym.ToScaled(21));
                                 if (orderChar[i].m_isSel) {// 显示选择编号
                                        
				        if ((selectFrame[i]++) % 10 == 0) {
				            selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
				            selectFrame[i] = 0;
				        }
				        zym.drawSpcImage(657 + selectOff[i], vs1ListX + zym.ToScaled(22)
				                + zym.ToScaled(98) * i - zym.ToScaled(6), vs1ListY + zym.ToScaled(21)
				                - zym.ToScaled(6) , zym.ToScaled(80), zym.ToScaled(80));
				    }
                }
                }
                // 出战按钮
                b_button[0].initPos((sWidth - b_button[0].getWidth()) / 2, buttonPoy);
                b_button[0].drawIt();
                displaySelCharList();
    		}
    		displayTimeBar(timePox,timePoy);
       }
    }
    
    void displaySelCharList() {
        // 画自己的头像
        for (byte i = 0; i < m_selCharNum; i++) {
            zym.drawImage(4,vs1SelMeX-  6 + vs1SelOff * i,  vs1SelMeY - zym
                    .ToScaled(6)); 
            zym.drawImage(4, vs1SelMeX - 6 + vs1SelOff * i, 0);
        }

        for (byte i = 0; i < m_selCharNum; i++) {
            // mHead is indexed 0 to 2*m_selCharNum-1, own heads first and then enemy heads. A head
            // is drawn here only while its moving copy is hidden, so the two are never visible at
            // once.
            if (meSelChar[i] != null && meSelVis[i] && mHead[i].m_isVis == false) {
                drawSmallHead(meSelChar[i], vs1SelMeX + vs1SelOff * i, vs1SelMeY);
                if (meSelChar[i].m_isSel) {
                    if ((selectFrame[i]++) % 6 == 0) {
                        selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
                        selectFrame[i] = 0;
                    }
                    zym.drawSpcImage(657 + selectOff[i], vs1SelMeX + vs1SelOff * i
                            - zym .ToScaled(6),vs1SelMeY - zym .ToScaled(6),
                            		  zym.ToScaled(80), zym.ToScaled(80));
                    
                }
            }
           
        }
        // 画敌方的头像
        for (byte i = 0; i < m_selCharNum; i++) {
            if (othersSelChar[i] != null && othersSelChar[i].GetCharacterCard().getWarrHeadImg() != 505
            		&& mHead[m_selCharNum + i].m_isVis == false) {
            	drawSmallHead(othersSelChar[i], vs1SelMeX + vs1SelOff * i, 7);
                
            }
            else if (othersSelChar[i] != null && i < othersSelIndex
            		&& mHead[m_selCharNum + i].m_isVis == false) {
                zym.drawImage(5, vs1SelMeX + vs1SelOff * i, 7);
            }
        }
        
    }



	void disPlayXiuLuo() {
		if (m_flagXL) {
			CardUi.displayDialog(gl, xiuLuoX, xiuLuoY, zym.ToScaled(480),
					zym.ToScaled(252), 311);
			// Judge cards are laid side by side, cardW apart, starting 32 and 46 px inside the
			// dialog.
			for (byte i = 0; i < m_me.GetNeedJudgeCardList().size(); i++) {
				((Player.JudgeCard) m_me.GetNeedJudgeCardList().elementAt(i)).pJudgeCard.draw(
						xiuLuoX + 32 + cardW * i, xiuLuoY + 46);
			}
		}
	}

	void disPlayStackCard() {
		if (m_flagSC) {
			byte i;
			CardUi.displayDialog(gl, m_ScX, m_ScY, zym.ToScaled(240),
					zym.ToScaled(150), m_ScFont);
			for (i = 0; i < m_ScNum; i++) {
				zym.drawImage(149, 255, m_ScX + 32 + cardW * i, m_ScY + 46);
			}
		}
	}

	synchronized void displayPingDian() {
		if (m_flagPD) {
			CardUi.displayDialog(gl, m_pingDianX, m_pingDianY, zym.ToScaled(200),
					zym.ToScaled(180), m_pingDianFont);
			float aph;
			aph = 1;
			float num = 0.0f;
			num = (float) zym.getWidth(149);
			if (num > 0) {
				// The name is scaled so that five widths of "aa" match the width of image 149, the
				// card back. If that image has no width, aph stays 1.
				aph = (float) num / (getTextWidth("aa") * 5);
			}
			String name;
			int x,y,m_pdX,m_pdY,textClr,borderClr;
			m_pdX=m_pingDianX+32;
			m_pdY=m_pingDianY+46;
			if (m_flagPdState[0]==1) {
				zym.drawImage(149, m_pdX, m_pdY);
				name = GetPlayer(m_pdSeat[0]).GetCharacterName();
				// The name is centred under the card by subtracting its scaled width from cardW
				// and halving. For example, a 40 px name at aph 1 on a 73 px card starts 16 px in
				// from the card's left edge.
				x = (int) (m_pdX + (cardW - getTextWidth(name) * aph) / 2);
				// The name sits two scaled font heights plus 10 px above the bottom edge of the
				// card.
				y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
				textClr = 0xffede9cc;//
				borderClr = 0xff000000;//
				drawBorderString(name, x, y, textClr, borderClr, aph);
			}
			if (m_flagPdState[0]==2 && m_pdCard[0]!=null) {
				m_pdCard[0].draw(m_pdX, m_pdY);
				name = GetPlayer(m_pdSeat[0]).GetCharacterName();
				x = (int) (m_pdX + (cardW - getTextWidth(name) * aph) / 2);
				y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
				textClr = 0xffede9cc;//
				borderClr = 0xff000000;//
				drawBorderString(name, x, y, textClr, borderClr, aph);
			}
			if (m_flagPdState[1]==1) {
				zym.drawImage(149, cardW+m_pdX, m_pdY);
				name = GetPlayer(m_pdSeat[1]).GetCharacterName();
				x = (int) (m_pdX+cardW + (cardW - getTextWidth(name) * aph) / 2);
				y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
				textClr = 0xffede9cc;//
				borderClr = 0xff000000;//
				drawBorderString(name, x, y, textClr, borderClr, aph);
			}else{
				if (m_flagPdState[1]==2 && m_pdCard[1]!=null) {
					m_pdCard[1].draw(cardW+m_pdX, m_pdY);
					name = GetPlayer(m_pdSeat[1]).GetCharacterName();
					x = (int) (m_pdX+cardW + (cardW - getTextWidth(name) * aph) / 2);
					y = (int) (m_pdY + (cardH - 2 * aph * getFontHeight() - 10));
					textClr = 0xffede9cc;//
					// While m_pdAnFlag is set, m_pdAph climbs by 5 per frame from 0 to 255, about
					// 51 frames. On the frame it reaches 255 the whole pin dian state is cleared,
					// so the dialog closes by itself.
					borderClr = 0xff000000;//
					drawBorderString(name, x, y, textClr, borderClr, aph);
				}
			}
			
			if (m_pdAnFlag) {
				int pic;
				// For a win the image switches from 1508 to 1507 once the alpha passes 125,
				// halfway through the fade. A loss always shows 817.
				if (m_pdAnisWin) {
					if(m_pdAph > 125){
						pic=1508;
					} else{
						pic=1507;
					}
					
					zym.drawImage(pic, m_pdAph,
							m_pingDianX, m_pingDianY + 46);
				} else
					zym.drawImage(817, m_pdAph,
							m_pingDianX, m_pingDianY + 46);
				if (m_pdAph < 255)
					m_pdAph += 5;
				else {
					m_pdAnFlag = false;
					m_pdAph = 0;
					m_flagPD = false;
					m_pdCard[1] = null;
					m_pdCard[0] = null;
					m_flagPdState[0]=0;
					m_flagPdState[1]=0;
				}
			}
		}
	}



	void displaySelExplain() {
		Player p = null;
		for (byte i = 0; i < selChar.length; i++) {
			if (selChar[i] != null) {
				if (selChar[i].m_isSel) {
					p = selChar[i];
				}
			}
		}
		if (p != null) {
			if (p.GetCharacterCard() != null
					&& p.GetCharacterCard().m_spell != null) {
				ArrayList<String> tips = new ArrayList<String>();
				for (Spell sp : p.GetCharacterCard().m_spell) {
					if (sp != null) {
						tips.add(sp.GetName() + ": " + sp.getDesc());
					}
				}
				int aphPos = 4;
				JavaFont gameText;
				if (m_gameText != null) {
					gameText = m_gameText;
				} else
					return;
				int line_num = 0;
				for (String str : tips) {
					if (str != null) {
						int textWidth = gameText.getTextWidth(str);
						// Each tip takes ceil(textWidth / (sWidth - 8)) lines. For example, a 500
						// px tip on a 320 px screen wraps at 312 px and takes 2 lines.
						line_num += textWidth / (sWidth - aphPos * 2);
						if (textWidth % (sWidth - aphPos * 2) != 0) {
							line_num++;
						}
					}
				}
				// With no tips, one line is reserved for the fallback text drawn below.
				if (tips.size() <= 0) {
					line_num++;
				}
				int border_height = line_num
						* (int) (gameText.getFontHeight() * MainActivity.scaled);
				zym.fillRect(gl, 0x40000000, 0, 0, sWidth, border_height
						+ aphPos * 2);
				zym.drawRect(gl, 0xFFFFFFFF, aphPos / 2, aphPos / 2,
						sWidth - aphPos, border_height + aphPos + 2);
				if (tips.size() > 0) {
					int posx = aphPos, posy = aphPos;
					Iterator<String> it = tips.iterator();
					while (it.hasNext()) {
						String str = it.next();
						if (str != null) {
							gameText.drawMultiText(str, posx, posy, sWidth
									- aphPos * 2, new int[] { 0, 1 },
									new int[] { 0xff00ff00, 0xff00ff00 });
							int textWidth = gameText.getTextWidth(str);
							int line = textWidth / (sWidth - aphPos * 2)
									+ (textWidth % (sWidth - aphPos * 2) != 0 ? 1
											: 0);
							posy += line
									* (int) (gameText.getFontHeight() * MainActivity.scaled);
						}
					}
				} else {
					gameText.drawText("暂不支持该武将或该武将无技能", aphPos, aphPos);
				}
			}
		}

	}

	void displayMovingCard() {
		if (m_flagMoveCard) {
			if (m_moveCard != null) {
				m_moveCard.draw(m_moveCardX, m_moveCardY);
			}
		}
	}

	void displayFanJian() {
		if (m_fanJianFlag) {
			CardUi.displayDialog(gl, m_fanJianX, m_fanJianY,
					zym.ToScaled(530), zym.ToScaled(146), 302);
			// 绘制4个的牌背
			for (byte i = 0; i < 4; i++) {
				// Image ids 415 to 418 are the four card backs, spaced zym.ToScaled(120) apart.
				zym.drawImage(i + 415,
						m_fanJianX + 45 + zym.ToScaled(120) * i, m_fanJianY + 40);
			}
		}
	}

	void drawMenu() {
	}

	void displayWgfd() {
		if (m_flagWgfd) {
			byte i;
			CardUi.displayDialog(gl, wgfdPosX, wgfdPosY, zym.ToScaled(386),
					zym.ToScaled(290), 296);
			// m_otherCardList2 must be at least as long as m_otherCardList. Its entries keep their
			// last values where the source list is shorter.
			for (i = 0; i < m_otherCardList.length; i++) {
				m_otherCardList2[i] = m_otherCardList[i];
			}
			for (int j = 0; j < m_otherCardList2.length; j++) {
				if (m_otherCardList2[j] != null) {
					m_otherCardList2[j].draw(wgfdPosX
							+ zym.ToScaled(wgfdX[j]), wgfdPosY
							+ zym.ToScaled(wgfdY[j]));

					// 绘制玩家名字
					if (m_otherCardList2[j].charId != "") {
						float aph;
						aph = 1;
						float num = 0.0f;

						num = (float) zym.getWidth(149);
						if (num > 0) {

							aph = (float) num / (getTextWidth("aa") * 5);
						}

						String name = m_otherCardList2[j].charId;
						int x = (int) (wgfdPosX + zym.ToScaled(wgfdX[j]) + (cardW - getTextWidth(name) * aph) / 2);
						int y = (int) (wgfdPosY + zym.ToScaled(wgfdY[j]) + (cardH - 2 * aph * getFontHeight() - 10));
						int textClr = 0xffede9cc;//
						int borderClr = 0xff000000;//
						drawBorderString(name, x, y, textClr, borderClr, aph);
					}
					// 绘制阴影
					if (!m_otherCardList2[j].m_isLight) {
						zym.fillRect(gl, 0x71000000,
								wgfdPosX + zym.ToScaled(wgfdX[j]),
								wgfdPosY + zym.ToScaled(wgfdY[j]), cardW,
								cardH);
					} else {
						if (m_otherCardList2[j].charId != "") {
							zym.fillRect(gl, 0x71000000,
									wgfdPosX + zym.ToScaled(wgfdX[j]),
									wgfdPosY + zym.ToScaled(wgfdY[j]),
									cardW, cardH);
						}
					}
				}
			}
		}
	}



	// 绘制选将界面

	void displaySelect() {
		displayGameBg();
		// Players and PlayersPosX/Y share indices, so all three arrays must stay seven long.
		for(int i = 0; i < Players.length; i++){
			if(Players[i] != null){
				drawWarrior(Players[i],PlayersPosX[i],PlayersPosY[i]  );
			}
		}
	}

	// 绘制技能手牌、技能装备、技能判定

	void displaySpell() {
		if (m_flagSpell) {
			int offeq = zym.ToScaled(73);
			if (d_spellId == 5) {
				CardUi.displayDialog(gl, spellPosX, spellPosY,
						zym.ToScaled(530), zym.ToScaled(290), 297);
				byte i;
				// 绘制牌
				for (i = 0; i < d_spellequipCount; i++) {

					// In this mode only cards of type 5 or 6 are drawn. Each one keeps its slot
					// position by index, so gaps are left for the skipped cards.
					if (d_spellequipHand[i].GetType() == 5
							|| d_spellequipHand[i].GetType() == 6) {

						// The selected card is drawn 4 px higher so it stands out.
						if (d_spellEquipSel == i) {
							d_spellequipHand[i].draw(spellPosX + 30 + i * offeq,
									spellPosY + spellOff - 4);
						} else {
							d_spellequipHand[i].draw(spellPosX + 30 + i * offeq,
									spellPosY + spellOff);
						}
					}
				}
			} else {
				CardUi.displayDialog(gl, spellPosX, spellPosY,
						zym.ToScaled(530), zym.ToScaled(290), m_spellFont);
				int off;// 间距
				// 绘制手牌
				if (d_spellhandCount > 6) {
					off = (zym.ToScaled(480) - offeq) / (d_spellhandCount - 1);
				} else
					off = offeq;
				byte i;
				for (i = 0; i < d_spellhandCount; i++) {
					if (m_flagShowHand) {
						// Cards are read from m_hand by index, so m_hand must hold at least
						// d_spellhandCount cards while m_flagShowHand is set.
						PlayCard c = m_hand.get(i);
						if (d_spellHandSel == i)// 如果选择了的卡要突出显示
						{
							c.draw(spellPosX + 30 + i * off, spellPosY + 32);
						} else {
							c.draw(spellPosX + 30 + i * off, spellPosY + 40);
						}
					} else {
						if (d_spellHandSel == i)// 如果选择了的卡要突出显示
						{
							zym.drawImage(149, spellPosX + 30 + i * off, spellPosY
									+ 32);
						} else {
							zym.drawImage(149, spellPosX + 30 + i * off, spellPosY
									+ 40);
						}
					}
				}
				if (d_spellId != 1) {// 为1时只显示手牌
					// 绘制装备
					for (i = 0; i < d_spellequipCount; i++) {
						if (d_spellEquipSel == i) {
							d_spellequipHand[i].draw(
									spellPosX + 30 + i * offeq, spellPosY
											+ spellOff - 4);
						} else {
							d_spellequipHand[i].draw(
									spellPosX + 30 + i * offeq, spellPosY
											+ spellOff);
						}
					}
					// d_spellId 2 shows hand and equipment only. Any other id except 1 and 5 also
					// shows the judge cards of d_spellPlayer.
					if (d_spellId != 2) {
						// 绘制判定
						for (i = 0; i < d_spellPlayer.m_needJudgeCardList.size(); i++) {
							if (d_spellJudgeSel == i) {
								d_spellPlayer.m_needJudgeCardList.elementAt(i).pJudgeCard
										.draw(spellPosX + zym.ToScaled(350) + i
												* offeq, spellPosY + spellOff - 4);
							} else {
								d_spellPlayer.m_needJudgeCardList.elementAt(i).pJudgeCard
										.draw(spellPosX + zym.ToScaled(350) + i
												* offeq, spellPosY + spellOff);
							}
						}
					}
				}
			}

		}
	}

	// 显示交换牌
	public void displayGiveCard() {
		if (m_flagCard) {
			for (byte i = 0; i < m_moveCardCount; i++) {
				// Only the first four moves can be shown, because m_moveGiveCard holds four slots,
				// even when m_moveCardCount is higher.
				if (i < 4) {
					if (m_moveGiveCard[i] != null) {
						m_moveGiveCard[i].disAphCard();
					}
				}
			}
		}
	}

	// 绘制仁德的牌，并移除已不可见的
	public void displayRenDe() {
		// Every entry is drawn first, before any is dropped, so a card that turns invisible this
		// frame is still drawn once.
		for (byte i = 0; i < m_renDe.size(); i++) {
			if (m_renDe.get(i) != null) {
				m_renDe.get(i).disPlayCard();
			}
		}
		// Removing at i shifts the next entry down into i, and the loop then moves past it. That
		// entry is only checked on the next frame.
		for (byte i = 0; i < m_renDe.size(); i++) {
			if (m_renDe.get(i) != null) {
				if (!m_renDe.get(i).m_isVis) {
					m_renDe.remove(i);
				}
			}
		}
	}

	public void displaySsqy() {
		m_ssqyCard.disPlayCard();
	}

	// 显示五谷丰登移动的牌
	void displayWgfdMove() {
		if (m_wgfdFlag) {
			for (byte i = 0; i < 8; i++) {
				if (m_wgfd[i] != null) {
					m_wgfd[i].disPlayCard();
				}
			}
		}
	}



	/**
	 * Any decoding exception is swallowed, so the caller gets null instead of an error.
	 */
	public Bitmap createImage(int sImg) {
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeResource(context.getResources(), sImg);
		} catch (Exception e) {
		}
		return bm;
	}

	public Bitmap createImage(String pPath) throws IOException {
		// Asset paths are relative, so a leading slash is removed before opening.
		if (pPath.startsWith("/")) {
			pPath = pPath.substring(1, pPath.length());
		}
		// The stream is not closed here.
		InputStream is = context.getAssets().open(pPath);
		return createImage(is);
	}

	// 从输入流构建图片
	public Bitmap createImage(InputStream in) throws IOException {
		Bitmap bm = BitmapFactory.decodeStream(in);
		return bm;
	}



	// 返回身份为m_hlgFigure的玩家的座位号，没有则为0
	byte getShowHLGPlayerSeat() {
		byte seat = 0;
		for (byte i = 0; i < 7; i++) {
			if(Players[i] != null){
				if (Players[i].m_figure == m_hlgFigure) {
					seat = (byte) Players[i].m_seatId;
					break;
				}
			}
		}
		return seat;
	}

	/**
	 * Same search as above, but for figure 1.
	 */
	byte getShow3v3PlayerSeat() {
		byte seat = 0;
		for (byte i = 0; i < 7; i++) {
			if(Players[i] != null){
				if (Players[i].m_figure == 1) {
					seat = (byte) Players[i].m_seatId;
					break;
				}
			}


		}
		return seat;
	}
	/**
	 * 取消出牌
	 */
	void CancelPlay()
	{
		Player srcPlayer = GetPlayer(m_mySeat);
		if ( srcPlayer == null)
			return;
    	
		// The shouqi cancel takes priority over the ZhiYi and normal cancel paths and skips them
		// entirely.
		if(m_shouqiFlag){
			this.m_shouqiFlag = false;
			this.toolName = "手气卡";
			send(20813);

			m_flagText = false;
			timeFlag = false;
			delSelButton();
			ActiveConfirmPlayButton(false);
			ActiveCancelPlayButton(false);
		}else if ( m_flagZY )
		{
			ConfirmZhiYi(false);
		}
		else
		{
			if ( m_setAutoCancel )
				m_setAutoCancel = false;
			
			if ( buttonDirect )
			{
				// With buttonDirect set, the first selected hand card is played at once as a
				// 6-byte packet: seat, short card id, then bytes 0, 1, 0. The method returns here,
				// so the UI reset at the end is not reached.
				Card pCard = GetSelectedHandCard(1);
				if ( pCard != null )
				{
					byte[] sendBuffer = new byte[6];
					int nOffset = 0;
					sendBuffer[nOffset++] = GetMySeatId();
					nOffset = zym.insertShortToPack((short)pCard.GetCardId(), sendBuffer, nOffset);
					sendBuffer[nOffset++] = (byte)0;
					sendBuffer[nOffset++] = (byte)1;
					sendBuffer[nOffset++] = (byte)0;
					SendPacket(sendBuffer, 21210);
					// 同时将button设置无效
					buttonDirect = false;
					ActiveConfirmPlayButton(false);
					ActiveCancelPlayButton(false);
					// A local play message is built so the card's spell sound can be played
					// without waiting for the server.
					msgUsePlayCard = new MsgGameUsePlayCard();
					msgUsePlayCard.srcSeatId = (byte)m_me.m_seatId;
					msgUsePlayCard.cardId = (short)pCard.GetCardId();
					msgUsePlayCard.spellId = GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
					m_isMan = m_me.GetCharacterGender();
					playGameSound(msgUsePlayCard.spellId);
					return;
				}
			}
			boolean result = false;
			// The skill replies below run only when the newest action is not type 7 or the game
			// state is not 5; otherwise just the give-up packet and the UI reset follow.
			if((!HasAction(m_actions.size()-1, 7,-1)
					|| m_gameState != 5)){
			 if(HasAction(m_actions.size()-1, 15,-1))
		            {
		              // HasAction(size-1, 15, -1) is taken as proof that the last action is an
		              // Action_SpellEffect; the cast throws if another action type ever passes
		              // that check.
		              Action_SpellEffect pTouchAc = (Action_SpellEffect)m_actions.lastElement();
					  if (pTouchAc.getTriggerSpellId() == 0)
		            	{
						  // The reply layout is seat, type byte, short spell id, a 1 byte, then a
						  // short choice: 1+1+2+1+2 = 7 bytes, which fills the buffer exactly.
						  byte[] sendBuffer = new byte[7];
							int nOffset = 0;
							sendBuffer[nOffset++] = m_mySeat;
							sendBuffer[nOffset++] = 16;
							nOffset = zym.insertShortToPack((short)0, sendBuffer, nOffset);
							sendBuffer[nOffset++] = (byte)1;

                          int tempOffSet1 = zym.insertShortToPack((short) 0, sendBuffer, nOffset);
                          SendPacket(sendBuffer, 21220);
                          result = true;
						}
                        // Several of these checks can match the same action, and each match sends
                        // its own 21220 packet, so one cancel may send more than one reply.
                        if(pTouchAc.m_spellId == 96 || pTouchAc.m_spellId == 4063
						|| (pTouchAc.m_spellId == 41 && MainActivity.m_CurrentInModeInfo.nModel == 30)){
                            int nOffsset = 0;
                            byte[] sendBuffer = new byte[7];
                            sendBuffer[nOffsset++] = m_mySeat;
							sendBuffer[nOffsset++] = 16;
							int temp = zym.insertShortToPack((short)pTouchAc.m_spellId, sendBuffer, nOffsset);
                            sendBuffer[temp++] = (byte)1;
                            int tempOffSet1 = zym.insertShortToPack((short) 0, sendBuffer, temp);
                            SendPacket(sendBuffer, 21220);
                            result = true;
						  zym.pt("moukuai");
						}
						if((pTouchAc.m_spellId == 108 ||
								pTouchAc.m_spellId == 111 || pTouchAc.m_spellId == 126 ||
								pTouchAc.m_spellId == 405 || pTouchAc.m_spellId == 439) &&
								pTouchAc.m_spellType == 24){
							int nOffset = 0;
							byte[] sendBuffer = new byte[7];
							sendBuffer[nOffset++] = this.m_mySeat;
							sendBuffer[nOffset++] = 16;
							int n3 = zym.insertShortToPack((short)pTouchAc.m_spellId,
									sendBuffer,nOffset);
							sendBuffer[n3++] = (byte)1;

							// The trailing short differs by spell: 2 for 126 and 439, 1 for 405, 0
							// for the rest of this group.
							if(pTouchAc.m_spellId == 126 || pTouchAc.m_spellId == 439){

								zym.insertShortToPack((short)2, sendBuffer, n3);
							}else if(pTouchAc.m_spellId == 405){
								zym.insertShortToPack((short)1, sendBuffer, n3);
							}else {
								zym.insertShortToPack((short)0, sendBuffer, n3);
							}

                            SendPacket(sendBuffer, 21220);
                            result = true;
							zym.pt("zili");
						}
						if (pTouchAc.getTriggerSpellId() == 43
						&& m_me.GetCharacterSpell(43) == null) {
	   					    byte[] sendBuffer = new byte[7];
						    int nOffset = 0;
						    sendBuffer[nOffset++] = m_mySeat;
						    sendBuffer[nOffset++] = (byte)1;
							nOffset = zym.insertShortToPack((short)43, sendBuffer, nOffset);
							sendBuffer[nOffset++] = (byte)1;
							nOffset = zym.insertShortToPack((short)0, sendBuffer, nOffset);

                            SendPacket(sendBuffer, 21220);
                            result = true;
	    		        }
						if((pTouchAc.getTriggerSpellId() == 305 && pTouchAc.m_spellId == 305)
                        || pTouchAc.m_spellId == 313
						|| (pTouchAc.getTriggerSpellId() == 313
						&& pTouchAc.m_spellType == 24)
                        || (pTouchAc.getTriggerSpellId() == 2113
						&& pTouchAc.m_spellType == 28)
                        || pTouchAc.getTriggerSpellId() == 138
						|| (pTouchAc.getTriggerSpellId() == 4001 && pTouchAc.m_spellId == 4001)
						|| pTouchAc.getTriggerSpellId() == 5
						|| (pTouchAc.getTriggerSpellId() == 603 && pTouchAc.m_spellId == 603)){
							zym.pt("qinyin, cancel=reduce blood");
							int nOffset = 0;
							byte[] sendBuffer = new byte[7];
							sendBuffer[nOffset++] = this.m_mySeat;
							sendBuffer[nOffset++] = (byte)pTouchAc.m_spellType;
							int n3 = zym.insertShortToPack((short)pTouchAc.m_spellId,
									sendBuffer,nOffset);
							sendBuffer[n3++] = (byte)1;
							// Same rule here, keyed on the trigger spell: 2 for triggers 5 and
							// 603, 1 for trigger 2113 with type 28 or trigger 138, else 0.
							if(pTouchAc.getTriggerSpellId() == 5 || pTouchAc.getTriggerSpellId() == 603){

								zym.insertShortToPack((short)2, sendBuffer, n3);
							}else if((pTouchAc.getTriggerSpellId() == 2113
									&& pTouchAc.m_spellType == 28)
									||pTouchAc.getTriggerSpellId() == 138){
								zym.insertShortToPack((short)1, sendBuffer, n3);
							}else {
								zym.insertShortToPack((short)0, sendBuffer, n3);
							}
                            SendPacket(sendBuffer, 21220);
                            result = true;
						}
	    		        	    		        
	    		    }

                // Any skill reply above sets result, so the 3-byte give-up packet on 21219 goes
                // out only when none matched, never alongside a skill reply.
                if (!result)
                {
                    // 未按技能处理时发送放弃操作
                    byte[] sendBuffer = new byte[3];
                    short state = 0;
                    int nOffset = 0;
                    sendBuffer[nOffset++] = m_mySeat;
                    // State 1 is sent only when the player's own state is 4 and no action is
                    // queued; every other case sends state 2.
                    if (m_me.m_gameState == 4
                            && m_actions.size() <= 0)
                    {

                        state = 1;
						zym.pt("ass");
					}
                    else
                    {
                        state = 2;
						zym.pt("ass22");
					}

                    zym.insertShortToPack(state, sendBuffer, nOffset);
                    SendPacket(sendBuffer, 21219);
                }
                // Every hand card is deselected and unlit, so no selection carries over into the
                // next prompt.
                int i  = 0;
                while(i < m_me.m_handCardList.size()){
                    m_me.m_handCardList.elementAt(i).m_isSel = false;
                    m_me.m_handCardList.elementAt(i).m_isLight = false;
                    i++;
                }
                m_flagText = false;
                timeFlag = false;
                delSelButton();
                ActiveConfirmPlayButton(false);
                ActiveCancelPlayButton(false);
			}
			
			
		}
	}
	public boolean isSetAutoCancel()
	{
		// Auto-cancel is armed only for a real player with character spells, no hand cards, and
		// equip slot 4 not holding spell 16.
		if(m_me == null || !m_me.IsRealPlayer() || m_me.GetCharacterCard() == null || m_me.GetCharacterCard().m_spell == null || m_me.GetHandCardCount() != 0 || m_me.GetEquipCardSpell(4) == 16)
			return false;
		boolean available = false;
		for (int i = 0; i < m_me.GetCharacterCard().m_spell.length; i++) {
			if ( m_me.GetCharacterCard().m_spell[i] != null
					&& m_me.GetCharacterCard().m_spell[i].CanUse() )
				available = true;
		}
		// If no character spell can be used, a 3-tick countdown is started and AutoCancel sends
		// the give-up once it reaches 0. This method always returns false.
		if (!available)
		{
			timeCount = 3;
			m_setAutoCancel = true;
		}
		
		return false;
	}
	public void AutoCancel()
	{
		// The flag is cleared after sending, so the give-up goes out once per arming.
		if (m_setAutoCancel && timeCount == 0)
		{
	        byte[] sendBuffer = new byte[3];
			short state = 0;
			int nOffset = 0;
			sendBuffer[nOffset++] = m_mySeat;
			state = 2;
			zym.insertShortToPack(state, sendBuffer, nOffset);
	        SendPacket(sendBuffer, 21219);
			zym.pt("eeeeeeeeee");
	        m_setAutoCancel = false;
	        mHandler.sendEmptyMessage(3);
		}
	}
	public void SetAllPlayerActive(boolean bActive)
	{
		{
			// Seats 0 to 7 are scanned, and empty seats are skipped.
			for(int i=0;i<8;i++)
			{
				Player pPlayer = GetPlayer(i);
				if ( pPlayer != null )
					pPlayer.SetPlayerActive(bActive);					
			}
		}

		delSelChar();
	}
	/**
	 * 发确认智异消息包
	 * @param bZhiyi 是否确认
	 */
	void ConfirmZhiYi( boolean bZhiyi ){
        int nOffset = 0;
        // The ZhiYi reply uses type 2 and spell 81, and its final short is 1 to confirm or 0 to
        // decline.
        byte[] sendBuffer = new byte[7];
        sendBuffer[nOffset++] = m_mySeat;
        sendBuffer[nOffset++] = 2;
        int temp12 = zym.insertShortToPack((short) 81, sendBuffer, nOffset);
        sendBuffer[temp12++] = (byte)1;
        int temp = zym.insertShortToPack((short) (bZhiyi?1:0), sendBuffer, temp12);
        SendPacket(sendBuffer, 21220);
        // The timer and the ZhiYi flag are cleared, so a later cancel falls through to the normal
        // path.
        timeframe = 0;
        timeSpd = 0;
        timeFlag = false;
        m_flagZY = false;
	}

	/**
	 * Handles the confirm button: works out which action the player is answering
	 * (general order, character pick, lucky card, skill, spell, discard or card play)
	 * and sends the matching packet.
	 */
	void ConfirmPlay()
	{
		zym.pt("anniu touch");
		Player gm_me = GetPlayer(m_mySeat);
		if (gm_me == null)
		{
			return;
		}
		// Status 6 needs all three order slots filled; the confirm is ignored until then.
		if (s_status == 6) {
			for (byte i = 0; i < 3; i++) {
				if (orderChar[i] == null) {
					return;
				}
			}
			// In this game version each character id is sent as a 2-byte short (6 bytes in all);
			// other versions send one byte per id, so ids above 127 wrap.
			if(Def.GAMEVRESION == 20000){
				byte[] p = new byte[6];
				int i = 0;
				i = zym.insertShortToPack((short)orderChar[0].GetCharacterCard().m_id, p, i);
				i = zym.insertShortToPack((short)orderChar[1].GetCharacterCard().m_id, p, i);
				i = zym.insertShortToPack((short)orderChar[2].GetCharacterCard().m_id, p, i);
				buttonIndex = 0;
				GameTable.SendPacket(p, 21239);
			}
			else{
				byte[] p = new byte[3];
				p[0] = (byte)orderChar[0].GetCharacterCard().m_id;
				p[1] = (byte)orderChar[1].GetCharacterCard().m_id;
				p[2] = (byte)orderChar[2].GetCharacterCard().m_id;
				buttonIndex = 0;
				GameTable.SendPacket(p, 21239);
			}
		} else if (s_status == 3 && MainActivity.m_CurrentInModeInfo.nModel == 28){
			// Mode 28 needs two characters picked before anything is sent.
			if(selGuoChar[0] != null && selGuoChar[1] != null){
				int[] warriors = new int[2];
				warriors[0] = selGuoChar[0].GetCharacterCard().m_id;
				warriors[1] = selGuoChar[1].GetCharacterCard().m_id;
				GameTable.sendSelectMultiCharacters(warriors);
			}
		}else if (m_shouqiFlag){
			toolName = "手气卡";
			ToolsInfo gi = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(toolName);
			if(gi != null){
				zym.pt("gi.count" + gi.count);  
			}
			// The lucky card is treated as missing when it has no record or its count is 0, and a
			// quick buy is then offered.
			if(gi == null && toolName.equals("手气卡") || (gi != null && gi.count == 0 && toolName.equals("手气卡"))){
				boolean flag = MainActivity.mSwitchView.mDealLogicFrame.needQuickBuy(1003);
				zym.pt("flag" + flag);
				if(flag){
					MainActivity.mSwitchView.mDealLogicFrame.doQuickBuy(1003, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// A result of 0 sends the request after the purchase; 1 shows the
							// shortage tip.
							if (msg.what == 0) {
								zym.pt("sss");
								send(20811);
							} else if (msg.what == 1) {
								MainActivity.mSwitchView.mDealLogicFrame.ShowTip("道具『手气卡』不足", 1);
							}
						}
					});
				}else{
					// With no quick buy, the prompt is closed and the buttons and cards are reset
					// so the turn can continue.
					MainActivity.mSwitchView.mDealLogicFrame.ShowTip("道具『手气卡』不足", 1);
					GameTable.this.m_flagText = false;
					timeframe = 0;
					timeFlag = false;
					ActiveConfirmPlayButton(false);
					ActiveCancelPlayButton(false);
					setCardDark();
				}
			}else{
				send(20811);
			}
		}
		else if (m_flagZY){
			ConfirmZhiYi(true);
		}else{
			boolean bAcFlag = false;
			// A direct play sends the first selected hand card, then returns before any action
			// handling below.
			if (buttonDirect) {
				Card pCard = GameTable.GetSelectedHandCard(1);
				if (pCard != null) {
					byte[] p = new byte[6];
					int i = 0;
					p[i++] = GameTable.GetMySeatId();
					i = zym.insertShortToPack((short) pCard.GetCardId(), p, i);
					p[i++] = 0;
					p[i++] = 1;
					p[i++] = 1;
					GameTable.SendPacket(p, 21210);
					buttonDirect = false;
					ActiveConfirmPlayButton(false);
					ActiveCancelPlayButton(false);
					msgUsePlayCard = new MsgGameUsePlayCard();
					msgUsePlayCard.srcSeatId = (byte) GameTable.m_me.m_seatId;
					msgUsePlayCard.cardId = (short) pCard.GetCardId();
					msgUsePlayCard.spellId = GameTable.GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
					m_isMan = GameTable.m_me.GetCharacterGender();
					playGameSound(msgUsePlayCard.spellId);
					return;
				}

			}
			// This local selCount hides the byte field of the same name; everything below in this
			// branch reads the local value.
			int selCount = GameTable.GetSelectHandCardCount();
			zym.pt("anniu selCount" + selCount);
			short disCardCount = 0;
			boolean m_isDisEqu = false;
			// The last action is a spell effect aimed at this player, so the confirm answers that
			// effect and not a normal card play.
			if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, -1) && GameTable.AmITarget(m_actions.size() - 1)) {
				Action_SpellEffect pTouchAc = (Action_SpellEffect)  GameTable.m_actions.lastElement();
				zym.pt("anniu selCount" + pTouchAc.m_spellType);
				Spell pSpell = SpellDatParser.getSpell(pTouchAc.getTriggerSpellId());
				// A trigger spell id of 0 answers with type 16, spell 0 and a single value of 1.
				if(pTouchAc.getTriggerSpellId() == 0){
					byte[] p = new byte[7];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 16;
					i = zym.insertShortToPack((short) 0, p, i);
					p[i++] = 1;
					i = zym.insertShortToPack((short) 1, p, i);
					GameTable.SendPacket(p, 21220);
					return;
				}
				else if(pTouchAc.getTriggerSpellId() == 305 && pTouchAc.m_spellId == 305 || 
						pTouchAc.getTriggerSpellId() == 313 || 
						(pTouchAc.getTriggerSpellId() == 313 && pTouchAc.m_spellType == 24) || 
						(pTouchAc.getTriggerSpellId() == 2113 && pTouchAc.m_spellType == 28) || 
						pTouchAc.getTriggerSpellId() == 138 || pTouchAc.getTriggerSpellId() == 4001 || pTouchAc.getTriggerSpellId() == 5|| 
						pTouchAc.getTriggerSpellId() == 603 && pTouchAc.m_spellId == 603){
					zym.pt("qinyin, confirm=add blood");
					byte[] p = new byte[7];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 0;
					i = zym.insertShortToPack((short) pTouchAc.m_spellId, p, i);
					p[i++] = 1;
					// These two triggers answer with a value of 0; all other triggers in this
					// group answer with 1.
					if((pTouchAc.getTriggerSpellId() == 2113 && pTouchAc.m_spellType == 28) || 
							pTouchAc.getTriggerSpellId() == 138){
						i = zym.insertShortToPack((short) 0, p, i);
					}else{
						i = zym.insertShortToPack((short) 1, p, i);
					}
					GameTable.SendPacket(p, 21220);
					return;
				}
				else if(pTouchAc.getTriggerSpellId() == 308)
				{
					if(mUiKuangFeng_DaWu == null)
						mUiKuangFeng_DaWu = new UI_KuangFeng_DaWu(GameTable.this);
					mUiKuangFeng_DaWu.setOnlyShowing(false);
					// A second press while the dialog is open does nothing, so cards are not set
					// twice.
					if(mUiKuangFeng_DaWu.isShowing()){
						return;
					}
					mUiKuangFeng_DaWu.setCards(m_me.getQiXingCards(), true);
					mUiKuangFeng_DaWu.show();
					
					return;
				}
				else if(pTouchAc.getTriggerSpellId() == 309)
				{
					if(mUiKuangFeng_DaWu == null)
						mUiKuangFeng_DaWu = new UI_KuangFeng_DaWu(GameTable.this);
					mUiKuangFeng_DaWu.setOnlyShowing(false);
					if(mUiKuangFeng_DaWu.isShowing()){
						return;
					}
					mUiKuangFeng_DaWu.setCards(m_me.getQiXingCards(), false);
					mUiKuangFeng_DaWu.show();
					
					return;
				}
				//qiaobian
				else if(pTouchAc.getTriggerSpellId() == 122 && pTouchAc.m_spellType == 24){
					if(mUiQiaoBian == null)
						mUiQiaoBian = new UI_QiaoBian();
					mUiQiaoBian.setSeatIds();
					mUiQiaoBian.show();
					return;
				}
				else if (pTouchAc.m_spellId == 405 && pTouchAc.m_spellType == 24) {
					byte[] p = new byte[7];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 0;
					i = zym.insertShortToPack((short) 405, p, i);
					p[i++] = 1;
					i = zym.insertShortToPack((short) 0, p, i);
					GameTable.SendPacket(p, 21220);
					bAcFlag = true;
				}
				else if (pTouchAc.m_spellId == 434) {
					byte[] p = new byte[9];
					int i = 0;
					p[i++] = m_mySeat;
					p[i++] = 16;
					i = zym.insertShortToPack((short) pTouchAc.m_spellId, p, i);
					p[i++] = 2;
					i = zym.insertShortToPack((short) 1, p, i);
					// The 434 answer carries one card id: the equip card when no hand card is
					// selected, otherwise the first selected hand card. One of the two must be
					// selected, or the lookup result is null.
					if(GameTable.GetSelectHandCardCount() == 0)// no hand card selected: send the equip card
					{
						i = zym.insertShortToPack((short) GameTable.GetSelectEquipCard(1).GetCardId(), p, i);
					}
					else
					{
						i = zym.insertShortToPack((short) GameTable.GetSelectedHandCard(1).GetCardId(), p, i);
					}
					GameTable.SendPacket(p, 21220);
					bAcFlag = true;
				} else if(pTouchAc.m_spellId == 2100 && pTouchAc.m_spellType == 24) {
					pSpell.CastSpell();
					return;
				}

				// A trigger with no parsed spell stops here, after the 405 and 434 packets above
				// may already have been sent.
				if (pSpell == null) {
					return;
				}
				Spell pSpell2 = GetSelectedCharacterSpell();
				if (pSpell2 != null) {
					if (pSpell2.CastSpell()) {
						GameTable.this.m_flagText = false;
						bAcFlag = true;
					}
				} else if (GameTable.IsMyWeaponSelected()) {
					zym.pt("sel wujiangjiw ");
					PlayCard pWeapCard = GameTable.m_me.GetWeaponCard();
					if (pWeapCard != null && pWeapCard.CastSpell()) {
						GameTable.this.m_flagText = false;
						bAcFlag = true;
					}
				} else if (pSpell.CanUse() && pSpell.CastSpell()) {
					// Sound is played only for a single selected hand card and only when the spell
					// being answered is not in this list.
					if(GameTable.GetSelectHandCardCount() == 1
							&& pTouchAc.m_spellId != 24
							&& pTouchAc.m_spellId != 83
							&& pTouchAc.m_spellId != 49
							&& pTouchAc.m_spellId != 114
							&& pTouchAc.m_spellId != 99
							&& pTouchAc.m_spellId != 4055
							&& pTouchAc.m_spellId != 455
							&& pTouchAc.m_spellId != 407
							&& pTouchAc.m_spellId != 92
							&& pTouchAc.m_spellId != 605
							&& pTouchAc.m_spellId != 132
							&& pTouchAc.m_spellId != 130
							&& pTouchAc.m_spellId != 403
							&& pTouchAc.m_spellId != 447
							&& pTouchAc.m_spellId != 2108
							&& pTouchAc.m_spellId != 456
							&& pTouchAc.m_spellId != 4063
							&& pTouchAc.m_spellId != 455
							) {
						zym.pt("beidong chupai ");	  
						GameTable.this.m_flagText = false;
						PlayCard pCard = GameTable.GetSelectedHandCard(1);
						msgUsePlayCard = new MsgGameUsePlayCard();
						msgUsePlayCard.srcSeatId = (byte) GameTable.m_me.m_seatId;
						msgUsePlayCard.cardId = (short) pCard.GetCardId();
						msgUsePlayCard.spellId = GameTable.GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
						m_isMan = GameTable.m_me.GetCharacterGender();	  
						// With spell 301 a card of color 0, or with spell 404 a card of spell 82,
						// plays the sound of spell 1 instead of its own.
						if (GameTable.m_me.GetCharacterSpell(301) != null && pCard.GetColor() == 0) {
							msgUsePlayCard.spellId = 1;
						}
						if (GameTable.m_me.GetCharacterSpell(404) != null && pCard.GetSpellId() == 82) {
							msgUsePlayCard.spellId = 1;
						}
						playGameSound(msgUsePlayCard.spellId);
					}
					bAcFlag = true;
				}
			}
			if (GameTable.HasAction(GameTable.m_actions.size() - 1, 7, -1))
			{
				zym.pt("anniu touch3");  
				Action_DisCard pAc = (Action_DisCard) GameTable.m_actions.lastElement();
				if (pAc != null) {
					disCardCount = (short) pAc.GetDisCardCount();
					m_isDisEqu = pAc.isDisEq; 
				}
				// For discard spell 315 the player must select exactly the required number of hand
				// cards.
				if (pAc.GetSpellId() == 315 && disCardCount != GameTable.GetSelectHandCardCount()) {
					return;
				}
				if (pAc.GetSpellId() == 604) {
					int selHandCardCnt = GameTable.GetSelectHandCardCount();
					int selEquipCardCnt = GameTable.GetSelectEquipCardCount();
					// Size: 5 header bytes plus 2 bytes for each selected hand and equip card; 2
					// hand and 1 equip card give 11 bytes.
					byte[] p = new byte[(selHandCardCnt + selEquipCardCnt) * 2 + 5];
					int i = 0;
					p[i++] = m_mySeat;					
					p[i++] = 0;
					i = zym.insertShortToPack((short) 604, p, i);
					p[i++] = (byte)(selHandCardCnt + selEquipCardCnt);
					//sel cards
					if (selHandCardCnt > 0) {
						for (int ii = 0; ii < selHandCardCnt; ii++) {
							// Selected-card lookups are 1-based, so index ii+1 is used.
							i = zym.insertShortToPack((short) GameTable.GetSelectedHandCard(ii+1).GetCardId(), p, i);
						}
					}
					//sel equip cards
					if (selEquipCardCnt > 0) {
						for (int ii = 0; ii < selEquipCardCnt; ii++) {
							i = zym.insertShortToPack((short) GameTable.GetSelectEquipCard(ii+1).GetCardId(), p, i);
						}
					}
					GameTable.SendPacket(p, 21220);
					return;
				}
				// A discard request that belongs to another seat is not answered from this button.
				if (pAc.GetSrcSeatId() != m_mySeat) {
					return;
				}
				zym.pt("qipai num" + disCardCount);
			} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, 24)) {
				disCardCount = 1;
			} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, 49)) {
				disCardCount = 2;
			} else if (!bAcFlag) {
				zym.pt("anniu touch4");  
				Spell pSpell = GetSelectedCharacterSpell();

				// Hand cards selected for spell 306 are added to mYeYanCards once each; cards
				// already in the list are skipped.
				if(pSpell != null && pSpell.GetSpellId() == 306 && mUiYeYan != null){
					mUiYeYan.dismiss();
					for(PlayCard c: GameTable.m_me.m_handCardList){
						if(c.m_isSel && !mYeYanCards.contains(c)){
							mYeYanCards.add(c);
						}
					}
				}
				if (pSpell == null) {
					if (m_spellHandCard != null && m_spellHandCard.isShow()) {
						pSpell = m_spellHandCard.m_spell;
					}
				}

				if (pSpell != null) {
					zym.pt("sel wujiangji ");
					if (pSpell.CastSpell()) {
						bAcFlag = true;
					}
				} else if (GameTable.IsMyWeaponSelected()) {
					zym.pt("sel wujiangjiw ");
					PlayCard pWeapCard = GameTable.m_me.GetWeaponCard();
					if (pWeapCard != null && pWeapCard.CastSpell()) {
						bAcFlag = true;
					}
				} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 10, -1)) {
					zym.pt("anniu touch5");  
					Action_AskForTao taoAc = (Action_AskForTao) GameTable.m_actions.lastElement();
					// A peach is played only while the rescue is still open and no more cards are
					// selected than the health still needed.
					if (taoAc != null && taoAc.IsOver()==false && selCount <= taoAc.GetHpForHelp()) {
						PlayCard pCard = GameTable.GetSelectedHandCard(1);
						if (pCard == null) {
							return;
						}
						if (pCard.CastSpell()) {
							bAcFlag = true;
						}
					}
				} else if (selCount == 1) {
					PlayCard pCard = null;
					pCard = GameTable.GetSelectedHandCard(1);
					if (pCard == null) {
						return;
					}
					if (pCard.CastSpell()) {
						bAcFlag = true;
						zym.pt("card send succ" + m_isHuanTian);
						// m_isHuanTian is cleared after one successful play, and the sound for
						// that play is skipped.
						if(m_isHuanTian){
							m_isHuanTian = false;
						}else{
							msgUsePlayCard = new MsgGameUsePlayCard();
							msgUsePlayCard.srcSeatId = (byte) GameTable.m_me.m_seatId;
							msgUsePlayCard.cardId = (short) pCard.GetCardId();
							msgUsePlayCard.spellId = GameTable.GetPlayCard(msgUsePlayCard.cardId).GetSpellId();
							m_isMan = GameTable.m_me.GetCharacterGender();
							msgUsePlayCard.destCount = (byte) GameTable.GetSelectPlayerCount();
							if (GameTable.m_me.GetCharacterSpell(301) != null && pCard.GetColor() == 0) {
								msgUsePlayCard.spellId = 1;
							}
							if (GameTable.m_me.GetCharacterSpell(404) != null && pCard.GetSpellId() == 82) {
								msgUsePlayCard.spellId = 1;
							}
							playGameSound(msgUsePlayCard.spellId);
						}
						
						timeFlag = false;
						ActiveConfirmPlayButton(false);
						ActiveCancelPlayButton(false);
						GameTable.this.m_flagText = false;
						SetAllPlayerActive(true);
						setHandCardsAnim(true);
					}
					else
					{
						zym.pt("card send err");
					}
				}   
			}
			zym.pt("anniu touch6");  
			if (disCardCount > 0 ) {
				if(m_isDisEqu)
				{
					short d = 0;
					for(int i=0; i<m_me.m_equipCardList.size(); i++){
						if (m_me.m_equipCardList.elementAt(i).m_isSel) {
							d++;
						}
					}
					selCount += d;
					// The discard check counts selected hand cards and selected equipment
					// together, so the limit applies to the total of both lists.
					zym.pt("disCardCount" + selCount);
					if (disCardCount < selCount || selCount <= 0) {
						return;
					}
				}
				else
				{ 
					// The discard is rejected when more cards are selected than allowed or when
					// none are selected, so fewer than the limit is accepted here.
					if (disCardCount < selCount || selCount <= 0) {
						return;
					} else if (GameTable.HasAction(GameTable.m_actions.size() - 1, 15, 49)) {
						if (selCount != 2) {
							return;
						}
					} 
				}				
				zym.pt("selCount" + selCount);
				// Size: 15 header bytes plus 2 bytes per card; with 3 cards selected that is 21
				// bytes. The header fields written below take exactly 15 bytes.
				byte[] p = new byte[selCount * 2 + 15];
				int i = 0;
				p[i++] = 5;
				p[i++] = 2;
				p[i++] = m_mySeat;
				p[i++] = 0;
				i = zym.insertShortToPack((short) 0, p, i);
				i = zym.insertShortToPack((short) 0, p, i);
				p[i++] = m_mySeat;

				i = zym.insertShortToPack((short) 0, p, i);
				// The selected count is written twice; the hand and equip loops below must
				// together write exactly selCount card ids, or the buffer is over- or
				// under-filled.
				i = zym.insertShortToPack((short) selCount, p, i);
				i = zym.insertShortToPack((short) selCount, p, i);
				// selected hand cards
				for (int ii = 0; ii < m_me.m_handCardList.size(); ii++) {
					if (m_me.m_handCardList.elementAt(ii).m_isSel) {
						i = zym.insertShortToPack((short) m_me.m_handCardList.elementAt(ii).GetCardId(), p, i);
					}
				}
				// selected equip cards
				if(m_isDisEqu){
					for (int ii = 0; ii < m_me.m_equipCardList.size(); ii++) {
						if (m_me.m_equipCardList.elementAt(ii).m_isSel) {
							i = zym.insertShortToPack((short) m_me.m_equipCardList.elementAt(ii).GetCardId(), p, i);
						}
					}
				}

				GameTable.SendPacket(p, 21209);
				timeFlag = false;
				bAcFlag = true;
			}
			// Selected characters are always cleared. Cards and buttons are reset only when
			// something was actually sent or cast.
			delSelChar();
			if (bAcFlag) {
				GameTable.this.m_flagText = false;
				setCardDark();
				delSelButton();
			}
		}
	}
	void OnMoveCardTouch(short x,short y)
	{
		if(m_flagMoveCard==false)
		{
			// Dragging starts only after an upward move of 5 to 9 pixels from the touch-down
			// point. Smaller moves count as a tap, and larger jumps are ignored.
			if(m_moveCardTouchY-y<10 && m_moveCardTouchY-y>4)
			{
				m_flagMoveCard=true;
				m_mctx=m_moveCardTouchX;
				m_mcty=m_moveCardTouchY;
			}
		}
		if(m_flagMoveCard)
		{
			//移动座位，移动代表我自己的参照点。
			OnMoveSeatPlayer(x, y);
			
			// The deltas are taken against the previous event, not the touch-down point, so the
			// card follows each incremental step.
			int ofy=m_mcty-y;
			int ofx=m_mctx-x;
			m_mcty=y;
			m_mctx=x;		
			
			zym.pt("m_moveCardX"+x+":"+m_moveCardX);
			// Once the position leaves the 335x250 box, it is clamped and this event's delta is
			// dropped. Movement resumes on the next event from the clamped point.
			if(!(m_moveCardX>-1 && m_moveCardY>-1 && m_moveCardX<(335) && m_moveCardY<(250)))
			{
				if(m_moveCardX<=-1)m_moveCardX=0;
				if(m_moveCardY<=-1)m_moveCardY=0;
				if(m_moveCardX>=(335))m_moveCardX=(335-1);	
				if(m_moveCardY>=(250))m_moveCardY=(250-1);		
				
			}
			else
			{
				m_moveCardX-=ofx;
				m_moveCardY-=ofy;
			}
		}
	}
	public void OnMoveSeatPlayer(int x,int y)
	{
		
	}
	void CancelSelCard(){
		zym.pt("disCardCount"+useCard.size()+disCardCount);
		// Only selections beyond the first disCardCount entries can be cancelled. The oldest
		// selection is removed first, whether it was a hand card or an equipment card.
		if(useCard.size()>disCardCount){
			for (byte j = 0; j < m_hand.size(); j++) {
				if (m_hand.get(j) == useCard.firstElement()) {
					m_hand.get(j).m_isSel=false;
				}
			}
			// 当为装备牌时
			for (byte j = 0; j < m_me.m_equipCardList.size(); j++) {
				if (m_me.m_equipCardList.get(j) == useCard.firstElement()) {
					m_me.m_equipCardList.get(j).m_isSel=false;
				}
			}
			useCard.remove(0);
		}
	}
	//计算出最佳区间,使手牌在一排显示完
	void calcCardOff(List<PlayCard> m_card){
		if (m_me != null && m_card != null) {
			// With one card the divisor is zero, so float division gives infinity or NaN; infinity
			// is caught by the check below, and NaN falls through with no spacing. Example: area
			// 300, cardW 73, 6 cards gives 227/5 = 45.4, which is capped to 78.
			xOff = (float) (cardAreaWid - cardW) / (m_card.size() - 1);
			if (xOff > cardW + cardWDelta || xOff <= 0) {
				xOff = cardW + cardWDelta;
			}
			xOffB = xOffS = xOff;
			// Zoomed spacing is used only when cards overlap tightly, between 2 and 30 pixels.
			// Cards from startId through startId+2*mCN get the wide offset xOffB, and all the
			// others shrink toward 2.
			if (xOff > 2 && xOff < 30) {// 可以显示两张以上牌以上的前提下
				// 从startId起放大的牌
				int mN = 0;
				int mM = 0;
				// Near the end of the hand only 2*mCN gaps can be widened, so the count of narrow
				// gaps mN grows by one to keep mN+mM equal to size-1.
				if (startId >= (m_card.size()-1-mCN*2)) {
					mN = m_card.size()-1-mCN*2;
					mM = mCN * 2;
				}else {
					mN = m_card.size() -1- (mCN * 2 + 1);
					mM = mCN * 2 + 1;
				}
				// Each narrow gap gives up xOff-2 pixels, and that width is shared among the mM
				// widened gaps. Example: xOff 20, mN 7, mM 3 gives 7*18/3 = 42, which exceeds
				// cardW, so xOffB becomes 73.
				float add = (mN) * (xOff - 2) / (mM);
				if (xOff + add > cardW) {
					xOffB = (cardW);
					// The width beyond cardW is handed back to the narrow gaps through xOffS
					// below. If mN is 0, that division gives infinity or NaN.
					add = (mM) * (add - (cardW - xOff));
				} else {
					xOffB = (xOff + add);
					add = 0;
				}
				xOffS = 2 + add / (mN);
			}
		}
	}
	/**
	 * 处理手牌的动画。
	 * 1.初始化xOff,xOffB,xOffS，isSpreading，mCrtFrm，xOff1，xOff2的值
	 * 
	 * @param bAverage
	 */
	void setHandCardsAnim(boolean bAverage) {

		if (m_me != null && m_me.m_handCardList != null) {
			calcCardOff(m_me.m_handCardList);
			isSpreading = true;
			mCrtFrm = 0;
			xOff1 = new float[m_me.m_handCardList.size()];
			xOff2 = new float[m_me.m_handCardList.size()];
			for (int i = 0; i < m_me.m_handCardList.size(); i++) {
				// Without a timed tap, every gap gets the uniform offset and the zoom values are
				// reset. Otherwise the window of 2*mCN+1 cards starting at startId is widened.
				if (!timeFlag || !isTapHandCards) {
					xOff2[i] = xOff1[i] = xOff;
					xOffB = xOffS = xOff;
				} else {
					// xOff1 and xOff2 both begin at the same values. isSpreading and mCrtFrm = 0
					// restart the spread animation from the first frame.
					if (i >= startId && i <= (startId + mCN * 2)) {
						xOff2[i] = xOff1[i] = xOffB;
					} else {
						xOff2[i] = xOff1[i] = xOffS;
					}
				}				
			}
		}
	}

	/**
	 * 对m_hand设置动画
	 * 
	 * @param bAverage
	 */
	void setCardsAnim(boolean bAverage) {
		setCardsAnim(bAverage, m_hand);
	}
	 void setCardsAnimForHandsAndExtras(boolean bAverage)
	 {
		 if (m_me!=null) {
			 Vector<PlayCard> crds=new Vector<PlayCard>();
			 if (m_me.GetHandCardList()!=null) {
				 for (int c = 0; c < m_me.GetHandCardList().size(); c++) {
					 PlayCard ca=(PlayCard) m_me.GetHandCardList().get(c);
					 if (ca!=null) {
						 crds.add(ca);
					 }
				 }
			 }
			 if (mExtraCards!=null) {
				 for (int c = 0; c < mExtraCards.size(); c++) {
					 PlayCard ca=mExtraCards.get(c);
					 if (ca!=null) {
						 crds.add(ca);							
					 }
				 }
			 }			 
			 // Extra cards come after the hand cards, so the spacing is computed over the combined
			 // count. Null entries are skipped.
			 setCardsAnim(bAverage, crds);
		}		 
	 }
	/**
	 * 处理牌的动画。
	 * 1.初始化xOff,xOffB,xOffS，isSpreading，mCrtFrm，xOff1，xOff2的值
	 * 
	 * @param bAverage
	 * @param m_card
	 *            原始牌
	 */
	void setCardsAnim(boolean bAverage, List<PlayCard> m_card) {

		if (m_me != null && m_card != null) {
			try {
					calcCardOff(m_card);
					isSpreading = true;
					mCrtFrm = 0;
					xOff1 = new float[m_card.size()];
					xOff2 = new float[m_card.size()];
					for (int i = 0; i < m_card.size(); i++) {
						if (!timeFlag || !isTapHandCards) {
							xOff2[i] = xOff1[i] = xOff;
							xOffB = xOffS = xOff;
						} else {
							if (i >= startId && i <= (startId + mCN * 2)) {
								xOff2[i] = xOff1[i] = xOffB;
							} else {
								xOff2[i] = xOff1[i] = xOffS;
							}
						}
					}				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void checkPlayersTouched(MotionEvent event)
	{
		try {
			int touchx = (int)event.getX();
			int touchy = (int)event.getY();
				for (int i = 0; i < Players.length; i++) {
					if (Players[i] != null) {
						if (InsideRectangle(touchx, touchy, PlayersPosX[i],
								PlayersPosY[i], zym.getWidth(651),
								zym.getHeight(651))
						) {
							// A reset of beingTouchedFrm to 0 marks the seat as touched on this
							// frame. Every seat whose rectangle contains the point is marked.
							Players[i].beingTouchedFrm = 0;
						}
					}
				}

				if (!(m_me==null)) {
					if (InsideRectangle(touchx, touchy, m_headBgX, m_headBgY,
							zym.getWidth(651), zym
									.getHeight(651))
					) {
						m_me.beingTouchedFrm = 0;
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public boolean OnClickMenu(int x, int y){return false;}
	//设置手牌
	public void setCardOff(Vector<PlayCard> m_card){
		if (m_me != null && m_card != null) {
			calcCardOff(m_card);
			xOff0 = new float[m_card.size()];
			if (!timeFlag) {
				xOffB = xOffS = xOff;
				for (int a = 0; a < m_card.size(); a++) {
					xOff0[a] = xOff;
				}
			} else {
				for (int a = 0; a < m_card.size(); a++) {
					if (a >= startId && a <= (startId + mCN * 2)) {
						xOff0[a] = xOffB;
					} else {
						xOff0[a] = xOffS;
					}
				}
			}
		}
	}

	
	/**
	 * Routes one touch event for the game table. Overlays and per-skill panels get first claim in
	 * a fixed priority order, and any that consumes the touch returns at once. The per-status
	 * down/up/move handling runs after them. The method always returns true, so no touch is passed
	 * on to the view.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		// In status 2, 8 and 13 a lobby or pre-game screen owns the whole display. For those
		// statuses the menu, pin and panel routing below is skipped and the event goes straight to
		// the action switches further down.
		if (s_status != 2
				&& s_status != 8
				&& s_status != 13) {
			if( mIGMenu != null ){
				mIGMenu.onTouch(me);
				// While the in-game menu bar is shown it swallows the touch. isPressDown is
				// cleared so a press that began under the bar cannot later count as a long click.
				if( mIGMenu.isShowBar ){
					isPressDown = false;
					return true;
				}
			}
			if (Def.isSingleGame) {
				// 单机
				if (mPausePin != null && m_me != null) {
					int pin = mPausePin.onTouch(me);
					// Pin result 0 pauses and 1 resumes. Any other result while the pin is still
					// pressed still consumes the event, so a drag that starts on the pin does not
					// leak through to the table.
					if (pin == 0) {
						isPressDown = false;
						SingleGame.pauseGame(true);
						MainActivity.mSwitchView.mDealLogicFrame.ShowTip("暂停时锁屏或后台，崩溃之，不可。", 1);
						return true;
					} else if (pin == 1) {
						isPressDown = false;
						SingleGame.pauseGame(false);
						return true;
					} else if (mPausePin.isPressed()) {
						return true;
					}
				}
			} else {
				// 托管
				if (mTGpin != null && m_me != null) {
					int pin = mTGpin.onTouch(me);
					if (pin == 0) {
						isPressDown = false;
						// The pin only sets the local hosting state (2 or 1). The same message
						// 21229 is sent for both, so the receiver has to read m_isState to tell
						// them apart.
						m_me.m_isState = 2;
						send(21229);
						return true;
					} else if (pin == 1) {
						isPressDown = false;
						m_me.m_isState = 1;
						send(21229);
						return true;
					} else if (mTGpin.isPressed()) {
						return true;
					}
				}
			}
			// The order of the checks below sets priority when several skill panels are open at
			// once. Moving a check changes which panel gets the touch.
			if (s_status == 4) {
				if (mUiSheLie != null && mUiSheLie.isShowing()) {
					mUiSheLie.onTouch(me);
					return true;
				}
				if (mUiGongXin != null && mUiGongXin.isShowing()) {
					mUiGongXin.onTouch(me);
					return true;
				}
				if (mUiYeYan != null) {
					mUiYeYan.onTouch(me);
					// The YeYan panel sees every touch, but the touch is consumed only when it
					// lands inside the panel. In that case all players are made selectable again.
					if (mUiYeYan.isTouchInside(me)) {
						SetAllPlayerActive(true);
						return true;
					}
				}
				if (mUiQiXing != null && mUiQiXing.isShowing()) {
					mUiQiXing.onTouch(me);
					return true;
				}
				// The KuangFeng/DaWu panel sees the touch and lets the checks after it run for the
				// same event (the targets are picked on the heads), but for the touch that closes
				// it: the table's confirm under its OK would open it again.
				if (mUiKuangFeng_DaWu != null) {
					boolean shown = mUiKuangFeng_DaWu.isShowing();
					mUiKuangFeng_DaWu.onTouch(me);
					if (shown && !mUiKuangFeng_DaWu.isShowing()) {
						return true;
					}
				}

				if (mUiLuoYing != null && mUiLuoYing.isShowing()) {
					mUiLuoYing.onTouch(me);
					return true;
				}

				if (mUiBuYi != null && mUiBuYi.isShowing()) {
					mUiBuYi.onTouch(me);
					return true;
				}
				
				if (mUiQiaoBian != null && mUiQiaoBian.isShowing()) {
					mUiQiaoBian.onTouch(me);
					return true;
				}
				
				if (mUiGuZheng != null && mUiGuZheng.isShowing()) {
					mUiGuZheng.onTouch(me);
					return true;
				}
				
				if (mUiHuaShenGL != null && mUiHuaShenGL.isShowing()){
					mUiHuaShenGL.onTouch(me);
					return true;
				}
				
				if (mUiBiFa != null && mUiBiFa.isShowing()) {
					mUiBiFa.onTouch(me);
					return true;
				}
				
				if (mUiAoCai != null && mUiAoCai.isShowing()) {
					mUiAoCai.onTouch(me);
					return true;
				}
				if (mUiChengXiang != null && mUiChengXiang.isShowing()){
					mUiChengXiang.onTouch(me);
					return true;
				}

				if (mZongXuan != null){
					if (mZongXuan.OnTouch(me)){
						return true;
					}
				}
				
				if (mUiZhouFu != null && mUiZhouFu.isShowing()) {
					mUiZhouFu.onTouch(me);
					return true;
				}
				if (m_KuangFu != null && m_KuangFu.OnTouch(me)) {
					return true;
				}

				if (mGuanXin != null && mGuanXin.OnTouch(me)) {
					return true;
				}

				if (mBuQu != null && mBuQu.OnTouch(me)) {
					return true;
				}
				
				// The pick-card panel is tested by hit area rather than by whether it is showing.
				// It resets the idle counter, mNoTouchTimes.
				if (mUiPickCard != null && mUiPickCard.isTouchInSide(me)){
						mUiPickCard.onTouch(me);
						mNoTouchTimes = 0;
						return true;
				}
				// 武将卡牌库
				if (mUiCardLibPanel != null && mUiCardLibPanel.isShowing()) {
					mUiCardLibPanel.onTouch(me);
					return true;
				}
				
				// 国战卡牌
				if (m_gzSpellCard != null)
					m_gzSpellCard.OnTouch(me);

				onTouchHuaShenBtn(me);
				onTouchSpellBtnsFromOut(me);

				// ============player============
				checkPlayersTouched(me);
				boolean ok = false;
				// Player slots 0 to 7 are scanned even when fewer players are seated. A null or
				// dead slot is skipped. The first player whose card library takes the touch ends
				// the scan.
				for(int i=0;i<8;i++){
					Player one = this.GetPlayer(i);
					if (one!= null && !one.IsDead() && one.onTouchCardLib( me, this)) {
						ok = true;
						isPressDown = false;
						break;
					}
				}
				if( ok ){
					return true;
				}
				
				onTouchGuessFigIntro(me);
				// While the WuGu panel is showing, figure taps on other players are ignored. The
				// test of ok is always false at this point, because a true value has already
				// returned above.
				if ((mUiWgfd != null && mUiWgfd.isShowing()) || ok == true) {
				} else {
					for (int i = 0; i < 8; i++) {
						Player p = this.GetPlayer(i);
						if (p != null && !p.IsDead()&& p != m_me) {
							int seat = this.switchSeat(i);
							// Seats are mapped into the seven-entry position tables. A seat
							// outside 0 to 6, or tables of unequal length, is skipped so the
							// arrays are never read out of bounds.
							if( seat < 0 || seat >= PlayersPosX.length || PlayersPosX.length != PlayersPosY.length ){
								continue;
							}
							if (p.onTouchFigure( me, GameTable.this,
									PlayersPosX[seat],
									PlayersPosY[seat])) {
								isPressDown = false;
								return true;
							}
						}
					}
				}
				
				if(MainActivity.m_CurrentInModeInfo!= null && (MainActivity.m_CurrentInModeInfo.getModel() == 30)
						&& (new1v1SelChrUI != null))
				new1v1SelChrUI.onTouch(me);
			}
			touchSelectCountry(me);
			switch (s_status) {
				case 5:{
					// "Continue" on the results screen. The result textures are freed and nulled
					// before leaving, and m_resPox is reset to the screen width, likely so the
					// next results panel starts off screen. The next screen depends on the mode:
					// single game, match (class 5), model 29, or back to the table. Message 1 is
					// sent when there is no table.
					if (mBtnResultGoOn != null && mBtnResultGoOn.onTouch(me)) {
						releaseRes();

						m_resPox = (short) MainActivity.nGameWidth;
						if (ctResults != null) {
							for (CTexture t : ctResults) {
								if (t != null) {
									t.removeTexture();
								}
							}
							ctResults = null;
						}
						if (Def.isSingleGame) {
							MainActivity.mSwitchView.mDealLogicFrame.currentView = -2;
							MainActivity.mSwitchView.showLoginScreen(2);
						} else if (MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
							MainActivity.mSwitchView.showMatchRank(MainActivity.m_CurrentInModeInfo.matchId, true);
							if (MainActivity.mSwitchView.mMatchRankView != null) {
								MainActivity.mSwitchView.mMatchRankView.mNextGameDlg.showDlg();
							}
						} else if( MainActivity.m_CurrentInModeInfo != null && (MainActivity.m_CurrentInModeInfo.getModel() == 29)){
								MainActivity.mSwitchView.mDealLogicFrame.backToNewcomerScene(true);

						} else {
							if (m_table != null) {
								MainActivity.mSwitchView.showTableInsideScreen(m_table.isbIsMaster(), false);
							} else {
								mHandler.sendEmptyMessage(1);
							}
						}
					}
					
					if (mBtnResultBack != null && mBtnResultBack.onTouch(me)) {
						// "Back" only acts in match mode (class 5). In every other mode it does
						// nothing.
						if (MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
							MainActivity.mSwitchView.showLobbyScreen();
						}
					}
					break;
				}
				case 7:{
		           
					OnClickDowenTestSel((int) me.getX(), (int) me.getY());
					if(MainActivity.m_CurrentInModeInfo != null && (MainActivity.m_CurrentInModeInfo.getModel() == 30)
							&& (new1v1SelChrUI != null))
						new1v1SelChrUI.onTouch(me);
					break;
				}
			}
		}
		// The branches below run for every status, including 2, 8 and 13. ACTION_DOWN records the
		// press time and position, which are the basis for long-click detection.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			mLongClkStart = System.currentTimeMillis();
			isPressDown = true;
			mNoTouchTimes = 0;
			touchx = (int) me.getX();
			touchy = (int) me.getY();
			Log.d("longclick", "Got touch point");
			bShowCardInfo = false;
			int x = (int) me.getX();
			int y = (int) me.getY();
			int offY = sHeight - 22;

			switch (s_status) {
			case 6:{
				if(DT.OnclickDown3v3SelAction(x, y)){
					return true;
				}
				byte i;
				// Character cards are laid out in two rows of m_selCharNum each, spaced vs1SelOff
				// (78) px apart. The second row sits 109 px (19 + 90) lower. Example with
				// m_selCharNum = 5: a hit on the third card of the lower row gives selCardId 5 + 2
				// = 7. When rectangles overlap, the last match wins.
				for( i = 0;i < m_selCharNum; i++){
					if( InsideRectangle(x, y, vs1SelCharX+23+vs1SelOff*i, vs1SelCharY+20, vs1CharW, vs1CharH) )
						selCardId = (short) (i);
				}
				for( i = 0;i < m_selCharNum; i++){
					if( InsideRectangle(x, y, vs1SelCharX+23+vs1SelOff*i, vs1SelCharY+20+19+90, vs1CharW, vs1CharH) )
						selCardId = (short) (m_selCharNum+i);
				}
				if (b_button[0] != null){
					b_button[0].doActionDown(x, y);
			
				}
				break;
			}
			case 7:
				OnClickDowenTestSel(x, y);
				break;
			case 3:
				zym.pt("touch GAME_STATUS_SELECT");
				
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickDown3v3SelChar(x, y);
				} else {
					DT.OnClickDownSelChar(x, y);
				}
				
				if (b_button[0] != null)
					b_button[0].doActionDown(x, y);

				break;
			case 4:
				
				zym.pt("touch GAME_STATUS_GAME");
				
				OnClickDowenTestSel(x, y);

				// While the DaWu or YeYan panel is showing, the action buttons get no press-down.
				if ((mUiKuangFeng_DaWu == null || !mUiKuangFeng_DaWu.isShowing()) // 大雾
						&& (mUiYeYan == null || !mUiYeYan.isShowing())) {
					DT.OnClickDownButton(x, y);
					if (buttonGuoIndex == 0) {
						for (int i = 0; i < b_button.length; i++) {
							// A button whose index is set to 2 (button 0 via buttonIndex, button 1
							// via buttonIndex2) gets no press. All buttons are blocked while
							// buttonAble is false.
							if (b_button[i] != null
									&& !(i == 1 && buttonIndex2 == 2)
									&& !(i == 0 && buttonIndex == 2)
									&& buttonAble)
								b_button[i].doActionDown(x, y);
						}
						if (buttonJc) {
							b_jiangChi1.doActionDown(x, y);
							b_jiangChi2.doActionDown(x, y);
						}
					} else {
						DT.OnClickDownGuoZhanButton(x, y);

						// buttonGuoIndex selects which button group is live. 0 is the normal
						// buttons and 447 is the QiaoShuo add/reduce/cancel set. The arrays for
						// the chosen group must already exist, because these calls are not
						// null-checked.
						if (buttonGuoIndex == 1) {

							for (byte i = 0; i < 4; i++) {
								b_guoShowChar[i].doActionDown(x, y);
							}

						} else if (buttonGuoIndex == 3) {

							b_gzwxkj[0].doActionDown(x, y);
							b_gzwxkj[1].doActionDown(x, y);
							b_button[1].doActionDown(x, y);
						} else if (buttonGuoIndex == 2) {

							b_guoShowCard[0].doActionDown(x, y);
							b_guoShowCard[1].doActionDown(x, y);
							b_guoShowCard[2].doActionDown(x, y);
						} else if (buttonGuoIndex == 4) {
							b_gzzlbh[0].doActionDown(x, y);
							b_gzzlbh[1].doActionDown(x, y);
							b_gzzlbh[2].doActionDown(x, y);
						} else if (buttonGuoIndex == 5){
							b_gzSpellButton[0].doActionDown(x, y);
							b_gzSpellButton[1].doActionDown(x, y);
						}
						else if (buttonGuoIndex == 447){
							btnQiaoShuoTSAdd.doActionDown(x, y);
							btnQiaoShuoTSReduce.doActionDown(x, y);
							btnQiaoShuoTSCancel.doActionDown(x, y);
						}
					}
				}
				
				if (DT.OnclickDown3v3SelAction(x, y)) {
					return true;
				}
				OnClickDownSpellButton(x, y);
				// While the ChunLao, QuanJi or spell-hand-card picker is shown, a card tap goes to
				// the skill selection instead of normal card play.
				if ((mChunLao != null && mChunLao.isShow())
						|| (mQuanJi != null && mQuanJi.isShow())
						|| (m_spellHandCard != null && m_spellHandCard.isShow())
						) {
					DT.OnClickSpellPlayCard(x, y);
				} else {
					DT.OnClickHandPlayCard(x, y);
				}
				OnClickDownSpellDialog(x, y);
				OnClickDownWeapon(x, y);
				
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickDown3v3SelCharOperation(x, y);
				}
				
				checkShowDis();

				if (m_flagXL)
					DT.OnClickDownXiuLuo(x, y);
				
				// The WuXieKeJi toggle flips only when buttonIndex3 is 0. Any play in progress is
				// cancelled after each flip.
				if( b_wxkj != null && b_wxkj.isTouch(x, y) && buttonIndex3 == 0){
					buttonWxkj = !buttonWxkj;
					CancelPlay();
				}
				
				break;

			case 2:

				m_table.doActionDown(x, y);
				break;

			case 13:

				newLobbyInstance.doActionDown(x, y);
				break;
				
			case 8:

				m_start.doActionDown(x, y);
				break;
			}
		}
		else if (me.getAction() == MotionEvent.ACTION_UP) {
			isPressDown = false;
			mLongClkStart = System.currentTimeMillis();
			int x = (int) me.getX();
			int y = (int) me.getY();
			int offY = sHeight - 22;

			switch (s_status) {
			case 13:
				newLobbyInstance.doActionUp(x, y);
				break;
			case 2:
				m_table.doActionUp(x, y);
				break;
			case 11:
				InsideRectangle(x, y, sWidth - 40, offY, 50.0F, 50.0F);
				break;
			case 3:
				zym.pt("touch GAME_STATUS_SELECT");
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickUp3v3SelChar(x, y);
					

					DT.OnClickFigureSel(x, y);
					
				} 
				
					if (b_button[0] != null)
						b_button[0].doActionUp(x, y);
				
				break;
			case 6:{
				OnClickUp1vs1SelectView(x,y);
				if (b_button[0] != null)
						b_button[0].doActionUp(x, y);
				break;
			}
			case 4:
				
				// On release, a GuHuo hit only refreshes the confirm button and ends handling, so
				// none of the release handlers below run.
				if (m_guHuo != null && m_guHuo.isTouch(x, y)) {
					IsConfirmPlayActive();
					return true;
				}
				
				if (DT.OnclickDown3v3SelAction(x, y)) {
					return true;
				}

				OnClickUpFanJian(x, y);

				if (DT.OnClickUpButton(x, y)){
						return true;
				}
				DT.OnClickUpWeapon(x, y);
				
				OnClickUpSpellButton(x, y);

				// Seat selection is skipped while a card is being dragged, so dropping a card does
				// not also select a player.
				if( !m_flagMoveCard )
					DT.OnClickSeatPlayer(x, y);
				
				OnClickUpSpellDialog(x, y);
				OnClickUpWgfd(x, y);
				if (buttonGuoIndex == 0) {
					for (int i = 0; i < b_button.length; i++) {
						if (b_button[i] != null )
							b_button[i].doActionUp(x, y);
					}
				} else if (buttonGuoIndex == 1) {

					for (byte i = 0; i < 4; i++) {
						b_guoShowChar[i].doActionUp(x, y);
					}

				} else if (buttonGuoIndex == 2) {
					for (byte i = 0; i < 3; i++) {
						b_guoShowCard[i].doActionUp(x, y);
					}
				} else if (buttonGuoIndex == 3) {
					b_gzwxkj[0].doActionUp(x, y);
					b_gzwxkj[1].doActionUp(x, y);
					b_button[1].doActionUp(x, y);
				} else if (buttonGuoIndex == 4) {
					b_gzzlbh[0].doActionUp(x, y);
					b_gzzlbh[1].doActionUp(x, y);
					b_gzzlbh[2].doActionUp(x, y);
				} else if (buttonGuoIndex == 5){
					b_gzSpellButton[0].doActionUp(x, y);
					b_gzSpellButton[1].doActionUp(x, y);
					b_button[1].doActionUp(x, y);
				}
				else if (buttonGuoIndex == 447){
					btnQiaoShuoTSAdd.doActionUp(x, y);
					btnQiaoShuoTSReduce.doActionUp(x, y);
					btnQiaoShuoTSCancel.doActionUp(x, y);
				}
				if (buttonJc) {
					b_jiangChi1.doActionUp(x, y);
					b_jiangChi2.doActionUp(x, y);
				}
				this.IsConfirmPlayActive();
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickUp3v3SelCharOperation(x, y);
					DT.OnClickFigureSel(x, y);
				}
				break;

			case 8:
				m_start.doActionUp(x, y);
				break;
			}

		}
		
		else if (me.getAction() == MotionEvent.ACTION_MOVE) {
			// Move coordinates are cut to short. That is enough for screen-sized values.
			short x = (short) me.getX();
			short y = (short) me.getY();

			if (s_status == 8) {
				m_start.doActionMove(x, y);
			}
			
			if (s_status == 13) {
				newLobbyInstance.doActionMove(x, y);
			} 
			
			if (s_status == 2) {
				m_table.doActionMove(x, y);
			}

			if (s_status == 4) {
				
						OnClickMenu(x, y);
				OnClickDownSpellDialog(x, y);
				if (buttonGuoIndex == 0) {
					for (int i = 0; i < b_button.length; i++) {
						if (b_button[i] != null
								&& !(i == 1 && buttonIndex2 == 2)
								&& !(i == 0 && buttonIndex == 2)
								&& buttonAble)
							b_button[i].doActionMove(x, y);
					}
				} else if (buttonGuoIndex == 3) {
					b_button[1].doActionMove(x, y);
					b_gzwxkj[0].doActionMove(x, y);
					b_gzwxkj[1].doActionMove(x, y);
				} else if (buttonGuoIndex == 4) {
					b_button[1].doActionMove(x, y);
					b_gzzlbh[0].doActionMove(x, y);
					b_gzzlbh[1].doActionMove(x, y);
				} 
				else if (buttonGuoIndex == 447){
					btnQiaoShuoTSAdd.doActionMove(x, y);
					btnQiaoShuoTSReduce.doActionMove(x, y);
					btnQiaoShuoTSCancel.doActionMove(x, y);
				}
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickMove3v3SelCharOperation(x, y);
				}
				
			}
			if (s_status == 3
					&& MainActivity.m_CurrentInModeInfo.is3v3()) {
				DT.OnClickMove3v3SelChar(x, y);
			}
		}
		
		// The WuGu panel gets every touch in every status once it is past the early returns. It
		// also clears isPressDown when the touch lands inside it.
		if( mUiWgfd != null && mUiWgfd.isTouchInSide(me)){
			isPressDown = false;
			mUiWgfd.onTouch(me);
		}
		
		return true;
	}


	public static boolean InsideRectangle(float x, float y, float cardx, float cardy, float w, float h){     
		if (x >= cardx && x <= cardx + w && y >= cardy && y <= cardy + h)     
			return true;      
		else     
			return false;     
	}    	

	void AddAction(Action ac) {
		m_actions.add(ac);
		zym.pt("add act succ");
	}

	void DelAction() {

		m_taoAph = 0;
		m_actions.clear();
		zym.pt("del act succ");
	}

	void DelView() {
		for(int i = 0; i < 7; i++){
			if(Players[i] != null){
				Players[i].m_ViewId = 0;
				Players[i].askTao=false;
			}
		}		
		if(m_me != null) {
			m_me.m_ViewId = 0;
			m_me.askTao=false;
		}
	}

	// 显示以前的可选武将
	public void displaySelChar() {
		int addY = 0;short count;
		byte index = 0; 
		byte wid = 8;
		// Centres the first row of at most 8 heads: (screen width - min(selCount, 8) * selOff) /
		// 2. For example a width of 800 with 5 heads at 100 apart gives 150.
		selPosX = (short) ((MainActivity.nGameWidth - (selCount > wid ? wid : selCount) * selOff) / 2);
		if (MainActivity.m_CurrentInModeInfo.nModel == 28) {
			selPosY = 15;
		}else
			selPosY = (short) (selCount <= 8 ? ((sHeight - zym.getHeight(651) - zym.getHeight(444)) / 2) : 15);
		for (int i = 0; i < selChar.length; i++) {
			// Empty slots and players without a character card are skipped, so selChar may hold
			// gaps.
			if (selChar[i] == null || selChar[i].GetCharacterCard() == null) {
				continue;
			}
			int x;
			// Indices 8 and up go on a second row one head height plus 10 scaled units lower. That
			// row is centred on its own count of selCount - 8.
			if (i > 7) {
				addY = zym.getHeight(651)+zym.ToScaled(10);
				count = (short) ((MainActivity.nGameWidth - (selCount - wid) * selOff) / 2);								
				index = (byte) (i-wid);
				x = count + index * selOff;
				drawBigHead(selChar[i], x, selPosY+addY);
			} else {
				addY = 0;
				x = selPosX + i * selOff;
				drawBigHead(selChar[i], x, selPosY+addY);
			}

			if (selChar[i].GetCharacterCard().isZLBH) {

				zym.drawImage(1613, x, addY + selPosY+zym.getHeight(651)-zym.getHeight(1613));
				zym.drawImage(1616, x, addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));
				zym.drawImage(1617, x+zym.ToScaled(60), addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));								
				// The pairing overlay is drawn against each already chosen character. Slot 0 and
				// slot 1 use mirrored offsets (23/45 and 45/23) and the 64 flag.
				if (selGuoChar[0] != null && iszlbhChar(selChar[i].GetCharacterCard(), selGuoChar[0].GetCharacterCard()))//第一人中ZLBH效果
				{
					zym.drawImage(1615, (float) (x + zym.ToScaled(45)), (float) (addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)), 64);
					zym.drawImage(1614, (float) (x + zym.ToScaled(23)), (float) (addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1)), 64);
				}
				if (selGuoChar[1] != null && iszlbhChar(selChar[i].GetCharacterCard(), selGuoChar[1].GetCharacterCard()))//第二人中ZLBH效果
				{
					zym.drawImage(1615, x + zym.ToScaled(23), addY + selPosY+zym.getHeight(651)-zym.getHeight(1613));
					zym.drawImage(1614, x + zym.ToScaled(45), addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1));
				}
			}

		}//end for i=0
		// In mode 28 two fixed slots, main and secondary, are drawn centred below the candidate
		// rows. An empty slot shows a placeholder frame with its label drawn one character per
		// line.
		if (MainActivity.m_CurrentInModeInfo.nModel == 28) {

			for (byte i = 0; i < selGuoChar.length; i++) {
				int poX = (MainActivity.nGameWidth-selOff*2)/2;
				 addY = zym.getHeight(651) + zym.ToScaled(10);
				 int poY = selPosY + addY;
					if (selGuoChar[i]!= null) {

						drawBigHead(selGuoChar[i], poX + i * selOff, poY);

						if (selGuoChar[i].GetCharacterCard().isZLBH) {
							zym.drawImage(1613, poX + i * selOff, poY+zym.getHeight(651)-zym.getHeight(1613));
							zym.drawImage(1616, poX + i * selOff, poY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));
							zym.drawImage(1617, poX + i * selOff + + zym.ToScaled(60), poY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));								
							if(i==1){//副将特殊显示
								zym.drawImage(1615, (float) (poX + i * selOff + zym.ToScaled(45)), (float) (poY + zym.getHeight(651)-zym.getHeight(1613)), 64);
								zym.drawImage(1614, (float) (poX + i * selOff + zym.ToScaled(23)), (float) (poY + zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1)), 64);
							}
							else{
								zym.drawImage(1615, poX + i * selOff + zym.ToScaled(23), poY + zym.getHeight(651)-zym.getHeight(1613));
								zym.drawImage(1614, poX + i * selOff + zym.ToScaled(45), poY + zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1));
							}
						}

					}
					else {
						
						zym.drawImage(651, poX + i * selOff, poY);
						String str;
						if(i==0){
							str="主将";
						}else str="副将";
						int ys=getFontHeightScrRatio();
						for(int iS=0;iS<str.length();iS++){
							// Each label character is centred horizontally in the frame. The
							// stacked column is centred vertically: (frame height - length * font
							// height) / 2 + index * font height.
							drawStringScrRatio(str.substring(iS, iS+1), (int)(poX + (i * selOff)+(zym.getWidth(651)-ys)/2), (int)(poY+(zym.getHeight(651)-str.length()*ys)/2+iS*ys),-256);
						}
					}
			}
			// When both chosen characters pair up, the two 1610 images start apart by selzlbhFame
			// and close in by 4 scaled units per frame. Otherwise selzlbhFame is reset to cardW so
			// the animation replays the next time a pair forms.
			if (selGuoChar[0] != null
					&& selGuoChar[1] != null) {//中ZLBH效果
				if (selGuoChar[0].GetCharacterCard().isZLBH
						&& selGuoChar[1].GetCharacterCard().isZLBH
						&& iszlbhChar(selGuoChar[0].GetCharacterCard(),
								selGuoChar[1].GetCharacterCard())) {
					int poX = (MainActivity.nGameWidth-selOff*2)/2;
					addY = zym.getHeight(651) + zym.ToScaled(10);
					int poY = selPosY + addY;
					poX +=(selOff*2 - zym.getWidth(1610)*2)/2;
					zym.drawImage(1610, poX-selzlbhFame, zym.getMidPosY(651,1610) + poY);
					zym.drawImage(1610, (float) (poX + zym.getWidth(1610)) + selzlbhFame, zym.getMidPosY(651,1610) + poY, 64);
					zym.drawImage(1611, (selOff*2 - zym.getWidth(1611))/2+(poX-(selOff*2 - zym.getWidth(1610)*2)/2), zym.getMidPosY(651,1611) + poY);
					// The value can step below zero by up to 4 scaled units, because it is only
					// checked before subtracting.
					if(selzlbhFame>0)
						selzlbhFame-=zym.ToScaled(4);
				}
			}else selzlbhFame = cardW;//ZLBH颤动
		}
				
		// The lord marker and figure hint only appear outside modes 17, 32, 33, 28 and 3v3. Figure
		// 1 draws image 1019 directly. Other figures select 1019 + figure - 1, so figure 2 gives
		// 1020.
		if (MainActivity.m_CurrentInModeInfo.getModel() != 17
				&& !MainActivity.m_CurrentInModeInfo.is3v3()
				&& MainActivity.m_CurrentInModeInfo.getModel() != 33
				&& MainActivity.m_CurrentInModeInfo.getModel() != 32
				&& MainActivity.m_CurrentInModeInfo.getModel() != 28) {
			if(m_meFigure!=1){
				//自己非主公
				zym.drawImage(1016, selPosX + zym.ToScaled(7), selPosY);
				zym.drawImage(1019 + m_meFigure - 1, zym.getMidPosX(1019), sHeight -zym.ToScaled( 60));
			}
			else zym.drawImage(1019, zym.getMidPosX(1019), sHeight -zym.ToScaled( 60));
		}
		
	}


	public void drawBigHead(Player p,int x,int y) {
		int hbw = zym.getWidth(651);
		int w = zym.getWidth(505);
		int dx = (hbw - w) / 2+x;	
		int dy = zym.getHeight(402)+y;

		int h = getFontHeightScrRatio(sWarrNmFont);
		int dimR = 0xffffffff;
		int nmBgImg = 1446;
			// Country 1 to 4 each select a tint and a name background. Any other country keeps the
			// white tint and the 1446 background.
			if (p.GetCharacterCountry() == 1)
			{
				dimR = 0xff6195ff;
				nmBgImg = 1449;
			} else if (p.GetCharacterCountry() == 2)
			{
				dimR = 0xffff9c61;
				nmBgImg= 1448;
			} else if (p.GetCharacterCountry() == 3)
			{
				dimR = 0xff9dfd5e;
				nmBgImg = 1450;
			} else if (p.GetCharacterCountry() == 4)
			{
				dimR = 0xff8c8c8c;
				nmBgImg = 1447;
			}
			zym.drawImgWithClr(651, x, y, 0.0F, 1.0F, 0, dimR);
		if ( !MainActivity.m_CurrentInModeInfo.is3v3()
				&& !MainActivity.m_CurrentInModeInfo.is1v1()
				&& MainActivity.m_CurrentInModeInfo.nModel != 28) {
			if(p.m_figure==1)//显示主公标志Host
					zym.drawImage(1017, selPosX+zym.ToScaled(7), selPosY);
		}
		if (p.m_isSel) {//选择标志
			zym.drawImage(652, zym.ToScaled(7)+x, y-zym.ToScaled(27));
		}

		// A head image equal to the placeholder 505 is drawn untinted, whatever the usable or
		// active state.
		if(p.GetCharacterCard().getWarrHeadImg()==505){
			zym.drawImage(505, dx, y);

		}else{
		
			if (p.m_isCanUse && p.m_isActive) {
					zym.drawImage(p.GetCharacterCard()
						.getWarrHeadImg(), (hbw - w) / 2+x, y);
			} else {
				
				if (MainActivity.m_CurrentInModeInfo.nModel != 28) {
					zym.drawImgWithClr(p.GetCharacterCard()
							.getWarrHeadImg(), (hbw - w) / 2+x, y, 0xff606060);
					zym.drawImage(978, x, y);
					//连点
					for(byte i=0;i<quickNum;i++)
						zym.drawImage(979,(hbw - w) / 2+x+zym.getWidth(979)*i, y);
					// comUtils is created on first use because this runs every frame and may be
					// reached before it exists.
					if(MainActivity.mActivity.comUtils==null){
						MainActivity.mActivity.comUtils = new CommonUtils(MainActivity.mActivity);
					}
					int[] t=MainActivity.mActivity.comUtils.getMaxCurCount(p.GetCharacterCard().GetCardId());
					// The percentage is t[1] * 100 / t[0] in integer division, so 3 of 7 shows
					// "42%". t[0] of zero is skipped to avoid division by zero.
					if(t!=null&&t[0]!=0){
						int x1=x+w+(hbw - w) / 2;
						drawScaledString((t[1]*100/t[0])+"%", x1,zym.getHeight(651)+y, 1, 0xff00cd00);
					}
					// Clipping to the head rectangle keeps the sweeping 1384 image inside the
					// portrait. The clip has to be restored to full screen afterwards or later
					// drawing would be cut.
					NativeInit.setClip((hbw - w) / 2+x, y, zym.getWidth(505), zym.getHeight(505));
					zym.drawImage(1384, 175, (hbw - w) / 2+x,y-zym.getHeight(1384)+p.quickFrame);						
					NativeInit.setClip(0, 0, sWidth, sHeight);
					// quickFrame advances 4 scaled units per frame until the image has passed the
					// whole head. It then restarts at -200, which leaves a pause before the next
					// sweep.
					if(p.quickFrame<zym.getHeight(505)+zym.getHeight(1384))
						p.quickFrame+=zym.ToScaled(4);
					else p.quickFrame = -200;
				} else {
					zym.drawImgWithClr(p.GetCharacterCard()
							.getWarrHeadImg(), (hbw - w) / 2+x, y, 0xff606060);
				}
			}
		}

		zym.drawImage(nmBgImg, dx, dy);
		drawStringScrRatio(sWarrNmFont,p.GetCharacterCard()
			.getCountryName(), dx, dy, -1);
		dy += h;
		zym.fillRect(gl, 0xffd3d6f4, (h - 2) / 2 + dx, dy, 2, 2);
		dy += 2;
		String warrName = p.GetCharacterCard().getName();
		for(int u=0;u<warrName.length();u++){
			String d = warrName.substring(u, u+1);
			// Only characters with a code of 128 or above, other than '&', are drawn, one per
			// line, as a vertical name. ASCII characters in the name are left out.
			if(d.charAt(0) >= 128&&d.charAt(0) != '&'){
				drawStringScrRatio(sWarrNmFont,d, dx,dy, -1); dy += h;
			}
		}

		if(MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 28){
			drawHp(p.GetCharacterCard().getMaxHp(), p.GetCharacterCard().getMaxHp(), x+zym.ToScaled(60), y+zym.ToScaled(90), true, true, true);
		}else
			drawHp(p.GetCharacterCard().getMaxHp(), p.GetCharacterCard().getMaxHp(), x+zym.ToScaled(60), y+zym.ToScaled(90), true, p.getCharacterCnt()>1);
		
		// The swap-character background is drawn after the name and hp, so it sits above them; the
		// selection light comes last.
		if (MainActivity.m_CurrentInModeInfo.getModel() != 17
				&& !MainActivity.m_CurrentInModeInfo.is3v3()&&!Def.isSingleGame&&p.m_isChange
				&& p.m_isCanUse&& MainActivity.m_CurrentInModeInfo.nModel != 28)// 是否可换将，换将背景的层次低
		{		
				zym.drawImage( 220 + selChange, (hbw - zym.getWidth(220)) / 2+x, zym.getHeight(505)+y - zym.getHeight(220));
				zym.drawImage( 221 + selChange , (hbw - zym.getWidth(221)) / 2+x, zym.getHeight(505)+y - zym.getHeight(220)+zym.ToScaled(1));
		}
		if (p.m_isSel) {//选择标志
			this.drawSelLight(x, y);
		}
	}

	/**
	 * Alpha ramps from 80 up over frames 0 to 8 in steps of 21 (256/12), reaching 248. Over frames
	 * 9 to 16 it falls from 234 to 87. The counter wraps after 16, so one cycle is 17 frames.
	 */
	public void drawSelLight(int x,int y) {
		int minAph = 80;
		int step = 256 / 12;
		if(headSelAnimFrm >= 0 && headSelAnimFrm <= 8)
			minAph += (headSelAnimFrm) * step; 
		else if(headSelAnimFrm <= 16){
			minAph = 0xff - (headSelAnimFrm - 8) * step;
		}
		headSelAnimFrm++;
		if (headSelAnimFrm > 16)
			headSelAnimFrm = 0;
		zym.drawImage(653, minAph, zym.ToScaled(6)+x, y-zym.ToScaled(27));
	}



	public static void drawSmallHead(Player p, int x, int y) {
		int dx = x;
		int dy = y;

		// 小头像缩放
		zym.drawInRect(dx,dy,
				zym.ToScaled(zym.m_smallHeadW),
				zym.ToScaled(zym.m_smallHeadH),
				p.GetCharacterCard().getWarrHeadImg(), 2,
				11,70,66,0,-1);

		dx = x;
		dy = y;
		int nmBgImg = 1446;
		if (p.GetCharacterCountry() == 1) {
			nmBgImg = 1449;

		} else if (p.GetCharacterCountry() == 2) {
			nmBgImg = 1448;

		} else if (p.GetCharacterCountry() == 3) {
			nmBgImg = 1450;

		} else if (p.GetCharacterCountry() == 4) {
			nmBgImg = 1447;

		}

		zym.drawSpcImage(nmBgImg, dx, dy,
				zym.getWidth(nmBgImg),zym.ToScaled(zym.m_smallHeadH));

		int h = getFontHeightScrRatio(sWarrNmFont);
		String warrName = p.GetCharacterCard().getName();
		for(int u=0;u<warrName.length();u++){
			String d = warrName.substring(u, u+1);
			if(d.charAt(0) >= 128&&d.charAt(0) != '&'){
				drawStringScrRatio(sWarrNmFont,d, dx, dy, -1); dy += h;
			}
		}
	}

	/**
	 * The cancel button changes label and colour depending on whether a peach is being asked for.
	 * buttonIndex2 is reset to 0 so the button is shown again.
	 */
	void setCancel(boolean itaoing) {
		b_button[1].setBtnName(itaoing ? 129 : 130);
		b_button[1].setToNormalDirect();
		buttonIndex2 = 0;
		if(itaoing)
			b_button[1].setBtnCol(0xff83f75a);
		else b_button[1].setBtnCol(0xfff7f55a);
		zym.pt("setcancel"+itaoing);
	}
	// 显示选择按钮
	public void displayButton() {
		// While the single game is paused or a country is being chosen, no buttons are drawn.
		if ((Def.isSingleGame && SingleGame.isSinglePause)|| isSelectingCountry)
			return;

		// Values 1 to 5 and 447 draw special button sets that replace the normal play and cancel
		// pair. Layouts with three buttons are centred on a width of 490 scaled units with steps
		// of 170.
		switch (buttonGuoIndex) {
		case 1:
			for (byte i = 0; i < b_guoShowChar.length; i++)
				b_guoShowChar[i].drawIt();
			break;
		case 2:
			for (byte i = 0; i < b_guoShowCard.length; i++)
				b_guoShowCard[i].drawIt();
			break;
		case 3:
			buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff = (short) zym.ToScaled(170);
			b_gzwxkj[0].initPos(buttonPox, buttonPoy);
			b_gzwxkj[1].initPos(buttonPox + buttonOff, buttonPoy);
			for (byte i = 0; i < b_gzwxkj.length; i++)
				b_gzwxkj[i].drawIt();
			b_button[1].initPos(buttonPox + buttonOff * 2, buttonPoy);
			b_button[1].drawIt();
			break;
		case 4:
			buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff = (short) zym.ToScaled(170);
			b_gzzlbh[0].initPos(buttonPox, buttonPoy);
			b_gzzlbh[1].initPos(buttonPox + buttonOff, buttonPoy);
			b_gzzlbh[2].initPos(buttonPox + buttonOff*2, buttonPoy);
			for (byte i = 0; i < b_gzzlbh.length; i++)
				b_gzzlbh[i].drawIt();
			break;
		case 5: 
			buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff = (short) zym.ToScaled(170);
			b_gzSpellButton[0].initPos(buttonPox, buttonPoy);
			b_gzSpellButton[1].initPos(buttonPox + buttonOff, buttonPoy);
			
			for (byte i = 0; i < b_gzSpellButton.length; i++)
				b_gzSpellButton[i].drawIt();
			b_button[1].initPos(buttonPox + buttonOff*2, buttonPoy);
			b_button[1].drawIt();
			break;
		case 447:
			buttonPox 	= 		(short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff 	= 		(short) zym.ToScaled(170);
			btnQiaoShuoTSAdd.initPos(buttonPox, buttonPoy);
			btnQiaoShuoTSReduce.initPos(buttonPox + buttonOff, buttonPoy);
			b_button[1].initPos(buttonPox + buttonOff*2, buttonPoy);
			btnQiaoShuoTSAdd.drawIt();
			btnQiaoShuoTSReduce.drawIt();
			b_button[1].drawIt();
			break;
		default:
			if (!buttonVis 
					|| m_me == null 
					|| m_me.m_isState == 2)
				break;

			// An index of 2 means that button is hidden. If only one is visible it is centred on
			// its own. If both are, they are spaced 220 apart, or 170 apart when a third button is
			// added.
			if(buttonIndex!=2||buttonIndex2!=2)
			{
				if(buttonIndex2==2||buttonIndex == 2)
				{
					buttonOff = 0;
					buttonPox = (short) ((sWidth - zym.getWidth(50)) / 2);
				}
				else//两个按钮
				{
					buttonPox = (short) ((sWidth - zym.ToScaled(380)) / 2);
					buttonOff = (short) zym.ToScaled(220);
					if(buttonCz||buttonJc){
						buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
						buttonOff = (short) zym.ToScaled(170);
					}
				}
				// The positions are set even when buttonDirect draws plain images. The extra
				// buttons below use buttonPox and buttonOff from this layout.
				b_button[0].initPos(buttonPox, buttonPoy);
				b_button[1].initPos(buttonPox +buttonOff , buttonPoy);

				if (buttonDirect) {
					zym.drawImage(10 + buttonIndex,
							buttonPox + zym.ToScaled(25), buttonPoy+zym.ToScaled(25));
					zym.drawImage(10 + buttonIndex2, (float) (buttonPox
							+ buttonOff + zym.ToScaled(25)), (float) buttonPoy+zym.ToScaled(25),
							64);
				} else 
					if(!buttonJc){
						if (buttonIndex != 2){
							if (buttonAble)
								b_button[0].drawIt();
							else 
								b_button[0].paintForbidState();
						}
						if(buttonIndex2 != 2)
							b_button[1].drawIt();
					}
			}
			// buttonIndex3 of 2 hides the third control. Otherwise buttonCz, then buttonJc, then
			// the default display control is drawn.
			if (buttonIndex3 != 2){	
				if(buttonCz==true){ b_button[2].initPos(buttonPox + zym.ToScaled(340), buttonPoy); b_button[2].drawIt(); }
				else if(buttonJc){
					b_jiangChi1.initPos(buttonPox, buttonPoy); b_jiangChi1.drawIt();
					b_jiangChi2.initPos(buttonPox +buttonOff , buttonPoy); b_jiangChi2.drawIt();
					b_button[1].initPos(buttonPox + buttonOff*2, buttonPoy);
					b_button[1].drawIt();
				}
				else  { b_wxkj.display(); }
			}
			break;
		}
	}

	boolean OnClickDownWeapon(int x,int y){
		
		return false;
	}

	
	boolean OnClickDownSpellButton(int fx, int fy){
		if (m_me != null && m_me.GetCharacterCard() != null && mSpellBtns != null) {
			
			for(SpellButton btn : mSpellBtns) {
				if (btn == null) {
					continue;
				}
				btn.doActionDown(fx, fy);
			}
			return false;
		} else {
			return false;
		}
	}
	boolean OnClickUpSpellButton(int fx, int fy){
		if (m_me != null && m_me.GetCharacterCard() != null && mSpellBtns != null) {
			SpellButton selBtn = null;
			for(SpellButton btn : mSpellBtns) {
				if (btn == null) {
					continue;
				}
				// When several buttons report a hit, the last one in the list wins.
				if (btn.doActionUp(fx, fy)) {
					selBtn = btn;
				}
			}
			if (selBtn == null) {
				return false;
			}
			// Any other button left in a non-zero state is reset, and the chosen button is pressed
			// again so its own state is applied after the reset.
			boolean existOtherBtn = false;
			for(SpellButton btn : mSpellBtns) {
				if (selBtn == btn) {
					continue;
				}
				if (btn != null && btn.getState() != 0) {
					btn.setState(0);
					existOtherBtn = true;
				}
			}
			if (existOtherBtn) {
				selBtn.doActionDown(fx, fy);
				selBtn.doActionUp(fx, fy);
			}
			return false;
		} else {
			return false;
		}
	}

	boolean OnClickDownSpellDialog(int fx, int fy) {
		if (m_flagSpell) {
			
			byte i = 0;
			int off;
			// With more than 6 hand cards the cards overlap so the row fits a scaled width of 480;
			// e.g. 8 cards of width 73 give (480-73)/7 = 58 per step. Six or fewer sit edge to
			// edge. The hit test here must use the same spacing as the up handler.
			if (d_spellhandCount > 6)
				off = (zym.ToScaled(480) - cardW) / (d_spellhandCount - 1);
			else
				off = cardW;
			for (i = 0; i < d_spellhandCount; i++) {
				if (InsideRectangle(fx, fy, spellPosX + 30 + i * (off), spellPosY + 40, cardW,
						cardH)) {
					zym.pt("touch sel" + i);
					d_spellHandSel = i;
				}
			}
			for (i = 0; i < d_spellequipCount; i++) {
				if (InsideRectangle(fx, fy, spellPosX + 30 + cardW * i, spellPosY + spellOff,
						cardW, cardH)) {
					d_spellEquipSel = i;
					zym.pt("zhuangbei select succ1");
				}
			}
			for (i = 0; i < d_spellPlayer.m_needJudgeCardList.size(); i++) {
				if (InsideRectangle(fx, fy, spellPosX + zym.ToScaled(350) + cardW * i,
						spellPosY + spellOff, cardW, cardH)) {
					d_spellJudgeSel = i;
					zym.pt("wugufengdeng send succ");

				}
			}
		}

		return false;
	}

	boolean OnClickUpSpellDialog(int fx, int fy) {
		if (m_flagSpell) {
			byte i = 0;
			short m_isSelSpell = 4;
			// Font 301 sends selection kind 44 instead of 4 for the hand row; equipment and judge
			// picks always send 4.
			if(m_spellFont == 301) {
				m_isSelSpell = 44;
			}
			int off;
			// Kind 5 skips the hand row entirely; kind 1 (below) skips equipment and judge cards,
			// and kind 2 skips only the judge cards.
			if (d_spellId != 5) {
				if (d_spellhandCount > 6)
					off = (zym.ToScaled(480) - cardW) / (d_spellhandCount - 1);
				else
					off = cardW;
				for (i = 0; i < d_spellhandCount; i++) {
					if (InsideRectangle(fx, fy, spellPosX + 30 + i * (off), spellPosY + 40,
							cardW, cardH)) {
						zym.pt("touch sel" + i);
						// Without visible hand cards only a placeholder id of 0 is sent, since the
						// real card ids are not shown to this player.
						if (m_flagShowHand) {
							PlayCard c = m_hand.get(i);
							SendSelHandCard(m_isSelSpell, (short) c.GetCardId());
						} else {
							SendSelHandCard(m_isSelSpell, (short) (0));
						}
						m_flagSpell = false;

					}
				}
			}
			if (d_spellId != 1) {
				for (i = 0; i < d_spellequipCount; i++) {
					if (InsideRectangle(fx, fy, spellPosX + 30 + i * cardW,
							spellPosY + spellOff, cardW, cardH)) {
						SendSelHandCard((short) 4,
										(short) (d_spellequipHand[i].GetCardId()));

						// For kind 5 the dialog stays open after picking equipment unless the card
						// type is 5 or 6, so several equipment cards can be taken in turn.
						if (d_spellId != 5) {
							m_flagSpell = false;
						} else {
							if (d_spellequipHand[i].GetType() == 5
									|| d_spellequipHand[i].GetType() == 6) {
								m_flagSpell = false;
							}
						}
						d_spellEquipSel = -1;
					}
				}
				if (d_spellId != 2)
					for (i = 0; i < d_spellPlayer.m_needJudgeCardList.size(); i++) {
						if (InsideRectangle(fx, fy, spellPosX + zym.ToScaled(350) + cardW
								* i, spellPosY + spellOff, cardW, cardH)) {
							SendSelHandCard(
											(short) 4,
											(short) (d_spellPlayer.m_needJudgeCardList
													.elementAt(i).pJudgeCard.GetCardId()));
							// The judge card is removed locally right after sending, so the list
							// shrinks while the loop is still running; the index after it is then
							// skipped.
							d_spellPlayer.m_needJudgeCardList.removeElementAt(i);
							m_flagSpell = false;
							d_spellJudgeSel = -1;
						}
					}
			}
		}
		return false;
	}

	boolean OnClickUpFanJian(int fx, int fy) {
		if (m_fanJianFlag) {
			byte i;
			// There are four choices in one row spaced by a scaled 120; the stored value is 1 to
			// 4, never 0.
			for (i = 0; i < 4; i++) {
				if (InsideRectangle(fx, fy, m_fanJianX + 45 + zym.ToScaled(120) * i,
						m_fanJianY + 40, zym.ToScaled(80), zym.ToScaled(48))) {
					m_fanJianClor = (short) (i + 1);
					send(21220);
					m_flagText = false;
				}
			}
		}
		return false;
	}

	boolean OnClickUpWgfd(int fx, int fy) {
		if (m_flagWgfd) {
			int i;
			for (i = 0; i < m_otherCardList.length; i++) {
				// Positions come from the fixed 8-entry wgfdX/wgfdY tables, so m_otherCardList
				// must never hold more than 8 cards. Only lit cards can be sent.
				if (InsideRectangle(fx, fy, wgfdPosX + zym.ToScaled(wgfdX[i]),
						wgfdPosY + zym.ToScaled(wgfdY[i]), 
						cardW, cardH)) {
					if (m_otherCardList[i] != null && m_otherCardList[i].m_isLight) {
						SendSelHandCard((short) 6, (short) (m_otherCardList[i].GetCardId()));
						
					}
				}
			}
		}
		return false;
	}

	boolean OnClickDowenTestSel(int x, int y) {

		return false;
	}

	boolean OnClickUp1vs1SelectView(int fx, int fy) {
		byte i;
		if (m_setFigure) {
			if (InsideRectangle(fx, fy, vs1SelFigX, vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				byte p[] = {0};
				SendPacket(p, 21242);
				return true;
			}
			if (InsideRectangle(fx, fy, vs1SelFigX+50+zym.getWidth(3), vs1SelFigY, zym.getWidth(3), zym.getHeight(3))) {
				byte p[] = {0};
				SendPacket(p, 21242);
				return true;
			}
		}
		if (!m_setOrder && !m_setAction) {
			// The top row gives indices 0 to m_selCharNum-1 and the bottom row gives m_selCharNum
			// up to 2*m_selCharNum-1. selCardId is set only for the send and then goes back to -1.
			for (i = 0; i < m_selCharNum; i++) {
				if (InsideRectangle(fx, fy, vs1SelCharX + zym.ToScaled(16) + vs1SelOff * i,
						vs1SelCharY + 16, vs1CharW, vs1CharH)) {
					selCardId = i;
					send(21225);
					selCardId = -1;
				}
			}
			for (i = 0; i < m_selCharNum; i++) {
				if (InsideRectangle(fx, fy, vs1SelCharX + zym.ToScaled(16) + vs1SelOff * i,
						vs1SelCharY + zym.ToScaled(94), vs1CharW, vs1CharH)) {
					selCardId = (short) (m_selCharNum + i);
					send(21225);
					selCardId = -1;
				}
			}
		}

		if (m_setOrder) {
			for (i = 0; i < m_selCharNum; i++) {
				if (InsideRectangle(fx, fy, vs1SelMeX + vs1SelOff * i, vs1SelMeY, vs1CharW,
						vs1CharH)) {
					// An empty or hidden slot takes the selected order entry back; its head
					// animates from the order list to this slot.
					if (meSelChar[i] == null || meSelVis[i] == false) {
						int u = -1;
						byte m = 0;
						for (m = 0; m < 3; m++) {
							if (orderChar[m] != null && orderChar[m].m_isSel) {
								u = m;
							}
						}
						if (u != -1) {
							meSelChar[i] = orderChar[u];
							orderChar[u].m_isSel = false;
							orderChar[u] = null;
							meSelChar[i].m_isSel = false;
							meSelVis[i] = true;
							mHead[i].setSrcPos(vs1ListX + zym.ToScaled(98) * u + zym.ToScaled(23), vs1ListY + zym.ToScaled(21));
							mHead[i].setDecPos(vs1SelMeX + vs1SelOff*i, vs1SelMeY);
							mHead[i].setMeSpd(meSelChar[i]);
						}
						continue;
					}
					byte j = 0;
					for (j = 0; j < m_selCharNum; j++) {
						if (meSelChar[j] != null && meSelVis[j]) {
							meSelChar[j].m_isSel = false;
						}
					}
					int u = -1;
					byte m = 0;
					for (m = 0; m < 3; m++) {
						if (orderChar[m] != null && orderChar[m].m_isSel) {
							u = m;
						}
					}
					// When an order entry is selected, it swaps places with this slot's character.
					if (u != -1) {
						Player tmp = meSelChar[i];
						meSelChar[i] = orderChar[u];
						orderChar[u] = tmp;
						orderChar[u].m_isSel = false;
						meSelChar[i].m_isSel = false;
						continue;
					}
					// Otherwise the character goes into the first free order slot out of 3. With
					// all three full, nothing happens.
					for (j = 0; j < 3; j++) {
						if (orderChar[j] == null) {
							orderChar[j] = meSelChar[i];
							meSelChar[i].m_isSel = false;
							meSelVis[i] = false;

							orderChar[j].m_isSel = false;
							orderChar[j].m_isActive = false;

							mHead[i].m_player = orderChar[j];// 排序武将
							mHead[i].setSrcPos(vs1SelMeX + vs1SelOff * i, vs1SelMeY);
							mHead[i].setDecPos(vs1ListX+zym.ToScaled(98)*j+zym.ToScaled(23), vs1ListY+zym.ToScaled(21));
							mHead[i].setMeSpd(orderChar[j]);// 配置武将

							zym.pt("kkkkkkk");
							return true;
						}
					}
				}
			}

			// Tapping an order slot swaps it with any selected order or side character. A tap with
			// no swap toggles the selection on.
			for (i = 0; i < 3; i++) {
				if (InsideRectangle(fx, fy, vs1ListX + zym.ToScaled(98) * i + zym.ToScaled(23), vs1ListY + zym.ToScaled(21), vs1CharW, vs1CharH)) {
					if (orderChar[i] == null) {
						byte j;
						byte m;
						for (j = 0; j < m_selCharNum; j++) {
							if (meSelChar[j] != null && meSelChar[j].m_isSel && meSelVis[j]) {
								Log.v("debug", "xiaoshi" + j);
							}
						}
						for (m = 0; m < 3; m++) {
							if (orderChar[m] != null && orderChar[m].m_isSel) {
								Player tmp = orderChar[i];
								orderChar[i] = orderChar[m];
								orderChar[m] = tmp;
								orderChar[i].m_isSel = false;
								Log.v("debug", "aa" + m);
							}
						}

					} else {
						boolean flag = false;
						byte j;
						byte m;
						for (j = 0; j < 3; j++) {
							if (orderChar[j] != null && orderChar[j].m_isSel) {
								Player tmp = orderChar[i];
								orderChar[i] = orderChar[j];
								orderChar[j] = tmp;
								orderChar[j].m_isSel = false;
								orderChar[i].m_isSel = false;
								flag = true;
								Log.v("debug", "aa" + j);
							}
						}

						for (m = 0; m < m_selCharNum; m++) {
							if (meSelChar[m] != null && meSelChar[m].m_isSel && meSelVis[m]) {
								Player tmp = orderChar[i];
								orderChar[i] = meSelChar[m];
								meSelChar[m] = tmp;
								meSelChar[m].m_isSel = false;
								orderChar[i].m_isSel = false;
								flag = true;
								Log.v("debug", "ab" + m);
							}
						}
						if (flag == true) {
							continue;
						}

						if (orderChar[i].m_isSel == false) {
							orderChar[i].m_isSel = true;
							Log.v("debug", "ac");
						}
					}

				}

			}
		}
		return false;
	}

	public synchronized void displayHandCards() {
		try {
			// The displayed hand is rebuilt each frame. It comes either from the custom spell hand
			// or from the real hand plus the extra cards, never from both.
			m_hand.clear();
			if (m_spellHandCard != null && m_spellHandCard.isShow()) {// 当游戏显示自定义手牌时
				for (int i = 0; i < m_spellHandCard.getCard().size(); i++) {
					m_hand.add((PlayCard) m_spellHandCard.getCard().elementAt(i));
				}
			} else {// 当游戏显示现实手牌时，如果有回合手牌就加
				for (int i = 0; i < m_me.m_handCardList.size(); i++) {
					m_hand.add(m_me.m_handCardList.elementAt(i));
				}
				if(mExtraCards != null && mExtraCards.size() > 0) {
					for (int i = 0; i < mExtraCards.size(); i++) {
						m_hand.add(mExtraCards.get(i));
					}
				}
			}
			
			float cardx = cardPoX;
			float cardy = (float) cardPoY;
			int wOff = zym.getWidth(818) - cardW, hOff = zym.getHeight(818) - cardH;
			
			// The pick animation lasts 8 frames. Each frame moves the picked card by 1/8 of the
			// full raise of s_CARD_SEL_OFF plus half the highlight border.
			if (isInPickAnim) {
				mPickAnimFrm++;
				if (mPickAnimFrm >= 8) {
					mPickAnimFrm = 0;
					isInPickAnim = false;
				}
			}

			for (int i = 0; i < m_hand.size(); i++) {
				// While dealing, only the cards held before the deal are drawn here; the new ones
				// are drawn by the deal animation below.
				if (isDealing && i >= mHnum0) {
					break;
				}
				PlayCard c = m_hand.get(i);
				if (c.m_vis) {
					if (c.m_isSel) {
						cardy = cardPoY - s_CARD_SEL_OFF - hOff / 2;
					} else {
						cardy = cardPoY;
					}
					if (isInPickAnim && c == mCardPicked) {
						float deltaH = s_CARD_SEL_OFF + hOff / 2;
						float deltaHPerFrm = (float)deltaH / 8;
						if (c.m_isSel) {
							cardy = cardPoY - mPickAnimFrm * deltaHPerFrm;
						} else {
							cardy = cardPoY - (8 - mPickAnimFrm) * deltaHPerFrm;
						}
					}
					
					c.draw(cardx, cardy);
					
					if (m_me.IsEquipOn(c.GetCardId())) {
						zym.drawImage(401, cardx, cardy);
					}
					if (c.m_isSel) {
						zym.drawImage(818, (int) (cardx - wOff / 2), (int) (cardy - hOff / 2));
						if (m_guHuoSpId != 0 && m_me.GetCharacterSpell(81) != null
								&& GameTable.GetSelectedCharacterSpell() != null) {
							zym.drawImage(447, cardx, 
									cardy + zym.getMidPosY(149, 447)
								);
							int x = (zym.getWidth(149) - (int)(0.7 * zym.getWidth(m_guHuoSpId))) / 2;
							int y = (zym.getHeight(149) - (int)(0.7 * zym.getHeight(m_guHuoSpId))) / 2;

							zym.drawImage(m_guHuoSpId, x + cardx, y + cardy, 0.7f, 255);
						}

					}
					if(timeFlag){
						if(!c.m_isLight){
							zym.fillRect(gl, 0xa1000000, cardx,  cardy, cardW, cardH);
						}
					}
				}
				
				if (isSpreading) {
					float newOff = 0.0f, oldOff = 0.0f;
					if ((xOff1 != null) && (i < xOff1.length)) {
						newOff = xOff1[i];
					}
					if ((xOff0 != null) && (i < xOff0.length)) {
						oldOff = xOff0[i];
					}
					// Spreading blends from the old offsets to the new ones over 5 frames. A
					// missing entry counts as 0.
					float x = mCrtFrm * ((newOff - oldOff) / 5);
					cardx += oldOff + x;
				} else {					
					// The cards from startId to startId+2*mCN get the wide step and the rest get
					// the narrow one.
					if ((i >= startId) && (i <= startId + mCN * 2)) {
						cardx += xOffB;
					} else {						
						cardx += xOffS;
					}
				}
				
			}

			int maskH = cardH / 4;
			int maskW = (int) cardAreaWid;
			int maskX = cardPoX;
			int maskY = sHeight - maskH;
			zym.drawGradientRect(maskX, maskY, maskW, maskH, 0, 0xcc000000, false);

			if (isSpreading) {
				mCrtFrm++;
				if (mCrtFrm >= 5) {
					mCrtFrm = 0;
					isSpreading = false;
					isTapHandCards = false;
					// The two offset arrays are swapped so that the finished layout becomes the
					// old layout for the next spread.
					float[] temp;
					temp = xOff0;
					xOff0 = xOff1;
					xOff1 = temp;
				}
			}
			
			if (isDealing) {
				float x0, x1;
				
				// 发牌动画：从手牌区右端移动到各自的位置
				x0 = cardPoX + cardAreaWid - cardW;
				
				for (int i = 0; i < mDealCards.size(); i++) {
					x1 = cardPoX;
					// A dealt card's target x is the sum of the offsets of all cards before it;
					// without offsets each card takes a full cardW.
					for (int j = 0; j < mHnum0 + i; j++) {
						if (xOff0 != null) {
							if (j < xOff0.length) {
								x1 += xOff0[j];
							}
						}else
							x1 += cardW;
					}
					
					float v = (x1 - x0) / 5;
					float x = x0 + v * mDealCrtFrm;
					if (mDealCards.get(i) != null) {	
						mDealCards.get(i).draw(x, cardPoY);
					}
				}
				
				// Post-increment runs the deal for frames 0 to 5 and ends it on the sixth check.
				if (mDealCrtFrm++ >= 5) {
					mDealCrtFrm = 0;
					isDealing = false;
				}
			}
			
			// The limit starts at current HP. Spell 103 adds 2 for each other living player of
			// country 4, spell 437 adds 1 per distinct country among living players, and spell 438
			// adds the card count from mQuanJi.
			int maxCards = m_me.m_curHp;
			int crtCards = ((m_me.m_handCardList == null) ? 0 : m_me.m_handCardList.size());
			
			if (m_me.GetCharacterSpell(103) != null) {
				int qunCnt = 0;
				for (int i = 0; i < 8; i++) {
					Player p = GetPlayer(i);
					if ((p == null) || (p == m_me) || p.IsDead()) {
						continue;
					}
					if (p.GetCharacterCountry() == 4) {
						qunCnt++;
					}
				}
				maxCards += qunCnt * 2;
			}
			
			if (m_me.GetCharacterSpell(437) != null) {
				ArrayList<Integer> countries = new ArrayList<Integer>();
				for (int i = 0; i < 8; i++) {
					Player p = GetPlayer(i);
					if (p == null || p.IsDead()) {
						continue;
					}
					if (!countries.contains(p.GetCharacterCountry())) {
						countries.add(p.GetCharacterCountry());
					}
				}
				maxCards += countries.size();
			}
			
			if (m_me.GetCharacterSpell(438) != null && mQuanJi != null) {
				maxCards += mQuanJi.m_cl.getCardNum();
			}
			
			// Negative values are clamped so the counter never shows a value below 0.
			if (maxCards < 0) {
				maxCards = 0;
			}
			if (crtCards < 0) {
				crtCards = 0;
			}
			
			String str = crtCards + "/" + maxCards;
			int fontH = getFontHeightScrRatio();
			int numx = (int) (cardPoX + cardAreaWid - getTextWidthScrRatio(str));
			int numy = sHeight - fontH - 4;
			drawBorderString(str, numx, numy, 0xffe1ded7, 0xff000000, MainActivity.scaled);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addDealCardsToCardArea(List<PlayCard> cards) {
		if (cards == null || cards.size() <= 0) {
			return;
		}
		try {
			if (mDealCards == null) {
				mDealCards = new ArrayList<PlayCard>();
			}
			// The previous deal is replaced, not appended to. Null cards are dropped, and each
			// card starts visible and unselected.
			mDealCards.clear();
			
			for (int i = 0; i < cards.size(); i++) {
				PlayCard c = cards.get(i);
				if (c != null) {					
					c.m_isSel = false;
					c.m_vis = true;
					mDealCards.add(c);
				}
			}
			
			isDealing = true;
			mDealCrtFrm = 0;
			mDealNum = mDealCards.size();
			// The hand size is recorded before the new cards join the hand; drawing uses it to
			// split existing cards from dealt ones.
			mHnum0 = (m_hand == null) ? 0 : m_hand.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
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

	public void drawWarrior(Player player, int x, int y) {
		if (player == null) {
			return;
		}
		// Any exception while drawing one player is printed and ends drawing for that player only,
		// so the other seats still render this frame.
		try {
			int headBgX = x + headLeftMargin;
			int headBgY = y;
			int headBgW = zym.getWidth(651);
			int headBgH = zym.getHeight(651);

			int headW = zym.getWidth(505);
			int headH = zym.getHeight(505);

			int headX = headBgX + (headBgW - headW) / 2;
			int headY = headBgY + (headBgH - headH) / 2;

			int cardBrdClr = 0xFFFFFFFF;

			int nmBgImg = 1446;
			if (player.GetCharacterCountry() == 1) {
				cardBrdClr = -10381825;
				nmBgImg = 1449;
			} else if (player.GetCharacterCountry() == 2) {
				cardBrdClr = -25503;
				nmBgImg = 1448;
			} else if (player.GetCharacterCountry() == 3) {
				cardBrdClr = -6423202;
				nmBgImg = 1450;
			} else if (player.GetCharacterCountry() == 4) {
				cardBrdClr = -7566196;
				nmBgImg = 1447;
			}

			// bg with color
			zym.drawImgWithClr(651, headBgX, headBgY, 0.0F,
					1.0F, 0, cardBrdClr);
			if (s_status == 4 && m_curSeatId == player.GetSeatID()) {
				int crtSeatImg = 248;
				int crtSeatW = zym.getWidth(crtSeatImg);
				zym.getHeight(crtSeatImg);
				// The current-turn marker is drawn only for other seats, never above the local
				// player's own head.
				if (player.GetSeatID() != GetMySeatId()) {
					zym.drawImage(crtSeatImg,
							(headBgW - crtSeatW) / 2 + headBgX, 0.0F);
				}
			}

			if (player.m_isSel) {
				zym.drawImage(652,
						(headBgW - zym.getWidth(652)) / 2
								+ headBgX, headBgY);
			}

			if (player.getCharacterCnt() > 0) {
				if (player.getCharacterCnt() == 1) {
					int warrImg = player.GetCharacterCard().getWarrHeadImg();
					zym.drawImage(warrImg, headX, headY);

					// The touch overlay needs a fake warrior id above zero. Dead players never
					// show it, and their counter is not advanced.
					if (!player.IsDead() && player.beingTouchedFrm < 60
							&& player.mFakeWarriorId > 0) {
						int alph = 255;
						int halfCnt = 30;
						if (player.beingTouchedFrm > halfCnt) {
							// The fake head overlays at full alpha for frames 0..30, then fades
							// out linearly over frames 31..59. For example, frame 45 gives
							// (60-45)*255/30 = 127.
							alph = (60 - player.beingTouchedFrm) * 255 / halfCnt;
						}

						zym.drawImage(
								CharacterCard.getWarrHeadImg(player.mFakeWarriorId), alph,
								headX, headY);

						// The counter advances once per drawn frame and stops at 60, when this
						// block is skipped. The name block below uses the same bound, so the name
						// and the head switch back together.
						++player.beingTouchedFrm;
					}
				} else {
					// 2 head bg

					CharacterCard c0 = player.getCharacter(0);
					CharacterCard c1 = player.getCharacter(1);

					if (c0 != null && c0.isShown()) {
						zym.drawGZHead(c0.getWarrHeadImg(), headX, headY);
					} else if (player.GetSeatID() == m_mySeat) {
						zym.drawGZHead(c0.getWarrHeadImg(), headX, headY);

						// hidden mask
						zym.drawImage(663, headX, headY);
						zym.drawImage(664,
								headX + (headW / 2 - zym.getWidth(664))
										/ 2, headY + 10);
					} else {
						zym.drawImage(480, headX, headY);

						int nmFontH = getFontHeightScrRatio(sWarrNmFont);
						String nm = "\u4e3b\u5c06";
						if (c0.GetCardId() > 0) {
							nm = c0.getName();
						}
						// Characters are stacked one per line and centred vertically. For example,
						// 2 chars with fontH 20 and headH 100 start at headY+30.
						for (int i = 0; i < nm.length(); ++i) {
							drawStringScrRatio(sWarrNmFont, nm.substring(i, i + 1), headX,
									(headH - nm.length() * nmFontH) / 2 + headY
											+ i * nmFontH, 0xFFFFFFFF);
						}
					}

					if (c1 != null && c1.isShown()) {
						// The second head is drawn in the right half of the head area, offset by
						// headW/2.
						zym.drawGZHead(c1.getWarrHeadImg(), headW / 2
								+ headX, headY);
					} else if (player.GetSeatID() == m_mySeat) {
						zym.drawGZHead(c1.getWarrHeadImg(), headW / 2
								+ headX, headY);

						zym.drawImage(663, headW / 2
								+ headX, headY);
						zym.drawImage(
								664,
								headW / 2
										+ headX
										+ (headW / 2 - zym
												.getWidth(664)) / 2,
								headY + 10);
					} else {
						zym.drawImage(480, headW / 2
								+ headX, headY);

						int nmFontH = getFontHeightScrRatio(sWarrNmFont);
						String nm = "\u526f\u5c06";
						if (c1.GetCardId() > 0) {
							nm = c1.getName();
						}
						for (int i = 0; i < nm.length(); ++i) {
							drawStringScrRatio(sWarrNmFont, nm.substring(i, i + 1), headW
									/ 2 + headX,
									(headH - nm.length() * nmFontH) / 2 + headY + i
											* nmFontH, 0xFFFFFFFF);
						}
					}
				}
			}

			if (!player.IsDead()) {
				if (player.m_ViewId == 4) {
					zym.drawImage(708, headX, headY);
				}
				if (player.m_ViewId == 5) {
					zym.drawImage(707, headX, headY);
				}
			}

			// turn over
			if (player.m_isTurnOver) {
				zym.drawImage(1422, headX, headY);
			}

			int maskClrBlack = -1426063360;
			if (!player.IsDead()) {
				// inactive shade
				if (!player.m_isActive) {
					zym.drawImgWithClr(656, headBgX,
							headBgY, 0.0F, 1.0F, 0, maskClrBlack);
				}

				if (player.IsPlayerStateOpen(6)) {
					zym.drawImgWithClr(656, headBgX,
							headBgY, 0.0F, 1.0F, 0, -1426128896);
				}
			}

			// draw name nationality
			if (player.getCharacterCnt() > 0) {
				if (player.getCharacterCnt() == 1) {
					CharacterCard c = player.GetCharacterCard();

					// While the fake head is fading, the name and country also come from the fake
					// warrior, so text and face stay consistent.
					if (player.beingTouchedFrm < 60
							&& player.mFakeWarriorId > 0) {
						c = XmlWarriorHandler.getCharacter(player.mFakeWarriorId);
					}
					int nx = headX;
					int ny = headY + zym.getHeight(402);
					int fontH = getFontHeightScrRatio(sWarrNmFont);

					zym.drawImage(nmBgImg, nx, ny);
					nx += 2;
					drawStringScrRatio(sWarrNmFont, c.getCountryName(), nx, ny, 0xFFFFFFFF);
					ny += fontH;
					zym.fillRect(gl, -2894092, (fontH - 2) / 2 + nx, ny,
							2.0F, 2.0F);

					ny += 2;
					String name = c.getName();
					for (int i = 0; i < name.length(); ++i) {
						String ch = name.substring(i, i + 1);
						// Characters below 128 are skipped, so only wide (non-ASCII) characters
						// are stacked down the name strip.
						if (ch.charAt(0) < 128) {
							continue;
						}
						if (ch.charAt(0) == '&') {
							continue;
						}

						drawStringScrRatio(sWarrNmFont, ch, nx, ny, 0xFFFFFFFF);
						ny += fontH;
					}
				} else {
					int fontH = getFontHeightScrRatio(sWarrNmFont);
					int nameBgY = headY + headBgH
							- zym.getHeight(1451) * 3
							- fontH * 4 - 4;
					for (int slot = 0; slot < player.getCharacterCnt()
							&& slot < 2; ++slot) {
						CharacterCard c = player.getCharacter(slot);

						if (c == null) {
							continue;
						}
						String nick = c.getName();

						if (nick == null || "".equals(nick)) {
							continue;
						}

						// Hidden characters of other seats get no name strip. Empty or null names
						// are skipped too.
						if (!c.isShown() && player.GetSeatID() != m_mySeat) {
							continue;
						}

						// Slot 0 starts at headX and slot 1 at headX + headW/2, matching the split
						// head drawing above.
						int nmBgx = headX + slot * headW / 2;
						zym.drawImage(nmBgImg, slot * headW / 2 + headX,
								nameBgY);

						for (int j = 0; j < nick.length(); ++j) {
							drawStringScrRatio(sWarrNmFont, nick.substring(j, j + 1),
									(zym.getWidth(nmBgImg) - fontH) / 2 + nmBgx,
									nameBgY + 4 + j * fontH, 0xFFFFFFFF);
						}
					}
				}
			}

			// selection highlight animation
			if (player.m_isSel) {
				int frmAlph = 80;
				int step = 21;
				// The selection frame pulses over 17 frames. Alpha rises from 80 at frame 0 to 248
				// at frame 8, then falls to 87 at frame 16, and the counter wraps to 0.
				// headSelAnimFrm is shared by every selected player.
				if (headSelAnimFrm >= 0 && headSelAnimFrm <= 8) {
					frmAlph = headSelAnimFrm * step + 80;
				} else if (headSelAnimFrm <= 16) {
					frmAlph = 255 - (headSelAnimFrm - 8) * step;
				}
				++headSelAnimFrm;
				if (headSelAnimFrm > 16) {
					headSelAnimFrm = 0;
				}
				zym.drawImage(653, frmAlph,
						(headBgW - zym.getWidth(653)) / 2
								+ headBgX, headBgY);
			}

			// draw figure
			drawFigure(player, x, y - zym.ToScaled(3.0F));

			// HP board
			int bldx = x;
			int bldy = zym.getHeight(402) + y
					- zym.ToScaled(7.0F);
			zym.drawImgWithClr(68, bldx, bldy, 0.0F, 1.0F, 0,
					cardBrdClr);
			drawHp(player, bldx, zym.ToScaled(15.0F) + bldy);

			// cardlib
			if (!player.IsDead()) {
				player.drawCardLibs(headX + headW - sCardLibW, headBgY + headBgH
						- zym.getHeight(44) * 3
						- sCardLibH);
			}

			drawSpellIcons(player, x, y);

			drawEquipsAndRestCardCnt(player, x, y, cardBrdClr);

			// show seat order
			if (player.m_disPlaySeat > 0 && player.m_disPlaySeat <= 8) {
				// Seat numbers 1..8 map to images 1007..1014. Other values draw nothing.
				int imgSeat = player.m_disPlaySeat + 1007 - 1;
				// Other seats show the order label under their head. The local player's label is
				// centred above the bottom panel instead.
				if (player.GetSeatID() != GetMySeatId()) {
					zym.drawImage(imgSeat, 200, (headBgW
							- zym.getWidth(1007) - zym
								.getWidth(1015))
							/ 2
							+ x, y + headBgH + zym.ToScaled(2.0F));
					zym.drawImage(1015, 153, (headBgW
							- zym.getWidth(1007) - zym
								.getWidth(1015))
							/ 2
							+ x
							+ zym.getWidth(1007), y
							+ headBgH + zym.ToScaled(2.0F));
				} else {
					zym.drawImage(imgSeat, 200, (sWidth
							- zym.getWidth(1015) - zym
								.getWidth(1007)) / 2, sHeight
							- zym.getHeight(444)
							- zym.getHeight(imgSeat));
					zym.drawImage(1015, 153,
							(sWidth - zym
									.getWidth(1015) - zym
									.getWidth(1007))
									/ 2
									+ zym
											.getWidth(1007), sHeight
									- zym
											.getHeight(444)
									- zym.getHeight(imgSeat));
				}
			}

			// time bar
			displayTimeBarOthers(player, x, y + headBgH);

			// yeyan number
			if (player.mYeYan > 0) {
				int yyx = headX;
				int yyy = headY;
				int yyw = headW;
				int yyh = headBgH
						- zym.getHeight(380) * 3;

				zym.drawSpcImage(1566, yyx, yyy, yyw,
						yyh);

				// The displayed count is clamped to 3, so images 1567..1569 are used. Larger
				// counts show as 3.
				int yyNum = player.mYeYan > 3 ? 3 : player.mYeYan;
				yyNum += 1566;

				zym.drawImage(yyNum, yyx + yyw
						- zym.getWidth(yyNum), yyy + yyh
						- zym.getHeight(yyNum));
			}

			player.drawTSNew(headX, y + headBgH
					- zym.getHeight(66) * 5, headW);

			// duanchang mark
			if (player.isDuanChang) {
				String text = "\u88ab\u65ad\u80a0";
				int dcClr = -34816;
				// With one character the text is centred on one line. With two it is drawn
				// vertically over the half given by mDuanChangIdx: 0 means left, anything above 0
				// means right.
				if (player.getCharacterCnt() <= 1) {
					drawStringScrRatio(text, (headBgW - getTextWidthScrRatio(text)) / 2
							+ headBgX,
							(headBgH - getFontHeightScrRatio()) / 2 + headBgY, dcClr);
				} else {
					int fontH = getFontHeightScrRatio();
					for (int k = 0; k < text.length(); ++k) {
						String ch = text.substring(k, k + 1);

						int baseX = headBgX + (headBgW / 2 - fontH)
								/ 2;

						drawStringScrRatio(ch,
								(player.mDuanChangIdx > 0 ? headBgW / 2 : 0)
										+ baseX,
								(headBgH - text.length() * fontH) / 2 + headBgY + k * fontH,
								dcClr);
					}
				}
			}

			if (player.mFakeSpellId > 0) {
				Spell sp = SpellDatParser.getSpell(player.mFakeSpellId);
				String text = sp.GetName();
				drawStringScrRatio(text, (headW - getTextWidthScrRatio(text)) / 2 + headX,
						(zym.getHeight(505) - getFontHeightScrRatio())
								/ 2 + headY, 0xFFFFFF00);
			}

			// animation
			player.skillAnimateNew();

			// dying
			if (!player.m_isDead && player.m_curHp <= 0 && player.askTao) {
				// lock panel
				zym.drawImgWithClr(656, headBgX, headBgY,
						0.0F, 1.0F, 0, maskClrBlack);
				// Alpha steps down by 5 per frame from 255 to 0, then jumps back to 255, giving a
				// blinking icon. m_taoAph is one field shared by every dying player drawn in a
				// frame.
				m_taoAph = m_taoAph > 0 ? m_taoAph - 5 : 255;
				// dying -> tao
				zym.drawImage(65, m_taoAph,
						(headBgW - zym.getWidth(65)) / 2
								+ headBgX, (headBgH - zym
								.getHeight(65))
								/ 2
								+ headBgY);
			}

			// death
			if (player.m_isDead) {
				zym.drawImgWithClr(656, headBgX, headBgY,
						0.0F, 1.0F, 0, maskClrBlack);

				// A positive rest count shows a countdown image, 1035 + m_restCnt, in place of the
				// death tag.
				if (player.m_restCnt > 0) {
					int czw = zym.getWidth(223);
					int czh = zym.getHeight(223);
					int czx = headBgX + (headBgW - czw) / 2;
					int czy = headBgY + (headBgH - czh) / 2;

					zym.drawImage(223, czx, czy);

					zym.drawImage(player.m_restCnt
							+ 1035, czw / 2 + czx
							+ (czw / 2 - zym
									.getWidth(1035) / 2),
							(czh - zym.getHeight(1035)) / 2
									+ czy);
				} else {
					// death head mask
					int tagW = zym.getWidth(260);
					int tagH = zym.getHeight(260);

					int deadMaskId;

					if (MainActivity.m_CurrentInModeInfo != null
							&& MainActivity.m_CurrentInModeInfo.is3v3()) {
						if (player.m_figure == 1 || player.m_figure == 4) {
							deadMaskId = 1602;
						} else {
							deadMaskId = 976;
						}
					} else if (MainActivity.m_CurrentInModeInfo != null
							&& MainActivity.m_CurrentInModeInfo.getModel() == 28) {
						deadMaskId = 6;
						if (player.m_figure == 4) {
							deadMaskId = 268;
						} else {
							switch (player.GetCharacterCountry()) {
								case 1:
									deadMaskId = 266;
									break;
								case 2:
									deadMaskId = 265;
									break;
								case 3:
									deadMaskId = 267;
									break;
								case 4:
									deadMaskId = 264;
									break;
								default:
									break;
							}
						}
					} else {
						// The default death tag image is m_figure + 259, so figure 1 gives 260.
						// This is the same image whose size is read as tagW/tagH.
						deadMaskId = player.m_figure + 260 - 1;
					}

					if (player.isInAnimDeadShowFig) {
						// During the death reveal animation, the tag size is scaled so that the
						// centring below follows the current scale.
						tagW *= player.ptlDeadShowFig.getScale();
						tagH *= player.ptlDeadShowFig.getScale();

						zym.drawImage(deadMaskId, headBgW / 2 - tagW / 3
								+ headBgX, (headBgH - tagH) / 2 + y,
								player.ptlDeadShowFig.getScale(), 255);
					} else {
						zym.drawImage(deadMaskId, headBgW / 2 - tagW / 3
								+ headBgX, (headBgH - tagH) / 2 + y);
					}
				}

			}
			// States 2..5 map to images 1050..1053. State 6 reuses image 1051.
			if (player.m_isState > 1 && player.m_isState <= 5) {
				zym
						.drawImage(player.m_isState + 1050 - 2,
								headBgX
										+ headBgW
										- zym.getWidth(1050),
								headBgY
										+ headBgH
										- zym.getHeight(1050));
			} else if (player.m_isState == 6) {
				zym.drawImage(1051,
						headBgX + headBgW
								- zym.getWidth(1050),
						headBgY + headBgH
								- zym.getHeight(1050));
			}

			// lie gong
			if (!player.m_isDead && player.m_isLieGong) {
				zym.drawImage(1436, (headBgW
						- zym.getWidth(1436))
						/ 2
						+ headBgX, (headBgH
						- zym.getHeight(1436))
						/ 2 + headBgY);
			}

			if (player
					.IsPlayerStateOpen(3)
					&& !player.IsDead()
					&& (MainActivity.m_CurrentInModeInfo.getModel() == 17 || (MainActivity.m_CurrentInModeInfo
							.is3v3() && player.m_gameState >= 6))) {
				zym.drawImage(26,
						(headBgW - zym.getWidth(26))
								/ 2 + headBgX,
						(headBgH - zym.getHeight(26))
								/ 2 + headBgY);
			}

			int achvw = zym.getWidth(25);
			int achvx = x + (headBgW - achvw) / 2;
			// The achievement popup is clamped so it stays fully inside the screen width at the
			// edge seats.
			if (achvx < 0) {
				achvx = 0;
			} else if (achvx + achvw > sWidth) {
				achvx = sWidth - achvw;
			}
			player.showAchv(m_gameText, achvx, (headBgH - zym
					.getHeight(25)) / 2 + y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * select country.
	 * 
	 * @param gl
	 */
	void drawSelectCountry(GL10 gl) {
		if (!isSelectingCountry || mBtnCountries == null) {
			return;
		}

		for (cButton btn : mBtnCountries) {
			if (btn != null) {
				btn.draw(gl);
			}
		}

	}

	void touchSelectCountry(MotionEvent event) {
		if (!isSelectingCountry || mBtnCountries == null) {
			return;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			zym.pt("sel country press down");
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			zym.pt("sel country press up");
		}

		for (int i = 0; i < mBtnCountries.length; ++i) {
			cButton btn = mBtnCountries[i];
			if (btn == null) {
				continue;
			}
			if (btn.onTouch(event)) {
				// Packet layout: byte 0 is the seat, bytes 1-2 hold the character id as a short,
				// and byte 3 holds the country as a 1-based button index.
				byte[] pack = new byte[4];
				pack[0] = m_mySeat;
				zym.insertShortToPack(
						(short) m_me.GetCharacterCard().m_id,
						pack, 1);
				pack[3] = (byte) (i + 1);
				SendPacket(pack, 21256);

				// Selection ends after the first button that accepts the touch. The flags are
				// cleared so the dialog and its text stop drawing and no second packet is sent.
				isSelectingCountry = false;
				m_flagText = false;
				timeFlag = false;
				break;
			}
		}
	}

	/**
	 * display state.
	 */
	void displayState() {
		// The local state banner is shown only during the local player's own turn, and only for
		// game states 2..6.
		if (m_flagState && m_curSeatId == m_mySeat
				&& m_me.m_gameState > 1
				&& m_me.m_gameState < 7) {

			if (m_statecol > 0) {
				m_statecol--;
				// Alpha fades from 39*255/40 = 248 down to 0 over 40 frames. Meanwhile x drifts
				// right by half a pixel per frame.
				int col = (m_statecol * 255 / 40);

				int state = m_me.m_gameState - 2;

				zym.drawImage(state + 1328, col, (40 - m_statecol) / 2,
						sHeight - zym.getHeight(444)
								- zym.getHeight(1328));
			} else {
				// Resetting to 40 re-arms the counter for the next banner. Clearing the flag stops
				// drawing until it is set again.
				m_statecol = 40;
				m_flagState = false;
			}
		}

		for (int i = 0; i < Players.length; ++i) {
			if (Players[i] == null) {
				continue;
			}
			if (!Players[i].m_flagState) {
				continue;
			}

			if (Players[i].m_gameState <= 1
					|| Players[i].m_gameState >= 7) {
				continue;
			}

			if (Players[i].m_statecol > 0) {
				Players[i].m_statecol--;
				// Other seats use a 50-frame fade. The image is drawn at that seat's fixed table
				// position from PlayersPosX/PlayersPosY.
				int col = (Players[i].m_statecol * 255 / 50);
				zym.drawImage(Players[i].m_gameState + 1328
						- 2, col, PlayersPosX[i]
						+ (50 - Players[i].m_statecol) / 2, PlayersPosY[i]
						+ zym.getHeight(651)
						- zym.getHeight(1328));
			} else {
				// This re-arms the per-player counter for the next state change, as for the local
				// banner above.
				Players[i].m_statecol = 50;
				Players[i].m_flagState = false;
			}
		}
	}
	/**
	 * Called once per frame. Each active effect draws one frame (base image id plus its counter),
	 * then advances its counter or, after the last frame, clears its flags so it stops.
	 */
	void displayDaoGuang() {
		if (m_flagDG) {
			// Seat id 7 stands for the local player, whose effects are drawn at the head position
			// rather than at a PlayersPosX/PlayersPosY slot.
			if (m_daoSeatId == 7) {
				// The SD effect runs frames 1030 to 1033. Its counter is not reset here, so it
				// must be set back before the effect is started again.
				if (m_flagSD) {
					GameUtil.drawImage(1030 + A_indexSD, headPoX, headPoY - 100);
					if (A_indexSD < 3) {
						A_indexSD++;
					} else {
						m_flagSD = false;
						m_flagDG = false;
					}
				}
				// HS, LS, TS and PS are an else-if chain, so only the first set flag animates in a
				// frame. SD runs beside them.
				if (m_flagHS) {
					GameUtil.drawImage(676 + A_indexHS, headPoX - 11, headPoY
							- 53);
					if (A_indexHS < 7) {
						A_indexHS++;
					} else {
						A_indexHS = 0;
						m_flagHS = false;
						m_flagDG = false;
					}
				}else if (m_flagLS) {
				GameUtil.drawImage(698 + A_indexHS, headPoX - 11, headPoY
						- 53);
				if (A_indexHS < 2) {
					A_indexHS++;
				} else {
					A_indexHS = 0;
					m_flagLS = false;
					m_flagDG = false;
				}
			}else if (m_flagTS) {
					GameUtil.drawInRect(headPoX, headPoY, GameUtil
							.getWidth(505),
							GameUtil.getHeight(505),
							250 + A_index2, 0, 0, GameUtil
									.getRawWidth(250),
							GameUtil
									.getRawHeight(250),
							0, -1);
					if (A_indexTS < 3) {
						A_indexTS++;
					} else {
						A_indexTS = 0;
						m_flagLS = false;
						m_flagDG = false;
						m_flagTS = false;
					}
				}else if (m_flagPS) {
					GameUtil.drawImage(250 + A_index2, headPoX - 11,
							headPoY - 30);
					if (A_index2 < 9) {
						A_index2++;
					} else {
						A_index2 = 0;
						m_flagPS = false;
						m_flagDG = false;
					}
				}
			} else {
				// Other seats index the 7-entry position tables, so m_daoSeatId must be 0 to 6
				// here.
				if (m_flagSD) {
					GameUtil.drawImage(1030 + A_indexSD,
							PlayersPosX[m_daoSeatId] + 10,
							PlayersPosY[m_daoSeatId] - 70);
					if (A_indexSD < 3) {
						A_indexSD++;
					} else {
						m_flagSD = false;
						m_flagDG = false;
					}
				}

				if (m_flagHS) {
					GameUtil.drawImage(676 + A_indexHS,
							PlayersPosX[m_daoSeatId] - 11,
							PlayersPosY[m_daoSeatId] - 50);
					if (A_indexHS < 7) {
						A_indexHS++;
					} else {
						A_indexHS = 0;
						m_flagHS = false;
						m_flagDG = false;
					}
				}else if (m_flagLS) {
					GameUtil.drawImage(698 + A_indexHS,
							PlayersPosX[m_daoSeatId] - 11,
							PlayersPosY[m_daoSeatId] - 50);
					if (A_indexHS < 7) {
						A_indexHS++;
					} else {
						A_indexHS = 0;
						m_flagLS = false;
						m_flagDG = false;
					}
				}else if (m_flagTS) {
					GameUtil.drawInRect(
							PlayersPosX[m_daoSeatId] + headLeftMargin,
							PlayersPosY[m_daoSeatId], GameUtil
									.getWidth(505),
							GameUtil.getHeight(505),
							1606 + A_indexTS, 0, 0, GameUtil
									.getRawWidth(1606),
							GameUtil
									.getRawHeight(1606),
							0, -1);
					if (A_indexTS < 2) {
						A_indexTS++;
					} else {
						A_indexTS = 0;
						m_flagLS = false;
						m_flagDG = false;
						m_flagTS = false;
					}

				}else if (m_flagPS) {
					GameUtil.drawImage(250 + A_index2,
							PlayersPosX[m_daoSeatId] + 10,
							PlayersPosY[m_daoSeatId]);
					if (A_index2 < 9) {
						A_index2++;
					} else {
						A_index2 = 0;
						m_flagPS = false;
						m_flagDG = false;
					}
				}
			}
		}
		// The floating damage number rises as it fades: y is offset by alpha*10/255, so alpha 255
		// gives +10 px and alpha 0 gives +0.
		if (m_aphDecBloodFlag) {
			if (m_daoSeatId == 7) {
				CardUi.displayBloodNum(headPoX + 20,
						headPoY + 20 + m_aphBloodNum * 10
								/ 255, m_bloodnum, false,
						m_aphBloodNum);
			} else {
				CardUi.displayBloodNum(
						PlayersPosX[m_daoSeatId] + 20,
						PlayersPosY[m_daoSeatId] + 20
								+ m_aphBloodNum
								* 10
								/ 255, m_bloodnum, false,
						m_aphBloodNum);
			}
			// Alpha drops 15 per frame, so from 255 it reaches 0 after 17 frames; the flag clears
			// on the next frame, once it is no longer above zero.
			if (m_aphBloodNum > 0) {
				m_aphBloodNum -= 15;
			} else {
				m_aphDecBloodFlag = false;
			}
		}
	}
	/**
	 * Same per-frame pattern as displayDaoGuang: the heal image runs 10 frames (27 to 36), then
	 * the rising number fades like the damage one. It shares A_index2 with the PS effect.
	 */
	void displayAddBlood() {
		if (m_flagAB) {
			// Seat id 7 is the local player, as in displayDaoGuang; other ids must be 0 to 6.
			if (m_TaoSeatId == 7) {
				GameUtil.drawSpcImage(27 + A_index2, headPoX, headPoY - 20,
						140, 140);
			} else {
				GameUtil.drawSpcImage(27 + A_index2, PlayersPosX[m_TaoSeatId],
						PlayersPosY[m_TaoSeatId] - 20, 140, 140);
			}
			if (A_index2 < 9) {
				A_index2++;
			} else {
				A_index2 = 0;
				m_flagAB = false;
			}
		}
		// 加血血量
		if (m_aphAddBloodFlag) {
			if (m_TaoSeatId == 7) {
				CardUi.displayBloodNum(headPoX + 10,
						headPoY + 10 + m_aphBloodNum * 10
								/ 255, m_bloodnum, true,
						m_aphBloodNum);
			} else {
				CardUi.displayBloodNum(
						PlayersPosX[m_TaoSeatId] + 10,
						PlayersPosY[m_TaoSeatId] + 10
								+ m_aphBloodNum
								* 10
								/ 255, m_bloodnum, true,
						m_aphBloodNum);
			}
			if (m_aphBloodNum > 0) {
				m_aphBloodNum -= 15;
			} else {
				m_aphAddBloodFlag = false;
			}
		}
	}
	void displayGameText() {
		if (m_flagText) {
			// A black copy offset 2 px right and 2 px down is drawn first as a shadow, then the
			// white text on top.
			GameTable.drawScaledString(szmsg, (sWidth - m_gameText
					.getTextWidth(szmsg))
					/ 2 + 2, sHeight - GameUtil.ToScaled(128.0F),
					MainActivity.scaled, 0xFF000000);
			GameTable.drawScaledString(szmsg, (sWidth - m_gameText
					.getTextWidth(szmsg))
					/ 2, sHeight - GameUtil.ToScaled(130.0F),
					MainActivity.scaled, 0xFFFFFFFF);
		}
	}
	


	public static void drawString(String s, int x, int y, int argb) {
		GameTable.drawScaledString(s, x, y, 1.0F, argb);
	}

	public static void drawScaledString(String s, int x, int y, float scale,
			int argb) {
		GameTable.drawScaledString(m_gameText, s, x, y, scale, argb);
	}

	public static void drawScaledString(JavaFont m_Font, String s, int x, int y,
			float scale, int argb) {
		// Blank or whitespace-only text and a missing font draw nothing.
		if (s == null || "".equals(s.trim()) || m_Font == null)
			return;
		// The font's own color is put back after drawing, so one call's color does not carry over
		// to later text.
		int clr = m_Font.getColor();
		m_Font.setColor(argb);
		m_Font.drawScaleText(s, x, y, scale);
		m_Font.setColor(clr);
	}

	public static int getFontHeight() {
		return GameTable.getFontHeight(m_gameText);
	}

	public static int getFontHeight(JavaFont m_Font) {
		return m_Font == null ? 0 : m_Font.getFontHeight();
	}

	public static int getTextWidth(String s) {
		return GameTable.getTextWidth(m_gameText, s);
	}

	public static int getTextWidth(JavaFont m_Font, String s) {
		return m_Font != null && s != null ? m_Font.getNoScaledTextWidth(s)
				: 0;
	}

	/**
	 * 得到文字缩放后的宽度
	 */
	public static int getScaledTextWidth(JavaFont m_Font, String s, float scale) {
		return m_Font == null || s == null ? 0 : m_Font.getScaledTextWidth(s,
				scale);
	}

	public static int getTextWidthScrRatio(String s) {
		return GameTable.getTextWidthScrRatio(m_gameText, s);
	}

	public static int getTextWidthScrRatio(JavaFont m_Font, String s) {
		return m_Font != null && s != null ? m_Font.getTextWidth(s) : 0;
	}

	public static int getFontHeightScrRatio() {
		return GameTable.getFontHeightScrRatio(m_gameText);
	}

	public static int getFontHeightScrRatio(JavaFont m_Font) {
		// Unscaled font height times the screen scale factor, cut to int. A null font gives 0.
		return (int) (m_Font == null ? 0.0F : m_Font.getFontHeight()
				* MainActivity.scaled);
	}

	public static int getScaledFontHeight(float scale) {
		return getScaledFontHeight(m_gameText, scale);
	}

	public static int getScaledFontHeight(JavaFont m_Font, float scale) {
		return (int) (m_Font == null ? 0.0F : m_Font.getFontHeight() * scale);
	}

	public static void drawStringScrRatio(String s, int x, int y, int argb) {
		GameTable.drawStringScrRatio(m_gameText, s, x, y, argb);
	}

	public static void drawStringScrRatio(JavaFont m_Font, String s, int x,
			int y, int argb) {
		drawScaledString(m_Font, s, x, y, MainActivity.scaled, argb);
	}

	/**
	 * The text is drawn five times: four copies offset one pixel diagonally in the border color,
	 * then the center copy in the fill color.
	 */
	public static void drawBorderString(String str, int x, int y, int fillARGB,
			int borderARGB, float scale) {
		if (str == null || "".equals(str.trim()))
			return;
		Point[] pnts = { new Point(0, 0), new Point(-1, -1), new Point(1, -1),
				new Point(-1, 1), new Point(1, 1) };
		int clr = 0;
		// 先画四周的描边，最后画中间的文字
		for (int i = pnts.length - 1; i >= 0; --i) {
			if (i == 0) {
				clr = fillARGB;
			} else {
				clr = borderARGB;
			}
			drawScaledString(str, pnts[i].x + x, pnts[i].y + y, scale, clr);
		}
	}
	
	
	/**
	 * 处理转移目标消息
	 */
	void ProcessChangePlayCardTargetMsg(byte[] p) {
		Player targetPlayer = GetPlayer(p[0]);
		// Nothing changes when the seat is unknown or no action is queued.
		if (targetPlayer != null && !m_actions.isEmpty()) {
			Action action = m_actions.elementAt(0);
			Player srcPlayer = GetPlayer(action.GetSrcSeatId());
			switch (p[0]) {
			default:
				
				// View id 5 marks the source of an action and 4 marks a target; any earlier target
				// mark is cleared so only the new target shows as 4.
				if (srcPlayer != null)
					srcPlayer.m_ViewId = 5;
				for (int i = 0; i < 7; i++) {
					if (Players[i] != null && Players[i].m_ViewId == 4)
						Players[i].m_ViewId = 0;
				}
				targetPlayer.m_ViewId = 4;
				
				break;
			}
		}
	}
	/**
	 * 动作来源和动作目标的Player状态设置
	 */
	void setView() {
		//其他玩家的来源者与目标者标志
		for (int i = 0; i < 7; i++) {
			if (Players[i] != null && msgUsePlayCard.srcSeatId == Players[i].m_seatId) {
				Players[i].m_ViewId = 5;
			}
			if (msgUsePlayCard.destCount >= 1 && Players[i] != null && msgUsePlayCard.destSeatId[0] == Players[i].m_seatId) {
				Players[i].m_isSel = false;
				Players[i].m_ViewId = 4;
			}
			if (msgUsePlayCard.destCount == 2 && Players[i] != null && msgUsePlayCard.destSeatId[1] == Players[i].m_seatId) {
				Players[i].m_isSel = false;
				Players[i].m_ViewId = 4;
			}
			if (msgUsePlayCard.destCount == 3 && Players[i] != null && (msgUsePlayCard.destSeatId[2] == Players[i].m_seatId ||
					msgUsePlayCard.destSeatId[1] == Players[i].m_seatId)) {
				Players[i].m_isSel = false;
				Players[i].m_ViewId = 4;
			}
		}
		//自己的状态设置
		if (msgUsePlayCard.srcSeatId == m_me.m_seatId) {
			m_me.m_ViewId = 5;
		}else if(msgUsePlayCard.destCount >= 1 && msgUsePlayCard.destSeatId[0] == m_me.m_seatId){
			m_me.m_isSel = false;
			m_me.m_ViewId = 4;
		}else if(msgUsePlayCard.destCount == 2 && msgUsePlayCard.destSeatId[1] == m_me.m_seatId){
			m_me.m_isSel = false;
			m_me.m_ViewId = 4;
		}else if (msgUsePlayCard.destCount == 3 && (msgUsePlayCard.destSeatId[2] == m_me.m_seatId ||msgUsePlayCard.destSeatId[1] == m_me.m_seatId)) {
			m_me.m_isSel = false;
			m_me.m_ViewId = 4;
		}
	}
	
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
	 
	 void ProcessBuQuDisCardRep(byte[] pack) {
			// pack[5] holds the number of cards to discard; the panel lists the 不屈 cards on me.
			buQudisCardCount = pack[5];
			mBuQu = new UI_BuQu(Def.SKILL_CHARACTER_BU_QU);
			CardLibNode lib = m_me.getCardLibNode(Def.SKILL_CHARACTER_BU_QU);
			for (int id : lib == null ? new int[0] : lib.getCardArr()) {
				mBuQu.addCard(id);
			}
			mBuQu.askDiscard(buQudisCardCount);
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

    /**
     * The index is used to pick the action, so it must be inside m_actions; indexes outside it
     * return false.
     */
    boolean HasShaAction(int srcPlayer) {
        if (srcPlayer < 0 || srcPlayer >= m_actions.size()) {
            return false;
        }

        Action pAction = m_actions.elementAt(srcPlayer);
        switch (pAction.GetType()) {
            // Type 1 is a card play; only spell id 1 counts.
            case 1: {
                Action_PlayCard pPlayCardAc = (Action_PlayCard) pAction;
                if (pPlayCardAc != null) {
                    return pPlayCardAc.GetSpellId() == 1;
                }
            } break;

            // Type 3 is a skill; only the listed spell ids of the source player's character count,
            // and a missing player or spell gives false.
            case 3: {
                Action_UseCharacterSkill pSpellAc = (Action_UseCharacterSkill) pAction;
                Player player = GetPlayer(pSpellAc.GetSrcSeatId());
                if (player == null) {
                    return false;
                }

                Spell pSpell = player.GetCharacterSpell(pSpellAc.GetSpellId());
                if (pSpell == null) {
                    return false;
                }

                switch (pSpell.GetSpellId()) {
                    case 33:
                    case 32:
                    case 37:
                    case 73:
                        return true;
                }
            } break;
            default:
                return false;
        }
        return false;
    }



    /**
     * Returns Players.length when no player has this seat; callers must check the index against
     * that bound.
     */
    static byte switchSeat(int SeatId) {
        byte index = (byte) Players.length;
        for (byte pi = 0; pi < Players.length; pi++) {
            if (Players[pi] != null && Players[pi].m_seatId == SeatId) {
                index = pi;
                break;
            }
        }
        return index;
    }

    /**
     * Your own seat is anchored at the bottom centre; other seats are placed at their slot's
     * centre, and an unknown seat gives (0, 0).
     */
    static Point switchPos(int seat) {
        Point p;
        if (seat == m_mySeat) {
            p = new Point(sWidth >> 1, sHeight - zym.getHeight(444));
        } else {
            int i = switchSeat(seat);
            if (i < PlayersPosX.length) {
                p = new Point(PlayersPosX[i] + zym.getWidth(505) / 2, PlayersPosY[i] + zym.getHeight(505) / 2);
            } else {
                p = new Point();
            }
        }
        return p;
    }


    void drawResult() {
        try {
            if (mBtnResultGoOn == null) {
                // The buttons are created once; the continue button is centred, or in match mode
                // (model class 5) placed at a third of the free width so that two buttons fit.
                int mResGoOnX = (short) (sWidth - zym.getWidth(284) >> 1);
                int mResBtnY = (short) (sHeight - 1.3 * zym.getHeight(284));
                if(MainActivity.m_CurrentInModeInfo.nModelClass == 5){
                    mResGoOnX = (sWidth - zym.getWidth(284) * 2) / 3;
                }
                mBtnResultGoOn = new cImgButton(284, 285, 285);
                mBtnResultGoOn.setPos(mResGoOnX, mResBtnY);
                mBtnResultBack = new cImgButton(286, 287, 287);
                // The back button is placed two button widths to the right of the continue button.
                mBtnResultBack.setPos(mBtnResultGoOn.width() * 2 + mResGoOnX, mResBtnY);
            }

            // Slides the panel 48 pixels left each frame until it reaches 0, e.g. 130 becomes 82,
            // 34, then 0; the buttons appear only after it has stopped.
            if (m_resPox > 48) {
                m_resPox -= 48;
            } else {
                m_resPox = 0;
            }

            // The table is rendered to bitmaps once and kept as textures; later frames only draw
            // ctResults.
            if (ctResults == null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x99000000);
                Bitmap ttlBg = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("common_dialog/dialog_title_bg.png")));
                Bitmap ttl = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/ttl.png")));
                Bitmap achiev = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/achive.png")));
                Bitmap bmFig0 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon1.png")));
                Bitmap bmFig1 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon2.png")));
                Bitmap bmFig2 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon3.png")));
                Bitmap bmFig3 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon4.png")));
                Bitmap bmLine = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/gradline.png")));
                Bitmap bmFig0d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon1_dead.png")));
                Bitmap bmFig1d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon2_dead.png")));
                Bitmap bmFig2d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon3_dead.png")));
                Bitmap bmFig3d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon4_dead.png")));
                Bitmap bmNewbie = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/newbie.png")));
                Bitmap bmFig3v3G_cool = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_3_cool.png")));
                Bitmap bmFig3v3G_warm = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_2_warm.png")));
                Bitmap bmFig3v3G_dead = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_g_dead.png")));
                Bitmap bmFig3v3K_cool = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_4_cool.png")));

                boolean isMatch = false;
                if (MainActivity.m_CurrentInModeInfo != null) {
                    isMatch = MainActivity.m_CurrentInModeInfo.getModelClass() == 5;
                }

                String[] gameHeader = new String[]{
                        "阵营",
                        "武将/昵称",
                        "经验",
                        "功勋",
                        "胜负",
                        "特殊"
                };

                String[] matchHeader = new String[]{
                        "阵营",
                        "武将/昵称",
                        "积分",
                        "附加分",
                        "胜负",
                        "特殊"
                };
                String[] headerStr = gameHeader;
                if (isMatch) {
                    headerStr = matchHeader;
                }

                int fontHeader = 24;
                int fontText = 20;
                int clrHeader = 0xffb7a475;

                int xspanHeader = 50;

                fontHeader = zym.ToScaled(fontHeader);
                fontText = zym.ToScaled(fontText);
                xspanHeader = zym.ToScaled(xspanHeader);

                paint.setTextSize(fontHeader);
                paint.setColor(clrHeader);
                StringBuffer sb = new StringBuffer();
                for (String h : headerStr) {
                    sb.append(h);
                }
                // Table width is the width of all header text plus a fixed gap between columns,
                // e.g. six headers give five gaps, 5 × 50 = 250 before scaling.
                int headerWid = (int) (paint.measureText(sb.toString()) + (headerStr.length - 1) * xspanHeader);
                // The separator bitmap is stretched to the table width so it spans all columns.
                bmLine = Bitmap.createScaledBitmap(bmLine, headerWid, bmLine.getHeight(), false);

                // Slot 0 is the title and header, slot 1 the separator line, and each player row
                // is at index + 2.
                Bitmap[] bmpArr = new Bitmap[m_playerCount + 2];


                paint.setTextSize(fontHeader);
                bmpArr[0] = Bitmap.createBitmap(headerWid, ttlBg.getHeight() + 10 + fontHeader, Bitmap.Config.ARGB_4444);
                Canvas bmpCanvas = new Canvas(bmpArr[0]);
                bmpCanvas.drawBitmap(ttlBg, headerWid - ttlBg.getWidth() >> 1, 0, null);
                bmpCanvas.drawBitmap(ttl, headerWid - ttl.getWidth() >> 1, ttlBg.getHeight() - ttl.getHeight() >> 1, null);

                // x centre of every header column
                ArrayList<Integer> hXPosList = new ArrayList<Integer>();
                int sp = 0;
                for (String h : headerStr) {
                    // Subtracting ascent (a negative value) puts the text top 10 pixels below the
                    // title background.
                    bmpCanvas.drawText(h, sp, ttlBg.getHeight() + 10 - paint.ascent(), paint);
                    int wid = (int) paint.measureText(h);
                    hXPosList.add(wid / 2 + sp);
                    sp += wid + xspanHeader;
                }

                bmpArr[1] = bmLine;

                paint.setColor(0xffffff00);
                paint.setTextSize(fontText);
                // Every row is as tall as the first figure icon plus 4 pixels; taller icons are
                // cut off by the bitmap's bounds.
                int textH = bmFig0.getHeight() + 4;
                for (int i = 0; i < m_playerCount; i++) {
                    bmpArr[i + 2] = Bitmap.createBitmap(headerWid, textH, Bitmap.Config.ARGB_4444);

                    Canvas bmpCanvas1 = new Canvas(bmpArr[i + 2]);
                    // The default icon is used whenever the figure matches no case below.
                    Bitmap icon = bmFig0;
                    if (m_Result[i].mStatus != 1) {
                        icon = bmFig0d;
                    }

                    if (MainActivity.m_CurrentInModeInfo.is3v3()) {

                        switch (m_Result[i].mFigure) {
                            case 1:
                                icon = bmFig0;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig0d;
                                }
                                break;
                            case 2:
                                icon = bmFig3v3G_warm;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig3v3G_dead;
                                }
                                break;
                            case 3:
                                icon = bmFig3v3G_cool;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig3v3G_dead;
                                }
                                break;
                            case 4:
                                icon = bmFig3v3K_cool;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig0d;
                                }
                                break;
                        }
                    } else {
                        if (MainActivity.m_CurrentInModeInfo.getModel() == 28) {
                            Player p = GetPlayer(m_Result[i].seatId);
                            if (p != null) {
                                switch (p.GetCharacterCountry()) {
                                    case 2:
                                        // These bitmaps are decoded fresh for every player row.
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_shu.png")));
                                        break;
                                    case 1:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_wei.png")));
                                        break;
                                    case 3:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_wu.png")));
                                        break;
                                    case 4:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_qun.png")));
                                        break;
                                    default:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_ye.png")));
                                        break;
                                }
                                // Figure 4 overrides the country icon, whatever the country.
                                if (p.m_figure == 4) {
                                    icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_ye.png")));
                                }

                                // grey out the icon of a dead player
                                if (m_Result[i].mStatus != 1) {
                                    // A saturation of 0 draws the icon in greyscale into a new
                                    // bitmap, so the shared source is left unchanged.
                                    Paint paint0 = new Paint();
                                    ColorMatrix cm = new ColorMatrix();
                                    cm.setSaturation(0);
                                    paint0.setColorFilter(new ColorMatrixColorFilter(cm));
                                    Bitmap tmpIcon = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_4444);
                                    Canvas canvas0 = new Canvas(tmpIcon);
                                    canvas0.drawBitmap(icon, 0, 0, paint0);
                                    icon = tmpIcon;
                                }
                            }
                        } else {
                            switch (m_Result[i].mFigure) {
                                case 2:
                                    icon = bmFig1;
                                    if (m_Result[i].mStatus != 1) {
                                        icon = bmFig1d;
                                    }
                                    break;
                                case 3:
                                    icon = bmFig2;
                                    if (m_Result[i].mStatus != 1) {
                                        icon = bmFig2d;
                                    }
                                    break;
                                case 4:
                                    icon = bmFig3;
                                    if (m_Result[i].mStatus != 1) {
                                        icon = bmFig3d;
                                    }
                                    break;
                            }
                        }
                    }
                    int iconx = hXPosList.get(0) - (icon.getWidth() / 2);
                    bmpCanvas1.drawBitmap(icon, iconx, textH - icon.getHeight(), paint);
                    // Clears any filter before drawing text with the shared paint.
                    paint.setColorFilter(null);
                    // nickname is cut after 8 width units (wide characters count twice)
                    String name = m_Result[i].charName + "/";
                    int cnt = 0;
                    int c = 0;
                    // Bytes up to 255 count 1 and wider characters count 2; the loop stops once 8
                    // is reached, so the last character can push the count to 9, e.g. four wide
                    // characters fill the whole budget.
                    for (c = 0; c < m_Result[i].szNick.length() && cnt < 8; c++) {
                        char ch = m_Result[i].szNick.charAt(c);
                        if (ch >= 0 && ch <= 255) {
                            cnt++;
                        } else {
                            cnt += 2;
                        }

                        name += ch;
                    }

                    // ".." marks that the nickname was cut.
                    if (c < m_Result[i].szNick.length()) {
                        name += "..";
                    }

                    paint.setTextAlign(Paint.Align.LEFT);
                    final String warrName = m_Result[i].charName + "/";
                    paint.setColor(0xffffff00);
                    // The name and nickname are centred together under column 1; the character
                    // name is drawn in yellow and the nickname right after it in white.
                    bmpCanvas1.drawText(warrName, hXPosList.get(1) - paint.measureText(name) / 2.0f, textH - paint.descent(), paint);
                    paint.setColor(0xffffffff);
                    bmpCanvas1.drawText(name.substring(warrName.length()), hXPosList.get(1) - paint.measureText(name) / 2.0f
                            + paint.measureText(warrName), textH - paint.descent(), paint);

                    paint.setColor(0xffffff00);
                    int score = m_Result[i].mScore;
                    // Non-negative scores get a "+", so 0 shows as "+0".
                    String strScore = (score >= 0 ? "+" : "") + (score);
                    if (isMatch) {
                        // In match mode the bonus is added into the score and right-aligned under
                        // column 3; otherwise the score is right-aligned under column 2.
                        strScore = (m_Result[i].mAdd + score >= 0 ? "+" : "") + (m_Result[i].mAdd + score);
                        bmpCanvas1.drawText(strScore, hXPosList.get(3) - paint.measureText(strScore), textH - paint.descent(), paint);
                    } else {
                        bmpCanvas1.drawText(strScore, hXPosList.get(2) - paint.measureText(strScore), textH - paint.descent(), paint);
                    }
                    if (m_Result[i].mAdd > 0) {
                        paint.setColor(0xffffffff);
                        if (!isMatch) {
                            // The two measureText terms cancel, so the bonus is drawn starting at
                            // the column centre, just after the right-aligned score.
                            bmpCanvas1.drawText("(+" + (int) m_Result[i].mAdd + ")", hXPosList.get(2) - paint.measureText(strScore) + paint.measureText(strScore),
                                    textH - paint.descent(), paint);
                        }
                    }
                    paint.setTextAlign(Paint.Align.CENTER);

                    int grace = m_Result[i].mGrace;
                    String strGrace = (grace >= 0 ? "+" : "") + (grace);
                    // Positive values are red and zero or negative are green.
                    if (grace > 0) {
                        paint.setColor(0xffff0000);
                    } else {
                        paint.setColor(0xff00ff00);
                    }

                    // Column 2 in match mode and column 3 otherwise, so the columns swap between
                    // the two header sets.
                    if(MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModelClass() == 5){
                        bmpCanvas1.drawText(strGrace, hXPosList.get(2), textH - paint.descent(), paint);
                    }else{
                        bmpCanvas1.drawText(strGrace, hXPosList.get(3), textH - paint.descent(), paint);
                    }

                    // Results of 0 are orange; other results are red if the player escaped and
                    // blue if not.
                    if (m_Result[i].mResult == 0) {
                        paint.setColor(0xffffad2b);
                    } else if (m_Result[i].mEscape != 0) {
                        paint.setColor(0xffed3434);
                    } else {
                        paint.setColor(0xff4dd3ff);
                    }
                    bmpCanvas1.drawText(m_Result[i].getResult(), hXPosList.get(4), textH - paint.descent(), paint);


                    paint.setColor(0xffffff00);
                    // Before 10088 any non-zero mZhanGong shows the achievement icon; from 10088
                    // on only the achievement flag does, and the beginner flag shows only with a
                    // result of 1.
                    if ((Def.GAMEVRESION < 10088 && m_Result[i].mZhanGong != 0)
                            || (Def.GAMEVRESION >= 10088 && m_Result[i].mZhanGong == gameResult.ResultFlag.Flag_get_ach.value())) {
                        bmpCanvas1.drawBitmap(achiev, hXPosList.get(5) - achiev.getWidth() / 2, (textH - achiev.getHeight()) / 2, paint);
                    } else if (Def.GAMEVRESION >= 10088 && m_Result[i].mResult == 1 &&
                            m_Result[i].mZhanGong == gameResult.ResultFlag.Flag_beginner.value()) {
                        bmpCanvas1.drawBitmap(bmNewbie, hXPosList.get(5) - bmNewbie.getWidth() / 2, (textH - bmNewbie.getHeight()) / 2, paint);
                    }
                }

                // Ten slots hold the header, the line and at most eight player rows; with more
                // than eight players the extra rows are never drawn, because the draw loop skips
                // indexes past the array.
                ctResults = new CTexture[10];
                for (int i = 0; i < ctResults.length; i++) {
                    if (i < bmpArr.length && bmpArr[i] != null) {
                        ctResults[i] = new CTexture();
                        ctResults[i].initTextureWithData(bmpArr[i], gl);
                    }
                }

                achiev.recycle();
                bmFig0.recycle();
                bmFig1.recycle();
                bmFig2.recycle();
                bmFig3.recycle();
                bmLine.recycle();
                bmFig0d.recycle();
                bmFig1d.recycle();
                // Only these source bitmaps are recycled here; the 3v3 and title bitmaps, and the
                // per-row country icons, are left for the garbage collector.
                bmFig2d.recycle();
                bmFig3d.recycle();
                bmNewbie.recycle();

                // Row bitmaps are recycled once uploaded, so the textures in ctResults become the
                // only copy; rebuilding needs ctResults set back to null.
                for (int i = 0; i < bmpArr.length; i++) {
                    if (bmpArr[i] != null) {
                        bmpArr[i].recycle();
                    }
                    bmpArr[i] = null;
                }

            }

            if (ctResults != null) {
                // Fills the screen from m_resPox, so the dim background slides in together with
                // the table.
                zym.fillRect(gl, 0x99000000, m_resPox, 0, sWidth, sHeight);
                int startY = 10;
                int xOff = sWidth >> 1;
                if (ctResults[0] != null) {
                    // Every row bitmap has the header's width, so the header's x offset centres
                    // the whole table; without a header the table starts at the screen centre.
                    xOff = sWidth - ctResults[0].getWidth() >> 1;
                    ctResults[0].draw(m_resPox + xOff, startY);
                    startY += ctResults[0].getHeight();
                }

                if (ctResults[1] != null) {
                    ctResults[1].draw(m_resPox + xOff, startY);
                    startY += ctResults[1].getHeight();
                }

                for (int i = 0; i < m_playerCount; i++) {
                    if (i + 2 < ctResults.length && ctResults[i + 2] != null) {
                        // Rows are stacked at the height of the current row times its index, which
                        // holds because every row bitmap is textH tall.
                        int liney = startY + ctResults[i + 2].getHeight() * i;
                        // separator line between camps
                        if (i > 0) {
                            int figCrt = m_Result[i].mFigure;
                            int figPrev = m_Result[i - 1].mFigure;
                            if (MainActivity.m_CurrentInModeInfo.is3v3()) {
                                // In 3v3 figures 1 and 2 form one side and 3 and 4 the other, so
                                // only two groups get a separator.
                                if ((figCrt == 1 || figCrt == 2) && (figPrev != 1 && figPrev != 2)) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                                if ((figCrt == 3 || figCrt == 4) && (figPrev != 3 && figPrev != 4)) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                            } else {
                                // Outside 3v3, figures 1 and 2 share a group while 3 and 4 each
                                // get their own, giving up to three separators.
                                if ((figCrt == 1 || figCrt == 2) && (figPrev != 1 && figPrev != 2)) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                                if (figCrt == 3 && figPrev != 3) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                                if (figCrt == 4 && figPrev != 4) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                            }
                        }
                        ctResults[i + 2].draw(m_resPox + xOff, liney);
                    }
                }
            }

            // The back button is shown only in match mode, and only after the panel has stopped
            // sliding.
            if (m_resPox <= 0) {
                mBtnResultGoOn.draw(gl);
                if (MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
                    mBtnResultBack.draw(gl);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	void playGameSound(int emGameAction) {
		boolean isMan = true;
		switch (emGameAction) {
		case 1:
			PlayCard playCard = ((PlayCard) GameTable
					.GetPlayCard(msgUsePlayCard.cardId));
			String specialStr = "";
			// Image ids 42 and 43 pick the fire and thunder variants of the card sound file.
			if (playCard.m_imgId == 42)
				specialStr = "_huosha";
			if (playCard.m_imgId == 43)
				specialStr = "_leisha";
			SoundManager.playSound(
					String.format("snd/card/card_%03d_%s%s.ogg",
							emGameAction, m_isMan == 1 ? "m" : "w",
							specialStr), false, false);
			break;
		case 85: {
			// Case 85 plays only when the card has at least one target.
			if (msgUsePlayCard == null || msgUsePlayCard.destCount <= 0)
				return;
			isMan = m_isMan == 2 ? false : true;
			Speaker.playCardSnd(emGameAction, isMan);
		}
			break;
		default:
			Speaker.playCardSnd(emGameAction, (m_isMan == 2) ? false : true);
			break;
		}

	}

	public void playVibrator() {
		if (MainActivity.GameSetting.getHandOutShock()) {
			if (!MainActivity.onBackGround)
				vibrator.vibrate(500);
		}
	}

	void ActiveConfirmPlayButton(boolean setting) {
		if (setting) {
			buttonIndex = 0;
			buttonVis = true;
		} else {
			buttonIndex = 2;
			delSelWxkj();
		}
	}

	void ActiveCancelPlayButton(boolean setting) {
		if (setting) {
			buttonVis = true;
			buttonIndex2 = 0;
		} else {
			buttonIndex2 = 2;
			buttonGuoIndex = 0;
		}
	}

	void setGameInfo() {
		if (MainActivity.m_CurrentInModeInfo != null
				&& MainActivity.m_CurrentInModeInfo.is1v1()) {

		} else if (MainActivity.m_CurrentInModeInfo != null
				&& MainActivity.m_CurrentInModeInfo.is3v3()) {

		} else {
			if (MainActivity.mSwitchView.mDealLogicFrame.mTableSetting != null
					&& MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.is_two_treacherous) {
				// With two traitors, 8 players picks row 6 of m_figureSel, whose four counts add
				// up to 8. The else-if chain below leaves it unchanged for 8.
				if (m_playerCount == 8)
					m_figureId = 6;
				if (m_playerCount == 6) {
					m_figureId = 3;
				} else if (m_playerCount == 7) {
					m_figureId = 4;
				} else if (m_playerCount == 5) {
					m_figureId = 1;
				} else if (m_playerCount == 4) {
					m_figureId = 0;
				}
			} else {
				if (m_playerCount == 4) {
					m_figureId = 0;
				} else if (m_playerCount == 5) {
					m_figureId = 1;
				} else if (m_playerCount == 6) {
					m_figureId = 2;
				} else if (m_playerCount == 7) {
					m_figureId = 4;
				} else if (m_playerCount == 8) {
					m_figureId = 5;
				}
			}
		}

		for (byte i = 0; i < 4; i++)
			m_figure[i] = m_figure2[i] = 0;
		// Fewer than 4 players bypasses m_figureSel: always one lord, plus one rebel at 2, or one
		// rebel and one traitor at 3.
		if (m_playerCount < 4) {
			m_figure[0] = m_figure2[0] = 1;
			if (m_playerCount == 2)
				m_figure[2] = m_figure2[2] = 1;
			if (m_playerCount == 3)
				m_figure[2] = m_figure2[2] = m_figure[3] = m_figure2[3] = 1;
		} else {
			for (byte i = 0; i < 4; i++) {
				// m_figureId must lie within 0..6 here. The 1v1 and 3v3 modes leave it at its
				// previous value.
				m_figure2[i] = m_figureSel[m_figureId][i];
				m_figure[i] = m_figureSel[m_figureId][i];
			}
		}
		zym.pt("figure deploy 人数：" + m_playerCount);
		zym.pt("figure deploy 主公=" + m_figure[0] + "/"
				+ m_figure2[0]);
		zym.pt("figure deploy 忠臣=" + m_figure[1] + "/"
				+ m_figure2[1]);
		zym.pt("figure deploy 反贼=" + m_figure[2] + "/"
				+ m_figure2[2]);
		zym.pt("figure deploy 内奸=" + m_figure[3] + "/"
				+ m_figure2[3]);
	}

	void disPlayZlbh() {
		if (m_flagZlbh) {
			int centerX = (sWidth - zym.getWidth(1609) * 2) / 2;
			int centerY = (sHeight - zym.getHeight(1609)) / 2;
			zym.drawImage(1609, centerX
					- ((selzlbhFame > 0) ? selzlbhFame : 0), centerY);
			zym.drawImage(1609,
					(float) (centerX + zym.getWidth(1609))
							+ ((selzlbhFame > 0) ? selzlbhFame : 0), centerY,
					64);

			float zlbhImgCenterX = (sWidth - m_scalezlbh
					* zym.getWidth(1612)) / 2.0f;
			float zlbhImgCenterY = (sHeight - m_scalezlbh
					* zym.getHeight(1612)) / 2.0f;
			zym.drawImage(1612, zlbhImgCenterX,
					zlbhImgCenterY, m_scalezlbh, 255);

			if (selzlbhFame > 0) {
				selzlbhFame -= zym.ToScaled(10.0f);
			}
			// The centre image shrinks by 0.5 per frame down to scale 1 before the closing
			// countdown starts.
			if (m_scalezlbh > 1.0f)
				m_scalezlbh -= 0.5;
			else {
				if (selzlbhFame > -30)
					selzlbhFame--;
				else
					m_flagZlbh = false;
			}
		}
	}

	void displayTimeBar(int timeBarPosX, int timeBarPosY) {
		// 显示进度条
		// 单机暂停时不显示计时
		 if(Def.isSingleGame && SingleGame.isSinglePause)
		 return;
		 
		if(m_me == null) return;
		if (m_me.bYGBHShow && m_me.YGBHRestTime > 0) {
			int totalLenOther = zym.getWidth(1570);
			int timeImgHeight_v1 = zym.getHeight(1570);
			float oneFrameGoLenOther = (float) totalLenOther / m_me.YGBHMaxTime
					/ 33;
			float timeframeOther1 = m_me.YGBHRestTime * oneFrameGoLenOther
					/ 30;

			zym.drawImage(1574, timeBarPosX, timeBarPosY
					+ zym.getHeight(1401));

			zym.drawRectImage(1570, timeBarPosX, timeBarPosY
					+ zym.getHeight(1401),
					(int) (totalLenOther - timeframeOther1));
			// 粒子
			if (!timeFlag || !timeFlag2) {
				m_me.YGBHRestTime -= 30;
				NativeInit.drawParticles(
						(int) (timeBarPosX + timeframeOther1),
						timeBarPosY + zym.getHeight(1401)
								+ timeImgHeight_v1 / 2, 0xff8fbeff);
			}
		}

		if (timeFlag && timeFlag2)// 我的计时
		{
			if (timeframe < zym.getWidth(1402)) {
				if (timeSpd != 0)
					timed = (float) (zym.getWidth(1402) * 30)
							/ (timeSpd * 1000);
				timeframe += timed;
			} else {
				// On reaching full width the timer stops. The play buttons are only switched off
				// when no YGBH countdown is still running for me.
				timeframe = 0;
				timeFlag = false;
				if (!m_me.bYGBHShow || m_me.YGBHRestTime <= 0) {
					ActiveCancelPlayButton(false);
					ActiveConfirmPlayButton(false);
				}
				m_flagText = false;
			}

			zym.drawImage(1401, timeBarPosX, timeBarPosY);

			int time = zym.getWidth(1401);
			zym.drawRectImage(1402, timeBarPosX, timeBarPosY,
					(int) timeframe);
			zym.drawImage(1405, timeBarPosX + time
					- zym.getWidth(1405) / 2 - timeframe,
					timeBarPosY);
		}
	}

	void displayTimeBarOthers(Player p, int timeBarPosX, int timeBarPosY) {
		// 显示进度条
		// 单机暂停时不显示计时
		 if(Def.isSingleGame && SingleGame.isSinglePause)
		 return;
		if (p != null && p != m_me
				&& (p.m_timeFlag || (p.bYGBHShow && p.YGBHRestTime > 0))) {

			if (p.m_timeFlag)// 其他玩家计时
			{
				if (p.timeframeOther < zym.getWidth(1397)) {
					if (timeSpd2 != 0)
						timeSpd3 = (float) (zym.getWidth(1397) * 30)
								/ (timeSpd2 * 1000);
					p.timeframeOther += timeSpd3;
				} else {
					p.timeframeOther = 0;
					p.timeSpd4 = 0;
					p.m_timeFlag = false;
				}

				zym.drawImage(1399, timeBarPosX, timeBarPosY);

				zym.drawRectImage(1397, timeBarPosX,
						timeBarPosY, (int) p.timeframeOther);

				// The head marker is only drawn while the remaining part is wider than the marker
				// less 3 scaled pixels, so it never slides past the left end.
				if (zym.getWidth(1399) - p.timeframeOther > zym
						.getWidth(1398)
						- zym.ToScaled(3.0f)) {
					zym
							.drawImage(1398, timeBarPosX
									+ zym.getWidth(1399)
									- p.timeframeOther
									- zym
											.getWidth(1398)
									+ zym.ToScaled(3.0f),
									timeBarPosY);
				}
			}
			if (p.bYGBHShow && p.YGBHRestTime > 0) {
				int totalLenOther = zym.getWidth(1572);
				int timeImgHeight_v2 = zym.getHeight(1572);
				float oneFrameGoLenOther = (float) totalLenOther / p.YGBHMaxTime
						/ 33;
				float timeframeOther1 = p.YGBHRestTime * oneFrameGoLenOther
						/ 30;

				zym.drawImage(1573, timeBarPosX, timeBarPosY
						+ zym.getHeight(1399));

				zym.drawSpcImage(1572, timeBarPosX,
						timeBarPosY + zym.getHeight(1399),
						(int) timeframeOther1, timeImgHeight_v2);

				// 粒子
				if (!p.m_timeFlag) {
					p.YGBHRestTime -= 30;
					NativeInit.drawParticles(
							(int) (timeBarPosX + timeframeOther1),
							timeBarPosY + zym.getHeight(1399)
									+ timeImgHeight_v2 / 2, 0xff8fbeff);
				}
			}

		}
	}

	public void drawTimeBar(Player p, int timeBarPosX, int timeBarPosY,
			int totalLen, int timeImgHeight) {
		try {
			if (p != null && totalLen > 0 && timeImgHeight > 0
					&& (p.m_timeFlag || (p.bYGBHShow && p.YGBHRestTime > 0))) {
				if (p.m_timeFlag) {
					long len = (System.currentTimeMillis() - p.timeStartCountingDown);
					// The flag is cleared once elapsed wall time passes p.time seconds, but this
					// frame still draws; the bar disappears on the next call.
					if (len > 1000 * p.time) {
						p.m_timeFlag = false;
					}
					// Remaining length scales linearly with elapsed time; e.g. totalLen 200, time
					// 10 s, 2500 ms elapsed gives 200 - 50 = 150. Past the limit it goes negative,
					// so the red bar is skipped.
					int timeLen = totalLen - (int) ((float) (totalLen * len) / (1000 * p.time));
					
					zym.fillRect(null, 0xaaffffff, timeBarPosX, timeBarPosY,
							totalLen, timeImgHeight);
					if (timeLen >= 0)
						zym.fillRect(null, 0xffff0000, timeBarPosX,
								timeBarPosY, timeLen, timeImgHeight);
				}
				if (p.bYGBHShow && p.YGBHRestTime > 0) {
					float oneFrameGoLenOther = (float) totalLen
							/ p.YGBHMaxTime / 33;
					float timeframeOther1 = p.YGBHRestTime
							* oneFrameGoLenOther / 30;

					zym.fillRect(null, 0xaaffffff, timeBarPosX,
							timeBarPosY + timeImgHeight + 1, totalLen,
							timeImgHeight);
					if (timeframeOther1 > 0)
						zym.fillRect(null, 0xffffff00, timeBarPosX,
								timeBarPosY + timeImgHeight + 1,
								timeframeOther1, timeImgHeight);

					if (!p.m_timeFlag) {
						p.YGBHRestTime -= 30;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void displaySelectTimeBar(float lTimeframeOther, int x, int y) {
		// 显示其他玩家计时
		zym.drawImage(1399, x, y);

		zym.drawRectImage(1397, x, y, (int) lTimeframeOther);
	}

	void displaySelectTime() {
		if (timeframeOther < zym.getWidth(1404))
		{
			if (timeSpd2 != 0)
				timeSpd3 = (float) (zym.getWidth(1404) * 30)
						/ (timeSpd2 * 1000);
			timeframeOther += timeSpd3;
		} else {
			timeframeOther = 0;
			timeSpd4 = 0;
		}
		for (int i = 0; i < Players.length; i++) {
			// Every seated player that has a nick and whose figure is not 1 shares one common bar
			// position.
			if (Players[i] != null && ((!"".equals(PlayersNick[i]))&&(PlayersFigure[i]!=1))) {
				displaySelectTimeBar(timeframeOther, PlayersPosX[i],
						PlayersPosY[i] + zym.getHeight(651));
			}
		}
	}

	public void setTimeBar(byte seatId, int time) {
		// Unless the PD phase is over, every running timer is reset first, so only the seats set
		// below keep counting.
		if (!m_pdIsOver) {
			timeFlag = false;
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null) {
					Players[i].m_timeFlag = false;
				}
			}
		}
		// Seat -6 or -1 starts the timer for every player including me, and clears any pending
		// card and target selection.
		if (seatId == -6 || seatId == -1) {
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null) {
					timeSpd2 = time;
					Players[i].m_timeFlag = true;
					Players[i].timeframeOther = 0f;
					Players[i].timeSpd4 = 0;
				}
			}
			timeSpd = time;
			timeframe = 0f;
			timeFlag = true;
			useCard.clear();
			selPlayers.clear();
			for (int i = 0; i < 8; i++) {
				Player p = GetPlayer(i);
				if (p != null) {
					p.setTime(time);
				}
			}
		} else {
			for (int i = 0; i < 8; i++) {
				Player p = GetPlayer(i);
				if (p != null) {
					if (i == seatId) {
						p.setTime(time);
					} else {
						p.clearTime();
					}
				}
			}

			if (seatId == m_mySeat) {
				// My own bar is given one second less than the server time.
				timeSpd = time - 1;
				timeframe = 0f;
				timeFlag = true;
				useCard.clear();
				selPlayers.clear();
				
			} else {
				for (int i = 0; i < Players.length; i++) {
					// 设置别人的时间
					if (Players[i] != null && seatId == Players[i].m_seatId) {
						timeSpd2 = time;
						Players[i].m_timeFlag = true;
						Players[i].timeframeOther = 0f;
						Players[i].timeSpd4 = 0;
						break;
					}
				}
				// When it becomes another player's turn outside PD, my buttons, text, card
				// highlighting and active flag are all reset.
				if (!m_flagPD) {
					ActiveCancelPlayButton(false);
					ActiveConfirmPlayButton(false);
					m_flagText = false;
					SetAllPlayerActive(true);
					setCardDark();
					delSelButton();
					if (m_me != null)
						m_me.m_isActive = false;
				}
			}
		}
		// mNoTouchTimes counts timers started for me in state 4; a value of 4 is also pushed on by
		// a timer that starts for someone else. Above 5, in online non-class-5 modes, my seat is
		// reported with status 2 and the count restarts.
		if (s_status == 4) {
			if (m_me != null && m_me.m_isState != 2) {
				if (timeFlag)
					mNoTouchTimes++;
				else {
					if (mNoTouchTimes == 4)
						mNoTouchTimes++;
				}

				// 多次计时未操作后向服务器发送本座位状态
				if (!Def.isSingleGame
						&& MainActivity.m_CurrentInModeInfo != null
						&& MainActivity.m_CurrentInModeInfo.getModelClass() != 5
						&& mNoTouchTimes > 5) {
					byte[] content = new byte[] { (byte) m_mySeat, 2 };
					SendPacket(content, 21229);
					mNoTouchTimes=0;
				}
			}
		}
		// Any living player other than the seat now timed loses the YGBH display.
		for (int i = 0; i < 8; i++) {
			Player p = GetPlayer(i);
			if (p != null && !p.IsDead() && i != seatId) {
				p.bYGBHShow = false;
			}
		}

	}

	void displaySelectEmperor()// 选主公计时
	{
		if (timeframeOther < zym.getWidth(1397)) {
			if (timeSpd2 != 0)
				timeSpd3 = (float) (zym.getWidth(1397) * 30)
						/ (timeSpd2 * 1000);
			timeframeOther += timeSpd3;

		} else {
			timeframeOther = 0;
			timeSpd4 = 0;
		}

		for (int i = 0; i < 7; i++) {
			// Only the lord seats (figure 1) show the shared timer while the lord is choosing.
			if (!PlayersNick[i].equals("") && PlayersFigure[i] == 1) {
				displaySelectTimeBar(timeframeOther, PlayersPosX[i],
						PlayersPosY[i] + zym.getHeight(651));
			}
		}
		if (m_meFigure != 1) {
			zym
					.drawImage(1023, zym.getMidPosX(1023),
									sHeight - 40);
		}
	}

	public void checkShowDis() {
		try {
			Spell info = GetSelectedCharacterSpell();
			if (info == null) {
				info = GetSelectWeapSpell();
			}
			if (info == null && GetSelectHandCardCount() == 1) {
				info = GetSelectedHandCard(1).GetSpell();
			}
			if (info != null
					&& (info.GetMinTargetCount() > 0 || info
							.GetMaxTargetCount() > 0)) {
				bShowDis = true;
				m_isShowInstruct = true;
				if (m_curSeatId == m_mySeat
						&& info.GetType() != 2
						&& (m_gameState == 5 || m_gameState == 6)) {
					// On my own turn in game state 5 or 6, only spells of type 2 show distances.
					// The instruction arrows are still enabled.
					bShowDis = false;
				}
				mShowDisStartFrm = 0;
			} else {
				bShowDis = false;
				m_isShowInstruct = false;
				mShowDisStartFrm = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawShowDis() {
		if (!bShowDis || Players == null || m_me == null || m_me.IsDead()) {
			return;
		}
		if (mShowDisStartFrm < 0) {
			return;
		}
		// Distances show fully for 80 frames, then fade out over the next 80 as alpha falls from
		// 255 to 0, and are then hidden.
		if (mShowDisStartFrm < 80) {
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null && !Players[i].IsDead()) {
					int dis = GetDistance(m_mySeat, Players[i].m_seatId);
					// Distance is clamped to at least 1, so the digit image is never 340 + 0 or
					// negative.
					if (dis <= 0)
						dis = 1;

					int wid_pref = zym.getWidth(339);
					int wid_digit = zym.getWidth(340);
					int hig_pref = zym.getHeight(339);
					int hig_digit = zym.getHeight(340);

					int x_pref = PlayersPosX[i]
							+ headLeftMargin
							+ (zym.getWidth(651) - wid_pref - wid_digit)
							/ 2;
					int y_pref = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_pref)
							/ 2;
					int x_digit = x_pref + wid_pref;
					int y_digit = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_digit)
							/ 2;

					zym.drawImage(339, 255, x_pref, y_pref);
					// Digit images follow image 340 in order, so the id is 340 + distance.
					zym.drawImage(340 + dis, 255, x_digit,
							y_digit);
				}
			}
		} else if (mShowDisStartFrm < 160) {
			int aph = (160 - mShowDisStartFrm) * 255 / 80;
			for (int i = 0; i < Players.length; i++) {
				if (Players[i] != null && !Players[i].IsDead()) {
					int dis = GetDistance(m_mySeat, Players[i].m_seatId);
					if (dis <= 0)
						dis = 1;

					int wid_pref = zym.getWidth(339);
					int wid_digit = zym.getWidth(340);
					int hig_pref = zym.getHeight(339);
					int hig_digit = zym.getHeight(340);

					int x_pref = PlayersPosX[i]
							+ headLeftMargin
							+ (zym.getWidth(651) - wid_pref - wid_digit)
							/ 2;
					int y_pref = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_pref)
							/ 2;
					int x_digit = x_pref + wid_pref;
					int y_digit = PlayersPosY[i]
							+ (zym.getHeight(651) - hig_digit)
							/ 2;
					zym.drawImage(339, aph, x_pref, y_pref);
					zym.drawImage(340 + dis, aph, x_digit,
							y_digit);
				}
			}
		} else {
			bShowDis = false;
			mShowDisStartFrm = 0;
		}
		mShowDisStartFrm++;
	}

	void drawInstructBtn() {
		if (!m_isShowInstruct || Players == null || m_me == null
				|| m_me.IsDead()) {
			return;
		}
		for (int i = 0; i < Players.length; i++) {
			int headBgX = PlayersPosX[i] + headLeftMargin;
			int headBgY = PlayersPosY[i];

			if (Players[i] != null
					&& Players[i].m_isActive) {
				Players[i].m_instructElemt.display(headBgX, headBgY
						+ zym.ToScaled(10.0f));
				Players[i].m_instructElemt.nextFrame();
			}
		}

		if (m_me != null
				&& m_me.m_isActive) {
			m_me.m_instructElemt.display(m_headBgX, m_headBgY
					+ zym.ToScaled(10.0f));
			m_me.m_instructElemt.nextFrame();
		}
	}

	void drawTeamInstruct() {
		// The model is checked twice for 33 or 32; the instruction stays hidden while
		// m_InstructTimeCount is 0.
		if ((MainActivity.m_CurrentInModeInfo.getModel() == 33 || MainActivity.m_CurrentInModeInfo
				.getModel() == 32)
				&& m_InstructTimeCount != 0
				&& ((MainActivity.m_CurrentInModeInfo.getModel() == 33 || MainActivity.m_CurrentInModeInfo
						.getModel() == 32))) {
			for (int i = 0; i < Players.length; i++) {
				int headBgX = PlayersPosX[i] + headLeftMargin;
				int headBgY = PlayersPosY[i];

				if (m_me != null && Players[i] != null
						&& (Players[i].m_figure == m_me.m_figure)) {
					Players[i].m_instructTeam.display(headBgX, headBgY);
					Players[i].m_instructTeam.nextFrame();
				}
			}
		}
	}

	/**
	 * The animation restarts from count 0 each time it is triggered.
	 */
	public static void setHuaShenAnim(int warrId, int zuociSeat) {
		isHuaShenMoving = true;
		mHuaShenAnimId = warrId;
		mHuaShenAnimSeat = zuociSeat;
		mHuaShenAnimCnt = 0;
	}


	/**
	 * Runs one frame of a 30-frame animation per call: frames 0-20 slide the head image from
	 * screen centre to the seat, frames 21-29 fade it there, then the counter resets to 0 and the
	 * flag clears.
	 */
	public static void drawHuaShenAnim() {
		if (isHuaShenMoving) {
			try {
				int h = 5;
				if (mHuaShenAnimId > 0) {
					h = CharacterCard.getWarrHeadImg(mHuaShenAnimId);
				}
				int w = zym.getWidth(h);
				// Subtraction binds tighter than the shift, so this is (sWidth - w) / 2, the left
				// edge that centres the image.
				int xx = GameTable.sWidth - w >> 1;
				int yy = GameTable.sHeight - zym.getHeight(h) >> 1;

				Point p = switchPos(mHuaShenAnimSeat);

				// Linear step toward the seat: at count 10 the image is halfway, at 20 it sits on
				// the seat point.
				int d = (p.x - xx) * mHuaShenAnimCnt / 20;
				int x = xx + d;
				d = (p.y - yy) * mHuaShenAnimCnt / 20;
				int y = yy + d;


				int x1, y1;
				if (mHuaShenAnimCnt <= 20) {
					zym.drawImage(h, x, y);
				} else {
					x1 = p.x;
					y1 = p.y;
					// fade out over the last 10 frames
					d = (30 - mHuaShenAnimCnt) * 255 / 10;
					zym.drawImage(h, d, x1, y1);
				}

				mHuaShenAnimCnt++;
				if (mHuaShenAnimCnt >= 30) {
					mHuaShenAnimCnt = 0;
					isHuaShenMoving = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static int GetEmperorID() {
		return m_emperorID;
	}

	/**
	 * Returns the spell of the first type-3 equipment card, and only while my weapon is marked
	 * selected.
	 */
	static Spell GetSelectWeapSpell() {
		Player player = GetPlayer(m_mySeat);
		Spell re = null;
		if (player == null) return re;
		if (!IsMyWeaponSelected()) return re;
  		for (int i = 0; i < player.m_equipCardList.size(); i++) {
  			PlayCard pCard = (PlayCard) player.m_equipCardList.elementAt(i);
  			if (pCard == null) continue;
  			if (pCard.GetType() == 3)
  				return pCard.GetSpell();
  		}
  		return re;
	}

	static Spell GetSelectedCharacterSpell() {

		if (m_me == null) return null;
		if (mSpellBtns == null) return null;

		Iterator<SpellButton> iterator = mSpellBtns.iterator();
		while (iterator.hasNext()) {
			SpellButton btn = iterator.next();
			if (btn != null && btn.getState() == 1) {
				return btn.mSpell;
			}
		}
		return null;

	}

	public static int GetSelectHandCardCount() {
		int re = 0;

		if (m_me.m_handCardList.size() == 0)
			return 0;
		for (int i = 0; i < m_me.m_handCardList.size(); i++) {
			if (m_me.m_handCardList.elementAt(i).m_isSel)
				re++;
		}
		return re;

	}

	public static int GetSelectSpellCardCount() {
		int re = 0;

		if (m_hand.size() == 0)
			return 0;
		for (int i = 0; i < m_hand.size(); i++)
			if (m_hand.elementAt(i).m_isSel)
				re++;
		return re;

	}

	/**
	 * Selected spell cards only count while a character skill button is pressed.
	 */
	public static int GetSelectTianCardCount() {
		if (GetSelectedCharacterSpell() != null) {
			return GetSelectSpellCardCount();
		}

		return 0;
	}

	public static PlayCard GetSelectTianCard() {
		return GetSelectedSpellCard(1);
	}

	public static int GetTunTianCount() {
		int b = 0;
		if (mTunTian != null) {
			b = mTunTian.m_cl.getCardNum();
		}
		return b;
	}

	/**
	 * idx is 1-based: 1 returns the first selected card; 0 or less never matches and gives null.
	 */
	public static PlayCard GetSelectedHandCard(int idx) {
		for (int i = 0; i < m_me.m_handCardList.size(); i++) {
			if (m_me.m_handCardList.elementAt(i).m_isSel) {
				idx--;
				if (idx == 0)
					return m_me.m_handCardList.elementAt(i);
			}
		}
		return null;

	}

	public static PlayCard GetSelectedSpellCard(int idx) {
		for (int i = 0; i < m_hand.size(); i++) {
			if (m_hand.elementAt(i).m_isSel) {
				idx--;
				if (idx == 0)
					return m_hand.elementAt(i);
			}
		}
		return null;
	}
	
	public static int GetSelectEquipCardCount() {
		int re = 0;
		
		for(int i=0;i<m_me.m_equipCardList.size();i++){
			if(m_me.m_equipCardList.elementAt(i) != null && m_me.m_equipCardList.elementAt(i).m_isSel)
				re++;
		}
		
		return re;
	}
	
	public static PlayCard GetSelectEquipCard(int idx) {
		for(int i=0;i<m_me.m_equipCardList.size();i++){
			if(m_me.m_equipCardList.elementAt(i) != null && m_me.m_equipCardList.elementAt(i).m_isSel){
				idx--;
				if(idx ==0)
					return m_me.m_equipCardList.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Same as GetSelectEquipCard but skips type-3 equipment when counting idx.
	 */
	public static Card GetSelectEquipCard2(int idx) {
		for(int i=0;i<m_me.m_equipCardList.size();i++){
			if(m_me.m_equipCardList.elementAt(i) != null && m_me.m_equipCardList.elementAt(i).m_isSel && m_me.m_equipCardList.elementAt(i).type != 3){
				idx--;
				if(idx ==0)
					return m_me.m_equipCardList.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Returns 100 when either seat is empty or not a real player, and 0 for the same seat.
	 */
	public static int GetDistance(int seatId1, int seatId2) {
		int dis = 100;
		Player p1 = GetPlayer(seatId1);
		Player p2 = GetPlayer(seatId2);
		if(p1 == null || p2 == null) return dis;
		if(!p1.IsRealPlayer() || !p2.IsRealPlayer()) return dis;
		
		if (seatId1 == seatId2) {
			dis = 0;
			return dis;
		}
		Player.State_FenXun stFx = (Player.State_FenXun) p1.GetStateByType(109, true);
		// A matching state 109 fixes the distance at 1 before seats or horses are counted.
		if (stFx != null && stFx.getFenXunSeat() == seatId2) return 1;
		int right_dis = 0;
		int left_dis = 0;
		// Counts live seats in each direction and keeps the shorter: from seat 1 to seat 6 with
		// seats 0-7 all alive, one way is 5 and the other 3, so the base is 3. Both walks end
		// because the target seat is a real player and is always reached.
		int iter = seatId1;
		while(iter != seatId2){
			iter = GetNextUnDeadSeatId(iter);
			right_dis ++;
		}
		iter = seatId2;
		while(iter != seatId1){
			iter = GetNextUnDeadSeatId(iter);
			left_dis++;
		}
		if(left_dis > right_dis)
			dis = right_dis;
		else 
			dis = left_dis;
		
		if (p1 != null && p2 != null) {
			// Horse ranges are added to the seat distance; a state 108 naming p2 then overrides
			// the whole result with 1.
			dis = dis + p1.GetAttHorseRange();
			dis = dis + p2.GetDefHorseRange();
		}
		
		if (p1.IsPlayerStateOpen(108)) {
			if (p2.GetSeatID() == p1.getPlayStateResult(108)) {
				dis = 1;
			}
		}

		return dis;
	}

	/**
	 * Counts m_me as well as the other players, so the result can reach 8.
	 */
	public static int GetSelectPlayerCount() {
		int re = 0;

		if (m_me.m_isSel)
			re++;
		for (int i = 0; i < Players.length; i++) {
			if (Players[i] != null && Players[i].m_isSel)
				re++;
		}
		return re;

	}

	/**
	 * idx is 1-based; -1 when nothing is selected or idx is past the end.
	 */
	public static int GetSelectPlayerSeatId(int idx) {

		if (selPlayers.size() <= 0 || idx > selPlayers.size()) {
			return -1;
		}
		return selPlayers.elementAt(idx - 1).m_seatId;

	}

	/**
	 * Seats run 0-7 and wrap from 7 to 0. Returns -1 if no real player is found; if only the
	 * starting seat is real, the full loop ends on it and returns it.
	 */
	public static int GetNextUnDeadSeatId(int seatId) {
		 int seat_id = seatId;
		 int seat_id_dest = -1;
		do{
			if(seat_id == 7){
				seat_id = 0;
			}
			else{
				seat_id = seat_id + 1;
			}

			Player p = GetPlayer(seat_id);
			if(p != null && p.IsRealPlayer()){
				seat_id_dest = seat_id;
				break;
			}
			
			
		}while(seat_id != seatId);
		return seat_id_dest;
	}

	public static int GetUnDeadPlayerCount() {
		int playerCount = 0;
		for(int i=0;i<7;i++){
			if(Players[i] != null)
				if(Players[i].m_isDead == false){
					playerCount++;
				}
		}
		if(m_me != null)
			if(m_me.m_isDead == false){
				playerCount++;
			}
		return playerCount;
	}

	/**
	 * My own seat maps to m_me; other seats are looked up in Players by m_seatId, not by array
	 * index.
	 */
	public static Player GetPlayer(int seatId) {
		if (seatId < 0)
			return null;
		if (seatId == m_mySeat)
			return m_me;
		for (int i = 0; i < 7; i++) {
			if (Players[i] != null) {
				if (Players[i].m_seatId == seatId)
					return Players[i];
			}
		}

		return null;
	}

	/**
	 * Returns the index into Players, or 7, one past the last index, for a negative seat, my seat
	 * or an unknown seat.
	 */
	public int GetPlayerId(int seatId) {
		if (seatId < 0)
			return 7;

		if (seatId == m_mySeat)
			return 7;

		for (int i = 0; i < 7; i++) {
			if (Players[i] != null) {
				if (Players[i].m_seatId == seatId)
					return i;
			}
		}

		return 7;
	}

	public static boolean AmITarget(int acIdx) {
		return IsTarget(acIdx, m_mySeat);
	}

	public static boolean HasCard(int cardId) {
		for (int i = 0; i < m_otherCardList.length; i++) {
			if (m_otherCardList[i] != null
					&& m_otherCardList[i].GetCardId() == cardId) {
				return true;
			}
		}
		return false;
	}

	public static boolean HasShaEffectAction(int idx) {
		if (idx < 0) {
			return false;
		}
		if (idx > m_actions.size() - 1) {
			return false;
		}
		Action pAction = m_actions.elementAt(idx);
		zym.pt("isshancanuse4"+pAction.GetType());
		if (pAction.GetType() == 15) {
			Action_SpellEffect effectAc = (Action_SpellEffect) m_actions
					.elementAt(idx);
			zym.pt("isshancanuse7"+effectAc.GetEffectSpellId());
			switch (effectAc.GetEffectSpellId()){
			case 1:
			case 32:
			case 33:
			case 27:
			case 73:
				zym.pt("isshancanuse5");
				return true;
			}
		}
		return false;
	}

	/**
	 * With one trigger id only getTriggerSpellId is compared; otherwise every id in the list is
	 * tried.
	 */
	public static boolean HasActionSpell(int idx, int type, int spellId) {
		if (idx < 0) {
			return false;
		}
		if (idx >= m_actions.size()) {
			return false;
		}
		if (m_actions.elementAt(idx).GetType() != type) {
			return false;
		}
		if (type == 15) {
			Action_SpellEffect pAc = (Action_SpellEffect) m_actions.elementAt(
					idx);
			if (pAc == null) {
				return false;
			}
			if (pAc.getTriggerSpellIds().length == 1) {
				if (pAc.getTriggerSpellId() == spellId) {
					return true;
				} else {
					return false;
				}
			} else {
				for (int i = 0; i < pAc.getTriggerSpellIds().length; i++) {
					if (pAc.getTriggerSpellIds()[i] == spellId) {
						return true;
					}
				}
			}

		}
		return false;

	}

	public static boolean HasAction(int idx, int type, int spellId) {
		if (idx < 0) {
			return false;
		}
		if (idx >= m_actions.size()) {
			return false;
		}
		if (m_actions.elementAt(idx).GetType() != type) {
			return false;
		}
		// A spellId of -1 matches on action type alone.
		if (spellId == -1) {
			return true;
		}
		switch (type) {
		case 15: {
			Action_SpellEffect pAc = (Action_SpellEffect) m_actions
					.elementAt(idx);
			if (pAc == null)
				break;
			if (pAc.GetEffectSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 1: {
			Action_PlayCard pAc = (Action_PlayCard) m_actions
					.elementAt(idx);
			if (pAc == null)
				break;
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 13: {
			Action_AskForCard pAc = (Action_AskForCard) m_actions
					.elementAt(idx);
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 3: {
			Action_UseCharacterSkill pAc = (Action_UseCharacterSkill) m_actions
					.elementAt(idx);
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		case 14: {
			Action_SpellTouch pAc = (Action_SpellTouch) m_actions.elementAt(
					idx);
			zym.pt("spellId"+spellId+pAc.GetTouchSpellId());
			if (pAc == null)
				break;
			if (pAc.GetTouchSpellId() == spellId) {
				return true;
			}
			break;

		}
		case 16: {
			Action_ShowPlayCard pAc = (Action_ShowPlayCard) m_actions
					.elementAt(idx);
			if (pAc == null)
				break;
			if (pAc.GetSpellId() == spellId) {
				return true;
			}
			break;
		}
		// Type 10 matches any spellId.
		case 10: {
			return true;
		}
		case 7: {
			Action_DisCard pAc = (Action_DisCard) m_actions.elementAt(
					idx);
			if (pAc == null)
				break;
			if (pAc.m_spellId == spellId) {
				return true;
			}
			break;
		}
		default:
			break;
		}

		return false;
	}

	public static boolean IsMyWeaponSelected() {
		Player player = GetPlayer(m_mySeat);
		if (player == null) return false;
		for (int i = 0; i < m_me.m_equipCardList.size(); i++) {
			if (m_me.m_equipCardList.elementAt(i).type == 3 && m_me.m_equipCardList.elementAt(i).m_isSel == true) {
				return true;
			}
		}
		return false;
	}

	public static boolean IsTarget(int acIdx, int seatId) {
		if (acIdx < 0) {
			return false;
		}
		if (acIdx >= m_actions.size()) {
			return false;
		}

		Player player = GetPlayer(seatId);
		if (player == null)
			return false;

		Action ac = m_actions.elementAt(acIdx);
		if (ac == null)
			return false;

		if (ac.GetType() == 1) {
			Action_PlayCard acPlayCard = (Action_PlayCard) ac;
			PlayCard card_ = new PlayCard(ac.GetCardId());
			Vector<Integer> destIds = acPlayCard.GetDestSeatIdList();
			if (!destIds.isEmpty()) {
				if (destIds.elementAt(0).intValue() == seatId) {
					return true;
				}
			}
		} else if (ac.GetType() == 3) {
			Action_UseCharacterSkill pCSAc = (Action_UseCharacterSkill) ac;
			Vector<Integer> destIds = pCSAc.GetDestSeatIdList();
			if (!destIds.isEmpty()) {
				if (destIds.elementAt(0).intValue() == seatId) {
					return true;
				}
			}
		} else if (ac.GetType() == 14) {
			Action_SpellTouch pAc = (Action_SpellTouch) ac;
			if (pAc.GetSrcSeatId() == seatId) {
				return true;
			}
		} else if (ac.GetType() == 15) {
			zym.pt("isshancanuse9");
			Action_SpellEffect pAc = (Action_SpellEffect) ac;
			return pAc.isTarget(seatId);
		} else if (ac.GetType() == 10) {
			return true;
		} else if (ac.GetType() == 11) {
			return true;
		} else if (ac.GetType() == 13) {
			if (ac.GetAskDestSeatId() == seatId) {
				return true;
			}
		} else if (ac.GetType() == 7) {
			if (seatId == ac.GetSrcSeatId()) {
				return true;
			}
		}

		return false;

	}

	public static void SendPacket(PacketBase msg) {
		return;
	}

	public static void SendUseMultiCard(MsgUseMultiCard msg) {
		// Layout: source seat, card count, dest count, then two bytes per short in msg.data; 2
		// cards and 3 dests give 3 + 5 * 2 = 13 bytes.
		byte[] p = new byte[(msg.cardCnt + msg.destCnt) * 2 + 3];
		int index = 0;
		p[index++] = (byte) msg.srcSeatId;
		p[index++] = (byte) msg.cardCnt;
		p[index++] = (byte) msg.destCnt;
		zym.insertShortArray(msg.data, p, index);
		zym.pt("tao send succ");
		SendPacket(p, ((21211)));
	}

	public static void SendPlayCard(MsgGameUsePlayCard msg) {
		// Layout: source seat (1), card id as a short (2), dest count (1), param count (1), then
		// one byte per dest seat; 2 dests give 7 bytes.
		byte[] p = new byte[msg.destCount + 5];
		int index = 0;
		p[index++] = (byte) msg.srcSeatId;
		index = zym.insertShortToPack(msg.cardId, p, index);
		p[index++] = (byte) msg.destCount;
		p[index++] = (byte) msg.paramCnt;
		if (msg.destCount != 0) {
			zym.insertByteArray(msg.destSeatId, p, index);
		}
		SendPacket(p, (21210));
		for (byte i = 0; i < p.length; i++) {
			zym.pt(i +"i" + p[i]);
		}

	}


	/**
	 * Only updates buttonAble; on any early return it keeps its previous value.
	 */
	synchronized void IsConfirmPlayActive() {

		if (m_me == null)
			return;
		if (m_shouqiFlag) return;
		if (m_flagZY) {
			return;
		}
		// Goes on only while my timer runs or the bYGBHShow window has time left.
		if (timeFlag || (m_me.bYGBHShow&&m_me.YGBHRestTime>0)) {
		} else {

			return;
		}

		Vector<Action> actions = GetAction();

		// With no pending action, the spell is chosen in order: pressed character skill, selected
		// weapon, shown spell hand card, then the selected hand cards.
		if (actions.isEmpty()) {
			Spell pSpell = GetSelectedCharacterSpell();
			if(pSpell == null)
			pSpell = GetSelectWeapSpell();
			if (pSpell == null)
				if(m_spellHandCard!= null)
				{if((m_spellHandCard != null) && m_spellHandCard.isShow())  {
					pSpell = m_spellHandCard.m_spell;
				}}
			if (pSpell == null) {
				for (PlayCard card : m_me.m_handCardList) {
					if (card != null) {
						if (card.m_isSel) {
							if (card.GetType() == 3) {
								if (card.GetColor() != 0 || m_me.GetCharacterSpell(301) == null) {
									buttonAble = true;
									return;
								}
							}

							pSpell = card.GetSpell();

							// The first selected card whose spell can be played enables the button
							// and stops the scan; otherwise the value left is from the last card
							// checked.
							if (pSpell != null && pSpell.CanPlayAble()) {
								buttonAble = true;
								return;
							}
							buttonAble = false;
						} else {
							buttonAble = false;
						}
					}
				}
			} else {
				if (pSpell.CanPlayAble()) {
				buttonAble = true;
				} else {
					buttonAble = false;
				}
			}

		} else {
			zym.pt("sss");
			if (m_actions.lastElement().m_type == 7) {
				Action_DisCard pAc = (Action_DisCard) m_actions
						.lastElement();

				boolean m_isDisEqu = false;
				if (pAc != null) {
					m_isDisEqu = pAc.isDisEq;
				}
				byte m = 0;
				// When the discard allows equipment, selected equipment counts toward the total
				// along with hand cards.
				if (m_isDisEqu == true) {
					for (int i = 0; i < m_me.m_equipCardList.size(); i++) {
						if (m_me
								.m_equipCardList.elementAt(i).m_isSel)
							m++;
					}
					for (byte i = 0; i < m_me.m_handCardList
							.size(); i++) {
						if (m_me.m_handCardList
								.get(i).m_isSel) {
							m++;
						}
					}
				} else {
					for (byte i = 0; i < m_me.m_handCardList
							.size(); i++) {
						if (m_me.m_handCardList
								.get(i).m_isSel) {
							m++;
						}
					}

				}
				// A discard with spell id 0 needs at least one card; any other needs exactly
				// disCardCount.
				if (m_actions.lastElement().m_spellId == 0) {
					if (m > 0) {
						buttonAble = true;
					} else {
						buttonAble = false;
					}
				} else {
					if (m == disCardCount) {
						buttonAble = true;
					} else {
						buttonAble = false;
					}
				}

			} else if (m_actions.lastElement().m_type == 10) {
				// asked for Tao for a dying seat: ConfirmPlay plays the one selected card
				buttonAble = GetSelectHandCardCount() == 1;
			} else {
			
			if (m_actions.lastElement().m_type == 15) {
				Action_SpellEffect pTouchAc =  (Action_SpellEffect) m_actions.lastElement();
				if(pTouchAc.m_spellId == 434){
					Spell spell = SpellDatParser.getSpell(pTouchAc.m_spellId);
					buttonAble = spell.CanPlayAble();
				}else if(pTouchAc.m_spellId == 2100 && pTouchAc.m_spellType == 24){
					Spell spell = SpellDatParser.getSpell(pTouchAc.m_spellId);
					buttonAble = spell.CanPlayAble();
				}else {
						Spell pSpell = GetSelectedCharacterSpell();
						if(pSpell == null)
						pSpell = GetSelectWeapSpell();
						// Here a shown spell hand card overrides a character or weapon spell,
						// unlike the empty-action branch, where it is used only when neither is
						// found.
						if((m_spellHandCard != null) && m_spellHandCard.isShow())  {
							pSpell = m_spellHandCard.m_spell;
						}
						if(pSpell != null){
								if (pSpell.CanPlayAble()) {
									buttonAble = true;
								} 
								else{
									 buttonAble = false;	
								}
						}
						else if(pTouchAc.m_spellType == 22  || pTouchAc.m_spellType == 32  || pTouchAc.m_spellType == 33){
							buttonAble = true;	
						}
						else if(pTouchAc.m_spellId == 405 || pTouchAc.m_spellId == 138){
							buttonAble = true;	
						}
						else{
							// Falls back to the action's trigger spell; if it is not found,
							// buttonAble keeps its old value.
							Spell spell = SpellDatParser.getSpell(pTouchAc.getTriggerSpellId());
							if (spell != null) {
								if (spell.CanPlayAble()) {
									buttonAble = true;
								} else {
									buttonAble = false;
								}
							}
						}
					}
			}

			}
		}

	}

	public static void SendUseCharacterSpell(MsgUseSpell msg){
		// Packet layout: seat, destCount, useCardCount (1 byte each), two ints, spellId short,
		// then one short per dest or card. Example: 2 dests and 1 card gives 13 + 4 + 2 = 19
		// bytes.
		byte[] p = new byte[13 + msg.destCount * 2 + msg.useCardCount * 2];
		// Under game version 20000 the header grows by 6 bytes: a seat short, the owning warrior
		// id short and 2 unused bytes.
		if (Def.GAMEVRESION == 20000) {
			p = new byte[19 + msg.destCount * 2 + msg.useCardCount * 2];
		}
		int p_i = 0;
		p[p_i++] = (byte) msg.srcSeatId;
		p[p_i++] = (byte) msg.destCount;
		p[p_i++] = (byte) msg.useCardCount;
		p_i = zym.insertIntToPack(msg.user_param[0], p, p_i);
		p_i = zym.insertIntToPack(msg.user_param[1], p, p_i);
		p_i = zym.insertShortToPack((short) msg.spellId, p, p_i);
		if (Def.GAMEVRESION == 20000) {
			p_i = zym.insertShortToPack((short) msg.srcSeatId, p, p_i);
			//权能实际所属武将编号
			Player player = GameTable.GetPlayer(msg.srcSeatId);
			int chrId = 0;
			if (player != null) {
				for (int i = 0; i < player.getCharacterCnt(); i++) {
					CharacterCard card = player.getCharacter(i);
					if (card.mSpellIds != null) {
						for (int j = 0; j < card.mSpellIds.length; j++) {
							if (card.mSpellIds[j] == msg.spellId) {
								chrId = card.GetCardId();
								break;
							}
						}
					}
					// Stops at the first owning character so a later character with the same spell
					// cannot overwrite chrId.
					if (chrId > 0) {
						break;
					}
				}
				p_i = zym.insertShortToPack((short) chrId, p, p_i);
			} else {
				p_i += 2;
			}
			// These 2 bytes are left as zero. They account for the last 2 of the 6 extra header
			// bytes.
			p_i += 2;
		}
		// With no targets and no cards the packet ends at the header, and msg.datas is not read.
		if (msg.useCardCount + msg.destCount != 0) {
			zym.insertShortArray(msg.datas, p, p_i);
		}
		SendPacket(p, 21212);
		zym.pt("use char spell succ");
		// The counter is a byte, so it wraps negative once the packet is over 127 bytes long.
		for (byte i = 0; i < p.length; i++) {
			zym.pt(i + "i" + p[i]);
		}
	}
	
	/**
	 * Layout: flag byte (0 when cancelling, 1 otherwise), warrior id short at offset 1, spell id
	 * short at offset 3.
	 */
	public static void sendPreShowCharSpell(int warriorId, int spellId, boolean bCancel) {
		byte[] p = new byte[5];
		p[0] = (byte) (bCancel ? 0 : 1);
		zym.insertShortToPack((short) warriorId, p, 1);
		zym.insertShortToPack((short) spellId, p, 3);
		SendPacket(p, 21270);
	}

	public static void sendSelectMultiCharacters(int masterWarriorId, int slaveWarriorId) {
		int[] warriors = new int[2];
		warriors[0] = masterWarriorId;
		warriors[1] = slaveWarriorId;
		sendSelectMultiCharacters(warriors);
	}
	
	/**
	 * Layout: count byte, then one short per warrior. Null or empty input sends nothing.
	 */
	public static void sendSelectMultiCharacters(int []warriors) {
		if (warriors == null || warriors.length <= 0) {
			return;
		}
		byte[] p = new byte[1 + warriors.length * 2];
		p[0] = (byte) warriors.length;
		for (int i = 0; i < warriors.length; i++) {
			zym.insertShortToPack((short) warriors[i], p, 1 + i * 2);
		}
		SendPacket(p, 21266);
	}
	
	/**
	 * Slot 0 or 1 sends that index and any other slot sends both.
	 */
	public static void sendFaceUpChr(int seat, int idx, boolean bFaceUp) {
		int cnt = 2;
		if (idx == 0 || idx == 1) {
			cnt = 1;
		}
		byte[] p = new byte[3 + cnt];
		int p_i = 0;
		p[p_i++] = (byte) seat;
		p[p_i++] = (byte) cnt;
		p[p_i++] = (byte) (bFaceUp ? 1 : 0);
		for (byte i = 0; i < cnt; i++) {
			p[p_i++] = (byte) (cnt == 1 ? idx : i);
		}
		SendPacket(p, 21268);
	}
	
	public static void sendFaceUpChr(int seat, int idx) {
		sendFaceUpChr(seat, idx, true);
	}

	public static void SendUseOtherCharSpell(MsgUseSpell msg) {
		// Uses the same 19-byte header as the version-20000 path of SendUseCharacterSpell, but the
		// caller supplies the spell's seat and character.
		byte[] p = new byte[19 + msg.destCount * 2 + msg.useCardCount * 2];
		int p_i = 0;
		p[p_i++] = (byte) msg.srcSeatId;
		p[p_i++] = (byte) msg.destCount;
		p[p_i++] = (byte) msg.useCardCount;
		p_i = zym.insertIntToPack(msg.user_param[0], p, p_i);
		p_i = zym.insertIntToPack(msg.user_param[1], p, p_i);
		p_i = zym.insertShortToPack((short) msg.spellId, p, p_i);
		p_i = zym.insertShortToPack((short) msg.spellSeatId, p, p_i);
		// This result is discarded.
		GameTable.GetPlayer(msg.srcSeatId);
		p_i = zym.insertShortToPack((short) msg.spellCharId, p, p_i);
		p_i += 2;
		if (msg.useCardCount + msg.destCount != 0) {
			zym.insertShortArray(msg.datas, p, p_i);
		}
		SendPacket(p, 21212);
		Spell sp = SpellDatParser.getSpell(msg.spellId);
		Player pOther = GetPlayer(msg.spellSeatId);
		CharacterCard chOther = XmlWarriorHandler.getCharacter(msg.spellCharId);
		zym.pt(String.format("sendOtherChrSpell sp=%s pOther=%s chOther=%s", sp == null ? "spNull" : sp.GetName(),
				pOther == null ? "pNull" : pOther.GetCharacterName(), chOther == null ? "chNull"
						: chOther.getName()));
	}
	
	public static void SendMoveCard(MsgMoveCard msg) {
		// Header is 15 bytes: four zone and id bytes, two zero shorts, a seat byte, then spellId,
		// cardCnt and dataCnt as shorts.
		byte[] p = new byte[15 + msg.dataCnt * 2];
		int p_i = 0;
		p[p_i++] = msg.fromZone;
		p[p_i++] = msg.toZone;
		p[p_i++] = msg.fromId;
		p[p_i++] = msg.toId;
		
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		
		p[p_i++] = msg.srcSeatId;
		p_i = zym.insertShortToPack((short) msg.spellId, p, p_i);
		p_i = zym.insertShortToPack((short) msg.cardCnt, p, p_i);
		p_i = zym.insertShortToPack((short) msg.dataCnt, p, p_i);
		if (msg.dataCnt != 0) {
			zym.insertShortArray(msg.data, p, p_i);
		}
		SendPacket(p, 21209);
		zym.pt("use move card succ");
		for (byte i = 0; i < p.length; i++) {
			zym.pt(i + "i" + p[i]);
		}
	}
	
	/**
	 * Builds a 17-byte move-card packet for a single card, in the same layout SendMoveCard uses.
	 * The zone and id bytes are fixed, and seat comes from m_mySeat.
	 */
	public static void SendSelHandCard(short spellId, short cardId) {
		zym.pt("sdfsdfsfsdfdsfsd");
		byte[] p = new byte[17];
		int p_i = 0;
		p[p_i++] = 0;
		p[p_i++] = 0;
		p[p_i++] = (byte) m_mySeat;
		
		p[p_i++] = (byte) m_mySeat;
		
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		p_i = zym.insertShortToPack((short) 0, p, p_i);
		p[p_i++] = (byte) m_mySeat;
		
		p_i = zym.insertShortToPack((short) spellId, p, p_i);
		// cardCnt and dataCnt are both 1, followed by the single card id.
		p_i = zym.insertShortToPack((short) 1, p, p_i);
		p_i = zym.insertShortToPack((short) 1, p, p_i);
		p_i = zym.insertShortToPack((short) cardId, p, p_i);
		SendPacket(p, 21209);
	}
	
	public void coutTime() {
		// Ticks at most once per call, so a call that comes late loses any extra elapsed seconds
		// rather than catching up. Neither counter goes below zero.
		if (System.currentTimeMillis() - m_timeStart >= 1000) {
			m_timeStart = System.currentTimeMillis();
			if (timeCount > 0) {
				timeCount--;
			}
			if (m_InstructTimeCount > 0) {
				m_InstructTimeCount--;
			}
		}
	}
	
	public void setCardLight() {
		zym.pt("set light");
		setSpellLight();
		buttonDirect = false;
		for (PlayCard card : m_me.m_equipCardList) {
			if (card != null) {
				card.m_isLight = card.CanUse();
				if (card.m_isLight) {
					boolean bSendToHandZone = true;
					// Spell 27 stays out of the card area when no action is pending, or when the
					// last action is effect type 15 triggered by spell 1. A selected character
					// spell overrides both cases.
					if (card.GetSpellId() == 27) {
						if (m_actions != null && !m_actions.isEmpty()) {
							Action ac = m_actions.lastElement();
							if (ac.GetType() == 15) {
								Action_SpellEffect acSe = (Action_SpellEffect) ac;
								if (acSe.getTriggerSpellId() == 1) {
									bSendToHandZone = false;
								}
							}
						} else {
							bSendToHandZone = false;
						}
						if (GetSelectedCharacterSpell() != null) {
							bSendToHandZone = true;
						}
					}
					if (bSendToHandZone) {
						ArrayList<PlayCard> cards = new ArrayList<PlayCard>();
						cards.add(card);
						addDealCardsToCardArea(cards);
						addCardsToCardArea(card);
					}
				} else {
					removeCardsFromCardArea(card);
					// Selection is kept while the last action is effect 28 or 2050. m_actions must
					// be non-null and non-empty here.
					if (!HasActionSpell(m_actions.size() - 1, 15, 28) && !HasActionSpell(m_actions.size() - 1, 15, 2050)) {
						card.m_isSel = false;
					}
				}
			}
		}
		for (PlayCard card : m_me.m_handCardList) {
			if (card != null) {
				card.m_isSel = false;
				card.m_isLight = card.CanUse();

			}
		}

		useCard.clear();
		setCardsAnimForHandsAndExtras(true);
		setOutSpellLight();
	}
	
	/**
	 * Same pass as setCardLight, but without the spell lighting calls. Spell 27 is also removed
	 * from the card area when no character spell is selected.
	 */
	public void setHandCardLight() {
		zym.pt("sethandlight");
		buttonDirect = false;
		for (PlayCard card : m_me.m_equipCardList) {
			if (card != null) {
				card.m_isLight = card.CanUse();
				if (card.m_isLight) {
					boolean bSendToHandZone = true;
					if (card.GetSpellId() == 27) {
						if (m_actions != null && !m_actions.isEmpty()) {
							Action ac = m_actions.lastElement();
							if (ac.GetType() == 15) {
								Action_SpellEffect acSe = (Action_SpellEffect) ac;
								if (acSe.getTriggerSpellId() == 1) {
									bSendToHandZone = false;
								}
							}
						} else {
							bSendToHandZone = false;
						}
						if (GetSelectedCharacterSpell() != null) {
							bSendToHandZone = true;
						} else {
							removeCardsFromCardArea(card);
						}
					}
					if (bSendToHandZone) {
						ArrayList<PlayCard> cards = new ArrayList<PlayCard>();
						cards.add(card);
						addDealCardsToCardArea(cards);
						addCardsToCardArea(card);
					}
				} else {
					removeCardsFromCardArea(card);
					if (!HasActionSpell(m_actions.size() - 1, 15, 28) && !HasActionSpell(m_actions.size() - 1, 15, 2050)) {
						card.m_isSel = false;
					}
				}
			}
		}
		for (PlayCard card : m_me.m_handCardList) {
			if (card != null) {
				card.m_isSel = false;
				card.m_isLight = card.CanUse();
			}
		}

		useCard.clear();
		setCardsAnimForHandsAndExtras(true);
	}
	
	boolean setCardCue() {
		if (m_isCue) {
			zym.pt("自动提示");
			// During effect 3, card 82 is preferred. Otherwise the first lit hand card is chosen.
			if (HasActionSpell(m_actions.size() - 1, 15, 3)) {
				int flag = -1;
				for (int i = 0; i < m_me.m_handCardList.size(); i++) {
					if (m_me.m_handCardList.elementAt(i).m_isLight) {
						if (m_me.m_handCardList.elementAt(i).GetSpellId() == 82) {
							m_me.m_handCardList.elementAt(i).m_isSel = true;
							useCard.add(m_me.m_handCardList.elementAt(i));
							return true;
						} else {
							if (flag == -1) {
								flag = i;
							}
						}
					}
				}
				if (flag != -1) {
					m_me.m_handCardList.elementAt(flag).m_isSel = true;
					useCard.add(m_me.m_handCardList.elementAt(flag));
					return true;
				}
			} else {
				for (int i = 0; i < m_me.m_handCardList.size(); i++) {

					if (m_me.m_handCardList.elementAt(i).m_isLight) {
						m_me.m_handCardList.elementAt(i).m_isSel = true;
						// Picking this card also switches the button to index 3 and enables
						// cancel.
						if (m_me.m_handCardList.elementAt(i).GetImageFileName().equals("无懈可击·国")) {
							buttonGuoIndex = 3;
							setCancel(true);
						} else {
							buttonGuoIndex = 0;
						}
						useCard.add(m_me.m_handCardList.elementAt(i));
						return true;
					}
				}
			}
		}
		return false;
	}

	boolean setPlayersCue() {
		// Modes 32 and 33 never auto-select targets.
		if (MainActivity.m_CurrentInModeInfo.getModel() == 33 || MainActivity.m_CurrentInModeInfo.getModel() == 32) {
			return false;
		}
		if (MainActivity.GameSetting.getAutoTarget()) {
			int index = 0;
			int seat = 0;
			for (int i = 0; i < 8; i++) {
				Player p = GetPlayer(i);
				if (p != null && !p.IsDead() && p.m_isActive) {
					index++;
					seat = p.GetSeatID();
				}
			}
			zym.pt("index" + index);
			// Auto-selection only happens when exactly one active living player can be targeted.
			// When the auto-target setting is on, the method returns true even if nothing was
			// chosen.
			if (index == 1) {
				Spell pSpell = GetSelectedCharacterSpell();
				if (pSpell == null) {
					pSpell = GetSelectWeapSpell();
				}
				if (pSpell == null) {
					if (GetSelectedHandCard(1) != null && GetSelectedHandCard(1).GetSpellId() == 11 && GetSelectedHandCard(1).GetSpell().GetMinTargetCount() == 0) {
						return false;
					}
				}

				if (pSpell == null) {
					if (GetSelectedHandCard(1) != null && (GetSelectedHandCard(1).GetSpellId() == 85 || GetSelectedHandCard(1).GetSpellId() == 83 || GetSelectedHandCard(1).GetSpellId() == 2022))
						return false;
				}
				if (pSpell != null && pSpell.GetSpellId() == 68) {
					return false;
				}
				Player p = GetPlayer(seat);
				p.m_isSel = true;
				selPlayers.add(p);
				m_autoSel = true;
				Vector<Action> actions = GetAction();
				// These spells and cards need a second target. It is picked only when exactly one
				// other player is within attack range of the first, and otherwise the whole
				// selection is undone.
				if (pSpell != null && pSpell.GetSpellId() == 405 || pSpell == null && GetSelectedHandCard(1) != null && GetSelectedHandCard(1).GetSpellId() == 14 || pSpell != null
						&& pSpell.GetSpellId() == 458
						&& HasAction(actions.size() - 1, 15, 14)) {
					int k = 0;
					for (int i = 0; i < 8; i++) {
						Player p2 = GetPlayer(i);
						if (p2 == null || p2.IsDead() || selPlayers.get(0).GetSeatID() == i) {
							continue;
						}
						// A player with spell 36 and no hand cards is made inactive and skipped as
						// a second target.
						if (p2.GetCharacterSpell(36) != null) {
							if (p2.GetHandCardCount() == 0) {
								p2.SetPlayerActive(false);
								continue;
							}
						}

						if (Spell_Sha.IsInAttRange(selPlayers.get(0).m_seatId, i)) {
							k++;
							seat = i;
						}
					}
					if (k == 1) {
						Player p3 = GetPlayer(seat);
						p3.SetPlayerActive(true);
						p3.m_isSel = true;
						selPlayers.add(p3);
					} else {
						m_autoSel = false;
						p.m_isSel = false;
						selPlayers.clear();
					}
					return true;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Marks the players that meet the spell 71 condition. Mode 30 checks only the hand count
	 * against hp. The return value is always false.
	 */
	boolean IsCanUseLieGong() {
		if (m_me.GetCharacterSpell(71) != null) {
			if (!IsCurrentPlayer(m_mySeat)) {
				return false;
			}
			for (int i = 0; i < 8; i++) {
				if (i == GetMySeatId())
					continue;
				Player p = GetPlayer(i);
				if (p == null || p.IsDead() || !p.m_isActive)
					continue;
				if (MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 30) {
					p.m_isLieGong = (p.GetHandCardCount() >= m_me.GetCurHp());
				} else if (p.GetHandCardCount() >= m_me.GetCurHp() || p.GetHandCardCount() <= m_me.GetWeaponAttRange()) {
					p.m_isLieGong = true;
				}
			}
		}
		return false;
	}

	/**
	 * Every non-null player is made inactive first. For each zlbh group with two or more matching
	 * players, those players' character cards are flagged.
	 */
	public void iszlbhChar(Player[] c) {
		Vector<String> res = new Vector<String>();
		int k = 0;
		for (byte m = 0; m < this.zlbh.length; m++) {
			for (byte i = 0; i < c.length; i++) {
				if (c[i] == null) {
					continue;
				}
				c[i].m_isActive = false;
				for (byte j = 0; j < this.zlbh[m].length; j++) {
					if (c[i].GetCharacterCard() != null && c[i].GetCharacterCard().GetCardId() == this.zlbh[m][j]) {
						res.add(String.valueOf(i));
						k++;
					}
				}
			}

			if (k > 1) {
				for (byte i = 0; i < res.size(); i++) {
					c[Integer.parseInt(res.get(i))].GetCharacterCard().isZLBH = true;
				}
				res.clear();
				k = 0;
			} else {
				k = 0;
				res.clear();
			}

		}
	}

	public void isCanUseChar(Player[] c) {
		for (byte i = 0; i < c.length; i++) {
			if (c[i] == null) {
				continue;
			}
			for (byte j = 0; j < c.length; j++) {
				if (i == j || c[j] == null)
					continue;
				if (c[i].GetCharacterCountry() == c[j].GetCharacterCountry()) {
					c[i].m_isActive = true;
				}
			}
		}
	}

	/**
	 * True when both cards fall in one zlbh group. If c1 and c2 have the same id, k counts twice
	 * per match.
	 */
	public boolean iszlbhChar(CharacterCard c1, CharacterCard c2) {
		boolean flag = false;
		int k = 0;
		for (byte i = 0; i < this.zlbh.length; i++) {
			for (byte j = 0; j < this.zlbh[i].length; j++) {
				if (c1.GetCardId() == this.zlbh[i][j]) {
					k++;
				}
				if (c2.GetCardId() == this.zlbh[i][j]) {
					k++;
				}
			}
			// k is left unreset once a group reaches 2, so later groups can push it past 2. flag
			// stays true once set.
			if (k == 2) {
				flag = true;
			} else {
				k = 0;
			}
		}
		return flag;
	}

	void setCardDark() {
		zym.pt("set dark");
		if (m_me != null) {
			for (int i = 0; i < m_me.m_handCardList.size(); i++) {
				if (m_me.m_handCardList.elementAt(i).m_isSel) {
					m_me.m_handCardList.elementAt(i).m_isSel = false;
				}
				m_me.m_handCardList.elementAt(i).m_isLight = false;
			}
			setSpellLight();
			removeCardsFromCardArea(mExtraCards);
		}
	}
	
	void delSelButton() {
		if (mSpellBtns != null) {
			for (SpellButton btn : mSpellBtns) {
				if (btn != null) {
					btn.setState(0);
					if (m_guHuo != null) {
						m_guHuoSpId = 0;
						m_guHuo.showView(false);
					}
				}
			}
		}
	}
	
	void delSelWxkj() {
		if (buttonIndex3 != 2) {
			buttonIndex3 = 2;
		}
		m_isShowInstruct = false;
	}

	public void delSelChar() {
		m_me.m_isSel = false;
		for (int i = 0; i < 7; i++) {
			if (Players[i] == null)
				continue;
			Players[i].m_isSel = false;
			if (Players[i].m_isLieGong) {
				Players[i].m_isLieGong = false;
			}
		}
		selPlayers.clear();
		m_autoSel = false;
		m_isFirstSelFlag = true;
	}
	
	void delSelWeapon() {
		for (int i = 0; i < m_me.m_equipCardList.size(); i++) {
			m_me.m_equipCardList.elementAt(i).m_isLight = false;
			if (m_me.m_equipCardList.elementAt(i).m_isSel) {
				m_me.m_equipCardList.elementAt(i).m_isSel = false;
			}
		}
	}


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
		mCardPileCnt = 0;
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
		// the country-war mode's own control for showing its hidden generals
		m_gzSpellCard = MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 28 ? new GuoZhanSpellCard() : null;
		
		mUiPickCard= new UI_PickCard();
		mUiWgfd = new UI_wgfd(this);
		
		//卡牌库
		mUiCardLibPanel = new CardLibPanel();
		
		
		bTouchedGuessFig = false;
 
		bPlayedStartAnim = false;
	}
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
		m_me.m_seatId = m_mySeat;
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

	/**
	 * MSG消息回调
	 * 
	 * @param cmd
	 *            : 命令标志位
	 * @param Package
	 *            : 数据内容
	 */
	public void recPack2(int cmd, final byte[] Package) {
		zym.pt("cmd = " + cmd);
		switch (cmd) {

		case 20810: // GSC_ASK_TRIGGER_GOODS
			zym.pt("GSC_ASK_TRIGGER_GOODS");
			if (true) {

				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}
			DM.PrccessTriggerGoods(this, Package);
			break;

		case 20812: // CC_USER_USING_GOODS_REP
			zym.pt("CC_USER_USING_GOODS_REP");
			if (true) {

				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}
			DM.ProcessRoleGoodSRep(this, Package);
			break;

		case 20612: // 发送聊天信息
			zym.pt("chat 发送错误");
			break;

		case 20613: {// 接收聊天信息 int头像 short字信息长 int等级 string
						// NICK string 内容

			int pos = 0;
			if (s_status != 4) {
				break;
			}
			int icoId = zym.getIntFromPack(Package, pos); // 头像id
			pos += 4;
			short len = zym.getShortFromPack(Package, pos); // 数据长度
			pos += 2;
			int lv = zym.getIntFromPack(Package, pos); // 等级
			pos += 4;
			if (Def.GAMEVRESION == 20000) {
				int country = zym.getIntFromPack(Package, pos); // 国家
				pos += 4;
			}

			String spokesman = zym.getStringFromPack(Package, 40, pos); // 发表者角色名字

			pos += 40;
			String spokesmanNickname = zym.getStringFromPack(Package, 40, pos); // 发表者角色名字

			pos += 40;
			String msg = zym.getStringFromPack(Package, len, pos); // 消息内容
			zym.pt("chat, " + spokesman + ":" + msg);
			Player speaker = null;
			int chatx = 0, chaty = 0;

			// 判断发表者
			if (spokesman != null) {
				if (!spokesman.equals(m_myNick)) {
					// 是其他人
					for (int i = 0; i < PlayersNick.length; i++) {
						if (spokesman.equals(PlayersNick[i])) {
							speaker = Players[i];
							chatx = PlayersPosX[i];
							chaty = PlayersPosY[i];
							break;
						}
					}
				} else {
					// 是自己
					speaker = m_me;
					chatx = m_headBgX;
					chaty = m_headBgY;
				}
			}

			// 对气泡弹出框赋消息
			if (speaker != null && msg != null && !"".equals(msg)) {

				String text = msg;

				// {1:2:3}xxxx 发语音, 1表示语音类型, 2表示语音编号
				// {2:12:1}xxxx 发技能语音, 1表示语音类型, 2表示武将id, 3表示技能编号
				int sndType = -1;
				int sndId = -1;
				int sndParam = -1;

				Pattern pat = Pattern.compile("\\{(-*\\d+):(-*\\d+):(-*\\d+)\\}(.*)");
				Matcher mat = pat.matcher(msg);
				if (mat != null && mat.matches()) {
					sndType = Integer.parseInt(mat.group(1));
					sndId = Integer.parseInt(mat.group(2));
					sndParam = Integer.parseInt(mat.group(3));
					text = mat.group(4);
				}

				String warriorName = speaker.GetCharacterName();
				switch (sndType) {
				case 1: // 表示语音
				{
					// 参数1: 语音编号
					Speaker.playTalkSnd(sndId + 1, (speaker.GetCharacterGender() != 2) ? true : false);
				}
					break;
				case 2: // 表示技能
				{
					// 参数1: 武将id, 参数2: 技能编号
					Speaker.playSkillSnd(sndId, sndParam);
				}
					break;
				case 3: // 阵亡语音
				{
					// 参数1: 武将id, 参数2: 参数无效
					Speaker.playDeadWords(sndId);
				}
					break;

				default:
					boolean existInList = false;
					if (mChatDlg != null) {
						ArrayList<InstantListElement> instantList = mChatDlg.getInstantList();
						if (instantList != null) {
							for (InstantListElement elem : instantList) {
								if (elem != null && msg.equals(elem.text)) {
									existInList = true;

									switch (elem.type) {
									case 1:
										Speaker.playTalkSnd(elem.id + 1, (speaker.GetCharacterGender() != 2) ? true : false);
										break;
									case 2:
										Speaker.playSkillSnd(elem.id, elem.param);
										break;
									case 3:
										Speaker.playDeadWords(elem.id);
										break;
									}
									break;
								}
							}
						}
					}
					break;
				}

				chatx += (zym.getWidth(651) - ChatBubbleDlg.getDlgWidth()) / 2;
				if (chatx < 0) {
					chatx = 0;
				} else if (chatx + ChatBubbleDlg.getDlgWidth() > sWidth) {
					chatx = sWidth - ChatBubbleDlg.getDlgWidth();
				}

				// 弹出气泡
				speaker.showChat(chatx, chaty, text);

				if (mChatDlg != null) {
					mChatDlg.addChatLog(warriorName + ": " + text);
				}
			}
		}
			break;

		case 20910: { // 自己获得战功
			short achId = zym.getShortFromPack(Package, 0);
			int competeTime = zym.getIntFromPack(Package, 2);
			Achievement ach = null;
			for (Achievement item : MainActivity.mSgsAhievement) {
				if (item.ID == achId) {
					ach = item;
					break;
				}
			}
			if (ach == null) {
				return;
			}
			setAchiv(m_myNick, ach.Name);
			zym.pt("achiv 自己获得战功 id=" + achId + ", time=" + competeTime + " name=" + ach.Name);
			FunctionModule.zhangongButton.showTipType = 1;
			ConfigAbout.WriteConfig("zhangong_showtip", "1");
			ConfigAbout.WriteConfig("zhangong_account", MainActivity.m_tempStr_3);
		}
			break;

		case 20911: { // 其他玩家获得战功
			String nick = zym.getStringFromPack(Package, 40, 0);
			short achId = zym.getShortFromPack(Package, 40);
			int competeTime = zym.getShortFromPack(Package, 42);
			Achievement ach = null;
			for (Achievement item : MainActivity.mSgsAhievement) {
				if (item.ID == achId) {
					ach = item;
					break;
				}
			}
			if (ach == null) {
				return;
			}
			setAchiv(nick, ach.Name);
			zym.pt("achiv " + nick + "获得战功 id=" + achId + ", time=" + competeTime + " name=" + ach.Name);
		}
			break;

		case 21208: // 游戏开始
			zym.pt("game start");
			if (Package[0] == 1) { // 游戏开始
				if (mTGpin != null && mTGpin.getState() == 1) {
					mTGpin.setState((byte) 0);
					mIGMenu.setTuoguanInvalid(false);
				}

				if (mChatDlg != null) {
					mChatDlg.clearChatLog();
				}
			}

			break;

		case 21209: // 移动卡牌{GS_C_MOVE_CARD_MSG}
			zym.pt("PUB_GS_C_MOVE_CARD");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			MsgMoveCard pMsg = new MsgMoveCard();
			pMsg.init(Package);

			DM.ProcessMoveCard(this, pMsg);
			break;

		case 21210: {// 使用卡牌

			zym.pt("PUB_GS_C_USE_CARD");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProccesUseCard(this, Package);
		}

			break;

		case 21212: // 使用技能{GS_C_USE_SPELL_MSG}
		{
			zym.pt("PUB_GS_C_USE_SPELL");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			MsgUseSpell usMsg = new MsgUseSpell();
			usMsg.init(Package);
			DM.ProcessUseSpell(this, usMsg);
		}
			break;

		case 21213: // 进入游戏阶段{GS_C_GAMEPHASE_NTF_MSG}
			zym.pt("GS_C_GAMEPHASE_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProcessGamePhase(this, Package);
			break;

		case 21214: // 角色开始某项操作{GS_C_ROLE_OPT_NTF_MSG}
			zym.pt("GS_C_ROLE_OPT_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProcessRoleOptNtf(this, Package);
			break;

		case 21215: // 获取操作对象
		{
			zym.pt("GS_C_ROLE_OPT_TARGET_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			MsgRoleOptTargetNtf ptMsg = new MsgRoleOptTargetNtf();
			ptMsg.init(Package);
			DM.ProcessRoleTargetNtf(this, ptMsg);
			IsConfirmPlayActive();

			break;
		}

		case 21216: // 通知受伤信息 {GS_C_UPDATE_HP_NTF_MSG}
			zym.pt("GS_C_UPDATE_HP_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProcessUpdateHp(this, Package);
			break;

		case 21217: // 开始询问技能 {GS_C_TRIGGER_SPELL_ENQ_MSG}
		{
			zym.pt("GS_C_TRIGGER_SPELL_ENQ");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			MsgTriggerSpellEnq tseMsg = new MsgTriggerSpellEnq();
			tseMsg.init(Package);
			DM.ProcessTriggerSpell(this, tseMsg);
			IsConfirmPlayActive();

			break;
		}

		case 21218: // GS_C_UPDATE_ROLE_DATA_NTF
		{

			zym.pt("GS_C_UPDATE_ROLE_DATA_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("i:" + Package[i]);
				}
			}

			DM.ProcessRoleDataNft(this, Package);
			break;
		}

		case 21220: // 选择技能回复
		{
			zym.pt("C_GS_ROLE_SPELL_OPT_REP");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("i:" + Package[i]);
				}
			}
			MsgRoleSpellOptRep rsoMsg = new MsgRoleSpellOptRep();
			rsoMsg.init(Package);
			DM.ProcessRolseSpellRep(this, rsoMsg);
			break;
		}
		case 21223: // 玩家明置身份牌 {GS_C_SHOW_FIGURE_MSG}
		{
			zym.pt("MSG_GAME_SHOW_FIGURE");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}
			DM.ProccesShowFigure(this, Package);
		}
			break;

		case 21224: // 发武将牌
		{
			zym.pt("MSG_GAME_DEAL_CHARACTER");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}

			DM.ProcessDealCharacter(this, Package);
		}
			break;

		case 21227: // 选择武将
		{
			zym.pt("SMSG_GAME_SET_CHARACTER");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProccesSetCharacter(this, Package);

			if (new1v1SelChrUI != null) {
				new1v1SelChrUI.deal_SMSG_GAME_SET_CHARACTER(Package);
				new1v1SelChrUI.dismiss();
			}

		}
			break;

		case 21228: // 游戏结果
		{
			int idx = 3;
			byte bg = Package[idx++];
			m_playerCount = Package[idx++];
			if (m_playerCount > m_Result.length) {
				m_playerCount = (byte) m_Result.length;
			}
			for (byte i = 0; i < m_playerCount; i++) {
				m_Result[i] = new gameResult();
				m_Result[i].seatId = Package[idx++];
				m_Result[i].mFigure = Package[idx++];
				m_Result[i].mStatus = Package[idx++];
				m_Result[i].mResult = Package[idx++];
				m_Result[i].szNick = getNcik(m_Result[i].seatId);
				zym.pt("m_Result[i].szNick = " + m_Result[i].szNick);

				Player pr = GetPlayer(m_Result[i].seatId);
				if (pr != null) {
					m_Result[i].charName = pr.GetCharacterName();
					if (pr.GetCharacterCard() == null) {
						m_Result[i].mWarriorID = 0;
					} else {
						m_Result[i].mWarriorID = (short) pr.GetCharacterCard().m_id;
					}
				}

				if (m_Result[i].seatId == m_mySeat) {
					if (m_Result[i].mResult == 0)
						m_flagRes2 = false;
					else
						m_flagRes2 = true;
				}

				m_Result[i].mEscape = Package[idx++];
				m_Result[i].mVip = Package[idx++];
				m_Result[i].mScore = zym.getShortFromPack(Package, idx);
				idx += 2;
				m_Result[i].mGrace = zym.getShortFromPack(Package, idx);
				idx += 2;
				m_Result[i].mAdd = zym.getShortFromPack(Package, idx);
				idx += 2;
				m_Result[i].mZhanGong = Package[idx++];
				m_Result[i].mTongQian = zym.getShortFromPack(Package, idx);
				idx += 2;
				if (Def.GAMEVRESION == 20000) {
					m_Result[i].gameMoney = zym.getIntFromPack(Package, idx);
					idx += 4;
					m_Result[i].guildglory = zym.getShortFromPack(Package, idx);
					idx += 2;
				}

				zym.pt("...result[" + i + "] = " + m_Result[i].getFigure() + ", seat=" + m_Result[i].seatId + ", name=" + m_Result[i].charName + ", " + m_Result[i].getState() + ", result=" + m_Result[i].mResult + ", escape=" + m_Result[i].mEscape);
			}

			// 按阵营重新排列结果
			int nCur = 0;
			gameResult[] retRst = new gameResult[m_Result.length];

			zym.pt("--------------");
			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					retRst[nCur++] = m_Result[j];
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 1 || m_Result[j].mFigure == 2) {
					retRst[nCur++] = m_Result[j];
					zym.pt("...主忠阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 3) {
					retRst[nCur++] = m_Result[j];
					zym.pt("...反贼阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 4) {
					retRst[nCur++] = m_Result[j];
					zym.pt("...内奸阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 1 || m_Result[j].mFigure == 2 || m_Result[j].mFigure == 3 || m_Result[j].mFigure == 4) {
					continue;
				}
				retRst[nCur++] = m_Result[j];
				zym.pt("...未知阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
			}
			m_Result = retRst;
			retRst = null;

			// 清除无用包
			gameStartPack = null;

			if (s_status != 4 && mPrompt != null) {
				mPrompt.closeDialog();
			}

			isShowingResultAnim = true;
			Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
			resultPtlUp = new AnimParticle();
			Timeline.createSequence()
					.push(Tween.set(resultPtlUp, 0).target(sWidth >> 1, sHeight >> 1))
					.push(Tween.set(resultPtlUp, 1).target(1.0f))
					.push(Tween.set(resultPtlUp, 3).target(255))
					.beginParallel()
						.push(Tween.to(resultPtlUp, 1, 1800).target(2.0f).ease(Quad.INOUT))
						.push(Tween.to(resultPtlUp, 3, 2400).target(0).ease(Quad.INOUT))
					.end()
					.pushPause(900)
				.start(DealLogicFrame.tweenManager)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							isShowingResultAnim = false;
							s_status = 5;
						}
					}
			})
			.setCallbackTriggers(TweenCallback.ANY);

			m_resPox = (short) MainActivity.nGameWidth;

			if (ctResults != null) {
				for (CTexture t : ctResults) {
					if (t != null) {
						t.removeTexture();
						t = null;
					}
				}
				ctResults = null;
			}
		}
			break;

		case 21229: { // MSG_PLAYER_FLAG_CHANGE
			zym.pt("MSG_PLAYER_FLAG_CHANGE");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}

			Player p = GetPlayer(Package[0]);
			if (p != null) {

				p.m_isState = Package[1];
				if(Package[0]==m_mySeat)
				{
					if(Package[1]==2){
						mTGpin.setState((byte) 1);
						{
							m_shouqiFlag=false;
							ActiveConfirmPlayButton(false);
							ActiveCancelPlayButton(false);
							timeFlag=false;
							m_flagText=false;
							mIGMenu.mBtnTuoguan.setState(1);
						}

					}
					else if(Package[1]==3)
					{
						byte[] pack = new byte[2];
						pack[0] = m_mySeat;
						pack[1] = 2;
						SendPacket(pack, 21229);
						mIGMenu.mBtnTuoguan.setState(1);
					}else{
						mIGMenu.mBtnTuoguan.setState(0);
					}

				}
			}

			break;
		}
		case 21233: // 1V1可选角色列表
		{
			zym.pt("SMSG_GAME_SHOW_CAN_SEL_CHARACTER");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}

			m_flagShow1v1Selchar = true;
			m_setFigure = false;
			selCardId = -1;
			int off = 2;
			if (Def.GAMEVRESION == 20000) {
				off = 3;
			}
			for (byte i = 0; i < Package[0] && i < sel1vs1Char.length && i < sel1vs1Property.length && i * off + off < Package.length; i++) {
				if (Package[i * off + 1] != 0) {
					sel1vs1Char[i] = new Player();
					int id = Package[i * off + 1] & 0xFF;
					if (off == 3) {
						id = zym.getShortFromPack(Package, i * off + 1);
					}

					CharacterCard c = XmlWarriorHandler.getCharacter(id);
					if (c != null) {
						sel1vs1Char[i].SetCharacterCard(c);
					}
				} else {
					sel1vs1Char[i] = null;
				}
				sel1vs1Property[i] = Package[i * off + off];
			}

			{
				if (MainActivity.m_CurrentInModeInfo.getModel() == 30) {
					if (new1v1SelChrUI == null) {
						new1v1SelChrUI = new New1v1SelChr(this);
					}

					new1v1SelChrUI.deal_SMSG_GAME_SHOW_CAN_SEL_CHARACTER(Package);
					s_status = 7;
				} else if (MainActivity.m_CurrentInModeInfo.getModel() == 23) {
					s_status = 6;
					m_selCharNum = 8;
					vs1SelCharX = (sWidth - m_selCharNum * vs1SelOff) / 2;
					vs1SelMeX = (sWidth - zym.getWidth(5) * m_selCharNum) / 2;
				} else if (MainActivity.m_CurrentInModeInfo.is1v1()) {
					s_status = 6;
					m_selCharNum = 5;
					vs1SelCharX = (sWidth - m_selCharNum * vs1SelOff) / 2;
					vs1SelMeX = (sWidth - zym.getWidth(5) * m_selCharNum) / 2;
				}
			}
		}
			break;

		case 21234: // 询问操作
			DM.ProcessAskOperation(this, Package);
			break;

		case 21236: // 询问操作回复
			DM.ProcessAskOperationRes(this, Package);
			break;

		case 21237: // 选择武将
		{
			if (MainActivity.m_CurrentInModeInfo.getModel() == 30 && new1v1SelChrUI != null) {
				new1v1SelChrUI.deal_SMSG_GAME_ASK_SELECT_CHARACTER(Package);
			} else {
				if (Package[1] == m_mySeat) {
					m_meSelTime = true;
					szmsg = "请选择" + (int) Package[0] + "名武将";
				} else {
					m_meSelTime = false;
					if (MainActivity.m_CurrentInModeInfo.is3v3()) {
						if (Package[1] == m_mySeat + 1 || (m_mySeat - 1) == Package[1] || Package[1] == m_mySeat) {
							szmsg = "等待我方选择" + (int) Package[0] + "名武将";
						} else {
							szmsg = "等待对方选择" + (int) Package[0] + "名武将";
						}
					} else {
						szmsg = "等待对方选择" + (int) Package[0] + "名武将";
					}
				}
				m_flagText = true;
				setTimeBar(m_mySeat, Package[2]);
			}

		}
			break;

		case 21238: // 获取另外一人选择的武将情况
			zym.pt("SMSG_GAME_SELECT_CHARACTER_RESULT");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			ProccesSelCharacterResult(Package);
			break;

		case 21240: // SMSG_GAME_SHOW_ORDER_RES
			if (Package[0] == 0) {
				m_isSetOrder = false;
			}
			break;

		case 21241: // SMSG_GAME_PLAYER_DEAD
		{

			zym.pt("SMSG_GAME_PLAYER_DEAD");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			if (new1v1SelChrUI != null) {
				new1v1SelChrUI.deal_SMSG_GAME_PLAYER_DEAD(Package);
			}

			DM.ProcessPlayerDead(this, Package);
		}
			break;

		case 21242: // 选择身份
		{

			zym.pt("CMSG_SELECT_FIGURE");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			setTimeBar(m_mySeat, Package[0]);

			szmsg = "请抽取身份牌决定先行动的一方";
			m_flagText = true;
			vs1SelAph = 255;
			vs1SelSale = 1.0f;
			m_setFigure = true;

			if (MainActivity.m_CurrentInModeInfo.getModel() == 30) {
				s_status = 7;

				if (new1v1SelChrUI != null) {
					new1v1SelChrUI.deal_CMSG_SELECT_FIGURE(Package);
				}
			}
		}
			break;

		case 21243: // 获取其他玩家选择的武将
		{
			zym.pt("SMSG_PLAYER_CHARACTER_LIST");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			ProccesCharacterList(Package);
		}
			break;

		case 21244: // MSG_RECONNECT_GAME
		{
			// 传送游戏数据
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(String.format("MSG_RECONNECT_GAME %d = %d", i, Package[i]));
				}
			}

			MsgReconnGame pRecMsg = new MsgReconnGame();
			pRecMsg.init(Package);

			mCardPileCnt = (short) pRecMsg.uCardDeal;
			if (mIGMenu != null) {
				mIGMenu.shuffle();
			}

			DM.ProcessReconnetGame(this, pRecMsg);

		}
			break;

		case 21245: // MSG_RECONNECT_GAME_HAND
		{
			// 断线重连传送手牌
			zym.pt("MSG_RECONNECT_GAME_HAND");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(String.format("MSG_RECONNECT_GAME_HAND %d = %d", i, Package[i]));
				}
			}

			short cnt = zym.getShortFromPack(Package, 0);
			if (cnt > (Package.length - 2) / 2) {
				cnt = (short) ((Package.length - 2) / 2);
			}

			if (m_me != null && m_me.m_handCardList != null) {
				m_me.m_handCardList.clear();
			}
			for (PlayCard card : PlayCardList) // 设置每张牌属性
			{
				for (int i = 0; i < cnt; i++) {
					if (card.GetCardId() == zym.getShortFromPack(Package, i * 2 + 2)) {
						card.m_vis = true;
						m_me.m_handCardList.add(card);
					}
				}
			}

			setCardOff(m_me.m_handCardList);

		}
			break;

		case 21246: // MSG_RECONNECT_GAME_ASS
			zym.pt("MSG_RECONNECT_GAME_ASS");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			DM.ProccesReconetAss(this, Package);
			break;
		case 21248: // 暂停游戏
		{
			boolean isStop = Package[0] == 0 ? false : true;
			SingleGame.isSinglePause = isStop;

			zym.pt("isStop=" + isStop);

			if (!isStop && SingleGame.msgBuff != null) {

				zym.pt("isStop=11" );
				zym.pt("isStop, cmd=" + SingleGame.msgBuff.what);

				MainActivity.mSwitchView.msgframe.mHandler.handleMessage(SingleGame.msgBuff);

			}

			if (mPausePin != null) {
				mPausePin.setState(isStop ? (byte) 1 : (byte) 0);
			}

			if (mIGMenu != null) {
				mIGMenu.setPauseInvalid(isStop);
			}
		}

			break;

		case 21250: // 轮空通知
		{

			zym.pt("SMSG_GAME_PLAYER_REST");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			DM.ProcessPlayerRest(this, Package);
		}
			break;
		case 21251: { // SMSG_GAME_STATE_DATA
			zym.pt("SMSG_GAME_STATE_DATA");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

		}
			break;
		case 21252: {
			// 更新角色数据强化版
			DM.proccessUpdateRoleDataExNtf(this, Package);
		}
			break;

		case 21255: { // 询问选择国家势力
			zym.pt(String.format("ASK selCountry, seat=%1$s, time=%2$d, isMe=%3$b, mySeat=%4$d", Package[0], Package[1], (Package[0] == m_mySeat), m_mySeat));
			if(Package[0]!=-1){
			setTimeBar(Package[0], Package[1]);

			isSelectingCountry = Package[0] == m_mySeat;
			if (isSelectingCountry) {
				m_flagText=true;
				szmsg = "请选择国家势力（本局内不可改变）";
				mBtnCountries = new cImgButton[4];
				mBtnCountries[0] = new cImgButton(231, 232, 231);
				mBtnCountries[1] = new cImgButton(229, 230, 229);
				mBtnCountries[2] = new cImgButton(233, 234, 233);
				mBtnCountries[3] = new cImgButton(227, 228, 227);

				final int SPAN = mBtnCountries[0].width() / 2;
				int x = (sWidth - (mBtnCountries.length * mBtnCountries[0].width() + (mBtnCountries.length - 1) * SPAN)) >> 1;
				int y = m_headBgY - mBtnCountries[0].height() - SPAN;
				for (int i = 0; i < mBtnCountries.length; i++) {
					mBtnCountries[i].setPos(x + (mBtnCountries[0].width() + SPAN) * i, y);
				}
			}
			}

		}
			break;

		case 21257: { // 设置国家势力
			zym.pt(String.format("SET selCountry, cnt=%d =================", Package[0]));

			for (int i = 0; i < Package[0] && i * 4 + 4 < Package.length; i++) {
				byte seat = Package[i * 4 + 1];
				short charId = zym.getShortFromPack(Package, i * 4 + 1 + 1);
				byte country = Package[i * 4 + 1 + 3];

				zym.pt(String.format("SET selCountry, seat=%1$d charId=%2$d country=%3$d, isMe=%4$b", seat, charId, country, (seat == m_mySeat)));

				Player p = GetPlayer(seat);
				if (p != null && p.GetCharacterCard() != null && p.GetCharacterCard().m_id == charId) {
					if (seat == m_mySeat) {
						isSelectingCountry = false;
						if (mBtnCountries != null) {
							for (cButton btn : mBtnCountries) {
								if (btn != null) {
									btn = null;
								}
							}
							mBtnCountries = null;
						}
					}
					p.GetCharacterCard().setCountry(country);
				}
			}
		}
			break;

		case 21263: {
			/*
			GMBYTE uSeat; // 来自哪一个位置
			GMWORD	wTime;  		    //技能冷却时间
			GMWORD	wExtraTime;  		//补充时间
			*/

			byte seat = Package[0];
			short time = zym.getShortFromPack(Package, 1);
			short mark = zym.getShortFromPack(Package, 3);
			for (int i = 0; i < 8; i++) {
				Player p0 = GetPlayer(i);
				if (p0 != null && !p0.IsDead()) {
					if (i == seat) {
						p0.YGBHRestTime = time * 1000;
						p0.bYGBHShow = true;
						zym.pt(String.format("ygbh [use] seat=%s, rest=%d, mark=%d", p0.GetCharacterName(), time, mark));
					} else {
						p0.bYGBHShow = false;
					}
				}
			}
		}
			break;
		case 21264: {
			byte seat = Package[0];
			short time = zym.getShortFromPack(Package, 1);
			Player p0 = GetPlayer(seat);
			if (p0 != null && !p0.IsDead()) {
				if (!p0.bYGBHFirstSet) {
					p0.YGBHMaxTime = (byte) time;
					p0.bYGBHFirstSet = true;
				}
				p0.YGBHRestTime = time * 1000;
				zym.pt(String.format("ygbh [update] seat=%s, rest=%d", p0.GetCharacterName(), time));
			}
		}
			break;

		case 21265: {
			zym.pt("GS_C_TRIGGER_SPELL_NEW");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			MsgTriggerSpellNew msg = new MsgTriggerSpellNew();
			msg.init(Package);
			DM.proccessTriggerSpellNew(this, msg);
			IsConfirmPlayActive();
		}
			break;

		case 21267: {
			int pos = 0;
			Player p = GetPlayer(Package[pos++]);

			int cnt = Package[pos++];
			zym.pt(String.format("GZ_set_chr seat=%d cnt=%d player=%s isMe=%b", Package[0], cnt, (p != null) ? p.GetCharacterName() : "NULL", p != null && p.GetSeatID() == GameTable.GetMySeatId()));

			// 每项: 武将索引(1字节) + 武将id(2字节)
			for (int i = 0; i < cnt && pos + 2 < Package.length; i++) {
				int idx = Package[pos];
				int chrId = zym.getShortFromPack(Package, pos + 1);

				CharacterCard chr = XmlWarriorHandler.getCharacter(chrId);
				zym.pt(String.format("GZ_set_chr [%d]chrId=%d name=%s", idx, chrId, (chr != null ? chr.getName() : "NULL")));

				if (p != null) {
					if (p.GetSeatID() == m_mySeat) {
						if (p.bFaceUped) {
							chr.setShown(chrId != 0);
						} else {
							chr.setShown(false);
						}
					} else {
						chr.setShown(chrId != 0);
					}

					p.SetCharacterCard(idx, chr);
				}
				pos += 3;
			}

			if (Package[0] == m_mySeat) {
				selCharFlag = false;
				constructSpellButtons(p);
			}
		}
			break;

		case 21269: {
			Player p = GetPlayer(Package[0]);
			final int idx = Package[1]; // 武将索引
			short chrId = zym.getShortFromPack(Package, 2); // 选择的武将id
			int mark = Package[4]; // 1表示明置, 0表示扣押

			boolean m_firstFaceUp = false;
			for (byte i = 0; i < 8; i++) {
				Player destPlayer = GetPlayer(i);
				if (destPlayer == null || ((destPlayer != null) && !destPlayer.IsRealPlayer())) {
					continue;
				}

				if (destPlayer.isShow()) {
					m_firstFaceUp = true;
					break;
				}
			}
			zym.pt("m_firstFaceUp" + m_firstFaceUp);
			if (mark == 1 && m_firstFaceUp == false) {
				m_midText.AddText(p.GetCharacterName() + "首先明置武将,摸2张牌作为奖励");
			}

			CharacterCard chr = XmlWarriorHandler.getCharacter(chrId);

			chr.setShown(mark == 1);
			zym.pt(String.format("GZ_faceup idx=%d chr=%s[%d] mark=%d isMe=%b", idx, chr.getName(), chrId, mark, (p.GetSeatID() == GetMySeatId())));
			// 设置武将
			CharacterCard oldChr = p.getCharacter(idx);
			if (oldChr == null || oldChr.GetCardId() == 0) {
				p.SetCharacterCard(idx, chr);
			} else {
				if (chrId == 0) {
					oldChr.setShown(false);
				} else {
					oldChr.setShown(mark == 1);
				}
			}

			boolean canTriggerZlbh = false;
			if (p.GetSeatID() == GetMySeatId()) {
				if (p.bBlocked || !p.getChrShowState(0) || !p.getChrShowState(1)) {
					canTriggerZlbh = false;
				} else {
					canTriggerZlbh = true;
				}
			} else {
				if (oldChr != null && oldChr.GetCardId() <= 0 && chrId > 0) {
					canTriggerZlbh = true;
				}
			}

			if (canTriggerZlbh && p.getChrShowState(0) && p.getChrShowState(1)) {
				if (iszlbhChar(p.getCharacter(0), p.getCharacter(1))) {
					m_flagZlbh = true;
				}

				// 显示动画
				m_scalezlbh = 6.0f;
				selzlbhFame = cardW * 2;
			}

			p.bFaceUped = true;
			p.bBlocked = (mark == 0);
		}
			break;

		case 21271: {
			String[] rslts = { "OK", "Fail", "Cancel" };

			int result = Package[0]; // 使用结果 0-正常使用(OK) 1-使用失败 2-取消使用
			int seat = Package[1]; // 目标位置
			int count = Package[2];
			zym.pt(String.format("GZ preShowSpell result=%s seat=%d isMe=%b cnt=%d", (result >= 0 && result < rslts.length) ? rslts[result] : "NULL", seat, (seat == m_mySeat), count));

			int pos = 3;
			for (int i = 0; i < count && i * 4 + pos + 3 < Package.length; i++) {
				int chrId = zym.getShortFromPack(Package, i * 4 + pos);

				int spId = zym.getShortFromPack(Package, i * 4 + pos + 2);

				dealSpellBtnsPreShowRep(result, chrId, spId);
			}
		}
			break;

		case 21272: {
			zym.pt("GS_C_FIRST_PHASE_ROLE");
			DM.ProcessFirstRolePhase(this, Package);
		}
		break;

		case 50005 : { // 单机
			int value = zym.getIntFromPack(Package, 0);
	        byte type = Package[4];
	        byte seat = Package[5];
	        zym.pt(String.format("SINGLE VALUE_UPDATE type=%d, seat=%d, value=%d", type, seat, value));
		}
		break;
		} // end switch
	}

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Any exception is only printed so one bad frame does not end the render loop.
        try
        {
            this.gl = gl;
            long time = System.currentTimeMillis();
            updateGame();
            NativeInit.nativeEndRender();
            long costime = System.currentTimeMillis() - time;
            // Frames are paced to about 30 ms: a fast frame sleeps out the rest and the tweens
            // advance a fixed 30, a slow frame advances them by the real elapsed time.
            if (costime < 30)
            {
                Thread.sleep(30 - costime);
                DealLogicFrame.tweenManager.update(30);
            }
            else
            {
                DealLogicFrame.tweenManager.update(costime);
            }
            long curTime = System.currentTimeMillis();
            // Once a second the frame counter is copied into FPS and reset; the first frame sees
            // s_timeForLimitFps at 0, so it always resets.
            if (curTime - s_timeForLimitFps >= 1000)
            {
                FPS = fpsCnt;
                fpsCnt = 0;
                s_timeForLimitFps = curTime;
            }
            else
            {
                fpsCnt++;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        zym.pt(">>onSurfaceChanged");
        zym.setLayout(width, height);
        NativeInit.nativeResize(width, height);
        NativeInit.setClip(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        zym.pt("gamecreate");
        NativeInit.nativeInit();
        // The context must be set before any file loading that the native side or later frames do.
        FileManager.setContext(context);
    }

    void drawCardInfo()
    {
        if (bShowCardInfo == false || mCardShowInfo == null)
            return;
        try
        {
            final int fontH = getFontHeightScrRatio();
            final int nCharFontCountPerLine = 14;
            final int lineH = fontH;
            // Box width is 14 character cells plus one lineH margin on each side, e.g. lineH 20
            // gives 320 pixels.
            final int groundW = lineH + lineH * nCharFontCountPerLine + lineH;
            int boxH = lineH;
            int txtW = getTextWidthScrRatio(mStrCardInfo);
            // Number of description lines is the ceiling of the text width over one line's width
            // of 14 font-height cells, e.g. txtW 300 with lineH 20 gives 300/280 + 1 = 2 lines.
            int nSpellLines = txtW / (lineH * nCharFontCountPerLine) + (txtW % (lineH * nCharFontCountPerLine) == 0 ? 0 : 1);
            boxH += lineH;//技能名
            boxH += fontH * nSpellLines;//技能介绍
            boxH += lineH;//操作说明

            String operation = mCardShowInfo.GetSpell().mOperation;
            txtW = getTextWidthScrRatio(operation);
            int nOperationLines = txtW / (lineH * nCharFontCountPerLine) + (txtW % (lineH * nCharFontCountPerLine) == 0 ? 0 : 1);
            boxH += nOperationLines * lineH;//操作正文
            boxH += lineH;


            int x = mCardInfoX;
            // The box is drawn upward from the tap point, so y is moved up by the full box height.
            int y = mCardInfoY - boxH;
            // Keep the box inside the right screen edge; sWidth stays 0 until something sets it.
            if (x + groundW > sWidth)
            {
                x = sWidth - groundW;
            }
            zym.fillRect(gl, 0xaa000000, x, y, groundW, boxH);
            zym.drawRect(gl, 0xffffffff, x, y, groundW, boxH);
            x += lineH;
            y += lineH;
            // left edge of the text area, used again for the description lines
            final int left = x;

            drawStringScrRatio(mCardShowInfo.getName(), x, y, 0xffafb265);
            final int colorImgWidId = 235;//花色和点数标识的资源
            x += mCardShowInfo.getName().length() * lineH + 4;
            // The suit image id is the base resource id plus the card's color value; it is
            // bottom-aligned with the name's text line.
            zym.drawImage(mCardShowInfo.GetColor() + colorImgWidId, x, y + lineH - zym.getHeight(colorImgWidId));
            x += zym.getWidth(colorImgWidId) + 4;
            drawStringScrRatio(mCardShowInfo.getNum(), x, y, 0xffffffff);

            x = left;
            y += lineH;
            // Line count here comes from pixel width while slicing is by 14 characters, so the two
            // agree only when every character is about lineH wide.
            for (int i = 0; i < nSpellLines; i++)
            {
                int start = i * nCharFontCountPerLine;
                int end = start + nCharFontCountPerLine;
                // Clamp end so the last, shorter line stops at the string's length; substring
                // would throw if end ran past it.
                end = end > mStrCardInfo.length() ? mStrCardInfo.length() : end;
                final String substr = mStrCardInfo.substring(start, end);
                drawStringScrRatio(substr, x, y + i * lineH, 0xffffffff);
            }

            drawStringScrRatio("操作说明", x, y + nSpellLines * lineH, 0xffafb265);
            // Operation lines are counted by character length, unlike the spell lines above, which
            // are counted from measured width.
            final int nLines = operation.length() / nCharFontCountPerLine + (operation.length() % nCharFontCountPerLine == 0 ? 0 : 1);
            for (int i = 0; i < nLines; i++)
            {
                int start = i * nCharFontCountPerLine;
                int end = start + nCharFontCountPerLine;
                end = end > operation.length() ? operation.length() : end;
                String sub = operation.substring(start, end);
                drawStringScrRatio(sub, x, y + lineH + nSpellLines * lineH + i * lineH, 0xffffffff);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    public void onLongClick()
    {
        Log.d("longclick", "onlongclick in GameTable");
        // Long press info is only offered while s_status is 4.
        if (s_status != 4)
        {
            return;
        }
        Log.d("longclick", "in game playing");

        // Seat slots can be empty; the index also picks the matching entry from PlayersPosX and
        // PlayersPosY, so all three arrays must stay 7 long.
        for (int i = 0; i < Players.length; i++)
        {
            if (Players[i] == null)
            {
                continue;
            }
            if (InsideRectangle(touchx, touchy, PlayersPosX[i], PlayersPosY[i], zym.getWidth(651), zym.getHeight(651)))
            {
                //头像框及以下为武将区
                mWarrInfoDlg.showInfo(Players[i]);
                return;
            }
        }
        if (m_me != null && InsideRectangle(touchx, touchy, headPoX, headPoY, zym.getWidth(651), zym.getHeight(651)))
        {
            mWarrInfoDlg.showInfo(m_me);
            return;
        }
        //show hand card info
        int w, h;
        if (m_me == null || m_me.IsDead() || m_me.m_handCardList == null)
        {
            return;
        }
        int cardx = cardPoX;
        int cardy = cardPoY;
        for (int i = 0; i < m_me.m_handCardList.size(); i++)
        {
            // Each hand card's hit width is its spacing to the next card, taken from xOff0 when it
            // holds that index, otherwise the shared xOff.
            if (xOff0 != null && i < xOff0.length)
                w = (int) xOff0[i];
            else
                w = (int) xOff;
            // The last card is not overlapped, so its full card width is hittable.
            if (i == m_me.m_handCardList.size() - 1)
            {//is last card?
                w = cardW;
            }
            h = cardH;
            if (InsideRectangle(touchx, touchy, cardx, cardy, w, h))
            {
                //确定触发点在某一手牌区域内
                mCardShowInfo = m_me.m_handCardList.get(i);
                if (mCardShowInfo == null)
                {
                    bShowCardInfo = false;
                    return;
                }
                //获取卡牌关联的技能的效果描述，去除可能有的空格
                Spell spell = mCardShowInfo.GetSpell();
                mStrCardInfo = spell.getDesc().trim();
                // The trim above runs before these null checks.
                if (spell == null || mStrCardInfo == null || "".equals(mStrCardInfo))
                {
                    bShowCardInfo = false;
                }
                else
                {
                    bShowCardInfo = true;
                }

                //根据屏幕边沿调整卡牌描述信息框在屏幕上的位置
                mCardInfoX = cardx;
                // Shift the box left by one 203-image width when it would pass the right edge.
                if (mCardInfoX + zym.getWidth(203) > sWidth)
                {
                    mCardInfoX -= zym.getWidth(203);
                }
                mCardInfoY = cardy;
                //每个角色手牌的y坐标是相同的，所随便取值
                break;
            }
            else
            {
                // Only a miss advances cardx, so a hit leaves cardx at the touched card's left
                // edge.
                cardx += w;
            }
        }
    }

    static class gameResult
    {
        public byte seatId;
        public byte mResult = 0;
        public byte mEscape;//逃跑标识
        public short mWarriorID;
        public String szNick = "";
        public String charName = "未知";
        /**
         * Figure codes map to roles as listed; any other value gives an empty string from
         * getFigure.
         */
        public byte mFigure = 0;//3:反贼,1:主公,2:忠臣,4:内奸
        public byte mStatus = 0;
        public short mScore = 0;
        public short mGrace = 0;

        public short mAdd;
        public byte mVip;
        public byte mZhanGong;//战功
        public short mTongQian;//铜钱

        public short guildglory;
        public int gameMoney;

        public short skinexp;
        enum ResultFlag
        {
            /**
             * Values are distinct bits, so several flags can be combined into one byte.
             */
            Flag_beginner(1),
            Flag_get_ach(2),
            Flag_game_money_first_win(4),
            Flag_game_money_max(8),
            Flag_game_count_dec_income(16),
            Flag_guild_glory_max(32);
            private byte val;
            ResultFlag(int i)
            {
                val = (byte)i;
            }

            byte value()
            {
                return val;
            }
        }
        public String getFigure()
        {
            String strFigure = "";
            if (mFigure == 1)
            {
                strFigure = "主公";
            }
            else if (mFigure == 2)
            {
                strFigure = "忠臣";
            }
            else if (mFigure == 4)
            {
                strFigure = "内奸";
            }
            else if (mFigure == 3)
            {
                strFigure = "反贼";
            }
            return strFigure;
        }

        public String getState()
        {
            String state = "";
            if (mStatus == 1)
            {
                state = "存活" + " ";
            }
            else if (mStatus == 0)
            {
                state = "死亡" + " ";
            }
            return state;
        }

        public String getResult()
        {
            String strResult = "";
            // An escape flag of 1 overrides the win, loss or draw value.
            if (mEscape == 1)
            {
                strResult = "逃跑";
                return strResult;
            }
            // A 0 here means a win and 1 a loss; -1 is a draw and any other value reads as
            // unknown.
            if (mResult == 0)
            {
                strResult = "胜利";
            }
            else if (mResult == 1)
            {
                strResult = "败北";
            }
            else if (mResult == -1)
            {
                strResult = "平局";
            }
            else
            {
                strResult = "未知";
            }
            return strResult;
        }
    }

}
