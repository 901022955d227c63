package com.talrabex.report;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The properties map may be null after parsing JSON that lacks g_properties.
 */
public class PropertyBag {
	
	@SerializedName("g_properties")
	private HashMap<String,String> properties;

	public HashMap<String, String> getProperties() {
		return properties;
	}
}
