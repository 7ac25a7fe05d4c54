package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.CommonUtils;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.xml.XmlWarriorHandler;
import com.bf.sgs.zym;

import java.util.Vector;

/**
 * The table's general-pick (点将) dialog: the player picks the general he wants to be dealt
 * with a pick card (点将卡), or a god general with the god-general card (神将卡) that names him.
 * The pick is confirmed by a VerifyPrompt: with a card held it sends the pick request (type 8:
 * 21464 with the general's id), without one it offers to buy a card and use it (type 17,
 * quick-buy goods 1002, or the god-general card's). Either prompt closes this dialog. Players
 * announce picking in the table chat with the two marker texts below, which the chat handling
 * turns into the picking mark on their seats.
 */
public class DianJiang extends Dialog {
	/** Chat text that starts a player's picking. */
	public static final String Enter_DianJiang_Str = "【进入点将】";
	/** Chat text that ends a player's picking. */
	public static final String Exit_DianJiang_Str = "【退出点将】";

	static final String CARD_NAME = "点将卡";
	/** Quick-buy goods type of the pick card. */
	static final int CARD_GOODS_TYPE = 1002;
	/**
	 * The general's name is appended after the "*", e.g. 神将卡*关羽.
	 */
	static final String GOD_CARD_NAME = "神将卡*";
	/** The generals named on the god-general cards, in the order of their goods types. */
	static final String[] GOD_CARDS = { "关羽", "吕蒙", "周瑜", "诸葛亮", "曹操", "吕布" };
	/** Quick-buy goods type of the first god-general card. */
	static final int GOD_CARD_GOODS_TYPE = 1201;

	static final int WIDTH = 560;
	static final int HEIGHT = 360;

	PickView mView;
	Vector<CharacterCard> mGenerals = new Vector<CharacterCard>();

	public DianJiang(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	public void showDialog() {
		loadGenerals();
		mView = new PickView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, mView.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		mView = null;
	}

	/** The generals the player may pick: all but the sold ones he does not own. */
	void loadGenerals() {
		mGenerals.clear();
		// Created on demand because the general flags below come from it.
		if (MainActivity.mActivity.comUtils == null) {
			MainActivity.mActivity.comUtils = new CommonUtils(MainActivity.mActivity);
		}
		for (CharacterCard c : XmlWarriorHandler.getWarriors()) {
			// Entries without a name are skipped. The grid's positions index into mGenerals, so
			// the names shown must be built from this list in this order.
			if (c != null && c.getName() != null
					&& MainActivity.mActivity.comUtils.getgeneralFlag(c.GetCardId()) != -1) {
				mGenerals.add(c);
			}
		}
	}

	/**
	 * Asks to confirm the pick of the general; the prompt does the rest. A god general named on a
	 * god-general card (神将卡*name, quick-buy goods 1201 to 1206 in GOD_CARDS' order) is picked
	 * with that card, whose name the bought card's prompt reads from m_tempStr.
	 */
	void pick(CharacterCard c) {
		String cardName = CARD_NAME;
		int goodsType = CARD_GOODS_TYPE;
		// The prompt reads the general's name from here. When a god-general card has to be bought,
		// it is replaced by the card name.
		MainActivity.m_tempStr = c.getName();
		for (int k = 0; k < GOD_CARDS.length; k++) {
			// Only a country-5 general named "神" plus a listed name matches; for example, 神吕布
			// takes card 神将卡*吕布 and goods 1206. Names differ, so at most one k matches.
			if (c.getCountry() == 5 && c.getName().equals("神" + GOD_CARDS[k])) {
				cardName = GOD_CARD_NAME + GOD_CARDS[k];
				goodsType = GOD_CARD_GOODS_TYPE + k;
			}
		}
		ToolsInfo card = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName(cardName);
		VerifyPrompt vp;
		// A held card with count above 0 gives the use prompt (type 8). Otherwise the buy-and-use
		// prompt (type 17) offers the single goods type found above.
		if (card != null && card.count > 0) {
			vp = new VerifyPrompt(getContext(), 8, MainActivity.mActivity);
			vp.setToolsName(cardName);
			vp.setSpSet(c.GetCardId());
			vp.showDialog("使用" + cardName + "点将【" + c.getName() + "】？");
		} else {
			// For the plain pick card, m_tempStr keeps the general's name.
			if (goodsType != CARD_GOODS_TYPE)
				MainActivity.m_tempStr = cardName;
			vp = new VerifyPrompt(getContext(), 17, MainActivity.mActivity);
			vp.setToolsName(cardName);
			vp.setSpSet(c.GetCardId());
			vp.buyBaseIdList = new int[] { goodsType };
			vp.showDialog("您没有" + cardName + "，购买并点将【" + c.getName() + "】？");
		}
	}

	class PickView extends DialogBg {
		GridView grid;
		ButtonFrame btnClose;
		int size;

		public PickView(Context context, int w, int h) {
			super(context, w, h, false, DianJiang.this.getWindow());
			size = (int) zym.getDefaultFontSizeNormal();
			Vector<String> names = new Vector<String>();
			for (CharacterCard c : mGenerals) {
				names.add(c.getName());
			}
			grid = new GridView(context);
			grid.setNumColumns(5);
			grid.setVerticalSpacing(zym.xyToScaled(6));
			grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView t = (TextView) super.getView(position, convertView, parent);
					t.setTextColor(0xffffe4a0);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.9f);
					t.setGravity(Gravity.CENTER);
					return t;
				}
			});
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A position outside mGenerals is ignored.
					if (position >= 0 && position < mGenerals.size()) {
						pick(mGenerals.get(position));
					}
				}
			});
			addToLayout(grid);
			int side = zym.xyToScaled(16);
			int top = zym.xyToScaled(16) + getStringHeight("将", size) + zym.xyToScaled(8);
			// The grid sits below the title and leaves 60 units at the bottom for the close
			// button.
			modifyView(grid, side, top, w - side * 2, h - top - zym.xyToScaled(60));
			int bw = zym.xyToScaled(100);
			int bh = zym.xyToScaled(34);
			btnClose = SgsUtils.labelButton("关闭", bw, bh, size);
			btnClose.setButtonPos((w - bw) / 2, h - bh - zym.xyToScaled(14));
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			String title = "请选择要点的武将";
			drawString(canvas, title, 0xffffd200, (width - getStringWidth(title, size)) / 2,
					zym.xyToScaled(14), size);
			SgsUtils.paintLabelButton(canvas, btnClose);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(btnClose, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			if (btnClose.isInside(x, y)) {
				btnClose.setState(0);
				closeDialog();
				return;
			}
			doActionUp(btnClose, x, y);
		}
	}
}
