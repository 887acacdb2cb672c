/*
 * Static getters and setters keep small app values in the AppPreferences singleton under fixed
 * string keys, and each getter reads back what its matching setter last stored. When nothing was
 * stored, most string getters return "", the previous app version returns "0" and the flags return
 * false. Three readers instead pull the "homeUrl" or "homeUrl2" online config parameter and parse
 * it as a JSON object, logging and falling back to a default when the text is empty or unusable.
 * The class holds no state of its own: each method fetches the storage or config singleton on
 * every call.
 */
package com.dradetor.broker.common;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.UserPrefs;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPrefs extends UserPrefs {
    /**
     * Stores the list as JSON array text, so ["A", "B"] is saved as ["A","B"] and an empty list as
     * []. A null list throws at size() before anything is written.
     */
    public static void setCommonWorkCity(Context context, List<String> commonWorkCity) {

        JSONArray array = new JSONArray();
        for (int i = 0; i < commonWorkCity.size(); i++) {
            String str = commonWorkCity.get(i);
            array.put(str);
        }
        Logger.info("array = " + array);
        AppPreferences.getInstance(context).putString("common_work_city", array.toString());
    }

    /**
     * Returns the raw JSON array text written by setCommonWorkCity, or "" when nothing was saved,
     * so callers must parse it and handle the empty case themselves.
     */
    public static String getCommonWorkCity(Context context) {
        return AppPreferences.getInstance(context).getString("common_work_city", "");
    }

    public static void setPreviousAppVersion(Context context, String appVer) {
        Logger.info("appVer = " + appVer);
        // appVer.toString() dereferences the argument, so a null version throws
        // NullPointerException before anything is stored. Each order setter below has the same
        // precondition.
        AppPreferences.getInstance(context).putString("previous_app_version", appVer.toString());
    }

    public static String getPreviousAppVersion(Context context) {
        // Unlike the other string getters, the default is "0" rather than "", so a caller gets a
        // value even before setPreviousAppVersion has ever run.
        return AppPreferences.getInstance(context).getString("previous_app_version", "0");
    }

    public static void setOrderName(Context context, String orderName) {
        Logger.info("appVer = " + orderName);
        AppPreferences.getInstance(context).putString("order_name", orderName.toString());
    }

    public static String getOrderName(Context context) {
        return AppPreferences.getInstance(context).getString("order_name", "");
    }

    public static void setOrderAddress(Context context, String orderAddress) {
        Logger.info("appVer = " + orderAddress);
        AppPreferences.getInstance(context).putString("order_address", orderAddress.toString());
    }

    public static String getOrderAddress(Context context) {
        return AppPreferences.getInstance(context).getString("order_address", "");
    }

    /**
     * The order address is kept as separate province, city and county code entries plus a
     * free-text detail, each under its own key, so updating one leaves the others as they were.
     */
    public static void setOrderAddressCodePro(Context context, String code) {
        Logger.info("appVer = " + code);
        AppPreferences.getInstance(context).putString("order_address_code_pro", code.toString());
    }

    public static String getOrderAddressCodePro(Context context) {
        return AppPreferences.getInstance(context).getString("order_address_code_pro", "");
    }

    public static void setOrderAddressCodeCity(Context context, String code) {
        Logger.info("appVer = " + code);
        AppPreferences.getInstance(context).putString("order_address_code_city", code.toString());
    }

    public static String getOrderAddressCodeCity(Context context) {
        return AppPreferences.getInstance(context).getString("order_address_code_city", "");
    }

    public static void setOrderAddressCodeCounty(Context context, String code) {
        Logger.info("appVer = " + code);
        AppPreferences.getInstance(context).putString("order_address_code_county", code.toString());
    }

    public static String getOrderAddressCodeCounty(Context context) {
        return AppPreferences.getInstance(context).getString("order_address_code_county", "");
    }

    public static void setOrderAddressDetail(Context context, String orderAddressDetail) {
        Logger.info("appVer = " + orderAddressDetail);
        AppPreferences.getInstance(context).putString("order_address_detail", orderAddressDetail.toString());
    }

    public static String getOrderAddressDetail(Context context) {
        return AppPreferences.getInstance(context).getString("order_address_detail", "");
    }

    public static void setOrderZipCode(Context context, String zipCode) {
        Logger.info("appVer = " + zipCode);
        AppPreferences.getInstance(context).putString("order_zip_code", zipCode.toString());
    }

    public static String getOrderZipCode(Context context) {
        return AppPreferences.getInstance(context).getString("order_zip_code", "");
    }

    public static void setOrderPhone(Context context, String orderPhone) {
        Logger.info("appVer = " + orderPhone);
        AppPreferences.getInstance(context).putString("order_phone", orderPhone.toString());
    }

    public static String getOrderPhone(Context context) {
        return AppPreferences.getInstance(context).getString("order_phone", "");
    }

    /**
     * Stored as a plain boolean under is_reg_kpq; isRegisteredKpq reads false until this has been
     * called with true.
     */
    public static void setRegisteredKpq(Context context, boolean isRegistered) {
        Logger.info("isFirstComeInWSQ = " + isRegistered);
        AppPreferences.getInstance(context).putBoolean("is_reg_kpq", isRegistered);
    }

    public static boolean isRegisteredKpq(Context context) {
        return AppPreferences.getInstance(context).getBoolean("is_reg_kpq", false);
    }

    /**
     * The two intro flags are independent keys that default to false, so each intro counts as
     * unseen until its own setter runs.
     */
    public static void setHasLookFindIntr(Context context, boolean hadLook) {
        AppPreferences.getInstance(context).putBoolean("has_look_find_intr", hadLook);
    }

    public static boolean hasLookFindIntr(Context context) {
        return AppPreferences.getInstance(context).getBoolean("has_look_find_intr", false);
    }

    public static void setHasLookMapIntr(Context context, boolean hadLook) {
        AppPreferences.getInstance(context).putBoolean("has_look_map_intr", hadLook);
    }

    public static boolean hasLookMapIntr(Context context) {
        return AppPreferences.getInstance(context).getBoolean("has_look_map_intr", false);
    }

    public static boolean shouldShowHome(Context context) {
        // The parameter is read afresh on each call, and its value may be null or empty;
        // TextUtils.isEmpty below treats both the same.
        String urls = OnlineConfigAgent.getInstance().getConfigParams(context, "homeUrl");

        // the online config value is a JSON object with a "show" flag and a "urls" array
        boolean result = true;

        // Empty config leaves result true. So does text that is not JSON or lacks a boolean
        // "show", because the JSONException is caught and only logged, which means only an
        // explicit false hides home. Example: {"show":false,"urls":[]} returns false, while ""
        // returns true.
        if (!TextUtils.isEmpty(urls)) {
            try {
                JSONObject joo = new JSONObject(urls);
                result = joo.getBoolean("show");
            } catch (Exception e) {
                Logger.info("** e = " + e.getMessage());
            }
        }

        return result;
    }

    public static JSONArray getHomeUrls(Context context) {
        // Uses the same "homeUrl" parameter as shouldShowHome but returns its "urls" array. It
        // returns null when the parameter is empty, is not JSON or has no "urls" array, so callers
        // must check for null before iterating.
        String urls = OnlineConfigAgent.getInstance().getConfigParams(context, "homeUrl");
        JSONArray urlsList = null;

        if (!TextUtils.isEmpty(urls)) {
            try {
                JSONObject joo = new JSONObject(urls);

                urlsList = joo.getJSONArray("urls");
            } catch (Exception e) {
                Logger.info("** e = " + e.getMessage());
            }
        }

        return urlsList;
    }

    public static JSONArray getHomeUrlsBackup(Context context) {
        // Reads the separate "homeUrl2" parameter, which has the same {"urls": [...]} shape and
        // the same null-on-failure rule as getHomeUrls.
        String urls = OnlineConfigAgent.getInstance().getConfigParams(context, "homeUrl2");
        JSONArray urlsList = null;

        if (!TextUtils.isEmpty(urls)) {
            try {
                JSONObject joo = new JSONObject(urls);

                urlsList = joo.getJSONArray("urls");
            } catch (Exception e) {
                Logger.info("** e = " + e.getMessage());
            }
        }

        return urlsList;
    }

    public static void setHomePageTabListJson(Context context, String json) {
        // The JSON text is stored as given without being parsed, so malformed text only shows up
        // when it is read back through getHomePageTabListJson.
        AppPreferences.getInstance(context).putString("home_page_tab_list_json_str", json);
    }

    public static String getHomePageTabListJson(Context context) {
        return AppPreferences.getInstance(context).getString("home_page_tab_list_json_str", "");
    }
}
