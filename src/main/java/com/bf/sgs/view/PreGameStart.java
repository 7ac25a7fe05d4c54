/*
 * Shows the start screen before play. loadPreRes loads two textures once and starts a timer of at
 * least atLeastShowTime ms, then builds the screen's modules. While loading, paint draws a loading
 * strip with a sweeping light. Once gameResLoadOver and overAtLeastShowTime are both true, paint
 * animates in the network and single-player buttons and a more-games button. Touch events go to
 * these buttons. loadPreRes must run before paint, touch handling or resetValue, because the
 * buttons are created there.
 */
package com.bf.sgs.view;

import android.content.Context;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.XmlReader;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.CharacterModule;
import com.bf.sgs.module.StandardButton;
import com.bf.sgs.module.TextureModule;
import com.bf.sgs.module.TopButtonModule;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.zym;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import library.opengles.CTexture;

public class PreGameStart {
    
    public Context context;
    
    public PreGameStart(Context context2, MainActivity activity){
        context = context2;
        
        loadOver = false;
        gameResLoadOver = false;
        overAtLeastShowTime = false;
        setFromLoadState = false;
    }
    
    //是否重游的时候已经值过了
    public boolean setFromLoadState;
    
    //每次游戏重游的时候重置值
    public void resetValue(){
        // A flag set by a restart that already fixed the screen's state is used up once, so the
        // button state is kept. Otherwise showIntoAni is cleared, so the next paint replays the
        // buttons' entry animation.
        if(setFromLoadState){
            setFromLoadState = false;//防止状态叠加，用完标识完成该任务
        }else{
            showIntoAni = false;
            
            netMode.setToNormalDirect();
            singleMode.setToNormalDirect();
        }
    }

    String[] sTexFiles = { "zstart.bbm", "zstart1.bbm" };
    CTexture[] ct = null;
    public void loadPreRes(GL10 gl){
    	 // The ct == null check makes texture loading, choosing the background and the
    	 // minimum-display timer happen only on the first call.
    	 if (sTexFiles != null && ct == null) {
             ct = new CTexture[sTexFiles.length];
             for (int i = 0; i < ct.length; i++) {
                 ct[i] = new CTexture();
                 ct[i].initWithBBM(gl, "game/" + sTexFiles[i]);
             }
             
             //2014年2月7日至14日使用另一张加载背景
             loadBgID = 710;
             
             // A calendar check can switch the background to an alternate id over a fixed range of
             // days. loadBgID is drawn full-screen by paint.
             Calendar c = Calendar.getInstance();  
             int year = c.get(Calendar.YEAR);
             int mMonth = c.get(Calendar.MONTH) + 1;
 		 	 int mDay = c.get(Calendar.DAY_OF_MONTH);   
 		 	 if(year == 2014 && mMonth == 2 && mDay>=7 && mDay <=14)
 		 	  loadBgID = 711 ;
             
             loadOver = true;
             zym.pt("load需要相关资源加载完毕");
             
             //至少展示atLeastShowTime毫秒，然后等待资源加载完成再显示btn
             ((Timeline)Timeline.createSequence().delay(atLeastShowTime).setCallback(new TweenCallback() {
    			@Override
    			public void onEvent(int eventType, BaseTween<?> source) {
    				// Only COMPLETE is handled. After the delay it allows paint to show the
    				// buttons and records one launch statistic.
    				if(eventType == TweenCallback.COMPLETE)
    				{
    					overAtLeastShowTime = true;
    					zym.pt("显示两秒");

    					//大数据统计游戏启动事件
    					StatisticsData.getInstance().gameLauch();
    				}
    			}
             })).start(DealLogicFrame.tweenManager);
         }
    	 
    	 
    	 // This block runs on every call once loadOver is true, not just the first. Each call
    	 // builds new buttons and modules and starts another light tween.
    	 if(loadOver){
    	 
	    	 //按钮       
		    	//网络模式
		        netMode = new StandardButton(872,870,141) {
		        	@Override
		            public void onKeyUpEvent() {
		        		 DealLogicFrame.playOutsideGameSound("bigbutton");
		        		//网络模式
		                if("请选择大区".equals(Login_SelectArea.area_str)){
		                	// The selected area still equals the prompt text. The tip is shown,
		                	// GameTable.s_status is forced back to 0, and both buttons are set to
		                	// state 0 so neither stays pressed.
		                	MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请选择大区", 1);
		                	if(GameTable.s_status != 0){
		            			GameTable.s_status = 0;
		            		}
		                	 netMode.setState(0);//兼容未能衔接两个状态的
					         singleMode.setState(0);
		                }else{
		                	// With an area chosen, this button and singleMode animate out. The
		                	// more-games button slides left to x = scaled(5) - width, which is its
		                	// start position before entering. Then network login begins.
		                	buttonOutAnimaiton();
		                	
		                	singleMode.buttonOutAnimaiton();
		                	tuijianButton.buttonMoveXAnimation(zym.xyToScaled(5.0f)-tuijianButton.getWidth());
		                	loginByNetMode();
		                }
		            }

		            public @Override void onKeyDownEvent() {}
		        };
		        
		        //单机模式
		        singleMode = new StandardButton(871,873,141) {
		        	@Override
		            public void onKeyUpEvent() {
		        		 DealLogicFrame.playOutsideGameSound("bigbutton");
		                //单机模式
		                buttonOutAnimaiton();
		                netMode.buttonOutAnimaiton();
		                
		                tuijianButton.buttonMoveXAnimation(zym.xyToScaled(5.0f)-tuijianButton.getWidth());
		                
		                loginBySingleGame();
		            }

		            public @Override void onKeyDownEvent() {}
		        };
		        
		        
	            showIntoAni = false;
	            loading_bg1 = new TextureModule(713);
	            loading_bg1.setCenterX(MainActivity.nGameWidth,  MainActivity.nGameHeight-zym.xyToScaled(120));
	            loading_bg_text = new TextureModule(714);
	            // The text's bottom edge lines up with loading_bg1's bottom. baseLine_y below
	            // marks that same edge, where the strip and light are drawn.
	            loading_bg_text.setCenterX(MainActivity.nGameWidth, loading_bg1.getY() + loading_bg1.getHeight() -loading_bg_text.getHeight());
	            
	            baseLine_x = 0;
	            baseLine_y = loading_bg1.getY() + loading_bg1.getHeight();
	            
	            loading_light = new TextureModule(715);
	            
	            shadowBg = new TextureModule(815);
	            
	            shadowBg.setScale(1.6f);
	            // The shadow is centred on its width scaled by 1.6, and its top sits one fifth of
	            // the scaled height above the bottom. For a scaled height of 200, y = nGameHeight
	            // - 40.
	            shadowBg.setPos(DealLogicFrame.getMidPos(MainActivity.nGameWidth, (int)(shadowBg.getWidth()*shadowBg.getScale())), (int)(MainActivity.nGameHeight - shadowBg.getHeight()*shadowBg.getScale()/5));
	            
	            versionChar = new CharacterModule(MainActivity.mActivity.getAppVersionName());
	            versionBg = new TextureModule(816);
	            // The version backing is twice the text width and pinned to the top-right corner.
	            // The text is then centred in it and placed scaled(1.3) from the top.
	            versionBg.setWidth(versionChar.getWidth()*2);
	            versionBg.setOpacity(191);
	            versionBg.setPos(MainActivity.nGameWidth-versionBg.getWidth(), 0);
	            
	            versionChar.setCenterInModule(versionBg);
	            versionChar.setPos(versionChar.getX(), zym.xyToScaled(1.3f));
	            String strCopy = "Copyright"+" SampleCo" + " All rights reserved.";
	            copyChar = new CharacterModule(strCopy);
	            copyChar.setPos(MainActivity.nGameWidth/2-copyChar.getWidth()/2, MainActivity.nGameHeight-copyChar.getHeight()-zym.xyToScaled(15));
	            
	            ((Timeline)Timeline.createSequence()
	            		.push(Tween.set(loading_light, 3).target(-loading_light.getWidth(), baseLine_y + DealLogicFrame.getMidPos(zym.xyToScaled(zym.getHeight(712)), loading_light.getHeight())))
	                    .push(Tween.to(loading_light, 1, 2000).target(MainActivity.nGameWidth+loading_light.getWidth()))
	                    .repeat(-1, 0)).start(DealLogicFrame.tweenManager);
    	 }
    }

    int loadBgID;
    boolean loadOver;
    public boolean gameResLoadOver;
    TextureModule loading_bg1;
    TextureModule loading_bg_text;
    int baseLine_x,baseLine_y;
    TextureModule loading_light;
    TextureModule shadowBg;
    TextureModule versionBg;
    CharacterModule copyChar,versionChar;
    int atLeastShowTime = 2000;
    boolean overAtLeastShowTime;
    public void paint(GL10 gl){
	    if(loadOver){
	    	zym.drawSpcImage(loadBgID,0,0, (MainActivity.nGameWidth), MainActivity.nGameHeight);
	    	shadowBg.drawIt();
	    	versionBg.drawItBySize(versionChar.getWidth()*2, versionBg.getHeight());
	    	versionChar.drawIt();
	    	copyChar.drawIt();
	    	
	    	// The buttons replace the loading strip only when both the external resource flag and
	    	// the minimum-display timer are set, whichever comes last.
	    	if(gameResLoadOver == true && overAtLeastShowTime == true){
	    		//更多游戏按钮
	    		if(tuijianButton == null){
	    			tuijianButton = new TopButtonModule(975){
	        			@Override
	        			protected void onKeyUpEvent() {
	        				
	        				 // If the login module exists, its area selector is hidden and set to
	        				 // visibility 8, which is View.GONE on Android, and the reference is
	        				 // released before the more-games screen opens.
	        				 if(MainActivity.mSwitchView.mLoginModule != null){
	        					 //隐藏区域选择
	        					 MainActivity.mSwitchView.mLoginModule.mSelectArea.invisibleAreaButton();
	        					 MainActivity.mSwitchView.mLoginModule.mSelectArea.setVisibility(8);
	        					 MainActivity.mSwitchView.mLoginModule.mSelectArea = null;
	        				 }
	        				 
	        				 //变回正常状态
	        				 tuijianButton.setState(0);
	           			 	
	        				MainActivity.mSwitchView.showMoregameScreen(5);
	        				// The same more-games action is reported to two separate event
	        				// trackers.
	        				MainActivity.mActivity.talkingGameEvent("更多游戏", "MoreGames", "更多游戏");
	        				MainActivity.mActivity.umengEvent("8", "MoreGames", "更多游戏");
	        			}
	        		};
	        		tuijianButton.setType(2);
	        		tuijianButton.setNoArrow();
	        		tuijianButton.setBounds(tuijianButton.getWidth(), (int) (tuijianButton.getHeight()*2));//移动的时候控制适合动画的区域
	    		}
	    		
		    	// The first frame after loading stops the light and starts each entry animation
		    	// once, and draws no buttons in that frame. Later frames only draw. netMode
		    	// targets y = nGameHeight - scaled(120), and singleMode targets scaled(60) above
		    	// the bottom.
		    	if(!showIntoAni){
		    		MainActivity.mSwitchView.mDealLogicFrame.tweenKillTarget(loading_light);
		    		showIntoAni = true;
		    		netMode.buttonIntoAnimation(DealLogicFrame.getMidPos(MainActivity.nGameWidth,		    				netMode.getWidth()),		    				MainActivity.nGameHeight-zym.xyToScaled(120));
		    		singleMode.buttonIntoAnimation(DealLogicFrame.getMidPos(MainActivity.nGameWidth,		    				singleMode.getWidth()),		    				MainActivity.nGameHeight-zym.xyToScaled(60));

		    		zym.pt("12333"+"_tuijianButton.getHeight()="+tuijianButton.getHeight());
		    		// The more-games button starts with its right edge scaled(5) inside the left
		    		// border, so x = scaled(5) - width. It then slides to x = scaled(5), with its
		    		// bottom scaled(5) above the screen bottom.
		    		tuijianButton.initMirrorPos(zym.xyToScaled(5.0f)-tuijianButton.getWidth(),MainActivity.nGameHeight-tuijianButton.getHeight()-zym.xyToScaled(5.0f),2.0f);
					tuijianButton.buttonMoveXAnimation(zym.xyToScaled(5.0f));
		    	}else{
		    		netMode.drawIt();
		    		singleMode.drawIt();
					// 绘制更多游戏按钮
					tuijianButton.drawIt();
		    	}

	    	}else{
	    		zym.drawSpcImage(712,baseLine_x,baseLine_y,(MainActivity.nGameWidth),zym.xyToScaled(zym.getHeight(712)));
		    	loading_bg1.drawIt();
		    	loading_bg_text.drawIt();
		    	loading_light.drawIt();
	    	}
	    }
    }
    
    /**
     * 网络模式
     */
    public void loginByNetMode(){
    	// The area data loads before currentView is set to -3. The bind dialog is created once,
    	// kept in DKUtils and reused on later calls.
    	MainActivity.mSwitchView.loadSelectAreaData();
        MainActivity.mSwitchView.mDealLogicFrame.currentView = -3;
        if(DKUtils.mBFBindDlg == null){
        	DKUtils.mBFBindDlg = new BFBindDlg(MainActivity.mActivity);
		}
		DKUtils.mBFBindDlg.showDialog();
    
    }
    
    /**
     * 单机模式
     */
    public void loginBySingleGame(){
		//单机模式
		Def.isSingleGame = true;

		// The single-game flag and a fixed version value are set before the modes file is read.
		Def.GAMEVRESION = 10087;
		// The existing mode list is emptied rather than replaced, so other holders of the same
		// Vector see the cleared list before XmlReader reads the modes file.
		if(MainActivity.mSgsModeInfo == null ){
			MainActivity.mSgsModeInfo = new Vector<>();
		}else{
			MainActivity.mSgsModeInfo.clear();
		}
		new XmlReader(MainActivity.context,"data/2Modes.xml");

		Login.bIsTouristLogin=false;
		Def.isSingleGame = true;
		
		 // currentView -2 marks the single-player route before the login screen is shown in mode
		 // 2.
		 MainActivity.mSwitchView.mDealLogicFrame.currentView = -2;
		 MainActivity.mSwitchView.showLoginScreen(2);
    }
    

    
    boolean showIntoAni;
    TopButtonModule tuijianButton;
    //本页使用的按钮
    StandardButton singleMode;//单机模式
    StandardButton netMode;//网络模式

    
    /**
     * tuijianButton is created only in paint once loading is finished; touch events before then
     * skip it.
     */
    public void doActionDown(int x, int y){
    	 netMode.doActionDown(x,y);
         singleMode.doActionDown(x,y);
         if(tuijianButton != null){
             tuijianButton.doActionDown(x,y);
         }
	}
    
    /**
     * Release events go to the buttons in the same order as presses, and the more-games button is
     * skipped until it exists.
     */
    public void doActionUp(int x, int y){
    	netMode.doActionUp(x,y);
        singleMode.doActionUp(x,y);
        if(tuijianButton != null){
            tuijianButton.doActionUp(x,y);
        }
	}
    
    /**
     * Move events follow the same forwarding and null rule as presses and releases.
     */
    public void doActionMove(int x, int y){
    	netMode.doActionMove(x,y);
        singleMode.doActionMove(x,y);
        if(tuijianButton != null){
            tuijianButton.doActionMove(x,y);
        }
	}
}
