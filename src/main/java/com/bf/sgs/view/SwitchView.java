/*
 * Switches the app between its screens: each show method swaps what MainActivity.mViewFlipper
 * holds, or hides it and shows the activity's game view, and records the new screen in
 * currentView. Several transitions read currentView before overwriting it, so that in-game sounds
 * are released and out-of-game music starts only when the game table is being left. Opening the
 * shop goes through a Handler message delayed by 200 ms. The login flow shares state with
 * DealLogicFrame: its bHasCancelLoginShop flag and its own currentView codes -1 to -3. The class
 * also picks a server area, either by loading it from ConfigAbout or by taking an AreaInfo,
 * choosing a random port and saving the choice.
 */
package com.bf.sgs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.AreaInfo;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.snd.SoundManager;
import com.bf.sgs.snd.Speaker;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.zym;

import java.util.Random;

public class SwitchView extends View {
	
	/**
	 * Screen codes kept in currentView; showMoregameScreen and showCDkeyWebView both record
	 * MOREGAME.
	 */
	public static final int LOGINVIEW = 0;
	public static final int LOBBYVIEW = 1;
	public static final int TABLEINSIDEVIEW = 2;
	public static final int GAMETABLE = 3;
	public static final int MOREGAME = 4;
	public static final int SHOPVIEW = 5;
	public static final int NEWRANK = 6;
	public static final int MATCH_RANK = 7;
	
	/**
	 * Set by the show methods, often after they have checked the old value to decide what to tear
	 * down.
	 */
	public int currentView;
	//进入商城前所在的页面
	public int lastView;
	AbsoluteLayout mAbsoluteLayout;
	public Welcome mWelcome;
	public Lobby mLobby;
	public Login mLoginModule;
	public TableInside mTableInside; 
	public RankView mRankView; 
	public RankDlg mRankDlg;
	public MatchRankView mMatchRankView; 
	public GameTable mGameTable; 
	public MainActivity mActivity;
	public FlushView mFlushView; 
	public DealLogicFrame mDealLogicFrame;
	public MsgFrame msgframe;
	public ShopPay shopview;
	public PreGameStart pgs;
	public MyWebView moregame;
	public CDKeyWebView cdkey;
	View innerView;
	public PromptDialog ShopTip;
	/**
	 * Runs the shop switch that showShopView posts. It does nothing if the shop is already
	 * showing. arg1 == 1 re-shows ShopTip, which must already exist, as doShowShop or doLoginShop
	 * create it. The login module and lobby references are dropped before the shop view is put
	 * into the flipper.
	 */
	Handler hander=new Handler(){
		
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(currentView!=SHOPVIEW)
			{
				if(msg.arg1 ==1)
					{
					ShopTip.setValue("请求商品列表中，请稍候", true, 2);
					ShopTip.showDialog();
					}

				if(mLoginModule != null)
					mLoginModule.removeAllViews();
				
				mLoginModule = null;
				currentView = SHOPVIEW;
				mLobby=null;
				mActivity.game.setVisibility(View.INVISIBLE);
				MainActivity.mViewFlipper.setVisibility(View.VISIBLE);
				MainActivity.mViewFlipper.removeAllViews(); 
				
				if(shopview!=null && shopview.getView()!=null)
				MainActivity.mViewFlipper.addView(shopview.getView()); 
				MainActivity.mViewFlipper.showNext();	
			}
			}
			
	};		
	
	/**
	 * DealLogicFrame and MsgFrame are built here, so they exist before onAttachedToWindow shows
	 * the first screen.
	 */
	public SwitchView(Context context, MainActivity Activity){
		super(context);
		mActivity = Activity;
		
		mDealLogicFrame = new DealLogicFrame(context, Activity); 
		msgframe = new MsgFrame(context,Activity);
		zym.pt("做到这里");
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showWelcomeScreen();
		zym.pt("line o");
	}
	
	
	/**
	 * 显示欢迎界面
	 */
	public void showWelcomeScreen(){
		// The Welcome instance is created once and reused on later calls; currentView is not
		// changed here.
		if(mWelcome == null){
			mWelcome = new Welcome(getContext(), mActivity);		
		}		
		MainActivity.mViewFlipper.removeAllViews(); 
		MainActivity.mViewFlipper.addView(mWelcome.getView()); 
		MainActivity.mViewFlipper.showNext();
		zym.pt("showWelcome");
	}
	
	/**
	 * 显示游戏暂停、结束界面
	 */
	public void showEndScreen(){
		
		// The FlushView is reused across calls; unlike most screens, this one leaves currentView
		// unchanged.
		if(mFlushView == null)
			mFlushView = new FlushView(getContext(), mActivity);
		
		if(mLoginModule != null)
			mLoginModule.removeAllViews();
		mActivity.game.setVisibility(View.INVISIBLE);
		MainActivity.mViewFlipper.setVisibility(View.VISIBLE);
		MainActivity.mViewFlipper.removeAllViews(); 
		
		MainActivity.mViewFlipper.addView(mFlushView); 
		MainActivity.mViewFlipper.showNext();
		zym.pt("showEndScreen");
	}
	
	/**
	 * Maps lastactivity 0 or 1 onto lastView; any other value leaves lastView as it was. The
	 * cancel flag is cleared so that showShopView goes on to post the switch; showShopView(false)
	 * keeps the handler from showing the tip a second time.
	 */
	public void doShowShop(int step,int lastactivity){   //lastactivity:0-login  1-lobby
		// When the existing shop is at step 3, a wait prompt is created and shown here; only this
		// path and doLoginShop assign ShopTip.
		if(shopview!=null && shopview.getStepValue()==3)
		{
			ShopTip=new PromptDialog(getContext(), "请求商品列表中，请稍候", true, 1);
			ShopTip.showDialog();
		}
		if(MainActivity.mSwitchView.currentView==LOBBYVIEW)
			mActivity.game.setVisibility(View.INVISIBLE);
		if(shopview==null)    //只创建一次，之后只更新step和lastactivity
			shopview=new ShopPay(getContext(), mActivity,step,lastactivity);
		else
		{
			shopview.setStepValue(step);
			shopview.lastactivity= lastactivity;
		}
		if(lastactivity==0)
			lastView=0;
		else if(lastactivity==1)
			lastView=1;
		
		MainActivity.mSwitchView.mDealLogicFrame.bHasCancelLoginShop=false;
		showShopView(false);
	}
	
	/**
	 * Same setup as doShowShop, but it always shows a prompt (one text for step 3, another for any
	 * other step) and then starts shopview.doLogin() instead of switching screens directly.
	 */
	public void doLoginShop(int step,int lastactivity){
		if(step==3)
		{ShopTip=new PromptDialog(getContext(), "活动查询中，请稍候", true, 1);	}
		else
		{	ShopTip=new PromptDialog(getContext(), "登录商城中，请稍候", true, 1);}
		
		ShopTip.showDialog();
		if(shopview==null)
	
			shopview=new ShopPay(getContext(), mActivity,step,lastactivity);
		
		else{
			
			shopview.setStepValue(step);
			shopview.lastactivity=lastactivity;
		}
		if(lastactivity==0)
			lastView=0;
		else if(lastactivity==1)
			lastView=1;
		
		MainActivity.mSwitchView.mDealLogicFrame.bHasCancelLoginShop=false;
		shopview.doLogin();
	}

	
	/**
	 * 显示游戏商城
	 */
	public void showShopView(boolean showFlag){
		//showFlag 为true时显示请求商品列表的提示
		if(mDealLogicFrame.bHasCancelLoginShop)
			zym.pt("shop_取消登陆商城了!");
		else
		{
		  // If DealLogicFrame has marked the shop login as cancelled, the method only logs;
		  // otherwise arg1 carries showFlag (1 or 0) to the handler.
		  Message msg=Message.obtain();
		  msg.arg1=0;
		  if(showFlag)
			 msg.arg1=1;
		  msg.what=0;
		  // The switch itself runs 200 ms later, on the thread whose Looper the handler was
		  // created with.
		  hander.sendMessageDelayed(msg, 200);
		}
		
	}

	
	/**
	 * The work is posted through a new Handler and sendEmptyMessage(0), so it runs on a later turn
	 * of the current thread's Looper, not inside this call. It sends both match requests for
	 * matchId before the view is refreshed.
	 */
	public void showMatchRank(final int matchId,final boolean canStartGame) {
		if(mMatchRankView == null)
		    mMatchRankView = new MatchRankView (mActivity);					    
		
		new Handler() {
			public void handleMessage(Message msg) {	
				MatchUtil.send_CLIENT_CMPT_GET_SCORE_RANKS_REQ(matchId);
				MatchUtil.send_CLIENT_ONE_CMPT_PLAYER_INFO_REQ(matchId);
				mMatchRankView.updateView(matchId, canStartGame);
				
				if(mLoginModule != null) {
					mLoginModule.removeAllViews();
					// Marking DealLogicFrame with -2 makes a later showLoginScreen or
					// showSwitchAccountScreen restore the login-mode selection (showLoginSelMode).
					mDealLogicFrame.currentView = -2;
				}
				
				mActivity.game.setVisibility(View.GONE);
				MainActivity.mViewFlipper.setVisibility(View.VISIBLE);
				MainActivity.mViewFlipper.removeAllViews(); 
				MainActivity.mViewFlipper.addView(mMatchRankView.getView()); 
				MainActivity.mViewFlipper.showNext();
				// This reads the previous screen before it is overwritten on the next line; music
				// switches only when leaving the game table.
				if (currentView == GAMETABLE) {
					SoundManager.releasePlayerList();
					Speaker.playMusicOutGame();
				}
				currentView = MATCH_RANK;
				zym.pt("Match rank view");
			}		
		}.sendEmptyMessage(0);
	}
	
	public void showNormalRank(){
		// The rank dialog is created on first use and reused after that.
		if(mRankDlg == null)
			mRankDlg = new RankDlg(mActivity);
		
		mRankDlg.showDialog();
		
		zym.pt("Normal rank view");	
	}
	
	public void showRankView() {
		// A new RankView is built on every call and placed at x 0 and a scaled y of 320.
		mRankView = new RankView(mActivity, 
				0,zym.xyToScaled(320f));
		
		if(mLoginModule != null)
			mLoginModule.removeAllViews();
		
		mActivity.game.setVisibility(View.INVISIBLE);
		MainActivity.mViewFlipper.setVisibility(View.VISIBLE);
		MainActivity.mViewFlipper.removeAllViews(); 
		MainActivity.mViewFlipper.addView(mRankView.getView()); 
		MainActivity.mViewFlipper.showNext();
		currentView = NEWRANK;
	}
	
	/**
	 * 显示新的游戏大厅
	 */
	public void showNewLobbyView(){
		
		//数据统计 统计进入大厅

    	StatisticsData.getInstance().onEventEnterHall();
		
		// The GAMETABLE check must come before currentView is set to LOBBYVIEW, or the out-of-game
		// music would never start.
		if (currentView == GAMETABLE) {
			SoundManager.releasePlayerList();
			Speaker.playMusicOutGame();
		}
		
		currentView = LOBBYVIEW;
		// 处理游戏大厅的更新、显示工作
		mActivity.mGameTable.newLobbyInstance.showLobbyAnimation(1);
	}
	
	/**
	 * 处理更多游戏选项
	 * @param kind
	 */
	public void showMoregameScreen(int kind){
		
		// currentView is set before kind is checked, so an unmatched kind returns with MOREGAME
		// already recorded and the screen unchanged. Kind 1 gets type 2 and kind 2 gets type 1;
		// kinds 3 to 7 get their own number as the type.
		currentView = MOREGAME;
		
		if (kind == 1) {
			String lottrryUrl = "http://mobile.games.example/hezuo/?c=" + MainActivity.nChannels;
			moregame = new MyWebView(getContext(), mActivity,lottrryUrl);
			moregame.setnType(2);
		} else if (kind == 2 && ShopPay.lottrryURL != null) {
			String lottrryUrl = ShopPay.lottrryURL;
			moregame = new MyWebView(getContext(), mActivity, lottrryUrl);
			moregame.setnType(1);

		} else if (kind == 3) { //找回密码
			String psd_url = "http://pwd.games.example/ptinfo/safecenter/ScIndex/PwdFind.aspx";
			moregame = new MyWebView(getContext(), mActivity, psd_url);
			moregame.setnType(3);
		} else if (kind == 4) {
			String psd_url = "http://ekey.games.example/EkeyStation/NewEkey/Default.aspx";
			moregame = new MyWebView(getContext(), mActivity, psd_url);
			moregame.setnType(4);
		} else if (kind == 5) {
			String lottrryUrl = "http://mobile.games.example/hezuo/?c=" + MainActivity.nChannels;
			moregame = new MyWebView(getContext(), mActivity,lottrryUrl);
			moregame.setnType(5);
		} else if (kind == 6) { //新充值协议
			zym.pt("新充值协议-web网址：" + ShopPay.OPEN_WEBVIEW_URL);
			moregame = new MyWebView(getContext(), mActivity,ShopPay.OPEN_WEBVIEW_URL);
			moregame.setnType(6);
		} else if (kind == 7) { //游戏服务协议
			String psd_url = "http://register.games.example/public/service_agreements.html";
			moregame = new MyWebView(getContext(), mActivity, psd_url);
			moregame.setnType(7);
		}else{
			return;
		}
		
		if(mLoginModule != null)
			mLoginModule.removeAllViews();
	
		mActivity.game.setVisibility(View.INVISIBLE);
		MainActivity.mViewFlipper.setVisibility(View.VISIBLE);
		MainActivity.mViewFlipper.removeAllViews(); 
		MainActivity.mViewFlipper.addView(moregame.getView()); 
		MainActivity.mViewFlipper.showNext();
	}
	
	/**
	 * 处理CDKEY
	 * @param str
	 */
	public void showCDkeyWebView(String str){
		
		currentView = MOREGAME;
		
		// A new CDKeyWebView is built for each call, using the given string.
		cdkey=new CDKeyWebView(getContext(), mActivity,str);
				if(mLoginModule != null)
					mLoginModule.removeAllViews();
			
				mActivity.game.setVisibility(View.INVISIBLE);
				MainActivity.mViewFlipper.setVisibility(View.VISIBLE);
				MainActivity.mViewFlipper.removeAllViews(); 
				MainActivity.mViewFlipper.addView(cdkey.getView()); 

				MainActivity.mViewFlipper.showNext();
	}
	
	/**
	 * 显示可视化登陆页面 
	 */
	public void showVisibleLoginEntry(){
		
		//数据统计  统计游戏退出
    	StatisticsData.getInstance().gameLogout();
    	// Both login-entry variants turn off auto login and act only when the login module and its
    	// entry both exist; this one also calls visibleUserPass.
    	Def.isAutoLogin=false;
		if( MainActivity.mSwitchView.mLoginModule!=null)
			if( MainActivity.mSwitchView.mLoginModule.mLoginEntry != null)
				{
				MainActivity.mSwitchView.mLoginModule.mLoginEntry.visibleView();
				MainActivity.mSwitchView.mLoginModule.mLoginEntry.visibleUserPass();
				}
	}
	
	
	/**
	 * 显示可视化登陆页面 
	 */
	public void showVisibleLoginEntry1(){
		
		//数据统计  统计游戏退出
    	StatisticsData.getInstance().gameLogout();
    	// Same as showVisibleLoginEntry, except visibleUserPass is not called.
    	Def.isAutoLogin=false;
		if( MainActivity.mSwitchView.mLoginModule!=null)
			if( MainActivity.mSwitchView.mLoginModule.mLoginEntry != null)
				{
				MainActivity.mSwitchView.mLoginModule.mLoginEntry.visibleView();
				}
	}

	/**
	 * 按登录类型显示账号绑定输入框
	 */
	public void showNewLoginEntryDK(){
		// The dialog is chosen by comparing DKUtils.LOGIN_FLAGE with DK_LOGINTYPE. Each dialog is
		// created lazily and kept in a DKUtils static, so later calls show the same instance.
		if(DKUtils.LOGIN_FLAGE==DKUtils.DK_LOGINTYPE){
			Login_Entry.login_tips="请输入您已有的多酷游戏账号";
			if(DKUtils.mBFBindInputDlgDK==null)
				DKUtils.mBFBindInputDlgDK=new BFBindInputDlgDK(mActivity);
			DKUtils.mBFBindInputDlgDK.showDialog();
		}else{
			Login_Entry.login_tips="请输入您已有的三国杀游戏账号";
			if(DKUtils.mBFBindInputDlg==null)
				DKUtils.mBFBindInputDlg=new BFBindInputDlg(mActivity);
			DKUtils.mBFBindInputDlg.showDialog();
		}
	}
	
	
	
	/**
	 * 注销帐号时显示无参登陆页面
	 */
	public void showSwitchAccountScreen(){
		
		// removeInput runs whenever a table exists, whatever the current screen is.
		if(mTableInside != null){
			mTableInside.removeInput();
		}
		
		// Exceptions from closing lobby dialogs are swallowed, so a missing lobby, chat dialog or
		// room list does not stop the logout cleanup below.
		try{
			//在注销的时候，要把界面上所有的聊天和好友全关掉
			if(mActivity.mGameTable.newLobbyInstance != null && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null){
				if(mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()){
					mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().closeDialog();
				}
			}
			MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.closeDialog();
			//关闭邀请游戏的通知
			if(mDealLogicFrame != null && mDealLogicFrame.beInviteToGame != null){
				mDealLogicFrame.beInviteToGame.closeDialog();
			}
			//关闭显示的房间列表
			MainActivity.mSwitchView.mActivity.mGameTable.
	    	newLobbyInstance.disappearRoomList();
		}catch (Exception e){}
		try{
		// mTableInside is set by showTableInsideScreen; clearAll(true) here and the timer cancel
		// run only when leaving the table screen.
		if(currentView == TABLEINSIDEVIEW){
			mTableInside.clearAll(true);
			//桌内对话框也关掉
			mActivity.mGameTable.m_table.closeAllDialog();
			if(mActivity.mGameTable.m_table.mytime != null){
				mActivity.mGameTable.m_table.mytime.cancel();				
			}
		}
		
		if(mLoginModule == null){
			zym.pt("login is null");
			 // A login module built here always starts with step 1, unlike showLoginScreen, which
			 // takes the step from its caller.
			 mLoginModule = new Login(getContext(), mActivity, 1);
		}		
		
		//恢复界面位置
		if( MainActivity.mSwitchView.mDealLogicFrame.currentView == -1)
		{ 
			 // DealLogicFrame's code picks the login sub-screen to restore: -1 for the area, -2
			 // for mode selection, -3 for the login selection. The -3 case also resets
			 // DKUtils.LOGIN_FLAGE to 0.
			 MainActivity.mSwitchView.mLoginModule.showLoginArea();
			}
		if( MainActivity.mSwitchView.mDealLogicFrame.currentView == -2)
		{
			 MainActivity.mSwitchView.mLoginModule.showLoginSelMode();
			}
		else if(MainActivity.mSwitchView.mDealLogicFrame.currentView == -3
				&& MainActivity.mSwitchView.mLoginModule != null)
		{
				 MainActivity.mSwitchView.mLoginModule.showSelectLogin();
				 DKUtils.LOGIN_FLAGE=0;
			}
		// From these screens the flipper is emptied and hidden and the game view shown again.
		// currentView itself is not changed in this method.
		if(currentView == LOBBYVIEW || currentView == MOREGAME || currentView == SHOPVIEW){
			zym.pt("currentView:"+currentView);
			MainActivity.mViewFlipper.removeAllViews();
			MainActivity.mViewFlipper.setVisibility(View.GONE);
			mActivity.game.setVisibility(View.VISIBLE);
			}
		
		if(currentView == MATCH_RANK){
			mActivity.game.setVisibility(View.VISIBLE);
			MainActivity.mViewFlipper.removeAllViews();
		}
		
		if (currentView == GAMETABLE) {
			SoundManager.releasePlayerList();
			Speaker.playMusicOutGame();
		}
		
		mLobby=null;
		
		GC();
		
		// Any GameTable status other than 0 and 8 is reset to 8; 0 and 8 are kept.
		if(GameTable.s_status != 0 && GameTable.s_status != 8){
			GameTable.s_status=8;
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示登陆界面
	 * @param step
	 */
	public void showLoginScreen(int step){
		if(mTableInside != null){
			mTableInside.removeInput();
		}
		zym.pt("step:"+step);
		// The step is passed to a new Login or applied with setStep to the existing one, so the
		// module always reflects the latest step.
		if(mLoginModule == null){
			zym.pt("login is null");
			 mLoginModule = new Login(getContext(), mActivity, step);
		}else{
			 mLoginModule.setStep(step);
		}
		// Same swallowing cleanup as in showSwitchAccountScreen, which also closes the seven-day
		// sign-in dialog when it exists.
		try{
			//在注销的时候，要把界面上所有的聊天和好友全关掉
			if(mActivity.mGameTable.newLobbyInstance != null && mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule() != null){
				if(mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().isFriendDialogShow()){
					mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule().getFriendDialogInstance().closeDialog();
				}
			}
			MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog.closeDialog();
			if(FunctionModule.signInSeven != null)
				FunctionModule.signInSeven.closeDialog();
			//关闭邀请游戏的通知
			if(mDealLogicFrame != null && mDealLogicFrame.beInviteToGame != null){
				mDealLogicFrame.beInviteToGame.closeDialog();
			}
			//关闭显示的房间列表
			MainActivity.mSwitchView.mActivity.mGameTable.
	    	newLobbyInstance.disappearRoomList();
		}catch (Exception e){
			
		}
		
		
		//如果退出到登录界面的时候 那么久不是单机游戏了
		if(step == 1 && Def.isSingleGame)
			Def.isSingleGame = false;
		// This part is outside any try block, so an exception here propagates to the caller.
		if(currentView == TABLEINSIDEVIEW){
			mTableInside.clearAll(true);
			//桌内对话框也关掉
			mActivity.mGameTable.m_table.closeAllDialog();
			if(mActivity.mGameTable.m_table.mytime != null){
				mActivity.mGameTable.m_table.mytime.cancel();				
			}
		}
		
		//恢复界面位置
		if( MainActivity.mSwitchView.mDealLogicFrame.currentView == -1)
		{
			 MainActivity.mSwitchView.mLoginModule.showLoginArea();
			}
		if( MainActivity.mSwitchView.mDealLogicFrame.currentView == -2)
		{
			 MainActivity.mSwitchView.mLoginModule.showLoginSelMode();
			}
		else if(MainActivity.mSwitchView.mDealLogicFrame.currentView == -3)
		{
				 // Unlike showSwitchAccountScreen, code -3 shows the login entry here and leaves
				 // DKUtils.LOGIN_FLAGE unchanged.
				 MainActivity.mSwitchView.mLoginModule.showLoginEntry();
			}
		if(currentView == LOBBYVIEW || currentView==MOREGAME || currentView==SHOPVIEW){
		    zym.pt("currentView:"+currentView);
		    MainActivity.mViewFlipper.removeAllViews();
		    MainActivity.mViewFlipper.setVisibility(View.GONE);
		    mActivity.game.setVisibility(View.VISIBLE);
		}
		
		if(currentView == MATCH_RANK){
			mActivity.game.setVisibility(View.VISIBLE);
			MainActivity.mViewFlipper.removeAllViews();
		}
		
		if (currentView == GAMETABLE) {
			SoundManager.releasePlayerList();
			Speaker.playMusicOutGame();
		}
		
		// This is set only after every check above has read the previous screen.
		currentView = LOGINVIEW;
		mLobby=null;
		
		GC();
		
		zym.pt("showLoginScreen");
		if(GameTable.s_status != 0 && GameTable.s_status!=8){
			GameTable.s_status=8;
		}
	}
	
	/**
	 * 显示房间内信息
	 */
	public void showTableInsideScreen(boolean flag,boolean resetTableSeat){
		// The table screen is the GameTable's m_table, kept in mTableInside so that later screens
		// can call removeInput and clearAll on it.
		mTableInside=mActivity.mGameTable.m_table;
		mActivity.mGameTable.m_table.setInnerView(mActivity.baseContainer);
		mTableInside.clearAll(resetTableSeat);
       // When textures don't need reloading, the table is fully cleared only when arriving from a
       // screen other than the game or the table itself, and it is then re-initialised. For
       // example, coming from the lobby runs clear() and then init(), while coming from GAMETABLE
       // runs only init().
       if(!Def.bNeedReloadTextures){ 
    	    if(currentView!=GAMETABLE && currentView!=TABLEINSIDEVIEW)
        	mTableInside.clear();
    	   mActivity.mGameTable.m_table.init();
       }
		
		// If the status is 13 when the table opens, the lobby is left first; after that the status
		// is always 2.
		if(GameTable.s_status == 13)
			mActivity.mGameTable.newLobbyInstance.leaveNewLobby(true);
		GameTable.s_status = 2;
		
        if (currentView == GAMETABLE) {
			SoundManager.releasePlayerList();
			Speaker.playMusicOutGame();
		}

		mActivity.mGameTable.m_table.setbIsMaster(flag);
		
		// Master status is set before AutoPrepare runs, since both act on the same table.
		mActivity.mGameTable.m_table.AutoPrepare();

		if(currentView == LOBBYVIEW){
			mActivity.mGameTable.newLobbyInstance.closeDialog();
		}
		
		zym.pt("currentview:"+currentView);
		// Re-entering while already on the table screen skips the layout switch and the countdown,
		// so the countdown is not started twice.
		if(currentView != TABLEINSIDEVIEW){

			mLobby=null;
			MainActivity.mViewFlipper.setVisibility(View.INVISIBLE);
			MainActivity.mViewFlipper.removeAllViews();
			mActivity.game.setVisibility(View.VISIBLE);
			currentView = TABLEINSIDEVIEW;
			mActivity.mGameTable.m_table.closeDialog();
			mTableInside.doCountDown();
			mLoginModule = null;
           
			GC();		
			zym.pt("showTableInsideScreen");
		}else{
			zym.pt("你妹呀~又来了");
		}
	}
	
	/**
	 * 返回到大厅
	 */
	public void showLobbyScreen(){
		// The cleanup always runs, but the screen switch below happens only when the lobby is not
		// already showing.
		if(currentView == TABLEINSIDEVIEW){
			//关闭桌内对话框
			mActivity.mGameTable.m_table.closeAllDialog();
			if(mActivity.mGameTable.m_table.mytime != null){
				mActivity.mGameTable.m_table.mytime.cancel();				
			}
		}
		
		if(mTableInside != null){
			mTableInside.removeInput();
		}
	
        if(currentView==GAMETABLE)
		{
  		 SoundManager.releasePlayerList();
		 Speaker.playMusicOutGame();
	}

        if(mGameTable != null && mGameTable.mPrompt != null){
        	mGameTable.mPrompt.closeDialog();
        }

        if(currentView != LOBBYVIEW){
		if(mLoginModule != null){
			mLoginModule.removeAllViews();
		}
		
		if(MainActivity.m_CurrentInModeInfo!=null)
		{
		 // The lobby animation code is chosen like this: 2 when there is no current mode info or
		 // the section is 0; 4 in section 1 when nModelClass is 5; 3 in section 1 otherwise. Any
		 // other section plays no animation.
		 if(	mActivity.mGameTable.newLobbyInstance.currentSection==0)
		   {mActivity.mGameTable.newLobbyInstance.showLobbyAnimation(2);
		   }else if(mActivity.mGameTable.newLobbyInstance.currentSection==1)
		   {
			 
				 if(MainActivity.m_CurrentInModeInfo.nModelClass==5)
				 mActivity.mGameTable.newLobbyInstance.showLobbyAnimation(4);
			     else
			    	 mActivity.mGameTable.newLobbyInstance.showLobbyAnimation(3);
			     
		    }
		}else{
			mActivity.mGameTable.newLobbyInstance.showLobbyAnimation(2);
		}
		mActivity.game.setVisibility(View.VISIBLE);
		MainActivity.mViewFlipper.setVisibility(View.INVISIBLE);
		MainActivity.mViewFlipper.removeAllViews();
		currentView = LOBBYVIEW;
		
		zym.pt("showLobbyScreen");
		
		}
	}
	
	public void refreshAreaList(){
		
		// The server list is requested only when no area info has been loaded yet and a login
		// module exists to fetch it.
		if(MainActivity.m_AreaInfo == null){
			zym.pt("刷新大区列表.");
			if(MainActivity.mSwitchView.mLoginModule != null)
				MainActivity.mSwitchView.mLoginModule.getServerList();
		}
	}
	
	public void loadSelectAreaData(){
		
		try {
			// A saved, non-empty area name means the full area setup was stored earlier by
			// putAreaDataToLocal, so IP, port, version, area id and activity flag are restored
			// from config. A missing or malformed number raises NumberFormatException, which is
			// caught and logged, leaving the values read before it in place.
			Login_SelectArea.area_str = ConfigAbout.Readconfig("area_str");
			
			//判断本地是否有
			if(!"".equals(Login_SelectArea.area_str) && Login_SelectArea.area_str != null){
				Def.IP = ConfigAbout.Readconfig("IP");
				Def.PORT =Integer.valueOf(ConfigAbout.Readconfig("PORT"));
				MainActivity.mSwitchView.msgframe.setIPAndPort(Def.IP, Def.PORT);
				MainActivity.AreaName = ConfigAbout.Readconfig("AreaName");
				Def.GAMEVRESION = Short.valueOf(ConfigAbout.Readconfig("GAMEVRESION"));
				MainActivity.selectAreaID = Integer.valueOf(ConfigAbout.Readconfig("selectAreaID"));
				MainActivity.bhaveAct = Boolean.valueOf(ConfigAbout.Readconfig("bhaveAct"));
			}else{
			
				// With nothing saved, the first area in the list becomes the default through
				// setAreaList, which also saves it; with no list, only the prompt text is set.
				if(MainActivity.m_AreaInfo != null && MainActivity.m_AreaInfo.length > 0){
			
					if(MainActivity.m_AreaInfo[0] != null){
						zym.pt("默认:选择第一个..");
						setAreaList(MainActivity.m_AreaInfo[0]);
					}
				}else{
					zym.pt("默认:请选择大区..");
					Login_SelectArea.area_str = "请选择大区";
				}
			}
		} catch (NumberFormatException e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 选择某个大区
	 * 
	 */
	public void setAreaList(AreaInfo mAreaInfo){
		
		// Every port starts marked as connectable in Def.portCon, a new array sized to Port, and
		// one of them is chosen at random as Def.PORT. Any exception is caught and logged, leaving
		// the settings made before it in place.
		try {
			Login_SelectArea.area_str = mAreaInfo.Name;
			Def.IP = mAreaInfo.IP;
			Def.PORTS = mAreaInfo.Port;
			zym.pt("Def.PORTS.length:"+Def.PORTS.length);
			Def.portCon = null;
			Def.portCon = new boolean[Def.PORTS.length];  //端口的连接情况
			for(int i = 0 ; i < Def.PORTS.length ;i++)
				Def.portCon[i] = true;
			//以随机数的方式获取一个端口
			int random = getRandomIndex(Def.PORTS.length);
			Def.PORT = mAreaInfo.Port[random];
			MainActivity.AreaName = mAreaInfo.Name;
			MainActivity.mSwitchView.msgframe.setIPAndPort(Def.IP, Def.PORT);
			Def.GAMEVRESION = mAreaInfo.GameVersion;
			if(mAreaInfo.bActivities == 1)
				MainActivity.bhaveAct = true;
			else
				MainActivity.bhaveAct = false;
			MainActivity.selectAreaID = mAreaInfo.AreaID;
			putAreaDataToLocal(mAreaInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 把大区数据存到手机里
	 */
	public void putAreaDataToLocal(AreaInfo mAreaInfo){
		
		// This draws its own random index, separate from the one in setAreaList, so the saved PORT
		// can differ from the one just set in Def.PORT.
		int random = getRandomIndex(mAreaInfo.Port.length);
		ConfigAbout.WriteConfig("area_str",mAreaInfo.Name);
		ConfigAbout.WriteConfig("IP",mAreaInfo.IP);
		ConfigAbout.WriteConfig("AreaName",mAreaInfo.Name);
		ConfigAbout.WriteConfig("GAMEVRESION", mAreaInfo.GameVersion+"");
		ConfigAbout.WriteConfig("selectAreaID", mAreaInfo.AreaID+"");
		ConfigAbout.WriteConfig("PORT",mAreaInfo.Port[random]+"");
		if(mAreaInfo.bActivities == 1)
			ConfigAbout.WriteConfig("bhaveAct", "true");
		else
			ConfigAbout.WriteConfig("bhaveAct", "false");
	}
	
	
	
	/**
	 * 随机选择一个端口下标
	 */
	public int getRandomIndex(int nMaxInexNum) {
		
		int nIndex = 0;
		
		// A non-positive count returns index 0 without drawing anything.
		if(nMaxInexNum <= 0)
			return 0;
		
		Random ranNum = new Random();
		
		// Adding n after % turns Java's signed remainder into a value in 0..n-1. For example, with
		// n = 3 and nextInt() = -7: -7 % 3 = -1, then -1 + 3 = 2, and 2 % 3 = 2.
		int randomIndex_1 = (ranNum.nextInt() % nMaxInexNum + nMaxInexNum) % nMaxInexNum;
		int randomIndex_2 = (ranNum.nextInt() % nMaxInexNum + nMaxInexNum) % nMaxInexNum;
		int randomIndex_3 = (ranNum.nextInt() % nMaxInexNum + nMaxInexNum) % nMaxInexNum;
		
		// The three draws are summed and reduced again, giving an index in 0..n-1. For example,
		// with n = 3 and draws 2, 1 and 2: the sum is 5, and 5 % 3 = 2.
		nIndex = (randomIndex_1 + randomIndex_2 + randomIndex_3) % nMaxInexNum;
		
		return nIndex;
	}
	
	/**
	 * 显示桌子
	 * @param data
	 */
	public void showGameTableScreen(byte[] data){
		
		//数据统计
		
    	StatisticsData.getInstance().tongjiUD("进入游戏页", "107");
    	StatisticsData.getInstance().onEventEnterGame();
		
		if(mTableInside != null){
			mTableInside.removeInput();
		}
		if(currentView == TABLEINSIDEVIEW){
			//关闭桌内对话框
			mActivity.mGameTable.m_table.closeAllDialog();
			if(mActivity.mGameTable.m_table.mytime != null){
				mActivity.mGameTable.m_table.mytime.cancel();				
			}
		}
		
		try{
			//关闭邀请游戏的通知
			if(mDealLogicFrame.beInviteToGame != null){
				mDealLogicFrame.beInviteToGame.closeDialog();
			}
			//关闭显示的房间列表
			MainActivity.mSwitchView.mActivity.mGameTable.
	    	newLobbyInstance.disappearRoomList();
		}catch (Exception e){}
		
		// The flipper is emptied and hidden before the game starts, so only the game view remains
		// visible.
		if(mLoginModule != null)
			mLoginModule.removeAllViews();
		MainActivity.mViewFlipper.removeAllViews();
		
		MainActivity.mViewFlipper.setVisibility(View.INVISIBLE);
		
		// Single-player games start through their own path and first close any shop prompt;
		// networked games start from the received data.
		if(Def.isSingleGame){
			if(ShopTip!=null)
				ShopTip.closeDialog();
			mActivity.mGameTable.proccessSingleGameStart(data);
		}else{
			mActivity.mGameTable.ProccesGameStart(data);
		}
		
		mActivity.game.setVisibility(View.VISIBLE);
		currentView = GAMETABLE;
		
		GC();
		
		zym.pt("showTableScreen");

		// The match rank view is reset to show its start button, so it is ready when the player
		// returns to it.
		if(mMatchRankView != null) {
			mMatchRankView.showProgressBar(false);
			mMatchRankView.showStartButton(true);
		}

		// 播放游戏进行中音乐
		SoundManager.releasePlayerList();
		Speaker.playMusicInGame();
		
		mActivity.clearGlobalNotice();
		
		// This runs after the game has started; when a texture reload is pending, the table's
		// textures are removed.
		if(Def.bNeedReloadTextures && mTableInside != null)
			mTableInside.removeTextures();
	}	
	
	public void GC(){
		// Both calls only ask the runtime to run garbage collection; Runtime.getRuntime().gc() is
		// equivalent to System.gc(), and neither waits for collection to finish.
		System.gc();
		Runtime.getRuntime().gc();
		
	}
}
