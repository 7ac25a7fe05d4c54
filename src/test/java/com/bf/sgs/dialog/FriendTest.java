package com.bf.sgs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bf.sgs.AppHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.FriendInfo;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.view.LoginScreenTest;
import com.bf.sgs.zym;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {
	LobbyHarness.OtherPlayer other;

	@After
	public void tearDown() {
		if (other != null)
			other.close();
		LobbyHarness.stop();
	}

	/** An account with a role in the lobby (guests have no friends), and another player online. */
	void accountInLobby(String account, String nickname) throws Exception {
		LobbyHarness.start();
		LoginScreenTest.openLoginEntry();
		LoginScreenTest.accountLogin(account, "pw1");
		LoginScreenTest.createRole(nickname);
		LobbyHarness.waitModeList();
		// The other player logs in after the client's role is created, so the search finds him
		// online.
		other = new LobbyHarness.OtherPlayer("frank", "弗兰克");
	}

	/** Opens the friend dialog with the lobby's friend button. */
	static FriendModuleDialog openFriends() {
		FunctionModule fm = MainActivity.mActivity.mGameTable.newLobbyInstance.getBottomFunctionModule();
		LobbyHarness.tapGL(LobbyHarness.field(fm, "friendButton"));
		FriendModuleDialog d = fm.getFriendDialogInstance();
		assertTrue(d.isShowing());
		return d;
	}

	/** Clicks the shown view with this text inside a dialog. */
	static void click(Dialog d, String text) {
		View v = find(d.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, v != null);
		v.performClick();
		// An always-true wait, used only as a settling step after the click.
		AppHarness.until("idle", () -> true, 100);
	}

	static View find(View v, String text) {
		// Hidden subtrees are skipped, so a button on a tab that is not shown is never found.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// A prefix match, so a label with more text after it still matches; the first hit in
		// depth-first order wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The player in the friend list (not as a search result). */
	static FriendInfo listed(String name) {
		return LobbyHarness.dlf().getFriendInfoInList(name);
	}

	/** Finds a player with the dialog's search tab. */
	static void search(FriendModuleDialog d, String name) {
		FriendModuleDialog.FriendView v = d.mView;
		// tabs[3] is the search tab.
		LobbyHarness.tap(v, v.tabs[3]);
		v.editFind.setText(name);
		LobbyHarness.tap(v, v.btnFind);
		// A result row reads "<name>  Lv.<level>", with two spaces before Lv.
		AppHarness.until("the search result", () -> find(d.getWindow().getDecorView(), name + "  Lv.") != null, 5000);
	}

	@Test
	public void aPlayerFoundIsAddedAsAFriendListedAndDeleted() throws Exception {
		accountInLobby("erin", "伊琳");
		FriendModuleDialog d = openFriends();
		search(d, "弗兰克");
		click(d, "加为好友");
		AppHarness.until("the new friend", () -> listed("弗兰克") != null && listed("弗兰克").group_id == 1, 5000);
		other.waitFor(20607); // his list of applications has the request

		// the friends tab lists him, online
		LobbyHarness.tap(d.mView, d.mView.tabs[0]);
		// A listed friend reads name, level and online state, each separated by two spaces.
		assertTrue(find(d.getWindow().getDecorView(), "弗兰克  Lv.1  在线") != null);
		click(d, "删除");
		AppHarness.until("the friend gone", () -> listed("弗兰克") == null, 5000);
		// An empty list shows "暂无玩家".
		assertTrue(find(d.getWindow().getDecorView(), "暂无玩家") != null);
	}

	@Test
	public void aPlayersDetailsShowHisLevelAndRecord() throws Exception {
		accountInLobby("gina", "吉娜");
		FriendModuleDialog d = openFriends();
		search(d, "弗兰克");
		click(d, "详情");
		UserDetailInfo ud = d.userdetail;
		AppHarness.until("the details", () -> ud.isShowing() && UserDetailInfo.ubd != null
				&& "弗兰克".equals(UserDetailInfo.ubd.nickname), 5000);
		UserDetailInfo.DetailView v = ud.mView;
		AppHarness.until("the text", () -> v.text.getText().toString().startsWith("等级：1"), 5000);
		assertTrue(v.text.getText().toString(), v.text.getText().toString().contains("身份局：胜0 负0 逃跑0"));
		assertTrue(v.btnFriend != null);
	}

	@Test
	public void aFriendInvitedToATableAcceptsAndSitsThere() throws Exception {
		accountInLobby("hana", "花子");
		// the other player takes a new table of the identity mode and invites the client to it
		byte[] page = new byte[20]; // as DealLogicFrame.send_EnterPage_Req: type 2, section 2, model 5
		int pos = zym.insertIntToPack(2, page, 0);
		pos = zym.insertIntToPack(2, page, pos);
		zym.insertIntToPack(5, page, pos);
		other.send(20401, page);
		other.waitFor(20402);
		// The room name takes 50 bytes from offset 0, and byte 68 holds model 5, the same model as
		// the page.
		byte[] create = new byte[69];
		zym.insertStringToPack("弗兰克的房间", 50, create, 0);
		create[68] = 5;
		other.send(20501, create);
		// The new table's id is an int at offset 2 of the reply.
		int table = zym.getIntFromPack(other.waitFor(20502), 2);
		byte[] invite = new byte[44];
		// The table id takes offsets 0 to 3, then the invitee's name takes 40 bytes, 44 in all.
		zym.insertStringToPack("花子", 40, invite, zym.insertIntToPack(table, invite, 0));
		other.send(20415, invite);

		AppHarness.until("the invitation", () -> LobbyHarness.dlf().beInviteToGame != null
				&& LobbyHarness.dlf().beInviteToGame.isShowing(), 5000);
		com.bf.sgs.FeatHarness.confirm();
		com.bf.sgs.view.TableInside t = MainActivity.mSwitchView.mTableInside;
		// Both the inviter and the client must be seated at the invited table.
		AppHarness.until("the inviter's table", () -> MainActivity.mSwitchView.currentView == com.bf.sgs.view.SwitchView.TABLEINSIDEVIEW
				&& LobbyHarness.dlf().mTableSetting != null && LobbyHarness.dlf().mTableSetting.tbl_id == table && seatOf(t, "弗兰克") >= 0 && seatOf(t, "花子") >= 0, 10000);
		// the inviter learns that the invitation was accepted
		byte[] result = other.waitFor(20416);
		assertEquals(1, zym.getIntFromPack(result, 0));
		// The name is padded to 40 bytes from offset 4, so it is trimmed before comparing.
		assertEquals("花子", zym.getStringFromPack(result, 40, 4).trim());
	}

	/** The seat of the player at the table screen, -1 when he is not seated. */
	static int seatOf(com.bf.sgs.view.TableInside t, String name) {
		// The seats are read through a private field; -1 is returned when no seat's name matches.
		Object[] seats = LobbyHarness.field(t, "seats");
		for (int i = 0; i < seats.length; i++)
			if (name.equals(LobbyHarness.field(seats[i], "name")))
				return i;
		return -1;
	}
}
