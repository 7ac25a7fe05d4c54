/*
 * Creates the player's role in two pages, keeping the chosen sex and the checked nickname in the
 * outer dialog, where the inner view reads them. showDialog builds the view and opens the start
 * page; crv stays null until then, and dealCheckNickName checks it. On page 0, "next" checks
 * locally that a name and a sex are given and that checkNicNamePass accepts the name. Only then
 * does it store the name and send the check. dealCheckNickName takes the answer only for that
 * stored name and moves on to page 1, where "create" sends the nickname, sex, home town and
 * birthday.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * Role creation, shown after a login whose account has no role yet. Page 0 takes the nickname and
 * the sex; "next" asks the server whether the nickname may be used (20325: the 40-byte nickname;
 * reply 20326: an int, 1 when it may be used, then the 40-byte nickname). Page 1 takes the
 * optional home town and birthday and sends the create-role request (20301); its reply (20208)
 * closes the dialog, or turns back to page 0 when the nickname is taken.
 */
public class CreatRole extends Dialog {
	public static final int PAGE_NAME = 0;
	public static final int PAGE_INFO = 1;

	/** Bytes of the nickname the create reply carries back. */
	static final int NAME_BYTES = 16;

	/**
	 * Null until showDialog.
	 */
	CreatRoleView crv;
	/** 1 male, 2 female, 0 not chosen yet. */
	int nSex;
	/**
	 * Any value other than PAGE_INFO opens page 0, because setPage maps it so.
	 */
	int nStartPage;
	/**
	 * Set only when a check is sent; the check's reply is compared with it, and page 1 shows and
	 * sends it.
	 */
	String sNickName = "";

	/** sex: the sex chosen at the start (0 none); page: the page to open on. */
	public CreatRole(Context context, int sex, int page) {
		super(context);
		nSex = sex;
		nStartPage = page;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key does not close the dialog; only closeDialog does.
		setCancelable(false);
	}

	public CreatRoleView getCrv() {
		return crv;
	}

	public void showDialog() {
		int w = zym.xyToScaled(420);
		int h = zym.xyToScaled(280);
		crv = new CreatRoleView(getContext(), w, h);
		SgsUtils.setContent(this, crv.getInnerView(), w, h);
		crv.setPage(nStartPage);
		// When showing fails, the dialog is dismissed again.
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
	}

	/** The answer to the nickname check: a usable nickname goes on to page 1. */
	public void dealCheckNickName(byte[] pack) {
		// A reply shorter than the 4-byte result is ignored.
		if (pack == null || pack.length < 4) {
			return;
		}
		int result = zym.getIntFromPack(pack, 0);
		// Only a reply of at least 44 bytes carries a nickname; a shorter one is taken as the
		// answer for the last name sent.
		String name = pack.length >= 44 ? zym.getStringFromPack(pack, 40, 4) : sNickName;
		zym.pt("check nickname " + name + " result=" + result);
		// A late answer for an earlier name is dropped: after checking "A" and then "B", the reply
		// for "A" changes nothing.
		if (!name.contentEquals(sNickName)) {
			return;
		}
		if (result == 1) {
			if (crv != null) {
				crv.setPage(PAGE_INFO);
			}
		} else {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip("昵称已存在，请重新输入！", 0);
		}
	}

	void sendCheckNickName(String name) {
		// The nickname always goes in a 40-byte field starting at 0, while the name box is given
		// NAME_BYTES as its limit.
		byte[] p = new byte[40];
		zym.insertStringToPack(name, 40, p, 0);
		MsgFrame.SendPacket(p, 20325);
	}

	public class CreatRoleView extends DialogBg {
		int page;
		int size;
		EditTextFrame editName;
		EditTextFrame editHome;
		EditTextFrame editBirthday;
		ButtonFrame btnMale;
		ButtonFrame btnFemale;
		ButtonFrame btnNext;
		ButtonFrame btnBack;
		ButtonFrame btnCreate;
		int labelX;
		int editX;
		int row0, row1, row2;

		public CreatRoleView(Context context, int w, int h) {
			super(context, w, h, false, CreatRole.this.getWindow());
			size = (int) zym.getDefaultFontSizeNormal();
			labelX = zym.xyToScaled(30);
			editX = zym.xyToScaled(120);
			row0 = zym.xyToScaled(60);
			row1 = zym.xyToScaled(115);
			row2 = zym.xyToScaled(170);
			int ew = w - editX - zym.xyToScaled(30);
			int eh = zym.xyToScaled(42);

			// The nickname and home town boxes share a row, as do the birthday box and the sex
			// buttons; setPage shows only one page's set at a time.
			editName = edit(context, NAME_BYTES, ew, eh, row0);
			editName.setText(sNickName);
			editHome = edit(context, 10, ew, eh, row0);
			editBirthday = edit(context, 10, ew, eh, row1);
			editBirthday.setHint("例如 1990-01-01");

			int bw = zym.xyToScaled(90);
			int bh = zym.xyToScaled(36);
			btnMale = SgsUtils.labelButton("男", bw, bh, size);
			btnMale.setButtonPos(editX, row1);
			btnFemale = SgsUtils.labelButton("女", bw, bh, size);
			btnFemale.setButtonPos(editX + bw + zym.xyToScaled(20), row1);
			// On the bottom row, "next" is centred, and "back" and "create" sit 15 scaled units
			// either side of the centre.
			int by = h - bh - zym.xyToScaled(16);
			btnNext = SgsUtils.labelButton("下一步", bw, bh, size);
			btnNext.setButtonPos((w - bw) / 2, by);
			btnBack = SgsUtils.labelButton("上一步", bw, bh, size);
			btnBack.setButtonPos(w / 2 - bw - zym.xyToScaled(15), by);
			btnCreate = SgsUtils.labelButton("创建角色", bw, bh, size);
			btnCreate.setButtonPos(w / 2 + zym.xyToScaled(15), by);
			showSex();
		}

		EditTextFrame edit(Context context, int maxBytes, int w, int h, int y) {
			EditTextFrame e = new EditTextFrame(context);
			e.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			e.setWatchListen(maxBytes);
			addToLayout(e);
			modifyView(e, editX, y, w, h);
			return e;
		}

		/** The chosen sex's button stays in its third (selected) colour. */
		void showSex() {
			// Called after every release, so a tap on either sex button re-colours both of them.
			btnMale.setDefaultState(nSex == 1 ? 2 : 0);
			btnFemale.setDefaultState(nSex == 2 ? 2 : 0);
		}

		/** Page 0: nickname and sex; page 1: home town and birthday, then create. */
		public void setPage(int p) {
			// Any other page number falls back to page 0: setPage(5) shows the nickname page.
			page = p == PAGE_INFO ? PAGE_INFO : PAGE_NAME;
			boolean first = page == PAGE_NAME;
			editName.setVisibility(first ? View.VISIBLE : View.GONE);
			editHome.setVisibility(first ? View.GONE : View.VISIBLE);
			editBirthday.setVisibility(first ? View.GONE : View.VISIBLE);
			btnMale.setVisible(first);
			btnFemale.setVisible(first);
			btnNext.setVisible(first);
			btnBack.setVisible(!first);
			btnCreate.setVisible(!first);
			if (first) {
				// Page 0 puts the focus in the nickname box.
				editName.getFocus();
			}
			postInvalidate();
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			String title = "创建角色";
			drawString(canvas, title, 0xffffd200, (width - getStringWidth(title, size)) / 2,
					zym.xyToScaled(14), size);
			int dy = zym.xyToScaled(8);
			if (page == PAGE_NAME) {
				drawString(canvas, "昵称：", 0xffffffff, labelX, row0 + dy, size);
				drawString(canvas, "性别：", 0xffffffff, labelX, row1 + dy, size);
				SgsUtils.paintLabelButton(canvas, btnMale);
				SgsUtils.paintLabelButton(canvas, btnFemale);
				SgsUtils.paintLabelButton(canvas, btnNext);
			} else {
				drawString(canvas, "家乡：", 0xffffffff, labelX, row0 + dy, size);
				drawString(canvas, "生日：", 0xffffffff, labelX, row1 + dy, size);
				drawString(canvas, "昵称：" + sNickName + "    性别：" + (nSex == 1 ? "男" : "女"),
						0xffffffff, labelX, row2, size);
				SgsUtils.paintLabelButton(canvas, btnBack);
				SgsUtils.paintLabelButton(canvas, btnCreate);
			}
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(btnMale, x, y);
			doActionDown(btnFemale, x, y);
			doActionDown(btnNext, x, y);
			doActionDown(btnBack, x, y);
			doActionDown(btnCreate, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(btnMale, x, y);
			doActionMove(btnFemale, x, y);
			doActionMove(btnNext, x, y);
			doActionMove(btnBack, x, y);
			doActionMove(btnCreate, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
			// Only the first button hit, in this order, acts on the release.
			if (btnMale.isInside(x, y)) {
				nSex = 1;
			} else if (btnFemale.isInside(x, y)) {
				nSex = 2;
			} else if (btnNext.isInside(x, y)) {
				// The checks run in order: an empty name, then no sex, then checkNicNamePass; only
				// when all pass is the name stored and the server check sent. Page 1 waits for the
				// reply.
				String name = editName.getText().toString();
				if (name.length() == 0) {
					dlf.ShowTip("请输入昵称", 0);
				} else if (nSex == 0) {
					dlf.ShowTip("请选择性别", 0);
				} else if (dlf.checkNicNamePass(name)) {
					sNickName = name;
					sendCheckNickName(name);
				}
			} else if (btnBack.isInside(x, y)) {
				setPage(PAGE_NAME);
			} else if (btnCreate.isInside(x, y)) {
				dlf.send_CreatRole_Req(nSex, sNickName, editHome.getText().toString(),
						editBirthday.getText().toString(), 0, null);
			}
			// Every button is given the release, whether it acted or not.
			doActionUp(btnMale, x, y);
			doActionUp(btnFemale, x, y);
			doActionUp(btnNext, x, y);
			doActionUp(btnBack, x, y);
			doActionUp(btnCreate, x, y);
			// Redraws the sex buttons' colours after a tap may have changed nSex.
			showSex();
		}
	}
}
