package com.bf.sgs.module;

/**
 * A module that takes touches. nState is 0 normal, 1 pressed, 2 forbidden; setState runs the
 * subclass's change animation (setToNormalState...) when the state changes and drawIt paints the
 * look of the current state. A press inside a visible, not forbidden button presses it and calls
 * onKeyDownEvent; releasing inside the button calls onKeyUpEvent, which decides how the
 * button comes back (setState(0) or a direct reset); releasing or dragging outside returns it to
 * normal. The doAction methods return whether the touch was on the button.
 */
public abstract class ButtonModule extends BaseModule {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PRESS = 1;
	public static final int STATE_FORBID = 2;

	protected int nState = STATE_NORMAL;

	protected abstract void paintNormalState();

	protected abstract void paintPressState();

	protected abstract void paintForbidState();

	protected abstract void setToNormalState();

	protected abstract void setToPressState();

	protected abstract void setToForbidState();

	/** Called when a press starts on the button. */
	protected void onKeyDownEvent() {
	}

	/** Called when a press on the button is released on it. */
	protected abstract void onKeyUpEvent();

	/** Draws tex as the picture pic (nothing for pic < 0) at the button's place, opacity and scale. */
	void drawPicture(TextureModule tex, int pic) {
		if (pic < 0) {
			return;
		}
		if (tex.texture_id != pic) {
			tex.setTextureID(pic);
		}
		tex.setPos(getX(), getY());
		tex.setOpacity(getOpacity());
		tex.setScale(getScale());
		tex.drawIt();
	}

	public void setButtonPos(int x, int y) {
		setPos(x, y);
	}

	public int getState() {
		return nState;
	}

	public void setState(int state) {
		// Setting the same state again does nothing, so a change animation cannot be restarted
		// this way.
		if (state == nState) {
			return;
		}
		// The state is stored before the animation hook runs, so a hook that reads getState sees
		// the new state.
		nState = state;
		switch (state) {
		case STATE_NORMAL:
			setToNormalState();
			break;
		case STATE_PRESS:
			setToPressState();
			break;
		case STATE_FORBID:
			setToForbidState();
			break;
		default:
			break;
		}
	}

	@Override
	public void drawIt() {
		if (!visible) {
			return;
		}
		switch (nState) {
		case STATE_PRESS:
			paintPressState();
			break;
		case STATE_FORBID:
			paintForbidState();
			break;
		// Any unknown state is drawn as normal.
		default:
			paintNormalState();
			break;
		}
	}

	public boolean doActionDown(int x, int y) {
		if (!visible || nState == STATE_FORBID || !isInside(x, y)) {
			return false;
		}
		// Pressed before onKeyDownEvent runs, so the handler sees STATE_PRESS.
		setState(STATE_PRESS);
		onKeyDownEvent();
		return true;
	}

	public boolean doActionMove(int x, int y) {
		if (!visible || nState == STATE_FORBID) {
			return false;
		}
		boolean inside = isInside(x, y);
		// Dragging back inside does not press again; only a new down does.
		if (nState == STATE_PRESS && !inside) {
			setState(STATE_NORMAL);
		}
		return inside;
	}

	public boolean doActionUp(int x, int y) {
		// a release inside counts without a press: GameModeFunction hands its modes the release only
		if (!visible || nState == STATE_FORBID) {
			return false;
		}
		if (isInside(x, y)) {
			// The state is left to onKeyUpEvent; a button it leaves pressed stays pressed here.
			onKeyUpEvent();
			return true;
		}
		// A release outside clears the press without calling onKeyUpEvent.
		setState(STATE_NORMAL);
		return false;
	}
}
