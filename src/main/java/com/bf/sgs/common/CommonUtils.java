package com.bf.sgs.common;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ToolsInfo;

import java.util.Vector;

/**
 * Lookups on the player's generals and goods: whether a general is owned, and how many of a
 * general's fragments the player holds.
 */
public class CommonUtils {
	MainActivity mActivity;

	public CommonUtils(MainActivity activity) {
		mActivity = activity;
	}

	/**
	 * The config id a sold general has in the goods config list: 9 followed by the id padded to
	 * three digits (7 gives 9007, 123 gives 9123), as ToolsInfo builds it.
	 */
	public static int generalConfigId(int cardId) {
		String s = String.valueOf(cardId);
		// A negative id such as -5 gives "90-5", which fails to parse and returns -1.
		if (s.length() == 1)
			s = "900" + s;
		else if (s.length() == 2)
			s = "90" + s;
		else
			s = "9" + s;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static Vector<ToolsInfo> configList() {
		// Before the logic frame exists there is no list, and callers treat that as no configs.
		if (MainActivity.mSwitchView == null || MainActivity.mSwitchView.mDealLogicFrame == null)
			return null;
		return MainActivity.mSwitchView.mDealLogicFrame.goodsConfigList;
	}

	/**
	 * -1 when the general is one that is sold (its config is in the goods config list) and the
	 * player does not own it; 1 when such a general is owned; 0 for a general everyone has.
	 */
	public int getgeneralFlag(int cardId) {
		boolean sold = false;
		Vector<ToolsInfo> list = configList();
		int cfgId = generalConfigId(cardId);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ToolsInfo ti = list.elementAt(i);
				if (ti != null && ti.configID == cfgId) {
					sold = true;
					break;
				}
			}
		}
		// A general with no config in the list counts as one everyone has, whether or not it is in
		// m_Wujiang.
		if (!sold)
			return 0;
		if (mActivity != null && mActivity.m_Wujiang != null && mActivity.m_Wujiang.containsKey(cardId))
			return 1;
		return -1;
	}

	/**
	 * {fragments needed, fragments held} for the general's fragment (a type 3 goods config whose
	 * characterID is cardId), or null when the general has no fragment.
	 */
	public int[] getMaxCurCount(int cardId) {
		Vector<ToolsInfo> list = configList();
		// A non-null list means mSwitchView and mDealLogicFrame were set, which the later call
		// relies on.
		if (list == null)
			return null;
		ToolsInfo cfg = null;
		for (int i = 0; i < list.size(); i++) {
			ToolsInfo ti = list.elementAt(i);
			if (ti != null && ti.nTableType == ToolsInfo.PACKAGE_RRAGMENT && ti.characterID == cardId) {
				cfg = ti;
				break;
			}
		}
		if (cfg == null)
			return null;
		int cur = 0;
		// The holding is the sum of every goods stack with this base id, not only the first stack.
		Vector<ToolsInfo> goods = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByBaseIdList(cfg.configID);
		if (goods != null) {
			for (int i = 0; i < goods.size(); i++)
				cur += goods.elementAt(i).count;
		}
		return new int[] { cfg.maxCount, cur };
	}
}
