/*
 * Request body holding a string's UTF-8 bytes, encoded once at construction and reused for length
 * and writing; it always declares a form-urlencoded media type, whatever the content.
 */
package mobi.belraren.wallet.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class Utf8RequestBody extends RequestBody {
    private byte[] bytes;

    public Utf8RequestBody(String string) {
        try {
            bytes = string == null ? null : string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static Utf8RequestBody create(String string) {
        return new Utf8RequestBody(string);
    }

    @Override
    public long contentLength() throws IOException {
        // Reports the byte count, not the character count, so multi-byte characters are counted in
        // full.
        return bytes.length;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/x-www-form-urlencoded");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes, 0, bytes.length);
    }
}
