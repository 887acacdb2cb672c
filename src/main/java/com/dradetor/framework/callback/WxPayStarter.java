/*
 * Starts WeChat Pay from an Activity, given the payment info, recharge ids and a recharge way
 * code.
 */
package com.dradetor.framework.callback;

import android.app.Activity;

import com.dradetor.framework.bean.WxPayRsp;

public interface WxPayStarter {
    /**
     * 启动微信支付流程
     * @param wxPayInfo 支付参数
     */
    void startWxPay(Activity context, WxPayRsp.WxPayInfo wxPayInfo, String rechargeIds, int rechargeWay);
}
