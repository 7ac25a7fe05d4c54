package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.xml.XmlWarriorHandler;
import com.bf.sgs.zym;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

/**
 * The player's package (包裹): his goods by kind (DealLogicFrame.Goods: tools, special items,
 * general fragments) and the generals he owns (MainActivity.m_Wujiang). A usable tool is used
 * from here: the rename card through the rename input, any other through a VerifyPrompt that
 * sends the use request (20811). An owned general can be switched off and on for the deal
 * (21428: 4 off, 3 on; 1 asks for the list of generals switched off); the reply (21429) updates
 * DealLogicFrame.shield_ids and calls initTools on the shown package view.
 */
public class PackageDialog extends Dialog {
	/** The package view on screen, null while no package dialog is shown. */
	public static PackageView spv;
	/** The general of the last switch-off/on request, for the reply's tip. */
	public static String Shield_General_name = "";

	static final int TAB_TOOL = 0;
	static final int TAB_AUTH = 1;
	static final int TAB_FRAGMENT = 2;
	static final int TAB_GENERAL = 3;
	static final String[] TAB_NAMES = { "道具", "专用", "碎片", "武将" };
	/** The goods kind (ToolsInfo.nTableType) of each goods tab. */
	static final int[] TAB_KINDS = { ToolsInfo.PACKAGE_TOOL, ToolsInfo.PACKAGE_AUTH, ToolsInfo.PACKAGE_RRAGMENT };

	static final int RENAME_CARD_BASEID = 100701;

	static final int WIDTH = 640;
	static final int HEIGHT = 400;

	int nTab;

	/** tab: the page to open on (0 tools, 1 special items, 2 fragments, 3 generals). */
	public PackageDialog(Context context, int tab) {
		super(context);
		// A tab outside 0..3 opens the tools tab, so TAB_NAMES and TAB_KINDS are never indexed out
		// of range.
		nTab = tab >= 0 && tab < TAB_NAMES.length ? tab : TAB_TOOL;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	public void showDialog() {
		DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
		// The switched-off generals are asked for once; the reply fills shield_ids.
		if (dlf.shield_ids == null || dlf.shield_ids.isEmpty()) {
			dlf.send_Shield_General_Req(1, 0);
		}
		// spv is set before the dialog shows, so a switch-off/on reply arriving while it is up
		// finds the view to list again.
		spv = new PackageView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, spv.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		// Cleared on close, so a later reply does not refresh a view that is gone.
		spv = null;
		MainActivity.mSwitchView.GC();
	}

	/** Uses a tool: the rename card asks for the new name, others are confirmed first. */
	void useTool(ToolsInfo ti) {
		DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
		// The rename card takes the new name first; the input dialog sends the use request itself.
		if (ti.baseid == RENAME_CARD_BASEID) {
			if (dlf.sid_UseChangeName == null) {
				// One rename input dialog is kept on the deal frame and reused by every later use.
				dlf.sid_UseChangeName = new SimpleInputDialgo(getContext());
			}
			dlf.sid_UseChangeName.showDialog(SimpleInputDialgo.TYPE_RENAME, "请输入您要修改的名字");
			return;
		}
		VerifyPrompt vp = new VerifyPrompt(getContext(), 12, MainActivity.mActivity);
		// The goods id comes first and the base id second.
		vp.strGoodsInfo = new String[] { String.valueOf(ti.ID), String.valueOf(ti.baseid) };
		vp.showDialog("是否使用【" + ti.GoodsName + "】？");
	}

	/** Switches an owned general off (true) or back on for the deal. */
	void shieldGeneral(int id, String name, boolean off) {
		// Stored before the request so the reply's tip can name the general.
		Shield_General_name = name;
		MainActivity.mSwitchView.mDealLogicFrame.send_Shield_General_Req(off ? 4 : 3, id);
	}

	public class PackageView extends SgsUtils.TabListView {
		public PackageView(Context context, int w, int h) {
			super(context, w, h, PackageDialog.this.getWindow(), TAB_NAMES);
			// The list starts 10 scaled below the tab row and fills the width between the side
			// margins and the height down to the bottom margin.
			int listTop = tabY + tabH + zym.xyToScaled(10);
			modifyView(scroll, side, listTop, w - side * 2, h - listTop - side);
			// setTab fills the rows, so the page to open on is listed as soon as the view exists.
			setTab(nTab);
		}

		@Override
		int shownTab() {
			return nTab;
		}

		@Override
		void setTab(int t) {
			nTab = t;
			selectTab(t);
			initTools();
		}

		@Override
		void close() {
			closeDialog();
		}

		/** Lists the current page again from the goods and generals held now. */
		public void initTools() {
			// Cleared first, so a repeated call (as from the switch reply) does not add the rows
			// twice.
			rows.removeAllViews();
			if (nTab == TAB_GENERAL) {
				listGenerals();
			} else {
				// Here nTab is 0 to 2, since TAB_KINDS has only the three goods kinds and the
				// generals tab is handled above.
				listGoods(TAB_KINDS[nTab]);
			}
			postInvalidate();
		}

		void listGoods(int kind) {
			Vector<ToolsInfo> goods = MainActivity.mSwitchView.mDealLogicFrame.Goods;
			int n = 0;
			if (goods != null) {
				for (int i = 0; i < goods.size(); i++) {
					final ToolsInfo ti = goods.elementAt(i);
					// Null entries, goods of other kinds and goods with a count of 0 or less are
					// left out.
					if (ti == null || ti.nTableType != kind || ti.count <= 0) {
						continue;
					}
					String name = ti.GoodsName == null ? "" : ti.GoodsName;
					// A fragment with a known maximum shows progress, e.g. "name  3/10"; other
					// goods show e.g. "name x3".
					String info = kind == ToolsInfo.PACKAGE_RRAGMENT && ti.maxCount > 0
							? name + "  " + ti.count + "/" + ti.maxCount : name + " x" + ti.count;
					// sExpand, when present, wins over configText.
					String desc = ti.sExpand != null ? ti.sExpand : ti.configText;
					LinearLayout row = row(info, desc);
					// Action types 1 to 3 are the goods used from the package.
					if (ti.goodsActionType >= 1 && ti.goodsActionType <= 3) {
						row.addView(action("使用", new Runnable() {
							public void run() {
								useTool(ti);
							}
						}));
					}
					rows.addView(row);
					n++;
				}
			}
			if (n == 0) {
				rows.addView(text("暂无物品", 0xff9a9a9a));
			}
		}

		void listGenerals() {
			Map<Integer, String> owned = MainActivity.mActivity.m_Wujiang;
			if (owned == null || owned.isEmpty()) {
				rows.addView(text("暂无武将", 0xff9a9a9a));
				return;
			}
			// Sorted by id, so the list order is the same on every refresh, whatever the map's own
			// order.
			ArrayList<Integer> ids = new ArrayList<Integer>(owned.keySet());
			Collections.sort(ids);
			DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
			for (final Integer id : ids) {
				CharacterCard c = XmlWarriorHandler.getCharacter(id);
				// Without a card or its name the row reads e.g. "武将1001".
				final String name = c != null && c.getName() != null ? c.getName() : "武将" + id;
				// With no shield_ids yet, every general shows as switched on.
				final boolean off = dlf.shield_ids != null && dlf.shield_ids.contains(id);
				String expiry = owned.get(id);
				LinearLayout row = row(name + (off ? "  已关闭" : "  已开启"),
						"永久".equals(expiry) ? "永久" : "到期：" + expiry);
				row.addView(action(off ? "打开" : "关闭", new Runnable() {
					public void run() {
						// The button flips the state shown: a switched-off general gets an on
						// request and vice versa.
						shieldGeneral(id, name, !off);
					}
				}));
				rows.addView(row);
			}
		}

		/** A row: the name line over the description, actions added to the right. */
		LinearLayout row(String info, String desc) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout texts = new LinearLayout(getContext());
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.addView(text(info, 0xffffd200));
			if (desc != null && desc.length() > 0) {
				TextView d = text(desc, 0xffffffff);
				d.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.75f);
				texts.addView(d);
			}
			row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			return row;
		}
	}
}
