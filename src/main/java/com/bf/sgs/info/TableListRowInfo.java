package com.bf.sgs.info;

import com.bf.sgs.common.StringExpand;

/**
 * One row of the lobby's table list (packets 20404 / 20405), or a match entry when matchId is
 * not 0.
 */
public class TableListRowInfo
{
	public int tblinfo_len;
	public int tableid;
	public String show_tableid;
	public String tableName;
	public int game_ex;
	public int ishavepw;
	/**
	 * Seat counts are kept as sent; the row does not check them against each other.
	 */
	public int curusercount;
	public int maxusercount;
	public int lookon;
	public int tablestate;
	public int gamemode;
	public int step_inverval;
	public int isforbid_chat;
	public int istwo_treacherous;
	public int is1v1_ban_4char;
	public int min_level;
	public int max_level;
	public int had_used_gaimingka;
	public int usingzhidingka_time;
	
	// match rows
	public int matchId;
	/**
	 * A new row always has this object, so match rows can write into it directly.
	 */
	public StringExpand matchState = new StringExpand();
}
