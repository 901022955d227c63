package com.talrabex.report;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The events list together with device info, used for active events and the new-user report.
 */
public class ReportPayload {
	
	@SerializedName("g_info")
	public DeviceInfo info;
	
	@SerializedName("g_event")
	public ArrayList<EventDetail> events;
	
	public void setInfo(DeviceInfo info) {
		this.info = info;
	}

	public void setEvents(ArrayList<EventDetail> events) {
		this.events = events;
	}

}
