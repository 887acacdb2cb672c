/*
 * Stores per-user profile fields, authentication states and the last push message in ConfigStore,
 * one string key per field. Each method opens ConfigStore.of(context) and reads or writes a single
 * key. Getters return a fixed default when nothing is stored: false, an empty string, -1 for the
 * auth and big-customer integers, or 0 for the push time and type.
 */
package com.dradetor.framework.utils;

import android.content.Context;

public class UserPrefs {
	/**
	 * Clearing writes false rather than removing the key, so isRealLoginStatusChanged reads false
	 * in both cases.
	 */
	public static void clearRealLoginStatus(Context context) {
		ConfigStore.of(context).put("user_real_login_status_changed_wsq", Boolean.valueOf(false));
	}

	public static void setRealLoginStatus(Context context) {
		ConfigStore.of(context).put("user_real_login_status_changed_wsq", Boolean.valueOf(true));
	}

	public static boolean isRealLoginStatusChanged(Context context) {
		return ConfigStore.of(context).get("user_real_login_status_changed_wsq", false);
	}

	/**
	 * Each key string must stay exactly as written; changing one leaves values saved under the old
	 * key unread, and the getter returns its default instead.
	 */
	public static void setRealName(Context context, String realName) {
		ConfigStore.of(context).put("user_real_name_wsq", realName);
	}

	public static String getRealName(Context context) {
		return ConfigStore.of(context).get("user_real_name_wsq", "");
	}

	public static void setUserIcon(Context context, String userIcon) {
		ConfigStore.of(context).put("user_user_icon_wsq", userIcon);
	}

	public static String getUserIcon(Context context) {
		return ConfigStore.of(context).get("user_user_icon_wsq", "");
	}

	public static void setCompanyName(Context context, String companyName) {
		ConfigStore.of(context).put("user_user_comapny_name_wsq", companyName);
	}

	public static String getCompanyName(Context context) {
		return ConfigStore.of(context).get("user_user_comapny_name_wsq", "");
	}

	/**
	 * Auth values are stored as given, so -1 from a getter means either that nothing was saved or
	 * that -1 itself was saved.
	 */
	public static void setNameAuth(Context context, int nameAuth) {
		ConfigStore.of(context).put("user_user_name_auth_wsq", nameAuth);
	}
	
	public static int getNameAuth(Context context) {
		return ConfigStore.of(context).get("user_user_name_auth_wsq", -1);
	}

	public static void setCompanyAuth(Context context, int companyAuth) {
		ConfigStore.of(context).put("user_user_compnay_auth_wsq", companyAuth);
	}

	public static int getCompanyAuth(Context context) {
		return ConfigStore.of(context).get("user_user_compnay_auth_wsq", -1);
	}

	public static void setCarAuth(Context context, int carAuth) {
		ConfigStore.of(context).put("user_user_car_auth_wsq", carAuth);
	}

	public static int getCarAuth(Context context) {
		return ConfigStore.of(context).get("user_user_car_auth_wsq", -1);
	}

	/**
	 * The honest and league setters take a parameter named companyAuth but write to their own
	 * keys, not to the company auth key.
	 */
	public static void setHonestAuth(Context context, int companyAuth) {
		ConfigStore.of(context).put("user_user_honest_auth_wsq", companyAuth);
	}
	
	public static int getHonestAuth(Context context) {
		return ConfigStore.of(context).get("user_user_honest_auth_wsq", -1);
	}

	public static void setLeagueAuth(Context context, int companyAuth){
		ConfigStore.of(context).put("user_comapny_league_auth_wsq",companyAuth);
	}
	
	public static int getLeagueAuth(Context context) {
		return ConfigStore.of(context).get("user_comapny_league_auth_wsq", -1);
	}

	/**
	 * The push message text, time and type live under three separate keys and are written one call
	 * at a time, so a read between writes can pair a new message with an old time or type.
	 */
	public static void setLastPushMessage(Context context, String message) {
		ConfigStore.of(context).put("user_kapengquan_last_push_message", message);
	}

	public static String getLastPushMessage(Context context) {
		return ConfigStore.of(context).get("user_kapengquan_last_push_message", "");
	}

	public static void setLastPushMessageTime(Context context, long time) {
		ConfigStore.of(context).put("user_kapengquan_last_push_message_time", time);
	}

	public static long getLastPushMessageTime(Context context) {
		return ConfigStore.of(context).get("user_kapengquan_last_push_message_time", 0L);
	}

	public static void setLastPushMessageType(Context context, int type) {
		ConfigStore.of(context).put("user_kapengquan_last_push_message_type", type);
	}

	public static int getLastPushMessageType(Context context) {
		return ConfigStore.of(context).get("user_kapengquan_last_push_message_type", 0);
	}

	public static int getBigCustomer(Context context) {
		return ConfigStore.of(context).get("user_big_customer", -1);
	}

	public static void setBigCustomer(Context context, int value) {
		ConfigStore.of(context).put("user_big_customer", value);
	}
	
	public static String getInsuranceInfo(Context context) {
		return ConfigStore.of(context).get("user_insurance_info", "");
	}
	
	public static void setInsuranceInfo(Context context, String value) {
		ConfigStore.of(context).put("user_insurance_info", value);
	}

}
