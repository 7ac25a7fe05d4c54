/*
 * Exercises the lobby's room list once LobbyHarness has started and a guest has entered the lobby:
 * choosing a game mode, searching by room number, quick join and tapping a table row. The static
 * helpers lobby, shownTables, chooseMode and seated are also used by TableInsideTest and
 * TableListTest. For that reason they read the current lobby and table from MainActivity on every
 * call instead of keeping them. Each test does its own start and guest login, and tearDown stops
 * LobbyHarness after every test.
 */
package com.bf.sgs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.AppHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.module.GameModeModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/**
	 * Looked up on every call rather than kept, so callers always get whichever lobby instance the
	 * GameTable holds at that moment.
	 */
	static NewLobby lobby() {
		return MainActivity.mActivity.mGameTable.newLobbyInstance;
	}

	/** The tables the room list shows. */
	static List<TableListRowInfo> shownTables() {
		List<TableListRowInfo> out = new ArrayList<TableListRowInfo>();
		// A row counts only when it is not empty and is currently a child of AreaLinLayout; rows
		// kept in mLobbyTableListRow but detached or empty are skipped. Each call builds a new
		// list, so a result is a snapshot that later packets do not change.
		for (NewLobby.RoomListNew.LobbyTableListRow r : lobby().mLobbyTableListRow)
			if (!r.isEmpty() && r.getParent() == lobby().AreaLinLayout)
				out.add(r.getTableListRowInfo());
		return out;
	}

	/** Taps the lobby's mode of this model and waits for its room list. */
	static void chooseMode(int model) {
		// The mode list is read by the field name gameModeList. Null entries and entries without
		// mode info are passed over, and if several entries share the model, the last one found is
		// the one tapped.
		GameModeModule[] modes = LobbyHarness.field(lobby().gameModeFunction, "gameModeList");
		GameModeModule m = null;
		for (GameModeModule x : modes)
			if (x != null && x.getModeInfo() != null && x.getModeInfo().getModel() == model)
				m = x;
		LobbyHarness.tapGL(m);
		// The wait ends only when the lobby is in section 1 and at least one table row is shown;
		// settle then runs before any caller taps inside the list.
		AppHarness.until("the room list", () -> lobby().currentSection == 1 && !shownTables().isEmpty(), 10000);
		LobbyHarness.settle();
	}

	@Test
	public void choosingAModeEntersItsPageAndListsItsTables() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		chooseMode(5);
		assertEquals(5, MainActivity.m_CurrentInModeInfo.getModel());
		assertEquals(2, MainActivity.m_CurrentInModeInfo.getSection());
		for (TableListRowInfo t : shownTables()) {
			assertEquals(5, t.maxusercount);
			assertTrue(t.tableName, t.tableName.endsWith("的房间"));
		}
	}

	/** Types into the lobby's input dialog (search, password) and taps its OK. */
	static void input(String text) {
		com.bf.sgs.dialog.SimpleInputDialgo d = (com.bf.sgs.dialog.SimpleInputDialgo) LobbyHarness.lastDialog();
		assertTrue(d.isShowing());
		android.view.View v = LobbyHarness.field(d, "mView");
		LobbyHarness.<android.widget.EditText>field(v, "edit").setText(text);
		LobbyHarness.tap(v, LobbyHarness.field(v, "button_ok"));
	}

	@Test
	public void searchingARoomNumberListsThatRoomAlone() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		chooseMode(5);
		AppHarness.until("two tables", () -> shownTables().size() >= 2, 5000);
		// The second row is chosen so that a one-row result can only satisfy the wait by matching
		// the id, not by happening to be the row that was already first.
		int wanted = shownTables().get(1).tableid;
		LobbyHarness.tapGL(lobby().findRoomButton);
		input(String.valueOf(wanted));
		// Size and id are checked in one condition, so an intermediate list that still holds
		// several rows does not end the wait.
		AppHarness.until("the search", () -> shownTables().size() == 1 && shownTables().get(0).tableid == wanted, 5000);

		// a number no room has: a tip, the list stays
		LobbyHarness.tapGL(lobby().findRoomButton);
		input("99999");
		AppHarness.until("the tip", () -> "搜索不到匹配的房间，请输入正确的搜索信息。".equals(LobbyHarness.lastTip()), 5000);
		// The single row left by the earlier search must still be the whole list after the failed
		// one.
		assertEquals(1, shownTables().size());
	}

	@Test
	public void quickJoinSeatsThePlayerAtAWaitingTable() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		chooseMode(5);
		LobbyHarness.tapGL(lobby().quickJoinButton);
		AppHarness.until("the table", () -> MainActivity.mSwitchView.currentView == SwitchView.TABLEINSIDEVIEW, 5000);
		TableInside ti = MainActivity.mSwitchView.mTableInside;
		// Quick join is complete only when all five seats of the mode-5 table are occupied, and
		// the seat at mySeat must then be the player's own.
		AppHarness.until("the seats", () -> seated(ti) == 5, 5000);
		assertTrue(ti.seat(ti.mySeat()).isMe());
	}

	static int seated(TableInside ti) {
		int n = 0;
		// Counts every seat in the seats array whose isEmpty is false.
		for (TableInside.Seat s : ti.seats)
			if (!s.isEmpty())
				n++;
		return n;
	}

	@Test
	public void tappingATableRowSitsDownAtThatTable() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		chooseMode(9);
		AppHarness.until("two tables", () -> shownTables().size() >= 2, 5000);
		TableListRowInfo wanted = shownTables().get(1);
		// The row is matched by identity against the info object taken from shownTables, then
		// tapped at 5, 5 inside its own bounds.
		for (NewLobby.RoomListNew.LobbyTableListRow r : lobby().mLobbyTableListRow)
			if (r.getTableListRowInfo() == wanted)
				LobbyHarness.tap(r, 5, 5);
		AppHarness.until("the table", () -> MainActivity.mSwitchView.currentView == SwitchView.TABLEINSIDEVIEW
				&& LobbyHarness.dlf().mTableSetting != null, 5000);
		// The table setting that arrives after sitting down must carry the tapped row's table id,
		// and exactly two seats are then occupied.
		assertEquals(wanted.tableid, LobbyHarness.dlf().mTableSetting.tbl_id);
		assertEquals(2, seated(MainActivity.mSwitchView.mTableInside));
	}
}
