package com.bf.sgs.module;

/**
 * One entry of the word filter list (rubbishfilter.xml): a word that KeyFilter masks in chat.
 */
public class FilterMsg {
	/**
	 * The word is kept exactly as given; no case or space changes are made.
	 */
	String word;

	public FilterMsg(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}

}
