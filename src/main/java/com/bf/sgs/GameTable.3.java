package com.bf.sgs;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Toast;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import com.bf.sgs.anim.AnimAccessor;
import com.bf.sgs.anim.AnimGmStart;
import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.anim.AnimShaShanJiuTao;
import com.bf.sgs.anim.TGpin;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.CharacterModule;
import com.bf.sgs.module.GameButton;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.spellui.CardLibPanel;
import com.bf.sgs.spellui.UI_AoCai;
import com.bf.sgs.spellui.UI_BiFa;
import com.bf.sgs.spellui.UI_BuQu;
import com.bf.sgs.spellui.UI_BuYi;
import com.bf.sgs.spellui.UI_ChengXiang;
import com.bf.sgs.spellui.UI_ChunLao;
import com.bf.sgs.spellui.UI_CommonSkillUi;
import com.bf.sgs.spellui.UI_GongXin;
import com.bf.sgs.spellui.UI_GuHuo;
import com.bf.sgs.spellui.UI_GuZheng;
import com.bf.sgs.spellui.UI_GuanXin;
import com.bf.sgs.spellui.UI_HuaShenGl;
import com.bf.sgs.spellui.UI_KuangFeng_DaWu;
import com.bf.sgs.spellui.UI_KuangFu;
import com.bf.sgs.spellui.UI_LuoYing;
import com.bf.sgs.spellui.UI_PickCard;
import com.bf.sgs.spellui.UI_QiXing;
import com.bf.sgs.spellui.UI_QiaoBian;
import com.bf.sgs.spellui.UI_QuanJi;
import com.bf.sgs.spellui.UI_SheLie;
import com.bf.sgs.spellui.UI_YeYan;
import com.bf.sgs.spellui.UI_ZongXuan;
import com.bf.sgs.spellui.UI_showCards;
import com.bf.sgs.spellui.UI_wgfd;
import com.bf.sgs.ui.GuoZhanSpellCard;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.ui.PointAnimFactory;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.PreGameStart;
import com.bf.sgs.view.TableInside;
import javax.microedition.khronos.opengles.GL10;
import library.opengles.JavaFont;
import library.opengles.NativeInit;

/**
 * Renderer whose updateGame() dispatches on s_status: 0 load check, 1 loading, 2 table, 3
 * selection, 4 in game, 5 result, 6 and 7 other selection screens, 8 start screen, 13 lobby.
 */
public class GameTable implements GLSurfaceView.Renderer {
	Context context;

	static byte m_mySeat;
	
	int headLeftMargin;
	
	GameButton b_button[];
	GL10 gl;
	public static UI_CommonSkillUi mTunTian;
	public static UI_GuHuo m_guHuo;
	public static int sWidth, sHeight;
	public static JavaFont m_gameText;
	public static int s_status;
	boolean emperorFlag;
	boolean selectFlag;
	/**
	 * Seven fixed head slots; index i pairs with PlayersPosY[i], and Players has the same length
	 * so one index serves all three.
	 */
	public static int[] PlayersPosX = { 3, 3, 3, 131, 315, 315, 315 };
	public static int[] PlayersPosY = { 138, 70, 2, 2, 2, 70, 138 };
	public static int m_headBgX, m_headBgY;
	static Player[] Players = new Player[7];
	public static Player m_me;

	TGpin mPausePin;
	TGpin mTGpin;

	byte mNoTouchTimes;
	public static boolean bTouchedGuessFig;
	public static boolean bUsedGuessFig;
	boolean m_shouqiFlag;
	long mLongClkStart;
	boolean selCharFlag = false;
	boolean selHeadFlag = false;
	
	public static byte m_meFigure;
	public PreGameStart m_start;
	public TableInside m_table;
	UI_showCards mUiZhouFu;
	public UI_CommonSkillUi  mXianSi;
	UI_YeYan mUiYeYan;
	UI_SheLie mUiSheLie;
	UI_PickCard mUiPickCard;
	UI_AoCai mUiAoCai;
	UI_BiFa mUiBiFa;
	UI_BuYi mUiBuYi;
	CardLibPanel mUiCardLibPanel;
	UI_ChengXiang mUiChengXiang;
	UI_GongXin mUiGongXin;
	UI_GuZheng mUiGuZheng;
	UI_HuaShenGl mUiHuaShenGL;
	UI_KuangFeng_DaWu mUiKuangFeng_DaWu;
	UI_LuoYing mUiLuoYing;
	UI_QiXing mUiQiXing;
	UI_QiaoBian mUiQiaoBian;
	UI_wgfd mUiWgfd;
	UI_BuQu mBuQu;
	UI_ChunLao mChunLao;
	UI_GuanXin mGuanXin;
	UI_QuanJi mQuanJi;
	UI_KuangFu m_KuangFu;
	New1v1SelChr new1v1SelChrUI;
	public NewLobby newLobbyInstance;
	boolean isSelectingCountry;
	long LONG_CLICK_TIME = 300;
	public IGMenu mIGMenu;
	short timePox, timePoy;
	boolean isPressDown;
	UI_ZongXuan mZongXuan;
	GuoZhanSpellCard m_gzSpellCard;
	
	private int guessFigArrX, guessFigArrY;
	private AnimParticle ptlGuessFigTipArrow;
	private AnimParticle ptlGuessFigTipRect;
	private CharacterModule strGuessFigTip;

	private void drawGuessFigIntro() {
		try{
			if (!m_shouqiFlag
					&& !bUsedGuessFig
					&& !bTouchedGuessFig
					&& (MainActivity.m_CurrentInModeInfo == null ||
					!(MainActivity.m_CurrentInModeInfo.is1v1() || MainActivity.m_CurrentInModeInfo.is3v3() 
							|| MainActivity.m_CurrentInModeInfo.getModel() == 29
							|| MainActivity.m_CurrentInModeInfo.getModel() == 17 
							|| MainActivity.m_CurrentInModeInfo.getModel() == 33 
							|| MainActivity.m_CurrentInModeInfo.getModel() == 33
					))
					) {
				boolean isGZ = MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 28;
				// find the first other living player the hint should point at
				int pos = -1;
				// Players must be at least as long as PlayersPosX, since the loop indexes Players
				// with every slot index.
				if (Players != null && PlayersPosX != null && Players.length>=PlayersPosX.length) {
					for (int i = 0; i < PlayersPosX.length; ++i) {
						if (Players[i] != null && !Players[i].IsDead()
								&& Players[i] != m_me) {
							// In mode 28 the target is the first other living player whose country
							// is still unset (<= 0); in other modes it is the first whose m_figure
							// is not 1.
							if (isGZ) {
								if (Players[i].GetCharacterCountry() <= 0) {
									pos = i;
									break;
								}
							}
							else if (Players[i].m_figure != 1) {
								pos = i;
								break;
							}
						}
					}
				}
				
				// pos stays -1 when no player matches, so nothing is drawn that frame.
				if (pos != -1 && pos >=0 && pos < PlayersPosX.length) {
					// Anchor at the horizontal centre of the target head, raised by one and a half
					// heights of image 1451 from the head's bottom edge.
					int x = PlayersPosX[pos] + headLeftMargin + GraphicsHelper.getWidth(651)/2;
					int y = PlayersPosY[pos] + GraphicsHelper.getHeight(651) -
							GraphicsHelper.getHeight(1451)*3/2;
					guessFigArrX = x;
					guessFigArrY = y;
					
					// The tweens are created once and repeat forever (-1), so later frames only
					// read the animated values. They run only while DealLogicFrame.tweenManager is
					// updated.
					if(ptlGuessFigTipArrow == null){
						ptlGuessFigTipArrow = new AnimParticle();
						Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
						// Arrow bobs 10 units up and back, 300 ms each way, with a 30 ms pause
						// between cycles.
						Timeline.createSequence()
									.push(Tween.to(ptlGuessFigTipArrow, 0, 300).target(0.0f, -10))
									.push(Tween.to(ptlGuessFigTipArrow, 0, 300).target(0.0f, 0))
									.repeat(-1, 30).start(DealLogicFrame.tweenManager);
					}
					
					// Starts at scale 0 and pulses up to 0.2 and back. The pulse is added on top
					// of the base scale below.
					if(ptlGuessFigTipRect == null){
						ptlGuessFigTipRect = new AnimParticle();
						ptlGuessFigTipRect.setScale(0.0f);
						Timeline.createSequence()
									.push(Tween.to(ptlGuessFigTipRect, 1, 300).target(.2f).ease(Quad.INOUT))
									.push(Tween.to(ptlGuessFigTipRect, 1, 300).target(0f).ease(Quad.INOUT))
									.repeat(-1, 30).start(DealLogicFrame.tweenManager);
					}
					
					int imgS = 1046;
					int guessFIgImgW = GraphicsHelper.getWidth(imgS);
					int guessFIgImgH = GraphicsHelper.getHeight(imgS);
					int imgW = GraphicsHelper.getWidth(1045);
					int imgH = GraphicsHelper.getHeight(1045);
					int imgDragMoveH = GraphicsHelper.getHeight(1451) * 3;
					int imgFullH = GraphicsHelper.getHeight(1603);
					int imgFullW = GraphicsHelper.getWidth(1603);
					// Base scale stretches image 1603 to the head width and to three heights of
					// image 1451; the pulse makes it 0 to 0.2 larger. Subtracting half the scaled
					// size keeps it centred on (x, y).
					float scX = (float)GraphicsHelper.getWidth(651)/imgFullW + ptlGuessFigTipRect.getScale();
					float scY = (float)imgDragMoveH/imgFullH + ptlGuessFigTipRect.getScale();
					GraphicsHelper.drawImgWithClr(1603, x - scX*imgFullW/2,
							y-scY*imgFullH/2, 0, scX, scY, 0, 0xffffffff);
					GraphicsHelper.drawImage(imgS, x + imgW, y);
					
					if(strGuessFigTip == null)
						strGuessFigTip = new CharacterModule("按住装备区向下滑动");
					strGuessFigTip.setPos(x + imgW + (guessFIgImgW-strGuessFigTip.getWidth())/2,
							y + (guessFIgImgH - strGuessFigTip.getHeight())/2);
					strGuessFigTip.drawIt();
					GraphicsHelper.drawImage(1047, x, y + GraphicsHelper.getHeight(imgS));
					GraphicsHelper.drawImage(1045, x + ptlGuessFigTipArrow.getX(),
								y + ptlGuessFigTipArrow.getY());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The hit box follows the bobbing arrow's offset. A hit sets bTouchedGuessFig, which keeps the
	 * hint from being drawn again.
	 */
	private void onTouchGuessFigIntro(MotionEvent ev){
		// Nothing to hit until drawGuessFigIntro has created the arrow tween.
		if(ev == null || ptlGuessFigTipArrow == null)
			return;
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		int imgW = GraphicsHelper.getWidth(1047);
		int imgH = GraphicsHelper.getHeight(1047);
		if(InsideRectangle(x, y, guessFigArrX + ptlGuessFigTipArrow.getX(),
				guessFigArrY + ptlGuessFigTipArrow.getY(), imgW, imgH)){
			bTouchedGuessFig = true;
		}
	}
	
	public void updateGame() {
		// In single-player the local game logic advances once per rendered frame, before drawing.
		if( Def.isSingleGame )
			SingleGame.RunOnce();

		switch (s_status) {

		/** 新游戏启动 **/
		case 0:

			reset_Loadingbar();
			reset_Loading();

			/** 判断是否已经加载完毕 **/
			if (m_start.gameResLoadOver) {
				// Once resources are loaded, go straight to the start screen (8) and skip loading.
				s_status = 8;
				m_start.resetValue();
				
				m_start.paint(gl);
				break;
			}
			// The font is loaded only once and kept across later returns to state 0.
			if (m_gameText == null) {
				m_gameText = new JavaFont();
				m_gameText
						.Load("game/hanziku.uft");
			}

			/** 资源没有加载完毕，初始化加载状态，进行资源加载 **/
			m_start.loadPreRes(gl);
			// Loading continues in state 1 on later frames.
			s_status = 1;
			break;

		case 1:
			m_start.setFromLoadState = true;
			m_start.paint(gl);
			loadTextureRes();
			break;

		case 2:
			// In single-player the table screen is skipped and the game view (4) starts directly.
			if (!Def.isSingleGame) {
				m_table.paint(gl);
				break;
			} else {
				s_status = 4;
			}
			break;
		case 3:
			
			if( Def.isSingleGame )
			{
				long tt = System.currentTimeMillis();
				// At most one warning per 50 seconds; the stamp is reset when the warning is
				// shown.
				if( tt - SingleGame.mTimeRecMsg > 50000 )
				{
					Toast.makeText(context, "单机试玩有些支持不住，请尝试重启程序", Toast.LENGTH_SHORT).show();
					SingleGame.mTimeRecMsg = tt;
				}
			}
			
			NativeInit.nativeBeginRender();
			displaySelect();

			// 显示皇帝信息
			if (emperorFlag)
				displaySelectEmperor();
			if (selectFlag)
				displaySelectTime();
			mIGMenu.setInvalid(true);
			mIGMenu.draw(gl);
			
			if(selCharFlag)
			{
				GraphicsHelper.fillRect(gl, 0x79000000, 0, 0, sWidth, sHeight);
				// Assumes m_CurrentInModeInfo is set while in this state.
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					this.displaySelChar3V3();
				} else
					this.displaySelChar();
				if (!mIGMenu.isShowBar)
				    displaySelExplain();
				displayTimeBar(GraphicsHelper.getMidPosX(1401),
						sHeight - GraphicsHelper.ToScaled(100));
				
				// Only mode 28 shows a centred button at the bottom during character selection.
				if (MainActivity.m_CurrentInModeInfo.nModel == 28) {
					b_button[0].initPos((sWidth - b_button[0].getWidth()) / 2, sHeight - b_button[0].getHeight());
					b_button[0].drawIt();
				}
			}
			if(selHeadFlag)
			{
				drawSpellBtns();
				drawWarrior(m_me, m_headBgX, m_headBgY);
				GraphicsHelper.drawImage(1018, GraphicsHelper.getMidPosX(1018),sHeight-GraphicsHelper.ToScaled(40));
			}
			if(!selCharFlag && isSelectingCountry)
			{
				displayTimeBar(timePox, timePoy);
			}
			displayGameText(); 
			drawSelectCountry(gl);
			
			displayMiddleText();
			
			if (MainActivity.m_CurrentInModeInfo.is3v3()){
				displayFigrueSel();
			}

			if( mTGpin != null )
				mTGpin.paint(null);
			
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			
			break;
		case 4:
			if( Def.isSingleGame )
			{
				long tt = System.currentTimeMillis();
				if( tt - SingleGame.mTimeRecMsg > 50000 )
				{
					Toast.makeText(context, "单机试玩有些支持不住，请尝试重启程序", Toast.LENGTH_SHORT).show();
					SingleGame.mTimeRecMsg = tt;
				}
			}
			// Outside single-player and mode class 5, once mNoTouchTimes exceeds 4 while m_me is
			// not in state 2, send packet 21229 with the seat and value 2, then clear the counter
			// so it is sent only once per run.
			if( !Def.isSingleGame && 
					MainActivity.m_CurrentInModeInfo != null && 
					MainActivity.m_CurrentInModeInfo.getModelClass() != 5 )
				if( m_me != null && m_me.m_isState != 2 && mNoTouchTimes > 4 )
				{
					byte m_tempPacket[] = { m_mySeat, 2 };
					SendPacket(m_tempPacket, 21229);
					mNoTouchTimes = 0;
				}
			
			coutTime();
			displayGameBg();
			drawSpellBtns();
			drawWarrior(m_me, m_headBgX, m_headBgY);
			// Draw order sets layering: background, heads, cards, effects, then skill panels and
			// menus last, so later draws appear on top.
			for (int i = 0; i < Players.length; i++) {
				drawWarrior(Players[i], PlayersPosX[i], PlayersPosY[i]);
			}
			drawShowDis();

			drawInstructBtn();
			drawTeamInstruct();

			drawHuaShenBtn(gl);
			displayCharList();

			displayTimeBar(timePox, timePoy);
			displayHandCards();
			displayShowCard();

			displayMoveCard2(); // 显示移动的牌

			displayDaoGuang();
			displayAddBlood();

			displayState();
			displaySpell();
			displayWgfd();
			displayWgfdMove();
			if( mUiWgfd != null)
				mUiWgfd.draw(gl);
			displayFanJian();
			displayTunTian();
			disPlayXiuLuo();
			disPlayStackCard();

			displayPingDian();

			displayGiveCard();
			displayGetBackCard();

			displaySsqy();
			displayRenDe();

			displayButton();
			displayGameText();
			displaySelCharOperation();
			drawSelectCountry(gl);
			
			displayFigrueSel();
			checkTSblink();
			AnimShaShanJiuTao.playShaShan();
			AnimShaShanJiuTao.playJiuTao();
			drawSpellBtnsFromOut();

			drawHuaShenAnim();
			drawCardInfo();
			displayShouQiCard();

			displayActionSel();

			// Seats 0..7 are mapped through switchSeat to screen slots. Results outside the slot
			// arrays are skipped, as are the local player and dead players.
			for (int pp = 0; pp < 8; ++pp) {
				Player player = GetPlayer(pp);
				if (player == null || player.IsDead() || player == m_me)
					continue;

				int p = switchSeat(pp);
				if( p >= 0 && p < PlayersPosX.length &&
						PlayersPosX.length == PlayersPosY.length)
					player.drawGuessFig(PlayersPosX[p], PlayersPosY[p]);
			}

			drawGuessFigIntro();
			
			if (MainActivity.m_CurrentInModeInfo.getModel() == 30 && new1v1SelChrUI != null) {
				new1v1SelChrUI.drawOppChrs(gl, 0, 80);
				new1v1SelChrUI.drawMeChrs(gl,
						sWidth - new1v1SelChrUI.getMeBgW(), 
						sHeight - GraphicsHelper.getHeight(651)
								- 5 - new1v1SelChrUI.getMeBgH());
			}
			mIGMenu.draw(gl);
			drawMenu();		
			// Unlike the other states, mTGpin is not null-checked here, so it must exist before
			// state 4.
			mTGpin.paint(null);
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			AutoCancel();
			// A press held for LONG_CLICK_TIME (300 ms) posts one long-click message. isPressDown
			// is then cleared so it fires once. While not pressed, the start time keeps tracking
			// now.
			if( isPressDown)
			{
				if( System.currentTimeMillis()-mLongClkStart >= LONG_CLICK_TIME )
				{
					mHandler.sendEmptyMessage(0);
					isPressDown = false;
				}
			}
			else
			{
				mLongClkStart = System.currentTimeMillis();
			}
			PointAnimFactory.draw(gl);
			PointAnimFactory.update();
			// Each skill panel is drawn only while its field is non-null, so clearing the field is
			// what hides it.
			if(mUiSheLie != null)
			{
				mUiSheLie.draw(gl);
			}
			if(mUiGongXin != null)
			{
				mUiGongXin.draw(gl);
			}

			if(mUiYeYan != null)
				mUiYeYan.draw(gl);
			if(mUiQiXing != null)
				mUiQiXing.draw(gl);
			if(mUiKuangFeng_DaWu != null)
				mUiKuangFeng_DaWu.draw(gl);
			if(mUiLuoYing != null)
				mUiLuoYing.draw(gl);
			if(mUiBuYi != null)
				mUiBuYi.draw(gl);
			if(mUiQiaoBian != null)
				mUiQiaoBian.draw(gl);
			if(mUiGuZheng != null)
				mUiGuZheng.draw(gl);
			if(mUiHuaShenGL != null)
				mUiHuaShenGL.draw(gl);
			if(m_guHuo != null){
				m_guHuo.display(gl, 
						GraphicsHelper.ToScaled(700),
						GraphicsHelper.ToScaled(220),
						GraphicsHelper.ToScaled(20),
						GraphicsHelper.ToScaled(40),
						GraphicsHelper.ToScaled(8));
			}
			if (mUiBiFa != null)
				mUiBiFa.draw(gl);
			if (mUiAoCai != null)
				mUiAoCai.draw(gl);
			if(mChunLao != null)
				mChunLao.display(gl);
			if(mQuanJi!= null)
				mQuanJi.display(gl);
			if(mXianSi != null )
				mXianSi.display(gl);
			if(mTunTian != null )
				mTunTian.display(gl);
			if(mZongXuan != null )
				mZongXuan.disPlay(gl);	
			if(m_gzSpellCard != null )
				m_gzSpellCard.disPlay(gl);
			if(mUiZhouFu != null )
				mUiZhouFu.draw(gl);
			if(mUiChengXiang != null )
				mUiChengXiang.draw(gl);
			if(new1v1SelChrUI != null )
				new1v1SelChrUI.draw(gl);
			if(mUiPickCard != null)
				mUiPickCard.draw(gl);
			if(m_KuangFu != null)
				m_KuangFu.disPlay(gl);
			if(mGuanXin != null)
				mGuanXin.display();
			if(mBuQu != null)
				mBuQu.display();
			if( mUiCardLibPanel != null)
				mUiCardLibPanel.draw(gl);
			displayMiddleText();
			disPlayZlbh();
			drawResultAnim(); //  显示胜负动画
			// The start animation is drawn after everything else so it covers the whole table.
			AnimGmStart.drawStartAnim(MainActivity.m_CurrentInModeInfo, m_meFigure);
			break;
		case 5:
			displayGameBg();
			drawWarrior(m_me, m_headBgX, m_headBgY);

			for (int i = 0; i < Players.length; i++) {
				drawWarrior(Players[i], PlayersPosX[i], PlayersPosY[i]);
			}

			// The character list is shown on the result screen only when ChannelMode is 2.
			if (MainActivity.ChannelMode == 2) {
				displayCharList();

			}
			drawResult();
			break;

		case 6:
			if (MainActivity.m_CurrentInModeInfo.is3v3()) {
				displaySelect();
			} else {
				displayGameBg();
				GraphicsHelper.drawImage(2, 12, 22);
				GraphicsHelper.drawImage(1,
						sWidth - 12 - GraphicsHelper.getWidth(2),
						m_headBgY - GraphicsHelper.getHeight(2) - 22);
			}
			
			displayMeFigure();
			display1vs1Select();
			displayActionSel();
			displayGameText();
			displayMoveHead();
			mIGMenu.setInvalid(true);
			mIGMenu.draw(gl);
			if( mTGpin != null )
				mTGpin.paint(null);
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			drawSelectCountry(gl);
			break;
		case 7:
			displayGameBg();
			mIGMenu.setInvalid(true);
			mIGMenu.draw(gl);
			if( mTGpin != null )
				mTGpin.paint(null);
			if(Def.isSingleGame && mPausePin != null)
				mPausePin.paint(gl);
			drawSelectCountry(gl);

			// Empty slots are skipped here, whereas states 4 and 5 pass every entry to
			// drawWarrior.
			for (byte i = 0; i < Players.length; i++) {
				if (Players[i] == null)
					continue;
				drawWarrior(Players[i], PlayersPosX[i], PlayersPosY[i]);
			}
			drawWarrior(m_me, m_headBgX, m_headBgY);
			if(new1v1SelChrUI != null ) {
				new1v1SelChrUI.draw(gl);
				boolean isSele = new1v1SelChrUI.isSelecting() && new1v1SelChrUI.getState() == 0;
				
				if(isSele) {
					// The time bar is shown only while the 1v1 picker is selecting and in state 0.
					displayTimeBar(timePox, (sHeight + GraphicsHelper.getHeight(3)) / 2 + 2);
				}
			}
			
			break;
		case 8:
			
			m_start.setFromLoadState = false;
			m_start.paint(gl);
			break;
		case 13:
			newLobbyInstance.paint(gl);

			break;

		}
	}

}
