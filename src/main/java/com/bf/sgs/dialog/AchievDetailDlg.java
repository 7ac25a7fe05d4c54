/*
 * Shows one achievement's icon, name, points, state and description, and lets the player hang it
 * on or take it down. updateInfo stores the achievement and its two flags in the outer dialog, and
 * the inner DetailView reads them on every refresh and paint, so updateInfo must run before the
 * view can show anything. refresh loads the icon, joins the description with the player's record
 * from recordInfo, and rebuilds the buttons. paint draws the icon and texts, greyed out when the
 * achievement is not obtained. Releasing on the use button sends the pick and closes the dialog.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.MyAchievement;
import com.bf.sgs.zym;

/**
 * Details of one achievement of the achievement grid: its icon, name, points and description.
 * An obtained achievement can be hung on the player (set request 20903 with its id); the one in
 * use can be taken down (20903 with id 0). The reply (20904) updates the player and the grid.
 */
public class AchievDetailDlg extends Dialog {
	/**
	 * Unscaled sizes; both the view and the window are passed through zym.xyToScaled, so they
	 * always match.
	 */
	static final int WIDTH = 360;
	static final int HEIGHT = 220;

	DetailView mView;
	Achievement mAchv;
	boolean bCurrent;
	boolean bObtained;

	public AchievDetailDlg(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window win = getWindow();
		mView = new DetailView(context, zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		setContentView(mView.getInnerView());
		win.setLayout(zym.xyToScaled(WIDTH), zym.xyToScaled(HEIGHT));
		// Colour 0 is fully transparent, so only what the view draws is visible.
		win.setBackgroundDrawable(new ColorDrawable(0));
	}

	/** The achievement to show, whether it is the one in use and whether the player has it. */
	public void updateInfo(Achievement achv, boolean current, boolean obtained) {
		mAchv = achv;
		bCurrent = current;
		bObtained = obtained;
		mView.refresh();
	}

	/** The player's record of the achievement: when it was obtained, or how far it has got. */
	String recordInfo() {
		// Scans the player's list for the first entry with this ID that is marked finished or
		// unfinished and whose parseInfo is not "INFO_NULL"; finished entries get the
		// obtained-time label, unfinished ones the progress label. Null when the list is null or
		// nothing matches. mAchv must be non-null, as refresh ensures.
		if (MainActivity.myAhievement != null) {
			for (MyAchievement m : MainActivity.myAhievement) {
				if (m != null && m.ID == mAchv.ID
						&& (m.markType == MyAchievement.TYPE_FINISH || m.markType == MyAchievement.TYPE_UN_FINISH)) {
					String info = m.parseInfo();
					if (!"INFO_NULL".equals(info)) {
						return (m.markType == MyAchievement.TYPE_FINISH ? "获得时间：" : "进度：") + info;
					}
				}
			}
		}
		return null;
	}

	class DetailView extends DialogBg {
		Bitmap bmIcon;
		Bitmap bmFrame;
		ButtonFrame btnUse;
		ButtonFrame btnClose;
		TextView txtDesc;
		float textSize;
		int iconX, iconY, textX;

		public DetailView(Context context, int w, int h) {
			super(context, w, h, false, AchievDetailDlg.this.getWindow());
			textSize = zym.getDefaultFontSizeNormal();
			iconX = zym.xyToScaled(20);
			iconY = zym.xyToScaled(20);
			textX = zym.xyToScaled(120);
			txtDesc = new TextView(context);
			txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
			txtDesc.setTextColor(0xffffffff);
			addToLayout(txtDesc);
			modifyView(txtDesc, textX, zym.xyToScaled(95), w - textX - zym.xyToScaled(15),
					zym.xyToScaled(70));
		}

		/** Takes the achievement set by updateInfo: icon, description and button label. */
		void refresh() {
			// The old icon is freed first, so a refresh with no achievement leaves no icon.
			cleanBitmap(bmIcon);
			bmIcon = null;
			if (mAchv != null) {
				// A general's achievement uses his head picture, others their own picture:
				// characterId 12 gives "/charactors1/head12.png"; characterId 0 with picId 5 gives
				// "/achievement/5.png".
				String pic = mAchv.characterId > 0 ? "/charactors1/head" + mAchv.characterId + ".png"
						: "/achievement/" + mAchv.picId + ".png";
				try {
					bmIcon = createImage(pic, MainActivity.isScaled);
				} catch (Exception e) {
					// Falls back to picture 0; if that fails too, bmIcon stays null and paint
					// skips the icon.
					try {
						bmIcon = createImage("/achievement/0.png", MainActivity.isScaled);
					} catch (Exception e1) {
						zym.pt("achievement icon missing: " + pic);
					}
				}
				String rec = recordInfo();
				// A null description counts as empty, and the record, when there is one, goes on
				// its own line.
				txtDesc.setText((mAchv.Desc == null ? "" : mAchv.Desc) + (rec != null ? "\n" + rec : ""));
			}
			int bw = zym.xyToScaled(110);
			int bh = zym.xyToScaled(34);
			int by = height - bh - zym.xyToScaled(14);
			// Cleared each time, so an achievement not obtained has no use button.
			btnUse = null;
			if (mAchv != null && bObtained) {
				btnUse = SgsUtils.labelButton(bCurrent ? "取消使用" : "使用战功", bw, bh, textSize);
				btnUse.setButtonPos(width / 2 - bw - zym.xyToScaled(10), by);
			}
			btnClose = SgsUtils.labelButton("关闭", bw, bh, textSize);
			// Alone, the close button is centred; next to the use button it sits right of centre.
			// At width 360, bw 110 and scale 1: alone x = 125; with the use button, use at 60 and
			// close at 190.
			btnClose.setButtonPos(btnUse == null ? (width - bw) / 2 : width / 2 + zym.xyToScaled(10), by);
			postInvalidate();
		}

		@Override
		public void init() {
			super.init();
			try {
				bmFrame = createImage("/achievement/bg.png", MainActivity.isScaled);
			} catch (Exception e) {
				zym.pt("achievement frame missing");
			}
			// btnClose is null only until the first refresh, so a refresh already done by
			// updateInfo is not repeated.
			if (btnClose == null) {
				refresh();
			}
		}

		@Override
		public void clean() {
			super.clean();
			// The frame is loaded in init and freed here; the icon is freed only by the next
			// refresh.
			cleanBitmap(bmFrame);
			bmFrame = null;
		}

		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			if (mAchv == null) {
				return;
			}
			// An achievement the player does not have is drawn grey, as in the grid.
			Paint p = null;
			if (!bObtained) {
				p = new Paint();
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				p.setColorFilter(new ColorMatrixColorFilter(cm));
			}
			if (bmIcon != null && !bmIcon.isRecycled()) {
				// The icon is centred in the frame's area: a 90x90 frame with an 80x80 icon draws
				// the icon at iconX+5, iconY+5; without a frame the offset is 0.
				int fw = bmFrame != null ? bmFrame.getWidth() : bmIcon.getWidth();
				int fh = bmFrame != null ? bmFrame.getHeight() : bmIcon.getHeight();
				canvas.drawBitmap(bmIcon, iconX + (fw - bmIcon.getWidth()) / 2,
						iconY + (fh - bmIcon.getHeight()) / 2, p);
			}
			// Drawn after the icon so the frame lies over it, with the same grey paint.
			if (bmFrame != null && !bmFrame.isRecycled()) {
				canvas.drawBitmap(bmFrame, iconX, iconY, p);
			}
			int lineH = getStringHeight("战", (int) textSize) + zym.xyToScaled(4);
			int y = zym.xyToScaled(20);
			drawString(canvas, mAchv.Name == null ? "" : mAchv.Name, 0xffffd200, textX, y, textSize);
			y += lineH;
			drawString(canvas, "战功点数：" + mAchv.point, 0xff00ff00, textX, y, textSize);
			y += lineH;
			// In use wins over obtained, which wins over not obtained.
			String state = bCurrent ? "当前使用中" : (bObtained ? "已获得" : "未获得");
			drawString(canvas, state, bObtained ? 0xffffffff : 0xff9a9a9a, textX, y, textSize);
			SgsUtils.paintLabelButton(canvas, btnUse);
			SgsUtils.paintLabelButton(canvas, btnClose);
		}

		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(btnUse, x, y);
			doActionDown(btnClose, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(btnUse, x, y);
			doActionMove(btnClose, x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			// The use button is checked first; after sending, the dialog closes and the release
			// goes no further.
			if (btnUse != null && btnUse.isInside(x, y)) {
				btnUse.setState(0);
				// Id 0 takes the current achievement down.
				MainActivity.mSwitchView.mDealLogicFrame.send_UserSelectUsingAch(bCurrent ? 0 : mAchv.ID);
				dismiss();
				return;
			}
			// A release outside the use button is still handed to it, as to the close button
			// below.
			doActionUp(btnUse, x, y);
			if (btnClose != null && btnClose.isInside(x, y)) {
				btnClose.setState(0);
				dismiss();
				return;
			}
			doActionUp(btnClose, x, y);
		}
	}
}
