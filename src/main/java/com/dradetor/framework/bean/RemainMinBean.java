/*
 * Response wrapper whose data holds two int counters, remain and kpq, both 0 when absent.
 */
package com.dradetor.framework.bean;

public class RemainMinBean extends BaseResponse {
    public Data data;

    public class Data {
        public int remain;
        public int kpq;
    }
}
