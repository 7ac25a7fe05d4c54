/*
 * Lobby button that draws a background texture and, when stateShow is set and nState is 1, a badge
 * texture over its right half. Pressing runs parallel tweens on the background toward a shifted
 * position and a value of 1.22, and release tweens it back toward the button's own position and 1.
 * setToNormalDirect does that reset at once. The constructor builds the textures, and initPos
 * places them afterwards because it reads the background width.
 */
package com.bf.sgs.module;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

public abstract class FunctionButton extends ButtonModule {

    TextureModule buttonBg;
    TextureModule stateShowBg;
    TextureModule stateShowText_New;

    boolean stateShow;


    /**
     * Places the textures at once; the one-argument constructor leaves this to a later initPos
     * call, as FunctionModule does.
     */
    public FunctionButton(int bgID, int x, int y) {
        init(bgID);

        initPos(x, y);

        stateShow = false;
    }

    public FunctionButton(int bgID) {
        init(bgID);

        stateShow = false;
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
        // The badge starts at the horizontal middle of the button and the text texture is centred
        // inside it, so this centring must follow the badge's setPos.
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
    }

    @Override
    protected void paintPressState() {
        buttonBg.drawIt();

        if (stateShow && nState == 1) {
            stateShowBg.drawIt();
            stateShowText_New.drawIt();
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
     * Used by the rank and shop handlers so the button returns to rest at once instead of through
     * setToNormalState's tween.
     */
    public void setToNormalDirect() {
        MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(buttonBg);
        nState = 0;
        buttonBg.setScale(1.0f);
        initPos(getX(), getY());
    }

    @Override
    protected void setToPressState() {
        // The target x and y add getMidPos of the normal and 1.22-times width and height to the
        // button position, and y is also raised by xyToScaled(10).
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
