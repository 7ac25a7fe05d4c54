package com.bf.sgs.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.NewStartHttp;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ChargeNewEntry;
import com.bf.sgs.info.GoodsInfo;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.dxa.IAPDXAClass;
import com.bf.sgs.thirdpay.mm.IAPMMClass;
import com.bf.sgs.thirdpay.wo.IAPWoClass;
import com.bf.sgs.zym;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop screen SwitchView puts in the flipper (SHOPVIEW). Its step is the page it opens on: 0
 * the goods, 1 charging, 3 the activity (lottery) page. lastactivity is where the player came
 * from: 0 the lobby's mode page, 1 a mode's room list.
 * <p>
 * doLogin asks the shop (NewStartHttp request SHOP_LOGIN_REQ on DealLogicFrame.shopBaseUrl with area_id, user_name, channel)
 * for its lists; a reply {"code":1, "url": activity page, "goods":[{"id","baseid","name",
 * "price","des"}], "charge":[{"id","name","money","des","pay_source","target"}]} fills them and
 * shows the shop. Goods are bought for yuanbao through the game server (DealLogicFrame.
 * send_buyTools, reply 20803 calls doSy); a charge item goes through ChargeItemDlg, which asks
 * getSourceReq or getChargeReq for the payment page and opens it, or hands the order to the
 * payment SDK of the item's source (paySdk).
 */
public class ShopPay {
	/**
	 * Sent as the "req" value to the shop's host.
	 */
	public static final String SHOP_LOGIN_REQ = "S.L.1";
	/** the CD key page, on the shop's host */
	public static final String CDKEY_REQ = "C.K.1";
	static final int TEXT_COLOR = 0xffd7d5a4;
	static final int BG_COLOR = 0xff1e1a12;

	/** the activity page, from the shop's reply */
	public static String lottrryURL;
	/** the payment page of the charge item chosen (ChargeItemDlg) */
	public static String OPEN_WEBVIEW_URL;
	/** the payment source of the charge item chosen */
	public static int source;

	public int lastactivity;
	int step;
	Context mContext;
	MainActivity mActivity;
	boolean bLoggedIn;
	List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
	List<GoodsInfo> chargeList = new ArrayList<GoodsInfo>();
	GoodsInfo buyGoods;

	LinearLayout root;
	TextView moneyText;
	LinearLayout content;
	Button[] tabs;

	public ShopPay(Context context, MainActivity activity, int step, int lastactivity) {
		mContext = context;
		mActivity = activity;
		this.step = step;
		this.lastactivity = lastactivity;
		buildView();
	}

	public View getView() {
		return root;
	}

	public int getStepValue() {
		return step;
	}

	public void setStepValue(int step) {
		this.step = step;
		showStep();
	}

	void buildView() {
		float size = zym.getDefaultFontSizeNormal();
		root = new LinearLayout(mContext) {
			@Override
			protected void onAttachedToWindow() {
				// Runs each time the shop is put on the screen, so the money line and page are
				// redrawn from the latest lists.
				super.onAttachedToWindow();
				// the shop is on the screen: the waiting prompt has done its work
				if (MainActivity.mSwitchView.ShopTip != null && MainActivity.mSwitchView.ShopTip.isShowing())
					MainActivity.mSwitchView.ShopTip.dismiss();
				updateMoney();
				showStep();
			}
		};
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(BG_COLOR);
		int pad = zym.xyToScaled(8);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout top = new LinearLayout(mContext);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.addView(text("商城", size * 1.3f));
		moneyText = text("", size);
		moneyText.setPadding(zym.xyToScaled(20), 0, 0, 0);
		top.addView(moneyText);
		root.addView(top);

		LinearLayout bar = new LinearLayout(mContext);
		String[] names = { "道具", "充值", "活动", "CDKEY兑换", "返回" };
		tabs = new Button[names.length];
		for (int i = 0; i < names.length; i++) {
			// The index is copied to a final local so each listener keeps its own tab number.
			final int k = i;
			tabs[i] = new Button(mContext);
			tabs[i].setText(names[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onTab(k);
				}
			});
			bar.addView(tabs[i]);
		}
		root.addView(bar);

		ScrollView sv = new ScrollView(mContext);
		content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		sv.addView(content);
		root.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	TextView text(String s, float size) {
		TextView tv = new TextView(mContext);
		tv.setText(s);
		tv.setTextColor(TEXT_COLOR);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		return tv;
	}

	/**
	 * Tab numbers follow the order of names. No tab sets step 3; the activity tab opens the page
	 * only when the shop sent a URL.
	 */
	void onTab(int k) {
		switch (k) {
		case 0:
			setStepValue(0);
			break;
		case 1:
			setStepValue(1);
			break;
		case 2:
			if (lottrryURL != null)
				MainActivity.mSwitchView.showMoregameScreen(2);
			else
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("暂无活动", 0);
			break;
		case 3:
			// The req and params are appended directly, so shopBaseUrl must already end in "?" or
			// "&".
			MainActivity.mSwitchView.showCDkeyWebView(DealLogicFrame.shopBaseUrl + "req=" + CDKEY_REQ + "&" + params());
			break;
		case 4:
			backToLobby();
			break;
		}
	}

	/** The money line; the money notice (20801) calls it with the amounts it brings. */
	public void updateMoney() {
		if (MainActivity.MySelfData != null)
			moneyText.setText("元宝：" + MainActivity.MySelfData.yuanBao + "    点券：" + MainActivity.MySelfData.dianJuan);
	}

	/** Fills the page of the current step. */
	void showStep() {
		content.removeAllViews();
		float size = zym.getDefaultFontSizeNormal();
		// Step 1 shows charge items; every other step, 3 included, shows the goods.
		if (step == 1) {
			for (final GoodsInfo gi : chargeList)
				content.addView(row(gi.GoodsName, gi.des, "充值", size, new View.OnClickListener() {
					public void onClick(View v) {
						showChargeDlg();
					}
				}));
			if (chargeList.isEmpty())
				content.addView(text("暂无充值项目", size));
		} else {
			for (final GoodsInfo gi : goodsList)
				content.addView(row(gi.GoodsName + "    " + gi.pay_cost + "元宝", gi.des, "购买", size,
						new View.OnClickListener() {
							public void onClick(View v) {
								askBuy(gi);
							}
						}));
			if (goodsList.isEmpty())
				content.addView(text("暂无商品", size));
		}
	}

	View row(String name, String des, String action, float size, View.OnClickListener l) {
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(mContext);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.addView(text(name, size));
		if (des != null && des.length() > 0)
			texts.addView(text(des, size * 0.8f));
		row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		Button b = new Button(mContext);
		b.setText(action);
		b.setOnClickListener(l);
		row.addView(b);
		return row;
	}

	void showChargeDlg() {
		// Set before the dialog is built, which reads these static fields.
		ChargeItemDlg.goodsItemList = chargeList;
		ChargeItemDlg.item_size = chargeList.size();
		new ChargeItemDlg(mActivity).showDialog();
	}

	void askBuy(GoodsInfo gi) {
		buyGoods = gi;
		new VerifyPrompt(mContext, 10, mActivity).showDialog("确定花费" + gi.pay_cost + "元宝购买【" + gi.GoodsName + "】吗？");
	}

	/** Buys the goods chosen (after the confirmation, VerifyPrompt type 10). */
	public void doBuyGoods() {
		if (buyGoods == null)
			return;
		// When the money is known and too little, the player is sent to the charge page. When
		// MySelfData is null, the server decides.
		if (MainActivity.MySelfData != null && MainActivity.MySelfData.yuanBao < buyGoods.pay_cost) {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip("元宝不足，请先充值", 0);
			setStepValue(1);
			return;
		}
		ToolsInfo ti = new ToolsInfo();
		ti.baseid = buyGoods.ID;
		// A quantity of 0 or less buys one.
		ti.count = buyGoods.quantity > 0 ? buyGoods.quantity : 1;
		ti.GoodsName = buyGoods.GoodsName;
		MainActivity.mSwitchView.mDealLogicFrame.send_buyTools(ti);
		MainActivity.mSwitchView.mDealLogicFrame.ShowTip("购买请求已提交，请稍候", 0);
	}

	/** After a purchase (reply 20803): the player's goods again; the money follows in 20801. */
	public void doSy() {
		// Goods lists 1 and 2 are asked for again, and the shop lists are reloaded silently: no
		// screen change and no failure text.
		MainActivity.mSwitchView.mDealLogicFrame.send_User_GoodList_Req(1);
		MainActivity.mSwitchView.mDealLogicFrame.send_User_GoodList_Req(2);
		requestShop(false);
	}

	/** Leaves the shop for where the player came from. */
	void backToLobby() {
		// Coming from a mode's room list, that page is asked for again before the lobby shows.
		// Without a current mode only the lobby shows.
		if (lastactivity == 1 && MainActivity.m_CurrentInModeInfo != null) {
			MainActivity.enterNum = 0;
			NewLobby.isShow = false;
			MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(2, MainActivity.m_CurrentInModeInfo.getSection(),
					MainActivity.m_CurrentInModeInfo.getModel(), NewLobby.show_type);
		}
		MainActivity.mSwitchView.showLobbyScreen();
	}

	String params() {
		// A null name is sent empty. URLEncoder turns a space into "+" and "中" into "%E4%B8%AD".
		// UTF-8 is always supported, so the catch does not run in practice.
		String name = MainActivity.m_tempStr_3 != null ? MainActivity.m_tempStr_3 : "";
		try {
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "area_id=" + MainActivity.selectAreaID + "&user_name=" + name + "&channel=" + MainActivity.nChannels;
	}

	JSONArray paramArray() {
		NewStartHttp nsh = NewStartHttp.getInstance();
		JSONArray ja = new JSONArray();
		nsh.putValueToJson(ja, "area_id", String.valueOf(MainActivity.selectAreaID));
		// Encoded the same way as in params, so both forms of the request carry the same name.
		String name = MainActivity.m_tempStr_3 != null ? MainActivity.m_tempStr_3 : "";
		try {
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		nsh.putValueToJson(ja, "user_name", name);
		nsh.putValueToJson(ja, "channel", String.valueOf(MainActivity.nChannels));
		return ja;
	}

	/**
	 * Logs into the shop (SwitchView.doLoginShop has put up its waiting prompt); the reply shows
	 * the shop, or the activity page for step 3. Cancelling the prompt cancels the login.
	 */
	public void doLogin() {
		if (MainActivity.mSwitchView.ShopTip != null) {
			// Cancelling only sets the flag; the login goes on and its reply reads the flag.
			MainActivity.mSwitchView.ShopTip.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					MainActivity.mSwitchView.mDealLogicFrame.bHasCancelLoginShop = true;
				}
			});
		}
		requestShop(true);
	}

	void requestShop(final boolean show) {
		final NewStartHttp nsh = NewStartHttp.getInstance();
		shopRequest(nsh.new HttpCallBack() {
			@Override
			public void dealHttpBack(String back) {
				zym.pt("shop login back=" + back);
				boolean ok = false;
				try {
					JSONObject json = new JSONObject(back);
					// A silent refresh passes a null prefix to checkState.
					if (nsh.checkState(json, show ? "登录商城失败：" : null)) {
						readShop(json);
						ok = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A silent refresh ends once the lists are read: there is no prompt to close and
				// no screen to show.
				if (!show)
					return;
				if (!ok) {
					if (MainActivity.mSwitchView.ShopTip != null && MainActivity.mSwitchView.ShopTip.isShowing())
						MainActivity.mSwitchView.ShopTip.dismiss();
					return;
				}
				// Set even when the login was cancelled, because the lists were read.
				bLoggedIn = true;
				// After a cancel the lists are kept but the shop is not shown.
				if (MainActivity.mSwitchView.mDealLogicFrame.bHasCancelLoginShop) {
					zym.pt("shop login cancelled");
					return;
				}
				// Step 3 opens the activity page. Without a URL it falls back to the goods page,
				// keeping where the player came from.
				if (step == 3) {
					if (MainActivity.mSwitchView.ShopTip != null && MainActivity.mSwitchView.ShopTip.isShowing())
						MainActivity.mSwitchView.ShopTip.dismiss();
					if (lottrryURL != null) {
						MainActivity.mSwitchView.showMoregameScreen(2);
					} else {
						MainActivity.mSwitchView.mDealLogicFrame.ShowTip("暂无活动", 0);
						MainActivity.mSwitchView.doShowShop(0, lastactivity);
					}
				} else {
					MainActivity.mSwitchView.showShopView(false);
				}
			}
		}, SHOP_LOGIN_REQ, paramArray());
	}

	/** A request to the shop's host; the host of the other requests is kept. */
	static void shopRequest(NewStartHttp.HttpCallBack callBack, String req, JSONArray params) {
		// baseUrl is shared by all requests. It is swapped only for this call and restored in
		// finally even if the call throws. This relies on setCallBack taking baseUrl before it
		// returns.
		String old = NewStartHttp.baseUrl;
		NewStartHttp.baseUrl = DealLogicFrame.shopBaseUrl;
		try {
			NewStartHttp.getInstance().setCallBack(callBack, req, params);
		} finally {
			NewStartHttp.baseUrl = old;
		}
	}

	void readShop(JSONObject json) throws Exception {
		String url = json.optString("url", "");
		// An empty or missing url is stored as null, which is what "no activity page" means
		// elsewhere.
		lottrryURL = url.length() > 0 ? url : null;
		goodsList.clear();
		JSONArray goods = json.optJSONArray("goods");
		if (goods != null) {
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				GoodsInfo gi = new GoodsInfo();
				// baseid is preferred, then id, then 0. E.g. {"id":5,"baseid":12} gives 12 and
				// {"id":5} gives 5.
				gi.ID = g.optInt("baseid", g.optInt("id"));
				gi.GoodsName = g.optString("name");
				gi.pay_cost = g.optInt("price");
				// A missing count buys one.
				gi.quantity = g.optInt("count", 1);
				gi.des = g.optString("des", "");
				goodsList.add(gi);
			}
		}
		chargeList.clear();
		JSONArray charge = json.optJSONArray("charge");
		if (charge != null) {
			for (int i = 0; i < charge.length(); i++) {
				JSONObject g = charge.getJSONObject(i);
				GoodsInfo gi = new GoodsInfo();
				gi.ID = g.optInt("id");
				gi.GoodsName = g.optString("name");
				gi.money = (float) g.optDouble("money", 0);
				gi.des = g.optString("des", "");
				// A missing pay_source counts as 2.
				gi.pay_source = g.optInt("pay_source", 2);
				gi.target = g.optString("target", "");
				chargeList.add(gi);
			}
		}
		// Redrawn only while on the screen; otherwise onAttachedToWindow draws the page when it
		// appears.
		if (root.isAttachedToWindow())
			showStep();
	}

	/** Payment by a request of the item's own name (pay_source 0). */
	public void getSourceReq(String target, int nType) {
		// Goods id -1 keeps goods_id out of the request.
		payRequest(target, -1, nType);
	}

	/** Payment of charge item goodsId by request req. */
	public void getChargeReq(String req, int goodsId, int nType) {
		payRequest(req, goodsId, nType);
	}

	/**
	 * A charge whose source is a payment SDK (ChargeNewEntry) goes on to it with the reply's
	 * "orderid" and "paycode" and the item's money; the SDK's answer sets PaySDKBaseCommon.
	 * False for the other sources.
	 */
	boolean paySdk(JSONObject json, int goodsId) {
		GoodsInfo item = null;
		// The last item with the id wins. With none, the SDK gets money 0 and an empty name.
		for (GoodsInfo gi : chargeList)
			if (gi.ID == goodsId)
				item = gi;
		// Money is cut to whole units: 6.5 becomes 6.
		int money = item != null ? (int) item.money : 0;
		String name = item != null ? item.GoodsName : "";
		String order = json.optString("orderid", "");
		String code = json.optString("paycode", "");
		switch (source) {
		case ChargeNewEntry.MM:
			IAPMMClass mm = IAPMMClass.getInstance();
			mm.mPaycode = code;
			mm.mOrderNo = order;
			// MM pays only once its init flag is set, but returns true either way, so no tips are
			// shown.
			if (mm.initFlag())
				mm.mmPay();
			return true;
		case ChargeNewEntry.WO:
			IAPWoClass wo = IAPWoClass.getInstance();
			wo.vacCode = code;
			wo.uni_orderid = order;
			wo.uni_money = String.valueOf(money);
			wo.props = name;
			wo.payWo();
			return true;
		case ChargeNewEntry.AiYouXi:
			IAPDXAClass dx = IAPDXAClass.getInstance();
			dx.money = money;
			dx.payDXA();
			return true;
		case ChargeNewEntry.DUOKU:
			DKUtils dk = new DKUtils(mActivity);
			// Without an "orderid" in the reply, the SDK's own order id is used.
			dk.payDK(order.length() > 0 ? order : dk.getOrderID(), money, name);
			return true;
		}
		// Other sources return false, so the reply's tips are shown instead.
		return false;
	}

	/**
	 * The reply's "url" is the payment page, opened in the web view (it returns to the charge
	 * page); else its "tips" are shown.
	 */
	void payRequest(String req, int goodsId, final int nType) {
		final NewStartHttp nsh = NewStartHttp.getInstance();
		JSONArray ja = paramArray();
		// A negative goodsId leaves goods_id out.
		if (goodsId >= 0)
			nsh.putValueToJson(ja, "goods_id", String.valueOf(goodsId));
		nsh.putValueToJson(ja, "source", String.valueOf(source));
		// String.valueOf sends "null" when UUID is null.
		nsh.putValueToJson(ja, "imei", String.valueOf(MainActivity.UUID));
		MainActivity.mSwitchView.mDealLogicFrame.ShowTip("正在提交充值请求，请稍候", 0);
		shopRequest(nsh.new HttpCallBack() {
			@Override
			public void dealHttpBack(String back) {
				zym.pt("charge(" + nType + ") back=" + back);
				try {
					JSONObject json = new JSONObject(back);
					if (nsh.checkState(json, "充值失败：")) {
						String url = json.optString("url", "");
						// A payment page wins. With no url, an SDK source pays through paySdk;
						// otherwise the tips are shown, or a default text.
						if (url.length() > 0) {
							OPEN_WEBVIEW_URL = url;
							MainActivity.mSwitchView.showMoregameScreen(6);
						} else if (!paySdk(json, goodsId)) {
							MainActivity.mSwitchView.mDealLogicFrame.ShowTip(json.optString("tips", "充值请求已提交"), 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, req, ja);
	}
}
