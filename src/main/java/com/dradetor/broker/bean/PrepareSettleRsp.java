/*
 * Pre-settlement response with freight and receipt parts, each having item lines, totals, an
 * expression string and a status code. For each part, status 0 means it can be settled, 2 means it
 * is absent, and any other value means present but not settleable.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PrepareSettleRsp extends BaseResponse {
    public PrepareSettle data;

    public static class PrepareSettle implements Serializable {
        public String orderId;
        public ArrayList<Detail> items;
        public Double realMoney;
        public Double totalMoney;
        public String expression;
        public int freightStatus;

        public Double receiptTotalMoney;
        public Double receiptRealMoney;
        public String receiptExpression;
        public ArrayList<Detail> receiptItems;
        public int receiptStatus;
        public Integer payDays;
        public Integer statusValue;

        /*
        * 运费是否可以结算
        * */
        public boolean frightCouldSettle() {
            // For example, freightStatus 1 gives false here and true from hasFright; a status
            // missing from the response reads 0 and counts as settleable.
            return this.freightStatus == 0;
        }

        public boolean recepitCouldSettle() {
            return this.receiptStatus == 0;
        }

        public boolean hasFright() {
            return freightStatus != 2;
        }

        public boolean hasRecepit() {
            return receiptStatus != 2;
        }
    }

    public static class Detail implements Serializable {
        public String name;
        public String value;

        /**
         * The only constructor, so each Detail is built with name and value; remark is left null.
         */
        public Detail(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String remark;
    }
}
