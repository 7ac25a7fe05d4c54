package com.bf.sgs;

/**
 * Base of the game cards (PlayCard) and the character cards (CharacterCard): an id from the card
 * data, a category and the name the card's image is known by.
 */
public class Card {
	public int m_id;
	/** Category: 0 basic, 1 trick, 2 delayed trick, 3 weapon, 4 armour, 5 -1 horse, 6 +1 horse. */
	public int type;
	public String m_imageName = "";

	public Card(int id) {
		m_id = id;
	}

	public int GetCardId() {
		return m_id;
	}

	public String GetImageFileName() {
		return m_imageName;
	}

	public void setImageFileName(String name) {
		// Null is stored as the empty string, so this setter never stores null for the image name.
		m_imageName = name == null ? "" : name;
	}

	/** Only play cards have reward grades; PlayCard keeps them. */
	public void setGrade(int index, String s1, String s2, String s3, String s4) {
	}
}
