package mobi.belraren.wallet.format;

import android.content.Context;
import android.widget.ImageView;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.GlideApp;

/**
 * Loads images into views through {@link GlideApp}; icons show a placeholder while loading and
 * when the load fails.
 */
public class ImageLoader {

    public static void loadIcon(Context context, String url, ImageView view) {
        GlideApp.with(context).load(url)
                .withPlaceholderRes(R.drawable.ic_coin_default)
                .withErrorRes(R.drawable.ic_coin_default)
                .into(view);
    }

    public static void loadIcon(String url, ImageView view) {
        loadIcon(view.getContext(), url, view);
    }

    public static void loadIcon(ImageView view, String url) {
        loadIcon(view.getContext(), url, view);
    }

    public static void load(Context context, String url, ImageView view) {
        GlideApp.with(context).load(url).into(view);
    }

    public static void load(String url, ImageView view) {
        load(view.getContext(), url, view);
    }

    public static void load(int resId, ImageView view) {
        GlideApp.with(view.getContext()).load(resId).into(view);
    }
}
