package com.bf.sgs.common;

import com.bf.sgs.Def;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.TableSetting;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.zym;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class DealLogicFrame {
	MainActivity mActivity;
	
	public Vector<FriendInfo> MyFriendList;//好友列表
	public Vector<ToolsInfo> Goods;//物品列表
	HashMap<Integer, String> chatRepList; //喇叭回复内容
	
	//处理添加到拒绝列中
	public int dealAddChatRepList(int channelType, String Str, String userName){
		//随机分配一个id，将根据id获取
		int random = new Random(System.currentTimeMillis()).nextInt(255);
		if (chatRepList ==null) {
			chatRepList = new HashMap<Integer, String>();
		}
		String newStr = null;
		switch (channelType) {
		case 1:
			newStr = "您对玩家 "+userName+ " 的私聊消息 “"+Str+"” 发送失败";
			break;
		case 7:
			newStr = "诏令消息 “"+Str+"” 发送失败";
			break;
		default:
			break;
		}
		if (newStr !=null) {
			// The map is wiped once it holds more than 20 entries, so an older key can vanish
			// before it is read back.
			if (chatRepList.size()>20) {
				chatRepList.clear();
			}
			chatRepList.put(random, newStr);
		}
		// The key is returned even when the channel type is neither 1 nor 7 and nothing was
		// stored; a lookup with it then yields null.
		return random;
	}
	
	//从拒绝列中获取
	public String dealGetChatListStr(int random){
		String str = null;
		if (chatRepList ==null) {
		} else {
			str = chatRepList.get(random);
			if (str !=null) {
				// Each stored message can be read only once, because a hit removes it.
				chatRepList.remove(random);
			}else{
				str = null;
			}	
		}
		return str;
	}
	
	//处理删除好友
	public void delFriend(String friendName){
		if (MyFriendList != null) {
			int size = MyFriendList.size();
			int pos = -1;
			for (int i = 0; i < size; i++) {
				// The first non-7323 match is found and then removed; entries in group 7323 with
				// the same name are skipped.
				if (pos >= 0) {
					break;
				}
				FriendInfo inListFi = MyFriendList.elementAt(i);
				if (inListFi != null && inListFi.friend_nickname != null
						&& inListFi.friend_nickname.contentEquals(friendName)) {//找到了删除
					if (inListFi.group_id != 7323) {
						pos = i;
						break;
					}
				}
			}
			if (pos >= 0) {
				MyFriendList.removeElementAt(pos);
			}
		}
	}
	
	public boolean isExistInGroup(int groupid,String name){
		boolean is = false;
		if (MyFriendList ==null) {
			return is;
		}
		if (name ==null || name.length()<=0) {
			return is;
		}
		int size = MyFriendList.size();
		for (int i = 0; i < size; i++) {
			FriendInfo inListFi = MyFriendList.elementAt(i);
			if (inListFi !=null) {
				if(inListFi.friend_nickname !=null){
					if (inListFi.friend_nickname.contentEquals(name) && inListFi.group_id == groupid) {
						return true;
					}
				}
			}
		}
		return is;
	}
	
	public void sendFriendOperator(int type, int groupid, String friendName) {
		// Packet layout is a 4-byte type, 1 byte of group id and a 40-byte name field, so 45 bytes
		// in all; the group id is cut to its low byte.
		byte[] data = new byte[4 + 1 + 40];
		int index = 0;
		index = zym.insertIntToPack(type, data, index);
		data[index++] = (byte) groupid;
		// The name is written into a fixed 40-byte slot starting right after the group byte, at
		// offset 5.
		zym.insertStringToPack(friendName, 40, data, index);
		MsgFrame.SendPacket(data, 20605);
		zym.pt("好友_type=" + type + ",groupid=" + groupid + ",friendName=" + friendName);
	}
	
	// 移除分组7323中的旧查找结果
	public synchronized void removeOldFindResult(){
		if (MyFriendList != null) {
			int size = MyFriendList.size();
			int pos = -1;
			for (int i = 0; i < size; i++) {
				FriendInfo inListFi = MyFriendList.elementAt(i);
				// Only the first entry in group 7323 is removed per call, so several old results
				// need several calls.
				if (inListFi.group_id == 7323) {
				pos = i;
				break;
				}
			}
			if (pos >= 0) {
			MyFriendList.removeElementAt(pos);
			}
		}
	}
	
	public synchronized void dealFriendList(FriendInfo fi){
		if (MyFriendList!=null) {
			int size=MyFriendList.size();
			for(int i=0;i<size;i++){
			FriendInfo inListFi=MyFriendList.elementAt(i);
			// An existing entry is refreshed in place by nickname; entries in group 7323 are never
			// overwritten, so a name found there with no other match is added again as a new
			// entry.
			if (inListFi.friend_nickname.contentEquals(fi.friend_nickname)) {
			if (inListFi.group_id!=7323) {	
			inListFi.group_id		=fi.group_id		;
			inListFi.friendid		=fi.friendid;
			inListFi.friendstate	=fi.friendstate	;
			inListFi.level			=fi.level			;
			inListFi.official_title_id =fi.official_title_id;
			inListFi.sex			=fi.sex			;
			inListFi.wpct			=fi.wpct			;
			inListFi.wpct1v1		=fi.wpct1v1;
			inListFi.wpct3v3		=fi.wpct3v3;
			inListFi.wpctshenfen	=fi.wpctshenfen;
			inListFi.vip			=fi.vip;
			inListFi.tongqian     	=fi.tongqian;
			inListFi.friend_nickname =fi.friend_nickname;	
			return	;
		}
		}
			}
			// When no match is found the new object itself is added, not a copy.
			MyFriendList.add(fi);
		}
	}
	
		
	public FriendInfo updateFriendInfoInList(FriendInfo fi,FriendInfo updateFi){
		fi.level=updateFi.level;
		fi.official_title_id=updateFi.official_title_id;
		fi.friendstate =updateFi.friendstate ;
		fi.friend_nickname=updateFi.friend_nickname;
		fi.sex=updateFi.sex;
		fi.vip=updateFi.vip;				
	return fi;}
	
	public synchronized FriendInfo getFriendInfoInList(String friend_nickname){
		if (MyFriendList !=null) {
		int size=MyFriendList.size();
		for(int i=0;i<size;i++){
		 // Entries in group 7323 are skipped, so this returns only a friend outside that group, or
		 // null.
		 if (MyFriendList.elementAt(i).friend_nickname.contentEquals(friend_nickname)) {
		if (MyFriendList.elementAt(i).group_id!=7323) {
		return MyFriendList.elementAt(i);	
		}
		}
	}return null;
		}else {
		return null;
		}		
	}
	
	public synchronized QuestInfo.ConditionReq getTaskConByRegId(QuestInfo qi,int id){

		if (qi	==null || qi.vConditionReq ==null) {
	return null;	
		}else {
	int count = qi.vConditionReq.size();
	for (int i = 0; i < count; i ++) {
	if(qi.vConditionReq.elementAt(i).reqId == id) {
	return qi.vConditionReq.elementAt(i);
	}
	}
	return null;
		}
	}
	
	public QuestInfo getTaskById(int id){
		if (MainActivity.mSgsQuest ==null) {
			return null;	
		}else {
	int count = MainActivity.mSgsQuest.size();
	for (int i = 0; i < count; i ++) {
	if(MainActivity.mSgsQuest.elementAt(i).taskId==id) {
	return MainActivity.mSgsQuest.elementAt(i);
	}
	}
	return null;
		}
	}
		
	public void doUpdateGoods(ToolsInfo gi,int type){
		// Goods are matched by ID; an unknown ID adds the new object, a known one updates the old
		// object in place.
		ToolsInfo temp=getGoodsByOldId(gi.ID);
		zym.pt("name:"+gi.GoodsName);
		zym.pt("count:"+gi.count);
		if (temp==null) {
		Goods.add(gi);
		zym.pt("add name:"+gi.GoodsName);
		zym.pt("add count:"+gi.count);
		
		// Types 0 and 4 change the list without a tip or the saved tip flags.
		if (type!=0 && type!=4) {
		ShowTip("获得物品:"+gi.GoodsName+" x "+gi.count,0);
		ConfigAbout.WriteConfig("package_showtip", "1");
		ConfigAbout.WriteConfig("package_account", MainActivity.m_tempStr_3);
		FunctionModule.packageButton.showTipType=1;
		}else{
		zym.pt("当type=0或4，不提示获得物品提示。");	
		}
		}else{
		zym.pt("物品获得提示：获取之前数量"+temp.count);
		// When the stored count is 0, every entry with the same name is removed from the list, yet
		// the held object is still updated below.
		if (temp.count==0) {
		zym.pt("update count=0");
		if (Goods!=null) {
		for (int i = 0; i < Goods.size(); i++) {
		if (Goods.get(i)!=null) {
		if (Goods.get(i).GoodsName.contentEquals(temp.GoodsName)) {
		zym.pt("物品获得提示 update count=0,name:"+Goods.get(i).GoodsName);
		// Removing while going forward shifts the next element into index i, so it is not checked
		// on this pass.
		Goods.remove(i);
		}}
		} }}
		if (type!=0 && type!=4) {
		ConfigAbout.WriteConfig("package_account", MainActivity.m_tempStr_3);
		ConfigAbout.WriteConfig("package_showtip", String.valueOf(1));
		FunctionModule.packageButton.showTipType=1;
			// The tip shows the gain, for example a new count of 5 over an old count of 3 shows "x
			// 2"; a gain of 0 shows the name with no count.
			int acquire_count=gi.count-temp.count;
			if (acquire_count==0) {
			ShowTip("获得物品:"+gi.GoodsName,0);	
			}else{
			ShowTip("获得物品:"+gi.GoodsName+" x "+acquire_count,0);
			}
		}else{
		zym.pt("当type=0或4，不提示获得物品提示。");	
		}
		temp.update(gi);
		}
	}
	public ToolsInfo getGoodsByOldId(int id){
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).ID == id) {
					return Goods.elementAt(i);
				}
			}return null;
		} else {
		return null;
		}
	}
	
	/**
	 * Returns null only when there is no goods list; with no matches it returns an empty vector.
	 */
	public Vector<ToolsInfo> getGoodsByBaseIdList(int id){
		Vector<ToolsInfo> vToolInfoList=null;
		if (Goods==null) {
		return vToolInfoList;
		}else {
		int gsize=Goods.size();
		vToolInfoList=new Vector<ToolsInfo>();
		 for(int i=0;i<gsize;i++){
		    if (Goods.elementAt(i).configID==id) {
		    vToolInfoList.add(Goods.elementAt(i));
		    }
		    }
		    return vToolInfoList;
		}
	}
	
	
	public synchronized boolean delGoodsByID(int id){
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).ID == id) {
					zym.pt("删除id" + id + "," + Goods.elementAt(i).GoodsName + "成功");
					Goods.removeElementAt(i);
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	public ToolsInfo getGoodsByBaseId(int id){
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).baseid == id) {
					return Goods.elementAt(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	public ToolsInfo getGoodsByID(int id) {
		if (Goods != null) {
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).ID == id) {
					return Goods.elementAt(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * The result is a new object built from the last match by name, with its count set to the sum
	 * of all matching counts, for example stacks of 2 and 3 give 5.
	 */
	public ToolsInfo getGoodsByName(String name){
		
		if (Goods != null) {
		ToolsInfo good=null;
		int sum=0;
			int gsize = Goods.size();
			for (int i = 0; i < gsize; i++) {
				if (Goods.elementAt(i).GoodsName.contentEquals(name)) {
					good=new ToolsInfo();
					sum=sum+Goods.elementAt(i).count;
					good.update(Goods.elementAt(i));
					good.setnTableType();
				}
			}
			if (good!=null) {
			good.count=sum;
			}
			return good;
		} else {
			zym.pt("getGoodsByName is null");
			return null;
		}
	}
	
	/**
	 * Layout read here: 4-byte reason, 4-byte temp id, 1-byte seat, then a 4-byte id of the user
	 * who asked for the kick.
	 */
	private void deal_Other_LeaveTable_Ntf(int cmd, byte[] Package) {
		int index = 0;
		int leave_why = zym.getIntFromPack(Package, index);
		zym.pt("leave_why=" + leave_why);
		index += 4;

		int leaveuser_temp_id = zym.getIntFromPack(Package, index);
		index += 4;

		byte leaveuser_seatpos = Package[index++];
		
		int reqkickuserid = zym.getIntFromPack(Package, index);
		
		if (MainActivity.mSwitchView.mTableInside != null)
			MainActivity.mSwitchView.mTableInside.setLeaveTable(leave_why, leaveuser_temp_id, leaveuser_seatpos, reqkickuserid);

		if (MainActivity.mSwitchView.currentView == 3) {
			mActivity.mGameTable.recPack2(cmd, Package);
		}
	}

	private void deal_TableInfo_Rep(byte[] Package) {
		MainActivity.mActivity.onEventEnd("发起进入桌子协议到协议返回时间差", "118");
		int index = 0;
		int type = zym.getIntFromPack(Package, index);
		zym.pt("type=" + type);
		// Type 3 lists seats to add; every record is 4 + 40 + 1 + 1 + 1 + 1 = 48 bytes, and both
		// flag bytes must still be read to keep the offset right.
		if (type == 3) {
			index += 4;
			short result = zym.getShortFromPack(Package, index);
			index += 2;
			if (result == 1) {
				short count = zym.getShortFromPack(Package, index);
				index += 2;
				zym.pt("20508_add_count=" + count);

				for (int i = 0; i < count; i++) {
					int tempid = zym.getIntFromPack(Package, index);
					index += 4;
					String name = zym.getStringFromPack(Package, 40, index);
					index += 40;
					zym.pt("20508_add_name=" + name);
					byte sexid = Package[index++];
					zym.pt("20508_add_sexid=" + sexid);
					byte seatpos = Package[index++];
					zym.pt("20508_add_seatpos=" + seatpos);
					

					// Our own seat and temp id are set from the record with our nickname; every
					// other record fills the temp id to name map.
					if (MainActivity.MySelfData != null && MainActivity.MySelfData.nickname != null && name.contentEquals(MainActivity.MySelfData.nickname)) {
						MainActivity.MySelfData.seatPos = seatpos;
						MainActivity.MySelfData.nickname_usertempid=tempid;
					}else{
					MainActivity.User.put(String.valueOf(tempid), name);
					}
					boolean ismaster = zym.getBoolFromPack(Package, index++);
					//暂时还不知道是干什么的字节。
					boolean isprepare = zym.getBoolFromPack(Package, index++);
				}
			}
		} else {
			index += 4;
			short result = zym.getShortFromPack(Package, index);
			index += 2;

			if (result == 1) {
				short count = zym.getShortFromPack(Package, index);
				index += 2;
				zym.pt("count=" + count);
				for (int i = 0; i < count; i++) {
					int tempid = zym.getIntFromPack(Package, index);
					index += 4;
					String name = zym.getStringFromPack(Package, 40, index);
					index += 40;
					zym.pt("name=" + name);
					byte sexid = Package[index++];
					zym.pt("sexid=" + sexid);
					byte seatpos = Package[index++];
					zym.pt("seatpos=" + seatpos);

					// In this branch only our seat is updated, and every record is passed to the
					// table when one exists.
					if (MainActivity.MySelfData != null && MainActivity.MySelfData.nickname != null && name.contentEquals(MainActivity.MySelfData.nickname)) {
						MainActivity.MySelfData.seatPos = seatpos;
					}
					boolean ismaster = zym.getBoolFromPack(Package, index++);
					boolean isprepare = zym.getBoolFromPack(Package, index++);
					if (mActivity.mGameTable.m_table != null)
						mActivity.mGameTable.m_table.setTableInsideSeat(tempid, name, sexid, seatpos, ismaster, isprepare);
				}
			} else {
				if (mActivity.mGameTable.newLobbyInstance != null) {
					mActivity.mGameTable.newLobbyInstance.showDialog("请求桌子信息失败，code=" + result, false, 1);
				}
			}
		}
	}

	private void deal_Modify_TableSetting_Ntf(byte[] Package) {
		int index = 0;
		boolean isFirst = zym.getBoolFromPack(Package, index++);

		TableSetting ts = new TableSetting();
		ts.tbl_id = zym.getIntFromPack(Package, index);
		zym.pt("tbl_id"+ts.tbl_id);
		index += 4;

		ts.tbl_new_name = zym.getStringFromPack(Package, 50, index);
		zym.pt("tbl_name:"+ts.tbl_new_name);
		index += 50;

		ts.tbl_new_pw = zym.getStringFromPack(Package, 16, index);
		index += 16;

		// In version 20000 the extension type takes 4 bytes and three more fields follow the chat
		// flag; in other versions it takes 2 bytes, so the reading must match the server version.
		if(Def.GAMEVRESION==20000){
			// Masking with 0xFFFF keeps only the low 16 bits, so the value always lies between 0
			// and 65535.
			ts.m_new_ExType = zym.getIntFromPack(Package, index) & 0xFFFF;
			index += 4;
		}else{
			ts.m_new_ExType = zym.getShortFromPack(Package, index) & 0xFFFF;
			index += 2;
		}

		ts.gamemode = Package[index++]&0xFF;
		ts.step_inverval = Package[index++]&0xFF;
		ts.is_two_treacherous = zym.getBoolFromPack(Package, index++);
		ts.is_lookon = zym.getBoolFromPack(Package, index++);
		ts.is_chat = zym.getBoolFromPack(Package, index++);
		if(Def.GAMEVRESION==20000){
			ts.is_1v1_ban_4char = zym.getBoolFromPack(Package, index++);
			ts.min_level = (short)(Package[index++]&0xFF);
			ts.max_level = (short)(Package[index++]&0xFF);
		}
		if (MainActivity.mSwitchView.mTableInside != null) {
			//非第一次进入
			if (!isFirst) {
			ShowTip("房主修改了房间设置，请重新准备",0);
			}
			MainActivity.mSwitchView.mTableInside.doTableSetting(isFirst, ts);
		} else {
			zym.pt("居然收到20517的时候还没有new成功？？");
		}
	}
	
	/**
	 * Rooms with vip above 1 let players in at once when their vip is at least one less than the
	 * room value, for example vip 2 for a room of 3. Everyone else faces the escape-rate cap for
	 * the current mode and then the level, civil, military and pk ranges, all bounds inclusive.
	 */
	public boolean canIn(SgsSectionInfo temp){
		boolean z=false;
		if (temp!=null) {
		//judge is not vip
		if(temp.vip >1){
		if (MainActivity.MySelfData.vip >0 && MainActivity.MySelfData.vip >= (temp.vip -1)) {
			z=true;
		}else{
			
			boolean is1v1=false;
			boolean is3v3=false;
			if (MainActivity.m_CurrentInModeInfo !=null) {
				zym.pt("MainActivity.MySelfData.run1v1="+MainActivity.MySelfData.run1v1);
				zym.pt("MainActivity.MySelfData.run3v3="+MainActivity.MySelfData.run3v3);
				zym.pt("MainActivity.MySelfData.runshenfen="+MainActivity.MySelfData.runshenfen);
				is1v1=MainActivity.m_CurrentInModeInfo.is1v1();
				if(is1v1){
					// EtrEsc is scaled by 100 before it is compared, so a cap of 0.2 allows a
					// stored rate of up to 20.
					if (MainActivity.MySelfData.run1v1 >temp.EtrEsc*100.0f) {
						zym.pt("1v1 canin return");
						return z;
					}
				}else{
					is3v3=MainActivity.m_CurrentInModeInfo.is3v3();
					if(is3v3){
						if (MainActivity.MySelfData.run3v3 >temp.EtrEsc*100.0f) {
							zym.pt("3v3 canin return");	
							return z;
						}
					}else{
						int model=MainActivity.m_CurrentInModeInfo.getModel();
						// Mode 28 is checked against runguozhan, and all other modes that are
						// neither 1v1 nor 3v3 use runshenfen.
						if (model==28) {
							if (MainActivity.MySelfData.runguozhan >temp.EtrEsc*100.0f) {
								zym.pt("guozhan canin return");	
								return z;
							}
						}else{
							if (MainActivity.MySelfData.runshenfen >temp.EtrEsc*100.0f) {
								zym.pt("shenfen canin return");	
								return z;
							}
						}
					}	
				}
			}
			if (MainActivity.MySelfData.level >= temp.nEtrLevelMin
					&& MainActivity.MySelfData.level <= temp.nEtrLevelMax
					&& MainActivity.MySelfData.civilian >= temp.nEtrCivilMin
					&& MainActivity.MySelfData.civilian <= temp.nEtrCivilMax
					&& MainActivity.MySelfData.mili >= temp.nEtrMillitaryMin
					&& MainActivity.MySelfData.mili <= temp.nEtrMillitaryMax
					&& MainActivity.MySelfData.pk >= temp.nEtrPkMin
					&& MainActivity.MySelfData.pk <= temp.nEtrPkMax) {
				z=true;
			}
		}
		}else{
		boolean is1v1=false;
		boolean is3v3=false;
		// Without current mode info the escape-rate check is skipped and only the ranges decide.
		if (MainActivity.m_CurrentInModeInfo !=null) {
			zym.pt("MainActivity.MySelfData.run1v1="+MainActivity.MySelfData.run1v1);
			zym.pt("MainActivity.MySelfData.run3v3="+MainActivity.MySelfData.run3v3);
			zym.pt("MainActivity.MySelfData.runshenfen="+MainActivity.MySelfData.runshenfen);
			is1v1=MainActivity.m_CurrentInModeInfo.is1v1();
			if(is1v1){
				if (MainActivity.MySelfData.run1v1 >temp.EtrEsc*100.0f) {
					zym.pt("1v1 canin return");
					return z;
				}
			}else{
				is3v3=MainActivity.m_CurrentInModeInfo.is3v3();
				if(is3v3){
					if (MainActivity.MySelfData.run3v3 >temp.EtrEsc*100.0f) {
						zym.pt("3v3 canin return");	
						return z;
					}
				}else{
					int model=MainActivity.m_CurrentInModeInfo.getModel();
					if (model==28) {
						if (MainActivity.MySelfData.runguozhan >temp.EtrEsc*100.0f) {
							zym.pt("guozhan canin return");	
							return z;
						}
					}else{
						if (MainActivity.MySelfData.runshenfen >temp.EtrEsc*100.0f) {
							zym.pt("shenfen canin return");	
							return z;
						}
					}
				}	
			}
		}
		if (MainActivity.MySelfData.level >= temp.nEtrLevelMin
				&& MainActivity.MySelfData.level <= temp.nEtrLevelMax
				&& MainActivity.MySelfData.civilian >= temp.nEtrCivilMin
				&& MainActivity.MySelfData.civilian <= temp.nEtrCivilMax
				&& MainActivity.MySelfData.mili >= temp.nEtrMillitaryMin
				&& MainActivity.MySelfData.mili <= temp.nEtrMillitaryMax
				&& MainActivity.MySelfData.pk >= temp.nEtrPkMin
				&& MainActivity.MySelfData.pk <= temp.nEtrPkMax) {
			z=true;
		}
		}}
		return z;
	}
}
