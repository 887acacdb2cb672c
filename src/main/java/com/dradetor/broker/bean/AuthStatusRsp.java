/*
 * Response whose data carries a single authentication review status code.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AuthStatusRsp extends BaseResponse {

    public Status data;

    public static class Status {
        public int authStatus; //is 0: 未提交,1:待审核,2:审核通过,3:审核拒绝
    }
}
