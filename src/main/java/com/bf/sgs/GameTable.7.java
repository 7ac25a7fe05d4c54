package com.bf.sgs;

import android.content.Context;
import com.bf.sgs.anim.TGpin;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.GameButton;
import com.bf.sgs.ui.Button;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.MoveHead;
import com.bf.sgs.view.NewLobby;
import java.util.Calendar;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;

import library.opengles.CFont;
import library.opengles.CTexture;
import library.opengles.JavaFont;

public class GameTable implements GLSurfaceView.Renderer {
    public static int sWidth;
    public static int sHeight;
    public static int m_headBgX;// 名将头像背景坐标
    public static int m_headBgY;
    static short m_loadingProgress = 0;
    static byte m_phyLoadingState = 0;
    public static Player m_me;
    
    public static JavaFont sSkillFont;// 技能字体
	public static JavaFont sWarrNmFont;// 名字字体
	
    /**
     * 显示背景显示
     */
    void displayGameBg() {
    	zym.drawSpcImage(756, 0, 0, sWidth, sHeight);
    	zym.drawImage(379, 0, 0);//左上角背景
    	zym.drawImage(379, sWidth - zym.getWidth(379), 0, 64);
    	zym.drawSpcImage(444, 0, m_cardBgY, sWidth, sHeight);
    	zym.drawImage(445, zym.getMidPosX(445), m_cardBgY + 4);
    }

    void drawLoadingBar() {
   	 if(ct_logo == null)
        {
   		 	ct_logo = new CTexture[2];
   		 	ct_logo[0] = new CTexture();
            ct_logo[0].initWithBBM(gl, "game/zstart.bbm");
            ct_logo[1] = new CTexture();
            ct_logo[1].initWithBBM(gl, "game/zstart1.bbm");   		 	
        }
   	 
        int loading_sc_x = zym.ToScaled(150);
        int loading_sc_y = zym.ToScaled(427);
        int wordWidth = zym.ToScaled(155);
        Calendar c = Calendar.getInstance();
        int mm = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero based, so 8 means September; a different splash image is shown
        // from day 14 to day 19 of that month.
        if (mm == 8 && (day >= 14 && day <= 19)) {
       	 zym.drawSpcImage(711, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight);
        } else {
            zym.drawSpcImage(710, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight);
        }
        // The fade value drops by 30 each frame and wraps back to 255 once it is 0 or below. For
        // example 255, 225, ..., 15, then -15, and then back to 255.
        m_loadAph = (short) (m_loadAph > 0 ? (m_loadAph - 30) : 255);
    }

    static Player[] Players = new Player[7];// 自己 以外的七个座位 玩家
    public static int[] PlayersPosX = {3, 3, 3, 131, 315, 315, 315};
    public static int[] PlayersPosY = {138, 70, 2, 2, 2, 70, 138};
    static Vector<PlayCard> TunTianCardList = new Vector<>();
    
    CTexture[] ct_logo;//加载图片资源
    CTexture[] ct_game;//游戏资源
    CTexture[] ct_table;//游戏大背景(桌面背景)
    CFont mFontNorm;
    
    public IGMenu mIGMenu;//菜单项
    TGpin mTGpin;// 托管按钮
    TGpin mPausePin;// 掉线界面托管按钮
    Context context;
    public static byte m_meFigure = 0;// 本人的身份或是玩家A类型 0 玩家B类型 1
    public boolean m_flagTT= false;
    
    //卡牌规格
    public static short cardW = 73;
    public short cardOff = 48;//卡牌的水平方向的间隔宽度
    
    GL10 gl;
    short[] selectOff;// 将领标识框的显示偏移
    short[] selectFrame;// 将领标识框的帧数计数器

    History his = new History();// 出牌记录
    public NewLobby newLobbyInstance;// 大厅(选武将界面)
    Player[] sel1vs1Char = new Player[16];
    byte[] sel1vs1Property = new byte[16];// 显示那些将不能选择的属性
    Player[] meSelChar = new Player[8];
    Player[] othersSelChar = new Player[8];
    Player[] orderChar = new Player[3];// 我方三将
    Player[] othersChar = new Player[3];// 敌方三将
    
    MoveHead[] mHead = null;// 结盟头像
    boolean[] meSelVis = new boolean[8];// 自己选的将领图标是否可视化
    byte othersSelIndex = 0;// 选择敌方盟将的位置

    GameButton[] b_button = null;
    Button b_zhiyiEnter = null;
    Button b_zhiyiCancel = null;
    int vs1ListX = 0;// 1vs1 选择的出战顺序的框左边
    int vs1ListY = 0;

    boolean m_setOrder = false;// 设置出战列表
    boolean m_setList = false;
    boolean m_setFigure = false;// 选择阵营
    boolean m_meSelTime = false;// 本人选将开始以后开启
    short selCardId;// 选择的用户的id
    boolean m_isSetOrder = false;
    
    short m_loadAph = 255;// loading 的屏幕淡入效果
    
	int vs1SelCharX = 0;
	int vs1SelCharY = 0;
	int vs1SelMeX = 0;
	int vs1SelMeY = 0;
	int vs1SelFigX;
	int vs1SelFigY;
	
    String[] ct_tableName = {
        "wtable1.bbm",// 建安桌子图片 =1
        "wtable2.bbm",// 官渡桌子图片 =2
        "wtable3.bbm",// 赤壁桌子图片 =3
        "wlobby.bbm",// 选将图片 =4
        };
	 
    int vs1SelOff = 78;
    int vs1SelAph = 255;
    float vs1SelSale = 1;
    boolean m_setAction = false;
    boolean m_flagShow1v1Selchar = false;// 显示掷骰子或是选人的效果
    
    byte m_selCharNum = 5;
    int selzlbhFame = 0;

    short timePox;
    short timePoy;

    boolean loadRes() {
    	 boolean retVal = false;
         String fileName[] = ct_SrcName;
         // loadRes is a state machine driven by m_phyLoadingState and advances at most one step
         // per call, so the caller must keep calling it each frame until it returns true. Only
         // state 4 can return true; every earlier state returns false.
         switch (m_phyLoadingState) {
             case 0:
            	 zym.pt("ceshi2222222222222222222222222222");
            	 System.gc();
            	  Runtime.getRuntime().gc();
            	 sWidth = MainActivity.nGameWidth;
            	 sHeight = MainActivity.nGameHeight;
            	 zym.pt("width"+sWidth);
                 // When textures must be reloaded, the old GL textures are removed before the
                 // arrays are dropped, so the GPU memory they hold is freed and not only the Java
                 // references.
                 if(Def.bNeedReloadTextures)
                 {
                     if(ct_game != null)
                     {
                         for(CTexture t:ct_game)
                         {
                             if(t != null)
                             {
                                 t.removeTexture();
                             }
                         }
                         ct_game = null;
                     }
                     if(ct_table != null)
                     {
                         for(CTexture t:ct_table)
                         {
                             if(t != null)
                             {
                                 t.removeTexture();
                             }
                         }
                         ct_table = null;
                     }
                 }
                 // A fresh array is allocated on every pass through state 0 even if the textures
                 // were not removed. m_loadingProgress is not reset here, so it must already be 0
                 // for state 1 to load from the first file.
                 ct_game = new CTexture[fileName.length];
                 m_phyLoadingState = 1;
                 break;
             case 1:
                 // Without a GL context no texture can be created; the state stays at 1 and the
                 // call is simply retried later.
                 if(gl == null)
                 {
                	 zym.pt("gl is null");
                     return retVal;
                 }
                 // One texture from ct_SrcName is loaded per call, so loading progress is spread
                 // across frames. For example, with 10 names, state 1 runs 10 times before moving
                 // to state 2.
                 if (m_loadingProgress < fileName.length) {
                     CTexture.setAntiAliasParameters();
                     ct_game[m_loadingProgress] = new CTexture();
                     ct_game[m_loadingProgress].initWithBBM(gl, "game/" + fileName[m_loadingProgress]);
                     zym.pt("Load res: id=" + m_loadingProgress + ", " + fileName[m_loadingProgress]);
                     m_loadingProgress++;
                     // The state moves to 2 on the same call that loads the last texture, so no
                     // extra empty call is needed.
                     if (m_loadingProgress >= fileName.length) {
                         m_phyLoadingState = 2;
                     }
                 } else {
                     m_phyLoadingState = 2;
                 }
                 break;
             case 2:// 第二步, 资源加载完了
            	 zym.pt("gl资源不为空了");
            	 sWarrNmFont = new JavaFont();
         		sWarrNmFont.LoadSkillFont("game/namefont.dat");
         	
         		 sSkillFont = new JavaFont();
         		sSkillFont.LoadSkillFont("game/skillfont.dat");
         		mFontNorm = new CFont(gl, 256, 64);
         		initPostion();
         		// setGamePlayerPos only runs on the reload path; a first load leaves seat
         		// positions as set elsewhere.
         		if(Def.bNeedReloadTextures)
         		setGamePlayerPos();
         		if(his == null) {
         			his = new History();
         		}
         		mIGMenu = new IGMenu(this, MainActivity.nGameWidth, MainActivity.nGameHeight);
         		mTGpin = new TGpin(context,this, MainActivity.nGameWidth, MainActivity.nGameHeight,
         				false);
         		mPausePin = new TGpin(context,this, MainActivity.nGameWidth, MainActivity.nGameHeight,
                 				true);
         		// If the player is already in state 2 when resources are rebuilt, the new
         		// auto-play button is shown as active and the menu's auto-play entry is disabled,
         		// so the freshly created UI matches the ongoing state.
         		if (m_me != null && m_me.m_isState == 2) {
         			mTGpin.setState((byte) 1);
         			mIGMenu.setTuoguanInvalid(true);
         		}
         		b_zhiyiEnter = new Button(288, 289);
         		b_zhiyiCancel = new Button(290, 291);
             	// Both buttons are placed relative to a 644-wide panel centred on screen, at 30
             	// and 420 from its left edge.
             	b_zhiyiEnter.setPox((sWidth - 644) / 2 + 30,
         				sHeight - 245);
             	b_zhiyiCancel.setPox((sWidth - 644) / 2 + 420,
             	sHeight - 245);
         		m_phyLoadingState = 3;
                 break;
            case 3:
            	newLobbyInstance.loadRes(gl);
         		selzlbhFame = cardW * 2;		
         		m_phyLoadingState = 4;
         		 break;
             case 4:
            	 // On the reload path the table textures from state 4 are skipped entirely and
            	 // loading ends at once. Note that in this case ct_table was set to null in state
            	 // 0.
            	 if(Def.bNeedReloadTextures)
            		 retVal = true;
            	 else
            	 {
	                 if (ct_tableName != null && ct_tableName.length > 0) {
	                     // m_loadingProgress is reused from state 1, so it is reset to 0 only when
	                     // the table array is first created here.
	                     if (ct_table == null) {
	                         m_loadingProgress = 0;
	                         ct_table = new CTexture[ct_tableName.length];
	                     }
	                     if (m_loadingProgress < ct_tableName.length) {
	                         ct_table[m_loadingProgress] = new CTexture();
	                         ct_table[m_loadingProgress].initWithBBM(gl, "game/" + ct_tableName[m_loadingProgress]);
	                         m_loadingProgress++;
	                         if (m_loadingProgress >= ct_tableName.length) {
	                        	 zym.pt("22:"+m_loadingProgress);
	                             retVal = true;
	                         }
	                     } else {
	                         retVal = true;
	                         break;
	                     }
	                 } else {
	                     retVal = true;
	                 }
            	 }
                 // Anti-aliasing is switched on before the resource textures in state 1 and
                 // switched back only when loading finishes, so every texture in between is
                 // created with the anti-alias parameters.
                 if (retVal) {
                     CTexture.setAliasParameters();
                 }
                 break;
             // States 5 and 6 are only stepped through and are never reached from states 0 to 4.
             case 5:
            	 	m_phyLoadingState = 6;
            	break;
             case 6:
            	 	m_phyLoadingState = 7;
            	 	break;
             default:
                 break;
         	}
         return retVal;
        
    }

    void displayCharList() {

        // Mode 30 never shows the roster.
        if ((MainActivity.m_CurrentInModeInfo == null || MainActivity.m_CurrentInModeInfo.getModel() != 30) && m_setList) {
                zym.drawImage(2, 12, 22);
                zym.drawImage(1, sWidth - 12 - zym.getWidth(2), m_headBgY
                        - zym.getHeight(2) - 22);
                for (byte i = 0; i < 3; i++) {
                    if (orderChar[i].GetCharacterCard().getWarrHeadImg() == 505) {
                        zym.drawImage(5, sWidth - 12 - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    } else {
                        drawSmallHead(orderChar[i], sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    }
                    // Dead generals are covered with a half-transparent black rectangle and a
                    // marker.
                    if (orderChar[i].m_isDead) {
                        zym.fillRect(gl, (128 << 24), sWidth - zym.ToScaled(12)
                                - zym.getWidth(2) + zym.ToScaled(34), m_headBgY - zym.getHeight(2)
                                - 22 + 5 + zym.ToScaled(69) * i,
                                zym.ToScaled(zym.m_smallHeadW), zym
                                        .ToScaled(zym.m_smallHeadH));
                        zym.drawImage(6, sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 12 + zym.ToScaled(69) * i);
                    }
                }
                for (byte i = 0; i < 3; i++) {
                    if (othersChar[i] != null) {
                        drawSmallHead(othersChar[i], 18, 27
                                + zym.ToScaled(69) * i);
                        if (othersChar[i].m_isDead) {
                            zym.fillRect(gl, (128 << 24), 18, 27
                                    + zym.ToScaled(69) * i, zym.ToScaled(zym.m_smallHeadW), zym
                                    .ToScaled(zym.m_smallHeadH));
                            zym.drawImage(6, 19, 32
                                    + zym.ToScaled(69) * i);
                        }
                    } else {
                        zym.drawImage(5, 18, 27
                                + zym.ToScaled(69) * i);
                    }
                }
            }
        
    }
    int tuntianPosX, tuntianPosY;
    void displayTunTianIcon() {
    }

    void displayTunTian() {
        if(m_flagTT && TunTianCardList.size() > 0)
        {
            CardUi.displayDialog(gl, tuntianPosX, tuntianPosY, zym.ToScaled(500), zym.ToScaled(150), 326);
            int cardOff;
            // Fewer than 7 cards are laid out at full card width. With more, the cards overlap to
            // fit a 460-wide strip; for example, 11 cards of width 73 give (460-73)/10 = 38 each.
            if (TunTianCardList.size() < 7) {
                cardOff = cardW;
            } else {
                cardOff = (zym.ToScaled(460) - cardW) / (TunTianCardList.size() - 1);
            }
            for (byte i = 0; i < TunTianCardList.size(); i++) {
                if (TunTianCardList.elementAt(i).m_isSel == false) {
                    TunTianCardList.elementAt(i).draw(tuntianPosX + 32 + i * cardOff, tuntianPosY + 38);
                } else {
                    // A selected card is drawn 6 pixels higher, with a frame image around it.
                    TunTianCardList.elementAt(i).draw(tuntianPosX + 32 + i * cardOff, tuntianPosY + 32);
                    zym.drawImage(818, tuntianPosX + 32 + i * cardOff - 5, tuntianPosY + 32 - 6);
                }
            }
            
            
        }
        
    }
    /**
     * Each frame the icon slides 20 right and 20 down, fades by 15 and shrinks by 0.04. Once alpha
     * reaches 20 or below, the position is reset to centre and alpha is set to 0, which stops the
     * animation until vs1SelAph is raised again.
     */
    void displaySelMove() {
        if (vs1SelAph > 10) {
            zym.drawImage(m_meFigure == 1 ? 7 : 8, vs1SelFigX, vs1SelFigY, vs1SelSale, vs1SelAph);
            if (vs1SelFigX < m_headBgX) {
                vs1SelFigX += 20;
            }
            if (vs1SelAph > 20) {
                vs1SelAph -= 15;
                if (vs1SelSale > 0)
                    vs1SelSale -= 0.04f;
            } else {
                vs1SelFigX = (sWidth-50-zym.getWidth(3)*2)/2;
                vs1SelFigY = (sHeight-zym.getHeight(651)-zym.getHeight(3))/2; 
                vs1SelAph = 0;
            }
            if (vs1SelFigY < sHeight) {
                vs1SelFigY += 20;
            }
        }
    }
    
    void displayFigrueSel() {
        if (m_setFigure) {
            zym.drawImage(3,vs1SelFigX, vs1SelFigY);
            zym.drawImage(3, vs1SelFigX+50+zym.getWidth(3), vs1SelFigY);
          
            displayTimeBar(timePox,timePoy);
        }
    }

    short buttonPoy = 238;
    void displayActionSel() {
        if (m_setAction) {
            zym.drawImage(7,vs1SelFigX, vs1SelFigY);
            zym.drawImage(8, vs1SelFigX+50+zym.getWidth(3), vs1SelFigY);
            
        }
        
    }
    /**
     * This is synchronized so the selection arrays are not changed by another thread in the middle
     * of a frame.
     */
    synchronized void display1vs1Select() {
    	 displayFigrueSel();
    	if(m_flagShow1v1Selchar) {
    		if(MainActivity.m_CurrentInModeInfo.is1v1())
    			displaySelMove();
    		if (m_setList) {
                for (byte i = 0; i < 3; i++) {
                    // 505 is the head image that marks a general not yet revealed; a placeholder
                    // image 5 is drawn in its place.
                    if (orderChar[i].GetCharacterCard().getWarrHeadImg() == 505) {
                        zym.drawImage(5, sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    } else {
                        drawSmallHead(orderChar[i], sWidth - zym.ToScaled(12) - zym.getWidth(2)
                                + zym.ToScaled(34), m_headBgY - zym.getHeight(2) - 22
                                + 5 + zym.ToScaled(69) * i);
                    }
                }
                for (byte i = 0; i < 3; i++) {
                	zym.drawImage(5,18,27+zym.ToScaled(69)*i);
                }
                for(byte i=0;i< Players.length;i++){
        			drawWarrior(Players[i],PlayersPosX[i], PlayersPosY[i]);
        		}
    		}else if(!m_setOrder){
    			// 画人物已选名将
                
                short offx = (short) zym.ToScaled(16);
                short offy = (short) zym.ToScaled(16);
                for (byte i = 0; i < m_selCharNum; i++) {
                   
                    zym.drawImage(4, vs1SelCharX + offx + vs1SelOff * i -  zym
                            .ToScaled(6),
                    		vs1SelCharY + offy -zym .ToScaled(6));
                    // A property of -1 means the slot is shown; any other value hides the head and
                    // the placeholder.
                    if (sel1vs1Char[i] != null && sel1vs1Property[i] == -1) {
                        drawSmallHead(sel1vs1Char[i], vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy);
                        							
                    } else if (sel1vs1Char[i] == null && sel1vs1Property[i] == -1) {
                        zym.drawImage(5, vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy);
                    }
                    // The highlight is drawn only when the selected id falls in the top row, ids 0
                    // to m_selCharNum-1; the bottom row uses ids from m_selCharNum upward.
                    if (selCardId != -1 && selCardId < m_selCharNum) {
                        // The selection frame image cycles through 657 to 662, advancing one step
                        // every 10 frames, with a counter kept separately for each slot.
                        if ((selectFrame[i]++) % 10 == 0) {
                            selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
                            selectFrame[i] = 0;
                        }
                        zym.drawSpcImage(657 + selectOff[i], vs1SelCharX + offx + selCardId * vs1SelOff -  zym
                                .ToScaled(6)
                        , vs1SelCharY + offy - zym .ToScaled(6),
                        		  zym.ToScaled(80), zym.ToScaled(80));
                    }
                    // Until the player's own selection time starts, every slot is dimmed with a
                    // half-transparent black overlay.
                    if (m_meSelTime == false && m_setOrder == false) {
                        zym.fillRect(gl, (128 << 24), vs1SelCharX + offx + vs1SelOff * i, 
                		vs1SelCharY + (short)offy, zym.ToScaled(zym.m_smallHeadW),
                                        zym.ToScaled(zym.m_smallHeadH));
                    }
                }
                for (byte i = 0; i < m_selCharNum; i++) {
                    
                    zym.drawImage(4, vs1SelCharX + offx + vs1SelOff * i -  zym.ToScaled(6),
                    		vs1SelCharY + offy + zym.ToScaled(78) - zym .ToScaled(6));
                    // The bottom row reads the second half of sel1vs1Char, indices m_selCharNum to
                    // 2*m_selCharNum-1. With the default of 5 this uses 10 of the 16 slots.
                    if (sel1vs1Char[m_selCharNum + i] != null && sel1vs1Property[m_selCharNum + i] == -1) {
                        drawSmallHead(sel1vs1Char[m_selCharNum + i], vs1SelCharX + offx + vs1SelOff * i,
                        		vs1SelCharY + offy + zym.ToScaled(13) + zym.ToScaled(65));
                    } else if (sel1vs1Char[m_selCharNum + i] == null && sel1vs1Property[m_selCharNum + i] == -1) {
                        zym.drawImage(5, vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy
                                + zym.ToScaled(13) + zym.ToScaled(65));
                    }
                    if (selCardId >= m_selCharNum) {
                        if ((selectFrame[i]++) % 10 == 0) {
                            selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
                            selectFrame[i] = 0;
                        }
                        zym.drawSpcImage(657 + selectOff[i], vs1SelCharX + offx + (selCardId - m_selCharNum)
                                * vs1SelOff - 6, vs1SelCharY + offy + zym.ToScaled(13) + zym.ToScaled(65)
                                - zym.ToScaled(6), zym.ToScaled(80), zym.ToScaled(80));
                    }
                    if (m_meSelTime == false && m_setOrder == false) {
                        zym.fillRect(gl, (128 << 24), vs1SelCharX + offx + vs1SelOff * i, vs1SelCharY + offy
                                + zym.ToScaled(13) + zym.ToScaled(65), zym.ToScaled(zym.m_smallHeadW),
                                zym.ToScaled(zym.m_smallHeadH));
                    }
                }
                 displaySelCharList();
    		}else if(m_isSetOrder){
    			zym.drawImage(0, vs1ListX, vs1ListY);// 选择出战顺序
                if (MainActivity.m_CurrentInModeInfo.is3v3()) {
                    zym.drawImage(408, vs1ListX + zym.ToScaled(23), vs1ListY + zym.ToScaled(21));
                    zym.drawImage(410, vs1ListX + zym.ToScaled(98) + zym.ToScaled(23), vs1ListY
                            + zym.ToScaled(21));
                    zym.drawImage(408, vs1ListX + zym.ToScaled(98) * 2 + zym.ToScaled(23), vs1ListY
                            + zym.ToScaled(21));
                    
                }
                for (byte i = 0; i < 3; i++) {
                    if (orderChar[i]!=null&&orderChar[i].m_isActive) {
                    	drawSmallHead(orderChar[i], vs1ListX + zym.ToScaled(98) * i + zym.ToScaled(23),
                                vs1ListY + zym.ToScaled(21));
                                 if (orderChar[i].m_isSel) {// 显示选择编号
                                        
				        if ((selectFrame[i]++) % 10 == 0) {
				            selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
				            selectFrame[i] = 0;
				        }
				        zym.drawSpcImage(657 + selectOff[i], vs1ListX + zym.ToScaled(22)
				                + zym.ToScaled(98) * i - zym.ToScaled(6), vs1ListY + zym.ToScaled(21)
				                - zym.ToScaled(6) , zym.ToScaled(80), zym.ToScaled(80));
				    }
                }
                }
                // 出战按钮
                b_button[0].initPos((sWidth - b_button[0].getWidth()) / 2, buttonPoy);
                b_button[0].drawIt();
                displaySelCharList();
    		}
    		displayTimeBar(timePox,timePoy);
       }
    }
    
    void displaySelCharList() {
        // 画自己的头像
        for (byte i = 0; i < m_selCharNum; i++) {
            zym.drawImage(4,vs1SelMeX-  6 + vs1SelOff * i,  vs1SelMeY - zym
                    .ToScaled(6)); 
            zym.drawImage(4, vs1SelMeX - 6 + vs1SelOff * i, 0);
        }

        for (byte i = 0; i < m_selCharNum; i++) {
            // mHead is indexed 0 to 2*m_selCharNum-1, own heads first and then enemy heads. A head
            // is drawn here only while its moving copy is hidden, so the two are never visible at
            // once.
            if (meSelChar[i] != null && meSelVis[i] && mHead[i].m_isVis == false) {
                drawSmallHead(meSelChar[i], vs1SelMeX + vs1SelOff * i, vs1SelMeY);
                if (meSelChar[i].m_isSel) {
                    if ((selectFrame[i]++) % 6 == 0) {
                        selectOff[i] = (short) ((selectOff[i]) < 5 ? selectOff[i] + 1 : 0);
                        selectFrame[i] = 0;
                    }
                    zym.drawSpcImage(657 + selectOff[i], vs1SelMeX + vs1SelOff * i
                            - zym .ToScaled(6),vs1SelMeY - zym .ToScaled(6),
                            		  zym.ToScaled(80), zym.ToScaled(80));
                    
                }
            }
           
        }
        // 画敌方的头像
        for (byte i = 0; i < m_selCharNum; i++) {
            if (othersSelChar[i] != null && othersSelChar[i].GetCharacterCard().getWarrHeadImg() != 505
            		&& mHead[m_selCharNum + i].m_isVis == false) {
            	drawSmallHead(othersSelChar[i], vs1SelMeX + vs1SelOff * i, 7);
                
            }
            else if (othersSelChar[i] != null && i < othersSelIndex
            		&& mHead[m_selCharNum + i].m_isVis == false) {
                zym.drawImage(5, vs1SelMeX + vs1SelOff * i, 7);
            }
        }
        
    }
	 int m_cardBgY;
}
