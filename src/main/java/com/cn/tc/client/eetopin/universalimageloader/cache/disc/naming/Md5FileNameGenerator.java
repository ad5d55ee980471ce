/*
 * Turns an image uri into a disk cache file name: the MD5 digest of its UTF-8 bytes as 32
 * lowercase hex characters, or the uri's decimal hashCode when MD5 is unavailable.
 */
package com.cn.tc.client.eetopin.universalimageloader.cache.disc.naming;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 以图片地址的 MD5 (十六进制) 作为磁盘缓存的文件名
 */
public class Md5FileNameGenerator {

	public String generate(String imageUri) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(imageUri.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x pads to two digits and formats a negative byte unsigned, so 0x0a gives "0a"
				// and -1 gives "ff".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(imageUri.hashCode());
		}
	}
}
