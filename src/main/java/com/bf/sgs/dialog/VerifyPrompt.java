/*
 * A confirmation dialog with OK and Cancel buttons whose OK action depends on an integer type
 * chosen by the caller. Callers create it, optionally set extra state (counts, tool name or
 * encoded parameters, download info, goods info), then call showDialog with the prompt text, which
 * builds the inner view, splits long text into two lines and shows the window. Touches reach the
 * inner view's doActionUp, which runs the branch for the current type and then closes the dialog
 * through closeDialog. The bHaveActFlag field is cleared on show and set on close, so a second
 * release after closing does nothing.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.common.NewStartHttp;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.zym;

import org.json.JSONArray;

public class VerifyPrompt extends Dialog {
    /**
     * Inner view built anew on each showDialog call and dropped in closeDialog; paint and the
     * button handlers live in it.
     */
    VerfyPromptView promptView;
    /**
     * Prompt lines to draw; paint only draws when this holds one or two entries.
     */
    String[] stype = null;
    private Handler callbackHandler;
    /**
     * Selects both the OK action in doActionUp and the cancel behaviour; types 5 and 9 also make
     * the dialog non-cancelable.
     */
    int type;
    /**
     * Count passed on by the type 8, 11 and 17 actions; type 8 sends its request only when it is
     * above zero.
     */
    int nSpSave;
    MainActivity mainActivity;
    /**
     * Guard against handling a release after the dialog has closed: showDialog sets it false,
     * closeDialog sets it true.
     */
    public boolean bHaveActFlag;
    public boolean bUseShenfen;
    public String[] strGoodsInfo;
    public int nShenfen;
    public int[] buyBaseIdList;
    int size;
    /**
     * Created only when Cancel is pressed on a type 5 prompt, using the values stored by getInfro.
     */
    UpdateDown updateDown;
    int downLoadType;
    Uri[] url;
    String sdesc;
    /**
     * Its meaning depends on type: a tool name in types 8 and 17, a URI string in type 13, and
     * semicolon-separated fields in types 20 and 21.
     */
    String ToolsName;

    /**
     * Removes the title bar, sets a transparent background and a scaled 270 by 130 window size
     * before any content is set.
     */
    public VerifyPrompt(Context context, int type, MainActivity mainActivity) {
        super(context);
        this.mainActivity = mainActivity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(zym.xyToScaled(270), zym.xyToScaled(130));
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.type = type;
    }

    /**
     * Same setup as the three-argument constructor, but also keeps a handler that only the type 18
     * action signals.
     */
    public VerifyPrompt(Context context, int type, MainActivity mainActivity, Handler callbackHandle) {
        super(context);
        this.mainActivity = mainActivity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(zym.xyToScaled(270), zym.xyToScaled(130));
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.type = type;
        this.callbackHandler = callbackHandle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSpSet(int nSpSave) {
        this.nSpSave = nSpSave;
    }

    /**
     * Stores the description, URIs and download type that a Cancel on a type 5 prompt passes to a
     * new UpdateDown dialog.
     */
    public void getInfro(String sdesc, Uri[] url, int type) {
        zym.pt("sdesc get uri :" + sdesc);
        this.sdesc = sdesc;
        this.url = url;
        this.downLoadType = type;
    }

    public void setToolsName(String name) {
        this.ToolsName = name;
    }

    /**
     * Text size scales with game width: 8 at a width of 320, so a width of 640 gives 16.
     */
    public void showDialog(String str) {
        DealLogicFrame.playOutsideGameSound("confirmation");
        size = (int) ((MainActivity.nGameWidth / 320.0f) * 8.0f);
        int w = zym.xyToScaled(130);
        // A new view is built on every call, so button positions and text size always match the
        // current scale.
        promptView = new VerfyPromptView(getContext(), zym.xyToScaled(300), zym.xyToScaled(130));
        setContentView(promptView.getInnerView());
        // Text wider than the scaled 130 limit is split at the first prefix that reaches the
        // limit, so at most two lines are kept and the second may still be wider than the limit.
        if (zym.getStringWidth(str, size) > w) {
            stype = new String[2];
            int pos = promptView.countStrPos(str, w);
            stype[0] = str.substring(0, pos);
            stype[1] = str.substring(pos);
        } else {
            stype = new String[1];
            stype[0] = str;
        }
        // Reset before showing so the new prompt accepts a release even if an earlier prompt set
        // the flag.
        bHaveActFlag = false;
        try {
            if (!isShowing()) {
                this.show();
            }
        } catch (Exception e) {
            closeDialog();
        }
    }

    /**
     * Looks up the owned goods by a fixed name and returns with only a log line when none is
     * found, so no packet is sent.
     */
    public void doUseShenfenCards() {
        ToolsInfo tools = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName("身份卡");
        if (tools == null) {
            zym.pt("无身份卡");
            return;
        }
        // Eighteen bytes fit four 4-byte ints and one 2-byte short; each insert returns the next
        // offset, so the call order fixes the field layout.
        byte[] p = new byte[18];
        int offSet = 0;
        offSet = zym.insertIntToPack(tools.ID, p, offSet);
        offSet = zym.insertIntToPack(tools.baseid, p, offSet);
        offSet = zym.insertShortToPack((short) (0), p, offSet);
        offSet = zym.insertIntToPack(0, p, offSet);
        offSet = zym.insertIntToPack(nShenfen, p, offSet);
        MsgFrame.SendPacket(p, 20811);
    }

    /**
     * The new array is replaced at once by the split result, so the number of lines equals the
     * number of semicolon-separated pieces; three or more pieces are not drawn by paint.
     */
    public void setNewString(String str) {
        stype = new String[2];
        stype = str.split(";");
    }

    /**
     * Safe to call more than once: the flag is set first, dismiss runs only while showing, and any
     * exception from dismiss is ignored.
     */
    public void closeDialog()
    {
        bHaveActFlag = true;
        try {
            if (isShowing())
                dismiss();
        } catch (Exception e) {
        }
        // Dropping the view lets the following GC call reclaim its images.
        promptView = null;
        MainActivity.mSwitchView.GC();
    }

    class VerfyPromptView extends DialogBg {
        ButtonFrame button_ok, button_cancel;

        public VerfyPromptView(Context context, int width, int height) {
            super(context, width, height, false, VerifyPrompt.this.getWindow());
        }

        @Override
        public void init() {
            super.init();
            // Cancelable is reset on each init because the same dialog may be reused after setType
            // changes the type.
            VerifyPrompt.this.setCancelable(true);
            if (type == 5 || type == 9) {
                VerifyPrompt.this.setCancelable(false);
            }
            try {
                // If image loading throws, both buttons may stay null; clean checks for that.
                button_ok = new ButtonFrame(createImage("/common_button/common_button_certain_1.png", MainActivity.isScaled), createImage("/common_button/common_button_certain_2.png", MainActivity.isScaled), null);
                button_cancel = new ButtonFrame(createImage("/common_button/common_button_cancel_1.png", MainActivity.isScaled), createImage("/common_button/common_button_cancel_2.png", MainActivity.isScaled), null);
                // Each button is centred in its half of the view; with a width of 300 and a button
                // width of 100, OK starts at pos_x + 25 and Cancel at pos_x + 175. Both use the OK
                // button's width.
                int w = promptView.width / 2;
                button_ok.setButtonPos(this.pos_x + (w - button_ok.getWidth()) / 2, this.pos_y + zym.xyToScaled(70));
                button_cancel.setButtonPos(this.pos_x + w + (w - button_ok.getWidth()) / 2, this.pos_y + zym.xyToScaled(70));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the first index whose prefix width reaches w, or 0 when no prefix shorter than
         * the whole string reaches it; the result is used as the split point in showDialog.
         */
        public short countStrPos(String str, int w) {
            short pos = 0;
            // The text size is set first so measurements use the same size that paint draws with.
            paint.setTextSize(size);
            for (short i = 0; i < str.length(); i++) {
                double width = paint.measureText(str.substring(0, i));
                if (width >= w) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        @Override
        protected void doActionUp(int x, int y) {
            super.doActionUp(x, y);
            // Stops a release after close from running the action a second time.
            if (bHaveActFlag) {
                return;
            }
            if (button_ok.isInside(x, y)) {
                // State is reset on release so the button does not stay drawn as pressed.
                button_ok.setState(0);
                switch (type) {
                    case 0: {
                        if (MainActivity.mSwitchView.mLoginModule != null) {
                            MainActivity.mSwitchView.mLoginModule.showLoginArea();
                        }
                        break;
                    }
                    case 1: {
                        if (MainActivity.mSwitchView.mLoginModule != null) {
                            // The packet is sent only when the login module exists, together with
                            // the switch to the login entry.
                            MsgFrame.SendPacket(null, 20205);
                            MainActivity.mSwitchView.mLoginModule.showLoginEntry();
                            MainActivity.mSwitchView.showVisibleLoginEntry();
                        }
                    }
                    break;
                    case 2: {
                        // The timer is cancelled before leaving the page so it does not fire after
                        // the switch to the login screen.
                        if (MainActivity.mSwitchView.mDealLogicFrame.time != null) {
                            MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
                        }
                        MainActivity.mSwitchView.mDealLogicFrame.send_Leave_Page();
                        MainActivity.mSwitchView.mDealLogicFrame.currentView = -2;
                        MainActivity.mSwitchView.showLoginScreen(2);
                    }
                    break;
                    case 3: {
                        MainActivity.mSwitchView.mDealLogicFrame.send_LeaveTable_Req(0, 1, 0, true);
                    }
                    break;
                    case 4:
                    case 5: {
                        // For the two listed channel values the end screen is shown instead; for
                        // all others the client leaves its current page or table according to
                        // currentView, sends the packet, stops the service and finishes the
                        // activity.
                        if (MainActivity.nChannels == 61023 || MainActivity.nChannels == 60023) {
                            MainActivity.mSwitchView.showEndScreen();
                        } else {
                            if (MainActivity.mSwitchView.currentView == 1) {
                                MainActivity.mSwitchView.mDealLogicFrame.send_Leave_Page();
                            } else if (MainActivity.mSwitchView.currentView == 2) {
                                MainActivity.mSwitchView.mDealLogicFrame.send_LeaveTable_Req(0, 1, 0, true);
                            } else if (MainActivity.mSwitchView.currentView == 3) {
                                MainActivity.mSwitchView.mDealLogicFrame.send_LeaveTable_Req(1, 1, 1, true);
                            }
                            MsgFrame.SendPacket(null, 20205);
                            MainActivity.mSwitchView.msgframe.StopService();
                            mainActivity.finish();
                        }
                    }
                    break;
                    case 6: {
                        MainActivity.mSwitchView.mDealLogicFrame.send_LeaveTable_Req(1, 1, 0, true);
                    }
                    break;
                    case 7: {
                        if (MainActivity.mSwitchView.mTableInside != null) {
                            MainActivity.mSwitchView.mDealLogicFrame.send_Operate_TableSeat_Req(4, (byte) MainActivity.mSwitchView.mTableInside.getnDesSeatId());
                        }
                    }
                    break;
                    case 8: {
                        // Closes this prompt and the dianjiang dialog before sending requests; the
                        // closeDialog after the switch runs again without effect.
                        closeDialog();
                        if ((MainActivity.mSwitchView.mTableInside != null) && (MainActivity.mSwitchView.mTableInside.dianjiang != null)) {
                            MainActivity.mSwitchView.mTableInside.dianjiang.closeDialog();
                        }
                        if (nSpSave > 0) {
                            MainActivity.mSwitchView.mDealLogicFrame.sendDianjiangReq(ToolsName, nSpSave);
                        }

                        if (bUseShenfen)
                            doUseShenfenCards();


                    }
                    break;
                    case 9: {
                        AudioManager audioManager = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
                        // Only the static silent flag is set here; the audio manager obtained
                        // above is not used in this branch.
                        MainActivity.bSilentMode = true;
                        if (MainActivity.mSwitchView.mLoginModule != null) {
                            MainActivity.mSwitchView.mLoginModule.showLoginArea();
                        }
                    }
                    break;
                    //case 10 商场购买物品的提示
                    case 10: {
                        if (MainActivity.mSwitchView.shopview != null) {
                            MainActivity.mSwitchView.shopview.doBuyGoods();
                        }
                    }
                    break;
                    case 11: {
                        ToolsInfo tmpTools = new ToolsInfo();
                        // Buys a fixed base id with nSpSave as the quantity.
                        tmpTools.baseid = 100007;
                        tmpTools.count = nSpSave;
                        MainActivity.mSwitchView.mDealLogicFrame.send_buyTools(tmpTools);
                    }
                    break;
                    case 12: {
                        // Fifty bytes fit two ints, a short and a 40-byte string field; both goods
                        // values must parse as ints or parseInt throws.
                        byte p[] = new byte[50];
                        int offset = 0;
                        offset = zym.insertIntToPack(Integer.parseInt(strGoodsInfo[0]), p, offset);
                        offset = zym.insertIntToPack(Integer.parseInt(strGoodsInfo[1]), p, offset);
                        offset = zym.insertShortToPack((short) 0, p, offset);
                        offset = zym.insertStringToPack("", 40, p, offset);
                        MsgFrame.SendPacket(p, 20811);
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请求提交中，请稍后", 0);
                    }
                    break;
                    case 13: {
                        // Here ToolsName must hold a URI string, which is opened with an
                        // ACTION_VIEW intent.
                        Uri downLoadUri = Uri.parse(ToolsName);
                        Intent downIntent = new Intent(Intent.ACTION_VIEW, downLoadUri);
                        mainActivity.startActivity(downIntent);
                    }
                    break;
                    case 14: {
                        if ((MainActivity.mSwitchView.mLoginModule != null) && (MainActivity.mSwitchView.mLoginModule.mLoginEntry != null)) {
                            MainActivity.mSwitchView.mLoginModule.mLoginEntry.loginByTourist();
                        }
                    }
                    break;
                    case 15: {
                        if ((MainActivity.mSwitchView.mLoginModule != null) && (MainActivity.mSwitchView.mLoginModule.mSelectArea != null)) {
                            MainActivity.mSwitchView.mLoginModule.mSelectArea.loginBySingleGame();
                            // After starting the single game, the game id, area, account and
                            // action are posted; the callback only logs the reply.
                            NewStartHttp nsh = NewStartHttp.getInstance();
                            JSONArray ja = new JSONArray();
                            nsh.putValueToJson(ja, "gameid", "100000");
                            nsh.putValueToJson(ja, "areaid", String.valueOf(MainActivity.selectAreaID));
                            nsh.putValueToJson(ja, "account", MainActivity.UUID);
                            nsh.putValueToJson(ja, "imei", MainActivity.UUID);
                            nsh.putValueToJson(ja, "action", "1");
                            nsh.setCallBack(nsh.new HttpCallBack() {
                                @Override
                                public void dealHttpBack(String backMsg) {
                                    zym.pt("dealHttpBack=" + backMsg);
                                }
                            }, "FB.A.1", ja);
                        }
                    }
                    break;
                    case 16: {
                        if (MainActivity.mSwitchView.shopview != null) {
                            zym.pt("游戏基地发送短信");
                            try {
                                // Sending is attempted only while the shop view exists, and any
                                // exception from the send is printed without stopping the close
                                // below.
                                mainActivity.sendSms_YDCharge(String.valueOf(mainActivity.smsgate), mainActivity.sms);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            zym.pt("不在shopview界面...");
                        }
                    }
                    break;
                    case 17: {
                        if ((MainActivity.mSwitchView.mTableInside != null) && (MainActivity.mSwitchView.mTableInside.dianjiang != null)) {
                            MainActivity.mSwitchView.mTableInside.dianjiang.closeDialog();
                        }
                        MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请求购买并使用" + ToolsName + "中请稍候", 0);
                        // One quick buy per base id. In each handler, what 0 closes the dianjiang
                        // dialog and picks a follow-up from arg1, while what 1 shows msg.obj as a
                        // tip.
                        if (buyBaseIdList != null) {
                            int buyTableLen = buyBaseIdList.length;
                            for (int i = 0; i < buyTableLen; i++) {
                                MainActivity.mSwitchView.mDealLogicFrame.doQuickBuy(buyBaseIdList[i], new Handler() {
                                    public void handleMessage(android.os.Message msg) {
                                        if (msg.what == 0) {
                                            if ((MainActivity.mSwitchView.mTableInside != null) && (MainActivity.mSwitchView.mTableInside.dianjiang != null)) {
                                                MainActivity.mSwitchView.mTableInside.dianjiang.closeDialog();
                                            }
                                            // arg1 1800 uses the card through doUseShenfenCards,
                                            // 1002 uses a named card with nSpSave, and 1201 to
                                            // 1206 use the goods name taken from the first
                                            // pipe-separated field of m_tempStr.
                                            if (msg.arg1 == 1800) {
                                                doUseShenfenCards();
                                            } else if (msg.arg1 == 1002) {
                                                MainActivity.mSwitchView.mDealLogicFrame.send_Using_Goods_Req("点将卡", 1, nSpSave);
                                            } else if ((msg.arg1 >= 1201) && (msg.arg1 <= 1206) && MainActivity.m_tempStr != null) {
                                                String str[] = MainActivity.m_tempStr.split("\\|");
                                                MainActivity.mSwitchView.mDealLogicFrame.send_Using_Goods_Req(str[0], 0, nSpSave);
                                            }
                                        } else if (msg.what == 1) {
                                            MainActivity.mSwitchView.mDealLogicFrame.ShowTip((String) msg.obj, 0);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
                    case 18: {
                        // Only dialogs built with the four-argument constructor have a handler
                        // here; without one this type does nothing beyond closing.
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(-76);
                        }
                    }
                    break;
                    case 19: {
                        //点击确定即离开桌面，去商城
                        if (MainActivity.mSwitchView.mTableInside != null) {
                            if (MainActivity.mSwitchView.mTableInside.dianjiang != null) {
                                MainActivity.mSwitchView.mTableInside.dianjiang.closeDialog();
                            }
                            // The table is left before the shop is entered, and nothing happens
                            // when there is no table view.
                            MainActivity.mSwitchView.mTableInside.leaveTableInsideToShop(true);
                            MainActivity.mSwitchView.doLoginShop(1, 1);
                        }
                    }
                    break;
                    case 20: {
                        // ToolsName must split into exactly four fields: the first is parsed as an
                        // int and the fourth passed as a string, so "12;a;b;c" accepts id 12 with
                        // "c". Any other field count is ignored.
                        if ((ToolsName != null) && (ToolsName.length() > 0)) {
                            String[] str = ToolsName.split(";");
                            if ((str != null) && (str.length == 4)) {
                                MainActivity.mSwitchView.mDealLogicFrame.acceptOrRefuseInvite(true, Integer.parseInt(str[0]), str[3]);
                            }
                        }
                    }
                    break;
                    case 21: {
                        if ((ToolsName != null) && (ToolsName.length() > 0)) {
                            String[] str = ToolsName.split(";");
                            // Exactly three fields are needed: the first two must parse as ints
                            // and the third is passed through, so "5;2;name" sends 5, 2 and
                            // "name".
                            if ((str != null) && (str.length == 3)) {
                                MainActivity.mSwitchView.mDealLogicFrame.sendFriendOperator(Integer.parseInt(str[0]), Integer.parseInt(str[1]), str[2]);
                            }
                        }
                    }
                    break;
                    case 22: {
                        if ((MainActivity.mSwitchView.mLoginModule != null) && (MainActivity.mSwitchView.mLoginModule.mLoginEntry != null)) {
                            MainActivity.mSwitchView.mLoginModule.mLoginEntry.setAgreeSelect();
                        }
                    }
                    break;
                    case 23: {
                        // Nothing happens when the quick-buy goods is not found. With enough
                        // yuanBao the goods is bought and, on what 0, a chat is sent; with too
                        // little the player is sent to the shop.
                        QuickBuyGoods tmpGoods = MainActivity.mSwitchView.mDealLogicFrame.getQuickBuyGoodsByType(2002);
                        if (tmpGoods != null) {
                            if (MainActivity.MySelfData.yuanBao >= tmpGoods.goodsPrices) {
                                MainActivity.mSwitchView.mDealLogicFrame.doQuickBuy(2002, new Handler() {
                                    public void handleMessage(Message msg) {
                                        if (msg.what == 0) {
                                            if ((MainActivity.mActivity.mGameTable.newLobbyInstance != null)) {
                                                MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.doSendChat(200201);
                                            }
                                        } else if (msg.what == 1) {
                                            MainActivity.mSwitchView.mDealLogicFrame.ShowTip((String) msg.obj, 1);
                                        }
                                    }
                                });
                            } else {
                                if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
                                    // Section 0 enters the shop directly; any other section leaves
                                    // the page first, then the new lobby is left in both cases.
                                    if (MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance.getCurrentSection() == 0) {
                                        MainActivity.mSwitchView.doLoginShop(1, 0);
                                    } else {
                                        MainActivity.mSwitchView.mDealLogicFrame.send_Leave_Page();
                                        MainActivity.mSwitchView.doLoginShop(1, 1);
                                    }
                                    MainActivity.mActivity.mGameTable.newLobbyInstance.leaveNewLobby(false, true);
                                }
                            }
                        }
                    }
                    break;

                    default:
                        break;
                }

                // Every OK action ends with a close, including actions that already closed the
                // dialog themselves.
                VerifyPrompt.this.closeDialog();
            }
            if (button_cancel.isInside(x, y)) {
                button_cancel.setState(0);
                // The close runs before the follow-up, so the update dialog or invite reply starts
                // after this prompt is gone.
                VerifyPrompt.this.closeDialog();
                // For a type 5 prompt, Cancel opens the update dialog built from the getInfro
                // values instead of just dismissing.
                if (type == 5) {
                    updateDown = new UpdateDown(getContext(), downLoadType, 0, mainActivity);
                    updateDown.setText2(sdesc);
                    updateDown.setUri(url);
                    updateDown.showDialog("客户端版本太低，是否下载?");
                }
                // Cancel on an invite prompt sends the same four-field reply as OK, but with
                // false, so the invite is refused.
                if (type == 20) {
                    if ((ToolsName != null) && (ToolsName.length() > 0)) {
                        String[] str = ToolsName.split(";");
                        if ((str != null) && (str.length == 4)) {
                            MainActivity.mSwitchView.mDealLogicFrame.acceptOrRefuseInvite(false, Integer.parseInt(str[0]), str[3]);
                        }
                    }
                }
            }
        }

        @Override
        protected void doActionDown(int x, int y) {
            super.doActionDown(x, y);
            // Down and move events go to both buttons so each can track its own pressed state; the
            // action itself runs only on release.
            button_ok.doActionDown(x, y);
            button_cancel.doActionDown(x, y);
        }

        @Override
        protected void doActionMove(int x, int y) {
            super.doActionMove(x, y);
            button_ok.doActionMove(x, y);
            button_cancel.doActionMove(x, y);
        }

        @Override
        public void clean() {
            // Buttons are null checked because init may have failed before creating them.
            super.clean();
            if (button_ok != null) {
                button_ok.clean();
            }
            if (button_cancel != null) {
                button_cancel.clean();
            }
        }

        @Override
        public void paint(Canvas canvas) {
            super.paint(canvas);
            if (button_ok != null) {
                if (stype != null) {
                    if (stype.length == 1) {
                        // Text is centred horizontally in the view above the buttons. With a
                        // height of 130, a button height of 40 and a size of 16, y is (130 - 40 -
                        // 16) / 2 = 37; two-line text moves 7 scaled units up and down from there.
                        drawString(canvas, stype[0], 0xffffffff, (width - getStringWidth(stype[0], size)) / 2 + pos_x, (height - button_ok.getHeight() - size) / 2, size);
                    } else if (stype.length == 2) {
                        drawString(canvas, stype[0], 0xffffffff, (width - getStringWidth(stype[0], size)) / 2 + pos_x, (height - button_ok.getHeight() - size) / 2 - zym.xyToScaled(7), size);
                        drawString(canvas, stype[1], 0xffffffff, (width - getStringWidth(stype[1], size)) / 2 + pos_x, (height - button_ok.getHeight() - size) / 2 + zym.xyToScaled(7), size);
                    }
                }
            }
            button_ok.onPaint(canvas);
            button_cancel.onPaint(canvas);
        }
    }
}
