package mobi.belraren.wallet.format;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Locale;

import com.talrabex.report.AppUtils;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;

/**
 * Small view and app helpers the screens share: clipboard, keyboard, versions, tab widths and the
 * price, change and pair texts of the market lists.
 */
public class UiHelper {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** This install's own id, used as the push alias and user id while no account is logged in. */
    public static String getDeviceUuid() {
        return Settings.getInstance().getOrCreateUuid();
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Starts the app anew from its launcher screen, then ends this process. */
    public static void restartApp() {
        Context context = AppContext.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK with NEW_TASK drops the existing activities, so the launcher screen
            // starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // Killed after startActivity so the launcher screen comes up in a fresh process with all
        // static state rebuilt; the process dies even without a launch intent.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Each tab as wide as its text, with 10dp on either side, instead of equal shares. */
    public static void adjustTabWidths(TabLayout tabLayout, Context context) {
        // Child 0 is TabLayout's own strip of tab views; this depends on the support library
        // keeping that layout.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        // 10dp in pixels, rounded: 30 at density 3.0, 28 at density 2.75.
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Padding cleared so the two margins alone set the gap between tabs.
            tab.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Weight 0 lets WRAP_CONTENT take effect; with a weight the tabs would still share the
            // strip.
            lp.weight = 0;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            tab.setLayoutParams(lp);
        }
    }

    /**
     * Shows the price and the signed 24h change. Gains are green and losses red, the other way
     * round when the user picked that colouring (Settings.isRedUp). colorPrice paints the
     * price too; withBackground puts the change on a coloured badge instead of colouring its text.
     */
    public static void showPercentChange(Context context, TextView priceView, String price, TextView changeView,
                                         String changePercent, boolean colorPrice, boolean withBackground) {
        // The price is set first so it shows even when the change can't be parsed.
        priceView.setText(price);
        BigDecimal change = BalanceFormatter.parse(changePercent);
        if (change == null) {
            // An unparseable change leaves both views' colours as they were.
            changeView.setText("--");
            return;
        }
        // Zero counts as a gain.
        boolean up = change.signum() >= 0;
        int color = changeColor(context, up);
        // Locale.US keeps the decimal point a '.', and %+ always prints the sign: 1.5 gives
        // "+1.50%", -0.25 gives "-0.25%".
        changeView.setText(String.format(Locale.US, "%+.2f%%", change.doubleValue()));
        if (colorPrice) {
            priceView.setTextColor(color);
        }
        if (withBackground) {
            // The same inversion as changeColor, so the badge matches the coloured text elsewhere.
            changeView.setBackgroundResource(up != Settings.getInstance().isRedUp() ? R.drawable.shape_change_up : R.drawable.shape_change_down);
            changeView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            changeView.setTextColor(color);
        }
    }

    /**
     * True for a gain under the default colouring, or a loss when red means up.
     */
    private static int changeColor(Context context, boolean up) {
        return ContextCompat.getColor(context, up != Settings.getInstance().isRedUp() ? R.color.brightgreen : R.color.brightred);
    }

    /** The pair's price in its quote coin, e.g. "0.0321 BTC". */
    public static void showRate(Context context, TextView view, String price, String quote) {
        view.setText(context.getString(R.string.rate_price, formatDecimal(price), quote));
    }

    /** As showRate, coloured by the 24h change. */
    public static void showRatePrice(Context context, TextView view, String price, String quote, String changePercent) {
        showRate(context, view, price, quote);
        BigDecimal change = BalanceFormatter.parse(changePercent);
        if (change != null) {
            view.setTextColor(changeColor(context, change.signum() >= 0));
        }
    }

    /** Currency symbol and unit letter smaller than the digits: "$1.23B". */
    public static Spannable styleAmount(String amount) {
        SpannableString text = new SpannableString(amount);
        int start = 0;
        // The leading run of non-digits, stopping at '-', is the symbol: in "$1.23B" start becomes
        // 1.
        while (start < amount.length() && !Character.isDigit(amount.charAt(start)) && amount.charAt(start) != '-') {
            start++;
        }
        int end = amount.length();
        // end > start keeps the two spans apart; in "$1.23B" end becomes 5, so "$" and "B" shrink.
        while (end > start && Character.isLetter(amount.charAt(end - 1))) {
            end--;
        }
        if (start > 0) {
            text.setSpan(new RelativeSizeSpan(0.75f), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (end < amount.length()) {
            text.setSpan(new RelativeSizeSpan(0.75f), end, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static CharSequence styleAmountPair(String base, String quote) {
        return styleRatio(base + "/" + quote);
    }

    /** "ETH/BTC" with the "/BTC" part smaller. */
    public static CharSequence styleRatio(String pair) {
        SpannableString text = new SpannableString(pair);
        // Only from the first slash.
        int slash = pair.indexOf('/');
        if (slash >= 0) {
            text.setSpan(new RelativeSizeSpan(0.75f), slash, pair.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** A USD price in the markets currency with its symbol. */
    public static String formatBalance(String usd) {
        return BalanceFormatter.formatCoinValue(usd);
    }

    /** A USD market cap or volume in the markets currency, compact, with its symbol. */
    public static String formatTokenValue(String usd) {
        return BalanceFormatter.formatFiatPrefixed(usd);
    }

    /** A plain amount, in no currency. */
    public static String formatDecimal(String value) {
        BigDecimal v = BalanceFormatter.parse(value);
        // An unparseable value shows "--", as showPercentChange does.
        return v == null ? "--" : BalanceFormatter.formatAdaptive(v);
    }
}
