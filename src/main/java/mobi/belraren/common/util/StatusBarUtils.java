/*
 * Switches the status bar between dark and light icon colours for an activity. Vendor checks run
 * once, in static field initializers, by reading system properties through reflection on the
 * hidden android.os.SystemProperties class. setDarkStatusBar applies a vendor window flag when the
 * first check matched. It then applies the standard visibility flag on API 23 and newer, whether
 * or not that check matched.
 */
package mobi.belraren.common.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import java.lang.reflect.Method;

import mobi.belraren.common.Analytics;

public class StatusBarUtils {

	private static boolean isMiui = checkMiui();
	private static boolean isFlyme = checkFlyme();

	private static boolean checkMiui() {
		boolean result = false;
		try {
			Class<?> clsProperties = Class.forName("android.os.SystemProperties");
			Method mGet = clsProperties.getDeclaredMethod("get", String.class);
			// The property is read four times and compared with V6 to V9; any other value,
			// including later versions, leaves result false.
			result |= "V6".equals(mGet.invoke(clsProperties, "ro.miui.ui.version.name"));
			result |= "V7".equals(mGet.invoke(clsProperties, "ro.miui.ui.version.name"));
			result |= "V8".equals(mGet.invoke(clsProperties, "ro.miui.ui.version.name"));
			result |= "V9".equals(mGet.invoke(clsProperties, "ro.miui.ui.version.name"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return result;
	}

	/**
	 * 设置状态栏字体图标颜色
	 *
	 * @param dark
	 */
	public static void setDarkStatusBar(boolean dark, Activity aty) {
		if (isMiui) {
			Window window = aty.getWindow();
			Class<? extends Window> clazz = window.getClass();
			try {
				// The flag value is read from a vendor class at run time. Passing it as the mask,
				// with either the flag or 0 as the value, sets or clears only that bit.
				Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				extraFlagField.invoke(aty.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs whether or not the vendor path succeeded, so devices on API 23 and newer always get
		// the standard flag as well.
		setDarkStatusBarAndroidM(dark, aty);
	}

	private static void setDarkStatusBarAndroidM(boolean dark, Activity aty) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int oldSystemUiFlags = aty.getWindow().getDecorView().getSystemUiVisibility();
			int newSystemUiFlags = oldSystemUiFlags;
			if (dark) {
				// Only the 0x2000 bit is set or cleared; the other system UI visibility flags are
				// kept as they were.
				newSystemUiFlags |= 0x2000;
			} else {
				newSystemUiFlags &= ~0x2000;
			}
			aty.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);
		}
	}

	private static boolean checkFlyme() {
		String broken = getSystemProperty("ro.build.display.id", "");
		if (TextUtils.isEmpty(broken)) {
			return false;
		}
		// Matches case-insensitively on the build display id. The empty default or a null from a
		// failed lookup both make the check false.
		return broken.contains("flyme") || broken.toLowerCase().contains("flyme");
	}

	public static boolean isHuawei() {
		// Decided by the channel string from Analytics, not by inspecting the device.
		return "huawei".equals(Analytics.getChannel());
	}

	/**
	 * Returns defaultVal when the property is unset, and null if the reflection call fails.
	 */
	private static String getSystemProperty(String propName, String defaultVal) {
		String line = null;
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method mtd = clz.getMethod("get", String.class, String.class);
			line = (String) mtd.invoke(clz, propName, defaultVal);
		} catch (Exception ignored) { }
		return line;
	}
}
