/*
 * Gson wrapper that sends a list of events under one JSON key, without any device info.
 */
package com.talrabex.report;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventBatch {
	
	@SerializedName("g_event")
	public List<EventDetail> events;
	
}
