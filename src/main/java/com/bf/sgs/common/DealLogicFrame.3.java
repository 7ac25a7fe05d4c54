package com.bf.sgs.common;

import android.content.Context;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.dialog.AchievementDialog;
import com.bf.sgs.dialog.CreatRole;
import com.bf.sgs.dialog.DianJiang;
import com.bf.sgs.dialog.KeyFilter;
import com.bf.sgs.dialog.PackageDialog;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.QuestDialog;
import com.bf.sgs.dialog.SimpleInputDialgo;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.AchvCriteriaEntry;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.info.MyAchievement;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.SignInSevenInfo;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.match.cfg.MatchRankItem;
import com.bf.sgs.match.cfg.MatchReward;
import com.bf.sgs.match.cfg.MyMatchScore;
import com.bf.sgs.match.cfg.MyMatchState;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.thirdpay.alipay.AlipayAccount;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.view.FriendListRow;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.Login_Entry;
import com.bf.sgs.view.MatchUtil;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.TableInside;
import com.bf.sgs.zym;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

public class DealLogicFrame {
    MainActivity mActivity;
    Context mContext;
    
    CreatRole mCreatRole;
    public Vector<ToolsInfo> Goods = null;
    public Vector<ToolsInfo> goodsConfigList = null;
    public Vector<Integer> TaskAcceptable=null;
    
    KeyFilter filter = null;
    
	public VerifyPrompt beInviteToGame;
	
	public Timer time;
	public static boolean bSearchRoom=false;
	public QuestDialog mQuestDialog;
	public List<Integer> shield_ids;
	public int random;
	
	public Vector<SignInSevenInfo> vSignInSevenInfo;//签到活动7天
	
    public void dealPackage(int cmd, byte[] Package) {
        class UpdateItem {
            short achId_condId;
            int achinfoLen;
            byte[] info;
            byte type;
        }

        if (!Def.isSingleGame && !MainActivity.mSwitchView.msgframe.m_bServiceStop)
            return;

        int nPos = 0;
     
        switch (cmd) {
        case 20017: { // 版本返回
            int version = zym.getIntFromPack(Package, nPos);
            zym.pt("version=" + version);
        }
            break;
        case 20305: {
        	nPos = 0;
            int nResult = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            if (nResult == 1) {
                zym.pt("获得游客账号成功!_");
                String accountname = zym.getStringFromPack(Package, 48, nPos);
                nPos += 48;
                String pwd = zym.getStringFromPack(Package, 48, nPos);
                if(MainActivity.mSwitchView.mLoginModule != null && MainActivity.mSwitchView.mLoginModule.mLoginEntry != null){
                	MainActivity.mSwitchView.mDealLogicFrame.nReloginCount = 0;
                	MainActivity.mSwitchView.mLoginModule.mLoginEntry.doLogin(accountname, pwd);
                }
 
            } else {
            	MainActivity.mSwitchView.mLoginModule.closeDialog();
                ShowTip("获得游客账号失败，请稍后再试", 1);
                MainActivity.mSwitchView.msgframe.StopService();
            }
        }
        break;
        case 20202: // 账号登录返回
            deal_Login_Rep(Package);
            break;
        case 20203: {
            if (Login_Entry.logintime != null) {
                Login_Entry.logintime.cancel();
            }
            byte type = Package[0];
            String str = zym.getStringFromPack(Package, 128, 1).trim();
            zym.pt("ask key:" + type + ",str:" + str);
            if (MainActivity.mSwitchView.mLoginModule != null) {
                MainActivity.mSwitchView.mLoginModule.closeDialog();
            }
            new SimpleInputDialgo(mContext).showDialog(type, str);
        }
            break;
        case 20208: { // 角色创建返回
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            if (result == 2) {
                mCreatRole.closeDialog();
                String nickname = zym.getStringFromPack(Package, 16, 4);
                MainActivity.MySelfData.nickname = nickname;
                send_Userbaseinfo_Req(nickname);
                mActivity.umengEvent("94", "创建角色", "创建角色成功");
                mActivity.talkingGameEvent("94", "创建角色", "创建角色成功");
                if(MainActivity.mSwitchView.mLoginModule != null){
                    MainActivity.mSwitchView.mLoginModule.closeDialog();
                    MainActivity.mSwitchView.showLobbyScreen();
                }
            } else {
                String tsip = "";
                if (result == 1) {
                    tsip = "昵称已存在，请重新输入！";
                    mCreatRole.getCrv().setPage(0);
                } else {
                    tsip = "创建角色失败！code=" + result;
                }
                ShowTip(tsip, 0);
                mActivity.umengEvent("94", "创建角色", "创建角色失败：" + tsip);
                mActivity.talkingGameEvent("94", "创建角色", "创建角色失败：" + tsip);
            }
        }
            break;
        case 20235:
            try {
                zym.pt("重新获取长短token.");
                nPos = 0;
                zym.getIntFromPack(Package, nPos);
                nPos += 4;
                byte tokencnt = Package[nPos++];
                zym.pt("tokencnt:" + tokencnt);
                for (int k = 0; k < tokencnt && k < AlipayAccount.token.length; k++) {
                    int tokenlen = zym.getShortFromPack(Package, nPos);
                    nPos += 2;
                    zym.pt("多酷-tokenlen:" + tokenlen);
                    if (tokenlen < 0 || tokenlen > 300 || nPos + tokenlen > Package.length) {
                        break;
                    }
                    String token = zym.getStringFromPack(Package, tokenlen, nPos);
                    AlipayAccount.token[k] = token;
                    DKUtils.token = token;
                    nPos += tokenlen;
                    zym.pt(k + ":多酷登陆返回的token已保存");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case 20402: // 进入大厅返回
            deal_EnterPage_Rep(Package);
            break;
        case 20404: // 添加桌子
            deal_AddTableList_Ntf(Package);
            break;
        case 20405: // 桌子刷新
            deal_Update_TableAttrib_Ntf(Package);
            break;
        case 20408: { // 搜索房间返回
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            zym.pt("20408_result=" + result);
            MainActivity.mSwitchView.mDealLogicFrame.closeTip();
            if (result != 1) {
                MainActivity.mSwitchView.mDealLogicFrame.ShowTip("搜索不到匹配的房间，请输入正确的搜索信息。", 0);
            } else {
                bSearchRoom = true;
            }
        }
            break;
        case 20416: {//邀请
        	nPos = 0;
        	int stateid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	String friend_name=zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;  
        	zym.pt("20416_result="+stateid+",inviter="+friend_name);
        	if(MainActivity.mSwitchView.mTableInside != null){
        		FriendListRow flr = MainActivity.mSwitchView.mTableInside.getFriendListRow(friend_name);
        		if(flr != null){
        			FriendInfo fi = flr.getFriendInfo();
        			if(fi != null && !flr.isInviteButtonvisible()){
        				if(stateid==1||stateid==12){
        					fi.inviteState = 2;
        				}else if(stateid==14){
        					fi.inviteState = 4;
        				}else if(stateid==7){
        					fi.inviteState = 5;
        				}else{
        					fi.inviteState = 3;
        					MainActivity.mSwitchView.mTableInside.showInviteRefuseDialog(stateid, friend_name);
        				}
        			}
        		}
        	}
           }
           break;
        case 20417: {//被邀请
        	nPos = 0;
        	int tableid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	String m_masterName=zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;  
        	int mode_section = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int mode_model = zym.getIntFromPack(Package, nPos);
        	if(beInviteToGame==null){
        		beInviteToGame=new VerifyPrompt(mActivity,20,null);
        	}
        	
        	beInviteToGame.setToolsName(tableid+";"+mode_section+";"+mode_model+";"+m_masterName);
        	String content="玩家【"+m_masterName+"】邀请您加入"+SgsModeInfo.getModelName(mode_model)+SgsModeInfo.getSectionName(mode_section)+"场内游戏";
        	beInviteToGame.showDialog(content);
           }
            break;
        case 20421://请求回复
        	zym.pt("20421="+Package[0]);
        	break;
        case 20427: { // 加入桌子返回
        	nPos = 0;
            int info = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            String message = "";
            switch (info) {
            case 1:	//房间解散.
            	message="房间已解散，加入房间失败";
            	break;
            case 2:	//房间已满		无法加入
            	message="房间已满，加入房间失败";
            	break;
            case 3:	//房间已开始游戏
            	message="房间已开始游戏，加入房间失败";
            	break;
            case 4:	//该房间为比赛模式，不能被邀请
            	message="该房间为比赛模式，不能被邀请";
            	break;
            default:
            	message="加入房间失败,code=" + info;
            }
           
            ShowTip(message, 0);
        }
            break;
        case 20506: { // 离开桌子返回
            nPos = 0;

            int result = zym.getShortFromPack(Package, nPos);
            nPos += 2;
            zym.pt("20506_result=" + result);
            if (result == 1) {
            	 if(MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 29){
        			 return;
        		 }
                int n = zym.getShortFromPack(Package, nPos);
                if (n == 3 || n == 29) {
                	if(n==29 && MainActivity.mSwitchView.mTableInside != null){
                		MainActivity.mSwitchView.mTableInside.clearAll(true);
                	}
                	return;
				}
                nPos += 2;

                zym.pt("whyleave="+n);
                if (n > 1) {
                    String str = "";
                    switch (n) {
                    case 2:
                        str = "网络断开";						//【断线】
                        break;
                    case 3:
                        str = "被系统踢"; 						//【系统踢】
                        break;
                    case 4: //主动发送离开。 收到离开桌子成功返回 	【本人离开】
						break;
					default:
						str = "离开房间";
					}
                    
                    ShowTip(str, 0);
                }
                zym.getIntFromPack(Package, nPos);
                nPos += 4;
                
                if(TableInside.isShopTable){
                	TableInside.isShopTable = false;
                	return;
                }
                zym.pt("send enter...");
                if(MainActivity.mSwitchView.mTableInside==null){
                	MainActivity.enterNum=0;
                	NewLobby.isShow=false;
                	send_EnterPage_Req(2,MainActivity.m_CurrentInModeInfo.getSection(),
        					MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
                }else{
                	TableInside mTableInside = MainActivity.mSwitchView.mTableInside;
                	boolean ischange=TableInside.changeTable;
                	if(ischange){
                		send_EnterPage_Req(2,MainActivity.m_CurrentInModeInfo.getSection(),
            					MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
                		
                	}else{
                		MainActivity.enterNum=0;
                    	NewLobby.isShow=false;
                    	send_EnterPage_Req(2,MainActivity.m_CurrentInModeInfo.getSection(),
            					MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
                	}
                }
            } else if (result != 5) {
                ShowTip("离开桌子失败，code=" + result, 0);
            }
        }
            break;
        case 20508: // 座位返回
            deal_TableInfo_Rep(Package);
            break;
        case 20509: // 有用户请求离开桌子
            deal_Other_LeaveTable_Ntf(cmd, Package);
            break;
        case 20511:
            dealOperatetableseatRep(Package);
            break;
        case 20512: { // 座位变化通知
        	nPos = 0;
        	int oper =  zym.getIntFromPack(Package, nPos);
            nPos += 4;
            String user = zym.getStringFromPack(Package, 40,
                    nPos);
            nPos += 40;
            byte des_seatid = Package[nPos];
            nPos++;
            byte src_seatid = Package[nPos];
            nPos++;
           
            zym.pt("查询bug_20512_oper="+oper+",des_seatid="+des_seatid+",src_seatid="+src_seatid);
            
            if(MainActivity.mSwitchView.mTableInside != null){
            		MainActivity.mSwitchView.mTableInside.dealTableSeatChange(oper, user, des_seatid, src_seatid);
            }
        }
            break;
        case 20516: { // 设置房间规则
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            if (result == 1) {
                ShowTip("房间规则设置成功！", 0);
                if(MainActivity.mSwitchView.mTableInside != null){
                	MainActivity.mSwitchView.mTableInside.setSeat();
                }
            } else {
                ShowTip("房间规则设置失败！code=" + result, 0);
            }
        }
            break;
        case 20517:
            deal_Modify_TableSetting_Ntf(Package);
            break;
        case 20518: // 位置变更通知
            if(MainActivity.mSwitchView.mTableInside != null){
        	MainActivity.mSwitchView.mTableInside.doTableSeatState(Package);
            }
            break;
        case 20535:
            dealClientIPRep(Package);
            break;
            
        case 20601: { // 好友列表
        	nPos = 0;
        	int group_count = Package[nPos++] & 0xff;
        	int friend_count = Package[nPos++] & 0xff;
        	for (int k = 0; k < group_count; k++) {
        		int group_id = Package[nPos++] & 0xff;
        		String group_name = zym.getStringFromPack(Package, 16, nPos);
        		nPos += 16;
        		zym.pt("group_id=" + group_id + ",group_name=" + group_name);
        	}
        	for (int k = 0; k < friend_count; k++) {
        		FriendInfo flr = new FriendInfo();
        		flr.group_id = Package[nPos++] & 0xff;
        		flr.friendid = Package[nPos++] & 0xff;
        		flr.friendstate = Package[nPos++] & 0xff;
        		flr.level = Package[nPos++] & 0xff;
        		flr.official_title_id = Package[nPos++] & 0xff;
        		flr.sex = Package[nPos++] & 0xff;
        		flr.wpct = Package[nPos++] & 0xff;
        		flr.wpct1v1 = Package[nPos++] & 0xff;
        		flr.wpct3v3 = Package[nPos++] & 0xff;
        		flr.wpctshenfen = Package[nPos++] & 0xff;
        		flr.vip = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		flr.tongqian = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		flr.friend_nickname = zym.getStringFromPack(Package, 40, nPos);
        		nPos += 40;
        		dealFriendList(flr);
        		zym.pt(flr.friend_nickname + "，等级=" + flr.level + ",状态=" + flr.friendstate + ",groupid=" + flr.group_id);
        	}
        	if (mActivity.mGameTable.newLobbyInstance != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
        		mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
        	}
        }
        break;
        case 20602: {
        	nPos = 0;
        	FriendInfo flr = new FriendInfo();
        	flr.level = Package[nPos++] & 0xff;
        	flr.official_title_id = Package[nPos++] & 0xff;
        	flr.friendstate = Package[nPos++] & 0xff;
        	flr.friend_nickname = zym.getStringFromPack(Package, 40,nPos); 
        	nPos += 40;
        	flr.sex = Package[nPos++] & 0xff;
        	flr.vip = Package[nPos++] & 0xff;
        	FriendInfo needUpdateFI = getFriendInfoInList(flr.friend_nickname);
        	if(needUpdateFI != null){
        		needUpdateFI = updateFriendInfoInList(needUpdateFI, flr);
        		if (mActivity.mGameTable.newLobbyInstance != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
        			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().updateFriendInfo(needUpdateFI);
        		}
        	}

        	if(MainActivity.mSwitchView.currentView == 3)
        		break;
        	
        	String msg = null;
        	FriendInfo tempfi = getFriendInfoInList(flr.friend_nickname);
        	if(tempfi != null && tempfi.group_id == 100){
        		break;//过滤黑名单里玩家上线通知
        	}
        	
        	if(flr.friendstate == 2){
        		msg = "您的好友【"+flr.friend_nickname+"】下线了";
        	}else if(flr.friendstate ==1){
        		msg = "您的好友【"+flr.friend_nickname+"】上线了";
        	}
        	ShowTip(msg, 0);

        }
        break;
        case 20606: {
        	nPos = 0;
        	int type = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	
        	int resultCode = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	
        	int groupid = Package[nPos++] & 0xff;
        	
        	String friend_nickname=zym.getStringFromPack(Package, 40, nPos);
            nPos += 40;
            
            FriendInfo flr = null;
            if(type == 1){
            	flr = new FriendInfo();
            	flr.group_id = Package[nPos++] & 0xff;
            	flr.friendid = Package[nPos++] & 0xff;
            	flr.friendstate = Package[nPos++] & 0xff;
            	flr.level = Package[nPos++] & 0xff;
            	flr.official_title_id = Package[nPos++] & 0xff;
            	flr.sex = Package[nPos++] & 0xff;
            	flr.wpct = Package[nPos++] & 0xff;
            	flr.wpct1v1 = Package[nPos++] & 0xff;
            	flr.wpct3v3 = Package[nPos++] & 0xff;
            	flr.wpctshenfen = Package[nPos++] & 0xff;
            	flr.vip = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	flr.tongqian = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	flr.friend_nickname = zym.getStringFromPack(Package, 40,nPos); 
                nPos += 40;
            }
            zym.pt("好友_type="+type+",result="+resultCode+",groupid="+groupid+",friendName="+friend_nickname);
            if(resultCode == 1){
            	String tip = null; 
            	if(type == 1 && flr != null){
            		dealFriendList(flr);
            		if(groupid == 100){
            			tip = "已将玩家【"+friend_nickname+"】加入黑名单";
            		}else if(groupid == 1){
            			tip = "已添加玩家【"+friend_nickname+"】为好友";
            		}
            	}else if(type == 2){
            		FriendInfo fi = getFriendInfoInList(friend_nickname);
            		int oldGroup_id = -1;
            		if(fi != null){
            			oldGroup_id = fi.group_id;
            		}
            		delFriend(friend_nickname);
            		
            		if(oldGroup_id == 100){
            			tip = "已将玩家【"+friend_nickname+"】从黑名单中删除";
            		}else if(oldGroup_id == 1){
            			tip = "已将玩家【"+friend_nickname+"】从好友列表中删除";
            		}
            	}else if(type == 3){
            		FriendInfo needUpdateFI = getFriendInfoInList(friend_nickname);
            		if(needUpdateFI != null){
            			needUpdateFI.group_id = groupid;
            		}
            		if(groupid == 100){
            			tip = "已将玩家【"+friend_nickname+"】移入黑名单";
            		}else if(groupid == 1){
            			tip = "已将玩家【"+friend_nickname+"】添加为好友";
            		}
            	}
            	
            	if (mActivity.mGameTable.newLobbyInstance != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
        			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
        		}
            	ShowTip(tip, 0);
            }else{
            	String tip = "好友操作失败,code=" +resultCode;
            	switch(resultCode){
            	case 4:
            		tip = "您的好友数目达到上限";
            		break;
            	case 7:
            		tip = "您要添加的【"+friend_nickname+"】不在线";
            		break;
            	case 8:
            		{
            			FriendInfo fi = getFriendInfoInList(friend_nickname);
            			int currentGroupId = -1;
            			if(fi != null){
            				currentGroupId = fi.group_id;
            			}
            			if(currentGroupId == 100){
            				tip = "【"+friend_nickname+"】已经在您的黑名单中了";
            			}else if(currentGroupId == 1){
            				tip = "【"+friend_nickname+"】已经在您的好友列表中了";
            			}else{
            				tip = "好友操作失败";
            			}
            		}break;
            	case 13:
            		tip = "【"+friend_nickname+"】的好友设置为禁止被添加为好友";
            		break;
            	case 14:
            		tip = "等待【"+friend_nickname+"】同意您的申请";
            		break;
            	case 15:
            		tip = "【"+friend_nickname+"】的好友数目已达上限";
            		break;
            	case 16:
            		tip = "您是游客不能添加好友";
            		break;
            	case 17:
            		tip = "【"+friend_nickname+"】是游客无法被添加为好友";
            		break;
            	case 18:
            		tip = "对【"+friend_nickname+"】玩家的好友申请已发出";
            		break;
            	}
            	ShowTip(tip, 0);
            }
        }
        break;
        case 20607: {
        	nPos = 0;
        	int type = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	String opuser_nickname = zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;  
        	
        	String tip = null;
        	
        	zym.pt("20607_type="+type+",opuser_nickname="+opuser_nickname);
            switch (type) {
            case 1:	//被添加为好友
            	break;  
            case 2:{//被玩家加入黑名单
            	tip = "您的好友【"+opuser_nickname+"】把您放入了黑名单";
            	
            	delFriend(opuser_nickname);
            		
            	}		break;
            case 3: {//被删除
            	tip = "您的好友【"+opuser_nickname+"】把您删除了";
            	delFriend(opuser_nickname);
            	}break;
            case 4: {//对方因好友数目达到上限，添加失败
            	tip = "由于您的好友达到上限，【"+opuser_nickname+"】添加您为好友失败";
        		}break;
            default:{
            	tip = "通知好友相关信息出错,code=" + type;
            }
            }
            ShowTip(tip, 0);
            if (type != 1) {
            	if (mActivity.mGameTable.newLobbyInstance != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                        && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
           			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
           		}
            	break;
            }
            FriendInfo flr = new FriendInfo();
            flr.group_id = Package[nPos++] & 0xff;
            flr.friendid = Package[nPos++] & 0xff;
            flr.friendstate = Package[nPos++] & 0xff;
            flr.level = Package[nPos++] & 0xff;
            flr.official_title_id = Package[nPos++] & 0xff;
            flr.sex = Package[nPos++] & 0xff;
            flr.wpct = Package[nPos++] & 0xff;
            flr.wpct1v1 = Package[nPos++] & 0xff;
            flr.wpct3v3 = Package[nPos++] & 0xff;
            flr.wpctshenfen = Package[nPos++] & 0xff;
            flr.vip = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            flr.tongqian = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            flr.friend_nickname = zym.getStringFromPack(Package, 40,nPos);
            
            dealFriendList(flr);
            tip = null; 
        	if(flr.group_id == 1){
        		tip = "您已经和玩家【"+opuser_nickname+"】互为好友";
        	}else if(flr.group_id == 200){
        		tip = "玩家【"+opuser_nickname+"】申请加您为好友";
        	}
        	ShowTip(tip, 0);
            if (mActivity.mGameTable.newLobbyInstance != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                    && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()) {
       			 mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().reloadAllList();
       		}
        }
    
        break;
        case 20612: {
        	int random = Package[0] & 0xff;
        	String str = dealGetChatListStr(random);
        	MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.addToChatList(9767, str, "", "");
        }
        	break;
        case 20613: { // 聊天消息
        	nPos = 0;
        	int channel = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("20613_channel=" + channel);
        	short msgLen = zym.getShortFromPack(Package, nPos);
        	nPos += 2;
        	zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	if (Def.GAMEVRESION >= 20000) {
        		zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        	}
        	String spokesman = zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;
        	String listner = zym.getStringFromPack(Package, 40, nPos);
        	nPos += 40;
        	String msg = zym.getStringFromPack(Package, msgLen, nPos);
        	zym.pt("20613_chat, " + spokesman + ":" + msg);
        	if (filter == null) {
        		filter = new KeyFilter();
        	}
        	if (channel != 6 && channel != 1001) {
        		msg = filter.replace(msg);
        	}
        	zym.pt("20613_after filter chat, msg=" + msg);
        	if (msg.trim().startsWith(DianJiang.Enter_DianJiang_Str)) {
        		zym.pt(spokesman + "进入点将。");
        		mActivity.mGameTable.m_table.setDianJiangOrNot(spokesman, true);
        	} else if (msg.trim().startsWith(DianJiang.Exit_DianJiang_Str)) {
        		zym.pt(spokesman + "退出点将。");
        		mActivity.mGameTable.m_table.setDianJiangOrNot(spokesman, false);
        	}
        	if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
        		if (channel == 6 && msg.startsWith("注意")) {
        			msg = msg.substring(2, msg.length());
        		}
        		MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.addToChatList(channel, msg,
        				spokesman.trim(), listner.trim());
        		MainActivity.mActivity.mGameTable.newLobbyInstance.setShowChatTip(channel);
        	}
        	if (channel == 6) {
        		boolean flag = false;
        		if (MainActivity.mSwitchView.currentView == 3) {
        			flag = true;
        		}
        		StringExpand se1 = new StringExpand();
        		if (msg.startsWith("注意")) {
        			msg = msg.substring(2, msg.length());
        			se1.string = msg;
        			mActivity.addGlobalNotice(se1);
        			break;
        		}
        		if (!flag) {
        			se1.string = msg;
        			mActivity.addGlobalNotice(se1);
        		}
        		break;
        	}
        	if (mActivity.mGameTable != null) {
        		zym.pt("mGameTable 不为空.");
        		mActivity.mGameTable.recPack2(cmd, Package);
        	}
        }
        	break;
        case 21108: {
            int result = zym.getIntFromPack(Package, nPos);
            if (result != 4) {
                String ss;
                switch (result) {
                case 8:
                case 12:
                    ss = "您的帐号在另一个地方登录！";
                    break;
                case 9:	//网络连结超时，请重新登录
                	ss = "网络连接超时，请重新登录";
                	sendCode9Error(); 
                	break;
                default:
                	ss = "您被踢下线，code=" + result;
                }
                if (MainActivity.mSwitchView.mRankDlg != null) {
                    MainActivity.mSwitchView.mRankDlg.closeDialog();
                }
                new PromptDialog(mContext, ss, false, 1).showDialog();
                MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance.sendMessageToNewLobby(2);
                MainActivity.mSwitchView.msgframe.StopService();
                MainActivity.mSwitchView.mDealLogicFrame.currentView = -3;
                mActivity.umengEvent("90", "用户登陆统计", ss);
        		mActivity.talkingGameEvent("用户登陆统计", "用户登陆统计", ss);
                MainActivity.mSwitchView.showLoginScreen(1);
                MainActivity.mSwitchView.showVisibleLoginEntry();
            }
        }
            break;
        case 21114: { // 断线重连
            nPos = 0;
            MainActivity.setReConnect(true);
            MainActivity.setReConnect1(true);
            int mode = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int section = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int tableId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int param = zym.getIntFromPack(Package, nPos);
            nPos += 4;

            zym.pt(String.format("mode=%d section=%d tableId=%d cmptId=%d pm=%d\n", mode,
                    section, tableId, cmptId, param));
            zym.pt("section="+section);
            int size = MainActivity.mSgsModeInfo.size();
            int pos=-1;
            for (int k = 0; k < size && pos == -1; ++k) {
            	SgsModeInfo sgsModeInfo = MainActivity.mSgsModeInfo.elementAt(k);
            	if(mode == 50){ // 比赛场
            		if(sgsModeInfo.matchId == cmptId){
            			pos = k;
            			zym.pt("断线重连_pos="+pos);
            			break;
            		}
            	}else{
	            	if (sgsModeInfo.getModel() == mode) {
	                    pos = k;
	                    zym.pt("断线重连_pos="+pos);
	                    break;
	                }
            	}
            }
            if (pos >=0) {
            	MainActivity.mSgsModeInfo.elementAt(pos).setSection(section);
            	zym.pt("section=" + MainActivity.mSgsModeInfo.elementAt(pos).getSection());
            	MainActivity.m_CurrentInModeInfo = MainActivity.mSgsModeInfo.elementAt(pos);
            	for(int sp = 0; sp < MainActivity.m_CurrentInModeInfo.SectionVec.size(); sp++){
            		if(MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(sp).nSection == section){
            			MainActivity.nSectionPos_InArray = sp;
            		}
            	}
            	
            	send_TableInfo_Req(3);
            	
            	boolean matchRoom = MainActivity.m_CurrentInModeInfo.getModelClass()==5;
            	if( matchRoom ){
            		MatchUtil.send_CLIENT_CMPT_INFO_LIST_REQ();
            		MatchUtil.send_CLIENT_PLAYER_CMPT_INFO_REQ();
            	}
            }
        }
            break;
        case 20502: // 创建桌子
            deal_CreatTable_Rep(Package);
            break;
        case 20504: // 坐下请求返回
            dealSitDownRep(Package);
            break;
        case 21202: { // 更换房主
            zym.pt("genghuan fangzhu");
            int seatPos = zym.getShortFromPack(Package, 0);
            if (MainActivity.mSwitchView.mTableInside != null) {
                MainActivity.mSwitchView.mTableInside.setMaster(seatPos);
            }
        }
            break;
        case 21204: { // 准备返回
            int result = zym.getIntFromPack(Package, 0);
            if (result == 1) {
                if (MainActivity.mSwitchView.mTableInside != null) {
                    zym.pt("准备返回！");
                    MainActivity.mSwitchView.mTableInside.setReady();
                }
            } else {
                ShowTip("准备失败，code=" + result, 0);
            }
        }
            break;
        case 21205: { // 座位准备状态
            nPos = 0;
            short count = zym.getShortFromPack(Package, nPos);
            nPos += 2;
            zym.pt("count = " + count);
            for (int k = 0; k < count; k++) {
                byte seatid = Package[nPos++];
                boolean ready = zym.getBoolFromPack(Package, nPos++);
                if (MainActivity.mSwitchView.mTableInside != null) {
                    MainActivity.mSwitchView.mTableInside.setSeatState(seatid, ready);
                }
            }
        }
            break;
        case 21207: { // 通知开始游戏信息
            nPos = 0;
            int b = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            zym.pt("游戏开始结果="+b);
            
            if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null)
                MainActivity.mActivity.mGameTable.newLobbyInstance.closeDialog();
        }
        break;
        case 21208:
            if (Package[0] == 1) {
                MainActivity.mSwitchView.showGameTableScreen(Package);
                if (mActivity.mGameTable != null) {
                    mActivity.mGameTable.recPack2(cmd, Package);
                }
            }
            break;
        case 20803: { // 兑换结果
            nPos = 0;
            int result = zym.getIntFromPack(Package, nPos);
            zym.pt("buy result:" + result);
            nPos += 4;
            int random = zym.getIntFromPack(Package, nPos);
            zym.pt("buy random:" + random + ",this.random:" + this.random);
            if (this.random == random && result == 1) {
                ShowTip("点券兑换成功！", 1);
                if (MainActivity.mSwitchView != null && MainActivity.mSwitchView.shopview != null) {
                    MainActivity.mSwitchView.shopview.doSy();
                }
                this.random = 0;
            }
        }
            break;
        case 20805: { // 用户物品列表
        	nPos = 0;
        	int type = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("type=" + type);
        	int count = Package[nPos++] & 0xff;
        	zym.pt("goods count=" + count);
        	if (count > 0) {
        		if (Goods == null) {
        			Goods = new Vector<ToolsInfo>();
        		}
        		ToolsInfo[] mGoodInfo = new ToolsInfo[count];
        		for (int k = 0; k < count; k++) {
        			mGoodInfo[k] = new ToolsInfo();
        			mGoodInfo[k].ID = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_ID=" + mGoodInfo[k].ID);
        			mGoodInfo[k].activetime = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_activetime=" + mGoodInfo[k].activetime);
        			mGoodInfo[k].expirydate = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			if (mGoodInfo[k].expirydate > 0) {
        				TimeZone tz = TimeZone.getDefault();
        				int nOffsetTime = tz.getOffset(System.currentTimeMillis());
        				zym.pt("nOffsetTime=" + nOffsetTime);
        				long tt = mGoodInfo[k].expirydate * 1000L - nOffsetTime;
        				zym.pt("expirydate=" + mGoodInfo[k].expirydate);
        				Date date = new Date(tt);
        				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        				mGoodInfo[k].sExpand = df.format(date);
        				zym.pt("~~~~xxx1=" + mGoodInfo[k].sExpand);
        			}
        			mGoodInfo[k].bitmark32 = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_bitmark32=" + mGoodInfo[k].bitmark32);
        			mGoodInfo[k].count = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_count=" + mGoodInfo[k].count);
        			mGoodInfo[k].remainingtime = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_remainingtime=" + mGoodInfo[k].remainingtime);
        			mGoodInfo[k].baseid = zym.getIntFromPack(Package, nPos);
        			nPos += 4;
        			zym.pt("20805_baseid=" + mGoodInfo[k].baseid);
        			mGoodInfo[k].packagetype = Package[nPos++] & 0xff;
        			zym.pt("20805_packagetype=" + mGoodInfo[k].packagetype);
        			int size = goodsConfigList.size();
        			for (int j = 0; j < size; j++) {
        				ToolsInfo ti = goodsConfigList.elementAt(j);
        				if (ti == null || ti.nTableType == 4) {
        					continue;
        				}
        				// 配置表类型1、2按 baseid/100 匹配，类型3直接按 baseid 匹配
        				int divider;
        				if (ti.nTableType == 3) {
        					divider = 1;
        				} else if (ti.nTableType == 1 || ti.nTableType == 2) {
        					divider = 100;
        				} else {
        					continue;
        				}
        				if (ti.configID == mGoodInfo[k].baseid / divider) {
        					mGoodInfo[k].GoodsName = ti.GoodsName;
        					mGoodInfo[k].nTableType = ti.nTableType;
        					mGoodInfo[k].configText = ti.configText;
        					mGoodInfo[k].maxCount = ti.maxCount;
        					mGoodInfo[k].goodsActionType = ti.goodsActionType;
        					doChangeGoodsActionType(mGoodInfo[k], false);
        					mGoodInfo[k].picList = ti.picList;
        					mGoodInfo[k].configID = ti.configID;
        					doUpdateGoods(mGoodInfo[k], type);
        					break;
        				}
        			}
        		}
        		if (MainActivity.mSwitchView.mTableInside != null) {
        			ToolsInfo myDjCard = getGoodsByName("点将卡");
        			if (myDjCard != null) {
        				MainActivity.mSwitchView.mTableInside.setDianjiangCardCount(myDjCard.count);
        			}
        			ToolsInfo[] shenCards = new ToolsInfo[6];
        			shenCards[0] = getGoodsByName("神将卡*关羽");
        			shenCards[1] = getGoodsByName("神将卡*吕蒙");
        			shenCards[2] = getGoodsByName("神将卡*周瑜");
        			shenCards[3] = getGoodsByName("神将卡*诸葛亮");
        			shenCards[4] = getGoodsByName("神将卡*曹操");
        			shenCards[5] = getGoodsByName("神将卡*吕布");
        			for (int k = 0; k < shenCards.length; k++) {
        				if (shenCards[k] != null) {
        					zym.pt("pos:" + k + ",count:" + shenCards[k].count);
        					MainActivity.mSwitchView.mTableInside.setShenjiangCardCount(k, shenCards[k].count);
        				} else {
        					zym.pt("pos:" + k + ",0");
        					MainActivity.mSwitchView.mTableInside.setShenjiangCardCount(k, 0);
        				}
        			}
        		}
        	}
        }
            break;
        case 20809: { // 删除商品
        	nPos = 0;
        	
        	int result = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("result:"+result);
        	
        	int whydel = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("whydel:"+whydel);
        	
        	int wrapKind = zym.getShortFromPack(Package, nPos);
        	nPos += 2;
        	zym.pt("wrapkind:"+wrapKind);
        	
        	int baseid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("baseid:"+baseid);
        	
        	int goodsid = zym.getIntFromPack(Package, nPos);
        	nPos += 4;
        	zym.pt("goodsid:"+goodsid);
        	
            if (Goods != null) {
                for (int k = 0; k < Goods.size(); k++) {
                    if (Goods.get(k) != null
                            && Goods.get(k).ID == goodsid) {
                    	if(Goods.get(k).GoodsName.contentEquals("会员卡")){
                    		try {
								removeVIP(MainActivity.MySelfData.nickname);
							} catch (Exception e) {
								e.printStackTrace();
							}
                    	}
                        Goods.remove(k);
                    }
                }
            }
        }
            break;
        case 20817: { // 物品属性更新
            nPos = 0;
            int id = zym.getShortFromPack(Package, nPos) & 0xffff;
            nPos += 4;
            zym.pt("20817_id:" + id);
            ToolsInfo temp = getGoodsByOldId(id);
            if (temp != null) {
                temp.bitmark32 = zym.getShortFromPack(Package, nPos) & 0xffff;
                nPos += 4;
                zym.pt("20817_bitmark32:" + temp.bitmark32);
                doChangeGoodsActionType(temp, true);
                temp.count = zym.getShortFromPack(Package, nPos) & 0xffff;
                nPos += 4;
                zym.pt("20817_count:" + temp.count);
                temp.expirydate = zym.getShortFromPack(Package, nPos) & 0xffff;
                nPos += 4;
                zym.pt("20817_expirydate:" + temp.expirydate);
                if (temp.expirydate > 0) {
                    TimeZone tz = TimeZone.getDefault();
                    int nOffsetTime = tz.getOffset(System.currentTimeMillis());
                    zym.pt("20817_nOffsetTime=" + nOffsetTime);
                    long tt = temp.expirydate * 1000L - nOffsetTime;
                    zym.pt("20817_expirydate=" + temp.expirydate);
                    Date date = new Date(tt);
                    Date current_date = new Date(System.currentTimeMillis());
                    if (current_date.before(date)) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        temp.sExpand = df.format(date);
                        zym.pt("~~~~xxx1=" + temp.sExpand);
                    }
                }
                temp.remainingtime = zym.getShortFromPack(Package, nPos) & 0xffff;
                zym.pt("20817_remainingtime:" + temp.remainingtime);
            }
        }
            break;
        case 21103:
        case 21412:
            break;
        case 21429:
        	zym.pt("屏蔽武将返回了：CLIENT_SHIELD_GENERAL_REP");
        	try{
        		zym.pt("屏蔽武将 Package=" + Package);
        		nPos = 0;
        		int reqtype = Package[nPos++] & 0xff;
        		zym.pt("屏蔽武将reqtype:" + reqtype);//1:获得列表 3：打开 4：关闭
        		
        		int shieldResult = Package[nPos++] & 0xff;
        		zym.pt("屏蔽武将result:" + shieldResult);
        		
        		int refcount = Package[nPos++] & 0xff; //屏蔽的武将数
        		zym.pt("屏蔽武将refcount:" + refcount);
        		
        		if(reqtype == 1){
        			if(null != shield_ids && shield_ids.size()>0){
        				//已经初始化过了.
        				zym.pt("屏蔽武将数已经存在:" +shield_ids.size());
        			}else{
        				shield_ids = new ArrayList<Integer>();
        			}
        		}
        		for(int k=0;k<refcount;k++){
        			int generalid = zym.getShortFromPack(Package, nPos);//武将typeid
        			zym.pt("屏蔽武将generalid:" + generalid);
        			zym.pt("屏蔽武将 shield_ids size="+(shield_ids != null ? shield_ids.size() : 0));
        			if(null != shield_ids){
        				if(reqtype == 1){
        					shield_ids.add(generalid);//获得列表
        				}
        				else if(reqtype == 4){
        					shield_ids.add(generalid);
        					if(PackageDialog.spv != null){
        						PackageDialog.spv.initTools();
        					}
        				}else if(reqtype == 3){
        					for( int g = 0; g < shield_ids.size(); g++){
        						if(shield_ids.get(g) == generalid){
        							shield_ids.remove(g);
        						}
        					}
        					if(PackageDialog.spv != null){
        						PackageDialog.spv.initTools();
        					}
        				}
        			}
        			nPos+=2;
        		}
        		zym.pt("屏蔽武将返回码 result="+shieldResult);
        		if(shieldResult == 1 || shieldResult == 4){
        			zym.pt("屏蔽武将返回成功。");
        			if(reqtype == 3){
        				ShowTip("打开武将 [" + PackageDialog.Shield_General_name + "] 成功", 0);
					} else if(reqtype == 4){
						ShowTip("关闭武将 [" + PackageDialog.Shield_General_name + "] 成功", 0);
					}
        		}else{
        			zym.pt("屏蔽武将返回失败。");
        			if(reqtype == 3){
						ShowTip("打开武将 [" + PackageDialog.Shield_General_name + "] 失败，result=" + shieldResult, 0);
        			}else if(reqtype == 4){
        				ShowTip("关闭武将 [" + PackageDialog.Shield_General_name + "] 失败，result=" + shieldResult, 0);
        			}
        			
        		}
        	}catch (NumberFormatException e) {
        		e.printStackTrace();
			}
        	break;
        case 21465:
        	dealDianjiangResponse(Package);
        	break;
        case 21803:
        {
            if (MainActivity.mMyMatches == null)
            {
            	MainActivity.mMyMatches = new Vector<MyMatchState>();
            }
            
            MainActivity.mMyMatches.clear();
            
            zym.pt("CLIENT_PLAYER_CMPT_INFO_REP===============");
            nPos = 0;
            int cmptCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            zym.pt(String.format("CLIENT_PLAYER_CMPT_INFO_REP 比赛数量: %d", cmptCnt));
            for (int idx = 0; idx < cmptCnt; ++idx)
            {
            	// 数据整理-begin
                int id = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                
                int state = Package[nPos++] & 0xFF;
                
                boolean bExist = false;
                for (MyMatchState mms : MainActivity.mMyMatches)
                {
                	if (mms != null && mms.matchId == id && mms.state != state)
                	{
                		mms.state = state;
                		bExist = true;
                		break;
                	}
                }
                
                if (!bExist)
                {
                	MainActivity.mMyMatches.add(new MyMatchState(id, state));
                }
                // 数据整理-end
                
                String strState = (state < MyMatchState.s_MATCH_STATE.length) ? MyMatchState.s_MATCH_STATE[state] : "未知状态-" + state;
                zym.pt(String.format("CLIENT_PLAYER_CMPT_INFO_REP 比赛: ID=%03d, State=%s", id, strState));
            }
            
            break;
        }
        case 21805:
        {
        	// 全部比赛
        	zym.pt("CLIENT_CMPT_INFO_LIST_REP===============全部赛事回复");
        	nPos = 0;
            int cmptListCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            zym.pt(String.format("CLIENT_CMPT_INFO_LIST_REP 比赛数量: %d", cmptListCnt));
            for (int idx = 0; idx < cmptListCnt; ++idx)
            {
            	int cmptId = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int singleUpCnt = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int curGameCnt = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                String str = String.format("CLIENT_CMPT_INFO_LIST_REP 比赛: ID=%d, 报名人数=%d, 当前人数=%d", cmptId, singleUpCnt, curGameCnt);
                zym.pt(str);
            }
            
            break;
        }
        case 21807:
        {
        	// 单个赛事信息回复
        	zym.pt("CLIENT_ONE_CMPT_INFO_REP===============单个赛事信息回复");
        	nPos = 0;
        	int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int singleUpCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int curGameCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            String str = String.format("CLIENT_ONE_CMPT_INFO_REP 比赛: ID=%d, 报名人数=%d, 当前人数=%d", cmptId, singleUpCnt, curGameCnt);
            zym.pt(str);
            
            break;
        }        
        case 21809:
        {
        	// 报名结果
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int signType = Package[nPos++];		// 1报名 2退赛
            int resultCode = Package[nPos++];
            int state = Package[nPos++];
            int teamId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt("CLIENT_CMPT_SIGNUP_RESULT_REP===============报名结果");
            zym.pt(String.format("CLIENT_CMPT_SIGNUP_RESULT_REP 报名结果: ID=%d, 类型(1报名,2退赛)=%d, 队伍id=%d", cmptId, signType, teamId));
            
            String strResult = ((resultCode >= 0 && resultCode < MatchUtil.s_SIGN_RESULT.length) ? MatchUtil.s_SIGN_RESULT[resultCode] : "未知结果") + "-" + resultCode;
            
            String strState = (state >= 0 && state < MyMatchState.s_MATCH_STATE.length) ? MyMatchState.s_MATCH_STATE[state] : "未知状态";
            strState += "-" + state;
            zym.pt(String.format("CLIENT_CMPT_SIGNUP_RESULT_REP 报名结果: 结果=%s, 状态=%s", strResult, strState));
            
            if (MainActivity.mSwitchView.currentView == 7)
            {
                MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.dismiss();
            }
            
            if (resultCode == 0)
            {
            	if (signType == 1)
            	{
            		MainActivity.mSwitchView.showMatchRank(cmptId, true);
            		new PromptDialog(mActivity, "报名成功", false, 1).showDialog();
            	}
            	else
            	{
            		new PromptDialog(mActivity, "退赛成功", false, 1).showDialog();
            	}
            	
            	MatchUtil.send_CLIENT_PLAYER_CMPT_INFO_REQ();
            }
            else
            {
                new PromptDialog(mActivity, strResult + " " + strState, false, 1).showDialog();
            }
            
            break;
        }
        case 21811:
        {
        	// 进入比赛房间结果
        	String[] msg = {
                "成功"
                , "未知错误"
                , "没报名"
                , "已经在比赛中"
                , "无效的比赛"
                , "不在比赛时间"
                , "达到最大局数限制"
                , "达到每日最大局数限制"
                , "达到每日最大逃跑次数"
                , "逃跑惩罚时间"
                , "数据库查询玩家比赛信息失败"
                , "读取玩家比赛数据失败"
                
                , "已经在桌子里"
                , "没有队伍信息"
                , "有队友不在线"
                , "已经通知队友来排队,请等待"
                , "排队失败"

                , "挑战失败,重新报名"
                , "挑战成功,应该领奖"
                , "上一场挑战的game还没结束请等待"
                , "宿主过滤全区比赛进入条件成功,可以登录跳转"
            };
        	
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int resultCode = Package[nPos++];
            String txt = ((resultCode >= 0 && resultCode < msg.length) ? msg[resultCode] : "未知") + " code:" + resultCode;
            
            zym.pt("CLIENT_CMPT_ENTER_RESULT_REP===============进入比赛结果");
            zym.pt(String.format("CLIENT_CMPT_ENTER_RESULT_REP ID=%d, 结果：%s", cmptId, txt));
            
            if (resultCode == 0) // 成功
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(true);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(false);
            	}
            }
            else
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(false);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(true);
            	}
            	
            	new PromptDialog(mActivity, txt, false, 1).showDialog();
            }            
            
            break;
        }
        case 21813:
        {
        	// 离开比赛回复
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int state = Package[nPos++];
            
            zym.pt("CLIENT_CMPT_LEAVE_RESULT_REP===============离开比赛结果");
            String str = String.format("CLIENT_CMPT_LEAVE_RESULT_REP ID=%d, result=%s, state=%d", cmptId, state == 0 ? "成功" : "失败", state);
            zym.pt(str);
            
            if (MainActivity.mSwitchView.currentView == 3)
            {
            	MainActivity.mSwitchView.showMatchRank(cmptId, true);
            }
            
            if (MainActivity.mSwitchView.mMatchRankView != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.showProgressBar(false);
            }
            
            break;
        }
        case 21815:
        {
        	// 继续下一场
            String[] msg = {
                    "成功"
                    , "未知原因"
                    , "无效比赛id"
                    , "达到最大局数限制"
                    , "达到每日最大局数限制"
                    , "达到每日最大逃跑次数"
                    , "逃跑惩罚时间"
                    , "挑战赛挑战失败不能继续"
                    , "已过比赛时间"
                    , "还在桌子里"
                    , "有队友不在线"
                    , "已经通知队友来排队,请等待"
                    , "排队失败"
                    , "挑战赛挑战成功不能继续"
                    , "上场挑战还没结束"
                    , "没报名"
                };
            
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int resultCode = Package[nPos++];
            String txt = ((resultCode >= 0 && resultCode < msg.length) ? msg[resultCode] : "未知") + "-" + resultCode;
            
            zym.pt("CLIENT_CMPT_NEXT_GAME_REP===============继续下一场比赛");
            zym.pt(String.format("CLIENT_CMPT_NEXT_GAME_REP ID=%d, 结果：%s", cmptId, txt));
            
            if (resultCode == 0) // 成功
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(true);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(false);
            	}
            }
            else
            {
            	if (MainActivity.mSwitchView.mMatchRankView != null)
            	{
            		MainActivity.mSwitchView.mMatchRankView.showProgressBar(false);
            		MainActivity.mSwitchView.mMatchRankView.showStartButton(true);
            	}
            	
            	new PromptDialog(mActivity, txt, false, 1).showDialog();
            }
            
            break;
        }
        case 21817:
        {
        	// 领奖结果
            String[] msgRlt = {
                "领奖成功"
                , "失败未知原因"
                , "无效比赛id"
                , "非发奖时间"
                , "没报名"
                , "数据库查询玩家比赛信息失败"
                , "读取用户数据失败"
                , "奖励xml配置出错"
                , "没有东西可以领取了"
                , "数据库查询玩家排名失败"
                , "还没有计算领奖数据,稍后再试"
                , "没有读取到组队信息"
                , "给user发物品时失败,应该是包裹满了"
                , "无效的奖励id"
                , "可能是没报名引起的"
                
                , "Failed_dbop_query_usermatchdata3"
                , "Failed_dbop_query_usermatchdata4"
                , "Failed_dbop_query_usermatchdata5"
            };
            
            String[] msgRwdRlt = {
                "物品领取成功"
                , "未知原因"
                , "失败包裹满了"
                , "已经发过奖了"
                , "没有奖励道具"
                , "计算奖励物品失败,极有可能是挑战赛报名费用配置出错!"
            };
            
            zym.pt("CLIENT_CMPT_REWARD_RESULT===============领取奖品回复");
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int resultCode = Package[nPos++];
            
            int rwdCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            

            String strResult = (resultCode >= 0 && resultCode < msgRlt.length) ? msgRlt[resultCode] : "未知-" + resultCode;
            zym.pt(strResult);
            
            for (int idx = 0; idx < rwdCnt; ++idx)
            {
            	int rwdId = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	
            	int rwdRlt = Package[nPos++];
            	int rwdRank = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	int data = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	String str = String.format("CLIENT_CMPT_REWARD_RESULT rwdId=%d, rank=%d, data=%d, rlt=%s", rwdId, rwdRank, data,
            			((rwdRlt >= 0 && rwdRlt < msgRwdRlt.length) ? msgRwdRlt[rwdRlt] : "未知") + "-" + rwdRlt);
            	zym.pt(str);
            }
            
            if (resultCode == 0)
            {
            	MatchUtil.send_CLIENT_CMPT_CHECK_REWARD_REQ(cmptId);
            }
            new PromptDialog(mActivity, strResult, false, 1).showDialog();
            
            break;
        }
        case 21819:
        {
        	// 单个比赛玩家信息
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int score = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int exscore = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int w = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int l = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int r = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int rank = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int todayGameCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt("CLIENT_ONE_CMPT_PLAYER_INFO_REP===============单个比赛玩家信息");
            String s = String.format("CLIENT_ONE_CMPT_PLAYER_INFO_REP 比赛信息: ID=%d, 分数=%d, 附加分=%d, 胜%d/负%d/逃%d，排名：%d，今日赛数：%d",
            		cmptId, score, exscore, w, l, r, rank, todayGameCnt);
            zym.pt(s);
            
            if (MainActivity.mMyScore == null)
            {
            	MainActivity.mMyScore = new MyMatchScore();
            }
            
            MainActivity.mMyScore.setData(cmptId, score, exscore, w, l, r, rank, todayGameCnt);
            if (MainActivity.mSwitchView.mMatchRankView != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.mHandler.sendEmptyMessage(2);
            }
            break;
        }
        case 21820:
        {
        	// 等待游戏队列通知
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int queueCnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int max = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt("CLIENT_CMPT_WAITING_GAME_QUEUE_NTF===============等待游戏队列通知");
            zym.pt(String.format("CLIENT_CMPT_WAITING_GAME_QUEUE_NTF ID=%d, 排队人数=%d, 最多人数=%d", cmptId, queueCnt, max));
            break;
        }
        case 21821:
        {
            String[] msg = {
            		"队友预排队,请你也加入"
            		, "队友离开预排队"
            		, "队伍开始排队"
            		, "队伍离开排队"
            		, "队员下一局预排队, 等待队友进入"
            };
            
            zym.pt("CLIENT_CMPT_TEAM_MSG_NTF===============队伍间消息通知");
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int teamId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int mType = Package[nPos++];
            
            for (int k = 0; k < 3; ++k)
            {
	            // 队伍信息
	            String name = zym.getStringFromPack(Package, 40, nPos);
	            nPos += 40;
	            
	            zym.pt("CLIENT_CMPT_TEAM_MSG_NTF===============队友：" + name);
            }
            
            int param = zym.getIntFromPack(Package, nPos);
            
            String strMsg =  ((mType >= 0 && mType < msg.length) ? msg[mType] : "未知消息") + "-" + mType;
            zym.pt(String.format("CLIENT_CMPT_WAITING_GAME_QUEUE_NTF ID=%d, 队伍=%d, 消息=%s, param=%d", cmptId, teamId, strMsg, param));
            break;
        }
        case 21822:
        {
        	// 状态变化通知
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int state = Package[nPos++];
            
            zym.pt("CLIENT_CMPT_STATE_NTF===============比赛状态变化");
            String str = (state >= 0 && state < MyMatchState.s_MATCH_STATE.length) ? MyMatchState.s_MATCH_STATE[state] : "未知状态";
            zym.pt(String.format("CLIENT_CMPT_STATE_NTF ID=%d, 状态=%s", cmptId, str + "-" + state));
        	
            break;
        }
        case 21824:
        {
        	String[] msgRlt = {
                "领奖成功"
                , "失败未知原因"
                , "无效比赛id"
                , "非发奖时间"
                , "没报名"
                , "数据库查询玩家比赛信息失败1"
                , "获取时是否有人正在领取时错误1"
                , "不同区同一账号正在领取"
                , "读取用户领奖数据失败"
                , "数据库查询玩家排名失败"
                , "读取玩家比赛数据失败"
                , "Failed_reward_xml_error,  "
                , "没有东西可以领取了"
                , "还没有计算领奖数据,稍后再试"
                , "没有读取到组队信息"
                , "给user发物品时失败,应该是包裹满了"
                , "数据库查询玩家比赛信息失败2"
                , "获取时是否有人正在领取时错误2"
                , "排名标记未置，请等待运维整理领奖数据"
            };
            
            String[] msgRwdRlt = {
                "物品领取成功"
                , "未知原因"
                , "失败包裹满了"
                , "已经发过奖了"
                , "没有奖励道具"
                , "计算奖励物品失败,极有可能是挑战赛报名费用配置出错!"
            };
            
            zym.pt("CLIENT_CMPT_AREA_MULTI_REWARD_RESULT===============王战全区大赛领奖");
        	nPos = 0;
            zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int result = Package[nPos++];
            
            int rewardCnt = zym.getIntFromPack(Package, nPos);         
            nPos += 4;
            
            String strResult = String.format("结果=%s", ((result >= 0 && result < msgRlt.length) ? msgRlt[result] : "未知") + "-" + result);
            PromptDialog dlg = new PromptDialog(mActivity, strResult, false, 1);
            dlg.showDialog();
            zym.pt(strResult);
            
            for (int k = 0; k < rewardCnt; ++k)
            {
            	int rewardId = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	
            	int rwdRlt = Package[nPos++];
            	int rewardRank = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	int data = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            		String str = String.format("CLIENT_CMPT_AREA_MULTI_REWARD_RESULT 奖品 ID=%d, result=%s, rank=%d, data=%d"
            			, rewardId
            			, ((rwdRlt >= 0 && rwdRlt < msgRwdRlt.length) ? msgRwdRlt[rwdRlt] : "未知") + "-" + rwdRlt
            			, rewardRank
            			, data);
            		zym.pt(str);
            }
        	
            break;
        }
        case 21826:
        {
            zym.pt("CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REP===============是否有王者奖励的结果");
        	nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int result = Package[nPos++];
            
            int cnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            zym.pt(String.format("CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REP ID=%d, result=%d", cmptId, result));
	
            int id, state, rank, data;
        	for (int k = 0; k < cnt; ++k)
        	{
        		id = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		
        		state = Package[nPos++];
        		rank = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		data = zym.getIntFromPack(Package, nPos);
        		nPos += 4;
        		
        		zym.pt(String.format("CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REP 奖励 id=%d, state=%d, rank=%d, data=%d", id, state, rank, data));
        	}
        	
            break;
        }
        case 21828:
        {
            zym.pt("CLIENT_CMPT_CHECK_REWARD_REP===============比赛奖励检查回复");
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int result = Package[nPos++];
            int cnt = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            if (MatchReward.mMatchRwds == null)
            {
                MatchReward.mMatchRwds = new ArrayList<MatchReward>();
            }
            
            zym.pt(String.format("CLIENT_CMPT_CHECK_REWARD_REP ID=%d, result=%d", cmptId, result));
            for (int k = 0; k < cnt; ++k)
            {
                int rwdId = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int state = Package[nPos++];
                int rank = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                int data = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                
                // 数据整理-begin
                boolean bExist = false;
                for (MatchReward mr : MatchReward.mMatchRwds)
                {
                	if (mr == null)
                	{
                		continue;
                	}
                	
                	if (mr.rewardId == rwdId)
                	{
                		mr.state = (byte)state;
                		mr.rank = rank;
                		mr.data = data;
                		
                		bExist = true;
                	}
                }
                
                if (!bExist)
                {
                	MatchReward mr = new MatchReward();
                	mr.rewardId = rwdId;
                	mr.state = (byte)state;
                	mr.rank = rank;
                	mr.data = data;
                	
                	MatchReward.mMatchRwds.add(mr);
                }
                // 数据整理-end
                
                zym.pt(String.format("CLIENT_CMPT_CHECK_REWARD_REP 奖励 id=%d, state=%d, rank=%d, data=%d", rwdId, state, rank, data));
            }
            
            if (MainActivity.mSwitchView.mMatchRankView != null && MainActivity.mSwitchView.mMatchRankView.mSignUpDlg != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.updateMatchRewards();
            }
            break;
        }
        case 21830:
        {
            // 平均排队时间回复
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            int time = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            String str = "CLIENT_CMPT_QUEUE_AVERAGE_TIME_REP===============回复平均排队时间";
            zym.pt(str);
            

            str = String.format("CLIENT_CMPT_QUEUE_AVERAGE_TIME_REP id=%d, time=%d", cmptId, time);
            zym.pt(str);
        	break;
        }
        case 21832:
        {
            // 获取积分赛前十名
            zym.pt("CLIENT_CMPT_GET_SCORE_RANKS_REP===============获取积分赛前10名");
            nPos = 0;
            int cmptId = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            
            if (MainActivity.mMatchTop10 == null)
            {
            	MainActivity.mMatchTop10 = new ArrayList<MatchRankItem>();
            }
            
            MainActivity.mMatchTop10.clear();
            zym.pt("CLIENT_CMPT_GET_SCORE_RANKS_REP 比赛ID=" + cmptId);
            
            String name;
            int rank, score, exScore;
            for (int k = 0; k < 10; ++k)
            {
            	name = zym.getStringFromPack(Package, 40, nPos);
            	nPos += 40;
            	rank = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	score = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	exScore = zym.getIntFromPack(Package, nPos);
            	nPos += 4;
            	
            	zym.pt(String.format("CLIENT_CMPT_GET_SCORE_RANKS_REP Rank: %d, %s, score: %d(%d)", rank, name, score, exScore));
            	MainActivity.mMatchTop10.add(new MatchRankItem(name, nPos, score, exScore));
            }
            
            if (MainActivity.mSwitchView.mMatchRankView != null)
            {
            	MainActivity.mSwitchView.mMatchRankView.mHandler.sendEmptyMessage(1);
            }
            break;
        } 
        case 20324: { // 登录奖励返回
        	nPos=0;
        	int re=zym.getIntFromPack(Package, nPos);
        	nPos+=4;
    	    int repfunctype=Package[nPos++]&0xff;
    	    	
    	    int dcount=Package[nPos++]&0xff;  
    	    zym.pt("20324_登录奖励返回"+"result="+re+",reqtype="+repfunctype+",bigdays="+dcount);
    	    
    	    if(repfunctype==3){
    	    	if(re==1){
        	    	int size=vSignInSevenInfo.size();
        	    	for(int k=0; k<size;k++){
        	    		SignInSevenInfo si=vSignInSevenInfo.elementAt(k);
        	    		if(si.bigDays==dcount){
        	    			si.signInType=2;
        	    			break;
        	    		}
        	    	}   	    	
       		 	if(FunctionModule.signInSeven!=null){
       		 		FunctionModule.signInSeven.rebuildSignin();
       		 	}
       		 	if(FunctionModule.signInButton!=null){
       		 		FunctionModule.signInButton.showTipType = 0;
       		 	}
    	    	}
    	    }   	    
        }
    	    break;
    	    
        case 20322:{ //用户登入奖励通知
        	nPos=0;
    	    int daycnt=Package[nPos++]&0xff;
    	    int bigprizes=Package[nPos++]&0xff;
    	    int turncnt=Package[nPos++]&0xff;
    	    int bigprizes_vip=Package[nPos++]&0xff;
    	    
    	    int[] dayList=null;
    	    if(daycnt>0){
    	    	dayList=new int[daycnt];
    	    	zym.pt("------dayList  start-----");
    	    	for(int j=0;j<daycnt;j++){
    	    		dayList[j]=Package[nPos++]&0xff;
    	    		zym.pt("dayList"+"["+j+"]="+dayList[j]);
    	    	}
    	    	zym.pt("------dayList  end-----");
    	    }
    	    
    	    if(bigprizes>0){
    	    	int[] bigprizesList = new int[bigprizes];
    	    	for(int j=0;j<bigprizes;j++){
    	    		bigprizesList[j]=Package[nPos++]&0xff;
    	    	}
    	    }
    	    
    	    int[] turnList=null;
    	    if(turncnt>0){
    	    	turnList=new int[turncnt];
    	    	zym.pt("------turnList  start-----");
    	    	for(int j=0;j<turncnt;j++){
    	    		turnList[j]=Package[nPos++]&0xff;
    	    		zym.pt("turnList"+"["+j+"]="+turnList[j]);
    	    	}
    	    	zym.pt("------turnList  end-----");
    	    }
    	    
    	    int nlastday = -1;//最后一天的值
    	    int lastdays=-1;//最后一段连续签到的起始位置
    	    for(int j=daycnt-1; j>=0; j--){
    	    	if(nlastday == -1){
    	    		nlastday = dayList[j];
    	    	}else{
    	    		if(dayList[j] != --nlastday){//如果没连续就中断
    	    			lastdays=j+1;
    	    			break;
    	    		}
    	    	}
    	    	lastdays=j;
    	    }
    	    
    	    int tempDayList[] = null;
    	    if(lastdays >= 0){
    	    	tempDayList = new int[daycnt-lastdays];
    	    	System.arraycopy(dayList, lastdays, tempDayList, 0, tempDayList.length);
    	    	zym.pt("zzzzz1");
    	    }
    	    
    	    if(null != tempDayList && tempDayList.length > 0){
    	    	int siDays=tempDayList.length/7;//7天签到次数
    	    	int leftSize = tempDayList.length%7;
    	    	int sevenDays[] = new int[(leftSize == 0)?7:leftSize];//七日累积签到
    	    	if(leftSize == 0){
    	    		--siDays;
    	    	}
    	    	
    	    	System.arraycopy(tempDayList, 7*siDays, sevenDays, 0, sevenDays.length);
    	    	zym.pt("zzzzz2");
    	    	int turnDayList[] = null;
    	    	if( null != turnList){
    	    		int ndLen = turnList.length;
    	    		for(int s = 0;s<ndLen;s++){
    	    			if(turnList[s] == sevenDays[0]){
    	    				turnDayList = new int[ndLen-s];
    	    				System.arraycopy(turnList, s, turnDayList, 0, turnDayList.length);
    	    			}
    	    		}
    	    	}
    	    	
    	    	int sgsize = vSignInSevenInfo.size();
    	    	if(null == FunctionModule.signInButton){
    	    		break;
    	    	}
        	    FunctionModule.signInButton.showTipType = 0;
    	    	for(int k = 0; k < sgsize; k++){
    	    		SignInSevenInfo si = vSignInSevenInfo.elementAt(k);
    	    		int limittime = (k + 1);
    	    		si.bigDays = limittime;
    	    		si.signInType = 1;//默认普通签到
    	    		boolean isbigtips = false;
    	    		if(k<sevenDays.length && sevenDays[k] - sevenDays[0] + 1 == si.bigDays){
        	    		si.signInType = 3;
        	    		FunctionModule.signInButton.showTipType = 1;
        	    		isbigtips = true;
    	    		}
    	    		
    	    		if(turnDayList != null && k< turnDayList.length
    	    				&& turnDayList[k] - turnDayList[0] + 1== si.bigDays){
    	    			si.signInType = 2;
	    	    		if(isbigtips){
	        	    		FunctionModule.signInButton.showTipType = 0;
        	    		}
    	    		}
    	    	}
      		 	if(FunctionModule.signInSeven!=null){
      		 		FunctionModule.signInSeven.rebuildSignin();
      		 	}
      		 	//游客状态下签到界面不显示亮状态tips
      		 	if(Login.bIsTouristLogin){
      		 		FunctionModule.signInButton.showTipType = 0;
      		 	}

    	    }
    	    
    	    zym.pt("20322_签到情况,daycnt="+daycnt+",bigprizes="+bigprizes+",turncnt="+turncnt+",bigprizes_vip="+bigprizes_vip);
    	    
        }
    	    break;
            
    	case 20320:{	//登入签到返回
                                	    	
    	    int re=zym.getIntFromPack(Package, nPos);
    	    nPos+=4;
    	    zym.pt("20320_登录签到返回"+re);
    	    
    	    MsgFrame.SendPacket(null, 20321);
    	    
    	    break;
        	}
        case 20326:
            if (mCreatRole != null)
            	mCreatRole.dealCheckNickName(Package);
            break;
        case 22003: {	//更新任务
        	zym.pt("22003_更新任务~~");
    	nPos=0;
    	int type = Package[nPos++]&0xff;
    	zym.pt("22003_type="+type);
    	int count=Package[nPos++]&0xff;	
    	zym.pt("22003_count="+count);	
    		if(TaskAcceptable==null){
    			TaskAcceptable=new Vector<Integer>();
    		}
    		
    		if(type==0){
    			synchronized (TaskAcceptable) {
    				int size = TaskAcceptable.size();
    				for(int k=0; k<size;k++){
        				QuestInfo Qi= getTaskById(TaskAcceptable.elementAt(k));
        				if(Qi!=null){
        					Qi.bShowQuest=true;
        					Qi.nQuestType=1;
        				}
        			}
				}
    		}
    		if(type==1){
    			synchronized (TaskAcceptable) {
    				int size = TaskAcceptable.size();
    				for(int k=0; k<size;k++){
        				QuestInfo Qi= getTaskById(TaskAcceptable.elementAt(k));
        				if(Qi!=null){
        					Qi.bShowQuest=false;
        				}
        			}
				}
    			
    			TaskAcceptable.clear();
    		}
    		
        	for(int k=0;k<count && k<100;k++){
        		int questid = zym.getShortFromPack(Package, nPos)&0xffff;
        		nPos+=2;
        		zym.pt("22003_taskId="+questid);
        		QuestInfo Qi= getTaskById(questid);
        		if(Qi==null){
        			zym.pt("22003_无"+questid+"可接受任务");
        		}else{
        			Qi.bShowQuest=true;
        			Qi.nQuestType=1;
        		}
        		TaskAcceptable.add(questid);
        	}
        	
    	try{
    		if(mQuestDialog.qv!=null) 
    			mQuestDialog.qv.setQuest();
    	}catch(Exception e){
    		e.printStackTrace();
    	}	
        }
        break;
        case 22005: {		//更新任务状态
            nPos=0;     
            int changedtask_count=zym.getShortFromPack(Package, nPos)&0xffff;
            nPos+=2;  
            
            for(int l=0; l<changedtask_count;l++){ 
            	
            	int status=Package[nPos++]&0xff;
            	zym.pt("22005_status="+status);
            	
            	int uTaskId=zym.getShortFromPack(Package, nPos)&0xffff;
            	nPos+=2;
            	zym.pt("22005_uTaskId="+uTaskId);
            	
            QuestInfo Qi= getTaskById(uTaskId);
        	if(Qi==null){
        		zym.pt("22005_无"+uTaskId+"这个任务");
        	}else{           
            	Qi.bShowQuest=true;
            	Qi.state=status;
            	Qi.nQuestType=0;
        	}
      
            
            int reqconditionCount=Package[nPos++]&0xff;
            zym.pt("22005_reqConditionCount="+reqconditionCount);
            
            for(int m=0; m<reqconditionCount; m++){
            	int reqid=Package[nPos++]&0xff;
            	zym.pt("22005_reqId="+reqid);
            	int count=zym.getShortFromPack(Package, nPos)&0xffff;
            	nPos+=2;
            	zym.pt("22005_count="+count);
            	
            	QuestInfo.ConditionReq mConditionReq=getTaskConByRegId(Qi, reqid);
            	if(mConditionReq!=null){
            		mConditionReq.nCurrentCout=count;
            	}
            	
            	}       	
            }  
              
        try{
            if(mQuestDialog.qv != null){
	    		mQuestDialog.qv.setQuest();
            }
            
            QuestInfo qi = MainActivity.mSwitchView.mDealLogicFrame.getTaskById(1);
          
            //新手任务已完成但还需显示时点亮任务按钮提示
		    if(null!=qi&& qi.state==2&& MainActivity.mSwitchView.mDealLogicFrame.bNeedShowQuest){   
		    	FunctionModule.questButton.showTipType = 1;
		    }
            if(MainActivity.mSwitchView.mDealLogicFrame.currentView == 2){
            	QuestInfo qqi = MainActivity.mSwitchView.mDealLogicFrame.getTaskById(1);
            	if(qqi !=null && qqi.state == 2 && MainActivity.mSwitchView.mDealLogicFrame.bNeedShowQuest){
            		MainActivity.mSwitchView.mDealLogicFrame.bNeedShowQuest = false;
            		MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog.showDialog();
            	}
            }
           
        }catch(Exception e){
        	e.printStackTrace();
        }
        }
            break;
        case 22007: {//接受任务失败
        	nPos=0;
        	int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;   
        	int errorCode=Package[nPos++]&0xff;
        	zym.pt("22007_接受任务失败id="+taskid+",errorCode="+errorCode);
        	QuestInfo Qi = getTaskById(taskid);
        	if(Qi!=null){
        		String errorStr = null;
        		switch(errorCode){
        		case 1:
        			errorStr = "您的背包已满,不能奖励物品";
        			break;
        		case 2:
        			errorStr = "这个任务您已经完成过了";
        			break;
        		case 3:
        			errorStr = "您已经在做这个任务了";
        			break;
        		case 4:
        			errorStr = "对不起，物品奖励错误请联系客服反馈";
        			break;
        		case 5:
        			errorStr = "任务没有完成";
        			break;
        		case 6:
        			errorStr = "不能接受这个任务";
        			break;
        		case 7:
        			errorStr = "接受任务未知错误";
        			break;
        		case 8:
        			errorStr = "您接收的任务数量已经达到上限";
        			break;
        		default:
        			errorStr = "「" + Qi.sName + "」任务接受失败(code="+errorCode+")";
        			break;
        		}
        		ShowTip(errorStr, 0);
        	}
        }
        	break;
        case 22008: {//接受任务成功
            nPos=0;
            int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
            nPos+=2;
            zym.pt("22008_接受任务成功id="+taskid);
            QuestInfo Qi = getTaskById(taskid);
            if(Qi!=null){
            	ShowTip("「"+Qi.sName+"」任务接受成功", 0);   
            	Qi.bShowQuest=true;
            	Qi.state=2;
            	Qi.nQuestType=0;
	    		if(TaskAcceptable!=null){
	    			synchronized (TaskAcceptable) {
	    				int size = TaskAcceptable.size();
	    				for(int k=0;k<size;k++){
							if(TaskAcceptable.elementAt(k)==taskid){
								TaskAcceptable.removeElementAt(k);
								break;
							}
						}
					}
	    		}
            }
     
           try{
        	if(mQuestDialog.qv!=null)
        		mQuestDialog.qv.setQuest();
           }catch (Exception e) {
        	   e.printStackTrace();
		}
        }
            break;     

            
        case 22011: {//更新任务进度

        	nPos=0;
        	int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	int conditionId=Package[nPos++]&0xff;
        	int count=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	zym.pt("22011_更新任务进度id="+taskid+",conditionId="+conditionId+",count="+count);

        	QuestInfo Qi= getTaskById(taskid);
        	if(Qi!=null){
        		QuestInfo.ConditionReq ctq=getTaskConByRegId(Qi, conditionId);
        		ctq.nCurrentCout=count;
        		
        	}
        	
        	try{
        		if(mQuestDialog.qv!=null)
        			mQuestDialog.qv.setQuest();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
        }
            break;
        case 22010:{		//完成任务并奖励
        	nPos=0;
        
        	int taskid=zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	int xp = zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;
        	
        	zym.pt("任务完成，taskId="+taskid+",奖励xp="+xp);
            QuestInfo Qi = getTaskById(taskid);
            if(Qi==null){
            	zym.pt("无"+taskid+"这个任务");
            	break;
            }
            
        	Qi.bShowQuest=false;
        	Qi.state=97;
        	
        	  //完成奖励通知
        	QuestInfo.RewardItem ri = Qi.vReward.firstElement().vRewardItem.firstElement();
        	
        	if((ri.Name!=null)&&(ri.nItemID!=100000)){
        		if(!isNewcomerTask(taskid)){
        			if(ri.nCount > 1){
        				ShowTip("完成任务【"+Qi.sResume+"】,获得"+ri.Name+"X"+ri.nCount, 0);
        			}else{
        				ShowTip("完成任务【"+Qi.sResume+"】,获得"+ri.Name, 0);
        			}
        		}
        		//更新包裹数据
        		MainActivity.mSwitchView.mDealLogicFrame.send_User_GoodList_Req(1);
        		MainActivity.mSwitchView.mDealLogicFrame.send_User_GoodList_Req(2);
        	}
        	
    		if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null && MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene()!=null){
    			MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene().updatequestIconList(Qi);
    			MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene().showAddExp(xp, MainActivity.MySelfData.level);
    		}
    		
    		try{
    			mQuestDialog.qv.setQuest();
    		}catch(Exception e){
    			e.printStackTrace();
    		}	
        }	
        	break;
        case 22016:{		//已经完成的任务      
        	nPos=0;      
        	int completask_count=Package[nPos++]&0xff;
        	zym.pt("22016_已经完成的任务数 count="+completask_count);
        	for(int k=0;k<completask_count;k++){
        		int questid = zym.getShortFromPack(Package, nPos)&0xffff;
        		nPos+=2;
        		
        		QuestInfo Qi= getTaskById(questid);
        		if(Qi ==null){
        			zym.pt("22016_无"+questid+"这个任务");
        			continue;
        		}
        		
    			zym.pt("22016_taskId="+questid);
    			
	        	Qi.bShowQuest=false;
	        	Qi.state=97;
	        	Qi.vConditionReq.firstElement().nCurrentCout=Qi.vConditionReq.firstElement().count;               	
        	}
        	
        }
        	break;
        case 22017: {		//接受新增任务/重置
        	nPos=0;		      

    		int questid = zym.getShortFromPack(Package, nPos)&0xffff;
    		nPos+=2;
    		zym.pt("22017_显示可接受任务="+questid);
    		QuestInfo Qi= getTaskById(questid);
    		if(Qi==null){
    			zym.pt("22017_无"+questid+"可接受任务");
    		}else{
    			Qi.bShowQuest=true;
    			Qi.nQuestType=1;
    			
    			if(TaskAcceptable!=null){
    				TaskAcceptable.add(questid);
    			}
    		}
          
            try{
            	if(mQuestDialog.qv!=null)
            		mQuestDialog.qv.setQuest();
            }catch(Exception e){
            	e.printStackTrace();
            }
	
        }	
            break;
        case 20801: //同步元宝
            deal_updateYuanBao(Package);
            break;
      
        case 20902: {//战功列表
        	MainActivity.sumpoint = 0;
        	nPos=0;
        	String username = zym.getStringFromPack(
                    Package, 40, nPos).trim();
            zym.pt("战功 user name:" + username);
            nPos += 40;
            int count = zym.getShortFromPack(Package, nPos);
            nPos += 2;
            zym.pt("战功 count:" + count);
            String zhangong_count = ConfigAbout.Readconfig("zhangong_count");
            String zhangong_account = ConfigAbout.Readconfig("zhangong_account");
           
            if(zhangong_account != null){
            	if(zhangong_account.equals(MainActivity.m_tempStr_3)){
            		if(zhangong_count != null){
        		    	ConfigAbout.WriteConfig("zhangong_count", count+"");
        		    	ConfigAbout.WriteConfig("zhangong_account", MainActivity.m_tempStr_3);
        		    	if(Integer.valueOf(zhangong_count)<count ){
        		    		FunctionModule.zhangongButton.showTipType = 1;
        		    		ConfigAbout.WriteConfig("zhangong_showtip", "1");
        		    	}
        		    	else {
        		    		FunctionModule.zhangongButton.showTipType = 0;
        		    		ConfigAbout.WriteConfig("zhangong_showtip", "0");
						}
            		}else{
            			ConfigAbout.WriteConfig("zhangong_count", count+"");
            		}
            	}else{
            		ConfigAbout.WriteConfig("zhangong_count", count+"");
            		ConfigAbout.WriteConfig("zhangong_account", MainActivity.m_tempStr_3);
            	}
            }
            
            if(MainActivity.myAhievement == null)
            	MainActivity.myAhievement = new Vector<MyAchievement>();

            else MainActivity.myAhievement.clear();
            for (int k = 0; k < count; k++) {
                MyAchievement av = new MyAchievement();
                av.ID = zym.getShortFromPack(Package, nPos)&0xffff;
                nPos += 2;
                int len = Package[nPos++]&0xff;
                int mark_emtype = Package[nPos++]&0xff;
                av.markType = mark_emtype;
                if (nPos + len > Package.length) {
                    break;
                }
                if (len > 0) {
                    av.achInfo = new byte[len];
                    System.arraycopy(Package, nPos, av.achInfo, 0, len);
                }
                if(mark_emtype == 1){
                	 MainActivity.myAhievement.add(av);
                }else if(mark_emtype ==2){
                	if(MainActivity.mSgsAchvCrits != null){
                		for(int a = 0; a < MainActivity.mSgsAchvCrits.size(); a++){
                			AchvCriteriaEntry crit = MainActivity.mSgsAchvCrits.get(a);
                			if(crit.ID == av.ID){
                				av.ID = crit.achvId;
                				break;
                			}
                		}
                	}
                	 MainActivity.myAhievement.add(av);
                }
               
                nPos += len;
            }
            
            for (int s = 0; s < MainActivity.myAhievement.size(); s++) {
            	int nTemp1 = 0;
            	for (int m = 0; m < MainActivity.mSgsAhievement.size(); m++) {
            		if (MainActivity.myAhievement.get(s).ID == MainActivity.mSgsAhievement.get(m).ID) {
            			MainActivity.myAhievement.get(s).setValue(MainActivity.mSgsAhievement.get(m));
            			MainActivity.sumpoint += MainActivity.mSgsAhievement.get(m).point;
            			
            			//当前所挂的战功显示在lobby
            			if(MainActivity.myAhievement.get(s).ID==MainActivity.MySelfData.cur_achid){
            				if(MainActivity.myUsingAchieve==null) MainActivity.myUsingAchieve=new Achievement();
            				MainActivity.myUsingAchieve.setValue(MainActivity.myAhievement.get(s));
            				if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
            					MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();			
            				}
            			}
            			nTemp1++;
            			break;
					}
				}
            	
            	if(nTemp1 == 0){//没有对应配置的战功就删掉
            		MainActivity.myAhievement.remove(s);
            		s--;
            	}
			}
        }
            break;

        case 20907: {
        	nPos = 0;
            String name = zym.getStringFromPack(Package, 48, nPos);
            nPos += 48;
            int medalid = Package[nPos++] & 0xff;
            int medalsequence = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int feature1 = zym.getIntFromPack(Package, nPos);
            nPos += 4;
            int feature2 = zym.getIntFromPack(Package, nPos);
            nPos += 4;
        }
            break;
          
        case 20904: {//设置战功返回
        	nPos=0;
        	int result=Package[nPos++] & 0xff;
        	int achIv = zym.getShortFromPack(Package, nPos)&0xffff;
        	nPos+=2;

        	zym.pt("zhangong result:" +  result);
        	
        	if(result==0){
        		MainActivity.mSwitchView.mDealLogicFrame.ShowTip("设置战功成功",0);
        		if(MainActivity.myUsingAchieve == null)MainActivity.myUsingAchieve = new Achievement();
        		if(AchievementDialog.current!=null){
        			MainActivity.myUsingAchieve.setValue(AchievementDialog.current);
        			MainActivity.MySelfData.cur_achid = AchievementDialog.current.ID;	//战功id
        			zym.pt("zhangong name:_" + MainActivity.myUsingAchieve.Name);	
        		}else{
        			MainActivity.MySelfData.cur_achid = achIv;
        			if(MainActivity.mSgsAhievement != null){
        				for(int k = 0; k < MainActivity.mSgsAhievement.size(); k++){
        					Achievement a = MainActivity.mSgsAhievement.get(k);
        					if(a.ID == achIv){
        						MainActivity.myUsingAchieve.setValue(a);
        						break;
        					}
        				}
        			}
        			if(MainActivity.Achievement != null && MainActivity.Achievement.isShowing()){
        				MainActivity.Achievement.updateContent();
        			}
        			if(achIv == 0)MainActivity.myUsingAchieve.setValue(null);
        			zym.pt("zhangong name:_" + MainActivity.myUsingAchieve.Name);	
        		}	
        		
        		zym.pt("zhangong AchievementDialog.current is null");
        		        		
        		if(MainActivity.mSwitchView.mTableInside != null){
        			MainActivity.mSwitchView.mTableInside.changeMyAchieve();
        		}
        		if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
        			MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
        			MainActivity.mActivity.mGameTable.newLobbyInstance.reSetDesignation();
				}
        		
        	}else{
        		zym.pt("setting achievement result=" + result);	
        	}
        }
        	break;	
        case 21426: {
        	nPos = 0;
        	String user21426name = zym.getStringFromPack(Package, 40, nPos);//NAME
        	nPos += 40;
        	boolean isFail = zym.getBoolFromPack(Package, nPos);
        	nPos += 1;
        	int vip = Package[nPos];
        	
        	zym.pt("CLIENT_VIPLEVELINFO_REP_name="+user21426name+",isFail="+isFail+",currentLevel="+vip);
        	
        	if(isFail){
                removeVIP(user21426name);
        	}else{
                if(MainActivity.MySelfData != null && MainActivity.MySelfData.nickname != null){
                     if(user21426name.compareTo(MainActivity.MySelfData.nickname) == 0){
                             MainActivity.MySelfData.vip = vip;
                             if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
                            	 MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
                             }
                     }
                }
        	
        	}
        }
        	break;
        case 20812:
        	dealUsingGoodsRep(Package,cmd);
        	break;
        	
        case 20814: {				// 修改昵称
        	nPos=0;
        	
        	int tmpid = zym.getIntFromPack(Package, nPos);
        	nPos+=4;
        	
            String old_nickname = zym.getStringFromPack(Package, 40, nPos);
            nPos+=40;
            
            String new_nickname = zym.getStringFromPack(Package, 40, nPos);
            
         
            zym.pt("20814_tmpid="+tmpid+",old_nickname="+old_nickname+",new_nickname="+new_nickname);
            zym.pt("20814_player_tmpid="+MainActivity.MySelfData.nickname_usertempid+",old_nickname="+MainActivity.MySelfData.nickname);
            if(MainActivity.MySelfData.nickname.contentEquals(old_nickname)){
            	MainActivity.MySelfData.nickname=new_nickname;
            }
            
            if(MainActivity.mActivity.mGameTable.newLobbyInstance!=null){
            	MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
            	MainActivity.mActivity.mGameTable.newLobbyInstance.reSetName();
			}
        }
            break;
        case 21403: { // 查看用户详细信息返回
            UserBaseData ubd = new UserBaseData();
            nPos = deal_UserBaseInfo_Rep(ubd, Package, false, false);
            zym.pt("baseinfo lenth:" + nPos);
            if (nPos != 0) {
                ubd.mShenFenItem.win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.lost_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.runaway_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.exp = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.civil = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.master_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.master_win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.loyalminister_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.loyalminister_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.panzei_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.panzei_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.treacherous_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.mShenFenItem.treacherous_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt(String.format("ubd.shenFenItem: win=%d, lose=%d, run=%d, exp=%d, civil=%d",
                        ubd.mShenFenItem.win_count, ubd.mShenFenItem.lost_count,
                        ubd.mShenFenItem.runaway_count, ubd.mShenFenItem.exp, ubd.mShenFenItem.civil));
                ubd.m3V3Item.win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.lost_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.runaway_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.exp = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.millitary = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.master_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.master_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.forward_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m3V3Item.forward_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt(String.format("ubd.m3V3Item: win=%d, lose=%d, run=%d, exp=%d, civil=%d",
                        ubd.m3V3Item.win_count, ubd.m3V3Item.lost_count,
                        ubd.m3V3Item.runaway_count, ubd.m3V3Item.exp, ubd.m3V3Item.millitary));
                ubd.m1V1Item.win_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.lost_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.runaway_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.exp = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.pk = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.first_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.first_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.second_count = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                ubd.m1V1Item.second_count_win = zym.getIntFromPack(Package, nPos);
                nPos += 4;
                zym.pt(String.format("ubd.m1V1Item: win=%d, lose=%d, run=%d, exp=%d, civil=%d",
                        ubd.m1V1Item.win_count, ubd.m1V1Item.lost_count,
                        ubd.m1V1Item.runaway_count, ubd.m1V1Item.exp, ubd.m1V1Item.pk));
                if (Def.GAMEVRESION == 20000) {
                    ubd.ttrank_shenfen.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_shenfen.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_shenfen.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_shenfen.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_3v3.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_1v1.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.score = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.win_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.lose_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.ttrank_new1v1.runaway_cnt = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wei.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wei.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wei.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.shu.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.shu.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.shu.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wu.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wu.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.wu.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.qun.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.qun.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.qun.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.ye.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.ye.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.sguo.ye.runaway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Rushizhifeng = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Tuanduizhixing = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Yurenweishan = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Qijiangliangcai = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Qingjinagzhidi = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.praise.Guotuzhizhi = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.win = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.lost = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.runway = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.exp = zym.getIntFromPack(Package, nPos);
                    nPos += 4;
                    ubd.happy.unused = zym.getStringFromPack(Package, 16, nPos);
                }
                try {
                    if (mActivity.mGameTable != null) {
                        mActivity.mGameTable.mUserBaseData = ubd;
                    }
                    if (MainActivity.mSwitchView.mTableInside != null
                            && MainActivity.mSwitchView.currentView == 2) {
                        MainActivity.mSwitchView.mTableInside.getUserDetailInfo()
                                .setUser(ubd, MainActivity.mSwitchView.mTableInside.isbIsMaster());
                    }
                    if (mActivity.mGameTable != null && mActivity.mGameTable.mWarrInfoDlg != null
                            && mActivity.mGameTable.mWarrInfoDlg.getUserDetail() != null
                            && MainActivity.mSwitchView.currentView == 3) {
                        mActivity.mGameTable.mWarrInfoDlg.getUserDetail().setUser(ubd, false);
                    }
                    if (mActivity.mGameTable.newLobbyInstance != null
                            && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null
                            && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()
                            && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule()
                                    .getFriendDialogInstance().userdetail != null) {
                        mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule()
                                .getFriendDialogInstance().userdetail.setUser(ubd, false);
                    }
                    if (ubd.nickname != null && MainActivity.MySelfData.nickname != null
                            && ubd.nickname.compareTo(MainActivity.MySelfData.nickname) == 0) {
                        MainActivity.MySelfData.setAdditional(ubd);
                    }
                    if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
                        MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
            break;
        case 21405: {
            zym.pt("获得人物基本信息");
            UserBaseData ubd = new UserBaseData();
            deal_UserBaseInfo_Rep(ubd, Package, true, true);
        }
            break;
            case 21421: {	//查询武将返回
            	nPos=0;
            		
            	String username21421 = zym.getStringFromPack(Package, 40, nPos);//NAME
            	zym.pt("name:"+ username21421);
            	nPos += 40;
            	int countWujiang21421 = zym.getShortFromPack(Package, nPos);
            	zym.pt("refcount:"+ countWujiang21421);
            	nPos += 2;
            	if(mActivity.m_Wujiang == null)
            		mActivity.m_Wujiang = new HashMap<Integer, String>();
            	for(int k=0; k< countWujiang21421; k++){
            		try{
            			int generalid = zym.getShortFromPack(Package, nPos);
            			nPos += 2;
            			zym.pt("wujiang generalid:" + generalid);
            			
            			int time = zym.getIntFromPack(Package, nPos);
            			TimeZone t = TimeZone.getDefault();
            			int offsetTime = t.getOffset(System.currentTimeMillis());
            			zym.pt("wujiang expirydate:" + time);
            			Date a = new Date(time * 1000L - offsetTime);
            			SimpleDateFormat Sbf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            			zym.pt("wujiang date" + Sbf.format(a));
            			
            			nPos += 4;
            			
            			if(time==0){
            				MainActivity.mSwitchView.mActivity.m_Wujiang.put(generalid, "永久");
            			}else{
            				MainActivity.mSwitchView.mActivity.m_Wujiang.put(generalid, Sbf.format(a));
            			}
            			if(Def.GAMEVRESION>=20000){
            				zym.getIntFromPack(Package, nPos);
            				nPos+=4;
            			}
            		}catch(Exception e){
            			e.printStackTrace();
            			break;
            		}
            	}
            }
            break;
            case 21422://武将过期通知
            	if(mActivity.m_Wujiang != null){
	            	nPos=0;           		
	            	int countWujiang21422 = zym.getShortFromPack(Package, nPos);
	            	zym.pt("refcount:"+ countWujiang21422);
	            	nPos += 2;
	            	for(int k=0; k< countWujiang21422; k++){
	            		try{
	            			int generalid = zym.getShortFromPack(Package, nPos);
	            			nPos += 2;            		
	            			zym.pt("wujiang generalid:" + generalid);
	            			if(MainActivity.mSwitchView.mActivity.m_Wujiang.containsKey(generalid)) 
	            				MainActivity.mSwitchView.mActivity.m_Wujiang.remove(Integer.valueOf(generalid));
	            		}catch(Exception e){
	            			e.printStackTrace();
	            			break;
	            		}
	            	}
            	}
            	break;
        case 50001:
            MainActivity.mSwitchView.showGameTableScreen(Package);
            break;
        default:
            if (mActivity.mGameTable != null && GameTable.s_status != 8 && GameTable.s_status != 13
                    && GameTable.s_status != 2) {
                mActivity.mGameTable.recPack2(cmd, Package);
                break;
            }
            zym.pt("mGametablenull");
            break;
        }
    }
}
