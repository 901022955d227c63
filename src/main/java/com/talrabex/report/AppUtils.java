/*
 * Gathers device and app facts as plain values, and most lookups fall back to a default instead of
 * throwing: missing package info gives 0 or "", a missing connectivity service gives "none" or
 * false, and any location problem gives null. Two ids are made once from a random UUID and kept in
 * the private preferences file "anay_ids", which also holds the stored referrer.
 */
package com.talrabex.report;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The device and app facts the report tasks send.
 */
public class AppUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("anay_ids", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when the package manager cannot find this app, and every caller in this class
	 * checks for null before reading a field.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The device's advertising id; without Play services, an id made once and kept. */
	public static String getAdId(Context context) {
		// Uses the same stored-id scheme as getUuid but under its own key, so the two ids differ.
		return storedId(context, "ad_id");
	}

	public static String getUuid(Context context) {
		return storedId(context, "uuid");
	}

	/**
	 * Synchronized so that two threads asking for the same key at once cannot each make a
	 * different UUID; the first caller stores its id with commit, which writes it before
	 * returning, and later callers read that id back.
	 */
	private static synchronized String storedId(Context context, String key) {
		String id = prefs(context).getString(key, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs(context).edit().putString(key, id).commit();
		}
		return id;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** The app's "Tid" meta-data, 0 when missing. */
	public static int getBundleId(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getInt returns 0 when the key is absent or holds a value of another type.
			return ai.metaData == null ? 0 : ai.metaData.getInt("Tid");
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Today as yyyyMMdd. */
	public static String getDateString() {
		// Locale.US keeps Western digits whatever the device locale is, so the fifth day of the
		// third month formats as the year followed by 0305.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static long getFirstInstallTime(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.firstInstallTime;
	}

	public static long getLastUpdateTime(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.lastUpdateTime;
	}

	public static String getDpi(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
	}

	public static void getScreenSize(Context context, Point point) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Writes into the caller's Point instead of returning a new one, with the width in pixels
		// in x and the height in pixels in y.
		point.set(metrics.widthPixels, metrics.heightPixels);
	}

	/** Where the device last was, when the app may read its location; else null. */
	public static Address getAddress(Context context) {
		try {
			// The coarse-location permission is checked first, so the location call is never made
			// without it; a missing grant returns null.
			if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return null;
			}
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only the cached network fix is used, so no location request is started, and a device
			// without a recent fix gives null.
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null || !Geocoder.isPresent()) {
				return null;
			}
			// Asks for at most one result; the geocoder may block on network I/O, and the catch
			// below turns any exception it throws into null.
			List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getNetworkProvider(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "none" : info.getTypeName();
	}

	/** The install referrer the app stored, "" when none. */
	public static String getReferrer(Context context) {
		return prefs(context).getString("referrer", "");
	}

	public static String getLocalName(Context context) {
		return Locale.getDefault().toString();
	}

	public static String getInstaller(Context context) {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		return installer == null ? "" : installer;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isRooted() {
		// Looks for an su binary in four common directories; finding it in any one of them counts
		// as rooted, and no file is run.
		for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
