package com.bf.sgs;

import android.graphics.Point;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bf.sgs.action.Action_AskForCard;
import com.bf.sgs.action.Action_AskForTao;
import com.bf.sgs.action.Action_DisCard;
import com.bf.sgs.action.Action_PlayCard;
import com.bf.sgs.action.Action_ShowPlayCard;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.action.Action_SpellTouch;
import com.bf.sgs.action.Action_UseCharacterSkill;
import com.bf.sgs.anim.AnimAccessor;
import com.bf.sgs.anim.AnimGmStart;
import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.anim.AnimShaShanJiuTao;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.msg.MsgMoveCard;
import com.bf.sgs.msg.MsgReconnGame;
import com.bf.sgs.msg.MsgRoleOptTargetNtf;
import com.bf.sgs.msg.MsgRoleSpellOptRep;
import com.bf.sgs.msg.MsgTriggerSpellEnq;
import com.bf.sgs.msg.MsgTriggerSpellNew;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.snd.Speaker;
import com.bf.sgs.spellui.UI_AoCai;
import com.bf.sgs.spellui.UI_BiFa;
import com.bf.sgs.spellui.UI_BuYi;
import com.bf.sgs.spellui.UI_ChengXiang;
import com.bf.sgs.spellui.UI_ChunLao;
import com.bf.sgs.spellui.UI_CommonSkillUi;
import com.bf.sgs.spellui.UI_GongXin;
import com.bf.sgs.spellui.UI_GuHuo;
import com.bf.sgs.spellui.UI_GuZheng;
import com.bf.sgs.spellui.UI_GuanXin;
import com.bf.sgs.spellui.UI_HuaShenGl;
import com.bf.sgs.spellui.UI_KuangFu;
import com.bf.sgs.spellui.UI_LuoYing;
import com.bf.sgs.spellui.UI_PickCard;
import com.bf.sgs.spellui.UI_QiXing;
import com.bf.sgs.spellui.UI_QuanJi;
import com.bf.sgs.spellui.UI_SheLie;
import com.bf.sgs.spellui.UI_ZongXuan;
import com.bf.sgs.spellui.UI_showCards;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.ui.MoveCard;
import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.xml.XmlWarriorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Applies the in-game packets GameTable.recPack2 hands over to the players and the table. All
 * fields are little-endian (see zym); the bodies the Msg* classes don't describe are:
 * <ul>
 * <li>20810 ask to use an item: seat (1), item type (int), the items held (1), seconds (1).</li>
 * <li>20812 item used, as DealLogicFrame.dealUsingGoodsRep reads it first: the use's kind (int,
 * GameTable.send 20811: 2 the lucky card), result (int, 1 = used), why (1), user temp id (int),
 * goods id (int), baseid (int).</li>
 * <li>21210 card played: as MsgGameUsePlayCard.</li>
 * <li>21213 phase: seat (1), phase (1, GameTable.STATE_*).</li>
 * <li>21214 operation starts: seat (1), operation (1, OPT_*), seconds (1), spell (short), count
 * (1), flag (1), second seat (1), asked spell (short). See ProcessRoleOptNtf.</li>
 * <li>21216 hp: seat (1), new hp (short), change (short, negative for damage), damage kind (1,
 * DMG_*), source seat (1).</li>
 * <li>21218 role data: kind (1, DATA_*), then the kind's body. See ProcessRoleDataNft.</li>
 * <li>21223 figures shown: count (1), then seat (1) and figure (1) per seat.</li>
 * <li>21224 characters dealt: seat (1), seconds (1), lord's character (short, 0 when none),
 * count (1), character ids (short each).</li>
 * <li>21227 character set: seat (1), count (1), character ids (short each).</li>
 * <li>21234 ask an operation (3v3): seat (1), kind (1; 4 picks the acting character), seconds
 * (1). 21236 its answer: seat (1), kind (1), result (1).</li>
 * <li>21241 death: seat (1), figure (1), killer seat (1).</li>
 * <li>21246 reconnect extras: count (1), then per library: seat (1), spell (short), card count
 * (1), card ids (short each).</li>
 * <li>21250 rest: seat (1), turns left (1).</li>
 * <li>21252 role values: seat (1), count (1), then per value: key (1, MARK_*), value (int).</li>
 * <li>21272 first seat to act: seat (1).</li>
 * </ul>
 */
public class DealMsg {
	// zones of a card move (see MsgMoveCard.getZone)
	public static final int ZONE_CARDPILE = 1;
	public static final int ZONE_DISCARD = 2;
	public static final int ZONE_STACK = 3;
	public static final int ZONE_REMOVED = 4;
	public static final int ZONE_HAND = 5;
	public static final int ZONE_EQUIP = 6;
	public static final int ZONE_JUDGE = 7;
	/**
	 * A card library kept on a character by a skill; the move's spell names it. The library of
	 * 化身 (SPELL_HUASHEN) holds warrior ids, which come from no zone (0) and leave it to
	 * ZONE_REMOVED.
	 */
	public static final int ZONE_SPELL = 8;
	public static final int SPELL_HUASHEN = 135;

	// operations of 21214
	public static final int OPT_PLAY = 1;
	public static final int OPT_DISCARD = 2;
	public static final int OPT_WAIT = 3;
	public static final int OPT_ASK_CARD = 4;
	public static final int OPT_ASK_TAO = 5;
	public static final int OPT_SPELL_TOUCH = 6;
	public static final int OPT_SHOW_CARD = 7;
	public static final int OPT_END = 8;

	// damage kinds of 21216
	public static final int DMG_NORMAL = 0;
	public static final int DMG_FIRE = 1;
	public static final int DMG_THUNDER = 2;
	public static final int DMG_LIGHTNING = 3;
	public static final int DMG_LOSE = 4;

	// kinds of 21218
	public static final int DATA_STATE = 1; // seat, state (short), open (1), result (int), sha (1)
	public static final int DATA_FIGURE = 2; // seat, figure (1)
	public static final int DATA_MARK = 3; // seat, mark (1), value (short)
	public static final int DATA_SPELL = 4; // seat, op (1: add, 2: remove, 3: replace), character (1), spell (short), new spell (short)
	public static final int DATA_CHARACTER = 5; // seat, character slot (1), character id (short)
	public static final int DATA_MAXHP = 6; // seat, max hp (short)
	public static final int DATA_INFO = 7; // GameTable.ProcessPlayerInfoInGame
	public static final int DATA_FLAG = 8; // GameTable.ProcessPlayerFlagChange
	public static final int DATA_SEL_COLOR = 9; // GameTable.ProcessSelColor
	public static final int DATA_GUHUO_RSP = 10; // GameTable.ProcessGuHuoQuestionRsp
	public static final int DATA_BUQU = 11; // GameTable.ProcessBuQuDisCardRep
	public static final int DATA_CHANGE_TARGET = 12; // GameTable.ProcessChangePlayCardTargetMsg
	public static final int DATA_POINT_FIGHT = 13; // seat, other seat, card (short), other card (short), won (1), spell (short)

	// marks of DATA_MARK and keys of 21252
	public static final int MARK_NIGHTMARE = 1;
	public static final int MARK_RAGE = 2;
	public static final int MARK_KUANGFENG = 3;
	public static final int MARK_DAWU = 4;
	public static final int MARK_YEYAN = 5;
	public static final int MARK_WAKE_USED = 6;
	public static final int MARK_LIMITED_USED = 7; // value: character slot
	public static final int MARK_TURN_OVER = 8;
	public static final int MARK_DUANCHANG = 9; // value: character slot + 1, 0 clears
	public static final int MARK_FAKE_WARRIOR = 10;
	public static final int MARK_FAKE_SPELL = 11;
	public static final int MARK_REST = 12;
	public static final int MARK_SEAT_ORDER = 13;
	public static final int MARK_HAND_COUNT = 14;
	public static final int MARK_HP = 15;
	public static final int MARK_DEAD = 16;
	public static final int MARK_FIGURE = 17;
	public static final int MARK_XZ_FIGHT = 18; // value: target seat | result (0 none, 1 won, 2 lost) << 8
	public static final int MARK_QS_FIGHT = 19; // value: result (0 none, 1 won, 2 lost)

	/** Item type of the lucky card that redeals the first hand. */
	static final int GOODS_SHOUQI = 1003;
	/** The kind of a use of the lucky card (GameTable.send 20811). */
	static final int USE_SHOUQI = 2;

	// ------------------------------------------------------------------ helpers

	static boolean isMe(int seat) {
		// False until the local player exists, so no seat counts as local before m_me is set.
		return GameTable.m_me != null && seat == GameTable.GetMySeatId();
	}

	static String nameOf(int seat) {
		Player p = GameTable.GetPlayer(seat);
		// An unknown seat gives an empty name, so history lines can still be built.
		return p == null ? "" : p.GetCharacterName();
	}

	static String spellName(int spellId) {
		Spell sp = SpellDatParser.getSpell(spellId);
		return sp == null ? "" : sp.GetName();
	}

	static CharacterCard newCharacter(int charId) {
		CharacterCard c = XmlWarriorHandler.getCharacter(charId);
		if (c == null) {
			return null;
		}
		try {
			// a copy, so per-game marks on the card do not outlive the game
			return (CharacterCard) c.clone();
		} catch (CloneNotSupportedException e) {
			// If cloning is refused, the card from XmlWarriorHandler itself is returned, and marks
			// set on it then outlast this game.
			return c;
		}
	}

	static void refreshMyHand(GameTable gt) {
		if (GameTable.m_me == null) {
			return;
		}
		gt.setCardOff(GameTable.m_me.m_handCardList);
		gt.setCardsAnimForHandsAndExtras(true);
	}

	/**
	 * Opens a prompt for the local seat: text, lit cards and skills, the buttons; an answer to a
	 * question also gets a card picked as a hint.
	 */
	static void startMyPrompt(GameTable gt, String text, boolean canCancel, boolean cue) {
		gt.szmsg = text == null ? "" : text;
		// The text line shows only when a text was given; a null text hides it instead of showing
		// it empty.
		gt.m_flagText = text != null;
		gt.delSelButton();
		gt.setCardLight();
		gt.ActiveConfirmPlayButton(true);
		gt.ActiveCancelPlayButton(canCancel);
		if (cue) {
			gt.setCardCue();
		}
		gt.IsConfirmPlayActive();
	}

	/** Ends the local seat's prompt. */
	static void endMyPrompt(GameTable gt) {
		gt.m_flagText = false;
		gt.timeFlag = false;
		gt.ActiveConfirmPlayButton(false);
		gt.ActiveCancelPlayButton(false);
		gt.setCardDark();
		gt.delSelWeapon();
		gt.delSelButton();
	}

	/** Screen slot of a seat for the effect tables: 7 for the local seat. */
	static byte effectSlot(GameTable gt, int seat) {
		return (byte) gt.GetPlayerId(seat);
	}

	/** Marks where an operation comes from (5) and whom it is aimed at (4). */
	static void markView(GameTable gt, int src, byte[] dests, int destCount) {
		gt.DelView();
		Player s = GameTable.GetPlayer(src);
		if (s != null) {
			s.m_ViewId = 5;
		}
		// Bounded by both destCount and the array length, so a count above the ids sent reads no
		// further than the array.
		for (int i = 0; dests != null && i < destCount && i < dests.length; i++) {
			Player d = GameTable.GetPlayer(dests[i]);
			// A seat aiming at itself keeps mark 5 rather than taking mark 4.
			if (d != null && d != s) {
				d.m_ViewId = 4;
			}
		}
	}

	// ------------------------------------------------------------------ items

	/** 20810: the seat may use an item now; for the local seat the lucky-card offer opens. */
	public void PrccessTriggerGoods(GameTable gt, byte[] pack) {
		// Seat (1) + item type (4) + items held (1) + seconds (1) = 7 bytes.
		if (pack.length < 7) {
			return;
		}
		byte seat = pack[0];
		int goods = zym.getIntFromPack(pack, 1);
		int value = pack[5];
		int time = pack[6];
		// Every seat gets its time bar, before the check for the local seat and the item.
		gt.setTimeBar(seat, time);
		if (!isMe(seat) || goods != GOODS_SHOUQI) {
			return;
		}
		gt.m_shouqiFlag = true;
		// The count is clamped to 0..99; a held byte read as negative shows 0.
		gt.m_numShouQiCard = Math.max(0, Math.min(99, value));
		gt.m_flagText = true;
		gt.ActiveConfirmPlayButton(true);
		gt.ActiveCancelPlayButton(true);
	}

	/** 20812: the local lucky card was used (result 1) or refused; its offer closes either way. */
	public void ProcessRoleGoodSRep(GameTable gt, byte[] pack) {
		// Needs 13 bytes: kind (0..3), result (4..7), why (8) and user temp id (9..12). Only a
		// lucky-card use by this user gets past this check.
		if (pack.length < 13 || GameTable.m_me == null || zym.getIntFromPack(pack, 0) != USE_SHOUQI
				|| zym.getIntFromPack(pack, 9) != MainActivity.MySelfData.nickname_usertempid) {
			return;
		}
		int seat = GameTable.GetMySeatId();
		// Only result 1 is written to the history, but the offer closes on any result.
		if (zym.getIntFromPack(pack, 4) == 1) {
			gt.his.add(seat, nameOf(seat) + "使用了道具『手气卡』", -1);
		}
		gt.m_shouqiFlag = false;
		endMyPrompt(gt);
	}

	// ------------------------------------------------------------------ cards

	/**
	 * 21209: cards change zone. The source zone loses them, the target zone gets them; cards
	 * going to the table or the discard pile are shown flying from their seat. Ids of 0, and a
	 * card count above the ids given, stand for cards not shown to this seat.
	 */
	public void ProcessMoveCard(GameTable gt, MsgMoveCard msg) {
		// Hidden cards are counted but carry no id, so pile and hand counts use the larger count.
		// For example, 3 cards drawn by another seat with no ids sent give dataCnt 0 and total 3.
		int total = Math.max(msg.cardCnt, msg.dataCnt);
		ArrayList<PlayCard> known = new ArrayList<PlayCard>();
		for (int i = 0; i < msg.dataCnt; i++) {
			// Id 0 means a hidden card and unknown ids are dropped, so known holds only cards with
			// data.
			PlayCard c = msg.data[i] > 0 ? GameTable.GetPlayCard(msg.data[i]) : null;
			if (c != null) {
				known.add(c);
			}
		}
		Player from = GameTable.GetPlayer(msg.fromId);
		Player to = GameTable.GetPlayer(msg.toId);

		// shown first: a card leaving the local hand flies from its place there
		if ((msg.toZone == ZONE_STACK || msg.toZone == ZONE_DISCARD) && !known.isEmpty() && GameTable.m_me != null) {
			// From one of the seat's own zones the card flies from that seat; from anywhere else
			// it comes from no seat (-1).
			boolean fromSeat = from != null && (msg.fromZone == ZONE_HAND || msg.fromZone == ZONE_EQUIP
					|| msg.fromZone == ZONE_JUDGE || msg.fromZone == ZONE_SPELL);
			for (PlayCard c : known) {
				// Turned face up, since the table shows them to every seat.
				c.m_back = false;
			}
			gt.AddShowCard(known.toArray(new PlayCard[0]), fromSeat ? msg.fromId : -1);
			// a card turned from the pile for a spell (but the harvest's) is a judgement: its
			// result animation plays
			if (msg.fromZone == ZONE_CARDPILE && msg.toZone == ZONE_STACK && msg.spellId > 0 && msg.spellId != 6) {
				// The table's monitor is held while showCard is walked; code that changes that
				// list under the same monitor waits meanwhile.
				synchronized (gt) {
					for (MoveCard m : gt.showCard) {
						if (known.contains(m.m_card)) {
							CardUi.setJudgeResult(m);
						}
					}
				}
			}
		}

		switch (msg.fromZone) {
		case ZONE_CARDPILE:
			// Total includes hidden cards; the count is clamped at 0 and kept in a short.
			gt.mCardPileCnt = (short) Math.max(0, gt.mCardPileCnt - total);
			break;
		case ZONE_HAND:
			if (from != null) {
				for (PlayCard c : known) {
					from.m_handCardList.remove(c);
				}
				// Another seat's hand is only a number. The local hand is its list, so its card
				// area loses the cards instead.
				if (from != GameTable.m_me) {
					from.m_handCardCount = Math.max(0, from.m_handCardCount - total);
				} else {
					gt.removeCardsFromCardArea(known);
				}
			}
			break;
		case ZONE_EQUIP:
			if (from != null) {
				for (PlayCard c : known) {
					from.removeEquip(c.GetCardId());
					// Cleared so the card is not still selected once it has left the equipment.
					c.m_isSel = false;
					if (from == GameTable.m_me) {
						gt.removeCardsFromCardArea(c);
					}
				}
			}
			break;
		case ZONE_JUDGE:
			if (from != null) {
				for (PlayCard c : known) {
					from.removeJudgeCard(c.GetCardId());
				}
			}
			break;
		case ZONE_SPELL:
			if (from != null) {
				// One step per card, with hidden cards passed as id 0, so the library shrinks by
				// total.
				for (int i = 0; i < total; i++) {
					int id = i < msg.dataCnt ? msg.data[i] : 0;
					from.removeCardLibCard(msg.spellId, id);
					if (id > 0) {
						// Only known ids have a panel entry to delete; create is false, so no
						// panel is made here.
						UI_CommonSkillUi pile = myPile(gt, from, msg.spellId, false);
						if (pile != null) {
							pile.delCard(id);
						}
					}
				}
			}
			break;
		default:
			break;
		}

		switch (msg.toZone) {
		case ZONE_CARDPILE:
			gt.mCardPileCnt = (short) (gt.mCardPileCnt + total);
			break;
		case ZONE_HAND:
			if (to == null) {
				break;
			}
			if (to == GameTable.m_me) {
				// Cards already in the hand, and repeats within this message, are added only once.
				ArrayList<PlayCard> added = new ArrayList<PlayCard>();
				for (PlayCard c : known) {
					c.m_isSel = false;
					c.m_isLight = false;
					c.m_vis = true;
					c.m_back = false;
					if (!to.m_handCardList.contains(c) && !added.contains(c)) {
						added.add(c);
					}
				}
				// the deal animation counts the hand as it was before these cards
				if (msg.fromZone == ZONE_CARDPILE) {
					gt.addDealCardsToCardArea(added);
				}
				to.m_handCardList.addAll(added);
				refreshMyHand(gt);
				// If a prompt is still running, the new cards are lit as well.
				if (gt.timeFlag) {
					gt.setCardLight();
				}
			} else {
				// Other seats only have their count raised by total, hidden cards included.
				gt.addPlayersHandCount(msg.toId, total);
			}
			if (msg.fromZone == ZONE_CARDPILE) {
				gt.his.add(msg.toId, nameOf(msg.toId) + "摸了" + total + "张牌", -1);
			} else if (msg.fromZone == ZONE_STACK && msg.spellId == 6) {
				// a card taken from the harvest offer: mark it with its taker
				for (PlayCard c : known) {
					c.setCardInfo(0, to, null, 6);
					c.m_isLight = false;
					gt.mUiWgfd.setCardTaken(c.GetCardId(), msg.toId);
				}
			} else if (from != null && from != to) {
				// A seat moving cards between its own zones writes no history line.
				gt.his.add(msg.toId, nameOf(msg.toId) + "获得了" + nameOf(msg.fromId) + "的" + total + "张牌", -1);
			}
			break;
		case ZONE_EQUIP:
			if (to != null) {
				for (PlayCard c : known) {
					c.m_isSel = false;
					to.addEquip(c);
				}
			}
			break;
		case ZONE_JUDGE:
			if (to != null) {
				for (PlayCard c : known) {
					int spellId = msg.spellId > 0 ? msg.spellId : c.GetSpellId();
					to.m_needJudgeCardList.add(new Player.JudgeCard(c, spellId));
				}
			}
			break;
		case ZONE_SPELL:
			if (to != null) {
				for (int i = 0; i < total; i++) {
					int id = i < msg.dataCnt ? msg.data[i] : 0;
					PlayCard c = id > 0 ? GameTable.GetPlayCard(id) : null;
					to.addCardLibCard(msg.spellId, id);
					if (c != null) {
						UI_CommonSkillUi pile = myPile(gt, to, msg.spellId, true);
						if (pile != null) {
							pile.addCard(id);
						}
					}
				}
			}
			break;
		case ZONE_DISCARD:
			// Only a plain discard from the hand (no spell) is logged. Cards discarded for a
			// spell, or from other zones, are not.
			if (from != null && msg.fromZone == ZONE_HAND && msg.spellId == 0 && !known.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (PlayCard c : known) {
					sb.append(c.getFullName());
				}
				gt.his.add(msg.fromId, nameOf(msg.fromId) + "弃置了" + sb, -1);
			}
			break;
		default:
			break;
		}
		// Any change to the 化身 library refreshes the count and the panel. Only an arrival plays
		// the animation, using the first id (0 when hidden).
		if (msg.spellId == SPELL_HUASHEN && (msg.fromZone == ZONE_SPELL || msg.toZone == ZONE_SPELL)) {
			// The receiving seat for an arrival, the giving seat for a departure.
			Player p = msg.toZone == ZONE_SPELL ? to : from;
			if (p != null && msg.toZone == ZONE_SPELL) {
				GameTable.setHuaShenAnim(msg.dataCnt > 0 ? msg.data[0] : 0, p.GetSeatID());
			}
			huaShen(gt, p);
		}
	}

	/**
	 * 化身: the count on the button of the seat follows its library; the local seat's panel
	 * lists the warriors.
	 */
	static void huaShen(GameTable gt, Player p) {
		if (p == null) {
			return;
		}
		CardLibNode lib = p.getCardLibNode(SPELL_HUASHEN);
		// A seat without a library shows 0.
		gt.setHuaShenNum(lib == null ? 0 : lib.getCardNumOnlyShow());
		gt.refreshHuaShenBtn();
		// Only the local seat's panel lists the warriors.
		if (p != GameTable.m_me) {
			return;
		}
		if (gt.mUiHuaShenGL == null) {
			gt.mUiHuaShenGL = new UI_HuaShenGl();
		}
		ArrayList<Integer> warrs = new ArrayList<Integer>();
		int[] ids = lib == null ? null : lib.getCardArr();
		for (int i = 0; ids != null && i < ids.length; i++) {
			warrs.add(ids[i]);
		}
		// Cleared first so warriors that have left are not still listed.
		gt.mUiHuaShenGL.clearWarriors();
		gt.mUiHuaShenGL.setWarriors(warrs);
	}

	/**
	 * The panel of the local seat's card pile for a skill that keeps one, made on first use:
	 * 123 屯田, 449 陷嗣, 432 醇醪, 438 权计. Null for other spells.
	 */
	static UI_CommonSkillUi myPile(GameTable gt, int spellId, boolean create) {
		return myPile(gt, GameTable.m_me, spellId, create);
	}

	/**
	 * The same for the pile of seat p: the local seat's, and the 陷嗣 pile of another seat, whose
	 * cards the local seat uses through its button for it (SpellButtonFromOut reads mXianSi).
	 */
	static UI_CommonSkillUi myPile(GameTable gt, Player p, int spellId, boolean create) {
		if (p == null || (p != GameTable.m_me && spellId != 449)) {
			return null;
		}
		int seat = p.GetSeatID();
		switch (spellId) {
		case Def.SKILL_CHARACTER_TUN_TIAN:
			// This panel is kept on GameTable itself, the others on the table instance. With
			// create false, an absent panel stays absent and null is returned.
			if (GameTable.mTunTian == null && create) {
				GameTable.mTunTian = new UI_CommonSkillUi(gt, spellId, seat);
			}
			return GameTable.mTunTian;
		case 449:
			if (gt.mXianSi == null && create) {
				gt.mXianSi = new UI_CommonSkillUi(gt, spellId, seat);
			}
			return gt.mXianSi;
		case 432:
			if (gt.mChunLao == null && create) {
				gt.mChunLao = new UI_ChunLao(gt, seat);
			}
			return gt.mChunLao;
		case 438:
			if (gt.mQuanJi == null && create) {
				gt.mQuanJi = new UI_QuanJi(gt, seat);
			}
			return gt.mQuanJi;
		default:
			return null;
		}
	}

	static void closeWgfd(GameTable gt) {
		if (gt.mUiWgfd != null) {
			gt.mUiWgfd.dismiss();
		}
	}

	/**
	 * 21210: a seat plays a card. It opens or extends the resolution chain, is written to the
	 * history, and sounds for cards of other seats (the local seat hears its own when sending).
	 */
	public void ProccesUseCard(GameTable gt, byte[] pack) {
		MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
		msg.init(pack);
		PlayCard card = GameTable.GetPlayCard(msg.cardId);
		// The spell is taken from the card data; an unknown card gives 0.
		msg.spellId = card != null ? card.GetSpellId() : 0;
		Player src = GameTable.GetPlayer(msg.srcSeatId);
		Vector<Action> actions = GameTable.GetAction();
		if (src != null && card != null) {
			// Counts as a sha for spell 1, for any card of colour 0 when the user has skill 301,
			// and for spell 82 when it has skill 404.
			boolean asSha = msg.spellId == 1
					|| (src.GetCharacterSpell(301) != null && card.GetColor() == 0)
					|| (src.GetCharacterSpell(404) != null && msg.spellId == 82);
			// Only a sha that opens a chain in the user's own play phase raises its per-turn
			// count. One played in answer to a question does not.
			if (asSha && actions.isEmpty() && GameTable.IsCurrentPlayer(msg.srcSeatId)
					&& GameTable.GetGameState() == GameTable.STATE_PLAY) {
				src.mShaUsed++;
			}
			// the card's effect over its user's head
			Point at = GameTable.switchPos(msg.srcSeatId);
			// Spell 2 plays the same effect flagged as not a sha. Spells 3 and 82 play the other
			// effect, flagged by whether the spell is 3.
			if (asSha || msg.spellId == 2) {
				AnimShaShanJiuTao.startShaShan(at.x, at.y, asSha);
			} else if (msg.spellId == 3 || msg.spellId == 82) {
				AnimShaShanJiuTao.startJiuTao(at.x, at.y, msg.spellId == 3);
			}
			// Only the first target is recorded on the card.
			Player dest = msg.destCount > 0 ? GameTable.GetPlayer(msg.destSeatId[0]) : null;
			card.setCardInfo(1, src, dest, msg.spellId);
		}
		gt.msgUsePlayCard = msg;
		gt.AddAction(new Action_PlayCard(msg.srcSeatId, msg.cardId, msg.spellId, msg.destSeatId, msg.destCount));
		markView(gt, msg.srcSeatId, msg.destSeatId, msg.destCount);
		gt.ProcessGameCardView(msg.srcSeatId, msg.destSeatId, msg.destCount, msg.cardId);
		if (card != null && !isMe(msg.srcSeatId)) {
			gt.playGameSound(msg.spellId);
		}
		// The local selection is spent once the server reports the card.
		if (isMe(msg.srcSeatId)) {
			gt.useCard.clear();
		}
	}

	/**
	 * 21212: a seat used a character skill: it joins the chain, counts for the turn, spends a
	 * limited skill, shows its name over the head and goes to the history.
	 */
	public void ProcessUseSpell(GameTable gt, MsgUseSpell msg) {
		Action_UseCharacterSkill ac = new Action_UseCharacterSkill(msg.srcSeatId, msg.spellId);
		// datas holds the targets first, then the cards. With 2 targets and 1 card, datas[0..1]
		// are seats and datas[2] is the card.
		byte[] dests = new byte[msg.destCount];
		StringBuilder targets = new StringBuilder();
		for (int i = 0; i < msg.destCount; i++) {
			ac.addDestSeat(msg.datas[i]);
			dests[i] = (byte) msg.datas[i];
			if (targets.length() > 0) {
				targets.append("、");
			}
			targets.append(nameOf(msg.datas[i]));
		}
		for (int i = 0; i < msg.useCardCount; i++) {
			ac.addCard(msg.datas[msg.destCount + i]);
		}
		gt.AddAction(ac);
		markView(gt, msg.srcSeatId, dests, dests.length);

		Player src = GameTable.GetPlayer(msg.srcSeatId);
		Spell sp = SpellDatParser.getSpell(msg.spellId);
		if (src != null) {
			src.addCharacterSkillUseCount(msg.spellId);
			src.startSkillAnim(msg.spellId);
			// Every character of the seat is searched, so a skill on either of two characters is
			// found. The sound index is the skill's place on its card plus 1.
			for (int i = 0; i < src.getCharacterCnt(); i++) {
				CharacterCard c = src.getCharacter(i);
				if (c == null || c.mSpellIds == null) {
					continue;
				}
				for (int k = 0; k < c.mSpellIds.length; k++) {
					if (c.mSpellIds[k] == msg.spellId) {
						// Only a limited skill is spent by a use.
						if (sp != null && sp.isLimited()) {
							c.mUsedLimitedSkill = true;
						}
						Speaker.playSkillSnd(c.GetCardId(), k + 1);
					}
				}
			}
		}
		String text = nameOf(msg.srcSeatId) + "发动了『" + (sp == null ? "" : sp.GetName()) + "』";
		if (targets.length() > 0) {
			text += "，目标是" + targets;
		}
		gt.his.add(msg.srcSeatId, text, -1);
		if (isMe(msg.srcSeatId)) {
			gt.useCard.clear();
			// a pile lent as the hand for the use gives the hand back
			if (gt.m_spellHandCard != null && gt.m_spellHandCard.isShow()) {
				gt.m_spellHandCard.misShow();
				gt.setCardOff(GameTable.m_me.m_handCardList);
			}
		}
	}

	// ------------------------------------------------------------------ turn flow

	/**
	 * 21213: a seat enters a phase of its turn. A new turn clears the per-turn counts; any phase
	 * change ends the resolution chain. The first phase of the game leaves the picking screens.
	 */
	public void ProcessGamePhase(GameTable gt, byte[] pack) {
		if (pack.length < 2) {
			return;
		}
		byte seat = pack[0];
		int phase = pack[1];
		Player p = GameTable.GetPlayer(seat);
		if (p == null) {
			return;
		}
		GameTable.m_curSeatId = seat;
		GameTable.m_gameState = phase;
		p.m_gameState = phase;
		// Only the start phase clears the per-turn counts, so later phases keep the sha count.
		if (phase == GameTable.STATE_START) {
			p.mShaUsed = 0;
			p.clearCharacterSkillUseCount();
			gt.clearUsedTimesForSpellBtnsFromOut();
		}
		gt.DelAction();
		gt.DelView();
		closeWgfd(gt);
		if (isMe(seat)) {
			gt.m_flagState = true;
			gt.m_statecol = 40;
		} else {
			p.m_flagState = true;
			p.m_statecol = 50;
		}
		// This is how the first phase of a game leaves the picking screens; once the game has
		// begun, enterGame returns at once.
		enterGame(gt);
	}

	/** Leaves the character picking screens (3, 6, 7) for the table; a new game opens with the start animation. */
	static void enterGame(GameTable gt) {
		int st = GameTable.s_status;
		// Acts only from a picking screen, so calling it on every phase or reconnect does nothing
		// once the game is on.
		if (st != GameTable.GAME_STATUS_SELECT && st != GameTable.GAME_STATUS_1VS1_SELECT
				&& st != GameTable.GAME_STATUS_1VS1_NEW_SELECT) {
			return;
		}
		GameTable.s_status = GameTable.GAME_STATUS_GAME;
		// Played once. A reconnect sets the flag beforehand, so the animation is skipped there.
		if (!GameTable.bPlayedStartAnim) {
			GameTable.bPlayedStartAnim = true;
			AnimGmStart.startAnim();
		}
		gt.selCharFlag = false;
		gt.m_bGameStart = false;
		gt.statusFlag = false;
		if (gt.mIGMenu != null) {
			gt.mIGMenu.setInvalid(false);
		}
	}

	/**
	 * 21214: a seat starts an operation and gets its time bar:
	 * OPT_PLAY free play in its play phase (a new chain), OPT_DISCARD discard count cards for the
	 * spell (flag 1 lets equipment count), OPT_WAIT only the time bar, OPT_ASK_CARD the second
	 * seat asks this one for a card of the asked spell through the spell, OPT_ASK_TAO this seat
	 * is asked to save the second seat, which needs count HP, OPT_SPELL_TOUCH this seat may use
	 * the spell, OPT_SHOW_CARD this seat shows a card for the spell, OPT_END the last question is
	 * settled.
	 */
	public void ProcessRoleOptNtf(GameTable gt, byte[] pack) {
		// Seat, operation, seconds and spell (short) need 5 bytes. The later fields are optional
		// and default to count 0, flag 0, second seat -1 and asked spell 0.
		if (pack.length < 5) {
			return;
		}
		byte seat = pack[0];
		int opt = pack[1];
		int time = pack[2];
		int spellId = zym.getShortFromPack(pack, 3);
		int count = pack.length > 5 ? pack[5] : 0;
		int flag = pack.length > 6 ? pack[6] : 0;
		int second = pack.length > 7 ? pack[7] : -1;
		// The asked spell is a short at bytes 8..9, so it needs at least 10 bytes.
		int askSpell = pack.length > 9 ? zym.getShortFromPack(pack, 8) : 0;
		boolean mine = isMe(seat);

		switch (opt) {
		case OPT_PLAY:
			// Free play starts a new chain: earlier steps, target marks and the harvest panel are
			// cleared.
			gt.DelAction();
			gt.DelView();
			closeWgfd(gt);
			gt.setTimeBar(seat, time);
			if (mine) {
				startMyPrompt(gt, "请出牌", true, false);
				gt.isSetAutoCancel();
			}
			break;
		case OPT_DISCARD:
			// The local prompt can be cancelled only when a spell asks for the discard (spellId !=
			// 0).
			gt.AddAction(new Action_DisCard(seat, count, spellId, flag != 0));
			gt.setTimeBar(seat, time);
			if (mine) {
				gt.disCardCount = count;
				startMyPrompt(gt, "请弃置" + count + "张" + (flag != 0 ? "牌" : "手牌"), spellId != 0, false);
			}
			break;
		case OPT_ASK_CARD: {
			gt.AddAction(new Action_AskForCard(second, seat, spellId, askSpell));
			gt.setTimeBar(seat, time);
			if (mine) {
				startMyPrompt(gt, nameOf(second) + "请你打出一张【" + spellName(askSpell) + "】", true, true);
			}
			break;
		}
		case OPT_ASK_TAO: {
			Player dying = GameTable.GetPlayer(second);
			if (dying != null) {
				dying.askTao = true;
			}
			Vector<Action> actions = GameTable.GetAction();
			// A repeated question for the same dying seat reuses the existing step, so the help
			// counted so far is kept.
			boolean same = !actions.isEmpty() && actions.lastElement().GetType() == Action.TYPE_ASK_TAO
					&& actions.lastElement().GetSrcSeatId() == second;
			if (!same) {
				gt.AddAction(new Action_AskForTao(second, count));
			}
			gt.setTimeBar(seat, time);
			if (mine) {
				startMyPrompt(gt, nameOf(second) + "濒死，需要" + count + "个【桃】", true, true);
			}
			break;
		}
		case OPT_SPELL_TOUCH:
			gt.AddAction(new Action_SpellTouch(seat, spellId));
			gt.setTimeBar(seat, time);
			if (mine) {
				startMyPrompt(gt, "是否发动『" + spellName(spellId) + "』?", true, false);
				// 化身 is used by picking one of the warriors
				if (spellId == SPELL_HUASHEN && gt.mUiHuaShenGL != null) {
					gt.mUiHuaShenGL.setOnlyShowing(false);
					gt.mUiHuaShenGL.show();
				}
			}
			break;
		case OPT_SHOW_CARD:
			gt.AddAction(new Action_ShowPlayCard(seat, spellId, null));
			gt.setTimeBar(seat, time);
			if (mine) {
				startMyPrompt(gt, "请展示一张手牌", false, false);
			}
			break;
		case OPT_END: {
			Vector<Action> actions = GameTable.GetAction();
			if (!actions.isEmpty()) {
				// Only the last step is settled and removed. A rescue question also clears the
				// dying mark. An empty chain removes nothing.
				Action last = actions.lastElement();
				if (last.GetType() == Action.TYPE_ASK_TAO) {
					((Action_AskForTao) last).setOver();
					Player dying = GameTable.GetPlayer(last.GetSrcSeatId());
					if (dying != null) {
						dying.askTao = false;
					}
				}
				actions.removeElementAt(actions.size() - 1);
			}
			if (mine) {
				endMyPrompt(gt);
			}
			break;
		}
		// Unknown operations get only the time bar, like OPT_WAIT.
		case OPT_WAIT:
		default:
			gt.setTimeBar(seat, time);
			break;
		}
	}

	/**
	 * 21215: marks a seat's operation and its targets; where the seat must choose, its panel
	 * opens: a card of the target (OPT_PICK_CARD; a skill's own panel, openSkillPanel), one of the
	 * cards given (OPT_CHOOSE_CARD: the harvest offer for spell 6, 攻心 304, 古筝 134, a skill's
	 * own panel, else the pick panel), the pile top order
	 * (OPT_ARRANGE: 观星 35, five and five, or 410, three and three) or a suit (OPT_GUESS_SUIT).
	 */
	public void ProcessRoleTargetNtf(GameTable gt, MsgRoleOptTargetNtf msg) {
		markView(gt, msg.srcSeatId, msg.destSeatIds, msg.destCount);
		boolean mine = isMe(msg.srcSeatId);
		int dest = msg.destCount > 0 ? msg.destSeatIds[0] : -1;
		// A time of 0 leaves the current bar as it is.
		if (msg.time > 0) {
			gt.setTimeBar(msg.srcSeatId, msg.time);
		}
		switch (msg.optType) {
		case MsgRoleOptTargetNtf.OPT_NOTIFY:
			// A notice changes the target of the step under resolution, so a chain must exist.
			if (dest >= 0 && !GameTable.GetAction().isEmpty()) {
				gt.ProcessChangePlayCardTargetMsg(new byte[] { (byte) dest });
			}
			break;
		case MsgRoleOptTargetNtf.OPT_PICK_CARD:
			// If the spell has a skill panel, that panel opens instead of the pick panel.
			if (mine && dest >= 0 && !openSkillPanel(gt, msg, dest) && gt.mUiPickCard != null) {
				// An empty card list is passed on as null.
				gt.mUiPickCard.setType(msg.spellId, pickShowType(msg.spellId), msg.cards.length > 0 ? msg.cards : null, dest);
				gt.mUiPickCard.show();
			}
			break;
		case MsgRoleOptTargetNtf.OPT_CHOOSE_CARD:
			// The harvest offer opens for every seat, not only the chooser; mine decides who
			// controls it.
			if (msg.spellId == 6) {
				openWgfd(gt, msg.cards, mine);
			} else if (mine) {
				if (msg.spellId == 304) {
					gt.mUiGongXin = new UI_GongXin();
					gt.mUiGongXin.setTargetSeat(dest);
					gt.mUiGongXin.setCards(msg.cards);
				} else if (msg.spellId == 134) {
					gt.mUiGuZheng = new UI_GuZheng();
					gt.mUiGuZheng.setCards(msg.cards);
				} else if (!openSkillPanel(gt, msg, dest) && gt.mUiPickCard != null) {
					// Without a target, the pick panel shows the chooser's own cards.
					gt.mUiPickCard.setType(msg.spellId, UI_PickCard.SHOW_TYPE_HAND, msg.cards, dest >= 0 ? dest : msg.srcSeatId);
					gt.mUiPickCard.show();
				}
			}
			break;
		case MsgRoleOptTargetNtf.OPT_ARRANGE:
			if (mine) {
				UI_GuanXin ui = new UI_GuanXin();
				// Type 1 (spell 410) holds three cards and type 0 holds five; any extra cards sent
				// are not shown.
				ui.m_guanXinType = (byte) (msg.spellId == 410 ? 1 : 0);
				ui.m_guanXinW = (short) zym.ToScaled(636);
				int n = Math.min(msg.cards.length, ui.m_guanXinType == 0 ? 5 : 3);
				for (int i = 0; i < n; i++) {
					ui.m_guanXin[i] = GameTable.GetPlayCard(msg.cards[i]);
				}
				ui.m_guanXinCnt = (byte) n;
				ui.m_guanXinFlag = true;
				gt.mGuanXin = ui;
			}
			break;
		case MsgRoleOptTargetNtf.OPT_GUESS_SUIT:
			if (mine) {
				gt.m_fanJianFlag = true;
				gt.szmsg = "请选择一种花色";
				gt.m_flagText = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The local seat's panel of a skill that asks it (21215): 笔伐 212 shows the card put on it,
	 * 补益 413 the dying seat's hand face down, 狂斧 2111 the target's equipment, 咒缚 223 the
	 * card under it; the others show the cards given. False for a spell without one.
	 */
	static boolean openSkillPanel(GameTable gt, MsgRoleOptTargetNtf msg, int dest) {
		switch (msg.spellId) {
		// Only the first card given is shown; with no cards, 0 is passed.
		case 212:
			(gt.mUiBiFa = new UI_BiFa()).setCards(msg.spellId, msg.cards.length > 0 ? msg.cards[0] : 0);
			break;
		case 221: {
			// the card asked for by the question it answers (the last one in the chain)
			int need = 0;
			// The whole chain is walked, so the last spell effect's asked spell wins; a chain
			// without one gives 0.
			for (Action a : GameTable.GetAction()) {
				need = a instanceof Action_SpellEffect ? ((Action_SpellEffect) a).getTriggerSpellId() : need;
			}
			(gt.mUiAoCai = new UI_AoCai()).setCards(msg.cards, need);
			break;
		}
		case 223:
			(gt.mUiZhouFu = new UI_showCards()).setCards(0, msg.cards);
			break;
		case 303:
			(gt.mUiSheLie = new UI_SheLie()).setCards(msg.cards);
			break;
		case 307:
			(gt.mUiQiXing = new UI_QiXing()).setCards(msg.cards);
			break;
		case 401:
			(gt.mUiLuoYing = new UI_LuoYing()).setCards(msg.spellId, msg.cards);
			break;
		// Only the count is passed, since the hand is shown face down.
		case 413:
			(gt.mUiBuYi = new UI_BuYi()).setCards(msg.spellId, dest, msg.cards.length);
			break;
		case 441:
			(gt.mUiChengXiang = new UI_ChengXiang()).setCards(msg.spellId, msg.cards);
			break;
		case 452:
			(gt.mZongXuan = new UI_ZongXuan()).setCards(msg.spellId, msg.cards);
			break;
		case 2111:
			(gt.m_KuangFu = new UI_KuangFu()).setCards(msg.spellId, dest);
			break;
		default:
			return false;
		}
		return true;
	}

	/** What a pick panel shows of the target: hand and equipment for 顺手牵羊 and 过河拆桥 also judge cards. */
	static int pickShowType(int spellId) {
		switch (spellId) {
		case 4:
		case 5:
			return UI_PickCard.SHOW_TYPE_ALL;
		default:
			return UI_PickCard.SHOW_TYPE_HAND_EQUIP;
		}
	}

	/**
	 * The harvest offer: UI_wgfd turns the cards up for everyone; the seat whose turn it is takes
	 * one of the free ones.
	 */
	static void openWgfd(GameTable gt, short[] cards, boolean mine) {
		// Cards are set only when the panel first opens, so a repeated notice keeps the cards
		// already taken.
		if (!gt.mUiWgfd.isShowing()) {
			gt.mUiWgfd.setCards(cards);
		}
		gt.mUiWgfd.setControling(mine);
		if (mine) {
			gt.szmsg = "请选择一张牌";
			gt.m_flagText = true;
		}
	}

	/**
	 * 21216: a seat's HP changes: the damage or heal effect plays over its head with the number;
	 * a seat back above 0 is no longer dying.
	 */
	public void ProcessUpdateHp(GameTable gt, byte[] pack) {
		// Seat (1), hp (2) and change (2) make the 5 bytes needed. Kind and source seat are
		// optional and default to DMG_NORMAL and -1.
		if (pack.length < 5) {
			return;
		}
		byte seat = pack[0];
		int hp = zym.getShortFromPack(pack, 1);
		int change = zym.getShortFromPack(pack, 3);
		int kind = pack.length > 5 ? pack[5] : DMG_NORMAL;
		int srcSeat = pack.length > 6 ? pack[6] : -1;
		Player p = GameTable.GetPlayer(seat);
		if (p == null) {
			return;
		}
		p.m_curHp = hp;
		// Any HP above 0 clears the dying mark, even while a rescue question is still on the
		// chain.
		if (hp > 0) {
			p.askTao = false;
		}
		if (change < 0) {
			// The effect is drawn at the seat's screen slot, not at its seat id.
			gt.m_daoSeatId = effectSlot(gt, seat);
			// The damage shows as a positive number, starting from full alpha 255.
			gt.m_bloodnum = -change;
			gt.m_aphBloodNum = 255;
			gt.m_aphDecBloodFlag = true;
			// Lost HP shows only the number and the history line, with no hit effect.
			if (kind != DMG_LOSE) {
				gt.m_flagDG = true;
				// Fire and thunder share one frame counter, each with its own flag.
				switch (kind) {
				case DMG_FIRE:
					gt.A_indexHS = 0;
					gt.m_flagHS = true;
					break;
				case DMG_THUNDER:
					gt.A_indexHS = 0;
					gt.m_flagLS = true;
					break;
				case DMG_LIGHTNING:
					gt.A_indexSD = 0;
					gt.m_flagSD = true;
					break;
				default:
					gt.A_index2 = 0;
					gt.m_flagPS = true;
					break;
				}
			}
			if (isMe(seat)) {
				gt.playVibrator();
			}
			// A source seat that is missing or unknown gives the wording without a source.
			String text = kind == DMG_LOSE ? nameOf(seat) + "失去了" + (-change) + "点体力"
					: (srcSeat >= 0 && GameTable.GetPlayer(srcSeat) != null ? nameOf(srcSeat) + "对" + nameOf(seat) + "造成了" : nameOf(seat) + "受到了")
							+ (-change) + "点" + (kind == DMG_FIRE ? "火焰" : kind == DMG_THUNDER || kind == DMG_LIGHTNING ? "雷电" : "") + "伤害";
			gt.his.add(seat, text, -1);
		} else if (change > 0) {
			gt.m_TaoSeatId = effectSlot(gt, seat);
			gt.m_bloodnum = change;
			gt.m_aphBloodNum = 255;
			gt.A_index2 = 0;
			gt.m_flagAB = true;
			gt.m_aphAddBloodFlag = true;
			gt.his.add(seat, nameOf(seat) + "回复了" + change + "点体力", -1);
			Vector<Action> actions = GameTable.GetAction();
			// Healing the seat of the open rescue question counts toward the HP it needs.
			if (!actions.isEmpty() && actions.lastElement().GetType() == Action.TYPE_ASK_TAO
					&& actions.lastElement().GetSrcSeatId() == seat) {
				((Action_AskForTao) actions.lastElement()).addHelp(change);
			}
		}
	}

	// ------------------------------------------------------------------ questions

	/**
	 * 21217: a spell takes effect and the server asks its targets. The question joins the
	 * chain; an asked local seat gets its prompt (for 蛊惑 81 of another seat: whether to
	 * question it).
	 */
	public void ProcessTriggerSpell(GameTable gt, MsgTriggerSpellEnq msg) {
		Action_SpellEffect ac = new Action_SpellEffect(msg);
		askEffect(gt, ac, msg.destSeatIds);
	}

	/** 21265: the same with several spells to choose from. */
	public void proccessTriggerSpellNew(GameTable gt, MsgTriggerSpellNew msg) {
		Action_SpellEffect ac = new Action_SpellEffect(msg);
		askEffect(gt, ac, msg.destSeatIds);
		// The list of choices replaces the prompt only when the local seat is asked and has more
		// than one spell to pick from.
		if (ac.isTarget(GameTable.GetMySeatId()) && ac.triggerParams.length > 1) {
			StringBuilder sb = new StringBuilder("请选择发动的技能：");
			for (int i = 0; i < ac.triggerParams.length; i++) {
				if (i > 0) {
					sb.append("、");
				}
				sb.append("『").append(spellName(ac.triggerParams[i].uSpellId)).append("』");
			}
			gt.szmsg = sb.toString();
		}
	}

	static void askEffect(GameTable gt, Action_SpellEffect ac, byte[] dests) {
		gt.AddAction(ac);
		// One target gets its own bar, several share the bar of seat -1, and no targets means no
		// bar.
		if (dests.length == 1) {
			gt.setTimeBar(dests[0], ac.m_time);
		} else if (dests.length > 1) {
			gt.setTimeBar((byte) -1, ac.m_time);
		}
		if (!ac.isTarget(GameTable.GetMySeatId())) {
			return;
		}
		int trigger = ac.getTriggerSpellId();
		// Another seat's 蛊惑 asks whether to question it; the local seat's own 蛊惑 gets the usual
		// prompt.
		if (trigger == 81 && ac.GetSrcSeatId() != GameTable.GetMySeatId()) {
			gt.m_flagZY = true;
			gt.szmsg = "是否质疑" + nameOf(ac.GetSrcSeatId()) + "的『蛊惑』?";
			gt.m_flagText = true;
			gt.ActiveConfirmPlayButton(true);
			gt.ActiveCancelPlayButton(true);
			return;
		}
		String text;
		Spell sp = SpellDatParser.getSpell(trigger);
		// Trigger 0 means the spell itself asks for confirmation of its effect.
		if (trigger == 0) {
			text = "是否执行『" + spellName(ac.GetSpellId()) + "』的效果?";
		} else if (sp != null && sp.isCardSpell()) {
			text = nameOf(ac.GetSrcSeatId()) + "使用了『" + spellName(ac.GetSpellId()) + "』，请打出一张【" + sp.GetName() + "】";
		} else {
			text = "是否发动『" + (sp == null ? "" : sp.GetName()) + "』?";
		}
		// A card hint is given only when a card is asked for.
		startMyPrompt(gt, text, true, sp != null && sp.isCardSpell());
	}

	/**
	 * 21220: a seat answered a spell question. It goes to the history; the local seat's prompt
	 * and panels for it close.
	 */
	public void ProcessRolseSpellRep(GameTable gt, MsgRoleSpellOptRep msg) {
		String name = spellName(msg.SpellId);
		// An answer with no known spell name writes no history line.
		if (name.length() > 0) {
			gt.his.add(msg.seatId, nameOf(msg.seatId) + "响应了『" + name + "』", -1);
		}
		if (isMe(msg.seatId)) {
			if (gt.mUiGuZheng != null && msg.SpellId == 134) {
				gt.mUiGuZheng.dismiss();
			}
			if (gt.mGuanXin != null && (msg.SpellId == 35 || msg.SpellId == 410)) {
				gt.mGuanXin.m_guanXinFlag = false;
			}
			// The suit choice closes on any answer from the local seat.
			gt.m_fanJianFlag = false;
			endMyPrompt(gt);
		}
	}

	// ------------------------------------------------------------------ role data

	/** 21218: one piece of a seat's data changes; the DATA_* kinds give the bodies. */
	public void ProcessRoleDataNft(GameTable gt, byte[] pack) {
		if (pack.length < 2) {
			return;
		}
		int kind = pack[0];
		// The body drops the kind byte, so offsets in the DATA_* comments count from the seat at
		// body[0].
		byte[] body = new byte[pack.length - 1];
		System.arraycopy(pack, 1, body, 0, body.length);
		// p may be null. Each kind that reads it checks first; the kinds handed to GameTable take
		// the body as it is.
		Player p = GameTable.GetPlayer(body[0]);
		switch (kind) {
		case DATA_STATE:
			// State (short) at 1..2, open at 3, result (int) at 4..7 and sha at 8: 9 bytes.
			if (p != null && body.length >= 9) {
				int type = zym.getShortFromPack(body, 1);
				boolean open = body[3] != 0;
				int result = zym.getIntFromPack(body, 4);
				boolean sha = body.length > 8 && body[8] != 0;
				p.setPlayerState(type, open, result, sha);
			}
			break;
		case DATA_FIGURE:
			if (p != null && body.length >= 2) {
				setFigure(gt, body[0], body[1]);
			}
			break;
		case DATA_MARK:
			if (p != null && body.length >= 4) {
				setMark(gt, p, body[1], zym.getShortFromPack(body, 2));
			}
			break;
		case DATA_SPELL:
			if (p != null && body.length >= 7) {
				// op at 1, character at 2, spell at 3..4 and new spell at 5..6: 7 bytes.
				changeSpell(gt, p, body[1], body[2], zym.getShortFromPack(body, 3), zym.getShortFromPack(body, 5));
			}
			break;
		case DATA_CHARACTER:
			if (p != null && body.length >= 4) {
				// The slot is at 1 and the character id at 2..3. An unknown id changes nothing.
				CharacterCard c = newCharacter(zym.getShortFromPack(body, 2));
				if (c != null) {
					p.SetCharacterCard(body[1], c);
					if (p == GameTable.m_me) {
						gt.constructSpellButtons(p);
					}
				}
			}
			break;
		case DATA_MAXHP:
			if (p != null && body.length >= 3) {
				p.SetMaxHp(zym.getShortFromPack(body, 1));
			}
			break;
		case DATA_INFO:
			gt.ProcessPlayerInfoInGame(body);
			// The local hand is laid out again after its info changes.
			refreshMyHand(gt);
			break;
		case DATA_FLAG:
			gt.ProcessPlayerFlagChange(body);
			break;
		case DATA_SEL_COLOR:
			gt.ProcessSelColor(body);
			break;
		case DATA_GUHUO_RSP:
			gt.ProcessGuHuoQuestionRsp(body);
			break;
		case DATA_BUQU:
			gt.ProcessBuQuDisCardRep(body);
			break;
		case DATA_CHANGE_TARGET:
			gt.ProcessChangePlayCardTargetMsg(body);
			break;
		case DATA_POINT_FIGHT:
			if (body.length >= 9) {
				// Seat at 0, other seat at 1, cards at 2..3 and 4..5, won at 6, spell at 7..8: 9
				// bytes.
				showPointFight(gt, body[0], body[1], zym.getShortFromPack(body, 2), zym.getShortFromPack(body, 4), body[6] != 0,
						zym.getShortFromPack(body, 7));
			}
			break;
		default:
			break;
		}
	}

	/** The two cards of a point fight in the middle, then the outcome for the local seat. */
	static void showPointFight(GameTable gt, byte seat, byte other, int card, int otherCard, boolean won, int spellId) {
		gt.m_pdSeat[0] = seat;
		gt.m_pdSeat[1] = other;
		gt.m_pdCard[0] = GameTable.GetPlayCard(card);
		gt.m_pdCard[1] = GameTable.GetPlayCard(otherCard);
		// State 2 shows a known card, state 1 a card not known here.
		gt.m_flagPdState[0] = (byte) (gt.m_pdCard[0] != null ? 2 : 1);
		gt.m_flagPdState[1] = (byte) (gt.m_pdCard[1] != null ? 2 : 1);
		gt.m_pdAph = 0;
		// the outcome is shown from the local seat's side when it took part
		gt.m_pdAnisWin = isMe(other) ? !won : won;
		gt.m_pdAnFlag = true;
		if (gt.m_pingDianFont <= 0) {
			// no title of its own is known for the point fight: the first dialog title
			gt.m_pingDianFont = 294;
		}
		gt.m_flagPD = true;
		// won is from the first seat's side, as is the history line.
		gt.his.add(seat, nameOf(seat) + "与" + nameOf(other) + "拼点" + (won ? "赢" : "没赢"), -1);
	}

	static void setFigure(GameTable gt, int seat, int figure) {
		Player p = GameTable.GetPlayer(seat);
		if (p == null) {
			return;
		}
		p.m_figure = figure;
		// The local figure is kept on its own. Another seat's figure goes into the PlayersFigure
		// slot matching its index in Players.
		if (isMe(seat)) {
			GameTable.m_meFigure = (byte) figure;
		} else {
			for (int i = 0; i < GameTable.Players.length; i++) {
				if (GameTable.Players[i] == p) {
					gt.PlayersFigure[i] = (byte) figure;
				}
			}
		}
		// Figure 1 makes the seat both the emperor and the host seat.
		if (figure == 1) {
			GameTable.m_emperorID = seat;
			gt.m_hostSeat = seat;
		}
	}

	/** A mark, counter or flag of a seat (MARK_*). */
	static void setMark(GameTable gt, Player p, int mark, int value) {
		switch (mark) {
		case MARK_NIGHTMARE:
			p.nightmare = value;
			break;
		case MARK_RAGE:
			p.mRage = value;
			break;
		case MARK_KUANGFENG:
			p.mbKuangfeng = value != 0;
			break;
		case MARK_DAWU:
			p.mbDaWu = value != 0;
			break;
		case MARK_YEYAN:
			p.mYeYan = value;
			break;
		case MARK_WAKE_USED:
			p.mUsedWakeSkill = value != 0;
			break;
		case MARK_LIMITED_USED: {
			// The value names the character slot whose limited skill is spent; a slot with no
			// character changes nothing.
			CharacterCard c = p.getCharacter(value);
			if (c != null) {
				c.mUsedLimitedSkill = true;
			}
			break;
		}
		case MARK_TURN_OVER:
			p.m_isTurnOver = value != 0;
			break;
		case MARK_DUANCHANG:
			// Value 0 clears the mark, 1 marks slot 0 and 2 marks slot 1. The marked character
			// loses all its spells, and the local buttons are rebuilt.
			p.isDuanChang = value != 0;
			p.mDuanChangIdx = Math.max(0, value - 1);
			if (p.isDuanChang) {
				CharacterCard c = p.getCharacter(p.mDuanChangIdx);
				if (c != null) {
					c.delAllSpells();
				}
				if (p == GameTable.m_me) {
					gt.constructSpellButtons(p);
				}
			}
			break;
		case MARK_FAKE_WARRIOR:
			p.mFakeWarriorId = value;
			break;
		case MARK_FAKE_SPELL:
			p.mFakeSpellId = value;
			break;
		case MARK_REST:
			p.m_restCnt = value;
			break;
		case MARK_SEAT_ORDER:
			p.m_disPlaySeat = value;
			break;
		case MARK_HAND_COUNT:
			// The local hand count comes from its list, so the mark is ignored for the local seat.
			if (p != GameTable.m_me) {
				p.m_handCardCount = value;
			}
			break;
		case MARK_HP:
			p.m_curHp = value;
			break;
		case MARK_DEAD:
			p.m_isDead = value != 0;
			break;
		case MARK_FIGURE:
			setFigure(gt, p.GetSeatID(), value);
			break;
		case MARK_XZ_FIGHT:
			// The low byte is the target seat and the byte above it the result: 0x0203 is seat 3,
			// lost.
			p.mXZ_FP_object = value & 0xFF;
			p.mXZ_FP_result = fightResult(value >> 8);
			break;
		case MARK_QS_FIGHT:
			p.mQS_FP_result = fightResult(value);
			break;
		default:
			break;
		}
	}

	/**
	 * Any value other than 1 or 2 reads as no result.
	 */
	static Player.FightPoints_Result fightResult(int v) {
		switch (v) {
		case 1:
			return Player.FightPoints_Result.FIGHT_SUCCESS;
		case 2:
			return Player.FightPoints_Result.FIGHT_FAIL;
		default:
			return Player.FightPoints_Result.FIGHT_NONE;
		}
	}

	/** Adds (1), removes (2) or replaces (3) a spell on a character; the local buttons follow. */
	static void changeSpell(GameTable gt, Player p, int op, int charIdx, int spellId, int newSpellId) {
		CharacterCard c = p.getCharacter(charIdx);
		// A slot without a character falls back to the seat's main character.
		if (c == null) {
			c = p.GetCharacterCard();
		}
		if (c == null) {
			return;
		}
		switch (op) {
		case 1:
			c.appendNewSpell(spellId);
			if (p == GameTable.m_me) {
				// the other buttons keep their state
				gt.appendNewSpellButton(spellId);
				return;
			}
			break;
		case 2:
			c.delSpell(spellId);
			break;
		case 3:
			c.replaceSpell(spellId, newSpellId);
			break;
		// Unknown ops change nothing and rebuild nothing.
		default:
			return;
		}
		if (p == GameTable.m_me) {
			gt.constructSpellButtons(p);
		}
	}

	/** 21252: several values of a seat at once, keyed like the marks. */
	public void proccessUpdateRoleDataExNtf(GameTable gt, byte[] pack) {
		if (pack.length < 2) {
			return;
		}
		Player p = GameTable.GetPlayer(pack[0]);
		int cnt = pack[1];
		// Entries are 5 bytes each from offset 2: key (1) and value (4). The loop stops at the
		// first entry that doesn't fit, whatever cnt says. With cnt 2, the second entry needs
		// bytes 7..11, so 12 bytes in all.
		for (int i = 0; i < cnt && 2 + i * 5 + 4 < pack.length; i++) {
			int key = pack[2 + i * 5];
			int value = zym.getIntFromPack(pack, 3 + i * 5);
			// Entries for an unknown seat are read and dropped.
			if (p != null) {
				setMark(gt, p, key, value);
			}
		}
	}

	// ------------------------------------------------------------------ figures and characters

	/** 21223: figures become known (the lord's to all, each seat its own). */
	public void ProccesShowFigure(GameTable gt, byte[] pack) {
		if (pack.length < 1) {
			return;
		}
		int cnt = pack[0];
		// Pairs start at offset 1. Pair i needs byte 2 + 2i, so a pair that is cut short is not
		// read.
		for (int i = 0; i < cnt && 2 + i * 2 < pack.length; i++) {
			setFigure(gt, pack[1 + i * 2], pack[2 + i * 2]);
		}
	}

	/**
	 * 21224: the characters offered to a seat. For the local seat they fill the picking screen
	 * (which the game start opened); a seat that is not the lord sees the lord's character
	 * first, which it can't pick.
	 */
	public void ProcessDealCharacter(GameTable gt, byte[] pack) {
		// Seat, seconds, lord's character (2) and count: 5 bytes.
		if (pack.length < 5) {
			return;
		}
		byte seat = pack[0];
		int time = pack[1];
		int lordChar = zym.getShortFromPack(pack, 2);
		int cnt = pack[4];
		gt.setTimeBar(seat, time);
		// Other seats get only their time bar.
		if (!isMe(seat)) {
			return;
		}
		// The earlier offer is cleared, so no slot from a former deal stays.
		for (int i = 0; i < gt.selChar.length; i++) {
			gt.selChar[i] = null;
		}
		int pos = 0;
		// The lord sees no lord card. For the others, a known lord's character takes slot 0,
		// inactive so it can't be picked.
		boolean lordShown = GameTable.m_meFigure != 1 && lordChar > 0;
		if (lordShown) {
			Player lord = new Player();
			lord.SetCharacterCard(newCharacter(lordChar));
			lord.m_isActive = false;
			gt.selChar[pos++] = lord;
		} else if (GameTable.m_meFigure != 1 && !modeStartsAtFirstSlot()) {
			// the first slot stays for the lord's choice, which may come later
			pos = 1;
		}
		// Ids are shorts from offset 5. A full screen or a list cut short ends the offer. Unknown
		// ids are skipped without taking a slot.
		for (int i = 0; i < cnt && pos < gt.selChar.length && 5 + i * 2 + 1 < pack.length; i++) {
			CharacterCard c = newCharacter(zym.getShortFromPack(pack, 5 + i * 2));
			if (c == null) {
				continue;
			}
			Player p = new Player();
			p.SetCharacterCard(c);
			p.m_isActive = true;
			p.m_isCanUse = true;
			p.m_isChange = true; // a change-general card may swap it (GameTable's band, DealTouch)
			gt.selChar[pos++] = p;
		}
		if (MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 28) {
			// country war: pairs get their mark, and only a character with another of its
			// country offered can be picked
			gt.iszlbhChar(gt.selChar);
			gt.isCanUseChar(gt.selChar);
		}
		// The count includes slot 0 whenever it is kept for the lord, filled or not.
		gt.selCount = (byte) pos;
		gt.selCharFlag = true;
		gt.m_meSelTime = true;
		gt.szmsg = "请选择武将";
		gt.m_flagText = true;
	}

	/** Modes whose picking screen does not keep the first slot for the lord. */
	static boolean modeStartsAtFirstSlot() {
		if (MainActivity.m_CurrentInModeInfo == null) {
			return false;
		}
		switch (MainActivity.m_CurrentInModeInfo.getModel()) {
		case 10:
		case 17:
		case 28:
		case 32:
		case 33:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 21227: a seat's character (or two) is set. For the local seat the picking ends and the
	 * skill buttons are made; the lord's choice also shows on the picking screens of the others.
	 */
	public void ProccesSetCharacter(GameTable gt, byte[] pack) {
		if (pack.length < 2) {
			return;
		}
		byte seat = pack[0];
		int cnt = pack[1];
		Player p = GameTable.GetPlayer(seat);
		if (p == null) {
			return;
		}
		// At most two characters. A single one replaces the main character; two fill slots 0 and
		// 1.
		for (int i = 0; i < cnt && i < 2 && 2 + i * 2 + 1 < pack.length; i++) {
			int id = zym.getShortFromPack(pack, 2 + i * 2);
			// Id 0 is a hidden character: a blank card that is not shown.
			CharacterCard c = id > 0 ? newCharacter(id) : new CharacterCard(0);
			if (c == null) {
				continue;
			}
			if (id <= 0) {
				c.setShown(false);
			}
			if (cnt == 1) {
				p.SetCharacterCard(c);
			} else {
				p.SetCharacterCard(i, c);
			}
		}
		// A living seat with no HP yet starts at full once its max HP is known.
		if (p.GetMaxHp() > 0 && p.m_curHp <= 0 && !p.IsDead()) {
			p.m_curHp = p.GetMaxHp();
		}
		// Logged only when the first id is known, so a hidden pick writes no history line.
		if (id0(pack) > 0) {
			gt.his.add(seat, GetSeatName(gt, seat) + "选择了武将" + p.GetCharacterName(), -1);
		}
		if (isMe(seat)) {
			gt.selCharFlag = false;
			gt.m_meSelTime = false;
			gt.m_flagText = false;
			gt.constructSpellButtons(p);
			// A local 蛊惑 (81) gets its panel made now.
			if (p.GetCharacterSpell(81) != null) {
				GameTable.m_guHuo = new UI_GuHuo();
			}
		} else if (p.m_figure == 1 && gt.selCharFlag && GameTable.m_meFigure != 1 && !modeStartsAtFirstSlot()) {
			// The lord's pick fills slot 0 of a local picking screen that is still open, in the
			// modes that keep that slot for it.
			Player lord = new Player();
			lord.SetCharacterCard(p.GetCharacterCard());
			lord.m_isActive = false;
			gt.selChar[0] = lord;
		}
		addOutSpellButtons(gt, p);
	}

	/** Skills of another seat that the local seat uses through it (黄天 80, 制霸 132, 陷嗣 449) get their buttons. */
	static void addOutSpellButtons(GameTable gt, Player p) {
		// The local seat's own skills have ordinary buttons.
		if (GameTable.m_me == null || p == GameTable.m_me) {
			return;
		}
		for (int spellId : new int[] { 80, 132, 449 }) {
			if (p.GetCharacterSpell(spellId) != null) {
				gt.appendNewOutSpellButton(p.GetSeatID(), spellId);
			}
		}
	}

	static int id0(byte[] pack) {
		// The first character id, at bytes 2..3; 0 when the pack is too short.
		return pack.length >= 4 ? zym.getShortFromPack(pack, 2) : 0;
	}

	static String GetSeatName(GameTable gt, int seat) {
		String nick = gt.getNcik(seat);
		// Without a nickname, seats are named from 1, so seat 0 is 座位1.
		return nick == null || nick.length() == 0 ? "座位" + (seat + 1) : nick;
	}

	// ------------------------------------------------------------------ 3v3 operations

	/** 21234: a seat is asked to choose an action (3v3), or (kind 4) which character acts. */
	public void ProcessAskOperation(GameTable gt, byte[] pack) {
		if (pack.length < 3) {
			return;
		}
		byte seat = pack[0];
		int kind = pack[1];
		gt.setTimeBar(seat, pack[2]);
		if (!isMe(seat)) {
			return;
		}
		if (kind == 4) {
			gt.m_flagSelOper = true;
			gt.szmsg = "请选择行动的武将";
		} else {
			gt.m_setAction = true;
			gt.m_setActType = (byte) kind;
			gt.szmsg = "请选择行动方式";
		}
		gt.m_flagText = true;
	}

	/** 21236: the answer to 21234; the local choice closes. */
	public void ProcessAskOperationRes(GameTable gt, byte[] pack) {
		if (pack.length < 1) {
			return;
		}
		byte seat = pack[0];
		if (isMe(seat)) {
			gt.m_setAction = false;
			gt.m_flagSelOper = false;
			gt.m_flagText = false;
			gt.timeFlag = false;
		}
	}

	// ------------------------------------------------------------------ death, rest, reconnect

	/**
	 * 21241: a seat dies: its figure is shown with a growing death mark, its last words play,
	 * and a dead local seat can no longer act.
	 */
	public void ProcessPlayerDead(GameTable gt, byte[] pack) {
		if (pack.length < 1) {
			return;
		}
		byte seat = pack[0];
		final Player p = GameTable.GetPlayer(seat);
		if (p == null) {
			return;
		}
		// The figure byte and the killer are optional.
		if (pack.length > 1) {
			setFigure(gt, seat, pack[1]);
		}
		int killer = pack.length > 2 ? pack[2] : -1;
		p.m_isDead = true;
		p.askTao = false;
		p.m_curHp = 0;
		p.m_isSel = false;
		p.clearTime();
		CharacterCard c = p.GetCharacterCard();
		if (c != null) {
			Speaker.playDeadWords(c.GetCardId());
		}
		// A self-inflicted death, or an unknown killer, reads as a plain death.
		gt.his.add(seat, (killer >= 0 && killer != seat && GameTable.GetPlayer(killer) != null
				? nameOf(killer) + "杀死了" + nameOf(seat) : nameOf(seat) + "阵亡了"), -1);

		// The accessor is registered before the tween that uses it starts.
		Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
		p.isInAnimDeadShowFig = true;
		// The figure shrinks from scale 3 to 1 over 600 of the tween manager's units.
		// isInAnimDeadShowFig is cleared only on completion.
		Timeline.createSequence()
				.push(Tween.set(p.ptlDeadShowFig, AnimAccessor.SCALE).target(3.0f))
				.push(Tween.to(p.ptlDeadShowFig, AnimAccessor.SCALE, 600).target(1.0f))
				.start(DealLogicFrame.tweenManager)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							p.isInAnimDeadShowFig = false;
						}
					}
				})
				.setCallbackTriggers(TweenCallback.COMPLETE);

		// A dead local seat's prompt ends.
		if (isMe(seat)) {
			endMyPrompt(gt);
		}
	}

	/** 21250: a dead seat rests for a number of turns before it comes back. */
	public void ProcessPlayerRest(GameTable gt, byte[] pack) {
		if (pack.length < 2) {
			return;
		}
		Player p = GameTable.GetPlayer(pack[0]);
		if (p != null) {
			p.m_restCnt = pack[1];
		}
	}

	/**
	 * 21244: a reconnecting seat gets the table: every seat's figure, HP, characters, equipment
	 * and judge cards, and whose turn it is; the game screen opens.
	 */
	public void ProcessReconnetGame(GameTable gt, MsgReconnGame msg) {
		for (MsgReconnGame.SeatInfo s : msg.seats) {
			Player p = GameTable.GetPlayer(s.seatId);
			if (p == null) {
				continue;
			}
			// Zones are emptied first, so the equipment and judge cards added below are all of
			// them.
			p.clearZones();
			setFigure(gt, s.seatId, s.figure);
			p.m_isDead = s.dead;
			p.SetMaxHp(s.maxHp);
			p.m_curHp = s.hp;
			// The local hand is its list, so the sent count is not applied to it.
			if (p != GameTable.m_me) {
				p.m_handCardCount = s.handCount;
			}
			for (int i = 0; i < s.charIds.length && i < 2; i++) {
				CharacterCard c = s.charIds[i] > 0 ? newCharacter(s.charIds[i]) : new CharacterCard(0);
				if (c == null) {
					continue;
				}
				if (s.charIds[i] <= 0) {
					c.setShown(false);
				}
				if (s.charIds.length == 1) {
					p.SetCharacterCard(c);
				} else {
					p.SetCharacterCard(i, c);
				}
			}
			for (short id : s.equipIds) {
				PlayCard c = GameTable.GetPlayCard(id);
				if (c != null) {
					p.m_equipCardList.add(c);
				}
			}
			for (int i = 0; i < s.judgeIds.length; i++) {
				PlayCard c = GameTable.GetPlayCard(s.judgeIds[i]);
				if (c != null) {
					// A judge card with no spell sent uses the card's own spell.
					p.m_needJudgeCardList.add(new Player.JudgeCard(c, s.judgeSpellIds[i] > 0 ? s.judgeSpellIds[i] : c.GetSpellId()));
				}
			}
			addOutSpellButtons(gt, p);
		}
		GameTable.m_curSeatId = msg.curSeatId;
		GameTable.m_gameState = msg.gameState;
		Player cur = GameTable.GetPlayer(msg.curSeatId);
		if (cur != null) {
			cur.m_gameState = msg.gameState;
		}
		// Any chain from before the reconnect is dropped.
		gt.DelAction();
		gt.DelView();
		if (GameTable.m_me != null) {
			gt.constructSpellButtons(GameTable.m_me);
			if (GameTable.m_me.GetCharacterSpell(81) != null) {
				GameTable.m_guHuo = new UI_GuHuo();
			}
		}
		gt.m_bGameStart = true;
		// a game joined again is under way: no start animation
		GameTable.bPlayedStartAnim = true;
		enterGame(gt);
	}

	/** 21246: the card libraries on the characters, after a reconnect. */
	public void ProccesReconetAss(GameTable gt, byte[] pack) {
		if (pack.length < 1) {
			return;
		}
		int cnt = pack[0];
		int pos = 1;
		// Each library needs a 4-byte head: seat, spell (2) and card count.
		for (int i = 0; i < cnt && pos + 3 < pack.length; i++) {
			Player p = GameTable.GetPlayer(pack[pos]);
			int spellId = zym.getShortFromPack(pack, pos + 1);
			int n = pack[pos + 3];
			pos += 4;
			// Card ids are shorts. A list cut short ends the library, and the next library starts
			// at the next unread byte.
			for (int k = 0; k < n && pos + 1 < pack.length; k++, pos += 2) {
				int id = zym.getShortFromPack(pack, pos);
				// Ids for an unknown seat are still stepped over, so the position stays right.
				if (p == null) {
					continue;
				}
				PlayCard c = id > 0 ? GameTable.GetPlayCard(id) : null;
				p.addCardLibCard(spellId, id);
				// Only the local seat's panels get the cards; no 陷嗣 panel is made here for another
				// seat.
				if (p == GameTable.m_me && c != null) {
					UI_CommonSkillUi pile = myPile(gt, spellId, true);
					if (pile != null) {
						pile.addCard(id);
					}
				}
			}
			if (spellId == SPELL_HUASHEN) {
				huaShen(gt, p);
			}
		}
	}

	/**
	 * 21272: the seat that acts first; the others are numbered in turn order from it, which the
	 * heads show.
	 */
	public void ProcessFirstRolePhase(GameTable gt, byte[] pack) {
		if (pack.length < 1) {
			return;
		}
		byte first = pack[0];
		GameTable.m_curSeatId = first;
		int order = 1;
		int seat = first;
		List<Integer> seen = new ArrayList<Integer>();
		// Walks the living seats from the first one, numbering from 1. The walk stops when it
		// comes back round, at seat -1, or after 8 seats.
		while (seat >= 0 && !seen.contains(seat) && order <= 8) {
			seen.add(seat);
			Player p = GameTable.GetPlayer(seat);
			if (p != null) {
				p.m_disPlaySeat = order++;
			}
			seat = GameTable.GetNextUnDeadSeatId(seat);
		}
		enterGame(gt);
	}
}
