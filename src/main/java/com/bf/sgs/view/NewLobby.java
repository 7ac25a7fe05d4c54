/*
 * Runs the game lobby: it loads GL textures and Android views, plays tween-driven entry and exit
 * animations, paints every layer each frame through paint(GL10), and routes touches to whichever
 * layer is on top. One set of modules serves two sections, mode selection and the room list, and
 * currentSection chooses what is drawn and which controls get input. currentGameState picks the
 * branch that generateAnimation plays. The room list is a ScrollView of LobbyTableListRow views
 * held in mLobbyTableListRow; it is padded with empty rows to eight and re-sorted by table id as
 * tables are added or deleted. Lobby transitions and prompt dialogs are posted as messages to
 * lobbyHandler and handler instead of being run inline. loadRes must run before any animation,
 * paint or input method, because those methods use the modules it creates.
 */
package com.bf.sgs.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.zym;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.common.NewStartHttp;
import com.bf.sgs.dialog.ChatOutSide;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.SimpleInputDialgo;
import com.bf.sgs.dialog.UpdateDown;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.AreaInfo;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.match.cfg.MatchReward;
import com.bf.sgs.match.cfg.MyMatchState;
import com.bf.sgs.module.ChangePicButton;
import com.bf.sgs.module.CharacterModule;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.module.GameModeFunction;
import com.bf.sgs.module.NewcomerButton;
import com.bf.sgs.module.NewcomerScene;
import com.bf.sgs.module.PersonalCenter;
import com.bf.sgs.module.QuickJoinButton;
import com.bf.sgs.module.TextureModule;
import com.bf.sgs.module.TopButtonModule;
import com.bf.sgs.module.TopUserInfo;
import com.bf.sgs.module.TypefaceLabelButton;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.umeng.fb.FeedbackAgent;

import java.io.IOException;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLobby {
	/**
	 * Origin of the mode list. doActionUp also uses it as the corner of a 70 by 120 (scaled) hit
	 * box that leaves the room list and returns to mode selection.
	 */
	public static final int gameModeFunction_x = zym.xyToScaled(5);
	public static final int gameModeFunction_y = zym.xyToScaled(70);
	GL10 gl;
	TextureModule lobby_bg, lobby_movebg_up, lobby_movebg_down;
	TextureModule logo1, logo2, light1, light2;
	public MenuDlg mMenuDlg;
	public ChatOutSide chatOutSideDialog;
	ChangePicButton creatRoomButton, findRoomButton, refreshListButton,
			showRoomListTypeButton, levelMatchButton;
	TopButtonModule backToMode, menuButton,chatButton;
	QuickJoinButton quickJoinButton;
	NewcomerButton newcomerButton;
	CharacterModule shwTip_Text;
	TextureModule showTip_ArrowUp, showTip_xiaoqiao, showTip_Bg;
	int showTip_module_x, showTip_module_y;
	RoomListNew roomlist;
	ScrollView AreaScroll;
	LinearLayout AreaLinLayout;
	Vector<RoomListNew.LobbyTableListRow> mLobbyTableListRow;
	/**
	 * Set to true by a table row on ACTION_DOWN.
	 */
	boolean bKeyDownFlag = false;
	/**
	 * Placement of the room list ScrollView. loadRes recomputes roomListWidth as the game width
	 * minus 155 scaled, so the 135 used here only holds until loadRes runs.
	 */
	int roomListX = zym.xyToScaled(80);
	int roomListY = zym.xyToScaled(75);
	int roomListWidth = MainActivity.nGameWidth - zym.xyToScaled(135);
	int roomListHeight = zym.xyToScaled(190);
	/**
	 * Room list filter sent with page requests: 1 while showRoomListTypeButton is unselected, 2
	 * while it is selected. setShowType flips the value and the button together.
	 */
	public static int show_type = 1;
	/**
	 * Set to true before a list-type request; cleared before refresh, enter-page and reload
	 * requests and in setShowType.
	 */
	public static boolean isShow;
	/**
	 * Config key whose absence means the first-run chat tip is still due. The chat button writes
	 * "false" under it the first time it is tapped.
	 */
	public static final String config_tip = "showTipOpenChat";
	public static boolean needShowTip;
	/**
	 * Channel opened by the chat dialog. It is static and reset to 0 by each new NewLobby.
	 */
	public static int currentChatChannel;
	/**
	 * Passed to every gameModeFunction animation, so the mode list animates from the same entry
	 * each time.
	 */
	public static int lastSerialNumber;
	/**
	 * Values of currentGameState: INVALID_GAMESTATE until the first animation, NORMAL_GAME once an
	 * entry animation completes, and the SHOW_ codes select the branch that generateAnimation
	 * runs.
	 */
	public static final int INVALID_GAMESTATE = -1;
	public static final int NORMAL_GAME = 0;
	public static final int SHOW_INTOLOBBY_FULLY=1,SHOW_INTOLOBBY_SIMPLE=2,SHOW_INTOROOMLIST=3,SHOW_INTOROOMLIST_MATCH=4,SHOW_BACKINTOMODE=5;
	/**
	 * Consumed and cleared by the SHOW_INTOLOBBY_SIMPLE and SHOW_INTOROOMLIST branches, which then
	 * reopen the chat dialog on currentChatChannel.
	 */
	public boolean needReopenChat;

	// ----------------------------Handler事件开始------------------------------------
	public static final int ShowRoomList = 1;
	/**
	 * Message codes for lobbyHandler. Other code reaches them through sendMessageToNewLobby or
	 * through the handler passed to TopUserInfo, PersonalCenter and NewcomerScene.
	 */
	public static final int DisappearRoomList = 2;
	public static final int IntoPersonalCenter = 3;
	public static final int PersonalCenterBacktoLobby = 4;
	public static final int AfterCloseMenuDialog = 5;
	public static final int BackFromNewcomer = 6;
	/**
	 * Dispatches lobby transitions posted as messages. AfterCloseMenuDialog carries the chosen
	 * AreaInfo in msg.obj, so menuSelect runs after the menu dialog's touch handling has finished.
	 * BackFromNewcomer only clears the flag that routes drawing and input to the newcomer scene.
	 */
	Handler lobbyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ShowRoomList:
				showRoomList();
				break;
			case DisappearRoomList:
				disappearRoomList();
				break;
			case IntoPersonalCenter:
				intoPersonalCenterAni();
				break;
			case PersonalCenterBacktoLobby:
				personalCenterBackToLobby();
				break;
			case AfterCloseMenuDialog:
				menuSelect((AreaInfo) msg.obj);
				break;
			case BackFromNewcomer:
				isInNewcomerSection = false;
				break;
			default:
				break;
			}
		}
	};

	// ----------------------------Handler事件结束------------------------------------

	Bitmap[] TableList_Row;// 三张图片，0为正常的背景图片，1为点击之后的背景图片，2为密码
	/**
	 * Drawn on any row whose istwo_treacherous equals 1.
	 */
	Bitmap shuangneiImg;
	/**
	 * Gates drawing of the mode list and the chat tip. During the full intro it stays false until
	 * the light timeline completes.
	 */
	boolean needShowGameMode=false;
	/**
	 * While true, paint draws newcomerScene on top and the three input methods send every touch to
	 * it.
	 */
	boolean isInNewcomerSection = false;
	/**
	 * Text size for table rows, equal to game width / 320 * 8. For example, a width of 320 gives 8
	 * and a width of 640 gives 16.
	 */
	int fontSize;

	/**
	 * Any stored value under config_tip, including the "false" the chat button writes, turns the
	 * first-run tip off. The chat dialog is built here, before loadRes, so that leaveNewLobby and
	 * setShowChatTip can use it.
	 */
	public NewLobby() {
		String value = ConfigAbout.Readconfig(config_tip);
		if (value == null) {
			needShowTip = true;
		} else {
			needShowTip = false;
		}
		if(chatOutSideDialog==null){
			chatOutSideDialog=new ChatOutSide(MainActivity.mActivity);
			currentChatChannel=0;
		}
	}

	/**
	 * The creation order matters: roomlist, AreaScroll, AreaLinLayout and mLobbyTableListRow must
	 * all exist before InitTableList runs, and every button must exist before generateAnimation or
	 * paint touches it.
	 */
	public void loadRes(GL10 gl) {// 加载资源文件
		this.gl = gl;
		lobby_bg = new TextureModule(718);
		lobby_movebg_up = new TextureModule(798);
		lobby_movebg_down = new TextureModule(797);
		
		// Built here because generateAnimation, paint and the input methods use it
		// unconditionally.
		bottomFunctionModule = new FunctionModule();
		roomlist = new RoomListNew(MainActivity.mActivity);
		fontSize = (int) (MainActivity.nGameWidth / 320f * 8);
		AreaScroll = new ScrollView(MainActivity.mActivity);
		AreaLinLayout = new LinearLayout(MainActivity.mActivity);
		// Recomputed before any view or bitmap is sized, so the ScrollView, the layout and the row
		// bitmaps all share this width.
		roomListWidth = MainActivity.nGameWidth - zym.xyToScaled(155);
		// The ScrollView is six scaled units wider than the column of rows it holds, and both use
		// roomListHeight.
		AreaScroll.setLayoutParams(new ViewGroup.LayoutParams(roomListWidth
				+ zym.xyToScaled(6), roomListHeight));
		AreaLinLayout.setLayoutParams(new ViewGroup.LayoutParams(roomListWidth,
				roomListHeight));

		AreaLinLayout.setOrientation(LinearLayout.VERTICAL);

		AreaScroll.setVerticalScrollBarEnabled(true);
		roomlist.addToLayout(AreaScroll);
		// The vector must exist before InitTableList runs; that method replaces it with a fresh
		// one holding eight empty rows attached to AreaLinLayout.
		mLobbyTableListRow = new Vector<RoomListNew.LobbyTableListRow>();
		InitTableList();
		// The tip modules are created only in this case. paint calls paintTip only while
		// needShowTip is true, so the fields stay null whenever the tip is off.
		if (needShowTip) {
			showTip_xiaoqiao = new TextureModule(1047);
			showTip_Bg = new TextureModule(1046);
			showTip_ArrowUp = new TextureModule(1045);
			shwTip_Text = new CharacterModule("现在可以开始聊天了");
			shwTip_Text.setColor(-1);
			showTip_module_x = zym.xyToScaled(10);
			showTip_module_y = MainActivity.nGameHeight - zym.xyToScaled(115);
			
			// The girl image sits at the module origin. The bubble, its text and the arrow are
			// offset from that origin by fixed scaled amounts.
			showTip_xiaoqiao.setPos(showTip_module_x, showTip_module_y);
			showTip_Bg.setPos(showTip_module_x+zym.xyToScaled(30), showTip_module_y+zym.xyToScaled(30));
			shwTip_Text.setPos(showTip_module_x+zym.xyToScaled(50), showTip_module_y+zym.xyToScaled(36.5f));
			showTip_ArrowUp.setPos(showTip_module_x+zym.xyToScaled(22), showTip_module_y+zym.xyToScaled(75));
			showTip_ArrowUp.setRotation(180);
			// Makes the arrow bob between the base position +75 and +86 (scaled), taking 200 each
			// way, repeating forever with a 100 pause between rounds on the shared tween manager.
			Timeline.createSequence()
					.push(Tween.to(showTip_ArrowUp, 2, 200f)
							.target(showTip_module_y+zym.xyToScaled(86)))
					.push(Tween.to(showTip_ArrowUp, 2, 200f)
							.target(showTip_module_y+zym.xyToScaled(75)))
					.repeat(-1, 100).start(DealLogicFrame.tweenManager);
		}
		// If a file fails to load, the remaining entries stay null. Rows check TableList_Row[0]
		// before reading its size, and onDraw swallows any drawing errors.
		try {
			TableList_Row = new Bitmap[3];
			TableList_Row[0] = roomlist
					.createImage("/lobby/newlobby_room_singlerow_bg.png",
							MainActivity.isScaled);
			// Stretches only the width to match the row column; the image keeps its own height.
			TableList_Row[0] = Bitmap.createScaledBitmap(TableList_Row[0],
					roomListWidth, TableList_Row[0].getHeight(), true);
			TableList_Row[1] = roomlist.createImage(
					"/lobby/lobby_table_list_row_bg_2.png",
					MainActivity.isScaled);
			TableList_Row[1] = Bitmap.createScaledBitmap(TableList_Row[1],
					roomListWidth, TableList_Row[1].getHeight(), true);
			TableList_Row[2] = roomlist.createImage(
					"/lobby/newlobby_roomlist_lock.png", MainActivity.isScaled);
			shuangneiImg = roomlist.createImage(
					"/lobby/lobby_table_list_row_shuangnei.png",
					MainActivity.isScaled);
		} catch (IOException e) {

			e.printStackTrace();
		}

		// Each of these buttons forwards its release to one private handler method further down.
		creatRoomButton = new ChangePicButton(727) {

			@Override
			protected void onKeyUpEvent() {

				creatRoomFunction();
			}
		};
		findRoomButton = new ChangePicButton(729) {

			@Override
			protected void onKeyUpEvent() {

				findRoomFunvtion();
			}
		};

		refreshListButton = new ChangePicButton(741) {

			@Override
			protected void onKeyUpEvent() {

				refreshListFunction();
			}
		};
		showRoomListTypeButton = new ChangePicButton(744) {

			@Override
			protected void onKeyUpEvent() {

				showRoomListTypeFunction();
			}
		};
		// Sets the alternate picture shown while the button is selected.
		showRoomListTypeButton.setSelectPic(746);

		// Syncs the button's selection with the static show_type, which can survive a reload: 1
		// leaves it unselected and any other value selects it.
		if (show_type == 1) {
			showRoomListTypeButton.setBeSelect(false);
		} else {
			showRoomListTypeButton.setBeSelect(true);
		}
		// Toggles its own selection and saves the result under "LevelMatch", which the
		// SHOW_INTOROOMLIST branch reads back to restore the button.
		levelMatchButton = new ChangePicButton(733) {

			@Override
			protected void onKeyUpEvent() {
				setState(0);
				setBeSelect();
				setLevelMatchConfig(levelMatchButton.isBeSelect());
			}
		};
		levelMatchButton.setSelectPic(734, 733, -1);
		// Goes back from the room list to mode selection by way of backToModeFunction.
		backToMode = new TopButtonModule(732) {

			@Override
			protected void onKeyUpEvent() {
				setState(0);
				backToModeFunction();

			}
		};
		backToMode.setNoArrow();
		// Starts quick matchmaking. This is guarded by repeatTimeForQuickStart.
		quickJoinButton = new QuickJoinButton(51) {

			@Override
			protected void onKeyUpEvent() {
				quickJoinGameFunction();
			}

		};
		// MenuDlg is created on the first tap and reused afterwards. Its showDialog does nothing
		// while the dialog is already showing.
		menuButton=new TopButtonModule(1411){

			@Override
			protected void onKeyUpEvent() {
				DealLogicFrame.playOutsideGameSound("menu");
				menuButton.setState(0);
				if (mMenuDlg == null) {
					mMenuDlg = new MenuDlg(MainActivity.mActivity);
				}
				mMenuDlg.showDialog();
			}
			
		};
		// Logs the click, turns off the first-run tip for good, clears any unread badge and opens
		// the chat dialog on the current channel.
		chatButton=new TopButtonModule(725){

			@Override
			protected void onKeyUpEvent() {
				StatisticsData.getInstance().tongjiUD("点击聊天按钮", "111");
				StatisticsData.getInstance().onEventClickChat();
				chatButton.setState(0);
				// Writing the key means the constructor will find a value on the next start and
				// will not show the tip again.
				if(needShowTip){
					ConfigAbout.WriteConfig(config_tip, "false");
					needShowTip=false;
				}
				if(chatButton!=null){
					chatButton.setShowTipType(0);
				}
				chatOutSideDialog.showDialog(currentChatChannel);
			}
			
		};
		chatButton.setType(2);
		newcomerButton=new NewcomerButton(735);
		// Receives lobbyHandler so it can post lobby messages itself, and it loads its own
		// resources right away.
		topUserInfo = new TopUserInfo(gl, lobbyHandler);
		topUserInfo.loadRes();
		// Two copies each of the logo and light textures are animated independently during the
		// full intro. paint draws them only while currentGameState is SHOW_INTOLOBBY_FULLY.
		logo1 = new TextureModule(717);
		logo1.setDrawType(0x1);
		logo2 = new TextureModule(717);
		logo2.setDrawType(0x1);
		light1 = new TextureModule(757);
		light1.setDrawType(0x1);
		light2 = new TextureModule(757);
		light2.setDrawType(0x1);
	}
	/**
	 * True only for a known player whose level is from 0 to 9. paint re-checks this every frame in
	 * mode selection and hides the button otherwise.
	 */
	public boolean needShowNewcomerButton(){
		return MainActivity.MySelfData!=null&&MainActivity.MySelfData.level<10&&MainActivity.MySelfData.level>=0;
	}
	/**
	 * Only channel types 1, 1001 and 7 raise a badge, and only while the chat dialog is closed.
	 * Type 1 uses tip type 2 and the other two use tip type 1.
	 */
	public void setShowChatTip(int channelType){
		if(chatButton==null)return;
		if(channelType==1||channelType==1001||channelType==7){
			if(chatOutSideDialog.isShowing())return;
			if(channelType==1){
				chatButton.setShowTipType(2);
			}else{
				chatButton.setShowTipType(1);
			}
		}
	}
	/**
	 * Created on first use by showNewcomerScene; later calls only refresh its quest.
	 */
	NewcomerScene newcomerScene;
	public NewcomerScene getNewcomerScene(){
		return newcomerScene;
	}
	FunctionModule bottomFunctionModule;
	public FunctionModule getBottomFunctionModule(){
		return bottomFunctionModule;
	}

	/**
	 * Cancels any pending timer and clears the cached rows before notifying the server that the
	 * page is being left. The rows are cleared so the next room list starts empty.
	 */
	private void backToModeFunction() {
		if (MainActivity.mSwitchView.mDealLogicFrame.time != null) {
			MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
		}
		if (mLobbyTableListRow != null) {
			mLobbyTableListRow.clear();
		}
		MainActivity.mSwitchView.mDealLogicFrame.send_Leave_Page();
		generateAnimation(NewLobby.SHOW_BACKINTOMODE);
	}
	TopUserInfo topUserInfo;
	public TopUserInfo getTopUserInfo(){
		return topUserInfo;
	}
	/**
	 * Refreshes both top bars: the lobby's own bar and the copy held by the newcomer scene, if
	 * that scene exists.
	 */
	public void reSetTopUserInfo() {
		if(topUserInfo!=null)
		topUserInfo.refushInfo();
		if(newcomerScene!=null&& newcomerScene.getTopUserInfo()!=null)
			newcomerScene.getTopUserInfo().refushInfo();
	}
	/**
	 * Forwarded only when the personal center is open. Otherwise it reloads its data when it is
	 * next built.
	 */
	public void reSetDesignation(){
		if(personalCenter!=null){
			personalCenter.reloadDesignation();
		}
	}
	public void reSetName(){
		if(personalCenter!=null){
			personalCenter.reloadName();
		}
	}
	/**
	 * Resets the pressed state of the five side buttons, so a pending press does not stay
	 * highlighted after an action opens a dialog or sends a request.
	 */
	private void allButtonToNormal() {
		creatRoomButton.setState(0);
		showRoomListTypeButton.setState(0);
		findRoomButton.setState(0);
		refreshListButton.setState(0);
		levelMatchButton.setState(0);
	}
	/**
	 * Debounce flag. While it is true, quick-start taps still cancel the timer but send no new
	 * request.
	 */
	public boolean repeatTimeForQuickStart=false;//设置防止重复按的开始按钮时间间隔
	private void quickJoinGameFunction() {
		MainActivity.mActivity
				.talkingGameEvent("大厅－快速开始",
						"QuickGame",
						"大厅－快速开始");
		MainActivity.mActivity
				.umengEvent("24",
						"QuickGame",
						"大厅－快速开始");
		// Cancels any running timer and sets bBreak_flag before a seat request is sent.
		if (MainActivity.mSwitchView.mDealLogicFrame.time != null) {
			MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
			MainActivity.mSwitchView.mDealLogicFrame.bBreak_flag = true;
		}
		quickJoinButton.setState(0);
		zym.pt("123_repeatTimeForQuickStart="+repeatTimeForQuickStart);
		// A tap at time 0 sends the request and sets the flag. Any tap before the posted Runnable
		// runs 3000 ms later only resets the button. After that, the next tap sends again.
		if (!repeatTimeForQuickStart) {
			repeatTimeForQuickStart = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					zym.pt("123_inrun");
					repeatTimeForQuickStart = false;
				}
			}, 3000);
			MainActivity.mSwitchView.mDealLogicFrame.closeTip();
			MainActivity.mSwitchView.mDealLogicFrame
					.send_SitDown_Req(2, 0, "", 255);
		}

	}

	private void creatRoomFunction() {
		allButtonToNormal();
		if (MainActivity.mSwitchView.mDealLogicFrame.time != null) {
			MainActivity.mSwitchView.mDealLogicFrame.time.cancel();
			zym.pt("取消 in here");
			MainActivity.mSwitchView.mDealLogicFrame.bBreak_flag = true;
		}
		// A waiting prompt is shown while the create request is pending.
		if (MainActivity.mActivity.mGameTable.newLobbyInstance != null) {
			MainActivity.mActivity.mGameTable.newLobbyInstance.showDialog(
					"请求创建房间，请稍等...", true, 1);
		}

		// Reads table limits from the section at nSectionPos_InArray, which genSectionList and
		// setToSection keep pointing at the highlighted section tab.
		SgsSectionInfo mSgsSectionInfo = MainActivity.m_CurrentInModeInfo.SectionVec
				.elementAt(MainActivity.nSectionPos_InArray);
		MainActivity.mSwitchView.mDealLogicFrame.send_CreatTable_Req(
				MainActivity.MySelfData.nickname + "的房间", null,
				mSgsSectionInfo.nGameExMax, 0, mSgsSectionInfo.nTableUserCntMax,
				mSgsSectionInfo.nTableUserCntMin);

		closeDialog();
		MainActivity.mActivity
				.talkingGameEvent("大厅－菜单－创建",
						"CreatTable",
						"大厅－菜单－创建");
		MainActivity.mActivity
				.umengEvent("16",
						"CreatTable",
						"大厅－菜单－创建");
	}

	private void showRoomListTypeFunction() {

		// If the background check reports true, a tip is shown and the button released with no
		// request sent. refreshListFunction and findRoomFunvtion use the same guard.
		if (MainActivity.mActivity.TestBackGrgoundProgress()) {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip(
					"请关闭其它三国杀相关程序后再尝试该功能，谢谢！", 0);
			showRoomListTypeButton
					.setState(0);
		} else {
			DealLogicFrame.bSearchRoom = false;
			allButtonToNormal();

			NewLobby.isShow = true;
			String isselect=showRoomListTypeButton.isBeSelect()+"";
			zym.pt("isselect:"+isselect);
			// Requests the filter opposite to the current one. For example, with show_type 1 the
			// button is unselected, so this sends 2. When setShowType runs later it flips
			// show_type to 2 and selects the button.
			if (showRoomListTypeButton.isBeSelect()) {
				showDialog("请求房间列表中...", true, 2);
				MainActivity.mSwitchView.mDealLogicFrame
						.send_EnterPage_Req(
								2,
								MainActivity.m_CurrentInModeInfo
										.getSection(),
								MainActivity.m_CurrentInModeInfo
										.getModel(), 1);
			} else {
				showDialog("请求房间列表中...", true, 2);
				MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(2,MainActivity.m_CurrentInModeInfo.getSection(),MainActivity.m_CurrentInModeInfo.getModel(), 2);
				MainActivity.mActivity
						.talkingGameEvent("大厅－显示全部",
								"Show",
								"大厅－显示全部");
				MainActivity.mActivity
						.umengEvent("22",
								"Show",
								"大厅－显示全部");
			}
		}
	}

	private void findRoomFunvtion() {
		if (MainActivity.mActivity.TestBackGrgoundProgress()) {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请关闭其它三国杀相关程序后再尝试该功能，谢谢！",
					0);
			findRoomButton
					.setState(0);
		} else {

			allButtonToNormal();
			// Opens the input dialog in mode 5; the search itself is sent from that dialog.
			new SimpleInputDialgo(MainActivity.mActivity).showDialog(5,
					"请输入房间号搜索");
			MainActivity.mActivity
					.talkingGameEvent("大厅－查找房间",
							"Find",
							"大厅－查找房间");
			MainActivity.mActivity
					.umengEvent("23",
							"Find",
							"大厅－查找房间");
		}
	}

	private void refreshListFunction() {
		if (MainActivity.mActivity.TestBackGrgoundProgress()) {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip(
					"请关闭其它三国杀相关程序后再尝试该功能，谢谢！", 0);
			refreshListButton
					.setState(0);
		} else {
			MainActivity.mActivity
					.talkingGameEvent("大厅－刷新",
							"Refresh",
							"大厅－刷新");
			MainActivity.mActivity
					.umengEvent("21",
							"Refresh",
							"大厅－刷新");
			// Clears the search flag and resets enterNum, then asks for page type 3 with the
			// current filter while a cancelable prompt is showing.
			DealLogicFrame.bSearchRoom = false;
			MainActivity.mSwitchView.mDealLogicFrame.closeTip();
			allButtonToNormal();
			MainActivity.enterNum = 0;
			showDialog("请求房间列表中...", true, 2);
			isShow = false;
			MainActivity.mSwitchView.mDealLogicFrame
					.send_EnterPage_Req(3,
							MainActivity.m_CurrentInModeInfo
									.getSection(),
							MainActivity.m_CurrentInModeInfo
									.getModel(), show_type);

		}
	}
	/**
	 * Owns the shared PromptDialog. Message code 1 shows it with msg.obj as text, arg1 equal to 1
	 * meaning cancelable, and arg2 passed through. Code 2 closes it if it exists. The dialog is
	 * created once and reused.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (mPrompt == null) {
					mPrompt = new PromptDialog(MainActivity.mActivity);
				}
				boolean flag = false;
				if (msg.arg1 == 1) {
					flag = true;
				}
				mPrompt.setValue((String) msg.obj, flag, msg.arg2);
				mPrompt.showDialog();
			} else if (msg.what == 2) {
				if (mPrompt != null)
					mPrompt.closeDialog();

			}
		}

	};
	PromptDialog mPrompt;
	/**
	 * With flag set, hiding the room list is posted to lobbyHandler instead of being done
	 * immediately. Every dialog the lobby may have open is then closed, and needReOpenDialog is
	 * remembered so the next entry animation can restore the chat.
	 */
	public void leaveNewLobby(boolean flag, boolean needReOpenDialog) {
		if (flag) {
			lobbyHandler.sendEmptyMessage(DisappearRoomList);
		} else {
			disappearRoomList();
		}
		if (MainActivity.GameSetting != null) {
			MainActivity.GameSetting.closeDialog();
		}
		if (MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog != null) {
			MainActivity.mSwitchView.mDealLogicFrame.mQuestDialog
					.closeDialog();
		}
		if (MainActivity.pd != null) {
			MainActivity.pd.closeDialog();
		}
		if (MainActivity.Achievement != null) {
			MainActivity.Achievement.closeDialog();
		}
		if (mPrompt != null) {
			mPrompt.closeDialog();
		}
		if(chatOutSideDialog!=null){
			chatOutSideDialog.closeDialog();
		}
		needReopenChat=needReOpenDialog;
	}

	public void leaveNewLobby(boolean flag) {
		leaveNewLobby(flag, false);
	}

	/**
	 * Sets GameTable.s_status before playing the requested animation.
	 */
	public void showLobbyAnimation(int gamestate){
		GameTable.s_status = 13;
		generateAnimation(gamestate);
	}
	/**
	 * VersionCheck runs first but only sends a request until the first response arrives.
	 */
	public void generateAnimation(int gamestate) {
		VersionCheck();
		// The full intro plays only once. For example, a request for state 1 while
		// currentGameState is still INVALID_GAMESTATE plays the full intro, but once any animation
		// has set another state, the same request becomes 2 (SHOW_INTOLOBBY_SIMPLE).
		if(gamestate==1&&currentGameState!=NewLobby.INVALID_GAMESTATE){
			currentGameState=2;
		}else{
			currentGameState=gamestate;	
		}
		
		switch (currentGameState) {
		case SHOW_INTOLOBBY_FULLY:
			DealLogicFrame.playOutsideGameSound("opengate");
			needShowGameMode=false;
			initNewLobby();
			logo1.setPos(MainActivity.nGameWidth / 2,
					MainActivity.nGameHeight / 2);
			logo2.setPos(MainActivity.nGameWidth / 2,
					MainActivity.nGameHeight / 2);
			light1.setPos(MainActivity.nGameWidth / 2,
					MainActivity.nGameHeight / 2);
			light2.setPos(MainActivity.nGameWidth / 2,
					MainActivity.nGameHeight / 2);
			// Start values: logo1 is invisible at scale 10, logo2 has opacity 76 at scale 2,
			// light1 has scale 0 and light2 has scale 4.
			logo1.setOpacity(0);
			logo1.setScale(10f);
			logo2.setOpacity(76);
			logo2.setScale(2f);
			light1.setOpacity(255);
			light1.setScale(0);
			light2.setOpacity(255);
			light2.setScale(4f);
			// logo1 fades in to 255 while its scale falls from 10 to 2.5, both over 0.38 * 2000 =
			// 760.
			Timeline.createSequence()
					.beginParallel()
					.push(Tween.to(logo1, 6, 0.38f * 2000)
							.target(255f))
					.push(Tween
							.to(logo1, 4,
									0.38f * 2000).target(2.5f)).end()
					.start(DealLogicFrame.tweenManager);

			// Starts after 760, when logo1 has landed. logo2 pulses to 25 and scale 3 over 270,
			// then fades to 0 at scale 5.5 over 520, and then logo1 fades out over 1200.
			Timeline.createSequence()
					.delay(0.38f * 2000)
					.beginParallel()
					.push(Tween.to(logo2, 6, 270f)
							.target(25f))
					.push(Tween.to(logo2, 4,
									270f).target(3f))
							.end()
					.delay(270f)
					.beginParallel()
					.push(Tween.to(logo2, 6, 0.26f * 2000)
									.target(0f))
					.push(Tween
							.to(logo2, 4,
									0.26f * 2000).target(5.5f)).end()
					.delay(0.06f * 2000)
					.push(Tween.to(logo1, 6, 0.6f * 2000)
							.target(0f))
					.start(DealLogicFrame.tweenManager);

			// Starts at 0.96 * 2000 = 1920. light1 grows in three steps to scale 9, then both
			// lights fade out. Only when that completes does needShowGameMode become true.
			Timeline.createSequence()
					.delay(0.96f * 2000)
					.push(Tween.to(light1, 4, 0.22f * 2000)
							.target(.3f))
					.delay(0.22f * 2000)
					.push(Tween.to(light1, 4,
									0.82f * 2000).target(4.5f))
					.delay(0.82f * 2000)
					.push(Tween
							.to(light1, 4,
									0.12f * 2000).target(9))
					.delay(0.12f * 2000)
					.beginParallel()
					.push(Tween.to(light1, 6, 0.32f * 2000)
									.target(0))
					.push(Tween.to(light2, 6, 0.32f * 2000)
									.target(0)).end().setCallback(new TweenCallback() {

						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							if (arg0 == TweenCallback.COMPLETE) {
								needShowGameMode=true;
							}
						}
					}).start(DealLogicFrame.tweenManager);

			// Also starts at 1920. The two gate halves first open by 20 scaled over 440 and then
			// slide to their final positions over 1640. After that the mode list slides in and the
			// bars drop into place; completion sets NORMAL_GAME and runs the newcomer check.
			Timeline.createSequence()
					.delay(0.96f * 2000)
					.beginParallel()
					.push(Tween.to(lobby_movebg_up, 2, 0.22f * 2000)
									.target(lobby_movebg_up.getY() - zym.xyToScaled(20)))
					.push(Tween.to(lobby_movebg_down, 2, 0.22f * 2000)
									.target(lobby_movebg_down.getY() + zym.xyToScaled(20)))
					.end()
					.delay(0.22f * 2000)
					.beginParallel()
					.push(Tween.to(lobby_movebg_up, 2, 0.82f * 2000).target(-(MainActivity.nGameHeight / 2 - zym.xyToScaled(40))))
					.push(Tween.to(lobby_movebg_down, 2, 0.82f * 2000)
									.target(MainActivity.nGameHeight - zym.xyToScaled(40)))
					.end()
					.delay(0.55f * 2000)
					.push(gameModeFunction.animationLeftInto(0))
					.beginParallel()
					.push(Tween.to(bottomFunctionModule, 2, 0.25f * 2000)
									.target(MainActivity.nGameHeight-zym.xyToScaled(45)))
					.push(Tween.to(menuButton, 2, 0.25f * 2000)
									.target(zym.xyToScaled(5)))
					.push(Tween.to(topUserInfo, 2, 0.25f * 2000)
									.target(zym.xyToScaled(2)))
					.push(Tween.to(chatButton, 2, 0.25f * 2000)
							.target(MainActivity.nGameHeight-zym.xyToScaled(32)))
					.push(Tween.to(newcomerButton, 1, 0.25f * 2000)
									.target(MainActivity.nGameWidth-zym.xyToScaled(64)))
					.end().setCallback(new TweenCallback() {
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							if (arg0 == TweenCallback.COMPLETE) {
								currentGameState=NORMAL_GAME;
								needShowNewcomer();
							}
						}
					}).start(DealLogicFrame.tweenManager);
			break;
		case SHOW_INTOLOBBY_SIMPLE:
			// The short entry shows the mode list at once and only slides the gates and bars into
			// place, in about 1300 in total.
			needShowGameMode=true;
			initNewLobby();
			Timeline.createSequence()
					.beginParallel()
					.push(Tween.to(lobby_movebg_up, 2, 0.4f * 2000)
									.target(-(MainActivity.nGameHeight / 2 - zym.xyToScaled(40))))
					.push(Tween.to(lobby_movebg_down, 2, 0.4f * 2000)
									.target(MainActivity.nGameHeight - zym.xyToScaled(40)))
									.push(gameModeFunction.animationLeftInto(0))
									.end()
									.beginParallel()
									.push(Tween.to(bottomFunctionModule, 2, 0.25f * 2000)
											.target(MainActivity.nGameHeight-zym.xyToScaled(45)))
											.push(Tween.to(menuButton, 2, 0.25f * 2000)
													.target(zym.xyToScaled(5)))
													.push(Tween.to(topUserInfo, 2, 0.25f * 2000)
															.target(zym.xyToScaled(2)))
															.push(Tween.to(chatButton, 2, 0.25f * 2000)
															.target(MainActivity.nGameHeight-zym.xyToScaled(32)))
															.push(Tween.to(newcomerButton, 1, 0.25f * 2000)
																	.target(MainActivity.nGameWidth-zym.xyToScaled(64)))
											.end().setCallback(new TweenCallback() {

												@Override
												public void onEvent(int arg0, BaseTween<?> arg1) {
													if (arg0 == TweenCallback.COMPLETE) {
														currentGameState=NORMAL_GAME;
														needShowNewcomer();
													}
												}
											}).start(DealLogicFrame.tweenManager);
			if(needReopenChat){
				needReopenChat=false;
				chatOutSideDialog.showDialog(currentChatChannel);
			}
			break;
		case SHOW_INTOROOMLIST:
			// Rebuilds the section tabs with fade-in enabled, which also records the current
			// section in nRequestEnterSection.
			genSectionList(true);
			boolean levelMatch = getLevelMatchCongif();
			// The side buttons form a column. With a button 30 high at scale 1, heightSpace is 40,
			// so the buttons start at y = 80, 120, 160, 200 and 240, all off-screen at x = game
			// width.
			int start_y=zym.xyToScaled(80);
			int heightSpace=creatRoomButton.getHeight()+zym.xyToScaled(10);
			creatRoomButton.initPos(MainActivity.nGameWidth, heightSpace*0+start_y);
			findRoomButton.initPos(MainActivity.nGameWidth, heightSpace*1+start_y);
			refreshListButton.initPos(MainActivity.nGameWidth, heightSpace*2+start_y);
			showRoomListTypeButton.initPos(MainActivity.nGameWidth, heightSpace*3+start_y);
			levelMatchButton.initPos(MainActivity.nGameWidth, heightSpace*4+start_y);
			levelMatchButton.setBeSelect(levelMatch);
			backToMode.initPos(MainActivity.nGameWidth- backToMode.getWidth()-zym.xyToScaled(6),zym.xyToScaled(50));
			// backToMode starts transparent. paint draws quickJoinButton only once this opacity
			// has tweened to exactly 255.
			backToMode.setOpacity(0);
			
			initInRoomList(true);
			// This branch runs when the room list is entered with no mode list built yet. It sets
			// everything up directly at its final, settled position rather than animating from
			// off-screen.
			if(gameModeFunction==null){
				InitTableList();
				reSetTopUserInfo();
				if(gameModeFunction==null){
					gameModeFunction = new GameModeFunction(gl);
				}
				lobby_bg.setPos(0, 0);
				lobby_movebg_up
						.setPos(0, -(MainActivity.nGameHeight / 2 - zym.xyToScaled(40)));
				lobby_movebg_down.setPos(0, MainActivity.nGameHeight- zym.xyToScaled(40));
				gameModeFunction.initModeList(0, gameModeFunction_y);
				bottomFunctionModule.initPos(MainActivity.nGameWidth- bottomFunctionModule.getWidth(), MainActivity.nGameHeight-zym.xyToScaled(45));
				menuButton.initPos(MainActivity.nGameWidth-menuButton.getWidth()-zym.xyToScaled(10),zym.xyToScaled(5));
				topUserInfo.initPos(zym.xyToScaled(2), zym.xyToScaled(2));
				gameModeFunction.getModeSerialNumber(MainActivity.m_CurrentInModeInfo);
				chatButton.initMirrorPos(zym.xyToScaled(20), MainActivity.nGameHeight+zym.xyToScaled(5));
				newcomerButton.initPos(MainActivity.nGameWidth, MainActivity.nGameHeight-zym.xyToScaled(85));
				
				needShowGameMode=true;
			}
			
			// Every button slides to x = width − creatRoomButton's width, so the column is aligned
			// by the first button's width.
			Timeline.createSequence()
					.beginParallel()
					.push(Tween.to(backToMode, 6, 0.25f * 2000)
							.target(255))
					.push(Tween.to(creatRoomButton, 1, 0.25f * 2000)
							.target(MainActivity.nGameWidth- creatRoomButton.getWidth()))
					.delay(0.05f * 2000)
					.push(Tween.to(findRoomButton, 1, 0.25f * 2000)
							.target(MainActivity.nGameWidth- creatRoomButton.getWidth()))
					.delay(0.05f * 2000)
					.push(Tween.to(refreshListButton, 1, 0.25f * 2000)
							.target(MainActivity.nGameWidth- creatRoomButton.getWidth()))
					.delay(0.05f * 2000)
					.push(Tween.to(showRoomListTypeButton, 1, 0.25f * 2000)
							.target(MainActivity.nGameWidth- creatRoomButton.getWidth()))
					.delay(0.05f * 2000)
					.push(Tween.to(levelMatchButton, 1, 0.25f * 2000)
							.target(MainActivity.nGameWidth- creatRoomButton.getWidth()))
					.end().start(DealLogicFrame.tweenManager);

			// Fades each section tab from the opacity 0 set by genSectionList up to 255 over 1000.
			// Slots left null for unsupported sections are skipped.
			Timeline runTimeline = Timeline.createSequence()
					.beginParallel();
			if(sectionList!=null){
				int size=sectionList.length;
				for (int i = 0; i < size; i++) {
						if (sectionList[i] != null) {
							runTimeline.push(Tween.to(sectionList[i],
									6, 1000f)
									.target(255));
						}
					}
			}
			runTimeline.end()
					.start(DealLogicFrame.tweenManager);
			// Centres quick join horizontally under the mode list, 40 scaled above the bottom
			// edge.
			quickJoinButton
					.initPos(gameModeFunction_x + DealLogicFrame.getMidPos(gameModeFunction.getModeWidth(), quickJoinButton.getWidth()), 
							MainActivity.nGameHeight -zym.xyToScaled(40)- quickJoinButton.getHeight());
			gameModeFunction.animationIntoRoomList(lastSerialNumber,lobbyHandler);
			currentSection=ROOMLIST_SELECT_SECTION;
			
			DealLogicFrame.playOutsideGameSound("move");
			if(needReopenChat){
				needReopenChat=false;
				chatOutSideDialog.showDialog(currentChatChannel);
			}
			break;
		case SHOW_INTOROOMLIST_MATCH:
			// Match listings have no section tabs, and the side buttons and quick join are hidden.
			// backToMode is fully opaque straight away.
			sectionList=null;
			initInRoomList(false);
			backToMode.initPos(MainActivity.nGameWidth- backToMode.getWidth()-zym.xyToScaled(6),zym.xyToScaled(50));
			backToMode.setOpacity(255);
			InitTableList();
			// Each match row gets its list index as tableid. This makes the ids unique, so
			// addTableList never merges two matches and the sort keeps list order; for example,
			// three matches get ids 0, 1 and 2.
			if(gameModeFunction!=null&&gameModeFunction.matchShowInLobbyList!=null){
				int size=gameModeFunction.matchShowInLobbyList.size();
				for(int i=0;i<size;i++){
					TableListRowInfo tl=gameModeFunction.matchShowInLobbyList.elementAt(i);
					tl.tableid=i;
					addTableList(tl);
				}
			}
			gameModeFunction.animationIntoRoomList(lastSerialNumber,lobbyHandler);
			currentSection=ROOMLIST_SELECT_SECTION;
			
			DealLogicFrame.playOutsideGameSound("move");
			break;
		case SHOW_BACKINTOMODE:
			// Hides the room list through the handler, then slides the mode list back. Its
			// position is committed only when the returned timeline completes, and no callback is
			// attached if it returns null.
			lobbyHandler.sendEmptyMessage(DisappearRoomList);
			currentSection=MODE_SELECT_SECTION;
			Timeline backtimeline=gameModeFunction.animationBackLeftInto(lastSerialNumber);
			if(backtimeline!=null){
				backtimeline.setCallback(new TweenCallback(){

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						if (arg0 == TweenCallback.COMPLETE) {
							gameModeFunction.updatePos(gameModeFunction.getX(),gameModeFunction.getY());
							gameModeFunction.moveBack();
						}
					}
					
				}).start(DealLogicFrame.tweenManager);
			}
			DealLogicFrame.playOutsideGameSound("move");
			break;
		}
	}
	GameModeFunction gameModeFunction=null;
	/**
	 * Places every module at the start of the entry animation. The gates are closed (top half at
	 * 0, bottom at half height), the bars sit just off-screen, and the newcomer button's animation
	 * is stopped until needShowNewcomer restarts it.
	 */
	private void initNewLobby() {
		currentSection=MODE_SELECT_SECTION;
		reSetTopUserInfo();
		if(gameModeFunction==null){
			gameModeFunction = new GameModeFunction(gl);
		}
		lobby_bg.setPos(0, 0);
		lobby_movebg_up.setPos(0, 0);
		lobby_movebg_down.setPos(0, MainActivity.nGameHeight / 2);
		gameModeFunction.initModeList(0, gameModeFunction_y);
		bottomFunctionModule.initPos(MainActivity.nGameWidth - bottomFunctionModule.getWidth(), MainActivity.nGameHeight);
		menuButton.initPos(MainActivity.nGameWidth-menuButton.getWidth(),-menuButton.getHeight());
		bottomFunctionModule.initPos(MainActivity.nGameWidth - bottomFunctionModule.getWidth(), MainActivity.nGameHeight);
		topUserInfo.initPos(zym.xyToScaled(2),zym.xyToScaled(2)- topUserInfo.getHeight());
		chatButton.initMirrorPos(0, MainActivity.nGameHeight+zym.xyToScaled(5));
		if(menuButton!=null){
			menuButton.setState(0);
		}
		newcomerButton.initPos(MainActivity.nGameWidth, MainActivity.nGameHeight-zym.xyToScaled(85));
		stopNewcomerAni();
	}
	/**
	 * A missing key is written as false and read as false. Only the exact string "true" gives
	 * true.
	 */
	private boolean getLevelMatchCongif(){
		String levelMatch=ConfigAbout.Readconfig("LevelMatch");
		boolean flag=false;
		if (levelMatch == null) {
			setLevelMatchConfig(false);
		} else if (levelMatch.contentEquals("true")) {
			flag = true;
		}
		return flag;
	}
	private void setLevelMatchConfig(boolean flag){
		ConfigAbout.WriteConfig("LevelMatch", String.valueOf(flag));
	}
	/**
	 * Called when an entry animation completes. Only a brand-new player (level 0 and exp 0) gets
	 * the newcomer scene, at step 1 if it was already open and at step 0 otherwise.
	 */
	private void needShowNewcomer(){
		startNewcomerAni();
		UserBaseData user=MainActivity.MySelfData;
		if(user!=null&&user.level==0&&user.exp==0){
			zym.pt("需要新手引导");
			if (isInNewcomerSection){
				showNewcomerScene(1);	
			}else{
				showNewcomerScene(0);
			}
		}
	}
	public void startNewcomerAni(){
		if(newcomerButton!=null){
			newcomerButton.startAni();
		}
	}
	public void stopNewcomerAni(){
		if(newcomerButton!=null){
			newcomerButton.stopAni();
		}
	}
	/**
	 * Builds the scene on first use, otherwise refreshes its quest. It then sets the step and
	 * routes drawing and input to the scene.
	 */
	public void showNewcomerScene(int step){
		if(newcomerScene==null){
			newcomerScene=new NewcomerScene(lobbyHandler);
			newcomerScene.loadRes(gl);
		}else{
			newcomerScene.updateQuest(gl);
		}
		newcomerScene.setPos(0, 0);
		newcomerScene.setNewcomerStep(step);
		isInNewcomerSection=true;
	}

	/**
	 * Starts as INVALID_GAMESTATE, which makes the first SHOW_INTOLOBBY_FULLY request play the
	 * full intro.
	 */
	int currentGameState=INVALID_GAMESTATE;
	/**
	 * Runs only until a version response has been handled. It posts game, area, device, channel,
	 * OS and app version fields, and the callback may open an update dialog.
	 */
	public void VersionCheck() {
		if (!MainActivity.HasLoginFlag) {
			NewStartHttp nsh = NewStartHttp.getInstance();
			JSONArray jsonArray = new JSONArray();
			nsh.putValueToJson(jsonArray, "gameid", "100000");
			nsh.putValueToJson(jsonArray, "areaid",
					String.valueOf(MainActivity.selectAreaID));
			nsh.putValueToJson(jsonArray, "imei", MainActivity.UUID);

			nsh.putValueToJson(jsonArray, "channel",
					String.valueOf(MainActivity.nChannels));

			nsh.putValueToJson(jsonArray, "os", "android");
			nsh.putValueToJson(jsonArray, "appversion",
					MainActivity.mActivity.getAppVersionName());

			nsh.setCallBack(nsh.new HttpCallBack() {

				@Override
				public void dealHttpBack(String result) {
					// 第一步做有效性判断，如果不成功则不进行相关成功之后的后续操作
					MainActivity.HasLoginFlag = true;
					zym.pt("dealHttpBack=" + result);
					try {
						JSONObject json = new JSONObject(result);
						if (nsh.checkState(json, null)) {
							int is_update = json.getInt("is_update");
							if (is_update == 1) {
								JSONObject subJson = json.getJSONObject("update");
								String newVersion = subJson.getString("v");
								int flag = subJson.getInt("utype");
								int type = 0;
								String title = "";
								String content = subJson.getString("content");
								// Maps utype 1, 2 and 3 to dialog types 5, 6 and 7, each with its
								// own title. Any other utype returns without showing anything.
								if (flag == 1) {
									type = 5;
									title = "有新版本了，是否下载?";
								} else if (flag == 2) {
									type = 6;
									title = "客户端版本太低，是否下载?";
								} else if (flag == 3) {
									type = 7;
									title = "增量更新测试，您要尝鲜么?";
								} else {
									return;
								}
								// "url" holds a JSON array encoded as a string. The dialog is
								// shown only when the array has exactly three entries.
								JSONArray ja = new JSONArray(subJson.getString("url"));
								int len = ja.length();
								if (len == 3) {
									JSONObject subJson1;
									Uri[] uri = new Uri[len];
									for (int i = 0; i < len; i++) {
										subJson1 = ja.getJSONObject(i);
										// Each entry's "s" value is its slot in the Uri array, so
										// it must be 0, 1 or 2. Any other value throws, and the
										// catch below drops the whole response.
										int kind = subJson1.getInt("s");
										uri[kind] = Uri.parse(subJson1
												.getString("url"));
									}
									ud = new UpdateDown(MainActivity.mActivity, type, 0, MainActivity.mActivity);
									ud.setText2(content);
									ud.setVersion(newVersion);
									ud.setUri(uri);
									ud.showDialog(title);
								}
								
							}
						}
					} catch (Exception e) {
					}
				}

			}, "C.V.1", jsonArray);
		}
	}

	/**
	 * Holds the most recent update dialog created by VersionCheck.
	 */
	UpdateDown ud;
	/**
	 * Pull-down menu dialog. Each showDialog builds a fresh SelectAreaView, and the chosen row is
	 * passed back through lobbyHandler.
	 */
	class MenuDlg extends Dialog {
		Window win;
		SelectAreaView mRankView;
		MainActivity mActivity;
		int DLG_HEIGHT;
		/**
		 * Starts as a full-screen window with no title. showDialog later shrinks it to a band
		 * DLG_HEIGHT high (200 scaled) at the top.
		 */
		public MenuDlg(MainActivity context) {
			super(context);
			mActivity = context;
			DLG_HEIGHT=zym.xyToScaled(200);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window win = getWindow();
			win.setLayout(MainActivity.nGameWidth, MainActivity.nGameHeight);
			WindowManager.LayoutParams params = win.getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			// Not cancelable, so the back key is handled only by onKeyDown below.
			setCancelable(false);

		}

		public void showDialog() {
			if (!this.isShowing()) {
				win = getWindow();
				win.setLayout(MainActivity.nGameWidth, DLG_HEIGHT);
				win.setGravity(Gravity.TOP);
				// A new view is built on each showing, so its rows and bitmaps come from a fresh
				// init.
				mRankView = new SelectAreaView(mActivity,0,DLG_HEIGHT,win);
				setContentView(mRankView.getView());
				win.setBackgroundDrawable(new ColorDrawable(0));
				// If show throws, the dialog is closed again rather than being left half-open.
				try {
					if (!isShowing()) {
						show();
					}
				} catch (Exception e) {
					closeDialog();
				}
			}
		}

		/**
		 * Back closes the menu. Returning false leaves the key event otherwise unhandled.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				closeDialog();
			}
			return false;
		}

		/**
		 * Any touch that reaches the dialog itself, not one of its child views, closes the menu.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			closeDialog();
			return super.onTouchEvent(event);
		}

		/**
		 * Errors from dismiss are ignored, and mSwitchView.GC() runs on every close.
		 */
		public void closeDialog() {
			try {
				if (this.isShowing()) {
					dismiss();
				}
			} catch (Exception e) {
			}
			MainActivity.mSwitchView.GC();
		}

		public class SelectAreaView extends BaseView {
			/**
			 * Index values for mBmTitles; K_RANK_TYPE_NUM, which is 3, is also the array's size.
			 */
			static final byte K_RANK_TYPE_ALL = 0;
			static final byte K_RANK_TYPE_DAY = 1;
			static final byte K_RANK_TYPE_WEEK = 2;
			static final byte K_RANK_TYPE_NUM = 3;
			AlertDialog RateWaring;
			Bitmap RankBg, RankInnerBg;

			Bitmap[] mBmTitles;
			Bitmap mBmTitleBanner;
			Bitmap mBmButtonBanner;
			int mRankByIndex, mRankTypeIndex;
			Bitmap AreaListRowBg, TuijianImg;
			int pos_y;
			int top_y,bottom_y,left_x,right_x;
			int pos_x=zym.xyToScaled(67);
			boolean bKeyDownFlag = false;
			boolean insideFlag = true;
			boolean moveFlag = false;
			boolean actFlag;
			boolean haveShow;
			int offset_x = zym.ToScaled(20);
			int size;
			MainActivity mActivity;
			ScrollView AreaScroll;
			LinearLayout AreaLinLayout;
			Vector<LoginSelectAreaRow> vLoginSelectAreaRow;
			String Name, Label;
			int icon;
			AreaInfo ai;
			int HEIGHT;
			MainActivity mainActivity;
			public boolean bShowTuijian;
			Window parentWin;
			/**
			 * Message codes 997 and 998 are ignored, and nothing runs while mSwitchView.pgs is
			 * null. Code 1 hides the row scroll, 3 shows it, 2 and 4 change nothing, and any other
			 * code rebuilds the rows.
			 */
			public Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what != 997 && msg.what != 998 && MainActivity.mSwitchView.pgs != null) {
						if (msg.what == 1) {
							AreaScroll.setVisibility(View.GONE);
						} else if (msg.what != 2) {
							if (msg.what == 3) {
								AreaScroll.setVisibility(View.VISIBLE);
							} else if (msg.what == 4) {
								int arg1 = msg.arg1;
							} else {
								setAreaRow();
							}
						}
					}
				}
			};
			/**
			 * Adds itself to the layout and sizes itself to the full width and the given height.
			 * It then builds a 266 by 175 (scaled) scrolling column and fills it with the menu
			 * rows.
			 */
			public SelectAreaView(MainActivity Activity, int type,int height,Window win) {
				super(Activity);
				addToLayout(this);
				HEIGHT=height;
				mainActivity = Activity;
				setLayout(MainActivity.nGameWidth, height);
				parentWin = win;
				size = (int) (MainActivity.nGameWidth / 320f * 8);
				mRankByIndex = type;

				AreaScroll = new ScrollView(getContext());
				AreaLinLayout = new LinearLayout(getContext());
				AreaScroll.setLayoutParams(new ViewGroup.LayoutParams(
						zym.xyToScaled(266),zym.xyToScaled(175)));
				AreaLinLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				AreaLinLayout.setOrientation(LinearLayout.VERTICAL);
				AreaScroll.addView(AreaLinLayout);
					addToLayout(AreaScroll);
				// If a row was pressed (bKeyDownFlag), the next touch on the scroll area clears
				// every row's press offset. Returning false lets the ScrollView go on scrolling.
				AreaScroll.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						if (bKeyDownFlag) {
							setAllRowBack();
							bKeyDownFlag = false;
						}
						return false;
					}
				});
				// The vector must exist before setAreaRow, which clears it and refills it.
				vLoginSelectAreaRow = new Vector<LoginSelectAreaRow>();
			setAreaRow();
			}

			/**
			 * Returns 0 when nMaxInexNum is 0 or less. Otherwise it sums three random indices,
			 * each folded into [0, n) by (r % n + n) % n because Java's % can be negative; for n =
			 * 5 and r = −7 that is (−2 + 5) % 5 = 3. The sum is then taken mod n.
			 */
			public int getRandomIndex(int nMaxInexNum) {
				if (nMaxInexNum <= 0)
					return 0;

				Random ranNum = new Random();
				int randomIndex[] = new int[3];
				randomIndex[0] = (ranNum.nextInt() % nMaxInexNum + nMaxInexNum)
						% nMaxInexNum;
				randomIndex[1] = (ranNum.nextInt() % nMaxInexNum + nMaxInexNum)
						% nMaxInexNum;
				randomIndex[2] = (ranNum.nextInt() % nMaxInexNum + nMaxInexNum)
						% nMaxInexNum;

				return (randomIndex[0] + randomIndex[1] + randomIndex[2])
						% nMaxInexNum;

			}

			public void setPosBack() {
				// Resets the view's drawing origin to the unpressed offset.
				pos_x = offset_x + 0;
				pos_y = 0;
			}

			@Override
			public void init() {
				// Makes the host window transparent so only the drawn panel is visible.
				if (parentWin != null) {
					parentWin.setBackgroundDrawable(new ColorDrawable(0));
				}

				try {
					AreaListRowBg = createImage(
							"/rank/rank_bottom_bg_1.png",
							MainActivity.isScaled);
					 TuijianImg = createImage(
					 "/login/login_area_tuijian.png",
					 MainActivity.isScaled);
					// The panel background is drawn to the full width and the dialog height. paint
					// and getMainWidth read its size.
					RankBg = drawBg(MainActivity.nGameWidth,HEIGHT);
					RankInnerBg = createImage("/rank/rankbg.png",
							MainActivity.isScaled);

					// All images are loaded in one try block, so one missing file leaves the
					// images after it null.
					pos_x = 0;
					pos_y = 0;

					mRankTypeIndex = K_RANK_TYPE_ALL;
					mRankByIndex = 0;

					mBmTitles = new Bitmap[K_RANK_TYPE_NUM];
					mBmTitles[0] = createImage("/login/gonggao_title.png",
							MainActivity.isScaled);
					mBmTitles[1] = createImage("/rank/dayrank.png",
							MainActivity.isScaled);
					mBmTitles[2] = createImage("/rank/weekrank.png",
							MainActivity.isScaled);

					mBmTitleBanner = createImage(
							"/rank/rank_top_bg_1.png",
							MainActivity.isScaled);

					mBmButtonBanner = createImage(
							"/rank/rank_bottom_bg_1.png",
							MainActivity.isScaled);

					// Both the title bar and the close button use the same image for their two
					// states, so neither changes look when pressed.
					login_top_bg = new ButtonFrame(createImage(
							"/login/login_top_bg.png",
							MainActivity.isScaled), createImage(
							"/login/login_top_bg.png",
							MainActivity.isScaled), null);

					button_Close = new ButtonFrame(createImage(
							"/login/login_top_close.png",
							MainActivity.isScaled), createImage(
							"/login/login_top_close.png",
							MainActivity.isScaled), null);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void clean() {
				if (AreaListRowBg != null) {
					AreaListRowBg.recycle();
					AreaListRowBg = null;
				}
				if (TuijianImg != null) {
					TuijianImg.recycle();
					TuijianImg = null;
				}
				if (login_top_bg != null) {
					login_top_bg.clean();
					login_top_bg = null;
				}
				if (button_Close != null) {
					button_Close.clean();
					button_Close = null;
				}
				if (RankBg != null) {
					RankBg.recycle();
					RankBg = null;
				}
				if (RankInnerBg != null) {
					RankInnerBg.recycle();
					RankInnerBg = null;
				}
				if (mBmTitles != null) {
					for (Bitmap m : mBmTitles) {
						if (m != null)
							m.recycle();
					}
					mBmTitles = null;
				}
				if (mBmTitleBanner != null) {
					mBmTitleBanner.recycle();
					mBmTitleBanner = null;
				}
				if (mBmButtonBanner != null) {
					mBmButtonBanner.recycle();
					mBmButtonBanner = null;
				}
			}

			@Override
			public void paint(Canvas canvas) {// 界面绘制程序
				// Lays out from the panel's top: 11 scaled, then the title height, 11 more, then
				// the banner height. The inner background is placed 140 scaled right of the
				// centred banner.
				zym.drawImage(canvas, RankBg, pos_x,pos_y);
				final int bgWid = RankBg.getWidth();
				int y = pos_y;
				y += zym.xyToScaled(11);
				y += mBmTitles[mRankTypeIndex].getHeight();
				y += zym.xyToScaled(11);

				int pos_x_Str_Scacled = 0;
				
				y += mBmTitleBanner.getHeight();
				pos_x_Str_Scacled = pos_x + (bgWid - mBmTitleBanner.getWidth())
						/ 2+zym.xyToScaled(140);
				int pos_y_Str_Scacled = y - mBmTitleBanner.getHeight() / 2;
				int pos_y_Str_Scacled_1 = zym.xyToScaled(100);
				int pox_x_Str_Scacled_3=zym.xyToScaled(240);
				canvas.drawBitmap(RankInnerBg, pos_x_Str_Scacled,
						pos_y_Str_Scacled-zym.xyToScaled(18), null);
				// Stores the inner panel's left and right edges so doActionDown can spot taps
				// beside it.
				left_x=pos_x_Str_Scacled;
				top_y=pos_y_Str_Scacled;
				right_x=pos_x_Str_Scacled+pox_x_Str_Scacled_3;
				
				int top_bg_pos_x=MainActivity.nGameWidth - login_top_bg.getWidth();
				int top_bg_pos_y=zym.xyToScaled(10);
				login_top_bg.setButtonPos(top_bg_pos_x,top_bg_pos_y);
				paintButtonFrame(login_top_bg, canvas);
				// Moves the row scroll to (150, 40) scaled on each paint, keeping it over the
				// inner panel.
				modifyViewPos(AreaScroll, zym.xyToScaled(150),zym.xyToScaled(40));
				int temp_x=zym.xyToScaled(30);
				// The close button is offset 30 right and 3 down (scaled) from the title bar's
				// corner.
				button_Close.setButtonPos(temp_x + top_bg_pos_x, zym.xyToScaled(3) + top_bg_pos_y);
				paintButtonFrame(button_Close, canvas);
			}

			@Override
			protected void doActionDown(int x, int y) {
				if(x<left_x&&y>top_y&&y<bottom_y){
					MenuDlg.this.closeDialog();
				}
				if(x>right_x&&y>top_y&&y<bottom_y){
					MenuDlg.this.closeDialog();
				}
				button_Close.doActionDown(x, y);
				login_top_bg.doActionDown(x, y);
		    }

			@Override
			protected void doActionMove(int x, int y) {
				button_Close.doActionMove(x, y);
				login_top_bg.doActionMove(x, y);
			}

			@Override
			protected void doActionUp(int x, int y) {
				if ((login_top_bg.isInside(x, y) || button_Close.isInside(x, y))) {
					button_Close.setState(0);
					login_top_bg.setState(0);
					MenuDlg.this.closeDialog();
				}
			}

			/**
			 * Returns 0 before init has built the panel background.
			 */
			public int getMainWidth() {
				return RankBg != null ? RankBg.getWidth() : 0;
			}

			public int getMainHeight() {

				return RankBg != null ? RankBg.getHeight() : 0;
			}

			@Override
			public String truncateString(String test, int num) {
				if (num < 1)
					test = "";
				else if (num < test.getBytes().length) {
					String result = "";
					String[] s = test.split("");
					String[] s1 = new String[s.length - 1];
					System.arraycopy(s, 1, s1, 0, s1.length);
					for (int i = 0; i < num && i < s1.length; i++) {
						if (s1[i].getBytes().length > 1)
							num--;
					}
					result = "";
					for (int i = 0; i < num && i < s1.length; i++) {
						result = result + s1[i];
					}
					test = result;
				}
				return test;
			}

			/**
			 * Clears the press offset of every row. It is synchronized with setAreaRow, which
			 * replaces the rows.
			 */
			private synchronized void setAllRowBack() {
				if (vLoginSelectAreaRow != null) {
					int count = vLoginSelectAreaRow.size();
					for (int i = 0; i < count; i++) {
						vLoginSelectAreaRow.elementAt(i).setPosBack();
					}
				}
			}


			/**
			 * Marks only the row at pos as recommended. If pos matches no row and rows exist, the
			 * first row is marked instead.
			 */
			private synchronized void setTuijian(int pos) {
				zym.pt("setTuijian_pos=" + pos);
				if (vLoginSelectAreaRow != null) {
					int count = vLoginSelectAreaRow.size();
					zym.pt("setTuijian_count=" + count);
					boolean flag = false;
					for (int i = 0; i < count; i++) {
						if (pos == i) {
							flag = true;
							vLoginSelectAreaRow.elementAt(i).bShowTuijian = true;
						} else {
							vLoginSelectAreaRow.elementAt(i).bShowTuijian = false;
						}
					}

					if (count > 0 && !flag) {
						vLoginSelectAreaRow.firstElement().bShowTuijian = true;
					}
				}

			}
			

			/**
			 * Returns false only if writing the config throws.
			 */
			public boolean WriteNetCheck() // 写其值
			{
				try {
					ConfigAbout.WriteConfig("netcheck", "1");
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}

			public void setFreshListButton(boolean flag, String label) {
				if (flag) {
					Label = label;
				} else {
					Label = "";
				}
			}

			/**
			 * Returns −1 when the key is missing, empty or not a number.
			 */
			public int ReadNetCheck() {
				try {
					String netcheck = ConfigAbout.Readconfig("netcheck");
					return (netcheck == null || netcheck.length() <= 0) ? -1
							: Integer.valueOf(netcheck);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return -1;
			}

			/**
			 * Rebuilds the menu from scratch: it clears the layout and the vector and then adds
			 * five fixed rows. Their Name strings are exactly what menuSelect compares against, so
			 * a change in one must be matched in the other.
			 */
			public synchronized void setAreaRow() {
				try {
					AreaLinLayout.removeAllViews();
					vLoginSelectAreaRow.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setFreshListButton(false, "");
				zym.pt("do the area");
				AreaInfo ai = new AreaInfo("游戏推荐", 1, "203.0.113.10", new int[]{41009}, 10088, 10, 0);
				LoginSelectAreaRow lsar = new LoginSelectAreaRow(getContext(), ai, 0);
				vLoginSelectAreaRow.add(lsar);
				AreaLinLayout.addView(vLoginSelectAreaRow.elementAt(vLoginSelectAreaRow.size() - 1));
				AreaInfo ai1 = new AreaInfo("游戏设置", 1, "192.168.137.168", new int[]{41000}, 10088, 2, 0);
				LoginSelectAreaRow lsar1 = new LoginSelectAreaRow(getContext(), ai1, 2);
				vLoginSelectAreaRow.add(lsar1);
				AreaLinLayout.addView(vLoginSelectAreaRow.elementAt(vLoginSelectAreaRow.size() - 1));
				AreaInfo ai2 = new AreaInfo("更换账号", 1, "203.0.113.11", new int[]{41001}, 10088, 1, 0);
				LoginSelectAreaRow lsar2 = new LoginSelectAreaRow(getContext(), ai2, 1);
				vLoginSelectAreaRow.add(lsar2);
				AreaLinLayout.addView(vLoginSelectAreaRow.elementAt(vLoginSelectAreaRow.size() - 1));
				AreaInfo ai3 = new AreaInfo("返回主页", 1, "192.168.137.81", new int[]{41000}, 20000, 3, 0);
				LoginSelectAreaRow lsar3 = new LoginSelectAreaRow(getContext(), ai3, 2);
				vLoginSelectAreaRow.add(lsar3);
				AreaLinLayout.addView(vLoginSelectAreaRow.elementAt(vLoginSelectAreaRow.size() - 1));
				AreaInfo ai4 = new AreaInfo("联系 GM", 1, "192.168.137.81", new int[]{41000}, 20000, 3, 0);
				LoginSelectAreaRow lsar4 = new LoginSelectAreaRow(getContext(), ai4, 2);
				vLoginSelectAreaRow.add(lsar4);
				AreaLinLayout.addView(vLoginSelectAreaRow.elementAt(vLoginSelectAreaRow.size() - 1));
				// Sets bHasPingover on the logic frame each time the rows are rebuilt.
				boolean bHasPingover = MainActivity.mSwitchView.mDealLogicFrame.bHasPingover;
				MainActivity.mSwitchView.mDealLogicFrame.bHasPingover = true;
			}

			/**
			 * One menu row. It draws the shared row image and its name, shifting both by 2 scaled
			 * while pressed, and reports a tap by posting its AreaInfo to lobbyHandler.
			 */
			class LoginSelectAreaRow extends View {
				String Name;
				int icon;

				boolean actFlag;
				boolean insideFlag = true, moveFlag = false;
				public boolean bShowTuijian;
				int pos_x = 0, pos_y = 0;
				int offset_x = zym.ToScaled(20);
				AreaInfo mAreaInfo;

				public LoginSelectAreaRow(Context context, AreaInfo ai, int pos) {
					super(context);
					if (ai != null) {
						// A non-null AreaInfo sets the left inset, a minimum size of 255 by 30
						// scaled and the initial x offset.
						offset_x = zym.ToScaled(13);
						setMinimumWidth(zym.xyToScaled(255));
						setMinimumHeight(zym.xyToScaled(30));
						setFocusableInTouchMode(true);

						mAreaInfo = ai;
						setValue(ai.Name, ai.icon, ai.bActivities);
						pos_x += offset_x;
					}

				}

				private void setValue(String n, int i, int flag) {
					Name = n;
					icon = i;
					// Only a bActivities value of 1 sets actFlag.
					if (flag == 1) {
						actFlag = true;
					} else {
						actFlag = false;
					}

				}

				public void setPosBack() {
					pos_x = offset_x + 0;
					pos_y = 0;
				}

				@Override
				protected void onFocusChanged(boolean gainFocus,
						int direction, Rect previouslyFocusedRect) {
					// A row that loses focus drops back from its pressed offset and redraws.
					if (!gainFocus) {
						pos_x = offset_x + 0;
						pos_y = 0;
						postInvalidate();
					}
					super.onFocusChanged(gainFocus, direction,
							previouslyFocusedRect);
				}

				@Override
				public boolean onTouchEvent(MotionEvent event) {
					// Shifts the row by 2 scaled to look pressed, takes focus so the previous row
					// un-presses, and flags the press for the scroll listener.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						pos_x = zym.ToScaled(2) + offset_x;
						pos_y = zym.ToScaled(2);
						requestFocus();
						bKeyDownFlag = true;
						moveFlag = false;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (!moveFlag || insideFlag) {// 按上去再抬起

							// The menu closes first, and the choice is handled later as a message,
							// so menuSelect never runs inside this touch callback.
							MenuDlg.this.closeDialog();
							Message msg=Message.obtain();
							msg.what=AfterCloseMenuDialog;
							msg.obj= mAreaInfo;
							lobbyHandler.sendMessage(msg);
							pos_x = offset_x + 0;
							pos_y = 0;
							moveFlag = false;
						}
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						moveFlag = true;
						// The hit test uses the row image's size at the current offset. Moving
						// outside restores the unpressed look and cancels the tap unless the
						// finger comes back.
						if (InsideRectangle((int) event.getX(),
								(int) event.getY(), pos_x, pos_y,
								AreaListRowBg.getWidth(),
								AreaListRowBg.getHeight())) {
							pos_x = zym.ToScaled(2) + offset_x;
							pos_y = zym.ToScaled(2);
							insideFlag = true;
						} else {
							pos_x = offset_x + 0;
							pos_y = 0;
							insideFlag = false;
						}
					}
					// Always consumes the event, so the dialog behind never sees touches on rows.
					return true;
				}

				public boolean InsideRectangle(int x, int y, int x2, int y2,
						int w, int h) {
					return (x >= x2 && x <= x2 + w && y >= y2 && y <= y2 + h);
				}

				@Override
				protected void onDraw(Canvas canvas) {
					super.onDraw(canvas);
					drawImage(canvas, AreaListRowBg, pos_x, pos_y);
					if (bShowTuijian) {
						drawImage(canvas, TuijianImg, pos_x, pos_y);
					} 
					// The name is drawn only once the recommend image has loaded, because its
					// width enters the centring.
					if(TuijianImg!=null){
					// Centres the text in a 255-wide row, shifted left by half the recommend
					// image. For example, a row 255 wide, text 60 wide and an image 20 wide give
					// 127 − 30 − 10 = 87.
					int pos_x_str = zym.xyToScaled(255) / 2
							- zym.getStringWidth(Name, size) / 2
							- TuijianImg.getWidth() / 2;
						drawString(canvas, Name,
								-2698593,pos_x_str,
								getHeight() / 2 + pos_y, size);
				}
				}
			}
		}

	}
	/**
	 * Dispatches on the row's display name. The two logout choices stop the message service, leave
	 * the lobby and send the same packet, then show different screens with currentView set to −1
	 * or −3.
	 */
	public void menuSelect(AreaInfo mAreaInfo) {
		if (mAreaInfo.Name.equals("返回主页")) {
			DKUtils.LOGIN_FLAGE = 0;
			currentSection=MODE_SELECT_SECTION;
			// Sets the simple entry state so that coming back to the lobby plays the short
			// animation.
			currentGameState=SHOW_INTOLOBBY_SIMPLE;
			MainActivity.mSwitchView.msgframe.StopService();
			
			leaveNewLobby(false);
			// Marks the next login as automatic, and a single-player session is ended so the login
			// area can be shown.
			Def.isAutoLogin = true;
			if(MainActivity.mSwitchView!=null&&MainActivity.mSwitchView.mLoginModule!=null){
				if(Def.isSingleGame){
					Def.isSingleGame=false;
					MainActivity.mSwitchView.mLoginModule.showLoginArea();
				}
			}

			if (MainActivity.mSwitchView.mRankDlg != null) {
				MainActivity.mSwitchView.mRankDlg.closeDialog();
			}
			MainActivity.mSwitchView.mDealLogicFrame.currentView =-1;
			MsgFrame.SendPacket(null,20205);
			MainActivity.mSwitchView.showLoginScreen(0);
		}  else if (mAreaInfo.Name.equals("更换账号")) {
			currentSection=MODE_SELECT_SECTION;
			currentGameState=SHOW_INTOLOBBY_SIMPLE;
			MainActivity.mSwitchView.msgframe.StopService();
			leaveNewLobby(false);
			if(MainActivity.mSwitchView!=null&&MainActivity.mSwitchView.mLoginModule!=null){
				if(Def.isSingleGame){
					Def.isSingleGame=false;
					MainActivity.mSwitchView.mLoginModule.showLoginArea();
				}
			}
			if (MainActivity.mSwitchView.mRankDlg != null) {
				MainActivity.mSwitchView.mRankDlg.closeDialog();
			}
			MainActivity.mSwitchView.mDealLogicFrame.currentView = -3;
			MsgFrame.SendPacket(null,20205);
			MainActivity.mSwitchView.showSwitchAccountScreen();
		} else if (mAreaInfo.Name.equals("游戏推荐")) {
			// Hides the room list before switching to the other screen.
			disappearRoomList();
			MainActivity.mSwitchView.showMoregameScreen(1);
		} else if (mAreaInfo.Name.equals("游戏设置")) {
			MainActivity.GameSetting.showDialog();
		} else if (mAreaInfo.Name.equals("联系 GM")) {
			// A new feedback agent is created on every use and stored on MainActivity.
			MainActivity.agent = new FeedbackAgent(MainActivity.mActivity);
			MainActivity.agent.startFeedbackActivity();
			MainActivity.mActivity
					.talkingGameEvent("反馈",
							"FeedBack",
							"反馈");
			MainActivity.mActivity.umengEvent(
					"7",
					"FeedBack",
					"反馈");
		}
	}

	/**
	 * 房间列表界面
	 */

	private void initInRoomList(boolean flag) {
		// Shows or hides the five side buttons and quick join together. Match listings pass false.
		creatRoomButton.setVisible(flag);
		findRoomButton.setVisible(flag);
		refreshListButton.setVisible(flag);
		showRoomListTypeButton.setVisible(flag);
		levelMatchButton.setVisible(flag);
		quickJoinButton.setVisible(flag);
	}

	/**
	 * Lets outside code queue a lobby transition using one of the message codes above.
	 */
	public void sendMessageToNewLobby(int message) {
		lobbyHandler.sendEmptyMessage(message);
	}

	int currentSection = 0;// 1为房间列表的部分模式选择，0为大厅模式选择

	public int getCurrentSection() {
		return currentSection;
	}

	/**
	 * paint and the three input methods switch on this value, so changing it switches both what is
	 * drawn and where touches go.
	 */
	public void setCurrentSection(int currentSection) {
		this.currentSection = currentSection;
	}

	// ----------------------------个人中心开始------------------------------------
	public static final int MODE_SELECT_SECTION = 0;
	/**
	 * Values of currentSection.
	 */
	public static final int ROOMLIST_SELECT_SECTION = 1;
	/**
	 * A fresh instance is built on every entry and discarded when the center is entered again.
	 */
	PersonalCenter personalCenter;
	boolean isInPersonalCenterSection = false;

	/**
	 * Slides the personal center out to −width over 700, then drops the gates and bars back in
	 * over 300. On completion it leaves the section and re-shows the room list if the lobby was in
	 * it.
	 */
	private void personalCenterBackToLobby() {
		Timeline.createSequence()
				.push(Tween
						.to(personalCenter, 1, 0.35f * 2000)
						.target(-MainActivity.nGameWidth))
				.beginParallel()
				.push(Tween.to(lobby_movebg_up, 2, 0.15f * 2000)
								.target(-(MainActivity.nGameHeight / 2 - zym.xyToScaled(40))))
				.push(Tween.to(lobby_movebg_down, 2, 0.15f * 2000)
						.target(MainActivity.nGameHeight - zym.xyToScaled(40)))
				.push(Tween.to(bottomFunctionModule, 2,0.15f * 2000)
								.target(MainActivity.nGameHeight-zym.xyToScaled(45)))
				.push(Tween.to(menuButton, 2, 0.15f * 2000)
								.target(zym.xyToScaled(5)))
				 .push(Tween.to(topUserInfo,2, 0.15f * 2000)
						 .target(zym.xyToScaled(2)))
				 .push(Tween.to(chatButton,2, 0.15f * 2000)
							.target(MainActivity.nGameHeight-zym.xyToScaled(32)))
				.push(Tween.to(newcomerButton, 1, 0.25f * 2000)
						.target(MainActivity.nGameWidth-zym.xyToScaled(64)))
				.end().setCallback(new TweenCallback(){

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if(type==TweenCallback.COMPLETE){
							isInPersonalCenterSection=false;
							if(currentSection==ROOMLIST_SELECT_SECTION)
								lobbyHandler.sendEmptyMessage(ShowRoomList);
						}
					}
					
				}).start(DealLogicFrame.tweenManager);
	}

	private void intoPersonalCenterAni() {
		// Any previous center is torn down first, so each visit starts from freshly loaded
		// resources.
		if(personalCenter!=null){
			personalCenter.removeAll();
			personalCenter=null;
		}
		// The room list is an Android view drawn above GL, so it is hidden here and re-shown by
		// personalCenterBackToLobby.
		if(currentSection==ROOMLIST_SELECT_SECTION){
			lobbyHandler.sendEmptyMessage(DisappearRoomList);
		}
		
		personalCenter = new PersonalCenter(gl,lobbyHandler);
		personalCenter.loadRes();
		personalCenter.setAllModulePos(-MainActivity.nGameWidth, 0);
		isInPersonalCenterSection = true;
		// Pushes the gates and bars off-screen over 300, then slides the center in from −width to
		// 0 over 700. Its own animations start only when that completes.
		Timeline.createSequence()
				.beginParallel()
				.push(Tween.to(lobby_movebg_up, 2, 0.15f * 2000)
								.target(-MainActivity.nGameHeight / 2))
				.push(Tween.to(lobby_movebg_down, 2,0.15f * 2000)
								.target(MainActivity.nGameHeight))
				.push(Tween.to(bottomFunctionModule, 2, 0.15f * 2000)
										.target(MainActivity.nGameHeight))
				.push(Tween.to(menuButton, 2, 0.15f * 2000)
										.target(zym.xyToScaled(5)-menuButton.getHeight()))
				 .push(Tween.to(topUserInfo, 2, 0.15f * 2000)
										 .target(zym.xyToScaled(2)-topUserInfo.getHeight()))
				 .push(Tween.to(chatButton, 2, 0.15f * 2000)
							.target(MainActivity.nGameHeight+zym.xyToScaled(5)))
				 .push(Tween.to(newcomerButton, 1, 0.15f * 2000)
							.target(MainActivity.nGameWidth))
							.end().push(Tween.to(personalCenter, 1, 0.35f * 2000)
										.target(0))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						if (arg0 == TweenCallback.COMPLETE) {
							personalCenter.onAnimationRun();
						}
					}
				}).start(DealLogicFrame.tweenManager);
	}
	/**
	 * Host view for the table list. It adds itself to the layout at the list size, and its row
	 * class reads the outer lobby's bitmaps and width.
	 */
	public class RoomListNew extends BaseView {
		public RoomListNew(Context context) {
			super(context);
			addToLayout(this);
			setLayout(roomListWidth, roomListHeight);
		}

		@Override
		public void init() {
			// Creates the shared password dialog that rows use for locked tables, once only.
			if (sid == null) {
				sid = new SimpleInputDialgo(getContext());
			}
		}

		@Override
		public void clean() {

		}

		@Override
		public void paint(Canvas paramCanvas) {
		}

		/**
		 * One table row. A null TableListRowInfo marks it as an empty filler, which ignores
		 * touches and draws only the background.
		 */
		class LobbyTableListRow extends View {
			boolean isEmpty;
			TableListRowInfo mTableListRowInfo = null;
			boolean insideFlag = false, moveFlag = false;
			int pos_x, pos_y;
			int tmpid;

			public LobbyTableListRow(Context context, TableListRowInfo tlri) {
				super(context);

				setFocusableInTouchMode(true);
				// Takes its minimum size from the normal row bitmap plus 2 scaled of spacing, when
				// that bitmap has loaded.
				if (TableList_Row != null && TableList_Row[0] != null) {
					setMinimumWidth(TableList_Row[0].getWidth());
					setMinimumHeight(TableList_Row[0].getHeight()
							+ zym.ToScaled(2));
				}
				setTI(tlri);
				pos_x = 0;
				pos_y = 0;
			}

			public boolean isEmpty() {
				return isEmpty;
			}

			public void setEmpty(boolean isEmpty) {
				this.isEmpty = isEmpty;
			}

			/**
			 * A filled row returns its table id. An empty row stores num as its key unless num is
			 * −1, in which case it returns the stored key; sortTableList relies on this to find
			 * empty rows again.
			 */
			public int getTableId(int num) {
				return (mTableListRowInfo == null ? (num != -1 ? tmpid = num
						: tmpid) : mTableListRowInfo.tableid);
			}

			public TableListRowInfo getTableListRowInfo() {
				return mTableListRowInfo;
			}

			/**
			 * Passing null turns the row into an empty filler. Otherwise the display id keeps the
			 * last four digits, so 123456 shows as "3456" and 42 stays "42".
			 */
			public void setTI(TableListRowInfo tlri) {
				mTableListRowInfo = tlri;
				if (tlri == null) {
					isEmpty = true;
				} else {
					isEmpty = false;
					String table_s = String.valueOf(mTableListRowInfo.tableid);
					zym.pt("tt1_len=" + table_s.length());
					zym.pt("tt1_tableid=" + mTableListRowInfo.tableid);
					if (table_s.length() > 4) {
						mTableListRowInfo.show_tableid = table_s.substring(
								table_s.length() - 4, table_s.length());

					} else {
						mTableListRowInfo.show_tableid = table_s;
					}
					zym.pt("tt1_show_tableid="
							+ mTableListRowInfo.show_tableid);
					try {
						zym.pt("len="
								+ mTableListRowInfo.tableName
										.getBytes("gb2312").length);
						int length = mTableListRowInfo.tableName.getBytes("gb2312").length;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
			/**
			 * Masks game_ex with the given bit, and gives 0 for an empty row.
			 */
			private int haveExPackage(int bitindex) {
				return mTableListRowInfo != null ? mTableListRowInfo.game_ex
						& bitindex : 0;
			}
			@Override
			protected void onFocusChanged(boolean gainFocus, int direction,
					Rect previouslyFocusedRect) {
				// Losing focus clears the highlight so only one row looks pressed.
				if (!gainFocus) {
					if (insideFlag) {
						insideFlag = false;
						postInvalidate();
					}
				}
				super.onFocusChanged(gainFocus, direction,
						previouslyFocusedRect);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Empty rows consume touches without acting.
				if (isEmpty()) {
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					requestFocus();
					NewLobby.this.bKeyDownFlag = true;
					moveFlag = false;
					insideFlag = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// A tap counts if the finger never moved or is still inside the row. Match
					// rows, locked rows and open rows then take different paths.
					if (!moveFlag || insideFlag) {// 按上去再抬起
						pos_x = 0;
						pos_y = 0;
						moveFlag = false;
						// Match rows look up the player's own state for this match. With no entry,
						// the rank view and sign-up dialog open.
						if(mTableListRowInfo.matchId!=0){
							int matchId=mTableListRowInfo.matchId;
							MyMatchState myMState=null;
							if(MainActivity.mMyMatches!=null){
                                for(MyMatchState ms:MainActivity.mMyMatches){
                                    if(ms != null){
                                        if(ms.matchId==matchId){
                                            myMState=ms;
                                            break;
                                        }
                                    }
                                }
                            }
							if(myMState==null){
								disappearRoomList();
								MainActivity.mSwitchView.showMatchRank(matchId,true);
								MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.showMatchDlg(matchId);
							}else{
								String text = "比赛状态代码："+myMState.state;
								// Uses the state's label when it indexes s_MATCH_STATE, otherwise
								// a code text such as "比赛状态代码：9".
								if(myMState.state>=0&&myMState.state<MyMatchState.s_MATCH_STATE.length){
									text = MyMatchState.s_MATCH_STATE[myMState.state];
								}					
								// States 0 and 1 only prompt. State 2 opens sign-up, 3 and 8 open
								// the rank and prompt, and 4 opens the rank. States 5 to 7 open
								// the rank with false, and 6 prompts only when rewards are
								// waiting.
								switch(myMState.state){
								case 0:
								case 1:
									new PromptDialog(getContext(),text, false, 1).showDialog();
									break;
								case 2:
									disappearRoomList();
									MainActivity.mSwitchView.showMatchRank(matchId,true);
									MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.showMatchDlg(matchId);
									break;
								case 3:
								case 8:
									disappearRoomList();
									MainActivity.mSwitchView.showMatchRank(matchId,true);
									new PromptDialog(getContext(),text, false, 1).showDialog();
									break;
								case 4:
									disappearRoomList();
									MainActivity.mSwitchView.showMatchRank(matchId,true);
									break;
								case 5:
								case 6:
								case 7:
									disappearRoomList();
									MainActivity.mSwitchView.showMatchRank(matchId,false);
									if(myMState.state!=6||MatchReward.hasRewardsToFetch()){
										new PromptDialog(getContext(),text, false, 1).showDialog();
									}
									break;
								default:
									new PromptDialog(getContext(),text, false, 1).showDialog();
									break;
								}
							}
						}else if(mTableListRowInfo.ishavepw==1){
							// A locked table opens the shared password dialog bound to this
							// table's id.
							sid.setTableId(mTableListRowInfo.tableid);
							sid.showDialog(
								2,
								"该房间设置了密码，请输入密码");
						}else{
							// An open table sends the seat request straight away.
							MainActivity.mSwitchView.mDealLogicFrame
								.send_SitDown_Req(1,
										mTableListRowInfo.tableid, "", 255);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					moveFlag = true;
					// Highlight follows the finger using the row bitmap's size at (0, 0). Without
					// bitmaps the move is not consumed.
					if(TableList_Row!=null&&TableList_Row[0]!=null){
						if (InsideRectangle((int) event.getX(),
								(int) event.getY(), pos_x, pos_y,
								TableList_Row[0].getWidth(),
								TableList_Row[0].getHeight())) {
							insideFlag = true;
						} else {
							insideFlag = false;
						}
					}else{
						return false;
					}
				}
				return true;

			}

			public boolean InsideRectangle(int x, int y, int x2, int y2,
					int w, int h) {
				return (x >= x2 && x <= x2 + w && y >= y2 && y <= y2 + h);
			}

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				try {
					// Draws the pressed bitmap while insideFlag is set and the normal bitmap
					// otherwise.
					if (insideFlag) {
						drawImage(canvas, TableList_Row[1], pos_x, pos_y);
					} else {
						drawImage(canvas, TableList_Row[0], pos_x, pos_y);
					}
					if (mTableListRowInfo != null) {
						// Match rows show only the name and a coloured state string. Table rows
						// show the id, optional icons, the name, a state and the player count.
						if(mTableListRowInfo.matchId!=0){
							drawString(canvas, mTableListRowInfo.tableName, -1, pos_x + zym.xyToScaled(3), pos_y+getHeight()/2, fontSize);	
							drawString(canvas, mTableListRowInfo.matchState.string, mTableListRowInfo.matchState.color, roomListWidth-zym.xyToScaled(45), pos_y+getHeight()/2, fontSize);
							
						}else{							
							String table_s = mTableListRowInfo.show_tableid;
							// Trims a display id longer than four characters. The current draw
							// still uses the untrimmed value.
							if (table_s.length() > 4) {
								mTableListRowInfo.show_tableid = table_s
										.substring(table_s.length() - 4,
												table_s.length());
							}
							drawString(
									canvas,
									table_s,
									-1,
									pos_x + zym.xyToScaled(3),
									pos_y + getHeight() / 2, fontSize);
							if (mTableListRowInfo.istwo_treacherous==1&&shuangneiImg != null) {
								int shuangnei_x=pos_x+zym.xyToScaled(63);
								drawImage(canvas, shuangneiImg, shuangnei_x,
										pos_y + zym.xyToScaled(5));
							}

							// Draws the lock at 43 scaled when the table has a password.
							if (mTableListRowInfo.ishavepw == 1) {
								drawImage(canvas, TableList_Row[2],pos_x + zym.xyToScaled(43), pos_y + zym.xyToScaled(3));
							}
							// Text is laid out at fixed offsets: the name at 96 scaled from the
							// left, the state text 80 scaled from the right edge and the count 30
							// scaled from it.
							int offset1=zym.xyToScaled(96);
							drawString(canvas, mTableListRowInfo.tableName, -1,pos_x + offset1, pos_y+getHeight()/2, fontSize);
							offset1=zym.xyToScaled(80);
							
							if(mTableListRowInfo.tablestate==1){
								drawString(canvas, "等待中", -50176, roomListWidth - offset1, pos_y + getHeight() / 2, fontSize);
							}else if(mTableListRowInfo.tablestate==2){
								drawString(canvas, "游戏中", -256 , roomListWidth - offset1, pos_y + getHeight() / 2, fontSize);
							}
							// The count reads as current over maximum, for example "3/8".
							offset1=zym.xyToScaled(30);
							drawString(canvas, mTableListRowInfo.curusercount+"/"+mTableListRowInfo.maxusercount, -1, roomListWidth - offset1, pos_y + getHeight() / 2, fontSize);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Created by RoomListNew.init and shared by every locked row.
	 */
	SimpleInputDialgo sid;
	/**
	 * Hides the list without removing it, so showRoomList can bring it back as it was.
	 */
	public void disappearRoomList() {
		if (roomlist != null && roomlist.getView() != null) {
			roomlist.getView().setVisibility(View.GONE);
		}
	}
	public void showRoomList() {
		// Acts only while the switch view is on view 1. The list is added to the container and
		// positioned the first time; after that it is only made visible.
		if(MainActivity.mSwitchView.currentView==1){
			if (roomlist != null && roomlist.getView() != null) {
				if (roomlist.getView().getParent() != null) {
					roomlist.getView().setVisibility(View.VISIBLE);
				} else {
					roomlist.getView().setVisibility(View.VISIBLE);
					addToLayout(roomlist.getView());
					modifyViewPos(roomlist, roomListX, roomListY);
				}
			}
		}
		
	}

	/**
	 * The view must carry AbsoluteLayout.LayoutParams, because the cast would fail otherwise.
	 */
	protected void modifyViewPos(View v, int x, int y) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v
				.getLayoutParams();
		lp.x = x;
		lp.y = y;
		v.setLayoutParams(lp);
	}

	/**
	 * If the add throws, the view is taken out of its parent and the add is retried.
	 */
	protected void addToLayout(View v) {
		if (v != null) {
			try {
				MainActivity.mSwitchView.mActivity.baseContainer.addView(v);
			} catch (Exception e) {
				e.printStackTrace();
				((ViewGroup) v.getParent()).removeView(v);
				addToLayout(v);
			}
		}
	}

	protected void removeFromLayout(View v) {
		if (v != null) {
			try {
				MainActivity.mSwitchView.mActivity.baseContainer.removeView(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drawn in this order so the bubble lies under the girl, the text and the arrow.
	 */
	void paintTip(){
		showTip_Bg.drawIt();
		showTip_xiaoqiao.drawIt();
		shwTip_Text.drawIt();
		showTip_ArrowUp.drawIt();
	}
	public void paint(GL10 gl) {// 大厅的所有界面绘制都写在这里
		// The draw order within each case is the z-order. Personal center and the newcomer scene
		// come last, so they sit on top.
		switch (currentSection) {
		case MODE_SELECT_SECTION:
			lobby_bg.drawItBySize(MainActivity.nGameWidth,
					MainActivity.nGameHeight);
			// During the full intro, light2 is drawn behind the gate halves and the other light
			// and logos in front of them.
			if(currentGameState==SHOW_INTOLOBBY_FULLY){
				light2.drawIt();
			}
			lobby_movebg_up.drawItBySize(MainActivity.nGameWidth,
					MainActivity.nGameHeight / 2);
			lobby_movebg_down.drawItBySize(MainActivity.nGameWidth,
					MainActivity.nGameHeight / 2);
			if(currentGameState==SHOW_INTOLOBBY_FULLY){
				light1.drawIt();
				logo2.drawIt();
				logo1.drawIt();
			}
			bottomFunctionModule.drawIt();
			if(needShowGameMode){
				// The mode list and tip appear only once the bottom gate has reached its final
				// position exactly, the same value the entry tweens target.
				if(lobby_movebg_down.getY()==MainActivity.nGameHeight- zym.xyToScaled(40)){
					if(gameModeFunction!=null){
						gameModeFunction.drawIt();
					}
					if(needShowTip){
						paintTip();
					}
				}
				
			}
			// Visibility is refreshed every frame from the player's level.
			if(needShowNewcomerButton()){
				newcomerButton.setVisible(true);
				newcomerButton.drawIt();
			}else{
				newcomerButton.setVisible(false);
			}
			menuButton.drawIt();
			chatButton.drawIt();
			topUserInfo.drawIt();
			if(isInPersonalCenterSection){
				if(gameModeFunction!=null){
					gameModeFunction.drawIt();
				}
				personalCenter.drawIt();
			}
			if (isInNewcomerSection){
				newcomerScene.drawIt();	
			}
			break;
		case ROOMLIST_SELECT_SECTION:
			lobby_bg.drawItBySize(MainActivity.nGameWidth,
					MainActivity.nGameHeight);
			lobby_movebg_up.drawItBySize(MainActivity.nGameWidth,
					MainActivity.nGameHeight / 2);
			lobby_movebg_down.drawItBySize(MainActivity.nGameWidth,
					MainActivity.nGameHeight / 2);
			bottomFunctionModule.drawIt();
			if(gameModeFunction!=null){
				gameModeFunction.drawIt();
			}
			if(sectionList!=null){
				int size=sectionList.length;
				for (int i = 0; i < size; i++) {
					if (sectionList[i] != null) {

						sectionList[i].drawIt();

					}
				}
			}
			creatRoomButton.drawIt();
			showRoomListTypeButton.drawIt();
			findRoomButton.drawIt();
			refreshListButton.drawIt();
			levelMatchButton.drawIt();
			backToMode.drawIt();
			// Quick join appears only once backToMode has fully faded in.
			if(backToMode.getOpacity()==255){
				quickJoinButton.drawIt();
			}
			menuButton.drawIt();
			chatButton.drawIt();
			topUserInfo.drawIt();
			if(needShowTip&&needShowGameMode){
				if(lobby_movebg_down.getY()==MainActivity.nGameHeight- zym.xyToScaled(40)){
					paintTip();
				}
			}
			
			if(isInPersonalCenterSection){
				if(gameModeFunction!=null){
					gameModeFunction.drawIt();
				}
				personalCenter.drawIt();
			}
			if (isInNewcomerSection){
				newcomerScene.drawIt();	
			}
			break;

		}
	}

	/**
	 * Jumps straight to the room list section for an invite. It rebuilds the mode list and
	 * animates it with no handler, so no lobby message follows.
	 */
	public void moveModeForInvite() {
		if (gameModeFunction != null) {
			currentSection = ROOMLIST_SELECT_SECTION;
			gameModeFunction.initModeList(0, gameModeFunction_y);
			gameModeFunction.getModeSerialNumber(MainActivity.m_CurrentInModeInfo);
			zym.pt("lastSerialNumber="+lastSerialNumber);
			gameModeFunction.animationIntoRoomList(lastSerialNumber,null,0);
		}
	}

	/**
	 * 按下时候的方法
	 * 
	 * @param x
	 * @param y
	 */
	public void doActionDown(int x, int y) {
		// Input goes to one layer at a time: the newcomer scene, then the personal center, then
		// the newcomer button in mode selection, and only otherwise to the common controls and the
		// current section's own.
		if(isInNewcomerSection&&newcomerScene!=null){
			newcomerScene.dealAllActionDown(x,y);
		}else{
			if(isInPersonalCenterSection&&personalCenter!=null){
				personalCenter.dealAllActionDown(x,y);
			}else{
				// In mode selection, a press the newcomer button takes is not passed on.
				if(currentSection==MODE_SELECT_SECTION&&newcomerButton.doActionDown(x, y)){
					
				}else{
					bottomFunctionModule.doActionDown(x, y);
					menuButton.doActionDown(x, y);
					chatButton.doActionDown(x, y);
					topUserInfo.doActionDown(x, y);
					if(currentSection==MODE_SELECT_SECTION)
						gameModeFunction.doActionDown(x, y,currentGameState);
					if(currentSection==ROOMLIST_SELECT_SECTION){
						if(sectionList!=null){
							int size=sectionList.length;
							for (int i = 0; i < size; i++) {
								if (sectionList[i] != null) {

									sectionList[i].doActionDown(x, y);

								}
							}
						}
						creatRoomButton.doActionDown(x, y);
						showRoomListTypeButton.doActionDown(x, y);
						findRoomButton.doActionDown(x, y);
						refreshListButton.doActionDown(x, y);
						levelMatchButton.doActionDown(x, y);
						backToMode.doActionDown(x, y);
						quickJoinButton.doActionDown(x, y);
					}	
				}
			}
		}
	}

	/**
	 * 按下放开的事件
	 * 
	 * @param x
	 * @param y
	 */
	public void doActionUp(int x, int y) {
		if(isInNewcomerSection&&newcomerScene!=null){
			// Release follows the same priority as press. The common controls and the section
			// controls get the release only if no overlay took it.
			newcomerScene.dealAllActionUp(x, y);
		}else{
			if(isInPersonalCenterSection&&personalCenter!=null){
				personalCenter.dealAllActionUp(x, y);
			}else{
				if(currentSection==MODE_SELECT_SECTION&&newcomerButton.doActionUp(x, y)){
					
				}else{
					bottomFunctionModule.doActionUp(x, y);
					menuButton.doActionUp(x, y);
					chatButton.doActionUp(x, y);
					topUserInfo.doActionUp(x, y);
					if(currentSection==MODE_SELECT_SECTION){
						gameModeFunction.doActionUp(x, y,currentGameState);
					}else if(currentSection==ROOMLIST_SELECT_SECTION){
						if(sectionList!=null){
							int size=sectionList.length;
							for (int i = 0; i < size; i++) {
								if (sectionList[i] != null) {

									sectionList[i].doActionUp(x, y);

								}
							}
						}
						creatRoomButton.doActionUp(x, y);
						showRoomListTypeButton.doActionUp(x, y);
						findRoomButton.doActionUp(x, y);
						refreshListButton.doActionUp(x, y);
						levelMatchButton.doActionUp(x, y);
						backToMode.doActionUp(x, y);
						quickJoinButton.doActionUp(x, y);
						// With the list visible, a release inside the 70 by 120 (scaled) box at
						// the mode list's origin also goes back to mode selection.
						if(x>=gameModeFunction_x&&x<=gameModeFunction_x+zym.xyToScaled(70)&&y>=gameModeFunction_y&&y<=gameModeFunction_y+zym.xyToScaled(120)){
							if(roomlist!=null&&roomlist.getView()!=null&&roomlist.getView().getVisibility()==View.VISIBLE){
								backToModeFunction();
							}
						}
					}	
				}
			}
		}
	}

	/**
	 * 按下移动的事件
	 * 
	 * @param x
	 * @param y
	 */
	public void doActionMove(int x, int y) {
		if(isInNewcomerSection&&newcomerScene!=null){
			// Move follows the same priority as press and release.
			newcomerScene.dealAllActionMove(x, y);
		}else{
			if(isInPersonalCenterSection&&personalCenter!=null){
				personalCenter.dealAllActionMove(x, y);
			}else{
				if(currentSection==MODE_SELECT_SECTION&&newcomerButton.doActionMove(x, y)){
					
				}else{
					bottomFunctionModule.doActionMove(x, y);
					menuButton.doActionMove(x, y);
					chatButton.doActionMove(x, y);
					topUserInfo.doActionMove(x, y);
					if(currentSection==MODE_SELECT_SECTION)
					gameModeFunction.doActionMove(x, y,currentGameState);
						if(currentSection==ROOMLIST_SELECT_SECTION){
						if(sectionList!=null){
							int size=sectionList.length;
							for (int i = 0; i < size; i++) {
								if (sectionList[i] != null) {

									sectionList[i].doActionMove(x, y);

								}
							}
						}
						creatRoomButton.doActionMove(x, y);
						showRoomListTypeButton.doActionMove(x, y);
						findRoomButton.doActionMove(x, y);
						refreshListButton.doActionMove(x, y);
						levelMatchButton.doActionMove(x, y);
						backToMode.doActionMove(x, y);
						quickJoinButton.doActionMove(x, y);
					}
				}
			}
		}
	}

	/**
	 * Posts the prompt to the handler. cancelable travels as arg1 (1 or 0) and decNum as arg2.
	 */
	public void showDialog(String message, boolean cancelable, int decNum) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = message;
		if (cancelable) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}

		msg.arg2 = decNum;
		handler.sendMessage(msg);
	}

	/**
	 * Posts the close request, which does nothing if no prompt was ever created.
	 */
	public void closeDialog() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Called after a list-type request. It closes the prompt and flips show_type and the button
	 * together, so selected always means type 2.
	 */
	public void setShowType() {
		closeDialog();
		if (showRoomListTypeButton.isBeSelect()) {
			show_type = 1;
			showRoomListTypeButton.setBeSelect(false);
		} else {
			show_type = 2;
			showRoomListTypeButton.setBeSelect(true);
		}
		isShow = false;
	}

	/**
	 * The section requested by doEnterPage. setEnterPageSuccess commits it to the current mode.
	 */
	public static int nRequestEnterSection;
	/**
	 * One tab per SectionVec entry, in the same order. A slot stays null when its section is not 2
	 * to 6, and every loop skips null slots.
	 */
	TypefaceLabelButton[] sectionList;

	/**
	 * Re-highlights the tab whose section is current and records its index in nSectionPos_InArray.
	 * It relies on sectionList having been built from the same SectionVec.
	 */
	private void setToSection() {
		if (sectionList != null && MainActivity.m_CurrentInModeInfo != null) {
			int size = sectionList.length;
			for (int i = 0; i < size; i++) {
				for (int j = 2; j <= 6; j++) {
					if (MainActivity.m_CurrentInModeInfo.SectionVec
							.elementAt(i).nSection == j) {
						if (MainActivity.m_CurrentInModeInfo.getSection() == j) {
							sectionList[i].setState(2);
							MainActivity.nSectionPos_InArray = i;
						} else {
							sectionList[i].setState(0);
						}
					}
				}
			}
		}
	}
	/**
	 * An empty SectionVec leaves the previous tabs in place. With sections [2, 3, 5] and current
	 * 3, the tabs go to x = 85, 135 and 185 (scaled), tab 1 is highlighted and nSectionPos_InArray
	 * becomes 1.
	 */
	private synchronized void genSectionList(boolean animation) {
		if (MainActivity.m_CurrentInModeInfo.SectionVec.size() > 0) {
			int size = MainActivity.m_CurrentInModeInfo.SectionVec.size();
			sectionList = new TypefaceLabelButton[size];
			for (int i = 0; i < size; i++) {
				for (int j = 2; j <= 6; j++) {
					if (MainActivity.m_CurrentInModeInfo.SectionVec
							.elementAt(i).nSection == j) {
						String sectionName = SgsModeInfo
								.getSectionName(j);
						zym.pt("频道名字=" + sectionName);
						final int value = j;
						final String str = sectionName;
						sectionList[i] = new TypefaceLabelButton(sectionName) {

							@Override
							protected void onKeyUpEvent() {
								doEnterPage(value);
								MainActivity.mActivity
										.talkingGameEvent(
												"大厅－"
														+ str,
												"Junior",
												"大厅－"
														+ str);
							}

						};
						if (MainActivity.m_CurrentInModeInfo.getSection() == j) {
							if(animation){
								nRequestEnterSection = j;
							}
							sectionList[i].setState(2);
							MainActivity.nSectionPos_InArray = i;
						} else {
							sectionList[i].setState(0);
						}
						break;
					}
				}
			}

			if (sectionList != null) {
				int innerSize = sectionList.length;
				
				for (int i = 0; i < innerSize; i++) {
					if (sectionList[i] != null) {
						sectionList[i].initPos(zym.xyToScaled(85)
								+ zym.xyToScaled(50) * i,zym
								.xyToScaled(50));
								// With animation on, tabs start transparent for the fade-in in
								// SHOW_INTOROOMLIST.
								if(animation){
									sectionList[i].setOpacity(0);
								}
					}
				}
			}
		}
	}

	/**
	 * Commits the requested section and resets the list to eight empty rows. From mode selection
	 * it plays the room list entry; inside the room list it only moves the highlight.
	 */
	public void setEnterPageSuccess(int result) {
		zym.pt("result:" + result);
		closeDialog();
		MainActivity.m_CurrentInModeInfo.setSection(nRequestEnterSection);
		InitTableList();

		if (currentSection == MODE_SELECT_SECTION) {
			generateAnimation(SHOW_INTOROOMLIST);
		} else {
			setToSection();
		}
	}

	/**
	 * 接受添加桌子的数据
	 */
	public synchronized void addTableList(TableListRowInfo tl) {
		// A repeated table id updates the existing row and returns at once, without re-sorting.
		// This keeps ids unique, which the sort's matching relies on.
		boolean flag = false;
		int size_r = mLobbyTableListRow.size();
		for (int i = 0; i < size_r && !flag; i++) {
			if (mLobbyTableListRow.elementAt(i).getTableListRowInfo() != null&&mLobbyTableListRow.elementAt(i).getTableListRowInfo().tableid == tl.tableid) {
				zym.pt("~~~~~~~~~!!!!!!!!!坑爹的重复啊，更新就好");
				mLobbyTableListRow.elementAt(i).setTI(tl);
				return;
			}
		}
		
		// Otherwise the first empty filler row takes the table, and a new row is appended only
		// when none is free.
		for (int i = 0; i < size_r && !flag; i++) {
			if (mLobbyTableListRow.elementAt(i).isEmpty()) {
				mLobbyTableListRow.elementAt(i).setTI(tl);
				zym.pt("不足8个，更新的");
				flag = true;
			}
		}
		RoomListNew.LobbyTableListRow lt;
		if (!flag) {
			lt = roomlist.new LobbyTableListRow(MainActivity.mActivity, tl);
			mLobbyTableListRow.add(lt);
		}
		sortTableList();
	}

	/**
	 * 房间列表的排序
	 */
	private synchronized void sortTableList() {
		// Empty rows get the key 9019900 + i. For example, rows holding table 12, empty and table
		// 5 get keys 12, 9019901 and 5, which sort to 5, 12, 9019901, so that is the layout order.
		int size_r = mLobbyTableListRow.size();
		Vector<Integer> tmp = new Vector<Integer>();
		for (int i = 0; i < size_r; i++) {
			tmp.add(Integer.valueOf(mLobbyTableListRow.elementAt(i).getTableId(9019900+i)));
		}
		if (tmp.size() > 0) {
			Collections.sort(tmp);
			// The layout is rebuilt in sorted order. For each key, the first row reporting it with
			// getTableId(−1) is added.
			AreaLinLayout.removeAllViewsInLayout();
			AreaLinLayout.removeAllViews();
			for (int i = 0; i < size_r; i++) {
				for (int j = 0; j < size_r; j++) {
					if (tmp.elementAt(i).intValue() == mLobbyTableListRow
							.elementAt(j).getTableId(-1)) {
						addTableListRowToLinLayout(mLobbyTableListRow.elementAt(j));
						break;
					}
				}
			}
		}
	}

	/**
	 * If adding fails, the row is removed from the layout and added again.
	 */
	private void addTableListRowToLinLayout(View allRowView){
			try {
				AreaLinLayout.addView(allRowView);
			} catch (Exception e) {
				e.printStackTrace();
				zym.pt("!!!!!!!!!~~~~~~~~~~~~~~@@@@@@@@@@@");
				AreaLinLayout.removeView(allRowView);
				AreaLinLayout.addView(allRowView);
			}
			// Measures the column straight after each add.
			AreaLinLayout
					.measure(
							View.MeasureSpec.makeMeasureSpec(0,
									View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(0,
									View.MeasureSpec.UNSPECIFIED));
	}
	/**
	 * 删除桌子的数据
	 * 
	 * @param table_id
	 */
	public synchronized void delTable(int table_id) {
		// Removes the first row with this id. Empty rows throw on the id lookup and are skipped by
		// the catch.
		boolean flag = false;
		if (mLobbyTableListRow == null) {
			zym.pt(table_id + "_mLobbyTableListRow为空");
		} else {
			int size_r = mLobbyTableListRow.size();
			for (int i = 0; i < size_r && !flag; i++) {
				try {
					if (mLobbyTableListRow.elementAt(i).getTableListRowInfo().tableid == table_id) {
						mLobbyTableListRow.remove(i);
						zym.pt("删除桌子成功成功");
						flag = true;
					}
				} catch (Exception e) {

				}

			}
			// After a removal, the layout is rebuilt and padded with empty rows to eight. For
			// example, eight rows minus one leaves seven, and one filler is added; with eight or
			// more left, no filler is added.
			if (flag) {
				AreaLinLayout.removeAllViews();
				 size_r = mLobbyTableListRow.size();
				zym.pt("删除后数组大小size=" + size_r);
				for (int i = 0; i < size_r; i++) {
					addTableListRowToLinLayout(mLobbyTableListRow.elementAt(i));
				}
				size_r=8 - size_r;
				for (int i = 0; i < size_r ; i++) {
					RoomListNew.LobbyTableListRow lt = roomlist.new LobbyTableListRow(
							MainActivity.mActivity, null);
					mLobbyTableListRow.add(lt);
					addTableListRowToLinLayout(mLobbyTableListRow.elementAt(mLobbyTableListRow.size() - 1));
				}
				// 检测桌子数量和空桌子数量
				if(!DealLogicFrame.bSearchRoom){
					// Outside a room search, if the list holds at most eight rows and all of them
					// are empty, the page is re-requested as type 4 with the current filter.
					size_r = mLobbyTableListRow.size();
					zym.pt("size=" + size_r);
					if (size_r <= 8) {
						boolean f = false;
						for (int i = 0; i < 8 && !f; i++) {

							if (!mLobbyTableListRow.elementAt(i).isEmpty()) {
								zym.pt("not empty_i=" + i);
								f = true;
							}
							zym.pt("f=" + i);
						}
	
						if (!f) {
							zym.pt("del check all empty");
							MainActivity.enterNum = 0;
							isShow = false;
							MainActivity.mSwitchView.mDealLogicFrame
									.send_EnterPage_Req(
											4,
											MainActivity.m_CurrentInModeInfo
													.getSection(),
											MainActivity.m_CurrentInModeInfo
													.getModel(), show_type);
						}
					}
				}
				// Re-sorting gives the new filler rows their placeholder keys.
				sortTableList();
			} else {
				zym.pt("没找到该删除的桌子");
			}
		}
	}
	
	/**
	 * 进入当前模式
	 * 
	 * @param section
	 *            int
	 */
	private void doEnterPage(int section) {
		// canIn decides whether the player may enter. On refusal, that section's error text is
		// shown instead.
		SgsSectionInfo temp = getSgsSectionInfoBySection(section);
		if (MainActivity.mSwitchView.mDealLogicFrame.canIn(temp)) {
			MainActivity.enterNum = 0;
			isShow = false;
			DealLogicFrame.bSearchRoom = false;
			// The prompt and nRequestEnterSection are set only when the send succeeds.
			if (!MainActivity.mSwitchView.mDealLogicFrame
					.send_EnterPage_Req(2, section,
									MainActivity.m_CurrentInModeInfo
									.getModel(), show_type)) {
				zym.pt("fasong shibai");
			} else {
				showDialog("请求进入频道中，请稍等...", true, 1);
				nRequestEnterSection = section;
			}
		} else if (temp != null) {
			MainActivity.mSwitchView.mDealLogicFrame.closeTip();
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip(
					temp.sErrorTips, 0);
		}
	}

	/**
	 * Linear search of the current mode's sections. It returns null when no section matches or the
	 * lookup throws.
	 */
	private SgsSectionInfo getSgsSectionInfoBySection(int section) {
		try {
			int size = MainActivity.m_CurrentInModeInfo.SectionVec.size();
			for (int i = 0; i < size; i++) {
				if (MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i).nSection == section) {
					return MainActivity.m_CurrentInModeInfo.SectionVec.elementAt(i);
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Compares with getTableId(−1), so empty rows compare with their stored placeholder key.
	 */
	public synchronized TableListRowInfo getTableListRowByTableId(int table_id) {
		if (mLobbyTableListRow == null) {
			zym.pt(table_id + "_mLobbyTableListRow为空");
			return null;
		} else {
			int size_r = mLobbyTableListRow.size();
			for (int i = 0; i < size_r; i++) {
				if (mLobbyTableListRow.elementAt(i).getTableId(-1) == table_id) {
					return mLobbyTableListRow.elementAt(i)
							.getTableListRowInfo();
				}
			}
			zym.pt(table_id + "_没有找到");
			return null;
		}
	}

	/**
	 * 初始化桌子信息
	 */
	public synchronized void InitTableList() {
		// Clears the column, re-attaches it to the ScrollView at the list position and replaces
		// the row vector. It needs mLobbyTableListRow and roomlist to exist already, as loadRes
		// makes sure.
		RoomListNew.LobbyTableListRow lt;
		if (AreaLinLayout != null) {
			AreaLinLayout.removeAllViews();
			
		}
		if (AreaScroll != null) {
			AreaScroll.removeAllViews();
			AreaScroll.addView(AreaLinLayout);
			roomlist.modifyViewPos(AreaScroll, roomListX, roomListY);
		}
		if (mLobbyTableListRow != null) {
			mLobbyTableListRow.clear();
			mLobbyTableListRow = null;
			mLobbyTableListRow = new Vector<RoomListNew.LobbyTableListRow>();
		}
		zym.pt("首先初始化8个桌子");
		// Always starts with eight empty rows. addTableList fills them before it appends new ones.
		for (int i = 0; i < 8; i++) {
			TableListRowInfo tl = null;
			lt = roomlist.new LobbyTableListRow(MainActivity.mActivity, tl);
			mLobbyTableListRow.add(lt);
			addTableListRowToLinLayout(mLobbyTableListRow.elementAt(mLobbyTableListRow.size() - 1));
		}
		// Scrolls back to the top so a new listing starts at its first row.
		if (AreaScroll != null) {
			AreaScroll.scrollTo(0, 0);
		}
	}
	
}
