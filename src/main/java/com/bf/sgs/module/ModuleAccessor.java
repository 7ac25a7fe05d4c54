package com.bf.sgs.module;

import aurelienribon.tweenengine.TweenAccessor;

import com.bf.sgs.hdexp.MainActivity;

/**
 * The tween accessor of BaseModule (registered by GameTable). Tween types:
 * 1 x, 2 y, 3 x and y, 4 scale, 5 rotation, 6 opacity (0..255).
 * After each set the module's onAnimationRun lays its parts out again.
 */
public class ModuleAccessor implements TweenAccessor<BaseModule> {
	public static final int POS_X = 1;
	public static final int POS_Y = 2;
	public static final int POS_XY = 3;
	public static final int SCALE = 4;
	public static final int ROTATION = 5;
	public static final int OPACITY = 6;

	/** Screen pixels per atlas pixel of the module textures (the screen scale). */
	public static float scaleFactor = screenScale();

	public ModuleAccessor() {
		// Refreshed here because the static value is fixed when the class loads, possibly before
		// scaled is positive.
		scaleFactor = screenScale();
	}

	static float screenScale() {
		// A scale of 0 or less counts as 1.
		return MainActivity.scaled > 0 ? MainActivity.scaled : 1f;
	}

	@Override
	public int getValues(BaseModule target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POS_X:
			returnValues[0] = target.getX();
			// The count returned tells the tween engine how many values this type uses.
			return 1;
		case POS_Y:
			returnValues[0] = target.getY();
			return 1;
		case POS_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case SCALE:
			returnValues[0] = target.getScale();
			return 1;
		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;
		case OPACITY:
			returnValues[0] = target.getOpacity();
			return 1;
		default:
			// An unknown type is an error rather than being ignored.
			throw new IllegalArgumentException("tween type " + tweenType);
		}
	}

	@Override
	public void setValues(BaseModule target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POS_X:
			// Positions are ints, so each step rounds: 10.5 becomes 11.
			target.setPos(Math.round(newValues[0]), target.getY());
			break;
		case POS_Y:
			target.setPos(target.getX(), Math.round(newValues[0]));
			break;
		case POS_XY:
			target.setPos(Math.round(newValues[0]), Math.round(newValues[1]));
			break;
		case SCALE:
			target.setScale(newValues[0]);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case OPACITY:
			// Rounded here, then clamped to 0..255 by setOpacity.
			target.setOpacity(Math.round(newValues[0]));
			break;
		default:
			throw new IllegalArgumentException("tween type " + tweenType);
		}
		// Runs for every type, so a module made of parts lays them out on each step.
		target.onAnimationRun();
	}
}
