/*
 * Response holding a list of credit entries, each with operator fields, time, type, user id,
 * credit amount and remark.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Rsp Object of credit quest.
 */

public class CreditListRsp extends BaseResponse {

    public CreditList data;

    public static class CreditList {
        /**
         * The list sits one level down and is read as data.data.
         */
        public List<Credit> data;
    }

    public static class Credit implements Serializable{
        public long id;
        public String opMossUid;
        public String opMossName;
        public long createTime;
        public String type;
        public long uid;
        public long credit;
        public String remark;
    }
}
