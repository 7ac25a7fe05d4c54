package com.bf.sgs.match.cfg;

/**
 * The player's state in one match (packet 21803).
 */
public class MyMatchState
{
	// texts of the states the server reports, by state number
	public static final String[] s_MATCH_STATE = {
		"比赛尚未开放",
		"报名已截止",
		"可以报名",
		"已报名，等待比赛开始",
		"比赛进行中",
		"比赛已结束",
		"比赛已结束，请领取奖励",
		"奖励已领取",
		"已被淘汰",
	};
	
	public int matchId;
	/**
	 * Index into s_MATCH_STATE; values outside 0..8 have no text there.
	 */
	public int state;
	
	public MyMatchState(int matchId, int state)
	{
		this.matchId = matchId;
		this.state = state;
	}
}
