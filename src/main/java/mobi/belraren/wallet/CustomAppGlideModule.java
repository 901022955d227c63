/*
 * Configures Glide with a larger memory cache and turns off manifest module discovery.
 */
package mobi.belraren.wallet;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class CustomAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 * 1048576 = 104,857,600 bytes, i.e. a 100 MiB LRU cache.
        builder.setMemoryCache(new LruResourceCache(100 * 1048576));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide will not look up modules declared in AndroidManifest metadata.
        return false;
    }
}
