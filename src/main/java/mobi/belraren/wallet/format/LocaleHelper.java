package mobi.belraren.wallet.format;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.util.LocaleUtils;

/**
 * Only the language, without region: "zh-CN" and "zh-TW" both give "zh".
 */
public class LocaleHelper {

    /** The language the app shows, as LocaleUtils keeps it, e.g. "en" or "zh". */
    public static String currentLanguage() {
        return LocaleUtils.getSavedLocale(AppContext.getContext()).getLanguage();
    }
}
