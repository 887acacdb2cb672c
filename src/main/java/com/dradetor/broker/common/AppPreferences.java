/*
 * Holds one shared preference store for the app, built on ConfigStore, together with the string
 * keys for user, order address, message, violation lookup and intro-shown values. Callers get the
 * single instance through getInstance and read or write values by passing these keys to the
 * inherited accessors, as LoginManager does with getLong, putLong, getString, putString and
 * remove.
 */
package com.dradetor.broker.common;

import android.content.Context;

import com.dradetor.framework.utils.ConfigStore;

public class AppPreferences extends ConfigStore {
    /**
     * LoginManager reads and writes the literal "userid" rather than this constant. The two must
     * stay equal, or the stored user id would be split across two keys.
     */
    public static final String USER_ID = "userid";
    public static final String LISTEN = "listen";
    /**
     * The stored key string is spelled "speek", and saved values are found only under that exact
     * spelling.
     */
    public static final String SPEAK = "speek";
    public static final String HOME_PAGE_TAB_LIST_JSON = "home_page_tab_list_json_str";
    public static final String LAST_JIEHUO_TIME = "last_jiehuo_time";
    public static final String HAS_LOOK_MAP_INTRO = "has_look_map_intr";
    public static final String HAS_LOOK_FIND_INTRO = "has_look_find_intr";
    public static final String HAS_LOOK_NEW_YEAR = "has_look_new_year";
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String LAST_ROB_ALERT_TIME = "last_rob_alert_time";
    public static final String ORDER_NAME = "order_name";
    public static final String ORDER_ADDRESS = "order_address";
    public static final String ORDER_ADDRESS_CODE_PRO = "order_address_code_pro";
    public static final String ORDER_ADDRESS_CODE_CITY = "order_address_code_city";
    public static final String ORDER_ADDRESS_CODE_COUNTY = "order_address_code_county";
    public static final String ORDER_ADDRESS_DETAIL = "order_address_detail";
    public static final String ORDER_PHONE = "order_phone";
    public static final String ORDER_ZIP_CODE = "order_zip_code";
    public static final String NEVER_SHOW_AUTHED_CAN_CALL_OWNER_DIALOG = "never_show_authed_can_call_owner_dialog";
    public static final String RECEIVE_NEW_GOODS_PUSH = "receive_new_goods_push";
    public static final String NUMBER_OF_NOT_READ_ORDER_PUSH = "number_of_not_read_order_push";
    public static final String USER_KAPENGQUAN_ACCOUNT_ID = "user_kapengquan_account_id";
    public static final String IS_REG_KPQ = "is_reg_kpq";
    public static final String HOME_GUIDE_SHOWED_1_2_0 = "home_guide_showed_1.2.0";
    public static final String NEW_MESSAGE_BOX_NUMBER = "new_message_box_number";//未读消息数量
    public static final String NEW_MESSAGE_BOX_PUSH = "new_message_box_push";
    public static final String COMMON_WORK_CITY = "common_work_city";
    public static final String HAS_NEW_WIN_BID_MESSAGE = "has_new_win_bid_message";
    public static final String MESSAGE_TAB_CATEGORY_JSON = "message_page_tab_message_category_json_str";
    public static final String MESSAGE_BOX_IN_TAB_LEFT = "message_box_in_tab_left";
    public static final String MESSAGE_BOX_IN_TAB_TOP = "message_box_in_tab_top";
    public static final String PREVIOUS_APP_VERSION = "previous_app_version";
    public static final String VIOLATION_NUMBER_PREFIX = "violation_number_prefix";
    public static final String VIOLATION_NUMBER_SUFFIX = "violation_number_suffix";
    public static final String VIOLATION_CITY = "violation_city";
    public static final String VIOLATION_CAR_ORG = "violation_car_org";
    public static final String VIOLATION_FRAME_NO = "violation_frame_no";
    public static final String VIOLATION_ENGINE_NO = "violation_engine_no";
    public static final String ORDERS_STATUS_CHANGE = "orders_status_change";

    /**
     * This instance is created on the first getInstance call and shared by every later caller.
     */
    private static AppPreferences instance = null;

    /**
     * The constructor is private, so getInstance is the only way to get a store.
     */
    private AppPreferences(Context context) {
        super(context);
    }

    /**
     * The instance is created lazily with the Context of the first caller. Contexts passed on
     * later calls are ignored, so the static field keeps that first one for the life of the
     * process.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }
}
