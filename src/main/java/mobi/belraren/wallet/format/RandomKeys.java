package mobi.belraren.wallet.format;

import java.security.SecureRandom;

/**
 * Random letters and digits, used as the per-message key prefix of the encrypted API bodies.
 */
public class RandomKeys {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Length 0 gives ""; a negative length throws from the StringBuilder.
     */
    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // 62 characters, each drawn uniformly: about 5.95 bits per character.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
