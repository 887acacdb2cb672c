/*
 * Response wrapper whose data.withdraw holds the withdrawal result record.
 */
package com.dradetor.framework.bean;

public class WithDrawelResultBean extends BaseResponse {
   public Data data;

    public static class Data {
        public WithDrawleSuccessBean withdraw;
    }



}
