/*
 * Runs the lobby screen: it draws the player's info panel, the section buttons and a scrolling
 * list of table rows, and turns touches into requests sent through
 * MainActivity.mSwitchView.mDealLogicFrame. init loads the bitmaps and buttons, places them,
 * builds the title strip with drawTitle, fills the list with eight blank rows and works out the
 * level title and win rate. paint and the touch handlers use the buttons directly, so init must
 * run first. Rows are LobbyTableListRow views held in mLobbyTableListRow and mirrored, sorted by
 * table id, into AreaLinLayout inside AreaScroll; addTableList, delTable and sortTableList keep
 * the two in step and are synchronized on the Lobby instance. setEnterPageSuccess re-marks the
 * section buttons after a page-entry reply, and clean recycles bitmaps and closes dialogs.
 */
package com.bf.sgs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bf.sgs.Def;
import com.bf.sgs.zym;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.dialog.MenuDialog;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.SimpleInputDialgo;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.LevelExperienceInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.thirdpay.statistics.StatisticsData;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Vector;

public class Lobby extends BaseView {
	/**
	 * Shared password dialog used by table rows: a row with a password calls setTableId and then
	 * showDialog(2, ...) on it. It is created in init.
	 */
	SimpleInputDialgo sid;
	/**
	 * Freed and set to null at the end of drawTitle, so these pieces exist only between init's
	 * loading step and its drawTitle call.
	 */
	Bitmap upTitle[]; // 0:左上角，1:标题头一个像素，2:右上角
	/**
	 * Built once by drawTitle at the full game width from the three upTitle pieces.
	 */
	Bitmap Title;// 大厅时上面的标题背景
	Bitmap shuangneiImg;
	Bitmap GameBg;
	Bitmap infoBg;
	Bitmap infoHeadBg;
	Bitmap bottomBg;
	/**
	 * Index 0 is the normal row background and 1 the pressed one, both stretched to
	 * nTableListRowBgWidth; 2 to 4 are the expansion badges for game_ex bits 2, 4 and 8; 5 is the
	 * lock icon for rows with a password.
	 */
	Bitmap TableList_Row[];
	Bitmap label_num, label_name, label_state, label_count;
	/**
	 * The five section buttons stay hidden until init finds their section in SectionVec. The
	 * current section gets default state 0 and the others 2; a tap acts only when the state is not
	 * 0.
	 */
	ButtonFrame button_Junior, button_Free, button_Medium, button_Advance, button_Extreme,
				button_QuickGame, button_Menu, button_Back,button_shop_Lobby;
	public ButtonFrame button_Refresh, button_Find,button_Show;
	ButtonFrame headImg;
	/**
	 * Set to true whenever a table row receives ACTION_DOWN.
	 */
	boolean bKeyDownFlag = false;
	/**
	 * True for 3000 ms after a quick-start request, which blocks another request; a Runnable
	 * posted with that delay sets it back to false.
	 */
	public boolean repeatTimeForQuickStart = false;
	/**
	 * Animation frame from 0 to 7, advanced by doTimerTask and used by paint as the index into the
	 * eight vipImg frames.
	 */
	int count = 0;
	/**
	 * Top-left corner of the info panel on the right; x is the game width minus the infoBg width,
	 * so the panel touches the right edge, and y is 0.
	 */
	int nInfoBg_pos_x, nInfoBg_pos_y;
	UserDetailInfo userdetail;
	MenuDialog md;
	VerifyPrompt vp;
	Bitmap vipFrame;
	/**
	 * vipImg holds eight animation frames; vipNum holds digit images 0 to 9 that drawNum uses to
	 * draw the level.
	 */
	Bitmap[] vipImg;
	Bitmap[] vipNum;
	Bitmap vipLv;
	MainActivity mActivity;
	PromptDialog mPrompt;
	/**
	 * Set by init to the section that is current at that moment; setEnterPageSuccess writes it
	 * back as the current section.
	 */
	int nRequestEnterSection;
	/**
	 * Filled by getLevelDescribe: the ladder title, the level name and the win-rate text. They
	 * stay null if the model matches none of the ladders.
	 */
	String sLevelDescribe;
	String sWPCT;
	String sTitleDescribe;
	ScrollView AreaScroll;
	LinearLayout AreaLinLayout;  	
	/**
	 * Row width, equal to the game width minus scaled 165; row backgrounds and bottomBg are
	 * stretched to this width, and onDraw right-aligns the state and count text against it.
	 */
	int nTableListRowBgWidth;
	/**
	 * Rows in insertion order. Blank rows carry null info; AreaLinLayout shows the same rows
	 * reordered by sortTableList.
	 */
	Vector<LobbyTableListRow> mLobbyTableListRow;
	/**
	 * Text size that scales with the game width: nGameWidth / 320 * 8, so an 800-pixel-wide game
	 * gives 2.5 * 8 = 20.
	 */
	int size;
	/**
	 * Sets up the scroll container and the row vector; bitmaps, buttons and rows are created later
	 * by init.
	 */
	public Lobby(Context context,MainActivity mainActivity) {
		super(context);
		addToLayout(this);
		mActivity = mainActivity;
		AreaScroll = new ScrollView(getContext());//滚动条换行
		AreaLinLayout = new LinearLayout(getContext());//内容区域，用于添加到取消条布局	     
	    // Float division followed by truncation: for a width of 480, 480 / 320.0 * 8 = 12.
	    size = (int)(MainActivity.nGameWidth/320.0f*8);
        nTableListRowBgWidth = MainActivity.nGameWidth- zym.xyToScaled(165);
	    // The ScrollView is made scaled 6 wider than the rows, both scaled 260 tall.
	    AreaScroll.setLayoutParams(new ViewGroup.LayoutParams(nTableListRowBgWidth+zym.xyToScaled(6), zym.xyToScaled(260)));
	    AreaLinLayout.setLayoutParams(new ViewGroup.LayoutParams(nTableListRowBgWidth, zym.xyToScaled(260)));
	    AreaLinLayout.setOrientation(LinearLayout.VERTICAL);
	    AreaScroll.setVerticalScrollBarEnabled(true);     
    	// Only AreaScroll joins the view layout here; InitTableList makes AreaLinLayout its child.
    	addToLayout(AreaScroll);   
    	mLobbyTableListRow = new Vector<LobbyTableListRow>();
	}

	/**
	 * Handles the reply to a page-entry request: closes the waiting prompt, makes
	 * nRequestEnterSection the current section, and then gives the matching section button default
	 * state 0, stores its SectionVec index in nSectionPos_InArray, and gives the other present
	 * sections default state 2.
	 */
	public void setEnterPageSuccess(int result) {
		zym.pt("result:"+result);
		closeDialog();
		MainActivity.m_CurrentInModeInfo.setSection(nRequestEnterSection);
		// A result of 1 keeps the rows already listed; any other value resets the list to eight
		// blank rows.
		if(result!=1)
		{
			InitTableList();
		}
		int size = MainActivity.m_CurrentInModeInfo.SectionVec.size();
		for (int i = 0; i < size; i++) {
			if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 2) {
				if (MainActivity.m_CurrentInModeInfo.getSection() == 2) {
					button_Junior.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
				} else {
					button_Junior.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 3) {
				if (MainActivity.m_CurrentInModeInfo.getSection() == 3) {
					button_Free.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
				} else {
					button_Free.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 4) {
				if (MainActivity.m_CurrentInModeInfo.getSection() == 4) {
					button_Medium.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
				} else {
					button_Medium.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 5) {
				if (MainActivity.m_CurrentInModeInfo.getSection() == 5) {
					button_Advance.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
				} else {
					button_Advance.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 6) {
				if (MainActivity.m_CurrentInModeInfo.getSection() == 6) {
					button_Extreme.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
				} else {
					button_Extreme.setDefaultState(2);
				}
			}
		}
	}
	private void doEnterPage(int n) {
	}
	@Override
	protected void doActionUp(int x, int y) {
		super.doActionUp(x, y);
		if (headImg != null && headImg.isInside(x, y)) {
			// Guest logins get no player detail dialog; the tap is still taken by this branch, so
			// no button below it is tested.
			if(!Login.bIsTouristLogin){
				userdetail.setNickName(MainActivity.MySelfData.nickname);
				userdetail.setPos(-1);
				userdetail.showDialog();			
				StatisticsData.getInstance().onEventClickUserCenter();
				mActivity.talkingGameEvent("大厅－玩家信息", "UserDetail", "大厅－玩家信息");
				mActivity.umengEvent("26", "UserDetail", "大厅－玩家信息");
			}
		} else if (button_Junior.isInside(x, y)) {//初级
			// Drops the highlight that doActionMove set by restoring the default state; a default
			// other than 0 means a section that is not current, so doEnterPage is called with its
			// section number.
			button_Junior.setState(button_Junior.getDefaultState());
			if (button_Junior.getState() != 0) {
				doEnterPage(2);
				mActivity.talkingGameEvent("大厅－初级", "Junior", "大厅－初级");
			}
		} else if (button_Free.isInside(x, y)) {//自由
			button_Free.setState(button_Free.getDefaultState());
			if (button_Free.getState() != 0) {
				doEnterPage(3);
				mActivity.talkingGameEvent("大厅－自由", "Free", "大厅－自由");
			}
		} else if (button_Medium.isInside(x, y)) {//中级
			button_Medium.setState(button_Medium.getDefaultState());
			if (button_Medium.getState() != 0) {
				doEnterPage(4);
				mActivity.talkingGameEvent("大厅－中级", "Medium", "大厅－中级");
			}
		} else if (button_Advance.isInside(x, y)) {//高级
			button_Advance.setState(button_Advance.getDefaultState());
			if (button_Advance.getState() != 0) {
				doEnterPage(5);
				mActivity.talkingGameEvent("大厅－高级", "Advance", "大厅－高级");
			}
		} else if (button_Extreme.isInside(x, y)) {//至尊
			button_Extreme.setState(button_Extreme.getDefaultState());
			if (button_Extreme.getState() != 0) {
				doEnterPage(6);
				mActivity.talkingGameEvent("大厅－至尊", "Extreme", "大厅－至尊");
			}
		} else if (button_QuickGame.isInside(x, y)) {//快速开始
			//友盟数据统计接口,统计点击此按钮的次数
			mActivity.talkingGameEvent("大厅－快速开始", "QuickGame", "大厅－快速开始");
			mActivity.umengEvent("24", "QuickGame", "大厅－快速开始");
			
			// Before a new quick-start request, a running timer in DealLogicFrame is cancelled and
			// bBreak_flag is set.
			if(MainActivity.mSwitchView.mDealLogicFrame.time!=null) {
				MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
				MainActivity.mSwitchView.mDealLogicFrame.bBreak_flag = true;
			}
			
			button_QuickGame.setState(0);
			zym.pt("123_repeatTimeForQuickStart="+repeatTimeForQuickStart);
			// First tap: the flag is set, a 3000 ms clearing Runnable is posted and the request
			// goes out. Any tap before the Runnable runs reaches this check with the flag true and
			// sends nothing.
			if(repeatTimeForQuickStart==false)
			{
				repeatTimeForQuickStart = true;
				// 3秒内不重复发送快速开始请求
				new Handler().postDelayed(new Runnable(){
					public void run() {
						zym.pt("123_inrun");
						repeatTimeForQuickStart = false;
					}
				}, 3000);
				MainActivity.mSwitchView.mDealLogicFrame.closeTip();
				// Quick start sends request type 2 with table 0 and an empty password; row taps
				// send type 1 with their own table id.
				MainActivity.mSwitchView.mDealLogicFrame.send_SitDown_Req(2, 0, "", 255);	
			}
			
		} else if (button_Menu.isInside(x, y)) {//菜单键
			mActivity.talkingGameEvent("大厅－菜单", "Menu", "大厅－菜单");
			mActivity.umengEvent("15", "Menu", "大厅－菜单");
			MainActivity.mSwitchView.mDealLogicFrame.closeTip();
			button_Menu.setState(0);
			// The back button is also reset to state 0, so neither side button stays highlighted
			// once the menu dialog opens; the back branch resets the menu button the same way.
			md.showDialog();
			button_Back.setState(0);
		} else if (button_Back.isInside(x, y)) {//返回键
			MainActivity.mSwitchView.mDealLogicFrame.closeTip();
			button_Back.setState(0);
			vp.showDialog("返回模式选择");
			button_Menu.setState(0);
			mActivity.talkingGameEvent("大厅－返回", "Back", "大厅－返回");
			mActivity.umengEvent("25", "Back", "大厅－返回");
		} else if (button_shop_Lobby.isInside(x, y)) {//商城按钮
			button_shop_Lobby.setState(0);
			button_Show.setState(0);
			button_Find.setState(0);
			button_Refresh.setState(0);			
			button_shop_Lobby.setState(0);
			MainActivity.mSwitchView.doLoginShop(0,1);
			StatisticsData.getInstance().onEventClickShop();
			//友盟数据统计接口,统计点击此按钮的次数
			MainActivity.mActivity.talkingGameEvent("大厅－商城", "Shop", "大厅－商城");
			MainActivity.mActivity.umengEvent("20", "Shop", "大厅－商城");

		} else if (button_Refresh.isInside(x, y)) {//刷新按钮
			// When TestBackGrgoundProgress returns true, refresh, find and show only display a tip
			// and reset their own button.
			if (mActivity.TestBackGrgoundProgress()) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请关闭其它三国杀相关程序后再尝试该功能，谢谢！", 0);
				button_Refresh.setState(0);
			} else {
				//友盟数据统计接口,统计点击此按钮的次数
				mActivity.talkingGameEvent("大厅－刷新", "Refresh", "大厅－刷新");
				mActivity.umengEvent("21", "Refresh", "大厅－刷新");
				
				// Leaving search mode lets delTable request the list again when every row turns
				// blank.
				DealLogicFrame.bSearchRoom = false;
				MainActivity.mSwitchView.mDealLogicFrame.closeTip();
				
				button_Show.setState(0);
				button_Find.setState(0);
				button_Refresh.setState(0);		
				button_shop_Lobby.setState(0);
				
				// enterNum is reset before send_EnterPage_Req(4, section, model, 0); delTable
				// sends the same request when all rows are empty.
				MainActivity.enterNum = 0;
				showDialog("请求房间列表中...", true,2);
				MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(4, MainActivity.m_CurrentInModeInfo.getSection(),
						MainActivity.m_CurrentInModeInfo.getModel(),0);
			}
		} else if (button_Find.isInside(x, y)) {//查找房间按钮
			if (mActivity.TestBackGrgoundProgress()) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请关闭其它三国杀相关程序后再尝试该功能，谢谢！", 0);
				button_Find.setState(0);
			} else {
				button_Show.setState(0);
				button_Find.setState(0);
				button_Refresh.setState(0);		
				button_shop_Lobby.setState(0);
				
				// Find opens a new SimpleInputDialgo in mode 5 instead of reusing the shared sid.
				new SimpleInputDialgo(getContext()).showDialog(5, "请输入房间号搜索");
				
				//友盟数据统计接口,统计点击此按钮的次数
				mActivity.talkingGameEvent("大厅－查找房间", "Find", "大厅－查找房间");
				mActivity.umengEvent("23", "Find", "大厅－查找房间");
			}
		}
		else if (button_Show.isInside(x, y)) {//显示全部房间
			if (mActivity.TestBackGrgoundProgress()) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请关闭其它三国杀相关程序后再尝试该功能，谢谢！", 0);
				button_Show.setState(0);
			} else {
				DealLogicFrame.bSearchRoom = false;
				button_Show.setState(0);
				button_Find.setState(0);
				button_Refresh.setState(0);		
				button_shop_Lobby.setState(0);
				zym.pt("isselect:"+button_Show.getSelect());
				
				// Both cases send request type 2, unlike the type 4 of refresh; the last argument
				// is 1 when getSelect is true and 2 when it is false. Only the second case reports
				// an analytics event.
				if(button_Show.getSelect()==true)//只显示等待的
				{
					showDialog("请求房间列表中...", true,2);
					MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(2, MainActivity.m_CurrentInModeInfo.getSection(),MainActivity.m_CurrentInModeInfo.getModel(),1);
					
				}
				else//显示全部
				{
					showDialog("请求房间列表中...", true,2);
					MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(2, MainActivity.m_CurrentInModeInfo.getSection(),MainActivity.m_CurrentInModeInfo.getModel(),2);
					//友盟数据统计接口,统计点击此按钮的次数
					mActivity.talkingGameEvent("大厅－显示全部", "Show", "大厅－显示全部");
					mActivity.umengEvent("22", "Show", "大厅－显示全部");			
				}
			}
		}
	}

	@Override
	protected void doActionDown(int x, int y) {
		super.doActionDown(x, y);
		button_Junior.doActionDown(x, y);
		button_Free.doActionDown(x, y);
		button_Medium.doActionDown(x, y);
		button_Advance.doActionDown(x, y);
		button_Extreme.doActionDown(x, y);
		button_QuickGame.doActionDown(x, y);
		button_Menu.doActionDown(x, y);
		button_Back.doActionDown(x, y);
		button_Refresh.doActionDown(x, y);	
		button_Find.doActionDown(x, y);
		button_Show.doActionDown(x, y);
		button_shop_Lobby.doActionDown(x, y);
	}
	
	public void setShowType()
	{
		
	}

	@Override
	protected void doActionMove(int x, int y) {
		super.doActionMove(x, y);		
		button_QuickGame.doActionMove(x, y);
		button_Menu.doActionMove(x, y);
		button_Back.doActionMove(x, y);
		button_Refresh.doActionMove(x, y);		
		button_Find.doActionMove(x, y);
		button_Show.doActionMove(x, y);
		button_shop_Lobby.doActionMove(x, y);
		if (!button_Junior.isInside(x, y)) {
			button_Junior.setState(button_Junior.getDefaultState());
		} else {
			button_Junior.setState(1);
		}
		if (!button_Free.isInside(x, y)) {
			button_Free.setState(button_Free.getDefaultState());
		} else {
			button_Free.setState(1);
		}
		
		if (!button_Medium.isInside(x, y)) {
			button_Medium.setState(button_Medium.getDefaultState());
		} else {
			button_Medium.setState(1);
		}

		if (!button_Advance.isInside(x, y)) {
			button_Advance.setState(button_Advance.getDefaultState());
		} else {
			button_Advance.setState(1);
		}

		if (!button_Extreme.isInside(x, y)) {
			button_Extreme.setState(button_Extreme.getDefaultState());
		} else {
			button_Extreme.setState(1);
		}

	}

	@Override
	protected int doTimerTask() {
		if (count > 10000) {
			count = 0;
		}
		count = ++count % 8;
		return count;
	}

	/**
	 * Creates the detail dialog on first call and returns the same instance afterwards; init calls
	 * it so doActionUp can use userdetail.
	 */
	public UserDetailInfo getUserDetailInfo() {
		if (userdetail == null) {
			userdetail = new UserDetailInfo(getContext(), false);
		}
		return userdetail;
	}

	@Override
	public void init() {
		// Only VIP players start the timer that moves count and animates vipImg; clean stops it
		// with StartTimerTask(false, ...).
		if (MainActivity.MySelfData.vip>0)
		{
			StartTimerTask(true, 120, 0);
		}
		DealLogicFrame.bSearchRoom = false;
		vp = new VerifyPrompt(getContext(), 2,null);
		getUserDetailInfo();
		md = new MenuDialog(getContext());
		vipImg = new Bitmap[8];
		vipNum = new Bitmap[10];

		// An exception here is only printed; the layout steps after this block read these bitmaps
		// and buttons, so they rely on the block finishing.
		try {
			vipFrame = createImage("/lobby/vipframe.png", MainActivity.isScaled);
			bottomBg = createImage("/lobby/bottom.png", MainActivity.isScaled);
			// The bottom bar keeps its height but is stretched to the row width.
			bottomBg = Bitmap.createScaledBitmap(bottomBg, nTableListRowBgWidth, bottomBg.getHeight(), true);	
	 		// Files vipicon_01 to vipicon_08 fill indexes 0 to 7.
	 		for (int i = 1; i <= vipImg.length; i++) {
	 			vipImg[i-1] = createImage("/lobby/vipicon_0"+ i + ".png", MainActivity.isScaled);
			}
	        for(int i = 0; i < vipNum.length; i++){
	        	vipNum[i] = createImage("/lobby/Lv_Num"+ i + ".png",MainActivity.isScaled);
	        }
	        vipLv = createImage("/lobby/Lv_Num.png",MainActivity.isScaled);
			GameBg = createImage("/lobby/lobby_gamebg.png");
			// GameBg is stretched to the full game size, so paint's centering offset comes out as
			// 0.
			GameBg = Bitmap.createScaledBitmap(GameBg, MainActivity.nGameWidth, MainActivity.nGameHeight, true);
			upTitle = new Bitmap[3];
			upTitle[0] = createImage("/lobby/lobby_title_up_left.png", MainActivity.isScaled);
			upTitle[1] = createImage("/lobby/lobby_title_up_mid.png", MainActivity.isScaled);
			upTitle[2] = createImage("/lobby/lobby_title_up_right.png", MainActivity.isScaled);			
			shuangneiImg = createImage("/lobby/lobby_table_list_row_shuangnei.png", MainActivity.isScaled);
			infoBg = createImage("/lobby/lobby_board_info_bg.png", MainActivity.isScaled);
			infoHeadBg = createImage("/lobby/lobby_board_info_user_head_bg.png", MainActivity.isScaled);

			// Only entries 0 and 1 are stretched to the row width; the badge and lock icons keep
			// their own size.
			TableList_Row = new Bitmap[6];
			TableList_Row[0] = createImage("/lobby/lobby_table_list_row_bg_1.png", MainActivity.isScaled);			
			TableList_Row[0] = Bitmap.createScaledBitmap(TableList_Row[0], nTableListRowBgWidth, TableList_Row[0].getHeight(), true);
			TableList_Row[1] = createImage("/lobby/lobby_table_list_row_bg_2.png", MainActivity.isScaled);
			TableList_Row[1] = Bitmap.createScaledBitmap(TableList_Row[1], nTableListRowBgWidth, TableList_Row[1].getHeight(), true);
			TableList_Row[2] = createImage("/lobby/lobby_table_list_row_ex.png", MainActivity.isScaled);
			TableList_Row[3] = createImage("/lobby/lobby_table_list_row_feng.png", MainActivity.isScaled);
			TableList_Row[4] = createImage("/lobby/lobby_table_list_row_jun.png", MainActivity.isScaled);
			TableList_Row[5] = createImage("/lobby/lobby_table_list_row_lock.png", MainActivity.isScaled);
			label_num = createImage(
					"/lobby/lobby_title_label_num.png", MainActivity.isScaled);
			label_name = createImage(
					"/lobby/lobby_title_label_name.png", MainActivity.isScaled);
			label_state = createImage(
					"/lobby/lobby_title_label_state.png", MainActivity.isScaled);
			label_count = createImage(
					"/lobby/lobby_title_label_count.png", MainActivity.isScaled);
			button_Junior = new ButtonFrame(createImage(
					"/lobby/lobby_button_junior_1.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_junior_2.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_junior_3.png", MainActivity.isScaled));
			button_Free = new ButtonFrame(createImage(
					"/lobby/lobby_button_free_1.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_free_2.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_free_3.png", MainActivity.isScaled));
			button_Medium = new ButtonFrame(createImage(
					"/lobby/lobby_button_medium_1.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_medium_2.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_medium_3.png", MainActivity.isScaled));
			button_Advance = new ButtonFrame(createImage(
					"/lobby/lobby_button_advance_1.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_advance_2.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_advance_3.png", MainActivity.isScaled));
			button_Extreme = new ButtonFrame(createImage(
					"/lobby/lobby_button_extreme_1.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_extreme_2.png", MainActivity.isScaled),
					createImage("/lobby/lobby_button_extreme_3.png", MainActivity.isScaled));

			button_QuickGame = new ButtonFrame(createImage("/lobby/lobby_button_quickgame_1.png",MainActivity.isScaled),
					createImage("/lobby/lobby_button_quickgame_2.png",MainActivity.isScaled), null);
		
			button_Menu = new ButtonFrame(createImage("/common_button/common_button_menu_1.png", MainActivity.isScaled),
					createImage("/common_button/common_button_menu_2.png", MainActivity.isScaled), null);
			button_Back = new ButtonFrame(createImage("/common_button/common_button_back_1.png", MainActivity.isScaled),
					createImage("/common_button/common_button_back_2.png", MainActivity.isScaled), null);

			button_Refresh = new ButtonFrame(createImage("/lobby/lobby_fresh_page_1.png", MainActivity.isScaled),
					createImage("/lobby/lobby_fresh_page_2.png", MainActivity.isScaled), null);
			
			button_shop_Lobby = new ButtonFrame(createImage("/lobby/lobby_shop.png", MainActivity.isScaled),
					createImage("/lobby/lobby_shop.png", MainActivity.isScaled), null);
			
			button_Find = new ButtonFrame(createImage("/lobby/lobby_find_room_1.png", MainActivity.isScaled),
					createImage("/lobby/lobby_find_room_2.png", MainActivity.isScaled), null);		
			
			button_Show = new ButtonFrame(createImage("/lobby/show_all_1.png", MainActivity.isScaled),
					createImage("/lobby/show_all_2.png", MainActivity.isScaled), null);	
			
			// Adds a second image set of type 2 to button_Show, for the waiting-only view chosen
			// through getSelect.
			button_Show.setType(2, createImage("/lobby/show_wait_1.png", MainActivity.isScaled),
					createImage("/lobby/show_wait_2.png", MainActivity.isScaled),null);	
			
			// headImg uses state 0 for the first image and 1 for the second; the sex check below
			// chooses between them.
			headImg = new ButtonFrame(createImage(
					"/lobby/lobby_board_info_user_head_man.png", MainActivity.isScaled),
					createImage("/lobby/lobby_board_info_user_head_woman.png", MainActivity.isScaled), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		sid = new SimpleInputDialgo(getContext());
		// Sections missing from SectionVec keep these buttons hidden; the loop at the end of init
		// shows the ones present.
		button_Junior.setVisible(false);
		button_Free.setVisible(false);
		button_Medium.setVisible(false);
		button_Advance.setVisible(false);
		button_Extreme.setVisible(false);

		nInfoBg_pos_x = MainActivity.nGameWidth - infoBg.getWidth();	
		nInfoBg_pos_y = 0;
		button_QuickGame.setButtonPos(nInfoBg_pos_x 
				+ zym.xyToScaled(20), nInfoBg_pos_y +zym.xyToScaled(172));
		button_Menu.setButtonPos(nInfoBg_pos_x + zym.xyToScaled(20), nInfoBg_pos_y +zym.xyToScaled(230));
		button_Back.setButtonPos(nInfoBg_pos_x + zym.xyToScaled(20), nInfoBg_pos_y +zym.xyToScaled(270));
		
		// Each bottom button is centered vertically on bottomBg by adding (bar height - button
		// height) / 2; a 40-pixel bar and a 30-pixel button give an offset of 5.
		button_shop_Lobby.setButtonPos(zym.xyToScaled(-8), zym.xyToScaled(275)+(bottomBg.getHeight()-button_shop_Lobby.getHeight())/2);
		button_Refresh.setButtonPos(zym.xyToScaled(60), (zym.xyToScaled(290))+(bottomBg.getHeight()-button_Refresh.getHeight())/2);
		// button_Show is centered over the row area, which starts at scaled 40; button_Find is
		// right-aligned so that its right edge sits at row width + scaled 20.
		button_Show.setButtonPos(zym.xyToScaled(40)+(nTableListRowBgWidth-button_Show.getWidth())/2, (zym.xyToScaled(290))+(bottomBg.getHeight()-button_Refresh.getHeight())/2);
		button_Find.setButtonPos(nTableListRowBgWidth+zym.xyToScaled(20)-button_Find.getWidth(), (zym.xyToScaled(290))+(bottomBg.getHeight()-button_Refresh.getHeight())/2);

		// Must come after the upTitle bitmaps load, because drawTitle recycles them and sets
		// upTitle to null, so it can run only once per init.
		drawTitle();
		InitTableList();
		
		if(MainActivity.MySelfData!=null){
		// sex 1 selects state 0 and any other value selects state 1.
		if (MainActivity.MySelfData.sex == 1) {
			headImg.setState(0);
		} else {
			headImg.setState(1);
		}
		headImg.setButtonPos(nInfoBg_pos_x 
				+ zym.xyToScaled(19), nInfoBg_pos_y +zym.xyToScaled(47));
		}
		// Sets the ladder strings before the first paint so the info panel has its title, level
		// and win rate.
		dealLevelDescribeAndWinnPercentage();
		zym.pt("标签="+sLevelDescribe);
		
		zym.pt("xxx="+MainActivity.m_CurrentInModeInfo.getSection());
		
		// Visible section buttons stack at scaled (4, 28 + 60 * i), where i is the SectionVec
		// index; for sections [2, 4] Junior sits at y 28 and Medium at y 88, unscaled.
		int by_x = zym.xyToScaled(4);
		int by_y = zym.xyToScaled(28);
		int by_jc= zym.xyToScaled(60);
		int size = MainActivity.m_CurrentInModeInfo.SectionVec.size();
		for (int i = 0; i < size; i++) {
			if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 2) {
				button_Junior.setVisible(true);
				button_Junior.setButtonPos(by_x, by_jc * i+ by_y);
				// The current section is also stored in nRequestEnterSection, which
				// setEnterPageSuccess later applies.
				if (MainActivity.m_CurrentInModeInfo.getSection() == 2) {
					button_Junior.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
					nRequestEnterSection = 2;

				} else {
					button_Junior.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 3) {
				button_Free.setVisible(true);
				button_Free.setButtonPos(by_x, by_jc * i+ by_y);
				if (MainActivity.m_CurrentInModeInfo.getSection() == 3) {
					button_Free.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
					nRequestEnterSection = 3;
				} else {
					button_Free.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == 4) {
				button_Medium.setVisible(true);
				button_Medium.setButtonPos(by_x, by_jc * i
						+ by_y);
				if (MainActivity.m_CurrentInModeInfo.getSection() == 4) {
					button_Medium.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
					nRequestEnterSection = 4;
				} else {
					button_Medium.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec
					.elementAt(i).nSection == 5) {
				button_Advance.setVisible(true);
				button_Advance.setButtonPos(by_x, by_jc * i
						+ by_y);
				if (MainActivity.m_CurrentInModeInfo.getSection() == 5) {
					button_Advance.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
					nRequestEnterSection = 5;
				} else {
					button_Advance.setDefaultState(2);
				}
			} else if (MainActivity.m_CurrentInModeInfo.SectionVec
					.elementAt(i).nSection == 6) {
				button_Extreme.setVisible(true);
				button_Extreme.setButtonPos(by_x, by_jc * i
						+ by_y);
				if (MainActivity.m_CurrentInModeInfo.getSection() == 6) {
					button_Extreme.setDefaultState(0);
					MainActivity.nSectionPos_InArray = i;
					nRequestEnterSection = 6;
				} else {
					button_Extreme.setDefaultState(2);
				}
			}
		}		
		
	}
	
	public void dealLevelDescribeAndWinnPercentage() {
		// Maps the current model id to a ladder: 5, 16, 1, 15 and 2 give 0; 9, 11 and 30 give 1;
		// 8, 10, 17 and 23 give 2. Any other model leaves the three strings unchanged, and paint
		// skips those that are null.
		int mixModel = MainActivity.m_CurrentInModeInfo.getModel();//文武公功能
		if (mixModel == 5 || mixModel == 16
			|| mixModel == 1||mixModel == 15||
			mixModel == 2) {
			getLevelDescribe(0);
		} else if (mixModel == 9 || mixModel == 11
				||mixModel == 30) {
			getLevelDescribe(1);
		} else if (mixModel == 8 || mixModel == 10
				||mixModel == 17 || mixModel == 23) {
			getLevelDescribe(2);
		}
	}
	
	/**
	 * Linear search of SectionVec that returns the first entry whose nSection matches, or null
	 * when none matches or an exception is caught.
	 */
	private SgsSectionInfo getSgsSectionInfoBySection(int nSection){
		try{
			int size = MainActivity.m_CurrentInModeInfo.SectionVec.size();
			for(int i=0;i<size;i++){
				if(MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection==nSection){
					return MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i);
				}
			}
		}catch(Exception e){e.printStackTrace();}
		return null;
	}
	
	/**
	 * @param number
	 * 0 文总;1 勇总;2武总
	 */
	private void getLevelDescribe(int number) {
		// Ladder 0, 1 or 2 selects the level vector, the stat it compares and the win rate; any
		// other number leaves v null and only sets the win-rate text.
		Vector<LevelExperienceInfo>v = null;
		int currentValue = 0;
		float winnpct = 0;
		if (number == 0) {
			v = MainActivity.WenGuanVec;
			sTitleDescribe = "文功";
			currentValue = MainActivity.MySelfData.civilian;
			winnpct = MainActivity.MySelfData.wpctshenfen;
		} else if (number == 1) {
			v = MainActivity.YongGuanVec;
			sTitleDescribe = "勇武";
			currentValue = MainActivity.MySelfData.pk;
			winnpct = MainActivity.MySelfData.wpct1v1;
		} else if (number == 2) {
			v = MainActivity.WuGuanVec;
			sTitleDescribe = "武勋";
			currentValue = MainActivity.MySelfData.mili;
			winnpct = MainActivity.MySelfData.wpct3v3;
		}
		// From this game version on, the stored rate is divided by 100 as a float, so 5234 shows
		// as 52.34%; older versions print the value as stored.
		if (Def.GAMEVRESION >= 10088) {
			sWPCT = winnpct / 100 + "%";
		} else {
			sWPCT = winnpct + "%";
		}
	    if(v!=null){	
	    	int size = v.size();
	    	boolean isFind = false;
	    	// Finds the first entry whose nExp is above the stat and takes the entry before it.
	    	// With nExp [0, 100, 300], a stat of 150 gives index 1, a stat of 500 finds nothing
	    	// and uses the last entry, and a stat below the first nExp uses entry 0.
	    	for(int j=0;j<size&&!isFind;j++){
	    		if(v.elementAt(j).nExp>currentValue){
	    			isFind = true;
	    			if (j-1>=0) {
						sLevelDescribe = v.elementAt(j-1).Title;
					}else{
						sLevelDescribe = v.elementAt(0).Title;
					}
	    		}
	    	}
	    	if(!isFind)
    			sLevelDescribe=v.elementAt(size-1).Title;
	    }
	}
	   /**
	    * One list row view: it draws its background, id, name, badges, state and player count from
	    * its TableListRowInfo, and a tap either sends a sit-down request or asks for a password.
	    * As an inner class it reads Lobby's bitmaps, size, sid and nTableListRowBgWidth. A row
	    * with null info is a blank placeholder that takes touches and does nothing.
	    */
	   class LobbyTableListRow extends View
	    { 
	    	TableListRowInfo mTableListRowInfo;
	    	/**
	    	 * Pressed highlight that makes onDraw use TableList_Row[1]; it is cleared when the row
	    	 * loses focus.
	    	 */
	    	boolean insideFlag;
	    	/**
	    	 * Placeholder id that getTableId gives blank rows so sortTableList can order them.
	    	 */
	    	int tmpid;
	    	public LobbyTableListRow(Context context,TableListRowInfo tlri)
	    	{
	    		super(context);
	    		mTableListRowInfo = null;
	    		insideFlag = false;
	    		moveFlag = false;
	    		// Lets requestFocus on ACTION_DOWN take focus, so when another row takes it,
	    		// onFocusChanged clears this row's highlight.
	    		setFocusableInTouchMode(true);
	    		if(TableList_Row!=null&&TableList_Row[0] != null)
                {
	    			setMinimumWidth(TableList_Row[0].getWidth());
	    			// Minimum height is the row background plus scaled 10, which leaves the
	    			// vertical margin onDraw centers content in.
	    			setMinimumHeight(TableList_Row[0].getHeight()+zym.ToScaled(10));
                }
	    		setTI(tlri);
	    		// Drawing origin inside the row; it is reset to 0 here and on ACTION_UP, so every
	    		// offset in onDraw and the hit test counts from the top-left.
	    		pos_x = 0;
	    		pos_y = 0;
	    	}
	    	protected void onFocusChanged(boolean gainFocus, int direction,  
	                Rect previouslyFocusedRect) {  
	            // Only a loss of focus with the highlight on needs a redraw.
	            if (!gainFocus) {  
	                if (insideFlag) {  
	                	insideFlag = false;  
	                    postInvalidate();  
	                }  
	            }  
	            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);  
	        } 
      	    int pos_x;
    	    int pos_y;
    	    boolean moveFlag;    	    
    	    boolean isEmpty;
    	    public boolean isEmpty()
    	    {
    	    	return isEmpty;
    	    }
    	    public void setEmpty(boolean _isempty)
    	    {
    	    	isEmpty = _isempty;
    	    }
    	    /**
    	     * Rows with info return the real tableid. Blank rows have none: a node other than -1
    	     * is stored in tmpid and returned, and -1 just reads the stored value. sortTableList
    	     * stores 9019900 + i, so blanks sort after any real id below that value.
    	     */
    	    public int getTableId(int node)
    	    {
    	    	if(mTableListRowInfo == null)
    	    	{
    	    		if(node!=-1)
            		{
            			tmpid = node;
            		}
    	    		return tmpid;
    	    	}
    	    	else
    	    	{
    	    		return mTableListRowInfo.tableid;
    	    	}
    	    	
    	    }
    	    public TableListRowInfo getTableListRowInfo()
    	    {
    	    	return mTableListRowInfo;
    	    }
    	    /**
    	     * Attaches info, or null for a blank row, and changes fields of the object passed in:
    	     * show_tableid keeps only the last four digits (1234567 becomes "4567"), and a name
    	     * over 14 bytes in gb2312 is cut by truncateString and gets "..".
    	     */
    	    public void setTI(TableListRowInfo tl)
    	    {
    	    	mTableListRowInfo = tl;
    	    	if(tl==null)
    	    	{
    	    		isEmpty = true;
    	    	}
    	    	else
    	    	{
    	    		isEmpty = false;
    	    		
    	    		String table_s = String.valueOf(mTableListRowInfo.tableid);
    	    		zym.pt("tt1_len="+table_s.length());
    	    		zym.pt("tt1_tableid="+mTableListRowInfo.tableid);
    	    		if(table_s.length()>4)
    	    		{
    	    			  mTableListRowInfo.show_tableid = table_s.substring(table_s.length()-4, table_s.length());
    	    		}
    	    		else
    	    		{
    	    			  mTableListRowInfo.show_tableid = table_s;
    	    		}
    	 	       	zym.pt("tt1_show_tableid="+mTableListRowInfo.show_tableid);
    	 	       	try {
    	 	       		zym.pt("len="+mTableListRowInfo.tableName.getBytes("gb2312").length);
    					// In gb2312 a Chinese character takes two bytes and an ASCII character
    					// one, so 14 bytes holds about seven Chinese characters.
    					if (mTableListRowInfo.tableName.getBytes("gb2312").length > 14) {
    						mTableListRowInfo.tableName = truncateString(mTableListRowInfo.tableName, 14);
    						mTableListRowInfo.tableName += "..";
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    	 	       	
    	    	}
    	    }
    	    /**
    	     * Returns the game_ex bits selected by mask n, or 0 for a blank row, so a result above
    	     * 0 means the expansion flag is set.
    	     */
    	    private int haveExPackage(int n)
    	    {
    	    	if(mTableListRowInfo!=null)
    	    		return mTableListRowInfo.game_ex & n;
    	    	return 0;
    	    }
    		@Override
    		public boolean onTouchEvent(MotionEvent event)
    		{
    			// Blank rows consume every event, so a tap on padding never reaches the sit-down
    			// code below.
    			if(isEmpty()==true)
    			{
    				return true;
    			}

    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
    				requestFocus();
    				bKeyDownFlag = true;
    				moveFlag = false;
    				insideFlag = true;
    				return true;

    			} else if (event.getAction() == MotionEvent.ACTION_UP) {
    				
    				// A release after the finger moved off the row sends nothing; a release still
    				// over the row goes on.
    				if (moveFlag == true
    						&& insideFlag == false) {
    					return true;
    				}
    				pos_x = 0;
    				pos_y = 0;
    				moveFlag = false;

    				// A row with a password opens the shared sid dialog for this table; otherwise
    				// the sit-down request is sent at once with an empty password.
    				if (mTableListRowInfo.ishavepw==1 ) {
    					sid.setTableId(mTableListRowInfo.tableid);
    					sid.showDialog(2,"该房间设置了密码，请输入密码");
    				} else {
    					MainActivity.mSwitchView.mDealLogicFrame.send_SitDown_Req(1, mTableListRowInfo.tableid,"",255);				
    				}
    				return true;

    			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

    				// The hit test uses the row background size at (pos_x, pos_y); once clean has
    				// freed TableList_Row, the row returns false instead.
    				moveFlag = true;
    				if (TableList_Row == null
    						|| TableList_Row[0] == null) {
    					return false;
    				}
    				if (InsideRectangle((int) event
    								.getX(), (int) event
    								.getY(), pos_x, pos_y,
    								TableList_Row[0]
    										.getWidth(), TableList_Row[0]
    										.getHeight())) {
    					insideFlag = true;
    				} else {
    					insideFlag = false;
    				}
    				return true;

    			}
    			return true;
    		}
    		public boolean InsideRectangle(int x, int y, int rx, int ry, int w, int h) {
    			// Edges are inclusive: a point at exactly rx + w or ry + h still counts as inside.
    			if (x >= rx && x <= rx + w && y >= ry && y <= ry + h) 
    				return true;
    			return false;
    		}
    	    protected void onDraw(android.graphics.Canvas canvas)
    	    {
    	    	super.onDraw(canvas);
		        	try
		        	{
		    	    	// The pressed background is chosen by insideFlag, which ACTION_DOWN sets
		    	    	// and a move off the row or a loss of focus clears.
		    	    	if(insideFlag)
	    	            {
		    	    		drawImage(canvas,  TableList_Row[1], this.pos_x, this.pos_y);
	    	            }
	    	            else
	    	            {
	    	            	drawImage(canvas,  TableList_Row[0], this.pos_x, this.pos_y);
	    	            	
	    	            }
		    	    	if(mTableListRowInfo!=null)
		    	    	{
		    	    		String table_s = mTableListRowInfo.show_tableid;
		    	    		if(table_s.length()>4)
		    	    		{
		    	    			  mTableListRowInfo.show_tableid = table_s.substring(table_s.length()-4, table_s.length());
		    	    		}
		    	 	       	    	 	       
		        	       	// Id at scaled x 24, centered vertically; the shuangneiImg icon is
		        	       	// placed right after the id's measured width, and the name starts at
		        	       	// scaled x 72.
		        	       	drawString(canvas, table_s, Color.YELLOW,this.pos_x+zym.xyToScaled(24),this.pos_y+this.getHeight()/2,size);                   
		    	    		
		    	    		int showID_width = zym.getStringWidth(table_s, size);
		    	    		int shuangneiPos_x = this.pos_x+zym.xyToScaled(24) + showID_width;
		    	    		
		    	    		if(mTableListRowInfo.istwo_treacherous==1 && shuangneiImg!=null){
		    	    			drawImage(canvas, shuangneiImg,shuangneiPos_x,(getHeight()-shuangneiImg.getHeight())/2);
		    	    		}
		    	    		
		    	    		
		    	    		if(mTableListRowInfo.ishavepw==1)
		    	    		{
		    	    			drawImage(canvas, TableList_Row[5],this.pos_x+zym.xyToScaled(3),this.pos_y+zym.xyToScaled(3));
		    	    		}
		    	    		drawString(canvas, mTableListRowInfo.tableName, Color.YELLOW,this.pos_x+zym.xyToScaled(72),this.pos_y+this.getHeight()/2,size);
		    	    		
		    	    		// Badges are drawn only when the row has room: the row width minus
		    	    		// scaled 271 must be at least scaled 64; a width of 400 leaves 129,
		    	    		// unscaled, which is enough.
		    	    		if(nTableListRowBgWidth -this.pos_x-zym.xyToScaled(271)>=zym.xyToScaled(64)){
		    	    			int iInterval = 0;	    	    			
			    	    		// iInterval grows by scaled 21 after each badge drawn, so present
			    	    		// badges pack to the left; with only bits 2 and 8 set they sit at
			    	    		// 220 and 241.
			    	    		if(haveExPackage(2)>0)
			    	    		{
			    	    			drawImage(canvas, TableList_Row[2],this.pos_x+zym.xyToScaled(220)+iInterval,this.pos_y+(this.getHeight()-TableList_Row[0].getHeight())/2);
			    	    			iInterval += zym.xyToScaled(21);
			    	    		}
			    	    		if(haveExPackage(4)>0)
			    	    		{
			    	    			drawImage(canvas, TableList_Row[3],this.pos_x+zym.xyToScaled(220)+iInterval,this.pos_y+(this.getHeight()-TableList_Row[0].getHeight())/2);
			    	    			iInterval += zym.xyToScaled(21);
			    	    		
			    	    		}
			    	    		if(haveExPackage(8)>0)
			    	    		
			    	    		{
			    	    			zym.drawImage(canvas, TableList_Row[4],this.pos_x+zym.xyToScaled(220)+iInterval, this.pos_y+(this.getHeight()-TableList_Row[0].getHeight())/2);
			    	    			iInterval += zym.xyToScaled(21);
			    	    		
			    	    		}
		    	    		}
		    	    		
		    	    		// State text appears only for tablestate 1 or 2, at row width minus
		    	    		// scaled 80; the user count is drawn at width minus scaled 30.
		    	    		if(mTableListRowInfo.tablestate==1)
		    	    		{
		    	    			drawString(canvas, "等待中", -50176, nTableListRowBgWidth-zym.xyToScaled(80),this.pos_y+this.getHeight()/2,size);
		    	    		}
		    	    		else if(mTableListRowInfo.tablestate==2)
		    	    		{
		    	    			drawString(canvas, "游戏中", Color.YELLOW, nTableListRowBgWidth-zym.xyToScaled(80),this.pos_y+this.getHeight()/2,size);
		    	    		}
		    	    		drawString(canvas, mTableListRowInfo.curusercount+"/"+mTableListRowInfo.maxusercount, Color.YELLOW,nTableListRowBgWidth-zym.xyToScaled(30),this.pos_y+this.getHeight()/2,size);
		    	    	}
		        	}
		        	catch(Exception e)
		        	{
		        		// Any drawing error, such as bitmaps freed by clean while the row is still
		        		// attached, is printed, and the row is left partly drawn.
		        		e.printStackTrace();
		        	}
    	    }
	    }   
	
	    public synchronized void InitTableList()
	    {
	        // Resets the list to eight blank rows: it empties AreaLinLayout, makes it AreaScroll's
	        // only child, places the scroll view at scaled (40, 33), replaces the row vector and
	        // scrolls back to the top.
	        if(AreaLinLayout!=null)
	    	{
	    		AreaLinLayout.removeAllViews();
	    	}
		    if(AreaScroll!=null)
	        {   
		    	// A ScrollView accepts only one direct child, so the old child is removed before
		    	// AreaLinLayout is added again.
		    	AreaScroll.removeAllViews();
		    	AreaScroll.addView(AreaLinLayout);
	        	modifyViewPos(AreaScroll, zym.xyToScaled(40), zym.xyToScaled(33));
	        }
		    //初始化先8个空
	        if(mLobbyTableListRow!=null)
	        {
	        	mLobbyTableListRow.clear();
	        	mLobbyTableListRow = null;
	        	mLobbyTableListRow = new Vector<LobbyTableListRow>();
	        }
	        zym.pt("首先初始化8个桌子");
	        // Eight blanks fill the visible list; addTableList fills them before it appends new
	        // rows.
	        for(int i= 0;i< 8;i++)
	        {
	        	LobbyTableListRow lt = new LobbyTableListRow(getContext(),null);
	        	mLobbyTableListRow.add(lt);
	        	addTableListRowToLinLayout(mLobbyTableListRow.elementAt(mLobbyTableListRow.size()-1));
	        }
		    if(AreaScroll!=null)
		    {
		    	AreaScroll.scrollTo(0, 0);
		    }
	    }
	    private void addTableListRowToLinLayout(View v)
	    {
	    	try
	    	{
	    		// If addView throws, the view is removed from AreaLinLayout and added once more.
	    		AreaLinLayout.addView(v);
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    		zym.pt("!!!!!!!!!~~~~~~~~~~~~~~@@@@@@@@@@@");
	    		AreaLinLayout.removeView(v);
	    		AreaLinLayout.addView(v);
	    	}
	    	
	    	AreaLinLayout.measure(MeasureSpec.EXACTLY, 0);
	    }
	    
	    /**
	     * 显示等待中
	     * @param message
	     */
		public void showDialog(String message,boolean isConnectServer,int loading) {
			// An empty message shows nothing; the PromptDialog is created on first use and reused
			// after that.
			if(message.length()>0){
				if(mPrompt==null)mPrompt = new PromptDialog(getContext());
				mPrompt.setValue(message,isConnectServer,loading);
				mPrompt.showDialog();
			}
		}
		
		public void closeDialog(){
			if(mPrompt!=null)mPrompt.closeDialog();
		}   
	    
	    public synchronized void addTableList(TableListRowInfo tl)
	    {
	    	// A matching tableid replaces that row's info and returns without sorting, since the
	    	// id and therefore the order stay the same. Otherwise the first blank row is filled,
	    	// or a new row is appended when none is blank, and sortTableList rebuilds the layout.
	    	// With rows 5, 9 and six blanks, adding 7 fills a blank, and the sort shows 5, 7, 9,
	    	// then the blanks.
	    	int size = mLobbyTableListRow.size();
	    	boolean flag = false;
	    	//检测是否重复
	    	for(int i = 0;i<size&&flag==false;i++)
	    	{
	    		// Blank rows have null info and are skipped in the duplicate check.
	    		if(mLobbyTableListRow.elementAt(i).getTableListRowInfo()!=null)
	    		if(mLobbyTableListRow.elementAt(i).getTableListRowInfo().tableid == tl.tableid)
	    		{
	    			zym.pt("~~~~~~~~~!!!!!!!!!坑爹的重复啊，更新就好");
	    			mLobbyTableListRow.elementAt(i).setTI(tl);
	    			return;
	    		}
	    	}
	    	//行数不足8个，更新的
	    	for(int i = 0;i< size&&flag==false;i++)
	    	{
	    		
	    		if(mLobbyTableListRow.elementAt(i).isEmpty())
	    		{
	    			mLobbyTableListRow.elementAt(i).setTI(tl);
	    			zym.pt("不足8个，更新的");
	    			flag = true;
	    		}
	    	}
	    	
	    	//行数 >= 8个
	    	if(flag == false)
	    	{
	    		// The appended row is not added to the layout here; sortTableList adds every row
	    		// to AreaLinLayout.
	    		LobbyTableListRow lt = new LobbyTableListRow(getContext(),tl);
		    	mLobbyTableListRow.add(lt);
	    	}
	    	sortTableList();
	    }
	    //排序tableid
	    private synchronized void sortTableList()
	    {
	    	// Collects each row's id, giving blanks 9019900 + i through getTableId, sorts them
	    	// ascending, then refills AreaLinLayout by adding, for each sorted id, the first row
	    	// whose id matches. This costs rows squared comparisons.
	    	int size = mLobbyTableListRow.size();
	    	Vector<Integer> tmp = new Vector<Integer>();
	    	for(int i= 0;i< size;i++)
	    	{
	    		 tmp.add(mLobbyTableListRow.elementAt(i).getTableId(9019900+i));
	    	}
	    	if(tmp.size()>0)
	    	{
	    		Collections.sort(tmp);
	    		
	    		AreaLinLayout.removeAllViewsInLayout();
	    		AreaLinLayout.removeAllViews();
	    		for(int i = 0;i< size;i++)
	    		{
		    		for(int j = 0;j< size;j++)
		    		{
		    			// An Integer compared with == against the int from getTableId is unboxed,
		    			// so the values are compared rather than the objects.
		    			if(tmp.elementAt(i)==mLobbyTableListRow.elementAt(j).getTableId(-1))
		    			{
		    				addTableListRowToLinLayout(mLobbyTableListRow.elementAt(j));
		    				break;
		    			}
		    		}
	    		}
	    	}
	    }

	    public synchronized void delTable(int table_id)
	    {
	    	// Removes the row with this table_id, rebuilds the layout from the rows left, pads the
	    	// list back to eight with blank rows, requests the list again when every row is blank
	    	// outside search mode, and finally sorts.
	    	if(mLobbyTableListRow==null)
	    	{
	    		zym.pt(table_id+"_mLobbyTableListRow为空");
	    		return;
	    	}
	    	int size = mLobbyTableListRow.size();
	    	boolean flag = false;
	    	for(int i= 0;i< size&&flag==false;i++)
	    	{
	    		try
	    		{
	    			// A blank row has null info, so this throws; the empty catch skips that row
	    			// and goes on to the next.
	    			if(mLobbyTableListRow.elementAt(i).getTableListRowInfo().tableid == table_id)
	    			{
	    				mLobbyTableListRow.remove(i);
	    				zym.pt("删除桌子成功成功");
	    				flag = true;
	    				
	    			}
	    		}
	    		catch(Exception e)
	    		{	
	    			
	    		}
	    	}
	    	//找到要删除的桌子并删除
	    	if(flag==true)
	    	{
	    		AreaLinLayout.removeAllViews();
	    		
	    		int size1 = mLobbyTableListRow.size();
	    		zym.pt("删除后数组大小size="+size1);
	    		for(int i = 0;i< size1;i++)
	    		{
	    			addTableListRowToLinLayout(mLobbyTableListRow.elementAt(i));	    			
	    		}
	    		
	    		// 不足8行时补空行
	    		size1 = 8-size1;
	    		for(int i = 0;i< size1;i++)
	    		{
	    			LobbyTableListRow lt = new LobbyTableListRow(getContext(),null);
		    		mLobbyTableListRow.add(lt);
		    		addTableListRowToLinLayout(mLobbyTableListRow.elementAt(mLobbyTableListRow.size()-1));	    			
	    		}
	    		
	    		if(DealLogicFrame.bSearchRoom==false)
	    		{
		    		size1 = mLobbyTableListRow.size();
		    		zym.pt("size="+size1);
		    		// The all-blank scan runs only when there are at most eight rows, since with
		    		// more than eight some row must hold a table.
		    		if(size1<=8)
		    		{
		    			boolean f = false;
		    			for(int i = 0;i<8&&f==false;i++)
		    			{
		    				if(!mLobbyTableListRow.elementAt(i).isEmpty())
		    				{
		    					zym.pt("not empty_i="+i);
		    					f = true;
		    				}
		    				zym.pt("f="+i);
		    			}
		    			
		    			// 全部为空时重新请求房间列表
		    			if(f==false)
		    			{
		    				zym.pt("del check all empty");
		    				MainActivity.enterNum = 0;
			    			MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(4, MainActivity.m_CurrentInModeInfo.getSection(),
			    					MainActivity.m_CurrentInModeInfo.getModel(),0);
		    			}
		    		}
	    		}
	    		sortTableList();
	    	}
	    	else
	    	{
	    		zym.pt("没找到该删除的桌子");
	    	}
	    }
	    
	    
	    public synchronized TableListRowInfo getTableListRowByTableId(int table_id)
	    {
	    	if(mLobbyTableListRow!=null)
	    	{
		    	int size = mLobbyTableListRow.size();
		    	for(int i = 0;i< size;i++)
		    	{
		    		if(mLobbyTableListRow.elementAt(i).getTableId(-1) == table_id)
		    		{
		    			return mLobbyTableListRow.elementAt(i).getTableListRowInfo();
		    		}
		    	}
		    	zym.pt(table_id+"_没有找到");
		    	return null;
	    	}
	    	else
	    	{
	    		zym.pt(table_id+"_mLobbyTableListRow为空");
	    		return null;
	    	}
	    }
	
	public void drawTitle() {
		// Number of middle slices between the two corners; one extra slice is drawn to cover the
		// integer-division remainder. Width 800, corners 40 and slice 10 give count 72; 73 slices
		// cover 40 to 770, and the right corner drawn at 760 covers the rest.
		int count = (MainActivity.nGameWidth - upTitle[0].getWidth() * 2)
				/ upTitle[1].getWidth();
		Title = Bitmap.createBitmap(MainActivity.nGameWidth,
				upTitle[0].getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(Title);
		zym.pt("drawTitle_count="+count);
		zym.drawImage(c, upTitle[0], 0, 0);// 左上角
		for (int i = 0; i < count + 1; i++) {
			drawImage(c, upTitle[1], (upTitle[0].getWidth())
					+ (upTitle[1].getWidth()) * i, 0);// 上边
		}
		drawImage(c, upTitle[2], (MainActivity.nGameWidth-upTitle[2].getWidth()), 0);// 右上角

		// Recycles the source pieces right after composing Title, so a second drawTitle call
		// before init loads them again would find upTitle null.
		if (upTitle != null) {
			for (int i = 0; i < upTitle.length; i++) {
				if (upTitle[i] != null) {
					upTitle[i].recycle();
					upTitle[i] = null;
				}
			}
			upTitle = null;
		}
	}

	@Override
	public void clean() {
		zym.pt("lobby clean");
        // Cancels any timer still running in DealLogicFrame before the lobby is torn down.
        if(MainActivity.mSwitchView.mDealLogicFrame.time!=null){
        	MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
        	zym.pt("取消");
        }
		if (GameBg != null) {
			GameBg.recycle();
			GameBg = null;
		}
		if (Title != null) {
			Title.recycle();
			Title = null;
		}
		if (shuangneiImg != null) {
			shuangneiImg.recycle();
			shuangneiImg = null;
		}
		if (infoBg != null) {
			infoBg.recycle();
			infoBg = null;
		}
		if (infoHeadBg != null) {
			infoHeadBg.recycle();
			infoHeadBg = null;
		}
		
		if (label_num != null) {
			label_num.recycle();
			label_num = null;
		}
		if (label_name != null) {
			label_name.recycle();
			label_name = null;
		}
		if (label_state != null) {
			label_state.recycle();
			label_state = null;
		}
		if (label_count != null) {
			label_count.recycle();
			label_count = null;
		}

		// Once TableList_Row is null, rows still attached return false on move and print the error
		// in onDraw.
		if (TableList_Row != null) {
			for (int i = 0; i < TableList_Row.length; i++) {
				if (TableList_Row[i] != null) {
					TableList_Row[i].recycle();
					TableList_Row[i] = null;
				}
			}
			TableList_Row = null;
		}
		if (button_shop_Lobby!= null) {
			button_shop_Lobby.clean();
		}
		if (button_Extreme != null) {
			button_Extreme.clean();
		}
		if (button_Advance != null) {
			button_Advance.clean();
		}
		if (button_Junior != null) {
			button_Junior.clean();
		}
		if (button_Free != null) {
			button_Free.clean();
		}
		if (button_Medium != null) {
			button_Medium.clean();
		}

		if (button_QuickGame != null) {
			button_QuickGame.clean();
		}
		if (button_Menu != null) {
			button_Menu.clean();
		}
		if (button_Back != null) {
			button_Back.clean();
		}
		if (headImg != null) {
			headImg.clean();
			headImg = null;
		}
		// Stops the VIP animation timer started in init.
		StartTimerTask(false, 200, 0);
		if (userdetail != null)
			userdetail.closeDialog();
		if (md != null)
			md.closeDialog();
		if (vp != null)
			vp.closeDialog();
		if (MainActivity.GameSetting != null)
			MainActivity.GameSetting.closeDialog();
		if (MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog != null)
			MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog.closeDialog();
		if (MainActivity.pd != null)
			MainActivity.pd.closeDialog();
		if (MainActivity.Achievement != null)
			MainActivity.Achievement.closeDialog();
	
		if (mPrompt != null)
			mPrompt.closeDialog();	
	
		// Dialogs opened from the lobby and from MainActivity are closed before the switch view's
		// GC call.
		MainActivity.mSwitchView.GC();
	}

	@Override
	public void paint(Canvas canvas) {
		/* 前景surface */
		if (GameBg!= null) {
			// GameBg was stretched to the game size in init, so these centering offsets are 0.
			drawImage(canvas, GameBg,(MainActivity.nGameWidth-GameBg.getWidth())/2,
					(MainActivity.nGameHeight-GameBg.getHeight())/2);
		}
		/* 标题 */
		drawImage(canvas, Title, 0, 0);
		// Shows the area, mode and section names joined by backslashes, with the baseline placed
		// from half of scaled 46 minus half the text size.
		drawString(canvas, MainActivity.AreaName+"\\"+MainActivity.ModeName+"\\"+ MainActivity.SectionName, -2698593, zym.xyToScaled(33), (zym.xyToScaled(46) / 2) - size / 2, size);//显示房间
		
		drawImage(canvas, infoBg, nInfoBg_pos_x, nInfoBg_pos_y);
		drawImage(canvas, infoHeadBg, nInfoBg_pos_x + zym.xyToScaled(17), nInfoBg_pos_y + zym.xyToScaled(45));
		
		drawImage(canvas, bottomBg,zym.xyToScaled(40), zym.xyToScaled(290));			
		// 玩家人物头像
		paintButtonFrame(headImg, canvas);

		// VIP players get the frame, the animated icon vipImg[count] and a level drawn from the
		// digit images; others get plain "Lv" text and the level number.
		if (MainActivity.MySelfData.vip>0) {
			drawImage(canvas, vipFrame, nInfoBg_pos_x + zym.xyToScaled(15), nInfoBg_pos_y + zym.xyToScaled(43));
			
			drawImage(canvas, vipImg[count], nInfoBg_pos_x + zym.xyToScaled(15), nInfoBg_pos_y + zym.xyToScaled(44));
			drawImage(canvas, vipLv, nInfoBg_pos_x + zym.xyToScaled(23), nInfoBg_pos_y + zym.xyToScaled(107));
			drawNum(MainActivity.MySelfData.level ,canvas, vipNum,nInfoBg_pos_x + zym.xyToScaled(45), nInfoBg_pos_y + zym.xyToScaled(107));			
		}else{
			drawString(canvas, "Lv", Color.YELLOW, nInfoBg_pos_x + zym.xyToScaled(23),nInfoBg_pos_y + zym.xyToScaled(112), size);
			drawString(canvas, String.valueOf(MainActivity.MySelfData.level),  Color.YELLOW,  nInfoBg_pos_x + zym.xyToScaled(50), nInfoBg_pos_y + zym.xyToScaled(112), size);
		}
		
		if(MainActivity.myUsingAchieve != null){
			String Achieve = MainActivity.myUsingAchieve.Name;
				if(Achieve!=null){
					int length = Achieve.length();
					// Draws the achievement name vertically, one character per line, each line
					// size + 1 pixels below the one before.
					for(int i = 0; i < length; i++){
						if(i + 1 < length)
							drawString(canvas, Achieve.substring(i,i+1),-1507432, nInfoBg_pos_x + zym.xyToScaled(91), nInfoBg_pos_y + zym.xyToScaled(56) + (size+1)* i, size);
						else
							drawString(canvas, Achieve.substring(i,length),-1507432, nInfoBg_pos_x + zym.xyToScaled(91), nInfoBg_pos_y + zym.xyToScaled(56) + (size+1)* i, size);
					}
				}
		}
		
		// 显示自己的信息。
		if(MainActivity.MySelfData!=null)
		{
				String nickname = MainActivity.MySelfData.nickname;
				if (nickname != null) {	
					try {
						// Nicknames over 8 gb2312 bytes, about four Chinese characters, are cut by
						// truncateString and get "..".
						if (nickname.getBytes("gb2312").length > 8) {
							nickname = truncateString(nickname, 8);
							nickname += "..";
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				drawString(canvas, nickname, Color.YELLOW, nInfoBg_pos_x + zym.xyToScaled(24),
						nInfoBg_pos_y + zym.xyToScaled(100), size);
				if(sTitleDescribe!=null)
				drawString(canvas, sTitleDescribe, -2698593, nInfoBg_pos_x + zym.xyToScaled(22),
						nInfoBg_pos_y + zym.xyToScaled(134), size);

				if(sLevelDescribe!=null)
				drawString(canvas, sLevelDescribe,  Color.YELLOW, nInfoBg_pos_x + zym.xyToScaled(55),
						nInfoBg_pos_y + zym.xyToScaled(134), size);
				
				drawString(canvas, "胜率", -2698593, nInfoBg_pos_x + zym.xyToScaled(24),
						nInfoBg_pos_y + zym.xyToScaled(150), size);
				if(sWPCT!=null)
				drawString(canvas, sWPCT,  Color.YELLOW, nInfoBg_pos_x + zym.xyToScaled(55),
						nInfoBg_pos_y + zym.xyToScaled(150), size);


			/* 底部面板 */
			paintButtonFrame(button_Junior, canvas);
			// Hidden section buttons are still passed here; whether they draw depends on their
			// visibility inside paintButtonFrame.
			paintButtonFrame(button_Free, canvas);
			paintButtonFrame(button_Medium, canvas);
			paintButtonFrame(button_Advance, canvas);
			paintButtonFrame(button_Extreme, canvas);

			// 面板右边按钮
			paintButtonFrame(button_QuickGame, canvas);
			paintButtonFrame(button_Menu, canvas);
			paintButtonFrame(button_Back, canvas);

			// 刷新按钮
			paintButtonFrame(button_Refresh, canvas);

			paintButtonFrame(button_Find, canvas);
			paintButtonFrame(button_Show, canvas);
			paintButtonFrame(button_shop_Lobby, canvas);
		}
	}
}
