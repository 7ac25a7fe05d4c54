/*
 * Holds a start and end position and evaluates a cubic Bezier curve through four control points.
 * Subclasses fill those points and then step t from 0 to 1 to get each frame's position.
 */
package com.bf.sgs.ui;

import android.graphics.Point;

public class Move
{
	public int srcX;
	public int srcY;
	public int decX;
	public int decY;
	public float curX;
	public float curY;
	public int aph;
	public boolean m_isVis;
	Point sPoint = new Point(400, 150);
	Point bPoint = new Point(400,150);
	Point cPoint = new Point(800, 400);
	Point dPoint = new Point(800,400);
	int x = sPoint.x;
	int y = sPoint.y;
	float t = 0;
	/**
	 * pt holds the four Point objects themselves, so writing pt[i] also changes sPoint through
	 * dPoint.
	 */
	Point[] pt = {sPoint,bPoint,cPoint,dPoint};
	
	public void setSrcX(int x)
	{
		srcX = x;
		curX = srcX;
	}
	public void setSrcY(int y)
	{
		srcY = y;
		curY = srcY;
	}
	public void setDecX(int x)
	{
		decX = x;
	}
	public void setDecY(int y)
	{
		decY = y;
	}
	
	Point PointOnCubicBezier(Point[] cp, float t)
	{
		float ax, bx, cx;
		float ay, by, cy;
		float tSquared, tCubed;
		Point result = new Point();


		// Uses the polynomial form c = 3(P1-P0), b = 3(P2-P1)-c, a = P3-P0-c-b. With P0=P1 and
		// P2=P3, t=0.5 lands exactly halfway along the line, and the result is truncated to int.
		cx = (float) (3.0 * (cp[1].x - cp[0].x));
		bx = (float) (3.0 * (cp[2].x - cp[1].x) - cx);
		ax = cp[3].x - cp[0].x - cx - bx;

		cy = (float) (3.0 * (cp[1].y - cp[0].y));
		by = (float) (3.0 * (cp[2].y - cp[1].y) - cy);
		ay = cp[3].y - cp[0].y - cy - by;


		tSquared = t * t;
		tCubed = tSquared * t;

		result.x = (int) (ax * tCubed + bx * tSquared + cx * t + cp[0].x);
		result.y = (int) (ay * tCubed + by * tSquared + cy * t + cp[0].y);


		return result;
	}
	
	void ComputeBezier(Point[] cp, int numberOfPoints, Point[] curve) {
		float dt;
		int i;
		// Needs at least two points for dt to be finite, and curve must have at least
		// numberOfPoints slots.
		dt = (float) (1.0 / (numberOfPoints - 1));
		for (i = 0; i < numberOfPoints; i++)
		curve[i] = PointOnCubicBezier(cp, i * dt);
	}
}
