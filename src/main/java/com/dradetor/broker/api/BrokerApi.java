/*
 * Builds and sends the broker app's server requests as static calls. Each method packs its
 * arguments into a RequestParams, sometimes adding the location cached in LocationPrefs or the
 * session user id, resolves an endpoint through ApiActions.getUrl or getAccountUrl, and hands
 * both, with the caller's callback, to HttpClient.postParams. No method returns a value, so
 * results arrive only through the BeanResponseHandler or BaseHttpCallback passed in. Several
 * methods return without posting when a key argument is empty, and then the callback is not
 * invoked at all. Many public methods just delegate to another one with renamed or fixed
 * arguments.
 */
package com.dradetor.broker.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.broker.R;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.http.BaseHttpCallback;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.utils.DeviceInfo;
import com.dradetor.framework.utils.GsonUtils;
import com.dradetor.framework.utils.LocationPrefs;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class keeps no fields, so calls may come in any order. The only
 * state that carries between calls is what LocationPrefs, AppPreferences and the FrameworkApp
 * session manager hold when each call runs.
 */
public class BrokerApi {

    /**
     * 上传当前位置
     * @param context
     * @param time 定位时间
     * @param locationResponseHandler
     */
    public static void uploadLocation(Context context, long time, BeanResponseHandler locationResponseHandler) {
        // Builds a one-element list of string maps, so the server gets a list of points in JSON
        // even for a single fix. Each value becomes text through "" + concatenation: a stored
        // latitude of 30.5f becomes "30.5", and time becomes its decimal digits.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        // Coordinates and address are whatever LocationPrefs holds at call time, not a fresh fix.
        // Only the timestamp comes from the caller, so an older stored position can be sent
        // together with a newer time.
        map.put("latitude", "" + LocationPrefs.getLatitude(context));
        map.put("longitude", "" + LocationPrefs.getLongitude(context));
        map.put("address", LocationPrefs.getAddress(context));
        map.put("time", "" + time);
        list.add(map);
        RequestParams params = new RequestParams();
        // The whole list travels as one JSON string in the locListJson field, shaped like
        // [{"latitude":"30.5",...}], rather than as separate form fields.
        params.put("locListJson", GsonUtils.getGson().toJson(list));
        // Resolved through getUrl, unlike login, register, sendSmsCode and changePassword, which
        // use getAccountUrl.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.UPLOAD_LOCATION), params, locationResponseHandler);
    }

    /**
     * 保存新货源推送开关
     *
     * @param context
     * @param status 推送状态，见OrderPushStatus
     * @param orderPushHandler
     */
    public static void saveOrderPushSetting(Context context, long status, BaseHttpCallback orderPushHandler) {
        RequestParams params = new RequestParams();
        // The caller's status is sent unchanged, with no range check here.
        params.put("status", status);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDER_PUSH_SETTING_SAVE), params, orderPushHandler);
    }

    /**
     * 用户登录
     *
     * @param context
     * @param userPhone            手机号
     * @param password             密码
     * @param registerResponseHandler
     */
    public static void login(Context context, String userPhone, String password, String smsCode, BeanResponseHandler registerResponseHandler) {
        // Either credential may be empty, so password login and SMS-code login share this one
        // call. password is added only when non-empty, and then as its Md5Util.digestString digest
        // rather than the raw text; smsCode is added only when non-empty. If both are empty, the
        // request still goes out with just the phone and the location fields.
        RequestParams params = new RequestParams();
        params.put("userPhone", userPhone);
        if (!TextUtils.isEmpty(password)) {
            params.put("password", Md5Util.digestString(password));
        }
        if (!TextUtils.isEmpty(smsCode)) {
            params.put("smsCode", smsCode);
        }
        // The latitude, longitude, address and city that LocationPrefs holds at this moment are
        // sent along with the login, without any check that a location was ever stored.
        params.put("latitude", LocationPrefs.getLatitude(context));
        params.put("longitude", LocationPrefs.getLongitude(context));
        params.put("address", LocationPrefs.getAddress(context));
        params.put("city", LocationPrefs.getCity(context));
        HttpClient.postParams(context, ApiActions.getAccountUrl(ApiActions.LOGIN), params, registerResponseHandler);
    }

    /**
     * 用户注册
     *
     * @param context
     * @param userPhone            手机号
     * @param password             密码
     * @param smsCode              短信验证码
     * @param inviteCode           邀请码
     * @param registerResponseHandler
     */
    public static void register(Context context, String userPhone, String password, String smsCode, String inviteCode, BeanResponseHandler registerResponseHandler) {
        // Unlike login, no field here is checked for emptiness. password is always passed through
        // Md5Util.digestString, and smsCode and inviteCode are put even when empty.
        RequestParams params = new RequestParams();
        params.put("userPhone", userPhone);
        params.put("password", Md5Util.digestString(password));
        params.put("smsCode", smsCode);
        params.put("inviteCode", inviteCode);
        params.put("latitude", LocationPrefs.getLatitude(context));
        params.put("longitude", LocationPrefs.getLongitude(context));
        params.put("address", LocationPrefs.getAddress(context));
        params.put("city", LocationPrefs.getCity(context));
        HttpClient.postParams(context, ApiActions.getAccountUrl(ApiActions.REGISTER), params, registerResponseHandler);
    }

    /**
     * 查询邀请码信息
     *
     * @param context
     * @param bhcb
     */
    public static void getInviteInfo(Context context, BaseHttpCallback bhcb) {
        // Passes null instead of an empty RequestParams, as getDriverBusinessInfo,
        // fetchDictionary, logout and getAgreement also do. getWalletInfo, getPlatformNotice and
        // getStartCity pass an empty RequestParams instead.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.INVITE_INFO), null, bhcb);
    }

    /**
     * 获取分享名片信息
     *
     * @param context
     * @param businessInfoHandler
     */
    public static void getDriverBusinessInfo(Context context, BeanResponseHandler businessInfoHandler) {
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.DRIVER_BUSINESS_INFO), null, businessInfoHandler);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param userPhone            手机号
     * @param smsStyle             短信事件
     * @param sendVerifyCodeHandler
     */
    public static void sendSmsCode(Context context, String userPhone, int smsStyle, BeanResponseHandler sendVerifyCodeHandler) {
        // smsStyle is sent under the key smsType. The int picks the SMS event the code is for and
        // is not validated here.
        RequestParams params = new RequestParams();
        params.put("userPhone", userPhone);
        params.put("smsType", smsStyle);
        HttpClient.postParams(context, ApiActions.getAccountUrl(ApiActions.SEND_SMS_CODE), params, sendVerifyCodeHandler);
    }

    /**
     * 修改用户信息
     *
     * @param context
     * @param name
     * @param qq
     * @param startCity
     * @param startProvince
     * @param updateProfileHandler
     */
    public static void updateProfile(Context context, String name, String qq, String startCity, String startProvince,
                                     BaseHttpCallback updateProfileHandler) {
        // name, startCity and startProvince are always put. qq is added only when non-empty, so an
        // empty qq is left out of the request entirely.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("startCity", startCity);
        params.put("startProvince", startProvince);
        if (!TextUtils.isEmpty(qq)) {
            params.put("qq", qq);
        }
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.UPDATE_PROFILE), params, updateProfileHandler);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param userPhone
     * @param verifyCode
     * @param password
     * @param resetPasswordHandler
     */
    public static void resetPassword(Context context, String userPhone, String verifyCode, String password,
                                     BeanResponseHandler resetPasswordHandler) {
        // Sends the digested new password together with the SMS code. changePassword instead
        // digests both the old and the new password, and this call resolves through getUrl while
        // changePassword uses getAccountUrl.
        RequestParams params = new RequestParams();
        params.put("userPhone", userPhone);
        params.put("password", Md5Util.digestString(password));
        params.put("smsCode", verifyCode);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.RESET_PASSWORD), params, resetPasswordHandler);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param changePasswordHandler
     */
    public static void changePassword(Context context, String oldPassword, String newPassword, BeanResponseHandler changePasswordHandler) {
        // Both passwords go through Md5Util.digestString before sending, and neither is checked
        // for emptiness first.
        RequestParams params = new RequestParams();
        params.put("oldPwd", Md5Util.digestString(oldPassword));
        params.put("newPwd", Md5Util.digestString(newPassword));
        HttpClient.postParams(context, ApiActions.getAccountUrl(ApiActions.CHANGE_PASSWORD), params, changePasswordHandler);
    }

    /**
     * 按地图可视区域查询
     *
     * @param context
     * @param leftBottom  左下角坐标
     * @param rightTop    右上角坐标
     * @param scale       缩放级别
     * @param mapBoundsHandler
     */
    public static void listInMapBounds(Context context, LatLng leftBottom, LatLng rightTop, int scale, BeanResponseHandler mapBoundsHandler) {
        // The two corners bound the visible rectangle: leftBottom supplies the lower latitude and
        // longitude, and rightTop the upper ones. Both must be non-null, because their fields are
        // read directly. scale is the map zoom level, passed through as an int.
        RequestParams params = new RequestParams();
        params.put("leftBottomLatitude", leftBottom.latitude);
        params.put("leftBottomLongitude", leftBottom.longitude);
        params.put("rightTopLatitude", rightTop.latitude);
        params.put("rightTopLongitude", rightTop.longitude);
        params.put("scale", scale);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.MAP_BOUNDS_LIST), params, mapBoundsHandler);
    }

    /**
     * Fetches order data from ORDER_INFO and posts even when orderId is empty. getGoodsDetail
     * reads GET_ORDER instead and skips empty ids.
     */
    public static void getOrderInfo(Context context, String orderId, BeanResponseHandler orderInfoHandler) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDER_INFO), params, orderInfoHandler);
    }

    /**
     * 上传集成推送的cid
     *
     * @param context
     */
    public static void uploadPushCid(Context context, BeanResponseHandler getuipushbindHandler) {
        // Reads the push client id saved under the key "cid", falling back to an empty string when
        // nothing is stored.
        AppPreferences sharedPreferences = AppPreferences.getInstance(context);
        String cid = sharedPreferences.getString("cid", "");
        // With no stored cid, nothing is posted and the handler is not called, so callers must not
        // wait on it. Calling again after the cid has been saved performs the bind.
        if (!TextUtils.isEmpty(cid)) {
            RequestParams params = new RequestParams();
            params.put("getuiCid", cid);
            // The device id from DeviceInfo.getImei is optional: when it is empty, the cid is
            // bound without a device field.
            String device = DeviceInfo.getImei(context);
            if (!TextUtils.isEmpty(device)) {
                params.put("device", device);
            }
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.BIND_PUSH_CID), params, getuipushbindHandler);
        }
    }

    /**
     * 获取业务字典
     *
     * @param context
     * @param fetchBizDictHandler
     */
    public static void fetchDictionary(Context context, BeanResponseHandler fetchBizDictHandler) {
        // Sends no parameters. Whatever dictionary is returned reaches fetchBizDictHandler only.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.BIZ_DICTIONARY), null, fetchBizDictHandler);
    }

    /**
     * 获取提交经纪人认证信息
     *
     * @param context
     * @param fetchBizDictHandler
     */
    public static void getMeInfo(Context context, BeanResponseHandler fetchBizDictHandler) {
        // Logs the resolved ME_INFO URL at debug level before posting. The URL is resolved twice:
        // once for the log and once for the request.
        Logger.debug("--------------me url----------------- " + ApiActions.getUrl(ApiActions.ME_INFO));
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ME_INFO), null, fetchBizDictHandler);
    }

    /**
     * 获取我的资料
     *
     * @param context
     * @param myProfileHandler
     */
    public static void getMyProfile(Context context, BeanResponseHandler myProfileHandler) {
        // Uses the same BROKER_PROFILE endpoint as getBrokerProfile. The two differ only in taking
        // a BeanResponseHandler rather than a BaseHttpCallback.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.BROKER_PROFILE), null, myProfileHandler);
    }

    /**
     * 修改个人资料
     *
     * @param context
     * @param name
     * @param qq
     * @param avatarPath
     * @param licenseImagePath
     * @param companyName
     * @param modifyProfileHandler
     */
    public static void modifyProfile(Context context, String name, String qq, String avatarPath,
                                     String licenseImagePath, String companyName, BeanResponseHandler modifyProfileHandler) {
        RequestParams params = new RequestParams();
        // Multipart is switched on before any field is put, so the avatar and license images can
        // go out as file parts next to the text fields.
        params.setMultipart(true);
        // name is skipped when null or empty. qq and companyName are tested only for null, so an
        // empty string for either of them is still sent.
        if (!TextUtils.isEmpty(name))
            params.put("name", name);
        if (qq != null)
            params.put("qq", qq);
        if (!TextUtils.isEmpty(avatarPath)) {
            // A File is built from the path without checking that it exists. If put throws, the
            // stack trace is printed and the request continues without img instead of being
            // aborted.
            File avatarFile = new File(avatarPath);
            try {
                params.put("img", avatarFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(licenseImagePath)) {
            // Handled like the avatar: a failing put drops only licenseImg, and the rest of the
            // request is still posted.
            File licenseImageFile = new File(licenseImagePath);
            try {
                params.put("licenseImg", licenseImageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (companyName != null)
            params.put("companyName", companyName);
        // Posted even when every argument was empty or null, which gives a multipart request with
        // no fields.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.PROFILE_MODIFY), params, modifyProfileHandler);
    }

    /**
     * 获取经纪人详情
     *
     * @param context
     * @param getBrokerDetailHandler
     */
    public static void getUserDetail(Context context, BeanResponseHandler getBrokerDetailHandler) {
        RequestParams params = new RequestParams();
        // The user id is read from the FrameworkApp session manager at call time, so the request
        // always targets whichever user the session currently holds.
        params.put("userId", FrameworkApp.getInstance().sessionManager.getUserId(context));
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.USER_DETAIL), params, getBrokerDetailHandler);
    }

    /**
     * 获取个人中心的用户信息，与经纪人详情同一接口
     *
     * @param context
     * @param getUserInfoHandler
     */
    public static void getUserInfo(Context context, BeanResponseHandler getUserInfoHandler) {
        // Delegates entirely to getUserDetail, so both calls hit USER_DETAIL with the session user
        // id.
        getUserDetail(context, getUserInfoHandler);
    }

    /**
     * 获取消息列表
     *
     * @param context
     * @param page
     * @param limit
     * @param getMessageListHandler
     */
    public static void listMessages(Context context, long page, long limit,
                                    BeanResponseHandler getMessageListHandler) {
        // limit is sent under the key pageSize. page and limit are longs and are not
        // range-checked.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", limit);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.MESSAGE_LIST), params, getMessageListHandler);
    }

    /**
     * 获取某条消息之后的消息
     *
     * @param context
     * @param lastMessageId 已显示的最后一条消息id，0表示从头取
     * @param messageType   消息类型，-1表示全部
     * @param getMessageListHandler
     */
    public static void getAttachment(Context context, long lastMessageId, int messageType,
                                     BeanResponseHandler getMessageListHandler) {
        // Posts to the same MESSAGE_LIST endpoint as listMessages, but sends the cursor fields
        // lastId and type instead of page and pageSize. Both values pass through unchanged,
        // including the 0 and -1 markers.
        RequestParams params = new RequestParams();
        params.put("lastId", lastMessageId);
        params.put("type", messageType);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.MESSAGE_LIST), params, getMessageListHandler);
    }

    /**
     * 获取信用信息
     *
     * @param context
     * @param creditInfoHandler
     */
    public static void getCreditInfo(Context context, BeanResponseHandler creditInfoHandler) {
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CREDIT_INFO), null, creditInfoHandler);
    }

    /**
     * 提交身份证
     *
     * @param context
     * @param name
     * @param idCard
     * @param idCardFrontPath
     * @param idCardBackPath
     * @param submitIdCardHandler
     */
    public static void submitIdCard(Context context, String name, String idCard, String idCardFrontPath,
                                    String idCardBackPath, BeanResponseHandler submitIdCardHandler) {
        // No multipart is enabled here, and the front and back image values are put as the given
        // path strings. name is skipped when empty, while idCard is skipped only when null.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(name))
            params.put("name", name);
        if (idCard != null)
            params.put("idCard", idCard);
        if (!TextUtils.isEmpty(idCardFrontPath)) {
            params.put("idCardImg", idCardFrontPath);
        }
        if (!TextUtils.isEmpty(idCardBackPath)) {
            params.put("idCardBackImg", idCardBackPath);
        }
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SUBMIT_ID_CARD), params, submitIdCardHandler);
    }

    /**
     * 获取车型列表
     *
     * @param context
     * @param getCarTypeListHandler
     */
    public static void getVehicleTypes(Context context, BeanResponseHandler getCarTypeListHandler) {
        // Parameterless lookup. The returned list is delivered only through getCarTypeListHandler.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.VEHICLE_TYPES), null, getCarTypeListHandler);
    }

    /**
     * 提交公司信息
     *
     * @param context
     * @param carrierName
     * @param carrierProvince
     * @param carrierCity
     * @param carrierDistrict
     * @param carrierAreaName
     * @param positionX
     * @param positionY
     * @param licensePath
     * @param submitCompanyInfoHandler
     */
    public static void submitCompanyProfile(Context context, String carrierName, int carrierProvince,
                                            int carrierCity, int carrierDistrict, String carrierAreaName, double positionX,
                                            double positionY, String licensePath, String permitPath, BeanResponseHandler submitCompanyInfoHandler) {
        // Zero means unset for the three area codes and both coordinates, and such fields are left
        // out. For example, carrierCity 0 omits city, while a nonzero carrierProvince is still
        // sent as province.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(carrierName))
            params.put("companyName", carrierName);
        if (carrierProvince != 0)
            params.put("province", carrierProvince);
        if (carrierCity != 0)
            params.put("city", carrierCity);
        if (carrierDistrict != 0)
            params.put("county", carrierDistrict);
        if (!TextUtils.isEmpty(carrierAreaName))
            params.put("address", carrierAreaName);
        // positionX is sent as longitude and positionY as latitude, so callers must pass the
        // longitude first and the latitude second.
        if (positionX != 0)
            params.put("longitude", positionX);
        if (positionY != 0)
            params.put("latitude", positionY);
        // The license and road-transport permit values are put as path strings, not as File parts,
        // and this request never enables multipart.
        if (!TextUtils.isEmpty(licensePath)) {
            params.put("bussLicenseImg", licensePath);
        }
        if (!TextUtils.isEmpty(permitPath)) {
            params.put("roadTransportPermitImg", permitPath);
        }
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SUBMIT_COMPANY_PROFILE), params, submitCompanyInfoHandler);
    }

    /**
     * 提交车辆档案
     *
     * @param context
     * @param status
     * @param carPhone
     * @param carType
     * @param carLength
     * @param carLoad
     * @param carLicense
     * @param travelcardPath
     * @param carphotoPath
     * @param submitCompanyVehicleInfoHandler
     */
    public static void submitVehicleInfo(Context context, String status, String carPhone,
                                         String carType, String carLength, String carLoad, String carLicense, String travelcardPath,
                                         String carphotoPath, BeanResponseHandler submitCompanyVehicleInfoHandler) {
        RequestParams params = new RequestParams();
        // Multipart is enabled because the travel card and car photos are attached below as File
        // parts.
        params.setMultipart(true);
        // status is tested only for null, so an empty status is still sent as carStatus. Every
        // other text field is dropped when empty.
        if (status != null)
            params.put("carStatus", status);
        if (!TextUtils.isEmpty(carPhone))
            params.put("carPhone", carPhone);
        if (!TextUtils.isEmpty(carType))
            params.put("carType", carType);
        if (!TextUtils.isEmpty(carLength))
            params.put("carLength", carLength);
        if (!TextUtils.isEmpty(carLoad))
            params.put("carLoad", carLoad);
        if (!TextUtils.isEmpty(carLicense))
            params.put("carLicense", carLicense);
        if (!TextUtils.isEmpty(travelcardPath)) {
            // A failing put on either image prints its stack trace and skips that field only. The
            // request is still posted with the remaining fields.
            File travelcardPathFile = new File(travelcardPath);
            try {
                params.put("travelCardImg", travelcardPathFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(carphotoPath)) {
            File carphotoPathFile = new File(carphotoPath);
            try {
                params.put("carImg", carphotoPathFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SUBMIT_VEHICLE_INFO), params, submitCompanyVehicleInfoHandler);
    }


    /**
     * 获取新货源推送开关
     *
     * @param context
     * @param orderPushSettingHandler
     */
    public static void getOrderPushSetting(Context context, BaseHttpCallback orderPushSettingHandler) {
        // Reads back the push switch that saveOrderPushSetting writes. It sends no parameters and
        // delivers the result to a BaseHttpCallback.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDER_PUSH_SETTING_GET), null, orderPushSettingHandler);
    }


    /**
     * 经纪人认证状态
     *
     * @param context
     * @param submitCarrierHandler
     */
    public static void getAuthStatus(Context context, BeanResponseHandler submitCarrierHandler) {
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.AUTH_STATUS), null, submitCarrierHandler);
    }

    /**
     * @param context
     * @param status
     * @param pageNumber
     * @param pageSize
     * @param getOrderListHandler
     * @description: 获取订单列表
     */
    public static void listOrders(Context context, String status, String subStatus, int pageNumber, int pageSize,
                                  BeanResponseHandler getOrderListHandler) {
        // status and subStatus are optional and left out when empty. pageNumber and pageSize are
        // always sent.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(status))
            params.put("status", status);
        if (!TextUtils.isEmpty(subStatus))
            params.put("subStatus", subStatus);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        // The endpoint is chosen by comparing status, as text, with the decimal form of
        // OrderStatus.OFFER.getCode(). Only an exact string match switches to OFFER_ORDER_LIST, so
        // the same code written with a leading zero or a space stays on ORDER_LIST.
        String url = ApiActions.ORDER_LIST;
        // 订单状态为已出价时，调用另外一个接口
        if (status != null && status.equals("" + OrderStatus.OFFER.getCode())) {
            url = ApiActions.OFFER_ORDER_LIST;
        }
        // getUrl is applied only after the action has been chosen, so both list endpoints are
        // resolved the same way.
        HttpClient.postParams(context, ApiActions.getUrl(url), params, getOrderListHandler);
    }

    /**
     * Overload without a sub-status. It passes null, so subStatus is left out of the request.
     */
    public static void listOrders(Context context, String status, int pageNumber, int pageSize,
                                  BeanResponseHandler getOrderListHandler) {
        listOrders(context, status, null, pageNumber, pageSize, getOrderListHandler);
    }

    /**
     * Plain paged query on BETTER_VEHICLE_LIST. Nothing here bounds pageNumber or pageSize.
     */
    public static void listBetterVehicles(Context context, int pageNumber, int pageSize, BeanResponseHandler getVehicleListForBetterHandler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.BETTER_VEHICLE_LIST), params, getVehicleListForBetterHandler);
    }

    /**
     * Adds a direction int to the paged query and posts to ORDERS_BY_DIRECTION. The direction
     * value is passed through without validation.
     */
    public static void listOrdersByDirection(Context context, int pageNumber, int pageSize, int direction, BeanResponseHandler getVehicleListForBetterHandler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        params.put("direction", direction);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDERS_BY_DIRECTION), params, getVehicleListForBetterHandler);
    }

    /**
     * @param context
     * @param page
     * @param getFavoritesHandler
     * @description: 获取常用车辆列表
     */
    public static void listFavorites(Context context, int page, BeanResponseHandler getFavoritesHandler) {
        // Sends only page; no page-size field is included.
        RequestParams params = new RequestParams();
        params.put("page", page);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.LIST_FAVORITES), params, getFavoritesHandler);
    }

    /**
     * Posts the order id to CONFIRM_ORDER without checking it for emptiness, unlike signForOrder,
     * assignDriver and getGoodsDetail, which skip empty ids.
     */
    public static void confirmOrder(Context context, String orderId, BeanResponseHandler changeOrderStatusHandler) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CONFIRM_ORDER), params, changeOrderStatusHandler);
    }

    /**
     * 订单费用明细
     *
     * @param context
     * @param orderId
     * @param orderCostHandler
     */
    public static void getOrderPayInfo(Context context, String orderId, BeanResponseHandler orderCostHandler) {
        // Posts only the order id to ORDER_COST_DETAIL. An empty id is still sent.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDER_COST_DETAIL), params, orderCostHandler);
    }

    /**
     * @param context
     * @param orderId
     * @description: 开始订单
     */
    public static void startOrder(Context context, String orderId, BeanResponseHandler stratOrderHandler) {
        // One-argument form: no type field is sent. The overload below adds one, and both post to
        // START_ORDER.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.START_ORDER), params, stratOrderHandler);
    }

    /**
     * @param context
     * @param orderId
     * @param type 结算类型，如3为回单结算
     * @description: 按类型申请结算
     */
    public static void startOrder(Context context, String orderId, int type, BeanResponseHandler stratOrderHandler) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("type", type);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.START_ORDER), params, stratOrderHandler);
    }

    /**
     * 完成订单
     *
     * @param context
     * @param orderId
     * @param finishOrderHandler
     */
    public static void finishOrder(Context context, String orderId, BeanResponseHandler finishOrderHandler) {
        // Posts only the order id to FINISH_ORDER, with no emptiness check.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.FINISH_ORDER), params, finishOrderHandler);
    }

    /**
     * 订单查询 - 列表
     *
     * @param context
     * @param statusString
     * @param page
     * @param listOrdersByStateHandler
     */
    public static void listOrdersByStatus(Context context,
                                          String statusString,
                                          int page,
                                          boolean simplify,
                                          BeanResponseHandler listOrdersByStateHandler) {
        // statusString is sent under the key codePairs, which lets listCodePairs reuse this method
        // to send route code pairs under the same field.
        RequestParams params = new RequestParams();
        params.put("codePairs", statusString);
        params.put("page", page);
        // Both branches post the same params to LIST_ORDERS_BY_STATUS, so simplify does not change
        // the request that is sent.
        if (simplify) {
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.LIST_ORDERS_BY_STATUS), params, listOrdersByStateHandler);
        } else {
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.LIST_ORDERS_BY_STATUS), params, listOrdersByStateHandler);
        }
    }

    /**
     * 按线路起止地代码对查询货源
     *
     * @param context
     * @param codePairs 形如"起点-终点,起点-终点"
     * @param page
     * @param reverse
     * @param listOrdersHandler
     */
    public static void listCodePairs(Context context, String codePairs, int page, boolean reverse,
                                     BeanResponseHandler listOrdersHandler) {
        // reverse is passed as the simplify argument, so the request is the same whether it is
        // true or false.
        listOrdersByStatus(context, codePairs, page, reverse, listOrdersHandler);
    }

    /**
     * 按地址查询订单列表
     *
     * @param context
     * @param startAddressCode
     * @param endAddressCode
     * @param toStartAddressCode
     * @param orderType
     * @param page
     * @param loadNow
     * @param carType
     * @param carLength
     * @param cancelOfferHandler
     */
    public static void listOrders(Context context, String startAddressCode, String endAddressCode, String toStartAddressCode,
                                  int orderType, int page, boolean loadNow, int carType, int carLength, BeanResponseHandler cancelOfferHandler) {
        // The three address codes map to beginAddressCode, endAddressCode and originAddressCode,
        // and carType and carLength go out as expectCarType and expectCarLength. All of these are
        // sent unconditionally, and page is the only paging field.
        RequestParams params = new RequestParams();
        params.put("beginAddressCode", startAddressCode);
        params.put("endAddressCode", endAddressCode);
        params.put("originAddressCode", toStartAddressCode);
        params.put("orderType", orderType);
        params.put("expectCarType", carType);
        params.put("expectCarLength", carLength);
        params.put("page", page);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SEARCH_ORDERS), params, cancelOfferHandler);
    }

    /**
     * 货源列表：按起止城市、排序方式和车长车型筛选
     *
     * @param context
     * @param beginCityCode
     * @param endCityCode
     * @param cityCode  出发城市代码
     * @param sortMode  排序方式
     * @param page
     * @param reverse
     * @param carType   车型序号，-1为不限（GoodsListFragment的carTypeFilter）
     * @param carLength 车长（厘米），-1为不限（GoodsListFragment的carLengthFilter）
     * @param searchOrdersHandler
     */
    public static void searchAvailableOrders(Context context, String beginCityCode, String endCityCode, String cityCode,
                                             int sortMode, int page, boolean reverse, int carType, int carLength,
                                             BeanResponseHandler searchOrdersHandler) {
        // Maps onto the address-based listOrders: cityCode becomes originAddressCode and sortMode
        // is sent as orderType. A carType or carLength of -1 is sent as -1, because nothing along
        // this path filters it out.
        listOrders(context, beginCityCode, endCityCode, cityCode, sortMode, page, reverse, carType, carLength, searchOrdersHandler);
    }

    /**
     * 获取账户支付配置
     *
     * @param context
     * @param orderId
     * @param accountPayConfigHandler
     */
    public static void getAccountPayConfig(Context context, String orderId, BaseHttpCallback accountPayConfigHandler) {
        // Sends the order id to ACCOUNT_PAY_CONFIG, and the reply goes to a BaseHttpCallback.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ACCOUNT_PAY_CONFIG), params, accountPayConfigHandler);
    }

    /**
     * 分享货源
     *
     * @param context
     * @param orderId
     * @param shareGoodsHandler
     */
    public static void shareGoods(Context context, String orderId, BeanResponseHandler shareGoodsHandler) {
        // Posts the order id to SHARE_GOODS without an emptiness check.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SHARE_GOODS), params, shareGoodsHandler);
    }

    /**
     * 经纪人报价
     *
     * @param context
     * @param orderId
     * @param price
     * @param minutes
     * @param offerHandler
     */
    public static void robOrder(Context context, String orderId, String price, int minutes,
                                String remark, BeanResponseHandler offerHandler) {
        // price is a string sent as robPrice, and minutes is sent as robPriceTime. remark is put
        // even when null or empty.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("robPrice", price);
        params.put("robPriceTime", minutes);
        params.put("remark", remark);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ROB_ORDER), params, offerHandler);
    }

    /**
     * 获取货主信息
     *
     * @param context
     * @param ownerId
     * @param getOwnerHandler
     */
    public static void getOwnerInfo(Context context, long ownerId, BeanResponseHandler getOwnerHandler) {
        // Only positive owner ids are posted. For 0 or a negative id the method returns quietly
        // and getOwnerHandler is never called.
        if (ownerId > 0) {
            RequestParams params = new RequestParams();
            params.put("ownerId", ownerId);
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.OWNER_INFO), params, getOwnerHandler);
        }
    }

    /**
     * 获取货主历史订单信息
     *
     * @param context
     * @param ownerId
     * @param getOwnerHandler
     */
    public static void getOwnerOrders(Context context, long ownerId, BeanResponseHandler getOwnerHandler) {
        // Uses the same positive-id guard as getOwnerInfo, but posts to OWNER_ORDERS.
        if (ownerId > 0) {
            RequestParams params = new RequestParams();
            params.put("ownerId", ownerId);
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.OWNER_ORDERS), params, getOwnerHandler);
        }
    }

    /**
     * 货物签收
     *
     * @param context
     * @param orderId
     * @param signforHandler
     */
    public static void signForOrder(Context context, String orderId, BeanResponseHandler signforHandler) {
        // A null or empty orderId skips the request entirely and leaves signforHandler uncalled.
        if (!TextUtils.isEmpty(orderId)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SIGN_FOR_ORDER), params, signforHandler);
        }
    }

    /**
     * 短信通知货主
     *
     * @param context
     * @param orderId
     * @param notifyOwnerHandler
     */
    public static void notifyOwnerBySms(Context context, String orderId, BeanResponseHandler notifyOwnerHandler) {
        // Posts the order id to NOTIFY_OWNER_BY_SMS with no guard, so an empty id is still sent.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.NOTIFY_OWNER_BY_SMS), params, notifyOwnerHandler);
    }

    /**
     * 判断用户是否是运营，车主
     *
     * @param context
     * @param phoneNumber
     * @param checkUserTypeHandler
     */
    public static void checkUserType(Context context, String phoneNumber, boolean isCarOwner,
                                     BaseHttpCallback checkUserTypeHandler) {
        // userType is 1 when isCarOwner is true and 0 otherwise. For example, a call with
        // isCarOwner true sends userType=1 along with the phone number.
        int account_type = 0;
        if (isCarOwner) {
            account_type = 1;
        }
        RequestParams params = new RequestParams();
        params.put("userType", account_type);
        params.put("userPhone", phoneNumber);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CHECK_USER_TYPE), params, checkUserTypeHandler);
    }

    /**
     * 通信录中只发送手机号码
     *
     * @param context
     * @param phones
     * @param isCarOwner
     * @param checkUserTypeHandler
     */
    public static void checkPhoneList(Context context, List<String> phones, boolean isCarOwner,
                                      BeanResponseHandler checkUserTypeHandler) {
        // Uses the same userType rule as checkUserType. The phone list is serialized into one JSON
        // array string in phoneListJson, such as ["a","b"] for two entries.
        int account_type = 0;
        if (isCarOwner) {
            account_type = 1;
        }
        RequestParams params = new RequestParams();
        params.put("userType", account_type);
        params.put("phoneListJson", GsonUtils.getGson().toJson(phones));
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CHECK_PHONE_LIST), params, checkUserTypeHandler);
    }

    /**
     * 上传用户通讯录
     *
     * @param context
     * @param contacts
     * @param uploadContactsHandler
     */
    public static void uploadContacts(Context context, List<String[]> contacts, BeanResponseHandler uploadContactsHandler) {
        // A null or empty list posts nothing, and uploadContactsHandler is not called.
        if (contacts != null && contacts.size() > 0) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            String[] s;
            for (int i = 0, size = contacts.size(); i < size; i++) {
                Map<String, String> map = new HashMap<String, String>();
                // Each array needs at least two elements: index 0 is the name and index 1 the
                // phone. Extra elements are ignored, and a shorter array throws
                // ArrayIndexOutOfBoundsException before any request is sent.
                s = contacts.get(i);
                map.put("name", s[0]);
                map.put("phone", s[1]);
                list.add(map);
            }
            RequestParams params = new RequestParams();
            // The whole list is serialized once into contactsListJson, as one object with name and
            // phone keys per contact.
            params.put("contactsListJson", GsonUtils.getGson().toJson(list));
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.UPLOAD_CONTACTS), params, uploadContactsHandler);
        }
    }

    /**
     * 获取用户所需信息的统计 ， 车主的额外需求，经纪人当前有多少车等
     *
     * @param context
     * @param vehicleStatsHandler
     */
    public static void getVehicleStats(Context context, BeanResponseHandler vehicleStatsHandler) {
        // Parameterless statistics query to VEHICLE_STATS.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.VEHICLE_STATS), null, vehicleStatsHandler);
    }

    /**
     * 经纪人添加常跑线路
     *
     * @param context
     * @param routeLines
     * @param saveRouteLinesHandler
     */
    public static void saveRouteLines(Context context, String routeLines, BeanResponseHandler saveRouteLinesHandler) {
        // routeLines is sent as one string under detail, and its format is not checked here.
        // updateRouteLines sends its string under lines to a different endpoint.
        RequestParams params = new RequestParams();
        params.put("detail", routeLines);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SAVE_ROUTE_LINES), params, saveRouteLinesHandler);
    }

    /**
     * 退出登录
     *
     * @param context
     * @param logoutHandler
     */
    public static void logout(Context context, BeanResponseHandler logoutHandler) {
        // Sends no parameters to LOGOUT. Nothing in this method clears local preferences or
        // session data.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.LOGOUT), null, logoutHandler);
    }

    /**
     * 平台协议
     *
     * @param context
     * @param agreemnetHandler
     */
    public static void getAgreement(Context context, BeanResponseHandler agreemnetHandler) {
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.AGREEMENT), null, agreemnetHandler);
    }

    /**
     * 上传图片
     *
     * @param context
     * @param imgPath
     * @param uploadImageHandler
     */
    public static void uploadImage(Context context, String imgPath, BeanResponseHandler uploadImageHandler) {
        // With an empty path, the upload_failed toast is shown and nothing is posted.
        // uploadImageHandler is then never called, so the toast is the only signal the user gets.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(imgPath)) {
            // The post sits inside the try, so an exception from put or from postParams itself
            // shows the same toast. Because a Toast is created, this must run on a thread with a
            // Looper, such as the main thread.
            try {
                File imgFile = new File(imgPath);
                params.put("image", imgFile);
                HttpClient.postParams(context, ApiActions.getUrl(ApiActions.UPLOAD_IMAGE), params, uploadImageHandler);
            } catch (Exception e) {
                Toast.makeText(context, R.string.upload_failed, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.upload_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取经纪人详细信息
     *
     * @param context
     * @param getDetailHandler
     */
    public static void getBrokerProfile(Context context, BaseHttpCallback getDetailHandler) {
        // Uses the same endpoint as getMyProfile, for callers holding a BaseHttpCallback.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.BROKER_PROFILE), null, getDetailHandler);
    }

    /**
     * vehicleId is a string sent as id to VEHICLE_DETAIL. getVehicleById sends an int id to
     * VEHICLE_BY_ID instead.
     */
    public static void getVehicleDetail(Context context, String vehicleId, BeanResponseHandler getVehicleDetailHandler) {
        RequestParams params = new RequestParams();
        params.put("id", vehicleId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.VEHICLE_DETAIL), params, getVehicleDetailHandler);
    }

    /**
     * Posts only when orderId is non-empty. driverId is sent as given, including 0.
     */
    public static void assignDriver(Context context, long driverId, String orderId, BeanResponseHandler assignDriverHandler) {
        if (!TextUtils.isEmpty(orderId)) {
            RequestParams params = new RequestParams();
            params.put("driverId", driverId);
            params.put("orderId", orderId);
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ASSIGN_DRIVER), params, assignDriverHandler);
        }
    }

    /**
     * Uses the same empty-orderId guard as assignDriver. ownerId and remark are added without
     * checks, and remark is sent under the key reason.
     */
    public static void rejectDriver(Context context, long driverId, String orderId, long ownerId, String remark, BeanResponseHandler rejectDriverHandler) {
        if (!TextUtils.isEmpty(orderId)) {
            RequestParams params = new RequestParams();
            params.put("driverId", driverId);
            params.put("orderId", orderId);
            params.put("ownerId", ownerId);
            params.put("reason", remark);
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.REJECT_DRIVER), params, rejectDriverHandler);
        }
    }

    /**
     * fromCode and toCode go to the province fields, and fromAddrCode and toAddrCode to the city
     * fields. loadAsap is encoded as isIdle 1 or 0, and recentMinutes is sent as recentMinute.
     */
    public static void searchIdleVehicles(Context context, long fromCode, long fromAddrCode, long toCode, long toAddrCode, boolean loadAsap,
                                          int recentMinutes, BeanResponseHandler searchAvailableVehiclesHandler) {
        RequestParams params = new RequestParams();
        params.put("startProvince", fromCode);
        params.put("startCity", fromAddrCode);
        params.put("endProvince", toCode);
        params.put("endCity", toAddrCode);
        params.put("isIdle", loadAsap ? 1 : 0);
        params.put("recentMinute", recentMinutes);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SEARCH_IDLE_VEHICLES), params, searchAvailableVehiclesHandler);
    }

    /**
     * Parameterless list query to LIKE_CAR_LIST.
     */
    public static void listLikeCars(Context context, BeanResponseHandler getLikeCarListHandler) {
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.LIKE_CAR_LIST), null, getLikeCarListHandler);
    }

    /**
     * 列出周围的交易
     */
    public static void listNearbyOrders(Context context, int page, double latitude, double longitude,
                                        BeanResponseHandler getLikeCarListHandler) {
        // Unlike listNearbyVehicles, the coordinates come from the caller and are always sent,
        // even when they are 0.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.NEARBY_ORDERS), params, getLikeCarListHandler);
    }

    /**
     * 获取车的详细信息
     */
    public static void getVehicleById(Context context, int id, BeanResponseHandler getVehicleDetailHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.VEHICLE_BY_ID), params, getVehicleDetailHandler);
    }

    /**
     * 获取钱包信息
     */
    public static void getWalletInfo(Context context, BeanResponseHandler getwalletInfoHandler) {
        RequestParams params = new RequestParams();
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.WALLET_INFO), params, getwalletInfoHandler);
    }

    /**
     * Sends driverId under id, together with tag as type. The overload below posts to the same
     * endpoint with id alone.
     */
    public static void deleteFavoriteVehicle(Context context, long driverId, int tag,
                                             BeanResponseHandler deleteHandler) {
        RequestParams params = new RequestParams();
        params.put("id", driverId);
        params.put("type", tag);

        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.DELETE_FAVORITE_VEHICLE), params, deleteHandler);
    }

    /**
     * 删除常用车辆
     *
     * @param context
     * @param favoriteVehicleId
     * @param deleteHandler
     */
    public static void deleteFavoriteVehicle(Context context, long favoriteVehicleId, BeanResponseHandler deleteHandler) {
        // Two-argument form: only id is sent, with no type field.
        RequestParams params = new RequestParams();
        params.put("id", favoriteVehicleId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.DELETE_FAVORITE_VEHICLE), params, deleteHandler);
    }

    public static void deleteByIds(Context context, String[] favoriteIds, BeanResponseHandler deleteHander) {
        RequestParams params = new RequestParams();
        // Joins the ids by appending each one followed by a comma. For example, {"3","7"} builds
        // "3,7,".
        StringBuffer sb = new StringBuffer();
        for (String item : favoriteIds) {
            sb.append(item + ",");
        }
        // The trailing comma is cut before sending, so "3,7," becomes ids=3,7. An empty array
        // leaves the buffer empty, so the endsWith test fails and nothing is posted, leaving
        // deleteHander uncalled.
        if (sb.toString().endsWith(",")) {
            params.put("ids", sb.substring(0, sb.length() - 1));
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.DELETE_BY_IDS), params, deleteHander);
        }

    }

    public static void listNearbyVehicles(Context context, int page, BeanResponseHandler getLikeCarListHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // Coordinates are sent only when both stored values are above 0. If either the latitude or
        // the longitude is 0 or below, both fields are omitted.
        float latitude = LocationPrefs.getLatitude(context);
        float longitude = LocationPrefs.getLongitude(context);
        if (latitude > 0.0f && longitude > 0.0f) {
            params.put("latitude", LocationPrefs.getLatitude(context));
            params.put("longitude", LocationPrefs.getLongitude(context));
        }
        // address and city are each added only when non-empty, so the request can go out with page
        // alone.
        String address = LocationPrefs.getAddress(context);
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }

        String city = LocationPrefs.getCity(context);
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.NEARBY_VEHICLES), params, getLikeCarListHandler);
    }

    public static void getPlatformNotice(Context context, BeanResponseHandler bizDictionaryHandler) {
        // Sends an empty RequestParams to PLATFORM_NOTICE.
        RequestParams params = new RequestParams();
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.PLATFORM_NOTICE), params, bizDictionaryHandler);
    }

    /**
     * 获取经纪人出发城市
     *
     * @param context
     * @param startCityHandler
     */
    public static void getStartCity(Context context, BeanResponseHandler startCityHandler) {
        RequestParams params = new RequestParams();
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.GET_START_CITY), params, startCityHandler);
    }

    /**
     * 设置经纪人出发城市
     *
     * @param context
     * @param startProvince
     * @param startCity
     * @param saveStartCityHandler
     */
    public static void submitStartCity(Context context, long startProvince, long startCity, BaseHttpCallback saveStartCityHandler) {
        // Both codes are longs and are sent unchanged, without any check that the city belongs to
        // the province.
        RequestParams params = new RequestParams();
        params.put("startProvince", startProvince);
        params.put("startCity", startCity);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SUBMIT_START_CITY), params, saveStartCityHandler);
    }

    public static void searchVehicles(Context context, int page, String currentAddress, double currentLatitude, double currentLongitude, long currentTime,
                                      String cityCode, String routeStart, String routeEnd, BeanResponseHandler getLikeCarListHandler) {
        // Every field is sent unconditionally: page goes out as currentPage and cityCode as
        // currentCity. routeStart and routeEnd become startAddress and endAddress.
        RequestParams params = new RequestParams();
        params.put("currentPage", page);
        params.put("currentAddress", currentAddress);
        params.put("currentLatitude", currentLatitude);
        params.put("currentLongitude", currentLongitude);
        params.put("currentCity", cityCode);

        params.put("startAddress", routeStart);
        params.put("endAddress", routeEnd);

        params.put("currentTime", currentTime);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SEARCH_VEHICLES), params, getLikeCarListHandler);
    }

    public static void searchVehiclesWithFilters(Context context, int page, String currentAddress, double currentLatitude, double currentLongitude, long currentTime,
                                                 String cityCode, String routeStart, String routeEnd,
                                                 List<?> lengthList, List<?> capacityList, List<?> typeList,
                                                 BeanResponseHandler getLikeCarListHandler) {
        // Starts with exactly the fields searchVehicles sends, so a call with all three filter
        // lists empty or null produces the same request on SEARCH_VEHICLES.
        RequestParams params = new RequestParams();
        params.put("currentPage", page);
        params.put("currentAddress", currentAddress);
        params.put("currentLatitude", currentLatitude);
        params.put("currentLongitude", currentLongitude);
        params.put("currentCity", cityCode);

        params.put("startAddress", routeStart);
        params.put("endAddress", routeEnd);

        params.put("currentTime", currentTime);

        // 各筛选条件以逗号拼接
        if (lengthList != null && lengthList.size() > 0) {
            // Joins the list into one comma-separated string, appending a comma only while the
            // counter c is below size - 1. For example, [420, 960, 1300] yields "420,960,1300"
            // with no trailing comma. Items are rendered with their toString, and a null or empty
            // list leaves the field out.
            StringBuffer sb = new StringBuffer();
            int c = 0;
            int size = lengthList.size();
            for (Object item : lengthList) {
                sb.append(item);
                if (c < size - 1) {
                    sb.append(",");
                }
                c++;
            }
            params.put("lengths", sb.toString());
        }
        // Same joining as the length filter, sent as capacities.
        if (capacityList != null && capacityList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int c = 0;
            int size = capacityList.size();
            for (Object item : capacityList) {
                sb.append(item);
                if (c < size - 1) {
                    sb.append(",");
                }
                c++;
            }
            params.put("capacities", sb.toString());
        }
        // Same joining again, sent as vehicleTypes.
        if (typeList != null && typeList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int c = 0;
            int size = typeList.size();
            for (Object item : typeList) {
                sb.append(item);
                if (c < size - 1) {
                    sb.append(",");
                }
                c++;
            }
            params.put("vehicleTypes", sb.toString());
        }

        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SEARCH_VEHICLES), params, getLikeCarListHandler);
    }

    /**
     * 查询常用车辆列表
     */
    public static void listVehiclesByQuery(Context context, String query, int page, int pageSize,
                                           BeanResponseHandler getLikeCarListHandler) {
        // queryParam is dropped when empty. The current location always comes from LocationPrefs,
        // not from the caller.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(query))
            params.put("queryParam", query);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("currentLatitude", LocationPrefs.getLatitude(context));
        params.put("currentLongitude", LocationPrefs.getLongitude(context));

        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.VEHICLES_BY_QUERY), params, getLikeCarListHandler);
    }

    /**
     * 查询常用车辆列表
     */
    public static void listVehiclesByFilter(Context context, String query, int page, int pageSize,
                                            Integer carType, Integer carLength, BeanResponseHandler getLikeCarListHandler) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(query))
            params.put("queryParam", query);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // null or -1 turns a filter off. For example, carType 3 sends type=3, while carType -1 or
        // null sends no type field; carLength works the same way under the key length.
        if (carType != null && carType.intValue() != -1) {
            params.put("type", carType.intValue());
        }
        if (carLength != null && carLength.intValue() != -1) {
            params.put("length", carLength.intValue());
        }

        params.put("currentLatitude", LocationPrefs.getLatitude(context));
        params.put("currentLongitude", LocationPrefs.getLongitude(context));

        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.VEHICLES_BY_FILTER), params, getLikeCarListHandler);
    }


    /**
     * 发现页-找车，按距离查找当前位置附近的车辆
     */
    public static void listVehiclesWithinDistance(Context context, int km,
                                                 BeanResponseHandler getLikeCarListHandler) {
        // km is sent as distance along with the stored coordinates. Nothing checks that a location
        // has been stored.
        RequestParams params = new RequestParams();
        params.put("currentLatitude", LocationPrefs.getLatitude(context));
        params.put("currentLongitude", LocationPrefs.getLongitude(context));
        params.put("distance", km);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.VEHICLES_WITHIN_DISTANCE), params, getLikeCarListHandler);
    }

    public static void reportOrderIssue(Context context, String orderId, int type, String content, String imgs,
                                        BeanResponseHandler orderLogHandler) {
        // Posts only for a non-empty orderId. content goes out as description, and imgs is sent as
        // one string.
        if (!TextUtils.isEmpty(orderId)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("type", type);
            params.put("description", content);
            params.put("imgs", imgs);
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.REPORT_ORDER_ISSUE), params, orderLogHandler);
        }
    }

    public static void getGoodsDetail(Context context, String orderId, BeanResponseHandler goodsDetailHandler) {
        // An empty id returns without posting, and goodsDetailHandler is not called.
        if (!TextUtils.isEmpty(orderId)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            HttpClient.postParams(context, ApiActions.getUrl(ApiActions.GET_ORDER), params, goodsDetailHandler);
        }
    }

    public static void bindVehicles(Context context, String ids, String orderId, BeanResponseHandler addBetterCarHandler) {
        // ids is expected as one already-joined string. Unlike deleteByIds, no joining happens
        // here.
        RequestParams params = new RequestParams();
        params.put("ids", ids);
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.BIND_VEHICLES), params, addBetterCarHandler);
    }


    /**
     * 保存车辆，新增时不传ID，编辑时传ID
     * <p/>
     * idCard：身份证，字符串类型
     * name：司机名，字符串类型
     * driverPhone：司机手机，字符串类型
     * vehicleNumber：车牌号，字符串类型
     * length：车长 int类型
     * type：车型  int类型
     * isReassign：司机改绑状态，代表当前保存是否为重新绑定
     */
    public static void saveVehicle(Context context, Long ID, String idCard, String name, String driverPhone,
                                   String vehicleNumber, int length, int type,
                                   long vehicleId, long driverId, String orderId,
                                   Boolean isReassign, BeanResponseHandler addBetterCarHandler) {
        RequestParams params = new RequestParams();
        // Each field is added only when it carries a value: strings when non-empty, numbers when
        // above 0. A null or 0 ID therefore sends no id at all, while an ID of 25 sends id=25.
        if (ID != null && ID > 0)           params.put("id", ID.longValue());// 司机：真实id
        if (!TextUtils.isEmpty(idCard))     params.put("idCard", idCard);// 司机：身份证
        if (!TextUtils.isEmpty(name))       params.put("name", name);// 司机：姓名
        if (!TextUtils.isEmpty(driverPhone)) params.put("driverPhone", driverPhone);// 司机：手机号
        if (!TextUtils.isEmpty(vehicleNumber)) params.put("vehicleNumber", vehicleNumber);// 车牌号
        if (length > 0)                     params.put("length", length);// 车长
        if (type > 0)                       params.put("type", type);// 车型
        if (vehicleId > 0)                  params.put("vehicleId", vehicleId);
        if (driverId > 0)                   params.put("driverId", driverId);
        if (!TextUtils.isEmpty(orderId))    params.put("orderId", orderId);

        // The ternary unboxes isReassign only after the null check. It is sent as the text "true"
        // or "false", and a null Boolean leaves the field out.
        if (isReassign != null)
            params.put("isReassign", isReassign ? "true" : "false");// 是否改绑

        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SAVE_VEHICLE), params, addBetterCarHandler);
    }

    public static void deleteLine(Context context, long lineId, BeanResponseHandler deleteLineHandler) {
        RequestParams params = new RequestParams();
        // Posts the line id to DELETE_LINE without checking it is positive.
        params.put("id", lineId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.DELETE_LINE), params, deleteLineHandler);
    }

    public static void changeDriver(Context context, long favoriteVehicleId, String orderId, BeanResponseHandler assignDriverHandler) {
        // Sends the same two fields as favoriteVehicleOrder, but to CHANGE_DRIVER.
        RequestParams params = new RequestParams();
        params.put("favoriteVehicleId", favoriteVehicleId);
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CHANGE_DRIVER), params, assignDriverHandler);
    }

    /**
     * 把订单指派给常用车辆
     *
     * @param context
     * @param favoriteVehicleId
     * @param orderId
     * @param assignDriverHandler
     */
    public static void favoriteVehicleOrder(Context context, long favoriteVehicleId, String orderId, BeanResponseHandler assignDriverHandler) {
        RequestParams params = new RequestParams();
        params.put("favoriteVehicleId", favoriteVehicleId);
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.FAVORITE_VEHICLE_ORDER), params, assignDriverHandler);
    }

    public static void reassignDriver(Context context, long newDriverId, String orderId, BeanResponseHandler changeDriverHandler) {
        // Targets a driver id sent as newDriverId, rather than the favorite vehicle id that
        // changeDriver uses.
        RequestParams params = new RequestParams();
        params.put("newDriverId", newDriverId);
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.REASSIGN_DRIVER), params, changeDriverHandler);
    }

    /**
     * 获取车辆详情
     *
     * @param context
     * @param driverId
     * @param favorite
     * @param address
     * @param latitude
     * @param longitude
     * @param carDetailHandler
     */
    public static void getCarDetail(Context context, long driverId, String orderId, boolean favorite, String address, float latitude, float longitude,
                                    BeanResponseHandler carDetailHandler) {
        RequestParams params = new RequestParams();
        // driverId is always sent. orderId and address are dropped when empty.
        params.put("driverId", driverId);
        if (!TextUtils.isEmpty(orderId))
            params.put("orderId", orderId);
        if (!TextUtils.isEmpty(address))
            params.put("address", address);
        // -1 marks a missing coordinate, so a latitude of -1 omits the field. Any other float,
        // including 0, is sent.
        if (latitude != -1)
            params.put("latitude", latitude);// 纬度
        if (longitude != -1)
            params.put("longitude", longitude);// 经度

        // favorite adds favehicle=1. When favorite is false the field is absent rather than 0.
        if (favorite) {
            params.put("favehicle", 1);
        }
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CAR_DETAIL), params, carDetailHandler);
    }

    public static void listLines(Context context, boolean authed, BeanResponseHandler listLinesHandler) {
        RequestParams params = new RequestParams();
        // authed is encoded as auth 1 or 0.
        params.put("auth", authed ? 1 : 0);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.LIST_LINES), params, listLinesHandler);
    }

    public static void getPagedList(Context context, long code, BeanResponseHandler getRouteLinesListHandler) {
        // Sends code as id to CREDIT_QUERY, the same endpoint that listCreditRecords pages through
        // with page and pageSize.
        RequestParams params = new RequestParams();
        params.put("id", code);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CREDIT_QUERY), params, getRouteLinesListHandler);
    }

    /**
     * 信用记录，分页
     *
     * @param context
     * @param page
     * @param pageSize
     * @param creditListHandler
     */
    public static void listCreditRecords(Context context, int page, int pageSize, BeanResponseHandler creditListHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CREDIT_QUERY), params, creditListHandler);
    }

    public static void updateRouteLines(Context context, String lines, BeanResponseHandler saveRouteLinesHandler) {
        RequestParams params = new RequestParams();
        // The route lines go out as one string under lines, unlike saveRouteLines, which uses
        // detail.
        params.put("lines", lines);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.UPDATE_ROUTE_LINES), params, saveRouteLinesHandler);
    }

    public static void getMobileDriver(Context context, String phone, BeanResponseHandler getDriderByMobileHandler) {
        RequestParams params = new RequestParams();
        // phone is sent under mobile to DRIVER_BY_MOBILE. getDriverByMobile instead sends phone to
        // ORDER_DRIVER.
        params.put("mobile", phone);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.DRIVER_BY_MOBILE), params, getDriderByMobileHandler);
    }

    /**
     * 获取线路上的交易
     *
     * @param context
     * @param startProvince
     * @param startCity
     * @param getRouteOrdersHandler
     */
    public static void getRouteOrders(Context context, long startProvince, long startCity, BaseHttpCallback getRouteOrdersHandler) {
        RequestParams params = new RequestParams();
        params.put("startProvince", startProvince);
        params.put("startCity", startCity);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ROUTE_ORDERS), params, getRouteOrdersHandler);
    }

    /**
     * 获取认证状态的信息
     *
     * @param context
     * @param getMessageListHandler
     */
    public static void getAuthStatusNotice(Context context, BeanResponseHandler getMessageListHandler) {
        RequestParams params = new RequestParams();
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.AUTH_STATUS_NOTICE), params, getMessageListHandler);
    }

    /**
     * 按状态获取订单
     *
     * @param context
     * @param status
     * @param bhcb
     */
    public static void listOrdersByState(Context context, long status, BaseHttpCallback bhcb) {
        RequestParams params = new RequestParams();
        // status is a long here, unlike the string status used by listOrders.
        params.put("status", status);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDERS_BY_STATE), params, bhcb);
    }

    /*
    * 获取订单可以显示的类型（运费变更列表）
    * orderId 服务端数据订单号，字符串
    * */
    public static void getOrderTypes(Context context, String orderId, BaseHttpCallback bhcb) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);// 服务端数据订单号，字符串
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDER_TYPES), params, bhcb);
    }

    /**
     * 以变更类型1变更订单
     *
     * @param context
     * @param orderId
     * @param cancelOfferHandler
     */
    public static void updateOrderType(Context context, String orderId, BaseHttpCallback cancelOfferHandler) {
        // Passes a fixed change type of 1 to the overload below.
        updateOrderType(context, orderId, 1, cancelOfferHandler);
    }

    /**
     * 变更订单
     *
     * @param context
     * @param orderId
     * @param type    变更类型
     */
    public static void updateOrderType(Context context, String orderId, int type, BaseHttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // type is passed through unchanged to UPDATE_ORDER_TYPE.
        params.put("type", type);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.UPDATE_ORDER_TYPE), params, httpCallback);
    }

    /**
     * 根据手机号查询司机信息
     *
     * @param context
     */
    public static void getDriverByMobile(Context context, String number, BaseHttpCallback bhcb) {
        RequestParams params = new RequestParams();
        // The number is sent under phone to ORDER_DRIVER.
        params.put("phone", number);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ORDER_DRIVER), params, bhcb);
    }

    /**
     * 用户反馈信息
     * name 名称
     * length 车长
     * type 车型
     * capacity 载重
     * vehicleNo 车牌号
     * favoriteVehicleId 车辆id
     */
    public static void submitFeedback(Context context, String name, String idCard, Double length,
                                      Integer type, Double capacity, String vehicleNo, long favoriteVehicleId, BaseHttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        // name, idCard, vehicleNo and favoriteVehicleId are always put, even when the strings are
        // null. The boxed numbers are sent only when they are non-null.
        params.put("name", name);
        params.put("idCard", idCard);

        if (length != null) {
            // Each Double is cut to an int with intValue, which drops the fraction: a length of
            // 9.6 is sent as 9, and a capacity of 17.5 as 17.
            params.put("length", length.intValue());
        }
        if (type != null) {
            params.put("type", type.intValue());
        }
        if (capacity != null) {
            params.put("capacity", capacity.intValue());
        }
        params.put("vehicleNo", vehicleNo);

        params.put("favoriteVehicleId", favoriteVehicleId);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.SUBMIT_FEEDBACK), params, httpCallback);
    }

    /**
     * 修改常用车辆的司机信息，未修改的项传null
     *
     * @param context
     * @param name
     * @param idCard
     * @param length    车长
     * @param type      车型
     * @param capacity  载重
     * @param vehicleNo 车牌号
     * @param favoriteVehicleId
     * @param httpCallback
     */
    public static void updateDriverInfo(Context context, String name, String idCard, Double length, Integer type,
                                        Double capacity, String vehicleNo, long favoriteVehicleId, BaseHttpCallback httpCallback) {
        // Sends exactly the request that submitFeedback builds: a null length, type or capacity is
        // omitted, while null strings are still put.
        submitFeedback(context, name, idCard, length, type, capacity, vehicleNo, favoriteVehicleId, httpCallback);
    }

    /**
     * 确认车牌号，同updateDriverInfo
     */
    public static void confirmDriverLicense(Context context, String name, String idCard, Double length, Integer type,
                                            Double capacity, String vehicleNo, long favoriteVehicleId, BaseHttpCallback httpCallback) {
        // Delegates to updateDriverInfo, so this too ends in the SUBMIT_FEEDBACK request.
        updateDriverInfo(context, name, idCard, length, type, capacity, vehicleNo, favoriteVehicleId, httpCallback);
    }

    /*
     * 获取添加车辆时遇到的问题
     * */
    public static void getAddVehicleQuestions(Context context, BaseHttpCallback bhcb) {
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.ADD_VEHICLE_QUESTIONS), null, bhcb);
    }
}
