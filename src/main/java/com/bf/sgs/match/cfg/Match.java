package com.bf.sgs.match.cfg;

import java.util.Vector;

/**
 * A match of the match config, with its sign-up, game and prize periods.
 */
public class Match
{
	// the rules of the config that is loaded
	public static Vector<MatchRule> sRuleList;
	
	public int mId;
	public String mName;
	public String mDesc;
	public int ruleId;
	public int nType;			// players a side: 1 for 1v1
	
	// periods, in milliseconds since the epoch
	public long signUpBegin;
	public long signUpEnd;
	public long gameBegin;
	public long gameEnd;
	public long prizeBegin;
	public long prizeEnd;
	
	public boolean is1v1()
	{
		// Only type 1 counts as 1v1; other types are not told apart here.
		return nType == 1;
	}
	
	public boolean isInSignUpDate()
	{
		return isNowIn(signUpBegin, signUpEnd);
	}
	
	public boolean isInGameDate()
	{
		return isNowIn(gameBegin, gameEnd);
	}
	
	public boolean isInPrizeDate()
	{
		return isNowIn(prizeBegin, prizeEnd);
	}
	
	private static boolean isNowIn(long begin, long end)
	{
		long now = System.currentTimeMillis();
		// Both ends count as inside. An end of 0, the parser's value for a missing time, makes the
		// period never current.
		return now >= begin && now <= end;
	}
}
