/*
 * Draws one image along a path of points, one segment at a time, and moves one frame on with each
 * drawPointingAnim call. Each segment takes 31 frames. On frames 0-10 the image stretches from
 * nothing to the segment's length, on frames 11-25 it holds, and on frames 26-30 it fades. The
 * next segment then starts. After the last segment, isOver latches true and nothing more is drawn.
 */
package com.bf.sgs.ui;

import android.graphics.Point;

import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class PointAnim {

	static final int k_POINT_STAY_FRM_CNT1_STILL = 15;
	static final int k_POINT_STAY_FRM_CNT2_FADE = 5;
	static final int k_POINT_ANIM_FRM_CNT0_SCALE = 10;

	private short mNodeId;
	private boolean isOver;

	private ArrayList<Point> mPath;
	private short mCrtFrm;

	/**
	 * 点动画
	 * 
	 * @param path
	 */
	public PointAnim(ArrayList<Point> path) {
		this.mPath = path;
		isOver = false;
		mCrtFrm = 0;
		mNodeId = 0;
	}

	/**
	 * 画一组点组成的path
	 * 
	 * @param gl
	 */
	void drawPointingAnim(GL10 gl) {
		if (isOver)
			return;
		if (mPath == null)
			return;
		if (mPath.size() < 2)
			return;
		if (mNodeId < 0 || mNodeId >= mPath.size() - 1)
			return;

		{
			float x1 = mPath.get(mNodeId).x, y1 = mPath.get(mNodeId).y, x2 = mPath
					.get(mNodeId + 1).x, y2 = mPath.get(mNodeId + 1).y;
			final int pointImgId = 64;
			final int w = zym.getWidth(pointImgId);
			@SuppressWarnings("unused")
			final int h = zym.getHeight(pointImgId);

			float xDelta = x2 - x1;
			float yDelta = y2 - y1;
			float len = (float) Math.sqrt(xDelta * xDelta + yDelta * yDelta);
			float sinS = yDelta / len;
			float cosS = xDelta / len;
			// asin only gives -90 to 90 degrees, so the branches move left-pointing segments into
			// the other half-plane. For example, delta (-3, 4) gives sin 0.8 and asin 53.13; cos <
			// 0, so the angle becomes 180 - 53.13 = 126.87.
			float rotateDegree = (float) Math.toDegrees(Math.asin(sinS));
			if (sinS > 0) {
				if (cosS < 0) {
					rotateDegree = 180.0f - rotateDegree;
				}
			} else if (sinS < 0) {
				if (cosS < 0) {
					rotateDegree = -180.0f - rotateDegree;
				}
			} else {
				if (cosS < 0) {
					rotateDegree = 180.0f + rotateDegree;
				}
			}

			float scale;
			int alpha = 255;
			// Dividing by the image width w makes the drawn length match len. At frame 5 of a 100
			// px segment the image spans 50 px.
			if (mCrtFrm <= k_POINT_ANIM_FRM_CNT0_SCALE)
				scale = (len * mCrtFrm / k_POINT_ANIM_FRM_CNT0_SCALE) / w;
			else
				scale = len / w;
			// fade out after the scale and still phases
			int a = mCrtFrm - k_POINT_ANIM_FRM_CNT0_SCALE
					- k_POINT_STAY_FRM_CNT1_STILL;
			// Frames 26 to 30 give a = 1..5, so alpha steps through 204, 153, 102, 51 and 0.
			if (a > 0)
				alpha = 255 * (k_POINT_STAY_FRM_CNT2_FADE - a)
						/ k_POINT_STAY_FRM_CNT2_FADE;
			zym.drawImageNotscaleHeight(pointImgId, x1, y1,
					rotateDegree, scale, alpha);
			mCrtFrm += 1;
			if (mCrtFrm > k_POINT_ANIM_FRM_CNT0_SCALE
					+ k_POINT_STAY_FRM_CNT1_STILL + k_POINT_STAY_FRM_CNT2_FADE) {
				mCrtFrm = 0;
				mNodeId += 1;
				if (mNodeId >= mPath.size() - 1) {
					mNodeId = 0;
					isOver = true;
				}
			}
		}
	}

	boolean isOver() {
		return isOver;
	}

}
