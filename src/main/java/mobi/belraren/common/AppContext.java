package mobi.belraren.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application and a main-thread handler, for code that has no context of its own. The app
 * sets it when it starts.
 */
public class AppContext {
    /**
     * Null until init runs; all four getters return this same application.
     */
    private static Application application;
    private static Handler handler;

    public static void init(Application app) {
        application = app;
        // The handler posts to the main thread, whichever thread called init.
        handler = new Handler(Looper.getMainLooper());
    }

    public static Application getInstance() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context get() {
        return application;
    }

    public static Handler getHandler() {
        return handler;
    }
}
