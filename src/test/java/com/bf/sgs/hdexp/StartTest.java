package com.bf.sgs.hdexp;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void starts() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(MainActivity.mSwitchView);
		Thread.sleep(3000);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}
}
