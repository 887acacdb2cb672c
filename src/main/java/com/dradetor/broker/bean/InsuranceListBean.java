/*
 * Response whose data holds a list of insurance product records.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

public class InsuranceListBean extends BaseResponse {

    public InsuranceList data;

    public static class InsuranceList {
        public List<Insurances> insurances;
    }
}
