/*
 * Builds a panel of text fields and buttons from the match_util layout, where each button reads
 * the shared input fields, parses them as integers and hands them to a static MatchUtil send
 * method. All handlers read the same six EditText fields, so whatever is typed stays in place and
 * is reused by every later request. An empty required field stops the request with a short Toast.
 * Non-numeric text makes Integer.parseInt throw, the catch only prints the stack trace, and
 * nothing is sent. setMatchId lets other code pre-fill the match id.
 */
package com.bf.sgs.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bf.sgs.hdexp.duoku.R;

/**
 * Package-private, so only code in com.bf.sgs.view can create it.
 */
class MatchView extends LinearLayout{
	
	/**
	 * Match id input, required by every button except the player-competition-info and list
	 * buttons, which read no fields at all.
	 */
	EditText mEditMatchId;
	/**
	 * Optional integer; the handlers that pass it on send 0 when it is left blank.
	 */
	EditText mEditParam;
	EditText mEditRewardId;
	/**
	 * Sign type, zone and team id are read only by the sign-up button, which needs all four
	 * values, match id included, to be non-empty.
	 */
	EditText mEditSignType;
	EditText mEditTeamId;
	EditText mEditZone;
	
	Button mBtnPlayerCmptInfoReq;//玩家比赛信息请求
	Button mBtnCmptInfoListReq;	 //当前所有比赛列表
	Button mBtnOneCmptInfoReq;   //单个比赛信息
	Button mBtnSignUp;			//请求报名
	Button mBtnCmptEnter;		//进入比赛房间
	Button mBtnCmptLeave;		//	退出比赛房间
	Button mBtnCmptNext;	    //	请求进入下一轮比赛
	Button mBtnCmptReward; 		// 奖励领取请求
	Button mBtnPlayerInfo;		//获取比赛玩家信息
	Button mBtnAreaFetchRwd;			//区域领奖
	Button mBtnAreaCheckRwd;			//区域奖励查询
	Button mBtnCheckRwd;			//奖励查询
	Button mBtnQueueTime;			//查询队列平均时间
	Button mBtnGetTop10;
	
	public MatchView(Context context) {
		super(context);
		
		// Inflating with this as root attaches the layout's children to this LinearLayout, so each
		// findViewById below searches the panel's own children; an id missing from the layout
		// would give null and the next setOnClickListener would throw.
		View v = View.inflate(context, R.layout.match_util, this);
		mEditMatchId = (EditText)v.findViewById(R.id.editMatchId);
		mEditParam = (EditText)v.findViewById(R.id.editParam);
		mEditRewardId = (EditText)v.findViewById(R.id.editRewardId);
		mEditSignType = (EditText)v.findViewById(R.id.editSignType);
		mEditTeamId = (EditText)v.findViewById(R.id.editTeamId);
		mEditZone = (EditText)v.findViewById(R.id.editZone);
		
		mBtnPlayerCmptInfoReq = (Button)v.findViewById(R.id.btnPlayerCmpt);
		// This request and the list request take no input and send at once, whatever the fields
		// hold.
		mBtnPlayerCmptInfoReq.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MatchUtil.send_CLIENT_PLAYER_CMPT_INFO_REQ();
			}
		});
		
		mBtnCmptInfoListReq = (Button)v.findViewById(R.id.btnCmptList);
		mBtnCmptInfoListReq.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MatchUtil.send_CLIENT_CMPT_INFO_LIST_REQ();
			}
		});
		
		mBtnOneCmptInfoReq = (Button)v.findViewById(R.id.btnOneCmpt);
		mBtnOneCmptInfoReq.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// trim() runs first, so a field holding only spaces counts as empty and shows the
				// Toast instead of reaching parseInt.
				try{
					String str = mEditMatchId.getText().toString().trim();
					if(str.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Example: " 12 " trims to "12" and sends 12, while "12a" makes parseInt throw
					// NumberFormatException, which the catch prints, so no request goes out.
					int nMatchId = Integer.parseInt(str);
					MatchUtil.send_CLIENT_ONE_CMPT_INFO_REQ(nMatchId);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});
		
		mBtnSignUp = (Button)v.findViewById(R.id.btnCmptSign);
		mBtnSignUp.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szZone = mEditZone.getText().toString().trim();
					String szSignType = mEditSignType.getText().toString().trim();
					String szTeamId = mEditTeamId.getText().toString().trim();
					
					// All four values are checked before any parse, so one Toast covers every
					// missing value and parsing only starts once all are present.
					if(szMatchId.length() <= 0 || szZone.length() <= 0 
							|| szSignType.length() <= 0 || szTeamId.length() <= 0){
						Toast.makeText(getContext(), "MatchId, zone, signType, teamId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// Values are passed as match id, sign type, zone, team id, which is not the
					// order the fields were read above.
					int nMatchId = Integer.parseInt(szMatchId);
					int nSignType = Integer.parseInt(szSignType);
					int nZone = Integer.parseInt(szZone);
					int nTeamId = Integer.parseInt(szTeamId);


					MatchUtil.send_CLIENT_CMPT_SIGNUP_REQ(nMatchId, nSignType, nZone, nTeamId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnCmptEnter = (Button)v.findViewById(R.id.btnCmptEnter);
		mBtnCmptEnter.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					// Only the match id is required here; a blank param falls back to 0.
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId, param1不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					// Example: match id 5 with a blank param sends (5, 0); a param of 3 sends (5,
					// 3).
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					MatchUtil.send_CLIENT_CMPT_ENTER_REQ(nMatchId, nParam);
					

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnCmptLeave = (Button)v.findViewById(R.id.btnCmptLeave);
		mBtnCmptLeave.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					// Leave takes the match id alone; the param field is not read.
					MatchUtil.send_CLIENT_CMPT_LEAVE_REQ(nMatchId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnCmptNext = (Button)v.findViewById(R.id.btnCmptNext);
		mBtnCmptNext.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					// Same required match id and optional param pattern as the enter button, used
					// for the next-round request.
					MatchUtil.send_CLIENT_CMPT_NEXT_GAME_REQ(nMatchId, nParam);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnCmptReward = (Button)v.findViewById(R.id.btnCmptReward);
		mBtnCmptReward.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					// Reward fetch passes the param as its second value, 0 when blank.
					MatchUtil.send_CLIENT_CMPT_FETCH_REWARD_REQ(nMatchId, nParam);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnPlayerInfo = (Button)v.findViewById(R.id.btnCmptPlayerInfo);
		mBtnPlayerInfo.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					
					int nMatchId = Integer.parseInt(szMatchId);
					// Player info for one match needs only the match id.
					MatchUtil.send_CLIENT_ONE_CMPT_PLAYER_INFO_REQ(nMatchId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnAreaFetchRwd = (Button)v.findViewById(R.id.btnCmptAreaFetechRwd);
		mBtnAreaFetchRwd.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					
					// Area multi-fetch passes the param along with the match id, 0 when blank.
					MatchUtil.send_CLIENT_CMPT_AREA_MULTI_FETCH_REWARD_REQ(nMatchId, nParam);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnAreaCheckRwd = (Button)v.findViewById(R.id.btnCmptAreaCheckRwd);
		mBtnAreaCheckRwd.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					MatchUtil.send_CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REQ(nMatchId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnCheckRwd = (Button)v.findViewById(R.id.btnCmptCheckRwd);
		mBtnCheckRwd.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					// Only the match id reaches this reward check request.
					MatchUtil.send_CLIENT_CMPT_CHECK_REWARD_REQ(nMatchId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnQueueTime = (Button)v.findViewById(R.id.btnCmptQueueTime);
		mBtnQueueTime.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					// Queue average time is requested per match id alone.
					MatchUtil.send_CLIENT_CMPT_QUEUE_AVERAGE_TIME_REQ(nMatchId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		mBtnGetTop10 = (Button)v.findViewById(R.id.btnCmptGetTop10);
		mBtnGetTop10.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					String szMatchId = mEditMatchId.getText().toString().trim();
					String szParam = mEditParam.getText().toString().trim();
					if(szMatchId.length() <= 0){
						Toast.makeText(getContext(), "MatchId不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					int nMatchId = Integer.parseInt(szMatchId);
					int nParam = 0;
					if(szParam.length() > 0){
						nParam = Integer.parseInt(szParam);
					}
					// Score ranks are requested with the match id alone.
					MatchUtil.send_CLIENT_CMPT_GET_SCORE_RANKS_REQ(nMatchId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Writes the id as decimal text into the match-id field so the next button press uses it, e.g.
	 * 7 becomes "7"; the null check skips the write if the field was not found in the layout.
	 */
	public void setMatchId(int nMatchId){
		if(mEditMatchId != null){
			mEditMatchId.setText(nMatchId + "");
		}
	}
	
}
