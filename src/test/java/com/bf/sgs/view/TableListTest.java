/*
 * Builds table-list and table-update packets byte by byte and posts them to msgframe's handler
 * under commands 20404 and 20405, then checks which rows shownTables reports. Every test first
 * enters mode 5's room list as a guest, so the page shown is PAGE. A list packet for another page
 * replaces the list, while an update for another page is ignored. NewLobby.show_type is static, so
 * tearDown puts it back to 1 before stopping.
 */
package com.bf.sgs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.AppHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.zym;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the lobby's table list (DealLogicFrame 20404 / 20405, NewLobby): pages, updates,
 * deletions, the waiting-only view. The packets enter where MsgFrame hands the server's packets on.
 */
@RunWith(RobolectricTestRunner.class)
public class TableListTest {
	@After
	public void tearDown() {
		NewLobby.show_type = 1;
		LobbyHarness.stop();
	}

	static final int PAGE = 502; // the stand-in's page of mode 5, section 2

	static void deliver(int cmd, byte[] body) {
		// The command becomes the message's what and the body its obj.
		MainActivity.mSwitchView.msgframe.mHandler.obtainMessage(cmd, body).sendToTarget();
		// A condition that is already true gives the posted message its chance to be handled
		// before the caller's assertions.
		AppHarness.until("idle", () -> true, 100);
	}

	/** A table list packet (20404) of the page with one table, in the layout of version 10087. */
	static byte[] tables(int page, int id, int cur, int state, String name) {
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		// The 6-byte head is the int page and the short count of 1. The record takes 18 bytes: a
		// length byte, id 4, a short 2, then six single bytes and 5 skipped ones, followed by the
		// name. "甲的房间" is 12 UTF-8 bytes, giving a 36-byte packet.
		byte[] p = new byte[6 + 18 + n.length];
		int pos = zym.insertIntToPack(page, p, 0);
		pos = zym.insertShortToPack((short) 1, p, pos);
		// The length byte counts the record bytes after itself: 17 plus the name, 29 for a 12-byte
		// name.
		p[pos++] = (byte) (17 + n.length);
		pos = zym.insertIntToPack(id, p, pos);
		pos = zym.insertShortToPack((short) 3, p, pos);
		p[pos++] = 0; // password
		p[pos++] = (byte) cur;
		p[pos++] = 5;
		p[pos++] = 1; // look on
		p[pos++] = (byte) state;
		// The skipped bytes stay 0, since a new array is zero-filled.
		pos += 5; // mode, step, levels, chat
		System.arraycopy(n, 0, p, pos, n.length);
		return p;
	}

	/** A table update (20405) of one table: dirty 0 deletes it, 16 sets its player count. */
	static byte[] update(int page, int id, int dirty, int cur) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] head = new byte[6];
		// The page is written at 0, and the count of 1 goes at the position that write returns.
		zym.insertShortToPack((short) 1, head, zym.insertIntToPack(page, head, 0));
		o.write(head, 0, 6);
		// A record holds its short length (counting itself), the short dirty value and the int id,
		// 8 bytes in all; dirty 16 adds the player-count byte, making 9.
		byte[] rec = new byte[dirty == 16 ? 9 : 8];
		int pos = zym.insertShortToPack((short) rec.length, rec, 0);
		pos = zym.insertShortToPack((short) dirty, rec, pos);
		pos = zym.insertIntToPack(id, rec, pos);
		if (dirty == 16)
			rec[pos] = (byte) cur;
		o.write(rec, 0, rec.length);
		return o.toByteArray();
	}

	/**
	 * Returns the first shown row with this id, or null when none is shown; assertNull relies on
	 * that for deletions.
	 */
	static TableListRowInfo shown(int id) {
		for (TableListRowInfo t : LobbyTest.shownTables())
			if (t.tableid == id)
				return t;
		return null;
	}

	static void inRoomList() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		LobbyTest.chooseMode(5);
	}

	@Test
	public void aTableListedAgainIsUpdatedInPlaceAndAnotherPageReplacesTheList() throws Exception {
		inRoomList();
		// Table 20001 is new, so the count grows by one. Listing it again with 3 players keeps the
		// count and updates the row in place.
		int before = LobbyTest.shownTables().size();
		deliver(20404, tables(PAGE, 20001, 1, 1, "甲的房间"));
		assertEquals(before + 1, LobbyTest.shownTables().size());
		deliver(20404, tables(PAGE, 20001, 3, 1, "甲的房间"));
		assertEquals(before + 1, LobbyTest.shownTables().size());
		assertEquals(3, shown(20001).curusercount);

		// Page 601 differs from the shown page, so its single table replaces the whole list.
		deliver(20404, tables(601, 30001, 2, 1, "乙的房间"));
		assertEquals(1, LobbyTest.shownTables().size());
		assertEquals("乙的房间", shown(30001).tableName);
	}

	@Test
	public void updatesChangeAndDeleteTablesOfTheShownPageOnly() throws Exception {
		inRoomList();
		deliver(20404, tables(PAGE, 20001, 1, 1, "甲的房间"));
		deliver(20405, update(PAGE, 20001, 16, 4));
		assertEquals(4, shown(20001).curusercount);
		// An update for page 999 does not touch the shown page's row, which keeps its 4 players.
		deliver(20405, update(999, 20001, 0, 0)); // another page's
		assertEquals(4, shown(20001).curusercount);
		deliver(20405, update(PAGE, 20001, 0, 0));
		assertNull(shown(20001));
	}

	@Test
	public void aListLeftEmptyByDeletionsIsAskedForAgain() throws Exception {
		inRoomList();
		LobbyHarness.settle();
		// Every shown row is deleted; the wait passes once the page has been filled again.
		for (TableListRowInfo t : LobbyTest.shownTables())
			deliver(20405, update(PAGE, t.tableid, 0, 0));
		AppHarness.until("the page again", () -> !LobbyTest.shownTables().isEmpty(), 5000);
	}

	@Test
	public void theWaitingOnlyViewLeavesOutTablesInPlay() throws Exception {
		inRoomList();
		LobbyHarness.tapGL(LobbyTest.lobby().showRoomListTypeButton); // "waiting only"
		AppHarness.until("the waiting tables", () -> NewLobby.show_type == 2 && !LobbyTest.shownTables().isEmpty(), 5000);
		assertTrue(LobbyTest.lobby().showRoomListTypeButton.isBeSelect());
		// Table 20002 is full at 5 of 5 with state 2 and must be left out, while 20003, with state
		// 1 and 2 players, is shown.
		deliver(20404, tables(PAGE, 20002, 5, 2, "丙的房间"));
		deliver(20404, tables(PAGE, 20003, 2, 1, "丁的房间"));
		assertNull(shown(20002));
		assertTrue(shown(20003) != null);
	}
}
