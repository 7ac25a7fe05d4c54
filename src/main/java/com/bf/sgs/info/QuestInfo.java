/*
 * Describes one quest: links to its origin, previous and next quests, display data, a list of
 * condition requirements and a list of rewards, each reward carrying coins, XP and item entries.
 */
package com.bf.sgs.info;

import java.util.Vector;

public class QuestInfo 
{


	public int nOriginTask;
	public int nPrevTask;
	public int nNextTask;
	
	public int taskId;		
	public String sName;
	public boolean bShowQuest;
	
	/**
	 * Created with the object, so the lists start empty rather than null.
	 */
	public Vector<ConditionReq> vConditionReq = new Vector<ConditionReq>();
	
	public String sReqGameMode;
	
	public int nQuestType;
	
	public Vector<Reward> vReward = new Vector<Reward>();
	
	public int nFlag;
    public String sResume;
    
	public int state;
	
	
	
	/**
	 * ConditionReq, Reward and RewardItem are inner, non-static classes, so each must be created
	 * through an enclosing QuestInfo instance.
	 */
	public class ConditionReq
	{
		public int reqId;
		public int nReqType;
		public String sDes;
		public int param1;
		public int param2;
		public int param3;
		public int param4;
		
		public int count;
		public int	nConditionFlag; //任务描述标志
		public int	nCurrentCout;	//计数任务中任务描述 已完成数量项。
		
	}
	
	public class Reward
	{
	    public int	nTongQian;
		public int	nXp;
		public Vector<RewardItem> vRewardItem = new Vector<RewardItem>();
		
	}
	
	public class RewardItem
	{
		public int	nItemID;
		public int	nCount;
		public String Des;
		public String PicList;
		public String Name;
		
	}
	
}
