package com.bf.sgs.ui;

import android.view.MotionEvent;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.Player;
import com.bf.sgs.xml.XmlWarriorHandler;
import com.bf.sgs.zym;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.microedition.khronos.opengles.GL10;

/**
 * Warrior choice of the new 1v1 mode (model 30). The server lays out a pool of warriors
 * (21233); the two sides take from it in turns (21237 asks, 21238 tells who took which), a
 * tap on a free head while it is this player's turn asks for it (21225). During the game the
 * warriors of each side are listed at the edges of the table, the dead ones covered.
 */
public class New1v1SelChr
{
	/** Picking from the pool. */
	public static final byte STATE_PICK = 0;
	/** Picks done, drawing one of two face-down figures decides who starts (21242). */
	public static final byte STATE_FIGURE = 1;
	/** Waiting for the game, the chosen warriors listed. */
	public static final byte STATE_READY = 2;

	/**
	 * Pool heads per row in the pick dialog.
	 */
	static final int K_PER_ROW = 5;

	GameTable mGame;
	byte mState = STATE_PICK;
	boolean isShow;
	boolean isSelecting;
	/**
	 * Picks still owed in this turn; each own result counts it down.
	 */
	int mPickLeft;
	/**
	 * Set after the first figure tap so a second tap sends nothing.
	 */
	boolean isFigureSent;

	int[] mPoolIds = new int[0];
	/** Seat that took each pool warrior, -1 while free. */
	byte[] mPoolOwner = new byte[0];

	ArrayList<Integer> mMeChrs = new ArrayList<Integer>();
	ArrayList<Integer> mOppChrs = new ArrayList<Integer>();
	HashSet<Integer> mDead = new HashSet<Integer>();
	/**
	 * The warrior each side has on the table now; a death packet marks this one dead.
	 */
	int mMeCur, mOppCur;
	/**
	 * Cache of head players by warrior id, so each card is looked up only once.
	 */
	HashMap<Integer, Player> mHeads = new HashMap<Integer, Player>();

	int mX, mY, mW, mH, mCellW, mCellH, mPad;

	public New1v1SelChr(GameTable game)
	{
		mGame = game;
		mPad = zym.ToScaled(16);
		mCellW = zym.ToScaled(zym.m_smallHeadW) + zym.ToScaled(8);
		mCellH = zym.ToScaled(zym.m_smallHeadH) + zym.ToScaled(8);
	}

	/**
	 * Builds with this version send warrior ids in two bytes, the others in one; the pool and
	 * result parsing follow this.
	 */
	static boolean isLongIds()
	{
		return Def.GAMEVRESION == 20000;
	}

	boolean isMe(int seat)
	{
		return seat == GameTable.GetMySeatId();
	}

	/** The pool of warriors to take from. */
	public void deal_SMSG_GAME_SHOW_CAN_SEL_CHARACTER(byte[] pack)
	{
		// Each pool entry is the id (1 or 2 bytes) followed by the owner byte; e.g. with long ids
		// entry i has its id at 1 + 3i and its owner at 3 + 3i.
		int off = isLongIds() ? 3 : 2;
		// The count byte is capped by what the packet holds, so a short packet cannot overrun; a
		// negative count gives an empty pool.
		int cnt = Math.max(0, Math.min(pack[0], (pack.length - 1) / off));
		mPoolIds = new int[cnt];
		mPoolOwner = new byte[cnt];
		for (int i = 0; i < cnt; i++)
		{
			mPoolIds[i] = isLongIds() ? zym.getShortFromPack(pack, i * off + 1) : pack[i * off + 1] & 0xFF;
			mPoolOwner[i] = pack[i * off + off];
		}
		// A new pool starts a new choice, so both lists, the deaths and the current warriors are
		// reset.
		mMeChrs.clear();
		mOppChrs.clear();
		mDead.clear();
		mMeCur = mOppCur = 0;
		mState = STATE_PICK;
		isSelecting = false;
		layoutPool();
		isShow = true;
	}

	/** Whose turn it is to take, how many, and for how long. */
	public void deal_SMSG_GAME_ASK_SELECT_CHARACTER(byte[] pack)
	{
		mPickLeft = pack[0];
		// Taps are enabled only when the asked seat is the own one; the time bar runs for
		// whichever seat it is.
		isSelecting = isMe(pack[1]);
		mGame.setTimeBar(pack[1], pack[2]);
	}

	/** A side took a warrior of the pool. */
	public void deal_SMSG_GAME_SELECT_CHARACTER_RESULT(byte[] pack)
	{
		// A result code of 1 is ignored entirely.
		if (pack[0] == 1)
			return;
		int seat = pack[1];
		int idx = pack[2];
		int warrId = isLongIds() ? zym.getShortFromPack(pack, 3) : pack[3] & 0xFF;
		// An index outside the pool marks nothing, but the warrior still goes on the side's list.
		if (idx >= 0 && idx < mPoolOwner.length)
			mPoolOwner[idx] = (byte) seat;
		ArrayList<Integer> side = isMe(seat) ? mMeChrs : mOppChrs;
		// Ids of 0 or below are skipped, and a warrior is listed once.
		if (warrId > 0 && !side.contains(warrId))
			side.add(warrId);
		// Only own picks count down; the last one ends this turn's tapping.
		if (isMe(seat) && --mPickLeft <= 0)
			isSelecting = false;
	}

	/** The warriors of one side, with a dead flag each. */
	public void deal_SMSG_PLAYER_CHARACTER_LIST(byte[] pack)
	{
		int seat = pack[0];
		// Entries follow a header of 3 or 4 bytes; each is 3 bytes, a two-byte id and a dead flag.
		// The id is always two bytes here, and only the header length follows isLongIds.
		int base = isLongIds() ? 4 : 3;
		ArrayList<Integer> side = isMe(seat) ? mMeChrs : mOppChrs;
		side.clear();
		// Stops at the packet's end, so a count larger than the entries present cannot overrun.
		for (int i = 0; i < pack[1] && base + 2 + i * 3 < pack.length; i++)
		{
			int id = zym.getShortFromPack(pack, base + i * 3);
			if (id <= 0)
				continue;
			side.add(id);
			// The flag both sets and clears, so a later list can take a warrior off the dead set.
			if (pack[base + 2 + i * 3] != 0)
				mDead.add(id);
			else
				mDead.remove(id);
		}
	}

	/** The warrior a side puts on the table: its seat, a count, then its id (DealMsg.ProccesSetCharacter's 21227). */
	public void deal_SMSG_GAME_SET_CHARACTER(byte[] pack)
	{
		if (pack.length < 4)
			return;
		int seat = pack[0];
		// Byte 1 is skipped; the id is the two bytes from offset 2.
		int id = zym.getShortFromPack(pack, 2);
		if (isMe(seat))
			mMeCur = id;
		else
			mOppCur = id;
		ArrayList<Integer> side = isMe(seat) ? mMeChrs : mOppChrs;
		if (id > 0 && !side.contains(id))
			side.add(id);
	}

	/** The warrior on the table of the seat died. */
	public void deal_SMSG_GAME_PLAYER_DEAD(byte[] pack)
	{
		int seat = pack[0];
		// The packet names only a seat, so the dead warrior is whichever that side last set;
		// before any set, nothing is marked.
		int id = isMe(seat) ? mMeCur : mOppCur;
		if (id > 0)
			mDead.add(id);
	}

	/** The picks are over; the figure draw decides who starts. */
	public void deal_CMSG_SELECT_FIGURE(byte[] pack)
	{
		isSelecting = false;
		mState = STATE_FIGURE;
		isFigureSent = false;
		// The pool is hidden; draw shows the figure cards in this state whatever isShow is.
		isShow = false;
	}

	/** The two figure cards, placed as GameTable places them for the other 1v1 modes. */
	int figureX(int i)
	{
		// The two figure cards sit 50 pixels apart, centred as a pair; e.g. screen 800 and card
		// width 100 give x 275 and 425.
		int x0 = (GameTable.sWidth - 50 - zym.getWidth(3) * 2) / 2;
		return i == 0 ? x0 : x0 + 50 + zym.getWidth(3);
	}

	int figureY()
	{
		// Centred in the screen height less the height of image 651.
		return (GameTable.sHeight - zym.getHeight(651) - zym.getHeight(3)) / 2;
	}

	public byte getState()
	{
		return mState;
	}

	/** STATE_READY shows both sides' warriors until dismiss. */
	public void setState(byte state)
	{
		// Other states leave isShow as it is.
		mState = state;
		if (state == STATE_READY)
			isShow = true;
	}

	public boolean isSelecting()
	{
		return isSelecting;
	}

	public void dismiss()
	{
		isShow = false;
		isSelecting = false;
	}

	void layoutPool()
	{
		// At least one column and one row, so an empty pool still gets a titled dialog; e.g. 7
		// warriors give 5 columns and 2 rows.
		int cols = Math.min(Math.max(mPoolIds.length, 1), K_PER_ROW);
		int rows = Math.max(1, (mPoolIds.length + K_PER_ROW - 1) / K_PER_ROW);
		mW = mPad * 2 + cols * mCellW;
		// One font height is reserved above the cells for the title.
		mH = mPad * 2 + GameTable.getFontHeight() + rows * mCellH;
		mX = (GameTable.sWidth - mW) / 2;
		mY = (GameTable.sHeight - zym.getHeight(651) - mH) / 2;
	}

	int cellX(int i)
	{
		return mX + mPad + (i % K_PER_ROW) * mCellW;
	}

	int cellY(int i)
	{
		return mY + mPad + GameTable.getFontHeight() + (i / K_PER_ROW) * mCellH;
	}

	/** A player object carrying the warrior, for GameTable.drawSmallHead. */
	Player head(int warrId)
	{
		// A warrior without a card returns null and is not cached, so it is looked up again next
		// time.
		Player p = mHeads.get(warrId);
		if (p == null)
		{
			CharacterCard c = XmlWarriorHandler.getCharacter(warrId);
			if (c == null)
				return null;
			p = new Player();
			p.SetCharacterCard(c);
			mHeads.put(warrId, p);
		}
		return p;
	}

	void drawHead(GL10 gl, int warrId, int x, int y, boolean dim)
	{
		Player p = warrId > 0 ? head(warrId) : null;
		// Image 5 stands in for an id of 0 or an unknown warrior.
		if (p == null)
			zym.drawImage(5, x, y);
		else
			GameTable.drawSmallHead(p, x, y);
		// Half-transparent black (alpha 128) over dimmed or dead heads; the dead also get image 6
		// on top.
		if (dim || mDead.contains(warrId))
			zym.fillRect(gl, (128 << 24), x, y, zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH));
		if (mDead.contains(warrId))
			zym.drawImage(6, x + 1, y + 5);
	}

	/**
	 * The pool dialog while warriors are being taken, then the two figure cards; once the picks
	 * are over, both sides' warriors until the game takes over (dismiss).
	 */
	public void draw(GL10 gl)
	{
		if (mState == STATE_FIGURE)
		{
			// Once the own tap is sent, the cards disappear while the server decides.
			if (!isFigureSent)
			{
				String tip = "请抽取身份牌决定先行动的一方";
				GameTable.drawString(tip, (GameTable.sWidth - GameTable.getTextWidth(tip)) / 2,
						figureY() - GameTable.getFontHeight() * 2, 0xFFFFFF00);
				zym.drawImage(3, figureX(0), figureY());
				zym.drawImage(3, figureX(1), figureY());
			}
			return;
		}
		if (mState == STATE_READY)
		{
			if (!isShow)
				return;
			drawOppChrs(gl, 0, 80);
			drawMeChrs(gl, GameTable.sWidth - getMeBgW(), GameTable.sHeight - zym.getHeight(651) - 5 - getMeBgH());
			return;
		}
		if (!isShow)
			return;
		CardUi.drawDialog(gl, mX, mY, mW, mH, false, 0);
		String title = isSelecting ? "请选择" + mPickLeft + "名武将" : "等待对方选择武将";
		GameTable.drawString(title, mX + (mW - GameTable.getTextWidth(title)) / 2, mY + mPad / 2, 0xFFFFFF00);
		for (int i = 0; i < mPoolIds.length; i++)
		{
			int cx = cellX(i), cy = cellY(i);
			// An owner of -1 means the warrior is still free.
			boolean taken = mPoolOwner[i] != -1;
			// All heads are dimmed while it is not this player's turn.
			drawHead(gl, mPoolIds[i], cx, cy, taken || !isSelecting);
			if (taken)
			{
				String who = isMe(mPoolOwner[i]) ? "我方" : "对方";
				GameTable.drawString(who, cx + (zym.ToScaled(zym.m_smallHeadW) - GameTable.getTextWidth(who)) / 2,
						cy + zym.ToScaled(zym.m_smallHeadH) / 2, isMe(mPoolOwner[i]) ? 0xFF83F75A : 0xFFF75A5A);
			}
		}
	}

	int listStep()
	{
		return zym.ToScaled(69);
	}

	/** The other side's warriors, down the left edge from (x, y). */
	public void drawOppChrs(GL10 gl, int x, int y)
	{
		zym.drawImage(2, x + 12, y);
		for (int i = 0; i < mOppChrs.size(); i++)
			drawHead(gl, mOppChrs.get(i), x + 18, y + 5 + listStep() * i, false);
	}

	/** This side's warriors, down from (x, y), in a box getMeBgW by getMeBgH. */
	public void drawMeChrs(GL10 gl, int x, int y)
	{
		zym.drawImage(1, x, y);
		for (int i = 0; i < mMeChrs.size(); i++)
			drawHead(gl, mMeChrs.get(i), x + zym.ToScaled(34), y + 5 + listStep() * i, false);
	}

	public int getMeBgW()
	{
		return zym.getWidth(1);
	}

	public int getMeBgH()
	{
		return zym.getHeight(1);
	}

	/**
	 * A tap on a free pool head, on this player's turn, asks for it; a tap on a figure card
	 * draws it.
	 */
	public void onTouch(MotionEvent event)
	{
		if (event.getAction() != MotionEvent.ACTION_UP)
			return;
		int tx = (int) event.getX(), ty = (int) event.getY();
		if (mState == STATE_FIGURE)
		{
			// Only the first card hit counts; both cards send the same byte 0.
			for (int i = 0; i < 2 && !isFigureSent; i++)
			{
				if (GameTable.InsideRectangle(tx, ty, figureX(i), figureY(), zym.getWidth(3), zym.getHeight(3)))
				{
					GameTable.SendPacket(new byte[] { 0 }, 21242);
					isFigureSent = true;
				}
			}
			return;
		}
		// Pool taps count only in the pick state, while shown and on this player's turn.
		if (!isShow || mState != STATE_PICK || !isSelecting)
			return;
		for (int i = 0; i < mPoolIds.length; i++)
		{
			// Taken heads ignore taps.
			if (mPoolOwner[i] == -1 && GameTable.InsideRectangle(tx, ty, cellX(i), cellY(i),
					zym.ToScaled(zym.m_smallHeadW), zym.ToScaled(zym.m_smallHeadH)))
			{
				// Request: the pool index as a short, then the byte 1.
				byte[] p = new byte[3];
				zym.insertShortToPack((short) i, p, 0);
				p[2] = 1;
				GameTable.SendPacket(p, 21225);
				// One request per tap; the owner is marked only when the result (21238) arrives.
				return;
			}
		}
	}
}
