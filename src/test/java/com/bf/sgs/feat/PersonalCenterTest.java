/*
 * Checks that the personal center, opened from the lobby's top-left figure, shows the logged-in
 * player's details. The lobby's parts are reached by reflection, and the test waits first for the
 * slide-in and then for the server's details.
 */
package com.bf.sgs.feat;

import static org.junit.Assert.assertTrue;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.PersonalCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	@Test
	public void theDetailsButtonShowsThePlayersDetails() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("pc1", "pw", "个人甲");
		// the figure at the top left slides the personal center in
		Object top = LobbyHarness.field(MainActivity.mActivity.mGameTable.newLobbyInstance, "topUserInfo");
		// Taps the figureNormal module held by the lobby's topUserInfo.
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(top, "figureNormal"));
		AppHarness.until("the personal center", () -> {
			// personalCenter may still be null before its first opening, and an x of 0 means it
			// has fully slid in.
			PersonalCenter pc = LobbyHarness.field(MainActivity.mActivity.mGameTable.newLobbyInstance, "personalCenter");
			return pc != null && pc.getX() == 0;
		}, 10000);
		// Read again here because the lambda's local is not visible outside it.
		PersonalCenter pc = LobbyHarness.field(MainActivity.mActivity.mGameTable.newLobbyInstance, "personalCenter");
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(pc, "btnGeneral"));
		// The details count as loaded only when the dialog shows and UserDetailInfo.ubd carries
		// this account's nickname.
		AppHarness.until("the details", () -> PersonalCenter.detail != null && PersonalCenter.detail.isShowing()
				&& UserDetailInfo.ubd != null && "个人甲".equals(UserDetailInfo.ubd.nickname), 5000);
		android.widget.TextView text = LobbyHarness.field(LobbyHarness.field(PersonalCenter.detail, "mView"), "text");
		// The text is filled after the dialog opens, so this waits for the "等级：1" prefix of a new
		// account.
		AppHarness.until("the text", () -> text.getText().toString().startsWith("等级：1"), 5000);
		// The whole text is the failure message, and a new account has no wins, losses or escapes.
		assertTrue(text.getText().toString(), text.getText().toString().contains("身份局：胜0 负0 逃跑0"));
	}
}
