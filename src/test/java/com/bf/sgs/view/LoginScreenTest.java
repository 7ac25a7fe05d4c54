/*
 * Drives the login screen through its dialogs: the area list, the bind dialog's own-account and
 * guest entries, the account dialog, role creation and the lobby menu's account switch. The
 * helpers openLoginEntry, accountLogin, createRole, nameRole and switchAccount wrap those steps,
 * and BindDkTest reuses switchAccount. Dialogs are reached through DKUtils static fields or
 * through named fields read with LobbyHarness.field. Each wait goes through AppHarness.until with
 * a timeout in milliseconds. A test that logs in with an account calls openLoginEntry before
 * accountLogin, because accountLogin waits for DKUtils.mBFBindInputDlg to show.
 */
package com.bf.sgs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.AppHarness;
import com.bf.sgs.GameTable;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.dialog.CreatRole;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.dk.DKUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** The start screen's net button, then the bind dialog's own-account entry. */
	public static void openLoginEntry() {
		// Waits up to ten seconds for the area list before starting the net login, so the login
		// has an area to use.
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null, 10000);
		MainActivity.mSwitchView.pgs.loginByNetMode();
		BFBindDlg bind = DKUtils.mBFBindDlg;
		// Only the creation of button_sgs is awaited, not isShowing as in the DK entry. The tap
		// then sets LOGIN_FLAGE to SGS_LOGINTYPE, which the assertion checks.
		AppHarness.until("the bind dialog", () -> bind.mRegisterView.button_sgs != null, 5000);
		LobbyHarness.tap(bind.mRegisterView, bind.mRegisterView.button_sgs);
		assertEquals(DKUtils.SGS_LOGINTYPE, DKUtils.LOGIN_FLAGE);
	}

	/** Types account and password in the account dialog and taps its OK. */
	public static void accountLogin(String name, String pwd) {
		BFBindInputDlg in = DKUtils.mBFBindInputDlg;
		// The dialog is captured before the wait, and the wait ends once it shows and its OK
		// button exists; only then are the name and password typed.
		AppHarness.until("the account dialog", () -> in.isShowing() && in.mRegisterView.button_ok != null, 5000);
		in.UserName.setText(name);
		in.PassWord.setText(pwd);
		LobbyHarness.tap(in.mRegisterView, in.mRegisterView.button_ok);
	}

	@Test
	public void anAreaChosenFromTheAreaListBecomesTheServer() throws Exception {
		int deadPort = LobbyHarness.saveDeadArea(); // the settings keep an area whose server is gone
		LobbyHarness.start();
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null, 10000);
		// Before any choice, Def.PORT is the kept dead area's port and the area button shows the
		// kept name.
		assertEquals(deadPort, com.bf.sgs.Def.PORT);
		Login_SelectArea sa = MainActivity.mSwitchView.mLoginModule.mSelectArea;
		assertEquals("旧区", sa.areaButton.getText().toString());

		// the second of the two areas
		sa.areaButton.performClick();
		// Child index 1 is the second of the two areas. Clicking it rewrites Def.PORT, the area
		// button text, the saved area_str setting and selectAreaID.
		android.widget.Button row = (android.widget.Button) sa.list.getChildAt(1);
		assertEquals("本地服务器2", row.getText().toString());
		row.performClick();
		assertEquals(com.bf.sgs.OnlineHarness.server2.getPort(), com.bf.sgs.Def.PORT);
		assertEquals("本地服务器2", sa.areaButton.getText().toString());
		assertEquals("本地服务器2", com.bf.sgs.common.ConfigAbout.Readconfig("area_str"));
		// The second row's id is one above the AREA_ID served with the area list.
		assertEquals(standin.HttpStandIn.AREA_ID + 1, MainActivity.selectAreaID);
		// the next login goes to the chosen area's server
		MainActivity.mSwitchView.mLoginModule.mLoginEntry.loginByTourist();
		AppHarness.until("the lobby", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW, 20000);
		// The live socket is reached through msgframe's mConn field and that object's socket
		// field. Its port shows the guest login went to server2 and not to the dead port.
		java.net.Socket s = LobbyHarness.field(LobbyHarness.field(MainActivity.mSwitchView.msgframe, "mConn"), "socket");
		assertEquals(com.bf.sgs.OnlineHarness.server2.getPort(), s.getPort());
	}

	@Test
	public void aGuestLogsInThroughTheLoginScreen() throws Exception {
		LobbyHarness.start();
		openLoginEntry();
		// the entry bar's guest button asks first
		AppHarness.click("游客登录");
		// The guest button opens a VerifyPrompt; its OK button is found inside the prompt's
		// promptView.
		VerifyPrompt ask = (VerifyPrompt) LobbyHarness.lastDialog();
		assertTrue(ask.isShowing());
		android.view.View pv = LobbyHarness.field(ask, "promptView");
		LobbyHarness.tap(pv, LobbyHarness.field(pv, "button_ok"));
		AppHarness.until("the lobby", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW, 20000);
		assertTrue(Login.bIsTouristLogin);
	}

	/** Creates the role the login of a new account asks for; waits for the lobby. */
	public static void createRole(String nickname) {
		CreatRole.CreatRoleView v = nameRole(nickname);
		// page turning to PAGE_INFO shows that the nickname passed the server's check; only then
		// is the create button tapped.
		AppHarness.until("the nickname checked", () -> LobbyHarness.<Integer>field(v, "page") == CreatRole.PAGE_INFO, 5000);
		LobbyHarness.tap(v, LobbyHarness.field(v, "btnCreate"));
		AppHarness.until("the lobby", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW, 10000);
	}

	/** In the role dialog: types the nickname, picks a sex and taps next. */
	static CreatRole.CreatRoleView nameRole(String nickname) {
		// mCreatRole is read by name on every poll, because it stays null until role creation
		// begins.
		AppHarness.until("role creation", () -> LobbyHarness.field(LobbyHarness.dlf(), "mCreatRole") != null
				&& LobbyHarness.<CreatRole>field(LobbyHarness.dlf(), "mCreatRole").isShowing(), 10000);
		CreatRole cr = LobbyHarness.field(LobbyHarness.dlf(), "mCreatRole");
		CreatRole.CreatRoleView v = cr.getCrv();
		LobbyHarness.<android.widget.EditText>field(v, "editName").setText(nickname);
		// Female is always picked here, so MySelfData.sex later reads 2, as
		// aNewAccountCreatesItsRoleAndReachesTheLobby waits for in a separate step after the
		// nickname.
		LobbyHarness.tap(v, LobbyHarness.field(v, "btnFemale"));
		LobbyHarness.tap(v, LobbyHarness.field(v, "btnNext"));
		return v;
	}

	@Test
	public void aNewAccountCreatesItsRoleAndReachesTheLobby() throws Exception {
		LobbyHarness.start();
		openLoginEntry();
		accountLogin("alice", "secret");
		createRole("阿丽");
		assertEquals("阿丽", MainActivity.MySelfData.nickname);
		AppHarness.until("the base info", () -> MainActivity.MySelfData.sex == 2, 5000);
	}

	@Test
	public void anAccountLoginNeedsAPasswordAndWaitsForTheAgreement() throws Exception {
		LobbyHarness.start();
		openLoginEntry();
		accountLogin("ivy", "");
		// An empty password is refused with a tip straight away, before any prompt, so no wait is
		// needed.
		assertEquals("密码不能为空", LobbyHarness.lastTip());
		AppHarness.click("我已阅读并同意"); // unticks the agreement
		accountLogin("ivy", "pw");
		// With the agreement unticked, the login stops at a VerifyPrompt, and confirming it lets
		// the login go on to role creation.
		VerifyPrompt ask = (VerifyPrompt) LobbyHarness.lastDialog();
		assertTrue(ask.isShowing());
		assertTrue(!MainActivity.mSwitchView.msgframe.m_bServiceStop); // nothing sent
		android.view.View pv = LobbyHarness.field(ask, "promptView");
		LobbyHarness.tap(pv, LobbyHarness.field(pv, "button_ok"));
		AppHarness.until("role creation", () -> LobbyHarness.field(LobbyHarness.dlf(), "mCreatRole") != null, 10000);
	}

	@Test
	public void aRoleNeedsAFreeNicknameWithoutSpaces() throws Exception {
		LobbyHarness.start();
		// A second player holding the nickname is connected first, so the first name tried is
		// taken; the finally block closes that player even when an assertion fails.
		LobbyHarness.OtherPlayer other = new LobbyHarness.OtherPlayer("kate", "凯特");
		try {
			openLoginEntry();
			accountLogin("liam", "pw");
			CreatRole.CreatRoleView v = nameRole("凯特");
			AppHarness.until("the refusal", () -> "昵称已存在，请重新输入！".equals(LobbyHarness.lastTip()), 5000);
			// After the refusal the view stays on PAGE_NAME, so nameRole can be called again on
			// the same dialog.
			assertEquals(CreatRole.PAGE_NAME, (int) LobbyHarness.<Integer>field(v, "page"));
			// A nickname with a space is refused with a tip at once, without a round trip to the
			// server.
			nameRole("凯 特");
			assertEquals("昵称中不许有空格", LobbyHarness.lastTip());
			createRole("利亚姆");
			assertEquals("利亚姆", MainActivity.MySelfData.nickname);
		} finally {
			other.close();
		}
	}

	/** The lobby menu's switch-account row; waits for the bind dialog. */
	static void switchAccount() {
		NewLobby lobby = MainActivity.mActivity.mGameTable.newLobbyInstance;
		LobbyHarness.tapGL(lobby.menuButton);
		NewLobby.MenuDlg menu = lobby.mMenuDlg;
		assertTrue(menu.isShowing());
		// The menu's rows are read from the field mRankView and appear only after a wait. If no
		// row carries the switch-account name, nothing is tapped and the final wait times out.
		NewLobby.MenuDlg.SelectAreaView mv = LobbyHarness.field(menu, "mRankView");
		AppHarness.until("the menu rows", () -> mv.vLoginSelectAreaRow.size() > 0, 5000);
		for (NewLobby.MenuDlg.SelectAreaView.LoginSelectAreaRow r : mv.vLoginSelectAreaRow)
			if (r.Name.equals("更换账号"))
				LobbyHarness.tap(r, 5, 5);
		AppHarness.until("the bind dialog", () -> DKUtils.mBFBindDlg.isShowing(), 5000);
	}

	/** The account dialog, opened again, shows the kept account and leaves the choice to the player. */
	static void keptAccountWaits(String account) {
		LobbyHarness.tap(DKUtils.mBFBindDlg.mRegisterView, DKUtils.mBFBindDlg.mRegisterView.button_sgs);
		BFBindInputDlg in = DKUtils.mBFBindInputDlg;
		AppHarness.until("the account dialog", () -> in.isShowing() && in.mRegisterView.button_ok != null, 5000);
		assertEquals(account, in.UserName.getText().toString());
		Login login = MainActivity.mSwitchView.mLoginModule;
		// A kept account must not log in by itself: the login prompt is either absent or hidden.
		assertTrue("the kept account logs itself in", login.mPrompt == null || !login.mPrompt.isShowing());
	}

	@Test
	public void switchingAccountsLetsASecondAccountAndThenAGuestIn() throws Exception {
		LobbyHarness.start();
		openLoginEntry();
		accountLogin("amy", "pw1");
		createRole("艾米");
		LobbyHarness.waitModeList();

		switchAccount();
		// Each switch first checks that the previous account is the one kept, before the next
		// account logs in over it.
		keptAccountWaits("amy");
		accountLogin("ben", "pw2");
		createRole("阿本");
		assertEquals("阿本", MainActivity.MySelfData.nickname);
		LobbyHarness.waitModeList();

		switchAccount();
		keptAccountWaits("ben");
		AppHarness.click("游客登录");
		android.view.View pv = LobbyHarness.field(LobbyHarness.lastDialog(), "promptView");
		LobbyHarness.tap(pv, LobbyHarness.field(pv, "button_ok"));
		// Status 13 together with bIsTouristLogin marks the guest in the lobby, and the nickname
		// must no longer be the second account's.
		AppHarness.until("the lobby as a guest", () -> GameTable.s_status == 13 && Login.bIsTouristLogin, 20000);
		assertTrue(!"阿本".equals(MainActivity.MySelfData.nickname));
	}

	@Test
	public void switchingAccountsLogsOutAndAWrongPasswordIsRefused() throws Exception {
		LobbyHarness.start();
		openLoginEntry();
		accountLogin("bob", "right");
		createRole("阿博");
		LobbyHarness.waitModeList();
		assertEquals("阿博", MainActivity.MySelfData.nickname);
		switchAccount();
		// Switching accounts leaves m_bServiceStop false.
		assertTrue(!MainActivity.mSwitchView.msgframe.m_bServiceStop);

		LobbyHarness.tap(DKUtils.mBFBindDlg.mRegisterView, DKUtils.mBFBindDlg.mRegisterView.button_sgs);
		accountLogin("bob", "wrong");
		Login login = MainActivity.mSwitchView.mLoginModule;
		AppHarness.until("the refusal", () -> login.mPrompt != null && login.mPrompt.isShowing(), 10000);
		// The refusal text is read from the prompt's sContent field, and the connection has still
		// not stopped.
		assertEquals("密码错误！", LobbyHarness.field(login.mPrompt, "sContent"));
		assertTrue(!MainActivity.mSwitchView.msgframe.m_bServiceStop);

		// The prompt is closed before retrying; accountLogin then waits for the account dialog to
		// show again before typing.
		login.mPrompt.closeDialog();
		accountLogin("bob", "right");
		// The right password returns to status 13 with the role made earlier, so no role creation
		// follows this time.
		AppHarness.until("the lobby again", () -> GameTable.s_status == 13, 10000);
		assertEquals("阿博", MainActivity.MySelfData.nickname);
	}
}
