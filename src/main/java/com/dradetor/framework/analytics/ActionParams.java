/*
 * Holds key names for action extras and builds the JSON strings passed as params. The driver and
 * owner builders store each non-null id as text under a fixed key. buildJson reads its arguments
 * as alternating key and value pairs.
 */
package com.dradetor.framework.analytics;

import com.dradetor.framework.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionParams {

    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String CAPTCHA = "Captcha";
    public static final String CAPTCHA_LAST_TIME = "captcha_last_time";

    private static final String DRIVER_ID = "driverId";
    private static final String OWNER_ID = "ownerId";
    private static final String ORDER_ID = "orderId";

    private static final String LOG_TAG = "ActionExtrasUtil";
    public static final String USER_NAME = "userName";
    public static final String CARD_NUMBER = "cardNumber";
    public static final String ID_CARD = "idcard";
    public static final String PAY_PASSWORD = "paypassword";
    public static final String SELECTED_CARD_ID = "selectedCardID";
    public static final String MONEY = "money";

    /**
     * Example: driverOrderParams(12, null) gives {"driverId":"12"}, and driverOrderParams(null,
     * null) gives null rather than "{}".
     */
    public static String driverOrderParams(Object driverId, Object orderId) {
        String json = null;
        JSONObject paramsJson = new JSONObject();
        if (driverId != null) {
            try {
                // String.valueOf stores numbers as text, so the ids 12 and "12" give the same
                // JSON. A put that throws simply leaves that key out.
                paramsJson.put(DRIVER_ID, String.valueOf(driverId));
            } catch (Throwable e) {
            }
        }

        if (orderId != null) {
            try {
                paramsJson.put(ORDER_ID, String.valueOf(orderId));
            } catch (Throwable e) {
            }
        }

        // An empty object can only mean both ids were null. In that case the method returns null
        // instead of "{}".
        if (paramsJson.length() != 0) {
            json = paramsJson.toString();
        }
        return json;
    }

    public static String ownerOrderParams(Object ownerId, Object orderId) {
        String json = null;
        JSONObject paramsJson = new JSONObject();
        if (ownerId != null) {
            try {
                paramsJson.put(OWNER_ID, String.valueOf(ownerId));
            } catch (Throwable e) {
            }
        }

        if (orderId != null) {
            try {
                paramsJson.put(ORDER_ID, String.valueOf(orderId));
            } catch (Throwable e) {
            }
        }

        if (paramsJson.length() != 0) {
            json = paramsJson.toString();
        }
        return json;
    }

    public static String buildJson(Object... args) {
        // A null array or no arguments gives null. If arguments are given but every pair fails,
        // the result is still "{}".
        if (args == null || args.length <= 0) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        // The loop steps by two: args[i] is the key and args[i + 1] is its value, both turned into
        // text. So ("a", 1, "b", null) gives {"a":"1","b":"null"}, and a repeated key keeps its
        // last value.
        for (int i = 0; i < args.length; i += 2) {
            try {
                jsonObject.put(String.valueOf(args[i]), String.valueOf(args[i + 1]));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Logger.error(LOG_TAG, "params error");
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
}
