package com.bf.sgs.match.cfg;

/**
 * A rule of the match config; matches name it by ruleId.
 */
public class MatchRule
{
	public int ruleId;
	public int nRunAwayPunish;		// minutes a player who runs away may not enter
	
	/**
	 * The punishment time as text, e.g. "30分钟" or "2小时".
	 */
	public String getRunAwayPunishTime()
	{
		// Whole hours only: 120 gives "2小时", 90 gives "90分钟", 0 gives "0分钟".
		if (nRunAwayPunish >= 60 && nRunAwayPunish % 60 == 0)
			return (nRunAwayPunish / 60) + "小时";
		return nRunAwayPunish + "分钟";
	}
}
