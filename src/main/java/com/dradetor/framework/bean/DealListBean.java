package com.dradetor.framework.bean;

import java.util.List;

/**
 * 交易明细列表
 */
public class DealListBean extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * The list is named payseqList in the response, and each entry is a DealDetail.
         */
        public List<DealDetail> payseqList;
    }
}
