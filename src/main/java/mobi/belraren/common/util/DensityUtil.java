package mobi.belraren.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Pixel and screen sizes, on top of DisplayUtils' density.
 */
public class DensityUtil {

	public static int dpToPx(float dp) {
		// Rounds up. For example, 8.3 dp at density 1.5 is 12.45, which gives 13 px.
		return (int) Math.ceil(dp * DisplayUtils.density);
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform defines no status_bar_height.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The screen size as "width x height" in pixels. */
	public static String getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}
}
