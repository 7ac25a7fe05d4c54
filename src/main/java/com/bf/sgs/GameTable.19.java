package com.bf.sgs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import com.bf.sgs.action.Action_PlayCard;
import com.bf.sgs.action.Action_UseCharacterSkill;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.ui.cImgButton;
import java.util.ArrayList;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;
import library.opengles.CTexture;

public class GameTable implements GLSurfaceView.Renderer {
    public static int sWidth, sHeight;
    public static int[] PlayersPosX = {3, 3, 3, 131, 315, 315, 315};
    public static int[] PlayersPosY = {138, 70, 2, 2, 2, 70, 138};

    static byte m_mySeat;
    static Player[] Players = new Player[7];
    GL10 gl;

    short m_resPox;
    CTexture[] ctResults;
    cImgButton mBtnResultGoOn;
    cImgButton mBtnResultBack;
    byte m_playerCount;

    gameResult[] m_Result;

    public static Vector<Action> m_actions;

    Context context;


    float xOff = 0;

    /**
     * The index is used to pick the action, so it must be inside m_actions; indexes outside it
     * return false.
     */
    boolean HasShaAction(int srcPlayer) {
        if (srcPlayer < 0 || srcPlayer >= m_actions.size()) {
            return false;
        }

        Action pAction = m_actions.elementAt(srcPlayer);
        switch (pAction.GetType()) {
            // Type 1 is a card play; only spell id 1 counts.
            case 1: {
                Action_PlayCard pPlayCardAc = (Action_PlayCard) pAction;
                if (pPlayCardAc != null) {
                    return pPlayCardAc.GetSpellId() == 1;
                }
            } break;

            // Type 3 is a skill; only the listed spell ids of the source player's character count,
            // and a missing player or spell gives false.
            case 3: {
                Action_UseCharacterSkill pSpellAc = (Action_UseCharacterSkill) pAction;
                Player player = GetPlayer(pSpellAc.GetSrcSeatId());
                if (player == null) {
                    return false;
                }

                Spell pSpell = player.GetCharacterSpell(pSpellAc.GetSpellId());
                if (pSpell == null) {
                    return false;
                }

                switch (pSpell.GetSpellId()) {
                    case 33:
                    case 32:
                    case 37:
                    case 73:
                        return true;
                }
            } break;
            default:
                return false;
        }
        return false;
    }



    /**
     * Returns Players.length when no player has this seat; callers must check the index against
     * that bound.
     */
    static byte switchSeat(int SeatId) {
        byte index = (byte) Players.length;
        for (byte pi = 0; pi < Players.length; pi++) {
            if (Players[pi] != null && Players[pi].m_seatId == SeatId) {
                index = pi;
                break;
            }
        }
        return index;
    }

    /**
     * Your own seat is anchored at the bottom centre; other seats are placed at their slot's
     * centre, and an unknown seat gives (0, 0).
     */
    static Point switchPos(int seat) {
        Point p;
        if (seat == m_mySeat) {
            p = new Point(sWidth >> 1, sHeight - zym.getHeight(444));
        } else {
            int i = switchSeat(seat);
            if (i < PlayersPosX.length) {
                p = new Point(PlayersPosX[i] + zym.getWidth(505) / 2, PlayersPosY[i] + zym.getHeight(505) / 2);
            } else {
                p = new Point();
            }
        }
        return p;
    }


    void drawResult() {
        try {
            if (mBtnResultGoOn == null) {
                // The buttons are created once; the continue button is centred, or in match mode
                // (model class 5) placed at a third of the free width so that two buttons fit.
                int mResGoOnX = (short) (sWidth - zym.getWidth(284) >> 1);
                int mResBtnY = (short) (sHeight - 1.3 * zym.getHeight(284));
                if(MainActivity.m_CurrentInModeInfo.nModelClass == 5){
                    mResGoOnX = (sWidth - zym.getWidth(284) * 2) / 3;
                }
                mBtnResultGoOn = new cImgButton(284, 285, 285);
                mBtnResultGoOn.setPos(mResGoOnX, mResBtnY);
                mBtnResultBack = new cImgButton(286, 287, 287);
                // The back button is placed two button widths to the right of the continue button.
                mBtnResultBack.setPos(mBtnResultGoOn.width() * 2 + mResGoOnX, mResBtnY);
            }

            // Slides the panel 48 pixels left each frame until it reaches 0, e.g. 130 becomes 82,
            // 34, then 0; the buttons appear only after it has stopped.
            if (m_resPox > 48) {
                m_resPox -= 48;
            } else {
                m_resPox = 0;
            }

            // The table is rendered to bitmaps once and kept as textures; later frames only draw
            // ctResults.
            if (ctResults == null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x99000000);
                Bitmap ttlBg = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("common_dialog/dialog_title_bg.png")));
                Bitmap ttl = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/ttl.png")));
                Bitmap achiev = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/achive.png")));
                Bitmap bmFig0 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon1.png")));
                Bitmap bmFig1 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon2.png")));
                Bitmap bmFig2 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon3.png")));
                Bitmap bmFig3 = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon4.png")));
                Bitmap bmLine = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/gradline.png")));
                Bitmap bmFig0d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon1_dead.png")));
                Bitmap bmFig1d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon2_dead.png")));
                Bitmap bmFig2d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon3_dead.png")));
                Bitmap bmFig3d = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_icon4_dead.png")));
                Bitmap bmNewbie = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/newbie.png")));
                Bitmap bmFig3v3G_cool = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_3_cool.png")));
                Bitmap bmFig3v3G_warm = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_2_warm.png")));
                Bitmap bmFig3v3G_dead = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_g_dead.png")));
                Bitmap bmFig3v3K_cool = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/fig_3v3_4_cool.png")));

                boolean isMatch = false;
                if (MainActivity.m_CurrentInModeInfo != null) {
                    isMatch = MainActivity.m_CurrentInModeInfo.getModelClass() == 5;
                }

                String[] gameHeader = new String[]{
                        "阵营",
                        "武将/昵称",
                        "经验",
                        "功勋",
                        "胜负",
                        "特殊"
                };

                String[] matchHeader = new String[]{
                        "阵营",
                        "武将/昵称",
                        "积分",
                        "附加分",
                        "胜负",
                        "特殊"
                };
                String[] headerStr = gameHeader;
                if (isMatch) {
                    headerStr = matchHeader;
                }

                int fontHeader = 24;
                int fontText = 20;
                int clrHeader = 0xffb7a475;

                int xspanHeader = 50;

                fontHeader = zym.ToScaled(fontHeader);
                fontText = zym.ToScaled(fontText);
                xspanHeader = zym.ToScaled(xspanHeader);

                paint.setTextSize(fontHeader);
                paint.setColor(clrHeader);
                StringBuffer sb = new StringBuffer();
                for (String h : headerStr) {
                    sb.append(h);
                }
                // Table width is the width of all header text plus a fixed gap between columns,
                // e.g. six headers give five gaps, 5 × 50 = 250 before scaling.
                int headerWid = (int) (paint.measureText(sb.toString()) + (headerStr.length - 1) * xspanHeader);
                // The separator bitmap is stretched to the table width so it spans all columns.
                bmLine = Bitmap.createScaledBitmap(bmLine, headerWid, bmLine.getHeight(), false);

                // Slot 0 is the title and header, slot 1 the separator line, and each player row
                // is at index + 2.
                Bitmap[] bmpArr = new Bitmap[m_playerCount + 2];


                paint.setTextSize(fontHeader);
                bmpArr[0] = Bitmap.createBitmap(headerWid, ttlBg.getHeight() + 10 + fontHeader, Bitmap.Config.ARGB_4444);
                Canvas bmpCanvas = new Canvas(bmpArr[0]);
                bmpCanvas.drawBitmap(ttlBg, headerWid - ttlBg.getWidth() >> 1, 0, null);
                bmpCanvas.drawBitmap(ttl, headerWid - ttl.getWidth() >> 1, ttlBg.getHeight() - ttl.getHeight() >> 1, null);

                // x centre of every header column
                ArrayList<Integer> hXPosList = new ArrayList<Integer>();
                int sp = 0;
                for (String h : headerStr) {
                    // Subtracting ascent (a negative value) puts the text top 10 pixels below the
                    // title background.
                    bmpCanvas.drawText(h, sp, ttlBg.getHeight() + 10 - paint.ascent(), paint);
                    int wid = (int) paint.measureText(h);
                    hXPosList.add(wid / 2 + sp);
                    sp += wid + xspanHeader;
                }

                bmpArr[1] = bmLine;

                paint.setColor(0xffffff00);
                paint.setTextSize(fontText);
                // Every row is as tall as the first figure icon plus 4 pixels; taller icons are
                // cut off by the bitmap's bounds.
                int textH = bmFig0.getHeight() + 4;
                for (int i = 0; i < m_playerCount; i++) {
                    bmpArr[i + 2] = Bitmap.createBitmap(headerWid, textH, Bitmap.Config.ARGB_4444);

                    Canvas bmpCanvas1 = new Canvas(bmpArr[i + 2]);
                    // The default icon is used whenever the figure matches no case below.
                    Bitmap icon = bmFig0;
                    if (m_Result[i].mStatus != 1) {
                        icon = bmFig0d;
                    }

                    if (MainActivity.m_CurrentInModeInfo.is3v3()) {

                        switch (m_Result[i].mFigure) {
                            case 1:
                                icon = bmFig0;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig0d;
                                }
                                break;
                            case 2:
                                icon = bmFig3v3G_warm;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig3v3G_dead;
                                }
                                break;
                            case 3:
                                icon = bmFig3v3G_cool;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig3v3G_dead;
                                }
                                break;
                            case 4:
                                icon = bmFig3v3K_cool;
                                if (m_Result[i].mStatus != 1) {
                                    icon = bmFig0d;
                                }
                                break;
                        }
                    } else {
                        if (MainActivity.m_CurrentInModeInfo.getModel() == 28) {
                            Player p = GetPlayer(m_Result[i].seatId);
                            if (p != null) {
                                switch (p.GetCharacterCountry()) {
                                    case 2:
                                        // These bitmaps are decoded fresh for every player row.
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_shu.png")));
                                        break;
                                    case 1:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_wei.png")));
                                        break;
                                    case 3:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_wu.png")));
                                        break;
                                    case 4:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_qun.png")));
                                        break;
                                    default:
                                        icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_ye.png")));
                                        break;
                                }
                                // Figure 4 overrides the country icon, whatever the country.
                                if (p.m_figure == 4) {
                                    icon = zym.ToScaledBitmap(BitmapFactory.decodeStream(context.getAssets().open("result/power_ye.png")));
                                }

                                // grey out the icon of a dead player
                                if (m_Result[i].mStatus != 1) {
                                    // A saturation of 0 draws the icon in greyscale into a new
                                    // bitmap, so the shared source is left unchanged.
                                    Paint paint0 = new Paint();
                                    ColorMatrix cm = new ColorMatrix();
                                    cm.setSaturation(0);
                                    paint0.setColorFilter(new ColorMatrixColorFilter(cm));
                                    Bitmap tmpIcon = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_4444);
                                    Canvas canvas0 = new Canvas(tmpIcon);
                                    canvas0.drawBitmap(icon, 0, 0, paint0);
                                    icon = tmpIcon;
                                }
                            }
                        } else {
                            switch (m_Result[i].mFigure) {
                                case 2:
                                    icon = bmFig1;
                                    if (m_Result[i].mStatus != 1) {
                                        icon = bmFig1d;
                                    }
                                    break;
                                case 3:
                                    icon = bmFig2;
                                    if (m_Result[i].mStatus != 1) {
                                        icon = bmFig2d;
                                    }
                                    break;
                                case 4:
                                    icon = bmFig3;
                                    if (m_Result[i].mStatus != 1) {
                                        icon = bmFig3d;
                                    }
                                    break;
                            }
                        }
                    }
                    int iconx = hXPosList.get(0) - (icon.getWidth() / 2);
                    bmpCanvas1.drawBitmap(icon, iconx, textH - icon.getHeight(), paint);
                    // Clears any filter before drawing text with the shared paint.
                    paint.setColorFilter(null);
                    // nickname is cut after 8 width units (wide characters count twice)
                    String name = m_Result[i].charName + "/";
                    int cnt = 0;
                    int c = 0;
                    // Bytes up to 255 count 1 and wider characters count 2; the loop stops once 8
                    // is reached, so the last character can push the count to 9, e.g. four wide
                    // characters fill the whole budget.
                    for (c = 0; c < m_Result[i].szNick.length() && cnt < 8; c++) {
                        char ch = m_Result[i].szNick.charAt(c);
                        if (ch >= 0 && ch <= 255) {
                            cnt++;
                        } else {
                            cnt += 2;
                        }

                        name += ch;
                    }

                    // ".." marks that the nickname was cut.
                    if (c < m_Result[i].szNick.length()) {
                        name += "..";
                    }

                    paint.setTextAlign(Paint.Align.LEFT);
                    final String warrName = m_Result[i].charName + "/";
                    paint.setColor(0xffffff00);
                    // The name and nickname are centred together under column 1; the character
                    // name is drawn in yellow and the nickname right after it in white.
                    bmpCanvas1.drawText(warrName, hXPosList.get(1) - paint.measureText(name) / 2.0f, textH - paint.descent(), paint);
                    paint.setColor(0xffffffff);
                    bmpCanvas1.drawText(name.substring(warrName.length()), hXPosList.get(1) - paint.measureText(name) / 2.0f
                            + paint.measureText(warrName), textH - paint.descent(), paint);

                    paint.setColor(0xffffff00);
                    int score = m_Result[i].mScore;
                    // Non-negative scores get a "+", so 0 shows as "+0".
                    String strScore = (score >= 0 ? "+" : "") + (score);
                    if (isMatch) {
                        // In match mode the bonus is added into the score and right-aligned under
                        // column 3; otherwise the score is right-aligned under column 2.
                        strScore = (m_Result[i].mAdd + score >= 0 ? "+" : "") + (m_Result[i].mAdd + score);
                        bmpCanvas1.drawText(strScore, hXPosList.get(3) - paint.measureText(strScore), textH - paint.descent(), paint);
                    } else {
                        bmpCanvas1.drawText(strScore, hXPosList.get(2) - paint.measureText(strScore), textH - paint.descent(), paint);
                    }
                    if (m_Result[i].mAdd > 0) {
                        paint.setColor(0xffffffff);
                        if (!isMatch) {
                            // The two measureText terms cancel, so the bonus is drawn starting at
                            // the column centre, just after the right-aligned score.
                            bmpCanvas1.drawText("(+" + (int) m_Result[i].mAdd + ")", hXPosList.get(2) - paint.measureText(strScore) + paint.measureText(strScore),
                                    textH - paint.descent(), paint);
                        }
                    }
                    paint.setTextAlign(Paint.Align.CENTER);

                    int grace = m_Result[i].mGrace;
                    String strGrace = (grace >= 0 ? "+" : "") + (grace);
                    // Positive values are red and zero or negative are green.
                    if (grace > 0) {
                        paint.setColor(0xffff0000);
                    } else {
                        paint.setColor(0xff00ff00);
                    }

                    // Column 2 in match mode and column 3 otherwise, so the columns swap between
                    // the two header sets.
                    if(MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModelClass() == 5){
                        bmpCanvas1.drawText(strGrace, hXPosList.get(2), textH - paint.descent(), paint);
                    }else{
                        bmpCanvas1.drawText(strGrace, hXPosList.get(3), textH - paint.descent(), paint);
                    }

                    // Results of 0 are orange; other results are red if the player escaped and
                    // blue if not.
                    if (m_Result[i].mResult == 0) {
                        paint.setColor(0xffffad2b);
                    } else if (m_Result[i].mEscape != 0) {
                        paint.setColor(0xffed3434);
                    } else {
                        paint.setColor(0xff4dd3ff);
                    }
                    bmpCanvas1.drawText(m_Result[i].getResult(), hXPosList.get(4), textH - paint.descent(), paint);


                    paint.setColor(0xffffff00);
                    // Before 10088 any non-zero mZhanGong shows the achievement icon; from 10088
                    // on only the achievement flag does, and the beginner flag shows only with a
                    // result of 1.
                    if ((Def.GAMEVRESION < 10088 && m_Result[i].mZhanGong != 0)
                            || (Def.GAMEVRESION >= 10088 && m_Result[i].mZhanGong == gameResult.ResultFlag.Flag_get_ach.value())) {
                        bmpCanvas1.drawBitmap(achiev, hXPosList.get(5) - achiev.getWidth() / 2, (textH - achiev.getHeight()) / 2, paint);
                    } else if (Def.GAMEVRESION >= 10088 && m_Result[i].mResult == 1 &&
                            m_Result[i].mZhanGong == gameResult.ResultFlag.Flag_beginner.value()) {
                        bmpCanvas1.drawBitmap(bmNewbie, hXPosList.get(5) - bmNewbie.getWidth() / 2, (textH - bmNewbie.getHeight()) / 2, paint);
                    }
                }

                // Ten slots hold the header, the line and at most eight player rows; with more
                // than eight players the extra rows are never drawn, because the draw loop skips
                // indexes past the array.
                ctResults = new CTexture[10];
                for (int i = 0; i < ctResults.length; i++) {
                    if (i < bmpArr.length && bmpArr[i] != null) {
                        ctResults[i] = new CTexture();
                        ctResults[i].initTextureWithData(bmpArr[i], gl);
                    }
                }

                achiev.recycle();
                bmFig0.recycle();
                bmFig1.recycle();
                bmFig2.recycle();
                bmFig3.recycle();
                bmLine.recycle();
                bmFig0d.recycle();
                bmFig1d.recycle();
                // Only these source bitmaps are recycled here; the 3v3 and title bitmaps, and the
                // per-row country icons, are left for the garbage collector.
                bmFig2d.recycle();
                bmFig3d.recycle();
                bmNewbie.recycle();

                // Row bitmaps are recycled once uploaded, so the textures in ctResults become the
                // only copy; rebuilding needs ctResults set back to null.
                for (int i = 0; i < bmpArr.length; i++) {
                    if (bmpArr[i] != null) {
                        bmpArr[i].recycle();
                    }
                    bmpArr[i] = null;
                }

            }

            if (ctResults != null) {
                // Fills the screen from m_resPox, so the dim background slides in together with
                // the table.
                zym.fillRect(gl, 0x99000000, m_resPox, 0, sWidth, sHeight);
                int startY = 10;
                int xOff = sWidth >> 1;
                if (ctResults[0] != null) {
                    // Every row bitmap has the header's width, so the header's x offset centres
                    // the whole table; without a header the table starts at the screen centre.
                    xOff = sWidth - ctResults[0].getWidth() >> 1;
                    ctResults[0].draw(m_resPox + xOff, startY);
                    startY += ctResults[0].getHeight();
                }

                if (ctResults[1] != null) {
                    ctResults[1].draw(m_resPox + xOff, startY);
                    startY += ctResults[1].getHeight();
                }

                for (int i = 0; i < m_playerCount; i++) {
                    if (i + 2 < ctResults.length && ctResults[i + 2] != null) {
                        // Rows are stacked at the height of the current row times its index, which
                        // holds because every row bitmap is textH tall.
                        int liney = startY + ctResults[i + 2].getHeight() * i;
                        // separator line between camps
                        if (i > 0) {
                            int figCrt = m_Result[i].mFigure;
                            int figPrev = m_Result[i - 1].mFigure;
                            if (MainActivity.m_CurrentInModeInfo.is3v3()) {
                                // In 3v3 figures 1 and 2 form one side and 3 and 4 the other, so
                                // only two groups get a separator.
                                if ((figCrt == 1 || figCrt == 2) && (figPrev != 1 && figPrev != 2)) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                                if ((figCrt == 3 || figCrt == 4) && (figPrev != 3 && figPrev != 4)) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                            } else {
                                // Outside 3v3, figures 1 and 2 share a group while 3 and 4 each
                                // get their own, giving up to three separators.
                                if ((figCrt == 1 || figCrt == 2) && (figPrev != 1 && figPrev != 2)) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                                if (figCrt == 3 && figPrev != 3) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                                if (figCrt == 4 && figPrev != 4) {
                                    ctResults[1].draw(m_resPox + xOff, liney - 1);
                                }
                            }
                        }
                        ctResults[i + 2].draw(m_resPox + xOff, liney);
                    }
                }
            }

            // The back button is shown only in match mode, and only after the panel has stopped
            // sliding.
            if (m_resPox <= 0) {
                mBtnResultGoOn.draw(gl);
                if (MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
                    mBtnResultBack.draw(gl);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
