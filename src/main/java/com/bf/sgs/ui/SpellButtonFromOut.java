/*
 * A button that lets the local player use a spell that acts on another seat. setLight reads the
 * table state and decides whether the button shows (bVisible) and whether it is greyed out
 * (setInvalid). When the button is shown and clicked, onTouch either toggles the hand-card panel
 * or sends or casts the spell. It then records the target and bumps a use counter, which setLight
 * reads to hide the button before a repeat on the same target. draw adds a head image over the
 * button.
 */
package com.bf.sgs.ui;

import android.view.MotionEvent;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.Player;
import com.bf.sgs.Spell;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.spell.Spell_Sha;
import com.bf.sgs.spellui.UI_SpellHandCard;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.zym;

import javax.microedition.khronos.opengles.GL10;

public class SpellButtonFromOut extends cImgButton
{

	private int mObjSeat;
	private int mSpellId;
	Spell mSpell;
	boolean bVisible;
	public int mObjSeatLastTime;
	
	int mHeadImgId;

	public SpellButtonFromOut(int objSeat, int spellId)
	{
		super(115, 116, 117);
		// The target seat must hold a player, since p is dereferenced. The head image defaults to
		// 684 and changes only for three character card ids.
		Player p = GameTable.GetPlayer(objSeat);
		this.mHeadImgId = 684;
		if (p.GetCharacterCard() != null)
		{
			switch (p.GetCharacterCard().GetCardId())
			{
			case 54:
				this.mHeadImgId = 685;
				break;
			case 179:
				this.mHeadImgId = 687;
				break;
			case 100:
				this.mHeadImgId = 686;
				break;
			}
		}
		// Spells 132 and 449 replace the default image triple passed to super; spell 80 keeps it.
		switch (spellId)
		{
		case 80:
			break;
		case 132:
			setImgs(118, 119, 120);
			break;

		case 449:
			setImgs(121, 122, 123);
			break;
		}
		this.mObjSeat = objSeat;
		this.mSpellId = spellId;
		this.mSpell = SpellDatParser.getSpell(spellId);
	}
	
	/**
	 * Must be set before the 449 branches of setLight or onTouch run, since those branches
	 * dereference mGame.
	 */
	GameTable mGame;
	public void setGameTable(GameTable g)
	{
		this.mGame = g;
	}

	public void setLight()
	{
		// With no spell data nothing changes, and bVisible keeps its previous value.
		if (this.mSpell != null)
		{
			zym.pt("xianshi1");
			Player me = GameTable.GetPlayer(GameTable.GetMySeatId());
			Player obj = GameTable.GetPlayer(this.mObjSeat);
			if ((me != null) && (!me.IsDead()) && (obj != null) && (!obj.IsDead()))
			{
				zym.pt("xianshi2");
				if (this.mSpell.m_id == 449)
				{
					if (me.GetCharacterSpell(449) != null)
					{
						this.bVisible = false;
						return;
					}
				} else
				{
					// Spells other than 449 are offered only in game state 4 and only on my own
					// turn.
					if ((GameTable.GetGameState() != 4) || (!GameTable.IsCurrentPlayer(GameTable.GetMySeatId())))
					{
						this.bVisible = false;
						return;
					}

					// Hidden while HasAction matches kind 15 or 14 (with -1) on the latest action.
					if ((GameTable.GetAction() != null) && (GameTable.GetAction().size() > 0) && ((GameTable.HasAction(GameTable.GetAction().size() - 1, 15, -1)) || (GameTable.HasAction(GameTable.GetAction().size() - 1, 14, -1))))
					{
						this.bVisible = false;
						return;
					}
				}

				if (GameTable.isSpellBtnSelected(-1))
				{
					this.bVisible = false;
				} else
				{
					{
						zym.pt("xianshi" + this.mSpell.m_id);
						this.bVisible = true;
						switch (this.mSpell.m_id)
						{
						case 132:
							// A second use against the same target stays hidden while the counter
							// is positive; setUsedTimesPerRound resets it.
							if ((this.mObjSeatLastTime == this.mObjSeat) && (this.mUsedTimesPerRound > 0))
							{
								this.bVisible = false;
							}
							if ((me.GetHandCardCount() > 0) && (obj.GetHandCardCount() > 0))
							{
								setInvalid(false);
							} else
							{
								setInvalid(true);
							}
							break;

						case 80:
							if ((this.mObjSeatLastTime == this.mObjSeat) && (this.mUsedTimesPerRound > 0))
							{
								this.bVisible = false;
							}
							if (!obj.IsPlayerStateOpen(7))
							{
								this.bVisible = false;
							}
							PlayCard card = GameTable.GetSelectedHandCard(1);

							if ((card != null) && ((card.GetSpellId() == 2) || (card.GetSpellId() == 11)))
							{
								if ((me.GetCharacterSpell(301) != null) && (card.GetColor() == 0))
								{
									setInvalid(true);
								} else
								{
									setInvalid(false);
								}
							} else
							{
								setInvalid(true);
							}
							break;

						case 449:
							// Greyed out when the shared card list is missing or holds at most one
							// card, when Spell_Sha(1) cannot be used, or when the target is out of
							// my attack range.
							if ((mGame.mXianSi == null) || (mGame.mXianSi.m_cl == null) || (mGame.mXianSi.m_cl.getCardNum() <= 1) || (!new Spell_Sha(1).CanUse()) || (!Spell_Sha.IsInAttRange(GameTable.GetMySeatId(), this.mObjSeat)))
							{
								setInvalid(true);
							}
							else if (GameTable.HasAction(GameTable.GetAction().size() - 1, 15, 9) || (GameTable.HasAction(GameTable.GetAction().size() - 1, 15, 8)))
							{
								setInvalid(true);
							} else
							{
								setInvalid(false);
							}break;

						default:
							this.bVisible = this.mSpell.CanUse();
							setInvalid(!this.bVisible);
						}
					}
				}
			} else
			{
				this.bVisible = false;
			}
		}
	}

	@Override
	public boolean onTouch(MotionEvent event)
	{
		if (this.bVisible)
		{
			Player obj = GameTable.GetPlayer(this.mObjSeat);
			if ((obj == null) || (obj.IsDead()) || (obj.isDuanChang))
			{
				return false;
			}
			// A dead or isDuanChang target blocks input before the parent sees it; after that,
			// only a click the parent reports goes on.
			boolean result = super.onTouch(event);
			if ((this.mSpell == null) || (!result))
			{
				return false;
			}
			switch (this.mSpell.m_id)
			{
			case 449:
				// The panel is created on first use and toggled. A second click hides it and calls
				// setCardOff on my hand cards.
				if (mGame.m_spellHandCard == null)
					mGame.m_spellHandCard = new UI_SpellHandCard();
				if (mGame.m_spellHandCard.isShow())
				{
					mGame.m_spellHandCard.misShow();
					mGame.setCardOff(GameTable.m_me.m_handCardList);
				} else
				{
					mGame.setCardLight();
					mGame.m_spellHandCard.setSpell(449);
					mGame.mXianSi.m_cl.setCardAllLight();
					mGame.m_spellHandCard.addCard(mGame.mXianSi.m_cl.getCard());
					mGame.m_spellHandCard.show();
					mGame.setCardOff(mGame.m_spellHandCard.getCard());

					// With player state 12 open, each other real player is made active unless they
					// hold spell 449.
					if (GameTable.GetPlayer(GameTable.GetMySeatId()).IsPlayerStateOpen(12))
					{
						for (int i = 0; i < 8; i++)
						{
							if (i != GameTable.GetMySeatId())
							{
								Player p = GameTable.GetPlayer(i);
								if ((p != null) && (p.IsRealPlayer()))
								{
									if (p.GetCharacterSpell(449) != null)
									{
										p.SetPlayerActive(false);
									} else
									{
										p.SetPlayerActive(true);
									}
								}
							}
						}
					}
				}
				// Runs for both show and hide, so each toggle leaves useCard empty.
				mGame.useCard.clear();
				break;

			case 132:
				MsgUseSpell msg;
				msg = new MsgUseSpell();
				msg.srcSeatId = GameTable.GetMySeatId();
				msg.spellId = ((short) this.mSpell.m_id);
				msg.destCount = 1;
				msg.initData();
				msg.datas[0] = ((short) this.mObjSeat);
				// In version 20000 the message also carries the target seat and its character card
				// id, and goes out through the other-character send path.
				if (Def.GAMEVRESION == 20000)
				{
					msg.spellSeatId = (short) this.mObjSeat;
					msg.spellCharId = (short) obj.GetCharacterCard().GetCardId();
					GameTable.SendUseOtherCharSpell(msg);
				} else
				{
					GameTable.SendUseCharacterSpell(msg);
				}
				break;

			case 80:
				PlayCard pCard = GameTable.GetSelectedHandCard(1);
				// Without a selected card no message is sent and the use is not counted.
				if (pCard == null)
				{
					return false;
				}
				MsgUseSpell msg2 = new MsgUseSpell();
				msg2.srcSeatId = GameTable.GetMySeatId();
				msg2.spellId = ((short) this.mSpell.m_id);
				msg2.destCount = 1;
				msg2.useCardCount = 1;
				msg2.initData();
				msg2.datas[0] = ((short) this.mObjSeat);
				msg2.datas[1] = ((short) pCard.GetCardId());

				GameTable.m_isHuanTian = true;

				if (Def.GAMEVRESION == 20000)
				{
					msg2.spellSeatId = (short) this.mObjSeat;
					msg2.spellCharId = (short) obj.GetCharacterCard().GetCardId();
					GameTable.SendUseOtherCharSpell(msg2);
				} else
				{
					GameTable.SendUseCharacterSpell(msg2);
				}
				break;

			default:
				this.mSpell.CastSpell();
			}

			// Every counted click updates these, whatever the spell. The byte counter wraps
			// negative after 127, and the > 0 checks in setLight then treat the target as unused.
			this.mObjSeatLastTime = this.mObjSeat;
			this.mUsedTimesPerRound = ((byte) (this.mUsedTimesPerRound + 1));

			return true;
		}
		return false;
	}

	@Override
	public void draw(GL10 gl)
	{
		if (this.bVisible)
		{
			Player obj = GameTable.GetPlayer(this.mObjSeat);
			if ((obj == null) || (obj.IsDead()) || (obj.isDuanChang))
			{
				return;
			}
			super.draw(gl);
			// The head image is drawn 15 px left of and 10 px above the button's corner.
			zym.drawImage(this.mHeadImgId, this.x - 15, this.y - 10);
		}
	}

	public void setObjSeat(int mObjSeat)
	{
		this.mObjSeat = mObjSeat;
	}

	public int getObjSeat()
	{
		return this.mObjSeat;
	}

	public void setSpellId(int mSpellId)
	{
		// Only the id changes; mSpell and the images stay those chosen in the constructor.
		this.mSpellId = mSpellId;
	}

	public int getSpellId()
	{
		return this.mSpellId;
	}

	private byte mUsedTimesPerRound;

	public void setUsedTimesPerRound(int mUsedTimesPerRound)
	{
		this.mUsedTimesPerRound = ((byte) mUsedTimesPerRound);
	}

	public byte getUsedTimesPerRound()
	{
		return this.mUsedTimesPerRound;
	}
}
