/*
 * Reads facts about the running app from the package manager, the manifest meta-data, the
 * installed APK file and a config store. The version and package lookups each catch any failure,
 * print it and fall back to a default. getAppType and getAppCode build on getPackageName to tell
 * the three known packages apart, and getUserAgent combines device and version data into one
 * string.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradetor.framework.FrameworkApp;

import java.io.IOException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfo {
	/**
	 * Falls back to "1" when the package lookup throws; getVersionName and getPackageName return
	 * null in that case instead.
	 */
	public static String getVersionCode() {
		int code = 1;
		try {
			PackageInfo packageInfo = FrameworkApp.getAppContext().getPackageManager().getPackageInfo(FrameworkApp.getAppContext().getPackageName(), 0);
			code = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code + "";
	}

	public static String getVersionName() {
		String versionName = null;
		try {
			PackageInfo packageInfo = FrameworkApp.getAppContext().getPackageManager().getPackageInfo(FrameworkApp.getAppContext().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static String getPackageName() {
		String packageName = null;
		try {
			PackageInfo packageInfo = FrameworkApp.getAppContext().getPackageManager().getPackageInfo(FrameworkApp.getAppContext().getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public enum AppType {
		Cargo, Driver, Broker
	}

	public static final String CARGO_PACKAGE = "com.dradetor.burro_cargo";
	public static final String DRIVER_PACKAGE = "com.dradetor.burro_driver";
	public static final String BROKER_PACKAGE = "com.dradetor.broker";

	/**
	 * Matches the exact package name; any other name, or a failed lookup, yields null.
	 */
	public static AppType getAppType() {
		AppType action = null;
		String packageName = getPackageName();
		if (CARGO_PACKAGE.equals(packageName)) {
			action = AppType.Cargo;
		} else if (DRIVER_PACKAGE.equals(packageName)) {
			action = AppType.Driver;
		} else if (BROKER_PACKAGE.equals(packageName)) {
			action = AppType.Broker;
		}
		return action;
	}
	
	/**
	 * Maps Driver to 1, Cargo to 2 and Broker to 6, e.g. package "com.dradetor.broker" gives 6.
	 */
	public static int getAppCode() {
		int code = 1;
		AppType appType = getAppType();
		if (appType.equals(AppType.Driver)) {
			code = 1;
		} else if (appType.equals(AppType.Cargo)) {
			code = 2;
		} else if (appType.equals(AppType.Broker)) {
			code = 6;
		}
		return code;
	}

	public static String getDeviceInfo() {
		return Build.MODEL + "," + Build.VERSION.RELEASE;
	}
	
	/**
	 * Gives "model,release/version/suffix". The suffix is the package's last dot segment after its
	 * last underscore, e.g. "com.dradetor.burro_driver" gives "driver". If the lookup fails, "1.0"
	 * and "Unknown" are used.
	 */
	public static String getUserAgent() {
		String versionName = "1.0";
		String packageName = "Unknown";
		try {
			PackageInfo packageInfo = FrameworkApp.getAppContext().getPackageManager().getPackageInfo(FrameworkApp.getAppContext().getPackageName(), 0);
			versionName = packageInfo.versionName; 
			packageName = packageInfo.packageName;
			int index = packageName.lastIndexOf(".");
			// Requiring index > 0 leaves a name with no dot, or with its only dot at the start,
			// unchanged; the underscore step uses the same check.
			if (index > 0) {
				packageName = packageName.substring(index + 1);
				index = packageName.lastIndexOf("_");
				if (index > 0) {
					packageName = packageName.substring(index + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDeviceInfo() + "/" + versionName + "/" + packageName; 
	}
	
	/**
	 * Reads the UMENG_CHANNEL manifest meta-data; a missing key gives null, and a missing bundle
	 * or failed lookup is caught and also leaves null.
	 */
	public static String getChannel() {
		String channelName = null;
		try {
			Bundle metaData = FrameworkApp.getAppContext().getPackageManager().getApplicationInfo(FrameworkApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
			channelName = metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelName;
	}
	
	/**
	 * Returns the last run of exactly four digits, or an empty string if there is none; longer
	 * runs are skipped, not split, e.g. "ref 56789, code 1234, pin 4321" gives "4321".
	 */
	public static String find4DigitNumber(String text){
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher = pattern.matcher(text);
		String result = "";
		while (matcher.find()) {
			if(matcher.group().length() == 4){
				result = matcher.group();
			}
		}
		return result;
	}
	
	/**
	 * Creates a 32-character random key on first use and saves it under "global_key", so later
	 * calls return the stored key rather than a new one.
	 */
	public static String getGlobalKey(){
		ConfigStore store = ConfigStore.of(FrameworkApp.getAppContext());
		String key = store.get("global_key", (String)null);
		if(TextUtils.isEmpty(key)){
			key = DeviceUtils.randomString(32);
			store.put("global_key", key);
		}
		return key;
	}
	
	/**
	 * Searches the installed APK for the first entry whose name starts with "META-INF/invitecode"
	 * and returns the text after the first underscore of the name with that prefix removed.
	 */
	public static String getInviteCode(Context context){  
	    String sourceDir = context.getApplicationInfo().sourceDir;  
	    String ret = "";  
	    ZipFile zipfile = null;  
	    try {  
	        zipfile = new ZipFile(sourceDir);  
	        Enumeration<?> entries = zipfile.entries();  
	        while (entries.hasMoreElements()) {  
	            ZipEntry entry = ((ZipEntry) entries.nextElement());  
	            String entryName = entry.getName();  
	            if (entryName.startsWith("META-INF/invitecode")) {  
	                ret = entryName.replace("META-INF/","" );  

	                break;  
	            }  
	        }  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  finally {
	    	if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }

	    // E.g. entry "META-INF/invitecode_AB12" leaves ret as "invitecode_AB12", split gives two
	    // parts, and the substring from index 11 is "AB12". Later underscores are kept, so
	    // "invitecode_A_B" gives "A_B". With no entry, ret is empty, split yields one part and ""
	    // is returned.
	    String[] parts = ret.split("_");
		if(parts != null && parts.length >= 2){
			return ret.substring(parts[0].length() + 1);
		}else{
			return "";
		}
	}
}
