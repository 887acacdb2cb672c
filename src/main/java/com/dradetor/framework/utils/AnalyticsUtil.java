/*
 * Sets up and feeds the Umeng analytics and update agents: initAnalytics enables debug mode only
 * outside production, turns off automatic activity duration tracking, runs an update check and
 * enables encryption, while the event methods forward an event id and parameter map to
 * MobclickAgent.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.ServerConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtil {
	public static void initAnalytics(Context context) {
		if (ServerConfig.isNonProduction()) {
			MobclickAgent.setDebugMode(true);
		} else {
			MobclickAgent.setDebugMode(false);
		}
		MobclickAgent.openActivityDurationTrack(false);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);

		MobclickAgent.enableEncrypt(true);
	}
	
	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	public static void onEventWithPhone(Context context, String kapengquanPhone, long id, String eventId) {
		if (!TextUtils.isEmpty(kapengquanPhone)) {
			Map<String, String> map = new HashMap<String, String>();
			// The value is the id, an underscore, then the phone, e.g. 42 and 5551234 give
			// "42_5551234"; a null or empty phone sends no event.
			map.put("phone", String.valueOf(id) + "_" + kapengquanPhone);
			MobclickAgent.onEvent(context, eventId, map);
		}
	}
}
