package com.bf.sgs.common;

import android.widget.Toast;

import com.bf.sgs.Def;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.zym;

/**
 *
 * 功能描述：收到数据后的处理逻辑
 */

public class DealLogicFrame {

    //当前分页
    int nCurrentPageID;
    MainActivity mActivity;


    public static boolean bSearchRoom;

    public static String sRoomNumberPrefix;


    public static boolean IsBitFlagSet(int src,int num){
            int res=src&num;
            return res!=0;
    }

    // 根据dirty标志计算单条桌子更新记录所需的字节数
    private static int getUpdateRecordSize(int dirty) {
        boolean all = IsBitFlagSet(dirty, 1);
        int size = 8;
        if (all || IsBitFlagSet(dirty, 2)) size += 50;
        if (all || IsBitFlagSet(dirty, 4)) size += 1;
        if (all || IsBitFlagSet(dirty, 8)) size += (Def.GAMEVRESION == 20000) ? 4 : 2;
        // Covers bits 16 through 2048, each of which adds one byte, in the same order the update
        // handler reads them.
        for (int flag = 16; flag <= 2048; flag <<= 1) {
            if (all || IsBitFlagSet(dirty, flag)) size += 1;
        }
        // The 4096 byte exists only on 20000 builds, matching the read in the update handler.
        if (Def.GAMEVRESION == 20000 && (all || IsBitFlagSet(dirty, 4096))) size += 1;
        return size;
    }



	private void deal_CreatTable_Rep(byte[] indata) {

        MainActivity.mActivity.onEventEnd("发起创建桌子协议到协议返回时间差", "117"); // 计时 发起创建桌子协议到协议返回时间差
        // Only the reply that brings the pending count to zero is processed. Earlier replies are
        // dropped.
        MainActivity.creatTableNum--;

        if (MainActivity.creatTableNum != 0){
            return;
        }

        int offsetindex = 0; // 协议返回的参数偏移值初始化

		// A result of 1 means success. Any other value is an error code mapped to a message.
		int result = zym.getShortFromPack(indata, offsetindex);
        offsetindex += 2;
        zym.pt("创建桌子结果,result=" + result);
        if (result != 1) {

            String sTip = null;
            switch (result){
                case 29:
                case 30:
                    sTip = "您不满足在" + MainActivity.ModeName + "模式" + "\\" + MainActivity.SectionName + "频道游戏的条件，请尝试切换频道或者选择其他模式游戏";
                    break;
                case 8:
                    sTip = "操作失败，你已经在桌子上了！";
                    break;
                case 10:
                    sTip = "操作失败，你正在旁观！";
                    break;
                case 5:
                    sTip = "操作失败，没有空桌子！";
                    break;
                case 3:
                    sTip = "操作失败，扩展包设置错误！";
                    break;
                case 4:
                    sTip = "操作失败，重复桌子名！";
                    break;
                case 6:
                    sTip = "操作失败，桌子绑定到分页失败！";
                    break;
                case 7:
                    sTip = "操作失败，游戏服务器已关闭！";
                    break;
                case 11:
                    sTip = "操作失败，无效的用户！";
                    break;
                default:
                    sTip = "创建桌子失败：错误代码 =" + result;
                    break;
            }

			if (mActivity.mGameTable.newLobbyInstance != null) {
				mActivity.mGameTable.newLobbyInstance.showDialog(sTip, false, 1);
			} else {
                // Without a lobby to show a dialog in, the error is only shown when view 2 is
                // current, and then the player goes back to the lobby.
                if (MainActivity.mSwitchView.currentView == 2) {
                    ShowTip(sTip + ",即将返回大厅", Toast.LENGTH_SHORT);

                    if(MainActivity.mSwitchView.mTableInside != null){
                        MainActivity.mSwitchView.mTableInside.backToLobby(true);
                    }

                }
            }

		} else {

			if (mActivity.mGameTable.newLobbyInstance != null) {
				mActivity.mGameTable.newLobbyInstance.closeDialog();
			}

			int tableid = zym.getIntFromPack(indata,offsetindex);
            offsetindex += 4;
			zym.pt("桌子ID=" + tableid);
			byte[] uPointID = new byte[4];
			int i = 0;
			uPointID[i++] = indata[offsetindex++];
			uPointID[i++] = indata[offsetindex++];
			uPointID[i++] = indata[offsetindex++];
			uPointID[i++] = indata[offsetindex++];
			zym.pt("位置ID="  +uPointID[0] +
					"," + uPointID[1] +
					"," + uPointID[2] +
					"," + uPointID[3]
			);

            // Another 4 bytes are skipped before the 50-byte table name.
            offsetindex += 4;

			//桌子名称
			String TableName = zym.getStringFromPack(indata, 50,offsetindex);
			zym.pt("桌子名称=" + TableName);

            //刷新显示界面
            MainActivity.mSwitchView.showTableInsideScreen(true,true);
            //请求桌子信息
            send_TableInfo_Req(1);

            StatisticsData.getInstance().onEventEnterRoom(); // 进入房间
            StatisticsData.getInstance().tongjiUD("进入房间", "106"); // 统计进入房间
		}
	}


    private void deal_Update_TableAttrib_Ntf(byte[] indata) {

        // The 6 bytes are the 4-byte page id plus the 2-byte count. Shorter packets are ignored.
        if (indata == null || indata.length < 6) {
            return;
        }

        int offsetindex = 0; // 协议返回的参数偏移值初始化
        int page_id = zym.getIntFromPack(indata, offsetindex);
        offsetindex += 4;

        // Updates for a page other than the one last loaded by deal_AddTableList_Ntf are dropped
        // whole.
        if(nCurrentPageID!=page_id){
            //不是同一页抛弃
            return;
        }

        zym.pt("page_id=" + page_id);
        // The count is read unsigned, from 0 to 65535. The loop can still end early on a short
        // buffer.
        int update_tablecount = zym.getShortFromPack(indata,offsetindex) & 0xFFFF;
        offsetindex += 2;
        zym.pt("update_tablecount=" + update_tablecount);

        for (int i = 0; i < update_tablecount; i++) {

            int start_index = offsetindex;

            // Each record needs at least its 8-byte header before len and dirty can be read.
            if (start_index < 0 || start_index + 8 > indata.length) {
                break;
            }

            int len = zym.getShortFromPack(indata, offsetindex) & 0xFFFF;
            offsetindex += 2;
            zym.pt(i + "_len=" + len);

            int dirty = zym.getShortFromPack(indata, offsetindex) & 0xFFFF;
            offsetindex += 2;
            zym.pt(i + "_dirty=" + dirty);

            // Each record starts with a 2-byte len and a 2-byte dirty mask. The loop stops unless
            // both len and the size the mask implies fit in the buffer, so the optional field
            // reads below cannot run past the end. Example: dirty 2 on a build that is not 20000
            // gives 8 + 50 = 58 bytes.
            if (start_index + Math.max(len, getUpdateRecordSize(dirty)) > indata.length) {
                break;
            }

            int table_id = zym.getIntFromPack(indata, offsetindex);
            offsetindex += 4;
            zym.pt(i + "_table_id=" + table_id);


            //如果是0删除桌子
            if (dirty == 0) {
                // 如果删除桌子，则在列表中删除桌子
                if (mActivity.mGameTable.newLobbyInstance != null) {
                    mActivity.mGameTable.newLobbyInstance.delTable(table_id);
                }
            } else {
                boolean IsNeedTest = true;
                if(IsBitFlagSet(dirty,1)){
                    IsNeedTest=false;
                }

                if (mActivity.mGameTable.newLobbyInstance != null) {
                    TableListRowInfo tlri = mActivity.mGameTable.newLobbyInstance.getTableListRowByTableId(table_id);
                    //新增的桌子
                    if(!IsNeedTest){
                        tlri=new TableListRowInfo();
                        tlri.tableid=table_id;
                    }
                    // When the table is not in the list and bit 1 is clear, no fields are read
                    // here. The jump to start_index + len at the end of the loop still skips the
                    // record's payload.
                    if (tlri != null) {


                            //表明名字字段改变
                            if(!IsNeedTest||IsBitFlagSet(dirty,2)) {
                                tlri.tableName = zym.getStringFromPack(indata, 50, offsetindex).trim();
                                offsetindex += 50;
                                zym.pt("名字改变_tlri.tableName=" + tlri.tableName);
                            }


                            //表明密码字段改变
                            if(!IsNeedTest||IsBitFlagSet(dirty,4)){
                                tlri.ishavepw = indata[offsetindex++] & 0xFF;
                                zym.pt("密码改变_tlri.ishavepw=" + tlri.ishavepw);
                            }

                            //表明扩展包字段改变
                            if(!IsNeedTest||IsBitFlagSet(dirty,8)){
                                // The expansion-pack field is 4 bytes on 20000 builds and 2 bytes
                                // otherwise. Only the low 16 bits are kept in both cases. The size
                                // has to agree with getUpdateRecordSize.
                                if (Def.GAMEVRESION == 20000) {
                                    tlri.game_ex = zym.getIntFromPack(indata, offsetindex) & 0xFFFF;
                                    offsetindex += 4;
                                }else{
                                    tlri.game_ex = zym.getShortFromPack(indata,offsetindex) & 0xFFFF;
                                    offsetindex += 2;
                                }
                                zym.pt("扩展包改变_tlri.game_ex=" + tlri.game_ex);
                            }


                        //表明当前人数改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,16)) {
                            tlri.curusercount = indata[offsetindex++] & 0xFF;
                            zym.pt("当前人数改变_tlri.curusercount=" + tlri.curusercount);
                        }

                        //表明最大人数改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,32)) {
                            tlri.maxusercount = indata[offsetindex++] & 0xFF;
                            zym.pt("最大人数改变_tlri.maxusercount=" + tlri.maxusercount);
                        }


                        //表明旁观改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,64)) {
                            tlri.lookon = indata[offsetindex++] & 0xFF;
                            zym.pt("旁观改变_tlri.lookon=" + tlri.lookon);
                        }


                        //表明桌子状态改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,128)) {
                            tlri.tablestate = indata[offsetindex++] & 0xFF;
                            zym.pt("桌子状态改变_tlri.tablestate=" + tlri.tablestate);
                        }


                        //表明出手时间改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,256)) {
                            tlri.step_inverval = indata[offsetindex++] & 0xFF;
                            zym.pt("出手时间改变_tlri.step_inverval=" + tlri.step_inverval);
                        }

                        //表明游戏模式改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,512)) {
                            tlri.gamemode = indata[offsetindex++] & 0xFF;
                            zym.pt("游戏模式改变_tlri.gamemode=" + tlri.gamemode);
                        }


                        //标明聊天模式改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,1024)) {
                            tlri.isforbid_chat = indata[offsetindex++] & 0xFF;
                            zym.pt("聊天模式改变_tlri.isforbid_chat=" + tlri.isforbid_chat);
                        }

                        //标明双内字段改变
                        if(!IsNeedTest||IsBitFlagSet(dirty,2048)) {
                            tlri.istwo_treacherous = indata[offsetindex++] & 0xFF;
                            zym.pt("双内状态改变_tlri.istwo_treacherous=" + tlri.istwo_treacherous);
                        }


                        //标明4禁字段改变
                        if (Def.GAMEVRESION == 20000) {
                            if(!IsNeedTest||IsBitFlagSet(dirty,4096)) {
                                tlri.is1v1_ban_4char = indata[offsetindex++] & 0xFF;
                                zym.pt("4禁状态改变_tlri.istwo_treacherous=" + tlri.istwo_treacherous);
                            }
                        }

                        if(!IsNeedTest) {
                            // 如果不是更新指定桌子的信息，而是新的桌子添加，则添加至列表中
                            if (mActivity.mGameTable.newLobbyInstance != null) {
                                mActivity.mGameTable.newLobbyInstance.addTableList(tlri);
                            }
                        }

                    }
                }

            }



            // The next record is found from the declared len, not from how far the field reads
            // got. Records whose table is skipped, and any trailing bytes the client does not
            // parse, are stepped over, so the rest of the packet stays aligned.
            offsetindex = start_index + len;
        }

    }



	private void deal_AddTableList_Ntf(byte[] indata) {

        if (indata == null || indata.length < 6) {
            return;
        }

        int offsetindex = 0; // 协议返回的参数偏移值初始化
		int page_id = zym.getIntFromPack(indata, offsetindex);
        offsetindex += 4;

        // -1 marks the first page load. Any other value is compared with the incoming page, and a
        // change clears the list.
        if (nCurrentPageID == -1) {
            // 第一次进入，不清除数据
            zym.pt("第一次进入");
            nCurrentPageID = page_id;
        } else {
            // 如果进入一个不同分页，清除数据
            if (nCurrentPageID != page_id) {
                zym.pt("进入不同分页");
                if (mActivity.mGameTable.newLobbyInstance != null) {
                    mActivity.mGameTable.newLobbyInstance.InitTableList();
                } else {
                    zym.pt("mLobby为空？");
                }
                nCurrentPageID = page_id;
            } else {
                // 同一个分页，不用重新加载
                zym.pt("同一分页");
            }
        }

        // In search mode the list is cleared on every packet, so only the latest results are
        // shown.
        if (bSearchRoom) {
            // 如果只显示查询桌子，直接清空列表
            if (mActivity.mGameTable.newLobbyInstance != null) {
                mActivity.mGameTable.newLobbyInstance.InitTableList();
            }
        }

        zym.pt("page_id=" + page_id);
        zym.pt("nCurrentPageID=" + nCurrentPageID);

		int tablecount = zym.getShortFromPack(indata, offsetindex) & 0xFFFF;
        offsetindex += 2;
		zym.pt("tablecount=" + tablecount);
        boolean bNeedDo = true;

		for (int i = 0; i < tablecount; i++) {

            int start_index = offsetindex;

            zym.pt(i + "start_index=" + start_index);

            if (start_index >= indata.length) {
                break;
            }

            TableListRowInfo tl = new TableListRowInfo();

            tl.tblinfo_len = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.tblinfo_len=" + tl.tblinfo_len);

            int fixedLen = (Def.GAMEVRESION == 20000) ? 26 : 17;
            // A record is rejected when its declared length is shorter than the fixed fields (26
            // bytes on 20000 builds, 17 otherwise) or runs past the buffer. This keeps StrLen from
            // going negative. Example on a 20000 build: 1+4+4+5+8+4 = 26.
            if (tl.tblinfo_len < fixedLen || start_index + tl.tblinfo_len > indata.length) {
                break;
            }

            tl.tableid = zym.getIntFromPack(indata, offsetindex);
            offsetindex += 4;
            zym.pt(i + "_tl.tableid=" + tl.tableid);

            if (bNeedDo) {
                bNeedDo = false;
                // The first 3 digits of the first table id in the packet become the room number
                // prefix. A table id with fewer than 3 characters would throw here.
                sRoomNumberPrefix = String.valueOf(tl.tableid).substring(0, 3);
                zym.pt("sRoomNumberPrefix=" + sRoomNumberPrefix);
            }

            if (Def.GAMEVRESION == 20000) {
                tl.game_ex = zym.getIntFromPack(indata, offsetindex);
                offsetindex += 4;
            } else {
                tl.game_ex = zym.getShortFromPack(indata, offsetindex);
                offsetindex += 2;
            }
            zym.pt (i + "_tl.game_ex=" + tl.game_ex);


            tl.ishavepw = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.ishavepw=" + tl.ishavepw);

            tl.curusercount = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.curusercount=" + tl.curusercount);

            tl.maxusercount = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.maxusercount=" + tl.maxusercount);

            tl.lookon = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.lookon=" + tl.lookon);

            tl.tablestate = indata[offsetindex++]&0xFF;
            zym.pt(i + "_tl.tablestate=" + tl.tablestate);

            if (Def.GAMEVRESION == 20000) {
                tl.gamemode = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.gamemode=" + tl.gamemode);

                tl.step_inverval = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.step_inverval=" + tl.step_inverval);

                tl.isforbid_chat = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.isforbid_chat=" + tl.isforbid_chat);

                tl.istwo_treacherous = indata[offsetindex++]&0xFF;

                tl.is1v1_ban_4char = indata[offsetindex++]&0xFF;

                tl.min_level = indata[offsetindex++]&0xFF;

                tl.max_level = indata[offsetindex++]&0xFF;

                tl.had_used_gaimingka = indata[offsetindex++]&0xFF;
                tl.usingzhidingka_time = zym.getIntFromPack(indata, offsetindex);
                offsetindex += 4;
            } else {
                tl.gamemode = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.gamemode=" + tl.gamemode);

                tl.step_inverval = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.step_inverval=" + tl.step_inverval);

                tl.min_level = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.min_level=" + tl.min_level);

                tl.max_level = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.max_level=" + tl.max_level);

                tl.isforbid_chat = indata[offsetindex++]&0xFF;
                zym.pt(i + "_tl.isforbid_chat=" + tl.isforbid_chat);
            }
            zym.pt("end_index=" + offsetindex);


            // The name takes whatever bytes of the record are left after the fixed fields.
            // Example: tblinfo_len 40 on a build that is not 20000 leaves 40 - 17 = 23 bytes.
            int StrLen = tl.tblinfo_len - (offsetindex - start_index);

            zym.pt(i + "_StrLen=" + StrLen);

            tl.tableName = zym.getStringFromPack(indata, StrLen, offsetindex).trim();
            offsetindex += StrLen;

            zym.pt(i + "_tl.tableName=" + tl.tableName);


            // On builds that are not 20000 there is no separate field, so the double-traitor flag
            // comes from a "(双内)" suffix on the name. The suffix is cut from the shown name on
            // every build.
            if (tl.tableName.endsWith("(双内)")) {
                if (Def.GAMEVRESION != 20000) {
                    tl.istwo_treacherous = 1;
                }

                int pos = tl.tableName.lastIndexOf("(");
                tl.tableName = tl.tableName.substring(0, pos);
            } else {
                if (Def.GAMEVRESION != 20000) {
                    tl.istwo_treacherous = 0;
                }
            }

            if (mActivity.mGameTable.newLobbyInstance != null) {
                if (bSearchRoom) {
                    mActivity.mGameTable.newLobbyInstance.addTableList(tl);
                } else {
                    // Outside search mode, show_type 1 adds every table and show_type 2 adds only
                    // tables whose state is 1. Any other value adds nothing.
                    if (NewLobby.show_type == 1) {
                        mActivity.mGameTable.newLobbyInstance.addTableList(tl);
                    } else if (NewLobby.show_type == 2) {
                        if (tl.tablestate == 1) {
                            mActivity.mGameTable.newLobbyInstance.addTableList(tl);
                        }
                    }
                }

            }
		}


	}


}
