/*
 * Turns a numeric result code into a long Toast that shows a matching localized string. Code 100
 * and the codes 4000 to 4013, except 4004, each map to one resource id in AppResources.StringIds.
 * Any other value is logged without its number. When ServerConfig.isNonProduction() is true, it is
 * shown as the generic parse_error string; otherwise no toast appears at all.
 */
package com.dradetor.framework.http;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.ServerConfig;
import com.dradetor.framework.utils.Logger;

public class ErrorToaster {


    /**
     * These constants are the values the switch in showErrorToast compares against the incoming
     * state.
     */
    private static final int CODE_SYS_ERROR = 4000;
    private static final int CODE_ACCOUNT_UNEXIST = 4001;
    private static final int CODE_INVALID_PARAM = 4002;
    private static final int CODE_BANK_CARD_INFO_ERROR = 4003;// 绑卡接口，银行卡是不存在的卡号或卡类型不匹配
    private static final int CODE_BANK_CARD_NOT_SUPPORT = 4005;
    private static final int CODE_PWD_ERROR = 4006;
    private static final int CODE_CARD_ALREADY_BIND = 4007;//银行卡已经被绑定
    private static final int CODE_RECHARGE_FAILED = 4008;//充值失败
    private static final int CODE_VERIFY_CODE_ERROR = 4009;// 动态密码错误或者是动态密码已经过期
    private static final int CODE_100 = 100;
    private static final int CODE_10001 = 10001;
    private static final int CODE_CASH_NOT_ENOUGH = 4010;// 余额不足
    private static final int CODE_NEED_BIND_CARD = 4011;// 未绑定银行卡
    private static final int CODE_ID_CARD_ERROR = 4012;// idcard参数错误
    private static final int CODE_DYN_NUM_EXPIRED = 4013;// 动态密码过期


    /**
     * state is compared only against the case constants. Any unmatched value, negative ones
     * included, falls to the default branch.
     */
    public static void showErrorToast(Context context, int state) {
        // 0 is never shown. Each case replaces it, and the default either replaces it or returns
        // before the Toast.
        int strRes = 0;
        switch (state) {
            case CODE_100:
                strRes = AppResources.StringIds.pay_error_api_invalid_required_param;
                break;
            case CODE_SYS_ERROR:
                strRes = AppResources.StringIds.pay_error_sysError;
                break;
            case CODE_ACCOUNT_UNEXIST:
                strRes = AppResources.StringIds.pay_error_accountUnexist;
                break;
            case CODE_INVALID_PARAM:
                strRes = AppResources.StringIds.pay_error_invalidateParam;
                break;
            case CODE_BANK_CARD_INFO_ERROR:
                strRes = AppResources.StringIds.pay_error_bankCardInfoError;
                break;
            case CODE_BANK_CARD_NOT_SUPPORT:
                strRes = AppResources.StringIds.pay_error_bankCardNotSupport;
                break;
            case CODE_PWD_ERROR:
                strRes = AppResources.StringIds.pay_error_pwd_error;
                break;
            case CODE_CARD_ALREADY_BIND:
                strRes = AppResources.StringIds.pay_error_card_already_bind;
                break;
            case CODE_RECHARGE_FAILED:
                strRes = AppResources.StringIds.pay_error_recharged_fail;
                break;
            case CODE_VERIFY_CODE_ERROR:
                strRes = AppResources.StringIds.pay_error_verifyCode_Error;
                break;
            case CODE_CASH_NOT_ENOUGH:
                strRes = AppResources.StringIds.pay_error_cash_not_enough;
                break;
            case CODE_NEED_BIND_CARD:
                strRes = AppResources.StringIds.pay_error_need_bind_card_Error;
                break;
            case CODE_ID_CARD_ERROR:
                strRes = AppResources.StringIds.pay_error_idcard;
                break;
            case CODE_DYN_NUM_EXPIRED:
                strRes = AppResources.StringIds.pay_error_dyn_num_expired;
                break;
            default:
                Logger.error("CommonResultToastError", "default error, unknown code");
                // release版本不提示
                if (ServerConfig.isNonProduction()) {
                    // The toast shows the generic parse_error text. Neither it nor the log line
                    // above includes the actual code.
                    strRes = AppResources.StringIds.parse_error;
                } else {
                    return;
                }
        }

        // The context must resolve strRes, and Toast.makeText needs a thread with a Looper,
        // normally the main thread.
        Toast.makeText(context,
                context.getString(strRes),
                Toast.LENGTH_LONG).show();
    }

}
