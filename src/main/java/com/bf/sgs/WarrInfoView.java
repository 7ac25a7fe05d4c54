/*
 * Draws and drives a dialog page that shows one player's character card or cards, nickname, level
 * and mode-specific stats, with three scrollable tabs for skills, equipment and delayed judge
 * cards or markers. The constructor loads the bitmaps and derives every on-screen position from
 * the view size and image sizes. updatePlayer rebuilds the three tab layouts and head images for
 * the chosen player, and paint renders the fixed parts from those fields each frame. Touch
 * handling moves through occupied seats with the arrow buttons and, when viewing someone else
 * outside single-player games, offers add-friend, blacklist and detail actions through lazily
 * created dialogs.
 */
package com.bf.sgs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.CommonUtils;
import com.bf.sgs.dialog.DialogBg;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.dialog.bugCharDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.hdexp.duoku.R;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.xml.XmlWarriorHandler;

import java.io.IOException;

class WarrInfoView extends DialogBg
{
    /**
     * Panel ids shared with the side bar's current tab (mCtrId); setPanelId maps each one to
     * exactly one visible ScrollView.
     */
    static final byte ID_MAN  = 0;
    static final byte ID_EQUIP  = 1;
    static final byte ID_TIME   = 2;

    /**
     * Shown as "Lv: level" under the nickname; refreshed inside paint from the table's user base
     * data.
     */
    int level;
    
    /**
     * Pixel gaps used by the layout; SPAN_HEAD_NAME offsets the text row from the head top and the
     * stats baseline from the upper separator.
     */
    static final byte SPAN_TEXT_LINE   = 4;
    static final byte SPAN_SIDE_CONTENT  = 10;
    static final byte SPAN_HEAD_NAME   = 4;
    
    int hLineW = WarrInfoDlg.WIN_WID - 80;
    
    /**
     * Shared text and line paint; its colour and shader are changed and restored within paint, so
     * other users of it must set their own state.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * View size captured in the constructor; all layout coordinates are derived from these two
     * values.
     */
    int  WIDTH = 0;
    int  HEIGHT = 0;
    
    GameTable  mGmTble;
    WarrInfoDlg  mDlg;
    
    /**
     * Head image of the first character; updatePlayer replaces it, possibly with a greyscale copy,
     * and paint treats null as "draw no head or name block".
     */
    Bitmap  mBmHead0;
    Bitmap  mBmHead1;
    /**
     * Holds the full-colour head most recently replaced by a greyscale copy, so the bug-char
     * dialog can show the coloured image.
     */
    Bitmap  mBmHeadCash;
    /**
     * Country badge loaded only for card ids 200 to 209 and drawn on the top-right corner of the
     * first head.
     */
    Bitmap  mBmCnty0;

    /**
     * Tab selector drawn beside the content area; its touch handlers receive every down and up
     * event first.
     */
    SideBar  mSideBar;
    
    //////////////////////
    Bitmap  mBmTitle;    //标题背景图
    
    ButtonFrame  mBtnLeft;    //左方向按钮
    ButtonFrame  mBtnRight;    //右方向按钮
    
    Bitmap mBmBtnsBg;   //3个
    ButtonFrame  mBtnAddFriend;
    ButtonFrame  mBtnBlackList;
    ButtonFrame  mBtnPersonalInfo;
    /**
     * Dialog opened from the bug-char overlay buttons; created in init, so touches before init
     * skip it through the null check.
     */
    bugCharDialog bcDialog;
    /**
     * Overlay buttons drawn around the heads; 0 and 1 belong to the first head, 2 and 3 to the
     * second, and they are painted and clickable only when the matching bug index is -1.
     */
    ButtonFrame  mBugChar0; 
    ButtonFrame  mBugChar1;
    ButtonFrame  mBugChar2; 
    ButtonFrame  mBugChar3;
    /**
     * Results of getgeneralFlag for the first and second character; -1 turns on the greyscale head
     * and its overlay buttons.
     */
    int mBugIndex;
    int mBugIndex1;
    
    
    //////////////////////
    int  fontH;
    
    /**
     * Top-left of the first head; headX equals the left arrow width so the head starts just right
     * of that arrow.
     */
    int  headX;
    int  headY;
    
    /**
     * Start of the text row; separators and stats are drawn from here to the left edge of the
     * right arrow.
     */
    int  textX;
    int  textY;
      
    int  sideBarX;
    int  sideBarY;
    
    /**
     * Rectangle shared by all three ScrollViews; only the one selected by setPanelId is visible.
     */
    int  contentX;
    int  contentY;
    int  contentW;
    int  contentH;

    /**
     * Top of the bottom strip background; chosen in the constructor depending on whether the strip
     * image or the buttons are taller.
     */
    int  m3BtnsBgY;

    /**
     * Currently selected tab; only values 0 to 2 change visibility.
     */
    byte  mCrtPanelId;
    /**
     * Horizontal gradient for the separator lines, from translucent yellow at textX to opaque
     * yellow halfway across, then mirrored for the rest of the line.
     */
    LinearGradient  hShader;
    
    VerifyPrompt vp;  //提示框
    UserDetailInfo userdetail;

    /**
     * Each tab is a vertical LinearLayout inside a ScrollView; updatePlayer fills the layouts, and
     * the ScrollViews provide scrolling inside the fixed content rectangle.
     */
    ScrollView  mSclvMan;
    LinearLayout   mLoMan;

    ScrollView  mSclvEquip;
    LinearLayout   mLoEquip;

    ScrollView  mSclvTime;
    LinearLayout   mLoTime;
    
    /**
     * Player currently shown; null shows placeholder texts and hides the bottom buttons.
     */
    Player  mPlayer;
    
    /**
     * Builds the dialog background, loads images and computes the whole layout; later code assumes
     * every bitmap and button created here exists.
     */
    public  WarrInfoView(Context context, int w, int h, GameTable gameTable, WarrInfoDlg dlg)
    {
        super(context, w, h, true, dlg.getWindow());
        
        WIDTH = w;
        HEIGHT = h;
        
        mGmTble = gameTable;
        mDlg = dlg;
        
        // Font size must be set before fontH is measured below, since every vertical offset
        // depends on it.
        paint.setTextSize(zym.getDefaultFontSizeNormal());
        // All image loads share one try block, so an IOException stops the loads that follow it
        // and leaves those fields null.
        try
        {
            mBmHead0     = createImage("dianjiang/head000.png", MainActivity.isScaled);
            mSideBar     = new SideBar(context, this);
            
            ////////////////////////////////////////////////////////////
            mBmTitle     = createImage("warr_info/warrior_info_title.png", MainActivity.isScaled);
            
            Bitmap b0 = createImage("/help/arrow0.png", MainActivity.isScaled);
            Bitmap b1 = createImage("/help/arrow1.png", MainActivity.isScaled);
            Bitmap b2 = createImage("/help/arrow2.png", MainActivity.isScaled);
            
            Bitmap b00 = createImage("/help/arrow00.png", MainActivity.isScaled);
            Bitmap b11 = createImage("/help/arrow11.png", MainActivity.isScaled);
            Bitmap b22 = createImage("/help/arrow22.png", MainActivity.isScaled);
            
            // Each arrow button takes three bitmaps, one per state; setState(0) in doActionUp
            // returns it to the first.
            mBtnLeft     = new ButtonFrame(b0, b1, b2);
            mBtnRight    = new ButtonFrame(b00, b11, b22);
            
            mBmBtnsBg    = createImage("rank/rank_bottom_bg_1.png", MainActivity.isScaled);
            mBtnAddFriend = new ButtonFrame(
                    createImage("/userinfo_dialog/personalcenter_button_forfriend_1.png", MainActivity.isScaled), 
                    createImage("/userinfo_dialog/personalcenter_button_forfriend_2.png", MainActivity.isScaled), null);
            mBtnBlackList = new ButtonFrame(
                    createImage("/userinfo_dialog/personalcenter_button_toblacklist_1.png", MainActivity.isScaled), 
                    createImage("/userinfo_dialog/personalcenter_button_toblacklist_2.png", MainActivity.isScaled), null);
            mBtnPersonalInfo = new ButtonFrame(
                    createImage("/userinfo_dialog/personal_info1.png", MainActivity.isScaled), 
                    createImage("/userinfo_dialog/personal_info2.png", MainActivity.isScaled), null);
            // Two frames built from the same image per button, so pressing does not change its
            // look.
            mBugChar1 = new ButtonFrame(
                    createImage("/userinfo_dialog/buttonforbugchar01.png", MainActivity.isScaled), 
                    createImage("/userinfo_dialog/buttonforbugchar01.png", MainActivity.isScaled), null);
            mBugChar0 = new ButtonFrame(
                    createImage("/userinfo_dialog/buttonforbugchar00.png", MainActivity.isScaled), 
                    createImage("/userinfo_dialog/buttonforbugchar00.png", MainActivity.isScaled), null);
            mBugChar3 = new ButtonFrame(
                    createImage("/userinfo_dialog/buttonforbugchar01.png", MainActivity.isScaled), 
                    createImage("/userinfo_dialog/buttonforbugchar01.png", MainActivity.isScaled), null);
            mBugChar2 = new ButtonFrame(
                    createImage("/userinfo_dialog/buttonforbugchar00.png", MainActivity.isScaled), 
                    createImage("/userinfo_dialog/buttonforbugchar00.png", MainActivity.isScaled), null);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        // Ascent is negative, so descent minus ascent is the full line height used for every text
        // row step.
        fontH = (int)(paint.descent()-paint.ascent());
        
        // The head column starts right after the left arrow, which occupies the left edge at full
        // height.
        headX = mBtnLeft.getWidth();
        
        // Vertical slack left after title, border, one text line, a 16 px gap, the side bar and
        // the taller of bottom strip or button, halved so equal margins sit above the head and
        // below the content; e.g. 480-60-20-24-16-200-60 = 100 gives vMod 50 and headY 110.
        int vMod = (HEIGHT - getTitleH()-getBorderH()-fontH-16-mSideBar.getHeight()-Math.max(mBmBtnsBg.getHeight(), mBtnAddFriend.getHeight()))>>1 ;
        headY = getTitleH() + vMod;
        
        // Text starts 10 px right of the head image, level with its top plus SPAN_HEAD_NAME.
        textX = headX + mBmHead0.getWidth() + 10;
        textY = headY + SPAN_HEAD_NAME;
        
        // The side bar touches the right edge of the head and starts 12 px below the text row,
        // just under the second separator drawn at textY+fontH+8.
        sideBarX = headX + mBmHead0.getWidth();
        sideBarY = textY + fontH + 4 * 3;
        
        // Content starts 10 px right of the side bar and fills the width up to the right arrow.
        contentX = sideBarX + mSideBar.getWidth() + 10;
        contentY = sideBarY;
        
        contentW = WIDTH - contentX - mBtnRight.getWidth();
        // Height runs down to the bottom strip and leaves the same vMod margin below it as above
        // the head.
        contentH = HEIGHT - contentY - Math.max(mBmBtnsBg.getHeight(), mBtnAddFriend.getHeight()) - vMod;
        
        // Three equal columns between the arrows; every button is centred in its column using
        // mBtnAddFriend's width, e.g. WIDTH 800 and arrows 40 give btnWid 240 and button x 100,
        // 340, 580 for a 120 px button.
        int btnWid = (WIDTH - mBtnLeft.getWidth() * 2) / 3;
        
        // Whichever of strip image and buttons is taller sets the row top; the shorter one is
        // centred vertically inside it.
        if( mBmBtnsBg.getHeight() < mBtnAddFriend.getHeight())
        {
            m3BtnsBgY = contentY + contentH + ((mBtnAddFriend.getHeight() - mBmBtnsBg.getHeight())>>1) ;
            
            // Buttons are taller here, so they start at the row top and the strip image is offset
            // down by half the height difference.
            mBtnAddFriend.setButtonPos(mBtnLeft.getWidth() + (btnWid - mBtnAddFriend.getWidth())/2, contentY + contentH);
            mBtnBlackList.setButtonPos(mBtnLeft.getWidth() + btnWid + (btnWid - mBtnAddFriend.getWidth())/2, contentY + contentH);
            mBtnPersonalInfo.setButtonPos(mBtnLeft.getWidth() + btnWid * 2+ (btnWid - mBtnAddFriend.getWidth())/2, contentY + contentH);
        }
        else
        {
            //picture
            m3BtnsBgY = contentY + contentH;
            //buttons
            mBtnAddFriend.setButtonPos  (mBtnLeft.getWidth() + (btnWid - mBtnAddFriend.getWidth())/2, m3BtnsBgY + ((mBmBtnsBg.getHeight() - mBtnAddFriend.getHeight())>>1));
            mBtnBlackList.setButtonPos  (mBtnLeft.getWidth() + btnWid + (btnWid - mBtnAddFriend.getWidth())/2, m3BtnsBgY + ((mBmBtnsBg.getHeight() - mBtnAddFriend.getHeight())>>1));
            mBtnPersonalInfo.setButtonPos  (mBtnLeft.getWidth() + btnWid*2 + (btnWid - mBtnAddFriend.getWidth())/2, m3BtnsBgY + ((mBmBtnsBg.getHeight() - mBtnAddFriend.getHeight())>>1));
        }
        
        // Overlay buttons sit at scaled offsets near the top-left of each head; 2 and 3 are
        // shifted down by the first head's height to match the second head.
        mBugChar1.setButtonPos(headX, headY+zym.ToScaled(8.0F));
        mBugChar0.setButtonPos(headX-zym.xyToScaled(12.0F), headY-zym.ToScaled(8.0F));
        mBugChar3.setButtonPos(headX, headY + mBmHead0.getHeight()+zym.ToScaled(8.0F));
        mBugChar2.setButtonPos(headX-zym.xyToScaled(12.0F), headY + mBmHead0.getHeight() - zym.ToScaled(8.0F));
        
        /////////////////////////////////////////////////////////////////////////
        hShader = new LinearGradient(textX, 0, textX+(WIDTH - mBtnRight.getWidth()) / 2, 0, 0x44ffff00, 0xffffff00, Shader.TileMode.MIRROR);
        
        mSideBar.setPos(sideBarX, sideBarY);
        
        // Shift binds looser than minus, so this is (HEIGHT - arrow height) / 2, centring both
        // arrows vertically on the left and right edges.
        mBtnLeft.setButtonPos(0, HEIGHT - mBtnLeft.getHeight()>>1);
        mBtnRight.setButtonPos(WIDTH - headX, HEIGHT - mBtnRight.getHeight()>>1);  
        
        if( null == mSclvMan )
        {
            // Panel views are fixed to the content size so they scroll rather than grow.
            mSclvMan = new ScrollView(getContext());
            mSclvMan.setLayoutParams(new ViewGroup.LayoutParams(contentW, contentH));
            
            mLoMan = new LinearLayout(getContext());
            mLoMan.setOrientation(LinearLayout.VERTICAL);
            mSclvMan.addView(mLoMan);
        }
        
        if( null == mSclvEquip )
        {
            mSclvEquip = new ScrollView(getContext());
            mSclvEquip.setLayoutParams(new ViewGroup.LayoutParams(contentW, contentH));
            
            mLoEquip = new LinearLayout(getContext());
            mLoEquip.setOrientation(LinearLayout.VERTICAL);
            mSclvEquip.addView(mLoEquip);
        }
        
        if( null == mSclvTime)
        {
            mSclvTime = new ScrollView(getContext());
            mSclvTime.setLayoutParams(new ViewGroup.LayoutParams(contentW, contentH));
            
            mLoTime = new LinearLayout(getContext());
            mLoTime.setOrientation(LinearLayout.VERTICAL);
            mSclvTime.addView(mLoTime);
        }
        
        // All three panels are added at the same position and overlap; setPanelId toggles which
        // one shows.
        addToLayout(mSclvMan);
        addToLayout(mSclvEquip);
        addToLayout(mSclvTime);

        modifyViewPos(mSclvMan, contentX, contentY);
        modifyViewPos(mSclvEquip, contentX, contentY);
        modifyViewPos(mSclvTime, contentX, contentY);
    }
    
    /**
     * Creates the three dialogs once; repeated calls keep the existing instances.
     */
    public void init()
    {
        super.init();
        if(vp==null)
            vp = new VerifyPrompt(getContext(),7,null);
        if(userdetail==null)
            userdetail = new UserDetailInfo(getContext(), false);
        if(bcDialog == null)
        	bcDialog = new bugCharDialog(mDlg,getContext(),7,null);
    }
 
	/**
	 * Lazy accessor so callers get a detail dialog even before init has run.
	 */
	public   UserDetailInfo getUserDetail(){
    	if(userdetail == null){
    		userdetail = new UserDetailInfo(getContext(), false);
    	}
    	return userdetail;
    }
    
    /**
     * Recycles owned bitmaps and button images and nulls the fields so later paint guards skip
     * them; the dialogs are only dismissed, not cleared.
     */
    public void clean()
    {
        super.clean();
        // Only bitmaps recycled here are the head, title and strip images; the country badge and
        // the kept colour head are left as they are.
        if(mBmHead0 != null)
        {
            mBmHead0.recycle();
            mBmHead0 = null;
        }
        
        if(mBmHead1 != null)
        {
            mBmHead1.recycle();
            mBmHead1 = null;
        }
        
        if (mBugChar0 != null) {
            mBugChar0.clean();
            mBugChar0 = null;
        }
        
        if (mBugChar1 != null) {
            mBugChar1.clean();
            mBugChar1 = null;
        }
        
        if (mBugChar2 != null) {
            mBugChar2.clean();
            mBugChar2 = null;
        }
        
        if (mBugChar3 != null) {
            mBugChar3.clean();
            mBugChar3 = null;
        }
        
        
        if(mBmTitle != null)
        {
            mBmTitle.recycle();
            mBmTitle = null;
        }
        
        if(mBtnLeft != null)
        {
            mBtnLeft.clean();
            mBtnLeft = null;
        }
        
        if(mBtnRight != null)
        {
            mBtnRight.clean();
            mBtnRight = null;
        }
            
        if(mBmBtnsBg != null)
        {
            mBmBtnsBg.recycle();
            mBmBtnsBg = null;
        }
        
        if(mBtnAddFriend != null)
        {
            mBtnAddFriend.clean();
            mBtnAddFriend = null;
        }
        
        if(mBtnBlackList != null)
        {
            mBtnBlackList.clean();
            mBtnBlackList = null;
        }
        
        if(mBtnPersonalInfo != null)
        {
            mBtnPersonalInfo.clean();
            mBtnPersonalInfo = null;
        }
        // Dismissing on clean keeps the dialogs from outliving this view while they are showing.
        if(vp!=null)
            vp.dismiss();
        if(userdetail!=null)
            userdetail.dismiss();
        if(bcDialog!=null)
        	bcDialog.dismiss();
    }
    
    
	/**
	 * Returns a new RGB_565 bitmap of the same size with saturation forced to zero, or null for
	 * null input; the source is not modified, and RGB_565 keeps no alpha channel.
	 */
	public Bitmap toGrayscale(Bitmap bmpOriginal)
    {
    	Bitmap bmpGrayscale = null;
    	if(bmpOriginal == null){
    		return bmpGrayscale;
    	}
        int height = bmpOriginal.getHeight() ;
        int width = bmpOriginal.getWidth();
        bmpGrayscale = Bitmap . createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas  c = new Canvas(bmpGrayscale);
        Paint  pgaint = new Paint();
        ColorMatrix  cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter  f = new ColorMatrixColorFilter(cm);
        pgaint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, pgaint);
        return bmpGrayscale;
    }

    /**
     * Draws the title, heads with badges and overlays, nickname and level, separators, stats row,
     * side bar, arrows and, for another player, the bottom strip; all text uses the yellow set at
     * the start.
     */
    public void paint(Canvas canvas)
    {
        super.paint(canvas);
        
        paint.setColor(0xffffff00);
        
        if( null != mBmTitle )
        {
            // (titleH - title height) >> 1 centres the title image vertically in the title band
            // and horizontally in the layout width.
            canvas.drawBitmap(mBmTitle, (getLayoutParams().width - mBmTitle.getWidth()) / 2,  getTitleH() - mBmTitle.getHeight() >> 1, paint);
        }
        
        // Overlays and the second head hang off the first head, so nothing of the head block is
        // drawn without it.
        if( null != mBmHead0 )
        {
            canvas.drawBitmap(mBmHead0, headX, headY, null);
            // Overlay buttons appear only for characters whose flag lookup returned -1; they are
            // painted after the head so they sit on top of it.
            if (mBugIndex == -1) {
                if (mBugChar0 != null) {
                    mBugChar0.onPaint(canvas);
                }
                if (mBugChar1 != null) {
                    mBugChar1.onPaint(canvas);
                }
            }
            
            // Badge is drawn only for card ids 200 to 209, matching where updatePlayer loads it.
            if(mPlayer!=null&&mBmCnty0!=null)
            {
	            //卡牌200-209显示国家标识
	            if(mPlayer.GetCharacterCard().GetCardId()>=200&&mPlayer.GetCharacterCard().GetCardId()<=209)
	            {
	                canvas.drawBitmap(mBmCnty0, headX+mBmHead0.getWidth()-mBmCnty0.getWidth(), headY, null);
	            }
            }
            // The second head is drawn directly under the first, which pushes the nickname
            // baseline down as well.
            if(mBmHead1!=null)
            {
            	canvas.drawBitmap(mBmHead1,headX, headY + mBmHead0.getHeight(),null);
            	 if (mBugIndex1 == -1) {
            		 if(mBugChar2!=null){
            			 mBugChar2.onPaint(canvas);
            		 }
            		 if(mBugChar3!=null){
            			 mBugChar3.onPaint(canvas);
            		 }
            	 }
            }
        }
        
         // Nickname and level sit in the head column under the last drawn head; subtracting ascent
         // moves the baseline one text height below it.
         if(mGmTble != null && mPlayer != null)
         {
             
             int nickx = headX;
             int nicky = (int)(headY + mBmHead0.getHeight() - paint.ascent());
        	 if(mBmHead1 != null){
        		 nicky +=  mBmHead1.getHeight();
        	 }
             
             // Our own seat uses the local profile nickname; any other seat uses the table
             // nickname list indexed through switchSeat.
             String  nick = MainActivity.MySelfData.nickname;
             if(mPlayer.m_seatId != GameTable.m_mySeat) 
             {
                 nick = mGmTble.PlayersNick[  GameTable.switchSeat(mPlayer.m_seatId) ];
             }
             
             if( nick != null )
             {
                 canvas.drawText(nick, nickx, nicky, paint);
             }
             
             canvas.drawText("Lv: " + level, nickx, fontH + nicky, paint);
         }
         
         /////////////////////////////////////////////////////  分隔线
         paint.setShader(hShader);
         
         // Two separators frame the text row: one at textY and one a line height plus 8 px lower,
         // both ending at the right arrow.
         canvas.drawLine(textX, textY, WIDTH - mBtnRight.getWidth(), textY, paint);
         canvas.drawLine(textX, textY+fontH+8, WIDTH - mBtnRight.getWidth(), textY+fontH+8, paint);
         
         paint.setShader(null);
         
         // txtOff leaves 20 px on each side; the three stats start at 0, 1/3 and 2/3 of the
         // remaining width.
         int  txtOff = 40;
         int  txtW = WIDTH - textX - mBtnRight.getWidth()-txtOff;
         
         int  txtx0 = textX + txtOff / 2;
         // Baseline sits SPAN_HEAD_NAME below the upper separator plus the font ascent, so the
         // glyphs hang just below the line.
         int  txty0 = (int)(textY + SPAN_HEAD_NAME - paint.ascent());

         String  strWg = "文功  ";
         String  strTl = "逃率  ";
         String  strSl = "胜率  ";
         
         // Without a player or base data, the three labels keep their bare defaults.
         if(mPlayer!=null&&mGmTble!=null&&mGmTble.mUserBaseData!=null)
         {
        	 // Level is refreshed here, after the Lv line above has already been drawn, so that
        	 // line shows the value stored by the preceding paint.
        	 level = mGmTble.mUserBaseData.level;
             {
                 int  total;
                 // Mode picks the stats set: 1v1, 3v3-style modes (is3v3 or models 17, 32, 33),
                 // model 28, and everything else using the shenfen stats.
                 if ( MainActivity.m_CurrentInModeInfo.is1v1())
                 {
                     total = mGmTble.mUserBaseData.m1V1Item.win_count + mGmTble.mUserBaseData.m1V1Item.lost_count;
                     int i = 0;
                     if(0!=total)
                     {
                         i = 100 * mGmTble.mUserBaseData.m1V1Item.runaway_count / total;    
                     }
                     // Stored run rate is divided by 100 with integer division before showing,
                     // e.g. 1250 shows as 12%.
                     i = mGmTble.mUserBaseData.run1v1/100;
                     strTl += i + "%";
                     strWg = "勇武 " + mGmTble.mUserBaseData.pk;
                     // Versions above 10087 store the win rate times 100, so it is scaled down
                     // here; older versions show the stored value as is.
                     if(Def.GAMEVRESION>10087){
                    	 strSl += mGmTble.mUserBaseData.wpct1v1/100;
                     }else{
                    	 strSl += mGmTble.mUserBaseData.wpct1v1;
                     }        
                     strSl += "%";
                 }
                 else{
                     // Models 17, 32 and 33 share the 3v3 counters and show the mili value as the
                     // first label.
                     if(MainActivity.m_CurrentInModeInfo.is3v3()|| MainActivity.m_CurrentInModeInfo.nModel==17||MainActivity.m_CurrentInModeInfo.nModel==33 
                    		 || MainActivity.m_CurrentInModeInfo.nModel == 32)
                     {
                         total = mGmTble.mUserBaseData.m3V3Item.win_count + mGmTble.mUserBaseData.m3V3Item.lost_count;
                         int i = 0;
                         if(0!=total)
                         {
                             i = 100 * mGmTble.mUserBaseData.m3V3Item.runaway_count / total;    
                         }
                         i = mGmTble.mUserBaseData.run3v3/100;
                         strTl += i + "%";
                         strWg = "武勋" + mGmTble.mUserBaseData.mili;                        
                         if(Def.GAMEVRESION>10087){
                        	 strSl += mGmTble.mUserBaseData.wpct3v3/100;
                         }else{
                        	 strSl += mGmTble.mUserBaseData.wpct3v3;
                         }                           
                         strSl += "%";
                     }
                     else
                     {
                    	 // Model 28 shows a fixed first label and both rates from the guozhan
                    	 // fields.
                    	 if(MainActivity.m_CurrentInModeInfo.getModel()==28){
                    		 strWg = "国战";
                            if(Def.GAMEVRESION>=10088){
                            	// Float division keeps two decimals here, e.g. 5623 shows as
                            	// 56.23%, unlike the integer scaling used for the other modes.
                            	strSl +=(mGmTble.mUserBaseData.wpctguozhan/100.0F)+"%";
                                strTl +=(mGmTble.mUserBaseData.runguozhan/100.0F)+"%";
                             }else{
                                 strSl +=mGmTble.mUserBaseData.wpctguozhan+"%";
                                 strTl +=mGmTble.mUserBaseData.runguozhan+"%";
                            }
                    	 }else{
                             total = mGmTble.mUserBaseData.mShenFenItem.win_count + mGmTble.mUserBaseData.mShenFenItem.lost_count;
                             int i = 0;
                             if(0!=total)
                             {
                                 i = 100 * mGmTble.mUserBaseData.mShenFenItem.runaway_count / total;    
                             }
                             // Run rate uses the same integer /100 scaling as the other modes; the
                             // first label appends civilian to its default text.
                             i = mGmTble.mUserBaseData.runshenfen/100;
                             strTl += i + "%";
                             strWg += mGmTble.mUserBaseData.civilian;                        
                             if(Def.GAMEVRESION>10087){
                            	 strSl += mGmTble.mUserBaseData.wpctshenfen/100;
                             }else{
                            	 strSl += mGmTble.mUserBaseData.wpctshenfen;
                             }                           
                             strSl += "%";          
                    	 }  
                     }
                 }
             }
         }         
         
         // Stats are drawn in three columns along the shared baseline; column starts do not depend
         // on text length.
         canvas.drawText(strWg, txtx0, txty0, paint);
         canvas.drawText(strTl, txtx0 + txtW / 3, txty0, paint);
         canvas.drawText(strSl, txtx0 + txtW * 2 / 3, txty0, paint);

         ////////////////////////////////////////////////  侧面板
         mSideBar.draw(canvas);
         
         mBtnLeft.onPaint(canvas);
         mBtnRight.onPaint(canvas);
         //查看他人且非单机时显示下面按钮
         if(mPlayer!=null&&mPlayer.GetSeatID()!=GameTable.GetMySeatId()&&!Def.isSingleGame){
	         // Bottom strip and buttons show only when looking at another seat in a networked
	         // game; doActionDown and doActionUp use the same test so hidden buttons never react.
	         if( null != mBmBtnsBg )
	         {
	             canvas.drawBitmap(mBmBtnsBg, (WIDTH - mBmBtnsBg.getWidth()) >> 1, m3BtnsBgY, paint);
	         }
	                 
	         if( null != mBtnAddFriend )
	         {
	             mBtnAddFriend.onPaint(canvas);
	         }
	         
	         if( null != mBtnBlackList )
	         {
	             mBtnBlackList.onPaint(canvas);
	         }
	        
	         
	         if( null != mBtnPersonalInfo )
	         {
	             mBtnPersonalInfo.onPaint(canvas);
	         }
         }
    }
    
    /**
     * Ids above ID_TIME are ignored; a negative id is stored but matches no branch, so visibility
     * stays as it was.
     */
    void setPanelId(int  id)
    {
        // Visibility 0 is VISIBLE and 8 is GONE, so exactly one panel is shown and the others take
        // no space.
        if( id <= ID_TIME )
        {
            mCrtPanelId = (byte)id;
            
            // Exactly one of the three panels is made visible for each valid id.
            if( mCrtPanelId == ID_MAN )
            {
                mSclvMan.setVisibility(0);
                mSclvEquip.setVisibility(8);
                mSclvTime.setVisibility(8);
            }
            else if( mCrtPanelId == ID_EQUIP )
            {
                mSclvMan.setVisibility(8);
                mSclvEquip.setVisibility(0);
                mSclvTime.setVisibility(8);
            }
            else if( mCrtPanelId == ID_TIME )
            {
                mSclvMan.setVisibility(8);
                mSclvEquip.setVisibility(8);
                mSclvTime.setVisibility(0);
            }
        }
    }
    
    /**
     * Rebuilds everything for the given player: resets to the skills tab, clears all three panels,
     * requests user details, reloads head images, refills skills, equipment and delayed-effect
     * panels, and greys heads whose flag is -1.
     */
    public void updatePlayer(Player player)
    {
        // Switching to the skills panel before clearing keeps the side bar tab and visible panel
        // consistent after every player change.
        mPlayer = player;
        setPanelId(ID_MAN);
        
        // Panels are emptied on every call, so repeated calls for the same player do not stack
        // entries.
        mLoMan.removeAllViews();
        mLoEquip.removeAllViews();
        mLoTime.removeAllViews();
        
        if( null != mPlayer )
        {
            mSideBar.mCtrId = ID_MAN;
                 
            //请求用户详细信息
            String nick = mGmTble.getNcik(mPlayer.m_seatId);
            // Asks the server for this player's detail data by nickname; the reply is handled
            // elsewhere.
            MainActivity.mSwitchView.mDealLogicFrame.send_UserDetail_Req(nick,0);
            
            String  imgPath;
            {
                String  prefix = "dianjiang/head";
                
                // A warrHeadImg of 505 falls back to the generic head000 image; otherwise the
                // avatar id wins over the card id when it is positive.
                if( player != null && player.GetCharacterCard().getWarrHeadImg() != 505 )
                {
                	int id = player.GetCharacterCard().GetCardId();
                	if(player.GetCharacterCard().getAvatarId()>0)
                		id = player.GetCharacterCard().getAvatarId();
                    // Builds e.g. "dianjiang/head12.png" for id 12.
                    imgPath = String.format("%1$s%2$d.png", prefix,id);
                }
                else
                {
                    imgPath = prefix + "000.png";
                }

                // Any load failure falls back to head000.png so the head block still draws.
                try
                {
                    mBmHead0 = createImage(imgPath, MainActivity.isScaled);
                    // Country badge is loaded only when a real head image was used and the card id
                    // is 200 to 209.
                    if(imgPath.indexOf("000.png")<0){
                    	//卡牌200-209加载国家标识
	                	int warrId=player.GetCharacterCard().GetCardId();
	                	if(warrId>=200&&warrId<=209){
		                	int warrCnty = player.GetCharacterCountry();
		                	String[] cnty = {"wei", "shu", "wu","qun"};
		                	// Country values 1 to 4 index the name table, so country 2 loads
		                	// cnty_my_shu.png; other values load nothing.
		                	if(warrCnty - 1 >= 0 && warrCnty - 1 < cnty.length) {
		                		
		                		mBmCnty0 = createImage(String.format("warr_info/cnty_my_%s.png", cnty[warrCnty - 1]), MainActivity.isScaled);
		                	}
	                	}
                    }
                }
                catch (Exception e)
                {
                	// The fallback image has its own try; if it also fails, mBmHead0 keeps
                	// whatever value it held before.
                	e.printStackTrace();
                	try {
						mBmHead0 = createImage(prefix+ "000.png", MainActivity.isScaled);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
                }
                
                // mBmHead1 is only assigned when there is a second character. With a single
                // character, it is cleared so no second head is drawn.
                if(player.getCharacterCnt()>1){
            		// Second head uses the same avatar-over-card rule and the same head000
            		// fallback as the first.
            		int id= player.getCharacter(1).GetCardId();
                	if(player.getCharacter(1).getAvatarId()>0)
                		id = player.getCharacter(1).getAvatarId();
                	imgPath = String.format("%1$s%2$d.png", prefix,id);
                	 try
                     {
                         mBmHead1 = createImage(imgPath, MainActivity.isScaled);
                     }
                     catch (Exception e)
                     {
                    	 e.printStackTrace();
                    	 try {
							mBmHead1 = createImage(prefix+ "000.png", MainActivity.isScaled);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
                     }
                }
                else
                {
                    mBmHead1 = null;
                }
            }
            
            // One skills block per character slot; a null slot adds a placeholder text instead.
            for(int i=0; i<mPlayer.getCharacterCnt(); i++)
            {
                if( mPlayer.getCharacter(i) != null )
                {
                    Spell[] tmpSpells = mPlayer.getCharacter(i).m_spell;
                    // isDuanChang replaces the player's current spell list with the base character
                    // definition looked up by card id.
                    if(mPlayer.isDuanChang)
                    {
                        tmpSpells = XmlWarriorHandler.getCharacter(mPlayer.getCharacter(i).GetCardId()).m_spell;
                    }
                    if( null != tmpSpells && tmpSpells.length > 0 )
                    {
                        for(Spell spell : tmpSpells)
                        {
                            if(spell != null)
                            {
                                // Text is built as name:desc, so the split below normally lands on
                                // the separator added here.
                                String  spellText = spell.GetName() + ":" + spell.getDesc();

                                // Entries of three characters or fewer, or only whitespace, are
                                // skipped and add no row.
                                if( spellText != null && !"".equals(spellText.trim()) && spellText.length() > 3 )
                                {
                                    // Split at the first colon; a name that itself contains a
                                    // colon would be cut there, leaving the rest in the
                                    // description.
                                    int semiColonIdx = spellText.indexOf(":");
                                    {
                                        if( semiColonIdx < 0 )
                                        {
                                            semiColonIdx = spellText.indexOf("：");
                                        }
                                        
                                        if( semiColonIdx < 0 )
                                        {
                                        	semiColonIdx = 2;
                                        }
                                    }
                                    
                                    // Each skill gets its own inflated row with the name in green
                                    // and the description text below it.
                                    View  vWarriorSpellInfo = inflate(getContext(), R.layout.warrior_spellinfo, null);
                                    	
                                    TextView  txtSpellNm = (TextView)vWarriorSpellInfo.findViewById(R.id.txtSpellNm);
                                    txtSpellNm.setTextColor(0xff00ff00);
                                    txtSpellNm.setText(spellText.substring(0, semiColonIdx));
                                    
                                    TextView  txtSpellInfo = (TextView)vWarriorSpellInfo.findViewById(R.id.txtSpellInfo);
                                    txtSpellInfo.setText(spellText.substring(semiColonIdx + 1));
                                    
                                    mLoMan.addView(vWarriorSpellInfo);
                                }
                            }
                        }
                    }
                    else
                    {
                        TextView  tMan = new TextView(getContext());
                        tMan.setText("该武将技能为空");
                        mLoMan.addView(tMan);
                    }
                }
                else
                {
                    TextView  tMan = new TextView(getContext());
                    tMan.setText("未设置武将  技能画面");
                    mLoMan.addView(tMan);
                    
                }
            }
            
            // Equipment tab is marked invalid when the player has no equipment cards.
            if( null != mPlayer.m_equipCardList && mPlayer.m_equipCardList.size() > 0 )
            {
                mSideBar.setInvalid(ID_EQUIP, false);
            }
            else
            {
                mSideBar.setInvalid(ID_EQUIP, true);
            }
            
            for(PlayCard card : mPlayer.m_equipCardList)
            {
                if( card != null )
                {
                    View    equipView = inflate(getContext(), R.layout.warrior_weap, null);
                    TextView equipTxt = (TextView)equipView.findViewById(R.id.txtWeapNm);
                    ImageView  equipDist = (ImageView)equipView.findViewById(R.id.imgWeapDist);
                    ImageView  equipClr = (ImageView)equipView.findViewById(R.id.imgWeapClr);
                    ImageView  equipPnt = (ImageView)equipView.findViewById(R.id.imgWeapCardPnt);
                    TextView equipInfo = (TextView)equipView.findViewById(R.id.txtWeapInfo);
                    
                    equipTxt.setText(card.getName());    
                    // Only type 3 cards show a range icon; other types hide it but keep its space.
                    if(card.GetType() == 3)
                    {
                    	
                        // Range icon ids are computed from s1, so the s drawables must have
                        // consecutive ids; range 3 picks s1 + 2.
                        equipDist.setImageResource(R.drawable.s1 + mPlayer.GetWeaponAttRange() - 1);
                        equipDist.setVisibility(ImageView.VISIBLE);
                    }
                    else
                    {
                        equipDist.setVisibility(ImageView.INVISIBLE);
                    }
                    
                    // Suit and point images rely on consecutive drawable ids; colours 0 and 1 use
                    // the clr_0A set and others the clr_A set, with point 1 mapped to the first
                    // image.
                    equipClr.setImageResource(R.drawable.card_clr0 + card.GetColor());
                    
                    if( card.GetColor() == 0 || card.GetColor() == 1 )
                    {
                        equipPnt.setImageResource(R.drawable.clr_0A + card.GetNum() - 1);
                    }
                    else
                    {
                        equipPnt.setImageResource(R.drawable.clr_A + card.GetNum() - 1);
                    }
                    
                    if(card.GetSpell()!=null){
                    	equipInfo.setText(card.GetSpell().getDesc());
                    }
                    mLoEquip.addView(equipView);
                    
                }
            }
            
            // Delayed-effect tab is valid when there are judge cards or any of the four marker
            // states is set.
            if( null != mPlayer.m_needJudgeCardList && mPlayer.m_needJudgeCardList.size() > 0 || mPlayer.nightmare>0||mPlayer.mRage>0||mPlayer.mbKuangfeng||mPlayer.mbDaWu)
            {
                mSideBar.setInvalid(ID_TIME, false);
            }
            else
            {
                mSideBar.setInvalid(ID_TIME, true);
            }
            
            // Each judge entry is drawn with its spell from SpellDatParser; entries whose spell id
            // is unknown are skipped.
            for(Player.JudgeCard judge : mPlayer.m_needJudgeCardList)
            {
                if( judge != null )
                {
                    Spell spell = SpellDatParser.getSpell(judge.spellId);
                    if( null != spell )
                    {
                        View    judgeView = inflate(getContext(), R.layout.warrior_weap, null);
                        TextView judgeTxt = (TextView)judgeView.findViewById(R.id.txtWeapNm);
                        ImageView  judgeDist = (ImageView)judgeView.findViewById(R.id.imgWeapDist);
                        ImageView  judgeClr = (ImageView)judgeView.findViewById(R.id.imgWeapClr);
                        ImageView  judgePnt = (ImageView)judgeView.findViewById(R.id.imgWeapCardPnt);
                        TextView judgeInfo = (TextView)judgeView.findViewById(R.id.txtWeapInfo);
                        
                        // When the spell differs from the card's own, the card name is shown in
                        // brackets after the spell name.
                        if( judge.spellId == judge.pJudgeCard.GetSpellId() )
                        {
                            judgeTxt.setText(spell.GetName());   
                        }
                        else
                        {
                            judgeTxt.setText(spell.GetName() + "(" + judge.pJudgeCard.getName() + ")");
                        }
                        
                        // Judge rows never show a range icon.
                        judgeDist.setVisibility(ImageView.INVISIBLE);
                        
                        judgeClr.setImageResource(R.drawable.card_clr0 + judge.pJudgeCard.GetColor());
                        
                        if( judge.pJudgeCard.GetColor() == 0 || judge.pJudgeCard.GetColor() == 1 )
                        {
                            judgePnt.setImageResource(R.drawable.clr_0A + judge.pJudgeCard.GetNum() - 1);
                        }
                        else
                        {
                            judgePnt.setImageResource(R.drawable.clr_A + judge.pJudgeCard.GetNum() - 1);
                        }
                        
                        judgeInfo.setText(spell.getDesc());
                        
                        mLoTime.addView(judgeView);
                    }
                }
            }
            //梦魇
            if(mPlayer.nightmare>0){
            	View    judgeView = inflate(getContext(), R.layout.warrior_weap, null);
                TextView judgeTxt = (TextView)judgeView.findViewById(R.id.txtWeapNm);
                ImageView  judgeDist = (ImageView)judgeView.findViewById(R.id.imgWeapDist);
                ImageView  judgeClr = (ImageView)judgeView.findViewById(R.id.imgWeapClr);
                ImageView  judgePnt = (ImageView)judgeView.findViewById(R.id.imgWeapCardPnt);
                TextView judgeInfo = (TextView)judgeView.findViewById(R.id.txtWeapInfo);
            
                // Marker rows reuse the equipment layout, using the range slot for the marker icon
                // and hiding suit and point; the count is shown truncated to int.
                judgeTxt.setText("梦魇("+(int)mPlayer.nightmare+")");
                judgeDist.setImageResource(R.drawable.mark_nightmare);
                judgeClr.setVisibility(ImageView.INVISIBLE);
                judgePnt.setVisibility(ImageView.INVISIBLE);
                judgeInfo.setText("对神关羽每造成一点伤害，伤害来源武将的梦魇值加一。当神关羽死亡时，令持有最多该标记的一名角色判定：除非结果为【桃】或【桃园结义】，否则该角色立即死亡。");
                mLoTime.addView(judgeView);
            }
            //暴怒
            if(mPlayer.mRage>0){
            	View    judgeView = inflate(getContext(), R.layout.warrior_weap, null);
                TextView judgeTxt = (TextView)judgeView.findViewById(R.id.txtWeapNm);
                ImageView  judgeDist = (ImageView)judgeView.findViewById(R.id.imgWeapDist);
                ImageView  judgeClr = (ImageView)judgeView.findViewById(R.id.imgWeapClr);
                ImageView  judgePnt = (ImageView)judgeView.findViewById(R.id.imgWeapCardPnt);
                TextView judgeInfo = (TextView)judgeView.findViewById(R.id.txtWeapInfo);
            
                judgeTxt.setText("暴怒("+(int)mPlayer.mRage+")");
                judgeDist.setImageResource(R.drawable.mark_rage);
                judgeClr.setVisibility(ImageView.INVISIBLE);
                judgePnt.setVisibility(ImageView.INVISIBLE);
                judgeInfo.setText("神吕布（你）专有标记。该标记的数值与你的各个技能相关，详情请参考技能说明。");
                mLoTime.addView(judgeView);
            }
            //狂风
            if(mPlayer.mbKuangfeng){
            	View    judgeView = inflate(getContext(), R.layout.warrior_weap, null);
                TextView judgeTxt = (TextView)judgeView.findViewById(R.id.txtWeapNm);
                ImageView  judgeDist = (ImageView)judgeView.findViewById(R.id.imgWeapDist);
                ImageView  judgeClr = (ImageView)judgeView.findViewById(R.id.imgWeapClr);
                ImageView  judgePnt = (ImageView)judgeView.findViewById(R.id.imgWeapCardPnt);
                TextView judgeInfo = (TextView)judgeView.findViewById(R.id.txtWeapInfo);
            
                judgeTxt.setText("狂风");
                judgeDist.setImageResource(R.drawable.mark_wind);
                judgeClr.setVisibility(ImageView.INVISIBLE);
                judgePnt.setVisibility(ImageView.INVISIBLE);
                judgeInfo.setText("你被神诸葛亮使用了『狂风』技能，直到他的回合开始前，你每收到的火焰伤害+1。");
                mLoTime.addView(judgeView);
            }
            //大雾
            if(mPlayer.mbDaWu){
            	View    judgeView = inflate(getContext(), R.layout.warrior_weap, null);
                TextView judgeTxt = (TextView)judgeView.findViewById(R.id.txtWeapNm);
                ImageView  judgeDist = (ImageView)judgeView.findViewById(R.id.imgWeapDist);
                ImageView  judgeClr = (ImageView)judgeView.findViewById(R.id.imgWeapClr);
                ImageView  judgePnt = (ImageView)judgeView.findViewById(R.id.imgWeapCardPnt);
                TextView judgeInfo = (TextView)judgeView.findViewById(R.id.txtWeapInfo);
            
                judgeTxt.setText("大雾");
                judgeDist.setImageResource(R.drawable.mark_fog);
                judgeClr.setVisibility(ImageView.INVISIBLE);
                judgePnt.setVisibility(ImageView.INVISIBLE);
                judgeInfo.setText("你被神诸葛亮使用了『大雾』技能，直到他的回合开始前，你将免于受到的除雷电伤害外的一切伤害。");
                mLoTime.addView(judgeView);
            }
            // CommonUtils is created on first use and stored on the activity for later calls.
            if (MainActivity.mActivity.comUtils == null){
        		MainActivity.mActivity.comUtils = new CommonUtils(MainActivity.mActivity);
        	}
            // mBugIndex is only reassigned when the main card id is non-zero; otherwise it keeps
            // the previous player's value.
            if(mPlayer.GetCharacterCard()!=null&&mPlayer.GetCharacterCard().GetCardId()!=0)
            mBugIndex = MainActivity.mActivity.comUtils.getgeneralFlag(mPlayer.GetCharacterCard().GetCardId());
        	// The coloured head is kept in mBmHeadCash before being replaced by a greyscale copy
        	// for display.
        	if(mBugIndex==-1){
        		mBmHeadCash = mBmHead0;
            	mBmHead0 = toGrayscale(mBmHead0);
            }
            // Same flag and greyscale handling for the second character; mBmHeadCash then holds
            // the second coloured head.
            if(player.getCharacterCnt()>1){
                if(mPlayer.getCharacter(1)!=null&&mPlayer.getCharacter(1).GetCardId()!=0)
                	mBugIndex1 = MainActivity.mActivity.comUtils.getgeneralFlag(mPlayer.getCharacter(1).GetCardId());
            	if(mBugIndex1==-1){
            		mBmHeadCash = mBmHead1;
    	            mBmHead1 = toGrayscale(mBmHead1);
            	}
            }    
        }
        else
        {
            // Without a player, each panel gets one placeholder line.
            TextView  tMan = new TextView(getContext());
            TextView  tEquip = new TextView(getContext());
            TextView  tTime = new TextView(getContext());
            
            tMan.setText("未设置武将  技能画面");
            tEquip.setText("未设置武将  装备画面");
            tTime.setText("未设置武将  延时锦囊画面");
            
            mLoMan.addView(tMan);
            mLoEquip.addView(tEquip);
            mLoTime.addView(tTime);
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////

    protected void doActionDown(int x, int y)
    {
    	// Forwards the press to the side bar and both arrows, then to the bottom buttons only
    	// under the same condition that paint uses to show them.
    	super.doActionDown(x, y);
    	
        if( null != mSideBar )
        {
            mSideBar.onTouchDown(x, y);
        }
        
        if( null != mBtnLeft )
        {
            mBtnLeft.doActionDown(x, y);
        }
        
        if( null != mBtnRight )
        {
            mBtnRight.doActionDown(x, y);
        }
        //查看他人且非单机时响应下面按钮
        if(mPlayer!=null&&mPlayer.GetSeatID()!=GameTable.GetMySeatId()&&!Def.isSingleGame){
	        // Each button decides itself whether the point is inside it.
	        if( null != mBtnAddFriend )
	        {
	            mBtnAddFriend.doActionDown(x, y);
	        }
	        
	        if( null != mBtnBlackList )
	        {
	            mBtnBlackList.doActionDown(x, y);
	        }
	        
	        if( null != mBtnPersonalInfo )
	        {
	            mBtnPersonalInfo.doActionDown(x, y);
	        }
        }
    }
    
    /**
     * Adds nothing to the base class move handling.
     */
    protected void doActionMove(int x, int y)
    {
    	super.doActionMove(x, y);
    }
    
    /**
     * Handles releases: side bar first, then seat stepping by the arrows, bug-char overlays, and
     * the three bottom buttons for other players.
     */
    protected void doActionUp(int x, int y)
    {
        // The side bar gets the release regardless of position so it can finish its own tab
        // switch.
        if( null != mSideBar )
        {
            mSideBar.onTouchUp(x, y);
        }
        
        // setState(0) returns the arrow to its idle image before updatePlayer redraws the page.
        if(mBtnLeft != null && mBtnLeft.isInside(x, y))
        {
            mBtnLeft.setState(0);
            
            if( mGmTble != null && mPlayer != null )
            {
                // Builds a seat-indexed table of up to 8 players; players with seat ids outside 0
                // to 7 are left out.
                Player[]  ps = new Player[8];
                
                for(int i=0; i<ps.length; i++)
                {
                    for(int j=0; j<GameTable.Players.length; j++)
                    {
                        if( GameTable.Players[j] != null && GameTable.Players[j].m_seatId == i )
                        {
                            ps[i] = GameTable.Players[j];
                            break;
                        }
                    }
                    
                    // The local player entry overrides any Players entry for the same seat.
                    if( GameTable.m_me != null && GameTable.m_me.m_seatId == i )
                    {
                        ps[i] = GameTable.m_me;
                    }
                }
                
                boolean  bFound = false;
                // Walks seats counter-clockwise from the current one and stops at the first
                // occupied seat; e.g. from seat 2 with seats 0 and 5 filled it checks 1, then
                // picks 0.
                for(int i=1; i<8; i++)
                {
                    if( bFound == true )
                    {
                        break;
                    }
                    
                    for(int j=0; j<ps.length; j++)
                    {
                        if( ps[j] == null )
                        {
                            continue;
                        }
                        // Adding 8 before the modulo keeps the seat non-negative, e.g. seat 0
                        // minus 1 gives 7.
                        int seat = (mPlayer.m_seatId - i + 8) % 8;
                        if( ps[j].m_seatId == seat )
                        {
                            bFound = true;
                            // updatePlayer resets tabs and sends a new detail request for the
                            // chosen seat.
                            updatePlayer(ps[j]);
                            
                            break;
                        }
                    }
                }
            }
        }
        
        if(mBtnRight != null && mBtnRight.isInside(x, y))
        {
            mBtnRight.setState(0);
            
            if( mGmTble != null && mPlayer != null )
            {
                Player[]  ps = new Player[8];
                
                for(int i=0; i<ps.length; i++)
                {
                    for(int j=0; j<GameTable.Players.length; j++)
                    {
                        if( GameTable.Players[j] != null && GameTable.Players[j].m_seatId == i )
                        {
                            ps[i] = GameTable.Players[j];
                            break;
                        }
                    }
                    
                    if( GameTable.m_me != null && GameTable.m_me.m_seatId == i )
                    {
                        ps[i] = GameTable.m_me;
                    }
                }
                
                
                boolean  bFound = false;
                for(int i=1; i<8; i++)
                {
                    if( bFound == true )
                    {
                        break;
                    }
                    
                    for(int j=0; j<ps.length; j++)
                    {
                        if( ps[j] == null )
                        {
                            continue;
                        }
                        
                        // Same search clockwise; from seat 2 with seats 0 and 5 filled it checks 3
                        // and 4, then picks 5.
                        int seat = (mPlayer.m_seatId + i) % 8;
                        if( ps[j].m_seatId != seat )
                        {
                            continue;
                        }
                        
                        bFound = true;
                        updatePlayer(ps[j]);
                        
                        break;
                    }
                }
            }
        }
        // Acts only when the first character's flag is -1, which is also when this overlay is
        // painted.
        if(bcDialog != null && mBugChar0.isInside(x, y)) {
            zym.pt("jinqule");
            if (mBugIndex == -1) {
            	bcDialog.setType(21);
            	bcDialog.setToolsName("3;100;");
            	bcDialog.setBitmap(mBmHeadCash);
            	bcDialog.setCharacter(mPlayer.GetCharacterCard());
            	bcDialog.showDialog("是否要将好友移入黑名单?");
            }
        }
        // Requires a second head, and acts only when that character's flag is -1.
        if(bcDialog != null && mBmHead1 != null && mBugChar2.isInside(x, y)) {
            zym.pt("jinqule");
            if (mBugIndex1 == -1) {
            	bcDialog.setType(21);
            	bcDialog.setToolsName("3;100;");
            	// This branch passes the coloured second head and the second character card.
            	bcDialog.setBitmap(mBmHeadCash);
            	bcDialog.setCharacter(mPlayer.getCharacter(1));
            	bcDialog.showDialog("是否要将好友移入黑名单?");
            }
        }
        //查看他人且非单机时响应下面按钮
        if(mPlayer!=null&&mPlayer.GetSeatID()!=GameTable.GetMySeatId()&&!Def.isSingleGame){
	      //添加好友
	        if(mBtnAddFriend != null && mBtnAddFriend.isInside(x,y))
	        {
	        	// Nickname comes from the table list through switchSeat, guarded by a bounds
	        	// check; empty or missing nicknames send nothing.
	        	mBtnAddFriend.setState(0);
	        	String nick=null;
	        	if( mPlayer != null){
	        		 int pos = GameTable.switchSeat(mPlayer.m_seatId);
	       			 if(pos >=0 && pos<mGmTble.PlayersNick.length) {
	       				 nick = mGmTble.PlayersNick[GameTable.switchSeat(mPlayer.m_seatId)];
	       			 }
	       		 }
	        	if(nick!=null&&!"".equals(nick)){
	            	// Sends a friend operation with operator 1 and group 1 for this nickname.
	            	MainActivity.mSwitchView.mDealLogicFrame.sendFriendOperator(1, 1, nick);
	        	}
	        }
	        
	        //加入黑名单
	        if( mBtnBlackList != null && mBtnBlackList.isInside(x, y))
	        {
	        	mBtnBlackList.setState(0);
	        	// Whether the nickname is already in group 1 chooses the prompt text and the "3;"
	        	// or "1;" tool string passed to the confirm dialog.
	        	boolean Exist = false;
	        	String nick=null;
	       		 if( mPlayer != null){
	       			 int pos = GameTable.switchSeat(mPlayer.m_seatId);
	       			 if(pos >=0 && pos<mGmTble.PlayersNick.length) {
	       				 nick = mGmTble.PlayersNick[GameTable.switchSeat(mPlayer.m_seatId)];
	       			 }
	       		 }
	       		 
	       		 if(nick!=null&&!"".equals(nick)){
	       			 // vp is created in init, so this path expects init to have run first.
	       			 Exist = MainActivity.mSwitchView.mDealLogicFrame.isExistInGroup(1, nick);
	       			 if(Exist){
		       				 vp.setType(21);
		    				 vp.setToolsName("3;100;"+nick);
		    				 vp.showDialog("是否要将好友【"+nick+"】移入黑名单?");
		       		 }else{
		       			vp.setType(21);
	    				vp.setToolsName("1;100;"+nick);
	    				vp.showDialog("是否要将【"+nick+"】加入黑名单?");
		       		 }
	       		 }    
	        }
	        
	        //个人信息
	        if( mBtnPersonalInfo != null && mBtnPersonalInfo.isInside(x, y))
	        {
	        	// Opens the detail dialog for this nickname with position -1; nothing happens
	        	// until init or getUserDetail has created it.
	        	mBtnPersonalInfo.setState(0);
	       		 String nick=null;
	       		 if( mPlayer != null){
	       			 int pos = GameTable.switchSeat(mPlayer.m_seatId);
	       			 if(pos >=0 && pos<mGmTble.PlayersNick.length) {
	       				 nick = mGmTble.PlayersNick[GameTable.switchSeat(mPlayer.m_seatId)];
	       			 }
	       		 }
	       		 
	       		 if(nick!=null&&!"".equals(nick)&&userdetail!=null){
	       			userdetail.setNickName(nick);
	       			userdetail.setPos(-1);
	       			userdetail.showDialog();
	       		 }
	        }       
        }
    }
}
