/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, exchanging cipher text as
 * unwrapped Base64. The AES key is the MD5 digest of the given key string, so any key text yields
 * a 16-byte key. Both directions use the same IV constant, so a given key string decrypts what it
 * encrypted. encrypt wraps failures in RuntimeException, while decrypt lets checked exceptions
 * through.
 */
package mobi.belraren.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类
 */
public class AesCipher {
	private static final IvParameterSpec IV = new IvParameterSpec(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
	private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	private static byte[] digestString(String algorithm, String value) {
		try {
			// The key text is encoded as UTF-8 before hashing, so the same text gives the same
			// digest whatever the platform default charset is.
			return digest(algorithm, value.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	private static byte[] digest(String algorithm, byte[] bytes) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(bytes);
			byte[] hashBytes = md.digest();
			return hashBytes;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static String encrypt(String input, String key) {
		try {
			// Null and empty input both give an empty string without touching the cipher; any
			// other failure is rethrown as a RuntimeException carrying only the message.
			if (TextUtils.isEmpty(input)) {
				return "";
			}
			return encryptBytes(input.getBytes("UTF-8"), key);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@SuppressLint("TrulyRandom")
	private static String encryptBytes(byte[] input, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digestString("MD5", key), "AES"), IV);
			byte[] base64Bytes = Base64.encode(cipher.doFinal(input), Base64.NO_WRAP);
			return new String(base64Bytes, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Unlike encrypt, failures here propagate as checked exceptions, which callers such as the
	 * logging interceptor catch so they can fall back to the raw text.
	 */
	public static String decrypt(String input, String key) throws Exception {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		return decryptBytes(input.getBytes("UTF-8"), key);
	}

	private static String decryptBytes(byte[] input, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digestString("MD5", key), "AES"), IV);
		byte[] plainBytes = cipher.doFinal(Base64.decode(input, Base64.NO_WRAP));
		return new String(plainBytes, "UTF-8");
	}
}
