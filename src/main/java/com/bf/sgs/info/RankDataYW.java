package com.bf.sgs.info;

/**
 * One row of the 勇武 ranking.
 */
public class RankDataYW
{
	/**
	 * Place in the ranking; nvalue is the ranked amount at that place.
	 */
	public int pos;
	public String nickname;
	public int nvalue;
}
