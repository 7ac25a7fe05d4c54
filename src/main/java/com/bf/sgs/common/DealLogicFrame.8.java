package com.bf.sgs.common;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bf.sgs.Def;
import com.bf.sgs.GameUtil;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.view.NewLobby;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import library.opengles.CTexture;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds and sends game protocol packets and handles related requests,
 * timers and responses.
 */
public class DealLogicFrame {

	/**
	 * Set on every page-enter request so later screens can show the mode and section names without
	 * a lookup.
	 */
	public static String modeName;
	public static String sectionName;
	// 防止重复点击的标记，由计时任务切换
	public boolean bClick;
	public int random;
	public int random_num;
	public Timer time;
	public Timer timer;
	TimerTask timerTask;
	MainActivity mActivity;
	boolean bQuickGameFlag = false;

	/**
	 * Kind 2 marks a quick game. Kind 1 always uses the 25-byte request (4 kind + 4 table + 16
	 * password + 1 seat). With LevelMatch set to "true", every other kind uses the 30-byte one,
	 * which adds a zero byte and an int of 2.
	 */
	public void send_SitDown_Req(int kind, int tableid, String psd, int seatid) {
		if (checkDoubleClick(1000)) {
			if (mActivity.mGameTable.newLobbyInstance != null) {
				mActivity.mGameTable.newLobbyInstance.showDialog("请求进入桌子，请稍候",
						true, 1);
			}
			if (kind == 2) {
				bQuickGameFlag = true;
			} else {
				bQuickGameFlag = false;
			}
			String levelMatchConfig = ConfigAbout.Readconfig("LevelMatch");
			if (levelMatchConfig != null && levelMatchConfig.contentEquals("true") && kind != 1) {
				byte[] Packet = new byte[30];
				int nPos = 0;
				nPos = GameUtil.insertIntToPack(kind, Packet, nPos);
				nPos = GameUtil.insertIntToPack(tableid, Packet, nPos);
				nPos = GameUtil.insertStringToPack(psd, 16, Packet, nPos);
				Packet[nPos++] = (byte) seatid;
				Packet[nPos++] = 0;
				GameUtil.insertIntToPack(2, Packet, nPos);
				MsgFrame.SendPacket(Packet, 20539);
			} else {
				byte[] Packet = new byte[25];
				int nPos = 0;
				nPos = GameUtil.insertIntToPack(kind, Packet, nPos);
				nPos = GameUtil.insertIntToPack(tableid, Packet, nPos);
				nPos = GameUtil.insertStringToPack(psd, 16, Packet, nPos);
				Packet[nPos++] = (byte) seatid;
				MsgFrame.SendPacket(Packet, 20503);
			}
		}
	}

	/**
	 * Returns false while the guard window of a previous call is still open. Otherwise it starts a
	 * new window of length time ms and returns true.
	 */
	public boolean checkDoubleClick(int time) {
		if (bClick) {
			return false;
		}
		StartTimerTask(true, time);
		return true;
	}
		
	/**
	 * The task is scheduled with zero delay, so its first run opens the window at once. Its second
	 * run closes it and cancels the timer, which makes the window last about detlatime ms. Any
	 * earlier timer is cancelled first so that two tasks cannot toggle bClick out of step.
	 */
	protected void StartTimerTask(boolean start, int detlatime) {
		if (start) {
			if (timer != null) {
				timer.cancel();
			}
			TimerTask task = new TimerTask() {
				public void run() {
					bClick = !bClick;
					if (!bClick && timer != null) {
						GameUtil.pt("计时结束");
						timer.cancel();
					}
				}
			};
			// This is a daemon timer, so a pending guard never keeps the process alive.
			timer = new Timer(true);
			timer.schedule(task, 0, detlatime);
			GameUtil.pt("开始计时");
		} else {
			if (timer != null) {
				timer.cancel();
			}
		}
	}
	public void send_TableInfo_Req(int tableId) { // 发送进入table请求
		
		MainActivity.mActivity.onEventBegin("发起进入桌子协议到协议返回时间差",
				"118");
		byte[] Packet = new byte[8];
		int Pos = 0;
		Pos = GameUtil.insertIntToPack(tableId, Packet, Pos);
		Pos = GameUtil.insertIntToPack(0, Packet, Pos);
		MsgFrame.SendPacket(Packet, 20507);
	}

	/**
	 * The packet is 5 bytes: 1 byte sendnum followed by a 4-byte exit type at offset 1. The tip
	 * only appears for room type 0 when the caller asks for it.
	 */
	public void send_LeaveTable_Req(int sendnum, int exitTableType, int roomtype,boolean showSystemTips) {

		byte[] Packet = new byte[5];
		Packet[0] = (byte) sendnum;
		GameUtil.insertIntToPack(exitTableType, Packet, 1);


		MsgFrame.SendPacket(Packet, 20505);
		if (roomtype == 0 &&(showSystemTips)) {
		    ShowTip("请求退出房间...",0);
		}
	}

	public void send_Ready_Req(int istrue) { // 发送准备状态

		byte[] Packet = new byte[1];
		Packet[0] = (byte) istrue;
		MsgFrame.SendPacket(Packet, 21203);

	}

	// 屏蔽武将请求
	public void send_Shield_General_Req(int type, int generalid) {
		try {			
			GameUtil.pt("屏蔽武将请求" + " reqtype=" + type + "  generalid=" + generalid);
			// The packet is 3 bytes: 1 byte type and a 2-byte general id. Ids above 32767 wrap
			// when cast to short.
			byte[] Packet = new byte[3];
			int pos = 0;
			Packet[pos++] = (byte) type;
			pos=GameUtil.insertShortToPack((short) generalid, Packet, pos);
			MsgFrame.SendPacket(Packet, 21428);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send_Start_Game_Req() {
		byte[] Packet = new byte[4];
		GameUtil.insertIntToPack(1, Packet, 0);
		MsgFrame.SendPacket(Packet, 21206);

	}

	/**
	 * Resets the counter that the page-enter requests increment.
	 */
	public void send_Leave_Page() {
		MsgFrame.SendPacket(null, 20403);
		MainActivity.enterNum = 0;
	}

	public void send_User_GoodList_Req(int goodsType) {
		byte[] Packet = new byte[4];
		GameUtil.insertIntToPack(goodsType, Packet, 0);
		MsgFrame.SendPacket(Packet, 20804);
	}

	public void send_ClientSelfBuyGeneral_Req(String uID) {
		// The fields take 48 bytes (4 + 40 + 4). The last 8 bytes of the 56-byte buffer stay zero.
		byte[] Packet = new byte[56];
		int nPos = 0;
		nPos = GameUtil.insertIntToPack(1, Packet, nPos);
		nPos = GameUtil.insertStringToPack(uID, 40, Packet,
				nPos);
		nPos = GameUtil.insertIntToPack(0, Packet, nPos);
		nPos += 4;
		MsgFrame.SendPacket(Packet, 21420);

	}

	public void send_ClientBuyGeneral_Rep() {
		MsgFrame.SendPacket(null, 21411);

	}

	
	// 获取任务列表
	public void send_GetTaskList_Req() {
		
		MsgFrame.SendPacket(null, 22002);

	}

	// 获取用户任务数据
	public void send_GetUserTaskDate_Req(int index) {
		
		byte[] Packet = new byte[1];
		Packet[0] = (byte) index;
		MsgFrame.SendPacket(Packet, 22004);

	}

	/**
	 * The 76 bytes are laid out as 1 sex + 2 zero + 40 id + 10 home + 10 birthday + 3 ints + 1
	 * save flag. When isSave is 1, baseId needs at least three entries. Otherwise fixed ids are
	 * sent that differ only in the third value by sex.
	 */
	public void send_CreatRole_Req(int sex, String id, String home,
			String birthday, int isSave, int[] baseId) {
		ShowTip("请求创建角色,请稍等...", 0);
		byte[] Packet = new byte[76];
		int nPos = 0;
		Packet[nPos++] = (byte) sex; // 性别
		nPos = GameUtil.insertShortToPack((short) 0, Packet, nPos);
		nPos = GameUtil.insertStringToPack(id, 40, Packet,
				nPos);
		nPos = GameUtil.insertStringToPack(home, 10,
				Packet, nPos); // 家乡

		nPos = GameUtil.insertStringToPack(birthday, 10,
				Packet, nPos);
		
		if (isSave == 1 && baseId != null) {

			nPos = GameUtil.insertIntToPack(baseId[0], Packet, nPos);
			nPos = GameUtil.insertIntToPack(baseId[1], Packet, nPos);
			nPos = GameUtil.insertIntToPack(baseId[2], Packet, nPos);
		} else {
			if (sex == 1) {
				nPos=GameUtil.insertIntToPack(400109, Packet, nPos);
				nPos=GameUtil.insertIntToPack(500209, Packet, nPos);
				nPos = GameUtil.insertIntToPack(301409, Packet, nPos);
			} else {
				nPos=GameUtil.insertIntToPack(400109, Packet, nPos);
				nPos=GameUtil.insertIntToPack(500209, Packet, nPos);
				nPos = GameUtil.insertIntToPack(301709, Packet, nPos);
			}

		}
		Packet[nPos++] = (byte) isSave;

		MsgFrame.SendPacket(Packet, 20301);
		// The lobby is only shown when the login module exists. Nothing waits for the server reply
		// before this switch.
		if (isSave == 1) {
			if (MainActivity.mSwitchView.mLoginModule != null) {
				MainActivity.mSwitchView.mLoginModule.closeDialog();
				MainActivity.mSwitchView.showLobbyScreen();
				mActivity.umengEvent("94", "创建角色", "创建角色成功");
				mActivity.talkingGameEvent("94", "创建角色", "创建角色成功");
			}
		}
	}

	public void send_CreatTable_Req(String tName, String psd, int mode,
			int minLv, int max, int min) {
		MainActivity.mActivity.onEventBegin("发起创建桌子协议到协议返回时间差",
				"117");
		MainActivity.creatTableNum++;
		GameUtil.pt("extype=" + mode);
		GameUtil.pt("minLv=" + minLv);
		// The size has to match the fields written below for each version. The base is 78 bytes
		// (50 + 16 + 2 + 1 + 1 + 2 + 1 + 4 + 1). Version 10088 adds 1 + 2 bytes for 81. Version
		// 20000 also widens the mode to an int, giving 83.
		byte[] Packet = new byte[78];
		if (Def.GAMEVRESION == 10088) {
			Packet = new byte[81];
		}
		if (Def.GAMEVRESION == 20000) {
			Packet = new byte[83];
		}
		int nPos = 0;
		nPos = GameUtil.insertStringToPack(tName, 50, Packet,
				nPos);
		nPos = GameUtil.insertStringToPack(psd, 16, Packet,
				nPos);

		if (Def.GAMEVRESION == 20000) {
			nPos = GameUtil.insertIntToPack(mode, Packet, nPos);
		} else {
			nPos = GameUtil.insertShortToPack((short) mode, Packet, nPos);
		}

		Packet[nPos++] = (byte) max;
		Packet[nPos++] = (byte) min;
		nPos = GameUtil.insertShortToPack((short) minLv, Packet, nPos);

		Packet[nPos++] = 0;

		if (Def.GAMEVRESION >= 10088) {
			Packet[nPos++] = 0;
		}

		nPos = GameUtil.insertIntToPack(0, Packet, nPos); 
		// Model 17 is checked before is3v3, so it always sends 1 here.
		if(MainActivity.m_CurrentInModeInfo.nModel==17){	
			Packet[nPos++] = (byte)1;
		}else if (MainActivity.m_CurrentInModeInfo.is3v3()) {
			Packet[nPos++] = (byte) 3;
		} else {
			
			Packet[nPos++] = (byte) 1;
		}
		if (Def.GAMEVRESION >= 10088) {
			Packet[nPos++] = 0;
			Packet[nPos++] =  0;
		}

		MsgFrame.SendPacket(Packet, 20501);
	}

	public void send_Userbaseinfo_Req(String nick) {
		GameUtil.pt("name:" + nick + ";");
		byte[] Packet = new byte[56];
		int nPos = 0;
		// Only 48 of the 56 bytes are filled. The rest stay zero.
		GameUtil.insertStringToPack(nick, 48, Packet, nPos);
		MsgFrame.SendPacket(Packet, 21404);
	}

	public void send_UserDetail_Req(String uid, int seatid) {
		if (uid != null) {
			GameUtil.pt("send name=" + uid + "; ;");
			byte[] Packet = new byte[48];
			int nPos = 0;
			nPos = GameUtil.insertStringToPack(uid, 40, Packet,
					nPos);
			nPos = GameUtil.insertIntToPack(0, Packet, nPos);
			GameUtil.insertIntToPack(0, Packet, nPos);
			MsgFrame.SendPacket(Packet, 21402);
		}
	}

	/**
	 * Returns false, and sends nothing, for model class 5 or while the double-click window is
	 * open. In the second case the waiting dialog is closed if view 1 is current.
	 */
	public boolean send_EnterPage_Req(int typeid, int section, int mode, int type) {
		if (null!=MainActivity.m_CurrentInModeInfo&&MainActivity.m_CurrentInModeInfo.getModelClass() == 5) {
			return false;
		}
		GameUtil.pt("page enterType:" + typeid + "type：" + type);
		if (!checkDoubleClick(1000)) {
			if (MainActivity.mSwitchView.currentView == 1) {
				GameUtil.pt("close dialog...");
				mActivity.mGameTable.newLobbyInstance.closeDialog();
			}
			return false;
		}
		
		MainActivity.enterNum++;
		modeName = SgsModeInfo.getModelName(mode);
		sectionName = SgsModeInfo.getSectionName(section);
		GameUtil.pt("section=" + section);
	    GameUtil.pt("mode="+mode);
	    // The packet holds five 4-byte ints (20 bytes). The last one is 0 for type 1 and 0x0101
	    // for any other type.
	    byte[] Packet = new byte[20];
	    int nPos = 0;
	    nPos = GameUtil.insertIntToPack(typeid, Packet, nPos);
	    nPos = GameUtil.insertIntToPack(section, Packet, nPos);
	    nPos = GameUtil.insertIntToPack(mode, Packet, nPos);
	    nPos = GameUtil.insertIntToPack(0, Packet, nPos);
	    GameUtil.pt("page type="+type);
	    if (type==1) {
	    	GameUtil.insertIntToPack(0, Packet, nPos);
		}else {
			GameUtil.insertIntToPack(0x0101, Packet, nPos);
		}	    
	    MsgFrame.SendPacket(Packet, 20401);
	    return true;
	}

	/**
	 * Same as send_EnterPage_Req, but without the model-class 5 check.
	 */
	public boolean send_EnterPage_Req_auto(int typeid,int section, int mode, int type) {
		GameUtil.pt("当前type=" + type+"show_type"+NewLobby.show_type);
		if (!checkDoubleClick(1000)) {
			if (MainActivity.mSwitchView.currentView == 1) {
				mActivity.mGameTable.newLobbyInstance.closeDialog();
			}
			return false;
		}
		MainActivity.enterNum++;
		modeName = SgsModeInfo.getModelName(mode);
		sectionName = SgsModeInfo.getSectionName(section);
		GameUtil.pt("section=" + section);
		GameUtil.pt("mode=" + mode);
		byte[] Packet = new byte[20];
		int nPos = 0;
		nPos = GameUtil.insertIntToPack(typeid, Packet, nPos);
		nPos = GameUtil.insertIntToPack(section, Packet, nPos);
		nPos = GameUtil.insertIntToPack(mode, Packet, nPos);
		nPos = GameUtil.insertIntToPack(0, Packet, nPos);
		GameUtil.pt("page type=" + type);
		if (type==1) {
	    	GameUtil.insertIntToPack(0, Packet, nPos);
		} else {
			GameUtil.insertIntToPack(0x0101, Packet, nPos);
		}
		MsgFrame.SendPacket(Packet, 20401);
		return true;
	}

	public void send_UserAchinfo_Req(String nickname) {
		
		byte[] Packet = new byte[48];
		int nPos = 0;

		nPos = GameUtil.insertStringToPack(nickname, 40, Packet,
				nPos);
		nPos = GameUtil.insertIntToPack(0, Packet, nPos);
		GameUtil.insertIntToPack(0, Packet, nPos);
		MsgFrame.SendPacket(Packet, 20901);
		
	}

	public void send_UserSelectUsingAch(int selectid) {
		byte[] Packet = new byte[4];
		GameUtil.insertIntToPack(selectid, Packet, 0);
		MsgFrame.SendPacket(Packet, 20903);
	}

	/**
	 * 请求我的成就列表
	 * */
	public static void send_GS_DBS_GET_MYACHINFO_TYPE_REQ(String getUserGoodsUID,
			int type) {
		// The packet is a 48-byte uid followed by 1 type byte.
		byte[] Packet = new byte[49];
		int pos = GameUtil.insertStringToPack(getUserGoodsUID, 48,
				Packet, 0);
		Packet[pos++] = (byte) type;
		MsgFrame.SendPacket(Packet, 20906);
	}

	/*
	 * 接收通知刷新本地铜钱或点卷
	 */
	public void deal_updateYuanBao(byte[] rev) {
		// The payload is six 4-byte ints (24 bytes). A shorter payload throws and is caught. Any
		// value already assigned before the throw, such as dianJuan after the second int, stays
		// updated.
		int pos = 0;
		try {
			int tongqian = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("tongqian:" + tongqian);
			int yuanbao = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("yuanbao:" + yuanbao);
			MainActivity.MySelfData.dianJuan = yuanbao;
			int whyntf = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("whyntf:" + whyntf);
			int changetongqian = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("changetongqian:" + changetongqian);
			int changeyb = GameUtil.getIntFromPack(rev, pos);
			pos += 4;
			GameUtil.pt("changeyb:" + changeyb);
			int bfsgs_yuanbao = GameUtil.getIntFromPack(rev, pos);
			pos += 4;

			GameUtil.pt("bfsgs_yuanbao:" + bfsgs_yuanbao);
			MainActivity.MySelfData.yuanBao = bfsgs_yuanbao;
			if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
				MainActivity.mActivity.mGameTable.newLobbyInstance.reSetTopUserInfo();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void send_buyTools(ToolsInfo ti) {
		// The 192 bytes are 4 random + 2 type + 80 + 1 flag + five ints (20) + 80 + 1 flag + 4.
		// The random value is kept in the field so a later reply can be matched against it.
		byte[] Packet = new byte[192];
		int Pos = 0;

		random=Math.abs((new Random(System.currentTimeMillis()).nextInt()));
		Pos = GameUtil.insertIntToPack(random, Packet,Pos);
		
		short buyType = 11;
		Pos = GameUtil.insertShortToPack(buyType, Packet, Pos);
		// 跳过 80 字节留空字段
		Pos += 80;
		Pos += 1;
		Packet[Pos - 1] = 1;
		// 道具ID
		Pos = GameUtil.insertIntToPack(ti.baseid, Packet, Pos);
		// The count is cast to short, so values above 32767 wrap before being stored and sent as
		// an int.
		Pos = GameUtil.insertIntToPack(random_num = (short) ti.count, Packet, Pos);
		Pos = GameUtil.insertIntToPack(1, Packet, Pos);
		Pos = GameUtil.insertIntToPack(0, Packet, Pos);
		Pos = GameUtil.insertIntToPack(100, Packet, Pos);

		// 跳过 80 字节留空字段
		Pos += 80;
		Pos += 1;
		Packet[Pos - 1] = 1;

		Pos = GameUtil.insertIntToPack(2, Packet, Pos);

		MsgFrame.SendPacket(Packet, 20802);
	}
	public void doSendDataCollect(final int action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                 // The Handler created with no arguments binds to this thread's looper, so prepare
                 // must come first. loop() then blocks here to deliver the reply and does not
                 // return on its own.
                 Looper.prepare();
                final Handler mHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String http_result = (String) msg.obj;
                        GameUtil.pt("http_result=" + http_result);
                    }
                };
                HttpFrame httpFrame = new HttpFrame("http://203.0.113.29:5002/sgs/2.0/action.asp?action=" + action,
                     mHandler);
                httpFrame.startService();
                Looper.loop();
              }
        }).start();
	}
	private void doChangeGoodsActionType(ToolsInfo ti, boolean isQuick) {

		// 改道具动作
		if (IsBitFlagSet(ti.bitmark32, 2)) {
			ti.goodsActionType = 0;
			if (isQuick) {
				ShowTip("【" + ti.GoodsName + "】使用成功", 0);
			}
		}
	}

	public void doQuickBuy(int goodsType, final Handler handler) {
		final NewStartHttp nsh = NewStartHttp.getInstance();
		NewStartHttp.baseUrl = "http://mobile.shop.example:8000/?";
		JSONArray jsonArray = new JSONArray();
		nsh.putValueToJson(jsonArray, "area_id", String.valueOf(MainActivity.selectAreaID));
		try {
			String userName = URLEncoder.encode(MainActivity.m_tempStr_3, "utf-8");
			nsh.putValueToJson(jsonArray, "user_name", userName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			nsh.putValueToJson(jsonArray, "user_name", "name_2UTF8_error");
		}
		// When no goods match the type, nothing is posted and the handler gets no message.
		final QuickBuyGoods qbg = getQuickBuyGoodsByType(goodsType);
		if (qbg != null) {
			nsh.putValueToJson(jsonArray, "id", String.valueOf(qbg.goodsId));
			Date date = new Date(System.currentTimeMillis());
			// The pattern kk gives hours 1–24, so midnight prints as 24.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			String time = sdf.format(date);
			nsh.putValueToJson(jsonArray, "time", time);
			try {
				String postDate = nsh.dealHttpParameterToJson(jsonArray, "YOUR_SIGN_KEY").toString();
				byte[] byteDate = NewStartHttp.doAesByCfbPadding(postDate);
				nsh.setCallBack(nsh.new HttpCallBack() {
					@Override
					public void dealHttpBack(String str) {
						GameUtil.pt("post_dealHttpBack=" + str);
						try {
							JSONObject json = new JSONObject(str);
							// what is 0 on success and 1 on failure, and arg1 carries the goods
							// type. A missing "tips" or "goods" field throws, and then no message
							// is sent.
							String tips = json.getString("tips");
							Message msg = Message.obtain();
							msg.obj = tips;
							msg.arg1 = qbg.goodsType;
							if (nsh.checkState(json, null)) {
								json.getString("goods");
								msg.what = 0;
							} else {
								msg.what = 1;
							}
							handler.sendMessage(msg);
						} catch (Exception e1) {
							// 返回数据无法解析时不发送消息
						}
					}
				}, "T.K.2", null, byteDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 渲染时计算出片文偏移
	public static int getMidPos(int uplong, int downlong) {
		return (uplong - downlong) / 2;
	}

	public static void fillRect(int Color, float left, float top, float width,
			float height) {
		// Float coordinates are truncated toward zero before drawing. The screen height is passed
		// along with them.
		CTexture.fillRect(Color, (int) (left), (int) (top), (int) (width),
				(int) (height), GameUtil.m_height);
	}

}
