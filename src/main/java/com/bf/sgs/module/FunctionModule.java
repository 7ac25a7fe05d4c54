/*
 * Builds the lobby's row of seven function buttons over a stretched background and routes drawing
 * and touch events to all of them. Three buttons are instance fields and four are static fields
 * created in the constructor, so each new instance replaces those statics. Every click handler
 * plays a sound and records a statistics event, and four of them show a tip instead of opening
 * anything when Login.bIsTouristLogin is set. onAnimationRun re-runs initPos on every call so the
 * buttons follow the module's position.
 */
package com.bf.sgs.module;

import android.os.Handler;
import android.os.Message;

import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.dialog.AchievDlgVer2;
import com.bf.sgs.dialog.FriendModuleDialog;
import com.bf.sgs.dialog.PackageDialog;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.SignInSeven;
import com.bf.sgs.zym;

public class FunctionModule extends BaseModule {

    TextureModule functionBg = new TextureModule(723);

    /**
     * Rank: acts only when the lobby instance exists; it hides the room list when the lobby is in
     * section 1, then shows the rank view only if RankUtils reports code 1, and otherwise shows a
     * prompt with its rank_msg.
     */
    FunctionButton rankButton = new FunctionButton(740) {

        @Override
        protected void onKeyUpEvent() {
            StatisticsData.getInstance().onEventClickRank();
            DealLogicFrame.playOutsideGameSound("announcement");

            setToNormalDirect();
            if (MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance != null) {
                if (MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance.getCurrentSection() == 1) {
                    MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance.disappearRoomList();

                }

                if (RankUtils.getInstance().code != 1) {
                    zym.pt("排行榜数据获取不成功.");
                    new PromptDialog(MainActivity.mActivity, RankUtils.getInstance().rank_msg, false, 1).showDialog();
                } else {
                    // The rank view is opened through a Handler bound to this thread's Looper, so
                    // showRankView runs after the current touch handling returns rather than
                    // inside it.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            MainActivity.mSwitchView.showRankView();
                        }
                    };
                    handler.sendEmptyMessage(0);
                }
            }
        }

        @Override
        protected void onKeyDownEvent() {

        }
    };

    /**
     * 好友模块dialog
     */
    FriendModuleDialog friendModule;

    /**
     * Null until the friend button is first tapped by a non-tourist user.
     */
    public FriendModuleDialog getFriendDialogInstance() {
        return friendModule;
    }

    public boolean isFriendDialogShow() {
        // Reports false before the dialog has been created.
        return friendModule == null ? false : friendModule.isShowing();
    }

    public static FunctionQuestButton questButton;

    /**
     * Friend: calls setState(0) rather than setToNormalDirect; the dialog is created on first use
     * and the same instance is shown on every later tap.
     */
    FunctionButton friendButton = new FunctionButton(731) {

        @Override
        protected void onKeyUpEvent() {
            StatisticsData.getInstance().onEventClickFriend();
            // 好友
            setState(0);
            DealLogicFrame.playOutsideGameSound("quest");
            if (Login.bIsTouristLogin) {
                com.bf.sgs.hdexp.MainActivity.mSwitchView.mDealLogicFrame.ShowTip("游客模式下无法启用好友功能",0) ;
            }else{

                if (friendModule == null) {
                    friendModule = new FriendModuleDialog(
                            MainActivity.mActivity);
                }
                friendModule.showDialog();
            }
        }

        @Override
        protected void onKeyDownEvent() {

        }
    };
    public static FunctionZgButton zhangongButton;

    /**
     * Shop: passes a second argument of 0 when the lobby is in section 0 and 1 for any other
     * section, logging an extra statistic in that case; nothing opens when there is no lobby
     * instance.
     */
    FunctionButton shopButton = new FunctionButton(743) {

        @Override
        protected void onKeyUpEvent() {
            // 商城
            StatisticsData.getInstance().onEventClickShop();
            DealLogicFrame.playOutsideGameSound("shop");
            setToNormalDirect();

            if (MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance != null) {
                if (MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance
                        .getCurrentSection() == 0) {
                    MainActivity.mSwitchView.doLoginShop(0, 0);
                } else {
                    MainActivity.mSwitchView.doLoginShop(0, 1);
                    StatisticsData.getInstance().tongjiUD("模式界面-进入商城", "108") ;
                }

            }
        }

        @Override
        protected void onKeyDownEvent() {

        }
    };

    public static FunctionQuestButton signInButton;

    public static FunctionPackButton packageButton;


    /**
     * Field initializers have already built the background and the rank, friend and shop buttons,
     * so once the four static buttons below exist, initPos at the end can place all seven.
     */
    public FunctionModule() {
        questButton = new FunctionQuestButton(739) {

            @Override
            protected void onKeyUpEvent() {
                StatisticsData.getInstance().onEventClickTask();
                // 显示任务对话框
                DealLogicFrame.playOutsideGameSound("quest");

                setState(0);

                if (Login.bIsTouristLogin) {
                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip("由于您是游客身份登录，「任务」功能未开放", 0);
                } else {

                    if (questButton != null) {
                        // Clearing showTipType hides the quest tip, since FunctionQuestButton
                        // draws it only while the value is positive.
                        questButton.showTipType = FunctionQuestButton.NoNeedShowTip;
                    }
                    MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog
                            .showDialog();
                    MainActivity.mActivity.talkingGameEvent("大厅－菜单－领奖", "Task", "大厅－菜单－领奖");
                    MainActivity.mActivity.umengEvent("19", "Task", "大厅－菜单－领奖");
                }
            }

            @Override
            protected void onKeyDownEvent() {

            }
        };

        // Achievement: clears the tip and stores 0 under zhangong_showtip together with the
        // current account, has no tourist check, and creates the MainActivity.Achievement dialog
        // only once.
        zhangongButton = new FunctionZgButton(749) {

            @Override
            protected void onKeyUpEvent() {
                StatisticsData.getInstance().onEventClickAchievement();
                DealLogicFrame.playOutsideGameSound("quest");
                setState(0);

                if (zhangongButton != null) {
                    zhangongButton.showTipType = 0;

                    ConfigAbout.WriteConfig("zhangong_showtip", "0");
                    ConfigAbout.WriteConfig("zhangong_account", MainActivity.m_tempStr_3);
                }
                if (MainActivity.Achievement == null) {
                    MainActivity.Achievement = new AchievDlgVer2(
                            MainActivity.mActivity);
                }
                MainActivity.Achievement.showDialog();
            }

            @Override
            protected void onKeyDownEvent() {

            }
        };

        packageButton = new FunctionPackButton(
                738) {

            @Override
            protected void onKeyUpEvent() {
                // 包裹
                StatisticsData.getInstance().onEventClickPackage();
                DealLogicFrame.playOutsideGameSound("quest");
                setState(0);

                if (Login.bIsTouristLogin) {
                    com.bf.sgs.hdexp.MainActivity.mSwitchView.mDealLogicFrame.ShowTip("由于您是游客身份登录，「包裹」功能未开放",0);
                } else {

                    // Storing 0 with the current account keeps the tip hidden, because
                    // FunctionPackButton rereads these two keys on every paint and would otherwise
                    // restore the stored value.
                    if (packageButton != null) {
                        ConfigAbout.WriteConfig("package_showtip", "0");
                        ConfigAbout.WriteConfig("package_account",
                                MainActivity.m_tempStr_3);
                        packageButton.showTipType = FunctionPackButton.NoNeedShowTip;
                    }
                    // A new PackageDialog is built on every tap and kept in MainActivity.pd.
                    MainActivity.pd = new PackageDialog(
                            MainActivity.mActivity, 0);
                    MainActivity.pd.showDialog();
                    MainActivity.mActivity.talkingGameEvent("大厅－菜单－包裹",
                            "Package", "大厅－菜单－包裹");
                    MainActivity.mActivity.umengEvent("18", "Package", "大厅－菜单－包裹");
                }

            }

            @Override
            protected void onKeyDownEvent() {

            }
        };

        // Sign-in: sends packet 20319 with a null first argument before showing the SignInSeven
        // dialog, which is created once and kept in the static signInSeven.
        signInButton = new FunctionQuestButton(748) {

            @Override
            protected void onKeyUpEvent() {
                // 签到
                StatisticsData.getInstance().onEventClickSignin();
                DealLogicFrame.playOutsideGameSound("quest");
                setToNormalDirect();

                if (Login.bIsTouristLogin) {
                    com.bf.sgs.hdexp.MainActivity.mSwitchView.mDealLogicFrame.ShowTip("由于您是游客身份登录，「签到」功能未开放",0);
                } else {
                    signInButton.showTipType = FunctionQuestButton.NoNeedShowTip;


                    MsgFrame.SendPacket(null, 20319);
                    if (signInSeven == null) {
                        signInSeven = new SignInSeven(MainActivity.mActivity);
                    }
                    signInSeven.showDialog();
                }

            }

            @Override
            protected void onKeyDownEvent() {

            }
        };

        initPos(MainActivity.nGameWidth, MainActivity.nGameHeight);
    }

    public void initPos(int x, int y) {
        setPos(x, y);
        // Adjacent buttons overlap by xyToScaled(11), since the step is the rank button's width
        // minus that amount; only the rank button's width is used for every slot.
        int space = rankButton.getWidth() + zym.xyToScaled(-11);
        functionBg.setPos(x + zym.xyToScaled(5),
                y + zym.xyToScaled(15));

        rankButton.initPos(x, y);
        questButton.initPos(x + space * 1, y);
        friendButton.initPos(x + space * 2, y);
        packageButton.initPos(x + space * 3, y);
        zhangongButton.initPos(x + space * 4, y);
        shopButton.initPos(x + space * 5, y);
        // Slot -1 puts the sign-in button one step left of the module's x, so it lies outside the
        // width computed below.
        signInButton.initPos(x + space * -1, y);
        // Example: if every button is 100 wide and xyToScaled(-11) is -11, space is 89, shop sits
        // at x+445 and the width is 545.
        int width = shopButton.getX() + shopButton.getWidth() - rankButton.getX();

        setWidth(width);
    }

    @Override
    public void drawIt() {
        // The background is drawn at the module width from its own offset position, so it does not
        // reach the sign-in button's slot on the left.
        functionBg.drawItBySize(getWidth(), functionBg.getHeight());
        rankButton.drawIt();
        questButton.drawIt();
        zhangongButton.drawIt();
        friendButton.drawIt();
        packageButton.drawIt();
        shopButton.drawIt();
        signInButton.drawIt();
    }

    public void doActionDown(int x, int y) {
        // Events go to all seven buttons unfiltered and in the same order used for drawing; no hit
        // test happens at this level.
        rankButton.doActionDown(x, y);
        questButton.doActionDown(x, y);
        zhangongButton.doActionDown(x, y);
        friendButton.doActionDown(x, y);
        packageButton.doActionDown(x, y);
        shopButton.doActionDown(x, y);
        signInButton.doActionDown(x, y);
    }

    public void doActionUp(int x, int y) {
        rankButton.doActionUp(x, y);
        questButton.doActionUp(x, y);
        zhangongButton.doActionUp(x, y);
        friendButton.doActionUp(x, y);
        packageButton.doActionUp(x, y);
        shopButton.doActionUp(x, y);
        signInButton.doActionUp(x, y);
    }

    public void doActionMove(int x, int y) {
        rankButton.doActionMove(x, y);
        questButton.doActionMove(x, y);
        zhangongButton.doActionMove(x, y);
        friendButton.doActionMove(x, y);
        packageButton.doActionMove(x, y);
        shopButton.doActionMove(x, y);
        signInButton.doActionMove(x, y);
    }

    /**
     * Created on first use by the sign-in handler and kept across FunctionModule instances.
     */
    public static SignInSeven signInSeven;

    @Override
    public void onAnimationRun() {
        // Re-laying out on every call keeps the buttons aligned with the module whenever its
        // position has changed.
        initPos(getX(), getY());
    }
}
