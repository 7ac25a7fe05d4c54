/*
 * Feature tests for the package dialog: each test logs in with its own account, opens the package
 * from the function module's package button and drives its rename card. packageView finds the
 * showing PackageDialog and returns its window's decor view, and both rename and the tests look
 * for texts there. rename opens the SimpleInputDialgo and submits a name, and the tests then wait
 * for the asynchronous answer.
 */
package com.bf.sgs.feat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bf.sgs.AppHarness;
import com.bf.sgs.FeatHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.dialog.PackageDialog;
import com.bf.sgs.dialog.SimpleInputDialgo;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.FunctionModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PackageTest {
	@After
	public void tearDown() {
		// JUnit runs this after every test, failed ones too, because each test starts its own
		// harness with FeatHarness.start.
		LobbyHarness.stop();
	}

	static View packageView() {
		PackageDialog pd = FeatHarness.shown(PackageDialog.class);
		// Fails with a clear message when no PackageDialog is showing, before getWindow is called.
		assertNotNull("no package shown", pd);
		return pd.getWindow().getDecorView();
	}

	/** Uses the rename card from the package and types the new name into the input it opens. */
	static SimpleInputDialgo rename(String name) {
		FeatHarness.clickIn(packageView(), "使用");
		SimpleInputDialgo in = FeatHarness.shown(SimpleInputDialgo.class);
		assertNotNull(in);
		// The input's view, text field and OK button are read by reflection under these field
		// names, so renaming those fields breaks this helper.
		View v = LobbyHarness.field(in, "mView");
		LobbyHarness.<EditText>field(v, "edit").setText(name);
		LobbyHarness.tap(v, LobbyHarness.field(v, "button_ok"));
		// Returned so a caller can check whether the input stays open after a refusal.
		return in;
	}

	@Test
	public void thePackageListsTheGoodsAndTheRenameCardRenames() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("pack1", "pw", "包裹甲");
		LobbyHarness.tapGL(FunctionModule.packageButton);
		assertNotNull(FeatHarness.find(packageView(), "点将卡 x3"));
		assertNotNull(FeatHarness.find(packageView(), "改名卡 x1"));

		rename("新名字");
		// The rename answer arrives asynchronously, so this polls for the new nickname for up to
		// 10000 ms.
		AppHarness.until("the new name", () -> "新名字".equals(MainActivity.MySelfData.nickname), 10000);
		assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
		// The card looked up by base id 100701 drops from 1 to 0 once used; the refusal test
		// expects it to stay at 1.
		assertEquals(0, LobbyHarness.dlf().getGoodsByBaseId(100701).count);
		// The package is closed and reopened so that its list is built again from the current
		// goods.
		MainActivity.pd.closeDialog();
		LobbyHarness.tapGL(FunctionModule.packageButton);
		assertNull(FeatHarness.find(packageView(), "改名卡 x1"));
	}

	@Test
	public void aTakenNameIsRefusedAndTheCardKept() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("pack2", "pw", "包裹乙");
		LobbyHarness.tapGL(FunctionModule.packageButton);
		// The account's own current nickname is submitted, which the server refuses as already
		// taken.
		SimpleInputDialgo first = rename("包裹乙");
		AppHarness.until("the refusal", () -> "昵称重复，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// the input opens again for another name
		assertTrue(first.isShowing());
		assertEquals("包裹乙", MainActivity.MySelfData.nickname);
		assertEquals(1, LobbyHarness.dlf().getGoodsByBaseId(100701).count);
	}
}
