/*
 * Lazily created singleton that sets up the MM purchase SDK and places orders, unless the app's
 * channel is listed in supportValues. initSDK stores the context, builds the IAPHandler and
 * IAPListener, configures the shared static Purchase and initialises it along with MobileAgent.
 * mmPay then orders mPaycode with the stored context and listener, so initSDK and the public
 * mPaycode and mOrderNo must be set first. For excluded channels both methods do nothing.
 */
package com.bf.sgs.thirdpay.mm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;
import com.chinaMobile.MobileAgent;

import java.util.Arrays;

import mm.purchasesdk.Purchase;

public class IAPMMClass {
    private static final String APPID = "YOUR_MM_APP_ID";
    private static final String APPKEY = "YOUR_MM_APP_KEY";
    private static final String LEASE_PAYCODE = "YOUR_LEASE_PAYCODE";
    private ProgressDialog mProgressDialog;
    private IAPListener mListener;

    private static final int PRODUCT_NUM = 1;
    private int mProductNum = 1;
    public static Purchase purchase;
    Context mContext ;
    private static IAPMMClass iapInstance = null;
    public String mPaycode ;
    public String mOrderNo ;
    
    public static IAPMMClass getInstance() {
        if( iapInstance == null ) {
        	iapInstance = new IAPMMClass();
        }
        return iapInstance;
	}
	
	private IAPMMClass() {	
	}
	
	// 这些渠道不使用MM计费
	private String[] supportValues = new String[]{"61597","60597","61024","60024","61599","60596"};
	// 初期化
	public void initSDK(Context aContext) {
		String channelID = String.valueOf(MainActivity.nChannels);
		if(!Arrays.asList(supportValues).contains(channelID)){
			mContext = aContext;
			zym.pt("进入iap初始化");
			IAPHandler iapHandler =new IAPHandler((Activity)aContext);
			mListener = new IAPListener(aContext,iapHandler) ;
			purchase = Purchase.getInstance();

			// Kept in a separate try so that a failure in setAppInfo still lets init be attempted.
			try {
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e) {
			    e.printStackTrace();
			}
			
			try {
				purchase.init(aContext, mListener);
				// Shares the try block with purchase.init, so it runs only if init does not throw.
				MobileAgent.init(aContext, "mm"+APPID, String.valueOf(MainActivity.nChannels));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true whatever the channel is.
	 */
	public boolean initFlag(){
		boolean init = true;
		String channelID = String.valueOf(MainActivity.nChannels);
		return init;
	}
	
	public void mmPay(){
		String channelID = String.valueOf(MainActivity.nChannels);
		if(!Arrays.asList(supportValues).contains(channelID)){
			// 购买
	        try {
	            // Quantity comes from mProductNum, which is 1. A thrown exception is only printed,
	            // so no listener callback follows it.
	            purchase.order(mContext, mPaycode, mProductNum,
	            		mOrderNo, false, mListener);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}
}
