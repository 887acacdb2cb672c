/*
 * Turns raw numbers into short localized labels by appending unit strings from AppResources:
 * distances in km or the smaller unit, seconds as hours and minutes or minutes and seconds, and
 * counts grouped into "more than" buckets.
 */
package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.AppResources;

import java.text.DecimalFormat;

public class FormatUtil {
	private static DecimalFormat decimalFormat = new DecimalFormat(".0");
	
	public final static String formatDistance(float mi, Context context) {
        // E.g. 25000 gives "25" plus km, 1500 gives "1.5" plus km because the ".0" pattern keeps
        // one decimal, and 999 prints the float as "999.0" plus the smaller unit.
        if (mi >= 20000) {
            return (int) (mi / 1000) + context.getString(AppResources.StringIds.unit_km);
        } else if (mi >= 1000) {
            return decimalFormat.format(mi / 1000) + context.getString(AppResources.StringIds.unit_km);
        } else {
            return mi + context.getString(AppResources.StringIds.unit_mi);
        }
	}

	// return 时间线，比如 30分20秒，6小时16分钟
	public final static String formatDuration(long duration, Context context) {
		String durationStr = null;
		// Above an hour the seconds are dropped: 3725 gives 1 hour 2 minutes. 330 gives 5 minutes
		// 30 seconds, and anything below 300 shows only seconds.
		if (duration >= 3600) {
			durationStr = (duration / 3600) + context.getString(AppResources.StringIds.unit_hour);
			int minutes = (int) ((duration % 3600) / 60);
			if (minutes > 0) {
				durationStr += minutes + context.getString(AppResources.StringIds.unit_minute);
			}
		} else if (duration >= 300) {
			durationStr = (duration / 60) + context.getString(AppResources.StringIds.unit_minute);
			int seconds = (int) ((duration % 60));
			if (seconds > 0) {
				durationStr += seconds + context.getString(AppResources.StringIds.unit_second);
			}
		} else {
			durationStr = duration + context.getString(AppResources.StringIds.unit_second);
		}
		return durationStr;
	}

	public final static String formatCount(int count, Context context) {
		String countStr = null;
		// 200 falls in the "100" bucket because that branch is checked first; only 201 and up show
		// "200".
		if (count <= 50) {
			countStr = "" + count;
		} else if (count > 50 && count <= 100) {
			countStr = context.getString(AppResources.StringIds.more_then) + "50";
		} else if (count > 100 && count <= 200) {
			countStr = context.getString(AppResources.StringIds.more_then) + "100";
		} else if (count >= 200) {
			countStr = context.getString(AppResources.StringIds.more_then) + "200";
		}
		return countStr;
	}

}
