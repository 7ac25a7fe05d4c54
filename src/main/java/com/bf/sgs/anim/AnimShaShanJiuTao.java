/*
 * Plays two short sprite effects that share four static AnimParticle objects and one centre point.
 * startShaShan and startJiuTao record the mode flag and centre and create the particles on first
 * use. They then queue a Timeline on DealLogicFrame.tweenManager that snaps every particle to its
 * start values and steps through 30-unit parallel tweens separated by 30-unit pauses. playShaShan
 * and playJiuTao are the per-frame draw side: they read each particle's tweened position, scale
 * and alpha. They draw only while the matching playing flag is set, and the timeline's COMPLETE
 * callback clears that flag.
 */
package com.bf.sgs.anim;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.zym;

public class AnimShaShanJiuTao {
	//杀闪
	static AnimParticle particle0;
	static AnimParticle particle1;
	static AnimParticle particle2;
	static AnimParticle particle3;
	/**
	 * Effect centre from the most recent start call, shared by both effects; each play method
	 * draws its one unscaled image centred on it.
	 */
	static int posx;
	static int posy;
	/**
	 * Set by startShaShan and cleared only by its timeline's COMPLETE callback; while it is false,
	 * playShaShan draws nothing.
	 */
	static boolean isPlayingShaShan = false;
	static boolean isSha = false;
	/**
	 * Meant to run every frame while the tween manager advances the particles; it only reads
	 * particle state and never changes it.
	 */
	public static void playShaShan() {
		if (!isPlayingShaShan) {
			return;
		}
		if (particle0==null) {
			return;
		}
		// Image ids used when isSha is false; Sha mode swaps all four for another set.
		int pic0 = 1028;
		int pic1 = 1028;
		int pic2 = 1028;
		int pic3 = 1029;
		if (isSha) {
			pic0 = 1025;
			pic1 = 1025;
			pic2 = 1025;
			pic3 = 1026;
		}
		// Only Sha mode adds a fixed image centred on posx/posy, drawn without the particle scale
		// or alpha and before the particles.
		if (isSha) {
			zym.drawImage(1027, posx-zym.getWidth(1027)/2, posy-zym.getHeight(1027)/2);
		}
		// Each particle is centred on its tweened point: the left edge is x minus half the scaled
		// width, e.g. scale 2.18 on a 40-pixel-wide image gives x - 43.6. Draw order runs from
		// particle3 to particle0.
		zym.drawImage(pic3, particle3.getX()-particle3.getScale()*zym.getWidth(pic3)/2f, particle3.getY()-particle3.getScale()*zym.getHeight(pic3)/2f, 0, particle3.getScale(), particle3.getScale(), 0, particle3.getAlpha(), zym.wScale, zym.hScale);
		zym.drawImage(pic2, particle2.getX()-particle2.getScale()*zym.getWidth(pic2)/2f, particle2.getY()-particle2.getScale()*zym.getHeight(pic2)/2f, 0, particle2.getScale(), particle2.getScale(), 0, particle2.getAlpha(), zym.wScale, zym.hScale);
		zym.drawImage(pic1, particle1.getX()-particle1.getScale()*zym.getWidth(pic1)/2f, particle1.getY()-particle1.getScale()*zym.getHeight(pic1)/2f, 0, particle1.getScale(), particle1.getScale(), 0, particle1.getAlpha(), zym.wScale, zym.hScale);
		zym.drawImage(pic0, particle0.getX()-particle0.getScale()*zym.getWidth(pic0)/2f, particle0.getY()-particle0.getScale()*zym.getHeight(pic0)/2f, 0, particle0.getScale(), particle0.getScale(), 0, particle0.getAlpha(), zym.wScale, zym.hScale);
	}
	/**
	 * Each call builds and starts a new timeline; nothing here stops a timeline already running on
	 * the same particles.
	 */
	public static void startShaShan(final int x, final int y, final boolean isSha) {
		isPlayingShaShan = true;
		AnimShaShanJiuTao.isSha = isSha;
		AnimShaShanJiuTao.posx = x;
		AnimShaShanJiuTao.posy = y;
		// Particles are created only once, so later calls reuse the same objects and the Tween.set
		// steps reset their values.
		if (particle0==null) {
			particle0 = new AnimParticle();
		}
		if (particle1==null) {
			particle1 = new AnimParticle();
		}
		if (particle2==null) {
			particle2 = new AnimParticle();
		}
		if (particle3==null) {
			particle3 = new AnimParticle();
		}
		// The accessor is registered again on every call; Tween keeps one accessor per class, so
		// this replaces the same mapping rather than adding to it.
		Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
		// tween types: 0 = position, 1 = scale, 3 = alpha
		Timeline.createSequence()
				.push(Tween.set(particle0, 0).target(x-11, y-55))
				.push(Tween.set(particle0, 3).target(255))
				.push(Tween.set(particle0, 1).target(2.18f))
				.push(Tween.set(particle1, 0).target(x+40, y+20))
				.push(Tween.set(particle1, 3).target(0))
				.push(Tween.set(particle1, 1).target(1f))
				.push(Tween.set(particle2, 0).target(x+29, y+7))
				.push(Tween.set(particle2, 3).target(0))
				.push(Tween.set(particle2, 1).target(1.2f))
				.push(Tween.set(particle3, 0).target(x+40, y+20))
				.push(Tween.set(particle3, 3).target(0))
				.push(Tween.set(particle3, 1).target(1f))
				.beginParallel()
				.push(Tween.to(particle0, 0, 30).target(x+34, y+10))
				.push(Tween.to(particle0, 3, 30).target(255*0.4f))
				.push(Tween.to(particle0, 1, 30).target(1.14f))
				.push(Tween.to(particle1, 3, 30).target(255))
				.end()
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle0, 0, 30).target(x+24, y+2))
				.push(Tween.to(particle0, 1, 30).target(1.24f))
				.push(Tween.to(particle1, 3, 30).target(255))
				.push(Tween.to(particle3, 3, 30).target(255))
				.end()
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle2, 3, 30).target(255*0.5f))
				.end()
				.pushPause(30f)
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle2, 3, 30).target(0))
				.end()
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle0, 3, 30).target(255*0.2f))
				.push(Tween.to(particle3, 3, 30).target(255*0.9f))
				.end()
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle0, 3, 30).target(0))
				.push(Tween.to(particle3, 3, 30).target(255*0.8f))
				.end()
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle3, 3, 30).target(255*0.5f))
				.end()
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle3, 3, 30).target(255*0.1f))
				.end()
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle3, 3, 30).target(0))
				.end()
				.pushPause(30f)
				.pushPause(30f)
				.beginParallel()
				.push(Tween.to(particle1, 3, 30).target(255*0.5f))
				.end()
				.pushPause(30f)
				.start(DealLogicFrame.tweenManager).setCallback(new TweenCallback(){
					// The whole sequence is 10 parallel blocks plus 12 pauses, each 30 long, so
					// 660 units of whatever DealLogicFrame.tweenManager is updated with.
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Triggers are set to ANY, so every event type reaches here; only
						// COMPLETE, after the last pause, stops the drawing.
						if (type==TweenCallback.COMPLETE) {
							isPlayingShaShan = false;
						}
					}
				}).setCallbackTriggers(TweenCallback.ANY);
			}
	//酒桃
	static boolean isPlayingJiuTao;
	static boolean isTao;
	/**
	 * Uses the same guards as playShaShan. It draws particle0 first, then the fixed image, then
	 * particles 3, 2 and 1 in that order.
	 */
	public static void playJiuTao() {
		if (!isPlayingJiuTao) {
			return;
		}
		if (particle0==null) {
			return;
		}
		// Image ids used when isTao is false; isTao replaces all five.
		int pic0 = 693;
		int pic1 = 694;
		int pic2 = 695;
		int pic3 = 696;
		int pic4 = 697;
		if (isTao) {
			pic0 = 1378;
			pic1 = 1379;
			pic2 = 1380;
			pic3 = 1381;
			pic4 = 1382;
		}
		
		zym.drawImage(pic0, particle0.getX()-particle0.getScale()*zym.getWidth(pic0)/2f, particle0.getY()-particle0.getScale()*zym.getHeight(pic0)/2f, 0, particle0.getScale(), particle0.getScale(), 0, particle0.getAlpha(), zym.wScale, zym.hScale);
		// pic4 stays fixed at the centre with no particle scale or alpha applied.
		zym.drawImage(pic4, posx-zym.getWidth(pic4)/2, posy-zym.getHeight(pic4)/2);
		zym.drawImage(pic3, particle3.getX()-particle3.getScale()*zym.getWidth(pic3)/2f, particle3.getY()-particle3.getScale()*zym.getHeight(pic3)/2f, 0, particle3.getScale(), particle3.getScale(), 0, particle3.getAlpha(), zym.wScale, zym.hScale);
		zym.drawImage(pic2, particle2.getX()-particle2.getScale()*zym.getWidth(pic2)/2f, particle2.getY()-particle2.getScale()*zym.getHeight(pic2)/2f, 0, particle2.getScale(), particle2.getScale(), 0, particle2.getAlpha(), zym.wScale, zym.hScale);
		zym.drawImage(pic1, particle1.getX()-particle1.getScale()*zym.getWidth(pic2)/2f, particle1.getY()-particle1.getScale()*zym.getHeight(pic2)/2f, 0, particle1.getScale(), particle1.getScale(), 0, particle1.getAlpha(), zym.wScale, zym.hScale);
	}
	/**
	 * Every particle starts at (x, y). Over the timeline, particle1 drifts toward (x+35, y+41) and
	 * particles 2 and 3 drift up and left. Alpha targets are on a 0 to 255 scale, e.g. 76.5 is 30%
	 * and 229.5 is 90%.
	 */
	public static void startJiuTao(final int x, final int y, boolean isTao) {
		isPlayingJiuTao = true;
		AnimShaShanJiuTao.isTao = isTao;
		AnimShaShanJiuTao.posx = x;
		AnimShaShanJiuTao.posy = y;
		// Shares the lazy creation with startShaShan, so whichever effect starts first creates the
		// particles.
		if (particle0==null) {
			particle0 = new AnimParticle();
		}
		if (particle1==null) {
			particle1 = new AnimParticle();
		}
		if (particle2==null) {
			particle2 = new AnimParticle();
		}
		if (particle3==null) {
			particle3 = new AnimParticle();
		}
		// Registered again here because the Jiu/Tao effect may be the first to run.
		Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
		// tween types: 0 = position, 1 = scale, 3 = alpha
		Timeline.createSequence()
		.push(Tween.set(particle0, 0).target(x, y))
		.push(Tween.set(particle0, 3).target(76.5f))
		.push(Tween.set(particle0, 1).target(1f))
		.push(Tween.set(particle1, 0).target(x, y))
		.push(Tween.set(particle1, 3).target(0))
		.push(Tween.set(particle1, 1).target(1f))
		.push(Tween.set(particle2, 0).target(x, y))
		.push(Tween.set(particle2, 3).target(0))
		.push(Tween.set(particle2, 1).target(1f))
		.push(Tween.set(particle3, 0).target(x, y))
		.push(Tween.set(particle3, 3).target(0))
		.push(Tween.set(particle3, 1).target(1f))
		
		.beginParallel()
		.push(Tween.to(particle0, 3, 30).target(255))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle1, 0, 30).target(x + 8, y + 4))
		.push(Tween.to(particle1, 1, 30).target(1.63f))
		.push(Tween.to(particle1, 3, 30).target(76.5f))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle1, 0, 30).target(x + 19, y + 13))
		.push(Tween.to(particle1, 1, 30).target(1.38f))
		.push(Tween.to(particle1, 3, 30).target(153))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle1, 0, 30).target(x + 31, y + 32))
		.push(Tween.to(particle1, 1, 30).target(1.12f))
		.push(Tween.to(particle1, 3, 30).target(229.5f))
		.push(Tween.to(particle2, 0, 30).target(x + 9, y + 0))
		.push(Tween.to(particle2, 1, 30).target(0.9f))
		.push(Tween.to(particle2, 3, 30).target(76.5f))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle1, 0, 30).target(x + 35, y + 41))
		.push(Tween.to(particle1, 1, 30).target(1f))
		.push(Tween.to(particle1, 3, 30).target(255))
		.push(Tween.to(particle2, 0, 30).target(x + 0, y - 20))
		.push(Tween.to(particle2, 1, 30).target(1.24f))
		.push(Tween.to(particle2, 3, 30).target(127.5f))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle2, 0, 30).target(x - 6, y - 29))
		.push(Tween.to(particle2, 1, 30).target(1.34f))
		.push(Tween.to(particle2, 3, 30).target(204))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle2, 0, 30).target(x - 23, y - 49))
		.push(Tween.to(particle2, 1, 30).target(1.24f))
		.push(Tween.to(particle2, 3, 30).target(51))
		.push(Tween.to(particle3, 0, 30).target(x - 23, y - 21))
		.push(Tween.to(particle3, 1, 30).target(1.06f))
		.push(Tween.to(particle3, 3, 30).target(76.5f))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle2, 3, 30).target(0))
		.push(Tween.to(particle3, 0, 30).target(x - 26, y - 33))
		.push(Tween.to(particle3, 1, 30).target(1.12f))
		.push(Tween.to(particle3, 3, 30).target(127.5f))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle0, 3, 30).target(127))
		.push(Tween.to(particle2, 0, 30).target(x + 0, y - 20))
		.push(Tween.to(particle2, 1, 30).target(1f))
		.push(Tween.to(particle2, 3, 30).target(51))
		.push(Tween.to(particle3, 0, 30).target(x - 35, y - 40))
		.push(Tween.to(particle3, 1, 30).target(1.39f))
		.push(Tween.to(particle3, 3, 30).target(76.5f))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle0, 3, 30).target(51))
		.push(Tween.to(particle2, 0, 30).target(x - 6, y - 29))
		.push(Tween.to(particle2, 1, 30).target(1.34f))
		.push(Tween.to(particle2, 3, 30).target(76.5f))
		.push(Tween.to(particle3, 3, 30).target(0))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle0, 3, 30).target(0))
		.push(Tween.to(particle2, 0, 30).target(x - 23, y - 49))
		.push(Tween.to(particle2, 1, 30).target(1.56f))
		.push(Tween.to(particle2, 3, 30).target(76.5f))
		.end()
		.pushPause(30f)
		
		.beginParallel()
		.push(Tween.to(particle2, 3, 30).target(0))
		.push(Tween.to(particle3, 0, 30).target(x - 35, y - 40))
		.push(Tween.to(particle3, 1, 30).target(1.39f))
		.push(Tween.to(particle3, 3, 30).target(51))
		.end()
		.pushPause(30f)
		
		.start(DealLogicFrame.tweenManager).setCallback(new TweenCallback(){
			// 12 parallel blocks each followed by a pause, all 30 long, give 720 units before
			// COMPLETE.
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// The flag is cleared only on COMPLETE, so the effect keeps drawing through the
				// final pause.
				if (type==TweenCallback.COMPLETE) {
					isPlayingJiuTao = false;
				}
			}
		}).setCallbackTriggers(TweenCallback.ANY);
	}
}
