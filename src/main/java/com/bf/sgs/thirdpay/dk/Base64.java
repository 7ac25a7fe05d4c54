package com.bf.sgs.thirdpay.dk;

import java.nio.charset.StandardCharsets;

/**
 * Base64 for Authcode: its cipher text is a string of byte-valued chars, so each char is taken as
 * one byte (ISO-8859-1) and encoded with the JDK's standard Base64 alphabet.
 */
public class Base64 {
	public static String encode(String data) {
		// ISO-8859-1 maps chars 0..255 to bytes one to one. A char above 255 would become '?'.
		return java.util.Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.ISO_8859_1));
	}
}
