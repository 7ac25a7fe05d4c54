package com.bf.sgs.common;

import android.content.Context;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.dialog.SimpleInputDialgo;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.zym;

public class DealLogicFrame {
    MainActivity  mActivity  = null;
    Context       mContext   = null;
    public boolean bHasDianShenfen        = false;       // 系統是否存在点身分道具
    boolean             bQuickGameFlag        = false;         // 判断是否是快速开赛

    // 坐下结果
    private void dealSitDownRep(byte[] pack) {
        int ik = 0;
        // 执行结果
        int result = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("result=" + result);
        
        if (result == 1) {
            // 当前坐位数
            zym.getIntFromPack(pack, ik);
            ik += 4;
            // 所在位置编号
            zym.getIntFromPack(pack, ik);
            ik += 4;
            // 同桌所有玩家位置编号信息
            int[] seatid_array = new int[4];
            // Each of the four seat ids takes one raw byte, so ik advances one per seat, and the
            // byte is copied as a signed value without masking.
            for (int i = 0; i < seatid_array.length; i++, ik++) {
                seatid_array[i] = pack[ik];
                zym.pt("seatid_array[+" + i + "]=" + seatid_array[i]);
            }
            // 桌子名称信息，固定50字节
            zym.getStringFromPack(pack, 50, ik);
            // The table name field is always 50 bytes, so the offset skips the full width whatever
            // the name's length.
            ik += 50;
            // 是不是旁观
            boolean is_looker = zym.getBoolFromPack(pack, ik);
            ik++;
            zym.pt("is_looker=" + is_looker);
            
            if (MainActivity.m_CurrentInModeInfo != null) {
                zym.pt("20504_m_CurrentInModeInfo.nModelClass = " + MainActivity.m_CurrentInModeInfo.nModelClass);
            }
            // Mode class 5 and spectators get no table info request and no screen switch; only
            // seated players go on.
            if (MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
                
            } else if (is_looker) {
                
            } else {
                // Table info is requested before the lobby dialog closes and the table screen is
                // shown.
                send_TableInfo_Req(1);
                
                if (mActivity.mGameTable.newLobbyInstance != null) {
                    mActivity.mGameTable.newLobbyInstance.closeDialog();
                }
                if (Def.GAMEVRESION == 20000) {
                    // The section and model bytes follow a fixed 67-byte success header
                    // (4+4+4+4+50+1), so they sit at offsets 67 and 68. Masking with 0xff keeps
                    // each in 0..255.
                    int tbl_section = pack[ik] & 0xff;
                    ik++;
                    int tbl_model = pack[ik] & 0xff;
                    ik++;
                    zym.pt("20504_tbl_section=" + tbl_section + ",tbl_model=" + tbl_model);
                    // The current mode is reselected when there is none yet, when its model
                    // differs from the table's, or when the lobby still shows section 0.
                    if (MainActivity.m_CurrentInModeInfo == null
                            || (MainActivity.m_CurrentInModeInfo.getModel() != tbl_model)
                            || (mActivity.mGameTable.newLobbyInstance != null && mActivity.mGameTable.newLobbyInstance.getCurrentSection() == 0)) {
                        zym.pt("20504_success into!");
                        final int tbl_count = MainActivity.mSgsModeInfo.size();
                        // There is no break, so if several entries share the model, the last match
                        // becomes current and gets the section.
                        for (int i = 0; i < tbl_count; i++) {
                            if (MainActivity.mSgsModeInfo.elementAt(i).nModel == tbl_model) {
                                MainActivity.m_CurrentInModeInfo = MainActivity.mSgsModeInfo.elementAt(i);
                                MainActivity.m_CurrentInModeInfo.setSection(tbl_section);
                            }
                        }
                        
                        if (mActivity.mGameTable.newLobbyInstance != null) {
                            mActivity.mGameTable.newLobbyInstance.moveModeForInvite();
                        }
                        if (MainActivity.mSwitchView.mTableInside != null) {
                            MainActivity.mSwitchView.mTableInside.setSectionInfo(true, true);
                        }
                    }
                    MainActivity.mSwitchView.showTableInsideScreen(false, true);
                } else {
                    MainActivity.mSwitchView.showTableInsideScreen(false, true);
                }
            }
        } else {
            String str = "";
            switch (result) {
            case 2:
            case 15:
                // 玩家已经在桌子中
                str = "进入桌子失败，玩家已经在桌子中！";
                break;
            case 8:
                // 密码错误
                str = "进入桌子失败，密码错误！";
                break;
            case 9:
                // 玩家已经在另一张桌子中
                str = "进入桌子失败，玩家已经在另一张桌子中！";
                break;
            case 11:
            case 16:
            case 17:
            case 19:
                // 该桌子没有空位；快速开赛时改为自己创建房间
                if (!bQuickGameFlag) {
                    str = "进入桌子失败，该桌子没有空位！";
                } else {
                    try {
                        // This sleep blocks the calling thread for 1.5 seconds before the
                        // create-room path runs.
                        Thread.sleep(1500);
                        if (MainActivity.mSwitchView.mTableInside != null) {
                            MainActivity.mSwitchView.mTableInside.showDialog("未找到合适房间，主动创建房间", true, 1);
                            if (MainActivity.mSwitchView.mTableInside.mytime != null) {
                                MainActivity.mSwitchView.mTableInside.mytime.cancel();
                            }
                        }
                        // The quick-game flag is cleared before the create request, so a later
                        // full-table reply shows the normal error instead of creating another
                        // room.
                        bQuickGameFlag = false;
                        SgsSectionInfo tInfo = MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(MainActivity.nSectionPos_InArray);
                        if (tInfo != null) {
                            zym.pt(MainActivity.MySelfData.nickname + "的房间");
                            // The new room takes its experience and player-count limits from the
                            // current section, and the password is empty.
                            send_CreatTable_Req(MainActivity.MySelfData.nickname + "的房间", "", tInfo.nGameExMax, 0, tInfo.nTableUserCntMax, tInfo.nTableUserCntMin);
                            if (MainActivity.mSwitchView.mTableInside != null) {
                                // The creator becomes master and is auto-prepared, so the quick
                                // game can start without the player readying up.
                                MainActivity.mSwitchView.mTableInside.setbIsMaster(true);
                                MainActivity.mSwitchView.mTableInside.AutoPrepare();
                            }
                        }
                        
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12:
                // 桌子已经被解散了
                str = "进入桌子失败，桌子已经被解散了！";
                break;
            case 14:
                // 你没有资格进入该桌子
                str = "进入桌子失败，你没有资格进入该桌子！";
                break;
            case 18:
            case 22:
                // 该桌子现在不能进入
                str = "进入桌子失败，该桌子现在不能进入！";
                break;
            case 20:
                // 游戏已经开始
                str = "进入桌子失败，游戏已经开始！";
                break;
            case 23:
                // 等级太低了
                str = "进入桌子失败，你的等级太低了！";
                break;
            case 24:
                // 等级太高了
                str = "进入桌子失败，你的等级太高了！";
                break;
            case 28:
                str = "由于您是游客，不能在本分页下进行游戏。";
                break;
            case 29:
            case 30:
                str = "您不满足在" + MainActivity.ModeName + "模式\\" + MainActivity.SectionName + "频道游戏的条件，请尝试切换频道或者选择其他模式游戏";
                break;
            default:
                str = "进入桌子失败，code=" + result;
            }
            // The failure text appears only when the lobby instance exists; otherwise it is not
            // shown at all.
            if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
                MainActivity.mActivity.mGameTable.newLobbyInstance.showDialog(str, false, 1);
            }
        }
    }
    
    // 广播客户端IP
    private void dealClientIPRep(byte[] pack) {
        int ik = 0;
        int count = zym.getIntFromPack(pack, ik);
        ik += 4;
        for (int i = 0; i < count; i++) {
            // 用户临时id
            int tempUserID = zym.getIntFromPack(pack, ik);
            ik += 4;
            // The trim drops the padding that fills the fixed 12-byte field.
            String tempIP = zym.getStringFromPack(pack, 12, ik).trim();
            ik += 12;
            zym.pt("20535_tempid=" + tempUserID + ",IP=" + tempIP);
            if (mActivity.mGameTable.m_table != null) {
                mActivity.mGameTable.m_table.setTableInsideSeatIP(tempIP, tempUserID);
            }
        }
    }
    
    // 使用道具结果
    private void dealUsingGoodsRep(byte[] pack, int recv_pack_id) {
        int ik = 0;
        // 使用类型
        int type = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("type=" + type);
        
        // 使用结果
        int result = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("result=" + result);
        
        // why
        int why = pack[ik];
        // The byte is masked so why stays in 0..255.
        why = 0x000000ff & why;
        ik++;
        zym.pt("why=" + why);
        
        // 主角用户id
        int good_userid = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("good_userid=" + good_userid);
        
        // 道具id
        int goods_id = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("goods_id=" + goods_id);
        
        // baseid
        int goods_baseid = zym.getIntFromPack(pack, ik);
        ik += 4;
        zym.pt("goods_baseid=" + goods_baseid);
        
        zym.pt("goods_baseid:" + goods_baseid);
        
        ToolsInfo dianjiang = getGoodsByBaseId(goods_baseid);
        if (dianjiang == null) {
            zym.pt("dianjiang is null");
        }
        // The item-specific handling runs only when the baseid resolves to a known item and the
        // user is this player. Otherwise the code falls through to the forwarding check below.
        if (dianjiang != null && goods_baseid == dianjiang.baseid) {
            if (MainActivity.MySelfData.nickname_usertempid == good_userid) {
                String tips = "";
                if (goods_baseid == 103001) {
                    if (result == 1) {
                        tips = "【逃跑清零】使用成功";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 10) {
                        tips = "您的逃跑率已为零，无需再次清除";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    } else {
                        tips = "【逃跑清零】成功失败,result=" + result;
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    }
                    // The escape-rate items and the rename item return here, so their replies are
                    // never passed to recPack2.
                    return;
                } else if (goods_baseid == 103101) {
                    if (result == 1) {
                        tips = "【逃跑减十】使用成功";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 10) {
                        tips = "您的逃跑率已为零，无需再次清除";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    } else {
                        tips = "【逃跑减十】成功失败,result=" + result;
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    }
                    return;
                } else if (goods_baseid == 104001) {
                    if (result == 1) {
                        tips = "【逃跑减一】使用成功";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 10) {
                        tips = "您的逃跑率已为零，无需再次清除";
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    } else {
                        tips = "【逃跑减一】成功失败,result=" + result;
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    }
                    return;
                }
                
                else if (goods_baseid == 100701) {
                    if (result == 1) {
                        tips = "修改昵称成功";
                        MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName.closeDialog();
                        StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                    } else if (result == 7) {
                        tips = "昵称重复，请重试";
                    } else {
                        tips = "修改昵称失败(code=" + result + ")";
                    }
                    // On any failure, including a duplicate name (7), the rename input dialog
                    // reopens so the player can retry. It is created first if it does not exist
                    // yet.
                    if (result != 1) {
                        if (MainActivity.mSwitchView.mDealLogicFrame != null) {
                            if (MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName == null) {
                                MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName = new SimpleInputDialgo(mContext);
                            }
                            MainActivity.mSwitchView.mDealLogicFrame.sid_UseChangeName.showDialog(3, "请输入您要修改的名字");
                        }
                    }
                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                    return;
                }
                // 点将道具
                else {
                    // These branches run only while the table-inside screen exists; otherwise the
                    // reply is dropped here.
                    if (MainActivity.mSwitchView.mTableInside != null) {
                        // 开启点身份道具
                        if (type == 1 && (result == 1 || result == 9)) {
                            StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                            if (goods_baseid == 180001) {
                                String[] temp;
                                String dianShenFenUser = "";
                                // With "|", m_tempStr holds two fields and the second is the user
                                // name shown; without it, the whole string is used.
                                int index = MainActivity.m_tempStr.indexOf("|");
                                if (index != -1) {
                                    temp = MainActivity.m_tempStr.split("\\|");
                                    dianShenFenUser = temp[1];
                                } else {
                                    dianShenFenUser = MainActivity.m_tempStr;
                                }
                                bHasDianShenfen = true; // 点身分道具开关
                                tips = "已成功屏蔽【" + dianShenFenUser + "】身份，离开本桌将失去屏蔽效果";
                                MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                            }
                        }
                        // 关闭点身份道具
                        if (type == 2 && (result == 1 || result == 9)) {
                            if (goods_baseid == 180001) {
                                bHasDianShenfen = false; // 点身分道具开关
                                tips = dianjiang.GoodsName + "使用成功，消耗" + dianjiang.GoodsName + "一张";
                                MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                                StatisticsData.getInstance().daoJuTJEvent(dianjiang, 1);
                            }
                        }
                        // 点将使用失败
                        else if (!(result == 1 || result == 9)) {
                            if (goods_baseid == 180001) {
                                bHasDianShenfen = false; // 点身分道具开关
                                // Type 1 with result 3 means the player left the table. Every
                                // other failure reports that the item was not consumed.
                                if (type == 1 && result == 3) {
                                    tips = "由于您离开了桌子，" + dianjiang.GoodsName + "失效";
                                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                                } else {
                                    tips = dianjiang.GoodsName + "使用失败，未消耗" + dianjiang.GoodsName;
                                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tips, 0);
                                }
                                // After a failure the dianjiang button is reset to state 0.
                                MainActivity.mSwitchView.mTableInside.setDianjiangButtonState(0);
                            }
                        }
                    }
                }
            }
        }
        // Integer division drops the last two digits; for example, 120150 / 100 = 1201 falls in
        // 1201..1206. Those baseids and 180001 stop here, and every other reply is forwarded to
        // the game table's recPack2.
        int tempBaseID = goods_baseid / 100;
        if (!((tempBaseID >= 1201 && tempBaseID <= 1206) || goods_baseid == 180001)) // 点身份回复包型别不予再处理
        {
            zym.pt("GameTable.s_status:" + GameTable.s_status);
            if (mActivity.mGameTable != null) {
                mActivity.mGameTable.recPack2(recv_pack_id, pack);
            }
        }
        
    }
}
