package com.bf.sgs.view;

import com.bf.sgs.Def;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.zym;

/**
 * The match (competition) requests. DealLogicFrame reads the replies (21803 to 21832).
 * Bodies: the match id first as an int, then the request's own fields (ints, the sign type a
 * byte); requests about all matches have no body.
 */
public class MatchUtil {

	/** Texts of the sign-up result codes (reply 21809), by code. */
	public static final String[] s_SIGN_RESULT = {
		"成功",
		"未知错误",
		"无效的比赛",
		"不在报名时间",
		"已经报名",
		"没有报名",
		"报名人数已满",
		"报名费用不足",
		"等级不够",
		"队伍信息错误",
		"正在比赛中，不能退赛",
	};

	/** The player's state in every match (reply 21803). */
	public static void send_CLIENT_PLAYER_CMPT_INFO_REQ() {
		zym.pt("match req: player cmpt info");
		// Requests about all matches send no body.
		MsgFrame.SendPacket(null, Def.CLIENT_PLAYER_CMPT_INFO_REQ);
	}

	/** Sign-up counts of all matches (reply 21805). */
	public static void send_CLIENT_CMPT_INFO_LIST_REQ() {
		zym.pt("match req: cmpt info list");
		MsgFrame.SendPacket(null, Def.CLIENT_CMPT_INFO_LIST_REQ);
	}

	/** Sign-up counts of one match (reply 21807). */
	public static void send_CLIENT_ONE_CMPT_INFO_REQ(int matchId) {
		sendId(matchId, Def.CLIENT_ONE_CMPT_INFO_REQ);
	}

	/** signType 1 signs up, 2 withdraws (reply 21809). */
	public static void send_CLIENT_CMPT_SIGNUP_REQ(int matchId, int signType, int zone, int teamId) {
		// 13 bytes: match id (4), sign type (1), zone (4), team id (4).
		byte[] p = new byte[13];
		int pos = 0;
		pos = zym.insertIntToPack(matchId, p, pos);
		// Only the low 8 bits of signType go out.
		p[pos++] = (byte) signType;
		pos = zym.insertIntToPack(zone, p, pos);
		// The last field, so the returned position is not needed.
		zym.insertIntToPack(teamId, p, pos);
		zym.pt("match req: signup " + matchId + " type=" + signType + " zone=" + zone + " team=" + teamId);
		MsgFrame.SendPacket(p, Def.CLIENT_CMPT_SIGNUP_REQ);
	}

	/** Queue for a game of the match (reply 21811). */
	public static void send_CLIENT_CMPT_ENTER_REQ(int matchId, int param) {
		sendIdParam(matchId, param, Def.CLIENT_CMPT_ENTER_REQ);
	}

	/** Leave the match's queue or room (reply 21813). */
	public static void send_CLIENT_CMPT_LEAVE_REQ(int matchId) {
		sendId(matchId, Def.CLIENT_CMPT_LEAVE_REQ);
	}

	/** Go on to the next game (reply 21815). */
	public static void send_CLIENT_CMPT_NEXT_GAME_REQ(int matchId, int param) {
		sendIdParam(matchId, param, Def.CLIENT_CMPT_NEXT_GAME_REQ);
	}

	/** Fetch a rank reward; param is the reward id (reply 21817). */
	public static void send_CLIENT_CMPT_FETCH_REWARD_REQ(int matchId, int param) {
		sendIdParam(matchId, param, Def.CLIENT_CMPT_FETCH_REWARD_REQ);
	}

	/** The player's score in one match (reply 21819). */
	public static void send_CLIENT_ONE_CMPT_PLAYER_INFO_REQ(int matchId) {
		sendId(matchId, Def.CLIENT_ONE_CMPT_PLAYER_INFO_REQ);
	}

	/** Fetch a reward of the all-area match (reply 21824). */
	public static void send_CLIENT_CMPT_AREA_MULTI_FETCH_REWARD_REQ(int matchId, int param) {
		sendIdParam(matchId, param, Def.CLIENT_CMPT_AREA_MULTI_FETCH_REWARD_REQ);
	}

	/** Rewards of the all-area match (reply 21826). */
	public static void send_CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REQ(int matchId) {
		sendId(matchId, Def.CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REQ);
	}

	/** Rewards of the match (reply 21828). */
	public static void send_CLIENT_CMPT_CHECK_REWARD_REQ(int matchId) {
		sendId(matchId, Def.CLIENT_CMPT_CHECK_REWARD_REQ);
	}

	/** Average queue time (reply 21830). */
	public static void send_CLIENT_CMPT_QUEUE_AVERAGE_TIME_REQ(int matchId) {
		sendId(matchId, Def.CLIENT_CMPT_QUEUE_AVERAGE_TIME_REQ);
	}

	/** The ten best scores (reply 21832). */
	public static void send_CLIENT_CMPT_GET_SCORE_RANKS_REQ(int matchId) {
		sendId(matchId, Def.CLIENT_CMPT_GET_SCORE_RANKS_REQ);
	}

	static void sendId(int matchId, int cmd) {
		// 4 bytes: the match id only.
		byte[] p = new byte[4];
		zym.insertIntToPack(matchId, p, 0);
		zym.pt("match req " + cmd + ": id=" + matchId);
		MsgFrame.SendPacket(p, cmd);
	}

	static void sendIdParam(int matchId, int param, int cmd) {
		// 8 bytes: the match id, then param.
		byte[] p = new byte[8];
		int pos = zym.insertIntToPack(matchId, p, 0);
		zym.insertIntToPack(param, p, pos);
		zym.pt("match req " + cmd + ": id=" + matchId + " param=" + param);
		MsgFrame.SendPacket(p, cmd);
	}
}
