/*
 * Shows a fullscreen dialog that lists the seven-day sign-in rows held in the shared
 * vSignInSevenInfo vector, each with its day number, reward icons and counts, and offers buttons
 * to claim or close. The constructor builds SignInSevenView, which creates the ScrollView, its
 * vertical LinearLayout and the content view inside it. SignInSevenView.init loads the bitmaps
 * kept in this outer class's fields. The content's rebuildSignIn turns each info entry into a
 * SignInSevenModule that paints with those shared bitmaps, then scrolls to the row to claim. clean
 * recycles the shared bitmaps and sets them to null.
 */
package com.bf.sgs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.dialog.DialogBg;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SignInSevenInfo;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.GameUtil;

import java.io.IOException;
import java.util.Vector;

public class SignInSeven extends Dialog {

	/**
	 * Text size scales a base of 8 by game width over 320, so a width of 640 gives 16.
	 */
	int fontSize ;
	/**
	 * Shared bitmaps, loaded in SignInSevenView.init, drawn by every SignInSevenModule and
	 * recycled in SignInSevenView.clean.
	 */
	Bitmap dayIcon,
		   haveGainIcon,
		   rowbg,
		   rowBg_select,
		   goodsBg;


	/**
	 * myscroll and mylayout are created in the SignInSevenView constructor; rebuildSignIn later
	 * posts its scroll through myscroll.
	 */
	SignInSevenView sisv;
	ScrollView myscroll = null;
	LinearLayout mylayout = null;
	public SignInSeven(final Context context){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		final Window win = getWindow(); 
		win.addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN  ); 
		ColorDrawable dw = new ColorDrawable(0x0); 
		win.setBackgroundDrawable(dw); 
		fontSize = (int) (MainActivity.nGameWidth/320.0f*8);
		sisv = new SignInSevenView(context, MainActivity.nGameWidth , MainActivity.nGameHeight,true,win);
		setContentView(sisv.getInnerView());
	}

	/**
	 * Does nothing until the view and its content exist; otherwise rebuilds the rows from the
	 * current shared vector.
	 */
	public void rebuildSignin(){
		if(sisv!=null && sisv.signInSevenScrollViewContent!=null){
			sisv.signInSevenScrollViewContent.rebuildSignIn();
		}
	}

	/**
	 * Shows only when hidden; if show throws, the dialog is closed so the GC step in closeDialog
	 * still runs.
	 */
	public void showDialog(){
		try {
			if(!this.isShowing())
				show();
		} catch (Exception e) {
			closeDialog();
		}
	}
	
	/**
	 * Errors from dismiss are swallowed so the GC call after it always runs.
	 */
	public void closeDialog(){
		try {
			if(this.isShowing())
				dismiss();
		} catch (Exception e) {
		}
		MainActivity.mSwitchView.GC();
	}

	public class SignInSevenScrollViewContent extends BaseView{


		SignInSevenModule[] signInSevenModuleList;
		public SignInSevenScrollViewContent(
				final Context context) {
			super(context);
			addToLayout(this);
		}

		/**
		 * Replaces the whole module array from the shared vector; an empty or null vector leaves
		 * the old array in place.
		 */
		public synchronized void rebuildSignIn(){
			try {
				Vector<SignInSevenInfo> vSisi = MainActivity.mSwitchView.mDealLogicFrame.vSignInSevenInfo;
				if(vSisi!=null){
					int vSize = vSisi.size();
					if(vSize>0){
						signInSevenModuleList = new SignInSevenModule[vSize];
						// Both scroll targets use -1 to mean "no row found yet".
						int postScrollView_y = -1;
						int firstSignIn_UnableSign_y = -1;
						for (int i = 0; i < vSize; i++) {
							SignInSevenInfo sisi = vSisi.elementAt(i);
							// Rows are centred using rowbg's width, so rowbg must already be
							// loaded; if it is null the dialog closes and no scroll is posted.
							if(rowbg!=null)
								signInSevenModuleList[i] = new SignInSevenModule(getContext(),sisi, 
										(MainActivity.nGameWidth - rowbg.getWidth())/2, 
										GameUtil.xyToScaled(5.0F)+i*GameUtil.xyToScaled(78));
							else{
								SignInSeven.this.closeDialog();
								return;
							}
							signInSevenModuleList[i].setBigDays(sisi.bigDays);
							signInSevenModuleList[i].setType(sisi.signInType);

							// A row that can be claimed now becomes the scroll target; when
							// several qualify, the last one wins. For i = 2 the target is
							// xyToScaled(5) + 2 * xyToScaled(82).
							if(sisi.signInType==SignInSevenModule.SignIn_CurrentSign){
								//当前可以签到的,滚动
								postScrollView_y = GameUtil.xyToScaled(5.0F)+i*GameUtil.xyToScaled(82);
							}else{
								// Types 0 and 1 count here; only the first such row is kept, as a
								// fallback target.
								if(sisi.signInType<=SignInSevenModule.SignIn_UnableSign){
									if(firstSignIn_UnableSign_y==-1){
										firstSignIn_UnableSign_y = GameUtil.xyToScaled(5.0F)+i*(GameUtil.xyToScaled(78));
									}
								}
							}
						}
						// With no claimable row the view scrolls to the first unavailable one; if
						// neither exists the target stays -1.
						if(postScrollView_y==-1){
							postScrollView_y = firstSignIn_UnableSign_y;
						}
						final int finalValue = postScrollView_y;
						// The scroll is queued on the ScrollView, so it runs after the current
						// work on the view's thread rather than inside this loop.
						myscroll.post(new Runnable() {
							@Override
							public void run() {
								myscroll.smoothScrollTo(0, finalValue);
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void init() {
			rebuildSignIn();
		}

		public void setTypeByLoginDay(int loginDay){
			//loginDay 上次签到的时间点
			if(!SignInSeven.this.isShowing())
				return;
			if(signInSevenModuleList!=null){
				int len = signInSevenModuleList.length;
				for (int i = 0; i < len; i++) {
					if(signInSevenModuleList[i]!=null){
						int loginDayIncache = signInSevenModuleList[i].loginDay;
					}
				}
			}
		}

		@Override
		public void clean() {


		}

		@Override
		public void paint(Canvas canvas) {
			if(signInSevenModuleList!=null){
				int len = signInSevenModuleList.length;
				for(int i=0;i<len;i++ ){
					if(signInSevenModuleList[i]!=null)
						signInSevenModuleList[i].onPaint(canvas);
				}
			}
		}

		/**
		 * One painted row: its position, day number, sign-in type and the reward icons loaded from
		 * its info entry.
		 */
		public class SignInSevenModule{
			public int pos_x,pos_y;
			//1 不可连续签到  2 已经连续全部签到  3 当前签到状态
			public static final int SignIn_Invalid = 0, SignIn_UnableSign = 1,SignIn_HasSign = 2, SignIn_CurrentSign = 3;

			/**
			 * Day number drawn in the row's badge, copied from the info's loginday.
			 */
			public int loginDay = 0;
			SignInSevenInfo signInSevenInfo;
			public SignInSevenModule(final Context context,SignInSevenInfo signInSevenInfo,int pos_x,int pos_y){
				if(signInSevenInfo!=null){
					this.pos_x = pos_x;
					this.pos_y = pos_y;
					loginDay = 0;
					this.signInSevenInfo = signInSevenInfo;
					loginDay = this.signInSevenInfo.loginday;

					//奖品
					SignInSevenInfo sisi = signInSevenInfo;
					// Builds one icon per reward; entries with no goods get no icon array, and
					// onPaint then draws no rewards.
					if(sisi.normalGoods!=null && sisi.normalGoods.length>0){
						int len = sisi.normalGoods.length;
						rewardIconList = new Bitmap[len];
						for (int i = 0; i < len; i++) {
							
							int baseID = sisi.normalGoods[i].ID;
							// The ID divided by 100 is looked up first, so 12345 checks config
							// 123; if that yields -1 the full ID 12345 is tried.
							String picName = "/shop/"+ getPicInPfgConfig(baseID/100)+ ".png";
							
									
							if(getPicInPfgConfig(baseID/100)==-1){
								picName = "/shop/"+ getPicInPfgConfig(baseID)+ ".png";
							}
							// When both lookups fail, a generic pack image is used, so every
							// reward still gets an icon slot.
							if(getPicInPfgConfig(baseID/100)==-1 && getPicInPfgConfig(baseID)==-1){
								picName ="/shop/packbg.png";
								rewardIconList[i] = creatImageBySize(picName, GameUtil.xyToScaled(32.0f),GameUtil.xyToScaled(32.0f));
							}else{
								rewardIconList[i] = creatImageBySize(picName, GameUtil.xyToScaled(32.0f),GameUtil.xyToScaled(32.0f));
							}
						}
					}
				}
			}

			int type;
			int bigDays;

			public int getType() {
				return type;
			}
			public void setType(int type) {
				this.type = type;
			}
			public int getBigDays() {
				return bigDays;
			}
			public void setBigDays(int bigDays) {
				this.bigDays = bigDays;
			}

			Bitmap[] rewardIconList;
			/**
			 * Draws badge, yellow day number and row background, then lays reward cells left to
			 * right 51.2 scaled units apart, centring each icon in goodsBg with a green count
			 * below; icon i is paired with normalGoods[i].
			 */
			protected void onPaint(Canvas canvas) {
				GameUtil.drawImage(canvas, dayIcon, pos_x  , pos_y+GameUtil.xyToScaled(2.0f));

				GameUtil.drawString(canvas, "" + loginDay, 0xffffff00, pos_x +  GameUtil.xyToScaled(25), pos_y +  GameUtil.xyToScaled(8), fontSize);
				GameUtil.drawImage(canvas, rowbg, pos_x , pos_y +  GameUtil.xyToScaled(13));
				if(goodsBg!=null && rewardIconList!=null && signInSevenInfo!=null){

					int len = rewardIconList.length;
					int moveX = 0;
					for (int i = 0; i < len; i++) {
						if(rewardIconList[i]!=null){
							GameUtil.drawImage(canvas, goodsBg, pos_x +GameUtil.xyToScaled(5.8f)+ moveX, pos_y + GameUtil.xyToScaled(19.0f));
							GameUtil.drawImage(canvas, rewardIconList[i], pos_x + GameUtil.xyToScaled(5.8f) +(goodsBg.getWidth() - rewardIconList[i].getWidth())/2+moveX, pos_y + GameUtil.xyToScaled(19.0f)+ (goodsBg.getHeight() - rewardIconList[i].getHeight())/2);
							GameUtil.drawString(canvas, "X " + signInSevenInfo.normalGoods[i].count, 0xff00ff00, pos_x + GameUtil.xyToScaled(2.0f)+goodsBg.getWidth()/2+moveX, pos_y +  GameUtil.xyToScaled(59.5F),fontSize);
							moveX+=GameUtil.xyToScaled(51.2f);
						}
					}

					// Claimed rows get a stamp centred on the row. Claimable rows get the selected
					// background, drawn after the rewards so it lies on top of them.
					if(type==SignIn_HasSign){//已经签到
						if(rowbg!=null && haveGainIcon!=null)
							GameUtil.drawImage(canvas, haveGainIcon, pos_x + (rowbg.getWidth() - haveGainIcon.getWidth())/2, pos_y +  GameUtil.xyToScaled(17) +(rowbg.getHeight() - haveGainIcon.getHeight())/2);
					}else if(type==SignIn_CurrentSign){//待领取奖励
						GameUtil.drawImage(canvas, rowBg_select, pos_x, pos_y + GameUtil.xyToScaled(13));
					}
				}
			}


			/**
			 * Recycles each icon not yet recycled and clears its slot, so a second call is
			 * harmless.
			 */
			public void cleanRes(){
				if(rewardIconList!=null){
					int len = rewardIconList.length;
					for (int i = 0; i < len; i++) {
						if(rewardIconList[i]!=null && !rewardIconList[i].isRecycled()){
							rewardIconList[i].recycle();
							rewardIconList[i] = null;
						}
					}
				}
			}
		}
	}

	public class SignInSevenView extends DialogBg{
		Bitmap titleImg;
		Bitmap closeButtonBg,gainButtonBg;
		public SignInSevenView(final Context context,final int curWidth,
				final int curHeight,boolean isPause,final Window window) {
			super(context, curWidth, curHeight, isPause, window, true,false);

			// The sizes set here are replaced in init by ones based on the screen size.
			myscroll = new ScrollView(context); 
			mylayout = new LinearLayout(context); 
			myscroll.setLayoutParams(new ViewGroup.LayoutParams(
					GameUtil.xyToScaled(220), GameUtil.xyToScaled(255))); 
			mylayout.setLayoutParams(new ViewGroup.LayoutParams(
					GameUtil.xyToScaled(212), GameUtil.xyToScaled(255))); 

			mylayout.setOrientation(LinearLayout.VERTICAL); 
			addToLayout(myscroll);
			myscroll.addView(mylayout); 

			// The content view is placed inside the vertical layout, so its height set in init
			// decides how far the list scrolls.
			signInSevenScrollViewContent = new SignInSevenScrollViewContent(context);
			mylayout.addView(signInSevenScrollViewContent.getView()); 

		}

		ButtonFrame gainButton,closeButton;
		public SignInSevenScrollViewContent signInSevenScrollViewContent;
		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			// Sends one claim packet, message 20323, for each entry whose type is claimable. The
			// payload is 3 followed by bigDays cast to a byte, which keeps only its low 8 bits.
			if(isInside(gainButton, x, y)){
				//请求access Sign
				int curSize = MainActivity.mSwitchView.mDealLogicFrame.vSignInSevenInfo.size();
				for (int i = 0; i < curSize; i++) {
					SignInSevenInfo signInSevenInfo = MainActivity.mSwitchView.mDealLogicFrame.vSignInSevenInfo.elementAt(i);
					if(signInSevenInfo.signInType==SignInSevenScrollViewContent.SignInSevenModule.SignIn_CurrentSign){
						byte[] data = new byte[]{3,(byte)signInSevenInfo.bigDays};
						MsgFrame.SendPacket(data, 20323);
					}

				}
				gainButton.setState(0);
			}
			if(isInside(closeButton, x, y)){
				closeButton.setState(0);
				SignInSeven.this.closeDialog();
			} 



		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			// Press and move events go to both buttons so each can track its own state.
			doActionDown(gainButton, x, y);
			doActionDown(closeButton, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(gainButton,x, y);
			doActionMove(closeButton,x, y);
		}
		
		@Override
		public void init() {
			super.init();
			try {
				titleImg = createImage("/signin/signinseven_title.png", MainActivity.isScaled);
				
				Bitmap img1 = createImage("/common_button/common_button_close.png", MainActivity.isScaled);

				// The pressed image is the close icon enlarged 1.3 times; a 40-pixel icon gives
				// 52. The touch bound uses the same enlarged size.
				closeButton = new ButtonFrame(
						img1, 
						creatImageBySize("/common_button/common_button_close.png",
								(int)(img1.getWidth()*1.3f), 
								(int)(img1.getHeight()*1.3f)),
						null);
				// Placed flush with the right edge of the screen, 8 scaled units from the top.
				closeButton.setButtonPos(MainActivity.nGameWidth - img1.getWidth(), GameUtil.xyToScaled(8));
				closeButton.setDrawType(1);
				closeButton.setBound((int)(img1.getWidth()*1.3f), (int)(img1.getHeight()*1.3f));
				
				Bitmap img2 = createImage("/quest/quest_gain_getreward_button_2.png", MainActivity.isScaled);
				
				gainButton = new ButtonFrame(
						createImage("/quest/quest_gain_getreward_button_1.png", MainActivity.isScaled),
						img2
						, null);
				gainButton.setBound(img2.getWidth(), img2.getHeight());
				// Centred horizontally, 37 scaled units above the bottom of the screen.
				gainButton.setButtonPos((MainActivity.nGameWidth - img2.getWidth())/2, MainActivity.nGameHeight - GameUtil.xyToScaled(37.0f));
				gainButton.setDrawType(1);

				dayIcon = createImage("/signin/signinseven_day_bg.png", MainActivity.isScaled);
				haveGainIcon = createImage("/signin/signinseven_havegain_icon.png", MainActivity.isScaled);
				rowbg = createImage("/signin/signinseven_rowbg_normal.png", MainActivity.isScaled);
				rowBg_select = createImage("/signin/signinseven_rowbg_select.png", MainActivity.isScaled);

				goodsBg = createImage("/quest/quest_gain_reward_bg.png", MainActivity.isScaled);

				closeButtonBg = createImage("/login/login_top_bg.png", MainActivity.isScaled);
				gainButtonBg = createImage("/friend/lobby_bottom_function_bg.png", MainActivity.isScaled);
				
				// The scroll area spans the full width, so its x offset works out to 0. It starts
				// 41 scaled units down and is 81 scaled units shorter than the screen.
				final int scrollWidth = MainActivity.nGameWidth;

				modifyView(myscroll, (MainActivity.nGameWidth - scrollWidth)/2, GameUtil.xyToScaled( 41.0f),
						 scrollWidth,
						MainActivity.nGameHeight - GameUtil.xyToScaled( 81.0f));
				ViewGroup.LayoutParams mLp = mylayout.getLayoutParams();
				if(mLp!=null){
					// The inner layout is 10 scaled units narrower than the scroll area.
					mLp.width = scrollWidth - GameUtil.xyToScaled(10.0f);
					mLp.height = MainActivity.nGameHeight - GameUtil.xyToScaled(71.0f);

					mylayout.setLayoutParams(mLp);
				}
				// Content height is fixed at 580 scaled units, whatever the number of rows.
				signInSevenScrollViewContent.setLayout(scrollWidth, GameUtil.xyToScaled(580.0f));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Recycles the dialog images and the outer shared bitmaps, nulling each so repeated calls
		 * skip it.
		 */
		@Override
		public void clean() {
			super.clean();
			if(titleImg!=null && !titleImg.isRecycled()){
				titleImg.recycle();
				titleImg = null;
			}
			if(gainButton!=null)
				gainButton.clean();
			if(closeButton!=null)
				closeButton.clean();

			if(dayIcon!=null && !dayIcon.isRecycled()){
				dayIcon.recycle();
				dayIcon = null;
			}
			if(haveGainIcon!=null && !haveGainIcon.isRecycled()){
				haveGainIcon.recycle();
				haveGainIcon = null;
			}

			if(rowbg!=null && !rowbg.isRecycled()){
				rowbg.recycle();
				rowbg = null;
			}
			if(rowBg_select!=null && !rowBg_select.isRecycled()){
				rowBg_select.recycle();
				rowBg_select = null;
			}

			if(goodsBg!=null && !goodsBg.isRecycled()){
				goodsBg.recycle();
				goodsBg = null;
			}

			if(closeButtonBg!=null && !closeButtonBg.isRecycled()){
				closeButtonBg.recycle();
				closeButtonBg = null;
			}

			if(gainButtonBg!=null && !gainButtonBg.isRecycled()){
				gainButtonBg.recycle();
				gainButtonBg = null;
			}
		}
		
		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			if(titleImg!=null && !titleImg.isRecycled()){
				GameUtil.drawImage(canvas, titleImg, pos_x  + (MainActivity.nGameWidth - titleImg.getWidth())/2, GameUtil.xyToScaled(10.0f));
			}
			
			if(myscroll!=null){
				int bgWidth = GameUtil.xyToScaled(315);
				// A gradient from transparent at the top to opaque black at the bottom, 315 scaled
				// units wide and centred, is drawn behind the list at the scroll view's current
				// top and height.
				GradientDrawable gdBg = new GradientDrawable(
				        GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
					0x00000000,
					0xff000000
					});
				gdBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				int startX = (MainActivity.nGameWidth - bgWidth)/2;
				int startY = myscroll.getTop();
				gdBg.setBounds(startX, startY,	startX + bgWidth,
						startY + myscroll.getHeight());
				gdBg.draw(canvas);
			}
			// The button backgrounds are drawn before the buttons, so the buttons end up on top.
			if(gainButtonBg!=null && gainButton!=null){
				drawImage(canvas, gainButtonBg, (MainActivity.nGameWidth - gainButtonBg.getWidth())/2, gainButton.getPos_y() + (gainButtonBg.getHeight() - gainButton.getHeight())/2 + GameUtil.xyToScaled(4.5f));
			}
			
			if(closeButtonBg!=null && closeButton!=null){
				drawImage(canvas, closeButtonBg, closeButton.getPos_x()  - closeButtonBg.getWidth() + closeButton.getWidth(), closeButton.getPos_y() + (closeButtonBg.getHeight() - closeButton.getHeight())/2 - GameUtil.xyToScaled(3.5f));
			}
			paintButtonFrame(gainButton, canvas);
			paintButtonFrame(closeButton, canvas);
		}

	}

	/**
	 * Linear search of the goods config for the first entry whose configID matches, returning its
	 * first picture name parsed as an int. It returns -1 when there is no list or no match, or
	 * when parsing or reading picList fails.
	 */
	public int getPicInPfgConfig(int ID)
	{
		if(MainActivity.mSwitchView.mDealLogicFrame.goodsConfigList!=null){
			int len = MainActivity.mSwitchView.mDealLogicFrame.goodsConfigList.size();
			for (int i = 0; i < len; i++) {
				ToolsInfo ti =  MainActivity.mSwitchView.mDealLogicFrame.goodsConfigList.elementAt(i);
				if(ti!=null && ti.configID==ID){
					try {
						return Integer.parseInt(ti.picList[0]);
					} catch (Exception e) {
						return -1;
					}
				}
			}
			return -1;
		}else{
			return -1;
		}
	}

}
