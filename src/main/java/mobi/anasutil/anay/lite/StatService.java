package mobi.anasutil.anay.lite;

import android.content.Context;

/**
 * The agent's own statistics: events about the agent itself, tracked like any other event.
 */
public class StatService {

	/**
	 * The context is unused. Events go under category "anay" and are dropped before
	 * AnayAgent.init.
	 */
	public static void onEvent(Context context, String action, String label) {
		AnayAgent.onEvent("anay", action, label, null, null, null);
	}
}
