/*
 * Lets the tween engine read and write an AnimParticle by tween type; the engine tweens as many
 * values as getValues reports and hands them back to setValues in the same slots.
 */
package com.bf.sgs.anim;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * The tween accessor of AnimParticle. Tween types: 0 position (x, y), 1 scale, 2 rotation
 * (degrees), 3 alpha (0..255).
 */
public class AnimAccessor implements TweenAccessor<AnimParticle> {
	public static final int POSITION = 0;
	public static final int SCALE = 1;
	public static final int ROTATE = 2;
	public static final int ALPHA = 3;

	@Override
	public int getValues(AnimParticle target, int tweenType, float[] returnValues) {
		// Returns how many slots were filled: 2 for position (x, then y), 1 for each other type.
		switch (tweenType) {
		case POSITION:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			return 2;
		case SCALE:
			returnValues[0] = target.scale;
			return 1;
		case ROTATE:
			returnValues[0] = target.rotate;
			return 1;
		case ALPHA:
			returnValues[0] = target.alpha;
			return 1;
		default:
			throw new IllegalArgumentException("tween type " + tweenType);
		}
	}

	@Override
	public void setValues(AnimParticle target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION:
			target.x = newValues[0];
			target.y = newValues[1];
			break;
		case SCALE:
			target.scale = newValues[0];
			break;
		case ROTATE:
			target.rotate = newValues[0];
			break;
		case ALPHA:
			target.alpha = newValues[0];
			break;
		default:
			// An unknown type throws here as in getValues, rather than leaving the particle
			// unchanged.
			throw new IllegalArgumentException("tween type " + tweenType);
		}
	}
}
