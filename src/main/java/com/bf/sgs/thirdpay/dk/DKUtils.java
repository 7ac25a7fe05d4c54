/*
 * Talks to a remote pay and registration service over HTTP. payDK, payOldDK and autoRegister build
 * GET URLs and start them through startHttpFrame with a type code, and dealHttpGet routes the
 * response by that code. A charge response becomes orderinfo and goes to MobileSecurePayer on a
 * worker thread, whose result reaches mHandler and sets PaySDKBaseCommon.PAY_STATUS. A register
 * response fills the static token that payDK signs with, so autoRegister must complete before
 * payDK.
 */
package com.bf.sgs.thirdpay.dk;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.PaySDKBaseCommon;
import com.bf.sgs.view.BFBindDlg;
import com.bf.sgs.view.BFBindInputDlg;
import com.bf.sgs.view.BFBindInputDlgDK;
import com.bf.sgs.view.BaseView;
import com.bf.sgs.zym;
import com.egame.alipay.MobileSecurePayer;
import com.unionpay.upomp.tbow.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DKUtils extends BaseView {

	public static int LOGIN_FLAGE=0;
	public static int SGS_LOGINTYPE=0x01;
	public static int DK_LOGINTYPE=0x02;
	
	public static BFBindInputDlg mBFBindInputDlg;
	public static BFBindDlg mBFBindDlg;
	public static BFBindInputDlgDK mBFBindInputDlgDK;
	public static String orderinfo;
	
	String Url;
	String result;
	
	/**
	 * Request type codes passed to startHttpFrame and matched again in dealHttpGet.
	 */
	final int CHARGE_DK=5;
	final int REGISTER_DK=6;
	
	/**
	 * Both keys go into every sign, so they must be set before payDK or autoRegister is called.
	 */
	public String productkey = "";
	public String appid = "";
	public String productsecret = "";
	/**
	 * Static, so every instance shares it; it is filled from the first register response.
	 */
	public static String token = "";
	
	String aid;

	public DKUtils(Context m) {
		super(m);
		appid = "2876";
		// Area id is read once here; later changes to MainActivity.selectAreaID are not seen by
		// this instance.
		aid = String.valueOf(MainActivity.selectAreaID);
	}
	/**
	 * 转utf-8
	 */
	public static String toUtf8(String str) { 
		// Round-trips through UTF-8 bytes, so text comes back unchanged except for chars UTF-8
		// cannot encode; on the exception the input is returned as it was.
		try {
			str = new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str; 
	}
	
	
	@Override
	public void init() {}
	@Override
	public void clean() {}
	@Override
	public void paint(Canvas c) {}

	@Override
	protected void dealHttpGet(Object retStr, int nType) {
		String response = toUtf8((String)retStr);
		zym.pt("多酷API返回数据="+response);
		switch(nType){
		case CHARGE_DK:
			try {
				MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(MainActivity.mActivity);
				// With no secure pay component detected, the charge stops here and no payment
				// starts.
				boolean isMobile_spExist = mspHelper.detectMobile_sp();
				if (!isMobile_spExist) {
					return;
				}
				orderinfo = response;
				// The pay call runs on its own thread and reports back through mHandler with what
				// RQF_PAY; it reads the static orderinfo set just above.
				new Thread() {
					public void run() {
						PaySDKBaseCommon.TYPE = PaySDKBaseCommon.PAY_ALI;
						MobileSecurePayer msp = new MobileSecurePayer();
						msp.pay(orderinfo, mHandler, AlixId.RQF_PAY, MainActivity.mActivity);
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REGISTER_DK:
			try {
				JSONObject json = new JSONObject(response);
				String uid = json.getString("uid");
				zym.pt(""+uid);
				// Only an empty token is replaced, so a later register keeps the first token; a
				// missing uid or access_token key throws and leaves token as it was.
				if( token.equals("") || token==null){
					token =  json.getString("access_token");
				}
				json.getString("client_secret");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	public void payOldDK(String out_trade_no,String subject,String body,String total_fee){
		Url = "http://api.m.duoku.com/openapi/alisdk/gensign?data=";
		StringBuffer buffer = new StringBuffer(Url);
		 // Values are appended as given, not URL-encoded.
		 buffer.append("out_trade_no=" + out_trade_no);
		 buffer.append("&subject=" + subject);
		 buffer.append("&body=" + body);
		 buffer.append("&total_fee=" + total_fee);
		 zym.pt(""+buffer);
		 startHttpFrame(MainActivity.mActivity,buffer.toString(), CHARGE_DK, 1);
	}
	/**
	 * 支付
	 * @param orderid	订单号
	 * @param amount	金额
	 * @param goodsname	物品名称
	 */
	public void payDK(String orderid,int amount,String goodsname){
		String imei = MainActivity.imei;
		String version = MainActivity.mActivity.getAppVersionName();
		// Sign input order is productkey, orderid, token, amount in decimal, then productsecret,
		// e.g. amount 100 adds "100"; the hash is lowercased.
		StringBuffer ss = new StringBuffer(productkey);
		ss.append(orderid);
		ss.append(token);
		ss.append(amount);
		ss.append(productsecret);
		String sign = MD5.getMD5Str(ss.toString()).toLowerCase();
		
		Url = "http://api.m.duoku.com/openapi/alipay/recharge?";
		StringBuffer buffer = new StringBuffer(Url);
		 buffer.append("appkey=" + productkey);
		 buffer.append("" + aid);
		 buffer.append("&orderid=" + orderid);
		 buffer.append("&goodsname=" + goodsname);
		 buffer.append("&token=" + token);  
		 buffer.append("&amount=" + amount);
		 buffer.append("&imei=" + imei);
		 buffer.append("&version=" + version);
		 buffer.append("&sign=" + sign);
		 zym.pt(""+buffer);
		 startHttpFrame(MainActivity.mActivity, buffer.toString(), CHARGE_DK, 1);
	}
	//自动注册多酷平台
	public void autoRegister(){
		Url = "http://sdk.m.duoku.com/openapi/client/register?";
		String user_name = randomUserName();
		// Clearing the sign bit keeps the base-36 string free of a minus sign, giving at most 13
		// digits after the leading a.
		String user_pwd="a"+Long.toString(new SecureRandom().nextLong()&Long.MAX_VALUE, 36);
		// Sign input order follows the query: productkey, appid, aid, user_name, user_pwd, then
		// productsecret.
		StringBuffer ss = new StringBuffer(productkey);
		ss.append(appid);
		ss.append(aid);
		ss.append(user_name);
		ss.append(user_pwd);
		ss.append(productsecret);
		String sign = MD5.getMD5Str(ss.toString()).toLowerCase();
		
		StringBuffer buffer = new StringBuffer(Url);
		 buffer.append("client_id=" + productkey);
		 buffer.append("&game_id=" + appid);
		 buffer.append("" + aid);
		 buffer.append("&user_name=" + user_name); 
		 buffer.append("" + user_pwd);
		 buffer.append("&client_secret=" + sign);
		 zym.pt(""+buffer);
		 startHttpFrame(MainActivity.mActivity, buffer.toString(), REGISTER_DK, 1);
	}
	
	public String randomUserName(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("");
		// The name is userdk followed by the current time as formatted by sdf.
		String randomName="userdk"+sdf.format(date);
		zym.pt("多酷随机生成的用户名："+randomName);
		return randomName;
	}
	
	public String getOrderID(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("");
		String orderID = sdf.format(date);
		zym.pt(""+orderID);
		return orderID;
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that creates DKUtils, not on the pay thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String ret = (String) msg.obj;
				zym.pt(""+ret);
				switch (msg.what) {
				case AlixId.RQF_PAY:
					try {
					// Skips past "resultStatus={" and stops at "};memo=", so
					// "resultStatus={9000};memo=..." gives "9000", which sets PAY_STATUS to 1; any
					// other code sets 0. If the end marker is missing, substring throws and
					// PAY_STATUS stays as it was.
					String tradeStatus = "resultStatus={";
					int imemoStart = ret.indexOf("resultStatus=");
					imemoStart += tradeStatus.length();
					int imemoEnd = ret.indexOf("};memo=");
					tradeStatus = ret.substring(imemoStart, imemoEnd);
					if (tradeStatus.equals("9000")) {
						zym.pt("");
						PaySDKBaseCommon.PAY_STATUS = 1;
					} else {
						zym.pt("");
						PaySDKBaseCommon.PAY_STATUS = 0;
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
