package mobi.belraren.wallet.format;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmaps by key (QR codes by address), up to an eighth of the heap.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    /**
     * Holds up to an eighth of the heap, in bytes; a 256 MB heap allows 32 MB of bitmaps.
     */
    private static final BitmapCache INSTANCE = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));

    private BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    /**
     * Counts each entry by its pixel bytes, the same unit as maxBytes; otherwise every bitmap
     * counts as 1.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
