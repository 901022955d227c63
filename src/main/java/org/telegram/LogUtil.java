/*
 * Static logging helper over android.util.Log. Each level method hands its message to print, which
 * prefixes the caller's file, line and method, read from the current stack trace, and writes with
 * a fixed tag. OPEN_LOG turns off all output, while DEBUG set to false drops only debug and
 * verbose. One LogUtil instance, created on the first print, supplies the name placed before that
 * location.
 */
package org.telegram;

import android.util.Log;

public class LogUtil {
    public static boolean DEBUG = true;
    public static boolean OPEN_LOG = true;//用来统筹在调试时整个工程是否打开日志打印，如果为false即使DEBUG为true，不打印包括error在内的日志
    private static final String USER_NAME = "dev";
    private static LogUtil log;
    private String mClassName;
    private static String tag = "";
    private static String tagHead = "----dev";
    /**
     * 私有构造子
     */
    private LogUtil(String name) {
        mClassName = name;
    }

    /**
     * 方法描述:方法getFunctionName的描述： 获取打印信息所在方法名，行号等信息
     *
     * @return String
     *
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        // Skips native frames, Thread's own frames such as getStackTrace, and LogUtil's frames, so
        // the first frame left is the caller of i, d, v, w or e.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(getClass().getName())) {
                continue;
            }

            // With the default name this yields text like dev[ main: MainActivity.java:42 onCreate
            // ].
            return mClassName + "[ " + Thread.currentThread().getName() + ": "
                    + st.getFileName() + ":" + st.getLineNumber() + " " + st.getMethodName()
                    + " ]";
        }

        return null;
    }

    public static void i(Object msg) {
        print(Log.INFO, msg);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, msg);
    }

    public static void v(Object msg) {
        print(Log.VERBOSE, msg);
    }

    public static void w(Object msg) {
        print(Log.WARN, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, msg);
    }

    private static void print(int lev, Object msg) {
        if (!OPEN_LOG) {
            return;
        }

        if (log == null) {
            log = new LogUtil(USER_NAME);
        }

        String name = log.getFunctionName();

        if (name != null) {
            msg = name + " - " + msg;
        }

        // Only Log.VERBOSE and Log.DEBUG are at or below Log.DEBUG, so with DEBUG false, info,
        // warn and error still print.
        if (!DEBUG && lev <= Log.DEBUG) {
            return;
        }
        switch (lev) {
            case Log.INFO:
                // tag stays empty, so the tag is just tagHead, which also prefixes the message.
                Log.i(tagHead + tag, tagHead + msg.toString());
                break;
            case Log.WARN:
                Log.w(tagHead + tag, tagHead + msg.toString());
                break;
            case Log.DEBUG:
                Log.d(tagHead + tag, tagHead + msg.toString());
                break;
            case Log.VERBOSE:
                Log.v(tagHead + tag, tagHead + msg.toString());
                break;
            case Log.ERROR:
                Log.e(tagHead + tag, tagHead + msg.toString());
                break;

            default:
                break;
        }

    }

}
