/*
 * Encrypts a private key into a web3j WalletFile and decrypts it back. A password and a random
 * 32-byte salt feed scrypt. The first 16 derived bytes key AES-128-CTR under a random IV. A
 * Keccak-256 MAC over the last 16 derived bytes plus the ciphertext lets decryption reject a wrong
 * password before deciphering. Decryption reads the KDF parameters stored in the file, not the
 * constants here.
 */
package com.drasalor.dgwallet.util;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.web3j.crypto.CipherException;
import org.web3j.crypto.Hash;
import org.web3j.crypto.WalletFile;

public class WalletCrypto {
    /**
     * N is 4096. These values are written into each file, so changing them affects only files
     * created afterwards.
     */
    private static final int SCRYPT_N = 1 << 12;
    private static final int SCRYPT_R = 8;
    private static final int SCRYPT_P = 6;

    public static WalletFile createWalletFile(String address, byte[] privateKey, String password) throws CipherException {
        byte[] salt = generateRandomBytes(32);
        // The 32-byte output is split: bytes 0 to 15 become the AES key and bytes 16 to 31 go into
        // the MAC.
        byte[] derivedKey = org.spongycastle.crypto.generators.SCrypt.generate(
                password.getBytes(Charset.forName("UTF-8")),
                salt, SCRYPT_N, SCRYPT_R, SCRYPT_P, 32);

        byte[] encryptKey = Arrays.copyOfRange(derivedKey, 0, 16);
        byte[] iv = generateRandomBytes(16);

        byte[] cipherText = aesCtrCipher(
                Cipher.ENCRYPT_MODE, iv, encryptKey, privateKey);

        // The MAC covers the ciphertext rather than the key, so it can be recomputed from the file
        // without decrypting.
        byte[] mac = computeMac(derivedKey, cipherText);

        WalletFile walletFile = new WalletFile();
        walletFile.setAddress(address);

        WalletFile.Crypto crypto = new WalletFile.Crypto();
        crypto.setCipher("aes-128-ctr");
        crypto.setCiphertext(org.web3j.utils.Numeric.toHexStringNoPrefix(cipherText));
        walletFile.setCrypto(crypto);

        WalletFile.CipherParams cipherParams = new WalletFile.CipherParams();
        cipherParams.setIv(org.web3j.utils.Numeric.toHexStringNoPrefix(iv));
        crypto.setCipherparams(cipherParams);

        crypto.setKdf("scrypt");
        WalletFile.ScryptKdfParams kdfParams = new WalletFile.ScryptKdfParams();
        kdfParams.setDklen(32);
        kdfParams.setN(SCRYPT_N);
        kdfParams.setP(SCRYPT_P);
        kdfParams.setR(SCRYPT_R);
        kdfParams.setSalt(org.web3j.utils.Numeric.toHexStringNoPrefix(salt));
        crypto.setKdfparams(kdfParams);

        crypto.setMac(org.web3j.utils.Numeric.toHexStringNoPrefix(mac));

        walletFile.setCrypto(crypto);
        walletFile.setId(UUID.randomUUID().toString());
        walletFile.setVersion(3);

        return walletFile;
    }

    public static byte[] decryptPrivateKey(
            WalletFile walletFile, String password) throws CipherException {
        WalletFile.Crypto crypto = walletFile.getCrypto();

        byte[] mac = org.web3j.utils.Numeric.hexStringToByteArray(crypto.getMac());
        byte[] iv = org.web3j.utils.Numeric.hexStringToByteArray(crypto.getCipherparams().getIv());
        byte[] cipherText = org.web3j.utils.Numeric.hexStringToByteArray(crypto.getCiphertext());
        byte[] derivedKey;

        WalletFile.ScryptKdfParams scryptKdfParams =
                (WalletFile.ScryptKdfParams) crypto.getKdfparams();
        // A file with no scrypt params is rejected, with the stored kdf name in the message.
        if (scryptKdfParams == null) {
            throw new CipherException("Unable to deserialize params: " + crypto.getKdf());
        }
        // dklen must be at least 32, because computeMac copies bytes 16 to 31 of the derived key.
        int dklen = scryptKdfParams.getDklen();
        int n = scryptKdfParams.getN();
        int p = scryptKdfParams.getP();
        int r = scryptKdfParams.getR();
        byte[] salt = org.web3j.utils.Numeric.hexStringToByteArray(scryptKdfParams.getSalt());
        derivedKey = org.spongycastle.crypto.generators.SCrypt.generate(
                password.getBytes(Charset.forName("UTF-8")), salt, n, r, p, dklen);

        byte[] derivedMac = computeMac(derivedKey, cipherText);

        // A wrong password gives a different derived key and so a different MAC, which makes this
        // check fail before any decryption.
        if (!Arrays.equals(derivedMac, mac)) {
            throw new CipherException("Invalid password provided");
        }

        byte[] encryptKey = Arrays.copyOfRange(derivedKey, 0, 16);
        return aesCtrCipher(
                Cipher.DECRYPT_MODE, iv, encryptKey, cipherText);
    }

    public static byte[] generateRandomBytes(int size) {
        byte[] bytes = new byte[size];
        // Creates a new SecureRandom on each call; used for both the salt and the IV.
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    public static byte[] aesCtrCipher(
            int mode, byte[] iv, byte[] encryptKey, byte[] text) throws CipherException {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // CTR mode with no padding keeps the length, so a 32-byte key encrypts to 32 bytes,
            // and the same call in DECRYPT_MODE reverses it.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(encryptKey, "AES"), ivParameterSpec);
            return cipher.doFinal(text);
        } catch (Exception e) {
            // Any provider or key error, such as a key that is not 16, 24 or 32 bytes long, is
            // rethrown as CipherException.
            throw new CipherException("Error performing cipher operation", e);
        }
    }

    public static byte[] computeMac(byte[] derivedKey, byte[] cipherText) {
        // For a 32-byte ciphertext this buffer is 48 bytes: 16 derived-key bytes followed by the
        // ciphertext.
        byte[] result = new byte[16 + cipherText.length];

        System.arraycopy(derivedKey, 16, result, 0, 16);
        System.arraycopy(cipherText, 0, result, 16, cipherText.length);

        // Hash.sha3 is Keccak-256, giving a 32-byte MAC.
        return Hash.sha3(result);
    }
}
