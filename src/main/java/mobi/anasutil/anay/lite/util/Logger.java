package mobi.anasutil.anay.lite.util;

import android.util.Log;

/**
 * The agent's log. Debug lines are written only when enabled (AnayAgent.setLogEnabled); each line
 * names the calling class by its @Tag, else by its simple name.
 */
public class Logger {
	private static final String TAG = "Anay";
	private static volatile boolean enabled;

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void debug(String msg) {
		if (enabled) {
			Log.d(TAG, callerTag() + msg);
		}
	}

	/**
	 * warn, error and exception always log, whatever setEnabled was given.
	 */
	public static void warn(String msg) {
		Log.w(TAG, callerTag() + msg);
	}

	public static void error(String msg) {
		Log.e(TAG, callerTag() + msg);
	}

	public static void exception(String msg, Throwable t) {
		Log.e(TAG, callerTag() + msg, t);
	}

	private static String callerTag() {
		// The first frame outside Logger and the java. and dalvik. packages is taken as the
		// caller.
		for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
			String name = element.getClassName();
			if (name.equals(Logger.class.getName()) || name.startsWith("java.") || name.startsWith("dalvik.")) {
				continue;
			}
			try {
				// Nested and lambda classes are named Outer$Inner, so the Tag is looked up on the
				// outer class.
				Class<?> cls = Class.forName(name.contains("$") ? name.substring(0, name.indexOf('$')) : name);
				Tag tag = cls.getAnnotation(Tag.class);
				return "[" + (tag != null ? tag.value() : cls.getSimpleName()) + "] ";
			} catch (ClassNotFoundException e) {
				// A class that cannot be loaded gives a line with no tag.
				return "";
			}
		}
		return "";
	}
}
