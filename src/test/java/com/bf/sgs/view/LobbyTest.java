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

	static NewLobby lobby() {
		return MainActivity.mActivity.mGameTable.newLobbyInstance;
	}

	/** The tables the room list shows. */
	static List<TableListRowInfo> shownTables() {
		List<TableListRowInfo> out = new ArrayList<TableListRowInfo>();
		for (NewLobby.RoomListNew.LobbyTableListRow r : lobby().mLobbyTableListRow)
			if (!r.isEmpty() && r.getParent() == lobby().AreaLinLayout)
				out.add(r.getTableListRowInfo());
		return out;
	}

	/** Taps the lobby's mode of this model and waits for its room list. */
	static void chooseMode(int model) {
		GameModeModule[] modes = LobbyHarness.field(lobby().gameModeFunction, "gameModeList");
		GameModeModule m = null;
		for (GameModeModule x : modes)
			if (x != null && x.getModeInfo() != null && x.getModeInfo().getModel() == model)
				m = x;
		LobbyHarness.tapGL(m);
		AppHarness.until("the room list", () -> lobby().currentSection == 1 && !shownTables().isEmpty(), 10000);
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
}
