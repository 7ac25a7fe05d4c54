/*
 * Holds the player's standing in one match; setData overwrites all eight fields in one call, so
 * after it no field still holds a value from an earlier reply.
 */
package com.bf.sgs.match.cfg;

/**
 * The player's score in one match (packet 21819).
 */
public class MyMatchScore
{
	public int matchId;
	public int score;
	public int exScore;
	public int win;
	public int lose;
	public int runaway;
	public int rank;
	public int todayGameCnt;
	
	public void setData(int matchId, int score, int exScore, int win, int lose, int runaway, int rank, int todayGameCnt)
	{
		this.matchId = matchId;
		this.score = score;
		this.exScore = exScore;
		this.win = win;
		this.lose = lose;
		this.runaway = runaway;
		this.rank = rank;
		this.todayGameCnt = todayGameCnt;
	}
}
