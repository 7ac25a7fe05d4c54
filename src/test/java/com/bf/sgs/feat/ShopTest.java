package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.dialog.ChatOutSide;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.view.ChargeItemDlg;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.ShopPay;
import com.bf.sgs.view.SwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@After
	public void tearDown() {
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
		FeatHarness.settle();
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(FeatHarness.bar(), "shopButton"));
		AppHarness.until("the shop", () -> MainActivity.mSwitchView.currentView == SwitchView.SHOPVIEW
				&& FeatHarness.find(page(), "购买") != null, 10000);
	}

	@Test
	public void theShopListsItsGoods() throws Exception {
		openShop();
		assertEquals(0, shop().getStepValue());
		assertNotNull(FeatHarness.find(page(), "点将卡    10元宝"));
		assertNotNull(FeatHarness.find(page(), "改名卡    30元宝"));
	}

	@Test
	public void buyingWithoutYuanbaoLeadsToTheChargesAndAChargeStaysUnpaid() throws Exception {
		openShop();
		assertEquals(0, MainActivity.MySelfData.yuanBao);
		FeatHarness.clickIn(page(), "购买");
		FeatHarness.confirm();
		assertEquals("元宝不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shop().getStepValue());
		// nothing bought: the starting gift's three cards
		assertEquals(3, LobbyHarness.dlf().getGoodsByBaseId(100101).count);

		// a charge goes to the shop's billing, which does not pay here
		FeatHarness.clickIn(page(), "充值");
		ChargeItemDlg charge = FeatHarness.shown(ChargeItemDlg.class);
		assertNotNull(charge);
		View items = LobbyHarness.field(charge.mChargeView, "goodsItem");
		LobbyHarness.draw(items);
		ButtonFrame first = LobbyHarness.<ButtonFrame[]>field(items, "item_bg")[0];
		LobbyHarness.tap(items, first);
		AppHarness.until("the billing's answer", () -> "充值失败：支付未完成".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(0, MainActivity.MySelfData.yuanBao);
		assertEquals(SwitchView.SHOPVIEW, MainActivity.mSwitchView.currentView);
	}

	@Test
	public void aQuickBuyWithoutYuanbaoOpensTheCharges() throws Exception {
		FeatHarness.start();
		LobbyHarness.guestInLobby();
		FeatHarness.settle();
		// the quick-buy list (T.K.1) has the little speaker's order, 诏令天下, at 2 yuanbao
		AppHarness.until("the quick-buy list", () -> LobbyHarness.dlf().getQuickBuyGoodsByType(2002) != null, 10000);
		NewLobby lobby = MainActivity.mActivity.mGameTable.newLobbyInstance;
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(lobby, "chatButton"));
		ChatOutSide chat = lobby.chatOutSideDialog;
		assertEquals(ChatOutSide.ChatChannel_UserLittleSpeaker, chat.getChatType());
		View v = LobbyHarness.field(chat, "chatOutSideView");
		LobbyHarness.tap(v, LobbyHarness.field(v, "sendChatButton"));
		VerifyPrompt ask = FeatHarness.shown(VerifyPrompt.class);
		assertNotNull(ask);
		assertEquals(23, (int) LobbyHarness.<Integer>field(ask, "type"));
		FeatHarness.confirm();
		AppHarness.until("the charges", () -> MainActivity.mSwitchView.currentView == SwitchView.SHOPVIEW
				&& shop().getStepValue() == 1 && FeatHarness.find(page(), "充值") != null, 10000);
	}
}
