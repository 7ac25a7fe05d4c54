package com.bf.sgs.feat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.info.SignInSevenInfo;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.view.SignInSeven;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	static Vector<SignInSevenInfo> days() {
		return LobbyHarness.dlf().vSignInSevenInfo;
	}

	@Test
	public void todaysSignInGivesTheFirstDaysGoods() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("sign1", "pw", "签到甲");
		LobbyHarness.tapGL(FunctionModule.signInButton);
		SignInSeven dlg = FeatHarness.shown(SignInSeven.class);
		assertNotNull(dlg);
		// the seven days of dbs_clientserverpub.xml; today, the first of the run, may be claimed
		AppHarness.until("today's sign-in", () -> days().get(0).signInType == 3, 10000);
		assertEquals(7, days().size());
		assertEquals(7, days().get(6).loginday);
		assertEquals(100301, days().get(0).normalGoods[0].ID);
		for (int i = 1; i < 7; i++)
			assertEquals(1, days().get(i).signInType);

		View v = LobbyHarness.field(dlg, "sisv");
		ButtonFrame gain = LobbyHarness.field(v, "gainButton");
		LobbyHarness.tap(v, gain);
		// Waits for the prize to reach the goods before checking that today turned to claimed.
		AppHarness.until("the prize", () -> LobbyHarness.dlf().getGoodsByBaseId(100301) != null, 10000);
		assertEquals(2, days().get(0).signInType);
		ToolsInfo got = LobbyHarness.dlf().getGoodsByBaseId(100301);
		assertEquals(1, got.count);
		assertEquals("手气卡", got.GoodsName);
	}

	/** The sign-in state the server sends (20322): days signed in, then the days claimed. */
	static int[] types(int[] signed, int[] claimed) {
		// Layout: byte 0 the signed count, byte 2 the claimed count, bytes 1 and 3 zero, then one
		// byte per day from 4. Signed {10, 11, 14, 15} and claimed {10, 14} give 10 bytes:
		// 4,0,2,0,10,11,14,15,10,14.
		byte[] p = new byte[4 + signed.length + claimed.length];
		p[0] = (byte) signed.length;
		p[2] = (byte) claimed.length;
		for (int i = 0; i < signed.length; i++)
			p[4 + i] = (byte) signed[i];
		for (int i = 0; i < claimed.length; i++)
			p[4 + signed.length + i] = (byte) claimed[i];
		// Fed to dealPackage as if it came from the server, then read back as the seven days'
		// types.
		LobbyHarness.dlf().dealPackage(20322, p);
		int[] t = new int[days().size()];
		for (int i = 0; i < t.length; i++)
			t[i] = days().get(i).signInType;
		return t;
	}

	@Test
	public void onlyTheLastRunOfDaysCountsAndItsWeekStartsAfterSeven() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("sign2", "pw", "签到乙");
		// a gap breaks the run: days 14 and 15 are the run's first two days, 14 claimed
		assertArrayEquals(new int[] { 2, 3, 1, 1, 1, 1, 1 }, types(new int[] { 10, 11, 14, 15 }, new int[] { 10, 14 }));
		// After a state with a claimable day, the sign-in button shows tip type 1.
		assertEquals(1, FunctionModule.signInButton.showTipType);
		// seven days make a full week, all claimed
		assertArrayEquals(new int[] { 2, 2, 2, 2, 2, 2, 2 }, types(new int[] { 1, 2, 3, 4, 5, 6, 7 }, new int[] { 1, 2, 3, 4, 5, 6, 7 }));
		// the eighth day of a run is the first of the next week
		assertArrayEquals(new int[] { 3, 1, 1, 1, 1, 1, 1 }, types(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new int[] { 1, 2, 3, 4, 5, 6, 7 }));
	}
}
