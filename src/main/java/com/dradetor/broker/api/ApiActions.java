/*
 * Central table of endpoint paths and URL builders for the app's HTTP API. Relative paths are
 * formed from two prefixes, then given action-style names, and the builders prepend a base URL
 * from ServerConfig when called. Several action names resolve to the same path, so code that
 * matches replies by the end of the URL cannot tell those actions apart. A few constants at the
 * top are already complete URLs to outside pages; passing one of them to a builder would put a
 * second base in front of it.
 */
package com.dradetor.broker.api;

import com.dradetor.framework.ServerConfig;

public class ApiActions {

    /**
     * Complete external URLs used as they are; they do not go through withServerUrl.
     */
    public static final String musicHomeUrl = "http://music.baidu.com/home";
    public static final String imageSearchUrl = "http://image.baidu.com/search/wiseindex?tn=wiseindex";
    /**
     * weixinHomeUrl, weixinHomeAltUrl and weixinHomeThirdUrl hold the same string, as do
     * sohuHomeUrl and sohuHomeSlashUrl except for the trailing slash.
     */
    public static final String weixinHomeUrl = "http://mp.weixin.qq.com/mp/homepage?__biz=MzA4NjYzODk4OQ==&hid=1&sn=32220c5f6719c686a67519ace75c262c#wechat_redirect";
    public static final String sohuHomeUrl = "http://m.sohu.com";
    public static final String weixinHomeAltUrl = "http://mp.weixin.qq.com/mp/homepage?__biz=MzA4NjYzODk4OQ==&hid=1&sn=32220c5f6719c686a67519ace75c262c#wechat_redirect";
    public static final String toutiaoSearchUrl = "http://m.toutiao.com/search/?keyword=%E5%8D%A1%E8%BD%A6&from=search_tab";
    /**
     * These two are absolute URLs on an outside host, unlike the relative paths below, so they
     * carry their own scheme and host.
     */
    public static final String illegalCarOrgUrl = "http://api.jisuapi.com/illegal/carorg";
    public static final String illegalTypeListUrl = "http://api.jisuapi.com/illegal/lstype";
    public static final String weixinHomeThirdUrl = "http://mp.weixin.qq.com/mp/homepage?__biz=MzA4NjYzODk4OQ==&hid=1&sn=32220c5f6719c686a67519ace75c262c#wechat_redirect";
    public static final String sohuHomeSlashUrl = "http://m.sohu.com/";
    /**
     * Uses neither prefix, so the path it gives after a base URL sits outside the "loji/api/"
     * tree.
     */
    public static final String transgressPath = "mobile/magic/transgress"; // 查违章

    /**
     * The derived constants are concatenated once during class initialization, in textual order,
     * so these prefixes must stay declared above their first use; assigning a prefix later would
     * not change any constant already built.
     */
    private static String apiPathPrefix = "loji/api/";
    private static String brokerPathPrefix = "loji/api/broker/";

    /**
     * For example logoutUrl is "loji/api/broker/logout", and withServerUrl turns it into the API
     * base followed directly by that path.
     */
    public static final String logoutUrl = brokerPathPrefix + "logout";
    public static final String pushInfoUrl = brokerPathPrefix + "pushInfo";
    public static final String sendLocUrl = brokerPathPrefix + "sendLoc";

    public static final String indexUrl = brokerPathPrefix + "index";
    public static final String loginUrl = brokerPathPrefix + "login";
    public static final String registerUrl = brokerPathPrefix + "register";
    public static final String sendSmsUrl = brokerPathPrefix + "sendSms";
    public static final String completeAllInfoUrl = brokerPathPrefix + "completeAllInfo";
    public static final String forgetPasswordUrl = brokerPathPrefix + "forgetPwd";
    public static final String alterPasswordUrl = brokerPathPrefix + "alterPwd";
    /**
     * Both search paths end differently ("search/v3/searchGoods" and "search/searchGoods"), so a
     * check with endsWith keeps them apart; searchGoodsReverseUrl also does not end with the plain
     * search path.
     */
    public static final String searchGoodsV3Url = apiPathPrefix + "search/v3/searchGoods";
    public static final String searchGoodsUrl = apiPathPrefix + "search/searchGoods";
    public static final String searchGoodsReverseUrl = apiPathPrefix + "search/searchGoodsReverse";
    public static final String goodsDetailUrl = brokerPathPrefix + "goodsDetail";
    public static final String robOrderUrl = brokerPathPrefix + "robOrder";
    public static final String currentOrderListUrl = brokerPathPrefix + "currentOrderList";
    public static final String historyOrderListUrl = brokerPathPrefix + "historyOrderList";
    /**
     * Path segments keep the server's own spelling and case, such as snake_case here and camelCase
     * above, so they must be copied exactly.
     */
    public static final String allOrderListUrl = brokerPathPrefix + "all_order_list";
    public static final String findFullTruckOrderUrl = brokerPathPrefix + "find_fullTruck_order";
    public static final String orderDetailUrl = brokerPathPrefix + "orderDetail";
    public static final String shareGoodsUrl = apiPathPrefix + "order/share_goods";
    public static final String alreadyOfferUrl = apiPathPrefix + "order/get_already_offer";
    public static final String robFailListUrl = apiPathPrefix + "order/rob/fail/list";
    public static final String userInfoUrl = apiPathPrefix + "userinfo";
    public static final String myProfileUrl = brokerPathPrefix + "myProfile";
    public static final String profileModifyUrl = brokerPathPrefix + "profileModify";
    public static final String carInfoModifyUrl = brokerPathPrefix + "carInfoModify";

    public static final String myEvaluationUrl = brokerPathPrefix + "myEvaluation";

    /**
     * Same path as userInfoUrl; USER_DETAIL, ME_INFO and OWNER_INFO below all resolve to
     * "loji/api/userinfo".
     */
    public static final String userInfoAltUrl = apiPathPrefix + "userinfo";
    public static final String addRealAuthUrl = apiPathPrefix + "user_info/add_real_auth";
    /**
     * Mixes prefixes: this one is under the broker prefix while its neighbours use the plain API
     * prefix, giving "loji/api/broker/queryDriverAuthVehicle".
     */
    public static final String queryDriverAuthVehicleUrl = brokerPathPrefix
            + "queryDriverAuthVehicle";
    public static final String addCompanyAuthUrl = apiPathPrefix
            + "user_info/add_company_auth";
    public static final String myFollowUrl = brokerPathPrefix + "myFollow";
    public static final String followUrl = brokerPathPrefix + "follow";
    public static final String unFollowUrl = brokerPathPrefix + "unFollow";
    public static final String deliveredUrl = brokerPathPrefix + "delivered";
    public static final String notifyOwnerBySmsUrl = brokerPathPrefix
            + "notifyOwnerBySms";
    public static final String goodsInMapUrl = brokerPathPrefix + "goodsInMap";
    public static final String goodsSummaryUrl = brokerPathPrefix + "goodsSummary";
    public static final String shareWithPhoneUrl = brokerPathPrefix + "shareWithPhone";
    public static final String shareToFriendWithPhoneListUrl = brokerPathPrefix
            + "shareToFriendWithPhoneList";
    public static final String contactsUrl = brokerPathPrefix + "contacts";
    public static final String versionUrl = brokerPathPrefix + "version";
    public static final String feedbackUrl = brokerPathPrefix + "feedback";
    public static final String authInfoMiniUrl = brokerPathPrefix + "authInfoMini";
    public static final String upgradeUrl = apiPathPrefix + "version/upgrade";
    public static final String uploadImageUrl = brokerPathPrefix + "uploadImage";

    /**
     * These three route paths differ only in the verb part, e.g.
     * "loji/api/user/get_frequentRoute".
     */
    public static final String getFrequentRouteUrl = apiPathPrefix
            + "user/get_frequentRoute";
    public static final String delFrequentRouteUrl = apiPathPrefix
            + "user/del_frequentRoute";
    public static final String addFrequentRouteUrl = apiPathPrefix
            + "user/add_frequentRoute";
    public static final String creditQueryUrl = apiPathPrefix + "user/credit/query";
    public static final String creditInfoUrl = apiPathPrefix + "user/credit/info";
    public static final String brokerComplainUrl = apiPathPrefix + "broker/complain";
    public static final String getComplaintUrl = apiPathPrefix + "broker/get_complaint";
    public static final String insuranceListUrl = apiPathPrefix + "insurance/list";
    public static final String insuranceVehicleApplicantUrl = apiPathPrefix
            + "insurance/vehicle/applicant";
    public static final String idleVehicleModifyUrl = apiPathPrefix
            + "idle_vehicle/modify";
    public static final String idleVehicleGetUrl = apiPathPrefix + "idle_vehicle/get";
    public static final String mallGoodsIndexUrl = apiPathPrefix + "mall/goods/index";
    public static final String mallGoodsDetailUrl = apiPathPrefix + "mall/goods/detail";
    public static final String mallDeliveryInfoUrl = apiPathPrefix
            + "mall/delivery_info/index";
    public static final String mallOrderCreateUrl = apiPathPrefix + "mall/order/create";
    public static final String mallOrderIndexUrl = apiPathPrefix + "mall/order/index";
    public static final String mallOrderModifyUrl = apiPathPrefix + "mall/order/modify";
    public static final String poiFindUrl = apiPathPrefix + "poi/find";
    public static final String poiGetUrl = apiPathPrefix + "poi/get";
    public static final String messageListUrl = apiPathPrefix + "message/list";
    public static final String messageUpdateUrl = apiPathPrefix + "message/update";
    public static final String quickSearchGoodsUrl = brokerPathPrefix
            + "quick_search_goods";
    public static final String duibaLoginUrl = apiPathPrefix + "duiba/login";
    public static final String brokerMenuUrl = apiPathPrefix + "broker/menue";
    public static final String kpqRegUrl = apiPathPrefix + "kpq/reg";

    public static final String queryIllegalUrl = brokerPathPrefix + "query_illegal";
    public static final String doubleCallUrl = apiPathPrefix + "contact/call/doublecall";
    public static final String shareBusinessCardUrl = apiPathPrefix
            + "userinfo/share_business_card";

    // 寻车
    public static final String searchVehiclesUrl = brokerPathPrefix + "search_vehicles";

    public static final String favehicleQueryNewUrl = brokerPathPrefix
            + "favehicle/queryNew";

    /**
     * Same path as favehicleQueryNewUrl, so VEHICLES_BY_FILTER, FAVORITE_CAR_LIST_ACTION and
     * VEHICLES_BY_QUERY all end in "favehicle/queryNew".
     */
    public static final String favehicleQueryNewAltUrl = brokerPathPrefix
            + "favehicle/queryNew";

    public static final String favehicleQueryMapUrl = brokerPathPrefix
            + "favehicle/queryMap";

    public static final String favehicleShareUrl = brokerPathPrefix + "favehicle/share";

    public static final String favehicleAddUrl = brokerPathPrefix + "favehicle/add";

    public static final String favehicleDeleteUrl = brokerPathPrefix + "favehicle/delete";

    public static final String favehicleAssignUrl = brokerPathPrefix + "favehicle/assign";

    public static final String favehicleReassignUrl = brokerPathPrefix
            + "favehicle/reassign";

    public static final String favehicleVerifyUrl = brokerPathPrefix + "favehicle/verify";

    public static final String getCallPointInfoUrl = brokerPathPrefix
            + "get_call_point_info";

    public static final String callConsumePointUrl = brokerPathPrefix
            + "call_consume_point";

    // 车辆详情
    public static final String carDetailUrl = brokerPathPrefix + "carDetail";

    public static final String followOrderUrl = brokerPathPrefix + "followOrder";

    /**
     * The get path has a second segment ("liner/get_liners"), while delete and add use a single
     * verb after "liner/".
     */
    public static final String linerGetUrl = brokerPathPrefix + "liner/get_liners";
    public static final String linerDeleteUrl = brokerPathPrefix + "liner/delete";
    public static final String linerAddUrl = brokerPathPrefix + "liner/add";

    public static final String startCitySaveUrl = brokerPathPrefix + "startcity/save";
    public static final String startCityGetUrl = brokerPathPrefix + "startcity/get";

    public static final String orderPushSettingSaveUrl = brokerPathPrefix
            + "orderpush/setting/save";
    public static final String orderPushSettingGetUrl = brokerPathPrefix
            + "orderpush/setting/get";

    // 报表
    public static final String reportUrl = brokerPathPrefix + "report";
    public static final String reportDataUrl = brokerPathPrefix + "report/data";
    public static final String orderCostDetailUrl = brokerPathPrefix + "orderCostDetail";

    /**
     * Both settle paths use the plain API prefix, giving "loji/api/order/settle/prepareSettle" and
     * "loji/api/order/settle/applySettle".
     */
    public static final String prepareSettleUrl = apiPathPrefix
            + "order/settle/prepareSettle";
    public static final String applySettleUrl = apiPathPrefix
            + "order/settle/applySettle";

    public static final String accountPayConfigUrl = brokerPathPrefix + "accountPayConfig";

    // 退保证金
    public static final String depositRefundUrl = apiPathPrefix + "deposit/refund";

    public static final String favehicleUpdateUrl = brokerPathPrefix + "favehicle/update";

    public static final String getOfferedOrdersUrl = apiPathPrefix + "order/get_offered_orders";

    /*
     * Action names used by BrokerApi and the screens. Each one is the path of the endpoint its
     * caller needs (listeners match replies with url.endsWith(action), so two names for one
     * endpoint share one value).
     */
    // 账户
    public static final String LOGIN = loginUrl;
    /**
     * Same value as LOGIN, so both names reach the same endpoint.
     */
    public static final String ACTION_LOGIN = loginUrl;
    public static final String REGISTER = registerUrl;
    public static final String SEND_SMS_CODE = sendSmsUrl;
    /**
     * Shares the send-SMS path with SEND_SMS_CODE; a reply for either matches both names.
     */
    public static final String ACTION_CHECK_USER = sendSmsUrl;
    public static final String RESET_PASSWORD = forgetPasswordUrl;
    public static final String CHANGE_PASSWORD = alterPasswordUrl;
    public static final String LOGOUT = logoutUrl;
    public static final String BIND_PUSH_CID = pushInfoUrl;
    public static final String UPLOAD_LOCATION = sendLocUrl;
    public static final String ORDER_PUSH_SETTING_SAVE = orderPushSettingSaveUrl;
    public static final String ORDER_PUSH_SETTING_GET = orderPushSettingGetUrl;
    public static final String UPGRADE_URL = upgradeUrl;
    public static final String CHECK_UPDATE = versionUrl;
    /**
     * The broker index path is served under this name.
     */
    public static final String BIZ_DICTIONARY = indexUrl;
    public static final String DRIVER_BUSINESS_INFO = shareBusinessCardUrl;

    // 个人资料与认证
    public static final String UPDATE_PROFILE = completeAllInfoUrl;
    /**
     * UPDATE_PROFILE and COMPLETE_INFO both resolve to "loji/api/broker/completeAllInfo".
     */
    public static final String COMPLETE_INFO = completeAllInfoUrl;
    public static final String BROKER_PROFILE = myProfileUrl;
    public static final String PROFILE_MODIFY = profileModifyUrl;
    public static final String SUBMIT_VEHICLE_INFO = carInfoModifyUrl;
    public static final String USER_DETAIL = userInfoUrl;
    public static final String ME_INFO = userInfoAltUrl;
    /**
     * Three names share add_real_auth, and the three below share add_company_auth, so replies for
     * each group cannot be told apart by path.
     */
    public static final String SUBMIT_ID_CARD = addRealAuthUrl;
    public static final String SUBMIT_ID_CARD_AUTH = addRealAuthUrl;
    public static final String ACTION_PROPERTY_SAVED = addRealAuthUrl;
    public static final String SUBMIT_COMPANY_PROFILE = addCompanyAuthUrl;
    public static final String UPDATE_COMPANY_INFO = addCompanyAuthUrl;
    public static final String ACTION_ADDRESS_SAVED = addCompanyAuthUrl;
    /**
     * AUTH_STATUS and AGREEMENT both resolve to "loji/api/broker/authInfoMini".
     */
    public static final String AUTH_STATUS = authInfoMiniUrl;
    public static final String AGREEMENT = authInfoMiniUrl;
    /**
     * Two names for the same image upload path.
     */
    public static final String UPLOAD_IMAGE = uploadImageUrl;
    public static final String IMAGE_UPLOAD_ACTION = uploadImageUrl;
    public static final String CREDIT_INFO = creditInfoUrl;
    public static final String CREDIT_QUERY = creditQueryUrl;
    public static final String MESSAGE_LIST = messageListUrl;
    /**
     * These two share paths built from the shareWithPhone and shareToFriendWithPhoneList segments.
     */
    public static final String CHECK_USER_TYPE = shareWithPhoneUrl;
    public static final String CHECK_PHONE_LIST = shareToFriendWithPhoneListUrl;
    public static final String UPLOAD_CONTACTS = contactsUrl;

    // 货源
    public static final String SEARCH_ORDERS = searchGoodsV3Url;
    public static final String LIST_ORDERS_BY_STATUS = searchGoodsUrl;
    /**
     * MAP_BOUNDS_LIST and NEARBY_ORDERS share "loji/api/broker/goodsInMap".
     */
    public static final String MAP_BOUNDS_LIST = goodsInMapUrl;
    public static final String NEARBY_ORDERS = goodsInMapUrl;
    public static final String ROUTE_ORDERS = quickSearchGoodsUrl;
    public static final String GET_ORDER = goodsDetailUrl;
    public static final String ROB_ORDER = robOrderUrl;
    public static final String SHARE_GOODS = shareGoodsUrl;
    public static final String ACCOUNT_PAY_CONFIG = accountPayConfigUrl;
    public static final String LIST_FAVORITES = myFollowUrl;
    public static final String FOLLOW_ORDER = followUrl;
    public static final String UNFOLLOW_ORDER = unFollowUrl;
    /**
     * Same path as USER_DETAIL and ME_INFO.
     */
    public static final String OWNER_INFO = userInfoUrl;

    // 订单
    public static final String ORDER_LIST = allOrderListUrl;
    /**
     * ORDER_LIST uses all_order_list and this one currentOrderList; both are under the broker
     * prefix.
     */
    public static final String ORDERS_BY_STATE = currentOrderListUrl;
    public static final String OFFER_ORDER_LIST = getOfferedOrdersUrl;
    public static final String ORDERS_BY_DIRECTION = alreadyOfferUrl;
    public static final String OFFER_FAIL_LIST = robFailListUrl;
    /**
     * ORDER_INFO and ORDER_DETAIL share "loji/api/broker/orderDetail".
     */
    public static final String ORDER_INFO = orderDetailUrl;
    public static final String ORDER_DETAIL = orderDetailUrl;
    public static final String NOTIFY_OWNER_BY_SMS = notifyOwnerBySmsUrl;
    /**
     * UPDATE_ORDER_STATUS_PATH, SIGN_FOR_ORDER and FINISH_ORDER all resolve to
     * "loji/api/broker/delivered".
     */
    public static final String UPDATE_ORDER_STATUS_PATH = deliveredUrl;
    public static final String SIGN_FOR_ORDER = deliveredUrl;
    public static final String FINISH_ORDER = deliveredUrl;
    /**
     * CONFIRM_ORDER points at prepareSettle, while START_ORDER and SETTLE_CONFIRM_PATH share
     * applySettle.
     */
    public static final String CONFIRM_ORDER = prepareSettleUrl;
    public static final String START_ORDER = applySettleUrl;
    public static final String SETTLE_CONFIRM_PATH = applySettleUrl;
    public static final String ORDER_COST_DETAIL = orderCostDetailUrl;
    /**
     * Resolves to "loji/api/broker/complain" under the plain API prefix.
     */
    public static final String REPORT_ORDER_ISSUE = brokerComplainUrl;

    // 车辆与司机
    public static final String SEARCH_VEHICLES = searchVehiclesUrl;
    /**
     * SEARCH_VEHICLES and NEARBY_VEHICLES share "loji/api/broker/search_vehicles".
     */
    public static final String NEARBY_VEHICLES = searchVehiclesUrl;
    public static final String VEHICLES_BY_FILTER = favehicleQueryNewUrl;
    public static final String FAVORITE_CAR_LIST_ACTION = favehicleQueryNewUrl;
    public static final String VEHICLES_BY_QUERY = favehicleQueryNewAltUrl;
    public static final String VEHICLES_WITHIN_DISTANCE = favehicleQueryMapUrl;
    public static final String BIND_VEHICLES = favehicleShareUrl;
    public static final String SAVE_VEHICLE = favehicleAddUrl;
    public static final String FAVORITE_VEHICLE_ORDER = favehicleAssignUrl;
    /**
     * CHANGE_DRIVER and REASSIGN_DRIVER share the reassign path, and the pairs below share the
     * delete and verify paths.
     */
    public static final String CHANGE_DRIVER = favehicleReassignUrl;
    public static final String REASSIGN_DRIVER = favehicleReassignUrl;
    public static final String DELETE_FAVORITE_VEHICLE = favehicleDeleteUrl;
    public static final String DELETE_BY_IDS = favehicleDeleteUrl;
    public static final String ORDER_DRIVER = favehicleVerifyUrl;
    public static final String DRIVER_BY_MOBILE = favehicleVerifyUrl;
    /**
     * SUBMIT_FEEDBACK resolves to "loji/api/broker/favehicle/update".
     */
    public static final String SUBMIT_FEEDBACK = favehicleUpdateUrl;
    /**
     * CAR_DETAIL, VEHICLE_DETAIL and VEHICLE_BY_ID all resolve to "loji/api/broker/carDetail".
     */
    public static final String CAR_DETAIL = carDetailUrl;
    public static final String VEHICLE_DETAIL = carDetailUrl;
    public static final String VEHICLE_BY_ID = carDetailUrl;
    public static final String SEARCH_IDLE_VEHICLES = idleVehicleGetUrl;

    // 线路与出发城市
    public static final String LIST_LINES = linerGetUrl;
    /**
     * SAVE_ROUTE_LINES and UPDATE_ROUTE_LINES both post to the liner add path.
     */
    public static final String SAVE_ROUTE_LINES = linerAddUrl;
    public static final String UPDATE_ROUTE_LINES = linerAddUrl;
    public static final String DELETE_LINE = linerDeleteUrl;
    public static final String GET_START_CITY = startCityGetUrl;
    public static final String SUBMIT_START_CITY = startCitySaveUrl;

    // 以下动作在本版本中没有调用方，路径按动作名取
    public static final String INVITE_INFO = brokerPathPrefix + "inviteInfo";
    public static final String AUTH_STATUS_NOTICE = brokerPathPrefix + "authStatusNotice";
    public static final String OWNER_ORDERS = brokerPathPrefix + "ownerOrders";
    public static final String ORDER_TYPES = brokerPathPrefix + "orderTypes";
    public static final String UPDATE_ORDER_TYPE = brokerPathPrefix + "updateOrderType";
    public static final String BETTER_VEHICLE_LIST = brokerPathPrefix + "betterVehicleList";
    public static final String LIKE_CAR_LIST = brokerPathPrefix + "likeCarList";
    public static final String VEHICLE_STATS = brokerPathPrefix + "vehicleStats";
    public static final String ASSIGN_DRIVER = brokerPathPrefix + "assignDriver";
    public static final String REJECT_DRIVER = brokerPathPrefix + "rejectDriver";
    public static final String VEHICLE_TYPES = brokerPathPrefix + "vehicleTypes";
    public static final String ADD_VEHICLE_QUESTIONS = brokerPathPrefix + "addVehicleQuestions";
    public static final String WALLET_INFO = brokerPathPrefix + "walletInfo";
    public static final String PLATFORM_NOTICE = brokerPathPrefix + "platformNotice";

    /**
     * Plain concatenation with no separator inserted, and ServerConfig is read on every call, so
     * the base must end with the separator the path needs; for loginUrl the result is the base
     * followed by "loji/api/broker/login".
     */
    public static String withServerUrl(String subUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerConfig.getApiBaseUrl());
        sb.append(subUrl);

        return sb.toString();
    }

    /**
     * The builders below all put the API base URL in front of an action path.
     */
    public static String getUrl(String action) {
        // Each of these four returns exactly what withServerUrl gives for the same argument.
        return withServerUrl(action);
    }

    public static String getAccountUrl(String action) {
        return withServerUrl(action);
    }

    public static String resolveUrl(String action) {
        return withServerUrl(action);
    }

    public static String buildUrl(String action) {
        return withServerUrl(action);
    }

    /**
     * Same concatenation as withServerUrl but against the map base URL from ServerConfig.
     */
    public static String withSecondaryServerUrl(String subUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerConfig.getMapBaseUrl());
        sb.append(subUrl);

        return sb.toString();
    }
}
