package com.bf.sgs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.hdexp.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@After
	public void tearDown() {
		OnlineHarness.stop();
	}

	@Test
	public void aGuestLogsInAndReachesTheLobby() throws Exception {
		OnlineHarness.start();
		OnlineHarness.loginAsGuest();
		assertNotNull(MainActivity.MySelfData.nickname);
		assertTrue(MainActivity.MySelfData.nickname.length() > 0);
	}
}
