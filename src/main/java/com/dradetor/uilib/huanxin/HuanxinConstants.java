/*
 * Shared string keys for intent extras, message attributes and user, auth and goods fields used
 * across the chat code, plus one mutable static value that any caller can read or change.
 */
package com.dradetor.uilib.huanxin;

public class HuanxinConstants {

    public static final String IS_VOICE_CALL = "is_voice_call";
    public static final String TYPE = "type";

    public final static String SANDBOX_APP_KEY = "your_org#your_sandbox_app";
    // 测试
    public final static String DEFAULT_ACCOUNT = "demo_user";
    public final static String DEFAULT_PASSWORD = "123456";

    public static final String NEW_OFFLINE_MESSAGE = "new_huanxin_offline_message";
    public static final String UID = "uid";
    public static final String NAME = "name";
    public static final String COMPANY_NAME = "companyName";
    public final static String IMG = "img";
    public final static String NAME_AUTH = "nameAuth"; // 姓名认证
    public final static String CAR_AUTH = "carAuth"; // 车主认证
    public final static String COMPANY_AUTH = "comapnyAuth"; // 物流公司认证
    public final static String HONEST_AUTH = "honestAuth";
    /**
     * The GOODS_* keys all begin with a common huanxin_goods prefix, which keeps them apart from
     * the plain user keys above.
     */
    public final static String GOODS_ADDRESS = "huanxin_goods_address";
    public final static String GOODS_TYPE = "huanxin_goods_goods_type";
    public final static String GOODS_CAR_TYPE = "huanxin_goods_goods_car_type";
    public final static String GOODS_REMARK = "huanxin_goods_goods_remark";
    public final static String GOODS_SEND_TIME = "huanxin_goods_goods_send_time";
    public final static String GOODS_ID = "huanxin_goods_goods_id";
    /**
     * AddChatGroupActivity.createChatGroup sets this key to true on the tip message it sends into
     * a group conversation.
     */
    public final static String GROUP_INVITE = "group_invite";
    public final static String LEAGUE_AUTH = "leagueAuth";
    public static final String VERSION = "version";

    /**
     * A single process-wide value that is null until some code assigns it.
     */
    public static String playingVoiceMessageId;
}
