/*
 * Distance helpers built on the Baidu map SDK's DistanceUtil. Every overload ends in the
 * four-coordinate getDistance, and the Context overloads take their origin from the location saved
 * in LocationPrefs. formatDistance converts the result from metres into a kilometre string.
 */
package com.dradetor.framework.utils;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;

public class DistanceUtils {

	/**
	 * Up to two decimals and no grouping; for example, 2500 m gives "2.5" and 800 m gives "0.8".
	 */
	private static DecimalFormat distanceFormat = new DecimalFormat("####0.##");
	
	public static String formatDistance(Context context, LatLng geo){
		return formatDistance(context, geo.latitude, geo.longitude);
	}
	
	public static String formatDistance(Context context, double latitude, double longitude){
		return formatDistance(LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context), latitude, longitude);
	}
	
	public static String formatDistance(double fromLatitude, double fromLongitude
			, double toLatitude, double toLongitude){
		float distance = getDistance(fromLatitude, fromLongitude, toLatitude, toLongitude);
		// DistanceUtil reports metres, so dividing by 1000 gives kilometres before formatting.
		return distanceFormat.format(distance / 1000.0f);
	}
	
	public static float getDistance(Context context, LatLng geo){
		return getDistance(context, geo.latitude, geo.longitude);
	}
	
	public static float getDistance(Context context, double latitude, double longitude){
		return getDistance(LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context), latitude, longitude);
	}
	
	public static float getDistance(double fromLatitude, double fromLongitude
			, double toLatitude, double toLongitude){
		LatLng latlng1 = new LatLng(fromLatitude, fromLongitude);
		LatLng latlng2 = new LatLng(toLatitude, toLongitude);
		// The double result is narrowed to float, which is the type all getDistance overloads
		// return.
		return (float)DistanceUtil.getDistance(latlng1, latlng2);
	}
	
}
