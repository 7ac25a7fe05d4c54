package com.bf.sgs;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.anim.TGpin;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.module.CharacterModule;
import com.bf.sgs.module.GameButton;
import com.bf.sgs.msg.MsgGameUsePlayCard;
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
import com.bf.sgs.ui.Button;
import com.bf.sgs.ui.Cheat;
import com.bf.sgs.ui.GuoZhanSpellCard;
import com.bf.sgs.ui.HistroyUi;
import com.bf.sgs.ui.Move;
import com.bf.sgs.ui.MoveCard;
import com.bf.sgs.ui.MoveHead;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.ui.SpellButtonFromOut;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.ui.cQxButton;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.PreGameStart;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;

import library.opengles.CFont;
import library.opengles.CTexture;
import library.opengles.JavaFont;

/**
 * Renderer that holds the whole table's state, much of it static so other classes read it without
 * a reference. Static fields outlive one table instance and must be reset by hand between games.
 */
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
	static int m_emperorID;
	public static int s_status;
	static int m_gameState;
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

	public static byte m_meFigure;
	static short m_loadingProgress;
	public static int sWidth;
	public static int sHeight;
	public static int sCardLibW;
	public static int sCardLibH;
	public static JavaFont m_gameText;
	public static JavaFont sWarrNmFont;
	public static JavaFont sSkillFont;
	public static Player m_me;
	static byte m_mySeat;
	byte m_playerCount;

	/**
	 * Base card size in pixels for the unscaled layout; hand and selection positions are derived
	 * from these.
	 */
	public static short cardW = 73;
	public static short cardH = 103;
	/**
	 * Seven seats laid out around the screen: three on the left going up, one at the top, three on
	 * the right going down. Index i of X and Y together gives one seat's corner, so both arrays
	 * must keep the same length and order as Players and PlayersSeat.
	 */
	public static int[] PlayersPosX = { 3, 3, 3, 131, 315, 315, 315 };
	public static int[] PlayersPosY = { 138, 70, 2, 2, 2, 70, 138 };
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
	static Player[] Players = new Player[7];

	static ArrayList<SpellButton> mSpellBtns = new ArrayList<SpellButton>();

    static ArrayList<SpellButtonFromOut> mOutSpellBtns;    //出牌面板（在拖动卡牌时，跟随卡牌移动）

	public static boolean m_isHuanTian = false;

	public static List<PlayCard> PlayCardList;
	public static boolean bPlayedStartAnim;
	public static ArrayList<Integer> mSongCiSeats;
	public static ArrayList<PlayCard> mYeYanCards;

	static PlayCard[] m_otherCardList;
	static Vector<Player> m_playerIdMap;
	static Vector<Player> selPlayers = new Vector<Player>();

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

    public static Vector<Action> m_actions;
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

	static int m_curSeatId; //当前出牌玩家

	CFont mFontNorm;

	CTexture[] ctResults;

	public static PlayCard m_judge;
	public static PlayCard m_judgeSX;// 水淹七军
	float xOff;
	float xOffS;
	float xOffB;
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

	short selCardId;
	public PlayCard mCardPicked;
	byte timeSeat;
	byte timeLong;
	public boolean isInPickAnim;
	boolean isDealing, isSelectingCountry = false;
	boolean isPressDown = false;
	long mLongClkStart;
	int touchx, touchy;
	float timed;
	String m_Account;
	int mCrtFrm;
	int mDealCrtFrm, mDealNum;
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
	History his = new History();
	short m_figureLen = 10;
	boolean m_isFirstSelFlag = true;
	String[] PlayersNick = { "", "", "", "", "", "", "" };
	byte[] PlayersFigure = { -1, -1, -1, -1, -1, -1, -1 };
	PlayCard[] m_guanXin = new PlayCard[10];
	byte m_guanSel = -1;
	boolean m_guanXinFlag = false;
	boolean m_judgeFlag = false;
	int fontColor = -1;
	short m_240Move = 0;
	byte[] m_figure = new byte[4];
	byte[] m_figure2 = new byte[4];
	/**
	 * Seven preset rows of four values each; m_figure and m_figure2 are also four long, so a row
	 * fits them one to one.
	 */
	byte[][] m_figureSel = { { 1, 1, 1, 1 }, { 1, 1, 2, 1 }, { 1, 1, 3, 1 }, { 1, 1, 2, 2 }, { 1, 2, 3, 1 },
			{ 1, 2, 4, 1 }, { 1, 2, 3, 2 } };
	/**
	 * The 1v1 pick offers 16 characters, each with its own property byte, so both arrays must stay
	 * the same length. Each side keeps 8 picks, and 3 of them go into the play order.
	 */
	Player[] sel1vs1Char = new Player[16];
	byte[] sel1vs1Property = new byte[16];
	Player[] meSelChar = new Player[8];
	Player[] othersSelChar = new Player[8];
	Player[] orderChar = new Player[3];
	Player[] othersChar = new Player[3];
	byte selIndex = 0;
	boolean[] meSelVis = new boolean[8];
	byte othersSelIndex = 0;
	byte othersListIndex = 0;
	boolean m_setOrder = false;
	boolean m_setList = false;
	boolean m_setFigure = false;
	boolean m_meSelTime = false;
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

	public IGMenu mIGMenu;
	short m_loadAph = 255;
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
	static byte m_phyLoadingState;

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

	public static int m_headBgX,m_headBgY; // 玩家头像背景
	CTexture ct_table[], ct_logo[], ct_game[];

	/**
	 * Seat index 8, one past the seven table seats. PlayersEx and PlayersEy hold 8 entries, so
	 * their last entry serves a position beyond the normal seats.
	 */
	byte PlayerExSeat = 8;

	public UI_CommonSkillUi mXianSi;// 陷嗣
	public static UI_CommonSkillUi mTunTian;

	public static UI_GuHuo m_guHuo;

	public static int m_guHuoSpId = 0;

	int m_bloodnum;
	private AnimParticle ptlGuessFigTipRect,ptlGuessFigTipArrow;
	private int guessFigArrX;
	private int guessFigArrY;

	public static boolean bUsedGuessFig = false;
	public static boolean bTouchedGuessFig = false;

	int headLeftMargin;// 头像左右距离
	int headRightMargin;
	
	private boolean bShowDis;
	private int mShowDisStartFrm;
	private CharacterModule strGuessFigTip;

	public static int mHuaShenAnimSeat;		//（当前）播放猜命动画的主将位置（用于设置玩家头像/武魂正中位置的坐标）
	public static int mHuaShenAnimId;		//（当前）播放猜命动画的主将卡牌id
	public static byte mHuaShenAnimCnt;		//（当前）播放猜命动画的主将数量
	public static boolean isHuaShenMoving = false;

	boolean bShowCardInfo;
	boolean bShowMenuBar;
	Button b_buquCancel;
	Button b_buquEnter;
	Button b_buquIcon;
	GameButton[] b_button;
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
	Button b_zhiyiCancel;
	Button b_zhiyiEnter;
	GameButton btnQiaoShuoTSAdd;
	GameButton btnQiaoShuoTSCancel;
	GameButton btnQiaoShuoTSReduce;
	int buttonGuoIndex;
	short buttonOff;
	float cardAreaWid;
	Player d_spellPlayer;
	PlayCard[] d_spellequipHand;
	byte d_srcSeat;
	private byte headSelAnimFrm;
	cButton[] mBtnCountries;
	cQxButton mBtnHuaShen;
	UI_BuQu mBuQu;
	int mCardInfoX;
	int mCardInfoY;
	short mCardPileCnt;
	PlayCard mCardShowInfo;
	Cheat mCheat;
	UI_ChunLao mChunLao;
	UI_GuanXin mGuanXin;
	MoveHead[] mHead;
	int mHnum0;
	public int mJunXingCardTypeBits;
	TGpin mPausePin;
	public PromptDialog mPrompt;
	UI_QuanJi mQuanJi;
	String mStrCardInfo;
	TGpin mTGpin;
	UI_AoCai mUiAoCai;
	UI_BiFa mUiBiFa;
	UI_BuYi mUiBuYi;
	CardLibPanel mUiCardLibPanel;
	UI_ChengXiang mUiChengXiang;
	UI_GongXin mUiGongXin;
	UI_GuZheng mUiGuZheng;
	UI_HuaShenGl mUiHuaShenGL;
	UI_KuangFeng_DaWu mUiKuangFeng_DaWu;
	UI_LuoYing mUiLuoYing;
	UI_PickCard mUiPickCard;
	UI_QiXing mUiQiXing;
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
	UI_KuangFu m_KuangFu;
	int m_ScFont;
	int m_ScNum;
	int m_ScX;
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
	GuoZhanSpellCard m_gzSpellCard;
	int m_hostSeat;
	int m_isMan;
	byte m_loadIndex;
	int m_mctx;
	int m_mcty;
	int m_meSpellX;
	int m_meSpellX2;
	HistroyUi m_midText;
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
	New1v1SelChr new1v1SelChrUI;
	public NewLobby newLobbyInstance;
	int selHCardId;
	int tuntianPosX;
	int tuntianPosY;
	short vipCardCnt;
	int vs1CharH;
	int vs1CharW;
	int vs1ListX;
	int vs1ListY;
	int vs1SelCharX;
	int vs1SelCharY;
	int vs1SelFigX;
	int vs1SelFigY;
	int vs1SelMeX;
	int vs1SelMeY;
	int vs3ListOff;
	int vs3ListX;
	int vs3ListY;
	int vs3SelPosX;
	int vs3SelPosY;
	byte wgfdCount;
	boolean[] wgfdFlag;
	int xiuLuoX;
	int xiuLuoY;

	int vs1SelOff = 78;
	int vs1SelAph = 255;
	float vs1SelSale = 1.0F;
	boolean m_setAction = false;
	boolean m_flagShow1v1Selchar = false;
	byte m_selCharNum = 5;
	boolean m_isSetOrder = false;
	short m_resFontAph = 0;
	boolean m_flagRes2 = true;
	boolean m_flagZY = false;
	boolean m_flagBQ2 = false;
	public boolean m_flagTT = false;
	int m_flagTTIcon = -1;
	boolean m_flagXL = false;
	boolean m_flagSC = false;
	boolean m_flagPD = false;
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
	boolean m_flagMoveCard = false;
	boolean m_fanJianFlag = false;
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
	public Vector<PlayCard> useCard = new Vector<PlayCard>();
	boolean m_flagSeatMove = true;

}
