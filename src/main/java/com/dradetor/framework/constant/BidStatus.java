/*
 * Five bid stages numbered 1 to 5 in order; getCode exposes the number, and the label has no
 * accessor.
 */
package com.dradetor.framework.constant;

public enum BidStatus {
    READY(1, "待受理"),
    In_Confirm(2, "受理中"),
    Way_In_Deliver(3, "运输中"),
    Arrive(4, "已送达"),
    Signed(5, "已签收");

    private int code;
    private String label;

    BidStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }
}
