package com.bf.sgs.match.cfg;

import java.util.ArrayList;

/**
 * One reward of the player's current match (packet 21828).
 */
public class MatchReward
{
	// state of a reward that is won but not yet fetched
	public static final byte STATE_TO_FETCH = 0;
	
	/**
	 * May be null; hasRewardsToFetch then reports nothing to fetch.
	 */
	public static ArrayList<MatchReward> mMatchRwds;
	
	public int rewardId;
	/**
	 * Only STATE_TO_FETCH means a reward is waiting; every other value counts as nothing to fetch.
	 */
	public byte state;
	public int rank;
	public int data;
	
	/**
	 * True when a reward of the list is still to be fetched.
	 */
	public static boolean hasRewardsToFetch()
	{
		if (mMatchRwds != null)
		{
			for (MatchReward mr : mMatchRwds)
			{
				if (mr != null && mr.state == STATE_TO_FETCH)
					return true;
			}
		}
		return false;
	}
}
