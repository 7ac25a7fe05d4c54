/*
 * Lobby button with the same press animation and new-badge drawing as FunctionButton, plus a tip
 * texture drawn whenever showTipType is positive and the user is not a tourist. Unlike
 * FunctionPackButton, the tip state lives only in the showTipType field, which the quest and
 * sign-in handlers set to NoNeedShowTip to hide it; nothing here reads or writes config.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.Login;
import com.bf.sgs.zym;

public abstract class FunctionQuestButton  extends ButtonModule {

    TextureModule buttonBg;
    TextureModule stateShowBg;
    TextureModule stateShowText_New;
    TextureModule showTip;
    boolean stateShow;

    /**
     * Any value above 0 shows the tip; NoNeedShowTip hides it, and ShowTip_Static is a value that
     * shows it.
     */
    public int showTipType;

    public static final int NoNeedShowTip = 0;
    public static final int ShowTip_Static = 1;


    /**
     * showTip is created before initPos because initPos positions it.
     */
    public FunctionQuestButton(int bgID, int x, int y) {
        init(bgID);
        showTip = new TextureModule(1048);

        initPos(x, y);

        stateShow = false;
    }

    /**
     * Leaves every texture unplaced, so the caller places them with initPos, as FunctionModule
     * does.
     */
    public FunctionQuestButton(int bgID) {
        init(bgID);

        stateShow = false;
        showTip = new TextureModule(1048);
    }

    public boolean getStateShow() {
        return stateShow;
    }

    public void setStateShow(boolean stateShow) {
        this.stateShow = stateShow;
    }

    public void initPos(int x, int y) {
        setButtonPos(x, y);


        buttonBg.setPos(x, y);
        //相对x位置，右移35，相对y位置，下移8个像素
        showTip.setPos(x + zym.xyToScaled(35), y+zym.xyToScaled(8));



        // The badge starts at the button's horizontal middle and its text is centred inside it
        // afterwards.
        stateShowBg.setPos(buttonBg.getWidth() / 2 + x, y);
        stateShowText_New.setCenterInModule(stateShowBg);
    }

    private void init(int bgID) {

        buttonBg = new TextureModule(bgID);

        setBounds(buttonBg.getWidth(), buttonBg.getHeight());

        stateShowBg = new TextureModule(750);
        stateShowText_New = new TextureModule(751);
    }




    @Override
    protected void paintNormalState() {
        buttonBg.drawIt();

        if (stateShow &&nState == 1) {
            stateShowBg.drawIt();
            stateShowText_New.drawIt();
        }
        // Tourist logins never see the tip, whatever showTipType holds.
        if(Login.bIsTouristLogin){}else if (showTipType>0)
            showTip.drawIt();
    }

    @Override
    protected void paintPressState() {
        buttonBg.drawIt();

        if (stateShow && nState == 1) {
            stateShowBg.drawIt();
            stateShowText_New.drawIt();
        }
        if(Login.bIsTouristLogin){}else if(showTipType>0)
            showTip.drawIt();
    }

    @Override
    protected void paintForbidState() {

    }

    @Override
    protected void setToNormalState() {
        Timeline
                .createSequence()
                .beginParallel()
                .push(Tween.to(buttonBg, 3, 300).target(getX(), getY()))
                .push(Tween.to(buttonBg, 4, 300).target(1f)).end()
                .start(DealLogicFrame.tweenManager);
    }

    /**
     * Resets at once rather than through setToNormalState's tween; the sign-in handler uses this,
     * while the quest handler calls setState(0).
     */
    public void setToNormalDirect() {
        MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(buttonBg);
        nState = 0;
        buttonBg.setScale(1.0f);
        initPos(getX(), getY());
    }

    @Override
    protected void setToPressState() {
        // Same press target as FunctionButton: the position is shifted by getMidPos of the normal
        // and 1.22-times sizes, and y is raised by xyToScaled(10), over 300 units.
        Timeline
                .createSequence()
                .beginParallel()
                .push(Tween.to(buttonBg, 3, 300).target(
                        getX() + DealLogicFrame.getMidPos(buttonBg.getWidth(),
                                (int) (buttonBg.getWidth() * 1.22)), getY()
                                - zym.xyToScaled(10)
                                + DealLogicFrame
                                .getMidPos(buttonBg.getHeight(),
                                        (int) (buttonBg.getHeight() * 1.22))))
                .push(Tween.to(buttonBg, 4, 300)
                        .target(1.22f)).end()
                .start(DealLogicFrame.tweenManager);
    }

    @Override
    protected void setToForbidState() {

    }

    @Override
    public void onAnimationRun() {

    }
}
