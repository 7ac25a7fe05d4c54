package com.bf.sgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.GridView;

import com.bf.sgs.dialog.PackageDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.BaseModule;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.view.TableInside;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods that take effect in a game, each used where the client offers it: the identity card
 * from the package, the point-general card from the table's dialog, the change-general card on
 * the character choice and the lucky card when the game offers it after the deal; a point-general
 * card bought through the dialog's prompt when none is held, and a god general's own card so bought.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
	@After
	public void tearDown() {
		LobbyHarness.stop();
	}

	/**
	 * A goods item that is not held counts as 0.
	 */
	static int count(String goods) {
		com.bf.sgs.info.ToolsInfo t = LobbyHarness.dlf().getGoodsByName(goods);
		return t == null ? 0 : t.count;
	}

	static List<Integer> hand() {
		List<Integer> ids = new ArrayList<Integer>();
		for (PlayCard c : GameTable.m_me.GetHandCardList())
			ids.add(c.GetCardId());
		return ids;
	}

	/**
	 * The player goes to a table, picks the general named (or the last) in the point-general
	 * dialog (its button) and confirms the prompt: the general is pointed at.
	 */
	static CharacterCard pointAt(String name) {
		// The table is read before guardDown is passed the value toTable returned.
		long sat = GameHarness.toTable();
		TableInside t = MainActivity.mSwitchView.mTableInside;
		GameHarness.guardDown(sat);
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(t, "dianjiangButton"));
		AppHarness.until("the point-general dialog", () -> t.dianjiang != null && t.dianjiang.isShowing(), 5000);
		GridView grid = LobbyHarness.field(LobbyHarness.field(t.dianjiang, "mView"), "grid");
		List<CharacterCard> generals = LobbyHarness.field(t.dianjiang, "mGenerals");
		// The search runs back from the last general. A null name takes the last one, and a name
		// not in the list ends in an IndexOutOfBoundsException at -1.
		int at = generals.size() - 1;
		while (name != null && !generals.get(at).getName().equals(name))
			at--;
		// Both the position and the id of the click are the index.
		grid.performItemClick(null, at, at);
		FeatHarness.confirm();
		// The wait lasts until the lobby's frame records that a general is pointed at.
		AppHarness.until("the general pointed at", () -> LobbyHarness.dlf().bHasDianJiang, 10000);
		return generals.get(at);
	}

	static GameTable offered() {
		LobbyHarness.tapGL(LobbyHarness.<BaseModule>field(MainActivity.mSwitchView.mTableInside, "readyButton"));
		AppHarness.until("the pick screen", () -> GameTable.s_status == GameTable.GAME_STATUS_SELECT, 10000);
		GameHarness.untilOffered();
		return GameHarness.gt();
	}

	@Test
	public void eachGoodsIsUsedWhereOfferedAndTakesEffectInTheGame() throws Exception {
		FeatHarness.start();
		// Seed 1 fixes the deal of the game that follows.
		OnlineHarness.server.gameSeed = 1L;
		FeatHarness.loginWithAccount("goods1", "pw", "道具甲");
		OnlineHarness.server.give("道具甲", 180001, 1); // 身份卡
		OnlineHarness.server.give("道具甲", 100301, 1); // 手气卡
		OnlineHarness.server.give("道具甲", 100401, 1); // 换将卡
		// The goods are used only once the lobby's list holds all three.
		AppHarness.until("the goods given", () -> count("身份卡") == 1 && count("手气卡") == 1 && count("换将卡") == 1, 5000);

		// the identity card, used from the package, makes the client the lord of his next game
		LobbyHarness.tapGL(FunctionModule.packageButton);
		PackageDialog pd = FeatHarness.shown(PackageDialog.class);
		View row = FeatHarness.find(pd.getWindow().getDecorView(), "身份卡 x1");
		// The use button sits in the row's grandparent view, next to the label.
		FeatHarness.clickIn((View) row.getParent().getParent(), "使用");
		FeatHarness.confirm();
		pd.closeDialog();

		// the point-general card, used from the table's dialog, offers the general first
		CharacterCard general = pointAt(null);
		assertEquals("已点武将" + general.getName() + "，离开本桌点将将失效", ShadowToast.getTextOfLatestToast());
		GameTable gt = offered();
		// The identity card made the client the lord, seat figure 1.
		assertEquals(1, GameTable.m_meFigure);
		assertEquals(general.GetCardId(), gt.selChar[0].GetCharacterCard().m_id);
		// Of the three point-general cards held, one is spent. The identity card is spent too.
		AppHarness.until("the cards spent", () -> count("点将卡") == 2 && count("身份卡") == 0, 5000);
		assertFalse(LobbyHarness.dlf().bHasDianJiang);

		// the change-general card: a tap on the band at the foot of a general offered swaps it
		int swapped = gt.selChar[1].GetCharacterCard().m_id;
		// The tap lands 10 pixels into the second column, 5 pixels above the foot of the scaled
		// 651-pixel card.
		GameHarness.tap(gt.selPosX + gt.selOff + 10, gt.selPosY + zym.getHeight(651) - 5);
		AppHarness.until("another general offered", () -> gt.selChar[1] != null
				&& gt.selChar[1].GetCharacterCard().m_id != swapped && count("换将卡") == 0, 5000);
		// The pointed general keeps the first place after the swap.
		assertEquals(general.GetCardId(), gt.selChar[0].GetCharacterCard().m_id);
		GameHarness.tap(gt.selPosX + 10, gt.selPosY + 10);
		GameHarness.tap(gt.selPosX + 10, gt.selPosY + 10);
		AppHarness.until("the general taken", () -> GameTable.m_me.GetCharacterCard() != null
				&& GameTable.m_me.GetCharacterCard().m_id == general.GetCardId(), 10000);

		// the lucky card, offered after the deal, changes the hand for as many new cards (the
		// lord's turn goes on with them)
		AppHarness.until("the lucky card offered", () -> gt.m_shouqiFlag && GameTable.m_me.GetHandCardCount() == 4, 10000);
		List<Integer> first = hand();
		GameHarness.tapButton(0);
		// Disjoint hands show every card is new. The count may grow past 4, because the lord's
		// turn goes on.
		AppHarness.until("a new hand", () -> !gt.m_shouqiFlag && count("手气卡") == 0 && GameTable.m_me.GetHandCardCount() >= 4
				&& java.util.Collections.disjoint(first, hand()), 10000);
	}

	@Test
	public void aPointGeneralCardBoughtThroughThePromptIsUsed() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("goods2", "pw", "道具乙");
		// the starting three cards used up, and the yuanbao of a paid charge (GameServer.credit)
		OnlineHarness.server.give("道具乙", 100201, -3);
		OnlineHarness.server.credit("goods2", 10);
		// The quick-buy list must be in before the prompt can buy from it.
		AppHarness.until("no card, the yuanbao and the quick-buy list", () -> count("点将卡") == 0 && MainActivity.MySelfData.yuanBao == 10
				&& LobbyHarness.dlf().getQuickBuyGoodsByType(1002) != null, 10000);
		// no card held: the dialog's prompt buys one (quick-buy type 1002) and uses it on the general
		pointAt(null);
		assertEquals(1, count("点将卡"));
		// All 10 yuanbao are spent on the purchase.
		assertEquals(0, MainActivity.MySelfData.yuanBao);
	}

	@Test
	public void aGodGeneralCardBoughtThroughThePromptPointsAtTheGodGeneralItNames() throws Exception {
		FeatHarness.start();
		FeatHarness.loginWithAccount("goods3", "pw", "道具丙");
		// This credit pays for the god general's card, type 1204.
		OnlineHarness.server.credit("goods3", 20);
		AppHarness.until("the yuanbao and the quick-buy list", () -> MainActivity.MySelfData.yuanBao == 20
				&& LobbyHarness.dlf().getQuickBuyGoodsByType(1204) != null, 10000);
		// the point-general cards held don't point at a god general: his own card is bought (1204)
		CharacterCard general = pointAt("神诸葛亮");
		assertEquals(0, MainActivity.MySelfData.yuanBao);
		GameTable gt = offered();
		// the first offer after the lord's general, which a seat other than the lord's sees first
		assertEquals(general.GetCardId(), gt.selChar[GameTable.m_meFigure == 1 ? 0 : 1].GetCharacterCard().m_id);
		// The god-general card is spent while the three point-general cards stay untouched.
		AppHarness.until("the god-general card spent", () -> count("神将卡*诸葛亮") == 0 && count("点将卡") == 3, 5000);
	}
}
