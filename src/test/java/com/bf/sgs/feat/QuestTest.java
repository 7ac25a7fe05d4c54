/*
 * Tests the quest dialog: accepting quest 4 completes it at once and its reward can be claimed,
 * while a taken but unfinished quest 1 refuses the claim. row scans the dialog's row layout for a
 * row whose taskId field matches, button reads that row's reward button, and quest reads the
 * QuestInfo from dlf. The tests poll through these helpers on every check because rows are built
 * again as server answers arrive.
 */
package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.dialog.QuestDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.module.FunctionModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/** The quest dialog's row of the task, or null when it lists none. */
	static View row(int taskId) {
		LinearLayout rows = LobbyHarness.field(LobbyHarness.dlf().mQuestDialog, "AreaLinLayout");
		// The Integer read by reflection is unboxed before comparing, so the values are compared
		// rather than the objects; no match returns null, as after a claimed quest's row is
		// removed.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (LobbyHarness.<Integer>field(rows.getChildAt(i), "taskId") == taskId)
				return rows.getChildAt(i);
		return null;
	}

	static ButtonFrame button(int taskId) {
		// Callers first wait for row(taskId) to be non-null.
		return LobbyHarness.field(row(taskId), "bReciveAward");
	}

	static QuestInfo quest(int taskId) {
		return LobbyHarness.dlf().getTaskById(taskId);
	}

	@Test
	public void aQuestIsAcceptedDoneAndItsRewardClaimed() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("quest1", "pw", "任务甲");
		LobbyHarness.tapGL(FunctionModule.questButton);
		assertTrue(LobbyHarness.dlf().mQuestDialog.isShowing());
		AppHarness.until("the daily quest offered", () -> row(4) != null && button(4) != null, 10000);
		// A type of 1 marks a quest still on offer; it becomes 0 once the quest is taken.
		assertEquals(1, quest(4).nQuestType);

		// accept: the lobby quest is done as soon as it is taken
		LobbyHarness.tap(row(4), button(4));
		// A current count of 1 in the first condition means done, and the button is looked up
		// again since its row may be rebuilt.
		AppHarness.until("the quest done", () -> quest(4).nQuestType == 0
				&& quest(4).vConditionReq.firstElement().nCurrentCout == 1 && button(4) != null, 10000);
		assertEquals("「每日报到」任务接受成功", ShadowToast.getTextOfLatestToast());
		// State 2 is the disabled claim button seen in the unfinished-quest test.
		assertTrue(button(4).getState() != 2);

		// Snapshot taken before claiming so the reward can be checked as exactly 50 more.
		int tongqian = MainActivity.MySelfData.tongqian;
		LobbyHarness.tap(row(4), button(4));
		// State 97 marks the reward as claimed, after which the row disappears from the list.
		AppHarness.until("the reward", () -> quest(4).state == 97, 10000);
		AppHarness.until("the money", () -> MainActivity.MySelfData.tongqian == tongqian + 50, 10000);
		assertNull(row(4));
	}

	@Test
	public void anUnfinishedQuestsRewardCannotBeClaimed() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("quest2", "pw", "任务乙");
		LobbyHarness.tapGL(FunctionModule.questButton);
		AppHarness.until("the first quest offered", () -> row(1) != null && button(1) != null, 10000);
		LobbyHarness.tap(row(1), button(1));
		AppHarness.until("the quest taken", () -> quest(1).nQuestType == 0 && button(1) != null, 10000);
		// a game must be finished first: the claim button is off and a tap sends nothing
		assertEquals(0, quest(1).vConditionReq.firstElement().nCurrentCout);
		// With the condition count still 0, the claim button stays in state 2.
		assertEquals(2, button(1).getState());
		LobbyHarness.tap(row(1), button(1));
		// Gives any reply 500 ms to arrive, so the unchanged state and the row still listed show
		// that the tap sent nothing.
		FeatHarness.pass(500);
		assertEquals(2, quest(1).state);
		assertNotNull(row(1));
	}
}
