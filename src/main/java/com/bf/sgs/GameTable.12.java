package com.bf.sgs;
import android.util.Log;
import android.view.MotionEvent;
import com.bf.sgs.anim.TGpin;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.GameButton;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.spellui.CardLibPanel;
import com.bf.sgs.spellui.UI_AoCai;
import com.bf.sgs.spellui.UI_BiFa;
import com.bf.sgs.spellui.UI_BuQu;
import com.bf.sgs.spellui.UI_BuYi;
import com.bf.sgs.spellui.UI_ChengXiang;
import com.bf.sgs.spellui.UI_ChunLao;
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
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.spellui.UI_YeYan;
import com.bf.sgs.spellui.UI_ZongXuan;
import com.bf.sgs.spellui.UI_showCards;
import com.bf.sgs.spellui.UI_wgfd;
import com.bf.sgs.ui.Button;
import com.bf.sgs.ui.GuoZhanSpellCard;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.PreGameStart;
import com.bf.sgs.view.TableInside;
import library.opengles.CTexture;

public class GameTable implements GLSurfaceView.Renderer {

	public static int sWidth;
	public static int sHeight;
	
	public static int s_status;

	public static Player m_me;
	
	DealTouch DT = new DealTouch(this);

	boolean isPressDown;
	
	long mLongClkStart;

	byte mNoTouchTimes;

	int touchx;
	int touchy;

	boolean bShowCardInfo;

	public IGMenu mIGMenu;

	TGpin mPausePin;
	TGpin mTGpin;
	
	public static int[] PlayersPosX = new int[] { 3,3,3,131,315,315,315};
	public static int[] PlayersPosY = new int[] { 138,70,2,2,2,70,138};
	
	public TableInside m_table;
	public PreGameStart m_start;
	public NewLobby newLobbyInstance;
	New1v1SelChr new1v1SelChrUI;
	
	CTexture[] ctResults;
	short m_resPox;
	
	int vs1SelCharX;
	int vs1SelCharY;
	int vs1CharW;
	int vs1CharH;
    int vs1SelOff = 78;
	short selCardId;

	byte m_selCharNum = 5;
	boolean m_flagXL = false;
	boolean m_flagMoveCard = false;

	cImgButton mBtnResultGoOn;
	cImgButton mBtnResultBack;
	CardLibPanel mUiCardLibPanel;

	GameButton[] b_button;
	GameButton[] b_guoShowChar;
	GameButton[] b_guoShowCard;
	GameButton[] b_gzwxkj;
	GameButton[] b_gzzlbh;
	GameButton[] b_gzSpellButton;
	GameButton b_jiangChi1;
	GameButton b_jiangChi2;
	GameButton btnQiaoShuoTSAdd;
	GameButton btnQiaoShuoTSReduce;
	GameButton btnQiaoShuoTSCancel;

	int buttonGuoIndex;

	byte buttonIndex = 0;
	byte buttonIndex2 = 0;
	
	byte buttonIndex3 = 2;// 0可以使用无懈可击
	boolean buttonWxkj = false;

	Button b_wxkj;

	boolean buttonAble = true;
	boolean buttonJc = false;
	

	UI_wgfd mUiWgfd;
	
	/** 国战卡牌 */
	GuoZhanSpellCard m_gzSpellCard;
	
	// 狂风 （大雾）
	UI_KuangFeng_DaWu mUiKuangFeng_DaWu;
	UI_YeYan mUiYeYan;
	// 落英
	UI_LuoYing mUiLuoYing;
	UI_BuYi mUiBuYi;
	UI_QiXing mUiQiXing;
	UI_KuangFu m_KuangFu;
	// 观星
	UI_GuanXin mGuanXin;
	UI_BuQu mBuQu;
	UI_ChunLao mChunLao;
	UI_ZongXuan mZongXuan;	
	public static UI_GuHuo m_guHuo;	
	UI_HuaShenGl mUiHuaShenGL;
	// 巧变
	UI_QiaoBian mUiQiaoBian;
	UI_GuZheng mUiGuZheng;
	UI_SheLie mUiSheLie;
	UI_AoCai mUiAoCai;
	UI_BiFa mUiBiFa;
	UI_QuanJi mQuanJi;
	UI_ChengXiang mUiChengXiang;
	// 攻心
	UI_GongXin mUiGongXin;
	
	UI_PickCard mUiPickCard;
	
	UI_showCards mUiZhouFu;

	public UI_SpellHandCard m_spellHandCard;

	
	/**
	 * Routes one touch event for the game table. Overlays and per-skill panels get first claim in
	 * a fixed priority order, and any that consumes the touch returns at once. The per-status
	 * down/up/move handling runs after them. The method always returns true, so no touch is passed
	 * on to the view.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		// In status 2, 8 and 13 a lobby or pre-game screen owns the whole display. For those
		// statuses the menu, pin and panel routing below is skipped and the event goes straight to
		// the action switches further down.
		if (s_status != 2
				&& s_status != 8
				&& s_status != 13) {
			if( mIGMenu != null ){
				mIGMenu.onTouch(me);
				// While the in-game menu bar is shown it swallows the touch. isPressDown is
				// cleared so a press that began under the bar cannot later count as a long click.
				if( mIGMenu.isShowBar ){
					isPressDown = false;
					return true;
				}
			}
			if (Def.isSingleGame) {
				// 单机
				if (mPausePin != null && m_me != null) {
					int pin = mPausePin.onTouch(me);
					// Pin result 0 pauses and 1 resumes. Any other result while the pin is still
					// pressed still consumes the event, so a drag that starts on the pin does not
					// leak through to the table.
					if (pin == 0) {
						isPressDown = false;
						SingleGame.pauseGame(true);
						MainActivity.mSwitchView.mDealLogicFrame.ShowTip("暂停时锁屏或后台，崩溃之，不可。", 1);
						return true;
					} else if (pin == 1) {
						isPressDown = false;
						SingleGame.pauseGame(false);
						return true;
					} else if (mPausePin.isPressed()) {
						return true;
					}
				}
			} else {
				// 托管
				if (mTGpin != null && m_me != null) {
					int pin = mTGpin.onTouch(me);
					if (pin == 0) {
						isPressDown = false;
						// The pin only sets the local hosting state (2 or 1). The same message
						// 21229 is sent for both, so the receiver has to read m_isState to tell
						// them apart.
						m_me.m_isState = 2;
						send(21229);
						return true;
					} else if (pin == 1) {
						isPressDown = false;
						m_me.m_isState = 1;
						send(21229);
						return true;
					} else if (mTGpin.isPressed()) {
						return true;
					}
				}
			}
			// The order of the checks below sets priority when several skill panels are open at
			// once. Moving a check changes which panel gets the touch.
			if (s_status == 4) {
				if (mUiSheLie != null && mUiSheLie.isShowing()) {
					mUiSheLie.onTouch(me);
					return true;
				}
				if (mUiGongXin != null && mUiGongXin.isShowing()) {
					mUiGongXin.onTouch(me);
					return true;
				}
				if (mUiYeYan != null) {
					mUiYeYan.onTouch(me);
					// The YeYan panel sees every touch, but the touch is consumed only when it
					// lands inside the panel. In that case all players are made selectable again.
					if (mUiYeYan.isTouchInside(me)) {
						SetAllPlayerActive(true);
						return true;
					}
				}
				if (mUiQiXing != null && mUiQiXing.isShowing()) {
					mUiQiXing.onTouch(me);
					return true;
				}
				// The KuangFeng/DaWu panel sees the touch but never consumes it, so the checks
				// after it still run for the same event.
				if (mUiKuangFeng_DaWu != null) {
					mUiKuangFeng_DaWu.onTouch(me);
				}

				if (mUiLuoYing != null && mUiLuoYing.isShowing()) {
					mUiLuoYing.onTouch(me);
					return true;
				}

				if (mUiBuYi != null && mUiBuYi.isShowing()) {
					mUiBuYi.onTouch(me);
					return true;
				}
				
				if (mUiQiaoBian != null && mUiQiaoBian.isShowing()) {
					mUiQiaoBian.onTouch(me);
					return true;
				}
				
				if (mUiGuZheng != null && mUiGuZheng.isShowing()) {
					mUiGuZheng.onTouch(me);
					return true;
				}
				
				if (mUiHuaShenGL != null && mUiHuaShenGL.isShowing()){
					mUiHuaShenGL.onTouch(me);
					return true;
				}
				
				if (mUiBiFa != null && mUiBiFa.isShowing()) {
					mUiBiFa.onTouch(me);
					return true;
				}
				
				if (mUiAoCai != null && mUiAoCai.isShowing()) {
					mUiAoCai.onTouch(me);
					return true;
				}
				if (mUiChengXiang != null && mUiChengXiang.isShowing()){
					mUiChengXiang.onTouch(me);
					return true;
				}

				if (mZongXuan != null){
					if (mZongXuan.OnTouch(me)){
						return true;
					}
				}
				
				if (mUiZhouFu != null && mUiZhouFu.isShowing()) {
					mUiZhouFu.onTouch(me);
					return true;
				}
				if (m_KuangFu != null && m_KuangFu.OnTouch(me)) {
					return true;
				}

				if (mGuanXin != null && mGuanXin.OnTouch(me)) {
					return true;
				}

				if (mBuQu != null && mBuQu.OnTouch(me)) {
					return true;
				}
				
				// The pick-card panel is tested by hit area rather than by whether it is showing.
				// It resets the idle counter, mNoTouchTimes.
				if (mUiPickCard != null && mUiPickCard.isTouchInSide(me)){
						mUiPickCard.onTouch(me);
						mNoTouchTimes = 0;
						return true;
				}
				// 武将卡牌库
				if (mUiCardLibPanel != null && mUiCardLibPanel.isShowing()) {
					mUiCardLibPanel.onTouch(me);
					return true;
				}
				
				// 国战卡牌
				if (m_gzSpellCard != null)
					m_gzSpellCard.OnTouch(me);

				onTouchHuaShenBtn(me);
				onTouchSpellBtnsFromOut(me);

				// ============player============
				checkPlayersTouched(me);
				boolean ok = false;
				// Player slots 0 to 7 are scanned even when fewer players are seated. A null or
				// dead slot is skipped. The first player whose card library takes the touch ends
				// the scan.
				for(int i=0;i<8;i++){
					Player one = this.GetPlayer(i);
					if (one!= null && !one.IsDead() && one.onTouchCardLib( me, this)) {
						ok = true;
						isPressDown = false;
						break;
					}
				}
				if( ok ){
					return true;
				}
				
				onTouchGuessFigIntro(me);
				// While the WuGu panel is showing, figure taps on other players are ignored. The
				// test of ok is always false at this point, because a true value has already
				// returned above.
				if ((mUiWgfd != null && mUiWgfd.isShowing()) || ok == true) {
				} else {
					for (int i = 0; i < 8; i++) {
						Player p = this.GetPlayer(i);
						if (p != null && !p.IsDead()&& p != m_me) {
							int seat = this.switchSeat(i);
							// Seats are mapped into the seven-entry position tables. A seat
							// outside 0 to 6, or tables of unequal length, is skipped so the
							// arrays are never read out of bounds.
							if( seat < 0 || seat >= PlayersPosX.length || PlayersPosX.length != PlayersPosY.length ){
								continue;
							}
							if (p.onTouchFigure( me, GameTable.this,
									PlayersPosX[seat],
									PlayersPosY[seat])) {
								isPressDown = false;
								return true;
							}
						}
					}
				}
				
				if(MainActivity.m_CurrentInModeInfo!= null && (MainActivity.m_CurrentInModeInfo.getModel() == 30)
						&& (new1v1SelChrUI != null))
				new1v1SelChrUI.onTouch(me);
			}
			touchSelectCountry(me);
			switch (s_status) {
				case 5:{
					// "Continue" on the results screen. The result textures are freed and nulled
					// before leaving, and m_resPox is reset to the screen width, likely so the
					// next results panel starts off screen. The next screen depends on the mode:
					// single game, match (class 5), model 29, or back to the table. Message 1 is
					// sent when there is no table.
					if (mBtnResultGoOn != null && mBtnResultGoOn.onTouch(me)) {
						releaseRes();

						m_resPox = (short) MainActivity.nGameWidth;
						if (ctResults != null) {
							for (CTexture t : ctResults) {
								if (t != null) {
									t.removeTexture();
								}
							}
							ctResults = null;
						}
						if (Def.isSingleGame) {
							MainActivity.mSwitchView.mDealLogicFrame.currentView = -2;
							MainActivity.mSwitchView.showLoginScreen(2);
						} else if (MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
							MainActivity.mSwitchView.showMatchRank(MainActivity.m_CurrentInModeInfo.matchId, true);
							if (MainActivity.mSwitchView.mMatchRankView != null) {
								MainActivity.mSwitchView.mMatchRankView.mNextGameDlg.showDlg();
							}
						} else if( MainActivity.m_CurrentInModeInfo != null && (MainActivity.m_CurrentInModeInfo.getModel() == 29)){
								MainActivity.mSwitchView.mDealLogicFrame.backToNewcomerScene(true);

						} else {
							if (m_table != null) {
								MainActivity.mSwitchView.showTableInsideScreen(m_table.isbIsMaster(), false);
							} else {
								mHandler.sendEmptyMessage(1);
							}
						}
					}
					
					if (mBtnResultBack != null && mBtnResultBack.onTouch(me)) {
						// "Back" only acts in match mode (class 5). In every other mode it does
						// nothing.
						if (MainActivity.m_CurrentInModeInfo.nModelClass == 5) {
							MainActivity.mSwitchView.showLobbyScreen();
						}
					}
					break;
				}
				case 7:{
		           
					OnClickDowenTestSel((int) me.getX(), (int) me.getY());
					if(MainActivity.m_CurrentInModeInfo != null && (MainActivity.m_CurrentInModeInfo.getModel() == 30)
							&& (new1v1SelChrUI != null))
						new1v1SelChrUI.onTouch(me);
					break;
				}
			}
		}
		// The branches below run for every status, including 2, 8 and 13. ACTION_DOWN records the
		// press time and position, which are the basis for long-click detection.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			mLongClkStart = System.currentTimeMillis();
			isPressDown = true;
			mNoTouchTimes = 0;
			touchx = (int) me.getX();
			touchy = (int) me.getY();
			Log.d("longclick", "Got touch point");
			bShowCardInfo = false;
			int x = (int) me.getX();
			int y = (int) me.getY();
			int offY = sHeight - 22;

			switch (s_status) {
			case 6:{
				if(DT.OnclickDown3v3SelAction(x, y)){
					return true;
				}
				byte i;
				// Character cards are laid out in two rows of m_selCharNum each, spaced vs1SelOff
				// (78) px apart. The second row sits 109 px (19 + 90) lower. Example with
				// m_selCharNum = 5: a hit on the third card of the lower row gives selCardId 5 + 2
				// = 7. When rectangles overlap, the last match wins.
				for( i = 0;i < m_selCharNum; i++){
					if( InsideRectangle(x, y, vs1SelCharX+23+vs1SelOff*i, vs1SelCharY+20, vs1CharW, vs1CharH) )
						selCardId = (short) (i);
				}
				for( i = 0;i < m_selCharNum; i++){
					if( InsideRectangle(x, y, vs1SelCharX+23+vs1SelOff*i, vs1SelCharY+20+19+90, vs1CharW, vs1CharH) )
						selCardId = (short) (m_selCharNum+i);
				}
				if (b_button[0] != null){
					b_button[0].doActionDown(x, y);
			
				}
				break;
			}
			case 7:
				OnClickDowenTestSel(x, y);
				break;
			case 3:
				zym.pt("touch GAME_STATUS_SELECT");
				
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickDown3v3SelChar(x, y);
				} else {
					DT.OnClickDownSelChar(x, y);
				}
				
				if (b_button[0] != null)
					b_button[0].doActionDown(x, y);

				break;
			case 4:
				
				zym.pt("touch GAME_STATUS_GAME");
				
				OnClickDowenTestSel(x, y);

				// While the DaWu or YeYan panel is showing, the action buttons get no press-down.
				if ((mUiKuangFeng_DaWu == null || !mUiKuangFeng_DaWu.isShowing()) // 大雾
						&& (mUiYeYan == null || !mUiYeYan.isShowing())) {
					DT.OnClickDownButton(x, y);
					if (buttonGuoIndex == 0) {
						for (int i = 0; i < b_button.length; i++) {
							// A button whose index is set to 2 (button 0 via buttonIndex, button 1
							// via buttonIndex2) gets no press. All buttons are blocked while
							// buttonAble is false.
							if (b_button[i] != null
									&& !(i == 1 && buttonIndex2 == 2)
									&& !(i == 0 && buttonIndex == 2)
									&& buttonAble)
								b_button[i].doActionDown(x, y);
						}
						if (buttonJc) {
							b_jiangChi1.doActionDown(x, y);
							b_jiangChi2.doActionDown(x, y);
						}
					} else {
						DT.OnClickDownGuoZhanButton(x, y);

						// buttonGuoIndex selects which button group is live. 0 is the normal
						// buttons and 447 is the QiaoShuo add/reduce/cancel set. The arrays for
						// the chosen group must already exist, because these calls are not
						// null-checked.
						if (buttonGuoIndex == 1) {

							for (byte i = 0; i < 4; i++) {
								b_guoShowChar[i].doActionDown(x, y);
							}

						} else if (buttonGuoIndex == 3) {

							b_gzwxkj[0].doActionDown(x, y);
							b_gzwxkj[1].doActionDown(x, y);
							b_button[1].doActionDown(x, y);
						} else if (buttonGuoIndex == 2) {

							b_guoShowCard[0].doActionDown(x, y);
							b_guoShowCard[1].doActionDown(x, y);
							b_guoShowCard[2].doActionDown(x, y);
						} else if (buttonGuoIndex == 4) {
							b_gzzlbh[0].doActionDown(x, y);
							b_gzzlbh[1].doActionDown(x, y);
							b_gzzlbh[2].doActionDown(x, y);
						} else if (buttonGuoIndex == 5){
							b_gzSpellButton[0].doActionDown(x, y);
							b_gzSpellButton[1].doActionDown(x, y);
						}
						else if (buttonGuoIndex == 447){
							btnQiaoShuoTSAdd.doActionDown(x, y);
							btnQiaoShuoTSReduce.doActionDown(x, y);
							btnQiaoShuoTSCancel.doActionDown(x, y);
						}
					}
				}
				
				if (DT.OnclickDown3v3SelAction(x, y)) {
					return true;
				}
				OnClickDownSpellButton(x, y);
				// While the ChunLao, QuanJi or spell-hand-card picker is shown, a card tap goes to
				// the skill selection instead of normal card play.
				if ((mChunLao != null && mChunLao.isShow())
						|| (mQuanJi != null && mQuanJi.isShow())
						|| (m_spellHandCard != null && m_spellHandCard.isShow())
						) {
					DT.OnClickSpellPlayCard(x, y);
				} else {
					DT.OnClickHandPlayCard(x, y);
				}
				OnClickDownSpellDialog(x, y);
				OnClickDownWeapon(x, y);
				
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickDown3v3SelCharOperation(x, y);
				}
				
				checkShowDis();

				if (m_flagXL)
					DT.OnClickDownXiuLuo(x, y);
				
				// The WuXieKeJi toggle flips only when buttonIndex3 is 0. Any play in progress is
				// cancelled after each flip.
				if( b_wxkj != null && b_wxkj.isTouch(x, y) && buttonIndex3 == 0){
					buttonWxkj = !buttonWxkj;
					CancelPlay();
				}
				
				break;

			case 2:

				m_table.doActionDown(x, y);
				break;

			case 13:

				newLobbyInstance.doActionDown(x, y);
				break;
				
			case 8:

				m_start.doActionDown(x, y);
				break;
			}
		}
		else if (me.getAction() == MotionEvent.ACTION_UP) {
			isPressDown = false;
			mLongClkStart = System.currentTimeMillis();
			int x = (int) me.getX();
			int y = (int) me.getY();
			int offY = sHeight - 22;

			switch (s_status) {
			case 13:
				newLobbyInstance.doActionUp(x, y);
				break;
			case 2:
				m_table.doActionUp(x, y);
				break;
			case 11:
				InsideRectangle(x, y, sWidth - 40, offY, 50.0F, 50.0F);
				break;
			case 3:
				zym.pt("touch GAME_STATUS_SELECT");
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickUp3v3SelChar(x, y);
					

					DT.OnClickFigureSel(x, y);
					
				} 
				
					if (b_button[0] != null)
						b_button[0].doActionUp(x, y);
				
				break;
			case 6:{
				OnClickUp1vs1SelectView(x,y);
				if (b_button[0] != null)
						b_button[0].doActionUp(x, y);
				break;
			}
			case 4:
				
				// On release, a GuHuo hit only refreshes the confirm button and ends handling, so
				// none of the release handlers below run.
				if (m_guHuo != null && m_guHuo.isTouch(x, y)) {
					IsConfirmPlayActive();
					return true;
				}
				
				if (DT.OnclickDown3v3SelAction(x, y)) {
					return true;
				}

				OnClickUpFanJian(x, y);

				if (DT.OnClickUpButton(x, y)){
						return true;
				}
				DT.OnClickUpWeapon(x, y);
				
				OnClickUpSpellButton(x, y);

				// Seat selection is skipped while a card is being dragged, so dropping a card does
				// not also select a player.
				if( !m_flagMoveCard )
					DT.OnClickSeatPlayer(x, y);
				
				OnClickUpSpellDialog(x, y);
				OnClickUpWgfd(x, y);
				if (buttonGuoIndex == 0) {
					for (int i = 0; i < b_button.length; i++) {
						if (b_button[i] != null )
							b_button[i].doActionUp(x, y);
					}
				} else if (buttonGuoIndex == 1) {

					for (byte i = 0; i < 4; i++) {
						b_guoShowChar[i].doActionUp(x, y);
					}

				} else if (buttonGuoIndex == 2) {
					for (byte i = 0; i < 3; i++) {
						b_guoShowCard[i].doActionUp(x, y);
					}
				} else if (buttonGuoIndex == 3) {
					b_gzwxkj[0].doActionUp(x, y);
					b_gzwxkj[1].doActionUp(x, y);
					b_button[1].doActionUp(x, y);
				} else if (buttonGuoIndex == 4) {
					b_gzzlbh[0].doActionUp(x, y);
					b_gzzlbh[1].doActionUp(x, y);
					b_gzzlbh[2].doActionUp(x, y);
				} else if (buttonGuoIndex == 5){
					b_gzSpellButton[0].doActionUp(x, y);
					b_gzSpellButton[1].doActionUp(x, y);
					b_button[1].doActionUp(x, y);
				}
				else if (buttonGuoIndex == 447){
					btnQiaoShuoTSAdd.doActionUp(x, y);
					btnQiaoShuoTSReduce.doActionUp(x, y);
					btnQiaoShuoTSCancel.doActionUp(x, y);
				}
				if (buttonJc) {
					b_jiangChi1.doActionUp(x, y);
					b_jiangChi2.doActionUp(x, y);
				}
				this.IsConfirmPlayActive();
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickUp3v3SelCharOperation(x, y);
					DT.OnClickFigureSel(x, y);
				}
				break;

			case 8:
				m_start.doActionUp(x, y);
				break;
			}

		}
		
		else if (me.getAction() == MotionEvent.ACTION_MOVE) {
			// Move coordinates are cut to short. That is enough for screen-sized values.
			short x = (short) me.getX();
			short y = (short) me.getY();

			if (s_status == 8) {
				m_start.doActionMove(x, y);
			}
			
			if (s_status == 13) {
				newLobbyInstance.doActionMove(x, y);
			} 
			
			if (s_status == 2) {
				m_table.doActionMove(x, y);
			}

			if (s_status == 4) {
				
						OnClickMenu(x, y);
				OnClickDownSpellDialog(x, y);
				if (buttonGuoIndex == 0) {
					for (int i = 0; i < b_button.length; i++) {
						if (b_button[i] != null
								&& !(i == 1 && buttonIndex2 == 2)
								&& !(i == 0 && buttonIndex == 2)
								&& buttonAble)
							b_button[i].doActionMove(x, y);
					}
				} else if (buttonGuoIndex == 3) {
					b_button[1].doActionMove(x, y);
					b_gzwxkj[0].doActionMove(x, y);
					b_gzwxkj[1].doActionMove(x, y);
				} else if (buttonGuoIndex == 4) {
					b_button[1].doActionMove(x, y);
					b_gzzlbh[0].doActionMove(x, y);
					b_gzzlbh[1].doActionMove(x, y);
				} 
				else if (buttonGuoIndex == 447){
					btnQiaoShuoTSAdd.doActionMove(x, y);
					btnQiaoShuoTSReduce.doActionMove(x, y);
					btnQiaoShuoTSCancel.doActionMove(x, y);
				}
				if (MainActivity.m_CurrentInModeInfo.is3v3()) {
					DT.OnClickMove3v3SelCharOperation(x, y);
				}
				
			}
			if (s_status == 3
					&& MainActivity.m_CurrentInModeInfo.is3v3()) {
				DT.OnClickMove3v3SelChar(x, y);
			}
		}
		
		// The WuGu panel gets every touch in every status once it is past the early returns. It
		// also clears isPressDown when the touch lands inside it.
		if( mUiWgfd != null && mUiWgfd.isTouchInSide(me)){
			isPressDown = false;
			mUiWgfd.onTouch(me);
		}
		
		return true;
	}

}
