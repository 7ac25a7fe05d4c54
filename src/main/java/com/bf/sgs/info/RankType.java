/*
 * Holds one leaderboard category as its numeric id and display name.
 */
package com.bf.sgs.info;

//排行榜的某一类型
public class RankType {
	public int		rankid;
	public String	rankname;
}
