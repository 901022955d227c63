/*
 * Reads and writes long and int values in the app's default SharedPreferences, fetched once and
 * reused.
 */
package mobi.belraren.wallet.format;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.belraren.common.AppContext;

public class PreferenceHelper {
  private static SharedPreferences prefs;

  /**
   * Every accessor calls this first, so the preferences are fetched on first use from the
   * application context.
   */
  private static void initPrefs() {
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }
  }

  public static void setLong(String key, long value){
    initPrefs();
    // apply updates the in-memory values at once and writes to disk in the background.
    prefs.edit().putLong(key, value).apply();
  }

  public static long getLong(String key, long defVal){
    initPrefs();
    return prefs.getLong(key,defVal);
  }

  public static void setInt(String key, int value){
    initPrefs();
    prefs.edit().putInt(key, value).apply();
  }

  public static int getInt(String key){
    initPrefs();
    // A missing key reads as 0.
    return prefs.getInt(key,0);
  }


}
