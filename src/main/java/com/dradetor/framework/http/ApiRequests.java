/*
 * Static client for the app's account, payment, order, contact and related server calls. Each
 * method packs its arguments into a RequestParams, builds the address with ApiUrls.buildLojiUrl
 * (used for most pay/ paths) or ApiUrls.buildApiUrl, and hands both to HttpClient together with
 * the caller's callback, so results arrive only through that callback. Each method is fixed to
 * either postWithToken or postParams. A few methods check their input first and report to the
 * callback without sending anything. No state is kept between calls, except that getInvitationCode
 * chains two requests through InvitationCodeCallback and InvitationListCallback, which share one
 * UserInvitationInfo.
 */
package com.dradetor.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.UserInvitationInfo;
import com.dradetor.framework.utils.GsonUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every member is static, so each call builds its own RequestParams and
 * nothing carries over from one request to the next.
 */
public class ApiRequests {

    /**
     * Posts to a full url with only the common params.
     */
    public static void send(Context context, String url, BaseHttpCallback callBack) {
        // The url does not go through ApiUrls, so it must already be complete. Passing null params
        // means no fields specific to this request are added.
        HttpClient.postParams(context, url, null, callBack);
    }

    /**
     * Sent with postParams and no fields, unlike the password and payment calls further down that
     * use postWithToken.
     */
    public static void getToken(Context context, BaseHttpCallback callBack) {
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/common/get_token"), null, callBack);
    }

    // 获取账户信息
    public static void getAccount(Context context, BaseHttpCallback callBack) {
        // No request fields; the server identifies the account from whatever HttpClient attaches
        // itself.
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/account/get"), null, callBack);
    }

    /**
     * 货运支付获取交易流水
     *
     * @param context
     * @param uid
     * @param subtype
     * @param callBack
     */
    public static void getSubAccount(Context context, long uid, int subtype, BaseHttpCallback callBack){
        // uid and subtype are put as numbers. getDefaultSubAccount calls the same path with
        // subtype fixed at 1 and no uid.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("subtype", subtype);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/account/sub/get"), params, callBack);
    }

    /**
     * 司机退款接口
     *
     * @param context
     * @param callBack
     */
    public static void refundDeposit(Context context, BaseHttpCallback callBack) {
        // Built with buildApiUrl rather than the buildLojiUrl used by the surrounding account
        // calls, so the path is resolved against the other base.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("deposit/refund"), null, callBack);
    }

    /**
     * 获取银行卡信息和余额
     *
     * @param context
     * @param callBack
     */
    public static void getBankAndAccount(Context context, BaseHttpCallback callBack) {
        HttpClient.postParams(context,
                ApiUrls.buildLojiUrl("pay/account/getBankAndAccount"), null, callBack);
    }

    /**
     * 设置支付密码
     *
     * @param context
     * @param password
     * @param callBack
     */
    public static void setPayPassword(Context context, String password, BaseHttpCallback callBack) {
        // TextUtils.isEmpty covers both null and "". On either, onFailure receives a null first
        // argument and an IOException, and the method returns before any request is built.
        if(TextUtils.isEmpty(password)) {
            callBack.onFailure(null, new IOException("password is empty"));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("psw", password);
        // Goes out through postWithToken, whereas forgotPayPassword and resetPayPassword use
        // postParams.
        HttpClient.postWithToken(context,
                ApiUrls.buildLojiUrl("pay/account/set_psw"), params, callBack);
    }

    /**
     * 忘记支付密码
     *
     * @param context
     * @param pawssword
     * @param dynNum
     * @param idCard
     * @param callBack
     */
    public static void forgotPayPassword(Context context, String pawssword, String dynNum,
                                         String idCard, BaseHttpCallback callBack) {
        // Only the new password is checked locally. dynNum and idCard reach params.put unchecked,
        // so empty values are left for the server to reject.
        if (TextUtils.isEmpty(pawssword)) {
            callBack.onFailure(null, new IOException("new password is empty"));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("dynNum", dynNum);
        params.put("accountIdCard", idCard);
        params.put("newPsw", pawssword);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/account/forgot_pay_psw"), params, callBack);
    }

    /**
     * 重置支付密码
     *
     * @param context
     * @param newPsw
     * @param oldPsw
     * @param callBack
     */
    public static void resetPayPassword(Context context, String newPsw, String oldPsw,
                                               BaseHttpCallback callBack) {
        // oldPsw is not checked here. Only an empty newPsw short-circuits to onFailure.
        if (TextUtils.isEmpty(newPsw)) {
            callBack.onFailure(null, new IOException("new password is empty"));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("oldPsw", oldPsw);
        params.put("newPsw", newPsw);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/account/reset_psw"), params, callBack);
    }

    /**
     * 获取银行卡类型
     *
     * @param context
     * @param name
     * @param bankId
     * 		银行卡号
     * @param callBack
     */
    public static void getBankType(Context context, String name, String bankId,
                                          BaseHttpCallback callBack) {
        // name and bankId are put without any local check, and the call uses postWithToken.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("bankId", bankId);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/common/get_bank_type"), params, callBack);

    }

    /**
     * 充值
     *
     * @param context
     * @param payPsw
     * @param cash
     * @param accountBindId
     * @param callBack
     */
    public static void recharge(Context context, String payPsw, double cash,
                                       long accountBindId, BaseHttpCallback callBack) {
        // The caller cannot choose the transfer type or channel: transType is put as the String
        // "1" and aisleNo as the int 1. cash stays a double.
        RequestParams params = new RequestParams();
        params.put("payPwd", payPsw);
        params.put("cash", cash);
        params.put("transType", "1");
        params.put("aisleNo", 1);
        params.put("bindBankId", accountBindId);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/recharge/recharge_req"), params,
                callBack);
    }

    /**
     * 绑定银行卡（同时支付）
     *
     * @param context
     * @param accountName
     * @param bankId
     * @param bankType
     * @param validityDate
     * @param cvv2
     * @param phoneNumber
     * @param idNumber
     * @param money
     * @param payPsw
     * @param callBack
     */
    public static void bindBankCard(Context context, String accountName, String bankId,
                                           String bankType, String validityDate, String cvv2, String phoneNumber,
                                           String idNumber, String money, boolean payPsw, BaseHttpCallback callBack) {
        // accountName, bankId, accountMobile, bankType and accountIdCard are always put. cvv2,
        // validityDate and money are added only when they are non-empty.
        RequestParams params = new RequestParams();
        params.put("accountName", accountName);
        params.put("bankId", bankId);
        params.put("accountMobile", phoneNumber);
        if (!TextUtils.isEmpty(cvv2)) {
            params.put("bankCVV2", cvv2);
        }
        if (!TextUtils.isEmpty(validityDate)) {
            params.put("bankValidityDate", validityDate);
        }

        params.put("bankType", bankType);
        params.put("accountIdCard", idNumber);

        if (!TextUtils.isEmpty(money)) {
            // money is sent as the caller's String, not parsed into a number as recharge does with
            // its double.
            params.put("cash", money);
        }

        // The boolean named payPsw is never sent. It only picks the endpoint: true goes to
        // pay/account/bind_req, and false goes to pay/recharge/pay_and_bind_req.
        if (payPsw) {
            HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/account/bind_req"),
                    params, callBack);
        } else {
            HttpClient.postWithToken(context,
                    ApiUrls.buildLojiUrl("pay/recharge/pay_and_bind_req"), params, callBack);
        }
    }

    /**
     * 绑定银行卡
     *
     * @param context
     * @param cardInfo
     * @param payPsw
     * @param setPayPsw
     * @param callBack
     */
    public static void bindBankCardInfo(Context context, BankCardInfo cardInfo, String payPsw,
                                               boolean setPayPsw, BaseHttpCallback callBack) {
        // cardInfo must not be null, because its fields are read directly. Unlike bindBankCard, no
        // bankType is sent.
        RequestParams params = new RequestParams();
        params.put("accountName", cardInfo.name);
        params.put("bankId", cardInfo.cardNum);
        params.put("accountMobile", cardInfo.bankMobile);
        if (!TextUtils.isEmpty(cardInfo.safeCode)) {
            params.put("bankCVV2", cardInfo.safeCode);
        }
        if (!TextUtils.isEmpty(cardInfo.validity)) {
            params.put("bankValidityDate", cardInfo.validity);
        }
        params.put("accountIdCard", cardInfo.idCard);
        // payPwd is always sent. When setPayPsw is true, the same value is sent again as
        // confirmPayPwd.
        params.put("payPwd", payPsw);

        // setPayPsw picks the endpoint, bind_req_set_pwd or bind_req_with_pwd, and decides whether
        // confirmPayPwd is added.
        if (setPayPsw) {
            params.put("confirmPayPwd", payPsw);
            HttpClient.postWithToken(context,
                    ApiUrls.buildLojiUrl("pay/account/bind_req_set_pwd"), params,
                    callBack);
        } else {
            HttpClient.postWithToken(context,
                    ApiUrls.buildLojiUrl("pay/account/bind_req_with_pwd"), params,
                    callBack);
        }
    }

    /**
     * 获取所有支持的银行
     *
     * @param context
     * @param callBack
     */
    public static void getAllBanks(Context context, BaseHttpCallback callBack) {
        // No fields; the response comes back through callBack like every other call here.
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/account/get_all_bank"), null,
                callBack);
    }

    /**
     * 此方法作废，请使用新方法recharge
     *
     * @param context
     * @param password
     * @param cash
     * @param bindBankId
     * @param transType
     * @param aisleNo
     * @param callBack
     */
    public static void rechargeLegacy(Context context, String password, double cash,
                                             long bindBankId, String transType, int aisleNo, BaseHttpCallback callBack) {
        // Forwards only the password, cash and bindBankId. recharge then puts its own fixed
        // transType and aisleNo values.
        recharge(context, password, cash, bindBankId, callBack);

    }

    /**
     * 解绑银行卡
     *
     * @param context
     * @param bindId
     * @param password
     * @param callBack
     */
    public static void unbindBank(Context context, long bindId, String password,
                                         BaseHttpCallback callBack) {
        // The id is put as a long and the password under payPwd, and the request goes through
        // postParams rather than postWithToken.
        RequestParams params = new RequestParams();
        params.put("bindBankId", bindId);
        params.put("payPwd", password);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/account/unbind_bank"), params,
                callBack);
    }

    /**
     * 绑定银行
     *
     * @param context
     * @param bindBankId
     * @param dynNum
     * @param callBack
     */
    public static void bindBank(Context context, long bindBankId, String dynNum,
                                       BaseHttpCallback callBack) {
        // bindBankId is put as a long together with the dynamic number, through postWithToken.
        RequestParams params = new RequestParams();
        params.put("bindBankId", bindBankId);
        params.put("dynNum", dynNum);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/account/bind"), params,
                callBack);
    }

    /**
     * 确认充值
     *
     * @param context
     * @param orderId
     * @param bindBankId
     * @param dynNum
     * @param callBack
     */
    public static void confirmRecharge(Context context, String orderId, String bindBankId,
                                              String dynNum, BaseHttpCallback callBack) {
        // These are the same three fields payAndBind sends, with bindBankId as a String here; only
        // the path differs.
        RequestParams params = new RequestParams();
        params.put("dynNum", dynNum);
        params.put("bindBankId", bindBankId);
        params.put("payOrderId", orderId);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/recharge/recharge"), params,
                callBack);
    }

    /**
     * 绑定和支付确认
     *
     * @param context
     * @param orderId
     * @param bindBankId
     * @param dynNum
     * @param callBack
     */
    public static void payAndBind(Context context, String orderId, String bindBankId,
                                         String dynNum, BaseHttpCallback callBack) {
        // The field set matches confirmRecharge. The path pay_and_bind sits beside
        // pay_and_bind_req, which bindBankCard calls when its flag is false.
        RequestParams params = new RequestParams();
        params.put("dynNum", dynNum);
        params.put("bindBankId", bindBankId);
        params.put("payOrderId", orderId);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/recharge/pay_and_bind"),
                params, callBack);
    }

    /**
     * 获取动态号码
     *
     * @param context
     * @param callBack
     */
    public static void getDynNum(Context context, BaseHttpCallback callBack) {
        // No fields; the number itself comes back through callBack.
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/common/get_dyn_num"), null,
                callBack);
    }

    /**
     * 提现
     *
     * @param context
     * @param cash
     * @param payPsw
     * @param bindBankId
     * @param callBack
     */
    public static void withdraw(Context context, String cash, String payPsw, String bindBankId,
                                       BaseHttpCallback callBack) {
        // cash, payPwd and bindBankId are all Strings, and they are put exactly as the caller
        // passes them.
        RequestParams params = new RequestParams();
        params.put("cash", cash);
        params.put("payPwd", payPsw);
        params.put("bindBankId", bindBankId);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/cash/withdraw_req"), params,
                callBack);
    }

    /**
     * 验证密码
     *
     * @param context
     * @param password
     * @param callBack
     */
    public static void verifyPayPassword(Context context, String password, BeanResponseHandler callBack) {
        // Takes a BeanResponseHandler instead of a BaseHttpCallback, and the same
        // HttpClient.postParams call accepts it, as in getSettings and getLocationList.
        RequestParams params = new RequestParams();
        params.put("payPwd", password);
        HttpClient.postParams(context,
                ApiUrls.buildLojiUrl("pay/account/right_pay_pwd"), params, callBack);
    }

    /**
     * 获取可用系统设置参数
     */
    public static void getSettings(Context context, BeanResponseHandler responseHandler){
        // Has no fields and is built with buildApiUrl, so it does not use the pay/ addresses.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("setting"), null, responseHandler);
    }


    /**
     * 获取城市列表
     */
    public static void getLocationList(Context context, BeanResponseHandler responseHandler){
        // Has no fields; the handler receives the list.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("location/list"), null, responseHandler);
    }


    /**
     * 获取装货滞留费列表
     *
     */
    public static void getLoading(Context context, BaseHttpCallback callback) {
        // Has no fields.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("loading/get"), null, callback);
    }

    /**
     * @param context
     * @param followedId 被关注人ID
     * @param callback
     */
    public static void followKpq(Context context, String followedId, BaseHttpCallback callback) {
        // followedId is put as a String.
        RequestParams params = new RequestParams();
        params.put("followedId", followedId);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("kpq/follow"), params, callback);
    }

    /**
     * 订单使用余额支付
     */
    public static void payShopWithAccount(Context context, String payOrderId,
                                                 String payPsw, BaseHttpCallback callBack) {
        // The password key here is payPsw, while recharge, unbindBank, withdraw and
        // verifyPayPassword use payPwd.
        RequestParams params = new RequestParams();
        params.put("payOrderId", payOrderId);
        params.put("payPsw", payPsw);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/shop/useAcount"),
                params, callBack);
    }

    /**
     * bindAccountId is sent under the key bindBankId, and the password under payPsw.
     */
    public static void prePayShop(Context context, String payOrderId,
                                             String bindAccountId, String payPsw,
                                             BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("payOrderId", payOrderId);
        params.put("payPsw", payPsw);
        params.put("bindBankId", bindAccountId);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/shop/payPre"), params,
                callBack);
    }


    /**
     * Takes a cashOrderId, which is a different key from the payOrderId used by prePayShop,
     * together with the dynamic number.
     */
    public static void shopPayWithBank(Context context, String cashOrderId,
                                              String dynNum, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("cashOrderId", cashOrderId);
        params.put("dynNum", dynNum);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/shop/useBank"),
                params, callBack);
    }

    /**
     * index is sent unchanged as pageNum, so the caller decides where page numbering starts.
     */
    public static void getOrders(Context context, int index, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("pageNum", index);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/order/get_orders"),
                params, callBack);
    }

    /**
     * @param context
     * @param payOrderId 支付订单ID
     * @param callBack
     */
    public static void getOrderById(Context context, String payOrderId, BaseHttpCallback callBack) {
        // Reuses the order list path: pageNum is pinned to 1 and payOrderId narrows the result.
        RequestParams params = new RequestParams();
        params.put("pageNum", 1);
        params.put("payOrderId", payOrderId);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/order/get_orders"),
                params, callBack);
    }

    /**
     * The argument names differ from the keys: preMoney is sent as costMoney, realMoney as
     * freight, and bearMoney as premium.
     */
    public static void createAppOrder(Context context, String toCustomerId,
                                             String toCustomerMobile, String orderId, double preMoney,
                                             double realMoney, double bearMoney, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("toCustomerId", toCustomerId);
        params.put("toCustomerMobile", toCustomerMobile);
        params.put("orderId", orderId);
        params.put("costMoney", preMoney);
        params.put("freight", realMoney);
        params.put("premium", bearMoney);
        params.put("costMoney", preMoney);

        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/app/order"), params,
                callBack);
    }

    /**
     * cardSId is sent as accountIdCard, account as accountName, and the CVV under cvv2, whereas
     * the bind calls use bankCVV2. Unlike bindBankCard, an empty validity date or CVV is not left
     * out.
     */
    public static void prePayBankCard(Context context, String payOrderId,
                                             String payPsw, String bankId, String cardSId, String account,
                                             String bankValidityDate, String bankCVV2, String mobile,
                                             BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("payOrderId", payOrderId);
        params.put("payPsw", payPsw);
        params.put("accountName", account);
        params.put("bankId", bankId);
        params.put("accountIdCard", cardSId);
        params.put("bankValidityDate", bankValidityDate);
        params.put("cvv2", bankCVV2);
        params.put("accountMobile", mobile);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/app/paypre_bankcard"),
                params, callBack);
    }

    /**
     * The card id goes under bankAccountId here, while prePayShop sends its card id as bindBankId.
     */
    public static void prePayBindCard(Context context, String payOrderId,
                                             String payPsw, String bankAccountId, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("payOrderId", payOrderId);
        params.put("payPsw", payPsw);
        params.put("bankAccountId", bankAccountId);
        HttpClient.postWithToken(context,
                ApiUrls.buildLojiUrl("pay/app/paypre_bindcard"), params, callBack);
    }

    /**
     * Takes the same pair of fields as shopPayWithBank, cashOrderId and dynNum, but posts them to
     * pay/app/payorder.
     */
    public static void payOrder(Context context, String cashOrderId, String dynNum,
                                       BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("cashOrderId", cashOrderId);
        params.put("dynNum", dynNum);
        HttpClient.postWithToken(context, ApiUrls.buildLojiUrl("pay/app/payorder"), params,
                callBack);
    }


    /**
     * 用户行为操作日志记录
     *
     * @param context
     * @param action
     * @param operation 操作描述
     * @param meta
     */
    public static void logAction(Context context, String action, String operation, String meta,
                                        BeanResponseHandler responseHandler) {
        // Builds a single action object, wraps it in a one-element JSONArray, and sends that array
        // as a string in the actions field.
        JSONObject jsonAction = new JSONObject();
        try {
            jsonAction.put("action", action);
            // operation and meta are left out when null or empty. action is put as given.
            if (!TextUtils.isEmpty(operation)) {
                jsonAction.put("operation", operation);
            }
            if (!TextUtils.isEmpty(meta)) {
                jsonAction.put("meta", meta);
            }
            // time is the device clock in milliseconds when this method runs.
            jsonAction.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // A JSONException is only printed. The array is still built from whatever keys were
            // put, and the request is still sent.
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonAction);

        RequestParams params = new RequestParams();
        // For example, action "open" with no operation or meta sends actions as a one-element
        // array holding an object with just action and time.
        params.put("actions", jsonArray.toString());
        HttpClient.postParams(context, ApiUrls.buildApiUrl("common/appLog"), params, responseHandler);
    }

    /**
     * 运单转账
     */
    public static void transfer(Context context, String toCustomerId, String toCustomerMobile,
                                       double money, String consume, BeanResponseHandler responseHandler) {
        // consume is sent as remark and money as cash. terminal is fixed at 1.
        RequestParams params = new RequestParams();
        params.put("toCustomerId", toCustomerId);
        params.put("toCustomerMobile", toCustomerMobile);
        params.put("remark", consume);
        params.put("cash", money);
        params.put("terminal", 1);
        HttpClient.postParams(context,
                ApiUrls.buildLojiUrl("pay/tranfer/order"), params, responseHandler);

    }

    /**
     * Sends only cash and terminal, with terminal fixed at 1.
     */
    public static void rechargeOrder(Context context, double money, BeanResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("cash", money);
        params.put("terminal", 1);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/recharge/order"), params,
                responseHandler);
    }

    /**
     * Builds the same request as rechargeOrder and adds payType under the key type.
     */
    public static void rechargeOrderWithType(Context context, double money, int payType,
                                                    BeanResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("cash", money);
        params.put("terminal", 1);
        params.put("type", payType);
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/recharge/order"), params,
                responseHandler);
    }

    /**
     * appId is sent only when it is non-empty. payOrderId and payType are always put.
     */
    public static void payThirdPart(Context context, String payOrderId,
                                           String payType, String appId, BeanResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("payOrderId", payOrderId);
        params.put("payType", payType);
        if (!TextUtils.isEmpty(appId)) {
            params.put("appId", appId);
        }
        HttpClient.postParams(context, ApiUrls.buildLojiUrl("pay/app/third_part"), params,
                responseHandler);
    }

    /**
     * 通讯录
     *
     * @param context
     * @param contactsList
     * @param responseHandler
     */
    public static void uploadContacts(Context context,
                                             List<String[]> contactsList, BeanResponseHandler responseHandler) {
        // With a null or empty list, nothing is sent and the handler is never called.
        if (contactsList != null && contactsList.size() > 0) {
            List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
            int size = contactsList.size();
            for (int i = 0; i < size; i++) {
                // A map is built for every entry, but it is kept only when its phone differs from
                // the session mobile. The match is exact string equality, and the mobile is
                // fetched again for each entry.
                Map<String, String> contact = new HashMap<String, String>();
                // Each array must hold at least two strings: index 0 is read as the name and index
                // 1 as the phone.
                String[] strings = contactsList.get(i);
                contact.put("name", strings[0]);
                contact.put("phone", strings[1]);
                // skip the current user's own number
                if (!strings[1].equals(FrameworkApp.getInstance().sessionManager
                        .getMobile(context))) {
                    contacts.add(contact);
                }
            }
            RequestParams params = new RequestParams();
            Gson gson = GsonUtils.getGson();
            // Serialized by the shared Gson into a JSON array of objects with name and phone keys.
            // If every entry was filtered out, the field is the empty array "[]" and the request
            // is still sent.
            params.put("contactsListJson", gson.toJson(contacts));
            HttpClient.postParams(context, ApiUrls.buildApiUrl("kpq/get_friend"), params, responseHandler);
        }

    }

    public static void getContactList(Context context, BeanResponseHandler responseHandler) {
        // Passes a null group, so the request carries no groupId field at all.
        getContactListByGroup(context, null, responseHandler);
    }

    public static void getContactListByGroup(Context context, Long groupId, BeanResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // A null groupId is left out rather than sent as an empty value.
        if (groupId != null) {
            params.put("groupId", groupId);
        }
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/getContactList"), params, responseHandler);
    }

    public static void getContactRequests(Context context, BaseHttpCallback callBack){

        // Has no fields.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/getRequestList"), null, callBack);
    }

    public static void dealContactRequest(Context context, long requestId, int result,
                                                 BaseHttpCallback callBack) {
        // requestId and result are put as numbers exactly as given; no range is checked here.
        RequestParams params = new RequestParams();
        params.put("requestId", requestId);
        params.put("result", result);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/dealRequest"), params, callBack);
    }

    /**
     * 获取他人信息
     * @param context
     * @param userId 他人ID
     * @param callBack
     */
    public static void getUserInfo(Context context, long userId, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // userId is put as a long.
        params.put("userId", userId);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("userinfo"), params, callBack);
    }

    public static void requestContact(Context context, long contactUid, String requestRemark,
                                             BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("contactUid", contactUid);
        // The only call in this class that uses the three-argument put, passing true for
        // requestRemark.
        params.put("requestRemark", requestRemark, true);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/request"), params, callBack);
    }

    /**
     * 删除联系人
     *
     * @param context
     * @param contactUid
     * @param callBack
     */
    public static void deleteContact(Context context, long contactUid, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // Only contactUid is sent.
        params.put("contactUid", contactUid);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/deleteContact"),
                params, callBack);
    }

    public static void isContact(Context context, long contactUid, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // Takes the same single field as deleteContact, but posts it to contact/isContact.
        params.put("contactUid", contactUid);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/isContact"), params, callBack);
    }

    public static void getUserInfos(Context context, String userIds, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // userIds is one String that the caller has already joined; nothing is split or checked
        // here.
        params.put("userIds", userIds);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("userinfo/queryUserInfos"), params, callBack);
    }

    public static void getContactGroups(Context context, BaseHttpCallback callBack) {
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/group/getList"), null, callBack);
    }

    public static void addContactToGroup(Context context, Long groupId, Long contactUid,
                                                BaseHttpCallback callBack) {
        // Each null id is left out, so a call with both ids null posts with no fields.
        RequestParams params = new RequestParams();
        if (groupId != null) {
            params.put("groupId", groupId);
        }
        if (contactUid != null) {
            params.put("contactUid", contactUid);
        }
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/addContact"),
                params, callBack);
    }

    public static void deleteContactGroup(Context context, Long groupId, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // A null groupId is left out.
        if (groupId != null) {
            params.put("groupId", groupId);
        }
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/group/del"), params, callBack);
    }

    public static void addContactGroup(Context context, String groupName, ArrayList<Long> contactUids,
                                              BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // name is always put, even when it is null or empty.
        params.put("name", groupName);
        if (contactUids != null) {
            // Non-null ids are joined with commas. For example, [5, null, 9] builds "5,9," and
            // then becomes "5,9".
            StringBuffer contactUidsStr = new StringBuffer();
            for (Long contactUid : contactUids) {
                if (contactUid != null) {
                    contactUidsStr.append(contactUid).append(",");
                }
            }
            // When the list is null or holds only nulls, the buffer stays empty and contactUids is
            // not sent.
            if (contactUidsStr.length() > 0) {
                contactUidsStr.delete(contactUidsStr.length() - 1, contactUidsStr.length());
                params.put("contactUids", contactUidsStr.toString());
            }
        }
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/group/add"),
                params, callBack);
    }

    public static void getMessageCategories(Context context,
                                                   BaseHttpCallback callBack) {
        // Has no fields.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("message/category"),
                null, callBack);
    }

    /**
     * 邀请码接口一
     *
     * @param context
     */
    public static void getInvitationCode(Context context, BeanResponseHandler<UserInvitationInfo> callback) {
        // Starts empty. It is filled in by the two chained callbacks and finally passed to
        // callback; this method returns nothing.
        final UserInvitationInfo info = new UserInvitationInfo();
        // context is passed twice, once as the handler context and once as the listContext that
        // the second request uses. showErrorToast is false, and this is the only call in the class
        // that uses postParamsSync.
        HttpClient.postParamsSync(context, ApiUrls.buildApiUrl("user/sharecode/query"), null, new InvitationCodeCallback(context, false, callback, info, context));
    }

    /**
     * 验证司机是否有TA电调权限
     * @param context
     * @param callBack
     */
    public static void verifyCallContact(Context context, BaseHttpCallback callBack) {
        // Has no fields. verifyCallContactById posts to the same path with a contactUid added.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/call/verify"), null, callBack);
    }

    /**
     * 验证司机是否有TA电调权限
     * @param context
     * @param contactUid
     * @param callBack
     */
    public static void verifyCallContactById(Context context, long contactUid, BaseHttpCallback callBack) {
        // Posts to the same contact/call/verify path as verifyCallContact, adding contactUid.
        RequestParams params = new RequestParams();
        params.put("contactUid", contactUid);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/call/verify"), params, callBack);
    }

    /**
     * 添加快跑圈联系人
     * @param context
     * @param kpqId 快跑圈ID
     * @param callBack
     */
    public static void addKpqContact(Context context, String kpqId, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // kpqId is put as a String.
        params.put("kpqId", kpqId);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("contact/addContactKpq"),
                params, callBack);
    }

    /**
     * 获取用户中奖积分
     */
    public static void getWinScore(Context context, BaseHttpCallback callback) {
        // Has no fields.
        HttpClient.postParams(context, ApiUrls.buildApiUrl("user/share/winscore"), null,
                callback);
    }

    /**
     * 获取订单跟踪进度
     */
    public static void getOrderTrackDetail(Context context, String orderId,
                               BaseHttpCallback callback) {
        RequestParams params = new RequestParams();
        // Only orderId is sent.
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("order/get_order_track_detail"),  params,
                callback);
    }

    public static void followOrder(Context context, String orderId,
                                                int status, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // status is put as an int exactly as given.
        params.put("status", status);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("order/followOrder"), params,
                callBack);
    }

    public static void sendSignReceiptSms(Context context, String orderId,
                                                 BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // Only orderId is sent; the path has no prefix segment.
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("sendOwnerSignReceiptSms"), params,
                callBack);
    }

    public static void updateSignReceiptImages(Context context, String orderId,
                                                      List<String> images, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Every entry is followed by ';' and the substring drops the last one. For example,
        // ["a","b"] builds "a;b;" and sends "a;b".
        String imgMd5 = "";
        for (int i = 0; i < images.size(); i++) {
            imgMd5 += images.get(i) + ";";
        }
        params.put("imgs", imgMd5.substring(0, imgMd5.length() - 1));
        HttpClient.postParams(context,
                ApiUrls.buildApiUrl("updateSignReceiptImage"), params, callBack);
    }

    public static void doSignReceipt(Context context, String orderId,
                                                      String verifyCode, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("verifyCode", verifyCode);
        HttpClient.postParams(context,
                ApiUrls.buildApiUrl("doSignReceipt"), params, callBack);
    }

    public static void querySignReceipt(Context context, String orderId,
                                               List<String> images, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context,
                ApiUrls.buildApiUrl("querySignReceipt"), params, callBack);
    }

    public static void uploadBrokerImage(Context context, String filePath, BaseHttpCallback callBack) {
        // With an empty path, nothing is sent and onError gets "uploadError".
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(filePath)) {
            try {
                // Putting the File and posting both sit inside the try, so an exception from
                // either also ends in onError("uploadError"), after the stack trace is printed.
                params.put("image", new File(filePath));
                HttpClient.postParams(context,
                        ApiUrls.buildApiUrl("broker/uploadImage"), params, callBack);
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onError("uploadError");
            }
        } else {
            callBack.onError("uploadError");
        }
    }

    public static void getDefaultSubAccount(Context context, BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // subtype is fixed at 1 and no uid is sent, unlike getSubAccount.
        params.put("subtype", 1);
        HttpClient.postParams(context,
                ApiUrls.buildLojiUrl("pay/account/sub/get"), params, callBack);
    }

    public static void getOrderStatus(Context context, String orderId,
                                             BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Built with buildLojiUrl even though the path begins with api/.
        HttpClient.postParams(context,
                ApiUrls.buildLojiUrl("api/app/order/order_status"), params, callBack);
    }

    public static void getBrokerDetail(Context context, long brokerId, long orderId,
                                       BaseHttpCallback callBack) {
        RequestParams params = new RequestParams();
        // The method's orderId is sent under the key robOrderId.
        params.put("brokerId", brokerId);
        params.put("robOrderId", orderId);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("broker/detail"),
                params, callBack);
    }

    public static void getBrokerEvaluations(Context context, long brokerId, int page, BaseHttpCallback callback) {
        RequestParams params = new RequestParams();
        // page is passed through unchanged as the page index.
        params.put("brokerId", brokerId);
        params.put("page", page);
        HttpClient.postParams(context, ApiUrls.buildApiUrl("broker/evaluation/list"),
                params, callback);
    }
}
