package com.cn.tc.client.eetopin.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as upper-case hex text.
 */
public class MD5Util {

	/** The MD5 of text: 32 hex digits, or the middle 16 of them when bits is 16. */
	public static String MD5(String text, int bits) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return bits == 16 ? hex.substring(8, 24) : hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
