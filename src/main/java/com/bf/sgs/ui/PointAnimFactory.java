package com.bf.sgs.ui;

import android.graphics.Point;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Makes and runs the pointing animations (a line drawn segment by segment along a path of screen
 * points, e.g. from a card's user to its targets). GameTable draws them and drops the finished
 * ones every frame.
 */
public class PointAnimFactory {
	/**
	 * Every access holds this list's lock.
	 */
	private static final ArrayList<PointAnim> anims = new ArrayList<PointAnim>();

	/** Starts a pointing animation along path (at least two points). */
	public static void create(ArrayList<Point> path) {
		// A path of fewer than two points has no segment to draw, so it is dropped.
		if (path == null || path.size() < 2) {
			return;
		}
		synchronized (anims) {
			anims.add(new PointAnim(path));
		}
	}

	/** Draws a frame of every running animation. */
	public static void draw(GL10 gl) {
		synchronized (anims) {
			for (PointAnim a : anims) {
				a.drawPointingAnim(gl);
			}
		}
	}

	/** Drops the finished animations. */
	public static void update() {
		synchronized (anims) {
			// Walks backwards so a removal does not shift entries still to be checked.
			for (int i = anims.size() - 1; i >= 0; i--) {
				if (anims.get(i).isOver()) {
					anims.remove(i);
				}
			}
		}
	}

}
