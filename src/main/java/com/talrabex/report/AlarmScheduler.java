/*
 * Arms a one-shot wake-up alarm that starts the given service component with the given action once
 * interval milliseconds of time since boot have passed.
 */
package com.talrabex.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import mobi.anasutil.anay.lite.util.Logger;

public class AlarmScheduler {
	
	public static void schedule(Context context, Class<?> service, String action, long interval) {
		// Intervals below ten seconds, including zero and negative values, schedule nothing and
		// leave any pending alarm in place.
		if (interval < 10 * 1000) {
			return;
		}
		Logger.debug("onPolling interval:" + interval);
		
		Intent intent = new Intent(context, service);
		intent.setAction(action);
		PendingIntent pi = PendingIntent.getService(context, 100100,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The new alarm replaces any earlier one because a PendingIntent with the same request
		// code, component and action matches it.
		am.cancel(pi);
		// On KitKat and later a zero-length window asks for delivery at the given time, where
		// set() may be batched by the system.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			am.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
					SystemClock.elapsedRealtime() + interval, 
					0,
					pi);
		}else{
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + interval, 
					pi);
		}
	}
	
}
