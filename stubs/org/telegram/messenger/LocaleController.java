/*
 * Stand-in for the chat client's LocaleController: the languages the chat offers and the one in
 * use. The choice is kept where the app's LocaleUtils reads it (preferences "mainconfig", key
 * "language", as "lang" or "lang_COUNTRY").
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import mobi.belraren.common.AppContext;

public class LocaleController {
    private static final LocaleController INSTANCE = new LocaleController();

    public final ArrayList<LocaleInfo> languages = new ArrayList<>();

    public static class LocaleInfo {
        public String name;
        public String shortName;

        LocaleInfo(String name, String shortName) {
            this.name = name;
            this.shortName = shortName;
        }
    }

    private LocaleController() {
        languages.add(new LocaleInfo("English", "en"));
        languages.add(new LocaleInfo("简体中文", "zh_CN"));
        languages.add(new LocaleInfo("繁體中文", "zh_TW"));
        languages.add(new LocaleInfo("日本語", "ja"));
        languages.add(new LocaleInfo("한국어", "ko"));
        languages.add(new LocaleInfo("Русский", "ru"));
    }

    public static LocaleController getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    /** The saved language, else the one matching the device locale, else null. */
    private LocaleInfo getCurrentLocaleInfo() {
        String saved = prefs().getString("language", null);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String full = language + "_" + locale.getCountry();
        LocaleInfo byLanguage = null;
        for (LocaleInfo info : languages) {
            if (!TextUtils.isEmpty(saved)) {
                if (info.shortName.equals(saved)) return info;
            } else if (info.shortName.equals(full)) {
                return info;
            } else if (byLanguage == null && info.shortName.split("_")[0].equals(language)) {
                byLanguage = info;
            }
        }
        return byLanguage;
    }

    public static String getCurrentLanguageName() {
        LocaleInfo info = INSTANCE.getCurrentLocaleInfo();
        return info == null ? null : info.name;
    }

    /** Switches to the language; with save set it is kept for the next start. */
    public void applyLanguage(LocaleInfo localeInfo, boolean save, boolean fromFile, boolean force, boolean init) {
        if (localeInfo == null) return;
        if (save) {
            prefs().edit().putString("language", localeInfo.shortName).commit();
        }
        String[] parts = localeInfo.shortName.split("_");
        Locale.setDefault(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
    }
}
