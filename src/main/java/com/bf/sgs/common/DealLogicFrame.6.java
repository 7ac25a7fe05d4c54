package com.bf.sgs.common;

import com.bf.sgs.Def;
import com.bf.sgs.dialog.SgsUtils;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.TableInside;
import com.bf.sgs.zym;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class DealLogicFrame {
	public boolean bBreak_flag;	// 是否断开共用标志
	public boolean bAutoRefresh_flag;	// 是否自动发动共用标志
	public Vector<String> requesFindList;
	public Vector<FriendInfo> MyFriendList;

	public static String modeName;
	public static String sectionName;

	public Timer time;
	public int currentView;

	MainActivity mActivity;

	/*
	 * 进入页面请求的应答
	 */
	private void deal_EnterPage_Rep(byte[] Package) {
		// The end of the enter-mode wait is recorded before anything else, so every reply is
		// timed, including the early returns below.
		MainActivity.mActivity.onEventEnd("发起进入模式到协议返回时间差", "116");
		//客户端训练的不用发这个协议
		if (MainActivity.m_CurrentInModeInfo.getModel() == 29) {
			MainActivity.mSwitchView.mDealLogicFrame.sendClientTraining(MainActivity.m_CurrentInModeInfo.getModel() , MainActivity.m_CurrentInModeInfo.getSection());
			return;
		}
		int result = zym.getShortFromPack(Package, 0);
		zym.pt("page,result=" + result);
		//如果是因为断线重连要直接进入
		if(TableInside.changeTable) {
			zym.pt("为了断线重连的问题做的");
			TableInside.changeTable = false;
			return;
		}
		
		//首先收到进入页面协议后，必须把进入页面出现的对话框给关闭
		if(mActivity.mGameTable.newLobbyInstance != null){
			mActivity.mGameTable.newLobbyInstance.closeDialog();
		}
		
		// enterNum counts enter requests still waiting for a reply. If it stays above zero after
		// this decrement, a newer request is pending and this reply is stale.
		MainActivity.enterNum--;
		
		if(MainActivity.enterNum > 0) {
			zym.pt("yyyy~~nania ");
			if((result == 1 || result == 2) && (MainActivity.mSwitchView.currentView == 1)
					&& NewLobby.isShow) {
				mActivity.mGameTable.newLobbyInstance.setShowType();
			}
			// A stale reply leaves the page it entered, and the counter is reset so the next reply
			// is handled normally.
			send_Leave_Page();
			MainActivity.enterNum = 0;
			return;
		}
		
		// This reply answers a request sent by the refresh timer. If the user has left the lobby
		// view (1), the timer is stopped and nothing else is updated.
		if(bAutoRefresh_flag) {	// 这种方式是自动发动的
			bAutoRefresh_flag = false;
			zym.pt("warring 是自动发动的进入下一页");
			if(MainActivity.mSwitchView.currentView != 1) {
				if(time != null) {
					time.cancel();
				}
				zym.pt("进来这里了");
				return;
			}
		} else {
			if((result == 1 || result == 2) && (MainActivity.mSwitchView.currentView == 1)
					&& NewLobby.isShow) {
				mActivity.mGameTable.newLobbyInstance.setShowType();
			}
		}
		
		if (result == 1) {			// 成功进入模式
			StatisticsData.getInstance().tongjiUD("进入模式成功", "104");
			MainActivity.ModeName = modeName;
			MainActivity.SectionName = sectionName;
		    
			zym.pt("isshow:" + NewLobby.isShow);
			if(time != null) {
				time.cancel();
			}
			
			
			// The timer below checks this flag and skips one tick when it is set.
			bBreak_flag = true;		// 在中间让定时器停5秒再自动发动，可作为延迟
			if (MainActivity.mSwitchView.mLoginModule != null){
				MainActivity.mSwitchView.mLoginModule.closeDialog();
			}
			if (MainActivity.mSwitchView.currentView != 1) {
				MainActivity.mSwitchView.showLobbyScreen();
			}else{
				if (mActivity.mGameTable.newLobbyInstance != null) {
					mActivity.mGameTable.newLobbyInstance.setEnterPageSuccess(result);
				}
			}
		} else if (result == 2) {	// 成功进入模式
			StatisticsData.getInstance().tongjiUD("进入模式成功", "104");
			MainActivity.ModeName = modeName;
			MainActivity.SectionName = sectionName; 
			
			zym.pt("result get...");
			if(time != null) {
				time.cancel();
			}
		    
			// This is a daemon timer, so it never keeps the process alive. Its first tick is 5 s
			// after this reply and later ticks follow every 5 s.
			time = new Timer(true);
			time.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// Leaving the lobby view stops the auto refresh entirely.
					if(MainActivity.mSwitchView.currentView != 1) {
						if(time != null) {
							time.cancel();
						}
						zym.pt("居然还真的进来了");
						return;
					}
					
					// One tick is skipped while bBreak_flag is set, which delays the resend by one
					// period.
					if(bBreak_flag) {
						bBreak_flag = false;
						zym.pt("出去咯");
						return;
					}
					
					zym.pt("准备发送叻，准备~~~");
					// The flag is set before sending, so the reply is recognised as auto-sent in
					// deal_EnterPage_Rep.
					bAutoRefresh_flag = true;
					send_EnterPage_Req_auto(4, MainActivity.m_CurrentInModeInfo.getSection(),
							MainActivity.m_CurrentInModeInfo.getModel(), NewLobby.show_type);
					
					// The timer cancels itself after one auto request, so each result-2 reply
					// schedules at most one resend. The next reply may start a new timer.
					if(time != null) {
						time.cancel();
					}
				}
			}, 5000, 5000);
			
			if (MainActivity.mSwitchView.mLoginModule != null){
				MainActivity.mSwitchView.mLoginModule.closeDialog();
			}
			
			if ((MainActivity.mSwitchView.currentView != 1) && (MainActivity.mSwitchView.currentView != 1)) {
				MainActivity.mSwitchView.showLobbyScreen();
			}else{
				if (mActivity.mGameTable.newLobbyInstance != null) {
					mActivity.mGameTable.newLobbyInstance.setEnterPageSuccess(result);
				}
			}
			

		} else {					// 失败进入模式
			StatisticsData.getInstance().tongjiUD("进入模式失败", "124");
			if (result == 3) {
				ShowTip("请求数据包错误", 0);
			}else if(result==4){
				ShowTip("当前只有一页可用", 0);
			}else if(result==5||result==6||result==7||result==7){
				// 这几种结果不提示
			}else if(result==8){
				ShowTip("您的等级太低了", 0);
			}else if(result==9){
				ShowTip("您的等级太高了", 0);
			}else if(result==10){
				ShowTip("您的文功太低了", 0);
			}else if(result==11){
				ShowTip("您的文功太高了", 0);
			}else if(result==12){
				ShowTip("您的武功太低了", 0);
			}else if(result==13){
				ShowTip("您的武功太高了", 0);
			}else if(result==14){
				ShowTip("您的pk太低了", 0);
			}else if(result==15){
				ShowTip("您的pk太高了", 0);
			}else if(result==16){
				ShowTip("您的铜钱太低了", 0);
			}else if(result==17){
				ShowTip("您的点劵太低了", 0);
			}else if (result == 18) {
				ShowTip("只有会员可以进入", 0);
			} else if (result == 19) {
				ShowTip("加载副本数据失败", 0);
			} else if (result == 20) {
				ShowTip("您的逃跑率不符合该场的要求", 0);
			} else if (result == 21) {
				// For result 21, the tip text comes from the current section's sErrorTips. No tip
				// is shown if no section matches.
				if (MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.SectionVec != null) {
					int size = MainActivity.m_CurrentInModeInfo.SectionVec.size();
					for (int iii = 0; iii < size; ++iii) {
						SgsSectionInfo SgsSectionInfo1 = MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(iii);
						if (SgsSectionInfo1 != null) {
							if (SgsSectionInfo1.nSection == MainActivity.m_CurrentInModeInfo.getSection()) {
								ShowTip(SgsSectionInfo1.sErrorTips, 0);
								break;
							}
						}
					}
				}
			} else {
				ShowTip("进入场失败，code=" + result, 0);
			}
			
			// 加载数据的对话框消失了
			if (MainActivity.mSwitchView.mLoginModule != null){
				MainActivity.mSwitchView.mLoginModule.closeDialog();
			}
		}
		
	}
    
	/*
	 * 玩家基础信息查询的应答
	 */
	private int deal_UserBaseInfo_Rep(UserBaseData ubd, byte[] Package, boolean saveFlag, boolean haveExtraPar) {
		// The fields are read in a fixed wire order, and index is the running byte offset. Returns
		// the number of bytes consumed, or 0 if the name cannot be read. The caller can use the
		// return value to find any data that follows.
		int index = 0;
		
		// 获取id号
		int tmpid = zym.getIntFromPack(Package, index);
		index = index + 4;
		// The temp id is stored before the name check, so it is set on ubd even when 0 is
		// returned.
		ubd.nickname_usertempid = tmpid;
		
		// The name is a fixed 40-byte field. For example, 4 bytes of id plus 40 of name plus 4×4
		// base ids puts sex at offset 60.
		String name = zym.getStringFromPack(Package, 40, index);
		zym.pt("get name=" + name + "; ;");
		if (name == null) {
			return 0;
		}

		index = index + 40;
		
		ubd.nickname = name;

		ubd.sanguoxiu_baseid = new int[4];
		for (int ii = 0; ii < ubd.sanguoxiu_baseid.length; ++ii) {
			ubd.sanguoxiu_baseid[ii] = zym.getIntFromPack(Package, index);
			index = index + 4;
			zym.pt("ubd.sanguoxiu_baseid[" + ii + "]=" + ubd.sanguoxiu_baseid[ii]);
		}

		// Masking with 0xFF reads the byte as unsigned, giving 0..255.
		ubd.sex = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("ubd.sex=" + ubd.sex);

		ubd.level = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("level=" + ubd.level);

		// From version 10088 the win rate is a 2-byte field. Before that it is 1 byte, and every
		// later offset shifts by the difference.
		if (Def.GAMEVRESION >= 10088) {
			ubd.WPCT = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("wpct=" + ubd.WPCT);
		} else {
			ubd.WPCT = (Package[index] & 0xFF);
			index = index + 1;
		}
		
		zym.pt("ubd.WPCT=" + ubd.WPCT);

		ubd.cur_achid = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.cur_achid=" + ubd.cur_achid);
		zym.pt("MainActivity.MySelfData.nickname:" + MainActivity.MySelfData.nickname);
		// 如果是自己的达成信息存起来
		if (name != null && MainActivity.MySelfData.nickname != null && name.contentEquals(MainActivity.MySelfData.nickname)) {
			send_UserAchinfo_Req(name);
		}

		ubd.bureausDay = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.bureausDay=" + ubd.bureausDay);

		
		ubd.City = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.City=" + ubd.City);

		
		ubd.exp = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.exp=" + ubd.exp);

		
		ubd.civilian = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.civilian=" + ubd.civilian);

		
		ubd.mili = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.mili=" + ubd.mili);

		
		ubd.pk = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.pk=" + ubd.pk);

		
		ubd.vip = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.vip=" + ubd.vip);

		SgsUtils.vip=ubd.vip;
		
		ubd.tongqian = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.tongqian=" + ubd.tongqian);

		
		// The three mode win rates are 2 bytes each from 10088, which is 6 bytes instead of 3.
		if (Def.GAMEVRESION >= 10088) {
			ubd.wpct1v1 = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("ubd.wpct1v1.10088=" + ubd.wpct1v1);
			
			ubd.wpct3v3 = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("ubd.wpct3v3.10088=" + ubd.wpct3v3);
			
			ubd.wpctshenfen = zym.getShortFromPack(Package, index);
			index = index + 2;
			zym.pt("ubd.wpctshenfen.10088=" + ubd.wpctshenfen);
		} else {
			ubd.wpct1v1 = (Package[index] & 0xFF);
			index = index + 1;
			zym.pt("ubd.wpct1v1=" + ubd.wpct1v1);
			
			ubd.wpct3v3 = (Package[index] & 0xFF);
			index = index + 1;
			zym.pt("ubd.wpct3v3=" + ubd.wpct3v3);
			
			ubd.wpctshenfen = (Package[index] & 0xFF);
			index = index + 1;
			zym.pt("ubd.wpctshenfen=" + ubd.wpctshenfen);
		}
		
		ubd.level_percent = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("ubd.level_percent=" + ubd.level_percent);
		
		//markbit
		ubd.markbit = (Package[index] & 0xFF);
		index = index + 1;
		zym.pt("ubd.markbit=" + ubd.markbit);
		
		//uloginProperty
		ubd.uloginProperty = zym.getIntFromPack(Package, index);
		index = index + 4;
		zym.pt("ubd.uloginProperty =" + ubd.uloginProperty);
		
		ubd.szHeadLink = zym.getStringFromPack(Package, 64, index);
		index = index + 64;
		zym.pt("ubd.szHeadLink =" + ubd.szHeadLink);
		

		
		// Run counts exist only from 10088. Older packets have no bytes here.
		if (Def.GAMEVRESION >= 10088) {
			ubd.run1v1 = zym.getShortFromPack(Package, index);
			index += 2;
			ubd.run3v3 = zym.getShortFromPack(Package, index);
			index += 2;
			ubd.runshenfen = zym.getShortFromPack(Package, index);
			index += 2;
		}
		
		//如果是20000，则需要解析
		if (Def.GAMEVRESION == 20000) {
			ubd.run1v1count = zym.getIntFromPack(Package, index);
			index += 4;
			ubd.run3v3count = zym.getIntFromPack(Package, index);
			index += 4;
			ubd.runshenfencount = zym.getIntFromPack(Package, index);
			index  += 4;
			ubd.vip_isFail = zym.getBoolFromPack(Package, index);
			index  += 1;
			ubd.vip_onlinedays = zym.getIntFromPack(Package, index);
			index  += 4;
			
			//武将群体
			ubd.generals_series = (int)zym.getIntFromPack(Package, index);
			index += 4;
			//注册时间
			ubd.register_time = (int)zym.getIntFromPack(Package, index);
			index += 4;
			//剩余vip时间
			ubd.privileged_vip = (int)zym.getIntFromPack(Package, index);
			index += 4;
			
			// Masking with 0xffff makes the short unsigned, giving 0..65535.
			ubd.wpctguozhan = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			ubd.runguozhan = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			//用户是否启用个性化额换肤
			ubd.isusedskin = zym.getBoolFromPack(Package, index);
			index+=1;

			//用户的家族id
			ubd.guildid = (int)zym.getIntFromPack(Package, index);
			index+=4;
			
			ubd.usertype = (int)zym.getIntFromPack(Package, index);
			index+=4;
			
		}
		
		//扩展数据已经在协议中
		if(haveExtraPar){
			//hw
			ubd.happyWin = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			//hr
			ubd.happyrunWay = zym.getShortFromPack(Package, index) & 0xffff;
			index+=2;
			
			//pt_1v1
			ubd._1v1count = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			//pt_3v3
			ubd._3v3count = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			//pt_ssf
			ubd._shenfencount = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			//pt_guo
			ubd._guocount = (int) zym.getIntFromPack(Package, index);
			index+=4;
			
			ubd._happycount = (int) zym.getIntFromPack(Package, index);
			index+=4;
		}
		
		
		// For the player's own record, the stored self data and the lobby header are refreshed,
		// and the task list is requested.
		if(name!=null&&MainActivity.MySelfData.nickname!=null&&name.compareTo(MainActivity.MySelfData.nickname) == 0)		{
			MainActivity.MySelfData.nickname_usertempid=tmpid;
			MainActivity.MySelfData.nickname=name;
			MainActivity.MySelfData.setValue(ubd,haveExtraPar);
			if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
				MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
			}
			send_GetTaskList_Req();
		}
		
		if(requesFindList != null) {
			// A pending friend search turns this reply into a friend entry. The name is then
			// removed from the search list, so a repeated reply for the same name is not added
			// again.
			if(requesFindList.contains(name)) {
				FriendInfo friend = new FriendInfo();
				friend.group_id = 7323;
				friend.friendstate = 1;			// 默认都是在线状态
				
				friend.level = ubd.level;
		        friend.sex = ubd.sex;
		        friend.wpct = ubd.WPCT;
				friend.wpct1v1 = ubd.wpct1v1;
				friend.wpct3v3 = ubd.wpct3v3;
				friend.wpctshenfen = ubd.wpctshenfen;
				friend.vip = ubd.vip;
				friend.tongqian = ubd.tongqian;
				friend.friend_nickname = ubd.nickname;
				
				// The previous search result is removed before the new one is added, so the list
				// does not hold two of them.
				removeOldFindResult();
				if(MyFriendList != null) {
					MyFriendList.add(friend);
				}
				requesFindList.remove(name);
				
				// The friend dialog is reloaded only while it is showing.
				if (mActivity.mGameTable.newLobbyInstance != null
						&& mActivity.mGameTable.newLobbyInstance
								.getBottomFunctionModule() != null
						&& mActivity.mGameTable.newLobbyInstance
								.getBottomFunctionModule()
								.isFriendDialogShow()) {
					mActivity.mGameTable.newLobbyInstance
							.getBottomFunctionModule()
							.getFriendDialogInstance().reloadAllList();
				}
			}
		}
		
		// With saveFlag, other players are cached by temp id in User, and the table view gets
		// their data.
		if (saveFlag) {
			if(name!=null&&MainActivity.MySelfData.nickname!=null&&name.compareTo(MainActivity.MySelfData.nickname) == 0)		{
				MainActivity.MySelfData.nickname_usertempid=tmpid;
				MainActivity.MySelfData.nickname=name;
				MainActivity.MySelfData.setValue(ubd, haveExtraPar);
			}else {
				zym.pt("put user");
				MainActivity.User.put(String.valueOf(tmpid), name);
				if (MainActivity.mSwitchView.mTableInside != null) {
					zym.pt("settablestate");
					MainActivity.mSwitchView.mTableInside.setTableState(ubd);
				}
			}
		}		
		
		StatisticsData.getInstance().gameUserLevel(ubd.nickname, String.valueOf(ubd.level));
		return index;
	}


}
