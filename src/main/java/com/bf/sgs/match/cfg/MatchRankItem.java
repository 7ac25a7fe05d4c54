package com.bf.sgs.match.cfg;

/**
 * One row of a match's top ten (packet 21832).
 */
public class MatchRankItem
{
	public String name;
	public int rank;
	public int score;
	public int exScore;
	
	/**
	 * A plain holder; rank and scores are kept as the packet gives them.
	 */
	public MatchRankItem(String name, int rank, int score, int exScore)
	{
		this.name = name;
		this.rank = rank;
		this.score = score;
		this.exScore = exScore;
	}
}
