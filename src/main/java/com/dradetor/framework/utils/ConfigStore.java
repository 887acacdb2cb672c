/*
 * A process-wide wrapper around the app's default SharedPreferences. It defines the preference key
 * names used across the app, offers typed reads that fall back to a caller's default, and offers
 * writes that commit each change at once. Callers reach the single instance through getInstance or
 * of and then read or write by key; the overloaded get and put only forward to the typed methods.
 * Each put or remove opens its own editor and commits it synchronously, so each call is persisted
 * before it returns.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigStore {

    /**
     * Key names under which values are stored; changing one of these strings leaves any data
     * already saved under the old name unreachable.
     */
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ADDRESS = "address";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String CITY_CODE = "city_code";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String CID = "cid";
    public static final String UPLOAD_CONTACTS = "upload_contacts";
    public static final String GLOBAL_KEY = "global_key";
    public static final String SERVER_ADDRESS = "server_address";
    public static final String AUTH_CHANGE = "AUTH_CHANGE";
    public static final String HAS_UPDATE_CONTACTS = "has_update_contacts";
    public static final String LG_CONTACTS_LIST = "lg_contacts_list";
    public static final String LG_CONTACTS_GROUP_LIST = "lg_contacts_group_list";
    public static final String PHONE_CONTACTS_LIST = "phone_contacts_list";
    public static final String PHONE_CONTACTS_LIST_WITHOUT_LJ_CONTACTS = "phone_contacts_list_without_lj_contacts";
    public static final String POINT_CONTACTS_LIST_NEW_CONTACT = "point_contacts_list_new_contact";
    public static final String CONTACTS_LIST_HAS_NEW_CONTACT = "contacts_list_has_new_contact";
    public static final String SESSION_SECRET = "session_secret";
    public static final String UID = "uid";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String START_ADDRESS = "start_address";
    public static final String END_ADDRESS = "end_address";
    public static final String APP_ACTIVE = "app_active";
    public static final String LOGIN_NUM = "login_num";
    public static final String PAY_SUPPORT_BANK = "pay_support_bank";
    public static final String PAY_SERVICE = "pay_service";
    public static final String LOCATION_VERSION = "location_version";
    public static final String CAR_CAPACITY_MIN = "car_capacity_min";
    public static final String CAR_CAPACITY_MAX = "car_capacity_max";
    public static final String NEW_HUANXIN_MESSAGE = "new_huanxin_message";
    public static final String HUANXIN_LOGIN_NAME = "huanxin_login_name";
    public static final String USER_REAL_LOGIN_STATUS_CHANGED_WSQ = "user_real_login_status_changed_wsq";
    public static final String USER_REAL_NAME_WSQ = "user_real_name_wsq";
    public static final String USER_USER_ICON_WSQ = "user_user_icon_wsq";
    public static final String USER_USER_COMAPNY_NAME_WSQ = "user_user_comapny_name_wsq";
    public static final String USER_USER_NAME_AUTH_WSQ = "user_user_name_auth_wsq";
    public static final String USER_USER_CAR_AUTH_WSQ = "user_user_car_auth_wsq";
    public static final String USER_USER_COMPNAY_AUTH_WSQ = "user_user_compnay_auth_wsq";
    public static final String USER_USER_HONEST_AUTH_WSQ = "user_user_honest_auth_wsq";
    public static final String USER_COMAPNY_LEAGUE_AUTH_WSQ = "user_comapny_league_auth_wsq";
    public static final String USER_VERSION_NOTIFY_ID_WSQ = "user_version_notify_id_wsq";
    public static final String USER_KAPENGQUAN_LAST_PUSH_MESSAGE = "user_kapengquan_last_push_message";
    public static final String USER_KAPENGQUAN_LAST_PUSH_MESSAGE_TIME = "user_kapengquan_last_push_message_time";
    public static final String USER_KAPENGQUAN_LAST_PUSH_MESSAGE_TYPE = "user_kapengquan_last_push_message_type";
    public static final String USER_BIG_CUSTOMER = "user_big_customer";
    public static final String USER_INSURANCE_INFO = "user_insurance_info";
    public static final String WX_PAY_INFO_ID = "wx_pay_info_id";

    /**
     * The default preferences of the context given at creation; every accessor reads or writes
     * this one object.
     */
    private SharedPreferences prefs;
    /**
     * Created by the first getInstance call and then returned by every later call.
     */
    private static ConfigStore instance;

    /**
     * Resolves the default preferences file for the context's package; protected, so outside
     * subclasses the instance comes from getInstance.
     */
    protected ConfigStore(Context context) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Lazy singleton: the context passed on the first call decides which preferences are used, and
     * later calls return the same object whatever context they pass.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * Direct access lets callers group several changes in one editor instead of one commit per
     * put.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    public static ConfigStore of(Context context) {
        return getInstance(context);
    }

    /**
     * Returns the same object as getPrefs.
     */
    public SharedPreferences getPreferences() {
        return getPrefs();
    }

    /**
     * Each getter returns defaultValue when the key is absent; a key stored under a different type
     * makes SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * Commit blocks until the change is written to storage, so a value put here is visible to
     * every later getter.
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The Float is unboxed for the editor, so a null value throws NullPointerException.
     */
    public void putFloat(String key, Float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();

    }

    /**
     * SharedPreferences treats a null value as removing the key.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The Boolean is unboxed for the editor, so a null value throws NullPointerException.
     */
    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    // get/put named by the value type: the same keys as the typed getters and putters above

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, Boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    /**
     * A primitive float argument reaches this overload through boxing, since neither the int nor
     * the long overload accepts a float.
     */
    public void put(String key, Float value) {
        putFloat(key, value);
    }

    /**
     * Deletes the key so later getters return their defaults; it is committed immediately, like
     * the putters.
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }
}
