/*
 * Shared app constants: a broadcast action, the error page address, storage key names, a default
 * flag value, and the app key and WeChat app ids. getWxAppId picks one of the three WeChat ids
 * from the current AppInfo app type. Most fields are public static but not final, so any code can
 * reassign them at run time.
 */
package com.dradetor.framework.constant;

import com.dradetor.framework.utils.AppInfo;

public class AppConfig {
    public static final String ACTION_ADD_CARGO = "com.dradetor.ower.ADD_CARGO";
    /**
     * 错误页面url
     */
    public static String ERROR_PAGE_URL = "http://m.app.example/apppage/error/error.html";

    /**
     * 旧数据缓存键值
     */
    public static String OLD_DATA_KEY = "old_data";


    /**
     * 消息免打扰键值
     */
    public static String NO_DISTURB_DATA_KEY = "no_disturb_data";


    /**
     * 聊天群标识
     */
    public static String CHAT_GROUP_DATA_KEY = "chat_group_data";

    /**
     * 单聊键值
     */
    public static String CHAT_SINGLE_DATA_KEY = "chat_single_data";


    /**
     * 标识默认的FLAG值
     */
    public static String DEFAULT_FLAG_VALUE = "1";

    /**
     * 卡朋消息数据键值
     */
    public static String MESSAGE_KAPENG_DATA_KEY = "message_kapeng_data";


    //应用key
    public static String APP_KEY = "YOUR_APP_KEY";


    /**
     * 货主微信appid
     */
    public static String WX_CARGO_APP_ID = "YOUR_WX_CARGO_APP_ID";
    /**
     * 司机微信appid
     */
    public static String WX_DRIVER_APP_ID = "YOUR_WX_DRIVER_APP_ID";
    /**
     * 经纪人微信appid
     */
    public static String WX_BROKER_APP_ID = "YOUR_WX_BROKER_APP_ID";

    /**
     * 获取微信支付appid
     *
     * @return 当前应用类型对应的appid，未知类型返回空串
     */
    public static String getWxAppId() {
        // Starting from the empty string means an app type other than Cargo, Driver or Broker
        // returns "" rather than null.
        String appId = "";
        // The checks run in order and the first match wins; getAppType is called again for each
        // branch.
        if (AppInfo.getAppType() == AppInfo.AppType.Cargo) {
            appId = WX_CARGO_APP_ID;
        } else if (AppInfo.getAppType() == AppInfo.AppType.Driver) {
            appId = WX_DRIVER_APP_ID;
        } else if (AppInfo.getAppType() == AppInfo.AppType.Broker) {
            appId = WX_BROKER_APP_ID;
        }
        return appId;
    }
}
