package com.bf.sgs.info;

/**
 * The settings of the table the player sits at (packet 20517), and what the master sends to
 * change them.
 */
public class TableSetting
{
	public int tbl_id;
	public String tbl_new_name;
	public String tbl_new_pw;
	public int m_new_ExType;
	public int gamemode;
	public int step_inverval;
	public boolean is_two_treacherous;
	public boolean is_lookon;
	public boolean is_chat;
	public boolean is_1v1_ban_4char;
	/**
	 * Level bounds are shorts here, while TableListRowInfo holds them as ints.
	 */
	public short min_level;
	public short max_level;
}
