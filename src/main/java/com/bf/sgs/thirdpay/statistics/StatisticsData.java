package com.bf.sgs.thirdpay.statistics;

import android.app.Activity;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.GameUtil;
import com.renvanex.tenddata.TCAgent;
import com.chinaMobile.MobileAgent;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Statistics facade that forwards game events to the analytics SDKs; every report reads shared
 * state from MainActivity, so MainActivity.mActivity must be set first.
 */
public class StatisticsData {
	static String TAG = "示例统计";
	/** 本类实例对象 */
	private static StatisticsData sInstance = null; 
	
	private StatisticsData(){
	}
	
	/**
	 * Lazy singleton with no locking; two threads calling this first at once could each build an
	 * instance.
	 */
	public static StatisticsData getInstance(){
		if(null == sInstance){
			sInstance = new StatisticsData();
		}
		return sInstance;
	}

	/**
	 * 统计：onCreate时 初始化
	 */
	public void onCreateInit() {
		// talkingdata
		TCAgent.init(MainActivity.mActivity);
		//采集异常信息
		TCAgent.setReportUncaughtExceptions(true);
	}

	/**
	 * 统计：onResume时 初始化
	 * @param mActivity
	 */
	public void onResumeInit(Activity mActivity) {
		// Each SDK gets the same activity here and in onPauseInit, so resume and pause calls stay
		// paired for every SDK.
		TalkingDataGA.onResume(mActivity);
		MobclickAgent.onResume(mActivity);
		MobileAgent.onResume(mActivity);
		TCAgent.onResume(mActivity);
	}

	/**
	 * 统计：onPause时 初始化
	 * @param mActivity
	 */
	public void onPauseInit(Activity mActivity) {
		TalkingDataGA.onPause(mActivity);
		MobclickAgent.onPause(mActivity);
		MobileAgent.onPause(mActivity);
		TCAgent.onPause(mActivity);
	}
	
	/**
	 * 统计：游戏开启时 需要提供的数据
	 * String gameServer,服务器
	 * String levelId,关卡
	 * String mapId,地图
	 * String roomId,房间
	 * String channelName渠道
	 */
	public void gameLauch() {
		// talkingdata
		TCAgent.gameLaunch("未知", "未知", "未知", "未知", String.valueOf(MainActivity.nChannels));
		
		// Local log line only; the event itself is the TCAgent call above.
		GameUtil.pt("示例数据：启动事件");
	}
	
	/**
	 * 统计：游戏登录时 需要提供的数据
	 * int loginType登陆方式,
	 * String playerName,玩家名
	 * String loginreason,登陆原因（正常登录,重新登录..)
	 */
	public void gameLogin(int loginType,String playerName,String loginreason) {
		// Login type and player name come from the caller; area id and name are read from
		// MainActivity at call time, so they must be set before login.
		TCAgent.gameLogin(loginType, playerName, 0L, "示例通行证", String.valueOf(MainActivity.selectAreaID), 
				MainActivity.AreaName, "未知", "未知", loginreason, String.valueOf(MainActivity.nChannels), "未知");
		
		GameUtil.pt("示例数据：登陆事件");
	}
	
	/**
	 * 统计：是否需要上报登出事件
	 */
	public static boolean isLogout = false;
	/**
	 * Reports at most once per set of isLogout: the flag is cleared after reporting, so repeat
	 * calls do nothing until it is set true again.
	 */
	public void gameLogout() {
		// talkingdata
		if(isLogout){
			TCAgent.gameLogout();
			isLogout = false;
			
			GameUtil.pt("示例数据：登出事件");
		}
	}
	/**
	 * 统计：游戏注册时 需要提供的数据 
	 * String userName,//用户名
	 * int userId,//游戏id
	 * String userType,//用户类型
	 * int userCode,//注册成功或失败
	 * String channelName渠道
	 */
	public void gameRegister(String userName) {

		// Registration is sent as generic event "6" with a key/value map; userId is always 0 and
		// userCode always 1.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userName", userName);// 用户名
		data.put("userId", 0);// 游戏id
		data.put("userType", "示例通行证");// 用户类型
		data.put("userCode", 1);// 注册成功或失败
		data.put("channelName", String.valueOf(MainActivity.nChannels));// 渠道
		TCAgent.onEvent(MainActivity.mActivity, "6", "注册事件", data);

		GameUtil.pt("示例数据：注册事件");
	}
	
	/**
	 * 统计：游戏升级时 需要提供的数据 
	 * String userName,//用户名
	 * int userId,//游戏id
	 * String userType,//用户类型
	 * String areaId,//区服id
	 * String areaName,//区服名称
	 * String playerId,//角色id
	 * String playerName,//角色名
	 * String level 等级
	 */
	public void gameUserLevel(String playerName, String nLevel){
		
		try{
			String userName = MainActivity.m_tempStr_3;
			// Encoding with "utf-8" can throw UnsupportedEncodingException, which is why the body
			// sits in try; the encoded value is not put into the map below.
			userName = URLEncoder.encode(userName,"utf-8");
			
			Map<String, Object> data = new HashMap<String, Object>();
			// userName and playerId are fixed literals here; only area, player name and level vary
			// per call.
			data.put("userName", "abc");// 用户名
			data.put("userId", 0);// 游戏id :未知
			data.put("userType", "示例通行证");// 用户类型
			data.put("areaId", String.valueOf(MainActivity.selectAreaID));// 区服id
			data.put("areaName", MainActivity.AreaName);// 区服名称
			data.put("serverId", "未知");// 服务器ID
			data.put("serverName", "未知");// 服务器名称
            data.put("playerId", "123");// 角色id
			data.put("playerName", playerName);// 角色名
			data.put("level", nLevel);// 等级
			TCAgent.onEvent(MainActivity.mActivity, "59", "玩家等级", data);
			
			GameUtil.pt("示例数据：玩家等级");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 统计：道具消费
	 * String itemId :道具ID
	 * String consume:消耗数量
	 * String itemType:道具类型
	 * String itemName:道具名称
	 * String userName:用户名
	 * String userId:用户id
	 * String userType:用户类型
	 * String isUserNew:是否新用户
	 * String isGameNew:是否新游戏
	 * String isAreaNew:是否新区
	 * String areaId:区服id
	 * String serverId:服务器ID
	 * String serverName:服务器名字
	 */
	//int itemId道具id
	//int counts道具数量
	//String itemTyp道具类型
	//String itemName道具名称
	public void gamePropsConsume(int itemId,int counts,String itemTyp,String itemName){
		try{
			// Encoded user name is sent in the map below; a null m_tempStr_3 makes encode throw
			// and the event is skipped by the catch.
			String userName = MainActivity.m_tempStr_3;
			userName = URLEncoder.encode(userName,"utf-8");
			
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("type", "");//类型
			data.put("consume", counts);// 消耗数量
			data.put("itemId", itemId);// 道具id
			data.put("itemType", itemTyp);// 道具类型
			data.put("itemName", itemName);// 道具名称
			data.put("userName", userName);// 用户名
			data.put("userId", 0);// 游戏id
			data.put("userType", "示例通行证");// 用户类型
			// All three "new" flags share one isFirstLaunch value.
			data.put("isUserNew",TCAgent.isFirstLaunch());// 是否新用户
			data.put("isGameNew", TCAgent.isFirstLaunch());// 是否新游戏
			data.put("isAreaNew", TCAgent.isFirstLaunch());// 是否新区
			data.put("areaId",String.valueOf(MainActivity.selectAreaID));// 区服id
			data.put("areaName", MainActivity.AreaName);// 区服名称
			data.put("serverId", "未知");// 服务器ID
			data.put("serverName", "未知");//服务器名字
			data.put("roomName", "未知");// 游戏房间名称
			TCAgent.onEvent(MainActivity.mActivity, "61", "道具消耗", data);
		
			GameUtil.pt("示例数据：道具消耗");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 同时上报友盟和TalkingData事件
	 * @param id
	 */
	public void tongjiUD(String id,String tempStr){
		
		// Umeng gets tempStr as the event and id twice; TalkingData gets id in all three slots.
		MainActivity.mActivity.umengEvent(tempStr, id, id);
		
		MainActivity.mActivity.talkingGameEvent(id, id, id);
		
	}
	
	/**
	 * A null item is ignored; otherwise the item's baseid, packagetype and GoodsName feed the
	 * consume event.
	 */
	public void daoJuTJEvent(ToolsInfo di,int counts){
		if(di != null){
			getInstance().gamePropsConsume(di.baseid, counts, String.valueOf(di.packagetype), di.GoodsName);
		}
	}
	
	/**
	 * Logs with TAG then sends an event with no attributes; ids below are grouped 751xx for page
	 * entry and 752xx for clicks.
	 */
	private void onEvent(String id, String lable){
		GameUtil.pt(TAG+":"+lable);
		TCAgent.onEvent(MainActivity.mActivity, id, lable);
	}
	
	/** 开始创建角色 */
	public void onEventEnterCreateActor(){
		onEvent("75101", "开始创建角色");
	}
	/** 进入大厅页 */
	public void onEventEnterHall(){
		onEvent("75102", "进入大厅页");
	}
	/** 进入房间页 */
	public void onEventEnterRoom(){
		onEvent("75103", "进入房间页");
	}
	/** 进入游戏页 */
	public void onEventEnterGame(){
		onEvent("75104", "进入游戏页");
	}
	/** 点击聊天 */
	public void onEventClickChat(){
		onEvent("75201", "点击聊天");
	}
	/** 点击签到 */
	public void onEventClickSignin(){
		onEvent("75202", "点击签到");
	}
	/** 点击排行榜 */
	public void onEventClickRank(){
		onEvent("75203", "点击排行榜");
	}
	/** 点击任务 */
	public void onEventClickTask(){
		onEvent("75204", "点击任务");
	}
	/** 点击好友 */
	public void onEventClickFriend(){
		onEvent("75205", "点击好友");
	}
	/** 点击商城 */
	public void onEventClickShop(){
		onEvent("75206", "点击商城");
	}
	/** 房间页面-点击商城 */
	public void onEventClickShopFromRoom(){
		// Shares id 75206 with onEventClickShop, so the two are separated only by label.
		onEvent("75206", "房间页面-点击商城");
	}
	/** 点击包裹 */
	public void onEventClickPackage(){
		onEvent("75207", "点击包裹");
	}
	/** 点击战功 */
	public void onEventClickAchievement(){
		onEvent("75208", "点击战功");
	}
	/** 点击个人信息 */
	public void onEventClickUserCenter(){
		onEvent("75209", "点击个人信息");
	}
}
