package com.bf.sgs.spellui;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.ui.SpellCard;
import com.bf.sgs.ui.SpellSmallButton;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * A skill that keeps a pile of cards on its owner (屯田 123, 陷嗣 449, 醇醪 432, 权计 438): the
 * pile with its dialog (m_cl) and a badge with the pile size beside the owner's head.
 */
public class UI_CommonSkillUi
{
	public SpellCard m_cl;

	GameTable mGame;
	int mSpellId;
	int mSeatId;
	SpellSmallButton mIcon;

	public UI_CommonSkillUi(GameTable game, int spellId, int seatId)
	{
		mGame = game;
		mSpellId = spellId;
		mSeatId = seatId;
		m_cl = new SpellCard(titleImg(spellId));
		mIcon = new SpellSmallButton(iconImg(spellId), iconImg(spellId));
	}

	/** Dialog title of the pile. */
	static int titleImg(int spellId)
	{
		// Spell ids without a case get the default title image.
		switch (spellId)
		{
		case Def.SKILL_CHARACTER_TUN_TIAN:
			return 326;
		case 432:
			return 333;
		case 438:
			return 334;
		case 449:
			return 335;
		default:
			return 295;
		}
	}

	/** Badge word of the pile: 田, 醇, 权, 逆. */
	static int iconImg(int spellId)
	{
		switch (spellId)
		{
		case Def.SKILL_CHARACTER_TUN_TIAN:
			return 1418;
		case 432:
			return 226;
		case 438:
			return 977;
		case 449:
			return 894;
		default:
			return 1327;
		}
	}

	public void addCard(int cardId)
	{
		PlayCard c = GameTable.GetPlayCard(cardId);
		// A card already in the pile is not added twice, and an id with no card is ignored.
		if (c != null && !m_cl.getCard().contains(c))
			m_cl.AddCard(c);
	}

	public void delCard(int cardId)
	{
		PlayCard c = GameTable.GetPlayCard(cardId);
		// An id with no card is ignored.
		if (c != null)
			m_cl.delCard(c);
	}

	public void display(GL10 gl)
	{
		m_cl.disPlay(gl);
	}

	/** The badge beside the owner's head; hidden while the pile is empty. */
	public void displaySmallButton()
	{
		// With no player in the seat, no badge is drawn.
		if (GameTable.GetPlayer(mSeatId) == null)
			return;
		// The position is recomputed on every call from the player in the seat.
		mIcon.setPos(mGame.GetPlayerId(mSeatId));
		mIcon.setNum(m_cl.getCardNum());
		mIcon.draw();
	}

	/** Whether the pile is out as the stand-in hand: never, it is not lent to the table. */
	public boolean isShow()
	{
		return false;
	}
}
