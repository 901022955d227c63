/*
 * Report task for events. save routes incoming JSON by action. Daily and real active events are
 * stored at most once per date and version. JSON that parses as a record with a positive count
 * goes to the counters, and anything else is stored as a plain event. sync stores a daily-active
 * event, then uploads active events with device info, plain events in batches, and counters. Each
 * page of rows is deleted only after its upload succeeds, so a failed upload leaves them for the
 * next sync.
 */
package com.talrabex.report;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.anasutil.anay.lite.StatService;
import mobi.anasutil.anay.lite.util.Logger;
import mobi.anasutil.anay.lite.util.Tag;

@Tag(value = "EventTask")
public class EventReportTask extends BaseReportTask {
	
	private Gson gson = new Gson();
	
	public EventReportTask(Context context) {
		this.context = context;
	}
	
	/**
	 * Goes through the same per-day gate as save, so repeated calls on one day store the event
	 * once.
	 */
	private void saveDailyActive() {
		try{
			EventDetail event = new EventDetail();
			event.setAction("daily_active");
			event.setTimestamp(System.currentTimeMillis());
			event.setVersion(AppUtils.getVersionCode(context));
			saveActiveEvent("db_event_task_daily_active_date", gson.toJson(event));
		}catch(Exception e){
			e.printStackTrace();
			Logger.error("saveDailyActive exception");
		}
	}

	private boolean saveEvent(String data) {
		if (data != null && data.length() > 0) {
			try {
				EventDatabase.EventStore es = EventDatabase.getInstance(context);
				EventRecord record = null;
				// Parse failures are swallowed: {"g_event":"x","g_count":3} adds 3 to counter x,
				// while {"g_act":"open"} leaves record without an event and is inserted whole as
				// an event row.
				try{record = gson.fromJson(data, EventRecord.class);}catch(Exception e){}
				if (null != record && record.count > 0 && record.event != null) {
					Logger.debug("saveEvent countable data:" + data);

					es.addCount(record.event, record.count);
				} else {
					Logger.debug("saveEvent event data:" + data);
					
					es.insertEvent(data,"db_event_task_event_key");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private boolean saveActiveEvent(String key, String data) {
		if (data != null && data.length() > 0) {
			try {
				EventDatabase.EventStore es = EventDatabase.getInstance(context);
				String lastTime = es.getValue(key);
				// The gate value joins today's date string with the version code, so an app update
				// on the same day stores the event again.
				String now = AppUtils.getDateString() + AppUtils.getVersionCode(context);
				// Returning before the insert drops duplicates for the same day and version
				// without storing them.
				if (lastTime != null && lastTime.equals(now)) {
					return true;
				}
				
				Logger.debug("saveActiveEvent key:" + key + " data:" + data);
				
				es.insertEvent(data,"db_event_task_active_key");
				// The marker is written only after the insert; if the insert throws, the next call
				// tries again.
				es.setValue(key, now);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Uploads counters in pages of 50 until none remain; returns true when drained, and false on a
	 * failed upload or an exception.
	 */
	private boolean syncCountEvent(String action) {
		try {
			EventDatabase.EventStore es = EventDatabase.getInstance(context);
			while (true) {
				EventBatch batch = new EventBatch();
				ArrayList<Long> ids = new ArrayList<Long>();
				List<EventRecord> records = es.queryCountEvents(50, ids);
				batch.events = new ArrayList<EventDetail>();
				for (EventRecord record : records) {
					// A record that fails to parse is skipped. Its row is still deleted with the
					// rest of the page.
					EventDetail detail = null;
					try{detail = gson.fromJson(record.event, EventDetail.class);}catch(Exception e){}
					if (detail == null) {
						continue;
					}
					detail.setCount(record.count);
					detail.setTimestamp(record.time);
					batch.events.add(detail);
				}

				// A page where no row parsed is deleted without uploading; otherwise the same bad
				// rows would come back on every pass and the loop would never end.
				if (batch.events.size() <= 0 && !ids.isEmpty()) {
					es.deleteByIds("event_count", ids);
					continue;
				}

				if (batch.events == null || batch.events.size() <= 0) {
					return true;
				}
				
				String data = gson.toJson(batch);
				Logger.debug("syncCountEvent event data:" + data);
			
				if (!upload(action, data.getBytes("utf-8"))) {
					return false;
				}
				
				// Deleting only after a successful upload means that a crash between the two steps
				// resends the page.
				es.deleteByIds("event_count", ids);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Unlike syncEventBatch, rows are parsed without a catch, so one bad row throws and ends this
	 * sync. Each page also carries a fresh DeviceInfo.
	 */
	private boolean syncEvent(String action,String key) {
		try {
			EventDatabase.EventStore es = EventDatabase.getInstance(context);
			while (true) {
				ReportPayload payload = new ReportPayload();
				ArrayList<Long> ids = new ArrayList<Long>();
				List<String> records = es.queryEvents(50, ids,key);
				payload.events = new ArrayList<EventDetail>();
				for (String record : records) {
					EventDetail detail = gson.fromJson(record, EventDetail.class);
					payload.events.add(detail);
				}

				if (payload.events == null || payload.events.size() <= 0) {
					return true;
				}
				
				payload.setInfo(DeviceInfoFactory.buildDeviceInfo(context));
				
				
				String data = gson.toJson(payload);
				Logger.debug("syncEvent event data:" + data + " key:" + key);

				if (!upload(action, data.getBytes("utf-8"))) {
					return false;
				}

				es.deleteByIds("event", ids);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean syncEventBatch(String action,String key) {
		try {
			EventDatabase.EventStore es = EventDatabase.getInstance(context);
			// Counts uploaded pages. After 101 pages (up to 5050 rows) the loop logs a stat event
			// and returns true, and any rows left go out on the next sync.
			int more_count = 0;
			while (true) {
				EventBatch batch = new EventBatch();
				ArrayList<Long> ids = new ArrayList<Long>();
				List<String> records = es.queryEvents(50, ids,key);
				batch.events = new ArrayList<EventDetail>();
				for (String record : records) {
					EventDetail detail = null;
					try{detail = gson.fromJson(record, EventDetail.class);}catch(Exception e){}
					if (detail == null) {
						continue;
					}
					batch.events.add(detail);
				}

				if (batch.events.size() <= 0 && !ids.isEmpty()) {
					es.deleteByIds("event", ids);
					continue;
				}

				if (batch.events == null || batch.events.size() <= 0) {
					return true;
				}
				
				String data = gson.toJson(batch);
				Logger.debug("syncEvent event data:" + data + " key:" + key);

				if (!upload(action, data.getBytes("utf-8"))) {
					return false;
				}
				es.deleteByIds("event", ids);
				more_count++;
				if(more_count > 100){
					StatService.onEvent(context, "anay_action_stat_continue", null);
					Logger.debug("syncEvent event more than 100");
					break;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected String buildUrl(String action) {
		String uri = "";
		if("anay_event_task_daily_active".equals(action)){
			uri = "/nw/nx";
		}else{
			uri = "/nw/ne";
		}
		
		ServerConfig config = ConfigManager.getInstance(context).getConfig();
		if(config!=null){
			return config.getBaseUrl() + uri;
		}
		
		return null;
	}

	@Override
	public void sync() {
		saveDailyActive();
		
		Logger.debug("onSyncEvent");
		syncEvent("anay_event_task_daily_active", "db_event_task_active_key");
		syncEventBatch("anay_event_task_events",null);
		syncCountEvent("anay_event_task_events");
	}

	@Override
	public void save(String action, String data) {
		Logger.debug("onSaveEvent action:" + action + " data:" + data);
		if("anay_event_task_daily_active".equals(action)){
			saveActiveEvent("db_event_task_daily_active_date", data);
		}else if("anay_event_task_real_active".equals(action)){
			saveActiveEvent("db_event_task_real_active_date", data);
		}else if ("anay_event_task_events".equals(action)){
			saveEvent(data);
		}
		saveDailyActive();
	}
	
}
