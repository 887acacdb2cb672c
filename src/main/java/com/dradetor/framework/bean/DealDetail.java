package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 一笔交易
 */
public class DealDetail implements Serializable {
    public String orderId;
    public String orderType;
    public String orderTypeDesc;
    public String cashStr;
    /**
     * Both times are longs, while cashStr is kept as text.
     */
    public long createTime;
    public long successTime;
    public String payType;
    public String remark;
    public String fromCustomerId;
    public String fromAccountName;
    public String fromAccountMobile;
    public String toAccountName;
    public String toAccountMobile;
}
