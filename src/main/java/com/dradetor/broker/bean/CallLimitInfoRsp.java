/*
 * Response whose data holds an isOpen flag and a phone number; isOpen reads false when absent.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Bean object .
 */
public class CallLimitInfoRsp extends BaseResponse{

    public Data data;

    public static class Data {
        public boolean isOpen;
        public String toPhone;
    }
}
