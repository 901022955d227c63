/*
 * Queues tracked events for storage and upload. init stores the settings, queues a real_active
 * event and sets the repeating sync alarm. onEvent fills an EventDetail, turns it into JSON with
 * Gson and queues it under its task key, and flush queues an upload of what is stored. Saves and
 * uploads run one at a time, in call order, on a single daemon thread. onEvent and flush do
 * nothing until init has set the context.
 */
package mobi.anasutil.anay.lite;

import android.content.Context;

import com.google.gson.Gson;
import com.talrabex.report.AlarmScheduler;
import com.talrabex.report.AppUtils;
import com.talrabex.report.ConfigManager;
import com.talrabex.report.EventDetail;
import com.talrabex.report.TaskManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.anasutil.anay.lite.util.Logger;
import mobi.anasutil.anay.lite.util.Tag;

/**
 * The analytics agent: stores tracked events through the report tasks (com.talrabex.report) on
 * one background thread, and uploads them on flush and on a repeating alarm.
 */
@Tag(value = "Agent")
public class AnayAgent {
	static final String ACTION_SYNC = "anay_action_sync";
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes; AnaySyncService reuses it when it
	 * sets the next alarm.
	 */
	static final long SYNC_INTERVAL = 30 * 60 * 1000L;

	/**
	 * volatile so that the executor thread and callers on other threads see the context that init
	 * stored.
	 */
	private static volatile Context context;
	private static final Gson gson = new Gson();
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "anay-agent");
		thread.setDaemon(true);
		return thread;
	});

	public static void init(Context ctx, AnayConfig config) {
		// Keeps the application context, so the static field holds no activity.
		context = ctx.getApplicationContext();
		if (config.debugMode) {
			Logger.setEnabled(true);
		}
		ConfigManager.getInstance(context).setConfig(config.serverUrl, config.channel, config.tid, config.appKey, config.appSecret);
		Logger.debug("init server:" + config.serverUrl + " tid:" + config.tid + " channel:" + config.channel + "/" + config.subChannel);

		EventDetail active = new EventDetail();
		active.setAction("real_active");
		active.setTimestamp(System.currentTimeMillis());
		active.setVersion(AppUtils.getVersionCode(context));
		save("anay_event_task_real_active", gson.toJson(active));
		AlarmScheduler.schedule(context, AnaySyncService.class, ACTION_SYNC, SYNC_INTERVAL);
	}

	public static void setLogEnabled(boolean enabled) {
		Logger.setEnabled(enabled);
	}

	/**
	 * Tracks one event; it is stored now and uploaded with the next sync.
	 */
	public static void onEvent(String category, String action, String label, String value, String extra, String eventId) {
		if (context == null) {
			Logger.warn("onEvent before init: " + action);
			return;
		}
		EventDetail event = new EventDetail();
		event.setCategory(category);
		event.setAction(action);
		event.setLabel(label);
		event.setValue(value);
		event.setExtra(extra);
		event.setEventId(eventId);
		event.setTimestamp(System.currentTimeMillis());
		event.setVersion(AppUtils.getVersionCode(context));
		save("anay_event_task_events", gson.toJson(event));
	}

	/** Uploads what is stored, in the background. */
	public static void flush() {
		final Context ctx = context;
		if (ctx == null) return;
		// The lambda captures the local checked above, not the field, so it runs with the non-null
		// value.
		executor.execute(() -> TaskManager.getInstance(ctx).syncAll());
	}

	private static void save(final String action, final String data) {
		final Context ctx = context;
		executor.execute(() -> TaskManager.getInstance(ctx).saveAll(action, data));
	}
}
