/*
 * Holds the relative endpoint paths the app sends HTTP requests to, a few absolute URLs, and three
 * helpers that turn a path into a full URL. Each helper reads its base URL from ServerConfig on
 * every call and joins it to the path with plain string concatenation. OWNER_SHARE_WITH_PHONE_PATH
 * and ORDER_MESSAGE_URL are computed once, when the class is first initialized. After that they no
 * longer follow AppInfo or ServerConfig.
 */
package com.dradetor.framework.http;

import com.dradetor.framework.ServerConfig;
import com.dradetor.framework.utils.AppInfo;

/**
 * Only static members, so callers use the constants and helpers directly without creating an
 * instance.
 */
public class ApiUrls {
    // 订单支付
    public static final String ACCOUNT_USE_PATH = "pay/shop/useAcount"; // 余额支付接口
    public static final String SHOP_PAY_PRE_PATH = "pay/shop/payPre"; // 在线支付
    public static final String SHOP_USE_BANK_PATH = "pay/shop/useBank"; // 签约快捷
    /**
     * Relative path like its neighbours; it only becomes a full URL after one of the build helpers
     * adds a base.
     */
    public static final String ORDER_LIST_PATH = "pay/order/get_orders";
    public static final String APP_ORDER_PATH = "pay/app/order"; // 获取app系统订单信息
    public static final String PAY_PRE_BANKCARD_PATH = "pay/app/paypre_bankcard"; // 获取网银预支付信息
    public static final String PAY_PRE_BINDCARD_PATH = "pay/app/paypre_bindcard";
    public static final String PAY_ORDER_PATH = "pay/app/payorder"; // 直接支付
    public static final String APP_LOG_PATH = "common/appLog";
    public static final String THIRD_PART_PAY_PATH = "pay/app/third_part";

    public static final String TRANSFER_ORDER_PATH = "pay/tranfer/order";

    public static final String RECHARGE_ORDER_PATH = "pay/recharge/order";
    public static final String KPQ_FRIEND_PATH = "kpq/get_friend";
    public static final String CONTACT_LIST_PATH = "contact/getContactList";// list
    public static final String CONTACT_REQUEST_LIST_PATH = "contact/getRequestList";
    public static final String CONTACT_DEAL_REQUEST_PATH = "contact/dealRequest";
    /**
     * This value is also the leading segment of USER_INFOS_PATH, so changing it does not update
     * the batch query path.
     */
    public static final String USER_INFO_PATH ="userinfo";
    public static final String CONTACT_REQUEST_PATH = "contact/request";
    public static final String CONTACT_DELETE_PATH = "contact/deleteContact";
    /**
     * Already starts with "loji/api/", so passing it to buildApiUrl would repeat that prefix in
     * the resulting URL.
     */
    public static final String SHARE_WITH_PHONE_PATH = "loji/api/driver/shareWithPhone";// 分享
    public static final String CONTACT_IS_CONTACT_PATH = "contact/isContact";
    public static final String USER_INFOS_PATH = "userinfo/queryUserInfos";//批量查询联系人信息
    public static final String CONTACT_GROUP_ADD_PATH = "contact/group/add";
    public static final String CONTACT_GROUP_DEL_PATH = "contact/group/del";
    public static final String CONTACT_GROUP_LIST_PATH = "contact/group/getList";
    public static final String GET_TOKEN_PATH = "pay/common/get_token";
    public static final String CONTACT_ADD_PATH = "contact/addContact";
    public static final String CONTACT_CALL_VERIFY_PATH = "contact/call/verify";  // 强制呼叫验证联系人是否达到通话上限
    public static final String CONTACT_CALL_DOUBLE_PATH = "contact/call/doublecall"; // 增加联系人双向呼叫
    public static final String SHARE_RECORD_LIST_PATH = "user/sharerecord/list"; // 分享积分
    public static final String SHARE_CODE_QUERY_PATH = "user/sharecode/query"; // 分享获得编码
    public static final String MESSAGE_CATEGORY_PATH = "message/category";  // 消息中心分类信息
    public static final String CONTACT_ADD_KPQ_PATH = "contact/addContactKpq";  // 快配圈中加入联系人
    public static final String SHARE_WIN_SCORE_PATH = "user/share/winscore"; // 获取分享获得的积分
    public static final String ORDER_TRACK_DETAIL_PATH = "order/get_order_track_detail"; //司机端订单里程
    public static final String FOLLOW_ORDER_PATH = "order/followOrder";  // 货主端司机接单
    /**
     * Holds the same string as SIGN_RECEIPT_DO_PATH, but the two constants are independent and
     * editing one leaves the other unchanged.
     */
    public static final String DO_SIGN_RECEIPT_PATH = "doSignReceipt";  // 确认收单
    public static final String SEND_SIGN_RECEIPT_SMS_PATH = "sendOwnerSignReceiptSms";  //短信提醒
    public static final String UPDATE_SIGN_RECEIPT_PATH = "updateSignReceiptImage";  // 上传
    public static final String SIGN_RECEIPT_DO_PATH = "doSignReceipt";  // 回执单
    public static final String QUERY_SIGN_RECEIPT_PATH = "querySignReceipt";  // 查询回单订单详情
    /**
     * Same value as SUB_ACCOUNT_GET_PATH; each constant must be edited on its own.
     */
    public static final String SUB_ACCOUNT_PATH = "pay/account/sub/get";  // 佣金账户

    public static final String BROKER_UPLOAD_IMAGE_PATH = "broker/uploadImage";

    public static final String SHARE_WEIBO_IMAGE_URL = "http://static.cdn.example/weibo/imgs/share_weibo.jpg";
    // 用户订单状态Url
    public static final String ORDER_STATUS_PATH = "api/app/order/order_status";
    public static final String BROKER_DETAIL_PATH = "broker/detail";
    public static final String BROKER_EVALUATION_LIST_PATH = "broker/evaluation/list";

    /**
     * Absolute URL on an external map service host, used as is rather than through the build
     * helpers.
     */
    public static final String TRACE_ADD_POINT_URL = "http://api.map.baidu.com/trace/v2/track/addpoint";

    // ////////************pay sdk ***********************////////////////////////////
    // 支付密码相关接口
    public static final String SET_PSW_PATH = "pay/account/set_psw"; // 设置支付密码
    public static final String FORGOT_PAY_PSW_PATH = "pay/account/forgot_pay_psw"; // 找回支付密码
    public static final String RESET_PSW_PATH = "pay/account/reset_psw"; // 重设密码
    public static final String ACCOUNT_GET_PATH = "pay/account/get"; // 获取账户信息
    public static final String SUB_ACCOUNT_GET_PATH = "pay/account/sub/get"; // 获取账户信息

    // 补偿相关接口
    public static final String REFUND_DEPOSIT_PATH = "deposit/refund"; // 补偿

    // 银行账户相关接口
    public static final String BANK_AND_ACCOUNT_PATH = "pay/account/getBankAndAccount";
    public static final String BANK_TYPE_PATH = "pay/common/get_bank_type";
    public static final String RECHARGE_REQ_PATH = "pay/recharge/recharge_req";
    public static final String PAY_AND_BIND_REQ_PATH = "pay/recharge/pay_and_bind_req";
    public static final String PAY_AND_BIND_PATH = "pay/recharge/pay_and_bind";
    public static final String BIND_REQ_PATH = "pay/account/bind_req";
    public static final String BIND_REQ_WITH_PWD_PATH = "pay/account/bind_req_with_pwd";
    public static final String BIND_REQ_SET_PWD_PATH = "pay/account/bind_req_set_pwd";
    public static final String ALL_BANKS_PATH = "pay/account/get_all_bank";
    public static final String RECHARGE_PATH = "pay/recharge/recharge";
    public static final String UNBIND_BANK_PATH = "pay/account/unbind_bank";
    public static final String BIND_PATH = "pay/account/bind";
    public static final String DYN_NUM_PATH = "pay/common/get_dyn_num";

    public static final String WITHDRAW_PATH = "pay/cash/withdraw_req"; // 发起提现
    public static final String RIGHT_PAY_PWD_PATH = "pay/account/right_pay_pwd"; // 验证支付密码

    // 更多,设置
    public static final String SETTING_PATH = "setting";
    public static final String LOCATION_LIST_PATH = "location/list";
    public static final String LOADING_PATH = "loading/get";
    public static final String KPQ_FOLLOW_PATH = "kpq/follow";

    /**
     * The version name is read once, at class initialization; with version name V the value is
     * "logi/owner/android/V/shareWithPhone".
     */
    public static final String OWNER_SHARE_WITH_PHONE_PATH = "logi/owner/android/" + AppInfo.getVersionName() + "/shareWithPhone";

    // 订单消息推送地址
    public static final String ORDER_MESSAGE_URL = ServerConfig.getApiBaseUrl() + "mobile/order/message";

    /**
     * No separator is added, so the base must end with "/"; with pay base B and path
     * "pay/app/order" the result is B + "loji/pay/app/order".
     */
    public static String buildLojiUrl(String path) {
        return ServerConfig.getPayBaseUrl() + "loji/" + path;
    }

    /**
     * Uses the API base rather than the pay base; path "order/followOrder" gives API base +
     * "loji/api/order/followOrder".
     */
    public static String buildApiUrl(String path) {
        return ServerConfig.getApiBaseUrl() + "loji/api/" + path;
    }

    /**
     * Adds no prefix segment, for paths that already carry their own, such as ORDER_STATUS_PATH.
     */
    public static String buildBaseUrl(String path) {
        return ServerConfig.getApiBaseUrl() + path;
    }

}
