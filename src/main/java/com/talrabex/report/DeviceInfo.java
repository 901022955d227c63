/*
 * Device and app profile serialized by Gson under the short JSON names in its annotations. It has
 * only setters, so its values leave the object only through serialization. DeviceInfoFactory fills
 * every field, the location ones only when an address is found. The report tasks send it alone or
 * inside a ReportPayload.
 */
package com.talrabex.report;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
	
	/**
	 * Integer bundle id rendered as decimal text.
	 */
	@SerializedName("g_bid")
	private String bundleId;
	
	@SerializedName("g_uuid")
	private String uuid;

	@SerializedName("g_app_pkg_name")
	private String pkgName;
	
	/**
	 * Version code as decimal text, while EventDetail keeps the same value as an int.
	 */
	@SerializedName("g_app_ver_code")
	private String versionCode;
	
	@SerializedName("g_app_ver_name")
	private String versionName;
	
	/**
	 * Install time in whole seconds as text; firstInstall holds the same source value in
	 * milliseconds.
	 */
	@SerializedName("g_app_inst_ts")
	private String installTime;
	
	@SerializedName("g_dvc_brnd")
	private String brand;
	
	@SerializedName("g_dvc_mdl")
	private String model;
	
	/**
	 * Text of the form "android" plus the SDK level, for example "android28".
	 */
	@SerializedName("g_os_ver")
	private String osVersion;
	
	/**
	 * Filled from the server config's app id, not from the device.
	 */
	@SerializedName("g_channel")
	private String channel;
	
	@SerializedName("g_lang")
	private String language;
	
	@SerializedName("g_dpi")
	private String dpi;
	
	/**
	 * Width and height as filled into a Point by AppUtils.getScreenSize; both stay 0 if never set.
	 */
	@SerializedName("g_scrn_w")
	private int screenWidth;
	
	@SerializedName("g_scrn_h")
	private int screenHeight;
	
	/**
	 * Latitude and longitude stay 0.0 when no address is found, which cannot be told apart from a
	 * real position at 0,0.
	 */
	@SerializedName("g_lati")
	private double latitude;
	
	@SerializedName("g_longi")
	private double longitude;
	
	/**
	 * Country, province, city and country code stay null without an address; Gson omits null
	 * fields by default.
	 */
	@SerializedName("g_country")
	private String country;
	
	@SerializedName("g_province")
	private String province;
	
	@SerializedName("g_city")
	private String city;
	
	@SerializedName("g_ns_p")
	private String networkProvider;
	
	@SerializedName("g_net_t")
	private String networkType;
	
	@SerializedName("g_country_code")
	private String countryCode;
	
	@SerializedName("g_referrer")
	private String referrer;
	
	@SerializedName("g_l_name")
	private String localName;
	
	@SerializedName("g_installer")
	private String installer;
	
	@SerializedName("g_installchannel")
	private String installChannel;
	
	/**
	 * "1" or "0" depending on whether a fixed package is installed on the device.
	 */
	@SerializedName("g_fb")
	private String facebookFlag;
	
	@SerializedName("g_gp")
	private String googlePlayFlag;
	
	/**
	 * "1" when AppUtils.isRooted reports true, otherwise "0".
	 */
	@SerializedName("g_root")
	private String root;
	
	/**
	 * Holds the server config's cache time value.
	 */
	@SerializedName("g_source")
	private String source;
	
	/**
	 * Holds the server config's version string.
	 */
	@SerializedName("g_tid")
	private String trackingId;
	
	@SerializedName("g_adid")
	private String adId;
	
	/**
	 * First install and last update times in milliseconds, exactly as AppUtils returns them.
	 */
	@SerializedName("g_first_install")
	private long firstInstall;
	
	@SerializedName("g_last_update")
	private long lastUpdate;
	
	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setFirstInstall(long firstInstall) {
		this.firstInstall = firstInstall;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setNetworkProvider(String networkProvider) {
		this.networkProvider = networkProvider;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public void setInstaller(String installer) {
		this.installer = installer;
	}
	
	public void setInstallChannel(String installChannel) {
		this.installChannel = installChannel;
	}

	public void setFacebookFlag(String facebookFlag) {
		this.facebookFlag = facebookFlag;
	}

	public void setGooglePlayFlag(String googlePlayFlag) {
		this.googlePlayFlag = googlePlayFlag;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}
	
}
