/*
 * Each call builds its own Cipher, so calls share no state. Encrypt and decrypt must get the same
 * key, and equal data under one key always gives equal ciphertext.
 */
package com.talrabex.report;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a zero IV, for upload bodies and responses.
 */
public class CryptoUtils {

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher cipher(int mode, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key length picks AES-128, -192 or -256, and any other length fails here;
		// CodecUtils.toKeyBytes gives 16 bytes.
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return cipher;
	}
}
