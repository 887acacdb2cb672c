package com.dradetor.broker.api;

import android.content.Context;

import com.dradetor.framework.http.BaseHttpCallback;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;

/**
 * 订单相关接口
 */
public class OrderApi {

    /**
     * 获取报价失败的订单列表
     *
     * @param context
     * @param page
     * @param pageSize
     * @param offerFailHandler
     */
    public static void getOfferFailOrderList(Context context, int page, int pageSize, BaseHttpCallback offerFailHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.OFFER_FAIL_LIST), params, offerFailHandler);
    }
}
