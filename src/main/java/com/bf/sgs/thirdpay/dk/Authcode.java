/*
 * Provides a hex digest helper and a stream-cipher encoder. Encode derives keys from hex digests
 * of the key and of the current time. It runs an RC4-style key schedule and keystream over the
 * text, then returns a time tag plus the Base64 output, URL-encoded. MD5 supplies every hex string
 * that Encode slices.
 */
package com.bf.sgs.thirdpay.dk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;

public class Authcode {
	/**
	 * Digests the platform-default bytes of s and writes each byte as two lowercase hex chars,
	 * high nibble first, so 0x3c becomes "3c"; any exception returns null.
	 */
	public final static String MD5(String s) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};       
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();         
            int j = md.length; 
            char str[] = new char[j*2]; 
            int k = 0; 
            for (int i = 0; i < j; i++) { 
                byte byte0 = md[i]; 
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; 
                str[k++] = hexDigits[byte0 & 0xf];              
            }
            return new String(str);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
     }
	/**
	 * Output differs from one millisecond to the next because keyc comes from the clock, and its
	 * four chars lead the result. MD5 must return at least 16 chars here; a null digest throws at
	 * the substring calls.
	 */
	public static String Encode(String string, String key) throws UnsupportedEncodingException {
		Date date = new Date();
		String cryptkey = MD5(key) ;
		String keya = MD5(cryptkey.substring(0, 16));
		String keyb = MD5(cryptkey.substring(16 ));
		String keyc = MD5(String.valueOf(date.getTime()));
		int ckey_length = 4;
		keyc = keyc.substring(keyc.length() - ckey_length);		
		cryptkey = keya + MD5(keya + keyc);
		int key_length = cryptkey.length();
		string = String.format("", 0) + MD5(string + keyb).substring(0, 16) + string;
		int string_length = string.length();
		StringBuilder result = new StringBuilder();
		ArrayList box = new ArrayList();
		// Key schedule: box starts as 0..255 and is shuffled by swaps driven by rndkey, which
		// repeats cryptkey cyclically, e.g. with 64 chars index 70 uses char 6.
		for(int i = 0; i <= 255; i++) {
			box.add(i, i);
		}
		ArrayList rndkey = new ArrayList();
		for (int i = 0; i <= 255; i++) {
			char c = cryptkey.charAt(i % key_length);
			rndkey.add(i, (int)c);
		}
		int j = 0; 
		for(int i = 0; i <= 255; i++) { 
			j = (j + (Integer) box.get(i) + (Integer) rndkey.get(i)) % 256; 
			int tmp = (Integer) box.get(i);
			box.set(i, box.get(j));
			box.set(j, tmp);
		} 
		int a = 0;
		j = 0;
		// Each step advances a, swaps, then XORs the char with box[(box[a]+box[j])%256]; only the
		// low byte of a char can change, so chars above 255 keep their high bits.
		for(int i = 0; i < string_length; i++) { 
			a = (a + 1) % 256; 
			j = (j + (Integer) box.get(a)) % 256; 
			int tmp = (Integer) box.get(a);
			box.set(a, box.get(j));
			box.set(j, tmp);
			//从s-box中得到密钥
			char s = string.charAt(i);
			char k = (char) ((Integer) box.get(((Integer) box.get(a) + (Integer) box.get(j)) % 256)).intValue();
			result.append((char) (s ^ k)); 
		}
		String enuri = keyc + Base64.encode(result.toString()).replace("", "");
		return URLEncoder.encode(enuri,"utf-8");
	}
	public static void main(String[] args){
		try {
			System.out.println(Encode("", ""));
			new Date();
		} catch (UnsupportedEncodingException e) {
			System.out.println("error");
		}
	}
}
