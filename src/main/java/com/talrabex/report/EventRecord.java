/*
 * Countable-event row: the event JSON text, its time and how many times it occurred.
 */
package com.talrabex.report;

import com.google.gson.annotations.SerializedName;

public class EventRecord {
	@SerializedName("g_event")
	public String event;
	
	@SerializedName("g_time")
	public long time;
	
	@SerializedName("g_count")
	public int count;
}
