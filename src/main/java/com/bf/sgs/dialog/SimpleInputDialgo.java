package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Window;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.zym;

/**
 * A one-line input dialog: a prompt, a text box and OK / cancel. What OK does depends on the type:
 * - TYPE_PASSWORD (2): the password of the table set with setTableId; sits down there.
 * - TYPE_RENAME (3): the new nickname for the rename card; uses the card (20811: card id, base id,
 *   a zero short, the 40-byte name). The reply reopens the dialog on failure.
 * - TYPE_SEARCH (5): a room number to search for (20407: the number as an int); the reply 20408
 *   switches the lobby's table list to the tables found.
 * - any other type is the key the server asked for at login (20203: type byte, 128-byte prompt);
 *   it is answered with 20204 in the same layout (type byte, 128-byte key).
 */
public class SimpleInputDialgo extends Dialog {
	public static final int TYPE_PASSWORD = 2;
	public static final int TYPE_RENAME = 3;
	public static final int TYPE_SEARCH = 5;

	/** Base id of the rename card (改名卡), as its use reply is told apart by. */
	static final int RENAME_CARD_BASEID = 100701;

	static final int WIDTH = 320;
	static final int HEIGHT = 150;

	InputView mView;
	int type;
	String sPrompt;
	int nTableId;

	public SimpleInputDialgo(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	/** The table whose password a TYPE_PASSWORD dialog asks for. */
	public void setTableId(int tableId) {
		nTableId = tableId;
	}

	/** Shows an empty input of the given type under the prompt text. */
	public void showDialog(int type, String text) {
		this.type = type;
		sPrompt = text;
		DealLogicFrame.playOutsideGameSound("information");
		mView = new InputView(getContext(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		SgsUtils.setContent(this, mView.getInnerView(), zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		if (!SgsUtils.showQuietly(this))
			closeDialog();
	}

	public void closeDialog() {
		SgsUtils.dismissQuietly(this);
		mView = null;
	}

	/** Carries out the type's action with the text typed; false keeps the dialog open. */
	boolean doInput(String text) {
		DealLogicFrame dlf = MainActivity.mSwitchView.mDealLogicFrame;
		switch (type) {
		case TYPE_PASSWORD:
			// The password is sent unchecked and the dialog always closes.
			dlf.send_SitDown_Req(1, nTableId, text, 255);
			return true;
		case TYPE_RENAME: {
			// An empty name keeps the dialog open for another try.
			if (text.length() == 0) {
				dlf.ShowTip("请输入新的昵称", 0);
				return false;
			}
			// A name that fails checkNicNamePass also keeps the dialog open.
			if (!dlf.checkNicNamePass(text)) {
				return false;
			}
			ToolsInfo card = dlf.getGoodsByBaseId(RENAME_CARD_BASEID);
			if (card == null) {
				dlf.ShowTip("您没有改名卡", 0);
				// Without the card the dialog closes, as typing again cannot help.
				return true;
			}
			// 50 bytes hold card id (4), base id (4), the zero short (2) and the 40-byte name.
			byte[] p = new byte[50];
			int pos = 0;
			pos = zym.insertIntToPack(card.ID, p, pos);
			pos = zym.insertIntToPack(card.baseid, p, pos);
			pos = zym.insertShortToPack((short) 0, p, pos);
			zym.insertStringToPack(text, 40, p, pos);
			MsgFrame.SendPacket(p, 20811);
			dlf.ShowTip("请求修改昵称中，请稍候", 0);
			return true;
		}
		case TYPE_SEARCH: {
			int number;
			try {
				// Text that is not a whole number, including one too large for an int, keeps the
				// dialog open with a tip.
				number = Integer.parseInt(text.trim());
			} catch (NumberFormatException e) {
				dlf.ShowTip("请输入正确的房间号", 0);
				return false;
			}
			byte[] p = new byte[4];
			zym.insertIntToPack(number, p, 0);
			MsgFrame.SendPacket(p, 20407);
			dlf.ShowTip("正在搜索房间，请稍候", 0);
			return true;
		}
		default: {
			// 129 bytes: the type byte, then the 128-byte key.
			byte[] p = new byte[129];
			p[0] = (byte) type;
			zym.insertStringToPack(text, 128, p, 1);
			MsgFrame.SendPacket(p, 20204);
			return true;
		}
		}
	}

	class InputView extends SgsUtils.OkCancelView {
		EditTextFrame edit;

		public InputView(Context context, int w, int h) {
			super(context, w, h, SimpleInputDialgo.this.getWindow(), true);
			edit = new EditTextFrame(context);
			edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			if (type == TYPE_PASSWORD) {
				edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// The numbers match the fields sent: 40 for the 40-byte name, 128 for the 128-byte
				// key. Nine digits always fit in an int (999999999).
				edit.setWatchListen(16);
			} else if (type == TYPE_SEARCH) {
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				edit.setWatchListen(9);
			} else if (type == TYPE_RENAME) {
				edit.setWatchListen(40);
			} else {
				edit.setWatchListen(128);
			}
			addToLayout(edit);
			int side = zym.xyToScaled(20);
			modifyView(edit, side, zym.xyToScaled(45), w - side * 2, zym.xyToScaled(40));
		}

		@Override
		public void init() {
			super.init();
			// The text box takes focus as soon as the view is set up.
			edit.getFocus();
		}

		@Override
		boolean onOk() {
			return doInput(edit.getText().toString());
		}

		@Override
		void close() {
			closeDialog();
		}

		@Override
		void paintContent(Canvas canvas) {
			if (sPrompt != null) {
				drawString(canvas, sPrompt, 0xffffffff,
						(width - getStringWidth(sPrompt, size)) / 2, zym.xyToScaled(12), size);
			}
		}
	}
}
