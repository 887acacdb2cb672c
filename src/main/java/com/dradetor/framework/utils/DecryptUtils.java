/*
 * Decodes a hex string whose first four bytes hold a CRC32 checksum of the remaining bytes. When
 * the checksum matches, it reverses a key-based byte transform on the payload and reads the result
 * as UTF-8. If the input or key is empty, the checksum differs or decoding throws, it returns the
 * original string unchanged.
 */
package com.dradetor.framework.utils;

import android.text.TextUtils;

import java.util.zip.CRC32;

public class DecryptUtils {

	public static String decrypt(String str, String key){
		if(TextUtils.isEmpty(str) || TextUtils.isEmpty(key)){
			return str;
		}
		try {
			byte[] data = hexToBytes(str);
			// The checksum bytes are stored out of order: byte 0 holds bits 0-7, byte 2 bits 8-15,
			// byte 3 bits 16-23 and byte 1 bits 24-31. Input shorter than four bytes throws here
			// and falls through to the catch.
			long code = ((long)(data[0] & 0xFF)) + (((long)(data[1] & 0xFF)) << 24) + (((long)(data[2] & 0xFF)) << 8)
					    + (((long)(data[3] & 0xFF)) << 16);
			CRC32 cs = new CRC32();
			cs.update(data, 4, data.length - 4);
			if (cs.getValue() == code) {
				data = xorDecode(data, key, 4, data.length - 4);
				return new String(data, "UTF-8");
			}
		} catch (Exception e) {
			Logger.error("decrypt (String str, String key)", e.getMessage());
		}
		
		return str;
	}
	
	/**
	 * Rewrites data in place from offset for len bytes. From each byte it subtracts the key byte
	 * at (index mod key length), then XORs the result with 0x5b, and it returns a copy of that
	 * range.
	 */
	private static byte[] xorDecode(byte[] data, String key, int offset, int len) {
		byte[] result = new byte[len];
		try {
			int keyLength = key.length();
			byte[] keyByte = key.getBytes("UTF-8");
			int index = 0;
			while (index < len) {
				data[index + offset] = (byte) (data[index + offset] - keyByte[index % keyLength]);
				data[index + offset] = (byte) (data[index + offset] ^ 0x5b);
				index++;
			}
			System.arraycopy(data, offset, result, 0, len);
		} catch (Exception e) {
			Logger.error("dd(byte[] data, String key, int start, int length)", e.getMessage());
		}
		return result;
	}
	
	private static byte[] hexToBytes(String in) {
		byte[] result;
		if (in == null || in.equals("")) {
			result = null;
		} else {
			in = in.toUpperCase();
			// An odd-length input drops its last character, so "0A1" decodes to the single byte
			// 0x0A.
			int halfLen = in.length() / 2;
			result = new byte[halfLen];
			char[] chars = in.toCharArray();
			for (int i = 0; i < halfLen; i++) {
				result[i] = (byte) (hexDigit(chars[(i * 2)]) << 4 | hexDigit(chars[(i * 2 + 1)]));
			}
		}
		return result;
	}
	
	private static byte hexDigit(char zstr) {
		String hexString = "0123456789ABCDEF";
		// Returns the character's position in the digit table, which is why the caller upper-cases
		// the input first.
		return (byte) hexString.indexOf(zstr);
	}
}
