/*
 * Masks filtered words in text with asterisks. The constructor indexes the words in MainActivity's
 * rubbishFilters by their first character, keeping the rest of each word in a de-duplicated list.
 * replace() walks the text, looks up each character, and tests the stored remainders against the
 * characters that follow. getInstance() builds that index once, so filter words loaded later are
 * not seen by the shared instance.
 */
package com.bf.sgs.dialog;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.FilterMsg;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyFilter {
	public static KeyFilter instance = null;
	/**
	 * The key is the first character of a filter word, and the value lists the rest of each such
	 * word; a one-character word leaves an empty remainder, which masks that character alone.
	 */
	HashMap<String, ArrayList<String>> firstCharMap;

	public KeyFilter() {
		if (firstCharMap == null)
			firstCharMap = new HashMap<String, ArrayList<String>>();
		if (MainActivity.mActivity.rubbishFilters != null)
			for (FilterMsg msg : MainActivity.mActivity.rubbishFilters) {
				String key = msg.getWord();
				if (key != null && key.length() > 0) {
					String firstChar = key.substring(0, 1);
					if (!firstCharMap.containsKey(firstChar)) {
						ArrayList<String> words = new ArrayList<String>();
						words.add(key.substring(1));
						firstCharMap.put(firstChar, words);
					} else {
						ArrayList<String> words = firstCharMap.get(firstChar);
						if (!words.contains(key.substring(1))) {
							words.add(key.substring(1));
						}
					}
				}
			}
	}

	public static KeyFilter getInstance() {
		if (instance == null) {
			instance = new KeyFilter();
		}
		return instance;
	}

	/**
	 * Null or empty text, or an empty index, is returned unchanged.
	 */
	public String replace(String content) {
		if (firstCharMap == null || firstCharMap.size() <= 0 || content == null
				|| content.length() <= 0)
			return content;

		StringBuffer sBuff = new StringBuffer();

		for (int i = 0; i < content.length(); i++) {
			char ch = content.charAt(i);
			boolean bContainsKey = false;
			ArrayList<String> words = new ArrayList<String>();
			// Characters at or above 0xFF are looked up exactly. Other characters, and any exact
			// miss, fall back to both the lower- and upper-case keys, with their lists merged.
			if (ch >= 0X00FF)// 如果ASCII编码超过了255则表示为中文
				bContainsKey = firstCharMap.containsKey("" + ch);
			if (bContainsKey) {
				words = firstCharMap.get("" + ch);
			} else {
				String lowCase = ("" + ch).toLowerCase();
				String upperCase = ("" + ch).toUpperCase();
				bContainsKey = firstCharMap.containsKey(lowCase)
						|| firstCharMap.containsKey(upperCase);
				if (firstCharMap.containsKey(lowCase))
					words.addAll(firstCharMap.get(lowCase));
				if (firstCharMap.containsKey(upperCase))
					words.addAll(firstCharMap.get(upperCase));
			}
			if (bContainsKey) {
				if (words == null || words.size() <= 0) {
					sBuff.append(ch);
					continue;
				}
				String temp = null;
				// The first remainder in list order that matches the following characters,
				// ignoring case, wins. The length check keeps the substring inside the text.
				for (String wd : words) {
					if (wd != null
							&& wd.length() + i < content.length()
							&& wd.equalsIgnoreCase(content.substring(i + 1,
									i + 1 + wd.length()))) {
						temp = wd;
						break;
					}
				}
				if (temp == null) {
					sBuff.append(ch);
					continue;
				}

				// Example: with "abc" stored as "a" -> ["bc"], "xABCy" becomes "x***y": at 'A' the
				// remainder "BC" matches, three stars are written, and i jumps past "BC".
				for (int j = 0; j < temp.length() + 1; j++)
					sBuff.append('*');
				i += temp.length();
			} else {
				sBuff.append(ch);
			}
		}
		content = sBuff.toString();
		return content;
	}
}
