/*
 * Stand-in for the chat client's AndroidUtilities: dp conversion and typefaces from assets.
 */
package org.telegram.messenger;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.HashMap;

public class AndroidUtilities {
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static int dp(float value) {
        if (value == 0) return 0;
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    /** The font at the asset path; a medium sans-serif when the app ships no such asset. */
    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                } catch (Exception e) {
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                }
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
