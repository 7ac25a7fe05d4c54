package com.bf.sgs.common;

import android.content.Context;
import android.util.Xml;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.AchvCriteriaEntry;
import com.bf.sgs.info.LevelExperienceInfo;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.SignInSevenInfo;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.zym;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads one of the game's data files and puts what it holds where the program reads it. Made
 * for that effect alone: new XmlReader(context, path) reads path from the assets;
 * new XmlReader(context, name, FROM_FILES) reads a copy the program saved in its own files
 * (Context.openFileInput). A missing or broken file is only logged and changes nothing.
 * <p>
 * The kind of file comes from its name (folder and a "_&lt;area&gt;" suffix left out); all
 * numbers are decimal attributes, a missing one counts as 0:
 * <pre>
 * LevelExperience.xml  the titles of the three ranking tracks, lowest first, into
 *                      MainActivity.WenGuanVec / YongGuanVec / WuGuanVec:
 *   &lt;LevelExperience&gt;&lt;Level track="wen|yong|wu" exp="0" title=".."/&gt;...
 * dbs_levelexp.xml     total experience of each level, into DealLogicFrame.userTotalExp:
 *   &lt;LevelExp&gt;&lt;Level level="1" exp="0"/&gt;...
 * Skills.xml           the spell table, loaded through SpellDatParser (its format).
 * Quest.xml            the quests, into MainActivity.mSgsQuest:
 *   &lt;Quests&gt;&lt;Quest id name show="1|0" origin prev next type reqGameMode flag resume&gt;
 *     &lt;Condition id type des p1 p2 p3 p4 count flag/&gt;
 *     &lt;Reward tongqian xp&gt;&lt;Item id count des pics name/&gt;&lt;/Reward&gt;
 *   &lt;/Quest&gt;...
 * Modes.xml, 2Modes.xml, Modes_&lt;area&gt;.xml  the game modes, into MainActivity.mSgsModeInfo:
 *   &lt;Modes&gt;&lt;Mode model name class belong matchId&gt;
 *     &lt;Section section errorTips etrEsc gameExMin gameExMax militaryMin militaryMax civilMin
 *       civilMax pkMin pkMax levelMin levelMax userCntMin userCntMax vip enable parentModel
 *       usingGoods/&gt;
 *   &lt;/Mode&gt;...
 * Achievement.xml      the achievements and their criteria, into MainActivity.mSgsAhievement and
 *                      mSgsAchvCrits:
 *   &lt;Achievements&gt;&lt;Achievement id name desc category point pic character flags
 *     unlockAchievement unlockLevel&gt;&lt;Criteria id/&gt;&lt;/Achievement&gt;...
 * PackageCfg.xml       the goods configs, into DealLogicFrame.goodsConfigList:
 *   &lt;PackageCfg&gt;&lt;Goods id type name text max action pics="a,b" character/&gt;...
 *   (type 1 tool, 2 card, 3 general fragment, 4 general; character: the fragment's general)
 * dbs_clientserverpub.xml  the seven-day sign-in's days, in order, into
 *                      DealLogicFrame.vSignInSevenInfo; each kind of goods is "id,count;id,count"
 *                      (SignInSevenInfo.dealAllGoods):
 *   &lt;Config&gt;&lt;SignInSeven&gt;&lt;Day day normal boy girl vip outstand/&gt;...&lt;/SignInSeven&gt;&lt;/Config&gt;
 * </pre>
 */
public class XmlReader {
	/** read from the program's own files instead of the assets */
	public static final int FROM_FILES = 3;

	Context mContext;
	String mPath;

	public XmlReader(Context context, String path) {
		this(context, path, 0);
	}

	public XmlReader(Context context, String path, int from) {
		mContext = context;
		mPath = path;
		String kind = kindOf(path);
		// Skills.xml is left entirely to SpellDatParser; from is not used for it.
		if (kind.equals("Skills.xml")) {
			SpellDatParser.setContext(context);
			SpellDatParser.getSpellList();
			return;
		}
		InputStream in = null;
		try {
			in = from == FROM_FILES ? context.openFileInput(path) : context.getAssets().open(path);
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(in, "UTF-8");
			// Each reader stores its results only after the whole file has parsed, so an error
			// partway leaves the earlier data in place.
			if (kind.equals("LevelExperience.xml"))
				readLevelExperience(xp);
			else if (kind.equals("dbs_levelexp.xml"))
				readLevelExp(xp);
			else if (kind.equals("Quest.xml"))
				readQuests(xp);
			else if (kind.equals("Modes.xml") || kind.equals("2Modes.xml"))
				readModes(xp);
			else if (kind.equals("Achievement.xml"))
				readAchievements(xp);
			else if (kind.equals("PackageCfg.xml"))
				readPackageCfg(xp);
			else if (kind.equals("dbs_clientserverpub.xml"))
				readSignInSeven(xp);
			else
				zym.pt("XmlReader: unknown data file " + path);
		} catch (Exception e) {
			zym.pt("XmlReader: cannot read " + path + ": " + e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	/** "data/Modes_3.xml" gives "Modes.xml". */
	static String kindOf(String path) {
		// With no '/', lastIndexOf gives -1 and the whole path is the name. Only names starting
		// "Modes_" are folded; every other name must match exactly.
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.startsWith("Modes_"))
			return "Modes.xml";
		return name;
	}

	static int num(XmlPullParser xp, String attr) {
		String v = xp.getAttributeValue(null, attr);
		if (v == null)
			return 0;
		try {
			// The value is trimmed first: " 12 " gives 12; "1.5", "" or a value beyond int range
			// gives 0.
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static float fnum(XmlPullParser xp, String attr) {
		String v = xp.getAttributeValue(null, attr);
		if (v == null)
			return 0;
		try {
			return Float.parseFloat(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(XmlPullParser xp, String attr) {
		String v = xp.getAttributeValue(null, attr);
		// Never null: a missing attribute reads as "".
		return v != null ? v : "";
	}

	void readLevelExperience(XmlPullParser xp) throws Exception {
		Vector<LevelExperienceInfo> wen = new Vector<LevelExperienceInfo>();
		Vector<LevelExperienceInfo> yong = new Vector<LevelExperienceInfo>();
		Vector<LevelExperienceInfo> wu = new Vector<LevelExperienceInfo>();
		// The loop starts from the current event and stops at END_DOCUMENT; only Level start tags
		// count.
		for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
			if (ev != XmlPullParser.START_TAG || !"Level".equals(xp.getName()))
				continue;
			LevelExperienceInfo li = new LevelExperienceInfo();
			li.nExp = num(xp, "exp");
			li.Title = str(xp, "title");
			String track = str(xp, "track");
			// A Level with a missing or unknown track is dropped. Each track keeps file order, so
			// "lowest first" depends on the file.
			if (track.equals("wen"))
				wen.add(li);
			else if (track.equals("yong"))
				yong.add(li);
			else if (track.equals("wu"))
				wu.add(li);
		}
		// The three vectors are replaced, not merged.
		MainActivity.WenGuanVec = wen;
		MainActivity.YongGuanVec = yong;
		MainActivity.WuGuanVec = wu;
		zym.pt("LevelExperience: " + wen.size() + "/" + yong.size() + "/" + wu.size());
	}

	void readLevelExp(XmlPullParser xp) throws Exception {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
			if (ev == XmlPullParser.START_TAG && "Level".equals(xp.getName()))
				map.put(num(xp, "level"), num(xp, "exp"));
		}
		if (DealLogicFrame.userTotalExp == null)
			DealLogicFrame.userTotalExp = new HashMap<Integer, Integer>();
		// Merged into the existing map, so levels from an earlier file that this one lacks remain.
		DealLogicFrame.userTotalExp.putAll(map);
	}

	void readQuests(XmlPullParser xp) throws Exception {
		Vector<QuestInfo> list = new Vector<QuestInfo>();
		QuestInfo q = null;
		QuestInfo.Reward reward = null;
		// q and reward hold the open Quest and Reward. A Condition or Reward outside a Quest, or
		// an Item outside a Reward, is skipped.
		for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
			if (ev == XmlPullParser.START_TAG) {
				String tag = xp.getName();
				if ("Quest".equals(tag)) {
					q = new QuestInfo();
					q.taskId = num(xp, "id");
					q.sName = str(xp, "name");
					q.bShowQuest = num(xp, "show") != 0;
					q.nOriginTask = num(xp, "origin");
					q.nPrevTask = num(xp, "prev");
					q.nNextTask = num(xp, "next");
					q.nQuestType = num(xp, "type");
					q.sReqGameMode = str(xp, "reqGameMode");
					q.nFlag = num(xp, "flag");
					q.sResume = str(xp, "resume");
					list.add(q);
				} else if ("Condition".equals(tag) && q != null) {
					QuestInfo.ConditionReq c = q.new ConditionReq();
					c.reqId = num(xp, "id");
					c.nReqType = num(xp, "type");
					c.sDes = str(xp, "des");
					c.param1 = num(xp, "p1");
					c.param2 = num(xp, "p2");
					c.param3 = num(xp, "p3");
					c.param4 = num(xp, "p4");
					c.count = num(xp, "count");
					c.nConditionFlag = num(xp, "flag");
					q.vConditionReq.add(c);
				} else if ("Reward".equals(tag) && q != null) {
					// Every Reward element becomes its own entry in vReward.
					reward = q.new Reward();
					reward.nTongQian = num(xp, "tongqian");
					reward.nXp = num(xp, "xp");
					q.vReward.add(reward);
				} else if ("Item".equals(tag) && q != null && reward != null) {
					QuestInfo.RewardItem it = q.new RewardItem();
					it.nItemID = num(xp, "id");
					it.nCount = num(xp, "count");
					it.Des = str(xp, "des");
					it.PicList = str(xp, "pics");
					it.Name = str(xp, "name");
					reward.vRewardItem.add(it);
				}
			} else if (ev == XmlPullParser.END_TAG) {
				// Cleared at the end tag so later elements are not attached to the finished Quest.
				if ("Quest".equals(xp.getName()))
					q = null;
				else if ("Reward".equals(xp.getName()))
					reward = null;
			}
		}
		if (MainActivity.mSgsQuest == null)
			MainActivity.mSgsQuest = new Vector<QuestInfo>();
		// Refilled in place under the Vector's own lock, so holders of the same reference see the
		// new quests, and a reader locking it never sees a half-filled list.
		synchronized (MainActivity.mSgsQuest) {
			MainActivity.mSgsQuest.clear();
			MainActivity.mSgsQuest.addAll(list);
		}
		zym.pt("Quest: " + list.size());
	}

	/**
	 * Modes.xml, 2Modes.xml and Modes_<area>.xml all refill the same list; the file read last
	 * wins.
	 */
	void readModes(XmlPullParser xp) throws Exception {
		Vector<SgsModeInfo> list = new Vector<SgsModeInfo>();
		SgsModeInfo mode = null;
		for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
			if (ev == XmlPullParser.START_TAG) {
				String tag = xp.getName();
				if ("Mode".equals(tag)) {
					mode = new SgsModeInfo();
					mode.nModel = num(xp, "model");
					mode.sModelName = str(xp, "name");
					mode.nModelClass = num(xp, "class");
					mode.modelBelongDesc = str(xp, "belong");
					mode.matchId = num(xp, "matchId");
					list.add(mode);
				} else if ("Section".equals(tag) && mode != null) {
					SgsSectionInfo s = new SgsSectionInfo();
					s.nSection = num(xp, "section");
					s.sErrorTips = str(xp, "errorTips");
					s.EtrEsc = fnum(xp, "etrEsc");
					s.nGameExMin = num(xp, "gameExMin");
					s.nGameExMax = num(xp, "gameExMax");
					s.nEtrMillitaryMin = num(xp, "militaryMin");
					s.nEtrMillitaryMax = num(xp, "militaryMax");
					s.nEtrCivilMin = num(xp, "civilMin");
					s.nEtrCivilMax = num(xp, "civilMax");
					s.nEtrPkMin = num(xp, "pkMin");
					s.nEtrPkMax = num(xp, "pkMax");
					s.nEtrLevelMin = num(xp, "levelMin");
					s.nEtrLevelMax = num(xp, "levelMax");
					s.nTableUserCntMin = num(xp, "userCntMin");
					s.nTableUserCntMax = num(xp, "userCntMax");
					s.vip = num(xp, "vip");
					s.nEnable = num(xp, "enable");
					s.nParentModel = num(xp, "parentModel");
					s.sUsingGoods = str(xp, "usingGoods");
					mode.SectionVec.add(s);
				}
			} else if (ev == XmlPullParser.END_TAG && "Mode".equals(xp.getName())) {
				mode = null;
			}
		}
		if (MainActivity.mSgsModeInfo == null)
			MainActivity.mSgsModeInfo = new Vector<SgsModeInfo>();
		synchronized (MainActivity.mSgsModeInfo) {
			MainActivity.mSgsModeInfo.clear();
			MainActivity.mSgsModeInfo.addAll(list);
		}
		zym.pt("Modes " + mPath + ": " + list.size());
	}

	void readAchievements(XmlPullParser xp) throws Exception {
		Vector<Achievement> list = new Vector<Achievement>();
		Vector<AchvCriteriaEntry> crits = new Vector<AchvCriteriaEntry>();
		Achievement a = null;
		for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
			if (ev == XmlPullParser.START_TAG) {
				String tag = xp.getName();
				if ("Achievement".equals(tag)) {
					a = new Achievement();
					a.ID = num(xp, "id");
					a.Name = str(xp, "name");
					a.Desc = str(xp, "desc");
					a.category = num(xp, "category");
					a.point = num(xp, "point");
					a.picId = num(xp, "pic");
					a.characterId = num(xp, "character");
					a.flags = num(xp, "flags");
					a.unlockAchievement = num(xp, "unlockAchievement");
					a.unlockLevel = num(xp, "unlockLevel");
					list.add(a);
				} else if ("Criteria".equals(tag) && a != null) {
					AchvCriteriaEntry c = new AchvCriteriaEntry();
					c.ID = num(xp, "id");
					// Each criterion is tied to the id of its enclosing Achievement.
					c.achvId = a.ID;
					crits.add(c);
				}
			} else if (ev == XmlPullParser.END_TAG && "Achievement".equals(xp.getName())) {
				a = null;
			}
		}
		// New vectors are assigned here, unlike quests and modes, which are refilled in place.
		MainActivity.mSgsAhievement = list;
		MainActivity.mSgsAchvCrits = crits;
		zym.pt("Achievement: " + list.size() + " criteria " + crits.size());
	}

	void readPackageCfg(XmlPullParser xp) throws Exception {
		Vector<ToolsInfo> list = new Vector<ToolsInfo>();
		for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
			if (ev != XmlPullParser.START_TAG || !"Goods".equals(xp.getName()))
				continue;
			ToolsInfo ti = new ToolsInfo();
			ti.configID = num(xp, "id");
			ti.nTableType = num(xp, "type");
			ti.GoodsName = str(xp, "name");
			ti.configText = str(xp, "text");
			ti.maxCount = num(xp, "max");
			ti.goodsActionType = num(xp, "action");
			String pics = str(xp, "pics");
			// "a,b" gives {"a","b"}. String.split drops trailing empty strings, so "a," gives
			// {"a"}. No pics gives an empty array.
			ti.picList = pics.length() > 0 ? pics.split(",") : new String[0];
			ti.characterID = num(xp, "character");
			list.add(ti);
		}
		// If mSwitchView or its DealLogicFrame does not exist yet, the parsed list is discarded.
		if (MainActivity.mSwitchView != null && MainActivity.mSwitchView.mDealLogicFrame != null)
			MainActivity.mSwitchView.mDealLogicFrame.goodsConfigList = list;
		zym.pt("PackageCfg: " + list.size());
	}

	void readSignInSeven(XmlPullParser xp) throws Exception {
		Vector<SignInSevenInfo> list = new Vector<SignInSevenInfo>();
		for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
			if (ev != XmlPullParser.START_TAG || !"Day".equals(xp.getName()))
				continue;
			SignInSevenInfo si = new SignInSevenInfo();
			si.loginday = num(xp, "day");
			si.dealAllGoods(SignInSevenInfo.NORMAL_GOODS, str(xp, "normal"));
			si.dealAllGoods(SignInSevenInfo.BOY_GOODS, str(xp, "boy"));
			si.dealAllGoods(SignInSevenInfo.GIRL_GOODS, str(xp, "girl"));
			si.dealAllGoods(SignInSevenInfo.VIP_GOODS, str(xp, "vip"));
			si.dealAllGoods(SignInSevenInfo.OUTSTAND_GOODS, str(xp, "outstand"));
			// Days stay in file order; the day attribute does not reorder them.
			list.add(si);
		}
		if (MainActivity.mSwitchView != null && MainActivity.mSwitchView.mDealLogicFrame != null)
			MainActivity.mSwitchView.mDealLogicFrame.vSignInSevenInfo = list;
		zym.pt("SignInSeven: " + list.size() + " days");
	}
}
