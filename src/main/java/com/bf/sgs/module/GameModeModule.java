/*
 * Draws one game-mode tile in the new lobby and handles a tap on it. The constructor picks name
 * and icon textures from the mode number, or clears modeInfo for modes it does not map, which
 * makes later layout, paint and tap calls return early. initPos lays out the background, icon and
 * name rows, and the first paint builds and places the description textures from modeInfo text. A
 * tap either enters the highest section from 6 down to 2 that the logic frame accepts, or, for
 * mode class 5, refreshes the match rows held by parentNode and starts a lobby animation. Results
 * leave through static fields of MainActivity and NewLobby and config entries keyed by area.
 */
package com.bf.sgs.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.StringExpand;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.info.SgsSectionInfo;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.match.cfg.Match;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.view.Login;
import com.bf.sgs.view.MatchUtil;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.GameUtil;

import javax.microedition.khronos.opengles.GL10;

import library.opengles.CTexture;

/**新大厅游戏模式按钮**/
public class GameModeModule extends ButtonModule {
	/**
	 * Set to null by dealGenModeName for unmapped modes; initPos, paintMode and onKeyUpEvent check
	 * it before touching any texture.
	 */
	SgsModeInfo modeInfo;			//游戏模式信息
	GL10 gl;
	TextureModule modeBg;				//模式背景
	TextureModule modeIcon;				//模式图标
	TextureModule modeName[];			//模式名称
	CTexture modeDescribe[];			//模式描述
	/**
	 * Flat x,y pairs: entries i*2 and i*2+1 belong to modeDescribe[i].
	 */
	int modeDescribePosList[];			//模式描述位置列表
	/**
	 * Stays -1 until initPos succeeds; onAnimationRun uses that to skip layout, and a tap copies
	 * it to NewLobby.lastSerialNumber.
	 */
	int serialNumber;					//序号
	/**
	 * Supplies matchShowInLobbyList for the match branch of onKeyUpEvent.
	 */
	GameModeFunction parentNode;
	int currentSection;
	Paint paint;
	
	public GameModeModule(SgsModeInfo info, GL10 gl, GameModeFunction node){
		modeInfo = info;
		this.gl = gl;
		serialNumber = -1;
		parentNode = node;
		if(modeInfo != null){
			modeBg = new TextureModule(758);
			// The background size becomes the tile's bounds, so the tap area matches the drawn
			// tile.
			setBounds(modeBg.getWidth(), modeBg.getHeight());
			// Runs after modeBg exists; if it clears modeInfo, modeIcon and modeName are left
			// unset.
			dealGenModeName();	
			// Paint for the description bitmaps, with its text size passed through
			// GameUtil.xyToScaled.
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffebe4d1);
			paint.setTextSize(GameUtil.xyToScaled(10));
		}
	}
	
	/**
	 * Returns false without moving anything when the mode was rejected, since modeIcon was never
	 * created then.
	 */
	public boolean initPos(int serNumber, int x, int y){
		boolean res = false;
		if(modeInfo == null){
			res = false;
		}
		else{
			res = true;
			serialNumber = serNumber;
			setPos(x, y);
			modeBg.setPos(x, y);
			// The icon is centred horizontally, shifted 3 scaled units left, and its y is the
			// background's vertical midpoint.
			modeIcon.setPos(modeBg.getX()+DealLogicFrame.getMidPos(modeBg.getWidth(), modeIcon.getWidth())-GameUtil.xyToScaled(3), modeBg.getY()+modeBg.getHeight()/2);
			if(modeName != null){
				int rank = modeName.length;
				for(int i=0;i<rank;i++){
					// Name rows stack from 15 scaled units below the top, one row per 17 scaled
					// units; row 2 sits at bgY + xyToScaled(15) + 2*xyToScaled(17).
					if(modeName[i] != null)
						modeName[i].setPos(modeBg.getX()+DealLogicFrame.getMidPos(modeBg.getWidth(), modeName[i].getWidth())-GameUtil.xyToScaled(3), 
								modeBg.getY()+GameUtil.xyToScaled(15)+GameUtil.xyToScaled(17)*i);
				}
			}
			// Does nothing until the first paint has created modeDescribe.
			setModeDescribePos();
		}
		return res;
	}
	
	public SgsModeInfo getModeInfo(){
		return modeInfo;
	}
	
	/**
	 * Maps the mode number to name-texture indices and an icon index. Modes with no case are kept
	 * only when their class is 5; any other clears modeInfo.
	 */
	private void dealGenModeName(){
		modeName = null;
		switch(modeInfo.nModel){
		case	1:
			genModeName(new int[]{17,11,4,16,5}, 2);
			break;
		case	5:
			genModeName(new int[]{14,11,4,16,5}, 4);
			break;
		case	8:
			genModeName(new int[]{2,9,13,5}, 1);
			break;
		case	10:
			genModeName(new int[]{2,9,13,5}, 1);
			break;
		case	9:
			genModeName(new int[]{0,9,13,5}, 0);
			break;
		case	11:
			genModeName(new int[]{0,9,13,5}, 0);
			break;
		case	15:
			genModeName(new int[]{17,11,8,15,5}, 2);
			break;
		case	16:
			genModeName(new int[]{14,11,8,15,5}, 4);
			break;
		case	17:
			genModeName(new int[]{1,7,10,6}, 6);
			break;
		case	22:
			genModeName(new int[]{21,22,23,24,5}, 7);
			break;
		case	23:
			genModeName(new int[]{20,2,5}, 1);
			break;
		case	28:
			genModeName(new int[]{18,19}, 3);
			break;
		case	30:
			genModeName(new int[]{20,0,5}, 0);
			break;
		case	32:
			genModeName(new int[]{25,26,2}, 8);
			break;
		case	33:
			genModeName(new int[]{25,26,27,28}, 8);
			break;
		default:
			if(modeInfo.nModelClass == 5){
				genModeName(new int[]{3,12,5}, 3);
				break;
			}
			modeInfo = null;
			break;
		}
	}
	
	private void genModeDescribe(GL10 gl){
		if(modeInfo == null || modeInfo.modelBelongDesc == null)
			return;
		// Lines are separated by a literal double bar, and each piece becomes its own texture.
		String[] str = modeInfo.modelBelongDesc.split("\\|\\|");
		if(str != null){
			modeDescribe = new CTexture[str.length];
			for(int i=0;i<str.length;i++){
				// Two pixels of padding on every side: width and height grow by 4, and text is
				// drawn at x 2 with its baseline at 2 minus the (negative) ascent.
				int width = (int)(paint.measureText(str[i]) + 4);
				int height = (int)(paint.descent() - paint.ascent() + 4);
				Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
				Canvas c = new Canvas(b);
				c.drawText(str[i], 2, 2 - paint.ascent(), paint);
				modeDescribe[i] = new CTexture();
				modeDescribe[i].initTextureWithData(b, gl);
				b.recycle();
			}
		}
	}
	
	private void setModeDescribePos(){	
		if(modeDescribe == null)
			return;
		int rank = modeDescribe.length;
		// Reallocates only when the line count no longer matches, so repeated layouts reuse the
		// array.
		if(modeDescribePosList == null || (modeDescribePosList != null && modeDescribePosList.length != rank*2))
			modeDescribePosList = new int[rank*2];
		int nCount = 1;
		for(int i=rank-1;i>=0;i--){
			// Null entries take no row, because nCount grows only for present lines.
			if(modeDescribe[i] != null){
				modeDescribePosList[i*2] = modeBg.getX()+DealLogicFrame.getMidPos(modeBg.getWidth(), modeDescribe[i].getWidth())-GameUtil.xyToScaled(2);
				modeDescribePosList[i*2+1] = modeBg.getY()+modeBg.getHeight()-nCount*modeDescribe[i].getHeight()-GameUtil.xyToScaled(5);
				nCount++;
			}
		}
	}
	
	/**
	 * Name indices are offset by 768 and the icon by 759, with -1 passed through; for mode 28,
	 * {18,19} and icon 3 give textures 786, 787 and 762.
	 */
	private void genModeName(int[] nameList, int iconID){
		if(nameList == null)
			return;
		int rank = nameList.length;
		modeName = new TextureModule[rank];
		for(int i=0;i<rank;i++){
			if(nameList[i] == -1)
				modeName[i] = new TextureModule(-1);
			else
				modeName[i] = new TextureModule(nameList[i]+768);
		}
		modeIcon = new TextureModule(iconID + 759);
	}
	
	/**
	 * Frees the description textures; the arrays stay allocated with null entries, which paintMode
	 * skips when drawing.
	 */
	public void releaseRes(){
		if(modeDescribe != null){
			int rank = modeDescribe.length;
			for(int i=0;i<rank;i++){
				if(modeDescribe[i] != null){
					modeDescribe[i].removeTexture();
					modeDescribe[i] = null;
				}
			}
		}
	}
	
	@Override
	public void onAnimationRun() {
		// Re-runs layout at the current position so the child textures follow the tile while it
		// moves.
		if(serialNumber >= 0)
			initPos(serialNumber, getX(), getY());
	}

	@Override
	protected void paintNormalState() {
		paintMode();
	}

	/**
	 * Pressed and normal states draw the same way.
	 */
	@Override
	protected void paintPressState() {
		paintMode();
	}
	
	private void paintMode(){
		if(modeInfo == null) return;
		modeBg.drawIt();
		modeIcon.drawIt();
		if(modeName != null){
			int rank = modeName.length;
			for(int i=0;i<rank;i++){
				if(modeName[i] != null)
					modeName[i].drawIt();
			}
		}
		// Descriptions are created on the first paint using the stored GL handle and are drawn
		// only from the next paint on.
		if(modeDescribe == null || modeDescribePosList == null){
			genModeDescribe(gl);
			setModeDescribePos();
		}
		else{
			int rank = modeDescribe.length;
			for(int i=0;i<rank;i++){
				if(modeDescribe[i] != null)
					modeDescribe[i].draw(modeDescribePosList[i*2], modeDescribePosList[i*2+1]);
			}
		}
	}

	@Override
	protected void paintForbidState() {

	}

	@Override
	protected void setToNormalState() {
	}

	@Override
	protected void setToPressState() {
	}

	@Override
	protected void setToForbidState() {

	}

	@Override
	protected void onKeyDownEvent() {

	}

	@Override
	protected void onKeyUpEvent() {
		if(modeInfo == null)
			return;
		DealLogicFrame.playOutsideGameSound("bigbutton");
		// Class 5 modes take the match path; every other class enters a channel section.
		if(modeInfo.nModelClass != 5){
			int curSection = -1;
            SgsSectionInfo errInfo = null;

			// Sections are tried from 6 down to 2 and the first one canIn accepts wins; errInfo
			// ends as the lowest-numbered existing section, whose tip is shown when none can be
			// entered.
			for(int section = 6;section >= 2;section--){
				MainActivity.m_CurrentInModeInfo = modeInfo;
                SgsSectionInfo temp = getSgsSectionInfoBySection(section);
                if(temp != null){
                    errInfo = temp;
                }
				if(MainActivity.mSwitchView.mDealLogicFrame.canIn(temp)){			
					curSection = section;
					break;
				}
			}
			if(curSection == -1){
                if(errInfo != null){
                    GameUtil.pt(errInfo.sErrorTips);
                    MainActivity.mSwitchView.mDealLogicFrame.closeTip();
                    MainActivity.mSwitchView.mDealLogicFrame.ShowTip(errInfo.sErrorTips, 0);
                }
			}else{
				// Records per area that the last entry was a normal mode, and which mode, before
				// the enter request.
				String iniFile = "GameModeIntoMatch"+"_"+MainActivity.selectAreaID;
				ConfigAbout.WriteConfig(iniFile, "0");
				String modeFile = "GameModeNumber"+"_"+MainActivity.selectAreaID;
				ConfigAbout.WriteConfig(modeFile, String.valueOf(MainActivity.m_CurrentInModeInfo.getModel()));
				
				modeInfo.setSection(curSection);
				GameUtil.pt("section="+modeInfo.getSection());
				if (MainActivity.mSwitchView.mLoginModule != null)
					MainActivity.mSwitchView.mLoginModule.showDialog("进入频道，请稍候", true, 2);
				MainActivity.m_CurrentInModeInfo = modeInfo;
				// These statics let the lobby restore this tile and know the requested section
				// after the reply.
				NewLobby.lastSerialNumber = serialNumber;
				NewLobby.nRequestEnterSection = curSection;
				NewLobby.isShow = false;
				MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(
						2,MainActivity.m_CurrentInModeInfo.getSection(),MainActivity.m_CurrentInModeInfo.getModel(),NewLobby.show_type);
			}
		}
		else{
			// Tourist accounts are refused before any request is sent.
			if(Login.bIsTouristLogin){		//该模式不对游客账号开放
				PromptDialog td = new PromptDialog(MainActivity.mActivity,
						"该模式不对游客账号开放", false, 1);
				td.showDialog();
			}
			else{
				// Asks for fresh match info; rows already in the lobby list are then updated from
				// the parsed match config.
				MatchUtil.send_CLIENT_CMPT_INFO_LIST_REQ();
				if(!(parentNode.matchShowInLobbyList == null)){
					String iniFile = "GameModeIntoMatch"+"_"+MainActivity.selectAreaID;
					ConfigAbout.WriteConfig(iniFile, "1");
					int nSize = parentNode.matchShowInLobbyList.size();
					for(int m=0;m<nSize;m++){
						TableListRowInfo tlr = parentNode.matchShowInLobbyList.elementAt(m);
						for(Match match : MatchCfgParser_sax.getMatchList()){
							// Rows are paired with config entries by id, and the first matching
							// entry sets name and state.
							if((match != null) && (match.mId == tlr.matchId)){
								tlr.tableName = match.mName;
								tlr.matchState = new StringExpand();
								// Sign-up period takes priority over game period, which takes
								// priority over prize period; if none applies, the state is a
								// fresh StringExpand with no color or string assigned here.
								if(match.isInSignUpDate()){
									tlr.matchState.color = 0xffffff00;
									tlr.matchState.string = "报名中";
								}
								else{
									if(match.isInGameDate()){
										tlr.matchState.color = 0xff00ff00;
										tlr.matchState.string = "比赛中";
									}
									else{
										if(match.isInPrizeDate()){
											tlr.matchState.color = 0xffff0000;
											tlr.matchState.string = "领奖中";
										}
									}
								}
								break;
							}
						}
					}
					MainActivity.m_CurrentInModeInfo = modeInfo;
					NewLobby.lastSerialNumber = serialNumber;
					MainActivity.mActivity.mGameTable.newLobbyInstance.generateAnimation(4);
				}
			}
		}
	}
	
	/**
	 * Linear scan returning the first section with the given number, or null when none matches or
	 * the scan throws.
	 */
	public SgsSectionInfo getSgsSectionInfoBySection(int sectionNumber) {
		
		try {
			int size = modeInfo.SectionVec.size();
			for (int i = 0; i < size; i++) {
				if (modeInfo.SectionVec.elementAt(i).nSection == sectionNumber) {
					return modeInfo.SectionVec.elementAt(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
