package com.bf.sgs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.GameTable;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.dialog.CreatRole;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.dk.DKUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BindDkTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** The bind dialog's DK entry (the DK account dialog). */
	static void dkEntry() {
		BFBindDlg bind = DKUtils.mBFBindDlg;
		AppHarness.until("the bind dialog", () -> bind.isShowing() && bind.mRegisterView.button_duoku != null, 5000);
		LobbyHarness.tap(bind.mRegisterView, bind.mRegisterView.button_duoku);
		assertEquals(DKUtils.DK_LOGINTYPE, DKUtils.LOGIN_FLAGE);
	}

	/** The line the statistics stand-in (TCAgent) logged for this event, or "". */
	static String reported(String event) {
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("TCAgent"))
			if (l.msg.startsWith("event " + event))
				return l.msg;
		return "";
	}

	@Test
	public void theDkEntryRegistersAnAccountThatLogsInAgain() throws Exception {
		FeatHarness.start();
		DKUtils.mBFBindInputDlgDK = null;
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null, 10000);
		MainActivity.mSwitchView.pgs.loginByNetMode();
		// no account kept yet: the DK dialog registers one (the DK register page) and logs in
		dkEntry();
		AppHarness.until("role creation", () -> FeatHarness.shown(CreatRole.class) != null, 10000);
		String account = MainActivity.m_tempStr;
		assertTrue(account, account.startsWith("userdk"));
		// its password is its own, not one that every registered account shares
		assertNotEquals("a12345678", MainActivity.m_tempStr_2);
		// the statistics of the registration and of the role creation that follows
		assertTrue(reported("6 注册事件").contains("userName=" + account));
		assertTrue(reported("75101 开始创建角色").length() > 0);
		LobbyHarness.dlf().send_CreatRole_Req(1, "多酷甲", "", "", 0, null);
		LobbyHarness.waitModeList();

		// the menu's switch-account row, then the DK entry: the DK dialog shows the kept account,
		// which its OK logs in again
		LoginScreenTest.switchAccount();
		dkEntry();
		BFBindInputDlgDK in = DKUtils.mBFBindInputDlgDK;
		AppHarness.until("the DK dialog", () -> in.isShowing() && in.mRegisterView.button_ok != null, 5000);
		assertEquals(account, in.UserName.getText().toString());
		LobbyHarness.tap(in.mRegisterView, in.mRegisterView.button_ok);
		AppHarness.until("the lobby again", () -> GameTable.s_status == 13
				&& MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW, 10000);
		assertEquals(account, MainActivity.m_tempStr);
		assertEquals("多酷甲", MainActivity.MySelfData.nickname);
	}
}
