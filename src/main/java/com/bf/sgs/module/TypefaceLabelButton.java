package com.bf.sgs.module;

import com.bf.sgs.GameUtil;

/**
 * A text button of the GL lobby (the section names of the room list). The label is gold when
 * normal, white while pressed and light when it is the current choice (state 2, which takes no
 * presses).
 */
public abstract class TypefaceLabelButton extends ButtonModule {
	static final float TEXT_SIZE = 14;
	/**
	 * Indexed by STATE_NORMAL, STATE_PRESS and STATE_FORBID (0 to 2); the forbid colour is the one
	 * for the current choice.
	 */
	static final int[] STATE_COLOR = { 0xffd19f22, 0xffffffff, 0xffffd5af };

	CharacterModule label;

	public TypefaceLabelButton(String text) {
		label = new CharacterModule(text, GameUtil.xyToScaled(TEXT_SIZE), STATE_COLOR[0], null);
		// The bounds are fixed to the text given here.
		setBounds(label.getWidth(), label.getHeight());
	}

	public void initPos(int x, int y) {
		setPos(x, y);
	}

	public String getLabel() {
		return label.getStrValue();
	}

	void paintLabel(int state) {
		// One label serves every state: its colour, position and opacity are set from the button
		// on each draw.
		label.setColor(STATE_COLOR[state]);
		label.setPos(getX(), getY());
		label.setOpacity(getOpacity());
		label.drawIt();
	}

	@Override
	protected void paintNormalState() {
		paintLabel(STATE_NORMAL);
	}

	@Override
	protected void paintPressState() {
		paintLabel(STATE_PRESS);
	}

	@Override
	protected void paintForbidState() {
		paintLabel(STATE_FORBID);
	}

	// The colour of the state is chosen when drawn.
	@Override
	protected void setToNormalState() {
	}

	@Override
	protected void setToPressState() {
	}

	@Override
	protected void setToForbidState() {
	}

	@Override
	public void onAnimationRun() {
	}
}
