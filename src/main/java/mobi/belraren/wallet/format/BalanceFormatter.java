package mobi.belraren.wallet.format;

import android.text.TextUtils;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import mobi.belraren.common.Settings;

/**
 * Amounts as the screens show them. Prices come in USD; a rate is USD per unit of the chosen
 * currency, so a USD amount divided by the rate is in that currency.
 */
public class BalanceFormatter {

    /**
     * US symbols keep '.' as the decimal point and ',' as grouping on any device locale.
     */
    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);

    /** Null for text that is not a number. */
    public static BigDecimal parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed because the BigDecimal constructor rejects them.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A USD amount in the currency whose rate is given; a missing or zero rate leaves it in USD. */
    static BigDecimal toUnit(BigDecimal usd, String rate) {
        BigDecimal r = parse(rate);
        // This also avoids the ArithmeticException a division by zero would throw.
        if (r == null || r.signum() == 0) {
            return usd;
        }
        // The scale is needed because a quotient that never ends, such as 1/3, throws without one.
        // Example: 100 USD at rate 0.15 gives 666.6666666667.
        return usd.divide(r, 10, RoundingMode.HALF_UP);
    }

    /** Two grouped decimals from 1 up; below 1, up to eight decimals so small prices keep their digits. */
    public static String formatAdaptive(BigDecimal value) {
        // abs lets negatives follow the same rule. For example, 1234.5 gives "1,234.50" and
        // 0.000012345 gives "0.00001235".
        String pattern = value.abs().compareTo(BigDecimal.ONE) >= 0 ? "#,##0.00" : "0.00######";
        DecimalFormat format = new DecimalFormat(pattern, SYMBOLS);
        // DecimalFormat rounds HALF_EVEN by default, and HALF_UP is set here instead.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** Thousands, millions and billions as K, M and B with two decimals. */
    public static String formatCompact(double value) {
        double abs = Math.abs(value);
        // For example, 1234567 gives "1.23M", while 999.5 is under 1e3 and goes to formatAdaptive
        // as "999.50".
        if (abs >= 1e9) {
            return String.format(Locale.US, "%.2fB", value / 1e9);
        } else if (abs >= 1e6) {
            return String.format(Locale.US, "%.2fM", value / 1e6);
        } else if (abs >= 1e3) {
            return String.format(Locale.US, "%.2fK", value / 1e3);
        }
        return formatAdaptive(BigDecimal.valueOf(value));
    }

    public static String formatCompact(String value) {
        BigDecimal v = parse(value);
        // Text that does not parse shows as "--". The double conversion only feeds display.
        return v == null ? "--" : formatCompact(v.doubleValue());
    }

    /** A USD price in the markets currency, with its symbol. */
    public static String formatCoinValue(String usd) {
        BigDecimal v = parse(usd);
        if (v == null) {
            return "--";
        }
        // Market screens use the markets symbol and rate, which are separate from the current
        // currency used for balances.
        return Settings.getInstance().getMarketsUnitSymbol() + formatAdaptive(toUnit(v, Settings.getInstance().getMarketsRate()));
    }

    /** A USD amount in the markets currency, compact, with its symbol. */
    public static String formatFiatPrefixed(String usd) {
        BigDecimal v = parse(usd);
        if (v == null) {
            return "--";
        }
        return Settings.getInstance().getMarketsUnitSymbol() + formatCompact(toUnit(v, Settings.getInstance().getMarketsRate()).doubleValue());
    }

    public static String formatWithSymbolB(String btc) {
        // Not compact, so small BTC and ETH prices keep up to eight decimals.
        return formatWithPrefix(btc, "Ƀ", false);
    }

    public static String formatWithSymbolXi(String eth) {
        return formatWithPrefix(eth, "Ξ", false);
    }

    /** The amount, compact, after the given prefix. */
    public static String formatWithPrefix(String value, String prefix) {
        return formatWithPrefix(value, prefix, true);
    }

    private static String formatWithPrefix(String value, String prefix, boolean compact) {
        BigDecimal v = parse(value);
        if (v == null) {
            return "--";
        }
        return prefix + (compact ? formatCompact(v.doubleValue()) : formatAdaptive(v));
    }

    public static String formatGroupedTwoDecimals(double value) {
        // No rounding mode is set, so DecimalFormat's HALF_EVEN applies: 0.125 gives "0.12".
        return new DecimalFormat("#,##0.00", SYMBOLS).format(value);
    }

    /** No grouping, so the text reads back as a number in an input field. */
    public static String formatPlainTwoDecimals(double value) {
        return new DecimalFormat("0.00", SYMBOLS).format(value);
    }

    public static String formatDoubleValue(double value) {
        return formatGroupedTwoDecimals(value);
    }

    /** A stored USD cost in the current currency. */
    public static double scaleDown(double usd) {
        // Uses the current currency rate, not the markets rate, and is the inverse of scaleUp.
        return toUnit(BigDecimal.valueOf(usd), Settings.getInstance().getCurrencyRate()).doubleValue();
    }

    /** An amount in the current currency back in USD, as costs are stored. */
    public static double scaleUp(double amount) {
        BigDecimal rate = parse(Settings.getInstance().getCurrencyRate());
        if (rate == null || rate.signum() == 0) {
            return amount;
        }
        // Multiplying undoes toUnit's division: 50 units at rate 0.15 gives 7.5 USD, and
        // scaleDown(7.5) returns 50.
        return BigDecimal.valueOf(amount).multiply(rate).doubleValue();
    }

    /** The coin's holding in the current currency: balance times its USD price, over the rate. */
    public static double getCoinBalanceValue(Coin coin) {
        // The two balances are multiplied as BigDecimal, and the product is then divided by the
        // current rate.
        BigDecimal usd = BigDecimal.valueOf(coin.getBaseBalance()).multiply(BigDecimal.valueOf(coin.getCurrencyBalance()));
        return toUnit(usd, Settings.getInstance().getCurrencyRate()).doubleValue();
    }

    public static String formatCoinBalance(Coin coin) {
        return Settings.getInstance().getCurrentUnitSymbol() + formatGroupedTwoDecimals(getCoinBalanceValue(coin));
    }

    /** Sums the wallet's stored coins into its total balance and returns the total with its symbol. */
    public static String updateWalletTotal(Wallet wallet) {
        double total = 0;
        // Only coins stored for this address count, and none gives a total of 0.
        for (Coin coin : AppContext.getInstance().getCoinDao().getCoinsByAddress(wallet.getAddress())) {
            total += getCoinBalanceValue(coin);
        }
        // The wallet object is updated in memory, but this method does not save it.
        wallet.setTotalBalance(total);
        return Settings.getInstance().getCurrentUnitSymbol() + formatGroupedTwoDecimals(total);
    }
}
