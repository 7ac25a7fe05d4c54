package com.bf.sgs.info;

/**
 * Links a criteria id that the server reports for an unfinished achievement to the achievement
 * it belongs to.
 */
public class AchvCriteriaEntry
{
	/**
	 * ID is the criteria id from the server. achvId is the matching Achievement.ID.
	 */
	public int ID;
	public int achvId;
}
