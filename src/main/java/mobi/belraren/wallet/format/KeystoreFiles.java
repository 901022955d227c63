/*
 * Reads a whole file into memory and returns it decoded as UTF-8 text.
 */
package mobi.belraren.wallet.format;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a wallet's keystore file, the JSON text the SDK wrote.
 */
public class KeystoreFiles {

    public static String read(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized once, from the file length at the time of the call.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                // read may return fewer bytes than asked for, so the loop keeps reading until the
                // buffer is full or the stream ends.
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
