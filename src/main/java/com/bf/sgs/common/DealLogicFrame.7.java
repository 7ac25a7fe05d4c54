package com.bf.sgs.common;

import android.content.Context;
import android.widget.Toast;

import com.bf.sgs.Def;
import com.bf.sgs.dialog.CreatRole;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.TableSetting;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.module.RankUtils;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.Login_Entry;
import com.bf.sgs.view.MatchUtil;
import com.bf.sgs.zym;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealLogicFrame {
    public int rememberSelectMode;

    // 好友列表
    public Vector<FriendInfo> MyFriendList;

    // 我的道具列表
    public Vector<ToolsInfo> Goods;
    public Vector<Integer> TaskAcceptable;
    private String[] configXmlListName = new String[]{
            "Quest.xml", "Modes.xml", "Achievement.xml",
            "PackageCfg.xml",// 道具包
            "rubbishfilter.xml",
            "dbs_clientserverpub.xml"
    };
    // 登陆失败的时候，重试的次数
    public int nReloginCount;

    // 玩家是否已点将
    public boolean bHasDianJiang;
    Context mContext;
    CreatRole mCreatRole;
    MainActivity mActivity;

    /**
     * 获取快速购买的列表数据
     */
    public void getQuickBuyList() {
        NewStartHttp nsh = NewStartHttp.getInstance();
        NewStartHttp.baseUrl = "http://mobile.gameserver.example:8000/?";
        JSONArray parameter = new JSONArray();
        nsh.putValueToJson(parameter, "area_id", String.valueOf(MainActivity.selectAreaID));
        String nameUTF = null;
        try {
            // UTF-8 is always supported, so nameUTF is set here before it is sent.
            nameUTF = URLEncoder.encode(MainActivity.m_tempStr_3, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        nsh.putValueToJson(parameter, "user_name", nameUTF);
        nsh.setCallBack(nsh.new HttpCallBack() {
            @Override
            public void dealHttpBack(String backMessage) {
                zym.pt("quickbuy_dealHttpBack=" + backMessage);
                try {
                    JSONObject result = new JSONObject(backMessage);
                    if (nsh.checkState(result, null)) {
                        JSONArray jArray = (JSONArray) result.getJSONArray("goods");
                        int jsonCount = jArray.length();
                        // A successful reply replaces the quick-buy list with an array sized to
                        // the returned goods. A failed state check keeps the previous list. If
                        // parsing fails partway, the new array stays in place with null entries
                        // after the failing index.
                        MainActivity.mSwitchView.mDealLogicFrame.quickBuyGoodsList = new QuickBuyGoods[jsonCount];
                        QuickBuyGoods[] cache = MainActivity.mSwitchView.mDealLogicFrame.quickBuyGoodsList;
                        for (int index = 0; index < jsonCount; index++) {
                            cache[index] = new QuickBuyGoods();
                            JSONObject goods = (JSONObject) jArray.get(index);
                            cache[index].goodsType = goods.getInt("baseid");
                            cache[index].goodsId = goods.getInt("id");
                            cache[index].goodsPrices = goods.getInt("prices");
                            cache[index].goodsName = goods.getString("name");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "T.K.1", parameter);
    }

    private void deal_Login_Rep(byte[] Package) {
        int siPos = 0, i = 0;
        MainActivity.mActivity.onEventEnd("发起登陆协议到登陆协议结束返回时间差", "115");
        if (Login_Entry.logintime != null) {
            Login_Entry.logintime.cancel();
        }
        // Reply layout: short result at offset 0, an unread short at 2, a 48-byte account at 4 and
        // a 40-byte nickname at 52. Result 1 is a fresh login and 2 a reconnect; every other value
        // takes the failure branch.
        int result = zym.getShortFromPack(Package, siPos);
        siPos += 2;
        zym.pt("result=" + result);
        MainActivity.creatTableNum = 0;
        if (result == 1 || result == 2) {
            zym.getShortFromPack(Package, siPos);
            siPos += 2;

            String account = zym.getStringFromPack(Package, 48, siPos);
            siPos += 48;
            zym.pt("account=" + account);
            MainActivity.m_tempStr_3 = account;

            String name = zym.getStringFromPack(Package, 40, siPos);
            MainActivity.MySelfData.nickname = name;
            // Level -1 marks the level as not yet known until the base-info reply arrives.
            MainActivity.MySelfData.level = -1;
            zym.pt("name=" + name);

            if (result == 1) {// 第一次登录
                mActivity.setTDAccount(account + "_" + MainActivity.nChannels);
                String eventMessage = "登陆成功";
                mActivity.umengEvent("90", "用户登陆统计", eventMessage);
                mActivity.talkingGameEvent("用户登陆统计", "用户登陆统计", eventMessage);

                StatisticsData.getInstance().gameLogin(0, account, eventMessage);
                StatisticsData.isLogout = true;
                if (Login.bIsTouristLogin)// 游客登录
                    ShowTip("已登录账号：游客账号", Toast.LENGTH_LONG);
                else
                    ShowTip("已登录账号：" + account, Toast.LENGTH_LONG);
            }

            // 如果是登录状态，关闭绑定对话框
            if (MainActivity.mSwitchView.mLoginModule != null) {
                if (DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE) {
                    int dklength = Login_Entry.tempDK.length();
                    // The stored account is assumed to end with the tempDK suffix, which is cut
                    // off here. For example, a 12-character account with a 4-character suffix
                    // keeps its first 8 characters. If the suffix were longer than the account,
                    // substring would throw.
                    String tmpaccount = account.substring(0, account.length() - dklength);
                    zym.pt("多酷保存的账号：" + tmpaccount);
                    DKUtils.mBFBindInputDlgDK.dealAccount(tmpaccount);
                    if (DKUtils.mBFBindInputDlgDK != null) {
                        DKUtils.mBFBindInputDlgDK.closeDialog();
                    }
                } else {
                    DKUtils.mBFBindInputDlg.dealAccount(account);
                    if (DKUtils.mBFBindInputDlg != null) {
                        DKUtils.mBFBindInputDlg.closeDialog();
                    }
                }
            }
            // The quick-buy list is fetched only while HasLoginFlag is unset, so a later login
            // does not refetch it.
            if (!MainActivity.HasLoginFlag) {
                getQuickBuyList();
            }
            // Per-session collections are emptied, or created if absent, before the requests below
            // refill them. Filling must not start until these are cleared, or old entries would
            // mix with new ones.
            if (MainActivity.mSgsQuest == null) {
                MainActivity.mSgsQuest = new Vector<>();
            } else
                MainActivity.mSgsQuest.clear();

            if (MyFriendList == null) {
                MyFriendList = new Vector<FriendInfo>();
            } else
                MyFriendList.clear();

            if (TaskAcceptable != null)
                TaskAcceptable.clear();

            if (Goods == null) {
                Goods = new Vector<ToolsInfo>();
            } else
                Goods.clear();

            if (mActivity.m_Wujiang == null) {
                mActivity.m_Wujiang = new HashMap<>();
            } else
                mActivity.m_Wujiang.clear();

            if (MainActivity.mSgsModeInfo == null) {
                MainActivity.mSgsModeInfo = new Vector<>();
            } else
                MainActivity.mSgsModeInfo.clear();
            if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
                MainActivity.mActivity.mGameTable.newLobbyInstance.needReopenChat = false;
                MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.clearChatList();
            }
            MatchCfgParser_sax.reSetMatchList();

            rememberSelectMode = -1;

            // Each config file has a fallback order. The Modes file tries the per-area copy
            // "Modes_<areaID>.xml" in internal storage, then the generic copy, then the bundled
            // "data/" copy. The other files skip the per-area step.
            for (i = 0; i < configXmlListName.length; i++) {
                if (configXmlListName[i].startsWith("Modes")) {
                    try {
                        String path = "Modes_" + MainActivity.selectAreaID + ".xml";
                        //如果读不出来文件说明这个AreaID没有对应文件如下执行 catch
                        FileInputStream fin = mActivity.openFileInput(path);
                        if (fin != null) {
                            fin.close();
                        }
                        new XmlReader(mContext, path, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            FileInputStream fin = mActivity.openFileInput(configXmlListName[i]);
                            if (fin != null) {
                                fin.close();
                            }
                            new XmlReader(mContext, configXmlListName[i], 3);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            new XmlReader(mContext, "data/" + configXmlListName[i]);
                        }
                    }

                } else if (configXmlListName[i].startsWith("rubbish")) {
                    try {
                        FileInputStream fin = mActivity.openFileInput(configXmlListName[i]);
                        if (fin != null) {
                            fin.close();
                        }
                        // The word-filter file goes through readFilterXml instead of XmlReader but
                        // uses the same internal-then-bundled fallback.
                        mActivity.readFilterXml(configXmlListName[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mActivity.readFilterXml("data/" + configXmlListName[i]);
                    }
                } else {
                    try {
                        FileInputStream fin = mActivity.openFileInput(configXmlListName[i]);
                        if (fin != null) {
                            fin.close();
                        }
                        new XmlReader(mContext, configXmlListName[i], 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new XmlReader(mContext, "data/" + configXmlListName[i]);
                    }
                }
            }

            NewStartHttp nsh = NewStartHttp.getInstance();
            JSONArray ja = new JSONArray();
            // The reply to this report is only logged, and login does not wait for it.
            nsh.putValueToJson(ja, "gameid", "100000");
            nsh.putValueToJson(ja, "areaid", String.valueOf(MainActivity.selectAreaID));
            nsh.putValueToJson(ja, "account", account);
            nsh.putValueToJson(ja, "imei", MainActivity.UUID);

            nsh.setCallBack(nsh.new HttpCallBack() {
                @Override
                public void dealHttpBack(String backMessage) {
                    zym.pt("dealHttpBack=" + backMessage);
                }
            }, "L.U.1", ja);

            // 下载道具列表
            send_User_GoodList_Req(1);
            send_User_GoodList_Req(2);
            // 获取任务列表
            send_GetTaskList_Req();
            send_GetUserTaskDate_Req(0);
            send_GetUserTaskDate_Req(1);
            // Guest logins never ask for sign-in state, and the sign-in tip is simply set to type
            // 0.
            if (Login.bIsTouristLogin) {
                FunctionModule.signInButton.showTipType = 0;
            } else {
                MsgFrame.SendPacket(null, 20321);// 请求签到状态
            }
            // Rank data is requested only once per process, while the ZG array is still null.
            if (RankUtils.rankDataArrayZG == null) {// 获取排行榜数据
                RankUtils.getInstance().getRankDataR01(19);
            }
            // Match info is requested only on a fresh login (result 1), not on a reconnect.
            if (result == 1) {
                MatchUtil.send_CLIENT_PLAYER_CMPT_INFO_REQ();
            }
            // An empty nickname means no role exists yet, so the role-creation dialog is shown
            // instead of loading user data.
            if (name.length() > 0) {
                // m_Wujiang was emptied above but is dropped here, so code that runs after this
                // point finds it null.
                mActivity.m_Wujiang = null;

                send_Userbaseinfo_Req(name);
                send_UserDetail_Req(name, 0);
                send_ClientSelfBuyGeneral_Req(name);
                // The reconnect and lobby steps below run only when msgframe reports its service
                // as stopped. Otherwise the method returns right after sending the user-data
                // requests.
                if (!MainActivity.mSwitchView.msgframe.m_bServiceStop)
                    return;
                // A reconnect (result 2) keeps the login screen with a waiting dialog and sets
                // both reconnect flags. A fresh login closes the login views, shows the lobby and
                // clears both flags.
                if (result == 2) {
                    if (MainActivity.mSwitchView.mLoginModule != null) {
                        MainActivity.mSwitchView.mLoginModule.showDialog("断线重连中，请稍候..", true, 1);
                    }
                    MainActivity.setReConnect(true);
                    MainActivity.setReConnect1(true);
                } else {
                    // 登录成功
                    if (MainActivity.mSwitchView.mLoginModule != null) {
                        MainActivity.mSwitchView.mLoginModule.closeDialog();
                        MainActivity.mSwitchView.mLoginModule.removeAllViews();
                    }
                    MainActivity.mSwitchView.showNewLobbyView();
                    MainActivity.setReConnect(false);
                    MainActivity.setReConnect1(false);
                }
            } else {
                mCreatRole = new CreatRole(mContext, 0, 0);
                mCreatRole.showDialog();
            }

        } else {
            // 登陆失败
            String msg;
            if (result == 5)
                msg = "用户已存在！";
            else if (result == 6)
                msg = "密码错误！";
            else if (result > 52 && result < 77)
                msg = "帐号,密码 或者安全码错误！code=" + result;
            else if (result == 50)
                msg = "用户已存在，重新登录的秘密错误！";
            else if (result == 80)
                msg = "需要实名认证！";
            else if (result == 92)
                msg = "帐号被锁定，请稍后再尝试登录 ";
            else
                msg = "登录发生未知错误，code=" + result;

            zym.pt("nReloginCount=" + nReloginCount);
            // 用户已存在或帐号被锁定时，最多重试3次
            if ((result == 5 || result == 92) && nReloginCount < 3) {
                nReloginCount++;
                try {
                    Thread.sleep(2000);
                    Thread.yield();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                if (MainActivity.mSwitchView.mLoginModule != null) {
                    MainActivity.mSwitchView.mLoginModule.doAccountLogin(MainActivity.m_tempStr, MainActivity.m_tempStr_2);
                }
            } else {
                // The failure is reported to statistics only when no more retries will happen, and
                // the message service is then stopped.
                mActivity.umengEvent("90", "用户登陆统计", msg);
                mActivity.talkingGameEvent("用户登陆统计", "用户登陆统计", msg);
                if (MainActivity.mSwitchView.mLoginModule != null) {
                    MainActivity.mSwitchView.mLoginModule.showDialog(msg, false, 1);
                    MainActivity.mSwitchView.showVisibleLoginEntry();
                }
                MainActivity.mSwitchView.msgframe.StopService();
            }
        }
    }

    /**
     * 操作座位
     */
    public void send_Operate_TableSeat_Req(int oper, byte seatid) {
        // 5 bytes: a 4-byte oper followed by the 1-byte seat id.
        byte[] package1 = new byte[5];
        int siPos = 0;
        zym.pt("查询bug_oper=" + oper);
        siPos = zym.insertIntToPack(oper, package1, siPos);
        zym.pt("查询bug_seatid=" + (int) seatid);
        package1[siPos] = seatid;

        MsgFrame.SendPacket(package1, 20510);
    }

    /** 点将request */
    public void sendDianjiangReq(String name, int test) {
        zym.pt("tools name:" + name);
        ToolsInfo tools = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(name);
        if (tools != null) {
            // 58 bytes: a 2-byte header (0, then the count 4) plus 4 entries of 14 bytes each.
            // Each entry holds the int test, the slot 1 to 4, a zero byte, the baseid and the ID.
            byte[] package1 = new byte[58];
            int siPos = 0;
            package1[siPos] = 0;
            siPos++;
            package1[siPos] = 4;
            siPos++;

            for (int i = 0; i < 4; i++) {
                siPos = zym.insertIntToPack(test, package1, siPos);

                package1[siPos] = (byte) (i + 1);
                siPos++;

                package1[siPos] = 0;
                siPos++;

                siPos = zym.insertIntToPack(tools.baseid, package1, siPos);
                siPos = zym.insertIntToPack(tools.ID, package1, siPos);
            }
            MsgFrame.SendPacket(package1, 21464);
        } else
            zym.pt("无" + name);
    }

    /** 通用道具request */
    public void send_Using_Goods_Req(String name, int index, int test) {
        zym.pt("tools name:" + name);
        ToolsInfo tools = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(name);
        if (tools == null) {
            zym.pt("无" + name);
            return;
        }
        zym.pt("cardID=" + test);

        byte[] package1;
        // Fields fill the first 14 bytes in the older layout and 38 bytes under version 20000. The
        // rest of the 26- or 50-byte buffer stays zero, because Java zero-fills new arrays.
        if (Def.GAMEVRESION == 20000) {
            package1 = new byte[50];
        } else
            package1 = new byte[26];
        int siPos = 0;

        siPos = zym.insertIntToPack(tools.ID, package1, siPos);
        siPos = zym.insertIntToPack(tools.baseid, package1, siPos);
        // The index is narrowed to a short, so values outside -32768 to 32767 wrap.
        siPos = zym.insertShortToPack((short) index, package1, siPos);
        siPos = zym.insertIntToPack(test, package1, siPos);

        if (Def.GAMEVRESION == 20000) {
            siPos = zym.insertIntToPack(test, package1, siPos);
            siPos = zym.insertIntToPack(test, package1, siPos);
            siPos = zym.insertIntToPack(test, package1, siPos);
            siPos = zym.insertIntToPack(0, package1, siPos);
            siPos = zym.insertIntToPack(0, package1, siPos);
            zym.insertIntToPack(0, package1, siPos);
        }

        MsgFrame.SendPacket(package1, 20811);
    }

    /** 点将回应 */
    public void dealDianjiangResponse(byte[] p) {
        int siPos = 0;
        // Type and result are read as signed bytes, so bytes above 127 come out negative.
        int type = p[siPos];
        siPos++;
        int result = p[siPos];
        siPos++;
        zym.pt("点将返回_type=" + type + ",result=" + result);
        if (type == 0 && result == 0) {
            String sss = null;
            // When m_tempStr holds a '|', only the part before the first '|' is shown in the tip.
            int t = MainActivity.m_tempStr.indexOf("|");
            if (t != -1) {
                String[] splitArray = MainActivity.m_tempStr.split("\\|");
                sss = splitArray[0];
            } else
                sss = MainActivity.m_tempStr;

            bHasDianJiang = true;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("已点武将" + sss + "，离开本桌点将将失效", Toast.LENGTH_SHORT);
        } else if (result == 3) {
            bHasDianJiang = false;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("由于您离开了桌子，点将卡失效", Toast.LENGTH_SHORT);
            MainActivity.mSwitchView.mTableInside.setDianjiangButtonState(0);
        } else if (type == 3 && result == 0) {
            bHasDianJiang = false;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("点将成功，消耗点将卡一张", Toast.LENGTH_SHORT);
        } else {
            bHasDianJiang = false;
            MainActivity.mSwitchView.mDealLogicFrame.ShowTip("点将失败code=" + result, Toast.LENGTH_SHORT);
        }
    }

    /** 设置房间配置 */
    public void send_Master_Modify_Tablesetting_Req(TableSetting mTableSetting, String name, String psd) {
        byte[] package1;
        // Sizes: 4 for table id, 50 for name and 16 for password make 70. The older layout adds a
        // 2-byte exttype and 5 flag bytes, for 77. Version 20000 adds a 4-byte exttype, 5 flag
        // bytes and 3 more bytes, for 82.
        if (Def.GAMEVRESION == 20000) {
            package1 = new byte[82];
        } else
            package1 = new byte[77];
        int siPos = 0;

        siPos = zym.insertIntToPack(mTableSetting.tbl_id, package1, siPos);// table_id
        // Name and password are written into fixed 50- and 16-byte fields.
        siPos = zym.insertStringToPack(name, 50, package1, siPos);// name
        siPos = zym.insertStringToPack(psd, 16, package1, siPos);// password
        if (Def.GAMEVRESION == 20000) {
            siPos = zym.insertIntToPack(mTableSetting.m_new_ExType, package1, siPos);// exttype
        } else
            siPos = zym.insertShortToPack((short) mTableSetting.m_new_ExType, package1, siPos);// exttype
        // Mode, interval and the two levels are narrowed to one byte each, so values outside a
        // byte wrap.
        package1[siPos] = (byte) mTableSetting.gamemode;
        siPos++;
        package1[siPos] = (byte) mTableSetting.step_inverval;
        siPos++;
        package1[siPos] = (byte) (mTableSetting.is_two_treacherous ? 1 : 0);
        siPos++;
        package1[siPos] = (byte) (mTableSetting.is_lookon ? 1 : 0);
        siPos++;
        package1[siPos] = (byte) (mTableSetting.is_chat ? 1 : 0);
        siPos++;
        if (Def.GAMEVRESION == 20000) {
            package1[siPos] = (byte) (mTableSetting.is_1v1_ban_4char ? 1 : 0);
            siPos++;
            package1[siPos] = (byte) mTableSetting.min_level;
            siPos++;
            package1[siPos] = (byte) mTableSetting.max_level;
        }
        MsgFrame.SendPacket(package1, 20515);
    }
}
