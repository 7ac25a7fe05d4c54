/*
 * Static drawing helpers built on `GameUtil` image ids. A card is layered as a base image, a color
 * image and a number image, each picked by adding the argument to a fixed id. Numbers come from
 * consecutive digit images. Dialog frames are assembled from corner and edge images around a
 * filled interior rectangle. A static queue of `MoveCard` judge results is animated one entry at a
 * time by calling `showJudgeResult` on every frame.
 */
package com.bf.sgs.ui;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.GameUtil;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CardUi {
	public static void drawCard(int color, int Num, int ImageId, float xx,
			float yy) {

		GameUtil.drawImage(ImageId + 149, xx, yy);
		GameUtil.drawImage(color + 235, xx + 2.0f, yy + 2.0f);

		// The number image range depends on `color`: colors 0 and 1 start at 956, all others at
		// 943. `Num` is 1-based, so `Num`=1 with color 0 draws image 956.
		if (color == 0 || color == 1) {
			GameUtil.drawImage(Num + 956 - 1, xx + 2.0f,
					GameUtil.ToScaled(15.0f) + yy);
		} else {

			GameUtil.drawImage(Num + 943 - 1, xx + 2.0f,
					GameUtil.ToScaled(15.0f) + yy);

		}

	}

	public static void drawCard(int alpha, int color, int Num, int ImageId,
			int xx, int yy) {

		// `ImageId` 0 draws only the base image, with no color or number overlay.
		if (ImageId == 0) { // 这张是背面
			GameUtil.drawImage(ImageId + 149, alpha, xx, yy);
		} else {
			GameUtil.drawImage(ImageId + 149, alpha, xx, yy);
			GameUtil.drawImage(color + 235, alpha, xx + 2, yy + 2);
			if (color == 0 || color == 1) {
				GameUtil.drawImage(Num + 956 - 1, alpha, xx + 2, GameUtil
						.ToScaled(15.0f) + yy);
			} else {
				GameUtil.drawImage(Num + 943 - 1, alpha, xx + 2, GameUtil
						.ToScaled(15.0f) + yy);
			}

		}

	}

	public static void drawNum(int n, int x, int y) {

		// 0–9 draws one digit at x. 10–99 draws two digits at x-5 and x+5: for example, 42 draws
		// 210 and 208. A negative value draws image 206, and 100 or more draws nothing.
		if (n >= 0 && n < 10) {
			GameUtil.drawImage(n + 206, x, y);
		}
		if (n >= 10 && n < 100) {
			GameUtil.drawImage(n / 10 + 206, x - 5, y);
			GameUtil.drawImage(n % 10 + 206, x + 5, y);
		} else if (n < 0) {
			GameUtil.drawImage(206, x, y);
		}

	}

	public static void drawInnerDlg(GL10 gl, int x, int y, int w, int h) {
		try {
			int cnrImg = 351;
			int lineImg = 352;
			int cnrw = GameUtil.getWidth(cnrImg);
			int cnrh = GameUtil.getHeight(cnrImg);
			int linew = GameUtil.getWidth(lineImg);
			int lineh = GameUtil.getHeight(lineImg);

			GameUtil.drawImage(cnrImg, (float) x, (float) y, 128);
			GameUtil.drawImage(cnrImg, (float) (x + w - cnrw), (float) y,
					192);
			GameUtil.drawImage(cnrImg, x, y + h - cnrh);
			GameUtil.drawImage(cnrImg, (float) (x + w - cnrw), (float) (y + h - cnrh),
					64);

			// Ceiling division so the tiles cover the whole span. For example, a span of 50 with
			// 16px tiles gives 3 remainder 2, so 4 tiles, with the last one overhanging the corner
			// by 14px.
			int num = (w - cnrw * 2) / linew;
			if ((w - cnrw * 2) % linew > 0) {
				num++;
			}

			for (int i = 0; i < num; i++) {

				GameUtil.drawImage(lineImg, (float) (x + cnrw + i * linew), (float) y,
						128);
				GameUtil.drawImage(lineImg, x + cnrw + i * linew, y + h - lineh);

			}

			// The side edges switch to image 353 and tile by its height, with the same rounding
			// up.
			lineImg = 353;
			linew = GameUtil.getWidth(lineImg);
			lineh = GameUtil.getHeight(lineImg);
			num = (h - cnrh * 2) / lineh;
			if ((h - cnrh * 2) % lineh > 0) {
				num++;
			}
			for (int i = 0; i < num; i++) {

				GameUtil.drawImage(lineImg, x, y + cnrh + i * lineh);
				GameUtil.drawImage(lineImg, (float) (x + w - linew), (float) (y + cnrh + i * lineh),
						64);

			}

			GameUtil.fillRect(gl, 0xff151812, x + cnrw, y + cnrh, w - cnrw * 2,
					h - cnrh * 2);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void drawDialog(GL10 gl, int x, int y, int w, int h,
			boolean hasTitle, int titleImageId) {
		
		try {
			
			int cnw = GameUtil.getRawWidth(278);
			int cnh = GameUtil.getRawHeight(278);
			int hlw = GameUtil.getRawWidth(279);
			int hlh = GameUtil.getRawHeight(279);
			int vlw = GameUtil.getRawWidth(280);
			int vlh = GameUtil.getRawHeight(280);
			int titlw;
			int titlh;

			int n = (w - cnw * 2) / hlw;
			int m = (h - cnh * 2) / vlh;
			int k = (w - cnw * 2) % hlw;
			int l = (h - cnh * 2) % vlh;

			// 左上
			GameUtil.drawImage(278, x, y, 0.0f, 1.0f, 1.0f, 0,
					255, 1.0f, 1.0f);

			// 水平外框
			float scaleX = (float) (w - cnw * 2) / hlw;
			// One edge image is stretched across the gap instead of being tiled. For example,
			// `w`=200, `cnw`=20 and `hlw`=40 give `scaleX` 4.0.
			GameUtil.drawImage(279, x + cnw, y, 0.0f, scaleX, 1.0f,
					128, 255, 1.0f, 1.0f);
			

			// 右上
			GameUtil.drawImage(278, x + w - cnw, y, 0.0f, 1.0f, 1.0f,
					64, 255, 1.0f, 1.0f);

			
			
			// 竖直外框
			float scaleY = (float) (h - cnh * 2) / vlh;
			// Both side edges share `scaleY`, computed the same way from the inner height and
			// `vlh`.
			GameUtil.drawImage(280, x, y + cnh, 0.0f, 1.0f, scaleY,
					0, 255, 1.0f, 1.0f);
			

			// 右侧竖直外框
			GameUtil.drawImage(280, x + w - cnw, y + cnh, 0.0f, 1.0f, scaleY,
					64, 255, 1.0f, 1.0f);
			

			// 左下
			GameUtil.drawImage(278, x, y + h - cnh, 0.0f, 1.0f, 1.0f, 128,
					255, 1.0f, 1.0f);

			// 底水平外框
			GameUtil.drawImage(279, x + cnw, y + h - cnh, 0.0f, scaleX, 1.0f,
					0, 255, 1.0f, 1.0f);
			
			// 右下
			GameUtil.drawImage(278, x + w - cnw, y + h- cnh, 0.0f, 1.0f, 1.0f,
					192, 255, 1.0f, 1.0f);
			

			// Fills the interior between the corners with a translucent black (alpha 0xCC), drawn
			// after the frame.
			GameUtil.fillRect(gl, 0xCC000000, x + cnw, y + cnh, w - cnw * 2, h
					- cnh * 2);

			if (hasTitle) {

				titlw = GameUtil.getWidth(282);
				titlh = GameUtil.getHeight(282);

				// The title plate and title image are each centred horizontally and sit half above
				// the top edge.
				GameUtil.drawImage(282, (w - titlw) / 2 + x, y - titlh / 2);
				GameUtil.drawImage(titleImageId, (w - GameUtil
						.getWidth(titleImageId))
						/ 2 + x, y - GameUtil.getHeight(titleImageId) / 2);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void displayDialog(GL10 gl, int x, int y, int w, int h,
			int id) {

		// Always draws the title, using `id` as the title image.
		drawDialog(gl, x, y, w, h, true, id);

	}

	public static void displayBloodNum(int x, int y, int num, boolean isDec,
			int aleph) {
		// `isDec` picks base image 37 or 269. The number image is that base plus `num`, placed
		// right after the base image's width: for example, `num`=2 with `isDec` draws 39.
		if (isDec) {

			GameUtil.drawImage(37, aleph, x, y);
			GameUtil.drawImage(37 + num, aleph, x + GameUtil.getWidth(37), y);

		} else {

			GameUtil.drawImage(269, aleph, x, y);
			GameUtil.drawImage(269 + num, aleph, x + GameUtil.getWidth(269), y);

		}

	}
	

	/**
	 * Frame counter of the judge animation for the head of `sJudgeResults`.
	 */
	static int sJudgeFrmId;
	static ArrayList<MoveCard> sJudgeResults = new ArrayList<MoveCard>();

	public static void setJudgeResult(MoveCard m) {
		if (m != null) {
			sJudgeResults.add(m);
			// Every add resets the counter, so adding while a result is playing restarts that head
			// animation from frame 0.
			sJudgeFrmId = 0;
		}
	}

	public static void showJudgeResult(GameTable game) {

		if (sJudgeResults != null && sJudgeResults.size() > 0) {

			int TIME = 2;
			// Each result plays for 29 calls (frames 0–28). The next call draws nothing, resets
			// the counter and dequeues the head.
			if (sJudgeFrmId >= 0 && sJudgeFrmId <= 28) {

				PlayCard p = sJudgeResults.get(0).m_card;
				int x;
				// Slides the card's `x1` 2px right per call until it reaches `x2`, changing the
				// card's `x1`.
				if (p.x1 < p.x2) {
					x = p.x1 + 2;
					p.x1 = x;
				} else {
					x = p.x2;
				}
				

				// Centres the result image vertically within the card area.
				int y = (GameTable.sHeight - GameTable.cardH-60) / 2
						+ (GameUtil.getHeight(149) - GameUtil.getHeight(995)) / 2;

				if (sJudgeFrmId < 24) {
					// Frames 0–23 step through images 995 to 1006, two calls per image.
					GameUtil.drawImage(995 + sJudgeFrmId / TIME, x, y);
				} else {

					sJudgeResults.get(0).m_card.m_hasRotate = false;
					// Fades the final image out: frame 24 gives 255, frame 26 gives 127 and frame
					// 28 gives 0.
					int alpha = (28 - sJudgeFrmId) * 255 / 4;
					GameUtil.drawImage(1006, alpha, x, y);
				}
				sJudgeFrmId++;
			} else {
				sJudgeFrmId = 0;
				MoveCard mc = sJudgeResults.get(0);
				sJudgeResults.remove(mc);
			}

		}

	}
	
	

}
