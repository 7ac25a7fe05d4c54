package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.GameHarness;
import com.bf.sgs.GameTable;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.OnlineHarness;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.TableListRowInfo;
import com.bf.sgs.module.GameModeModule;
import com.bf.sgs.view.MatchRankView;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.view.SwitchView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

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
			// getMethod finds only public methods; setAccessible is still needed when the row's
			// class is not public.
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
			// Rows without info, such as headers, are skipped.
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

	/** Logs in with an account and opens the lobby's match list. */
	static void matchList(String account, String nickname) throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount(account, "pw", nickname);
		// the lobby's match mode (积分赛, class 5)
		LobbyHarness.tapGL(matchMode());
		// Waits until both matches are listed, since later steps open either one.
		AppHarness.until("the matches", () -> matchRow(1) != null && matchRow(2) != null, 10000);
	}

	/** Taps the match's row: the match screen opens with the match's details (not signed up). */
	static MatchRankView openMatch(int matchId) {
		// A tap 5 pixels inside the row's corner.
		LobbyHarness.tap(matchRow(matchId), 5, 5);
		AppHarness.until("the match screen", () -> MainActivity.mSwitchView.currentView == SwitchView.MATCH_RANK, 5000);
		MatchRankView v = MainActivity.mSwitchView.mMatchRankView;
		// Opening a match always shows its sign-up details first.
		assertTrue(v.mSignUpDlg.isShowing());
		return v;
	}

	/** Clicks a button of the match's details dialog; returns the text of the prompt it brings. */
	static String inDetails(MatchRankView v, String button) {
		// An earlier call may have closed the details; they are reopened from the match screen.
		if (!v.mSignUpDlg.isShowing())
			FeatHarness.clickIn(v.getView(), "比赛详情");
		// The prompt shown before the click is remembered, so the wait needs a new prompt, not a
		// leftover one.
		PromptDialog before = FeatHarness.shown(PromptDialog.class);
		FeatHarness.clickIn(v.mSignUpDlg.getWindow().getDecorView(), button);
		AppHarness.until("the answer", () -> FeatHarness.shown(PromptDialog.class) != null
				&& FeatHarness.shown(PromptDialog.class) != before, 10000);
		PromptDialog d = FeatHarness.shown(PromptDialog.class);
		String text = LobbyHarness.field(d, "sContent");
		// Dismissed so the next call starts with no prompt showing.
		d.dismiss();
		return text;
	}

	/** Signs up to match 1 from its details, which the match screen shows. */
	static MatchRankView signedUp(String account, String nickname) throws Exception {
		matchList(account, nickname);
		MatchRankView v = openMatch(1);
		assertNotNull(FeatHarness.find(v.getView(), "周末积分赛"));
		assertEquals("报名成功", inDetails(v, "报名"));
		return v;
	}

	/** Taps 开始比赛 and waits until the client shows the queue. */
	static void queue(MatchRankView v) {
		FeatHarness.clickIn(v.getView(), "开始比赛");
		AppHarness.until("the queue", () -> FeatHarness.find(v.getView(), "取消排队") != null, 10000);
	}

	@Test
	public void aSignUpToAMatchWhoseSignUpIsOverIsRefused() throws Exception {
		matchList("match1", "比赛甲");
		// names and states from MatchCfg.xml
		assertEquals("周末积分赛", info(matchRow(1)).tableName);
		assertEquals("报名中", info(matchRow(1)).matchState.string);
		assertEquals("比赛中", info(matchRow(2)).matchState.string);
		MatchRankView v = openMatch(2);
		assertEquals("不在报名时间-3 报名已截止-1", inDetails(v, "报名"));
	}

	/**
	 * Signs up to match 1, starts it from the match screen, plays its game (declining every turn
	 * and question) and goes on from the result to the match screen; returns whether it was won.
	 */
	static boolean playAMatchGame(String account, String nickname) throws Exception {
		MatchRankView v = signedUp(account, nickname);
		// Both are set before queueing; with 300 ms the queue ends soon and a table starts.
		OnlineHarness.server.gameSeed = 10L;
		OnlineHarness.server.matches.queueMillis = 300;
		queue(v);
		// the queue's wait over, a table of stand-ins plays
		AppHarness.until("the match game", () -> GameTable.s_status == GameTable.GAME_STATUS_SELECT, 15000);
		boolean won = GameHarness.declineToResultAndGoOn();
		AppHarness.until("the match screen asking about the next game", () -> MainActivity.mSwitchView.currentView == SwitchView.MATCH_RANK
				&& v.mNextGameDlg.isShowing(), 10000);
		return won;
	}

	@Test
	public void anAccountPlaysAMatchGameSeesItsScoreAndClaimsItsReward() throws Exception {
		boolean won = playAMatchGame("match2", "比赛乙");
		MatchRankView v = MainActivity.mSwitchView.mMatchRankView;
		// A win scores 3 and a loss scores 1.
		String score = won ? "3(0)" : "1(0)";
		AppHarness.until("the score", () -> FeatHarness.find(v.getView(), "1.  比赛乙    " + score) != null, 10000);
		assertNotNull(FeatHarness.find(v.getView(), "我的成绩：积分 " + score + "  胜" + (won ? "1/负0" : "0/负1") + "/逃0  排名 1  今日 1 场"));
		// later: the details show the first place's reward, to fetch
		FeatHarness.clickIn(v.mNextGameDlg.getWindow().getDecorView(), "稍后");
		FeatHarness.clickIn(v.getView(), "比赛详情");
		View details = v.mSignUpDlg.getWindow().getDecorView();
		AppHarness.until("the reward", () -> FeatHarness.find(details, "领取") != null, 10000);
		assertNotNull(FeatHarness.find(details, "奖励 1  第1名"));
		assertEquals("领奖成功", inDetails(v, "领取"));
		AppHarness.until("the reward fetched", () -> FeatHarness.find(details, "  已领取") != null, 10000);
	}

	@Test
	public void afterAMatchGameTheNextGameIsQueuedAndStarts() throws Exception {
		playAMatchGame("match3", "比赛丙");
		FeatHarness.clickIn(MainActivity.mSwitchView.mMatchRankView.mNextGameDlg.getWindow().getDecorView(), "继续");
		AppHarness.until("the next game", () -> MainActivity.mSwitchView.currentView == SwitchView.GAMETABLE
				&& GameTable.s_status == GameTable.GAME_STATUS_SELECT, 15000);
	}

	@Test
	public void aPlayerWithdrawsFromAMatch() throws Exception {
		MatchRankView v = signedUp("match4", "比赛丁");
		assertEquals("退赛成功", inDetails(v, "退赛"));
		// A second withdrawal is refused, since the player is no longer signed up.
		assertEquals("没有报名-5 可以报名-2", inDetails(v, "退赛"));
	}

	@Test
	public void aPlayerLeavesTheQueueOfAMatch() throws Exception {
		MatchRankView v = signedUp("match5", "比赛戊");
		// Ten minutes, so the queue cannot end during the test.
		OnlineHarness.server.matches.queueMillis = 600000;
		queue(v);
		FeatHarness.clickIn(v.getView(), "取消排队");
		AppHarness.until("the queue left", () -> FeatHarness.find(v.getView(), "取消排队") == null, 10000);
		// 开始比赛 is there again and queues again; in the queue the player may not withdraw
		queue(v);
		// While queued, withdrawing is refused.
		assertEquals("正在比赛中，不能退赛-10 比赛进行中-4", inDetails(v, "退赛"));
		v.mSignUpDlg.dismiss();
		// The details are closed first; once out of the queue, withdrawing succeeds.
		FeatHarness.clickIn(v.getView(), "取消排队");
		AppHarness.until("the queue left", () -> FeatHarness.find(v.getView(), "取消排队") == null, 10000);
		assertEquals("退赛成功", inDetails(v, "退赛"));
	}

	/** With a stored mode list of few modes (narrower than the screen) the user taps the match mode and opens a match of the list. */
	@Test
	public void aShortStoredModeListStillLeadsToTheMatches() throws Exception {
		// the shipped list cut to 八人身份 and the two matches, stored as a downloaded area's list is
		String xml;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("data/Modes.xml")) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Stored under the downloaded area's name; mode 0 is private to the app.
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("Modes_" + HttpStandIn.AREA_ID + ".xml", 0)) {
			// Removes each Mode whose model is not exactly 1 and whose class is a single character
			// other than 5; model 10 goes too, since the lookahead checks for 1 followed by a
			// quote. (?s) lets the lazy .*? span lines and stop at the first </Mode>.
			out.write(xml.replaceAll("(?s)<Mode model=\"(?!1\")\\d+\" class=\"[^5]\".*?</Mode>", "").getBytes(StandardCharsets.UTF_8));
		}
		matchList("match6", "比赛己");
		assertEquals("积分赛", matchMode().getModeInfo().sModelName);
		assertEquals("周末积分赛", info(matchRow(1)).tableName);
		assertNotNull(FeatHarness.find(openMatch(1).getView(), "周末积分赛"));
	}

	@Test
	public void aGuestIsNotLetIntoTheMatches() throws Exception {
		FeatHarness.start();
		LobbyHarness.guestInLobby();
		// Settled first, so the match mode exists when it is tapped.
		FeatHarness.settle();
		LobbyHarness.tapGL(matchMode());
		PromptDialog refused = FeatHarness.shown(PromptDialog.class);
		assertNotNull(refused);
		assertEquals("该模式不对游客账号开放", LobbyHarness.field(refused, "sContent"));
		// The refusal leaves the lobby on section 0.
		assertEquals(0, lobby().getCurrentSection());
	}
}
