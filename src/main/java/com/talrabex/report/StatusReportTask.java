/*
 * Report task for one-time status uploads and user properties. syncNewUser and syncNewInfo each
 * upload once, then store the flag "1", which makes later calls skip them. A failed upload leaves
 * the flag unset, so the next sync retries. saveProperties merges incoming properties into the
 * stored set and marks it unsent with "0"; syncProperties uploads the stored JSON and sets the
 * flag to "1".
 */
package com.talrabex.report;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.anasutil.anay.lite.util.Logger;
import mobi.anasutil.anay.lite.util.Tag;

@Tag(value = "StatusTask")
public class StatusReportTask extends BaseReportTask {
	
	private Gson gson = new Gson();
	
	public StatusReportTask(Context context) {
		this.context = context;
	}
	
	/**
	 * Sends device info plus one event stamped with the first install time and the version code.
	 */
	private boolean syncNewUser(String action) {
		try {
			EventDatabase.EventStore es = EventDatabase.getInstance(context);
			String doneFlag = es.getValue("db_status_new_user_key");
			if ("1".equals(doneFlag)) {
				return true;
			}
			
			EventDetail event = new EventDetail();
			event.setTimestamp(AppUtils.getFirstInstallTime(context));
			event.setVersion(AppUtils.getVersionCode(context));
			
			ReportPayload info = new ReportPayload();
			info.setInfo(DeviceInfoFactory.buildDeviceInfo(context));
			
			ArrayList<EventDetail> events = new ArrayList<EventDetail>();
			events.add(event);
			info.setEvents(events);
			
			String data = gson.toJson(info);
			
			Logger.debug("syncNewUser data:" + data);
			
			// The flag is set only after a successful upload, so a failure or an exception retries
			// on the next sync.
			if (!upload(action, data.getBytes("utf-8"))) {
				return false;
			}
			
			es.setValue("db_status_new_user_key", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean syncNewInfo(String action) {
		try {
			EventDatabase.EventStore es = EventDatabase.getInstance(context);
			String doneFlag = es.getValue("db_status_new_info_key");
			if ("1".equals(doneFlag)) {
				return true;
			}
			
			// Sends device info on its own, not wrapped in a payload.
			DeviceInfo deviceInfo = DeviceInfoFactory.buildDeviceInfo(context);
			
			String data = gson.toJson(deviceInfo);
			Logger.debug("syncInfo data:" + data);
			if (!upload(action, data.getBytes("utf-8"))) {
				return false;
			}
			
			es.setValue("db_status_new_info_key", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean saveProperties(String properties) {
		if (properties != null && properties.length() > 0) {
			try {
				EventDatabase.EventStore es = EventDatabase.getInstance(context);
				String old = es.getValue("db_status_new_properties_value");
				// Input equal to the stored text skips the write, so the unsent flag is not reset
				// and nothing is sent again.
				if (properties.equals(old)) {
					return true;
				}
				
				PropertyBag bag = gson.fromJson(properties, PropertyBag.class);
				// With nothing stored yet, old is null and Gson returns null, so the new bag is
				// saved as it is.
				PropertyBag oldPropertybag = gson.fromJson(old, PropertyBag.class);
				if(bag == null){
					return false;
				}
				
				String data = null;
				if(oldPropertybag != null && oldPropertybag.getProperties()!=null){
					// Incoming keys override stored ones: stored {a:1,b:2} plus incoming {b:3}
					// gives {a:1,b:3}, and a null key is dropped after the merge.
					oldPropertybag.getProperties().putAll(bag.getProperties());
					oldPropertybag.getProperties().remove(null);
					data = gson.toJson(oldPropertybag);
				}else{
					data = gson.toJson(bag);
				}
				
				
				if(data != null){
					Logger.debug("saveProperties data:" + data);
					es.setValue("db_status_new_properties_value", data);
					// "0" marks the merged set as not yet uploaded; syncProperties sends it and
					// then sets "1".
					es.setValue("db_status_new_properties_key", "0");
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private boolean syncProperties(String action) {
		try {
			EventDatabase.EventStore es = EventDatabase.getInstance(context);
			String doneFlag = es.getValue("db_status_new_properties_key");
			if ("1".equals(doneFlag)) {
				return true;
			}
			
			// The whole merged set is uploaded, not just the latest change.
			String data = es.getValue("db_status_new_properties_value");
			if (data == null || data.length() <= 0) {
				return true;
			}
			Logger.debug("syncProperties data:" + data);
			
			if (!upload(action, data.getBytes("utf-8"))) {
				return false;
			}
			
			es.setValue("db_status_new_properties_key", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected String buildUrl(String action) {
		// An unknown action gets an empty path, so the base URL itself is used.
		String uri = "";
		if("anay_status_task_new_user".equals(action)){
			uri = "/nw/nn";
		}else if("anay_status_task_properties".equals(action)){
			uri = "/nw/np";
		}else if("anay_status_task_new_info".equals(action)){
			uri = "/nw/nu";
		}
		
		ServerConfig config = ConfigManager.getInstance(context).getConfig();
		if(config!=null){
			return config.getBaseUrl() + uri;
		}
		
		return null;
	}

	@Override
	public void sync() {
		Logger.debug("onSyncEvent");
		syncNewUser("anay_status_task_new_user");
		syncNewInfo("anay_status_task_new_info");
		syncProperties("anay_status_task_properties");
	}

	@Override
	public void save(String action, String data) {
		Logger.debug("onSaveEvent action:" + action + " data:" + data);
		if("anay_status_task_properties".equals(action)){
			saveProperties(data);
		}
	}
	
}
