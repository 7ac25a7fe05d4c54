/*
 * Draws the user header panel: an avatar button, a background strip, fixed label textures, and
 * text values for nickname, designation, level and yuanbao. loadRes must run before initPos or
 * drawIt, because every texture and the avatar button are created there. setUserInfo and setMyAch
 * only raise rebuild flags. drawIt uses those flags to regenerate the nickname and designation
 * textures through the stored GL10, and new value modules are positioned through initInfoPos.
 * Touch input is passed only to the avatar button.
 */
package com.bf.sgs.module;

import android.os.Handler;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.UserBaseData;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.GameUtil;

import javax.microedition.khronos.opengles.GL10;

public class TopUserInfo extends BaseModule {
	//皮肤
	TextureModule topBg;
	ChangePicButton figureNormal;
	TextureModule figureVIP;
	TextureModule headDefault;
	TextureModule iconVip;

	TextureModule text_level;
	TextureModule text_nikname;
	TextureModule text_designation;
	TextureModule text_yuanbao;
	CharacterModule char_name;
	CharacterModule char_level;
	CharacterModule char_designation;
	CharacterModule char_yuanbao;
	UserBaseData userInfo = null;
	
	GL10 gl;
	/**
	 * Set by setUserInfo and setMyAch and cleared in drawIt, so the text textures are regenerated
	 * where the GL10 is used.
	 */
	boolean rebuildNickName;
	boolean rebuildDesignation;
	

	Handler callbackHandler;
	public TopUserInfo(GL10 gl,Handler callbackHandler) {
		super();
		this.gl = gl;
		rebuildNickName = false;
		rebuildDesignation = false;
		this.callbackHandler = callbackHandler;
	}
	public void loadRes(){
		topBg = new TextureModule(752);
		figureVIP = new TextureModule(754);
		headDefault = new TextureModule(-1);
		iconVip = new TextureModule(755);
		
		text_level = new TextureModule(1415);
		text_nikname = new TextureModule(1416);
		text_designation = new TextureModule(1414);
		text_yuanbao = new TextureModule(1417);
		
		figureNormal = new ChangePicButton(753, 753, -1) {
			@Override
			protected void onKeyUpEvent() {
				// The click does nothing without a handler. Otherwise it plays a sound, asks for
				// the current user's achievement info, and posts message 3. Any exception from the
				// request is swallowed, so message 3 is still sent.
				if (TopUserInfo.this.callbackHandler != null) {
					DealLogicFrame.playOutsideGameSound("character");
					try
					{
						MainActivity.mSwitchView.mDealLogicFrame.send_UserAchinfo_Req(MainActivity.MySelfData.nickname);
					}
					catch(Exception e)
					{
						
					}
					TopUserInfo.this.callbackHandler.sendEmptyMessage(3);
					StatisticsData.getInstance().onEventClickUserCenter();
				}
			}
		};
		
		// The head image and both VIP layers stay hidden until setUserInfo decides what to show.
		headDefault.setVisible(false);
		figureVIP.setVisible(false);
		iconVip.setVisible(false);
		
		setBounds(topBg.getWidth(), figureNormal.getHeight());
		
	}
	public void initPos(int x,int y){
		{
			setPos(x, y);
			
			// The background strip sits 2 scaled units to the right of the avatar and is centred
			// vertically on it.
			topBg.setPos(x+figureNormal.getWidth()+GameUtil.xyToScaled(2), 
					DealLogicFrame.getMidPos(figureNormal.getHeight(), topBg.getHeight())+y);
			
			figureNormal.initPos(x, y);
			
			figureVIP.setPos(x, (y));
			
			headDefault.setCenterInModule(figureNormal);
			
			iconVip.setPos((x), (y));
			
			//姓名 等级
			text_nikname.setPos(topBg.getX()+GameUtil.xyToScaled(2), topBg.getY()+GameUtil.xyToScaled(6));
			// The other labels share the nickname label's row at offsets 80, 150 and 188.
			text_designation.setPos(text_nikname.getX()+GameUtil.xyToScaled(80), text_nikname.getY());
			
			text_level.setPos(text_nikname.getX()+GameUtil.xyToScaled(150), text_nikname.getY());
			text_yuanbao.setPos(text_nikname.getX()+GameUtil.xyToScaled(188), text_nikname.getY());
			
			initInfoPos(x, y);
		}
	}
	/**
	 * Ignores x and y and reads the label positions instead, so initPos must have placed the
	 * labels first. Values not created yet are skipped and get placed when they are created.
	 */
	private void initInfoPos(int x, int y) {
		if(char_name!=null){
			char_name.setPos(
					text_nikname.getX()-GameUtil.xyToScaled(1),
					text_nikname.getY()+GameUtil.xyToScaled(10));
		}
		if(char_designation!=null){
			char_designation.setPos(
					text_designation.getX()-GameUtil.xyToScaled(1),
					text_designation.getY()+GameUtil.xyToScaled(10));
		}
		if(char_level!=null){
			char_level.setPos(
					text_level.getX()+GameUtil.xyToScaled(3),
					text_level.getY()+GameUtil.xyToScaled(10));
		}
		if(char_yuanbao!=null){
			char_yuanbao.setPos(
					text_yuanbao.getX()+GameUtil.xyToScaled(3),
					text_yuanbao.getY()+GameUtil.xyToScaled(10));
		}
	}
	public void refushInfo(){
		setUserInfo(MainActivity.MySelfData);
		setYuanbao();
		setMyAch();
	}
		public void setMyAch() {
			// Only marks the designation for rebuilding. The achievement name is read from
			// MainActivity.myUsingAchieve at the next drawIt.
			rebuildDesignation = true;
		}
		public void setYuanbao() {
			// Created on the first call and placed at once. Later calls only replace the string.
			if(char_yuanbao==null){
				char_yuanbao = new CharacterModule(String.valueOf(MainActivity.MySelfData.yuanBao));
				initInfoPos(getX(), getY());
			}else{
				char_yuanbao.setStrValue(String.valueOf(MainActivity.MySelfData.yuanBao));
			}
		}
	public void setUserInfo(UserBaseData userData){
		// A null argument leaves everything unchanged, including the stored userInfo that drawIt
		// reads the nickname from.
		if(userData!=null){
			
			userInfo = userData;
			if(char_name==null){
				rebuildNickName = true;
			}else{
				// The nickname texture is rebuilt only if none exists yet or the text differs,
				// which avoids regenerating a bitmap each refresh.
				if(!userData.nickname.contentEquals(char_name.getStrValue())){
					rebuildNickName = true;
				}
			}
			if(char_level==null){
				char_level = new CharacterModule(String.valueOf(userData.level));
				initInfoPos(getX(), getY());
			}else{
				char_level.setStrValue(String.valueOf(userData.level));
			}
			
			// Sex value 1 selects texture 918. Every other value selects 919.
			if(userData.sex==1){
				headDefault.setTextureID(918);
			}else{
				headDefault.setTextureID(919);
			}
			headDefault.setDrawType(2);
			headDefault.setBounds(GameUtil.xyToScaled(29), GameUtil.xyToScaled(32));
			headDefault.setVisible(true);
			
			// Any vip above zero shows both the VIP frame and the VIP icon together.
			if(userData.vip>0){
				figureVIP.setVisible(true);
				iconVip.setVisible(true);
			}else{
				figureVIP.setVisible(false);
				iconVip.setVisible(false);
			}
		}
	}
	@Override
	public void onAnimationRun(){
		initPos(getX(),getY());
	}
	@Override
	public void drawIt(){
		if(rebuildNickName){
			// The flag is cleared before rebuilding, so each request regenerates the texture only
			// once.
			rebuildNickName = false;
			if(char_name!=null){
				// The old texture is removed before a new one is generated from the bitmap,
				// replacing it in the same module.
				char_name.removeTexture();
				char_name.reGengenTextureByBitmap(userInfo.nickname,GameUtil.xyToScaled(12),0xffd7d5a4,gl );//255 215 213 164
			}else{
				char_name = new CharacterModule(userInfo.nickname, GameUtil.xyToScaled(12), 0xffd7d5a4, gl);
				initInfoPos(getX(), getY());
			}
		}
		if(rebuildDesignation){
			rebuildDesignation = false;
			// Used when no achievement is in use.
			String achieveName = "未启用";
			if(MainActivity.myUsingAchieve!=null){
				achieveName = MainActivity.myUsingAchieve.Name;
			}
			if(char_designation!=null){
				char_designation.removeTexture();
				char_designation.reGengenTextureByBitmap(achieveName,GameUtil.xyToScaled(12),0xffd7d5a4,gl );//255 215 213 164
			}else{
				char_designation = new CharacterModule(achieveName, GameUtil.xyToScaled(12), 0xffd7d5a4, gl);
				initInfoPos(getX(), getY());
			}
		}
		// Draw order sets the layering: strip, avatar, VIP frame, head image, VIP icon, labels,
		// then values.
		topBg.drawIt();
		figureNormal.drawIt();
		if(figureVIP.getVisible()){
			figureVIP.drawIt();
		}
		if(headDefault.getVisible()){
			headDefault.drawIt();
		}
		if(iconVip.getVisible()){
			iconVip.drawIt();
		}
		
		text_nikname.drawIt();
		text_designation.drawIt();
		text_level.drawIt();
		text_yuanbao.drawIt();
		if(char_level!=null){
			char_level.drawIt();
		}
		if(char_name!=null){
			char_name.drawIt();
		}
		if(char_designation!=null){
			char_designation.drawIt();
		}
		if(char_yuanbao!=null){
			char_yuanbao.drawIt();
		}
	}
	public void doActionUp(int x, int y) {
		figureNormal.doActionUp(x, y);
	}
	public void doActionDown(int x, int y) {
		figureNormal.doActionDown(x, y);
	}
	public void doActionMove(int x, int y) {
		figureNormal.doActionMove(x, y);
	}
}
