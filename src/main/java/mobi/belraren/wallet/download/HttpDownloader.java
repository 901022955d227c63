package mobi.belraren.wallet.download;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Http请求类: asynchronous GETs of a whole file or of one byte range of it, on one shared client.
 */
public class HttpDownloader {
    private static HttpDownloader instance;

    /**
     * A single client is reused for every download so connections and threads are shared, which is
     * how OkHttp clients are meant to be used.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so two threads calling at the same moment still get one instance.
     */
    public static synchronized HttpDownloader getInstance() {
        if (instance == null) {
            instance = new HttpDownloader();
        }
        return instance;
    }

    /** The whole file. */
    public void request(String url, Callback callback) throws IOException {
        // enqueue returns at once, and the callback runs on an OkHttp worker thread, not on the
        // main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** Bytes start to end (both inclusive). */
    public void request(String url, long start, long end, Callback callback) throws IOException {
        // Both ends of the range are inclusive: "bytes=0-99" is 100 bytes, so the next part must
        // start at end + 1.
        client.newCall(new Request.Builder().url(url).header("Range", "bytes=" + start + "-" + end).build())
                .enqueue(callback);
    }
}
