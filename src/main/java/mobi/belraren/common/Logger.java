/*
 * Wraps android.util.Log under one fixed tag, joining varargs into a single message with
 * Arrays.deepToString. debug, warn and the error methods prefix the message with the calling
 * method and source position; info does not. Verbose and debug output is dropped unless the
 * showLog setting was on when the class loaded.
 */
package mobi.belraren.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;

public class Logger
{
    /**
     * Read once at class initialisation; changing showLog later does not affect debug output until
     * the process restarts.
     */
    private static boolean debugEnabled = Settings.getInstance().isShowLog();
    private static final String DEFAULT_TAG = "TelegramXs";

    public static void info(Object... args)
    {
        // No arguments means nothing is logged. deepToString renders nested arrays too, e.g.
        // info("a", 1) logs [a, 1].
        if (args.length == 0) return;

        writeLog(DEFAULT_TAG, Arrays.deepToString(args), null, false, Log.INFO);
    }

    public static void debug(Object... args)
    {
        if (args.length == 0) return;

        writeLog(DEFAULT_TAG, Arrays.deepToString(args), null, true, Log.DEBUG);
    }

    public static void warn(Object... args)
    {
        if (args.length == 0) return;

        writeLog(DEFAULT_TAG, Arrays.deepToString(args), null, true, Log.WARN);
    }

    public static void error(Throwable t)
    {
        // With an empty message no newline is inserted, so the caller prefix is followed directly
        // by the stack trace.
        writeLog(DEFAULT_TAG, "", t, true, Log.ERROR);
    }

    public static void errorWithMessage(String msg, Throwable t)
    {
        writeLog(DEFAULT_TAG, msg, t, true, Log.ERROR);
    }

    private static void writeLog(String tag, String msg, Throwable t, boolean stackTrace, int priority)
    {
        StringBuilder msgBuilder = new StringBuilder();
        if (stackTrace) {
            // Index 5 skips the runtime's stack-trace frames, getCallerInfo, writeLog and the
            // public method to reach the code that called Logger; calling writeLog from another
            // depth would report the wrong frame.
            msgBuilder.append(getCallerInfo(5));
            msgBuilder.append(": ");
        }
        if (!TextUtils.isEmpty(msg)) {
            msgBuilder.append(msg);
        }
        if (t != null) {
            // The newline separates text from the trace only when there is text.
            if (!TextUtils.isEmpty(msg)) {
                msgBuilder.append("\n");
            }
            msgBuilder.append(stackTraceToString(t));
        }
        String finalMsg = msgBuilder.toString();
        // Priorities other than these five cases log nothing; VERBOSE and DEBUG are also gated by
        // debugEnabled.
        switch (priority) {
            case Log.VERBOSE:
                if (debugEnabled) {
                    Log.v(tag, finalMsg);
                }
                break;
            case Log.DEBUG:
                if (debugEnabled) {
                    Log.d(tag, finalMsg);
                }
                break;
            case Log.INFO:
                Log.i(tag, finalMsg);
                break;
            case Log.WARN:
                Log.w(tag, finalMsg);
                break;
            case Log.ERROR:
                Log.e(tag, finalMsg);
                break;
        }
    }

    // Describes the stack frame at the given depth as "method(File:line)"
    private static String getCallerInfo(int invokeIndex)
    {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[invokeIndex];
        String result = caller.getMethodName();

        // Formats like StackTraceElement.toString minus the class name, e.g.
        // onClick(MainActivity.java:42); a negative line number falls back to the file name alone.
        if (caller.isNativeMethod()) {
            result += "(Native Method)";
        } else if (caller.getFileName() != null && caller.getLineNumber() >= 0) {
            result += "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
        } else if (caller.getFileName() != null) {
            result += "(" + caller.getFileName() + ")";
        } else {
            result += "(Unknown Source)";
        }

        return result;
    }

    /**
     * Prints the full trace, causes included, into an in-memory writer and returns it as text.
     */
    public static String stackTraceToString(Throwable throwable)
    {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        return result.toString();
    }

}
