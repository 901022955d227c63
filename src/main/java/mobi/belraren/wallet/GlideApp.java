/*
 * Returns the app's ImageRequests type from Glide's own entry points for a context, activity or
 * view; each cast expects Glide to be set up to produce that type.
 */
package mobi.belraren.wallet;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Static entry points that return {@link ImageRequests}.
 */

public final class GlideApp {

    public static ImageRequests with(Context context) {
        return (ImageRequests) Glide.with(context);
    }

    public static ImageRequests with(Activity activity) {
        return (ImageRequests) Glide.with(activity);
    }

    public static ImageRequests with(View view) {
        return (ImageRequests) Glide.with(view);
    }

}
