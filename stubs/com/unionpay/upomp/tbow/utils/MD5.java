// Stand-in for the UnionPay mobile payment plug-in's MD5 helper (com.unionpay.upomp.tbow.utils.MD5):
// a real MD5 hex digest through the JDK's MessageDigest.
package com.unionpay.upomp.tbow.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** MD5 of the string's UTF-8 bytes as 32 upper-case hex digits (callers lower-case it). */
	public static String getMD5Str(String str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[digest[i] & 0xf];
		}
		return new String(out);
	}
}
