/*
 * Loads leaderboard data from a game server over HTTP and keeps it in static arrays for other code
 * to read. A request tagged RANK_TYPE fetches the list of board types. Its handler keeps up to
 * five types and requests the first type's entries, tagged RANK_DATA_ZHANGONG. Each later data
 * reply fills its own array and the player's position, then requests the next type with the next
 * constant, so the five fetches run as a chain in rankTypeArray order. The chain stops at the
 * first reply that fails, is empty, or has no further type, and arrays not reached keep their old
 * contents.
 */
package com.bf.sgs.module;

import android.content.Context;
import android.graphics.Canvas;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.RankDataDJ;
import com.bf.sgs.info.RankDataWG;
import com.bf.sgs.info.RankDataWX;
import com.bf.sgs.info.RankDataYW;
import com.bf.sgs.info.RankDataZG;
import com.bf.sgs.info.RankType;
import com.bf.sgs.view.BaseView;
import com.bf.sgs.zym;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜数据获取类
 */
public class RankUtils extends BaseView{

	/** 排行榜类型 **/
	public final static int RANK_TYPE=19;
	/** 战功排行榜数据 **/
	public final static int RANK_DATA_ZHANGONG=20;
	/** 等级排行榜数据 **/
	public final static int RANK_DATA_DENGJI=21;
	/** 文功排行榜数据 **/
	public final static int RANK_DATA_WENGONG=22;
	/** 武玄排行榜数据 **/
	public final static int RANK_DATA_WUXUAN=23;
	/** 勇武排行榜数据 **/
	public final static int RANK_DATA_YONGWU=24;
	
	/**
	 * Filled only by dealHttpGet and null until the first successful reply of each kind; a later
	 * failed or empty reply leaves the previous array in place.
	 */
	public static RankType[] rankTypeArray=null;
	public static RankDataZG[] rankDataArrayZG=null;
	public static RankDataDJ[] rankDataArrayDJ=null;
	public static RankDataWG[] rankDataArrayWG=null;
	public static RankDataWX[] rankDataArrayWX=null;
	public static RankDataYW[] rankDataArrayYW=null;
	
	
	/**
	 * The player's own position on each board, taken from the reply's top-level pos before the
	 * entries are read.
	 */
	public static int my_Pos_ZG;
	public static int my_Pos_DJ;
	public static int my_Pos_WG;
	public static int my_Pos_WX;
	public static int my_Pos_YW;

	MainActivity mActivity=MainActivity.mActivity;
	/**
	 * Overwritten by every parsed reply before the switch, whatever its type; code 1 is the only
	 * value treated as success.
	 */
	public String rank_msg="";
	 public int  code;
	/**
	 * Read once when the class is initialised, and getInstance builds the instance with this
	 * value, so MainActivity's context must be set before RankUtils is first used.
	 */
	static Context mContext=MainActivity.context;
	public RankUtils(Context context) {
		super(context);
		mActivity=MainActivity.mActivity;
	}
	
	private static RankUtils rankInstance =null;
	/**
	 * Lazily creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static RankUtils getInstance()
	{
		if(rankInstance==null)
			rankInstance=new RankUtils(mContext);
		return rankInstance;
	}
	@Override
	public void init() {
	}

	@Override
	public void paint(Canvas canvas) {
		
	}

	@Override
	public void clean() {
	}
	/** 获取指定排行榜的数据 **/
	public void getRankData(int type,int rankid){
		// Requests page 1 with 10 entries of board rankid for the selected area, with the nickname
		// URL-encoded as UTF-8 so non-ASCII names survive the query string. type is the tag that
		// dealHttpGet switches on. Any exception while building the URL is printed and no request
		// is sent.
		try{
			String nickName=URLEncoder.encode(MainActivity.MySelfData.nickname, "utf-8");
			DealLogicFrame mDealLogicFrame=MainActivity.mSwitchView.mDealLogicFrame;
			StringBuffer sbRank2=new StringBuffer("http://mobile.game.example:8000/?");
			sbRank2.append("req=R.0.2");
			sbRank2.append("&area_id="+MainActivity.selectAreaID);
			sbRank2.append("&r="+rankid);
			sbRank2.append("&page="+1);
			sbRank2.append("&count="+10);
			sbRank2.append("&nickname="+nickName);
			sbRank2.append("&R01=1");
			zym.pt("R.0.2的url="+sbRank2.toString());
			startHttpFrame(mActivity, sbRank2.toString(), type, 1);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 获取排行榜列表 **/
	public void getRankDataR01(int type){
		// Asks for the list of board types in the selected area; passing RANK_TYPE routes the
		// reply to the case that starts the data chain.
		try {
			DealLogicFrame mDealLogicFrame=MainActivity.mSwitchView.mDealLogicFrame;
			StringBuffer sbRank2=new StringBuffer("http://mobile.game.example:8000/?");
			sbRank2.append("req=R.0.1");
			sbRank2.append("&area_id="+MainActivity.selectAreaID);
			zym.pt("R.0.1的url="+sbRank2.toString());
			startHttpFrame(mActivity, sbRank2.toString(), type, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void dealHttpGet(Object retStr, int nType) {
		// If the text is not JSON or lacks msg or code, the method returns before any array is
		// touched.
		String sRetStr=(String)retStr;
		JSONObject json=null;
		try{
			 json=new JSONObject(sRetStr);
			rank_msg=json.getString("msg");
			code=json.getInt("code");
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		zym.pt("http_return_login="+sRetStr);
		// Each case catches its own exceptions, so a bad field in one reply stops only that step
		// and the steps after it.
		switch (nType) {
		case RANK_TYPE:
			try {
				if (code == 1) {
					JSONArray rankType=json.getJSONArray("ranktype");
					int size=rankType.length();
					if(size>0){
						// Five data constants and arrays exist, so at most five types are kept.
						// With seven types the first five are used; with three, the chain ends
						// after the RANK_DATA_WENGONG reply because length>3 fails.
						if(size>5){
							rankTypeArray=new RankType[5];
						}else
							rankTypeArray=new RankType[size];
						// Type i is later fetched with data constant 20+i, so the server's order
						// decides which array each board lands in.
						for (int i = 0; i < rankTypeArray.length; i++) {
							JSONObject parameter=(JSONObject) rankType.get(i);
							rankTypeArray[i]=new RankType();
							rankTypeArray[i].rankid=parameter.getInt("r");
							rankTypeArray[i].rankname=parameter.getString("name");
							zym.pt("rankid和rankname的值="+rankTypeArray[i].rankid+","+rankTypeArray[i].rankname);
						}
						
						if(rankTypeArray!=null&&rankTypeArray.length>0){
							getRankData(RANK_DATA_ZHANGONG, rankTypeArray[0].rankid);
						}
					}
				} else {
					zym.pt("获取排行榜类型："+json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				zym.pt("获取排行榜类型出现异常");
			}
			break;
		case RANK_DATA_ZHANGONG:
			try {
				if (code == 1) {
					// A total_count of zero, or an empty rank array, ends the chain here without
					// replacing rankDataArrayZG.
					int totalcount=json.getInt("total_count");
					if(totalcount>0){
						// The value is not kept, but a reply without total_page throws and skips
						// the rest of this case.
						json.getInt("total_page");
						my_Pos_ZG=json.getInt("pos");
						JSONArray rank=json.getJSONArray("rank");
						int size=rank.length();
						if(size>0){
							rankDataArrayZG=new RankDataZG[size];
							for (int i = 0; i <size ; i++) {
								// An entry missing pos, nickname or nvalue throws after the array
								// was already replaced, leaving it partly filled and stopping the
								// chain.
								JSONObject parameter=(JSONObject) rank.get(i);
								rankDataArrayZG[i]=new RankDataZG();
								int pos=parameter.getInt("pos");
								String nickname=parameter.getString("nickname");
								int nvalue=parameter.getInt("nvalue");
								rankDataArrayZG[i].pos=pos;
								rankDataArrayZG[i].nickname=nickname;
								rankDataArrayZG[i].nvalue=nvalue;
							}
							
							// The second type is requested only after this array is filled, so the
							// boards load one at a time in order.
							if(rankTypeArray!=null&&rankTypeArray.length>1){
								getRankData(RANK_DATA_DENGJI, rankTypeArray[1].rankid);
							}
						}
					}
					
				} else {
					zym.pt("获取排行榜数据："+json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				zym.pt("获取排行榜数据出现异常");
			}
			break;
		// Same parsing as the case above, but for rankDataArrayDJ and my_Pos_DJ, then requests
		// type index 2.
		case RANK_DATA_DENGJI:
			zym.pt("排行榜：进入获取等级数据");
			try {
				if (code == 1) {
					int totalcount=json.getInt("total_count");
					if(totalcount>0){
						json.getInt("total_page");
						my_Pos_DJ=json.getInt("pos");
						JSONArray rank=json.getJSONArray("rank");
						int size=rank.length();
						if(size>0){
							rankDataArrayDJ=new RankDataDJ[size];
							for (int i = 0; i <size ; i++) {
								JSONObject parameter=(JSONObject) rank.get(i);
								rankDataArrayDJ[i]=new RankDataDJ();
								int pos=parameter.getInt("pos");
								String nickname=parameter.getString("nickname");
								int nvalue=parameter.getInt("nvalue");
								zym.pt("排行榜nvalue："+nvalue);
								rankDataArrayDJ[i].pos=pos;
								rankDataArrayDJ[i].nickname=nickname;
								rankDataArrayDJ[i].nvalue=nvalue;
							}
							
							if(rankTypeArray!=null&&rankTypeArray.length>2){
								getRankData(RANK_DATA_WENGONG, rankTypeArray[2].rankid);
							}
						}
					}
					
				} else {
					zym.pt("获取排行榜数据："+json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				zym.pt("获取排行榜数据出现异常");
			}
			break;
		// Fills rankDataArrayWG and my_Pos_WG, then requests type index 3.
		case RANK_DATA_WENGONG:
			zym.pt("排行榜：进入获取文公数据");
			try {
				if (code == 1) {
					int totalcount=json.getInt("total_count");
					if(totalcount>0){
						json.getInt("total_page");
						my_Pos_WG=json.getInt("pos");
						JSONArray rank=json.getJSONArray("rank");
						int size=rank.length();
						if(size>0){
							rankDataArrayWG=new RankDataWG[size];
							for (int i = 0; i <size ; i++) {
								JSONObject parameter=(JSONObject) rank.get(i);
								rankDataArrayWG[i]=new RankDataWG();
								int pos=parameter.getInt("pos");
								String nickname=parameter.getString("nickname");
								int nvalue=parameter.getInt("nvalue");
								rankDataArrayWG[i].pos=pos;
								rankDataArrayWG[i].nickname=nickname;
								rankDataArrayWG[i].nvalue=nvalue;
							}
							
							if(rankTypeArray!=null&&rankTypeArray.length>3){
								getRankData(RANK_DATA_WUXUAN, rankTypeArray[3].rankid);
							}
						}
					}
					
				} else {
					zym.pt("获取排行榜数据："+json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				zym.pt("获取排行榜数据出现异常");
			}
			break;
		// Fills rankDataArrayWX and my_Pos_WX, then requests type index 4 when five types were
		// kept.
		case RANK_DATA_WUXUAN:
			zym.pt("排行榜：进入获取等级数据");
			try {
				if (code == 1) {
					int totalcount=json.getInt("total_count");
					if(totalcount>0){
						json.getInt("total_page");
						my_Pos_WX=json.getInt("pos");
						JSONArray rank=json.getJSONArray("rank");
						int size=rank.length();
						if(size>0){
							rankDataArrayWX=new RankDataWX[size];
							for (int i = 0; i <size ; i++) {
								JSONObject parameter=(JSONObject) rank.get(i);
								rankDataArrayWX[i]=new RankDataWX();
								int pos=parameter.getInt("pos");
								String nickname=parameter.getString("nickname");
								int nvalue=parameter.getInt("nvalue");
								rankDataArrayWX[i].pos=pos;
								rankDataArrayWX[i].nickname=nickname;
								rankDataArrayWX[i].nvalue=nvalue;
							}
							if(rankTypeArray!=null&&rankTypeArray.length>4){
								getRankData(RANK_DATA_YONGWU, rankTypeArray[4].rankid);
							}
						}
					}
					
				} else {
					zym.pt("获取排行榜数据："+json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				zym.pt("获取排行榜数据出现异常");
			}
			break;
		// Last link: fills rankDataArrayYW and my_Pos_YW and requests nothing further.
		case RANK_DATA_YONGWU:
			zym.pt("排行榜：进入获取等级数据");
			try {
				if (code == 1) {
					int totalcount=json.getInt("total_count");
					if(totalcount>0){
						json.getInt("total_page");
						my_Pos_YW=json.getInt("pos");
						JSONArray rank=json.getJSONArray("rank");
						int size=rank.length();
						if(size>0){
							rankDataArrayYW=new RankDataYW[size];
							for (int i = 0; i <size ; i++) {
								JSONObject parameter=(JSONObject) rank.get(i);
								rankDataArrayYW[i]=new RankDataYW();
								int pos=parameter.getInt("pos");
								String nickname=parameter.getString("nickname");
								int nvalue=parameter.getInt("nvalue");
								rankDataArrayYW[i].pos=pos;
								rankDataArrayYW[i].nickname=nickname;
								rankDataArrayYW[i].nvalue=nvalue;
							}
						}
					}
					
				} else {
					zym.pt("获取排行榜数据："+json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				zym.pt("获取排行榜数据出现异常");
			}
			break;
		// Unknown tags are ignored, though msg and code have already been updated.
		default:
			break;
		}
	}

}
