/*
 * Draws skill-count digits and one-shot hit animations at posX and posY.
 */
package com.bf.sgs.ui;

import com.bf.sgs.zym;

public class PlayerUi
{
	public int posX;
	public int posY;
	
	public int m_isHit = 0;
	public int m_frameHit = 0;

	/**
	 * 0-9 draw one digit image and 10-99 draw two side by side, for example 42 draws 828 then 826.
	 * Negative values draw image 824, and values of 100 or more draw nothing.
	 */
	public static void drawSkillNum(int i, int x, int y)
	{
		if (i >= 0 && i < 10)
			zym.drawImage(824 + i, x, y);
		if (i >= 10 && i < 100)
		{
			zym.drawImage(824 + i / 10, x, y);
			zym.drawImage(824 + i % 10, x + zym.getWidth(824), y);
		} else if (i < 0)
			zym.drawImage(824, x, y);
	}
	/**
	 * Each call draws one frame of the effect chosen by m_isHit, then resets it to 0. Effect 1 has
	 * 10 frames from 250, effects 2 and 3 have 8 frames from 676 and 698, and effect 4 has 4
	 * frames from 1030.
	 */
	public void drawHit()
	{
		if (m_isHit == 1)
		{
			zym.drawImage(250 + m_frameHit, posX + 10, posY);
			if (m_frameHit < 9)
				m_frameHit++;
			else
			{
				m_frameHit = 0;
				m_isHit = 0;
			}
		} else if (m_isHit == 2)
		{
			zym.drawImage(676 + m_frameHit, posX - 11, posY - 53);
			if (m_frameHit < 7)
				m_frameHit++;
			else
			{
				m_frameHit = 0;
				m_isHit = 0;
			}
		} else if (m_isHit == 3)
		{
			zym.drawImage(698 + m_frameHit, posX-11, posY-53);
			if (m_frameHit < 7)
				m_frameHit++;
			else
			{
				m_frameHit = 0;
				m_isHit = 0;
			}
		} else if (m_isHit == 4)
		{
			zym.drawImage(1030 + m_frameHit, posX, posY - 100);
			if (m_frameHit < 3)
				m_frameHit++;
			else
			{
				m_frameHit = 0;
				m_isHit = 0;
			}
		}
	}
}
