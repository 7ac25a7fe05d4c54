/*
 * A variant of the bobbing arrow that draws only image 1383, moved vertically by the inherited
 * frame.
 */
package com.bf.sgs.ui;

import com.bf.sgs.zym;

public class InstructTeam extends InstructButton
{
	@Override
	public void display(int a, int b)
	{
		zym.drawImage(1383, zym.getMidPosX(651, 1383) + a, frame + b);
	}
}
