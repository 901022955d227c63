package mobi.belraren.wallet.format;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.GuideView;

/**
 * Shows a guide over the whole window in a {@link GuideView}, which goes away on the first tap of
 * the guide's clickView (or, where it has none, of the guide itself).
 */
public class GuideDialogs {

    /**
     * Touches views, so call it on the UI thread; each call stacks another overlay.
     */
    public static void showGuide(Activity activity, View guide) {
        GuideView overlay = new GuideView(activity);
        // The decor view spans the whole window, so the overlay covers the app's own bars too.
        overlay.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View clickView = guide.findViewById(R.id.clickView);
        overlay.setClickView(clickView != null ? clickView : guide);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void showGuideLayout(Activity activity, int layoutId) {
        // With no parent, the layout root's own size attributes are dropped; showGuide sets
        // MATCH_PARENT instead.
        showGuide(activity, LayoutInflater.from(activity).inflate(layoutId, null));
    }
}
