package com.talrabex.report;

/**
 * Names of the upload's header parameters, and its keys. Secret values stay placeholders.
 */
public class ReportKeys {
	/**
	 * Parameter names as sent; renaming one changes the request the server receives.
	 */
	public static final String BODY_DIGEST = "BODY_MD5";
	public static final String VERSION_CODE = "VC";
	public static final String SDK_VERSION = "SDK_VER";
	public static final String PLATFORM = "PF";
	public static final String PACKAGE_NAME = "PKG";
	public static final String BUNDLE_ID = "BUNDLE_ID";
	public static final String ENV = "ENV";
	/**
	 * ENV_VALUE and MODE_VALUE are the fixed values sent under ENV and MODE.
	 */
	public static final String ENV_VALUE = "prod";
	public static final String MODE = "MODE";
	public static final String MODE_VALUE = "lite";
	public static final String CONFIG_VERSION = "CONF_VER";
	public static final String TIMESTAMP = "TS";
	public static final String AD_ID = "AD_ID";
	public static final String UUID = "UUID";
	public static final String SIGN = "SIGN";

	/** Appended to the advertising id to make a request's key. */
	public static final String KEY_SUFFIX = "YOUR_KEY_SUFFIX";
	/** Appended to the sorted parameters before they are signed. */
	public static final String SIGN_SALT = "YOUR_SIGN_SALT";
	/** The key of every response. */
	public static final String RESPONSE_KEY = "YOUR_RESPONSE_KEY";
}
