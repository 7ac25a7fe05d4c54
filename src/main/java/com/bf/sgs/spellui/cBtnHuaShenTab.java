package com.bf.sgs.spellui;

import com.bf.sgs.GameTable;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

/**
 * A tab of the 化身 dialog, over the page of warriors it opens: 0 all, then 魏, 蜀, 吴, 群 by
 * their country marks.
 */
public class cBtnHuaShenTab extends cButton
{
	public UI_HuaShen_Warriors mUiWarriors;

	int mId;
	boolean isSelected;

	public cBtnHuaShenTab(UI_HuaShen_Warriors warriors)
	{
		mUiWarriors = warriors;
		// The tab takes its size from its background image, 1333.
		width = zym.getWidth(1333);
		height = zym.getHeight(1333);
	}

	public void setId(int id)
	{
		mId = id;
	}

	public void setSelected(boolean selected)
	{
		isSelected = selected;
	}

	/** Country mark of the tab, lit or not; 0 for the "all" tab, which is written. */
	int labelImg(boolean lit)
	{
		// Each country mark comes as a pair of images, with the lit one right after the unlit one.
		int on = lit ? 1 : 0;
		switch (mId)
		{
		case 1:
			return 231 + on;
		case 2:
			return 229 + on;
		case 3:
			return 233 + on;
		case 4:
			return 227 + on;
		default:
			// Any other id, 0 included, gets the written label instead of a mark.
			return 0;
		}
	}

	void drawTab(int img, boolean lit)
	{
		zym.drawImage(img, x, y);
		int label = labelImg(lit);
		if (label > 0)
		{
			zym.drawImage(label, x + (width - zym.getWidth(label)) / 2, y + (height - zym.getHeight(label)) / 2);
		}
		else
		{
			String s = "全部";
			GameTable.drawString(s, x + (width - GameTable.getTextWidth(s)) / 2,
					y + (height - GameTable.getFontHeight()) / 2, lit ? 0xFFFFFF00 : 0xFFBBBBBB);
		}
	}

	@Override
	protected void drawNormal(GL10 gl)
	{
		drawTab(isSelected ? 1334 : 1333, isSelected);
	}

	@Override
	protected void drawPressed(GL10 gl)
	{
		// A pressed tab always draws lit, selected or not.
		drawTab(1334, true);
	}

	@Override
	protected void drawInvalid(GL10 gl)
	{
		drawTab(1333, false);
		// A disabled tab is drawn unlit, then dimmed with a dark overlay.
		zym.fillRect(gl, 0x88000000, x, y, width, height);
	}
}
