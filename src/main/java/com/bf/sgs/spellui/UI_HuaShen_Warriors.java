package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.GameTable;
import com.bf.sgs.Spell;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.xml.XmlWarriorHandler;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One page of the 化身 dialog: the warrior heads, five to a row, scrolled up and down by
 * dragging. A tap picks a warrior, whose name and skills are written under the heads; when the
 * dialog is open for choosing (not only showing) the pick is sent (化身, 135) and the dialog
 * closes.
 */
public class UI_HuaShen_Warriors extends UI_Spell
{
	static final int K_PER_ROW = 5;
	static final int SPELL_HUASHEN = 135;

	UI_Spell mParent;
	ArrayList<Integer> mWarriors = new ArrayList<Integer>();
	int mIconW, mIconH;
	int mScrollY;
	/**
	 * 0 means no warrior is picked; selectedInfo treats any value at or below 0 the same way.
	 */
	int mSelWarr;

	private int mDownY, mDownScroll;
	private boolean isScrolling;

	public UI_HuaShen_Warriors(UI_Spell parent, int w, int h)
	{
		mParent = parent;
		width = w;
		height = h;
		// The head size is scaled from a 74 by 54 base.
		mIconW = zym.ToScaled(74);
		mIconH = zym.ToScaled(54);
	}

	public void setPos(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void clearWarriors()
	{
		mWarriors.clear();
		mScrollY = 0;
		mSelWarr = 0;
	}

	public void addWarrior(int warrId)
	{
		// Duplicates are ignored, so each warrior shows once.
		if (!mWarriors.contains(warrId))
			mWarriors.add(warrId);
	}

	/** Height of the heads area; the line under it holds the picked warrior's text. */
	int gridH()
	{
		// Example: height 300, font height 20 and span 10 leave a 270 pixel grid.
		return height - GameTable.getFontHeight() - K_CARD_SPAN;
	}

	int rowH()
	{
		return mIconH + K_CARD_SPAN;
	}

	int iconX(int i)
	{
		// Index i sits in column i % 5 and row i / 5. Example: i 7 is row 1, column 2.
		return x + K_CARD_SPAN + (i % K_PER_ROW) * (mIconW + K_CARD_SPAN);
	}

	int iconY(int i)
	{
		// Rows shift up by the scroll amount.
		return y + K_CARD_SPAN + (i / K_PER_ROW) * rowH() - mScrollY;
	}

	int maxScroll()
	{
		// Rows are rounded up. Scrolling stops when the last row plus one span reaches the grid's
		// bottom. Example: 12 warriors make 3 rows; with rowH 64, span 10 and grid 150 the limit
		// is 3*64+10-150 = 52.
		int rows = (mWarriors.size() + K_PER_ROW - 1) / K_PER_ROW;
		return Math.max(0, rows * rowH() + K_CARD_SPAN - gridH());
	}

	@Override
	public void draw(GL10 gl)
	{
		if (!isShowing)
			return;
		CardUi.drawInnerDlg(gl, x, y, width, height);
		for (int i = 0; i < mWarriors.size(); i++)
		{
			int ix = iconX(i), iy = iconY(i);
			// only whole heads inside the area
			if (iy < y || iy + mIconH > y + gridH())
				continue;
			int warrId = mWarriors.get(i);
			zym.drawInRect(ix, iy, mIconW, mIconH, CharacterCard.getWarrHeadImg(warrId), 2, 11, 70, 66, 0, -1);
			CharacterCard c = XmlWarriorHandler.getCharacter(warrId);
			if (c != null && c.getName() != null)
			{
				String nm = c.getName();
				int fh = GameTable.getFontHeight();
				zym.fillRect(gl, 0x99000000, ix, iy + mIconH - fh, mIconW, fh);
				GameTable.drawString(nm, ix + (mIconW - GameTable.getTextWidth(nm)) / 2, iy + mIconH - fh, 0xFFFFFFFF);
			}
			if (warrId == mSelWarr)
			{
				// a frame round the picked head
				int b = 2, clr = 0xFFFFFF00;
				zym.fillRect(gl, clr, ix - b, iy - b, mIconW + b * 2, b);
				zym.fillRect(gl, clr, ix - b, iy + mIconH, mIconW + b * 2, b);
				zym.fillRect(gl, clr, ix - b, iy, b, mIconH);
				zym.fillRect(gl, clr, ix + mIconW, iy, b, mIconH);
			}
		}
		String info = selectedInfo();
		if (info != null)
			GameTable.drawString(info, x + K_CARD_SPAN, y + height - GameTable.getFontHeight() - K_CARD_SPAN / 2, 0xFFFFFF00);
	}

	/** Name and skills of the picked warrior. */
	String selectedInfo()
	{
		if (mSelWarr <= 0)
			return null;
		CharacterCard c = XmlWarriorHandler.getCharacter(mSelWarr);
		if (c == null)
			return null;
		// A warrior with no name starts the text empty, and only its skills are listed.
		StringBuilder sb = new StringBuilder(c.getName() == null ? "" : c.getName());
		if (c.m_spell != null)
			for (Spell sp : c.m_spell)
				if (sp != null && sp.GetName() != null)
					sb.append(" 『").append(sp.GetName()).append("』");
		return sb.toString();
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (!isShowing)
			return;
		int tx = (int) event.getX(), ty = (int) event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Each press records where the finger and the scroll began. The scroll is taken from
			// that start, not added up move by move.
			isScrolling = false;
			mDownY = ty;
			mDownScroll = mScrollY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling starts only once the finger passes the slop inside the page. After that it
			// follows the finger even outside the page.
			if (insideRect(tx, ty, x, y, width, height) && Math.abs(ty - mDownY) > UI_Card.K_MOVE_SLOP)
				isScrolling = true;
			if (isScrolling)
				mScrollY = Math.max(0, Math.min(maxScroll(), mDownScroll + mDownY - ty));
			break;
		case MotionEvent.ACTION_UP:
			// A drag never picks. A tap picks only inside the grid, not on the text line below it.
			if (!isScrolling && insideRect(tx, ty, x, y, width, gridH()))
			{
				for (int i = 0; i < mWarriors.size(); i++)
				{
					if (insideRect(tx, ty, iconX(i), iconY(i), mIconW, mIconH))
					{
						mSelWarr = mWarriors.get(i);
						choose();
						break;
					}
				}
			}
			isScrolling = false;
			break;
		}
	}

	/** Sends the pick when the dialog is open for choosing. */
	void choose()
	{
		// Only a 化身 dialog opened for choosing sends the pick. Any other parent just keeps it
		// marked.
		if (mParent instanceof UI_HuaShenGl && !((UI_HuaShenGl) mParent).isOnlyShowing())
		{
			sendSpellOpt(SPELL_HUASHEN, new short[] { (short) mSelWarr });
			mParent.dismiss();
		}
	}
}
