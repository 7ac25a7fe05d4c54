package com.bf.sgs.common;

import aurelienribon.tweenengine.TweenManager;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.TableSetting;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.zym;

public class DealLogicFrame {
	public TableSetting mTableSetting = null;
	public static final TweenManager tweenManager = new TweenManager();

	public void inviteOthers(String name) {
		if (mTableSetting == null) {
			zym.pt("邀请好友出错，没桌子号");
		} else {
			// Buffer is exactly 4-byte table id plus 40-byte name field = 44 bytes; nothing is
			// sent without a table.
			byte[] sendMsg = new byte[44];
			int nPos = 0;
			nPos = zym.insertIntToPack(mTableSetting.tbl_id, sendMsg, nPos);
			nPos = zym.insertStringToPack(name, 40, sendMsg, nPos);
			MsgFrame.SendPacket(sendMsg, 0x4FBF);
			zym.pt("邀请好友_tableID=" + mTableSetting.tbl_id + ",name=" + name);
		}
	}

	public void acceptOrRefuseInvite(boolean isAgree, int tableID, String name) {
		// Layout: 1 agree byte, 4-byte table id, 40-byte name field, 4-byte trailing int = 49
		// bytes; changing any field width breaks the server's fixed offsets.
		byte[] sendMsg = new byte[49];
		int nPos = 0;
		sendMsg[nPos++] = isAgree ? (byte) 1 : (byte) 0;
		nPos = zym.insertIntToPack(tableID, sendMsg, nPos);
		nPos = zym.insertStringToPack(name, 40, sendMsg, nPos);
		// Trailing int is always 1 here; it fills the last 4 bytes of the 49-byte packet.
		nPos = zym.insertIntToPack(1, sendMsg, nPos);
		MsgFrame.SendPacket(sendMsg, 0x4FC2);
		zym.pt("邀请_isAgree=" + isAgree + ",tableId=" + tableID + ",name=" + name);
	}

	// 获得总的国的战果
	public int getTotalGuoCount(int type, UserBaseData ubd) {
		int count = 0;

		if (ubd.sguo == null) {
			return 0;
		}

		switch (type) {
		case 1:
			count += ubd.sguo.ye.win;
			count += ubd.sguo.wei.win;
			count += ubd.sguo.shu.win;
			count += ubd.sguo.wu.win;
			count += ubd.sguo.qun.win;
			break;
		case 2:
			count += ubd.sguo.ye.lost;
			count += ubd.sguo.wei.lost;
			count += ubd.sguo.shu.lost;
			count += ubd.sguo.wu.lost;
			count += ubd.sguo.qun.lost;
			break;
		case 3:
			count += ubd.sguo.ye.runaway;
			count += ubd.sguo.wei.runaway;
			count += ubd.sguo.shu.runaway;
			count += ubd.sguo.wu.runaway;
			count += ubd.sguo.qun.runaway;
			break;
		}

		return count;
	}

	// 获得某一国的胜负总场数
	public int getTotoalGuoPowerDividend(int type, UserBaseData ubd) {
		int count = 0;
		if (ubd.sguo == null) {
			return 0;
		}
		switch (type) {
		case 1: // 野
			count += ubd.sguo.ye.win;
			count += ubd.sguo.ye.lost;
			break;
		case 2: // 魏
			count += ubd.sguo.wei.win;
			count += ubd.sguo.wei.lost;
			break;
		case 3: // 蜀
			count += ubd.sguo.shu.win;
			count += ubd.sguo.shu.lost;
			break;
		case 4: // 吴
			count += ubd.sguo.wu.win;
			count += ubd.sguo.wu.lost;
			break;
		case 5: // 群
			count += ubd.sguo.qun.win;
			count += ubd.sguo.qun.lost;
			break;
		}

		return count;

	}

	public static void playOutsideGameSound(String sound) {
		// Null or empty names are ignored, so no "snd/outsidegame/.ogg" path is ever built.
		if (sound != null && sound.length() > 0) {
			SoundManager.playSound(String.format("snd/outsidegame/%s.ogg", sound), false, false);
		}
	}

	// 获得最小的 PING值
	public class PingMin {
		/**
		 * Starts high so the first measured ping always replaces it.
		 */
		public float nPingMinSpeed = 9999;
		public int pos = 0;
	}

	public void sendClientTraining(int i, int length) {
		// Two 4-byte ints, 8 bytes total.
		byte[] sendMsg = new byte[8];
		int nPos = 0;
		nPos = zym.insertIntToPack(i, sendMsg, nPos);
		nPos = zym.insertIntToPack(length, sendMsg, nPos);
		MsgFrame.SendPacket(sendMsg, 0x4fc4);

	}

	public boolean isNewcomerTask(int nTaskID) {
		// 判断是否新手任务
		if (nTaskID >= 111 && nTaskID <= 115) {
			return true;
		}
		return false;
	}

	public void backToNewcomerScene(boolean isCompleteTask) {
		MainActivity.mSwitchView.showNewLobbyView();
		// The lobby is shown first; the quest count update is skipped if the scene or mode info is
		// not yet available.
		if (isCompleteTask && 
				MainActivity.mActivity.mGameTable.newLobbyInstance != null &&  
				MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene() != null && 
				MainActivity.m_CurrentInModeInfo != null) {
			MainActivity.mActivity.mGameTable.newLobbyInstance.getNewcomerScene().updatequestIconListCount(MainActivity.m_CurrentInModeInfo.taskid);
		}
	}

	public void tweenKillTarget(BaseModule target) {
		// Only kills tweens when the target has some, avoiding work for idle modules.
		if (tweenManager != null && tweenManager.containsTarget(target)) {
			tweenManager.killTarget(target);
		}
	}

}
