package com.bf.sgs;
import android.content.IntentFilter;

import com.baidu.android.pushservice.PushManager;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.common.XmlReader;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.match.cfg.Match;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.spellui.UI_ChunLao;
import com.bf.sgs.spellui.UI_CommonSkillUi;
import com.bf.sgs.spellui.UI_QuanJi;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.ui.HistroyUi;
import com.bf.sgs.ui.MoveCard;
import com.bf.sgs.ui.MoveHead;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.view.PreGameStart;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;

import per.songj.lib.ToolAndroidJava;

/**
 * Renders the game table. Seat coordinates, the player array and the action list are static, so
 * they are shared across instances.
 */
public class GameTable implements GLSurfaceView.Renderer {
    static public int[] PlayersPosX = new int[]{3, 3, 3, 131, 315, 315, 315};
    static public int[] PlayersPosY = new int[]{138, 70, 2, 2, 2, 70, 138};
    static public int sWidth;
    static public int sHeight;
    static public Vector<Action> m_actions;
    static Player[] Players = new Player[7];
    public static int s_status;
    public static int m_headBgX;
    public static int m_headBgY;
    public static Player m_me;
    public static byte m_meFigure;
    static byte m_mySeat;
    public static UI_CommonSkillUi mTunTian;

    boolean m_shouqiFlag;
    String m_myNick = "";
    Player[] selChar = new Player[14];
    int vs3SelPosX;
    int vs3SelPosY;
    boolean statusFlag = false;
    New1v1SelChr new1v1SelChrUI;
    String[] PlayersNick = new String[]{"", "", "", "", "", "", ""};
    /**
     * A seat's figure is 0xff until it is assigned. When read as int in drawFigure this becomes
     * -1, which matches no drawn case in model 17.
     */
    byte[] PlayersFigure = new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};

    Player[] orderChar = new Player[3];
    HistroyUi m_midText;
    MoveCard m_BackCard;
    MoveHead[] mHead;
    public IGMenu mIGMenu;
    public PromptDialog mPrompt;
    int m_numShouQiCard;
    UI_ChunLao mChunLao;
    UI_QuanJi mQuanJi;
    public UI_CommonSkillUi mXianSi;
    public PreGameStart m_start;
    boolean m_setList = false;
    int vs1SelMeX;
    int vs1SelCharX;
    boolean m_flagSelOper = false;
    int vs1ListX;
    int vs1ListY;
    int vs1SelOff = 78;
    byte m_selCharNum = 5;
    public String szmsg;
    boolean m_bGameStart;
    short[] selectOff;
    short[] selectFrame;

    GL10 gl;

    public boolean loadTextureRes() {
        boolean bFlag;
        // Loading is skipped once gameResLoadOver is set. The one-time setup below is also guarded
        // by this flag, so it runs only on the first successful load.
        if (m_start.gameResLoadOver) {
            bFlag = true;
        } else {
            bFlag = loadRes();
            if (bFlag) {
                if (mPrompt != null) {
                    mPrompt.closeDialog();
                }
                // When textures must be reloaded, the one-time setup is skipped and the reconnect
                // state is restored instead.
                if (!Def.bNeedReloadTextures) {
                    if (m_start.gameResLoadOver) {
                        bFlag = true;
                    } else {
                        zym.pt("9999999999999999999_1");
                        PushManager.startWork(MainActivity.mActivity, 0, "YOUR_BAIDU_PUSH_API_KEY");
                        ToolAndroidJava.SetActivity(MainActivity.mActivity);
                        SingleGame.Init();
                        SingleGame.RunOnce();
                        MainActivity.mActivity.clearLog();
                        MainActivity.WenGuanVec = new Vector<>();
                        MainActivity.WuGuanVec = new Vector<>();
                        MainActivity.YongGuanVec = new Vector<>();
                        MainActivity.mSgsModeInfo = new Vector<>();
                        MainActivity.mSgsQuest = new Vector<>();
                        new XmlReader(MainActivity.mActivity, "data/LevelExperience.xml");
                        new XmlReader(MainActivity.mActivity, "data/Skills.xml");
                        MainActivity.mActivity.setChannelTags();
                        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                        filter.addDataScheme("package");
                        MainActivity.mActivity.registerReceiver(MainActivity.mActivity.mPackageInstallationListener, filter);
                        zym.pt("9999999999999999999_2");
                        // The flag is set only after all the setup steps above have run. Only then
                        // is message 111 posted to hr.
                        m_start.gameResLoadOver = true;
                        hr.sendEmptyMessage(111);
                        zym.pt("资源加载完毕");
                    }
                } else {
                    IsReConnect();
                }
            }
        }
        return bFlag;
    }


    public void disPlaySmallButton() {
        if (mChunLao != null) {
            mChunLao.displaySmallButton();
        }
        if (mQuanJi != null) {
            mQuanJi.displaySmallButton();
        }
        if (mXianSi != null) {
            mXianSi.displaySmallButton();
        }
        if (mTunTian != null) {
            mTunTian.displaySmallButton();
        }

    }

    public void IsReConnect() {
        if (statusFlag) {
            boolean is1v1 = false;
            boolean is1v1New = false;
            // Model 30 selects the new 1v1 flow and model 9 the old one. For model class 5, the
            // 1v1 flag comes from the match whose id equals the current matchId. If no match is
            // found, the flag stays false.
            if (MainActivity.m_CurrentInModeInfo.getModel() == 30) {
                is1v1New = true;
            } else if (MainActivity.m_CurrentInModeInfo.getModel() == 9) {
                is1v1 = true;
            } else if (MainActivity.m_CurrentInModeInfo.getModelClass() == 5) {
                for (Match m : MatchCfgParser_sax.getMatchList()) {
                    if (null != m && m.mId == MainActivity.m_CurrentInModeInfo.matchId) {
                        is1v1 = m.is1v1();
                    }
                }
            }
            // On a reconnect the flag is cleared right after message 2 is posted, so this branch
            // runs once per reconnect. A game that had already started resumes in status 4 with
            // the menu re-enabled.
            if (MainActivity.getReConnect()) {
                mHandler.sendEmptyMessage(2);
                MainActivity.setReConnect(false);
                if (is1v1) {
                    // In old 1v1, a reconnect before the list is set goes back to status 6. Note
                    // that statusFlag stays set in that case, so this method will act again on a
                    // later call.
                    if (!m_setList) {
                        s_status = 6;
                    } else {
                        if (m_bGameStart) {
                            s_status = 4;
                            m_bGameStart = false;
                            statusFlag = false;
                            mIGMenu.setInvalid(false);
                        }
                    }
                } else if (is1v1New) {
                    if (m_bGameStart) {
                        s_status = 4;
                        m_bGameStart = false;
                        statusFlag = false;
                        mIGMenu.setInvalid(false);
                        if (MainActivity.mSwitchView.mDealLogicFrame.mTableSetting != null) {
                            mIGMenu.setChatInvalid(MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.is_chat);
                        }
                    } else {
                        new1v1SelChrUI.setState((byte) 2);
                        s_status = 7;
                        statusFlag = false;
                    }
                } else {
                    if (m_bGameStart) {
                        s_status = 4;
                        m_bGameStart = false;
                        statusFlag = false;
                        mIGMenu.setInvalid(false);
                        if (MainActivity.mSwitchView.mDealLogicFrame.mTableSetting != null) {
                            mIGMenu.setChatInvalid(MainActivity.mSwitchView.mDealLogicFrame.mTableSetting.is_chat);
                        }
                    } else {
                        s_status = 3;
                        statusFlag = false;
                    }
                }
            } else {
                if (is1v1) {
                    s_status = 6;
                    statusFlag = false;
                    // Centres a row of 5 selectable heads spaced vs1SelOff apart. For example,
                    // with sWidth 800 and vs1SelOff 78, the row starts at (800 - 390) / 2 = 205.
                    vs1SelCharX = (sWidth - vs1SelOff * 5) / 2;
                    vs1SelMeX = (sWidth - zym.getWidth(5) * 5) / 2;
                } else {
                    if (MainActivity.m_CurrentInModeInfo.getModel() == 23) {
                        s_status = 6;
                        // Model 23 widens the selection to 8 heads. Both x origins are recomputed
                        // for 8 columns to keep the row centred.
                        m_selCharNum = 8;
                        vs1SelCharX = (sWidth - vs1SelOff * 8) / 2;
                        vs1SelMeX = (sWidth - zym.getWidth(5) * 8) / 2;
                    } else {
                        s_status = 3;
                    }
                    statusFlag = false;
                }
            }
        }
    }

    void displayShouQiCard() {
        if (m_shouqiFlag) {
            int mx = zym.getMidPosX(1034),
                    cy = sHeight - zym.getHeight(1034) - zym.getHeight(444) - zym.ToScaled(100.0F),
                    my = cy + zym.getHeight(1034) - zym.getHeight(433) - 10,
                    mx2 = mx + zym.getWidth(1034) - zym.getWidth(433) * 2;
            zym.drawImage(1034, mx, cy);
            // Tens and units digits of the lucky-card count are drawn as two glyphs taken from
            // consecutive images starting at 433, so the count must stay in 0..99. For example, 47
            // gives g = 4 and s = 7, which draws images 437 and 441.
            int g = m_numShouQiCard / 10, s = m_numShouQiCard % 10;
            // A count of 60 or below gets a red gradient behind the digits, and anything above 60
            // gets a pale yellow one.
            if (m_numShouQiCard <= 60) {
                zym.drawGradientRectEx(mx2, my, zym.getWidth(433) * 2, zym.getHeight(433),
                        0x2FFF0000, 0xFFFF0000, 0x2FFF0000, false);
            } else {
                zym.drawGradientRectEx(mx2, my, zym.getWidth(433) * 2, zym.getHeight(433),
                        0x2FFFFFE0, 0xFFFFFFE0, 0x2FFFFFE0, false);
            }
            zym.drawImage(433 + g, mx2, my);
            zym.drawImage(433 + s, mx2 + zym.getWidth(433), my);
            QuickBuyGoods goods = MainActivity.mSwitchView.mDealLogicFrame
                    .getQuickBuyGoodsByType(1003);
            ToolsInfo gi = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName("手气卡");
            // The purchase prompt is only considered when a quick-buy entry of type 1003 exists
            // and the player holds none of the item. Otherwise the message just offers to use the
            // held card, with the count shown when it is known.
            if (goods != null && (gi == null || gi.count == 0)) {
                StatisticsData.getInstance().daoJuTJEvent(gi, 1);
                if (MainActivity.mSwitchView.mDealLogicFrame.needQuickBuy(1003)) {
                    szmsg = "你是否消费" + goods.goodsPrices + "元宝，替换当前手牌?(当前为" + MainActivity.MySelfData.yuanBao
                            + "元宝)";
                } else {
                    if (gi != null) {
                        szmsg = "你是否要使用道具『手气卡』，替换当前手牌?(当前为" + gi.count + "张)";
                    } else {
                        szmsg = "你是否要使用道具『手气卡』，替换当前手牌?";
                    }
                }
            } else {
                if (gi != null) {
                    szmsg = "你是否要使用道具『手气卡』，替换当前手牌?(当前为" + gi.count + "张)";
                } else {
                    szmsg = "你是否要使用道具『手气卡』，替换当前手牌?";
                }
            }

        }
    }

    void displaySelChar3V3() {
        for (int i = 0; i < selChar.length; i++) {
            if (selChar[i] == null) {
                continue;
            }
            // Slots 0 to 4 form the first row and slots 5 and up wrap to a second row one image-4
            // height lower. For example, slot 7 sits at column 2 of row 2. The -6 offsets let the
            // frame surround the head.
            zym.drawImage(4, (float) (vs3SelPosX - 6 + (i < 5 ? i : (i - 5)) * vs1SelOff),
                    vs3SelPosY - 6 + (i < 5 ? 0 : zym.getHeight(4)));
            drawSmallHead(selChar[i], vs3SelPosX + (i < 5 ? i : (i - 5)) * vs1SelOff,
                    vs3SelPosY + (i < 5 ? 0 : zym.getHeight(4)));
            if (!selChar[i].m_isActive) {
                zym.fillRect(gl, 0xA0000000, vs3SelPosX + (i < 5 ? i : (i - 5)) * vs1SelOff,
                        vs3SelPosY + (i < 5 ? 0 : zym.getHeight(4)),
                        zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH));
            }
            if (selChar[i].m_isSel) {
                // The selection frame advances one step every 6 frames and cycles through the six
                // images 657..662, because the offset wraps from 5 back to 0. Slot 0 of the
                // counters is shared by every selected head in this grid.
                if (selectFrame[0]++ % 6 == 0) {
                    selectOff[0] = (short) (selectOff[0] < 5 ? selectOff[0] + 1 : 0);
                    selectFrame[0] = 0;
                }
                zym.drawSpcImage(selectOff[0] + 657,
                        vs3SelPosX + (i < 5 ? i : (i - 5)) * vs1SelOff - 6,
                        vs3SelPosY + (i < 5 ? 0 : zym.getHeight(4)) - 6, zym.ToScaled(80.0F),
                        zym.ToScaled(80.0F));
            }
        }
    }

    void displaySelCharOperation() {
        if (m_flagSelOper) {
            drawSelCharOperation();
        }
    }

    void drawSelCharOperation() {
        zym.drawImage(0, vs1ListX, vs1ListY);
        for (byte i = 0; i < 3; i++) {
            if (null != orderChar[i] && orderChar[i].m_isActive) {
                drawSmallHead(orderChar[i], vs1ListX + zym.ToScaled(98.0F) * i + zym.ToScaled(23.0F),
                        vs1ListY + zym.ToScaled(21.0F));
                // A head is dimmed instead of highlighted when it is dead, or when state 3 is open
                // with m_gameState at 6 or more. Selection highlighting is skipped for such heads.
                if (orderChar[i].IsPlayerStateOpen(3) && orderChar[i].m_gameState >= 6
                        || orderChar[i].IsDead()) {
                    zym.fillRect(gl, 0xA0000000, vs1ListX + zym.ToScaled(98.0F) * i + zym.ToScaled(23.0F),
                            vs1ListY + zym.ToScaled(21.0F), zym.ToScaled(zym.m_smallHeadW),
                            zym.ToScaled(zym.m_smallHeadH));
                } else {
                    if (orderChar[i].m_isSel) {
                        // The same six-image cycle as the 3v3 grid, but slower (every 10 frames),
                        // with a separate counter per order slot i. Because of this, selectOff and
                        // selectFrame need at least three entries.
                        if (selectFrame[i]++ % 10 == 0) {
                            selectOff[i] = (short) (selectOff[i] < 5 ? selectOff[i] + 1 : 0);
                            selectFrame[i] = 0;
                        }
                        zym.drawSpcImage(selectOff[i] + 657,
                                vs1ListX + zym.ToScaled(22.0F) + zym.ToScaled(98.0F) * i - 6,
                                vs1ListY + zym.ToScaled(21.0F) - 6, zym.ToScaled(80.0F), zym.ToScaled(80.0F));
                    }
                }
            }
        }
    }

    void displayMiddleText() {
        m_midText.display();
    }

    void displayMoveHead() {
        // Exactly 16 slots are walked, so mHead must hold at least 16 entries. Null or invisible
        // entries are skipped.
        for (byte i = 0; i < 16; i++) {
            if (mHead[i] != null && mHead[i].m_isVis) {
                mHead[i].disPlayCard();
            }
        }
    }

    void displayOtherFigure(int i) {
        int figX = PlayersPosX[i];
        int figY = PlayersPosY[i] + zym.ToScaled(2.0F);
        drawFigure(Players[i], figX, figY);
    }

    void drawFigure(Player p, int figX, int figY) {
        int figure = 0;
        if (null != p) {
            figure = p.m_figure;
        }
        if (MainActivity.m_CurrentInModeInfo.getModel() == 17) {
            // In model 17 the figure comes from the per-seat PlayersFigure table rather than the
            // player object. The local player's own seat is then overridden by m_meFigure. Figures
            // outside 1..4 draw nothing.
            if (null != p) {
                for (int i = 0; i < Players.length; i++) {
                    if (null != Players[i] && p.GetSeatID() == Players[i].GetSeatID()) {
                        figure = PlayersFigure[i];
                        break;
                    }
                }
                if (p.GetSeatID() == GameTable.m_mySeat) {
                    figure = GameTable.m_meFigure;
                }
            }
            switch (figure) {
                case 1:
                    zym.drawImage(409, figX, figY);
                    break;
                case 2:
                    zym.drawImage(413, figX, figY);
                    break;
                case 3:
                    zym.drawImage(414, figX, figY);
                    break;
                case 4:
                    zym.drawImage(407, figX, figY);
                    break;
                default:
                    break;
            }
        } else if (MainActivity.m_CurrentInModeInfo.is3v3()) {
            switch (figure) {
                case 1:
                    zym.drawImage(412, figX, figY);
                    break;
                case 2:
                    zym.drawImage(411, figX, figY);
                    break;
                case 3:
                    zym.drawImage(408, figX, figY);
                    break;
                case 4:
                    zym.drawImage(410, figX, figY);
                    break;
                default:
                    break;
            }
        } else if (MainActivity.m_CurrentInModeInfo.getModel() == 28) {
        	 int[] cntyClrs = new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
             int figMaskImg = 470, figW = zym.getWidth(figMaskImg), figH = zym
                     .getHeight(figMaskImg), ctx, cty, figBaseY = figY + figH / 2;

             // When a player other than the local one has no country yet, the mask is drawn and
             // the four quadrants are marked in index order: 0 top-left, 1 top-right, 2
             // bottom-left, 3 bottom-right. A quadrant gets image 471 when
             // getGzCountryExclusiveFlag holds for that index.
             if (p.GetCharacterCountry() <= 0 && p.GetSeatID() != GameTable.m_mySeat) {
                 zym.drawImage(figMaskImg, figX, figBaseY);

                 for (int ci = 0; ci < cntyClrs.length; ci++) {
                     ctx = figX + ci % 2 * figW / 2;
                     cty = figBaseY + ci / 2 * figH / 2;

                     if (p.getGzCountryExclusiveFlag(ci)) {
                         zym.drawImage(471, ctx, cty);
                     }
                 }
             } else if (p.m_figure == 4) {
                 zym.drawImage(974, figX, figBaseY);
             } else {
                 int gzCnty = p.GetCharacterCountry();
                 // The local player's country is read from their first character, not from
                 // GetCharacterCountry.
                 if (p.GetSeatID() == GameTable.m_mySeat) {
                     gzCnty = p.getCharacter(0).getCountry();
                 }
                 switch (gzCnty) {
                     case 1:
                         zym.drawImage(972, figX, figBaseY);
                         break;
                     case 2:
                         zym.drawImage(971, figX, figBaseY);
                         break;
                     case 3:
                         zym.drawImage(973, figX, figBaseY);
                         break;
                     case 4:
                         zym.drawImage(970, figX, figBaseY);
                         break;
                     default:
                         zym.drawImage(974, figX, figBaseY);
                         break;
                 }
             }
        } else if (figure == 0) {
            zym.drawImage(402, figX, figY);
        } else {
            // For the general case, figures 1 and up map to images starting at 403, so figure 1 is
            // 403 and figure 3 is 405. Figure 0 uses 402.
            zym.drawImage(figure + 403 - 1, figX, figY);
        }
    }

    void displayMeFigure() {
        // 显示己方的身份
        int figX = m_headBgX + zym.ToScaled(16.0F), figY = m_headBgY + zym.ToScaled(24.0F);
        if (MainActivity.m_CurrentInModeInfo.getModel() == 17) {
            switch (m_meFigure) {
                case 1:
                    zym.drawImage(409, figX, figY);
                    break;
                case 2:
                    zym.drawImage(413, figX, figY);
                    break;
                case 3:
                    zym.drawImage(414, figX, figY);
                    break;
                default:
                    // Unlike drawFigure, any figure other than 1..3 in model 17 still draws image
                    // 407 for the local player.
                    zym.drawImage(407, figX, figY);
                    break;
            }
        } else if (MainActivity.m_CurrentInModeInfo.is3v3()) {
            switch (m_meFigure) {
                case 1:
                    zym.drawImage(412, figX, figY);
                    break;
                case 2:
                    zym.drawImage(411, figX, figY);
                    break;
                case 3:
                    zym.drawImage(408, figX, figY);
                    break;
                case 4:
                    zym.drawImage(410, figX, figY);
                    break;
                default:
                    break;
            }
        } else {
            // Unlike drawFigure, there is no check for figure 0 here. A zero m_meFigure would
            // resolve to image 402 through the same formula.
            zym.drawImage(m_meFigure + 403 - 1, figX, figY);
        }
    }

    void checkTSblink() {
        boolean isTSsel = false;
        // The blink is armed when exactly one hand card and one target are selected and the target
        // has state 4 open. This applies to spell 83, or spell 1 with either a non-1 image or
        // weapon spell 87.
        if (GameTable.GetSelectHandCardCount() == 1 && GameTable.GetSelectPlayerCount() == 1) {
            PlayCard card = GameTable.GetSelectedHandCard(1);
            Player p = GameTable.GetPlayer(GameTable.GetSelectPlayerSeatId(1));
            Spell wSpell = GetSelectWeapSpell();
            if (null != p && p.IsPlayerStateOpen(4)) {
                if (card.GetSpellId() == 83) {
                    isTSsel = true;
                } else if (card.GetSpellId() == 1) {
                    if (card.m_imgId != 1) {
                        isTSsel = true;
                    } else if (null != wSpell && wSpell.GetSpellId() == 87) {
                        isTSsel = true;
                    }
                }
            }
        }
        // It also applies when the latest action carries spell 15 or 78 aimed at the local seat
        // and one target with state 4 open is chosen.
        if (GameTable.GetSelectPlayerCount() == 1
                && GameTable.HasActionSpell(GameTable.m_actions.size() - 1, 15, 78)
                && GameTable.IsTarget(GameTable.m_actions.size() - 1, GameTable.m_mySeat)) {
            Player p = GameTable.GetPlayer(GameTable.GetSelectPlayerSeatId(1));
            if (null != p && p.IsPlayerStateOpen(4)) {
                isTSsel = true;
            }
        }
        Spell char_spell = GetSelectedCharacterSpell();
        Spell weap_spell = GetSelectWeapSpell();
        // Any selected character or weapon spell cancels the blink, regardless of the checks
        // above.
        if (null != char_spell || null != weap_spell) {
            isTSsel = false;
        }
        // Seats 0..7 are scanned, and only players with state 4 open get their blink updated.
        // Others keep their previous blink value.
        for (int i = 0; i < 8; i++) {
            Player p = GameTable.GetPlayer(i);
            if (null != p) {
                if (p.IsPlayerStateOpen(4)) {
                    p.setTSBlink(isTSsel);
                }
            }
        }
    }

    public void setAchiv(String nick, String achvName) {
        // The local nick is matched first, and only m_me receives the achievement in that case.
        // Otherwise every seat whose nick equals the given one receives it, and a null nick
        // matches none.
        if (m_myNick.equals(nick)) {
            if (m_me != null) {
                m_me.addAchv(achvName);
            }
        } else {
            for (int i = 0; i < PlayersNick.length; i++) {
                if (nick != null && nick.equals(PlayersNick[i])) {
                    if (Players[i] != null) {
                        Players[i].addAchv(achvName);
                    }
                }
            }
        }
    }

    /**
     * 显示摸牌动画
     */
    void displayGetBackCard() {
        if (m_BackCard != null) {
            m_BackCard.disPlayCard();
        }
    }
}
