package com.bf.sgs.hdexp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bf.sgs.GLGameSurfaceView;
import com.bf.sgs.GameTable;
import com.bf.sgs.common.CommonUtils;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.StringExpand;
import com.bf.sgs.dialog.AchievDlgVer2;
import com.bf.sgs.dialog.GameSettingDialog;
import com.bf.sgs.dialog.PackageDialog;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.AchvCriteriaEntry;
import com.bf.sgs.info.AreaInfo;
import com.bf.sgs.info.LevelExperienceInfo;
import com.bf.sgs.info.MyAchievement;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.match.cfg.MatchRankItem;
import com.bf.sgs.match.cfg.MyMatchScore;
import com.bf.sgs.match.cfg.MyMatchState;
import com.bf.sgs.module.FilterMsg;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.thirdpay.dxa.IAPDXAClass;
import com.bf.sgs.thirdpay.mm.IAPMMClass;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.thirdpay.wo.IAPWoClass;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.SwitchView;
import com.bf.sgs.zym;
import com.renvanex.tenddata.TCAgent;
import com.umeng.fb.FeedbackAgent;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The activity, and the static hub the rest of the program reads: the screen size and scale,
 * the view flipper the Android screens are shown in, SwitchView, the player's data, the game
 * modes, quests and achievements, the settings dialog.
 * <p>
 * onCreate builds the screen: an AbsoluteLayout (baseContainer) holding the GL view (game) whose
 * renderer is the GameTable, the view flipper above it and SwitchView, which shows the first
 * screen when it is attached.
 */
public class MainActivity extends Activity {
	public static final String TAG = "MainActivity";

	// the native single-player engine's stand-in; the program runs on without it
	static {
		// Catching Throwable also catches UnsatisfiedLinkError, so a missing library does not stop
		// the class from loading.
		try {
			System.loadLibrary("sgsengine");
		} catch (Throwable e) {
			android.util.Log.w(TAG, "native engine not loaded: " + e);
		}
	}

	public static MainActivity mActivity;
	public static Context context;
	public static SwitchView mSwitchView;
	public static ViewFlipper mViewFlipper;

	/** screen size in pixels, landscape */
	public static int nGameWidth;
	public static int nGameHeight;
	/** screen over the 800 x 480 design; isScaled when that is not 1 */
	public static float scaled = 1f;
	public static boolean isScaled;

	public static UserBaseData MySelfData;
	/** temp id (as text) to nickname of the other players met */
	public static HashMap<String, String> User = new HashMap<String, String>();
	public static SgsModeInfo m_CurrentInModeInfo;
	public static Vector<SgsModeInfo> mSgsModeInfo = new Vector<SgsModeInfo>();
	public static Vector<QuestInfo> mSgsQuest = new Vector<QuestInfo>();
	public static Vector<Achievement> mSgsAhievement = new Vector<Achievement>();
	public static Vector<AchvCriteriaEntry> mSgsAchvCrits = new Vector<AchvCriteriaEntry>();
	public static Vector<MyAchievement> myAhievement;
	public static Achievement myUsingAchieve;
	public static int sumpoint;
	public static Vector<LevelExperienceInfo> WenGuanVec = new Vector<LevelExperienceInfo>();
	public static Vector<LevelExperienceInfo> WuGuanVec = new Vector<LevelExperienceInfo>();
	public static Vector<LevelExperienceInfo> YongGuanVec = new Vector<LevelExperienceInfo>();
	public static ArrayList<MatchRankItem> mMatchTop10;
	public static Vector<MyMatchState> mMyMatches;
	public static MyMatchScore mMyScore;

	public static AreaInfo[] m_AreaInfo;
	public static String AreaName = "";
	public static String ModeName = "";
	public static String SectionName = "";
	public static int selectAreaID;
	public static boolean bhaveAct;
	public static int nSectionPos_InArray;
	public static int enterNum;
	public static int creatTableNum;
	public static boolean HasLoginFlag;

	public static String m_tempStr;
	public static String m_tempStr_2;
	public static String m_tempStr_3;

	/** channel id (application meta-data "CHANNEL"), channel kind (meta-data "CHANNEL_MODE") */
	public static int nChannels;
	public static int ChannelMode;
	/** this installation's id, made once and kept in the settings */
	public static String UUID;
	public static String imei;
	public static String deviceId;

	public static GameSettingDialog GameSetting;
	public static AchievDlgVer2 Achievement;
	public static PackageDialog pd;
	public static FeedbackAgent agent;

	public static boolean bSilentMode;
	public static boolean onBackGround;
	static boolean bReConnect;
	public static boolean bReConnect1;

	public GameTable mGameTable;
	public GLGameSurfaceView game;
	public AbsoluteLayout baseContainer;
	public CommonUtils comUtils;
	/** owned generals: general id to expiry text */
	public HashMap<Integer, String> m_Wujiang = new HashMap<Integer, String>();
	public Vector<FilterMsg> rubbishFilters = new Vector<FilterMsg>();
	/** number and text of the SMS of a mobile charge */
	public long smsgate;
	public String sms;
	/** account the statistics are reported under */
	public String tdAccount;

	ProgressDialog mProgressDialog;
	final HashMap<String, Long> mEventBegin = new HashMap<String, Long>();
	final LinkedList<StringExpand> mNotices = new LinkedList<StringExpand>();
	TextView mNoticeView;
	final Handler mHandler = new Handler(Looper.getMainLooper());
	/** how long a global notice stays on the screen */
	static final long NOTICE_MS = 6000;

	/** Reports each app installed while the game runs (games it recommends). */
	public BroadcastReceiver mPackageInstallationListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
			zym.pt("package added: " + pkg);
			talkingGameEvent("安装应用", "PackageAdded", String.valueOf(pkg));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because the rest of the program reaches the activity through these statics.
		mActivity = this;
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The larger side is the width whatever the current orientation, so a start in portrait
		// still gives landscape sizes.
		nGameWidth = Math.max(dm.widthPixels, dm.heightPixels);
		nGameHeight = Math.min(dm.widthPixels, dm.heightPixels);
		// The smaller ratio keeps the whole design on screen. For example, 1280 x 720 over 800 x
		// 480 gives min(1.6, 1.5) = 1.5.
		scaled = Math.min(nGameWidth / (float) zym.BASE_WIDTH, nGameHeight / (float) zym.BASE_HEIGHT);
		isScaled = scaled != 1f;
		zym.pt("screen " + nGameWidth + "x" + nGameHeight + " scaled " + scaled);

		readChannel();
		UUID = ConfigAbout.Readconfig("UUID");
		// Only the first start makes an id. Later starts read the same one back from the settings.
		if (UUID == null) {
			UUID = java.util.UUID.randomUUID().toString();
			ConfigAbout.WriteConfig("UUID", UUID);
		}
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Without an ANDROID_ID the install UUID is used. imei then holds that same value, so
		// neither is null.
		if (deviceId == null)
			deviceId = UUID;
		imei = deviceId;

		MySelfData = new UserBaseData();
		StatisticsData.getInstance().onCreateInit();
		StatisticsData.getInstance().gameLauch();
		// the payment SDKs a charge item's source hands on to (ShopPay.paySdk)
		IAPMMClass.getInstance().initSDK(this);
		IAPWoClass.getInstance().initSDK(this);
		IAPDXAClass.getInstance().initSDK(this);

		baseContainer = new AbsoluteLayout(this);
		mViewFlipper = new ViewFlipper(this);
		mSwitchView = new SwitchView(this, this);
		game = new GLGameSurfaceView(this);
		mGameTable = new GameTable(this, this, game);
		// the lobby the table draws after loading (it loads its textures in the table's loading)
		mGameTable.newLobbyInstance = new NewLobby();
		// A GLSurfaceView takes its renderer once only, before it is attached and before onResume
		// calls game.onResume.
		game.setRenderer(mGameTable);
		GameSetting = new GameSettingDialog(this);

		// Children stack in adding order: the GL table at the bottom, the flipper over it,
		// SwitchView on top. Notices added later lie above all of them.
		baseContainer.addView(game, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		baseContainer.addView(mViewFlipper, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		// At 0 x 0 SwitchView takes no screen space. Being attached is what makes it show the
		// first screen.
		baseContainer.addView(mSwitchView, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		setContentView(baseContainer);
	}

	void readChannel() {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Without meta-data both keep 0.
			if (ai.metaData != null) {
				nChannels = ai.metaData.getInt("CHANNEL", 0);
				ChannelMode = ai.metaData.getInt("CHANNEL_MODE", 0);
			}
		} catch (Exception e) {
			zym.pt("no channel: " + e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onBackGround = false;
		StatisticsData.getInstance().onResumeInit(this);
		if (game != null)
			game.onResume();
		SoundManager.resume();
	}

	@Override
	protected void onPause() {
		onBackGround = true;
		StatisticsData.getInstance().onPauseInit(this);
		if (game != null)
			game.onPause();
		SoundManager.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		StatisticsData.getInstance().gameLogout();
		if (mSwitchView != null && mSwitchView.msgframe != null)
			mSwitchView.msgframe.StopService();
		SoundManager.release();
		// This drops every pending runnable on the handler, including the notice timer, so no
		// notice runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
		// detaching the GL view ends its render thread
		if (baseContainer != null && game != null)
			baseContainer.removeView(game);
		super.onDestroy();
	}

	/** The back key asks whether to leave the game (VerifyPrompt type 4 leaves and finishes). */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is consumed here. Leaving is done only by the prompt's OK.
			new VerifyPrompt(this, 4, this).showDialog("确定要退出游戏吗？");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ------------------------------------------------------------ reconnect, players

	public static void setReConnect(boolean b) {
		bReConnect = b;
	}

	public static boolean getReConnect() {
		return bReConnect;
	}

	public static void setReConnect1(boolean b) {
		bReConnect1 = b;
	}

	public static int getMySelfTempID() {
		return MySelfData != null ? MySelfData.nickname_usertempid : 0;
	}

	/** The nickname of the player with this temp id (the player himself included). */
	public static String getNickName(int tempId) {
		// For the player's own temp id, his nickname wins over any entry in User.
		if (MySelfData != null && tempId == MySelfData.nickname_usertempid && MySelfData.nickname != null)
			return MySelfData.nickname;
		String name = User.get(String.valueOf(tempId));
		// An unknown id gives "", never null.
		return name != null ? name : "";
	}

	// ------------------------------------------------------------ statistics

	/** A game event for the analytics agent: name, event id, label. */
	public void talkingGameEvent(String name, String eventId, String label) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("name", name);
		if (tdAccount != null)
			data.put("account", tdAccount);
		TCAgent.onEvent(this, eventId, label, data);
	}

	/** A counted event: event id, key, value. */
	public void umengEvent(String eventId, String key, String value) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(key, value);
		// The value is sent both as the label and under the given key.
		TCAgent.onEvent(this, eventId, value, data);
	}

	/** Starts timing the event; onEventEnd reports how long it took. */
	public void onEventBegin(String name, String eventId) {
		// Begin and end are locked because they may come from different threads. A second begin
		// for the same id restarts its timing.
		synchronized (mEventBegin) {
			mEventBegin.put(eventId, System.currentTimeMillis());
		}
	}

	public void onEventEnd(String name, String eventId) {
		Long begin;
		synchronized (mEventBegin) {
			begin = mEventBegin.remove(eventId);
		}
		// An end without a begin, or a second end, reports nothing.
		if (begin == null)
			return;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("duration", System.currentTimeMillis() - begin);
		TCAgent.onEvent(this, eventId, name, data);
	}

	public void setTDAccount(String account) {
		tdAccount = account;
	}

	/** The push tags of this install (its channel and area), kept in the settings. */
	public void setChannelTags() {
		// Channel 12 and area 3 give "channel_12,area_3".
		String tags = "channel_" + nChannels + ",area_" + selectAreaID;
		ConfigAbout.WriteConfig("push_tags", tags);
		zym.pt("push tags " + tags);
	}

	static final String ERROR_LOG = "errorlog.txt";

	/** Appends an error report to the local error log and reports it. */
	public void sendErrorLog(String log, String tag) {
		try {
			// MODE_APPEND keeps earlier reports, so the file grows until clearLog. Each line is
			// the time in milliseconds, the tag, then the log.
			FileOutputStream out = openFileOutput(ERROR_LOG, Context.MODE_APPEND);
			out.write((System.currentTimeMillis() + " " + tag + " " + log + "\n").getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (Exception e) {
			zym.pt("error log: " + e);
		}
		// The event is reported even when writing the file failed.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("log", log);
		TCAgent.onEvent(this, "error", tag, data);
	}

	/** Empties the local error log. */
	public void clearLog() {
		File f = getFileStreamPath(ERROR_LOG);
		// A missing file counts as already cleared.
		if (f.exists() && !f.delete())
			zym.pt("cannot clear " + f);
	}

	// ------------------------------------------------------------ device

	public String getAppVersionName() {
		try {
			String v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			return v != null ? v : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Whether another program of this game's family (a process named com.bf.sgs...) runs beside
	 * this one.
	 */
	public boolean TestBackGrgoundProgress() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return false;
		List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
		if (procs == null)
			return false;
		String self = getApplicationInfo().processName;
		for (ActivityManager.RunningAppProcessInfo p : procs) {
			// The prefix match counts any com.bf.sgs process, and the name test leaves out this
			// one.
			if (p.processName != null && p.processName.startsWith("com.bf.sgs") && !p.processName.equals(self))
				return true;
		}
		return false;
	}

	/** Sends the SMS of a mobile charge. */
	public void sendSms_YDCharge(String number, String text) {
		// No sent or delivery intent is given, so no result of the sending comes back here.
		SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
		zym.pt("charge sms sent to " + number);
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	// ------------------------------------------------------------ global notices

	/** Queues a notice; each shows for NOTICE_MS at the top of the screen, one after another. */
	public void addGlobalNotice(final StringExpand se) {
		if (se == null || se.string == null)
			return;
		// Posted to the main looper so the queue and the notice view are touched only on the main
		// thread. Callers may be on any thread.
		mHandler.post(new Runnable() {
			public void run() {
				mNotices.add(se);
				// A new chain starts only when no notice shows. Otherwise the running timer
				// reaches this one in turn.
				if (mNoticeView == null)
					showNextNotice();
			}
		});
	}

	void showNextNotice() {
		if (mNoticeView != null) {
			// Each step removes the current notice before taking the next. An empty queue ends the
			// chain until the next add.
			baseContainer.removeView(mNoticeView);
			mNoticeView = null;
		}
		StringExpand se = mNotices.poll();
		if (se == null || baseContainer == null)
			return;
		mNoticeView = new TextView(this);
		mNoticeView.setText(se.string);
		mNoticeView.setTextColor(se.color);
		mNoticeView.setBackgroundColor(0x99000000);
		mNoticeView.setGravity(Gravity.CENTER);
		mNoticeView.setSingleLine(true);
		if (se.nFontSize > 0)
			mNoticeView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, zym.xyToScaled(se.nFontSize));
		baseContainer.addView(mNoticeView, new AbsoluteLayout.LayoutParams(nGameWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
		// One delayed step per notice keeps exactly one on screen at a time, each for NOTICE_MS.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				showNextNotice();
			}
		}, NOTICE_MS);
	}

	/** Drops the queued notices and the one showing. */
	public void clearGlobalNotice() {
		mHandler.post(new Runnable() {
			public void run() {
				mNotices.clear();
				// This also drops other runnables pending on the handler, such as notices posted
				// by addGlobalNotice that have not run yet.
				mHandler.removeCallbacksAndMessages(null);
				if (mNoticeView != null) {
					baseContainer.removeView(mNoticeView);
					mNoticeView = null;
				}
			}
		});
	}

	// ------------------------------------------------------------ word filter

	/**
	 * Reads the words the chat filter masks: from the program's own files, or from the assets when
	 * path starts with "data/". The file is &lt;filters&gt;&lt;filter word="..."/&gt;...
	 */
	public void readFilterXml(String path) {
		InputStream in = null;
		try {
			in = path.startsWith("data/") ? getAssets().open(path) : openFileInput(path);
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(in, "UTF-8");
			Vector<FilterMsg> list = new Vector<FilterMsg>();
			for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
				if (ev == XmlPullParser.START_TAG && "filter".equals(xp.getName())) {
					String w = xp.getAttributeValue(null, "word");
					// Filter tags whose word is missing or empty are skipped.
					if (w != null && w.length() > 0)
						list.add(new FilterMsg(w));
				}
			}
			// The list is replaced only after a full parse. On any error the previous filters
			// stay.
			rubbishFilters = list;
		} catch (Exception e) {
			zym.pt("readFilterXml " + path + ": " + e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	// ------------------------------------------------------------ saved password

	static final String AES_KEY = "aes_key";

	/** This installation's AES key, made once and kept in the settings. */
	SecretKey aesKey() throws Exception {
		String k = ConfigAbout.Readconfig(AES_KEY);
		// Stored and read with NO_WRAP on both sides, so the text has no line breaks.
		if (k != null)
			return new SecretKeySpec(Base64.decode(k, Base64.NO_WRAP), "AES");
		KeyGenerator kg = KeyGenerator.getInstance("AES");
		// A 128-bit key is 16 bytes, or 24 Base64 characters.
		kg.init(128);
		SecretKey key = kg.generateKey();
		ConfigAbout.WriteConfig(AES_KEY, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
		return key;
	}

	/** The text encrypted with AES/CBC (random IV first), in Base64; "" when it fails. */
	public String AesEncString(String plain) {
		try {
			byte[] iv = new byte[16];
			// A new IV each call makes the same text encrypt differently every time.
			new SecureRandom().nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, aesKey(), new IvParameterSpec(iv));
			byte[] enc = c.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
			// The output is the 16-byte IV, then the ciphertext. A 5-byte text pads to 16, giving
			// 32 bytes or 44 Base64 characters.
			byte[] out = new byte[iv.length + enc.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(enc, 0, out, iv.length, enc.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			zym.pt("AesEncString: " + e);
			return "";
		}
	}

	/** The text AesEncString encrypted; "" for an empty or unreadable one. */
	public String AesDecString(String enc) {
		if (enc == null || enc.length() == 0)
			return "";
		try {
			byte[] in = Base64.decode(enc, Base64.NO_WRAP);
			// Anything not longer than the IV holds no ciphertext.
			if (in.length <= 16)
				return "";
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// If the stored key is lost, aesKey makes a new one, and texts encrypted before no
			// longer decrypt to what they held.
			c.init(Cipher.DECRYPT_MODE, aesKey(), new IvParameterSpec(in, 0, 16));
			return new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			zym.pt("AesDecString: " + e);
			return "";
		}
	}
}
