package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.dialog.ChatOutSide;
import com.bf.sgs.dialog.ChatTest;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.RankUtils;
import com.bf.sgs.thirdpay.PaySDKBaseCommon;
import com.bf.sgs.view.ChargeItemDlg;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.ShopPay;
import com.bf.sgs.view.SwitchView;
import com.bf.sgs.zym;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	LobbyHarness.OtherPlayer other;

	@After
	public void tearDown() {
		// Only some tests open a second client.
		if (other != null)
			other.close();
		// chargePaid sets the MM billing paid; this puts it back to unpaid for the next test.
		Purchase.setTestPaid(false);
		LobbyHarness.stop();
	}

	static ShopPay shop() {
		return MainActivity.mSwitchView.shopview;
	}

	/** The shop's page (goods or charges) as shown. */
	static View page() {
		return LobbyHarness.field(shop(), "content");
	}

	/** A guest (no yuanbao) in the lobby taps the shop button and waits for the shop's lists (S.L.1). */
	static void openShop() throws Exception {
		FeatHarness.start();
		LobbyHarness.guestInLobby();
		tapShop();
	}

	/** In the lobby, taps the shop button and waits for the shop's lists (S.L.1). */
	static void tapShop() {
		FeatHarness.settle();
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(FeatHarness.bar(), "shopButton"));
		// Waiting for the 购买 text as well as the view switch means the goods list has arrived, not
		// just the page.
		AppHarness.until("the shop", () -> MainActivity.mSwitchView.currentView == SwitchView.SHOPVIEW
				&& FeatHarness.find(page(), "购买") != null, 10000);
	}

	/** Taps the shop's tab with the given name. */
	static void tab(String name) {
		FeatHarness.clickIn(LobbyHarness.field(shop(), "root"), name);
	}

	/** On the charge page: opens the charge items, taps the i-th and closes them (ChargeItemDlg). */
	static void charge(int i) {
		FeatHarness.clickIn(page(), "充值");
		ChargeItemDlg charge = FeatHarness.shown(ChargeItemDlg.class);
		assertNotNull(charge);
		View items = LobbyHarness.field(charge.mChargeView, "goodsItem");
		LobbyHarness.draw(items);
		// Index i follows the charge items' order: 0 MM, 1 WO, 2 DX, 3 ALI, as the sources table
		// below uses.
		LobbyHarness.tap(items, LobbyHarness.<ButtonFrame[]>field(items, "item_bg")[i]);
		LobbyHarness.tap(charge.mChargeView, LobbyHarness.field(charge.mChargeView, "button_Close"));
	}

	/** A test's own call sets the MM billing paid; the shop's first charge (MM, 6 yuan) brings 60 yuanbao. */
	static void chargePaid() {
		Purchase.setTestPaid(true);
		tab("充值");
		charge(0);
		// Six yuan bring 60 yuanbao, ten per yuan; a guest starts with 0.
		AppHarness.until("the yuanbao", () -> MainActivity.MySelfData.yuanBao == 60, 10000);
	}

	static String moneyLine() {
		return LobbyHarness.<android.widget.TextView>field(shop(), "moneyText").getText().toString();
	}

	/** Buys the goods of the given row and waits for the yuanbao left. */
	static void buy(String row, int left) {
		((ViewGroup) FeatHarness.find(page(), row).getParent().getParent()).getChildAt(1).performClick();
		// Purchases ask for confirmation before any request is made.
		FeatHarness.confirm();
		AppHarness.until("the purchase", () -> MainActivity.MySelfData.yuanBao == left, 10000);
	}

	@Test
	public void theShopListsItsGoods() throws Exception {
		openShop();
		// Step 0 is the goods page; step 1 is the charge page.
		assertEquals(0, shop().getStepValue());
		assertNotNull(FeatHarness.find(page(), "点将卡    10元宝"));
		assertNotNull(FeatHarness.find(page(), "改名卡    30元宝"));
	}

	@Test
	public void buyingWithoutYuanbaoLeadsToTheChargesWhereEachPaySourceStaysUnpaid() throws Exception {
		openShop();
		assertEquals(0, MainActivity.MySelfData.yuanBao);
		FeatHarness.clickIn(page(), "购买");
		// A guest holds 0 yuanbao, so the purchase is refused and the shop switches to step 1.
		FeatHarness.confirm();
		assertEquals("元宝不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shop().getStepValue());
		// nothing bought: the starting gift's three cards
		assertEquals(3, LobbyHarness.dlf().getGoodsByBaseId(100201).count);

		// each charge item goes through its pay source's SDK to its billing stand-in, which does not
		// pay: the kind the SDK's answer sets and the client's own message for it
		Object[][] sources = { { PaySDKBaseCommon.PAY_MM, "订购失败:订购结果：用户取消订购" }, { PaySDKBaseCommon.PAY_WO, "支付取消" },
				{ PaySDKBaseCommon.PAY_DX, "充值取消" }, { PaySDKBaseCommon.PAY_ALI, "resultStatus={6001};memo={用户取消};result={}" } };
		// the DK order goes to the secure payment service: here it is installed
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(MainActivity.mActivity.getPackageManager()).installPackage(alipay);
		for (int i = 0; i < sources.length; i++) {
			// Reset before each charge so the wait only accepts this item's answer.
			PaySDKBaseCommon.PAY_STATUS = -1;
			charge(i);
			int kind = (Integer) sources[i][0];
			String message = (String) sources[i][1];
			// The cancel message arrives either as a toast or as a log line, so either one counts.
			AppHarness.until("the billing's answer to " + kind, () -> PaySDKBaseCommon.PAY_STATUS == 0
					&& PaySDKBaseCommon.TYPE == kind && (message.equals(ShadowToast.getTextOfLatestToast())
							|| ShadowLog.getLogs().stream().anyMatch(l -> message.equals(l.msg))), 10000);
		}
		// No source paid, so the yuanbao stay 0 and the shop stays open.
		assertEquals(0, MainActivity.MySelfData.yuanBao);
		assertEquals(SwitchView.SHOPVIEW, MainActivity.mSwitchView.currentView);
	}

	@Test
	public void aPaidChargeBringsYuanbaoThatBuyTwoGoods() throws Exception {
		openShop();
		chargePaid();
		assertTrue(moneyLine(), moneyLine().startsWith("元宝：60 "));
		tab("道具");
		// 60 - 10 = 50, then 50 - 5 = 45.
		buy("点将卡    10元宝", 50);
		buy("手气卡    5元宝", 45);
		assertTrue(moneyLine(), moneyLine().startsWith("元宝：45 "));
		// The starting gift's 3 cards plus the one bought make 4.
		assertEquals(4, LobbyHarness.dlf().getGoodsByBaseId(100201).count);
		assertEquals(1, LobbyHarness.dlf().getGoodsByBaseId(100301).count);
		// each purchase tips the goods bought, none of the others held
		assertTrue(ShadowToast.showedToast("获得物品:点将卡 x 1") && ShadowToast.showedToast("获得物品:手气卡 x 1"));
		// Each tip names only the goods bought, with " x 1"; goods already held get no tip.
		assertFalse(ShadowToast.showedToast("获得物品:点将卡") || ShadowToast.showedToast("获得物品:改名卡"));
	}

	@Test
	public void onTheSecondAreaItsRanksListItsPlayersAndAChargeAndAQuickBuyReachTheAccount() throws Exception {
		FeatHarness.start();
		// RankUtils keeps its lists in static fields, so this is cleared to make the wait below
		// see only the lists of this login.
		RankUtils.rankDataArrayYW = null;
		// A player on the first area, who must not show up in the second area's list of one.
		other = new LobbyHarness.OtherPlayer("jia", "甲区人"); // a player of the first area
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null, 10000);
		AppHarness.click("本地服务器");
		AppHarness.click("本地服务器2");
		LobbyHarness.guestInLobby();
		// the five rank lists the login fetches are the second area's: its one player, first
		AppHarness.until("the rank lists", () -> RankUtils.rankDataArrayYW != null, 10000);
		String me = MainActivity.MySelfData.nickname;
		assertEquals(1, RankUtils.my_Pos_DJ);
		assertEquals(1, RankUtils.rankDataArrayDJ.length);
		assertEquals(me, RankUtils.rankDataArrayDJ[0].nickname);
		tapShop();
		chargePaid();
		tab("返回");
		LobbyHarness.waitModeList();
		FeatHarness.settle();
		littleSpeakerPrompt();
		FeatHarness.confirm();
		// The 诏令天下 quick buy costs 2: 60 - 2 = 58.
		AppHarness.until("the quick buy", () -> MainActivity.MySelfData.yuanBao == 58, 10000);
		AppHarness.until("the goods tip", () -> ShadowToast.showedToast("获得物品:诏令天下 x 1"), 5000);
		assertFalse(ShadowToast.showedToast("获得物品:点将卡"));
	}

	@Test
	public void theActivityTabOpensItsPage() throws Exception {
		openShop();
		tab("活动");
		assertEquals(SwitchView.MOREGAME, MainActivity.mSwitchView.currentView);
		WebView web = LobbyHarness.field(MainActivity.mSwitchView.moregame, "MoreGameWebView");
		// The web view loads lottrryURL, and fetching the same address must give the
		// charge-activity page.
		assertEquals(ShopPay.lottrryURL, shadowOf(web).getLastLoadedUrl());
		String page = new String(new URL(ShopPay.lottrryURL).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("充值活动"));
	}

	/** Opens the lobby's chat, on its public channel (the little speaker, 诏令), and sends the line. */
	static void sayInPublic(String line) {
		NewLobby lobby = MainActivity.mActivity.mGameTable.newLobbyInstance;
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(lobby, "chatButton"));
		ChatOutSide chat = lobby.chatOutSideDialog;
		// The lobby chat opens on the little-speaker channel.
		assertEquals(ChatOutSide.ChatChannel_UserLittleSpeaker, chat.getChatType());
		View v = LobbyHarness.field(chat, "chatOutSideView");
		LobbyHarness.<EditText>field(v, "chatContentEdit").setText(line);
		LobbyHarness.tap(v, LobbyHarness.field(v, "sendChatButton"));
	}

	/** Sends a little-speaker message from the lobby's chat without a 诏令: the quick-buy prompt. */
	static void littleSpeakerPrompt() {
		// the quick-buy list (T.K.1) has the little speaker's order, 诏令天下, at 2 yuanbao
		AppHarness.until("the quick-buy list", () -> LobbyHarness.dlf().getQuickBuyGoodsByType(2002) != null, 10000);
		// With no 诏令 held, sending even an empty line brings up the quick-buy prompt.
		sayInPublic("");
		VerifyPrompt ask = FeatHarness.shown(VerifyPrompt.class);
		assertNotNull(ask);
		assertEquals(23, (int) LobbyHarness.<Integer>field(ask, "type"));
	}

	@Test
	public void anOrderBoughtWithPaidYuanbaoSendsAPublicLineAnotherClientSees() throws Exception {
		openShop();
		other = new LobbyHarness.OtherPlayer("erin", "艾琳");
		chargePaid();
		tab("道具");
		buy("诏令天下    2元宝", 58);
		// The chat line is sent only once the bought order (200201) is in the goods.
		AppHarness.until("the order", () -> LobbyHarness.dlf().getGoodsByBaseId(200201) != null, 10000);
		tab("返回");
		LobbyHarness.waitModeList();
		FeatHarness.settle();
		sayInPublic("天下英雄");
		assertEquals("天下英雄", ChatTest.lastLine(other));
		// The other client's packet 20613 carries the channel as its first int.
		assertEquals(ChatOutSide.ChatChannel_UserLittleSpeaker, zym.getIntFromPack(other.waitFor(20613), 0));
		// Sending the line spends the order, leaving a count of 0.
		AppHarness.until("the order spent", () -> LobbyHarness.dlf().getGoodsByBaseId(200201).count == 0, 5000);
	}

	@Test
	public void aQuickBuyWithoutYuanbaoOpensTheCharges() throws Exception {
		FeatHarness.start();
		LobbyHarness.guestInLobby();
		FeatHarness.settle();
		littleSpeakerPrompt();
		// Confirming with 0 yuanbao goes to the shop's charge page, step 1.
		FeatHarness.confirm();
		AppHarness.until("the charges", () -> MainActivity.mSwitchView.currentView == SwitchView.SHOPVIEW
				&& shop().getStepValue() == 1 && FeatHarness.find(page(), "充值") != null, 10000);
	}
}
