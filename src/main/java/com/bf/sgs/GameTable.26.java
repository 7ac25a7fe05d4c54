package com.bf.sgs;

import android.content.Context;
import android.util.Log;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import library.opengles.FileManager;
import library.opengles.NativeInit;

public class GameTable implements GLSurfaceView.Renderer
{
    public static int sWidth = 0;
    float xOff;
    float[] xOff0;
    public static short cardW = 73;
    public static short cardH = 103;
    public short cardPoX = 3;
    public short cardPoY = 245;
    public static int[] PlayersPosX = { 3, 3, 3, 131, 315, 315, 315 };
    public static int[] PlayersPosY = { 138, 70, 2, 2, 2, 70, 138 };
    static Player[] Players = new Player[7];
    public static Player m_me = null;
    public static short headPoX = 366;
    public static short headPoY = 245;
    public static int s_status;
    static int FPS = 0;
    Context context;
    public WarrInfoDlg mWarrInfoDlg;
    int fpsCnt;
    static long s_timeForLimitFps;
    GL10 gl;
    boolean bShowCardInfo;
    int mCardInfoX;
    int mCardInfoY;
    PlayCard mCardShowInfo;
    String mStrCardInfo;

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Any exception is only printed so one bad frame does not end the render loop.
        try
        {
            this.gl = gl;
            long time = System.currentTimeMillis();
            updateGame();
            NativeInit.nativeEndRender();
            long costime = System.currentTimeMillis() - time;
            // Frames are paced to about 30 ms: a fast frame sleeps out the rest and the tweens
            // advance a fixed 30, a slow frame advances them by the real elapsed time.
            if (costime < 30)
            {
                Thread.sleep(30 - costime);
                DealLogicFrame.tweenManager.update(30);
            }
            else
            {
                DealLogicFrame.tweenManager.update(costime);
            }
            long curTime = System.currentTimeMillis();
            // Once a second the frame counter is copied into FPS and reset; the first frame sees
            // s_timeForLimitFps at 0, so it always resets.
            if (curTime - s_timeForLimitFps >= 1000)
            {
                FPS = fpsCnt;
                fpsCnt = 0;
                s_timeForLimitFps = curTime;
            }
            else
            {
                fpsCnt++;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        zym.pt(">>onSurfaceChanged");
        zym.setLayout(width, height);
        NativeInit.nativeResize(width, height);
        NativeInit.setClip(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        zym.pt("gamecreate");
        NativeInit.nativeInit();
        // The context must be set before any file loading that the native side or later frames do.
        FileManager.setContext(context);
    }

    void drawCardInfo()
    {
        if (bShowCardInfo == false || mCardShowInfo == null)
            return;
        try
        {
            final int fontH = getFontHeightScrRatio();
            final int nCharFontCountPerLine = 14;
            final int lineH = fontH;
            // Box width is 14 character cells plus one lineH margin on each side, e.g. lineH 20
            // gives 320 pixels.
            final int groundW = lineH + lineH * nCharFontCountPerLine + lineH;
            int boxH = lineH;
            int txtW = getTextWidthScrRatio(mStrCardInfo);
            // Number of description lines is the ceiling of the text width over one line's width
            // of 14 font-height cells, e.g. txtW 300 with lineH 20 gives 300/280 + 1 = 2 lines.
            int nSpellLines = txtW / (lineH * nCharFontCountPerLine) + (txtW % (lineH * nCharFontCountPerLine) == 0 ? 0 : 1);
            boxH += lineH;//技能名
            boxH += fontH * nSpellLines;//技能介绍
            boxH += lineH;//操作说明

            String operation = mCardShowInfo.GetSpell().mOperation;
            txtW = getTextWidthScrRatio(operation);
            int nOperationLines = txtW / (lineH * nCharFontCountPerLine) + (txtW % (lineH * nCharFontCountPerLine) == 0 ? 0 : 1);
            boxH += nOperationLines * lineH;//操作正文
            boxH += lineH;


            int x = mCardInfoX;
            // The box is drawn upward from the tap point, so y is moved up by the full box height.
            int y = mCardInfoY - boxH;
            // Keep the box inside the right screen edge; sWidth stays 0 until something sets it.
            if (x + groundW > sWidth)
            {
                x = sWidth - groundW;
            }
            zym.fillRect(gl, 0xaa000000, x, y, groundW, boxH);
            zym.drawRect(gl, 0xffffffff, x, y, groundW, boxH);
            x += lineH;
            y += lineH;
            // left edge of the text area, used again for the description lines
            final int left = x;

            drawStringScrRatio(mCardShowInfo.getName(), x, y, 0xffafb265);
            final int colorImgWidId = 235;//花色和点数标识的资源
            x += mCardShowInfo.getName().length() * lineH + 4;
            // The suit image id is the base resource id plus the card's color value; it is
            // bottom-aligned with the name's text line.
            zym.drawImage(mCardShowInfo.GetColor() + colorImgWidId, x, y + lineH - zym.getHeight(colorImgWidId));
            x += zym.getWidth(colorImgWidId) + 4;
            drawStringScrRatio(mCardShowInfo.getNum(), x, y, 0xffffffff);

            x = left;
            y += lineH;
            // Line count here comes from pixel width while slicing is by 14 characters, so the two
            // agree only when every character is about lineH wide.
            for (int i = 0; i < nSpellLines; i++)
            {
                int start = i * nCharFontCountPerLine;
                int end = start + nCharFontCountPerLine;
                // Clamp end so the last, shorter line stops at the string's length; substring
                // would throw if end ran past it.
                end = end > mStrCardInfo.length() ? mStrCardInfo.length() : end;
                final String substr = mStrCardInfo.substring(start, end);
                drawStringScrRatio(substr, x, y + i * lineH, 0xffffffff);
            }

            drawStringScrRatio("操作说明", x, y + nSpellLines * lineH, 0xffafb265);
            // Operation lines are counted by character length, unlike the spell lines above, which
            // are counted from measured width.
            final int nLines = operation.length() / nCharFontCountPerLine + (operation.length() % nCharFontCountPerLine == 0 ? 0 : 1);
            for (int i = 0; i < nLines; i++)
            {
                int start = i * nCharFontCountPerLine;
                int end = start + nCharFontCountPerLine;
                end = end > operation.length() ? operation.length() : end;
                String sub = operation.substring(start, end);
                drawStringScrRatio(sub, x, y + lineH + nSpellLines * lineH + i * lineH, 0xffffffff);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    int touchx;
    int touchy;

    public void onLongClick()
    {
        Log.d("longclick", "onlongclick in GameTable");
        // Long press info is only offered while s_status is 4.
        if (s_status != 4)
        {
            return;
        }
        Log.d("longclick", "in game playing");

        // Seat slots can be empty; the index also picks the matching entry from PlayersPosX and
        // PlayersPosY, so all three arrays must stay 7 long.
        for (int i = 0; i < Players.length; i++)
        {
            if (Players[i] == null)
            {
                continue;
            }
            if (InsideRectangle(touchx, touchy, PlayersPosX[i], PlayersPosY[i], zym.getWidth(651), zym.getHeight(651)))
            {
                //头像框及以下为武将区
                mWarrInfoDlg.showInfo(Players[i]);
                return;
            }
        }
        if (m_me != null && InsideRectangle(touchx, touchy, headPoX, headPoY, zym.getWidth(651), zym.getHeight(651)))
        {
            mWarrInfoDlg.showInfo(m_me);
            return;
        }
        //show hand card info
        int w, h;
        if (m_me == null || m_me.IsDead() || m_me.m_handCardList == null)
        {
            return;
        }
        int cardx = cardPoX;
        int cardy = cardPoY;
        for (int i = 0; i < m_me.m_handCardList.size(); i++)
        {
            // Each hand card's hit width is its spacing to the next card, taken from xOff0 when it
            // holds that index, otherwise the shared xOff.
            if (xOff0 != null && i < xOff0.length)
                w = (int) xOff0[i];
            else
                w = (int) xOff;
            // The last card is not overlapped, so its full card width is hittable.
            if (i == m_me.m_handCardList.size() - 1)
            {//is last card?
                w = cardW;
            }
            h = cardH;
            if (InsideRectangle(touchx, touchy, cardx, cardy, w, h))
            {
                //确定触发点在某一手牌区域内
                mCardShowInfo = m_me.m_handCardList.get(i);
                if (mCardShowInfo == null)
                {
                    bShowCardInfo = false;
                    return;
                }
                //获取卡牌关联的技能的效果描述，去除可能有的空格
                Spell spell = mCardShowInfo.GetSpell();
                mStrCardInfo = spell.getDesc().trim();
                // The trim above runs before these null checks.
                if (spell == null || mStrCardInfo == null || "".equals(mStrCardInfo))
                {
                    bShowCardInfo = false;
                }
                else
                {
                    bShowCardInfo = true;
                }

                //根据屏幕边沿调整卡牌描述信息框在屏幕上的位置
                mCardInfoX = cardx;
                // Shift the box left by one 203-image width when it would pass the right edge.
                if (mCardInfoX + zym.getWidth(203) > sWidth)
                {
                    mCardInfoX -= zym.getWidth(203);
                }
                mCardInfoY = cardy;
                //每个角色手牌的y坐标是相同的，所随便取值
                break;
            }
            else
            {
                // Only a miss advances cardx, so a hit leaves cardx at the touched card's left
                // edge.
                cardx += w;
            }
        }
    }

    static class gameResult
    {
        public byte seatId;
        public byte mResult = 0;
        public byte mEscape;//逃跑标识
        public short mWarriorID;
        public String szNick = "";
        public String charName = "未知";
        /**
         * Figure codes map to roles as listed; any other value gives an empty string from
         * getFigure.
         */
        public byte mFigure = 0;//3:反贼,1:主公,2:忠臣,4:内奸
        public byte mStatus = 0;
        public short mScore = 0;
        public short mGrace = 0;

        public short mAdd;
        public byte mVip;
        public byte mZhanGong;//战功
        public short mTongQian;//铜钱

        public short guildglory;
        public int gameMoney;

        public short skinexp;
        enum ResultFlag
        {
            /**
             * Values are distinct bits, so several flags can be combined into one byte.
             */
            Flag_beginner(1),
            Flag_get_ach(2),
            Flag_game_money_first_win(4),
            Flag_game_money_max(8),
            Flag_game_count_dec_income(16),
            Flag_guild_glory_max(32);
            private byte val;
            ResultFlag(int i)
            {
                val = (byte)i;
            }

            byte value()
            {
                return val;
            }
        }
        public String getFigure()
        {
            String strFigure = "";
            if (mFigure == 1)
            {
                strFigure = "主公";
            }
            else if (mFigure == 2)
            {
                strFigure = "忠臣";
            }
            else if (mFigure == 4)
            {
                strFigure = "内奸";
            }
            else if (mFigure == 3)
            {
                strFigure = "反贼";
            }
            return strFigure;
        }

        public String getState()
        {
            String state = "";
            if (mStatus == 1)
            {
                state = "存活" + " ";
            }
            else if (mStatus == 0)
            {
                state = "死亡" + " ";
            }
            return state;
        }

        public String getResult()
        {
            String strResult = "";
            // An escape flag of 1 overrides the win, loss or draw value.
            if (mEscape == 1)
            {
                strResult = "逃跑";
                return strResult;
            }
            // A 0 here means a win and 1 a loss; -1 is a draw and any other value reads as
            // unknown.
            if (mResult == 0)
            {
                strResult = "胜利";
            }
            else if (mResult == 1)
            {
                strResult = "败北";
            }
            else if (mResult == -1)
            {
                strResult = "平局";
            }
            else
            {
                strResult = "未知";
            }
            return strResult;
        }
    }
}
