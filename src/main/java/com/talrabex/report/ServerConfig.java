package com.talrabex.report;

/**
 * Plain config holder. Fields are public and also have accessors.
 */
public class ServerConfig {
	public String baseUrl;
	
	public String token;
	
	public String sign;
	
	public String appId;
	public String appKey;
	
	public String cacheTime;
	public String configVersion;
	
	public String getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}

	public String getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}

	public String getSign() {
		return sign;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppId() {
		return appId;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
}
