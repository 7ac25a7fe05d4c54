/*
 * Receives callbacks from the MM purchase SDK. The init result is sent to IAPHandler as message
 * 10000, with readable text in obj. A billing result tags PaySDKBaseCommon.TYPE as PAY_MM and sets
 * PAY_STATUS to 1 for codes 102 and 104, or to 0 for any other code. On success it also records
 * the order and trade IDs in static fields. Query and unsubscribe results are only printed. Every
 * outcome except init dismisses the progress dialog on the MainActivity passed in.
 */
package com.bf.sgs.thirdpay.mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.PaySDKBaseCommon;
import com.bf.sgs.zym;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
    private MainActivity context;
    private IAPHandler iapHandler;
    
    /**
     * 最近一次订购回调返回的TradeID和OrderID
     */
    public static String tradeID = null;
    /**
     * Static, so every listener instance shares these values. They are overwritten only by a
     * success callback that carries a non-null info map, so they otherwise keep the values from an
     * earlier purchase.
     */
    public static String orderID = null;
    
    /**
     * 构造返回监听器
     * 
     * @param context 
     * @param aHandle 
     */
    public IAPListener(Context context,IAPHandler aHandle) {
        // The cast throws ClassCastException unless the context really is a MainActivity. That
        // class is needed for dismissProgressDialog.
        this.context = (MainActivity)context;
        this.iapHandler = aHandle;
    }
    
    @Override
    public void onAfterApply() {
        
    }

    @Override
    public void onAfterDownload() {
        
    }

    @Override
    public void onBeforeApply() {
        
    }

    @Override
    public void onBeforeDownload() {
        
    }

    /**
     * 查询结果回调。
     * 
     * @param billingIndex - 查询状态码，101表示该商品已购买
     * @param query 附加信息
     */
    @Override
    public void onQueryFinish(int billingIndex, HashMap query) {
		Log.d("IAPListener", "license finish, status code = " + billingIndex);
		iapHandler.obtainMessage(10002);
    	String result = "查询成功,该商品已购买";;
        // Only code 101 keeps the "purchased" text and appends the non-blank extras. For example,
        // LeftDay "30" and OrderId "A1" add ",剩余时间 ： 30,OrderID ： A1". Any other code replaces the
        // whole text with the SDK's reason string.
        switch (billingIndex) {
        case 101:
            {
                result += "";
                String leftday = (String) query.get("LeftDay");
                // Trimming makes whitespace-only values count as absent, so they are not appended.
                if(leftday != null && leftday.trim().length() != 0 ){
                    result += ",剩余时间 ： "+leftday;
                }
                String orderid = (String) query.get("OrderId");
                if(orderid != null && orderid.trim().length() != 0 ){
                    result += ",OrderID ： "+orderid ;
                }
                String paycode = (String) query.get("Paycode");
                if(paycode != null && paycode.trim().length() != 0 ){
                    result += ",Paycode:"+paycode;
                }
                break;
            }
        default:
        	result = "查询结果：" + Purchase.getReason(billingIndex);
        }
        System.out.println(result);
        context.dismissProgressDialog();
    }

	/**
	 * 初始化函数回调。
	 * 
	 * @param statusCode - 初始化返回码
	 */
    @Override
    public void onInitFinish(int statusCode) {
        Log.d("IAPListener", "Init finish, status code = " + statusCode);
        Message message = iapHandler.obtainMessage(10000);
        String result ="初始化结果：" + Purchase.getReason(statusCode);
        message.obj = result;
        // Delivers the message to iapHandler, which owns how the init text is shown.
        message.sendToTarget();
    }

    /**
     * 购买结果函数回调。
     * 
     * @param billingIndex - 支付状态码，102和104表示购买成功
     * @param additionalInfo - 支付其他描述信息，如LeftDay、OrderId、Paycode、TradeID、OrderType
     */
    @Override
    public void onBillingFinish(int billingIndex, HashMap additionalInfo) {
        Log.d("IAPListener", "billing finish, status code = " + billingIndex);
		Message message = iapHandler.obtainMessage(10001);
		// Set before the switch so that both the success and failure branches report MM as the
		// payment type.
		PaySDKBaseCommon.TYPE=PaySDKBaseCommon.PAY_MM;
        String result = "订购结果：订购成功";
        
        switch (billingIndex) {
		// Both codes are treated the same way as a successful purchase.
		case 102:
		case 104:
			// With a null map the text stays "订购结果：订购成功", and tradeID and orderID are left
			// unchanged.
			if(additionalInfo != null){
	            String leftday = (String) additionalInfo.get("LeftDay");
	            if(leftday != null && leftday.trim().length() != 0 ){
	                result += ",剩余时间 ： "+leftday;
	            }
	            // Assigned before the blank check, so the static field ends up holding whatever
	            // the map returns, including null or blank.
	            orderID = (String) additionalInfo.get("OrderId");
	            if(orderID != null && orderID.trim().length() != 0 ){
	                result += ",OrderID ： "+orderID;
	            }
	            String paycode = (String) additionalInfo.get("Paycode");
	            if(paycode != null && paycode.trim().length() != 0 ){
	                result += ",Paycode:"+paycode;
	            }
	            tradeID = (String) additionalInfo.get("TradeID");
	            if(tradeID != null && tradeID.trim().length() != 0 ){
	                result += ",tradeID:"+tradeID;
	            }
	            String ordertype = (String) additionalInfo.get("OrderType");
	            if(ordertype != null && ordertype.trim().length() != 0 ){
	                result += ",ORDERTYPE:"+ordertype;
	            }
	        }
			zym.pt("充值成功:"+result);
			PaySDKBaseCommon.PAY_STATUS=1;
			break;

		default:
			// 购买失败
			 result = "订购结果：" + Purchase.getReason(billingIndex);
			 zym.pt("订购失败:"+result);
			 PaySDKBaseCommon.PAY_STATUS=0;
			break;
		}
        context.dismissProgressDialog();
        zym.pt(result);
    }
   
    /**
     * 退订的结果回调
     * 
     * @param billingIndex - 退订状态码
     */ 
    @Override
    public void onUnsubscribeFinish(int billingIndex) {
        String result = "退订结果：" + Purchase.getReason(billingIndex);
        System.out.println(result);
        context.dismissProgressDialog();
    }

}
