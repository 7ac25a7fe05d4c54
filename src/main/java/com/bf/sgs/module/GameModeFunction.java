/*
 * Lays out a horizontal strip of game-mode tiles built from MainActivity.mSgsModeInfo, drags it
 * sideways when it is wider than the screen, and animates tiles in, out and toward a chosen mode
 * with the tween engine. initModeList builds the tiles through initPos, which also collects match
 * rows into matchShowInLobbyList and reorders the array from saved config so a remembered mode
 * comes first. updatePos recomputes tile positions from the container x on every drag step and
 * animation frame. Touches go down, then move, then up: down records a hit, move scrolls with
 * damping, and up either passes a tap to the tiles or springs the strip back.
 */
package com.bf.sgs.module;

import android.os.Handler;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.zym;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**游戏模式控件:展示游戏模式 并控制动画*/
public class GameModeFunction extends BaseModule{
	//游戏模式集
	GameModeModule[] gameModeList;
	//比赛显示在大厅的游戏模式 列表
	public Vector<TableListRowInfo> matchShowInLobbyList;
	
	/**
	 * Passed into every GameModeModule that initPos creates.
	 */
	GL10 gl;
	
	public GameModeFunction(GL10 gl){
		this.gl = gl;
	}
	
	/**左侧游戏模式往左边进入*/
	public Timeline animationLeftInto(int modeIndex){
		// Callers must handle null. An index past the end yields a timeline with no tweens.
		if(modeIndex < 0 || gameModeList==null)
			return null;
		final int l = gameModeList.length;
		Timeline timeline = Timeline.createSequence().beginParallel();
		for (int i = modeIndex; i < l; i++) {	
			// Tween.from makes each tile from modeIndex onward start one screen width to the right
			// at the same y and slide back to where it is now.
			timeline.push(Tween.from(gameModeList[i], 
					1, 800)
					.target(gameModeList[i].getX() + MainActivity.nGameWidth, gameModeList[i].getY()))
				.delay(50);
		}
		return timeline.end();
	}
	
	/**左侧游戏模式往右边退出*/
	public Timeline animationBackLeftInto(int modeIndex){
		if(modeIndex < 0 || gameModeList==null)
			return null;
		final int l = gameModeList.length;
		// Visible modes after modeIndex are packed to the right of that mode, one slot each, counting only
		// the visible ones so hidden modes leave no gaps.
		int cord_x = gameModeList[modeIndex].getX() + gameModeList[modeIndex].getWidth() + zym.xyToScaled(10);
		Timeline timeline = Timeline.createSequence().beginParallel();
		int count =0;
		for (int i = modeIndex + 1; i < l; i++) {	
			if(gameModeList[i].visible){
				// Example: mode at x=100 with width 200 and a gap of 10 gives cord_x=310, so the
				// first visible later tile goes to 310 and the second to 520.
				timeline.push(Tween.to(gameModeList[i], 
						1, 300)
						.target(cord_x + (gameModeList[i].getWidth() + zym.xyToScaled(10))*count))
					.delay(50);
				count++;
			}
		}
		return timeline.end();
	}
	
	/**
	 * Both keys get "_" plus MainActivity.selectAreaID appended when read in initPos; the match
	 * value is compared with "1" and the mode value is parsed as an nModel.
	 */
	public final String matchConfigName = "GameModeIntoMatch";
	public final String gamemodeConfigName = "GameModeNumber";
	public void animationIntoRoomList(final int modeIndex,final Handler lobbyHandler){
		animationIntoRoomList(modeIndex, lobbyHandler, 600);
	}
	/**游戏模式列表滚到相应的游戏模式 将所选中的放入第一个位置等待进入房间列表界面*/
	public void animationIntoRoomList(final int modeIndex,final Handler lobbyHandler,int durTime){
		// Returns silently when the list is missing or the index is past the end.
		if(gameModeList==null||modeIndex>=gameModeList.length)
			return;
		// Shifts the container so that the mode at modeIndex lands at gameModeFunction_x; earlier modes move by
		// the same amount, and later ones slide a full screen width off to the right.
		int xdistance = gameModeList[modeIndex].getX() - NewLobby.gameModeFunction_x;
		// Example: selected tile at x=500 with gameModeFunction_x=40 gives xdistance=460, so the
		// container x drops by 460.
		setX(getX() - xdistance);
		
		// A positive duration animates and later notifies the handler; zero or less moves the
		// tiles at once and sends no message.
		if(durTime>0){
			Timeline timeline = Timeline.createSequence().beginParallel();
			final int l = gameModeList.length;
			for (int i = 0; i < l; i++) {	
				if(i < modeIndex){
					timeline.push(Tween.to(gameModeList[i], 
							1, durTime)
							.target(gameModeList[i].getX() - xdistance));
				}else if(i == modeIndex){
					timeline.push(Tween.to(gameModeList[i], 
							1, durTime)
							.target(NewLobby.gameModeFunction_x));
				}else{
					timeline.push(Tween.to(gameModeList[i], 
							1, durTime)
							.target(gameModeList[i].getX() + MainActivity.nGameWidth));
				}
			}
			Timeline gameTimeline = timeline.end();
			gameTimeline.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> arg1) {
					// Message 1 is sent only when the whole parallel group completes, and only if
					// a handler was given.
					if (type == TweenCallback.COMPLETE) {
						zym.pt("animationIntoRoomList over");
						if(lobbyHandler!=null)
							lobbyHandler.sendEmptyMessage(1);
					}
				}
			});
			gameTimeline.start(DealLogicFrame.tweenManager);
		}else{
			//赋值
			final int l = gameModeList.length;
			for (int i = 0; i < l; i++) {	
				if(i < modeIndex){
					gameModeList[i].setPos(gameModeList[i].getX() - xdistance,
							gameModeList[i].getY());
				}else if(i == modeIndex){
					gameModeList[i].setPos(NewLobby.gameModeFunction_x,
							gameModeList[i].getY());
				}else{
					gameModeList[i].setPos(gameModeList[i].getX() + MainActivity.nGameWidth,
							gameModeList[i].getY());
				}
			}
		} 
	}
	
	/**
	 * 获取本界面内游戏模式的宽
	 * @return 游戏模式的单个宽度
	 */
	public int getModeWidth(){
		// Returns 0 when there is no list or its first slot is empty.
		if(gameModeList!=null && gameModeList[0]!=null)
			return gameModeList[0].getWidth();
		return 0;
	}
	
	/**
	 * 初始化游戏模式列表
	 * @param startx
	 * @param y
	 */
	boolean needScroll;
	public void initModeList(int startx, int y) {
		// Reset on each init; it becomes false only when the laid-out strip is narrower than the
		// screen.
		needScroll = true;
		//清空比赛展示列表
		if(matchShowInLobbyList==null)
			matchShowInLobbyList = new Vector<TableListRowInfo>();
		else
			matchShowInLobbyList.clear();
		
		setPos(startx, y);
		
		if(MainActivity.mSgsModeInfo!=null)
		{
			//初始化内部游戏模式结构
			int l = MainActivity.mSgsModeInfo.size();
			gameModeList = new GameModeModule[l];
			// t_ii counts the tiles that took a slot. Example: 3 such tiles 200 wide with a gap of
			// 10 give newWidth=630; on an 800-wide screen scrolling is turned off.
			int t_ii = initPos(NewLobby.gameModeFunction_x + startx, y);
			
			if(l > 0 && gameModeList!=null && gameModeList[0]!=null)
			{
				//对游戏宽度 高度进行设置
				int newWidth = 
					t_ii*(gameModeList[0].getWidth() + zym.xyToScaled(10));
				setBounds(newWidth, gameModeList[0].getHeight());
				
				//如果没有超过屏宽 就不支持滚动
				if(newWidth < MainActivity.nGameWidth){
					needScroll = false;
					setX(DealLogicFrame.getMidPos(MainActivity.nGameWidth, newWidth));
					// Builds new GameModeModule instances again and re-adds match rows to the
					// cleared matchShowInLobbyList.
					matchShowInLobbyList.clear();
					// This second pass starts at the new x without the gameModeFunction_x offset,
					// and its return value is ignored, so the bounds keep the first pass's width.
					initPos(getX(), getY());//重新初始化
				}
			}
		}
	}
	
	
	/**
	 * Fills slots in mSgsModeInfo order. Only tiles whose own initPos returns true advance the x
	 * slot; the others are hidden and leave no gap. Returns that count.
	 */
	public int initPos(int startx , int y){
		if(gameModeList!=null)
		{
			int l = gameModeList.length;
			int t_ii = 0 ;
			for (int i = 0; i < l; i++) 
			{
				SgsModeInfo t_sgsMode = MainActivity.mSgsModeInfo.elementAt(i);
				
				boolean isMatch = false;
				
				// Class 5 marks a match tile.
				if(t_sgsMode.nModelClass == 5)
				{
					isMatch = true;
				}
				
				gameModeList[i] = new GameModeModule(t_sgsMode, gl, this);
				if(isMatch)
				{
					TableListRowInfo Item = new TableListRowInfo();
					Item.tableName = "比赛-" + t_sgsMode.matchId;
					// A matchId of 0 is stored as -1.
					if(t_sgsMode.matchId == 0)
					{
						Item.matchId = -1;
					}
					else
					{
						Item.matchId = t_sgsMode.matchId;
					}
					//若已经有一个相同类型话的比赛
					if(matchShowInLobbyList.size() != 0)
					{
						// Every match after the first loses its modeInfo, yet each one still adds
						// a row.
						gameModeList[i].modeInfo = null;
					}
					matchShowInLobbyList.add(Item);
				}
				if(gameModeList[i].initPos(i, (gameModeList[i].getWidth() + 
						zym.xyToScaled(10))*t_ii + startx, y))
				{
					t_ii++;
				}
				else
				{
					//不在屏幕内就不显示了
					gameModeList[i].setVisible(false);
				}
			}
			/**********初始化游戏模式的顺序开始***********/
			String matchStr = ConfigAbout.Readconfig(matchConfigName + 
					"_" + MainActivity.selectAreaID);
			String modeStr = ConfigAbout.Readconfig(gamemodeConfigName + 
					"_" + MainActivity.selectAreaID);
			int pos = -1;//y要移至第0号位置
			// A stored "1" selects the first visible match tile. Otherwise the stored mode number
			// is matched against nModel, and a value that cannot be parsed leaves pos at -1.
			if(matchStr != null && matchStr.contentEquals("1"))//有比赛 则置比赛到首位
			{
				for(int i = 0; i < l; i++)
				{
					if(gameModeList[i] != null && gameModeList[i].getVisible() && 
							gameModeList[i].getModeInfo() != null && gameModeList[i].getModeInfo().nModelClass == 5)
					{
						pos = i;
						break;
					}
				}
			}
			else if(modeStr != null)//上次选的不是比赛 上移到相应的位置
			{
				int mode = -1;
				try{
					mode = Integer.valueOf(modeStr);
				}catch (Exception e) {
				}
				if(mode != -1)
				{
					for(int i = 0; i < l; i++)
					{
						if(gameModeList[i] != null && gameModeList[i].getVisible() && 
								gameModeList[i].getModeInfo() != null && gameModeList[i].getModeInfo().nModel == mode)
						{
							pos = i;
							break;
						}
					}
				}
			}
			
			// Moves pos to the front and shifts the tiles before it right by one. Example: pos=3
			// on [A,B,C,D,E] gives [D,A,B,C,E]. A pos of 0 or -1 leaves the order alone.
			if(pos>0){//有变化
				GameModeModule t_y = gameModeList[0];
				gameModeList[0] = gameModeList[pos];
				for(int i=pos-1; i>0; i--){
					gameModeList[i+1] = gameModeList[i];	
				} 
				gameModeList[1] = t_y;
				updatePos(getX(), getY());
			}
			/**********初始化游戏模式的顺序结束***********/
			return t_ii;
		}
		return 0;
	}
	
	/**
	 * 获得模式的序号
	 * @param modeinfo
	 */
	public void getModeSerialNumber(SgsModeInfo modeinfo)
	{
		// Stores the index of the first matching tile in NewLobby.lastSerialNumber; matches
		// compare only the class, other modes compare nModel. With no match the stored value is
		// left as it was.
		if(modeinfo != null)
		{
			int nModel = modeinfo.nModel;
			int nModelClass = modeinfo.nModelClass;
			if(gameModeList != null)
			{
				int l = gameModeList.length;
				for(int i = 0; i < l; i++)
				{
					if(gameModeList[i] != null && gameModeList[i].modeInfo != null)
					{
						if(nModelClass == 5)//比赛
						{
							if(gameModeList[i].modeInfo.nModelClass == nModelClass)
							{
								NewLobby.lastSerialNumber = i;
								return ;
							}
						}
						else //正常的模式分类
						{
							if(gameModeList[i].modeInfo.nModel == nModel)
							{
								NewLobby.lastSerialNumber = i;
								return ;
							}
						}
					}
				}
			}
		}
		
	}
	
	//根据屏幕位置 刷新控件布局
	public void updatePos(int x ,int y){
		setPos(x, y);
		// Tiles are offset by gameModeFunction_x from the container. Tiles rejected here are
		// hidden, and nothing in this method makes a tile visible again.
		int startx = x + NewLobby.gameModeFunction_x;
		if(gameModeList!=null)
		{
			int l = gameModeList.length;
			int count =0;
			for (int i = 0; i < l; i++) 
			{
				if(gameModeList[i]!=null){
					if(gameModeList[i].initPos(i, (gameModeList[i].getWidth() + 
							zym.xyToScaled(10))*count + startx, y))
					{
						count++;
					}else{
						//不在屏幕内就不显示了
						gameModeList[i].setVisible(false);
					}
				}
			}		
		}
	}
	
	/**重载绘制方法*/
	@Override
	public void drawIt() {
		if (gameModeList != null) {
			for (GameModeModule gmm : gameModeList) {
				if (gmm != null) {
					gmm.drawIt();
				}
			}
		}
	}
	
	boolean mIsBeingDown = false;
	boolean mIsBeingDownMove = false;
	int mLastMotionX ;
	/**点击事件*/
	public void doActionDown(int _x, int _y, int NowScreenState) {
		// Touches are ignored in screen states 1 and 2.
		if (NowScreenState != 1 && NowScreenState != 2){
			if(!needScroll)
				return;
			// The assignment records whether the press landed inside the strip; move and up only
			// act on presses that did.
			if(mIsBeingDown = inChild(_x, _y)){
				mIsBeingDownMove = false;
				mLastMotionX = _x;
			}
		}
	}

	/**点击事件*/
	public void doActionUp(int _x, int _y, int NowScreenState) {
		// Logged on every up event, before any state checks.
		MainActivity.mActivity.onEventBegin("发起进入模式到协议返回时间差", "116");
		if (NowScreenState != 1 && NowScreenState != 2){
			// Without scrolling, each up goes to every tile even with no prior down inside the
			// strip.
			if(!needScroll){
				if (gameModeList != null) {
					for (GameModeModule gmm : gameModeList) {
						if (gmm != null) {
							gmm.doActionUp(_x, _y);
						}
					}
				}
			}else if(mIsBeingDown){
				mIsBeingDown = false;
				if(!mIsBeingDownMove){
					if (gameModeList != null) {
						for (GameModeModule gmm : gameModeList) {
							if (gmm != null) {
								gmm.doActionUp(_x, _y);
							}
						}
					}
				}else{
					// A release after a real drag springs the strip back into range.
					moveBack();
				}
				mIsBeingDownMove = false;
			}
		} 
	}

	/**移动结束 位置回滚*/
	public void moveBack(){
		if(!needScroll){//位置恢复
			Timeline timeline = Timeline.createSequence()
				.push(Tween.to(this, 1, 300).target(DealLogicFrame.getMidPos(MainActivity.nGameWidth, getWidth())));
			timeline.start(DealLogicFrame.tweenManager);
		}else{
			int dex_x = 0;
			boolean dex_b = false;
			// The valid x range is nGameWidth minus width up to 0. Example: width 1200 on an 800
			// screen allows down to -400, so x=-450 tweens to -400 and x=50 tweens to 0.
			if(getX() > 0){//最左端
				dex_x = 0;
				dex_b = true;
			}else if(getX() < -getWidth() + MainActivity.nGameWidth){//最右端
				dex_x = -getWidth() + MainActivity.nGameWidth;
				dex_b = true;
			}
			if(dex_b){
				Timeline timeline = Timeline.createSequence()
					.push(Tween.to(this, 1, 300).target(dex_x));
				timeline.start(DealLogicFrame.tweenManager);
			} 
		}	
	}
	
	/**点击事件*/
	public void doActionMove(int _x, int _y, int NowScreenState) {
		if (NowScreenState != 1 && NowScreenState != 2){
			if(!needScroll)
				return;
			if(mIsBeingDown){
				// Leaving the strip ends the drag and springs back right away.
				if(!(mIsBeingDown = inChild(_x, _y))){//移动出边界
					moveBack();
					return;
				}
				
				// Positive when the finger moves left; subtracting it below moves the strip left
				// with the finger.
				int deltaX = mLastMotionX-_x;
				//判断是否超出列表 若超出则阻尼移动
				int offStartX = 0;
				if(getX() > 0)
					offStartX = getX();
				else if(getX() < -getWidth()+MainActivity.nGameWidth)
					offStartX = getX() - (-getWidth()+MainActivity.nGameWidth);
				// Damping divides the step by a tenth of the overscroll, at least 1. Example: x=35
				// gives 3, so a 12-pixel step becomes 4; x=15 gives 1, so there is no damping.
				offStartX = Math.abs(offStartX)/10;
				//阻尼
				if(offStartX <=1)
					offStartX = 1;
				deltaX/=offStartX;
				mLastMotionX = _x;
				// Once a damped step exceeds 5 pixels the gesture counts as a drag until up, so up
				// will not tap a tile.
				if(Math.abs(deltaX)>5){
					mIsBeingDownMove = true;
				}
				updatePos(getX() - deltaX, getY());
			}
		} 
	}
	
	@Override
	public void onAnimationRun() {
		// Re-lays out the tiles on each frame, so tweens on the container x, such as moveBack,
		// carry the tiles along.
		updatePos(getX(), getY());
	}
	
	public boolean inChild(int _x, int _y){
		// Bounds are inclusive on all four edges.
		if(_x >=getX() && _x <=getX()+getWidth() && _y >=getY() && _y <= getY()+getHeight())
			return true;
		return false;
	}
}
