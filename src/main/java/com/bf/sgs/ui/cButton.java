/*
 * Abstract button that tracks pressed and invalid state; subclasses draw its three looks. A click
 * counts only when a touch goes down and comes back up inside the bounds.
 */
package com.bf.sgs.ui;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public abstract class cButton
{

	protected int x;

	protected int y;

	protected int width;

	protected int height;

	public int hOff;

	boolean isPressed;

	boolean isInvalid;

	public void setInvalid(boolean is)
	{
		this.isInvalid = is;
	}

	public void setPos(int b, int v)
	{
		this.x = b;
		this.y = v;
	}

	abstract protected void drawNormal(GL10 gl);

	abstract protected void drawPressed(GL10 gl);

	abstract protected void drawInvalid(GL10 gl);

	public int width()
	{
		return this.width;
	}

	public int height()
	{
		return this.height;
	}

	public void draw(GL10 gl)
	{
		// The invalid look wins over the pressed one. Exceptions thrown while drawing are printed
		// and swallowed.
		try
		{
			if (this.isInvalid)
			{
				drawInvalid(gl);
			} else if (this.isPressed)
			{
				drawPressed(gl);
			} else
			{
				drawNormal(gl);
			}
		} catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	public boolean onTouch(MotionEvent event)
	{
		if (this.isInvalid)
		{
			return false;
		}
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; move events are ignored.
		if (event.getAction() == 0)
		{
			if (isInside(xx, yy))
			{
				this.isPressed = true;
			}
		} else if (event.getAction() == 1)
		{
			if ((isInside(xx, yy)) && (this.isPressed))
			{
				this.isPressed = false;
				return true;
			}
			// An up outside the bounds still clears the press, which cancels the click.
			this.isPressed = false;
		}
		return false;
	}

	public boolean isInside(int xx, int yy)
	{
		// Bounds are inclusive and stretched vertically by hOff/2 each way: with y 100, height 40
		// and hOff 20, rows 90 to 150 are accepted.
		if ((xx >= this.x) && (xx <= this.x + this.width) && (yy >= this.y - this.hOff / 2) && (yy <= this.y + this.height + this.hOff / 2))
		{
			return true;
		}
		return false;
	}

}
