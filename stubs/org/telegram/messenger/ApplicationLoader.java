/*
 * Stand-in for the chat client's (Telegram's) ApplicationLoader, the host program's Application:
 * keeps the application context for the chat stand-in classes.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {
    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
