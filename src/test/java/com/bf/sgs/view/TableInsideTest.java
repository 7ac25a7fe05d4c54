/*
 * Tests the table screen a guest reaches from the room list: as master, kicking a player and
 * closing and reopening the seat, and switching a card set before starting; also getting ready,
 * changing tables and leaving. seated builds on LobbyTest.chooseMode and waits until every seat is
 * filled, so each test begins at a full table. Buttons are tapped either with tapGL or with a tap
 * on the GL view at coordinates computed from the table's layout.
 */
package com.bf.sgs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.AppHarness;
import com.bf.sgs.GameTable;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.dialog.UserDetailInfo;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableInsideTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	static TableInside table() {
		return MainActivity.mSwitchView.mTableInside;
	}

	/** A guest in the room list of a mode, then at a table: one he creates (master) or a quick seat. */
	static TableInside seated(int model, boolean create) throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		LobbyTest.chooseMode(model);
		NewLobby lobby = LobbyTest.lobby();
		LobbyHarness.tapGL(create ? lobby.creatRoomButton : lobby.quickJoinButton);
		// The wait needs the table view, the player's own seat and as many occupied seats as
		// seatCount; settle runs afterwards, before any tap.
		AppHarness.until("the table", () -> MainActivity.mSwitchView.currentView == SwitchView.TABLEINSIDEVIEW
				&& table().seat(table().mySeat()) != null && LobbyTest.seated(table()) == table().seatCount, 10000);
		LobbyHarness.settle();
		return table();
	}

	/** A tap on the GL view at the middle of the table's text button. */
	static void tap(TableInside.RectButton b) {
		// Integer halves: a button at x 100 with w 41 is tapped at x 120.
		LobbyHarness.tap(MainActivity.mActivity.game, b.x + b.w / 2, b.y + b.h / 2);
	}

	static int standInSeat(TableInside t) {
		// Returns the lowest index of a seat held by someone other than the player, or -1 when no
		// seat is. Callers index seats with the result directly.
		for (int i = 0; i < t.seatCount; i++)
			if (!t.seats[i].isEmpty() && !t.seats[i].isMe())
				return i;
		return -1;
	}

	@Test
	public void theMasterPutsAPlayerOutThenClosesAndOpensTheSeat() throws Exception {
		TableInside t = seated(5, true);
		assertTrue(t.isbIsMaster());
		int s = standInSeat(t);
		String name = t.seats[s].name;
		// a tap on the seat shows the player's details, with the master's button to put him out
		LobbyHarness.tap(MainActivity.mActivity.game, t.seatX(s) + t.seatCellW() / 2, t.seatY(s) + 10);
		UserDetailInfo ud = t.getUserDetailInfo();
		// The dialog counts as ready only once UserDetailInfo.ubd carries that seat's nickname, so
		// details left over from an earlier player do not end the wait.
		AppHarness.until("the details", () -> ud.isShowing() && UserDetailInfo.ubd != null && name.equals(UserDetailInfo.ubd.nickname), 5000);
		android.view.View dv = LobbyHarness.field(ud, "mView");
		ButtonFrame kick = LobbyHarness.field(dv, "btnKick");
		LobbyHarness.tap(dv, kick);
		// the seat's buttons are tapped where a frame has drawn them (till then they lie at 0, 0)
		AppHarness.until("the seat emptied", () -> t.seats[s].isEmpty() && t.seatCloseButtons[s].getY() > 0, 5000);

		// Close first, wait until the seat is closed and its open button has been placed, settle,
		// then open the seat again.
		LobbyHarness.tapGL(t.seatCloseButtons[s]);
		AppHarness.until("the seat closed", () -> t.seats[s].closed && t.seatOpenButtons[s].getY() > 0, 5000);
		LobbyHarness.settle();
		LobbyHarness.tapGL(t.seatOpenButtons[s]);
		AppHarness.until("a player on the opened seat", () -> !t.seats[s].closed && !t.seats[s].isEmpty(), 5000);
		// A different name on the reopened seat shows that another player took it.
		assertNotEquals(name, t.seats[s].name);
	}

	@Test
	public void theMasterTakesACardSetInThenStartsTheGame() throws Exception {
		TableInside t = seated(5, true);
		// The extension type is captured before the tap, so the wait can detect any change.
		int ex = t.mSetting.m_new_ExType;
		int y = com.bf.sgs.zym.xyToScaled(10) + 2;
		// x is 70% of the game width plus one card-box image width plus a scaled 2 and 2 more
		// pixels; y is a scaled 10 plus 2. With a 1000-wide game, a 60-wide image and a scale of
		// 1, the tap falls at 764, 12.
		int x = (int) (MainActivity.nGameWidth * 0.70f)
				+ com.bf.sgs.zym.getWidth(library.opengles.ImageInfo.ID_table_inside_cardbox_normal_1)
				+ com.bf.sgs.zym.xyToScaled(2) + 2;
		LobbyHarness.tap(MainActivity.mActivity.game, x, y);
		AppHarness.until("the new settings", () -> t.mSetting.m_new_ExType != ex, 5000);
		// The tapped box toggles the CARD_BOXES[0][0] bits: any bits of it already set in ex are
		// cleared, and bits not yet set are added.
		assertEquals(ex ^ TableInside.CARD_BOXES[0][0], t.mSetting.m_new_ExType);
		// the others were marked not ready by the change; the server announces them ready again
		// the start button is forbidden until a frame is drawn with everyone ready
		AppHarness.until("everyone ready", () -> t.canStart() && t.startButton.getState() != 2, 5000);
		LobbyHarness.settle();
		LobbyHarness.tapGL(t.startButton);
		AppHarness.until("the game", () -> MainActivity.mSwitchView.currentView == SwitchView.GAMETABLE, 10000);
	}

	@Test
	public void aPlayerWhoGetsReadyAtAFullTableStartsTheGame() throws Exception {
		TableInside t = seated(5, false);
		assertTrue(!t.isbIsMaster());
		// A non-master at a full table needs only the ready button for the game to start.
		LobbyHarness.tapGL(t.readyButton);
		AppHarness.until("the game", () -> MainActivity.mSwitchView.currentView == SwitchView.GAMETABLE, 10000);
	}

	@Test
	public void changingTablesSeatsThePlayerAtAnotherTableThatStarts() throws Exception {
		TableInside t = seated(5, false);
		int first = t.mSetting.tbl_id;
		tap(t.changeButton);
		// The wait needs a new table id and the player's own seat, and the new table must be full
		// before ready is tapped.
		AppHarness.until("another table", () -> t.mSetting != null && t.mSetting.tbl_id != first
				&& t.seat(t.mySeat()) != null && t.seat(t.mySeat()).isMe() && LobbyTest.seated(t) == t.seatCount, 10000);
		LobbyHarness.settle();
		LobbyHarness.tapGL(t.readyButton);
		AppHarness.until("the game", () -> MainActivity.mSwitchView.currentView == SwitchView.GAMETABLE, 10000);
	}

	@Test
	public void leavingTheTableGoesBackToTheRoomList() throws Exception {
		TableInside t = seated(9, false);
		tap(t.backButton);
		VerifyPrompt ask = (VerifyPrompt) LobbyHarness.lastDialog();
		android.view.View pv = LobbyHarness.field(ask, "promptView");
		LobbyHarness.tap(pv, LobbyHarness.field(pv, "button_ok"));
		AppHarness.until("the room list", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW
				&& GameTable.s_status == 13, 10000);
		// Leaving returns to the lobby's room-list section 1, not to the mode page.
		assertEquals(1, LobbyTest.lobby().currentSection);
	}
}
