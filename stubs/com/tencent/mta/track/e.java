/*
 * Stand-in for the MTA visual-tracking SDK's entry class (not served), which the app knows only
 * by its shrunk name "e": b(Context) starts the tracker. A plain stand-in that records nothing.
 */
package com.tencent.mta.track;

import android.content.Context;
import android.util.Log;

public class e {
    public static void b(Context context) {
        Log.d("MtaTrackStandIn", "start " + context.getPackageName());
    }
}
