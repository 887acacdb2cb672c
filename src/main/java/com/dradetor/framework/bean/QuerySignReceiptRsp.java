/*
 * Serializable holder for a sign receipt query result: two lists of image strings, the order id,
 * and add and update times kept as strings.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

public class QuerySignReceiptRsp implements Serializable {

    public List<String> imgs300;
    public List<String> imgs;
    public String orderId;
    public String addTime;
    public String updateTime;
}
