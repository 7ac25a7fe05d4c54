/*
 * Shows a fixed-size untitled message box whose text is wrapped into centred white lines,
 * optionally with an animated loading icon to the left of the first line. The type field governs
 * closing: any type but 2 closes on a tap inside the box, while type 2 makes the dialog cancelable
 * and, through setValue, reverts to type 1 after five seconds. Touching or closing the box also
 * reacts to particular message texts by abandoning a login or a shop login in progress.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.Window;

import com.bf.sgs.Def;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.Login_Entry;
import com.bf.sgs.GameUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提示用户的弹出窗口，一般作为提示或请求用户进行下一步操作而弹出的窗口
 */
public class PromptDialog extends Dialog {
	Loading mLoading;
	Timer ptime;
	String sContent;
	int type;
	int size;   //字体大小

	public PromptDialog(Context context) {
		super(context);
		doInit();
	}

	/**
	 * doInit must come first, because it computes size and creates mLoading, and setText reads
	 * both.
	 */
	public PromptDialog(Context context, String content, boolean bHasFrame,
			int ntype) {
		super(context);
		sContent = content;
		doInit();
		type = ntype;
		mLoading.setText(content);
		mLoading.setLoadingFlag(bHasFrame);
		if (type == 2) {
			setCancelable(true);
		} else {
			setCancelable(false);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	private void doInit() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		size = (int) (MainActivity.nGameWidth / 320f * 8);
		mLoading = new Loading(getContext(), GameUtil.xyToScaled(300), GameUtil.xyToScaled(120));
		win.setLayout(GameUtil.xyToScaled(300), GameUtil.xyToScaled(120));
		setContentView(mLoading.getInnerView());
		win.setBackgroundDrawable(new ColorDrawable(0));
		win.getAttributes().alpha = 0.95f;
	}

	/**
	 * Any earlier timer is cancelled so only one is pending; this daemon timer's first run, 5000
	 * ms later, sets type 1, makes the dialog non-cancelable and cancels itself, so it fires once.
	 */
	public void setValue(String msg, boolean mLoadingFlag, int t) {
		sContent = msg;
		mLoading.setText(msg);
		mLoading.setLoadingFlag(mLoadingFlag);
		type = t;
		if (t == 2) {
			GameUtil.pt("prop coming 1?");
			setCancelable(true);

			if (ptime != null) {
				ptime.cancel();
			}
			ptime = new Timer(true);
			ptime.schedule(new TimerTask() {

				@Override
				public void run() {
					GameUtil.pt("prop coming 2?");
					type = 1;
					setCancelable(false);
					if (ptime != null) {
						ptime.cancel();
					}
				}
			}, 5000L, 5000L);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the login message is shown and type is not 2, a touch stops the login timer,
		// records a cancel event, stops the message service and returns to the login entry screen.
		if (type != 2 && sContent != null && sContent.length() > 0
				&& sContent.contentEquals("登陆中请稍候..")) {
			GameUtil.pt("login_取消登录");
			if(Login_Entry.logintime != null)
				Login_Entry.logintime.cancel();
			String mText = "取消登陆";
			MainActivity.mActivity.umengEvent("90", "用户登陆统计", mText);
			MainActivity.mActivity.talkingGameEvent("用户登陆统计", "用户登陆统计", mText);
			MainActivity.mSwitchView.msgframe.StopService();
			MainActivity.mSwitchView.showVisibleLoginEntry();
		}
		return super.onTouchEvent(event);
	}

	public void showDialog() {
		DealLogicFrame.playOutsideGameSound("information");
		// Overrides the cancel setting chosen by the constructor or setValue, so every shown
		// dialog can be cancelled and closed by a touch outside it.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		size = (int) (MainActivity.nGameWidth / 320f * 8);
		try{
			if(!isShowing())
				show();
		}
		catch(Exception e)
		{
			closeDialog();
		}
	}

	public void closeDialog() {
		try{
			
			// Closing any dialog that has content clears the auto-login flag; closing the
			// shop-login message also marks the shop login as cancelled.
			if(sContent != null){
				GameUtil.pt("自动登陆是在这里嘛？");
				GameUtil.pt("sContent="+sContent);
				Def.isAutoLogin=false;
			}
			if (sContent != null && sContent.length() > 0
					&& sContent.contentEquals("登录商城中，请稍候")) {
				GameUtil.pt("shop_取消登陆商城112");
				MainActivity.mSwitchView.mDealLogicFrame.bHasCancelLoginShop =true;
			}
			if(isShowing())
				dismiss();
		}
		catch(Exception e)
		{
			GameUtil.pt("关闭弹框失败：isShowing="+isShowing());
		}
	}

	class Loading extends DialogBg {
		StringBuffer sBuffer;
		String Text[];
		boolean bHaveLoading = false;
		Bitmap dialogLoading[];

		public Loading(Context context, int w, int h) {
			super(context, w, h,false ,PromptDialog.this.getWindow());
		}

		public synchronized void setText(String msg) {
			sBuffer = new StringBuffer();
			// Wraps at width / 3 * 2, so integer division truncates before the doubling.
			displayStr(msg, width / 3 * 2);
			Text = sBuffer.toString().split(";");
		}

		void displayStr(String s, int w) {
			paint.setTextSize(size);
			short m = countStrPos(s, w);
			if (m == 0)
				sBuffer.append(s + ";");
			else {
				sBuffer.append(leftStr(s, m) + ";");
				displayStr(rightStr(s, m), w);
			}
		}

		short countStrPos(String str, int w) {
			short res = 0;
			for (short i = 0; i < str.length(); i++) {
				// The first prefix whose width reaches w is kept whole, so a line may end on the
				// character that crosses w; 0 means no shorter prefix reached w, and the string
				// stays on one line.
				if (paint.measureText(str.substring(0, i)) >= w) {
					res = i;
					break;
				}
			}
			return res;
		}

		String leftStr(String str, int m) {
			return str.substring(0, m);
		}

		String rightStr(String str, int m) {
			return str.substring(m);
		}

		public void setLoadingFlag(boolean bFlag) {
			bHaveLoading = bFlag;
		}

		@Override
		protected void doActionUp(int inputX, int inputY) {
			super.doActionUp(inputX, inputY);
			if (InsideRectangle(inputX, inputY, pos_x, pos_y, width, height)) {
				// Type 2 is excluded, so a cancelable type 2 dialog is not closed by a tap inside
				// it.
				if (type != 2)
					closeDialog();
			}
		}

		// 判断点是否在矩形区域内
		private boolean InsideRectangle(int xx, int yy, int x, int y, int width,
				int height) {
			return (xx >= x && xx <= x + width) && (yy >= y && yy <= y + height);
		}

		@Override
		public void init() {
			super.init();
			try {
				dialogLoading = new Bitmap[6];
				for (int i = 0; i < dialogLoading.length; i++) {
					dialogLoading[i] = createImage(
							"/common_dialog/dialog_loading_0" + i + ".png",
							MainActivity.isScaled);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The frame animation timer starts only when the loading flag is set; clean stops it.
			if (bHaveLoading)
				StartTimerTask(true, 120, 0);
		}

		@Override
		public void clean() {
			super.clean();
			if (dialogLoading != null) {
				for (int i = 0; i < dialogLoading.length; i++) {
					if (dialogLoading[i] != null) {
						dialogLoading[i].recycle();
						dialogLoading[i] = null;
					}
				}
			}
			StartTimerTask(false, 0, 0);
			MainActivity.mSwitchView.GC();
		}

		@Override
		public synchronized void paint(Canvas canvas) {
			super.paint(canvas);
			if (Text != null && Text.length > 0 && Text[0] != null) {
				// count here is the inherited frame index, because the local count below is not
				// yet declared; the icon is drawn scaled 10 to the left of where the centred first
				// line begins.
				if (bHaveLoading && dialogLoading != null
						&& dialogLoading[count] != null)
					drawImage(
							canvas,
							dialogLoading[count],
							pos_x + (width - getStringWidth(Text[0], size)) / 2
									- dialogLoading[0].getWidth()
									- GameUtil.xyToScaled(10),
							pos_y + (height - dialogLoading[0].getHeight()) / 2
									- 3);
				int count = Text.length;
				// Every line uses the first line's height: with height 120, a line height of 20
				// and 2 lines, the block is 40 tall, so the lines sit at pos_y + 40 and pos_y +
				// 60, each plus the scaled 6.
				int heightToal = getStringHeight(Text[0], size) * count;
				for (int i = 0; i < count; i++) {
					if (Text[i] != null)
						drawString(
								canvas,
								Text[i],
								0xffffffff,
								pos_x
										+ (width - getStringWidth(Text[i], size))
										/ 2,
								pos_y + (height - heightToal) / 2
										+ heightToal / count * i + GameUtil.xyToScaled(6),
								size);
				}
			}
		}

	}
}
