/*
 * Keeps process-wide screen figures in public static fields: density, pixel size, metrics, a
 * hard-keyboard flag and a dialog width. The class initializer fills them from the application
 * context, and updateDisplayMetrics refreshes them, for example after a configuration change.
 * Readers see whatever the last update wrote, with no locking. hideKeyboard is a separate helper
 * that dismisses the soft keyboard for a view.
 */
package mobi.belraren.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;

public class DisplayUtils {
	public static float density = 1;
	public static int dialogWidth;
	public static Point screenSize = new Point();
	public static DisplayMetrics displayMetrics = new DisplayMetrics();
	public static boolean hasHardKeyboard;
	private static int initCount = 0;

	static {
		// Runs on first use of the class, so AppContext should already hold a context by then. Any
		// failure is caught and logged inside updateDisplayMetrics, leaving the default values in
		// place.
		updateDisplayMetrics(AppContext.getContext(), null);
	}

	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		try {
			InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// When isActive() is false no view is using the input method, so there is nothing to
			// hide.
			if (!inputManager.isActive()) {
				return;
			}
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public static void updateDisplayMetrics(Context context, Configuration newConfig) {
		try {
			density = context.getResources().getDisplayMetrics().density;
			if (newConfig == null) {
				// A null config means the resources' current configuration is used, as the static
				// initializer does.
				newConfig = context.getResources().getConfiguration();
			}
			// A hard keyboard counts only when the device has one and it is currently exposed.
			hasHardKeyboard = newConfig.keyboard != Configuration.KEYBOARD_NOKEYS && newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (manager != null) {
				Display display = manager.getDefaultDisplay();
				if (display != null) {
					display.getMetrics(displayMetrics);
					display.getSize(screenSize);
				}
			}

			// The configuration's dp size replaces the display's reported size only when they
			// differ by more than 3 px, which absorbs rounding. For example, 411 dp at density
			// 2.625 gives ceil(1078.875) = 1079, so a reported 1080 is kept but a reported 1000
			// becomes 1079.
			if (newConfig.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
				int newSize = (int) Math.ceil(newConfig.screenWidthDp * density);
				if (Math.abs(screenSize.x - newSize) > 3) {
					screenSize.x = newSize;
				}
			}
			if (newConfig.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
				int newSize = (int) Math.ceil(newConfig.screenHeightDp * density);
				if (Math.abs(screenSize.y - newSize) > 3) {
					screenSize.y = newSize;
				}
			}
			// Set only once, by the first successful update, as 60% of the shorter side. For
			// example, 1080×1920 gives 648, and later rotations or resizes leave it as it is.
			if (dialogWidth == 0) {
				dialogWidth = (int) (Math.min(screenSize.x, screenSize.y) * 0.6f);
			}
			Logger.debug("display size = " + screenSize.x + " " + screenSize.y + " " + displayMetrics.xdpi + "x" + displayMetrics.ydpi);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
