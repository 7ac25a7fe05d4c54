package com.bf.sgs.info;

/**
 * One title of a ranking track (civil, brave or military): the title reached at nExp points.
 */
public class LevelExperienceInfo
{
	public String Title;
	/**
	 * Points at which Title is reached on its track.
	 */
	public int nExp;
}
