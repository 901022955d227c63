/*
 * Wraps GlideApp requests for the screens. The ImageView loadIcon overloads show the default coin
 * drawable while loading and on failure, and the TextView overload draws the loaded image as a
 * left compound drawable sized to the text. The load overloads set no placeholder or error image.
 * The overloads without a Context take it from the target view.
 */
package mobi.belraren.wallet.format;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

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

    /** The icon as the text's left drawable, as tall as the text. */
    public static void loadIcon(TextView view, String url) {
        // Text size is in pixels and is truncated, so 14.7 becomes 14; the same value sizes both
        // the request and the drawable's bounds.
        int size = (int) view.getTextSize();
        GlideApp.with(view.getContext()).load(url)
                .withErrorRes(R.drawable.ic_coin_default)
                .into(new SimpleTarget<Drawable>(size, size) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // setCompoundDrawables draws with the drawable's own bounds, so without
                        // this call the icon would not appear.
                        resource.setBounds(0, 0, size, size);
                        // Passing null clears any top, right and bottom drawables the view had.
                        view.setCompoundDrawables(resource, null, null, null);
                    }
                });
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
