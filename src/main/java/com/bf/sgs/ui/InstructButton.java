/*
 * Bobbing prompt arrow: nextFrame swings frame between 0 and 10 by 0.4 per call. display draws
 * image 147 shifted down by frame, with image 148 below it narrowed to frame/10 of its width.
 */
package com.bf.sgs.ui;

import com.bf.sgs.zym;

public class InstructButton
{
	boolean isFlag = false;
	int x;
	int y;
	float frame;
	float spd = 0.4f;

	public void display(int a, int b)
	{
		zym.drawImage(147, zym.getMidPosX(651, 147) + a, frame + b);
		// The narrowed image shifts right as it shrinks. For example, frame 5 halves its width and
		// shifts it 9 scaled units.
		float b2 = zym.ToScaled(18) - frame / 10 * zym.ToScaled(18);
		zym.drawSpcImage(148, (int) (zym.getMidPosX(651, 148)+a + b2), zym.getHeight(147) + b, (int) (zym.getWidth(148) * (frame / 10)), zym.getHeight(148));
	}

	public void nextFrame()
	{
		if (isFlag)
		{
			animationUp();
		} else
			animatinDown();
	}

	public void animationUp()
	{
		frame -= spd;
		if (frame < 0)
			isFlag = false;
	}

	public void animatinDown()
	{
		frame += spd;

		if (frame > 10)
			isFlag = true;
	}
}
