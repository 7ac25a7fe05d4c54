package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.OnlineHarness;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.dialog.AchievDetailDlg;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.module.FunctionModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** Logs in (the stand-in gives a new role the achievement 初来乍到, 8) and opens the achievements. */
	static void openAchievements(String account, String nickname) throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount(account, "pw", nickname);
		// Waits for a non-empty list, so the grid is built from the reply.
		AppHarness.until("the player's achievements", () -> MainActivity.myAhievement != null
				&& !MainActivity.myAhievement.isEmpty(), 10000);
		LobbyHarness.tapGL(FunctionModule.zhangongButton);
		assertTrue(MainActivity.Achievement.isShowing());
	}

	/** The grid of a page of the dialog: 0 general, 7 events. */
	static GridView grid(int page) {
		View view = LobbyHarness.field(MainActivity.Achievement, "mView");
		// The page number indexes gridViews directly.
		return LobbyHarness.<GridView[]>field(view, "gridViews")[page];
	}

	static GridView grid() {
		return grid(0);
	}

	static int position(GridView g, int id) {
		ListAdapter a = g.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (LobbyHarness.<Achievement>field(a.getItem(i), "achv").ID == id)
				return i;
		// Throws rather than returning -1, so a missing achievement fails at the lookup itself.
		throw new AssertionError("achievement " + id + " not listed");
	}

	static int position(int id) {
		return position(grid(), id);
	}

	/** Taps the achievement in the grid of the page; the details it opens, or null. */
	static AchievDetailDlg choose(int page, int id) {
		int pos = position(grid(page), id);
		// The view is null and the position is also passed as the row id.
		grid(page).performItemClick(null, pos, pos);
		// Null when the tap opened no details, e.g. a locked achievement shows a toast instead.
		return FeatHarness.shown(AchievDetailDlg.class);
	}

	static AchievDetailDlg choose(int id) {
		return choose(0, id);
	}

	static ButtonFrame useButton(AchievDetailDlg d) {
		return LobbyHarness.field(LobbyHarness.field(d, "mView"), "btnUse");
	}

	@Test
	public void anObtainedAchievementIsChosenToBeUsed() throws Exception {
		openAchievements("ach1", "战功甲");
		// the general page: 初出茅庐, 百战之身, 初来乍到
		assertEquals(3, grid().getAdapter().getCount());
		assertTrue(LobbyHarness.<Boolean>field(grid().getAdapter().getItem(position(8)), "bObtained"));

		AchievDetailDlg d = choose(8);
		assertNotNull(d);
		assertEquals("使用战功", useButton(d).getLabel());
		LobbyHarness.tap(LobbyHarness.field(d, "mView"), useButton(d));
		// cur_achid changes only after the server confirms.
		AppHarness.until("the achievement in use", () -> MainActivity.MySelfData.cur_achid == 8, 10000);
		assertEquals("设置战功成功", ShadowToast.getTextOfLatestToast());
		assertTrue(LobbyHarness.<Boolean>field(grid().getAdapter().getItem(position(8)), "bCurrent"));
	}

	/** The user opens 战功 before the achievements reply has come: the dialog shows its items, 百战之身 too. */
	@Test
	public void achievementsOpenedBeforeTheirReplyShowTheirItems() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("ach3", "pw", "战功丙");
		// no reply yet: none known, and the stand-in (it answers under its own lock) held till the items show
		MainActivity.myAhievement = null;
		// While this lock is held, the server's replies are held back, so the items must show
		// without one; leaving the block releases them.
		synchronized (OnlineHarness.server) {
			LobbyHarness.tapGL(FunctionModule.zhangongButton);
			assertTrue(MainActivity.Achievement.isShowing());
			View dialog = MainActivity.Achievement.getWindow().getDecorView();
			AppHarness.until("the items", () -> FeatHarness.find(dialog, "百战之身") != null, 10000);
		}
	}

	@Test
	public void lockedAndMissingAchievementsCannotBeUsedAndTheOneInUseIsTakenDown() throws Exception {
		openAchievements("ach2", "战功乙");
		// 百战之身 (2) waits for 初出茅庐 (1)
		assertNull(choose(2));
		assertEquals("需要完成战功：初出茅庐", ShadowToast.getTextOfLatestToast());
		// 节日庆典 (7) is not the player's: details without the use button
		AchievDetailDlg d = choose(7, 7);
		assertNotNull(d);
		// A player without the achievement gets no use button, so the field stays null.
		assertNull(useButton(d));
		// Dismissed first, so shown() next finds the newly opened details.
		d.dismiss();

		d = choose(8);
		LobbyHarness.tap(LobbyHarness.field(d, "mView"), useButton(d));
		AppHarness.until("the achievement in use", () -> MainActivity.MySelfData.cur_achid == 8, 10000);
		// Reopened with 8 in use, the same button now offers to cancel, which sets cur_achid back
		// to 0.
		d = choose(8);
		assertEquals("取消使用", useButton(d).getLabel());
		LobbyHarness.tap(LobbyHarness.field(d, "mView"), useButton(d));
		AppHarness.until("no achievement in use", () -> MainActivity.MySelfData.cur_achid == 0, 10000);
	}
}
