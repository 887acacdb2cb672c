/*
 * Response whose data carries a single integer credit value.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Bean Object of CreditScore.
 */

public class CreditScoreBean extends BaseResponse{

    public Data data;
    public class Data{
        public int credit;
    }
}
