package com.bf.sgs.common;

import android.content.Context;
import android.widget.Toast;

import aurelienribon.tweenengine.TweenManager;
import com.bf.sgs.GameTable;
import com.bf.sgs.dialog.CreatRole;
import com.bf.sgs.dialog.KeyFilter;
import com.bf.sgs.dialog.QuestDialog;
import com.bf.sgs.dialog.SimpleInputDialgo;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.hdexp.duoku.R;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.SignInSevenInfo;
import com.bf.sgs.info.TableSetting;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.zym;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealLogicFrame {
	public static String sectionName;

	// 记录上一个命令
	public static int nCmdRecord;
	public static String modeName = null;// 模式名字

	public static HashMap<Integer, Integer> userTotalExp;

	public boolean bClick = false;

	public Vector<ToolsInfo> Goods;

	// 改名卡对话框
	public SimpleInputDialgo sid_UseChangeName;

	/** 周签到信息 **/
	public Vector<SignInSevenInfo> vSignInSevenInfo;

	MainActivity mActivity;

	public boolean bHasCancelLoginShop;

	/** 游戏中禁言用户列表 */
	public List<Integer> shield_ids = new ArrayList<Integer>();

	public static final int GuoZhan_Win = 1;
	public static final int GuoZhan_Lost = 2;
	public static final int GuoZhan_RunAway = 3;

	public static final int GuoZhan_Ye = 1;
	public static final int GuoZhan_Wu = 4;
	public static final int GuoZhan_Wei = 2;
	public static final int GuoZhan_Shu = 3;
	public static final int GuoZhan_Qun = 5;

	public final static String shopBaseUrl = "http://mobile.gameshop.example:8000/?";

	TimerTask timerTask;
	public Timer time;
	public Timer timer;

	public static final int type_close_seat = 1;
	public static final int type_open_seat = 2;
	public static final int type_sitdown = 3;
	public static final int type_kickedout_seat = 4;

	public static final TweenManager tweenManager = new TweenManager();

	// 桌子扩展信息
	public static final int TB_EX_NORMAL = 1;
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

	public Vector<FriendInfo> MyFriendList;

	public Vector<String> requesFindList;

	public Vector<Integer> TaskAcceptable;
	// 自动刷新标志
	public boolean bAutoRefresh_flag = false;
	public boolean bBreak_flag = false;

	// 接收点将流
	public boolean bHasDianJiang = false;
	public boolean bHasDianShenfen = false;

	HashMap<Integer, String> chatRepList;
	KeyFilter filter;
	CreatRole mCreatRole;

	// 断线重连
	public int nReloginCount = 0;// 自动登陆次数
	/**
	 * Automatic relogin attempts are capped at this count. nReloginCount is compared against it.
	 */
	public final int nLimitReLogin = 3;// 限制最大自动登陆次数
	// 随机数
	public int random;
	public int random_num;
	public int nDianjiangCard = -1;

	private String[] configXmlListName = { "Quest.xml", "Modes.xml",
			"Achievement.xml", "PackageCfg.xml", "rubbishfilter.xml",
			"dbs_clientserverpub.xml" };

	public boolean bHasPingover = false;
	public Vector<ToolsInfo> goodsConfigList;
	public QuickBuyGoods[] quickBuyGoodsList;
	public boolean bNeedShowQuest = false;// 需不需要显示下继续玩这个界面

	// ping值最小的
	public class PingMin {
		/**
		 * Starts at a large value so that the first measured ping replaces it.
		 */
		public float nPingMinSpeed = 9999;
		public int pos = 0;
	}

	public PingMin cPingMin;

	// 调查问卷的核心变量
	public String sQuestUrl = null;
	public QuestDialog mQuestDialog;

	// 参数设置
	public TableSetting mTableSetting;

	// 是否是快速游戏
	public static boolean bSearchRoom = false;
	public static String sRoomNumberPrefix;
	boolean bQuickGameFlag;// 记录一下是否是快速游戏

	Context mContext = null;
	public int currentView = -1;
	Toast mToast;
	int nCurrentPageID = -1;

	/** 记录上一次选中的模式 */
	public int rememberSelectMode = -1;

	public VerifyPrompt beInviteToGame;

	// 桌子属性变更标志位
	final int tbl_dirty_new = 1;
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
	 * Resets the static search-room flag and the static exp map on every construction. These are
	 * shared by all instances.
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
		// The reader is constructed only for its side effects. No reference to it is kept.
		new XmlReader(mc, "data/dbs_levelexp.xml");
		
	}

	public float getTextScal() {
		// Scales text relative to a 480-pixel game height and never shrinks it. For example, a
		// height of 720 gives 1.5, and 320 gives 1.
		float scale = MainActivity.nGameHeight / 480.0f;
		if (scale < 1) {
			scale = 1f;
		}

		return scale;
	}

	/**
	 * Returns the first non-null entry whose goodsType matches the given type. It returns null
	 * when the list is unset or has no match.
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
	 * True only when the goods type is configured and its price is no more than the current
	 * yuanBao. An equal price counts as affordable.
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

	public boolean isTouristLogin(String serverIpAdress) {

		return false;

	}

	public Vector<ToolsInfo> getGoods() {
		return Goods;
	}

	
	/**
	 * Empty or null messages are ignored. Otherwise the previous toast reference is replaced, so
	 * closeTip() cancels only the latest toast.
	 */
	public void ShowTip(String msg, int what) {
		if (msg != null && msg.length() > 0) {
			mToast = Toast.makeText(mContext, msg, what);
			mToast.getView().setBackgroundResource(R.drawable.toastbg);
			mToast.show();
			playOutsideGameSound("notice");
		}
	}

	public void closeTip() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	/**
	 * Builds a diagnostic string of view state, milliseconds since the last heartbeat was sent and
	 * received, and the last command. Any exception while gathering these is printed, and then no
	 * log is sent.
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
	 * Returns true only when both checks pass. A rejection shows a tip before returning false. A
	 * null name throws, because matches() is called on it directly.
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
		// Clears the VIP flag for this nickname in every holder that is currently present: own
		// data, the table view, the detail dialog's data and the game table's user data. Any
		// exception is printed and swallowed, so a failure in one holder skips the remaining ones.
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
				// The nickname here is dereferenced without a null check. A null nickname throws
				// and ends the method in the catch.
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

	/**
	 * Reads the seat-operation reply in order: a 4-byte type at offset 0, a 4-byte result at
	 * offset 4, then 2 skipped bytes, so pos ends at 10. The later fields are never read here.
	 * Only the kick-out type produces user feedback.
	 */
	private void dealOperatetableseatRep(byte[] package_) {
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
		// Replies of type close, open or sitdown are only logged, whatever their result.
		if (type == type_kickedout_seat) {
			// A result of 1 means success and shows nothing. Any other code shows a tip. Codes
			// without a case below, such as 102, keep the generic kick-failure text.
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

}
