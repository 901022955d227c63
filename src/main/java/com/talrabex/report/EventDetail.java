/*
 * One analytics event as sent to the server. Events are stored as its JSON text, read back with
 * Gson and serialized again in batches; it has only setters.
 */
package com.talrabex.report;

import com.google.gson.annotations.SerializedName;

public class EventDetail {
	
	@SerializedName("g_ver")
	private int version;
	
	@SerializedName("g_cat")
	private String category;
	
	@SerializedName("g_act")
	private String action;
	
	@SerializedName("g_lab")
	private String label;
	
	@SerializedName("g_val")
	private String value;
	
	@SerializedName("g_extra")
	private String extra;
	
	/**
	 * Milliseconds since the epoch; counted events take the time stored with their row instead.
	 */
	@SerializedName("g_ts")
	private long timestamp;
	
	/**
	 * Defaults to 1. Gson builds instances through the default constructor, so JSON that lacks
	 * this key also reads back as 1.
	 */
	@SerializedName("g_cnt")
	private int count = 1;
	
	@SerializedName("g_eid")
	private String eventId;
	
	public void setVersion(int version) {
		this.version = version;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setEventId(String id) {
		this.eventId = id;
	}
}
