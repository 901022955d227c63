package mobi.belraren.wallet.format;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import mobi.belraren.common.AppContext;

public class MarketUtils {

    /** Opens this app's page in the app market; throws ActivityNotFoundException when no market app is there. */
    public static void openMarket() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The application context has no task of its own, so NEW_TASK is needed to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
