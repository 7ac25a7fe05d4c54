/*
 * Places its image relative to a seat and draws a count beside it. It is drawn only when the
 * position is not -1 and the count is positive.
 */
package com.bf.sgs.ui;

import android.view.MotionEvent;

import com.bf.sgs.GameTable;
import com.bf.sgs.zym;

public class SpellSmallButton extends Button
{

	public int m_iconNum;
	public int m_iconPos;

	public SpellSmallButton(int img1, int img2)
	{
		super(img1, img2);
	}

	public void setNum(int num)
	{
		this.m_iconNum = num;
	}

	public void setPos(int pos)
	{
		this.m_iconPos = pos;

		// Position 7 uses the head position instead and lines the image's bottom up with that of
		// image 505.
		if (this.m_iconPos == 7)
		{
			setPox(GameTable.headPoX, GameTable.headPoY + zym.getHeight(505) - zym.getHeight(ImgId[0]));
		} else
		{
			setPox(GameTable.PlayersPosX[this.m_iconPos] + zym.ToScaled(12.0F), GameTable.PlayersPosY[this.m_iconPos] + zym.ToScaled(90.0F) - zym.getHeight(ImgId[0]));
		}
	}

	public void draw()
	{
		if ((this.m_iconPos != -1) && (this.m_iconNum > 0))
		{
			display();
			PlayerUi.drawSkillNum(this.m_iconNum, this.posX + this.width, this.posY + 2);
		}
	}

	public boolean OnTouch(MotionEvent event)
	{
		int touchx = (int) event.getX();
		int touchy = (int) event.getY();
		boolean isDown = false;
		if (event.getAction() == 0)
		{
			// The hit area reaches 10 px further right and down. A press shows frame 1 and a
			// release shows frame 0, and either one inside the area returns true.
			if (GameTable.InsideRectangle(touchx, touchy, this.posX, this.posY, this.width + 10, this.height + 10))
			{
				this.frameId = 1;
				isDown = true;
			}
		} else if (event.getAction() == 1)
		{
			if (GameTable.InsideRectangle(touchx, touchy, this.posX, this.posY, this.width + 10, this.height + 10))
			{
				this.frameId = 0;
				isDown = true;
			}

		}
		return isDown;
	}

}
