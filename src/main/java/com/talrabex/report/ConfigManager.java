package com.talrabex.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The report tasks' server config, set by the agent at init and kept in preferences, so alarms
 * that start the process later still find it.
 */
public class ConfigManager {
	private static volatile ConfigManager instance;
	private final SharedPreferences prefs;
	private ServerConfig config;

	private ConfigManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("anay_config", Context.MODE_PRIVATE);
	}

	public static ConfigManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					// The first caller's context fixes the preferences file; the context of later
					// calls is ignored.
					instance = new ConfigManager(context);
				}
			}
		}
		return instance;
	}

	/** The base url is kept without a trailing "/", as the tasks append "/nw/...". */
	public synchronized void setConfig(String baseUrl, String appId, String token, String appKey, String sign) {
		while (baseUrl != null && baseUrl.endsWith("/")) {
			baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		}
		SharedPreferences.Editor editor = prefs.edit()
				.putString("baseUrl", baseUrl).putString("appId", appId).putString("token", token)
				.putString("appKey", appKey).putString("sign", sign).putString("configVersion", "1");
		// cacheTime is written only at the first setConfig, in seconds, and kept across later
		// calls.
		if (!prefs.contains("cacheTime")) {
			editor.putString("cacheTime", String.valueOf(System.currentTimeMillis() / 1000));
		}
		// commit writes before returning, so a later process started by an alarm sees these
		// values.
		editor.commit();
		// Drops the cached object so the next getConfig reads the new values.
		config = null;
	}

	/** null until the agent has set a server. */
	public synchronized ServerConfig getConfig() {
		// Built once from preferences and cached until setConfig clears it.
		if (config == null && prefs.contains("baseUrl")) {
			ServerConfig c = new ServerConfig();
			c.setBaseUrl(prefs.getString("baseUrl", null));
			c.setAppId(prefs.getString("appId", null));
			c.setToken(prefs.getString("token", null));
			c.setAppKey(prefs.getString("appKey", null));
			c.setSign(prefs.getString("sign", null));
			c.setCacheTime(prefs.getString("cacheTime", null));
			c.setConfigVersion(prefs.getString("configVersion", null));
			config = c;
		}
		return config;
	}
}
