/*
 * Holds one player's base data as plain public fields, with nested record types for each mode. A
 * fresh reply is parsed into a new instance and then merged into the kept one: setValue copies the
 * base fields, and the extra counts too when asked, while setAdditional takes the record objects.
 * Neither method touches seatPos, yuanBao or dianJuan, so the player's seat and money survive
 * every refresh. Both methods assign references, so arrays and record objects end up shared with
 * the instance passed in.
 */
package com.bf.sgs.info;

/**
 * A player's base data (packets 21403 / 21405) and, for the player himself, the money the
 * currency packet reports. The record items are filled only by the detail packet 21403.
 */
public class UserBaseData
{
	public int nickname_usertempid;
	public String nickname;
	/**
	 * setValue copies only this reference, so after a merge both objects hold the same array and a
	 * change through either one shows in both.
	 */
	public int[] sanguoxiu_baseid;
	public int sex;
	public int level;
	public int WPCT;
	public int cur_achid;
	public int bureausDay;
	public int City;
	public int exp;
	public int civilian;
	public int mili;
	public int pk;
	public int vip;
	public int tongqian;
	public int wpct1v1;
	public int wpct3v3;
	public int wpctshenfen;
	public int level_percent;
	public int markbit;
	public int uloginProperty;
	public String szHeadLink;
	public int run1v1;
	public int run3v3;
	public int runshenfen;
	public int run1v1count;
	public int run3v3count;
	public int runshenfencount;
	public boolean vip_isFail;
	public int vip_onlinedays;
	public int generals_series;
	public int register_time;
	public int privileged_vip;
	public int wpctguozhan;
	public int runguozhan;
	public boolean isusedskin;
	public int guildid;
	public int usertype;
	
	// extra part of 21405
	public int happyWin;
	/**
	 * These seven are copied only when setValue gets haveExtraPar true; with false they keep
	 * whatever the last merge that carried them left.
	 */
	public int happyrunWay;
	public int _1v1count;
	public int _3v3count;
	public int _shenfencount;
	public int _guocount;
	public int _happycount;
	
	// set on the player's own data only
	public int seatPos;
	/**
	 * No method here writes these three, so they keep their values across setValue and
	 * setAdditional.
	 */
	public int yuanBao;
	public int dianJuan;
	
	// records of 21403
	public ShenFenItem mShenFenItem = new ShenFenItem();
	/**
	 * Each record starts as an empty object, so reading it before a detail reply gives zeros
	 * rather than a null.
	 */
	public V3Item m3V3Item = new V3Item();
	public V1Item m1V1Item = new V1Item();
	public TTRank ttrank_shenfen = new TTRank();
	public TTRank ttrank_3v3 = new TTRank();
	public TTRank ttrank_1v1 = new TTRank();
	public TTRank ttrank_new1v1 = new TTRank();
	public SGuo sguo = new SGuo();
	public Praise praise = new Praise();
	public Happy happy = new Happy();
	
	/** identity mode record */
	public static class ShenFenItem
	{
		public int win_count;
		public int lost_count;
		public int runaway_count;
		public int exp;
		public int civil;
		public int master_count;
		public int master_win_count;
		public int loyalminister_count;
		public int loyalminister_count_win;
		public int panzei_count;
		public int panzei_count_win;
		public int treacherous_count;
		public int treacherous_count_win;
	}
	
	/** 3v3 record */
	public static class V3Item
	{
		public int win_count;
		public int lost_count;
		public int runaway_count;
		public int exp;
		public int millitary;
		public int master_count;
		public int master_count_win;
		public int forward_count;
		public int forward_count_win;
	}
	
	/** 1v1 record */
	public static class V1Item
	{
		public int win_count;
		public int lost_count;
		public int runaway_count;
		public int exp;
		public int pk;
		public int first_count;
		public int first_count_win;
		public int second_count;
		public int second_count_win;
	}
	
	/** ranked-season record of one mode */
	public static class TTRank
	{
		public int score;
		public int win_cnt;
		public int lose_cnt;
		public int runaway_cnt;
	}
	
	/** kingdom-war record of one side */
	public static class Power
	{
		public int win;
		public int lost;
		public int runaway;
	}
	
	/** kingdom-war records by side */
	public static class SGuo
	{
		/**
		 * Every side gets its own Power at creation, so all five can be read at once without null
		 * checks.
		 */
		public Power wei = new Power();
		public Power shu = new Power();
		public Power wu = new Power();
		public Power qun = new Power();
		public Power ye = new Power();
	}
	
	/** praise counts by kind */
	public static class Praise
	{
		public int Rushizhifeng;
		public int Tuanduizhixing;
		public int Yurenweishan;
		public int Qijiangliangcai;
		public int Qingjinagzhidi;
		public int Guotuzhizhi;
	}
	
	/** casual mode record */
	public static class Happy
	{
		public int win;
		public int lost;
		public int runway;
		public int exp;
		public String unused;
	}
	
	/**
	 * Takes the base fields of a fresh 21403/21405 reply; with haveExtraPar also the extra
	 * counts that only 21405 carries. Money, seat and records stay as they are.
	 */
	public void setValue(UserBaseData ubd, boolean haveExtraPar)
	{
		nickname_usertempid = ubd.nickname_usertempid;
		nickname = ubd.nickname;
		sanguoxiu_baseid = ubd.sanguoxiu_baseid;
		sex = ubd.sex;
		level = ubd.level;
		WPCT = ubd.WPCT;
		cur_achid = ubd.cur_achid;
		bureausDay = ubd.bureausDay;
		City = ubd.City;
		exp = ubd.exp;
		civilian = ubd.civilian;
		mili = ubd.mili;
		pk = ubd.pk;
		vip = ubd.vip;
		tongqian = ubd.tongqian;
		wpct1v1 = ubd.wpct1v1;
		wpct3v3 = ubd.wpct3v3;
		wpctshenfen = ubd.wpctshenfen;
		level_percent = ubd.level_percent;
		markbit = ubd.markbit;
		uloginProperty = ubd.uloginProperty;
		szHeadLink = ubd.szHeadLink;
		run1v1 = ubd.run1v1;
		run3v3 = ubd.run3v3;
		runshenfen = ubd.runshenfen;
		run1v1count = ubd.run1v1count;
		run3v3count = ubd.run3v3count;
		runshenfencount = ubd.runshenfencount;
		vip_isFail = ubd.vip_isFail;
		vip_onlinedays = ubd.vip_onlinedays;
		generals_series = ubd.generals_series;
		register_time = ubd.register_time;
		privileged_vip = ubd.privileged_vip;
		wpctguozhan = ubd.wpctguozhan;
		runguozhan = ubd.runguozhan;
		isusedskin = ubd.isusedskin;
		guildid = ubd.guildid;
		usertype = ubd.usertype;
		// With haveExtraPar false, for example for a reply without the extra part, counts such as
		// _1v1count stay as an earlier merge left them instead of dropping to the new object's
		// zeros.
		if (haveExtraPar)
		{
			happyWin = ubd.happyWin;
			happyrunWay = ubd.happyrunWay;
			_1v1count = ubd._1v1count;
			_3v3count = ubd._3v3count;
			_shenfencount = ubd._shenfencount;
			_guocount = ubd._guocount;
			_happycount = ubd._happycount;
		}
	}
	
	/**
	 * Takes the mode records of a 21403 detail reply.
	 */
	public void setAdditional(UserBaseData ubd)
	{
		// Each line hands over the object itself, not a copy: later writes to ubd's records also
		// change this object's, and the records this object held before are let go.
		mShenFenItem = ubd.mShenFenItem;
		m3V3Item = ubd.m3V3Item;
		m1V1Item = ubd.m1V1Item;
		ttrank_shenfen = ubd.ttrank_shenfen;
		ttrank_3v3 = ubd.ttrank_3v3;
		ttrank_1v1 = ubd.ttrank_1v1;
		ttrank_new1v1 = ubd.ttrank_new1v1;
		sguo = ubd.sguo;
		praise = ubd.praise;
		happy = ubd.happy;
	}
}
