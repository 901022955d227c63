package com.talrabex.report;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests (MD5, lower-case hex) for the upload's signature, and key bytes from key text.
 */
public class CodecUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String digest(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : md5(data)) {
			// Each of the 16 digest bytes gives two hex digits, 32 characters in all; a byte of
			// 0x0a gives "0a", keeping the leading zero.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String digestText(String text) {
		return digest(text.getBytes(UTF8));
	}

	/** A 16-byte AES key: the MD5 of the text. */
	public static byte[] toKeyBytes(String keyText) {
		return md5(keyText.getBytes(UTF8));
	}

	private static byte[] md5(byte[] data) {
		try {
			// MD5 is a required MessageDigest algorithm on the platform, so this exception is not
			// expected and is rethrown unchecked.
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
