package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.module.GameModeModule;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.SwitchView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	static NewLobby lobby() {
		return MainActivity.mActivity.mGameTable.newLobbyInstance;
	}

	static TableListRowInfo info(View row) {
		try {
			Method m = row.getClass().getMethod("getTableListRowInfo");
			m.setAccessible(true);
			return (TableListRowInfo) m.invoke(row);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The room list's row of the match, or null. */
	static View matchRow(int matchId) {
		LinearLayout rows = LobbyHarness.field(lobby(), "AreaLinLayout");
		for (int i = 0; i < rows.getChildCount(); i++) {
			TableListRowInfo t = info(rows.getChildAt(i));
			if (t != null && t.matchId == matchId)
				return rows.getChildAt(i);
		}
		return null;
	}

	static GameModeModule matchMode() {
		GameModeModule[] modes = LobbyHarness.field(LobbyHarness.field(lobby(), "gameModeFunction"), "gameModeList");
		for (GameModeModule x : modes)
			if (x != null && x.getModeInfo() != null && x.getModeInfo().getModelClass() == 5)
				return x;
		throw new AssertionError("no match mode");
	}

	@Test
	public void theMatchesAreListedAndASignUpIsRefusedWithNoMatchRunning() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("match1", "pw", "比赛甲");
		// the lobby's match mode (积分赛, class 5)
		LobbyHarness.tapGL(matchMode());
		AppHarness.until("the matches", () -> matchRow(1) != null && matchRow(2) != null, 10000);
		// names and states from MatchCfg.xml
		assertEquals("周末积分赛", info(matchRow(1)).tableName);
		assertEquals("报名中", info(matchRow(1)).matchState.string);
		assertEquals("比赛中", info(matchRow(2)).matchState.string);

		// the player is in no match: the match screen and its sign-up dialog
		LobbyHarness.tap(matchRow(1), 5, 5);
		AppHarness.until("the match screen", () -> MainActivity.mSwitchView.currentView == SwitchView.MATCH_RANK, 5000);
		View screen = MainActivity.mSwitchView.mMatchRankView.getView();
		assertNotNull(FeatHarness.find(screen, "周末积分赛"));
		View signUp = MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.getWindow().getDecorView();
		assertTrue(MainActivity.mSwitchView.mMatchRankView.mSignUpDlg.isShowing());
		FeatHarness.clickIn(signUp, "报名");
		AppHarness.until("the refusal", () -> FeatHarness.shown(PromptDialog.class) != null, 10000);
		assertEquals("无效的比赛-2 " + com.bf.sgs.match.cfg.MyMatchState.s_MATCH_STATE[0] + "-0",
				LobbyHarness.field(FeatHarness.shown(PromptDialog.class), "sContent"));
	}

	@Test
	public void aGuestIsNotLetIntoTheMatches() throws Exception {
		FeatHarness.start();
		LobbyHarness.guestInLobby();
		FeatHarness.settle();
		LobbyHarness.tapGL(matchMode());
		PromptDialog refused = FeatHarness.shown(PromptDialog.class);
		assertNotNull(refused);
		assertEquals("该模式不对游客账号开放", LobbyHarness.field(refused, "sContent"));
		assertEquals(0, lobby().getCurrentSection());
	}
}
