/*
 * Turns each numbered server reply into client state and screen updates, and builds the binary
 * request packets that ask for those replies. dealPackage switches on the command number and
 * either parses inline or calls a private deal_ method. Each parser walks a byte array with a
 * running offset that grows by the width of every field read, so a change to one field's width
 * shifts every later read. Results land in this object's vectors (goods, friends, acceptable
 * quests, failed chat texts) or in static fields of MainActivity, and afterwards the dialogs and
 * views reached through MainActivity.mSwitchView are redrawn. A successful login reply clears
 * those collections, reloads the configuration XML files and sends the goods, task, base-info and
 * detail requests whose replies later refill them; the send_ methods build lobby, table, friend
 * and purchase packets and pass them to MsgFrame.SendPacket.
 */
package com.bf.sgs.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;
import aurelienribon.tweenengine.TweenManager;
import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.GameUtil;
import com.bf.sgs.dialog.AchievementDialog;
import com.bf.sgs.dialog.CreatRole;
import com.bf.sgs.dialog.DianJiang;
import com.bf.sgs.dialog.KeyFilter;
import com.bf.sgs.dialog.PackageDialog;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.QuestDialog;
import com.bf.sgs.dialog.SgsUtils;
import com.bf.sgs.dialog.SimpleInputDialgo;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.hdexp.duoku.R;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.AchvCriteriaEntry;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.info.MyAchievement;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.SignInSevenInfo;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.info.TableSetting;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.match.cfg.MatchRankItem;
import com.bf.sgs.match.cfg.MatchReward;
import com.bf.sgs.match.cfg.MyMatchScore;
import com.bf.sgs.match.cfg.MyMatchState;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.module.PersonalCenter;
import com.bf.sgs.module.RankUtils;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.thirdpay.alipay.AlipayAccount;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.view.FriendListRow;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.Login_Entry;
import com.bf.sgs.view.MatchUtil;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.TableInside;
import com.bf.sgs.zym;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import library.opengles.CTexture;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealLogicFrame {
	/**
	 * Holds the section name chosen by the latest send_EnterPage_Req or send_EnterPage_Req_auto
	 * call. deal_EnterPage_Rep copies it into MainActivity.SectionName only when the reply result
	 * is 1 or 2, so a failed enter leaves the shown name at the previous section.
	 */
	public static String sectionName;

	// 记录上一个命令
	public static int nCmdRecord;
	/**
	 * Follows the same life cycle as sectionName: it is set from SgsModeInfo.getModelName when an
	 * enter-page request is built, and it becomes MainActivity.ModeName only when the reply
	 * reports success.
	 */
	public static String modeName = null;// 模式名字

	/**
	 * The field is static, yet the constructor replaces it with a new empty map before reading the
	 * level-experience file. Building a second DealLogicFrame therefore swaps the map that every
	 * other reader sees.
	 */
	public static HashMap<Integer, Integer> userTotalExp;
	// 防止重复点击的标记，由计时任务切换
	public boolean bClick = false;
    //物品列表
    // 我的道具列表
    public Vector<ToolsInfo> Goods = null;

	// 改名卡对话框
	public SimpleInputDialgo sid_UseChangeName;
	//签到活动7天
	/** 周签到信息 **/
	public Vector<SignInSevenInfo> vSignInSevenInfo;
    /**
     * The activity passed to the constructor. It is used for analytics events, opening saved
     * files, the game table, the general map and dialog creation.
     */
    MainActivity  mActivity  = null;

	public boolean bHasCancelLoginShop;

	/** 游戏中禁言用户列表 */
	public List<Integer> shield_ids = new ArrayList<Integer>();

	/**
	 * Result codes for the country-war counters. getTotalGuoCount takes these as its type: 1 sums
	 * wins, 2 sums losses and 3 sums runaways over all five factions.
	 */
	public static final int GuoZhan_Win = 1;
	public static final int GuoZhan_Lost = 2;
	public static final int GuoZhan_RunAway = 3;

	/**
	 * Faction codes. getTotoalGuoPowerDividend uses the same numbers in its switch, so 1 selects
	 * ye, 2 wei, 3 shu, 4 wu and 5 qun.
	 */
	public static final int GuoZhan_Ye = 1;
	public static final int GuoZhan_Wu = 4;
	public static final int GuoZhan_Wei = 2;
	public static final int GuoZhan_Shu = 3;
	public static final int GuoZhan_Qun = 5;

	public final static String shopBaseUrl = "http://mobile.gameshop.example:8000/?";

	TimerTask timerTask;
	/**
	 * Lobby auto-refresh timer. deal_EnterPage_Rep creates it on reply result 2 and cancels it on
	 * result 1, when the view is no longer 1, or after the timer has sent its one automatic
	 * request.
	 */
	public Timer time;
	/**
	 * Debounce timer owned by StartTimerTask. Each new start cancels the previous timer first, so
	 * at most one is alive and bClick is flipped by a single task.
	 */
	public Timer timer;

	/**
	 * Operation codes sent by send_Operate_TableSeat_Req. dealOperatetableseatRep reports problems
	 * only for type_kickedout_seat; the other types produce no tip.
	 */
	public static final int type_close_seat = 1;
	public static final int type_open_seat = 2;
	public static final int type_sitdown = 3;
	public static final int type_kickedout_seat = 4;

	/**
	 * One static tween manager shared by every instance of this class. tweenKillTarget stops a
	 * module's tweens only when the manager currently holds that module as a target.
	 */
	public static final TweenManager tweenManager = new TweenManager();

	// 桌子扩展信息
	public static final int TB_EX_NORMAL = 1;
	/**
	 * Each TB_EX value is a distinct single bit, so a table's extension field can carry several
	 * packs at once and be tested with IsBitFlagSet. For example, 1 | 8 | 16 = 25 has
	 * TB_EX_NORMAL, TB_EX_JUN and TB_EX_HUO set.
	 */
	public static final int TB_EX_EX = 2;
	public static final int TB_EX_FENG = 4;
	public static final int TB_EX_SHIBING = 2048;
	public static final int TB_EX_JUN = 8;
	public static final int TB_EX_HUO = 16;
	public static final int TB_EX_LIN = 32;
	public static final int TB_EX_SHAN = 64;
	public static final int TB_EX_SHEN = 128;
	public static final int TB_EX_SP = 256;
	public static final int TB_EX_YIJIANG_A = 512;// 一将成名A
	public static final int TB_EX_YIJIANG_B = 1024;// 一将成名B
	public static final int TB_EX_SHEN_FENG = 8192;// 神风
	public static final int TB_EX_SHEN_HUO = 16384;// 神火
	public static final int TB_EX_SHEN_LIN = 32768;// 神林
	public static final int TB_EX_SHEN_SHAN = 65536;// 神山
	public static final int TB_EX_NEW_3V3_PLAYCARD = 131072;
	public static final int TB_EX_YI_JIANG_2012 = 524288;// 一将成名2012
	public static final int TB_EX_SPECIAL = 262144;
    //好友列表
    // 好友列表
    public Vector<FriendInfo> MyFriendList;

	/**
	 * Nicknames whose next base-info reply should become a search result. deal_UserBaseInfo_Rep
	 * turns such a reply into a MyFriendList entry with group_id 7323, which getFriendInfoInList,
	 * delFriend and dealFriendList skip, and then removes the name from this list.
	 */
	public Vector<String> requesFindList;
    /**
     * Quest ids the server reports as acceptable. The task handlers iterate it inside synchronized
     * blocks, 22003 refills or clears it, 22017 appends to it, and 22008 removes an id once its
     * quest has been accepted.
     */
    public Vector<Integer> TaskAcceptable=null;
	// 是否自动发动共用标志
	// 自动刷新标志
	public boolean bAutoRefresh_flag = false;
	// 是否断开共用标志
	public boolean bBreak_flag = false;
	// 玩家是否已点将
	// 接收点将流
	public boolean bHasDianJiang = false;
    /**
     * Toggled by dealUsingGoodsRep for baseid 180001. It becomes true after a successful open
     * (type 1) and false after a successful close (type 2) or any failure.
     */
    public boolean bHasDianShenfen        = false;       // 系統是否存在点身分道具
	/**
	 * Failed chat texts keyed by the random id from dealAddChatRepList. dealGetChatListStr removes
	 * an entry when it is read, and the map is emptied once it grows past 20 entries.
	 */
	HashMap<Integer, String> chatRepList; //喇叭回复内容
    
    /**
     * Created on the first 20613 chat packet and reused for every later message on filtered
     * channels.
     */
    KeyFilter filter = null;
	/**
	 * Created by deal_Login_Rep when the login reply carries an empty nickname. The 20208 reply
	 * uses it without a null check, so that reply is only expected after this dialog exists; 20326
	 * checks for null first.
	 */
	CreatRole mCreatRole;
	// 登陆失败的时候，重试的次数
	// 断线重连
	public int nReloginCount = 0;// 自动登陆次数
	public final int nLimitReLogin = 3;// 限制最大自动登陆次数
	// 随机数
	public int random;
	/**
	 * random holds the nonce of the last purchase request. send_buyTools writes it into the
	 * packet, and the 20803 handler accepts only a reply that echoes it, then zeroes it. This
	 * field keeps the requested count after narrowing to short, so a count of 70000 becomes 4464.
	 */
	public int random_num;
	public int nDianjiangCard = -1;
    /**
     * Configuration files reloaded at every successful login, in this order. deal_Login_Rep picks
     * a loader by name prefix: "Modes" prefers an area-specific saved copy, "rubbish" goes to the
     * chat-filter reader, and every other file goes through XmlReader, with the bundled data/ copy
     * as fallback.
     */
    private String[] configXmlListName = new String[]{
            "Quest.xml", "Modes.xml", "Achievement.xml",
            "PackageCfg.xml",// 道具包
            "rubbishfilter.xml",
            "dbs_clientserverpub.xml"
    };

	public boolean bHasPingover = false;
    /**
     * Item catalogue that the 20805 handler matches owned items against. It must be non-null
     * whenever a goods list with at least one item arrives, because its size is read without a
     * check.
     */
    public Vector<ToolsInfo> goodsConfigList = null;
	/**
	 * Quick-buy offers, replaced as a whole by the getQuickBuyList callback.
	 * getQuickBuyGoodsByType and needQuickBuy scan it and treat null as having no offers.
	 */
	public QuickBuyGoods[] quickBuyGoodsList;
	/**
	 * When true, the 22005 handler lights the quest button once quest 1 reaches state 2. In view 2
	 * it also opens the quest dialog once and clears this flag.
	 */
	public boolean bNeedShowQuest = false;// 需不需要显示下继续玩这个界面

	// ping值最小的
	public class PingMin {
		public float nPingMinSpeed = 9999;
		public int pos = 0;
	}

	/**
	 * Created once by the constructor and replaced by nothing else in this class.
	 */
	public PingMin cPingMin;

	// 调查问卷的核心变量
	public String sQuestUrl = null;
	/**
	 * Its qv view is redrawn by every task handler after quest data changes. The constructor
	 * creates the dialog first so those handlers can dereference it.
	 */
	public QuestDialog mQuestDialog;
	// 参数设置
	public TableSetting mTableSetting = null;

	// 是否是快速游戏
	public static boolean bSearchRoom = false;
	/**
	 * First three characters of the decimal id of the first table in the latest 20404 packet; for
	 * example, 1234567 gives "123". The id is expected to have at least three characters.
	 */
	public static String sRoomNumberPrefix;
    // 记录一下是否是快速游戏
    boolean             bQuickGameFlag        = false;         // 判断是否是快速开赛
    /**
     * Context used for toasts, dialogs and XmlReader; passed in by the constructor.
     */
    Context       mContext   = null;
	/**
	 * Set to -3 by the 21108 handler when the player is sent back to login. The 22005 handler
	 * opens the quest dialog only while it equals 2.
	 */
	public int currentView = -1;
	/**
	 * The last toast shown, kept so closeTip can cancel it, for example when a room search reply
	 * arrives.
	 */
	Toast mToast;
	//当前分页
	int nCurrentPageID = -1;

	/** 记录上一次选中的模式 */
	public int rememberSelectMode = -1;

	/**
	 * One reusable invite dialog. The 20417 handler packs "tableid;section;model;host" into its
	 * tool name, for example "1001;2;3;Host", so the accept path can read all four values back.
	 */
	public VerifyPrompt beInviteToGame;

	// 桌子属性变更标志位
	final int tbl_dirty_new = 1;
	/**
	 * These bit values match the literal masks used by getUpdateRecordSize and
	 * deal_Update_TableAttrib_Ntf. Bit 1 marks a complete new record, and each other bit marks one
	 * field present in an update record.
	 */
	final int tbl_dirty_tblname = 2;
	final int tbl_dirty_pw = 4;
	final int tbl_dirty_game_ex = 8;
	final int tbl_dirty_curusercount = 16;
	final int tbl_dirty_maxusercount = 32;
	final int tbl_dirty_lookon = 64;
	final int tbl_dirty_curstate = 128;
	final int tbl_dirty_step_inverval = 256;
	final int tbl_dirty_gameseat_model = 512;
	final int tbl_dirty_chat = 1024;
	final int tbl_dirty_treacherous = 2048;
	final int tbl_dirty_1v1ban4char = 4096;
	final int tbl_dirty_minmaxlevel = 8192;
	final int tbl_dirty_used_gaimingka = 16384;
	final int tbl_dirty_moneypage = 32768;

	/**
	 * Creates the quest dialog, the table settings and the ping holder that packet handlers
	 * dereference later, and resets the static search flag and level map. An instance must
	 * therefore exist before any packet is dispatched to it.
	 */
	public DealLogicFrame(Context mc, MainActivity Activity) {
		mContext = mc;
		mActivity = Activity;
		bQuickGameFlag = false;
		// 初始化调查问卷
		mQuestDialog = new QuestDialog(mContext);
		// 参数设置的
		mTableSetting = new TableSetting();
		cPingMin = new PingMin();
		bSearchRoom = false;
		userTotalExp = new HashMap<Integer, Integer>();
		// The reader is built only for what its constructor does with the bundled
		// data/dbs_levelexp.xml file; the object itself is not kept.
		new XmlReader(mc, "data/dbs_levelexp.xml");
		
	}

	/**
	 * Scale factor from the game height against a 480-pixel baseline, never below 1. A height of
	 * 720 gives 1.5, while 320 gives 0.667, which is raised to 1.
	 */
	public float getTextScal() {
		float scale = MainActivity.nGameHeight / 480.0f;
		if (scale < 1) {
			scale = 1f;
		}

		return scale;
	}

	/**
	 * Returns the first offer whose goodsType equals type and skips empty slots. It returns null
	 * when the offers have not been loaded or when none matches.
	 */
	public QuickBuyGoods getQuickBuyGoodsByType(int type) {
		if (quickBuyGoodsList != null) {
			int n = quickBuyGoodsList.length;
			for (int i = 0; i < n; i++) {
				if (quickBuyGoodsList[i] != null) {
					if (quickBuyGoodsList[i].goodsType == type) {
						return quickBuyGoodsList[i];
					}
				}
			}
		}
		return null;
	}

	/**
	 * True only when an offer of that type exists and its price is at most the player's yuanBao. A
	 * price of 30 with 50 yuanBao gives true, and a price of 60 gives false. The lookup goes
	 * through the shared frame in MainActivity.mSwitchView rather than this instance.
	 */
	public boolean needQuickBuy(int type_goods) {
		QuickBuyGoods currQuit = MainActivity.mSwitchView.mDealLogicFrame.getQuickBuyGoodsByType(type_goods);
		if (currQuit != null) {
			if (currQuit.goodsPrices <= MainActivity.MySelfData.yuanBao) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false for every address passed in.
	 */
	public boolean isTouristLogin(String serverIpAdress) {

		return false;

	}

	public Vector<ToolsInfo> getGoods() {
		return Goods;
	}

	
	/**
	 * Null or empty messages are ignored, so handlers may pass a tip that stayed null when no case
	 * matched. what is the toast duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). Each
	 * call replaces mToast, sets the background only when the toast has a view, and plays the
	 * "notice" sound.
	 */
	public void ShowTip(String msg, int what) {
		if (msg != null && msg.length() > 0) {
			mToast = Toast.makeText(mContext, msg, what);
			if (mToast.getView() != null) // a text toast may have no view (Toast.getView)
				mToast.getView().setBackgroundResource(R.drawable.toastbg);
			mToast.show();
			playOutsideGameSound("notice");
		}
	}

	/**
	 * Cancels only the most recent toast; earlier ones have already been replaced in mToast.
	 */
	public void closeTip() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	/**
	 * Builds one diagnostic line: current view, milliseconds since the last heartbeat was sent and
	 * since the last packet was received, the last command and the game table status. It sends
	 * that line as a "code9" error log. The 21108 handler calls it when the reason is 9; any
	 * exception from the static chains is printed and dropped.
	 */
	public void sendCode9Error() {
		StringBuffer b = new StringBuffer();
		try {
			b.append("currentView=").append(MainActivity.mSwitchView.currentView);
			b.append("_SendHeartDelTime=").append((System.currentTimeMillis() - MainActivity.mSwitchView.msgframe.sendHeart));
			b.append("_lastGetPackageTime=").append((System.currentTimeMillis() - MainActivity.mSwitchView.msgframe.reciveHeart));
			b.append("_lastCmd=" + MainActivity.mSwitchView.mDealLogicFrame.nCmdRecord);
			b.append("_GameTable_s_status=" + GameTable.s_status);
			b.append("_MainActivity.mSwitchView.currentView="
					+ MainActivity.mSwitchView.currentView);
			b.append("____");
			mActivity.sendErrorLog(b.toString(),"code9");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * name must be non-null. The first pattern matches a whole name containing any whitespace, so
	 * "a b" is rejected. The second uses find, so one listed ASCII or full-width symbol anywhere
	 * rejects the name, for example "ab!". Each rejection shows its own tip and returns false.
	 */
	public boolean checkNicNamePass(String name) {
		// 检测名字中是否有空格
		boolean isN = name.matches("^(\\s|.*\\s+.*)$");
		if (isN == true) {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip("昵称中不许有空格", Toast.LENGTH_SHORT);
			return false;
		} else {
			// 检测名字中是否有特殊字符
			String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(name);
			if (m.find()) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("帐号中不能有特殊字符",
						Toast.LENGTH_SHORT);
				return false;
			}
		}

		return true;

	}

	// 删除VIP
	public void removeVIP(String username) {
		// Clears the VIP level on every copy of that user's data that exists: the player's own
		// data, the table seat, the open user-detail record and the game table's user record.
		// Exceptions caused by missing objects or nicknames are printed and dropped.
		try {
			if (MainActivity.MySelfData != null
					&& MainActivity.MySelfData.nickname != null) {
				if (username.compareTo(MainActivity.MySelfData.nickname) == 0) {
					zym.pt("CLIENT_VIPLEVELINFO_REP_1");
					MainActivity.MySelfData.vip = 0;
				}
			}
			if (MainActivity.mSwitchView.mTableInside != null) {
				zym.pt("CLIENT_VIPLEVELINFO_REP_2");
				MainActivity.mSwitchView.mTableInside.setUserVIP(username);
			}
			if (UserDetailInfo.ubd != null) {
				if (UserDetailInfo.ubd.nickname.contentEquals(username)) {
					UserDetailInfo.ubd.vip = 0;
				}
			}
			if (mActivity != null) {
				if (mActivity.mGameTable != null) {
					if (mActivity.mGameTable.mUserBaseData != null) {
						if (mActivity.mGameTable.mUserBaseData.nickname
								.contentEquals(username)) {
							mActivity.mGameTable.mUserBaseData.vip = 0;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealOperatetableseatRep(byte[] package_) {
		// Layout: type (4 bytes), result (4 bytes), then two bytes that are skipped. Only failed
		// kicks, meaning type_kickedout_seat with a result other than 1, produce a tip. Codes
		// missing from the switch keep the generic failure text.
		int pos = 0;
		// type
		int type = zym.getIntFromPack(package_, pos);
		pos += 4;
		// result
		int result = zym.getIntFromPack(package_, pos);
		pos += 4;

		// 跳过2字节
		pos += 2;

		zym.pt("20511_type=" + type + ",result=" + result);
		if (type == type_kickedout_seat) {
			if (result != 1) {
				String strMsg = "踢人失败";

				switch (result) {

				case 100:
					strMsg = "踢人失败，您不是会员或房主";
					break;
				case 101:
					strMsg = "踢人失败，目标是房主";
					break;
				case 103:
					strMsg = "踢人失败，不能踢走自己";
					break;
				case 104:
					strMsg = " 踢人失败，目标是会员且处于准备状态";
					break;
				case 105:
					strMsg = " 踢人失败，目标会员等级太高";
					break;
				case 106:
					strMsg = " 踢人失败，您会员等级太低";
					break;
				case 107:
					strMsg = " 踢人失败，您会员等级比对方低无法提出";
					break;
				}
				ShowTip(strMsg, Toast.LENGTH_SHORT);
			}
		}

	}

    // 坐下结果
    private void dealSitDownRep(byte[] pack) {
        // Success layout: result (4), seat count (4), own seat (4), four seat bytes, a 50-byte
        // table name, a looker flag, and in version 20000 a section byte and a model byte.
        // Everyone else requests table info, closes the lobby dialog and opens the table screen.
        int ik = 0;
        // 执行结果
        int result = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("result=" + result);
        
        if (result == 1) {
            // 当前坐位数
            zym.getIntFromPack(pack, ik);
            ik += 4;
            // 所在位置编号
            zym.getIntFromPack(pack, ik);
            ik += 4;
            // 同桌所有玩家位置编号信息
            int[] seatid_array = new int[4];
            // ik advances once per seat byte inside the loop header, so after the loop it sits 4
            // bytes past the seat array.
            for (int i = 0; i < seatid_array.length; i++, ik++) {
                seatid_array[i] = pack[ik];
                zym.pt("seatid_array[+" + i + "]=" + seatid_array[i]);
            }
            // 桌子名称信息，固定50字节
            zym.getStringFromPack(pack, 50, ik);
            ik += 50;
            // 是不是旁观
            boolean is_looker = zym.getBoolFromPack(pack, ik);
            ik++;
            zym.pt("is_looker=" + is_looker);
            
            if (MainActivity.m_CurrentInModeInfo != null) {
                zym.pt("20504_m_CurrentInModeInfo.nModelClass = " + MainActivity.m_CurrentInModeInfo.nModelClass);
            }
            // For match rooms (model class 5) and for lookers nothing more is done with the reply
            // after parsing.
            if (MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
                
            } else if (is_looker) {
                
            } else {
                send_TableInfo_Req(1);
                
                if (mActivity.mGameTable.newLobbyInstance != null) {
                    mActivity.mGameTable.newLobbyInstance.closeDialog();
                }
                if (Def.GAMEVRESION == 20000) {
                    // Both bytes are read unsigned; they follow the looker flag only in version
                    // 20000.
                    int tbl_section = pack[ik] & 0xff;
                    ik++;
                    int tbl_model = pack[ik] & 0xff;
                    ik++;
                    zym.pt("20504_tbl_section=" + tbl_section + ",tbl_model=" + tbl_model);
                    // The current mode is replaced when none is set, when its model differs from
                    // the table's, or when the lobby shows section 0. The loop has no break, so if
                    // two modes share the model the last one wins.
                    if (MainActivity.m_CurrentInModeInfo == null
                            || (MainActivity.m_CurrentInModeInfo.getModel() != tbl_model)
                            || (mActivity.mGameTable.newLobbyInstance != null && mActivity.mGameTable.newLobbyInstance.getCurrentSection() == 0)) {
                        zym.pt("20504_success into!");
                        final int tbl_count = MainActivity.mSgsModeInfo.size();
                        for (int i = 0; i < tbl_count; i++) {
                            if (MainActivity.mSgsModeInfo.elementAt(i).nModel == tbl_model) {
                                MainActivity.m_CurrentInModeInfo = MainActivity.mSgsModeInfo.elementAt(i);
                                MainActivity.m_CurrentInModeInfo.setSection(tbl_section);
                            }
                        }
                        
                        if (mActivity.mGameTable.newLobbyInstance != null) {
                            mActivity.mGameTable.newLobbyInstance.moveModeForInvite();
                        }
                        if (MainActivity.mSwitchView.mTableInside != null) {
                            MainActivity.mSwitchView.mTableInside.setSectionInfo(true, true);
                        }
                    }
                    MainActivity.mSwitchView.showTableInsideScreen(false, true);
                } else {
                    MainActivity.mSwitchView.showTableInsideScreen(false, true);
                }
            }
        } else {
            // Failure codes map to tips, and several codes share one message. Any unlisted code
            // shows its number.
            String str = "";
            switch (result) {
            case 2:
            case 15:
                // 玩家已经在桌子中
                str = "进入桌子失败，玩家已经在桌子中！";
                break;
            case 8:
                // 密码错误
                str = "进入桌子失败，密码错误！";
                break;
            case 9:
                // 玩家已经在另一张桌子中
                str = "进入桌子失败，玩家已经在另一张桌子中！";
                break;
            case 11:
            case 16:
            case 17:
            case 19:
                // 该桌子没有空位；快速开赛时改为自己创建房间
                if (!bQuickGameFlag) {
                    str = "进入桌子失败，该桌子没有空位！";
                } else {
                    // In a quick game a full table is not an error. After a 1.5 s sleep on the
                    // calling thread, the client creates "<nickname>的房间" with the current
                    // section's extension and seat limits, marks itself master and auto-prepares.
                    // bQuickGameFlag is cleared first, so a second full-table reply shows the
                    // normal error.
                    try {
                        Thread.sleep(1500);
                        if (MainActivity.mSwitchView.mTableInside != null) {
                            MainActivity.mSwitchView.mTableInside.showDialog("未找到合适房间，主动创建房间", true, 1);
                            if (MainActivity.mSwitchView.mTableInside.mytime != null) {
                                MainActivity.mSwitchView.mTableInside.mytime.cancel();
                            }
                        }
                        bQuickGameFlag = false;
                        // nSectionPos_InArray must index an existing section of the current mode,
                        // since elementAt throws otherwise.
                        SgsSectionInfo tInfo = MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(MainActivity.nSectionPos_InArray);
                        if (tInfo != null) {
                            zym.pt(MainActivity.MySelfData.nickname + "的房间");
                            send_CreatTable_Req(MainActivity.MySelfData.nickname + "的房间", "", tInfo.nGameExMax, 0, tInfo.nTableUserCntMax, tInfo.nTableUserCntMin);
                            if (MainActivity.mSwitchView.mTableInside != null) {
                                MainActivity.mSwitchView.mTableInside.setbIsMaster(true);
                                MainActivity.mSwitchView.mTableInside.AutoPrepare();
                            }
                        }
                        
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12:
                // 桌子已经被解散了
                str = "进入桌子失败，桌子已经被解散了！";
                break;
            case 14:
                // 你没有资格进入该桌子
                str = "进入桌子失败，你没有资格进入该桌子！";
                break;
            case 18:
            case 22:
                // 该桌子现在不能进入
                str = "进入桌子失败，该桌子现在不能进入！";
                break;
            case 20:
                // 游戏已经开始
                str = "进入桌子失败，游戏已经开始！";
                break;
            case 23:
                // 等级太低了
                str = "进入桌子失败，你的等级太低了！";
                break;
            case 24:
                // 等级太高了
                str = "进入桌子失败，你的等级太高了！";
                break;
            case 28:
                str = "由于您是游客，不能在本分页下进行游戏。";
                break;
            case 29:
            case 30:
                str = "您不满足在" + MainActivity.ModeName + "模式\\" + MainActivity.SectionName + "频道游戏的条件，请尝试切换频道或者选择其他模式游戏";
                break;
            default:
                str = "进入桌子失败，code=" + result;
            }
            // The failure text reaches the player only while the lobby instance exists.
            if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
                MainActivity.mActivity.mGameTable.newLobbyInstance.showDialog(str, false, 1);
            }
        }
    }
    
    // 广播客户端IP
    private void dealClientIPRep(byte[] pack) {
        // Layout: a count (4 bytes), then for each user a temp id (4) and a 12-byte IP string, 16
        // bytes per user. Two users make 4 + 32 = 36 bytes. Each address is passed to the seat
        // with that temp id.
        int ik = 0;
        int count = zym.getIntFromPack(pack, ik);
        ik += 4;
        for (int i = 0; i < count; i++) {
            // 用户临时id
            int tempUserID = zym.getIntFromPack(pack, ik);
            ik += 4;
            String tempIP = zym.getStringFromPack(pack, 12, ik).trim();
            ik += 12;
            zym.pt("20535_tempid=" + tempUserID + ",IP=" + tempIP);
            if (mActivity.mGameTable.m_table != null) {
                mActivity.mGameTable.m_table.setTableInsideSeatIP(tempIP, tempUserID);
            }
        }
    }
    
    // 使用道具结果
    private void dealUsingGoodsRep(byte[] pack, int recv_pack_id) {
        // Layout: type (4), result (4), why (1, unsigned), user temp id (4), goods id (4), baseid
        // (4), 21 bytes in all. Tips are shown only when the player owns an item with that baseid
        // and the user id is the player's own temp id.
        int ik = 0;
        // 使用类型
        int type = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("type=" + type);
        
        // 使用结果
        int result = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("result=" + result);
        
        // why
        int why = pack[ik];
        why = 0x000000ff & why;
        ik++;
        zym.pt("why=" + why);
        
        // 主角用户id
        int good_userid = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("good_userid=" + good_userid);
        
        // 道具id
        int goods_id = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("goods_id=" + goods_id);
        
        // baseid
        int goods_baseid = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("goods_baseid=" + goods_baseid);
        
        zym.pt("goods_baseid:" + goods_baseid);
        
        // The item is looked up by baseid in Goods. Replies about items the player does not hold
        // skip the tip block and go straight to the forwarding check at the end.
        ToolsInfo dianjiang = getGoodsByBaseId(goods_baseid);
        if (dianjiang == null) {
            zym.pt("dianjiang is null");
        }
        if (dianjiang != null && goods_baseid == dianjiang.baseid) {
            if (MainActivity.MySelfData.nickname_usertempid == good_userid) {
                String tips = "";
                // The three runaway items share one pattern: result 1 is success and is counted,
                // result 10 shows the already-zero tip, and any other result shows its number.
                // Each branch returns without forwarding.
                if (goods_baseid == 103001) {
                    if (result == 1) {
                        tips = "【逃跑清零】使用成功";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 10) {
                        tips = "您的逃跑率已为零，无需再次清除";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    } else {
                        tips = "【逃跑清零】成功失败,result=" + result;
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    }
                    return;
                } else if (goods_baseid == 103101) {
                    if (result == 1) {
                        tips = "【逃跑减十】使用成功";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 10) {
                        tips = "您的逃跑率已为零，无需再次清除";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    } else {
                        tips = "【逃跑减十】成功失败,result=" + result;
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    }
                    return;
                } else if (goods_baseid == 104001) {
                    if (result == 1) {
                        tips = "【逃跑减一】使用成功";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 10) {
                        tips = "您的逃跑率已为零，无需再次清除";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    } else {
                        tips = "【逃跑减一】成功失败,result=" + result;
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    }
                    return;
                }
                
                else if (goods_baseid == 100701) {
                    if (result == 1) {
                        tips = "修改昵称成功";
                        MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName.closeDialog();
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 7) {
                        tips = "昵称重复，请重试";
                    } else {
                        tips = "修改昵称失败(code=" + result + ")";
                    }
                    if (result != 1) {
                        if (MainActivity.mSwitchView.mDealLogicFrame != null) {
                            if (MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName == null) {
                                MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName = new SimpleInputDialgo(mContext);
                            }
                            MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName.showDialog(3, "请输入您要修改的名字");
                        }
                    }
                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    return;
                }
                // 点将道具
                else {
                    // The remaining items are handled only while a table view exists. Results 1
                    // and 9 both count as success, and only baseid 180001 changes bHasDianShenfen;
                    // other items in this branch are just counted for statistics.
                    if (MainActivity.mSwitchView.mTableInside != null) {
                        // 开启点身份道具
                        if (type == 1 && (result == 1 || result == 9)) {
                            StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                            if (goods_baseid == 180001) {
                                String[] temp;
                                String dianShenFenUser = "";
                                // m_tempStr holds the chosen target. With a "|" the part after it
                                // is shown, for example "A|B" gives "B"; otherwise the whole
                                // string is shown.
                                int index = MainActivity.m_tempStr.indexOf("|");
                                if (index != -1) {
                                    temp = MainActivity.m_tempStr.split("\\|");
                                    dianShenFenUser = temp[1];
                                } else {
                                    dianShenFenUser = MainActivity.m_tempStr;
                                }
                                bHasDianShenfen = true; // 点身分道具开关
                                tips = "已成功屏蔽【" + dianShenFenUser + "】身份，离开本桌将失去屏蔽效果";
                                MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                            }
                        }
                        // 关闭点身份道具
                        if (type == 2 && (result == 1 || result == 9)) {
                            if (goods_baseid == 180001) {
                                bHasDianShenfen = false; // 点身分道具开关
                                tips = dianjiang.GoodsName + "使用成功，消耗" + dianjiang.GoodsName + "一张";
                                MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                                StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                            }
                        }
                        // 点将使用失败
                        else if (!(result == 1 || result == 9)) {
                            if (goods_baseid == 180001) {
                                bHasDianShenfen = false; // 点身分道具开关
                                if (type == 1 && result == 3) {
                                    tips = "由于您离开了桌子，" + dianjiang.GoodsName + "失效";
                                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                                } else {
                                    tips = dianjiang.GoodsName + "使用失败，未消耗" + dianjiang.GoodsName;
                                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                                }
                                MainActivity.mSwitchView.mTableInside.setDianjiangButtonState(0);
                            }
                        }
                    }
                }
            }
        }
        // baseid / 100 gives the item group; for example, 120305 gives 1203, which lies in
        // 1201..1206. Those groups and baseid 180001 are not forwarded. Every other reply that
        // reaches this point goes to the game table under the original command number.
        int tempBaseID = goods_baseid / 100;
        if (!((tempBaseID >= 1201 && tempBaseID <= 1206) || goods_baseid == 180001)) // 点身份回复包型别不予再处理
        {
            zym.pt("GameTable.s_status:" + GameTable.s_status);
            if (mActivity.mGameTable != null) {
                mActivity.mGameTable.recPack2(recv_pack_id, pack);
            }
        }
        
    }
	
    /**
     * Outside single-game mode nothing is handled unless the message frame's m_bServiceStop flag
     * is true. Small replies are parsed inline and larger ones go to private handlers. Unknown
     * commands fall to the default branch, which forwards them to the game table.
     */
    public void dealPackage(int cmd, byte[] Package) {
        class UpdateItem {
            short achId_condId;
            int achinfoLen;
            byte[] info;
            byte type;
        }

        if (!Def.isSingleGame && !MainActivity.mSwitchView.msgframe.m_bServiceStop)
            return;

        int nPos = 0;
     
        switch (cmd) {
        // The server version is only logged.
        case 20017: { // 版本返回
            int version = zym.getIntFromPack(Package, nPos);
            zym.pt("version=" + version);
        }
            break;
        case 20305: {
        	// Layout: result (4), then on success a 48-byte account and a 48-byte password. These
        	// are passed straight into a login after the retry counter is reset. A failure closes
        	// the login dialog, shows a tip and stops the network service.
        	nPos = 0;
            int nResult = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            if (nResult == 1) {
                zym.pt("获得游客账号成功!_");
                String accountname = zym.getStringFromPack(Package, 48, nPos);
                nPos += 48;
                String pwd = zym.getStringFromPack(Package, 48, nPos);
                if(MainActivity.mSwitchView.mLoginModule != null && MainActivity.mSwitchView.mLoginModule.mLoginEntry != null){
                	MainActivity.mSwitchView.mDealLogicFrame.nReloginCount = 0;
                	MainActivity.mSwitchView.mLoginModule.mLoginEntry.doLogin(accountname, pwd);
                }
 
            } else {
            	MainActivity.mSwitchView.mLoginModule.closeDialog();
                ShowTip("获得游客账号失败，请稍后再试", 1);
                MainActivity.mSwitchView.msgframe.StopService();
            }
        }
        break;
        case 20202: // 账号登录返回
            deal_Login_Rep(Package);
            break;
        case 20203: {
            // Layout: one type byte, then a 128-byte prompt starting at offset 1. The login timer
            // is cancelled first so it cannot fire while the player answers the input dialog
            // opened with that type and text.
            if (Login_Entry.logintime != null) {
                Login_Entry.logintime.cancel();
            }
            byte type = Package[0];
            String str = zym.getStringFromPack(Package, 128, 1).trim();
            zym.pt("ask key:" + type + ",str:" + str);
            if (MainActivity.mSwitchView.mLoginModule != null) {
                MainActivity.mSwitchView.mLoginModule.closeDialog();
            }
            new SimpleInputDialgo(mContext).showDialog(type, str);
        }
            break;
        case 20208: { // 角色创建返回
            // Result 2 is success: the 16-byte nickname at offset 4 becomes the player's name, a
            // base-info request is sent for it and the lobby is shown. Result 1 means the name
            // already exists and returns the role dialog to page 0. Other codes are shown by
            // number.
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            if (result == 2) {
                mCreatRole.closeDialog();
                String nickname = zym.getStringFromPack(Package, 16, 4);
                MainActivity.MySelfData.nickname = nickname;
                send_Userbaseinfo_Req(nickname);
                mActivity.umengEvent("94", "创建角色", "创建角色成功");
                mActivity.talkingGameEvent("94", "创建角色", "创建角色成功");
                if(MainActivity.mSwitchView.mLoginModule != null){
                    MainActivity.mSwitchView.mLoginModule.closeDialog();
                    MainActivity.mSwitchView.showLobbyScreen();
                }
            } else {
                String tsip = "";
                if (result == 1) {
                    tsip = "昵称已存在，请重新输入！";
                    mCreatRole.getCrv().setPage(0);
                } else {
                    tsip = "创建角色失败！code=" + result;
                }
                ShowTip(tsip, 0);
                mActivity.umengEvent("94", "创建角色", "创建角色失败：" + tsip);
                mActivity.talkingGameEvent("94", "创建角色", "创建角色失败：" + tsip);
            }
        }
            break;
        case 20235:
            // Layout: an int that is skipped, a token count byte, then for each token a 2-byte
            // length and that many bytes. The loop stops at the smaller of the count and the token
            // array length, and breaks on a length below 0, above 300 or past the packet end. Each
            // token fills slot k of the shared token array and the single token field, which ends
            // up holding the last token.
            try {
                zym.pt("重新获取长短token.");
                nPos = 0;
                zym.getIntFromPack(Package, nPos);
                nPos += 4;
                byte tokencnt = Package[nPos++];
                zym.pt("tokencnt:" + tokencnt);
                for (int k = 0; k < tokencnt && k < AlipayAccount.token.length; k++) {
                    int tokenlen = zym.getShortFromPack(Package, nPos);
                    nPos += 2;
                    zym.pt("多酷-tokenlen:" + tokenlen);
                    if (tokenlen < 0 || tokenlen > 300 || nPos + tokenlen > Package.length) {
                        break;
                    }
                    String token = zym.getStringFromPack(Package, tokenlen, nPos);
                    AlipayAccount.token[k] = token;
                    DKUtils.token = token;
                    nPos += tokenlen;
                    zym.pt(k + ":多酷登陆返回的token已保存");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case 20402: // 进入大厅返回
            deal_EnterPage_Rep(Package);
            break;
        case 20404: // 添加桌子
            deal_AddTableList_Ntf(Package);
            break;
        case 20405: // 桌子刷新
            deal_Update_TableAttrib_Ntf(Package);
            break;
        // Any pending toast is closed first. Result 1 puts the table list into search mode, in
        // which every 20404 packet empties the list and bypasses the show_type filter. Any other
        // result shows a tip and leaves the mode unchanged.
        case 20408: { // 搜索房间返回
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            zym.pt("20408_result=" + result);
            MainActivity.mSwitchView.mDealLogicFrame.closeTip();
            if (result != 1) {
                MainActivity.mSwitchView.mDealLogicFrame.ShowTip("搜索不到匹配的房间，请输入正确的搜索信息。", 0);
            } else {
                bSearchRoom = true;
            }
        }
            break;
        case 20416: {//邀请
        	// Layout: state (4), invitee name (40). Only a friend row whose invite button is
        	// hidden is updated. States 1 and 12 map to 2, 14 to 4, 7 to 5, and anything else to 3
        	// together with a refusal dialog.
        	nPos = 0;
        	int stateid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	String friend_name=zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;  
        	zym.pt("20416_result="+stateid+",inviter="+friend_name);
        	if(MainActivity.mSwitchView.mTableInside != null){
        		FriendListRow flr = MainActivity.mSwitchView.mTableInside.getFriendListRow(friend_name);
        		if(flr != null){
        			FriendInfo fi = flr.getFriendInfo();
        			if(fi != null && !flr.isInviteButtonvisible()){
        				if(stateid==1||stateid==12){
        					fi.inviteState = 2;
        				}else if(stateid==14){
        					fi.inviteState = 4;
        				}else if(stateid==7){
        					fi.inviteState = 5;
        				}else{
        					fi.inviteState = 3;
        					MainActivity.mSwitchView.mTableInside.showInviteRefuseDialog(stateid, friend_name);
        				}
        			}
        		}
        	}
           }
           break;
        case 20417: {//被邀请
        	// Layout: table id (4), host name (40), section (4), model (4). The four values are
        	// packed into the dialog so accepting can send the table id back through
        	// acceptOrRefuseInvite.
        	nPos = 0;
        	int tableid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	String m_masterName=zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;  
        	int mode_section = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int mode_model = zym.getIntFromPack(Package, nPos);
        	if(beInviteToGame==null){
        		beInviteToGame=new VerifyPrompt(mActivity,20,null);
        	}
        	
        	beInviteToGame.setToolsName(tableid+";"+mode_section+";"+mode_model+";"+m_masterName);
        	String content="玩家【"+m_masterName+"】邀请您加入"+SgsModeInfo.getModelName(mode_model)+SgsModeInfo.getSectionName(mode_section)+"场内游戏";
        	beInviteToGame.showDialog(content);
           }
            break;
        case 20421://请求回复
        	zym.pt("20421="+Package[0]);
        	break;
        case 20427: { // 加入桌子返回
        	// Codes 1 to 4 have fixed texts and any other code is shown by number. A join failure
        	// is only reported; no state changes.
        	nPos = 0;
            int info = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            String message = "";
            switch (info) {
            case 1:	//房间解散.
            	message="房间已解散，加入房间失败";
            	break;
            case 2:	//房间已满		无法加入
            	message="房间已满，加入房间失败";
            	break;
            case 3:	//房间已开始游戏
            	message="房间已开始游戏，加入房间失败";
            	break;
            case 4:	//该房间为比赛模式，不能被邀请
            	message="该房间为比赛模式，不能被邀请";
            	break;
            default:
            	message="加入房间失败,code=" + info;
            }
           
            ShowTip(message, 0);
        }
            break;
        case 20506: { // 离开桌子返回
            // Layout: result (2), reason (2), then an int that is skipped. On success, model 29
            // and reasons 3 and 29 stop early, and 29 also clears the table view. Reason 4 leaves
            // the tip empty, so nothing is shown. Result 5 is silent, and any other failure shows
            // its code.
            nPos = 0;

            int result = zym.getShortFromPack(Package, nPos);
            nPos += 2;
            zym.pt("20506_result=" + result);
            if (result == 1) {
            	 if(MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 29){
        			 return;
        		 }
                int n = zym.getShortFromPack(Package, nPos);
                if (n == 3 || n == 29) {
                	if(n==29 && MainActivity.mSwitchView.mTableInside != null){
                		MainActivity.mSwitchView.mTableInside.clearAll(true);
                	}
                	return;
				}
                nPos += 2;

                zym.pt("whyleave="+n);
                if (n > 1) {
                    String str = "";
                    switch (n) {
                    case 2:
                        str = "网络断开";						//【断线】
                        break;
                    case 3:
                        str = "被系统踢"; 						//【系统踢】
                        break;
                    case 4: //主动发送离开。 收到离开桌子成功返回 	【本人离开】
						break;
					default:
						str = "离开房间";
					}
                    
                    ShowTip(str, 0);
                }
                zym.getIntFromPack(Package, nPos);
                nPos += 4;
                
                // The shop-table flag is consumed here and suppresses the re-entry request once.
                if(TableInside.isShopTable){
                	TableInside.isShopTable = false;
                	return;
                }
                zym.pt("send enter...");
                // Every path sends the same enter-page request with type 2 and the current section
                // and model. Only when not switching tables are enterNum and NewLobby.isShow reset
                // first.
                if(MainActivity.mSwitchView.mTableInside==null){
                	MainActivity.enterNum=0;
                	NewLobby.isShow=false;
                	send_EnterPage_Req(2,MainActivity.m_CurrentInModeInfo.getSection(),
        					MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
                }else{
                	TableInside mTableInside = MainActivity.mSwitchView.mTableInside;
                	boolean ischange=TableInside.changeTable;
                	if(ischange){
                		send_EnterPage_Req(2,MainActivity.m_CurrentInModeInfo.getSection(),
            					MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
                		
                	}else{
                		MainActivity.enterNum=0;
                    	NewLobby.isShow=false;
                    	send_EnterPage_Req(2,MainActivity.m_CurrentInModeInfo.getSection(),
            					MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
                	}
                }
            } else if (result != 5) {
                ShowTip("离开桌子失败，code=" + result, 0);
            }
        }
            break;
        case 20508: // 座位返回
            deal_TableInfo_Rep(Package);
            break;
        case 20509: // 有用户请求离开桌子
            deal_Other_LeaveTable_Ntf(cmd, Package);
            break;
        case 20511:
            dealOperatetableseatRep(Package);
            break;
        case 20512: { // 座位变化通知
        	// Layout: operation (4), user (40), destination seat byte and source seat byte, passed
        	// unchanged to the table view.
        	nPos = 0;
        	int oper =  zym.getIntFromPack(Package, nPos);
            nPos += 4;
            String user = zym.getStringFromPack(Package, 40,
                    nPos);
            nPos += 40;
            byte des_seatid = Package[nPos];
            nPos++;
            byte src_seatid = Package[nPos];
            nPos++;
           
            zym.pt("查询bug_20512_oper="+oper+",des_seatid="+des_seatid+",src_seatid="+src_seatid);
            
            if(MainActivity.mSwitchView.mTableInside != null){
            		MainActivity.mSwitchView.mTableInside.dealTableSeatChange(oper, user, des_seatid, src_seatid);
            }
        }
            break;
        case 20516: { // 设置房间规则
            // On success the seats are redrawn so the new rule is visible; failure shows the code.
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            if (result == 1) {
                ShowTip("房间规则设置成功！", 0);
                if(MainActivity.mSwitchView.mTableInside != null){
                	MainActivity.mSwitchView.mTableInside.setSeat();
                }
            } else {
                ShowTip("房间规则设置失败！code=" + result, 0);
            }
        }
            break;
        case 20517:
            deal_Modify_TableSetting_Ntf(Package);
            break;
        case 20518: // 位置变更通知
            // The raw payload goes to the table view, which parses it; without a table view it is
            // dropped.
            if(MainActivity.mSwitchView.mTableInside != null){
        	MainActivity.mSwitchView.mTableInside.doTableSeatState(Package);
            }
            break;
        case 20535:
            dealClientIPRep(Package);
            break;
            
        case 20601: { // 好友列表
        	// Layout: group count byte, friend count byte, then 17 bytes per group (id byte and a
        	// 16-byte name, only logged) and 58 bytes per friend (ten unsigned bytes, vip and
        	// tongqian ints, a 40-byte name). Two groups and three friends make 2 + 34 + 174 = 210
        	// bytes.
        	nPos = 0;
        	int group_count = Package[nPos++] & 0xff;
        	int friend_count = Package[nPos++] & 0xff;
        	for (int k = 0; k < group_count; k++) {
        		int group_id = Package[nPos++] & 0xff;
        		String group_name = zym.getStringFromPack(Package, 16, nPos);
        		nPos += 16;
        		zym.pt("group_id=" + group_id + ",group_name=" + group_name);
        	}
        	for (int k = 0; k < friend_count; k++) {
        		FriendInfo flr = new FriendInfo();
        		flr.group_id = Package[nPos++] & 0xff;
        		flr.friendid = Package[nPos++] & 0xff;
        		flr.friendstate = Package[nPos++] & 0xff;
        		flr.level = Package[nPos++] & 0xff;
        		flr.official_title_id = Package[nPos++] & 0xff;
        		flr.sex = Package[nPos++] & 0xff;
        		flr.wpct = Package[nPos++] & 0xff;
        		flr.wpct1v1 = Package[nPos++] & 0xff;
        		flr.wpct3v3 = Package[nPos++] & 0xff;
        		flr.wpctshenfen = Package[nPos++] & 0xff;
        		flr.vip = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		flr.tongqian = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		flr.friend_nickname = zym.getStringFromPack(Package, 40, nPos);
        		nPos += 40;
        		dealFriendList(flr);
        		zym.pt(flr.friend_nickname + "，等级=" + flr.level + ",状态=" + flr.friendstate + ",groupid=" + flr.group_id);
        	}
        	if (mActivity.mGameTable.newLobbyInstance != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
        		mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
        	}
        }
        break;
        case 20602: {
        	nPos = 0;
        	// Layout: level, title and state bytes, a 40-byte name, then sex and vip bytes, 45
        	// bytes in all. Only an existing non-search entry is updated, and
        	// updateFriendInfoInList copies just these six fields.
        	FriendInfo flr = new FriendInfo();
        	flr.level = Package[nPos++] & 0xff;
        	flr.official_title_id = Package[nPos++] & 0xff;
        	flr.friendstate = Package[nPos++] & 0xff;
        	flr.friend_nickname = zym.getStringFromPack(Package, 40,nPos); 
        	nPos += 40;
        	flr.sex = Package[nPos++] & 0xff;
        	flr.vip = Package[nPos++] & 0xff;
        	FriendInfo needUpdateFI = getFriendInfoInList(flr.friend_nickname);
        	if(needUpdateFI != null){
        		needUpdateFI = updateFriendInfoInList(needUpdateFI, flr);
        		if (mActivity.mGameTable.newLobbyInstance != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
        			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().updateFriendInfo(needUpdateFI);
        		}
        	}

        	// In view 3 the online/offline tip is suppressed. Players in group 100 never produce
        	// one.
        	if(MainActivity.mSwitchView.currentView == 3)
        		break;
        	
        	String msg = null;
        	FriendInfo tempfi = getFriendInfoInList(flr.friend_nickname);
        	if(tempfi != null && tempfi.group_id == 100){
        		break;//过滤黑名单里玩家上线通知
        	}
        	
        	// State 2 produces the offline text and 1 the online text. Any other state leaves msg
        	// null, which ShowTip ignores.
        	if(flr.friendstate == 2){
        		msg = "您的好友【"+flr.friend_nickname+"】下线了";
        	}else if(flr.friendstate ==1){
        		msg = "您的好友【"+flr.friend_nickname+"】上线了";
        	}
        	ShowTip(msg, 0);

        }
        break;
        case 20606: {
        	// Layout: type (4), result (4), group byte, 40-byte name, and for type 1 one more
        	// 58-byte friend record. On success, type 1 merges the new entry, type 2 deletes it
        	// and type 3 changes its group; the tip wording depends on the group, 100 or 1.
        	nPos = 0;
        	int type = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	
        	int resultCode = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	
        	int groupid = Package[nPos++] & 0xff;
        	
        	String friend_nickname=zym.getStringFromPack(Package, 40, nPos);
            nPos += 40;
            
            FriendInfo flr = null;
            if(type == 1){
            	flr = new FriendInfo();
            	flr.group_id = Package[nPos++] & 0xff;
            	flr.friendid = Package[nPos++] & 0xff;
            	flr.friendstate = Package[nPos++] & 0xff;
            	flr.level = Package[nPos++] & 0xff;
            	flr.official_title_id = Package[nPos++] & 0xff;
            	flr.sex = Package[nPos++] & 0xff;
            	flr.wpct = Package[nPos++] & 0xff;
            	flr.wpct1v1 = Package[nPos++] & 0xff;
            	flr.wpct3v3 = Package[nPos++] & 0xff;
            	flr.wpctshenfen = Package[nPos++] & 0xff;
            	flr.vip = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	flr.tongqian = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	flr.friend_nickname = zym.getStringFromPack(Package, 40,nPos); 
                nPos += 40;
            }
            zym.pt("好友_type="+type+",result="+resultCode+",groupid="+groupid+",friendName="+friend_nickname);
            if(resultCode == 1){
            	String tip = null; 
            	if(type == 1 && flr != null){
            		dealFriendList(flr);
            		if(groupid == 100){
            			tip = "已将玩家【"+friend_nickname+"】加入黑名单";
            		}else if(groupid == 1){
            			tip = "已添加玩家【"+friend_nickname+"】为好友";
            		}
            	}else if(type == 2){
            		// The old group is read before delFriend, because after deletion the entry and
            		// its group can no longer be found.
            		FriendInfo fi = getFriendInfoInList(friend_nickname);
            		int oldGroup_id = -1;
            		if(fi != null){
            			oldGroup_id = fi.group_id;
            		}
            		delFriend(friend_nickname);
            		
            		if(oldGroup_id == 100){
            			tip = "已将玩家【"+friend_nickname+"】从黑名单中删除";
            		}else if(oldGroup_id == 1){
            			tip = "已将玩家【"+friend_nickname+"】从好友列表中删除";
            		}
            	}else if(type == 3){
            		FriendInfo needUpdateFI = getFriendInfoInList(friend_nickname);
            		if(needUpdateFI != null){
            			needUpdateFI.group_id = groupid;
            		}
            		if(groupid == 100){
            			tip = "已将玩家【"+friend_nickname+"】移入黑名单";
            		}else if(groupid == 1){
            			tip = "已将玩家【"+friend_nickname+"】添加为好友";
            		}
            	}
            	
            	if (mActivity.mGameTable.newLobbyInstance != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
        			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
        		}
            	ShowTip(tip, 0);
            }else{
            	// Known failure codes replace the generic text. Code 8 checks the local list to
            	// say whether the player is already a friend or already blacklisted.
            	String tip = "好友操作失败,code=" +resultCode;
            	switch(resultCode){
            	case 4:
            		tip = "您的好友数目达到上限";
            		break;
            	case 7:
            		tip = "您要添加的【"+friend_nickname+"】不在线";
            		break;
            	case 8:
            		{
            			FriendInfo fi = getFriendInfoInList(friend_nickname);
            			int currentGroupId = -1;
            			if(fi != null){
            				currentGroupId = fi.group_id;
            			}
            			if(currentGroupId == 100){
            				tip = "【"+friend_nickname+"】已经在您的黑名单中了";
            			}else if(currentGroupId == 1){
            				tip = "【"+friend_nickname+"】已经在您的好友列表中了";
            			}else{
            				tip = "好友操作失败";
            			}
            		}break;
            	case 13:
            		tip = "【"+friend_nickname+"】的好友设置为禁止被添加为好友";
            		break;
            	case 14:
            		tip = "等待【"+friend_nickname+"】同意您的申请";
            		break;
            	case 15:
            		tip = "【"+friend_nickname+"】的好友数目已达上限";
            		break;
            	case 16:
            		tip = "您是游客不能添加好友";
            		break;
            	case 17:
            		tip = "【"+friend_nickname+"】是游客无法被添加为好友";
            		break;
            	case 18:
            		tip = "对【"+friend_nickname+"】玩家的好友申请已发出";
            		break;
            	}
            	ShowTip(tip, 0);
            }
        }
        break;
        case 20607: {
        	// Layout: type (4), operator name (40), and for type 1 a 58-byte friend record. Types
        	// 2 and 3 remove the operator from the local list, and type 4 only shows a tip.
        	nPos = 0;
        	int type = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	String opuser_nickname = zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;  
        	
        	String tip = null;
        	
        	zym.pt("20607_type="+type+",opuser_nickname="+opuser_nickname);
            switch (type) {
            case 1:	//被添加为好友
            	break;  
            case 2:{//被玩家加入黑名单
            	tip = "您的好友【"+opuser_nickname+"】把您放入了黑名单";
            	
            	delFriend(opuser_nickname);
            		
            	}		break;
            case 3: {//被删除
            	tip = "您的好友【"+opuser_nickname+"】把您删除了";
            	delFriend(opuser_nickname);
            	}break;
            case 4: {//对方因好友数目达到上限，添加失败
            	tip = "由于您的好友达到上限，【"+opuser_nickname+"】添加您为好友失败";
        		}break;
            default:{
            	tip = "通知好友相关信息出错,code=" + type;
            }
            }
            ShowTip(tip, 0);
            // For every type other than 1, the list is refreshed and this break leaves the switch.
            // Only type 1 goes on to read the trailing record.
            if (type != 1) {
            	if (mActivity.mGameTable.newLobbyInstance != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
           			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
           		}
            	break;
            }
            FriendInfo flr = new FriendInfo();
            flr.group_id = Package[nPos++] & 0xff;
            flr.friendid = Package[nPos++] & 0xff;
            flr.friendstate = Package[nPos++] & 0xff;
            flr.level = Package[nPos++] & 0xff;
            flr.official_title_id = Package[nPos++] & 0xff;
            flr.sex = Package[nPos++] & 0xff;
            flr.wpct = Package[nPos++] & 0xff;
            flr.wpct1v1 = Package[nPos++] & 0xff;
            flr.wpct3v3 = Package[nPos++] & 0xff;
            flr.wpctshenfen = Package[nPos++] & 0xff;
            flr.vip = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            flr.tongqian = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            flr.friend_nickname = zym.getStringFromPack(Package, 40,nPos);
            
            dealFriendList(flr);
            // Group 1 in the record produces the mutual-friends tip and 200 the application tip.
            // Other groups leave tip null, so nothing is shown.
            tip = null; 
        	if(flr.group_id == 1){
        		tip = "您已经和玩家【"+opuser_nickname+"】互为好友";
        	}else if(flr.group_id == 200){
        		tip = "玩家【"+opuser_nickname+"】申请加您为好友";
        	}
        	ShowTip(tip, 0);
            if (mActivity.mGameTable.newLobbyInstance != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
       			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
       		}
        }
    
        break;
        case 20612: {
        	// The byte is the key into chatRepList, whose keys dealAddChatRepList draws from 0 to
        	// 254, so one unsigned byte covers them. The stored failure text is added to the lobby
        	// chat under channel 9767; the lobby instance must exist here.
        	int random = Package[0] & 0xff;
        	String str = dealGetChatListStr(random);
        	MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.addToChatList(9767, str, "", "");
        }
        	break;
        case 20613: { // 聊天消息
        	// Layout: channel (4), length (2), an int that is skipped, a second skipped int in
        	// version 20000 and later, speaker (40), listener (40), then the message of the given
        	// length. In version 20000 the text therefore starts at byte 94.
        	nPos = 0;
        	int channel = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("20613_channel=" + channel);
        	short msgLen = zym.getShortFromPack(Package, nPos);
        	nPos += 2;
        	zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	if (Def.GAMEVRESION >= 20000) {
        		zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        	}
        	String spokesman = zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;
        	String listner = zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;
        	String msg = zym.getStringFromPack(Package, msgLen, nPos);
        	zym.pt("20613_chat, " + spokesman + ":" + msg);
        	if (filter == null) {
        		filter = new KeyFilter();
        	}
        	// Channels 6 and 1001 bypass the word filter.
        	if (channel != 6 && channel != 1001) {
        		msg = filter.replace(msg);
        	}
        	zym.pt("20613_after filter chat, msg=" + msg);
        	// Messages starting with the dianjiang enter or exit marker switch that speaker's
        	// dianjiang state on the table.
        	if (msg.trim().startsWith(DianJiang.Enter_DianJiang_Str)) {
        		zym.pt(spokesman + "进入点将。");
        		mActivity.mGameTable.m_table.setDianJiangOrNot(spokesman, true);
        	} else if (msg.trim().startsWith(DianJiang.Exit_DianJiang_Str)) {
        		zym.pt(spokesman + "退出点将。");
        		mActivity.mGameTable.m_table.setDianJiangOrNot(spokesman, false);
        	}
        	if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
        		String chatMsg = msg;
        		// For channel 6, a leading "注意" is two characters long and is cut before display.
        		if (channel == 6 && msg.startsWith("注意")) {
        			chatMsg = msg.substring(2, msg.length());
        		}
        		MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.addToChatList(channel, chatMsg,
        				spokesman.trim(), listner.trim());
        		MainActivity.mActivity.mGameTable.newLobbyInstance.setShowChatTip(channel);
        	}
        	// Channel 6 handling ends here. A message starting with "注意" always becomes a global
        	// notice, and other channel-6 messages do so only outside view 3. Messages on other
        	// channels continue to the game table.
        	if (channel == 6) {
        		boolean flag = false;
        		if (MainActivity.mSwitchView.currentView == 3) {
        			flag = true;
        		}
        		StringExpand se1 = new StringExpand();
        		if (msg.startsWith("注意")) {
        			msg = msg.substring(2, msg.length());
        			se1.string = msg;
        			mActivity.addGlobalNotice(se1);
        			break;
        		}
        		if (!flag) {
        			se1.string = msg;
        			mActivity.addGlobalNotice(se1);
        		}
        		break;
        	}
        	if (mActivity.mGameTable != null) {
        		zym.pt("mGameTable 不为空.");
        		mActivity.mGameTable.recPack2(cmd, Package);
        	}
        }
        	break;
        case 21108: {
            // Result 4 is ignored. Any other result sends the player back to login: 8 and 12
            // report a login elsewhere, and 9 reports a timeout and also sends the diagnostic log.
            // The service stops, currentView becomes -3 and the login screen is shown.
            int result = zym.getIntFromPack(Package, nPos);
            if (result != 4) {
                String ss;
                switch (result) {
                case 8:
                case 12:
                    ss = "您的帐号在另一个地方登录！";
                    break;
                case 9:	//网络连结超时，请重新登录
                	ss = "网络连接超时，请重新登录";
                	sendCode9Error(); 
                	break;
                default:
                	ss = "您被踢下线，code=" + result;
                }
                if (MainActivity.mSwitchView.mRankDlg != null) {
                    MainActivity.mSwitchView.mRankDlg.closeDialog();
                }
                new PromptDialog(mContext, ss, false, 1).showDialog();
                MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance.sendMessageToNewLobby(2);
                MainActivity.mSwitchView.msgframe.StopService();
                MainActivity.mSwitchView.mDealLogicFrame.currentView = -3;
                mActivity.umengEvent("90", "用户登陆统计", ss);
        		mActivity.talkingGameEvent("用户登陆统计", "用户登陆统计", ss);
                MainActivity.mSwitchView.showLoginScreen(1);
                MainActivity.mSwitchView.showVisibleLoginEntry();
            }
        }
            break;
        case 21114: { // 断线重连
            // Layout: mode, section, table id, match id and one parameter, five ints, 20 bytes.
            // Mode 50 is matched against each mode's matchId; any other mode is matched by model.
            // Both reconnect flags are set before parsing.
            nPos = 0;
            MainActivity.setReConnect(true);
            MainActivity.setReConnect1(true);
            int mode = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int section = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int tableId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int param = zym.getIntFromPack(Package, nPos);
            nPos += 4;

            zym.pt(String.format("mode=%d section=%d tableId=%d cmptId=%d pm=%d\n", mode,
                    section, tableId, cmptId, param));
            zym.pt("section="+section);
            int size = MainActivity.mSgsModeInfo.size();
            int pos=-1;
            for (int k = 0; k < size && pos == -1; ++k) {
            	SgsModeInfo sgsModeInfo = MainActivity.mSgsModeInfo.elementAt(k);
            	if(mode == 50){ // 比赛场
            		if(sgsModeInfo.matchId == cmptId){
            			pos = k;
            			zym.pt("断线重连_pos="+pos);
            			break;
            		}
            	}else{
	            	if (sgsModeInfo.getModel() == mode) {
	                    pos = k;
	                    zym.pt("断线重连_pos="+pos);
	                    break;
	                }
            	}
            }
            if (pos >=0) {
            	MainActivity.mSgsModeInfo.elementAt(pos).setSection(section);
            	zym.pt("section=" + MainActivity.mSgsModeInfo.elementAt(pos).getSection());
            	MainActivity.m_CurrentInModeInfo = MainActivity.mSgsModeInfo.elementAt(pos);
            	// The section index search has no break, so the last section with that number
            	// wins.
            	for(int sp = 0; sp < MainActivity.m_CurrentInModeInfo.SectionVec.size(); sp++){
            		if(MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(sp).nSection == section){
            			MainActivity.nSectionPos_InArray = sp;
            		}
            	}
            	
            	// deal_TableInfo_Rep treats a type value of 3 in its own branch, which records
            	// seats without drawing them. A match mode (class 5) also requests match lists and
            	// the player's match states.
            	send_TableInfo_Req(3);
            	
            	boolean matchRoom = MainActivity.m_CurrentInModeInfo.getModelClass()==5;
            	if( matchRoom ){
            		MatchUtil.send_CLIENT_CMPT_INFO_LIST_REQ();
            		MatchUtil.send_CLIENT_PLAYER_CMPT_INFO_REQ();
            	}
            }
        }
            break;
        case 20502: // 创建桌子
            deal_CreatTable_Rep(Package);
            break;
        case 20504: // 坐下请求返回
            dealSitDownRep(Package);
            break;
        case 21202: { // 更换房主
            zym.pt("genghuan fangzhu");
            // The new master's seat position is a short at offset 0.
            int seatPos = zym.getShortFromPack(Package, 0);
            if (MainActivity.mSwitchView.mTableInside != null) {
                MainActivity.mSwitchView.mTableInside.setMaster(seatPos);
            }
        }
            break;
        case 21204: { // 准备返回
            // Success marks the player ready in the table view; failure shows the code.
            int result = zym.getIntFromPack(Package, 0);
            if (result == 1) {
                if (MainActivity.mSwitchView.mTableInside != null) {
                    zym.pt("准备返回！");
                    MainActivity.mSwitchView.mTableInside.setReady();
                }
            } else {
                ShowTip("准备失败，code=" + result, 0);
            }
        }
            break;
        case 21205: { // 座位准备状态
            // Layout: count (2), then a seat byte and a ready flag for each seat, 2 bytes per
            // entry.
            nPos = 0;
            short count = zym.getShortFromPack(Package, nPos);
            nPos += 2;
            zym.pt("count = " + count);
            for (int k = 0; k < count; k++) {
                byte seatid = Package[nPos++];
                boolean ready = zym.getBoolFromPack(Package, nPos++);
                if (MainActivity.mSwitchView.mTableInside != null) {
                    MainActivity.mSwitchView.mTableInside.setSeatState(seatid, ready);
                }
            }
        }
            break;
        case 21207: { // 通知开始游戏信息
            // The start result is only logged; the lobby dialog is closed either way.
            nPos = 0;
            int b = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            zym.pt("游戏开始结果="+b);
            
            if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null)
                MainActivity.mActivity.mGameTable.newLobbyInstance.closeDialog();
        }
        break;
        case 21208:
            // A first byte of 1 opens the game table screen and forwards the packet; other values
            // are ignored.
            if (Package[0] == 1) {
                MainActivity.mSwitchView.showGameTableScreen(Package);
                if (mActivity.mGameTable != null) {
                    mActivity.mGameTable.recPack2(cmd, Package);
                }
            }
            break;
        case 20803: { // 兑换结果
            // Layout: result (4) and the echoed nonce (4). Both must match before the tip is
            // shown. Zeroing random afterwards makes a duplicate reply fail the check.
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            zym.pt("buy result:" + result);
            nPos += 4;
            int random = zym.getIntFromPack(Package, nPos);
            zym.pt("buy random:" + random + ",this.random:" + this.random);
            if (this.random == random && result == 1) {
                ShowTip("点券兑换成功！", 1);
                if (MainActivity.mSwitchView != null && MainActivity.mSwitchView.shopview != null) {
                    MainActivity.mSwitchView.shopview.doSy();
                }
                this.random = 0;
            }
        }
            break;
        case 20805: { // 用户物品列表
        	// Layout: list type (4), item count (1, unsigned), then 29 bytes per item: seven ints
        	// (ID, activetime, expiry, bitmark, count, remaining, baseid) and a package-type byte.
        	// Three items make 5 + 87 = 92 bytes. Items without a catalogue match are parsed but
        	// not stored.
        	nPos = 0;
        	int type = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("type=" + type);
        	int count = Package[nPos++] & 0xff;
        	zym.pt("goods count=" + count);
        	if (count > 0) {
        		if (Goods == null) {
        			Goods = new Vector<ToolsInfo>();
        		}
        		ToolsInfo[] mGoodInfo = new ToolsInfo[count];
        		for (int k = 0; k < count; k++) {
        			mGoodInfo[k] = new ToolsInfo();
        			mGoodInfo[k].ID = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_ID=" + mGoodInfo[k].ID);
        			mGoodInfo[k].activetime = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_activetime=" + mGoodInfo[k].activetime);
        			mGoodInfo[k].expirydate = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			// Expiry is in seconds. Subtracting the current zone offset and then
        			// formatting in that same zone prints the UTC clock fields. At +8 h, an expiry
        			// of 0 gives tt = -28800000 and prints 1970-01-01 00:00:00.
        			if (mGoodInfo[k].expirydate > 0) {
        				TimeZone tz = TimeZone.getDefault();
        				int nOffsetTime = tz.getOffset(System.currentTimeMillis());
        				zym.pt("nOffsetTime=" + nOffsetTime);
        				long tt = mGoodInfo[k].expirydate * 1000L - nOffsetTime;
        				zym.pt("expirydate=" + mGoodInfo[k].expirydate);
        				Date date = new Date(tt);
        				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        				mGoodInfo[k].sExpand = df.format(date);
        				zym.pt("~~~~xxx1=" + mGoodInfo[k].sExpand);
        			}
        			mGoodInfo[k].bitmark32 = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_bitmark32=" + mGoodInfo[k].bitmark32);
        			mGoodInfo[k].count = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_count=" + mGoodInfo[k].count);
        			mGoodInfo[k].remainingtime = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_remainingtime=" + mGoodInfo[k].remainingtime);
        			mGoodInfo[k].baseid = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_baseid=" + mGoodInfo[k].baseid);
        			mGoodInfo[k].packagetype = Package[nPos++] & 0xff;
        			zym.pt("20805_packagetype=" + mGoodInfo[k].packagetype);
        			int size = goodsConfigList.size();
        			for (int j = 0; j < size; j++) {
        				ToolsInfo ti = goodsConfigList.elementAt(j);
        				if (ti == null || ti.nTableType == 4) {
        					continue;
        				}
        				// 配置表类型1、2按 baseid/100 匹配，类型3直接按 baseid 匹配
        				int divider;
        				if (ti.nTableType == 3) {
        					divider = 1;
        				} else if (ti.nTableType == 1 || ti.nTableType == 2) {
        					divider = 100;
        				} else {
        					continue;
        				}
        				// For example, baseid 120305 matches a type 1 or type 2 entry with
        				// configID 1203, and a type 3 entry only with configID 120305. The first
        				// match wins and the loop breaks.
        				if (ti.configID == mGoodInfo[k].baseid / divider) {
        					mGoodInfo[k].GoodsName = ti.GoodsName;
        					mGoodInfo[k].nTableType = ti.nTableType;
        					mGoodInfo[k].configText = ti.configText;
        					mGoodInfo[k].maxCount = ti.maxCount;
        					mGoodInfo[k].goodsActionType = ti.goodsActionType;
        					// Passing false applies the bit-2 rule without the 'used' tip.
        					doChangeGoodsActionType(mGoodInfo[k], false);
        					mGoodInfo[k].picList = ti.picList;
        					mGoodInfo[k].configID = ti.configID;
        					// doUpdateGoods decides between adding and updating, and whether this
        					// list type shows the acquisition tip.
        					doUpdateGoods(mGoodInfo[k], type);
        					break;
        				}
        			}
        		}
        		// While a table view exists, the dianjiang card count and six hero card counts are
        		// pushed to it. getGoodsByName sums counts over items with the same name, and a
        		// missing card sends 0 so an old count is cleared.
        		if (MainActivity.mSwitchView.mTableInside != null) {
        			ToolsInfo myDjCard = getGoodsByName("点将卡");
        			if (myDjCard != null) {
        				MainActivity.mSwitchView.mTableInside.setDianjiangCardCount(myDjCard.count);
        			}
        			ToolsInfo[] shenCards = new ToolsInfo[6];
        			shenCards[0] = getGoodsByName("神将卡*关羽");
        			shenCards[1] = getGoodsByName("神将卡*吕蒙");
        			shenCards[2] = getGoodsByName("神将卡*周瑜");
        			shenCards[3] = getGoodsByName("神将卡*诸葛亮");
        			shenCards[4] = getGoodsByName("神将卡*曹操");
        			shenCards[5] = getGoodsByName("神将卡*吕布");
        			for (int k = 0; k < shenCards.length; k++) {
        				if (shenCards[k] != null) {
        					zym.pt("pos:" + k + ",count:" + shenCards[k].count);
        					MainActivity.mSwitchView.mTableInside.setShenjiangCardCount(k, shenCards[k].count);
        				} else {
        					zym.pt("pos:" + k + ",0");
        					MainActivity.mSwitchView.mTableInside.setShenjiangCardCount(k, 0);
        				}
        			}
        		}
        	}
        }
            break;
        case 20809: { // 删除商品
        	// Layout: result (4), reason (4), wrap kind (2), baseid (4), goods id (4), 18 bytes.
        	// Only the goods id is used to find the item to remove.
        	nPos = 0;
        	
        	int result = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("result:"+result);
        	
        	int whydel = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("whydel:"+whydel);
        	
        	int wrapKind = zym.getShortFromPack(Package, nPos);
        	nPos += 2;
        	zym.pt("wrapkind:"+wrapKind);
        	
        	int baseid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("baseid:"+baseid);
        	
        	int goodsid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("goodsid:"+goodsid);
        	
            if (Goods != null) {
                for (int k = 0; k < Goods.size(); k++) {
                    if (Goods.get(k) != null
                            && Goods.get(k).ID == goodsid) {
                    	// Removing the membership card also clears the player's VIP level on every
                    	// copy of the player's data.
                    	if(Goods.get(k).GoodsName.contentEquals("会员卡")){
                    		try {
								removeVIP(MainActivity.MySelfData.nickname);
							} catch (Exception e) {
								e.printStackTrace();
							}
                    	}
                        Goods.remove(k);
                    }
                }
            }
        }
            break;
        case 20817: { // 物品属性更新
            // Layout: id, bitmark, count, expiry and remaining, five ints. If the id is not in
            // Goods, the remaining fields are not read.
            nPos = 0;
            int id = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            zym.pt("20817_id:" + id);
            ToolsInfo temp = getGoodsByOldId(id);
            if (temp != null) {
                temp.bitmark32 = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt("20817_bitmark32:" + temp.bitmark32);
                // true: a set bit 2 resets the action type and shows the 'used' tip.
                doChangeGoodsActionType(temp, true);
                temp.count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt("20817_count:" + temp.count);
                temp.expirydate = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt("20817_expirydate:" + temp.expirydate);
                if (temp.expirydate > 0) {
                    TimeZone tz = TimeZone.getDefault();
                    int nOffsetTime = tz.getOffset(System.currentTimeMillis());
                    zym.pt("20817_nOffsetTime=" + nOffsetTime);
                    long tt = temp.expirydate * 1000L - nOffsetTime;
                    zym.pt("20817_expirydate=" + temp.expirydate);
                    Date date = new Date(tt);
                    Date current_date = new Date(System.currentTimeMillis());
                    // The expiry text is refreshed only for a future date; a past date keeps the
                    // previous text.
                    if (current_date.before(date)) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        temp.sExpand = df.format(date);
                        zym.pt("~~~~xxx1=" + temp.sExpand);
                    }
                }
                temp.remainingtime = zym.getIntFromPack(Package, nPos);
                zym.pt("20817_remainingtime:" + temp.remainingtime);
            }
        }
            break;
        // Listed here so these commands do not fall into the default forwarding.
        case 21103:
        case 21412:
            break;
        case 21429:
        	zym.pt("屏蔽武将返回了：CLIENT_SHIELD_GENERAL_REP");
        	try{
        		zym.pt("屏蔽武将 Package=" + Package);
        		nPos = 0;
        		// Layout: request type, result and count bytes, then a 2-byte general id per
        		// entry. Request type 1 fills the list and keeps existing entries; 4 adds the id
        		// and 3 removes it, and both of those refresh the package view.
        		int reqtype = Package[nPos++] & 0xff;
        		zym.pt("屏蔽武将reqtype:" + reqtype);//1:获得列表 3：打开 4：关闭
        		
        		int shieldResult = Package[nPos++] & 0xff;
        		zym.pt("屏蔽武将result:" + shieldResult);
        		
        		int refcount = Package[nPos++] & 0xff; //屏蔽的武将数
        		zym.pt("屏蔽武将refcount:" + refcount);
        		
        		if(reqtype == 1){
        			if(null != shield_ids && shield_ids.size()>0){
        				//已经初始化过了.
        				zym.pt("屏蔽武将数已经存在:" +shield_ids.size());
        			}else{
        				shield_ids = new ArrayList<Integer>();
        			}
        		}
        		for(int k=0;k<refcount;k++){
        			int generalid = zym.getShortFromPack(Package, nPos);//武将typeid
        			zym.pt("屏蔽武将generalid:" + generalid);
        			zym.pt("屏蔽武将 shield_ids size="+(shield_ids != null ? shield_ids.size() : 0));
        			if(null != shield_ids){
        				if(reqtype == 1){
        					shield_ids.add(generalid);//获得列表
        				}
        				else if(reqtype == 4){
        					shield_ids.add(generalid);
        					if(PackageDialog.spv != null){
        						PackageDialog.spv.initTools();
        					}
        				}else if(reqtype == 3){
        					for( int g = 0; g < shield_ids.size(); g++){
        						if(shield_ids.get(g) == generalid){
        							shield_ids.remove(g);
        						}
        					}
        					if(PackageDialog.spv != null){
        						PackageDialog.spv.initTools();
        					}
        				}
        			}
        			nPos+=2;
        		}
        		zym.pt("屏蔽武将返回码 result="+shieldResult);
        		// Results 1 and 4 count as success. The tip names the general stored in
        		// PackageDialog.Shield_General_name, and only request types 3 and 4 show one.
        		if(shieldResult == 1 || shieldResult == 4){
        			zym.pt("屏蔽武将返回成功。");
        			if(reqtype == 3){
        				ShowTip("打开武将 [" + PackageDialog.Shield_General_name + "] 成功", 0);
					} else if(reqtype == 4){
						ShowTip("关闭武将 [" + PackageDialog.Shield_General_name + "] 成功", 0);
					}
        		}else{
        			zym.pt("屏蔽武将返回失败。");
        			if(reqtype == 3){
						ShowTip("打开武将 [" + PackageDialog.Shield_General_name + "] 失败，result=" + shieldResult, 0);
        			}else if(reqtype == 4){
        				ShowTip("关闭武将 [" + PackageDialog.Shield_General_name + "] 失败，result=" + shieldResult, 0);
        			}
        			
        		}
        	}catch (NumberFormatException e) {
        		e.printStackTrace();
			}
        	break;
        case 21465:
        	dealDianjiangResponse(Package);
        	break;
        case 21803:
        {
            if (MainActivity.mMyMatches == null)
            {
            	MainActivity.mMyMatches = new Vector<MyMatchState>();
            }
            
            // The list is cleared before parsing, so the check below only finds entries added
            // earlier in this same packet.
            MainActivity.mMyMatches.clear();
            
            zym.pt("CLIENT_PLAYER_CMPT_INFO_REP===============");
            nPos = 0;
            // Layout: count (4), then id (4) and a state byte, 5 bytes per match. A state beyond
            // the names table is logged as unknown.
            int cmptCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            zym.pt(String.format("CLIENT_PLAYER_CMPT_INFO_REP 比赛数量: %d", cmptCnt));
            for (int idx = 0; idx < cmptCnt; ++idx)
            {
            	// 数据整理-begin
                int id = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                
                int state = Package[nPos++] & 0xFF;
                
                boolean bExist = false;
                for (MyMatchState mms : MainActivity.mMyMatches)
                {
                	if (mms != null && mms.matchId == id && mms.state != state)
                	{
                		mms.state = state;
                		bExist = true;
                		break;
                	}
                }
                
                if (!bExist)
                {
                	MainActivity.mMyMatches.add(new MyMatchState(id, state));
                }
                // 数据整理-end
                
                String strState = (state < MyMatchState.s_MATCH_STATE.length) ? MyMatchState.s_MATCH_STATE[state] : "未知状态-" + state;
                zym.pt(String.format("CLIENT_PLAYER_CMPT_INFO_REP 比赛: ID=%03d, State=%s", id, strState));
            }
            
            break;
        }
        case 21805:
        {
        	// 全部比赛
        	zym.pt("CLIENT_CMPT_INFO_LIST_REP===============全部赛事回复");
        	// After the 4-byte count come 12-byte entries (id, signed-up count, current count);
        	// they are only logged.
        	nPos = 0;
            int cmptListCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            zym.pt(String.format("CLIENT_CMPT_INFO_LIST_REP 比赛数量: %d", cmptListCnt));
            for (int idx = 0; idx < cmptListCnt; ++idx)
            {
            	int cmptId = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int singleUpCnt = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int curGameCnt = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                String str = String.format("CLIENT_CMPT_INFO_LIST_REP 比赛: ID=%d, 报名人数=%d, 当前人数=%d", cmptId, singleUpCnt, curGameCnt);
                zym.pt(str);
            }
            
            break;
        }
        case 21807:
        {
        	// 单个赛事信息回复
        	zym.pt("CLIENT_ONE_CMPT_INFO_REP===============单个赛事信息回复");
        	// The three ints are only logged.
        	nPos = 0;
        	int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int singleUpCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int curGameCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            String str = String.format("CLIENT_ONE_CMPT_INFO_REP 比赛: ID=%d, 报名人数=%d, 当前人数=%d", cmptId, singleUpCnt, curGameCnt);
            zym.pt(str);
            
            break;
        }        
        case 21809:
        {
        	// 报名结果
            nPos = 0;
            // Layout: match id (4), sign type, result and state as signed bytes, team id (4).
            // Result 0 is success: sign type 1 opens the rank view, and either way the player's
            // match states are requested again. Other results show their text with the state.
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int signType = Package[nPos++];		// 1报名 2退赛
            int resultCode = Package[nPos++];
            int state = Package[nPos++];
            int teamId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt("CLIENT_CMPT_SIGNUP_RESULT_REP===============报名结果");
            zym.pt(String.format("CLIENT_CMPT_SIGNUP_RESULT_REP 报名结果: ID=%d, 类型(1报名,2退赛)=%d, 队伍id=%d", cmptId, signType, teamId));
            
            String strResult = ((resultCode >= 0 && resultCode < MatchUtil.s_SIGN_RESULT.length) ? MatchUtil.s_SIGN_RESULT[resultCode] : "未知结果") + "-" + resultCode;
            
            String strState = (state >= 0 && state < MyMatchState.s_MATCH_STATE.length) ? MyMatchState.s_MATCH_STATE[state] : "未知状态";
            strState += "-" + state;
            zym.pt(String.format("CLIENT_CMPT_SIGNUP_RESULT_REP 报名结果: 结果=%s, 状态=%s", strResult, strState));
            
            // In view 7 the sign-up dialog is dismissed whatever the result.
            if (MainActivity.mSwitchView.currentView == 7)
            {
                MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.dismiss();
            }
            
            if (resultCode == 0)
            {
            	if (signType == 1)
            	{
            		MainActivity.mSwitchView.showMatchRank(cmptId, true);
            		new PromptDialog(mActivity, "报名成功", false, 1).showDialog();
            	}
            	else
            	{
            		new PromptDialog(mActivity, "退赛成功", false, 1).showDialog();
            	}
            	
            	MatchUtil.send_CLIENT_PLAYER_CMPT_INFO_REQ();
            }
            else
            {
                new PromptDialog(mActivity, strResult + " " + strState, false, 1).showDialog();
            }
            
            break;
        }
        case 21811:
        {
        	// 进入比赛房间结果
        	String[] msg = {
                "成功"
                , "未知错误"
                , "没报名"
                , "已经在比赛中"
                , "无效的比赛"
                , "不在比赛时间"
                , "达到最大局数限制"
                , "达到每日最大局数限制"
                , "达到每日最大逃跑次数"
                , "逃跑惩罚时间"
                , "数据库查询玩家比赛信息失败"
                , "读取玩家比赛数据失败"
                
                , "已经在桌子里"
                , "没有队伍信息"
                , "有队友不在线"
                , "已经通知队友来排队,请等待"
                , "排队失败"

                , "挑战失败,重新报名"
                , "挑战成功,应该领奖"
                , "上一场挑战的game还没结束请等待"
                , "宿主过滤全区比赛进入条件成功,可以登录跳转"
            };
        	
        	// resultCode indexes the message table. 0 shows queue progress and hides the start
        	// button. Any other code restores the start button and shows its text; for example, 22
        	// is beyond the table and shows "未知 code:22".
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int resultCode = Package[nPos++];
            String txt = ((resultCode >= 0 && resultCode < msg.length) ? msg[resultCode] : "未知") + " code:" + resultCode;
            
            zym.pt("CLIENT_CMPT_ENTER_RESULT_REP===============进入比赛结果");
            zym.pt(String.format("CLIENT_CMPT_ENTER_RESULT_REP ID=%d, 结果：%s", cmptId, txt));
            
            if (resultCode == 0) // 成功
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(true);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(false);
            	}
            }
            else
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(false);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(true);
            	}
            	
            	new PromptDialog(mActivity, txt, false, 1).showDialog();
            }            
            
            break;
        }
        case 21813:
        {
        	// 离开比赛回复
        	nPos = 0;
            // Layout: match id (4), state byte. From view 3 the rank view is reopened, and the
            // progress bar is hidden in every case.
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int state = Package[nPos++];
            
            zym.pt("CLIENT_CMPT_LEAVE_RESULT_REP===============离开比赛结果");
            String str = String.format("CLIENT_CMPT_LEAVE_RESULT_REP ID=%d, result=%s, state=%d", cmptId, state == 0 ? "成功" : "失败", state);
            zym.pt(str);
            
            if (MainActivity.mSwitchView.currentView == 3)
            {
            	MainActivity.mSwitchView.showMatchRank(cmptId, true);
            }
            
            if (MainActivity.mSwitchView.mMatchRankView != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.showProgressBar(false);
            	MainActivity.mSwitchView.mMatchRankView.showStartButton(true);
            }
            
            break;
        }
        case 21815:
        {
        	// 继续下一场
            String[] msg = {
                    "成功"
                    , "未知原因"
                    , "无效比赛id"
                    , "达到最大局数限制"
                    , "达到每日最大局数限制"
                    , "达到每日最大逃跑次数"
                    , "逃跑惩罚时间"
                    , "挑战赛挑战失败不能继续"
                    , "已过比赛时间"
                    , "还在桌子里"
                    , "有队友不在线"
                    , "已经通知队友来排队,请等待"
                    , "排队失败"
                    , "挑战赛挑战成功不能继续"
                    , "上场挑战还没结束"
                    , "没报名"
                };
            
        	// Same pattern as entering a match: 0 starts waiting, and another code shows
        	// "<text>-<code>". For example, 3 gives "达到最大局数限制-3".
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int resultCode = Package[nPos++];
            String txt = ((resultCode >= 0 && resultCode < msg.length) ? msg[resultCode] : "未知") + "-" + resultCode;
            
            zym.pt("CLIENT_CMPT_NEXT_GAME_REP===============继续下一场比赛");
            zym.pt(String.format("CLIENT_CMPT_NEXT_GAME_REP ID=%d, 结果：%s", cmptId, txt));
            
            if (resultCode == 0) // 成功
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(true);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(false);
            	}
            }
            else
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(false);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(true);
            	}
            	
            	new PromptDialog(mActivity, txt, false, 1).showDialog();
            }
            
            break;
        }
        case 21817:
        {
        	// 领奖结果
            String[] msgRlt = {
                "领奖成功"
                , "失败未知原因"
                , "无效比赛id"
                , "非发奖时间"
                , "没报名"
                , "数据库查询玩家比赛信息失败"
                , "读取用户数据失败"
                , "奖励xml配置出错"
                , "没有东西可以领取了"
                , "数据库查询玩家排名失败"
                , "还没有计算领奖数据,稍后再试"
                , "没有读取到组队信息"
                , "给user发物品时失败,应该是包裹满了"
                , "无效的奖励id"
                , "可能是没报名引起的"
                
                , "Failed_dbop_query_usermatchdata3"
                , "Failed_dbop_query_usermatchdata4"
                , "Failed_dbop_query_usermatchdata5"
            };
            
            String[] msgRwdRlt = {
                "物品领取成功"
                , "未知原因"
                , "失败包裹满了"
                , "已经发过奖了"
                , "没有奖励道具"
                , "计算奖励物品失败,极有可能是挑战赛报名费用配置出错!"
            };
            
            zym.pt("CLIENT_CMPT_REWARD_RESULT===============领取奖品回复");
            // Layout: match id (4), two skipped ints, result byte, reward count (4), then 13 bytes
            // per reward (id, result byte, rank, data). The rewards are only logged, and on
            // success a check request refreshes the stored reward list.
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int resultCode = Package[nPos++];
            
            int rwdCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            

            String strResult = (resultCode >= 0 && resultCode < msgRlt.length) ? msgRlt[resultCode] : "未知-" + resultCode;
            zym.pt(strResult);
            
            for (int idx = 0; idx < rwdCnt; ++idx)
            {
            	int rwdId = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	
            	int rwdRlt = Package[nPos++];
            	int rwdRank = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	int data = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	String str = String.format("CLIENT_CMPT_REWARD_RESULT rwdId=%d, rank=%d, data=%d, rlt=%s", rwdId, rwdRank, data,
            			((rwdRlt >= 0 && rwdRlt < msgRwdRlt.length) ? msgRwdRlt[rwdRlt] : "未知") + "-" + rwdRlt);
            	zym.pt(str);
            }
            
            if (resultCode == 0)
            {
            	MatchUtil.send_CLIENT_CMPT_CHECK_REWARD_REQ(cmptId);
            }
            new PromptDialog(mActivity, strResult, false, 1).showDialog();
            
            break;
        }
        case 21819:
        {
        	// 单个比赛玩家信息
        	nPos = 0;
            // Layout: eight ints, 32 bytes, stored into the shared score object. Message 2 asks
            // the rank view to redraw.
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int score = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int exscore = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int w = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int l = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int r = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int rank = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int todayGameCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt("CLIENT_ONE_CMPT_PLAYER_INFO_REP===============单个比赛玩家信息");
            String s = String.format("CLIENT_ONE_CMPT_PLAYER_INFO_REP 比赛信息: ID=%d, 分数=%d, 附加分=%d, 胜%d/负%d/逃%d，排名：%d，今日赛数：%d",
            		cmptId, score, exscore, w, l, r, rank, todayGameCnt);
            zym.pt(s);
            
            if (MainActivity.mMyScore == null)
            {
            	MainActivity.mMyScore = new MyMatchScore();
            }
            
            MainActivity.mMyScore.setData(cmptId, score, exscore, w, l, r, rank, todayGameCnt);
            if (MainActivity.mSwitchView.mMatchRankView != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.mHandler.sendEmptyMessage(2);
            }
            break;
        }
        case 21820:
        {
        	// 等待游戏队列通知
        	nPos = 0;
            // The match id, queue count and maximum are only logged.
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int queueCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int max = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt("CLIENT_CMPT_WAITING_GAME_QUEUE_NTF===============等待游戏队列通知");
            zym.pt(String.format("CLIENT_CMPT_WAITING_GAME_QUEUE_NTF ID=%d, 排队人数=%d, 最多人数=%d", cmptId, queueCnt, max));
            break;
        }
        case 21821:
        {
            String[] msg = {
            		"队友预排队,请你也加入"
            		, "队友离开预排队"
            		, "队伍开始排队"
            		, "队伍离开排队"
            		, "队员下一局预排队, 等待队友进入"
            };
            
            zym.pt("CLIENT_CMPT_TEAM_MSG_NTF===============队伍间消息通知");
        	// Layout: match id, team id, a message type byte, three 40-byte member names and a
        	// parameter, 133 bytes in all. Everything is only logged.
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int teamId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int mType = Package[nPos++];
            
            for (int k = 0; k < 3; ++k)
            {
	            // 队伍信息
	            String name = zym.getStringFromPack(Package, 40, nPos);
	            nPos += 40;
	            
	            zym.pt("CLIENT_CMPT_TEAM_MSG_NTF===============队友：" + name);
            }
            
            int param = zym.getIntFromPack(Package, nPos);
            
            String strMsg =  ((mType >= 0 && mType < msg.length) ? msg[mType] : "未知消息") + "-" + mType;
            zym.pt(String.format("CLIENT_CMPT_WAITING_GAME_QUEUE_NTF ID=%d, 队伍=%d, 消息=%s, param=%d", cmptId, teamId, strMsg, param));
            break;
        }
        case 21822:
        {
        	// 状态变化通知
        	nPos = 0;
            // The match id and state are only logged.
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int state = Package[nPos++];
            
            zym.pt("CLIENT_CMPT_STATE_NTF===============比赛状态变化");
            String str = (state >= 0 && state < MyMatchState.s_MATCH_STATE.length) ? MyMatchState.s_MATCH_STATE[state] : "未知状态";
            zym.pt(String.format("CLIENT_CMPT_STATE_NTF ID=%d, 状态=%s", cmptId, str + "-" + state));
        	
            break;
        }
        case 21824:
        {
        	String[] msgRlt = {
                "领奖成功"
                , "失败未知原因"
                , "无效比赛id"
                , "非发奖时间"
                , "没报名"
                , "数据库查询玩家比赛信息失败1"
                , "获取时是否有人正在领取时错误1"
                , "不同区同一账号正在领取"
                , "读取用户领奖数据失败"
                , "数据库查询玩家排名失败"
                , "读取玩家比赛数据失败"
                , "Failed_reward_xml_error,  "
                , "没有东西可以领取了"
                , "还没有计算领奖数据,稍后再试"
                , "没有读取到组队信息"
                , "给user发物品时失败,应该是包裹满了"
                , "数据库查询玩家比赛信息失败2"
                , "获取时是否有人正在领取时错误2"
                , "排名标记未置，请等待运维整理领奖数据"
            };
            
            String[] msgRwdRlt = {
                "物品领取成功"
                , "未知原因"
                , "失败包裹满了"
                , "已经发过奖了"
                , "没有奖励道具"
                , "计算奖励物品失败,极有可能是挑战赛报名费用配置出错!"
            };
            
            zym.pt("CLIENT_CMPT_AREA_MULTI_REWARD_RESULT===============王战全区大赛领奖");
        	// Layout: a skipped int, result byte, reward count (4), then 13 bytes per reward. The
        	// result text is shown in a dialog and the rewards are only logged.
        	nPos = 0;
            zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int result = Package[nPos++];
            
            int rewardCnt = zym.getIntFromPack(Package, nPos);         
            nPos += 4;
            
            String strResult = String.format("结果=%s", ((result >= 0 && result < msgRlt.length) ? msgRlt[result] : "未知") + "-" + result);
            PromptDialog dlg = new PromptDialog(mActivity, strResult, false, 1);
            dlg.showDialog();
            zym.pt(strResult);
            
            for (int k = 0; k < rewardCnt; ++k)
            {
            	int rewardId = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	
            	int rwdRlt = Package[nPos++];
            	int rewardRank = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	int data = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            		String str = String.format("CLIENT_CMPT_AREA_MULTI_REWARD_RESULT 奖品 ID=%d, result=%s, rank=%d, data=%d"
            			, rewardId
            			, ((rwdRlt >= 0 && rwdRlt < msgRwdRlt.length) ? msgRwdRlt[rwdRlt] : "未知") + "-" + rwdRlt
            			, rewardRank
            			, data);
            		zym.pt(str);
            }
        	
            break;
        }
        case 21826:
        {
            zym.pt("CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REP===============是否有王者奖励的结果");
        	// The match id, result and reward entries are only logged.
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int result = Package[nPos++];
            
            int cnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt(String.format("CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REP ID=%d, result=%d", cmptId, result));
	
            int id, state, rank, data;
        	for (int k = 0; k < cnt; ++k)
        	{
        		id = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		
        		state = Package[nPos++];
        		rank = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		data = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		
        		zym.pt(String.format("CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REP 奖励 id=%d, state=%d, rank=%d, data=%d", id, state, rank, data));
        	}
        	
            break;
        }
        case 21828:
        {
            zym.pt("CLIENT_CMPT_CHECK_REWARD_REP===============比赛奖励检查回复");
            // Layout: match id, result byte, count, then 13 bytes per reward. Entries are merged
            // into the static list by rewardId: existing ones get the new state, rank and data,
            // and new ones are appended. Rewards missing from this packet stay in the list.
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int result = Package[nPos++];
            int cnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            if (MatchReward.mMatchRwds == null)
            {
                MatchReward.mMatchRwds = new ArrayList<MatchReward>();
            }
            
            zym.pt(String.format("CLIENT_CMPT_CHECK_REWARD_REP ID=%d, result=%d", cmptId, result));
            for (int k = 0; k < cnt; ++k)
            {
                int rwdId = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int state = Package[nPos++];
                int rank = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int data = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                
                // 数据整理-begin
                boolean bExist = false;
                for (MatchReward mr : MatchReward.mMatchRwds)
                {
                	if (mr == null)
                	{
                		continue;
                	}
                	
                	if (mr.rewardId == rwdId)
                	{
                		mr.state = (byte)state;
                		mr.rank = rank;
                		mr.data = data;
                		
                		bExist = true;
                	}
                }
                
                if (!bExist)
                {
                	MatchReward mr = new MatchReward();
                	mr.rewardId = rwdId;
                	mr.state = (byte)state;
                	mr.rank = rank;
                	mr.data = data;
                	
                	MatchReward.mMatchRwds.add(mr);
                }
                // 数据整理-end
                
                zym.pt(String.format("CLIENT_CMPT_CHECK_REWARD_REP 奖励 id=%d, state=%d, rank=%d, data=%d", rwdId, state, rank, data));
            }
            
            if (MainActivity.mSwitchView.mMatchRankView != null && MainActivity.mSwitchView.mMatchRankView.mSignUpDlg != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.updateMatchRewards();
            }
            break;
        }
        case 21830:
        {
            // 平均排队时间回复
            nPos = 0;
            // The match id and average time are only logged.
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int time = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            String str = "CLIENT_CMPT_QUEUE_AVERAGE_TIME_REP===============回复平均排队时间";
            zym.pt(str);
            

            str = String.format("CLIENT_CMPT_QUEUE_AVERAGE_TIME_REP id=%d, time=%d", cmptId, time);
            zym.pt(str);
        	break;
        }
        case 21832:
        {
            // 获取积分赛前十名
            zym.pt("CLIENT_CMPT_GET_SCORE_RANKS_REP===============获取积分赛前10名");
            // Ten fixed entries of 52 bytes each (40-byte name, rank, score, extra score) follow
            // the 4-byte id, 524 bytes in all. The list is cleared first, and message 1 redraws
            // the rank view.
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            if (MainActivity.mMatchTop10 == null)
            {
            	MainActivity.mMatchTop10 = new ArrayList<MatchRankItem>();
            }
            
            MainActivity.mMatchTop10.clear();
            zym.pt("CLIENT_CMPT_GET_SCORE_RANKS_REP 比赛ID=" + cmptId);
            
            String name;
            int rank, score, exScore;
            for (int k = 0; k < 10; ++k)
            {
            	name = zym.getStringFromPack(Package, 40, nPos);
            	nPos += 40;
            	rank = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	score = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	exScore = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	
            	zym.pt(String.format("CLIENT_CMPT_GET_SCORE_RANKS_REP Rank: %d, %s, score: %d(%d)", rank, name, score, exScore));
            	MainActivity.mMatchTop10.add(new MatchRankItem(name, rank, score, exScore));
            }
            
            if (MainActivity.mSwitchView.mMatchRankView != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.mHandler.sendEmptyMessage(1);
            }
            break;
        } 
        case 20324: { // 登录奖励返回
        	// Layout: result (4), request type byte, day count byte. Only request type 3 with
        	// result 1 changes state: the sign-in entry whose bigDays equals the count becomes
        	// type 2, the sign-in view is rebuilt and the tip is turned off.
        	nPos=0;
        	int re=zym.getIntFromPack(Package, nPos);
        	nPos+=4;
    	    int repfunctype=Package[nPos++]&0xff;
    	    	
    	    int dcount=Package[nPos++]&0xff;  
    	    zym.pt("20324_登录奖励返回"+"result="+re+",reqtype="+repfunctype+",bigdays="+dcount);
    	    
    	    if(repfunctype==3){
    	    	if(re==1){
        	    	int size=vSignInSevenInfo.size();
        	    	for(int k=0; k<size;k++){
        	    		SignInSevenInfo si=vSignInSevenInfo.elementAt(k);
        	    		if(si.bigDays==dcount){
        	    			si.signInType=2;
        	    			break;
        	    		}
        	    	}   	    	
       		 	if(FunctionModule.signInSeven!=null){
       		 		FunctionModule.signInSeven.rebuildSignin();
       		 	}
       		 	if(FunctionModule.signInButton!=null){
       		 		FunctionModule.signInButton.showTipType = 0;
       		 	}
    	    	}
    	    }   	    
        }
    	    break;
    	    
        case 20322:{ //用户登入奖励通知
        	// Layout: four count bytes (days, big prizes, turns, vip big prizes), then the day
        	// list, the big-prize list (read only to move past it) and the turn list, one unsigned
        	// byte per value.
        	nPos=0;
    	    int daycnt=Package[nPos++]&0xff;
    	    int bigprizes=Package[nPos++]&0xff;
    	    int turncnt=Package[nPos++]&0xff;
    	    int bigprizes_vip=Package[nPos++]&0xff;
    	    
    	    int[] dayList=null;
    	    if(daycnt>0){
    	    	dayList=new int[daycnt];
    	    	zym.pt("------dayList  start-----");
    	    	for(int j=0;j<daycnt;j++){
    	    		dayList[j]=Package[nPos++]&0xff;
    	    		zym.pt("dayList"+"["+j+"]="+dayList[j]);
    	    	}
    	    	zym.pt("------dayList  end-----");
    	    }
    	    
    	    if(bigprizes>0){
    	    	int[] bigprizesList = new int[bigprizes];
    	    	for(int j=0;j<bigprizes;j++){
    	    		bigprizesList[j]=Package[nPos++]&0xff;
    	    	}
    	    }
    	    
    	    int[] turnList=null;
    	    if(turncnt>0){
    	    	turnList=new int[turncnt];
    	    	zym.pt("------turnList  start-----");
    	    	for(int j=0;j<turncnt;j++){
    	    		turnList[j]=Package[nPos++]&0xff;
    	    		zym.pt("turnList"+"["+j+"]="+turnList[j]);
    	    	}
    	    	zym.pt("------turnList  end-----");
    	    }
    	    
    	    // Walks the day list backwards while each value is one less than the one after it,
    	    // leaving lastdays at the start of the final consecutive run. For [3,5,6,7]: 7 starts,
    	    // 6 and 5 match, 3 does not, so lastdays is 1 and the run is [5,6,7]. An empty list
    	    // leaves lastdays at -1 and skips the update.
    	    int nlastday = -1;//最后一天的值
    	    int lastdays=-1;//最后一段连续签到的起始位置
    	    for(int j=daycnt-1; j>=0; j--){
    	    	if(nlastday == -1){
    	    		nlastday = dayList[j];
    	    	}else{
    	    		if(dayList[j] != --nlastday){//如果没连续就中断
    	    			lastdays=j+1;
    	    			break;
    	    		}
    	    	}
    	    	lastdays=j;
    	    }
    	    
    	    int tempDayList[] = null;
    	    if(lastdays >= 0){
    	    	tempDayList = new int[daycnt-lastdays];
    	    	System.arraycopy(dayList, lastdays, tempDayList, 0, tempDayList.length);
    	    	zym.pt("zzzzz1");
    	    }
    	    
    	    if(null != tempDayList && tempDayList.length > 0){
    	    	// The run is cut into weeks and only the last one is kept. Three days give one
    	    	// partial week [5,6,7]. Fourteen days give siDays 2 with remainder 0, so siDays
    	    	// drops to 1 and the copy starts at index 7, the second full week.
    	    	int siDays=tempDayList.length/7;//7天签到次数
    	    	int leftSize = tempDayList.length%7;
    	    	int sevenDays[] = new int[(leftSize == 0)?7:leftSize];//七日累积签到
    	    	if(leftSize == 0){
    	    		--siDays;
    	    	}
    	    	
    	    	System.arraycopy(tempDayList, 7*siDays, sevenDays, 0, sevenDays.length);
    	    	zym.pt("zzzzz2");
    	    	int turnDayList[] = null;
    	    	// turnDayList is the tail of the turn list starting at the last position whose
    	    	// value equals the week's first day. With no match it stays null.
    	    	if( null != turnList){
    	    		int ndLen = turnList.length;
    	    		for(int s = 0;s<ndLen;s++){
    	    			if(turnList[s] == sevenDays[0]){
    	    				turnDayList = new int[ndLen-s];
    	    				System.arraycopy(turnList, s, turnDayList, 0, turnDayList.length);
    	    			}
    	    		}
    	    	}
    	    	
    	    	int sgsize = vSignInSevenInfo.size();
    	    	// Without the sign-in button this break leaves the switch, which skips the rebuild
    	    	// and the final log line.
    	    	if(null == FunctionModule.signInButton){
    	    		break;
    	    	}
        	    FunctionModule.signInButton.showTipType = 0;
    	    	// Each sign-in entry k gets bigDays k + 1 and type 1. It becomes type 3, lighting
    	    	// the tip, when week day k is consecutive from the first day, and type 2 when the
    	    	// turn list is consecutive there. Type 2 overrides 3 and turns the tip off if this
    	    	// same entry had lit it.
    	    	for(int k = 0; k < sgsize; k++){
    	    		SignInSevenInfo si = vSignInSevenInfo.elementAt(k);
    	    		int limittime = (k + 1);
    	    		si.bigDays = limittime;
    	    		si.signInType = 1;//默认普通签到
    	    		boolean isbigtips = false;
    	    		if(k<sevenDays.length && sevenDays[k] - sevenDays[0] + 1 == si.bigDays){
        	    		si.signInType = 3;
        	    		FunctionModule.signInButton.showTipType = 1;
        	    		isbigtips = true;
    	    		}
    	    		
    	    		if(turnDayList != null && k< turnDayList.length
    	    				&& turnDayList[k] - turnDayList[0] + 1== si.bigDays){
    	    			si.signInType = 2;
	    	    		if(isbigtips){
	        	    		FunctionModule.signInButton.showTipType = 0;
        	    		}
    	    		}
    	    	}
      		 	if(FunctionModule.signInSeven!=null){
      		 		FunctionModule.signInSeven.rebuildSignin();
      		 	}
      		 	//游客状态下签到界面不显示亮状态tips
      		 	if(Login.bIsTouristLogin){
      		 		FunctionModule.signInButton.showTipType = 0;
      		 	}

    	    }
    	    
    	    zym.pt("20322_签到情况,daycnt="+daycnt+",bigprizes="+bigprizes+",turncnt="+turncnt+",bigprizes_vip="+bigprizes_vip);
    	    
        }
    	    break;
            
    	case 20320:{	//登入签到返回
                                	    	
    	    // nPos is still 0 here. Only the 4-byte result is logged, and an empty 20321 request
    	    // asks for the sign-in state, the same request that login sends.
    	    int re=zym.getIntFromPack(Package, nPos);
    	    nPos+=4;
    	    zym.pt("20320_登录签到返回"+re);
    	    
    	    MsgFrame.SendPacket(null, 20321);
    	    
    	    break;
        	}
        case 20326:
            if (mCreatRole != null)
            	mCreatRole.dealCheckNickName(Package);
            break;
        case 22003: {	//更新任务
        	zym.pt("22003_更新任务~~");
    	// Layout: type byte, count byte, then 2-byte unsigned quest ids. Type 0 marks the current
    	// acceptable quests as shown again; type 1 hides them and empties the list. New ids are
    	// appended even when the quest is unknown, and at most 100 are read.
    	nPos=0;
    	int type = Package[nPos++]&0xff;
    	zym.pt("22003_type="+type);
    	int count=Package[nPos++]&0xff;	
    	zym.pt("22003_count="+count);	
    		if(TaskAcceptable==null){
    			TaskAcceptable=new Vector<Integer>();
    		}
    		
    		if(type==0){
    			synchronized (TaskAcceptable) {
    				int size = TaskAcceptable.size();
    				for(int k=0; k<size;k++){
        				QuestInfo Qi= getTaskById(TaskAcceptable.elementAt(k));
        				if(Qi!=null){
        					Qi.bShowQuest=true;
        					Qi.nQuestType=1;
        				}
        			}
				}
    		}
    		if(type==1){
    			synchronized (TaskAcceptable) {
    				int size = TaskAcceptable.size();
    				for(int k=0; k<size;k++){
        				QuestInfo Qi= getTaskById(TaskAcceptable.elementAt(k));
        				if(Qi!=null){
        					Qi.bShowQuest=false;
        				}
        			}
				}
    			
    			TaskAcceptable.clear();
    		}
    		
        	for(int k=0;k<count && k<100;k++){
        		int questid = zym.getShortFromPack(Package, nPos)&0xffff;
        		nPos+=2;
        		zym.pt("22003_taskId="+questid);
        		QuestInfo Qi= getTaskById(questid);
        		if(Qi==null){
        			zym.pt("22003_无"+questid+"可接受任务");
        		}else{
        			Qi.bShowQuest=true;
        			Qi.nQuestType=1;
        		}
        		TaskAcceptable.add(questid);
        	}
        	
    	try{
    		if(mQuestDialog.qv!=null) 
    			mQuestDialog.qv.setQuest();
    	}catch(Exception e){
    		e.printStackTrace();
    	}	
        }
        break;
        case 22005: {		//更新任务状态
            nPos=0;     
            // Layout: count (2), then per task a status byte, task id (2), a condition count byte
            // and 3 bytes per condition (id byte, count short). One task with two conditions takes
            // 10 bytes. For an unknown task the conditions are still read, because
            // getTaskConByRegId returns null for a null quest.
            int changedtask_count=zym.getShortFromPack(Package, nPos)&0xffff;
            nPos+=2;  
            
            for(int l=0; l<changedtask_count;l++){ 
            	
            	int status=Package[nPos++]&0xff;
            	zym.pt("22005_status="+status);
            	
            	int uTaskId=zym.getShortFromPack(Package, nPos)&0xffff;
            	nPos+=2;
            	zym.pt("22005_uTaskId="+uTaskId);
            	
            QuestInfo Qi= getTaskById(uTaskId);
        	if(Qi==null){
        		zym.pt("22005_无"+uTaskId+"这个任务");
        	}else{           
            	Qi.bShowQuest=true;
            	Qi.state=status;
            	Qi.nQuestType=0;
        	}
      
            
            int reqconditionCount=Package[nPos++]&0xff;
            zym.pt("22005_reqConditionCount="+reqconditionCount);
            
            for(int m=0; m<reqconditionCount; m++){
            	int reqid=Package[nPos++]&0xff;
            	zym.pt("22005_reqId="+reqid);
            	int count=zym.getShortFromPack(Package, nPos)&0xffff;
            	nPos+=2;
            	zym.pt("22005_count="+count);
            	
            	QuestInfo.ConditionReq mConditionReq=getTaskConByRegId(Qi, reqid);
            	if(mConditionReq!=null){
            		mConditionReq.nCurrentCout=count;
            	}
            	
            	}       	
            }  
              
        try{
            if(mQuestDialog.qv != null){
	    		mQuestDialog.qv.setQuest();
            }
            
            // Quest 1 in state 2 with bNeedShowQuest lights the quest button. In view 2 the quest
            // dialog also opens once and the flag is cleared.
            QuestInfo qi = MainActivity.mSwitchView.mDealLogicFrame.getTaskById(1);
          
            //新手任务已完成但还需显示时点亮任务按钮提示
		    if(null!=qi&& qi.state==2&& MainActivity.mSwitchView.mDealLogicFrame.bNeedShowQuest){   
		    	FunctionModule.questButton.showTipType = 1;
		    }
            if(MainActivity.mSwitchView.mDealLogicFrame.currentView == 2){
            	QuestInfo qqi = MainActivity.mSwitchView.mDealLogicFrame.getTaskById(1);
            	if(qqi !=null && qqi.state == 2 && MainActivity.mSwitchView.mDealLogicFrame.bNeedShowQuest){
            		MainActivity.mSwitchView.mDealLogicFrame.bNeedShowQuest = false;
            		MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog.showDialog();
            	}
            }
           
        }catch(Exception e){
        	e.printStackTrace();
        }
        }
            break;
        case 22007: {//接受任务失败
        	nPos=0;
        	// Layout: task id (2), error byte. A tip appears only for a known quest; codes 1 to 8
        	// have fixed texts, and other codes name the quest.
        	int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;   
        	int errorCode=Package[nPos++]&0xff;
        	zym.pt("22007_接受任务失败id="+taskid+",errorCode="+errorCode);
        	QuestInfo Qi = getTaskById(taskid);
        	if(Qi!=null){
        		String errorStr = null;
        		switch(errorCode){
        		case 1:
        			errorStr = "您的背包已满,不能奖励物品";
        			break;
        		case 2:
        			errorStr = "这个任务您已经完成过了";
        			break;
        		case 3:
        			errorStr = "您已经在做这个任务了";
        			break;
        		case 4:
        			errorStr = "对不起，物品奖励错误请联系客服反馈";
        			break;
        		case 5:
        			errorStr = "任务没有完成";
        			break;
        		case 6:
        			errorStr = "不能接受这个任务";
        			break;
        		case 7:
        			errorStr = "接受任务未知错误";
        			break;
        		case 8:
        			errorStr = "您接收的任务数量已经达到上限";
        			break;
        		default:
        			errorStr = "「" + Qi.sName + "」任务接受失败(code="+errorCode+")";
        			break;
        		}
        		ShowTip(errorStr, 0);
        	}
        }
        	break;
        case 22008: {//接受任务成功
            nPos=0;
            // Success shows a tip, sets the quest to state 2 and removes the first matching id
            // from the acceptable list.
            int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
            nPos+=2;
            zym.pt("22008_接受任务成功id="+taskid);
            QuestInfo Qi = getTaskById(taskid);
            if(Qi!=null){
            	ShowTip("「"+Qi.sName+"」任务接受成功", 0);   
            	Qi.bShowQuest=true;
            	Qi.state=2;
            	Qi.nQuestType=0;
	    		if(TaskAcceptable!=null){
	    			synchronized (TaskAcceptable) {
	    				int size = TaskAcceptable.size();
	    				for(int k=0;k<size;k++){
							if(TaskAcceptable.elementAt(k)==taskid){
								TaskAcceptable.removeElementAt(k);
								break;
							}
						}
					}
	    		}
            }
     
           try{
        	if(mQuestDialog.qv!=null)
        		mQuestDialog.qv.setQuest();
           }catch (Exception e) {
        	   e.printStackTrace();
		}
        }
            break;     

            
        case 22011: {//更新任务进度

        	nPos=0;
        	// Layout: task id (2), condition id byte, count (2), 5 bytes. An unknown task or
        	// condition is ignored.
        	int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	int conditionId=Package[nPos++]&0xff;
        	int count=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	zym.pt("22011_更新任务进度id="+taskid+",conditionId="+conditionId+",count="+count);

        	QuestInfo Qi= getTaskById(taskid);
        	if(Qi!=null){
        		QuestInfo.ConditionReq ctq=getTaskConByRegId(Qi, conditionId);
        		if(ctq!=null){
        			ctq.nCurrentCout=count;
        		}
        		
        	}
        	
        	try{
        		if(mQuestDialog.qv!=null)
        			mQuestDialog.qv.setQuest();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
        }
            break;
        case 22010:{		//完成任务并奖励
        	nPos=0;
        
        	// Layout: task id (2), experience (2). The quest is hidden with state 97. The tip uses
        	// the first item of the first reward, so vReward must not be empty. Item 100000 or a
        	// nameless item gives no tip and no goods refresh; newcomer quests 111 to 115 skip the
        	// tip but still refresh goods lists 1 and 2.
        	int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	int xp = zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	
        	zym.pt("任务完成，taskId="+taskid+",奖励xp="+xp);
            QuestInfo Qi = getTaskById(taskid);
            if(Qi==null){
            	zym.pt("无"+taskid+"这个任务");
            	break;
            }
            
        	Qi.bShowQuest=false;
        	Qi.state=97;
        	
        	  //完成奖励通知
        	QuestInfo.RewardItem ri = Qi.vReward.firstElement().vRewardItem.firstElement();
        	
        	if((ri.Name!=null)&&(ri.nItemID!=100000)){
        		if(!isNewcomerTask(taskid)){
        			if(ri.nCount > 1){
        				ShowTip("完成任务【"+Qi.sResume+"】,获得"+ri.Name+"X"+ri.nCount, 0);
        			}else{
        				ShowTip("完成任务【"+Qi.sResume+"】,获得"+ri.Name, 0);
        			}
        		}
        		//更新包裹数据
        		MainActivity.mSwitchView.mDealLogicFrame.send_User_GoodList_Req(1);
        		MainActivity.mSwitchView.mDealLogicFrame.send_User_GoodList_Req(2);
        	}
        	
    		if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null && MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene()!=null){
    			MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene().updatequestIconList(Qi);
    			MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene().showAddExp(xp, MainActivity.MySelfData.level);
    		}
    		
    		try{
    			mQuestDialog.qv.setQuest();
    		}catch(Exception e){
    			e.printStackTrace();
    		}	
        }	
        	break;
        case 22016:{		//已经完成的任务      
        	nPos=0;      
        	// Layout: count byte, then 2-byte ids. Each known quest is marked done with state 97,
        	// and its first condition shows as complete because the current count is set to the
        	// target count.
        	int completask_count=Package[nPos++]&0xff;
        	zym.pt("22016_已经完成的任务数 count="+completask_count);
        	for(int k=0;k<completask_count;k++){
        		int questid = zym.getShortFromPack(Package, nPos)&0xffff;
        		nPos+=2;
        		
        		QuestInfo Qi= getTaskById(questid);
        		if(Qi ==null){
        			zym.pt("22016_无"+questid+"这个任务");
        			continue;
        		}
        		
    			zym.pt("22016_taskId="+questid);
    			
	        	Qi.bShowQuest=false;
	        	Qi.state=97;
	        	Qi.vConditionReq.firstElement().nCurrentCout=Qi.vConditionReq.firstElement().count;               	
        	}
        	
        }
        	break;
        case 22017: {		//接受新增任务/重置
        	nPos=0;		      

    		// Layout: one 2-byte id. A known quest becomes shown and acceptable, and it is
    		// appended to the acceptable list when that list exists.
    		int questid = zym.getShortFromPack(Package, nPos)&0xffff;
    		nPos+=2;
    		zym.pt("22017_显示可接受任务="+questid);
    		QuestInfo Qi= getTaskById(questid);
    		if(Qi==null){
    			zym.pt("22017_无"+questid+"可接受任务");
    		}else{
    			Qi.bShowQuest=true;
    			Qi.nQuestType=1;
    			
    			if(TaskAcceptable!=null){
    				TaskAcceptable.add(questid);
    			}
    		}
          
            try{
            	if(mQuestDialog.qv!=null)
            		mQuestDialog.qv.setQuest();
            }catch(Exception e){
            	e.printStackTrace();
            }
	
        }	
            break;
        case 20801: //同步元宝
            deal_updateYuanBao(Package);
            break;
      
        case 20902: {//战功列表
        	// The achievement point total is reset here and rebuilt from this list in the second
        	// pass below.
        	MainActivity.sumpoint = 0;
        	nPos=0;
        	String username = zym.getStringFromPack(
                    Package, 40, nPos).trim();
            zym.pt("战功 user name:" + username);
            nPos += 40;
            int count = zym.getShortFromPack(Package, nPos);
            nPos += 2;
            zym.pt("战功 count:" + count);
            // The stored count is compared per account. When the saved account matches and a count
            // is stored, a larger new count lights the achievement tip (stored "5", new 7), and an
            // equal or smaller one turns it off. A different saved account is overwritten with the
            // current account and count.
            String zhangong_count = ConfigAbout.Readconfig("zhangong_count");
            String zhangong_account = ConfigAbout.Readconfig("zhangong_account");
           
            if(zhangong_account != null){
            	if(zhangong_account.equals(MainActivity.m_tempStr_3)){
            		if(zhangong_count != null){
        		    	ConfigAbout.WriteConfig("zhangong_count", count+"");
        		    	ConfigAbout.WriteConfig("zhangong_account", MainActivity.m_tempStr_3);
        		    	if(Integer.valueOf(zhangong_count)<count ){
        		    		FunctionModule.zhangongButton.showTipType = 1;
        		    		ConfigAbout.WriteConfig("zhangong_showtip", "1");
        		    	}
        		    	else {
        		    		FunctionModule.zhangongButton.showTipType = 0;
        		    		ConfigAbout.WriteConfig("zhangong_showtip", "0");
						}
            		}else{
            			ConfigAbout.WriteConfig("zhangong_count", count+"");
            		}
            	}else{
            		ConfigAbout.WriteConfig("zhangong_count", count+"");
            		ConfigAbout.WriteConfig("zhangong_account", MainActivity.m_tempStr_3);
            	}
            }
            
            if(MainActivity.myAhievement == null)
            	MainActivity.myAhievement = new Vector<MyAchievement>();

            else MainActivity.myAhievement.clear();
            // Each record holds an id (2), an info length byte, a mark byte and that many info
            // bytes. Mark 1 is kept as is. Mark 2 has its criteria id replaced by the matching
            // achievement id from mSgsAchvCrits. Other marks are skipped, but their bytes are
            // still passed over; a record running past the packet ends the loop.
            for (int k = 0; k < count; k++) {
                MyAchievement av = new MyAchievement();
                av.ID = zym.getShortFromPack(Package, nPos)&0xffff;
                nPos += 2;
                int len = Package[nPos++]&0xff;
                int mark_emtype = Package[nPos++]&0xff;
                av.markType = mark_emtype;
                if (nPos + len > Package.length) {
                    break;
                }
                if (len > 0) {
                    av.achInfo = new byte[len];
                    System.arraycopy(Package, nPos, av.achInfo, 0, len);
                }
                if(mark_emtype == 1){
                	 MainActivity.myAhievement.add(av);
                }else if(mark_emtype ==2){
                	if(MainActivity.mSgsAchvCrits != null){
                		for(int a = 0; a < MainActivity.mSgsAchvCrits.size(); a++){
                			AchvCriteriaEntry crit = MainActivity.mSgsAchvCrits.get(a);
                			if(crit.ID == av.ID){
                				av.ID = crit.achvId;
                				break;
                			}
                		}
                	}
                	 MainActivity.myAhievement.add(av);
                }
               
                nPos += len;
            }
            
            // Second pass: each kept achievement copies its values from the configuration and adds
            // its points to sumpoint. The one matching cur_achid becomes the displayed
            // achievement. Entries without a configuration are removed, and s-- makes the loop
            // re-check the index so the shifted next entry is not skipped.
            for (int s = 0; s < MainActivity.myAhievement.size(); s++) {
            	int nTemp1 = 0;
            	for (int m = 0; m < MainActivity.mSgsAhievement.size(); m++) {
            		if (MainActivity.myAhievement.get(s).ID == MainActivity.mSgsAhievement.get(m).ID) {
            			MainActivity.myAhievement.get(s).setValue(MainActivity.mSgsAhievement.get(m));
            			MainActivity.sumpoint += MainActivity.mSgsAhievement.get(m).point;
            			
            			//当前所挂的战功显示在lobby
            			if(MainActivity.myAhievement.get(s).ID==MainActivity.MySelfData.cur_achid){
            				if(MainActivity.myUsingAchieve==null) MainActivity.myUsingAchieve=new Achievement();
            				MainActivity.myUsingAchieve.setValue(MainActivity.myAhievement.get(s));
            				if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
            					MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();			
            				}
            			}
            			nTemp1++;
            			break;
					}
				}
            	
            	if(nTemp1 == 0){//没有对应配置的战功就删掉
            		MainActivity.myAhievement.remove(s);
            		s--;
            	}
			}
        }
            break;

        case 20907: {
        	// Layout: 48-byte name, medal id byte and three ints, 61 bytes.
        	nPos = 0;
            String name = zym.getStringFromPack(Package, 48, nPos);
            nPos += 48;
            int medalid = Package[nPos++] & 0xff;
            int medalsequence = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int feature1 = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int feature2 = zym.getIntFromPack(Package, nPos);
            nPos += 4;
        }
            break;
          
        case 20904: {//设置战功返回
        	// Layout: result byte (0 is success), achievement id (2). The dialog's current
        	// selection is used when set. Otherwise the id is looked up in the configuration, and
        	// id 0 clears the displayed achievement.
        	nPos=0;
        	int result=Package[nPos++] & 0xff;
        	int achIv = zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;

        	zym.pt("zhangong result:" +  result);
        	
        	if(result==0){
        		MainActivity.mSwitchView.mDealLogicFrame.ShowTip("设置战功成功",0);
        		if(MainActivity.myUsingAchieve == null)MainActivity.myUsingAchieve = new Achievement();
        		if(AchievementDialog.current!=null){
        			MainActivity.myUsingAchieve.setValue(AchievementDialog.current);
        			MainActivity.MySelfData.cur_achid = AchievementDialog.current.ID;	//战功id
        			zym.pt("zhangong name:_" + MainActivity.myUsingAchieve.Name);	
        		}else{
        			MainActivity.MySelfData.cur_achid = achIv;
        			if(MainActivity.mSgsAhievement != null){
        				for(int k = 0; k < MainActivity.mSgsAhievement.size(); k++){
        					Achievement a = MainActivity.mSgsAhievement.get(k);
        					if(a.ID == achIv){
        						MainActivity.myUsingAchieve.setValue(a);
        						break;
        					}
        				}
        			}
        			if(MainActivity.Achievement != null && MainActivity.Achievement.isShowing()){
        				MainActivity.Achievement.updateContent();
        			}
        			if(achIv == 0)MainActivity.myUsingAchieve.setValue(null);
        			zym.pt("zhangong name:_" + MainActivity.myUsingAchieve.Name);	
        		}	
        		
        		zym.pt("zhangong AchievementDialog.current is null");
        		        		
        		if(MainActivity.mSwitchView.mTableInside != null){
        			MainActivity.mSwitchView.mTableInside.changeMyAchieve();
        		}
        		if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
        			MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
        			MainActivity.mActivity.mGameTable.newLobbyInstance.reSetDesignation();
				}
        		
        	}else{
        		zym.pt("setting achievement result=" + result);	
        	}
        }
        	break;	
        case 21426: {
        	// Layout: 40-byte name, fail flag, vip byte. A failed status clears that user's VIP
        	// everywhere through removeVIP; otherwise only the player's own level is updated.
        	nPos = 0;
        	String user21426name = zym.getStringFromPack(Package, 40, nPos);//NAME
        	nPos += 40;
        	boolean isFail = zym.getBoolFromPack(Package, nPos);
        	nPos += 1;
        	int vip = Package[nPos];
        	
        	zym.pt("CLIENT_VIPLEVELINFO_REP_name="+user21426name+",isFail="+isFail+",currentLevel="+vip);
        	
        	if(isFail){
                removeVIP(user21426name);
        	}else{
                if(MainActivity.MySelfData != null && MainActivity.MySelfData.nickname != null){
                     if(user21426name.compareTo(MainActivity.MySelfData.nickname) == 0){
                             MainActivity.MySelfData.vip = vip;
                             if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
                            	 MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
                             }
                     }
                }
        	
        	}
        }
        	break;
        case 20812:
        	// cmd is passed so that forwarded replies keep their original command number.
        	dealUsingGoodsRep(Package,cmd);
        	break;
        	
        case 20814: {				// 修改昵称
        	// Layout: temp id (4), old name (40), new name (40). Only the player's own name
        	// changes, and only when the old name matches it.
        	nPos=0;
        	
        	int tmpid = zym.getIntFromPack(Package, nPos);
        	nPos+=4;
        	
            String old_nickname = zym.getStringFromPack(Package, 40, nPos);
            nPos+=40;
            
            String new_nickname = zym.getStringFromPack(Package, 40, nPos);
            
         
            zym.pt("20814_tmpid="+tmpid+",old_nickname="+old_nickname+",new_nickname="+new_nickname);
            zym.pt("20814_player_tmpid="+MainActivity.MySelfData.nickname_usertempid+",old_nickname="+MainActivity.MySelfData.nickname);
            if(MainActivity.MySelfData.nickname.contentEquals(old_nickname)){
            	MainActivity.MySelfData.nickname=new_nickname;
            }
            
            if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
            	MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
            	MainActivity.mActivity.mGameTable.newLobbyInstance.reSetName();
			}
        }
            break;
        case 21403: { // 查看用户详细信息返回
            // deal_UserBaseInfo_Rep reads the shared base fields and returns the offset after
            // them, or 0 when no name could be read, in which case nothing more is parsed. Next
            // come 13 ints for identity mode, 9 for 3v3 and 9 for 1v1, then in version 20000 a
            // 180-byte block of ranks, faction records, praise counts and happy-mode stats.
            UserBaseData ubd = new UserBaseData();
            nPos = deal_UserBaseInfo_Rep(ubd, Package, false, false);
            zym.pt("baseinfo lenth:" + nPos);
            if (nPos != 0) {
                ubd.mShenFenItem.win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.lost_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.runaway_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.exp = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.civil = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.master_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.master_win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.loyalminister_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.loyalminister_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.panzei_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.panzei_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.treacherous_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.treacherous_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt(String.format("ubd.shenFenItem: win=%d, lose=%d, run=%d, exp=%d, civil=%d",
                        ubd.mShenFenItem.win_count, ubd.mShenFenItem.lost_count,
                        ubd.mShenFenItem.runaway_count, ubd.mShenFenItem.exp, ubd.mShenFenItem.civil));
                ubd.m3V3Item.win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.lost_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.runaway_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.exp = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.millitary = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.master_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.master_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.forward_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.forward_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt(String.format("ubd.m3V3Item: win=%d, lose=%d, run=%d, exp=%d, civil=%d",
                        ubd.m3V3Item.win_count, ubd.m3V3Item.lost_count,
                        ubd.m3V3Item.runaway_count, ubd.m3V3Item.exp, ubd.m3V3Item.millitary));
                ubd.m1V1Item.win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.lost_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.runaway_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.exp = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.pk = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.first_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.first_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.second_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.second_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt(String.format("ubd.m1V1Item: win=%d, lose=%d, run=%d, exp=%d, civil=%d",
                        ubd.m1V1Item.win_count, ubd.m1V1Item.lost_count,
                        ubd.m1V1Item.runaway_count, ubd.m1V1Item.exp, ubd.m1V1Item.pk));
                if (Def.GAMEVRESION == 20000) {
                    ubd.ttrank_shenfen.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_shenfen.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_shenfen.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_shenfen.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wei.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wei.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wei.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.shu.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.shu.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.shu.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wu.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wu.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wu.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.qun.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.qun.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.qun.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.ye.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.ye.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.ye.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Rushizhifeng = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Tuanduizhixing = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Yurenweishan = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Qijiangliangcai = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Qingjinagzhidi = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Guotuzhizhi = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.runway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.exp = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.unused = zym.getStringFromPack(Package, 16, nPos);
                }
                // The record is pushed into whichever detail views are open. When it is the
                // player's own record it also fills the additional data. Exceptions from absent
                // views are printed and dropped.
                try {
                    if (mActivity.mGameTable != null) {
                        mActivity.mGameTable.mUserBaseData = ubd;
                    }
                    if (MainActivity.mSwitchView.mTableInside != null
                            && MainActivity.mSwitchView.currentView == 2) {
                        MainActivity.mSwitchView.mTableInside.getUserDetailInfo()
                                .setUser(ubd, MainActivity.mSwitchView.mTableInside.isbIsMaster());
                    }
                    if (mActivity.mGameTable != null && mActivity.mGameTable.mWarrInfoDlg != null
                            && mActivity.mGameTable.mWarrInfoDlg.getUserDetail() != null
                            && MainActivity.mSwitchView.currentView == 3) {
                        mActivity.mGameTable.mWarrInfoDlg.getUserDetail().setUser(ubd, false);
                    }
                    if (mActivity.mGameTable.newLobbyInstance != null
                            && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                            && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()
                            && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule()
                                    .getFriendDialogInstance().userdetail != null) {
                        mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule()
                                .getFriendDialogInstance().userdetail.setUser(ubd, false);
                    }
                    if (PersonalCenter.detail != null) {
                        PersonalCenter.detail.setUser(ubd, false);
                    }
                    if (ubd.nickname != null && MainActivity.MySelfData.nickname != null
                            && ubd.nickname.compareTo(MainActivity.MySelfData.nickname) == 0) {
                        MainActivity.MySelfData.setAdditional(ubd);
                    }
                    if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
                        MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
            break;
        case 21405: {
            zym.pt("获得人物基本信息");
            // Parsed with both saving and the extra fields, so the record updates the player's own
            // data, or adds the user to the seat map and table view.
            UserBaseData ubd = new UserBaseData();
            deal_UserBaseInfo_Rep(ubd, Package, true, true);
        }
            break;
            case 21421: {	//查询武将返回
            	nPos=0;
            		
            	String username21421 = zym.getStringFromPack(Package, 40, nPos);//NAME
            	zym.pt("name:"+ username21421);
            	nPos += 40;
            	int countWujiang21421 = zym.getShortFromPack(Package, nPos);
            	zym.pt("refcount:"+ countWujiang21421);
            	nPos += 2;
            	if(mActivity.m_Wujiang == null)
            		mActivity.m_Wujiang = new HashMap<Integer, String>();
            	for(int k=0; k< countWujiang21421; k++){
            		try{
            			int generalid = zym.getShortFromPack(Package, nPos);
            			nPos += 2;
            			zym.pt("wujiang generalid:" + generalid);
            			
            			int time = zym.getIntFromPack(Package, nPos);
            			TimeZone t = TimeZone.getDefault();
            			int offsetTime = t.getOffset(System.currentTimeMillis());
            			zym.pt("wujiang expirydate:" + time);
            			Date a = new Date(time * 1000L - offsetTime);
            			SimpleDateFormat Sbf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            			zym.pt("wujiang date" + Sbf.format(a));
            			
            			nPos += 4;
            			
            			if(time==0){
            				MainActivity.mSwitchView.mActivity.m_Wujiang.put(generalid, "永久");
            			}else{
            				MainActivity.mSwitchView.mActivity.m_Wujiang.put(generalid, Sbf.format(a));
            			}
            			if(Def.GAMEVRESION>=20000){
            				zym.getIntFromPack(Package, nPos);
            				nPos+=4;
            			}
            		}catch(Exception e){
            			e.printStackTrace();
            			break;
            		}
            	}
            }
            break;
            case 21422://武将过期通知
            	// Runs only once the general map exists. Each 2-byte id after the count is removed
            	// from the map if present.
            	if(mActivity.m_Wujiang != null){
	            	nPos=0;           		
	            	int countWujiang21422 = zym.getShortFromPack(Package, nPos);
	            	zym.pt("refcount:"+ countWujiang21422);
	            	nPos += 2;
	            	for(int k=0; k< countWujiang21422; k++){
	            		try{
	            			int generalid = zym.getShortFromPack(Package, nPos);
	            			nPos += 2;            		
	            			zym.pt("wujiang generalid:" + generalid);
	            			if(MainActivity.mSwitchView.mActivity.m_Wujiang.containsKey(generalid)) 
	            				MainActivity.mSwitchView.mActivity.m_Wujiang.remove(Integer.valueOf(generalid));
	            		}catch(Exception e){
	            			e.printStackTrace();
	            			break;
	            		}
	            	}
            	}
            	break;
        case 50001:
            // Opens the game table screen with this payload.
            MainActivity.mSwitchView.showGameTableScreen(Package);
            break;
        default:
            // Forwarded to the game table unless the table is missing or its status is 8, 13 or 2;
            // in those cases the packet is only logged.
            if (mActivity.mGameTable != null && GameTable.s_status != 8 && GameTable.s_status != 13
                    && GameTable.s_status != 2) {
                mActivity.mGameTable.recPack2(cmd, Package);
                break;
            }
            zym.pt("mGametablenull");
            break;
        }
    }
	
	//处理添加到拒绝列中
	public int dealAddChatRepList(int channelType, String Str, String userName){
		//随机分配一个id，将根据id获取
		int random = new Random(System.currentTimeMillis()).nextInt(255);
		// The id comes from a Random seeded with the current time and lies between 0 and 254, so
		// two calls in the same millisecond get the same id and the later text replaces the
		// earlier. Only channels 1 and 7 store a text, and past 20 entries the map is emptied
		// first. The id is returned in every case.
		if (chatRepList ==null) {
			chatRepList = new HashMap<Integer, String>();
		}
		String newStr = null;
		switch (channelType) {
		case 1:
			newStr = "您对玩家 "+userName+ " 的私聊消息 “"+Str+"” 发送失败";
			break;
		case 7:
			newStr = "诏令消息 “"+Str+"” 发送失败";
			break;
		default:
			break;
		}
		if (newStr !=null) {
			if (chatRepList.size()>20) {
				chatRepList.clear();
			}
			chatRepList.put(random, newStr);
		}
		return random;
	}
	
	//从拒绝列中获取
	public String dealGetChatListStr(int random){
		// Returns and removes the stored text for that id, or null when the map or the entry does
		// not exist.
		String str = null;
		if (chatRepList ==null) {
		} else {
			str = chatRepList.get(random);
			if (str !=null) {
				chatRepList.remove(random);
			}else{
				str = null;
			}	
		}
		return str;
	}
	
	//处理删除好友
	public void delFriend(String friendName){
		// Removes the first entry with that nickname that is not a search result. Search entries
		// (group 7323) stay.
		if (MyFriendList != null) {
			int size = MyFriendList.size();
			int pos = -1;
			for (int i = 0; i < size; i++) {
				if (pos >= 0) {
					break;
				}
				FriendInfo inListFi = MyFriendList.elementAt(i);
				if (inListFi != null && inListFi.friend_nickname != null
						&& inListFi.friend_nickname.contentEquals(friendName)) {//找到了删除
					if (inListFi.group_id != 7323) {
						pos = i;
						break;
					}
				}
			}
			if (pos >= 0) {
				MyFriendList.removeElementAt(pos);
			}
		}
	}
	
	/**
	 * True only when an entry with that exact nickname sits in the given group. A null or empty
	 * name, or a missing list, gives false.
	 */
	public boolean isExistInGroup(int groupid,String name){
		boolean is = false;
		if (MyFriendList ==null) {
			return is;
		}
		if (name ==null || name.length()<=0) {
			return is;
		}
		int size = MyFriendList.size();
		for (int i = 0; i < size; i++) {
			FriendInfo inListFi = MyFriendList.elementAt(i);
			if (inListFi !=null) {
				if(inListFi.friend_nickname !=null){
					if (inListFi.friend_nickname.contentEquals(name) && inListFi.group_id == groupid) {
						return true;
					}
				}
			}
		}
		return is;
	}
	
	public void sendFriendOperator(int type, int groupid, String friendName) {
		// Layout: type (4), group byte, 40-byte name, 45 bytes in all, sent as 20605.
		byte[] data = new byte[4 + 1 + 40];
		int index = 0;
		index = zym.insertIntToPack(type, data, index);
		data[index++] = (byte) groupid;
		zym.insertStringToPack(friendName, 40, data, index);
		MsgFrame.SendPacket(data, 20605);
		zym.pt("好友_type=" + type + ",groupid=" + groupid + ",friendName=" + friendName);
	}
	
	// 移除分组7323中的旧查找结果
	public synchronized void removeOldFindResult(){
		// Removes only the first search entry. deal_UserBaseInfo_Rep calls this before adding a
		// new one, so at most one search result is kept.
		if (MyFriendList != null) {
			int size = MyFriendList.size();
			int pos = -1;
			for (int i = 0; i < size; i++) {
				FriendInfo inListFi = MyFriendList.elementAt(i);
				if (inListFi.group_id == 7323) {
				pos = i;
				break;
				}
			}
			if (pos >= 0) {
			MyFriendList.removeElementAt(pos);
			}
		}
	}
	
	/**
	 * Merges by nickname. The first non-search entry with that name gets every field copied;
	 * otherwise the record is appended, even when a search entry with the same name exists. Listed
	 * entries must have a nickname, and nothing happens before the list exists.
	 */
	public synchronized void dealFriendList(FriendInfo fi){
		if (MyFriendList!=null) {
			int size=MyFriendList.size();
			for(int i=0;i<size;i++){
			FriendInfo inListFi=MyFriendList.elementAt(i);
			if (inListFi.friend_nickname.contentEquals(fi.friend_nickname)) {
			if (inListFi.group_id!=7323) {	
			inListFi.group_id		=fi.group_id		;
			inListFi.friendid		=fi.friendid;
			inListFi.friendstate	=fi.friendstate	;
			inListFi.level			=fi.level			;
			inListFi.official_title_id =fi.official_title_id;
			inListFi.sex			=fi.sex			;
			inListFi.wpct			=fi.wpct			;
			inListFi.wpct1v1		=fi.wpct1v1;
			inListFi.wpct3v3		=fi.wpct3v3;
			inListFi.wpctshenfen	=fi.wpctshenfen;
			inListFi.vip			=fi.vip;
			inListFi.tongqian     	=fi.tongqian;
			inListFi.friend_nickname =fi.friend_nickname;	
			return	;
		}
		}
			}
			MyFriendList.add(fi);
		}
	}
	
		
	/**
	 * Copies only the fields that a 20602 update carries; group, win rates and tongqian are kept.
	 * Returns the same object that was passed in.
	 */
	public FriendInfo updateFriendInfoInList(FriendInfo fi,FriendInfo updateFi){
		fi.level=updateFi.level;
		fi.official_title_id=updateFi.official_title_id;
		fi.friendstate =updateFi.friendstate ;
		fi.friend_nickname=updateFi.friend_nickname;
		fi.sex=updateFi.sex;
		fi.vip=updateFi.vip;				
	return fi;}
	
	/**
	 * Search entries (group 7323) are never returned, so callers only see real friends, pending
	 * entries and blacklist entries.
	 */
	public synchronized FriendInfo getFriendInfoInList(String friend_nickname){
		if (MyFriendList !=null) {
		int size=MyFriendList.size();
		for(int i=0;i<size;i++){
		 if (MyFriendList.elementAt(i).friend_nickname.contentEquals(friend_nickname)) {
		if (MyFriendList.elementAt(i).group_id!=7323) {
		return MyFriendList.elementAt(i);	
		}
		}
	}return null;
		}else {
		return null;
		}		
	}
	
	/**
	 * Linear search of the quest's conditions by reqId. Returns null for a null quest, a null
	 * condition list or no match.
	 */
	public synchronized QuestInfo.ConditionReq getTaskConByRegId(QuestInfo qi,int id){

		if (qi	==null || qi.vConditionReq ==null) {
	return null;	
		}else {
	int count = qi.vConditionReq.size();
	for (int i = 0; i < count; i ++) {
	if(qi.vConditionReq.elementAt(i).reqId == id) {
	return qi.vConditionReq.elementAt(i);
	}
	}
	return null;
		}
	}
	
	/**
	 * Linear search of the configured quests by taskId; returns null before the quest list exists.
	 */
	public QuestInfo getTaskById(int id){
		if (MainActivity.mSgsQuest ==null) {
			return null;	
		}else {
	int count = MainActivity.mSgsQuest.size();
	for (int i = 0; i < count; i ++) {
	if(MainActivity.mSgsQuest.elementAt(i).taskId==id) {
	return MainActivity.mSgsQuest.elementAt(i);
	}
	}
	return null;
		}
	}
		
	/**
	 * Goods must exist. A new ID is appended; an existing one is updated in place. For list types
	 * other than 0 and 4 the acquisition is announced and the package tip is stored, with the
	 * increase as the count: stored 2 and new 5 show "x 3", and an increase of 0 shows no count.
	 */
	public void doUpdateGoods(ToolsInfo gi,int type){
		ToolsInfo temp=getGoodsByOldId(gi.ID);
		zym.pt("name:"+gi.GoodsName);
		zym.pt("count:"+gi.count);
		if (temp==null) {
		Goods.add(gi);
		zym.pt("add name:"+gi.GoodsName);
		zym.pt("add count:"+gi.count);
		
		if (type!=0 && type!=4) {
		ShowTip("获得物品:"+gi.GoodsName+" x "+gi.count,0);
		ConfigAbout.WriteConfig("package_showtip", "1");
		ConfigAbout.WriteConfig("package_account", MainActivity.m_tempStr_3);
		FunctionModule.packageButton.showTipType=1;
		}else{
		zym.pt("当type=0或4，不提示获得物品提示。");	
		}
		}else{
		zym.pt("物品获得提示：获取之前数量"+temp.count);
		// When the stored count is 0, the other entries with the same name are removed from the
		// list; the held object stays and is updated below.
		if (temp.count==0) {
		zym.pt("update count=0");
		if (Goods!=null) {
		for (int i = 0; i < Goods.size(); i++) {
		if (Goods.get(i)!=null && Goods.get(i)!=temp) {
		if (Goods.get(i).GoodsName.contentEquals(temp.GoodsName)) {
		zym.pt("物品获得提示 update count=0,name:"+Goods.get(i).GoodsName);
		Goods.remove(i--);
		}}
		} }}
		if (type!=0 && type!=4) {
		ConfigAbout.WriteConfig("package_account", MainActivity.m_tempStr_3);
		ConfigAbout.WriteConfig("package_showtip", String.valueOf(1));
		FunctionModule.packageButton.showTipType=1;
			int acquire_count=gi.count-temp.count;
			if (acquire_count==0) {
			ShowTip("获得物品:"+gi.GoodsName,0);	
			}else{
			ShowTip("获得物品:"+gi.GoodsName+" x "+acquire_count,0);
			}
		}else{
		zym.pt("当type=0或4，不提示获得物品提示。");	
		}
		temp.update(gi);
		}
	}
	/**
	 * Same search as getGoodsByID: returns the first item with that instance ID.
	 */
	public ToolsInfo getGoodsByOldId(int id){
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).ID == id) {
					return Goods.elementAt(i);
				}
			}return null;
		} else {
		return null;
		}
	}
	
	/**
	 * Matches configID, not baseid, and returns every match. Returns null when the list does not
	 * exist and an empty vector when nothing matches.
	 */
	public Vector<ToolsInfo> getGoodsByBaseIdList(int id){
		Vector<ToolsInfo> vToolInfoList=null;
		if (Goods==null) {
		return vToolInfoList;
		}else {
		int gsize=Goods.size();
		vToolInfoList=new Vector<ToolsInfo>();
		 for(int i=0;i<gsize;i++){
		    if (Goods.elementAt(i).configID==id) {
		    vToolInfoList.add(Goods.elementAt(i));
		    }
		    }
		    return vToolInfoList;
		}
	}
	
	
	/**
	 * Removes the first item with that ID and reports whether one was found.
	 */
	public synchronized boolean delGoodsByID(int id){
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).ID == id) {
					zym.pt("删除id" + id + "," + Goods.elementAt(i).GoodsName + "成功");
					Goods.removeElementAt(i);
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the first item with that baseid, or null.
	 */
	public ToolsInfo getGoodsByBaseId(int id){
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).baseid == id) {
					return Goods.elementAt(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	public ToolsInfo getGoodsByID(int id) {
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).ID == id) {
					return Goods.elementAt(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns a new object built from the last item with that name, with count set to the sum over
	 * all items of that name; counts 2 and 3 give 5. Setting its count does not change the listed
	 * items. Returns null when nothing matches.
	 */
	public ToolsInfo getGoodsByName(String name){
		
		if (Goods != null) {
		ToolsInfo good=null;
		int sum=0;
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).GoodsName.contentEquals(name)) {
					good=new ToolsInfo();
					sum=sum+Goods.elementAt(i).count;
					good.update(Goods.elementAt(i));
					good.setnTableType();
				}
			}
			if (good!=null) {
			good.count=sum;
			}
			return good;
		} else {
			zym.pt("getGoodsByName is null");
			return null;
		}
	}
	
	private void deal_Other_LeaveTable_Ntf(int cmd, byte[] Package) {
		// Layout: reason (4), user temp id (4), seat byte, kicker id (4), 13 bytes. The table view
		// records the departure, and in view 3 the packet is also forwarded to the game table.
		int index = 0;
		int leave_why = zym.getIntFromPack(Package, index);
		zym.pt("leave_why=" + leave_why);
		index += 4;

		int leaveuser_temp_id = zym.getIntFromPack(Package, index);
		index += 4;

		byte leaveuser_seatpos = Package[index++];
		
		int reqkickuserid = zym.getIntFromPack(Package, index);
		
		if (MainActivity.mSwitchView.mTableInside != null)
			MainActivity.mSwitchView.mTableInside.setLeaveTable(leave_why, leaveuser_temp_id, leaveuser_seatpos, reqkickuserid);

		if (MainActivity.mSwitchView.currentView == 3) {
			mActivity.mGameTable.recPack2(cmd, Package);
		}
	}

	private void deal_TableInfo_Rep(byte[] Package) {
		// Layout: type (4), result (2), count (2), then 48 bytes per seat: temp id, 40-byte name,
		// sex, seat, master flag and ready flag. Type 3 only records the player's own seat and
		// temp id and puts other players into the user map. Other types draw each seat.
		MainActivity.mActivity.onEventEnd("发起进入桌子协议到协议返回时间差", "118");
		int index = 0;
		int type = zym.getIntFromPack(Package, index);
		zym.pt("type=" + type);
		if (type == 3) {
			index += 4;
			short result = zym.getShortFromPack(Package, index);
			index += 2;
			if (result == 1) {
				short count = zym.getShortFromPack(Package, index);
				index += 2;
				zym.pt("20508_add_count=" + count);

				for (int i = 0; i < count; i++) {
					int tempid = zym.getIntFromPack(Package, index);
					index += 4;
					String name = zym.getStringFromPack(Package, 40, index);
					index += 40;
					zym.pt("20508_add_name=" + name);
					byte sexid = Package[index++];
					zym.pt("20508_add_sexid=" + sexid);
					byte seatpos = Package[index++];
					zym.pt("20508_add_seatpos=" + seatpos);
					

					if (MainActivity.MySelfData != null && MainActivity.MySelfData.nickname != null && name.contentEquals(MainActivity.MySelfData.nickname)) {
						MainActivity.MySelfData.seatPos = seatpos;
						MainActivity.MySelfData.nickname_usertempid=tempid;
					}else{
					MainActivity.User.put(String.valueOf(tempid), name);
					}
					boolean ismaster = zym.getBoolFromPack(Package, index++);
					//暂时还不知道是干什么的字节。
					boolean isprepare = zym.getBoolFromPack(Package, index++);
				}
			}
		} else {
			index += 4;
			short result = zym.getShortFromPack(Package, index);
			index += 2;

			if (result == 1) {
				short count = zym.getShortFromPack(Package, index);
				index += 2;
				zym.pt("count=" + count);
				for (int i = 0; i < count; i++) {
					int tempid = zym.getIntFromPack(Package, index);
					index += 4;
					String name = zym.getStringFromPack(Package, 40, index);
					index += 40;
					zym.pt("name=" + name);
					byte sexid = Package[index++];
					zym.pt("sexid=" + sexid);
					byte seatpos = Package[index++];
					zym.pt("seatpos=" + seatpos);

					if (MainActivity.MySelfData != null && MainActivity.MySelfData.nickname != null && name.contentEquals(MainActivity.MySelfData.nickname)) {
						MainActivity.MySelfData.seatPos = seatpos;
					}
					boolean ismaster = zym.getBoolFromPack(Package, index++);
					boolean isprepare = zym.getBoolFromPack(Package, index++);
					if (mActivity.mGameTable.m_table != null)
						mActivity.mGameTable.m_table.setTableInsideSeat(tempid, name, sexid, seatpos, ismaster, isprepare);
				}
			} else {
				if (mActivity.mGameTable.newLobbyInstance != null) {
					mActivity.mGameTable.newLobbyInstance.showDialog("请求桌子信息失败，code=" + result, false, 1);
				}
			}
		}
	}

	private void deal_Modify_TableSetting_Ntf(byte[] Package) {
		// Layout: first-time flag, table id (4), name (50), password (16), extension (4 in version
		// 20000, else 2), five option bytes, and in version 20000 three more bytes: 83 or 78 bytes
		// in all.
		int index = 0;
		boolean isFirst = zym.getBoolFromPack(Package, index++);

		TableSetting ts = new TableSetting();
		ts.tbl_id = zym.getIntFromPack(Package, index);
		zym.pt("tbl_id"+ts.tbl_id);
		index += 4;

		ts.tbl_new_name = zym.getStringFromPack(Package, 50, index);
		zym.pt("tbl_name:"+ts.tbl_new_name);
		index += 50;

		ts.tbl_new_pw = zym.getStringFromPack(Package, 16, index);
		index += 16;

		if(Def.GAMEVRESION==20000){
			ts.m_new_ExType = zym.getIntFromPack(Package, index) & 0xFFFF;
			index += 4;
		}else{
			ts.m_new_ExType = zym.getShortFromPack(Package, index) & 0xFFFF;
			index += 2;
		}

		ts.gamemode = Package[index++]&0xFF;
		ts.step_inverval = Package[index++]&0xFF;
		ts.is_two_treacherous = zym.getBoolFromPack(Package, index++);
		ts.is_lookon = zym.getBoolFromPack(Package, index++);
		ts.is_chat = zym.getBoolFromPack(Package, index++);
		if(Def.GAMEVRESION==20000){
			ts.is_1v1_ban_4char = zym.getBoolFromPack(Package, index++);
			ts.min_level = (short)(Package[index++]&0xFF);
			ts.max_level = (short)(Package[index++]&0xFF);
		}
		if (MainActivity.mSwitchView.mTableInside != null) {
			//非第一次进入
			if (!isFirst) {
			ShowTip("房主修改了房间设置，请重新准备",0);
			}
			MainActivity.mSwitchView.mTableInside.doTableSetting(isFirst, ts);
		} else {
			zym.pt("居然收到20517的时候还没有new成功？？");
		}
	}
	
	public boolean canIn(SgsSectionInfo temp){
		// A null section gives false. In a section whose vip is above 1, a member whose level is
		// at least vip - 1 enters at once; for example, vip 3 admits levels 2 and up. Everyone
		// else must pass the runaway limit for the current mode and every level, civil, military
		// and pk range.
		boolean z=false;
		if (temp!=null) {
		//judge is not vip
		if(temp.vip >1){
		if (MainActivity.MySelfData.vip >0 && MainActivity.MySelfData.vip >= (temp.vip -1)) {
			z=true;
		}else{
			
			boolean is1v1=false;
			boolean is3v3=false;
			if (MainActivity.m_CurrentInModeInfo !=null) {
				zym.pt("MainActivity.MySelfData.run1v1="+MainActivity.MySelfData.run1v1);
				zym.pt("MainActivity.MySelfData.run3v3="+MainActivity.MySelfData.run3v3);
				zym.pt("MainActivity.MySelfData.runshenfen="+MainActivity.MySelfData.runshenfen);
				is1v1=MainActivity.m_CurrentInModeInfo.is1v1();
				if(is1v1){
					// The runaway rate is compared with EtrEsc * 100, so EtrEsc 0.2 allows up to
					// 20.0 and a rate of 25 is refused. 1v1, 3v3, model 28 and all other modes
					// each use their own rate. With no current mode this check is skipped.
					if (MainActivity.MySelfData.run1v1 >temp.EtrEsc*100.0f) {
						zym.pt("1v1 canin return");
						return z;
					}
				}else{
					is3v3=MainActivity.m_CurrentInModeInfo.is3v3();
					if(is3v3){
						if (MainActivity.MySelfData.run3v3 >temp.EtrEsc*100.0f) {
							zym.pt("3v3 canin return");	
							return z;
						}
					}else{
						int model=MainActivity.m_CurrentInModeInfo.getModel();
						if (model==28) {
							if (MainActivity.MySelfData.runguozhan >temp.EtrEsc*100.0f) {
								zym.pt("guozhan canin return");	
								return z;
							}
						}else{
							if (MainActivity.MySelfData.runshenfen >temp.EtrEsc*100.0f) {
								zym.pt("shenfen canin return");	
								return z;
							}
						}
					}	
				}
			}
			if (MainActivity.MySelfData.level >= temp.nEtrLevelMin
					&& MainActivity.MySelfData.level <= temp.nEtrLevelMax
					&& MainActivity.MySelfData.civilian >= temp.nEtrCivilMin
					&& MainActivity.MySelfData.civilian <= temp.nEtrCivilMax
					&& MainActivity.MySelfData.mili >= temp.nEtrMillitaryMin
					&& MainActivity.MySelfData.mili <= temp.nEtrMillitaryMax
					&& MainActivity.MySelfData.pk >= temp.nEtrPkMin
					&& MainActivity.MySelfData.pk <= temp.nEtrPkMax) {
				z=true;
			}
		}
		}else{
		boolean is1v1=false;
		boolean is3v3=false;
		if (MainActivity.m_CurrentInModeInfo !=null) {
			zym.pt("MainActivity.MySelfData.run1v1="+MainActivity.MySelfData.run1v1);
			zym.pt("MainActivity.MySelfData.run3v3="+MainActivity.MySelfData.run3v3);
			zym.pt("MainActivity.MySelfData.runshenfen="+MainActivity.MySelfData.runshenfen);
			is1v1=MainActivity.m_CurrentInModeInfo.is1v1();
			if(is1v1){
				if (MainActivity.MySelfData.run1v1 >temp.EtrEsc*100.0f) {
					zym.pt("1v1 canin return");
					return z;
				}
			}else{
				is3v3=MainActivity.m_CurrentInModeInfo.is3v3();
				if(is3v3){
					if (MainActivity.MySelfData.run3v3 >temp.EtrEsc*100.0f) {
						zym.pt("3v3 canin return");	
						return z;
					}
				}else{
					int model=MainActivity.m_CurrentInModeInfo.getModel();
					if (model==28) {
						if (MainActivity.MySelfData.runguozhan >temp.EtrEsc*100.0f) {
							zym.pt("guozhan canin return");	
							return z;
						}
					}else{
						if (MainActivity.MySelfData.runshenfen >temp.EtrEsc*100.0f) {
							zym.pt("shenfen canin return");	
							return z;
						}
					}
				}	
			}
		}
		if (MainActivity.MySelfData.level >= temp.nEtrLevelMin
				&& MainActivity.MySelfData.level <= temp.nEtrLevelMax
				&& MainActivity.MySelfData.civilian >= temp.nEtrCivilMin
				&& MainActivity.MySelfData.civilian <= temp.nEtrCivilMax
				&& MainActivity.MySelfData.mili >= temp.nEtrMillitaryMin
				&& MainActivity.MySelfData.mili <= temp.nEtrMillitaryMax
				&& MainActivity.MySelfData.pk >= temp.nEtrPkMin
				&& MainActivity.MySelfData.pk <= temp.nEtrPkMax) {
			z=true;
		}
		}}
		return z;
	}


    public static boolean IsBitFlagSet(int src,int num){
            // True when any bit of num is set in src: 10 with 8 gives true, and 10 with 4 gives
            // false.
            int res=src&num;
            return res!=0;
    }

    // 根据dirty标志计算单条桌子更新记录所需的字节数
    private static int getUpdateRecordSize(int dirty) {
        // Minimum size of one update record: 8 header bytes (length, dirty, table id), plus 50 for
        // the name, 1 for the password flag, 4 or 2 for the extensions and 1 per flag from 16 to
        // 2048, plus 1 for flag 4096 in version 20000. Dirty 18 (bits 2 and 16) needs 59 bytes.
        // Flag 1 counts every field: 72 bytes in version 20000.
        boolean all = IsBitFlagSet(dirty, 1);
        int size = 8;
        if (all || IsBitFlagSet(dirty, 2)) size += 50;
        if (all || IsBitFlagSet(dirty, 4)) size += 1;
        if (all || IsBitFlagSet(dirty, 8)) size += (Def.GAMEVRESION == 20000) ? 4 : 2;
        for (int flag = 16; flag <= 2048; flag <<= 1) {
            if (all || IsBitFlagSet(dirty, flag)) size += 1;
        }
        if (Def.GAMEVRESION == 20000 && (all || IsBitFlagSet(dirty, 4096))) size += 1;
        return size;
    }



	private void deal_CreatTable_Rep(byte[] indata) {

        // Each create request raises creatTableNum and each reply lowers it. Only the reply that
        // brings it back to 0 is handled, so with two pending requests the first reply is skipped
        // and the second is processed.
        MainActivity.mActivity.onEventEnd("发起创建桌子协议到协议返回时间差", "117"); // 计时 发起创建桌子协议到协议返回时间差
        MainActivity.creatTableNum--;

        if (MainActivity.creatTableNum != 0){
            return;
        }

        int offsetindex = 0; // 协议返回的参数偏移值初始化

		int result = zym.getShortFromPack(indata, offsetindex);
        offsetindex += 2;
        zym.pt("创建桌子结果,result=" + result);
        // Layout on success: result (2), table id (4) and four position bytes, followed by the
        // table name. Failure shows its text in the lobby dialog, or, with no lobby and view 2, as
        // a tip before returning to the lobby.
        if (result != 1) {

            String sTip = null;
            switch (result){
                case 29:
                case 30:
                    sTip = "您不满足在" + MainActivity.ModeName + "模式" + "\\" + MainActivity.SectionName + "频道游戏的条件，请尝试切换频道或者选择其他模式游戏";
                    break;
                case 8:
                    sTip = "操作失败，你已经在桌子上了！";
                    break;
                case 10:
                    sTip = "操作失败，你正在旁观！";
                    break;
                case 5:
                    sTip = "操作失败，没有空桌子！";
                    break;
                case 3:
                    sTip = "操作失败，扩展包设置错误！";
                    break;
                case 4:
                    sTip = "操作失败，重复桌子名！";
                    break;
                case 6:
                    sTip = "操作失败，桌子绑定到分页失败！";
                    break;
                case 7:
                    sTip = "操作失败，游戏服务器已关闭！";
                    break;
                case 11:
                    sTip = "操作失败，无效的用户！";
                    break;
                default:
                    sTip = "创建桌子失败：错误代码 =" + result;
                    break;
            }

			if (mActivity.mGameTable.newLobbyInstance != null) {
				mActivity.mGameTable.newLobbyInstance.showDialog(sTip, false, 1);
			} else {
                if (MainActivity.mSwitchView.currentView == 2) {
                    ShowTip(sTip + ",即将返回大厅", Toast.LENGTH_SHORT);

                    if(MainActivity.mSwitchView.mTableInside != null){
                        MainActivity.mSwitchView.mTableInside.backToLobby(true);
                    }

                }
            }

		} else {

			if (mActivity.mGameTable.newLobbyInstance != null) {
				mActivity.mGameTable.newLobbyInstance.closeDialog();
			}

			int tableid = zym.getIntFromPack(indata,offsetindex);
            offsetindex += 4;
			zym.pt("桌子ID=" + tableid);
			byte[] uPointID = new byte[4];
			int i = 0;
			uPointID[i++] = indata[offsetindex++];
			uPointID[i++] = indata[offsetindex++];
			uPointID[i++] = indata[offsetindex++];
			uPointID[i++] = indata[offsetindex++];
			zym.pt("位置ID="  +uPointID[0] +
					"," + uPointID[1] +
					"," + uPointID[2] +
					"," + uPointID[3]
			);

            offsetindex += 4;

			//桌子名称
			String TableName = zym.getStringFromPack(indata, 50,offsetindex);
			zym.pt("桌子名称=" + TableName);

            //刷新显示界面
            MainActivity.mSwitchView.showTableInsideScreen(true,true);
            //请求桌子信息
            send_TableInfo_Req(1);

            StatisticsData.getInstance().onEventEnterRoom(); // 进入房间
            StatisticsData.getInstance().tongjiUD("进入房间", "106"); // 统计进入房间
		}
	}


    private void deal_Update_TableAttrib_Ntf(byte[] indata) {

        // Packets shorter than 6 bytes, or for a page other than nCurrentPageID, are dropped.
        if (indata == null || indata.length < 6) {
            return;
        }

        int offsetindex = 0; // 协议返回的参数偏移值初始化
        int page_id = zym.getIntFromPack(indata, offsetindex);
        offsetindex += 4;

        if(nCurrentPageID!=page_id){
            //不是同一页抛弃
            return;
        }

        zym.pt("page_id=" + page_id);
        int update_tablecount = zym.getShortFromPack(indata,offsetindex) & 0xFFFF;
        offsetindex += 2;
        zym.pt("update_tablecount=" + update_tablecount);

        // Each record states its own length. After parsing, the offset jumps to start + len, so
        // fields this code does not read are skipped. A record that would run past the packet, by
        // its stated length or by the size its flags need, ends the loop.
        for (int i = 0; i < update_tablecount; i++) {

            int start_index = offsetindex;

            if (start_index < 0 || start_index + 8 > indata.length) {
                break;
            }

            int len = zym.getShortFromPack(indata, offsetindex) & 0xFFFF;
            offsetindex += 2;
            zym.pt(i + "_len=" + len);

            int dirty = zym.getShortFromPack(indata, offsetindex) & 0xFFFF;
            offsetindex += 2;
            zym.pt(i + "_dirty=" + dirty);

            if (start_index + Math.max(len, getUpdateRecordSize(dirty)) > indata.length) {
                break;
            }

            // After the table id, dirty 0 removes the table. Flag 1 builds a new row carrying
            // every field and appends it. Other records update only the flagged fields of a row
            // already listed, and an unknown table is skipped, with its length still advancing the
            // offset.
            int table_id = zym.getIntFromPack(indata, offsetindex);
            offsetindex += 4;
            zym.pt(i + "_table_id=" + table_id);


            //如果是0删除桌子
            if (dirty == 0) {
                // 如果删除桌子，则在列表中删除桌子
                if (mActivity.mGameTable.newLobbyInstance != null) {
                    mActivity.mGameTable.newLobbyInstance.delTable(table_id);
                }
            } else {
                boolean IsNeedTest = true;
                if(IsBitFlagSet(dirty,1)){
                    IsNeedTest=false;
                }

                if (mActivity.mGameTable.newLobbyInstance != null) {
                    TableListRowInfo tlri = mActivity.mGameTable.newLobbyInstance.getTableListRowByTableId(table_id);
                    //新增的桌子
                    if(!IsNeedTest){
                        tlri=new TableListRowInfo();
                        tlri.tableid=table_id;
                    }
                    if (tlri != null) {


                            //表明名字字段改变
                            if(!IsNeedTest||IsBitFlagSet(dirty,2)) {
                                // Fields are read in flag order, so the order of these blocks must
                                // match the order in which the sender writes them.
                                tlri.tableName = zym.getStringFromPack(indata, 50, offsetindex).trim();
                                offsetindex += 50;
                                zym.pt("名字改变_tlri.tableName=" + tlri.tableName);
                            }


                            //表明密码字段改变
                            if(!IsNeedTest||IsBitFlagSet(dirty,4)){
                                tlri.ishavepw = indata[offsetindex++] & 0xFF;
                                zym.pt("密码改变_tlri.ishavepw=" + tlri.ishavepw);
                            }

                            //表明扩展包字段改变
                            if(!IsNeedTest||IsBitFlagSet(dirty,8)){
                                if (Def.GAMEVRESION == 20000) {
                                    tlri.game_ex = zym.getIntFromPack(indata, offsetindex) & 0xFFFF;
                                    offsetindex += 4;
                                }else{
                                    tlri.game_ex = zym.getShortFromPack(indata,offsetindex) & 0xFFFF;
                                    offsetindex += 2;
                                }
                                zym.pt("扩展包改变_tlri.game_ex=" + tlri.game_ex);
                            }


                        //表明当前人数改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,16)) {
                            tlri.curusercount = indata[offsetindex++] & 0xFF;
                            zym.pt("当前人数改变_tlri.curusercount=" + tlri.curusercount);
                        }

                        //表明最大人数改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,32)) {
                            tlri.maxusercount = indata[offsetindex++] & 0xFF;
                            zym.pt("最大人数改变_tlri.maxusercount=" + tlri.maxusercount);
                        }


                        //表明旁观改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,64)) {
                            tlri.lookon = indata[offsetindex++] & 0xFF;
                            zym.pt("旁观改变_tlri.lookon=" + tlri.lookon);
                        }


                        //表明桌子状态改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,128)) {
                            tlri.tablestate = indata[offsetindex++] & 0xFF;
                            zym.pt("桌子状态改变_tlri.tablestate=" + tlri.tablestate);
                        }


                        //表明出手时间改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,256)) {
                            tlri.step_inverval = indata[offsetindex++] & 0xFF;
                            zym.pt("出手时间改变_tlri.step_inverval=" + tlri.step_inverval);
                        }

                        //表明游戏模式改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,512)) {
                            tlri.gamemode = indata[offsetindex++] & 0xFF;
                            zym.pt("游戏模式改变_tlri.gamemode=" + tlri.gamemode);
                        }


                        //标明聊天模式改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,1024)) {
                            tlri.isforbid_chat = indata[offsetindex++] & 0xFF;
                            zym.pt("聊天模式改变_tlri.isforbid_chat=" + tlri.isforbid_chat);
                        }

                        //标明双内字段改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,2048)) {
                            tlri.istwo_treacherous = indata[offsetindex++] & 0xFF;
                            zym.pt("双内状态改变_tlri.istwo_treacherous=" + tlri.istwo_treacherous);
                        }


                        //标明4禁字段改变
                        if (Def.GAMEVRESION == 20000) {
                            if(!IsNeedTest||IsBitFlagSet(dirty,4096)) {
                                tlri.is1v1_ban_4char = indata[offsetindex++] & 0xFF;
                                zym.pt("4禁状态改变_tlri.istwo_treacherous=" + tlri.istwo_treacherous);
                            }
                        }

                        if(!IsNeedTest) {
                            // 如果不是更新指定桌子的信息，而是新的桌子添加，则添加至列表中
                            if (mActivity.mGameTable.newLobbyInstance != null) {
                                mActivity.mGameTable.newLobbyInstance.addTableList(tlri);
                            }
                        }

                    }
                }

            }



            offsetindex = start_index + len;
        }

    }



	private void deal_AddTableList_Ntf(byte[] indata) {

        // Packets under 6 bytes are dropped. The first packet sets nCurrentPageID; a packet for
        // another page empties the list and takes over. In search mode every packet empties the
        // list.
        if (indata == null || indata.length < 6) {
            return;
        }

        int offsetindex = 0; // 协议返回的参数偏移值初始化
		int page_id = zym.getIntFromPack(indata, offsetindex);
        offsetindex += 4;

        if (nCurrentPageID == -1) {
            // 第一次进入，不清除数据
            zym.pt("第一次进入");
            nCurrentPageID = page_id;
        } else {
            // 如果进入一个不同分页，清除数据
            if (nCurrentPageID != page_id) {
                zym.pt("进入不同分页");
                if (mActivity.mGameTable.newLobbyInstance != null) {
                    mActivity.mGameTable.newLobbyInstance.InitTableList();
                } else {
                    zym.pt("mLobby为空？");
                }
                nCurrentPageID = page_id;
            } else {
                // 同一个分页，不用重新加载
                zym.pt("同一分页");
            }
        }

        if (bSearchRoom) {
            // 如果只显示查询桌子，直接清空列表
            if (mActivity.mGameTable.newLobbyInstance != null) {
                mActivity.mGameTable.newLobbyInstance.InitTableList();
            }
        }

        zym.pt("page_id=" + page_id);
        zym.pt("nCurrentPageID=" + nCurrentPageID);

		int tablecount = zym.getShortFromPack(indata, offsetindex) & 0xFFFF;
        offsetindex += 2;
		zym.pt("tablecount=" + tablecount);
        boolean bNeedDo = true;

		// Each record starts with a length byte that counts the whole record, itself included. The
		// fixed part is 26 bytes in version 20000 and 17 otherwise, and the table name fills the
		// rest. A length of 40 in version 20000 leaves a 14-byte name. Shorter or overlong records
		// end the loop.
		for (int i = 0; i < tablecount; i++) {

            int start_index = offsetindex;

            zym.pt(i + "start_index=" + start_index);

            if (start_index >= indata.length) {
                break;
            }

            TableListRowInfo tl = new TableListRowInfo();

            tl.tblinfo_len = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.tblinfo_len=" + tl.tblinfo_len);

            int fixedLen = (Def.GAMEVRESION == 20000) ? 26 : 17;
            if (tl.tblinfo_len < fixedLen || start_index + tl.tblinfo_len > indata.length) {
                break;
            }

            tl.tableid = zym.getIntFromPack(indata, offsetindex);
            offsetindex += 4;
            zym.pt(i + "_tl.tableid=" + tl.tableid);

            if (bNeedDo) {
                bNeedDo = false;
                sRoomNumberPrefix = String.valueOf(tl.tableid).substring(0, 3);
                zym.pt("sRoomNumberPrefix=" + sRoomNumberPrefix);
            }

            if (Def.GAMEVRESION == 20000) {
                tl.game_ex = zym.getIntFromPack(indata, offsetindex);
                offsetindex += 4;
            } else {
                tl.game_ex = zym.getShortFromPack(indata, offsetindex);
                offsetindex += 2;
            }
            zym.pt (i + "_tl.game_ex=" + tl.game_ex);


            tl.ishavepw = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.ishavepw=" + tl.ishavepw);

            tl.curusercount = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.curusercount=" + tl.curusercount);

            tl.maxusercount = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.maxusercount=" + tl.maxusercount);

            tl.lookon = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.lookon=" + tl.lookon);

            tl.tablestate = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.tablestate=" + tl.tablestate);

            if (Def.GAMEVRESION == 20000) {
                tl.gamemode = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.gamemode=" + tl.gamemode);

                tl.step_inverval = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.step_inverval=" + tl.step_inverval);

                tl.isforbid_chat = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.isforbid_chat=" + tl.isforbid_chat);

                tl.istwo_treacherous = indata[offsetindex++]&0xFF;

                tl.is1v1_ban_4char = indata[offsetindex++]&0xFF;

                tl.min_level = indata[offsetindex++]&0xFF;

                tl.max_level = indata[offsetindex++]&0xFF;

                tl.had_used_gaimingka = indata[offsetindex++]&0xFF;
                tl.usingzhidingka_time = zym.getIntFromPack(indata, offsetindex);
                offsetindex += 4;
            } else {
                tl.gamemode = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.gamemode=" + tl.gamemode);

                tl.step_inverval = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.step_inverval=" + tl.step_inverval);

                tl.min_level = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.min_level=" + tl.min_level);

                tl.max_level = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.max_level=" + tl.max_level);

                tl.isforbid_chat = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.isforbid_chat=" + tl.isforbid_chat);
            }
            zym.pt("end_index=" + offsetindex);


            // StrLen is computed so the read ends exactly at start_index + tblinfo_len, which
            // leaves the offset at the next record.
            int StrLen = tl.tblinfo_len - (offsetindex - start_index);

            zym.pt(i + "_StrLen=" + StrLen);

            tl.tableName = zym.getStringFromPack(indata, StrLen, offsetindex).trim();
            offsetindex += StrLen;

            zym.pt(i + "_tl.tableName=" + tl.tableName);


            // A "(双内)" suffix is removed from the name. Before version 20000 it is also the only
            // source of the two-traitor flag.
            if (tl.tableName.endsWith("(双内)")) {
                if (Def.GAMEVRESION != 20000) {
                    tl.istwo_treacherous = 1;
                }

                int pos = tl.tableName.lastIndexOf("(");
                tl.tableName = tl.tableName.substring(0, pos);
            } else {
                if (Def.GAMEVRESION != 20000) {
                    tl.istwo_treacherous = 0;
                }
            }

            // In search mode every table is listed. Otherwise show_type 1 lists all tables and
            // show_type 2 only tables in state 1.
            if (mActivity.mGameTable.newLobbyInstance != null) {
                if (bSearchRoom) {
                    mActivity.mGameTable.newLobbyInstance.addTableList(tl);
                } else {
                    if (NewLobby.show_type == 1) {
                        mActivity.mGameTable.newLobbyInstance.addTableList(tl);
                    } else if (NewLobby.show_type == 2) {
                        if (tl.tablestate == 1) {
                            mActivity.mGameTable.newLobbyInstance.addTableList(tl);
                        }
                    }
                }

            }
		}


	}

	/*
	 * 进入页面请求的应答
	 */
	private void deal_EnterPage_Rep(byte[] Package) {
		// Model 29 answers with a training request and stops. A pending table change consumes this
		// reply. Each enter request raised enterNum; if others are still outstanding after the
		// decrement, this reply is dropped, the page is left and the counter reset. With two
		// pending, the first reply does this, and the second sees -1 and is processed.
		MainActivity.mActivity.onEventEnd("发起进入模式到协议返回时间差", "116");
		//客户端训练的不用发这个协议
		if (MainActivity.m_CurrentInModeInfo.getModel() == 29) {
			MainActivity.mSwitchView.mDealLogicFrame.sendClientTraining(MainActivity.m_CurrentInModeInfo.getModel() , MainActivity.m_CurrentInModeInfo.getSection());
			return;
		}
		int result = zym.getShortFromPack(Package, 0);
		zym.pt("page,result=" + result);
		//如果是因为断线重连要直接进入
		if(TableInside.changeTable) {
			zym.pt("为了断线重连的问题做的");
			TableInside.changeTable = false;
			return;
		}
		
		//首先收到进入页面协议后，必须把进入页面出现的对话框给关闭
		if(mActivity.mGameTable.newLobbyInstance != null){
			mActivity.mGameTable.newLobbyInstance.closeDialog();
		}
		
		MainActivity.enterNum--;
		
		if(MainActivity.enterNum > 0) {
			zym.pt("yyyy~~nania ");
			if((result == 1 || result == 2) && (MainActivity.mSwitchView.currentView == 1)
					&& NewLobby.isShow) {
				mActivity.mGameTable.newLobbyInstance.setShowType();
			}
			send_Leave_Page();
			MainActivity.enterNum = 0;
			return;
		}
		
		// A timer-driven reply that arrives outside view 1 stops the timer. Player-driven replies
		// with result 1 or 2 in a visible lobby update its show type.
		if(bAutoRefresh_flag) {	// 这种方式是自动发动的
			bAutoRefresh_flag = false;
			zym.pt("warring 是自动发动的进入下一页");
			if(MainActivity.mSwitchView.currentView != 1) {
				if(time != null) {
					time.cancel();
				}
				zym.pt("进来这里了");
				return;
			}
		} else {
			if((result == 1 || result == 2) && (MainActivity.mSwitchView.currentView == 1)
					&& NewLobby.isShow) {
				mActivity.mGameTable.newLobbyInstance.setShowType();
			}
		}
		
		// Result 1 stops auto-refresh, and bBreak_flag makes any tick already scheduled skip once.
		if (result == 1) {			// 成功进入模式
			StatisticsData.getInstance().tongjiUD("进入模式成功", "104");
			MainActivity.ModeName = modeName;
			MainActivity.SectionName = sectionName;
		    
			zym.pt("isshow:" + NewLobby.isShow);
			if(time != null) {
				time.cancel();
			}
			
			
			bBreak_flag = true;		// 在中间让定时器停5秒再自动发动，可作为延迟
			if (MainActivity.mSwitchView.mLoginModule != null){
				MainActivity.mSwitchView.mLoginModule.closeDialog();
			}
			if (MainActivity.mSwitchView.currentView != 1) {
				MainActivity.mSwitchView.showLobbyScreen();
			}else{
				if (mActivity.mGameTable.newLobbyInstance != null) {
					mActivity.mGameTable.newLobbyInstance.setEnterPageSuccess(result);
				}
			}
		} else if (result == 2) {	// 成功进入模式
			StatisticsData.getInstance().tongjiUD("进入模式成功", "104");
			MainActivity.ModeName = modeName;
			MainActivity.SectionName = sectionName; 
			
			zym.pt("result get...");
			if(time != null) {
				time.cancel();
			}
		    
			// Result 2 starts a daemon timer with a 5 s delay and period. Each tick stops when the
			// view is no longer 1, skips once after bBreak_flag, and otherwise sends one automatic
			// request and cancels itself. The cycle continues only while replies keep returning 2.
			time = new Timer(true);
			time.schedule(new TimerTask() {
				
				@Override
				public void run() {
					if(MainActivity.mSwitchView.currentView != 1) {
						if(time != null) {
							time.cancel();
						}
						zym.pt("居然还真的进来了");
						return;
					}
					
					if(bBreak_flag) {
						bBreak_flag = false;
						zym.pt("出去咯");
						return;
					}
					
					zym.pt("准备发送叻，准备~~~");
					bAutoRefresh_flag = true;
					send_EnterPage_Req_auto(4, MainActivity.m_CurrentInModeInfo.getSection(),
							MainActivity.m_CurrentInModeInfo.getModel(), NewLobby.show_type);
					
					if(time != null) {
						time.cancel();
					}
				}
			}, 5000, 5000);
			
			if (MainActivity.mSwitchView.mLoginModule != null){
				MainActivity.mSwitchView.mLoginModule.closeDialog();
			}
			
			if ((MainActivity.mSwitchView.currentView != 1) && (MainActivity.mSwitchView.currentView != 1)) {
				MainActivity.mSwitchView.showLobbyScreen();
			}else{
				if (mActivity.mGameTable.newLobbyInstance != null) {
					mActivity.mGameTable.newLobbyInstance.setEnterPageSuccess(result);
				}
			}
			

		} else {					// 失败进入模式
			// Failure codes 3 to 21 map to tips. Codes 5 to 7 are silent, and 21 shows the error
			// text configured for the current section.
			StatisticsData.getInstance().tongjiUD("进入模式失败", "124");
			if (result == 3) {
				ShowTip("请求数据包错误", 0);
			}else if(result==4){
				ShowTip("当前只有一页可用", 0);
			}else if(result==5||result==6||result==7||result==7){
				// 这几种结果不提示
			}else if(result==8){
				ShowTip("您的等级太低了", 0);
			}else if(result==9){
				ShowTip("您的等级太高了", 0);
			}else if(result==10){
				ShowTip("您的文功太低了", 0);
			}else if(result==11){
				ShowTip("您的文功太高了", 0);
			}else if(result==12){
				ShowTip("您的武功太低了", 0);
			}else if(result==13){
				ShowTip("您的武功太高了", 0);
			}else if(result==14){
				ShowTip("您的pk太低了", 0);
			}else if(result==15){
				ShowTip("您的pk太高了", 0);
			}else if(result==16){
				ShowTip("您的铜钱太低了", 0);
			}else if(result==17){
				ShowTip("您的点劵太低了", 0);
			}else if (result == 18) {
				ShowTip("只有会员可以进入", 0);
			} else if (result == 19) {
				ShowTip("加载副本数据失败", 0);
			} else if (result == 20) {
				ShowTip("您的逃跑率不符合该场的要求", 0);
			} else if (result == 21) {
				if (MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.SectionVec != null) {
					int size = MainActivity.m_CurrentInModeInfo.SectionVec.size();
					for (int iii = 0; iii < size; ++iii) {
						SgsSectionInfo SgsSectionInfo1 = MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(iii);
						if (SgsSectionInfo1 != null) {
							if (SgsSectionInfo1.nSection == MainActivity.m_CurrentInModeInfo.getSection()) {
								ShowTip(SgsSectionInfo1.sErrorTips, 0);
								break;
							}
						}
					}
				}
			} else {
				ShowTip("进入场失败，code=" + result, 0);
			}
			
			// 加载数据的对话框消失了
			if (MainActivity.mSwitchView.mLoginModule != null){
				MainActivity.mSwitchView.mLoginModule.closeDialog();
			}
		}
		
	}
    
	/*
	 * 玩家基础信息查询的应答
	 */
	private int deal_UserBaseInfo_Rep(UserBaseData ubd, byte[] Package, boolean saveFlag, boolean haveExtraPar) {
		// Layout: temp id (4), name (40), four ints, sex and level bytes, win rate (2 from version
		// 10088, else 1), achievement id, eight ints, three win rates (2 or 1 each), level-percent
		// and mark bytes, login property (4), head link (64), and three runaway shorts from
		// version 10088. Version 20000 adds a 42-byte block, and haveExtraPar 24 more bytes, so
		// the returned offset there is 224 or 248.
		int index = 0;
		
		// 获取id号
		int tmpid = zym.getIntFromPack(Package, index);
		index = index + 4;
		ubd.nickname_usertempid = tmpid;
		
		String name = zym.getStringFromPack(Package, 40, index);
		zym.pt("get name=" + name + "; ;");
		if (name == null) {
			return 0;
		}

		index = index + 40;
		
		ubd.nickname = name;

		ubd.sanguoxiu_baseid = new int[4];
		for (int ii = 0; ii < ubd.sanguoxiu_baseid.length; ++ii) {
			ubd.sanguoxiu_baseid[ii] = zym.getIntFromPack(Package, index);
			index = index + 4;
			zym.pt("ubd.sanguoxiu_baseid[" + ii + "]=" + ubd.sanguoxiu_baseid[ii]);
		}

		ubd.sex = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("ubd.sex=" + ubd.sex);

		ubd.level = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("level=" + ubd.level);

		if (Def.GAMEVRESION >= 10088) {
			ubd.WPCT = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("wpct=" + ubd.WPCT);
		} else {
			ubd.WPCT = (Package[index] & 0xFF);
			index = index + 1;
		}
		
		zym.pt("ubd.WPCT=" + ubd.WPCT);

		ubd.cur_achid = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.cur_achid=" + ubd.cur_achid);
		zym.pt("MainActivity.MySelfData.nickname:" + MainActivity.MySelfData.nickname);
		// 如果是自己的达成信息存起来
		if (name != null && MainActivity.MySelfData.nickname != null && name.contentEquals(MainActivity.MySelfData.nickname)) {
			send_UserAchinfo_Req(name);
		}

		ubd.bureausDay = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.bureausDay=" + ubd.bureausDay);

		
		ubd.City = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.City=" + ubd.City);

		
		ubd.exp = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.exp=" + ubd.exp);

		
		ubd.civilian = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.civilian=" + ubd.civilian);

		
		ubd.mili = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.mili=" + ubd.mili);

		
		ubd.pk = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.pk=" + ubd.pk);

		
		ubd.vip = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.vip=" + ubd.vip);

		// Set from whichever user's record was parsed, not only the player's.
		SgsUtils.vip=ubd.vip;
		
		ubd.tongqian = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.tongqian=" + ubd.tongqian);

		
		if (Def.GAMEVRESION >= 10088) {
			ubd.wpct1v1 = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("ubd.wpct1v1.10088=" + ubd.wpct1v1);
			
			ubd.wpct3v3 = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("ubd.wpct3v3.10088=" + ubd.wpct3v3);
			
			ubd.wpctshenfen = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("ubd.wpctshenfen.10088=" + ubd.wpctshenfen);
		} else {
			ubd.wpct1v1 = (Package[index] & 0xFF);
			index = index + 1;
			zym.pt("ubd.wpct1v1=" + ubd.wpct1v1);
			
			ubd.wpct3v3 = (Package[index] & 0xFF);
			index = index + 1;
			zym.pt("ubd.wpct3v3=" + ubd.wpct3v3);
			
			ubd.wpctshenfen = (Package[index] & 0xFF);
			index = index + 1;
			zym.pt("ubd.wpctshenfen=" + ubd.wpctshenfen);
		}
		
		ubd.level_percent = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("ubd.level_percent=" + ubd.level_percent);
		
		//markbit
		ubd.markbit = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("ubd.markbit=" + ubd.markbit);
		
		//uloginProperty
		ubd.uloginProperty = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.uloginProperty =" + ubd.uloginProperty);
		
		ubd.szHeadLink = zym.getStringFromPack(Package, 64, index);
		index = index + 64;
		zym.pt("ubd.szHeadLink =" + ubd.szHeadLink);
		

		
		if (Def.GAMEVRESION >= 10088) {
			ubd.run1v1 = zym.getShortFromPack(Package, index);
			index += 2;
			ubd.run3v3 = zym.getShortFromPack(Package, index);
			index += 2;
			ubd.runshenfen = zym.getShortFromPack(Package, index);
			index += 2;
		}
		
		//如果是20000，则需要解析
		if (Def.GAMEVRESION == 20000) {
			ubd.run1v1count = zym.getIntFromPack(Package, index);
			index += 4;
			ubd.run3v3count = zym.getIntFromPack(Package, index);
			index += 4;
			ubd.runshenfencount = zym.getIntFromPack(Package, index);
			index  += 4;
			ubd.vip_isFail = zym.getBoolFromPack(Package, index);
			index  += 1;
			ubd.vip_onlinedays = zym.getIntFromPack(Package, index);
			index  += 4;
			
			//武将群体
			ubd.generals_series = (int)zym.getIntFromPack(Package, index);
			index += 4;
			//注册时间
			ubd.register_time = (int)zym.getIntFromPack(Package, index);
			index += 4;
			//剩余vip时间
			ubd.privileged_vip = (int)zym.getIntFromPack(Package, index);
			index += 4;
			
			ubd.wpctguozhan = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			ubd.runguozhan = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			//用户是否启用个性化额换肤
			ubd.isusedskin = zym.getBoolFromPack(Package, index);
			index+=1;

			//用户的家族id
			ubd.guildid = (int)zym.getIntFromPack(Package, index);
			index+=4;
			
			ubd.usertype = (int)zym.getIntFromPack(Package, index);
			index+=4;
			
		}
		
		//扩展数据已经在协议中
		if(haveExtraPar){
			//hw
			ubd.happyWin = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			//hr
			ubd.happyrunWay = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			//pt_1v1
			ubd._1v1count = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			//pt_3v3
			ubd._3v3count = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			//pt_ssf
			ubd._shenfencount = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			//pt_guo
			ubd._guocount = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			ubd._happycount = (int) zym.getIntFromPack(Package, index);
			index+=4;
		}
		
		
		// For the player's own record the data is stored, the top bar is redrawn and the task list
		// is requested.
		if(name!=null&&MainActivity.MySelfData.nickname!=null&&name.compareTo(MainActivity.MySelfData.nickname) == 0)		{
			MainActivity.MySelfData.nickname_usertempid=tmpid;
			MainActivity.MySelfData.nickname=name;
			MainActivity.MySelfData.setValue(ubd,haveExtraPar);
			if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
				MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
			}
			send_GetTaskList_Req();
		}
		
		// A requested search name becomes a single search entry (group 7323) shown as online,
		// replacing the previous search entry.
		if(requesFindList != null) {
			if(requesFindList.contains(name)) {
				FriendInfo friend = new FriendInfo();
				friend.group_id = 7323;
				friend.friendstate = 1;			// 默认都是在线状态
				
				friend.level = ubd.level;
		        friend.sex = ubd.sex;
		        friend.wpct = ubd.WPCT;
				friend.wpct1v1 = ubd.wpct1v1;
				friend.wpct3v3 = ubd.wpct3v3;
				friend.wpctshenfen = ubd.wpctshenfen;
				friend.vip = ubd.vip;
				friend.tongqian = ubd.tongqian;
				friend.friend_nickname = ubd.nickname;
				
				removeOldFindResult();
				if(MyFriendList != null) {
					MyFriendList.add(friend);
				}
				requesFindList.remove(name);
				
				if (mActivity.mGameTable.newLobbyInstance != null
						&& mActivity.mGameTable.newLobbyInstance
								.getBottomFunctionModule() != null
						&& mActivity.mGameTable.newLobbyInstance
								.getBottomFunctionModule()
								.isFriendDialogShow()) {
					mActivity.mGameTable.newLobbyInstance
							.getBottomFunctionModule()
							.getFriendDialogInstance().reloadAllList();
				}
			}
		}
		
		// With saveFlag, other players are put into the user map by temp id and shown on the
		// table.
		if (saveFlag) {
			if(name!=null&&MainActivity.MySelfData.nickname!=null&&name.compareTo(MainActivity.MySelfData.nickname) == 0)		{
				MainActivity.MySelfData.nickname_usertempid=tmpid;
				MainActivity.MySelfData.nickname=name;
				MainActivity.MySelfData.setValue(ubd, haveExtraPar);
			}else {
				zym.pt("put user");
				MainActivity.User.put(String.valueOf(tmpid), name);
				if (MainActivity.mSwitchView.mTableInside != null) {
					zym.pt("settablestate");
					MainActivity.mSwitchView.mTableInside.setTableState(ubd);
				}
			}
		}		
		
		StatisticsData.getInstance().gameUserLevel(ubd.nickname, String.valueOf(ubd.level));
		return index;
	}

    /**
     * 获取快速购买的列表数据
     */
    public void getQuickBuyList() {
        // Posts the area id and the URL-encoded account; a failed encoding sends a null name. A
        // valid reply replaces quickBuyGoodsList with one offer per element of "goods", while a
        // failed state or a JSON error keeps the old list. baseUrl is static and shared, so the
        // method that sets it last decides where later requests go.
        NewStartHttp nsh = NewStartHttp.getInstance();
        NewStartHttp.baseUrl = "http://mobile.gameserver.example:8000/?";
        JSONArray parameter = new JSONArray();
        nsh.putValueToJson(parameter, "area_id", String.valueOf(MainActivity.selectAreaID));
        String nameUTF = null;
        try {
            nameUTF = URLEncoder.encode(MainActivity.m_tempStr_3, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        nsh.putValueToJson(parameter, "user_name", nameUTF);
        nsh.setCallBack(nsh.new HttpCallBack() {
            @Override
            public void dealHttpBack(String backMessage) {
                zym.pt("quickbuy_dealHttpBack=" + backMessage);
                try {
                    JSONObject result = new JSONObject(backMessage);
                    if (nsh.checkState(result, null)) {
                        JSONArray jArray = (JSONArray) result.getJSONArray("goods");
                        int jsonCount = jArray.length();
                        MainActivity.mSwitchView.mDealLogicFrame.quickBuyGoodsList = new QuickBuyGoods[jsonCount];
                        QuickBuyGoods[] cache = MainActivity.mSwitchView.mDealLogicFrame.quickBuyGoodsList;
                        for (int index = 0; index < jsonCount; index++) {
                            cache[index] = new QuickBuyGoods();
                            JSONObject goods = (JSONObject) jArray.get(index);
                            cache[index].goodsType = goods.getInt("baseid");
                            cache[index].goodsId = goods.getInt("id");
                            cache[index].goodsPrices = goods.getInt("prices");
                            cache[index].goodsName = goods.getString("name");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "T.K.1", parameter);
    }

    private void deal_Login_Rep(byte[] Package) {
        int siPos = 0, i = 0;
        MainActivity.mActivity.onEventEnd("发起登陆协议到登陆协议结束返回时间差", "115");
        if (Login_Entry.logintime != null) {
            Login_Entry.logintime.cancel();
        }
        // Layout: result (2), a skipped short, account (48), nickname (40). Result 1 is a first
        // login and 2 a reconnect; both reset the per-session lists, reload configuration and send
        // the startup requests. Any other result is a failure.
        int result = zym.getShortFromPack(Package, siPos);
        siPos += 2;
        zym.pt("result=" + result);
        // Table-create replies still pending from an earlier session must not be counted, so the
        // counter starts again at 0.
        MainActivity.creatTableNum = 0;
        if (result == 1 || result == 2) {
            zym.getShortFromPack(Package, siPos);
            siPos += 2;

            String account = zym.getStringFromPack(Package, 48, siPos);
            siPos += 48;
            zym.pt("account=" + account);
            MainActivity.m_tempStr_3 = account;

            String name = zym.getStringFromPack(Package, 40, siPos);
            MainActivity.MySelfData.nickname = name;
            MainActivity.MySelfData.level = -1;
            zym.pt("name=" + name);

            if (result == 1) {// 第一次登录
                mActivity.setTDAccount(account + "_" + MainActivity.nChannels);
                String eventMessage = "登陆成功";
                mActivity.umengEvent("90", "用户登陆统计", eventMessage);
                mActivity.talkingGameEvent("用户登陆统计", "用户登陆统计", eventMessage);

                StatisticsData.getInstance().gameLogin(0, account, eventMessage);
                StatisticsData.isLogout = true;
                if (Login.bIsTouristLogin)// 游客登录
                    ShowTip("已登录账号：游客账号", Toast.LENGTH_LONG);
                else
                    ShowTip("已登录账号：" + account, Toast.LENGTH_LONG);
            }

            // 如果是登录状态，关闭绑定对话框
            if (MainActivity.mSwitchView.mLoginModule != null) {
                // The bind dialog gets the account without a suffix as long as tempDK: a
                // 9-character account with a 3-character tempDK yields its first 6 characters.
                if (DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE) {
                    int dklength = Login_Entry.tempDK.length();
                    String tmpaccount = account.substring(0, account.length() - dklength);
                    zym.pt("多酷保存的账号：" + tmpaccount);
                    if (DKUtils.mBFBindInputDlgDK != null) {
                        DKUtils.mBFBindInputDlgDK.dealAccount(tmpaccount);
                        DKUtils.mBFBindInputDlgDK.closeDialog();
                    }
                } else {
                    if (DKUtils.mBFBindInputDlg != null) {
                        DKUtils.mBFBindInputDlg.dealAccount(account);
                        DKUtils.mBFBindInputDlg.closeDialog();
                    }
                }
            }
            // Quick-buy offers are fetched only while HasLoginFlag is false.
            if (!MainActivity.HasLoginFlag) {
                getQuickBuyList();
            }
            if (MainActivity.mSgsQuest == null) {
                MainActivity.mSgsQuest = new Vector<>();
            } else
                MainActivity.mSgsQuest.clear();

            if (MyFriendList == null) {
                MyFriendList = new Vector<FriendInfo>();
            } else
                MyFriendList.clear();

            if (TaskAcceptable != null)
                TaskAcceptable.clear();

            if (Goods == null) {
                Goods = new Vector<ToolsInfo>();
            } else
                Goods.clear();

            if (mActivity.m_Wujiang == null) {
                mActivity.m_Wujiang = new HashMap<>();
            } else
                mActivity.m_Wujiang.clear();

            if (MainActivity.mSgsModeInfo == null) {
                MainActivity.mSgsModeInfo = new Vector<>();
            } else
                MainActivity.mSgsModeInfo.clear();
            if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
                MainActivity.mActivity.mGameTable.newLobbyInstance.needReopenChat = false;
                MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.clearChatList();
            }
            MatchCfgParser_sax.reSetMatchList();

            rememberSelectMode = -1;

            // Modes: an area file such as "Modes_3.xml" in app storage, then the generic saved
            // file, then the bundled copy under data/. Other files: the saved copy, else the
            // bundled copy. openFileInput throws when a file is absent, and that exception selects
            // the fallback.
            for (i = 0; i < configXmlListName.length; i++) {
                if (configXmlListName[i].startsWith("Modes")) {
                    try {
                        String path = "Modes_" + MainActivity.selectAreaID + ".xml";
                        //如果读不出来文件说明这个AreaID没有对应文件如下执行 catch
                        FileInputStream fin = mActivity.openFileInput(path);
                        if (fin != null) {
                            fin.close();
                        }
                        new XmlReader(mContext, path, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            FileInputStream fin = mActivity.openFileInput(configXmlListName[i]);
                            if (fin != null) {
                                fin.close();
                            }
                            new XmlReader(mContext, configXmlListName[i], 3);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            new XmlReader(mContext, "data/" + configXmlListName[i]);
                        }
                    }

                } else if (configXmlListName[i].startsWith("rubbish")) {
                    try {
                        FileInputStream fin = mActivity.openFileInput(configXmlListName[i]);
                        if (fin != null) {
                            fin.close();
                        }
                        mActivity.readFilterXml(configXmlListName[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mActivity.readFilterXml("data/" + configXmlListName[i]);
                    }
                } else {
                    try {
                        FileInputStream fin = mActivity.openFileInput(configXmlListName[i]);
                        if (fin != null) {
                            fin.close();
                        }
                        new XmlReader(mContext, configXmlListName[i], 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new XmlReader(mContext, "data/" + configXmlListName[i]);
                    }
                }
            }

            // Reports the login with game id, area, account and device id; the reply is only
            // logged.
            NewStartHttp nsh = NewStartHttp.getInstance();
            JSONArray ja = new JSONArray();
            nsh.putValueToJson(ja, "gameid", "100000");
            nsh.putValueToJson(ja, "areaid", String.valueOf(MainActivity.selectAreaID));
            nsh.putValueToJson(ja, "account", account);
            nsh.putValueToJson(ja, "imei", MainActivity.UUID);

            nsh.setCallBack(nsh.new HttpCallBack() {
                @Override
                public void dealHttpBack(String backMessage) {
                    zym.pt("dealHttpBack=" + backMessage);
                }
            }, "L.U.1", ja);

            // 下载道具列表
            send_User_GoodList_Req(1);
            // Together with the previous line this requests goods lists 1 and 2. The task list,
            // task data 0 and 1, the sign-in state (skipped for tourists), ranking data when
            // absent and, on first login, match states follow.
            send_User_GoodList_Req(2);
            // 获取任务列表
            send_GetTaskList_Req();
            send_GetUserTaskDate_Req(0);
            send_GetUserTaskDate_Req(1);
            if (Login.bIsTouristLogin) {
                FunctionModule.signInButton.showTipType = 0;
            } else {
                MsgFrame.SendPacket(null, 20321);// 请求签到状态
            }
            if (RankUtils.rankDataArrayZG == null) {// 获取排行榜数据
                RankUtils.getInstance().getRankDataR01(19);
            }
            if (result == 1) {
                MatchUtil.send_CLIENT_PLAYER_CMPT_INFO_REQ();
            }
            // An empty nickname means no role exists yet, so the create-role dialog opens instead
            // of the profile requests.
            if (name.length() > 0) {
                // The general map is dropped here. The 21421 handler creates a new one when the
                // general list reply arrives.
                mActivity.m_Wujiang = null;

                send_Userbaseinfo_Req(name);
                send_UserDetail_Req(name, 0);
                send_ClientSelfBuyGeneral_Req(name);
                // Only while m_bServiceStop is true does login go on to the reconnect dialog or
                // the lobby.
                if (!MainActivity.mSwitchView.msgframe.m_bServiceStop)
                    return;
                if (result == 2) {
                    if (MainActivity.mSwitchView.mLoginModule != null) {
                        MainActivity.mSwitchView.mLoginModule.showDialog("断线重连中，请稍候..", true, 1);
                    }
                    MainActivity.setReConnect(true);
                    MainActivity.setReConnect1(true);
                } else {
                    // 登录成功
                    if (MainActivity.mSwitchView.mLoginModule != null) {
                        MainActivity.mSwitchView.mLoginModule.closeDialog();
                        MainActivity.mSwitchView.mLoginModule.removeAllViews();
                    }
                    MainActivity.mSwitchView.showNewLobbyView();
                    MainActivity.setReConnect(false);
                    MainActivity.setReConnect1(false);
                }
            } else {
                mCreatRole = new CreatRole(mContext, 0, 0);
                StatisticsData.getInstance().onEventEnterCreateActor();
                mCreatRole.showDialog();
            }

        } else {
            // 登陆失败
            String msg;
            // Codes 53 to 76 share one account, password or security-code text.
            if (result == 5)
                msg = "用户已存在！";
            else if (result == 6)
                msg = "密码错误！";
            else if (result > 52 && result < 77)
                msg = "帐号,密码 或者安全码错误！code=" + result;
            else if (result == 50)
                msg = "用户已存在，重新登录的秘密错误！";
            else if (result == 80)
                msg = "需要实名认证！";
            else if (result == 92)
                msg = "帐号被锁定，请稍后再尝试登录 ";
            else
                msg = "登录发生未知错误，code=" + result;

            zym.pt("nReloginCount=" + nReloginCount);
            // 用户已存在或帐号被锁定时，最多重试3次
            if ((result == 5 || result == 92) && nReloginCount < 3) {
                // Results 5 and 92 are retried while nReloginCount is below 3, each after a 2 s
                // sleep, with the stored account and password. Other failures, or a fourth
                // attempt, show the message and stop the service.
                nReloginCount++;
                try {
                    Thread.sleep(2000);
                    Thread.yield();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                if (MainActivity.mSwitchView.mLoginModule != null) {
                    MainActivity.mSwitchView.mLoginModule.doAccountLogin(MainActivity.m_tempStr, MainActivity.m_tempStr_2);
                }
            } else {
                mActivity.umengEvent("90", "用户登陆统计", msg);
                mActivity.talkingGameEvent("用户登陆统计", "用户登陆统计", msg);
                if (MainActivity.mSwitchView.mLoginModule != null) {
                    MainActivity.mSwitchView.mLoginModule.showDialog(msg, false, 1);
                    MainActivity.mSwitchView.showVisibleLoginEntry();
                }
                MainActivity.mSwitchView.msgframe.StopService();
            }
        }
    }

    /**
     * 操作座位
     */
    public void send_Operate_TableSeat_Req(int oper, byte seatid) {
        // Layout: operation (4) and seat byte, 5 bytes, sent as 20510.
        byte[] package1 = new byte[5];
        int siPos = 0;
        zym.pt("查询bug_oper=" + oper);
        siPos = zym.insertIntToPack(oper, package1, siPos);
        zym.pt("查询bug_seatid=" + (int) seatid);
        package1[siPos] = seatid;

        MsgFrame.SendPacket(package1, 20510);
    }

    /** 点将request */
    public void sendDianjiangReq(String name, int test) {
        zym.pt("tools name:" + name);
        // Layout: two header bytes, then four 14-byte slots, each holding test, the slot number 1
        // to 4, a zero byte, and the card's baseid and ID: 2 + 56 = 58 bytes. getGoodsByName takes
        // baseid and ID from the last card with that name.
        ToolsInfo tools = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(name);
        if (tools != null) {
            byte[] package1 = new byte[58];
            int siPos = 0;
            package1[siPos] = 0;
            siPos++;
            package1[siPos] = 4;
            siPos++;

            for (int i = 0; i < 4; i++) {
                siPos = zym.insertIntToPack(test, package1, siPos);

                package1[siPos] = (byte) (i + 1);
                siPos++;

                package1[siPos] = 0;
                siPos++;

                siPos = zym.insertIntToPack(tools.baseid, package1, siPos);
                siPos = zym.insertIntToPack(tools.ID, package1, siPos);
            }
            MsgFrame.SendPacket(package1, 21464);
        } else
            zym.pt("无" + name);
    }

    /** 通用道具request */
    public void send_Using_Goods_Req(String name, int index, int test) {
        zym.pt("tools name:" + name);
        // Layout: ID, baseid, index (2) and test, 14 bytes. Version 20000 adds test three more
        // times and three zero ints. Bytes not written in the 26- or 50-byte buffer stay zero.
        ToolsInfo tools = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(name);
        if (tools == null) {
            zym.pt("无" + name);
            return;
        }
        zym.pt("cardID=" + test);

        byte[] package1;
        if (Def.GAMEVRESION == 20000) {
            package1 = new byte[50];
        } else
            package1 = new byte[26];
        int siPos = 0;

        siPos = zym.insertIntToPack(tools.ID, package1, siPos);
        siPos = zym.insertIntToPack(tools.baseid, package1, siPos);
        siPos = zym.insertShortToPack((short) index, package1, siPos);
        siPos = zym.insertIntToPack(test, package1, siPos);

        if (Def.GAMEVRESION == 20000) {
            siPos = zym.insertIntToPack(test, package1, siPos);
            siPos = zym.insertIntToPack(test, package1, siPos);
            siPos = zym.insertIntToPack(test, package1, siPos);
            siPos = zym.insertIntToPack(0, package1, siPos);
            siPos = zym.insertIntToPack(0, package1, siPos);
            zym.insertIntToPack(0, package1, siPos);
        }

        MsgFrame.SendPacket(package1, 20811);
    }

    /** 点将回应 */
    public void dealDianjiangResponse(byte[] p) {
        // Two signed bytes: type and result. Result 3 is checked before type 3, so a result of 3
        // always counts as the card lapsing, and mTableInside must exist for that case.
        int siPos = 0;
        int type = p[siPos];
        siPos++;
        int result = p[siPos];
        siPos++;
        zym.pt("点将返回_type=" + type + ",result=" + result);
        if (type == 0 && result == 0) {
            String sss = null;
            int t = MainActivity.m_tempStr.indexOf("|");
            if (t != -1) {
                String[] splitArray = MainActivity.m_tempStr.split("\\|");
                sss = splitArray[0];
            } else
                sss = MainActivity.m_tempStr;

            bHasDianJiang = true;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("已点武将" + sss + "，离开本桌点将将失效", Toast.LENGTH_SHORT);
        } else if (result == 3) {
            bHasDianJiang = false;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("由于您离开了桌子，点将卡失效", Toast.LENGTH_SHORT);
            MainActivity.mSwitchView.mTableInside.setDianjiangButtonState(0);
        } else if (type == 3 && result == 0) {
            bHasDianJiang = false;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("点将成功，消耗点将卡一张", Toast.LENGTH_SHORT);
        } else {
            bHasDianJiang = false;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("点将失败code=" + result, Toast.LENGTH_SHORT);
        }
    }

    /** 设置房间配置 */
    public void send_Master_Modify_Tablesetting_Req(TableSetting mTableSetting, String name, String psd) {
        // Layout: table id (4), name (50), password (16), extension (4 in version 20000, else 2),
        // five option bytes, and in version 20000 the 1v1 ban flag and both level limits: 82 or 77
        // bytes.
        byte[] package1;
        if (Def.GAMEVRESION == 20000) {
            package1 = new byte[82];
        } else
            package1 = new byte[77];
        int siPos = 0;

        siPos = zym.insertIntToPack(mTableSetting.tbl_id, package1, siPos);// table_id
        siPos = zym.insertStringToPack(name, 50, package1, siPos);// name
        siPos = zym.insertStringToPack(psd, 16, package1, siPos);// password
        if (Def.GAMEVRESION == 20000) {
            siPos = zym.insertIntToPack(mTableSetting.m_new_ExType, package1, siPos);// exttype
        } else
            siPos = zym.insertShortToPack((short) mTableSetting.m_new_ExType, package1, siPos);// exttype
        package1[siPos] = (byte) mTableSetting.gamemode;
        siPos++;
        package1[siPos] = (byte) mTableSetting.step_inverval;
        siPos++;
        package1[siPos] = (byte) (mTableSetting.is_two_treacherous ? 1 : 0);
        siPos++;
        package1[siPos] = (byte) (mTableSetting.is_lookon ? 1 : 0);
        siPos++;
        package1[siPos] = (byte) (mTableSetting.is_chat ? 1 : 0);
        siPos++;
        if (Def.GAMEVRESION == 20000) {
            package1[siPos] = (byte) (mTableSetting.is_1v1_ban_4char ? 1 : 0);
            siPos++;
            package1[siPos] = (byte) mTableSetting.min_level;
            siPos++;
            package1[siPos] = (byte) mTableSetting.max_level;
        }
        MsgFrame.SendPacket(package1, 20515);
    }

	public void send_SitDown_Req(int kind, int tableid, String psd, int seatid) {
		// Debounced for one second. With the LevelMatch option set to "true" and a kind other than
		// 1, the 30-byte 20539 form is sent. It adds a zero byte and an int 2 to the 25-byte 20503
		// form (kind, table id, 16-byte password, seat).
		if (checkDoubleClick(1000)) {
			if (mActivity.mGameTable.newLobbyInstance != null) {
				mActivity.mGameTable.newLobbyInstance.showDialog("请求进入桌子，请稍候",
						true, 1);
			}
			if (kind == 2) {
				bQuickGameFlag = true;
			} else {
				bQuickGameFlag = false;
			}
			String levelMatchConfig = ConfigAbout.Readconfig("LevelMatch");
			if (levelMatchConfig != null && levelMatchConfig.contentEquals("true") && kind != 1) {
				byte[] Packet = new byte[30];
				int nPos = 0;
				nPos = GameUtil.insertIntToPack(kind, Packet, nPos);
				nPos = GameUtil.insertIntToPack(tableid, Packet, nPos);
				nPos = GameUtil.insertStringToPack(psd, 16, Packet, nPos);
				Packet[nPos++] = (byte) seatid;
				Packet[nPos++] = 0;
				GameUtil.insertIntToPack(2, Packet, nPos);
				MsgFrame.SendPacket(Packet, 20539);
			} else {
				byte[] Packet = new byte[25];
				int nPos = 0;
				nPos = GameUtil.insertIntToPack(kind, Packet, nPos);
				nPos = GameUtil.insertIntToPack(tableid, Packet, nPos);
				nPos = GameUtil.insertStringToPack(psd, 16, Packet, nPos);
				Packet[nPos++] = (byte) seatid;
				MsgFrame.SendPacket(Packet, 20503);
			}
		}
	}

	public boolean checkDoubleClick(int time) {
		// Example with 1000: the first call returns true and starts the timer, whose task sets
		// bClick right away. Calls within the next second return false, and then the flag clears.
		if (bClick) {
			return false;
		}
		StartTimerTask(true, time);
		return true;
	}
		
	protected void StartTimerTask(boolean start, int detlatime) {
		// The task flips bClick on each run: at 0 ms it becomes true, one period later false, and
		// the timer cancels itself. start false only cancels the current timer.
		if (start) {
			if (timer != null) {
				timer.cancel();
			}
			TimerTask task = new TimerTask() {
				public void run() {
					bClick = !bClick;
					if (!bClick && timer != null) {
						GameUtil.pt("计时结束");
						timer.cancel();
					}
				}
			};
			timer = new Timer(true);
			timer.schedule(task, 0, detlatime);
			GameUtil.pt("开始计时");
		} else {
			if (timer != null) {
				timer.cancel();
			}
		}
	}
	public void send_TableInfo_Req(int tableId) { // 发送进入table请求
		
		// Callers pass 1 after entering a table and 3 after a reconnect, and deal_TableInfo_Rep
		// handles a type value of 3 separately. The timing event begun here ends in that handler.
		MainActivity.mActivity.onEventBegin("发起进入桌子协议到协议返回时间差",
				"118");
		byte[] Packet = new byte[8];
		int Pos = 0;
		Pos = GameUtil.insertIntToPack(tableId, Packet, Pos);
		Pos = GameUtil.insertIntToPack(0, Packet, Pos);
		MsgFrame.SendPacket(Packet, 20507);
	}

	public void send_LeaveTable_Req(int sendnum, int exitTableType, int roomtype,boolean showSystemTips) {

		// Layout: one count byte and the exit type int, 5 bytes. The tip shows only for roomtype 0
		// with showSystemTips set.
		byte[] Packet = new byte[5];
		Packet[0] = (byte) sendnum;
		GameUtil.insertIntToPack(exitTableType, Packet, 1);


		MsgFrame.SendPacket(Packet, 20505);
		if (roomtype == 0 &&(showSystemTips)) {
		    ShowTip("请求退出房间...",0);
		}
	}

	public void send_Ready_Req(int istrue) { // 发送准备状态

		byte[] Packet = new byte[1];
		Packet[0] = (byte) istrue;
		MsgFrame.SendPacket(Packet, 21203);

	}

	// 屏蔽武将请求
	public void send_Shield_General_Req(int type, int generalid) {
		// Layout: request type byte and general id short, 3 bytes. The 21429 case handles request
		// types 1, 3 and 4.
		try {			
			GameUtil.pt("屏蔽武将请求" + " reqtype=" + type + "  generalid=" + generalid);
			byte[] Packet = new byte[3];
			int pos = 0;
			Packet[pos++] = (byte) type;
			pos=GameUtil.insertShortToPack((short) generalid, Packet, pos);
			MsgFrame.SendPacket(Packet, 21428);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send_Start_Game_Req() {
		byte[] Packet = new byte[4];
		GameUtil.insertIntToPack(1, Packet, 0);
		MsgFrame.SendPacket(Packet, 21206);

	}

	public void send_Leave_Page() {
		// Resets enterNum so deal_EnterPage_Rep stops discarding replies as outdated.
		MsgFrame.SendPacket(null, 20403);
		MainActivity.enterNum = 0;
	}

	public void send_User_GoodList_Req(int goodsType) {
		// Login and quest completion ask for types 1 and 2.
		byte[] Packet = new byte[4];
		GameUtil.insertIntToPack(goodsType, Packet, 0);
		MsgFrame.SendPacket(Packet, 20804);
	}

	public void send_ClientSelfBuyGeneral_Req(String uID) {
		// Layout: int 1, 40-byte user id, int 0; the last 4 bytes of the 56-byte buffer stay zero.
		byte[] Packet = new byte[56];
		int nPos = 0;
		nPos = GameUtil.insertIntToPack(1, Packet, nPos);
		nPos = GameUtil.insertStringToPack(uID, 40, Packet,
				nPos);
		nPos = GameUtil.insertIntToPack(0, Packet, nPos);
		nPos += 4;
		MsgFrame.SendPacket(Packet, 21420);

	}

	public void send_ClientBuyGeneral_Rep() {
		MsgFrame.SendPacket(null, 21411);

	}

	
	// 获取任务列表
	public void send_GetTaskList_Req() {
		
		MsgFrame.SendPacket(null, 22002);

	}

	// 获取用户任务数据
	public void send_GetUserTaskDate_Req(int index) {
		
		// One byte; login sends indexes 0 and 1.
		byte[] Packet = new byte[1];
		Packet[0] = (byte) index;
		MsgFrame.SendPacket(Packet, 22004);

	}

	public void send_CreatRole_Req(int sex, String id, String home,
			String birthday, int isSave, int[] baseId) {
		// Layout: sex, a zero short, name (40), home (10), birthday (10), three appearance ids and
		// the save flag, 76 bytes. Without a saved choice a fixed set is used, with the third id
		// depending on sex. Saving also closes the login dialog and shows the lobby at once.
		ShowTip("请求创建角色,请稍等...", 0);
		byte[] Packet = new byte[76];
		int nPos = 0;
		Packet[nPos++] = (byte) sex; // 性别
		nPos = GameUtil.insertShortToPack((short) 0, Packet, nPos);
		nPos = GameUtil.insertStringToPack(id, 40, Packet,
				nPos);
		nPos = GameUtil.insertStringToPack(home, 10,
				Packet, nPos); // 家乡

		nPos = GameUtil.insertStringToPack(birthday, 10,
				Packet, nPos);
		
		if (isSave == 1 && baseId != null) {

			nPos = GameUtil.insertIntToPack(baseId[0], Packet, nPos);
			nPos = GameUtil.insertIntToPack(baseId[1], Packet, nPos);
			nPos = GameUtil.insertIntToPack(baseId[2], Packet, nPos);
		} else {
			if (sex == 1) {
				nPos=GameUtil.insertIntToPack(400109, Packet, nPos);
				nPos=GameUtil.insertIntToPack(500209, Packet, nPos);
				nPos = GameUtil.insertIntToPack(301409, Packet, nPos);
			} else {
				nPos=GameUtil.insertIntToPack(400109, Packet, nPos);
				nPos=GameUtil.insertIntToPack(500209, Packet, nPos);
				nPos = GameUtil.insertIntToPack(301709, Packet, nPos);
			}

		}
		Packet[nPos++] = (byte) isSave;

		MsgFrame.SendPacket(Packet, 20301);
		if (isSave == 1) {
			if (MainActivity.mSwitchView.mLoginModule != null) {
				MainActivity.mSwitchView.mLoginModule.closeDialog();
				MainActivity.mSwitchView.showLobbyScreen();
				mActivity.umengEvent("94", "创建角色", "创建角色成功");
				mActivity.talkingGameEvent("94", "创建角色", "创建角色成功");
			}
		}
	}

	public void send_CreatTable_Req(String tName, String psd, int mode,
			int minLv, int max, int min) {
		// Each call raises creatTableNum, which deal_CreatTable_Rep lowers. The buffer is 78
		// bytes, 81 in version 10088 and 83 in version 20000: name (50), password (16), extension
		// (4 or 2), max and min players, min level (2), zero bytes, an int 0, a seat-model byte (3
		// for 3v3, otherwise 1) and two zero bytes from version 10088.
		MainActivity.mActivity.onEventBegin("发起创建桌子协议到协议返回时间差",
				"117");
		MainActivity.creatTableNum++;
		GameUtil.pt("extype=" + mode);
		GameUtil.pt("minLv=" + minLv);
		byte[] Packet = new byte[78];
		if (Def.GAMEVRESION == 10088) {
			Packet = new byte[81];
		}
		if (Def.GAMEVRESION == 20000) {
			Packet = new byte[83];
		}
		int nPos = 0;
		nPos = GameUtil.insertStringToPack(tName, 50, Packet,
				nPos);
		nPos = GameUtil.insertStringToPack(psd, 16, Packet,
				nPos);

		if (Def.GAMEVRESION == 20000) {
			nPos = GameUtil.insertIntToPack(mode, Packet, nPos);
		} else {
			nPos = GameUtil.insertShortToPack((short) mode, Packet, nPos);
		}

		Packet[nPos++] = (byte) max;
		Packet[nPos++] = (byte) min;
		nPos = GameUtil.insertShortToPack((short) minLv, Packet, nPos);

		Packet[nPos++] = 0;

		if (Def.GAMEVRESION >= 10088) {
			Packet[nPos++] = 0;
		}

		nPos = GameUtil.insertIntToPack(0, Packet, nPos); 
		if(MainActivity.m_CurrentInModeInfo.nModel==17){	
			Packet[nPos++] = (byte)1;
		}else if (MainActivity.m_CurrentInModeInfo.is3v3()) {
			Packet[nPos++] = (byte) 3;
		} else {
			
			Packet[nPos++] = (byte) 1;
		}
		if (Def.GAMEVRESION >= 10088) {
			Packet[nPos++] = 0;
			Packet[nPos++] =  0;
		}

		MsgFrame.SendPacket(Packet, 20501);
	}

	public void send_Userbaseinfo_Req(String nick) {
		// 48-byte name in a 56-byte buffer, with the rest left zero.
		GameUtil.pt("name:" + nick + ";");
		byte[] Packet = new byte[56];
		int nPos = 0;
		GameUtil.insertStringToPack(nick, 48, Packet, nPos);
		MsgFrame.SendPacket(Packet, 21404);
	}

	public void send_UserDetail_Req(String uid, int seatid) {
		// A null id sends nothing; otherwise the packet is a 40-byte name and two zero ints.
		if (uid != null) {
			GameUtil.pt("send name=" + uid + "; ;");
			byte[] Packet = new byte[48];
			int nPos = 0;
			nPos = GameUtil.insertStringToPack(uid, 40, Packet,
					nPos);
			nPos = GameUtil.insertIntToPack(0, Packet, nPos);
			GameUtil.insertIntToPack(0, Packet, nPos);
			MsgFrame.SendPacket(Packet, 21402);
		}
	}

	public boolean send_EnterPage_Req(int typeid, int section, int mode, int type) {
		// Match modes (class 5) never send this. On a repeat within one second the debounce closes
		// the lobby dialog and returns false. A sent request raises enterNum and records the names
		// promoted on success. Layout: type id, section, mode, 0, and a last int of 0 for type 1
		// or 0x0101 otherwise, 20 bytes.
		if (null!=MainActivity.m_CurrentInModeInfo&&MainActivity.m_CurrentInModeInfo.getModelClass() == 5) {
			return false;
		}
		GameUtil.pt("page enterType:" + typeid + "type：" + type);
		if (!checkDoubleClick(1000)) {
			if (MainActivity.mSwitchView.currentView == 1) {
				GameUtil.pt("close dialog...");
				mActivity.mGameTable.newLobbyInstance.closeDialog();
			}
			return false;
		}
		
		MainActivity.enterNum++;
		modeName = SgsModeInfo.getModelName(mode);
		sectionName = SgsModeInfo.getSectionName(section);
		GameUtil.pt("section=" + section);
	    GameUtil.pt("mode="+mode);
	    byte[] Packet = new byte[20];
	    int nPos = 0;
	    nPos = GameUtil.insertIntToPack(typeid, Packet, nPos);
	    nPos = GameUtil.insertIntToPack(section, Packet, nPos);
	    nPos = GameUtil.insertIntToPack(mode, Packet, nPos);
	    nPos = GameUtil.insertIntToPack(0, Packet, nPos);
	    GameUtil.pt("page type="+type);
	    if (type==1) {
	    	GameUtil.insertIntToPack(0, Packet, nPos);
		}else {
			GameUtil.insertIntToPack(0x0101, Packet, nPos);
		}	    
	    MsgFrame.SendPacket(Packet, 20401);
	    return true;
	}

	public boolean send_EnterPage_Req_auto(int typeid,int section, int mode, int type) {
		// Same request without the match-mode check; the lobby timer sends it with type id 4.
		GameUtil.pt("当前type=" + type+"show_type"+NewLobby.show_type);
		if (!checkDoubleClick(1000)) {
			if (MainActivity.mSwitchView.currentView == 1) {
				mActivity.mGameTable.newLobbyInstance.closeDialog();
			}
			return false;
		}
		MainActivity.enterNum++;
		modeName = SgsModeInfo.getModelName(mode);
		sectionName = SgsModeInfo.getSectionName(section);
		GameUtil.pt("section=" + section);
		GameUtil.pt("mode=" + mode);
		byte[] Packet = new byte[20];
		int nPos = 0;
		nPos = GameUtil.insertIntToPack(typeid, Packet, nPos);
		nPos = GameUtil.insertIntToPack(section, Packet, nPos);
		nPos = GameUtil.insertIntToPack(mode, Packet, nPos);
		nPos = GameUtil.insertIntToPack(0, Packet, nPos);
		GameUtil.pt("page type=" + type);
		if (type==1) {
	    	GameUtil.insertIntToPack(0, Packet, nPos);
		} else {
			GameUtil.insertIntToPack(0x0101, Packet, nPos);
		}
		MsgFrame.SendPacket(Packet, 20401);
		return true;
	}

	public void send_UserAchinfo_Req(String nickname) {
		
		// 40-byte name and two zero ints, 48 bytes.
		byte[] Packet = new byte[48];
		int nPos = 0;

		nPos = GameUtil.insertStringToPack(nickname, 40, Packet,
				nPos);
		nPos = GameUtil.insertIntToPack(0, Packet, nPos);
		GameUtil.insertIntToPack(0, Packet, nPos);
		MsgFrame.SendPacket(Packet, 20901);
		
	}

	public void send_UserSelectUsingAch(int selectid) {
		byte[] Packet = new byte[4];
		GameUtil.insertIntToPack(selectid, Packet, 0);
		MsgFrame.SendPacket(Packet, 20903);
	}

	/**
	 * 请求我的成就列表
	 * */
	public static void send_GS_DBS_GET_MYACHINFO_TYPE_REQ(String getUserGoodsUID,
			int type) {
		// 48-byte user id and a type byte, 49 bytes.
		byte[] Packet = new byte[49];
		int pos = GameUtil.insertStringToPack(getUserGoodsUID, 48,
				Packet, 0);
		Packet[pos++] = (byte) type;
		MsgFrame.SendPacket(Packet, 20906);
	}

	/*
	 * 接收通知刷新本地铜钱或点卷
	 */
	public void deal_updateYuanBao(byte[] rev) {
		// Layout: six ints: tongqian, yuanbao, reason, two change amounts and a second yuanbao
		// value. The second int becomes dianJuan and the sixth yuanBao; the others are only
		// logged. Exceptions are dropped.
		int pos = 0;
		try {
			int tongqian = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("tongqian:" + tongqian);
			int yuanbao = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("yuanbao:" + yuanbao);
			MainActivity.MySelfData.dianJuan = yuanbao;
			int whyntf = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("whyntf:" + whyntf);
			int changetongqian = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("changetongqian:" + changetongqian);
			int changeyb = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("changeyb:" + changeyb);
			int bfsgs_yuanbao = GameUtil.getIntFromPack(rev, pos);
			pos += 4;

			GameUtil.pt("bfsgs_yuanbao:" + bfsgs_yuanbao);
			MainActivity.MySelfData.yuanBao = bfsgs_yuanbao;
			if (MainActivity.mSwitchView.shopview != null)
				MainActivity.mSwitchView.shopview.updateMoney();
			if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
				MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void send_buyTools(ToolsInfo ti) {
		// Layout: nonce (4), buy type 11 (2), 80 blank bytes, flag 1, baseid, count, 1, 0, 100, 80
		// blank bytes, flag 1 and 2: 192 bytes. The nonce lets the 20803 reply be matched to this
		// request.
		byte[] Packet = new byte[192];
		int Pos = 0;

		random=Math.abs((new Random(System.currentTimeMillis()).nextInt()));
		Pos = GameUtil.insertIntToPack(random, Packet,Pos);
		
		short buyType = 11;
		Pos = GameUtil.insertShortToPack(buyType, Packet, Pos);
		// 跳过 80 字节留空字段
		Pos += 80;
		Pos += 1;
		Packet[Pos - 1] = 1;
		// 道具ID
		Pos = GameUtil.insertIntToPack(ti.baseid, Packet, Pos);
		Pos = GameUtil.insertIntToPack(random_num = (short) ti.count, Packet, Pos);
		Pos = GameUtil.insertIntToPack(1, Packet, Pos);
		Pos = GameUtil.insertIntToPack(0, Packet, Pos);
		Pos = GameUtil.insertIntToPack(100, Packet, Pos);

		// 跳过 80 字节留空字段
		Pos += 80;
		Pos += 1;
		Packet[Pos - 1] = 1;

		Pos = GameUtil.insertIntToPack(2, Packet, Pos);

		MsgFrame.SendPacket(Packet, 20802);
	}
	public void doSendDataCollect(final int action) {
        // A new thread prepares its own Looper so the Handler can receive the HTTP reply. loop
        // keeps the thread alive, and the result is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                 Looper.prepare();
                final Handler mHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String http_result = (String) msg.obj;
                        GameUtil.pt("http_result=" + http_result);
                    }
                };
                HttpFrame httpFrame = new HttpFrame("http://203.0.113.29:5002/sgs/2.0/action.asp?action=" + action,
                     mHandler);
                httpFrame.startService();
                Looper.loop();
              }
        }).start();
	}
	/**
	 * Bit 2 of bitmark32 resets the action type to 0. Only the attribute-update path passes
	 * isQuick true and announces it.
	 */
	private void doChangeGoodsActionType(ToolsInfo ti, boolean isQuick) {

		// 改道具动作
		if (IsBitFlagSet(ti.bitmark32, 2)) {
			ti.goodsActionType = 0;
			if (isQuick) {
				ShowTip("【" + ti.GoodsName + "】使用成功", 0);
			}
		}
	}

	public void doQuickBuy(int goodsType, final Handler handler) {
		// Posts the area, encoded name, offer id and time, signed and encrypted. "kk" is the hour
		// from 1 to 24, so midnight shows 24. The handler gets what 0 on success or 1 on failure,
		// arg1 the goods type and obj the tips. An unparsable reply sends nothing, and an unknown
		// goods type sends no request.
		final NewStartHttp nsh = NewStartHttp.getInstance();
		NewStartHttp.baseUrl = "http://mobile.shop.example:8000/?";
		JSONArray jsonArray = new JSONArray();
		nsh.putValueToJson(jsonArray, "area_id", String.valueOf(MainActivity.selectAreaID));
		try {
			String userName = URLEncoder.encode(MainActivity.m_tempStr_3, "utf-8");
			nsh.putValueToJson(jsonArray, "user_name", userName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			nsh.putValueToJson(jsonArray, "user_name", "name_2UTF8_error");
		}
		final QuickBuyGoods qbg = getQuickBuyGoodsByType(goodsType);
		if (qbg != null) {
			nsh.putValueToJson(jsonArray, "id", String.valueOf(qbg.goodsId));
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			String time = sdf.format(date);
			nsh.putValueToJson(jsonArray, "time", time);
			try {
				String postDate = nsh.dealHttpParameterToJson(jsonArray, "YOUR_SIGN_KEY").toString();
				byte[] byteDate = NewStartHttp.doAesByCfbPadding(postDate);
				nsh.setCallBack(nsh.new HttpCallBack() {
					@Override
					public void dealHttpBack(String str) {
						GameUtil.pt("post_dealHttpBack=" + str);
						try {
							JSONObject json = new JSONObject(str);
							String tips = json.getString("tips");
							Message msg = Message.obtain();
							msg.obj = tips;
							msg.arg1 = qbg.goodsType;
							if (nsh.checkState(json, null)) {
								json.getString("goods");
								msg.what = 0;
							} else {
								msg.what = 1;
							}
							handler.sendMessage(msg);
						} catch (Exception e1) {
							// 返回数据无法解析时不发送消息
						}
					}
				}, "T.K.2", null, byteDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 渲染时计算出片文偏移
	public static int getMidPos(int uplong, int downlong) {
		// Offset that centres downlong inside uplong: 100 and 40 give 30; integer division
		// truncates.
		return (uplong - downlong) / 2;
	}

	public static void fillRect(int Color, float left, float top, float width,
			float height) {
		// Coordinates are truncated to int, and GameUtil.m_height is passed along.
		CTexture.fillRect(Color, (int) (left), (int) (top), (int) (width),
				(int) (height), GameUtil.m_height);
	}

	public void inviteOthers(String name) {
		// Layout: table id (4) and 40-byte name, 44 bytes; without table settings nothing is sent.
		if (mTableSetting == null) {
			zym.pt("邀请好友出错，没桌子号");
		} else {
			byte[] sendMsg = new byte[44];
			int nPos = 0;
			nPos = zym.insertIntToPack(mTableSetting.tbl_id, sendMsg, nPos);
			nPos = zym.insertStringToPack(name, 40, sendMsg, nPos);
			MsgFrame.SendPacket(sendMsg, 0x4FBF);
			zym.pt("邀请好友_tableID=" + mTableSetting.tbl_id + ",name=" + name);
		}
	}

	public void acceptOrRefuseInvite(boolean isAgree, int tableID, String name) {
		// Layout: agree byte, table id (4), name (40), int 1: 49 bytes.
		byte[] sendMsg = new byte[49];
		int nPos = 0;
		sendMsg[nPos++] = isAgree ? (byte) 1 : (byte) 0;
		nPos = zym.insertIntToPack(tableID, sendMsg, nPos);
		nPos = zym.insertStringToPack(name, 40, sendMsg, nPos);
		nPos = zym.insertIntToPack(1, sendMsg, nPos);
		MsgFrame.SendPacket(sendMsg, 0x4FC2);
		zym.pt("邀请_isAgree=" + isAgree + ",tableId=" + tableID + ",name=" + name);
	}

	// 获得总的国的战果
	public int getTotalGuoCount(int type, UserBaseData ubd) {
		// type follows GuoZhan_Win, Lost and RunAway: 1 wins, 2 losses, 3 runaways, summed over
		// the five factions. Other types or a missing record give 0.
		int count = 0;

		if (ubd.sguo == null) {
			return 0;
		}

		switch (type) {
		case 1:
			count += ubd.sguo.ye.win;
			count += ubd.sguo.wei.win;
			count += ubd.sguo.shu.win;
			count += ubd.sguo.wu.win;
			count += ubd.sguo.qun.win;
			break;
		case 2:
			count += ubd.sguo.ye.lost;
			count += ubd.sguo.wei.lost;
			count += ubd.sguo.shu.lost;
			count += ubd.sguo.wu.lost;
			count += ubd.sguo.qun.lost;
			break;
		case 3:
			count += ubd.sguo.ye.runaway;
			count += ubd.sguo.wei.runaway;
			count += ubd.sguo.shu.runaway;
			count += ubd.sguo.wu.runaway;
			count += ubd.sguo.qun.runaway;
			break;
		}

		return count;
	}

	// 获得某一国的胜负总场数
	public int getTotoalGuoPowerDividend(int type, UserBaseData ubd) {
		// Wins plus losses of one faction, with runaways left out; type uses the GuoZhan faction
		// codes.
		int count = 0;
		if (ubd.sguo == null) {
			return 0;
		}
		switch (type) {
		case 1: // 野
			count += ubd.sguo.ye.win;
			count += ubd.sguo.ye.lost;
			break;
		case 2: // 魏
			count += ubd.sguo.wei.win;
			count += ubd.sguo.wei.lost;
			break;
		case 3: // 蜀
			count += ubd.sguo.shu.win;
			count += ubd.sguo.shu.lost;
			break;
		case 4: // 吴
			count += ubd.sguo.wu.win;
			count += ubd.sguo.wu.lost;
			break;
		case 5: // 群
			count += ubd.sguo.qun.win;
			count += ubd.sguo.qun.lost;
			break;
		}

		return count;

	}

	public static void playOutsideGameSound(String sound) {
		// "notice" plays "snd/outsidegame/notice.ogg"; a null or empty name plays nothing.
		if (sound != null && sound.length() > 0) {
			SoundManager.playSound(String.format("snd/outsidegame/%s.ogg", sound), false, false);
		}
	}

	public void sendClientTraining(int i, int length) {
		// Model and section ints, 8 bytes; deal_EnterPage_Rep sends this for model 29 instead of
		// handling the page reply.
		byte[] sendMsg = new byte[8];
		int nPos = 0;
		nPos = zym.insertIntToPack(i, sendMsg, nPos);
		nPos = zym.insertIntToPack(length, sendMsg, nPos);
		MsgFrame.SendPacket(sendMsg, 0x4fc4);

	}

	/**
	 * Quest ids 111 to 115 inclusive; the 22010 handler skips the completion tip for them.
	 */
	public boolean isNewcomerTask(int nTaskID) {
		// 判断是否新手任务
		if (nTaskID >= 111 && nTaskID <= 115) {
			return true;
		}
		return false;
	}

	public void backToNewcomerScene(boolean isCompleteTask) {
		// Returns to the lobby and, after a completed task, updates the newcomer scene's count for
		// the current mode's task.
		MainActivity.mSwitchView.showNewLobbyView();
		if (isCompleteTask && 
				MainActivity.mActivity.mGameTable.newLobbyInstance != null &&  
				MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene() != null && 
				MainActivity.m_CurrentInModeInfo != null) {
			MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene().updatequestIconListCount(MainActivity.m_CurrentInModeInfo.taskid);
		}
	}

	public void tweenKillTarget(BaseModule target) {
		// Only kills tweens when the manager currently holds that target.
		if (tweenManager != null && tweenManager.containsTarget(target)) {
			tweenManager.killTarget(target);
		}
	}

}
