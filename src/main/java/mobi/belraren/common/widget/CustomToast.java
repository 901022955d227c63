/*
 * Shows short text toasts whose view is inflated from a custom layout instead of the platform
 * default. Every show method ends in showText, which builds the toast with makeToast and shows it
 * with LENGTH_SHORT. The global variants take their context from AppContext. A null context makes
 * each show method return without showing anything.
 */
package mobi.belraren.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.R;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static void showText(Context context, String text) {
        if (context == null) {
            return;
        }

        makeToast(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showTextRes(Context context, int textRes) {
        if (context == null) {
            return;
        }

        showText(context, context.getString(textRes));
    }

    public static void showGlobalText(String text) {
        Context context = AppContext.getContext();
        showText(context, text);
    }

    public static void showGlobalTextRes(int textRes) {
        Context context = AppContext.getContext();
        showTextRes(context, textRes);
    }

    public static CustomToast makeToast(Context context, CharSequence text, int duration) {
        CustomToast res = new CustomToast(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent. It must contain a TextView with id
        // android.R.id.message, or the lookup below yields null and setText throws.
        View v = inflater.inflate(R.layout.transient_notification, null);
        TextView tv = (TextView) v.findViewById(android.R.id.message);
        tv.setText(text);

        res.setView(v);

        res.setDuration(duration);

        return res;
    }
}
