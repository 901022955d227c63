package mobi.belraren.wallet.format;

import mobi.belraren.telegram.R;

/**
 * The coin icons bundled with the app, and the icon a new wallet gets.
 */
public class CoinDrawables {

    /** The bundled icon for a coin symbol, or -1 when none is bundled and the icon URL is to be loaded. */
    public static int getIconRes(String name) {
        // A missing symbol means no bundled icon, the same as an unknown one.
        if (name == null) {
            return -1;
        }
        // Case-insensitive, so "btc", "Btc" and "BTC" all find the bitcoin icon.
        switch (name.toUpperCase()) {
            case "BTC":
                return R.drawable.ic_coin_btc;
            case "LTC":
                return R.drawable.ic_coin_ltc;
            case "BCH":
                return R.drawable.ic_coin_bch;
            case "ETH":
                return R.drawable.ic_coin_eth;
            default:
                return -1;
        }
    }

    /**
     * Always the same default icon, whatever the wallet.
     */
    public static int pickIconRes() {
        return R.drawable.ic_wallet_default;
    }
}
