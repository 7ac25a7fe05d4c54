/*
 * Bridges the UI to the native single-player engine. Requests to create a game, set AI speed or
 * pause are packed and sent through MsgFrame.SendPacket with their type codes. Engine messages
 * reach dealMsg, which stamps mTimeRecMsg and hands them to the UI handler. A background thread
 * from startThread calls RunOnce every half second while Def.isSingleGame is set.
 */
package com.bf.sgs.single;

import android.os.Message;

import com.bf.sgs.Def;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.zym;

public class SingleGame implements Runnable {
	public static long mTimeRecMsg; // 最后接到消息的时间。

	static Thread mThread;
	public static boolean isSinglePause = false;

	/**
	 * Shows a loading dialog, then sends a type 50002 create request. Mode class 4 overrides the
	 * model switch, and a null mode is the only case that returns false.
	 */
	public static boolean CreateGame(SgsModeInfo mode) {
		if (mode == null) {
			return false;
		} else {
			MainActivity.mSwitchView.ShopTip = new PromptDialog(
					MainActivity.context,
					"单机游戏配置加载中，请稍候", true, 2);
			MainActivity.mSwitchView.ShopTip.showDialog();
			MsgSingleCreateGame msg = new MsgSingleCreateGame();
			if (mode.getModelClass() == 4) {
				msg.table_model = 6;
				msg.m_ExType = 1;
				msg.user_defined_maxcount = 2;
			} else {
				switch (mode.getModel()) {
				case 1:
					msg.table_model = 1;
					msg.m_ExType = 0x03;
					msg.user_defined_maxcount = 8;
					break;
				case 5:
					msg.table_model = 6;
					msg.m_ExType = 0x03;
					msg.user_defined_maxcount = 5;
					break;
				case 15:
					msg.table_model = 15;
					msg.m_ExType = 0x7F;
					msg.user_defined_maxcount = 8;
					break;
				case 16:
					msg.table_model = 16;
					msg.m_ExType = 0x7F;
					msg.user_defined_maxcount = 5;
					break;
				// Other models leave table_model at the message's default and set game_seatmodel
				// instead.
				default:
					msg.m_ExType = 0x03;
					msg.game_seatmodel = 1;
					msg.user_defined_maxcount = 2;
					break;
				}
			}
			msg.table_section = 3;
			msg.level = 1;
			msg.difficulty = 1;
			MsgFrame.SendPacket(msg.toBytes(), 50002);
			return true;
		}		
	}
	
	public static boolean SetAiSpeed(float second) {
		byte[] pack = new byte[6];
		// Seconds become whole milliseconds written at offset 0; for example, 1.5 gives 1500. The
		// last byte stays zero.
		zym.insertIntToPack((int)(second*1000), pack, 0);
		pack[4] = 3;
		MsgFrame.SendPacket(pack, 50005);
		return true;
	}
	
	public static boolean pauseGame(boolean isToPause) {
		byte[] pack = new byte[4];
		pack[0] = (byte) (isToPause ? 5 : 6);
		MsgFrame.SendPacket(pack, 50010);
		return true;
	}	
	
	public static Message msgBuff;
	public static void dealMsg(int cmd, byte[] data){
		mTimeRecMsg = System.currentTimeMillis();
		if(cmd == 21223) {
			zym.pt("==SingleGame show figure, 单机分配身份");
			zym.pt("Def.isSingle = "+ Def.isSingleGame);
		} else if(cmd == 21224) {
			zym.pt("==SingleGame deal chars, 单机分配武将牌");
			zym.pt("Def.isSingle = "+ Def.isSingleGame);
		} else if(cmd == 50005) {
			zym.pt("==SingleGame MSG_SINGEL_VALUE_UPDATE, 值更新");
			zym.pt("Def.isSingle = "+ Def.isSingleGame);
		}
		
		// Every command is forwarded with its raw bytes when the UI frame exists. Otherwise it is
		// dropped, though the timestamp above is still updated.
		if(MainActivity.mSwitchView.msgframe != null) {
			Message msg = new Message();
			msg.what = cmd;
			msg.obj = data;
			MainActivity.mSwitchView.msgframe.mHandler.sendMessage(msg);
		}
	}

	public native static boolean Init();

	public native static boolean Req(byte[] data, int type);

	public native static boolean SendToSrv(byte[] data, int type);

	public native static boolean RunOnce();

	public native static int Ver();

	public native static boolean Destory();

	public native static boolean Reboot();

	public native static boolean Stop();
	
	public void run() {
		try {
			while (true) {
				if(Def.isSingleGame)
					RunOnce();
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startThread() {
		if (mThread == null) {
			mThread = new Thread(new SingleGame());
			mThread.start();
		}
	}

}
