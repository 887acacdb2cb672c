/*
 * Supplies string keys, and three small int option values, that screens use to pass data to each
 * other, adding to those inherited from IntentExtras. The code that stores a value under a key and
 * the code that reads it must use the same constant and the same value type. The pair is matched
 * only by the key string.
 */
package com.dradetor.broker.constant;

import com.dradetor.framework.constant.IntentExtras;

/**
 * Extending IntentExtras makes its constants reachable as IntentKeys members; a field declared
 * here with the same name would hide the inherited one.
 */
public class IntentKeys extends IntentExtras {

    /**
     * optionZero, optionOne and optionTwo are plain ints 0, 1 and 2 with no tie to the keys below;
     * they are values, not key names.
     */
    public static final int optionZero = 0;

    public static final int optionOne = 1;

    public static final int optionTwo = 2;

    //side bar
    public static final String auAgent = "au_agent";

    public static final String isAuAgent = "is_au_agent";

    //rob order detail activity
    public static final String robOrderId = "rob_order_id";

    //car icon selected
    public static final String iconId = "icon_id";

    //user search info
    public static final String keyWord = "key_word";
    public static final String keyType = "key_type";
    public static final String localUrl = "local_url";

    //order list 和 settle list
    public static final String tabName = "tab_name";

    //proposal activity
    public static final String ownerId = "owner_id";
    public static final String startLocation = "start_location";
    public static final String endLocation = "end_location";

    //mission polling activity
    public static final String missionKey = "mission";

    public static final String messageType = "message_type";

    public static final String isDriver = "is_driver";

    public static final String driverId = "driver_id";

    public static final String stepsKey = "steps";

    public static final String distanceKey = "distance";

    public static final String durationKey = "duration";

    public static final String destinationKey = "destination";

    public static final String showTitleBar = "show_title_bar";

    public static final String isSpecifyTitle = "is_specify_title";

    public static final String specifyTitleStr = "specify_title_str";

    public static final String isMyFollow = "is_my_follow";

    //show logout dialog
    public static final String showLogoutDialogFlag = "showLogoutDialog";

    public static final String authState = "auth_state";

    //true 已认证或者绿色， false 未认证或者橙色
    public static final String authStateSecond = "auth_state_2";

    public static final String orderStatusKey = "order_status";

    public static final String propertyKey = "property";

    public static final String propertyValue = "property_value";

    public static final String propertyDetailValue = "property_detail_value";

    //car detail 是否车友圈显示为收藏车辆
    public static final String isFavoriteCar = "is_favorite_car";

    public static final String showAddToFavoriteCar = "show_add_to_favorite_car";
}
