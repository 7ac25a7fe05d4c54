package com.bf.sgs.module;

/**
 * A button drawn as one texture that changes with its state: a normal, a pressed and a forbidden
 * picture (-1 for none, which shows the normal one). It can also be selected (a toggle), when a
 * second set of pictures is shown. A one-texture button takes the next texture id as its pressed
 * picture, the layout of the lobby's button art (normal id, pressed id + 1).
 */
public abstract class ChangePicButton extends ButtonModule {
	int[] pics = new int[3];
	int[] selectPics;
	boolean beSelect;
	TextureModule tex;

	public ChangePicButton(int pic) {
		// The pressed picture is pic + 1 and there is no forbidden picture, e.g. pic 10 gives 11
		// when pressed.
		this(pic, pic + 1, -1);
	}

	public ChangePicButton(int normalPic, int pressPic, int forbidPic) {
		pics[0] = normalPic;
		pics[1] = pressPic;
		pics[2] = forbidPic;
		tex = new TextureModule(normalPic);
		// The size comes from the normal picture; other pictures are drawn at the same place
		// without resizing.
		setBounds(tex.getWidth(), tex.getHeight());
	}

	/** The selected look: pic when normal, pic + 1 when pressed. */
	public void setSelectPic(int pic) {
		setSelectPic(pic, pic + 1, -1);
	}

	public void setSelectPic(int normalPic, int pressPic, int forbidPic) {
		selectPics = new int[] { normalPic, pressPic, forbidPic };
	}

	public boolean isBeSelect() {
		return beSelect;
	}

	public void setBeSelect(boolean beSelect) {
		this.beSelect = beSelect;
	}

	/** Flips the selection. */
	public void setBeSelect() {
		beSelect = !beSelect;
	}

	public void initPos(int x, int y) {
		setPos(x, y);
	}

	int currentPic() {
		// Selection changes the look only after setSelectPic; without it the normal set is used.
		int[] set = beSelect && selectPics != null ? selectPics : pics;
		// An unknown state falls back to the normal slot.
		int s = nState >= 0 && nState < 3 ? nState : 0;
		// A -1 slot shows the normal picture of the same set, e.g. a forbidden button without a
		// forbid picture.
		return set[s] >= 0 ? set[s] : set[0];
	}

	void paintPic() {
		drawPicture(tex, currentPic());
	}

	@Override
	protected void paintNormalState() {
		paintPic();
	}

	@Override
	protected void paintPressState() {
		paintPic();
	}

	@Override
	protected void paintForbidState() {
		paintPic();
	}

	// The look follows the state at once: the picture is chosen when drawn.
	@Override
	protected void setToNormalState() {
	}

	@Override
	protected void setToPressState() {
	}

	@Override
	protected void setToForbidState() {
	}

	/** A button whose up handler left it pressed comes back to normal. */
	@Override
	public boolean doActionUp(int x, int y) {
		boolean inside = super.doActionUp(x, y);
		// Covers up handlers that do not call setState(0), so the button is never left pressed
		// after a release.
		if (nState == STATE_PRESS) {
			setState(STATE_NORMAL);
		}
		return inside;
	}

	@Override
	public void onAnimationRun() {
	}
}
