package mobi.belraren.wallet;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.e_2;

/**
 * Static entry points that return {@link ImageRequests}.
 */

public final class GlideApp {

    public static ImageRequests with(Context context) {
        return (ImageRequests) e_2.b(context);
    }

    public static ImageRequests with(Activity activity) {
        return (ImageRequests) e_2.a(activity);
    }

    public static ImageRequests with(View view) {
        return (ImageRequests) e_2.a(view);
    }

}
