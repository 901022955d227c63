/*
 * Applies the language stored in the "mainconfig" preferences under "language" to the app.
 * setAppLocale updates the given context's resources in place, while wrapContext returns a new
 * context built with that locale. Both rely on getSavedLocale, which also changes the JVM default
 * locale as a side effect. As a result, later Locale.getDefault() calls, such as the language
 * check in ServerUrls, see the stored choice.
 */
package mobi.belraren.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class LocaleUtils {

	public static void setAppLocale(Context context) {
		Locale locale = getSavedLocale(context);
		Log.d("Locale", "设置当前语言 " + locale.getLanguage());

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		// On API 24 and newer the locale list is also set, both on the configuration and as the
		// process default list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			config.setLocales(localeList);

			context.createConfigurationContext(config);
		}
		resources.updateConfiguration(config, metrics);
	}

	public static Context wrapContext(Context context) {
		Locale locale = getSavedLocale(context);
		Log.d("Locale", "设置当前语言 " + locale.getLanguage());
		Configuration configuration = context.getResources().getConfiguration();
		configuration.setLocale(locale);
		// Same locale steps as setAppLocale, but the result is delivered through a new
		// configuration context instead of updateConfiguration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			configuration.setLocales(localeList);

		}
		return context.createConfigurationContext(configuration);
	}

	public static Locale getSavedLocale(Context context) {
		SharedPreferences sp = context.getSharedPreferences("mainconfig", 0);
		String selectedLanguage = sp.getString("language", null);

		Locale defaultLocale = Locale.getDefault();
		if (!TextUtils.isEmpty(selectedLanguage)) {
			String lang;
			String country;
			// A saved value such as "zh_TW" gives language zh and country TW. A bare "en" keeps
			// the current default country, so with a default of de_DE it becomes en_DE.
			String[] arr = selectedLanguage.split("_");
			lang = arr[0];
			if (arr.length == 1) {
				country = defaultLocale.getCountry();
			} else {
				country = arr[1];
			}

			// The default is replaced only when the language or country differs, and the old
			// variant is kept. An empty saved value returns the current default unchanged.
			if (!defaultLocale.getLanguage().equals(lang) || !defaultLocale.getCountry().equals(country)) {
				defaultLocale = new Locale(lang, country, defaultLocale.getVariant());
				Locale.setDefault(defaultLocale);
			}
		}
		return defaultLocale;
	}
}
