/*
 * Plays the game-start intro. startAnim sets a shared static flag and starts tweens on the static
 * AnimParticle fields through DealLogicFrame.tweenManager. drawStartAnim, called each frame, reads
 * those particles back to paint a glowing backdrop, two knives sliding toward the middle, a rule
 * bar with a mode-specific slogan, and three stacked title layers. The particles, the screen size
 * and the isShowing flag are the only state, and both methods share it. setLayout should run
 * before startAnim, because startAnim fixes the knife's end point from scrw when it builds the
 * tweens.
 */
package com.bf.sgs.anim;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bf.sgs.GameTable;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.zym;

public class AnimGmStart {
	/**
	 * Set by startAnim and cleared only by the completion callback; while it is false,
	 * drawStartAnim draws nothing.
	 */
	private static boolean isShowing;

	/**
	 * Defaults until setLayout overwrites them; both the drawing code and the knife tween's target
	 * read them.
	 */
	static int scrw = 800, scrh = 480;
	private static int imgKnife = 467, imgTxtStart = 468,
			imgTxtStartBg = 466, imgRuleBg = 469;

	// 记录两把刀的数值
	static AnimParticle ptlKnife = new AnimParticle();
	// 记录三国杀这几个字的当前数值
	static AnimParticle ptlTxtStart = new AnimParticle();
	/**
	 * Echo layers of the title, drawn at the same center as ptlTxtStart with their own timelines.
	 */
	static AnimParticle ptlTxtStart1 = new AnimParticle();
	static AnimParticle ptlTxtStart2 = new AnimParticle();
	// 记录文字背景的数值
	static AnimParticle ptlTxtStartBg = new AnimParticle();
	static AnimParticle ptlTxtStartBg1 = new AnimParticle();
	// 记录规则条的数值
	static AnimParticle ptlRuleBg = new AnimParticle();

	// 绘制开局动画
	public static void drawStartAnim(SgsModeInfo mode, int myFigure) {
		// Every element shares the vertical line yGap; with the default height of 480 it is 480 /
		// 2 - 30 = 210.
		if (isShowing) {
			// 绘制文字背景
			int yGap = scrh / 2 - 30;
			if (ptlTxtStartBg1 != null) {
				zym.drawImageAtCenter(imgTxtStartBg, scrw >> 1, yGap,
						ptlTxtStartBg1.getScale(), ptlTxtStartBg1.getAlpha(),
						0, 0);
			}
			if (ptlTxtStartBg != null) {
				zym.drawImageAtCenter(imgTxtStartBg, scrw >> 1, yGap,
						ptlTxtStartBg.getScale(), ptlTxtStartBg.getAlpha(), 0,
						0);
			}

			// 绘制两把刀
			if (ptlKnife != null) {
				// The first knife sits at the tweened x and the second mirrors it at scrw - x with
				// the opposite rotation, so the two approach each other. With scrw 800, x = 100
				// puts the second knife at 700, and both reach 400 when the tween ends.
				zym.drawImageAtCenter(imgKnife, ptlKnife.getX(), yGap,
						1.0f, ptlKnife.getAlpha(), -ptlKnife.getRotate(),
						64);
				zym.drawImageAtCenter(imgKnife, scrw - ptlKnife.getX() * 1,
						yGap, 1.0f, ptlKnife.getAlpha(), ptlKnife.getRotate(),
						0);
			}
			if (ptlRuleBg != null) {
				// 绘制规则条背景
				int imgW = zym.getWidth(imgRuleBg), imgH = zym
						.getHeight(imgRuleBg);
				// iX centers the bar horizontally; for example, an 800 wide screen and a 600 wide
				// image give 100.
				int iX = (scrw - imgW) >> 1, iY = yGap;
				zym.drawImage(imgRuleBg, iX, iY, 0, 1, ptlRuleBg.getScale(), 0, 255);

				// 写字，只有放大够了才写
				if (ptlRuleBg.getScale() >= 1) {
					// The bar's scale only reaches 1 after its 1140 ms hold plus its 360 ms
					// expansion, so the slogan appears about 1.5 s in.
					int fontH = GameTable.getFontHeightScrRatio();
					int imgTxtH = zym.getHeight(imgTxtStart) ;
					// The default slogan is kept when mode is null or no branch below matches, for
					// example model class 1 with a figure outside 1 to 4.
					String txt = "三国杀，智谋天下！";
					if (mode != null) {
						if (mode.getModelClass() == 7) {
							txt = "为本国而战，除灭所有敌国！";
						} else if (mode.getModelClass() == 1) {
							switch (myFigure) {
							case 1:
								txt = "带领忠臣，除掉所有反贼和内奸！";
								break;
							case 2:
								txt = "辅佐主公，除掉所有反贼和内奸！";
								break;
							case 3:
								txt = "不惜一切代价，除掉主公！";
								break;
							case 4:
								txt = "生存下来，除掉所有人！";
								break;
							default:
								break;
							}
						} else if (mode.getModelClass() == 2) {
							if (mode.is1v1()) {
								txt = "狭路相逢勇者胜！";
							} else if (mode.is3v3()) {
								txt = "消灭对方主帅！";
							} else if (mode.getModel() == 17) {
								txt = "这虎牢雄关，即是汝辈的葬身之所！";
							}
						}
					}
					// 取得这句话文字的宽度
					int strW = GameTable.getTextWidthScrRatio(txt);
					// The shift binds after the subtraction, so x = (scrw - strW) / 2; an 800
					// screen and 300 wide text give 250. The y drops below iY by half the title
					// image height plus half a font height.
					GameTable.drawBorderString(txt, scrw - strW >> 1 , (imgTxtH) / 2 + iY + fontH / 2,
							-1, 0xff180000, MainActivity.scaled);
				}
			}
			// 绘制三国杀
			if (ptlTxtStart2 != null) {
				// The echo layers are drawn before the main title, so the main title lands on top.
				zym.drawImageAtCenter(imgTxtStart, scrw / 2.0f, yGap,
						ptlTxtStart2.getScale(), ptlTxtStart2.getAlpha(), false);
			}
			// 绘制三国杀
			if (ptlTxtStart1 != null) {
				zym.drawImageAtCenter(imgTxtStart, scrw / 2.0f, yGap,
						ptlTxtStart1.getScale(), ptlTxtStart1.getAlpha(), false);
			}
			// 绘制三国杀
			if (ptlTxtStart != null) {
				zym.drawImageAtCenter(imgTxtStart, scrw / 2.0f, yGap,
						ptlTxtStart.getScale(), ptlTxtStart.getAlpha(), false);
			}
		}
	}

	/**
	 * All inner timelines run in parallel, so that block lasts as long as the longest one, the
	 * rule bar at 1140 + 360 = 1500 ms. The 1800 ms pause then holds the last frame until about
	 * 3300 ms, when COMPLETE clears isShowing. Calling this again restarts the tweens on the same
	 * shared particles.
	 */
	public static void startAnim() {
		isShowing = true;

		// Must run before any Tween on AnimParticle is built, because the engine finds the
		// accessor by class; registering again on each call replaces the earlier entry.
		Tween.registerAccessor(AnimParticle.class, new AnimAccessor());

		// 透明度和缩放的属性类型
		final int kGapEffect = 3, kGapRight = 1;

		// 文字背景特效的，透明度渐入
		Timeline tmTxtStartBg1 = Timeline.createSequence()
				.push(Tween.set(ptlTxtStartBg1, kGapEffect).target(0))
				.push(Tween.set(ptlTxtStartBg1, kGapRight).target(1))
				// 停留
				.push(Tween.to(ptlTxtStartBg1, kGapEffect, 480)
						.target(0))
				// 渐入并放大
				.beginParallel()
				.push(Tween.to(ptlTxtStartBg1, kGapEffect, 240)
						.target(255))
				.push(Tween.to(ptlTxtStartBg1, kGapRight, 240)
						.target(1.25f)).end();

		// 文字背景特效的，透明度渐入
		Timeline tmTxtStartBg = Timeline.createSequence()
				.push(Tween.set(ptlTxtStartBg, kGapEffect).target(0))
				.push(Tween.set(ptlTxtStartBg, kGapRight).target(1))
				// 停留
				.push(Tween.to(ptlTxtStartBg, kGapEffect, 480)
						.target(0))
				// 渐入
				.push(Tween.to(ptlTxtStartBg, kGapEffect, 120)
						.target(255));

		// 两把刀，渐入
		Timeline tmKnife = Timeline.createSequence()
				.push(Tween.set(ptlKnife, 0).target(0))
				.push(Tween.set(ptlKnife, kGapEffect).target(0))
				.push(Tween.set(ptlKnife, 2).target(0))
				.beginParallel()
				// 刀移动到中间
				.push(Tween.to(ptlKnife, 0, 540).target(
						scrw >> 1))
				// 刀渐入
				.push(Tween.to(ptlKnife, kGapEffect, 450).target(255))
				// 刀旋转
				.push(Tween.to(ptlKnife, 2, 450)
						.target(-405)).end();

		// 规则条的，渐入
		Timeline tmRuleBg = Timeline.createSequence()
				.push(Tween.set(ptlRuleBg, kGapRight).target(0))
				// 停留
				.push(Tween.to(ptlRuleBg, kGapRight, 1140)
						.target(0))
				// 展开
				.push(Tween.to(ptlRuleBg, kGapRight, 360)
						.target(1));

		// 写三国杀，特效
		Timeline tmTxtStart2 = Timeline
				.createSequence()
				.push(Tween.set(ptlTxtStart2, kGapRight).target(2))
				.push(Tween.set(ptlTxtStart2, kGapEffect).target(0))
				.push(Tween.to(ptlTxtStart2, kGapEffect, 810)
						.target(0))
				.push(Tween.to(ptlTxtStart2, kGapEffect, 30).target(51))
				.push(Tween.to(ptlTxtStart2, kGapEffect, 240).target(51))
				// 渐出
				.beginParallel()
				.push(Tween.to(ptlTxtStart2, kGapEffect, 360)
						.target(0))
				.push(Tween.to(ptlTxtStart2, kGapRight, 360)
						.target(4)).end();
		
		// 写三国杀，特效
		Timeline tmTxtStart1 = Timeline
				.createSequence()
				.push(Tween.set(ptlTxtStart1, kGapRight).target(1.4f))
				.push(Tween.set(ptlTxtStart1, kGapEffect).target(0))
				.push(Tween.to(ptlTxtStart1, kGapEffect, 900)
						.target(0))
				.push(Tween.to(ptlTxtStart1, kGapEffect, 90).target(76.5f))
				.push(Tween.to(ptlTxtStart1, kGapEffect, 90).target(76.5f))
				// 渐出
				.beginParallel()
				.push(Tween.to(ptlTxtStart1, kGapEffect, 210)
						.target(0))
				.push(Tween.to(ptlTxtStart1, kGapEffect, 210)
						.target(3)).end();

		// 写三国杀，主体
		Timeline tmTxtStart = Timeline
				.createSequence()
				.push(Tween.set(ptlTxtStart, kGapEffect).target(0))
				.push(Tween.set(ptlTxtStart, kGapRight).target(3.5f))
				// 写阶段停留
				.push(Tween.to(ptlTxtStart, kGapEffect, 600).target(0))
				// 渐入并缩小
				.beginParallel()
				.push(Tween.to(ptlTxtStart, kGapEffect, 240)
						.target(255))
				.push(Tween.to(ptlTxtStart, kGapRight, 240)
						.target(2)).end()

				// 缩小
				.push(Tween.to(ptlTxtStart, kGapRight, 150)
						.target(0.8f))
				// 放大
				.push(Tween.to(ptlTxtStart, kGapRight, 120)
						.target(1.2f))
				// 恢复原大小
				.push(Tween.to(ptlTxtStart, kGapRight, 120)
						.target(1));

		// 播放，结束时不再显示动画
		Timeline.createSequence()
				.beginParallel()
				.push(tmKnife)
				.push(tmTxtStartBg)
				.push(tmTxtStartBg1)
				
				.push(tmTxtStart2)
				.push(tmTxtStart1)
				.push(tmTxtStart)
				.push(tmRuleBg)
				
				
				.end().pushPause(1800)
				.start(DealLogicFrame.tweenManager)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// The triggers are set to ANY, so this fires for every tween event, but
						// only COMPLETE, raised after the whole sequence and its pause end, stops
						// the display.
						if (type == TweenCallback.COMPLETE) {
							isShowing = false;
						}
					}
				}).setCallbackTriggers(TweenCallback.ANY);
	}

	// 设置分辨率
	public static void setLayout(int w, int h) {
		// Later draws use the new size at once, but the knife's end point is read only when
		// startAnim builds its tween.
		scrw = w;
		scrh = h;
	}
}
