/*
 * Lobby button with the same press animation and new-badge drawing as FunctionButton, plus a tip
 * texture whose visibility each paint reads from the package_showtip and package_account config
 * entries. The tip is hidden for tourist logins and shown when the stored value is above 0 and the
 * stored account is missing or equals MainActivity.m_tempStr_3. The package handler in
 * FunctionModule writes 0 for the current account to hide it.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.Login;
import com.bf.sgs.zym;

public abstract class FunctionPackButton extends ButtonModule {

    TextureModule buttonBg;
    TextureModule stateShowBg;
    TextureModule stateShowText_New;
    TextureModule showTip;

    boolean stateShow;
    /**
     * Overwritten from config on each paint that reads a stored value, so a value set here alone
     * lasts only until the next such paint.
     */
    public int showTipType;
    public static final  int NoNeedShowTip = 0;
    public static final  int ShowTip_Static = 1 ;


    /**
     * showTip must exist before initPos, which positions it.
     */
    public FunctionPackButton(int bgID, int x, int y) {
        init(bgID);
        showTip = new TextureModule(1048);
        initPos(x, y);
        stateShow = false;
    }

    /**
     * Leaves every texture unplaced; the caller places them with initPos.
     */
    public FunctionPackButton(int bgID) {
        init(bgID);

        stateShow = false;
        /***********是否显示提示***************/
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
        /***********是否显示提示***************/
        showTip.setPos(x + zym.xyToScaled(35), y+zym.xyToScaled(8));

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
        if(Login.bIsTouristLogin){}else{
            String show = ConfigAbout.Readconfig("package_showtip");
            String account = ConfigAbout.Readconfig("package_account");


            // When the stored account belongs to another user, nothing is drawn and showTipType
            // keeps its old value.
            if(account!=null){
                if(account.equals(MainActivity.m_tempStr_3)){
                    if(show!=null && !"".equals(show)){
                        // Integer.valueOf throws NumberFormatException if the stored text is not
                        // an integer, so only numeric text may be written under package_showtip.
                        showTipType=Integer.valueOf(show);

                        if(showTipType>0){
                            showTip.drawIt();
                        }
                    }
                }
            }else{
                if(show!=null && !"".equals(show)){
                    showTipType=Integer.valueOf(show);
                    if(showTipType>0){
                        showTip.drawIt();
                    }
                }
            }
        }
    }

    @Override
    protected void paintPressState() {
        buttonBg.drawIt();

        if (stateShow && nState == 1) {
            stateShowBg.drawIt();
            stateShowText_New.drawIt();
        }
        if(Login.bIsTouristLogin){}else{

            String show = ConfigAbout.Readconfig("package_showtip");
            String account = ConfigAbout.Readconfig("package_account");


            // Unlike paintNormalState, an empty stored account is treated like a missing one here,
            // so in the pressed state the tip can show for an empty account, while the normal
            // state compares it with m_tempStr_3.
            if(account==null || "".equals(account)){
                if(show!=null && !"".equals(show)){
                    showTipType=Integer.valueOf(show);

                    if(showTipType>0){
                        showTip.drawIt();
                    }
                }
            }else if(account.equals(MainActivity.m_tempStr_3) && show!=null && !"".equals(show)){
                showTipType=Integer.valueOf(show);

                if(showTipType>0){
                    showTip.drawIt();
                }
            }
        }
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
     * Sets nState to 0 and the value 1 at once instead of through setToNormalState's tween, then
     * re-places the background, tip and badge.
     */
    public void setToNormalDirect() {
        MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(buttonBg);
        nState = 0;
        buttonBg.setScale(1.0f);
        initPos(getX(), getY());
    }

    @Override
    protected void setToPressState() {
        // Press target matches FunctionButton: the button position shifted by getMidPos of the
        // normal and 1.22-times sizes, with y raised by xyToScaled(10).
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
