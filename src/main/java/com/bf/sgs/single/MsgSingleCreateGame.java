package com.bf.sgs.single;

import com.bf.sgs.zym;

/**
 * The request that creates a single-player game (command 50002). toBytes() lays the fields out
 * as seven little-endian ints in this order: table_model, m_ExType, user_defined_maxcount,
 * game_seatmodel, table_section, level, difficulty (28 bytes).
 */
public class MsgSingleCreateGame {
	public int table_model;
	/** Bit mask of the card sets in play. */
	public int m_ExType;
	/** Number of seats. */
	public int user_defined_maxcount;
	public int game_seatmodel;
	public int table_section;
	public int level;
	public int difficulty;

	public byte[] toBytes() {
		// Seven ints of 4 bytes each make 28.
		byte[] p = new byte[28];
		int pos = 0;
		pos = zym.insertIntToPack(table_model, p, pos);
		pos = zym.insertIntToPack(m_ExType, p, pos);
		pos = zym.insertIntToPack(user_defined_maxcount, p, pos);
		pos = zym.insertIntToPack(game_seatmodel, p, pos);
		pos = zym.insertIntToPack(table_section, p, pos);
		pos = zym.insertIntToPack(level, p, pos);
		// The last field needs no returned position.
		zym.insertIntToPack(difficulty, p, pos);
		return p;
	}
}
