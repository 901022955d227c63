/*
 * Builds a fresh DeviceInfo from AppUtils helpers, Build constants, the default locale and the
 * server config. Each payload calls it anew, so every upload carries current values. ConfigManager
 * must hold a non-null config, or the chained getConfig calls throw.
 */
package com.talrabex.report;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;

import java.util.Locale;

public class DeviceInfoFactory {
	
	public static DeviceInfo buildDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		
		info.setPkgName(context.getPackageName());
		info.setVersionCode(Integer.toString(AppUtils.getVersionCode(context)));
		info.setVersionName(AppUtils.getVersionName(context));
		// Integer division truncates, so 1500 ms becomes "1"; firstInstall below keeps the raw
		// milliseconds.
		info.setInstallTime(Long.toString(AppUtils.getFirstInstallTime(context)/1000));
		info.setBrand(android.os.Build.BRAND);
		info.setModel(android.os.Build.MODEL);
		info.setOsVersion("android"+android.os.Build.VERSION.SDK_INT);
		info.setChannel(ConfigManager.getInstance(context).getConfig().getAppId());
		info.setLanguage(Locale.getDefault().getLanguage());
		info.setDpi(AppUtils.getDpi(context));
		
		Point point = new Point();
		AppUtils.getScreenSize(context, point);
		info.setScreenWidth(point.x);
		info.setScreenHeight(point.y);
		
		// Location fields are set only when an address is available; otherwise they keep their
		// defaults of 0.0 and null.
		Address address = AppUtils.getAddress(context);
		if (address != null) {
			info.setLatitude(address.getLatitude());
			info.setLongitude(address.getLongitude());
			info.setCountry(address.getCountryName());
			info.setProvince(address.getAdminArea());
			info.setCity(address.getLocality());
			info.setCountryCode(address.getCountryCode());
		}
		
		info.setNetworkProvider(AppUtils.getNetworkProvider(context));
		info.setNetworkType(AppUtils.getNetworkType(context));
		info.setReferrer(AppUtils.getReferrer(context));
		info.setLocalName(AppUtils.getLocalName(context));
		
		info.setInstaller(AppUtils.getInstaller(context));
		// Fixed value, not read from the device.
		info.setInstallChannel("gp");
		info.setFacebookFlag(AppUtils.isAppInstalled(context,"com.facebook.katana")?"1":"0");
		info.setGooglePlayFlag(AppUtils.isAppInstalled(context, "com.android.vending")?"1":"0");
		info.setRoot(AppUtils.isRooted()?"1":"0");
		// source and trackingId are copied from the config's cache time and config version fields.
		info.setSource(ConfigManager.getInstance(context).getConfig().getCacheTime());
		info.setTrackingId(ConfigManager.getInstance(context).getConfig().getConfigVersion());
		info.setAdId(AppUtils.getAdId(context));
		info.setUuid(AppUtils.getUuid(context));
		info.setFirstInstall(AppUtils.getFirstInstallTime(context));
		info.setLastUpdate(AppUtils.getLastUpdateTime(context));
		info.setBundleId(Integer.toString(AppUtils.getBundleId(context)));
		
		return info;
	}
}
