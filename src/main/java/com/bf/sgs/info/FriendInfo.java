package com.bf.sgs.info;

/**
 * One entry of the friend list, filled from the friend packets (20601, 20602, 20606, 20607).
 * group_id 1 is a friend, 100 the black list, 7323 a search result.
 */
public class FriendInfo
{
	/**
	 * Compare against the exact group values; this class itself checks nothing and keeps any value
	 * as sent.
	 */
	public int group_id;
	public int friendid;
	public int friendstate;		// 1 online, 2 offline
	public int level;
	public int official_title_id;
	public int sex;
	public int wpct;
	public int wpct1v1;
	public int wpct3v3;
	public int wpctshenfen;
	public int vip;
	public int tongqian;
	public String friend_nickname;
	
	// invite progress shown on the table's friend row
	public int inviteState;
}
